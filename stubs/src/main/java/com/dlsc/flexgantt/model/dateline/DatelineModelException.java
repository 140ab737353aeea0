/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.dateline;

/** A dateline model could not make a requested change. */
public class DatelineModelException extends Exception {

    private static final long serialVersionUID = 1L;

    public DatelineModelException(String message) {
        super(message);
    }
}
