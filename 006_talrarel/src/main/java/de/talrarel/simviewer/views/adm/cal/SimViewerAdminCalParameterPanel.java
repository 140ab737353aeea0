/*
 * Looks up a customized class registered under "V" and "SimViewerAdminCalParameterPanel" and
 * creates an instance of it as an ISimViewerAdminCalParameterPanel. The instance is given the
 * scroll pane and then asked to update its simulation parameters. Any exception during creation or
 * setup is logged and not rethrown.
 */
package de.talrarel.simviewer.views.adm.cal;

import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SimClassNameAlias("SimViewerAdminCalParameterPanel")
public class SimViewerAdminCalParameterPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public SimViewerAdminCalParameterPanel(JScrollPane scrollPaneSimPanel) {
        Class<?> c = SimCustomizedClassLoader.getCustomizedClass("V", "SimViewerAdminCalParameterPanel");
        // If no customized class is found, nothing else happens and the component stays an empty
        // JPanel.
        if (c != null) {
        	try {
                // If the loaded class does not implement the interface, the cast throws
                // ClassCastException, and the catch block below logs it.
                ISimViewerAdminCalParameterPanel panel = (ISimViewerAdminCalParameterPanel)c.newInstance();
                if(panel == null) {
                	panel = new SimViewerAdminCalParameterPanelDefault();
                }
                panel.setJScrollPane(scrollPaneSimPanel);
                panel.updateSimulationParameterPanel();
            }
            catch (Exception e) {
            	SimLoggingManager.logErrors("SimJobDaten getShortComment():", e);
            }
        }
	}
}
