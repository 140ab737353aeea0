/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.action.gantt;

import com.dlsc.flexgantt.swing.DualGanttChart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows or hides the grid. */
public class GridAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final DualGanttChart target;

    public GridAction(DualGanttChart target) {
        super("Grid");
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        boolean on = !target.getPrimaryLayerContainer().isGridVisible();
        target.getPrimaryLayerContainer().setGridVisible(on);
        target.getSecondaryLayerContainer().setGridVisible(on);
    }
}
