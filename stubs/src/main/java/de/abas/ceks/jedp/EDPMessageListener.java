package de.abas.ceks.jedp;

/**
 * Stand-in for the abas EDP client API (no abas server can be had here): receives the messages a
 * session is sent.
 */
public interface EDPMessageListener {

    void receivedMessage(EDPMessage message);
}
