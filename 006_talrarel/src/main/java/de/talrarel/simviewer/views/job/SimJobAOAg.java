package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.comparator.SimDesignEntryComparator;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsmittel;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimCustomMitarbeiter;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimSelectionManager;
import de.talrarel.simviewer.views.adm.SimViewerAbSimText;
import de.talrarel.simviewer.views.adm.SimViewerAbSimTextObject;
import de.talrarel.simviewer.views.res.SimRessAOProject;

import java.awt.Color;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The TLO (timeline object data for a single line) to contain the needed data out of an entry of class AbSimAgDaten.
 *
 */
public class SimJobAOAg extends DefaultTimelineObject<AbSimAgDaten>
		implements ISimTimestamp, ISimTLO {

	private List<SimJobAOAgFragment> fragments;

	/**
	 * Verzeichnis f&uuml;r AgFragments, die keinem Arbeitszeitmodell zugeordnet
	 * werden konnten. Leer, wenn alle Fragmente ordnungsgem&auml;ss auf ihre
	 * Arbeitszeitmodelle zugewiesen werden konnten.
	 */
	private List<SimJobAOAgFragment> fragmentsWithoutTimetables;

	/**
	 * List for SimRessAOProject objects with ao numbers refering to this ag.
	 */
	private List<SimRessAOProject> projectAoList = new ArrayList<SimRessAOProject>();

	/**
	 * Indicate which design to use, to separate single and combined AgTLOs.
	 *
	 * 0= single (default)
	 *
	 * 1= combined top
	 *
	 * 3= combined bottom
	 *
	 */
	private int designNumber = 0;

	/**
	 * Indicates the insets (top, left, bottom, right) for this ag, depending
	 * on whether it is single or the top or bottom part of combined ags.
	 */
	private Insets insets = new Insets(2, 0, 2, 0);

	/**
	 * save the customized text of labels in a map according to the place were
	 * displayed
	 */
	private Map<String, String> textForElementMap = new HashMap<String, String>();

	/**
	 * Indicates if this entry is focussed
	 */
	private boolean hasFocus = false;

	/**
	 * true, if hasFocus is true and the current focus is in the primary chart
	 */
	private boolean focussedInPrimary = false;

	/**
	 * the cache for the AG-objects - key = agID, value = the SimJobAOAg
	 */
	private static Map<String, SimJobAOAg> cache = new HashMap<String, SimJobAOAg>();

	/**
	 * the map for the entry strings (value) of all customizable fields for an
	 * ag
	 */
	private static Map<String, String> customAgLabelEntryMap = new HashMap<String, String>();

	/**
	 * html qualifier to set sub entries about project entries and reservations
	 * shown in the label in a different color
	 */
	private static String htmlQualifierSubEntriesPrefix = "<html><font color=\"#0000FF\">";

	private static String htmlQualifierSubEntriesSuffix = "</font></html>";

	/**
	 * Constructor for SimJobAOAg
	 *
	 * @param data
	 *            -
	 *            Uebergabewert ist die Basis AG, f&uuml;r die ein AgTLO
	 *            erstellt werden soll
	 * @param designNumber
	 *            determines the design of this ag, 0 means single, 1 combined
	 *            top, 3 combined bottom
	 */
	public SimJobAOAg(AbSimAgDaten data, int designNumber) {
		// The constructor registers the new object in the static cache under the ag id, so a later
		// object built for the same id replaces the earlier entry.
		setUserObject(data);
		setDurationChangeable(false);
		fragments = new ArrayList<SimJobAOAgFragment>();
		fragmentsWithoutTimetables= new ArrayList<SimJobAOAgFragment>();
		this.designNumber = designNumber;
		setInPlaceEditable(false);
		setPopupTitleObject(data.getSimKey());

		// Design 0 keeps the default insets of 2 above and 2 below. Design 1 keeps only the top
		// inset and design 3 only the bottom one, so a combined pair looks like one bar. Any other
		// number gets no insets at all.
		if (designNumber != 0) {
			if (designNumber == 1) {
				insets = new Insets(2, 0, 0, 0);
			} else if (designNumber == 3) {
				insets = new Insets(0, 0, 2, 0);
			} else {
				insets = new Insets(0, 0, 0, 0);
			}
		}

		cache.put(data.getId(), this);
	}

	/**
	 * Refresh the editable parameter of this SimJobAOAg for the Gantt chart
	 */
	private void refreshSimJobAOAg() {

		AbSimAgDaten userObject = getUserObject();

		boolean movable = true;

		// The ag can only be moved when neither it nor any ag in its grouping has a BDE start or a
		// fixed start, or is frozen. One blocked member locks the whole group.
		if (userObject.getBdeStart() != 0
				|| userObject.getFixStart() != 0
				|| userObject.isFrozenAg()) {
			movable = false;
		} else {
			for (AbSimAgDaten ag : userObject.getGruppierung()) {
				if (ag.getBdeStart() != 0 || ag.getFixStart() != 0
						|| ag.isFrozenAg()) {
					movable = false;
				}
			}
		}

		// The start time can only be changed in the chart when the checks above allow a move.
		if (movable) {
			setStartTimeChangeable(true);
		} else {
			setStartTimeChangeable(false);
		}
	}

	@Override
	public Object getPopupObject(boolean ownBreakElement) {
		AbSimAgDaten userObject = this.getUserObject();
		// This expects a SimAgDaten cached under the same id. Without one, the call below fails.
		SimAgDaten agPopupObject = (SimAgDaten) SimAgDaten.getCache().get(
				userObject.getId());
		return agPopupObject.getPopupObject("job");
	}

	public List<SimJobAOAgFragment> getFragments() {
		return fragments;
	}

	public List<SimJobAOAgFragment> getFragmentsWithoutTimetables() {
		return fragmentsWithoutTimetables;
	}

	@Override
	public long getTimestamp() {
		return getTimeSpan().getStartTime();
	}

	@Override
	public long getDuration() {
		// The duration is in the same unit as the time span. For example, a span from 1000 to 4600
		// gives 3600.
		return getTimeSpan().getEndTime()- getTimeSpan().getStartTime();
	}

	@Override
	public int getOnOff() {
		return 1;
	}


	@Override
	public boolean isBreakTime() {
		return false;
	}

	public int getDesignNumber() {
		return designNumber;
	}

	/**
	 * clear the custom ag label entry map
	 */
	public static void clearCustomAgLabelEntryMap() {
		customAgLabelEntryMap.clear();
	}

	/**
	 * empty the text map so that new text is generated if necessary
	 */
	public void clearTextForElement() {
		textForElementMap.clear();
		clearCustomAgLabelEntryMap();
	}

	/**
	 * create the map for all customizable fields of an ag to connect a display
	 * name with an entry string
	 */
	private static void createCustomAgLabelEntryMap() {
		// The map is cleared first, so a rebuild never keeps entries from fields that no longer
		// exist.
		customAgLabelEntryMap.clear();

		// map for MODUL_ABSIMTEXT_CUSTOM
		String entryString;
		String varName;
		AbSimDataCustomField field;
		String entryStringPrefix = "MODUL_ABSIMTEXT_CUSTOM#";

		// The key is the field's display name. If two custom classes have fields with the same
		// display name, the class handled later in this sequence wins. The value has the form
		// "MODUL_ABSIMTEXT_CUSTOM#<class name>#<var name>".
		for (int i = 0; i < AbSimCustomMaschinengruppe.getFieldLength(); i++) {
			field = AbSimCustomMaschinengruppe.getField(i);
			entryString = entryStringPrefix
					+ AbSimCustomMaschinengruppe.class.getName() + "#"
					+ field.getVarName();
			varName = field.getBezeichnung();
			customAgLabelEntryMap.put(varName, entryString);
		}

		for (int i = 0; i < AbSimCustomFertigungsmittel.getFieldLength(); i++) {
			field = AbSimCustomFertigungsmittel.getField(i);
			entryString = entryStringPrefix
					+ AbSimCustomFertigungsmittel.class.getName() + "#"
					+ field.getVarName();
			varName = field.getBezeichnung();
			customAgLabelEntryMap.put(varName, entryString);
		}

		for (int i = 0; i < AbSimCustomMitarbeiter.getFieldLength(); i++) {
			field = AbSimCustomMitarbeiter.getField(i);
			entryString = entryStringPrefix
					+ AbSimCustomMitarbeiter.class.getName() + "#"
					+ field.getVarName();
			varName = field.getBezeichnung();
			customAgLabelEntryMap.put(varName, entryString);
		}

		for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++) {
			field = AbSimCustomReservierung.getField(i);
			entryString = entryStringPrefix
					+ AbSimCustomReservierung.class.getName() + "#"
					+ field.getVarName();
			varName = field.getBezeichnung();
			customAgLabelEntryMap.put(varName, entryString);
		}

		for (int i = 0; i < AbSimCustomFertigungsvorschlag.getFieldLength(); i++) {
			field = AbSimCustomFertigungsvorschlag.getField(i);
			entryString = entryStringPrefix
					+ AbSimCustomFertigungsvorschlag.class.getName() + "#"
					+ field.getVarName();
			varName = field.getBezeichnung();
			customAgLabelEntryMap.put(varName, entryString);
		}

		for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
			field = AbSimCustomVerkaufsauftrag.getField(i);
			entryString = entryStringPrefix
					+ AbSimCustomVerkaufsauftrag.class.getName() + "#"
					+ field.getVarName();
			varName = field.getBezeichnung();
			customAgLabelEntryMap.put(varName, entryString);
		}

		for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
			field = AbSimCustomVerkaufsposition.getField(i);
			entryString = entryStringPrefix
					+ AbSimCustomVerkaufsposition.class.getName() + "#"
					+ field.getVarName();
			varName = field.getBezeichnung();
			customAgLabelEntryMap.put(varName, entryString);
		}

		for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
			field = AbSimCustomKunde.getField(i);
			entryString = entryStringPrefix
					+ AbSimCustomKunde.class.getName() + "#"
					+ field.getVarName();
			varName = field.getBezeichnung();
			customAgLabelEntryMap.put(varName, entryString);
		}

		for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++) {
			field = AbSimCustomArtikel.getField(i);
			entryString = entryStringPrefix
					+ AbSimCustomArtikel.class.getName() + "#"
					+ field.getVarName();
			varName = field.getBezeichnung();
			customAgLabelEntryMap.put(varName, entryString);
		}

		for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++) {
			field = AbSimCustomAbteilung.getField(i);
			entryString = entryStringPrefix
					+ AbSimCustomAbteilung.class.getName() + "#"
					+ field.getVarName();
			varName = field.getBezeichnung();
			customAgLabelEntryMap.put(varName, entryString);
		}

		for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++) {
			field = AbSimCustomArbeitsgang.getField(i);
			entryString = entryStringPrefix
					+ AbSimCustomArbeitsgang.class.getName() + "#"
					+ field.getVarName();
			varName = field.getBezeichnung();
			customAgLabelEntryMap.put(varName, entryString);
		}

		for (int i = 0; i < AbSimCustomBetriebsauftrag.getFieldLength(); i++) {
			field = AbSimCustomBetriebsauftrag.getField(i);
			entryString = entryStringPrefix
					+ AbSimCustomBetriebsauftrag.class.getName() + "#"
					+ field.getVarName();
			varName = field.getBezeichnung();
			customAgLabelEntryMap.put(varName, entryString);
		}
	}

	/**
	 * get the text for the current element
	 *
	 * @param displayArea
	 *            is the place where the text should be displayed e.g.
	 *            "job", "res", "bde" or "pur"
	 * @return the label text, an empty string if no text was generated
	 */
	public String getTextForElement(String displayArea) {

		// The custom label map is built lazily on first use, and again after
		// clearCustomAgLabelEntryMap has emptied it.
		if (customAgLabelEntryMap.isEmpty()) {
			createCustomAgLabelEntryMap();
		}

		// Text is generated only once per display area. It stays cached until clearTextForElement
		// is called, even when the result was an empty string.
		if (textForElementMap.get(displayArea) == null) {
			// generate the text out of the SimAuDaten
			generateText(displayArea);
		}

		// generated text is returned
		return textForElementMap.get(displayArea);
	}

	/**
	 * Generate text for a Label depending on the settings for the current view
	 * out of the data object and put it into textForElementMap
	 *
	 * @param displayArea
	 */
	private void generateText(String displayArea) {

		// An empty string is stored first. An unknown display area, or an empty design list, then
		// still leaves a cached value, and getTextForElement never returns null for it.
		textForElementMap.put(displayArea, "");

		// Only "job", "res", "bde" and "pur" have label lists. Any other area yields an empty
		// text.
		List<SimDesignEntry> simDesignList = null;
		if (displayArea.equals("job")) {
			simDesignList = SimV.getSimSettings().getSimJobLabelList();
		} else if (displayArea.equals("res")) {
			simDesignList = SimV.getSimSettings().getSimResLabelList();
		} else if (displayArea.equals("bde")) {
			simDesignList = SimV.getSimSettings().getSimBdeLabelList();
		} else if (displayArea.equals("pur")) {
			simDesignList = SimV.getSimSettings().getSimPurLabelList();
		}

		// just generate text, if there are entries
		if (simDesignList != null && simDesignList.size() > 0) {

			String labelText = "";

			// sort List in the order of the line numbers
			Collections.sort(simDesignList, new SimDesignEntryComparator(true,
					true));

			// true for first loop to avoid to add a line before the first entry
			boolean first = true;

			for (SimDesignEntry simDesign : simDesignList) {

				String labelEntry = simDesign.getId();

				// Entries with an empty id add no line to the label.
				if (simDesign.getId().equals("")) {
					// do nothing
				} else if (labelEntry.startsWith("MODUL_ABSIMTEXT_CUSTOM")) {
					// custom entry

					String customClassName = labelEntry.split(":")[0]
							.substring(23);
					Class<?> clazz = null;
					String varName = labelEntry.split(":")[1];

					if (!customClassName.equals("")) {
						try {
							// The simple name is resolved only inside the
							// de.talrarel.simmodul.data.custom package. A class that cannot be
							// loaded leaves clazz null, and the entry is silently skipped.
							clazz = Class.forName(
									"de.talrarel.simmodul.data.custom."
											+ customClassName);
						} catch (Exception e) {
							// unknown class, the entry is skipped
						}
					}

					if (clazz != null) {
						// Lines are joined with the platform line separator. "first" makes sure no
						// separator comes before the first line that was actually added.
						if (first) {
							labelText = SimViewerAbSimText.getCustomEntry(
									this, clazz, varName).getText();
							first = false;
						} else {
							labelText = labelText
									+ System.getProperty("line.separator")
									+ SimViewerAbSimText.getCustomEntry(this,
											clazz, varName).getText();
						}
					}
				} else {
					// standard entry
					SimViewerAbSimTextObject entryObject = null;
					try {

						Method method = null;
						// get the method name for the entry
						String methodName = (String) SimCustomizedClassLoader
								.getMethodNameAliasMap().get("get_" + labelEntry);
						method = SimViewerAbSimText.class.getMethod(methodName,
								new Class<?>[] { ISimTLO.class });
						entryObject = (SimViewerAbSimTextObject) method.invoke(
								SimViewerAbSimText.class, new Object[] { this });

						if (first) {
							labelText = entryObject.getText();
							first = false;
						} else {
							labelText = labelText
									+ System.getProperty("line.separator")
									+ entryObject.getText();
						}

					} catch (Exception e) {
						SimLoggingManager
								.logInfo("SimJobAOAg generateText "
										+ labelEntry + " not found",
										0);
					}
				}
			}

			// save the generated text in the map
			textForElementMap.put(displayArea, labelText);
		}
	}

	/**
	 * Returns the color specified by the color management
	 *
	 * @return
	 */
	public Color getSpecifiedColor() {

		// the color which should be returned
		Color colorToReturn = Color.RED;

		// get the order of this ag
		AbSimAuDaten agAuftrag = getUserObject().getAgAuftrag();

		// customer color
		if (AppSettings.getSetting(
				"V_C_VIEWER_JOB_COLOR_AG").equals(
				"V_ADMIN_JOB_FARBE_KUNDE")
				&& agAuftrag.getAuKunde() != null) {
			// The color stored on the customer is used only when the viewer color setting is "0".
			// Otherwise the viewer's customer color list is searched by customer name, and the
			// last matching entry wins. If nothing matches, the color stays red.
			if (agAuftrag.getAuKunde().getFarbe() != null
					&& AppSettings.getSetting(
							"V_C_VIEWER_JOB_COLOR_VIEWER").equals("0")) {
				colorToReturn = agAuftrag.getAuKunde().getFarbe();
			} else {
				// get color from viewer
				for (SimDesignEntry simColor : SimV.getSimSettings()
						.getSimKunColorList()) {
					if (simColor.getEntryName().equals(
							agAuftrag.getAuKunde().getKundenname())) {
						colorToReturn = new Color(simColor.getRed(), simColor
								.getGreen(), simColor.getBlue());
					}
				}
			}
		}

		// article color
		if (AppSettings.getSetting(
				"V_C_VIEWER_JOB_COLOR_AG").equals(
				"V_ADMIN_JOB_FARBE_ARTIKEL")) {
			// Article colors follow the same rule as customer colors. The null checks cover orders
			// that have no article.
			if (agAuftrag.getAuArtikel() != null && agAuftrag.getAuArtikel().getFarbe() != null
					&& AppSettings.getSetting(
							"V_C_VIEWER_JOB_COLOR_VIEWER").equals("0")) {
				colorToReturn = agAuftrag.getAuArtikel().getFarbe();
			} else {
				// get color from viewer
				for (SimDesignEntry simColor : SimV.getSimSettings()
						.getSimArtikelColorList()) {
					if (agAuftrag.getAuArtikel() != null && simColor.getEntryName().equals(
							agAuftrag.getAuArtikel().getArtikelName())) {
						colorToReturn = new Color(simColor.getRed(), simColor
								.getGreen(), simColor.getBlue());
					}
				}
			}
		}

		// custom layout color
		if (AppSettings.getSetting(
				"V_C_VIEWER_JOB_COLOR_AG").equals(
				"V_ADMIN_LAY_CUSTOMCOLORS")) {
			// In custom color mode, a missing custom color leaves red in place.
			Color customColor = getUserObject().getCustomColor();
			if (customColor != null) {
				colorToReturn = customColor;
			}
		}

		return colorToReturn;
	}

	public Insets getInsets() {
		return insets;
	}

	public List<SimRessAOProject> getProjectAoList() {
		return projectAoList;
	}

	/**
	 * Add a SimRessAOProject to this ag.
	 *
	 * @param projectAO
	 */
	public void addProjectAO(SimRessAOProject projectAO) {
		projectAoList.add(projectAO);
	}

	/**
	 *
	 * @param focussedPrimary
	 *            -
	 * @return true, if this is focussed and the focus is in the primary gantt
	 *         chart exactly when focussedPrimary is true
	 */
	public boolean hasFocus(boolean focussedPrimary) {
		if (hasFocus) {
			// This is true only when the object is focused and focussedPrimary equals
			// focussedInPrimary.
			if ((focussedPrimary && focussedInPrimary)
					|| (!focussedPrimary && !focussedInPrimary)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	/**
	 * set focus boolean
	 *
	 * @param hasFocus
	 * @param focussedInPrimary
	 * @return true, if the focus has changed
	 */
	public boolean setFocus(boolean hasFocus, boolean focussedInPrimary) {

		boolean changed = false;
		// Only a change in hasFocus counts as a change. Moving the focus between the primary and
		// secondary chart updates the field but returns false.
		if (!this.hasFocus && hasFocus) {
			changed = true;
		} else if (this.hasFocus && !hasFocus) {
			changed = true;
		}

		this.hasFocus = hasFocus;
		this.focussedInPrimary = focussedInPrimary;
		return changed;
	}

	/**
	 * Gibt zur&uuml;ck, was f&uuml;r die Drag-Actions m&ouml;glich ist.
	 *
	 * @return int (0 = none, 2 = move)
	 */
	public int getDragActions() {
		int dragActions = 0;

		// refresh the editable state of the ag
		refreshSimJobAOAg();

		boolean moveOk = true;

		AbSimAgDaten agData = getUserObject();

		SimAgDaten simAgData = (SimAgDaten) SimAgDaten.getCache().get(agData.getId());

		if (agData.getBdeStart() != 0 || agData.getFixStart() != 0
				|| agData.isFrozenAg()) {
			moveOk = false;
		} else {
			for (AbSimAgDaten ag : agData.getGruppierung()) {
				if (ag.getBdeStart() != 0 || ag.getFixStart() != 0
						|| ag.isFrozenAg()) {
					moveOk = false;
				}
			}
		}

		if (moveOk) {
			// agdata is editable, check drop and copy actions
			if (simAgData != null && simAgData.alt_existingTrueOfAg()
					&& simAgData.alt_isMovableAgOverResources()) {
				for (AbSimAgDaten ag : agData.getGruppierung()) {
					SimAgDaten simAg = (SimAgDaten) SimAgDaten.getCache().get(ag.getId());
					if (simAg == null || !simAg.alt_existingTrueOfAg()
							|| !simAg.alt_isMovableAgOverResources()) {
						moveOk = false;
					}
				}
			} else {
				moveOk = false;
			}

			if (moveOk) {
				boolean dropAndDropCopyOnResComp = true;

				// With the secondary chart visible, a pointer above the visible top of the
				// secondary container counts as the upper chart, which is the actual view. A
				// pointer lower down counts as the split view below.
				if (SimV.getFrame().getGc().isSecondaryVisible()) {
					if (MouseInfo.getPointerInfo().getLocation().getLocation()
							.getY() < SimV
							.getFrame()
							.getGc()
							.getSecondaryLayerContainer()
							.getLocationOnScreen()
							.getY()
							+ SimV.getFrame().getGc().getSecondaryLayerContainer()
							.getVisibleRect().getY()) {
						dropAndDropCopyOnResComp = true;
					} else {
						dropAndDropCopyOnResComp = false;
					}
				}

				// A temporary split-view setting takes precedence over the configured one, which
				// is used only when the temporary setting is null.
				String actualView = AppSettings.getSetting("TEMP_VMODUL_"
						+ SimV.getFrame().getActualView().getViewName()
								.toUpperCase(Locale.ENGLISH) + "_"
						+ "SPLITVIEW");

				if (actualView == null) {
					actualView = AppSettings.getSetting("V_C_VMODUL_"
							+ SimV.getFrame().getActualView().getViewName()
									.toUpperCase(Locale.ENGLISH) + "_"
							+ "SPLITVIEW");
				}

				// Moving is allowed only when the chart under the pointer is the resource view.
				if ((dropAndDropCopyOnResComp && SimV.getFrame().getActualView()
						.getViewName().equals("res"))
						|| (!dropAndDropCopyOnResComp && actualView
								.equals("res"))) {
					// This blocks the drag when the ag is part of a selection of several ags. An
					// unselected ag, or a single selected ag, may be dragged.
					if (!SimSelectionManager.getInstance().isSelectedObject(
							agData)
							|| SimSelectionManager.getInstance()
									.getSelectedAgs().size() <= 1) {
						// 2 means move, and 0 means no drag action.
						dragActions = 2;
					}
				}

			}
		}

		return dragActions;
	}


	/**
	 * @return the cache
	 */
	public static Map<String, SimJobAOAg> getCache() {
		// This returns the live static map. Changes made through it affect all lookups by ag id.
		return cache;
	}


}
