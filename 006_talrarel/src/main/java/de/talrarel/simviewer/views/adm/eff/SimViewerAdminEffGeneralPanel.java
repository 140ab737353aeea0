/*
 * Shows three editable admin rows for the EFF view: maximum years, standard days and a true/false
 * choice for showing the dialog, all read from AppSettings. The constructor fills rowList and then
 * lays the rows out in one column, with a filler below them. saveData writes the edited texts back
 * by matching each row's label text against the label settings. The dialog flag is stored as "0"
 * or "1" but is shown as the localized true/false labels.
 */
package de.talrarel.simviewer.views.adm.eff;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;
import de.talrarel.simviewer.views.eff.SimView_eff;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;

public class SimViewerAdminEffGeneralPanel extends JPanel implements ISimAdminPanel {
	private static final long serialVersionUID = -1L;
	/**
	 * Rows in display order, and saveData walks them in this same order.
	 */
	private List<SimAdminParamRow> rowList = new ArrayList<SimAdminParamRow>();
	
	/**
	 * Konstruktor, erzeugt ein neues Administrationsfenster
	 */
	public SimViewerAdminEffGeneralPanel(){
		// This call must come first, because init only lays out the rows that are already in
		// rowList.
		createParamPanels();
		init();
	}

	/**
	 * Initialisiert die Objekte des Formulars
	 */
	private void init() {
		//Layout setzen
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2,2,2,2);   
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.gridheight = 1;
		gbc.weighty = 0.0;
		
		//Spalte 1: Schlüsselfelder ohne Wertänderungsmöglichkeit
		int line = 0;
		// Each row goes into column 0 on its own grid row, starting at 0.
		for(SimAdminParamRow bufferPanel : rowList) {
			gbc.gridy = line;
			add(bufferPanel, gbc);
			line++;
		}
		
		// The pre-increment skips one grid row. With three rows at 0 to 2, line is 3 after the
		// loop, so the filler lands at row 4.
		gbc.gridy = ++line;
		gbc.weightx = 1f;
		gbc.weighty = 1f;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(new JPanel(), gbc);
	}
	
	/**
	 * Initialisiert die Zeilenpanels aus der Admin-Parameterliste der SimSettings-Instanz (diese wird vorher entsprechend gefüllt)
	 */
	private void createParamPanels() {
		rowList.clear();

		//Maximale Anzahl Jahre
		List<String> listInputFields = null;
		String maxJahre = AppSettings.getSetting("V_C_VMODUL_MAX_JAHRE");
		// The first two rows get null as their list, and only the dialog row gets the two-element
		// true/false list.
		SimAdminParamRow sapr = new SimAdminParamRow(AppSettings.getSetting("V_ADMIN_EFF_LB_MAX_JAHRE"), maxJahre, listInputFields); 
		rowList.add(sapr);
		
		//Anzahl Standardtage
		String stdTage = AppSettings.getSetting("V_C_VIEWER_EFF_STD_TAGE");
		sapr = new SimAdminParamRow(AppSettings.getSetting("V_ADMIN_EFF_LB_STD_TAGE"), stdTage, listInputFields);
		rowList.add(sapr);

		//Anzeige des Dialogs wird als Auswahlliste (wahr/falsch) hinterlegt
		listInputFields = new ArrayList<String>();
		listInputFields.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		listInputFields.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		String showDialog = AppSettings.getSetting("V_C_VIEWER_EFF_SHOW_DIALOG"); 
		if(showDialog != null) {
			// Exactly "0" is shown as the false label, and any other non-null value, such as "1",
			// is shown as the true label.
			if(showDialog.equals("0")) {
				showDialog = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			}
			else {
				showDialog = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			}
		}
		else {
			// When the key is missing, the row shows false, and two defaults are saved at once:
			// "0" for the dialog flag and WOCHE for the discretization.
			showDialog = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			//Defaults setzen, wenn noch kein Wert vorhanden ist
			AppSettings.setSetting("V_C_VIEWER_EFF_SHOW_DIALOG", "0");
			AppSettings.setSetting("V_C_VIEWER_EFF_DISKRET", SimView_eff.Diskretisierung.WOCHE.name());
		}
		sapr = new SimAdminParamRow(AppSettings.getSetting("V_ADMIN_EFF_LB_SHOW_DIALOG"), showDialog, listInputFields);
		rowList.add(sapr);
	}

	/**
	 * Übernimmt die eingegebenen Werte in die Einstellungen
	 */
	@Override
	public void saveData() {
		for(SimAdminParamRow curRow : rowList) {
			// Each row is identified only by its displayed label text, so every branch below is
			// tested for every row.
			if(curRow.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_SPLITVIEW"))){
				// The last key that starts with "V_BT_" and ends with "_TT" wins. substring(5,
				// length-3) then strips both parts, so "V_BT_ABC_TT" becomes "abc". Locale.ENGLISH
				// keeps the lowercasing independent of the default locale.
				List<String> valueList = AppSettings.getKeyOfSetting(curRow.getTfWert().getText());
				String tmpKey = "";
				for(String curKey : valueList) {
					if((curKey.startsWith("V_BT_") && curKey.endsWith("_TT"))) {
						tmpKey = curKey;
					}
				}
				// If no key matches, the split-view setting is left unchanged.
				if(!tmpKey.equals("")) {
					AppSettings.setSetting("V_C_VMODUL_EFF_SPLITVIEW", tmpKey.substring(5,tmpKey.length()-3).toLowerCase(Locale.ENGLISH));
				}
			}
			if(curRow.getLbKey().getText().equals(AppSettings.getSetting("V_ADMIN_EFF_LB_MAX_JAHRE"))){
				// The typed text is stored exactly as entered.
				AppSettings.setSetting("V_C_VMODUL_MAX_JAHRE", curRow.getTfWert().getText());
			}
			if(curRow.getLbKey().getText().equals(AppSettings.getSetting("V_ADMIN_EFF_LB_STD_TAGE"))){
				AppSettings.setSetting("V_C_VIEWER_EFF_STD_TAGE", curRow.getTfWert().getText());
			}
			if(curRow.getLbKey().getText().equals(AppSettings.getSetting("V_ADMIN_EFF_LB_SHOW_DIALOG"))){
				// Only an exact match with the false label stores "0". Any other text, including
				// an empty field, stores "1".
				if(curRow.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_EFF_SHOW_DIALOG", "0");
				}
				else {
					AppSettings.setSetting("V_C_VIEWER_EFF_SHOW_DIALOG", "1");
				}
			}
			//Nach der Speicherung der Daten wird das Feld wieder auf schwarz gesetzt
			curRow.getTfWert().setForeground(Color.black);
		}
	}

	/**
	 * Prüft, ob Dateninkonsistenzen aufgetreten sind
	 */
	@Override
	public boolean checkDataInconsistency() {
		// Always false, so this panel never reports an inconsistency.
		return false;
	}
	
	/**
	 * Stellt den letztgespeicherten Datenzustand wieder her
	 */
	@Override
	public void restoreData() {
	}
}
