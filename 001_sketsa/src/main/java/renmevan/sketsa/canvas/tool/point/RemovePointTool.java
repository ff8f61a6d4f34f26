/*
 * Removes one point from an SVG shape when the user left-clicks on a point handle. The press scans
 * the model's elements and their path segments for the first handle that contains the cursor and
 * stores that element, segment and point as the selection. updateDOM then edits the element's
 * points list or path segment list inside a single undo step. An element left with fewer than two
 * points or segments is removed from both the document and the model. Rect, ellipse, circle and
 * line elements are not changed, and the canvas is refreshed over the bounds collected around the
 * edit.
 */
package renmevan.sketsa.canvas.tool.point;

import java.awt.Cursor;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import renmevan.sketsa.undo.DOMUndoManager;
import renmevan.sketsa.util.GeomUtilities;

import org.apache.batik.gvt.GraphicsNode;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGCircleElement;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGEllipseElement;
import org.w3c.dom.svg.SVGLineElement;
import org.w3c.dom.svg.SVGPathElement;
import org.w3c.dom.svg.SVGPathSeg;
import org.w3c.dom.svg.SVGPathSegList;
import org.w3c.dom.svg.SVGPointList;
import org.w3c.dom.svg.SVGPolygonElement;
import org.w3c.dom.svg.SVGPolylineElement;
import org.w3c.dom.svg.SVGRectElement;

/**
 * Tool to remove a point in Selected SVGElement.
 */
public class RemovePointTool extends AbstractPointTool {

    /**
     * Called when tool is deselected
     */
    public void endTool() {
        // The canvas may not be set here, whereas startTool assumes it is.
        if (this.canvas != null) {
            // Turns back on the three selection display flags that startTool turns off.
            this.canvas.getCanvasSelection().setEnabledVisible(true,true,true);
        }
    }
    
    /*
     * Called when tool is selected
     */
    public void startTool() {
        this.canvas.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        // Hides the canvas selection while this tool is active, so only the point handles are
        // shown; endTool turns it back on.
        this.canvas.getCanvasSelection().setEnabledVisible(false,false,false);
        this.canvas.repaint();
        fireMessageReceived(0, "Click on point to remove point");
    }

    /**
     * Selects the point under the mouse and removes it
     */
    public void mousePressed(MouseEvent evt) {
        // Other buttons return before the selection is cleared, so they leave any earlier
        // selection as it was.
        if (!SwingUtilities.isLeftMouseButton(evt)) {
            return;
        }
        
        int startX = evt.getX();
        int startY = evt.getY();
        
        // clear previous state
        model.setSelectedPoint(null);
        model.setSelectedPathSegment(null);
        model.setSelectedElement(null);
        
        boolean found = false;
        // loop through the PointList model
        int size = model.size();
        // Elements are scanned in model order and segments in list order, and the first hit wins,
        // so with overlapping handles the lowest element index and then the lowest segment index
        // is picked.
        for (int i = 0; i < size; i++) {
            List<PathSegment> pathSegmentList = model.getPathSegmentList(i);
            for (int j = 0; j < pathSegmentList.size(); j++) {
                PathSegment pathSegment = pathSegmentList.get(j);
                // A closepath has no point to hit, so this tool never removes one.
                if (pathSegment.getType() == SVGPathSeg.PATHSEG_CLOSEPATH) {
                    continue;
                }
                // Only the point at index 0 of each segment is hit-tested.
                PointShape p = pathSegment.getPoint(0);
                if (p.contains(startX, startY)) {
                    model.setSelectedElement(model.get(i));
                    model.setSelectedPathSegment(pathSegment);
                    model.setSelectedPoint(p);
                    found = true;
                    break;
                }
            }
            if (found) break;
        }
        // When nothing is hit, all three selections stay null and nothing is edited.
        if (!found) return;
        
        SVGElement selectedElement = model.getSelectedElement();
        PointShape selectedPoint = model.getSelectedPoint();
        
        if (selectedPoint == null || selectedElement == null) {
            return;
        }
        
        // get the bounds of the untouched region 
        List<Shape> list = new ArrayList<Shape>(2);
        // These bounds are read before updateDOM, which may delete the element, and are mapped by
        // the global transform into canvas coordinates.
        GraphicsNode gn = canvas.getModel().getGraphicsNode(model.getSelectedElement());
        if (gn != null) {
            AffineTransform at = gn.getGlobalTransform();
            Shape shape = gn.getBounds();
            shape = at.createTransformedShape(shape);
            list.add(shape);
        }
        
        DOMUndoManager undoManager = canvas.getUndoManager();
        // The start/end pair makes every DOM change below a single undoable "Remove Point" step,
        // and the finally block closes the step even if updateDOM throws.
        undoManager.start("Remove Point");
        try {
            updateDOM();
        } finally {
            undoManager.end();
        }
        
        gn = canvas.getModel().getGraphicsNode(model.getSelectedElement());
        if (gn != null) {
            AffineTransform at = gn.getGlobalTransform();
            Shape shape = gn.getBounds();
            shape = at.createTransformedShape(shape);
            list.add(shape);
        }
        
        Rectangle2D bounds = GeomUtilities.getBounds2D(list);
        canvas.refresh(bounds);
    }
    
    /**
     * Update the point data in Selected Element
     */
    private void updateDOM() {
        SVGElement element = model.getSelectedElement();
        // Rect, ellipse, circle and line have a fixed set of points, so nothing is removed; this
        // early return also skips the point list rebuild and leaves the selection set.
        if (element instanceof SVGRectElement) {
            return;
        } else if (element instanceof SVGEllipseElement) {
            return;
        } else if (element instanceof SVGCircleElement) {
            return;
        } else if (element instanceof SVGLineElement) {
            return;
        }
        
        if (element instanceof SVGPolylineElement) {
            updateSVGPolylineElement((SVGPolylineElement)element);
        } else if (element instanceof SVGPolygonElement) {
            updateSVGPolygonElement((SVGPolygonElement)element);
        } else if (element instanceof SVGPathElement) {
            updateSVGPathElement((SVGPathElement)element);
        }
        
        SVGElement selectedElement = model.getSelectedElement();
        if (selectedElement != null) {
            // Rebuilds the element's handles from the edited attribute so the next click hits the
            // new points.
            int indexOf = model.indexOf(selectedElement);
            model.updatePointList(indexOf);
        }
        
        // clear previous state
        model.setSelectedPoint(null);
        model.setSelectedPathSegment(null);
        model.setSelectedElement(null);
    }
    
    /**
     * Update SVGPolylineElement point attribute
     */
    private void updateSVGPolylineElement(SVGPolylineElement polylineElement) {
        PathSegment pathSegment = model.getSelectedPathSegment();
        List<PathSegment> pathSegmentList = model.getPathSegmentList(model.indexOf(polylineElement));
        // The segment's position in the model list is used as the index in the DOM point list, so
        // this assumes one segment per point in the same order; for example, the third handle
        // gives index 2 and removes the third point.
        int indexOf = pathSegmentList.indexOf(pathSegment);
        SVGPointList svgPointList = polylineElement.getPoints();
        svgPointList.removeItem(indexOf);
        // remove the element
        if (svgPointList.getNumberOfItems() < 2) {
            Node parent = polylineElement.getParentNode();
            parent.removeChild(polylineElement);
            model.remove(polylineElement);
        }
    }
    
    /**
     * Update SVGPolygonElement point attribute
     */
    private void updateSVGPolygonElement(SVGPolygonElement polygonElement) {
        PathSegment pathSegment = model.getSelectedPathSegment();
        List<PathSegment> pathSegmentList = model.getPathSegmentList(model.indexOf(polygonElement));
        // Same index mapping as for polylines: the handle's position in the model list is the
        // index in the polygon's points list.
        int indexOf = pathSegmentList.indexOf(pathSegment);
        SVGPointList svgPointList = polygonElement.getPoints();
        svgPointList.removeItem(indexOf);
        // remove the element
        if (svgPointList.getNumberOfItems() < 2) {
            Node parent = polygonElement.getParentNode();
            parent.removeChild(polygonElement);
            model.remove(polygonElement);
        }
    }
    
    /**
     * Update SVGPathElement point attribute
     */
    private void updateSVGPathElement(SVGPathElement pathElement) {
        PathSegment pathSegment = model.getSelectedPathSegment();
        List<PathSegment> pathSegmentList = model.getPathSegmentList(model.indexOf(pathElement));
        // The handle's position in the model list is used directly as the index in the DOM segment
        // list.
        int indexOf = pathSegmentList.indexOf(pathSegment);
        SVGPathSegList segList = pathElement.getPathSegList();
        SVGPathSeg svgPathSeg = segList.getItem(indexOf);
        short type = svgPathSeg.getPathSegType();
        // A segment that is not a moveto can be dropped; the next segment then starts where the
        // dropped one started, so a relative next segment is moved back to its place. Removing
        // a moveto would leave the next segment with no start point.
        if (type != SVGPathSeg.PATHSEG_MOVETO_ABS && type != SVGPathSeg.PATHSEG_MOVETO_REL) {
            // The d attribute is parsed with an identity transform, so the points are in the
            // element's own user coordinates and not in canvas coordinates.
            List<PathSegment> userPoints = PointToolModel.pathSegments(pathElement.getAttributeNS(null, "d"), new AffineTransform());
            // The previous segment's point is where the dropped segment starts; for M 0 0 L 10 0 L
            // 10 10, removing L 10 0 at index 1 gives from (0,0), to (10,0) and an offset of
            // (10,0) for the segment that moves into index 1.
            int start = indexOf - 1;
            // after a closepath the current point is the start of its subpath, its moveto
            if (userPoints.get(start).getType() == SVGPathSeg.PATHSEG_CLOSEPATH) {
                // Walks back to the moveto of the closed subpath, because that is the current
                // point after a closepath.
                while (userPoints.get(start).getType() != SVGPathSeg.PATHSEG_MOVETO_ABS
                        && userPoints.get(start).getType() != SVGPathSeg.PATHSEG_MOVETO_REL) {
                    start--;
                }
            }
            PointShape from = userPoints.get(start).getPoint(0);
            PointShape to = userPoints.get(indexOf).getPoint(0);
            segList.removeItem(indexOf);
            keepSegmentInPlace(pathElement, indexOf, (float) (to.getX() - from.getX()), (float) (to.getY() - from.getY()));
        } else {
            // get the next point
            PointShape nextPoint = null;
            try {
                // When the moveto is the last segment, get(i + 1) throws and nextPoint stays null,
                // so only the moveto is removed.
                int i = model.getPathSegmentList(model.indexOf(pathElement)).indexOf(pathSegment);
                PathSegment nextPathSegment = model.getPathSegmentList(model.indexOf(pathElement)).get(i + 1);
                nextPoint = nextPathSegment.getPoint(0);
            } catch (Exception ex) {
                nextPoint = null;
            }
            
            if (nextPoint != null) {
                // The handle point is in canvas coordinates; it is mapped back to user space
                // through the inverse of the canvas transform concatenated with the element's
                // global transform.
                double[] srcPts = new double[2];
                double[] dstPts = new double[2];
                srcPts[0] = nextPoint.getX();
                srcPts[1] = nextPoint.getY();
                AffineTransform at = canvas.getTransform();
                GraphicsNode gn = canvas.getModel().getGraphicsNode(model.getSelectedElement());
                if (gn != null) {
                    AffineTransform globalAt = gn.getGlobalTransform();
                    at.concatenate(globalAt);
                    try {
                        at = at.createInverse();
                    } catch (NoninvertibleTransformException ex) {
                        // ignore
                    }
                }
                at.transform(srcPts, 0, dstPts, 0, 1);
                // The next segment becomes an absolute moveto at its own end point, so M 0 0 L 10
                // 0 L 10 10 becomes M 10 0 L 10 10; the replace uses indexOf + 1 and must run
                // before the removal shifts the indices.
                SVGPathSeg newSVGPathSeg = pathElement.createSVGPathSegMovetoAbs((float)dstPts[0],
                        (float)dstPts[1]);
                segList.replaceItem(newSVGPathSeg, indexOf + 1);
            }
            segList.removeItem(indexOf);
        }
        // remove the element
        SVGPathSegList pathSegList = pathElement.getPathSegList();
        // A path left with, for example, only a single moveto has fewer than two segments and is
        // deleted.
        if (pathSegList.getNumberOfItems() < 2) {
            Node parent = pathElement.getParentNode();
            parent.removeChild(pathElement);
            model.remove(pathElement);
        }
    }
}
