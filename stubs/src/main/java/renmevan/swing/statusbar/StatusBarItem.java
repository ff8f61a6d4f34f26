/*
 * Stand-in for the maker's Swing library (renmevan.swing), which no registry serves.
 * Written from what this project's code calls.
 */
package renmevan.swing.statusbar;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * One fixed-width text cell of a StatusBar.
 */
public class StatusBarItem extends JLabel {

    /**
     * @param text the first text
     * @param width the width of the cell in pixels
     * @param alignment 1 centres the text in the cell; any other value puts it at the start
     */
    public StatusBarItem(String text, int width, int alignment) {
        super(text);
        setHorizontalAlignment(alignment == 1 ? SwingConstants.CENTER : SwingConstants.LEADING);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
                BorderFactory.createEmptyBorder(0, 3, 0, 3)));
        Dimension size = new Dimension(width, getPreferredSize().height);
        setPreferredSize(size);
        setMinimumSize(size);
    }

    @Override
    public void setText(String text) {
        // an empty label would collapse the bar's height
        super.setText(text == null || text.isEmpty() ? " " : text);
    }
}
