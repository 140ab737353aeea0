/*
 * Swing admin panel for the article color list in SimV's settings, built like the other
 * design-entry panels but under a title label instead of a restore button. Each rebuild creates
 * one row per SimDesignEntry and gives all rows a shared name list. That list combines article
 * names from the AbSimArtikelStamm cache with the names already used by entries, without
 * duplicates. Deleting an entry also removes its AppSettings key. The constructor builds and then
 * snapshots the list for restoreData.
 */
package de.talrarel.simviewer.views.adm.lay;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.admin.SimAdminDesignEntryRowPanel;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.IDesignEntryPanel;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SimViewerAdminLayoutDesignEntryPanelArtikel extends
		JPanel implements IDesignEntryPanel, ISimAdminPanel {
	
	private static final long serialVersionUID = 1L;
	
	private List<SimAdminDesignEntryRowPanel> panelList = new ArrayList<SimAdminDesignEntryRowPanel>();
	
	private JScrollPane scrollPaneSimPanel = null;
	
	private List<SimDesignEntry> restoreList = new ArrayList<SimDesignEntry>();
	
	public SimViewerAdminLayoutDesignEntryPanelArtikel(
			JScrollPane scrollPaneSimPanel) {
		
		this.scrollPaneSimPanel = scrollPaneSimPanel;
		
		updateDesignEntryPanel();

		saveData();
		
	}
	
	@Override
	public void createNewDesignEntry() {
		
		// The number is size plus one, so 3 existing entries give number 4, and the entry is
		// appended at the end.
		int entityNumber = SimV.getSimSettings().getSimArtikelColorList().size() + 1;
		SimDesignEntry de = new SimDesignEntry(
				"V_C_VIEWER_ART_COLOR_",
				entityNumber, "", "", 255, 255, 255, -1f, -1f, -1, -1, "", false, null);
		SimV.getSimSettings().getSimArtikelColorList()
				.listIterator(SimV.getSimSettings().getSimArtikelColorList().size())
				.add(de);
		
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void deleteDesignEntry(SimDesignEntry deEr) {
		
		// The backing setting, prefix plus entry key, is deleted before the entry leaves the list.
		AppSettings.deleteSetting("V_C_VIEWER_ART_COLOR_" + deEr.getKey());
		SimV.getSimSettings().getSimArtikelColorList().remove(deEr);
		
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void updateDesignEntryPanel() {
		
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
		// The title label with the viewer icon takes grid row 0; entry rows start at row 1.
		JLabel lbTitle = new JLabel(AppSettings.getSetting("V_ADMIN_LB_COLORSCHEME"));
		lbTitle.setIcon(SimIcon.viewerIcon);
		lbTitle.setIconTextGap(10);
		add(lbTitle, gbc);
		gbc.gridy++;
		
		SimAdminDesignEntryRowPanel row = null;
		Iterator<SimAdminDesignEntryRowPanel> sdErPIter = panelList.iterator();
		while (sdErPIter.hasNext()) {
			row = sdErPIter.next();
			// Only the last row keeps its plus button enabled, since all are disabled and the
			// final one is re-enabled.
			row.getBtPlus().setEnabled(false);
			add(row, gbc);
			gbc.gridy++;
		}
		if (row != null) {
			row.getBtPlus().setEnabled(true);
		}
		
		gbc.gridy++;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(new JPanel(), gbc);
		
	}
	
	private void createRowPanels() {
		
		panelList.clear();
		
		// An empty list gets one new entry, so at least one row is always shown.
		if (SimV.getSimSettings().getSimArtikelColorList().size() == 0) {
			createNewDesignEntry();
		}
		
		List<String> artikelNameList = new ArrayList<String>();
		
		// collect artikel names
		for (String s : AbSimArtikelStamm.getCache().keySet()) {
			String artikelName = AbSimArtikelStamm.getCache().get(s).getArtikelName();
			// A fresh listIterator inserts at index 0, so cache names end up in reverse of the
			// cache's key iteration order.
			artikelNameList.listIterator().add(artikelName);
		}
		
		// Names used by existing entries are appended, so they are in the list even when absent
		// from the cache.
		for (SimDesignEntry sde : SimV.getSimSettings().getSimArtikelColorList()) {
			artikelNameList.add(sde.getEntryName());
		}
		
		// remove the duplicates in arrayList
		LinkedHashSet<String> hashSet = new LinkedHashSet<>();
		// LinkedHashSet keeps the first occurrence in order, e.g. [B, A, A, C] becomes [B, A, C].
		hashSet.addAll(artikelNameList);
		artikelNameList.clear();
		artikelNameList.addAll(hashSet);
		
		Map<String, String> dataCacheMap = new HashMap<String, String>();
		
		SimAdminDesignEntryRowPanel deErP = null;
		for (SimDesignEntry sde : SimV.getSimSettings().getSimArtikelColorList()) {
			// Every row receives the same name list and the same cache map.
			deErP = new SimAdminDesignEntryRowPanel(this, sde, artikelNameList, dataCacheMap, false);
			panelList.listIterator(panelList.size()).add(deErP);
		}
		
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void saveData() {
		// Called once after the first build, so a seeded blank entry is part of the snapshot.
		restoreList = SimV.getSimSettings().getCopyOf(SimV.getSimSettings().getSimArtikelColorList());
	}
	
	@Override
	public boolean checkDataInconsistency() {
		return false;
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void restoreData() {
		// Sets the snapshot back as the live list without rebuilding the rows.
		SimV.getSimSettings().setSimArtikelColorList(restoreList);
	}

}
