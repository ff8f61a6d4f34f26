/*
 * Inserts a new point into a path, polygon or polyline outline where the user left-clicks on it,
 * as one undoable edit. mousePressed picks the first model element whose outline, stroked 6 units
 * wide in canvas coordinates, contains the click, and passes it to addToPath or addToPoly. Each of
 * these rebuilds the outline segment by segment under the canvas transform joined with the node's
 * global transform, and stops at the first segment hit. It then maps the click into element
 * coordinates, inserts there, refreshes the model's point list and selects the new segment.
 * startTool hides canvas selection while the tool is active, and endTool restores it.
 */
package renmevan.sketsa.canvas.tool.point;

import java.awt.BasicStroke;
import java.awt.Cursor;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import renmevan.sketsa.canvas.CanvasModel;
import renmevan.sketsa.undo.DOMUndoManager;
import renmevan.sketsa.util.GeomUtilities;

import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.gvt.ShapeNode;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGPathElement;
import org.w3c.dom.svg.SVGPathSeg;
import org.w3c.dom.svg.SVGPathSegArcAbs;
import org.w3c.dom.svg.SVGPathSegArcRel;
import org.w3c.dom.svg.SVGPathSegCurvetoCubicAbs;
import org.w3c.dom.svg.SVGPathSegCurvetoCubicRel;
import org.w3c.dom.svg.SVGPathSegCurvetoCubicSmoothAbs;
import org.w3c.dom.svg.SVGPathSegCurvetoCubicSmoothRel;
import org.w3c.dom.svg.SVGPathSegCurvetoQuadraticAbs;
import org.w3c.dom.svg.SVGPathSegCurvetoQuadraticRel;
import org.w3c.dom.svg.SVGPathSegCurvetoQuadraticSmoothAbs;
import org.w3c.dom.svg.SVGPathSegCurvetoQuadraticSmoothRel;
import org.w3c.dom.svg.SVGPathSegLinetoAbs;
import org.w3c.dom.svg.SVGPathSegLinetoHorizontalAbs;
import org.w3c.dom.svg.SVGPathSegLinetoHorizontalRel;
import org.w3c.dom.svg.SVGPathSegLinetoRel;
import org.w3c.dom.svg.SVGPathSegLinetoVerticalAbs;
import org.w3c.dom.svg.SVGPathSegLinetoVerticalRel;
import org.w3c.dom.svg.SVGPathSegList;
import org.w3c.dom.svg.SVGPathSegMovetoAbs;
import org.w3c.dom.svg.SVGPathSegMovetoRel;
import org.w3c.dom.svg.SVGPoint;
import org.w3c.dom.svg.SVGPointList;
import org.w3c.dom.svg.SVGPolygonElement;
import org.w3c.dom.svg.SVGPolylineElement;

/**
 * Keeps no state of its own between clicks; every press works only through the canvas and model
 * fields it inherits.
 */
public class AddPointTool extends AbstractPointTool
{
    public AddPointTool()
    {
        //do nothing
    }

    /**
     * Switches canvas selection back on and makes it visible. The null check lets this run even
     * when no canvas was ever set.
     */
    @Override
    public void endTool()
    {
        if (canvas != null)
        {
            //restore canvas selection enabled, visible state
            canvas.getCanvasSelection().setEnabledVisible(true, true, true);
        }
    }

    /**
     * Requires canvas to be set, since it is used here without a null check. Selection is disabled
     * and hidden until endTool turns it back on.
     */
    @Override
    public void startTool()
    {
        // set the current cursor
        canvas.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

        //disable canvas selection
        canvas.getCanvasSelection().setEnabledVisible(false, false, false);

        //initialize the drawing
        canvas.repaint();

        fireMessageReceived(0, "Click on outline to add point");
    }

    /**
     * Finds which segment of the path data the click (x, y, in canvas pixels) lies on, and inserts
     * a cubic segment ending at the click just before that segment. Returns without change when no
     * drawn segment is hit.
     */
    private void addToPath(int x, int y, SVGPathElement svgPath, Stroke stroke)
    {
        CanvasModel canvasModel = canvas.getModel();
        AffineTransform canvasAt = canvas.getTransform();
        ExtendedGeneralPath path = new ExtendedGeneralPath();
        int selectedIndex = -1;

        // The cast to ShapeNode holds because mousePressed selects an element only when its node
        // is a ShapeNode.
        GraphicsNode gn = canvasModel.getGraphicsNode(svgPath);
        ShapeNode sn = (ShapeNode)gn;
        // Cloned so that concatenating the element's global transform works on a copy rather than
        // on the object getTransform returned.
        AffineTransform at = (AffineTransform)canvasAt.clone();
        at.concatenate(sn.getGlobalTransform());

        SVGPathSegList svgPathSegList = svgPath.getPathSegList();

        // lastPoint is the pen position in user coordinates. ctrlPoint is the last curve control
        // point, which smooth segments reflect. movePoint is the start of the current subpath,
        // which closepath returns to.
        float[] lastPoint = new float[2];
        float[] ctrlPoint = new float[2];
        float[] movePoint = new float[2];
        // where the segment being tested starts
        float[] startPoint = new float[2];

        // The pen starts at the origin, so a relative first moveto is taken relative to (0,0).
        lastPoint[0] = 0f;
        lastPoint[1] = 0f;
        ctrlPoint[0] = 0f;
        ctrlPoint[1] = 0f;

        // Each pass rebuilds only segment i as a standalone path from lastPoint. It then advances
        // lastPoint, ctrlPoint and movePoint to their values after the segment, because relative
        // and smooth segments depend on them.
        for (int i=0;i<svgPathSegList.getNumberOfItems();i++)
        {
            // Reset so the hit test sees only this segment. A moveto leaves the path empty, and an
            // empty stroked shape contains no point, so a moveto is never selected.
            path.reset();
            // Copied before the branch below moves lastPoint. After a hit it holds the segment's
            // start in user coordinates, which keepSegmentInPlace needs.
            startPoint[0] = lastPoint[0];
            startPoint[1] = lastPoint[1];

            short type = svgPathSegList.getItem(i).getPathSegType();

            if (type == SVGPathSeg.PATHSEG_CLOSEPATH)
            {
                // Closepath draws a line from the current point back to the start of the subpath,
                // which is kept in movePoint and is the current point after it.
                path.moveTo(lastPoint[0], lastPoint[1]);
                path.lineTo(movePoint[0], movePoint[1]);
                
                lastPoint[0] = movePoint[0];
                lastPoint[1] = movePoint[1];
            }
            else if (type == SVGPathSeg.PATHSEG_MOVETO_ABS)
            {
                // Moveto draws nothing. It only moves the pen and begins a subpath that a later
                // closepath returns to.
                SVGPathSegMovetoAbs svgPathSeg = (SVGPathSegMovetoAbs)svgPathSegList.getItem(i);
                lastPoint[0] = svgPathSeg.getX();
                lastPoint[1] = svgPathSeg.getY();

                movePoint[0] = lastPoint[0];
                movePoint[1] = lastPoint[1];
            }
            else if (type == SVGPathSeg.PATHSEG_MOVETO_REL)
            {
                SVGPathSegMovetoRel svgPathSeg = (SVGPathSegMovetoRel)svgPathSegList.getItem(i);
                lastPoint[0] = svgPathSeg.getX() + lastPoint[0];
                lastPoint[1] = svgPathSeg.getY() + lastPoint[1];

                movePoint[0] = lastPoint[0];
                movePoint[1] = lastPoint[1];
            }
            else if (type == SVGPathSeg.PATHSEG_ARC_ABS)
            {
                SVGPathSegArcAbs svgPathSeg = (SVGPathSegArcAbs)svgPathSegList.getItem(i);
                path.moveTo(lastPoint[0], lastPoint[1]);
                path.arcTo(svgPathSeg.getR1(), svgPathSeg.getR2(),
                            svgPathSeg.getAngle(), svgPathSeg.getLargeArcFlag(),
                            svgPathSeg.getSweepFlag(),
                            svgPathSeg.getX(), svgPathSeg.getY());

                lastPoint[0] = svgPathSeg.getX();
                lastPoint[1] = svgPathSeg.getY();
            }
            else if (type == SVGPathSeg.PATHSEG_ARC_REL)
            {
                SVGPathSegArcRel svgPathSeg = (SVGPathSegArcRel)svgPathSegList.getItem(i);
                path.moveTo(lastPoint[0], lastPoint[1]);
                // Relative arcs add lastPoint only to the endpoint. Radii, rotation angle and
                // flags are not positions, so they pass through unchanged.
                path.arcTo(svgPathSeg.getR1(), svgPathSeg.getR2(),
                            svgPathSeg.getAngle(), svgPathSeg.getLargeArcFlag(),
                            svgPathSeg.getSweepFlag(),
                            svgPathSeg.getX() + lastPoint[0], svgPathSeg.getY() + lastPoint[1]);
                
                lastPoint[0] = svgPathSeg.getX() + lastPoint[0];
                lastPoint[1] = svgPathSeg.getY() + lastPoint[1];
            }
            else if (type == SVGPathSeg.PATHSEG_CURVETO_CUBIC_ABS)
            {
                SVGPathSegCurvetoCubicAbs svgPathSeg = (SVGPathSegCurvetoCubicAbs)svgPathSegList.getItem(i);
                path.moveTo(lastPoint[0], lastPoint[1]);
                path.curveTo(svgPathSeg.getX1(), svgPathSeg.getY1(),
                            svgPathSeg.getX2(), svgPathSeg.getY2(),
                            svgPathSeg.getX(), svgPathSeg.getY());

                // The second control point is kept so that a following smooth cubic can mirror it
                // through this segment's end.
                ctrlPoint[0] = svgPathSeg.getX2();
                ctrlPoint[1] = svgPathSeg.getY2();
                lastPoint[0] = svgPathSeg.getX();
                lastPoint[1] = svgPathSeg.getY();
            }
            else if (type == SVGPathSeg.PATHSEG_CURVETO_CUBIC_REL)
            {
                SVGPathSegCurvetoCubicRel svgPathSeg = (SVGPathSegCurvetoCubicRel)svgPathSegList.getItem(i);
                path.moveTo(lastPoint[0], lastPoint[1]);
                path.curveTo(svgPathSeg.getX1() + lastPoint[0], svgPathSeg.getY1() + lastPoint[1],
                            svgPathSeg.getX2() + lastPoint[0], svgPathSeg.getY2() + lastPoint[1],
                            svgPathSeg.getX() + lastPoint[0], svgPathSeg.getY() + lastPoint[1]);

                // ctrlPoint is computed before lastPoint changes, because both are offsets from
                // the pen position before this segment.
                ctrlPoint[0] = svgPathSeg.getX2() + lastPoint[0];
                ctrlPoint[1] = svgPathSeg.getY2() + lastPoint[1];
                lastPoint[0] = svgPathSeg.getX() + lastPoint[0];
                lastPoint[1] = svgPathSeg.getY() + lastPoint[1];
            }
            else if (type == SVGPathSeg.PATHSEG_CURVETO_CUBIC_SMOOTH_ABS)
            {
                // A smooth cubic's first control point is the previous cubic's second control
                // point mirrored through the current point: ctrl = 2*last - ctrl. For example,
                // last (10,10) and ctrl (6,4) give (14,16). After any non-cubic segment it falls
                // back to the current point itself.
                short prevType = svgPathSegList.getItem(i-1).getPathSegType();
                switch(prevType)
                {
                    case SVGPathSeg.PATHSEG_CURVETO_CUBIC_ABS:
                    case SVGPathSeg.PATHSEG_CURVETO_CUBIC_REL:
                    case SVGPathSeg.PATHSEG_CURVETO_CUBIC_SMOOTH_ABS:
                    case SVGPathSeg.PATHSEG_CURVETO_CUBIC_SMOOTH_REL:
                        //reflect
                        ctrlPoint[0] = 2f * lastPoint[0] - ctrlPoint[0];
                        ctrlPoint[1] = 2f * lastPoint[1] - ctrlPoint[1];
                        break;
                    default:
                        //assume the control point is the previous point
                        ctrlPoint[0] = lastPoint[0];
                        ctrlPoint[1] = lastPoint[1];
                        break;
                }

                SVGPathSegCurvetoCubicSmoothAbs svgPathSeg = (SVGPathSegCurvetoCubicSmoothAbs)svgPathSegList.getItem(i);
                path.moveTo(lastPoint[0], lastPoint[1]);
                path.curveTo(ctrlPoint[0], ctrlPoint[1],
                            svgPathSeg.getX2(), svgPathSeg.getY2(),
                            svgPathSeg.getX(), svgPathSeg.getY());

                // Stores the explicit second control point so that a further smooth cubic can
                // chain from it.
                ctrlPoint[0] = svgPathSeg.getX2();
                ctrlPoint[1] = svgPathSeg.getY2();
                lastPoint[0] = svgPathSeg.getX();
                lastPoint[1] = svgPathSeg.getY();
            }
            else if (type == SVGPathSeg.PATHSEG_CURVETO_CUBIC_SMOOTH_REL)
            {
                short prevType = svgPathSegList.getItem(i-1).getPathSegType();
                switch(prevType)
                {
                    case SVGPathSeg.PATHSEG_CURVETO_CUBIC_ABS:
                    case SVGPathSeg.PATHSEG_CURVETO_CUBIC_REL:
                    case SVGPathSeg.PATHSEG_CURVETO_CUBIC_SMOOTH_ABS:
                    case SVGPathSeg.PATHSEG_CURVETO_CUBIC_SMOOTH_REL:
                        //reflect
                        ctrlPoint[0] = 2f * lastPoint[0] - ctrlPoint[0];
                        ctrlPoint[1] = 2f * lastPoint[1] - ctrlPoint[1];
                        break;
                    default:
                        //assume the control point is the previous point
                        ctrlPoint[0] = lastPoint[0];
                        ctrlPoint[1] = lastPoint[1];
                        break;
                }

                SVGPathSegCurvetoCubicSmoothRel svgPathSeg = (SVGPathSegCurvetoCubicSmoothRel)svgPathSegList.getItem(i);
                path.moveTo(lastPoint[0], lastPoint[1]);
                // The mirrored control point is already absolute, so only X2 and the endpoint get
                // lastPoint added.
                path.curveTo(ctrlPoint[0], ctrlPoint[1],
                            svgPathSeg.getX2() + lastPoint[0], svgPathSeg.getY2() + lastPoint[1],
                            svgPathSeg.getX() + lastPoint[0], svgPathSeg.getY() + lastPoint[1]);

                ctrlPoint[0] = svgPathSeg.getX2() + lastPoint[0];
                ctrlPoint[1] = svgPathSeg.getY2() + lastPoint[1];
                lastPoint[0] = svgPathSeg.getX() + lastPoint[0];
                lastPoint[1] = svgPathSeg.getY() + lastPoint[1];
            }
            else if (type == SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_ABS)
            {
                SVGPathSegCurvetoQuadraticAbs svgPathSeg = (SVGPathSegCurvetoQuadraticAbs)svgPathSegList.getItem(i);
                path.moveTo(lastPoint[0], lastPoint[1]);
                path.quadTo(svgPathSeg.getX1(), svgPathSeg.getY1(),
                            svgPathSeg.getX(), svgPathSeg.getY());

                // The same ctrlPoint array serves both cubic and quadratic curves. The prevType
                // switches decide whether its value is mirrored or discarded.
                ctrlPoint[0] = svgPathSeg.getX1();
                ctrlPoint[1] = svgPathSeg.getY1();
                lastPoint[0] = svgPathSeg.getX();
                lastPoint[1] = svgPathSeg.getY();
            }
            else if (type == SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_REL)
            {
                SVGPathSegCurvetoQuadraticRel svgPathSeg = (SVGPathSegCurvetoQuadraticRel)svgPathSegList.getItem(i);
                path.moveTo(lastPoint[0], lastPoint[1]);
                path.quadTo(svgPathSeg.getX1() + lastPoint[0], svgPathSeg.getY1() + lastPoint[1],
                            svgPathSeg.getX() + lastPoint[0], svgPathSeg.getY() + lastPoint[1]);

                ctrlPoint[0] = svgPathSeg.getX1()+ lastPoint[0];
                ctrlPoint[1] = svgPathSeg.getY1()+ lastPoint[1];
                lastPoint[0] = svgPathSeg.getX()+ lastPoint[0];
                lastPoint[1] = svgPathSeg.getY()+ lastPoint[1];
            }
            else if (type == SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_SMOOTH_ABS)
            {
                // Mirroring for quadratics applies only after another quadratic. For example, last
                // (20,0) with previous control (15,5) gives (25,-5).
                short prevType = svgPathSegList.getItem(i-1).getPathSegType();
                switch(prevType)
                {
                    case SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_ABS:
                    case SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_REL:
                    case SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_SMOOTH_ABS:
                    case SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_SMOOTH_REL:
                        //reflect
                        ctrlPoint[0] = 2f * lastPoint[0] - ctrlPoint[0];
                        ctrlPoint[1] = 2f * lastPoint[1] - ctrlPoint[1];
                        break;
                    default:
                        //assume for PATHSEG_LINETO_ABS/REL and HORIZONTAL/VERTICAL_..
                        //the control point is at the current point
                        ctrlPoint[0] = lastPoint[0];
                        ctrlPoint[1] = lastPoint[1];
                        break;
                }
                // ctrlPoint is not overwritten after drawing, so it keeps the mirrored control
                // point. That is the point the next smooth quadratic must mirror again.
                SVGPathSegCurvetoQuadraticSmoothAbs svgPathSeg = (SVGPathSegCurvetoQuadraticSmoothAbs)svgPathSegList.getItem(i);
                path.moveTo(lastPoint[0], lastPoint[1]);
                path.quadTo(ctrlPoint[0], ctrlPoint[1], svgPathSeg.getX(), svgPathSeg.getY());

                lastPoint[0] = svgPathSeg.getX();
                lastPoint[1] = svgPathSeg.getY();
            }
            else if (type == SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_SMOOTH_REL)
            {
                short prevType = svgPathSegList.getItem(i-1).getPathSegType();
                switch(prevType)
                {
                    case SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_ABS:
                    case SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_REL:
                    case SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_SMOOTH_ABS:
                    case SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_SMOOTH_REL:
                        //reflect
                        ctrlPoint[0] = 2f * lastPoint[0] - ctrlPoint[0];
                        ctrlPoint[1] = 2f * lastPoint[1] - ctrlPoint[1];
                        break;
                    default:
                        //assume for PATHSEG_LINETO_ABS/REL and HORIZONTAL/VERTICAL_..
                        //the control point is at the current point
                        ctrlPoint[0] = lastPoint[0];
                        ctrlPoint[1] = lastPoint[1];
                        break;
                }
                SVGPathSegCurvetoQuadraticSmoothRel svgPathSeg = (SVGPathSegCurvetoQuadraticSmoothRel)svgPathSegList.getItem(i);
                path.moveTo(lastPoint[0], lastPoint[1]);
                path.quadTo(ctrlPoint[0], ctrlPoint[1],
                        svgPathSeg.getX() + lastPoint[0], svgPathSeg.getY() + lastPoint[1]);

                lastPoint[0] = svgPathSeg.getX() + lastPoint[0];
                lastPoint[1] = svgPathSeg.getY() + lastPoint[1];
            }
            else if (type == SVGPathSeg.PATHSEG_LINETO_ABS)
            {
                SVGPathSegLinetoAbs svgPathSeg = (SVGPathSegLinetoAbs)svgPathSegList.getItem(i);
                path.moveTo(lastPoint[0], lastPoint[1]);
                path.lineTo(svgPathSeg.getX(), svgPathSeg.getY());

                lastPoint[0] = svgPathSeg.getX();
                lastPoint[1] = svgPathSeg.getY();
            }
            else if (type == SVGPathSeg.PATHSEG_LINETO_REL)
            {
                SVGPathSegLinetoRel svgPathSeg = (SVGPathSegLinetoRel)svgPathSegList.getItem(i);
                path.moveTo(lastPoint[0], lastPoint[1]);
                path.lineTo(svgPathSeg.getX() + lastPoint[0], svgPathSeg.getY() + lastPoint[1]);

                lastPoint[0] = svgPathSeg.getX() + lastPoint[0];
                lastPoint[1] = svgPathSeg.getY() + lastPoint[1];
            }
            else if (type == SVGPathSeg.PATHSEG_LINETO_HORIZONTAL_ABS)
            {
                // Horizontal and vertical lines carry only one coordinate. The other is taken from
                // lastPoint, and the assignments below leave it as it was.
                SVGPathSegLinetoHorizontalAbs svgPathSeg = (SVGPathSegLinetoHorizontalAbs)svgPathSegList.getItem(i);
                path.moveTo(lastPoint[0], lastPoint[1]);
                path.lineTo(svgPathSeg.getX(), lastPoint[1]);

                lastPoint[0] = svgPathSeg.getX();
                lastPoint[1] = lastPoint[1];
            }
            else if (type == SVGPathSeg.PATHSEG_LINETO_HORIZONTAL_REL)
            {
                SVGPathSegLinetoHorizontalRel svgPathSeg = (SVGPathSegLinetoHorizontalRel)svgPathSegList.getItem(i);
                path.moveTo(lastPoint[0], lastPoint[1]);
                path.lineTo(svgPathSeg.getX() + lastPoint[0], lastPoint[1]);

                lastPoint[0] = svgPathSeg.getX() + lastPoint[0];
                lastPoint[1] = lastPoint[1];
            }
            else if (type == SVGPathSeg.PATHSEG_LINETO_VERTICAL_ABS)
            {
                SVGPathSegLinetoVerticalAbs svgPathSeg = (SVGPathSegLinetoVerticalAbs)svgPathSegList.getItem(i);
                path.moveTo(lastPoint[0], lastPoint[1]);
                path.lineTo(lastPoint[0], svgPathSeg.getY());

                lastPoint[0] = lastPoint[0];
                lastPoint[1] = svgPathSeg.getY();
            }
            else if (type == SVGPathSeg.PATHSEG_LINETO_VERTICAL_REL)
            {
                SVGPathSegLinetoVerticalRel svgPathSeg = (SVGPathSegLinetoVerticalRel)svgPathSegList.getItem(i);
                path.moveTo(lastPoint[0], lastPoint[1]);
                path.lineTo(lastPoint[0], svgPathSeg.getY() + lastPoint[1]);

                lastPoint[0] = lastPoint[0];
                lastPoint[1] = svgPathSeg.getY() + lastPoint[1];
            }

            // The segment is mapped to canvas coordinates before stroking, so the 6-unit stroke
            // gives a hit band 3 pixels on each side whatever the zoom or element transform. The
            // first segment whose band contains the click wins, even where later ones overlap it.
            Shape tShape = at.createTransformedShape(path);
            tShape = stroke.createStrokedShape(tShape);
            if (tShape.contains(x,y))
            {
                // we have select the segment
                selectedIndex = i;
                break;
            }

        } // for each path segment

        // When no segment matched, the path is left unchanged.
        if (selectedIndex < 0) return;

        // All three coordinate pairs are the click, so after mapping, the new cubic's two control
        // points and its endpoint coincide.
        double srcPts[] = new double[6];
        double dstPts[] = new double[6];
        srcPts[0] = x;
        srcPts[1] = y;
        srcPts[2] = x;
        srcPts[3] = y;
        srcPts[4] = x;
        srcPts[5] = y;

        try
        {
            // The inverse of canvas-times-global maps canvas pixels back into the path's user
            // coordinates, the space its segment values are in.
            at = at.createInverse();
        }
        catch(NoninvertibleTransformException nte){}
        at.transform(srcPts, 0, dstPts, 0, 3); //transform/map coordinate

        // With both control points on its endpoint, the cubic draws as a straight line from the
        // previous current point to the click. Because it is absolute, its placement does not
        // depend on the segments before it.
        SVGPathSegCurvetoCubicAbs svgCubic = svgPath.createSVGPathSegCurvetoCubicAbs(
                (float)dstPts[0], // x1
                (float)dstPts[1], // y1
                (float)dstPts[2], // x2
                (float)dstPts[3], // y2
                (float)dstPts[4], // x
                (float)dstPts[5]); // y

        // Inserted before the hit segment, so the new cubic ends at the click and the hit segment
        // then continues from there. A relative hit segment keeps its end where it was, so the
        // rest of the outline stays in place.
        svgPath.getPathSegList().insertItemBefore(svgCubic, selectedIndex);
        // The offset is the hit segment's old start minus its new start. For example, a segment
        // that started at (0,0) with the click mapped to (5,2) gets (-5,-2).
        keepSegmentInPlace(svgPath, selectedIndex + 1, startPoint[0] - (float)dstPts[4], startPoint[1] - (float)dstPts[5]);

        // The model's point list for this element is refreshed before it is indexed, so the lookup
        // below sees the inserted segment.
        int indexOf = model.indexOf(svgPath);
        model.updatePointList(indexOf);

        /* selected the newly created */
        PathSegment pathSegment = model.getPathSegmentList(indexOf).get(selectedIndex);
        // The entry is fetched at selectedIndex, the index the new cubic was inserted at. It and
        // its first point become the selection.
        PointShape point = pathSegment.getPoint(0);
        model.setSelectedPathSegment(pathSegment);
        model.setSelectedPoint(point);
    }

    /**
     * Segment i runs from point i-1 to point i, and a hit inserts the clicked point at index i,
     * between them. Element types other than polygon and polyline return at once.
     */
    private void addToPoly(int x, int y, SVGElement svgElement, Stroke stroke)
    {   
     	CanvasModel canvasModel = canvas.getModel();
        AffineTransform canvasAt = canvas.getTransform();
        ExtendedGeneralPath path = new ExtendedGeneralPath();
        int selectedIndex = -1;

        GraphicsNode gn = canvasModel.getGraphicsNode(svgElement);
        ShapeNode sn = (ShapeNode)gn;
        AffineTransform at = (AffineTransform)canvasAt.clone();
        at.concatenate(sn.getGlobalTransform());

        SVGPointList svgPointList = null;

        if (svgElement instanceof SVGPolygonElement)
        {
            svgPointList = ((SVGPolygonElement)svgElement).getPoints();
        }
        else if (svgElement instanceof SVGPolylineElement)
        {
            svgPointList = ((SVGPolylineElement)svgElement).getPoints();
        }
        else
        {
            return;
        }

        float[] lastPoint = new float[2];

        // The first point seeds the pen. For polygons it is also the far end of the closing edge
        // tested after the loop.
        SVGPoint sp = svgPointList.getItem(0);
        lastPoint[0] = sp.getX();
        lastPoint[1] = sp.getY();

        // Starting at 1 tests edges rather than points. With a single point the loop never runs
        // and nothing is hit.
        for(int i=1;i<svgPointList.getNumberOfItems();i++)
        {
            SVGPoint svgPoint = svgPointList.getItem(i);

            path.reset();
            path.moveTo(lastPoint[0], lastPoint[1]);
            path.lineTo(svgPoint.getX(), svgPoint.getY());

            lastPoint[0] = svgPoint.getX();
            lastPoint[1] = svgPoint.getY();

            Shape tShape = at.createTransformedShape(path);
            tShape = stroke.createStrokedShape(tShape);
            if (tShape.contains(x,y))
            {
                // we have select the segment
                selectedIndex = i;
                break;
            }

        } // for each segment 

        // A polygon also has an implicit edge from its last point back to its first, tested only
        // when no listed edge matched. A polyline is open and has no such edge.
        if (svgElement instanceof SVGPolygonElement)
        {
            if (selectedIndex < 0)
            {
                // close the polygon
                path.reset();
                path.moveTo(lastPoint[0], lastPoint[1]);
                path.lineTo(sp.getX(), sp.getY());

                Shape tShape = at.createTransformedShape(path);
                tShape = stroke.createStrokedShape(tShape);
                if (tShape.contains(x,y))
                {
                    // The index equals numberOfItems, and an SVG point list appends when inserting
                    // at that position. For example, A,B,C with a click on edge C–A gives index 3
                    // and the list A,B,C,P.
                    selectedIndex = svgPointList.getNumberOfItems();
                }
                
            }
        }

        // With no edge hit, the point list is left unchanged.
        if (selectedIndex < 0) return;

        double srcPts[] = new double[2];
        double dstPts[] = new double[2];
        srcPts[0] = x;
        srcPts[1] = y;

        try
        {
            at = at.createInverse();
        }
        catch(NoninvertibleTransformException nte){}
        // Only one point is mapped back, because a polygon or polyline vertex has no control
        // points.
        at.transform(srcPts, 0, dstPts, 0, 1); //transform/map coordinate

        // SVGPoint instances are obtained from the owner svg element's factory method rather than
        // constructed directly.
        SVGPoint newPoint = svgElement.getOwnerSVGElement().createSVGPoint();
        newPoint.setX((float)dstPts[0]);
        newPoint.setY((float)dstPts[1]);

        // For example, points A,B,C with a click on edge B–C give selectedIndex 2 and the list
        // A,B,P,C.
        svgPointList.insertItemBefore(newPoint, selectedIndex);

        int indexOf = model.indexOf(svgElement);
        model.updatePointList(indexOf);
        
        /* selected the newly created */
        PathSegment pathSegment = model.getPathSegmentList(indexOf).get(selectedIndex);
        PointShape point = pathSegment.getPoint(0);
        model.setSelectedPathSegment(pathSegment);
        model.setSelectedPoint(point);
    }

    /**
     * Handles the whole edit for one left-button press. It hit-tests for an element, inserts the
     * point inside an undo transaction, and then repaints only the changed area.
     */
    @Override
    public void mousePressed(MouseEvent evt)
    {
        if (!SwingUtilities.isLeftMouseButton(evt) ) return;

        int x = evt.getX();
        int y = evt.getY();

        SVGElement selectedElement = null;

        CanvasModel canvasModel = canvas.getModel();
        AffineTransform canvasAt = canvas.getTransform();

        // The same six-unit stroke is used to choose both the element and its segment, so both
        // tests share the 3-pixel tolerance.
        Stroke curStroke = new BasicStroke(6f);

        // Elements are scanned in model order and the first whose band contains the click is
        // taken, so where outlines overlap the earlier one wins. Nodes that are not ShapeNodes are
        // skipped.
        for (int i=0; i<model.size();i++)
        {
            SVGElement element = model.get(i);
            GraphicsNode gn = canvasModel.getGraphicsNode(element);

            if (gn instanceof ShapeNode)
            {
                ShapeNode sn = (ShapeNode)gn;
                AffineTransform at = (AffineTransform)canvasAt.clone();
                at.concatenate(sn.getGlobalTransform());

                // The node's shape is in its own coordinates, so it is mapped by the canvas and
                // global transforms before stroking and comparing with the mouse position.
                Shape shape = at.createTransformedShape(sn.getShape());
                shape = curStroke.createStrokedShape(shape);
                if (shape.contains(x,y))
                {
                    // we have selected the element
                    selectedElement = element;
                    break;
                }
            }
        } // for each root element

        // A press off every outline does nothing and opens no undo step.
        if (selectedElement == null ) return;

        // Collects the element's bounds before the edit and the selected element's bounds after
        // it, so the refresh covers both the old and the new outline.
        List<Shape> list = new ArrayList<Shape>(2);

        GraphicsNode gn = canvas.getModel().getGraphicsNode(selectedElement);
        if (gn != null)
        {
            AffineTransform at = gn.getGlobalTransform();
            Shape shape = gn.getBounds();
            shape = at.createTransformedShape(shape);
            list.add(shape);
        }

        /* here we are actually doing the work for undo and redo */
        DOMUndoManager undoManager = canvas.getUndoManager();
        // The label names the undo entry. end runs in finally, so the undo transaction is closed
        // even if an insertion throws.
        undoManager.start("Add Point");
        try
        {
            if (selectedElement instanceof SVGPathElement)
            {
                addToPath(x, y, (SVGPathElement)selectedElement, curStroke);
            }
            else if((selectedElement instanceof SVGPolygonElement) ||
                    (selectedElement instanceof SVGPolylineElement))
            {
                addToPoly(x, y, selectedElement, curStroke);
            }
        }
        finally
        {
            /* inform undo manager, this will add to undo history */
            undoManager.end();
        }

        // Bounds after the edit come from whatever element the model now reports as selected. If
        // it has no graphics node, only the pre-edit bounds are repainted.
        gn = canvas.getModel().getGraphicsNode(model.getSelectedElement());
        if (gn != null)
        {
            AffineTransform at = gn.getGlobalTransform();
            Shape shape = gn.getBounds();
            shape = at.createTransformedShape(shape);
            list.add(shape);
        }

        // The collected shapes are reduced to one rectangle, which is passed to refresh as the
        // area to redraw.
        Rectangle2D bounds = GeomUtilities.getBounds2D(list);
        // Dirty area
        canvas.refresh(bounds);
    }
}
