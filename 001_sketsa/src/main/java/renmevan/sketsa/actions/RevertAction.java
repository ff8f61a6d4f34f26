/*
 * Calls revert on the RevertCookie the action was built with, each time the File menu item fires.
 */
package renmevan.sketsa.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import renmevan.sketsa.cookies.RevertCookie;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;

/**
 * File > Revert: reads the active document again from its file.
 */
@ActionID(category = "File", id = "renmevan.sketsa.actions.RevertAction")
@ActionRegistration(displayName = "#CTL_RevertAction")
@ActionReference(path = "Menu/File", position = 1650)
public final class RevertAction implements ActionListener {

    private final RevertCookie context;

    /**
     * The platform creates the action with the RevertCookie of the current context and enables the
     * item only while such a cookie is present.
     */
    public RevertAction(RevertCookie context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        context.revert();
    }
}
