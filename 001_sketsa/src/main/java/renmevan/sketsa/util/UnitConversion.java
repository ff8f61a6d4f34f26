package renmevan.sketsa.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A utility class for helping to converting SVG length unit, for some unit
 * we may need an extra information like DPI (pixel per inches) in inches
 * unit, we use a group of predefined ratio for converting unit
 * If you start learning this code, I suggest you to review the SVG specification
 * in the units section
 */
public class UnitConversion {

    /** SVG px length unit identifier */
    public final static String PX = "px";

    /** SVG mm length unit identifier */
    public final static String MM = "mm";

    /** SVG cm length unit identifier */
    public final static String CM = "cm";

    /** SVG in length unit identifier */
    public final static String IN = "in";

    /** SVG pt length unit identifier */
    public final static String PT = "pt";

    /** SVG pc length unit identifier */
    public final static String PC = "pc";

    /** DPI, 96 dot per inches, this value 96 should used as default */
    private final static double DPI = 96;

    /** Constanst group of {@link String}, {@link Double} length unit map class */
    protected final static Map<String, Double> UNIT_MAP = new HashMap<String, Double>();

    static {
        // Keys are the source unit followed by the target unit, e.g. "inmm"; lookups are
        // case-sensitive.
        UNIT_MAP.put("inpt", 72.0);    // 1 in = 72.0 pt
        UNIT_MAP.put("inpc", 6.0);     // 1 in = 6.0  pc
        UNIT_MAP.put("incm", 2.54);    // 1 in = 2.54 cm
        UNIT_MAP.put("inmm", 25.4);    // 1 in = 25.4 mm

        // The pt factors follow from the 72 per inch used above: 1/72 in, 25.4/72 mm.
        UNIT_MAP.put("ptin", 0.013888888888888888); // 1 pt = 0.013888888888888888 in
        UNIT_MAP.put("ptpc", 0.08333333333333333);  // 1 pt = 0.08333333333333333 pc
        UNIT_MAP.put("ptcm", 0.035277777777777776);  // 1 pt = 0.035277777777777776 cm
        UNIT_MAP.put("ptmm", 0.35277777777777775); // 1 pt = 0.35277777777777775 mm

        UNIT_MAP.put("pcin", 0.16666666666666666);
        UNIT_MAP.put("pcpt", 12.0);
        UNIT_MAP.put("pccm", 0.42333333333333334);
        UNIT_MAP.put("pcmm", 4.2333333333333325);

        UNIT_MAP.put("cmin", 0.39370078740157477);
        UNIT_MAP.put("cmpt", 28.346456692913385);
        UNIT_MAP.put("cmpc", 2.3622047244094486);
        UNIT_MAP.put("cmmm", 10.0);

        UNIT_MAP.put("mmin", 0.03937007874015748);
        UNIT_MAP.put("mmpt", 2.834645669291339);
        UNIT_MAP.put("mmpc", 0.23622047244094488);
        UNIT_MAP.put("mmcm", 0.1);
    }

    /**
     * Convert the given value math from source SVG length unit to the supplied
     * destination SVG length unit
     * @param value the value to be converted
     * @param srcUnit the SVG length unit for the value
     * @param dstUnit the destination SVG length unit
     * @param dpi the dot per inches for pixel unit or for the screen resolution
     * or for the printing output, you might need a suitable value for this
     * @return the converted value
     */
    public static double convert(double value, String srcUnit, String dstUnit,
            double dpi) {

        // the same unit so just return as it is
        if (srcUnit.equalsIgnoreCase(dstUnit)) {
            // Equal units return the value unchanged, even for units the map does not know.
            return value;
        }

        double val = value;
        String sUnit = srcUnit;
        String dUnit = dstUnit;

        // we support only unit that has constant ratio in the same group.
        // for now, we don't support em or ex unit for converting

        // if srcUnit is PX
        if (UnitConversion.PX.equalsIgnoreCase(srcUnit)) {
            // Pixels go through inches: 192 px at 96 dpi is 2 in, then 2 * 25.4 = 50.8 mm.
            val = val / dpi; // convert to inches
            if (UnitConversion.IN.equalsIgnoreCase(dstUnit)) {
                return val;
            } else {
                sUnit = UnitConversion.IN;
            }
        }

        // if dstUnit is PX
        if (UnitConversion.PX.equalsIgnoreCase(dstUnit)) {
            // A pixel target is computed in inches first and multiplied by dpi at the end.
            dUnit = UnitConversion.IN;
        }

        Double ratio = UNIT_MAP.get(sUnit + dUnit);
        // Any pair missing from the map, such as em or mixed case, leaves the number unscaled with
        // no error.
        if (ratio != null) {
            val = val * ratio;
        }

        // if dstUnit is "px"
        if (UnitConversion.PX.equalsIgnoreCase(dstUnit)) {
            val = val * dpi;
        }

        return val;
    }
}
