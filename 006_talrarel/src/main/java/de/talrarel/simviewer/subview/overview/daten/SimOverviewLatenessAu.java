/*
 * Carries one customer-order lateness row: the usage text, order, customer and article objects,
 * due date, start, end, the lateness value and an ok flag, all set once in the constructor. Rows
 * collect in a class-wide map, and the simulation key is taken from the AbSimKdAuPosDaten entry
 * with this id.
 */
package de.talrarel.simviewer.subview.overview.daten;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;

import java.util.HashMap;
import java.util.Map;

public class SimOverviewLatenessAu implements ISimBusinessObject{

	/** Cache */
	private static final Map<String, SimOverviewLatenessAu> cache = new HashMap<String, SimOverviewLatenessAu>();
	
	/** Attribute */
	private String id = "";
	private String verwendung = "";
	private AbSimKdAuDaten kundenauftrag = null;
	private AbSimKdStamm kunde = null;
	private AbSimArtikelStamm artikel = null;
	private long termin = 0;
	private long start = 0;
	private long ende = 0;
	private long verspaetung = 0;
	private boolean isOk = false;
	
	/** Konstruktor */
	public SimOverviewLatenessAu(String id, String verwendung, AbSimKdAuDaten kundenauftrag, AbSimKdStamm kunde, AbSimArtikelStamm artikel, long termin, long start, long ende, long verspaetung, boolean isOk) {
		
		// All values are stored as passed; lateness is not computed here from termin and ende.
		this.id = id;
		this.verwendung = verwendung;
		this.kundenauftrag = kundenauftrag;
		this.kunde = kunde;
		this.artikel = artikel;
		this.termin = termin;
		this.start = start;
		this.ende = ende;
		this.verspaetung = verspaetung;
		this.isOk = isOk;
	}
	
	/** Getter */
	public static Map<String, SimOverviewLatenessAu> getCache() {
		return cache;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getVerwendung() {
		return verwendung;
	}

	public AbSimKdAuDaten getKundenauftrag() {
		return kundenauftrag;
	}

	public AbSimKdStamm getKunde() {
		return kunde;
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
	
	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimKey()
	 */
	@Override
	public String getSimKey() {
		// Looks up AbSimKdAuPosDaten rather than the AbSimKdAuDaten type of kundenauftrag, so id
		// must be a key of that position cache.
		return AbSimKdAuPosDaten.getCache().get(id).getSimKey();
	}
	
	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimClassName()
	 */
	@Override
	public String getSimClassName() {
		return "SimOverviewLatenessAu";
	}

}
