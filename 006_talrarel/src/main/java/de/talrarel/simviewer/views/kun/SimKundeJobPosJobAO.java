/*
 * Represents an order as a read-only timeline object in the customer view and chooses its bar
 * color and label. The color depends on an application setting that selects standard, customer or
 * article coloring. Label text is set only as a side effect of getCol, when a matching design
 * entry is found. Popups are delegated to the cached job data of the order.
 */
package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.adm.SimViewerAbSimText;
import de.talrarel.simviewer.views.adm.SimViewerAbSimTextObject;
import de.talrarel.simviewer.views.job.SimJobDaten;

import java.awt.Color;
import java.lang.reflect.Method;

public class SimKundeJobPosJobAO extends DefaultTimelineObject<AbSimAuDaten> implements ISimTLO {

	private String textForElement = "";
	private AbSimAuDaten au = null;

	public SimKundeJobPosJobAO(AbSimAuDaten au) {

		this.au = au;

		// The order serves both as the user object and as the source of the popup title; drag
		// actions, resizing, moving and in-place editing are all turned off.
		setUserObject(au);
		setDurationChangeable(false);
		setStartTimeChangeable(false);
		setDragActions(0);
		setPopupTitleObject(au.getSimKey());
		setInPlaceEditable(false);
	}

	@Override
	public Object getPopupObject(boolean withOptions) {

		// Looks up the cached job entry by the order's id and asks it for its job popup.
		SimJobDaten jobdata = (SimJobDaten) SimJobDaten.getCache().get(((AbSimAuDaten) getUserObject()).getId());
		Object sdo = jobdata.getPopupObject("job");

		return sdo;
	}

	public String getTextForElement() {
		return this.textForElement;
	}

	public Color getCol() {

		// The on-time color without its alpha, kept unless one of the coloring modes below
		// replaces it.
		Color col = new Color(SimLayoutManager.getIntimeColor().getRed(), SimLayoutManager.getIntimeColor().getGreen(),
			SimLayoutManager.getIntimeColor().getBlue());

		if (AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_JOB").equals("V_ADMIN_JOB_FARBE_STANDARD")) {
		}

		if (AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_JOB").equals("V_ADMIN_JOB_FARBE_KUNDE")) {

			// A color set on the customer itself takes precedence over the design list. Only the
			// design-list path computes a label, and it uses the last matching entry.
			if (au != null && au.getAuKunde() != null) {

				if (au.getAuKunde().getFarbe() != null) {
					col = au.getAuKunde().getFarbe();
				}
				else {
					for (SimDesignEntry de : SimV.getSimSettings().getSimKunColorList()) {
						if (de.getEntryName().equals(au.getAuKunde().getKundenname())) {
							col = new Color(de.getRed(), de.getGreen(), de.getBlue());
							if (de.isShowing()) {
								this.textForElement = generateText(de.getTextValue());
							}
							else {
								this.textForElement = "";
							}
						}
					}
				}
			}
		}

		if (AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_JOB").equals("V_ADMIN_JOB_FARBE_ARTIKEL")) {

			// Article coloring follows the same precedence, using the article design list and the
			// article name.
			if (au.getAuArtikel().getFarbe() != null) {
				col = au.getAuArtikel().getFarbe();
			}
			else {
				for (SimDesignEntry de : SimV.getSimSettings().getSimArtikelColorList()) {
					if (de.getEntryName().equals(au.getAuArtikel().getArtikelName())) {
						col = new Color(de.getRed(), de.getGreen(), de.getBlue());
						if (de.isShowing()) {
							this.textForElement = generateText(de.getTextValue());
						}
						else {
							this.textForElement = "";
						}
					}
				}
			}
		}

		// Orders of type BA are drawn one shade darker than the chosen color.
		if (((AbSimAuDaten) getUserObject()).getTyp().equals("BA")) {
			col = col.darker();
		}

		return col;
	}

	/**
	 * Uses the same reflective lookup as the fragment class: the alias stored under get_ plus the
	 * text value names a SimViewerAbSimText method, which is called with this object. Failures are
	 * logged and return an empty string.
	 */
	private String generateText(String params) {
		String text = "";

		try {
			String call = (String) SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + params);
			Method m = SimViewerAbSimText.class.getMethod(call, new Class[] {ISimTLO.class});
			SimViewerAbSimTextObject tmpao1 = (SimViewerAbSimTextObject) m.invoke(SimViewerAbSimText.class,
				new Object[] {this});
			text = tmpao1.getText();
		}
		catch (Exception e) {
			SimLoggingManager.logInfo("SimJobAOJobFragment generateText " + params + " not found", 0);
		}

		return text;
	}
}
