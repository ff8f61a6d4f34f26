/*
 * Toolbox item labelled Selection, with its icon and its own SelectionTool instance for the
 * canvas.
 */
package renmevan.sketsa.windows.toolbox;

import renmevan.sketsa.canvas.tool.SelectionTool;

/**
 * The selection tool's toolbox item.
 */
public class SelectionToolAction extends AbstractToolAction {

    public SelectionToolAction() {
        super("Selection", "renmevan/sketsa/windows/toolbox/selection.png", new SelectionTool());
    }
}
