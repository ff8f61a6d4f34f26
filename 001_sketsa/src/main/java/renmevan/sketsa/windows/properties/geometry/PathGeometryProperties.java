package renmevan.sketsa.windows.properties.geometry;

/**
 * The geometry of a path.
 */
public class PathGeometryProperties extends ElementGeometryProperties {

    /**
     * The d attribute is checked as path data before it is written.
     */
    public PathGeometryProperties() {
        addField("d", Kind.PATH);
    }
}
