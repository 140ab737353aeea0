/*
 * Builds and saves an admin settings panel for a dashboard module. The panel has a fixed block of
 * parameter rows (enable switch, URL, proxy host and port, server, user, password) above a table
 * of app entries that can grow, stored under numbered V_C_VMODUL_ABAS_DASHBOARD_ENTRY_ keys.
 * updatePanel rebuilds every row from AppSettings through createParamPanels, so edits in the app
 * table are written back through saveRow before each add or remove rebuild. saveData writes all
 * rows to the settings and snapshots the entry keys into restoreMap, which restoreData later
 * writes back. The enable combo box drives updateEnabledState, which enables or disables the other
 * controls and keeps the choice in TEMP_ABAS_DASHBOARD_ENABLE so it survives rebuilds.
 */
package de.talrarel.simviewer.abas.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simmodul.basics.gui.SimComboBox;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimJPanel;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;
import de.talrarel.simviewer.views.adm.SimViewerAdminDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class SimAdminParamDashboard_abas extends JPanel implements ISimJPanel, ISimAdminPanel, ActionListener {


	private static final long serialVersionUID = -1L;
	
	
	/**
	 * Fixed parameter rows in display order; saveData finds each one by comparing its label text
	 * with the label setting, so those label settings must differ from one another.
	 */
	private List<SimAdminParamRow> rowList = new ArrayList<SimAdminParamRow>();
	/**
	 * App entry rows, one per stored entry key in sorted key order; saveData and saveRow write the
	 * row at list index i to entry key i, so positions and key numbers match after a save.
	 */
	private List<SimAdminParamRowBA> rowListBa = new ArrayList<SimAdminParamRowBA>();
	/**
	 * Snapshot of entry key to stored value, taken at the end of saveData; restoreData writes
	 * exactly these entries back.
	 */
	private Map<String, String> restoreMap = new HashMap<String, String>();
	
	/**
	 * Enclosing scroll pane; may be null, and then the horizontal scroll bar policy is left alone.
	 */
	private JScrollPane scrollPaneSimPanel = null;
	private JButton btRestoreDefault = new JButton(AppSettings.getSetting("V_ADMIN_BT_RESTORE_DEFAULT"));
	/**
	 * Built once by getTableHeaderPanel and reused on every rebuild, so the restore button keeps
	 * its single listener registration.
	 */
	private JPanel tableHeaderPanel = null;
	
	/**
	 * Combo box of the enable row; it is replaced on every rebuild and registered with this
	 * listener, and actionPerformed recognises it by equality.
	 */
	private SimComboBox cbEnable = null;
	
    
	public SimAdminParamDashboard_abas(JScrollPane scrollPaneSimPanel) {
		super();
		
		this.scrollPaneSimPanel = scrollPaneSimPanel;
		
		btRestoreDefault.addActionListener(this);
		// A choice left from an earlier dialog must not override the stored setting.
		AppSettings.deleteSetting("TEMP_ABAS_DASHBOARD_ENABLE");
		
		// Builds the rows from the stored settings; because the temp key was just deleted, the
		// enable row shows the stored enable value.
		updatePanel();
		// Writes the freshly loaded values straight back, which also fills restoreMap with the
		// entry state present when the panel opened.
		saveData();
		
		updateEnabledState();
		
	}
	
	
	/**
	 * Clears the panel and lays out the fixed rows, the shared header, then the app entry rows,
	 * each in its own grid row of column 0.
	 */
	private void updatePanel(){
		
		this.removeAll();
		
		// Must run before layout, since it refills rowList and rowListBa from the current
		// settings.
		createParamPanels();
		
		GridBagConstraints g = new GridBagConstraints();
		
		// Reihen aufbauen
		this.setLayout(new GridBagLayout());
		g.fill = GridBagConstraints.BOTH;
		g.anchor = GridBagConstraints.NORTHWEST;
		
		g.insets = new Insets(2, 2, 2, 2);
		g.gridwidth = 1;
		g.weightx = 0;
		g.gridheight = 1;
		g.weighty = 0;
		g.gridx = 0;
		
		int zeile = 0;
		
		for (SimAdminParamRow a : rowList) {
			g.gridy = zeile;
			this.add(a, g);
			zeile++;
		}
		
		g.gridy = zeile;
		this.add(getTableHeaderPanel(), g);
		zeile++;
			

		SimAdminParamRowBA last = null;
		
		Iterator<SimAdminParamRowBA> i = rowListBa.iterator();
		
		// Every plus button is disabled here and only the last row's is enabled again below, so
		// new rows are always appended at the end.
		while (i.hasNext()){
			last = i.next();
			last.getBtPlus().setEnabled(false);
			g.gridy = zeile;
			this.add(last, g);
			zeile++;
		}
		
		if (last != null){
			last.getBtPlus().setEnabled(true);
		}
		
		// Filler in the next column with all remaining weight takes up spare space, keeping the
		// rows packed at the top left.
		g.gridx = 1;
		g.gridy = zeile;
		g.weightx = 1;
		g.weighty = 1;
		g.gridheight = GridBagConstraints.REMAINDER;
		g.gridwidth = GridBagConstraints.REMAINDER;
		this.add(new JPanel(), g);
		
		// Reapplies the enable state to the new rows, because the row objects were just created
		// fresh.
		updateEnabledState();
		
	}
	
	
	/**
	 * Header panel: the restore button spanning the four label columns on top, then bold column
	 * titles, and a filler in column 4 that takes the extra width.
	 */
	private JPanel getTableHeaderPanel(){
		
		if (tableHeaderPanel == null) {
			
			tableHeaderPanel = new JPanel();
			
			GridBagConstraints g = new GridBagConstraints();
			GridBagLayout lay = new GridBagLayout();
			
			tableHeaderPanel.setLayout(lay);
		
			g.fill = GridBagConstraints.BOTH;
			g.anchor = GridBagConstraints.NORTHWEST;
			g.insets = new Insets(20, 2, 2, 2);
			g.weightx = 0;
			g.gridheight = 1;
			g.weighty = 0;
			g.gridx = 0;
			g.gridy = 0;
			g.gridwidth = 4;
			tableHeaderPanel.add(getButtonPanel(), g);
			
			g.insets = new Insets(5, 2, 2, 2);
			g.gridwidth = 1;
			g.gridy = 1;
			
			JLabel lb0 = new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_APPS_NAME"));
			JLabel lb1 = new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_DASHBOARD_DASHBOARD"));
			JLabel lb2 = new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_APPS_PARAM"));
			JLabel lb3 = new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_APPS_CONTEXT"));
			
			lb0.setFont(lb0.getFont().deriveFont(Font.BOLD));
			lb1.setFont(lb1.getFont().deriveFont(Font.BOLD));
			lb2.setFont(lb2.getFont().deriveFont(Font.BOLD));
			lb3.setFont(lb3.getFont().deriveFont(Font.BOLD));
			
			// All four heights come from lb0's preferred height so the titles line up; only the
			// widths differ per column.
			lb0.setPreferredSize(SimLayoutManager.getHalfScaledSize(120, (int)lb0.getPreferredSize().getHeight()));
			lb1.setPreferredSize(SimLayoutManager.getHalfScaledSize(180, (int)lb0.getPreferredSize().getHeight()));
			lb2.setPreferredSize(SimLayoutManager.getHalfScaledSize(380, (int)lb0.getPreferredSize().getHeight()));
			lb3.setPreferredSize(SimLayoutManager.getHalfScaledSize(100, (int)lb0.getPreferredSize().getHeight()));
			
			tableHeaderPanel.add(lb0, g);
			g.gridx = 1;
			tableHeaderPanel.add(lb1, g);
			g.gridx = 2;
			tableHeaderPanel.add(lb2, g);
			g.gridx = 3;
			tableHeaderPanel.add(lb3, g);
			g.gridx = 4;
			g.weightx = 1;
			tableHeaderPanel.add(new JPanel(), g);
			
			// A gray line on the top edge separates the header from the fixed parameter rows above
			// it.
			tableHeaderPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
			
		}
		
		return tableHeaderPanel;
		
	}
	
	
	/**
	 * Holds the restore button at the left, with a weighted filler so the button keeps its
	 * preferred width.
	 */
	private JPanel getButtonPanel(){
		
		JPanel buttonsPanel = new JPanel();
		
		GridBagConstraints g = new GridBagConstraints();
		
		// Reihen aufbauen
		buttonsPanel.setLayout(new GridBagLayout());
		
		g.fill = GridBagConstraints.BOTH;
		g.anchor = GridBagConstraints.NORTHWEST;
		g.insets = new Insets(0, 0, 0, 0);
		g.gridwidth = 1;
		g.weightx = 0;
		g.gridheight = 1;
		g.weighty = 0;
		g.gridx = 0;
		g.gridy = 0;
		
		buttonsPanel.add(btRestoreDefault, g);
		
		g.gridx = 1;
		g.weightx = 1;
		buttonsPanel.add(new JPanel(), g);
		
		return buttonsPanel;
		
	}
	
	
	@SuppressWarnings("unchecked")
	private void createParamPanels() {
		
		// Only the fixed rows are cleared here; rowListBa is cleared further down, after the
		// settings checks.
		rowList.clear();
		
		// Missing URL or server settings trigger initDefaults, which also calls restoreDefault, so
		// stored dashboard entries are kept aside and written back afterwards.
		if (AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_URL") == null || AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_URL").equals("") 
				|| AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_KEYCLOAK_SERVER") == null || AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_KEYCLOAK_SERVER").equals("")) {
			// Only existing entry keys are kept aside; if there were none, the entries that
			// initDefaults wrote through restoreDefault stay in place.
			Map<String, String> savedEntries = new HashMap<String, String>();
			List<String> entryKeys = AppSettings.getSettingsKeysWithPrefix("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_");
			if (entryKeys != null) {
				for (String k : entryKeys) {
					savedEntries.put(k, AppSettings.getSetting(k));
				}
			}
			initDefaults();
			if (!savedEntries.isEmpty()) {
				// Deleting before writing back removes default entries whose numbers go beyond the
				// saved ones, e.g. ENTRY_03 to ENTRY_07 when only three entries were saved.
				AppSettings.deleteSettingsWithPrefixDeep("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_");
				for (String k : savedEntries.keySet()) {
					AppSettings.setSetting(k, savedEntries.get(k));
				}
			}
		}
		
		SimAdminParamRow row = null;
		
		String key = null;
		String wert = null;
				
		List<String> listValues = null;
		
		// Enable Dashboard
		key = AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_DASHBOARD_ENABLE");
		wert = "";
		listValues = new ArrayList<String>();
		listValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		listValues.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		
		// The temp value written by updateEnabledState wins over the stored one, so an unsaved
		// toggle of the combo box survives the rebuilds caused by adding or removing rows.
		String enableState = AppSettings.getSetting("TEMP_ABAS_DASHBOARD_ENABLE") != null ? AppSettings.getSetting("TEMP_ABAS_DASHBOARD_ENABLE") : AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_ENABLE");
		// Anything other than "1", including a missing value, shows the false label.
		if (enableState != null && enableState.equals("1")){
			wert = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		} else {
			wert = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		
		row = new SimAdminParamRow(key, wert, listValues);
		cbEnable = row.getCbValues();
		cbEnable.addActionListener(this);
		rowList.add(row);
		
		// Dashboard URL
		key = AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_URL");
		wert = AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_URL");
	
		row = new SimAdminParamRow(key, wert, null);
		rowList.add(row);
		
		// Proxy Host
		key = AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_PROXYHOST");
		wert = AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_PROXYHOST");
	
		row = new SimAdminParamRow(key, wert, null);
		rowList.add(row);

		// Proxy Port
		key = AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_PROXYPORT");
		wert = AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_PROXYPORT");
	
		row = new SimAdminParamRow(key, wert, null);
		rowList.add(row);
		
		// Keycloak Server
		key = AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_DASHBOARD_KEYCLOAK_SERVER");
		wert = AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_KEYCLOAK_SERVER");
	
		row = new SimAdminParamRow(key, wert, null);
		rowList.add(row);
		
		// User
		key = AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_USER");
		wert = AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_USER");
	
		row = new SimAdminParamRow(key, wert, null);
		rowList.add(row);

		// Password
		key = AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_PASSWORD");
		wert = AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_PASSWORD");
	
		// The extra true argument makes this the only row whose value saveData reads through
		// getTfPasswort instead of getTfWert.
		row = new SimAdminParamRow(key, wert, null, true);
		rowList.add(row);
		
		
		// App Einträge
		
		rowListBa.clear();
		
		// An empty entry list is seeded with the default entries, so the table never starts empty.
		if (AppSettings.getSettingsKeysWithPrefix("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_") == null || AppSettings.getSettingsKeysWithPrefix("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_").size() == 0) {
			restoreDefault();
		}
		
		List<String> panelKeys = AppSettings.getSettingsKeysWithPrefix("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_");
		// saveRow pads numbers below 10 with a zero, so the string sort follows the row index,
		// e.g. ENTRY_09 before ENTRY_10.
		Collections.sort(panelKeys);
		
		SimAdminParamRowBA rowBa = null;
		
		for (String k : panelKeys) {
			
			
			// Each value holds four #-separated fields: app name, HTTP id, parameter string, and
			// parameter substitution key. Missing fields stay empty; a new row's "#####" splits
			// into no parts at all, because split drops trailing empty strings.
			String[] parts = AppSettings.getSetting(k).split("#");
			
			String appName = "";
			String appHttpId = "";
			String appParam = "";
			String appParamSubst = "";
			
			if (parts.length > 0) {
				appName = parts[0];
			}
			
			if (parts.length > 1) {
				appHttpId = parts[1];
			}
			
			if (parts.length > 2) {
				appParam = parts[2];
			}
			
			if (parts.length > 3) {
				appParamSubst = parts[3];
			}
			
			rowBa = new SimAdminParamRowBA(k, appName, appHttpId, appParam, appParamSubst, this);
			
			rowListBa.add(rowBa);
		}
		
	}


	/**
	 * Both getters rebuild the panel from the current settings before handing it out, so they
	 * discard any unsaved edits.
	 */
	public JPanel getJPanel(String content) {
		updatePanel();
		return this;
	}
	
	
	public ISimAdminPanel getAdminPanel(String content) {
		updatePanel();
		return this;
	}
	
	
	/**
	 * Persists the fixed rows by matching each row's label against the label settings, then
	 * rewrites all entry keys from rowListBa.
	 */
	public void saveData() {
		
		for (SimAdminParamRow r : rowList) {
			if (r.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_DASHBOARD_ENABLE"))) {
				// The enable row is compared against the true label text, so it is stored as "1"
				// or "0" and never as the label itself.
				if (r.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))) {
					AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_ENABLE", "1");
				} else {
					AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_ENABLE", "0");
				}
			}
			if (r.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_URL"))) {
				// Text values are trimmed before saving; resetting the foreground to black marks
				// the field as saved.
				AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_URL", r.getTfWert().getText().trim());
				r.getTfWert().setForeground(Color.black);
			}
			if (r.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_PROXYHOST"))) {
				AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_PROXYHOST", r.getTfWert().getText().trim());
				r.getTfWert().setForeground(Color.black);
			}
			if (r.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_PROXYPORT"))) {
				AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_PROXYPORT", r.getTfWert().getText().trim());
				r.getTfWert().setForeground(Color.black);
			}
			if (r.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_DASHBOARD_KEYCLOAK_SERVER"))) {
				AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_KEYCLOAK_SERVER", r.getTfWert().getText().trim());
				r.getTfWert().setForeground(Color.black);
			}
			if (r.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_USER"))) {
				AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_USER", r.getTfWert().getText().trim());
				r.getTfWert().setForeground(Color.black);
			}
			if (r.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_PASSWORD"))) {
				
				// The password field hands back a char array, which is joined into one string for
				// the settings store.
				char[] pw = r.getTfPasswort().getPassword();
				
				String pwStr = "";
				
				for (char c : pw) {
					pwStr += String.valueOf(c);
				}
				
				AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_PASSWORD", pwStr);
				r.getTfPasswort().setForeground(Color.black);
			}
		}
		
		
		// Alle Einträge löschen
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_");
		
		// Neue Einträge speichern
		for (int i = 0; i < rowListBa.size(); i++) {
			saveRow(i);
		}
		
		// für restoreData merken
		List<String> panelKeys = AppSettings.getSettingsKeysWithPrefix("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_");
		restoreMap.clear();
		
		for (String k : panelKeys) {
			restoreMap.put(k, AppSettings.getSetting(k));
		}
		
	}
	
	
	/**
	 * Writes row i of rowListBa to entry key i, converting the displayed texts back into settings
	 * keys where it can.
	 */
	private void saveRow(int i){
		
		SimAdminParamRowBA thisRow = rowListBa.get(i);
		
		String appName = thisRow.getAppName().getText();
		
		// Übersetzen, falls möglich
		if (AppSettings.getKeyOfSetting(appName) != null && AppSettings.getKeyOfSetting(appName).size() == 1) {
			appName = (String) AppSettings.getKeyOfSetting(appName).get(0);
		}
		
		String appHttpId = thisRow.getAppHttpId().getText();
		String appParam = thisRow.getAppParam().getText();
		String appParamSubst = "";
		
		// The substitution field stores the first matching key that starts with
		// MODUL_ABAS_BUSINESSAPP_PARAM_; with no selection or no such key it stays empty.
		if (thisRow.getAppParamSubst().getSelectedItem() != null) {
			List<String> keyOfSetting = AppSettings.getKeyOfSetting(thisRow.getAppParamSubst().getSelectedItem().toString());
			for (String s : keyOfSetting) {
				if (s.startsWith("MODUL_ABAS_BUSINESSAPP_PARAM_")) {
					appParamSubst = s;
					break;
				}
			}
		}
		
		String value = appName + "#" + appHttpId + "#" + appParam + "#" + appParamSubst;
		
		// Zero padding keeps two digits for rows 0 to 9, e.g. row 3 becomes ENTRY_03 and row 12
		// becomes ENTRY_12.
		if (i < 10) {
			AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_0" + i, value);
		} else {
			AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_" + i, value);
		}
		
		thisRow.getAppName().setForeground(Color.black);
		thisRow.getAppHttpId().setForeground(Color.black);
		thisRow.getAppParam().setForeground(Color.black);
		thisRow.getAppParamSubst().setForeground(Color.black);
		
	}


	public boolean checkDataInconsistency() {
		// immer OK
		return false;
	}


	/**
	 * Only the entry keys are rolled back to the last saveData snapshot; the fixed parameters are
	 * left as they are.
	 */
	public void restoreData() {
		
		// Deleting first removes entries added after the snapshot, which a plain overwrite would
		// leave behind.
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_");
		
		for (String s : restoreMap.keySet()) {
			AppSettings.setSetting(s, restoreMap.get(s));
		}
		
	}
	
	
	// ActionListener
	public void actionPerformed(ActionEvent a) {
		
		// Restore overwrites the entry keys with the eight defaults at once, rebuilds the table
		// from them, and flags the admin dialog as changed.
		if (a.getSource().equals(btRestoreDefault)){
			restoreDefault();
			updatePanel();
			SimViewerAdminDialog.setSomethingChanged();
			return;
		}		
		
		if (a.getSource().equals(cbEnable)){
			
			updateEnabledState();
			
			return;
		}		
		
		// Rows
		for (int i = 0; i < rowListBa.size(); i++) {
			
			// Buttons are matched by equality against each row; any plus button appends a row,
			// while a minus button removes its own row i.
			if (a.getSource().equals(rowListBa.get(i).getBtPlus())) {
				
				addRow();
				
				return;
				
			} else if (a.getSource().equals(rowListBa.get(i).getBtMinus())) {
				
				removeRow(i);
				
				return;
				
			}
			
		}
		
	}
	
	
	/**
	 * Fills in missing values only: URL and server also when empty, proxy, user and password only
	 * when absent, so an empty value saved on purpose is kept. The entry keys are always reset at
	 * the end.
	 */
	public static void initDefaults() {
		
		if (AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_URL") == null || AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_URL").equals("")) {
			AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_URL", "http://localhost:8181/dashboard/no-header/");
		}
		
		if (AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_PROXYHOST") == null) {
			AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_PROXYHOST", "");
		}
		
		if (AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_PROXYPORT") == null) {
			AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_PROXYPORT", "");
		}
		
		if (AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_KEYCLOAK_SERVER") == null || AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_KEYCLOAK_SERVER").equals("")) {
			AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_KEYCLOAK_SERVER", "http://localhost:8087/auth/realms/abas/protocol/openid-connect/token");
		}
		
		if (AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_USER") == null) {
			AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_USER", "");
		}
		
		if (AppSettings.getSetting("V_C_VMODUL_ABAS_DASHBOARD_PASSWORD") == null) {
			AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_PASSWORD", "");
		}
		
		restoreDefault();
		
	}
	
	
	/**
	 * Replaces all entry keys with eight fixed entries ENTRY_00 to ENTRY_07, in the four-field
	 * format that createParamPanels parses.
	 */
	public static void restoreDefault() {
		
		// Alle Einträge löschen
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_");

		AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_00", "MODUL_ABAS_BUSINESSAPP_PRODUCTOVERVIEW#ProductOverview#linkto=native&app=viewer#MODUL_ABAS_BUSINESSAPP_PARAM_ARTIKEL#");
		AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_01", "MODUL_ABAS_BUSINESSAPP_CUSTOMEROVERVIEW#CustomerOverview#linkto=native&app=viewer#MODUL_ABAS_BUSINESSAPP_PARAM_KUNDE#");
		AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_02", "MODUL_ABAS_BUSINESSAPP_PURCHASINGOVERVIEW#PurchaseOverview#linkto=native&app=viewer#MODUL_ABAS_BUSINESSAPP_PARAM_LIEFERANT#");
		AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_03", "MODUL_ABAS_BUSINESSAPP_SUPPLIEROVERVIEW#VendorOverview#linkto=native&app=viewer#MODUL_ABAS_BUSINESSAPP_PARAM_LIEFERANT#");
		AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_04", "MODUL_ABAS_BUSINESSAPP_SALESOVERVIEW#SalesOverview#linkto=native&app=viewer#MODUL_ABAS_BUSINESSAPP_PARAM_KUNDE#");
		AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_05", "MODUL_ABAS_BUSINESSAPP_PRODUCTIONOVERVIEW#ProductionOverview#linkto=native&app=viewer#MODUL_ABAS_BUSINESSAPP_PARAM_ARTIKEL#");
		AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_06", "MODUL_ABAS_BUSINESSAPP_SERVICEOVERVIEW#ServiceOverview#linkto=native&app=viewer#MODUL_ABAS_BUSINESSAPP_PARAM_KUNDE#");
		AppSettings.setSetting("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_07", "MODUL_ABAS_BUSINESSAPP_TASKOVERVIEW#TasksCustomer#linkto=native&app=viewer#MODUL_ABAS_BUSINESSAPP_PARAM_KUNDE#");
		
	}
	
	
	/**
	 * Appends an empty entry at the next free index and rebuilds the table.
	 */
	private void addRow(){
		
		String key = "V_C_VMODUL_ABAS_DASHBOARD_ENTRY_";
		
		// Alle Einträge löschen und aktuelle Eingaben speichern
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_");
		for (int j = 0; j < rowListBa.size(); j++) {
			saveRow(j);
		}
		
		// With rows stored as 00 to n-1, the new key uses n, e.g. eight rows give ENTRY_08.
		int numberOfRows = rowListBa.size();
		
		if (numberOfRows < 10) {
			key += "0" + numberOfRows;
		} else {
			key += numberOfRows;
		}
		
		AppSettings.setSetting(key, "#####");
		
		updatePanel();
		
	}
	
	
	/**
	 * The row is removed from the list before the entries are rewritten, so the remaining rows are
	 * renumbered without a gap. For example, removing row 1 of three stores the former row 2 as
	 * ENTRY_01.
	 */
	private void removeRow(int i){
		
		rowListBa.remove(i);
		
		// Alle Einträge löschen
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VMODUL_ABAS_DASHBOARD_ENTRY_");
		
		// Neue Einträge speichern
		for (int j = 0; j < rowListBa.size(); j++) {
			saveRow(j);
		}
		
		updatePanel();
		
	}
	
	
	/**
	 * Enables the other controls only while the combo box shows the true label; the enable row
	 * itself is skipped so it can always be switched back.
	 */
	private void updateEnabledState(){
		
		boolean visible = false;
		
		// String.valueOf turns a null selection into "null", which never matches the true label,
		// so the controls end up disabled.
		if (String.valueOf(cbEnable.getSelectedItem()).equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))){
			visible = true;
		}
		
		for (SimAdminParamRow r : rowList) {
			
			if (r.getCbValues().equals(cbEnable)){
				continue;
			}
			
			r.setEnabled(visible);
		}
		
		btRestoreDefault.setEnabled(visible);
		
		for (SimAdminParamRowBA r : rowListBa) {
			r.setEnabled(visible);
		}
		

		SimAdminParamRowBA last = null;
		
		// As in updatePanel, only the last entry row may add rows, and only while the panel is
		// enabled.
		for (SimAdminParamRowBA r : rowListBa) {
			last = r;
			r.setEnabled(visible);
			last.getBtPlus().setEnabled(false);
		}
		
		if (last != null){
			last.getBtPlus().setEnabled(visible);
		}
		
		if (scrollPaneSimPanel != null){
			scrollPaneSimPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		}
		
		// Keeps the current choice for createParamPanels, which prefers this temp value over the
		// stored one when the panel is rebuilt.
		if (visible) {
			AppSettings.setSetting("TEMP_ABAS_DASHBOARD_ENABLE", "1");
		} else {
			AppSettings.setSetting("TEMP_ABAS_DASHBOARD_ENABLE", "0");
		}
		
	}

}
