package renmevan.sketsa.io;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import renmevan.sketsa.util.IOUtilities;

/**
 * A file chooser filter that shows folders and the files whose extension, in any case, is one
 * of its extensions.
 */
public class DefaultFileFilter extends FileFilter {

    /** The accepted extensions, lower case, without the dot. */
    protected List<String> filters = new ArrayList<String>();
    protected String description;

    /**
     * Stored lower case, so the list never holds two forms of one extension.
     */
    public void addExtension(String extension) {
        filters.add(extension.toLowerCase());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean accept(File file) {
        if (file == null) {
            return false;
        }
        // Folders always pass, so the chooser can still move into them.
        if (file.isDirectory()) {
            return true;
        }
        // A file with no extension gives null and is never accepted.
        String ext = IOUtilities.getExtension(file);
        return ext != null && filters.contains(ext);
    }
}
