package de.galmeto.tools.messagelistener;

/**
 * Interface for dbContext messagelistener
 */
public interface IMessageListener {
	
	/**
	 * Creates a dbContext listener
	 * @param textToCombine text that can be used to change the
	 * message text
	 */
	void createMessageListener(String textToCombine);
	
	/**
	 * Creates a dbContext listener, equals to call create ... with no parameter
	 */
	void createMessageListener();
	
	/**
	 * Adds created listener, will not create one
	 */
	void addMessageListener();
	
	/**
	 * Removes created listener
	 */
	void removeMessageListener();
}
