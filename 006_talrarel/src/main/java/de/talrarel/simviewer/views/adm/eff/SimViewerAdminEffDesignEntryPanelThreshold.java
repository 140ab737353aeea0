package de.talrarel.simviewer.views.adm.eff;

import de.talrarel.simmodul.admin.SimAdminDesignEntryRowPanel;
import de.talrarel.simmodul.basics.comparator.SimDesignEntryComparator;
import de.talrarel.simmodul.basics.interfaces.IDesignEntryPanel;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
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

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SimViewerAdminEffDesignEntryPanelThreshold extends JPanel implements IDesignEntryPanel, ISimAdminPanel{
	private static final long serialVersionUID = 1L;
	private List<SimAdminDesignEntryRowPanel> panelList = new ArrayList<SimAdminDesignEntryRowPanel>();
	private JScrollPane scrollPaneSimPanel = null;
	private List<SimDesignEntry> restoreList = new ArrayList<SimDesignEntry>();

	/**
	 * Konstruktor
	 * @param scrollPaneSimPanel Panel, das in einem JScrollPane eingebettet ist
	 */
	public SimViewerAdminEffDesignEntryPanelThreshold(JScrollPane scrollPaneSimPanel) {
		this.scrollPaneSimPanel = scrollPaneSimPanel;
		updateDesignEntryPanel();
		saveData();
	}

	/**
	 * Erzeugen neue Designeinträge
	 */
	@Override
	public void createNewDesignEntry() {
		// The number is list size plus one and is also used as the fifth numeric field, e.g. 3
		// entries give 4 for both.
		int delta = SimV.getSimSettings().getSimEffThresholdList().size()+1;
		SimDesignEntry designEntry = new SimDesignEntry("V_C_VIEWER_EFF_TRESHOLD_", delta, "", "", 255, 255, 255, -1f, -1f, delta, -1, "", false, null);
		// Appends at the end; createRowPanels sorts the list afterwards, so the shown position
		// comes from the comparator.
		SimV.getSimSettings().getSimEffThresholdList().listIterator(SimV.getSimSettings().getSimEffThresholdList().size()).add(designEntry);
	}

	/**
	 * Löscht einen Designeintrag in der Galerie
	 */
	@Override
	public void deleteDesignEntry(SimDesignEntry designEntry) {
		// Removes by equals, so only the first matching entry is deleted.
		SimV.getSimSettings().getSimEffThresholdList().remove(designEntry);
	}

	/**
	 * Aktualisiert den Inhalt des Parameter-Panels (z.B. nach Löschen oder Hinzufügen von Designeinträgen
	 */
	@Override
	public void updateDesignEntryPanel() {
		// Unlike the colour panel, there is no restore button, so rows start at grid row 0.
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
		SimAdminDesignEntryRowPanel sadrp = null;
		// Only the last row after sorting keeps an enabled plus button.
		for(Iterator<SimAdminDesignEntryRowPanel> rowPanelIter = panelList.iterator(); rowPanelIter.hasNext();){
			sadrp = rowPanelIter.next();
			sadrp.getBtPlus().setEnabled(false);
			add(sadrp, gbc);
		    gbc.gridy++;
		}
		if(sadrp != null) {
			sadrp.getBtPlus().setEnabled(true);
		}
		gbc.gridy++;

		//Restlichen Platz mit Leerfläche belegen
		//--> dadurch wird erreicht, dass sich Zeilen auch am oberen Rand des Fensters ausrichten
		gbc.weightx = 1f;
		gbc.weighty = 1f;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// The filler takes the remaining space so that rows stay at the top.
		add(new JPanel(), gbc);
	}

	/**
	 * Initialisiert die Zeilenpanels aus der Admin-Parameterliste der SimSettings-Instanz (diese wird vorher entsprechend gefüllt)
	 */
	private void createRowPanels() {
		panelList.clear();
		//Verarbeiten der EFF-Thresholds
		//Wenn noch keine EFF-Tabelleneinträge vorhanden sind, wird ein neuer Eintrag angelegt
		if(SimV.getSimSettings().getSimEffThresholdList().size() == 0) {
			//TODO Defaultschwellwerte anlegen
			createNewDesignEntry();
		}
		//Viewer-spezifische Felder sollen hier nicht gefüllt werden
		List<String> listBezeichng = new ArrayList<String>();
		Map<String,String>mapMsgTxts = new HashMap<String,String>();
		// Sorts the settings list in place, so the stored order changes as well as the shown
		// order.
		Collections.sort(SimV.getSimSettings().getSimEffThresholdList(), new SimDesignEntryComparator(true, true));
		//Zeilen für das Dialogfenster erzeugen
		for(SimDesignEntry bufferSDE : SimV.getSimSettings().getSimEffThresholdList()) {
			// Empty names and texts with the false flag, because these rows have no
			// viewer-specific fields.
			SimAdminDesignEntryRowPanel sadrp = new SimAdminDesignEntryRowPanel(this, bufferSDE, listBezeichng, mapMsgTxts, false);
			panelList.listIterator(panelList.size()).add(sadrp);
		}
	}

	/**
	 * Sichert die Daten zum Wiederherstellen des Ursprungszustands
	 */
	@Override
	public void saveData() {
		// Copies the threshold list as the restore point; the constructor takes it after the first
		// build, which already includes any added default entry.
		restoreList = SimV.getSimSettings().getCopyOf(SimV.getSimSettings().getSimEffThresholdList());
	}

	/**
	 * Prüft, ob es Dateninonsistenzen gibt
	 */
	@Override
	public boolean checkDataInconsistency() {
		//TODO Prüfen des Schwellwertverlaufs auf logische Richtigkeit
		return false;
	}
	
	/**
	 * Stellt den letztgespeicherten Datenzustand wieder her
	 */
	@Override
	public void restoreData() {
		// Puts back the saved copy; later calls reuse that same list object.
		SimV.getSimSettings().setSimEffThresholdList(restoreList);
	}
}
