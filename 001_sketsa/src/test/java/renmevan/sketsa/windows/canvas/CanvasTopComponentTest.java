/*
 * Checks that the ruler action works on whichever canvas window is active, and that a closed
 * canvas window can be garbage-collected.
 */
package renmevan.sketsa.windows.canvas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.openide.util.actions.SystemAction;

import renmevan.sketsa.actions.RulerAction;

public class CanvasTopComponentTest {

    @Test
    public void theRulerItemFollowsTheActiveCanvas() throws Exception {
        CanvasTopComponent a = new CanvasTopComponent();
        CanvasTopComponent b = new CanvasTopComponent();
        RulerAction ruler = SystemAction.get(RulerAction.class);

        b.requestActive();
        ruler.actionPerformed(null);
        assertTrue(b.isRulerVisible());

        a.requestActive();
        // The action's checked state follows the newly active window, whose ruler is off.
        assertFalse(ruler.getBooleanState());
        ruler.actionPerformed(null);
        assertTrue(a.isRulerVisible());
        ruler.actionPerformed(null);
        assertFalse(a.isRulerVisible());

        b.requestActive();
        // b's ruler, turned on earlier, is still on, and the action shows it as checked again.
        assertTrue(ruler.getBooleanState());
        assertTrue(b.isRulerVisible());
    }

    @Test
    public void aClosedCanvasWindowIsLetGo() throws Exception {
        CanvasTopComponent tc = new CanvasTopComponent();
        tc.componentClosed();
        WeakReference<CanvasTopComponent> closed = new WeakReference<CanvasTopComponent>(tc);
        tc = null;
        // System.gc is only a request, so it is tried up to 20 times, 20 ms apart, until the weak
        // reference clears.
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(closed.get());
    }
}
