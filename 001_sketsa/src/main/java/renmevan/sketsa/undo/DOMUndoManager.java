/*
 * Turns the DOM mutation events of one document into a NetBeans undo history of named steps.
 * setDocument moves capturing listeners for four mutation types from the old document to the new
 * one and clears the history. start and end bracket a step with a nesting count, and only the
 * outermost end closes the step and passes it on. record turns each mutation heard in between into
 * a NodeEdit, AttrEdit or TextEdit that can reverse and reapply it.
 */
package renmevan.sketsa.undo;

import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;

import renmevan.sketsa.options.GeneralOptions;
import renmevan.sketsa.util.DOMEventConstants;

import org.openide.awt.UndoRedo;
import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MutationEvent;

/**
 * The undo history of a DOM document. The mutations made between start(name) and end() become
 * one named undoable step; at most GeneralOptions.getUndoLimit() steps are kept.
 */
public class DOMUndoManager extends UndoRedo.Manager {

    /** The DOM mutation events that change a document's content. */
    public static final String[] MUTATION_EVENT_TYPES = {DOMEventConstants.DOM_NODE_INSERTED,
        DOMEventConstants.DOM_NODE_REMOVED, DOMEventConstants.DOM_ATTR_MODIFIED,
        DOMEventConstants.DOM_CHARACTER_DATA_MODIFIED};

    private Document document;
    /**
     * One listener object, so setDocument can remove the same instance it added.
     */
    private final EventListener mutationListener = new EventListener() {
        @Override
        public void handleEvent(Event evt) {
            record((MutationEvent) evt);
        }
    };
    /**
     * The step being filled, or null outside start and end; record drops mutations while it is
     * null.
     */
    private StepEdit step;
    /**
     * Counts start calls not yet matched by end; a step is made only on 0 to 1 and closed only on
     * 1 to 0.
     */
    private int depth;
    /**
     * Set while a StepEdit replays, so the DOM changes of undo and redo are not recorded again.
     */
    private boolean replaying;

    public DOMUndoManager() {
        setLimit(GeneralOptions.getInstance().getUndoLimit());
    }

    /**
     * Follows another document; the history starts empty.
     */
    public void setDocument(Document doc) {
        for (String type : MUTATION_EVENT_TYPES) {
            if (document != null) {
                ((EventTarget) document).removeEventListener(type, mutationListener, true);
            }
            if (doc != null) {
                ((EventTarget) doc).addEventListener(type, mutationListener, true);
            }
        }
        document = doc;
        // The pending step and count are dropped, so a later end returns at once; the recorded
        // edits refer to old nodes and are discarded.
        step = null;
        depth = 0;
        discardAllEdits();
    }

    /**
     * Opens a step; a start inside an open step joins that step.
     */
    public void start(String name) {
        // Post-increment tests the old count: start("Move") at depth 0 makes a step named Move,
        // and a nested start("Resize") just raises the depth to 2.
        if (depth++ == 0) {
            step = new StepEdit(name);
        }
    }

    /**
     * Closes the step opened by start and adds it to the history when it changed anything.
     */
    public void end() {
        // An end without a matching start, as after cancel or setDocument, is ignored rather than
        // driving the count negative.
        if (depth == 0) {
            return;
        }
        if (--depth == 0) {
            StepEdit done = step;
            // Cleared before CompoundEdit.end, which marks the step finished so it can be undone
            // and takes no more edits.
            step = null;
            done.end();
            // A step that recorded nothing has no edits, so CompoundEdit reports it not
            // significant and it is dropped.
            if (done.isSignificant()) {
                // added through the event, so the UndoRedo listeners hear of it
                undoableEditHappened(new UndoableEditEvent(this, done));
            }
        }
    }

    /**
     * Drops the open step: its changes stay in the document but are not recorded.
     */
    public void cancel() {
        step = null;
        depth = 0;
    }

    private void record(MutationEvent evt) {
        if (step == null || replaying) {
            return;
        }
        // Per DOM mutation events, an insertion or removal targets the child with its parent as
        // related node; an attribute change targets the element with the Attr.
        Node target = (Node) evt.getTarget();
        switch (evt.getType()) {
            case DOMEventConstants.DOM_NODE_INSERTED:
                step.addEdit(new NodeEdit(target, evt.getRelatedNode(), true));
                break;
            case DOMEventConstants.DOM_NODE_REMOVED:
                step.addEdit(new NodeEdit(target, evt.getRelatedNode(), false));
                break;
            case DOMEventConstants.DOM_ATTR_MODIFIED:
                step.addEdit(new AttrEdit((Element) target, (Attr) evt.getRelatedNode(), evt));
                break;
            default:
                step.addEdit(new TextEdit((CharacterData) target, evt.getPrevValue(), evt.getNewValue()));
        }
    }

    /** One named step of the history. */
    private class StepEdit extends CompoundEdit {
        private final String name;

        StepEdit(String name) {
            this.name = name;
        }

        @Override
        public String getPresentationName() {
            return name;
        }

        @Override
        public String getUndoPresentationName() {
            // The Swing Undo label plus the step name, e.g. "Undo Change r" for a step from the
            // geometry panel.
            return UIManager.getString("AbstractUndoableEdit.undoText") + " " + name;
        }

        @Override
        public String getRedoPresentationName() {
            return UIManager.getString("AbstractUndoableEdit.redoText") + " " + name;
        }

        @Override
        public void undo() throws CannotUndoException {
            replaying = true;
            try {
                super.undo();
            } finally {
                replaying = false;
            }
        }

        @Override
        public void redo() throws CannotRedoException {
            replaying = true;
            try {
                super.redo();
            } finally {
                replaying = false;
            }
        }
    }

    /** A node inserted into or removed from its parent. */
    private static class NodeEdit extends AbstractUndoableEdit {
        private final Node node;
        private final Node parent;
        /**
         * The sibling after the node when the event fired, the reference point for putting it back
         * in place.
         */
        private final Node next;
        private final boolean inserted;

        NodeEdit(Node node, Node parent, boolean inserted) {
            this.node = node;
            this.parent = parent;
            // an insertion is told after it happened, a removal before
            this.next = node.getNextSibling();
            this.inserted = inserted;
        }

        @Override
        public void undo() {
            super.undo();
            // super.undo runs first and throws if the edit cannot be undone; an undone insertion
            // removes the node, an undone removal inserts it.
            apply(!inserted);
        }

        @Override
        public void redo() {
            super.redo();
            apply(inserted);
        }

        private void apply(boolean insert) {
            if (insert) {
                // If that sibling has left the parent, or there was none, the node is appended as
                // the last child.
                parent.insertBefore(node, next != null && next.getParentNode() == parent ? next : null);
            } else if (node.getParentNode() == parent) {
                parent.removeChild(node);
            }
        }
    }

    /** An attribute added, changed or removed. */
    private static class AttrEdit extends AbstractUndoableEdit {
        private final Element element;
        private final String namespace;
        private final String name;
        private final String oldValue;
        private final String newValue;

        AttrEdit(Element element, Attr attr, MutationEvent evt) {
            this.element = element;
            this.namespace = attr == null ? null : attr.getNamespaceURI();
            this.name = evt.getAttrName();
            // An added attribute has no old value and a removed one no new value; null makes set
            // remove it. Adding fill="red" gives null and "red", so undo removes fill and redo
            // sets it.
            this.oldValue = evt.getAttrChange() == MutationEvent.ADDITION ? null : evt.getPrevValue();
            this.newValue = evt.getAttrChange() == MutationEvent.REMOVAL ? null : evt.getNewValue();
        }

        @Override
        public void undo() {
            super.undo();
            set(oldValue);
        }

        @Override
        public void redo() {
            super.redo();
            set(newValue);
        }

        private void set(String value) {
            if (value == null) {
                element.removeAttributeNS(namespace, localName());
            } else {
                element.setAttributeNS(namespace, name, value);
            }
        }

        private String localName() {
            int i = name.indexOf(':');
            // "xlink:href" with a namespace gives "href"; without one the whole name, such as
            // "cx", is used.
            return namespace == null || i < 0 ? name : name.substring(i + 1);
        }
    }

    /** The text of a text, comment or CDATA node changed. */
    private static class TextEdit extends AbstractUndoableEdit {
        private final CharacterData node;
        private final String oldValue;
        private final String newValue;

        TextEdit(CharacterData node, String oldValue, String newValue) {
            this.node = node;
            this.oldValue = oldValue;
            this.newValue = newValue;
        }

        @Override
        public void undo() {
            super.undo();
            node.setData(oldValue);
        }

        @Override
        public void redo() {
            super.redo();
            node.setData(newValue);
        }
    }
}
