package renmevan.sketsa.util;

import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGAElement;
import org.w3c.dom.svg.SVGCircleElement;
import org.w3c.dom.svg.SVGClipPathElement;
import org.w3c.dom.svg.SVGDefsElement;
import org.w3c.dom.svg.SVGEllipseElement;
import org.w3c.dom.svg.SVGGElement;
import org.w3c.dom.svg.SVGImageElement;
import org.w3c.dom.svg.SVGLineElement;
import org.w3c.dom.svg.SVGMarkerElement;
import org.w3c.dom.svg.SVGMaskElement;
import org.w3c.dom.svg.SVGPathElement;
import org.w3c.dom.svg.SVGPatternElement;
import org.w3c.dom.svg.SVGPolygonElement;
import org.w3c.dom.svg.SVGPolylineElement;
import org.w3c.dom.svg.SVGRectElement;
import org.w3c.dom.svg.SVGSVGElement;
import org.w3c.dom.svg.SVGSwitchElement;
import org.w3c.dom.svg.SVGSymbolElement;
import org.w3c.dom.svg.SVGTextElement;
import org.w3c.dom.svg.SVGUseElement;
import org.w3c.dom.traversal.NodeFilter;

/**
 * The specialized NodeFilter for SVGNode
 */
public abstract class SVGNodeFilter implements NodeFilter {

    /**
     * Check whether the given node belong to container element
     * @param n the {@link org.w3c.dom.Node} to check
     * @return true if the given node belong to container, false otherwise
     */
    public boolean isContainerElement(Node n) {
        // Membership is by SVG DOM interface, so any implementation of these interfaces matches.
        boolean b = false;
        if (n instanceof SVGSVGElement ||
            n instanceof SVGGElement ||
            n instanceof SVGDefsElement ||
            n instanceof SVGSymbolElement ||
            n instanceof SVGClipPathElement ||
            n instanceof SVGMaskElement ||
            n instanceof SVGPatternElement ||
            n instanceof SVGMarkerElement ||
            n instanceof SVGAElement ||
            n instanceof SVGSwitchElement) {

            b = true;
        }
        return b;
    }

    /**
     * Check whether the given node belong to graphic element
     * @param n the {@link org.w3c.dom.Node} to check
     * @return true if the given node belong to graphic, false otherwise
     */
    public boolean isGraphicsElement(Node n) {
        boolean b = false;
        // Text and use count as graphics here, not as containers.
        if (n instanceof SVGPathElement ||
            n instanceof SVGTextElement ||
            n instanceof SVGRectElement ||
            n instanceof SVGCircleElement ||
            n instanceof SVGEllipseElement ||
            n instanceof SVGLineElement ||
            n instanceof SVGPolylineElement ||
            n instanceof SVGPolygonElement ||
            n instanceof SVGImageElement ||
            n instanceof SVGUseElement) {

            b = true;
        }
        return b;
    }
}
