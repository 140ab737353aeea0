package de.talrarel.simmodul.basics.comparator;

import de.talrarel.simmodul.data.AbSimAgDaten;

import java.util.Comparator;

/**
 * Orders operations by their running number within the order (getLfdnr), rising or falling as set
 * by asc.
 */
public class SimAgComparatorNumber implements Comparator<AbSimAgDaten> {

	private boolean asc = true;

	public SimAgComparatorNumber(boolean asc) {
		super();
		this.asc = asc;
	}

	@Override
	public int compare(AbSimAgDaten o1, AbSimAgDaten o2) {
		// The result is only -1, 0 or 1, so negating it for falling order stays exact.
		int result = Integer.compare(o1.getLfdnr(), o2.getLfdnr());
		return asc ? result : -result;
	}
}
