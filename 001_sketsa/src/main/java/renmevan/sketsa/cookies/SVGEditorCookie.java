package renmevan.sketsa.cookies;

import renmevan.sketsa.canvas.VectorCanvas;
import renmevan.sketsa.loaders.SVGDataObject;
import renmevan.sketsa.windows.canvas.CanvasTopComponent;

import org.openide.awt.UndoRedo;
import org.openide.nodes.Node;

/** 
 * Cookie  for  SVG Editor node.
 * 
 */
public interface SVGEditorCookie extends Node.Cookie{
    
    /**
     * Retrieve VectorCanvas from SVGEditorSupport.
     *
     * @return VectorCanvas or null if failed/disabled
     */
    public VectorCanvas getVectorCanvas();
    
    /**
     * Returns the Vector Canvas top component
     * @deprecated, use getCanvasTopComponent instead
     */
    @Deprecated
    public CanvasTopComponent getVectorCanvasTopComponent();
    
    /**
     * Returns the Vector Canvas top component
     */
    public CanvasTopComponent getCanvasTopComponent();
    
    /**
     * Retrieve UndoRedo of the SVG editor
     *
     * @return UndoRedo
     */
    public UndoRedo getUndoRedo();
    
    /**
     * Is the document opened?
     * @return true if opened
     */
    public boolean isOpened();
    
    /**
     * Obtains the SVGDataObject which this cookie manages
     *
     * @return SVGDataObject
     */
    public SVGDataObject getSVGDataObject();
}
