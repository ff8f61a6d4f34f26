package renmevan.sketsa.options;

import javax.swing.JPanel;

/**
 * A page of the Options dialog, driven by its AbstractOptionsPanelController.
 */
public abstract class AbstractOptionsPane extends JPanel {

    /** Loads the stored options into the page. */
    public abstract void update();

    /** Stores the page's values. */
    public abstract void applyChanges();

    public abstract void cancel();

    public abstract boolean isOptionsValid();

    public abstract boolean isChanged();
}
