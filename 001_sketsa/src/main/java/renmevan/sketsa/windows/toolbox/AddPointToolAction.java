/*
 * Toolbox item labelled Add Point, with its icon and its own AddPointTool instance for the canvas.
 */
package renmevan.sketsa.windows.toolbox;

import renmevan.sketsa.canvas.tool.point.AddPointTool;

/**
 * The Add Point tool's toolbox item.
 */
public class AddPointToolAction extends AbstractToolAction {

    public AddPointToolAction() {
        super("Add Point", "renmevan/sketsa/windows/toolbox/addpoint.png", new AddPointTool());
    }
}
