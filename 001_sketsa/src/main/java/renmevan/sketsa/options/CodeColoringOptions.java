/*
 * Stores a font and a foreground colour for each syntax style of the code view. Each style has a
 * child preferences node named after it, under code-coloring. Nothing is cached: each getter reads
 * the preferences, falling back to a monospaced plain 12-point font or to the built-in colour
 * table. Each setter reads the old value, stores the new one and fires a property named after the
 * style.
 */
package renmevan.sketsa.options;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

/**
 * The font and foreground colour of each syntax style of the code view (default, comment,
 * xml_declaration, doctype, element, attribute_name, attribute_value, character_data, cdata).
 */
public class CodeColoringOptions extends AbstractOptions {

    public static final String SYNTAX_FONT_PROPERTY = "syntax_font";
    public static final String SYNTAX_FOREGROUND_PROPERTY = "syntax_foreground";

    private static final CodeColoringOptions instance = new CodeColoringOptions();

    /** The plain colours used until the user chooses others. */
    private static final Map<String, Color> DEFAULT_COLORS = new HashMap<String, Color>();

    static {
        // Styles missing from this table, such as default and character_data, fall back to black.
        DEFAULT_COLORS.put("comment", Color.GRAY);
        DEFAULT_COLORS.put("xml_declaration", new Color(0x80, 0x00, 0x80));
        DEFAULT_COLORS.put("doctype", new Color(0x80, 0x00, 0x80));
        DEFAULT_COLORS.put("element", new Color(0x00, 0x00, 0xC0));
        DEFAULT_COLORS.put("attribute_name", new Color(0x00, 0x80, 0x00));
        DEFAULT_COLORS.put("attribute_value", new Color(0xC0, 0x40, 0x00));
        DEFAULT_COLORS.put("cdata", new Color(0x40, 0x40, 0x40));
    }

    public static CodeColoringOptions getInstance() {
        return instance;
    }

    private CodeColoringOptions() {
        nodeName = "code-coloring";
    }

    public Font getSyntaxFont(String syntaxName) {
        Preferences prefs = getPreferences().node(syntaxName);
        return new Font(prefs.get("font_name", Font.MONOSPACED), prefs.getInt("font_style", Font.PLAIN),
                prefs.getInt("font_size", 12));
    }

    public void setSyntaxFont(String syntaxName, Font font) {
        // The old value is read before the preferences are overwritten, so the event carries the
        // previous font.
        Font old = getSyntaxFont(syntaxName);
        Preferences prefs = getPreferences().node(syntaxName);
        prefs.put("font_name", font.getName());
        prefs.putInt("font_style", font.getStyle());
        prefs.putInt("font_size", font.getSize());
        // The event name joins property and style, for example syntax_font.comment, so a listener
        // can tell which style changed.
        firePropertyChange(SYNTAX_FONT_PROPERTY + "." + syntaxName, old, font);
    }

    public Color getSyntaxForeground(String syntaxName) {
        Color def = DEFAULT_COLORS.containsKey(syntaxName) ? DEFAULT_COLORS.get(syntaxName) : Color.BLACK;
        // Colours are stored as ARGB ints and read back with alpha kept; Color.GRAY, for example,
        // is stored as 0xFF808080.
        return new Color(getPreferences().node(syntaxName).getInt("foreground", def.getRGB()), true);
    }

    public void setSyntaxForeground(String syntaxName, Color color) {
        Color old = getSyntaxForeground(syntaxName);
        getPreferences().node(syntaxName).putInt("foreground", color.getRGB());
        firePropertyChange(SYNTAX_FOREGROUND_PROPERTY + "." + syntaxName, old, color);
    }
}
