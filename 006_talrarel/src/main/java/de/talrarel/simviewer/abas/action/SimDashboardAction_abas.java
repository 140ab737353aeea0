package de.talrarel.simviewer.abas.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimLoggingManager;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.ImageIcon;

/**
 * Opens a dashboard of the entry V_C_VMODUL_ABAS_DASHBOARD_ENTRY_* ("Name#Dashboard#Parameter#
 * Kontext") under V_C_VMODUL_ABAS_DASHBOARD_URL in the browser of the desktop, for the object of a
 * timeline object, tree node or tree path, as a business app entry does.
 */
public class SimDashboardAction_abas extends SimBusinessAppAction_abas {

	private static final long serialVersionUID = 1L;

	public SimDashboardAction_abas(String title, ImageIcon icon, String entryKey, Object target) {
		super(title, icon, entryKey, target);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// The dashboard address gets no "/" appended and no login is sent. A missing setting
			// throws inside the try and is only logged.
			Desktop.getDesktop().browse(new URI(getUrl(AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_URL"))));
		} catch (Exception ex) {
			SimLoggingManager.logErrors("SimDashboardAction_abas " + app, ex);
		}
	}
}
