/*
 * Carries one efficiency row for the overview: an AbSimRSDaten reference, a start/end window with
 * its duration, a utilisation value cut to two decimals, parallel start, end and utilisation
 * lists, and an ok flag. A static map holds the rows that callers put there, and getSimKey
 * delegates to the AbSimRSDaten entry that shares this row's id.
 */
package de.talrarel.simviewer.subview.overview.daten;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.data.AbSimRSDaten;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimOverviewEfficiency implements ISimBusinessObject{
	
	/** Cache */
	private static final Map<String, SimOverviewEfficiency> cache = new HashMap<String, SimOverviewEfficiency>();
	
	/** Attribute */
	private String id = "";
	private AbSimRSDaten rs = null;
	private long start = 0;
	private long ende = 0;
	private long dauer = 0;
	private float auslastung = 0f;
	private boolean isOk = false;
	private List<Long> startlist = new ArrayList<Long>();
	private List<Long> endelist = new ArrayList<Long>();
	private List<Float> auslastunglist = new ArrayList<Float>();
	
	/** Konstruktor */
	public SimOverviewEfficiency(String id, AbSimRSDaten rs, long start, long ende, long dauer, float auslastung, List<Long> startlist, List<Long> endelist, List<Float> auslastunglist, boolean isOk) {
		this.id = id;
		
		this.rs = rs;
		
		this.start = start;
		this.ende = ende;
		this.dauer = dauer;
		
		// Stored as given, without copying; a null argument replaces the empty default list with
		// null.
		this.startlist = startlist;
		this.endelist = endelist;
		this.auslastunglist = auslastunglist;
		
		// DecimalFormat follows the default locale, so 0.8791f may come out as "0,88"; swapping
		// the comma lets parseFloat read 0.88f. The pattern has no grouping, so large values carry
		// no thousands separators.
		String auslastungString = new DecimalFormat("#0.00").format(auslastung).replace(",", ".");
		this.auslastung = Float.parseFloat(auslastungString);
		
		this.isOk = isOk;
	}

	/** Getter */
	public static Map<String, SimOverviewEfficiency> getCache() {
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

	public float getAuslastung() {
		return auslastung;
	}
	
	public List<Long> getStartlist() {
		return startlist;
	}

	public List<Long> getEndelist() {
		return endelist;
	}

	public List<Float> getAuslastunglist() {
		return auslastunglist;
	}

	public boolean isOk() {
		return isOk;
	}
	
	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimKey()
	 */
	@Override
	public String getSimKey() {
		// Valid only when AbSimRSDaten's cache has an entry under this id.
		return AbSimRSDaten.getCache().get(id).getSimKey();
	}
	
	/**
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimClassName()
	 */
	@Override
	public String getSimClassName() {
		return "SimOverviewEfficiency";
	}

}
