/*
 * Lets a calendar admin parameter panel be refreshed and given the scroll pane that hosts it.
 */
package de.talrarel.simviewer.views.adm.cal;

import javax.swing.JScrollPane;

public interface ISimViewerAdminCalParameterPanel {

	public void updateSimulationParameterPanel();

	public void setJScrollPane(JScrollPane pane);

}
