package com.pretty_tools.dde.client;

/**
 * Stand-in for the DDE client of the JavaDDE library (Windows Dynamic Data Exchange). No DDE
 * server runs here, so this plain stand-in behaves as a client that finds none: connecting fails
 * with an exception, as it does on a Windows desktop where no abas GUI is running. The callers
 * then go their own way (ask for the password, keep the configured value).
 */
public class DDEClientConversation {

	public DDEClientConversation() {
	}

	/**
	 * Opens a conversation with the DDE server <code>service</code> on <code>topic</code>.
	 * Fails here: no DDE server is reachable.
	 */
	public void connect(String service, String topic) {
		throw new IllegalStateException("No DDE server \"" + service + "\" with topic \"" + topic + "\" is running");
	}

	/**
	 * Requests the value of <code>item</code> from the connected server. Fails here: connect never
	 * succeeds, so no conversation is open.
	 */
	public String request(String item) {
		throw new IllegalStateException("DDE conversation not connected, cannot request \"" + item + "\"");
	}
}
