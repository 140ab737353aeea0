/*
 * Carries one production-order release row: article, quantity, start, end, due date, buffer and an
 * ok flag, set once by the constructor. Rows collect in a static map, and the simulation key is
 * read from the AbSimAuDaten entry stored under this id.
 */
package de.talrarel.simviewer.subview.overview.daten;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;

import java.util.HashMap;
import java.util.Map;

public class SimOverviewReleaseBa implements ISimBusinessObject{
	
	/** Cache */
	private static final Map<String, SimOverviewReleaseBa> cache = new HashMap<String, SimOverviewReleaseBa>();
	
	/** Attribute */
	private String id = "";
	private AbSimArtikelStamm artikel = null;
	private float menge = 0f;
	private long start = 0;
	private long ende = 0;
	private long termin = 0;
	private long puffer = 0;
	private boolean isOk = false;
	
	/** Konstruktor */
	public SimOverviewReleaseBa(String id, AbSimArtikelStamm artikel, float menge, long start, long ende, long termin, long puffer, boolean isOk) {
		
		this.id = id;
		this.artikel = artikel;
		this.menge = menge;
		this.start = start;
		this.ende = ende;
		this.termin = termin;
		// The buffer is taken as given, not derived from ende and termin.
		this.puffer = puffer;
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

	public float getMenge() {
		return menge;
	}

	public long getStart() {
		return start;
	}
	
	public long getEnde() {
		return ende;
	}

	public long getTermin() {
		return termin;
	}
	
	public long getPuffer() {
		return puffer;
	}

	public boolean isOk() {
		return isOk;
	}

	public static Map<String, SimOverviewReleaseBa> getCache() {
		return cache;
	}
	
	@Override
	public String getSimKey() {
		// Works only while AbSimAuDaten's cache holds this id.
		return AbSimAuDaten.getCache().get(id).getSimKey();
	}

	@Override
	public String getSimClassName() {
		return "SimOverviewReleaseBa";
	}
}
