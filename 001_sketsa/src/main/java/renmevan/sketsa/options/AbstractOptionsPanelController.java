/*
 * Forwards each call of the Options dialog to the pane that getOptionsPanel returns. It relays the
 * pane's change notices to the dialog through its own listener list.
 */
package renmevan.sketsa.options;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * Puts an AbstractOptionsPane into the Options dialog.
 */
public abstract class AbstractOptionsPanelController extends OptionsPanelController {

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    /**
     * It is called on each forward, so every method acts on whatever pane it returns at that
     * moment.
     */
    protected abstract AbstractOptionsPane getOptionsPanel();

    @Override
    public void update() {
        getOptionsPanel().update();
    }

    @Override
    public void applyChanges() {
        getOptionsPanel().applyChanges();
    }

    @Override
    public void cancel() {
        getOptionsPanel().cancel();
    }

    @Override
    public boolean isValid() {
        return getOptionsPanel().isOptionsValid();
    }

    @Override
    public boolean isChanged() {
        return getOptionsPanel().isChanged();
    }

    @Override
    public JComponent getComponent(Lookup masterLookup) {
        AbstractOptionsPane pane = getOptionsPanel();
        // the dialog enables its Apply button when it hears that the page changed
        pane.addPropertyChangeListener(PROP_CHANGED, evt -> {
            support.firePropertyChange(PROP_CHANGED, false, true);
            // PROP_VALID with null values is always fired, because PropertyChangeSupport skips
            // only equal non-null values. This makes the dialog check isValid again.
            support.firePropertyChange(PROP_VALID, null, null);
        });
        return pane;
    }

    @Override
    public HelpCtx getHelpCtx() {
        // No help page is tied to this page.
        return null;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }
}
