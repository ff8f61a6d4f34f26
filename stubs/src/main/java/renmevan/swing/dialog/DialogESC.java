/*
 * Stand-in for the maker's Swing library (renmevan.swing), which no registry serves.
 * Written from what this project's code calls.
 */
package renmevan.swing.dialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * A dialog that closes when Escape is pressed, as if its window were closed.
 */
public class DialogESC extends JDialog {

    public DialogESC(Frame owner, boolean modal) {
        super(owner, modal);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "closeDialog");
        getRootPane().getActionMap().put("closeDialog", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispatchEvent(new WindowEvent(DialogESC.this, WindowEvent.WINDOW_CLOSING));
            }
        });
    }
}
