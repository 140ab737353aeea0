/*
 * Builds dispatcher records from import rows and registers each one in a static map keyed by its
 * first column, which the procurement import then uses to resolve its dispatcher column to an
 * object.
 */
package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

import java.util.HashMap;
import java.util.Map;

public class AbSimDisponent implements ISimBusinessObject {


	/**
	 * Hash-Map zum performanteren Auslesen beim Programmstart
	 **/
	private static final Map< String, AbSimDisponent> cache = new HashMap< String, AbSimDisponent>();

	/**
	 * Interne ID
	 **/
	private String id = "";

	/**
	 * Identnummer des Disponenten
	 **/
	private String identnummer = "";

	/**
	 * Suchname
	 **/
	private String suchwort = "";

	/**
	 * Name
	 **/
	private String name = "";

	/**
	 * Konstruktor
	 * 
	 * @param zeile
	 */
	public AbSimDisponent(String[] zeile) {
		// Rows with fewer than three columns leave every field empty and are never put into the
		// cache; the fourth column, the name, is optional and defaults to empty.
		if ( zeile.length >= 3 ) 
		{
			// This id becomes the cache key, so a later row with the same id replaces the earlier
			// object.
			this.id = zeile[0].intern();
			this.setIdentnummer(zeile[1].intern());
			this.setSuchwort(zeile[2].intern());
			if ( zeile.length> 3) this.setName(zeile[3].intern());
			else
				this.setName("");

			// In den Cache schreiben
			AbSimDisponent.cache.put(this.id, this);
		}
	}

	@Override
	public String getId() {
		return id;
	}

	/**
	 * Changing the id does not move the object to a new key in the cache.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getIdentnummer() {
		return identnummer;
	}

	public void setIdentnummer(String identnummer) {
		this.identnummer = identnummer;
	}

	public String getSuchwort() {
		return suchwort;
	}

	public void setSuchwort(String suchwort) {
		this.suchwort = suchwort;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the cache
	 */
	public static Map< String, AbSimDisponent> getCache()
	{
		return cache;
	}

	@Override
	public String getSimKey()
	{
		// The sim key is the name, so it is empty for three-column rows.
		return this.name;
	}
	
	
	@Override
	public String getSimClassName() {
		return "AbSimDisponent";
	}
}
