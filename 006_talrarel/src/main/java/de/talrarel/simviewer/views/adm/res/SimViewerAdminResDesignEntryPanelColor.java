package de.talrarel.simviewer.views.adm.res;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminDesignEntryRowPanel;
import de.talrarel.simmodul.basics.interfaces.IDesignEntryPanel;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;
import de.talrarel.simviewer.views.adm.SimViewerAdminDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel zur Darstellung der Farbeinstellungen für Ressourcen
 */
public class SimViewerAdminResDesignEntryPanelColor extends JPanel implements
		IDesignEntryPanel, ISimAdminPanel, ActionListener {
	
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;

	/** Zeilenobjekte des Panels */
	private List<SimAdminDesignEntryRowPanel> panelList = new ArrayList<SimAdminDesignEntryRowPanel>();

	/** ScrollPane, in dem die Instanz eingebettet ist */
	private JScrollPane scrollPaneSimPanel = null;
	
	/** 
	 * Zeitweise Kopie der persistierten Adminsettings, die zur Konsistenzprüfung herangezogen wird
	 * und zur Wiederherstellung des Ursprungszustands der Daten bei Abbruch durch den Anwender
	 */ 
	private List<SimDesignEntry> restoreList = new ArrayList<SimDesignEntry>(); 
	
	/** Schaltknopf zum Laden der Standardfarben */
	private JButton btRestoreDefault = new JButton(AppSettings.getSetting("V_ADMIN_BT_RESTORE_DEFAULT"));
	
	/**
	 * Constructor des Panels
	 * @param scrollPaneSimPanel
	 * 				ScrollPane, in dem die Instanz eingebettet ist
	 */
    public SimViewerAdminResDesignEntryPanelColor (JScrollPane scrollPaneSimPanel){
    	this.scrollPaneSimPanel = scrollPaneSimPanel;
    	this.btRestoreDefault.addActionListener(this);
    	// Order matters: building the rows may fill an empty color list with defaults, so the
    	// snapshot taken next already holds them and a cancel restores those defaults rather than
    	// an empty list.
    	updateDesignEntryPanel();
    	saveData();
    }
    
	/**
	 * Legt ein neues Zeilenobjekt an
	 */
	@Override
	public void createNewDesignEntry() {
		// New entries get the next order index, one past the current list size; with five colors
		// the new row gets index 6.
		int orderIdx = SimV.getSimSettings().getSimRessColorList().size() + 1;
		// A new color row starts as white with an empty value range from 0 to 0, inactive, and
		// bound to the occupancy data key, so it has no effect until the user edits it.
		SimDesignEntry emptyDesignEntry = new SimDesignEntry(
                                            "V_C_VIEWER_RES_COLOR_",
                                            orderIdx,
                                            "",
                                            "",
                                            255,            // Rot 
                                            255,            // Grün 
                                            255,            // Blau
                                            0f,           // Wertebereich von-Wert
                                            0f,           // Wertebereich bis-Wert
                                            -1,
                                            -1, // Ablaufstatus
                                            "MODUL_ABSIMTEXT_RSDATEN_BELEGUNG",
                                            false, // aktiv
                                            null); // Sibling
		// Appends at the end of the live settings list, so the new row shows up last after the
		// next rebuild.
		SimV.getSimSettings().getSimRessColorList().listIterator(
				SimV.getSimSettings().getSimRessColorList().size()).add(emptyDesignEntry);
	}

	/**
	 * Löscht ein ausgewähltes Zeilenobjekt
	 */
	@Override
	public void deleteDesignEntry(SimDesignEntry designEntryToDelete) {
		// Removes by equality from the live settings list; an entry not in the list leaves it
		// unchanged.
		SimV.getSimSettings().getSimRessColorList().remove(designEntryToDelete);
	}

	/**
	 * Aktualisiert die gesamte graphische Oberfläche (nach einem Update der SimDesignEntries)
	 */
	@Override
	public void updateDesignEntryPanel() {
		// The panel is rebuilt from scratch each time, so every call must re-add the button, all
		// rows and the filler panels.
		this.removeAll();   // vor neuem Aufbau alle Objekte des Panels löschen
		this.createRowPanels();	    // Daten aus den Settings auslesen und daraus Zeilen-Panels anlegen
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
	    gbc.fill = GridBagConstraints.BOTH;  // die Kompenente wird sowohl in x-, als y-Richtung ausgedehnt, falls Platz ist
	    gbc.anchor = GridBagConstraints.NORTHWEST; // die Komponente wird oben links ausgerichtet
	    gbc.insets = new Insets(2, 2, 10, 2); // Abstand
	    gbc.gridwidth = 1; // eine Spalte breit
	    gbc.weightx = 0;      			// kein  Zuwachs in x-Richtung
	    gbc.gridheight=1; 			// eine Zeile hoch
	    gbc.weighty = 0;    		    // kein Zuwachs in y-Richtung
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    
	    // Restore Default Button
	    this.add(btRestoreDefault, gbc);
	    // An empty panel beside the button takes all extra width, keeping the button at its
	    // preferred size on the left.
	    gbc.gridx++;
	    gbc.weightx = 1f;    		  // voller Zuwachs in x-Richtung
	    this.add(new JPanel(), gbc);
	    
	    // Zeilen-Panels
	    gbc.gridx = 0;
	    gbc.weightx = 0;    		
	    gbc.gridy++;
	    // Rows span both columns, the button column and the filler column.
	    gbc.gridwidth = 2;            // nimmt beide Spalten ein
	    SimAdminDesignEntryRowPanel lastRowPanel = null;
	    
		for (Iterator<SimAdminDesignEntryRowPanel> iter = panelList.iterator(); iter.hasNext();){     // jetzt alle Zeilen-Panels holen und hinzufügen
			SimAdminDesignEntryRowPanel currPanel = iter.next();
			// Only the last row may add a new entry, so all plus buttons are disabled first and
			// the last one is enabled again after the loop.
			currPanel.getBtPlus().setEnabled(false); // für alle Zeile Plus-Buttons lahmlegen
			this.add(currPanel, gbc);
			gbc.gridy++;
			lastRowPanel = currPanel;         // die zuletzt hinzugefügte Zeile merken
	    }
		
		if(lastRowPanel != null){
		  lastRowPanel.getBtPlus().setEnabled(true); // für letzte Zeile Plus-Button wieder aktivieren
		}
		
		// A final filler panel takes all remaining height and width so the rows stay packed at the
		// top left.
		gbc.gridy++;
		gbc.weightx = 1.0f;
		gbc.weighty = 1.0f;
	    gbc.gridheight = GridBagConstraints.REMAINDER;	
	    gbc.gridwidth = GridBagConstraints.REMAINDER;										
	    this.add(new JPanel(), gbc);
	}
	
	/**
	 * Aktualisiert/erzeugt alle Zeilenobjekte des Panels
	 */
	private void createRowPanels(){
		panelList.clear();
		
			// An empty list is the trigger for defaults; the restore button relies on this by
			// clearing the list before rebuilding.
			if(SimV.getSimSettings().getSimRessColorList().size() == 0){  // wenn keine Daten vorhanden sind, werden welche generiert
				restoreDefault();                      // Daten mit Standardvorgaben füllen
				// The defaults are first written as settings strings and then read into the list,
				// so this order must be kept.
				SimV.getSimSettings().initRessColorList();                // jetzt in Settings übernehmen
			}

		
		      // alle ressourcen-/segmentrelevanten Daten holen
              List<String> segmentDataList = new ArrayList<String>();
		      // Collects each distinct non-null label from the cached data objects for the rows'
		      // selection lists; duplicates are dropped.
		      Set<String> modulRSDatenKeys = AbSimRSDaten.getCache().keySet();
		      for (Iterator<String> iter = modulRSDatenKeys.iterator(); iter.hasNext();){           // für alle RS-Daten im Cache
		      	String currRSDatenKey = iter.next();
		      	AbSimRSDaten currRSDaten = (AbSimRSDaten) AbSimRSDaten.getCache().get(currRSDatenKey);
		      	String currSegment = currRSDaten.getBezeichnung();
		      	if(currSegment != null){
		      	   if (!segmentDataList.contains(currSegment)){
		      		   // A fresh list iterator inserts at the front, so the labels end up in
		      		   // reverse of the order the cache keys were visited.
		      		   segmentDataList.listIterator().add(currSegment);
		      	   }
		      	}
		      }
		
		      Map<String, String> ressDataMap = new HashMap<String, String>(); // jetzt alle Rohdaten für Ressourcen holen
		      String currRessKey = null;
		      // Keeps only the first settings key for each distinct value; later keys with an
		      // already seen value are skipped.
		      for(Iterator<String> iter = AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_RSDATEN").iterator(); iter.hasNext();){           // für alle Settings-Schlüssel der RS-Daten
		      	 currRessKey = iter.next(); // jetzt alle Objektinformation holen
		      	 String currKeyValue = AppSettings.getSetting(currRessKey);
			     if(currKeyValue != null){
				 	    if(!ressDataMap.containsValue(currKeyValue)){
					 	    ressDataMap.put(currRessKey, currKeyValue);
					    }
				     }
		    }
			
			// Zeilen-Panels
		    for(Iterator<SimDesignEntry> iter = SimV.getSimSettings().getSimRessColorList().iterator();iter.hasNext();){
			   SimDesignEntry currDesignEntry = iter.next();
			   SimAdminDesignEntryRowPanel simDesignEntryRowPanel = new SimAdminDesignEntryRowPanel(
					  this, currDesignEntry, segmentDataList, ressDataMap, true);
			   ((List<SimAdminDesignEntryRowPanel>)panelList).listIterator(panelList.size()).add(simDesignEntryRowPanel);
		    }
	}
	
	/**
	 * Stellt den Standard wieder her
	 */
	public static void restoreDefault(){
		// Deletes all existing color settings before writing the six defaults, so no stale
		// higher-numbered entries survive.
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VIEWER_RES_COLOR_");
		
		// The six default bands cover consecutive value ranges, 0 to 30, 31 to 60 and so on, up to
		// 151 to 9999, all inactive and bound to the occupancy key.
		AppSettings.setSetting("V_C_VIEWER_RES_COLOR_1", "##132#195#44#0.0#30.0#-1#-1#MODUL_ABSIMTEXT_RSDATEN_BELEGUNG#0");
		AppSettings.setSetting("V_C_VIEWER_RES_COLOR_2", "##31#168#112#31.0#60.0#-1#-1#MODUL_ABSIMTEXT_RSDATEN_BELEGUNG#0");
		AppSettings.setSetting("V_C_VIEWER_RES_COLOR_3", "##235#200#10#61.0#100.0#-1#-1#MODUL_ABSIMTEXT_RSDATEN_BELEGUNG#0");
		AppSettings.setSetting("V_C_VIEWER_RES_COLOR_4", "##255#182#15#101.0#120.0#-1#-1#MODUL_ABSIMTEXT_RSDATEN_BELEGUNG#0");
		AppSettings.setSetting("V_C_VIEWER_RES_COLOR_5", "##230#130#19#121.0#150.0#-1#-1#MODUL_ABSIMTEXT_RSDATEN_BELEGUNG#0");
		AppSettings.setSetting("V_C_VIEWER_RES_COLOR_6", "##205#39#53#151.0#9999.0#-1#-1#MODUL_ABSIMTEXT_RSDATEN_BELEGUNG#0");
	}
	
	/**
	 * Speichert die zum Zeitpunkt des Aufrufs dieser Methode geltenden persitenten Daten
	 * intern zwischen. Dadurch kann zu einem beliebigen Zeitpunkt eine Konsistenzprüfung
	 * der jetzigen Daten im Vergleich zu den persistenten Daten durchgeführt werden.
	 */
	@Override
	public void saveData() {
		// Takes a copy of the current list as the restore point used by restoreData when the user
		// cancels.
		this.restoreList = SimV.getSimSettings().getCopyOf(SimV.getSimSettings().getSimRessColorList());
	}

	/**
	 * Prüft auf Inkonsistenz.
	 * @return True, wenn Inkonistenzen in den Daten bestehen 
	 */
	@Override
	public boolean checkDataInconsistency() {
		return false; // keine Konsistenzprüfung notwendig
	}

	/**
	 * Speichert die gerade aktiven Modul-Daten in der Form, wie sie zum Zeitpunkt des Aufrufs der Methode "saveData" vorlagen ab,
	 * in Wirklichkeit werden also nur die in "saveData" zwischengespeicherten Daten rückgespeichert
	 */
	@Override
	public void restoreData() {
		// Puts the snapshot from saveData back into the settings.
		SimV.getSimSettings().setSimRessColorList(this.restoreList);
	}

	/**
	 * Reagiert auf Schalteraktionen.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
	
		if(event.getSource().equals(btRestoreDefault)){
		   // Clearing the list makes createRowPanels regenerate the defaults during the rebuild.
		   SimV.getSimSettings().getSimRessColorList().clear();   // gesamte Liste löschen -> beim Neuaufbau werden die Standardwerte erzeugt
		   this.updateDesignEntryPanel();
		   // Marks the dialog as changed so the restored defaults can be saved or discarded like
		   // any other edit.
		   SimViewerAdminDialog.setSomethingChanged();
		}
	}
}
