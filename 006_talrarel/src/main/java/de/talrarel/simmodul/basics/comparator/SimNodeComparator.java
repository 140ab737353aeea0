package de.talrarel.simmodul.basics.comparator;

import de.talrarel.simmodul.basics.interfaces.ISimNode;

import java.util.Comparator;

/**
 * Orders tree nodes by their sort position (getOrder), rising or falling as set by asc; nodes with
 * the same position are ordered by their node key in the same direction.
 */
public class SimNodeComparator implements Comparator<ISimNode> {

	private boolean asc = true;

	public SimNodeComparator(boolean asc) {
		super();
		this.asc = asc;
	}

	@Override
	public int compare(ISimNode o1, ISimNode o2) {
		int result = Integer.compare(o1.getOrder(), o2.getOrder());
		if (result == 0) {
			// String.valueOf turns a null key into the text "null", which then sorts as text.
			result = String.valueOf(o1.getNodeKey()).compareTo(String.valueOf(o2.getNodeKey()));
		}
		// Falling order reverses the key tie-break too.
		return asc ? result : -result;
	}
}
