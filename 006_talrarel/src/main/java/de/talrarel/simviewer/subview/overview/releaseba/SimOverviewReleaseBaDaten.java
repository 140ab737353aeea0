/*
 * Wraps one release business object for the GUI. Each instance registers itself in a static map
 * keyed by the business object's id, either in the constructor or in setBO. getColumnValues builds
 * six labelled columns from the business object; getPopupObject turns the visible ones into
 * label/value rows, and getDefaultShortComment renders the same fields as tab-separated text.
 * getTLO builds a new timeline object from the current values, and that object reads its popup
 * back from the static map.
 */
package de.talrarel.simviewer.subview.overview.releaseba;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimDuration;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBa;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

public class SimOverviewReleaseBaDaten implements ISimModulGuiObject {

	// ------------------------------------------------------------------------------------------
	// Variablen

	private SimOverviewReleaseBa fv = null;
	private boolean selected = false;
	/**
	 * Shared by all instances and keyed by business object id; a second registration with the same
	 * id replaces the first entry.
	 */
	private static final Map<String,SimOverviewReleaseBaDaten> cache = new HashMap<String,SimOverviewReleaseBaDaten>();
	
	// ------------------------------------------------------------------------------------------
	// Konstruktoren
	/**
	 * Konstruktor
	 */
	public SimOverviewReleaseBaDaten(SimOverviewReleaseBa pbop) {
		super();
		fv = pbop;
		// The business object must not be null here, because its id is read at once.
		cache.put(fv.getId(), this);
	}
	
	/**
	 * Leaves the business object unset; methods that read it only work after setBO has been
	 * called.
	 */
	public SimOverviewReleaseBaDaten() {
		super();
	}

	// ------------------------------------------------------------------------------------------
	// Methoden
	
	public String getShortComment(String idSzenario) {
		String d = "";
		
		if (d.equals("")) {
			d = getDefaultShortComment(idSzenario);
		}
		
		return d;
	}
	
	/**
	 * Keeps columns with a non-negative index, visible, and with a non-empty settings key, keyed
	 * by index. Sorting the indices gives rows in column order, so article (index 0) comes first
	 * and buffer (index 5) last.
	 */
	public SimPopupObject getPopupObject(String idSzenario) {
		SimPopupObject pop = new SimPopupObject();
		Map<Integer,SimColumnValue> ll = new HashMap<Integer,SimColumnValue>();
		Map<String,SimColumnValue> cvs = this.getColumnValues(idSzenario);
		
		for (String idd: cvs.keySet()) {
			SimColumnValue cv = cvs.get(idd);
			if (cv.getIndexColumn() >= 0 && cv.isVisible() && !cv.getAbstractNameColumn().equals("")) {
				ll.put(cv.getIndexColumn(), cv);
			}	
		}
		
		List<Integer> li = new ArrayList<Integer>();
		li.addAll(ll.keySet());
		Collections.sort(li);
		
		for (Integer ii: li) {
			SimColumnValue cv = ll.get(ii);
			// A column is skipped when its settings key has no text or its value is null; Date
			// values are written in the long date format instead of toString.
			String tt = AppSettings.getSetting(cv.getAbstractNameColumn());
			if (tt != null && cv.getValueColumn() != null) {
				String dd = cv.getValueColumn().toString();
				if (cv.getValueColumn() instanceof Date) {
					dd = SimDate.getDateAsStringLong( ((Date)cv.getValueColumn()).getTime() );
			   	}
				SimPopupEntry ppb = new SimPopupEntry(tt);
				SimPopupEntry ppe = new SimPopupEntry(dd, cv.getColor(), cv.getToolTipText());
				pop.add(ppb, ppe);
			}
		}
		return pop;
	}

	/**
	 * Each line is label, tab, value, newline; the article line is written only when an article is
	 * present.
	 */
	private String getDefaultShortComment(String idSzenario) {
		StringBuffer d = new StringBuffer();
			
		if (fv.getArtikel() != null) {
			d.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL")).append("\t").append(fv.getArtikel().getSuchwort()).append("\n");
		}
		d.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_MENGE")).append("\t").append(fv.getMenge()).append("\n");
		d.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_START")).append("\t").append(SimDate.getDateAsStringShort(fv.getStart())).append("\n");
		d.append(AppSettings.getSetting("MODUL_ABSIMKDDATEN_ENDE")).append("\t").append(SimDate.getDateAsStringShort(fv.getEnde())).append("\n");
		d.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_TERMIN")).append("\t").append(SimDate.getDateAsStringShort(fv.getTermin())).append("\n");
		d.append(AppSettings.getSetting("MODUL_ABSIMAUDATEN_PUFFER")).append("\t").append(new SimDuration(fv.getPuffer())).append("\n");

		return d.toString();
	}


	
	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean endeSelected) {
		selected = endeSelected;
	}

	@Override
	public List<ITimelineObject> getCustomerTLOs() {
		// Always returns a new, empty list.
		List<ITimelineObject> tlos = new ArrayList<ITimelineObject>();
		return tlos;
	}

	@Override
	public void setBO(ISimBusinessObject bok) {
		// The cast throws ClassCastException for any other business object type. The entry is then
		// registered under mapping "V" and in the static map.
		fv = (SimOverviewReleaseBa) bok;
		SimBasic.getMappingObjects("V").put(fv, this);
		cache.put(fv.getId(), this);
	}

	@Override
	public JLabel getLabel() {
		JLabel jl = new JLabel("");
		if (fv.isOk()) {
			jl.setIcon(SimIcon.acceptIcon);
		} else {
			jl.setIcon(SimIcon.errorLogIcon); 
		}
		return jl;
	}

	@Override
	public int getOrder() {
		return 0;
	}

	@Override
	public Map<String, ISimModulGuiObject> getGuiCache() {
		// Copies the entries into a new map, so adding to or removing from the result leaves the
		// static map unchanged.
		Map<String, ISimModulGuiObject> cache2 = new HashMap<String, ISimModulGuiObject>();
		for (String key : cache.keySet()) {
			ISimModulGuiObject ggo = cache.get(key);
			cache2.put(key, ggo);
		}
		return cache2;
	}

	@Override
	public String getTitel() {
		return fv.getSimKey();
	}

	@Override
	public SimOverviewReleaseBa getBO() {
		return fv;
	}

	@Override
	public Map<String, SimColumnValue> getColumnValues(String idSzenario) {
		// Builds fresh values on each call with indices 0 to 5; a missing article gives an empty
		// search word, and the three long times are wrapped as Date.
		Map<String, SimColumnValue> cvs = new HashMap<String, SimColumnValue>();

		SimColumnValue cv = null;
		cv = new SimColumnValue("SimovBaColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT","MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT", AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT"),0,String.class,true,false,false, 0);
		if (fv.getArtikel() != null) {
			cv.setValueColumn(fv.getArtikel().getSuchwort());
		} else {
			cv.setValueColumn("");
		}
		cvs.put(cv.getIdColumn(), cv);

		cv = new SimColumnValue("SimovBaColumnModel_MODUL_ABSIMAUDATEN_MENGE","MODUL_ABSIMAUDATEN_MENGE", AppSettings.getSetting("MODUL_ABSIMAUDATEN_MENGE"),1,Float.class,true,false,false, 0);
		cv.setValueColumn(fv.getMenge());
		cvs.put(cv.getIdColumn(), cv);
		
		cv = new SimColumnValue("SimovBaColumnModel_MODUL_ABSIMKDDATEN_START","MODUL_ABSIMKDDATEN_START", AppSettings.getSetting("MODUL_ABSIMKDDATEN_START"),2,Date.class,true,false,false, 0);
		cv.setValueColumn(new Date(fv.getStart()));
		cvs.put(cv.getIdColumn(), cv);

		cv = new SimColumnValue("SimovBaColumnModel_MODUL_ABSIMKDDATEN_ENDE","MODUL_ABSIMKDDATEN_ENDE", AppSettings.getSetting("MODUL_ABSIMKDDATEN_ENDE"),3,Date.class,true,false,false, 0);
		cv.setValueColumn(new Date(fv.getEnde()));
		cvs.put(cv.getIdColumn(), cv);

		cv = new SimColumnValue("SimovBaColumnModel_MODUL_ABSIMAUDATEN_TERMIN","MODUL_ABSIMAUDATEN_TERMIN", AppSettings.getSetting("MODUL_ABSIMAUDATEN_TERMIN"),4,Date.class,true,false,false, 0);
		cv.setValueColumn(new Date(fv.getTermin()));
		cvs.put(cv.getIdColumn(), cv);

		cv = new SimColumnValue("SimovBaColumnModel_MODUL_ABSIMAUDATEN_PUFFER","MODUL_ABSIMAUDATEN_PUFFER", AppSettings.getSetting("MODUL_ABSIMAUDATEN_PUFFER"),5,SimDuration.class,true,false,false, 0);
		cv.setValueColumn(new SimDuration(fv.getPuffer()));
		cvs.put(cv.getIdColumn(), cv);

		return cvs;
	}

	public static Map<String, SimOverviewReleaseBaDaten> getCache() {
		return cache;
	}
	
	/**
	 * Each call creates a new bar whose fragments reflect the business object's values at that
	 * moment.
	 */
	public SimOverviewReleaseBaAO getTLO(SimOverviewReleaseBaDatenNode<?> sgn) {
		return new SimOverviewReleaseBaAO(this);
	}
}
