/*
 * Carries one purchase-order lateness row: order number, article, ordered quantity, order and
 * delivery dates, lateness, replenishment time and an ok flag. Unlike most sibling rows, it builds
 * its simulation key locally from the order number and an application setting, falling back to the
 * id, so no other cache has to hold this id.
 */
package de.talrarel.simviewer.subview.overview.daten;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.data.AbSimArtikelStamm;

import java.util.HashMap;
import java.util.Map;

public class SimOverviewLatenessBe implements ISimBusinessObject{
	
	/** Cache */
	private static final Map<String, SimOverviewLatenessBe> cache = new HashMap<String, SimOverviewLatenessBe>();
	
	/** Attribute */
	private String id = "";
	private String bestellnummer = "";
	private AbSimArtikelStamm artikel = null;
	private float bestellmenge = 0f;
	private long bestelltermin = 0;
	private long liefertermin = 0;
	private long verspaetung = 0;
	private int wiederbeschaffungszeit = 0;
	private boolean isOk = false;
	
	/** Konstruktor */
	public SimOverviewLatenessBe(String id, String bestellnummer, AbSimArtikelStamm artikel, float bestellmenge, long bestelltermin, long liefertermin, long verspaetung, int wiederbeschaffunfszeit, boolean isOk) {
		
		this.id = id;
		this.bestellnummer = bestellnummer;
		this.artikel = artikel;
		this.bestellmenge = bestellmenge;
		this.bestelltermin = bestelltermin;
		this.liefertermin = liefertermin;
		this.verspaetung = verspaetung;
		this.wiederbeschaffungszeit = wiederbeschaffunfszeit;
		this.isOk = isOk;
	}

	/** Getter */
	@Override
	public String getId() {
		return id;
	}
	
	public String getBestellnummer() {
		return bestellnummer;
	}
	
	public AbSimArtikelStamm getArtikel() {
		return artikel;
	}

	public float getBestellmenge() {
		return bestellmenge;
	}

	public long getBestelltermin() {
		return bestelltermin;
	}

	public long getLiefertermin() {
		return liefertermin;
	}

	public long getVerspaetung() {
		return verspaetung;
	}
	
	public int getWiederbeschaffungszeit() {
		return wiederbeschaffungszeit;
	}

	public boolean isOk() {
		return isOk;
	}

	public static Map<String, SimOverviewLatenessBe> getCache() {
		return cache;
	}

	@Override
	public String getSimKey() {
		
		String simKey = "";
		
		// Ohne Bestellnummer wird die lokale ID verwendet
		if(bestellnummer.equals("")) {
			// An empty order number yields the raw id, so id "X1" gives "X1"; a null order number
			// would throw on equals.
			simKey = id;
		} else {
			// Otherwise the configured label is prefixed: with number "4711" the key is the
			// MODUL_ABSIMKDDATEN_BESTELLUNG setting, a space, then "4711".
			simKey = AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLUNG") + " " + bestellnummer;
		}
		
		return simKey;
	}

	@Override
	public String getSimClassName() {
		return "SimOverviewLatenessBe";
	}

}
