/*
 * Shows one editable row per entry of the settings' Mit color list, together with a button that
 * restores a fixed default set. Every rebuild goes through updateDesignEntryPanel, which clears
 * the panel, lets createRowPanels build fresh row panels and lays them out in a GridBagLayout.
 * When the list is empty, createRowPanels first rewrites the default settings and then calls
 * initMitColorList. saveData keeps a restore point of the list and restoreData puts it back, so
 * cancelling the dialog reverts to the state captured at construction or at the last save.
 */
package de.talrarel.simviewer.views.adm.mit;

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

/** Hauptpanel der (Eintrag-Beschreibung-) Farbzuweisungen
 *  - enthält die Definition der Farben
 *  - erzeugt Komponenten zur Pflege dieser Daten
 *  - dient als Schnittstelle zum übergeordneten Panel
 * @see SimAdminDesignEntryRowPanel
 */
public class SimViewerAdminMitDesignEntryPanel extends JPanel implements IDesignEntryPanel, ISimAdminPanel, ActionListener{
	private static final long serialVersionUID = 1L;
	private List<SimAdminDesignEntryRowPanel> panelList= new ArrayList<SimAdminDesignEntryRowPanel>();/*Liste aller RowPanels in den entsprechenden Positionen*/
	private JScrollPane scrollPaneSimPanel = null;
	private List<SimDesignEntry> restoreList = new ArrayList<SimDesignEntry>();/* Backup-Liste um Abbruch zu ermöglichen */
	private JButton btRestoreDefault = new JButton(AppSettings.getSetting("V_ADMIN_BT_RESTORE_DEFAULT"));

	
	/**
	 * Order matters: the listener is registered once, then the first build may seed defaults, and
	 * only then is the restore point taken, so a cancel keeps any seeded defaults.
	 */
	public SimViewerAdminMitDesignEntryPanel(JScrollPane scrollPaneSimPanel) {
		this.scrollPaneSimPanel=scrollPaneSimPanel;
		btRestoreDefault.addActionListener(this);
		updateDesignEntryPanel();
		saveData();
	}

	/* leeren Design-Eintrag zuordnen (siehe Interface)
	 * @see de.talrarel.simmodul.basics.interfaces.IDesignEntryPanel#createNewDesignEntry()
	 */
	@Override
	public void createNewDesignEntry() {
		// The new number is the current size plus one, so with six entries the new entry gets 7.
		int simDesInt = (((SimV.getSimSettings().getSimMitColorList().size())+1));
		SimDesignEntry simDesEntry = new SimDesignEntry("V_C_VIEWER_MIT_COLOR_", simDesInt,"", "", 255, 255, 255, 0.0F, 0.0F, -1, -1, "MODUL_ABSIMTEXT_PERSONALSICHT_USED", true, null);
		// A list iterator placed at index size() inserts at the end, so the new entry becomes the
		// last row.
		SimV.getSimSettings().getSimMitColorList().listIterator(SimV.getSimSettings().getSimMitColorList().size()).add(simDesEntry);
	}
	/* Design-Eintrag löschen (siehe Interface)
	 * @see de.talrarel.simmodul.basics.interfaces.IDesignEntryPanel#deleteDesignEntry(de.talrarel.simmodul.basics.objects.SimDesignEntry)
	 */
	@Override
	public void deleteDesignEntry(SimDesignEntry simDesEntry) {
		SimV.getSimSettings().getSimMitColorList().remove(simDesEntry);
	}

	/* (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.IDesignEntryPanel#updateDesignEntryPanel()
	 */
	@Override
	public void updateDesignEntryPanel() {
		// Clearing first is what keeps repeated calls from stacking old rows under new ones.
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
		
		// Row 0 holds the button in column 0 and a filler with weightx 1 in column 1, which takes
		// the spare width so the button keeps its preferred size.
		this.add(btRestoreDefault,c);
		c.gridx=1;
		c.weightx=1;
		this.add(new JPanel(),c);
		
		c.gridx=0;
		c.weightx=0;
		c.gridy=1;
		// Each entry row spans both columns of the button row above it.
		c.gridwidth=2;
		
		SimAdminDesignEntryRowPanel panel = null; 
		
		// All plus buttons are disabled and only the last one is re-enabled afterwards; with no
		// rows, panel stays null and no plus button is enabled.
		for(Iterator<SimAdminDesignEntryRowPanel> rowPanel=panelList.iterator();rowPanel.hasNext();){
			panel = rowPanel.next();
			panel.getBtPlus().setEnabled(false);
			this.add(panel,c);
			c.gridy++;
		}
		if(panel != null){
			panel.getBtPlus().setEnabled(true); // das somit letzte klickbar machen
		}
		
		JPanel pn = new JPanel();
		// Skipping one grid row before the filler leaves a gap, and the filler's weights push all
		// rows to the top left.
		c.gridy++;
		c.weightx=1;
		c.weighty=1;
		c.gridheight=GridBagConstraints.REMAINDER;
		c.gridwidth=GridBagConstraints.REMAINDER;
		this.add(pn,c);
	}
	
	
	private void createRowPanels () {
		panelList.clear();
		// An empty list is refilled by writing the default settings first and calling
		// initMitColorList after them.
		if(SimV.getSimSettings().getSimMitColorList().size() == 0){
			restoreDefault();
			SimV.getSimSettings().initMitColorList();
		}
		List<String> gereadeteArten = new ArrayList<String>();
		
		// Collects each distinct non-null Bezeichnung of cached entries whose Art is "MGR";
		// listIterator().add inserts at index 0, so names end up in reverse order of the cache
		// iteration.
		for (String key : AbSimRSDaten.getCache().keySet()) {
			AbSimRSDaten rsdtn = AbSimRSDaten.getCache().get(key);
			String art = rsdtn.getBezeichnung();
			if(rsdtn.getArt().equals("MGR") && art != null){
				if(!gereadeteArten.contains(art)){
					gereadeteArten.listIterator().add(art);
				}
			}
		}
		
		Map<String,String> usedSetting = new HashMap<String, String>();/* beinhaltet die MODUL_ABSIMTEXT_PERSONALSICHT_USED-Einträge ohne doppelte Werte */
		List<String> seti = AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_PERSONALSICHT_USED");/* Liste der MODUL_ABSIMTEXT_PERSONALSICHT_USED*-Einträge */
		// Liste aller Settings zu einer Map darstellen
		for(String key : seti){
			String set = AppSettings.getSetting(key);
			if(set != null){
				if(!usedSetting.containsValue(set)){
					usedSetting.put(key, set);	
				}
			}
		}
		
		SimAdminDesignEntryRowPanel row = null;
		// One row panel per color entry in list order, each given this panel as its owner.
		for(SimDesignEntry entry :SimV.getSimSettings().getSimMitColorList()){
			row = new SimAdminDesignEntryRowPanel(this,entry,gereadeteArten, usedSetting,true);
			panelList.listIterator(panelList.size()).add(row);
		}
	}
	
	/**
	 * Deletes every setting under the color prefix, then writes exactly six entries numbered 1 to
	 * 6; the action handler reaches it indirectly by emptying the list.
	 */
	public static void restoreDefault () {
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VIEWER_MIT_COLOR_");
		AppSettings.setSetting("V_C_VIEWER_MIT_COLOR_1", "##132#195#44#0.0#1.0#-1#-1#MODUL_ABSIMTEXT_PERSONALSICHT_USED#1");
	    AppSettings.setSetting("V_C_VIEWER_MIT_COLOR_2", "##31#168#112#1.0#3.0#-1#-1#MODUL_ABSIMTEXT_PERSONALSICHT_USED#1");
	    AppSettings.setSetting("V_C_VIEWER_MIT_COLOR_3", "##235#200#10#3.0#6.0#-1#-1#MODUL_ABSIMTEXT_PERSONALSICHT_USED#1");
	    AppSettings.setSetting("V_C_VIEWER_MIT_COLOR_4", "##255#182#15#6.0#12.0#-1#-1#MODUL_ABSIMTEXT_PERSONALSICHT_USED#1");
	    AppSettings.setSetting("V_C_VIEWER_MIT_COLOR_5", "##230#130#19#12.0#24.0#-1#-1#MODUL_ABSIMTEXT_PERSONALSICHT_USED#1");
	    AppSettings.setSetting("V_C_VIEWER_MIT_COLOR_6", "##205#39#53#24.0#9999.0#-1#-1#MODUL_ABSIMTEXT_PERSONALSICHT_USED#1");
	}

	/** Kopie der aktuellen Einträge sichern, um Abbruch zu ermöglichen */
	@Override
	public void saveData() {
		// Whatever getCopyOf returns becomes the restore point that restoreData hands back to the
		// settings.
		restoreList = SimV.getSimSettings().getCopyOf(SimV.getSimSettings().getSimMitColorList());
	}

	/** Inkonsistenz ermitteln für Speichern-Button am Panel-Ende */
	@Override
	public boolean checkDataInconsistency() {
		// No check is made here, so this panel never reports an inconsistency.
		boolean somethingWrong = false;
		
		return somethingWrong;
	}

	/** bei Abbrechen oder Schließen geänderte Werte zurückschreiben */
	@Override
	public void restoreData() {
		SimV.getSimSettings().setSimMitColorList(restoreList);
	}

	/*
	 * Funktion zum Behandeln der ActionEvents 
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Clearing the list makes the following rebuild reseed the defaults, and the dialog is
		// then marked as changed.
		if(e.getSource().equals(btRestoreDefault)){
			SimV.getSimSettings().getSimMitColorList().clear();
			updateDesignEntryPanel();
			SimViewerAdminDialog.setSomethingChanged();
		}
	}
}
