/*
 * Wraps one utilisation business object for the chart and tables. It registers itself in a static
 * id-keyed cache, builds the table column values, derives popup entries and a short text from
 * them, and creates the timeline object drawn in the chart. That timeline object looks this
 * wrapper up again through the cache by the business object's id, so a wrapper must be
 * constructed, or given its object through setBO, before getTLO is called. The popup is built from
 * the same column values as the table, sorted by column index.
 */
package de.talrarel.simviewer.subview.overview.efficiency;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimDuration;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewEfficiency;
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
 *  Simulationsdaten konkret f&uuml;r das Wrapping der 
 * Simulationsdaten f&uuml;r die Anwndung im Gantt-Chart und
 * Tabellen.
 * 
 */
public class SimOverviewEfficiencyDaten implements ISimModulGuiObject {
	
	private SimOverviewEfficiency eff = null;
	private boolean selected = false;

	/**
	 * Kosntruktor zur Verwendung in der Simulation
	 * @param sim		das Simulationsdatenobjekt
	 */
	public SimOverviewEfficiencyDaten(SimOverviewEfficiency sim) {
		super();
		this.eff = sim;
		// Registering here lets the chart object and the node tree find this wrapper by id; a
		// later wrapper with the same id replaces it in the cache.
		cache.put(sim.getId(), this);
	}

	/**
	 * soll starts empty, so the result is always the default text built from the business object.
	 */
	public String getShortComment(String logdatei) {
		String soll = "";
		if (soll.equals("")) {
			soll = getDefaultShortComment(logdatei);
		}
		return soll;
	}

	public SimPopupObject getPopupObject(String logfile) {
		SimPopupObject spo = new SimPopupObject();
		// Keyed by column index so entries can be emitted in ascending column order; if two
		// columns share an index, the one visited last in the map's iteration replaces the other.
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
			// The label text comes from the settings under the column's abstract name; a column
			// with no such setting or with a null value is left out of the popup.
			String name = AppSettings.getSetting(scv.getAbstractNameColumn());
			if ((name != null) && (scv.getValueColumn() != null)) {
				String value = scv.getValueColumn().toString();
				if (scv.getValueColumn() instanceof Date) {
					// Date values use the long date format instead of their default toString.
					value = SimDate.getDateAsStringLong(((Date)scv.getValueColumn()).getTime());
				}
				spo.add(new SimPopupEntry(name), new SimPopupEntry(value,scv.getColor(),scv.getToolTipText()));
			}
		}
		return spo;
	}

	/**
	 * Builds tab-separated label and value lines; the resource keyword line appears only when a
	 * resource is attached, while the utilisation, start, end and duration lines are always
	 * written.
	 */
	private String getDefaultShortComment(String logdatei) {
		StringBuffer sb = new StringBuffer();
		if (eff.getRs() != null) {
			sb.append(AppSettings.getSetting("MODUL_ABSIMRSDATEN_SUCHWORT")).append("\t").append(eff.getRs().getSuchwort()).append("\n");
		}
		sb.append(AppSettings.getSetting("MODUL_ABSIMRSDATEN_AUSLASTUNG")).append("\t").append(eff.getAuslastung()).append("\n");		
		sb.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_START")).append("\t").append(SimDate.getDateAsStringShort(eff.getStart())).append("\n");
		sb.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_ENDE")).append("\t").append(SimDate.getDateAsStringShort(eff.getEnde())).append("\n");
		sb.append(AppSettings.getSetting("MODUL_ABSIMRSDATEN_AUSLASTUNG_DAUER")).append("\t").append(new SimDuration(eff.getDauer())).append("\n");
    	return sb.toString();
	}

	public List<ITimelineObject> getCustomerTLOs() {
		return new ArrayList<ITimelineObject>();
	}

	public void setBO(ISimBusinessObject sim) {
		eff = (SimOverviewEfficiency)sim;
		// Besides the id cache, the business object is also mapped to this wrapper in the shared
		// mapping under the key V.
		SimBasic.getMappingObjects("V").put(eff, this);
		cache.put(eff.getId(),this);
	}

	private static final Map<String,SimOverviewEfficiencyDaten> cache = new HashMap<String,SimOverviewEfficiencyDaten>();

	public static Map<String,SimOverviewEfficiencyDaten> getCache() {
		return cache;
	}

	public int getOrder() {
		return 0;
	}
	
	public Map<String,ISimModulGuiObject> getGuiCache() {
		// Returns a fresh map on each call holding the same wrapper objects, so adding or removing
		// entries in it leaves the cache unchanged.
		Map<String,ISimModulGuiObject> map = new HashMap<String,ISimModulGuiObject>();
		for (String id:cache.keySet()) {
			map.put(id, (ISimModulGuiObject)cache.get(id));
		}
		return map;
	}	

	public JLabel getLabel() {
		JLabel jlabel = new JLabel ("");					
		// Shows the accept icon for a valid object and the error icon otherwise; the label carries
		// no text.
		if (eff.isOk()) {
			jlabel.setIcon(SimIcon.acceptIcon);
		}	
		else {
			jlabel.setIcon(SimIcon.errorLogIcon);				
		}
		return jlabel;		
	}

	/**
	 * Like the column method, this returns an empty string for a missing resource.
	 */
	public String getTitel() {
		if (this.eff.getRs() == null) {
			return "";
		}
		return this.eff.getRs().getSimKey();
	}
	
	public SimOverviewEfficiency getBO() {
		return eff;
	}
	
	public Map<String,SimColumnValue> getColumnValues(String logdatei) {
		// Five columns with indexes 0 to 4 (keyword, utilisation, start, end and duration), each
		// stored under its getIdColumn() value.
		Map<String,SimColumnValue> map = new HashMap<String,SimColumnValue>();
		SimColumnValue scv = null;

		scv = new SimColumnValue ("SimovEffColumnModel_MODUL_ABSIMRSDATEN_SUCHWORT", 
				"MODUL_ABSIMRSDATEN_SUCHWORT", 
				AppSettings.getSetting("MODUL_ABSIMRSDATEN_SUCHWORT"), 
				0, 
				String.class,
				true,
				false, //gesperrt
				false,
				0
				);
		// Without a resource the keyword column holds an empty string rather than null, so the
		// popup still lists it when its label setting exists.
		if (eff.getRs() != null) {
			scv.setValueColumn(eff.getRs().getSuchwort());
		}
		else {
			scv.setValueColumn("");
		}
		map.put(scv.getIdColumn(),scv);	
		
		scv = new SimColumnValue ("SimovEffColumnModel_MODUL_ABSIMRSDATEN_AUSLASTUNG", 
				"MODUL_ABSIMRSDATEN_AUSLASTUNG", 
				AppSettings.getSetting("MODUL_ABSIMRSDATEN_AUSLASTUNG"), 
				1, 
				Float.class,
				true,
				false, //gesperrt
				false,
				0
				);
		scv.setValueColumn(eff.getAuslastung());
		map.put(scv.getIdColumn(),scv);	
				
		scv = new SimColumnValue ("SimovEffBeColumnModel_MODUL_ABSIMKDDATEN_START", 
				"MODUL_ABSIMKDDATEN_START", 
				AppSettings.getSetting("MODUL_ABSIMKDDATEN_START"), 
				2, 
				Date.class,
				true,
				false, //gesperrt
				false,
				0
				);
		// Start and end are millisecond timestamps wrapped in Date so that the popup formats them
		// as dates.
		scv.setValueColumn(new Date(eff.getStart()));
		map.put(scv.getIdColumn(),scv);	
		
		scv = new SimColumnValue ("SimovEffColumnModel_MODUL_ABSIMKDDATEN_ENDE", 
				"MODUL_ABSIMKDDATEN_ENDE", 
				AppSettings.getSetting("MODUL_ABSIMKDDATEN_ENDE"), 
				3, 
				Date.class,
				true,
				false, //gesperrt
				false,
				0
				);
		scv.setValueColumn(new Date(eff.getEnde()));
		map.put(scv.getIdColumn(),scv);	
		
		scv = new SimColumnValue ("SimovEffColumnModel_MODUL_ABSIMRSDATEN_AUSLASTUNG_DAUER", 
				"MODUL_ABSIMRSDATEN_AUSLASTUNG_DAUER", 
				AppSettings.getSetting("MODUL_ABSIMRSDATEN_AUSLASTUNG_DAUER"), 
				4, 
				SimDuration.class,
				true,
				false, //gesperrt
				false,
				0
				);
		scv.setValueColumn(new SimDuration(eff.getDauer()));
		map.put(scv.getIdColumn(),scv);	
		
		return map;
	}				
	
	public SimOverviewEfficiencyAO getTLO(SimOverviewEfficiencyDatenNode<?> node) {
		// A new timeline object with freshly computed fragments is built on every call.
		return new SimOverviewEfficiencyAO(this);
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}	
}
