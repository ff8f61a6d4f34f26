/*
 * Shows a file chooser limited by SVGFileFilter with multiple selection, then opens each chosen
 * file in turn through the static open method, which other code may also call. open turns the file
 * into a platform data object and asks its OpenCookie to open it. Whichever step fails, the user
 * gets one error message that names the file.
 */
package renmevan.sketsa.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

import renmevan.sketsa.io.SVGFileFilter;
import renmevan.sketsa.loaders.SVGDataObject;
import renmevan.sketsa.util.IOUtilities;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;
import org.openide.cookies.OpenCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * File > Open...: chooses SVG files and opens each in its canvas window.
 */
@ActionID(category = "File", id = "renmevan.sketsa.actions.OpenAction")
@ActionRegistration(displayName = "#CTL_OpenAction", iconBase = "renmevan/sketsa/actions/open.png")
@ActionReference(path = "Menu/File", position = 100)
public final class OpenAction implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent evt) {
        JFileChooser chooser = IOUtilities.getFileChooser();
        chooser.setFileFilter(new SVGFileFilter());
        chooser.setMultiSelectionEnabled(true);
        // Cancel or a closed dialog ends the action with nothing opened.
        if (chooser.showOpenDialog(WindowManager.getDefault().getMainWindow()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        for (File file : chooser.getSelectedFiles()) {
            // Each chosen file is passed to IOUtilities.setUserDir before it opens, so the last
            // file chosen is the one it ends with.
            IOUtilities.setUserDir(file);
            open(file);
        }
    }

    /**
     * Opens the file in the editor, or tells the user why it can't.
     */
    public static void open(File file) {
        // Normalizing first gives the platform an absolute path, and toFileObject gives null when
        // no file object exists for it, which falls through to the message.
        FileObject fo = FileUtil.toFileObject(FileUtil.normalizeFile(file));
        try {
            DataObject dob = fo == null ? null : DataObject.find(fo);
            // Only an SVGDataObject is opened. A file the platform loads as any other kind of data
            // object gets the error message, as does one without an OpenCookie or one whose lookup
            // threw an IOException.
            OpenCookie open = dob instanceof SVGDataObject ? dob.getLookup().lookup(OpenCookie.class) : null;
            if (open != null) {
                open.open();
                return;
            }
        } catch (IOException ex) {
            // told below
        }
        String msg = NbBundle.getMessage(OpenAction.class, "MSG_CannotOpen", file.getName());
        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE));
    }
}
