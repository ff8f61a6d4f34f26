package renmevan.sketsa.util;

import java.util.ArrayList;
import java.util.List;

import renmevan.sketsa.options.CodeFormatOptions;

import org.apache.batik.anim.dom.SVGDOMImplementation;
import org.apache.batik.anim.dom.SVGOMDocument;
import org.apache.batik.dom.util.XMLSupport;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.css.CSSStyleDeclaration;
import org.w3c.dom.svg.SVGStylable;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.NodeIterator;

/**
 * A utility class for performing DOM operation
 */
public class DOMUtilities {

    /**
     * DOMUtilities constructor is made private to restrict
     * instantiation
     */
    private DOMUtilities() {
        // Thrown even for reflective calls, so no instance can ever exist.
        throw new Error("DOMUtilities is a utility class for static methods");
    }

    /**
     * Remove white-space-only nodes from the given document
     * @param doc the {@link org.w3c.dom.Document} to normalize
     */
    public static void normalizeDocument(Document doc) {
        // Nodes are collected first and removed after the walk, because removing during iteration
        // would disturb the iterator.
        List<Node> list = new ArrayList<Node>();
        DocumentTraversal traversal = (DocumentTraversal) doc;

        NodeIterator iter = traversal.createNodeIterator(doc,
            NodeFilter.SHOW_TEXT, null, false);

        Node node = iter.nextNode();
        if (node != null) {
            // The first text node in document order is always kept, even if it holds only white
            // space.
            node = iter.nextNode(); // skip the first text node
        }
        while (node != null) {
            // white space in preserve content is significant
            boolean preserve = XMLSupport.getXMLSpace((Element)node.getParentNode()).equals("preserve");
            if (!preserve) {
                // Trimming removes every character up to a space, so a node made only of such
                // characters counts as empty.
                String value = node.getNodeValue().trim();
                if (value.length() == 0) {
                    list.add(node);
                }
            }

            node = iter.nextNode();
        }

        // remove the collected node from the document
        for (int i = 0; i < list.size(); i++) {
            node = list.get(i);
            Node parent = node.getParentNode();
            parent.removeChild(node);
        }
    }

    /**
     * Update style/property.
     * Note: the property is always removed from the other of styling and attribute
     */
    public static void updateProperty(SVGStylable stylable, String ns, String name, String value) {
        // The global option decides which of the two places the value goes; the other place is
        // always cleared so the value never lives in both.
        boolean stylingCSS = CodeFormatOptions.getInstance().isStylingCSS();

        CSSStyleDeclaration cssStyle = stylable.getStyle();
        if (stylingCSS) { // styling using CSS?
            if (value == null) {
                cssStyle.removeProperty(name);
                // An empty style attribute is dropped so the element serializes without style="".
                if (cssStyle.getLength() == 0) {
                    ((Element)stylable).removeAttribute("style");
                }
            } else {
                // escape the double quotes into single quote

                StringBuilder sb = new StringBuilder();
                // Double quotes are turned into single quotes, so a value like url("a") is stored
                // as url('a').
                for (int i = 0; i < value.length(); i++) {
                    char c = value.charAt(i);
                    if (c == '"') {
                        sb.append("'");
                    } else {
                        sb.append(c);
                    }
                }

                String pv = sb.toString();
                // The empty priority string means the property is set without !important.
                cssStyle.setProperty(name, pv, "");
            }
            // make sure the attribute also removed
            ((Element)stylable).removeAttribute(name);
        } else { // styling using attribute
            Element element = (Element)stylable;
            if (value == null) {
                // Removing and setting use the given namespace here, while the CSS branch removes
                // the attribute without a namespace.
                element.removeAttributeNS(ns, name);
            } else {
                element.setAttributeNS(ns, name, value);
            }
            // make sure the style property also removed
            cssStyle.removeProperty(name);
            if (cssStyle.getLength() == 0) {
                ((Element)stylable).removeAttribute("style");
            }
        }
    }

    /**
     * Perform the deep clone of the svg document
     * @param srcDoc the source svg document
     * @return the cloned {@link org.w3c.dom.Document}
     * @deprecated use DOMUtilities#deepCloneDocument instead
     */
    @Deprecated
    public static Document copyDocument(Document srcDoc) {
        return deepCloneDocument(srcDoc);
    }

    public static Document deepCloneDocument(Document doc) {
        DOMImplementation impl = SVGDOMImplementation.getDOMImplementation();
        // The copy is built with the SVG DOM implementation, so the result is an SVG document
        // whatever the source was.
        Document copy = org.apache.batik.dom.util.DOMUtilities.deepCloneDocument(doc, impl);
        if (doc instanceof SVGOMDocument) {
            SVGOMDocument omDoc = (SVGOMDocument)doc;
            // The document URI is carried over so relative references in the copy still resolve
            // against the same base.
            String uri = omDoc.getDocumentURI();
            if (uri != null) {
                ((SVGOMDocument)copy).setDocumentURI(uri);
            }
        }
        return copy;
    }
}
