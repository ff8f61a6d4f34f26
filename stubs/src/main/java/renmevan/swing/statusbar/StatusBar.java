/*
 * Stand-in for the maker's Swing library (renmevan.swing), which no registry serves.
 * Written from what this project's code calls.
 */
package renmevan.swing.statusbar;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A status bar: a row of text items, left to right in the order they are added.
 */
public class StatusBar extends JPanel {

    private final List<StatusBarItem> items = new ArrayList<StatusBarItem>();

    public StatusBar() {
        super(new FlowLayout(FlowLayout.LEADING, 2, 1));
    }

    public void addItem(StatusBarItem item) {
        items.add(item);
        add(item);
        revalidate();
    }

    public StatusBarItem getItem(int index) {
        return items.get(index);
    }
}
