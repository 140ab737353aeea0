/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.dateline;

/** Thrown by a listener that refuses a coming change of a dateline model. */
public class DatelineModelVetoException extends DatelineModelException {

    private static final long serialVersionUID = 1L;

    public DatelineModelVetoException(String message) {
        super(message);
    }
}
