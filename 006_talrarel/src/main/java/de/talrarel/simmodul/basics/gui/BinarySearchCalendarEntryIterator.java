package de.talrarel.simmodul.basics.gui;

import com.dlsc.flexgantt.model.ITimeSpan;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates the calendar entries of a list sorted by time that overlap a span. The first entry is
 * found by binary search, so only the entries inside the span are visited.
 */
public class BinarySearchCalendarEntryIterator<T extends ITimeSpan> implements Iterator<T> {

	private List<? extends T> entries;
	private ITimeSpan span;
	private int index;

	public BinarySearchCalendarEntryIterator(List<? extends T> entries, ITimeSpan span) {
		this.entries = entries;
		this.span = span;
		// The list must be sorted so that end times also rise, or the search may skip overlapping
		// entries.
		this.index = firstEndingAfter(span.getStartTime());
	}

	/**
	 * Index of the first entry that ends after time, or the list size if there is none.
	 */
	private int firstEndingAfter(long time) {
		int low = 0;
		int high = entries.size();
		while (low < high) {
			// The unsigned shift keeps mid right even if low + high would overflow int.
			int mid = (low + high) >>> 1;
			// An entry ending exactly at time does not overlap. With entries [0,10), [10,20),
			// [20,30) and a span [10,25), the search gives index 1.
			if (entries.get(mid).getEndTime() <= time) {
				low = mid + 1;
			} else {
				high = mid;
			}
		}
		return low;
	}

	@Override
	public boolean hasNext() {
		// Stops at the first entry starting at or after the span end; in the example that yields
		// [10,20) and [20,30).
		return index < entries.size() && entries.get(index).getStartTime() < span.getEndTime();
	}

	@Override
	public T next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return entries.get(index++);
	}

}
