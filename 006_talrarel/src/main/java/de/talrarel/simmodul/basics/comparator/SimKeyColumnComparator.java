package de.talrarel.simmodul.basics.comparator;

import java.util.Comparator;

/**
 * Shared comparator for the key column of the tree tables. Nulls sort first; two keys that are
 * both whole numbers compare by value, so "9" comes before "10"; any other keys compare by text.
 */
public class SimKeyColumnComparator implements Comparator<Object> {

	private static SimKeyColumnComparator instance = null;

	@Override
	public int compare(Object o1, Object o2) {
		if (o1 == null && o2 == null) {
			return 0;
		}
		if (o1 == null) {
			return -1;
		}
		if (o2 == null) {
			return 1;
		}
		String s1 = o1.toString().trim();
		String s2 = o2.toString().trim();
		// At most 18 digits, so parseLong cannot overflow. "9" vs "10" compares as 9 < 10, but "9"
		// vs "9a" compares as text.
		if (s1.matches("-?[0-9]{1,18}") && s2.matches("-?[0-9]{1,18}")) {
			return Long.compare(Long.parseLong(s1), Long.parseLong(s2));
		}
		return s1.compareTo(s2);
	}

	/**
	 * One shared instance, created on the first call.
	 */
	public static SimKeyColumnComparator getInstance() {
		if (instance == null) {
			instance = new SimKeyColumnComparator();
		}
		return instance;
	}
}
