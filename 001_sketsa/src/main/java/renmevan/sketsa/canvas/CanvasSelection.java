/*
 * Keeps the ordered list of selected SVG elements for one VectorCanvas, changes it on clicks and
 * on direct sets, and paints a dashed blue box with corner handles around each element. Every
 * change goes through changed, which notifies the ChangeListeners and then repaints the canvas.
 * Painting reads each element's graphics node and the view transform from the canvas, so the marks
 * follow zoom and DOM edits while the list itself stays the same. The enabled, visible and handle
 * flags gate only clicks and painting, so setSelectionList and clear still work while clicks are
 * disabled.
 */
package renmevan.sketsa.canvas;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import renmevan.sketsa.canvas.tool.SelectionTool;

import org.apache.batik.gvt.GraphicsNode;
import org.w3c.dom.svg.SVGElement;

/**
 * The selected elements of a canvas, painted as marks around them. Listeners are told each
 * change.
 */
public class CanvasSelection {

    private final VectorCanvas canvas;
    private final List<SVGElement> selectionList = new ArrayList<SVGElement>();
    private final EventListenerList listenerList = new EventListenerList();
    private SelectionTool selectionTool;
    private boolean enabled = true;
    private boolean visible = true;
    private boolean handleVisible = true;

    CanvasSelection(VectorCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * @param enabled whether clicks may change the selection
     * @param visible whether the marks are painted
     * @param handleVisible whether the corner handles of the marks are painted
     */
    public void setEnabledVisible(boolean enabled, boolean visible, boolean handleVisible) {
        this.enabled = enabled;
        this.visible = visible;
        this.handleVisible = handleVisible;
        canvas.repaint();
    }

    public void setSelectionTool(SelectionTool selectionTool) {
        this.selectionTool = selectionTool;
    }

    /** The selected elements, in the order they were selected. */
    public List<SVGElement> getSelectionList() {
        // Returns a copy, so callers may keep it or loop over it while the selection changes.
        return Collections.unmodifiableList(new ArrayList<SVGElement>(selectionList));
    }

    /**
     * A click's selection: without toggle the element alone is selected (none for null); with
     * toggle the element is added or removed.
     */
    public void select(SVGElement element, boolean toggle) {
        // When disabled, a click leaves the selection and the listeners untouched.
        if (!enabled) {
            return;
        }
        if (toggle) {
            if (element == null) {
                return;
            }
            // remove reports whether the element was there: present means it is toggled off,
            // absent means it is appended at the end.
            if (!selectionList.remove(element)) {
                selectionList.add(element);
            }
        } else {
            selectionList.clear();
            if (element != null) {
                selectionList.add(element);
            }
        }
        // Fires even when nothing changed, as when a click on nothing clears an already empty
        // selection.
        changed();
    }

    public void setSelectionList(List<SVGElement> list) {
        selectionList.clear();
        selectionList.addAll(list);
        changed();
    }

    public void clear() {
        // An empty selection stays silent, so clearing it costs no event and no repaint.
        if (!selectionList.isEmpty()) {
            selectionList.clear();
            changed();
        }
    }

    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    private void changed() {
        ChangeEvent evt = new ChangeEvent(this);
        for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
            l.stateChanged(evt);
        }
        canvas.repaint();
    }

    void paint(Graphics2D g) {
        if (!visible) {
            return;
        }
        // The stroke is a 1 pixel line drawn as 3 pixels on and 3 off. It is not zoomed, because
        // VectorCanvas passes a graphics without its view transform.
        g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[]{3f, 3f}, 0f));
        for (SVGElement element : selectionList) {
            GraphicsNode gn = canvas.getModel().getGraphicsNode(element);
            // Elements without a graphics node, or whose node has no bounds, are skipped but stay
            // selected.
            if (gn == null || gn.getBounds() == null) {
                continue;
            }
            AffineTransform at = canvas.getTransform();
            // getTransform returns a new object, so concatenating the element's global transform
            // here leaves the canvas unchanged. The bounds then go from the node's space to view
            // pixels.
            at.concatenate(gn.getGlobalTransform());
            Rectangle2D r = at.createTransformedShape(gn.getBounds()).getBounds2D();
            Rectangle b = r.getBounds();
            g.setColor(Color.BLUE);
            g.drawRect(b.x, b.y, b.width, b.height);
            if (handleVisible) {
                int[] xs = {b.x, b.x + b.width};
                int[] ys = {b.y, b.y + b.height};
                for (int x : xs) {
                    for (int y : ys) {
                        // Each handle is 5 by 5 pixels centered on a corner of the box, reaching
                        // two pixels to either side of it, in the same blue.
                        g.fillRect(x - 2, y - 2, 5, 5);
                    }
                }
            }
        }
    }
}
