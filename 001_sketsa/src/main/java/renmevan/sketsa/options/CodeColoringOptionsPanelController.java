/*
 * Registers the code coloring category in the options dialog and creates its pane lazily.
 */
package renmevan.sketsa.options;

import org.netbeans.spi.options.OptionsPanelController;

/**
 * <code>OptionsPanelController</code> class. Controller for
 * <code>CodeColoringOptionsPane</code>.
 *
 */
@OptionsPanelController.TopLevelRegistration(categoryName = "#OptionsCategory_Name_CodeColoring",
        iconBase = "renmevan/sketsa/options/codecoloring.png", position = 1200)
public class CodeColoringOptionsPanelController extends AbstractOptionsPanelController {

    private CodeColoringOptionsPane panel;

    /**
     * The pane is built on first request and the same instance is returned afterwards.
     */
    protected AbstractOptionsPane getOptionsPanel() {
        if (panel == null) {
            panel = new CodeColoringOptionsPane();
        }
        return panel;
    }
}
