/*
 * Calls saveAs on the SaveAsCookie the action was built with and reports an IOException in an
 * error dialog.
 */
package renmevan.sketsa.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import renmevan.sketsa.cookies.SaveAsCookie;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;

/**
 * File > Save As...: saves the active document under another name.
 */
@ActionID(category = "File", id = "renmevan.sketsa.actions.SaveAsAction")
@ActionRegistration(displayName = "#CTL_SaveAsAction")
@ActionReference(path = "Menu/File", position = 1600)
public final class SaveAsAction implements ActionListener {

    private final SaveAsCookie context;

    public SaveAsAction(SaveAsCookie context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        try {
            // The platform supplies the cookie of the current context, so the item is enabled only
            // while one is present.
            context.saveAs();
        } catch (IOException ex) {
            // The dialog text is the exception's own message, and nothing is retried or logged.
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.getMessage(), NotifyDescriptor.ERROR_MESSAGE));
        }
    }
}
