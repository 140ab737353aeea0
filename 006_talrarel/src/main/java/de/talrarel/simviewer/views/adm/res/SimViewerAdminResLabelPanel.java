/*
 * Builds the Swing admin panel that edits the simulation settings' resource label list, with one
 * SimAdminDesignEntryRowPanel per SimDesignEntry in that shared list. Each row receives the same
 * sorted choice list. It is collected from AppSettings keys under two text prefixes, with
 * exclusions, plus the labels of custom fields declared by the AbSimCustom* classes. The
 * constructor builds the rows first and only then calls saveData, so the snapshot already holds
 * any default entry added for an empty list. createNewDesignEntry, deleteDesignEntry and
 * restoreData change the shared list directly, and the visible rows only follow after
 * updateDesignEntryPanel rebuilds them.
 */
package de.talrarel.simviewer.views.adm.res;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Acts both as the design-entry editor that row panels call back into and as an admin page with
 * save, restore and consistency hooks.
 */
public class SimViewerAdminResLabelPanel extends JPanel
							implements IDesignEntryPanel, ISimAdminPanel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Row panels in display order, cleared and refilled by createRowPanels on every rebuild.
	 */
	private List<SimAdminDesignEntryRowPanel> panelList = new ArrayList<>();
	private JScrollPane scrollPaneSimPanel = null;
	/**
	 * Copy of the label list taken by saveData, which restoreData hands back to the settings.
	 */
	private List<SimDesignEntry> restoreList = new ArrayList<>();
	
	/**
	 * Wrapper around selected standard entries so they show in a distinct HTML font colour in the
	 * choice list; SimAdminLabelComparator strips it again so sorting uses the plain text.
	 */
	private static String htmlQualifierSubEntriesPrefix = "<html><font color=\"#0000FF\">";
	private static String htmlQualifierSubEntriesSuffix = "</font></html>";
	/**
	 * Maps a custom field label to its key of the form MODUL_ABSIMTEXT_CUSTOM#className#varName;
	 * refilled from scratch by each addCustomEntries call.
	 */
	private Map<String, String> customAgLabelEntryMap = new HashMap<>();
	
	/**
	 * Rows are built before saveData so that an entry created for an empty list is part of the
	 * restore snapshot.
	 */
	public SimViewerAdminResLabelPanel(JScrollPane scrollPane) {
		scrollPaneSimPanel = scrollPane;
    	updateDesignEntryPanel();
    	saveData();
	}
	
	@Override
	public void createNewDesignEntry() {
		// The id suffix and the order value both come from the current size plus one, so with
		// three entries the new one gets 4 for both.
		int counter = SimV.getSimSettings().getSimResLabelList().size() +1;
		SimDesignEntry newEntry = new SimDesignEntry(
				"V_C_VIEWER_RES_AGLABEL_", counter, "", "", -1, -1, -1, -1.0f, -1.0f, counter, -1, "", false, null);
		// An iterator positioned at size() inserts after the last element, so the new entry is
		// appended.
		SimV.getSimSettings().getSimResLabelList().listIterator(SimV.getSimSettings().getSimResLabelList().size()).add(newEntry);
	}

	@Override
	public void deleteDesignEntry(SimDesignEntry desEntry) {
		// Removes the first element equal to desEntry; the list stays unchanged when there is
		// none.
		SimV.getSimSettings().getSimResLabelList().remove(desEntry);
	}

	@Override
	public void updateDesignEntryPanel() {
		// Clears the old rows first, otherwise a rebuild would stack new rows under the stale
		// ones.
		removeAll();
		createRowPanels();
    	GridBagConstraints gridBagConstraints = new GridBagConstraints();
    	setLayout(new GridBagLayout());
    	gridBagConstraints.fill=GridBagConstraints.BOTH;
    	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    	gridBagConstraints.insets = new Insets(2,2,10,2);
    	
    	gridBagConstraints.gridwidth=1;  
        gridBagConstraints.weightx=0;  
        gridBagConstraints.gridheight=1;
        gridBagConstraints.weighty=0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        SimAdminDesignEntryRowPanel drp = null;
        // Every row's plus button is disabled as it is added, then the last row's button is
        // re-enabled, so only the bottom row offers adding a new entry.
        Iterator<SimAdminDesignEntryRowPanel> iter = panelList.iterator();
        while (iter.hasNext()) {
        	drp = iter.next();
        	drp.getBtPlus().setEnabled(false);
        	add(drp, gridBagConstraints);
        	gridBagConstraints.gridy += 1;
        }
        // drp is null only when panelList is empty, which createRowPanels prevents by creating an
        // entry for an empty list.
        if (drp != null) {
        	drp.getBtPlus().setEnabled(true);
        }
        
        // The trailing filler panel takes all spare width and height through weight 1 and
        // REMAINDER, which keeps the rows packed at the top left.
        gridBagConstraints.gridy += 1;
        gridBagConstraints.weightx=1;  
        gridBagConstraints.weighty=1;
        gridBagConstraints.gridheight=GridBagConstraints.REMAINDER;
        gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
        add(new JPanel(), gridBagConstraints);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void createRowPanels() {
		panelList.clear();
		// An empty label list gets one default entry, so the panel always shows at least one row.
		if (SimV.getSimSettings().getSimResLabelList().size() == 0) {
			createNewDesignEntry();
		}
		List<String> agEntryList = new ArrayList<>();
		// The exclusion setting name depends on the license type; its value holds setting keys
		// separated by '#', so "A#B" excludes keys A and B. Without it, the empty list excludes
		// nothing.
		if (AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString()+"_ABSIMTEXT_EXCLUDE") != null && !AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString()+"_ABSIMTEXT_EXCLUDE").equals("")) {
			agEntryList = Arrays.asList(AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString()+"_ABSIMTEXT_EXCLUDE").split("#"));
		}
		// This setting names another setting whose value is the custom label; if that value is
		// missing, the name is resolved through getCustomEntryName further down.
		String customAGLabelKey = AppSettings.getSetting("V_C_VMODUL_LABEL_AG");
		String customAGLabelSubEntry = "";
		if (customAGLabelKey != null) {
			customAGLabelSubEntry = AppSettings.getSetting(customAGLabelKey);
		}
		
		//read from AppSettings
		//AbSimAGData
		List<String> entriesList= new ArrayList<>();
		// For each text key, the loop skips excluded keys, missing values and labels already
		// collected. The six listed keys get the HTML wrapper.
		for (String key : AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_AGDATEN")) {
			if (!agEntryList.contains(key)) {
				String entry = AppSettings.getSetting(key);
				if (entry != null && !entriesList.contains(entry)) {
					if (key.equals("MODUL_ABSIMTEXT_AGDATEN_ARBEITSGANG") ||
							key.equals("MODUL_ABSIMTEXT_AGDATEN_ABTEILUNG") ||
							key.equals("MODUL_ABSIMTEXT_AGDATEN_MASCHINENGRUPPE") ||
							key.equals("MODUL_ABSIMTEXT_AGDATEN_FERTIGUNGSMITTEL") ||
							key.equals("MODUL_ABSIMTEXT_AGDATEN_MITARBEITER") ||
							key.equals("MODUL_ABSIMTEXT_AGDATEN_DISPONENT")) {
						//setQualifier
						entry = htmlQualifierSubEntriesPrefix + entry + htmlQualifierSubEntriesSuffix;
					}
					entriesList.add(entry);
				}
			}
		}
		// Same rules for the second key prefix, with three wrapped keys.
		for (String key : AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_AUDATEN")) {
			if (!agEntryList.contains(key)) {
				String entry = AppSettings.getSetting(key);
				if (entry != null && !entriesList.contains(entry)) {
					if (key.equals("MODUL_ABSIMTEXT_AUDATEN_AUFTRAG") ||
							key.equals("MODUL_ABSIMTEXT_AUDATEN_ARTIKEL") ||
							key.equals("MODUL_ABSIMTEXT_AUDATEN_KUNDE")) {
						//setQualifier
						entry = htmlQualifierSubEntriesPrefix + entry + htmlQualifierSubEntriesSuffix;
					}
					entriesList.add(entry);
				}
			}
		}
		//now add custom entries
		entriesList = addCustomEntries(entriesList);
		
		//sort entries
    	Collections.sort(entriesList, new SimAdminLabelComparator());
		
		//SimDesignEntry
    	if (customAGLabelKey != null && customAGLabelSubEntry == null) {
    		// Runs only when the indirection key exists but has no value of its own in
    		// AppSettings.
    		customAGLabelSubEntry = getCustomEntryName(customAGLabelKey);
    	}
    	
		// Sorts the shared settings list in place before creating rows, so the row order and the
		// stored order stay the same.
		Collections.sort(SimV.getSimSettings().getSimResLabelList(), new SimDesignEntryComparator(true, true));
		for (SimDesignEntry desEntry : SimV.getSimSettings().getSimResLabelList()) {
			// Standard entries take their display name fresh from AppSettings using their id.
			// Custom ids are not setting keys, so those entries keep their stored name.
			if (!desEntry.getId().startsWith("MODUL_ABSIMTEXT_CUSTOM")) {
				desEntry.setEntryName(AppSettings.getSetting(desEntry.getId()));
			}
			//add panels
			SimAdminDesignEntryRowPanel drp =
					new SimAdminDesignEntryRowPanel(this, desEntry, entriesList, new HashMap(), false, true, false, false, true);
			// Appends the row; the order follows the sorted settings list.
			panelList.listIterator(panelList.size()).add(drp);
		}
	}
	
	/**
	 * Appends the labels of custom fields from each listed class to the given list and returns
	 * that same list. A label already present is skipped, so when two classes share a label, the
	 * first class's key stays in customAgLabelEntryMap. Custom labels are never HTML-wrapped.
	 */
	private List<String> addCustomEntries(List<String> labelList) {
		customAgLabelEntryMap.clear();
		//label is the field's bezeichnung, key is MODUL_ABSIMTEXT_CUSTOM#className#varName
		for (int counter = 0; counter < AbSimCustomMaschinengruppe.getFieldLength(); counter++) {
			AbSimDataCustomField scf = AbSimCustomMaschinengruppe.getField(counter);
			// The key holds the fully qualified class name, for example
			// MODUL_ABSIMTEXT_CUSTOM#de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe#varName,
			// which getCustomEntryName splits on '#'.
			String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomMaschinengruppe.class.getName() + "#" + scf.getVarName();
			String entry = scf.getBezeichnung();
			if (!labelList.contains(entry)) {
				labelList.add(entry);
				customAgLabelEntryMap.put(entry, key);
			}
		}
		for (int counter = 0; counter < AbSimCustomFertigungsmittel.getFieldLength(); counter++) {
			AbSimDataCustomField scf = AbSimCustomFertigungsmittel.getField(counter);
			String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomFertigungsmittel.class.getName() + "#" + scf.getVarName();
			String entry = scf.getBezeichnung();
			if (!labelList.contains(entry)) {
				labelList.add(entry);
				customAgLabelEntryMap.put(entry, key);
			}
		}
		for (int counter = 0; counter < AbSimCustomMitarbeiter.getFieldLength(); counter++) {
			AbSimDataCustomField scf = AbSimCustomMitarbeiter.getField(counter);
			String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomMitarbeiter.class.getName() + "#" + scf.getVarName();
			String entry = scf.getBezeichnung();
			if (!labelList.contains(entry)) {
				labelList.add(entry);
				customAgLabelEntryMap.put(entry, key);
			}
		}
		for (int counter = 0; counter < AbSimCustomReservierung.getFieldLength(); counter++) {
			AbSimDataCustomField scf = AbSimCustomReservierung.getField(counter);
			String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomReservierung.class.getName() + "#" + scf.getVarName();
			String entry = scf.getBezeichnung();
			if (!labelList.contains(entry)) {
				labelList.add(entry);
				customAgLabelEntryMap.put(entry, key);
			}
		}
		for (int counter = 0; counter < AbSimCustomFertigungsvorschlag.getFieldLength(); counter++) {
			AbSimDataCustomField scf = AbSimCustomFertigungsvorschlag.getField(counter);
			String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomFertigungsvorschlag.class.getName() + "#" + scf.getVarName();
			String entry = scf.getBezeichnung();
			if (!labelList.contains(entry)) {
				labelList.add(entry);
				customAgLabelEntryMap.put(entry, key);
			}
		}
		for (int counter = 0; counter < AbSimCustomVerkaufsauftrag.getFieldLength(); counter++) {
			AbSimDataCustomField scf = AbSimCustomVerkaufsauftrag.getField(counter);
			String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomVerkaufsauftrag.class.getName() + "#" + scf.getVarName();
			String entry = scf.getBezeichnung();
			if (!labelList.contains(entry)) {
				labelList.add(entry);
				customAgLabelEntryMap.put(entry, key);
			}
		}
		for (int counter = 0; counter < AbSimCustomVerkaufsposition.getFieldLength(); counter++) {
			AbSimDataCustomField scf = AbSimCustomVerkaufsposition.getField(counter);
			String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomVerkaufsposition.class.getName() + "#" + scf.getVarName();
			String entry = scf.getBezeichnung();
			if (!labelList.contains(entry)) {
				labelList.add(entry);
				customAgLabelEntryMap.put(entry, key);
			}
		}
		for (int counter = 0; counter < AbSimCustomKunde.getFieldLength(); counter++) {
			AbSimDataCustomField scf = AbSimCustomKunde.getField(counter);
			String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomKunde.class.getName() + "#" + scf.getVarName();
			String entry = scf.getBezeichnung();
			if (!labelList.contains(entry)) {
				labelList.add(entry);
				customAgLabelEntryMap.put(entry, key);
			}
		}
		for (int counter = 0; counter < AbSimCustomArtikel.getFieldLength(); counter++) {
			AbSimDataCustomField scf = AbSimCustomArtikel.getField(counter);
			String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomArtikel.class.getName() + "#" + scf.getVarName();
			String entry = scf.getBezeichnung();
			if (!labelList.contains(entry)) {
				labelList.add(entry);
				customAgLabelEntryMap.put(entry, key);
			}
		}
		for (int counter = 0; counter < AbSimCustomAbteilung.getFieldLength(); counter++) {
			AbSimDataCustomField scf = AbSimCustomAbteilung.getField(counter);
			String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomAbteilung.class.getName() + "#" + scf.getVarName();
			String entry = scf.getBezeichnung();
			if (!labelList.contains(entry)) {
				labelList.add(entry);
				customAgLabelEntryMap.put(entry, key);
			}
		}
		for (int counter = 0; counter < AbSimCustomArbeitsgang.getFieldLength(); counter++) {
			AbSimDataCustomField scf = AbSimCustomArbeitsgang.getField(counter);
			String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomArbeitsgang.class.getName() + "#" + scf.getVarName();
			String entry = scf.getBezeichnung();
			if (!labelList.contains(entry)) {
				labelList.add(entry);
				customAgLabelEntryMap.put(entry, key);
			}
		}
		for (int counter = 0; counter < AbSimCustomBetriebsauftrag.getFieldLength(); counter++) {
			AbSimDataCustomField scf = AbSimCustomBetriebsauftrag.getField(counter);
			String key = "MODUL_ABSIMTEXT_CUSTOM#" + AbSimCustomBetriebsauftrag.class.getName() + "#" + scf.getVarName();
			String entry = scf.getBezeichnung();
			if (!labelList.contains(entry)) {
				labelList.add(entry);
				customAgLabelEntryMap.put(entry, key);
			}
		}
		return labelList;
	}
	
	/**
	 * Turns a custom key back into the field's label. It returns null when the prefix differs,
	 * when fewer than three '#' parts exist, when the class cannot be loaded or is not in the
	 * chain below, or when the class has no such field.
	 */
	private String getCustomEntryName(String key) {
		String entryName = null;
		//key format: MODUL_ABSIMTEXT_CUSTOM#className#fieldname
		if (key.startsWith("MODUL_ABSIMTEXT_CUSTOM")) {
			// Element 1 is the fully qualified class name and element 2 is the field name; a key
			// like MODUL_ABSIMTEXT_CUSTOM#cls gives only two parts and so leaves both empty.
			String[] keyElements = key.split("#");
			String className = "";
			Class<?> aclass = null;
			String fieldname = "";
			if (keyElements.length > 2) {
				className = keyElements[1];
				fieldname = keyElements[2];
			}
			//get class
    		if (!className.equals("")) {
    			try {
    				// Any exception while loading leaves aclass null, and the method then returns
    				// null.
    				aclass = Class.forName(className);
    			} catch (Exception e) {
    			}
    		}
    		if (aclass != null && !fieldname.equals("")) {
    			// The loaded class is matched against each custom class in turn; the first match
    			// whose field lookup is non-null supplies the label.
    			if (aclass.equals(AbSimCustomMaschinengruppe.class) && AbSimCustomMaschinengruppe.getField(fieldname) != null) {
    				entryName = AbSimCustomMaschinengruppe.getField(fieldname).getBezeichnung();
    			} else
    			if (aclass.equals(AbSimCustomFertigungsmittel.class) && AbSimCustomFertigungsmittel.getField(fieldname) != null) {
    				entryName = AbSimCustomFertigungsmittel.getField(fieldname).getBezeichnung();
    			} else
    			if (aclass.equals(AbSimCustomMitarbeiter.class) && AbSimCustomMitarbeiter.getField(fieldname) != null) {
    				entryName = AbSimCustomMitarbeiter.getField(fieldname).getBezeichnung();
    			} else
    			if (aclass.equals(AbSimCustomReservierung.class) && AbSimCustomReservierung.getField(fieldname) != null) {
    				entryName = AbSimCustomReservierung.getField(fieldname).getBezeichnung();
    			} else
    			if (aclass.equals(AbSimCustomFertigungsvorschlag.class) && AbSimCustomFertigungsvorschlag.getField(fieldname) != null) {
    				entryName = AbSimCustomFertigungsvorschlag.getField(fieldname).getBezeichnung();
    			} else
    			if (aclass.equals(AbSimCustomVerkaufsauftrag.class) && AbSimCustomVerkaufsauftrag.getField(fieldname) != null) {
    				entryName = AbSimCustomVerkaufsauftrag.getField(fieldname).getBezeichnung();
    			} else
    			if (aclass.equals(AbSimCustomVerkaufsposition.class) && AbSimCustomVerkaufsposition.getField(fieldname) != null) {
    				entryName = AbSimCustomVerkaufsposition.getField(fieldname).getBezeichnung();
    			} else
    			if (aclass.equals(AbSimCustomProjekt.class) && AbSimCustomProjekt.getField(fieldname) != null) {
    				entryName = AbSimCustomProjekt.getField(fieldname).getBezeichnung();
    			} else
    			if (aclass.equals(AbSimCustomProjektvorgang.class) && AbSimCustomProjektvorgang.getField(fieldname) != null) {
    				entryName = AbSimCustomProjektvorgang.getField(fieldname).getBezeichnung();
    			} else
    			if (aclass.equals(AbSimCustomKunde.class) && AbSimCustomKunde.getField(fieldname) != null) {
    				entryName = AbSimCustomKunde.getField(fieldname).getBezeichnung();
    			} else
    			if (aclass.equals(AbSimCustomArtikel.class) && AbSimCustomArtikel.getField(fieldname) != null) {
    				entryName = AbSimCustomArtikel.getField(fieldname).getBezeichnung();
    			} else
    			if (aclass.equals(AbSimCustomBestellposition.class) && AbSimCustomBestellposition.getField(fieldname) != null) {
    				entryName = AbSimCustomBestellposition.getField(fieldname).getBezeichnung();
    			} else
    			if (aclass.equals(AbSimCustomAbteilung.class) && AbSimCustomAbteilung.getField(fieldname) != null) {
    				entryName = AbSimCustomAbteilung.getField(fieldname).getBezeichnung();
    			} else
    			if (aclass.equals(AbSimCustomArbeitsgang.class) && AbSimCustomArbeitsgang.getField(fieldname) != null) {
    				entryName = AbSimCustomArbeitsgang.getField(fieldname).getBezeichnung();
    			} else
    			if (aclass.equals(AbSimCustomBetriebsauftrag.class) && AbSimCustomBetriebsauftrag.getField(fieldname) != null) {
    				entryName = AbSimCustomBetriebsauftrag.getField(fieldname).getBezeichnung();
    			}
    		}
    	}
		return entryName;
	}

	@Override
	public void saveData() {
		// Takes the snapshot through the settings' own getCopyOf, so later edits to the live list
		// go into the live list and not into the snapshot list.
		restoreList = SimV.getSimSettings().getCopyOf(SimV.getSimSettings().getSimResLabelList());
	}

	@Override
	public boolean checkDataInconsistency() {
		// This panel always reports no inconsistency, whatever the entries hold.
		return false;
	}

	@Override
	public void restoreData() {
		// Puts the snapshot back as the live list; the rows on screen change only after the next
		// updateDesignEntryPanel.
		SimV.getSimSettings().setSimResLabelList(restoreList);
	}
	
	/**
	 * Orders choice labels by their plain text. For example, a wrapped "Kunde" compares as "Kunde"
	 * and sorts before a plain "Maschine". String.compareTo is case-sensitive, so uppercase
	 * letters sort before lowercase ones.
	 */
	class SimAdminLabelComparator implements Comparator<String> {
    	@Override
    	public int compare(String o1, String o2) {
    		String s1 = o1;
    		String s2 = o2;
    		//remove prefix and suffix
    		if (s1.startsWith(htmlQualifierSubEntriesPrefix)) {
    			// Cuts off both prefix and suffix lengths; this relies on every string that starts
    			// with the prefix also ending with the suffix, as the entries built in
    			// createRowPanels do.
    			s1 = s1.substring(htmlQualifierSubEntriesPrefix.length(), s1.length()-htmlQualifierSubEntriesSuffix.length());
    		}
    		if (s2.startsWith(htmlQualifierSubEntriesPrefix)) {
    			s2 = s2.substring(htmlQualifierSubEntriesPrefix.length(), s2.length()-htmlQualifierSubEntriesSuffix.length());
    		}
    		return s1.compareTo(s2);
        }
    }

}
