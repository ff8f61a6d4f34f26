/*
 * Stand-in for the maker's Swing library (renmevan.swing), which no registry serves.
 * Written from what this project's code calls.
 */
package renmevan.swing.button;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A button that shows a colour. A click opens a colour chooser; the chosen colour becomes the
 * button's before its action listeners are told.
 */
public class ColorChooserButton extends JButton {

    private Color color = Color.BLACK;

    public ColorChooserButton() {
        setIcon(new Icon() {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(color == null ? Color.WHITE : color);
                g.fillRect(x, y, getIconWidth(), getIconHeight());
                g.setColor(Color.GRAY);
                g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
            }

            @Override
            public int getIconWidth() {
                return 32;
            }

            @Override
            public int getIconHeight() {
                return 14;
            }
        });
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    @Override
    protected void fireActionPerformed(ActionEvent event) {
        Color chosen = JColorChooser.showDialog(this, getToolTipText(), color);
        if (chosen != null) {
            setColor(chosen);
            super.fireActionPerformed(event);
        }
    }
}
