package renmevan.sketsa.options;

/**
 * <code>OptionsPanelController</code> class. Controller for
 * <code>CodeColoringOptionsPane</code>.
 *
 */
public class CodeColoringOptionsPanelController extends AbstractOptionsPanelController {

    private CodeColoringOptionsPane panel;

    /**
     * Creates the pane lazily on first request and returns the same instance after that.
     */
    protected AbstractOptionsPane getOptionsPanel() {
        if (panel == null) {
            panel = new CodeColoringOptionsPane();
        }
        return panel;
    }
}
