/*
 * Toolbox item labelled Remove Point, with its icon and its own RemovePointTool instance for the
 * canvas.
 */
package renmevan.sketsa.windows.toolbox;

import renmevan.sketsa.canvas.tool.point.RemovePointTool;

/**
 * The Remove Point tool's toolbox item.
 */
public class RemovePointToolAction extends AbstractToolAction {

    public RemovePointToolAction() {
        super("Remove Point", "renmevan/sketsa/windows/toolbox/removepoint.png", new RemovePointTool());
    }
}
