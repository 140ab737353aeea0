/*
 * Admin editor for the EFF colour design entries kept in SimV's settings list. Each entry becomes
 * a SimAdminDesignEntryRowPanel, and each row panel receives this panel as its IDesignEntryPanel.
 * createNewDesignEntry and deleteDesignEntry only change the list, and updateDesignEntryPanel
 * rebuilds the rows from it. A snapshot taken by saveData is handed back by restoreData, and the
 * restore-default button empties the list so the rebuild loads the seven defaults.
 */
package de.talrarel.simviewer.views.adm.eff;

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

public class SimViewerAdminEffDesignEntryPanel extends JPanel implements IDesignEntryPanel, ISimAdminPanel, ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Rows are rebuilt from scratch on every updateDesignEntryPanel, in the same order as the
	 * colour list.
	 */
	private List<SimAdminDesignEntryRowPanel> rowPanelList = new ArrayList<SimAdminDesignEntryRowPanel>();
	private JScrollPane scrollPaneSimPanel = null;
	private List<SimDesignEntry> restoreList = new ArrayList<SimDesignEntry>();
	private JButton btRestoreDefault = new JButton(AppSettings.getSetting("V_ADMIN_BT_RESTORE_DEFAULT"));
	
	/**
	 * Konstruktor
	 * @param scrollPaneSimPanel Panel, das in einem JScrollPane eingebettet ist
	 */
	public SimViewerAdminEffDesignEntryPanel(JScrollPane scrollPaneSimPanel) {
		// The rows are built before saveData, because building them can first fill an empty list
		// with defaults, and the snapshot should include those defaults.
		this.scrollPaneSimPanel = scrollPaneSimPanel;
		btRestoreDefault.addActionListener(this);
		updateDesignEntryPanel();
		saveData();
	}

	/**
	 * Erzeugen neue Designeinträge
	 */
	@Override
	public void createNewDesignEntry() {
		// The new entry's number is one past the current count, for example 8 when 7 entries
		// exist.
		int delta = SimV.getSimSettings().getSimEffColorList().size()+1;
		SimDesignEntry designEntry = new SimDesignEntry("V_C_VIEWER_EFF_COLOR_", delta, "", "", 255, 255, 255, 0f,0f, -1, -1, "MODUL_ABSIMTEXT_AUSLASTUNG_AUSLASTUNG", true, null);
		// Adding through listIterator(size) appends at the end. The new entry only shows up as a
		// row after updateDesignEntryPanel runs.
		SimV.getSimSettings().getSimEffColorList().listIterator(SimV.getSimSettings().getSimEffColorList().size()).add(designEntry);
	}

	/**
	 * Löscht einen Designeintrag in der Galerie
	 */
	@Override
	public void deleteDesignEntry(SimDesignEntry designEntry) {
		// Removes the first entry that is equal to the argument and does nothing if there is none.
		// Rows are not rebuilt here.
		SimV.getSimSettings().getSimEffColorList().remove(designEntry);
	}

	/**
	 * Aktualisiert den Inhalt des Parameter-Panels (z.B. nach Löschen oder Hinzufügen von Designeinträgen
	 */
	@Override
	public void updateDesignEntryPanel() {
		// Clearing all components first stops rebuilt rows from piling up on top of the old ones.
		removeAll();

		//RowPanelListe erzeugen
		createRowPanels();
		
		//Layout setzen
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2,2,10,2);   
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.gridheight = 1;
		gbc.weighty = 0.0;
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Row 0 holds the button in column 0 and a filler in column 1. Only the filler has weightx
		// 1, so it takes the extra width and the button keeps its preferred width.
		add(btRestoreDefault, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		add(new JPanel(), gbc);
		
		gbc.gridx = 0;
		gbc.weightx = 0.0;
		gbc.gridy = 1;
		// Entry rows span both columns, starting at grid row 1.
		gbc.gridwidth = 2;
		SimAdminDesignEntryRowPanel sadrp = null;
		for(Iterator<SimAdminDesignEntryRowPanel> rowPanelIter = rowPanelList.iterator(); rowPanelIter.hasNext();){
			sadrp = rowPanelIter.next();
			// The plus button is disabled on every row, and the last row turns it back on after
			// the loop. This way only the final row can add an entry. With no rows, sadrp stays
			// null and no button is enabled.
			sadrp.getBtPlus().setEnabled(false);
			add(sadrp, gbc);
		    gbc.gridy++;
		}
		if(sadrp != null) {
			sadrp.getBtPlus().setEnabled(true);
		}
		// Leaves one empty grid row before the filler that takes the remaining space.
		gbc.gridy++;

		//Restlichen Platz mit Leerfläche belegen
		//--> dadurch wird erreicht, dass sich Zeilen auch am oberen Rand des Fensters ausrichten
		gbc.weightx = 1f;
		gbc.weighty = 1f;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(new JPanel(), gbc);
	}

	/**
	 * Initialisiert die Zeilenpanels aus der Admin-Parameterliste der SimSettings-Instanz (diese wird vorher entsprechend gefüllt)
	 */
	private void createRowPanels() {
		// The list is cleared because this runs on every rebuild.
		rowPanelList.clear();
		//Verarbeiten der EFF-Farben
		//Wenn noch keine EFF-Tabelleneinträge vorhanden sind, wird die defaultListe geladen
		if(SimV.getSimSettings().getSimEffColorList().size() == 0) {
			// An empty list, for example right after the restore button is clicked, triggers this
			// branch. The seven default keys are written before initEffColorList runs.
			restoreDefault();
			SimV.getSimSettings().initEffColorList();
		}
		//Extrahieren der vorhandenen Bezeichnungen
		List<String> listBezeichng = new ArrayList<String>();
		// Collects the distinct non-null Bezeichnung values of all cached AbSimRSDaten entries, to
		// be offered to the rows.
		for(String key : AbSimRSDaten.getCache().keySet()){
			String bezeichng = AbSimRSDaten.getCache().get(key).getBezeichnung();
			if(bezeichng != null) {
				if(!listBezeichng.contains(bezeichng)) {
					// listIterator().add inserts at index 0, so names end up in reverse order of
					// discovery. For example, the keys yielding A, B, C give [C, B, A].
					listBezeichng.listIterator().add(bezeichng);
				}
			}
		}
		//Extrahieren der verfügbaren Texte für Nachrichten-Message-Anzeige
		Map<String,String>mapMsgTxts = new HashMap<String,String>();
		// Texts are de-duplicated by value. If two keys have the same text, only the first one
		// returned by getSettingsKeysWithPrefix is kept.
		for(String key : AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMTEXT_AUSLASTUNG")){
			String tmp = AppSettings.getSetting(key);
			if(tmp != null) {
				if(!mapMsgTxts.containsValue(tmp)) {
					mapMsgTxts.put(key, tmp);
				}
			}
		}

		//Zeilen für das Dialogfenster erzeugen
		for(SimDesignEntry bufferSDE : SimV.getSimSettings().getSimEffColorList()) {
			// The true flag is the only difference from the threshold panel's rows, which pass
			// false together with empty name and text lists.
			SimAdminDesignEntryRowPanel sadrp = new SimAdminDesignEntryRowPanel(this, bufferSDE, listBezeichng, mapMsgTxts, true);
			rowPanelList.listIterator(rowPanelList.size()).add(sadrp);
		}
	}
	
	/**
	 * Stellt die Default-Einträge für die EFF-Zeilenfarben wieder her
	 */
	public static void restoreDefault() {
		// Keys with the colour prefix are deleted before the numbered keys 1 to 7 are written.
		// This method is static, so it can run without a panel instance.
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VIEWER_EFF_COLOR_");
		AppSettings.setSetting("V_C_VIEWER_EFF_COLOR_"+"1", "##255#255#255#0.0#0.0#-1#-1#MODUL_ABSIMTEXT_AUSLASTUNG_AUSLASTUNG#0");
		AppSettings.setSetting("V_C_VIEWER_EFF_COLOR_"+"2", "##132#195#44#1.0#30.0#-1#-1#MODUL_ABSIMTEXT_AUSLASTUNG_AUSLASTUNG#1");
		AppSettings.setSetting("V_C_VIEWER_EFF_COLOR_"+"3", "##31#168#112#31.0#60.0#-1#-1#MODUL_ABSIMTEXT_AUSLASTUNG_AUSLASTUNG#1");
		AppSettings.setSetting("V_C_VIEWER_EFF_COLOR_"+"4", "##235#200#10#61.0#100.0#-1#-1#MODUL_ABSIMTEXT_AUSLASTUNG_AUSLASTUNG#1");
		AppSettings.setSetting("V_C_VIEWER_EFF_COLOR_"+"5", "##255#182#15#101.0#120.0#-1#-1#MODUL_ABSIMTEXT_AUSLASTUNG_AUSLASTUNG#1");
		AppSettings.setSetting("V_C_VIEWER_EFF_COLOR_"+"6", "##230#130#19#121.0#150.0#-1#-1#MODUL_ABSIMTEXT_AUSLASTUNG_AUSLASTUNG#1");
		AppSettings.setSetting("V_C_VIEWER_EFF_COLOR_"+"7", "##205#39#53#151.0#9999.0#-1#-1#MODUL_ABSIMTEXT_AUSLASTUNG_AUSLASTUNG#1");
	}

	/**
	 * Sichert die Daten zum Wiederherstellen des Ursprungszustands
	 */
	@Override
	public void saveData() {
		// restoreData passes this exact object back to the settings.
		restoreList = SimV.getSimSettings().getCopyOf(SimV.getSimSettings().getSimEffColorList());
	}

	/**
	 * Prüft, ob es Dateninonsistenzen gibt
	 */
	@Override
	public boolean checkDataInconsistency() {
		// Always false, so this panel never blocks saving because of an inconsistency.
		return false;
	}
	
	/**
	 * Stellt den letztgespeicherten Datenzustand wieder her
	 */
	@Override
	public void restoreData() {
		SimV.getSimSettings().setSimEffColorList(restoreList);
	}

	/**
	 * Verarbeitet Button-Klicks
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Emptying the list makes createRowPanels, inside updateDesignEntryPanel, see size 0 and
		// reload the defaults. The dialog is then marked as changed.
		if(e.getSource().equals(this.btRestoreDefault)) {
			SimV.getSimSettings().getSimEffColorList().clear();
			updateDesignEntryPanel();
			SimViewerAdminDialog.setSomethingChanged();
		}
	}
}
