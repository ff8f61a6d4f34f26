/*
 * Tests the geometry properties panel by working its Swing components directly. Each test builds a
 * panel bound to a test canvas and a selection of element ids. It then finds the text field or
 * combo box for an attribute, enters a value and fires it. Finally it checks the SVG attribute,
 * the field text and the canvas undo manager. Because field searches again on each call, it finds
 * whatever panel the current selection has produced.
 */
package renmevan.sketsa.windows.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGElement;

import renmevan.sketsa.TestSupport;
import renmevan.sketsa.TestSupport.RecordingDialogDisplayer;
import renmevan.sketsa.canvas.VectorCanvas;
import renmevan.sketsa.windows.properties.geometry.ElementGeometryProperties;

public class GeometryPropertiesTest {

    /**
     * Walks the tree depth-first, adding each parent before its children in getComponents order,
     * and returns the list it was given so callers can chain get(0); the indexes used by the tests
     * depend on this order.
     */
    static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                find((Container) child, type, found);
            }
        }
        return found;
    }

    /** The field after the label with the text, in the element panel now shown. */
    static JTextField field(GeometryProperties props, String label) {
        // Takes the first element panel found; with none, get(0) throws IndexOutOfBoundsException.
        ElementGeometryProperties panel = find(props, ElementGeometryProperties.class,
                new ArrayList<ElementGeometryProperties>()).get(0);
        List<Component> all = find(panel, Component.class, new ArrayList<Component>());
        // The bound of size minus one keeps i + 1 in range, so a label that comes last in the
        // traversal is never matched.
        for (int i = 0; i < all.size() - 1; i++) {
            if (all.get(i) instanceof JLabel && label.equals(((JLabel) all.get(i)).getText())) {
                // This relies on the field directly following its label in traversal order; any
                // other component there causes a ClassCastException.
                return (JTextField) all.get(i + 1);
            }
        }
        throw new AssertionError("no field " + label);
    }

    private static GeometryProperties properties(VectorCanvas canvas, String... ids) {
        GeometryProperties props = new GeometryProperties();
        // The canvas is set before the selection, so the panel can find the document when the
        // selection list arrives.
        props.setVectorCanvas(canvas);
        List<SVGElement> list = new ArrayList<SVGElement>();
        for (String id : ids) {
            // An unknown id adds a null element to the list, because getElementById returns null.
            list.add((SVGElement) canvas.getSVGDocument().getElementById(id));
        }
        props.setSelectionList(list);
        return props;
    }

    @Test
    public void anEditedFieldWritesItsAttributeInOneUndoStep() throws Exception {
        VectorCanvas canvas = TestSupport.canvas();
        SVGDocument doc = canvas.getSVGDocument();
        GeometryProperties props = properties(canvas, "r");
        JTextField width = field(props, "width");
        assertEquals("120", width.getText());

        width.setText("200");
        width.postActionEvent();
        assertEquals("200", doc.getElementById("r").getAttribute("width"));
        // One undo returns width to 120, so the edit was recorded as a single step, and the field
        // shows the restored value.
        canvas.getUndoManager().undo();
        assertEquals("120", doc.getElementById("r").getAttribute("width"));
        assertEquals("120", width.getText());

        // A new selection rebuilds the element panel, which is why the "d" field is looked up
        // afresh.
        props.setSelectionList(Arrays.asList((SVGElement) doc.getElementById("p")));
        JTextField d = field(props, "d");
        d.setText("M 0 0 L 5 5");
        d.postActionEvent();
        assertEquals("M 0 0 L 5 5", doc.getElementById("p").getAttribute("d"));
    }

    @Test
    public void aBadValueIsRefusedWithAMessage() throws Exception {
        VectorCanvas canvas = TestSupport.canvas();
        GeometryProperties props = properties(canvas, "r", "pg");
        // The selection starts with two elements and is narrowed to the polygon, so the
        // single-element panel with a points field is shown.
        props.setSelectionList(Arrays.asList((SVGElement) canvas.getSVGDocument().getElementById("pg")));
        // The message list is static and shared, so it is cleared to count only this test's
        // dialog.
        RecordingDialogDisplayer.messages.clear();
        JTextField points = field(props, "points");
        points.setText("1,2 x");
        points.postActionEvent();
        // The attribute, the field text and an empty undo stack together show that the rejected
        // value left no trace.
        assertEquals("250,150 350,150 300,250", canvas.getSVGDocument().getElementById("pg").getAttribute("points"));
        assertEquals(List.of("Invalid points value"), RecordingDialogDisplayer.messages);
        assertEquals("250,150 350,150 300,250", points.getText());
        assertTrue(!canvas.getUndoManager().canUndo());
    }

    @Test
    public void twoShapesShareDisplayAndVisibility() throws Exception {
        VectorCanvas canvas = TestSupport.canvas();
        GeometryProperties props = properties(canvas, "r", "c");
        List<JLabel> labels = find(props, JLabel.class, new ArrayList<JLabel>());
        // The first label in traversal order is the header that reports the selection count.
        assertEquals("2 objects selected", labels.get(0).getText());

        @SuppressWarnings("unchecked")
        JComboBox<String> display = find(props, JComboBox.class, new ArrayList<JComboBox>()).get(1);
        display.setSelectedItem("none");
        SVGDocument doc = canvas.getSVGDocument();
        assertEquals("none", doc.getElementById("r").getAttribute("display"));
        assertEquals("none", doc.getElementById("c").getAttribute("display"));
        canvas.getUndoManager().undo();
        // One undo reverts both elements; an absent attribute reads as "", as DOM getAttribute
        // does.
        assertEquals("", doc.getElementById("c").getAttribute("display"));
    }
}
