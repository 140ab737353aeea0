/*
 * Carries one bottleneck row for the overview: a link to AbSimRSDaten data, a start/end window
 * with its duration, a quantity rounded to two decimals, matching start, end and value lists, and
 * an ok flag. Rows are gathered in a class-wide map, and the simulation key comes from the
 * AbSimRSDaten entry stored under the same id.
 */
package de.talrarel.simviewer.subview.overview.daten;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.data.AbSimRSDaten;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimOverviewBottleneck implements ISimBusinessObject{
	
	/** Cache */
	private static final Map<String, SimOverviewBottleneck> cache = new HashMap<String, SimOverviewBottleneck>();
	
	/** Attribute */
	private String id = "";
	private AbSimRSDaten rs = null;
	private long start = 0;
	private long ende = 0;
	private long dauer = 0;
	private float anzahl = 0f;
	private boolean isOk = false;
	private List<Long> startlist = new ArrayList<Long>();
	private List<Long> endelist = new ArrayList<Long>();
	private List<Float> anzahllist = new ArrayList<Float>();
	
	/** Konstruktor */
	public SimOverviewBottleneck(String id, AbSimRSDaten rs, long start, long ende, long dauer, float anzahl, List<Long> startlist, List<Long> endelist, List<Float> anzahllist, boolean isOk) {
		this.id = id;
		
		this.rs = rs;
		
		this.start = start;
		this.ende = ende;
		this.dauer = dauer;
		
		// The lists are kept by reference, so changes the caller makes later stay visible through
		// the getters.
		this.startlist = startlist;
		this.endelist = endelist;
		this.anzahllist = anzahllist;
		
		// Rounds to two places: under a German default locale 12.3456f formats as "12,35", becomes
		// "12.35" and parses to 12.35f; parseFloat would reject the comma.
		String auslastungString = new DecimalFormat("#0.00").format(anzahl).replace(",", ".");
		this.anzahl = Float.parseFloat(auslastungString);
		
		this.isOk = isOk;
	}

	/** Getter */
	public static Map<String, SimOverviewBottleneck> getCache() {
		return cache;
	}
	
	@Override
	public String getId() {
		return id;
	}

	public AbSimRSDaten getRs() {
		return rs;
	}

	public long getStart() {
		return start;
	}

	public long getEnde() {
		return ende;
	}

	public long getDauer() {
		return dauer;
	}

	public float getAnzahl() {
		return anzahl;
	}
	
	public List<Long> getStartlist() {
		return startlist;
	}

	public List<Long> getEndelist() {
		return endelist;
	}

	public List<Float> getAnzahllist() {
		return anzahllist;
	}

	public boolean isOk() {
		return isOk;
	}
	
	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimKey()
	 */
	@Override
	public String getSimKey() {
		// Needs an entry for this id in AbSimRSDaten's cache.
		return AbSimRSDaten.getCache().get(id).getSimKey();
	}
	
	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimClassName()
	 */
	@Override
	public String getSimClassName() {
		return "SimOverviewBottleneck";
	}

}
