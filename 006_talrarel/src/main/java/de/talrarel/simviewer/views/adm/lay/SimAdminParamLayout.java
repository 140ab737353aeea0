/*
 * Builds the viewer's layout settings panel as a vertical stack of SimAdminParamRow rows, each
 * holding a label, the current value and optionally a choice list or a colour. Every row takes its
 * values from AppSettings. The constructor fills rowList first and then lays it out. saveData
 * walks the same list, identifies each row by comparing its label text with the localized label
 * setting, and turns the shown text back into stored setting values. checkDataInconsistency checks
 * the numeric rows over that list. customAgLabelEntryMap links addCustomEntries, which fills it,
 * to the operation-label branch of saveData, which reads it.
 */
package de.talrarel.simviewer.views.adm.lay;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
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
import de.talrarel.simviewer.views.adm.ISimAdminPanel;
import de.talrarel.simviewer.views.job.SimJobAOAgRenderer;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Layout settings view module.
 */
public class SimAdminParamLayout extends JPanel implements ISimAdminPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Rows in display order: init gives them grid rows in this order, and saveData and
	 * checkDataInconsistency visit them in the same order.
	 */
	private List<SimAdminParamRow> rowList = new ArrayList<SimAdminParamRow>();
	/**
	 * Maps a displayed custom-field label to its storage key "MODUL_ABSIMTEXT_CUSTOM#<qualified
	 * class name>#<var name>", so that saveData stores the key rather than the human-readable
	 * label.
	 */
	private Map<String, String> customAgLabelEntryMap = new HashMap<String, String>();
	
	/**
	 * Wrapper that renders sub entries in blue. saveData accepts a label with or without it, and
	 * the comparator strips it before comparing.
	 */
	private static String htmlQualifierSubEntriesPrefix = "<html><font color=\"#0000FF\">";
	private static String htmlQualifierSubEntriesSuffix = "</font></html>";

	/**
	 * Constructor
	 * 
	 */
	public SimAdminParamLayout() {
		// Must come before init, because init only places the rows that are already in rowList.
		createParamPanels();
		init();
	}

	/**
	 * Set layout manager and add the rows
	 * 
	 */
	private void init() {
		// One constraints object is reused for every row: column 0 with zero weights, so each row
		// keeps its preferred size.
		GridBagConstraints gbc = new GridBagConstraints();

		this.setLayout(new GridBagLayout());

		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 2, 2);

		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.gridheight = 1;
		gbc.weighty = 0;
		gbc.gridx = 0;

		int i = 0;

		// Each row goes into its own grid row, so n rows occupy gridy 0 to n-1.
		for (SimAdminParamRow panel : rowList) {
			gbc.gridy = i;

			this.add(panel, gbc);

			i++;
		}

		// The extra increment puts the filler at gridy n+1, leaving row n empty; with 7 rows the
		// filler lands at gridy 8.
		i++;

		gbc.gridx = 1;
		gbc.gridy = i;
		gbc.weightx = 1;
		gbc.weighty = 1;
		// Zero equals GridBagConstraints.REMAINDER, so the filler is the last cell in its row and
		// column. With weight 1 it takes all spare space and pushes the rows to the top-left.
		gbc.gridheight = 0;
		gbc.gridwidth = 0;

		this.add(new JPanel(), gbc);
	}

	/**
	 * Create all rows in this panel
	 * 
	 */
	private void createParamPanels() {
		// Clearing first means a second call rebuilds the list instead of appending duplicate
		// rows.
		rowList.clear();

		String key = null;
		String value = null;
		List<String> valueList = null;

		SimAdminParamRow row;

		// Layout Scheme (the row is created but not shown)
		valueList = new ArrayList<String>();

		// Offers one localized name per layout constant and falls back to the constant's own name
		// when no localized text is configured.
		for (SimLayoutManager.Layout scheme : SimLayoutManager.Layout.values()) {
			key = AppSettings.getSetting("V_ADMIN_LAYOUT_SCHEME_" + scheme.name());

			if (key == null)
				key = scheme.name();

			valueList.add(key);
		}

		value = AppSettings.getSetting("V_C_VIEWER_LAYOUT_SCHEME");

		// The stored value is a constant name. It is shown as its localized label only if that
		// label is among the choices; otherwise the LAYOUT_ABAS label is preselected.
		if ( (value != null) && valueList.contains(AppSettings.getSetting("V_ADMIN_LAYOUT_SCHEME_" + value)))
			value = AppSettings.getSetting("V_ADMIN_LAYOUT_SCHEME_" + value);
		else
			value = AppSettings.getSetting("V_ADMIN_LAYOUT_SCHEME_" + SimLayoutManager.Layout.LAYOUT_ABAS.name());

		row = new SimAdminParamRow(
				AppSettings.getSetting("V_ADMIN_LAYOUT_SCHEME"), value,
				valueList);

		// Colour AG
		valueList = new ArrayList<String>();

		// The choices are localized labels; saveData maps the chosen label back to its setting key
		// with getKeyOfSetting.
		valueList.add(AppSettings.getSetting(("V_ADMIN_JOB_FARBE_STANDARD")));
		valueList.add(AppSettings.getSetting(("V_ADMIN_JOB_FARBE_KUNDE")));
		valueList.add(AppSettings.getSetting(("V_ADMIN_JOB_FARBE_ARTIKEL")));
		
		// The custom-colours choice is offered only with a BASIC or ADVANCED license, or when
		// dataset "V" exists and reports custom fields.
		if (SimV.getLicenseType().equals(SimV.LicenseType.BASIC) ||
				SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED) ||
				( (SimBasic.getActualDataset("V") != null) && SimBasic.getActualDataset("V").isWithCustomFields())) {
			valueList.add(AppSettings.getSetting("V_ADMIN_LAY_CUSTOMCOLORS"));
		}

		// Two lookups: the stored setting holds a label key such as V_ADMIN_JOB_FARBE_KUNDE, and
		// that key's value is the text to show.
		value = AppSettings.getSetting(
				AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_AG"));

		row = new SimAdminParamRow(AppSettings.getSetting("V_ADMIN_JOB_FARBE_AG"),
				value, valueList);

		rowList.add(row);

		// Colour Jobs
		valueList = new ArrayList<String>();

		valueList.add(AppSettings.getSetting(("V_ADMIN_JOB_FARBE_STANDARD")));
		valueList.add(AppSettings.getSetting(("V_ADMIN_JOB_FARBE_KUNDE")));
		valueList.add(AppSettings.getSetting(("V_ADMIN_JOB_FARBE_ARTIKEL")));

		value = AppSettings.getSetting(AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_JOB"));

		row = new SimAdminParamRow(AppSettings.getSetting("V_ADMIN_JOB_FARBE_AUFTRAEGE"),
				value, valueList);

		rowList.add(row);

		// Colour Viewer
		valueList = new ArrayList<String>();

		valueList.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		valueList.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));

		// Stored as "0" or "1". Only "0" shows the localized false; any other stored text shows
		// true.
		if (AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_VIEWER").equals("0"))
			value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		else
			value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");

		row = new SimAdminParamRow(AppSettings.getSetting("V_ADMIN_JOB_FARBE_VIEWER"),
				value, valueList);

		rowList.add(row);

		// Fixed dates drawn dashed
		valueList = new ArrayList<String>();

		valueList.add(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
		valueList.add(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		 
		// get stored value
		value = AppSettings.getSetting("V_C_VIEWER_LAYOUT_TERMFIX");
		 
		// With no stored value, the default is false for PROFESSIONAL licenses and true for all
		// others; a stored "0" maps to false and anything else to true.
		if (value == null) {
			//The default value depends on the license type
			if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL))
				value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			else
				value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}
		else {
			if (value.equals("0"))
				value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			else
				value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
		}

		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_LAYOUT_TERMFIX"),
				value, valueList);

		rowList.add(row);

		// Header Icon
		value = AppSettings.getSetting("V_C_VMODUL_HEADER_ICON");

		// A null choice list makes this a free-text row.
		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_HEADER_ICON"),
				value, null);

		rowList.add(row);

		// Quicksearch Colour
		Color quicksearchColor = SimLayoutManager.getQuicksearchColor();
		// Colours are written as decimal "R#G#B"; red 255, green 200, blue 0 gives "255#200#0",
		// which saveData splits on "#" to rebuild the Color.
		String quicksearchColorString = quicksearchColor.getRed() + "#" + 
				quicksearchColor.getGreen() + "#" + quicksearchColor.getBlue();

		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_LAYOUT_QUICKSEARCH_COLOR"),
				quicksearchColorString, null, quicksearchColor);

		rowList.add(row);

		// Colour for deactivated properties
		value = AppSettings.getSetting("V_C_VMODUL_PROPERTY_COLOR_OFF");

		// This row exists only when the setting is present; its "R#G#B" text is parsed into the
		// Color handed to the row.
		if (value != null) {
			String[] parts = value.split("#");
			
			Color color = new Color(Integer.parseInt(parts[0]), 
					Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
			
			row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_PROPERTY_COLOR_OFF"),
					value, null, color);
	
			rowList.add(row);
		}
		
		// Row height
		value = AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT");

		// Defaults of 20 and 100 lie inside the ranges checkDataInconsistency enforces: above 0
		// for row height and 80 to 300 for scale.
		if (value == null)
			value = "20";

		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_LAYOUT_ROWHEIGT"),
				value, null);

		rowList.add(row);
		
		// Scale
		value = AppSettings.getSetting("V_C_VMODUL_SCALE");

		if (value == null)
			value = "100";

		row = new SimAdminParamRow(AppSettings.getSetting("MODUL_ADMIN_LB_LAYOUT_SCALE"),
				value, null);

		rowList.add(row);
	}

	/**
	 * Add custom field entries
	 * 
	 * @param values list the labels are added to
	 * @return the extended list
	 */
	private List<String> addCustomEntries(List<String> values) {
		String entry;
		String prefix;
		String postfix;
		AbSimDataCustomField field;

		// The map is rebuilt on every call, so it only holds labels added by the latest call.
		customAgLabelEntryMap.clear();
		
		for (int i = 0; i < AbSimCustomMaschinengruppe.getFieldLength(); i++) {
			field = AbSimCustomMaschinengruppe.getField(i);

			// The prefix is the storage key and the postfix is the label the user sees.
			prefix = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomMaschinengruppe.class.getName()  + "#" + field.getVarName();
			postfix = field.getBezeichnung();

			// Don't add entries twice (based on the label)
			if (!values.contains(postfix)) {
				entry = postfix;
				values.add(entry);
				customAgLabelEntryMap.put(entry, prefix);
			}
		}

		// The classes are scanned in a fixed order, so when two classes share a label the earlier
		// one wins: a label in both Maschinengruppe and Artikel maps to the Maschinengruppe key.
		for (int i = 0; i < AbSimCustomFertigungsmittel.getFieldLength(); i++) {
			field = AbSimCustomFertigungsmittel.getField(i);

			prefix = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomFertigungsmittel.class.getName() + "#" + field.getVarName();
			postfix = field.getBezeichnung();

			// Don't add entries twice (based on the label)
			if (!values.contains(postfix)) {
				entry = postfix;
				values.add(entry);
				customAgLabelEntryMap.put(entry, prefix);
			}
		}

		for (int i = 0; i < AbSimCustomMitarbeiter.getFieldLength(); i++) {
			field = AbSimCustomMitarbeiter.getField(i);

			prefix = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomMitarbeiter.class.getName()  + "#" + field.getVarName();
			postfix = field.getBezeichnung();

			// Don't add entries twice (based on the label)
			if (!values.contains(postfix)) {
				entry = postfix;
				values.add(entry);
				customAgLabelEntryMap.put(entry, prefix);
			}
		}

		for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++) {
			field = AbSimCustomReservierung.getField(i);

			prefix = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomReservierung.class.getName()  + "#" + field.getVarName();
			postfix = field.getBezeichnung();

			// Don't add entries twice (based on the label)
			if (!values.contains(postfix)) {
				entry = postfix;
				values.add(entry);
				customAgLabelEntryMap.put(entry, prefix);
			}
		}

		for (int i = 0; i < AbSimCustomFertigungsvorschlag.getFieldLength(); i++) {
			field = AbSimCustomFertigungsvorschlag.getField(i);

			prefix = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomFertigungsvorschlag.class.getName() + "#" + field.getVarName();
			postfix = field.getBezeichnung();

			// Don't add entries twice (based on the label)
			if (!values.contains(postfix)) {
				entry = postfix;
				values.add(entry);
				customAgLabelEntryMap.put(entry, prefix);
			}
		}

		for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
			field = AbSimCustomVerkaufsauftrag.getField(i);

			prefix = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomVerkaufsauftrag.class.getName()  + "#" + field.getVarName();
			postfix = field.getBezeichnung();

			// Don't add entries twice (based on the label)
			if (!values.contains(postfix)) {
				entry = postfix;
				values.add(entry);
				customAgLabelEntryMap.put(entry, prefix);
			}
		}

		for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
			field = AbSimCustomVerkaufsposition.getField(i);

			prefix = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomVerkaufsposition.class.getName() + "#" + field.getVarName();
			postfix = field.getBezeichnung();

			// Don't add entries twice (based on the label)
			if (!values.contains(postfix)) {
				entry = postfix;
				values.add(entry);
				customAgLabelEntryMap.put(entry, prefix);
			}
		}

		for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
			field = AbSimCustomKunde.getField(i);

			prefix = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomKunde.class.getName()  + "#" + field.getVarName();
			postfix = field.getBezeichnung();

			// Don't add entries twice (based on the label)
			if (!values.contains(postfix)) {
				entry = postfix;
				values.add(entry);
				customAgLabelEntryMap.put(entry, prefix);
			}
		}

		for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++) {
			field = AbSimCustomArtikel.getField(i);

			prefix = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomArtikel.class.getName()  + "#" + field.getVarName();
			postfix = field.getBezeichnung();

			// Don't add entries twice (based on the label)
			if (!values.contains(postfix)) {
				entry = postfix;
				values.add(entry);
				customAgLabelEntryMap.put(entry, prefix);
			}
		}

		for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++) {
			field = AbSimCustomAbteilung.getField(i);

			prefix = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomAbteilung.class.getName()  + "#" + field.getVarName();
			postfix = field.getBezeichnung();

			// Don't add entries twice (based on the label)
			if (!values.contains(postfix)) {
				entry = postfix;
				values.add(entry);
				customAgLabelEntryMap.put(entry, prefix);
			}
		}

		for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++) {
			field = AbSimCustomArbeitsgang.getField(i);

			prefix = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomArbeitsgang.class.getName()  + "#" + field.getVarName();
			postfix = field.getBezeichnung();

			// Don't add entries twice (based on the label)
			if (!values.contains(postfix)) {
				entry = postfix;
				values.add(entry);
				customAgLabelEntryMap.put(entry, prefix);
			}
		}
		
		for (int i = 0; i < AbSimCustomBetriebsauftrag.getFieldLength(); i++) {
			field = AbSimCustomBetriebsauftrag.getField(i);

			prefix = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomBetriebsauftrag.class.getName()  + "#" + field.getVarName();
			postfix = field.getBezeichnung();

			// Don't add entries twice (based on the label)
			if (!values.contains(postfix)) {
				entry = postfix;
				values.add(entry);
				customAgLabelEntryMap.put(entry, prefix);
			}
		}
		
		// The same list passed in is returned, now extended in place.
		return values;
	}

	/**
	 * Get the label of a custom field entry
	 * 
	 * @param value Key of the setting
	 * @return the label, or <code>null</code> if none is found
	 */
	private String getCustomEntryName(String value) {
		// Stays null unless every step of the parse and lookup below succeeds.
		String result = null;

		// value must not be null, because startsWith is called on it directly.
		if (value.startsWith("MODUL_ABSIMTEXT_CUSTOM")) {
			// Reverses the key format built in addCustomEntries.
			// "MODUL_ABSIMTEXT_CUSTOM#<class>#<var>" splits into three parts, giving the class
			// name in part 1 and the field's var name in part 2; fewer than three parts leaves
			// both empty.
			String[] parts = value.split("#");
			String classname = "";
			Class classref = null;
			String string = "";

			if (parts.length > 2) {
				classname = parts[1];
				string = parts[2];
			}

			if (!classname.equals("")) {
				try {
					// An unknown class name leaves classref null, which makes the method return
					// null.
					classref = Class.forName(classname);
				} catch (Exception exc) {
					// keep and no error handling
				}
			}

			// Compares the loaded class with each known custom-field class and returns that
			// class's label for the field; a missing field also yields null.
			if ( (classref != null) && (!string.equals(""))) {
				if (classref.equals(AbSimCustomMaschinengruppe.class)
						&& (AbSimCustomMaschinengruppe.getField(string) != null)) {
					result = 
							AbSimCustomMaschinengruppe.getField(string).getBezeichnung();
				}
				else if (classref.equals(AbSimCustomFertigungsmittel.class)
						&& (AbSimCustomFertigungsmittel.getField(string) != null)) {
					result = 
							AbSimCustomFertigungsmittel.getField(string).getBezeichnung();
				}
				else if (classref.equals(AbSimCustomMitarbeiter.class)
						&& (AbSimCustomMitarbeiter.getField(string) != null)) {
					result = AbSimCustomMitarbeiter.getField(string)
							.getBezeichnung();
				}
				else if (classref.equals(AbSimCustomReservierung.class)
						&& (AbSimCustomReservierung.getField(string) != null)) {
					result = AbSimCustomReservierung.getField(string)
							.getBezeichnung();
				}
				else if (classref.equals(AbSimCustomFertigungsvorschlag.class)
						&& (AbSimCustomFertigungsvorschlag.getField(string) != null)) {
					result = 
							AbSimCustomFertigungsvorschlag.getField(string).getBezeichnung();
				}
				else if (classref.equals(AbSimCustomVerkaufsauftrag.class)
						&& (AbSimCustomVerkaufsauftrag.getField(string) != null)) {
					result = AbSimCustomVerkaufsauftrag.getField(string)
							.getBezeichnung();
				}
				else if (classref.equals(AbSimCustomVerkaufsposition.class)
						&& (AbSimCustomVerkaufsposition.getField(string) != null)) {
					result = AbSimCustomVerkaufsposition.getField(string)
							.getBezeichnung();
				}
				else if (classref.equals(AbSimCustomProjekt.class)
						&& (AbSimCustomProjekt.getField(string) != null)) {
					result = AbSimCustomProjekt.getField(string)
							.getBezeichnung();
				}
				else if (classref.equals(AbSimCustomProjektvorgang.class)
						&& (AbSimCustomProjektvorgang.getField(string) != null)) {
					result = AbSimCustomProjektvorgang.getField(string)
							.getBezeichnung();
				}
				else if (classref.equals(AbSimCustomKunde.class)
						&& (AbSimCustomKunde.getField(string) != null)) {
					result = AbSimCustomKunde.getField(string).getBezeichnung();
				}
				else if (classref.equals(AbSimCustomArtikel.class)
						&& (AbSimCustomArtikel.getField(string) != null)) {
					result = AbSimCustomArtikel.getField(string).getBezeichnung();
				}
				else if (classref.equals(AbSimCustomBestellposition.class)
						&& (AbSimCustomBestellposition.getField(string) != null)) {
					result = 
							AbSimCustomBestellposition.getField(string).getBezeichnung();
				}
				else if (classref.equals(AbSimCustomAbteilung.class)
						&& (AbSimCustomAbteilung.getField(string) != null)) {
					result = AbSimCustomAbteilung.getField(string).getBezeichnung();
				}
				else if (classref.equals(AbSimCustomArbeitsgang.class)
						&& (AbSimCustomArbeitsgang.getField(string) != null)) {
					result = AbSimCustomArbeitsgang.getField(string).getBezeichnung();
				}
				else if (classref.equals(AbSimCustomBetriebsauftrag.class)
						&& (AbSimCustomBetriebsauftrag.getField(string) != null)) {
					result = AbSimCustomBetriebsauftrag.getField(string).getBezeichnung();
				}
			}
		}

		return result;
	}

	/**
	 * Has no body, so calling it leaves the rows' current text untouched.
	 */
	@Override
	public void restoreData() {
	}

	@Override
	public void saveData() {
		// Every branch is tested for every row, not else-if; a row is handled by whichever
		// branch's localized label equals its label text.
		for (SimAdminParamRow row : rowList) {
			// Layout scheme
			if (row.getLbKey().getText().equals(
					AppSettings.getSetting("V_ADMIN_LAYOUT_SCHEME"))) {

				// getKeyOfSetting returns the keys whose value equals the shown label. Dropping
				// the 22-character prefix "V_ADMIN_LAYOUT_SCHEME_" stores the bare constant name,
				// and if several keys match, the last one wins.
				List<String> keys = AppSettings.getKeyOfSetting(row.getTfWert()
						.getText().trim());

				for (String key : keys) {
					if (key.startsWith("V_ADMIN_LAYOUT_SCHEME_")) {
						AppSettings.setSetting("V_C_VIEWER_LAYOUT_SCHEME", key
								.substring(22));
					}
				}
			}

			// COLOUR AG
			if (row.getLbKey().getText().equals(
					AppSettings.getSetting("V_ADMIN_JOB_FARBE_AG"))) {

				List<String> keys = AppSettings.getKeyOfSetting(row.getTfWert()
						.getText().trim());

				// Stores the label key itself, which createParamPanels later resolves with its
				// double lookup. The custom-colours key needs its own branch because it lacks the
				// V_ADMIN_JOB_FARBE prefix.
				for (String key : keys) {
					if (key.startsWith("V_ADMIN_JOB_FARBE")) {
						AppSettings.setSetting("V_C_VIEWER_JOB_COLOR_AG",
								key);
					}
					else if (key.equals("V_ADMIN_LAY_CUSTOMCOLORS")) {
						AppSettings.setSetting("V_C_VIEWER_JOB_COLOR_AG",
								key);
					}
				}

			}

			// COLOUR JOB
			if (row.getLbKey().getText().equals(
					AppSettings.getSetting("V_ADMIN_JOB_FARBE_AUFTRAEGE"))) {

				List<String> keys = AppSettings.getKeyOfSetting(row.getTfWert()
						.getText());

				for (String key : keys) {
					if (key.startsWith("V_ADMIN_JOB_FARBE")) {
						AppSettings.setSetting("V_C_VIEWER_JOB_COLOR_JOB",
								key);
					}
				}

			}

			// COLOUR VIEWER
			if (row.getLbKey().getText().equals(
					AppSettings.getSetting("V_ADMIN_JOB_FARBE_VIEWER"))) {

				// Only the localized false label stores "0"; any other text stores "1".
				if (row.getTfWert().getText().equals(
						AppSettings.getSetting("MODUL_ADMIN_LB_FALSE")))
					AppSettings.setSetting("V_C_VIEWER_JOB_COLOR_VIEWER",
							"0");
				else
					AppSettings.setSetting("V_C_VIEWER_JOB_COLOR_VIEWER",
							"1");

			}

			// Fixed dates drawn dashed
			if (row.getLbKey().getText().equals(
					AppSettings.getSetting("MODUL_ADMIN_LB_LAYOUT_TERMFIX"))) {

				// The renderer flag is set as well as the stored setting, so dashed drawing
				// reflects the choice right away.
				if (row.getTfWert().getText().equals(
						AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"))) {
					AppSettings.setSetting("V_C_VIEWER_LAYOUT_TERMFIX", "0");
					SimJobAOAgRenderer.setDrawFixtermDashed(false);
				}
				else {
					AppSettings.setSetting("V_C_VIEWER_LAYOUT_TERMFIX", "1");
					SimJobAOAgRenderer.setDrawFixtermDashed(true);
				}
			}

			// Header Icon
			if (row.getLbKey().getText().equals(
					AppSettings.getSetting("MODUL_ADMIN_LB_HEADER_ICON"))) {

				AppSettings.setSetting("V_C_VMODUL_HEADER_ICON", row
						.getTfWert().getText());
			}

			// Quicksearch Colour
			if (row.getLbKey().getText().equals(
					AppSettings.getSetting("MODUL_ADMIN_LB_LAYOUT_QUICKSEARCH_COLOR"))) {
				
				// The text is stored as typed and is also parsed as "R#G#B" to update the live
				// quicksearch colour.
				AppSettings.setSetting("V_C_VMODUL_QUICKSEARCH_COLOR", row
						.getTfWert().getText());
				
				String[] parts = row.getTfWert().getText().split("#");
				
				SimLayoutManager.setQuicksearchColor(new Color(Integer.parseInt(parts[0]), 
						Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
			}

			// Colour for deactivated properties
			if (row.getLbKey().getText().equals(
					AppSettings.getSetting("MODUL_ADMIN_LB_PROPERTY_COLOR_OFF"))) {
				
				AppSettings.setSetting("V_C_VMODUL_PROPERTY_COLOR_OFF", row
						.getTfWert().getText());
			}
			
			// Text of Arbeitsgang
			if (row.getLbKey().getText().equals(
					AppSettings.getSetting("MODUL_ADMIN_LB_LAYOUT_AGTEXT"))) {
				
				// Resolves the shown operation label to a key. Custom-field labels come from the
				// map; otherwise the first MODUL_ABSIMTEXT_AGDATEN setting and then the first
				// MODUL_ABSIMTEXT_AUDATEN setting whose value matches, plain or in the blue HTML
				// wrapper, supplies the key.
				String item = row.getTfWert().getText();
				
				if (!item.equals("")) {
					if (customAgLabelEntryMap.containsKey(item)) {
						AppSettings.setSetting("V_C_VMODUL_LABEL_AG", customAgLabelEntryMap.get(item));
					}
					else {
						boolean found = false;
						List<String> settingsKeys = AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_AGDATEN");
						String settingsLabel = null;
						
						for (String key : settingsKeys) {
							settingsLabel = AppSettings.getSetting(key);
							
							if ((settingsLabel != null) && 
									(settingsLabel.equals(item) || (htmlQualifierSubEntriesPrefix + 
									settingsLabel + htmlQualifierSubEntriesSuffix).equals(item))) {
								AppSettings.setSetting("V_C_VMODUL_LABEL_AG", key);
								found = true;
								break;
							}
						}
						
						// The second prefix group is searched only when the first found nothing.
						// If neither matches, the stored value stays unchanged.
						if (!found) {
							settingsKeys = AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_AUDATEN");
							
							for (String key : settingsKeys) {
								settingsLabel = AppSettings.getSetting(key);
								
								if ((settingsLabel != null) && 
										(settingsLabel.equals(item) || (htmlQualifierSubEntriesPrefix + 
										settingsLabel + htmlQualifierSubEntriesSuffix).equals(item))) {
									AppSettings.setSetting("V_C_VMODUL_LABEL_AG", key);
									break;
								}
							}
						}
					}
				}
				else {
					// An empty selection clears the stored operation label.
					AppSettings.setSetting("V_C_VMODUL_LABEL_AG", "");
				}
			}

			// Row height
			if (row.getLbKey().getText().equals(
					AppSettings.getSetting("MODUL_ADMIN_LB_LAYOUT_ROWHEIGT"))) {

				// Both numeric values are trimmed before storing, matching the trimmed parse in
				// checkDataInconsistency.
				AppSettings.setSetting("V_C_VMODUL_ROWHEIGHT", row
						.getTfWert().getText().trim());
			}
			
			// Scale
			if (row.getLbKey().getText().equals(
					AppSettings.getSetting("MODUL_ADMIN_LB_LAYOUT_SCALE"))) {

				AppSettings.setSetting("V_C_VMODUL_SCALE", row
						.getTfWert().getText().trim());
			}

			// Runs for every row after its branch, resetting the value text to black.
			row.getTfWert().setForeground(Color.black);
		}
	}

	@Override
	public boolean checkDataInconsistency() {
		int zahl;

		// Returns true at the first invalid row, after showing an error dialog and focusing its
		// field; false means every checked row passed.
		for (SimAdminParamRow row : rowList) {
			// Row height
			if (row.getLbKey().getText().equals(
					AppSettings.getSetting("MODUL_ADMIN_LB_LAYOUT_ROWHEIGT"))) {
				try {
					// The value must parse as an integer above zero: " 20 " passes after trim,
					// while "0" and "abc" fail.
					zahl = Integer.parseInt(row.getTfWert().getText().trim());

					if (zahl <= 0) {
						JOptionPane
								.showMessageDialog(this, AppSettings
										.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
										AppSettings.getSetting("MODUL_LB_ERROR"),
										JOptionPane.ERROR_MESSAGE);

						row.getTfWert().requestFocus();

						return true;
					}
				} catch (Exception exc) {
					JOptionPane.showMessageDialog(this, AppSettings
							.getSetting("MODUL_FIL_LB_VALUE_ERROR"), AppSettings
							.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);

					row.getTfWert().requestFocus();

					return true;
				}
			}
			
			// Scale
			if (row.getLbKey().getText().equals(
					AppSettings.getSetting("MODUL_ADMIN_LB_LAYOUT_SCALE"))) {
				try {
					zahl = Integer.parseInt(row.getTfWert().getText().trim());

					// The range is inclusive: 80 and 300 pass, while 79 and 301 fail.
					if ((zahl < 80) || (zahl > 300)) {
						JOptionPane
								.showMessageDialog(this, AppSettings
										.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
										AppSettings.getSetting("MODUL_LB_ERROR"),
										JOptionPane.ERROR_MESSAGE);

						row.getTfWert().requestFocus();

						return true;
					}
				} catch (Exception exc) {
					JOptionPane.showMessageDialog(this, AppSettings
							.getSetting("MODUL_FIL_LB_VALUE_ERROR"), AppSettings
							.getSetting("MODUL_LB_ERROR"),
							JOptionPane.ERROR_MESSAGE);

					row.getTfWert().requestFocus();

					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Comparator for the layout items of the AG label.
	 */
	class SimAdminLayoutItemComparator implements Comparator<String> {
		/**
		 * Compare two entries, ignoring the HTML qualifier of sub entries
		 * 
		 * @param s1
		 *            String 1
		 * @param s2
		 *            String 2
		 * @return negative if entry 1 has to be placed above entry 2,
		 *         <br/>zero for the same position,
		 *         <br/>positive if entry 1 has to be placed below entry 2
		 */
		@Override
		public int compare(String s1, String s2) {	
			// Strips the blue HTML wrapper before comparing, so sub entries sort by their text
			// among plain entries. This assumes the suffix is present whenever the prefix is.
			if (s1.startsWith(htmlQualifierSubEntriesPrefix))
				s1 = s1.substring(htmlQualifierSubEntriesPrefix.length(), s1.length() - 
						htmlQualifierSubEntriesSuffix.length());
			
			if (s2.startsWith(htmlQualifierSubEntriesPrefix))
				s2 = s2.substring(htmlQualifierSubEntriesPrefix.length(), s2.length() - 
						htmlQualifierSubEntriesSuffix.length());
			
			// String.compareTo orders case-sensitively, so "Z" sorts before "a".
			return s1.compareTo(s2);
		}
	}
}
