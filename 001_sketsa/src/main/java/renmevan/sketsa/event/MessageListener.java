/*
 * Listener contract for receiving MessageEvent notifications.
 */
package renmevan.sketsa.event;

import java.util.EventListener;

public interface MessageListener extends EventListener {
    public void messageReceived(MessageEvent event);
}
