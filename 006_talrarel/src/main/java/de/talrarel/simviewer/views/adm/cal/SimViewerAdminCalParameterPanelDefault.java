/*
 * Implements ISimViewerAdminCalParameterPanel with methods that do nothing, so the calendar
 * parameter code can call it without any effect.
 */
package de.talrarel.simviewer.views.adm.cal;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SimViewerAdminCalParameterPanelDefault extends JPanel implements ISimViewerAdminCalParameterPanel {
	private static final long serialVersionUID = 1L;

	@Override
	public void setJScrollPane(JScrollPane scrollPaneSimPanel) {
	}

	@Override
	public void updateSimulationParameterPanel() {
	}
}
