package renmevan.sketsa.options;

import java.beans.PropertyChangeSupport;
import java.util.prefs.Preferences;

import org.openide.util.NbPreferences;

/**
 * Base of the option singletons: their values live in the module's preferences under nodeName,
 * and listeners are told each change.
 */
public abstract class AbstractOptions {

    /** The preferences node of these options. */
    protected String nodeName;

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    public Preferences getPreferences() {
        // Subclasses set nodeName in their constructor before any call. The node is looked up
        // again on each call.
        return NbPreferences.forModule(AbstractOptions.class).node(nodeName);
    }

    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        // PropertyChangeSupport fires nothing when the old and new values are equal and not null.
        support.firePropertyChange(name, oldValue, newValue);
    }
}
