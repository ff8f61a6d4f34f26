package renmevan.sketsa.canvas.tool.point;

import java.awt.Color;
import java.awt.Graphics2D;

import renmevan.sketsa.canvas.VectorCanvas;
import renmevan.sketsa.canvas.tool.AbstractTool;

import org.w3c.dom.svg.SVGPathElement;
import org.w3c.dom.svg.SVGPathSeg;
import org.w3c.dom.svg.SVGPathSegArcRel;
import org.w3c.dom.svg.SVGPathSegCurvetoCubicRel;
import org.w3c.dom.svg.SVGPathSegCurvetoCubicSmoothRel;
import org.w3c.dom.svg.SVGPathSegCurvetoQuadraticRel;
import org.w3c.dom.svg.SVGPathSegCurvetoQuadraticSmoothRel;
import org.w3c.dom.svg.SVGPathSegLinetoHorizontalRel;
import org.w3c.dom.svg.SVGPathSegLinetoRel;
import org.w3c.dom.svg.SVGPathSegLinetoVerticalRel;
import org.w3c.dom.svg.SVGPathSegList;
import org.w3c.dom.svg.SVGPathSegMovetoRel;

/**
 * Base of the point tools: when the tool is put on a canvas its model takes the canvas'
 * selected elements, and their points are drawn as handles while the tool is active.
 */
public abstract class AbstractPointTool extends AbstractTool implements PointTool {

    /**
     * Replaced in content by every load, so it holds the selection as it was when the tool was
     * last put on a canvas.
     */
    protected PointToolModel model = new PointToolModel();

    @Override
    public void setVectorCanvas(VectorCanvas canvas) {
        super.setVectorCanvas(canvas);
        // Loads after the canvas is set, because load reads the canvas' selection and transform.
        model.load(canvas);
    }

    @Override
    public PointToolModel getModel() {
        return model;
    }

    /**
     * Keeps segment index of the path where it is after the point it starts from has moved by
     * (-dx, -dy): the coordinates of a relative segment grow by (dx, dy), and a relative
     * horizontal or vertical line that must leave its axis for that becomes a relative line. An
     * absolute segment or a closepath needs nothing.
     */
    protected static void keepSegmentInPlace(SVGPathElement path, int index, float dx, float dy) {
        SVGPathSegList list = path.getPathSegList();
        // An index at or past the end, such as the segment after the last point, needs no change.
        if (index >= list.getNumberOfItems()) {
            return;
        }
        SVGPathSeg seg = list.getItem(index);
        // In a relative segment every coordinate, control points included, is an offset from the
        // start point. Adding (dx, dy) to all of them keeps the whole segment where it was.
        // Example: the start moves by (-3, 0), so dx = 3 and "l 10 5" becomes "l 13 5".
        switch (seg.getPathSegType()) {
            case SVGPathSeg.PATHSEG_MOVETO_REL: {
                SVGPathSegMovetoRel s = (SVGPathSegMovetoRel) seg;
                s.setX(s.getX() + dx);
                s.setY(s.getY() + dy);
                break;
            }
            case SVGPathSeg.PATHSEG_LINETO_REL: {
                SVGPathSegLinetoRel s = (SVGPathSegLinetoRel) seg;
                s.setX(s.getX() + dx);
                s.setY(s.getY() + dy);
                break;
            }
            case SVGPathSeg.PATHSEG_CURVETO_CUBIC_REL: {
                SVGPathSegCurvetoCubicRel s = (SVGPathSegCurvetoCubicRel) seg;
                s.setX1(s.getX1() + dx);
                s.setY1(s.getY1() + dy);
                s.setX2(s.getX2() + dx);
                s.setY2(s.getY2() + dy);
                s.setX(s.getX() + dx);
                s.setY(s.getY() + dy);
                break;
            }
            case SVGPathSeg.PATHSEG_CURVETO_CUBIC_SMOOTH_REL: {
                SVGPathSegCurvetoCubicSmoothRel s = (SVGPathSegCurvetoCubicSmoothRel) seg;
                s.setX2(s.getX2() + dx);
                s.setY2(s.getY2() + dy);
                s.setX(s.getX() + dx);
                s.setY(s.getY() + dy);
                break;
            }
            case SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_REL: {
                SVGPathSegCurvetoQuadraticRel s = (SVGPathSegCurvetoQuadraticRel) seg;
                s.setX1(s.getX1() + dx);
                s.setY1(s.getY1() + dy);
                s.setX(s.getX() + dx);
                s.setY(s.getY() + dy);
                break;
            }
            case SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_SMOOTH_REL: {
                SVGPathSegCurvetoQuadraticSmoothRel s = (SVGPathSegCurvetoQuadraticSmoothRel) seg;
                s.setX(s.getX() + dx);
                s.setY(s.getY() + dy);
                break;
            }
            // Radii, rotation and flags do not depend on the start point, so only the end point
            // moves.
            case SVGPathSeg.PATHSEG_ARC_REL: {
                SVGPathSegArcRel s = (SVGPathSegArcRel) seg;
                s.setX(s.getX() + dx);
                s.setY(s.getY() + dy);
                break;
            }
            case SVGPathSeg.PATHSEG_LINETO_HORIZONTAL_REL: {
                SVGPathSegLinetoHorizontalRel s = (SVGPathSegLinetoHorizontalRel) seg;
                // A horizontal line keeps its form only while dy is 0. Otherwise "h 10" with dy =
                // 2 becomes "l 10 2", since its own y offset was 0.
                if (dy == 0) {
                    s.setX(s.getX() + dx);
                } else {
                    list.replaceItem(path.createSVGPathSegLinetoRel(s.getX() + dx, dy), index);
                }
                break;
            }
            case SVGPathSeg.PATHSEG_LINETO_VERTICAL_REL: {
                SVGPathSegLinetoVerticalRel s = (SVGPathSegLinetoVerticalRel) seg;
                if (dx == 0) {
                    s.setY(s.getY() + dy);
                } else {
                    list.replaceItem(path.createSVGPathSegLinetoRel(dx, s.getY() + dy), index);
                }
                break;
            }
            // Absolute segments and closepath do not depend on the start point's position.
            default:
                break;
        }
    }

    @Override
    public void paint(Graphics2D g) {
        // Only point 0, the end point, of each segment is drawn; closepath has none and is
        // skipped.
        for (int i = 0; i < model.size(); i++) {
            // the view may have been zoomed or the DOM changed since the last paint
            model.updatePointList(i);
            for (PathSegment segment : model.getPathSegmentList(i)) {
                PointShape point = segment.getPoint(0);
                if (point == null) {
                    continue;
                }
                g.setColor(point == model.getSelectedPoint() ? Color.RED : Color.WHITE);
                g.fill(point);
                // Filled first and outlined after, so the blue outline stays visible over the
                // fill.
                g.setColor(Color.BLUE);
                g.draw(point);
            }
        }
    }
}
