/*
 * Builds the admin panel for data conversion settings: the conversion context (client or server),
 * the manager timeout and whether relocations are deleted. The constructor reads the current
 * values from AppSettings into SimAdminParamRow rows, then lays them out one per grid row.
 * saveData walks the same rows, recognises each by its label text and writes the choice back to
 * AppSettings as CLIENT or SERVER, the raw timeout text, or 0 or 1.
 */
package de.talrarel.simviewer.abas.adm.inter;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SimAdminParamInterfaceDataconv_abas extends JPanel implements ISimAdminPanel {
	
	private static final long serialVersionUID = -1L;
	/**
	 * Rows in display order; createParamPanels fills it before init lays it out, so the
	 * constructor's call order matters.
	 */
	private List<SimAdminParamRow> rowList = new ArrayList<SimAdminParamRow>();
	
	public SimAdminParamInterfaceDataconv_abas() {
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
		
		// Konvertierung, Server oder Client
    cbList = new ArrayList<String>();
    cbList.add(AppSettings.getSetting("MODUL_ADMIN_LB_CLIENT"));
    cbList.add(AppSettings.getSetting("MODUL_ADMIN_LB_SERVER"));
    value = AppSettings.getSetting("V_C_VIEWER_STANDALONE_KONVCONTEXT");
    // Shows client whenever the stored value is null or CLIENT, the connection is MW, or MiniGUI
    // is in use; server appears only for another stored value on a non-MW setup without MiniGUI.
    if (value == null || value.equals("CLIENT") || 
        ((DatasourceConnector_abas) SimV.getDatapool().getDatasourceConnector()).getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.MW ||
        SimViewerSettings.isUseMiniGUI()) {
      value = AppSettings.getSetting("MODUL_ADMIN_LB_CLIENT");
    } else {
      value = AppSettings.getSetting("MODUL_ADMIN_LB_SERVER");
    }
    rowList.add(new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_KONVCONTEXT"), value, cbList));
    // Konvertierung nutzbar, nicht bei MiniGUI und nicht bei MW unter Windows
    boolean konvOn = false;
  	// The conversion choice stays usable unless MiniGUI is in use or an MW connection runs on a
  	// system whose os.name starts with "Windows".
  	if ( !SimViewerSettings.isUseMiniGUI() && 
  	   ( ((DatasourceConnector_abas) SimV.getDatapool().getDatasourceConnector()).getConnectionType() != IDatasourceConnector.CONNECTIONTYPE.MW || 
  	     !System.getProperty("os.name").startsWith("Windows") )
  	   ) {
  		konvOn = true;
  	}
    // Targets the row just added, the conversion-context row, and disables it when conversion is
    // not usable.
    rowList.get(rowList.size() - 1).setEnabled(konvOn);
	    
    // Manager Timeout
    value = AppSettings.getSetting("V_C_VIEWER_STANDALONE_TIMEOUT");
    if (value == null || value.equals("")) {
    	// A missing or empty timeout shows 600.
    	value = "600";
    }
    rowList.add(new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_MANAGER_TCL_TIMEOUT"), value, null));
    
    // Relocations löschen
    cbList = new ArrayList<String>();
    cbList.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
    cbList.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
    value = AppSettings.getSetting("V_C_VIEWER_DELETE_RELOCATIONS");
    // Only a stored "1" shows true; null or any other value shows false.
    if (value != null && value.equals("1")) {
      value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
    } else {
      value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
    }
    rowList.add(new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_DELETE_RELOCATIONS"), value, cbList));
	  
	}

	@Override
	public void saveData() {
	  for (SimAdminParamRow row : rowList) {
      // Rows are matched by their displayed label, so each label must be distinct; the context is
      // written only when its choice box is enabled, so a disabled row never overwrites the stored
      // value.
      if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_KONVCONTEXT")) && row.getCbValues().isEnabled()) {
        if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_CLIENT"))) {
          AppSettings.setSetting("V_C_VIEWER_STANDALONE_KONVCONTEXT", "CLIENT");
        } else {
          AppSettings.setSetting("V_C_VIEWER_STANDALONE_KONVCONTEXT", "SERVER");
        }
      }
	    if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_MANAGER_TCL_TIMEOUT"))) {
	      // The timeout text is stored exactly as typed, without a numeric check.
	      AppSettings.setSetting("V_C_VIEWER_STANDALONE_TIMEOUT", row.getTfWert().getText());
	    }
      if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_DELETE_RELOCATIONS"))) {
        // Any text other than the false label is stored as "1".
        if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
          AppSettings.setSetting("V_C_VIEWER_DELETE_RELOCATIONS", "0");
        } else {
          AppSettings.setSetting("V_C_VIEWER_DELETE_RELOCATIONS", "1");
        }
      }
      // Every row's value text is reset to black once the loop has handled it.
      row.getTfWert().setForeground(Color.black);
	  }
	}

	@Override
	public boolean checkDataInconsistency() {
	  for (SimAdminParamRow row : rowList) {
	    // Returns true after an error dialog and focusing the field when a row labelled with the
	    // ANFANGSTERMINBIS key holds a value other than the "all" label that is not an integer
	    // once one leading "+" is dropped; e.g. "+7" passes, "7d" fails. Otherwise returns false.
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
