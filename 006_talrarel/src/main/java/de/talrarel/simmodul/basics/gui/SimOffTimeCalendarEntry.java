package de.talrarel.simmodul.basics.gui;

import com.dlsc.flexgantt.model.calendar.AbstractCalendarEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * Off time of a resource (a pause between two working times) in the Gantt calendar. Resources with
 * the same working times share one instance per span, so equal spans are the same object.
 */
public class SimOffTimeCalendarEntry extends AbstractCalendarEntry {

	/**
	 * Never shrinks: every distinct span requested stays here for the life of the program.
	 */
	private static Map<String, SimOffTimeCalendarEntry> instances = new HashMap<String, SimOffTimeCalendarEntry>();

	private SimOffTimeCalendarEntry(long startTime, long endTime) {
		super(startTime, endTime);
	}

	/**
	 * The shared entry for the span from startTime to endTime, created on first request.
	 */
	public static synchronized SimOffTimeCalendarEntry getInstance(long startTime, long endTime) {
		// The underscore keeps keys apart: 1_23 and 12_3 differ even though the digits are the
		// same.
		String key = startTime + "_" + endTime;
		SimOffTimeCalendarEntry entry = instances.get(key);
		if (entry == null) {
			entry = new SimOffTimeCalendarEntry(startTime, endTime);
			instances.put(key, entry);
		}
		return entry;
	}

}
