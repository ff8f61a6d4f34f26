/*
 * Holds the default width and height for new SVG documents and the undo limit as a singleton over
 * the "general" preferences node. The constructor reads them with defaults of 600, 600 and 100.
 * Each setter updates the field, fires a property change with the old and new values, and then
 * writes the preference at once.
 */
package renmevan.sketsa.options;

import java.util.prefs.Preferences;

public class GeneralOptions extends AbstractOptions {
    
    /**
     * Built during class initialisation, so the preferences are read on first use of the class.
     */
    private static final GeneralOptions instance = new GeneralOptions();
    
    public static final String UNDO_LIMIT_PROPERTY = "undo_limit";
    
    public static final String DEFAULT_SVG_WIDTH_PROPERTY = "default_svg_width";
    public static final String DEFAULT_SVG_HEIGHT_PROPERTY = "default_svg_height";
    
    private float defaultSVGWidth;
    private float defaultSVGHeight;
    
    private int undoLimit;
    
    public static GeneralOptions getInstance() {
        return instance;
    }
    
    private GeneralOptions() {
        nodeName = "general";
        
        Preferences prefs = getPreferences();
        defaultSVGWidth = prefs.getFloat(DEFAULT_SVG_WIDTH_PROPERTY, 600f);
        defaultSVGHeight = prefs.getFloat(DEFAULT_SVG_HEIGHT_PROPERTY, 600f);
        
        // Read only here; later changes go through setUndoLimit().
        undoLimit = prefs.getInt(UNDO_LIMIT_PROPERTY, 100);
        
    }
    
    /**
     * No range check: zero or negative widths are stored as given.
     */
    public void setDefaultSVGWidth(float w) {
        float old = defaultSVGWidth;
        defaultSVGWidth = w;
        // The field is assigned before the event, so listeners calling the getter already see the
        // new width.
        firePropertyChange(DEFAULT_SVG_WIDTH_PROPERTY, old, defaultSVGWidth);
        getPreferences().putFloat(DEFAULT_SVG_WIDTH_PROPERTY, defaultSVGWidth);
    }
    
    public float getDefaultSVGWidth() {
        return defaultSVGWidth;
    }
    
    public void setDefaultSVGHeight(float h) {
        float old = defaultSVGHeight;
        defaultSVGHeight = h;
        firePropertyChange(DEFAULT_SVG_HEIGHT_PROPERTY, old, defaultSVGHeight);
        getPreferences().putFloat(DEFAULT_SVG_HEIGHT_PROPERTY, defaultSVGHeight);
    }
    
    public float getDefaultSVGHeight() {
        return defaultSVGHeight;
    }
    
    /**
     * Accepts any int, including zero or negative limits, without checking.
     */
    public void setUndoLimit(int limit) {
        int old = undoLimit;
        undoLimit = limit;
        firePropertyChange(UNDO_LIMIT_PROPERTY, old, undoLimit);
        getPreferences().putInt(UNDO_LIMIT_PROPERTY, undoLimit);
    }
    
    public int getUndoLimit() {
        return undoLimit;
    }
}
