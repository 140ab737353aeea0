/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.action.gantt;

import com.dlsc.flexgantt.swing.AbstractGanttChart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Collapses all rows. */
public class CollapseAllAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final AbstractGanttChart target;

    public CollapseAllAction(AbstractGanttChart target) {
        super("Collapse all");
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        target.collapseAll();
    }
}
