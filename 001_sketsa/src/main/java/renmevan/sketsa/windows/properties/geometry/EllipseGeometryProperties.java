/*
 * Geometry panel for an ellipse: centre cx and cy and radii rx and ry, all checked as lengths.
 */
package renmevan.sketsa.windows.properties.geometry;

/**
 * The geometry of an ellipse.
 */
public class EllipseGeometryProperties extends ElementGeometryProperties {

    public EllipseGeometryProperties() {
        addField("cx", Kind.LENGTH);
        addField("cy", Kind.LENGTH);
        addField("rx", Kind.LENGTH);
        addField("ry", Kind.LENGTH);
    }
}
