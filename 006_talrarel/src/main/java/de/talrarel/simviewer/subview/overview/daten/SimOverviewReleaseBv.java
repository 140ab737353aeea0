/*
 * Carries one purchase-proposal release row: article, order quantity, order, delivery and demand
 * dates, the operation data that causes the demand, buffer, replenishment time and an ok flag. Its
 * simulation key is built locally from an application setting plus the article's ident number, or
 * from the row id when no article is set, so it needs no other cache. A static map holds the rows
 * that callers register.
 */
package de.talrarel.simviewer.subview.overview.daten;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimArtikelStamm;

import java.util.HashMap;
import java.util.Map;

public class SimOverviewReleaseBv implements ISimBusinessObject{
	
	/** Cache */
	private static final Map<String, SimOverviewReleaseBv> cache = new HashMap<String, SimOverviewReleaseBv>();
	
	/** Attribute */
	private String id = "";
	private AbSimArtikelStamm artikel = null;
	private float bestellmenge = 0f;
	private long bestelltermin = 0;
	private long liefertermin = 0;
	private long bedarfstermin = 0;
	private AbSimAgDaten bedarfsverursacher = null;
	private long puffer = 0;
	private int wiederbeschaffungszeit = 0;
	private boolean isOk = false;
	
	/** Konstruktor */
	public SimOverviewReleaseBv(String id, AbSimArtikelStamm artikel, float bestellmenge, long bestelltermin, long liefertermin, long bedarfstermin, AbSimAgDaten agDaten, long puffer, int wiederbeschaffungszeit, boolean isOk) {
		
		this.id = id;
		this.artikel = artikel;
		this.bestellmenge = bestellmenge;
		this.bestelltermin = bestelltermin;
		this.liefertermin = liefertermin;
		this.bedarfstermin = bedarfstermin;
		// The agDaten argument becomes the demand originator returned by getBedarfsverursacher().
		this.bedarfsverursacher = agDaten;
		this.puffer = puffer;
		this.wiederbeschaffungszeit = wiederbeschaffungszeit;
		this.isOk = isOk;
	}

	/** Getter */
	@Override
	public String getId() {
		return id;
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

	public long getBedarfstermin() {
		return bedarfstermin;
	}
	
	public AbSimAgDaten getBedarfsverursacher() {
		return bedarfsverursacher;
	}
	
	public long getPuffer() {
		return puffer;
	}
	
	public int getWiederbeschaffungszeit() {
		return wiederbeschaffungszeit;
	}

	public boolean isOk() {
		return isOk;
	}

	public static Map<String, SimOverviewReleaseBv> getCache() {
		return cache;
	}
	
	@Override
	public String getSimKey() {
		
		String simKey = "";
		
		// With an article whose ident number is "A-100", the key is the
		// MODUL_ABSIMKDDATEN_BESTELLVORSCHLAG setting, a space and "A-100"; two proposals for the
		// same article therefore get equal keys.
		if(getArtikel() != null) {
			simKey = AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLVORSCHLAG") + " " + artikel.getIdentnummer();
		} else {
			// Without an article, the row id takes the ident number's place after the same prefix.
			simKey = AppSettings.getSetting("MODUL_ABSIMKDDATEN_BESTELLVORSCHLAG") + " " + getId();
		}
		
		return simKey;
	}

	@Override
	public String getSimClassName() {
		return "SimOverviewReleaseBv";
	}

}
