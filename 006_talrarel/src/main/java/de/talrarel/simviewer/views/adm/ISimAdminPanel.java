/*
 * Contract for admin settings panels: check entries for inconsistency, save them, restore them.
 */
package de.talrarel.simviewer.views.adm;

public interface ISimAdminPanel {
	public boolean checkDataInconsistency();
	public void saveData();
	public void restoreData();
}
