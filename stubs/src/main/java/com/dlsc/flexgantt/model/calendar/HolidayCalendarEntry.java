/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.calendar;

/** A holiday. */
public class HolidayCalendarEntry extends AbstractCalendarEntry {

    public HolidayCalendarEntry(long startTime, long endTime) {
        super(startTime, endTime);
    }
}
