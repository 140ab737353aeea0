/*
 * Holds one time slice of an AbSimAgDaten operation. The slice is identified by the operation's id
 * plus a running number, and it keeps its start and end times and a map of resources working on it
 * in parallel.
 */
package de.talrarel.simmodul.data;

import java.util.HashMap;
import java.util.Map;

public class AbSimAgDatenSplit {

	private static final long serialVersionUID = 1L;
	
	private String idSplit = "";
	private int lfdnr = 0;
	private AbSimAgDaten ag = null;
	//Start der Bearbeitung dieses Splits
	private long start = 0;
	//Ende der Bearbeitung dieses Splits
	private long ende = 0;
	//mehrere Ressourcen teilweise parallel, dann werden die hier eingetragen
	private Map<AbSimRSDaten, Integer> parallelRessMap = new HashMap<AbSimRSDaten, Integer>();
	
	public AbSimAgDatenSplit (AbSimAgDaten ag, int lfdnr, long start, long ende){
		this.ag = ag;
		this.lfdnr = lfdnr;
		// The id is fixed here; operation A17 with lfdnr 2 gives A17_2. ag must not be null, and a
		// later setLfdnr does not change the id.
		this.idSplit = this.ag.getId() + "_" + lfdnr;
		this.start = start;
		this.ende = ende;
	}

	
	public String getIdSplit() {
		return idSplit;
	}


	public AbSimAgDaten getAg() {
		return ag;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getEnde() {
		return ende;
	}

	public void setEnde(long ende) {
		this.ende = ende;
	}


	public int getLfdnr() {
		return lfdnr;
	}


	public void setLfdnr(int lfdnr) {
		this.lfdnr = lfdnr;
	}


	public Map<AbSimRSDaten, Integer> getParallelRessMap() {
		return parallelRessMap;
	}


	public void setParallelRessMap(Map<AbSimRSDaten, Integer> parallelRessMap) {
		// Replaces the map reference itself, so the caller's map is then shared with this split.
		this.parallelRessMap = parallelRessMap;
	}
	
	
}
