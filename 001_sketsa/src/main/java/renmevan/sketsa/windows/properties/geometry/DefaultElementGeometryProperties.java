package renmevan.sketsa.windows.properties.geometry;

/**
 * An element with no geometry of its own: no field.
 */
public class DefaultElementGeometryProperties extends ElementGeometryProperties {

    /**
     * With no field added, the form stays empty and refreshProperties does nothing.
     */
    public DefaultElementGeometryProperties() {
        // nothing to show
    }
}
