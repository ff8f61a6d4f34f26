package renmevan.sketsa.cookies;

import java.io.IOException;

import org.openide.nodes.Node;

/**
 * Cookie for saving the file content into another file.
 *
 */
public interface SaveAsCookie extends Node.Cookie {
    /** Allows to save data object to specified file.  */
    public void saveAs() throws IOException;
    
    /**
     * Save the file as the target filepath. This method is a subset of saveAs()
     * anyway you do not have to create a DataObject, we will create DataObject
     * for you. By doing so, you can't set lock or monitor the save action
     *
     * @param targetFilePath the target filepath
     * @param openMode, if true, the new created file will be opened in the current session
     */
    public void saveAs(String targetFilePath, boolean openMode) throws IOException;
}
