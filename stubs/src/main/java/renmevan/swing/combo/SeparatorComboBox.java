/*
 * Stand-in for the maker's Swing library (renmevan.swing), which no registry serves.
 * Written from what this project's code calls.
 */
package renmevan.swing.combo;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSeparator;

/**
 * A combo box whose "--" items are drawn as separators and cannot be selected.
 */
public class SeparatorComboBox extends JComboBox<String> {

    public static final String SEPARATOR = "--";

    public SeparatorComboBox() {
        setRenderer(new DefaultListCellRenderer() {
            private final JSeparator separator = new JSeparator();

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                    boolean selected, boolean focused) {
                if (SEPARATOR.equals(value)) {
                    return separator;
                }
                return super.getListCellRendererComponent(list, value, index, selected, focused);
            }
        });
    }

    @Override
    public void setSelectedItem(Object item) {
        if (!SEPARATOR.equals(item)) {
            super.setSelectedItem(item);
        }
    }
}
