/*
 * Fixtures shared by the tests: a small SVG document of five shapes, a Batik parser for SVG
 * strings, a canvas already showing that document, and a DialogDisplayer that records messages
 * instead of showing dialogs. The recorder's fields are static, so their state carries from one
 * test to the next.
 */
package renmevan.sketsa;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.w3c.dom.svg.SVGDocument;

import renmevan.sketsa.canvas.VectorCanvas;

/** What the tests share. */
public final class TestSupport {

    /**
     * Each shape has an id the tests look up (r, c, p, pg, pl) and the document is 400 by 300, so
     * zoom and click tests can reckon positions from these coordinates.
     */
    public static final String SHAPES = "<svg xmlns='http://www.w3.org/2000/svg' width='400' height='300'>"
            + "<rect id='r' x='20' y='20' width='120' height='80' fill='red'/>"
            + "<circle id='c' cx='250' cy='70' r='50' fill='blue'/>"
            + "<path id='p' d='M 20 200 L 120 150 L 200 250 Z' fill='none' stroke='green'/>"
            + "<polygon id='pg' points='250,150 350,150 300,250' fill='yellow'/>"
            + "<polyline id='pl' points='20,280 100,260 180,290' fill='none' stroke='black'/>"
            + "</svg>";

    private TestSupport() {
    }

    public static SVGDocument parse(String svg) throws Exception {
        SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName());
        // The content comes from the reader; the file URI only serves as the document's URI.
        return factory.createSVGDocument("file:/test.svg", new StringReader(svg));
    }

    /** A canvas showing the shapes document. */
    public static VectorCanvas canvas() throws Exception {
        VectorCanvas canvas = new VectorCanvas(null);
        canvas.setSVGDocument(parse(SHAPES));
        return canvas;
    }

    /** Takes the dialogs of the tests instead of showing them; found through META-INF/services. */
    public static class RecordingDialogDisplayer extends DialogDisplayer {
        public static final List<Object> messages = new ArrayList<Object>();
        public static Object answer = NotifyDescriptor.OK_OPTION;

        @Override
        public Object notify(NotifyDescriptor descriptor) {
            messages.add(descriptor.getMessage());
            return answer;
        }

        @Override
        public java.awt.Dialog createDialog(DialogDescriptor descriptor) {
            // A test that opens a full dialog fails with this exception.
            throw new UnsupportedOperationException();
        }
    }
}
