/*
 * Geometry panel for an image: position and size as lengths, plus xlink:href as unchecked text in
 * the XLink namespace.
 */
package renmevan.sketsa.windows.properties.geometry;

/**
 * The geometry of an image.
 */
public class ImageGeometryProperties extends ElementGeometryProperties {

    public ImageGeometryProperties() {
        addField("x", Kind.LENGTH);
        addField("y", Kind.LENGTH);
        addField("width", Kind.LENGTH);
        addField("height", Kind.LENGTH);
        addField("xlink:href", Kind.TEXT);
    }
}
