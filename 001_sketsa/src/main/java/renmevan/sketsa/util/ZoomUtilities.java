package renmevan.sketsa.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The zoom steps of the canvas.
 */
public class ZoomUtilities {

    /** The zoom factors offered, smallest first. */
    public static final List<Double> ZOOM_LIST = Collections.unmodifiableList(Arrays.asList(
            0.0625, 0.125, 0.25, 0.5, 0.75, 1.0, 1.5, 2.0, 3.0, 4.0, 6.0, 8.0, 12.0, 16.0, 24.0, 32.0));

    private ZoomUtilities() {
        // Thrown so that even reflective instantiation fails.
        throw new Error("ZoomUtilities is a utility class for static methods");
    }

    /** The smallest step above the zoom, or the largest step. */
    public static double getNextZoomIn(double zoom) {
        for (double step : ZOOM_LIST) {
            // The 1e-9 slack makes a zoom a hair below a step count as that step. For example,
            // 1.9999999999 goes in to 3.0, not 2.0.
            if (step > zoom + 1e-9) {
                return step;
            }
        }
        // At or above 32 the zoom stays at 32.
        return ZOOM_LIST.get(ZOOM_LIST.size() - 1);
    }

    /** The largest step below the zoom, or the smallest step. */
    public static double getNextZoomOut(double zoom) {
        for (int i = ZOOM_LIST.size() - 1; i >= 0; i--) {
            if (ZOOM_LIST.get(i) < zoom - 1e-9) {
                return ZOOM_LIST.get(i);
            }
        }
        // At or below 0.0625 the zoom stays at 0.0625.
        return ZOOM_LIST.get(0);
    }
}
