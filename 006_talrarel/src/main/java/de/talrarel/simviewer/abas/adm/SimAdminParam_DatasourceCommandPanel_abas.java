/*
 * Edits one abas import command held in a `DatasourceObject_abas`. A checkbox activates the
 * command, two toggles switch the instant and FOP flags, and an edit button opens a dialog for the
 * DB and group numbers. Every action copies the controls into the object, tries a connection when
 * the command is active, and stores an encoded line in AppSettings under a key for that command.
 * `saveProperties` snapshots the control state and `restoreProperties` writes it back and
 * reapplies it without dialogs. A static flag shared by all these panels records that something
 * changed.
 */
package de.talrarel.simviewer.abas.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.IDatasourceObject;
import de.talrarel.simdatapool.datasource.abas.DatasourceObject_abas;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimTextField;
import de.talrarel.simviewer.init.SimV;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 *
 * Konfigurationsoberflaeche fuer einzelne Kommandos des abas-Datenimports.
 */
public class SimAdminParam_DatasourceCommandPanel_abas extends JPanel implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	private static boolean somethingChanged = false;
	
	/**
	 * The constructor casts its argument to this type, so passing any other `IDatasourceObject`
	 * throws `ClassCastException`.
	 */
	private DatasourceObject_abas dso = null;
    protected SimCheckBox chbConnSelected = new SimCheckBox();
    protected SimTextField tfConnDB = new SimTextField();
    protected SimTextField tfConnGroup = new SimTextField();
    protected JButton btEditConnection = null;
    protected JToggleButton btInstantConnection = null;
    protected JToggleButton btFopEnabled = null;

    /**
     * Snapshot filled by `saveProperties` and read by `restoreProperties`; until the first save,
     * the initial values here are what a restore would apply.
     */
    private boolean selectedSaveValue = false;
    private String connDbSaveValue = "";
    private String connGroupSaveValue = "";
	protected boolean instantSaveValue = false;
    private boolean fopmodeSaveValue = true;

    
    /**
     * `initValues` runs first, so the text fields and checkbox already hold the object's values
     * when the panel is built.
     */
    public SimAdminParam_DatasourceCommandPanel_abas(IDatasourceObject dso) {
    	this.dso = (DatasourceObject_abas)dso;
		
		initValues();
		initPanel();
    }
    
    protected void initValues() {
    	// The numbers are shown as text here and parsed back in `updateDatasourceObject`.
    	tfConnDB.setText(String.valueOf(dso.getConnDB()));
    	tfConnGroup.setText(String.valueOf(dso.getConnGroup()));
    	chbConnSelected.setSelected(dso.isConnSelected());
    }
    
    protected void initPanel() {
        
    	btEditConnection = new JButton();
        btEditConnection.setIcon(SimIcon.editObjectIcon);
        btEditConnection.setToolTipText(AppSettings.getSetting("MODUL_ADMIN_LB_CONN_EDIT"));
        btEditConnection.addActionListener(this);

        //Nur aktiv, wenn Objekt das Instant-Flag unterstuetzt
        btInstantConnection = new JToggleButton(SimIcon.instantUpdate);
        btInstantConnection.setFocusPainted(false);
        btInstantConnection.setFocusable(false);
        // The toggles start from the object's current flags.
        if (dso.isInstant()) {
            btInstantConnection.setSelected(true);
        } else {
            btInstantConnection.setSelected(false);
        }
        btInstantConnection.setToolTipText(AppSettings.getSetting("MODUL_ADMIN_LB_CONN_INSTANT"));
        btInstantConnection.addActionListener(this);

    	//Nur aktiv, wenn Objekt das FOP-Flag unterstuetzt
        btFopEnabled = new JToggleButton(SimIcon.fopmode);
        btFopEnabled.setFocusPainted(false);
        btFopEnabled.setFocusable(false);
        if (dso.isFopEnabled()) {
            btFopEnabled.setSelected(true);
        } else {
            btFopEnabled.setSelected(false);
        }
        btFopEnabled.setToolTipText(AppSettings.getSetting("MODUL_ADMIN_LB_CONN_FOPMODE"));
        btFopEnabled.addActionListener(this);

        
        chbConnSelected.addActionListener(this);

        // The `With` getters decide whether a control is usable, separately from the flag values
        // it shows.
        btInstantConnection.setEnabled(dso.isWithInstant());
        btFopEnabled.setEnabled(dso.isWithFop());

        tfConnDB.setEnabled(dso.isWithDB());

        tfConnGroup.setEnabled(dso.isWithGroup());
        
        //nur aktiv, wenn Datenbank oder Gruppe verfuegbar
        btEditConnection.setEnabled((dso.isWithDB() || dso.isWithGroup()));

        
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(new GridBagLayout());

        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(chbConnSelected,gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        JToolBar toolBarRight = new JToolBar();
        toolBarRight.setFloatable(false);
        toolBarRight.add(btInstantConnection);
        
        //Wird nur angezeigt, wenn Objekt das FOP-Flag unterstuetzt
        if (dso.isWithFop()) {
        	toolBarRight.add(btFopEnabled);
        }
        toolBarRight.add(btEditConnection);
        add(toolBarRight,gbc);
		
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(new JPanel(),gbc);
    }
    
	/**
	 * Copies the controls into the object and persists them. `silent` suppresses the failure
	 * dialog.
	 */
	protected void updateDatasourceObject(boolean silent) {
    	// Text that does not parse (empty, letters, beyond int range) is ignored and the object
    	// keeps its previous number; for example " 12 " becomes 12, while "abc" changes nothing.
    	try {
			dso.setConnDB(Integer.parseInt(tfConnDB.getText().trim()));
		} catch (Exception e) {}
    	
    	try {
			dso.setConnGroup(Integer.parseInt(tfConnGroup.getText().trim()));
		} catch (Exception e) {}
    	
    	dso.setConnSelected(chbConnSelected.isSelected());
    	
    	//Instant-Flag immer uebernehmen
    	dso.setInstant(btInstantConnection.isSelected());

    	//FOP-Flag immer uebernehmen
    	dso.setFopEnabled(btFopEnabled.isSelected());
    	
    	//Wenn Objekt aktiviert, auch Verbindung aktivieren und Rueckmeldung pruefen
    	//Bei Fehlschlag Objekt wieder deaktivieren und entsprechende Meldung ausgeben
    	if (chbConnSelected.isSelected()) {
    		
    		//Nur ausfuehren, wenn keine Verbindung besteht
    		if (dso.getConnector().getSession() == null) {
    			dso.getConnector().createDatasourceConnection("V",SimV.getLicenseType().toString(),SimV.getArgs());
    		}

    		//Nur pruefen, ob Session erstellt wurde
    		boolean connected = (dso.getConnector().getSession() != null);
    		// On failure in non-silent mode the command is switched off again in both the checkbox
    		// and the object. In silent mode (restore) it stays selected even without a session.
    		if (!connected && !silent) {
    			//Verbindung fehlgeschlagen - Objekt wieder deaktivieren
    			chbConnSelected.setSelected(false);
    			dso.setConnSelected(false);
    			//Entsprechende Meldung ausgeben
    			JOptionPane.showMessageDialog(this, dso.getDescription()+"\n"+dso.getConnector().getExConTest().getMessage(), AppSettings.getSetting("MODUL_ADMIN_LB_CONN_ERROR"), JOptionPane.ERROR_MESSAGE);
    		}
    	}
    	
    	// The three flags are written as "1" or "0".
    	String selectedStr = "0";
        if (dso.isConnSelected()) {
        	selectedStr = "1";
        }
        
    	String instantStr = "0";
    	if (dso.isInstant()) {
    		instantStr = "1";
    	}

    	String fopModeStr = "1";
        if (!dso.isFopEnabled()) {
        	fopModeStr = "0";
        }

    	// Layout is `abas#command#selected#db#group#instant#fop#`; for command LTERM, selected, DB
    	// 2, group 5, instant off and FOP on, the line is "abas#LTERM#1#2#5#0#1#".
    	String connStr = "abas"+"#"+dso.getConnCommand()+"#"+selectedStr+"#"+dso.getConnDB()+"#"+dso.getConnGroup()+"#"+instantStr+"#"+fopModeStr+"#";
    	
    	// One key per command, so each update overwrites that command's previous line.
    	AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_NEW_"+dso.getConnCommand(), connStr);
    }
    
    /**
     * The edit button first opens the dialog. Then every action from the checkbox, toggles or edit
     * button writes the object and setting with dialogs allowed and sets the shared flag.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    	if (e.getSource().equals(this.btEditConnection)) {
    		editParam();
    	}
    	updateDatasourceObject(false);
    	somethingChanged = true;
    }
    
    /**
     * `initValues` first reloads the fields from the object, discarding text not yet written back.
     * The empty options array means the dialog offers no option buttons. The loop reopens it until
     * both numbers parse.
     */
    protected void editParam() {
    	
    	initValues();

    	String lblConnDB = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_DB");
    	String lblConnGroup = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_GROUP");

    	Object[] options = new Object[] { lblConnDB, tfConnDB, lblConnGroup, tfConnGroup }; 	
    	
    	boolean finished = false;
		while (!finished) {
			JOptionPane.showOptionDialog(this, options, AppSettings.getSetting("V_BT_CONNECTION_TT"), JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, new Object[]{}, null);
			finished = checkValues();
		}
    }
    
    /**
     * Checks DB before group and stops at the first failure, showing that field's label as the
     * error message. It returns true only when both parse as int.
     */
    private boolean checkValues() {
		boolean result = true;

		String msgConnDB = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_DB");
		String msgConnGroup = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_GROUP");

    	if (result) {
    		try {
    			Integer.parseInt(tfConnDB.getText().trim());
    		} catch (Exception e1) {
    			result = false;
    			JOptionPane.showMessageDialog(this, msgConnDB, "", JOptionPane.ERROR_MESSAGE);
    		}
    	}
    	
    	if (result) {
    		try {
    			Integer.parseInt(tfConnGroup.getText().trim());
    		} catch (Exception e1) {
    			result = false;
    			JOptionPane.showMessageDialog(this, msgConnGroup, "", JOptionPane.ERROR_MESSAGE);
    		}
    	}
		
		return result;
	}
    
    public DatasourceObject_abas getDsoCommand() {
    	return dso;
    }

    /**
     * Text is stored trimmed, so a restore puts back the trimmed form.
     */
    protected void saveProperties() {
		selectedSaveValue = chbConnSelected.isSelected();
		connDbSaveValue = tfConnDB.getText().trim();
		connGroupSaveValue = tfConnGroup.getText().trim();
		instantSaveValue = btInstantConnection.isSelected();
		fopmodeSaveValue = btFopEnabled.isSelected();
    }
    
    /**
     * `setSelected` on the toggles and checkbox does not fire action events, so a restore neither
     * reruns `actionPerformed` nor sets the shared flag. The closing silent update persists the
     * restored state.
     */
    protected void restoreProperties() {
    	chbConnSelected.setSelected(selectedSaveValue);
    	tfConnDB.setText(connDbSaveValue);
    	tfConnGroup.setText(connGroupSaveValue);
    	
    	if (instantSaveValue) {
    		btInstantConnection.setSelected(true);
    	} else {
    		btInstantConnection.setSelected(false);
    	}

    	if (fopmodeSaveValue) {
    		btFopEnabled.setSelected(true);
    	} else {
    		btFopEnabled.setSelected(false);
    	}
    	
    	updateDatasourceObject(true);
    }
	
	public static void resetSomethingChanged() {
		somethingChanged = false;
	}
	
	public static boolean isSomethingChanged() {
		return somethingChanged;
	}
    
}
