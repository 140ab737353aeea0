/*
 * Builds the File menu: a dispositions entry, then a simulation entry only for the ADVANCED and
 * PROFESSIONAL license types, then a separator and a close entry. The constructor sets the title
 * from a settings key and then fills in the items. Each item is made opaque with the layout
 * manager's item background, and its action supplies the label and icon.
 */
package de.talrarel.simviewer.menu;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.menu.action.SimViewerMenuFileDisAction;
import de.talrarel.simviewer.menu.action.SimViewerMenuFileExitAction;
import de.talrarel.simviewer.menu.action.SimViewerMenuFileSimAction;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Datei Men체.
 *
 */
public class SimViewerMenuFile extends JMenu {

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Create ein Datei Men체.
	 */
	public SimViewerMenuFile() {

		super(AppSettings.getSetting("V_MENU_DATEI"));
		this.init();

	}

	/**
	 * Erzeugt die Untermen체s.
	 */
	private void init() {

		// Disposition
		JMenuItem dispositionswahl = new JMenuItem();
		// Without setOpaque(true), a menu item may leave its background unpainted, and the color
		// set on the next line would not show.
		dispositionswahl.setOpaque(true);
		dispositionswahl.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		dispositionswahl.setAction(
				new SimViewerMenuFileDisAction(AppSettings.getSetting("V_BT_DIS_TT"), SimIcon.dispoDatensatz));
		this.add(dispositionswahl);

		// Nur bei Advanced und Professional
		if (SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED)
				|| SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
			// Simulationswahl
			JMenuItem simulationswahl = new JMenuItem();
			simulationswahl.setOpaque(true);
			simulationswahl.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
			simulationswahl.setAction(
					new SimViewerMenuFileSimAction(AppSettings.getSetting("V_BT_SIM_TT"), SimIcon.simDatensatz));

			// The license type is read once, at construction. A BASIC license gets no simulation
			// entry, so the separator then follows dispositions directly.
			this.add(simulationswahl);
		}

		this.add(new JSeparator(JSeparator.HORIZONTAL));

		// Close
		JMenuItem action = new JMenuItem();
		action.setOpaque(true);
		action.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		action.setAction(
				new SimViewerMenuFileExitAction(AppSettings.getSetting("MODUL_LB_CLOSE"), SimIcon.closeIcon));
		this.add(action);
	}
}
