/*
 * Draws a ruler strip 24 pixels thick beside the canvas, numbered in the chosen unit of document
 * length. getTickStep picks a round step between numbered ticks that stays readable at the current
 * zoom. paintComponent lays out ticks and labels from the canvas position, which moves as the
 * canvas scrolls. A listener on the canvas' resize and move events repaints the ruler so it keeps
 * pace.
 */
package renmevan.sketsa.canvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

import renmevan.sketsa.util.UnitConversion;

/**
 * A ruler along the top (orientation 0) or the left (1) of the canvas, in px (unit type 0),
 * mm (1), cm (2) or in (3) of the document, following the zoom and the scroll.
 */
public class Ruler extends JComponent {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private static final int SIZE = 24;
    /**
     * Indexed by unitType, so unitType must be 0 to 3.
     */
    private static final String[] UNITS = {UnitConversion.PX, UnitConversion.MM, UnitConversion.CM, UnitConversion.IN};

    private final VectorCanvas canvas;
    private final int orientation;
    private int unitType;

    public Ruler(VectorCanvas canvas, int orientation, int unitType) {
        this.canvas = canvas;
        this.orientation = orientation;
        this.unitType = unitType;
        setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 9));
        canvas.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                revalidate();
                repaint();
            }

            @Override
            public void componentMoved(ComponentEvent e) {
                revalidate();
                repaint();
            }
        });
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
        repaint();
    }

    /**
     * The document pixels of one step between two numbered ticks, and the number of small ticks
     * in such a step.
     */
    double[] getTickStep() {
        String unit = UNITS[unitType];
        // The number of document pixels in one unit of the chosen kind.
        double unitPx = UnitConversion.convert(1, unit, UnitConversion.PX, 96);
        double zoom = canvas.getZoomFactor();
        // numbered ticks at least 50 view pixels apart, at 1, 2 or 5 times a power of ten units
        double units = 1;
        double[] factors = {1, 2, 5};
        outer:
        for (double pow = 1e-3; pow < 1e7; pow *= 10) {
            for (double f : factors) {
                units = f * pow;
                if (units * unitPx * zoom >= 50) {
                    break outer;
                }
            }
        }
        // The step has ten small ticks, and paintComponent draws the fifth one longer.
        return new double[]{units * unitPx, units, 10};
    }

    @Override
    public Dimension getPreferredSize() {
        // The length follows the viewport holding the canvas, or the canvas' own preferred size
        // before it has a parent.
        Dimension size = canvas.getParent() == null ? canvas.getPreferredSize() : canvas.getParent().getSize();
        return orientation == HORIZONTAL ? new Dimension(size.width, SIZE) : new Dimension(SIZE, size.height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Rectangle clip = g.getClipBounds();
        if (clip == null) {
            clip = new Rectangle(0, 0, getWidth(), getHeight());
        }
        g.setColor(new Color(0xF0F0F0));
        g.fillRect(clip.x, clip.y, clip.width, clip.height);
        g.setColor(Color.DARK_GRAY);
        g.setFont(getFont());

        double zoom = canvas.getZoomFactor();
        double[] step = getTickStep();
        double stepView = step[0] * zoom;
        // The canvas' x or y inside its parent, which is negative once scrolled, is taken as the
        // ruler position of document zero.
        int origin = orientation == HORIZONTAL ? canvas.getX() : canvas.getY();
        int length = orientation == HORIZONTAL ? getWidth() : getHeight();
        // One extra step on each side keeps partly visible steps drawn. For origin -120 and
        // stepView 50, first is floor(2.4) - 1 = 1.
        int first = (int) Math.floor(-origin / stepView) - 1;
        int last = (int) Math.ceil((length - origin) / stepView) + 1;
        for (int i = first; i <= last; i++) {
            for (int j = 0; j < step[2]; j++) {
                int pos = origin + (int) Math.round((i + j / step[2]) * stepView);
                // Ticks are full height at each numbered tick, half at the middle small tick and a
                // quarter elsewhere, that is 24, 12 and 6 pixels.
                int tick = j == 0 ? SIZE : (j == step[2] / 2 ? SIZE / 2 : SIZE / 4);
                if (orientation == HORIZONTAL) {
                    g.drawLine(pos, SIZE - tick, pos, SIZE);
                } else {
                    g.drawLine(SIZE - tick, pos, SIZE, pos);
                }
            }
            String label = format(i * step[1]);
            int pos = origin + (int) Math.round(i * stepView);
            if (orientation == HORIZONTAL) {
                g.drawString(label, pos + 2, 9);
            } else {
                g.drawString(label, 1, pos + 10);
            }
        }
    }

    private static String format(double value) {
        // Values within 1e-9 of a whole number print without decimals, so 20.0 prints as 20.
        // Others go through a float, so 3 times 0.1 prints as 0.3.
        if (Math.abs(value - Math.rint(value)) < 1e-9) {
            return Long.toString(Math.round(value));
        }
        return String.valueOf((float) value);
    }
}
