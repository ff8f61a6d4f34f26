/*
 * Geometry panel for an svg element: position and size as lengths, and a viewBox that must be four
 * numbers.
 */
package renmevan.sketsa.windows.properties.geometry;

/**
 * The geometry of an svg element.
 */
public class SVGGeometryProperties extends ElementGeometryProperties {

    public SVGGeometryProperties() {
        addField("x", Kind.LENGTH);
        addField("y", Kind.LENGTH);
        addField("width", Kind.LENGTH);
        addField("height", Kind.LENGTH);
        addField("viewBox", Kind.VIEW_BOX);
    }
}
