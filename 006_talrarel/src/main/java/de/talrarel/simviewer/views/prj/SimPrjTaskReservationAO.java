/*
 * Draws a single reservation of a project task as a read-only timeline object: the constructor
 * turns off moving, resizing, in-place editing and drag. It also stores the reservation as the
 * user object and builds one fragment covering the reservation's start to end, then uses that
 * range as the time span. getShortComment and getPopupObject share the same pipeline. Both start
 * from three column values rebuilt on every call from the user object: resource name, date and
 * duration. They keep only visible, indexed, named columns, sort them by index and write
 * label/value pairs, as tab-separated text in one case and as popup entries with color and tooltip
 * in the other. The popup title is a settings label chosen by reservation type.
 */
package de.talrarel.simviewer.views.prj;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimPrjTaskReservationAO extends DefaultTimelineObject<AbSimExternReservation> implements ISimTLO
{
	private List<SimPrjTaskReservationAOFragment>	fragments	= null;
	private SimPrjTaskReservationDaten simres = null;

	public SimPrjTaskReservationAO(SimPrjTaskReservationDaten simres)
	{
		super();
		setDurationChangeable(false);
		setInPlaceEditable(false);
		setStartTimeChangeable(false);
		setDragActions(0); // kein Drag and Drop

		setPopupTitleObject(simres.getTitel());

		fragments = new ArrayList<SimPrjTaskReservationAOFragment>();

		// The user object must be set before any popup or comment call, because getColumnValues
		// reads from it. The simres field is read by getPopupTitleObject.
		setUserObject(simres.getBO());
		this.simres = simres;
		createTlo(simres.getBO());
	}

	/**
	 * Each kept column becomes one line "label<TAB>value". Example: a duration of 5400 appears as
	 * 1.5, and dates use the long format. Rows come out in column index order: resource (1), date
	 * (2), duration (3).
	 */
	public String getShortComment()
	{
		StringBuffer result = new StringBuffer();
		Map<Integer, SimColumnValue> sortedColValues = new HashMap<Integer, SimColumnValue>();

		// ohne Spaltenwerte das Spaltenmodell anlegen
		if (this.getColumnValues().size() == 0) new SimPrjColumnModel();

		// beim Sortieren nur visible TLO-Properties zur?ckbringen
		Map<String, SimColumnValue> tmpColumnValues = getColumnValues();
		for (String key : tmpColumnValues.keySet())
		{
			SimColumnValue v = tmpColumnValues.get(key);
			// The map is keyed by column index, so two columns sharing an index would leave only
			// the later one.
			if (v.getIndexColumn() >= 0 && v.isVisible() && !v.getAbstractNameColumn().equals("")) sortedColValues.put(v.getIndexColumn(), v);
		}

		List<Integer> keys = new ArrayList<Integer>();
		keys.addAll(sortedColValues.keySet());

		// HashMap iteration has no order, so sorting the index keys is what fixes the row order.
		Collections.sort(keys);
		for (Integer key : keys)
		{
			SimColumnValue columnValue = sortedColValues.get(key);
			// The label is the setting stored under the column's abstract name; a missing setting
			// or a null value drops the row entirely.
			String propName = AppSettings.getSetting(((SimColumnValue) columnValue).getAbstractNameColumn());
			if (propName != null && ((SimColumnValue) columnValue).getValueColumn() != null)
			{
				String text = ((SimColumnValue) columnValue).getValueColumn().toString();
				if (((SimColumnValue) columnValue).getValueColumn() instanceof Date)
					text = SimDate.getDateAsStringLong(((Date) ((SimColumnValue) columnValue).getValueColumn()).getTime());
				result.append(propName).append("\t").append(text).append("\n");
			}
		}

		return result.toString();
	}

	@Override
	public SimPopupObject getPopupObject(boolean for_html)
	{
		SimPopupObject tmpObject = new SimPopupObject();
		Map<Integer, SimColumnValue> sortedColValues = new HashMap<Integer, SimColumnValue>();

		// ohne Spaltenwerte das Spaltenmodell anlegen
		if (this.getColumnValues().size() == 0) new SimPrjColumnModel();

		// beim Sortieren nur visible TLO-Properties zur?ckbringen
		Map<String, SimColumnValue> tmpColumnValues = getColumnValues();
		for (String key : tmpColumnValues.keySet())
		{
			SimColumnValue v = tmpColumnValues.get(key);
			if (v.getIndexColumn() >= 0 && v.isVisible() && !v.getAbstractNameColumn().equals("")) sortedColValues.put(v.getIndexColumn(), v);
		}

		List<Integer> keys = new ArrayList<Integer>();
		keys.addAll(sortedColValues.keySet());
		Collections.sort(keys);
		for (Integer key : keys)
		{
			SimColumnValue columnValue = sortedColValues.get(key);
			String propName = AppSettings.getSetting(((SimColumnValue) columnValue).getAbstractNameColumn());
			String popVal = "";
			if (propName != null && ((SimColumnValue) columnValue).getValueColumn() != null)
			{
				// FORMATIEREN
				popVal = ((SimColumnValue) columnValue).getValueColumn().toString();

				// The popup uses the short date format, while getShortComment uses the long one.
				if (((SimColumnValue) columnValue).getValueColumn() instanceof Date) popVal = SimDate.getDateAsStringShort(((Date) ((SimColumnValue) columnValue).getValueColumn()).getTime());

				// The value entry also carries the column's color and tooltip.
				tmpObject.add(new SimPopupEntry(propName), new SimPopupEntry(popVal, ((SimColumnValue) columnValue).getColor(), ((SimColumnValue) columnValue).getToolTipText()));
			}
		}

		return tmpObject;
	}

	@Override
	public Object getPopupTitleObject()
	{
		// SUM and any unlisted type share the generic project reservation label.
		switch (simres.getBO().getTyp())
		{
			case MGRABSCHLAG:
				return AppSettings.getSetting("MODUL_ABSIMPROJEKT_ABSCHLAG");
			case SRESERVIERUNG:
				return AppSettings.getSetting("MODUL_ABSIMPROJEKT_SERVRES");
			case ZUORDNUNGSZEIT:
				return AppSettings.getSetting("MODUL_ABSIMPROJEKT_ZZ");
			case SUM:
				return AppSettings.getSetting("V_LB_PROJECTRESERVATION");
			default:
				return AppSettings.getSetting("V_LB_PROJECTRESERVATION");
		}

	}

	/**
	 * Builds a fresh map on every call, so the values always reflect the current user object;
	 * nothing is cached.
	 */
	private Map<String, SimColumnValue> getColumnValues()
	{
		Map<String, SimColumnValue> tmp = new HashMap<String, SimColumnValue>();

		String key = null;

		key = "SimTmpColumnModel_MODUL_ABSIMPROJEKT_RESSOURCE";
		SimColumnValue v = new SimColumnValue(key, "MODUL_ABSIMPROJEKT_RESSOURCE", AppSettings.getSetting("MODUL_ABSIMPROJEKT_RESSOURCE"), 1, String.class, true, false, false, 0);
		tmp.put(key, v);

		// Requires the reservation's pv and its resource to be non-null.
		v.setValueColumn(((AbSimExternReservation) getUserObject()).getPv().getRessource().getBezeichnung());

		key = "SimTmpColumnModel_MODUL_ABSIMPROJEKT_DATUM";
		v = new SimColumnValue(key, "MODUL_ABSIMPROJEKT_DATUM", AppSettings.getSetting("MODUL_ABSIMPROJEKT_DATUM"), 2, Date.class, true, false, false, 0);
		tmp.put(key, v);
		// getDate is treated as epoch milliseconds, since that is what the Date(long) constructor
		// expects.
		v.setValueColumn(new Date(((AbSimExternReservation) getUserObject()).getDate()));

		key = "SimTmpColumnModel_MODUL_ABSIMPROJEKT_DAUER";
		v = new SimColumnValue(key, "MODUL_ABSIMPROJEKT_DAUER", AppSettings.getSetting("MODUL_ABSIMPROJEKT_DAUER"), 3, Float.class, true, false, false, 0);
		tmp.put(key, v);
		// Total duration divided by 3600.0, e.g. 7200 becomes 2.0.
		v.setValueColumn(((double) ((AbSimExternReservation) getUserObject()).getGesamtdauer()) / 3600.0);

		return tmp;
	}

	public List<SimPrjTaskReservationAOFragment> getFragments()
	{
		return fragments;
	}

	public SimPrjTaskReservationDaten getSimres()
	{
		return simres;
	}

	/**
	 * The list is cleared first, so calling this again replaces the fragment rather than adding a
	 * second one.
	 */
	private void createTlo(AbSimExternReservation bo)
	{
		getFragments().clear();
		SimPrjTaskReservationAOFragment tmpFrag = null;

		long localStart = bo.getStart();
		long localEnde = bo.getEnde();

		SimPrjTaskReservationAOFragment.FragmentTyp type = null;
		switch (bo.getTyp())
		{
			case MGRABSCHLAG:
				type = SimPrjTaskReservationAOFragment.FragmentTyp.MGRABSCHLAG;
				break;
			case SRESERVIERUNG:
				type = SimPrjTaskReservationAOFragment.FragmentTyp.SRESERVIERUNG;
				break;
			case ZUORDNUNGSZEIT:
				type = SimPrjTaskReservationAOFragment.FragmentTyp.ZUORDNUNGSZEIT;
				break;
			// Types without a fragment counterpart, such as SUM, are drawn as a markdown fragment.
			default:
				type = SimPrjTaskReservationAOFragment.FragmentTyp.MGRABSCHLAG; // default
				break;
		}

		tmpFrag = new SimPrjTaskReservationAOFragment(localStart, localEnde, type, bo);
		// Adding through an iterator positioned at size appends at the end, the same as a plain
		// add.
		getFragments().listIterator(getFragments().size()).add(tmpFrag);

		setTimeSpan(new TimeSpan(localStart, localEnde));
	}
}
