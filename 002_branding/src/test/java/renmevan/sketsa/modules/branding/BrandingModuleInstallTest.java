/*
 * Runs the branding module's restored hook and then drains the event queue. It checks the version
 * and build properties and expects exactly one reminder message. The dialog displayer nested here
 * records messages rather than showing them.
 */
package renmevan.sketsa.modules.branding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

import renmevan.sketsa.Application;
import renmevan.sketsa.registration.RegistrationManager;

public class BrandingModuleInstallTest {

    /** Takes the dialogs of the test instead of showing them; found through META-INF/services. */
    public static class RecordingDialogDisplayer extends DialogDisplayer {
        /**
         * Static and never cleared here, so it gathers every message notified in the test run.
         */
        static final List<Object> messages = new ArrayList<Object>();

        @Override
        public Object notify(NotifyDescriptor descriptor) {
            messages.add(descriptor.getMessage());
            // Returning OK lets any caller that waits for confirmation continue.
            return NotifyDescriptor.OK_OPTION;
        }

        @Override
        public java.awt.Dialog createDialog(DialogDescriptor descriptor) {
            // Any custom dialog fails the test instead of blocking it.
            throw new UnsupportedOperationException();
        }
    }

    @Test
    public void startSetsTheVersionAndShowsTheReminder() throws Exception {
        new BrandingModuleInstall().restored();
        // An empty task run with invokeAndWait finishes only after the events queued before it, so
        // work that restored posted to the event thread is done before the checks.
        EventQueue.invokeAndWait(() -> { });

        assertFalse(Application.getVersion().isEmpty());
        assertEquals(Application.getVersion(), System.getProperty("sketsa.version"));
        assertEquals(Application.getBuildNumber(), System.getProperty("sketsa.buildnumber"));
        assertFalse(Application.isBeta());
        // Equality with a one-element list means the reminder was the only message notified.
        assertEquals(List.of(NbBundle.getMessage(RegistrationManager.class, "MSG_Reminder")),
                RecordingDialogDisplayer.messages);
    }
}
