/*
 * A Swing panel forming one editable row for a text-template entry: a combo box chooses the
 * entry's settings key, followed by a label field and row, column, width and height fields, and
 * buttons that report to an outside listener. The constructor collects the choosable keys and
 * their display texts from AppSettings prefixes and from the custom fields of many data classes,
 * sorts the texts into the combo box, then calls init for the layout. Choosing a combo item maps
 * the displayed text back to its key in actionPerformed and records the custom class and varName
 * when the key belongs to a custom field. Any edit colours the touched control red. The caller
 * reads the current values through the getters.
 */
package de.talrarel.simviewer.views.adm.pp;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimFormattedTextField;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimTextField;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBestellposition;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsmittel;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimCustomMitarbeiter;
import de.talrarel.simmodul.data.custom.AbSimCustomProjekt;
import de.talrarel.simmodul.data.custom.AbSimCustomProjektvorgang;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simviewer.init.SimV;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Zeile zur Bearbeitung eines Parametertext-Eintrags
 * 
 */
public class SimAdminParamRowPP extends JPanel implements ActionListener, DocumentListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Maps a settings key to the text shown in the combo box; actionPerformed uses it in reverse
	 * to find the key of the chosen text.
	 */
	private Map<String, String> kindOfTextList;	// Liste der Verwendung von Textvorlagen inkl. aller benutzerdefinierten Felder
	private JComboBox cbEntries;			// Combobox zur Auswahl der Textvorlage
	private SimTextField tfLabel;			// Texte zur Definition
	private SimFormattedTextField tfEntryRow;		// Zeilennummer
	private SimFormattedTextField tfEntryColumn;	// Spaltennummer innerhalb einer Zeile
	private SimFormattedTextField tfEntryWidth;		// Breite der Zelle
	private SimFormattedTextField tfEntryHeight;	// Höhe der Zelle
	private JButton btSave;			// Button zum direkten Speichern
	private SimAdminPlusButton btPlus;		// Button zum Hinzufügen einer neuen Zeile
	private JButton btMinus;			// Button zum Löschen der aktuellen Zeile

	/**
	 * Only stored here and handed back by getId.
	 */
	private String id;				// ID des Eintrags
	/**
	 * Starts as the constructor argument and is overwritten by actionPerformed whenever the user
	 * picks a combo item.
	 */
	private String appKey;			// Schlüssel in AppSettings
	/**
	 * Set to null, and customVarName to "", when the chosen key is not a custom field.
	 */
	private Class<?> customClass;			// Klasse des benutzerdefinierten Feldes
	private String customVarName;			// varName des benutzerdefinierten Feldes
	/**
	 * Holds entries only for custom-field keys, so containsKey tells a custom field apart from a
	 * key taken from the settings prefixes.
	 */
	private Map<String, SimAdminParamRowPPCustomEntry> customEntryMap;

	/**
	 * Wraps sub-entry texts so the combo box shows them in blue; SimAdminPPItemComparator strips
	 * this prefix and the suffix again before sorting.
	 */
	private static String	htmlQualifierSubEntriesPrefix = 
		"<html><font color=\"#0000FF\">";
	private static String	htmlQualifierSubEntriesSuffix = 
		"</font></html>";

	/**
	 * Konstruktor
	 */
	public SimAdminParamRowPP(String id, String appKey,
			String label, int row, int column, int entryWidth, int entryHeight,
			Class<?> customClass, String customVarName,
			ActionListener listener) {
		
		this.id = id;
		this.appKey = appKey;
		this.customClass = customClass;
		this.customVarName = customVarName;
		// Starts empty so that contains is false for every key when no exclusion setting exists.
		List<String> excludeList = new ArrayList<String>();
		
		// The exclusion setting is chosen by license type; a null or empty value leaves the list
		// empty, otherwise it is split on '#', so "A#B" excludes the two keys A and B.
		if (AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() +
			"_ABSIMTEXT_EXCLUDE") != null &&
			!AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() +
			"_ABSIMTEXT_EXCLUDE").equals("")) {
			excludeList = Arrays.asList(AppSettings.getSetting("V_E_" +
				SimV.getLicenseType().toString() + "_ABSIMTEXT_EXCLUDE").
				split("#"));
		}

		// A HashMap keeps no order; the combo box order comes from the sort further down.
		this.kindOfTextList = new HashMap<String, String>();

		// Standardplatzhalter
		kindOfTextList.put("MODUL_ABSIMTEXT_PLATZHALTER",
			AppSettings.getSetting("MODUL_ABSIMTEXT_PLATZHALTER"));

		// Arbeitsgangdaten
		for (String sValue : AppSettings.getSettingsKeysWithPrefix(
			"MODUL_ABSIMTEXT_AGDATEN")) {
			// Exclusions are matched against settings keys, not against display texts.
			if (!excludeList.contains(sValue)) {
				String sServer = AppSettings.getSetting(sValue);
				// Skips keys without a value and texts already stored as a value, so a text
				// reached through an earlier key is not offered a second time.
				if (sServer != null &&
					!this.kindOfTextList.containsValue(sServer)) {
					// These six keys are shown as blue sub-entries; the wrapped text is what gets
					// stored and displayed.
					if (sValue.equals(
						"MODUL_ABSIMTEXT_AGDATEN_ARBEITSGANG") ||
						sValue.equals(
						"MODUL_ABSIMTEXT_AGDATEN_ABTEILUNG") ||
						sValue.equals(
						"MODUL_ABSIMTEXT_AGDATEN_MASCHINENGRUPPE") ||
						sValue.equals(
						"MODUL_ABSIMTEXT_AGDATEN_FERTIGUNGSMITTEL") ||
						sValue.equals(
						"MODUL_ABSIMTEXT_AGDATEN_MITARBEITER") ||
						sValue.equals(
						"MODUL_ABSIMTEXT_AGDATEN_DISPONENT")) {
						sServer = htmlQualifierSubEntriesPrefix +
							sServer + htmlQualifierSubEntriesSuffix;
					}
					this.kindOfTextList.put(sValue, sServer);
				}
			}
		}
		// dann Betriebsauftragsdaten
		for (String sValue : AppSettings.getSettingsKeysWithPrefix(
			"MODUL_ABSIMTEXT_AUDATEN")) {
			// Same filtering as the loop above, applied to the keys under the AUDATEN prefix.
			if (!excludeList.contains(sValue)) {
				String sServer = AppSettings.getSetting(sValue);
				if (sServer != null &&
					!this.kindOfTextList.containsValue(sServer)) {
					// Only these three keys are wrapped as blue sub-entries.
					if (sValue.equals(
						"MODUL_ABSIMTEXT_AUDATEN_AUFTRAG") ||
						sValue.equals(
						"MODUL_ABSIMTEXT_AUDATEN_ARTIKEL") ||
						sValue.equals(
						"MODUL_ABSIMTEXT_AUDATEN_KUNDE")) {
						sServer = htmlQualifierSubEntriesPrefix +
							sServer + htmlQualifierSubEntriesSuffix;
					}
					this.kindOfTextList.put(sValue, sServer);
				}
			}
		}
		
		// die Maschinengruppen Custom-Felder
		this.customEntryMap =
			new HashMap<String, SimAdminParamRowPPCustomEntry>();
		// Each custom field gets the key prefix + class simple name + varName, for example
		// "MODUL_ABSIMTEXT_CUSTOM_AbSimCustomMaschinengruppe" followed by the field's varName.
		for (int i = 0; i < AbSimCustomMaschinengruppe.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomMaschinengruppe.getField(i);
			String server = "MODUL_ABSIMTEXT_CUSTOM_" +
				AbSimCustomMaschinengruppe.class.getSimpleName() +
				field.getVarName();
			String client = field.getBezeichnung();
			// A Bezeichnung already offered is skipped, so when several classes share one, the
			// class handled earlier in this order keeps it; the later field also gets no
			// customEntryMap entry.
			if (!this.kindOfTextList.containsValue(client)) {
				this.kindOfTextList.put(server, client);
				this.customEntryMap.put(server,
					new SimAdminParamRowPPCustomEntry(
					AbSimCustomMaschinengruppe.class, field.getVarName()));
			}
		}

		// die Fertigungsmittel Custom-Felder
		for (int i = 0; i < AbSimCustomFertigungsmittel.getFieldLength();
			i++) {
			AbSimDataCustomField field = 
				AbSimCustomFertigungsmittel.getField(i);
			String server = "MODUL_ABSIMTEXT_CUSTOM_" +
				AbSimCustomFertigungsmittel.class.getSimpleName() +
				field.getVarName();
			String client = field.getBezeichnung();
			if (!this.kindOfTextList.containsValue(client)) {
				this.kindOfTextList.put(server, client);
				this.customEntryMap.put(server,
					new SimAdminParamRowPPCustomEntry
					(AbSimCustomFertigungsmittel.class,
					field.getVarName()));
			}
		}

		// die Mitarbeiter Custom-Felder
		for (int i = 0; i < AbSimCustomMitarbeiter.getFieldLength(); i++) {
			AbSimDataCustomField field = 
				AbSimCustomMitarbeiter.getField(i);
			String server = "MODUL_ABSIMTEXT_CUSTOM_" +
				AbSimCustomMitarbeiter.class.getSimpleName() +
				field.getVarName();
			String client = field.getBezeichnung();
			if (!this.kindOfTextList.containsValue(client)) {
				this.kindOfTextList.put(server, client);
				this.customEntryMap.put(server,
					new SimAdminParamRowPPCustomEntry
					(AbSimCustomMitarbeiter.class,
					field.getVarName()));
			}
		}

		// die Reservierungen Custom-Felder
		for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++) {
			AbSimDataCustomField field = 
				AbSimCustomReservierung.getField(i);
			String server = "MODUL_ABSIMTEXT_CUSTOM_" +
				AbSimCustomReservierung.class.getSimpleName() +
				field.getVarName();
			String client = field.getBezeichnung();
			if (!this.kindOfTextList.containsValue(client)) {
				this.kindOfTextList.put(server, client);
				this.customEntryMap.put(server,
					new SimAdminParamRowPPCustomEntry
					(AbSimCustomReservierung.class,
					field.getVarName()));
			}
		}

		// die Fertigungsvorschlag Custom-Felder
		for (int i = 0; i < AbSimCustomFertigungsvorschlag.getFieldLength();
			i++) {
			AbSimDataCustomField field = 
				AbSimCustomFertigungsvorschlag.getField(i);
			String server = "MODUL_ABSIMTEXT_CUSTOM_" +
				AbSimCustomFertigungsvorschlag.class.getSimpleName() +
				field.getVarName();
			String client = field.getBezeichnung();
			if (!this.kindOfTextList.containsValue(client)) {
				this.kindOfTextList.put(server, client);
				this.customEntryMap.put(server,
					new SimAdminParamRowPPCustomEntry
					(AbSimCustomFertigungsvorschlag.class,
					field.getVarName()));
			}
		}

		// die Verkaufsaufträge Custom-Felder
		for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength();
			i++) {
			AbSimDataCustomField field = 
				AbSimCustomVerkaufsauftrag.getField(i);
			String server = "MODUL_ABSIMTEXT_CUSTOM_" +
				AbSimCustomVerkaufsauftrag.class.getSimpleName() +
				field.getVarName();
			String client = field.getBezeichnung();
			if (!this.kindOfTextList.containsValue(client)) {
				this.kindOfTextList.put(server, client);
				this.customEntryMap.put(server,
					new SimAdminParamRowPPCustomEntry
					(AbSimCustomVerkaufsauftrag.class,
					field.getVarName()));
			}
		}

		// die Verkaufsposition Custom-Felder
		for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength();
			i++) {
			AbSimDataCustomField field = 
				AbSimCustomVerkaufsposition.getField(i);
			String server = "MODUL_ABSIMTEXT_CUSTOM_" +
				AbSimCustomVerkaufsposition.class.getSimpleName() +
				field.getVarName();
			String client = field.getBezeichnung();
			if (!this.kindOfTextList.containsValue(client)) {
				this.kindOfTextList.put(server, client);
				this.customEntryMap.put(server,
					new SimAdminParamRowPPCustomEntry
					(AbSimCustomVerkaufsposition.class,
					field.getVarName()));
			}
		}

		// die Projekt Custom-Felder
		for (int i = 0; i < AbSimCustomProjekt.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomProjekt.getField(i);
			String server = "MODUL_ABSIMTEXT_CUSTOM_" +
				AbSimCustomProjekt.class.getSimpleName() +
				field.getVarName();
			String client = field.getBezeichnung();
			if (!this.kindOfTextList.containsValue(client)) {
				this.kindOfTextList.put(server, client);
				this.customEntryMap.put(server,
					new SimAdminParamRowPPCustomEntry
					(AbSimCustomProjekt.class,
					field.getVarName()));
			}
		}

		// die Projektvorgänge Custom-Felder
		for (int i = 0; i < AbSimCustomProjektvorgang.getFieldLength(); i++) {
			AbSimDataCustomField field =
				AbSimCustomProjektvorgang.getField(i);
			String server = "MODUL_ABSIMTEXT_CUSTOM_" +
				AbSimCustomProjektvorgang.class.getSimpleName() +
				field.getVarName();
			String client = field.getBezeichnung();
			if (!this.kindOfTextList.containsValue(client)) {
				this.kindOfTextList.put(server, client);
				this.customEntryMap.put(server,
					new SimAdminParamRowPPCustomEntry
					(AbSimCustomProjektvorgang.class,
					field.getVarName()));
			}
		}

		// die Kunden Custom-Felder
		for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomKunde.getField(i);
			String server = "MODUL_ABSIMTEXT_CUSTOM_" +
				AbSimCustomKunde.class.getSimpleName() +
				field.getVarName();
			String client = field.getBezeichnung();
			if (!this.kindOfTextList.containsValue(client)) {
				this.kindOfTextList.put(server, client);
				this.customEntryMap.put(server,
					new SimAdminParamRowPPCustomEntry
					(AbSimCustomKunde.class,
					field.getVarName()));
			}
		}

		// die Artikel Custom-Felder
		for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomArtikel.getField(i);
			String server = "MODUL_ABSIMTEXT_CUSTOM_" +
				AbSimCustomArtikel.class.getSimpleName() +
				field.getVarName();
			String client = field.getBezeichnung();
			if (!this.kindOfTextList.containsValue(client)) {
				this.kindOfTextList.put(server, client);
				this.customEntryMap.put(server,
					new SimAdminParamRowPPCustomEntry
					(AbSimCustomArtikel.class,
					field.getVarName()));
			}
		}

		// die Bestellpositionen Custom-Felder
		for (int i = 0;
			i < AbSimCustomBestellposition.getFieldLength(); i++) {
			AbSimDataCustomField field = 
				AbSimCustomBestellposition.getField(i);
			String server = "MODUL_ABSIMTEXT_CUSTOM_" +
				AbSimCustomBestellposition.class.getSimpleName() +
				field.getVarName();
			String client = field.getBezeichnung();
			if (!this.kindOfTextList.containsValue(client)) {
				this.kindOfTextList.put(server, client);
				this.customEntryMap.put(server,
					new SimAdminParamRowPPCustomEntry
					(AbSimCustomBestellposition.class,
					field.getVarName()));
			}
		}

		// die Abteilungen Custom-Felder
		for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomAbteilung.getField(i);
			String server = "MODUL_ABSIMTEXT_CUSTOM_" +
				AbSimCustomAbteilung.class.getSimpleName() +
				field.getVarName();
			String client = field.getBezeichnung();
			if (!this.kindOfTextList.containsValue(client)) {
				this.kindOfTextList.put(server, client);
				this.customEntryMap.put(server,
					new SimAdminParamRowPPCustomEntry
					(AbSimCustomAbteilung.class,
					field.getVarName()));
			}
		}
		
		// die Arbeitsgänge Custom-Felder
		for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++) {
			// The loops run in a fixed order, from AbSimCustomMaschinengruppe to
			// AbSimCustomBetriebsauftrag.
			AbSimDataCustomField field = AbSimCustomArbeitsgang.getField(i);
			String server = "MODUL_ABSIMTEXT_CUSTOM_" +
				AbSimCustomArbeitsgang.class.getSimpleName() +
				field.getVarName();
			String client = field.getBezeichnung();
			if (!this.kindOfTextList.containsValue(client)) {
				this.kindOfTextList.put(server, client);
				this.customEntryMap.put(server,
					new SimAdminParamRowPPCustomEntry
					(AbSimCustomArbeitsgang.class,
					field.getVarName()));
			}
		}

		// die Betriebsaufträge Custom-Felder
		for (int i = 0; i < AbSimCustomBetriebsauftrag.getFieldLength();
			i++) {
			AbSimDataCustomField field = 
				AbSimCustomBetriebsauftrag.getField(i);
			String server = "MODUL_ABSIMTEXT_CUSTOM_" +
				AbSimCustomBetriebsauftrag.class.getSimpleName() +
				field.getVarName();
			String client = field.getBezeichnung();
			if (!this.kindOfTextList.containsValue(client)) {
				this.kindOfTextList.put(server, client);
				this.customEntryMap.put(server,
					new SimAdminParamRowPPCustomEntry
					(AbSimCustomBetriebsauftrag.class,
					field.getVarName()));
			}
		}

		// The items are the display texts only; the keys stay in kindOfTextList.
		this.cbEntries = new JComboBox();
		List<String>	itemflavours = new ArrayList<String>();
		for (String sEntryValue : this.kindOfTextList.values()) {
			itemflavours.add(sEntryValue);
		}
		// Sorting ignores the HTML wrapper, so blue sub-entries sit alphabetically among plain
		// entries rather than grouped by their markup.
		Collections.sort(itemflavours, 
				new SimAdminPPItemComparator());
		for (String sEntryValue : itemflavours) {
			this.cbEntries.addItem(sEntryValue);
		}

		// The entry is preselected only for a non-empty known key. This runs before the action
		// listener is registered, so the preselection neither rewrites appKey nor turns the combo
		// box red. appKey must not be null here.
		if (!appKey.equals("") &&
			this.kindOfTextList.containsKey(appKey)) {
			this.cbEntries.setSelectedItem(
				this.kindOfTextList.get(appKey));
		}

		this.tfLabel = new SimTextField("");
		// label must not be null, since equals is called on it.
		if (!label.equals("")) {
			this.tfLabel.setText(label);
		}
		// Grouping is off, so a width of 1200 appears as "1200" without a thousands separator.
		NumberFormat	nf = NumberFormat.getInstance();
		nf.setGroupingUsed(false);
		this.tfEntryRow = new SimFormattedTextField(nf);
		this.tfEntryColumn = new SimFormattedTextField(nf);
		this.tfEntryWidth = new SimFormattedTextField(nf);
		this.tfEntryHeight = new SimFormattedTextField(nf);
		// The start values are set before the document listeners are added, so they do not mark
		// the fields red.
		this.tfEntryRow.setText(String.valueOf(row));
		this.tfEntryColumn.setText(String.valueOf(column));
		this.tfEntryWidth.setText(String.valueOf(entryWidth));
		this.tfEntryHeight.setText(String.valueOf(entryHeight));
		this.btSave = new JButton(SimIcon.btSpeichernIcon);
		this.btPlus = new SimAdminPlusButton(SimIcon.addIcon);
		this.btMinus = new JButton(SimIcon.delIcon);

		// The combo box and text documents report to this row itself, which only recolours
		// controls.
		this.cbEntries.addActionListener(this);
		this.tfLabel.getDocument().addDocumentListener(this);
		this.tfEntryRow.getDocument().addDocumentListener(this);
		this.tfEntryColumn.getDocument().addDocumentListener(this);
		this.tfEntryWidth.getDocument().addDocumentListener(this);
		this.tfEntryHeight.getDocument().addDocumentListener(this);
		// The three buttons go to the caller's listener, which can tell the rows apart by
		// comparing the event source with getBtSave, getBtPlus and getBtMinus.
		this.btSave.addActionListener(listener);
		this.btPlus.addActionListener(listener);
		this.btMinus.addActionListener(listener);
		// init must run after every component exists, since it sizes and places them.
		this.init();
	}
	
	/**
	 * Layout der form
	 */
	private void init() {
		// Textfelder wachsen nur mit der halben Skalierungszunahme
		float	chooserScale =
			1.0f + ((SimLayoutManager.scale - 1.0f) / 2.0f);

		// The combo box grows with the full scale and the text fields with half of the increase:
		// at scale 2.0, chooserScale is 1.5, so the combo box is 400 wide, the label 300 and each
		// number field 75. All heights stay at 25.
		this.cbEntries.setPreferredSize(new Dimension(
			(int)(200 * SimLayoutManager.scale), 25));
		this.tfLabel.setPreferredSize(new Dimension(
			(int)(200 * chooserScale), 25));
		this.tfEntryRow.setPreferredSize(new Dimension(
			(int)(50 * chooserScale), 25));
		this.tfEntryColumn.setPreferredSize(new Dimension(
			(int)(50 * chooserScale), 25));
		this.tfEntryWidth.setPreferredSize(new Dimension(
			(int)(50 * chooserScale), 25));
		this.tfEntryHeight.setPreferredSize(new Dimension(
			(int)(50 * chooserScale), 25));

		// Clearing first lets init lay the panel out again without adding components twice.
		this.removeAll();
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		// These defaults hold for the controls at x 0 to 5: one cell each and no weight, so they
		// keep their preferred widths.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.gridheight = 1;
		gbc.weighty = 0;

		// CB-Entries
		gbc.gridx = 0;
		gbc.gridy = 0;
		this.add(this.cbEntries, gbc);

		// TF-Label
		gbc.gridx = 1;
		gbc.gridy = 0;
		this.add(this.tfLabel, gbc);

		// TF-EntryRow
		gbc.gridx = 2;
		gbc.gridy = 0;
		this.add(this.tfEntryRow, gbc);

		// TF-EntryColumn
		gbc.gridx = 3;
		gbc.gridy = 0;
		this.add(this.tfEntryColumn, gbc);

		// TF-EntryWidth
		gbc.gridx = 4;
		gbc.gridy = 0;
		this.add(this.tfEntryWidth, gbc);

		// TF-EntryHeight
		gbc.gridx = 5;
		gbc.gridy = 0;
		this.add(this.tfEntryHeight, gbc);

		// ToolBar
		JToolBar tbToolButtons = new JToolBar();
		tbToolButtons.setFloatable(false);
		// The minus button is placed before the plus button.
		tbToolButtons.add(this.btMinus);
		tbToolButtons.add(this.btPlus);
		gbc.gridx = 6;
		gbc.gridy = 0;
		// The toolbar shares spare width with the filler panel, since both have weightx 1.0.
		gbc.weightx = 1.0;
		this.add(tbToolButtons, gbc);

		// Füll-Panel für den Restplatz
		gbc.gridx = 7;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		this.add(new JPanel(), gbc);
	}

	/**
	 * Handling für ComboBox-Action
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		/* ChangeListener für ComboBoxFlavours */
		if (e.getSource().equals(this.cbEntries)) {
			// Reverse lookup from the shown text to its key. The loop does not stop at a match, so
			// if two keys share one text, the key that HashMap iteration reaches last wins.
			for (String sTemp : this.kindOfTextList.keySet()) {
				if (this.cbEntries.getSelectedItem().equals(
					this.kindOfTextList.get(sTemp))) {
					appKey = sTemp;
					// Custom-field keys carry their class and varName from customEntryMap; any
					// other key clears both.
					if (this.customEntryMap.containsKey(sTemp)) {
						this.customClass =
							this.customEntryMap.get(sTemp).entryClass;
						this.customVarName =
							this.customEntryMap.get(sTemp).varName;
					} else {
						this.customClass = null;
						this.customVarName = "";
					}
				}
			}
			// Red marks an unsaved change; nothing in this class sets the colour back.
			this.cbEntries.setForeground(Color.red);
			this.tfLabel.setForeground(Color.red);
		}
	}

	@Override
	public void insertUpdate(DocumentEvent dEvent) {
		// The event's document is compared with each field's document, so only the edited field
		// turns red.
		if (dEvent.getDocument().equals(this.tfLabel.getDocument())) {
			this.tfLabel.setForeground(Color.red);
		} else if (dEvent.getDocument().equals(this.tfEntryRow.getDocument())) {
			this.tfEntryRow.setForeground(Color.red);
		} else if (dEvent.getDocument().equals(this.tfEntryColumn.
			getDocument())) {
			this.tfEntryColumn.setForeground(Color.red);
		} else if (dEvent.getDocument().equals(this.tfEntryWidth.
			getDocument())) {
			this.tfEntryWidth.setForeground(Color.red);
		} else if (dEvent.getDocument().equals(this.tfEntryHeight.
			getDocument())) {
			this.tfEntryHeight.setForeground(Color.red);
		}
	}

	@Override
	public void removeUpdate(DocumentEvent dEvent) {
		// Deletions mark the field exactly as insertions do.
		this.insertUpdate(dEvent);
	}

	@Override
	public void changedUpdate(DocumentEvent dEvent) {
		// Attribute changes mark the field as well.
		this.insertUpdate(dEvent);
	}

	/**
	 * Getter
	 */
	public JComboBox getCbEntries() {
		// Handed out so the caller can read the current selection and values when it saves.
		return cbEntries;
	}

	public SimTextField getTfLabel() {
		return tfLabel;
	}

	public SimFormattedTextField getTfEntryRow() {
		return tfEntryRow;
	}

	public SimFormattedTextField getTfEntryColumn() {
		return tfEntryColumn;
	}

	public SimFormattedTextField getTfEntryWidth() {
		return tfEntryWidth;
	}

	public SimFormattedTextField getTfEntryHeight() {
		return tfEntryHeight;
	}

	public JButton getBtSave() {
		return btSave;
	}

	public JButton getBtPlus() {
		return btPlus;
	}

	public JButton getBtMinus() {
		return btMinus;
	}

	public String getId() {
		return id;
	}

	/**
	 * Reflects the latest combo selection, or the constructor value if the user has not picked
	 * one.
	 */
	public String getAppKey() {
		return appKey;
	}

	/**
	 * Null for keys that are not custom fields.
	 */
	public Class<?> getCustomClass() {
		return customClass;
	}

	public String getCustomVarName() {
		return customVarName;
	}
	
	/**
	 * Orders the combo texts by their visible words. A wrapped text such as the prefix + "Kunde" +
	 * the suffix compares as "Kunde". compareTo orders by character code, so "Z" sorts before "a".
	 */
	class SimAdminPPItemComparator implements Comparator<String> {
		// Sortierung der Einträge ohne Berücksichtigung der
		// HTML-Qualifizierung der Untereinträge
    	@Override
    	public int compare(String s1, String s2) {
    		String k1 = s1;
    		String k2 = s2;
    		// A text that starts with the prefix is taken to end with the suffix as well, which
    		// holds for every value wrapped in the constructor.
    		if (k1.startsWith(htmlQualifierSubEntriesPrefix)) {
    			k1 = k1.substring(htmlQualifierSubEntriesPrefix.length(),
    				k1.length() -
    				htmlQualifierSubEntriesSuffix.length());
    		}
    		if (k2.startsWith(htmlQualifierSubEntriesPrefix)) {
    			k2 = k2.substring(htmlQualifierSubEntriesPrefix.length(),
    				k2.length() -
    				htmlQualifierSubEntriesSuffix.length());
    		}
    		return k1.compareTo(k2);
    	}
    }

	/**
	 * Hilfsklassen
	 */
	class SimAdminPlusButton extends JButton {

		private static final long serialVersionUID = 1L;

		/**
		 * Used for the plus button of each row.
		 */
		public SimAdminPlusButton(ImageIcon icon) {
			super(icon);
		}

		/**
		 * Disabling the button also hides it, and enabling it shows it again.
		 */
		@Override
		public void setEnabled(boolean b) {
			super.setEnabled(b);
			this.setVisible(b);
		}
	}

	/**
	 * Pairs a custom-field class with its varName; actionPerformed reads both fields directly when
	 * a custom key is chosen.
	 */
	class SimAdminParamRowPPCustomEntry {
		private Class<?> entryClass;
		private String varName;

		public SimAdminParamRowPPCustomEntry(
			Class<?> entryClass, String varName) {
			this.entryClass = entryClass;
			this.varName = varName;
		}
	}
}
