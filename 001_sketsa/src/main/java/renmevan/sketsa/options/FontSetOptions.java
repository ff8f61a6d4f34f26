/*
 * Keeps the font sets, each an ordered list of font family names, as a singleton backed by the
 * "font-set" preferences node. The constructor calls retrieve(), which reads a count plus one
 * comma-joined string per set. When nothing usable is stored, retrieve() substitutes seven
 * built-in sets. setFontSetList() replaces the sets, fires a property change and rewrites the
 * whole node through store(). listToString() and stringToList() convert between one set and its
 * comma text.
 */
package renmevan.sketsa.options;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class FontSetOptions extends AbstractOptions {
    
    /**
     * Created during class initialisation, so the preferences are read the first time the class is
     * used.
     */
    private static FontSetOptions instance = new FontSetOptions();
    
    public static final String FONT_SET_SIZE_PROPERTY = "font_set_size";
    public static final String FONT_SET_PROPERTY = "font_set";
    
    private List<List<String>> fontSetList;
    
    public static FontSetOptions getInstance() {
        return instance;
    }
    
    protected FontSetOptions() {
        // Assigned before retrieve() runs below, so it is in place when retrieve() calls
        // getPreferences().
        nodeName = "font-set";
        
        fontSetList = new ArrayList<List<String>>();
        
        retrieve();
    }
    
    /**
     * Prefixes every element with ", " and then drops the first two characters. For example
     * ["Arial", "serif"] becomes ", Arial, serif" and then "Arial, serif". An empty list yields a
     * single space, so the stored text is never empty; retrieve() trims it away and skips that
     * set.
     */
    public static String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        
        for(int i = 0, size = list.size(); i < size; i++) {
            Object obj = list.get(i);
            sb.append(", " + obj);
        }
        
        if(sb.length() > 0) {
            sb.delete(0, 2);
        } else {
            sb.append(" ");
        }
        
        return sb.toString();
    }
    
    /**
     * Splits on commas, trims each piece, strips one leading and one trailing quote of either kind
     * independently, and drops pieces that end up empty. For example ` "Times New Roman", 'serif'
     * ,,` gives [Times New Roman, serif].
     */
    public static List<String> stringToList(String text) {
        List<String> list = new ArrayList<String>();
        
        StringTokenizer st = new StringTokenizer(text, ",");
        while(st.hasMoreTokens()) {
            StringBuilder sb = new StringBuilder(st.nextToken().trim());
            
            // remove quotes if any
            char c;
            if(sb.length() > 0) {
                c = sb.charAt(0);
                if(c == '"' || c == '\'') {
                    sb.deleteCharAt(0);
                }
            }
            
            if(sb.length() > 0) {
                c = sb.charAt(sb.length() - 1);
                if(c == '"' || c == '\'') {
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
            
            if(sb.length() > 0) {
                list.add(sb.toString());
            }
        }
        return list;
    }
    
    public List<List<String>> getFontSetList() {
        return fontSetList;
    }
    
    public void setFontSetList(List<List<String>> list) {
        // The entries are copied in, so later changes to the caller's outer list are not seen; the
        // inner lists themselves are shared. They are taken before the clear, since the caller may
        // pass the list that getFontSetList returned.
        List<List<String>> entries = new ArrayList<List<String>>(list);
        fontSetList.clear();
        
        for(int i = 0, size = entries.size(); i < size; i++) {
            fontSetList.add(entries.get(i));
        }
        
        // With null as the old value, the event is fired even when the contents are unchanged.
        // Listeners receive the caller's list, not fontSetList.
        firePropertyChange(FONT_SET_PROPERTY, null, list);
        // Runs after listeners are notified, so the new sets reach the preferences even if a
        // listener reads them first.
        store();
    }
    
    /**
     * Clears the node first, so keys left by a longer earlier list do not survive. For example
     * font_set5 is removed when only three sets remain. A failed clear is ignored and the writes
     * still run. Sets are stored as font_set0 to font_setN-1 under the font_set_size count.
     */
    protected void store() {
        Preferences prefs = getPreferences();
        
        try { 
            prefs.clear();
        } catch(BackingStoreException e) {
            
        }
        prefs.putInt(FONT_SET_SIZE_PROPERTY, fontSetList.size());
        
        for(int i = 0, size = fontSetList.size(); i < size; i++) {
            List<String> subList = fontSetList.get(i);
            prefs.put(FONT_SET_PROPERTY + i, listToString(subList));
        }
    }
    
    protected void retrieve() {
        fontSetList.clear();
        
        Preferences prefs = getPreferences();
        // -1 means no count was ever stored; a stored 0 also ends with no sets and so with the
        // defaults.
        int size = prefs.getInt(FONT_SET_SIZE_PROPERTY, -1);
        List<List<String>> list = new ArrayList<List<String>>();
        if(size > -1) {
            for(int i = 0; i < size; i++) {
                List<String> subList = new ArrayList<String>();
                // Splits with its own tokenizer instead of stringToList(), so stored quote
                // characters are kept in the names.
                String fonts = prefs.get(FONT_SET_PROPERTY + i, "");
                StringTokenizer tokenizer = new StringTokenizer(fonts, ",");
                while(tokenizer.hasMoreTokens()) {
                    String str = tokenizer.nextToken().trim();
                    if(str.length() > 0) {
                        subList.add(str);
                    }
                }
                // Blank entries, such as the single space listToString() writes for an empty set,
                // are skipped rather than kept as empty sets.
                if(subList.size() > 0) {
                    list.add(subList);
                }
            }
        }
        
        // Reached when nothing was stored or every stored set was blank.
        if(list.size() == 0) {
            // add some default
            
            // sans-serif
            String [] fonts = new String[] { "Arial", "Helvetica", "sans-serif" };
            // Arrays.asList gives fixed-size lists, so adding to or removing from these default
            // sets throws UnsupportedOperationException; replacing elements still works.
            list.add(Arrays.asList(fonts));

            fonts = new String[] { "Verdana", "Arial", "Helvetica", "sans-serif" };
            list.add(Arrays.asList(fonts));
            
            // serif
            fonts = new String[] { "Times New Roman", "Times", "Garamond", "serif" };
            list.add(Arrays.asList(fonts));
            
            // monospace
            fonts = new String[] { "Courier", "Courier New", "MS Courier New", "Prestige", "monospace" };
            list.add(Arrays.asList(fonts));
            
            // cursive
            fonts = new String[] { "Caflisch Script", "Adobe Poetica", "Sanvito", "cursive" };
            list.add(Arrays.asList(fonts));
            
            // fantasy
            fonts = new String[] { "Alpha Geometrique", "Critter", "Cottonwood", "fantasy" };
            list.add(Arrays.asList(fonts));
            
            // Chinese
            // sans-serif
            fonts= new String[] { "SimSun", "NSimSun", "FZShuShong-Z01", "Arial", "sans-serif"};
            list.add(Arrays.asList(fonts));
        }
        
        // Replaces the field with a new list object rather than filling the cleared one.
        fontSetList = list;
    }
}
