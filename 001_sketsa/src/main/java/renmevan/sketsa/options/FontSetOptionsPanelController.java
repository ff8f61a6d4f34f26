/*
 * Registers the font set page as a top-level options category at position 1300 and creates its
 * pane on first request, reusing it afterwards.
 */
package renmevan.sketsa.options;

import org.netbeans.spi.options.OptionsPanelController;

@OptionsPanelController.TopLevelRegistration(categoryName = "#OptionsCategory_Name_FontSet",
        iconBase = "renmevan/sketsa/options/fontset.png", position = 1300)
public class FontSetOptionsPanelController extends AbstractOptionsPanelController {
    
    private FontSetOptionsPane panel;
    
    protected AbstractOptionsPane getOptionsPanel() {
        if (panel == null) {
            panel = new FontSetOptionsPane();
        }
        return panel;
    }
}
