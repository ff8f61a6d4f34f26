/*
 * Geometry panel for a circle: centre cx and cy and radius r, each checked as a length.
 */
package renmevan.sketsa.windows.properties.geometry;

/**
 * The geometry of a circle.
 */
public class CircleGeometryProperties extends ElementGeometryProperties {

    public CircleGeometryProperties() {
        addField("cx", Kind.LENGTH);
        addField("cy", Kind.LENGTH);
        addField("r", Kind.LENGTH);
    }
}
