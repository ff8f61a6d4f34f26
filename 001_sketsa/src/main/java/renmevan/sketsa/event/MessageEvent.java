package renmevan.sketsa.event;

import java.util.EventObject;

/**
 * A status message sent by a tool, such as the hint given when it starts.
 */
public class MessageEvent extends EventObject {

    private final int type;
    private final String message;

    /**
     * The type is a code chosen by the sender; SelectionTool sends 0 with its start hint.
     */
    public MessageEvent(Object source, int type, String message) {
        super(source);
        this.type = type;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
