package de.galmeto.alaps.util;

/**
 * Concrete type of an <code>Exception</code> which can be used if something is
 * wrong in our code. Besides the technical message it carries a message to be
 * shown to the user.
 */
public class ApsEventException extends Exception {

	private static final long serialVersionUID = 1L;
	
	private final String localeMessage;
	 
	/**
	 * message is the technical text; localeMessage is what getLocalizedMessage returns for the
	 * user.
	 */
	public ApsEventException(String message, String localeMessage) {
		
		super(message);
		
		this.localeMessage = localeMessage;
	}

	/**
	 * Get the message for the user.
	 */
	@Override
	public String getLocalizedMessage() {
		
		// Overrides the default, which would repeat getMessage, so the technical and user texts
		// can differ.
		return localeMessage;
	}
	
	
}
