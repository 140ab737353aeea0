/*
 * Builds the admin panel for simulation settings: each stored AppSettings value is translated into
 * a localized label and shown as one SimAdminParamRow, and saveData maps the rows' displayed text
 * back to stored codes. The constructor fills rowList before init lays it out. saveData identifies
 * each row only by comparing its key label with the localized label texts, so those labels must be
 * distinct. The client/server row is the one that depends on runtime state, namely the datasource
 * connection type, the mini GUI flag and the operating system.
 */
package de.talrarel.simviewer.views.adm.cal;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Parameter Administration Panel für "Manager Einstellungen"
 * 
 */
public class SimAdminParamSimulation extends JPanel implements ISimAdminPanel {

	private static final long serialVersionUID = -1L;

	/**
	 * Rows in creation order, which is also their display order; in init the client/server row is
	 * preceded by extra spacing.
	 */
	private List<SimAdminParamRow> rowList = new ArrayList<SimAdminParamRow>();

	public SimAdminParamSimulation() {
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

			// The simulation-context row is set apart by a blank spacer label and a separator
			// spanning four columns; gridwidth goes back to 1 before the row itself is added, so
			// it and later rows keep single-column width.
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_SIMCONTEXT"))) {
				// ---- Leerzeile
				gridBagTotal.gridy = y;
				gridBagTotal.gridwidth = 1;
				JLabel lb = new JLabel("");
				lb.setPreferredSize(new Dimension(350, 25));
				this.add(lb, gridBagTotal);
				y++;

				// ---- Trennlinie
				gridBagTotal.gridy = y;
				gridBagTotal.gridwidth = 4;
				JSeparator seperator = new JSeparator(SwingConstants.HORIZONTAL);
				seperator.setPreferredSize(new Dimension(1, 1));
				this.add(seperator, gridBagTotal);
				y++;

				gridBagTotal.gridy = y;
				gridBagTotal.gridwidth = 1;
				this.add(row, gridBagTotal);
				y++;
			} else {
				gridBagTotal.gridy = y;
				this.add(row, gridBagTotal);
				y++;
			}
		}

		// With the six rows built here, the spacer lands at gridy 4, the separator at 5, the
		// context row at 6 and the warnings row at 7. y then ends at 8, and the pre-increment puts
		// the weighted filler at 9, leaving row 8 empty.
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
		String wert = null;

		// ---- Timeout des Managers Modeller
		wert = AppSettings.getSetting("V_C_VIEWER_CAL_TIMEOUT");
		// The timeout row gets a null choice list, unlike the true/false rows, and shows the
		// stored value unchanged.
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_MANAGER_MODELLER_TIMEOUT"), wert, null);
		rowList.add(row);

		// Each row receives its own freshly built choice list rather than sharing one.
		valuesToSelect = new ArrayList<String>();
		valuesToSelect.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		valuesToSelect.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));

		// ---- Simulationen mit Ziehen erzeugen
		wert = AppSettings.getSetting("V_C_VIEWER_CAL_DRAG_WITH_NEW_SIMULATION");
		// Only an exact "0" shows as false; null or any other value shows as true, so this option
		// and the two following ones default to on.
		if (wert != null && wert.equals("0")) {
			wert = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		} else {
			wert = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_DRAG_WITH_NEW_SIMULATION"), wert, valuesToSelect);
		rowList.add(row);

		valuesToSelect = new ArrayList<String>();
		valuesToSelect.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		valuesToSelect.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));

		// ---- Simulationen mit Fixieren erzeugen
		wert = AppSettings.getSetting("V_C_VIEWER_CAL_FIX_WITH_NEW_SIMULATION");
		if (wert != null && wert.equals("0")) {
			wert = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		} else {
			wert = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_FIX_WITH_NEW_SIMULATION"), wert, valuesToSelect);
		rowList.add(row);

		valuesToSelect = new ArrayList<String>();
		valuesToSelect.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		valuesToSelect.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));

		// ---- Simulationen mit Alternativteilen erzeugen
		wert = AppSettings.getSetting("V_C_VIEWER_CAL_ALTERNATIVE_WITH_NEW_SIMULATION");
		if (wert != null && wert.equals("0")) {
			wert = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		} else {
			wert = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_ALTERNATIVE_WITH_NEW_SIMULATION"), wert, valuesToSelect);
		rowList.add(row);

		valuesToSelect = new ArrayList<String>();
		valuesToSelect.add(AppSettings.getSetting("MODUL_ADMIN_LB_CLIENT"));
		valuesToSelect.add(AppSettings.getSetting("MODUL_ADMIN_LB_SERVER"));

		// ---- Simulationsumgebung Serverabhängig
		wert = AppSettings.getSetting("V_C_VIEWER_STANDALONE_SIMCONTEXT");
		// Client is shown when nothing is stored, when "CLIENT" is stored, when the connection
		// type is MW, or when the mini GUI is in use; only a stored non-CLIENT value with none of
		// those conditions shows server.
		if (wert == null || wert.equals("CLIENT") || ((DatasourceConnector_abas) SimV.getDatapool().getDatasourceConnector()).getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.MW || SimViewerSettings.isUseMiniGUI()) {
			wert = AppSettings.getSetting("MODUL_ADMIN_LB_CLIENT");
		} else {
			wert = AppSettings.getSetting("MODUL_ADMIN_LB_SERVER");
		}
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_SIMCONTEXT"), wert, valuesToSelect);
		// Because && binds tighter than ||, the row is disabled when the mini GUI is in use, or
		// when the connection is MW and the os.name property starts with "Windows"; in every other
		// case it stays enabled.
		if (SimViewerSettings.isUseMiniGUI() || ((DatasourceConnector_abas) SimV.getDatapool().getDatasourceConnector()).getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.MW && System.getProperty("os.name").startsWith("Windows")) {
			row.setEnabled(false);
		} else {
			row.setEnabled(true);
		}
		rowList.add(row);

		valuesToSelect = new ArrayList<String>();
		valuesToSelect.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		valuesToSelect.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));

		// ---- Simulationen mit Hinweis auf Warnungen
		wert = AppSettings.getSetting("V_C_VIEWER_SIM_SHOWWARNINGS");
		// Unlike the options above, only an exact "1" shows as true, so a missing value defaults
		// to false.
		if (wert != null && wert.equals("1")) {
			wert = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		} else {
			wert = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_SIM_SHOWWARNINGS"), wert, valuesToSelect);
		rowList.add(row);
	}

	@Override
	public void saveData() {

		for (SimAdminParamRow row : rowList) {

			// ---- Timeout des Managers Modeller
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_MANAGER_MODELLER_TIMEOUT"))) {
				// The timeout text is stored exactly as displayed, with no number check here.
				AppSettings.setSetting("V_C_VIEWER_CAL_TIMEOUT", row.getTfWert().getText());
			}

			// ---- Simulationen mit Ziehen erzeugen
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_DRAG_WITH_NEW_SIMULATION"))) {
				// Any text other than the false label is saved as "1".
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_CAL_DRAG_WITH_NEW_SIMULATION", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_CAL_DRAG_WITH_NEW_SIMULATION", "1");
				}
			}

			// ---- Simulationen mit Fixieren erzeugen
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FIX_WITH_NEW_SIMULATION"))) {
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_CAL_FIX_WITH_NEW_SIMULATION", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_CAL_FIX_WITH_NEW_SIMULATION", "1");
				}
			}

			// ---- Simulationen mit Alternativteilen erzeugen
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ALTERNATIVE_WITH_NEW_SIMULATION"))) {
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_CAL_ALTERNATIVE_WITH_NEW_SIMULATION", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_CAL_ALTERNATIVE_WITH_NEW_SIMULATION", "1");
				}
			}

			// ---- Simulation mit Parameterdialog
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_SIMULATION_WITH_PARAMETER_DIALOG"))) {
				AppSettings.setSetting("V_C_VIEWER_CAL_WITH_PARAMETER_DIALOG", row.getTfWert().getText());
			}

			// ---- Simulationsumgebung Client oder Server
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_SIMCONTEXT")) && row.getCbValues().isEnabled()) {
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_CLIENT"))) {
					AppSettings.setSetting("V_C_VIEWER_STANDALONE_SIMCONTEXT", "CLIENT");
				} else {
					AppSettings.setSetting("V_C_VIEWER_STANDALONE_SIMCONTEXT", "SERVER");
				}
			}

			// ---- Simulationen mit Hinweis auf Warnungen
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_SIM_SHOWWARNINGS"))) {
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_SIM_SHOWWARNINGS", "0");
				} else {
					AppSettings.setSetting("V_C_VIEWER_SIM_SHOWWARNINGS", "1");
				}
			}

			// Each row's foreground is reset to black once its value has been processed.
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
