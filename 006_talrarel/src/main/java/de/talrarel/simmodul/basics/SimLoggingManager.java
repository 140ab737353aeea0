/*
 * Static logging for one module. The constructor takes the module code and opens a new log file in
 * the log folder under the working directory. The static methods then append timestamped lines to
 * the shared writer out. The error and warning methods also show a modal dialog over mainFrame.
 * logInfo(String, int) filters by a configured level and keeps a copy in logText. The constructor
 * also builds names for EDP and REST-API log files but does not open them. If the file cannot be
 * opened, output goes to standard error instead. Until the constructor has run, out is null and
 * nothing is written or shown.
 */
package de.talrarel.simmodul.basics;

import de.talrarel.settings.AppSettings;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

/** 
 * Logging Klasse um Daten in Datein zu protokollieren.
 * Die Datein werden im log-Verzeichnis unterhalb des
 * Arbeitsverzeichnisses abgelegt, ihr Name enthaelt
 * Rechnername und Modul.
 * 
 *
 */
public class SimLoggingManager {
	
	private static SimpleDateFormat df = new SimpleDateFormat( "dd.MM.yyyy HH:mm:ss" );

	private static FileWriter fw;
	private static BufferedWriter out;
	/**
	 * Growing in-memory copy of the logInfo entries, read through getLogText; logErrors and
	 * logWarning add to it only through the private logInfo.
	 */
	private static String logText = "";
	private static String modul = "";
	/**
	 * May stay null; JOptionPane then uses its default frame as parent.
	 */
	private static Component mainFrame = null;

	private static String edpLogFileName = "";	
	private static String mwLogFileName = "";	
	
	/**
	 * Konstruktor.
	 * @param modul Modulbezeichnung
	 */
	public SimLoggingManager( String modul ) {
		SimLoggingManager.modul = modul;
		try {
			
			if( !(new File( System.getProperty("user.dir")+System.getProperty("file.separator")+"log" ).exists())  ) {
				new File( System.getProperty("user.dir")+System.getProperty("file.separator")+"log" ).mkdir();	
			}
			
			// Form edplog.<host>_<modul>.<millis> and restapilog.<host>_<modul>.<millis>; each
			// name reads the clock separately, so the suffixes can differ.
			edpLogFileName = System.getProperty("user.dir")+System.getProperty("file.separator")+"log"+System.getProperty("file.separator")+"edplog."+InetAddress.getLocalHost().getHostName()+"_"+ SimLoggingManager.modul +"."+String.valueOf( System.currentTimeMillis() );
			mwLogFileName = System.getProperty("user.dir")+System.getProperty("file.separator")+"log"+System.getProperty("file.separator")+"restapilog."+InetAddress.getLocalHost().getHostName()+"_"+ SimLoggingManager.modul +"."+String.valueOf( System.currentTimeMillis() );
			
			// Form log.<host>_<modul>.<millis>.
			String logFileName = System.getProperty("user.dir")+System.getProperty("file.separator")+"log"+System.getProperty("file.separator")+"log."+InetAddress.getLocalHost().getHostName()+"_"+ SimLoggingManager.modul +"."+String.valueOf( System.currentTimeMillis() );
			
			// Opened in append mode.
			fw = new FileWriter( new File( logFileName ), true );
			while( fw == null )
				Thread.sleep( 100 );
			out = new BufferedWriter( fw );
		} catch( Exception e ) {
			System.err.println( "SimLoggingManager: Logdatei konnte nicht geoeffnet werden: " + e );
			e.printStackTrace();
			// Standard error stands in for the file, so later calls still have a writer.
			out = new BufferedWriter( new OutputStreamWriter( System.err ) );
		}
	}

	/**
	 * EDP Log Datei Zugriff.
	 * @return Dateiname
	 */
	public static String getEdpLogFileName() {
		return edpLogFileName;
	}

	/**
	 * REST-API Log Datei Zugriff.
	 * @return Dateiname
	 */
	public static String getMwLogFileName() {
		return mwLogFileName;
	}

	
	/**
	 * MainFrame setzen. Dieses MainFrame ist zur Erzeugung
	 * von Dialogen notwendig, die dann bei Auftreten von
	 * Fehlern eingesetzt werden.
	 * @param mainFrame MainFrame
	 */
	public static void setMainFrame( Component mainFrame ) {
		SimLoggingManager.mainFrame = mainFrame;
	}

	/**
	 * Giebt das Loglevel fuer den Viewer/Manager/Editor zurueck.
	 * @return int
	 */
	public static int getLogLevel() {
		// Reads a different setting for each module code V, M and E; any other code gives 0. A
		// value that is not a number throws NumberFormatException to the caller.
		int level = 0;
		if( modul.trim().equals("V") ) {
			String s = AppSettings.getSetting( "V_C_VIEWER_BASIC_LOGLEVEL" );
			if( s!=null )
				level = Integer.parseInt( s );
		}
		if( modul.trim().equals("M") ) {
			String s = AppSettings.getSetting( "M_C_MANAGER_BASIC_LOGLEVEL" );
			if( s!=null )
				level = Integer.parseInt( s );
		}
		if( modul.trim().equals("E") ) {
			String s = AppSettings.getSetting( "E_C_EDITOR_LOGLEVEL" );
			if( s!=null ) {
				level = Integer.parseInt( s );
			}
		}
		return level;
	}
	
	/**
	 * Logt eine Fehler und eine Fehlererklaerung und
	 * zeigt auch sofort einen Meldedialog. 
	 * @param message Nachricht
	 * @param e Exception
	 */
	public static void logErrors( String message, Exception e ) {

		String bodyText = "";
		String headText = "";
		
		try {

			String datum = df.format( new Date() );
			
			// Writes the message with the exception's toString, then one line per stack frame.
			out.append( datum + "  " + message + ":" ).append( e.toString() ); 
			
			// String.valueOf turns a null exception message into "null" in the dialog.
			headText = headText.concat( datum + "  " + message + ":" ).concat( "\n" ).concat( String.valueOf( e.getMessage() ) );

			out.newLine();

			StackTraceElement[] stacks = e.getStackTrace();

			for( int i = 0; i < stacks.length; i++ ) {
				out.append( stacks[i].toString() );
				out.newLine();
			}

			out.flush();

		  	// The modal dialog blocks until dismissed. logInfo then writes the message and stack
		  	// trace again and adds them to logText.
		  	JOptionPane.showMessageDialog( 
					mainFrame,
		  			headText, 
	                AppSettings.getSetting("M_DAT_ERROR")+":",
	                JOptionPane.ERROR_MESSAGE);

			logInfo( message, e );
			
		} catch( Exception error ) {
			//silent
		}
	}

	/**
	 * Schreibt eine Fehlermeldung in Datei.
	 * @param message Nachricht
	 */
	public static void logErrors( String message ) {
		
		String bodyText = "";
		String headText = "";
		
		try {

			String datum = df.format( new Date() );
			
			// Unlike the variant that takes an exception, this one writes only the message and
			// adds nothing to logText.
			out.append( datum + "  " + message ); 
			headText = headText.concat( datum + "  " + message );

			out.newLine();

			out.flush();

			JOptionPane.showMessageDialog( 
					mainFrame,
					headText, 
		               AppSettings.getSetting( "M_DAT_ERROR" ) + ":",
		               JOptionPane.ERROR_MESSAGE);
			
		} catch( Exception e ) {
			; //silent
		}
	}

	/**
	 * Schreibt eine Warnning in Datei.
	 * @param message Nachricht
	 */
	public static void logWarning( String message ) {
		
		String bodyText = "";
		String headText = "";
		
		try {

			String datum = df.format( new Date() );
			
			out.append( datum + "  " + message );
			
			headText = headText.concat( datum + "  " + message );

			out.newLine();

			out.flush();
			
			JOptionPane.showMessageDialog( 
						mainFrame,
			  			headText, 
		                AppSettings.getSetting( "M_DAT_WARNING" ) + ":",
		                JOptionPane.WARNING_MESSAGE);
			
		} catch( Exception e ) {
			; //silent
		}
	}

	/**
	 * Schreibt Logeintrag in Datei.
	 * @param message Nachricht
	 * @param level Logging Level
	 */
	public static void logInfo( String message, int level ) {
		
		String headText = "";
		
		try {


			if( out != null ) {

				// The key uses the module and the fixed word VIEWER; module "M" reads
				// "M_C_VIEWER_BASIC_LOGLEVEL".
				if( AppSettings.getSetting( modul + "_C_" + "VIEWER" + "_BASIC_LOGLEVEL" ) != null ) {

					// An entry is kept when its level is at or below the setting. Example: with
					// setting 2, levels 1 and 2 are written and level 3 is dropped.
					if( level <= Integer.parseInt( AppSettings.getSetting( modul + "_C_" + "VIEWER" + "_BASIC_LOGLEVEL" ) ) ) {

						String datum = df.format( new Date() );

						out.append( datum + "  " + message );
						out.newLine();

						logText += datum + "  " + message + "\n";

						out.flush();
                    }
				} else {
					// Without a configured level every entry is written.
					String datum = df.format( new Date() );

					out.append( datum + "  " + message );
					out.newLine();

					logText += datum + "  " + message + "\n";

					out.flush();
				}

			}
		} catch( Exception e ) {
			; //silent
		}
	}

	/**
	 * Schreibt eine Fehlermeldung und Exception in Datei.
	 * @param message Details
	 * @param e Exception
	 */
	private static void logInfo( String message, Exception e ) {
		
		String headText = "";
		
		try {

			if( out != null ) {

				String datum = df.format( new Date() );
			
				out.append( datum + "  " + message ); 
				out.newLine();
			
				// logText also gets the exception's toString, which this method does not write to
				// the file.
				logText += datum + "  " + message + " " + e.toString() + "\n";
			
				StackTraceElement[] stacks = e.getStackTrace();
	            
				for( int i = 0; i < stacks.length; i++ ) {
					out.append( stacks[i].toString() );
					out.newLine();
					logText += stacks[i].toString() + "\n";
				}
	
				out.flush();

			}
		} catch( Exception error ) {
			; //silent
		}

	}

	/**
	 * Returns the whole text collected since the class was loaded.
	 */
	public static String getLogText() {
		return logText;
	}

}
