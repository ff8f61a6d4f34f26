package renmevan.sketsa.options;

public class FontSetOptionsPanelController extends AbstractOptionsPanelController {
    
    private FontSetOptionsPane panel;
    
    /**
     * Builds the pane lazily on first request and then reuses the same instance.
     */
    protected AbstractOptionsPane getOptionsPanel() {
        if (panel == null) {
            panel = new FontSetOptionsPane();
        }
        return panel;
    }
}
