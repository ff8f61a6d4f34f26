package renmevan.sketsa.canvas.tool.point;

import java.awt.Color;
import java.awt.Graphics2D;

import renmevan.sketsa.canvas.VectorCanvas;
import renmevan.sketsa.canvas.tool.AbstractTool;

/**
 * Base of the point tools: when the tool is put on a canvas its model takes the canvas'
 * selected elements, and their points are drawn as handles while the tool is active.
 */
public abstract class AbstractPointTool extends AbstractTool implements PointTool {

    protected PointToolModel model = new PointToolModel();

    @Override
    public void setVectorCanvas(VectorCanvas canvas) {
        super.setVectorCanvas(canvas);
        model.load(canvas);
    }

    @Override
    public PointToolModel getModel() {
        return model;
    }

    @Override
    public void paint(Graphics2D g) {
        for (int i = 0; i < model.size(); i++) {
            // the view may have been zoomed or the DOM changed since the last paint
            model.updatePointList(i);
            for (PathSegment segment : model.getPathSegmentList(i)) {
                PointShape point = segment.getPoint(0);
                if (point == null) {
                    continue;
                }
                g.setColor(point == model.getSelectedPoint() ? Color.RED : Color.WHITE);
                g.fill(point);
                g.setColor(Color.BLUE);
                g.draw(point);
            }
        }
    }
}
