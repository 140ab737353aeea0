/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.action.dateline;

import com.dlsc.flexgantt.swing.timeline.Dateline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Zooms the dateline in. */
public class ZoomInAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final Dateline target;

    public ZoomInAction(Dateline target) {
        super("Zoom in");
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        target.zoomIn();
    }
}
