package renmevan.sketsa.loaders.event;

import java.util.EventObject;

import renmevan.sketsa.loaders.SVGEditorSupport;

import org.openide.windows.TopComponent;

/**
 * What happened to a document of an SVGEditorSupport, with the canvas window that shows it.
 */
public class SVGEditorSupportEvent extends EventObject {

    /**
     * transient: a serialized event drops the window, which is null after reading it back.
     */
    private final transient TopComponent topComponent;

    public SVGEditorSupportEvent(SVGEditorSupport source, TopComponent topComponent) {
        super(source);
        this.topComponent = topComponent;
    }

    public TopComponent getTopComponent() {
        return topComponent;
    }
}
