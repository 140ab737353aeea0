package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Diese Klasse beschreibt einen konkreten Schichtplan.
 * Ein Schichtplan enthält alle Schichten und Wochenübersicht
 * 
 *
 */
public class AbSimZeitplanSchichtplan implements ISimBusinessObject {

	/** Version Number of Class */
	private static final long serialVersionUID = 1L;

	/** Cache für alle Objekte dieser Art */
	private static final Map<String, AbSimZeitplanSchichtplan> cache = new HashMap<String, AbSimZeitplanSchichtplan>();	

	/** Schlüssel zum Schichtplan - EindeutigeID*/
	private String idSchichtplan = "";

	/** Name des Schichtplans */
	private String schichtplanname = "";

	/** Flag, ob Schichtplan zyklisch gültig ist */
	private boolean zyk = false;

	/** Datum und Zeit gültig wenn nicht zyklisch */
	private long startSchichtplan = 0l;
	/**
	 * Start and end are only meaningful when zyk is false; a cyclic plan ignores them.
	 */
	private long endeSchichtplan = 0l;
	
	/** Liste referenziert auf dazu gehörige Schichten */
	private List<AbSimZeitplanSchicht> simSchicht = new ArrayList<AbSimZeitplanSchicht>();
	
	/** Verweis auf Kopf eines Zeitplans */
	private AbSimZeitplan  zp = null;
	
	/** 
	 * Konstruktor 
	 * @param zp Zeitplan, auf den sich der Schichtplan bezieht.
	 * @param name Name des Schichtplans.
	 */
	public AbSimZeitplanSchichtplan(AbSimZeitplan zp, String name) {
		// Erzeuge EindeutigenID für den Plan
		idSchichtplan = (zp.getId() + "_" + name).intern();
		
		// The id is the Zeitplan id, then "_", then the name, so plans with the same name under
		// different Zeitplan objects stay apart.
		this.schichtplanname = name.intern();
		this.zp = zp;
		// Objekt speichern
		cache.put(idSchichtplan, this);
		// The plan registers in both the cache and the parent's list. A repeated name replaces the
		// cache entry but adds a duplicate list entry.
		this.zp.getSimZPSchichtplan().add(this);
		
		
	}


	/**
	 * @return the idSchichtplan
	 */
	@Override
	public String getId() {
		return idSchichtplan;
	}


	/**
	 * @return the schichtplanname
	 */
	public String getSchichtplanname() {
		return schichtplanname;
	}


	/**
	 * @param schichtplanname the schichtplanname to set
	 */
	public void setName(String schichtplanname) {
		// The cache key keeps the original name even after renaming.
		this.schichtplanname = schichtplanname;
	}


	/**
	 * @return true, if the plan is cyclic
	 */
	public boolean isZyk() {
		return zyk;
	}


	/**
	 * @param zyk
	 */
	public void setZyk(boolean zyk) {
		this.zyk = zyk;
	}


	/**
	 * @return the startSchichtplan
	 */
	public long getStartSchichtplan() {
		return startSchichtplan;
	}


	/**
	 * @param startSchichtplan the startSchichtplan to set
	 */
	public void setStartSchichtplan(long startSchichtplan) {
		this.startSchichtplan = startSchichtplan;
	}


	/**
	 * @return the endeSchichtplan
	 */
	public long getEndeSchichtplan() {
		return endeSchichtplan;
	}


	/**
	 * @param endeSchichtplan the endeSchichtplan to set
	 */
	public void setEndeSchichtplan(long endeSchichtplan) {
		this.endeSchichtplan = endeSchichtplan;
	}

	/**
	 * @return the simSchicht list
	 */
	public List<AbSimZeitplanSchicht> getSimSchicht() {
		// Returns the live list; shifts add themselves to it from their constructor.
		return simSchicht;
	}

	/**
	 * @return the cache
	 */
	public static Map<String, AbSimZeitplanSchichtplan> getCache() {
		return cache;
	}
	/* (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimKey()
	 */
	@Override
	public String getSimKey() {

		return schichtplanname;
	}


	/**
	 * @return the zp
	 */
	public AbSimZeitplan getZp() {
		return zp;
	}


	/**
	 * @param zp the zp to set
	 */
	public void setZp(AbSimZeitplan zp) {
		// Changing zp neither moves this plan to the new parent's list nor changes its id.
		this.zp = zp;
	}


	@Override
	public String getSimClassName() {
		
		return "AbSimZeitplanSchichtplan";
	}
}
