/*
 * Holds the code writing options as a singleton that reads its four values from the code-format
 * preferences node once, when the class is initialised. After that it serves them from fields.
 * Each setter updates the field, fires a property change with the old and new values, and then
 * writes the preference. Listeners can therefore read the new value through the getters before it
 * is stored.
 */
package renmevan.sketsa.options;

import java.util.prefs.Preferences;

import renmevan.sketsa.io.DOMTranscoder;

/**
 * How SVG code is written: the tab width, the line width, the line break and whether styles are
 * written as CSS or as presentation attributes.
 */
public class CodeFormatOptions extends AbstractOptions {

    public static final String TAB_WIDTH_PROPERTY = "tab_width";
    public static final String LINE_WIDTH_PROPERTY = "line_width";
    public static final String LINE_BREAK_PROPERTY = "line_break";
    public static final String STYLING_CSS_PROPERTY = "styling_css";

    private static final CodeFormatOptions instance = new CodeFormatOptions();

    private int tabWidth;
    private int lineWidth;
    private String lineBreak;
    private boolean stylingCSS;

    public static CodeFormatOptions getInstance() {
        return instance;
    }

    private CodeFormatOptions() {
        nodeName = "code-format";
        Preferences prefs = getPreferences();
        // The defaults are tab width 4, line width 100, DOMTranscoder's LF value for line breaks,
        // and styles written as presentation attributes.
        tabWidth = prefs.getInt(TAB_WIDTH_PROPERTY, 4);
        lineWidth = prefs.getInt(LINE_WIDTH_PROPERTY, 100);
        lineBreak = prefs.get(LINE_BREAK_PROPERTY, DOMTranscoder.VALUE_NEWLINE_LF.getValue());
        stylingCSS = prefs.getBoolean(STYLING_CSS_PROPERTY, false);
    }

    public int getTabWidth() {
        return tabWidth;
    }

    public void setTabWidth(int tabWidth) {
        int old = this.tabWidth;
        this.tabWidth = tabWidth;
        // PropertyChangeSupport fires no event when the old and new values are equal, but the
        // preference is still written.
        firePropertyChange(TAB_WIDTH_PROPERTY, old, tabWidth);
        getPreferences().putInt(TAB_WIDTH_PROPERTY, tabWidth);
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        int old = this.lineWidth;
        this.lineWidth = lineWidth;
        firePropertyChange(LINE_WIDTH_PROPERTY, old, lineWidth);
        getPreferences().putInt(LINE_WIDTH_PROPERTY, lineWidth);
    }

    public String getLineBreak() {
        return lineBreak;
    }

    public void setLineBreak(String lineBreak) {
        String old = this.lineBreak;
        this.lineBreak = lineBreak;
        firePropertyChange(LINE_BREAK_PROPERTY, old, lineBreak);
        getPreferences().put(LINE_BREAK_PROPERTY, lineBreak);
    }

    public boolean isStylingCSS() {
        return stylingCSS;
    }

    public void setStylingCSS(boolean stylingCSS) {
        boolean old = this.stylingCSS;
        this.stylingCSS = stylingCSS;
        firePropertyChange(STYLING_CSS_PROPERTY, old, stylingCSS);
        getPreferences().putBoolean(STYLING_CSS_PROPERTY, stylingCSS);
    }
}
