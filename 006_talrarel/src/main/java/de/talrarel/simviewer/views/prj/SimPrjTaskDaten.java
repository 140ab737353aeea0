/*
 * Wraps one project task (an AbSimExternTask) for the viewer and turns its fields into display
 * columns for tooltips and popups. getColumnValues builds a fresh map keyed by "Sim" + dbKey +
 * "ColumnModel_…". It creates a SimColumnValue from each definition it finds in the shared
 * SimColumnValue cache and fills in the task's value. getShortComment and getPopupObject then keep
 * the visible, indexed columns, sort them by index and render name/value pairs. setBO binds the
 * task, registers this wrapper in the "V" mapping and in a static cache keyed by task id, and
 * getGuiCache hands out a copy of that cache.
 */
package de.talrarel.simviewer.views.prj;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.data.custom.AbSimCustomProjekt;
import de.talrarel.simmodul.data.custom.AbSimCustomProjektvorgang;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

/**
 * Display wrapper around one task; most methods dereference the wrapped task, so they need a
 * non-null task from the constructor or setBO.
 */
public class SimPrjTaskDaten implements ISimModulGuiObject{
	
	/**
	 * The wrapped task. getColumnValues, getTitel and setBO all read it directly.
	 */
	private AbSimExternTask pv = null;
	
	/**
	 * Static, so every instance shares it; keyed by task id. Only setBO adds entries, and a second
	 * setBO with the same id replaces the earlier wrapper.
	 */
	private static final Map<String,SimPrjTaskDaten> cache = new HashMap<String,SimPrjTaskDaten>();
	
	/**
	 * getResList returns this list object itself, so anything callers add to the returned list is
	 * held here.
	 */
	private List<AbSimExternReservation> resList = new ArrayList<AbSimExternReservation>();
	
	/**
	 * Starts as true, so a new wrapper counts as selected until setSelected(false) is called.
	 */
	private boolean selected = true;
	
	/**
	 * Stays "" until setBO runs, because the constructor does not set it.
	 */
	private String id = "";
	
	/**
	 * Only stores the task; unlike setBO it does not register the wrapper in any cache or mapping
	 * and leaves id empty.
	 */
	public SimPrjTaskDaten(AbSimExternTask pv) {
		this.pv = pv;
	}
	
	/**
	 * Builds plain text with one "label TAB value" line per visible column, ordered by column
	 * index, for example "Name\tBuild\n" for a NAME column.
	 */
	@Override
	public String getShortComment(String dbKey) {

		StringBuffer s = new StringBuffer();
		Map<Integer, SimColumnValue> order = new HashMap<Integer, SimColumnValue>();
		// getColumnValues adds a null-valued entry for every cached definition with this dbKey
		// prefix, so an empty result means no definitions exist yet for this dbKey.
		if(getColumnValues(dbKey).size() == 0) {
			// creating the column model registers the column definitions
			new SimPrjColumnModel();
		}
		Map<String, SimColumnValue> columnValues = getColumnValues(dbKey);
		for (String key : columnValues.keySet()) {

			SimColumnValue value = columnValues.get(key);
			// Columns with a negative index, hidden columns and columns without an abstract name
			// are dropped. If two columns share an index, the one met later in the HashMap
			// iteration overwrites the other and only one line appears.
			if (value.getIndexColumn() >= 0 && value.isVisible() && !value.getAbstractNameColumn().equals("")) {
				order.put(value.getIndexColumn(), value);
			}

		}
		// HashMap key order is unspecified, so the indices are sorted explicitly; indices 3, 0 and
		// 7 are rendered in the order 0, 3, 7.
		List<Integer> q = new ArrayList<Integer>();
		q.addAll(order.keySet());
		Collections.sort(q);
		for (Integer index : q) {
			SimColumnValue value = order.get(index);

			String name = null;
			// A standard column's label is looked up in AppSettings with the abstract name as the
			// key, while a custom column carries its own label.
			if (!value.isCustomColumn()) {

				name = AppSettings.getSetting(value.getAbstractNameColumn());

			} else {
				name = value.getNameColumn();
			}
			// Rows with no label or no value are skipped; for example a task whose start is 0 gets
			// a null START value and produces no line.
			if (name == null || value.getValueColumn() == null) {
				continue;
			}
			String sV = value.getValueColumn().toString();
			// Date values use SimDate's long format; every other value is shown through its
			// toString.
			if (value.getValueColumn() instanceof Date) {
				sV = SimDate.getDateAsStringLong(((Date) value.getValueColumn()).getTime());
			}

			s.append(name).append("\t").append(sV).append("\n");
		}
		return s.toString();
	}
	

	
	/**
	 * Uses the same selection and ordering as getShortComment, but produces a popup object instead
	 * of text.
	 */
	public SimPopupObject getPopupObject(String dbKey) {
		SimPopupObject spo = new SimPopupObject();
		
		Map<Integer, SimColumnValue> order = new HashMap<Integer, SimColumnValue>();
		if(getColumnValues(dbKey).size() == 0) {
			// creating the column model registers the column definitions
			new SimPrjColumnModel();
		}
		Map<String, SimColumnValue> columnValues = getColumnValues(dbKey);
		for (String key : columnValues.keySet()) {

			SimColumnValue value = columnValues.get(key);
			if (value.getIndexColumn() >= 0 && value.isVisible() && !value.getAbstractNameColumn().equals("")) {
				order.put(value.getIndexColumn(), value);
			}

		}
		List<Integer> q = new ArrayList<Integer>();
		q.addAll(order.keySet());
		Collections.sort(q);
		for (Integer index : q) {
			SimColumnValue value = order.get(index);

			String name = null;
			if (!value.isCustomColumn()) {

				name = AppSettings.getSetting(value.getAbstractNameColumn());

			} else {
				name = value.getNameColumn();
			}
			if (name == null || value.getValueColumn() == null) {
				continue;
			}
			String sV = value.getValueColumn().toString();
			if (value.getValueColumn() instanceof Date) {
				sV = SimDate.getDateAsStringLong(((Date) value.getValueColumn()).getTime());
			}

			// Each row adds a label entry and a value entry; the value entry also carries the
			// column's colour and tooltip text from its definition.
			spo.add(new SimPopupEntry(name),new SimPopupEntry(sV, value.getColor(), 
					value.getToolTipText()));
			
		}
		return spo;
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Always a new, empty list; this wrapper supplies no extra timeline objects.
	 */
	@Override
	public List<ITimelineObject> getCustomerTLOs() {
		List<ITimelineObject> l = new ArrayList<ITimelineObject>();
		return l;
	}
	
	/**
	 * Casts the argument, so anything that is not an AbSimExternTask throws ClassCastException.
	 * The "V" mapping is keyed by the task object, and the static cache is keyed by the task's id.
	 */
	public void setBO(ISimBusinessObject so) {
		this.pv = (AbSimExternTask)so;
		SimBasic.getMappingObjects("V").put(this.pv, this);
		this.id = pv.getId();
		cache.put(this.id, this);
	} 
	
	/**
	 * Creates a new label on each call, with empty text and the project-task icon.
	 */
	public JLabel getLabel() {
		JLabel label = new JLabel("");
		label.setIcon(SimIcon.projektvorgang);
		return label;
	}
	
	/**
	 * Constant 0 for every instance.
	 */
	public int getOrder() {
		return 0;
	}
	
	/**
	 * Copies the static cache into a new map typed to the interface, so adding to or removing from
	 * the result leaves the static cache unchanged; the wrapper objects themselves are shared.
	 */
	@Override
	public Map<String, ISimModulGuiObject> getGuiCache() {
		Map<String, ISimModulGuiObject> cache = new HashMap<String, ISimModulGuiObject>();
		for (String key : SimPrjTaskDaten.cache.keySet()) {
			cache.put(key, SimPrjTaskDaten.cache.get(key));
		}
		return cache;
	}
	
	/**
	 * The title is the task's sim key, read on each call.
	 */
	public String getTitel() {
		return this.pv.getSimKey();
	}
	
	/**
	 * Returns the wrapped task itself.
	 */
	public AbSimExternTask getBO() {
		return pv;
	}

	
	/**
	 * Returns a new map on each call. For each standard column, a definition keyed "Sim" + dbKey +
	 * "ColumnModel_" + column name is looked up in the SimColumnValue cache. If it is present, a
	 * new SimColumnValue is built from it and filled with the matching task field; columns without
	 * a definition are left out here. The value is set after the put, which works because the map
	 * holds the same object.
	 */
	public Map<String, SimColumnValue> getColumnValues(String dbKey){
		Map<String, SimColumnValue> columnValues = new HashMap<String, SimColumnValue>();
		
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_IDENTNUMMER") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_IDENTNUMMER"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_IDENTNUMMER", value);			
			value.setValueColumn(pv.getNummer());
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_SUCHWORT") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_SUCHWORT"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_SUCHWORT", value);		
			value.setValueColumn(pv.getSuchwort());
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_NAME") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_NAME"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_NAME", value);		
			value.setValueColumn(pv.getName());
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_STATUS") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_STATUS"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_STATUS", value);		
			// Status, project leader, customer name, customer search word and type are read from
			// the task's getExtern() object, not from the task itself.
			value.setValueColumn(pv.getExtern().getStatus());
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_RESSOURCE") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_RESSOURCE"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_RESSOURCE", value);	
			// A task without a resource gets "" instead of null, so the RESSOURCE row is still
			// rendered, with an empty value.
			if(pv.getRessource() != null) {
				value.setValueColumn(pv.getRessource().getBezeichnung());
			} else {
				value.setValueColumn("");
			}
			
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_PROJEKTLEITER") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_PROJEKTLEITER"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_PROJEKTLEITER", value);		
			value.setValueColumn(pv.getExtern().getProjektleiter());
		}	
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_KUNDENNAME") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_KUNDENNAME"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_KUNDENNAME", value);		
			value.setValueColumn(pv.getExtern().getKundenname());
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_KUNDENSUCHWORT") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_KUNDENSUCHWORT"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_KUNDENSUCHWORT", value);		
			value.setValueColumn(pv.getExtern().getKundensuchwort());
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_TEAM") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_TEAM"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_TEAM", value);		
			value.setValueColumn(pv.getTeam());
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_ANTEIL") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_ANTEIL"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_ANTEIL", value);		
			value.setValueColumn(pv.getAnteil());
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_START") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_START"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_START", value);		
			// Start and end times are epoch milliseconds; values of 0 or below count as unset and
			// become null. For example, getStart() == 0 leaves START null, and the renderers then
			// skip it.
			if(pv.getStart() > 0) {
				value.setValueColumn(new Date(pv.getStart()));
			} else {
				value.setValueColumn(null);
			}			
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_ENDE") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_ENDE"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_ENDE", value);		
			if(pv.getEnde() > 0) {
				value.setValueColumn(new Date(pv.getEnde()));
			} else {
				value.setValueColumn(null);
			}			
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_DAUER") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_DAUER"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_DAUER", value);		
			// The DAUER column is filled from getPvzugstd.
			value.setValueColumn(pv.getPvzugstd());
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_PVPLANSTD") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_PVPLANSTD"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_PVPLANSTD", value);		
			value.setValueColumn(pv.getPvplanstd());
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_PVISTSTD") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_PVISTSTD"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_PVISTSTD", value);		
			value.setValueColumn(pv.getPviststd());
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_FORTSCHRITT") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_FORTSCHRITT"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_FORTSCHRITT", value);		
			value.setValueColumn(pv.getFortschritt());
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_PVSOLLSTD") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_PVSOLLSTD"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_PVSOLLSTD", value);		
			value.setValueColumn(pv.getPvsollstd());
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_PVFORECASTSTD") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_PVFORECASTSTD"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_PVFORECASTSTD", value);		
			value.setValueColumn(pv.getPvforecaststd());
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_FORTISTBUDGET") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_FORTISTBUDGET"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_FORTISTBUDGET", value);		
			value.setValueColumn(pv.getFortistbudget());
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_TECHFORT") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_TECHFORT"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_TECHFORT", value);		
			value.setValueColumn(pv.getTechfort());
		}
		if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_TYP") != null) {
			SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_TYP"));
			columnValues.put("Sim" + dbKey + "ColumnModel_MODUL_ABSIMPROJEKT_TYP", value);		
			value.setValueColumn(pv.getExtern().getProjekttyp());
		}
				
		//***custom_fields***
		for(int i = 0;i< AbSimCustomVerkaufsauftrag.getFieldLength(); i++ ) {
			// Custom field definitions are keyed by the data class's simple name followed by the
			// field's var name. Sales-order and project custom values are looked up by the id of
			// getExtern(), while sales-position and task custom values are looked up by getIdPv().
			AbSimDataCustomField c = AbSimCustomVerkaufsauftrag.getField(i);
			if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + c.getVarName()) != null) {
				SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + c.getVarName()));
				columnValues.put("Sim" + dbKey + "ColumnModel_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + c.getVarName(), value);	
				Object o = null;
				// If no custom record exists for that id, o stays null, and the column is still
				// added with a null value.
				if(AbSimCustomVerkaufsauftrag.getCache().get(this.pv.getExtern().getId()) != null) {
					o = AbSimCustomVerkaufsauftrag.getCache().get(this.pv.getExtern().getId()).getValue(i);
					// A Long custom value is treated as epoch milliseconds and turned into a Date,
					// so the renderers format it as a date. A Boolean becomes the localized yes or
					// no label read from AppSettings.
					if(o instanceof Long) {
						o = new Date((Long)o);
					}else if(o instanceof Boolean) {
						if((Boolean)o) {
							o = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						}else {
							o = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
				}				
				value.setValueColumn(o);			
			}			
		}
		for(int i = 0;i< AbSimCustomVerkaufsposition.getFieldLength(); i++ ) {
			AbSimDataCustomField c = AbSimCustomVerkaufsposition.getField(i);
			if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_" + AbSimCustomVerkaufsposition.class.getSimpleName() + c.getVarName()) != null) {
				SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_" + AbSimCustomVerkaufsposition.class.getSimpleName() + c.getVarName()));
				columnValues.put("Sim" + dbKey + "ColumnModel_" + AbSimCustomVerkaufsposition.class.getSimpleName() + c.getVarName(), value);			
				Object o = null;
				// Looked up by getIdPv(), not by the id of getExtern() used for the sales-order
				// fields above.
				if(AbSimCustomVerkaufsposition.getCache().get(this.pv.getIdPv()) != null) {
					o = AbSimCustomVerkaufsposition.getCache().get(this.pv.getIdPv()).getValue(i);
					if(o instanceof Long) {
						o = new Date((Long)o);
					}else if(o instanceof Boolean) {
						if((Boolean)o) {
							o = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						}else {
							o = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
				}
				value.setValueColumn(o);			
			}			
		}
		for(int i = 0;i< AbSimCustomProjekt.getFieldLength(); i++ ) {
			AbSimDataCustomField c = AbSimCustomProjekt.getField(i);
			if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_" + AbSimCustomProjekt.class.getSimpleName() + c.getVarName()) != null) {
				SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_" + AbSimCustomProjekt.class.getSimpleName() + c.getVarName()));
				columnValues.put("Sim" + dbKey + "ColumnModel_" + AbSimCustomProjekt.class.getSimpleName() + c.getVarName(), value);			
				Object o = null;
				// Same conversion as the other custom loops, but the project record is found by
				// the id of getExtern().
				if(AbSimCustomProjekt.getCache().get(this.pv.getExtern().getId()) != null) {
					o = AbSimCustomProjekt.getCache().get(this.pv.getExtern().getId()).getValue(i);
					if(o instanceof Long) {
						o = new Date((Long)o);
					}else if(o instanceof Boolean) {
						if((Boolean)o) {
							o = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						}else {
							o = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
				}
				value.setValueColumn(o);			
			}
		}
		for(int i = 0;i< AbSimCustomProjektvorgang.getFieldLength(); i++ ) {
			AbSimDataCustomField c = AbSimCustomProjektvorgang.getField(i);
			if(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_" + AbSimCustomProjektvorgang.class.getSimpleName() + c.getVarName()) != null) {
				SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get("Sim" + dbKey + "ColumnModel_" + AbSimCustomProjektvorgang.class.getSimpleName() + c.getVarName()));
				columnValues.put("Sim" + dbKey + "ColumnModel_" + AbSimCustomProjektvorgang.class.getSimpleName() + c.getVarName(), value);		
				Object o = null;
				// Task custom values are found by getIdPv(); as in the other loops, a missing
				// record leaves the value null.
				if(AbSimCustomProjektvorgang.getCache().get(this.pv.getIdPv()) != null) {
					o = AbSimCustomProjektvorgang.getCache().get(this.pv.getIdPv()).getValue(i);
					if(o instanceof Long) {
						o = new Date((Long)o);
					}else if(o instanceof Boolean) {
						if((Boolean)o) {
							o = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						}else {
							o = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
				}
				value.setValueColumn(o);			
			}
		}
		
		
		
		//***custom_fields***
		
		for(String key : SimColumnValue.getCache().keySet()) {
			// Any remaining definition with this dbKey prefix that was not filled above is added
			// with a null value, for example a custom column whose field index no longer exists.
			// This makes the result cover every defined column for the dbKey.
			if(key.startsWith("Sim" + dbKey + "ColumnModel_") && columnValues.get(key) == null) {
				SimColumnValue value = new SimColumnValue(SimColumnValue.getCache().get(key));
				columnValues.put(key, value);		
				value.setValueColumn(null);
			}
		}
		return columnValues;
	}
	
	/**
	 * Returns the live static map, not a copy, so callers that change it change the shared cache.
	 */
	public static Map<String,SimPrjTaskDaten> getCache(){
		return cache;
	}
	
	/**
	 * Holds whatever reservations callers have added; nothing in this class fills it.
	 */
	public List<AbSimExternReservation> getResList(){
		return this.resList;
	}
	
	/**
	 * Creates a new SimPrjTaskAO for this wrapper on every call, so two calls never return the
	 * same object.
	 */
	public SimPrjTaskAO getTLO() {
		return new SimPrjTaskAO(this);
	}
	
	/**
	 * Returns "" until setBO has run.
	 */
	public String getId() {
		return this.id;
	}

}
