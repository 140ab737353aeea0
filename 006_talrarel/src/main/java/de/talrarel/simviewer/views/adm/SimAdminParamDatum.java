/*
 * Admin page for the short and long date formats, each edited by a SimAdminParamDatumPanel bound
 * to its setting key. Saving and checking are delegated to both panels, the short one first.
 */
package de.talrarel.simviewer.views.adm;

import de.talrarel.settings.AppSettings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class SimAdminParamDatum extends JPanel implements ISimAdminPanel {
	private	static final long serialVersionUID = -1L;
	private SimAdminParamDatumPanel jpShort;
	private SimAdminParamDatumPanel jpLong;

	public SimAdminParamDatum() {
		jpShort = null;
		jpLong  = null;
		init();
	}

	private void init() {
		//Objects
		jpShort = new SimAdminParamDatumPanel(AppSettings.getSetting("MODUL_ADMIN_LB_DATE_SHORT"), "V_C_VIEWER_DATE_FORMAT_SHORT");
		jpLong  = new SimAdminParamDatumPanel(AppSettings.getSetting("MODUL_ADMIN_LB_DATE_LONG"),  "V_C_VIEWER_DATE_FORMAT_LONG");

		//Add Components
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());
		gbc.fill      = GridBagConstraints.BOTH;
		gbc.anchor    = GridBagConstraints.NORTHWEST;
		// The larger bottom inset separates the two date panels.
		gbc.insets    = new Insets(2, 2, 10, 2);
		gbc.gridwidth = 1;
		gbc.weightx   = 0.0d;
		gbc.gridheight= 1;
		gbc.weighty   = 0.0d;

		//Spalte 0
		gbc.gridx = 0;
		gbc.gridy = 0;
		add(jpShort, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		add(jpLong, gbc);

		//JPanel
		gbc.gridx       = 0;
		gbc.gridy       = 2;
		gbc.weightx     = 1.0d;
		gbc.gridheight  = GridBagConstraints.REMAINDER;
		gbc.weighty     = 1.0d;
		gbc.gridwidth   = GridBagConstraints.REMAINDER;
		add(new JPanel(), gbc); //Blindpanel für Auffuellen
	}
	
	@Override
	public void saveData() {
		// Saves both without checking; callers should run checkDataInconsistency first.
		jpShort.saveData();
		jpLong.saveData();
	}

	@Override
	public boolean checkDataInconsistency() {
		boolean inconsistent;
        // A true result from checkSave counts as inconsistent, so the long format is checked only
        // when the short one passes.
        inconsistent = jpShort.checkSave();
        if (!inconsistent)
            inconsistent = jpLong.checkSave();
        return inconsistent;
	}

	@Override
	public void restoreData() {
	}
}
