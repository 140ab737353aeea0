/*
 * Builds the Options menu with a log entry, an administration entry and, only for the BASIC and
 * ADVANCED licenses, a delete entry. Each item is opaque with the layout manager's item background
 * and takes its label and icon from its action.
 */
package de.talrarel.simviewer.menu;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.menu.action.SimViewerMenuOptionAdminAction;
import de.talrarel.simviewer.menu.action.SimViewerMenuOptionDeleteAction;
import de.talrarel.simviewer.menu.action.SimViewerMenuOptionLogAction;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Optionen Men체.
 *
 */
public class SimViewerMenuOptions extends JMenu {

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Create ein Optionen Men체.
	 */
	public SimViewerMenuOptions() {

		super(AppSettings.getSetting("V_MENU_OPTIONEN"));
		this.init();

	}

	/**
	 * Erzeugt die Untermen체s.
	 */
	private void init() {

		// Log
		JMenuItem log = new JMenuItem();
		log.setOpaque(true);
		log.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		log.setAction(new SimViewerMenuOptionLogAction(AppSettings.getSetting("V_BT_LOG_TT"), SimIcon.optionsLog));
		this.add(log);

		// Administration
		JMenuItem admin = new JMenuItem();
		admin.setOpaque(true);
		admin.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		admin.setAction(new SimViewerMenuOptionAdminAction(AppSettings.getSetting("V_BT_ADMIN_TT"), SimIcon.adminIcon));

		this.add(admin);

		// Nur bei Basic und Advanced vorhanden
		if (SimV.getLicenseType().equals(SimV.LicenseType.BASIC)
				|| SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED)) {
			// PROFESSIONAL is left out here, the reverse of the File menu, where it gets the
			// simulation entry. The license type is read only at construction, so the menu must be
			// rebuilt before a change shows.
			JMenuItem deleteMenu = new JMenuItem();
			deleteMenu.setOpaque(true);
			deleteMenu.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
			deleteMenu.setAction(new SimViewerMenuOptionDeleteAction(AppSettings.getSetting("V_BT_DELETE_TT"),
					SimIcon.papierkorb));
			this.add(deleteMenu);
		}
	}

}
