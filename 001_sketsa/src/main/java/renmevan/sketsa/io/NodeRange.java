/*
 * Holds a DOM node with start and end indexes, both -1 until set; SVGWriter hands it to the
 * transcoder through setNodeRange.
 */
package renmevan.sketsa.io;

import org.w3c.dom.Node;

/**
 * Stores the Node's range for the SVGWriter
 *
 */
public class NodeRange {
    protected Node node;
    protected long startIndex = -1;
    protected long endIndex = -1;

    public NodeRange(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return node;
    }

    public void setStartIndex(long index) {
        this.startIndex = index;
    }

    public void setEndIndex(long index) {
        this.endIndex = index;
    }

    public long getStartIndex() {
        return startIndex;
    }

    public long getEndIndex() {
        return endIndex;
    }
}
