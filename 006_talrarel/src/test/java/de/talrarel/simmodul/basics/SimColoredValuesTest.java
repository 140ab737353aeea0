/*
 * Checks values that carry a cell colour along with their number: a coloured duration, a coloured
 * quantity and a badge count. Each shows its plain number as text and sorts by that number, both
 * through its own compareTo and through the shared table comparator.
 */
package de.talrarel.simmodul.basics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrarel.simmodul.table.SimComparator;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class SimColoredValuesTest {

	@Test
	void coloredDurationShowsDurationTextAndSortsByDuration() {
		Color late = new Color(255, 0, 0, SimColoredDuration.getAlpha());
		// 90,061,000 ms is 86,400,000 + 3,600,000 + 60,000 + 1,000, that is one day, one hour, one
		// minute and one second, shown as 1  01:01:01; minus one hour shows as - 01:00:00.
		SimColoredDuration oneDay = new SimColoredDuration(90061000L, late);
		SimColoredDuration early = new SimColoredDuration(-3600000L, null);

		assertEquals("1  01:01:01", oneDay.toString());
		assertEquals("- 01:00:00", early.toString());
		assertEquals(late, oneDay.getColor());
		assertTrue(early.compareTo(oneDay) < 0);
		// The table comparator treats it as a SimDuration.
		assertTrue(SimComparator.getInstance().compare(oneDay, early) > 0);
	}

	@Test
	void coloredQuantityShowsQuantityTextAndSortsByQuantity() {
		SimColoredQuantity twelve = new SimColoredQuantity(12f, Color.GREEN);
		SimColoredQuantity nine = new SimColoredQuantity(9.5f, null);
		SimColoredQuantity zero = new SimColoredQuantity(0f, null);

		// Quantities print as floats, so 12 shows as 12.0.
		assertEquals("12.0", twelve.toString());
		assertEquals("9.5", nine.toString());
		assertEquals(Color.GREEN, twelve.getColor());
		List<SimColoredQuantity> list = new ArrayList<SimColoredQuantity>(Arrays.asList(twelve, zero, nine));
		Collections.sort(list, (a, b) -> a.compareTo(b));
		assertEquals(Arrays.asList(zero, nine, twelve), list);
	}

	@Test
	void badgeShowsCountAndSortsByCount() {
		SimBadge three = new SimBadge(3);
		SimBadge twelve = new SimBadge(12);

		assertEquals("12", twelve.toString());
		assertTrue(SimComparator.getInstance().compare(three, twelve) < 0);
		assertEquals(0, three.compareTo(new SimBadge(3)));
	}
}
