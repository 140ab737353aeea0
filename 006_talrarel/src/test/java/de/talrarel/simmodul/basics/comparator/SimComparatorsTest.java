/*
 * Checks the comparators on small hand-built lists, each sorted with Collections.sort. The
 * constructor flags choose ascending or descending order and which tie-breaks apply: the on/off
 * state and duration for timestamps, and the line number for design entries. The helpers at the
 * end build objects that differ only in the fields a comparator reads: a timestamp with start and
 * duration, an operation with total start and end, a design entry with key and line, and a proxy
 * node with order and key.
 */
package de.talrarel.simmodul.basics.comparator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.basics.objects.SimTimestamp;
import de.talrarel.simmodul.data.AbSimAgDaten;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class SimComparatorsTest {

	@Test
	void timestampsSortByTimeWithOffBeforeOnAtEqualTime() {
		SimTimestamp on2 = new SimTimestamp(2000, 1, false, false);
		SimTimestamp on1 = new SimTimestamp(1000, 1, false, false);
		SimTimestamp off2 = new SimTimestamp(2000, 0, false, false);
		List<SimTimestamp> list = new ArrayList<SimTimestamp>(Arrays.asList(on2, on1, off2));

		// Ascending with the on/off tie-break, 1000 comes first, and at 2000 the off stamp comes
		// before the on stamp; descending reverses the whole order, the tie included.
		Collections.sort(list, new SimTimestampComparator(false, true, true));
		assertEquals(Arrays.asList(on1, off2, on2), list);

		Collections.sort(list, new SimTimestampComparator(false, true, false));
		assertEquals(Arrays.asList(on2, off2, on1), list);

		// Without the on/off flag equal times are ties, and the stable sort keeps their order.
		list = new ArrayList<SimTimestamp>(Arrays.asList(on2, on1, off2));
		Collections.sort(list, new SimTimestampComparator(false, false, true));
		assertEquals(Arrays.asList(on1, on2, off2), list);
	}

	@Test
	void timestampsWithEqualStartSortByDurationWhenAsked() {
		ISimTimestamp longer = span(1000, 500);
		ISimTimestamp shorter = span(1000, 100);
		ISimTimestamp earlier = span(500, 900);
		List<ISimTimestamp> list = new ArrayList<ISimTimestamp>(Arrays.asList(longer, shorter, earlier));

		// The first flag breaks equal starts by duration, putting 100 before 500 at start 1000;
		// without it, the two keep their input order.
		Collections.sort(list, new SimTimestampComparator(true, false, true));
		assertEquals(Arrays.asList(earlier, shorter, longer), list);

		list = new ArrayList<ISimTimestamp>(Arrays.asList(longer, shorter, earlier));
		Collections.sort(list, new SimTimestampComparator(false, false, true));
		assertEquals(Arrays.asList(earlier, longer, shorter), list);
	}

	@Test
	void operationsSortByTotalStartAndEndInBothDirections() {
		AbSimAgDaten ag1 = ag("1", 100, 200);
		AbSimAgDaten ag2 = ag("2", 50, 300);
		// An end before the start is read as the start, so this one ends at 400.
		AbSimAgDaten ag3 = ag("3", 400, 0);
		List<AbSimAgDaten> list = new ArrayList<AbSimAgDaten>(Arrays.asList(ag1, ag2, ag3));

		// Start ascending gives 50, 100, 400.
		Collections.sort(list, new SimAgComparatorStart(true));
		assertEquals(Arrays.asList(ag2, ag1, ag3), list);

		// End descending gives 400, 300, 200, where 400 is ag3's start; ascending gives the
		// reverse.
		Collections.sort(list, new SimAgComparatorEnde(false));
		assertEquals(Arrays.asList(ag3, ag2, ag1), list);

		Collections.sort(list, new SimAgComparatorEnde(true));
		assertEquals(Arrays.asList(ag1, ag2, ag3), list);
	}

	@Test
	void operationsSortByRunningNumber() {
		AbSimAgDaten ag10 = ag("10", 0, 0);
		ag10.setLfdnr(10);
		AbSimAgDaten ag9 = ag("9", 0, 0);
		ag9.setLfdnr(9);
		List<AbSimAgDaten> list = new ArrayList<AbSimAgDaten>(Arrays.asList(ag10, ag9));

		// Compared by running number, so 9 comes before 10; a text comparison of the ids would put
		// them the other way round.
		Collections.sort(list, new SimAgComparatorNumber(true));
		assertEquals(Arrays.asList(ag9, ag10), list);
	}

	@Test
	void designEntriesSortByLineNumberThenKeyOrByKeyAlone() {
		SimDesignEntry a = entry(5, 2);
		SimDesignEntry b = entry(7, 1);
		SimDesignEntry c = entry(3, 1);
		List<SimDesignEntry> list = new ArrayList<SimDesignEntry>(Arrays.asList(a, b, c));

		Collections.sort(list, new SimDesignEntryComparator(true, true));
		assertEquals(Arrays.asList(c, b, a), list);

		Collections.sort(list, new SimDesignEntryComparator(false, true));
		assertEquals(Arrays.asList(a, b, c), list);

		Collections.sort(list, new SimDesignEntryComparator(true, false));
		assertEquals(Arrays.asList(c, a, b), list);
	}

	@Test
	void nodesSortByOrderThenNodeKey() {
		ISimNode n1 = node(2, "B");
		ISimNode n2 = node(1, "Z");
		ISimNode n3 = node(2, "A");
		List<ISimNode> list = new ArrayList<ISimNode>(Arrays.asList(n1, n2, n3));

		// Ascending by order first, then by key: n2 (order 1), then n3 and n1 at order 2 by key A,
		// B; descending gives the exact reverse.
		Collections.sort(list, new SimNodeComparator(true));
		assertEquals(Arrays.asList(n2, n3, n1), list);

		Collections.sort(list, new SimNodeComparator(false));
		assertEquals(Arrays.asList(n1, n3, n2), list);
	}

	@Test
	void keyColumnPutsNullFirstAndComparesNumbersByValue() {
		// Null sorts first, and numeric strings compare by value so that 9 comes before 10; all of
		// them come before the letters.
		List<Object> keys = new ArrayList<Object>(Arrays.asList("b", "10", null, "9", "a"));
		Collections.sort(keys, SimKeyColumnComparator.getInstance());
		assertEquals(Arrays.asList(null, "9", "10", "a", "b"), keys);
		assertSame(SimKeyColumnComparator.getInstance(), SimKeyColumnComparator.getInstance());
	}

	/**
	 * The on/off state is fixed at 1 with no break time, so the stamps differ only in start and
	 * duration.
	 */
	private static ISimTimestamp span(final long start, final long duration) {
		return new ISimTimestamp() {
			public long getTimestamp() { return start; }
			public long getDuration() { return duration; }
			public int getOnOff() { return 1; }
			public boolean isBreakTime() { return false; }
		};
	}

	private static AbSimAgDaten ag(String id, long start, long end) {
		// The parsing constructor stops at the missing fields; start and end are set afterwards.
		AbSimAgDaten ag = new AbSimAgDaten(new SimDataSet(), id, new String[] { id });
		ag.setGesamtStart(start);
		ag.setGesamtEnde(end);
		return ag;
	}

	private static SimDesignEntry entry(int key, int line) {
		// Only the key and the line number vary; every other argument is a fixed filler.
		return new SimDesignEntry("TEST", key, "id" + key, "entry" + key, -1, -1, -1, -1f, -1f, line, -1, "", true, Integer.class);
	}

	private static ISimNode node(final int order, final String key) {
		// A dynamic proxy answers getOrder and getNodeKey, plus identity-based equals and
		// hashCode, so list equality compares the very same instances; every other method returns
		// null.
		return (ISimNode) Proxy.newProxyInstance(ISimNode.class.getClassLoader(), new Class<?>[] { ISimNode.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getOrder": return order;
					case "getNodeKey": return key;
					case "toString": return key;
					case "hashCode": return System.identityHashCode(proxy);
					case "equals": return proxy == args[0];
					default: return null;
					}
				});
	}
}
