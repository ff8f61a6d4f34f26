/*
 * Registers the code format page as a top-level options category at position 1100 and creates its
 * pane lazily, reusing that one instance on each later call.
 */
package renmevan.sketsa.options;

import org.netbeans.spi.options.OptionsPanelController;

@OptionsPanelController.TopLevelRegistration(categoryName = "#OptionsCategory_Name_CodeFormat",
        iconBase = "renmevan/sketsa/options/codeformat.png", position = 1100)
public class CodeFormatOptionsPanelController extends AbstractOptionsPanelController {
    
    private CodeFormatOptionsPane panel;
    
    protected AbstractOptionsPane getOptionsPanel() {
        if (panel == null) {
            panel = new CodeFormatOptionsPane();
        }
        return panel;
    }
}
