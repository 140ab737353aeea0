/*
 * Collects license settings in a Swing form and writes a generated license to license.key in the
 * working directory, or builds the same license from a '#'-separated parameter string without
 * showing the form. The constructor chooses the path. In the form path, getLizenzPanel first calls
 * initValues to create a fresh SimLicenseKey, and the listeners then keep the MAC-address fields,
 * the date limits and the day count in step with the radio buttons and spinners. Pressing OK calls
 * readAllFields, which validates input, fills the key and generates its info and key strings;
 * writeLicense then saves it and the JVM exits. Both paths share the license object, and the form
 * path also uses the creation timestamp now.
 */
package de.talrarel.simlicense;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registers itself as the ActionListener of the OK and Abbrechen buttons, the two license-kind
 * radio buttons and the three combo boxes, and as the ChangeListener of both spinners. The
 * handlers then dispatch by comparing the event source.
 */
public class SimLicenseFrame extends JFrame implements ActionListener,
		ChangeListener {

	private static final long serialVersionUID = 1L;

	private JButton btOK = new JButton("OK");
	private JButton btAbbrechen = new JButton("Abbrechen");

	private JRadioButton btDemoLizenz = new JRadioButton("Demolizenz");
	private JRadioButton btKundenLizenz = new JRadioButton("Kundenlizenz");

	private JRadioButton btFullVersion = new JRadioButton("Vollversion");
	private JRadioButton btLiteVersion = new JRadioButton("Liteversion");
	private JRadioButton btFreeVersion = new JRadioButton("Freiversion");

	private JComboBox cbKunde = new JComboBox();
	public JTextField tfKunde = new JTextField("");

	private JComboBox cbNutzer = new JComboBox();
	private JTextField tfNutzer = new JTextField("");

	private JRadioButton btReadWrite = new JRadioButton("Lesen und Schreiben");
	private JRadioButton btRead = new JRadioButton("Lesen");

	/**
	 * Holds the day count written by updateTage; readAllFields parses this text back as the
	 * license's day count, so it must be empty or an integer.
	 */
	private JLabel lbAnzahlTage = new JLabel();
	/**
	 * Stays null until getLizenzGueltigkeitPanel creates it, so updateTage and updateDateSpinner
	 * can only run after that panel has been built.
	 */
	private JSpinner spinnerDate = null;

	private JSpinner spinnerNumberOfUsers = new JSpinner();

	private JComboBox cbErpSystem = new JComboBox();

	/**
	 * Supplies the ERP parameter text fields that readAllFields joins into the license's ERP info.
	 */
	private SimLicenseFrameErpPanel erpLicensePanel = new SimLicenseFrameErpPanel();

	private JScrollPane scrollPaneSimPanel = new JScrollPane();

	/**
	 * Rebuilt by updateMacAdressenPanel; readAllFields treats every JTextField child of this panel
	 * as one MAC address.
	 */
	private JPanel jpMacAdressen = new JPanel();

	/**
	 * Default text-field background, captured before any field is marked red, so readAllFields can
	 * restore it on the next OK press.
	 */
	private Color tfBackground = null;

	/**
	 * Creation time in milliseconds, set in initValues; updateTage measures the day count from
	 * this instant.
	 */
	private long now = 0;

	// aktueller Lizenzschluessel
	private SimLicenseKey license = null;

	// Parameter wenn Lizenzgenerierung per Kommandzeile erfolgen soll
	private String param = "";

	/**
	 * An empty parameter opens the interactive form; anything else builds and writes the license
	 * at once and exits the JVM, so the frame is never shown. The parameter must not be null,
	 * because equals is called on it.
	 */
	public SimLicenseFrame(String parameter) {
		super();
		this.param = parameter;
		if (param.equals("")) {
			init();
		} else {
			createLicenseViaManager();
		}
	}

	private void init() {
		tfBackground = tfKunde.getBackground();

		btOK.addActionListener(this);
		btAbbrechen.addActionListener(this);

		// Lizenzarten (Kunden-,Demo)
		ButtonGroup bg1 = new ButtonGroup();
		bg1.add(btDemoLizenz);
		bg1.add(btKundenLizenz);
		btDemoLizenz.addActionListener(this);
		btKundenLizenz.addActionListener(this);

		// Lizenztypen (Lite-,Full-,Freie Version)
		ButtonGroup bg2 = new ButtonGroup();
		bg2.add(btFullVersion);
		bg2.add(btLiteVersion);
		bg2.add(btFreeVersion);

		cbKunde.addActionListener(this);
		cbNutzer.addActionListener(this);

		// Berechtigungen (Lesen-,Lese- und Schreibberechtigung)
		ButtonGroup bg3 = new ButtonGroup();
		bg3.add(btRead);
		bg3.add(btReadWrite);

		cbErpSystem.addActionListener(this);

		// The whole form lives inside this scroll pane; Abbrechen later swaps in a newly built
		// form through the same call.
		scrollPaneSimPanel.setViewportView(getLizenzPanel());

		add(scrollPaneSimPanel);

		setSize(800, 600);
		this.addWindowListener(new SimLicenseListener());
		this.setTitle("talrarel Lizenzmanager");
		this.setIconImage(SimLicenseIcon.talrarelIcon.getImage());
		// Maximizes the window, so the setSize values only apply once it is restored to normal
		// size.
		this.setExtendedState(Frame.MAXIMIZED_BOTH);
		this.setVisible(true);
	}

	/**
	 * Starts a new license with creator host, creation date and viewer version, and resets the
	 * radio buttons to demo, full version and read-write.
	 */
	private void initValues() {
		license = new SimLicenseKey();

		// If any step fails, for example the host-name lookup, the exception is discarded and the
		// later steps in this block are skipped, which leaves now at its previous value (0 on
		// first use).
		try {
			license.setCreator(InetAddress.getLocalHost().getHostName());
			now = System.currentTimeMillis();
			license.setCreationDate(SimLicenseDate.getDateAsStringLong(now));
			license.setSimviewerVersion(SimLicenseProperties
					.getProperty("VERSION_TALRAREL_VIEWER"));
		} catch (Exception e) {
		}

		btDemoLizenz.setSelected(true);
		btFullVersion.setSelected(true);
		btReadWrite.setSelected(true);
		// The user-count spinner is only enabled for customer licenses, and demo is the default
		// selected here.
		spinnerNumberOfUsers.setEnabled(false);

		// Drops MAC fields left from an earlier form, so a rebuilt form does not show stale
		// entries.
		jpMacAdressen.removeAll();
	}

	private JPanel getLizenzPanel() {
		// Must run before the sub-panels are built, because they read creator, creation date and
		// version from the license created here.
		initValues();

		JPanel jp = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		jp.setLayout(gbl);

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(10, 10, 10, 10);

		c.gridwidth = 1;
		c.weightx = 0;

		c.gridheight = 1;
		c.weighty = 0;

		// -- Ersteller > 0;0
		c.gridx = 0;
		c.gridy = 0;
		jp.add(getLizenzErstellerPanel(), c);

		// -- Lizenzart > 0;1
		c.gridx = 0;
		c.gridy = 1;
		jp.add(getLizenzArtPanel(), c);

		// -- Lizenztyp > 0;2
		c.gridx = 0;
		c.gridy = 2;
		jp.add(getLizenzTypPanel(), c);

		// -- talrarel MODUL-VERSION > 0;3
		c.gridx = 0;
		c.gridy = 3;
		jp.add(getSimModulVersionPanel(), c);

		// -- Firma > 0;4
		c.gridx = 0;
		c.gridy = 4;
		jp.add(getLizenzFirmaPanel(), c);

		// -- Nutzer > 0;5
		c.gridx = 0;
		c.gridy = 5;
		jp.add(getLizenzNutzerPanel(), c);

		// -- Anzahl > 0;6
		c.gridx = 0;
		c.gridy = 6;
		jp.add(getLizenzAnzahlPanel(), c);

		// -- Mac-Adressen > 0;7
		c.gridx = 0;
		c.gridy = 7;
		jp.add(getLizenzMacAdressenPanel(), c);

		// -- Berechtigungen > 0;8
		c.gridx = 0;
		c.gridy = 8;
		jp.add(getLizenzBerechtigungPanel(), c);

		// -- Gueltigkeit > 0;9
		c.gridx = 0;
		c.gridy = 9;
		jp.add(getLizenzGueltigkeitPanel(), c);

		// -- ERP-System > 0;10
		c.gridx = 0;
		c.gridy = 10;
		jp.add(getLizenzErpPanel(), c);

		// -- ListButtonPanel > 0;11
		c.gridx = 0;
		c.gridy = 11;
		jp.add(getLizenzButtonPanel(), c);

		// Platzhalter 0;12
		c.gridx = 0;
		c.gridy = 12;
		c.weightx = 1;
		c.weighty = 1;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		jp.add(new JPanel(), c);

		return jp;
	}

	private JPanel getLizenzErstellerPanel() {
		JPanel jp = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		jp.setLayout(gbl);

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);

		c.gridwidth = 1;
		c.weightx = 0;

		c.gridheight = 1;
		c.weighty = 0;

		// -- Erstellername > 0;0
		c.gridx = 0;
		c.gridy = 0;
		JLabel lb0 = new JLabel("Ersteller: ");
		jp.add(lb0, c);

		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		JLabel lb1 = new JLabel(license.getCreator());
		jp.add(lb1, c);

		// -- Erstellungsdatum > 2;0
		c.gridx = 2;
		c.gridy = 0;
		c.weightx = 0.0;
		JLabel lb2 = new JLabel("Datum: ");
		jp.add(lb2, c);

		c.gridx = 3;
		c.gridy = 0;
		c.weightx = 1.0;
		JLabel lb3 = new JLabel(license.getCreationDate());
		jp.add(lb3, c);

		// Platzhalter 4;0
		c.gridx = 4;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		jp.add(new JPanel(), c);

		return jp;
	}

	private JPanel getLizenzArtPanel() {
		JPanel jp = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		jp.setLayout(gbl);

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);

		c.gridwidth = 1;
		c.weightx = 0;

		c.gridheight = 1;
		c.weighty = 0;

		// Bezeichnungstext > 0;0
		c.gridx = 0;
		c.gridy = 0;
		jp.add(new JLabel("Lizenzart: "), c);

		// Lizenzart > 1;0
		c.gridx = 1;
		c.gridy = 0;
		jp.add(btDemoLizenz, c);

		// Lizenzart > 1;1
		c.gridx = 1;
		c.gridy = 1;
		jp.add(btKundenLizenz, c);

		// Platzhalter 2;1
		c.gridx = 2;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		jp.add(new JPanel(), c);

		return jp;
	}

	private JPanel getLizenzTypPanel() {
		JPanel jp = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		jp.setLayout(gbl);

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);

		c.gridwidth = 1;
		c.weightx = 0;

		c.gridheight = 1;
		c.weighty = 0;

		// Bezeichnungstext > 0;0
		c.gridx = 0;
		c.gridy = 0;
		jp.add(new JLabel("Lizenztyp: "), c);

		// Lizenztyp > 1;0
		c.gridx = 1;
		c.gridy = 0;
		jp.add(btFullVersion, c);

		// Lizenztyp > 1;1
		c.gridx = 1;
		c.gridy = 1;
		jp.add(btLiteVersion, c);

		// Lizenztyp > 1;2
		c.gridx = 1;
		c.gridy = 2;
		jp.add(btFreeVersion, c);

		// Platzhalter 2;1
		c.gridx = 2;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		jp.add(new JPanel(), c);

		return jp;
	}

	private JPanel getSimModulVersionPanel() {
		JPanel jp = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		jp.setLayout(gbl);

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);

		c.gridwidth = 1;
		c.weightx = 0;

		c.gridheight = 1;
		c.weighty = 0;

		// Bezeichnungstext > 0;0
		c.gridx = 0;
		c.gridy = 0;
		jp.add(new JLabel("Version talrarel VIEWER: "), c);

		// Versionsnummer > 1;0
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		jp.add(new JLabel(license.getSimviewerVersion()), c);

		// Platzhalter 2;0
		c.gridx = 2;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		jp.add(new JPanel(), c);

		return jp;
	}

	private JPanel getLizenzFirmaPanel() {
		JPanel jp = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		jp.setLayout(gbl);

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);

		c.gridwidth = 1;
		c.weightx = 0;

		c.gridheight = 1;
		c.weighty = 0;

		// Bezeichnungstext > 0;0
		c.gridx = 0;
		c.gridy = 0;
		JLabel lb = new JLabel("Kunde: ");
		jp.add(lb, c);

		// Kundenliste > 1;0, Textfeld > 2;0
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		jp.add(getCbKunde(), c);

		c.gridx = 2;
		c.gridy = 0;
		c.weightx = 1.0;
		jp.add(tfKunde, c);

		// Platzhalter 3;0
		c.gridx = 3;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		jp.add(new JPanel(), c);

		return jp;
	}

	private JPanel getLizenzNutzerPanel() {
		JPanel jp = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		jp.setLayout(gbl);

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);

		c.gridwidth = 1;
		c.weightx = 0;

		c.gridheight = 1;
		c.weighty = 0;

		// Bezeichnungstext > 0;0
		c.gridx = 0;
		c.gridy = 0;
		JLabel lb = new JLabel("Nutzer: ");
		jp.add(lb, c);

		// Nutzerliste > 1;0, Textfeld > 2;0
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		jp.add(getCbNutzer(), c);

		c.gridx = 2;
		c.gridy = 0;
		c.weightx = 1.0;
		jp.add(tfNutzer, c);

		// Platzhalter 3;0
		c.gridx = 3;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		jp.add(new JPanel(), c);

		return jp;
	}

	private JPanel getLizenzAnzahlPanel() {
		// Allows 1 to 100 users in steps of 1; the value is an Integer, which the casts in
		// updateMacAdressenPanel and readAllFields rely on.
		SpinnerNumberModel spinnerModel = new SpinnerNumberModel(1, 1, 100, 1);
		spinnerNumberOfUsers.setModel(spinnerModel);
		spinnerNumberOfUsers.addChangeListener(this);

		JPanel jp = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		jp.setLayout(gbl);

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);

		c.gridwidth = 1;
		c.weightx = 0;

		c.gridheight = 1;
		c.weighty = 0;

		// Bezeichnungstext > 0;0
		c.gridx = 0;
		c.gridy = 0;
		jp.add(new JLabel("max. Anzahl: "), c);

		// Lizenzanzahl > 1;0
		c.gridx = 1;
		c.gridy = 0;
		jp.add(spinnerNumberOfUsers, c);

		// Platzhalter 2;0
		c.gridx = 2;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		jp.add(new JPanel(), c);

		return jp;
	}

	private JPanel getLizenzMacAdressenPanel() {
		JPanel jp = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		jp.setLayout(gbl);

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);

		c.gridwidth = 1;
		c.weightx = 0;

		c.gridheight = 1;
		c.weighty = 0;

		c.gridx = 0;
		c.gridy = 0;
		jp.add(new JLabel("Mac-Adressen: "), c);

		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		c.gridwidth = 6;
		jp.add(jpMacAdressen, c);

		c.gridx = 2;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		jp.add(new JPanel(), c);

		// Fills the MAC panel for the current selection; with the demo default set by initValues,
		// it stays empty.
		updateMacAdressenPanel();

		return jp;
	}

	/**
	 * Rebuilds the MAC-address fields, one text field for each allowed user, and runs on a
	 * license-kind change and on every change of the user count.
	 */
	private void updateMacAdressenPanel() {
		jpMacAdressen.removeAll();

		// For a demo license the panel is only cleared, so readAllFields finds no MAC fields to
		// check.
		if (btKundenLizenz.isSelected()) {
			GridBagConstraints c = new GridBagConstraints();
			GridBagLayout gbl = new GridBagLayout();
			jpMacAdressen.setLayout(gbl);

			c.fill = GridBagConstraints.BOTH;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.insets = new Insets(2, 2, 2, 2);

			c.gridwidth = 1;
			c.weightx = 1;

			c.gridheight = 1;
			c.weighty = 0;

			int anzahl = ((Integer) spinnerNumberOfUsers.getValue()).intValue();

			for (int i = 0; i < anzahl; i++) {
				c.gridx = i;
				c.gridy = 0;

				JTextField tf = new JTextField();
				// Pre-fills a field from the license's MAC list when an entry exists at that
				// index, so changing the count keeps the addresses already stored in the license.
				if (license.getMacList().size() > i) {
					if (license.getMacList().get(i) != null) {
						tf.setText(license.getMacList().get(i).toString());
					}
				}

				jpMacAdressen.add(tf, c);
			}

			// The filler sits after the last field; for 3 users the fields take columns 0 to 2 and
			// the filler takes column 4.
			c.gridx = anzahl + 1;
			c.gridy = 0;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.gridheight = GridBagConstraints.REMAINDER;
			c.gridwidth = GridBagConstraints.REMAINDER;
			jpMacAdressen.add(new JPanel(), c);

			// Components are added after the panel is already displayed, so it needs a new layout
			// and repaint before the new fields appear.
			jpMacAdressen.validate();
			jpMacAdressen.repaint();
		}
	}

	private JPanel getLizenzBerechtigungPanel() {
		JPanel jp = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		jp.setLayout(gbl);

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);

		c.gridwidth = 1;
		c.weightx = 0;

		c.gridheight = 1;
		c.weighty = 0;

		// Bezeichnungstext > 0;0
		c.gridx = 0;
		c.gridy = 0;
		JLabel lb = new JLabel("Berechtigungen: ");
		jp.add(lb, c);

		// Berechtigung R/W > 1;0
		c.gridx = 1;
		c.gridy = 0;
		jp.add(btReadWrite, c);

		// Berechtigung R > 1;1
		c.gridx = 1;
		c.gridy = 1;
		jp.add(btRead, c);

		// Platzhalter 2;1
		c.gridx = 2;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		jp.add(new JPanel(), c);

		return jp;
	}

	/**
	 * Creates a new date spinner on every call, so each rebuilt form gets its own spinner with
	 * this frame as listener.
	 */
	private JPanel getLizenzGueltigkeitPanel() {
		spinnerDate = new JSpinner();
		spinnerDate.addChangeListener(this);
		updateDateSpinner();

		JPanel jp = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		jp.setLayout(gbl);

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);

		c.gridwidth = 1;
		c.weightx = 0;

		c.gridheight = 1;
		c.weighty = 0;

		// Bezeichnungstext > 0;0
		c.gridx = 0;
		c.gridy = 0;
		jp.add(new JLabel("Gueltigkeit: "), c);

		// Datumsspinner > 1;0
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		jp.add(spinnerDate);

		// Platzhalter 2;0
		c.gridx = 2;
		c.gridy = 0;
		c.weightx = 0;
		jp.add(new JLabel("     "), c);

		// Anzahl Tage > 3;0
		c.gridx = 3;
		c.gridy = 0;
		c.weightx = 0.0;
		jp.add(lbAnzahlTage, c);

		c.gridx = 4;
		c.gridy = 0;
		c.weightx = 0.0;
		jp.add(new JLabel(" Tage"), c);

		c.gridx = 5;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		jp.add(new JPanel(), c);

		return jp;
	}

	/**
	 * Sets the spinner's allowed range and suggested date from the selected license kind, then
	 * refreshes the day count.
	 */
	private void updateDateSpinner() {
		Calendar calendar = Calendar.getInstance();
		// The lower bound is this moment minus one day; adding to DAY_OF_WEEK moves the date by
		// whole days.
		calendar.add(Calendar.DAY_OF_WEEK, -1);
		Date minDate = calendar.getTime();
		calendar.getTime();
		Date maxDate = calendar.getTime();
		Date calDate = calendar.getTime();

		// Demo: 91 days are added to yesterday, so the suggested date and the maximum both fall 90
		// days from now. Customer: the suggestion is 365 days from now and the maximum is 731 days
		// from now.
		if (btDemoLizenz.isSelected()) {
			// 13 Wochen ab heute
			calendar.add(Calendar.DAY_OF_WEEK, 13 * 7);

			// vorgeschlagenes Datum
			calDate = calendar.getTime();

		} else {
			// 1 Jahr ab heute
			calendar.add(Calendar.DAY_OF_WEEK, 366);

			// vorgeschlagenes Datum
			calDate = calendar.getTime();

			// 2 Jahre ab heute
			calendar.add(Calendar.DAY_OF_WEEK, 366);
		}

		maxDate = calendar.getTime();

		// SpinnerDateModel needs min <= value <= max; this holds because both branches add
		// positive day counts to minDate. The spinner steps by whole days.
		SpinnerDateModel spinnerDateModel = new SpinnerDateModel(calDate,
				minDate, maxDate, Calendar.DAY_OF_WEEK);
		spinnerDate.setModel(spinnerDateModel);
		spinnerDate.setEditor(new JSpinner.DateEditor(spinnerDate,
				"dd.MM.yyyy HH:mm"));

		// The range and the suggested date have just changed, so the displayed day count is
		// recomputed here as well.
		updateTage();
	}

	private JPanel getLizenzErpPanel() {
		JPanel jp = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		jp.setLayout(gbl);

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);

		c.gridwidth = 1;
		c.weightx = 0;

		c.gridheight = 1;
		c.weighty = 0;

		// Bezeichnungstext > 0;0
		c.gridx = 0;
		c.gridy = 0;
		jp.add(new JLabel("ERP-System: "), c);

		// ERP-Liste > 1;0
		c.gridx = 1;
		c.gridy = 0;
		jp.add(getCbErpSystem(), c);

		// Lizenzparameter
		c.gridx = 2;
		c.gridy = 0;
		c.weightx = 1.0;
		// Builds the ERP field panel for the empty identifier first; a selection in cbErpSystem
		// later rebuilds it for the chosen system.
		jp.add(erpLicensePanel.getLicenseErpPanel(""), c);

		// Platzhalter 3;0
		c.gridx = 3;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		jp.add(new JPanel(), c);

		return jp;
	}

	private JPanel getLizenzButtonPanel() {
		JPanel jp = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gbl = new GridBagLayout();
		jp.setLayout(gbl);

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);

		c.gridwidth = 1;
		c.weightx = 1;
		c.gridheight = 1;
		c.weighty = 0;

		// leeres Label > 0;0
		c.gridx = 0;
		c.gridy = 0;
		JLabel l = new JLabel("");
		jp.add(l, c);

		// Button OK > 1;0
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 0.2;
		jp.add(btOK, c);

		// Button Abbrechen > 2;0
		c.gridx = 2;
		c.gridy = 0;
		jp.add(btAbbrechen, c);

		// Platzhalter 3;0
		c.gridx = 3;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		jp.add(new JPanel(), c);

		return jp;
	}

	/**
	 * Resets the customer list to a single empty entry, so the form starts with an empty customer
	 * name.
	 */
	private JComboBox getCbKunde() {
		// Kundenliste löschen
		cbKunde.removeAllItems();

		// Leeren Wert in die Liste setzen
		cbKunde.addItem("");

		return cbKunde;
	}

	/**
	 * Resets the user list the same way; choosing a customer also calls this to clear the user
	 * choice.
	 */
	private JComboBox getCbNutzer() {
		// Nutzerliste löschen
		cbNutzer.removeAllItems();

		// Leeren Wert in die Liste setzen
		cbNutzer.addItem("");

		return cbNutzer;
	}

	/**
	 * Fills the ERP list with each distinct system name taken from property keys of the form
	 * ERP_<name>_..., after an empty first entry.
	 */
	private JComboBox getCbErpSystem() {
		Iterator iter = null;

		// ERP-Liste löschen
		cbErpSystem.removeAllItems();

		// Leeren Wert in die Liste setzen
		cbErpSystem.addItem("");

		String erpId = null;
		String array[] = null;
		List<String> hs = new ArrayList<String>();

		iter = SimLicenseProperties.getPropertiesMap().keySet().iterator();
		while (iter.hasNext()) {
			erpId = iter.next().toString();
			// Each such key needs a non-empty segment after "ERP_", because element 1 of the split
			// is read; ERP_X_HOST and ERP_X_PORT both yield X.
			if (erpId.startsWith("ERP_")) {
				array = erpId.split("_");
				// The helper list ensures that each system name appears only once in the combo
				// box, however many keys share it.
				if (!hs.contains(array[1])) {
					hs.add(array[1]);
					cbErpSystem.addItem(array[1]);
				}
			}
		}

		return cbErpSystem;
	}

	/**
	 * Handles every registered action source in turn; after any event the frame is laid out and
	 * repainted again.
	 */
	public void actionPerformed(ActionEvent e) {

		// Copies the chosen customer into the editable text field and resets the user list.
		if (e.getSource().equals(cbKunde)) {
			if (cbKunde.getSelectedItem() != null) {
				tfKunde.setText(cbKunde.getSelectedItem().toString().trim());
			}
			getCbNutzer();
		}

		if (e.getSource().equals(cbNutzer)) {
			if (cbNutzer.getSelectedItem() != null) {
				tfNutzer.setText(cbNutzer.getSelectedItem().toString().trim());
			}
		}

		// Switching the ERP system rebuilds the parameter fields in the shared erpLicensePanel for
		// that system.
		if (e.getSource().equals(cbErpSystem)) {
			if (cbErpSystem.getSelectedItem() != null) {
				erpLicensePanel.getLicenseErpPanel(cbErpSystem
						.getSelectedItem().toString().trim());
			}
		}

		// Demo: disables the user count, clears the MAC fields and applies the 90-day date range.
		if (e.getSource().equals(btDemoLizenz)) {
			lbAnzahlTage.setText("");
			spinnerNumberOfUsers.setEnabled(false);
			updateMacAdressenPanel();
			updateDateSpinner();
		}

		// Customer: enables the user count, shows one MAC field for each user and applies the
		// one-year suggestion with the two-year limit.
		if (e.getSource().equals(btKundenLizenz)) {
			lbAnzahlTage.setText("");
			spinnerNumberOfUsers.setEnabled(true);
			updateMacAdressenPanel();
			updateDateSpinner();
		}

		// Only a fully valid form is written; otherwise the invalid fields stay marked red and the
		// window stays open.
		if (e.getSource().equals(btOK)) {

			// Alle Eingaben auslesen und ggf. Selektion durchfuehren
			if (readAllFields()) {

				// Daten in Datei schreiben
				writeLicense();

				// Fenster schliessen
				dispose();
				// The process ends right after the file has been written.
				System.exit(0);
			}
		}

		// Cancel discards all input by building the whole form again, which also creates a new
		// license through initValues.
		if (e.getSource().equals(btAbbrechen)) {
			scrollPaneSimPanel.setViewportView(getLizenzPanel());
		}

		validate();
		repaint();
	}

	/**
	 * A date change updates the day label, and a user-count change rebuilds the MAC fields.
	 */
	public void stateChanged(ChangeEvent e) {

		if (e.getSource().equals(spinnerDate)) {
			updateTage();
		}

		if (e.getSource().equals(spinnerNumberOfUsers)) {
			updateMacAdressenPanel();
		}
	}

	/**
	 * Converts the spinner date into whole days from now; for a date 90 days and 2 hours after
	 * now, 90.08 rounds to 90.
	 */
	private void updateTage() {
		Date date = (Date) spinnerDate.getModel().getValue();
		long tage = Math.round(((date.getTime() - now) / 86400000d));
		lbAnzahlTage.setText(String.valueOf(tage));
	}

	/**
	 * Copies every input into the license, marks missing required values with "<fehlt>" on a red
	 * background, and returns whether all checks passed.
	 */
	private boolean readAllFields() {
		boolean valid = true;
		String mac = "";

		// Kunde
		tfKunde.setBackground(tfBackground);
		// The background was restored just before this check, so earlier red markings disappear;
		// an empty customer only fails for a customer license, and the license then gets a
		// placeholder name.
		if (!tfKunde.getText().trim().equals("")) {
			license.setCompany(tfKunde.getText().trim());
		} else {
			if (btKundenLizenz.isSelected()) {
				valid = false;
				tfKunde.setText("<fehlt>");
				tfKunde.setBackground(Color.red);
			}
			license.setCompany("dummy Company");
		}

		// Nutzer
		tfNutzer.setBackground(tfBackground);
		if (!tfNutzer.getText().trim().equals("")) {
			license.setUser(tfNutzer.getText().trim());
		} else {
			if (btKundenLizenz.isSelected()) {
				valid = false;
				tfNutzer.setText("<fehlt>");
				tfNutzer.setBackground(Color.red);
			}
			license.setUser("dummy User");
		}

		// Anzahl
		license.setNumberOfUsers(((Integer) spinnerNumberOfUsers.getValue())
				.intValue());

		// Mac-Adressen auslesen und ggf. Selektion durchfuehren
		if (btKundenLizenz.isSelected()) {
			// Each MAC field is trimmed and upper-cased before use; an empty field makes the form
			// invalid.
			Component c[] = jpMacAdressen.getComponents();
			for (int i = 0; i < c.length; i++) {
				if (c[i] instanceof JTextField) {
					JTextField tf = (JTextField) c[i];
					mac = tf.getText().trim().toUpperCase();
					if (!mac.equals("")) {
						// Addresses are appended at the end of the license's list only if they are
						// not already in it; the list belongs to the license created by
						// initValues, so it keeps entries across repeated OK presses.
						if (!license.getMacList().contains(mac)) {
							license.getMacList()
									.listIterator(license.getMacList().size())
									.add(mac);
						}
					} else {
						valid = false;
						tf.setText("<fehlt>");
						tf.setBackground(Color.red);
					}
				}
			}
		}

		// Berechtigungen
		if (btReadWrite.isSelected()) {
			// Read-write is stored as 1, read-only as 0.
			license.setPermission(1);
		} else {
			license.setPermission(0);
		}

		// ERP-System auslesen
		license.setErpIdentifier(cbErpSystem.getSelectedItem().toString()
				.trim());

		// ERP-Daten auslesen
		String sErp = "";
		// Joins the ERP fields in the order returned by getErpFields, each followed by '#'; the
		// values A and B give "A#B#", and no fields give an empty string.
		JTextField tf = null;
		Iterator iter = erpLicensePanel.getErpFields().iterator();
		while (iter.hasNext()) {
			tf = (JTextField) iter.next();
			sErp = sErp + tf.getText().trim() + "#";
		}
		license.setErpInfo(sErp);

		// Anzahl Tage
		if (!lbAnzahlTage.getText().trim().equals("")) {
			// Takes the day count from the label filled by updateTage, or 1 if the label is empty.
			license.setDays(Integer.parseInt(lbAnzahlTage.getText().trim()));
		} else {
			license.setDays(1);
		}

		// Art der Lizenz
		if (btDemoLizenz.isSelected()) {
			// Demo is stored as 0, customer as 1.
			license.setKindOfLicense(0);
		} else {
			license.setKindOfLicense(1);
		}

		// Typ der Lizenz
		if (btFullVersion.isSelected()) {
			// Full and Lite come from their buttons; any other state is stored as Free.
			license.setTyp("Full");
		} else if (btLiteVersion.isSelected()) {
			license.setTyp("Lite");
		} else {
			license.setTyp("Free");
		}

		// verschluesselte Lizenzinformationen erzeugen
		license.setLicenseInfo(SimLicenseKey.generateLicenseInfo(license));

		// verschluesselte Lizenzkey erzeugen
		license.setLicenseKey(SimLicenseKey.generateLicenseKey(license));

		// The license info and then the license key are generated even when the form is invalid;
		// the key is generated after the info, and the caller decides from this return value
		// whether to write.
		return valid;
	}

	/**
	 * Fills a license from the '#'-separated parameter string, generates info and key, writes
	 * license.key and exits.
	 */
	private void createLicenseViaManager() {
		int anzahl = 1;
		SimLicenseKey key = new SimLicenseKey();
		license = key;

		// The string is read only at odd indices from 1 to 21, so it needs at least 22 parts;
		// indices 11 and 15 must hold integers, or parseInt throws.
		String[] array = param.split("#");

		// TALRAREL-VIEWER Version setzen
		key.setSimviewerVersion(array[13]);

		// Unternehmensname setzen
		key.setCompany(array[3]);

		// Ansprechpartner setzen
		key.setUser(array[5]);

		// Anzahl
		key.setNumberOfUsers(Integer.parseInt(array[15]));

		// Berechtigung R/W
		key.setPermission(1);

		// ERP-System
		key.setErpIdentifier(array[17]);

		// ERP-Daten
		key.setErpInfo(array[17]);

		// Anzahl Tage
		key.setDays(Integer.parseInt(array[11]));

		// Creator
		key.setCreator(array[7]);

		// Erstellungsdatum
		key.setCreationDate(array[9]);

		// Art der Lizenz
		if (array[1].equals("Demo")) {
			// Only the exact text "Demo" gives kind 0; every other value gives a customer license.
			key.setKindOfLicense(0);
		} else {
			key.setKindOfLicense(1);
		}

		// Mac-Adressen lesen und ggf. Selektion durchfuehren
		String mac[] = array[19].split(" ");
		String macTmp = "";

		// MAC addresses are separated by spaces; empty parts are skipped, and the others are
		// upper-cased and added once each.
		for (anzahl = 0; anzahl < mac.length; anzahl++) {
			macTmp = mac[anzahl].trim().toUpperCase();
			if (!macTmp.equals("")) {
				if (!license.getMacList().contains(macTmp)) {
					license.getMacList()
							.listIterator(license.getMacList().size())
							.add(macTmp);
				}
			}
		}

		// Typ der Lizenz
		key.setTyp(array[21]);

		// Lizenzinformation erzeugen
		key.setLicenseInfo(SimLicenseKey.generateLicenseInfo(key));

		// Lizenzschluessel erzeugen
		key.setLicenseKey(SimLicenseKey.generateLicenseKey(key));

		// Lizenz schreiben
		writeLicense();

		// Ends the process without ever showing the form.
		System.exit(0);
	}

	private void writeLicense() {
		PrintWriter outLicense = null;

		String fileName = System.getProperty("user.dir")
				+ System.getProperty("file.separator") + "license.key";

		// The file is license.key in the working directory; an existing file is overwritten.
		try {
			// Lizenz zusammenfassen und in Datei schreiben
			outLicense = new PrintWriter(new File(fileName));
			// The output has the license's own summary first, then one LIC_INFO= line and one
			// LIC_KEY= line.
			outLicense.print(license.getLicenseOutput().toString());
			outLicense.flush();
			outLicense.print("LIC_INFO=" + license.getLicenseInfo() + "\n");
			outLicense.flush();
			outLicense.print("LIC_KEY=" + license.getLicenseKey() + "\n");
			outLicense.flush();
			outLicense.close();
		} catch (Exception e) {
			// Any failure while writing ends the process with status 0.
			System.exit(0);
		}
	}

	/**
	 * Closing the window disposes it and exits the JVM; minimizing and restoring do nothing.
	 */
	class SimLicenseListener extends WindowAdapter {

		public SimLicenseListener() {
			super();
		}

		public void windowClosing(WindowEvent we) {
			we.getWindow().dispose();
			System.exit(0);

		}

		public void windowIconified(WindowEvent we) {
		}

		public void windowDeiconified(WindowEvent we) {
		}
	}
}
