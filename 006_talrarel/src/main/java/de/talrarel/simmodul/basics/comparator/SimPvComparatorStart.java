package de.talrarel.simmodul.basics.comparator;

import de.talrarel.simmodul.data.AbSimExternTask;

import java.util.Comparator;

/**
 * Orders project tasks by their start, rising or falling as set by asc.
 */
public class SimPvComparatorStart implements Comparator<AbSimExternTask> {

	private boolean asc = true;

	public SimPvComparatorStart(boolean asc) {
		super();
		this.asc = asc;
	}

	@Override
	public int compare(AbSimExternTask o1, AbSimExternTask o2) {
		// Long.compare keeps large start values from overflowing, and its -1/0/1 result negates
		// exactly.
		int result = Long.compare(o1.getStart(), o2.getStart());
		return asc ? result : -result;
	}
}
