/*
 * Lets a listener override just the events it cares about; each of the three methods here ignores
 * its event.
 */
package renmevan.sketsa.loaders.event;

/**
 * An SVGEditorSupportListener whose methods do nothing.
 */
public abstract class SVGEditorSupportListenerAdapter implements SVGEditorSupportListener {

    @Override
    public void documentReverted(SVGEditorSupportEvent evt) {
    }

    @Override
    public void documentReplaced(SVGEditorSupportEvent evt) {
    }

    @Override
    public void documentClosed(SVGEditorSupportEvent evt) {
    }
}
