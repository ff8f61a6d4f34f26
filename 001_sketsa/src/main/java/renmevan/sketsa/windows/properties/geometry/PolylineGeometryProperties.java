package renmevan.sketsa.windows.properties.geometry;

/**
 * The geometry of a polyline.
 */
public class PolylineGeometryProperties extends ElementGeometryProperties {

    /**
     * points is checked as a point list; an empty field removes it.
     */
    public PolylineGeometryProperties() {
        addField("points", Kind.POINTS);
    }
}
