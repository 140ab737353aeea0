package de.galmeto.tools.messagelistener;

import de.abas.erp.db.DbContext;

/**
 * Behaves a little bit like a factory in creating and activating of message listeners
 */
public class MessageListenerCreator {

	/**
	 * Hide default constructor
	 */
	private MessageListenerCreator() {
		throw new IllegalStateException("Utility class");
	}
	
	/**
	 * Creates a text message listener, which collects the messages
	 * @param ctx dbContext
	 * @return the created and activated text message listener
	 */
	public static TextMessageListener createTextMessageListener(DbContext ctx) {
		// Create must run before add, because add registers whatever the field holds at that
		// moment.
		TextMessageListener textMessageListener = new TextMessageListener(ctx);
		textMessageListener.createMessageListener();
		textMessageListener.addMessageListener();
		return textMessageListener;
	}
	
	/**
	 * Creates a text box message listener, which shows the messages in MessageTextBoxes
	 * @param ctx dbContext
	 * @return the created and activated text box message listener
	 */
	public static TextBoxMessageListener createTextBoxMessageListener(DbContext ctx) {
		// A null text means no text is combined, since the listener checks for null and empty.
		return createTextBoxMessageListener(ctx, null);
	}
	
	
	/**
	 * Creates a text box message listener, which shows the messages in MessageTextBoxes
	 * @param ctx dbContext
	 * @param textToCombine text that can be used to change the
	 * message text
	 * @return the created and activated text box message listener
	 */
	public static TextBoxMessageListener createTextBoxMessageListener(DbContext ctx, String textToCombine) {
		// The text is captured only by the first create call; a later create on the same object
		// keeps the old text.
		TextBoxMessageListener textBoxMessageListener = new TextBoxMessageListener(ctx);
		textBoxMessageListener.createMessageListener(textToCombine);
		textBoxMessageListener.addMessageListener();
		return textBoxMessageListener;
	}
}
