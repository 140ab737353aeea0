/*
 * Builds the admin panel for stand-alone data loading settings: loading with dispo, autostart,
 * showing a dialog, the parallel count and, for licences other than BASIC, autosimulation. The
 * constructor turns the stored AppSettings values into SimAdminParamRow rows and lays them out one
 * per grid row with a filler below. saveData finds each row again by its label text and writes 0
 * or 1 flags, or the parallel count, back to AppSettings.
 */
package de.talrarel.simviewer.abas.adm.inter;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SimAdminParamInterfaceDataload_abas extends JPanel implements ISimAdminPanel {
	
	private static final long serialVersionUID = -1L;
	/**
	 * Rows in display order; createParamPanels fills it before init adds them, and saveData reads
	 * it again.
	 */
	private List<SimAdminParamRow> rowList = new ArrayList<SimAdminParamRow>();
	
	public SimAdminParamInterfaceDataload_abas() {
		super();
		createParamPanels();
		init();
	}
	
	private void init() {
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(new GridBagLayout());
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		constraints.gridheight = 1;
		constraints.weighty = 0.0;
		int i = 0; // Hilfszeile
		for (SimAdminParamRow row : rowList) {
			constraints.gridy = i;
			add(row, constraints);
			i++;
		}
    // Ende
		i++;
    constraints.gridy = i;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.gridheight = GridBagConstraints.REMAINDER;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    add(new JPanel(), constraints);
	}
	
	/**
	 * erzeuge Eingabezeilen
	 */
	private void createParamPanels() {
		// Liste löschen
		rowList.clear();
		String value = null;
		// mögliche Werte für die Auswahlliste
		List<String> cbList = null;
		
		// Dispo mitladen
    cbList = new ArrayList<String>();
    cbList.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
    cbList.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE")); 
    value = AppSettings.getSetting("V_C_VIEWER_STANDALONE_MITDISPO");
    // Dispo and autostart show true unless the stored value is exactly "0", so a missing setting
    // counts as true.
    if (value != null && value.equals("0")) {
      value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
    } else {
      value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
    }
    rowList.add(new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_MITDISPO"), value, cbList));
    
    // Autostart
    cbList = new ArrayList<String>();
    cbList.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
    cbList.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE")); 
    value = AppSettings.getSetting("V_C_VIEWER_STANDALONE_AUTOSTART");
    if (value != null && value.equals("0")) {
      value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
    } else {
    	value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
    }
    rowList.add(new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_AUTOSTART"), value, cbList));
    
    // Dialog anzeigen
    cbList = new ArrayList<String>();
    cbList.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
    cbList.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE")); 
    value = AppSettings.getSetting("V_C_VIEWER_STANDALONE_DIALOG");
    // The dialog flag defaults the other way: null or "0" shows false.
    if (value == null || value.equals("0")) {
      value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
    } else {
    	value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
    }
    rowList.add(new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_DIALOG"), value, cbList));
    
    // parallele Verarbeitung
    value = AppSettings.getSetting("V_C_VIEWER_STANDALONE_PARALLEL");
    if (value == null) {
    	// Only a missing parallel value shows 5; an empty stored string is shown as is.
    	value = "5";
    }
    rowList.add(new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_PARALLEL"), value, null));
    
    // Autosimulation verwenden
  	if (!SimV.getLicenseType().equals(SimV.LicenseType.BASIC)) {
      cbList = new ArrayList<String>();
      cbList.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
      cbList.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE")); 
      value = AppSettings.getSetting("V_C_VIEWER_STANDALONE_AUTOSIM");
      if (value == null || value.equals("0")) {
        value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
      } else {
      	value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
      }
      rowList.add(new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_AUTOSIM"), value, cbList));
  	}
	}

	@Override
	public void saveData() {
	  // Rows are recognised by their label text, so each label must be distinct; every flag row
	  // stores "0" only for the false label and "1" for any other text.
	  for (SimAdminParamRow row : rowList) {
	    // Dispo mitladen
	    if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_MITDISPO"))) {
	      if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
	        AppSettings.setSetting("V_C_VIEWER_STANDALONE_MITDISPO", "0");
	      } else {
	      	AppSettings.setSetting("V_C_VIEWER_STANDALONE_MITDISPO", "1");
	      }
	      row.getTfWert().setForeground(Color.black);
	    }
	    // Autostart
	    if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_AUTOSTART"))) {
	      if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
	        AppSettings.setSetting("V_C_VIEWER_STANDALONE_AUTOSTART", "0");
	      } else {
	      	AppSettings.setSetting("V_C_VIEWER_STANDALONE_AUTOSTART", "1");
	      }
	      row.getTfWert().setForeground(Color.black);
	    }
      // Dialog
      if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_DIALOG"))) {
	      if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {	        
	        AppSettings.setSetting("V_C_VIEWER_STANDALONE_DIALOG", "0");
	      } else {
	      	AppSettings.setSetting("V_C_VIEWER_STANDALONE_DIALOG", "1");
	      }
	      row.getTfWert().setForeground(Color.black);
	    }
	    // parallele Verarbeitung, nur positive Werte übernehmen
      if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_PARALLEL"))) {
        try {
	        // The text is trimmed and parsed; e.g. " 8 " stores "8", while "0", "-2" or "abc"
	        // leave the stored value unchanged and show no message.
	        int value = Integer.parseInt(row.getTfWert().getText().trim());
	        if (value > 0) {
            AppSettings.setSetting("V_C_VIEWER_STANDALONE_PARALLEL", String.valueOf(value));
	        }
        } catch (Exception e) {
          // keine weitere Aktion
        }
      }
      // Autosimulation
      if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_AUTOSIM"))) {
        if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
          AppSettings.setSetting("V_C_VIEWER_STANDALONE_AUTOSIM", "0");
        } else {
        	AppSettings.setSetting("V_C_VIEWER_STANDALONE_AUTOSIM", "1");
        }
        row.getTfWert().setForeground(Color.black);
      }
	  }
	}
	
	@Override
	public boolean checkDataInconsistency() {
	  for (SimAdminParamRow row : rowList) {
	    // Reports true, with an error dialog and focus on the field, when a row labelled with the
	    // ANFANGSTERMINBIS key holds something other than the "all" label that fails
	    // Integer.parseInt after one leading "+" is removed; e.g. "+12" passes and "12x" fails.
	    // Otherwise it reports false.
	    if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_ANFANGSTERMINBIS"))) {
	      try {
  	      String value = row.getTfWert().getText();
  	      if (!value.equals(AppSettings.getSetting("MODUL_SEARCH_BT_ALL"))) {
    	      if (value.startsWith("+")) {
    	        value = value.substring(1);
    	      }
  	        // prüfen, ob Wert numerisch
  	 	      Integer.parseInt(value);
  	      }
      } catch (Exception e) {
        // Info Dialog anzeigen
        JOptionPane.showMessageDialog(this, AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"), AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
        row.getTfWert().requestFocus();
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
