package renmevan.sketsa.windows.toolbox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import renmevan.sketsa.canvas.tool.Tool;
import renmevan.sketsa.cookies.SVGEditorCookie;

import org.openide.util.ImageUtilities;

/**
 * A toolbox item: the action of one canvas tool. The toolbox puts its tool on the active canvas
 * when the item is chosen.
 */
public abstract class AbstractToolAction extends AbstractAction {

    /**
     * One tool instance per item, used on whichever canvas the tool is put on.
     */
    private final Tool tool;
    private SVGEditorCookie editorCookie;

    protected AbstractToolAction(String name, String iconBase, Tool tool) {
        // iconBase is a classpath resource path; false loads the icon without looking for
        // localized variants.
        super(name, ImageUtilities.loadImageIcon(iconBase, false));
        // The name also serves as the tooltip.
        putValue(Action.SHORT_DESCRIPTION, name);
        this.tool = tool;
    }

    public Tool getTool() {
        return tool;
    }

    public String getName() {
        return (String) getValue(Action.NAME);
    }

    /** The editor whose canvas the tool works on, or null. */
    public void setSVGEditorCookie(SVGEditorCookie editorCookie) {
        this.editorCookie = editorCookie;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // the toolbox's item listener puts the tool on the canvas
    }
}
