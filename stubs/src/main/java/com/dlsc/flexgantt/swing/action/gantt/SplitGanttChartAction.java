/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.action.gantt;

import com.dlsc.flexgantt.swing.DualGanttChart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows or hides the secondary chart. */
public class SplitGanttChartAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final DualGanttChart target;

    public SplitGanttChartAction(DualGanttChart target) {
        super("Split");
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        target.setSecondaryVisible(!target.isSecondaryVisible());
    }
}
