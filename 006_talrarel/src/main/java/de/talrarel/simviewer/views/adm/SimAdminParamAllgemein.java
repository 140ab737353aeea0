/*
 * Builds the general settings page of the admin view as a column of label-and-value rows, each
 * filled from the current application settings: log level, language, data path, delete age, start
 * view and Excel entries. saveData walks the rows and writes each value back to its setting key,
 * picking the key by comparing the row's label text with the translated label settings. If a data
 * writer panel is attached, its rows take part in both checking and saving. The constructor must
 * build the rows before laying them out, since init only places what rowList already holds.
 */
package de.talrarel.simviewer.views.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simviewer.viewer.SimViewerViews;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;

public class SimAdminParamAllgemein extends JPanel implements ISimAdminPanel {
	private	static final long serialVersionUID = -1L;
	/**
	 * Rows in display order; saveData finds each row's target setting by its label text, so two
	 * rows whose labels translate to the same text would both be written to every matching key.
	 */
	private List<SimAdminParamRow> rowList;
	/**
	 * Optional data writer panel; when null, checking and saving skip it entirely.
	 */
	private SimAdminParamDataWriterPanel dwpanel;

	public SimAdminParamAllgemein() {
		rowList = new ArrayList<SimAdminParamRow>();
		dwpanel = null;
		// Rows must exist before init runs, because init only lays out the current contents of
		// rowList.
		createParamPanels();
		init();
	}

	private void init() {
		GridBagConstraints gbc = new GridBagConstraints();

		//Add Components
		setLayout(new GridBagLayout());
		gbc.fill      = GridBagConstraints.BOTH;
		gbc.anchor    = GridBagConstraints.NORTHWEST;
		gbc.insets    = new Insets(2, 2, 2, 2);
		gbc.gridwidth = 1;
		gbc.weightx   = 0.0d;
		gbc.gridheight= 1;
		gbc.weighty   = 0.0d;
		gbc.gridx     = 0;
		int posi = 0;
		// Each row takes one grid row in column 0, in the order createParamPanels added them.
		for(SimAdminParamRow row : rowList) {
			gbc.gridy = posi;
			add(row, gbc);
			posi++;
		}

		//JPanel
		posi++;
		gbc.gridx     = 1;
		gbc.gridy     = posi;
		gbc.weightx   = 1.0d;
		gbc.weighty   = 1.0d;
		gbc.gridheight= GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(new JPanel(), gbc);
	}

	private void createParamPanels() {
		// Clearing first means a repeated call rebuilds the list instead of appending a second set
		// of rows.
		rowList.clear();
		SimAdminParamRow row;
		List<String> data = null;

		//Loglevel
		data = new ArrayList<String>();
		data.add("0");
		data.add("1");
		data.add("2");
		data.add("3");
		data.add("4");
		data.add("5");
		// Offered choices are the levels 0 to 5; the current setting is shown as the row's value.
		String value = AppSettings.getSetting("V_C_VIEWER_BASIC_LOGLEVEL");
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_LOGLEVEL"), value, data);
		rowList.add(row);

		//Sprache
		data = new ArrayList<String>();
		// listFiles returns null when the resources directory is missing or unreadable, which the
		// loop below turns into an empty array, leaving the language list empty.
		File[] resFiles = (new File(System.getProperty("user.dir") + System.getProperty("file.separator") + "resources")).listFiles();
		for (File resFile : (resFiles != null ? resFiles : new File[0])) {
			// The text after "resources" minus its leading separator is the file name, e.g.
			// "/texts_de.properties" becomes "texts_de.properties".
			String[] split  = resFile.getAbsolutePath().split("resources");
			String  lang    = split[1].substring(1, split[1].length());
			if(lang.length() > 0) {
				if(!lang.startsWith("pattern")) {
					// Only names with exactly one dot count; the part before it is split on
					// underscores, e.g. "texts_de" gives "de" and "texts_de_CH" gives "de_CH";
					// other counts are ignored and duplicates are added once.
					String[] split2 = lang.split("\\.");
					if(split2.length == 2) {
						String[] split3 = split2[0].split("_");
						if(split3.length == 2) {
							if(!data.contains(split3[1])) {
								data.add(split3[1]);
							}
						} else if(split3.length == 3) {
							if(!data.contains(split3[1] +"_"+ split3[2])) {
								data.add(split3[1] +"_"+  split3[2]);
							}
						}
					}
				}
			}
		}
		// The current value is the profile's locator value, not a setting key.
		String lang = AppSettings.getProfile("V").getLocatorValue();
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_LANGUAGE"), lang, data);
		rowList.add(row);

		//Datapath
		String path = AppSettings.getSetting("V_C_VMODUL_DATAPATH");
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_DATAPATH"), path, null);
		// Disabled, so the data path is shown but cannot be edited here.
		row.setEnabled(false);
		rowList.add(row);

		//Loeschen alte Dateien
		String delete = AppSettings.getSetting("V_C_VMODUL_BASIC_DELETE_OLDER_THAN");
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_DELETE"), delete, null);
		rowList.add(row);

		//Initview
		data = new ArrayList<String>();
		// Only views whose entry in the view map is visible are offered, each under its button
		// tooltip text from the "V_BT_<NAME>_TT" key.
		for(ISimView view : SimViewerViews.getSortedViewList()) {
			if(SimViewerViews.getViewMap().get(view.getViewName()).isVisible()) {
				data.add(AppSettings.getSetting("V_BT_" + view.getViewName().toUpperCase(Locale.ENGLISH) + "_TT"));
			}
		}
		// The stored start view is a lowercase view name; upper-casing it builds the same tooltip
		// key, so the shown value matches one of the choices.
		value = AppSettings.getSetting("V_BT_" + AppSettings.getSetting("V_C_VMODUL_STARTVIEW").toUpperCase(Locale.ENGLISH) + "_TT");
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_INITVIEW"), value, data);
		rowList.add(row);

		//Excel
		try{
			// The Excel setting is stored per host name; if the host lookup throws, the row is
			// left out.
			String varkey = "V_C_VMODUL_EXCEL_" + InetAddress.getLocalHost().getHostName();
			String excel  = AppSettings.getSetting(varkey);
			row           = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_EXCEL"), excel, null);
			rowList.add(row);
		} catch (Exception ex) {}


		//ExcelDatapath
		try{
			String excel_datapath = AppSettings.getSetting("V_C_VMODUL_EXCEL_DATAPATH");
			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_EXCEL_DATAPATH"), excel_datapath, null);
			rowList.add(row);
		} catch (Exception ex) {}
	}

	@Override
	public void saveData() {
		for(SimAdminParamRow row : rowList) {

			//Log-Level
			if(row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_LOGLEVEL"))) {
				AppSettings.setSetting("V_C_VIEWER_BASIC_LOGLEVEL", row.getTfWert().getText());
			}

			//Sprache
			if(row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_LANGUAGE"))) {
				AppSettings.getProfile("V").setLocatorValue(row.getTfWert().getText());
			}

			//User-Type
			if(row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_USERTYPE"))) {
				// Choosing the host label sets customer, group and user to the local host name;
				// any other value uses the login name from the user.name property.
				if(row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_USERTYPE_HOST"))) {
					try{
						AppSettings.getProfile("V").setCustomerValue(InetAddress.getLocalHost().getHostName());
						AppSettings.getProfile("V").setGroupValue(InetAddress.getLocalHost().getHostName());
						AppSettings.getProfile("V").setUserValue(InetAddress.getLocalHost().getHostName());
						AppSettings.getProfile("V").setInitUserType("HOST");
					} catch(Exception ex) {}
				} else {
					AppSettings.getProfile("V").setCustomerValue(System.getProperty("user.name"));
					AppSettings.getProfile("V").setGroupValue(System.getProperty("user.name"));
					AppSettings.getProfile("V").setUserValue(System.getProperty("user.name"));
					AppSettings.getProfile("V").setInitUserType("USER");
				}
			}

			//Datenpfad
			if(row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_DATAPATH"))) {
				AppSettings.setSetting("V_C_VMODUL_DATAPATH", row.getTfWert().getText());
			}

			//Loeschen alte Dateien
			if(row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_DELETE"))) {
				AppSettings.setSetting("V_C_VMODUL_BASIC_DELETE_OLDER_THAN", row.getTfWert().getText());
			}

			//InitView
			if(row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_INITVIEW"))) {
				// The chosen tooltip text is mapped back to its setting keys; the last key shaped
				// "V_BT_..._TT" wins, e.g. "V_BT_CHART_TT" is cut at 5 and length minus 3 to
				// "CHART", stored as "chart".
				List<String> values = AppSettings.getKeyOfSetting(row.getTfWert().getText());
				String key = "";
				for(String value : values) {
					if(value.startsWith("V_BT_") && value.endsWith("_TT")) {
						key = value;
					}
				}
				// If no tooltip key matches, the start view setting is left unchanged.
				if(!key.equals("")) {
					AppSettings.setSetting("V_C_VMODUL_STARTVIEW", key.substring(5,(key.length()-3)).toLowerCase(Locale.ENGLISH));
				}
			}

			//Excel
			if(row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_EXCEL"))) {
				try{
					String varkey = "V_C_VMODUL_EXCEL_" + InetAddress.getLocalHost().getHostName();
					AppSettings.setSetting(varkey, row.getTfWert().getText());
				} catch(Exception ex) { ex.printStackTrace();}
			}

			//Excel Datapath
			if(row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_EXCEL_DATAPATH"))) {
				try{
					AppSettings.setSetting("V_C_VMODUL_EXCEL_DATAPATH", row.getTfWert().getText());
				} catch(Exception ex) { ex.printStackTrace();}
			}

			//Farbe zurücksetzen
			row.getTfWert().setForeground(Color.black);
		}
		// Writer rows that fail their own check are skipped silently inside their saveData, so
		// callers should run checkDataInconsistency first.
		if(dwpanel != null) {
			for(SimAdminParamDataWriterObject object : dwpanel.getCommandMap().values()) {
				object.saveData();
			}
		}
	}

	@Override
	public boolean checkDataInconsistency() {
		// Stops at the first inconsistent writer row, so only that row shows its error dialog.
		if(dwpanel != null) {
			for(SimAdminParamDataWriterObject object : dwpanel.getCommandMap().values()) {
				if(object.checkForInkonnsistency()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void restoreData() {
	}
}
