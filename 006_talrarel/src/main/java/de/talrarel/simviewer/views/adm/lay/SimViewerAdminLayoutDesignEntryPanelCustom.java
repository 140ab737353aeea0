/*
 * Admin panel for custom color rules that are stored directly as AppSettings keys
 * V_C_VIEWER_CUSTOM_COLOR_ENTRY_ plus a two-digit index (00, 01, …). Each rebuild reads the sorted
 * keys and creates one SimAdminParamRowCustomColor per key. A plus, minus, up or down click on a
 * row first rewrites all keys from the rows' current values in the new order, and then rebuilds
 * from those keys. saveData renumbers and writes only valid rows and records them in restoreMap;
 * restoreData rewrites the settings from that map.
 */
package de.talrarel.simviewer.views.adm.lay;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;
import de.talrarel.simviewer.views.adm.SimViewerAdminDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SimViewerAdminLayoutDesignEntryPanelCustom extends
		JPanel implements ISimAdminPanel, ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Rows in sorted key order; after each rewrite, list index i matches key suffix i.
	 */
	private List<SimAdminParamRowCustomColor> panelList = new ArrayList<SimAdminParamRowCustomColor>();
	
	private JScrollPane scrollPaneSimPanel = null;
	
	/**
	 * Key to value of the rows written by the last saveData.
	 */
	private Map<String, String> restoreMap = new HashMap<String, String>();
	
	public SimViewerAdminLayoutDesignEntryPanelCustom(
			JScrollPane scrollPaneSimPanel) {
		
		this.scrollPaneSimPanel = scrollPaneSimPanel;
		
		updateDesignEntryPanel();

		saveData();
		
	}
	
	private void updateDesignEntryPanel() {
		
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
		JLabel lbTitle = new JLabel(AppSettings.getSetting("V_ADMIN_LB_COLORSCHEME"));
		lbTitle.setIcon(SimIcon.viewerIcon);
		lbTitle.setIconTextGap(10);
		add(lbTitle, gbc);
		gbc.gridy++;
		
		SimAdminParamRowCustomColor row = null;
		// The first row loses its up button, and the last row loses its down button but keeps
		// plus, so moves never leave the list.
		boolean first = true;
		Iterator<SimAdminParamRowCustomColor> sdErPIter = panelList.iterator();
		while (sdErPIter.hasNext()) {
			row = sdErPIter.next();
			row.getBtPlus().setEnabled(false);
			
			if (first) {
				first = false;
				row.getBtUp().setEnabled(false);
			}

			add(row, gbc);
			gbc.gridy++;
		}
		if (row != null) {
			row.getBtPlus().setEnabled(true);
			row.getBtDown().setEnabled(false);
		}
		
		gbc.gridy++;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(new JPanel(), gbc);
		
		// Revalidate and repaint apply the changed children when a row button triggers a rebuild
		// of the shown panel.
		revalidate();
		repaint();
		
	}
	
	private void createRowPanels() {
		
		panelList.clear();
		
		// With no key under the prefix, one entry is written first so the panel always shows a
		// row.
		if (AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_CUSTOM_COLOR_ENTRY_") == null ||
				AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_CUSTOM_COLOR_ENTRY_").size() == 0) {
			createNewDesignEntry();
		}
		
		List<String> colorDesignList = AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_CUSTOM_COLOR_ENTRY_");
		// The keys sort as text, and the zero padding keeps 05 before 10.
		Collections.sort(colorDesignList);
		String key;

		SimAdminParamRowCustomColor acr;
		
		// create a panel for each entry key
		for (int i = 0; i < colorDesignList.size(); i++) {
			key = colorDesignList.get(i);
			// Each row gets this panel and its own setting key.
			acr = new SimAdminParamRowCustomColor(this, key);
			panelList.add(acr);
		}
		
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void saveData() {
		
		// remove the old custom values
		restoreMap.clear();
		// All prefix keys are deleted first, so rows skipped as invalid leave no old keys behind.
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VIEWER_CUSTOM_COLOR_ENTRY_");
		
		// iterate the entriyRow panels and save all valid ones
		String value = "";
		String key = "";
		int keyCounter= 0;
		for (int i = 0; i < panelList.size(); i++) {	// iterate panel list
			
			key = "V_C_VIEWER_CUSTOM_COLOR_ENTRY_";
			// keyCounter advances only on valid rows, so the keys stay gap-free: rows valid,
			// invalid, valid are saved as 00 and 01.
			if (keyCounter < 10) {
				key += "0" + keyCounter;
			} else {
				key += "" + keyCounter;
			}

			if (panelList.get(i).isValidEntry()) {		// test if row is valid
				value = panelList.get(i).getNewAppSettingsValue();
				AppSettings.setSetting(key, value);
				restoreMap.put(key, value);
				keyCounter++;
			}
		}
		
	}
	
	@Override
	public boolean checkDataInconsistency() {
		
		return false;
		
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void restoreData() {
		
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VIEWER_CUSTOM_COLOR_ENTRY_");
		// Writes back exactly the keys of the last saveData after clearing the prefix.
		for (String key: restoreMap.keySet()) {
			AppSettings.setSetting(key, restoreMap.get(key));
		}
		
	}
	
	@SuppressWarnings("static-access")
	private void createNewDesignEntry() {
		
		List<String> entryKeyList = new ArrayList<String>();

		if (AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_CUSTOM_COLOR_ENTRY_") != null &&
				AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_CUSTOM_COLOR_ENTRY_").size() > 0) {
			entryKeyList = AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_CUSTOM_COLOR_ENTRY_");
		}

		// The new index is the current key count, e.g. keys 00–02 give 03; this relies on keys
		// running contiguously from 00, which every rewrite here keeps.
		int entryNumber = entryKeyList.size();
		String key = "V_C_VIEWER_CUSTOM_COLOR_ENTRY_";
		if (entryNumber < 10) {
			key += "0" + entryNumber;
		} else {
			key += "" + entryNumber;
		}
		// Writes the new key with a fixed initial value.
		AppSettings.setSetting(key, "#####");
		
	}
	
	@SuppressWarnings("static-access")
	private void addRow() {
		
		// remove all old entries, we only have a sorted list stored
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VIEWER_CUSTOM_COLOR_ENTRY_");
		
		String key;
		
		// Writing rows as 00..n-1 from their current values keeps unsaved edits through the
		// rebuild and gives createNewDesignEntry index n.
		for (int i = 0; i < panelList.size(); i++) {
			key = "V_C_VIEWER_CUSTOM_COLOR_ENTRY_";
			if (i < 10) {
				key += "0" + i;
			} else {
				key += "" + i;
			}
			AppSettings.setSetting(key, panelList.get(i).getNewAppSettingsValue());
		}
		
		// now create a new entry at last position
		createNewDesignEntry();
		
		// at last update the panel to reflect the new add
		updateDesignEntryPanel();
		
	}
	
	@SuppressWarnings("static-access")
	private void removeRow(int SIToshiftEntryPanelNr) {

		// remove the item
		panelList.remove(SIToshiftEntryPanelNr);
		
		// now write the remaining values to appSettings file
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VIEWER_CUSTOM_COLOR_ENTRY_");
		
		String key;
		
		for (int i = 0; i < panelList.size(); i++) {
			key = "V_C_VIEWER_CUSTOM_COLOR_ENTRY_";
			if (i < 10) {
				key += "0" + i;
			} else {
				key += "" + i;
			}
			AppSettings.setSetting(key, panelList.get(i).getNewAppSettingsValue());
		}
		
		// update the panel to reflect the new remove
		updateDesignEntryPanel();
		
	}
	
	@SuppressWarnings("static-access")
	private void moveRow(int from, int to) {
		
		AppSettings.deleteSettingsWithPrefixDeep("V_C_VIEWER_CUSTOM_COLOR_ENTRY_");
		
		String key = "V_C_VIEWER_CUSTOM_COLOR_ENTRY_";
		int posNew;
		
		// Swaps only the two positions and every other row keeps its index: moveRow(2, 1) writes
		// row 2 to key 01 and row 1 to key 02.
		for (int i = 0; i < panelList.size(); i++) {
			posNew = i;
			if (from == i) {
				posNew = to;
			}
			else if (to == i) {
				posNew = from;
			}
			if (posNew < 10) {
				key = "V_C_VIEWER_CUSTOM_COLOR_ENTRY_0" + posNew;
			} else {
				key = "V_C_VIEWER_CUSTOM_COLOR_ENTRY_" + posNew;
			}
			AppSettings.setSetting(key, panelList.get(i).getNewAppSettingsValue());
		}
		
		// update the panel to reflect the move
		updateDesignEntryPanel();
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Compares the event source with each row's four buttons; the matching index i is the
		// position passed to remove or move.
		for (int i = 0; i < panelList.size(); i++) {
			
			if (e.getSource().equals(panelList.get(i).getBtPlus())) {
				addRow();
				SimViewerAdminDialog.setSomethingChanged();
			}
			else if (e.getSource().equals(panelList.get(i).getBtMinus())) {
				removeRow(i);
				SimViewerAdminDialog.setSomethingChanged();
			}
			else if (e.getSource().equals(panelList.get(i).getBtUp())) {
				moveRow(i, i - 1);
				SimViewerAdminDialog.setSomethingChanged();
			}
			else if (e.getSource().equals(panelList.get(i).getBtDown())) {
				moveRow(i, i + 1);
				SimViewerAdminDialog.setSomethingChanged();
			}
		}
		
	}
	
}
