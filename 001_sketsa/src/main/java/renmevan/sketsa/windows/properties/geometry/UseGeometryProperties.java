/*
 * Geometry panel for a use element: x, y, width and height, each checked as a length.
 */
package renmevan.sketsa.windows.properties.geometry;

/**
 * The geometry of a use.
 */
public class UseGeometryProperties extends ElementGeometryProperties {

    public UseGeometryProperties() {
        addField("x", Kind.LENGTH);
        addField("y", Kind.LENGTH);
        addField("width", Kind.LENGTH);
        addField("height", Kind.LENGTH);
    }
}
