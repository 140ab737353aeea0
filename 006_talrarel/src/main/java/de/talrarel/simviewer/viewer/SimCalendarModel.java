/*
 * Calendar model for Gantt nodes that takes its weekend days from a two-letter country code and
 * supplies off-time entries. The country code is cut from a profile locator value in the
 * constructor. At granularities where isInside(FIVE_MINUTES, bound) holds, getCalendarEntries
 * returns each resource node's own off-list from the SimRSDaten cache, and calculateEntries passes
 * through the parent's entries unchanged. At every other granularity, nodes get no per-node
 * entries and only HolidayCalendarEntry items are kept from the parent's list.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.calendar.AbstractCalendarEntry;
import com.dlsc.flexgantt.model.calendar.HolidayCalendarEntry;
import com.dlsc.flexgantt.model.calendar.TimeGranularityCalendarModel;
import com.dlsc.flexgantt.model.dateline.IDatelineModel;
import com.dlsc.flexgantt.model.dateline.TimeGranularity;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.BinarySearchCalendarEntryIterator;
import de.talrarel.simviewer.subview.alternatives.SimAlternativenRessObjectNode;
import de.talrarel.simviewer.views.bde.SimBdeNode;
import de.talrarel.simviewer.views.eff.SimEffResourceNodeCap;
import de.talrarel.simviewer.views.mit.SimMitRessNode;
import de.talrarel.simviewer.views.res.SimRSDaten;
import de.talrarel.simviewer.views.res.SimRessNode;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class SimCalendarModel extends TimeGranularityCalendarModel<DefaultGanttChartNode, AbstractCalendarEntry> {
	
	/**
	 * This static value is shared by all instances and is only read in the shown code, through
	 * getBound and the two granularity checks.
	 */
	private static TimeGranularity bound = TimeGranularity.DAY_TINY;
	private final List<String> sunWeekendDaysCountries;
	private final List<String> fryWeekendDaysCountries;
	private final List<String> frySunWeekendDaysCountries;
	private final List<String> thuFryWeekendDaysCountries;
	private final List<String> frySatWeekendDaysCountries;

	public SimCalendarModel(){
		sunWeekendDaysCountries = Arrays.asList("GQ", "IN", "TH", "UG");
		fryWeekendDaysCountries = Arrays.asList("DJ", "IR");
		frySunWeekendDaysCountries = Arrays.asList("BN");
		thuFryWeekendDaysCountries = Arrays.asList("AF");
		frySatWeekendDaysCountries = Arrays.asList("AE", "DZ", "BH", "BD", "EG", "IQ", "IL", "JO", "KW", "LY", "MV", "MR", "OM", "PS", "QA", "SA", "SD", "SY", "YE");
		// The first two characters of the locator are upper-cased to match the lists, so "ae"
		// becomes "AE", which maps to Friday and Saturday. A locator shorter than two characters
		// makes substring throw.
		super.setWeekendDays(this.getWeekendDays(AppSettings.getProfile("V").getLocatorValue().substring(0, 2).toUpperCase()));
	}

	/**
	 * 
	 * @param country upper-case country code
	 * @return array of weekend days
	 */
	private int[] getWeekendDays(final String country){
		// No code appears in more than one list, so the order of these checks does not change the
		// result; any unlisted code falls through to Saturday and Sunday.
		if (thuFryWeekendDaysCountries.contains(country)) return new int[] { Calendar.THURSDAY, Calendar.FRIDAY };
		if (frySunWeekendDaysCountries.contains(country)) return new int[] { Calendar.FRIDAY, Calendar.SUNDAY };
		if (fryWeekendDaysCountries.contains(country)) return new int[] { Calendar.FRIDAY };
		if (sunWeekendDaysCountries.contains(country)) return new int[] { Calendar.SUNDAY };
		if (frySatWeekendDaysCountries.contains(country)) return new int[] { Calendar.FRIDAY, Calendar.SATURDAY };
		return new int[] { Calendar.SATURDAY, Calendar.SUNDAY };
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Iterator getCalendarEntries(final IDatelineModel model, final DefaultGanttChartNode node, final ITimeSpan span){
		// Node types are tested in order and the first match wins. Each branch requires the cache
		// to hold a SimRSDaten for the node's id, and wraps its off-list in an iterator limited to
		// span.
		if (((TimeGranularity)model.getGranularity()).isInside(TimeGranularity.FIVE_MINUTES, bound)){
			if (node instanceof SimRessNode)
				return new BinarySearchCalendarEntryIterator<AbstractCalendarEntry>((((SimRSDaten)SimRSDaten.getCache().get(((SimRessNode)node).getSimBO().getId())).getOffList()), span);
			if (node instanceof SimRessNodeKap)
				return new BinarySearchCalendarEntryIterator<AbstractCalendarEntry>((((SimRSDaten)SimRSDaten.getCache().get(((SimRessNodeKap)node).getSimBO().getId())).getOffList()), span);
			if (((Object)node) instanceof SimEffResourceNodeCap)
				return new BinarySearchCalendarEntryIterator<AbstractCalendarEntry>((((SimRSDaten)SimRSDaten.getCache().get(((SimEffResourceNodeCap)(Object)node).getSimBO().getId())).getOffList()), span);
			if (node instanceof SimBdeNode)
				return new BinarySearchCalendarEntryIterator<AbstractCalendarEntry>((((SimRSDaten)SimRSDaten.getCache().get(((SimBdeNode)node).getSimBO().getId())).getOffList()), span);
			if (node instanceof SimMitRessNode)
				return new BinarySearchCalendarEntryIterator<AbstractCalendarEntry>((((SimRSDaten)SimRSDaten.getCache().get(((SimMitRessNode)node).getSimBO().getId())).getOffList()), span);
			// Alternative nodes are looked up by the id of the resource behind getBO().getRess(),
			// not by their own business object.
			if (node instanceof SimAlternativenRessObjectNode)
				return new BinarySearchCalendarEntryIterator<AbstractCalendarEntry>((((SimRSDaten)SimRSDaten.getCache().get(((SimAlternativenRessObjectNode)node).getSimBO().getBO().getRess().getId())).getOffList()), span);
		}
		// Null is returned both for unmatched node types and for granularities outside the range,
		// so callers must accept a null iterator.
		return null;
	}
	
	/**
	 * 
	 * @return the finest granularity still showing calendar entries per node
	 */    
	public static TimeGranularity getBound(){
		return bound;
	}
	
	/**
	 * Always returns true, so no granularity is excluded by this method.
	 */
	protected boolean isGranularityShowingCalendarEntries(final TimeGranularity granularity){
		return true;
	}
	
	@Override
	protected List<AbstractCalendarEntry> calculateEntries(final IDatelineModel model, final ITimeSpan timeSpan){
		List<AbstractCalendarEntry> holidays = super.calculateEntries(model, timeSpan);
		// Outside the range, only HolidayCalendarEntry instances are copied into a new list, and
		// every other entry type from the parent is dropped.
		if (((TimeGranularity)model.getGranularity()).isInside(TimeGranularity.FIVE_MINUTES, bound)) return holidays;
		final List<AbstractCalendarEntry> result = new ArrayList<AbstractCalendarEntry>();
		for (AbstractCalendarEntry entry : holidays){
			if (((Object)entry) instanceof HolidayCalendarEntry) result.add(entry);
		}		
		return result;		
	}
}
