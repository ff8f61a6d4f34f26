package renmevan.sketsa.canvas.tool;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.w3c.dom.svg.SVGElement;

/**
 * Selects elements: a click selects the topmost graphics element under the pointer, Shift+click
 * adds or removes one, a click on empty canvas clears the selection.
 */
public class SelectionTool extends AbstractTool {

    @Override
    public void startTool() {
        canvas.setCursor(Cursor.getDefaultCursor());
        fireMessageReceived(0, "Click to select, Shift+click to add or remove");
    }

    /**
     * Only the left button selects, so a right or middle click leaves the selection as it is.
     */
    @Override
    public void mousePressed(MouseEvent evt) {
        if (!SwingUtilities.isLeftMouseButton(evt)) {
            return;
        }
        // The hit test takes view coordinates with the canvas transform. It gives null on empty
        // canvas, and select then clears the selection.
        SVGElement element = canvas.getModel().getElementAt(canvas.getTransform(), evt.getX(), evt.getY());
        canvas.getCanvasSelection().select(element, evt.isShiftDown());
    }
}
