package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): a message the server
 * sends to a session's listeners. Type 0 is an error, 1 a status message, 2 a text.
 */
public class EDPMessage {

    public static final int ERROR = 0;
    public static final int STATUS = 1;
    public static final int TEXT = 2;

    private final int messageType;
    private final String messageText;

    public EDPMessage(int messageType, String messageText) {
        this.messageType = messageType;
        this.messageText = messageText;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMessageText() {
        return messageText;
    }

    @Override
    public String toString() {
        return messageText;
    }
}
