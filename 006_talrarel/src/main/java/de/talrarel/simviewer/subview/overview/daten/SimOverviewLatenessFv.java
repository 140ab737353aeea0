/*
 * Carries one production-order lateness row: order number, article, due date, start, end, lateness
 * and an ok flag, fixed at construction. Rows gather in a class-wide map, and the simulation key
 * is delegated to the AbSimAuDaten entry under the same id.
 */
package de.talrarel.simviewer.subview.overview.daten;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;

import java.util.HashMap;
import java.util.Map;

public class SimOverviewLatenessFv implements ISimBusinessObject{
	
	/** Cache */
	private static final Map<String, SimOverviewLatenessFv> cache = new HashMap<String, SimOverviewLatenessFv>();

	/** Attribute */
	private String id = "";
	private String nrBA = "";
	private AbSimArtikelStamm artikel = null;
	private long termin = 0;
	private long start = 0;
	private long ende = 0;
	private long verspaetung = 0;
	private boolean isOk = false;
	
	
	/** Konstruktor */
	public SimOverviewLatenessFv(String id, String nrBA, AbSimArtikelStamm artikel, long termin, long start, long ende, long verspaetung, boolean isOk) {
		
		// Lateness is stored as passed, not computed from termin and ende.
		this.id = id;
		this.nrBA = nrBA;
		this.artikel = artikel;
		this.termin = termin;
		this.start = start;
		this.ende = ende;
		this.verspaetung = verspaetung;
		this.isOk = isOk;
	}
	
	
	/** Getter */
	public static Map<String, SimOverviewLatenessFv> getCache() {
		return cache;
	}

	@Override
	public String getId() {
		return id;
	}
	
	public String getNrBA() {
		return nrBA;
	}

	public AbSimArtikelStamm getArtikel() {
		return artikel;
	}
	
	public long getTermin() {
		return termin;
	}

	public long getStart() {
		return start;
	}
	
	public long getEnde() {
		return ende;
	}

	public long getVerspaetung() {
		return verspaetung;
	}

	public boolean isOk() {
		return isOk;
	}
	
	
	@Override
	public String getSimKey() {
		// Requires this id to exist as a key in AbSimAuDaten's cache.
		return AbSimAuDaten.getCache().get(id).getSimKey();
	}

	@Override
	public String getSimClassName() {
		return "SimOverviewLatenessFv";
	}

}
