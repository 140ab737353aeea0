/*
 * Builds the customer section of the admin settings as one choice row offering three date options,
 * and writes the choice back to AppSettings. The constructor fills rowList before init lays it
 * out. saveData finds the row again by its label text, stores the settings key behind the chosen
 * option and refreshes every cached AbSimKdAuPosDaten entry.
 */
package de.talrarel.simviewer.views.adm.kun;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * Klasse zum Anlegen eines Panels mit den Allgemeinen Einstellungen
 */
public class SimViewerAdminKunParamAll extends JPanel implements ISimAdminPanel{
	
	private static final long serialVersionUID = -1L;
	
	/**
	 * Holds the rows in display order for both init and saveData.
	 */
	private List<SimAdminParamRow> rowList = new ArrayList<SimAdminParamRow>();
	
	public SimViewerAdminKunParamAll() {
		super();
		createParamPanels();
		init();
	}
	
	private void init() {
		GridBagConstraints c = new GridBagConstraints();
		
		this.setLayout(new GridBagLayout()); 
	
		c.fill = GridBagConstraints.BOTH; 
	
		c.anchor = GridBagConstraints.NORTHWEST; 
			
		c.insets = new Insets (2, 2, 2, 2);
			
		
		c.gridwidth = 1; 
		
		c.weightx = 0;
		c.gridheight = 1;
		c.weighty = 0;
		int count = 0;
		
		for (SimAdminParamRow section: rowList ){
			c.gridy = count;
			this.add(section,c);
			count++;
		}
		
		// The single row sits at gridy 0; the filler goes to gridy 2 and takes all spare weight,
		// keeping the row at the top left.
		count++;
		
		c.gridy = count;
		c.weightx = 1;
		c.weighty = 1;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		
		this.add(new JPanel(), c);

		
	}

	private void createParamPanels () {
		
		rowList.clear();
		
		List<String> lbNamen = null;
		
		{
		
			lbNamen = new ArrayList<String>();
			lbNamen.add(AppSettings.getSetting("MODUL_ABSIMKDAUDATEN_TTERM"));
			lbNamen.add(AppSettings.getSetting("MODUL_ABSIMKDAUDATEN_OTERM"));
			lbNamen.add(AppSettings.getSetting("MODUL_ABSIMKDAUDATEN_STERM"));
			// Defaults to the STERM option text when no choice has been stored.
			String preSetting = AppSettings.getSetting("MODUL_ABSIMKDAUDATEN_STERM");
			
			
			// The stored value is a settings key, so a second lookup yields the option text to
			// preselect.
			if (AppSettings.getSetting("V_C_VIEWER_KUN_TERM_LATE")!= null)
				preSetting = AppSettings.getSetting(AppSettings.getSetting("V_C_VIEWER_KUN_TERM_LATE"));
			
			SimAdminParamRow simAdminRow = new SimAdminParamRow(AppSettings.getSetting("V_ADMIN_KUN_TERM_LATE"), preSetting, lbNamen);
			rowList.add(simAdminRow);
		}
	}
	


	@Override
	public void saveData() {
		// Speichert gemachte Eingaben in den settings
		Iterator<SimAdminParamRow> iter = rowList.iterator();
		while (iter.hasNext()) {
			SimAdminParamRow scrollParamPanel = iter.next();
			if (scrollParamPanel.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_SPLITVIEW"))) {
				List<String> found = AppSettings.getKeyOfSetting(scrollParamPanel.getTfWert().getText());
				String save ="";
				for (String setting : found) {
					if (setting.startsWith("V_BT_")&&setting.endsWith("_TT")) save = setting;
				}
				if (!save.equals("")) AppSettings.setSetting("V_C_VMODUL_KUN_SPLITVIEW", save.substring(5, save.length()-3).toLowerCase(Locale.ENGLISH));
			}
			if(scrollParamPanel.getLbKey().getText().equals(AppSettings.getSetting("V_ADMIN_KUN_TERM_LATE"))){
				// Among the keys whose value equals the chosen text, the last one starting with
				// MODUL_ABSIMKDAUDATEN_ is stored, which the preset lookup in createParamPanels
				// reads next time.
				List<String> found = AppSettings.getKeyOfSetting(scrollParamPanel.getTfWert().getText());
				
				for (String setting : found) {
					if (setting.startsWith("MODUL_ABSIMKDAUDATEN_")) AppSettings.setSetting("V_C_VIEWER_KUN_TERM_LATE", setting) ;
				}
				
				// Each cached AbSimKdAuPosDaten recomputes its reference date, so the new choice
				// reaches data already in the cache.
				Iterator<String> aubIter = AbSimKdAuPosDaten.getCache().keySet().iterator();
				while (aubIter.hasNext()) {
					String aubNr = aubIter.next();
					AbSimKdAuPosDaten aud = (AbSimKdAuPosDaten)AbSimKdAuPosDaten.getCache().get(aubNr);
					aud.updateReferenzTermin();
				}
			}
			// Every row's value text is reset to black, whether or not its label matched.
			scrollParamPanel.getTfWert().setForeground(Color.black);
		}
	}

	@Override
	public void restoreData() {
		
		
	}

	@Override
	public boolean checkDataInconsistency() {
		
		return false;
	}
	
}
