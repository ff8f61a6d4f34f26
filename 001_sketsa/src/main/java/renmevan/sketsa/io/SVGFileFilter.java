/*
 * File filter for the svg and svgz extensions, using a fresh extension list.
 */
package renmevan.sketsa.io;

import java.util.ArrayList;

public class SVGFileFilter extends DefaultFileFilter {

    public SVGFileFilter() {
        super();
        filters    = new ArrayList<String>();
        addExtension("svg");
        addExtension("svgz");
        setDescription("SVG Files");
    }

}
