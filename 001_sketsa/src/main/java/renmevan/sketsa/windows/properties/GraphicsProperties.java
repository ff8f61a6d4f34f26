package renmevan.sketsa.windows.properties;

import java.util.List;

import renmevan.sketsa.canvas.VectorCanvas;

import org.w3c.dom.svg.SVGElement;

/**
 * The GraphicsProperties interface is the common interface for JavaBean.JComponent
 * in the graphics properties. The graphics properties may vary depending on the
 * selected object
 *
 */
public interface GraphicsProperties {
    /**
     * set the vector canvas of this graphics properties
     */
    public void setVectorCanvas(VectorCanvas canvas);
    
    /**
     * refresh graphics properties
     */
    public void refresh();
    
    /**
     * set the list of selected objects, the value of the properties doesn't
     * necessary reflect the selection list
     */
    public void setSelectionList(List<SVGElement> selectionList);
    
}
