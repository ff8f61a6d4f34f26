/*
 * Checks DOMUndoManager, which records the changes made to a DOM document between start and end as
 * one named step. The tests change attributes and nodes directly through the DOM and then undo,
 * redo, cancel or limit those steps.
 */
package renmevan.sketsa.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

import renmevan.sketsa.TestSupport;

public class DOMUndoManagerTest {

    @Test
    public void aStepIsUndoneAndRedoneWhole() throws Exception {
        SVGDocument doc = TestSupport.parse(TestSupport.SHAPES);
        DOMUndoManager undo = new DOMUndoManager();
        undo.setDocument(doc);
        Element rect = doc.getElementById("r");
        Element circle = doc.getElementById("c");

        undo.start("Edit");
        rect.setAttribute("width", "10");
        rect.removeAttribute("fill");
        circle.getParentNode().removeChild(circle);
        Element added = doc.createElementNS("http://www.w3.org/2000/svg", "ellipse");
        doc.getRootElement().insertBefore(added, rect);
        // Four changes, two attribute edits, a removal and an insertion, make up this one step.
        undo.end();

        assertEquals("Undo Edit", undo.getUndoPresentationName());
        undo.undo();
        assertEquals("120", rect.getAttribute("width"));
        assertEquals("red", rect.getAttribute("fill"));
        assertNotNull(doc.getElementById("c"));
        // Undo puts the circle back in its old place, right after the rect.
        assertEquals(rect, doc.getElementById("c").getPreviousSibling());
        assertNull(added.getParentNode());

        undo.redo();
        assertEquals("10", rect.getAttribute("width"));
        assertFalse(rect.hasAttribute("fill"));
        assertNull(doc.getElementById("c"));
        assertEquals(added, rect.getPreviousSibling());
    }

    @Test
    public void cancelDropsTheOpenStepAndEndAfterItDoesNothing() throws Exception {
        SVGDocument doc = TestSupport.parse(TestSupport.SHAPES);
        DOMUndoManager undo = new DOMUndoManager();
        undo.setDocument(doc);
        undo.start("Cut");
        doc.getElementById("r").setAttribute("x", "1");
        undo.cancel();
        // The end after cancel adds no step.
        undo.end();
        assertFalse(undo.canUndo());

        // a step that changes nothing is not kept either
        undo.start("Nothing");
        undo.end();
        assertFalse(undo.canUndo());
    }

    @Test
    public void onlyTheLimitsNewestStepsAreKept() throws Exception {
        SVGDocument doc = TestSupport.parse(TestSupport.SHAPES);
        DOMUndoManager undo = new DOMUndoManager();
        undo.setDocument(doc);
        // Three steps with a limit of 2, each setting x to its number: undoing twice goes from 3
        // back to 1, and step 1, the oldest, was dropped, leaving nothing more to undo.
        undo.setLimit(2);
        for (int i = 1; i <= 3; i++) {
            undo.start("Step " + i);
            doc.getElementById("r").setAttribute("x", Integer.toString(i));
            undo.end();
        }
        undo.undo();
        undo.undo();
        assertFalse(undo.canUndo());
        assertEquals("1", doc.getElementById("r").getAttribute("x"));
        // Undone steps stay available to redo.
        assertTrue(undo.canRedo());
    }
}
