/*
 * Hosts a FontChooserPane over the font set list held by FontSetOptions. update() asks the chooser
 * to refresh its available fonts. applyChanges() takes the list the chooser generates and passes
 * it to FontSetOptions.setFontSetList(), which notifies listeners and stores it.
 */
package renmevan.sketsa.options;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;

import renmevan.sketsa.windows.textstyle.FontChooserPane;

public class FontSetOptionsPane extends AbstractOptionsPane {
    
    private FontChooserPane fontChooserPane;
    
    protected boolean changed;
    protected boolean updating;
    
    public FontSetOptionsPane() {
        initComponents();
        initCustomComponents();
    }
    
    private void initCustomComponents() {
        FontSetOptions opts = FontSetOptions.getInstance();
        // The chooser is given the list returned by getFontSetList(), which is the singleton's
        // field itself.
        fontChooserPane = new FontChooserPane(opts.getFontSetList());
        add(BorderLayout.CENTER, fontChooserPane);
    }
    
    @Override
    public void update() {
        updating = true;
        
        fontChooserPane.refreshAvailableFontList();
        
        updating = false;
        changed = false;
    }
    
    @Override
    public void applyChanges() {
        FontSetOptions opts = FontSetOptions.getInstance();
        // The generated list replaces every stored set, and setFontSetList() also writes the
        // preferences.
        List<List<String>> list = fontChooserPane.generateFontSetList();
        opts.setFontSetList(list);
        changed = false;
    }
    
    @Override
    public void cancel() { }
    
    @Override
    public boolean isOptionsValid() {
        return true;
    }
    
    @Override
    public boolean isChanged() {
        return changed;
    }
    
    private void initComponents() {
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new BorderLayout());
    }
}
