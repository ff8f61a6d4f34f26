package renmevan.sketsa.util;

import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.batik.parser.AWTPathProducer;
import org.apache.batik.parser.PathParser;
import org.w3c.dom.svg.SVGPathSeg;

/**
 * Geometry utilities class
 */
public class GeomUtilities {

    /**
     * Scale the shape to fit the viewport
     * @param src the shape width and height
     * @param dest the viewport width and height
     * @return scale factor of the shape
     */
    public static double scaleToFit(Dimension src, Dimension dest) {
        // A landscape source is fitted by width first, then height; a taller or square one by
        // height first, then width.
        double srcW = src.getWidth();
        double srcH = src.getHeight();

        double destW = dest.getWidth();
        double destH = dest.getHeight();

        // no scaling unless the shape is larger than the viewport
        double scale = 1;

        // if shape width > height
        if (srcW > srcH) {
            if (srcW > destW) {
                scale = (destW / srcW);
            }

            // The first fit is applied before the second test, so e.g. 400x200 into 100x100 gives
            // 0.25 and stays, as 200*0.25 = 50 fits.
            srcH = srcH * scale;
            if (srcH > destH) {
                scale = scale * (destH / srcH);
            }

        } else {
            // shape height >= width
            if (srcH > destH) {
                scale = (destH / srcH);
            }

            srcW = srcW * scale;
            if (srcW > destW) {
                scale = scale * (destW / srcW);
            }
        }
        return scale;
    }

    /**
     * Get the bounds of the given shapeList
     * @param shapeList the list of shape to be computed for their bounds
     * @return the Rectangle2D bounds of the given shapeList
     */
    public static Rectangle2D getBounds2D(List<Shape> shapeList) {
        // An empty list, or a null first shape, leaves the union starting from an empty rectangle
        // at 0,0.
        Rectangle2D r = new Rectangle2D.Double();

        if (shapeList.size() > 0) {
            Shape shape = shapeList.get(0);
            if (shape != null) {
                r.setRect(shape.getBounds2D());
            }
        }

        for (int i=1; i<shapeList.size(); i++) {
            Shape shape = shapeList.get(i);
            if (shape != null) {
                // Later shapes use the integer getBounds, so their bounds are rounded outward,
                // unlike the first shape's.
                Rectangle2D.union(r, shape.getBounds(), r);
            }

        }
        return r;
    }

    /**
     * Create shape based on SVG path data
     * @param pathString as a &lt;path-data&gt; string
     * @return the new generated shape
     * @throws java.lang.IllegalArgumentException if the given string is not
     * a valid &lt;path-data&gt;
     */
    public static Shape createShape(String pathString)
                            throws IllegalArgumentException {
        AWTPathProducer pathHandler = new AWTPathProducer();
        try {
            PathParser pathParser = new PathParser();
            pathParser.setPathHandler(pathHandler);
            pathParser.parse(pathString);
        } catch (Exception ex) {
            // Parse errors are rethrown unchecked with only the message; the cause is not kept.
            throw new IllegalArgumentException(ex.getMessage());
        }
        return pathHandler.getShape();
    }

    /**
     * Simplify the given list of Points using the Douglas-Peucker algorithm
     * @param tol the tolerance, shouldn't be less than zero
     * @param pointList the list of Points to simplify
     * @param simplifyList the target list of Points, if this is null it will
     * automatically create a new List Points 
     * @return the simplifyList List of Points
     */
    public static List<Point2D> simplify(double tol, List<Point2D> pointList,
                        List<Point2D> simplifyList) {
        // When a list is passed in, kept points are appended to what it already holds.
        List<Point2D> output = simplifyList;
        if (output == null) {
            output = new ArrayList<Point2D>();
        }

        SimplifyImpl impl = new SimplifyImpl();
        // An empty pointList fails inside the simplifier, since it marks index 0 and n-1.
        impl.simplify(tol, pointList, output);

        return output;
    }

    /**
     * Convenience method for getting the PathSeg types from svg path editor tool
     * @param type the PathSeg type
     * @return the SVGPathSeg types
     */
    public static int getPathSegType(String type) {

        int segType = SVGPathSeg.PATHSEG_UNKNOWN;

        // Only "z" is case-insensitive; every other letter must match case exactly, and an unknown
        // letter gives PATHSEG_UNKNOWN.
        if (type.equals("M")) {
            segType = SVGPathSeg.PATHSEG_MOVETO_ABS;
        } else if (type.equals("m")) {
            segType = SVGPathSeg.PATHSEG_MOVETO_REL;
        } else if (type.equalsIgnoreCase("z")) {
            segType = SVGPathSeg.PATHSEG_CLOSEPATH;
        } else if (type.equals("A")) {
            segType = SVGPathSeg.PATHSEG_ARC_ABS;
        } else if (type.equals("a")) {
            segType = SVGPathSeg.PATHSEG_ARC_REL;
        } else if (type.equals("L")) {
            segType = SVGPathSeg.PATHSEG_LINETO_ABS;
        } else if (type.equals("l")) {
            segType = SVGPathSeg.PATHSEG_LINETO_REL;
        } else if (type.equals("H")) {
            segType = SVGPathSeg.PATHSEG_LINETO_HORIZONTAL_ABS;
        } else if (type.equals("h")) {
            segType = SVGPathSeg.PATHSEG_LINETO_HORIZONTAL_REL;
        } else if (type.equals("V")) {
            segType = SVGPathSeg.PATHSEG_LINETO_VERTICAL_ABS;
        } else if (type.equals("v")) {
            segType = SVGPathSeg.PATHSEG_LINETO_VERTICAL_REL;
        } else if (type.equals("C")) {
            segType = SVGPathSeg.PATHSEG_CURVETO_CUBIC_ABS;
        } else if (type.equals("c")) {
            segType = SVGPathSeg.PATHSEG_CURVETO_CUBIC_REL;
        } else if (type.equals("S")) {
            segType = SVGPathSeg.PATHSEG_CURVETO_CUBIC_SMOOTH_ABS;
        } else if (type.equals("s")) {
            segType = SVGPathSeg.PATHSEG_CURVETO_CUBIC_SMOOTH_REL;
        } else if (type.equals("Q")) {
            segType = SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_ABS;
        } else if (type.equals("q")) {
            segType = SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_REL;
        } else if (type.equals("T")) {
            segType = SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_SMOOTH_ABS;
        } else if (type.equals("t")) {
            segType = SVGPathSeg.PATHSEG_CURVETO_QUADRATIC_SMOOTH_REL;
        }

        return segType;
    }

    /**
     * An implementation of the Douglas-Peucker polyline simplification
     * algorithm.
     */
    private static class SimplifyImpl
    {
        /**
         * The entry function to perform DP polyline simplification on
         * the whole polyline orig.
         * @param tol the tolerance, shouldn't be less than zero
         * @param orig original point list
         * @param simplify simplified point list
         */
        public void simplify (double tol, List<Point2D> orig, List<Point2D> simplify)
        {
            // Distances are compared squared to avoid square roots; e.g. tol 2 gives tol2 4.
            double tol2 = tol * tol;       // the squared tolerance

            int n = orig.size();
            boolean mk[] = new boolean[n];
            for (int c = 0; c < mk.length; c++) {
                mk[c] = false;
            }

            // The two end points are always kept whatever the tolerance.
            mk[0] = true;
            mk[n - 1] = true;

            simplifyDP (tol2, orig, 0, n - 1, mk);

            // build the simplified polyline
            for (int i=0; i<n; i++) {
                if (mk[i] == true) {
                    simplify.add(orig.get(i));
                }
            }
        }

        /**
         * The recursive Douglas-Peucker polyline simplification.
         * @param tol2 the squared tolerance
         * @param v vector of Point2D
         * @param j begin index
         * @param k end index
         * @param mk to be able to mark the index into orig
         */
        private void simplifyDP(double tol2, List<Point2D> v, int j, int k,
                            boolean[] mk) {

            // With no point strictly between j and k there is nothing to test.
            if (k <= j + 1) {
                return;
            }

            // check for adequate approximation by segment S from v[j] to v[k]
            int maxi = j;  // index of vertex farthest from S
            double maxd2 = 0;         // distance squared of farthest vertex

            Point2D first = v.get(j);
            Point2D last = v.get(k);
            Point2D u = segmentDirection(last, first);       // segment direction vector
            double cu = dot(u,u);     // segment length squared

            Point2D pb = new Point2D.Double();   // base of perpendicular from v[i] to S
            double dv2;
            // distance squared from v[i] to segment base point pb
            for (int i=j+1; i<k; i++) {
                // compute distance squared
                Point2D vi = v.get(i);
                Point2D w = segmentDirection(vi, first);
                double cw = dot(w,u);
                // Points whose projection lies before the start, or past the end, are measured to
                // that end point rather than the infinite line.
                if (cw <= 0) {
                   dv2 = vi.distanceSq(first.getX(), first.getY());
                } else if (cw > cu) {
                    dv2 = vi.distanceSq(last.getX(), last.getY());
                } else {
                    double b;
                    // A zero length segment has cu 0; b 0 places the base at the first point.
                    if (cu != 0) {
                        b = cw / cu;
                    } else {
                        b = 0;
                    }

                    double x = first.getX() + (b * u.getX());
                    double y = first.getY() + (b * u.getY());
                    pb.setLocation(x, y);
                    dv2 = vi.distanceSq(pb.getX(), pb.getY());
                }

                // test with current max distance squared
                if (dv2 <= maxd2) {
                    continue;
                }

                // v[i] is a new max vertex
                maxi = i;
                maxd2 = dv2;
            }

            // Only a point farther than the tolerance is kept, and both halves share it as an end
            // point.
            if (maxd2 > tol2) {
                // error is worse than the tolerance
                // split the polyline at the farthest vertex from S
                // mark v[i] for the simplified polyline
                mk[maxi] = true;

                // recursively simplify the two subpolylines at v[i]
                simplifyDP(tol2, v, j, maxi, mk);  // polyline v[j] to v[i]
                simplifyDP(tol2, v, maxi, k, mk);  // polyline v[i] to v[k]
            }
        }

        private Point2D segmentDirection(Point2D point1, Point2D point2) {
            double x = point1.getX() - point2.getX();
            double y = point1.getY() - point2.getY();
            Point2D point = new Point2D.Double(x, y);
            return point;
        }

        private double dot(Point2D point1, Point2D point2) {
            double d = ( point1.getX() * point2.getX()) +
                        (point1.getY() * point2.getY());
            return d;
        }
    }
}
