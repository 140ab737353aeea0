/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.dateline;

/** Told before and after a dateline model changes; a listener may veto the change beforehand. */
public interface IDatelineModelListener {

    void datelineModelWillChange(DatelineModelEvent event) throws DatelineModelVetoException;

    void datelineModelChanged(DatelineModelEvent event);
}
