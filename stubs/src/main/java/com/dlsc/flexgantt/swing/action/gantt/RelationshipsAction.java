/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.action.gantt;

import com.dlsc.flexgantt.swing.DualGanttChart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows or hides the relationships. */
public class RelationshipsAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final DualGanttChart target;

    public RelationshipsAction(DualGanttChart target) {
        super("Relationships");
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        boolean on = !target.getPrimaryLayerContainer().isRelationshipsVisible();
        target.getPrimaryLayerContainer().setRelationshipsVisible(on);
        target.getSecondaryLayerContainer().setRelationshipsVisible(on);
    }
}
