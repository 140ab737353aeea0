package de.talrarel.simviewer.views.adm.res;

import de.talrarel.simmodul.basics.comparator.SimDesignEntryComparator;
import de.talrarel.simmodul.basics.interfaces.IDesignEntryPanel;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel zur Darstellung aller Abteilungen des ausgewählten Angebots, die in den 
 * Ressourcenexplorer einsortiert werden sollen 
 */
public class SimViewerAdminResDesignEntryPanelOrder extends JPanel implements
		IDesignEntryPanel, ISimAdminPanel {
	
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;

	/** Zeilenobjekte des Panels */
	private List<SimAdminDesignEntryRowPanelResOrder> panelList = new ArrayList<SimAdminDesignEntryRowPanelResOrder>();

	/** ScrollPane, in dem die Instanz eingebettet ist */
	private JScrollPane scrollPaneSimPanel = null;
	
	/** 
	 * Zeitweise Kopie der persistierten Adminsettings, die zur Konsistenzprüfung herangezogen wird
	 * und zur Wiederherstellung des Ursprungszustands der Daten bei Abbruch durch den Anwender
	 */ 
	private List<SimDesignEntry> restoreList = new ArrayList<SimDesignEntry>(); 

	/**
	 * Constructor des Panels
	 * @param scrollPaneSimPanel
	 * 				ScrollPane, in dem die Instanz eingebettet ist
	 */
    public SimViewerAdminResDesignEntryPanelOrder (JScrollPane scrollPaneSimPanel){
    	this.scrollPaneSimPanel = scrollPaneSimPanel;
    	updateDesignEntryPanel();
    	// The snapshot is taken after the rebuild, so an initially empty list is saved with the
    	// one placeholder row that was added.
    	saveData();
    }
    
	/**
	 * Legt ein neues Zeilenobjekt an
	 */
	@Override
	public void createNewDesignEntry() {
		// The order index is one past the list size and is also passed as the sort position, so a
		// list of three entries gives the new row position 4.
		int orderIdx = SimV.getSimSettings().getSimViewResOrderList().size() + 1;
		// A placeholder order row has no color and no value range, shown by -1, and an empty
		// department field; it stays inactive until edited.
		SimDesignEntry emptyDesignEntry = new SimDesignEntry(
                                            "V_C_VIEWER_RES_RF_RESS_",
                                            orderIdx,
                                            "",
                                            "",
                                            -1, // Wert-R 
                                            -1, // Wert-G 
                                            -1, // Wert-B
                                            -1.0f,       // Wertebereich von-Wert
                                            -1.0f,       // Wertebereich bis-Wert
                                            orderIdx, // Reihenfolge
                                            -1, // Ablaufstatus
                                            "", // Abteilung-Offers
                                            false,                   // aktiv
                                            null);                   // Sibling
		// Appends at the end of the live list; the sort during the next rebuild decides where it
		// is shown.
		SimV.getSimSettings().getSimViewResOrderList().listIterator(
				SimV.getSimSettings().getSimViewResOrderList().size()).add(emptyDesignEntry);
	}

	/**
	 * Löscht ein ausgewähltes Zeilenobjekt
	 */
	@Override
	public void deleteDesignEntry(SimDesignEntry designEntryToDelete) {
		// Removes by equality from the live settings list; an entry not in the list leaves it
		// unchanged.
		SimV.getSimSettings().getSimViewResOrderList().remove(designEntryToDelete);
	}

	/**
	 * Aktualisiert die gesamte graphische Oberfläche (nach einem Update der SimDesignEntries)
	 */
	@Override
	public void updateDesignEntryPanel() {
		// The panel is rebuilt completely on each call, so all rows and the filler must be added
		// again.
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
	    
	    // Zeilen-Panels
	    SimAdminDesignEntryRowPanelResOrder lastRowPanel = null;
	    
		for (Iterator<SimAdminDesignEntryRowPanelResOrder> iter = panelList.iterator(); iter.hasNext();){     // jetzt alle Zeilen-Panels holen und hinzufügen
			SimAdminDesignEntryRowPanelResOrder currPanel = iter.next();
			// Only the last row may add a new entry, so every plus button is disabled and the last
			// one is enabled after the loop.
			currPanel.getBtPlus().setEnabled(false); // für alle Zeile Plus-Buttons lahmlegen
			this.add(currPanel, gbc);
			gbc.gridy++;
			lastRowPanel = currPanel;         // die zuletzt hinzugefügte Zeile merken
	    }
		
		if(lastRowPanel != null){
		  lastRowPanel.getBtPlus().setEnabled(true); // für letzte Zeile Plus-Button wieder aktivieren
		}
		
		// The final filler takes all remaining space and keeps the rows at the top left.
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
		
		// An empty list always gets one placeholder row, so the panel never shows without a row to
		// add from.
		if(SimV.getSimSettings().getSimViewResOrderList().size() == 0){  // wenn keine Daten vorhanden sind, werden welche generiert
			this.createNewDesignEntry();
		}

		// alle abteilungsrelevanten Daten holen
		Map<String, String> abteilungenDataMap = new HashMap<String, String>();
		Set<String> modulRSDatenKeys = AbSimRSDaten.getCache().keySet();
		for (Iterator<String> iter = modulRSDatenKeys.iterator(); iter.hasNext();){           // für alle RS-Daten im Cache
			String currAbteilungenKey = iter.next(); // jetzt alle Objektinformation holen
			// Maps each cache key to the key of its cached data object, for the rows' department
			// choices.
			abteilungenDataMap.put(currAbteilungenKey, ((AbSimRSDaten)AbSimRSDaten.getCache().get(currAbteilungenKey)).getSimKey());
		}
		
	    // Daten-Sortierung
	    Map<String, String> sortierModusMap = new HashMap<String, String>();
	    // Sorts the live settings list itself, not a copy, so the stored order changes as a side
	    // effect of every rebuild.
	    Collections.sort(SimV.getSimSettings().getSimViewResOrderList(), 
	    		new SimDesignEntryComparator(true, true));
	
	    // Zeilen-Panels
	    for(Iterator<SimDesignEntry> iter = SimV.getSimSettings().getSimViewResOrderList().iterator();iter.hasNext();){
		   SimDesignEntry currDesignEntry = iter.next();
		   // The sort mode map passed here is always empty.
		   SimAdminDesignEntryRowPanelResOrder simDesignEntryRowPanel = new SimAdminDesignEntryRowPanelResOrder(
				  this, currDesignEntry, abteilungenDataMap, sortierModusMap, false);
		   panelList.listIterator(panelList.size()).add(simDesignEntryRowPanel); 
	    }
	}
	
	/**
	 * Speichert die zum Zeitpunkt des Aufrufs dieser Methode geltenden persitenten Daten
	 * intern zwischen. Dadurch kann zu einem beliebigen Zeitpunkt eine Konsistenzprüfung
	 * der jetzigen Daten im Vergleich zu den persistenten Daten durchgeführt werden.
	 */
	@Override
	public void saveData() {
		this.restoreList = SimV.getSimSettings().getCopyOf(SimV.getSimSettings().getSimViewResOrderList());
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
		SimV.getSimSettings().setSimViewResOrderList(this.restoreList);
	}
}
