package renmevan.sketsa.options;

public class CodeFormatOptionsPanelController extends AbstractOptionsPanelController {
    
    private CodeFormatOptionsPane panel;
    
    /**
     * Builds the pane lazily on first request and then reuses the same instance.
     */
    protected AbstractOptionsPane getOptionsPanel() {
        if (panel == null) {
            panel = new CodeFormatOptionsPane();
        }
        return panel;
    }
}
