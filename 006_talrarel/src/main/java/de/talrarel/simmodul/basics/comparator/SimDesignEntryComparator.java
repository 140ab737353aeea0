package de.talrarel.simmodul.basics.comparator;

import de.talrarel.simmodul.basics.objects.SimDesignEntry;

import java.util.Comparator;

/**
 * Orders design entries, rising or falling as set by asc. With byFromValue the int "from" value
 * (the line or order number) decides and the sort key only breaks ties; otherwise the sort key
 * alone decides.
 */
public class SimDesignEntryComparator implements Comparator<SimDesignEntry> {

	private boolean asc = true;
	private boolean byFromValue = true;

	public SimDesignEntryComparator(boolean asc, boolean byFromValue) {
		super();
		this.asc = asc;
		this.byFromValue = byFromValue;
	}

	@Override
	public int compare(SimDesignEntry o1, SimDesignEntry o2) {
		int result = 0;
		if (byFromValue) {
			// Without byFromValue this is skipped, and the key alone decides.
			result = Integer.compare(o1.getFromValueInt(), o2.getFromValueInt());
		}
		if (result == 0) {
			// The key breaks ties only after equal from values.
			result = Integer.compare(o1.getKey(), o2.getKey());
		}
		// Falling order reverses the tie-break on the key too.
		return asc ? result : -result;
	}
}
