package renmevan.sketsa.util;

/**
 * Empty subtype so callers can reach the Batik SVG constants through a package-local name.
 */
public interface CSSConstants extends org.apache.batik.util.SVGConstants {
}
