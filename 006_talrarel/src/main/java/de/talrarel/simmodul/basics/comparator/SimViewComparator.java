package de.talrarel.simmodul.basics.comparator;

import de.talrarel.simmodul.basics.interfaces.ISimView;

import java.util.Comparator;

/**
 * Orders views by their view index, lowest first.
 */
public class SimViewComparator implements Comparator<ISimView> {

	@Override
	public int compare(ISimView o1, ISimView o2) {
		// Only one direction; there is no asc flag here.
		return Integer.compare(o1.getViewIndex(), o2.getViewIndex());
	}
}
