/*
 * Checks the iterator that walks a list of off-time calendar entries and yields only those that
 * overlap a time span, and the cache that hands out one SimOffTimeCalendarEntry per start and end
 * pair. The test list holds four entries in ascending order with gaps between them, so each span
 * picks a known slice.
 */
package de.talrarel.simmodul.basics.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.calendar.AbstractCalendarEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class BinarySearchCalendarEntryIteratorTest {

	/**
	 * Entries 0–10, 20–30, 40–50 and 60–70, sorted by start and not overlapping.
	 */
	private final List<SimOffTimeCalendarEntry> offList = Arrays.asList(
			SimOffTimeCalendarEntry.getInstance(0, 10),
			SimOffTimeCalendarEntry.getInstance(20, 30),
			SimOffTimeCalendarEntry.getInstance(40, 50),
			SimOffTimeCalendarEntry.getInstance(60, 70));

	@Test
	void givesOnlyTheEntriesOverlappingTheSpan() {
		// 25 to 45 cuts into 20–30 and 40–50, the slice from index 1 to 3; -5 to 100 covers every
		// entry.
		assertEquals(offList.subList(1, 3), collect(new TimeSpan(25, 45)));
		assertEquals(offList, collect(new TimeSpan(-5, 100)));
		// Entries that only touch the span at its ends do not overlap it.
		assertEquals(new ArrayList<AbstractCalendarEntry>(), collect(new TimeSpan(30, 40)));
		// A span past the last entry yields nothing.
		assertEquals(new ArrayList<AbstractCalendarEntry>(), collect(new TimeSpan(80, 90)));
	}

	@Test
	void emptyListHasNoEntries() {
		Iterator<AbstractCalendarEntry> it = new BinarySearchCalendarEntryIterator<AbstractCalendarEntry>(
				new ArrayList<SimOffTimeCalendarEntry>(), new TimeSpan(0, 100));
		assertFalse(it.hasNext());
		// next() on an exhausted iterator throws NoSuchElementException, as the Iterator contract
		// requires.
		assertThrows(NoSuchElementException.class, it::next);
	}

	@Test
	void equalOffTimesShareOneEntry() {
		// getInstance returns the cached entry for the same start and end; a different end gives a
		// new entry.
		assertSame(SimOffTimeCalendarEntry.getInstance(20, 30), offList.get(1));
		assertNotSame(SimOffTimeCalendarEntry.getInstance(20, 31), offList.get(1));
		assertEquals(20, offList.get(1).getStartTime());
		assertEquals(30, offList.get(1).getEndTime());
	}

	/**
	 * Drains a fresh iterator over offList into a list for comparison.
	 */
	private List<AbstractCalendarEntry> collect(TimeSpan span) {
		List<AbstractCalendarEntry> result = new ArrayList<AbstractCalendarEntry>();
		Iterator<AbstractCalendarEntry> it = new BinarySearchCalendarEntryIterator<AbstractCalendarEntry>(offList, span);
		while (it.hasNext()) {
			result.add(it.next());
		}
		return result;
	}
}
