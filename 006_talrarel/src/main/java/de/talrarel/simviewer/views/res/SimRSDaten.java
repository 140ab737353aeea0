/*
 * Wraps one AbSimRSDaten resource for the viewer and keeps every wrapper in a static map keyed by
 * resource id, which the selection, tooltip and ordering logic all read. setBO has to run first,
 * because nearly every other method reads the wrapped resource and would fail on null. Derived
 * data is built on request: break entries from the sorted schedule timestamps, and capacity, load
 * and bottleneck objects through the create methods, each replacing the previous one.
 * getColumnValues turns the resource fields and custom fields into per-view column values, which
 * getShortComment and getPopupObject filter, sort by column index and render as text or popup
 * rows. createSecondaryModelDaten sets the selection flag of all cached wrappers at once from
 * selected resource ids or job ids.
 */
package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimTableIcon;
import de.talrarel.simmodul.basics.comparator.SimTimestampComparator;
import de.talrarel.simmodul.basics.gui.SimOffTimeCalendarEntry;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimTimestamp;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsmittel;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimCustomMitarbeiter;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;
import de.talrarel.simviewer.views.eff.SimEffAuslastung;
import de.talrarel.simviewer.views.eng.SimEngEngpass;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobDaten;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;

/**
 * Verwaltung von {@link AbSimRSDaten} für den Viewer.
 */
@SimClassNameAlias(value="SimRSDaten")
public class SimRSDaten implements ISimModulGuiObject {

	//Statische Cache für alle SimRSDaten
	private static final Map<String, SimRSDaten> cache = new HashMap<String, SimRSDaten>();

	//Liste mit Pausenzeiten (z.b. Schichtpausen)
	private List<SimOffTimeCalendarEntry> offList = null;

	//Verfügbarkeit des BO
	private SimRessKapazitaeten simRessKapazitaeten = null;
	//Liste der optischen Kapazitätsauslastung
	private SimEffAuslastung simRessAuslastung = null;
	//Engpass Liste
	private SimEngEngpass simRessEngpass = null;

	//Referenz auf die {@link AbSimRSDaten}
	private AbSimRSDaten ress = null;

	//Selektion eines Objektes in der GuiDB
	private boolean selected = true;

	/**
	 * Konstruktor
	 */
	public SimRSDaten(){
		// The list starts empty, so the first getOffList call builds it from the schedule.
		offList = new ArrayList<>();
	}

	
	/**
	 * 
	 * @return weitere Pausenzeiten (abweichend vom Standardkalender)
	 */
	public List<SimOffTimeCalendarEntry> getOffList(){
		// An empty list counts as not yet built; if the schedule yields no pair, the list stays
		// empty and is rebuilt on every call.
		if(offList.size()==0)
			updateOffList();
		return offList;
	}


	/**
	 * Erstellen der Liste die die off Zeiten enthält, aus den sortierten Zeitstempeln des Zeitplans.
	 * Ab dem zweiten Zeitstempel bilden jeweils zwei aufeinanderfolgende Zeitstempel eine Pause.
	 */
	public void updateOffList(){
		// Without a schedule the list is left as it was, not cleared.
		if(ress.getZeitplan() != null){
			offList.clear();
			List tspList = ress.getZeitplan().getTspList();
			// The comparator flags set the order in which timestamps are paired below; the pairing
			// relies on this sort.
			Collections.sort(tspList, new SimTimestampComparator(false, true, true));

			SimOffTimeCalendarEntry oldOtc = null;
			// Pairs indexes 1 and 2, 3 and 4, and so on; index 0 and a trailing unpaired timestamp
			// are skipped, e.g. six timestamps t0 to t5 give the breaks (t1,t2) and (t3,t4), while
			// t0 and t5 are unused.
			for(int i=1; (i+1)<tspList.size(); i=i+2){
				SimOffTimeCalendarEntry curOtc = SimOffTimeCalendarEntry.getInstance(((SimTimestamp)tspList.get(i)).getTimestamp(), ((SimTimestamp)tspList.get(i+1)).getTimestamp());
				// Only an entry equal to the last added one is dropped; equal entries that are not
				// adjacent are both kept.
				if(oldOtc == null || !oldOtc.equals(curOtc)){
					oldOtc = curOtc;
					// An iterator positioned at the size inserts at the end, so this appends like
					// add.
					offList.listIterator(offList.size()).add(curOtc);
				}
			}
		}
	}


	/**
	 * Setzt die Selektion der RF anhand der selektierten RF bzw. der selektierten FA.
	 * @param simRessObjects
	 * @param simJobObjects
	 */
	public static void createSecondaryModelDaten(List<String> simRessObjects, List<String> simJobObjects) {
		// Resource phase: every cached wrapper is cleared and then set again if its id is listed,
		// so afterwards exactly the listed ids that exist in the cache are selected; unknown ids
		// have no effect.
		if(simRessObjects.size()>0){
			//Prüfe TLOs selektiert werden müssen
			Set<String> idSet = cache.keySet();
			for (String id : idSet) {
				//Hole TLO
				cache.get(id).setSelected(false);
				//Selektiere alle TLOs, die in der Liste enthalten sind
				if(simRessObjects.contains(id))
					cache.get(id).setSelected(true);
			}
		}

		// Job phase runs after the resource phase and first clears all flags, so when both lists
		// are non-empty the job-based selection wins; when both are empty no flag changes.
		if(simJobObjects.size()>0){
			Set<String> ressSet = cache.keySet();
			for (String ressId : ressSet) {
				cache.get(ressId).setSelected(false);
			}

			//Selektion der RF der AGs eines FA oder der RF, auf die ein AG umgelegt werden kann
			for(String id : simJobObjects){
				// Job ids without a cached SimJobDaten are skipped.
				SimJobDaten daten = (SimJobDaten) SimJobDaten.getCache().get(id);

				if(daten != null){
					Collection<AbSimAgDaten> agSet = daten.getBO().getAgMap().values();
					for (AbSimAgDaten abstractSimAgDaten : agSet) {
						// May be null when the operation has no viewer wrapper; then only the
						// operation's own resources are selected, not its alternatives.
						SimAgDaten cDaten = (SimAgDaten) SimAgDaten.getCache().get(abstractSimAgDaten.getId());
						//Sichtbarkeit der RF nach Selektion
						for (AbSimRSDaten rf : abstractSimAgDaten.getRessList()) {
							// Resources of the operation that have no wrapper in this cache are
							// ignored.
							if(cache.get(rf.getId()) !=null)
								cache.get(rf.getId()).setSelected(true);
						}

						//Selektion wenn AG auf andere RF umgelegt werden kann
						if(cDaten != null){
							// Alternative resources are grouped by an Integer key; every resource
							// in every group is selected, whatever the key.
							if(cDaten.alt_isMovableAgOverResources()){
								Set<Integer> keys = cDaten.alt_getTargetResourcesAgOfMovement().keySet(); 
								for (Integer key : keys) {
									// The raw List cast is needed to view the stored list as
									// AbSimRSDaten; an element of another type would fail with
									// ClassCastException in the loop below.
									List<AbSimRSDaten> moveRessList = (List<AbSimRSDaten>) (List) cDaten.alt_getTargetResourcesAgOfMovement().get(key);
									//Selektiere die Listeneinträge
									for (AbSimRSDaten abstractSimRSDaten : moveRessList) {
										if(cache.get(abstractSimRSDaten.getId()) != null)
											cache.get(abstractSimRSDaten.getId()).setSelected(true);
									}
								}
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Erstellt die Kapazität des BO
	 */
	public void createSimRessKapazitaeten() {
		// Replaces any earlier capacity object; getLabel only checks for overload once one of the
		// two create methods has run.
		simRessKapazitaeten = new SimRessKapazitaeten(ress);
	}


	/**
	 * Erstellt die Kapazität des BO für AGDaten
	 */
	public void createSimRessKapazitaeten(AbSimAgDaten agDaten) {
		// Writes the same field as the plain variant, so whichever create call ran last decides
		// what the getter and getLabel see.
		simRessKapazitaeten = new SimRessKapazitaeten(ress, agDaten);
	}
	


	/**
	 * Getter für die Kapazität
	 * @return
	 */
	public SimRessKapazitaeten getSimRessKapazitaeten() {
		// Null until one of the create methods has been called.
		return simRessKapazitaeten;
	}

	/**
	 * Erstellt die Auslastung des BO
	 */
	public void createSimRessAuslastung() {
		// Replaces any earlier load object; the getter returns null before the first call.
		simRessAuslastung = new SimEffAuslastung(ress);
	}
	
	/**
	 * Getter für die Auslastung
	 * @return
	 */
	public SimEffAuslastung getSimRessAuslastung() {
		return simRessAuslastung;
	}

	/**
	 * Erstellt die Engpassliste
	 */
	public void createSimRessEngpass(){
		// Replaces any earlier bottleneck list; the getter returns null before the first call.
		simRessEngpass = new SimEngEngpass(ress);
	}
	
	/**
	 * 
	 * @return Engpass Liste
	 */
	public SimEngEngpass getSimRessEngpass(){
		return simRessEngpass;
	}
	

	/**
	 * @return the cache
	 */
	public static Map<String, SimRSDaten> getCache() {
		// Returns the shared static map itself, so changes by callers affect lookups and selection
		// everywhere.
		return cache;
	}


	@Override
	public Map<String, SimColumnValue> getColumnValues(String viewName) {
		// Every key is "Sim" + viewName + "ColumnModel_" + column id; with viewName "Ress" the
		// capacity column is "SimRessColumnModel_MODUL_ABSIMRSDATEN_KAPAZITAET". A column appears
		// only if that key is already in the SimColumnValue cache.
		Map<String, SimColumnValue> columnValues= new HashMap<>();

		Object value = null;
		// For the fixed columns the cached SimColumnValue object itself goes into the result and
		// its value is overwritten, so all resources share one instance per column and a map from
		// an earlier call shows the values of the resource handled last.
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_V_LB_RESSOURCE") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_V_LB_RESSOURCE");
			columnValues.put("Sim"+viewName+"ColumnModel_V_LB_RESSOURCE",values);
			// The icon comes from getLabel, so it reflects the fine-planning flag, the presence of
			// operations and the capacity overload check.
			values.setValueColumn(new SimTableIcon(getLabel().getIcon()));
		}
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_KAPAZITAET") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_KAPAZITAET");
			columnValues.put("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_KAPAZITAET",values);
			values.setValueColumn(ress.getKapazitaet());
		}
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_LEISTUNGSGRAD") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_LEISTUNGSGRAD");
			columnValues.put("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_LEISTUNGSGRAD",values);
			values.setValueColumn(ress.getLeistungsgrad());
		}
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_ART") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_ART");
			columnValues.put("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_ART",values);
			values.setValueColumn(ress.getArt());
		}
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_IDENT_NR") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_IDENT_NR");
			columnValues.put("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_IDENT_NR",values);
			values.setValueColumn(ress.getIdentnr());
		}
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_SUCHWORT") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_SUCHWORT");
			columnValues.put("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_SUCHWORT",values);
			values.setValueColumn(ress.getSuchwort());
		}
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_BEZEICHNUNG") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_BEZEICHNUNG");
			columnValues.put("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_BEZEICHNUNG",values);
			values.setValueColumn(ress.getBezeichnung());
		}
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_ABTEILUNG") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_ABTEILUNG");
			columnValues.put("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_ABTEILUNG",values);
			// A resource without department shows an empty string instead of null.
			if(ress.getAbteilung()!=null)
				values.setValueColumn(ress.getAbteilung().getAbteilungName());
			else
				values.setValueColumn("");
		}
		// The same department name is also written under the ABSIMAUDATEN column id, for views
		// that use that id.
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMAUDATEN_ABTEILUNG") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMAUDATEN_ABTEILUNG");
			columnValues.put("Sim"+viewName+"ColumnModel_MODUL_ABSIMAUDATEN_ABTEILUNG",values);
			if(ress.getAbteilung()!=null)
				values.setValueColumn(ress.getAbteilung().getAbteilungName());
			else
				values.setValueColumn("");
		}
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_ZEITPLAN") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_ZEITPLAN");
			columnValues.put("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_ZEITPLAN",values);
			values.setValueColumn(ress.getZpname());
		}
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_OBJEKT_ID") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_OBJEKT_ID");
			columnValues.put("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_OBJEKT_ID",values);
			values.setValueColumn(ress.getId());
		}
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_SCHICHTEN") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_SCHICHTEN");
			columnValues.put("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_SCHICHTEN",values);
			values.setValueColumn(ress.getAnzahlSchichten());
		}
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_AZ_SCHICHT") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_AZ_SCHICHT");
			columnValues.put("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_AZ_SCHICHT",values);
			values.setValueColumn(ress.getArbeitszeitSchicht());
		}
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_FEINPLANEN") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_FEINPLANEN");
			columnValues.put("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_FEINPLANEN",values);
			//Setze Feinplanen
			String feinplanenText = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			if(ress.isFeinplanen())
				feinplanenText = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			values.setValueColumn(feinplanenText);
		}
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_FREETEXT") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_FREETEXT");
			columnValues.put("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_FREETEXT",values);
			values.setValueColumn(ress.getFreitext());
		}
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_PLANMGR") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_PLANMGR");
			columnValues.put("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_PLANMGR",values);
			values.setValueColumn(ress.getPlanmgr());
		}
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_PAKETMIN") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_PAKETMIN");
			columnValues.put("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_PAKETMIN",values);
			values.setValueColumn(ress.getPaketmin());
		}
		if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_PAKETBILDFRIST") != null){
			SimColumnValue values = (SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_PAKETBILDFRIST");
			columnValues.put("Sim"+viewName+"ColumnModel_MODUL_ABSIMRSDATEN_PAKETBILDFRIST",values);
			values.setValueColumn(ress.getPaketbildfrist());
		}

		//CustomFields Maschinen
		for(int i=0; i<AbSimCustomMaschinengruppe.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomMaschinengruppe.getField(i);

			if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_"+AbSimCustomMaschinengruppe.class.getSimpleName()+field.getVarName()) != null){
				SimColumnValue values = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_"+AbSimCustomMaschinengruppe.class.getSimpleName()+field.getVarName()));
				columnValues.put("Sim"+viewName+"ColumnModel_"+AbSimCustomMaschinengruppe.class.getSimpleName()+field.getVarName(),values);

				Object cValue = null;
				//Prüfe, ob für das RF CustomField Werte existiert
				if(AbSimCustomMaschinengruppe.getCache().get(ress.getId()) != null){
					cValue = ((AbSimCustomMaschinengruppe) AbSimCustomMaschinengruppe.getCache().get(ress.getId())).getValue(i);
					if(cValue instanceof Long){
						// A Long is treated as milliseconds since the epoch and shown as a Date; a
						// Boolean becomes the localized true or false text; any other type is
						// passed through unchanged.
						cValue = new Date((Long)cValue);
					}else 	if(cValue instanceof Boolean){
						if((boolean)cValue){
							cValue = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"); 
						}else{
							cValue = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"); 
						}

					}
				}
				values.setValueColumn(cValue);
			}
		}

		//CustomFields Fertigungsmittel
		for(int i=0; i<AbSimCustomFertigungsmittel.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomFertigungsmittel.getField(i);

			if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_"+AbSimCustomFertigungsmittel.class.getSimpleName()+field.getVarName()) != null){
				SimColumnValue values = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_"+AbSimCustomFertigungsmittel.class.getSimpleName()+field.getVarName()));
				columnValues.put("Sim"+viewName+"ColumnModel_"+AbSimCustomFertigungsmittel.class.getSimpleName()+field.getVarName(),values);
				Object cValue = null;
				//Prüfe, ob für das RF CustomField Werte existiert
				if(AbSimCustomFertigungsmittel.getCache().get(ress.getId()) != null){
					cValue = ((AbSimCustomFertigungsmittel) AbSimCustomFertigungsmittel.getCache().get(ress.getId())).getValue(i);
					if(cValue instanceof Long){
						cValue = new Date((Long)cValue);
					}else 	if(cValue instanceof Boolean){
						if((boolean)cValue){
							cValue = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"); 
						}else{
							cValue = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"); 
						}
					}
				}
				values.setValueColumn(cValue);
			}
		}

		//CustomFields Mitarbeiter
		for(int i=0; i<AbSimCustomMitarbeiter.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomMitarbeiter.getField(i);

			if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_"+AbSimCustomMitarbeiter.class.getSimpleName()+field.getVarName()) != null){
				SimColumnValue values = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_"+AbSimCustomMitarbeiter.class.getSimpleName()+field.getVarName()));
				columnValues.put("Sim"+viewName+"ColumnModel_"+AbSimCustomMitarbeiter.class.getSimpleName()+field.getVarName(),values);
				Object cValue = null;
				//Prüfe, ob für das RF CustomField Werte existiert
				if(AbSimCustomMitarbeiter.getCache().get(ress.getId()) != null){
					cValue = ((AbSimCustomMitarbeiter) AbSimCustomMitarbeiter.getCache().get(ress.getId())).getValue(i);
					if(cValue instanceof Long){
						cValue = new Date((Long)cValue);
					}else 	if(cValue instanceof Boolean){
						if((boolean)cValue){
							cValue = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"); 
						}else{
							cValue = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"); 
						}
					}
				}
				values.setValueColumn(cValue);
			}
		}

		//CustomFields Abteilung
		for(int i=0; i<AbSimCustomAbteilung.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomAbteilung.getField(i);

			if(SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_"+AbSimCustomAbteilung.class.getSimpleName()+field.getVarName()) != null){
				SimColumnValue values = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim"+viewName+"ColumnModel_"+AbSimCustomAbteilung.class.getSimpleName()+field.getVarName()));
				columnValues.put("Sim"+viewName+"ColumnModel_"+AbSimCustomAbteilung.class.getSimpleName()+field.getVarName(),values);
				Object cValue = null;
				//Prüfe, ob für die Abteilung der RF Abteilung CustomField Werte existiert
				if(ress.getAbteilung()!=null){
					if(AbSimCustomAbteilung.getCache().get(ress.getAbteilung().getId()) != null){
						cValue = ((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(ress.getAbteilung().getId())).getValue(i);
						if(cValue instanceof Long){
							cValue = new Date((Long)cValue);
						}else 	if(cValue instanceof Boolean){
							if((boolean)cValue){
								cValue = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"); 
							}else{
								cValue = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"); 
							}
						}
					}
				}
				values.setValueColumn(cValue);
			}
		}

		//Ermittle alle Spalten, die nicht gesetzt sind aber in der Maske vorhanden sind (für Custom und Admin Tabs)
		for (String colStartTxt : SimColumnValue.getCache().keySet()) {
			if(colStartTxt.startsWith("Sim"+viewName+"ColumnModel_")){
				if(columnValues.get(colStartTxt)==null){
					SimColumnValue values = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get(colStartTxt));
					columnValues.put(colStartTxt,values);
					values.setValueColumn(null);
				}
			}
		}


		return columnValues;
	}


	@Override
	public String getShortComment(String viewName) {
		// Returns one line per shown column as name, tab, value, newline; when no column for this
		// view is cached yet, a SimRessColumnModel is constructed for the view before the values
		// are read again.
		StringBuffer sb = new StringBuffer();

		//Alle relevanten Werte verarbeiten 
		Map<Integer, SimColumnValue> rsDatenMap = new HashMap<>();

		//Prüfe, ob die Werte aller Spalten bereits vorhanden sind
		if(cache.get(ress.getId()).getColumnValues(viewName).size() == 0){
			//Initialisierung der Daten durchführen
			new SimRessColumnModel(viewName);
		}

		//Alle ID der Spalten ermitteln
		Map<String, SimColumnValue> colValMap = cache.get(ress.getId()).getColumnValues(viewName);
		Set<String> columnKeys =colValMap.keySet();

		for (String key : columnKeys) {
			SimColumnValue sColumnValue = colValMap.get(key);
			// A column is used only when its index is zero or greater, it is visible, its abstract
			// name is non-empty, and it is either a resource column (name contains ABSIMRSDATEN)
			// or a custom column.
			if(sColumnValue.getIndexColumn()>=0){
				if(sColumnValue.isVisible()){
					if(!sColumnValue.getAbstractNameColumn().equals("")){
						// The map is keyed by column index, so of two columns sharing an index
						// only one survives, and which one depends on HashMap iteration order.
						if(sColumnValue.getAbstractNameColumn().contains("ABSIMRSDATEN")||sColumnValue.isCustomColumn())
							rsDatenMap.put(sColumnValue.getIndexColumn(), sColumnValue);
					}
				}
			}
		}

		//Spaltenindizes sortieren
		List<Integer> keyList = new ArrayList<>();
		keyList.addAll(rsDatenMap.keySet());
		// Ascending index order sets the line order, e.g. indexes 5, 2 and 9 are written as 2, 5,
		// 9.
		Collections.sort(keyList);

		for (Integer key : keyList) {
			SimColumnValue value = rsDatenMap.get(key);
			String spalteName = null;

			if(!value.isCustomColumn()){
				// Built-in columns take their display name from the settings by abstract name;
				// custom columns carry their own name.
				spalteName = AppSettings.getSetting(value.getAbstractNameColumn());
			}else{
				spalteName = value.getNameColumn();
			}

			// Columns whose name is not found or whose value is null, such as the padding columns
			// from getColumnValues, produce no line.
			if(spalteName!=null&&value.getValueColumn()!=null){
				String spalteNameText = value.getValueColumn().toString();
				sb.append(spalteName).append("\t").append(spalteNameText).append("\n");
			}
		}

		return sb.toString();
	}


	/**
	 * Uses the same column choice and index order as getShortComment, but adds label and value
	 * entries to a popup, with the value entry carrying the column's color and tooltip.
	 */
	public SimPopupObject getPopupObject(String viewName) {
		SimPopupObject simPopupObject = new SimPopupObject();

		//Alle relevanten Werte verarbeiten 
		//Kommentarmap zum sortieren der Daten
		Map<Integer,SimColumnValue> rsDatenMap = new HashMap<>();
		//Prüfe, ob die Werte aller Spalten bereits vorhanden sind
		if(cache.get(ress.getId()).getColumnValues(viewName).size() == 0){
			//Initialisierung der Daten durchführen
			new SimRessColumnModel(viewName);
		}
		//Alle ID der Spalten ermitteln
		Map<String, SimColumnValue> colValMap = cache.get(ress.getId()).getColumnValues(viewName);

		Set<String> columnKeys =colValMap.keySet();

		for (String key : columnKeys) {
			SimColumnValue sColumnValue = colValMap.get(key);
			if(sColumnValue.getIndexColumn()>=0){
				if(sColumnValue.isVisible()){
					if(!sColumnValue.getAbstractNameColumn().equals("")){
						if(sColumnValue.getAbstractNameColumn().contains("ABSIMRSDATEN")||sColumnValue.isCustomColumn())
							rsDatenMap.put(sColumnValue.getIndexColumn(), sColumnValue);
					}
				}
			}
		}


		//Spaltenindizes sortieren
		List<Integer> keyList = new ArrayList<>();
		keyList.addAll(rsDatenMap.keySet());
		Collections.sort(keyList);

		for (Integer key : keyList) {
			SimColumnValue value = rsDatenMap.get(key);
			String spalteName = null;

			if(!value.isCustomColumn()){
				spalteName = AppSettings.getSetting(value.getAbstractNameColumn());
			}else{
				spalteName = value.getNameColumn();
			}

			if(spalteName!=null&&value.getValueColumn()!=null){
				String spalteNameText = value.getValueColumn().toString();
				// Rows without display name or value are skipped, as in getShortComment.
				simPopupObject.add(new SimPopupEntry(spalteName), new SimPopupEntry(spalteNameText, value.getColor(), value.getToolTipText()));
			}
		}

		return simPopupObject;
	}

	@Override
	public JLabel getLabel() {
		// The label has no text; without fine planning or without operations it also has no icon,
		// and that null icon then reaches the table icon column.
		JLabel tloLabel = new JLabel("");

		//Setze die Icon für das Modell Objekt
		if(ress.isFeinplanen()){
			//prüfe, ob AU für RF vorhanden sind
			if(ress.getAgMap().size()>0){
				tloLabel.setIcon (SimIcon.acceptIconMachine);
				//Prüfe, ob die RF Überlastet ist
				if(simRessKapazitaeten != null){
					// The overload check only runs when a capacity object exists, so before
					// createSimRessKapazitaeten the icon can only be the accept icon.
					if(simRessKapazitaeten.isOverLoaded())
						tloLabel.setIcon(SimIcon.exclamationIconMachine);
				}
			}
		}

		return tloLabel;
	}

	@Override
	public String getTitel() {
		return ress.getSimKey();
	}

	@Override
	public int getOrder() {
	
		// The base is the number of resources in the AbSimRSDaten cache, then the digits of the
		// ident number are added, e.g. 40 cached and ident "M-012" give 40 + 12 = 52.
		int counter = AbSimRSDaten.getCache().size();
		//Wert zur Ordnung ist die IdentNr
		try {
			// A null ident, an ident without digits (empty string) or one too long for an int
			// throws, and the exception is swallowed, keeping the base value.
			counter = counter + Integer.parseInt(ress.getIdentnr().replaceAll("[^0-9]", ""));
		}catch (Exception e) {	}
		
		//Prüfe, ob eine eigene Sortierung eingestellt ist
		String viewName = SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH);

		// A prefix match for id "1" also finds keys for id "12", so the exact key is read next and
		// only a non-null value replaces the whole computed order.
		List<String> keysSort = AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_"+viewName+"_RF_RESS_"+ress.getId());
		if(keysSort.size()>0){
			String aus = AppSettings.getSetting("V_C_VIEWER_"+viewName+"_RF_RESS_"+ress.getId());
			if(aus != null){
				// This parse is not guarded, so a non-numeric setting value leaves getOrder with a
				// NumberFormatException.
				counter = Integer.parseInt(aus);
			}
		}

		return counter;
	}

	@Override
	public AbSimRSDaten getBO() {
		return ress;
	}


	@Override
	public void setBO(ISimBusinessObject rs) {
		// A business object of another type fails here with ClassCastException; the "V" mapping
		// lets code find this wrapper from the business object.
		ress = (AbSimRSDaten)rs;
		//Setzte Referenz in Mapping
		SimBasic.getMappingObjects("V").put(ress, this);
	}

	@Override
	public List<ITimelineObject> getCustomerTLOs() {
		//Keine CustomerTLOs vorhanden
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

	@Override
	public Map<String, ISimModulGuiObject> getGuiCache() {
		// Copies the entries into a new map typed by the interface, so changes to the result do
		// not affect the static cache.
		Map<String, ISimModulGuiObject> kunde = new HashMap<>();
		for (String key : cache.keySet()) {
			kunde.put(key, cache.get(key));
		}

		return kunde;
	}

}
