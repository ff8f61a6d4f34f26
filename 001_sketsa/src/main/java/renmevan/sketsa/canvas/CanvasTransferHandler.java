/*
 * Lets Swing's cut, copy and paste work on the canvas selection. Copy builds a fresh SVG document
 * whose root holds deep copies of the selected elements and turns it into text with DOMTranscoder;
 * a move then deletes the selection once the export is done. Paste parses the clipboard text as
 * SVG, imports each top-level element into the canvas document, appends it to the root element and
 * makes the pasted elements the new selection.
 */
package renmevan.sketsa.canvas;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import renmevan.sketsa.io.DOMTranscoder;
import renmevan.sketsa.util.SVGConstants;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.anim.dom.SVGDOMImplementation;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGElement;

/**
 * Cut, copy and paste of the canvas: the selected elements travel as the text of an SVG
 * document holding them.
 */
class CanvasTransferHandler extends TransferHandler {

    private final VectorCanvas canvas;

    CanvasTransferHandler(VectorCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public int getSourceActions(JComponent c) {
        // Both copy and move are offered, so cut and copy both start here.
        return COPY_OR_MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        List<SVGElement> list = canvas.getCanvasSelection().getSelectionList();
        if (list.isEmpty()) {
            // With nothing selected no transferable is made, and exportDone then sees null data.
            return null;
        }
        Document clip = SVGDOMImplementation.getDOMImplementation().createDocument(
                SVGConstants.SVG_NAMESPACE_URI, SVGConstants.SVG_SVG_TAG, null);
        for (SVGElement element : list) {
            // importNode copies each element with its subtree, so the canvas document stays
            // untouched.
            clip.getDocumentElement().appendChild(clip.importNode(element, true));
        }
        StringWriter writer = new StringWriter();
        try {
            new DOMTranscoder().transcode(new TranscoderInput(clip), new TranscoderOutput(writer));
        } catch (TranscoderException ex) {
            // A transcoding failure is raised unchecked, since this method can't throw a checked
            // exception.
            throw new IllegalStateException(ex);
        }
        return new StringSelection(writer.toString());
    }

    @Override
    protected void exportDone(JComponent source, Transferable data, int action) {
        // Only a finished move that carried data removes the selection, which makes a cut; a copy
        // leaves the selection in place.
        if (action == MOVE && data != null) {
            canvas.deleteSelection();
        }
    }

    @Override
    public boolean canImport(JComponent comp, DataFlavor[] flavors) {
        for (DataFlavor flavor : flavors) {
            // Any plain string flavor is accepted; whether the text is SVG shows only when
            // importData parses it.
            if (DataFlavor.stringFlavor.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends the elements of the SVG text on the clipboard to the document and selects them; an id
     * that the document already holds is not brought in.
     */
    @Override
    public boolean importData(JComponent comp, Transferable t) {
        SVGDocument doc = canvas.getSVGDocument();
        if (doc == null || t == null || !t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            return false;
        }
        SVGDocument clip;
        try {
            String text = (String) t.getTransferData(DataFlavor.stringFlavor);
            SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName());
            // The canvas document's URL is given as the new document's URI. Any failure to read or
            // parse the text makes the paste do nothing and return false.
            clip = factory.createSVGDocument(doc.getURL(), new StringReader(text));
        } catch (Exception ex) {
            return false;
        }
        List<SVGElement> pasted = new ArrayList<SVGElement>();
        Element root = doc.getRootElement();
        // Only elements directly under the clipboard root are taken; text and other nodes between
        // them are skipped.
        for (Node n = clip.getRootElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Node copy = doc.importNode(n, true);
                // Ids are checked before the copy is appended, so the copy's own ids don't count
                // as taken. An id shared with an earlier pasted element is dropped, because that
                // element is already in the document.
                dropTakenIds((Element) copy, doc);
                root.appendChild(copy);
                if (copy instanceof SVGElement) {
                    pasted.add((SVGElement) copy);
                }
            }
        }
        // The pasted elements replace the selection even when none came in, which empties it.
        canvas.getCanvasSelection().setSelectionList(pasted);
        canvas.refresh();
        // Returns true only when at least one SVG element came in, though other elements may still
        // have been appended.
        return !pasted.isEmpty();
    }

    /**
     * Takes from the element and the elements inside it each id that the document already holds:
     * ids are unique in a document.
     */
    private static void dropTakenIds(Element element, SVGDocument doc) {
        String id = element.getAttributeNS(null, "id");
        // An id is kept when no element in the document holds it and removed when one does, and
        // the walk goes on into the children either way.
        if (!id.isEmpty() && doc.getElementById(id) != null) {
            element.removeAttributeNS(null, "id");
        }
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                dropTakenIds((Element) n, doc);
            }
        }
    }
}
