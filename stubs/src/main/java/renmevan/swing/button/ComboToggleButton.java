/*
 * Stand-in for the maker's Swing library (renmevan.swing), which no registry serves.
 * Written from what this project's code calls.
 */
package renmevan.swing.button;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

/**
 * A toggle button holding a popup menu of items. Choosing an item makes its action the button's
 * and selects the button; pressing and holding the button (or a right click) shows the menu.
 */
public class ComboToggleButton extends JToggleButton {

    private final JPopupMenu popupMenu = new JPopupMenu();

    public ComboToggleButton() {
        final ActionListener itemListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                AbstractButton item = (AbstractButton) evt.getSource();
                String text = getText();
                setAction(item.getAction());
                setText(text);
                setToolTipText(item.getText());
                setSelected(true);
                fireActionPerformed(new ActionEvent(ComboToggleButton.this,
                        ActionEvent.ACTION_PERFORMED, getActionCommand()));
            }
        };
        popupMenu.addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent evt) {
                if (evt.getChild() instanceof AbstractButton) {
                    AbstractButton item = (AbstractButton) evt.getChild();
                    item.addActionListener(itemListener);
                    item.addItemListener(e -> {
                        // the first selected item gives the button its action
                        if (item.isSelected() && getAction() == null) {
                            String text = getText();
                            setAction(item.getAction());
                            setText(text);
                            setToolTipText(item.getText());
                        }
                    });
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                if (evt.isPopupTrigger() || evt.getX() > getWidth() - 8) {
                    popupMenu.show(ComboToggleButton.this, 0, getHeight());
                }
            }
        });
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // the small arrow that tells a menu is there
        int w = getWidth();
        int h = getHeight();
        g.setColor(Color.DARK_GRAY);
        g.fillPolygon(new int[]{w - 7, w - 2, w - 2}, new int[]{h - 2, h - 7, h - 2}, 3);
    }
}
