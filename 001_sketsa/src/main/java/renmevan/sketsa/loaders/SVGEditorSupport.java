/*
 * Ties an SVGDataObject to one canvas window and carries out its open, close, save, save as and
 * revert. open gets the document through the data object and watches the window registry, so that
 * closed runs once the window goes away. close asks about unsaved changes before shutting that
 * window. Saving writes UTF-8, gzipped for an svgz extension, and clears the data object's
 * modified flag. Revert and close events go to the listeners of one registry that every instance
 * shares.
 */
package renmevan.sketsa.loaders;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import javax.swing.JFileChooser;
import javax.swing.event.EventListenerList;

import renmevan.sketsa.canvas.VectorCanvas;
import renmevan.sketsa.cookies.RevertCookie;
import renmevan.sketsa.cookies.SVGEditorCookie;
import renmevan.sketsa.cookies.SaveAsCookie;
import renmevan.sketsa.io.SVGFileFilter;
import renmevan.sketsa.io.SVGWriter;
import renmevan.sketsa.loaders.event.SVGEditorSupportEvent;
import renmevan.sketsa.loaders.event.SVGEditorSupportListener;
import renmevan.sketsa.util.IOUtilities;
import renmevan.sketsa.windows.canvas.CanvasTopComponent;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.UndoRedo;
import org.openide.cookies.CloseCookie;
import org.openide.cookies.OpenCookie;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.svg.SVGDocument;

/**
 * Opens an SVGDataObject in a canvas window and saves, reverts and closes it.
 */
public class SVGEditorSupport implements OpenCookie, CloseCookie, SVGEditorCookie, SaveAsCookie, RevertCookie {

    /**
     * It is static, so a listener added once hears the events of every SVG file's editor support.
     */
    private static final ListenerRegistry listenerRegistry = new ListenerRegistry();

    private final SVGDataObject data;
    /** In the data object's cookies while the document differs from the file. */
    final SaveCookie saveCookie = new SaveCookie() {
        @Override
        public void save() throws IOException {
            SVGEditorSupport.this.save();
        }

        @Override
        public String toString() {
            return data.getPrimaryFile().getNameExt();
        }
    };
    private CanvasTopComponent topComponent;
    private boolean closing;

    public SVGEditorSupport(SVGDataObject data) {
        this.data = data;
    }

    public static ListenerRegistry getListenerRegistry() {
        return listenerRegistry;
    }

    @Override
    public void open() {
        if (isOpened()) {
            topComponent.requestActive();
            return;
        }
        SVGDocument doc = data.getSVGDocument();
        // A file that won't parse gets an error dialog naming it, and no window.
        if (doc == null) {
            String msg = NbBundle.getMessage(SVGEditorSupport.class, "MSG_NotSVG", data.getPrimaryFile().getNameExt());
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE));
            return;
        }
        // The flag is read before the window is given the data object; the call below restores
        // this earlier value.
        boolean modified = data.isModified();
        final CanvasTopComponent tc = new CanvasTopComponent();
        tc.setSVGDataObject(data);
        // showing the document is not a change of it
        data.setSVGDocument(doc, modified);
        tc.setDisplayName(data.getPrimaryFile().getNameExt());
        tc.setToolTipText(FileUtil.getFileDisplayName(data.getPrimaryFile()));
        topComponent = tc;
        // The listener tests the final local tc, not the field, and removes itself at once, so it
        // acts once and only for this window.
        WindowManager.getDefault().getRegistry().addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (TopComponent.Registry.PROP_TC_CLOSED.equals(evt.getPropertyName()) && evt.getNewValue() == tc) {
                    WindowManager.getDefault().getRegistry().removePropertyChangeListener(this);
                    closed(tc);
                }
            }
        });
        tc.open();
        tc.requestActive();
    }

    private void closed(CanvasTopComponent tc) {
        // The field is cleared only while it still refers to this window.
        if (topComponent == tc) {
            topComponent = null;
        }
        // Passing a null document also detaches the mutation listener from the old document and
        // removes the SaveCookie.
        if (data.isModified()) {
            // the changes were discarded: the next open reads the file again
            data.setSVGDocument(null, false);
        }
        listenerRegistry.fireDocumentClosed(new SVGEditorSupportEvent(this, tc));
    }

    /**
     * Asks what to do with unsaved changes, then closes the window. Called back from the
     * window's canClose, it lets the close go on.
     */
    @Override
    public boolean close() {
        if (closing) {
            return true;
        }
        // Save is the default button. Any answer other than Save or Discard, such as Cancel or
        // closing the dialog, keeps the window open.
        if (data.isModified()) {
            String msg = NbBundle.getMessage(SVGEditorSupport.class, "MSG_SaveChanges", data.getPrimaryFile().getNameExt());
            String save = NbBundle.getMessage(SVGEditorSupport.class, "CTL_Save");
            String discard = NbBundle.getMessage(SVGEditorSupport.class, "CTL_Discard");
            NotifyDescriptor nd = new NotifyDescriptor(msg, NbBundle.getMessage(SVGEditorSupport.class, "CTL_Question"),
                    NotifyDescriptor.YES_NO_CANCEL_OPTION, NotifyDescriptor.QUESTION_MESSAGE,
                    new Object[]{save, discard, NotifyDescriptor.CANCEL_OPTION}, save);
            Object answer = DialogDisplayer.getDefault().notify(nd);
            if (save.equals(answer)) {
                try {
                    save();
                } catch (IOException ex) {
                    // A failed save shows the exception's message and cancels the close, so the
                    // changes stay in memory.
                    notifyError(ex);
                    return false;
                }
            } else if (!discard.equals(answer)) {
                return false;
            }
        }
        if (topComponent == null || !topComponent.isOpened()) {
            return true;
        }
        // While closing is set, a nested call returns true at once, so the question is not asked
        // twice. The finally clears the flag even if close throws.
        closing = true;
        try {
            return topComponent.close();
        } finally {
            closing = false;
        }
    }

    /**
     * Writes the document to its file with the code format options; .svgz is gzipped.
     */
    public void save() throws IOException {
        // With no parsed document nothing is written and the flag stays as it was.
        SVGDocument doc = data.getSVGDocument();
        if (doc == null) {
            return;
        }
        FileObject fo = data.getPrimaryFile();
        try (OutputStream out = fo.getOutputStream()) {
            write(doc, out, "svgz".equalsIgnoreCase(fo.getExt()));
        }
        // This is reached only when writing and closing the stream both succeed, so a failed save
        // leaves the object modified.
        data.setModified(false);
    }

    private static void write(SVGDocument doc, OutputStream out, boolean gzip) throws IOException {
        OutputStream target = gzip ? new GZIPOutputStream(out) : out;
        Writer writer = new OutputStreamWriter(target, StandardCharsets.UTF_8);
        SVGWriter.write(doc, writer);
        // The writer is flushed and the gzip stream finished but neither is closed, so the
        // caller's try closes the underlying stream once. finish writes the gzip trailer that
        // flush alone leaves out.
        writer.flush();
        if (gzip) {
            ((GZIPOutputStream) target).finish();
        }
    }

    @Override
    public void saveAs() throws IOException {
        JFileChooser chooser = IOUtilities.getFileChooser();
        chooser.setFileFilter(new SVGFileFilter());
        if (chooser.showSaveDialog(WindowManager.getDefault().getMainWindow()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        // A name without an extension gets .svg, so drawing becomes drawing.svg while drawing.svgz
        // keeps its gzip.
        if (IOUtilities.getExtension(file) == null) {
            file = new File(file.getPath() + ".svg");
        }
        IOUtilities.setUserDir(file);
        saveAs(file.getPath(), true);
    }

    @Override
    public void saveAs(String targetFilePath, boolean openMode) throws IOException {
        SVGDocument doc = data.getSVGDocument();
        if (doc == null) {
            return;
        }
        // The file is written through java.io, so a file not yet known to the filesystems can be
        // created. This data object stays bound to its own file and keeps its modified flag.
        File file = FileUtil.normalizeFile(new File(targetFilePath));
        try (OutputStream out = new FileOutputStream(file)) {
            write(doc, out, "svgz".equalsIgnoreCase(IOUtilities.getExtension(file)));
        }
        // toFileObject gives null for a file outside the known filesystems, and then nothing is
        // refreshed or opened. refresh makes the new contents visible.
        FileObject fo = FileUtil.toFileObject(file);
        if (fo != null) {
            fo.refresh();
        }
        if (openMode && fo != null) {
            // The open goes through the DataObject found for the written file, so it opens in that
            // object's window, not this one.
            OpenCookie open = DataObject.find(fo).getLookup().lookup(OpenCookie.class);
            if (open != null) {
                open.open();
            }
        }
    }

    /**
     * Reads the file again into its canvas.
     */
    @Override
    public void revert() {
        SVGDocument doc;
        try {
            // A file that can't be read or parsed only shows a message; the canvas and the
            // document are left as they were.
            doc = data.load();
        } catch (IOException ex) {
            notifyError(ex);
            return;
        }
        // The canvas gets the new document only if a window is open, but the data object takes it
        // either way, with the flag cleared.
        if (isOpened()) {
            topComponent.getVectorCanvas().setSVGDocument(doc);
        }
        data.setSVGDocument(doc, false);
        listenerRegistry.fireDocumentReverted(new SVGEditorSupportEvent(this, topComponent));
    }

    private static void notifyError(Exception ex) {
        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.getMessage(), NotifyDescriptor.ERROR_MESSAGE));
    }

    @Override
    public VectorCanvas getVectorCanvas() {
        return topComponent == null ? null : topComponent.getVectorCanvas();
    }

    @Override
    @Deprecated
    public CanvasTopComponent getVectorCanvasTopComponent() {
        return getCanvasTopComponent();
    }

    @Override
    public CanvasTopComponent getCanvasTopComponent() {
        return topComponent;
    }

    @Override
    public UndoRedo getUndoRedo() {
        // While no window exists, UndoRedo.NONE takes the place of the window's history, so
        // callers need no null test.
        return topComponent == null ? UndoRedo.NONE : topComponent.getUndoRedo();
    }

    @Override
    public boolean isOpened() {
        // Both tests are needed: the field is set before tc.open() and is cleared only when the
        // registry reports the close.
        return topComponent != null && topComponent.isOpened();
    }

    @Override
    public SVGDataObject getSVGDataObject() {
        return data;
    }

    /**
     * The listeners of all editor supports.
     */
    public static class ListenerRegistry {
        /**
         * Listeners are kept under their interface type. The fire methods are package-private, so
         * only classes of this package send events.
         */
        private final EventListenerList listeners = new EventListenerList();

        public void addListener(SVGEditorSupportListener l) {
            listeners.add(SVGEditorSupportListener.class, l);
        }

        public void removeListener(SVGEditorSupportListener l) {
            listeners.remove(SVGEditorSupportListener.class, l);
        }

        void fireDocumentReverted(SVGEditorSupportEvent evt) {
            for (SVGEditorSupportListener l : listeners.getListeners(SVGEditorSupportListener.class)) {
                l.documentReverted(evt);
            }
        }

        void fireDocumentClosed(SVGEditorSupportEvent evt) {
            for (SVGEditorSupportListener l : listeners.getListeners(SVGEditorSupportListener.class)) {
                l.documentClosed(evt);
            }
        }
    }
}
