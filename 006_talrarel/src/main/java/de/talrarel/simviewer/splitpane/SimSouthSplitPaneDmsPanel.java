package de.talrarel.simviewer.splitpane;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simviewer.views.eng.SimEngAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOJobFragment;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAOFragment;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebView;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Reiter des unteren Bereichs, der die abas-Dokumente (DMS) des zuletzt angeklickten Objekts in
 * einer eingebetteten Web-Ansicht zeigt. Die Adresse ist V_C_VMODUL_ABAS_BUSINESSAPP_DMS mit der
 * Id des Objekts als cause; angemeldet wird wie im Business-App-Fenster.
 */
@SuppressWarnings("restriction")
public class SimSouthSplitPaneDmsPanel extends JPanel implements PropertyChangeListener, ComponentListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Credentials of the last accepted login, static so all panels and the getters share them.
	 */
	private static String authurlOld = "";
	private static String userOld = "";
	private static String passwdOld = "";

	private JFXPanel jfxPanel = null;
	private WebView browser = null;

	/** Id of the object shown last, so a click on the same object does not reload the page. */
	private String lastId = null;

	public SimSouthSplitPaneDmsPanel() {
		super();
		setLayout(new BorderLayout());
		// Keeps the JavaFX runtime alive when its last window closes, so later runLater calls
		// still run.
		Platform.setImplicitExit(false);
		// Creating the JFXPanel starts the JavaFX runtime, which has to happen before
		// Platform.runLater is called.
		jfxPanel = new JFXPanel();
		add(jfxPanel, BorderLayout.CENTER);
		// The WebView is made on the JavaFX thread; until that has run browser is null, hence the
		// null checks below.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				browser = new WebView();
				browser.getEngine().setJavaScriptEnabled(true);
				jfxPanel.setScene(new Scene(browser));
			}
		});
	}

	/**
	 * Shows the documents of the object's order (operations show their order), customer order
	 * position, procurement or other business object; null leaves the page as it is.
	 */
	public void updateDmsPanel(Object o) {
		ISimBusinessObject bo = null;
		if (o instanceof SimJobAOAgFragment) {
			bo = ((SimJobAOAgFragment) o).getAg();
		} else if (o instanceof SimEngAOAgFragment) {
			bo = ((SimEngAOAgFragment) o).getAg();
		} else if (o instanceof SimJobAOJobFragment) {
			bo = ((SimJobAOJobFragment) o).getAu();
		} else if (o instanceof SimKundeJobPosAOFragment) {
			bo = ((SimKundeJobPosAOFragment) o).getKdaupos();
		} else if (o instanceof DefaultTimelineObject && ((DefaultTimelineObject<?>) o).getUserObject() instanceof ISimBusinessObject) {
			bo = (ISimBusinessObject) ((DefaultTimelineObject<?>) o).getUserObject();
		} else if (o instanceof ISimNode && ((ISimNode) o).getSimBO() instanceof ISimBusinessObject) {
			bo = (ISimBusinessObject) ((ISimNode) o).getSimBO();
		}
		// Operations show the documents of their order, when they have one.
		if (bo instanceof AbSimAgDaten && ((AbSimAgDaten) bo).getAgAuftrag() != null) {
			bo = ((AbSimAgDaten) bo).getAgAuftrag();
		}
		if (bo == null || bo.getId() == null || bo.getId().equals(lastId)) {
			return;
		}
		// Set before the setting and the login are checked, so a failed load is not retried for
		// the same object.
		lastId = bo.getId();

		String dmsUrl = AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_DMS");
		if (dmsUrl == null || dmsUrl.trim().equals("")) {
			return;
		}
		try {
			// Runs on the calling thread and blocks it for the request; if it throws, the page is
			// not loaded.
			authorize();
			// The id is appended as it is, so the setting has to end where the id belongs, e.g.
			// "...cause="; an id "A 1" is sent as "A+1".
			final String url = dmsUrl.trim() + URLEncoder.encode(bo.getId(), "UTF-8");
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					if (browser != null) {
						browser.getEngine().load(url);
					}
				}
			});
		} catch (Exception e) {
			SimLoggingManager.logErrors("SimSouthSplitPaneDmsPanel updateDmsPanel " + bo.getId(), e);
		}
	}

	/**
	 * Form login at the business app server with the configured user, skipped when the same
	 * credentials were used before (here or in the business app window).
	 */
	private void authorize() throws Exception {
		String user = AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_USER");
		String passwd = AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_PASSWORD");
		String baseurl = AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_URL");
		// Without a configured user the login uses "_abas_".
		if (user == null || user.equals("")) user = "_abas_";
		if (passwd == null) passwd = "";
		// Without a base URL there is no login, but the page is still loaded.
		if (baseurl == null) return;
		String authurl = baseurl.trim() + "/j_security_check";

		if (user.equals(userOld) && passwd.equals(passwdOld) && authurl.equals(authurlOld)) return;

		HttpURLConnection conn = (HttpURLConnection) new URL(authurl).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		DataOutputStream dStream = new DataOutputStream(conn.getOutputStream());
		dStream.writeBytes("j_username=" + URLEncoder.encode(user, "UTF-8") + "&j_password=" + URLEncoder.encode(passwd, "UTF-8"));
		dStream.flush();
		dStream.close();
		// Every status below 400 counts as success, redirects included; only then is the login
		// remembered, so a failed one is sent again next time.
		if (conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
			userOld = user;
			passwdOld = passwd;
			authurlOld = authurl;
		}
	}

	public String getTitle() {
		return AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_DMS");
	}

	public String getToolTip() {
		return AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_DMS");
	}

	public Icon getIcon() {
		return SimIcon.flipDocument;
	}

	public static String getUserOld() {
		return userOld;
	}

	public static String getPasswdOld() {
		return passwdOld;
	}

	public static String getAuthurlOld() {
		return authurlOld;
	}

	/**
	 * Divider moves and frame resizes: the web view takes the new size of the panel.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Any property change, not only the divider location, makes the web view take the panel
		// size.
		resizeBrowser();
	}

	private void resizeBrowser() {
		// The size is read on the Swing thread and applied on the JavaFX thread.
		final int w = jfxPanel.getWidth();
		final int h = jfxPanel.getHeight();
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				if (browser != null) {
					browser.setPrefSize(w, h);
				}
			}
		});
	}

	@Override
	public void componentResized(ComponentEvent e) {
		resizeBrowser();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}
}
