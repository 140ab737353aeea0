package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.objects.SimTimestamp;

/**
 * Diese Klasse beschreibt ZeitplanZuAbschläge, die Totzeiten im Plan beschreiben.
 * 
 *
 */
public class AbSimZeitplanZuAbschlag implements ISimBusinessObject {

	/** Version Number of Class */
	private static final long serialVersionUID = 1L;
	
	/** Startzeitpunkt des Totzeitbefehls */
	private SimTimestamp start = null;
	
	/** Endzeitpunkt des Totzeitbefehls */
	private SimTimestamp ende = null;
	
	/** Flag zur Anzeige, ob Befehl als disturbance (unplaned) oder als break (planed) dargestellt wird */
	private boolean breakTime = false;
	
	/** If flag is set to true, the definition in this objekt is overule the break time flag from start timestamp in breaktime */
	private boolean viewerDefined = false;
	
	/** Date to view to compare if definition at viewerDefinitionis to old for this exception */
	private long viewerDefinedDate = 0l;
	
	/** If flag viewerDefined is true, this is used as showed text*/
	private String ptext = "";

	/**
	 * Konstruktor für ZuAbschlag Objekte
	 * 
	 * @param start des Kapazitäts
	 * @param ende des Kapazitäts
	 */
	public AbSimZeitplanZuAbschlag(SimTimestamp start, SimTimestamp ende) {
		// Both timestamps are used as given and then changed: they are flagged as capacity points,
		// the same as Kapazitäts times.
		this.start = start;
		this.ende = ende;
		// Genau wie Kapazitäts markieren
		this.start.setKapa(true);
		// A null start or end throws NullPointerException here.
		this.ende.setKapa(true);
		// Pausen Flag übernehmen
		breakTime = start.isBreakTime();

	}

	/**
	 * @return the start
	 */
	public SimTimestamp getStart() {
		return start;
	}

	/**
	 * @param start the start to set
	 */
	public void setStart(SimTimestamp start) {
		// Setting a new start or end does not mark it as capacity and does not take over its break
		// flag again.
		this.start = start;
	}

	/**
	 * @return the ende
	 */
	public SimTimestamp getEnde() {
		return ende;
	}

	/**
	 * @param ende the ende to set
	 */
	public void setEnde(SimTimestamp ende) {
		this.ende = ende;
	}

	/**
	 * @return the breakTime
	 */
	public boolean isBreakTime() {
		return breakTime;
	}

	/**
	 * @param breakTime the breakTime to set
	 */
	public void setBreakTime(boolean breakTime) {
		this.breakTime = breakTime;
	}
	
	/**
	 * @return the viewerDefined
	 */
	public boolean isViewerDefined() {
		return viewerDefined;
	}

	/**
	 * @param viewerDefined the viewerDefined to set
	 */
	public void setViewerDefined(boolean viewerDefined) {
		this.viewerDefined = viewerDefined;
	}

	/**
	 * @return the viewerDefinedDate
	 */
	public long getViewerDefinedDate() {
		return viewerDefinedDate;
	}

	/**
	 * @param viewerDefinedDate the viewerDefinedDate to set
	 */
	public void setViewerDefinedDate(long viewerDefinedDate) {
		this.viewerDefinedDate = viewerDefinedDate;
	}

	/**
	 * @return the ptext
	 */
	public String getPtext() {
		return ptext;
	}

	/**
	 * @param ptext the ptext to set
	 */
	public void setPtext(String ptext) {
		// ptext is interned, so passing null throws NullPointerException.
		this.ptext = ptext.intern();
	}

	@Override
	public String getSimKey() {
		// Every instance returns an empty key and id, so these objects cannot be told apart by key
		// in a map.
		return "";
	}

	@Override
	public String getId() {
		
		return "";
	}

	@Override
	public String getSimClassName() {
		return "AbSimZeitplanZuAbschlag";
	}


	
}
