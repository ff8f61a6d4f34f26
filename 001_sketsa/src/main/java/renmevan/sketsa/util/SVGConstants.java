/*
 * Exposes the Batik SVG constants under a package-local name and adds none of its own.
 */
package renmevan.sketsa.util;

public interface SVGConstants extends org.apache.batik.util.SVGConstants {
}
