package de.talrarel.simviewer.views.adm.lay;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminDesignEntryRowPanel;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.IDesignEntryPanel;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** Hauptpanel der (Eintrag-Beschreibung-) Farbzuweisungen
 *  - enthält die Definition der Farben
 *  - erzeugt Komponenten zur Pflege dieser Daten
 *  - dient als Schnittstelle zum übergeordneten Panel
 * @see SimAdminDesignEntryRowPanel
 */
public class SimViewerAdminLayoutDesignEntryPanelKunde extends JPanel implements IDesignEntryPanel, ISimAdminPanel{
	private static final long serialVersionUID = 1L;
	private List<SimAdminDesignEntryRowPanel> panelList= new ArrayList<SimAdminDesignEntryRowPanel>();/*Liste aller RowPanels in den entsprechenden Positionen*/
	private JScrollPane scrollPaneSimPanel = null;
	private List<SimDesignEntry> restoreList = new ArrayList<SimDesignEntry>();/* Backup-Liste um Abbruch zu ermöglichen */

	
	public SimViewerAdminLayoutDesignEntryPanelKunde(JScrollPane scrollPaneSimPanel) {
		this.scrollPaneSimPanel=scrollPaneSimPanel;
		updateDesignEntryPanel();
		// Taking the backup only after the first build means the list already holds the entry that
		// createRowPanels adds when it was empty, so a cancel keeps that entry.
		saveData();
	}

	/* leeren Design-Eintrag zuordnen (siehe Interface)
	 * @see de.talrarel.simmodul.basics.interfaces.IDesignEntryPanel#createNewDesignEntry()
	 */
	@Override
	public void createNewDesignEntry() {
		// The new number is the list size plus one, so with three entries it becomes 4; after a
		// deletion from the middle it can match a number that is still in use.
		int simDesInt = (((SimV.getSimSettings().getSimKunColorList().size())+1));
		SimDesignEntry simDesEntry = new SimDesignEntry("V_C_VIEWER_KUN_COLOR_", simDesInt,"", "", 255, 255, 255, -1.0F, -1.0F, -1, -1, "", false, null);
		// A list iterator placed at size() inserts at the end, so the new row shows up last.
		SimV.getSimSettings().getSimKunColorList().listIterator(SimV.getSimSettings().getSimKunColorList().size()).add(simDesEntry);
	}
	/* Design-Eintrag löschen (siehe Interface)
	 * @see de.talrarel.simmodul.basics.interfaces.IDesignEntryPanel#deleteDesignEntry(de.talrarel.simmodul.basics.objects.SimDesignEntry)
	 */
	@Override
	public void deleteDesignEntry(SimDesignEntry simDesEntry) {
		SimV.getSimSettings().getSimKunColorList().remove(simDesEntry);
	}

	/* (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.IDesignEntryPanel#updateDesignEntryPanel()
	 */
	@Override
	public void updateDesignEntryPanel() {
		// Everything is removed and built again from the settings list, so each change to the list
		// only appears after another call to this method.
		this.removeAll();
		createRowPanels();
		GridBagConstraints c = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		c.fill=GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets= new Insets(2,2,10,2);
		c.gridwidth=1;
		c.weightx=0;
		c.gridheight=1;
		c.weighty=0;
		c.gridx=0;
		c.gridy=0;
		
		JLabel lbColorSchema = new JLabel(AppSettings.getSetting("V_ADMIN_LB_COLORSCHEME"));
		lbColorSchema.setIcon(SimIcon.viewerIcon);
		lbColorSchema.setIconTextGap(10);
		this.add(lbColorSchema,c);
		c.gridy++;
		SimAdminDesignEntryRowPanel panel = null; 
		
		// Every plus button is switched off first, and only the last row's button is switched back
		// on below, so new entries can be added only from the final row.
		for(Iterator<SimAdminDesignEntryRowPanel> rowPanel=panelList.iterator();rowPanel.hasNext();){
			panel = rowPanel.next();
			panel.getBtPlus().setEnabled(false);
			this.add(panel,c);
			c.gridy++;
		}
		// If the list has no rows, panel is still null and no button is enabled.
		if(panel != null){
			panel.getBtPlus().setEnabled(true); // das somit letzte klickbar machen
		}
		
		// An empty filler panel with weight 1 takes up the rest of the space, so the rows stay
		// packed at the top left.
		JPanel pn = new JPanel();
		c.gridy++;
		c.weightx=1;
		c.weighty=1;
		c.gridheight=GridBagConstraints.REMAINDER;
		c.gridwidth=GridBagConstraints.REMAINDER;
		this.add(pn,c);
	}
	
	
	private void createRowPanels () {
		panelList.clear();
		// When no entry exists yet, an empty one is created here, so the panel never shows without
		// rows.
		if(SimV.getSimSettings().getSimKunColorList().size() == 0){
			createNewDesignEntry(); // Element erzeugen, falls bisher nicht vorhanden
		}
		List<String> kundenName = new ArrayList<String>();
		
		for (String key : AbSimKdStamm.getCache().keySet()) {
			// A fresh listIterator() starts at position 0 each time, so each customer name goes in
			// at the front and the cache order is reversed.
			kundenName.listIterator().add(AbSimKdStamm.getCache().get(key).getKundenname());
		}
		// zusätzlich die Namen aller bereits gespeicherten Einträge :
		for(SimDesignEntry entry :SimV.getSimSettings().getSimKunColorList()){
			kundenName.add(entry.getEntryName());
		}
		
		// doppelte Namen entfernen, Reihenfolge beibehalten
		Set<String> hs = new LinkedHashSet<String>();
		// A LinkedHashSet keeps the first time each name appears and drops later duplicates, for
		// example names that are both cached and already saved.
		hs.addAll(kundenName);
		kundenName.clear();
		kundenName.addAll(hs);
		
		// The map stays empty, so customer rows get no used-settings choices.
		Map<String, String> usedSettings = new HashMap<String, String>(); // bleibt für Kunden leer
		
		SimAdminDesignEntryRowPanel row = null;
		for(SimDesignEntry entry :SimV.getSimSettings().getSimKunColorList()){
			row = new SimAdminDesignEntryRowPanel(this,entry,kundenName, usedSettings, false);
			panelList.listIterator(panelList.size()).add(row);
		}
	}

	/** Kopie der aktuellen Einträge sichern, um Abbruch zu ermöglichen */
	@Override
	public void saveData() {
		// The backup is taken through getCopyOf, so later edits to the live list do not change
		// restoreList.
		restoreList = SimV.getSimSettings().getCopyOf(SimV.getSimSettings().getSimKunColorList());
	}

	/** Inkonsistenz ermitteln für Speichern-Button am Panel-Ende */
	@Override
	public boolean checkDataInconsistency() {
		boolean somethingWrong = false;
		
		return somethingWrong;
	}

	/** bei Abbrechen oder Schließen geänderte Werte zurückschreiben */
	@Override
	public void restoreData() {
		// die neuen Daten werden als ungültig verworfen, die ursprünglichen Einstellungen
		// vor dem Start des Dialogfensters wiederhergestellt
		SimV.getSimSettings().setSimKunColorList(restoreList);
	}
}
