/*
 * Builds the job section of the admin settings as a column of labelled choice rows, and writes the
 * choices back to AppSettings. The constructor fills rowList in createParamPanels, taking each
 * row's label, preselected text and options from settings. Only then does init lay the rows out.
 * saveData walks the same rowList, recognises each row by comparing its label text with a settings
 * lookup, and turns the chosen display text back into a stored value. Saving the reference date
 * choice also refreshes every cached AbSimAuDaten entry.
 */
package de.talrarel.simviewer.views.adm.job;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simviewer.init.SimV;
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
public class SimViewerAdminJobParamAll extends JPanel implements ISimAdminPanel{
	
	private static final long serialVersionUID = -1L;
	
	/**
	 * Rows in display order, shared by init for layout and by saveData, which reads the chosen
	 * values back from them.
	 */
	private List<SimAdminParamRow> rowList = new ArrayList<SimAdminParamRow>();
	
	/**
	 * createParamPanels must run before init, because init adds whatever rowList holds at that
	 * moment.
	 */
	public SimViewerAdminJobParamAll() {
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
		// Rows take gridy 0 to n-1 with no extra weight, so they keep their preferred size and sit
		// at the top left.
		int count = 0;
		
		for (SimAdminParamRow section: rowList ){
			c.gridy = count;
			this.add(section,c);
			count++;
		}
		// The filler panel goes one grid row past the last entry and takes all spare weight in
		// both directions, so extra space collects below the rows; with the five rows built here
		// it lands at gridy 6.
		count++;
		c.gridy = count;
		c.weightx = 1;
		c.weighty = 1;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		
		this.add(new JPanel(), c);
		
	}

	private void createParamPanels () {
		
		// Clearing first means a repeated call rebuilds the rows instead of appending duplicates.
		rowList.clear();
		List<String> list = null;
		
		{
			List<String> lbNamen = new ArrayList<String>();
			lbNamen.add(AppSettings.getSetting("MODUL_ABSIMAUDATEN_JOBREF_TTERM"));
			lbNamen.add(AppSettings.getSetting("MODUL_ABSIMAUDATEN_JOBREF_WTERM"));
			lbNamen.add(AppSettings.getSetting("MODUL_ABSIMAUDATEN_JOBREF_BDTERM"));
			lbNamen.add(AppSettings.getSetting("MODUL_ABSIMAUDATEN_JOBREF_WBDTERM"));
			// The simulation reference option is offered only for ADVANCED or PROFESSIONAL
			// licences, and those licences also get it as the default when nothing is stored.
			if (SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED) || SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
				lbNamen.add(AppSettings.getSetting("MODUL_ABSIMAUDATEN_JOBREF_SIMREFTERM"));
			}
				
			String preSetting = "";
			
			// The stored value is itself a settings key, such as the MODUL_ABSIMAUDATEN_JOBREF_
			// key that saveData writes, so a second lookup turns it into the option text shown in
			// the row.
			if (AppSettings.getSetting("V_C_VIEWER_JOB_TERM_REFDATES")!= null)
				preSetting = AppSettings.getSetting(AppSettings.getSetting("V_C_VIEWER_JOB_TERM_REFDATES"));
			else {
				if (SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED) || SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL))
					preSetting = AppSettings.getSetting("MODUL_ABSIMAUDATEN_JOBREF_SIMREFTERM");
				else
					preSetting = AppSettings.getSetting("MODUL_ABSIMAUDATEN_JOBREF_WTERM");
			}

			SimAdminParamRow simAdminRow = new SimAdminParamRow(AppSettings.getSetting("V_ADMIN_JOB_TERM_LATE"), preSetting, lbNamen);
			rowList.add(simAdminRow);
		}
		
		{
			List<String> locBox = new ArrayList<String>();
			locBox.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
			locBox.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
			
			String preSetting = AppSettings.getSetting("V_C_VIEWER_JOB_GRID_VISIBLE");
			// Any stored value beginning with 1 selects the true label; null or anything else
			// selects the false label.
			if (preSetting!= null && (preSetting.startsWith("1")))
				preSetting = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			else 
				preSetting =  AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
				
			SimAdminParamRow simAdminRow = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_JOB_GRID_VISIBLE"), preSetting, locBox);
			rowList.add(simAdminRow);
		}
		
		{
			List<String> locBox5 = new ArrayList<String>();
			locBox5.add(AppSettings.getSetting( "MODUL_ADMIN_LB_TRUE" ));
			locBox5.add(AppSettings.getSetting( "MODUL_ADMIN_LB_FALSE" ));
			String preSetting = AppSettings.getSetting("V_C_VIEWER_JOB_GRID_DATES");
			if (preSetting != null && (preSetting.startsWith("1")))
				preSetting = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			else 
				preSetting = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
				
			SimAdminParamRow simAdminRow2 = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_JOB_GRID_DATES"), preSetting, locBox5);
			rowList.add(simAdminRow2);
		}
		{
			List<String> locBox5 = new ArrayList<String>();
			locBox5.add(AppSettings.getSetting( "MODUL_ADMIN_LB_TRUE" ));
			locBox5.add(AppSettings.getSetting( "MODUL_ADMIN_LB_FALSE" ));
			String preSetting = AppSettings.getSetting("V_C_VIEWER_JOB_SHOW_WITH_MATERIALS");
			// The default is inverted here: only a value starting with 0 selects false, so null,
			// "1" or any other text selects true.
			if (preSetting != null && (preSetting.startsWith("0")))
				preSetting = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			else 
				preSetting = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
				
			SimAdminParamRow simAdminRow2 = new SimAdminParamRow(AppSettings.getSetting("MODUL_LB_MATERIAL_ANZEIGEN"), preSetting, locBox5);
			rowList.add(simAdminRow2);
		}
		{
			List<String> locBox5 = new ArrayList<String>();
			locBox5.add(AppSettings.getSetting( "MODUL_ADMIN_LB_TRUE" ));
			locBox5.add(AppSettings.getSetting( "MODUL_ADMIN_LB_FALSE" ));
			String preSetting = AppSettings.getSetting("V_C_VIEWER_JOB_ONLY_MULTIPLE_RESS");
			// Unlike the row above, this needs an exact "0": a stored "01" selects false for
			// materials but true here.
			if (preSetting != null && (preSetting.equals("0")))
				preSetting = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			else 
				preSetting = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
				
			SimAdminParamRow simAdminRow2 = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_ONLY_MULTIPLE_RESS"), preSetting, locBox5);
			rowList.add(simAdminRow2);
		}
		
	}
	
	/**
	 * Saves each row by matching its label text against the current labels from settings; a row
	 * whose label matches none of the checks is only recoloured.
	 */
	@Override
	public void saveData() {
		Iterator<SimAdminParamRow> iter = rowList.iterator();
		while (iter.hasNext()) {
			SimAdminParamRow scrollParamPanel = iter.next();
			if (scrollParamPanel.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_SPLITVIEW"))) {
				List<String> found = AppSettings.getKeyOfSetting(scrollParamPanel.getTfWert().getText());
				String save ="";
				for (String setting : found) {
					if (setting.startsWith("V_BT_")&&setting.endsWith("_TT")) save = setting;
				}
				if (!save.equals("")) AppSettings.setSetting("V_C_VMODUL_JOB_SPLITVIEW", save.substring(5, save.length()-3).toLowerCase(Locale.ENGLISH));
			}
			if(scrollParamPanel.getLbKey().getText().equals(AppSettings.getSetting("V_ADMIN_JOB_TERM_LATE"))){
				// Maps the chosen option text back to settings keys; every returned key starting
				// with MODUL_ABSIMAUDATEN_JOBREF_ is written in turn, so the last such key is the
				// one that stays stored.
				List<String> found = AppSettings.getKeyOfSetting(scrollParamPanel.getTfWert().getText());
				
				for (String setting : found) {
					if (setting.startsWith("MODUL_ABSIMAUDATEN_JOBREF_")) AppSettings.setSetting("V_C_VIEWER_JOB_TERM_REFDATES", setting) ;
				}
				
				// Every cached AbSimAuDaten recomputes its reference date, so the new choice also
				// reaches data already in the cache.
				Iterator<String> aubIter = AbSimAuDaten.getCache().keySet().iterator();
				while (aubIter.hasNext()) {
					String aubNr = aubIter.next();
					AbSimAuDaten aud = (AbSimAuDaten)AbSimAuDaten.getCache().get(aubNr);
					aud.updateReferenzTermin();
				}
			}
			if (scrollParamPanel.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_JOB_GRID_VISIBLE"))) {
				// Writes 0 only when the false label is selected; any other text, including the
				// true label, writes 1, and the three rows below follow the same rule.
				if (scrollParamPanel.getTfWert().getText().equals(AppSettings.getSetting( "MODUL_ADMIN_LB_FALSE" ))) {
					AppSettings.setSetting("V_C_VIEWER_JOB_GRID_VISIBLE", "0");
				}
				else{
					AppSettings.setSetting("V_C_VIEWER_JOB_GRID_VISIBLE", "1");
				}
			}
			if (scrollParamPanel.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_JOB_GRID_DATES"))) {
				if (scrollParamPanel.getTfWert().getText().equals(AppSettings.getSetting( "MODUL_ADMIN_LB_FALSE" ))) {
					AppSettings.setSetting("V_C_VIEWER_JOB_GRID_DATES", "0");
				}
				else{
					AppSettings.setSetting("V_C_VIEWER_JOB_GRID_DATES", "1");
				}
			}
			if (scrollParamPanel.getLbKey().getText().equals(AppSettings.getSetting("MODUL_LB_MATERIAL_ANZEIGEN"))) {
				if (scrollParamPanel.getTfWert().getText().equals(AppSettings.getSetting( "MODUL_ADMIN_LB_FALSE" ))) {
					AppSettings.setSetting("V_C_VIEWER_JOB_SHOW_WITH_MATERIALS", "0");
				}
				else{
					AppSettings.setSetting("V_C_VIEWER_JOB_SHOW_WITH_MATERIALS", "1");
				}
			}
			if (scrollParamPanel.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_ONLY_MULTIPLE_RESS"))) {
				if (scrollParamPanel.getTfWert().getText().equals(AppSettings.getSetting( "MODUL_ADMIN_LB_FALSE" ))) {
					AppSettings.setSetting("V_C_VIEWER_JOB_ONLY_MULTIPLE_RESS", "0");
				}
				else{
					AppSettings.setSetting("V_C_VIEWER_JOB_ONLY_MULTIPLE_RESS", "1");
				}
			}
			// Resets the value text colour to black once the row has been handled.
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
