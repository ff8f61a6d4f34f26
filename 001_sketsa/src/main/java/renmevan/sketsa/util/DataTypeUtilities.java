package renmevan.sketsa.util;

import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.batik.parser.DefaultPathHandler;
import org.apache.batik.parser.DefaultPointsHandler;
import org.apache.batik.parser.PathHandler;
import org.apache.batik.parser.PathParser;
import org.apache.batik.parser.PointsHandler;
import org.apache.batik.parser.PointsParser;

/**
 * A utility class for performing SVG datatype validation
 */
public class DataTypeUtilities {

    /**
     * One shared NumberFormat; it is not thread safe, so every use is wrapped in a lock on it.
     */
    private final static NumberFormat percentFormat =
            NumberFormat.getPercentInstance();


    /**
     * Validate the given String as a &lt;integer&gt; data, if the validation
     * fail a ParseException will be thrown.
     * @param source the String to validate
     * @return a Number
     * @throws java.text.ParseException if error ocurred during parsing, the
     * getErrorOffset method of ParseException will return -1
     */
    public static Number validateInteger(String source)
                throws ParseException{
        Number number;
        String tmp = source.trim();
        try {
            // Integer.valueOf rejects decimals, exponents and values past the int range, so "1.0"
            // or "3000000000" both fail here.
            number = Integer.valueOf(tmp);
        } catch (Exception e) {
            // Any failure, including a null-free but malformed string, becomes a ParseException
            // with offset -1.
            throw new ParseException("Invalid value: \""+ tmp +"\"", -1);
        }
        return number;
    }

    /**
     * Validate the given String as a &lt;number&gt; data, if the validation
     * fail a ParseException will be thrown.
     * @param source the String to validate
     * @return a Number
     * @throws java.text.ParseException if error ocurred during parsing, the
     * getErrorOffset method of ParseException will return -1
     */
    public static Number validateNumber(String source)
                throws ParseException{
        Number number;
        String tmp = source.trim();
        try {
            // Float.valueOf also accepts forms such as "1e3", "NaN", "Infinity" and a trailing "f"
            // or "d".
            number = Float.valueOf(tmp);
        } catch (Exception e) {
            throw new ParseException("Invalid value: \""+ tmp +"\"", -1);
        }
        return number;
    }

    /**
     * Validate the given String as a &lt;length&gt; data, if the validation
     * fail a ParseException will be thrown.
     * @param source the String to validate
     * @return a Number
     * @throws java.text.ParseException if error ocurred during parsing, the
     * getErrorOffset method of ParseException will return -1, or the error
     * position for a percentage value
     */
    public static Number validateLength(String source)
                throws ParseException{
        Number number;
        String tmp = source.trim();
        // A percent value comes back as a fraction: "50%" parses to 0.5.
        if (tmp.endsWith("%")) {
            synchronized (percentFormat) {
                ParsePosition pos = new ParsePosition(0);
                number = percentFormat.parse(tmp, pos);
                // A partial parse counts as failure; the offset is the stop index plus one, so
                // "5x%" reports 2.
                if (pos.getIndex() < tmp.length()) {
                    throw new ParseException("Invalid value: \""+ tmp +"\"",
                                    pos.getIndex()+1);
                }
            }
        } else {
            String tmp1 = tmp.toLowerCase();
            // Unit check is case-insensitive here, so "10PX" validates; the unit is then dropped
            // and only the number is returned.
            if (tmp1.endsWith("px") || tmp1.endsWith("cm") ||
                tmp1.endsWith("mm") || tmp1.endsWith("in") ||
                tmp1.endsWith("pt") || tmp1.endsWith("pc") ||
                tmp1.endsWith("em") || tmp1.endsWith("ex")) {
                tmp1 = tmp1.substring(0, tmp1.length()-2);
            }
            try {
                number = validateNumber(tmp1);
            } catch (ParseException pe) {
                // The message shows the original text, not the lowercased and cut copy.
                throw new ParseException("Invalid value: \""+ tmp +"\"",
                    pe.getErrorOffset());
            }
        }
        return number;
    }

    /**
     * Validate the given String as a &lt;length-list&gt; data, if the 
     * validation fail a ParseException will be thrown.
     * @param source the String to validate
     * @return a List of Number
     * @throws java.text.ParseException if error ocurred during parsing
     */
    public static List<Number> validateLengthList(String source)
                throws ParseException{
        String s = source.trim();

        List<Number> l = new ArrayList<Number>();
        // Spaces and commas both separate items, and runs of them yield no empty tokens, so an
        // empty source gives an empty list.
        StringTokenizer tokens = new StringTokenizer(s, " ,");
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            Number number = validateLength(token);
            l.add(number);
        }
        return l;
    }

    /**
     * Compare two length string, example: "50", "50"; "10px", "10px", "5cm","5cm".
     * This will NOT return true for "5mm" and "0.5cm";
     * @param source1 the first length string to compare
     * @param source2 the second length string to compare
     * @return true if both length are identical, false otherwise
     * @throws java.text.ParseException if not a valid length format
     */
    public static boolean identicalLength(String source1, String source2)
            throws ParseException {
        // Numbers are normalized through double before comparing, so "50" and "50.0px" differ only
        // by unit: "50.0" vs "50.0px".
        boolean b = false;

        String[] split1 = splitLength(source1.trim());
        String[] split2 = splitLength(source2.trim());

        Number n1 = validateNumber(split1[0]);
        Number n2 = validateNumber(split2[0]);

        // Units are compared ignoring case after the number part, so "5CM" equals "5cm".
        String s1 = n1.doubleValue() + split1[1];
        String s2 = n2.doubleValue() + split2[1];

        if (s1.equalsIgnoreCase(s2)) {
            b = true;
        }
        return b;
    }

    /**
     * Extract a length string into length 2d array representing both
     * number-part &lt;number&gt; and unit-part &lt;unit&gt;.
     * @param length a valid length string
     * @return a two dimension array representing length
     */
    private static String[] splitLength(String length) {
        // The unit part stays empty when no known unit suffix is found; validateNumber then
        // decides whether the whole string is a number.
        String[] strs = {"", ""};
        if (length.endsWith("%")) {
            strs[0] = length.substring(0, length.length() - 1);
            strs[1] = length.substring(length.length() -1 , length.length());
        } else if (length.endsWith("px") || length.endsWith("cm") ||
                length.endsWith("mm") || length.endsWith("in") ||
                length.endsWith("pt") || length.endsWith("pc")) {
            strs[0] = length.substring(0, length.length() - 2);
            strs[1] = length.substring(length.length() -2 , length.length());
        } else if (length.endsWith("em") || length.endsWith("ex")) {
            strs[0] = length.substring(0, length.length() - 2);
            strs[1] = length.substring(length.length() -2 , length.length());
        } else { // no unit
            strs[0] = length;
        }
        return strs;
    }

    /**
     * Validate the given String as a &lt;number-optional-number&gt; data, if the 
     * validation fail a ParseException will be thrown.
     * @param source the String to validate
     * @return a 2 elements array of Number
     * @throws java.text.ParseException if error ocurred during parsing, the
     * getErrorOffset method of ParseException will return -1
     */
    public static Number[] validateNumberOptional(String source)
                throws ParseException{
        String s = source.trim();

        // An empty string is rejected up front, because nextToken below would otherwise throw
        // NoSuchElementException.
        if (s.length() == 0) {
            throw new ParseException("Invalid value: \""+ s +"\"", -1);
        }

        // The result always holds two Float values; a third token and beyond are ignored.
        Number[] numbers = new Number[2];

        StringTokenizer tokens = new StringTokenizer(s, " ,");
        // 1st number required
        Number number = validateNumber(tokens.nextToken());
        numbers[0] = number.floatValue();

        if (tokens.hasMoreTokens()) {
            // 2nd number optional
            number = validateNumber(tokens.nextToken());
            numbers[1] = number.floatValue();
        } else {
            //The value of the second one is the same as the first one
            numbers[1] = numbers[0].floatValue();
        }

        return numbers;
    }

    /**
     * Validate the given String as a list of &lt;number&gt; data, if the 
     * validation fail a ParseException will be thrown.
     * @param source the String to validate
     * @return a List of Number
     * @throws java.text.ParseException if error ocurred during parsing, the
     * getErrorOffset method of ParseException will return -1
     */
    public static List<Number> validateNumberList(String source)
                throws ParseException{
        String s = source.trim();

        // Unlike the length list, an empty number list is an error.
        if (s.length() == 0) {
            throw new ParseException("Invalid value: \""+ s +"\"", -1);
        }

        List<Number> l = new ArrayList<Number>();
        StringTokenizer tokens = new StringTokenizer(s, " ,");
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            Number number = validateNumber(token);
            l.add(number);
        }
        return l;
    }

    /**
     * Validate the given String as a &lt;points&gt; data, if the 
     * validation fail a ParseException will be thrown.
     * @param source the String to validate
     * @return always null for now
     * @throws java.text.ParseException if error ocurred during parsing, the
     * getErrorOffset method of ParseException will return -1
     */
    public static List<Point2D> validatePointList(String source) throws ParseException {

        // The shared default handler ignores every point, so only the syntax is checked.
        PointsHandler handler = DefaultPointsHandler.INSTANCE;
        PointsParser parser = new PointsParser();
        parser.setPointsHandler(handler);

        try {
            parser.parse(source);
        } catch (Exception ex) {
            throw new ParseException("Invalid points value", -1);
        }

        // the return value is always null
        return null;
    }


    /**
     * Validate the given String as &lt;path-data&gt;, if the validation
     * fail a ParseException will be thrown.
     * @param source the String to validate
     * @return an processed result (The list of path segments filtered from string)
     * for now will always NULL, not implemented yet
     * @throws java.text.ParseException if error ocurred during parsing, the
     * getErrorOffset method of ParseException will return -1
     */
    public static List<String> validatePathData(String source) throws ParseException{

        // The shared default handler ignores every segment, so only the syntax is checked.
        PathHandler handler = DefaultPathHandler.INSTANCE;
        PathParser parser = new PathParser();
        parser.setPathHandler(handler);

        try {
            parser.parse(source);
        } catch (Exception ex) {
            throw new ParseException("Invalid Path data value", -1);
        }

        // the return value is always null
        return null;

    }

    /**
     * Split the viewBox attribute into its coordinate strings
     * @param viewBox the viewBox attribute string
     * @return the values of the viewBox coordinates
     */
    public static String[] parseViewBox(String viewBox) {

        // trim first so leading white space does not yield an empty first element
        String[] strs = viewBox.trim().split("[\\s,]+");
        // Example: " 0, 0 100  50" gives four strings: "0", "0", "100", "50"; the count is not
        // checked.
        return strs;
    }

}
