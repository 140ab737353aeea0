package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Diese DAten-Klasse wird zu den Schichtplänen angelegt 
 * 
 *
 */
public class AbSimZeitplanSchicht implements ISimBusinessObject {

	/** Version Number of Class */
	private static final long serialVersionUID = 1L;

	/** Cache für alle Objekte dieser Art */
	private static final Map<String, AbSimZeitplanSchicht> cache = new HashMap<String, AbSimZeitplanSchicht>();	

	/** Schlüssel zum Schicht-Objekt */
	private String idShift = "";
	
	/** Name der Schicht */
	private String  schichtname = "";

	/** Datum und Zeit der Schicht (Beginn) */
	private int vonWochentag = 0;
	/**
	 * Start and end are held as separate weekday, hour and minute parts, with no check of their
	 * ranges.
	 */
	private int vonStunde = 0;
	private int vonMinute = 0;

	/** Datum und Zeit der Schicht (bis) */
	private int bisWochentag = 0;
	private int bisStunde = 0;
	private int bisMinute = 0;


	/** Pausenzeit */
	private boolean breakTime = false;
	
	/** assoziiertes Handlingsobjekt */
	private AbSimZeitplanSchichtplan plan = null;
	
	/** Anzahl der Zeitscheiben aus Gesamtschicht */
	private long azShift = 0L;

	/**
	 * Konstruktor to Object
	 *
	 * @param plan
	 * @param shiftname
	 * @param azShift
	 */
	public AbSimZeitplanSchicht(AbSimZeitplanSchichtplan plan, String shiftname, long azShift) {
		// Schlüssel für cache
		idShift = (plan.getId() + "_" + shiftname).intern();
		
		// The cache key is the plan id, then "_", then the shift name, so equal shift names in
		// different plans do not collide.
		this.schichtname = shiftname.intern();
		// Referenz auf Handlingsobjekt
		this.plan = plan;

		this.azShift = azShift;
		// Speichern
		cache.put(idShift, this);
		// The constructor registers the shift both in the static cache and in the plan's list. A
		// repeated name replaces the cache entry but adds a second list entry.
		this.plan.getSimSchicht().add(this);

	}


	/**
	 * @return the cache
	 */
	public static Map<String, AbSimZeitplanSchicht> getCache() {
		return cache;
	}
	/* (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimKey()
	 */
	@Override
	public String getSimKey() {

		// The key is the plain shift name, which is not unique across plans; getId is the unique
		// key.
		return schichtname;
	}

	/**
	 * @return the schichtname
	 */
	public String getSchichtname() {
		return schichtname;
	}

	/**
	 * @param schichtname the schichtname to set
	 */
	public void setName(String schichtname) {
		// This renames only the name field; the cache key idShift still uses the old name.
		this.schichtname = schichtname;
	}

	/**
	 * @return the vonWochentag
	 */
	public int getVonWochentag() {
		return vonWochentag;
	}

	/**
	 * @param vonWochentag the vonWochentag to set
	 */
	public void setVonWochentag(int vonWochentag) {
		this.vonWochentag = vonWochentag;
	}

	/**
	 * @return the vonStunde
	 */
	public int getVonStunde() {
		return vonStunde;
	}

	/**
	 * @param vonStunde the vonStunde to set
	 */
	public void setVonStunde(int vonStunde) {
		this.vonStunde = vonStunde;
	}

	/**
	 * @return the vonMinute
	 */
	public int getVonMinute() {
		return vonMinute;
	}

	/**
	 * @param vonMinute the vonMinute to set
	 */
	public void setVonMinute(int vonMinute) {
		this.vonMinute = vonMinute;
	}

	/**
	 * @return the bisWochentag
	 */
	public int getBisWochentag() {
		return bisWochentag;
	}

	/**
	 * @param bisWochentag the bisWochentag to set
	 */
	public void setBisWochentag(int bisWochentag) {
		this.bisWochentag = bisWochentag;
	}

	/**
	 * @return the bisStunde
	 */
	public int getBisStunde() {
		return bisStunde;
	}

	/**
	 * @param bisStunde the bisStunde to set
	 */
	public void setBisStunde(int bisStunde) {
		this.bisStunde = bisStunde;
	}

	/**
	 * @return the bisMinute
	 */
	public int getBisMinute() {
		return bisMinute;
	}

	/**
	 * @param bisMinute the bisMinute to set
	 */
	public void setBisMinute(int bisMinute) {
		this.bisMinute = bisMinute;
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
	 * @return the plan
	 */
	public AbSimZeitplanSchichtplan getPlan() {
		return plan;
	}


	/**
	 * @param plan the plan to set
	 */
	public void setPlan(AbSimZeitplanSchichtplan plan) {
		// Reassigning the plan does not move this shift between the plans' lists or change its
		// cache key.
		this.plan = plan;
	}


	/**
	 * @return the idShift
	 */
	@Override
	public String getId() {
		return idShift;
	}


	/**
	 * @return the azShift
	 */
	public long getAzShift() {
		return azShift;
	}


	/**
	 * @param azShift the azShift to set
	 */
	public void setAzShift(long azShift) {
		this.azShift = azShift;
	}


	@Override
	public String getSimClassName() {
		return "AbSimZeitplanSchicht";
	}


}
