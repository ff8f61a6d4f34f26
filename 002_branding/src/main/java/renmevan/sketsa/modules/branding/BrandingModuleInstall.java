/*
 * Module startup hook that publishes the build number and version as system properties, resets the
 * user directory, then, once the main window is up, shows a beta notice or a registration reminder
 * and activates an opened component.
 */
package renmevan.sketsa.modules.branding;

import java.util.Set;

import renmevan.sketsa.Application;
import renmevan.sketsa.registration.RegistrationManager;
import renmevan.sketsa.util.IOUtilities;
import renmevan.sketsa.windows.toolbox.ToolboxTopComponent;

import org.openide.modules.ModuleInstall;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class BrandingModuleInstall extends ModuleInstall {
    @Override
    public void restored() {
        super.restored();

        // set the build number
        System.setProperty("sketsa.buildnumber", Application.getBuildNumber());
        // set the Sketsa Version
        System.setProperty("sketsa.version", Application.getVersion());
        IOUtilities.setUserDir(null);

        // Deferred until the window system is ready, because the notices and the activation below
        // need the main window.
        WindowManager.getDefault().invokeWhenUIReady(() -> {
            if (Application.isBeta()) {
                RegistrationManager.getInstance().showBetaNotice();
            } else {
                RegistrationManager.getInstance().showReminder();
            }

            // activate the toolbox, or the last opened component if there is none
            TopComponent tc = null;
            Set<TopComponent> set = WindowManager.getDefault().getRegistry().getOpened();
            // Stops at the first toolbox found; with none open, tc is left at the last component
            // in the set's iteration order.
            for (TopComponent t : set) {
                tc = t;
                if (tc instanceof ToolboxTopComponent) {
                    break;
                }
            }

            // tc stays null only when no component is opened.
            if (tc != null) {
                tc.requestActive();
            }

        });

    }

}
