/*
 * A point that is also a Shape. The coordinates are the point itself, and every Shape query
 * answers for a square handle of side HANDLE_SIZE centred on it, so the same object can be filled,
 * outlined and hit-tested. The square is rebuilt from the current x and y on each call, so moving
 * the point moves the handle with no other state to update.
 */
package renmevan.sketsa.canvas.tool.point;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A point of a path or point list in view coordinates, drawn and hit as a small square handle
 * centred on it; getX() and getY() give the point itself.
 */
public class PointShape extends Point2D.Double implements Shape {

    /**
     * Side of the handle in view units; with 7 the square spans from x - 3.5 to x + 3.5.
     */
    public static final int HANDLE_SIZE = 7;

    public PointShape(double x, double y) {
        super(x, y);
    }

    private Rectangle2D handle() {
        // Point (10, 20) gives a 7 by 7 rectangle at (6.5, 16.5).
        return new Rectangle2D.Double(x - HANDLE_SIZE / 2.0, y - HANDLE_SIZE / 2.0, HANDLE_SIZE, HANDLE_SIZE);
    }

    @Override
    public Rectangle getBounds() {
        // Rounds outward to whole pixels: for point (10, 20) the bounds are x 6, y 16, width 8 and
        // height 8.
        return handle().getBounds();
    }

    @Override
    public Rectangle2D getBounds2D() {
        return handle();
    }

    @Override
    public boolean contains(double px, double py) {
        return handle().contains(px, py);
    }

    @Override
    public boolean contains(Point2D p) {
        // A point hit test asks whether the pointer is inside the handle, not whether it equals
        // the point.
        return contains(p.getX(), p.getY());
    }

    @Override
    public boolean intersects(double rx, double ry, double w, double h) {
        return handle().intersects(rx, ry, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return handle().intersects(r);
    }

    @Override
    public boolean contains(double rx, double ry, double w, double h) {
        return handle().contains(rx, ry, w, h);
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return handle().contains(r);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return handle().getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return handle().getPathIterator(at, flatness);
    }
}
