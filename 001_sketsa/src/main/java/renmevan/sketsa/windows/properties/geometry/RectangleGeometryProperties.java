/*
 * Geometry panel for a rect: position, size and corner radii rx and ry, all six checked as
 * lengths.
 */
package renmevan.sketsa.windows.properties.geometry;

/**
 * The geometry of a rect.
 */
public class RectangleGeometryProperties extends ElementGeometryProperties {

    public RectangleGeometryProperties() {
        addField("x", Kind.LENGTH);
        addField("y", Kind.LENGTH);
        addField("width", Kind.LENGTH);
        addField("height", Kind.LENGTH);
        addField("rx", Kind.LENGTH);
        addField("ry", Kind.LENGTH);
    }
}
