package de.talrarel.requirement;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class Logger {

	private boolean abort = false;
	
	private JTextPane tpLogging = null;

		
	public Logger(JTextPane tpInfo){
		this.tpLogging = tpInfo;
	}
	
	/**
	 * Adds an exception with its stack trace with LogType ERROR 
	 * @param e
	 * @throws InvocationTargetException
	 * @throws InterruptedException
	 */

	public void logException(Exception e) throws InvocationTargetException, InterruptedException{
		
		// The cause's text is shown when there is one, but the stack trace below is always that of
		// the outer exception.
		log((e.getCause() != null ? e.getCause() : e).toString(), LogType.ERROR);
		
		StackTraceElement[] stackTrace = e.getStackTrace();
		
		for (StackTraceElement st : stackTrace){
			log(st.toString(), LogType.ERROR);
		}
		
		// Any logged exception sets abort, and nothing resets it, so isAbort stays true for the
		// rest of the run.
		abort = true;
		
	}
	/**
	 * Adds new line to the logging pane
	 */
	public void newline() {
		// Unlike log, this inserts directly on the calling thread rather than through the event
		// dispatch thread.
		StyledDocument doc = tpLogging.getStyledDocument(); 
		
		try {
			SimpleAttributeSet attributes = new SimpleAttributeSet();
			doc.insertString(doc.getLength(), "\n", attributes);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}	
	}
	
	
	/**
	 * Appends a message to the logging pane
	 * @param message
	 * @throws InvocationTargetException
	 * @throws InterruptedException 
	 */
	public void log(String message) throws InvocationTargetException, InterruptedException{
		log(message, LogType.INFO);
	}
	
	/**
	 * Appends a message to the logging pane
	 * @param message
	 * @throws InvocationTargetException
	 * @throws InterruptedException 
	 */
	public void log(String message, LogType type) throws InvocationTargetException, InterruptedException{

		// invokeAndWait blocks the caller until the text is inserted, so messages appear in call
		// order. Calling log from the event dispatch thread itself throws an Error instead.
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				SimpleAttributeSet attributes = new SimpleAttributeSet();
				
				switch(type){
					case SECTION:
						// Set foreground color Black and Bold font
						StyleConstants.setForeground(attributes, Color.BLACK);
						StyleConstants.setBold(attributes, true);
						break;
					case INFO:
						// Set foreground color Black and Plain font
						StyleConstants.setForeground(attributes, Color.BLACK);
						StyleConstants.setBold(attributes, false);
						break;
					case WARNING:
						// Set foreground color YELLOW and Plain font
						StyleConstants.setForeground(attributes, Color.YELLOW.darker());
						StyleConstants.setBold(attributes, false);
						break;
					case ERROR:
						// Set foreground color RED and Plain font
						StyleConstants.setForeground(attributes, Color.RED.darker());
						StyleConstants.setBold(attributes, false);
						break;
					case SUCCEED:
						// Set foreground color GREEN and Bold font
						StyleConstants.setForeground(attributes, Color.GREEN.darker());
						StyleConstants.setBold(attributes, true);
						break;
					case FAILED:
						// Set foreground color RED and Bold font
						StyleConstants.setForeground(attributes, Color.RED.darker());
						StyleConstants.setBold(attributes, true);
						break;
					default :
						// Set foreground color Black and Plain font
						StyleConstants.setForeground(attributes, Color.BLACK);
						StyleConstants.setBold(attributes, false);
						break;
				}
				
				
				StyledDocument doc = tpLogging.getStyledDocument();

				try {
					// Each message gets a leading space and no line break, so callers end lines
					// with newline.
					doc.insertString(doc.getLength(), " " + message, attributes);
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
		});		
	}
	
	/**
	 * Returns whether an exception was logged
	 * @return the abort
	 */
	public boolean isAbort() {
		return abort;
	}
	
	
	/**
	 * SECTION, SUCCEED and FAILED render bold; WARNING, ERROR and FAILED use darkened colours, and
	 * an unmatched type falls back to plain black.
	 */
	public enum LogType{
		SECTION, INFO, WARNING, ERROR, SUCCEED, FAILED
	}
}
