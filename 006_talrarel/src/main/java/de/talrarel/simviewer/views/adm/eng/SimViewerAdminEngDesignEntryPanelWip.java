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
 * Admin Farbliste WIP Anzeige
 *
 */
public class SimViewerAdminEngDesignEntryPanelWip extends JPanel implements IDesignEntryPanel, ISimAdminPanel, ActionListener{

	private static final long serialVersionUID = 1L;
	private List<SimAdminDesignEntryRowPanel> panelList = new ArrayList<SimAdminDesignEntryRowPanel>();
	private JScrollPane scrollPaneSimPanel = null;
	private List<SimDesignEntry> restoreList = new ArrayList<SimDesignEntry>();
	
	// Buttons
	private JButton btRestoreDefault = new JButton(AppSettings.getSetting("V_ADMIN_BT_RESTORE_DEFAULT"));
	
	
	public SimViewerAdminEngDesignEntryPanelWip(JScrollPane scrollPaneSimPanel) {
		super();
		
		this.scrollPaneSimPanel = scrollPaneSimPanel;
		
		// Buttons
		this.btRestoreDefault.addActionListener(this);
		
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
		int index = SimV.getSimSettings().getSimEngWipColorList().size()+1;
		// New entries get index size+1 so the key continues the numbering, for example
		// V_C_VIEWER_ENG_WIP_COLOR_7 after the defaults.
		String prefix = "V_C_VIEWER_ENG_WIP_COLOR_";
		SimDesignEntry simDesignEntry = 
				new SimDesignEntry(prefix,
						           index, "", "", 255, 255, 255, -1f, -1f, 0, 0, 
						           "", false, null);

		// Neuen Eintrag hinzufügen
		SimV.getSimSettings()
			.getSimEngWipColorList()
			.listIterator(SimV.getSimSettings().getSimEngWipColorList().size())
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
			.getSimEngWipColorList()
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
		// Plus is disabled on every row, then re-enabled only on the last, so additions happen
		// only at the end of the list.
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
		gridBagConstraints.weightx    = 1;
		gridBagConstraints.weighty    = 1;
		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridwidth  = GridBagConstraints.REMAINDER;
		this.add(new JPanel(), gridBagConstraints);
	}
	

	private void createRowPanels() {
		// Liste leeren
		panelList.clear();
		

		// With no entries the defaults are written to settings and the list rebuilt, so the panel
		// always shows at least the default rows.
		if (SimV.getSimSettings().getSimEngWipColorList().size() == 0){
			// Default settings setzen
			SimViewerAdminEngDesignEntryPanelWip.restoreDefault();
			
			// Defaultdaten aus den Settings neu anlegen
			// Existiert die Einstellung nicht, werden sie vorbelegt 
			// (siehe Default DesignEntry)
			SimV.getSimSettings().initEngWipColorList();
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
			if (bezeichnung != null && !bezeichnungRDList.contains(bezeichnung)){
				// Inserting through a fresh list iterator puts each name at index 0, giving
				// reverse discovery order in the dropdown.
				bezeichnungRDList.listIterator().add(bezeichnung);
			}
		}
		
		
		// Leere Map für die Darstellungslistenbezeichnungen
		Map<String, String> darstellungslisteMap = new HashMap<String, String>();
		
		// Vorhandene Einträge als Panel in die Liste hängen
		for (Iterator<SimDesignEntry> iSimDesignEntry = SimV.getSimSettings().getSimEngWipColorList().iterator(); 
				 iSimDesignEntry.hasNext();) {
			
			SimAdminDesignEntryRowPanel lastPanel = new SimAdminDesignEntryRowPanel(this, iSimDesignEntry.next(), 
					bezeichnungRDList, darstellungslisteMap, false);
			
			// Rows are appended in list order so the final row is the one whose plus button is
			// enabled.
			panelList.listIterator(panelList.size()).add(lastPanel);
		}
	}
	
	/**
	 * Wieder den Grundzustand vorgeben (default)
	 */
	public static void restoreDefault(){
		// Deleting every key under this prefix before writing ensures a reset leaves exactly six
		// WIP entries.
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VIEWER_ENG_WIP_COLOR_");

		// The two float fields form chained ranges 0-10, 10-25, 25-75, 75-200, 200-500,
		// 500-999999, each starting at the previous upper bound; the integer fields stay -1 here.
		AppSettings.setSetting("V_C_VIEWER_ENG_WIP_COLOR_1", "##132#195#44#0.0#10.0#-1#-1##0");
		AppSettings.setSetting("V_C_VIEWER_ENG_WIP_COLOR_2", "##31#168#112#10.0#25.0#-1#-1##0");
		AppSettings.setSetting("V_C_VIEWER_ENG_WIP_COLOR_3", "##235#200#10#25.0#75.0#-1#-1##0");
		AppSettings.setSetting("V_C_VIEWER_ENG_WIP_COLOR_4", "##255#182#15#75.0#200.0#-1#-1##0");
		AppSettings.setSetting("V_C_VIEWER_ENG_WIP_COLOR_5", "##230#130#19#200.0#500.0#-1#-1##0");
		AppSettings.setSetting("V_C_VIEWER_ENG_WIP_COLOR_6", "##205#39#53#500.0#999999.0#-1#-1##0");
	}
	
	@Override
	public void saveData() {
		// Änderungsprüfung updaten
		restoreList = SimV.getSimSettings().getCopyOf(SimV.getSimSettings().getSimEngWipColorList());
	}

	@Override
	public boolean checkDataInconsistency() {
		return false;
	}

	@Override
	public void restoreData() {
		// Gesicherte Daten wieder in die Eintragsliste laden
		// (funktioniert nur wenn schon einmal gespeichert wurde)
		SimV.getSimSettings().setSimEngWipColorList(restoreList);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Restore default Button
		if (e.getSource().equals(this.btRestoreDefault)){
			// Aktuell geladene Daten löschen
			SimV.getSimSettings().getSimEngWipColorList().clear();
			
			// Reload
			this.updateDesignEntryPanel();
			
			// Statusmeldung, das Daten geändert wurden
			SimViewerAdminDialog.setSomethingChanged();
		}
	}
	
	
}
