/*
 * Builds the abas import-command section of an admin dialog. Every command whose license-type list
 * contains the current license gets a panel. Each panel edits a datasource object taken from the
 * data pool's connector, or created and registered there if missing. Panels are laid out in a
 * parameter column, shown only for PROFESSIONAL and ADVANCED licenses, and a data column, each
 * ordered by its own sorted command list. The constructor snapshots all panels once; `saveData`
 * and `restoreData` let the dialog take a new snapshot or roll back every command together.
 */
package de.talrarel.simviewer.abas.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simdatapool.datasource.abas.DatasourceObject_abas;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerSettings;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 *
 * Konfigurationsoberflaeche fuer die Kommandos des abas-Datenimports.
 */
public class SimAdminParam_DatasourceCommands_abas extends JPanel {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Command name to panel. `saveData` and `restoreData` iterate it in no fixed order, while the
	 * layout order comes from the sorted command lists.
	 */
	private Map<String, SimAdminParam_DatasourceCommandPanel_abas> commandMap = new HashMap<>();
	
	/**
	 * The dialog is passed on to the three specialised panels.
	 */
	private JDialog owner = null;
	private Color labelBackgroundColor = SimLayoutManager.getDefaultPanelBackgroundColor();
	private Border border = BorderFactory.createMatteBorder(1,2,1,2,labelBackgroundColor);
	
	public SimAdminParam_DatasourceCommands_abas(JDialog owner) {
		
		this.owner = owner;
		
		// The layout is built only if at least one command is licensed, but the snapshot is taken
		// in either case.
		initCommandMap();
		
		if (commandMap.size()>0) {
			init();
		}
		
		saveData();
	}
	
	private void initCommandMap() {
		// The outer loop visits every command; the inner loop compares each license type listed
		// for that command with the current one.
		int SIZE = DatasourceConnector_Commands.Commands.values().length;
		String command = null;
		for (int i=0;i<SIZE;i++) {
			command = DatasourceConnector_Commands.Commands.values()[i].name();

			String[] licTypes = (String[]) DatasourceConnector_Commands.getComandToLicTypeMap().get(command);
			for (String licType : licTypes) {
				if (SimV.getLicenseType().toString().equals(licType)) {
					// An existing object is reused so the panel edits the same instance the
					// connector holds. A missing one is created with literal false and 0 arguments
					// and put into the connector's map, so later lookups find it.
					DatasourceObject_abas dso = (DatasourceObject_abas) SimV.getDatapool().getDatasourceConnector().getdatasourceObjects().get(command);
					if (dso == null) {
						dso = new DatasourceObject_abas((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector(), command, false, false, 0, 0, false);
						SimV.getDatapool().getDatasourceConnector().getdatasourceObjects().put(command, dso);
					}
					
					//entsprechendes Kommandozeilenelement hinzufuegen
					SimAdminParam_DatasourceCommandPanel_abas panel = null;
					// The three named commands get dedicated panel classes that also receive the
					// owner dialog; all others use the plain command panel.
					if (dso.getConnCommand().equals("PRODPLAN")) {
						panel = new SimAdminParam_DatasourceProdplanCommandPanel_abas(dso, owner);
					} else if (dso.getConnCommand().equals("LTERM")) {
						panel = new SimAdminParam_DatasourceLtermCommandPanel_abas(dso, owner);
					} else if (dso.getConnCommand().equals("RELEASE")) {
						panel = new SimAdminParam_DatasourceReleaseCommandPanel_abas(dso, owner);
					} else {
						panel = new SimAdminParam_DatasourceCommandPanel_abas(dso);
					}
			    	commandMap.put(command, panel);
				}
				
			}
		}
	}
	
	private void init() {
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(new GridBagLayout());
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        
        gbc.insets = new Insets(10, 2, 2, 2);
        gbc.gridwidth = 2;
        // The separator and heading span three columns when the parameter column exists, otherwise
        // two.
        if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL) || SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED)) {
        	gbc.gridwidth = 3;
        }
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        MatteBorder mb = BorderFactory.createMatteBorder(1, 0, 0, 0, java.awt.Color.GRAY);
        // A single-space label carrying only a grey top border serves as the separator line.
        JLabel lbLine = new JLabel(" ");
        lbLine.setBorder(mb);
        add(lbLine,gbc);
        
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridx = 0;
        gbc.gridy = 1;
        // The heading text key depends on the viewer setting.
        if (SimViewerSettings.isTalrarelPP()) {
            add(SimLayoutManager.getSectionComponent(" "+AppSettings.getSetting("V_ADMIN_BT_DATASOURCE_COMMANDS_SIMCRONPP")),gbc);
        } else {
            add(SimLayoutManager.getSectionComponent(" "+AppSettings.getSetting("V_ADMIN_BT_DATASOURCE_COMMANDS")),gbc);
        }
        
        gbc.gridwidth = 1;
        int column = 0;
        
        gbc.gridx = column;
        gbc.gridy = 2;
        
        // For PROFESSIONAL or ADVANCED, the parameter panel takes column 0 and the data panel
        // moves to column 1, with the filler at column 2. Otherwise data sits in column 0 and the
        // filler in column 1.
        if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL) || SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED)) {
        	gbc.gridx = column;
        	add(getParamPanel(), gbc);
            column++;
		}
        gbc.gridx = column;
        add(getDataPanel(), gbc);
        column++;
        
	    // The filler on row 3 takes all extra space, pinning the command panels to the top left.
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
		gbc.gridx = column;
		gbc.gridy = 3;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		add(new JPanel(),gbc);
	}
	
	/**
	 * Adds a row only for parameter commands present in `commandMap`. `lastRow` advances only
	 * then, so skipped commands leave no empty rows.
	 */
	private JPanel getParamPanel() {
		JPanel panel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(new GridBagLayout());
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weighty = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        
        JLabel lbSection = new JLabel(AppSettings.getSetting("V_ACTION_WRITE_PASSES_PARAM_SHORT"));
        lbSection.setFont(lbSection.getFont().deriveFont(Font.BOLD));
        
        panel.add(lbSection,gbc);
        int lastRow = 1;
        for (DatasourceConnector_Commands.Commands cmd : DatasourceConnector_Commands.getSortedParameterComandList()) {
        	
        	if (commandMap.containsKey(cmd.name())) {
	        	String command = cmd.name();
	        	gbc.weightx = 0.0;
	        	gbc.gridx = 0;
	        	gbc.gridy = lastRow;
	        	gbc.gridwidth = 1;
	            // The label and its tooltip use the object's `toString`.
	            JLabel lbCommand = new JLabel(commandMap.get(command).getDsoCommand().toString());
	            lbCommand.setToolTipText(commandMap.get(command).getDsoCommand().toString());
	            lbCommand.setPreferredSize(SimLayoutManager.getScaledSize(250, 25));
	            panel.add(lbCommand,gbc);
	            
	            gbc.gridx = 1;
	            gbc.gridy = lastRow;
	            // A Swing component has a single parent, so a command listed in both sorted lists
	            // would end up only in the data panel, which is built later.
	            panel.add(commandMap.get(command),gbc);
	
				gbc.gridx = 2;
				gbc.gridy = lastRow;
				gbc.weightx = 1.0;
				gbc.gridwidth = GridBagConstraints.REMAINDER;
				panel.add(new JPanel(),gbc);
				lastRow++;
        	}
        }
		
		return panel;
	}
	
	/**
	 * Same layout as the parameter panel, driven by the sorted data command list and using a
	 * narrower label (100 instead of 250).
	 */
	private JPanel getDataPanel() {
		JPanel panel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(new GridBagLayout());
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weighty = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        
        JLabel lbSection = new JLabel(AppSettings.getSetting("V_ACTION_WRITE_PASSES_DATA_SHORT"));
        lbSection.setFont(lbSection.getFont().deriveFont(Font.BOLD));
        
        panel.add(lbSection,gbc);
        int lastRow = 1;
        for (DatasourceConnector_Commands.Commands cmd : DatasourceConnector_Commands.getSortedDataComandList()) {
        	
        	if (commandMap.containsKey(cmd.name())) {
	        	String command = cmd.name();
	        	gbc.weightx = 0.0;
	        	gbc.gridx = 0;
	        	gbc.gridy = lastRow;
	        	gbc.gridwidth = 1;
	            JLabel lbCommand = new JLabel(commandMap.get(command).getDsoCommand().toString());
	            lbCommand.setToolTipText(commandMap.get(command).getDsoCommand().toString());
	            lbCommand.setPreferredSize(SimLayoutManager.getScaledSize(100, 25));
	            panel.add(lbCommand,gbc);
	            
	            gbc.gridx = 1;
	            gbc.gridy = lastRow;
	            panel.add(commandMap.get(command),gbc);
	
				gbc.gridx = 2;
				gbc.gridy = lastRow;
				gbc.weightx = 1.0;
				gbc.gridwidth = GridBagConstraints.REMAINDER;
				panel.add(new JPanel(),gbc);
				lastRow++;
        	}
        }
		
		return panel;
	}
	
	/**
	 * Takes a fresh snapshot of every panel's control state.
	 */
	public void saveData() {
		for (String key : commandMap.keySet()) {
			commandMap.get(key).saveProperties();
		}
	}

	/**
	 * Rolls every panel back to its last snapshot; each restore also rewrites that command's
	 * settings line silently.
	 */
	public void restoreData() {
		for (String key : commandMap.keySet()) {
			commandMap.get(key).restoreProperties();
		}
	}

}
