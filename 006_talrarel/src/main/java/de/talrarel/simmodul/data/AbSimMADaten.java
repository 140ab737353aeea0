package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbSimMADaten implements ISimBusinessObject {

	/** Die Seriennummer. */
	private static final long serialVersionUID = 1L;
	
	/** Der Cache der Klasse. */
	private final static Map<String, AbSimMADaten> cache = new HashMap<String, AbSimMADaten>();

	/** Die ID des Mitarbeiters in dieser Simulationssitzung. */
	private String idMA;
	
	/** Die ID des Mitarbeiters aus dem Simulationsset. */
	private String idMAStamm;
	
	/** Die ID der Arbeitsgruppe in dieser Simulationssitzung. */
	private String idAg = "";
	
	/**
	 * Konstruktor. Initialisiert mit dem String.
	 * 
	 * @param mas der String, aus dem die Mitarbeiterdaten zu bestimmen sind
	 */
	public AbSimMADaten(final String[] mas) {
		// All three fields are required, so mas needs at least three entries; unlike the other
		// constructor, this one does not register the employee with a working group.
		this.idMA = mas[0];
		this.setIdMAStamm(mas[1].intern());
		this.setIdAg(mas[2].intern());
		
		cache.put(this.idMA, this); // in den Zwischenspeicher stellen
	}
	
	/**
	 * Konstruktor. Initialisiert mit den Parametern. Verknüpft den Mitarbeiter mit einer Arbeitsgruppe.
	 * 
	 * @param idMA   die ID dieses Mitarbeiters in dieser Sitzung
	 * @param idMast die ID dieses Mitarbeiters im Stamm
	 * @param idAg   die ID der Arbeitsgruppe in dieser Sitzung, in der der Mitarbeiter arbeitet
	 */
	public AbSimMADaten(final String idMA, final String idMast, final String idAg) {
		this.idMA = idMA;
		this.setIdMAStamm(idMast.intern());
		this.setIdAg(idAg.intern());
		// The employee is cached before it is linked to its group; if the group ID is not cached,
		// agDat is null and a NullPointerException follows, leaving the employee in the cache
		// anyway.
		cache.put(this.idMA, this); // in den Zwischenspeicher stellen

		AbSimAgDaten agDat = (AbSimAgDaten) AbSimAgDaten.getCache().get(idAg);
		agDat.addMa(this);
	}
	
	/**
	 * Gibt die ID des Mitarbeiters in dieser Sitzung zurück.
	 *
	 * @return die ID des Mitarbeiters in dieser Sitzung
	 */
	public String getIdMA() {
		return this.idMA;
	}
	
	/**
	 * Setzt die ID des Mitarbeiters in dieser Sitzung.
	 *
	 * @param idMA der String mit der ID
	 */
	public void setIdMA(final String idMA) {
		this.idMA = idMA;
	}
	
	/**
	 * Gibt die ID im Ressourcenstamm zurück.
	 *
	 * @return die ID im Ressourcenstamm
	 */
	public String getIdMAStamm() {
		return this.idMAStamm;
	}

	/**
	 * Setzt die ID im Ressourcenstamm.
	 *
	 * @param idMastamm der String mit der ID
	 */
	public void setIdMAStamm(final String idMastamm) {
		this.idMAStamm = idMastamm;
	}
	
	/**
	 * Gibt die ID der Arbeitsgruppe zurück.
	 *
	 * @return die ID der Arbeitsgruppe
	 */
	public String getIdAg() {
		return this.idAg;
	}
	
	/**
	 * Setzt die ID der Arbeitsgruppe.
	 *
	 * @param idAg der String mit der ID
	 */
	public void setIdAg(final String idAg) {
		this.idAg = idAg;
	}
	
	@Override
	public String getSimKey() {
		return this.idMA;
	}

	@Override
	public String getId() {
		return this.idMA;
	}

	@Override
	public String getSimClassName() {
		return "AbSimMADaten";
	}

	public static Map<String, AbSimMADaten> getCache() {
		return cache;
	}

	/**
	 * Removes every employee whose group is not ag and unregisters each one from its own group, so
	 * only ag's employees remain.
	 */
	public static void clearCache(final AbSimAgDaten ag) {
		
		// 1. Schlüssel der Mitarbeiter anderer Arbeitsgruppen in eine temporäre Liste kopieren
		List<String> copy = new ArrayList<String>();
		// Keys are collected first because removing entries while iterating keySet would throw
		// ConcurrentModificationException.
		for (String id : cache.keySet()) {
			AbSimMADaten ma = cache.get(id);
			if (!ma.getIdAg().equals(ag.getId())) {
				copy.add(id);
			}
		}

		// 2. Mitarbeiter bei ihrer Arbeitsgruppe abmelden
		for (String id : copy) {
			// The group must still be cached for every employee being removed, or this throws a
			// NullPointerException.
			AbSimAgDaten agTmp = (AbSimAgDaten) AbSimAgDaten.getCache().get(cache.get(id).getIdAg());
			agTmp.removeMa(cache.get(id));
			
			// 3. Löschen des Schlüssels aus dem Cache
			cache.remove(id);
		}
	}
}
