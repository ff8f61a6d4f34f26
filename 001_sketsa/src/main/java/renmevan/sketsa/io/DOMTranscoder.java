/*
 * Writes a DOM document as XML text. The whole output is built in a StringBuilder and then written
 * to the output's Writer in one call. transcode reads the hints into fields, writes the optional
 * declaration and doctype, and then passes each top-level node through writeNode and writeElement,
 * which recurse into children. Line-width checks and NodeRange offsets all read that shared
 * buffer, so the recorded offsets are character positions in the final text. The root element also
 * gets the namespace declarations that the document uses but the root does not specify.
 */
package renmevan.sketsa.io;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import renmevan.sketsa.util.XMLConstants;

import org.apache.batik.transcoder.AbstractTranscoder;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.TranscodingHints;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

/**
 * A transcoder that writes a DOM document as XML text. With KEY_FORMAT the elements are
 * indented by KEY_TABULATION_WIDTH spaces a level and the attributes of a start tag are broken
 * onto new lines near KEY_DOCUMENT_WIDTH; text is written as it is. Lines end with KEY_NEWLINE.
 */
public class DOMTranscoder extends AbstractTranscoder {

    public static final TranscodingHints.Key KEY_XML_DECLARATION = new Key(String.class);
    public static final TranscodingHints.Key KEY_PUBLIC_ID = new Key(String.class);
    public static final TranscodingHints.Key KEY_SYSTEM_ID = new Key(String.class);
    public static final TranscodingHints.Key KEY_FORMAT = new Key(Boolean.class);
    public static final TranscodingHints.Key KEY_TABULATION_WIDTH = new Key(Integer.class);
    public static final TranscodingHints.Key KEY_DOCUMENT_WIDTH = new Key(Integer.class);
    public static final TranscodingHints.Key KEY_NEWLINE = new Key(NewlineValue.class);

    public static final NewlineValue VALUE_NEWLINE_CR = new NewlineValue("\r");
    public static final NewlineValue VALUE_NEWLINE_LF = new NewlineValue("\n");
    public static final NewlineValue VALUE_NEWLINE_CR_LF = new NewlineValue("\r\n");

    private NodeRange nodeRange;
    private StringBuilder out;
    private boolean format;
    private int tabWidth;
    private int documentWidth;
    private String newline;

    /** A hint key that takes values of one class, or null. */
    private static class Key extends TranscodingHints.Key {
        private final Class<?> type;

        Key(Class<?> type) {
            this.type = type;
        }

        @Override
        public boolean isCompatibleValue(Object v) {
            // A null value fits every key, as it does for an absent hint.
            return v == null || type.isInstance(v);
        }
    }

    /** A line break. */
    public static class NewlineValue {
        private final String value;

        public NewlineValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Records where the range's node starts and ends in the output; null records nothing.
     */
    public void setNodeRange(NodeRange nodeRange) {
        // The range stays set across calls to transcode until it is replaced.
        this.nodeRange = nodeRange;
    }

    @Override
    public void transcode(TranscoderInput input, TranscoderOutput output) throws TranscoderException {
        Document doc = input.getDocument();
        Writer writer = output.getWriter();
        // Only a DOM input and a Writer output are handled; a byte stream output has no Writer and
        // fails here.
        if (doc == null || writer == null) {
            throw new TranscoderException("DOMTranscoder needs a document input and a writer output");
        }
        TranscodingHints hints = getTranscodingHints();
        // Any value other than Boolean.TRUE, null included, turns formatting off.
        format = Boolean.TRUE.equals(hints.get(KEY_FORMAT));
        // Defaults: 4 spaces per level and a width of 80 columns.
        tabWidth = hints.get(KEY_TABULATION_WIDTH) == null ? 4 : (Integer) hints.get(KEY_TABULATION_WIDTH);
        documentWidth = hints.get(KEY_DOCUMENT_WIDTH) == null ? 80 : (Integer) hints.get(KEY_DOCUMENT_WIDTH);
        NewlineValue nl = (NewlineValue) hints.get(KEY_NEWLINE);
        newline = nl == null ? VALUE_NEWLINE_LF.getValue() : nl.getValue();
        out = new StringBuilder();

        // The declaration is written exactly as given, with no check of its form.
        String declaration = (String) hints.get(KEY_XML_DECLARATION);
        if (declaration != null) {
            out.append(declaration).append(newline);
        }
        String publicId = (String) hints.get(KEY_PUBLIC_ID);
        String systemId = (String) hints.get(KEY_SYSTEM_ID);
        // Ids given as hints win; a DocumentType node in the document fills only the ones that are
        // missing.
        for (Node n = doc.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof DocumentType) {
                publicId = publicId == null ? ((DocumentType) n).getPublicId() : publicId;
                systemId = systemId == null ? ((DocumentType) n).getSystemId() : systemId;
            }
        }
        // A doctype is written only when a system id is known: public P and system S give
        // <!DOCTYPE svg PUBLIC "P" "S">, system S alone gives SYSTEM "S", and a public id alone
        // writes nothing.
        if (systemId != null) {
            out.append("<!DOCTYPE ").append(doc.getDocumentElement().getNodeName());
            out.append(publicId != null ? " PUBLIC \"" + publicId + "\"" : " SYSTEM").append(" \"")
                    .append(systemId).append("\">").append(newline);
        }
        for (Node n = doc.getFirstChild(); n != null; n = n.getNextSibling()) {
            // The document's own DocumentType node is skipped because the doctype was written
            // above; each other top-level node is followed by a newline.
            if (!(n instanceof DocumentType)) {
                writeNode(n, 0);
                out.append(newline);
            }
        }
        try {
            // Nothing reaches the writer until the whole document is built; an IOException is
            // wrapped in a TranscoderException.
            writer.write(out.toString());
            writer.flush();
        } catch (IOException ex) {
            throw new TranscoderException(ex);
        }
    }

    private void indent(int depth) {
        if (format) {
            // Depth 2 with width 4 gives 8 spaces; without formatting nothing is added.
            for (int i = 0; i < depth * tabWidth; i++) {
                out.append(' ');
            }
        }
    }

    private int column() {
        int i = out.lastIndexOf(newline);
        // Counts the characters after the last newline: in "ab\n  <c" the newline is at 2 and the
        // length is 7, so the column is 4. The newline's own length is subtracted, so CR LF works
        // too.
        return i < 0 ? out.length() : out.length() - i - newline.length();
    }

    private void writeNode(Node node, int depth) {
        if (nodeRange != null && nodeRange.getNode() == node) {
            // The start is taken before the node's markup and the end after it, so the range
            // covers the whole node with its children; in pretty layout the leading indent falls
            // outside it.
            nodeRange.setStartIndex(out.length());
        }
        switch (node.getNodeType()) {
            case Node.ELEMENT_NODE:
                writeElement((Element) node, depth);
                break;
            case Node.TEXT_NODE:
                out.append(escape(node.getNodeValue(), false));
                break;
            case Node.CDATA_SECTION_NODE:
                out.append("<![CDATA[").append(node.getNodeValue()).append("]]>");
                break;
            case Node.COMMENT_NODE:
                out.append("<!--").append(node.getNodeValue()).append("-->");
                break;
            case Node.PROCESSING_INSTRUCTION_NODE:
                ProcessingInstruction pi = (ProcessingInstruction) node;
                out.append("<?").append(pi.getTarget()).append(' ').append(pi.getData()).append("?>");
                break;
            case Node.ENTITY_REFERENCE_NODE:
                out.append('&').append(node.getNodeName()).append(';');
                break;
            // Other node types write nothing.
            default:
                break;
        }
        if (nodeRange != null && nodeRange.getNode() == node) {
            nodeRange.setEndIndex(out.length());
        }
    }

    private void writeElement(Element element, int depth) {
        out.append('<').append(element.getNodeName());
        // Insertion order is kept, so the added namespace declarations come first, followed by the
        // element's own attributes in map order.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        // Only the root element gets the missing namespace declarations.
        if (element == element.getOwnerDocument().getDocumentElement()) {
            attributes.putAll(undeclaredNamespaces(element));
        }
        NamedNodeMap map = element.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Attr attr = (Attr) map.item(i);
            if (attr.getSpecified()) {
                // a default from the DTD is not written
                attributes.put(attr.getName(), attr.getValue());
            }
        }
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            String text = e.getKey() + "=\"" + escape(e.getValue(), true) + "\"";
            // Breaks before an attribute that would pass documentWidth, the 1 counting the space,
            // but only once the line holds more than the indent and <name. For example, at depth 1
            // with width 4 and element rect the tag line starts at column 9, so the first
            // attribute always stays on it. Wrapped attributes are indented one level deeper than
            // the element.
            if (format && column() + 1 + text.length() > documentWidth && column() > depth * tabWidth + element.getNodeName().length() + 1) {
                out.append(newline);
                indent(depth + 1);
            } else {
                out.append(' ');
            }
            out.append(text);
        }
        // An element with any child, even an empty text node, gets a start and an end tag.
        if (element.getFirstChild() == null) {
            out.append("/>");
            return;
        }
        out.append('>');
        // Pretty layout applies only when the element has no non-blank text and no CDATA, so mixed
        // content is written inline and its text is left as it is.
        boolean pretty = format && !hasText(element);
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (pretty) {
                if (n.getNodeType() == Node.TEXT_NODE) {
                    // Blank text is replaced by a newline and indent; comments and processing
                    // instructions each get their own line.
                    continue; // white space only
                }
                out.append(newline);
                indent(depth + 1);
            }
            writeNode(n, depth + 1);
        }
        if (pretty) {
            // The end tag goes on its own line at the element's depth.
            out.append(newline);
            indent(depth);
        }
        out.append("</").append(element.getNodeName()).append('>');
    }

    private static boolean hasText(Element element) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Text counts only if something other than white space is left after trimming; any
            // CDATA section counts.
            if ((n.getNodeType() == Node.TEXT_NODE && !n.getNodeValue().trim().isEmpty())
                    || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                return true;
            }
        }
        return false;
    }

    /**
     * The namespace declarations that the elements and attributes of the document use and that
     * the root element does not make.
     */
    private static Map<String, String> undeclaredNamespaces(Element root) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        collectNamespaces(root, root, result);
        return result;
    }

    private static void collectNamespaces(Element root, Node node, Map<String, String> result) {
        // Only elements are walked, starting with the root itself, so the whole element tree is
        // visited.
        if (node instanceof Element) {
            addNamespace(root, node, result);
            NamedNodeMap map = node.getAttributes();
            for (int i = 0; i < map.getLength(); i++) {
                // Attributes with no namespace need no declaration and are skipped.
                if (map.item(i).getNamespaceURI() != null) {
                    addNamespace(root, map.item(i), result);
                }
            }
            for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
                collectNamespaces(root, n, result);
            }
        }
    }

    private static void addNamespace(Element root, Node node, Map<String, String> result) {
        String uri = node.getNamespaceURI();
        String prefix = node.getPrefix();
        // The xmlns namespace and the xml prefix are never declared.
        if (uri == null || XMLConstants.XMLNS_NAMESPACE_URI.equals(uri) || "xml".equals(prefix)) {
            return;
        }
        // An unprefixed name with a namespace needs a default declaration; an element svg:rect in
        // namespace U gives the key xmlns:svg with value U.
        String name = prefix == null ? "xmlns" : "xmlns:" + prefix;
        Attr declared = root.getAttributeNode(name);
        // A declaration that comes only as a DTD default does not count, because writeElement does
        // not write attributes that were not specified.
        if (declared == null || !declared.getSpecified()) {
            result.put(name, uri);
        }
    }

    /**
     * In attributes, quotes, line breaks and tabs become references so they survive
     * attribute-value normalization; in text only &, < and > change. For example, the attribute
     * value a<"b" becomes a&lt;&quot;b&quot;.
     */
    private static String escape(String text, boolean attribute) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append(attribute ? "&quot;" : "\""); break;
                case '\n': sb.append(attribute ? "&#10;" : "\n"); break;
                case '\r': sb.append(attribute ? "&#13;" : "\r"); break;
                case '\t': sb.append(attribute ? "&#9;" : "\t"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
