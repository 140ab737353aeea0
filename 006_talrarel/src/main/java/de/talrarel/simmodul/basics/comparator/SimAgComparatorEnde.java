package de.talrarel.simmodul.basics.comparator;

import de.talrarel.simmodul.data.AbSimAgDaten;

import java.util.Comparator;

/**
 * Orders operations by their total end (getGesamtEnde), rising or falling as set by asc; with asc
 * false the latest end comes first.
 */
public class SimAgComparatorEnde implements Comparator<AbSimAgDaten> {

	private boolean asc = true;

	public SimAgComparatorEnde(boolean asc) {
		super();
		this.asc = asc;
	}

	@Override
	public int compare(AbSimAgDaten o1, AbSimAgDaten o2) {
		// Long.compare avoids the overflow a subtraction of the two ends could give.
		int result = Long.compare(o1.getGesamtEnde(), o2.getGesamtEnde());
		// The negation is exact, since the result is only -1, 0 or 1.
		return asc ? result : -result;
	}
}
