/*
 * Filters the cached resource records against a SimFilterObject built in the filter dialog, and
 * supplies that dialog with data types and suggestion lists for each filter key. For each record,
 * createDatenMitFilter and getMatchCount reset two shared flags. They then run one check method
 * per standard key and one loop per custom class, and combine the flags with the filter's AND/OR
 * mode, unless a customized template makes the final decision. Each check method scans the entry
 * list for its key, fetches a value from the record, its operations, orders, customers or custom
 * caches, and passes it to a typed comparator. The current filter, its entry list and both flags
 * are instance fields that all check methods share, so one instance must evaluate one record at a
 * time.
 */
package de.talrarel.simviewer.views.res;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsmittel;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimCustomMitarbeiter;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simmodul.filter.objects.ISimFilterCustomizedVorlage;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilterOperation;
import de.talrarel.simviewer.viewer.SimViewerSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per record, isOk starts true and only starts false; every evaluated entry that fails sets isOk
 * to false, and every one that passes sets only to true. In AND mode (filter.isAll() true) a
 * record passes when isOk is still true, which includes the case where no entry applied at all. In
 * OR mode it passes when at least one entry passed, and isOk is ignored.
 */
@SimClassNameAlias(value = "SimFilter_res")
public class SimFilter_res implements ISimFilterVorlage {
	
	/**
	 * SimFilterObject des aktuellen Filters.
	 */
	private SimFilterObject filter = null;
	/**
	 * Liste mit Filter-Einträgen aus dem SimFilterObject.
	 */
	private List<SimFilterEntry> objList = null;
	/**
	 * Map, die angibt, welcher Datentyp für welchen Schlüssel erwartet wird.
	 */
	private Map<String, String> datatypMap = new HashMap<>();
	
	/**
	 * Wird verwendet, um zu prüfen, ob ein AbSimRSDaten-Objekt in die Auswahl kommt.
	 */
	private boolean isOk = true;
	/**
	 * Zeigt an, ob mindestens ein Filtereintrag zutrifft (für ODER-Filter).
	 */
	private boolean only = false;
	
	/**
	 * Customized Vorlage, die bei Projektprogrammierungen verwendet wird.
	 * Ist kein Objekt gesetzt, so wird davon ausgegangen, dass der Filter nur mit den Standard-Objekt-Feldern
	 * des Filterobjektes arbeitet.
	 */
	private ISimFilterCustomizedVorlage customVorlage = null;
	
	public SimFilter_res() {
		//Übergibt die Datentypen für die Entries an die Map.
		datatypMap.put("ID", "String");
		datatypMap.put("RESS", "String");
		datatypMap.put("ART", "String");
		datatypMap.put("ABT", "String");
		datatypMap.put("ABTNUMMER", "String");
		datatypMap.put("ABTSUCH", "String");
		datatypMap.put("KAP", "Integer");
		datatypMap.put("ZP", "String");
		datatypMap.put("FP", "Boolean");
		datatypMap.put("AG", "Boolean");
		datatypMap.put("AGSTARTDIS", "Date");
		datatypMap.put("AGENDEDIS", "Date");
		datatypMap.put("AGSTARTSIM", "Date");
		datatypMap.put("AGENDESIM", "Date");
		datatypMap.put("SUCHWORT", "String");
		datatypMap.put("LGRAD", "Float");
		datatypMap.put("UMRUESTUNG", "Integer");
		datatypMap.put("IDENT", "String");
		datatypMap.put("FREETEXT", "String");
		datatypMap.put("PLANMGR", "String");
		datatypMap.put("PAKETMIN", "Float");
		datatypMap.put("PAKETBILDFRIST", "Float");
		datatypMap.put("AUTYP", "String");
		datatypMap.put("GRUPPE", "String");
		// Each custom field becomes one filter key of the form "<simple class name>_<field var
		// name>", for example "AbSimCustomMaschinengruppe_xyz" for a field named xyz. checkCustom
		// and its variants build the same string to find matching entries, so both formats must
		// change together.
		for (int i = 0; i < AbSimCustomMaschinengruppe.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomMaschinengruppe.getField(i);
			// The field's display label is stored as an application setting under the key with the
			// "V_FIL_res_" prefix, so the dialog can show a readable name for a custom key.
			AppSettings.setSetting("V_FIL_res_" + AbSimCustomMaschinengruppe.class.getSimpleName() + "_" + field.getVarName(), field.getBezeichnung());
			// The prefixed key is added to the temporary custom key list kept in
			// SimViewerSettings; this happens on every construction of the class.
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_res_" + 
									AbSimCustomMaschinengruppe.class.getSimpleName() + "_" + field.getVarName());
			// The dialog type comes from the field's declared class, for example "String",
			// "Integer", "Float" or "Boolean".
			String datatype = field.getCl().getSimpleName();
			// Long custom fields are announced as "Date" because the checks pass Long values to
			// checkLongValue. That method compares them as calendar days through dateIsValid.
			if(datatype.equals("Long"))
				datatype = "Date";
			datatypMap.put(AbSimCustomMaschinengruppe.class.getSimpleName() + "_" + field.getVarName(), datatype);
		}
		// Same registration for the Fertigungsmittel custom fields; their values are later read by
		// resource id in checkCustom.
		for (int i = 0; i < AbSimCustomFertigungsmittel.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomFertigungsmittel.getField(i);
			AppSettings.setSetting("V_FIL_res_" + AbSimCustomFertigungsmittel.class.getSimpleName() + "_" + field.getVarName(), field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_res_" + 
									AbSimCustomFertigungsmittel.class.getSimpleName() + "_" + field.getVarName());
			String datatype = field.getCl().getSimpleName();
			if(datatype.equals("Long"))
				datatype = "Date";
			datatypMap.put(AbSimCustomFertigungsmittel.class.getSimpleName() + "_" + field.getVarName(), datatype);
		}
		// Same registration for the Mitarbeiter custom fields, also resolved by resource id at
		// filter time.
		for (int i = 0; i < AbSimCustomMitarbeiter.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomMitarbeiter.getField(i);
			AppSettings.setSetting("V_FIL_res_" + AbSimCustomMitarbeiter.class.getSimpleName() + "_" + field.getVarName(), field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_res_" + 
									AbSimCustomMitarbeiter.class.getSimpleName() + "_" + field.getVarName());
			String datatype = field.getCl().getSimpleName();
			if(datatype.equals("Long"))
				datatype = "Date";
			datatypMap.put(AbSimCustomMitarbeiter.class.getSimpleName() + "_" + field.getVarName(), datatype);
		}
		// Registration for the Abteilung custom fields; checkCustomAbteilung resolves them through
		// departments, not through the resource id.
		for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomAbteilung.getField(i);
			AppSettings.setSetting("V_FIL_res_" + AbSimCustomAbteilung.class.getSimpleName() + "_" + field.getVarName(), field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_res_" + 
									AbSimCustomAbteilung.class.getSimpleName() + "_" + field.getVarName());
			String datatype = field.getCl().getSimpleName();
			if(datatype.equals("Long"))
				datatype = "Date";
			datatypMap.put(AbSimCustomAbteilung.class.getSimpleName() + "_" + field.getVarName(), datatype);
		}
		// Registration for the Reservierung custom fields, which checkCustomAg looks up per
		// operation id.
		for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomReservierung.getField(i);
			AppSettings.setSetting("V_FIL_res_" + AbSimCustomReservierung.class.getSimpleName() + "_" + field.getVarName(), field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_res_" + 
									AbSimCustomReservierung.class.getSimpleName() + "_" + field.getVarName());
			String datatype = field.getCl().getSimpleName();
			if(datatype.equals("Long"))
				datatype = "Date";
			datatypMap.put(AbSimCustomReservierung.class.getSimpleName() + "_" + field.getVarName(), datatype);
		}
		// Registration for the Fertigungsvorschlag custom fields, resolved per order id in
		// checkCustomFv.
		for (int i = 0; i < AbSimCustomFertigungsvorschlag.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomFertigungsvorschlag.getField(i);
			AppSettings.setSetting("V_FIL_res_" + AbSimCustomFertigungsvorschlag.class.getSimpleName() + "_" + field.getVarName(), field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_res_" + 
									AbSimCustomFertigungsvorschlag.class.getSimpleName() + "_" + field.getVarName());
			String datatype = field.getCl().getSimpleName();
			if(datatype.equals("Long"))
				datatype = "Date";
			datatypMap.put(AbSimCustomFertigungsvorschlag.class.getSimpleName() + "_" + field.getVarName(), datatype);
		}
		// Registration for the Arbeitsgang custom fields, resolved per operation master in
		// checkCustomAgstamm.
		for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomArbeitsgang.getField(i);
			AppSettings.setSetting("V_FIL_res_" + AbSimCustomArbeitsgang.class.getSimpleName() + "_" + field.getVarName(), field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_res_" + 
									AbSimCustomArbeitsgang.class.getSimpleName() + "_" + field.getVarName());
			String datatype = field.getCl().getSimpleName();
			if(datatype.equals("Long"))
				datatype = "Date";
			datatypMap.put(AbSimCustomArbeitsgang.class.getSimpleName() + "_" + field.getVarName(), datatype);
		}
		// Registration for the Kunde custom fields, resolved through order position, sales order
		// and customer in checkCustomKunde.
		for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomKunde.getField(i);
			AppSettings.setSetting("V_FIL_res_" + AbSimCustomKunde.class.getSimpleName() + "_" + field.getVarName(), field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_res_" + 
									AbSimCustomKunde.class.getSimpleName() + "_" + field.getVarName());
			String datatype = field.getCl().getSimpleName();
			if(datatype.equals("Long"))
				datatype = "Date";
			datatypMap.put(AbSimCustomKunde.class.getSimpleName() + "_" + field.getVarName(), datatype);
		}
		// Registration for the Verkaufsauftrag custom fields, resolved by the order's customer
		// order id.
		for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(i);
			AppSettings.setSetting("V_FIL_res_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + "_" + field.getVarName(), field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_res_" + 
									AbSimCustomVerkaufsauftrag.class.getSimpleName() + "_" + field.getVarName());
			String datatype = field.getCl().getSimpleName();
			if(datatype.equals("Long"))
				datatype = "Date";
			datatypMap.put(AbSimCustomVerkaufsauftrag.class.getSimpleName() + "_" + field.getVarName(), datatype);
		}
		// Registration for the Verkaufsposition custom fields, resolved by the order's order
		// position id.
		for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomVerkaufsposition.getField(i);
			AppSettings.setSetting("V_FIL_res_" + AbSimCustomVerkaufsposition.class.getSimpleName() + "_" + field.getVarName(), field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_res_" + 
									AbSimCustomVerkaufsposition.class.getSimpleName() + "_" + field.getVarName());
			String datatype = field.getCl().getSimpleName();
			if(datatype.equals("Long"))
				datatype = "Date";
			datatypMap.put(AbSimCustomVerkaufsposition.class.getSimpleName() + "_" + field.getVarName(), datatype);
		}
	}
	
	@Override
	public void createDatenMitFilter(SimFilterObject filter) {
		// The filter and its entries are kept in fields because every check method reads them from
		// there instead of taking parameters. They must be set before the first check runs.
		this.filter = filter;
		this.objList = filter.getEntryList();
		for (String key : SimRSDaten.getCache().keySet()) {
			// Each cache value is cast to SimRSDaten; the checks work on the object returned by
			// getBO().
			SimRSDaten daten = (SimRSDaten) SimRSDaten.getCache().get(key);
			// The selection is cleared first, so a record that now fails keeps no mark from an
			// earlier filter run.
			daten.setSelected(false);
			// Both flags are reset for each record; without this, a failure on one record would
			// carry over and reject every following record in AND mode.
			isOk = true;
			only = false;
			
			//Standard-Objekt-Felder.
			checkID(daten.getBO());
			// In AND mode the order of the checks only affects how much work is done: once a check
			// clears isOk, every later check skips its entries, but the final result stays the
			// same. In OR mode every entry is evaluated.
			checkRESS(daten.getBO());
			checkART(daten.getBO());
			checkABT(daten.getBO());
			checkABTNUMMER(daten.getBO());
			checkABTSUCH(daten.getBO());
			checkKAP(daten.getBO());
			checkZP(daten.getBO());
			checkFP(daten.getBO());
			checkAG(daten.getBO());
			checkAGSTARTDIS(daten.getBO());
			checkAGENDEDIS(daten.getBO());
			checkAGSTARTSIM(daten.getBO());
			checkAGENDESIM(daten.getBO());
			checkSUCHWORT(daten.getBO());
			checkLGRAD(daten.getBO());
			checkUMRUESTUNG(daten.getBO());
			checkIDENT(daten.getBO());
			checkFREETEXT(daten.getBO());
			checkPLANMGR(daten.getBO());
			checkPAKETMIN(daten.getBO());
			checkPAKETBILDFRIST(daten.getBO());
			checkAUTYP(daten.getBO());
			checkGRUPPE(daten.getBO());
			
			//Custom-Objekte
			for (int i = 0; i < AbSimCustomMaschinengruppe.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomMaschinengruppe.getField(i);
				// Maschinengruppe, Fertigungsmittel and Mitarbeiter custom objects are keyed by
				// the resource's own id. When the cache holds none, value stays null, and only
				// null-accepting operators such as string LEER or boolean GILTNICHT can then
				// match.
				Object value = null;
				if(AbSimCustomMaschinengruppe.getCache().get(daten.getBO().getId()) != null)
					value = ((AbSimCustomMaschinengruppe) AbSimCustomMaschinengruppe.getCache().get(daten.getBO().getId())).getValue(i);
				checkCustom(AbSimCustomMaschinengruppe.class.getSimpleName(), field, value);
			}
			for (int i = 0; i < AbSimCustomFertigungsmittel.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomFertigungsmittel.getField(i);
				Object value = null;
				if(AbSimCustomFertigungsmittel.getCache().get(daten.getBO().getId()) != null)
					value = ((AbSimCustomFertigungsmittel) AbSimCustomFertigungsmittel.getCache().get(daten.getBO().getId())).getValue(i);
				checkCustom(AbSimCustomFertigungsmittel.class.getSimpleName(), field, value);
			}
			for (int i = 0; i < AbSimCustomMitarbeiter.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomMitarbeiter.getField(i);
				Object value = null;
				if(AbSimCustomMitarbeiter.getCache().get(daten.getBO().getId()) != null)
					value = ((AbSimCustomMitarbeiter) AbSimCustomMitarbeiter.getCache().get(daten.getBO().getId())).getValue(i);
				checkCustom(AbSimCustomMitarbeiter.class.getSimpleName(), field, value);
			}
			for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomAbteilung.getField(i);
				// The remaining custom classes hang off departments, operations, orders or
				// customers. Their check methods therefore receive the whole record and resolve
				// the values themselves.
				checkCustomAbteilung(AbSimCustomAbteilung.class.getSimpleName(), field, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomReservierung.getField(i);
				checkCustomAg(AbSimCustomReservierung.class.getSimpleName(), field, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomFertigungsvorschlag.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomFertigungsvorschlag.getField(i);
				checkCustomFv(AbSimCustomFertigungsvorschlag.class.getSimpleName(), field, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomArbeitsgang.getField(i);
				checkCustomAgstamm(AbSimCustomArbeitsgang.class.getSimpleName(), field, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomKunde.getField(i);
				checkCustomKunde(AbSimCustomKunde.class.getSimpleName(), field, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(i);
				checkCustomVerkaufsauftrag(AbSimCustomVerkaufsauftrag.class.getSimpleName(), field, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomVerkaufsposition.getField(i);
				checkCustomVerkaufsposition(AbSimCustomVerkaufsposition.class.getSimpleName(), field, daten.getBO());
			}
			
			
			
			//Ein evtl. customized Filter kümmert sich um die komplette Auswahlprüfung.
			if(customVorlage != null) {
				// When a customized template is set, it alone decides: it receives the record, the
				// filter and both flags as computed here, and this class sets no selection for the
				// record.
				customVorlage.createDatenMitFilter(daten, filter, isOk, only);
			} else {
				// Example for an OR filter with entries RESS ENTHAELT "A" and KAP GROESSER "5",
				// and a record with sim key "AB" and capacity 3: RESS sets only to true and KAP
				// sets isOk to false. The record is still selected because OR mode ignores isOk.
				if((isOk && filter.isAll()) || (only && !filter.isAll())) {
					daten.setSelected(true);
				}
			}
		}
	}

	@Override
	public int getMatchCount(SimFilterObject filter) {
		// Overwrites the same fields as createDatenMitFilter, so a later call to either method
		// always uses its own argument. Each record's selection mark is not touched.
		this.filter = filter;
		this.objList = filter.getEntryList();
		
		int count = 0;
		for (String key : SimRSDaten.getCache().keySet()) {
			SimRSDaten daten = (SimRSDaten) SimRSDaten.getCache().get(key);
			// The per-record reset of both flags is needed here too, otherwise one failing record
			// would lower the count for all that follow in AND mode.
			isOk = true;
			only = false;
			
			//Standard-Objekt-Felder.
			checkID(daten.getBO());
			checkRESS(daten.getBO());
			checkART(daten.getBO());
			checkABT(daten.getBO());
			checkABTNUMMER(daten.getBO());
			checkABTSUCH(daten.getBO());
			checkKAP(daten.getBO());
			checkZP(daten.getBO());
			checkFP(daten.getBO());
			checkAG(daten.getBO());
			checkAGSTARTDIS(daten.getBO());
			checkAGENDEDIS(daten.getBO());
			checkAGSTARTSIM(daten.getBO());
			checkAGENDESIM(daten.getBO());
			checkSUCHWORT(daten.getBO());
			checkLGRAD(daten.getBO());
			checkUMRUESTUNG(daten.getBO());
			checkIDENT(daten.getBO());
			checkFREETEXT(daten.getBO());
			checkPLANMGR(daten.getBO());
			checkPAKETMIN(daten.getBO());
			checkPAKETBILDFRIST(daten.getBO());
			checkAUTYP(daten.getBO());
			checkGRUPPE(daten.getBO());
			
			//Custom-Objekte
			for (int i = 0; i < AbSimCustomMaschinengruppe.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomMaschinengruppe.getField(i);
				Object value = null;
				if(AbSimCustomMaschinengruppe.getCache().get(daten.getBO().getId()) != null)
					value = ((AbSimCustomMaschinengruppe) AbSimCustomMaschinengruppe.getCache().get(daten.getBO().getId())).getValue(i);
				checkCustom(AbSimCustomMaschinengruppe.class.getSimpleName(), field, value);
			}
			for (int i = 0; i < AbSimCustomFertigungsmittel.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomFertigungsmittel.getField(i);
				Object value = null;
				if(AbSimCustomFertigungsmittel.getCache().get(daten.getBO().getId()) != null)
					value = ((AbSimCustomFertigungsmittel) AbSimCustomFertigungsmittel.getCache().get(daten.getBO().getId())).getValue(i);
				checkCustom(AbSimCustomFertigungsmittel.class.getSimpleName(), field, value);
			}
			for (int i = 0; i < AbSimCustomMitarbeiter.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomMitarbeiter.getField(i);
				Object value = null;
				if(AbSimCustomMitarbeiter.getCache().get(daten.getBO().getId()) != null)
					value = ((AbSimCustomMitarbeiter) AbSimCustomMitarbeiter.getCache().get(daten.getBO().getId())).getValue(i);
				checkCustom(AbSimCustomMitarbeiter.class.getSimpleName(), field, value);
			}
			for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomAbteilung.getField(i);
				checkCustomAbteilung(AbSimCustomAbteilung.class.getSimpleName(), field, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomReservierung.getField(i);
				checkCustomAg(AbSimCustomReservierung.class.getSimpleName(), field, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomFertigungsvorschlag.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomFertigungsvorschlag.getField(i);
				checkCustomFv(AbSimCustomFertigungsvorschlag.class.getSimpleName(), field, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomArbeitsgang.getField(i);
				checkCustomAgstamm(AbSimCustomArbeitsgang.class.getSimpleName(), field, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomKunde.getField(i);
				checkCustomKunde(AbSimCustomKunde.class.getSimpleName(), field, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(i);
				checkCustomVerkaufsauftrag(AbSimCustomVerkaufsauftrag.class.getSimpleName(), field, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomVerkaufsposition.getField(i);
				checkCustomVerkaufsposition(AbSimCustomVerkaufsposition.class.getSimpleName(), field, daten.getBO());
			}
			
			//Ein evtl. customized Filter kümmert sich um die komplette Auswahlprüfung.
			if(customVorlage != null) {
				// With a customized template, isMatching replaces the built-in AND/OR rule, just
				// as createDatenMitFilter hands over to the template.
				if(customVorlage.isMatching(daten, filter, isOk, only))
					count++;
			} else {
				// Same decision rule as the selection; a record is counted exactly when it would
				// be marked as selected without a template.
				if((isOk && filter.isAll()) || (only && !filter.isAll()))
					count++;
			}
		}
		
		// The count covers the whole resource cache; with an AND filter that has no entries it
		// equals the cache size, and with an OR filter that has no entries it is 0.
		return count;
	}
	
	/**
	 * Erkennt anhand des Schlüssels, welche Custom-Klasse geprüft und welcher Datentyp des Feldes erkannt werden muss.
	 * Anhand des Datentyps wird dann der Wert mit Filterobjekt-Entries verglichen.
	 * @param clString Klassenname des Custom-Objektes
	 * @param field	Feldobjekt des abgefragten Feldes
	 * @param value	auszuwertendes Objekt aus dem Custom-Objekt
	 */
	private void checkCustom(String clString, AbSimDataCustomField field, Object value) {
		// An entry applies when its key equals the composed custom key. In AND mode it is skipped
		// once isOk is false; in OR mode every matching entry is evaluated. Several entries with
		// the same key are each evaluated separately.
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals(clString + "_" + field.getVarName()) && (filter.isAll() && isOk)) || 
					(entry.getKey().equals(clString + "_" + field.getVarName()) && !filter.isAll())) {
				boolean newOk = false;
				// Je nach Feld-Datatype wird hier unterschieden.
				if(field.getCl().equals(String.class)) {
					String checkValue = null;
					if(value != null)
						checkValue = (String) value;
					newOk = checkStringValue(checkValue, entry);
				} else if(field.getCl().equals(Integer.class)) {
					Integer checkValue = null;
					if(value != null)
						checkValue = (Integer) value;
					newOk = checkIntegerValue(checkValue, entry);
				} else if(field.getCl().equals(Float.class)) {
					Float checkValue = null;
					if(value != null)
						checkValue = (Float) value;
					newOk = checkFloatValue(checkValue, entry);
				} else if(field.getCl().equals(Long.class)) {
					Long checkValue = null;
					if(value != null)
						checkValue = (Long) value;
					newOk = checkLongValue(checkValue, entry);
				} else if(field.getCl().equals(Boolean.class)) {
					Boolean checkValue = null;
					if(value != null)
						checkValue = (Boolean) value;
					newOk = checkBooleanValue(checkValue, entry);
				}
				
				// A pass and a failure update different flags, so within one record only can
				// become true while isOk becomes false.
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Erkennt anhand des Schlüssels, welche Custom-Klasse geprüft und welcher Datentyp des Feldes erkannt werden muss.
	 * Anhand des Datentyps wird dann der Wert mit Filterobjekt-Entries verglichen.
	 * @param clString Klassenname - hier: Allgemeiner Schlüssel für Zugriff auf Reservierungsobjekte im AgDaten-Objekt. 
	 * @param field	Feldobjekt des abgefragten Feldes
	 * @param daten	auszuwertendes RSDaten-Objekt
	 */
	private void checkCustomAg(String clString, AbSimDataCustomField field, AbSimRSDaten daten) {
		// The values come from the Reservierung custom cache, keyed by the id of each operation in
		// the record's operation map.
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals(clString + "_" + field.getVarName()) && (filter.isAll() && isOk)) || 
					(entry.getKey().equals(clString + "_" + field.getVarName()) && !filter.isAll())) {
				//Wird auf true gesetzt, wenn einer der AG mit dem Eintrag passt.
				boolean newOk = false;
				
				// The entry passes when any operation matches. A record without operations leaves
				// newOk false and fails the entry, even with operators like LEER.
				for (AbSimAgDaten agDaten : daten.getAgMap().keySet()) {
					// Je nach Feld-Datatype wird hier unterschieden.
					Object cObj = null;
					if(AbSimCustomReservierung.getCache().get(agDaten.getId()) != null)
						cObj = ((AbSimCustomReservierung) AbSimCustomReservierung.getCache().get(agDaten.getId())).getValue(field.getVarName());
					if(field.getCl().equals(String.class)) {
						String checkValue = null;
						if(cObj != null)
							checkValue = (String) cObj;
						newOk = checkStringValue(checkValue, entry);
					} else if(field.getCl().equals(Integer.class)) {
						Integer checkValue = null;
						if(cObj != null)
							checkValue = (Integer) cObj;
						newOk = checkIntegerValue(checkValue, entry);
					} else if(field.getCl().equals(Float.class)) {
						Float checkValue = null;
						if(cObj != null)
							checkValue = (Float) cObj;
						newOk = checkFloatValue(checkValue, entry);
					} else if(field.getCl().equals(Long.class)) {
						Long checkValue = null;
						if(cObj != null)
							checkValue = (Long) cObj;
						newOk = checkLongValue(checkValue, entry);
					} else if(field.getCl().equals(Boolean.class)) {
						Boolean checkValue = null;
						if(cObj != null)
							checkValue = (Boolean) cObj;
						newOk = checkBooleanValue(checkValue, entry);
					}
					
					// The search stops at the first matching operation; without the break, a later
					// operation could overwrite newOk with false.
					if(newOk)
						break;
				}
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Erkennt anhand des Schlüssels, welche Custom-Klasse geprüft und welcher Datentyp des Feldes erkannt werden muss.
	 * Anhand des Datentyps wird dann der Wert mit Filterobjekt-Entries verglichen.
	 * @param clString Klassenname - hier: Allgemeiner Schlüssel für Zugriff auf Fertigungsvorschlags-Objekte im AgDaten-Objekt. 
	 * @param field	Feldobjekt des abgefragten Feldes
	 * @param daten	auszuwertendes RSDaten-Objekt
	 */
	private void checkCustomFv(String clString, AbSimDataCustomField field, AbSimRSDaten daten) {
		// Same key rule as checkCustom; the values are resolved through each operation's order.
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals(clString + "_" + field.getVarName()) && (filter.isAll() && isOk)) || 
					(entry.getKey().equals(clString + "_" + field.getVarName()) && !filter.isAll())) {
				//Wird auf true gesetzt, wenn einer der AG mit dem Eintrag passt.
				boolean newOk = false;
				
				for (AbSimAgDaten agDaten : daten.getAgMap().keySet()) {
					// Operations without an order are skipped entirely. If no operation has an
					// order, newOk stays false and the entry fails.
					if(agDaten.getAgAuftrag() == null)
						continue;
					// Je nach Feld-Datatype wird hier unterschieden.
					Object cObj = null;
					// Fertigungsvorschlag custom objects are keyed by the order id of the
					// operation.
					if(AbSimCustomFertigungsvorschlag.getCache().get(agDaten.getAgAuftrag().getId()) != null)
						cObj = ((AbSimCustomFertigungsvorschlag) AbSimCustomFertigungsvorschlag.getCache().get(agDaten.getAgAuftrag().getId())).getValue(field.getVarName());
					if(field.getCl().equals(String.class)) {
						String checkValue = null;
						if(cObj != null)
							checkValue = (String) cObj;
						newOk = checkStringValue(checkValue, entry);
					} else if(field.getCl().equals(Integer.class)) {
						Integer checkValue = null;
						if(cObj != null)
							checkValue = (Integer) cObj;
						newOk = checkIntegerValue(checkValue, entry);
					} else if(field.getCl().equals(Float.class)) {
						Float checkValue = null;
						if(cObj != null)
							checkValue = (Float) cObj;
						newOk = checkFloatValue(checkValue, entry);
					} else if(field.getCl().equals(Long.class)) {
						Long checkValue = null;
						if(cObj != null)
							checkValue = (Long) cObj;
						newOk = checkLongValue(checkValue, entry);
					} else if(field.getCl().equals(Boolean.class)) {
						Boolean checkValue = null;
						if(cObj != null)
							checkValue = (Boolean) cObj;
						newOk = checkBooleanValue(checkValue, entry);
					}
					
					// One matching operation is enough to pass the entry.
					if(newOk)
						break;
				}
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Erkennt anhand des Schlüssels, welche Custom-Klasse geprüft und welcher Datentyp des Feldes erkannt werden muss.
	 * Anhand des Datentyps wird dann der Wert mit Filterobjekt-Entries verglichen.
	 * @param clString Klassenname - hier: Allgemeiner Schlüssel für Zugriff auf Arbeitsgangstamm-Objekte im AgDaten-Objekt. 
	 * @param field	Feldobjekt des abgefragten Feldes
	 * @param daten	auszuwertendes RSDaten-Objekt
	 */
	private void checkCustomAgstamm(String clString, AbSimDataCustomField field, AbSimRSDaten daten) {
		// Same key rule as checkCustom; the values are resolved through each operation's master
		// record.
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals(clString + "_" + field.getVarName()) && (filter.isAll() && isOk)) || 
					(entry.getKey().equals(clString + "_" + field.getVarName()) && !filter.isAll())) {
				//Wird auf true gesetzt, wenn einer der AG mit dem Eintrag passt.
				boolean newOk = false;
				
				for (AbSimAgDaten agDaten : daten.getAgMap().keySet()) {
					// Je nach Feld-Datatype wird hier unterschieden.
					Object cObj = null;
					// An operation without a master record still gets compared with a null value,
					// so LEER or GILTNICHT can pass for it.
					if(agDaten.getAgStamm() != null && AbSimCustomArbeitsgang.getCache().get(agDaten.getAgStamm().getId()) != null)
						cObj = ((AbSimCustomArbeitsgang) AbSimCustomArbeitsgang.getCache().get(agDaten.getAgStamm().getId())).getValue(field.getVarName());
					if(field.getCl().equals(String.class)) {
						String checkValue = null;
						if(cObj != null)
							checkValue = (String) cObj;
						newOk = checkStringValue(checkValue, entry);
					} else if(field.getCl().equals(Integer.class)) {
						Integer checkValue = null;
						if(cObj != null)
							checkValue = (Integer) cObj;
						newOk = checkIntegerValue(checkValue, entry);
					} else if(field.getCl().equals(Float.class)) {
						Float checkValue = null;
						if(cObj != null)
							checkValue = (Float) cObj;
						newOk = checkFloatValue(checkValue, entry);
					} else if(field.getCl().equals(Long.class)) {
						Long checkValue = null;
						if(cObj != null)
							checkValue = (Long) cObj;
						newOk = checkLongValue(checkValue, entry);
					} else if(field.getCl().equals(Boolean.class)) {
						Boolean checkValue = null;
						if(cObj != null)
							checkValue = (Boolean) cObj;
						newOk = checkBooleanValue(checkValue, entry);
					}
					
					// The first matching operation ends the search, as in the other
					// operation-based checks.
					if(newOk)
						break;
				}
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Erkennt anhand des Schlüssels, welche Custom-Klasse geprüft und welcher Datentyp des Feldes erkannt werden muss.
	 * Anhand des Datentyps wird dann der Wert mit Filterobjekt-Entries verglichen.
	 * @param clString Klassenname - hier: Allgemeiner Schlüssel für Zugriff auf Abteilungs-Objekte im AgDaten-Objekt. 
	 * @param field	Feldobjekt des abgefragten Feldes
	 * @param daten	auszuwertendes RSDaten-Objekt
	 */
	private void checkCustomAbteilung(String clString, AbSimDataCustomField field, AbSimRSDaten daten) {
		// Same key rule as checkCustom; the values come from the department custom cache.
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals(clString + "_" + field.getVarName()) && (filter.isAll() && isOk)) || 
					(entry.getKey().equals(clString + "_" + field.getVarName()) && !filter.isAll())) {
				//Wird auf true gesetzt, wenn einer der AG mit dem Eintrag passt.
				boolean newOk = false;
				
				for (AbSimAgDaten agDaten : daten.getAgMap().keySet()) {
					// Operations without an order are skipped. Because the resource's own
					// department is only read inside this loop, a record with no operation that
					// has an order fails the entry even if its own department would match.
					if(agDaten.getAgAuftrag() == null)
						continue;
					// Je nach Feld-Datatype wird hier unterschieden.
					Object cObj = null;
					Object rObj = null;
					// cObj is the custom value of the department set on the operation's order,
					// when that order has a department with a cached custom object.
					if(agDaten.getAgAuftrag().getAbteilung() != null && 
							AbSimCustomAbteilung.getCache().get(agDaten.getAgAuftrag().getAbteilung().getId()) != null)
						cObj = ((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(agDaten.getAgAuftrag().getAbteilung().getId())).getValue(field.getVarName());
					// rObj is the custom value of the resource's own department; it is the same
					// for every operation and is read again on each pass.
					if(daten.getAbteilung() != null && 
							AbSimCustomAbteilung.getCache().get(daten.getAbteilung().getId()) != null)
						rObj = ((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(daten.getAbteilung().getId())).getValue(field.getVarName());
					if(field.getCl().equals(String.class)) {
						String checkValue = null;
						if(cObj != null)
							checkValue = (String) cObj;
						String checkValue2 = null;
						if(rObj != null)
							checkValue2 = (String) rObj;
						// The operation matches when either department value satisfies the entry.
						// Example: the order's department has no custom object (null) and the
						// resource's department has "X" with GENAU "X", so the second check
						// passes.
						newOk = (checkStringValue(checkValue, entry) || checkStringValue(checkValue2, entry));
					} else if(field.getCl().equals(Integer.class)) {
						Integer checkValue = null;
						if(cObj != null)
							checkValue = (Integer) cObj;
						Integer checkValue2 = null;
						if(rObj != null)
							checkValue2 = (Integer) rObj;
						newOk = (checkIntegerValue(checkValue, entry) || checkIntegerValue(checkValue2, entry));
					} else if(field.getCl().equals(Float.class)) {
						Float checkValue = null;
						if(cObj != null)
							checkValue = (Float) cObj;
						Float checkValue2 = null;
						if(rObj != null)
							checkValue2 = (Float) rObj;
						newOk = (checkFloatValue(checkValue, entry) || checkFloatValue(checkValue2, entry));
					} else if(field.getCl().equals(Long.class)) {
						Long checkValue = null;
						if(cObj != null)
							checkValue = (Long) cObj;
						Long checkValue2 = null;
						if(rObj != null)
							checkValue2 = (Long) rObj;
						newOk = (checkLongValue(checkValue, entry) || checkLongValue(checkValue2, entry));
					} else if(field.getCl().equals(Boolean.class)) {
						Boolean checkValue = null;
						if(cObj != null)
							checkValue = (Boolean) cObj;
						Boolean checkValue2 = null;
						if(rObj != null)
							checkValue2 = (Boolean) rObj;
						newOk = (checkBooleanValue(checkValue, entry) || checkBooleanValue(checkValue2, entry));
					}
					
					if(newOk)
						break;
				}
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Erkennt anhand des Schlüssels, welche Custom-Klasse geprüft und welcher Datentyp des Feldes erkannt werden muss.
	 * Anhand des Datentyps wird dann der Wert mit Filterobjekt-Entries verglichen.
	 * @param clString Klassenname - hier: Allgemeiner Schlüssel für Zugriff auf Kunden-Objekte im AgDaten-Objekt. 
	 * @param field	Feldobjekt des abgefragten Feldes
	 * @param daten	auszuwertendes RSDaten-Objekt
	 */
	private void checkCustomKunde(String clString, AbSimDataCustomField field, AbSimRSDaten daten) {
		// Same key rule as checkCustom; the customer is reached through the order position of each
		// operation's order.
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals(clString + "_" + field.getVarName()) && (filter.isAll() && isOk)) || 
					(entry.getKey().equals(clString + "_" + field.getVarName()) && !filter.isAll())) {
				//Wird auf true gesetzt, wenn einer der AG mit dem Eintrag passt.
				boolean newOk = false;
				
				for (AbSimAgDaten agDaten : daten.getAgMap().keySet()) {
					// Operations without an order cannot lead to a customer and are skipped.
					if(agDaten.getAgAuftrag() == null)
						continue;
					// Je nach Feld-Datatype wird hier unterschieden.
					Object cObj = null;
					// kundenId keeps its initial value unless the whole chain resolves: order
					// position from the position cache, then the sales order, then its customer.
					String kundenId = "";
					// An empty order position id means there is no position to follow, so the
					// lookup is left out.
					if(!agDaten.getAgAuftrag().getIdAuftragspos().equals("")) {
						AbSimKdAuPosDaten kapDaten = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(agDaten.getAgAuftrag().getIdAuftragspos());
						if(kapDaten != null)
							if(kapDaten.getKdAu() != null)
								if(kapDaten.getKdAu().getKunde() != null)
									kundenId = kapDaten.getKdAu().getKunde().getId();
					}
					// The custom lookup runs even when the chain broke; cObj then stays null
					// unless the cache returns an object for kundenId.
					if(AbSimCustomKunde.getCache().get(kundenId) != null)
						cObj = ((AbSimCustomKunde) AbSimCustomKunde.getCache().get(kundenId)).getValue(field.getVarName());
					if(field.getCl().equals(String.class)) {
						String checkValue = null;
						if(cObj != null)
							checkValue = (String) cObj;
						newOk = checkStringValue(checkValue, entry);
					} else if(field.getCl().equals(Integer.class)) {
						Integer checkValue = null;
						if(cObj != null)
							checkValue = (Integer) cObj;
						newOk = checkIntegerValue(checkValue, entry);
					} else if(field.getCl().equals(Float.class)) {
						Float checkValue = null;
						if(cObj != null)
							checkValue = (Float) cObj;
						newOk = checkFloatValue(checkValue, entry);
					} else if(field.getCl().equals(Long.class)) {
						Long checkValue = null;
						if(cObj != null)
							checkValue = (Long) cObj;
						newOk = checkLongValue(checkValue, entry);
					} else if(field.getCl().equals(Boolean.class)) {
						Boolean checkValue = null;
						if(cObj != null)
							checkValue = (Boolean) cObj;
						newOk = checkBooleanValue(checkValue, entry);
					}
					
					if(newOk)
						break;
				}
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Erkennt anhand des Schlüssels, welche Custom-Klasse geprüft und welcher Datentyp des Feldes erkannt werden muss.
	 * Anhand des Datentyps wird dann der Wert mit Filterobjekt-Entries verglichen.
	 * @param clString Klassenname - hier: Allgemeiner Schlüssel für Zugriff auf KV-Objekte im AgDaten-Objekt. 
	 * @param field	Feldobjekt des abgefragten Feldes
	 * @param daten	auszuwertendes RSDaten-Objekt
	 */
	private void checkCustomVerkaufsauftrag(String clString, AbSimDataCustomField field, AbSimRSDaten daten) {
		// Same key rule as checkCustom; the values come from the sales order custom cache.
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals(clString + "_" + field.getVarName()) && (filter.isAll() && isOk)) || 
					(entry.getKey().equals(clString + "_" + field.getVarName()) && !filter.isAll())) {
				//Wird auf true gesetzt, wenn einer der AG mit dem Eintrag passt.
				boolean newOk = false;
				
				for (AbSimAgDaten agDaten : daten.getAgMap().keySet()) {
					if(agDaten.getAgAuftrag() == null)
						continue;
					// Je nach Feld-Datatype wird hier unterschieden.
					Object cObj = null;
					// Verkaufsauftrag custom objects are keyed by the customer order id stored on
					// the operation's order.
					if(AbSimCustomVerkaufsauftrag.getCache().get(agDaten.getAgAuftrag().getIdKundenAuftrag()) != null)
						cObj = ((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache().get(agDaten.getAgAuftrag().getIdKundenAuftrag())).getValue(field.getVarName());
					if(field.getCl().equals(String.class)) {
						String checkValue = null;
						if(cObj != null)
							checkValue = (String) cObj;
						newOk = checkStringValue(checkValue, entry);
					} else if(field.getCl().equals(Integer.class)) {
						Integer checkValue = null;
						if(cObj != null)
							checkValue = (Integer) cObj;
						newOk = checkIntegerValue(checkValue, entry);
					} else if(field.getCl().equals(Float.class)) {
						Float checkValue = null;
						if(cObj != null)
							checkValue = (Float) cObj;
						newOk = checkFloatValue(checkValue, entry);
					} else if(field.getCl().equals(Long.class)) {
						Long checkValue = null;
						if(cObj != null)
							checkValue = (Long) cObj;
						newOk = checkLongValue(checkValue, entry);
					} else if(field.getCl().equals(Boolean.class)) {
						Boolean checkValue = null;
						if(cObj != null)
							checkValue = (Boolean) cObj;
						newOk = checkBooleanValue(checkValue, entry);
					}
					
					// One matching operation decides the entry in favour of the record.
					if(newOk)
						break;
				}
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Erkennt anhand des Schlüssels, welche Custom-Klasse geprüft und welcher Datentyp des Feldes erkannt werden muss.
	 * Anhand des Datentyps wird dann der Wert mit Filterobjekt-Entries verglichen.
	 * @param clString Klassenname - hier: Allgemeiner Schlüssel für Zugriff auf KVPos-Objekte im AgDaten-Objekt. 
	 * @param field	Feldobjekt des abgefragten Feldes
	 * @param daten	auszuwertendes RSDaten-Objekt
	 */
	private void checkCustomVerkaufsposition(String clString, AbSimDataCustomField field, AbSimRSDaten daten) {
		// Same key rule as checkCustom; the values come from the sales position custom cache.
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals(clString + "_" + field.getVarName()) && (filter.isAll() && isOk)) || 
					(entry.getKey().equals(clString + "_" + field.getVarName()) && !filter.isAll())) {
				//Wird auf true gesetzt, wenn einer der AG mit dem Eintrag passt.
				boolean newOk = false;
				
				for (AbSimAgDaten agDaten : daten.getAgMap().keySet()) {
					if(agDaten.getAgAuftrag() == null)
						continue;
					// Je nach Feld-Datatype wird hier unterschieden.
					Object cObj = null;
					// Verkaufsposition custom objects are keyed by the order position id on the
					// operation's order, the same id that checkCustomKunde uses to reach the
					// customer.
					if(AbSimCustomVerkaufsposition.getCache().get(agDaten.getAgAuftrag().getIdAuftragspos()) != null)
						cObj = ((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache().get(agDaten.getAgAuftrag().getIdAuftragspos())).getValue(field.getVarName());
					if(field.getCl().equals(String.class)) {
						String checkValue = null;
						if(cObj != null)
							checkValue = (String) cObj;
						newOk = checkStringValue(checkValue, entry);
					} else if(field.getCl().equals(Integer.class)) {
						Integer checkValue = null;
						if(cObj != null)
							checkValue = (Integer) cObj;
						newOk = checkIntegerValue(checkValue, entry);
					} else if(field.getCl().equals(Float.class)) {
						Float checkValue = null;
						if(cObj != null)
							checkValue = (Float) cObj;
						newOk = checkFloatValue(checkValue, entry);
					} else if(field.getCl().equals(Long.class)) {
						Long checkValue = null;
						if(cObj != null)
							checkValue = (Long) cObj;
						newOk = checkLongValue(checkValue, entry);
					} else if(field.getCl().equals(Boolean.class)) {
						Boolean checkValue = null;
						if(cObj != null)
							checkValue = (Boolean) cObj;
						newOk = checkBooleanValue(checkValue, entry);
					}
					
					// The search stops at the first matching operation.
					if(newOk)
						break;
				}
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft die internen ID-Standardfelder des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkID(AbSimRSDaten daten) {
		// All standard checks use the same pattern: the entry key must equal the fixed key string,
		// and in AND mode entries are skipped once isOk is false.
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("ID") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("ID") && !filter.isAll())) {
				// The record id is compared with the string operators, so KLEINER and GROESSER
				// compare numerically when both sides parse as integers.
				boolean newOk = checkStringValue(daten.getId(), entry);
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das RESS-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkRESS(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("RESS") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("RESS") && !filter.isAll())) {
				// RESS filters on the record's sim key, the same value that getEntries offers for
				// RESS.
				boolean newOk = checkStringValue(daten.getSimKey(), entry);
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das ART-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkART(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("ART") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("ART") && !filter.isAll())) {
				// The type is compared through its display text, taken from the setting
				// "MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" plus the type code. getEntries builds its
				// suggestions the same way, so the entry values match what is compared here.
				boolean newOk = checkStringValue(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" + daten.getArt()), entry);
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das Abteilungsobjekt-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkABT(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("ABT") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("ABT") && !filter.isAll())) {
				// A record without a department compares null. Among the string operators only
				// LEER passes then; ENTHAELT, UNGLEICH and the others fail.
				String value = null;
				if(daten.getAbteilung() != null)
					value = daten.getAbteilung().getAbteilungName();
				boolean newOk = checkStringValue(value, entry);
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das Abteilungsobjekt-Identnummer-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkABTNUMMER(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("ABTNUMMER") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("ABTNUMMER") && !filter.isAll())) {
				// Same null rule for the department's ident number.
				String value = null;
				if(daten.getAbteilung() != null)
					value = daten.getAbteilung().getIdentnummer();
				boolean newOk = checkStringValue(value, entry);
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das Abteilungsobjekt-Suchwort-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkABTSUCH(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("ABTSUCH") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("ABTSUCH") && !filter.isAll())) {
				// Same null rule for the department's search word.
				String value = null;
				if(daten.getAbteilung() != null)
					value = daten.getAbteilung().getSuchwort();
				boolean newOk = checkStringValue(value, entry);
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das ZP-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkZP(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("ZP") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("ZP") && !filter.isAll())) {
				// ZP compares the schedule name held on the record.
				boolean newOk = checkStringValue(daten.getZpname(), entry);
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft den Kapazitätswert des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkKAP(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("KAP") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("KAP") && !filter.isAll())) {
				// Capacity uses the integer comparator, so only GENAU, UNGLEICH, KLEINER and
				// GROESSER can pass; an unparseable entry value counts as 0.
				boolean newOk = checkIntegerValue(daten.getKapazitaet(), entry);
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das FP-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkFP(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("FP") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("FP") && !filter.isAll())) {
				// FP passes with GILT when fine planning is set, and with GILTNICHT when it is not
				// set.
				boolean newOk = checkBooleanValue(daten.isFeinplanen(), entry);
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft, ob dem AbSimRSDaten-Objekt Arbeitsgänge zugeordnet sind
	 * @param daten
	 */
	private void checkAG(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("AG") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("AG") && !filter.isAll())) {
				// AG turns "has operations" into a boolean. GILT selects records with at least one
				// operation; GILTNICHT selects records with an empty map.
				boolean newOk = checkBooleanValue(daten.getAgMap().size() > 0, entry);
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das AGSTARTDIS-Objekt-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkAGSTARTDIS(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("AGSTARTDIS") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("AGSTARTDIS") && !filter.isAll())) {
				// The date checks pass when any operation's date satisfies the entry. A record
				// without operations fails, so AGSTARTDIS LEER does not select such records.
				boolean newOk = false;
				for (AbSimAgDaten agDaten : daten.getAgMap().keySet()) {
					// Start times go through checkLongValue, so they are compared by calendar day,
					// not to the millisecond.
					newOk = checkLongValue(agDaten.getStartZeit(), entry);
					if(newOk)
						break;
				}
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das AGSTARTSIM-Objekt-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkAGSTARTSIM(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("AGSTARTSIM") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("AGSTARTSIM") && !filter.isAll())) {
				boolean newOk = false;
				for (AbSimAgDaten agDaten : daten.getAgMap().keySet()) {
					// Same any-operation rule for the simulated start.
					newOk = checkLongValue(agDaten.getSimStart(), entry);
					if(newOk)
						break;
				}
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das AGENDEDIS-Objekt-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkAGENDEDIS(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("AGENDEDIS") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("AGENDEDIS") && !filter.isAll())) {
				boolean newOk = false;
				for (AbSimAgDaten agDaten : daten.getAgMap().keySet()) {
					// Same any-operation rule for the end time.
					newOk = checkLongValue(agDaten.getEndeZeit(), entry);
					if(newOk)
						break;
				}
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das AGENDESIM-Objekt-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkAGENDESIM(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("AGENDESIM") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("AGENDESIM") && !filter.isAll())) {
				boolean newOk = false;
				for (AbSimAgDaten agDaten : daten.getAgMap().keySet()) {
					// Same any-operation rule for the simulated end.
					newOk = checkLongValue(agDaten.getSimEnde(), entry);
					if(newOk)
						break;
				}
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das Suchwort-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkSUCHWORT(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("SUCHWORT") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("SUCHWORT") && !filter.isAll())) {
				// The search word is compared as text; a null search word passes only LEER.
				boolean newOk = checkStringValue(daten.getSuchwort(), entry);
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das Leistungsgrad-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkLGRAD(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("LGRAD") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("LGRAD") && !filter.isAll())) {
				// Performance level uses the float comparator; GENAU needs exact float equality
				// with the parsed entry value.
				boolean newOk = checkFloatValue(daten.getLeistungsgrad(), entry);
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das Umrüstungsvorgang-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkUMRUESTUNG(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("UMRUESTUNG") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("UMRUESTUNG") && !filter.isAll())) {
				// The changeover value of each operation is compared as an integer; the first
				// matching operation decides.
				boolean newOk = false;
				for (AbSimAgDaten agDaten : daten.getAgMap().keySet()) {
					newOk = checkIntegerValue(agDaten.getUmruest(), entry);
					if(newOk)
						break;
				}
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das Identnummer-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkIDENT(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("IDENT") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("IDENT") && !filter.isAll())) {
				// The ident number is compared as text with the string operators.
				boolean newOk = checkStringValue(daten.getIdentnr(), entry);
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das Freitext-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkFREETEXT(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("FREETEXT") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("FREETEXT") && !filter.isAll())) {
				// The free text is compared as text; ENTHAELT is the usual way to search inside
				// it.
				boolean newOk = checkStringValue(daten.getFreitext(), entry);
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das Planmgr-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkPLANMGR(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("PLANMGR") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("PLANMGR") && !filter.isAll())) {
				// The Planmgr value is compared as text.
				boolean newOk = checkStringValue(daten.getPlanmgr(), entry);
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das Paketmin-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkPAKETMIN(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("PAKETMIN") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("PAKETMIN") && !filter.isAll())) {
				// Paketmin uses the float comparator.
				boolean newOk = checkFloatValue(daten.getPaketmin(), entry);
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft das Paketbildfrist-Standardfeld des AbSimRSDaten-Objektes
	 * @param daten
	 */
	private void checkPAKETBILDFRIST(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("PAKETBILDFRIST") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("PAKETBILDFRIST") && !filter.isAll())) {
				// Paketbildfrist uses the float comparator.
				boolean newOk = checkFloatValue(daten.getPaketbildfrist(), entry);
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft den Typ (als String) des mit dem RSDaten verbundenen Auftrages
	 * @param daten
	 */
	private void checkAUTYP(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("AUTYP") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("AUTYP") && !filter.isAll())) {
				boolean newOk = false;
				for (AbSimAgDaten agDaten : daten.getAgMap().keySet()) {
					// Operations without an order have no order type and are skipped.
					if(agDaten.getAgAuftrag() == null)
						continue;
					// The order type is compared through its short display text from the setting
					// "MODUL_ABSIMAUDATEN_SHORT_" plus the type code, the same text getEntries
					// offers for AUTYP.
					newOk = checkStringValue(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_" + agDaten.getAgAuftrag().getTyp()), entry);
					if(newOk)
						break;
				}
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft die Gruppe des RSDaten-Objektes
	 * @param daten
	 */
	private void checkGRUPPE(AbSimRSDaten daten) {
		for (SimFilterEntry entry : objList) {
			if((entry.getKey().equals("GRUPPE") && (filter.isAll() && isOk)) || 
					(entry.getKey().equals("GRUPPE") && !filter.isAll())) {
				boolean newOk = false;
				for (AbSimAgDaten agDaten : daten.getAgMap().keySet()) {
					// The system line separator in the group text is replaced by a space, so a
					// text spread over several lines can be matched by an entry value that
					// contains a space.
					newOk = checkStringValue(agDaten.getGruppe().replace(System.getProperty("line.separator"), " "), entry);
					if(newOk)
						break;
				}
				
				if(newOk)
					only = true;
				else
					isOk = false;
			}
		}
	}
	
	/**
	 * Prüft anhand des im Entry-Objekt angegebenen Operators die Datumsangaben.
	 * Das Datum geht in Long-Format ein, der Datumswert wird als String übergeben.
	 * @param op		Operator im Entry-Objekt
	 * @param sDate		Long-Daten-Wert des auszuwertenden Objektes
	 * @param entryD	Datumsvergleichswert als String
	 */
	private boolean dateIsValid(SimFilterOperation.Operation op, long sDate, String entryD) {
		// Without an operator the date counts as valid. Operators other than the six handled below
		// reach the default branch and also leave ok true.
		boolean ok = true;
		
		if(op != null) {
			// The record's timestamp is cut down to the start of its day by formatting it as
			// day.month.year and parsing it back, so comparisons ignore the time of day.
			long longE =  SimDate.getTimestamp(
					SimDate.getDd(sDate) + "." + SimDate.getMm(sDate) + "." + SimDate.getYyyy(sDate));
			// The entry value becomes a day timestamp as well; an empty entry yields 0.
			long entryL = getLongFromDate(entryD);
	
			switch (op) {
			case GENAU:
				// Only positive timestamps count as a date. For example, a timestamp of 0 fails
				// GENAU even if the entry value also yields 0.
				ok = sDate > 0 && longE == entryL;
				break;
			case UNGLEICH:
				ok = sDate > 0 && longE != entryL;
				break;
			case LEER:
				// LEER is the only case that passes for a missing date (0 or negative).
				ok = !(sDate > 0);
				break;
			case NICHTLEER:
				ok = sDate > 0;
				break;
			case KLEINER:
				// KLEINER and GROESSER include the boundary day: a date on the entry day passes
				// both.
				ok = sDate > 0 && longE <= entryL;
				break;
			case GROESSER:
				ok = sDate > 0 && longE >= entryL;
				break;
			default:
				break;
			}
		}

		return ok;
	}
	
	/**
	 * Macht aus einem String, der ein Datum kodiert, ein Datum im long-Format.
	 * @param entryD
	 */
	private long getLongFromDate(String entryD) {
		// Example results: "" gives 0; "." gives the start of today; "+2" gives the start of today
		// plus 172,800,000 ms; "-3" gives the start of today minus 259,200,000 ms. A string the
		// date parser accepts gives the start of that day.
		long ret = 0;
		
		if(!entryD.equals("")) {
			long checkDate = SimDate.getTimestamp(entryD);
			// A parse result of 0 is taken to mean the text is not an absolute date, so it is read
			// as an offset from today. Otherwise the parsed date is cut to the start of its day.
			if(checkDate == 0) {
				long todayFull = System.currentTimeMillis();
				// Today is cut to the start of its day the same way as the record dates in
				// dateIsValid, so offsets compare whole days.
				ret = SimDate.getTimestamp(SimDate.getDd(todayFull) + "." + SimDate.getMm(todayFull) + "." + SimDate.getYyyy(todayFull));
				if(!entryD.equals(".")) {
					// Only a leading "+" adds days. Any other first character is dropped and the
					// rest is subtracted; if the rest is not a number, the exception is swallowed
					// and the result stays today.
					if(entryD.substring(0, 1).equals("+")) {
						try{
							// The long literal 24l makes the multiplication run in long. In int,
							// 86,400,000 ms times 25 days would already exceed the int range.
							ret += Integer.parseInt(entryD.substring(1)) * (24l * 60 * 60 * 1000);
						}catch (Exception ex) {}
					} else {
						try{
							ret -= Integer.parseInt(entryD.substring(1)) * (24l * 60 * 60 * 1000);
						}catch (Exception ex) {}
					}
				}
			} else
				ret = SimDate.getTimestamp(SimDate.getDd(checkDate) + "." + SimDate.getMm(checkDate) + "." + SimDate.getYyyy(checkDate));
		}
		
		return ret;
	}

	@Override
	public List<String> getEntries(String key) {
		// Builds the suggestion list for one filter key from the current caches; keys without a
		// branch here (KAP, FP, dates, custom fields) return an empty list unless a template
		// supplies one.
		List<String> entryList = new ArrayList<>();

		if(key.equals("ID")) {
			for (String sKey : AbSimRSDaten.getCache().keySet()) {
				String value = ((AbSimRSDaten) AbSimRSDaten.getCache().get(sKey)).getId();
				// listIterator() starts at index 0, so each add inserts at the front and the list
				// ends up in reverse iteration order. contains() removes duplicates by a linear
				// scan.
				if(!entryList.contains(value))
					entryList.listIterator().add(value);
			}
		}
		
		if(key.equals("RESS")) {
			for (String sKey : AbSimRSDaten.getCache().keySet()) {
				String value = ((AbSimRSDaten) AbSimRSDaten.getCache().get(sKey)).getSimKey();
				if(!entryList.contains(value))
					entryList.listIterator().add(value);
			}
		}
		
		if(key.equals("ART")) {
			for (String sKey : AbSimRSDaten.getCache().keySet()) {
				// Suggestions are the display texts of the types, matching what checkART compares.
				String value = AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" + ((AbSimRSDaten) AbSimRSDaten.getCache().get(sKey)).getArt());
				if(!entryList.contains(value))
					entryList.listIterator().add(value);
			}
		}
		
		if(key.equals("ABT")) {
			for (String sKey : AbSimRSDaten.getCache().keySet()) {
				AbSimRSDaten daten = ((AbSimRSDaten) AbSimRSDaten.getCache().get(sKey));
				// Records without a department or without a name are skipped, so no null is
				// offered here; the ID, RESS, SUCHWORT, IDENT, FREETEXT and PLANMGR branches have
				// no such test.
				if(daten.getAbteilung() != null && daten.getAbteilung().getAbteilungName() != null) {
					String value = daten.getAbteilung().getAbteilungName();
					if(!entryList.contains(value))
						entryList.listIterator().add(value);
				}
			}
		}
		
		if(key.equals("ABTNUMMER")) {
			for (String sKey : AbSimRSDaten.getCache().keySet()) {
				AbSimRSDaten daten = ((AbSimRSDaten) AbSimRSDaten.getCache().get(sKey));
				if(daten.getAbteilung() != null && daten.getAbteilung().getIdentnummer() != null) {
					String value = daten.getAbteilung().getIdentnummer();
					if(!entryList.contains(value))
						entryList.listIterator().add(value);
				}
			}
		}
		
		if(key.equals("ABTSUCH")) {
			for (String sKey : AbSimRSDaten.getCache().keySet()) {
				AbSimRSDaten daten = ((AbSimRSDaten) AbSimRSDaten.getCache().get(sKey));
				if(daten.getAbteilung() != null && daten.getAbteilung().getSuchwort() != null) {
					String value = daten.getAbteilung().getSuchwort();
					if(!entryList.contains(value))
						entryList.listIterator().add(value);
				}
			}
		}
		
		if(key.equals("ZP")) {
			for (String sKey : AbSimRSDaten.getCache().keySet()) {
				// ZP suggestions use the schedule's id; records without a schedule contribute
				// nothing.
				AbSimZeitplan zp = ((AbSimRSDaten) AbSimRSDaten.getCache().get(sKey)).getZeitplan();
				if(zp != null) {
					String value = zp.getId();
					if(!entryList.contains(value))
						entryList.listIterator().add(value);
				}
			}
		}
		
		if(key.equals("SUCHWORT")) {
			for (String sKey : AbSimRSDaten.getCache().keySet()) {
				AbSimRSDaten daten = (AbSimRSDaten) AbSimRSDaten.getCache().get(sKey);
				if(!entryList.contains(daten.getSuchwort()))
					entryList.listIterator().add(daten.getSuchwort());
			}
		}
		
		if(key.equals("IDENT")) {
			for (String sKey : AbSimRSDaten.getCache().keySet()) {
				String value = ((AbSimRSDaten) AbSimRSDaten.getCache().get(sKey)).getIdentnr();
				if(!entryList.contains(value))
					entryList.listIterator().add(value);
			}
		}
		
		if(key.equals("FREETEXT")) {
			for (String sKey : AbSimRSDaten.getCache().keySet()) {
				String value = ((AbSimRSDaten) AbSimRSDaten.getCache().get(sKey)).getFreitext();
				if(!entryList.contains(value))
					entryList.listIterator().add(value);
			}
		}
		
		if(key.equals("PLANMGR")) {
			for (String sKey : AbSimRSDaten.getCache().keySet()) {
				String value = ((AbSimRSDaten) AbSimRSDaten.getCache().get(sKey)).getPlanmgr();
				if(!entryList.contains(value))
					entryList.listIterator().add(value);
			}
		}
		
		if(key.equals("AUTYP")) {
			// Order types are collected from the whole order cache, not only from orders linked to
			// resources.
			for (String sKey : AbSimAuDaten.getCache().keySet()) {
				String value = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_" + ((AbSimAuDaten) AbSimAuDaten.getCache().get(sKey)).getTyp());
				// Here the iterator starts at the end, so types are appended and keep the cache's
				// iteration order.
				if(!entryList.contains(value))
					entryList.listIterator(entryList.size()).add(value);
			}
		}
		
		// A template replaces the list completely; everything collected above is discarded.
		if(customVorlage != null)
			entryList = customVorlage.getEntries(key);
		
		return entryList;
	}

	@Override
	public Map<String, String> getDatatypMap() {
		// Returns the map itself, so changes made by callers show up in this instance.
		return this.datatypMap;
	}

	@Override
	public String getView() {
		// Identifier of the view this filter template serves.
		return "res";
	}
	
	@Override
	public void setCustomVorlage(ISimFilterCustomizedVorlage customVorlage) {
		// Null restores the built-in decision rule and the built-in suggestion lists.
		this.customVorlage = customVorlage;
	}
	
	/**
	 * Prüft einen String-Value anhand des übergebenen Entry-Objektes.
	 * Dabei kann das Operator-Objekt Auskunft geben.
	 */
	private boolean checkStringValue(String value, SimFilterEntry entry) {
		// The local isOk hides the field of the same name; this method only returns a result and
		// never changes the record flags.
		boolean isOk = false;
		
		// Operators not listed here, such as GILT, leave the result false.
		switch (entry.getOp()) {
		case ENTHAELT:
			// A null value fails every string operator except LEER.
			if(value != null && value.contains(entry.getValue()))
				isOk = true;
			break;
		case GENAU:
			if(value != null && value.equals(entry.getValue()))
				isOk = true;
			break;
		case UNGLEICH:
			if(value != null && !value.equals(entry.getValue()))
				isOk = true;
			break;
		case BEGINN:
			if(value != null && value.startsWith(entry.getValue()))
				isOk = true;
			break;
		case ENDE:
			if(value != null && value.endsWith(entry.getValue()))
				isOk = true;
			break;
		case LEER:
			// LEER accepts both null and the empty string.
			if(value == null || value.equals(""))
				isOk = true;
			break;
		case NICHTLEER:
			if(value != null && !value.equals(""))
				isOk = true;
			break;
		case KLEINER:
			if(value != null) {
				int diff = 0;
				try {
					// When both sides parse as integers they are compared numerically. For
					// example, "9" against "10" gives -1, so KLEINER passes.
					diff = Integer.parseInt(value) - Integer.parseInt(entry.getValue());
				} catch (Exception ex) {
					// If either side does not parse, the comparison falls back to
					// String.compareTo. For example, "9a" against "10" compares '9' with '1' and
					// gives a positive value, so GROESSER passes.
					diff = value.compareTo(entry.getValue());
				}
				if(diff < 0)
					isOk = true;
			}
			break;
		case GROESSER:
			if(value != null) {
				int diff = 0;
				try {
					diff = Integer.parseInt(value) - Integer.parseInt(entry.getValue());
				} catch (Exception ex) {
					diff = value.compareTo(entry.getValue());
				}
				// Equal values give 0 and fail both KLEINER and GROESSER.
				if(diff > 0)
					isOk = true;
			}
			break;
		case ENTHAELTNICHT:
			if(value != null && !value.contains(entry.getValue()))
				isOk = true;
			break;
		case BEGINNNICHT:
			if(value != null && !value.startsWith(entry.getValue()))
				isOk = true;
			break;
		case ENDENICHT:
			if(value != null && !value.endsWith(entry.getValue()))
				isOk = true;
			break;
		}
		
		return isOk;
	}
	
	/**
	 * Prüft einen Integer-Value anhand des übergebenen Entry-Objektes.
	 * Dabei kann das Operator-Objekt Auskunft geben.
	 */
	private boolean checkIntegerValue(Integer value, SimFilterEntry entry) {
		boolean isOk = false;
		
		// An unparseable or missing entry value leaves entryInt at 0; for example, "abc" with
		// GROESSER passes every positive value.
		int entryInt = 0;
		try {
			entryInt = Integer.parseInt(entry.getValue());
		} catch (Exception ex) {}
		
		// Only the four comparison operators are handled; string-only operators such as ENTHAELT
		// or LEER always fail for integers.
		switch (entry.getOp()) {
		case GENAU:
			// The Integer is unboxed for ==, so values are compared by number, not by object
			// identity.
			if(value != null && value == (entryInt))
				isOk = true;
			break;
		case UNGLEICH:
			if(value != null && value != (entryInt))
				isOk = true;
			break;
		case KLEINER:
			if(value != null && value < (entryInt))
				isOk = true;
			break;
		case GROESSER:
			if(value != null && value > (entryInt))
				isOk = true;
			break;
		}
		
		return isOk;
	}
	
	/**
	 * Prüft einen Float-Value anhand des übergebenen Entry-Objektes.
	 * Dabei kann das Operator-Objekt Auskunft geben.
	 */
	private boolean checkFloatValue(Float value, SimFilterEntry entry) {
		boolean isOk = false;
		
		// Same rule as checkIntegerValue: an entry value that cannot be parsed counts as 0.
		float entryFloat = 0;
		try {
			entryFloat = Float.parseFloat(entry.getValue());
		} catch (Exception ex) {}
		
		switch (entry.getOp()) {
		case GENAU:
			// GENAU uses exact float equality after unboxing, so the entry must parse to exactly
			// the stored float.
			if(value != null && value == (entryFloat))
				isOk = true;
			break;
		case UNGLEICH:
			if(value != null && value != (entryFloat))
				isOk = true;
			break;
		case KLEINER:
			if(value != null && value < (entryFloat))
				isOk = true;
			break;
		case GROESSER:
			if(value != null && value > (entryFloat))
				isOk = true;
			break;
		}
		
		return isOk;
	}
	
	/**
	 * Prüft einen Long-Value anhand des übergebenen Entry-Objektes.
	 * Dabei kann das Operator-Objekt Auskunft geben.
	 */
	private boolean checkLongValue(Long value, SimFilterEntry entry) {
		boolean isOk = false;
		
		// Present values go to dateIsValid, which compares by day using the operator and the entry
		// text.
		if(value != null) {
			isOk = dateIsValid(entry.getOp(), value, entry.getValue());
		} else {
			// A missing value passes only LEER; every other operator fails for null.
			if(entry.getOp() == SimFilterOperation.Operation.LEER && value == null)
				isOk = true;
		}
		
		return isOk;
	}
	
	/**
	 * Prüft einen Boolean-Value anhand des übergebenen Entry-Objektes.
	 * Dabei kann das Operator-Objekt Auskunft geben.
	 */
	private boolean checkBooleanValue(Boolean value, SimFilterEntry entry) {
		boolean isOk = false;
		
		switch (entry.getOp()) {
		// GILT passes only for a non-null true.
		case GILT:
			if(value != null && value)
				isOk = true;
			break;
		case GILTNICHT:
			// GILTNICHT treats null like false, so records without a value pass it.
			if(value == null || (value != null && !value))
				isOk = true;
			break;
		}
		
		return isOk;
	}
}
