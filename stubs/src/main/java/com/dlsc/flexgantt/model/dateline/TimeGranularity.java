/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.dateline;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Units of time the dateline shows, from fine to coarse; each has a length and a width in pixels at zoom 1. */
public enum TimeGranularity implements IGranularity {

    SECOND(1000L, 30, Calendar.SECOND, 1, "ss"),
    MINUTE(60000L, 30, Calendar.MINUTE, 1, "HH:mm"),
    FIVE_MINUTES(300000L, 30, Calendar.MINUTE, 5, "HH:mm"),
    HOUR(3600000L, 40, Calendar.HOUR_OF_DAY, 1, "HH"),
    DAY_TINY(86400000L, 20, Calendar.DAY_OF_MONTH, 1, "d"),
    WEEK(604800000L, 70, Calendar.WEEK_OF_YEAR, 1, "w"),
    CENTURY(3155760000000L, 60, Calendar.YEAR, 100, "yyyy");

    private final long millis;

    private final int unitWidth;

    private final int calendarField;

    private final int amount;

    private final String pattern;

    TimeGranularity(long millis, int unitWidth, int calendarField, int amount, String pattern) {
        this.millis = millis;
        this.unitWidth = unitWidth;
        this.calendarField = calendarField;
        this.amount = amount;
        this.pattern = pattern;
    }

    /** Length of one unit in milliseconds (approximate for calendar units). */
    public long getMillis() {
        return millis;
    }

    /** Width of one unit in pixels at zoom 1. */
    public int getUnitWidth() {
        return unitWidth;
    }

    /** Default date pattern of the unit's labels. */
    public String getPattern() {
        return pattern;
    }

    /** The start of the unit that holds the given time. */
    public long truncate(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        switch (calendarField) {
            case Calendar.YEAR:
                c.set(Calendar.YEAR, c.get(Calendar.YEAR) / amount * amount);
                c.set(Calendar.DAY_OF_YEAR, 1);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                break;
            case Calendar.WEEK_OF_YEAR:
                c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                break;
            case Calendar.DAY_OF_MONTH:
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                break;
            case Calendar.HOUR_OF_DAY:
                c.set(Calendar.MINUTE, 0);
                break;
            case Calendar.MINUTE:
                c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) / amount * amount);
                break;
            default:
                break;
        }
        if (calendarField != Calendar.SECOND) {
            c.set(Calendar.SECOND, 0);
        }
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The start of the unit after the one starting at the given time. */
    public long next(long unitStart) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(unitStart);
        c.add(calendarField, amount);
        return c.getTimeInMillis();
    }

    public boolean isLarger(TimeGranularity other) {
        return other != null && millis > other.millis;
    }

    /** True when this unit lies between the two given units (both included, in either order). */
    public boolean isInside(TimeGranularity a, TimeGranularity b) {
        int lo = Math.min(a.ordinal(), b.ordinal());
        int hi = Math.max(a.ordinal(), b.ordinal());
        return ordinal() >= lo && ordinal() <= hi;
    }

    /** The units from one to the other, both included. */
    public static List<TimeGranularity> getRange(TimeGranularity from, TimeGranularity to) {
        List<TimeGranularity> result = new ArrayList<TimeGranularity>();
        for (TimeGranularity g : values()) {
            if (g.isInside(from, to)) {
                result.add(g);
            }
        }
        return result;
    }
}
