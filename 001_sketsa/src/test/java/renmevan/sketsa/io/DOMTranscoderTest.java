/*
 * Writes SVG documents through DOMTranscoder with formatting hints and checks the text it
 * produces, then parses that text back to confirm nothing is lost. The write helper passes the XML
 * declaration, the DOCTYPE public and system ids, formatting, tabulation, line width and newline
 * as transcoding hints, plus an optional NodeRange that the transcoder fills with where a node
 * lands in the output. The last test covers the filter that picks SVG files.
 */
package renmevan.sketsa.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;

import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.TranscodingHints;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

import renmevan.sketsa.TestSupport;

public class DOMTranscoderTest {

    private static String write(SVGDocument doc, int tab, int width, DOMTranscoder.NewlineValue newline, NodeRange range)
            throws Exception {
        TranscodingHints hints = new TranscodingHints();
        hints.put(DOMTranscoder.KEY_XML_DECLARATION, "<?xml version=\"1.0\"?>");
        hints.put(DOMTranscoder.KEY_PUBLIC_ID, "-//W3C//DTD SVG 1.1//EN");
        hints.put(DOMTranscoder.KEY_SYSTEM_ID, "http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd");
        hints.put(DOMTranscoder.KEY_FORMAT, Boolean.TRUE);
        hints.put(DOMTranscoder.KEY_TABULATION_WIDTH, tab);
        hints.put(DOMTranscoder.KEY_DOCUMENT_WIDTH, width);
        hints.put(DOMTranscoder.KEY_NEWLINE, newline);
        DOMTranscoder transcoder = new DOMTranscoder();
        transcoder.setTranscodingHints(hints);
        transcoder.setNodeRange(range);
        StringWriter out = new StringWriter();
        transcoder.transcode(new TranscoderInput(doc), new TranscoderOutput(out));
        return out.toString();
    }

    @Test
    public void writesIndentedBrokenLinesWithTheChosenNewlineAndParsesBack() throws Exception {
        SVGDocument doc = TestSupport.parse("<svg xmlns='http://www.w3.org/2000/svg' width='10' height='10'>"
                + "<g><rect id='r' x='1' y='2' width='3' height='4' fill='red'/></g><text id='t'>a &lt; b</text></svg>");
        // Tab width 3, a 40-character line and CR LF endings, with no node range.
        String text = write(doc, 3, 40, DOMTranscoder.VALUE_NEWLINE_CR_LF, null);

        assertTrue(text, text.startsWith("<?xml version=\"1.0\"?>\r\n<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\""));
        // Once every CR LF pair is removed, no bare LF may remain.
        assertFalse(text.replace("\r\n", "").contains("\n"));
        // Nesting indents by the tab width: the g under the root at 3 spaces, the rect under the g
        // at 6.
        assertTrue(text, text.contains("\r\n   <g>\r\n      <rect "));
        for (String line : text.split("\r\n")) {
            // a line only passes the width where one attribute alone is longer
            assertTrue(line, line.length() <= 40 || !line.trim().contains("\" ") || line.startsWith("<!DOCTYPE"));
        }
        // The less-than sign in text stays escaped, and the short text content stays on its
        // element's line.
        assertTrue(text.contains("<text id=\"t\">a &lt; b</text>"));

        SVGDocument back = TestSupport.parse(text);
        Element rect = back.getElementById("r");
        assertEquals("4", rect.getAttribute("height"));
        assertEquals("red", rect.getAttribute("fill"));
        assertEquals("a < b", back.getElementById("t").getTextContent());
    }

    @Test
    public void nodeRangeHoldsTheNodesText() throws Exception {
        SVGDocument doc = TestSupport.parse(TestSupport.SHAPES);
        NodeRange range = new NodeRange(doc.getElementById("c"));
        String text = write(doc, 2, 200, DOMTranscoder.VALUE_NEWLINE_LF, range);
        // The range's start and end are offsets into the written text, so the substring is exactly
        // the circle's markup, written as an empty element.
        String node = text.substring((int) range.getStartIndex(), (int) range.getEndIndex());
        assertTrue(node, node.startsWith("<circle ") && node.endsWith("/>"));
        assertTrue(node.contains("id=\"c\""));
    }

    @Test
    public void filterTakesSvgFilesInAnyCaseAndFolders() {
        SVGFileFilter filter = new SVGFileFilter();
        assertTrue(filter.accept(new File("a.SVG")));
        assertTrue(filter.accept(new File("a.svgz")));
        assertFalse(filter.accept(new File("a.png")));
        // A name that is only svg, with no dot before it, is not taken as an SVG file.
        assertFalse(filter.accept(new File("svg")));
        // The temporary directory is a folder, and folders pass.
        assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
        assertEquals("SVG Files", filter.getDescription());
    }
}
