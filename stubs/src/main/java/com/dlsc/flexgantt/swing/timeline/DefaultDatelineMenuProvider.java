/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.timeline;

import com.dlsc.flexgantt.model.ITimeSpan;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

/** Popup of the dateline: zoom in and out. */
public class DefaultDatelineMenuProvider {

    public DefaultDatelineMenuProvider() {
    }

    public JPopupMenu getPopupMenu(final Dateline dateline, MouseEvent event, boolean major, long time, ITimeSpan span) {
        JPopupMenu menu = new JPopupMenu();
        menu.add(new AbstractAction("+") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                dateline.zoomIn();
            }
        });
        menu.add(new AbstractAction("-") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                dateline.zoomOut();
            }
        });
        return menu;
    }
}
