/*
 * Wraps one object of an alternative for the viewer the same way SimAlternativenDaten wraps the
 * alternative: setBO stores it and registers the wrapper in the "V" mapping and in a static cache
 * keyed by id. It supplies table columns, a title taken from the object's Art, and the list of
 * resources the object uses. Methods reading the object need setBO to have run first.
 */
package de.talrarel.simviewer.subview.alternatives;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simmodul.data.AbSimRSDaten;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

public class SimAlternativenObject implements ISimModulGuiObject {
	private AbSimAlternativenObject altObj = null;
	private static final Map<String, SimAlternativenObject> cache = new HashMap<String, SimAlternativenObject>();
	/**
	 * Only stored and returned; nothing in this class sets it from the data.
	 */
	private boolean completed = false;
	private boolean selected = false;
	
	@Override
	public AbSimAlternativenObject getBO() {
		return altObj;
	}
	
	@Override
	public Map<String, SimColumnValue> getColumnValues(String idBKZ) {
		Map<String, SimColumnValue> defaultCache = new HashMap<String, SimColumnValue>();
		SimColumnValue cv = new SimColumnValue("SimaltColumnModel_A", "A", "A", 0, JLabel.class, true,
				false, false, 0);
		JLabel lb = new JLabel();
		cv.setValueColumn(lb.getIcon());
		defaultCache.put(cv.getIdColumn(), cv);
		cv = new SimColumnValue("SimaltColumnModel_R", "R", "R", 1, JLabel.class, true, false, false,
				0);
		lb = new JLabel();
		// R shows the required resource count only for a multiple object; otherwise a new JLabel's
		// text, an empty string, is used.
		if(altObj.isMutiple()) {
			lb.setText(String.valueOf(altObj.getAnzahl()));
		}
		cv.setValueColumn(lb.getText());
		defaultCache.put(cv.getIdColumn(), cv);
		cv = new SimColumnValue("SimaltColumnModel_MODUL_ABSIMAGDATEN_RUESTZEIT", "MODUL_ABSIMAGDATEN_RUESTZEIT",
				AppSettings.getSetting("MODUL_ABSIMAGDATEN_RUESTZEIT"), 2, String.class, true, false, false, 0);
		cv.setValueColumn("");
		defaultCache.put(cv.getIdColumn(), cv);
		cv = new SimColumnValue("SimaltColumnModel_MODUL_ABSIMAGDATEN_ZEIT_OFFEN",
				"MODUL_ABSIMAGDATEN_ZEIT_OFFEN", AppSettings.getSetting("MODUL_ABSIMAGDATEN_ZEIT_OFFEN"), 3, String.class,
				true, false, false, 0);
		cv.setValueColumn("");
		defaultCache.put(cv.getIdColumn(), cv);
		cv = new SimColumnValue("SimaltColumnModel_MODUL_ABSIMRSDATEN_KAPAZITAET", "MODUL_ABSIMRSDATEN_KAPAZITAET",
				AppSettings.getSetting("MODUL_ABSIMRSDATEN_KAPAZITAET"), 4, String.class, true, false, false, 0);
		cv.setValueColumn("");
		defaultCache.put(cv.getIdColumn(), cv);
		return defaultCache;
	}

	@Override
	public List<ITimelineObject> getCustomerTLOs() {
		return null;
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
	public String getShortComment(String idBKZ) {
		return null;
	}

	@Override
	public String getTitel() {
		return altObj.getArt();
	}

	@Override
	public void setBO(ISimBusinessObject bo) {
		// The cache entry is what lets SimAlternativenDaten.getRessListAlt and the node classes
		// find this wrapper from the object's id.
		this.altObj = (AbSimAlternativenObject) bo;
		SimBasic.getMappingObjects("V").put(altObj, this);
		getCache().put(((AbSimAlternativenObject) bo).getId(), this);			
	}

	/**
	 * Creates a new timeline object on every call; the node argument is not read.
	 */
	public SimAlternativenAO getTLO(SimAlternativenObjectNode simAlternativenObjectNode) {
		return new SimAlternativenAO(this);
	}

	public static Map<String, SimAlternativenObject> getCache() {
		return cache;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	/**
	 * For a multiple object only fixed resources are taken, otherwise all. Example: three
	 * resources with the second fixed give just the second when multiple, all three otherwise.
	 */
	public List<AbSimRSDaten> getRessList() {
		List<AbSimRSDaten> resss = new ArrayList<AbSimRSDaten>();
		for(AbSimAlternativenRessObject altRsO : altObj.getRessList()) {
			if(altObj.isMutiple()) {
				if(altRsO.isFixed()) {
					// A new listIterator starts at position 0, so each add inserts at the front
					// and the result runs in reverse of the object's resource order.
					resss.listIterator().add(altRsO.getRess());
				}
			} else {
				resss.listIterator().add(altRsO.getRess());
			}
		}
		return resss;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public Map<String, ISimModulGuiObject> getGuiCache() {
		// Copies into a new map typed by the interface; changes to it leave the static cache
		// unchanged.
		Map<String, ISimModulGuiObject> oc = new HashMap<String, ISimModulGuiObject>();
		for (String key : cache.keySet()) {
			oc.put(key, cache.get(key));
		}
		return oc;
	}	
}
