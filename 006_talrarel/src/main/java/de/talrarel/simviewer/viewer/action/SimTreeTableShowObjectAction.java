/*
 * Runs each stored command in turn when the action fires. If the data source connection type is
 * EDP, the whole array is started as a local process; otherwise, when the desktop is supported, it
 * opens the configured web UI address with the command's second element appended as the cmd query
 * parameter. Failures are logged per command and the loop goes on to the next one.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.action.treetable.AbstractTreeTableAction;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasWebConfiguration;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simviewer.init.SimV;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Erzeuge eine Aktion, um Abas! mit und ohne Web UI anspringen
 * zu koennen. Als Parameter werden die auszufuehrenden
 * Kommandos uebergeben.
 */

public class SimTreeTableShowObjectAction extends AbstractTreeTableAction {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Replaced by the constructor argument; in web mode only index 1 of each array is read, so
	 * each array needs at least two elements.
	 */
	List<String[]>		cmdList = new ArrayList<String[]>();

	public SimTreeTableShowObjectAction(TreeTable table, String text, ImageIcon icon, List<String[]> cmd) {
		super(table, text, icon);
		this.cmdList = cmd;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		for (String[] cmd : cmdList) {
			// The connection type is checked again for every command.
			if (SimV.getDatapool().getDatasourceConnector().getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.EDP) {
				try {
					Runtime.getRuntime().exec(cmd);
				} catch (Exception e) {	
					SimLoggingManager.logErrors("SimTreeTableShowObjectAction actionPerformed:", e);
				}
			}
			else {
				// If the desktop is not supported, web-mode commands are skipped without a log
				// entry.
				if (Desktop.isDesktopSupported()) {
				    try {
				    	SimAbasWebConfiguration webConfig = SimV.getDatapool().getDatasourceConnector().getWebConfig();
				    	
				    	if (webConfig != null) {
				    		// The second element is converted by SimAbasRestConnector.toURLString
				    		// before being appended to the web UI address.
				    		URI uri = new URI(webConfig.getWebuiUrl() + "?cmd=" + SimAbasRestConnector.toURLString(cmd[1]));
				    		SimUtilities.browseWebUI(uri);
				    	}
				    	else 
				    	{
				    		SimLoggingManager.logErrors("SimTreeTableShowObjectAction actionPerformed: No WebUI connection found!");
				    	}
				    }
				    catch (Exception ex) {
				    	ex.printStackTrace();
				    	SimLoggingManager.logErrors("SimTreeTableShowObjectAction actionPerformed: ?cmd=" + cmd[1], ex);
				    }
				}
			}
		}
	}
}
