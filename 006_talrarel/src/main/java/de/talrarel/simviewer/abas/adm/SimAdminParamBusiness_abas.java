/*
 * Shows the business-app connection settings and a list of app entries held in AppSettings as a
 * Swing admin panel. Each rebuild (updatePanel through createParamPanels) reads every value from
 * AppSettings, writing defaults when the URL or all entry keys are missing. It then lays out the
 * fixed rows, a header with the restore button, and one SimAdminParamRowBA per entry. Entry edits
 * reach AppSettings only through saveData, saveRow, addRow or removeRow, which delete every entry
 * key and rewrite the rows under contiguous two-digit indexes. The enable combo switches the other
 * rows and the restore button, and its choice is kept in TEMP_ABAS_BUSINESSAPP_ENABLE so rebuilds
 * keep it; restoreMap holds the entries from the last saveData for restoreData.
 */
package de.talrarel.simviewer.abas.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simmodul.basics.gui.SimComboBox;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimJPanel;
import de.talrarel.simviewer.viewer.SimViewerSettings;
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

/**
 * Adminviewer Konfiguration fuer die Business Applications
 */
public class SimAdminParamBusiness_abas extends JPanel implements ISimJPanel, ISimAdminPanel, ActionListener {

	/**
	 * Class: admin panel for the business app settings. It holds fixed parameter rows (enable,
	 * URL, proxy, user, password and, outside TalrarelPP, DMS) plus a growable table of entries
	 * stored under the keys V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_00, _01 and so on.
	 */
	private static final long serialVersionUID = -1;

	/** Tabelle mit den normalen Parametern*/
	private List<SimAdminParamRow> rowList = new ArrayList<>(); 

	/** Tabelle mit den Sonderparametern */
	private List<SimAdminParamRowBA> rowListBa = new ArrayList<>();
	
	/** Map fuer das wiederherstellen */
	private Map<String, String> restoreMap = new HashMap<>();

	/** ScrollPane fuer die horizontale Scrollbalken Steuerung  */
	private JScrollPane scrollPaneSimPanel = null;


	/**
	 * Pressing it rewrites the eight default entries. It sits inside the header panel, which is
	 * built once, so the same button instance is reused across rebuilds.
	 */
	private JButton btRestoreDefault = new JButton(AppSettings.getSetting("V_ADMIN_BT_RESTORE_DEFAULT"));

	/** Ueberschriftszeile fuer die Tabelle */
	private JPanel tableHeaderPanel = null;

	/** Enable Combobox */
	private SimComboBox cbEnable = null;
	
	
	/**
	 * Konstruktor
	 * 
	 */
	public SimAdminParamBusiness_abas(JScrollPane scrollPaneSimPanel) {
		// May be null; updateEnabledState checks for null before changing the scrollbar policy.
		this.scrollPaneSimPanel = scrollPaneSimPanel;
		btRestoreDefault.addActionListener(this);
		// A choice left from an earlier dialog must not override the stored setting.
		AppSettings.deleteSetting("TEMP_ABAS_BUSINESSAPP_ENABLE");
		
		// The order matters: updatePanel creates cbEnable, which saveData and updateEnabledState
		// read without a null check.
		updatePanel();
		
		// Writes the just-loaded values back and fills restoreMap, so a later restoreData returns
		// the entries as they were when the panel opened.
		saveData();
		
		updateEnabledState();
	}
	
	

	/**
	 * Aktualisiert das Panel 
	 */
	private void updatePanel() {
		// erst einmal alles los werden
		removeAll();

		// elemete anlegen bzw aktualisieren
		createParamPanels();

		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());

		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.gridheight = 1;
		gbc.weighty = 0;
		gbc.gridx = 0;

		// temp var
		int i = 0;

		// parameter hinzufuegen
		for (SimAdminParamRow tempSimRow : rowList) {
			// Each fixed row takes the next grid row in column 0. With seven fixed rows (DMS
			// included) the header lands at gridy 7 and the first entry at gridy 8.
			gbc.gridy = i;
			i++;

			add(tempSimRow, gbc);
		}
		
		// Ueberschrift fuer die BA Tabelle hinzufuegen
		gbc.gridy = i;
		i++;
	    add(getTableHeaderPanel(), gbc);
	    
	    
	    // jetzt die BA Zeilen hinzufuegen
	    SimAdminParamRowBA temp = null;
	    // Every entry row loses its plus button here. After the loop temp holds the last element,
	    // so only that row gets it back. With no entries temp stays null and no plus button is
	    // enabled.
	    for (Iterator<SimAdminParamRowBA> iterator = rowListBa.iterator(); iterator.hasNext();) {
			temp = iterator.next();
			
			// an alle mus der Plus Button deaktiviert werden
			temp.getBtPlus().setEnabled(false);
			
			gbc.gridy = i;
			i++;
			add(temp, gbc);
	    
		}	    
	    
	    // an das letzte kommt dann der Plus Button
	    if (temp != null) {
	    	// New rows can therefore only be requested from the last row, matching addRow, which
	    	// always appends at index rowListBa.size().
	    	temp.getBtPlus().setEnabled(true);
	    }
	    
		// nun muessen wir das Panel noch auffuellen, damit die geringe Hoehe
		// der Elemente nicht zu falschen Anzeigen fuehrt
			gbc.gridx = 1;
			// The filler sits in column 1 below the last row and takes all spare width and height
			// (weight 1), which keeps the rows packed at the top left instead of spread over the
			// panel.
			gbc.gridy = i;
			gbc.weightx = 1;
			gbc.weighty = 1;
			// Filler ganz rechts
			gbc.gridheight = GridBagConstraints.REMAINDER;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			add(new JPanel(), gbc);			
	}

	/**
	 * Gibt den HeaderPanel zurueck
	 * 
	 * @return HeaderPanel
	 */
	private JPanel getTableHeaderPanel() {
		// Built only once. Later rebuilds re-add the same instance after removeAll, so the restore
		// button inside it is never duplicated.
		if(tableHeaderPanel == null) {
			tableHeaderPanel = new JPanel();
			GridBagConstraints gbc = new GridBagConstraints();
			GridBagLayout gridbag = new GridBagLayout();
			tableHeaderPanel.setLayout(gridbag);			
			
			gbc.fill = GridBagConstraints.BOTH;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.insets = new Insets(20, 2, 2, 2);
			gbc.weightx = 0;
			gbc.gridheight = 1;
			gbc.weighty = 0;
			gbc.gridx = 0;
			gbc.gridy = 0;
			// The button panel spans the four label columns below it.
			gbc.gridwidth = 4;

			tableHeaderPanel.add(getButtonPanel(), gbc);
			
			gbc.insets = new Insets(5, 2, 2, 2);
			gbc.gridwidth = 1;
			gbc.gridy = 1;
			
			JLabel jlabel_0 = new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_APPS_NAME"));
			JLabel jlabel_1 = new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_APPS_APP"));
			JLabel jlabel_2 = new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_APPS_PARAM"));
			JLabel jlabel_3 = new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_APPS_CONTEXT"));

			jlabel_0.setFont(jlabel_0.getFont().deriveFont(Font.BOLD));
			jlabel_1.setFont(jlabel_1.getFont().deriveFont(Font.BOLD));
			jlabel_2.setFont(jlabel_2.getFont().deriveFont(Font.BOLD));
			jlabel_3.setFont(jlabel_3.getFont().deriveFont(Font.BOLD));
			// Every label takes its height from jlabel_0's preferred height. Only the widths 120,
			// 180, 380 and 100 differ, each passed through SimLayoutManager.getHalfScaledSize.
			jlabel_0.setPreferredSize(SimLayoutManager.getHalfScaledSize(120, (int) jlabel_0.getPreferredSize().getHeight()));
			jlabel_1.setPreferredSize(SimLayoutManager.getHalfScaledSize(180, (int) jlabel_0.getPreferredSize().getHeight()));
			jlabel_2.setPreferredSize(SimLayoutManager.getHalfScaledSize(380, (int) jlabel_0.getPreferredSize().getHeight()));
			jlabel_3.setPreferredSize(SimLayoutManager.getHalfScaledSize(100, (int) jlabel_0.getPreferredSize().getHeight()));
			

			tableHeaderPanel.add(jlabel_0, gbc);
			
			gbc.gridx = 1;
			tableHeaderPanel.add(jlabel_1, gbc);
			
			gbc.gridx = 2;
			tableHeaderPanel.add(jlabel_2, gbc);
			
			gbc.gridx = 3;
			tableHeaderPanel.add(jlabel_3, gbc);
			
			// The weighted empty panel in column 4 takes the remaining width, so the four labels
			// keep their set widths at the left.
			gbc.gridx = 4;
			gbc.weightx = 1;
			tableHeaderPanel.add(new JPanel(), gbc);
			
			// Only the top edge gets a one-pixel gray line, dividing the entry table from the
			// fixed rows above.
			tableHeaderPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
		}
		return tableHeaderPanel;
	}

	/**
	 * Gibt das Panel mit dem Restore Button zurueck
	 * 
	 * @return ButtonPanel
	 */
	private JPanel getButtonPanel() {
		JPanel buttonPanel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		GridBagLayout gridbag = new GridBagLayout();
		buttonPanel.setLayout(gridbag);			
		
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.gridheight = 1;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		buttonPanel.add(btRestoreDefault, gbc);

		gbc.gridx = 1;
		gbc.weightx = 1;
		// The spare width goes to an empty panel, so the button keeps its preferred width.
		buttonPanel.add(new JPanel(), gbc);

		return buttonPanel;
	}
	

	/**
	 * Erzeugt die Rows mit den Parametern
	 */
	private void createParamPanels(){
		// Both lists are refilled from AppSettings on every call, so any edit not yet written by
		// saveData or saveRow is dropped by a rebuild.
		rowList.clear();
		
		// falls keine Properties da sind, dann anlegen
		if (AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_URL") == null) {
			// A missing URL setting triggers initDefaults, which writes every fixed setting and
			// the eight default entries.
			initDefaults();
		}

		// Verschiedene temporaere Variablen
		SimAdminParamRow temp = null;
		String value;

		// combobox fuer true / false
		List<String> items = new ArrayList<>();
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		String boolValue = "";
		
		// enable
		String enableFlag = AppSettings.getSetting("TEMP_ABAS_BUSINESSAPP_ENABLE");
		// The temporary flag wins over the stored one, so a rebuild keeps the combo's current
		// choice. Only the string "1" shows true; any other value or null shows false.
		if (enableFlag == null) {
			enableFlag = AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENABLE");
		}
		if ("1".equals(enableFlag)) {
			boolValue = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		} else {
			boolValue = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}

		temp = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_ENABLE"), boolValue, items);
		
		// cbEnable is replaced on every rebuild. The new combo gets this panel as listener, so
		// actionPerformed can tell it apart from the entry row buttons.
		cbEnable = temp.getCbValues();
		cbEnable.addActionListener(this);
		rowList.add(temp);
		
		// baseurl
		value = AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_URL");
		temp = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_URL"), value, null);
		rowList.add(temp);
		
		// proxyhost
		value = AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_PROXYHOST");
		temp = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_PROXYHOST"), value, null);
		rowList.add(temp);
		
		// proxyport
		value = AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_PROXYPORT");
		temp = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_PROXYPORT"), value, null);
		rowList.add(temp);
		
		// user
		value = AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_USER");
		temp = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_USER"), value, null);
		rowList.add(temp);
		
		// password
		value = AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_PASSWORD");
		// saveData reads this row through getTfPasswort rather than getTfWert; the extra true
		// argument is the only difference in how it is built.
		temp = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_PASSWORD"), value, null, true);
		rowList.add(temp);
		
		// DMS URL nicht bei TalrarelPP
		if(!SimViewerSettings.isTalrarelPP()){
			value = AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_DMS");
			temp = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_DMS"), value, null);
			rowList.add(temp);
		}
		
		
		// BA Eintraege
		rowListBa.clear();
		
		// No entry keys at all, null or empty, reloads the defaults. This also means removing the
		// last row brings the default entries back on the next rebuild.
		if (AppSettings.getSettingsKeysWithPrefix("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_") == null || AppSettings.getSettingsKeysWithPrefix("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_").size() == 0) {
			restoreDefault();
		}
		
		List<String> listKeys = AppSettings.getSettingsKeysWithPrefix("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_");
		// Keys sort as strings, which follows index order because indexes below 10 are padded with
		// a zero: _02 sorts before _10.
		Collections.sort(listKeys);
		
		// BA 
		SimAdminParamRowBA tempBa = null;
		for (String string : listKeys) {
			// Eintrag: Name#App#Parameter#Kontext
			String loesungsWert = AppSettings.getSetting(string);
			// String.split drops trailing empty fields, so a fresh "#####" entry yields no fields
			// and default entry 07 yields three. The length checks below turn each missing field
			// into an empty string.
			String[] loesung = loesungsWert.split("#");

			
			String appName = "";
			if (loesung.length > 0) {
				appName = loesung[0];
			}
			
			String appHttpId = "";
			if (loesung.length > 1) {
				appHttpId = loesung[1];
			}
			
			String appParam = "";
			if (loesung.length > 2) {
				appParam = loesung[2];
			}
			
			String appParamRes = "";
			if (loesung.length > 3) {
				appParamRes = loesung[3];
			}
			
			// The row gets its settings key and this panel; actionPerformed later compares event
			// sources against each row's plus and minus buttons.
			tempBa = new SimAdminParamRowBA(string, appName, appHttpId, appParam, appParamRes, this);
			rowListBa.add(tempBa);
		}	
	}



	/**
	 * Ignores position and rebuilds from AppSettings each time the panel is fetched, discarding
	 * unsaved edits.
	 */
	@Override
	public JPanel getJPanel(String position) {
		updatePanel();

		return this;
	}

	/**
	 * Same rebuild as getJPanel, returned as ISimAdminPanel.
	 */
	public ISimAdminPanel getAdminPanel(String position) {
		updatePanel();

		return this;
	}

	@Override
	public void saveData() {
		// alle Parameter abgehen
		for (SimAdminParamRow tempRow : rowList) {
			// Rows are matched by their label text against the localized label settings, so those
			// labels must all differ. The enable value comes from cbEnable and is stored as "1" or
			// "0".
			if (tempRow.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_ENABLE"))) {
				if(String.valueOf(cbEnable.getSelectedItem()).equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))){
					AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENABLE", "1");
				}else{
					AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENABLE", "0");
				}
			}
			
			if (tempRow.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_URL"))) {
				// Text values are stored trimmed, so " 8080 " becomes "8080"; the foreground goes
				// back to black after each write.
				AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_URL", tempRow.getTfWert().getText().trim());
				tempRow.getTfWert().setForeground(Color.black);
			}
			
			if (tempRow.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_PROXYHOST"))) {
				AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_PROXYHOST", tempRow.getTfWert().getText().trim());
				tempRow.getTfWert().setForeground(Color.black);
			}
			
			if (tempRow.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_PROXYPORT"))) {
				AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_PROXYPORT", tempRow.getTfWert().getText().trim());
				tempRow.getTfWert().setForeground(Color.black);
			}
			
			if (tempRow.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_USER"))) {
				AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_USER", tempRow.getTfWert().getText().trim());
				tempRow.getTfWert().setForeground(Color.black);
			}
			
			if (tempRow.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_PASSWORD"))) {
				String password = "";
				
				// ready password
				for (char character : tempRow.getTfPasswort().getPassword()) {
					password += String.valueOf(character);
				}
				
				AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_PASSWORD", password);
				tempRow.getTfPasswort().setForeground(Color.black);
			}
			
			if (tempRow.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_DMS"))) {
				AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_DMS", tempRow.getTfWert().getText().trim());
				tempRow.getTfWert().setForeground(Color.black);
			}
		}	
		
		// alle BAs loeschen und dann neu anlegen
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_");
		
		// BA Eintraege neu anlegen 
		for (int i = 0; i < rowListBa.size(); i++) {
			saveRow(i);
		}

		// damit wir die Eintraege wiederherstellen koennen - wir sichern die Eintraege 
		List<String> listKeys = AppSettings.getSettingsKeysWithPrefix("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_");
		// restoreMap mirrors exactly the entries just written, so restoreData can only go back as
		// far as the last saveData.
		restoreMap.clear();
		for (String string : listKeys) {
			restoreMap.put(string, AppSettings.getSetting(string));
		}
		
	}
	
	/**
	 * Speichert die Daten aus den RowBAs
	 * 
	 * @param index Index der Row in der RowListBA
	 */
	private void saveRow(int index) {
		// Index must be valid in rowListBa; it also decides the storage key written below.
		SimAdminParamRowBA row = rowListBa.get(index);

		String appName = row.getAppName().getText();
		
		// The name field shows display text. When exactly one settings key has that text as its
		// value, the key is stored instead, matching how the defaults hold label keys. With zero
		// or several matches the typed text is stored as is.
		if (AppSettings.getKeyOfSetting(appName) != null && AppSettings.getKeyOfSetting(appName).size() == 1) {
			appName = (String) AppSettings.getKeyOfSetting(appName).get(0);
		}	
		
		String appHttpId = row.getAppHttpId().getText();
		String appParam = row.getAppParam().getText();
		String appParamRes =  "";
		
		
		// The context is stored as the first key with prefix MODUL_ABAS_BUSINESSAPP_PARAM_ whose
		// value equals the selected text. With no selection or no such key it stays empty.
		if (row.getAppParamSubst().getSelectedItem() != null) {
			List<String> keyList = AppSettings.getKeyOfSetting(row.getAppParamSubst().getSelectedItem().toString());
			
			for (String string : keyList) {
				if (string.startsWith("MODUL_ABAS_BUSINESSAPP_PARAM_")) {
					appParamRes = string;
					break;
				}
			}
		}
			
		// Loesungswort zusammenbauen
		String loesung = appName + "#" + appHttpId + "#" + appParam + "#" + appParamRes;
	
		// Abspeichern	
		if (index < 10) {
			// The stored value is name#app#param#context. Index 7 gives key ..._ENTRY_07, and
			// index 12 gives ..._ENTRY_12.
			AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_" + "0" + index, loesung);
		} else {
			AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_" + index, loesung);
		}
		
		
		row.getAppName().setForeground(Color.black);
		row.getAppHttpId().setForeground(Color.black);
		row.getAppParam().setForeground(Color.black);
		row.getAppParamSubst().setForeground(Color.black);
	}
	
	@Override
	public boolean checkDataInconsistency() {
		//TODO Konsistenz muss noch gecheckt werden
		
		return false;
	}

	/**
	 * Only entry keys are restored; fixed parameters written by saveData keep their current
	 * values. restoreMap is filled in the constructor, so it holds at least the entries present
	 * when the panel opened.
	 */
	@Override
	public void restoreData() {
		// Erst einmal alles loeschen 
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_");
	
		for (String key : restoreMap.keySet()) {
			AppSettings.setSetting(key, restoreMap.get(key));
		}
	}
	
	/**
	 * Overwrites every fixed setting, setting proxy, user and password to empty strings, then the
	 * entries. Within this class it runs only when createParamPanels finds the URL setting
	 * missing.
	 */
	public static void initDefaults() {
		AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_URL", "http://localhost:9280/erprest-2"); 
		AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_PROXYHOST", ""); 
		AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_PROXYPORT", ""); 
		AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_USER", ""); 
		AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_PASSWORD", ""); 
		AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_DMS", "http://localhost:9280/erprest-2/aba/abas/erp/Documents/?abaLayout=abaMinimal&cause=");
		
		// standard BA Eintraege
		restoreDefault();		
	}
	
	/**
	 * Alle Standard BA laden
	 */
	public static void restoreDefault() {
		// Erst einmal alles loeschen 
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_");
		
		// BA Eintraege neu anlegen 
		AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_" + "00", "MODUL_ABAS_BUSINESSAPP_PRODUCTOVERVIEW#aba/abas/erp/ProductOverview#abaLayout=abaNavbar&abaNavbar=demoNav&abaSidebar=productSide&product=#MODUL_ABAS_BUSINESSAPP_PARAM_ARTIKEL#");
		// Defaults use indexes 00 to 07 with the same zero padding as saveRow, so a later save
		// keeps their order. Their first and last fields are settings keys, the form saveRow tries
		// to store.
		AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_" + "01", "MODUL_ABAS_BUSINESSAPP_CUSTOMEROVERVIEW#aba/abas/erp/CustomerOverview#abaLayout=abaNavbar&abaNavbar=demoNav&abaSidebar=crmSide&customer=#MODUL_ABAS_BUSINESSAPP_PARAM_KUNDE#");
		AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_" + "02", "MODUL_ABAS_BUSINESSAPP_PURCHASINGOVERVIEW#aba/abas/erp/PurchaseOverview#abaLayout=abaNavbar&abaNavbar=demoNav&vendor=#MODUL_ABAS_BUSINESSAPP_PARAM_LIEFERANT#");
		AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_" + "03", "MODUL_ABAS_BUSINESSAPP_SUPPLIEROVERVIEW#aba/abas/erp/VendorOverview#abaLayout=abaNavbar&abaNavbar=demoNav&abaSidebar=srmSide&vendor=#MODUL_ABAS_BUSINESSAPP_PARAM_LIEFERANT#");
		AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_" + "04", "MODUL_ABAS_BUSINESSAPP_SALESOVERVIEW#aba/abas/erp/SalesOverview#abaLayout=abaNavbar&abaNavbar=demoNav&customer=#MODUL_ABAS_BUSINESSAPP_PARAM_KUNDE#");
		AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_" + "05", "MODUL_ABAS_BUSINESSAPP_PRODUCTIONOVERVIEW#aba/abas/erp/ProductionOverview#abaLayout=abaNavbar&abaNavbar=demoNav&product=#MODUL_ABAS_BUSINESSAPP_PARAM_ARTIKEL#");
		AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_" + "06", "MODUL_ABAS_BUSINESSAPP_SERVICEOVERVIEW#aba/abas/erp/ServiceOverview#abaLayout=abaNavbar&abaNavbar=demoNav&cause=#MODUL_ABAS_BUSINESSAPP_PARAM_KUNDE#");
		// Entry 07 has an empty context field, so after parsing its context is an empty string.
		AppSettings.setSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_" + "07", "MODUL_ABAS_BUSINESSAPP_TASKOVERVIEW#aba/abas/erp/TaskOverview#abaLayout=abaNavbar&abaNavbar=demoNav##");
	}

	
	/**
	 * Dispatches on the event source. The restore button resets the entries in AppSettings at
	 * once, rebuilds and flags the dialog as changed. The enable combo only re-runs
	 * updateEnabledState. Any other source is looked up among the entry rows' plus and minus
	 * buttons.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getSource().equals(btRestoreDefault)) {
			restoreDefault();
			updatePanel();
			SimViewerAdminDialog.setSomethingChanged();
		} else if (event.getSource().equals(cbEnable)){
			updateEnabledState();
		}
		else{
			// nachschauen, in welcher Zeile der Button gedrueckt wurde
			for (int i = 0; i < rowListBa.size(); i++) {
				if (event.getSource().equals(rowListBa.get(i).getBtPlus())) {
					addRow();
				}else if(event.getSource().equals(rowListBa.get(i).getBtMinus())){
					removeRow(i);
				}
			}			
		}

		// Rebuilds swap child components; repaint redraws the panel afterwards.
		repaint();
	}
	
	/**
	 * Hinzufuegen einer neuen BA Zeile
	 */	
	private void addRow() {
		String key = "V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_";
		String finalKey;

		// alle BAs loeschen und mit den aktuellen Eingaben neu anlegen
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_");
		// Saving the current rows first keeps edits made in the table, because updatePanel reads
		// rows back only from AppSettings.
		for (int i = 0; i < rowListBa.size(); i++) {
			saveRow(i);
		}

		// The new entry goes after the rows just saved. With eight rows the index is 8 and the key
		// is ..._ENTRY_08.
		int index = rowListBa.size();
		
		if (index < 10) {
			finalKey = key + "0" + index;
		} else {
			finalKey = key + index;
		}
		
		// A value made only of separators parses to a row with every field empty.
		AppSettings.setSetting(finalKey, "#####");
		
		// The rebuild reads the new entry back from AppSettings, so the row appears only through
		// the settings.
		updatePanel();
	}
	
	/**
	 * Entfernen einer Row
	 * @param index Index der Row in der RowListBA
	 */	
	private void removeRow(int index) {
		// Removing from the list first lets the rewrite below renumber what is left. Removing
		// index 2 of five rows saves the rest as _00 to _03.
		rowListBa.remove(index);
		
		// alle BAs loeschen und dann neu anlegen
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_");
		
		// BA Eintraege neu anlegen 
		for (int i = 0; i < rowListBa.size(); i++) {
			saveRow(i);
		}		
		
		// If that was the last row, the rebuild finds no entry keys and reloads the defaults.
		updatePanel();
	}

	
	/**
	 * Deaktiviert alle Zeilen, wenn die Checkbox nicht aktiv ist
	 */
	private void updateEnabledState(){
		boolean enabled = false;

		// The combo is compared by its localized text; anything other than the true label counts
		// as disabled.
		if (String.valueOf(cbEnable.getSelectedItem()).equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))) {
			enabled = true;
		}else{
			enabled = false;
		}
		
		// Parameter setzen
		for(SimAdminParamRow row : rowList){
			// The enable row is skipped so the user can still switch it back on.
			if(row.getCbValues().equals(cbEnable)){
				continue;
			}
			
			row.setEnabled(enabled);
		}

		// Restore Button
		btRestoreDefault.setEnabled(enabled);		
		
		// BA Zeilen aktivieren bzw. deaktivieren
		for(SimAdminParamRowBA rowBA : rowListBa){
			rowBA.setEnabled(enabled);
		}
		
		// Plus Button
		SimAdminParamRowBA temp = null;
		for (Iterator<SimAdminParamRowBA> iterator = rowListBa.iterator(); iterator.hasNext();) {
			temp = iterator.next();
			
			temp.setEnabled(enabled);
			
			// an alle mus der Plus Button deaktiviert werden
			temp.getBtPlus().setEnabled(false);
	    
		}	    
	    
	    // an das letzte kommt dann der Plus Button
	    if (temp != null) {
	    	// Only the last row's plus button follows the enabled state; the others stay off
	    	// either way.
	    	temp.getBtPlus().setEnabled(enabled);
	    }
	    
		// keinen horizontalen Scrollbalken anzeigen
		if(scrollPaneSimPanel != null){
			// Horizontal scrolling is turned off on the surrounding scroll pane on every call.
			scrollPaneSimPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		}
		
		if(enabled){
			// The choice goes to a temporary setting rather than the stored flag. Rebuilds show
			// it, while the stored flag changes only in saveData.
			AppSettings.setSetting("TEMP_ABAS_BUSINESSAPP_ENABLE", "1");
		}else{
			AppSettings.setSetting("TEMP_ABAS_BUSINESSAPP_ENABLE", "0");
		}
		
	}
}
