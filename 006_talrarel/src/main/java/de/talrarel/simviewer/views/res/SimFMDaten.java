/*
 * Wraps one production-resource business object for the viewer GUI and builds its tooltip text
 * from that object. setBO must run first: it stores the object, registers this wrapper in the "V"
 * mapping and puts it in a static cache keyed by the object's id. Until then, getTitel,
 * getShortComment and getBO have no object to read, and the first two fail. getGuiCache hands out
 * a copy of that shared cache.
 */
package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimFMDaten;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

public class SimFMDaten implements ISimModulGuiObject {

	/**
	 * Shared by every instance and filled only by setBO; a second wrapper with the same id
	 * replaces the first.
	 */
	private static final Map<String, SimFMDaten> cache = new HashMap<String, SimFMDaten>();

	private AbSimFMDaten fertigungsmittel = null;
	/**
	 * Starts as true, so a new object counts as selected until quick filtering sets it otherwise.
	 */
	private boolean selected = true;

	/**
	 * Liefert den Kurzkommentar; ist keiner gesetzt, wird der Standard-Kurzkommentar verwendet.
	 */
	@Override
	public String getShortComment(String selectedView) {
		// The local starts empty, so the returned text comes from getDefaultShortComment.
		String shortComment = "";
		if (shortComment.equals(""))
			shortComment = getDefaultShortComment(selectedView);
		return shortComment;
	}

	/**
	 * @return the cache
	 */
	public static Map<String, SimFMDaten> getCache() {
		return cache;
	}

	/**
	 * Erzeugt den Standard-Kurzkommentar aus den Daten des Fertigungsmittels.
	 */
	private String getDefaultShortComment(String selectedView) {
		StringBuffer toolTip = new StringBuffer();
		// Each of the four rows is a settings label, a tab and a value, ending in a newline, so
		// labels and values line up as two columns.
		toolTip.append(AppSettings.getSetting("MODUL_ABSIMAGDATEN_FM_RESERVIERUNG")).append("\t").append(fertigungsmittel.getIdFM()).append("\n");
		toolTip.append(AppSettings.getSetting("MODUL_ABSIMAGDATEN_FM")).append("\t").append(fertigungsmittel.getIdFMStamm()).append("\n");
		toolTip.append(AppSettings.getSetting("MODUL_ABSIMAGDATEN_AG_RESERVIERUNG")).append("\t").append(fertigungsmittel.getId()).append("\n");
		toolTip.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_MENGE")).append("\t").append(fertigungsmittel.getAnzahl()).append("\n");
		return toolTip.toString();
	}

	@Override
	public Map<String, SimColumnValue> getColumnValues(String selectedView) {
		Map<String, SimColumnValue> columnValues = new HashMap<String, SimColumnValue>();
		return columnValues;
	}

	@Override
	public String getTitel() {
		return fertigungsmittel.getIdFM();
	}

	@Override
	public JLabel getLabel() {
		return new JLabel("");
	}

	@Override
	public int getOrder() {
		return 0;
	}

	public static void createSecondaryModelDaten(List<String> modulMap, List<String> coreMap) {
	}

	@Override
	public AbSimFMDaten getBO() {
		return fertigungsmittel;
	}
	@Override
	public void setBO(ISimBusinessObject fm) {
		// Throws ClassCastException if the argument is not an AbSimFMDaten, before any
		// registration happens.
		this.fertigungsmittel = (AbSimFMDaten)fm;
		SimBasic.getMappingObjects("V").put(fertigungsmittel, this);
		// Uses HashMap.put, so an existing entry with the same id is overwritten.
		SimFMDaten.getCache().put(this.fertigungsmittel.getId(), this);
	}
	

	@Override
	public List<ITimelineObject> getCustomerTLOs() {
		return new ArrayList<ITimelineObject>();
	}

	//Wird Quick Filterung durchgeführt um das Objekt selektiert?
	@Override
	public boolean isSelected() {
		return selected;
	}

	//Wird bei Quick Filterung ein anderer Wert gesetzt?
	@Override
	public void setSelected(boolean selected) {
		this.selected= selected;
	}

	@Override
	public Map<String, ISimModulGuiObject> getGuiCache() {
		Map<String, ISimModulGuiObject> map = new HashMap<String, ISimModulGuiObject>();
		// Copies the entries into a new map, so callers can change the returned map without
		// touching the shared cache; the wrapper objects themselves are shared.
		for (String ag : cache.keySet()) {
			map.put(ag, cache.get(ag));
		}
		return map;
	}
}
