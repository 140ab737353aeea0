/*
 * Builds an admin panel of parameter rows, currently a single true/false row for the setting
 * V_C_VIEWER_PUR_SHOW_WITH_LA. createParamPanels must run before init, because init lays out
 * whatever rowList holds at that moment. saveData maps the displayed texts back to stored values.
 */
package de.talrarel.simviewer.views.adm.pur;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * Admin parameter panel for configuring the viewer parameters.
 */
public class SimViewerAdminPurParamAll extends JPanel implements ISimAdminPanel {

	/**
	 * For serialization.
	 */
	private static final long serialVersionUID = -1L;
	
	/**
	 * List of parameter rows.
	 */
	private List<SimAdminParamRow> rowList = new ArrayList<SimAdminParamRow>();

	/**
	 * Constructor of panel that initializes all required fields.
	 */
	public SimViewerAdminPurParamAll() {
		super();
		
		createParamPanels();
		init();
	}

	/**
	 * Initializes the panel to display parameter rows.
	 */
	private void init() {
		final GridBagConstraints constraints = new GridBagConstraints();
		setLayout(new GridBagLayout());

		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		constraints.gridheight = 1;
		constraints.weighty = 0.0;

		// all parameter panels
		int posCounter = 0;
		// Each row gets its own grid line in list order, and a weighted filler placed after one
		// skipped line pushes the rows to the top.
		for (SimAdminParamRow row : rowList) {
			constraints.gridy = posCounter;
			add(row, constraints);
			
			posCounter++;
		}

		posCounter++;

		constraints.gridy = posCounter;

		// filler panel V
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(new JPanel(), constraints);
	}

	/**
	 * Creates the rows for configuration of parameters.
	 */
	private void createParamPanels() {
		rowList.clear();
		
		// parameters
		String entry = null;
		final List<String> entryList = new ArrayList<String>();

		entryList.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		entryList.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));

		final String logMaterial = AppSettings.getSetting("V_C_VIEWER_PUR_SHOW_WITH_LA");

		// A stored value beginning with "0" preselects the false label. "1", any other value or a
		// missing setting preselects true.
		if ((logMaterial != null) && logMaterial.startsWith("0")) {
			entry = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		} else {
			entry = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}

		SimAdminParamRow newParamRow = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_LA_ANZEIGEN"), entry, entryList);
		rowList.add(newParamRow);
	}

	@Override
	public void saveData() {
		for (SimAdminParamRow row : rowList) {
			// For a row labelled as the split-view parameter, the keys whose value equals the
			// shown text are looked up. The last key of the form V_BT_..._TT is taken, its first 5
			// and last 3 characters are removed and the rest is lower-cased, so "V_BT_ABC_TT"
			// becomes "abc".
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_SPLITVIEW")) == true) {
				List<String> entryList = AppSettings.getKeyOfSetting(row.getTfWert().getText());

				String viewKey = "";

				for (String key : entryList) {
					if (key.startsWith("V_BT_") && key.endsWith("_TT")) {
						viewKey = key;
					}
				}

				if (viewKey.equals("") == false) {
					AppSettings.setSetting("V_C_VMODUL_PUR_SPLITVIEW", viewKey.substring(5, viewKey.length() - 3)
										   .toLowerCase(Locale.ENGLISH));
				}
			}

			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_LA_ANZEIGEN"))) {
				// Only the exact false label stores "0". Any other text stores "1".
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_PUR_SHOW_WITH_LA", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_PUR_SHOW_WITH_LA", "1");
				}
			}

			// The value text colour is reset to black for every row once saving is done.
			row.getTfWert().setForeground(Color.black);
		}
	}

	@Override
	public boolean checkDataInconsistency() {
		return false;
	}

	@Override
	public void restoreData() {
		//do nothing
	}
}
