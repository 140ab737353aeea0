/*
 * Describes one simulation or disposition file for a file chooser list and records how wide each
 * of its column texts would be drawn. The constructor works out the file's date, its type label,
 * its user and production-plan flag from the shared model data map, and its department and
 * dispatcher. It widens the static per-column maxima using the font of the static renderer.
 * `setRenderer` and `setModelDataMap` must be called before any instance is built.
 * `resetStringWidth` restarts the maxima from the header label widths and zeroes the instance
 * counter.
 */
package de.talrarel.simviewer.viewer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.SimModelData;
import de.talrarel.simmodul.basics.objects.SimDate;

import java.awt.FontMetrics;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class SimFile extends File {
	
	private static final long serialVersionUID = 1L;

	/*-----------------------------------------------------------------------------------------
	 * 							Felder
	 *---------------------------------------------------------------------------------------*/

	private String ppid = "";				
	private Date date = null;				
	private boolean isSim = false;	
	private String user = ""; 			
	private String abteilung = "";		
	private String disponent = "";
	private boolean prodplan = false;

	/**
	 * Offset in seconds. It is only subtracted when the date comes from the file name, not when it
	 * comes from the INIT file.
	 */
	private static long offset = 0;	
	private static DateFormat dateformat = new SimpleDateFormat( SimDate.getLongFormat() );		

	/**
	 * All width fields below are shared by every instance and only ever grow until
	 * `resetStringWidth` runs, so each holds the widest text seen since then.
	 */
	private static SimFileChooser.FileRenderer renderer = null;
	private static Map<String,SimModelData> modelDataMap = null;
	private static int ppidStringWidth = 0;
	private static int dateStringWidth = 0;
	private static int descriptionStringWidth = 0;
	private static int userStringWidth = 0;
	private static int abteilungStringWidth = 0;
	private static int disponentStringWidth = 0;
	private static int prodplanStringWidth = 0;
	private static int simFileCounter = 0;

	/*-----------------------------------------------------------------------------------------
	 * 							Konstruktoren
	 *---------------------------------------------------------------------------------------*/

	public SimFile( File file, String ppid, String disponent, String abteilung ) {
		this( file.getAbsolutePath(), ppid, disponent, abteilung );
	}
	
	public SimFile( String file, String ppid, String disponent, String abteilung ) {
		super( file );
		// Fails if no renderer has been set, because the widths are measured in the renderer's
		// current font.
		FontMetrics fm = renderer.getFontMetrics( renderer.getFont() );
		
		simFileCounter++;
		
		//Feld ppid
		this.ppid = ppid;
		int w1 = fm.stringWidth( ppid );
		// Keeps the column maximum: a shorter text leaves the stored width unchanged.
		if (w1 > ppidStringWidth ) {
			ppidStringWidth = w1;
		}
		
		getPath();
		//Endung des Dateinamens
		String suffix = getName().split("\\.")[1];		//$NON-NLS-1$
		
		//Feld date, wird erst aus Initdatei ausgelesen, wenn das aber nicht klappt wird es aus dem dateinamen genommen
		File initFile = new File( this.getParent()+System.getProperty( "file.separator" )+"INIT."+ppid );		//$NON-NLS-1$ //$NON-NLS-2$
		BufferedReader br = null;
		String line = "";		//$NON-NLS-1$
		long timeStamp = 0;
		// The pattern expects exactly 14 digits, year through seconds, with no separators. Both
		// the INIT field and the file-name suffix are parsed with it.
		SimpleDateFormat df = new SimpleDateFormat( "yyyyMMddHHmmss" );		//$NON-NLS-1$
		
		try {
			br = new BufferedReader(new FileReader(initFile));		
			line = br.readLine();
			//(year)MonthDayHourMinuiteSeconds
			timeStamp = df.parse( new String( line.getBytes() ).split( "#" )[21] ).getTime( );
			date = new Date( timeStamp );
		} catch (Exception e) {
			Date date_pre = new Date();
			try {
				// If the suffix is not a valid timestamp, the parse fails silently and `date_pre`
				// keeps the current time.
				date_pre = df.parse( suffix );
			} catch (Exception e1) { //do nothing				
			}
			// The offset is converted from seconds to milliseconds. For example, an offset of 3600
			// moves the date back one hour.
			timeStamp = date_pre.getTime() - offset*1000;
			date = new Date( timeStamp );
		} finally {
			// Closes the reader on both the success and the fallback path; a failure while closing
			// is ignored.
			if ( br != null ) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}	
		
		w1 = fm.stringWidth( this.getDateString() );
		if (w1 > dateStringWidth ) {
			dateStringWidth = w1;
		}
		
		//Description
		if (file.contains( ".SIM" )) {
			// This case-sensitive check must run before the description width is measured, since
			// `getSimDescription` depends on `isSim`.
			isSim = true;
		}
		w1 = fm.stringWidth( getSimDescription() );
		if (w1 > descriptionStringWidth ) {
			descriptionStringWidth = w1;
		}

		// Einlesen des Titels
		SimModelData data = null;
		// Model data is looked up by the file-name suffix, so files with the same suffix share one
		// entry.
		if ( modelDataMap.containsKey( suffix ) ) {
			data = modelDataMap.get( suffix );
		}
		if ( data != null ) {
			//Titel
			if ( userStringWidth == 0 ) {
				// The first time a user column appears, the width starts from the text "Simulant"
				// rather than from zero.
				userStringWidth = fm.stringWidth( "Simulant" ); //User
			}
			user = data.getBkenn();
			w1 = fm.stringWidth( user );
			if (w1 > userStringWidth ) {
				userStringWidth = w1;
			}
		}
		
		//abteilung
		this.abteilung = abteilung;
		w1 = fm.stringWidth( abteilung );
		if (w1 > abteilungStringWidth ) {
			abteilungStringWidth = w1;
		}
		
		//disponent, bkenn
		this.disponent = disponent;
		w1 = fm.stringWidth( disponent );
		if (w1 > disponentStringWidth) {
			disponentStringWidth = w1;
		}

		//Prodplan
		if ( data != null ) {
			// The width is measured on the label from `isProdplan`, which is empty for
			// non-simulation files even when the flag is set.
			prodplan = data.isHft();
			w1 = fm.stringWidth( isProdplan() );
			if (w1 > prodplanStringWidth ) {
				prodplanStringWidth = w1;
			}
		}
	}
	
	/*-----------------------------------------------------------------------------------------
	 * 							Get-Methoden
	 *---------------------------------------------------------------------------------------*/

	public Date getDate() {
		return date;
	}
	
	public String getDateString() {
		// Uses the shared format, so calling `setDateFormat` changes every instance's text. The
		// stored date widths are not remeasured afterwards.
		return dateformat.format( date );
	}
	
	public static void setOffset(long offset2) {
		offset = offset2;
	}

	public static long getOffset() {
		return offset;
	}
	
	public static void setDateFormat( DateFormat df ) {
		dateformat = df;
	}

	public static DateFormat getDateFormat() {
		return dateformat;
	}
	
	public String getSimDescription() {
		if ( isSim() ) {
			return AppSettings.getSetting("M_LB_SIMULATION");		//$NON-NLS-1$
		}
		else {
			return AppSettings.getSetting("M_LB_DISPOSITION");		//$NON-NLS-1$
		}
	}

	public boolean isSim() {
		return isSim;
	}	
	
	public String getDisponent() {
		return this.disponent;
	}
	
	public String getAbteilung() {
		return this.abteilung;
	}

	public static void resetStringWidth() {
		// With a renderer, each maximum starts at the width of its column header label. Without
		// one, every maximum drops to zero.
		if ( renderer != null ) {
			FontMetrics fm = renderer.getFontMetrics( renderer.getFont() );
			ppidStringWidth = fm.stringWidth( AppSettings.getSetting( "V_FCHOOSER_LIST_PPID" ) ); //PPID
			dateStringWidth = fm.stringWidth( AppSettings.getSetting( "V_FCHOOSER_LIST_DATE" ) ); //Datum
			descriptionStringWidth = fm.stringWidth( AppSettings.getSetting( "V_FCHOOSER_LIST_TYPE" ) ); //Typ
			userStringWidth = fm.stringWidth( AppSettings.getSetting( "V_FCHOOSER_LIST_USER" ) ); //Titel
			abteilungStringWidth = fm.stringWidth( AppSettings.getSetting( "V_FCHOOSER_LIST_DEPART" ) ); //Abteilung
			disponentStringWidth = fm.stringWidth( AppSettings.getSetting( "V_FCHOOSER_LIST_DISPO" ) ); //Disponent
			prodplanStringWidth = fm.stringWidth( AppSettings.getSetting( "V_FCHOOSER_LIST_PRODPLAN" ) ); //PP
		}
		else {
			ppidStringWidth = 0;
			dateStringWidth = 0;
			descriptionStringWidth = 0;
			userStringWidth = 0;
			abteilungStringWidth = 0;
			disponentStringWidth = 0;
			prodplanStringWidth = 0;
		}
		simFileCounter = 0;
	}
	
	public static int getPpidStringWidth() {
		return ppidStringWidth;
	}

	public static int getDescriptionStringWidth() {
		return descriptionStringWidth;
	}

	public static int getUserStringWidth() {
		return userStringWidth;
	}

	public static int getDisponentStringWidth() {
		return disponentStringWidth;
	}

	public static int getAbteilungStringWidth() {
		return abteilungStringWidth;
	}

	public static int getDateStringWidth() {
		return dateStringWidth;
	}

	public static SimFileChooser.FileRenderer getRenderer() {
		return renderer;
	}

	public static void setRenderer(SimFileChooser.FileRenderer renderer) {
		SimFile.renderer = renderer;
	}

	public String getPpid() {
		return ppid;
	}

	public static Map<String,SimModelData> getModelDataMap() {
		return modelDataMap;
	}

	public static void setModelDataMap(Map<String,SimModelData> modelDataMap) {
		SimFile.modelDataMap = modelDataMap;
	}

	public String getUser() {
		return user;
	}

	public static int getProdplanStringWidth() {
		return prodplanStringWidth;
	}

	public String isProdplan() {
		// Returns a display label, not a boolean. It is non-empty only when the production-plan
		// flag is set and the file is a simulation.
		if ( prodplan && isSim() ) {
			return AppSettings.getSetting("V_FCHOOSER_LIST_PRODPLAN_YES");	//JA //$NON-NLS-1$
		}
		else {
			return "";			
		}
	}
	
	public static boolean hasDataMap() {
		// An empty map counts the same as no map.
		if ( modelDataMap == null || modelDataMap.isEmpty() ) {
			return false;
		}
		else {
			return true;
		}
	}

	public static int getSimFileCounter() {
		return simFileCounter;
	}
}
