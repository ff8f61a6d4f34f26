/*
 * Drives the add-point and remove-point tools by calling their mousePressed directly, then reads
 * back the edited d and points attributes and the tool's model. canvasWithPoints selects a path, a
 * polygon and a polyline, so model entries 0, 1 and 2 are those elements in that order;
 * canvasWithPath selects one path built from given data. Both set zoom 2, so clicks given in
 * drawing units are doubled into view pixels, and model points read as twice the drawing's
 * numbers.
 */
package renmevan.sketsa.canvas.tool.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.InputEvent;
import java.awt.geom.AffineTransform;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGPathSeg;

import renmevan.sketsa.TestSupport;
import renmevan.sketsa.canvas.VectorCanvas;

public class PointToolsTest {

    private static VectorCanvas canvasWithPoints() throws Exception {
        VectorCanvas canvas = TestSupport.canvas();
        canvas.setZoomFactor(2.0);
        SVGDocument doc = canvas.getSVGDocument();
        canvas.getCanvasSelection().setSelectionList(Arrays.asList((SVGElement) doc.getElementById("p"),
                (SVGElement) doc.getElementById("pg"), (SVGElement) doc.getElementById("pl")));
        return canvas;
    }

    /**
     * Doubles and rounds each drawing coordinate to match zoom 2: (70, 175) becomes the view pixel
     * (140, 350).
     */
    private static void click(AbstractPointTool tool, VectorCanvas canvas, double x, double y) {
        tool.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                (int) Math.round(x * 2), (int) Math.round(y * 2), 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void theModelListsEachPointInViewCoordinates() throws Exception {
        VectorCanvas canvas = canvasWithPoints();
        AddPointTool tool = new AddPointTool();
        canvas.setTool(tool);
        PointToolModel model = tool.getModel();
        assertEquals(3, model.size());

        List<PathSegment> path = model.getPathSegmentList(0);
        assertEquals(4, path.size());
        assertEquals(SVGPathSeg.PATHSEG_MOVETO_ABS, path.get(0).getType());
        // The path's second point, (120, 150) in the drawing, reads (240, 300) at zoom 2.
        assertEquals(240.0, path.get(1).getPoint(0).getX(), 1e-6);
        assertEquals(300.0, path.get(1).getPoint(0).getY(), 1e-6);
        // Type 1 is the SVG DOM closepath code; it carries no point, so getPoint(0) is null.
        assertEquals(1, path.get(3).getType());
        assertNull(path.get(3).getPoint(0));
        // The polygon's three points give three entries, with no closepath entry.
        assertEquals(3, model.getPathSegmentList(1).size());
        assertEquals(580.0, model.getPathSegmentList(2).get(2).getPoint(0).getY(), 1e-6);

        // relative segments are placed from the current point
        List<PathSegment> relative = PointToolModel.pathSegments("m 10 10 l 5 5 h 5 z m 1 1", new AffineTransform());
        // The identity transform applies no zoom: l 5 5 from (10, 10) ends at y 15, h 5 then
        // reaches x 20, and after z the current point goes back to (10, 10), so m 1 1 lands at x
        // 11.
        assertEquals(15.0, relative.get(1).getPoint(0).getY(), 1e-6);
        assertEquals(20.0, relative.get(2).getPoint(0).getX(), 1e-6);
        assertEquals(11.0, relative.get(4).getPoint(0).getX(), 1e-6);
    }

    @Test
    public void addPointInsertsWhereTheOutlineIsClickedAsOneUndoStep() throws Exception {
        VectorCanvas canvas = canvasWithPoints();
        SVGDocument doc = canvas.getSVGDocument();
        AddPointTool tool = new AddPointTool();
        canvas.setTool(tool);

        click(tool, canvas, 70, 175);     // on the path's first line
        click(tool, canvas, 300, 150);    // on the polygon's top edge
        click(tool, canvas, 60, 270);     // on the polyline's first line

        // Each click is the midpoint of its edge: (20, 200)-(120, 150) for the path, (250,
        // 150)-(350, 150) for the polygon, (20, 280)-(100, 260) for the polyline.
        String d = doc.getElementById("p").getAttribute("d");
        assertEquals(5, tool.getModel().getPathSegmentList(0).size());
        // The hit line becomes a cubic whose controls and end all sit at the click, followed by
        // the old line to (120, 150), hence five segments; numbers are written back with .0.
        assertEquals(d, "M 20.0 200.0 C 70.0 175.0 70.0 175.0 70.0 175.0 L 120.0 150.0 L 200.0 250.0 z");
        assertEquals("250.0,150.0 300.0,150.0 350.0,150.0 300.0,250.0", doc.getElementById("pg").getAttribute("points"));
        assertEquals("20.0,280.0 60.0,270.0 100.0,260.0 180.0,290.0", doc.getElementById("pl").getAttribute("points"));

        canvas.getUndoManager().undo();
        // Undo restores the polyline's attribute as the source wrote it, integers without .0.
        assertEquals("20,280 100,260 180,290", doc.getElementById("pl").getAttribute("points"));
    }

    /** A canvas at zoom 2 whose one path, selected, has the path data d. */
    private static VectorCanvas canvasWithPath(String d) throws Exception {
        VectorCanvas canvas = new VectorCanvas(null);
        canvas.setSVGDocument(TestSupport.parse("<svg xmlns='http://www.w3.org/2000/svg' width='400' height='300'>"
                + "<path id='p' d='" + d + "' stroke='black'/></svg>"));
        canvas.setZoomFactor(2.0);
        canvas.getCanvasSelection().setSelectionList(List.of((SVGElement) canvas.getSVGDocument().getElementById("p")));
        return canvas;
    }

    @Test
    public void addPointHitsASegmentAfterAClosepath() throws Exception {
        // After Z the current point returns to the subpath start (200, 50), so m 0 150 starts at
        // (200, 200) and l 100 0 runs to (300, 200), through the click at (250, 200).
        VectorCanvas canvas = canvasWithPath("M 200 50 L 300 50 L 300 150 Z m 0 150 l 100 0");
        SVGElement path = (SVGElement) canvas.getSVGDocument().getElementById("p");
        AddPointTool tool = new AddPointTool();
        canvas.setTool(tool);

        click(tool, canvas, 250, 200);
        // the relative line that was hit keeps its far end at x=300
        assertEquals("M 200.0 50.0 L 300.0 50.0 L 300.0 150.0 z m 0.0 150.0 C 250.0 200.0 250.0 200.0 250.0 200.0 l 50.0 0.0",
                path.getAttribute("d"));
    }

    @Test
    public void removePointTakesTheClickedPointAway() throws Exception {
        VectorCanvas canvas = canvasWithPoints();
        SVGDocument doc = canvas.getSVGDocument();
        RemovePointTool tool = new RemovePointTool();
        canvas.setTool(tool);

        click(tool, canvas, 120, 150);    // the path's second point
        click(tool, canvas, 350, 150);    // the polygon's second point
        click(tool, canvas, 180, 290);    // the polyline's last point

        // Each removed point takes its own segment with it; the closing z stays.
        assertEquals("M 20.0 200.0 L 200.0 250.0 z", doc.getElementById("p").getAttribute("d"));
        assertEquals("250.0,150.0 300.0,250.0", doc.getElementById("pg").getAttribute("points"));
        assertEquals("20.0,280.0 100.0,260.0", doc.getElementById("pl").getAttribute("points"));

        // a polyline left with one point is removed
        click(tool, canvas, 100, 260);
        assertNull(doc.getElementById("pl"));
        assertEquals(2, tool.getModel().size());
    }

    @Test
    public void removePointKeepsTheRelativeSegmentsAfterItInPlace() throws Exception {
        VectorCanvas canvas = canvasWithPath("M 50 50 l 100 0 c 0 50 50 50 50 100 l -150 0");
        SVGElement path = (SVGElement) canvas.getSVGDocument().getElementById("p");
        RemovePointTool tool = new RemovePointTool();
        canvas.setTool(tool);

        click(tool, canvas, 150, 50);     // the end of the first line
        // Before removal, c starts at (150, 50), so its controls are (150, 100) and (200, 100) and
        // its end is (200, 150); starting now from (50, 50), its offsets grow by 100 in x, and
        // those absolute points do not move.
        assertEquals("M 50.0 50.0 c 100.0 50.0 150.0 50.0 150.0 100.0 l -150.0 0.0", path.getAttribute("d"));
    }
}
