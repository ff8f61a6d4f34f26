/*
 * Builds and holds the graphics tree that Batik makes from an SVG document, and answers lookups
 * against it: the graphics node of an element, the document size and the element hit at a view
 * point. VectorCanvas calls build whenever its document changes and calls paint on each repaint.
 * build disposes the former bridge context first, so at most one context lives per model. While no
 * document is built, every query gives null or an empty size and paint draws nothing.
 */
package renmevan.sketsa.canvas;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import renmevan.sketsa.options.GeneralOptions;
import renmevan.sketsa.util.SVGNodeFilter;

import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.DocumentLoader;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.gvt.GraphicsNode;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGElement;

/**
 * The Batik GVT tree of the canvas' document, built through a dynamic bridge context so that
 * changes to the DOM show in the tree.
 */
public class CanvasModel {

    /**
     * Used only for its isGraphicsElement test when hits are mapped to elements.
     */
    private static final SVGNodeFilter FILTER = new SVGNodeFilter() {
        @Override
        public short acceptNode(Node n) {
            return isGraphicsElement(n) ? FILTER_ACCEPT : FILTER_SKIP;
        }
    };

    private BridgeContext bridgeContext;
    private GraphicsNode root;

    void build(SVGDocument doc) {
        if (bridgeContext != null) {
            bridgeContext.dispose();
        }
        bridgeContext = null;
        root = null;
        if (doc == null) {
            return;
        }
        // Batik asks the user agent for a viewport size. This one gives the default SVG width and
        // height from the general options, cut to whole pixels, and it logs errors at INFO level
        // instead of showing them.
        UserAgentAdapter userAgent = new UserAgentAdapter() {
            @Override
            public Dimension2D getViewportSize() {
                GeneralOptions opts = GeneralOptions.getInstance();
                return new java.awt.Dimension((int) opts.getDefaultSVGWidth(), (int) opts.getDefaultSVGHeight());
            }

            @Override
            public void displayError(Exception ex) {
                java.util.logging.Logger.getLogger(CanvasModel.class.getName()).log(
                        java.util.logging.Level.INFO, ex.getMessage());
            }
        };
        bridgeContext = new BridgeContext(userAgent, new DocumentLoader(userAgent));
        // The dynamic state must be set before the build, because the builder reads it while it
        // creates the tree.
        bridgeContext.setDynamicState(BridgeContext.DYNAMIC);
        root = new GVTBuilder().build(bridgeContext, doc);
    }

    /**
     * The GVT node drawn for the element, or null.
     */
    public GraphicsNode getGraphicsNode(Element element) {
        if (bridgeContext == null || element == null) {
            return null;
        }
        return bridgeContext.getGraphicsNode(element);
    }

    public Dimension2D getDocumentSize() {
        // An empty 0 by 0 dimension stands for no document.
        return bridgeContext == null ? new java.awt.Dimension() : bridgeContext.getDocumentSize();
    }

    void paint(Graphics2D g) {
        if (root != null) {
            root.paint(g);
        }
    }

    /**
     * The topmost graphics element under a view point of the canvas, or null.
     *
     * @param transform the canvas' view transform
     */
    public SVGElement getElementAt(AffineTransform transform, double x, double y) {
        if (root == null) {
            return null;
        }
        Point2D p;
        try {
            // The view point is mapped back to document coordinates. A transform that can't be
            // inverted, as at zoom 0, gives no element.
            p = transform.inverseTransform(new Point2D.Double(x, y), null);
        } catch (NoninvertibleTransformException ex) {
            return null;
        }
        // The hit node may map to no element, so the walk climbs node parents until one does.
        GraphicsNode node = root.nodeHitAt(p);
        while (node != null) {
            Element element = bridgeContext.getElement(node);
            if (element != null) {
                // a shape inside a use or text is picked as the use or text
                for (Node n = element; n != null; n = n.getParentNode()) {
                    if (FILTER.isGraphicsElement(n)) {
                        element = (Element) n;
                    }
                }
                // Fails only when no ancestor passed the filter, and then the next node up is
                // tried.
                if (FILTER.isGraphicsElement(element)) {
                    return (SVGElement) element;
                }
            }
            node = node.getParent();
        }
        return null;
    }
}
