/*
 * Holds the DOM mutation event type names as string constants, so listeners can be registered and
 * matched without repeating the literals.
 */
package renmevan.sketsa.util;

/**
 * Contains a group of contants for DOM Event
 */
public interface DOMEventConstants {
    /**
     * The general mutation event; the constants below name more specific changes.
     */
    public final static String DOM_SUBTREE_MODIFIED = "DOMSubtreeModified";
    public final static String DOM_ATTR_MODIFIED = "DOMAttrModified";
    public final static String DOM_NODE_INSERTED = "DOMNodeInserted";
    public final static String DOM_NODE_REMOVED = "DOMNodeRemoved";
    public final static String DOM_NODE_INSERTED_INTO_DOCUMENT
            = "DOMNodeInsertedIntoDocument";
    public final static String DOM_NODE_REMOVED_FROM_DOCUMENT
            = "DOMNodeRemovedFromDocument";
    public final static String DOM_CHARACTER_DATA_MODIFIED
            = "DOMCharacterDataModified";
}
