/*
 * Shows a single true/false parameter, the Feinplanen switch, as a row of setting-label choices
 * and writes the chosen label back as "0" or "1". The rows are created first and laid out
 * afterwards, with a filler taking the remaining space. restoreData does nothing and
 * checkDataInconsistency always returns false.
 */
package de.talrarel.simviewer.views.adm.mit;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/** Panel mit den Parametern zur Feinplanung der Mitarbeiter
 */
public class SimViewerAdminMitParamAll extends JPanel implements ISimAdminPanel{
	private static final long serialVersionUID = -1L;
	private List<SimAdminParamRow> rowList = new ArrayList<SimAdminParamRow>();
	
	/** Konstruktor
	 */
	public SimViewerAdminMitParamAll () {
		// The rows must exist before init, because init only lays out what rowList already holds.
		createParamPanels();
		init();
	}
	
	/** GUI erzeugen */
	private void init () {
		GridBagConstraints c = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		c.fill=GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets= new Insets(2,2,2,2);
		c.gridwidth=1;
		c.weightx=0;
		c.gridheight=1;
		c.weighty=0;
		int y = 0;
		for(SimAdminParamRow row : rowList){
			c.gridy=y;
			this.add(row,c);
			y++;
		}
		// One grid row is skipped before the filler, whose weights then push the rows to the top
		// left.
		y++; // Luft lassen
		c.gridy=y;
		// Rest ausfüllen
		c.weightx=1;
		c.weighty=1;
		c.gridheight=GridBagConstraints.REMAINDER;
		c.gridwidth=GridBagConstraints.REMAINDER;
		JPanel pn = new JPanel();
		this.add(pn,c);
	}
	
	/** Parameter-Reihen anlegen */
	private void createParamPanels () {
		rowList.clear();
		SimAdminParamRow row = null;
		String tfValue = null;
		List<String> wahr_falsch = new ArrayList<String>();
		wahr_falsch.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		wahr_falsch.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		
		tfValue = AppSettings.getSetting("V_C_VIEWER_MIT_FEINPLANEN");
		// A missing value or "0" shows the FALSE label; any other stored value, such as "1" or
		// "2", shows the TRUE label.
		if(tfValue==null || tfValue.equals("0")){
			tfValue = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}else{
			tfValue = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_MIT_FEINPLANEN"),tfValue,wahr_falsch);
		rowList.add(row);
		rowList.add(row);
	}
	
	/** den ausgewählten Wert in die Einstellungen übernehmen */
	@Override
	public void saveData() {
		// Feinplanen-Reihe am Beschriftungstext erkennen
		for(SimAdminParamRow row : rowList) {
			// The Feinplanen row is found by comparing its label text with the setting label.
			if(row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_MIT_FEINPLANEN"))){
				// Only the exact FALSE label text stores "0"; any other text in the field stores
				// "1".
				if(row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))){
					AppSettings.setSetting("V_C_VIEWER_MIT_FEINPLANEN", "0");
				}else{
					AppSettings.setSetting("V_C_VIEWER_MIT_FEINPLANEN", "1");
				}
			}
			// The value text of every row is set back to black, whether or not it matched.
			row.getTfWert().setForeground(Color.black);
		}
	}
	
	/** Inkonsistenz ermitteln, um am Panel-Ende anzuzeigen */
	@Override
	public boolean checkDataInconsistency(){
		return false;
	}
	
	/** nichts zu tun! */
	@Override
	public void restoreData() {
	}
}
