/*
 * Edits a set of datasource command settings: field names, yes/no flags and a program entry, all
 * stored under fixed AppSettings keys. setProperties reads every key into a working field and
 * copies it into a matching orig field as a snapshot. editParam opens a modal inner dialog whose
 * text fields and checkboxes start from the working values and copy them back when the window
 * closes. saveProperties writes the working values to AppSettings and reloads them, while
 * restoreProperties writes the snapshot back. Flags are stored as "1" or "0", and the two
 * writematerialdates flags are static, so every instance shares them.
 */
package de.talrarel.simviewer.abas.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.IDatasourceObject;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimTextField;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.SimAdminParamInteractions;

import java.awt.Color;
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
 * Diese Klasse dient der Bearbeitung von Parametern der Datasource Langfristterminierung im
 * Modul Administration.
 * 
 */
public class SimAdminParam_DatasourceLtermCommandPanel_abas extends
		SimAdminParam_DatasourceCommandPanel_abas {
	private static final long serialVersionUID = 1L;
	/**
	 * Snapshot of the settings as last loaded by setProperties; restoreProperties writes these
	 * values back to AppSettings, and nothing else in this class changes them.
	 */
	private String origAgStartFV = "";
	private String origAgEndeFV = "";
	private String origAgEndeErstFV = "";
	private boolean origWritematerialdatesFV = false;
	private String origFvStartFV = "";
	private String origFvEndeFV = "";
	private String origFvEndeErstFV = "";
	private boolean origApsgeplantFV = false;
	private boolean origTermfixFV = false;
	private boolean origVfixFV = false;
	private boolean origGesamtbedarfFV = false;
	private String origAgStartBA = "";
	private String origAgEndeBA = "";
	private String origAgEndeErstBA = "";
	private boolean origWritematerialdatesBA = false;
	private String origFvStartBA = "";
	private String origFvEndeBA = "";
	private String origFvEndeErstBA = "";
	private boolean origApsgeplantBA = false;
	private boolean origTermfixBA = false;
	private boolean origDruckBA = false;
	private boolean origGesamtbedarfBA = false;
	private boolean origApstermok = false;
	private String origVkposEnde = "";
	private String origVkposEndeErst = "";
	private String origProgram = "";
	private boolean origProgramWait = false;

	/**
	 * Working values: loaded by setProperties, overwritten by the dialog's saveValues and written
	 * out by saveProperties.
	 */
	private String agStartFV = "";
	private String agEndeFV = "";
	private String agEndeErstFV = "";
	/**
	 * Static, so every instance of this panel shares one value; setWritematerialdatesFV changes it
	 * without an instance, and setProperties overwrites it from AppSettings each time any instance
	 * is built or saves.
	 */
	private static boolean writematerialdatesFV = false;
	private String fvStartFV = "";
	private String fvEndeFV = "";
	private String fvEndeErstFV = "";
	private boolean apsgeplantFV = false;
	private boolean termfixFV = false;
	private boolean vfixFV = false;
	private boolean gesamtbedarfFV = false;
	private String agStartBA = "";
	private String agEndeBA = "";
	private String agEndeErstBA = "";
	/**
	 * Static and shared like writematerialdatesFV; changed from outside through
	 * setWritematerialdatesBA and reloaded by setProperties.
	 */
	private static boolean writematerialdatesBA = false;
	private String fvStartBA = "";
	private String fvEndeBA = "";
	private String fvEndeErstBA = "";
	private boolean apsgeplantBA = false;
	private boolean termfixBA = false;
	private boolean druckBA = false;
	private boolean gesamtbedarfBA = false;
	private boolean apstermok = false;
	private String vkposEnde = "";
	private String vkposEndeErst = "";
	private String program = "";
	private boolean programWait = false;
	
	/**
	 * Used only as the reference component when the edit dialog is centred.
	 */
	private JDialog owner = null;

	/**
	 * Konstruktor, übergibt die Datasource an die Oberklasse und lädt die Eigenschaften des Panels.
	 * @param dso - Datasource
	 * @param owner - übergeordneter Dialog
	 */
	public SimAdminParam_DatasourceLtermCommandPanel_abas(IDatasourceObject dso, JDialog owner) {
		// The datasource goes to the superclass; btEditConnection must already exist when the
		// lines below run, although in this class it is only created in initPanel.
		super(dso);
		this.owner = owner;
		// Loads the working values and their snapshot before any dialog can read them.
		setProperties();
		// Replaces the tooltip that initPanel gives the edit button with the text for editing the
		// fields of this datasource.
		btEditConnection.setToolTipText(AppSettings
					.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN"));
		btEditConnection.setEnabled(true);
	}
	

	/**
	 * Diese Methode initialisiert objektbezogene Variablen.
	 */
	protected void initValues()
	{		
		// Sets both connection text fields to "0" and selects the connection checkbox; these
		// inherited components get no other value in this class.
		tfConnDB.setText("0");
		tfConnGroup.setText("0");
		chbConnSelected.setSelected(true);
	}
	
	/**
	 * Diese Methode baut das Panel auf.
	 */
	protected void initPanel()
	{
		//Initialisierung des Panels----------------------------------------------------------------
		btEditConnection = new JButton();
		// The edit button is wired to this panel, so its clicks reach this panel's own
		// actionPerformed.
		btEditConnection.setIcon(SimIcon.editObjectIcon);
		btEditConnection.setToolTipText(AppSettings.getSetting("MODUL_ADMIN_LB_CONN_EDIT"));
		btEditConnection.addActionListener(this);
		
		
		// The instant toggle starts unselected and is disabled further down, so the user cannot
		// switch it from this panel.
		btInstantConnection = new JToggleButton(SimIcon.instantUpdate);
		btInstantConnection.setFocusPainted(false);
		btInstantConnection.setFocusable(false);
		btInstantConnection.setSelected(false);
		btInstantConnection.setToolTipText(AppSettings.getSetting("MODUL_ADMIN_LB_CONN_INSTANT"));
		btInstantConnection.addActionListener(this);
		
		btFopEnabled = new JToggleButton(SimIcon.fopmode);
		btFopEnabled.setFocusPainted(false);
		btFopEnabled.setFocusable(false);
		// The FOP toggle mirrors the current FOP state of the datasource command when the panel is
		// built.
		if (super.getDsoCommand().isFopEnabled()) btFopEnabled.setSelected(true);
		else btFopEnabled.setSelected(false);
		btFopEnabled.setToolTipText(AppSettings.getSetting("MODUL_ADMIN_LB_CONN_FOPMODE"));
		btFopEnabled.addActionListener(this);
		
		// The inherited connection checkbox also reports to this panel's actionPerformed.
		chbConnSelected.addActionListener(this);
		
		// The connection number fields and the instant toggle are shown read-only, while the edit
		// button stays usable.
		btInstantConnection.setEnabled(false);
		tfConnDB.setEnabled(false);
		tfConnGroup.setEnabled(false);
		btEditConnection.setEnabled(true);
		
		// A single GridBagConstraints object is reused for both components, so each setting below
		// carries over unless it is reassigned.
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(new GridBagLayout());
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		// The FOP toggle is placed in the toolbar only when the command supports FOP, so toolbar
		// contents vary by datasource.
		if (super.getDsoCommand().isWithFop()) toolbar.add(btFopEnabled);
		toolbar.add(btEditConnection);
		add(toolbar, constraints);
		
		// An empty panel at column 2 with weight 1 and REMAINDER spans takes all spare space,
		// which keeps the toolbar pinned to the top-left corner.
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		
		add(new JPanel(), constraints);
	}
	

	/**
	 * Diese Methode initialisiert die Eigenschaften des Panels
	 */
	private void setProperties() 
	{
		// Properties initialisieren ---------------------------------------------------------------
		agStartFV = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART_FV");
		// Text settings are copied as returned; any value, including an empty one, is accepted.
		agEndeFV = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_FV");
		agEndeErstFV = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST_FV");
		fvStartFV = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART_FV");
		fvEndeFV = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_FV");
		fvEndeErstFV = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST_FV");
		// A flag is true only when its setting equals exactly "1"; any other text gives false, and
		// a null return from getSetting would raise a NullPointerException here.
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_FV").equals("1")) writematerialdatesFV = true;
		else writematerialdatesFV = false;
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_FV").equals("1")) termfixFV = true;
		else termfixFV = false;
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VFIX_FV").equals("1")) vfixFV = true;
		else vfixFV = false;
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT_FV").equals("1")) apsgeplantFV = true;
		else apsgeplantFV = false;
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_FV").equals("1")) gesamtbedarfFV = true;
		else gesamtbedarfFV = false;

		// The same keys as above with the BA suffix feed the second group of working values.
		agStartBA = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART_BA");
		agEndeBA = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_BA");
		agEndeErstBA = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST_BA");
		fvStartBA = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART_BA");
		fvEndeBA = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_BA");
		fvEndeErstBA = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST_BA");
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_BA").equals("1")) writematerialdatesBA = true;
		else writematerialdatesBA = false;
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_BA").equals("1")) termfixBA = true;
		else termfixBA = false;
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_DRUCK_BA").equals("1")) druckBA = true;
		else druckBA = false;
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT_BA").equals("1")) apsgeplantBA = true;
		else apsgeplantBA = false;
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_BA").equals("1")) gesamtbedarfBA = true;
		else gesamtbedarfBA = false;

		// The remaining keys hold the sales-position fields, the apstermok flag, and the program
		// name with its wait flag.
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSTERMOK").equals("1")) apstermok = true;
		else apstermok = false;
		
		vkposEnde = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE");
		vkposEndeErst = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST");
		
		program = AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_PROGRAM");
		if (AppSettings.getSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_PROGRAMWAIT").equals("1")) programWait = true;
		else programWait = false;
		
		//Original sichern
		origAgStartFV = agStartFV;
		origAgEndeFV = agEndeFV;
		origAgEndeErstFV = agEndeErstFV;
		origWritematerialdatesFV = writematerialdatesFV;
		origFvStartFV = fvStartFV;
		origFvEndeFV = fvEndeFV;
		origFvEndeErstFV = fvEndeErstFV;
		origApsgeplantFV = apsgeplantFV;
		origTermfixFV = termfixFV;
		origVfixFV = vfixFV;
		origGesamtbedarfFV = gesamtbedarfFV;

		origAgStartBA = agStartBA;
		origAgEndeBA = agEndeBA;
		origAgEndeErstBA = agEndeErstBA;
		origWritematerialdatesBA = writematerialdatesBA;
		origFvStartBA = fvStartBA;
		origFvEndeBA = fvEndeBA;
		origFvEndeErstBA = fvEndeErstBA;
		origApsgeplantBA = apsgeplantBA;
		origTermfixBA = termfixBA;
		origDruckBA = druckBA;
		origGesamtbedarfBA = gesamtbedarfBA;

		origApstermok = apstermok;
		
		origVkposEnde = vkposEnde;
		origVkposEndeErst = vkposEndeErst;
		
		origProgram = program;
		origProgramWait = programWait;
		//-----------------------------------------------------------------------------------------
	}
	
	
	/**
	 * Diese Methode öffnet das Dialogfenster für die Bearbeitung von Feldern, indem der
	 * Konstruktor ausgelöst wird.
	 */
	protected void editParam()
	{
		// The dialog's constructor builds and shows it as a modal window, so this call blocks
		// until the dialog is disposed; by then saveValues has already copied the entries into the
		// working fields.
		new EditParamDialog();
	}
	

	/**
	 * Diese Methode speichert die Eigenschaften
	 */
	protected void saveProperties() {
		// The superclass saves its own settings first. Each flag key is first reset to "0" and
		// then set to "1" if its flag is on, so each key ends as exactly "0" or "1": termfixFV
		// true gives "0" then "1", false leaves "0". Afterwards setProperties rereads everything,
		// so the working and orig fields both equal what was just stored.
		super.saveProperties();
		// Properties speichern
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART_FV", agStartFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_FV", agEndeFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST_FV", agEndeErstFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART_FV", fvStartFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_FV", fvEndeFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST_FV", fvEndeErstFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VFIX_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_FV", "0");

		// These overwrites must follow the "0" resets above; in the reverse order every flag would
		// end as "0".
		if (writematerialdatesFV) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_FV", "1");
		if (termfixFV) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_FV", "1");
		if (vfixFV) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VFIX_FV", "1");
		if (apsgeplantFV) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT_FV", "1");
		if (gesamtbedarfFV) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_FV", "1");

		// The same write-then-flag pattern repeats for the BA group.
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART_BA", agStartBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_BA", agEndeBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST_BA", agEndeErstBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART_BA", fvStartBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_BA", fvEndeBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST_BA", fvEndeErstBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_DRUCK_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_BA", "0");

		if (writematerialdatesBA) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_BA", "1");
		if (termfixBA) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_BA", "1");
		if (druckBA) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_DRUCK_BA", "1");
		if (apsgeplantBA) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT_BA", "1");
		if (gesamtbedarfBA) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_BA", "1");

		// The apstermok key is reset to "0" before the text keys and set to "1" at the end if the
		// flag is on.
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSTERMOK", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE", vkposEnde);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST", vkposEndeErst);
		if (apstermok) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSTERMOK", "1");

		// The program text is stored as entered (saveValues has trimmed it), and the wait flag
		// follows the same "0" then "1" rule.
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_PROGRAM", program);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_PROGRAMWAIT", "0");
		if (programWait) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_PROGRAMWAIT", "1");
		
		//Original sichern
		setProperties();
	}
	
	
	/**
	 * Diese Methode setzt die Properties auf ihren ursprünglichen Wert zurück
	 */
	protected void restoreProperties() {
		// The superclass restores its settings first, then each key gets its snapshot value, using
		// the same "0" then conditional "1" pattern for flags. Only AppSettings is written here;
		// the working fields keep whatever the dialog last set.
		super.restoreProperties();
		// Properties zuruecksetzen
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART_FV", origAgStartFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_FV", origAgEndeFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST_FV", origAgEndeErstFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART_FV", origFvStartFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_FV", origFvEndeFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST_FV", origFvEndeErstFV);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VFIX_FV", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_FV", "0");

		// The flag overwrites come after all resets so that an original true value is what remains
		// stored.
		if (origWritematerialdatesFV) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_FV", "1");
		if (origTermfixFV) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_FV", "1");
		if (origVfixFV) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VFIX_FV", "1");
		if (origApsgeplantFV) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT_FV", "1");
		if (origGesamtbedarfFV) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_FV", "1");

		// The BA keys are restored from their snapshot fields in the same way.
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGSTART_BA", origAgStartBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_BA", origAgEndeBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_AGENDE_ERST_BA", origAgEndeErstBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVSTART_BA", origFvStartBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_BA", origFvEndeBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_FVENDE_ERST_BA", origFvEndeErstBA);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_DRUCK_BA", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_BA", "0");

		if (origWritematerialdatesBA) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_WRITEMATERIALDATES_BA", "1");
		if (origTermfixBA) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_BA", "1");
		if (origDruckBA) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_DRUCK_BA", "1");
		if (origApsgeplantBA) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSGEPLANT_BA", "1");
		if (origGesamtbedarfBA) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_GESAMTBEDARF_BA", "1");

		// The apstermok, sales-position and program keys are restored last, with the same
		// reset-then-set pattern for their flags.
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSTERMOK", "0");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE", origVkposEnde);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_VKPOSENDE_ERST", origVkposEndeErst);
		if (origApstermok) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_APSTERMOK", "1");
		
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_PROGRAM", origProgram);
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_PROGRAMWAIT", "0");
		if (origProgramWait) AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_PROGRAMWAIT", "1");
	
	}
	
	
	/**
	 * Sets the shared static flag for every instance; the value is written by the next
	 * saveProperties and is replaced by the stored setting the next time setProperties runs.
	 */
	public static void setWritematerialdatesFV(boolean writematerialdatesFV) {
		SimAdminParam_DatasourceLtermCommandPanel_abas.writematerialdatesFV = writematerialdatesFV;
	}

	
	/**
	 * Same as setWritematerialdatesFV, for the shared BA flag.
	 */
	public static void setWritematerialdatesBA(boolean writematerialdatesBA) {
		SimAdminParam_DatasourceLtermCommandPanel_abas.writematerialdatesBA = writematerialdatesBA;
	}

	
	/**
	 * Innere Klasse zur Darstellung der Dialogbox für die Feldbearbeitung der Datasource Langfristterminierung.
	 */
	class EditParamDialog extends JDialog
	{
		private static final long serialVersionUID = 1L;
		
		// neue Elemente--------------------------------------------------------------------------

		private SimTextField tfAgStartFV = new SimTextField(agStartFV);
		/**
		 * Field initializers run before the dialog constructor body, so each text field starts
		 * with the outer panel's working value at the moment editParam creates the dialog;
		 * checkboxes get their state in initValues.
		 */
		private SimTextField tfAgEndeFV = new SimTextField(agEndeFV);
		private SimTextField tfAgEndeErstFV = new SimTextField(agEndeErstFV);
		private SimCheckBox chkWritematerialdatesFV = new SimCheckBox();
		private SimTextField tfFvStartFV = new SimTextField(fvStartFV);
		private SimTextField tfFvEndeFV = new SimTextField(fvEndeFV);
		private SimTextField tfFvEndeErstFV = new SimTextField(fvEndeErstFV);
		private SimCheckBox chkTermfixFV = new SimCheckBox();
		private SimCheckBox chkVfixFV = new SimCheckBox();
		private SimCheckBox chkApsgeplantFV = new SimCheckBox();
		private SimCheckBox chkGesamtbedarfFV = new SimCheckBox();

		private SimTextField tfAgStartBA = new SimTextField(agStartBA);
		private SimTextField tfAgEndeBA = new SimTextField(agEndeBA);
		private SimTextField tfAgEndeErstBA = new SimTextField(agEndeErstBA);
		private SimCheckBox chkWritematerialdatesBA = new SimCheckBox();
		private SimTextField tfFvStartBA = new SimTextField(fvStartBA);
		private SimTextField tfFvEndeBA = new SimTextField(fvEndeBA);
		private SimTextField tfFvEndeErstBA = new SimTextField(fvEndeErstBA);
		private SimCheckBox chkTermfixBA = new SimCheckBox();
		private SimCheckBox chkDruckBA = new SimCheckBox();
		private SimCheckBox chkApsgeplantBA = new SimCheckBox();
		private SimCheckBox chkGesamtbedarfBA = new SimCheckBox();

		private SimCheckBox chkApstermok = new SimCheckBox();
		private SimTextField tfVkposEnde = new SimTextField(vkposEnde);
		private SimTextField tfVkposEndeErst = new SimTextField(vkposEndeErst);

		private SimTextField tfProgram = new SimTextField(program);
		private SimCheckBox chkProgramWait = new SimCheckBox();
		// -----------------------------------------------------------------------------------------

		
		private Color labelBackgroundColor = SimLayoutManager.getDefaultPanelBackgroundColor();
		/**
		 * A matte border in the panel background colour (1 px top and bottom, 2 px left and right)
		 * pads each section title without a visible frame.
		 */
		private Border b = BorderFactory.createMatteBorder(1, 2, 1, 2, labelBackgroundColor);

		private float platzhalterWeight = 0.01f;
		
		/**
		 * Konstruktor
		 */
		public EditParamDialog() {
			// This calls the dialog's own private initValues, not the outer panel's protected one,
			// because the inner class method is found first. initPanel must run last because it
			// shows the modal dialog and blocks until the window closes.
			initValues();
			initActionhandler();
			initPanel();
		}
		
		private void initValues()
		{
			// Each checkbox takes the current working flag; the static writematerialdates values
			// may have been changed through the static setters.
			chkWritematerialdatesFV.setSelected(writematerialdatesFV);
			chkTermfixFV.setSelected(termfixFV);
			chkVfixFV.setSelected(vfixFV);
			chkApsgeplantFV.setSelected(apsgeplantFV);
			chkGesamtbedarfFV.setSelected(gesamtbedarfFV);

			chkWritematerialdatesBA.setSelected(writematerialdatesBA);
			chkTermfixBA.setSelected(termfixBA);
			chkDruckBA.setSelected(druckBA);
			chkApsgeplantBA.setSelected(apsgeplantBA);
			chkGesamtbedarfBA.setSelected(gesamtbedarfBA);
			
			chkApstermok.setSelected(apstermok);
			
			chkProgramWait.setSelected(programWait);
		}
		

		private void initActionhandler()
		{
			// Beim Abwählen ggf. "Material verschiebbar" zurücksetzen lassen, sonst Auswahl beibehalten
			chkWritematerialdatesFV.addActionListener(new ActionListener(){
				// Acts only when the checkbox has just been cleared. It walks the admin parameter
				// rows in list order. A material-ready row whose value reads false ends the
				// handler at once; a material-movable row whose value reads true triggers a
				// confirmation. If the ready row comes after the movable row in the list, the
				// question is asked before the ready row is ever checked.
				public void actionPerformed(ActionEvent e) {
					JCheckBox cbBox = (JCheckBox)e.getSource();
					if (!cbBox.isSelected()) {
						for (SimAdminParamRow row : SimAdminParamInteractions.getRowList()) {
							// Rows are matched by comparing their visible label text with the
							// localized label settings, so a relabelled row would not match.
							if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_BEREIT"))) {
								// This return leaves the whole listener: later rows are not
								// examined and the checkbox stays cleared.
								if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) return;
							}
							else if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_VERSCHIEBBAR"))) {
								if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))) {
									String sMaterial = AppSettings.getSetting("MODUL_LB_ADMIN_WRITEMATERIALDATES_DIALOG_1");
									// The message names the menu path to the movable setting,
									// joining three localized labels with " --> ".
									String sGeneral = 
										AppSettings.getSetting("V_ADMIN_BT_ALLGEMEIN") + " --> " +
										AppSettings.getSetting("V_ADMIN_BT_DRAGGING") + " --> " +
										AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_VERSCHIEBBAR");
									String sText =  sMaterial + " " + sGeneral + " ";
									sText += AppSettings.getSetting("MODUL_LB_ADMIN_WRITEMATERIALDATES_DIALOG_2");
									// OK switches the movable row's combo box to the localized
									// false value; Cancel or closing the prompt re-checks the box,
									// so the flag is cleared only when the movable setting is
									// turned off as well.
									int nOption = JOptionPane.showConfirmDialog(SimV.getFrame(), sText, "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
									if (nOption == JOptionPane.OK_OPTION) {
										row.getCbValues().setSelectedItem(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
									}
									else {
										// setSelected does not fire an ActionEvent, so re-checking
										// here does not run this listener again.
										cbBox.setSelected(true);
									}
								} 
							}
						}
						
						
					}
				}
			});
			
			// Same rule as the FV listener above, applied to the BA checkbox and the same admin
			// rows.
			chkWritematerialdatesBA.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					JCheckBox cbBox = (JCheckBox)e.getSource();
					if (!cbBox.isSelected()) {
						for (SimAdminParamRow row : SimAdminParamInteractions.getRowList()) {
							if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_BEREIT"))) {
								if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) return;
							}
							else if (row.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_VERSCHIEBBAR"))) {
								if (row.getTfWert().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"))) {
									String sMaterial = AppSettings.getSetting("MODUL_LB_ADMIN_WRITEMATERIALDATES_DIALOG_1");
									String sGeneral = 
										AppSettings.getSetting("V_ADMIN_BT_ALLGEMEIN") + " --> " +
										AppSettings.getSetting("V_ADMIN_BT_DRAGGING") + " --> " +
										AppSettings.getSetting("MODUL_ADMIN_LB_MATERIAL_VERSCHIEBBAR");
									String sText =  sMaterial + " " + sGeneral + " ";
									sText += AppSettings.getSetting("MODUL_LB_ADMIN_WRITEMATERIALDATES_DIALOG_2");
									int nOption = JOptionPane.showConfirmDialog(SimV.getFrame(), sText, "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
									if (nOption == JOptionPane.OK_OPTION) {
										row.getCbValues().setSelectedItem(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
									}
									else {
										cbBox.setSelected(true);
									}
								} 
							}
						}
						
						
					}
				}
			});
			
		}
		
		
		private void initPanel()
		{
			// Closing the window is routed through SimGanttListener to closeWindow, so the entered
			// values are copied back whenever the window is closed.
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			addWindowListener(new SimGanttListener());

			GridBagConstraints constraints = new GridBagConstraints();

			setLayout(new GridBagLayout());
			constraints.fill = GridBagConstraints.BOTH;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.gridwidth = 1;
			constraints.weightx = .5;
			constraints.gridheight = 1;
			constraints.weighty = 0;
			constraints.gridx = 0;
			constraints.gridy = 0;
			
			// Layout: the BA panel is at column 0 and the FV panel at column 1, each three rows
			// high; the sales-position panel is at column 2 row 0 and the program panel below it
			// at row 1. The weightx of .5 is shared by all columns.
			constraints.insets = new Insets(5,5,5,10);
			constraints.gridheight = 3;
			add(getResFvPanelBA(), constraints);
			constraints.insets = new Insets(5,10,5,10);
			constraints.gridx = 1;
			add(getResFvPanelFV(), constraints);
			constraints.insets = new Insets(5,10,5,5);
			constraints.gridx = 2;
			constraints.gridheight = 1;
			add(getVkposPanel(), constraints);
			constraints.gridy ++;
			add(getProgramPanel(), constraints);

			// pack fixes the preferred height, then the width is set to getScaledSize's width for
			// 1140 while the packed height is kept.
			pack();
			setSize(
					SimLayoutManager.getScaledSize(1140, (int)getPreferredSize().getHeight()).width,
					(int)getPreferredSize().getHeight());
			// Modality is set before setVisible, which is why setVisible (last) blocks the caller
			// until dispose.
			setModal(true);
			setLocationRelativeTo(owner);
			setTitle(AppSettings.getSetting("MODUL_LB_DSO_LTERM") + ": " + AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN"));
			setIconImage(SimIcon.favicon.getImage());
			setResizable(true);
			setVisible(true);
		}


		/**
		 * Two label/editor column pairs: columns 0-1 hold rows 1-4 and columns 2-3 hold rows 1-7.
		 * Only editor columns get weightx 1, so labels keep their natural width.
		 */
		private JPanel getResFvPanelFV() {
			JPanel panel = new JPanel();
			GridBagConstraints constraints = new GridBagConstraints();
			
			panel.setLayout(new GridBagLayout());
			constraints.fill = GridBagConstraints.BOTH;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.weightx = 0.0f;
			constraints.gridheight = 1;
			constraints.weighty = 0;

			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.insets = new Insets(0, 0, 10, 0);
			constraints.gridwidth = 4;
			// The title spans all four columns and gets the shared padding border.
			JComponent title = SimLayoutManager.getSectionComponent(" " + AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_TITLE1") + " - " + AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_FV"));
			title.setBorder(b);
			panel.add(title, constraints);

			constraints.gridy = 1;
			constraints.gridwidth = 1;
			constraints.insets = new Insets(5, 0, 0, 5);
			panel.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AGDATEN_AGSTART")), constraints);
			constraints.gridx = 1;
			constraints.weightx = 1.0f;
			panel.add(tfAgStartFV, constraints);
			constraints.weightx = 0;
			constraints.gridx = 0;
			constraints.gridy = 2;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AGDATEN_AGENDE")), constraints);
			constraints.gridx = 1;
			constraints.weightx = 1.0f;
			panel.add(tfAgEndeFV, constraints);
			constraints.weightx = 0;
			constraints.gridx = 0;
			constraints.gridy = 3;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_LTERM_AGENDE_ERST")), constraints);
			constraints.gridx = 1;
			constraints.weightx = 1.0f;
			panel.add(tfAgEndeErstFV, constraints);
			constraints.weightx = 0;
			constraints.gridx = 0;
			constraints.gridy = 4;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_ADMIN_WRITEMATERIALDATES")), constraints);
			constraints.gridx = 1;
			constraints.weightx = 1.0f;
			panel.add(chkWritematerialdatesFV, constraints);

			constraints.weightx = 0;
			constraints.gridx = 2;
			constraints.gridy = 1;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AUDATEN_AUSTART")), constraints);
			constraints.gridx = 3;
			constraints.weightx = 1.0f;
			panel.add(tfFvStartFV, constraints);
			constraints.weightx = 0;
			constraints.gridx = 2;
			constraints.gridy = 2;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AUDATEN_AUENDE")), constraints);
			constraints.gridx = 3;
			constraints.weightx = 1.0f;
			panel.add(tfFvEndeFV, constraints);
			constraints.weightx = 0;
			constraints.gridx = 2;
			constraints.gridy = 3;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_LTERM_FVENDE_ERST")), constraints);
			constraints.weightx = 1.0f;
			constraints.gridx = 3;
			panel.add(tfFvEndeErstFV, constraints);
			constraints.weightx = 0;
			constraints.gridx = 2;
			constraints.gridy = 4;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_TERMFIX")), constraints);
			constraints.gridx = 3;
			constraints.weightx = 1.0f;
			panel.add(chkTermfixFV, constraints);
			constraints.weightx = 0;
			constraints.gridx = 2;
			constraints.gridy = 5;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_VFIX")), constraints);
			constraints.gridx = 3;
			constraints.weightx = 1.0f;
			panel.add(chkVfixFV, constraints);
			constraints.weightx = 0;
			constraints.gridx = 2;
			constraints.gridy = 6;
			// The trailing "*" links this checkbox to the footnote added in the last row.
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_GESAMTBEDARF") + "*"), constraints);
			constraints.gridx = 3;
			constraints.weightx = 1.0f;
			panel.add(chkGesamtbedarfFV, constraints);
			constraints.weightx = 0;
			constraints.gridx = 2;
			constraints.gridy = 7;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_APSGEPLANT")), constraints);
			constraints.gridx = 3;
			constraints.weightx = 1.0f;
			panel.add(chkApsgeplantFV, constraints);
			
			// An empty filler at row 8 with gridheight RELATIVE sits above the footnote at row 9,
			// which takes the REMAINDER; weighty stays 0 here, unlike the BA panel's filler.
			constraints.gridy = 8;
			constraints.gridx = 0;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.gridheight = GridBagConstraints.RELATIVE;
			panel.add(new JPanel(), constraints);
			constraints.gridx = 0;
			constraints.gridy = 9;
			constraints.weighty = 0;
			constraints.gridheight = GridBagConstraints.REMAINDER;
			panel.add(new JLabel("* " + AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_GESAMTBEDARF_HINT")), constraints);
			
			return panel;
		}

		
		/**
		 * Same grid as the FV panel, except that the print checkbox takes the place of vfix and
		 * there is no footnote.
		 */
		private JPanel getResFvPanelBA() {
			JPanel panel = new JPanel();
			GridBagConstraints constraints = new GridBagConstraints();
			
			panel.setLayout(new GridBagLayout());
			constraints.fill = GridBagConstraints.BOTH;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.weightx = 0.0f;
			constraints.gridheight = 1;
			constraints.weighty = 0;

			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.insets = new Insets(0, 0, 10, 0);
			constraints.gridwidth = 4;
			JComponent title = SimLayoutManager.getSectionComponent(" " + AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_TITLE1") + " - " + AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_BA"));
			title.setBorder(b);
			panel.add(title, constraints);

			constraints.gridy = 1;
			constraints.gridwidth = 1;
			constraints.insets = new Insets(5, 0, 0, 5);
			panel.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AGDATEN_AGSTART")), constraints);
			constraints.gridx = 1;
			constraints.weightx = 1.0f;
			panel.add(tfAgStartBA, constraints);
			constraints.weightx = 0;
			constraints.gridx = 0;
			constraints.gridy = 2;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AGDATEN_AGENDE")), constraints);
			constraints.gridx = 1;
			constraints.weightx = 1.0f;
			panel.add(tfAgEndeBA, constraints);
			constraints.weightx = 0;
			constraints.gridx = 0;
			constraints.gridy = 3;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_LTERM_AGENDE_ERST")), constraints);
			constraints.gridx = 1;
			constraints.weightx = 1.0f;
			panel.add(tfAgEndeErstBA, constraints);
			constraints.weightx = 0;
			constraints.gridx = 0;
			constraints.gridy = 4;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_ADMIN_WRITEMATERIALDATES")), constraints);
			constraints.gridx = 1;
			constraints.weightx = 1.0f;
			panel.add(chkWritematerialdatesBA, constraints);

			constraints.weightx = 0;
			constraints.gridx = 2;
			constraints.gridy = 1;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AUDATEN_AUSTART")), constraints);
			constraints.gridx = 3;
			constraints.weightx = 1.0f;
			panel.add(tfFvStartBA, constraints);
			constraints.weightx = 0;
			constraints.gridx = 2;
			constraints.gridy = 2;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMTEXT_AUDATEN_AUENDE")), constraints);
			constraints.gridx = 3;
			constraints.weightx = 1.0f;
			panel.add(tfFvEndeBA, constraints);
			constraints.weightx = 0;
			constraints.gridx = 2;
			constraints.gridy = 3;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_LTERM_FVENDE_ERST")), constraints);
			constraints.gridx = 3;
			constraints.weightx = 1.0f;
			panel.add(tfFvEndeErstBA, constraints);
			constraints.weightx = 0;
			constraints.gridx = 2;
			constraints.gridy = 4;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_TERMFIX")), constraints);
			constraints.gridx = 3;
			constraints.weightx = 1.0f;
			panel.add(chkTermfixBA, constraints);
			constraints.weightx = 0;
			constraints.gridx = 2;
			constraints.gridy = 5;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_DRUCK")), constraints);
			constraints.gridx = 3;
			constraints.weightx = 1.0f;
			panel.add(chkDruckBA, constraints);
			constraints.weightx = 0;
			constraints.gridx = 2;
			constraints.gridy = 6;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_GESAMTBEDARF")), constraints);
			constraints.gridx = 3;
			constraints.weightx = 1.0f;
			panel.add(chkGesamtbedarfBA, constraints);
			constraints.weightx = 0;
			constraints.gridx = 2;
			constraints.gridy = 7;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_APSGEPLANT")), constraints);
			constraints.gridx = 3;
			constraints.weightx = 1.0f;
			panel.add(chkApsgeplantBA, constraints);

			// The filler at row 8 has weighty 1, so it absorbs extra height and keeps the fields
			// at the top.
			constraints.gridy = 8;
			constraints.gridx = 0;
			constraints.weighty = 1;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.gridheight = GridBagConstraints.REMAINDER;
			panel.add(new JPanel(), constraints);
			
			return panel;
		}

		
		/**
		 * Title across three columns, then the two sales-position fields and the apstermok
		 * checkbox in label/editor rows, with a weighted filler last.
		 */
		private JPanel getVkposPanel() {
			JPanel panel = new JPanel();
			GridBagConstraints constraints = new GridBagConstraints();

			panel.setLayout(new GridBagLayout());
			constraints.fill = GridBagConstraints.BOTH;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.weightx = 0;
			constraints.gridheight = 1;
			constraints.weighty = 0;
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridwidth = 3;
			constraints.insets = new Insets(0, 0, 10, 0);
			JComponent section = SimLayoutManager.getSectionComponent(" " + AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_TITLE2"));
			section.setBorder(b);
			panel.add(section, constraints);
			constraints.gridy = 1;
			constraints.gridwidth = 1;
			constraints.insets = new Insets(5, 0, 0, 5);
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_VKPOSENDE")), constraints);
			constraints.gridx = 1;
			constraints.weightx = 1.0f;
			panel.add(tfVkposEnde, constraints);
			constraints.gridx = 0;
			constraints.gridy = 2;
			constraints.weightx = 0;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_LTERM_VKPOSENDE_ERST")), constraints);
			constraints.gridx = 1;
			constraints.weightx = 1.0f;
			panel.add(tfVkposEndeErst, constraints);
			constraints.weightx = 0;
			constraints.gridx = 0;
			constraints.gridy = 3;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PRODPLAN_APSTERMOK")), constraints);
			constraints.gridx = 1;
			constraints.weightx = 1.0f;
			panel.add(chkApstermok, constraints);
			constraints.gridy = 4;
			constraints.gridx = 0;
			constraints.weighty = 1;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.gridheight = GridBagConstraints.REMAINDER;
			panel.add(new JPanel(), constraints);

			return panel;			
		}

		
		/**
		 * Title, the program text field and its wait checkbox, then a weighted filler that pushes
		 * them to the top.
		 */
		private JPanel getProgramPanel() {
			JPanel panel = new JPanel();
			GridBagConstraints constraints = new GridBagConstraints();

			panel.setLayout(new GridBagLayout());
			constraints.fill = GridBagConstraints.BOTH;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.gridwidth = 1;
			constraints.weightx = 0;
			constraints.gridheight = 1;
			constraints.weighty = 0;
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridwidth = 3;
			constraints.insets = new Insets(0, 0, 10, 0);
			JComponent section = SimLayoutManager.getSectionComponent(" " + AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_TITLE5"));
			section.setBorder(b);
			panel.add(section, constraints);
			constraints.gridwidth = 1;
			constraints.gridy = 1;
			constraints.insets = new Insets(5, 0, 0, 5);
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PROGRAM")), constraints);
			constraints.gridx = 1;
			constraints.weightx = 1.0f;
			panel.add(tfProgram, constraints);
			constraints.weightx = 0;
			constraints.gridx = 0;
			constraints.gridy = 2;
			panel.add(new JLabel(AppSettings.getSetting("MODUL_LB_EDIT_FIELDS_DSO_PROGRAM_WAIT")), constraints);
			constraints.gridx = 1;
			constraints.weightx = 1.0f;
			panel.add(chkProgramWait, constraints);
			constraints.gridy = 3;
			constraints.gridx = 0;
			constraints.weighty = 1;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.gridheight = GridBagConstraints.REMAINDER;
			panel.add(new JPanel(), constraints);

			return panel;			
		}

		/**
		 * Diese Methode beendet das Fenster, indem es die eingegebenen Werte übernimmt
		 * und sich selbst schließt.
		 */
		protected void closeWindow()
		{
			// The values must be copied before dispose, because dispose releases the modal wait in
			// editParam, which expects the working fields to be updated.
			saveValues();
			dispose();
		}
		
		
		/**
		 * Copies each widget into its working field, with text trimmed: "  ABC " becomes "ABC" and
		 * a blank field stores "". AppSettings is not touched until saveProperties runs, and the
		 * writematerialdates values go into the shared static fields.
		 */
		private void saveValues()
		{
			agStartFV = tfAgStartFV.getText().trim();
			agEndeFV = tfAgEndeFV.getText().trim();
			agEndeErstFV = tfAgEndeErstFV.getText().trim();
			writematerialdatesFV = chkWritematerialdatesFV.isSelected();
			
			fvStartFV = tfFvStartFV.getText().trim();
			fvEndeFV = tfFvEndeFV.getText().trim();
			fvEndeErstFV = tfFvEndeErstFV.getText().trim();
			apsgeplantFV = chkApsgeplantFV.isSelected();
			termfixFV = chkTermfixFV.isSelected();
			vfixFV = chkVfixFV.isSelected();
			gesamtbedarfFV = chkGesamtbedarfFV.isSelected();

			agStartBA = tfAgStartBA.getText().trim();
			agEndeBA = tfAgEndeBA.getText().trim();
			agEndeErstBA = tfAgEndeErstBA.getText().trim();
			writematerialdatesBA = chkWritematerialdatesBA.isSelected();
			
			fvStartBA = tfFvStartBA.getText().trim();
			fvEndeBA = tfFvEndeBA.getText().trim();
			fvEndeErstBA = tfFvEndeErstBA.getText().trim();
			apsgeplantBA = chkApsgeplantBA.isSelected();
			termfixBA = chkTermfixBA.isSelected();
			druckBA = chkDruckBA.isSelected();
			gesamtbedarfBA = chkGesamtbedarfBA.isSelected();

			
			apstermok = chkApstermok.isSelected();
			vkposEnde = tfVkposEnde.getText().trim();
			vkposEndeErst = tfVkposEndeErst.getText().trim();

			program = tfProgram.getText().trim();
			programWait = chkProgramWait.isSelected();
			
		}
		
		
		//Innere Klasse fuer Fensterlistener-----------------------------------------------------
		class SimGanttListener extends WindowAdapter
		{
			/**
			 * Konstruktor
			 */
			public SimGanttListener()
			{
			}
			
			/**
			 * Diese Methode startet das Beenden des aktuellen Fensters, indem die Methode
			 * closeWindow() ausgeführt wird.
			 */
			public void windowClosing(WindowEvent w)
			{
				// This is the only path shown that closes the dialog, and it always keeps the
				// entered values.
				closeWindow();		
			}
			
			
			/**
			 * Minimizing and restoring the window need no handling here.
			 */
			public void windowIconified(WindowEvent w)
			{
			}
			
			
			public void windowDeiconified(WindowEvent w)
			{
			}
		}
	}
}
