package renmevan.sketsa.util;

/**
 * Empty subtype so callers can reach the Batik CSS constants through a package-local name.
 */
public interface CSSConstants extends org.apache.batik.util.CSSConstants {
}
