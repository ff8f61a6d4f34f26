/*
 * Base for canvas tools that keeps the canvas they work on and a list of message listeners, with
 * empty start, end, mouse and paint hooks so a subclass overrides only what it needs. A subclass
 * sends status text through fireMessageReceived, which hands one event to each registered listener
 * in turn.
 */
package renmevan.sketsa.canvas.tool;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.event.EventListenerList;

import renmevan.sketsa.canvas.VectorCanvas;
import renmevan.sketsa.event.MessageEvent;
import renmevan.sketsa.event.MessageListener;

/**
 * Tool base: keeps the canvas and the message listeners; the mouse handlers do nothing.
 */
public abstract class AbstractTool implements Tool {

    /**
     * Stays null until setVectorCanvas runs, so subclass code that reads it must not run before
     * the canvas hands the tool over.
     */
    protected VectorCanvas canvas;
    /**
     * Keyed by MessageListener.class, so add, remove and fire all use that same class.
     */
    private final EventListenerList listenerList = new EventListenerList();

    @Override
    public void setVectorCanvas(VectorCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void startTool() {
    }

    @Override
    public void endTool() {
    }

    @Override
    public void mousePressed(MouseEvent evt) {
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
    }

    @Override
    public void mouseDragged(MouseEvent evt) {
    }

    @Override
    public void mouseMoved(MouseEvent evt) {
    }

    @Override
    public void paint(Graphics2D g) {
    }

    @Override
    public void addMessageListener(MessageListener listener) {
        listenerList.add(MessageListener.class, listener);
    }

    @Override
    public void removeMessageListener(MessageListener listener) {
        listenerList.remove(MessageListener.class, listener);
    }

    protected void fireMessageReceived(int type, String message) {
        // One event object is built per message and shared by every listener.
        MessageEvent evt = new MessageEvent(this, type, message);
        // getListeners returns a new array, so a listener added or removed during the loop does
        // not change this pass.
        for (MessageListener l : listenerList.getListeners(MessageListener.class)) {
            l.messageReceived(evt);
        }
    }
}
