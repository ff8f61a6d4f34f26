package renmevan.sketsa.windows.properties.geometry;

/**
 * The geometry of a polygon.
 */
public class PolygonGeometryProperties extends ElementGeometryProperties {

    /**
     * points is checked as a point list; an empty field removes it.
     */
    public PolygonGeometryProperties() {
        addField("points", Kind.POINTS);
    }
}
