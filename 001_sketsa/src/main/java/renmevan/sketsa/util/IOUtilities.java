package renmevan.sketsa.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

/**
 * A utility class for performing IO operation
 */
public class IOUtilities {

    /**
     * IOUtilities constructor is made private to restrict
     * instantiation
     */
    private IOUtilities() {
        throw new Error("IOUtilities is a utility class for static methods");
    }

    /**
     * Create new JFileChooser, make sure the current directory of the chooser is
     * remembered from the last file access
     * @return a JFileChooser
     */
    public static JFileChooser getFileChooser() {
        // The default directory is used only when the user.dir property is unset.
        String def = FileSystemView.getFileSystemView().getDefaultDirectory().getPath();
        // The chooser's starting folder is whatever setUserDir last stored in the user.dir system
        // property.
        String str = System.getProperty("user.dir", def);
        File dir = new File(str);
        JFileChooser fc = new JFileChooser(dir);
        return fc;
    }

    /**
     * Set the user directory
     * @param file the File
     */
    public static void setUserDir(File file) {
        if (file == null) {
            String def = FileSystemView.getFileSystemView().getDefaultDirectory().getPath();
            System.setProperty("user.dir", def);
            return;
        }

        try {
            // A file, not a folder, stores its parent directory instead.
            if (!file.isDirectory()) {
                file = file.getParentFile();
            }

            if (file != null) {
                System.setProperty("user.dir", file.getAbsolutePath());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Get the relative path of the file to the base
     * @param base the base File
     * @param file the file to relativize
     * @return a relative path string
     */
    public static String relativize(File base, File file) {
        StringBuilder sb = new StringBuilder();
        List<File> bases = new ArrayList<File>();
        List<File> files = new ArrayList<File>();

        // Ancestor lists are built root-first after the reverse; both files need a parent, or
        // get(0) fails on an empty list.
        File tmp = base.getParentFile();
        while (tmp != null) {
            bases.add(tmp);
            tmp = tmp.getParentFile();
        }

        tmp = file.getParentFile();
        while (tmp != null) {
            files.add(tmp);
            tmp = tmp.getParentFile();
        }

        Collections.reverse(bases);
        Collections.reverse(files);

        // make sure both have the same root path
        boolean sameRoot = true;
        if (!bases.get(0).equals(files.get(0))) {
            // With different roots the absolute file URI is returned instead of a relative path.
            sb.append(file.toURI()); // not the same root
            sameRoot = false;
        }

        if (sameRoot) {
            int i=0;
            // i ends at the length of the common ancestor prefix.
            for (i=0; i < bases.size(); i++) {
                tmp = bases.get(i);
                if (i < files.size()) {
                    if(!tmp.equals(files.get(i))) {
                        break;
                    }
                } else {
                    break;
                }
            }

            // One "../" per base folder below the common prefix; e.g. base /a/b/x.svg and file
            // /a/c/y.png give "../c/y.png".
            for (int j=i; j < bases.size(); j++) {
                sb.append("../");
            }

            for (int j=i; j < files.size(); j++) {
                sb.append(files.get(j).getName());
                sb.append("/");
            }

            sb.append(file.getName());
        }

        return sb.toString();
    }

    /**
     * Get the extension from a file if it is exists
     * @param file the file to get the extension from
     * @return the file extension or null if no extension found
     */
    public static String getExtension(File file) {
        String ext = null;
        if (file != null) {
            String filename = file.getName();
            int i = filename.lastIndexOf('.');

            // A leading dot alone, as in ".svg", or a trailing dot gives no extension; the result
            // is lowercased.
            if (i > 0 &&  i < filename.length() - 1) {
                ext = filename.substring(i+1).toLowerCase();
            }
        }
        return ext;
    }
}
