/*
 * Stand-in for the maker's Swing library (renmevan.swing), which no registry serves.
 * Written from what this project's code calls.
 */
package renmevan.swing.dialog;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The base of the editor's dialogs; a dialog binds its Escape key itself.
 */
public class DialogESC extends JDialog {

    public DialogESC(Frame owner, boolean modal) {
        super(owner, modal);
    }
}
