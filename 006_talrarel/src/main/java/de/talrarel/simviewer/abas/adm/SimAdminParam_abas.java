/*
 * Shows the ABAS module and viewer settings from AppSettings as an editable column of label/value
 * rows and writes the edited values back. createParamPanels reads each setting and builds one
 * SimAdminParamRow per setting into rowList, turning stored "0"/"1" flags into the localized
 * true/false labels. init lays those rows out, and getJPanel or getAdminPanel call it before
 * handing out this panel. saveData walks the same rowList and finds each row's setting by
 * comparing its label text with the localized label strings, so it writes nothing unless init has
 * run first.
 */
package de.talrarel.simviewer.abas.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.interfaces.ISimJPanel;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

@SimClassNameAlias("SimAdminParam_abas")
public class SimAdminParam_abas extends JPanel implements ISimJPanel, ISimAdminPanel {

	private static final long serialVersionUID = -1L;
	/**
	 * Rows in display order; filled by createParamPanels, laid out by init and read back by
	 * saveData, so the list index equals the grid row.
	 */
	private List<SimAdminParamRow> rowList = new ArrayList<SimAdminParamRow>();
	
	/**
	 * Rebuilds the row list, then places each row in column 0 on its own grid row, followed by an
	 * empty filler panel.
	 */
	private void init(){
		
		// Must run before the loop below, which only adds what is in rowList at this point.
		createParamPanels();
		
		GridBagConstraints gbc = new GridBagConstraints();

		setLayout(new GridBagLayout());
		
		// Rows get zero weight, so they keep their preferred size and take no extra space.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2,2,2,2);
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.gridheight = 1;
		gbc.weighty = 0;
		gbc.gridx = 0;
		
		int i=0;
		// With the 15 rows built here, rows occupy gridy 0 to 14 and i ends at 15.
		for (SimAdminParamRow par : rowList){
			gbc.gridy = i;
			add(par, gbc);
			i++;
		}
		
	    // The filler sits one column right and one row below the last row with weight 1 in both
	    // directions and gridwidth/gridheight 0 (REMAINDER), so it absorbs all spare space and the
	    // rows stay packed in the top-left corner.
	    gbc.gridx = 1;
        gbc.gridy = i;
        gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridheight = 0;
		gbc.gridwidth = 0;

		JPanel disjp = new JPanel();
        add(disjp, gbc);
		
	}
	
	/**
	 * Each row gets a localized label, the value to show and an optional choice list; reading goes
	 * through AppSettings on every call, so a rebuild reflects the current settings.
	 */
	private void createParamPanels(){
		
		// Cleared first so a second call does not append a second copy of every row to the list.
		rowList.clear();
		
		// Items is null for free-text values and a two-entry list (true label, then false label)
		// for flag values.
		List<String> items = null;

		//Mandant
		items = null;
		String value = AppSettings.getSetting("V_C_VMODUL_ABAS_MANDANT");
		SimAdminParamRow row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_MANDANT"), value, items);
		rowList.add(row);
		
		//Infosystemname
		items = null;
		String value2 = AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_NAME");
		SimAdminParamRow row2 = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_INFOSYSTEM_NAME"), value2, items);
		rowList.add(row2);
		
		//Infosystem param ppid
		items = new ArrayList<String>();
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		String value3;
		// The stored flag is "0"/"1"; any value other than "0" shows as true here, and a missing
		// setting shows as "0", which is how the infosystem call treats it.
		if (AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_PARAM_PPID") == null || AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_PARAM_PPID").equals("0")){
			value3 = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}else{
			value3 = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}
		SimAdminParamRow row3 = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_PARAM_PPID"), value3, items);
		rowList.add(row3);
		
		//Infosystem invisible
		items = new ArrayList<String>();
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		String value4;
		// This flag is inverted: a stored "0" or a missing setting shows as true, and any other
		// value shows as false; saveData writes it back inverted the same way, so true becomes "0"
		// again.
		if (AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_INVISIBLE") == null || AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_INVISIBLE").equals("0")){
			value4 = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}else{
			value4 = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}
		SimAdminParamRow row4 = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_INFOSYSTEM_INVISIBLE"), value4, items);
		rowList.add(row4);
		
		//Infosystem-Kommando
		items = null;
		String value5 = AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM");
		SimAdminParamRow row5 = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_INFOSYSTEM"), value5, items);
		rowList.add(row5);
		
		//Show-Kommando
		items = null;
		String value6 = AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_SHOW");
		SimAdminParamRow row6 = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_SHOW"), value6, items);
		rowList.add(row6);
		
		//Update-Kommando
		items = null;
		String value7 = AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_UPDATE");
		SimAdminParamRow row7 = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_UPDATE"), value7, items);
		rowList.add(row7);
		
		//releaseBA Pred
		items = new ArrayList<String>();
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		String value8_s = AppSettings.getSetting("V_C_VIEWER_RELEASEBA_PRED");
		String value8;
		// Defaults to true: a missing setting or "1" shows as true, anything else (e.g. "0" or
		// "2") as false.
		if(value8_s == null || value8_s.equals("1"))
			value8 = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		else
			value8 = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		SimAdminParamRow row8 = new SimAdminParamRow(AppSettings.getSetting("V_ADMIN_LB_RELEASEBA_PRED"), value8, items);
		rowList.add(row8);
		
		//releaseBA Dates
		items = new ArrayList<String>();
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		String value9_s = AppSettings.getSetting("V_C_VIEWER_RELEASEBA_DATES");
		String value9;
		// Defaults to false: only an exact "1" shows as true, so a missing setting or "2" shows as
		// false.
		if(value9_s != null && value9_s.equals("1"))
			value9 = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		else
			value9 = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		SimAdminParamRow row9 = new SimAdminParamRow(AppSettings.getSetting("V_ADMIN_LB_RELEASEBA_DATES"), value9, items);
		rowList.add(row9);
		
		//releaseBA Check
		items = new ArrayList<String>();
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		String value10_s = AppSettings.getSetting("V_C_VIEWER_RELEASEBA_CHECK");
		String value10;
		if(value10_s != null && value10_s.equals("1"))
			value10 = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		else
			value10 = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		SimAdminParamRow row10 = new SimAdminParamRow(AppSettings.getSetting("V_ADMIN_LB_RELEASEBA_CHECK"), value10, items);
		rowList.add(row10);
		
		//releaseBA command
		items = new ArrayList<String>();
		// Choices come from all setting keys with this prefix; sorting the keys fixes the list
		// order, and each entry shown is the setting value behind a key, not the key itself.
		List<String> tempItems = AppSettings.getSettingsKeysWithPrefix("V_E_VIEWER_RELEASEBA_COMMAND"); //enthält die I18N Keys der Kommandos aus der Config
    	Collections.sort(tempItems);
    	for(String itemKey: tempItems) //extrahiere werte zu den keys für die Anzeige.
    		items.add(AppSettings.getSetting(itemKey));
		String value11 = AppSettings.getSetting("V_C_VIEWER_RELEASEBA_COMMAND");
		// Example: keys ..._COMMAND_B and ..._COMMAND_A sort to A, B; with no stored choice the
		// value becomes key A. If there are no keys, the value stays null.
		if(value11 == null && tempItems.size() > 0) //der key ist nicht vorhanden - nimm das erste item aus der liste
			value11 = tempItems.get(0);
		// A value that is one of the keys is replaced by that key's setting text; a value that is
		// already plain text (as saveData stores it) is shown unchanged.
		if(tempItems.contains(value11)) //evtl haben wir noch einen key -> extraktion der tatsächlichen spracheinstellung
			value11 = AppSettings.getSetting(value11);
		SimAdminParamRow row11 = new SimAdminParamRow(AppSettings.getSetting("V_ADMIN_LB_RELEASEBA_COMMAND"), value11, items);
		rowList.add(row11);
		
		//Prodplanung Pred
		items = new ArrayList<String>();
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		String value12_s = AppSettings.getSetting("V_C_VIEWER_PRODLAN_PRED");
		String value12;
		if(value12_s == null || value12_s.equals("1"))
			value12 = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		else
			value12 = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		SimAdminParamRow row12 = new SimAdminParamRow(AppSettings.getSetting("V_ADMIN_LB_PRODPLAN_PRED"), value12, items);
		rowList.add(row12);
		
		//DataWriter App Open-End Dialog
		items = new ArrayList<String>();
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		String value13_s = AppSettings.getSetting("V_C_VIEWER_DATAWRITER_DIALOG_APP_END");
		String value13;
		// Defaults to false, but any stored value other than "0" counts as true, e.g. "2" shows as
		// true.
		if(value13_s != null && !value13_s.equals("0")) //Als default nehmen wird false an
			value13 = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		else
			value13 = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		SimAdminParamRow row13 = new SimAdminParamRow(AppSettings.getSetting("V_ADMIN_LB_DATAWRITER_DIALOG_APP_END"), value13, items);
		rowList.add(row13);
		
		//abas Workflow
		//AG per Befehl
		items = new ArrayList<String>();
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		String value14_s = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_AG_START_ALLAGS");
		String value14;
		if(value14_s != null && !value14_s.equals("0")) //Als default nehmen wird false an
			value14 = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		else
			value14 = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		SimAdminParamRow row14 = new SimAdminParamRow(AppSettings.getSetting("V_ADMIN_LB_WORKFLOW_AG_START_ALLAGS"), value14, items);
		rowList.add(row14);
		
		//Entwicklerbetrieb
		items = new ArrayList<String>();
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		items.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		String value15_s = AppSettings.getSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE_ALLAGS");
		String value15;
		if(value15_s != null && !value15_s.equals("0")) //Als default nehmen wird false an
			value15 = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		else
			value15 = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		SimAdminParamRow row15 = new SimAdminParamRow(AppSettings.getSetting("V_ADMIN_LB_WORKFLOW_ALTERNATIVE_ALLAGS"), value15, items);
		rowList.add(row15);
		

		
	}

	/**
	 * Erzeugt das GUI Panel für das Verwalten der Einstellungen zur Anwendung
	 * Siehe auch <code>init()</code> und <code>createParamPanels()</code> 
	 * {@inheritDoc}
	 */
	@Override
	public JPanel getJPanel(String id) {
		// The id is ignored; every call rebuilds the rows from the current settings and returns
		// this same panel.
		init();
	    return this;	
	}

	/**
	 * Erzeugt das GUI Panel für das Verwalten der Einstellungen zur Anwendung
	 * Siehe auch <code>init()</code> und <code>createParamPanels()</code> 
	 */
	public ISimAdminPanel getAdminPanel(String id) {
		// Same as getJPanel, returning this panel through its admin-panel interface.
		init();
	    return this;	
	}
	
	/** {@inheritDoc}
	 */
	@Override
	public void saveData() {
		// Every row is tested against every label without else, so if two localized labels had the
		// same text, one row would write both settings. A row whose label matches none of them is
		// not saved.
		for (SimAdminParamRow row : rowList){
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_MANDANT"))){ //Mandant
				AppSettings.setSetting("V_C_VMODUL_ABAS_MANDANT", row.getTfWert().getText());
			}
			//Save Value für key "RunGui"
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_RUNGUI"))){
				AppSettings.setSetting("V_C_VMODUL_ABAS_RUNGUI", row.getTfWert().getText());
			}
		
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_INFOSYSTEM_NAME"))){ //Infosystemname
				AppSettings.setSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_NAME", row.getTfWert().getText());
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_PARAM_PPID"))){ //Infosystem param ppid
				// Flag rows store "1" only when the value text equals the true label exactly; any
				// other text, including an empty one, stores "0".
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))){
					AppSettings.setSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_PARAM_PPID", "1");
				}else{
					AppSettings.setSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_PARAM_PPID", "0");
				}
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_INFOSYSTEM_INVISIBLE"))){ //Infosystem invisible
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))){
					// Inverse of the load in createParamPanels: the true label stores "0" and
					// anything else stores "1".
					AppSettings.setSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_INVISIBLE", "0");
				}else{
					AppSettings.setSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM_INVISIBLE", "1");
				}
			}
			
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_INFOSYSTEM"))){ //Infosystem-Kommando
				AppSettings.setSetting("V_C_VMODUL_ABAS_COMMAND_INFOSYSTEM", row.getTfWert().getText());
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_SHOW"))){ //Show-Kommando
				AppSettings.setSetting("V_C_VMODUL_ABAS_COMMAND_SHOW", row.getTfWert().getText());
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_UPDATE"))){ //Update-Kommando
				AppSettings.setSetting("V_C_VMODUL_ABAS_COMMAND_UPDATE", row.getTfWert().getText());
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("V_ADMIN_LB_RELEASEBA_PRED"))){ //releaseBA Pred
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))){
					AppSettings.setSetting("V_C_VIEWER_RELEASEBA_PRED", "1");
				}else{
					AppSettings.setSetting("V_C_VIEWER_RELEASEBA_PRED", "0");
				}
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("V_ADMIN_LB_RELEASEBA_DATES"))){ //releaseBA Dates
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))){
					AppSettings.setSetting("V_C_VIEWER_RELEASEBA_DATES", "1");
				}else{
					AppSettings.setSetting("V_C_VIEWER_RELEASEBA_DATES", "0");
				}
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("V_ADMIN_LB_RELEASEBA_CHECK"))){ //releaseBA Check
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))){
					AppSettings.setSetting("V_C_VIEWER_RELEASEBA_CHECK", "1");
				}else{
					AppSettings.setSetting("V_C_VIEWER_RELEASEBA_CHECK", "0");
				}
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("V_ADMIN_LB_RELEASEBA_COMMAND"))){ //releaseBA command
				// Stores the displayed text of the command, not the key it came from, so on the
				// next load it is shown as is rather than looked up as a key.
				AppSettings.setSetting("V_C_VIEWER_RELEASEBA_COMMAND", row.getTfWert().getText());
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("V_ADMIN_LB_PRODPLAN_PRED"))){ //Prodplanung Pred
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))){
					AppSettings.setSetting("V_C_VIEWER_PRODLAN_PRED", "1");
				}else{
					AppSettings.setSetting("V_C_VIEWER_PRODLAN_PRED", "0");
				}
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("V_ADMIN_LB_DATAWRITER_DIALOG_APP_END"))){ //DataWriter App Open-End Dialog
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))){
					AppSettings.setSetting("V_C_VIEWER_DATAWRITER_DIALOG_APP_END", "1");
				}else{
					AppSettings.setSetting("V_C_VIEWER_DATAWRITER_DIALOG_APP_END", "0");
				}
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("V_ADMIN_LB_WORKFLOW_AG_START_ALLAGS"))){ //AG per Befehl
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))){
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START_ALLAGS", "1");
				}else{
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_AG_START_ALLAGS", "0");
				}
			}
			if (row.getLbKey().getText().equals(AppSettings.getSetting("V_ADMIN_LB_WORKFLOW_ALTERNATIVE_ALLAGS"))){ //Entwicklerbetrieb
				if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))){
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE_ALLAGS", "1");
				}else{
					AppSettings.setSetting("V_C_VIEWER_WORKFLOW_ALTERNATIVE_ALLAGS", "0");
				}
			}
			// Resets the value text color to black for every row, whether or not its label matched
			// a setting.
			row.getTfWert().setForeground(Color.black);
		}	
	}

	/** {@inheritDoc}
	 */
	@Override
	public void restoreData() {
		// Nothing to restore: the shown values are not cached apart from the rows, and a new init
		// reads them again from AppSettings.
		return;
	}

	/** {@inheritDoc}
	 */
	@Override
	public boolean checkDataInconsistency() {
		// Always reports no inconsistency, so nothing here blocks a save.
		return false;
	}



}
