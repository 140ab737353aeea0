/*
 * Swing panel for editing the ordered list of job label entries that SimV's settings hold in
 * getSimJobLabelList. Each call to updateDesignEntryPanel rebuilds one row panel per entry and
 * stacks the rows vertically. Every row offers the same list of choices: setting texts found under
 * two key prefixes plus descriptions of custom fields, sorted without regard to an HTML colour
 * wrapper. createNewDesignEntry and deleteDesignEntry change the shared settings list directly,
 * and the view only shows the change after the next rebuild. saveData records a restore point and
 * restoreData puts it back; the constructor calls saveData after the first build, so the state at
 * opening becomes the restore point.
 */
package de.talrarel.simviewer.views.adm.job;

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
 * Administration dialog part to edit the labeling for jobs stack
 * <br><br>
 */
public class SimViewerAdminJobLabelPanel extends JPanel implements IDesignEntryPanel, ISimAdminPanel {

	private static final long 	serialVersionUID 			= 1L;
	/** the description entries rows */
	private List<SimAdminDesignEntryRowPanel>	panelList 								= new ArrayList<SimAdminDesignEntryRowPanel>();

	private JScrollPane 		scrollPaneSimPanel			= null;
	/**
	 * Restore point taken from the settings list by saveData and read back by restoreData; it
	 * starts empty until the constructor's saveData call replaces it.
	 */
	private List<SimDesignEntry> 	restoreList								= new ArrayList<SimDesignEntry>();
	/**
	 * Entries built from certain keys are wrapped in this prefix and the suffix below so they show
	 * in a different colour; SimAdminLabelComparator strips both again before comparing.
	 */
	private static String htmlQualifierSubEntriesPrefix 	= "<html><font color=\"#0000FF\">";
	private static String htmlQualifierSubEntriesSuffix 	= "</font></html>";
	/** the custom entries map including the custom entry keys in the settings */
	private Map<String, String> 	customAgLabelEntryMap 		= new HashMap<String, String>();





	/**
	 * Constructor
	 * @param scrollPaneSimPanel the scrollpane to use for this component
	 */
	public SimViewerAdminJobLabelPanel(JScrollPane scrollPaneSimPanel) {
		// The scroll pane is stored before the first build.
		this.scrollPaneSimPanel = 	scrollPaneSimPanel;
		// The rows are built before the snapshot, so any blank entry that createRowPanels adds to
		// an empty list is part of the restore point.
		updateDesignEntryPanel();
		saveData();
	} // constructor





	/**
	 * @see IDesignEntryPanel
	 */
	@Override
	public void createNewDesignEntry() {
		// The new entry is numbered one past the current size, e.g. with 3 entries it gets 4, and
		// the same number is passed in both index positions of the constructor.
		int sortIndex = SimV.getSimSettings().getSimJobLabelList().size() + 1;
		// The entry gets the job label id prefix and empty name texts, so its row starts with
		// nothing chosen.
		SimDesignEntry dd = new SimDesignEntry("V_C_VIEWER_JOB_AGLABEL_", sortIndex, "", "", 
				-1, -1, -1, -1.0F, -1.0F, sortIndex, -1, "", false, null);
		// Adding through a list iterator placed at the size appends at the end; no rows are
		// rebuilt here, so the caller must call updateDesignEntryPanel to see the entry.
		SimV.getSimSettings().getSimJobLabelList().listIterator(SimV.getSimSettings().getSimJobLabelList().size()).add(dd);
	} // createNewDesignEntry
	
	
	
	
	
	/**
	 * @see IDesignEntryPanel
	 */
	@Override
	public void deleteDesignEntry(SimDesignEntry dd) {
		// The entry is removed by equality; the remaining entries keep their sort indexes and the
		// rows are not rebuilt here.
		SimV.getSimSettings().getSimJobLabelList().remove(dd);
	} // deleteDesignEntry
	
	
	
	
	
	/**
	 * @see IDesignEntryPanel
	 */
	@Override
	public void updateDesignEntryPanel() {
		
		// prepeare the new panel layout
		this.removeAll();
		// Runs before any row is added: it clears panelList, may add a blank entry, and sorts the
		// settings list, so the rows below follow the sorted order.
		createRowPanels();
		// One column, one row per entry, no weight, so the rows keep their preferred size and only
		// the filler below takes extra space.
		GridBagConstraints c = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		c.fill = 		GridBagConstraints.BOTH;
		c.anchor = 		GridBagConstraints.NORTHWEST;
		c.insets = 		new Insets(2, 2, 10, 2);
		c.gridwidth = 	1;
		c.weightx = 	0;
		c.gridheight = 	1;
		c.weighty = 	0;
	    c.gridx = 		0;
	    c.gridy = 		0;
		
	    SimAdminDesignEntryRowPanel p = null;
	    Iterator<SimAdminDesignEntryRowPanel> it = panelList.iterator();
	    // Every row's plus button is turned off first; after the loop p is the last row and only
	    // its button is turned on again, so new entries are added only from the bottom row.
	    while (it.hasNext()){
	    	p = it.next();
	    	p.getBtPlus().setEnabled(false);
	    	this.add(p, c);
	    	c.gridy++;
	    }
	    // p stays null when no row was created, so there is no button to enable.
	    if (p != null) {
	    	p.getBtPlus().setEnabled(true);
	    }
	    // A filler panel with weight 1 that spans the remaining cells takes up all spare space and
	    // keeps the rows packed at the top left.
	    c.gridy++;
	    c.weightx = 1;
	    c.weighty = 1;
	    c.gridheight = GridBagConstraints.REMAINDER;
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    JPanel pnnDummy = new JPanel();
	    this.add(pnnDummy, c);
	} // updateDesignEntryPanel
	
	
	
	
	
	/**
	 * Create the corresponding row panels (sub panels) for the view
	 */
	private void createRowPanels() {
		
		// Clearing first keeps a rebuild from adding rows twice.
		panelList.clear();
		// if the list contains no entry, all items must be created
		if (SimV.getSimSettings().getSimJobLabelList().size() == 0) {
			// An empty list gets one blank entry so at least one row, with an enabled plus button,
			// is shown.
			createNewDesignEntry();
		}
		
		// get a list of all entries excluded in the main file for AbSimText
		List<String> exclude = new ArrayList<String>();
		// The exclude setting's key depends on the license type; its value is split on '#', e.g.
		// "A#B" gives the keys "A" and "B". A missing or empty value leaves nothing excluded.
		if (AppSettings.getSetting("V_E_"+SimV.getLicenseType().toString()+"_ABSIMTEXT_EXCLUDE") != null 
				&& !AppSettings.getSetting("V_E_"+SimV.getLicenseType().toString()+"_ABSIMTEXT_EXCLUDE").equals("")) {
			exclude = Arrays.asList(AppSettings.getSetting("V_E_"+SimV.getLicenseType().toString()+"_ABSIMTEXT_EXCLUDE").split("#"));	
		}
		// the current settings label string for the label column
		String labelSett 	= AppSettings.getSetting("V_C_VMODUL_LABEL_AG");
		String label 		= "";
		if (labelSett != null) {
			label = AppSettings.getSetting(labelSett);	
		}
		// go over the settings with the target system prefix
		List<String> entries = new ArrayList<String>();
		// Operation data keys: excluded keys, null values and texts already in the list are
		// skipped, so if two keys have the same text only the first one found is listed.
		for (String sett_key : AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_AGDATEN")) {
			if (!exclude.contains(sett_key) ) {
				String entry = AppSettings.getSetting(sett_key);
				if (entry != null && !entries.contains(entry)) {
					// These keys get the colour wrapper; the duplicate check above compares the
					// unwrapped text against a list that may already hold wrapped texts.
					if (sett_key.equals("MODUL_ABSIMTEXT_AGDATEN_ARBEITSGANG") 
							|| sett_key.equals("MODUL_ABSIMTEXT_AGDATEN_ABTEILUNG") 
							|| sett_key.equals("MODUL_ABSIMTEXT_AGDATEN_MASCHINENGRUPPE")
							|| sett_key.equals("MODUL_ABSIMTEXT_AGDATEN_FERTIGUNGSMITTEL")
							|| sett_key.equals("MODUL_ABSIMTEXT_AGDATEN_MITARBEITER")
							|| sett_key.equals("MODUL_ABSIMTEXT_AGDATEN_DISPONENT")) {
						entry = htmlQualifierSubEntriesPrefix + entry + htmlQualifierSubEntriesSuffix;
					}
					entries.add(entry);	
				}
			}
		}
		// Order data keys follow the same rules and are appended after the operation data entries.
		for (String sett_key : AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_AUDATEN")) {
			if (!exclude.contains(sett_key) ) {
				String entry = AppSettings.getSetting(sett_key);
				if (entry != null && !entries.contains(entry)) {
					if (sett_key.equals("MODUL_ABSIMTEXT_AUDATEN_AUFTRAG") 
							|| sett_key.equals("MODUL_ABSIMTEXT_AUDATEN_ARTIKEL") 
							|| sett_key.equals("MODUL_ABSIMTEXT_AUDATEN_KUNDE")) {
						entry = htmlQualifierSubEntriesPrefix + entry + htmlQualifierSubEntriesSuffix;
					}
					entries.add(entry);
				}
			}
		}
		// add the custom simfw settings
		entries = addCustomEntries(entries);
		// Sorting ignores the colour wrapper, so a wrapped text sorts by its visible text.
		Collections.sort(entries, new SimAdminLabelComparator());
		// if the settings value does not exist as entry, check if it is a custom criteria
		if (labelSett != null && label == null) {
			label = getCustomEntryName (labelSett);
		}
		
		// The settings list is sorted in place, which also changes the order that saveData copies
		// later.
		Collections.sort(SimV.getSimSettings().getSimJobLabelList(), new SimDesignEntryComparator(true, true));
    	for (SimDesignEntry dd : SimV.getSimSettings().getSimJobLabelList()) {
    		// Entries whose ids are not custom keys get their display name refreshed from the
    		// setting under their id; custom entries keep their stored name.
    		if (!dd.getId().startsWith("MODUL_ABSIMTEXT_CUSTOM")) {
	    		dd.setEntryName(AppSettings.getSetting(dd.getId()));	
    		}
	 		// Every row gets this panel as its owner and the same choices list object, together
	 		// with an empty map and fixed flags.
	 		SimAdminDesignEntryRowPanel rp = new SimAdminDesignEntryRowPanel(this, dd, entries, new HashMap<String, String>(), false, true, false, false, true);
	 		// Appending at the end keeps panelList in the sorted order of the settings list.
	 		panelList.listIterator(panelList.size()).add(rp);
    	}
	} // createRowPanels





	/**
	 * The custom entries are filled into the list of available entries for the column selection.<br>
	 * Furthermore, every custom entry is stored in a map for easier handling
	 * @param labelEntries a list of entries (data source) for the label element
	 * @return a list of entries (data source) for the label element plus the custom entries
	 */
	private List<String> addCustomEntries(List<String> labelEntries) {
		// The map is rebuilt from scratch, so descriptions of fields that no longer exist do not
		// remain.
		customAgLabelEntryMap.clear();
		// Each custom data class is scanned field by field in a fixed order, and the same pattern
		// is repeated for each class below.
		for (int i = 0; i < AbSimCustomMaschinengruppe.getFieldLength(); i++) {
			AbSimDataCustomField fld = AbSimCustomMaschinengruppe.getField(i);
			// For example, the Kunde class with a field named "f1" gives
			// "MODUL_ABSIMTEXT_CUSTOM#de.talrarel.simmodul.data.custom.AbSimCustomKunde#f1".
			String key = "MODUL_ABSIMTEXT_CUSTOM"+"#"+AbSimCustomMaschinengruppe.class.getName()+"#"+fld.getVarName();
			String ent = fld.getBezeichnung();
			// A description already in the list, whether a setting text or an earlier custom
			// field, is neither added nor mapped again, so the first one found keeps its key.
			if (!labelEntries.contains(ent)) {
				labelEntries.add(ent);
				customAgLabelEntryMap.put(ent, key);
			}
		}
		for (int i = 0; i < AbSimCustomFertigungsmittel.getFieldLength(); i++) {
			AbSimDataCustomField fld = AbSimCustomFertigungsmittel.getField(i);
			String key = "MODUL_ABSIMTEXT_CUSTOM"+"#"+AbSimCustomFertigungsmittel.class.getName()+"#"+fld.getVarName();
			String ent = fld.getBezeichnung();
			if (!labelEntries.contains(ent)) {
				labelEntries.add(ent);
				customAgLabelEntryMap.put(ent, key);
			}
		}
		for (int i = 0; i < AbSimCustomMitarbeiter.getFieldLength(); i++) {
			AbSimDataCustomField fld = AbSimCustomMitarbeiter.getField(i);
			String key = "MODUL_ABSIMTEXT_CUSTOM"+"#"+AbSimCustomMitarbeiter.class.getName()+"#"+fld.getVarName();
			String ent = fld.getBezeichnung();
			if (!labelEntries.contains(ent)) {
				labelEntries.add(ent);
				customAgLabelEntryMap.put(ent, key);
			}
		}
		for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++) {
			AbSimDataCustomField fld = AbSimCustomReservierung.getField(i);
			String key = "MODUL_ABSIMTEXT_CUSTOM"+"#"+AbSimCustomReservierung.class.getName()+"#"+fld.getVarName();
			String ent = fld.getBezeichnung();
			if (!labelEntries.contains(ent)) {
				labelEntries.add(ent);
				customAgLabelEntryMap.put(ent, key);
			}
		}
		for (int i = 0; i < AbSimCustomFertigungsvorschlag.getFieldLength(); i++) {
			AbSimDataCustomField fld = AbSimCustomFertigungsvorschlag.getField(i);
			String key = "MODUL_ABSIMTEXT_CUSTOM"+"#"+AbSimCustomFertigungsvorschlag.class.getName()+"#"+fld.getVarName();
			String ent = fld.getBezeichnung();
			if (!labelEntries.contains(ent)) {
				labelEntries.add(ent);
				customAgLabelEntryMap.put(ent, key);
			}
		}
		for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
			AbSimDataCustomField fld = AbSimCustomVerkaufsauftrag.getField(i);
			String key = "MODUL_ABSIMTEXT_CUSTOM"+"#"+AbSimCustomVerkaufsauftrag.class.getName()+"#"+fld.getVarName();
			String ent = fld.getBezeichnung();
			if (!labelEntries.contains(ent)) {
				labelEntries.add(ent);
				customAgLabelEntryMap.put(ent, key);
			}
		}
		for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
			AbSimDataCustomField fld = AbSimCustomVerkaufsposition.getField(i);
			String key = "MODUL_ABSIMTEXT_CUSTOM"+"#"+AbSimCustomVerkaufsposition.class.getName()+"#"+fld.getVarName();
			String ent = fld.getBezeichnung();
			if (!labelEntries.contains(ent)) {
				labelEntries.add(ent);
				customAgLabelEntryMap.put(ent, key);
			}
		}
		for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
			AbSimDataCustomField fld = AbSimCustomKunde.getField(i);
			String key = "MODUL_ABSIMTEXT_CUSTOM"+"#"+AbSimCustomKunde.class.getName()+"#"+fld.getVarName();
			String ent = fld.getBezeichnung();
			if (!labelEntries.contains(ent)) {
				labelEntries.add(ent);
				customAgLabelEntryMap.put(ent, key);
			}
		}
		for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++) {
			AbSimDataCustomField fld = AbSimCustomArtikel.getField(i);
			String key = "MODUL_ABSIMTEXT_CUSTOM"+"#"+AbSimCustomArtikel.class.getName()+"#"+fld.getVarName();
			String ent = fld.getBezeichnung();
			if (!labelEntries.contains(ent)) {
				labelEntries.add(ent);
				customAgLabelEntryMap.put(ent, key);
			}
		}
		for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++) {
			AbSimDataCustomField fld = AbSimCustomAbteilung.getField(i);
			String key = "MODUL_ABSIMTEXT_CUSTOM"+"#"+AbSimCustomAbteilung.class.getName()+"#"+fld.getVarName();
			String ent = fld.getBezeichnung();
			if (!labelEntries.contains(ent)) {
				labelEntries.add(ent);
				customAgLabelEntryMap.put(ent, key);
			}
		}
		for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++) {
			AbSimDataCustomField fld = AbSimCustomArbeitsgang.getField(i);
			String key = "MODUL_ABSIMTEXT_CUSTOM"+"#"+AbSimCustomArbeitsgang.class.getName()+"#"+fld.getVarName();
			String ent = fld.getBezeichnung();
			if (!labelEntries.contains(ent)) {
				labelEntries.add(ent);
				customAgLabelEntryMap.put(ent, key);
			}
		}
		for (int i = 0; i < AbSimCustomBetriebsauftrag.getFieldLength(); i++) {
			AbSimDataCustomField fld = AbSimCustomBetriebsauftrag.getField(i);
			String key = "MODUL_ABSIMTEXT_CUSTOM"+"#"+AbSimCustomBetriebsauftrag.class.getName()+"#"+fld.getVarName();
			String ent = fld.getBezeichnung();
			if (!labelEntries.contains(ent)) {
				labelEntries.add(ent);
				customAgLabelEntryMap.put(ent, key);
			}
		}
		
		// The list passed in is the same list that is changed and returned.
		return labelEntries;
	} // addCustomEntries




	
	/**
	 * The custom entries need a different handling as they are not equal to the name shown in the column 
	 * selection.<br>Therefore, for these columns the name must be recovered.
	 * @param labelSett the current settings value of the label column
	 * @return the name of the label element or NULL in case it could not be recovered
	 */
	private String getCustomEntryName(String labelSett) {
		
		// Stays null unless a known class and field are found.
		String resultName = null;
		if (labelSett.startsWith("MODUL_ABSIMTEXT_CUSTOM")) {
			// The key is split on '#': "MODUL_ABSIMTEXT_CUSTOM#<class>#<var>" gives three tokens.
			// With fewer than three tokens the class name stays empty and no lookup is made, and
			// any tokens after the third are ignored.
			String[] tokens = labelSett.split("#");
			String className = "";
			Class cl = null;
			String searchVarName = "";
			if (tokens.length > 2) {
				className = tokens[1];
				searchVarName = tokens[2];
			}
			if (!className.equals("")) {
				try {
					// If the class cannot be loaded the exception is swallowed, cl stays null and
					// the method returns null.
					cl = Class.forName(className);	
				} catch (Exception e) {
					// simply go on
				}
			} 
			// The loaded class is compared with each known custom class in turn; if the class
			// matches but its field lookup returns null, the remaining branches do not match
			// either and the result stays null.
			if (cl != null && !searchVarName.equals("")) {
				// find the corresponding class for the custom entry
				if (cl.equals(AbSimCustomMaschinengruppe.class) && AbSimCustomMaschinengruppe.getField(searchVarName) != null) {
					resultName = AbSimCustomMaschinengruppe.getField(searchVarName).getBezeichnung();	
				} else if (cl.equals(AbSimCustomFertigungsmittel.class) && AbSimCustomFertigungsmittel.getField(searchVarName) != null) {
					resultName = AbSimCustomFertigungsmittel.getField(searchVarName).getBezeichnung();	
				} else if (cl.equals(AbSimCustomMitarbeiter.class) && AbSimCustomMitarbeiter.getField(searchVarName) != null) {
					resultName = AbSimCustomMitarbeiter.getField(searchVarName).getBezeichnung();	
				} else if (cl.equals(AbSimCustomReservierung.class) && AbSimCustomReservierung.getField(searchVarName) != null) {
					resultName = AbSimCustomReservierung.getField(searchVarName).getBezeichnung();	
				} else if (cl.equals(AbSimCustomFertigungsvorschlag.class) && AbSimCustomFertigungsvorschlag.getField(searchVarName) != null) {
					resultName = AbSimCustomFertigungsvorschlag.getField(searchVarName).getBezeichnung();	
				} else if (cl.equals(AbSimCustomVerkaufsauftrag.class) && AbSimCustomVerkaufsauftrag.getField(searchVarName) != null) {
					resultName = AbSimCustomVerkaufsauftrag.getField(searchVarName).getBezeichnung();	
				} else if (cl.equals(AbSimCustomVerkaufsposition.class) && AbSimCustomVerkaufsposition.getField(searchVarName) != null) {
					resultName = AbSimCustomVerkaufsposition.getField(searchVarName).getBezeichnung();	
				} else if (cl.equals(AbSimCustomProjekt.class) && AbSimCustomProjekt.getField(searchVarName) != null) {
					resultName = AbSimCustomProjekt.getField(searchVarName).getBezeichnung();	
				} else if (cl.equals(AbSimCustomProjektvorgang.class) && AbSimCustomProjektvorgang.getField(searchVarName) != null) {
					resultName = AbSimCustomProjektvorgang.getField(searchVarName).getBezeichnung();	
				} else if (cl.equals(AbSimCustomKunde.class) && AbSimCustomKunde.getField(searchVarName) != null) {
					resultName = AbSimCustomKunde.getField(searchVarName).getBezeichnung();	
				} else if (cl.equals(AbSimCustomArtikel.class) && AbSimCustomArtikel.getField(searchVarName) != null) {
					resultName = AbSimCustomArtikel.getField(searchVarName).getBezeichnung();	
				} else if (cl.equals(AbSimCustomBestellposition.class) && AbSimCustomBestellposition.getField(searchVarName) != null) {
					resultName = AbSimCustomBestellposition.getField(searchVarName).getBezeichnung();	
				} else if (cl.equals(AbSimCustomAbteilung.class) && AbSimCustomAbteilung.getField(searchVarName) != null) {
					resultName = AbSimCustomAbteilung.getField(searchVarName).getBezeichnung();	
				} else if (cl.equals(AbSimCustomArbeitsgang.class) && AbSimCustomArbeitsgang.getField(searchVarName) != null) {
					resultName = AbSimCustomArbeitsgang.getField(searchVarName).getBezeichnung();	
				} else if (cl.equals(AbSimCustomBetriebsauftrag.class) && AbSimCustomBetriebsauftrag.getField(searchVarName) != null) {
					resultName = AbSimCustomBetriebsauftrag.getField(searchVarName).getBezeichnung();	
				}
				
			}
		}
		return resultName;
	} // getCustomEntryName





	/**
	 * @see IDesignEntryPanel
	 */
	@Override
	public void saveData() {
		// The result of getCopyOf becomes the new restore point and replaces the previous one.
		restoreList = SimV.getSimSettings().getCopyOf(SimV.getSimSettings().getSimJobLabelList());
	} // saveData
	
	
							
	

    
	/**
	 * @see ISimAdminPanel
	 */
    @Override
    public boolean checkDataInconsistency() {
        // No check is made, so this panel always reports its data as consistent.
        boolean inconsistent = false;
		return inconsistent;
    } // checkDataInconsistency
    
    
    
    
    
	/**
	 * @see ISimAdminPanel
	 */
	@Override
	public void restoreData() {
		// A copy of the stored list becomes the live list, so edits made after a restore do not
		// change the restore point.
		SimV.getSimSettings().setSimJobLabelList(SimV.getSimSettings().getCopyOf(restoreList));
	} // restoreData
	
	
	
	
	
	/** 
	 * SimAdminLabelComparator
	 * <br> provides a compare method of two string objects ignoring the HTML sign prefixes
	 * <br><br>
	 */
	class SimAdminLabelComparator implements Comparator<String> {
		/**
		 * Only the prefix is checked, and the suffix length is then cut from the end, e.g. the
		 * wrapped text "Kunde" becomes "Kunde". The remaining texts are compared with
		 * String.compareTo, which is case-sensitive and places upper case before lower case.
		 */
		@Override
		public int compare(String str1, String str2){
			if (str1.startsWith(htmlQualifierSubEntriesPrefix)) {
				str1 = str1.substring(htmlQualifierSubEntriesPrefix.length(), str1.length()-htmlQualifierSubEntriesSuffix.length());
			}
			if (str2.startsWith(htmlQualifierSubEntriesPrefix)) {
				str2 = str2.substring(htmlQualifierSubEntriesPrefix.length(), str2.length()-htmlQualifierSubEntriesSuffix.length());
			}
			return str1.compareTo(str2);
		} // compare
	} // SimAdminLabelComparator

} // SimViewerAdminJobLabelPanel
