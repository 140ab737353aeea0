package de.galmeto.tools.messagelistener;

import de.abas.ceks.jedp.EDPMessage;
import de.abas.erp.api.gui.TextBox;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.MessageListener;

/**
 * MessageListener to collect EDP Messages as texts
 * At the moment, only text variables are created
 */
public class TextMessageListener implements IMessageListener {
		
	/**
	 * String variables to handle the messages
	 */
	private String errorMessage = "";
    /**
     * All fields start empty rather than null, so the isEmpty checks in the show method cannot
     * fail on null.
     */
    private String statusMessage = "";
    private String textMessage = "";
    private String otherMessage = "";
	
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
	TextMessageListener(final DbContext dbContext) {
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
		
		if (null != messageListener) {
			return;
		}
		
		// The combine text is unused in this class; messages are only collected until cleared.
		this.messageListener = message -> {
	        if (message.getNativeMessage() instanceof EDPMessage) {
	            final EDPMessage edpmessage = (EDPMessage) message.getNativeMessage();
	            switch (edpmessage.getMessageType()) {
	            	case 0:
	            		// error message
	            		errorMessage = addString(errorMessage, edpmessage.getMessageText());
	                    break;
	                case 1:
		                /* status message
		                 * The first row is cut off,
		                 * without a row break the first character is cut off
		                 */
		                int indexOf = edpmessage.getMessageText().indexOf("\n");
		                // A break at index 0 is not treated as a row break, and substring(1) then
		                // drops just that break.
		                if (indexOf > 0) {
		                	statusMessage = addString(statusMessage, edpmessage.getMessageText().substring(indexOf + 1));
		                } else {
		                	// An empty status text throws here because substring(1) is past its
		                	// end.
		                	statusMessage = addString(statusMessage, edpmessage.getMessageText().substring(1));
		                }
		                break;
		                
		            case 2:
		            	// textual message
		            	textMessage = addString(textMessage, edpmessage.getMessageText());
		            	break;
		            	
		            default:
		            	break;		            	 
	            }
	        } else {
	        	// Unlike the other fields, no line break is inserted, so several such messages run
	        	// together.
	        	otherMessage += message.getNativeMessage();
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
     * Add a new string to the existing one (or replaces it if existing string is empty)
     * @param str The existing string
     * @param strToAdd The new string
     * @return The new string with the new element
     */
    private String addString(final String str, final String strToAdd) {
    	String newStr = "";
    	// The first entry is stored as it is, later ones follow a line break; for example "a" then
    	// "b" gives "a\nb".
    	if (null != str && !str.isEmpty()) {
    		newStr = str + "\n" + strToAdd;
    	} else {
    		newStr = strToAdd;
    	}
    	return newStr;
    }
	
	/**
	 * Adds the messagelistener created before.  
	 * Without an Listener no Message is caught.
	 */
    @Override
	public void addMessageListener() {
    	dbContext.addMessageListener(messageListener);
    }
	
	/**
	 * Removes the messagelistener.  
	 * Without an Listener no Message is caught.
	 */
    @Override
	public void removeMessageListener() {
    	dbContext.removeMessageListener(messageListener);
    }
    
    /**
     * Creates and show MessageTextBox
     */
    public void showBoxWithErrorAndStatusMessages(final String title, final String startText) {
		// Put all information into one message
		String messageText = startText;
		// Empty groups are skipped so the box gets no blank lines between sections.
		if (!errorMessage.isEmpty()) {
			messageText += "\n" + errorMessage;
		}
		if (!statusMessage.isEmpty()) {
			messageText += "\n" + statusMessage;
		}
		if (!textMessage.isEmpty()) {
			messageText += "\n" + textMessage;
		}
		if (!otherMessage.isEmpty()) {
			messageText += "\n" + otherMessage;
		}
		// The collected texts stay in place after showing; call clearMessageTexts to start a new
		// collection.
		TextBox textBox = new TextBox(dbContext, title, new String[] {messageText});
        textBox.show();				
    }
    
    /**
     * All strings that are filled by the message listener will be initialized
     * as empty strings
     */
    public void clearMessageTexts() {
    	// The listener stays registered, so messages arriving after the clear are collected again.
    	this.errorMessage = "";
    	this.statusMessage = "";
    	this.textMessage = "";
    	this.otherMessage = "";
    }

	/**
	 * Returns the error messages
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		return this.errorMessage;
	}

	/**
	 * Returns the status messages
	 * @return the statusMessage
	 */
	public String getStatusMessage() {
		return this.statusMessage;
	}

	/**
	 * Returns the multi purpose text message
	 * @return the textMessage
	 */
	public String getTextMessage() {
		return this.textMessage;
	}

	/**
	 * Returns the other message types
	 * @return the otherMessage
	 */
	public String getOtherMessage() {
		return this.otherMessage;
	}
}
