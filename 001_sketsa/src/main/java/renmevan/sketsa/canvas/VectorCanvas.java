/*
 * Ties one SVG document to a Swing component: CanvasModel renders it, CanvasSelection tracks and
 * marks the chosen elements, DOMUndoManager records its edits and CanvasTransferHandler serves the
 * clipboard. Mouse events go to the current tool only while both a tool and a document are set.
 * setSVGDocument resets the selection, the undo history and the model together, and dispose tears
 * them down. Painting draws the document at the zoom factor, then the selection marks and the
 * tool's own drawing in view pixels.
 */
package renmevan.sketsa.canvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

import renmevan.sketsa.canvas.text.TextEditor;
import renmevan.sketsa.canvas.tool.Tool;
import renmevan.sketsa.undo.DOMUndoManager;

import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGElement;

/**
 * The drawing surface: shows the SVG document through Batik at the zoom factor, hands its mouse
 * events to the current tool and keeps the selection, the undo history and the clipboard
 * handler of the document.
 */
public class VectorCanvas extends JComponent {

    /** The in-place text editor a registered factory supplies; null when none is. */
    private final TextEditor textEditor;
    /**
     * Rebuilt on every document change; the selection and the export action read element nodes and
     * the document size from it.
     */
    private final CanvasModel model = new CanvasModel();
    private final CanvasSelection canvasSelection;
    private final DOMUndoManager undoManager = new DOMUndoManager();
    private SVGDocument document;
    private double zoomFactor = 1.0;
    private Tool tool;

    public VectorCanvas(TextEditor textEditor) {
        this.textEditor = textEditor;
        this.canvasSelection = new CanvasSelection(this);
        setOpaque(true);
        setFocusable(true);
        setTransferHandler(new CanvasTransferHandler(this));

        MouseInputAdapter toolHandler = new MouseInputAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                // Focus is taken on every press, with or without a tool, so keyboard actions reach
                // this canvas.
                requestFocusInWindow();
                if (toolActive()) {
                    tool.mousePressed(evt);
                }
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                if (toolActive()) {
                    tool.mouseReleased(evt);
                }
            }

            @Override
            public void mouseDragged(MouseEvent evt) {
                if (toolActive()) {
                    tool.mouseDragged(evt);
                }
            }

            @Override
            public void mouseMoved(MouseEvent evt) {
                if (toolActive()) {
                    tool.mouseMoved(evt);
                }
            }
        };
        addMouseListener(toolHandler);
        addMouseMotionListener(toolHandler);
    }

    private boolean toolActive() {
        return tool != null && document != null;
    }

    public SVGDocument getSVGDocument() {
        return document;
    }

    /**
     * Shows another document; its undo history and selection start empty. Fires "document".
     */
    public void setSVGDocument(SVGDocument doc) {
        SVGDocument old = document;
        // The selection is cleared first, while the old model still exists, so listeners see an
        // empty selection before the old model is disposed.
        canvasSelection.clear();
        undoManager.setDocument(doc);
        // The model is rebuilt before document is assigned, and a null document leaves it empty.
        model.build(doc);
        document = doc;
        revalidate();
        repaint();
        // Fired after all state is set, so listeners that read the canvas see the new document.
        firePropertyChange("document", old, doc);
    }

    public double getZoomFactor() {
        return zoomFactor;
    }

    public synchronized void setZoomFactor(double zoomFactor) {
        double old = this.zoomFactor;
        this.zoomFactor = zoomFactor;
        revalidate();
        repaint();
        // revalidate makes the parent lay out again at the new preferred size. That moves or
        // resizes the canvas, which in turn repaints the rulers.
        firePropertyChange("zoomFactor", old, zoomFactor);
    }

    /**
     * The transform from document to view coordinates: a new object each call.
     */
    public AffineTransform getTransform() {
        // The transform is only a uniform scale with no offset, so the document point (10, 5) at
        // zoom 2 shows at (20, 10).
        return AffineTransform.getScaleInstance(zoomFactor, zoomFactor);
    }

    public CanvasModel getModel() {
        return model;
    }

    public DOMUndoManager getUndoManager() {
        return undoManager;
    }

    public CanvasSelection getCanvasSelection() {
        return canvasSelection;
    }

    public Tool getTool() {
        return tool;
    }

    /**
     * Ends the old tool and starts the new one on this canvas, also when it is the same tool: one
     * tool may have been put on another canvas since.
     */
    public void setTool(Tool tool) {
        if (this.tool != null) {
            // The old tool is tied back to this canvas before endTool, so its cleanup acts here
            // and not on a canvas it was given since.
            this.tool.setVectorCanvas(this);
            this.tool.endTool();
        }
        this.tool = tool;
        if (tool != null) {
            tool.setVectorCanvas(this);
            tool.startTool();
        }
        repaint();
    }

    /**
     * Removes the selected elements from the document.
     */
    public void deleteSelection() {
        // The selection is copied and cleared before removal, so listeners never hold elements
        // already taken out of the document.
        List<SVGElement> list = new ArrayList<SVGElement>(canvasSelection.getSelectionList());
        canvasSelection.clear();
        for (SVGElement element : list) {
            Node parent = element.getParentNode();
            // An element already out of the tree is skipped.
            if (parent != null) {
                parent.removeChild(element);
            }
        }
        refresh();
    }

    public void refresh() {
        revalidate();
        repaint();
    }

    /**
     * Repaints the given area, in document coordinates.
     */
    public void refresh(Rectangle2D area) {
        if (area == null || area.isEmpty()) {
            refresh();
            return;
        }
        // The area goes to view pixels and grows 8 pixels on each side, so marks and handles drawn
        // just outside an element's bounds repaint too.
        Rectangle r = getTransform().createTransformedShape(area).getBounds();
        r.grow(8, 8);
        repaint(r);
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet() || document == null) {
            return super.getPreferredSize();
        }
        Dimension2D size = model.getDocumentSize();
        Insets insets = getInsets();
        // The size is the document size times the zoom, rounded up, plus the border insets. A 100
        // by 50 document at zoom 1.5 with no border asks for 150 by 75.
        return new Dimension((int) Math.ceil(size.getWidth() * zoomFactor) + insets.left + insets.right,
                (int) Math.ceil(size.getHeight() * zoomFactor) + insets.top + insets.bottom);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Painting on a copy keeps the hints and transforms set here off the graphics that Swing
        // passed in.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setColor(getBackground() == null ? Color.WHITE : getBackground());
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            // Only the document gets the zoom transform. The selection and the tool paint on g2 in
            // view pixels and scale their own shapes.
            Graphics2D view = (Graphics2D) g2.create();
            view.transform(getTransform());
            model.paint(view);
            view.dispose();
            canvasSelection.paint(g2);
            // The tool paints last, on top of the selection marks.
            if (toolActive()) {
                tool.paint(g2);
            }
        } finally {
            g2.dispose();
        }
    }

    /**
     * Frees the Batik resources of the document.
     */
    public void dispose() {
        // The tool ends first, so it can clean up while the selection and model still exist.
        setTool(null);
        canvasSelection.clear();
        undoManager.setDocument(null);
        // Building with null disposes the bridge context and drops the graphics tree.
        model.build(null);
    }
}
