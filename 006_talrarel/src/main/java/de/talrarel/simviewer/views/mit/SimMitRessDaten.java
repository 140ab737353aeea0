/*
 * Wraps one resource business object for a GUI module and derives two kinds of output from it. One
 * is a per-module map of column values built from cached column templates, which getShortComment
 * renders as tab-separated text and getPopupObject as popup entries. The other is a
 * staffing-demand profile over time, computed by createSimAbtMaAORessList from the fragments of
 * the resource's operations and exposed through getTLOs and getMaxUsed. A static cache maps
 * resource ids to wrappers; only setBO fills it. createSimAbtMaAORessList must run before getTLOs
 * or getMaxUsed return anything but empty or zero.
 */
package de.talrarel.simviewer.views.mit;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment.FragmentTyp;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

/**
 * 
 * Ressourcendaten
 * 
 *
 */
public class SimMitRessDaten implements ISimModulGuiObject {

	/**
	 * Shared by all instances and keyed by the resource id. It is filled only by setBO, not by the
	 * constructor, and getGuiCache hands out copies of it.
	 */
	private static final Map<String,SimMitRessDaten> cache = new HashMap<>();

	private AbSimRSDaten ress = null;

	/**
	 * Demand intervals for the timeline. createSimAbtMaAORessList replaces this list on each run;
	 * it stays empty until that method has been called.
	 */
	private List<SimMitMaAORess> aoList = new ArrayList<>();

	private boolean selected = true;

	/**
	 * Highest rounded demand level among the intervals of the last rebuild; reset to 0 at the
	 * start of each rebuild.
	 */
	private float maxUsed = 0;

	/**
	 * Does not register the wrapper in the static cache; only setBO does that.
	 */
	public SimMitRessDaten(AbSimRSDaten ress) {
		super();
		this.ress = ress;
	}

	@Override
	public String getTitel() {
		return ress.getSimKey();
	}

	@Override
	public JLabel getLabel() {
		JLabel label = new JLabel("");
		if ((ress.isFeinplanen())&&(ress.getAgMap().size()>0)) {
			label.setIcon(SimIcon.acceptIconMachine);
			if ((SimRSDaten.getCache().get(ress.getId()).getSimRessKapazitaeten()!=null)&&(SimRSDaten.getCache().get(ress.getId()).getSimRessKapazitaeten().isOverLoaded())) {
				label.setIcon(SimIcon.exclamationIconMachine);
			}
		}
		return label;
	}

	@Override
	public int getOrder() {
		return 0;
	}

	@Override
	public Map<String, SimColumnValue> getColumnValues(String moduleName) {
		Map<String,SimColumnValue> map = new HashMap<>();

		SimColumnValue cv = null;

		// Standard columns get a fresh copy of the cached column and are filled with this
		// resource's values, so each object keeps its own value.
		if (SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMABTDATEN_IDENT_NR")!=null) {
			cv = new SimColumnValue(SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMABTDATEN_IDENT_NR"));
			map.put("Sim"+moduleName+"ColumnModel_MODUL_ABSIMABTDATEN_IDENT_NR", cv);
			cv.setValueColumn(ress.getIdentnr());
		}
		if (SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMABTDATEN_SUCHWORT")!=null) {
			cv = new SimColumnValue(SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMABTDATEN_SUCHWORT"));
			map.put("Sim"+moduleName+"ColumnModel_MODUL_ABSIMABTDATEN_SUCHWORT", cv);
			cv.setValueColumn(ress.getSuchwort());
		}
		if (SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMABTDATEN_BEZEICHNUNG")!=null) {
			cv = new SimColumnValue(SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMABTDATEN_BEZEICHNUNG"));
			map.put("Sim"+moduleName+"ColumnModel_MODUL_ABSIMABTDATEN_BEZEICHNUNG", cv);
			cv.setValueColumn(ress.getBezeichnung());
		}
		if (SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMABTDATEN_OBJEKT_ID")!=null) {
			cv = new SimColumnValue(SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMABTDATEN_OBJEKT_ID"));
			map.put("Sim"+moduleName+"ColumnModel_MODUL_ABSIMABTDATEN_OBJEKT_ID", cv);
			cv.setValueColumn(ress.getId());
		}
		if (SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMABTDATEN_FREETEXT")!=null) {
			cv = new SimColumnValue(SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMABTDATEN_FREETEXT"));
			map.put("Sim"+moduleName+"ColumnModel_MODUL_ABSIMABTDATEN_FREETEXT", cv);
			cv.setValueColumn(ress.getFreitext());
		}

		if (SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_KAPAZITAET")!=null) {
			cv = new SimColumnValue(SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_KAPAZITAET"));
			map.put("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_KAPAZITAET", cv);
			cv.setValueColumn(ress.getKapazitaet());
		}
		if (SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_LEISTUNGSGRAD")!=null) {
			cv = new SimColumnValue(SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_LEISTUNGSGRAD"));
			map.put("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_LEISTUNGSGRAD", cv);
			cv.setValueColumn(ress.getLeistungsgrad());
		}
		if (SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_ART")!=null) {
			cv = new SimColumnValue(SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_ART"));
			map.put("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_ART", cv);
			cv.setValueColumn(ress.getArt());
		}
		if (SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_ZEITPLAN")!=null) {
			cv = new SimColumnValue(SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_ZEITPLAN"));
			map.put("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_ZEITPLAN", cv);
			cv.setValueColumn(ress.getZpname());
		}
		if (SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_SCHICHTEN")!=null) {
			cv = new SimColumnValue(SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_SCHICHTEN"));
			map.put("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_SCHICHTEN", cv);
			cv.setValueColumn(ress.getAnzahlSchichten());
		}
		if (SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_AZ_SCHICHT")!=null) {
			cv = new SimColumnValue(SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_AZ_SCHICHT"));
			map.put("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_AZ_SCHICHT", cv);
			cv.setValueColumn(ress.getArbeitszeitSchicht());
		}
		if (SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_FEINPLANEN")!=null) {
			cv = new SimColumnValue(SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_FEINPLANEN"));
			map.put("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_FEINPLANEN", cv);
			// The flag is shown as a localized true/false label taken from the settings, not as a
			// raw boolean.
			String checked = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			if (ress.isFeinplanen()) checked = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			cv.setValueColumn(checked);
		}
		if (SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_PLANMGR")!=null) {
			cv = new SimColumnValue(SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_PLANMGR"));
			map.put("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_PLANMGR", cv);
			cv.setValueColumn(ress.getPlanmgr());
		}
		if (SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_PAKETMIN")!=null) {
			cv = new SimColumnValue(SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_PAKETMIN"));
			map.put("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_PAKETMIN", cv);
			cv.setValueColumn(ress.getPaketmin());
		}
		if (SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_PAKETBILDFRIST")!=null) {
			cv = new SimColumnValue(SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_PAKETBILDFRIST"));
			map.put("Sim"+moduleName+"ColumnModel_MODUL_ABSIMRSDATEN_PAKETBILDFRIST", cv);
			cv.setValueColumn(ress.getPaketbildfrist());
		}

		// Department custom fields are read through the resource's department id. The value stays
		// null when the resource has no department or the department has no cached custom entry.
		// Field index i is used both to fetch the field definition and to read the value.
		for (int i=0; i<AbSimCustomAbteilung.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomAbteilung.getField(i);	
			if (SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_"+AbSimCustomAbteilung.class.getSimpleName()+field.getVarName())!=null) {
				cv = new SimColumnValue(SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_"+AbSimCustomAbteilung.class.getSimpleName()+field.getVarName()));
				map.put("Sim"+moduleName+"ColumnModel_"+AbSimCustomAbteilung.class.getSimpleName()+field.getVarName(), cv);
				Object obj = null;
				if ((ress.getAbteilung()!=null)&&(AbSimCustomAbteilung.getCache().get(ress.getAbteilung().getId())!=null)) {
					obj = AbSimCustomAbteilung.getCache().get(ress.getAbteilung().getId()).getValue(i);

					//Kleine Tests für boolean und date
					if (obj instanceof Long) {
						// A Long custom value is treated as epoch milliseconds, so later rendering
						// formats it as a date.
						obj = new Date((Long) obj);
					} else if (obj instanceof Boolean) {		
						if ((Boolean) obj) obj = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						else obj = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
					}
				}

				cv.setValueColumn(obj);
			}			
		}

		// Unlike the department fields, machine-group custom fields are looked up by the
		// resource's own id.
		for (int i=0; i<AbSimCustomMaschinengruppe.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomMaschinengruppe.getField(i);	
			if (SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_"+AbSimCustomMaschinengruppe.class.getSimpleName()+field.getVarName())!=null) {
				cv = new SimColumnValue(SimColumnValue.getCache().get("Sim"+moduleName+"ColumnModel_"+AbSimCustomMaschinengruppe.class.getSimpleName()+field.getVarName()));
				map.put("Sim"+moduleName+"ColumnModel_"+AbSimCustomMaschinengruppe.class.getSimpleName()+field.getVarName(), cv);
				Object obj = null;
				if (AbSimCustomMaschinengruppe.getCache().get(ress.getId())!=null) {
					obj = AbSimCustomMaschinengruppe.getCache().get(ress.getId()).getValue(i);

					//Kleine Tests für boolean und date
					if (obj instanceof Long) {
						obj = new Date((Long) obj);
					} else if (obj instanceof Boolean) {		
						if ((Boolean) obj) obj = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						else obj = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
					}
				}

				cv.setValueColumn(obj);
			}			
		}

		//Dummys erzeugen falls noch nicht vorhanden
		for (String key : SimColumnValue.getCache().keySet()) {
			// Each cached column of this module that is still missing gets a null-valued copy. The
			// returned map therefore covers every column of the module, and the renderers skip
			// these entries because their value is null.
			if ((key.startsWith("Sim"+moduleName+"ColumnModel_")) && (map.get(key)==null)) {
				cv = new SimColumnValue(SimColumnValue.getCache().get(key));
				map.put(key, cv);
				cv.setValueColumn(null);
			}
		}

		return map;
	}

	@Override
	public String getShortComment(String moduleName) {
		StringBuffer sb = new StringBuffer();

		Map<Integer,SimColumnValue> indexMap = new HashMap<>();		
		if (getColumnValues(moduleName).size()==0) new SimMitColumnModel();

		Map<String, SimColumnValue> columnMap = SimMitRessDaten.this.getColumnValues(moduleName);
		SimColumnValue cv;
		String annotation;
		for (String key : columnMap.keySet()) {
			cv = columnMap.get(key);
			if ((cv.getIndexColumn()>=0) && (cv.isVisible())) {
				if (!cv.getAbstractNameColumn().equals("")) {
					if (!cv.getAbstractNameColumn().equals("V_LB_ABTEILUNG")) {
						// Keys are column indexes, so two columns sharing an index leave only one
						// entry. Which one survives depends on HashMap iteration order.
						indexMap.put(cv.getIndexColumn(), cv);
					}
				}
			}
		}

		List<Integer> indexList = new ArrayList<>();
		indexList.addAll(indexMap.keySet());

		// Sorting puts the lines in column order; indexes 3, 0, 7 are emitted as 0, 3, 7.
		Collections.sort(indexList);

		for (int index : indexList) {
			cv = indexMap.get(index);

			annotation = null;
			// Standard columns take their label from the settings under the abstract name, while
			// custom columns use their own name. A line is written only when both label and value
			// are non-null.
			if (!cv.isCustomColumn()) {
				annotation = AppSettings.getSetting(cv.getAbstractNameColumn());
			} else {
				annotation = cv.getNameColumn(); 
			}
			if ((annotation!=null) && (cv.getValueColumn()!=null)) {
				String value = cv.getValueColumn().toString();
				// Date values, including those converted from Long custom fields, are formatted
				// with SimDate's long format instead of Date.toString.
				if (cv.getValueColumn() instanceof Date) value  = SimDate.getDateAsStringLong(((Date) cv.getValueColumn()).getTime());				
				sb.append(annotation).append("\t").append(value).append("\n");
			}			
		}

		return sb.toString();
	}

	/**
	 * Uses the same selection, ordering and formatting as getShortComment. Each line becomes a
	 * label entry plus a value entry that carries the column's color and tooltip.
	 */
	public SimPopupObject getPopupObject(String moduleName) {
		SimPopupObject spo = new SimPopupObject();

		Map<Integer,SimColumnValue> indexMap = new HashMap<>();		
		if (getColumnValues(moduleName).size()==0) new SimMitColumnModel();

		Map<String, SimColumnValue> columnMap = SimMitRessDaten.this.getColumnValues(moduleName);
		SimColumnValue cv;
		String annotation;
		for (String key : columnMap.keySet()) {
			cv = columnMap.get(key);
			if ((cv.getIndexColumn()>=0) && (cv.isVisible())) {
				if (!cv.getAbstractNameColumn().equals("")) {
					if (!cv.getAbstractNameColumn().equals("V_LB_ABTEILUNG")) {
						indexMap.put(cv.getIndexColumn(), cv);
					}
				}
			}
		}

		List<Integer> indexList = new ArrayList<>();
		indexList.addAll(indexMap.keySet());

		Collections.sort(indexList);

		for (int index : indexList) {
			cv = indexMap.get(index);

			annotation = null;
			if (!cv.isCustomColumn()) {
				annotation = AppSettings.getSetting(cv.getAbstractNameColumn());
			} else {
				annotation = cv.getNameColumn(); 
			}
			if ((annotation!=null) && (cv.getValueColumn()!=null)) {
				String value = cv.getValueColumn().toString();
				if (cv.getValueColumn() instanceof Date) value  = SimDate.getDateAsStringLong(((Date) cv.getValueColumn()).getTime());
				spo.add(new SimPopupEntry(annotation), new SimPopupEntry(value, cv.getColor(), cv.getToolTipText()));
			}			
		}

		return spo;

	}

	@Override
	public AbSimRSDaten getBO() {
		return ress;
	}

	public static Map<String,SimMitRessDaten> getCache() {
		return cache;
	}

	@Override
	public void setBO(ISimBusinessObject bo) {
		// Throws ClassCastException for any business object that is not an AbSimRSDaten.
		// Registering under the id replaces an earlier wrapper with the same id.
		this.ress = (AbSimRSDaten)bo;
		cache.put(ress.getId(),this);
	}

	@Override
	public List<ITimelineObject> getCustomerTLOs() {
		return new ArrayList<>();
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;		
	}

	/**
	 * Alle Simmodulobjekte als Map
	 */
	@Override
	public Map<String,ISimModulGuiObject> getGuiCache() {
		Map<String,ISimModulGuiObject> map = new HashMap<>();
		for (String id : cache.keySet()) {
			map.put(id, cache.get(id));
		}
		return map;
	}

	/**
	 * get timelineobjects
	 * @return {@link Collection}<{@link ITimelineObject}>
	 */
	public Collection<ITimelineObject> getTLOs() {
		List<ITimelineObject> tlos = new ArrayList<>(); 

		for (SimMitMaAORess maAORess : aoList) {
			tlos.add(maAORess);
		}

		return tlos;
	}

	/**
	 *	Aggregiert den Personalbedarf der AG-Fragmente dieser Ressource über die Zeit
	 *	und erzeugt je Zeitintervall mit Bedarf > 0 ein TLO.
	 */
	public void createSimAbtMaAORessList() {

		aoList = new ArrayList<>();
		maxUsed = 0;

		//Eindeutige (AB)AG-ID
		Map<String,SimAgDaten> abteilungsAGs = new HashMap<>();		
		SimAgDaten abtAG;
		// Only operations with a SimAgDaten wrapper in the cache count. Keying by operation id
		// means each operation contributes once.
		for (AbSimAgDaten ag : ress.getAgMap().keySet()) {
			abtAG = SimAgDaten.getCache().get(ag.getId());
			if (abtAG!=null) {
				if (ag.getGesamtEnde()==0) {
					//Kapazitaetsermittlung findet statt	
					abtAG.getTloAgAll();
				}
				abteilungsAGs.put(ag.getId(), abtAG);
			}
		}

		List<SimMitDatenIncrDecr> sdList = new ArrayList<>(); 

		SimMitDatenIncrDecr t;
		for (String id : abteilungsAGs.keySet()) {
			SimAgDaten agd = abteilungsAGs.get(id);		
			for (SimJobAOAgFragment frag : agd.getTloAgAll().getFragments()) {
				// Work and split fragments use the operation's staffing demand, while setup
				// fragments use its setup demand; other fragment types add nothing. A work
				// fragment from t1 to t2 with demand 2 yields +2 at t1 and −2 at t2.
				if ((frag.getTyp().equals(FragmentTyp.WORK)) || (frag.getTyp().equals(FragmentTyp.SPLIT))) {
					t = new SimMitDatenIncrDecr(frag.getStartTime(), agd.getBO().getPersonalbedarf());
					sdList.add(t);
					t = new SimMitDatenIncrDecr(frag.getEndTime(),-1*agd.getBO().getPersonalbedarf());
					sdList.add(t);
				}
				if ((frag.getTyp().equals(FragmentTyp.RUEST)) || (frag.getTyp().equals(FragmentTyp.SETUP))) {
					t = new SimMitDatenIncrDecr(frag.getStartTime(), agd.getBO().getPersonalbedarfRuesten());
					sdList.add(t);
					t = new SimMitDatenIncrDecr(frag.getEndTime(),-1*agd.getBO().getPersonalbedarfRuesten());
					sdList.add(t);
				}
			}					
		}	

		// Orders events by timestamp only, so the merge below can group equal timestamps as
		// neighbours.
		Collections.sort(sdList,new Comparator<SimMitDatenIncrDecr>() {

			@Override
			public int compare(SimMitDatenIncrDecr o1, SimMitDatenIncrDecr o2) {
				if (o1.getDate()<o2.getDate()) return -1;
				else if (o1.getDate()>o2.getDate()) return 1;
				else return 0;
			}

		});

		List<SimMitDatenIncrDecr> sdAggList = new ArrayList<SimMitDatenIncrDecr>();

		//Gleiche Zeitpunkte aggregieren
		long actDate = SimBasic.getActualDataset("V").getStartHorizont("mit");
		float aggValue = 0;

		for (SimMitDatenIncrDecr sd : sdList) {
			// Consecutive events at the same timestamp are summed, and a group whose net change is
			// 0 is dropped. A fragment ending at t while another starting at t adds the same
			// demand gives −2 and +2, so no event remains at t.
			if (sd.getDate()!=actDate) {
				if (aggValue!=0) sdAggList.add(new SimMitDatenIncrDecr(actDate, aggValue));
				actDate = sd.getDate();
				aggValue = 0;
			}
			aggValue+=sd.getChange();
		}

		// Flushes the last group, which the loop only writes when a new timestamp appears.
		if (aggValue!=0) sdAggList.add(new SimMitDatenIncrDecr(actDate, aggValue));

		//Daten für die Zeitgrafik, je Zeitintervall wird Startwert gespeichert
		float startValue = 0;
		// Second pass: startValue is the demand level in effect before the current event, and
		// startDate is when that level began.
		long startDate = SimBasic.getActualDataset("V").getStartHorizont("mit");
		float roundValue = 0;

		for (SimMitDatenIncrDecr sd : sdAggList) {
			// Rounds to five decimals so float residue from adding and subtracting demands does
			// not create intervals. A leftover of 0.0000001 rounds to 0.
			roundValue = (float) (Math.round(startValue * 100000) / 100000.0);

			// Only positive levels produce a timeline object. The stretch from the horizon start
			// to the first event has level 0 and is skipped. Each interval runs from the previous
			// event to this one; with +2 at t1 and −2 at t2, the t2 event emits one interval [t1,
			// t2] at level 2.
			if (roundValue>0) {
				aoList.add(new SimMitMaAORess(this, new TimeSpan(startDate,sd.getDate()),roundValue));
				if (roundValue>maxUsed) maxUsed = roundValue;				
			}

			startValue+=sd.getChange();
			startDate = sd.getDate();
		}

	}

	/**
	 * A single demand change: a timestamp plus a signed amount. As a non-static inner class, each
	 * instance keeps a reference to the enclosing wrapper.
	 */
	class SimMitDatenIncrDecr {

		private long date = 0;
		private float change = 0;

		public SimMitDatenIncrDecr(long date, float change) {
			super();
			this.date = date;
			this.change = change;
		}

		public long getDate() {
			return date;
		}

		public float getChange() {
			return change;
		}

	}

	/**
	 * Gives the peak demand from the last createSimAbtMaAORessList run, or 0 if it has not run or
	 * found no positive level.
	 */
	public float getMaxUsed() {
		return maxUsed;
	}

}
