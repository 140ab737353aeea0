/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.calendar;

/** A weekend day. */
public class WeekendCalendarEntry extends AbstractCalendarEntry {

    public WeekendCalendarEntry(long startTime, long endTime) {
        super(startTime, endTime);
    }
}
