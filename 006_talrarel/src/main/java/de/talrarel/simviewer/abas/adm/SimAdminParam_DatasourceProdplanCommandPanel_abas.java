/*
 * Loads, edits, saves and restores the production-plan datasource settings kept in AppSettings:
 * per-order field names and flags for the FV and BA groups, shared release flags, a horizon, model
 * connection numbers, a program and a schedule flag. Each value lives twice: a working field and
 * an orig* copy taken at the end of each load. The constructor loads both sets through
 * setProperties. editParam opens a modal dialog whose widgets start from the working fields and
 * write back into them when the window is closed. saveProperties writes the working fields to
 * AppSettings and reloads, while restoreProperties writes the orig* copy back; flags are stored as
 * "1" or "0".
 */
package de.talrarel.simviewer.abas.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.IDatasourceObject;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimComboBox;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimTextField;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.SimAdminParamInteractions;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;

/**
 * Panel for one datasource object, built on the inherited connection panel and its widgets
 * (btEditConnection, tfConnDB, tfConnGroup, chbConnSelected). The inherited widgets are only set
 * up here, while the production-plan values are held in the fields below.
 */
public class SimAdminParam_DatasourceProdplanCommandPanel_abas extends SimAdminParam_DatasourceCommandPanel_abas {
	private static final long serialVersionUID = 1L;
	
	//originaldaten
	private String origAgStartFV = "";
	/**
	 * The orig* fields, starting with the one above, are the snapshot that setProperties copies
	 * from the working fields after each load. restoreProperties writes exactly these values back
	 * to AppSettings. Their initializers are replaced as soon as the constructor runs
	 * setProperties.
	 */
	private String origAgEndeFV = "";
	private String origMgrFV = "";
	private String origApszusmgrFV = "";
	private String origFmFV = "";
	private String origTrFV = "";
	private String origTeFV = "";
	private boolean origWritematerialdatesFV = false;
	private String origFvStartFV = "";
	private String origFvEndeFV = "";
	private boolean origApsgeplantFV = false;
	private boolean origTermfixFV = false;
	private boolean origVfixFV = false;
	private boolean origGesamtbedarfFV = false;
	
	private String origAgStartBA = "";
	private String origAgEndeBA = "";
	private String origMgrBA = "";
	private String origApszusmgrBA = "";
	private String origFmBA = "";
	private String origTrBA = "";
	private String origTeBA = "";
	private boolean origWritematerialdatesBA = false;
	private String origFvStartBA = "";
	private String origFvEndeBA = "";
	private boolean origApsgeplantBA = false;
	private boolean origTermfixBA = false;
	private boolean origDruckBA = false;
	private boolean origGesamtbedarfBA = false;
	
	private boolean origFv = false;
	private boolean origBa = false;
	private boolean origUv = false;
	private boolean origLf = false;
	private String origHorizon = "";
	private String origVkposEnde = "";
	
	private boolean origApstermok = false;
	
	private int origModelDb = 0;
	private int origModelGroup = 0;
	private int origModelTermineDb = 0;
	private int origModelTermineGroup = 0;
	private boolean origModelHft = false;
	private String origModelHftGltBis = "+2";
	private String origProgram = "";
	private boolean origProgramWait = false;
	private boolean origAbschlDispo = false;

	/**
	 * Working values: filled by setProperties, overwritten by EditParamDialog.saveValues when the
	 * dialog closes, and written to AppSettings by saveProperties.
	 */
	private String agStartFV = "";
	private String agEndeFV = "";
	private String mgrFV = "";
	private String apszusmgrFV = "";
	private String fmFV = "";
	private String trFV = "";
	private String teFV = "";
	/**
	 * Static, so one value is shared by every instance of this panel and by
	 * setWritematerialdatesFV. Each setProperties call on any instance overwrites it from the
	 * setting.
	 */
	private static boolean writematerialdatesFV = false;
	
	private String fvStartFV = "";
	private String fvEndeFV = "";
	private boolean termfixFV = false;
	private boolean vfixFV = false;
	private boolean apsgeplantFV = false;
	private boolean gesamtbedarfFV = false;
	
	private String agStartBA = "";
	private String agEndeBA = "";
	private String mgrBA = "";
	private String apszusmgrBA = "";
	private String fmBA = "";
	private String trBA = "";
	private String teBA = "";
	
	/**
	 * Static like its FV counterpart: shared by all instances, set from outside through
	 * setWritematerialdatesBA and overwritten by each setProperties call.
	 */
	private static boolean writematerialdatesBA = false;
	
	private String fvStartBA = "";
	private String fvEndeBA = "";
	private boolean termfixBA = false;
	private boolean apsgeplantBA = false;
	private boolean druckBA = false;
	private boolean gesamtbedarfBA = false;
	
	private boolean fv = false;
	private boolean ba = false;
	private boolean uv = false;
	private boolean lf = false;
	
	/**
	 * Holds the display text, not the stored key: when the setting holds the key name
	 * MODUL_SEARCH_BT_ALL, setProperties puts the current text of that label here instead.
	 */
	private String horizon = "";
	private String vkposEnde = "";
	
	private boolean apstermok = false;
	
	private int modelDb = 0;
	private int modelGroup = 0;
	private int modelTermineDb = 0;
	private int modelTermineGroup = 0;
	private boolean modelHft = false;
	/**
	 * The "+2" initializer only lasts until setProperties assigns the setting value.
	 */
	private String modelHftGltBis = "+2";
	private String program = "";
	private boolean programWait = false;
	private boolean abschlDispo = false;
	
	/**
	 * Only used to centre EditParamDialog over this dialog.
	 */
	private JDialog owner = null;
	
	/**
	 * Constructor
	 * @param dso
	 * @param owner
	 */
	public SimAdminParam_DatasourceProdplanCommandPanel_abas(IDatasourceObject dso, JDialog owner) {
		// The base class receives the datasource object first, and the settings are loaded after
		// it so the working values and the snapshot are in place before any editing.
		super(dso);
		
		this.owner = owner;
		
		setProperties();
		
		// Sets the shared edit button's tooltip to the production-plan field-editing label and
		// keeps it enabled, because in this panel the button opens the field dialog.
		btEditConnection.setToolTipText(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN"));
		btEditConnection.setEnabled(true);
	}
	
	
	/**
	 * Fixes the inherited connection widgets to DB "0", group "0" and selected, independent of any
	 * stored value.
	 */
	protected void initValues() {
		tfConnDB.setText("0");
		tfConnGroup.setText("0");
		chbConnSelected.setSelected(true);
	}
	
	/**
	 * Builds the inherited toolbar: the edit button, the instant-update toggle and, if the command
	 * supports it, the FOP toggle. All three report to this panel's action listener.
	 */
	protected void initPanel() {
		//Button - Connection edit
		btEditConnection = new JButton();
		btEditConnection.setIcon(SimIcon.editObjectIcon);
		btEditConnection.setToolTipText(AppSettings.getSetting("MODUL_ADMIN_LB_CONN_EDIT"));
		btEditConnection.addActionListener(this);
		
		//Button - Connection instant edit
		btInstantConnection = new JToggleButton(SimIcon.instantUpdate);
		btInstantConnection.setFocusPainted(false);
		btInstantConnection.setFocusable(false);
		btInstantConnection.setSelected(false);
		btInstantConnection.setToolTipText(AppSettings.getSetting("MODUL_ADMIN_LB_CONN_INSTANT"));
		btInstantConnection.addActionListener(this);
		
		//Button FOP enabled
		btFopEnabled = new JToggleButton(SimIcon.fopmode);
		btFopEnabled.setFocusPainted(false);
		btFopEnabled.setFocusable(false);
		// The FOP toggle starts in the state the datasource command reports through isFopEnabled.
		if (super.getDsoCommand().isFopEnabled()) {
			btFopEnabled.setSelected(true);
		} else {
			btFopEnabled.setSelected(false);
		}
		btFopEnabled.setToolTipText(AppSettings.getSetting("MODUL_ADMIN_LB_CONN_FOPMODE"));
		btFopEnabled.addActionListener(this);
		
		chbConnSelected.addActionListener(this);
		
		// Only the edit button stays active, so the connection DB, group and instant update cannot
		// be changed from this panel.
		btInstantConnection.setEnabled(false);
		tfConnDB.setEnabled(false);
		tfConnGroup.setEnabled(false);
		btEditConnection.setEnabled(true);
		
		//Constraints
		GridBagConstraints pos = new GridBagConstraints();
		
		// The toolbar sits at cell (0,0) with no weight. The filler at column 2 takes weight 1 in
		// both directions and all remaining cells, so the toolbar stays pinned to the top-left
		// corner.
		setLayout(new GridBagLayout());
		pos.fill = GridBagConstraints.BOTH;
		pos.anchor = GridBagConstraints.NORTHWEST;
		pos.gridwidth = 1;
		pos.gridheight = 1;
		pos.weightx = 0;
		pos.weighty = 0;
		
		pos.gridx = 0;
		pos.gridy = 0;
		
		JToolBar toolbarEdit = new JToolBar();
		toolbarEdit.setFloatable(false);
		// The FOP toggle is created either way but placed in the toolbar only when the command
		// reports isWithFop.
		if (super.getDsoCommand().isWithFop()) {
			toolbarEdit.add(btFopEnabled);
		}
		toolbarEdit.add(btEditConnection);
		add(toolbarEdit, pos);
		
		//Filler
		pos.gridx = 2;
		pos.gridy = 0;
		pos.weightx = 1;
		pos.weighty = 1;
		pos.gridheight = GridBagConstraints.REMAINDER;
		pos.gridwidth = GridBagConstraints.REMAINDER;
		
		JPanel pnlFiller = new JPanel();
		add(pnlFiller, pos);
	}
	
	/**
	 * Reads every production-plan setting into the working fields, then copies them into the orig*
	 * snapshot. Flags become true only for the exact text "1", so "0", "true" or any other text
	 * give false. Called by the constructor and again at the end of saveProperties.
	 */
	private void setProperties() {
		//application properties lesen
		//fuer fremdvergabe FV
		agStartFV = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART_FV");
		agEndeFV = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE_FV");
		mgrFV = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR_FV");
		apszusmgrFV = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR_FV");
		fmFV = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM_FV");
		trFV = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR_FV");
		teFV = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE_FV");
		// Writes the static flag, so loading here also changes the value seen by any other
		// instance.
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_FV").equals("1")) {
			writematerialdatesFV = true;
		}
		else {
			writematerialdatesFV = false;
		}
		fvStartFV = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART_FV");
		fvEndeFV = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE_FV");
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_FV").equals("1")) {
			termfixFV = true;
		}
		else {
			termfixFV = false;
		}
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT_FV").equals("1")) {
			apsgeplantFV = true;
		}
		else {
			apsgeplantFV = false;
		}
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VFIX_FV").equals("1")) {
			vfixFV = true;
		}
		else {
			vfixFV = false;
		}
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_FV").equals("1")) {
			gesamtbedarfFV = true;
		}
		else {
			gesamtbedarfFV = false;
		}
		
		//fuer barauftrag
		agStartBA = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART_BA");
		agEndeBA = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE_BA");
		mgrBA = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR_BA");
		apszusmgrBA = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR_BA");
		fmBA = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM_BA");
		trBA = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR_BA");
		teBA = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE_BA");
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_BA").equals("1")) {
			writematerialdatesBA = true;
		}
		else {
			writematerialdatesBA = false;
		}
		fvStartBA = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART_BA");
		fvEndeBA = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE_BA");
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_BA").equals("1")) {
			termfixBA = true;
		}
		else {
			termfixBA = false;
		}
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT_BA").equals("1")) {
			apsgeplantBA = true;
		}
		else {
			apsgeplantBA = false;
		}
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_DRUCK_BA").equals("1")) {
			druckBA = true;
		}
		else {
			druckBA = false;
		}
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_BA").equals("1")) {
			gesamtbedarfBA = true;
		}
		else {
			gesamtbedarfBA = false;
		}
		
		//allgemein
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_BA").equals("1")) {
			ba = true;
		}
		else {
			ba = false;
		}
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FV").equals("1")) {
			fv = true;
		}
		else {
			fv = false;
		}
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_LF").equals("1")) {
			lf = true;
		}
		else {
			lf = false;
		}
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_UV").equals("1")) {
			uv = true;
		}
		else {
			uv = false;
		}
		// Maps the stored key name to the current label text. A stored "MODUL_SEARCH_BT_ALL"
		// becomes the text of that label, so it matches the last combo item in the dialog, while a
		// stored "+7" is kept as "+7".
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_HORIZON").equals("MODUL_SEARCH_BT_ALL")) {
			//Applicationssprache
			horizon = AppSettings.getSetting("MODUL_SEARCH_BT_ALL");
		}
		else {
			//sonst gespeicherter Wert
			horizon = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_HORIZON");
		}
		vkposEnde = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE");
		
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK").equals("1")) {
			apstermok = true;
		}
		else {
			apstermok = false;
		}
		
		// Each number falls back to a fixed value when parsing throws. For example, a stored "abc"
		// or "" for the model DB gives 72, and an unparsable model group gives 6.
		try {
			modelDb = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB"));
		} catch (Exception e) {
			modelDb = 72;
		}
		try {
			modelGroup = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP"));
		} catch (Exception e) {
			modelGroup = 6;
		}
		try {
			modelTermineDb = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_DB"));
		} catch (Exception e) {
			modelTermineDb = 72;
		}
		try {
			modelTermineGroup = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_GROUP"));
		} catch (Exception e) {
			modelTermineGroup = 7;
		}

		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT").equals("1")) {
			modelHft = true;
		}
		else {
			modelHft = false;
		}
		// Taken as stored, replacing the "+2" initializer.
		modelHftGltBis = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT_GLTBIS");
		
		program = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_PROGRAM");
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_PROGRAMWAIT").equals("1")) {
			programWait = true;
		}
		else {
			programWait = false;
		}
		
		// SCHEDULE is the only key tested for null before comparing, so a missing SCHEDULE setting
		// simply gives false.
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_SCHEDULE") != null && AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_SCHEDULE").equals("1") ) {
			abschlDispo = true;
		}
		else {
			abschlDispo = false;
		}
		
		//sicherung der daten
		//fuer fremdvergabe FV
		origAgStartFV = agStartFV;
		origAgEndeFV = agEndeFV;
		origMgrFV = mgrFV;
		origApszusmgrFV = apszusmgrFV;
		origFmFV = fmFV;
		origTrFV = trFV;
		origTeFV = teFV;
		origWritematerialdatesFV = writematerialdatesFV;
		origFvStartFV = fvStartFV;
		origFvEndeFV = fvEndeFV;
		origApsgeplantFV = apsgeplantFV;
		origTermfixFV = termfixFV;
		origVfixFV = vfixFV;
		origGesamtbedarfFV = gesamtbedarfFV;
		
		//fuer barauftrag
		origAgStartBA = agStartBA;
		origAgEndeBA = agEndeBA;
		origMgrBA = mgrBA;
		origApszusmgrBA = apszusmgrBA;
		origFmBA = fmBA;
		origTrBA = trBA;
		origTeBA = teBA;
		origWritematerialdatesBA = writematerialdatesBA;
		origFvStartBA = fvStartBA;
		origFvEndeBA = fvEndeBA;
		origApsgeplantBA = apsgeplantBA;
		origTermfixBA = termfixBA;
		origDruckBA = druckBA;
		origGesamtbedarfBA = gesamtbedarfBA;
		
		//allgemein
		origFv = fv;
		origBa = ba;
		origUv = uv;
		origLf = lf;
		
		origHorizon = horizon;
		origApstermok = apstermok;
		origVkposEnde = vkposEnde;
		
		origModelDb = modelDb;
		origModelGroup = modelGroup;
		origModelTermineDb = modelTermineDb;
		origModelTermineGroup = modelTermineGroup;
		origModelHft = modelHft;
		origModelHftGltBis = modelHftGltBis;
		origProgram = program;
		origProgramWait = programWait;
		origAbschlDispo = abschlDispo;
	}
	
	/**
	 * The dialog shows itself modally from its own constructor, so this call returns only after
	 * the user has closed it and the working fields have been updated.
	 */
	protected void editParam() {
		new EditParamDialog();
	}
	
	/**
	 * Runs the base save first, then writes the working fields. Each flag key is first written as
	 * "0" and then overwritten with "1" only if its field is set, so after the call every flag key
	 * holds exactly "0" or "1".
	 */
	protected void saveProperties() {
		super.saveProperties();
		
		//fuer fremdvergabe FV
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART_FV", agStartFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE_FV", agEndeFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR_FV", mgrFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR_FV", apszusmgrFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM_FV", fmFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR_FV", trFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE_FV", teFV);
		// Default "0" here. The conditional blocks below set it to "1" when the flag is true.
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART_FV", fvStartFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE_FV", fvEndeFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VFIX_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_FV", "0");
		if (writematerialdatesFV) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_FV", "1");
		}
		if (termfixFV) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_FV", "1");
		}
		if (apsgeplantFV) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT_FV", "1");
		}
		if (vfixFV) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VFIX_FV", "1");
		}
		if (gesamtbedarfFV) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_FV", "1");
		}
		
		//fuer barauftrag
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART_BA", agStartBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE_BA", agEndeBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR_BA", mgrBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR_BA", apszusmgrBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM_BA", fmBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR_BA", trBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE_BA", teBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART_BA", fvStartBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE_BA", fvEndeBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_DRUCK_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_BA", "0");
		if (writematerialdatesBA) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_BA", "1");
		}
		if (termfixBA) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_BA", "1");
		}
		if (apsgeplantBA) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT_BA", "1");
		}
		if (druckBA) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_DRUCK_BA", "1");
		}
		if (gesamtbedarfBA) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_BA", "1");
		}
		
		//allgemeine daten
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_LF", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_UV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE", vkposEnde);
		
		if (ba) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_BA", "1");
		}
		if (fv) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FV", "1");
		}
		if (lf) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_LF", "1");
		}
		if (uv) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_UV", "1");
		}
		if (apstermok) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK", "1");
		}

		//Applicationssprache abspeichern
		if (horizon.equals(AppSettings.getSetting("MODUL_SEARCH_BT_ALL"))) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_HORIZON", "MODUL_SEARCH_BT_ALL");
		}
		else {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_HORIZON", horizon);
		}
		// Numbers are stored in decimal form through String.valueOf, which setProperties parses
		// back with Integer.parseInt.
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB", String.valueOf(modelDb));
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP", String.valueOf(modelGroup));
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_DB", String.valueOf(modelTermineDb));
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_GROUP", String.valueOf(modelTermineGroup));
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT", "0");
		if (modelHft) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT", "1");
		}
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT_GLTBIS", modelHftGltBis);
		
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_PROGRAM", program);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_PROGRAMWAIT", "0");
		if (programWait) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_PROGRAMWAIT", "1");
		}

		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_SCHEDULE", "0");
		if (abschlDispo) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_SCHEDULE", "1");
		}
		
		// Reloads from AppSettings. This refreshes the working fields, including the horizon text
		// mapping, and resets the orig* snapshot to the values just saved.
		setProperties();
		
	}
	
	/**
	 * Runs the base restore first, then writes the orig* snapshot back to AppSettings using the
	 * same "0"-then-"1" pattern as saveProperties. The working fields and the snapshot are left
	 * untouched, so they still hold whatever was last loaded or edited.
	 */
	protected void restoreProperties() {
		super.restoreProperties();
		
		//fuer fremdvergabe FV
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART_FV", origAgStartFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE_FV", origAgEndeFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR_FV", origMgrFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR_FV", origApszusmgrFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM_FV", origFmFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR_FV", origTrFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE_FV", origTeFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART_FV", origFvStartFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE_FV", origFvEndeFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VFIX_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_FV", "0");
		if (origWritematerialdatesFV) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_FV", "1");
		}
		if (origTermfixFV) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_FV", "1");
		}
		if (origApsgeplantFV) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT_FV", "1");
		}
		if (origVfixFV) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VFIX_FV", "1");
		}
		if (origGesamtbedarfFV) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_FV", "1");
		}
		
		//fuer barauftrag
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART_BA", origAgStartBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGENDE_BA", origAgEndeBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_MGR_BA", origMgrBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSZUSMGR_BA", origApszusmgrBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FM_BA", origFmBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TR_BA", origTrBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TE_BA", origTeBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVSTART_BA", origFvStartBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FVENDE_BA", origFvEndeBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_DRUCK_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_BA", "0");
		if (origWritematerialdatesBA) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_WRITEMATERIALDATES_BA", "1");
		}
		if (origTermfixBA) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_TERMFIX_BA", "1");
		}
		if (origApsgeplantBA) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSGEPLANT_BA", "1");
		}
		if (origDruckBA) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_DRUCK_BA", "1");
		}
		if (origGesamtbedarfBA) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_GESAMTBEDARF_BA", "1");
		}
		
		//allgemein
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_LF", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_UV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_VKPOSENDE", origVkposEnde);
		
		if (origBa) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_BA", "1");
		}
		if (origFv) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_FV", "1");
		}
		if (origLf) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_LF", "1");
		}
		if (origUv) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_UV", "1");
		}
		if (origApstermok) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_APSTERMOK", "1");
		}

		//Applicationssprache abspeichern
		if (origHorizon.equals(AppSettings.getSetting("MODUL_SEARCH_BT_ALL"))) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_HORIZON", "MODUL_SEARCH_BT_ALL");
		}
		else {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_HORIZON", origHorizon);
		}
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_DB", String.valueOf(origModelDb));
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODEL_GROUP", String.valueOf(origModelGroup));
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_DB", String.valueOf(origModelTermineDb));
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_MODELTERMINE_GROUP", String.valueOf(origModelTermineGroup));
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT", "0");
		if (origModelHft) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT", "1");
		}
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_MODEL_HFT_GLTBIS", origModelHftGltBis);
		
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_PROGRAM", origProgram);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_PROGRAMWAIT", "0");
		if (origProgramWait) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_PROGRAMWAIT", "1");
		}

		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_SCHEDULE", "0");
		if (origAbschlDispo) {
			AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_SCHEDULE", "1");
		}
	}
	
	/**
	 * Modal editor working directly on the enclosing panel's working fields. Widgets start from
	 * those fields, and closing the window copies widget contents back into them; nothing reaches
	 * AppSettings until the panel's saveProperties runs. Field initializers run before the
	 * constructor body, so the text fields capture the working values at the moment the dialog is
	 * created.
	 */
	class EditParamDialog extends JDialog implements ActionListener {
		private static final long serialVersionUID = 1L;
		
		//Felder Planungsergebnisse
		//Felder Planungsergebnisse Fremdvergabe
		private SimTextField tfAgStartFV = new SimTextField(agStartFV);
		private SimTextField tfAgEndeFV = new SimTextField(agEndeFV);
		private SimTextField tfMgrFV = new SimTextField(mgrFV);
		private SimTextField tfApszusmgrFV = new SimTextField(apszusmgrFV);
		private SimTextField tfFmFV = new SimTextField(fmFV);
		private SimTextField tfTrFV = new SimTextField(trFV);
		private SimTextField tfTeFV = new SimTextField(teFV);
		/**
		 * Checkboxes start unselected; initValues sets them from the working flags.
		 */
		private SimCheckBox chkWritematerialdatesFV = new SimCheckBox();
		private SimTextField tfFvStartFV = new SimTextField(fvStartFV);
		private SimTextField tfFvEndeFV = new SimTextField(fvEndeFV);
		private SimCheckBox chkTermfixFV = new SimCheckBox();
		private SimCheckBox chkApsgeplantFV = new SimCheckBox();
		private SimCheckBox chkVfixFV = new SimCheckBox();
		private SimCheckBox chkGesamtbedarfFV = new SimCheckBox();
		
		//Felder Planungsergebnisse Barauftrag
		private SimTextField tfAgStartBA = new SimTextField(agStartBA);
		private SimTextField tfAgEndeBA = new SimTextField(agEndeBA);
		private SimTextField tfMgrBA = new SimTextField(mgrBA);
		private SimTextField tfApszusmgrBA = new SimTextField(apszusmgrBA);
		private SimTextField tfFmBA = new SimTextField(fmBA);
		private SimTextField tfTrBA = new SimTextField(trBA);
		private SimTextField tfTeBA = new SimTextField(teBA);
		private SimCheckBox chkWritematerialdatesBA = new SimCheckBox();
		private SimTextField tfFvStartBA = new SimTextField(fvStartBA);
		private SimTextField tfFvEndeBA = new SimTextField(fvEndeBA);
		private SimCheckBox chkTermfixBA = new SimCheckBox();
		private SimCheckBox chkApsgeplantBA = new SimCheckBox();
		private SimCheckBox chkDruckBA = new SimCheckBox();
		private SimCheckBox chkGesamtbedarfBA = new SimCheckBox();
		
		//gemeinsame Felder
		//Freigaben
		private SimCheckBox chkBa = new SimCheckBox();
		private SimCheckBox chkFv = new SimCheckBox();
		private SimCheckBox chkLf = new SimCheckBox();
		private SimCheckBox chkUv = new SimCheckBox();
		
		//sonstiges
		private SimComboBox cbHorizon = new SimComboBox();
		private SimCheckBox chkApstermok = new SimCheckBox();
		private SimTextField tfVkposEnde = new SimTextField(vkposEnde);
		
		//Felder Abas-Model
		private SimTextField tfModelDb = new SimTextField(String.valueOf(modelDb));
		private SimTextField tfModelGroup = new SimTextField(String.valueOf(modelGroup));
		
		private SimTextField tfModelTermineDb = new SimTextField(String.valueOf(modelTermineDb));
		private SimTextField tfModelTermineGroup = new SimTextField(String.valueOf(modelTermineGroup));
		
		private SimCheckBox chkModelHft = new SimCheckBox();
		private SimComboBox cbModelHftGltBis = new SimComboBox();
		
		//Button - Connection edit
		private JButton btEditModelConnection = null;
		private JButton btEditModelTermineConnection = null;
		
		//Felder Programm
		private SimTextField tfProgram = new SimTextField(program);
		private SimCheckBox chkProgramWait = new SimCheckBox();
		
		//Felder Schedule
		private SimCheckBox chkAbschlDispo = new SimCheckBox();

		//Border - Panel
		private Color labelBackgroundColor = SimLayoutManager.getDefaultPanelBackgroundColor();
		/**
		 * Matte border of 1 pixel top and bottom and 2 pixels left and right, in the panel
		 * background colour, put around each section header.
		 */
		private Border b = BorderFactory.createMatteBorder(1, 2 ,1, 2 , labelBackgroundColor);
		
		/**
		 * initPanel must come last: it ends with setVisible(true) on a modal dialog, which blocks
		 * until the dialog is disposed, so anything placed after it would only run once the dialog
		 * is closed.
		 */
		public EditParamDialog() {
			initValues();
			initActionhandler();
			initPanel();
		}
		
		/**
		 * Copies the working flags into the checkboxes and fills both combo boxes so that their
		 * current values can be selected.
		 */
		private void initValues() {
			//checkboxen setzen
			//FV
			chkWritematerialdatesFV.setSelected(writematerialdatesFV);
			chkTermfixFV.setSelected(termfixFV);
			chkApsgeplantFV.setSelected(apsgeplantFV);
			chkVfixFV.setSelected(vfixFV);
			chkGesamtbedarfFV.setSelected(gesamtbedarfFV);
			
			//BA
			chkWritematerialdatesBA.setSelected(writematerialdatesBA);
			chkTermfixBA.setSelected(termfixBA);
			chkApsgeplantBA.setSelected(apsgeplantBA);
			chkDruckBA.setSelected(druckBA);
			chkGesamtbedarfBA.setSelected(gesamtbedarfBA);
			
			//allgemeines
			chkBa.setSelected(ba);
			chkFv.setSelected(fv);
			chkLf.setSelected(lf);
			chkUv.setSelected(uv);
			
			//sonstiges
			chkApstermok.setSelected(apstermok);
			// The list offers both "+n" and "+n.0" forms for 1, 2, 3 and 7, followed by the
			// localized "all" label as the last entry.
			cbHorizon.addItem(".");
			cbHorizon.addItem("+1");
			cbHorizon.addItem("+1.0");
			cbHorizon.addItem("+2");
			cbHorizon.addItem("+2.0");
			cbHorizon.addItem("+3");
			cbHorizon.addItem("+3.0");
			cbHorizon.addItem("+7");
			cbHorizon.addItem("+7.0");
			cbHorizon.addItem("+14");
			cbHorizon.addItem("+30");
			cbHorizon.addItem("+90");
			cbHorizon.addItem("+180");
			cbHorizon.addItem("+365");
			cbHorizon.addItem(AppSettings.getSetting("MODUL_SEARCH_BT_ALL"));
			//wert auch in die auswahl der Combobox einfuegen, wenn dieser nicht in der Standard-Auswahl vorkommt
			if (   !horizon.equals(".")
				&& !horizon.equals("+1")
				&& !horizon.equals("+2")
				&& !horizon.equals("+3")
				&& !horizon.equals("+7")
				&& !horizon.equals("+14")
				&& !horizon.equals("+30")
				&& !horizon.equals("+90")
				&& !horizon.equals("+180")
				&& !horizon.equals("+365")
				&& !horizon.equals(AppSettings.getSetting("MODUL_SEARCH_BT_ALL"))) 
			{
				// Appends a non-standard current value so setSelectedItem below can select it. For
				// example, a stored "+60" becomes an extra item after the "all" label.
				cbHorizon.addItem(horizon);
			}
			cbHorizon.setSelectedItem(horizon);
			// Editable, so the user can type any horizon; saveValues takes whatever
			// getSelectedItem returns as text.
			cbHorizon.setEditable(true);
			
			//Model
			chkModelHft.setSelected(modelHft);
			cbModelHftGltBis.addItem(".");
			cbModelHftGltBis.addItem("+1");
			cbModelHftGltBis.addItem("+2");
			cbModelHftGltBis.addItem("+3");
			cbModelHftGltBis.addItem("+4");
			cbModelHftGltBis.addItem("+5");
			cbModelHftGltBis.addItem("+6");
			cbModelHftGltBis.addItem("+7");
			cbModelHftGltBis.addItem("+14");
			//wert auch in die auswahl der Combobox einfuegen, wenn dieser nicht in der Standard-Auswahl vorkommt
			if (   !modelHftGltBis.equals(".")
				&& !modelHftGltBis.equals("+1")
				&& !modelHftGltBis.equals("+2")
				&& !modelHftGltBis.equals("+3")
				&& !modelHftGltBis.equals("+4")
				&& !modelHftGltBis.equals("+5")
				&& !modelHftGltBis.equals("+6")
				&& !modelHftGltBis.equals("+7")
				&& !modelHftGltBis.equals("+14")) 
			{
				// Same rule as for the horizon: a value outside the list, such as "+10", is
				// appended so it can be selected.
				cbModelHftGltBis.addItem(modelHftGltBis);
			}
			cbModelHftGltBis.setSelectedItem(modelHftGltBis);
			cbModelHftGltBis.setEditable(true);
			// The validity combo is usable only while the HFT checkbox is checked; actionPerformed
			// keeps the two in step after each click.
			if (chkModelHft.isSelected()) {
				cbModelHftGltBis.setEnabled(true);
			}
			else {
				cbModelHftGltBis.setEnabled(false);
			}
			
			//programm
			chkProgramWait.setSelected(programWait);
			
			//schedule
			chkAbschlDispo.setSelected(abschlDispo);
		}
		
		/**
		 * Adds the two listeners that react when the user unchecks a write-material-dates box.
		 * Checking a box again is accepted without any check.
		 */
		private void initActionhandler() {
			// Fires on the user's click; setSelected calls made from code do not produce action
			// events, so initValues does not trigger it.
			chkWritematerialdatesFV.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						JCheckBox chk = (JCheckBox) (e.getSource());
						
						//nur was machen, wenn standard abgewaehlt wird
						if (chk.isSelected()) {
							return;
						}
						
						//alle templates durchlaufen und pruefen, ob in den einstellung
						//'materialbereitstellung' ('MODUL_ADMIN_LB_MATERIAL_BEREIT') -> false
						// oder ('MODUL_ADMIN_LB_MATERIAL_VERSCHIEBBAR') -> true gesetzt ist.
						for (SimAdminParamRow row : SimAdminParamInteractions.getRowList()) {
							// The value is read from getTfWert, but a confirmed change is written
							// through getCbValues.
							if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_BEREIT"))) {
								//1.) Fall -> auf false gesetzt?
								if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
									//kein eintrag -> nichts machen, kein Risiko
									return;
								}
							}
							else 
							if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_VERSCHIEBBAR"))) {
								//2.) Fall -> auf true gesetzt?
								if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))) { 
									//Dialog - Sind Sie sicher?
									String msg1 = AppSettings.getSetting("MODUL_LB_ADMIN_WRITEMATERIALDATES_DIALOG_1");
									
									//Zusammensetzen des Textes
									String menu = AppSettings.getSetting("V_MENU_OPTIONEN")
												+ " > "
												+ AppSettings.getSetting("V_BT_ADMIN_TT")
												+ " > "
												+ AppSettings.getSetting("V_ADMIN_BT_ALLGEMEIN")
												+ " > "
												+ AppSettings.getSetting("V_ADMIN_BT_DRAGGING")
												+ " > "
												+ AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_VERSCHIEBBAR");
									
									// The message is DIALOG_1, a line break, the menu path, a
									// space and then DIALOG_2. The path is built from five
									// localized labels joined by " > ".
									msg1 += "\n" + menu + " ";
									
									String msg = msg1 + AppSettings.getSetting("MODUL_LB_ADMIN_WRITEMATERIALDATES_DIALOG_2");
									
									// The dialog is parented to the main application frame, not to
									// this editor.
									int choice = JOptionPane.showConfirmDialog(SimV.getFrame(), msg, "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
									
									// 0 is JOptionPane.OK_OPTION. Cancel, or closing the question
									// (CLOSED_OPTION, -1), checks the box again, so the flag can
									// only be cleared by accepting the change to the VERSCHIEBBAR
									// row.
									if (choice == 0) {
										//auf false setzen
										row.getCbValues().setSelectedItem(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
									}
									else {
										//auf true zurueck setzen
										chk.setSelected(true);
									}
								} //2. Fall
							} //if nur, wenn true
						} //for alle Templates
					} //actionPerformed
			});
			
			// Same rules as the FV listener, using the same admin rows.
			chkWritematerialdatesBA.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						JCheckBox chk = (JCheckBox) (e.getSource());
						
						//nur was machen, wenn standard abgewaehlt wird
						if (chk.isSelected()) {
							return;
						}
						
						//alle templates durchlaufen und pruefen, ob in den einstellung
						//'materialbereitstellung' ('MODUL_ADMIN_LB_MATERIAL_BEREIT') -> false
						// oder ('MODUL_ADMIN_LB_MATERIAL_VERSCHIEBBAR') -> true gesetzt ist.
						for (SimAdminParamRow row : SimAdminParamInteractions.getRowList()) {
							if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_BEREIT"))) {
								//1.) Fall -> auf false gesetzt?
								if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
									//kein eintrag -> nichts machen, kein Risiko
									return;
								}
							}
							else 
							if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_VERSCHIEBBAR"))) {
								//2.) Fall -> auf true gesetzt?
								if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))) { 
									//Dialog - Sind Sie sicher?
									String msg1 = AppSettings.getSetting("MODUL_LB_ADMIN_WRITEMATERIALDATES_DIALOG_1");
									
									//Zusammensetzen des Textes
									String menu = AppSettings.getSetting("V_ADMIN_BT_ALLGEMEIN")
												+ " --> "
												+ AppSettings.getSetting("V_ADMIN_BT_DRAGGING")
												+ " --> "
												+ AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_VERSCHIEBBAR");
									
									// The BA text differs from the FV one: the path starts at the
									// general admin label, uses " --> " between its three labels,
									// and is joined to DIALOG_1 with a space instead of a line
									// break.
									msg1 += " " + menu + " ";
									
									String msg = msg1 + AppSettings.getSetting("MODUL_LB_ADMIN_WRITEMATERIALDATES_DIALOG_2");
									
									int choice = JOptionPane.showConfirmDialog(SimV.getFrame(), msg, "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
									
									if (choice == 0) {
										//auf false setzen
										row.getCbValues().setSelectedItem(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
									}
									else {
										//auf true zurueck setzen
										chk.setSelected(true);
									}
								} //2. Fall
							} //if nur, wenn true
						} //for alle Templates
					} //actionPerformed
			});
		}
		
		/**
		 * Creates the model edit buttons, hooks the close handling, lays out the sections and
		 * finally shows the dialog.
		 */
		private void initPanel() {
			//Button - Connection edit
			btEditModelConnection = new JButton();
			btEditModelConnection.setIcon(SimIcon.editObjectIcon);
			btEditModelConnection.setToolTipText(AppSettings.getSetting("MODUL_ADMIN_LB_CONN_EDIT"));
			btEditModelConnection.addActionListener(this);

			//Button - Connection edit
			btEditModelTermineConnection = new JButton();
			btEditModelTermineConnection.setIcon(SimIcon.editObjectIcon);
			btEditModelTermineConnection.setToolTipText(AppSettings.getSetting("MODUL_ADMIN_LB_CONN_EDIT"));
			btEditModelTermineConnection.addActionListener(this);
			
			// The HFT checkbox is handled by this dialog's actionPerformed, which enables or
			// disables the validity combo.
			chkModelHft.addActionListener(this);
			
			cbModelHftGltBis.setPreferredSize(new Dimension(80, 20));
			
			// The close button does not dispose directly: SimGanttListener.windowClosing calls
			// closeWindow, which saves the widget values into the working fields before disposing.
			// Closing the window is this dialog's only way out, and it keeps the edits.
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			addWindowListener(new SimGanttListener());
			
			//Constraints
			GridBagConstraints pos = new GridBagConstraints();
			setLayout(new GridBagLayout());
			pos.fill = GridBagConstraints.BOTH;
			pos.anchor = GridBagConstraints.NORTHWEST;
			pos.gridwidth = 1;
			pos.weightx = 0.5;
			pos.gridheight = 1;
			pos.weighty = 0;
			pos.gridx = 0;
			pos.gridy = 0;
			pos.insets = new Insets(5, 5, 5, 10);
			
			// The BA and FV panels span the whole right-hand column. With a PROFESSIONAL license
			// that column has four sections (sales position, model, program, scheduling), so the
			// span is 4; otherwise the model section is left out and the span is 3.
			if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
				pos.gridheight = 4;
			}
			else {
				pos.gridheight = 3;
			}
			// Column 0 holds BA, column 1 holds FV, and column 2 stacks the smaller sections one
			// row at a time.
			add(getResFvPanelBA(), pos);

			pos.insets = new Insets(5, 10, 5, 10);
			pos.gridx = 1;
			add(getResFvPanelFV(), pos);
			
			pos.insets = new Insets(5, 10, 5, 5);
			pos.gridx = 2;
			pos.gridheight = 1;
			add(getVkposPanel(), pos);
			
			// The model section is added only for the PROFESSIONAL license type.
			if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
				pos.gridy++;
				add(getModelPanel(), pos);
			}
			
			pos.gridy++;
			add(getProgramPanel(), pos);
			
			pos.gridy++;
			add(getDispoPanel(), pos);
			
			// pack computes the preferred size first. The width is then a fixed 1140 passed
			// through SimLayoutManager.getScaledSize, while the height stays the packed preferred
			// height.
			pack();
			setSize(SimLayoutManager.getScaledSize(1140, (int) getPreferredSize().getHeight()).width, (int) getPreferredSize().getHeight());
			// Modal is set before setVisible, so setVisible blocks the caller until dispose runs
			// in closeWindow.
			setModal(true);
			// Centred over the owner dialog that the enclosing panel received in its constructor.
			setLocationRelativeTo(SimAdminParam_DatasourceProdplanCommandPanel_abas.this.owner);
			setTitle(AppSettings.getSetting("MODUL_LB_DSO_PRODPLAN") + ": " + AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN"));
			setIconImage(SimIcon.favicon.getImage());
			setResizable(true);
			setVisible(true);
		}
		
		/**
		 * Model section: a header across three columns, then one row each for the model and the
		 * date model, made of a label, a toolbar with its edit button and a stretching filler. A
		 * final filler at row 3 absorbs extra height.
		 */
		private JPanel getModelPanel() {
			JPanel pnl = new JPanel();
			GridBagConstraints pos = new GridBagConstraints();
			
			pnl.setLayout(new GridBagLayout());
			pos.fill = GridBagConstraints.BOTH;
			pos.anchor = GridBagConstraints.NORTHWEST;
			pos.weightx = 0;
			pos.gridheight = 1;
			pos.weighty = 0;
			pos.gridx = 0;
			pos.gridy = 0;
			pos.gridwidth = 3;
			pos.insets = new Insets(0, 0, 10, 0);
			
			JComponent cmp = SimLayoutManager.getSectionComponent(" " + AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_TITLE4"));
			cmp.setBorder(b);
			pnl.add(cmp, pos);

			pos.gridy = 1;
			pos.gridwidth = 1;
			pos.insets = new Insets(2, 0, 0, 5);
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_MODEL_DSO_PRODPLAN_MODEL")), pos);
			
			//4.) toolbar -> connection
			pos.gridx = 1;
			JToolBar toolbarModel = new JToolBar();
			toolbarModel.setFloatable(false);
			toolbarModel.add(btEditModelConnection);
			pnl.add(toolbarModel, pos);

			//5.) tb - Filler
			pos.weightx = 1;
			pos.gridx = 2;
			JPanel pnlTbToolbarModelFiller = new JPanel();
			pnl.add(pnlTbToolbarModelFiller, pos);
	
			pos.weightx = 0;
			pos.gridx = 0;
			pos.gridy = 2;

			//3.) DSO Text
			pos.insets = new Insets(0, 0, 0, 5);
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_MODEL_DSO_PRODPLAN_MODELTERMINE")), pos);

			//4.) toolbar -> connection
			pos.gridx = 1;
			JToolBar toolbarModelTermine = new JToolBar();
			toolbarModelTermine.setFloatable(false);
			toolbarModelTermine.add(btEditModelTermineConnection);
			pnl.add(toolbarModelTermine, pos);

			//5.) tb - Filler
			pos.weightx = 1;
			pos.gridx = 2;
			JPanel pnlTbToolbarModelDsoFiller = new JPanel();
			pnl.add(pnlTbToolbarModelDsoFiller, pos);

			pos.insets = new Insets(0, 0, 0, 0);
			pos.gridy = 3;
			pos.gridx = 2;
			pos.weightx = 1;
			pos.weighty = 1;
			pos.gridwidth = GridBagConstraints.REMAINDER;
			pos.gridheight = GridBagConstraints.REMAINDER;
			JPanel pnlFillerModel = new JPanel();
			pnl.add(pnlFillerModel, pos);
			
			return pnl;
	}

		/**
		 * FV section in two label/field column pairs. Columns 0–1 hold rows 1–8 (field names and
		 * the write-material-dates box), and columns 2–3 hold rows 1–6 (order start/end and four
		 * flags). Rows 7–8 on the right are blank labels so both halves have eight rows. A filler
		 * at row 9 takes the extra height, and row 10 carries the footnote.
		 */
		private JPanel getResFvPanelFV() {
			JPanel pnl = new JPanel();
			GridBagConstraints pos = new GridBagConstraints();
			
			pnl.setLayout(new GridBagLayout());
			pos.fill = GridBagConstraints.BOTH;
			pos.anchor = GridBagConstraints.NORTHWEST;
			pos.weightx = 0;
			pos.gridheight = 1;
			pos.weighty = 0;
			pos.gridx = 0;
			pos.gridy = 0;
			pos.insets = new Insets(0, 0, 10, 0);
			pos.gridwidth = 4;
			
			JComponent cmp1 = SimLayoutManager.getSectionComponent(" " + AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_TITLE1") + " - "
					+ AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_FV") + "/"
					+ AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_LF") + "/"
					+ AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_LB") + "/"
					+ AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_UV"));
			cmp1.setBorder(b);
			pnl.add(cmp1, pos);
			
			pos.gridy = 1;
			pos.gridwidth = 1;
			pos.insets = new Insets(5, 0, 0, 5);
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AGDATEN_AGSTART")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(tfAgStartFV, pos);
			
			pos.weightx = 0;
			pos.gridx = 0;
			pos.gridy = 2;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AGDATEN_AGENDE")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(tfAgEndeFV, pos);
			
			pos.weightx = 0;
			pos.gridx = 0;
			pos.gridy = 3;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMRSDATEN_MGR")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(tfMgrFV, pos);
			
			pos.weightx = 0;
			pos.gridx = 0;
			pos.gridy = 4;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMRSDATEN_APSZUSMGR")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(tfApszusmgrFV, pos);
			
			pos.weightx = 0;
			pos.gridx = 0;
			pos.gridy = 5;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMAGDATEN_FM")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(tfFmFV, pos);
			
			pos.weightx = 0;
			pos.gridx = 0;
			pos.gridy = 6;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMAGDATEN_RUESTZEIT")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(tfTrFV, pos);
			
			pos.weightx = 0;
			pos.gridx = 0;
			pos.gridy = 7;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMAGDATEN_EINZELZEIT")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(tfTeFV, pos);
			
			pos.weightx = 0;
			pos.gridx = 0;
			pos.gridy = 8;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_LB_ADMIN_WRITEMATERIALDATES")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(chkWritematerialdatesFV, pos);
			
			pos.weightx = 0;
			pos.gridx = 2;
			pos.gridy = 1;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AUDATEN_AUSTART")), pos);
			pos.gridx = 3;
			pos.weightx = 1;
			pnl.add(tfFvStartFV, pos);
			
			pos.weightx = 0;
			pos.gridx = 2;
			pos.gridy = 2;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AUDATEN_AUENDE")), pos);
			pos.gridx = 3;
			pos.weightx = 1;
			pnl.add(tfFvEndeFV, pos);
		
			pos.weightx = 0;
			pos.gridx = 2;
			pos.gridy = 3;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_TERMFIX")), pos);
			pos.gridx = 3;
			pos.weightx = 1;
			pnl.add(chkTermfixFV, pos);
			
			pos.weightx = 0;
			pos.gridx = 2;
			pos.gridy = 4;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_VFIX")), pos);
			pos.gridx = 3;
			pos.weightx = 1;
			pnl.add(chkVfixFV, pos);
			
			pos.weightx = 0;
			pos.gridx = 2;
			pos.gridy = 5;
			// The "*" ties this label to the footnote text added at the bottom of this panel.
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_GESAMTBEDARF") + "*"), pos);
			pos.gridx = 3;
			pos.weightx = 1;
			pnl.add(chkGesamtbedarfFV, pos);
			
			pos.weightx = 0;
			pos.gridx = 2;
			pos.gridy = 6;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_APSGEPLANT")), pos);
			pos.gridx = 3;
			pos.weightx = 1;
			pnl.add(chkApsgeplantFV, pos);
			
			pos.gridx = 2;
			pos.gridwidth = 2;
			pos.weightx = 0;
			pos.gridy = 7;
			pnl.add(new JLabel(" "), pos);

			pos.gridwidth = 2;
			pos.gridy = 8;
			pnl.add(new JLabel(" "), pos);

			pos.gridx = 0; 
			pos.gridy = 9; 
			pos.weighty = 1; 
			pos.gridwidth = 4;
			// RELATIVE makes the filler the next-to-last row, leaving the last row for the
			// footnote.
			pos.gridheight = GridBagConstraints.RELATIVE;
			JPanel pnlFillerRes = new JPanel();
			pnl.add(pnlFillerRes, pos);

			
			pos.gridx = 0; 
			pos.gridy = 10; 
			pos.weighty = 0; 
			pos.gridwidth = 4;
			// A gridheight of 0 equals GridBagConstraints.REMAINDER, so the footnote occupies the
			// last row.
			pos.gridheight = 0;
			pnl.add(new JLabel("* " + AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_GESAMTBEDARF_HINT")), pos);

			return pnl;
		}

		/**
		 * BA section with the same grid as the FV one, except that the print flag replaces the
		 * VFIX flag. There are no blank rows or footnote: the filler at row 9 takes all remaining
		 * cells.
		 */
		private JPanel getResFvPanelBA() {
			JPanel pnl = new JPanel();
			GridBagConstraints pos = new GridBagConstraints();
			
			pnl.setLayout(new GridBagLayout());
			pos.fill = GridBagConstraints.BOTH;
			pos.anchor = GridBagConstraints.NORTHWEST;
			pos.weightx = 0;
			pos.gridheight = 1;
			pos.weighty = 0;
			pos.gridx = 0;
			pos.gridy = 0;
			pos.insets = new Insets(0, 0, 10, 0);
			pos.gridwidth = 4;
			
			JComponent cmp1 = SimLayoutManager.getSectionComponent(" " + AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_TITLE1") + " - "
					+ AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_BA"));
			cmp1.setBorder(b);
			pnl.add(cmp1, pos);
			
			pos.gridy = 1;
			pos.gridwidth = 1;
			pos.insets = new Insets(5, 0, 0, 5);
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AGDATEN_AGSTART")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(tfAgStartBA, pos);
			
			pos.weightx = 0;
			pos.gridx = 0;
			pos.gridy = 2;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AGDATEN_AGENDE")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(tfAgEndeBA, pos);
			
			pos.weightx = 0;
			pos.gridx = 0;
			pos.gridy = 3;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMRSDATEN_MGR")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(tfMgrBA, pos);
			
			pos.weightx = 0;
			pos.gridx = 0;
			pos.gridy = 4;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMRSDATEN_APSZUSMGR")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(tfApszusmgrBA, pos);
			
			pos.weightx = 0;
			pos.gridx = 0;
			pos.gridy = 5;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMAGDATEN_FM")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(tfFmBA, pos);
			
			pos.weightx = 0;
			pos.gridx = 0;
			pos.gridy = 6;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMAGDATEN_RUESTZEIT")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(tfTrBA, pos);
			
			pos.weightx = 0;
			pos.gridx = 0;
			pos.gridy = 7;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMAGDATEN_EINZELZEIT")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(tfTeBA, pos);
			
			pos.weightx = 0;
			pos.gridx = 0;
			pos.gridy = 8;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_LB_ADMIN_WRITEMATERIALDATES")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(chkWritematerialdatesBA, pos);
			
			pos.weightx = 0;
			pos.gridx = 2;
			pos.gridy = 1;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AUDATEN_AUSTART")), pos);
			pos.gridx = 3;
			pos.weightx = 1;
			pnl.add(tfFvStartBA, pos);
			
			pos.weightx = 0;
			pos.gridx = 2;
			pos.gridy = 2;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AUDATEN_AUENDE")), pos);
			pos.gridx = 3;
			pos.weightx = 1;
			pnl.add(tfFvEndeBA, pos);
		
			pos.weightx = 0;
			pos.gridx = 2;
			pos.gridy = 3;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_TERMFIX")), pos);
			pos.gridx = 3;
			pos.weightx = 1;
			pnl.add(chkTermfixBA, pos);
			
			pos.weightx = 0;
			pos.gridx = 2;
			pos.gridy = 4;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_DRUCK")), pos);
			pos.gridx = 3;
			pos.weightx = 1;
			pnl.add(chkDruckBA, pos);
			
			pos.weightx = 0;
			pos.gridx = 2;
			pos.gridy = 5;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_GESAMTBEDARF")), pos);
			pos.gridx = 3;
			pos.weightx = 1;
			pnl.add(chkGesamtbedarfBA, pos);
			
			pos.weightx = 0;
			pos.gridx = 2;
			pos.gridy = 6;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_APSGEPLANT")), pos);
			pos.gridx = 3;
			pos.weightx = 1;
			pnl.add(chkApsgeplantBA, pos);
			
			pos.gridy = 9;
			pos.gridx = 0;
			pos.weighty = 1;
			pos.gridwidth = GridBagConstraints.REMAINDER;
			pos.gridheight = GridBagConstraints.REMAINDER;
			JPanel pnlFillerRes = new JPanel();
			pnl.add(pnlFillerRes, pos);

			return pnl;
		}
		
		/**
		 * Sales position section: a header, the end field and the APSTERMOK box, then a filler.
		 */
		private JPanel getVkposPanel() {
			JPanel pnl = new JPanel();
			GridBagConstraints pos = new GridBagConstraints();
			
			pnl.setLayout(new GridBagLayout());
			pos.fill = GridBagConstraints.BOTH;
			pos.anchor = GridBagConstraints.NORTHWEST;
			pos.weightx = 0;
			pos.gridheight = 1;
			pos.weighty = 0;
			pos.gridx = 0;
			pos.gridy = 0;
			pos.gridwidth = 3;
			pos.insets = new Insets(0, 0, 10, 0);
			
			JComponent cmp = SimLayoutManager.getSectionComponent(" " + AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_TITLE2"));
			cmp.setBorder(b);
			pnl.add(cmp, pos);
			
			pos.gridy = 1;
			pos.gridwidth = 1;
			pos.insets = new Insets(5, 0, 0, 5);
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_VKPOSENDE")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(tfVkposEnde, pos);
			
			pos.weightx = 0;
			pos.gridx = 0;
			pos.gridy = 2;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_APSTERMOK")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(chkApstermok, pos);
			
			//Filler
			pos.gridy = 3;
			pos.gridx = 2;
			pos.weightx = 1;
			pos.weighty = 1;
			pos.gridwidth = GridBagConstraints.REMAINDER;
			pos.gridheight = GridBagConstraints.REMAINDER;
			JPanel pnlFillerModel = new JPanel();
			pnl.add(pnlFillerModel, pos);
			
			return pnl;
		}
		

		/**
		 * Program section: a header, the program text field and the wait box, then a filler.
		 */
		private JPanel getProgramPanel() {
			JPanel pnl = new JPanel();
			GridBagConstraints pos = new GridBagConstraints();
			
			pnl.setLayout(new GridBagLayout());
			pos.fill = GridBagConstraints.BOTH;
			pos.anchor = GridBagConstraints.NORTHWEST;
			pos.gridwidth = 1;
			pos.weightx = 0;
			pos.gridheight = 1;
			pos.weighty = 0;
			pos.gridx = 0;
			pos.gridy = 0;
			pos.gridwidth = 3;
			pos.insets = new Insets(0, 0, 10, 0);
			
			JComponent cmp = SimLayoutManager.getSectionComponent(" " + AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_TITLE5"));
			cmp.setBorder(b);
			pnl.add(cmp, pos);
			
			pos.gridwidth = 1;
			pos.gridy = 1;
			pos.insets = new Insets(5, 0, 0, 5);
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PROGRAM")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(tfProgram, pos);
			
			pos.weightx = 0;
			pos.gridx = 0;
			pos.gridy = 2;
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PROGRAM_WAIT")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(chkProgramWait, pos);
			
			//Filler
			pos.gridy = 3;
			pos.gridx = 2;
			pos.weightx = 1;
			pos.weighty = 1;
			pos.gridwidth = GridBagConstraints.REMAINDER;
			pos.gridheight = GridBagConstraints.REMAINDER;
			JPanel pnlFillerModel = new JPanel();
			pnl.add(pnlFillerModel, pos);
			
			return pnl;
		}
		
		/**
		 * Scheduling section: a header and one checkbox. The filler starts at row 3 and takes the
		 * remaining cells.
		 */
		private JPanel getDispoPanel() {
			JPanel pnl = new JPanel();
			GridBagConstraints pos = new GridBagConstraints();
			
			pnl.setLayout(new GridBagLayout());
			pos.fill = GridBagConstraints.BOTH;
			pos.anchor = GridBagConstraints.NORTHWEST;
			pos.gridwidth = 1;
			pos.weightx = 0;
			pos.gridheight = 1;
			pos.weighty = 0;
			pos.gridx = 0;
			pos.gridy = 0;
			pos.gridwidth = 3;
			pos.insets = new Insets(0, 0, 10, 0);
			
			JComponent cmp = SimLayoutManager.getSectionComponent(" " + AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_TITLE6"));
			cmp.setBorder(b);
			pnl.add(cmp, pos);
			
			pos.gridwidth = 1;
			pos.gridy = 1;
			pos.insets = new Insets(5, 0, 0, 5);
			pnl.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_SCHEDULING")), pos);
			pos.gridx = 1;
			pos.weightx = 1;
			pnl.add(chkAbschlDispo, pos);
			
			//Filler
			pos.gridy = 3;
			pos.gridx = 2;
			pos.weightx = 1;
			pos.weighty = 1;
			pos.gridwidth = GridBagConstraints.REMAINDER;
			pos.gridheight = GridBagConstraints.REMAINDER;
			JPanel pnlFillerModel = new JPanel();
			pnl.add(pnlFillerModel, pos);
			
			return pnl;
		}
		
		/**
		 * Widget values are copied into the working fields before dispose, so they stay available
		 * to the enclosing panel after the window is gone.
		 */
		protected void closeWindow() {
			saveValues();
			
			dispose();
		}
		
		/**
		 * Copies every widget back into the enclosing panel's working fields. Text is trimmed, so
		 * "  +7 " becomes "+7". Nothing is written to AppSettings here.
		 */
		private void saveValues() {
			//textfelder
			//fremdvergabe
			agStartFV = tfAgStartFV.getText().trim();
			agEndeFV = tfAgEndeFV.getText().trim();
			mgrFV = tfMgrFV.getText().trim();
			apszusmgrFV = tfApszusmgrFV.getText().trim();
			fmFV = tfFmFV.getText().trim();
			trFV = tfTrFV.getText().trim();
			teFV = tfTeFV.getText().trim();
			// Writes the static flag, which is shared by all instances of the enclosing panel.
			writematerialdatesFV = chkWritematerialdatesFV.isSelected();
			fvStartFV = tfFvStartFV.getText().trim();
			fvEndeFV = tfFvEndeFV.getText().trim();
			termfixFV = chkTermfixFV.isSelected();
			apsgeplantFV = chkApsgeplantFV.isSelected();
			vfixFV = chkVfixFV.isSelected();
			gesamtbedarfFV = chkGesamtbedarfFV.isSelected();
			
			//barauftrag
			agStartBA = tfAgStartBA.getText().trim();
			agEndeBA = tfAgEndeBA.getText().trim();
			mgrBA = tfMgrBA.getText().trim();
			apszusmgrBA = tfApszusmgrBA.getText().trim();
			fmBA = tfFmBA.getText().trim();
			trBA = tfTrBA.getText().trim();
			teBA = tfTeBA.getText().trim();
			writematerialdatesBA = chkWritematerialdatesBA.isSelected();
			fvStartBA = tfFvStartBA.getText().trim();
			fvEndeBA = tfFvEndeBA.getText().trim();
			termfixBA = chkTermfixBA.isSelected();
			apsgeplantBA = chkApsgeplantBA.isSelected();
			druckBA = chkDruckBA.isSelected();
			gesamtbedarfBA = chkGesamtbedarfBA.isSelected();
			
			//allgemeine Daten
			ba = chkBa.isSelected();
			fv = chkFv.isSelected();
			lf = chkLf.isSelected();
			uv = chkUv.isSelected();
			
			// Taken from the editable combo, so typed text not in the list is kept as is.
			horizon = cbHorizon.getSelectedItem().toString();
			apstermok = chkApstermok.isSelected();
			vkposEnde = tfVkposEnde.getText().trim();
			
			// If parsing fails, the working value is left unchanged. For example, an empty DB
			// field keeps the previous modelDb. The popups in editParamModel normally make sure
			// these fields parse.
			try {
				modelDb = Integer.parseInt(tfModelDb.getText().trim());
			}
			catch (Exception e) {
				
			}
			
			try {
				modelGroup = Integer.parseInt(tfModelGroup.getText().trim());
			}
			catch (Exception e) {
				
			}
			
			try {
				modelTermineDb = Integer.parseInt(tfModelTermineDb.getText().trim());
			}
			catch (Exception e) {
				
			}
			
			try {
				modelTermineGroup = Integer.parseInt(tfModelTermineGroup.getText().trim());
			}
			catch (Exception e) {
				
			}
			
			modelHft = chkModelHft.isSelected();
			// Read even when the combo is disabled, so the last shown value is kept while HFT is
			// off.
			modelHftGltBis = cbModelHftGltBis.getSelectedItem().toString();
			
			program = tfProgram.getText().trim();
			programWait = chkProgramWait.isSelected();
			
			abschlDispo = chkAbschlDispo.isSelected();
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getSource().equals(btEditModelConnection)) {
				editParamModel();
			}
			
			if (e.getSource().equals(btEditModelTermineConnection)) {
				editParamModelTermine();
			}
			
			if (e.getSource().equals(chkModelHft)) {
				if (chkModelHft.isSelected()) {
					cbModelHftGltBis.setEnabled(true);
				}
				else {
					cbModelHftGltBis.setEnabled(false);
				}
			}
		}
		
		/**
		 * Fragt DB und Gruppe des Models ab, bis gueltige Zahlen eingegeben sind.
		 */
		protected void editParamModel() {
			String strModelDb = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_DB");
			String strModelGroup = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_GROUP");
			
	 		Object[] textFields = { strModelDb, tfModelDb, 
									strModelGroup, tfModelGroup
			};
	 		boolean isEnteredValueOk = false;
			
			while (!isEnteredValueOk) {
				JOptionPane.showOptionDialog(this, 
												 textFields,
												 AppSettings.getSetting("V_BT_CONNECTION_TT"),  
												 JOptionPane.DEFAULT_OPTION, 
												 JOptionPane.PLAIN_MESSAGE, 
												 null, 
												 new Object[0], 
												 null);
				
				isEnteredValueOk = checkValuesModel();
			} //end while
		}
		
		/**
		 * Checks the DB first and the group only if the DB is valid, so at most one error message
		 * appears per round; that message is the label of the bad field. For example, DB "12" with
		 * group "x" passes the first step, fails the second, shows the group label and returns
		 * false.
		 */
		private boolean checkValuesModel() {
			boolean ok = true; 
			
			String strModelDb = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_DB");
			String strModelGroup = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_GROUP");
			
			//1.) model db
			if (ok) {
				try {
					Integer.parseInt(tfModelDb.getText().trim());
				}
				catch (Exception modelDb) {
					ok = false;
					JOptionPane.showMessageDialog(this, strModelDb, "", JOptionPane.ERROR_MESSAGE);
				}
			}
			
			//2.) model group
			if (ok) {
				try {
					Integer.parseInt(tfModelGroup.getText().trim());
				}
				catch (Exception modelGroup) {
					ok = false;
					JOptionPane.showMessageDialog(this, strModelGroup, "", JOptionPane.ERROR_MESSAGE);
				}
			}
			
			return ok;
		}
		
		
		/**
		 * Fragt DB und Gruppe des Termin-Models ab, bis gueltige Zahlen eingegeben sind.
		 */
		protected void editParamModelTermine() {
			String strModelTermineDb = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_DB");
			String strModelTermineGroup = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_GROUP");
			
	 		Object[] textFields = { strModelTermineDb, tfModelTermineDb, 
									strModelTermineGroup, tfModelTermineGroup
			};
	 		boolean isEnteredValueOk = false;
			
			while (!isEnteredValueOk) {
				JOptionPane.showOptionDialog(this, 
												 textFields,
												 AppSettings.getSetting("V_BT_CONNECTION_TT"),
												 JOptionPane.DEFAULT_OPTION, 
												 JOptionPane.PLAIN_MESSAGE, 
												 null, 
												 new Object[0], 
												 null);
				
				isEnteredValueOk = checkValuesModeTermine();
			} //end while
		}
		
		/**
		 * Same two-step check as checkValuesModel, applied to the date model fields.
		 */
		private boolean checkValuesModeTermine() {
			boolean ok = true; 
			
			String strModelTermineDb = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_DB");
			String strModelTermineGroup = AppSettings.getSetting("MODUL_ADMIN_LB_CONN_GROUP");
			
			//1.) model db
			if (ok) {
				try {
					Integer.parseInt(tfModelTermineDb.getText().trim());
				}
				catch (Exception strModelTermineDbe) {
					ok = false;
					JOptionPane.showMessageDialog(this, strModelTermineDb, "", JOptionPane.ERROR_MESSAGE);
				}
			}
			
			//2.) model group
			if (ok) {
				try {
					Integer.parseInt(tfModelTermineGroup.getText().trim());
				}
				catch (Exception strModelTermineGroupe) {
					ok = false;
					JOptionPane.showMessageDialog(this, strModelTermineGroup, "", JOptionPane.ERROR_MESSAGE);
				}
			}
			
			return ok;
		}
		
		/**
		 * Speichert beim Schliessen des Fensters die eingegebenen Werte.
		 */
		class SimGanttListener extends WindowAdapter {
			public SimGanttListener() { }
			
			public void windowIconified(WindowEvent e) { }
			
			public void windowDeiconified(WindowEvent e) { }
			
			/**
			 * Only closing the window does anything: it runs closeWindow, which saves the values
			 * and disposes. The iconify handlers are left empty.
			 */
			public void windowClosing(WindowEvent e) { closeWindow(); }
		}
	}

	/**
	 * Changes the static flag shared by all instances. The value reaches AppSettings on the next
	 * saveProperties, and the next setProperties load replaces it with the stored setting.
	 */
	public static void setWritematerialdatesFV(boolean writematerialdatesFV) {
		SimAdminParam_DatasourceProdplanCommandPanel_abas.writematerialdatesFV = writematerialdatesFV;
	}

	/**
	 * Same as the FV setter, for the BA flag.
	 */
	public static void setWritematerialdatesBA(boolean writematerialdatesBA) {
		SimAdminParam_DatasourceProdplanCommandPanel_abas.writematerialdatesBA = writematerialdatesBA;
	}
}
