package renmevan.sketsa.canvas.tool.point;

import java.util.ArrayList;
import java.util.List;

/**
 * One segment of a path, or one point of a polygon or polyline, with its end point as a
 * PointShape. The type is the SVGPathSeg type; a closepath (1) has no point of its own.
 */
public class PathSegment {

    private final int type;
    /**
     * At most one point is ever added, the end point.
     */
    private final List<PointShape> points = new ArrayList<PointShape>(1);

    public PathSegment(int type, PointShape point) {
        this.type = type;
        if (point != null) {
            points.add(point);
        }
    }

    public int getType() {
        return type;
    }

    /** Point 0 is the end point of the segment; null for a closepath. */
    public PointShape getPoint(int index) {
        // An index past the stored points gives null rather than throwing, which is how a
        // closepath reports no point.
        return index < points.size() ? points.get(index) : null;
    }
}
