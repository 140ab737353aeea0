/*
 * Shows the next licence-check information from SimLicenseManager in a modal, non-resizable
 * information dialog over the main frame. The dialog carries the favicon and uses the same
 * product-dependent title setting as the about dialog.
 */
package de.talrarel.simviewer.menu.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simlicense.SimLicenseManager;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class SimViewerMenuHelpLicenseAction extends AbstractAction implements ActionListener {

	private static final long serialVersionUID = 1L;

	public SimViewerMenuHelpLicenseAction(String text, Icon icon) {
        super(text, icon);
    }

    public void actionPerformed(ActionEvent actionevent) {

		String dialogTitle = "";
		if (SimViewerSettings.isTalrarelPP()) {
			dialogTitle = AppSettings.getSetting("MODUL_INFO_TITEL_SIMCRONPP");
		} else {
			dialogTitle = AppSettings.getSetting("MODUL_INFO_TITEL");
		}
		
		JOptionPane optionPane = new JOptionPane(SimLicenseManager.getLizenzNextCheckInfo(), JOptionPane.INFORMATION_MESSAGE);
				
		
		// createDialog wraps the option pane in a dialog, so the icon, resizability and modality
		// can be set before it is shown; setVisible then blocks until the user closes it.
		JDialog dialog = optionPane.createDialog(SimV.getFrame(), dialogTitle);
		dialog.setIconImage(SimIcon.favicon.getImage());
		dialog.setResizable(false);
		dialog.setModal(true);
		
		dialog.setVisible(true);
					
    }
}
