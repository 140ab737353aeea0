/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.calendar;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.dateline.IDatelineModel;
import com.dlsc.flexgantt.model.dateline.TimeGranularity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Calendar of weekend days and holidays (whole days). N is the row node type, E the entry type.
 */
public class TimeGranularityCalendarModel<N, E> {

    private int[] weekendDays = {Calendar.SATURDAY, Calendar.SUNDAY};

    private final TreeSet<Long> holidays = new TreeSet<Long>();

    public TimeGranularityCalendarModel() {
    }

    public void setWeekendDays(int[] days) {
        weekendDays = days == null ? new int[0] : days.clone();
    }

    private static long dayStart(long time) {
        return TimeGranularity.DAY_TINY.truncate(time);
    }

    /** Adds the day holding the time as a holiday. */
    public void addHoliday(long time, boolean notify) {
        holidays.add(dayStart(time));
    }

    public void removeHoliday(Date day, boolean notify) {
        holidays.remove(dayStart(day.getTime()));
    }

    public Date[] getHolidays(boolean sorted) {
        List<Date> result = new ArrayList<Date>();
        for (Long t : holidays) {
            result.add(new Date(t));
        }
        return result.toArray(new Date[result.size()]);
    }

    /** Whether entries are shown at the granularity; the calendar layer asks this. */
    protected boolean isGranularityShowingCalendarEntries(TimeGranularity granularity) {
        return !granularity.isLarger(TimeGranularity.WEEK);
    }

    /** Weekend and holiday entries inside the span. */
    @SuppressWarnings("unchecked")
    protected List<E> calculateEntries(IDatelineModel model, ITimeSpan span) {
        List<E> result = new ArrayList<E>();
        if (span == null || span.isUndefined()) {
            return result;
        }
        Calendar c = Calendar.getInstance();
        long day = dayStart(span.getStartTime());
        int guard = 0;
        while (day < span.getEndTime() && guard++ < 40000) {
            c.setTimeInMillis(day);
            c.add(Calendar.DAY_OF_MONTH, 1);
            long next = c.getTimeInMillis();
            c.setTimeInMillis(day);
            if (holidays.contains(day)) {
                result.add((E) new HolidayCalendarEntry(day, next));
            } else {
                int dow = c.get(Calendar.DAY_OF_WEEK);
                for (int w : weekendDays) {
                    if (w == dow) {
                        result.add((E) new WeekendCalendarEntry(day, next));
                        break;
                    }
                }
            }
            day = next;
        }
        return result;
    }

    /** The entries of one row inside the span; null when the row has none of its own. */
    public Iterator getCalendarEntries(IDatelineModel model, N node, ITimeSpan span) {
        return null;
    }

    /** Entries shared by all rows (those of calculateEntries when the granularity shows them). */
    public Iterator<E> getCalendarEntries(IDatelineModel model, ITimeSpan span) {
        Object g = model.getGranularity();
        if (g instanceof TimeGranularity && !isGranularityShowingCalendarEntries((TimeGranularity) g)) {
            return Collections.<E>emptyList().iterator();
        }
        return calculateEntries(model, span).iterator();
    }
}
