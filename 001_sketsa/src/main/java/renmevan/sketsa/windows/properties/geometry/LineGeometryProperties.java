/*
 * Geometry panel for a line: end points x1, y1 and x2, y2, each checked as a length.
 */
package renmevan.sketsa.windows.properties.geometry;

/**
 * The geometry of a line.
 */
public class LineGeometryProperties extends ElementGeometryProperties {

    public LineGeometryProperties() {
        addField("x1", Kind.LENGTH);
        addField("y1", Kind.LENGTH);
        addField("x2", Kind.LENGTH);
        addField("y2", Kind.LENGTH);
    }
}
