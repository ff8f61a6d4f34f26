/*
 * Geometry panel for text: x and y checked as length lists, not single lengths.
 */
package renmevan.sketsa.windows.properties.geometry;

/**
 * The geometry of a text.
 */
public class TextGeometryProperties extends ElementGeometryProperties {

    public TextGeometryProperties() {
        addField("x", Kind.LENGTH_LIST);
        addField("y", Kind.LENGTH_LIST);
    }
}
