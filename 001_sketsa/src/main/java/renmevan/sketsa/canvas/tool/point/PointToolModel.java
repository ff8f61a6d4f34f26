/*
 * Holds the elements a point tool edits, taken from the canvas selection by load, with one list of
 * PathSegments per element at the same index. updatePointList rebuilds an element's list from the
 * DOM and maps each point to view coordinates through the canvas transform combined with the
 * element's global transform. Path data is parsed with Batik's PathParser; polygons and polylines
 * are read from their point lists. The selected element, segment and point are fields the tools
 * set, and load clears them.
 */
package renmevan.sketsa.canvas.tool.point;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import renmevan.sketsa.canvas.VectorCanvas;

import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.parser.DefaultPathHandler;
import org.apache.batik.parser.ParseException;
import org.apache.batik.parser.PathParser;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGPathElement;
import org.w3c.dom.svg.SVGPathSeg;
import org.w3c.dom.svg.SVGPoint;
import org.w3c.dom.svg.SVGPointList;
import org.w3c.dom.svg.SVGPolygonElement;
import org.w3c.dom.svg.SVGPolylineElement;

/**
 * The elements a point tool works on, each with its list of PathSegments in the order of the
 * element's path segment list or point list, the points in view coordinates.
 */
public class PointToolModel {

    /**
     * Read by updatePointList; it is null only after load(null), and then the element list is
     * empty, so updatePointList returns before using it.
     */
    private VectorCanvas canvas;
    /**
     * Parallel to segmentLists: entry i of each belongs to the same element, and load and remove
     * change both together.
     */
    private final List<SVGElement> elements = new ArrayList<SVGElement>();
    private final List<List<PathSegment>> segmentLists = new ArrayList<List<PathSegment>>();
    private SVGElement selectedElement;
    private PathSegment selectedPathSegment;
    private PointShape selectedPoint;

    /**
     * Takes the elements of the canvas' selection and builds their segment lists.
     */
    public void load(VectorCanvas canvas) {
        // Set before the loop because updatePointList reads the canvas for its transform and
        // graphics nodes.
        this.canvas = canvas;
        elements.clear();
        segmentLists.clear();
        selectedElement = null;
        selectedPathSegment = null;
        selectedPoint = null;
        if (canvas == null) {
            return;
        }
        // An empty list is added first so that index elements.size() - 1 names the new element
        // when its list is filled.
        for (SVGElement element : canvas.getCanvasSelection().getSelectionList()) {
            elements.add(element);
            segmentLists.add(new ArrayList<PathSegment>());
            updatePointList(elements.size() - 1);
        }
    }

    public int size() {
        return elements.size();
    }

    public SVGElement get(int index) {
        return elements.get(index);
    }

    public int indexOf(SVGElement element) {
        return elements.indexOf(element);
    }

    public void remove(SVGElement element) {
        // An element that is not in the model is ignored; otherwise both lists drop the same index
        // so they stay aligned.
        int i = elements.indexOf(element);
        if (i >= 0) {
            elements.remove(i);
            segmentLists.remove(i);
        }
    }

    public List<PathSegment> getPathSegmentList(int index) {
        return segmentLists.get(index);
    }

    /**
     * Rebuilds the segment list of element i from the DOM.
     */
    public void updatePointList(int index) {
        // An index outside the model is ignored rather than raising an exception.
        if (index < 0 || index >= elements.size()) {
            return;
        }
        SVGElement element = elements.get(index);
        AffineTransform at = canvas.getTransform();
        GraphicsNode gn = canvas.getModel().getGraphicsNode(element);
        if (gn != null && gn.getGlobalTransform() != null) {
            // concatenate puts the element's global transform on the right, so a point goes
            // through the element's transform first and then the canvas' view transform.
            at.concatenate(gn.getGlobalTransform());
        }
        List<PathSegment> list = segmentLists.get(index);
        // The same list object is cleared and refilled, so a list already returned by
        // getPathSegmentList shows the new contents.
        list.clear();
        if (element instanceof SVGPathElement) {
            // The points come from the d attribute text, parsed again on each call.
            list.addAll(pathSegments(element.getAttributeNS(null, "d"), at));
        } else if (element instanceof SVGPolygonElement || element instanceof SVGPolylineElement) {
            SVGPointList points = element instanceof SVGPolygonElement
                    ? ((SVGPolygonElement) element).getPoints() : ((SVGPolylineElement) element).getPoints();
            // Points (0,0) (10,0) (10,10) give a moveto and two linetos, all absolute; a polygon
            // gets no closepath entry. Any other element type leaves its list empty.
            for (int i = 0; i < points.getNumberOfItems(); i++) {
                SVGPoint p = points.getItem(i);
                list.add(new PathSegment(i == 0 ? SVGPathSeg.PATHSEG_MOVETO_ABS : SVGPathSeg.PATHSEG_LINETO_ABS,
                        toView(at, p.getX(), p.getY())));
            }
        }
    }

    private static PointShape toView(AffineTransform at, double x, double y) {
        // A null destination makes transform allocate a new point.
        Point2D p = at.transform(new Point2D.Double(x, y), null);
        return new PointShape(p.getX(), p.getY());
    }

    /**
     * The segments of path data, one for each segment of the element's segment list.
     */
    static List<PathSegment> pathSegments(String d, final AffineTransform at) {
        final List<PathSegment> list = new ArrayList<PathSegment>();
        PathParser parser = new PathParser();
        parser.setPathHandler(new DefaultPathHandler() {
            // Current point and subpath start in user units, both starting at (0, 0) as path data
            // does.
            private double x;
            private double y;
            private double startX;
            private double startY;

            // Every segment with an end point passes through here, so x and y always hold the last
            // end point when the next relative segment is read.
            private void to(short type, double nx, double ny) {
                x = nx;
                y = ny;
                list.add(new PathSegment(type, toView(at, x, y)));
            }

            @Override
            public void movetoRel(float px, float py) {
                // A relative move adds to the current point: from (10, 5), m 3 4 gives (13, 9),
                // which also becomes the subpath start.
                to(SVGPathSeg.PATHSEG_MOVETO_REL, x + px, y + py);
                startX = x;
                startY = y;
            }

            @Override
            public void movetoAbs(float px, float py) {
                to(SVGPathSeg.PATHSEG_MOVETO_ABS, px, py);
                startX = x;
                startY = y;
            }

            @Override
            public void closePath() {
                // Returns the current point to the subpath start so that the next relative segment
                // is measured from there; the segment itself carries no point.
                x = startX;
                y = startY;
                list.add(new PathSegment(SVGPathSeg.PATHSEG_CLOSEPATH, null));
            }

            @Override
            public void linetoRel(float px, float py) {
                to(SVGPathSeg.PATHSEG_LINETO_REL, x + px, y + py);
            }

            @Override
            public void linetoAbs(float px, float py) {
                to(SVGPathSeg.PATHSEG_LINETO_ABS, px, py);
            }

            @Override
            public void linetoHorizontalRel(float px) {
                // A horizontal line keeps y: from (13, 9), h 5 gives (18, 9).
                to(SVGPathSeg.PATHSEG_LINETO_HORIZONTAL_REL, x + px, y);
            }

            @Override
            public void linetoHorizontalAbs(float px) {
                to(SVGPathSeg.PATHSEG_LINETO_HORIZONTAL_ABS, px, y);
            }

            @Override
            public void linetoVerticalRel(float py) {
                to(SVGPathSeg.PATHSEG_LINETO_VERTICAL_REL, x, y + py);
            }

            @Override
            public void linetoVerticalAbs(float py) {
                to(SVGPathSeg.PATHSEG_LINETO_VERTICAL_ABS, x, py);
            }

            @Override
            public void curvetoCubicRel(float x1, float y1, float x2, float y2, float px, float py) {
                // Control points are ignored; only the end point of a curve becomes a handle.
                to(SVGPathSeg.PATHSEG_CURVETO_CUBIC_REL, x + px, y + py);
            }

            @Override
            public void curvetoCubicAbs(float x1, float y1, float x2, float y2, float px, float py) {
                to(SVGPathSeg.PATHSEG_CURVETO_CUBIC_ABS, px, py);
            }

            @Override
            public void curvetoCubicSmoothRel(float x2, float y2, float px, float py) {
                to(SVGPathSeg.PATHSEG_CURVETO_CUBIC_SMOOTH_REL, x + px, y + py);
            }

            @Override
            public void curvetoCubicSmoothAbs(float x2, float y2, float px, float py) {
                to(SVGPathSeg.PATHSEG_CURVETO_CUBIC_SMOOTH_ABS, px, py);
            }

            @Override
            public void curvetoQuadraticRel(float x1, float y1, float px, float py) {
                to(SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_REL, x + px, y + py);
            }

            @Override
            public void curvetoQuadraticAbs(float x1, float y1, float px, float py) {
                to(SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_ABS, px, py);
            }

            @Override
            public void curvetoQuadraticSmoothRel(float px, float py) {
                to(SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_SMOOTH_REL, x + px, y + py);
            }

            @Override
            public void curvetoQuadraticSmoothAbs(float px, float py) {
                to(SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_SMOOTH_ABS, px, py);
            }

            @Override
            public void arcRel(float rx, float ry, float angle, boolean large, boolean sweep, float px, float py) {
                to(SVGPathSeg.PATHSEG_ARC_REL, x + px, y + py);
            }

            @Override
            public void arcAbs(float rx, float ry, float angle, boolean large, boolean sweep, float px, float py) {
                to(SVGPathSeg.PATHSEG_ARC_ABS, px, py);
            }
        });
        try {
            parser.parse(d);
        } catch (ParseException ex) {
            // the segments before the fault stay, as the element's own list keeps them
        }
        // Each parsed segment has one entry, so entry i lines up with item i of the element's
        // segment list.
        return list;
    }

    public SVGElement getSelectedElement() {
        return selectedElement;
    }

    public void setSelectedElement(SVGElement selectedElement) {
        this.selectedElement = selectedElement;
    }

    public PathSegment getSelectedPathSegment() {
        return selectedPathSegment;
    }

    public void setSelectedPathSegment(PathSegment selectedPathSegment) {
        this.selectedPathSegment = selectedPathSegment;
    }

    public PointShape getSelectedPoint() {
        return selectedPoint;
    }

    public void setSelectedPoint(PointShape selectedPoint) {
        this.selectedPoint = selectedPoint;
    }
}
