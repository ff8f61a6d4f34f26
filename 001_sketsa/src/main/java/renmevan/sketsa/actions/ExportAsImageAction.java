/*
 * Registers a File menu action that, for the active editor's document, opens an image export
 * window set to that document's SVG and to its whole area. A static block makes sure Batik's image
 * writer registry holds a JPEG writer before any export runs. The action keeps the SVGEditorCookie
 * it was built with and reads the canvas from it only when invoked.
 */
package renmevan.sketsa.actions;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

import renmevan.sketsa.canvas.VectorCanvas;
import renmevan.sketsa.cookies.SVGEditorCookie;
import renmevan.sketsa.io.JPEGImageWriter;
import renmevan.sketsa.tool.ExportAsImageWindow;

import org.apache.batik.ext.awt.image.spi.ImageWriterRegistry;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;
import org.openide.windows.WindowManager;

/**
 * File > Export As Image...: exports the active document's drawing to a PNG or JPEG file.
 */
@ActionID(category = "File", id = "renmevan.sketsa.actions.ExportAsImageAction")
@ActionRegistration(displayName = "#CTL_ExportAsImageAction")
@ActionReference(path = "Menu/File", position = 1750)
public final class ExportAsImageAction implements ActionListener {

    static {
        // the JPEG writer that Batik 1.8 names in its services is not in its jars
        ImageWriterRegistry registry = ImageWriterRegistry.getInstance();
        // Runs once, when the class loads, and a writer already found for the type is left in
        // place, so this block never adds a second one.
        if (registry.getWriterFor("image/jpeg") == null) {
            registry.register(new JPEGImageWriter());
        }
    }

    private final SVGEditorCookie context;

    public ExportAsImageAction(SVGEditorCookie context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // A cookie without a canvas, or a canvas showing no document, makes the action do nothing.
        VectorCanvas canvas = context.getVectorCanvas();
        if (canvas == null || canvas.getSVGDocument() == null) {
            return;
        }
        Frame frame = WindowManager.getDefault().getMainWindow();
        ExportAsImageWindow window = new ExportAsImageWindow(frame, true);
        window.setSVGDocument(canvas.getSVGDocument());
        Dimension2D size = canvas.getModel().getDocumentSize();
        // The export area covers the whole document in document units, from the origin to its
        // width and height.
        window.setArea(new Rectangle2D.Double(0, 0, size.getWidth(), size.getHeight()));
        window.setLocationRelativeTo(frame);
        window.setVisible(true);
    }
}
