package renmevan.sketsa.canvas.tool.point;

import renmevan.sketsa.canvas.tool.Tool;

/**
 * Providing functionality to read or modified an SVG path
 *
 */
public interface PointTool extends Tool
{
    /**
     * Returns the model of this point tool
     */
    public PointToolModel getModel();

}
