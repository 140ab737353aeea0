/*
 * Shows a modal dialog where the user sets four include switches, a start-date limit and a
 * disponent before a read starts. The fields are filled in from the persisted
 * V_C_VIEWER_STANDALONE_* settings. The results go back only through AppSettings. Start copies the
 * choices into TEMP_VIEWER_STANDALONE_* and sets TEMP_DISPOVIEWER_PARAM_DIALOG_CANCELED to "0".
 * Cancel, or closing the window, sets that flag to "1" and writes no choices. Callers should read
 * the flag first and trust the temp values only when it is "0".
 */
package de.talrarel.simviewer.abas.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimComboBox;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.data.AbSimDisponent;
import de.talrarel.simviewer.init.SimV;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SimDispoViewerDatasetReaderParameterFrame_abas implements ActionListener {

	//	Gui-Komponenten
    private SimCheckBox cbMitFv = new SimCheckBox();
    private SimCheckBox cbMitBa = new SimCheckBox();
    private SimCheckBox cbMitDispo = new SimCheckBox();
    private SimCheckBox cbMitProject = new SimCheckBox();
    private JComboBox cbAnfangsterminBis = new JComboBox();
    private SimComboBox cbDisponent = new SimComboBox();
    private JButton btCancel = new JButton();
    private JButton btOk = new JButton();

    //	Parameter Dialog
	private JDialog paramDialog = null;
	
    /**
     * Because the dialog is modal, setVisible(true) in initDialog blocks. So construction does not
     * return until the user presses a button or closes the window.
     */
    public SimDispoViewerDatasetReaderParameterFrame_abas() {
		super();
		
		initDialog();
    }

    /**
     * The steps run in order: reset the cancel flag, build the panel, wrap it in a scroll pane,
     * create the modal dialog and centre it, then show it.
     */
    private void initDialog() {

    	JScrollPane scrollPane = new JScrollPane();

    	//	Temporären Schalter setzen
    	AppSettings.setSetting("TEMP_DISPOVIEWER_PARAM_DIALOG_CANCELED", "0");

    	scrollPane.setViewportView(initPanel());

    	scrollPane.setVisible(true);

    	// The owner is a new, never-shown JFrame. The third argument makes the dialog modal.
    	paramDialog = new JDialog(new JFrame(), AppSettings.getSetting("MODUL_LB_STANDALONE_DIALOG_TITLE"), true);
    	paramDialog.setContentPane(scrollPane);
    	paramDialog.pack();
    	paramDialog.addWindowListener(new SimGanttListener());
    	paramDialog.setIconImage(SimIcon.abasIcon.getImage());

		GraphicsDevice graphicsDevice =
				  GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		
		// The dialog is centred on the default screen. For example, on a 1920x1080 display a
		// 400x300 dialog is placed at (760, 390).
		int screenWidth = graphicsDevice.getDisplayMode().getWidth();
		int screenHeight = graphicsDevice.getDisplayMode().getHeight();

    	paramDialog.setLocation(screenWidth / 2 - paramDialog.getWidth() / 2,
    							screenHeight / 2 - paramDialog.getHeight() / 2);
    	// With DO_NOTHING_ON_CLOSE, the window close is handled only by SimGanttListener, which
    	// records it as a cancel before disposing the dialog.
    	paramDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    	paramDialog.setModal(true);
    	paramDialog.setVisible(true);
    	
    	while (paramDialog.isVisible()) {
    		paramDialog.setContentPane(scrollPane);
    		paramDialog.pack();
    	}
    }

	/**
	 * Treats closing the window exactly like the cancel button: it sets the cancel flag to "1" and
	 * disposes the dialog.
	 */
	public class SimGanttListener extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
			//	Canceled
			AppSettings.setSetting("TEMP_DISPOVIEWER_PARAM_DIALOG_CANCELED", "1");
			paramDialog.dispose();
		}
	}

    /**
     * Fills in the controls from the stored settings, then lays them out as label/control rows
     * with the button panel underneath.
     */
    private JPanel initPanel() {

    	//	Werte setzen
    	this.cbMitFv.setSelected(true);
    	if (AppSettings.getSetting("V_C_VIEWER_STANDALONE_MITFV" ) != null) {
	    	if (AppSettings.getSetting("V_C_VIEWER_STANDALONE_MITFV" ).equals("0")) {
	    		this.cbMitFv.setSelected(false);
	    	}
    	}

    	this.cbMitBa.setSelected(true);
    	if (AppSettings.getSetting("V_C_VIEWER_STANDALONE_MITBA" ) != null) {
	    	if (AppSettings.getSetting("V_C_VIEWER_STANDALONE_MITBA" ).equals("0")) {
	    		this.cbMitBa.setSelected(false);
	    	}
    	}

    	this.cbMitDispo.setSelected(true);
    	if (AppSettings.getSetting("V_C_VIEWER_STANDALONE_MITDISPO" ) != null) {
	    	if (AppSettings.getSetting("V_C_VIEWER_STANDALONE_MITDISPO" ).equals("0")) {
	    		this.cbMitDispo.setSelected(false);
	    	}
    	}

    	this.cbMitProject.setSelected(false);
    	if (AppSettings.getSetting("V_C_VIEWER_STANDALONE_MITPROJECT" ) != null) {
	    	if (AppSettings.getSetting("V_C_VIEWER_STANDALONE_MITPROJECT").equals("1")) {
	    		this.cbMitProject.setSelected(true);
	    	}
    	}

    	// The stored start-date limit may hold the key name MODUL_SEARCH_BT_ALL as a marker for
    	// the "all" entry. That marker is translated to its display text; any other stored text is
    	// used as is. setTempSettings reverses this mapping.
    	String value = AppSettings.getSetting("MODUL_SEARCH_BT_ALL");
    	if (AppSettings.getSetting("V_C_VIEWER_STANDALONE_ANFANGSTERMINBIS" ) != null) {
	    	if (AppSettings.getSetting("V_C_VIEWER_STANDALONE_ANFANGSTERMINBIS").equals("MODUL_SEARCH_BT_ALL")) {
	    		value = AppSettings.getSetting("MODUL_SEARCH_BT_ALL");
	    	} else {
	    		value = AppSettings.getSetting("V_C_VIEWER_STANDALONE_ANFANGSTERMINBIS");
	    	}
    	}

    	// The combo gets seven fixed day offsets plus the "all" text. A stored value that is not
    	// one of them, such as "+90", is added as a ninth item so that setSelectedItem can still
    	// select it.
    	boolean gefunden = false;
    	List defValues = new ArrayList();
    	defValues.add("0");
    	defValues.add("+10");
    	defValues.add("+30");
    	defValues.add("+60");
    	defValues.add("+100");
    	defValues.add("+180");
    	defValues.add("+365");
    	defValues.add(AppSettings.getSetting("MODUL_SEARCH_BT_ALL"));
    	for (Iterator iterator = defValues.iterator(); iterator.hasNext();) {
			String text = (String) iterator.next();
			cbAnfangsterminBis.addItem(text);
	    	if (text.equals(value)) {
	    		gefunden = true;
	    	}
		}
    	if (!gefunden) {
    		cbAnfangsterminBis.addItem(value);
    	}
    	cbAnfangsterminBis.setSelectedItem(value);
    	cbAnfangsterminBis.setPreferredSize(new Dimension(120, 20));

    	// A missing stored disponent becomes "", which selects the blank entry.
    	value = AppSettings.getSetting("V_C_VIEWER_STANDALONE_DISPONENT" );
    	if (value == null) {
    		value = "";
    	}
    	List<String> disponenten = new ArrayList<String>();
    	disponenten.add("");
    	// Identnummern come from the AbSimDisponent cache, with a blank entry and the stored value
    	// added if missing. Sorting puts "" first because the empty string orders before every
    	// other string.
    	for (AbSimDisponent disponent : AbSimDisponent.getCache().values()) {
    		disponenten.add(disponent.getIdentnummer());
		}
    	if (!disponenten.contains(value)) {
    		disponenten.add(value);
    	}
    	Collections.sort(disponenten);
    	boolean hasDatasource = false;
    	// This expects the datapool's connector to be a DatasourceConnector_abas. When it returns
    	// a list, that list replaces the cache-based one in the combo. The blank and stored
    	// entries are added to it and it is sorted in place, so the returned list itself is
    	// changed.
    	List<String> ultimusDisponenten = ((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getActualDisponentenList();
    	if (ultimusDisponenten != null) {
    		hasDatasource = true;
    		if (!ultimusDisponenten.contains("")) {
    			ultimusDisponenten.add(0, "");
    		}
        	if (!ultimusDisponenten.contains(value)) {
        		ultimusDisponenten.add(value);
        	}
    		Collections.sort(ultimusDisponenten);
    	}
    	if (!hasDatasource) {
        	for (Iterator iterator = disponenten.iterator(); iterator.hasNext();) {
    			String text = (String) iterator.next();
    			cbDisponent.addItem(text);
    		}
    	} else {
        	for (Iterator iterator = ultimusDisponenten.iterator(); iterator.hasNext();) {
    			String text = (String) iterator.next();
    			cbDisponent.addItem(text);
    		}
    	}
    	cbDisponent.setSelectedItem(value);

        //	Gesamtpanel konfigurieren
        JPanel p = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        p.setLayout(new GridBagLayout());
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;

        //	MIT FV
        gbc.gridx = 0;
        gbc.gridy = 0;
        p.add(new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_MITFV")), gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        p.add(cbMitFv, gbc);

        //	MIT BA
        gbc.gridx = 0;
        gbc.gridy = 1;
        p.add(new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_MITBA")), gbc);
        gbc.gridx = 1;
        gbc.gridy = 1;
        p.add(cbMitBa, gbc);

        //	MIT DISPO
        gbc.gridx = 0;
        gbc.gridy = 2;
        p.add(new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_MITDISPO")), gbc);
        gbc.gridx = 1;
        gbc.gridy = 2;
        p.add(cbMitDispo, gbc);

        //	ANFANGSTERMIN BIS
        gbc.gridx = 0;
        gbc.gridy = 3;
        p.add(new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_ANFANGSTERMINBIS")), gbc);
        gbc.gridx = 1;
        gbc.gridy = 3;
        p.add(cbAnfangsterminBis, gbc);

        //	DISPONENT
        gbc.gridx = 0;
        gbc.gridy = 4;
        p.add(new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_DISPONENT")), gbc);
        gbc.gridx = 1;
        gbc.gridy = 4;
        p.add(cbDisponent, gbc);

        //	MIT PROJEKT
        gbc.gridx = 0;
        gbc.gridy = 5;
        p.add(new JLabel(AppSettings.getSetting("MODUL_ADMIN_LB_STANDALONE_MITPROJECT")), gbc);
        gbc.gridx = 1;
        gbc.gridy = 5;
        p.add(cbMitProject, gbc);

        //	Buttons
        gbc.gridx = 0;
        // The button panel spans both columns, so gridwidth is set back to 1 afterwards for the
        // constraints that follow.
        gbc.gridy = 6;
        gbc.gridwidth = 2;
        p.add(getButtonPanel(), gbc);
        gbc.gridwidth = 1;

        // This empty panel has weight 1 and takes all spare space, which keeps the rows pinned to
        // the top-left when the dialog grows.
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        p.add(new JPanel(), gbc);

        return p;
    }

    /**
     * Labels the buttons from the settings and registers this object as their listener. It is
     * called once, from initPanel; another call would register the listener twice.
     */
    private JPanel getButtonPanel() {

    	btOk.setText(AppSettings.getSetting("V_LB_START"));
    	btCancel.setText(AppSettings.getSetting("V_LB_ABBRUCH"));

        btOk.addActionListener(this);
        btCancel.addActionListener(this);

        // The size is scaled through SimLayoutManager, unlike the fixed 120x20 used for the
        // start-date combo.
        btOk.setPreferredSize(SimLayoutManager.getScaledSize(120, 20));
        btCancel.setPreferredSize(SimLayoutManager.getScaledSize(120, 20));

        JPanel p = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        GridBagLayout gbl = new GridBagLayout();
        p.setLayout(gbl);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 5, 0, 5);
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;

        //	BUTTON - OK
        p.setLayout(gbl);
        gbc.gridx = 0;
        gbc.gridy = 0;
        p.add(btOk, gbc);

        //	BUTTON - CANCEL
        gbc.gridx = 1;
        gbc.gridy = 0;
        p.add(btCancel, gbc);

        return p;
    }

    /**
     * Each switch is written as "1" when ticked and "0" otherwise. The "all" display text is
     * mapped back to the marker MODUL_SEARCH_BT_ALL, and the disponent is trimmed, so an entry
     * such as " 12 " is stored as "12".
     */
    private void setTempSettings() {
    	AppSettings.setSetting("TEMP_VIEWER_STANDALONE_MITFV", "1");
    	if (!this.cbMitFv.isSelected()) {
    		AppSettings.setSetting("TEMP_VIEWER_STANDALONE_MITFV", "0");
    	}
    	AppSettings.setSetting("TEMP_VIEWER_STANDALONE_MITBA", "1");
    	if (!this.cbMitBa.isSelected()) {
    		AppSettings.setSetting("TEMP_VIEWER_STANDALONE_MITBA", "0");
    	}
    	AppSettings.setSetting("TEMP_VIEWER_STANDALONE_MITDISPO", "1");
    	if (!this.cbMitDispo.isSelected()) {
    		AppSettings.setSetting("TEMP_VIEWER_STANDALONE_MITDISPO", "0");
    	}
    	AppSettings.setSetting("TEMP_VIEWER_STANDALONE_MITPROJECT", "1");
    	if (!this.cbMitProject.isSelected()) {
    		AppSettings.setSetting("TEMP_VIEWER_STANDALONE_MITPROJECT", "0");
    	}
    	// The selected item is never null here because initPanel always adds the selected value to
    	// the combo.
    	AppSettings.setSetting("TEMP_VIEWER_STANDALONE_ANFANGSTERMINBIS", this.cbAnfangsterminBis.getSelectedItem().toString());
    	if (AppSettings.getSetting("TEMP_VIEWER_STANDALONE_ANFANGSTERMINBIS").equals(AppSettings.getSetting("MODUL_SEARCH_BT_ALL"))) {
    		AppSettings.setSetting("TEMP_VIEWER_STANDALONE_ANFANGSTERMINBIS", "MODUL_SEARCH_BT_ALL");
    	}
    	AppSettings.setSetting("TEMP_VIEWER_STANDALONE_DISPONENT", this.cbDisponent.getSelectedItem().toString().trim());
    }

    /**
     * Start writes the flag and the temp settings before dispose. Dispose ends the modal wait in
     * the constructor, so the values are already in place when the caller continues.
     */
    @Override
    public void actionPerformed(ActionEvent arg0) {

    	//	Abbruch
        if (arg0.getSource().equals(btCancel)) {
			//	Canceled
			AppSettings.setSetting("TEMP_DISPOVIEWER_PARAM_DIALOG_CANCELED", "1");
			paramDialog.dispose();
        }

    	//	Start
        if (arg0.getSource().equals(btOk)) {
			//	Temporären Schalter setzen
			AppSettings.setSetting("TEMP_DISPOVIEWER_PARAM_DIALOG_CANCELED", "0");
			//	Temp-Settings setzen
			this.setTempSettings();
			//	Beenden
			paramDialog.dispose();
        }
    }

	/**
	 * By the time the constructor has returned, this dialog has already been disposed.
	 */
	public JDialog getParamDialog() {
		return paramDialog;
	}
}
