/*
 * Builds an admin panel for editing the datasource connection settings, showing whether a
 * connection is currently up, and hosting a nested commands panel. The constructor runs in a fixed
 * order. createParamPanels fills the rows from AppSettings, then the connector is fetched and the
 * state label is set, and only then does init lay everything out. Before saving,
 * checkDataInconsistency is meant to be run. saveData writes every row back to AppSettings,
 * reconnects, refreshes the state label and re-applies the command-panel enablement. The
 * auto-connection toggle enables or disables the connection rows through actionPerformed.
 */
package de.talrarel.simviewer.abas.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;
import de.talrarel.simviewer.views.adm.over.SimAdminOverOnOff;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class SimAdminParam_DatasourceConnectionPanel_abas extends JPanel implements ActionListener, ISimAdminPanel {

	private static final long serialVersionUID = -1L;

	/**
	 * Auto-connection toggle; this panel is its listener, so its on/off buttons arrive in
	 * actionPerformed.
	 */
	private SimAdminOverOnOff onoffAutoConnection = null;
	/**
	 * Holds host, mandant, port, sharename, mname and DDE server name, in that order; the password
	 * and logging rows are kept outside so the auto toggle never disables them.
	 */
	private List<SimAdminParamRow> rowListConnection = new ArrayList<SimAdminParamRow>();
	private SimAdminParamRow passwdParamRow = null;
	private SimAdminParamRow loggingRow = null;
	private JLabel btConnectionState = null;
	/**
	 * Cast from the datapool's connector; may be null, in which case the state label always shows
	 * disconnected and saveData skips reconnecting.
	 */
	private DatasourceConnector_abas connector = null;
	/**
	 * Created inside getDatasourceCommandsPanel during init; saveData and restoreData test it for
	 * null.
	 */
	private SimAdminParam_DatasourceCommands_abas commands = null;

	/**
	 * Passed on to the commands panel as its owner.
	 */
	private JDialog owner = null;

	/**
	 * constructor
	 * 
	 * @param owner
	 *            JDialog
	 */
	public SimAdminParam_DatasourceConnectionPanel_abas(JDialog owner) {
		this.owner = owner;
		// Must run before init, which adds the toggle, password row and logging row that are
		// created here.
		this.createParamPanels();
		this.connector = (DatasourceConnector_abas) SimV.getDatapool().getDatasourceConnector();
		// The label must exist before setBtConnectionState and init use it.
		this.btConnectionState = new JLabel();
		this.setBtConnectionState();
		this.init();
	}

	/**
	 * Refreshes the state label: a non-null session counts as connected. For a middleware
	 * connection the mandant name overrides that, so a live session with an empty mandant name is
	 * shown as disconnected.
	 */
	private void setBtConnectionState() {
		if (this.connector != null) {
			boolean connectionEstablished = false;
			if (this.connector.getSession() != null)
				connectionEstablished = true;
			if (this.connector.getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.MW) {
				// for middleware connections only the mandant name decides
				String mName = this.connector.getMandantNameFomMiddleware();
				connectionEstablished = !mName.equals("");
			}
			if (!connectionEstablished) {
				this.btConnectionState.setIcon(SimIcon.disconnectIcon);
				this.btConnectionState.setText(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_STATE_DISCONNECTED"));
				this.btConnectionState.setForeground(Color.RED);
			} else {
				this.btConnectionState.setIcon(SimIcon.connectIcon);
				this.btConnectionState.setText(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_STATE_CONNECTED"));
				this.btConnectionState.setForeground(Color.GREEN.darker());
			}
		} else {
			this.btConnectionState.setIcon(SimIcon.disconnectIcon);
			this.btConnectionState.setText(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_STATE_DISCONNECTED"));
			this.btConnectionState.setForeground(Color.RED);
		}
		// Revalidates the label after its icon and text change, since its preferred size may
		// differ.
		this.btConnectionState.validate();
	}

	/**
	 * Lays out a GridBagLayout. For EDP the rows are: toggle plus state toolbar plus filler at row
	 * 0, a red hint at 1, password at 2, and the six connection rows at 3 to 8. Logging then goes
	 * at 9, commands at 10 and the final filler at 11. Any other type puts only the toolbar at row
	 * 0, so logging lands at 1, commands at 2 and the filler at 3.
	 */
	private void init() {
		GridBagConstraints gbc = new GridBagConstraints();

		this.setLayout(new GridBagLayout());

		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 2, 2);

		gbc.gridwidth = 1;
		gbc.weightx = 0.0D;
		gbc.gridheight = 1;
		gbc.weighty = 0.0D;
		int rows = 0;

		gbc.gridy = rows;
		if (((DatasourceConnector_abas) SimV.getDatapool().getDatasourceConnector())
				.getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.EDP) {
			this.add(this.onoffAutoConnection, gbc);

			gbc.gridx = 1;
			JToolBar toolBar = new JToolBar();
			toolBar.setFloatable(false);
			toolBar.add(this.btConnectionState);
			this.add(toolBar, gbc);
			// The empty panel in the last column takes all extra horizontal space, keeping the
			// toggle and state label pinned to the left.
			gbc.weightx = 1.0D;
			gbc.gridx = 2;
			this.add(new JPanel(), gbc);
			gbc.weightx = 0.0D;
			gbc.gridx = 0;
			rows++;
			gbc.gridy = rows;
			// This width of 3 stays set for the password and connection rows below, so they span
			// all three columns.
			gbc.gridwidth = 3;
			JLabel ndoLabel = new JLabel(
					" " + AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_AUTO2"));
			ndoLabel.setForeground(Color.RED);
			this.add(ndoLabel, gbc);

			rows++;
			gbc.gridy = rows;
			this.add(this.passwdParamRow, gbc);
			rows++;
			for (SimAdminParamRow row : this.rowListConnection) {
				gbc.gridy = rows;
				this.add(row, gbc);
				rows++;
			}
		} else {
			JToolBar toolBar = new JToolBar();
			toolBar.setFloatable(false);
			toolBar.add(this.btConnectionState);
			this.add(toolBar, gbc);
			gbc.weightx = 1.0D;
			gbc.gridx = 1;
			this.add(new JPanel(), gbc);
			gbc.weightx = 0.0D;
			gbc.gridx = 0;
			rows++;
		}

		// In the non-EDP branch gridwidth is still 1 here, so the logging row occupies only the
		// first column.
		gbc.gridy = rows;
		this.add(this.loggingRow, gbc);

		rows++;
		gbc.gridy = rows;
		gbc.weightx = 0.0D;
		gbc.gridx = 0;
		gbc.gridwidth = 3;
		this.add(this.getDatasourceCommandsPanel(), gbc);
		rows++;

		gbc.gridy = rows;
		gbc.weightx = 1.0D;
		gbc.weighty = 1.0D;
		gbc.gridx = 4;
		// A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER. With both weights at
		// 1, this filler soaks up the leftover space and pushes the content to the top-left.
		gbc.gridheight = 0;
		gbc.gridwidth = 0;
		this.add(new JPanel(), gbc);

	}

	/**
	 * Panel f&uuml;r die REC Befehle .
	 * 
	 * @return JPanel
	 */
	private JPanel getDatasourceCommandsPanel() {
		JPanel panel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();

		panel.setLayout(new GridBagLayout());

		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0D;
		gbc.weighty = 0.0D;
		gbc.gridx = 0;
		gbc.gridy = 0;
		this.commands = new SimAdminParam_DatasourceCommands_abas(this.owner);
		panel.add(this.commands, gbc);

		// Nur, wenn "create"-Befehle erlaubt
		this.setEnableRec(this.commands, SimV.getDatapool().getDatasourceConnector().isAllowed());
		return panel;
	}

	/**
	 * executed when connectionMode is changed .
	 * 
	 * @param e
	 *            ActionEvent
	 * 
	 */
	public void actionPerformed(ActionEvent e) {
		// Turning auto-connection on disables the connection rows and turning it off enables them.
		// The password and logging rows are not in the list and are unaffected.
		if (e.getSource().equals(this.onoffAutoConnection.getBtOn())) {
			for (SimAdminParamRow row : this.rowListConnection) {
				row.setEnabled(false);
			}
		} else if (e.getSource().equals(this.onoffAutoConnection.getBtOff())) {
			for (SimAdminParamRow row : this.rowListConnection) {
				row.setEnabled(true);
			}
		}
	}

	/**
	 * creates the parameter rows from the current settings
	 * 
	 */
	private void createParamPanels() {

		String configString = null;
		if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO") != null
				&& !AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO").equals("1"))
			this.onoffAutoConnection = new SimAdminOverOnOff(
					AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_AUTO"), false, this);
		else
			this.onoffAutoConnection = new SimAdminOverOnOff(
					AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_AUTO"), true, this);

		// Passwort
		configString = AppSettings.getSetting("V_C_VIEWER_CONNECTION_PASSWORT");
		if (configString == null)
			configString = "";
		// The extra true argument builds the password variant of the row; saveData reads it
		// through getTfPasswort rather than getTfWert.
		this.passwdParamRow = new SimAdminParamRow(
				AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_PASSWORT"), configString, null,
				true);

		// Host
		configString = AppSettings.getSetting("V_C_VIEWER_CONNECTION_HOST");
		if (configString == null)
			configString = "";
		SimAdminParamRow row = new SimAdminParamRow(
				AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_HOST"), configString, null);
		if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO") == null
				|| AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO").equals("1"))
			row.setEnabled(false);
		this.rowListConnection.add(row);

		// Mandant
		configString = AppSettings.getSetting("V_C_VIEWER_CONNECTION_MANDANT");
		if (configString == null)
			configString = "";
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_MANDANT"),
				configString, null);
		if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO") == null
				|| AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO").equals("1"))
			row.setEnabled(false);
		this.rowListConnection.add(row);

		// Port
		configString = AppSettings.getSetting("V_C_VIEWER_CONNECTION_PORT");
		if (configString == null)
			configString = "";
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_PORT"),
				configString, null);
		if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO") == null
				|| AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO").equals("1"))
			row.setEnabled(false);
		this.rowListConnection.add(row);

		// Sharename
		configString = AppSettings.getSetting("V_C_VIEWER_CONNECTION_SHARENAME");
		if (configString == null)
			configString = "";
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_SHARENAME"),
				configString, null);
		if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO") == null
				|| AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO").equals("1"))
			row.setEnabled(false);
		this.rowListConnection.add(row);

		// MName
		configString = AppSettings.getSetting("V_C_VIEWER_CONNECTION_MNAME");
		if (configString == null)
			configString = "";
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_MNAME"),
				configString, null);
		if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO") == null
				|| AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO").equals("1"))
			row.setEnabled(false);
		this.rowListConnection.add(row);
		// DDEServerName
		configString = AppSettings.getSetting("V_C_VIEWER_CONNECTION_DDESERVERNAME");
		if (configString == null)
			configString = "";
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_DDESERVERNAME"),
				configString, null);
		if (AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO") == null
				|| AppSettings.getSetting("V_C_VIEWER_CONNECTION_AUTO").equals("1"))
			row.setEnabled(false);
		this.rowListConnection.add(row);

		// Logging
		List<String> wertList = new ArrayList<String>();
		wertList.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		wertList.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		configString = AppSettings.getSetting("V_C_VIEWER_CONNECTION_LOGGING");
		// A stored value of "0" or a missing one shows as false, and any other stored value shows
		// as true.
		if (configString == null || configString.equals("0"))
			configString = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		else
			configString = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		// Only the middleware type gets a different label; EDP and all other types use the same
		// logging label.
		if (((DatasourceConnector_abas) SimV.getDatapool().getDatasourceConnector())
				.getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.EDP)
			this.loggingRow = new SimAdminParamRow(
					AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_LOGGING"), configString,
					wertList);
		else if (((DatasourceConnector_abas) SimV.getDatapool().getDatasourceConnector())
				.getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.MW)
			this.loggingRow = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_LOGGING_RESTAPI"),
					configString,
					wertList);
		else
			this.loggingRow = new SimAdminParamRow(
					AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_LOGGING"), configString,
					wertList);

	}

	/**
	 * save datasource-connector param-values and create connection .
	 * 
	 */
	public void saveData() {

		if (this.onoffAutoConnection.getBtOn().isSelected())
			AppSettings.setSetting("V_C_VIEWER_CONNECTION_AUTO", "1");
		else
			AppSettings.setSetting("V_C_VIEWER_CONNECTION_AUTO", "0");

		for (SimAdminParamRow row : this.rowListConnection) {
			if (row.getLbKey().getText()
					.equals(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_HOST"))) {
				AppSettings.setSetting("V_C_VIEWER_CONNECTION_HOST", row.getTfWert().getText());
				row.getTfWert().setForeground(Color.black);
			}
			if (row.getLbKey().getText()
					.equals(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_MANDANT"))) {
				AppSettings.setSetting("V_C_VIEWER_CONNECTION_MANDANT", row.getTfWert().getText());
				row.getTfWert().setForeground(Color.black);
			}
			if (row.getLbKey().getText()
					.equals(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_PORT"))) {
				try {
					// Parsing normalizes the value: "0815" is stored as "815". Text that does not
					// parse, such as "80a", leaves the stored port unchanged and the colour
					// untouched.
					int number = Integer.parseInt(row.getTfWert().getText());
					AppSettings.setSetting("V_C_VIEWER_CONNECTION_PORT", String.valueOf(number));
					row.getTfWert().setForeground(Color.black);
				} catch (Exception e) {
				}
			}
			if (row.getLbKey().getText()
					.equals(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_SHARENAME"))) {
				AppSettings.setSetting("V_C_VIEWER_CONNECTION_SHARENAME",
						row.getTfWert().getText());
				row.getTfWert().setForeground(Color.black);
			}
			if (row.getLbKey().getText()
					.equals(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_MNAME"))) {
				AppSettings.setSetting("V_C_VIEWER_CONNECTION_MNAME", row.getTfWert().getText());
				row.getTfWert().setForeground(Color.black);
			}
			if (row.getLbKey().getText()
					.equals(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_DDESERVERNAME"))) {
				AppSettings.setSetting("V_C_VIEWER_CONNECTION_DDESERVERNAME",
						row.getTfWert().getText());
				row.getTfWert().setForeground(Color.black);
			}
		}

		// The password is copied char by char from the password field into the string that is
		// stored.
		char[] password = this.passwdParamRow.getTfPasswort().getPassword();
		String passString = "";
		for (char pw : password) {
			passString += String.valueOf(pw);
		}
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_PASSWORT", passString);
		this.passwdParamRow.getTfPasswort().setForeground(Color.black);

		// Only the exact false label maps to "0"; any other text is stored as "1".
		if (this.loggingRow.getTfWert().getText()
				.equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE")))
			AppSettings.setSetting("V_C_VIEWER_CONNECTION_LOGGING", "0");
		else
			AppSettings.setSetting("V_C_VIEWER_CONNECTION_LOGGING", "1");

		if (this.connector != null) {
			// The connection is rebuilt from the settings just written, so the row values must be
			// stored before this call.
			this.connector.createDatasourceConnection("V", SimV.getLicenseType().toString(),
					SimV.getArgs());

		}

		// Refreshed after reconnecting so the label shows the new connection state.
		this.setBtConnectionState();

		if (this.commands != null) {
			// Enablement is re-evaluated because the permission check may give a different result
			// after the reconnect.
			this.commands.saveData();
			// Nur, wenn "create"-Befehle erlaubt
			this.setEnableRec(this.commands, SimV.getDatapool().getDatasourceConnector()
					.isAllowed());
		}
	}

	/**
	 * check for data inconsistency before save.
	 * 
	 * @return boolean
	 */
	public boolean checkDataInconsistency() {
		for (SimAdminParamRow row : this.rowListConnection) {
			// check PORT is Integer
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_PORT"))) {
				try {
					if (row.getTfWert().isEnabled())
						Integer.parseInt(row.getTfWert().getText());
				} catch (Exception e) {
					JOptionPane.showMessageDialog(
							this,
							AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
							AppSettings.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					row.getTfWert().requestFocus();
					// For example, an enabled port of "abc" makes parseInt throw, so the dialog is
					// shown and true is returned.
					return true;
				}
			}
			// check Sharename
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_SHARENAME"))
					&& row.getTfWert().isEnabled()&& row.getTfWert().getText().trim().equals("")) {
				JOptionPane.showMessageDialog(this,
						AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
						AppSettings.getSetting("MODUL_LB_ERROR"),
						JOptionPane.ERROR_MESSAGE);
				row.getTfWert().requestFocus();
				return true;
			}

			// check Mname
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_MNAME"))
					&& row.getTfWert().isEnabled()&& row.getTfWert().getText().trim().equals("")) {
				JOptionPane.showMessageDialog(this,
						AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
						AppSettings.getSetting("MODUL_LB_ERROR"),
						JOptionPane.ERROR_MESSAGE);
				row.getTfWert().requestFocus();
				return true;
			}

			// check DDEServername
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_DDESERVERNAME"))
					&& row.getTfWert().isEnabled()&& row.getTfWert().getText().trim().equals("")) {
				JOptionPane.showMessageDialog(this,
						AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
						AppSettings.getSetting("MODUL_LB_ERROR"),
						JOptionPane.ERROR_MESSAGE);
				row.getTfWert().requestFocus();
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the commands panel is restored; the connection rows keep whatever was typed.
	 */
	public void restoreData() {
		if (this.commands != null)
			this.commands.restoreData();
	}

	/**
	 * Sets the enabled flag on a component and, recursively, on every component inside it. The
	 * ClassCastException ends the recursion at components that are not containers.
	 */
	private void setEnableRec(Component comp, boolean isEnable) {
		comp.setEnabled(isEnable);
		try {
			Container cont = (Container) comp;
			Component[] comps = cont.getComponents();
			for (int i = 0; i < comps.length; i++) {
				this.setEnableRec(comps[i], isEnable);
			}
		} catch (ClassCastException e) {
			return;
		}
	}
}
