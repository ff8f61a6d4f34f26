package renmevan.sketsa.canvas.tool;

/**
 * The kind of tool that picks a colour from the canvas; the toolbox leaves such a tool on the
 * canvas when the active document changes.
 */
public abstract class DropperTool extends AbstractTool {
}
