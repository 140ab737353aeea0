/*
 * Opens the record named by a clicked link in a progress window, either by starting an external
 * program or by browsing to a web UI. Each entry point builds a four-element command from settings
 * and the clicked text s, where only the second element carries s and the show or update command.
 * For the EDP connection type, the array is run as a process. Otherwise its second element is
 * URL-encoded into a cmd query parameter on the connector's web UI URL. execute opens a record at
 * once, while showContextMenu offers show and edit items that do the same through
 * OpenAbasObjectAction.
 */
package de.talrarel.simdatapool.datasource.abas;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.IDatasourceProgressWindowLinkListener;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasRestConnector;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasWebConfiguration;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

@SimClassNameAlias("DatasourceProgressWindowLinkListener_abas")
public class DatasourceProgressWindowLinkListener_abas implements IDatasourceProgressWindowLinkListener {

	/**
	 * Only a DatasourceConnector_abas works here; any other IDatasourceConnector makes the
	 * constructor's cast throw ClassCastException.
	 */
	private DatasourceConnector_abas connector = null;

	public DatasourceProgressWindowLinkListener_abas(IDatasourceConnector connector) {
		this.connector = (DatasourceConnector_abas)connector;
		
	}

	/**
	 * Inner class, so it reads the outer connector when fired; it repeats the branch logic of
	 * execute for a fixed command.
	 */
	class OpenAbasObjectAction extends AbstractAction {

		private static final long serialVersionUID = 1L;
		private String[] cmd;

		public OpenAbasObjectAction(String label, ImageIcon icon, String[] cmd) {
			super(label, icon);
			this.cmd = cmd;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			
			if(connector.getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.EDP) {
				try {
					SimLoggingManager.logInfo("OpenAbasObjectAction " + Arrays.toString(cmd), 1);
					Runtime r = Runtime.getRuntime();
					// The array form passes each element as one argument, so the second element
					// stays a single argument despite its spaces and angle brackets.
					r.exec(cmd);
				} catch (Exception e) {
					SimLoggingManager.logErrors("OpenAbasObjectAction actionPerformed: " + Arrays.toString(cmd), e);
				}
			}
			else if(Desktop.isDesktopSupported()) {
				try {
					SimAbasWebConfiguration wc = connector.getWebConfig();
					if(wc != null)
						SimUtilities.browseWebUI(new URI(wc.getWebuiUrl() + "?cmd=" + SimAbasRestConnector.toURLString(cmd[1])));				
					else
						SimLoggingManager.logErrors("OpenAbasObjectAction actionPerformed: No WebUI connection found!");					
				} catch (Exception ex) {
					SimLoggingManager.logErrors("OpenAbasObjectAction actionPerformed: ?cmd=" + cmd[1], ex);				
				}
			}
		}

	}

	@Override
	public void execute(String s) {
		// Example: s "X" with show setting "S" gives the second element "X <S>"; the other three
		// come unchanged from settings.
		String[] cmd = {
				AppSettings.getSetting("V_C_VMODUL_ABAS_RUNGUI"),
				s + " <" + AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_SHOW") + ">",
				AppSettings.getSetting("V_C_VMODUL_ABAS_MANDANT"),
				AppSettings.getSetting("V_C_VMODUL_ABAS_DDE")
			};
		if(connector.getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.EDP) {
			try {
				SimLoggingManager.logInfo("DatasourceProgressWindowLinkListener " + Arrays.toString(cmd), 1);
				Runtime r = Runtime.getRuntime();
				r.exec(cmd);
			} catch (Exception e) {
				SimLoggingManager.logErrors("DatasourceProgressWindowLinkListener execute: " + Arrays.toString(cmd), e);
			}
		}
		else if(Desktop.isDesktopSupported()) {
			try {
				SimAbasWebConfiguration wc = connector.getWebConfig();
				if(wc != null)
					SimUtilities.browseWebUI(new URI(wc.getWebuiUrl() + "?cmd=" + SimAbasRestConnector.toURLString(cmd[1])));				
				else
					SimLoggingManager.logErrors("DatasourceProgressWindowLinkListener execute: No WebUI connection found!");					
			} catch (Exception ex) {
				// Unlike the action class, this branch also prints the stack trace to standard
				// error before logging.
				ex.printStackTrace();				
				SimLoggingManager.logErrors("DatasourceProgressWindowLinkListener execute: ?cmd=" + cmd[1], ex);				
			}
		}
	}

	@Override
	public void showContextMenu(MouseEvent e, String s) {
		// openCmd and editCmd differ only in their second element, which uses the show or the
		// update command setting.
		String[] openCmd = {
				AppSettings.getSetting("V_C_VMODUL_ABAS_RUNGUI"),
				s + " <" + AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_SHOW") + ">",
				AppSettings.getSetting("V_C_VMODUL_ABAS_MANDANT"),
				AppSettings.getSetting("V_C_VMODUL_ABAS_DDE")
			};

		String[] editCmd = {
				AppSettings.getSetting("V_C_VMODUL_ABAS_RUNGUI"),
				s + " <" + AppSettings.getSetting("V_C_VMODUL_ABAS_COMMAND_UPDATE") + ">",
				AppSettings.getSetting("V_C_VMODUL_ABAS_MANDANT"),
				AppSettings.getSetting("V_C_VMODUL_ABAS_DDE")
			};

		JPopupMenu popup = new JPopupMenu();
		JMenuItem show = new JMenuItem();
		show.setAction(new OpenAbasObjectAction(AppSettings.getSetting("V_LB_CONTEXT_ABAS_ZEIGEN"), SimIcon.showObjectIcon, openCmd));
		// A JMenuItem paints its background colour only when opaque, so this must precede the
		// colour taking effect.
		show.setOpaque(true);
		show.setBackground(SimLayoutManager.getMenuBackgroundColor());
		popup.add(show);
		JMenuItem edit = new JMenuItem();
		edit.setAction(new OpenAbasObjectAction(AppSettings.getSetting("V_LB_CONTEXT_ABAS_AENDERN"), SimIcon.editObjectIcon, editCmd));
		edit.setOpaque(true);
		edit.setBackground(SimLayoutManager.getMenuBackgroundColor());
		popup.add(edit);
		// The coordinates are relative to the component that received the mouse event, so the menu
		// opens at the click point.
		popup.show(e.getComponent(), e.getX(), e.getY());
	}

}
