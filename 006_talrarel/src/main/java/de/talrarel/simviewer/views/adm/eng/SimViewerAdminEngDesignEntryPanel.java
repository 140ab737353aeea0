package de.talrarel.simviewer.views.adm.eng;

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

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Admin Farbliste Engpass Anzeige
 *
 */
public class SimViewerAdminEngDesignEntryPanel extends JPanel implements IDesignEntryPanel, ISimAdminPanel, ActionListener{

	private static final long serialVersionUID = 1L;
	private List<SimAdminDesignEntryRowPanel> panelList = new ArrayList<SimAdminDesignEntryRowPanel>();
	private JScrollPane scrollPaneSimPanel = null;
	private List<SimDesignEntry> restoreList = new ArrayList<SimDesignEntry>();
	
	// Buttons
	private JButton btRestoreDefault = new JButton(AppSettings.getSetting("V_ADMIN_BT_RESTORE_DEFAULT"));
	
	
	public SimViewerAdminEngDesignEntryPanel(JScrollPane scrollPaneSimPanel) {
		super();
		
		this.scrollPaneSimPanel = scrollPaneSimPanel;
		
		btRestoreDefault.addActionListener(this);
		
		// Panel mit Daten füllen
		updateDesignEntryPanel();
		
		// Daten speichern (zur Änderungsprüfung)
		saveData();
		
	}


	/**
	 * Einen neuen Farbeintrag erstellen und in die Liste einfügen.
	 */
	@Override
	public void createNewDesignEntry() {
		// Parameter für neuen Eintrag vorbereiten
		int index = SimV.getSimSettings().getSimEngAgColorList().size()+1;
		String prefix = "V_C_VIEWER_ENG_COLOR_";
		// The new entry's index is size+1 so its key follows the existing sequence, for example
		// V_C_VIEWER_ENG_COLOR_7 after the six defaults.
		SimDesignEntry simDesignEntry = 
				new SimDesignEntry(prefix, 
								   index, "", "", 255, 255, 255, -1f, -1f, 0, 0, 
								   "MODUL_ABSIMTEXT_ENGPASS_ENGPASS", true, null);

		// Neuen Eintrag hinzufügen
		SimV.getSimSettings()
			.getSimEngAgColorList()
			.listIterator(SimV.getSimSettings().getSimEngAgColorList().size())
			.add(simDesignEntry);
	}

	
	/**
	 * Einen Farbeintrag löschen und aus der Liste entfernen.
	 * @param simDesignEntry der zu löschende Farbeintrag
	 */
	@Override
	public void deleteDesignEntry(SimDesignEntry simDesignEntry) {
		// Eintrag entfernen
		SimV.getSimSettings()
			.getSimEngAgColorList()
			.remove(simDesignEntry);
	}
	
	
	@Override
	public void updateDesignEntryPanel() {
		// Alte Panel löschen
		this.removeAll();
		
		// Zeilenpanel erstellen
		createRowPanels();
		
		// neues panel erstellen
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		this.setLayout(new GridBagLayout());
		
		gridBagConstraints.fill   = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 2, 10, 2);
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.weightx    = 0f;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weighty    =	0f;
		
		// Restore default button
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		this.add(this.btRestoreDefault, gridBagConstraints);
		
		// Panel füllen
		gridBagConstraints.gridx = 1;
		gridBagConstraints.weightx    = 1f;
		this.add(new JPanel(), gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weightx    = 0f;
		gridBagConstraints.gridy 	  = 1;
		gridBagConstraints.gridwidth  = 2;
		SimAdminDesignEntryRowPanel lastPanel = null;
		// Every row's plus button is disabled here and only the last one is re-enabled after the
		// loop, so new entries can only be appended at the end.
		for (Iterator<SimAdminDesignEntryRowPanel> it = panelList.iterator(); it.hasNext();){
			lastPanel = it.next();
			
			// Plus sperren
			lastPanel.getBtPlus().setEnabled(false);
			
			// Panel einfügen
			this.add(lastPanel, gridBagConstraints);
			gridBagConstraints.gridy++;
		}
		
		// Plus anhängen falls ein Knoten vorhanden ist
		if (lastPanel != null){
			// Plus freigeben
			lastPanel.getBtPlus().setEnabled(true);
		}
		
		// JPanel einfügen um die restliche Höhe des Panels zu belegen
		gridBagConstraints.gridy++;
		gridBagConstraints.weightx    = 1f;
		gridBagConstraints.weighty    = 1f;
		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridwidth  = GridBagConstraints.REMAINDER;
		this.add(new JPanel(), gridBagConstraints);
	}
	

	private void createRowPanels() {
		// Liste leeren
		panelList.clear();
		
		
		// An empty list means the user pressed restore or no entries exist yet; defaults are
		// written to the settings and the list is rebuilt from them, so the panel never shows zero
		// rows.
		if (SimV.getSimSettings().getSimEngAgColorList().size() == 0){
			// Default settings setzen
			SimViewerAdminEngDesignEntryPanel.restoreDefault();
			
			// Defaultdaten aus den Settings neu anlegen
			// Existiert die Einstellung nicht, werden sie vorbelegt 
			// (siehe Default DesignEntry)
			SimV.getSimSettings().initEngAgColorList();
		}

		
		// Gesamtliste aller Bezeichnungen aus den Rüstdauern 
		// erzeugen für Dropdown
		List<String> bezeichnungRDList = new ArrayList<String>();
		
		// Liste aller Bezeichnungen aus den Rüstdauern erzeugen
		// (Werden für das Dropdown der Darstellungslisten-Regeln benötigt)
		for (Iterator<String> iRSDKey = AbSimRSDaten.getCache().keySet().iterator(); iRSDKey.hasNext();){
			AbSimRSDaten abSimRSDaten = (AbSimRSDaten) AbSimRSDaten.getCache().get(iRSDKey.next());

			// Bezeichnung hinzufügen, wenn noch nicht enthalten
			String bezeichnung = abSimRSDaten.getBezeichnung();
			// Several cached records may share a description; the contains check keeps each name
			// once in the dropdown, and null descriptions are skipped.
			if (bezeichnung != null && !bezeichnungRDList.contains(bezeichnung)){
				// A fresh list iterator sits at position 0, so each new name is inserted at the
				// front and the dropdown lists names in reverse order of discovery.
				bezeichnungRDList.listIterator().add(bezeichnung);
			}
		}
		
		
		// Map für die Darstellungslistenbezeichnungen erzeugen
		// key:   Property des Texts in der jeweiligen Sprache
		// value: Text zur Property in der ausgewählten Sprache
		Map<String, String> darstellungslisteMap = new HashMap<String, String>();

		for (Iterator<String> iDarstellungslisteBezeichnung = AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_ENGPASS").iterator(); iDarstellungslisteBezeichnung.hasNext();){
			// Property Darstellungsliste
			String darstellungslisteProperty = iDarstellungslisteBezeichnung.next();
			// Text zur Eigenschaft in Ausgewählter Sprache
			String darstellungslisteText     = AppSettings.getSetting(darstellungslisteProperty);

			// Wenn hier die gleiche Zeichenfolge enthalten ist, werden
			// verschiedene Darstellungslisten auf den gleichen Key gemappt.
			// Durch den Start mit MODUL_ABSIMTEXT_ENGPASS_ wird sichergestellt, 
			// das alle Darstellungslisten enthalten sind.
			if (darstellungslisteText != null && !darstellungslisteMap.containsValue(darstellungslisteText)){
				darstellungslisteMap.put(darstellungslisteProperty, darstellungslisteText);
			}
		}

		// Vorhandene Einträge als Panel in die Liste hängen
		for (Iterator<SimDesignEntry> iSimDesignEntry = SimV.getSimSettings().getSimEngAgColorList().iterator(); 
				 iSimDesignEntry.hasNext();) {

			// The true flag is passed here while the WIP panel passes false; it matches the
			// boolean used when new entries are created in this class.
			SimAdminDesignEntryRowPanel lastPanel = new SimAdminDesignEntryRowPanel(this, iSimDesignEntry.next(), 
					bezeichnungRDList, darstellungslisteMap, true);
						
			// Appending at the end keeps row panels in the same order as the colour list, which
			// the layout relies on to enable plus only on the last row.
			panelList.listIterator(panelList.size()).add(lastPanel);
		}
	}
	
	/**
	 * Wieder den Grundzustand vorgeben (default)
	 */
	public static void restoreDefault(){
		// Removing every key with this prefix first ensures no stale entries beyond index 6
		// survive a reset, so the list rebuilt afterwards holds exactly these six rows.
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VIEWER_ENG_COLOR_");
		// The six defaults chain their last two numeric fields as ranges 0-3, 3-6, 6-12, 12-18,
		// 18-36, 36-9999, each starting where the previous ends; keep this chaining when editing a
		// value.
		AppSettings.setSetting("V_C_VIEWER_ENG_COLOR_1", "##132#195#44#-1.0#-1.0#0#3#MODUL_ABSIMTEXT_ENGPASS_ENGPASS#1");
		AppSettings.setSetting("V_C_VIEWER_ENG_COLOR_2", "##31#168#112#-1.0#-1.0#3#6#MODUL_ABSIMTEXT_ENGPASS_ENGPASS#1");
		AppSettings.setSetting("V_C_VIEWER_ENG_COLOR_3", "##235#200#10#-1.0#-1.0#6#12#MODUL_ABSIMTEXT_ENGPASS_ENGPASS#1");
		AppSettings.setSetting("V_C_VIEWER_ENG_COLOR_4", "##255#182#15#-1.0#-1.0#12#18#MODUL_ABSIMTEXT_ENGPASS_ENGPASS#1");
		AppSettings.setSetting("V_C_VIEWER_ENG_COLOR_5", "##230#130#19#-1.0#-1.0#18#36#MODUL_ABSIMTEXT_ENGPASS_ENGPASS#1");
		AppSettings.setSetting("V_C_VIEWER_ENG_COLOR_6", "##205#39#53#-1.0#-1.0#36#9999#MODUL_ABSIMTEXT_ENGPASS_ENGPASS#1");
	}
	
	@Override
	public void saveData() {
		// Änderungsprüfung updaten
		restoreList = SimV.getSimSettings().getCopyOf(SimV.getSimSettings().getSimEngAgColorList());
	}

	@Override
	public boolean checkDataInconsistency() {
		return false;
	}

	@Override
	public void restoreData() {
		// Gesicherte Daten wieder in die Eintragsliste laden
		// (funktioniert nur wenn schon einmal gespeichert wurde)
		SimV.getSimSettings().setSimEngAgColorList(restoreList);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Restore default Button
		if (e.getSource().equals(this.btRestoreDefault)){
			// Aktuell geladene Daten löschen
			SimV.getSimSettings().getSimEngAgColorList().clear();
			
			// Reload
			this.updateDesignEntryPanel();
			
			// Statusmeldung, das Daten geändert wurden
			SimViewerAdminDialog.setSomethingChanged();
		}
	}
	
	
}
