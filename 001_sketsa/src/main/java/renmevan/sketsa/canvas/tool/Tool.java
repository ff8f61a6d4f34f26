package renmevan.sketsa.canvas.tool;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import renmevan.sketsa.canvas.VectorCanvas;
import renmevan.sketsa.event.MessageListener;

/**
 * A canvas tool: the canvas hands it its mouse events while it is the canvas' tool.
 */
public interface Tool {

    /** Called by the canvas when this tool becomes its tool. */
    public void setVectorCanvas(VectorCanvas canvas);

    public void startTool();

    public void endTool();

    /**
     * The event coordinates are in the view, as SelectionTool passes them with the canvas
     * transform to find the element under the pointer.
     */
    public void mousePressed(MouseEvent evt);

    public void mouseReleased(MouseEvent evt);

    public void mouseDragged(MouseEvent evt);

    public void mouseMoved(MouseEvent evt);

    /** Paints what the tool shows over the drawing, in view coordinates. */
    public void paint(Graphics2D g);

    /**
     * Listeners get the tool's status messages, such as the hint a tool sends from startTool.
     */
    public void addMessageListener(MessageListener listener);

    public void removeMessageListener(MessageListener listener);
}
