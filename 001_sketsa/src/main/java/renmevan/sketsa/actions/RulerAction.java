/*
 * Keeps a check item's state in step with the rulers of whichever CanvasTopComponent is active,
 * and pushes the user's toggles back to that canvas. initialize registers one listener on the
 * window registry. actionPerformed relies on the base class to flip the state before it reads it.
 */
package renmevan.sketsa.actions;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import renmevan.sketsa.windows.canvas.CanvasTopComponent;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.BooleanStateAction;
import org.openide.windows.TopComponent;

/**
 * The canvas popup's check item that shows or hides the rulers of the canvas; its state follows
 * the active canvas.
 */
public final class RulerAction extends BooleanStateAction {

    @Override
    protected void initialize() {
        super.initialize();
        // Starts unchecked until a canvas is activated.
        setBooleanState(false);
        TopComponent.getRegistry().addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                TopComponent tc = TopComponent.getRegistry().getActivated();
                // Only the activation of a canvas updates the state, so activating any other
                // window leaves the last canvas' state showing.
                if (TopComponent.Registry.PROP_ACTIVATED.equals(evt.getPropertyName())
                        && tc instanceof CanvasTopComponent) {
                    setBooleanState(((CanvasTopComponent) tc).isRulerVisible());
                }
            }
        });
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // The base class flips the boolean state here, so getBooleanState below already holds the
        // new value.
        super.actionPerformed(evt);
        TopComponent tc = TopComponent.getRegistry().getActivated();
        // With no canvas active the check mark still flips, but no ruler changes.
        if (tc instanceof CanvasTopComponent) {
            ((CanvasTopComponent) tc).setRulerVisible(getBooleanState());
        }
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(RulerAction.class, "CTL_RulerAction");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
