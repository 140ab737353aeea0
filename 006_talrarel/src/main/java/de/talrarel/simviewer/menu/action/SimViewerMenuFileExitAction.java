/*
 * Exits the viewer by constructing a SimViewerClose; all closing behaviour is left to that
 * constructor, and the new object is not stored.
 */
package de.talrarel.simviewer.menu.action;

import de.talrarel.simviewer.viewer.SimViewerClose;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class SimViewerMenuFileExitAction extends AbstractAction implements ActionListener {

    private static final long serialVersionUID = 1L;

    public SimViewerMenuFileExitAction(String text, Icon icon) {
        super(text, icon);
    }

    public void actionPerformed(ActionEvent actionevent) {
        new SimViewerClose();

    }
}
