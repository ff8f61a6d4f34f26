/*
 * Window with a geometry tab and a filter tab that follow the selection of the active SVG editor's
 * canvas. A lookup listener on the global context picks the editor; setEditor makes its data
 * object's node this window's activated node and its UndoRedo this window's, and setCanvas moves
 * the selection listener to the new canvas. Each selection change pushes the canvas's selection
 * list into both panels and lays the window out again. Closing the document of the followed canvas
 * detaches the window.
 */
package renmevan.sketsa.windows.properties;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

import renmevan.sketsa.canvas.VectorCanvas;
import renmevan.sketsa.cookies.SVGEditorCookie;
import renmevan.sketsa.loaders.SVGEditorSupport;
import renmevan.sketsa.loaders.event.SVGEditorSupportEvent;
import renmevan.sketsa.loaders.event.SVGEditorSupportListenerAdapter;
import renmevan.sketsa.windows.canvas.CanvasTopComponent;

import org.netbeans.api.settings.ConvertAsProperties;
import org.openide.awt.UndoRedo;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;
import org.w3c.dom.svg.SVGElement;

/**
 * Shows the geometry and the filter of the active canvas' selection. While it is active, the
 * document it edits stays the one the actions work on: its nodes and its undo/redo are this
 * window's.
 */
@ConvertAsProperties(dtd = "-//renmevan.sketsa.windows.properties//GraphicsProperties//EN", autostore = false)
@TopComponent.Description(preferredID = "GraphicsPropertiesTopComponent",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS)
@TopComponent.Registration(mode = "properties", openAtStartup = true)
public final class GraphicsPropertiesTopComponent extends TopComponent {

    /**
     * Index 0 is the Geometry tab and 1 the Filter tab; the constructor casts each to a Component.
     */
    private final GraphicsProperties[] properties = {new GeometryProperties(), new FilterProperties()};
    private final Lookup.Result<SVGEditorCookie> result;
    /**
     * Kept as one instance so setCanvas can remove the same listener it added.
     */
    private final ChangeListener selectionListener = evt -> selectionChanged();
    private VectorCanvas canvas;
    private SVGEditorCookie editor;

    public GraphicsPropertiesTopComponent() {
        setName(NbBundle.getMessage(GraphicsPropertiesTopComponent.class, "CTL_GraphicsPropertiesTopComponent"));
        setLayout(new BorderLayout());
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(NbBundle.getMessage(GraphicsPropertiesTopComponent.class, "CTL_Geometry"),
                (java.awt.Component) properties[0]);
        tabs.addTab(NbBundle.getMessage(GraphicsPropertiesTopComponent.class, "CTL_Filter"),
                (java.awt.Component) properties[1]);
        add(tabs, BorderLayout.CENTER);

        result = Utilities.actionsGlobalContext().lookupResult(SVGEditorCookie.class);
        result.addLookupListener((LookupEvent evt) -> editorChanged());
        SVGEditorSupport.getListenerRegistry().addListener(new SVGEditorSupportListenerAdapter() {
            @Override
            public void documentClosed(SVGEditorSupportEvent evt) {
                TopComponent tc = evt.getTopComponent();
                // Only the close of the canvas shown here detaches the window; other documents
                // closing change nothing.
                if (tc instanceof CanvasTopComponent && ((CanvasTopComponent) tc).getVectorCanvas() == canvas) {
                    setEditor(null);
                }
            }
        });
        // Takes up whatever editor is already active when the window is made.
        editorChanged();
    }

    private void editorChanged() {
        Collection<? extends SVGEditorCookie> c = result.allInstances();
        // An empty context keeps the current editor; only the first cookie found counts, and one
        // whose document is not opened detaches the window.
        if (!c.isEmpty()) {
            SVGEditorCookie cookie = c.iterator().next();
            setEditor(cookie.isOpened() ? cookie : null);
        }
    }

    private void setEditor(SVGEditorCookie cookie) {
        // The same editor again changes nothing, so panel contents are not reset on each context
        // event.
        if (cookie == editor) {
            return;
        }
        editor = cookie;
        setActivatedNodes(cookie == null ? new Node[0] : new Node[]{cookie.getSVGDataObject().getNodeDelegate()});
        setCanvas(cookie == null ? null : cookie.getVectorCanvas());
    }

    @Override
    public UndoRedo getUndoRedo() {
        // With no editor the TopComponent default is used.
        return editor == null ? super.getUndoRedo() : editor.getUndoRedo();
    }

    private void setCanvas(VectorCanvas newCanvas) {
        if (newCanvas == canvas) {
            return;
        }
        if (canvas != null) {
            canvas.getCanvasSelection().removeChangeListener(selectionListener);
        }
        canvas = newCanvas;
        if (canvas != null) {
            canvas.getCanvasSelection().addChangeListener(selectionListener);
        }
        for (GraphicsProperties p : properties) {
            // Each panel is emptied before it gets the new canvas, and selectionChanged below
            // refills it from that canvas.
            p.setSelectionList(new ArrayList<SVGElement>());
            p.setVectorCanvas(canvas);
        }
        selectionChanged();
    }

    private void selectionChanged() {
        // With no canvas or no document loaded the panels keep the lists they have.
        if (canvas != null && canvas.getSVGDocument() != null) {
            for (GraphicsProperties p : properties) {
                p.setSelectionList(canvas.getCanvasSelection().getSelectionList());
            }
        }
        // the panels swap their rows: lay them out again
        revalidate();
        repaint();
    }

    /**
     * Only a version key is stored for this window.
     */
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        p.getProperty("version");
    }
}
