package de.talrarel.simmodul.basics.comparator;

import de.talrarel.simmodul.data.AbSimAgDaten;

import java.util.Comparator;

/**
 * Orders operations by their total start (getGesamtStart), rising or falling as set by asc.
 */
public class SimAgComparatorStart implements Comparator<AbSimAgDaten> {

	private boolean asc = true;

	public SimAgComparatorStart(boolean asc) {
		super();
		this.asc = asc;
	}

	@Override
	public int compare(AbSimAgDaten o1, AbSimAgDaten o2) {
		// Long.compare gives -1, 0 or 1, so the negation below is exact.
		int result = Long.compare(o1.getGesamtStart(), o2.getGesamtStart());
		return asc ? result : -result;
	}
}
