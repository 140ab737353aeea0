/*
 * Builds an admin panel that shows the label design entries held in the shared SimV settings list
 * (getSimPurLabelList), one SimAdminDesignEntryRowPanel per entry, and supports adding, deleting
 * and reverting entries. Each rebuild first collects the selectable label texts. These come from
 * settings keys under two text prefixes and from the field labels of several custom data classes.
 * The texts are sorted while ignoring the HTML wrapping of sub entries, and the entry list itself
 * is sorted before the rows are created. The constructor builds the rows and then takes a
 * snapshot, which restoreData later puts back in place of the live list.
 */
package de.talrarel.simviewer.views.adm.pur;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminDesignEntryRowPanel;
import de.talrarel.simmodul.basics.comparator.SimDesignEntryComparator;
import de.talrarel.simmodul.basics.interfaces.IDesignEntryPanel;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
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

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Administration label panel to change configuration of the labels.
 */
public class SimViewerAdminPurLabelPanel extends JPanel implements IDesignEntryPanel, ISimAdminPanel {

	/**
	 * For serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * List of all panels with design entries.
	 */
	private List<SimAdminDesignEntryRowPanel> panelList = new ArrayList<SimAdminDesignEntryRowPanel>();

	/**
	 * Scroll pane of panel.
	 */
	private JScrollPane scrollPaneSimPanel = null;

	/**
	 * List with entries of current states of the configuration.
	 */
	private List<SimDesignEntry> restoreList = new ArrayList<SimDesignEntry>();
	
	/**
	 * Prefix for qualifying sub entries.
	 */
	private static String htmlQualifierSubEntriesPrefix = "<html><font color=\"#0000FF\">";
	
	/**
	 * Suffix for qualifying sub entries.
	 */
	private static String htmlQualifierSubEntriesSuffix = "</font></html>";
	
	/**
	 * Map with label as key and id as value of custom modules.
	 */
	private Map<String, String> customAgLabelEntryMap = new HashMap<String, String>();

	/**
	 * Constructor that initializes all required fields.
	 * 
	 * @param scrollPaneSimPanel - Scroll pane of panel.
	 */
	public SimViewerAdminPurLabelPanel(final JScrollPane scrollPaneSimPanel) {
		this.scrollPaneSimPanel = scrollPaneSimPanel;
		
		// The rows are built before saveData so that the snapshot already contains the placeholder
		// entry that createRowPanels adds when the list is empty.
		updateDesignEntryPanel();
		saveData();
	}

	@Override
	public void createNewDesignEntry() {
		// The next position is the list size plus one, so three existing entries give 4. This
		// value is used for two of the constructor arguments.
		final int newPos = SimV.getSimSettings().getSimPurLabelList().size() + 1;
		
		final SimDesignEntry newEntry = new SimDesignEntry(
					"V_C_VIEWER_PUR_AGLABEL_",
					newPos,
					"",
					"",
					-1, -1, -1, -1f, -1f,
					newPos,
					-1,
					"",
					false,
					null);
		
		// A list iterator positioned after the last element appends the entry at the end of the
		// shared list. This method does not rebuild the rows itself.
		SimV.getSimSettings().getSimPurLabelList().listIterator(SimV.getSimSettings().getSimPurLabelList().size()).add(newEntry);
	}

	@Override
	public void deleteDesignEntry(final SimDesignEntry entry) {
		// Removal relies on SimDesignEntry equality and drops the first match. As with adding, the
		// rows are not rebuilt here.
		SimV.getSimSettings().getSimPurLabelList().remove(entry);
	}

	@Override
	public void updateDesignEntryPanel() {
		// Clearing all components first keeps repeated rebuilds from stacking old rows under new
		// ones.
		removeAll();

		createRowPanels();
		
		final GridBagConstraints constraints = new GridBagConstraints();
		setLayout(new GridBagLayout());

		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(2, 2, 10, 2);
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		constraints.gridheight = 1;
		constraints.weighty = 0.0;
		constraints.gridx = 0;
		constraints.gridy = 0;

		SimAdminDesignEntryRowPanel lastRowPanel = null;

		for (final SimAdminDesignEntryRowPanel panel : panelList) {
			// Every plus button is disabled here, and only the last row's button is re-enabled
			// after the loop, so new entries can only be appended from the bottom row.
			panel.getBtPlus().setEnabled(false);
			add(panel, constraints);
			constraints.gridy++;

			lastRowPanel = panel;
		}

		// The guard skips this step only when no rows were created.
		if (lastRowPanel != null) {
			lastRowPanel.getBtPlus().setEnabled(true);
		}

		// One grid line is skipped before the filler. With weight 1.0 in both directions and
		// REMAINDER span, the filler takes all spare space so the rows stay packed at the top
		// left.
		constraints.gridy++;

		// filler panel V
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;

		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(new JPanel(), constraints);
	}

	/**
	 * Creates all panels for design entries.
	 */
	private void createRowPanels() {
		// Rows from the previous build are discarded so that each entry gets exactly one fresh
		// row.
		panelList.clear();

		// An empty list gets one placeholder entry, which guarantees at least one row and
		// therefore one enabled plus button.
		if (SimV.getSimSettings().getSimPurLabelList().size() == 0) {
			createNewDesignEntry();
		}

		// get exclude list parameters from properties
		List<String> excludeList = new ArrayList<String>();

		// The exclude setting name depends on the licence type, as "V_E_" + type +
		// "_ABSIMTEXT_EXCLUDE". A value such as "A#B" excludes the keys A and B. A missing or
		// empty setting leaves nothing excluded.
		if ((AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_ABSIMTEXT_EXCLUDE") != null)
				&& (AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_ABSIMTEXT_EXCLUDE")
						.equals("") == false)) {
			excludeList = Arrays.asList(AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString()
					+ "_ABSIMTEXT_EXCLUDE").split("#"));
		}

		// get configured operation label
		final String optKey = AppSettings.getSetting("V_C_VMODUL_LABEL_AG");
		String optEntry = "";
		
		// optEntry keeps the empty string when the key setting is missing.
		if (optKey != null) {
			optEntry = AppSettings.getSetting(optKey);
		}
		
		final List<String> lbList = new ArrayList<String>();			
			
		
		// Each non-excluded key under this prefix contributes its text once, and null values are
		// skipped. Six listed keys are wrapped in an HTML font tag so the combo shows them as sub
		// entries.
		for ( String key : AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_AGDATEN")) {
			if ( (excludeList.contains(key)) == false) {
				String value = AppSettings.getSetting(key);
				
				if (value != null && lbList.contains(value) == false) {
					if (key.equals("MODUL_ABSIMTEXT_AGDATEN_ARBEITSGANG")
							|| key.equals("MODUL_ABSIMTEXT_AGDATEN_ABTEILUNG")
							|| key.equals("MODUL_ABSIMTEXT_AGDATEN_MASCHINENGRUPPE")
							|| key.equals("MODUL_ABSIMTEXT_AGDATEN_FERTIGUNGSMITTEL")
							|| key.equals("MODUL_ABSIMTEXT_AGDATEN_MITARBEITER")
							|| key.equals("MODUL_ABSIMTEXT_AGDATEN_DISPONENT")) {
						value = htmlQualifierSubEntriesPrefix + value + htmlQualifierSubEntriesSuffix;
					}

					lbList.add(value);
				}
			}
		}
		// The same collection runs for the second prefix, where three listed keys get the sub
		// entry wrapping.
		for ( String key : AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_AUDATEN")) {
			if ((excludeList.contains(key)) == false) {
				String value = AppSettings.getSetting(key);
				
				if (value != null && lbList.contains(value) == false) {
					
					if (key.equals("MODUL_ABSIMTEXT_AUDATEN_AUFTRAG")
							|| key.equals("MODUL_ABSIMTEXT_AUDATEN_ARTIKEL")
							|| key.equals("MODUL_ABSIMTEXT_AUDATEN_KUNDE")) {
						value = htmlQualifierSubEntriesPrefix + value + htmlQualifierSubEntriesSuffix;
					}

					lbList.add(value);
				}
			}	
		}

		// addCustomEntries extends lbList in place and returns that same list, so labelList and
		// lbList refer to one object.
		final List<String> labelList = addCustomEntries(lbList);
		
		// This sort uses the inner text, so a wrapped sub entry lands among plain labels by its
		// visible text.
		Collections.sort((labelList), new SimAdminLabelComparator());

		if (optKey != null) {
			if (optEntry == null) {
				getCustomEntryName(optKey);
			}
		}

		// sort entries
		Collections.sort(SimV.getSimSettings().getSimPurLabelList(), new SimDesignEntryComparator(true, true));

		// The rows follow the sorted order of the shared list, because the sort changes that list
		// in place.
		for (final SimDesignEntry entry : SimV.getSimSettings().getSimPurLabelList()) {
			// Entries with a non-custom id get their name refreshed from the setting named by the
			// id. Custom entries keep the name they already hold.
			if ( entry.getId().startsWith("MODUL_ABSIMTEXT_CUSTOM") == false ) {
				entry.setEntryName(AppSettings.getSetting(entry.getId()));
			}

			// Every row gets this panel as its owner for the add and delete callbacks, plus the
			// entry, the shared sorted label list and an empty map.
			final SimAdminDesignEntryRowPanel panel = new SimAdminDesignEntryRowPanel(this, entry, labelList, new HashMap<>(), false, true, false, false, true);
			panelList.listIterator(panelList.size()).add(panel);
		}
	}

	/**
	 * Add custom entries for label to existing entries.
	 * 
	 * @param labelList - List with currently available label entries.
	 * 
	 * @return Adjusted list with label entries including custom entries.
	 */
	private List<String> addCustomEntries(final List<String> labelList) {
		// The map is cleared on each rebuild so labels from earlier runs do not linger.
		customAgLabelEntryMap.clear();

		// For every field of each custom class the key is "MODUL_ABSIMTEXT_CUSTOM#<class
		// name>#<var name>". A field x of AbSimCustomKunde, for example, gives
		// "MODUL_ABSIMTEXT_CUSTOM#de.talrarel.simmodul.data.custom.AbSimCustomKunde#x". A label is
		// added only if its text is not yet in the list, so the first class supplying a text owns
		// that map entry.
		for (int cmaFieldCounter = 0; cmaFieldCounter < AbSimCustomMaschinengruppe.getFieldLength(); cmaFieldCounter++) {
			final AbSimDataCustomField field = AbSimCustomMaschinengruppe.getField(cmaFieldCounter);

			final String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomMaschinengruppe.class.getName() + "#" + field.getVarName();
			final String value = field.getBezeichnung();

			if (labelList.contains(value) == false) {
				labelList.add(value);
				customAgLabelEntryMap.put(value, key);
			}
		}

		for (int faFieldCounter = 0; faFieldCounter < AbSimCustomFertigungsmittel.getFieldLength(); faFieldCounter++) {
			final AbSimDataCustomField field = AbSimCustomFertigungsmittel.getField(faFieldCounter);

			final String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomFertigungsmittel.class.getName() + "#" + field.getVarName();
			final String value = field.getBezeichnung();

			if (labelList.contains(value) == false) {
				labelList.add(value);
				customAgLabelEntryMap.put(value, key);
			}
		}

		for (int miFieldCounter = 0; miFieldCounter < AbSimCustomMitarbeiter.getFieldLength(); miFieldCounter++) {
			final AbSimDataCustomField field = AbSimCustomMitarbeiter.getField(miFieldCounter);

			final String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomMitarbeiter.class.getName() + "#" + field.getVarName();
			final String value = field.getBezeichnung();

			if (labelList.contains(value) == false) {
				labelList.add(value);
				customAgLabelEntryMap.put(value, key);
			}
		}

		// This loop and the ones after it repeat the same pattern. Their order decides which key a
		// duplicate label text maps to.
		for (int paFieldCounter = 0; paFieldCounter < AbSimCustomReservierung.getFieldLength(); paFieldCounter++) {
			final AbSimDataCustomField field = AbSimCustomReservierung.getField(paFieldCounter);

			final String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomReservierung.class.getName() + "#" + field.getVarName();
			final String value = field.getBezeichnung();

			if (labelList.contains(value) == false) {
				labelList.add(value);
				customAgLabelEntryMap.put(value, key);
			}
		}

		for (int faFieldCounter = 0; faFieldCounter < AbSimCustomFertigungsvorschlag.getFieldLength(); faFieldCounter++) {
			final AbSimDataCustomField field = AbSimCustomFertigungsvorschlag.getField(faFieldCounter);

			final String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomFertigungsvorschlag.class.getName() + "#" + field.getVarName();
			final String value = field.getBezeichnung();

			if (labelList.contains(value) == false) {
				labelList.add(value);
				customAgLabelEntryMap.put(value, key);
			}
		}

		for (int vaFieldCounter = 0; vaFieldCounter < AbSimCustomVerkaufsauftrag.getFieldLength(); vaFieldCounter++) {
			final AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(vaFieldCounter);

			final String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomVerkaufsauftrag.class.getName() + "#" + field.getVarName();
			final String value = field.getBezeichnung();

			if (labelList.contains(value) == false) {
				labelList.add(value);
				customAgLabelEntryMap.put(value, key);
			}
		}

		for (int vpFieldCounter = 0; vpFieldCounter < AbSimCustomVerkaufsposition.getFieldLength(); vpFieldCounter++) {
			final AbSimDataCustomField field = AbSimCustomVerkaufsposition.getField(vpFieldCounter);

			final String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomVerkaufsposition.class.getName() + "#" + field.getVarName();
			final String value = field.getBezeichnung();

			if (labelList.contains(value) == false) {
				labelList.add(value);
				customAgLabelEntryMap.put(value, key);
			}
		}

		for (int kuFieldCounter = 0; kuFieldCounter < AbSimCustomKunde.getFieldLength(); kuFieldCounter++) {
			final AbSimDataCustomField field = AbSimCustomKunde.getField(kuFieldCounter);

			final String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomKunde.class.getName() + "#" + field.getVarName();
			final String value = field.getBezeichnung();

			if (labelList.contains(value) == false) {
				labelList.add(value);
				customAgLabelEntryMap.put(value, key);
			}
		}

		for (int arFieldCounter = 0; arFieldCounter < AbSimCustomArtikel.getFieldLength(); arFieldCounter++) {
			final AbSimDataCustomField field = AbSimCustomArtikel.getField(arFieldCounter);

			final String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomArtikel.class.getName() + "#" + field.getVarName();
			final String value = field.getBezeichnung();

			if (labelList.contains(value) == false) {
				labelList.add(value);
				customAgLabelEntryMap.put(value, key);
			}
		}

		for (int abFieldCounter = 0; abFieldCounter < AbSimCustomAbteilung.getFieldLength(); abFieldCounter++) {
			final AbSimDataCustomField field = AbSimCustomAbteilung.getField(abFieldCounter);

			final String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomAbteilung.class.getName() + "#" + field.getVarName();
			final String value = field.getBezeichnung();

			if (labelList.contains(value) == false) {
				labelList.add(value);
				customAgLabelEntryMap.put(value, key);
			}
		}

		for (int agFieldCounter = 0; agFieldCounter < AbSimCustomArbeitsgang.getFieldLength(); agFieldCounter++) {
			final AbSimDataCustomField field = AbSimCustomArbeitsgang.getField(agFieldCounter);

			final String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomArbeitsgang.class.getName() + "#" + field.getVarName();
			final String value = field.getBezeichnung();

			if (labelList.contains(value) == false) {
				labelList.add(value);
				customAgLabelEntryMap.put(value, key);
			}
		}

		// Labels from this last class are appended after all the others. Their final place is
		// decided by the later sort.
		for (int boFieldCounter = 0; boFieldCounter < AbSimCustomBetriebsauftrag.getFieldLength(); boFieldCounter++) {
			final AbSimDataCustomField field = AbSimCustomBetriebsauftrag.getField(boFieldCounter);

			final String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomBetriebsauftrag.class.getName() + "#" + field.getVarName();
			final String value = field.getBezeichnung();

			if (labelList.contains(value) == false) {
				labelList.add(value);
				customAgLabelEntryMap.put(value, key);
			}
		}

		// The caller's list is returned, now holding both the settings texts and the custom
		// labels.
		return labelList;
	}

	/**
	 * Get name of custom entry for ID. Translates the ID to the field label of the custom entry.
	 * 
	 * @param entryKey - ID of custom entry.
	 * 
	 * @return Name of custom entry translated by ID.
	 */
	private String getCustomEntryName(final String entryKey) {
		// The method returns null when the key lacks the custom prefix, splits into fewer than
		// three parts, names a class that cannot be loaded, or names a field the class does not
		// know.
		String value = null;

		if (entryKey.startsWith("MODUL_ABSIMTEXT_CUSTOM")) {
			// Splitting the example key from addCustomEntries on "#" gives the prefix, the full
			// class name and the var name at indexes 0, 1 and 2.
			final String[] arr = entryKey.split("#");

			String className = "";
			Class<?> classType = null;
			String varName = "";
			if (arr.length > 2) {
				className = arr[1];
				varName = arr[2];
			}

			if (className.equals("") == false) {
				try {
					// Any failure while loading leaves classType null, which makes the method
					// return null.
					classType = Class.forName(className);
				} catch (final Exception ex) {
				}
			}

			if ((classType != null) && (varName.equals("") == false)) {
				// The loaded class is compared with each known custom class in turn. getField is
				// called once to test for the field and once more to read its label. This chain
				// also covers AbSimCustomProjekt, AbSimCustomProjektvorgang and
				// AbSimCustomBestellposition, which addCustomEntries does not list.
				if (classType.equals(AbSimCustomMaschinengruppe.class)
						&& (AbSimCustomMaschinengruppe.getField(varName) != null)) {
					final AbSimDataCustomField field = AbSimCustomMaschinengruppe.getField(varName);

					value = field.getBezeichnung();
				} else if (classType.equals(AbSimCustomFertigungsmittel.class)
						&& (AbSimCustomFertigungsmittel.getField(varName) != null)) {
					final AbSimDataCustomField field = AbSimCustomFertigungsmittel.getField(varName);

					value = field.getBezeichnung();
				} else if (classType.equals(AbSimCustomMitarbeiter.class)
						&& (AbSimCustomMitarbeiter.getField(varName) != null)) {
					final AbSimDataCustomField field = AbSimCustomMitarbeiter.getField(varName);

					value = field.getBezeichnung();
				} else if (classType.equals(AbSimCustomReservierung.class)
						&& (AbSimCustomReservierung.getField(varName) != null)) {
					final AbSimDataCustomField field = AbSimCustomReservierung.getField(varName);

					value = field.getBezeichnung();
				} else if (classType.equals(AbSimCustomFertigungsvorschlag.class)
						&& (AbSimCustomFertigungsvorschlag.getField(varName) != null)) {
					final AbSimDataCustomField field = AbSimCustomFertigungsvorschlag.getField(varName);

					value = field.getBezeichnung();
				} else if (classType.equals(AbSimCustomVerkaufsauftrag.class)
						&& (AbSimCustomVerkaufsauftrag.getField(varName) != null)) {
					final AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(varName);

					value = field.getBezeichnung();
				} else if (classType.equals(AbSimCustomVerkaufsposition.class)
						&& (AbSimCustomVerkaufsposition.getField(varName) != null)) {
					final AbSimDataCustomField field = AbSimCustomVerkaufsposition.getField(varName);

					value = field.getBezeichnung();
				} else if (classType.equals(AbSimCustomProjekt.class)
						&& (AbSimCustomProjekt.getField(varName) != null)) {
					final AbSimDataCustomField field = AbSimCustomProjekt.getField(varName);

					value = field.getBezeichnung();
				} else if (classType.equals(AbSimCustomProjektvorgang.class)
						&& (AbSimCustomProjektvorgang.getField(varName) != null)) {
					final AbSimDataCustomField field = AbSimCustomProjektvorgang.getField(varName);

					value = field.getBezeichnung();
				} else if (classType.equals(AbSimCustomKunde.class)
						&& (AbSimCustomKunde.getField(varName) != null)) {
					final AbSimDataCustomField field = AbSimCustomKunde.getField(varName);

					value = field.getBezeichnung();
				} else if (classType.equals(AbSimCustomArtikel.class)
						&& (AbSimCustomArtikel.getField(varName) != null)) {
					final AbSimDataCustomField field = AbSimCustomArtikel.getField(varName);

					value = field.getBezeichnung();
				} else if (classType.equals(AbSimCustomBestellposition.class)
						&& (AbSimCustomBestellposition.getField(varName) != null)) {
					final AbSimDataCustomField field = AbSimCustomBestellposition.getField(varName);

					value = field.getBezeichnung();
				} else if (classType.equals(AbSimCustomAbteilung.class)
						&& (AbSimCustomAbteilung.getField(varName) != null)) {
					final AbSimDataCustomField field = AbSimCustomAbteilung.getField(varName);

					value = field.getBezeichnung();
				} else if (classType.equals(AbSimCustomArbeitsgang.class)
						&& (AbSimCustomArbeitsgang.getField(varName) != null)) {
					final AbSimDataCustomField field = AbSimCustomArbeitsgang.getField(varName);

					value = field.getBezeichnung();
				} else if (classType.equals(AbSimCustomBetriebsauftrag.class)
						&& (AbSimCustomBetriebsauftrag.getField(varName) != null)) {
					final AbSimDataCustomField field = AbSimCustomBetriebsauftrag.getField(varName);

					value = field.getBezeichnung();
				}
			}
		}

		return value;
	}

	@Override
	public void saveData() {
		// Whatever getCopyOf returns is kept as the restore point for restoreData.
		restoreList = SimV.getSimSettings().getCopyOf(SimV.getSimSettings().getSimPurLabelList());
	}

	@Override
	public boolean checkDataInconsistency() {
		// No consistency rule is checked for this panel.
		return false;
	}

	@Override
	public void restoreData() {
		// The live list is replaced with the restore point taken at the last saveData call.
		SimV.getSimSettings().setSimPurLabelList(restoreList);
	}
	
	/**
	 * Comparator for sorting labels alphabetically, ignoring the HTML qualifier of sub entries.
	 */
	class SimAdminLabelComparator implements Comparator<String> {

		@Override
		public int compare(String o1, String o2) {
			// A string starting with the prefix is expected to also end with the suffix, as
			// createRowPanels builds it. Both are cut off, so a wrapped "Kunde" compares as plain
			// "Kunde".
			if (o1.startsWith(htmlQualifierSubEntriesPrefix)) {
				o1 = o1.substring(htmlQualifierSubEntriesPrefix.length(), o1.length() - htmlQualifierSubEntriesSuffix.length());
			}
			
			if (o2.startsWith(htmlQualifierSubEntriesPrefix)) {
				o2 = o2.substring(htmlQualifierSubEntriesPrefix.length(), o2.length() - htmlQualifierSubEntriesSuffix.length());
			}
			
			// String.compareTo is case-sensitive, so upper-case initials sort before lower-case
			// ones.
			return o1.compareTo(o2);
		}
		
	}
}
