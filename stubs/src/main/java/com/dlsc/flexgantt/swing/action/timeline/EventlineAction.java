/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.action.timeline;

import com.dlsc.flexgantt.swing.timeline.Timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows or hides the eventline. */
public class EventlineAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final Timeline target;

    public EventlineAction(Timeline target) {
        super("Eventline");
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        target.getEventline().setVisible(!target.getEventline().isVisible());
        target.revalidate();
        target.getGanttChart().getTreeTableHeader().revalidate();
        target.getGanttChart().repaint();
    }
}
