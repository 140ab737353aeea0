/*
 * Shows one administration row for the BDE job-visibility setting and writes the choice back into
 * AppSettings. The constructor fills rowList from the stored settings first and only then lays
 * those rows out, so the layout always sees the freshly built rows. On saveData, each row's
 * displayed text is compared with the localized true/false labels and turned back into a stored
 * flag string, after which the row's text colour is reset to black.
 */
package de.talrarel.simviewer.views.adm.bde;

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
 * Panel mit Parameter zum Job-Manager
 * 
 */
public class SimViewerAdminBdeParamAll extends JPanel implements ISimAdminPanel {

	private static final long serialVersionUID = -1L;

	/**
	 * Rows in display order; init and saveData both iterate over it, and createParamPanels clears
	 * it before refilling it.
	 */
	private List<SimAdminParamRow> rowList = new ArrayList<SimAdminParamRow>();

	public SimViewerAdminBdeParamAll() {
		super();
		createParamPanels();
		init();
	}

	private void init() {

		GridBagConstraints gridBagTotal = new GridBagConstraints();
		this.setLayout(new GridBagLayout());

		gridBagTotal.fill = GridBagConstraints.BOTH;
		gridBagTotal.anchor = GridBagConstraints.NORTHWEST;
		gridBagTotal.insets = new Insets(2, 2, 2, 2);

		gridBagTotal.gridwidth = 1;
		gridBagTotal.weightx = 0;
		gridBagTotal.gridheight = 1;
		gridBagTotal.weighty = 0;

		int y = 0;

		for (SimAdminParamRow row : rowList) {
			gridBagTotal.gridy = y;
			this.add(row, gridBagTotal);
			y++;
		}

		// The pre-increment leaves one empty grid row before the filler: with the single job row
		// at gridy 0, y is 1 after the loop and the filler lands at gridy 2. The filler has weight
		// 1 in both directions and takes the remaining cells, so it absorbs spare space and keeps
		// the rows packed at the top left.
		gridBagTotal.gridy = ++y;
		gridBagTotal.weightx = 1;
		gridBagTotal.weighty = 1;
		gridBagTotal.gridheight = GridBagConstraints.REMAINDER;
		gridBagTotal.gridwidth = GridBagConstraints.REMAINDER;
		this.add(new JPanel(), gridBagTotal);
	}

	private void createParamPanels() {

		rowList.clear();

		SimAdminParamRow row = null;

		List<String> valuesToSelect = null;

		// Job sichtbar
		valuesToSelect = new ArrayList<String>();
		valuesToSelect.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		valuesToSelect.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));

		String wert = null;
		wert = AppSettings.getSetting("V_C_VIEWER_BDE_JOB_VISIBLE");
		// Only a stored value beginning with "1" shows as true; null or any other value, for
		// example "0#0.5#", shows as false.
		if (wert != null && wert.startsWith("1")) {
			wert = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		} else {
			wert = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_BDE_JOB_VISIBLE"), wert, valuesToSelect);
		rowList.add(row);
	}

	@Override
	public void saveData() {

		List<String> keyList = null;
		String keyToSave = null;
		String value = null;

		for (SimAdminParamRow row : rowList) {

			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_SPLITVIEW"))) {
				keyList = AppSettings.getKeyOfSetting(row.getTfWert().getText());
				keyToSave = "";
				for (String s : keyList) {
					if (s.startsWith("V_BT_") && s.endsWith("_TT")) {
						keyToSave = s;
					}
				}
				if (!keyToSave.equals("")) {
					value = keyToSave.substring(5, keyToSave.length() - 3);
					value = value.toLowerCase(Locale.ENGLISH);
					AppSettings.setSetting("V_C_VMODUL_BDE_SPLITVIEW", value);
				}
			}

			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_BDE_JOB_VISIBLE"))) {
				// Any displayed text other than the false label counts as true.
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					// The flag is rewritten only when the stored value does not already start with
					// "0", so an existing "0…" value is left untouched whatever follows the flag;
					// otherwise, including null, "0#0.5#" is written.
					if (!(AppSettings.getSetting("V_C_VIEWER_BDE_JOB_VISIBLE") != null && AppSettings.getSetting("V_C_VIEWER_BDE_JOB_VISIBLE").startsWith("0"))) {
						AppSettings.setSetting("V_C_VIEWER_BDE_JOB_VISIBLE", "0#0.5#");
					}
				} else {
					if (!(AppSettings.getSetting("V_C_VIEWER_BDE_JOB_VISIBLE") != null && AppSettings.getSetting("V_C_VIEWER_BDE_JOB_VISIBLE").startsWith("1"))) {
						AppSettings.setSetting("V_C_VIEWER_BDE_JOB_VISIBLE", "1#0.5#");
					}
				}
			}

			// Black foreground is restored on every row after saving, whichever branch matched.
			row.getTfWert().setForeground(Color.black);
		}
	}

	@Override
	public boolean checkDataInconsistency() {
		return false;
	}

	@Override
	public void restoreData() {
	}
}
