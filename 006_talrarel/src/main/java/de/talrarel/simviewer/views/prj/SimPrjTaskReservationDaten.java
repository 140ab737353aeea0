/*
 * Wraps one external reservation as a project-view GUI object and turns its fields into column
 * values, building each one from a template in the shared SimColumnValue cache under the key "Sim"
 * + modulName + "ColumnModel_" + a column suffix. getShortComment and getPopupObject both read
 * getColumnValues, keep the visible, indexed columns that have an abstract name, sort them by
 * column index and render name/value pairs, as tab-separated text or as popup entries. setBO is
 * the only step that registers an instance, in the static cache by reservation id and in the "V"
 * mapping objects, so getCache, getGuiCache and getId reflect an instance only after setBO has
 * run.
 */
package de.talrarel.simviewer.views.prj;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

public class SimPrjTaskReservationDaten implements ISimModulGuiObject {

	/**
	 * Shared by all instances and filled only in setBO; a second object registered with the same
	 * reservation id replaces the first.
	 */
	private static final Map<String, SimPrjTaskReservationDaten> cache = new HashMap<>();

	private AbSimExternReservation res = null;
	/**
	 * Starts as selected; only setSelected changes it.
	 */
	private boolean selected = true;
	/**
	 * Stays "" until setBO runs, because the constructor does not set it.
	 */
	private String id = "";

	public SimPrjTaskReservationDaten(AbSimExternReservation res) {
		// Stores the reservation without registering it; getId and the static cache see this
		// object only after setBO.
		this.res = res;
	}

	@Override
	public String getShortComment(String modulName) {
		StringBuffer sb = new StringBuffer();
		Map<Integer, SimColumnValue> lMap = new HashMap<>();
		// When the module has no column templates, a SimPrjColumnModel is constructed and then
		// discarded, so only its constructor's effects count; the map is fetched again below.
		if (getColumnValues(modulName).size() == 0) {
			new SimPrjColumnModel();
		}
		Map<String, SimColumnValue> cvs = getColumnValues(modulName);
		for (String cv : cvs.keySet()) {
			SimColumnValue cval = cvs.get(cv);
			// A negative index, a hidden column or an empty abstract name drops the column; if two
			// columns share an index, the one iterated later overwrites the other, and HashMap
			// order decides which.
			if (cval.getIndexColumn() >= 0 && cval.isVisible() && !cval.getAbstractNameColumn().equals("")) {
				lMap.put(cval.getIndexColumn(), cval);
			}
		}
		List<Integer> li = new ArrayList<>();
		li.addAll(lMap.keySet());
		// Sorting the indexes makes the rows follow column order, e.g. indexes 3, 0, 1 are emitted
		// as 0, 1, 3.
		Collections.sort(li);
		for (Integer no : li) {
			SimColumnValue cv = lMap.get(no);
			// The heading is the setting named by the abstract column name; a missing setting
			// (null) or a null value skips the row, which covers unset start/end dates and the
			// null-filled extra columns.
			String columnName = AppSettings.getSetting(cv.getAbstractNameColumn());
			if (columnName != null && cv.getValueColumn() != null) {
				String columnValue = cv.getValueColumn().toString();
				// Dates are formatted with SimDate's long format instead of Date.toString.
				if (cv.getValueColumn() instanceof java.util.Date) {
					columnValue = SimDate.getDateAsStringLong(((java.util.Date) cv.getValueColumn()).getTime());
				}
				// Each row becomes "heading<TAB>value<NEWLINE>"; when no column qualifies the
				// result is an empty string.
				sb.append(columnName).append("\t").append(columnValue).append("\n");

			}
		}
		return sb.toString();
	}

	/**
	 * Uses the same column selection and ordering as getShortComment, but adds a heading entry and
	 * a value entry per row, with the value carrying the column's color and tooltip.
	 */
	public SimPopupObject getPopupObject(String modulName) {
		SimPopupObject pop = new SimPopupObject();
		Map<Integer, SimColumnValue> lMap = new HashMap<>();
		if (getColumnValues(modulName).size() == 0) {
			new SimPrjColumnModel();
		}
		Map<String, SimColumnValue> cvs = getColumnValues(modulName);
		for (String cv : cvs.keySet()) {
			SimColumnValue cval = cvs.get(cv);
			if (cval.getIndexColumn() >= 0 && cval.isVisible() && !cval.getAbstractNameColumn().equals("")) {
				lMap.put(cval.getIndexColumn(), cval);
			}
		}
		List<Integer> li = new ArrayList<>();
		li.addAll(lMap.keySet());
		Collections.sort(li);
		for (Integer no : li) {
			SimColumnValue cv = lMap.get(no);
			String columnName = AppSettings.getSetting(cv.getAbstractNameColumn());
			if (columnName != null && cv.getValueColumn() != null) {
				String columnValue = cv.getValueColumn().toString();
				if (cv.getValueColumn() instanceof java.util.Date) {
					columnValue = SimDate.getDateAsStringLong(((java.util.Date) cv.getValueColumn()).getTime());
				}
				pop.add(new SimPopupEntry(columnName),
						new SimPopupEntry(columnValue, cv.getColor(), cv.getToolTipText()));
			}
		}
		return pop;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean b) {
		this.selected = b;
	}

	@Override
	public List<ITimelineObject> getCustomerTLOs() {
		// Always returns a new empty list, so this object contributes no customer timeline
		// objects.
		return new ArrayList<>();
	}

	@Override
	public void setBO(ISimBusinessObject laufzei) {
		// The business object must be an AbSimExternReservation, otherwise the cast throws
		// ClassCastException before anything is registered.
		this.res = (AbSimExternReservation) laufzei;
		// Maps the reservation back to this GUI object under "V", so the wrapper can be looked up
		// from its business object.
		SimBasic.getMappingObjects("V").put(res, this);
		String iden = res.getId();
		this.id = iden;
		// Registered under the reservation id; this is the only place the static cache grows.
		cache.put(iden, this);
	}

	@Override
	public JLabel getLabel() {
		return null;
	}

	@Override
	public int getOrder() {
		return 0;
	}

	@Override
	public Map<String, ISimModulGuiObject> getGuiCache() {
		// Returns a fresh map, so callers changing it leave the static cache alone; the entries
		// themselves are the cached objects.
		Map<String, ISimModulGuiObject> m = new HashMap<>();
		for (String s : cache.keySet()) {
			m.put(s, cache.get(s));
		}
		return m;
	}

	@Override
	public String getTitel() {

		// The title depends on the reservation type; SUM and any other type both use the
		// V_LB_PROJECTRESERVATION setting.
		switch (res.getTyp()) {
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

	@Override
	public AbSimExternReservation getBO() {
		return res;
	}

	@Override
	public Map<String, SimColumnValue> getColumnValues(String modulName) {
		// Each block below runs only when a template exists for that module and column, builds a
		// new SimColumnValue from it and sets a value taken from the reservation or its getPv()
		// object; the loop at the end adds the remaining columns.
		Map<String, SimColumnValue> lMap = new HashMap<>();
		SimColumnValue column = null;

		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_IDENTNUMMER")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_IDENTNUMMER")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_IDENTNUMMER", column);
			column.setValueColumn(res.getPv().getNummer());
		}

		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_SUCHWORT")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_SUCHWORT")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_SUCHWORT", column);
			column.setValueColumn(res.getPv().getSuchwort());
		}

		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_NAME")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_NAME")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_NAME", column);
			column.setValueColumn(res.getPv().getName());
		}

		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_STATUS")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_STATUS")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_STATUS", column);
			column.setValueColumn(res.getPv().getExtern().getStatus());
		}

		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_RESSOURCE")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_RESSOURCE")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_RESSOURCE", column);
			// A reservation without a resource shows an empty string instead of null, so its row
			// still appears in the text and popup.
			if (res.getPv().getRessource() != null) {
				column.setValueColumn(res.getPv().getRessource().getBezeichnung());
			} else {
				column.setValueColumn("");
			}

		}

		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_PROJEKTLEITER")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_PROJEKTLEITER")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_PROJEKTLEITER", column);
			column.setValueColumn(res.getPv().getExtern().getProjektleiter());
		}

		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_KUNDENNAME")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_KUNDENNAME")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_KUNDENNAME", column);
			column.setValueColumn(res.getPv().getExtern().getKundenname());
		}

		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_KUNDENSUCHWORT")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_KUNDENSUCHWORT")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_KUNDENSUCHWORT", column);
			column.setValueColumn(res.getPv().getExtern().getKundensuchwort());
		}
		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_TEAM")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_TEAM")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_TEAM", column);
			column.setValueColumn(res.getPv().getTeam());
		}
		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_ANTEIL")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_ANTEIL")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_ANTEIL", column);
			column.setValueColumn(res.getPv().getAnteil());
		}
		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_START")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_START")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_START", column);
			// A start of 0 or less counts as unset; the value becomes null and the row is skipped
			// in getShortComment and getPopupObject.
			if (res.getStart() > 0) {
				column.setValueColumn(new java.util.Date(res.getStart()));
			} else {
				column.setValueColumn(null);
			}
		}
		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_ENDE")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_ENDE")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_ENDE", column);
			// Same rule as the start column: an end of 0 or less leaves the value null.
			if (res.getEnde() > 0) {
				column.setValueColumn(new java.util.Date(res.getEnde()));
			} else {
				column.setValueColumn(null);
			}
		}
		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_DAUER")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_DAUER")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_DAUER", column);
			// The total duration is divided by 3600 and stored as a float, e.g. 5400 gives 1.5.
			column.setValueColumn((float) (res.getGesamtdauer() / 3600.D));
		}

		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_PVPLANSTD")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_PVPLANSTD")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_PVPLANSTD", column);
			column.setValueColumn(res.getPv().getPvplanstd());
		}

		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_PVISTSTD")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_PVISTSTD")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_PVISTSTD", column);
			column.setValueColumn(res.getPv().getPviststd());
		}
		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_FORTSCHRITT")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_FORTSCHRITT")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_FORTSCHRITT", column);
			column.setValueColumn(res.getPv().getFortschritt());
		}
		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_PVSOLLSTD")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_PVSOLLSTD")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_PVSOLLSTD", column);
			column.setValueColumn(res.getPv().getPvsollstd());
		}
		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_PVFORECASTSTD")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_PVFORECASTSTD")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_PVFORECASTSTD", column);
			column.setValueColumn(res.getPv().getPvforecaststd());
		}
		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_FORTISTBUDGET")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_FORTISTBUDGET")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_FORTISTBUDGET", column);
			column.setValueColumn(res.getPv().getFortistbudget());
		}
		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_TECHFORT")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_TECHFORT")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_TECHFORT", column);
			column.setValueColumn(res.getPv().getTechfort());
		}
		if ((SimColumnValue.getCache()
				.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_TYP")) != null) {
			column = new SimColumnValue((SimColumnValue.getCache()
					.get("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_TYP")));
			lMap.put("Sim" + modulName + "ColumnModel_MODUL_ABSIMPROJEKT_TYP", column);
			column.setValueColumn(res.getPv().getExtern().getProjekttyp());
		}

		// Every other template key with this module's prefix that was not filled above gets a copy
		// with a null value, so the map holds every column of the module.
		for (String s : SimColumnValue.getCache().keySet()) {
			if (s.startsWith("Sim" + modulName + "ColumnModel_")) {
				if (lMap.get(s) == null) {
					column = new SimColumnValue((SimColumnValue.getCache().get(s)));
					lMap.put(s, column);
					column.setValueColumn(null);
				}
			}
		}
		return lMap;
	}

	/**
	 * Returns the live static map itself, unlike getGuiCache, which returns a copy.
	 */
	public static Map<String, SimPrjTaskReservationDaten> getCache() {
		return cache;
	}

	public SimPrjTaskReservationAO getTLO() {
		// Builds a new timeline object on each call instead of reusing one.
		return new SimPrjTaskReservationAO(this);
	}

	public String getId() {
		// Returns "" until setBO has set the reservation id.
		return this.id;
	}

}
