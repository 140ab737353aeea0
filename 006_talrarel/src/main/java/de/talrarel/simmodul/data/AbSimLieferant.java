package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Die Klasse AbSimLieferant. Eine Lieferantendefinition.
 */
public class AbSimLieferant implements ISimBusinessObject {

	/** Die Seriennummer. */
	private static final long serialVersionUID = 1L;
	
	/** Der Cache der Klasse. */
	private final static Map<String, AbSimLieferant> cache = new HashMap<String, AbSimLieferant>();
	
	/** Die ID des Lieferanten. */
	private String id = "";

	/** Die Lieferantennummer. */
	private String nummer = "";

	/** Das Suchwort. */
	private String suchwort = "";
	
	/** Der Name des Lieferanten. */
	private String name = "";

	/**
	 * Konstruktor. Initialisiert mit dem String.
	 *
	 * @param lieferant der String, aus dem die Lieferantendaten zu bestimmen sind
	 */
	public AbSimLieferant(final String[] lieferant) {
		// Only the ID is required; number, search word and name are optional and stay empty when
		// the row is shorter.
		this.id = lieferant[0].intern();
		if (lieferant.length > 1) {
			this.setNummer(lieferant[1].intern());
		}
		if (lieferant.length > 2) {
			this.setSuchwort(lieferant[2].intern());
		}
		if (lieferant.length > 3) {
			this.setName(lieferant[3].intern());
		}

		// The cache key is the ID at construction time; setId later does not update the cache, and
		// a duplicate ID replaces the earlier entry.
		cache.put(this.id, this);
	}

	/**
	 * Setzt die ID des Lieferanten.
	 *
	 * @param id die ID des Lieferanten
	 */
	public void setId(final String id) {
		this.id = id;
	}
	
	/**
	 * Gibt die Lieferantennummer zurück.
	 *
	 * @return die Lieferantennummer
	 */
	public String getNummer() {
		return this.nummer;
	}
	
	/**
	 * Setzt die Lieferantennummer.
	 *
	 * @param nummer die Lieferantennummer
	 */
	public void setNummer(final String nummer) {
		this.nummer = nummer;
	}

	/**
	 * Holt das Suchwort.
	 *
	 * @return das Suchwort
	 */
	public String getSuchwort() {
		return this.suchwort;
	}

	/**
	 * Setzt das Suchwort.
	 *
	 * @param suchwort das Suchwort
	 */
	public void setSuchwort(final String suchwort) {
		this.suchwort = suchwort;
	}
	
	/**
	 * Holt den Namen des Lieferanten.
	 *
	 * @return der Name des Lieferanten
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * Setzt den Namen des Lieferanten.
	 *
	 * @param name der Name des Lieferanten
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Gibt den statischen Cache der Klasse zurück.
	 *
	 * @return der statische Cache der Klasse
	 */
	public static Map<String, AbSimLieferant> getCache() {
		return cache;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimKey()
	 */
	@Override
	public String getSimKey() {
		// The key is the name, which is empty if the row had fewer than four fields.
		return this.name;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimClassName()
	 */
	@Override
	public String getSimClassName() {
		return "AbSimLieferant";
	}
	
	/*
	 *  (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getId()
	 */
	@Override
	public String getId() {
		return this.id;
	}
}
