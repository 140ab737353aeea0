/*
 * Edits the entry list from getSimViewTimZpFremdList as a column of SimAdminDesignEntryRowPanel
 * rows, and each row is given resource names and schedule ids for its dropdowns. The constructor
 * builds the rows and then takes a snapshot through saveData, so restoreData can put the list back
 * to its state when the panel opened. Each later saveData moves that snapshot forward. Row panels
 * call back through IDesignEntryPanel to add or delete entries, and updateDesignEntryPanel then
 * rebuilds every row from the shared settings list.
 */
package de.talrarel.simviewer.views.adm.tim;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminDesignEntryRowPanel;
import de.talrarel.simmodul.basics.interfaces.IDesignEntryPanel;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimAgStamm;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SimViewerAdminTimSimpleEntryPanelTimeTable extends JPanel implements IDesignEntryPanel, ISimAdminPanel {

	private static final long serialVersionUID = 1L;

	
	/**
	 * Row panels in display order; this is cleared and refilled on every rebuild, so no row
	 * outlives one call of updateDesignEntryPanel.
	 */
	private List<SimAdminDesignEntryRowPanel> panelList = new ArrayList<SimAdminDesignEntryRowPanel>();

	private JScrollPane scrollPaneSimPanel = null;
	
	/**
	 * Copy of the entry list taken at the last saveData, handed back by restoreData.
	 */
	private List<SimDesignEntry> restoreList = new ArrayList<SimDesignEntry>();

	
	public SimViewerAdminTimSimpleEntryPanelTimeTable(JScrollPane scrollPaneSimPanel) {
		super();

		this.scrollPaneSimPanel = scrollPaneSimPanel;
		
		updateDesignEntryPanel();
		saveData();
	}

	@Override
	public void createNewDesignEntry() {

		// The new id is one past the current count: with three entries, the new one gets id 4.
		int id = SimV.getSimSettings().getSimViewTimZpFremdList().size() + 1;
		
		SimDesignEntry newSimDesignEntry = new SimDesignEntry(
				"V_C_VIEWER_TIM_ZP_FREMD_",
				id , "", "", -1, -1, -1, -1.0F, -1.0F, -1, -1, "", false, null);

		// Inserting at index size appends at the end, so the new row appears below the existing
		// ones.
		SimV.getSimSettings().getSimViewTimZpFremdList()
				.listIterator(SimV.getSimSettings().getSimViewTimZpFremdList().size())
				.add(newSimDesignEntry);

	}

	@Override
	public void deleteDesignEntry(SimDesignEntry SimEntry) {

		SimV.getSimSettings().getSimViewTimZpFremdList().remove(SimEntry);

	}

	@Override
	public void updateDesignEntryPanel() {

		removeAll();

		// Rows are built before the layout. If the list was empty, a blank entry is created first,
		// so at least one row is shown.
		createRowPanels();

		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());

		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 10, 2);
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.gridheight = 1;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;

		SimAdminDesignEntryRowPanel rowPanel = null;
		for (Iterator<SimAdminDesignEntryRowPanel> iterator = panelList
				.iterator(); iterator.hasNext();) {
			rowPanel = iterator.next();
			
			// Only the last row keeps its plus button enabled: the loop disables it on every row,
			// and the final row is enabled again after the loop.
			rowPanel.getBtPlus().setEnabled(false);
			
			add(rowPanel, gbc);
			gbc.gridy++;
		}
		
		// rowPanel stays null only if no row was built.
		if (rowPanel != null) {
			rowPanel.getBtPlus().setEnabled(true);
		}

		gbc.gridy++;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		// An empty filler with weight 1 takes all spare space and pushes the rows to the top-left
		// corner.
		add(new JPanel(), gbc);

	}

	private void createRowPanels() {

		panelList.clear();

		if (SimV.getSimSettings().getSimViewTimZpFremdList().size() == 0) {
			createNewDesignEntry();
		}

		/*******************************************************************************
		 * Ressourcen für den Dropdown holen
		 ******************************************************************************/
		List<String> ressList = new ArrayList<String>();
		for (String id : AbSimRSDaten.getCache().keySet()) {

			AbSimRSDaten dRS = AbSimRSDaten.getCache().get(id);

			// Keeps only resources whose Art equals the configured MODUL_ABSIMRSDATEN_RESS_ART_F
			// value. The name is looked up in AbSimAgStamm under the same id, and ids with no
			// match there are skipped.
			if (dRS.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"))) {
				AbSimAgStamm aP = AbSimAgStamm.getCache().get(dRS.getId());
				
				if (aP != null && !ressList.contains(aP.getAgstammName())) {
					// A fresh listIterator sits at index 0, so each name is inserted at the front.
					// The list therefore ends up in reverse encounter order, without duplicates.
					ressList.listIterator().add(aP.getAgstammName());
				}
			}

		}

		/*******************************************************************************
		 * Zeitpläne für den Dropdown holen
		 ******************************************************************************/
		Map<String, String> zpList = new HashMap<String, String>();
		for (String zpKey : AbSimZeitplan.getCache().keySet()) {
			AbSimZeitplan dZP = AbSimZeitplan.getCache().get(zpKey);

			// The map uses each schedule id as both key and value, so repeated ids collapse into
			// one entry.
			if (zpList.get(dZP.getId()) == null) {
				zpList.put(dZP.getId(), dZP.getId());
			}
		}

		for (SimDesignEntry simDesignEntry : SimV.getSimSettings()
				.getSimViewTimZpFremdList()) {
			
			// Stores each entry's text under a TEMP_TIM_ZP_FREMD_ key built from its entry name,
			// before that entry's row panel is created.
			AppSettings.setSetting("TEMP_TIM_ZP_FREMD_" + simDesignEntry.getEntryName(), simDesignEntry.getTextValue());
			
			SimAdminDesignEntryRowPanel rowPanel = new SimAdminDesignEntryRowPanel(this, simDesignEntry, ressList, zpList, false);
			panelList.listIterator(panelList.size()).add(rowPanel);
			
		}
	
	}

	@Override
	public void saveData() {
		// Eine Kopie von Zeitplan anlegen, falls man Änderungen im Panel verwirft
		restoreList = SimV.getSimSettings().getCopyOf(SimV.getSimSettings().getSimViewTimZpFremdList());
		
	}

	/**********************************************************************************
	 * Prüft ob alle Einträge konsistent sind oder Pflichtfeldern nicht leer sind
	 **********************************************************************************/
	@Override
	public boolean checkDataInconsistency() {
		// Always returns false, so this panel never reports inconsistent data.
		return false;
	}

	/**********************************************************************************
	 * Restore die alte Einträge
	 **********************************************************************************/
	@Override
	public void restoreData() {
		// Replaces the settings list with the snapshot from the last saveData, which drops any
		// additions, deletions and edits made since then.
		SimV.getSimSettings().setSimViewTimZpFremdList(restoreList);
		
	}
	

}
