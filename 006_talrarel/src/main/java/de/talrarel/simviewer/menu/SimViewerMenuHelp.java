/*
 * Builds the Help menu with a manual entry bound to F1, then a separator, a license entry and an
 * info entry, in that order. Each item is opaque with the layout manager's item background and
 * gets its label and icon through its action. The info entry's label key is chosen once, at
 * construction, from the viewer settings.
 */
package de.talrarel.simviewer.menu;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.menu.action.SimViewerMenuHelpAboutAction;
import de.talrarel.simviewer.menu.action.SimViewerMenuHelpLicenseAction;
import de.talrarel.simviewer.menu.action.SimViewerMenuHelpManualAction;
import de.talrarel.simviewer.viewer.SimViewerSettings;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * Hilfe Men체.
 *
 */
public class SimViewerMenuHelp extends JMenu {

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Create ein Hilfe Men체.
	 */
	public SimViewerMenuHelp() {

		super(AppSettings.getSetting("V_MENU_HILFE"));
		this.init();

	}

	/**
	 * Erzeugt die Untermen체s.
	 */
	private void init() {

		// Manual
		JMenuItem manual = new JMenuItem();

		manual.setOpaque(true);
		manual.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		manual.setAction(new SimViewerMenuHelpManualAction(AppSettings.getSetting("MODUL_LB_HELP_MANUAL"),
				SimIcon.helpIcon));
		// Zero modifiers bind the plain F1 key. A menu accelerator fires while the window has
		// focus, even when this menu is closed.
		manual.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		this.add(manual);

		this.add(new JSeparator(JSeparator.HORIZONTAL));

		// Produkt Key
		JMenuItem licencse = new JMenuItem();
		licencse.setOpaque(true);
		licencse.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		// The license and info entries share this same about icon.
		ImageIcon icon = SimIcon.menuAboutIcon;
		licencse.setAction(new SimViewerMenuHelpLicenseAction(AppSettings.getSetting("MODUL_LB_HELP_LIZENZ"), icon));
		this.add(licencse);

		// Info Modul
		icon = SimIcon.menuAboutIcon;

		JMenuItem infoModul = new JMenuItem();
		infoModul.setOpaque(true);
		infoModul.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		// This empty start value is always overwritten by one of the two branches below.
		String help = "";
		// The info entry's label key depends on isTalrarelPP, so each variant shows its own text.
		if (SimViewerSettings.isTalrarelPP()) {
			help = AppSettings.getSetting("MODUL_LB_HELP_INFO_SIMCRONPP");
		} else {
			help = AppSettings.getSetting("MODUL_LB_HELP_INFO");
		}
		infoModul.setAction(new SimViewerMenuHelpAboutAction(help, icon));

		this.add(infoModul);

	}
}
