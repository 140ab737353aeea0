/*
 * Placeholder admin panel: saving and restoring do nothing, and the consistency check reports no
 * inconsistency, so callers can treat it like any other panel.
 */
package de.talrarel.simviewer.views.adm;

import javax.swing.JPanel;

public class SimAdminDefaultPanel extends JPanel implements ISimAdminPanel {
	private static final long serialVersionUID = 1L;

	public SimAdminDefaultPanel() {}

	@Override
	public void saveData() {}

	@Override
	public boolean checkDataInconsistency() {
		return false;
	}

	@Override
	public void restoreData() {}
}
