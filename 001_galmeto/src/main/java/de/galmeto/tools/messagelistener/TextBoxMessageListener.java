package de.galmeto.tools.messagelistener;

import de.abas.ceks.jedp.EDPMessage;
import de.abas.erp.api.gui.TextBox;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.MessageListener;
import de.galmeto.ApsMessages;

/**
 * MessageListener to handle EDP Messages as MessageTextBoxes
 */
public class TextBoxMessageListener implements IMessageListener, ApsMessages {

	/**
	 * The listener
	 */
	private MessageListener messageListener;
	
	/**
	 * The database context
	 */
	private final DbContext dbContext;

	/**
	 * Constructor
	 * @param dbContext The actual context
	 */
	TextBoxMessageListener(final DbContext dbContext) {
		super();
		
		this.dbContext = dbContext;
	}
	
	/**
	 * create the message listener
	 * The listener is created only once and stored in the message listener variable;
	 * further calls do nothing while one exists
	 */
	@Override
	public void createMessageListener(final String textToCombine) {
		
		// Returning early keeps one lambda per object, so add and remove always act on the same
		// listener instance.
		if (null != messageListener) {
			return;
		}
		
		this.messageListener = message -> {
	        if (message.getNativeMessage() instanceof EDPMessage) {
	            final EDPMessage edpmessage = (EDPMessage) message.getNativeMessage();
	            String messageText = "";
	            switch (edpmessage.getMessageType()) {
	            	case 0:
	            		// error message
	            		messageText = edpmessage.getMessageText();
	            		// An empty text is treated like null, so no stray leading line break is
	            		// added.
	            		if (textToCombine != null && !textToCombine.isEmpty()) {
	            			messageText = textToCombine + "\n" + messageText;
	            		}
	                    TextBox textBox = new TextBox(dbContext, "", new String[] {messageText});
	                    textBox.show();
	                    break;
	                case 1:
		                /* status message
		                 * The first row is used as title and the rest as text,
		                 * without a row break the first character is cut off
		                 */
		                int indexOf = edpmessage.getMessageText().indexOf("\n");
		                String title = "";
		                if (indexOf > 0) {
		                	title = edpmessage.getMessageText().substring(0, indexOf);
		                	messageText = edpmessage.getMessageText().substring(indexOf + 1);
		                } else {
		                	// With no break, for example "XAbc" shows as "Abc" with an empty
		                	// title; an empty text throws here.
		                	messageText = edpmessage.getMessageText().substring(1);
		                }
		                if (textToCombine != null && !textToCombine.isEmpty()) {
	            			messageText = textToCombine + "\n" + messageText;
	            		}
	                    TextBox textBoxStatus = new TextBox(dbContext, title, new String[] {messageText});
	                    textBoxStatus.show();
		                break;
		                
		            case 2:
		            	// textual message, printed to the output instead of a box
		            	messageText = edpmessage.getMessageText();
	            		if (textToCombine != null && !textToCombine.isEmpty()) {
	            			messageText = textToCombine + "\n" + messageText;
	            		}
		            	// Only type 2 writes to the output instead of opening a box.
		            	dbContext.out().println(messageText);
		            	break;
		            	
		            // Other message types are ignored without any output.
		            default:
		            	break;		            	 
	            }
	        } else {
	            // Messages that are not EDPMessage are shown with their text and class name, so
	            // they are never lost silently.
	            final TextBox textBox = new TextBox(dbContext, getStringInOperatingLanguage("NOTE"),
	                    new String[]{message.getNativeMessage().toString(),
	                            message.getNativeMessage().getClass().toString()});
	            textBox.show();
	        }
	    };
	}

	/**
	 * Creates a message listener without any combination text
	 */
	@Override
	public void createMessageListener() {
		createMessageListener(null);
	}	
	
	/**
	 * Adds the messagelistener created before.  
	 * Without an Listener no Message is caught.
	 */
    @Override
	public void addMessageListener() {
    	// Before any create call the field is still null, and null is what gets registered.
    	dbContext.addMessageListener(messageListener);
    }
	
	/**
	 * Removes the messagelistener.  
	 * Without an Listener no Message is caught.
	 */
    @Override
	public void removeMessageListener() {
    	// Remove works only because the same stored instance was added.
    	dbContext.removeMessageListener(messageListener);
    }
}
