/*
 * Lets the user pick two schedule ids from the AbSimZeitplan cache, stored in the settings
 * V_C_VMODUL_TIM_AG_ZP_TL_A and V_C_VMODUL_TIM_AG_ZP_TL_K, and rebuilds the data of every cached
 * SimAgDaten. Each combo box writes its setting as soon as its selection changes and raises the
 * zpChanged flag. The toolbar buttons rebuild at once, while saveData rebuilds only if the flag is
 * set or a selection differs from its stored setting. A rebuild clears the flag, so a button click
 * followed by saveData does not rebuild a second time.
 */
package de.talrarel.simviewer.views.adm.tim;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class SimViewerAdminTimZeitplanTLZeitenPanel extends JPanel implements
		ActionListener, ISimAdminPanel {

	private static final long serialVersionUID = 1L;

	private JLabel lbZPArbeitstage = new JLabel(AppSettings.getSetting("V_ADMIN_JOB_ZP_ARBEITSTAGE"));
	private JLabel lbZPKalendertage = new JLabel(AppSettings.getSetting("V_ADMIN_JOB_ZP_KALENDERTAGE"));
	
	private JComboBox cbValuesZPArbeitstage = new JComboBox();
	private JComboBox cbValuesZPKalendertage = new JComboBox();

	private JButton btUpdateZPArbeitstage = new JButton();
	private JButton btUpdateZPKalendertage = new JButton();

	/**
	 * Set by a combo box change and cleared by updateAgDaten. It tells saveData that a rebuild is
	 * still owed, even though the settings already match the combo boxes.
	 */
	private boolean zpChanged = false;

	public SimViewerAdminTimZeitplanTLZeitenPanel() {

		btUpdateZPArbeitstage.setIcon(SimIcon.adminUpdateTl);
		btUpdateZPArbeitstage.addActionListener(this);
		btUpdateZPArbeitstage.setToolTipText(AppSettings.getSetting("V_ADMIN_JOB_ZP_UPDATE_TT"));
		
		btUpdateZPKalendertage.setIcon(SimIcon.adminUpdateTl);
		btUpdateZPKalendertage.addActionListener(this);
		btUpdateZPKalendertage.setToolTipText(AppSettings.getSetting("V_ADMIN_JOB_ZP_UPDATE_TT"));

		/*******************************************************************************
		 * Zeitpläne für den Dropdown holen
		 ******************************************************************************/
		List<String> zpList = new ArrayList<String>();
		for (String zpKey : AbSimZeitplan.getCache().keySet()) {
			AbSimZeitplan dZP = AbSimZeitplan.getCache().get(zpKey);

			if (!zpList.contains(dZP.getId())) {
				// Inserting at index 0 reverses the order, which does not matter because the list
				// is sorted right after.
				zpList.listIterator().add(dZP.getId());
			}
		}
		Collections.sort(zpList);

		// A leading empty item lets the user choose no schedule, and it is the fallback selection
		// when the stored id is not offered.
		cbValuesZPArbeitstage.addItem("");
		cbValuesZPKalendertage.addItem("");
		for (String zp : zpList) {
			cbValuesZPArbeitstage.addItem(zp);
			cbValuesZPKalendertage.addItem(zp);
		}

		String idAT = "";
		// Gespeicherten Zeitplan anzeigen, falls er in der Liste vorhanden ist
		if (AppSettings.getSetting("V_C_VMODUL_TIM_AG_ZP_TL_A") != null && zpList.contains(AppSettings.getSetting("V_C_VMODUL_TIM_AG_ZP_TL_A"))) {
			idAT = AppSettings.getSetting("V_C_VMODUL_TIM_AG_ZP_TL_A");
		}
		cbValuesZPArbeitstage.setSelectedItem(idAT);

		String idKT = "";
		// Gespeicherten Zeitplan anzeigen, falls er in der Liste vorhanden ist
		if (AppSettings.getSetting("V_C_VMODUL_TIM_AG_ZP_TL_K") != null && zpList.contains(AppSettings.getSetting("V_C_VMODUL_TIM_AG_ZP_TL_K"))) {
			idKT = AppSettings.getSetting("V_C_VMODUL_TIM_AG_ZP_TL_K");
		}
		cbValuesZPKalendertage.setSelectedItem(idKT);

		// Listeners are attached only after the initial selection, so setting it from the stored
		// values neither fires actionPerformed nor raises zpChanged.
		cbValuesZPArbeitstage.addActionListener(this);
		cbValuesZPKalendertage.addActionListener(this);

		init();
	}

	private void init() {

		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());

		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.gridheight = 1;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;

		add(lbZPArbeitstage, gbc);

		gbc.gridx = 1;
		gbc.gridy = 0;
		add(cbValuesZPArbeitstage, gbc);

		// Each button sits in its own non-floatable toolbar, in the third column beside its combo
		// box.
		JToolBar toolBar1 = new JToolBar();
		toolBar1.setFloatable(false);
		toolBar1.add(btUpdateZPArbeitstage);
		gbc.gridx = 2;
		gbc.gridy = 0;
		add(toolBar1, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		add(lbZPKalendertage, gbc);

		gbc.gridx = 1;
		gbc.gridy = 1;
		add(cbValuesZPKalendertage, gbc);

		JToolBar toolBar2 = new JToolBar();
		toolBar2.setFloatable(false);
		toolBar2.add(btUpdateZPKalendertage);
		gbc.gridx = 2;
		gbc.gridy = 1;
		add(toolBar2, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		// A filler panel in the row below takes all spare width and height, keeping the controls
		// at the top-left.
		add(new JPanel(), gbc);

	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (e.getSource().equals(cbValuesZPArbeitstage) && cbValuesZPArbeitstage.getSelectedItem() != null) {
			// Stores the trimmed selection at once, so the setting follows the box even if
			// saveData is never called. Choosing the empty item stores an empty string.
			AppSettings.setSetting("V_C_VMODUL_TIM_AG_ZP_TL_A", cbValuesZPArbeitstage.getSelectedItem().toString().trim());
			zpChanged = true;
		}

		if (e.getSource().equals(cbValuesZPKalendertage) && cbValuesZPKalendertage.getSelectedItem() != null) {
			AppSettings.setSetting("V_C_VMODUL_TIM_AG_ZP_TL_K", cbValuesZPKalendertage.getSelectedItem().toString().trim());
			zpChanged = true;
		}

		// Both buttons trigger the same full rebuild, whichever schedule changed and even if
		// nothing changed at all.
		if (e.getSource().equals(btUpdateZPArbeitstage)) {
			updateAgDaten();
		}

		if (e.getSource().equals(btUpdateZPKalendertage)) {
			updateAgDaten();
		}


	}

	private void updateAgDaten() {

		// Shows a wait cursor while the loop runs on the calling thread.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		for (String id : SimAgDaten.getCache().keySet()) {
			SimAgDaten adAgDaten = SimAgDaten.getCache().get(id);

			// Calls createTlos(0, false) on every entry in the SimAgDaten cache, not only on those
			// linked to the changed schedule.
			adAgDaten.createTlos(0, false);
		}

		zpChanged = false;
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	@Override
	public void saveData() {

		// The combo boxes already write their settings on each change, so such changes are
		// remembered and also lead to the rebuild.
		boolean modified = zpChanged;
		// ****************************************************************
		// Prüfen, ob Zeitplan Arbeitstage oder Kalendertage geändert wurden
		// ****************************************************************
		if (cbValuesZPArbeitstage.getSelectedItem() != null) {
			String zpNew = cbValuesZPArbeitstage.getSelectedItem().toString().trim();
			// A missing setting counts as a change, so the first save of a selection always stores
			// it and triggers a rebuild.
			if (AppSettings.getSetting("V_C_VMODUL_TIM_AG_ZP_TL_A") == null
					|| !AppSettings.getSetting("V_C_VMODUL_TIM_AG_ZP_TL_A").equals(zpNew)) {
				AppSettings.setSetting("V_C_VMODUL_TIM_AG_ZP_TL_A", zpNew);
				modified = true;
			}
		}

		if (cbValuesZPKalendertage.getSelectedItem() != null) {
			String zpNew = cbValuesZPKalendertage.getSelectedItem().toString().trim();
			if (AppSettings.getSetting("V_C_VMODUL_TIM_AG_ZP_TL_K") == null
					|| !AppSettings.getSetting("V_C_VMODUL_TIM_AG_ZP_TL_K").equals(zpNew)) {
				AppSettings.setSetting("V_C_VMODUL_TIM_AG_ZP_TL_K", zpNew);
				modified = true;
			}
		}
		
		// ****************************************************************
		// Wenn ein Zeitpl geändert wurde dann Agdaten neu erzeugen
		// ****************************************************************
		if (modified) {
			updateAgDaten();
		}     
	}        
	         
	@Override
	public boolean checkDataInconsistency() {
		// Always returns false, so this panel never reports inconsistent input.
		return false;
	}
	
	/**
	 * Does nothing, so settings already written by the combo boxes stay in place when changes are
	 * discarded.
	 */
	@Override
	public void restoreData() {
	}
	

}
