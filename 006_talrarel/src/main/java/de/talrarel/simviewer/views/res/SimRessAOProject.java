/*
 * Gantt bar for one external project reservation in the resource view. It spans the reservation's
 * start to end and cannot be moved, resized, selected or edited. When built, it links itself to
 * the first job operation in the given list whose time span fully contains it, and registers back
 * with that operation. Tooltip and popup are both built from the same three column values
 * (resource, date, reserved hours): invisible, unindexed or unnamed columns are dropped, the rest
 * are sorted by column index, and each is shown as a label and a value. Focus is tracked together
 * with the view (primary or secondary) in which it was set.
 */
package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.prj.SimPrjColumnModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimRessAOProject extends DefaultTimelineObject<AbSimExternReservation> implements ISimTLO {

	private AbSimExternReservation reserv = null;

	// Arbeitsgang, dessen Zeitraum diese Reservierung umfasst
	private SimJobAOAg aoag = null;

	// Haben wir focus diese AO oder nicht?
	private boolean hasFocus = false;
	/**
	 * Records which view the last setFocus call came from; hasFocus(primary) checks it.
	 */
	private boolean focussedInPrimary = false;


	private SimRessAORess aoRess;


	public SimRessAOProject(AbSimExternReservation externReservation, List<SimJobAOAg> aos, SimRessAORess aoRess) {
		super();
		this.reserv = externReservation;
		this.setTimeSpan(new TimeSpan(reserv.getStart(), reserv.getEnde()));
		this.setUserObject(this.reserv);
		this.setDurationChangeable(false);
		this.setStartTimeChangeable(false);
		this.setDragActions(0);
		this.setSelectable(false);
		this.setInPlaceEditable(false);
		this.aoag = null;
		this.aoRess = aoRess;
		// With no list, aoag stays null and no operation is linked.
		if (aos == null) return;
		for (SimJobAOAg actAoag : aos) {
			// Containment includes both ends: an operation from 8:00 to 12:00 contains a
			// reservation from 9:00 to 12:00, but not one from 7:00 to 9:00.
			if (actAoag.getTimeSpan().getStartTime() <= getTimeSpan().getStartTime() &&
					actAoag.getTimeSpan().getEndTime() >= getTimeSpan().getEndTime()) {
				this.aoag = actAoag;
				aoag.addProjectAO(this);
				// Only the first containing operation is linked.
				break;
			}
		}
	}


	public String getShortComment() {
		StringBuffer toolTip = new StringBuffer();
		Map<Integer, SimColumnValue> mapRedu = new HashMap<Integer, SimColumnValue>();
		if (this.getColumnValues().size() == 0) {
			new SimPrjColumnModel();
		}
		Map<String, SimColumnValue> map = this.getColumnValues();
		for (String id : map.keySet()) {
			SimColumnValue value = map.get(id);
			// mapRedu is keyed by column index, so if two columns share an index, the one iterated
			// last wins.
			if ((value.getIndexColumn() >= 0) && value.isVisible() && !value.getAbstractNameColumn().equals("")) {
				mapRedu.put(value.getIndexColumn(), value);
			}
		}
		// create Tooltip
		List<Integer> index = new ArrayList<Integer>();
		index.addAll(mapRedu.keySet());
		// Sorting by index fixes the order of the rows: resource (1), date (2), reserved hours
		// (3).
		Collections.sort(index);
		for (Integer ind : index) {
			SimColumnValue value = (SimColumnValue) mapRedu.get(ind.intValue());
			String label = AppSettings.getSetting(value.getAbstractNameColumn());
			// Columns whose label setting is missing, or whose value is null, are left out of the
			// tooltip.
			if (label != null) {
				if (value.getValueColumn() != null) {
					String valueStr = value.getValueColumn().toString();
					if (value.getValueColumn() instanceof Date) {
						// The tooltip uses the long date format; the popup at the same step uses
						// the short one.
						valueStr = SimDate.getDateAsStringLong(((Date) value.getValueColumn()).getTime());
					}
					toolTip.append(label).append("\t").append(valueStr).append("\n");
				}
			}
		}
		return toolTip.toString();
	}

	@Override
	public SimPopupObject getPopupObject(boolean primary) {

		SimPopupObject popupObj = new SimPopupObject();
		Map<Integer, SimColumnValue> mapRedu = new HashMap<Integer, SimColumnValue>();
		if (this.getColumnValues().size() == 0) {
			new SimPrjColumnModel();
		}
		Map<String, SimColumnValue> map = this.getColumnValues();
		for (String id : map.keySet()) {
			SimColumnValue value = map.get(id);
			if ((value.getIndexColumn() >= 0) && value.isVisible() && !value.getAbstractNameColumn().equals("")) {
				mapRedu.put(value.getIndexColumn(), value);
			}
		}
		// create SimPopupObject
		List<Integer> index = new ArrayList<Integer>();
		index.addAll(mapRedu.keySet());
		Collections.sort(index);
		for (Integer ind : index) {
			SimColumnValue value = (SimColumnValue) mapRedu.get(ind.intValue());
			String label = AppSettings.getSetting(value.getAbstractNameColumn());
			if (label != null) {
				if (value.getValueColumn() != null) {
					String valueStr = value.getValueColumn().toString();
					if (value.getValueColumn() instanceof Date) {
						valueStr = SimDate.getDateAsStringShort(((Date) value.getValueColumn()).getTime());
					}
					// Each row pairs a plain label entry with a value entry that carries the
					// column's color and tooltip.
					popupObj.add(new SimPopupEntry(label), new SimPopupEntry(valueStr, value.getColor(),
							value.getToolTipText()));
				}
			}
		}

		return popupObj;

	}

	@Override
	public Object getPopupTitleObject() {
		return AppSettings.getSetting("V_LB_PROJECTRESERVATION");
	}

	
	/**
	 * Builds a new map on every call, so the values always reflect the reservation's current data.
	 */
	private Map<String, SimColumnValue> getColumnValues() {

		Map<String, SimColumnValue> columnValues = new HashMap<String, SimColumnValue>();
		SimColumnValue column = null;
		// Ressource
		column = new SimColumnValue("SimTmpColumnModel_MODUL_ABSIMPROJEKT_RESSOURCE", "MODUL_ABSIMPROJEKT_RESSOURCE", AppSettings.getSetting("MODUL_ABSIMPROJEKT_RESSOURCE"), 1, String.class, true, false, false, 0);
		columnValues.put("SimTmpColumnModel_MODUL_ABSIMPROJEKT_RESSOURCE", column);
		column.setValueColumn(getUserObject().getRess().getBezeichnung());
		// Datum
		column = new SimColumnValue("SimTmpColumnModel_MODUL_ABSIMPROJEKT_DATUM", "MODUL_ABSIMPROJEKT_DATUM", AppSettings.getSetting("MODUL_ABSIMPROJEKT_DATUM"), 2, Date.class, true, false,
				false, 0);
		columnValues.put("SimTmpColumnModel_MODUL_ABSIMPROJEKT_DATUM", column);
		// getDate is passed to new Date(long), which reads it as milliseconds since the epoch.
		column.setValueColumn(new Date(getUserObject().getDate()));
		// reservierte Stunden
		column = new SimColumnValue("SimTmpColumnModel_MODUL_ABSIMPROJEKT_RESERVIERT", "MODUL_ABSIMPROJEKT_RESERVIERT", AppSettings.getSetting("MODUL_ABSIMPROJEKT_RESERVIERT"), 3, Float.class, true, false,
				false, 0);
		columnValues.put("SimTmpColumnModel_MODUL_ABSIMPROJEKT_RESERVIERT", column);
		// Converts seconds to hours: a total duration of 5400 gives 1.5.
		column.setValueColumn(getUserObject().getGesamtdauer() / 3600.0d);
		
		return columnValues;

	}


	public SimJobAOAg getAoag() {
		return aoag;
	}

	public void setAoAg(SimJobAOAg aoag) {
		this.aoag = aoag;
	}

	public SimRessAORess getAoRess() {
		return aoRess;
	}


	/**
	 * Hat dieses Objekt den Fokus in der angegebenen (primären oder sekundären) Ansicht?
	 * 
	 * @return true, wenn fokussiert
	 */
	public boolean hasFocus(boolean primary) {
		if (hasFocus) {
			// Focus counts only in the view where it was set: focus set from the secondary view
			// gives false for hasFocus(true).
			if ((primary && focussedInPrimary) || (!primary && !focussedInPrimary)) {
				return true;
			} else {
				return false;
			}
		} else
			return false;
	}

	/**
	 * Returns true only when the focus state flips. The view flag is updated on every call, so
	 * moving existing focus from one view to the other returns false.
	 */
	public boolean setFocus(boolean hasFocus, boolean primary) {
		boolean repaint = false;
		if (!this.hasFocus && hasFocus) { // vorher war kein focus, ab jetzt aber
			repaint = true;
		} else if (this.hasFocus && !hasFocus) { // vorher war focus, jetzt aber nicht
			repaint = true;
		}
		this.hasFocus = hasFocus;
		this.focussedInPrimary = primary;
		return repaint;
	}


}
