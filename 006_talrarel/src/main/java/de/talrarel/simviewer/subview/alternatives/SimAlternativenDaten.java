/*
 * Wraps one alternative business object for the viewer. setBO stores it and registers the wrapper
 * in the "V" mapping of SimBasic and in a static cache keyed by the object's id, where other
 * classes find the wrapper again. The other methods turn the alternative into display data: table
 * column values, a popup of labelled values built from those columns, a tab-separated short
 * comment, a title and an icon label. Every method that reads the alternative needs setBO to have
 * run first, because the field starts null. Helper methods also check and clear the fixed flags of
 * the alternative's resources and gather its resources through the SimAlternativenObject cache.
 */
package de.talrarel.simviewer.subview.alternatives;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

public class SimAlternativenDaten implements ISimModulGuiObject {
	private AbSimAlternativenDaten alternative = null;
	/**
	 * Shared by all instances and not cleared in this class; a second setBO with the same id
	 * replaces the earlier wrapper.
	 */
	private static final Map<String, SimAlternativenDaten> cache = new HashMap<String, SimAlternativenDaten>();
	private boolean selected = false;

	@Override
	public String getShortComment(String idBKZ) {
		// The local starts empty, so the result is always the default comment built from the
		// alternative.
		String comment = "";
		if (comment.equals("")) {
			comment = getDefaultShortComment(idBKZ);
		}
		return comment;
	}

	/**
	 * Turns the column values into popup rows of setting-text label and value, ordered by column
	 * index.
	 */
	public SimPopupObject getPopupObject(String idBKZ) {
		SimPopupObject po = new SimPopupObject();
		// Keyed by column index, so if two columns share an index, the one met later in the hash
		// iteration wins.
		Map<Integer, SimColumnValue> defaultCache = new HashMap<Integer, SimColumnValue>();
		Map<String, SimColumnValue> columnValueCache = getColumnValues(idBKZ);
		for (String key : columnValueCache.keySet()) {
			SimColumnValue cv = columnValueCache.get(key);
			if (cv.getIndexColumn() >= 0) {
				if (cv.isVisible()) {
					if (!cv.getAbstractNameColumn().equals("")) {
						defaultCache.put(cv.getIndexColumn(), cv);
					}
				}
			}
		}
		List<Integer> listIndex = new ArrayList<Integer>();
		listIndex.addAll(defaultCache.keySet());
		// Sorting the indexes gives the rows in column order, e.g. indexes {3,0,2} come out as 0,
		// 2, 3.
		Collections.sort(listIndex);
		for (Integer indexColumn : listIndex) {
			SimColumnValue cv = defaultCache.get(indexColumn);
			String label = AppSettings.getSetting(cv.getAbstractNameColumn());
			// A column is skipped when its abstract name has no setting or its value is null; the
			// fixress value is the icon of a new JLabel, which is null, so that column does not
			// appear.
			if ((label != null) && (cv.getValueColumn() != null)) {
				String value = cv.getValueColumn().toString();
				// Dates are shown in SimDate's long form instead of Date.toString().
				if (cv.getValueColumn() instanceof Date) {
					value = SimDate.getDateAsStringLong(((Date) cv.getValueColumn()).getTime());
				}
				SimPopupEntry labelPop = new SimPopupEntry(label);
				SimPopupEntry valuePop = new SimPopupEntry(value, cv.getColor(), cv.getToolTipText());
				po.add(labelPop, valuePop);
			}
		}
		return po;
	}

	/**
	 * Writes the number, setup time and open processing time as label-tab-value lines, then three
	 * resource groups for the settings RESS_ART_MGR, RESS_ART_FM and RESS_ART_MA. Each group has
	 * the setting's text as heading and one line per resource whose Art equals that text, in
	 * object order. An empty group still gets its heading, and resources matching none of the
	 * three are left out.
	 */
	private String getDefaultShortComment(String idBKZ) {
		StringBuffer comment = new StringBuffer();
		comment.append(AppSettings.getSetting("V_LB_ALTERNATIVE"));
		comment.append("\t");
		comment.append(alternative.getNrAlternative());
		comment.append("\n");
		comment.append(AppSettings.getSetting("MODUL_ABSIMAGDATEN_RUESTZEIT"));
		comment.append("\t");
		comment.append(alternative.getRuest());
		comment.append("\n");
		comment.append(AppSettings.getSetting("MODUL_ABSIMAGDATEN_ZEIT_OFFEN"));
		comment.append("\t");
		comment.append(alternative.getBearb());
		comment.append("\n");
		comment.append(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"));
		comment.append("\n");
		for (AbSimAlternativenObject altObjDaten : alternative.getObjList()) {
			for (AbSimAlternativenRessObject altRessDaten : altObjDaten.getRessList()) {
				// The Art is compared with the setting's value, so the heading written above and
				// the matched resource type are the same text.
				if (altRessDaten.getRess().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
					comment.append(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESSOURCE"));
					comment.append("\t");
					comment.append(altRessDaten.getRess().getBezeichnung());
					comment.append("\n");
				}
			}
		}
		comment.append(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"));
		comment.append("\n");
		for (AbSimAlternativenObject altObjDaten : alternative.getObjList()) {
			for (AbSimAlternativenRessObject altRessDaten : altObjDaten.getRessList()) {
				if (altRessDaten.getRess().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
					comment.append(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESSOURCE"));
					comment.append("\t");
					comment.append(altRessDaten.getRess().getBezeichnung());
					comment.append("\n");
				}
			}
		}
		comment.append(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"));
		comment.append("\n");
		for (AbSimAlternativenObject altObjDaten : alternative.getObjList()) {
			for (AbSimAlternativenRessObject altRessDaten : altObjDaten.getRessList()) {
				if (altRessDaten.getRess().getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
					comment.append(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESSOURCE"));
					comment.append("\t");
					comment.append(altRessDaten.getRess().getBezeichnung());
					comment.append("\n");
				}
			}
		}
		return comment.toString();
	}

	@Override
	public Map<String, SimColumnValue> getColumnValues(String idBKZ) {
		Map<String, SimColumnValue> defaultCache = new HashMap<String, SimColumnValue>();
		SimColumnValue cv = new SimColumnValue("SimaltColumnModel_fixalt", "fixalt", "fixalt", 0, JLabel.class, true,
				false, false, 0);
		JLabel lb = new JLabel();
		// The fixalt column carries only an icon, the fixed icon or the not-fixed icon; the JLabel
		// just holds it.
		if (alternative.isFixedAlternative()) {
			lb.setIcon(SimIcon.fixedIcon);
		} else {
			lb.setIcon(SimIcon.fixedNoIcon);
		}
		cv.setValueColumn(lb.getIcon());
		defaultCache.put(cv.getIdColumn(), cv);
		cv = new SimColumnValue("SimaltColumnModel_fixress", "fixress", "fixress", 1, JLabel.class, true, false, false,
				0);
		lb = new JLabel();
		// A new JLabel has no icon, so this value is null.
		cv.setValueColumn(lb.getIcon());
		defaultCache.put(cv.getIdColumn(), cv);
		cv = new SimColumnValue("SimaltColumnModel_MODUL_ABSIMAGDATEN_RUESTZEIT", "MODUL_ABSIMAGDATEN_RUESTZEIT",
				AppSettings.getSetting("MODUL_ABSIMAGDATEN_RUESTZEIT"), 2, String.class, true, false, false, 0);
		cv.setValueColumn(String.valueOf(alternative.getRuest()));
		defaultCache.put(cv.getIdColumn(), cv);
		cv = new SimColumnValue("SimaltColumnModel_MODUL_ABSIMAGDATEN_ZEIT_OFFEN",
				"MODUL_ABSIMAGDATEN_ZEIT_OFFEN", AppSettings.getSetting("MODUL_ABSIMAGDATEN_ZEIT_OFFEN"), 3, String.class,
				true, false, false, 0);
		cv.setValueColumn(String.valueOf(alternative.getBearb()));
		defaultCache.put(cv.getIdColumn(), cv);
		cv = new SimColumnValue("SimaltColumnModel_MODUL_ABSIMRSDATEN_KAPAZITAET", "MODUL_ABSIMRSDATEN_KAPAZITAET",
				AppSettings.getSetting("MODUL_ABSIMRSDATEN_KAPAZITAET"), 4, String.class, true, false, false, 0);
		// Capacity has no value at the alternative level and is left empty.
		cv.setValueColumn("");
		defaultCache.put(cv.getIdColumn(), cv);
		return defaultCache;
	}

	@Override
	public String getTitel() {
		return AppSettings.getSetting("V_LB_ALTERNATIVE") + " " + String.valueOf(alternative.getNrAlternative());
	}

	@Override
	public JLabel getLabel() {
		JLabel lb = new JLabel("");
		if (alternative.isFixedAlternative()) {
			lb.setIcon(SimIcon.acceptIconMachine);
		} else {
			lb.setIcon(SimIcon.alternative);
		}
		return lb;
	}

	@Override
	public int getOrder() {
		// Ordering follows the alternative number.
		return alternative.getNrAlternative();
	}

	public static void createSecondaryModelDaten(List<String> listViewer, List<String> listArt) {
	}

	/**
	 * Marks every cached wrapper as selected; only the flag changes.
	 */
	public static void createDaten() {
		for (String id : getCache().keySet()) {
			getCache().get(id).setSelected(true);
		}
	}

	public static void createDaten(String idAuftrag) {
	}

	@Override
	public void setBO(ISimBusinessObject bo) {
		// The cast throws ClassCastException for any other business object type. The wrapper is
		// registered twice so it can be found both from the business object (mapping "V") and from
		// its id (cache).
		this.alternative = (AbSimAlternativenDaten) bo;
		SimBasic.getMappingObjects("V").put(alternative, this);
		getCache().put(((AbSimAlternativenDaten) bo).getId(), this);
	}

	@Override
	public AbSimAlternativenDaten getBO() {
		return alternative;
	}

	@Override
	public List<ITimelineObject> getCustomerTLOs() {
		return new ArrayList<ITimelineObject>();
	}

	public static Map<String, SimAlternativenDaten> getCache() {
		return cache;
	}

	public SimAlternativenAO getTLO(SimAlternativenDatenNode altDatenNode) {
		return new SimAlternativenAO(this);
	}

	/**
	 * Clears the fixed flag on every resource of every object of this alternative.
	 */
	public void alt_deleteFixedRessources() {
		for(AbSimAlternativenObject altObj : this.alternative.getObjList()) {
			for(AbSimAlternativenRessObject altRob : altObj.getRessList()) {
				if(altRob.isFixed()) {
					altRob.setFixed(false);
				}
			}
		}
	}

	/**
	 * A non-multiple alternative is always complete. For a multiple one, each object offering more
	 * resources than it needs (Anzahl below the list size) must have at least Anzahl of them
	 * fixed. Example: Anzahl 2 with 3 resources is complete with 2 or 3 fixed and incomplete with
	 * 1; an object with Anzahl 3 and 3 resources is not checked.
	 */
	public boolean alt_isCompleted() {
		boolean bol = true;
		if(this.alternative.isMultiple()) {
			for(AbSimAlternativenObject altObj : this.alternative.getObjList()) {				
				if(altObj.getAnzahl() < altObj.getRessList().size()) {
					int fix = 0;
					for(AbSimAlternativenRessObject altRob : altObj.getRessList()) {
						if(altRob.isFixed()) {
							fix++;
						}
					}
					if(fix < altObj.getAnzahl()) {
						bol = false;
					}
				}
			}
		}
		return bol;
	}

	/**
	 * Looks up each object's wrapper in the SimAlternativenObject cache and joins their resource
	 * lists, so every object's wrapper must have been registered through setBO first.
	 */
	public List<AbSimRSDaten> getRessListAlt() {
		List<AbSimRSDaten> lstRss = new ArrayList<AbSimRSDaten>();
		for(AbSimAlternativenObject altOObj : this.alternative.getObjList()) {
			SimAlternativenObject altObj = (SimAlternativenObject) SimAlternativenObject.getCache().get(altOObj.getId());
			lstRss.addAll(altObj.getRessList());
		}
		return lstRss;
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
		// Copies into a new map typed by the interface; adding or removing entries there leaves
		// the static cache unchanged.
		Map<String, ISimModulGuiObject> oc = new HashMap<String, ISimModulGuiObject>();
		for (String key : cache.keySet()) {
			oc.put(key, cache.get(key));
		}
		return oc;
	}	
}
