package renmevan.sketsa.cookies;

import org.openide.nodes.Node;

/**
 * Cookie looked up on a node to reload its content from disk.
 */
public interface RevertCookie extends Node.Cookie {
    /**
     * Revert the file content from the current file on disk.
     */
    public void revert();
}
