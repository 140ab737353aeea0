/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.action.gantt;

import com.dlsc.flexgantt.swing.AbstractGanttChart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Switches the popups over timeline objects on and off. */
public class PopupAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final AbstractGanttChart target;

    private boolean popupVisible = true;

    public PopupAction(AbstractGanttChart target) {
        super("Popup");
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        popupVisible = !popupVisible;
        target.setPopupVisible(popupVisible);
    }
}
