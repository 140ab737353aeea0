package de.talrarel.simmodul.basics.gui;

import com.dlsc.flexgantt.swing.DualGanttChart;

import de.talrarel.settings.AppSettings;

import javax.swing.JLabel;

/**
 * Status bar entry of the main window that shows how many rows the primary tree table has.
 */
public class SimColumnCountStatusBarComponent extends JLabel {

	private static final long serialVersionUID = 1L;

	public SimColumnCountStatusBarComponent() {
		super("");
	}

	/**
	 * Shows the current row count of the chart's primary tree table, e.g. "Zeilen: 120".
	 */
	public void setAnzahlZeilen(DualGanttChart gc) {
		// The label text comes from settings, and the count is read each time this is called.
		setText(AppSettings.getSetting("MODUL_FIL_LB_ANZAHL_SEL_ZEILEN") + ": " + gc.getPrimaryTreeTable().getRowCount());
	}

}
