package de.talrarel.simmodul.basics.comparator;

import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;

import java.util.Comparator;

/**
 * Orders timestamps (schedule entries, fragments, nodes) by getTimestamp, rising or falling as set
 * by asc. At equal time the duration decides when byDuration is set, then the on/off marker when
 * byOnOff is set, so an off (0) comes before an on (1) at the same moment in rising order.
 */
public class SimTimestampComparator implements Comparator<ISimTimestamp> {

	private boolean byDuration = false;
	private boolean byOnOff = false;
	private boolean asc = true;

	public SimTimestampComparator(boolean byDuration, boolean byOnOff, boolean asc) {
		super();
		this.byDuration = byDuration;
		this.byOnOff = byOnOff;
		this.asc = asc;
	}

	@Override
	public int compare(ISimTimestamp o1, ISimTimestamp o2) {
		int result = Long.compare(o1.getTimestamp(), o2.getTimestamp());
		// Duration is only consulted at equal timestamps.
		if (result == 0 && byDuration) {
			result = Long.compare(o1.getDuration(), o2.getDuration());
		}
		if (result == 0 && byOnOff) {
			// With asc false, all tie-breaks flip too, so an on (1) then comes before an off (0).
			result = Integer.compare(o1.getOnOff(), o2.getOnOff());
		}
		return asc ? result : -result;
	}
}
