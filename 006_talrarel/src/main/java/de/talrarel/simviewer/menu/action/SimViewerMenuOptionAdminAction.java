/*
 * Opens the admin dialog over the main frame after ending the current view.
 */
package de.talrarel.simviewer.menu.action;

import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.SimViewerAdminDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class SimViewerMenuOptionAdminAction extends AbstractAction
		implements ActionListener {

	private static final long serialVersionUID = 1L;

	public SimViewerMenuOptionAdminAction(String text, Icon icon) {
		super(text, icon);
	}

	public void actionPerformed(ActionEvent actionevent) {
		// The null check covers a frame with no current view; otherwise that view gets
		// finished(true) before the dialog is created.
		if (SimV.getFrame().getActualView() != null) {
			SimV.getFrame().getActualView().finished(true);
		}
		new SimViewerAdminDialog(SimV.getFrame().getFrame(), true);
	}
}
