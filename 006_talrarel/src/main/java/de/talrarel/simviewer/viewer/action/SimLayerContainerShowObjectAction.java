/*
 * Opens the selected object outside the viewer, choosing the route by the datapool's connection
 * type. For an EDP connection, the stored command array runs as a local process. Otherwise, when
 * the platform supports Desktop, a WebUI link is built from the configured WebUI URL plus "?cmd="
 * and the URL-encoded second command element. Failures are logged, not raised.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.action.layer.AbstractLayerContainerAction;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasWebConfiguration;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simviewer.init.SimV;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.ImageIcon;

public class SimLayerContainerShowObjectAction extends AbstractLayerContainerAction {
	private static final long serialVersionUID = 1L;
	/**
	 * Command array fixed at construction; the WebUI path reads cmd[1], so it needs at least two
	 * elements.
	 */
	private String[] cmd;

	public SimLayerContainerShowObjectAction(LayerContainer lc, String zTxT, ImageIcon zIC, String[] sCMD) {
		super(lc, zTxT, zIC);
		cmd = sCMD;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (SimV.getDatapool().getDatasourceConnector().getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.EDP) {
			try {
				Runtime.getRuntime().exec(cmd);
			} catch (Exception e) {
				SimLoggingManager.logErrors("SimLayerContainerShowObjectAction actionPerformed:", e);
			}
		} else {
			// Abas WebUI
			if (Desktop.isDesktopSupported()) {
				try {
					SimAbasWebConfiguration awc = SimV.getDatapool().getDatasourceConnector().getWebConfig();
					if (awc != null) {
						// If the desktop is unsupported, the outer check skips this block and
						// nothing happens; a missing WebUI configuration is only logged.
						SimUtilities.browseWebUI(new URI(awc.getWebuiUrl() + "?cmd=" + SimAbasRestConnector.toURLString(cmd[1])));
					} else {
						SimLoggingManager.logErrors("SimLayerContainerShowObjectAction actionPerformed: No WebUI connection found!");
					}
				} catch (Exception e) {
					e.printStackTrace();
					SimLoggingManager.logErrors("SimLayerContainerShowObjectAction actionPerformed: " + "?cmd=" + cmd[1], e);
				}
			}
		}
	}

}
