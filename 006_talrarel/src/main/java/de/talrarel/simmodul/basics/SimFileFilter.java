package de.talrarel.simmodul.basics;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** 
 * FileFilter mit 2 Endungen und einem Dateinamen,
 * fuer den Einsatz in JFileChooser, um fuer einen
 * FileSave Dialog Dateien, die gleichnamig sind,
 * auszuschliessen. Also Dateinamen, die ".C."
 * enthalten.
 * 
 *
 */
public class SimFileFilter extends FileFilter {

	private String end1 = "";
	private String end2 = "";
	private String filename = "";
	
	/**
	 * Set by the last accept call that matched, so the description shows the ending last seen.
	 */
	private String choosedend = "";
	
	/**
	 * Konstruktor.
	 * @param filename Dateiname
	 * @param end1 zu durchsuchende Endung 1
	 * @param end2 zu durchsuchende Endung 2
	 */
	public SimFileFilter( String filename, String end1, String end2 ) {

		super();
		this.end1 = end1;
		this.end2 = end2;
		this.filename = filename;

	}

	/**
	 * Kontrolle, ob die Eingabe gewuenschte Dateien zum Auslesen enthaelt.
	 * @param f File
	 * @return boolean
	 */
	public boolean accept ( File f ) {
		boolean b = false;
		
		// Directories always pass so the chooser can navigate into them.
		if( f.isDirectory() )
			b = true;

		// A file must start with the name, end with one of the endings, contain no ".C." and be
		// readable.
		if( f.getName().startsWith( filename ) && f.getName().endsWith( end1 ) && !f.getName().contains( ".C." ) && SimUtilities.canReadBugFix( f.getAbsolutePath() ) ) {
			choosedend = end1;
			b = true;
		} else if( f.getName().startsWith( filename ) && f.getName().endsWith( end2 ) && !f.getName().contains( ".C." ) && SimUtilities.canReadBugFix( f.getAbsolutePath() ) ) {
			choosedend = end2;
			b = true;
		}

		return b;
	}
	
	/**
	 * Beschreibung zurueckgeben. 
	 * @return String
	 */
	public String getDescription() {
		return filename + "*.*" + choosedend;
	}
}
