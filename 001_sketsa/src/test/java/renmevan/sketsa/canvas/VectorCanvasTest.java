/*
 * Tests the canvas against the shapes document: preferred size and transform under zoom, the zoom
 * steps, click selection with and without Shift, reuse of one tool on two canvases, cut and paste
 * through the canvas's TransferHandler, dropping of clashing ids on paste, and ruler tick steps
 * per unit.
 */
package renmevan.sketsa.canvas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.TransferHandler;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGElement;

import renmevan.sketsa.TestSupport;
import renmevan.sketsa.canvas.tool.SelectionTool;
import renmevan.sketsa.util.ZoomUtilities;

public class VectorCanvasTest {

    static MouseEvent press(VectorCanvas canvas, int x, int y, boolean shift) {
        // A left-button press at view coordinates, with the Shift mask added on request; the tests
        // hand it straight to the tool.
        int mods = InputEvent.BUTTON1_DOWN_MASK | (shift ? InputEvent.SHIFT_DOWN_MASK : 0);
        return new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, mods, x, y, 1, false, MouseEvent.BUTTON1);
    }

    @Test
    public void sizeFollowsTheZoomAndTheZoomSteps() throws Exception {
        VectorCanvas canvas = TestSupport.canvas();
        canvas.setBorder(null);
        canvas.setZoomFactor(2.0);
        // With the border removed the expected size is the document's 400 by 300 times the zoom of
        // 2.
        assertEquals(new Dimension(800, 600), canvas.getPreferredSize());
        assertEquals(2.0, canvas.getTransform().getScaleX(), 0);

        // 2.0 is a step, so in goes to 3.0 and out to 1.5; 0.8 lies between 0.75 and 1.0, so in
        // gives 1.0; 32.0 and 0.0625 are the ends of the list and stay where they are.
        assertEquals(3.0, ZoomUtilities.getNextZoomIn(2.0), 0);
        assertEquals(1.5, ZoomUtilities.getNextZoomOut(2.0), 0);
        assertEquals(1.0, ZoomUtilities.getNextZoomIn(0.8), 0);
        assertEquals(32.0, ZoomUtilities.getNextZoomIn(32.0), 0);
        assertEquals(0.0625, ZoomUtilities.getNextZoomOut(0.0625), 0);
    }

    @Test
    public void clicksSelectTheTopmostShape() throws Exception {
        VectorCanvas canvas = TestSupport.canvas();
        canvas.setZoomFactor(2.0);
        SelectionTool tool = new SelectionTool();
        canvas.setTool(tool);
        Element rect = canvas.getSVGDocument().getElementById("r");
        Element circle = canvas.getSVGDocument().getElementById("c");

        // At zoom 2, view (100,100) lies inside the rect, which spans 20 to 140 by 20 to 100.
        tool.mousePressed(press(canvas, 100, 100, false));       // rect at (50,50)
        assertEquals(List.of(rect), canvas.getCanvasSelection().getSelectionList());
        tool.mousePressed(press(canvas, 500, 140, true));        // circle at (250,70)
        assertEquals(Arrays.asList(rect, circle), canvas.getCanvasSelection().getSelectionList());
        // A Shift press on a shape already selected removes it, leaving only the circle.
        tool.mousePressed(press(canvas, 100, 100, true));
        assertEquals(List.of(circle), canvas.getCanvasSelection().getSelectionList());
        // A plain press on empty ground clears the selection.
        tool.mousePressed(press(canvas, 780, 580, false));       // empty
        assertTrue(canvas.getCanvasSelection().getSelectionList().isEmpty());
    }

    @Test
    public void aToolPutBackOnACanvasWorksOnThatCanvas() throws Exception {
        VectorCanvas a = TestSupport.canvas();
        VectorCanvas b = TestSupport.canvas();
        SelectionTool tool = new SelectionTool();
        a.setTool(tool);
        b.setTool(tool);
        // The tool goes to a, then b, then back to a; the press must act on a's selection only.
        a.setTool(tool);

        tool.mousePressed(press(a, 50, 50, false));
        assertEquals(List.of(a.getSVGDocument().getElementById("r")), a.getCanvasSelection().getSelectionList());
        assertTrue(b.getCanvasSelection().getSelectionList().isEmpty());
    }

    @Test
    public void cutThenPasteBringsTheShapesBack() throws Exception {
        VectorCanvas canvas = TestSupport.canvas();
        List<SVGElement> list = Arrays.asList((SVGElement) canvas.getSVGDocument().getElementById("r"),
                (SVGElement) canvas.getSVGDocument().getElementById("pg"));
        canvas.getCanvasSelection().setSelectionList(list);
        Clipboard clipboard = new Clipboard("test");
        TransferHandler th = canvas.getTransferHandler();

        // An export with MOVE is a cut: both shapes leave the document.
        th.exportToClipboard(canvas, clipboard, TransferHandler.MOVE);
        assertNull(canvas.getSVGDocument().getElementById("r"));
        assertNull(canvas.getSVGDocument().getElementById("pg"));

        // Pasted back, the shapes keep their ids and attributes, become the new selection and have
        // graphics nodes in the canvas model.
        assertTrue(th.importData(canvas, clipboard.getContents(null)));
        Element rect = canvas.getSVGDocument().getElementById("r");
        assertEquals("rect", rect.getNodeName());
        assertEquals("120", rect.getAttribute("width"));
        assertEquals("polygon", canvas.getSVGDocument().getElementById("pg").getNodeName());
        assertEquals(2, canvas.getCanvasSelection().getSelectionList().size());
        assertTrue(canvas.getModel().getGraphicsNode(rect) != null);
    }

    @Test
    public void aPastedElementBringsInNoIdTheDocumentHolds() throws Exception {
        VectorCanvas canvas = TestSupport.canvas();
        // The ids r and c already exist in the shapes document while fresh does not.
        String clip = "<svg xmlns='http://www.w3.org/2000/svg'><g id='r'><rect id='c'/><rect id='fresh'/></g></svg>";

        assertTrue(canvas.getTransferHandler().importData(canvas, new StringSelection(clip)));
        Element g = (Element) canvas.getCanvasSelection().getSelectionList().get(0);
        // The clashing ids are dropped, the fresh one is kept, and the document's own r is still
        // the rect.
        assertEquals("", g.getAttribute("id"));
        assertEquals("", ((Element) g.getFirstChild()).getAttribute("id"));
        assertEquals("rect", canvas.getSVGDocument().getElementById("r").getNodeName());
        assertEquals(g, canvas.getSVGDocument().getElementById("fresh").getParentNode());
    }

    @Test
    public void rulerTicksAreInTheChosenUnit() throws Exception {
        VectorCanvas canvas = TestSupport.canvas();
        Ruler ruler = new Ruler(canvas, Ruler.HORIZONTAL, 0);
        // In each case the first value is the second, in the chosen unit, turned into px at 96 per
        // inch, e.g. 20 mm is 1920 / 25.4 ≈ 75.6 px.
        assertArrayEquals(new double[]{50, 50, 10}, ruler.getTickStep(), 1e-9);   // px
        ruler.setUnitType(3);
        assertArrayEquals(new double[]{96, 1, 10}, ruler.getTickStep(), 1e-9);    // in
        ruler.setUnitType(1);
        assertArrayEquals(new double[]{20 * 96 / 25.4, 20, 10}, ruler.getTickStep(), 1e-9);  // mm
        // At zoom 4 the expected cm step is 0.5, that is 48 / 2.54 ≈ 18.9 px.
        canvas.setZoomFactor(4);
        ruler.setUnitType(2);
        assertArrayEquals(new double[]{0.5 * 96 / 2.54, 0.5, 10}, ruler.getTickStep(), 1e-9);  // cm
    }
}
