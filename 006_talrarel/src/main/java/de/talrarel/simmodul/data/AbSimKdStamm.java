package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Klasse AbSimKdStamm.
 *
 */
public class AbSimKdStamm implements ISimBusinessObject {

	/** Die Seriennummer. */
	private static final long serialVersionUID = 1L;
	
	/** Der Cache der Klasse. */
	private final static Map<String, AbSimKdStamm> cache = new HashMap<String, AbSimKdStamm>();
	
	/** Die ID des Kunden. */
	private String idKunde = "";
	
	/** Die Kundenidentnummer. */
	private String kundenidentnummer = "";
	
	/** Das Suchwort. */
	private String suchwort = "";

	/** Der Name des Kunden. */
	private String kundenname = "";
	
	/** Die Kundenfarbe. */
	private String farbe = "";
	
	/** Der Freitext. */
	private String freitext = "";
	
	/** Die Kundenaufträge dieses Kunden. */
	private List<AbSimKdAuDaten> kdAuList = new ArrayList<AbSimKdAuDaten>();
	
	/**
	 * Konstruktor. Initialisiert mit dem String.
	 *
	 * @param kunde der String, aus dem die Kundendaten zu bestimmen sind
	 */
	public AbSimKdStamm(final String[] kunde) {
		// kunde must hold at least two entries; fields from index 2 onwards are optional and keep
		// their empty defaults when absent.
		this.idKunde = kunde[0].intern();
		this.setKundenidentnummer(kunde[1].intern());
		if (kunde.length > 2) {
			this.setSuchwort(kunde[2].intern());
		}
		if (kunde.length > 3) {
			this.setKundenname(kunde[3].intern());
		}
		if (kunde.length > 4) {
			this.setFarbe(kunde[4].intern());
		}
		if (kunde.length > 5) {
			this.setFreitext(kunde[5].intern());
		}

		// The customer is cached under the ID read from the row; changing it later through
		// setIdKunde does not rekey the cache entry.
		cache.put(this.idKunde, this);
	}

	@Override
	public String getId() {
		return this.idKunde;
	}

	/**
	 * Setzt die ID des Kunden.
	 *
	 * @param idKunde die ID des Kunden
	 */
	public void setIdKunde(final String idKunde) {
		this.idKunde = idKunde;
	}
	
	/**
	 * Gibt die Kundenidentnummer zurück.
	 *
	 * @return die Kundenidentnummer
	 */
	public String getKundenidentnummer() {
		return this.kundenidentnummer;
	}

	/**
	 * Setzt die Kundenidentnummer.
	 *
	 * @param kundenidentnummer die Kundenidentnummer
	 */
	public void setKundenidentnummer(final String kundenidentnummer) {
		this.kundenidentnummer = kundenidentnummer;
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
	 * Gibt den Namen des Kunden zurück.
	 *
	 * @return der Name des Kunden
	 */
	public String getKundenname() {
		return this.kundenname;
	}
	
	/**
	 * Setzt den Namen des Kunden.
	 *
	 * @param kundenname der Name des Kunden
	 */
	public void setKundenname(final String kundenname) {
		this.kundenname = kundenname;
	}
	
	/**
	 * Gibt die Farbe des Kunden zurück, gebildet aus der Angabe "R G B".
	 *
	 * @return die Farbe des Kunden oder null, wenn keine gültige Farbe angegeben ist
	 */
	public Color getFarbe() {
		// The stored text is expected to be three space-separated integers, for example "255 0 0"
		// for red; extra spaces, a non-number or a component outside 0–255 yields null.
		Color farbe = null;
		if (!this.farbe.equals("")) {
			String[] c = this.farbe.split(" ");
			if (c.length == 3) {
				// Catching Exception covers both NumberFormatException from parsing and
				// IllegalArgumentException from Color for out-of-range values.
				try {
					farbe = new Color (Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]));
				} catch (Exception ex) {
					// ungültige Farbangabe: keine Farbe
				}
			}
		}
		
		return farbe;
	}
	
	/**
	 * Setzt die Farbe des Kunden.
	 *
	 * @param farbe die Farbe des Kunden
	 */
	public void setFarbe(final String farbe) {
		this.farbe = farbe;
	}

	/**
	 * Gibt den Freitext zurück.
	 *
	 * @return der Freitext
	 */
	public String getFreitext() {
		return this.freitext;
	}
	
	/**
	 * Setzt den Freitext.
	 *
	 * @param freitext der Freitext
	 */
	public void setFreitext(final String freitext) {
		// This turns the literal four-character sequence backslash-r-backslash-n found in the
		// input into the platform line separator.
		this.freitext = freitext.replaceAll("\\\\r\\\\n", System.getProperty("line.separator"));
	}
	
	/*
	 *  (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimKey()
	 */
	@Override
	public String getSimKey() {
		// When the name is empty or blank, the search word is displayed instead.
		if (this.kundenname.trim().equals("")) {
			return this.suchwort;
		} else {
			return this.kundenname;
		}
	}

	/**
	 * Gibt die Liste der Kunden-Auftragsdaten dieses Kunden zurück.
	 *
	 * @return die Liste der Kunden-Auftragsdaten dieses Kunden
	 */
	public List<AbSimKdAuDaten> getKdAuList() {
		return this.kdAuList;
	}
	
	/**
	 * Gibt den statischen Cache der Klasse zurück.
	 *
	 * @return der statische Cache der Klasse
	 */
	public static Map<String, AbSimKdStamm> getCache() {
		return cache;
	}

	/*
	 *  (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimClassName()
	 */
	@Override
	public String getSimClassName() {
		return "AbSimKdStamm";
	}

}
