/*
 * Represents one SVG file, plain or gzipped by its svgz extension, and keeps its parsed DOM for
 * the canvas. The document is parsed from disk on first request and can be swapped by
 * setSVGDocument. That method moves a capture listener from the old document to the new one, so
 * any DOM mutation marks the object modified. The modified flag puts the editor support's
 * SaveCookie into the cookie set or takes it out, and the node and getLookup both expose that
 * cookie set.
 */
package renmevan.sketsa.loaders;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import renmevan.sketsa.undo.DOMUndoManager;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.MIMEResolver;
import org.openide.loaders.DataNode;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.svg.SVGDocument;

/**
 * An .svg or .svgz file: holds its parsed SVG document and the SVGEditorSupport that opens,
 * saves and closes it.
 */
@MIMEResolver.ExtensionRegistration(displayName = "#LBL_SVG_LOADER", mimeType = SVGDataObject.MIME_TYPE,
        extension = {"svg", "SVG", "svgz", "SVGZ"}, position = 300)
@DataObject.Registration(mimeType = SVGDataObject.MIME_TYPE, displayName = "#LBL_SVG_LOADER", position = 300)
public class SVGDataObject extends MultiDataObject {

    // The class annotations resolve files ending in svg, SVG, svgz or SVGZ to this type, and bind
    // the type to this class.
    public static final String MIME_TYPE = "image/svg+xml";

    private final SVGEditorSupport editorSupport;
    private SVGDocument document;
    // It is registered for capture on the document, so it hears mutations of any node below it.
    // The isModified test keeps a burst of changes from reassigning the cookie each time.
    private final EventListener modifiedListener = new EventListener() {
        @Override
        public void handleEvent(Event evt) {
            if (!isModified()) {
                setModified(true);
            }
        }
    };

    public SVGDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException {
        super(pf, loader);
        editorSupport = new SVGEditorSupport(this);
        getCookieSet().add(editorSupport);
    }

    /**
     * The document of the file, parsed on first use; null when it can't be read as SVG.
     */
    public SVGDocument getSVGDocument() {
        // If load fails the field stays null, so the next call tries to parse the file again.
        if (document == null) {
            try {
                setSVGDocument(load(), false);
            } catch (IOException ex) {
                return null;
            }
        }
        return document;
    }

    /**
     * Parses the file as it is on disk; an .svgz file is gzipped.
     */
    public SVGDocument load() throws IOException {
        FileObject fo = getPrimaryFile();
        SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName());
        try (InputStream in = fo.getInputStream()) {
            // The extension test ignores case, so FILE.SVGZ is unzipped too. The file's URL
            // becomes the document URI.
            InputStream data = "svgz".equalsIgnoreCase(fo.getExt()) ? new GZIPInputStream(in) : in;
            return factory.createSVGDocument(fo.toURL().toString(), data);
        } catch (IOException ex) {
            throw ex;
        } catch (RuntimeException ex) {
            // Runtime failures of the parser leave as IOException; getSVGDocument turns that into
            // null and revert reports it.
            throw new IOException(ex.getMessage(), ex);
        }
    }

    /**
     * Takes the document that the canvas shows, and whether it differs from the file.
     */
    public void setSVGDocument(SVGDocument doc, boolean modified) {
        // When the same document is passed again, as SVGEditorSupport.open does, the listeners
        // stay where they are and only the flag is set.
        if (doc != document) {
            for (String type : DOMUndoManager.MUTATION_EVENT_TYPES) {
                if (document != null) {
                    ((EventTarget) document).removeEventListener(type, modifiedListener, true);
                }
                if (doc != null) {
                    ((EventTarget) doc).addEventListener(type, modifiedListener, true);
                }
            }
            document = doc;
        }
        setModified(modified);
    }

    @Override
    public void setModified(boolean modified) {
        super.setModified(modified);
        // The field is still null if this runs before the constructor assigns editorSupport, as
        // during the superclass constructor. Then only the base flag is set.
        if (editorSupport == null) {
            return;
        }
        if (modified) {
            getCookieSet().assign(SaveCookie.class, editorSupport.saveCookie);
        } else {
            getCookieSet().assign(SaveCookie.class);
        }
    }

    @Override
    protected Node createNodeDelegate() {
        return new DataNode(this, Children.LEAF, getLookup());
    }

    @Override
    public Lookup getLookup() {
        return getCookieSet().getLookup();
    }
}
