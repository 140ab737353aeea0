/*
 * Swing admin panel for editing the Ag color list held in SimV's settings, with one
 * SimAdminDesignEntryRowPanel per SimDesignEntry. updateDesignEntryPanel rebuilds the rows from
 * the live settings list and lays them out under a restore-default button. createNewDesignEntry
 * and deleteDesignEntry change that shared list directly. The constructor builds once and then
 * calls saveData, so restoreData can later put that first state back. The restore button clears
 * the list, and the following rebuild finds it empty and reseeds the defaults.
 */
package de.talrarel.simviewer.views.adm.lay;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminDesignEntryRowPanel;
import de.talrarel.simmodul.basics.interfaces.IDesignEntryPanel;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;
import de.talrarel.simviewer.views.adm.SimViewerAdminDialog;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment;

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

public class SimViewerAdminLayoutDesignEntryPanelAg extends
		JPanel implements IDesignEntryPanel, ISimAdminPanel, ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * One row per entry of the settings' Ag color list, in list order; cleared and refilled on
	 * every rebuild.
	 */
	private List<SimAdminDesignEntryRowPanel> panelList = new ArrayList<SimAdminDesignEntryRowPanel>();
	
	private JScrollPane scrollPaneSimPanel = null;
	
	/**
	 * Snapshot from saveData that restoreData sets back as the settings list.
	 */
	private List<SimDesignEntry> restoreList = new ArrayList<SimDesignEntry>();
	
	private JButton btRestoreDefault = new JButton(AppSettings.getSetting("V_ADMIN_BT_RESTORE_DEFAULT"));
	
	public SimViewerAdminLayoutDesignEntryPanelAg(
			JScrollPane scrollPaneSimPanel) {
		
		this.scrollPaneSimPanel = scrollPaneSimPanel;
		
		btRestoreDefault.addActionListener(this);
		
		updateDesignEntryPanel();
		
		saveData();
		
	}
	
	@Override
	public void createNewDesignEntry() {
		
		// The number is the list size plus one, so a list of 7 entries yields number 8.
		int entityNumber = SimV.getSimSettings().getSimAgColorList().size() + 1;
		SimDesignEntry de = new SimDesignEntry(
				"V_C_VIEWER_JOB_AG_COLOR_",
				entityNumber, "", "", 255, 255, 255, -1f, -1f, -1, -1, "", false, null);
		// A list iterator positioned at size inserts after the last element, so the new entry is
		// appended.
		SimV.getSimSettings().getSimAgColorList()
				.listIterator(SimV.getSimSettings().getSimAgColorList().size())
				.add(de);
		
	}
	
	@Override
	public void deleteDesignEntry(SimDesignEntry deEr) {
		
		// Removal depends on SimDesignEntry equality; if nothing matches, the list stays as it is.
		SimV.getSimSettings().getSimAgColorList().remove(deEr);
		
	}
	
	@Override
	public void updateDesignEntryPanel() {
		
		// Removing all children first keeps repeated rebuilds from stacking old rows under new
		// ones.
		this.removeAll();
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
		// Row 0 holds the restore button in column 0, and a weighted empty panel in column 1 takes
		// the spare width.
		add(btRestoreDefault, gbc);
		
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		add(new JPanel(), gbc);
		gbc.gridx = 0;
		gbc.weightx = 0;
		gbc.gridy++;
		// Entry rows span both columns, one grid row each.
		gbc.gridwidth = 2;
		SimAdminDesignEntryRowPanel row = null;
		Iterator<SimAdminDesignEntryRowPanel> sdErPIter = panelList.iterator();
		while (sdErPIter.hasNext()) {
			row = sdErPIter.next();
			// Every plus button is disabled here and only the last row's is enabled after the
			// loop, so only the bottom row offers adding.
			row.getBtPlus().setEnabled(false);
			add(row, gbc);
			gbc.gridy++;
		}
		if (row != null) {
			row.getBtPlus().setEnabled(true);
		}
		
		// A filler with full weight and REMAINDER span takes the leftover space, keeping the rows
		// packed at the top.
		gbc.gridy++;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(new JPanel(), gbc);
		
	}
	
	private void createRowPanels() {
		
		panelList.clear();
		
		// An empty list, for example after the restore button cleared it, is reseeded: the default
		// settings are written first and only then is initAgColorList called.
		if (SimV.getSimSettings().getSimAgColorList().size() == 0) {
			restoreDefault();
			SimV.getSimSettings().initAgColorList();
		}
		
		List<String> jobAoAgFragmentList = new ArrayList<String>();
		SimJobAOAgFragment.FragmentTyp[] fragmentTypArray = SimJobAOAgFragment.FragmentTyp.values();
		// Builds the choice list from the FragmentTyp names, replacing each with its
		// MODUL_ADMIN_LB_AG_FRAMENT_ label when that setting exists, and skipping duplicates.
		for (int i = 0; i < fragmentTypArray.length; i++) {
			String key = fragmentTypArray[i].name();
			if (AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_" + key) != null) {
				key = AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_" + key);
			}
			if (key != null && !jobAoAgFragmentList.contains(key)) {
				// A fresh listIterator sits at index 0, so each key is inserted before the earlier
				// ones and the list ends up in reverse enum order.
				jobAoAgFragmentList.listIterator().add(key);
			}
		}
		
		// One map shared by all rows built in this pass.
		Map<String, String> dataCacheMap = new HashMap<String, String>();
		
		SimAdminDesignEntryRowPanel deErP = null;
		for (SimDesignEntry sde : SimV.getSimSettings().getSimAgColorList()) {
			deErP = new SimAdminDesignEntryRowPanel(this, sde, jobAoAgFragmentList, dataCacheMap, false, false);
			panelList.listIterator(panelList.size()).add(deErP);
		}
		
	}
	
	/**
	 * Deletes every setting under the V_C_VIEWER_JOB_AG_COLOR_ prefix and writes seven fixed
	 * entries numbered 1 to 7; being static, it touches only AppSettings and not the SimV list.
	 */
	public static void restoreDefault() {
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VIEWER_JOB_AG_COLOR_");
		AppSettings.setSetting("V_C_VIEWER_JOB_AG_COLOR_1", "RUEST#RUEST#230#130#19#-1.0#-1.0#-1#-1##0");
		AppSettings.setSetting("V_C_VIEWER_JOB_AG_COLOR_2", "WORK#WORK#132#195#44#-1.0#-1.0#-1#-1##0");
		AppSettings.setSetting("V_C_VIEWER_JOB_AG_COLOR_3", "SPLIT#SPLIT#26#93#173#-1.0#-1.0#-1#-1##0");
		AppSettings.setSetting("V_C_VIEWER_JOB_AG_COLOR_4", "NOSIM#NOSIM#204#204#204#-1.0#-1.0#-1#-1##0");
		AppSettings.setSetting("V_C_VIEWER_JOB_AG_COLOR_5", "OVERLAP#OVERLAP#11#123#124#-1.0#-1.0#-1#-1##0");
		AppSettings.setSetting("V_C_VIEWER_JOB_AG_COLOR_6", "TL#TL#235#200#10#-1.0#-1.0#-1#-1##0");
		AppSettings.setSetting("V_C_VIEWER_JOB_AG_COLOR_7", "SETUP#SETUP#205#39#53#-1.0#-1.0#-1#-1##0");
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void saveData() {
		// Runs at the end of the constructor, after the first rebuild, so the snapshot includes
		// any defaults seeded there.
		restoreList = SimV.getSimSettings().getCopyOf(SimV.getSimSettings().getSimAgColorList());
	}
	
	@Override
	public boolean checkDataInconsistency() {
		// Always reports no inconsistency.
		return false;
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void restoreData() {
		// The panel is not rebuilt here, so shown rows are not refreshed by this call.
		SimV.getSimSettings().setSimAgColorList(restoreList);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Clearing makes the rebuild take the empty-list path, which rewrites the defaults and
		// reinitializes the list, and then the dialog is flagged as changed.
		if (e.getSource().equals(btRestoreDefault)) {
			SimV.getSimSettings().getSimAgColorList().clear();
			updateDesignEntryPanel();
			SimViewerAdminDialog.setSomethingChanged();
		}
		
	}
	
}
