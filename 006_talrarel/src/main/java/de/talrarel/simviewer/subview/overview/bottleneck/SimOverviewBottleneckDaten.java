/*
 * Wraps one SimOverviewBottleneck for the overview and turns it into table columns, popup rows, a
 * tab-separated short comment, a status icon and a Gantt timeline object. Each instance registers
 * itself in a static cache keyed by the business object's id. The timeline object, the chart model
 * and getGuiCache read that cache, and a later instance or setBO with the same id replaces the
 * entry. getPopupObject builds its rows from getColumnValues.
 */
package de.talrarel.simviewer.subview.overview.bottleneck;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimDuration;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewBottleneck;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

/**
 * Engpassdaten einer Ressource der Uebersicht, aufbereitet fuer Gantt-Chart, Tabelle,
 * Popup und Kommentar; jede Instanz traegt sich mit der Id der Ressource in den Cache ein.
 */
public class SimOverviewBottleneckDaten implements ISimModulGuiObject {
	
	private SimOverviewBottleneck eng = null;
	private boolean selected = false;

	/**
	 * Registration happens in the constructor, so creating an instance is enough to make it
	 * visible to every reader of the cache.
	 */
	public SimOverviewBottleneckDaten(SimOverviewBottleneck sim) {
		super();
		this.eng = sim;
		cache.put(sim.getId(), this);
	}

	public String getShortComment(String logdatei) {
		return getDefaultShortComment(logdatei);
	}

	/**
	 * Keeps columns that have a non-negative index, are visible and have a non-empty name key,
	 * keyed by index so the rows follow column order 0 to 4. When two columns share an index, the
	 * one iterated last wins. A row is skipped when the name key has no setting or the value is
	 * null. Date values print in the long date format.
	 */
	public SimPopupObject getPopupObject(String logfile) {
		SimPopupObject spo = new SimPopupObject();
		Map<Integer,SimColumnValue> scvtmp = new HashMap<Integer,SimColumnValue>();
		//sortieren
		Map<String,SimColumnValue> scvlist = getColumnValues(logfile);
		Iterator iter = scvlist.keySet().iterator();
		while (iter.hasNext()) {
			String id = (String) iter.next();
			SimColumnValue scv = scvlist.get(id);
			if ((scv.getIndexColumn()>=0) && scv.isVisible() && !scv.getAbstractNameColumn().equals("")) {
				scvtmp.put(scv.getIndexColumn(), scv);
			}
		}
		List<Integer> ilist = new ArrayList<Integer>();
		ilist.addAll(scvtmp.keySet());
		Collections.sort(ilist);
		for (int i:ilist) {
			SimColumnValue scv = scvtmp.get(i);
			String name = AppSettings.getSetting(scv.getAbstractNameColumn());
			if ((name != null) && (scv.getValueColumn() != null)) {
				String value = scv.getValueColumn().toString();
				if (scv.getValueColumn() instanceof Date) {
					value = SimDate.getDateAsStringLong(((Date)scv.getValueColumn()).getTime());
				}
				spo.add(new SimPopupEntry(name), new SimPopupEntry(value,scv.getColor(),scv.getToolTipText()));
			}
		}
		return spo;
	}

	/**
	 * Writes one line per field, with label and value separated by a tab. The search word line
	 * appears only when a resource is set, and start and end use the short date format.
	 */
	private String getDefaultShortComment(String logdatei) {
		StringBuffer sb = new StringBuffer();
		if (eng.getRs() != null) {
			sb.append(AppSettings.getSetting("MODUL_ABSIMRSDATEN_SUCHWORT")).append("\t").append(eng.getRs().getSuchwort()).append("\n");
		}
		sb.append(AppSettings.getSetting("V_LB_ENG_ARBEITSGAENGE")).append("\t").append(eng.getAnzahl()).append("\n");		
		sb.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_START")).append("\t").append(SimDate.getDateAsStringShort(eng.getStart())).append("\n");
		sb.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_ENDE")).append("\t").append(SimDate.getDateAsStringShort(eng.getEnde())).append("\n");
		sb.append(AppSettings.getSetting("MODUL_ABSIMRSDATEN_AUSLASTUNG_DAUER")).append("\t").append(new SimDuration(eng.getDauer())).append("\n");
    	return sb.toString();
	}

	public List<ITimelineObject> getCustomerTLOs() {
		return new ArrayList<ITimelineObject>();
	}

	/**
	 * Besides the cache entry, this registers the data under the business object in SimBasic's
	 * mapping objects for module V. The argument must be a SimOverviewBottleneck, or the cast
	 * throws.
	 */
	public void setBO(ISimBusinessObject sim) {
		eng = (SimOverviewBottleneck)sim;
		SimBasic.getMappingObjects("V").put(eng, this);
		cache.put(eng.getId(),this);
	}

	private static final Map<String,SimOverviewBottleneckDaten> cache = new HashMap<String,SimOverviewBottleneckDaten>();

	public static Map<String,SimOverviewBottleneckDaten> getCache() {
		return cache;
	}

	public int getOrder() {
		return 0;
	}
	
	/**
	 * Builds a new map on each call, so callers can change it without touching the cache.
	 */
	public Map<String,ISimModulGuiObject> getGuiCache() {
		Map<String,ISimModulGuiObject> map = new HashMap<String,ISimModulGuiObject>();
		for (String id:cache.keySet()) {
			map.put(id, (ISimModulGuiObject)cache.get(id));
		}
		return map;
	}	

	public JLabel getLabel() {
		JLabel jlabel = new JLabel ("");					
		if (eng.isOk()) {
			jlabel.setIcon(SimIcon.acceptIcon);
		}	
		else {
			jlabel.setIcon(SimIcon.errorLogIcon);				
		}
		return jlabel;		
	}

	/**
	 * Returns an empty title when no resource is attached; the timeline object uses this as its
	 * popup title.
	 */
	public String getTitel() {
		if (this.eng.getRs() == null) {
			return "";
		}
		return this.eng.getRs().getSimKey();
	}
	
	public SimOverviewBottleneck getBO() {
		return eng;
	}
	
	/**
	 * Indexes 0 to 4 match the column order of SimOverviewBottleneckGanttChartColumnModel. The ids
	 * are SimovEngColumnModel_ plus the setting key. Without a resource, the search word is an
	 * empty string rather than null, so its popup row is not dropped for a null value.
	 */
	public Map<String,SimColumnValue> getColumnValues(String logdatei) {
		Map<String,SimColumnValue> map = new HashMap<String,SimColumnValue>();
		SimColumnValue scv = null;

		scv = new SimColumnValue ("SimovEngColumnModel_MODUL_ABSIMRSDATEN_SUCHWORT", 
				"MODUL_ABSIMRSDATEN_SUCHWORT", 
				AppSettings.getSetting("MODUL_ABSIMRSDATEN_SUCHWORT"), 
				0, 
				String.class,
				true,
				false, //gesperrt
				false,
				0
				);
		if (eng.getRs() != null) {
			scv.setValueColumn(eng.getRs().getSuchwort());
		}
		else {
			scv.setValueColumn("");
		}
		map.put(scv.getIdColumn(),scv);	
		
		scv = new SimColumnValue ("SimovEngColumnModel_V_LB_ENG_ARBEITSGAENGE", 
				"V_LB_ENG_ARBEITSGAENGE", 
				AppSettings.getSetting("V_LB_ENG_ARBEITSGAENGE"), 
				1, 
				Float.class,
				true,
				false, //gesperrt
				false,
				0
				);
		scv.setValueColumn(eng.getAnzahl());
		map.put(scv.getIdColumn(),scv);	
				
		scv = new SimColumnValue ("SimovEngColumnModel_MODUL_ABSIMKDDATEN_START", 
				"MODUL_ABSIMKDDATEN_START", 
				AppSettings.getSetting("MODUL_ABSIMKDDATEN_START"), 
				2, 
				Date.class,
				true,
				false, //gesperrt
				false,
				0
				);
		// Start and end are held as long milliseconds and wrapped in Date here, so the model's
		// date comparator and the popup's date formatting apply.
		scv.setValueColumn(new Date(eng.getStart()));
		map.put(scv.getIdColumn(),scv);	
		
		scv = new SimColumnValue ("SimovEngColumnModel_MODUL_ABSIMKDDATEN_ENDE", 
				"MODUL_ABSIMKDDATEN_ENDE", 
				AppSettings.getSetting("MODUL_ABSIMKDDATEN_ENDE"), 
				3, 
				Date.class,
				true,
				false, //gesperrt
				false,
				0
				);
		scv.setValueColumn(new Date(eng.getEnde()));
		map.put(scv.getIdColumn(),scv);	
		
		scv = new SimColumnValue ("SimovEngColumnModel_MODUL_ABSIMRSDATEN_AUSLASTUNG_DAUER", 
				"MODUL_ABSIMRSDATEN_AUSLASTUNG_DAUER", 
				AppSettings.getSetting("MODUL_ABSIMRSDATEN_AUSLASTUNG_DAUER"), 
				4, 
				SimDuration.class,
				true,
				false, //gesperrt
				false,
				0
				);
		scv.setValueColumn(new SimDuration(eng.getDauer()));
		map.put(scv.getIdColumn(),scv);	
		
		return map;
	}				
	
	/**
	 * The node is ignored, and every call builds a new timeline object.
	 */
	public SimOverviewBottleneckAO getTLO(SimOverviewBottleneckDatenNode<?> node) {
		return new SimOverviewBottleneckAO(this);
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}	
}
