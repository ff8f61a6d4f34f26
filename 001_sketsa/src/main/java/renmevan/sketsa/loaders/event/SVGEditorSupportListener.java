package renmevan.sketsa.loaders.event;

import java.util.EventListener;

/**
 * Told when a document is reverted from disk, replaced by another, or closed.
 */
public interface SVGEditorSupportListener extends EventListener {

    /**
     * Called after the file is read again; the event's window is null when none was open.
     */
    public void documentReverted(SVGEditorSupportEvent evt);

    public void documentReplaced(SVGEditorSupportEvent evt);

    public void documentClosed(SVGEditorSupportEvent evt);
}
