/*
 * Builds a menu action that opens an abas business app for one object. The constructor splits the
 * configured entry and resolves the id for the Kontext from the target at once, so later changes
 * to the target are not seen. Callers check isKontextValid before offering the action. On click,
 * actionPerformed reads the address and login settings, signs in through the shared business app
 * window and opens the address built by getUrl, which subclasses reuse with another base address.
 */
package de.talrarel.simviewer.abas.action;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.data.AbSimLieferant;

import java.awt.event.ActionEvent;
import java.net.URLEncoder;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

/**
 * Opens a business app of the entry V_C_VMODUL_ABAS_BUSINESSAPP_ENTRY_* ("Name#App#Parameter#
 * Kontext") in the business app window, for the object of a timeline object, tree node or tree
 * path. The Kontext (MODUL_ABAS_BUSINESSAPP_PARAM_ARTIKEL, _KUNDE or _LIEFERANT) names whose id is
 * appended to the parameters; without one the app opens as it is.
 */
public class SimBusinessAppAction_abas extends AbstractAction {

	private static final long serialVersionUID = 1L;

	protected String app = "";

	private String param = "";

	private String kontext = "";

	/**
	 * Null when no id was found for a required Kontext, and empty when the entry names no Kontext.
	 */
	private String kontextValue = null;

	public SimBusinessAppAction_abas(String title, ImageIcon icon, String entryKey, Object target) {
		super(title, icon);
		// Part 0, the display name, is not read here. Absent parts keep their empty default, so
		// "N#x" gives app x with no parameters and no Kontext.
		String[] entry = AppSettings.getSetting(entryKey).split("#");
		if (entry.length > 1) {
			app = entry[1];
		}
		if (entry.length > 2) {
			param = entry[2];
		}
		if (entry.length > 3) {
			kontext = entry[3];
		}
		kontextValue = getKontextValue(target);
	}

	/**
	 * True when the entry needs no object or the target has the object it names.
	 */
	public boolean isKontextValid() {
		return kontextValue != null;
	}

	private String getKontextValue(Object target) {
		if (kontext.equals("")) {
			return "";
		}
		// Unwraps step by step in this order: a tree path to its last component, a timeline object
		// to its user object, a node to its business object, and an AbSimAgDaten to its
		// getAgAuftrag result.
		Object o = target instanceof TreePath ? ((TreePath) target).getLastPathComponent() : target;
		if (o instanceof DefaultTimelineObject) {
			o = ((DefaultTimelineObject<?>) o).getUserObject();
		}
		if (o instanceof ISimNode) {
			o = ((ISimNode) o).getSimBO();
		}
		if (o instanceof AbSimAgDaten) {
			o = ((AbSimAgDaten) o).getAgAuftrag();
		}
		ISimBusinessObject bo = null;
		if (kontext.equals("MODUL_ABAS_BUSINESSAPP_PARAM_ARTIKEL")) {
			if (o instanceof AbSimArtikelStamm) {
				bo = (AbSimArtikelStamm) o;
			} else if (o instanceof AbSimAuDaten) {
				bo = ((AbSimAuDaten) o).getAuArtikel();
			} else if (o instanceof AbSimKdAuPosDaten) {
				bo = ((AbSimKdAuPosDaten) o).getArtikel();
			} else if (o instanceof AbSimBeschaffDaten) {
				bo = ((AbSimBeschaffDaten) o).getArtikel();
			}
		} else if (kontext.equals("MODUL_ABAS_BUSINESSAPP_PARAM_KUNDE")) {
			if (o instanceof AbSimKdStamm) {
				bo = (AbSimKdStamm) o;
			} else if (o instanceof AbSimAuDaten) {
				bo = ((AbSimAuDaten) o).getAuKunde();
			} else if (o instanceof AbSimKdAuDaten) {
				bo = ((AbSimKdAuDaten) o).getKunde();
			} else if (o instanceof AbSimKdAuPosDaten && ((AbSimKdAuPosDaten) o).getKdAu() != null) {
				bo = ((AbSimKdAuPosDaten) o).getKdAu().getKunde();
			}
		} else if (kontext.equals("MODUL_ABAS_BUSINESSAPP_PARAM_LIEFERANT")) {
			if (o instanceof AbSimLieferant) {
				bo = (AbSimLieferant) o;
			} else if (o instanceof AbSimBeschaffDaten) {
				bo = ((AbSimBeschaffDaten) o).getLieferant();
			}
		}
		// An unknown Kontext, an unmatched type or an empty id all end here and make the action
		// invalid.
		if (bo == null || bo.getId() == null || bo.getId().equals("")) {
			return null;
		}
		return bo.getId();
	}

	/**
	 * The address of the app for the object: base address, app, "?", parameters and id.
	 */
	protected String getUrl(String baseUrl) throws Exception {
		// Only the id is URL-encoded, while app and param go in unchanged. Call this only when
		// isKontextValid, since a null id makes encode throw.
		return baseUrl.trim() + app + "?" + param + URLEncoder.encode(kontextValue, "UTF-8");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String baseurl = AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_URL");
		String user = AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_USER");
		String passwd = AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_PASSWORD");
		if (user == null || user.equals("")) {
			user = "_abas_";
		}
		if (passwd == null) {
			passwd = "";
		}
		try {
			// The login goes to the base address plus "/j_security_check", and the app address
			// gets the base plus "/", so the base setting should end without a slash. Any failure,
			// including a missing base address or id, is logged with the app name.
			SimBusinessAppActionWindow.getInstance().browseUrl(baseurl.trim() + "/j_security_check", user, passwd, getUrl(baseurl.trim() + "/"));
		} catch (Exception ex) {
			SimLoggingManager.logErrors("SimBusinessAppAction_abas " + app, ex);
		}
	}
}
