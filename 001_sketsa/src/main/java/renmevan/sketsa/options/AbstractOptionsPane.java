package renmevan.sketsa.options;

import javax.swing.JPanel;

import org.netbeans.spi.options.OptionsPanelController;

/**
 * A page of the Options dialog, driven by its AbstractOptionsPanelController.
 */
public abstract class AbstractOptionsPane extends JPanel {

    /** Loads the stored options into the page. */
    public abstract void update();

    /** Stores the page's values. */
    public abstract void applyChanges();

    /**
     * Drops the page's edits without storing them.
     */
    public abstract void cancel();

    public abstract boolean isOptionsValid();

    public abstract boolean isChanged();

    /** Tells the controller, and so the Options dialog, that the user has changed the page. */
    protected void fireChanged() {
        // Sent as false to true so PropertyChangeSupport never drops it as unchanged; it fires on
        // every call.
        firePropertyChange(OptionsPanelController.PROP_CHANGED, false, true);
    }
}
