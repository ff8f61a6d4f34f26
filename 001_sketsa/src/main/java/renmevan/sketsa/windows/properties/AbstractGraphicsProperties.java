/*
 * Swing panel base for property editors that keeps the canvas and the current selection, and calls
 * refresh whenever a new selection is assigned.
 */
package renmevan.sketsa.windows.properties;

import java.util.List;

import javax.swing.JPanel;

import renmevan.sketsa.canvas.VectorCanvas;

import org.w3c.dom.svg.SVGElement;

/**
 * Abstract implementation of GraphicsProperties
 * 
 */
public abstract class AbstractGraphicsProperties extends JPanel implements GraphicsProperties {

    protected VectorCanvas canvas;
    /**
     * Holds the caller's list reference, not a copy; null until setSelectionList runs.
     */
    protected List<SVGElement> selectionList;

    public AbstractGraphicsProperties() {
        super();
    }
    
    @Override
    public void setVectorCanvas(VectorCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void setSelectionList(List<SVGElement> selectionList) {
        this.selectionList = selectionList;
        // Runs after the assignment so overriding subclasses read the new list.
        refresh();
    }
    
    @Override
    public void refresh() {
        // nothing to do here, implementation class should override this
    }
}
