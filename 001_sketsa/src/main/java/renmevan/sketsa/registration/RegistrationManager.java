package renmevan.sketsa.registration;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/**
 * The licence check. This copy holds no licence and there is no way to register it here: the
 * reminder is shown at each start and the canvas is marked as unregistered.
 */
public final class RegistrationManager {

    /**
     * Created with the class; the instance has no state.
     */
    private static final RegistrationManager instance = new RegistrationManager();

    public static RegistrationManager getInstance() {
        return instance;
    }

    private RegistrationManager() {
    }

    public boolean isRegistered() {
        // Always false, so the reminder and the mark always apply.
        return false;
    }

    public void showReminder() {
        notify(NbBundle.getMessage(RegistrationManager.class, "MSG_Reminder"));
    }

    public void showBetaNotice() {
        notify(NbBundle.getMessage(RegistrationManager.class, "MSG_BetaNotice"));
    }

    private void notify(String message) {
        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(message,
                NotifyDescriptor.INFORMATION_MESSAGE));
    }

    /**
     * Paints the "Unregistered" mark over the component while this copy is not registered.
     */
    public void paintUnregisteredImage(Component comp, Graphics g) {
        if (isRegistered()) {
            return;
        }
        // Drawn on a copy so the composite, colour and font don't stay on the caller's graphics;
        // the copy is disposed even if drawing throws.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            String text = NbBundle.getMessage(RegistrationManager.class, "MSG_Unregistered");
            // Drawn 35% opaque over what is already painted.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.35f));
            g2.setColor(Color.RED);
            g2.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
            FontMetrics fm = g2.getFontMetrics();
            // Bottom right, with a 10 pixel margin. On an 800 by 600 component with text 150 wide,
            // x = 800 - 150 - 10 = 640. Text wider than the component gives a negative x and is
            // cut off at the left.
            int x = comp.getWidth() - fm.stringWidth(text) - 10;
            // The baseline is raised by the descent plus 10, so the lowest letters end 10 pixels
            // above the bottom edge.
            int y = comp.getHeight() - fm.getDescent() - 10;
            g2.drawString(text, x, y);
        } finally {
            g2.dispose();
        }
    }
}
