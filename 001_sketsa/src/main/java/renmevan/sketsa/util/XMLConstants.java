package renmevan.sketsa.util;

/**
 * This class contains a group of constants for XML elements, attributes
 * and values
 */
public interface XMLConstants extends org.apache.batik.util.XMLConstants{

}
