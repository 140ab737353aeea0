/*
 * Applies a list of filter entries to every cached position row of the kun view, either marking
 * each row selected or counting how many rows pass. createDatenMitFilter and getMatchCount both
 * store the filter and its entry list in fields. For each row they reset isOk and only, then run
 * one check method per built-in key plus checkCustom for every custom field. Each check compares a
 * value taken from the position, its order, customer or article with the entry's operation and
 * folds the outcome into isOk (every entry matched) and only (some entry matched). The constructor
 * builds datatypMap, and getEntries lists distinct candidate values per key; since row state lives
 * in instance fields, one instance must not run two evaluations at once.
 */
package de.talrarel.simviewer.views.kun;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten.BeschaffTyp;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten.AuftragsTyp;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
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
 * Diese Klasse stellt die Logik für die View-spezifischen Filter bereit.
 */

@SimClassNameAlias(value = "SimFilter_kun")
public class SimFilter_kun implements ISimFilterVorlage {

	/**
	 * Filter passed to the latest createDatenMitFilter or getMatchCount call; its isAll flag
	 * chooses between all-entries and any-entry matching in every check method.
	 */
	private SimFilterObject filter = null;

	/**
	 * Entries of that filter; each check method scans the whole list, so several entries with the
	 * same key are each applied to the row.
	 */
	private List<SimFilterEntry> objList = null;
	
	/**
	 * Maps each filter key to a type name (String, Integer, Float, Date or Boolean), returned by
	 * getDatatypMap; custom-field keys are the simple class name, an underscore and the field's
	 * variable name.
	 */
	private Map<String, String> datatypMap = new HashMap<String, String>();
	
	/**
	 * Optional extension set through setCustomVorlage; when present it takes over the final
	 * decision per row and replaces the value list built in getEntries.
	 */
	private ISimFilterCustomizedVorlage customVorlage = null;
	
	/**
	 * Per-row flag, reset to true before each row: stays true while every evaluated entry matched
	 * and turns false on the first mismatch, which in all mode also makes later entries be
	 * skipped.
	 */
	private boolean isOk = true;
	/**
	 * Per-row flag, reset to false before each row: turns true as soon as any evaluated entry
	 * matched; it decides the result for filters that are not in all mode.
	 */
	private boolean only = false;

	/**
	 * Fills datatypMap with the fixed keys, then registers the custom fields of four custom-data
	 * classes; a key listed here is only evaluated if a check method or a checkCustom loop in both
	 * evaluation methods also handles it.
	 */
	public SimFilter_kun() {
		datatypMap.put("ID", "String");
		datatypMap.put("IDENT", "String");
		datatypMap.put("SUCH", "String");
		datatypMap.put("NAME", "String");
		datatypMap.put("FREETEXT", "String");
		// SPAET is compared as whole days of delay computed by getVerspaetung, so it is typed
		// Integer rather than Date.
		datatypMap.put("SPAET", "Integer");
		// Date keys are backed by millisecond timestamps and are compared per day through
		// checkLongValue and dateIsValid.
		datatypMap.put("TTERM", "Date");
		datatypMap.put("OTERM", "Date");
		datatypMap.put("STERM", "Date");
		datatypMap.put("REFTERM", "Date");
		datatypMap.put("VERWENDUNG", "String");
		datatypMap.put("AUNUMMER", "String");
		datatypMap.put("ARTIKELNAME", "String");
		datatypMap.put("ARTIKELNUMMER", "String");
		datatypMap.put("ARTIKELSUCH", "String");
		datatypMap.put("POSITIONSTEXT", "String");
		datatypMap.put("SCHLAG", "String");
		datatypMap.put("BETREFF", "String");
		datatypMap.put("FRZEICH", "String");
		datatypMap.put("ZEICH", "String");
		datatypMap.put("BETREUER", "String");
		datatypMap.put("PNUM", "String");
		datatypMap.put("PACKANW", "String");
		datatypMap.put("FMENGE", "Float");
		datatypMap.put("APSSIMTERM", "Date");
		datatypMap.put("YSIMETERM", "Date");
		datatypMap.put("PACKMEINPLAN", "Boolean");
		datatypMap.put("FIX", "Boolean");
		datatypMap.put("PURCHASE", "Boolean");
		datatypMap.put("PURCHASE_ORDER", "Boolean");
		datatypMap.put("PURCHASE_SUGGESTION", "Boolean");
		datatypMap.put("PRODUCTION", "Boolean");
		datatypMap.put("PRODUCTION_ORDER", "Boolean");
		datatypMap.put("PRODUCTION_SUGGESTION", "Boolean");
		datatypMap.put("RELOCATION", "Boolean");
		datatypMap.put("RELOCATION_ORDER", "Boolean");
		datatypMap.put("RELOCATION_SUGGESTION", "Boolean");
		datatypMap.put("SUBCONTRACTING", "Boolean");
		datatypMap.put("SUBCONTRACTING_ORDER", "Boolean");
		datatypMap.put("SUBCONTRACTING_SUGGESTION", "Boolean");
		datatypMap.put("STOCK", "Boolean");
		// MATERIALAVAILABILITY is typed String because the filter compares the display text read
		// from settings, not the raw availability code.
		datatypMap.put("MATERIALAVAILABILITY", "String");
		datatypMap.put("ZEICHNUNGSNUMMER", "String");
		datatypMap.put("APSTERMOK", "Boolean");
		datatypMap.put("PRIO", "Integer");
		datatypMap.put("VORLAUF", "String");
		datatypMap.put("SPERRWIRKUNG", "String");
		datatypMap.put("SPERRGRUND", "String");
		datatypMap.put("SPERRHINWEIS", "String");
		datatypMap.put("SPERRKONFIGURATION", "String");
		datatypMap.put("VERWERBTXT", "String");
		datatypMap.put("BASISARTIKEL", "String");
		datatypMap.put("INDEX", "String");
		datatypMap.put("ARTIKELSTATUS", "String");
		datatypMap.put("BASISARTIKELSUCHWORT", "String");
		datatypMap.put("BASISARTIKELNUMMER", "String");
		datatypMap.put("AUFTRAGSTYP", "String");
		datatypMap.put("RAHMENPOSITION", "String");
		datatypMap.put("RAHMENAUFTRAG", "String");
		
		// For each custom customer field, writes its label under a V_FIL_kun_ setting key and
		// records that key in the viewer's temporary list, so the filter key and its display label
		// share the same suffix.
		for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomKunde.getField(i);
			AppSettings.setSetting("V_FIL_kun_" + AbSimCustomKunde.class.getSimpleName() + "_" + field.getVarName(), field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_kun_" + AbSimCustomKunde.class.getSimpleName() + "_" + field.getVarName());
			
			// A custom field whose value class is Long is announced as Date, because checkCustom
			// sends Long values to checkLongValue, which treats them as timestamps and compares
			// them per day; other classes keep their simple name, such as String or Boolean.
			String bezeichnung = field.getCl().getSimpleName();
			if (bezeichnung.equals("Long")) {
				bezeichnung = "Date";
			}
			
			datatypMap.put(AbSimCustomKunde.class.getSimpleName() + "_" + field.getVarName(), bezeichnung);
		}
		
		// Same registration for the custom fields of AbSimCustomVerkaufsauftrag, with that class's
		// simple name as key prefix.
		for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(i);
			AppSettings.setSetting("V_FIL_kun_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + "_" + field.getVarName(), field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_kun_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + "_" + field.getVarName());
			
			String bezeichnung = field.getCl().getSimpleName();
			if (bezeichnung.equals("Long")) {
				bezeichnung = "Date";
			}
			
			datatypMap.put(AbSimCustomVerkaufsauftrag.class.getSimpleName() + "_" + field.getVarName(), bezeichnung);
		}
		
		// Same registration for the custom fields of AbSimCustomVerkaufsposition.
		for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomVerkaufsposition.getField(i);
			AppSettings.setSetting("V_FIL_kun_" + AbSimCustomVerkaufsposition.class.getSimpleName() + "_" + field.getVarName(), field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_kun_" + AbSimCustomVerkaufsposition.class.getSimpleName() + "_" + field.getVarName());
			
			String bezeichnung = field.getCl().getSimpleName();
			if (bezeichnung.equals("Long")) {
				bezeichnung = "Date";
			}

			datatypMap.put(AbSimCustomVerkaufsposition.class.getSimpleName() + "_" + field.getVarName(), bezeichnung);
		}
		
		// Same registration for the custom fields of AbSimCustomArtikel.
		for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomArtikel.getField(i);
			AppSettings.setSetting("V_FIL_kun_" + AbSimCustomArtikel.class.getSimpleName() + "_" + field.getVarName(), field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_kun_" + AbSimCustomArtikel.class.getSimpleName() + "_" + field.getVarName());
			
			String bezeichnung = field.getCl().getSimpleName();
			if (bezeichnung.equals("Long")) {
				bezeichnung = "Date";
			}
			
			datatypMap.put(AbSimCustomArtikel.class.getSimpleName() + "_" + field.getVarName(), bezeichnung);
		}
	}

	/**
	 * Marks rows of the SimKundeJobPosDaten cache as selected according to the filter; the
	 * filter's entry list must not be null, since every check method iterates it. Example without
	 * a customized template: entries NAME GENAU and PRIO GROESSER, the row matching NAME only,
	 * give isOk false and only true; an all-mode filter leaves the row unselected, an any-mode
	 * filter selects it.
	 */
	@Override
	public void createDatenMitFilter(SimFilterObject filter) {
		
		this.filter = filter;
		this.objList = filter.getEntryList();
		
		// Iterates the view's position cache; getBO supplies the AbSimKdAuPosDaten that all checks
		// read.
		for (String key : SimKundeJobPosDaten.getCache().keySet()) {
			SimKundeJobPosDaten sjpd = SimKundeJobPosDaten.getCache().get(key);
			
			// Clears the previous selection first; without this, rows selected by an earlier
			// filter would stay selected after a stricter one.
			sjpd.setSelected(false);
			// Both flags are instance fields shared by all check methods, so they must be reset
			// for every row before the checks run.
			isOk = true;
			only = false;
			
			// The order of these calls does not change the result: in all mode a mismatch only
			// skips later entries of a row that already fails, and in any mode every entry is
			// evaluated.
			checkID(sjpd.getBO());
			checkIDENT(sjpd.getBO());
			checkSUCH(sjpd.getBO());
			checkNAME(sjpd.getBO());
			checkFREETEXT(sjpd.getBO());
			checkSPAET(sjpd.getBO());
			checkTTERM(sjpd.getBO());
			checkOTERM(sjpd.getBO());
			checkSTERM(sjpd.getBO());
			checkREFTERM(sjpd.getBO());
			checkVERWENDUNG(sjpd.getBO());
			checkAUNUMMER(sjpd.getBO());
			checkARTIKELNAME(sjpd.getBO());
			checkARTIKELNUMMER(sjpd.getBO());
			checkARTIKELSUCH(sjpd.getBO());
			checkPOSITIONSTEXT(sjpd.getBO());
			checkSCHLAG(sjpd.getBO());
			checkBETREFF(sjpd.getBO());
			checkFRZEICH(sjpd.getBO());
			checkZEICH(sjpd.getBO());
			checkBETREUER(sjpd.getBO());
			checkPNUM(sjpd.getBO());
			checkPACKANW(sjpd.getBO());
			checkFMENGE(sjpd.getBO());
			checkAPSSIMTERM(sjpd.getBO());
			checkYSIMETERM(sjpd.getBO());
			checkPACKMEINPLAN(sjpd.getBO());
			checkFIX(sjpd.getBO());
			checkPURCHASE(sjpd.getBO());
			checkPURCHASE_ORDER(sjpd.getBO());
			checkPURCHASE_SUGGESTION(sjpd.getBO());
			checkPRODUCTION(sjpd.getBO());
			checkPRODUCTION_ORDER(sjpd.getBO());
			checkPRODUCTION_SUGGESTION(sjpd.getBO());
			checkRELOCATION(sjpd.getBO());
			checkRELOCATION_ORDER(sjpd.getBO());
			checkRELOCATION_SUGGESTION(sjpd.getBO());
			checkSUBCONTRACTING(sjpd.getBO());
			checkSUBCONTRACTING_ORDER(sjpd.getBO());
			checkSUBCONTRACTING_SUGGESTION(sjpd.getBO());
			checkSTOCK(sjpd.getBO());
			checkMATERIALAVAILABILITY(sjpd.getBO());
			checkZEICHNUNGSNUMMER(sjpd.getBO());
			checkAPSTERMOK(sjpd.getBO());
			checkPRIO(sjpd.getBO());
			checkVORLAUF(sjpd.getBO());
			checkSPERRWIRKUNG(sjpd.getBO());
			checkSPERRGRUND(sjpd.getBO());
			checkSPERRHINWEIS(sjpd.getBO());
			checkSPERRKONFIGURATION(sjpd.getBO());
			checkVERWERBTXT(sjpd.getBO());
			checkBASISARTIKEL(sjpd.getBO());
			checkARTIKELSTATUS(sjpd.getBO());
			checkINDEX(sjpd.getBO());
			checkBASISARTIKELSUCHWORT(sjpd.getBO());
			checkBASISARTIKELNUMMER(sjpd.getBO());
			checkAUFTRAGSTYP(sjpd.getBO());
			checkRAHMENPOSITION(sjpd.getBO());
			checkRAHMENAUFTRAG(sjpd.getBO());
			
			// Customer custom fields are read from the customer of the position's order; if the
			// order, customer or cache entry is missing, null is passed, which at most a LEER or
			// GILTNICHT entry accepts.
			for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomKunde.getField(i);
				Object o = null;
				
				if (sjpd.getBO().getKdAu() != null && sjpd.getBO().getKdAu().getKunde() != null && AbSimCustomKunde.getCache().get(sjpd.getBO().getKdAu().getKunde().getId()) != null) {
					o = AbSimCustomKunde.getCache().get(sjpd.getBO().getKdAu().getKunde().getId()).getValue(i);
				}
						
				checkCustom(AbSimCustomKunde.class.getSimpleName(), field, o);
			}
			
			// Order custom fields are looked up by the order id, position fields by the row's own
			// id and article fields by the article id.
			for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(i);
				Object o = null;
				
				if (sjpd.getBO().getKdAu() != null && AbSimCustomVerkaufsauftrag.getCache().get(sjpd.getBO().getKdAu().getId()) != null) {
					o = AbSimCustomVerkaufsauftrag.getCache().get(sjpd.getBO().getKdAu().getId()).getValue(i);
				}

				checkCustom(AbSimCustomVerkaufsauftrag.class.getSimpleName(), field, o);
			}
			
			for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomVerkaufsposition.getField(i);
				Object o = null;
				
				// Position custom fields need no order, so only the cache lookup guards them.
				if (AbSimCustomVerkaufsposition.getCache().get(sjpd.getBO().getId()) != null) {
					o = AbSimCustomVerkaufsposition.getCache().get(sjpd.getBO().getId()).getValue(i);
				}

				checkCustom(AbSimCustomVerkaufsposition.class.getSimpleName(), field, o);
			}
			
			for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++) {
				AbSimDataCustomField field = AbSimCustomArtikel.getField(i);
				Object o = null;
				
				if (sjpd.getBO().getArtikel() != null && AbSimCustomArtikel.getCache().get(sjpd.getBO().getArtikel().getId()) != null) {
					o = AbSimCustomArtikel.getCache().get(sjpd.getBO().getArtikel().getId()).getValue(i);
				}

				checkCustom(AbSimCustomArtikel.class.getSimpleName(), field, o);
			}
			
			// With a customized template the decision, including whether to select the row, is
			// handed over together with both flags; otherwise the default rule below applies.
			if (customVorlage != null) {
				customVorlage.createDatenMitFilter(sjpd, filter, isOk, only);
			} else {
				// Since && binds tighter than ||, this reads (isOk and all mode) or (only and not
				// all mode). With an empty entry list isOk stays true and only stays false, so all
				// mode selects every row and any mode selects none.
				if (isOk && this.filter.isAll() || only && !this.filter.isAll()) {
					sjpd.setSelected(true);
				}
			}
		}
	}
	
	/**
	 * Runs the same per-row evaluation as createDatenMitFilter but leaves row selection untouched
	 * and returns how many rows pass. The two check sequences mirror each other, so a key added to
	 * one must be added to the other or the count and the selection disagree. It also overwrites
	 * the filter and objList fields.
	 */
	@Override
	public int getMatchCount(SimFilterObject filter) {
		
		this.filter = filter;
		this.objList = filter.getEntryList();
		
		int matchCount = 0;
		
		for (String key : SimKundeJobPosDaten.getCache().keySet()) {
			SimKundeJobPosDaten sjpd = SimKundeJobPosDaten.getCache().get(key);
			
			// Flags are reset per row as in createDatenMitFilter; the row's selected state is not
			// touched here.
			isOk = true;
			only = false;
			
			checkID(sjpd.getBO());
			checkIDENT(sjpd.getBO());
			checkSUCH(sjpd.getBO());
			checkNAME(sjpd.getBO());
			checkFREETEXT(sjpd.getBO());
			checkSPAET(sjpd.getBO());
			checkTTERM(sjpd.getBO());
			checkOTERM(sjpd.getBO());
			checkSTERM(sjpd.getBO());
			checkREFTERM(sjpd.getBO());
			checkVERWENDUNG(sjpd.getBO());
			checkAUNUMMER(sjpd.getBO());
			checkARTIKELNAME(sjpd.getBO());
			checkARTIKELNUMMER(sjpd.getBO());
			checkARTIKELSUCH(sjpd.getBO());
			checkPOSITIONSTEXT(sjpd.getBO());
			checkSCHLAG(sjpd.getBO());
			checkBETREFF(sjpd.getBO());
			checkFRZEICH(sjpd.getBO());
			checkZEICH(sjpd.getBO());
			checkBETREUER(sjpd.getBO());
			checkPNUM(sjpd.getBO());
			checkPACKANW(sjpd.getBO());
			checkFMENGE(sjpd.getBO());
			checkAPSSIMTERM(sjpd.getBO());
			checkYSIMETERM(sjpd.getBO());
			checkPACKMEINPLAN(sjpd.getBO());
			checkFIX(sjpd.getBO());
			checkPURCHASE(sjpd.getBO());
			checkPURCHASE_ORDER(sjpd.getBO());
			checkPURCHASE_SUGGESTION(sjpd.getBO());
			checkPRODUCTION(sjpd.getBO());
			checkPRODUCTION_ORDER(sjpd.getBO());
			checkPRODUCTION_SUGGESTION(sjpd.getBO());
			checkRELOCATION(sjpd.getBO());
			checkRELOCATION_ORDER(sjpd.getBO());
			checkRELOCATION_SUGGESTION(sjpd.getBO());
			checkSUBCONTRACTING(sjpd.getBO());
			checkSUBCONTRACTING_ORDER(sjpd.getBO());
			checkSUBCONTRACTING_SUGGESTION(sjpd.getBO());
			checkSTOCK(sjpd.getBO());
			checkMATERIALAVAILABILITY(sjpd.getBO());
			checkZEICHNUNGSNUMMER(sjpd.getBO());
			checkAPSTERMOK(sjpd.getBO());
			checkPRIO(sjpd.getBO());
			checkVORLAUF(sjpd.getBO());
			checkSPERRWIRKUNG(sjpd.getBO());
			checkSPERRGRUND(sjpd.getBO());
			checkSPERRHINWEIS(sjpd.getBO());
			checkSPERRKONFIGURATION(sjpd.getBO());
			checkVERWERBTXT(sjpd.getBO());
			checkBASISARTIKEL(sjpd.getBO());
			checkARTIKELSTATUS(sjpd.getBO());
			checkINDEX(sjpd.getBO());
			checkBASISARTIKELSUCHWORT(sjpd.getBO());
			checkBASISARTIKELNUMMER(sjpd.getBO());
			checkAUFTRAGSTYP(sjpd.getBO());
			checkRAHMENPOSITION(sjpd.getBO());
			checkRAHMENAUFTRAG(sjpd.getBO());
			
			for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
				AbSimDataCustomField cField = AbSimCustomKunde.getField(i);
				Object object = null;
				
				if (sjpd.getBO().getKdAu() != null && sjpd.getBO().getKdAu().getKunde() != null && AbSimCustomKunde.getCache().get(sjpd.getBO().getKdAu().getKunde().getId()) != null) {
					object = AbSimCustomKunde.getCache().get(sjpd.getBO().getKdAu().getKunde().getId()).getValue(i);
				}
						
				checkCustom(AbSimCustomKunde.class.getSimpleName(), cField, object);
			}
			
			for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
				AbSimDataCustomField cField = AbSimCustomVerkaufsauftrag.getField(i);
				Object object = null;
				
				if (sjpd.getBO().getKdAu() != null && AbSimCustomVerkaufsauftrag.getCache().get(sjpd.getBO().getKdAu().getId()) != null) {
					object = AbSimCustomVerkaufsauftrag.getCache().get(sjpd.getBO().getKdAu().getId()).getValue(i);
				}

				checkCustom(AbSimCustomVerkaufsauftrag.class.getSimpleName(), cField, object);
			}
			
			for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
				AbSimDataCustomField cField = AbSimCustomVerkaufsposition.getField(i);
				Object object = null;
				
				if (AbSimCustomVerkaufsposition.getCache().get(sjpd.getBO().getId()) != null) {
					object = AbSimCustomVerkaufsposition.getCache().get(sjpd.getBO().getId()).getValue(i);
				}

				checkCustom(AbSimCustomVerkaufsposition.class.getSimpleName(), cField, object);
			}
			
			for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++) {
				AbSimDataCustomField cField = AbSimCustomArtikel.getField(i);
				Object object = null;
				
				if (sjpd.getBO().getArtikel() != null && AbSimCustomArtikel.getCache().get(sjpd.getBO().getArtikel().getId()) != null) {
					object = AbSimCustomArtikel.getCache().get(sjpd.getBO().getArtikel().getId()).getValue(i);
				}

				checkCustom(AbSimCustomArtikel.class.getSimpleName(), cField, object);
			}
			
			// A customized template answers through isMatching instead, receiving the same flags.
			if (customVorlage != null) {
				if (customVorlage.isMatching(sjpd, filter, isOk, only)) {
					matchCount++;
				}
			} else {
				// Same default rule as the selection: with 10 rows where 4 match every entry and 7
				// match at least one, the count is 4 in all mode and 7 in any mode.
				if (isOk && this.filter.isAll() || only && !this.filter.isAll()) {
					matchCount++;
				}
			}
		}
		
		return matchCount;
	}
	
	/**
	 * Applies every filter entry whose key equals the custom-data class name, an underscore and
	 * the field's variable name, as built in the constructor. The raw object is cast by the
	 * field's value class and compared by the matching check method, Long going through the
	 * day-precise date comparison. A field class outside the five handled ones leaves val false,
	 * so such an entry always counts as a mismatch.
	 */
	private void checkCustom(final String key, final AbSimDataCustomField cField, final Object object) {
		for (SimFilterEntry filterEntry : objList) {
			
			// The key test appears on both sides of ||: in all mode the entry is skipped once isOk
			// is already false, since the row cannot pass anymore; in any mode every entry with
			// this key is evaluated so only can still turn true.
			if (filterEntry.getKey().equals(key + "_" + cField.getVarName()) && this.filter.isAll() && isOk || filterEntry.getKey().equals(key + "_" + cField.getVarName()) && !this.filter.isAll()) {
				boolean val = false;
				
				// The casts require the stored value to be an instance of the field's declared
				// class.
				if (cField.getCl().equals(String.class)) {
					String value = null;
					
					if (object != null) {
						value = (String) object;
					}
					
					val = checkStringValue(value, filterEntry);
					
				} else if (cField.getCl().equals(Integer.class)) {
					Integer value = null;
					
					if (object != null) {
						value = (Integer) object;
					}
					
					val = checkIntegerValue(value, filterEntry);
					
				} else if (cField.getCl().equals(Float.class)) {
					Float value = null;
					
					if (object != null) {
						value = (Float) object;
					}
					
					val = checkFloatValue(value, filterEntry);
					
				} else if (cField.getCl().equals(Long.class)) {
					Long value = null;
					
					if (object != null) {
						value = (Long) object;
					}
					
					val = checkLongValue(value, filterEntry);
					
				} else if (cField.getCl().equals(Boolean.class)) {
					Boolean value = null;
					
					if (object != null) {
						value = (Boolean) object;
					}
					
					val = checkBooleanValue(value, filterEntry);
					
				}
				
				// A match sets only and a mismatch clears isOk; neither flag is set back inside
				// the loop, so one mismatch decides all mode for the row.
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
			}
		}
	}
	
	/**
	 * Compares the position id with ID entries. All key checks below follow this pattern: find
	 * entries with their key, derive one value from the position, compare it by the entry's
	 * operation and fold the outcome into only and isOk.
	 */
	private void checkID(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("ID") && this.filter.isAll() && isOk || filterEntry.getKey().equals("ID") && !this.filter.isAll()) {
				boolean val = checkStringValue(pos.getId(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
			}
		}
	}
	
	/**
	 * Uses the customer ident number of the position's order; a position without order or customer
	 * yields "" and so, for a non-empty filter value, passes LEER and UNGLEICH but fails GENAU and
	 * ENTHAELT.
	 */
	private void checkIDENT(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("IDENT") && this.filter.isAll() && isOk || filterEntry.getKey().equals("IDENT") && !this.filter.isAll()) {
				
				String value = "";

				if (pos.getKdAu() != null) {
					if (pos.getKdAu().getKunde() != null) {
						value = pos.getKdAu().getKunde().getKundenidentnummer();
					}
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * Customer search word, with the same "" fallback as checkIDENT.
	 */
	private void checkSUCH(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("SUCH") && this.filter.isAll() && isOk || filterEntry.getKey().equals("SUCH") && !this.filter.isAll()) {
				
				String value = "";

				if (pos.getKdAu() != null) {
					if (pos.getKdAu().getKunde() != null) {
						value = pos.getKdAu().getKunde().getSuchwort();
					}
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * Customer name, with the same "" fallback.
	 */
	private void checkNAME(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("NAME") && this.filter.isAll() && isOk || filterEntry.getKey().equals("NAME") && !this.filter.isAll()) {
				
				String value = "";

				if (pos.getKdAu() != null) {
					if (pos.getKdAu().getKunde() != null) {
						value = pos.getKdAu().getKunde().getKundenname();
					}
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * Customer free text, with the same "" fallback.
	 */
	private void checkFREETEXT(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("FREETEXT") && this.filter.isAll() && isOk || filterEntry.getKey().equals("FREETEXT") && !this.filter.isAll()) {
				
				String value = "";

				if (pos.getKdAu() != null) {
					if (pos.getKdAu().getKunde() != null) {
						value = pos.getKdAu().getKunde().getFreitext();
					}
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * Filters on the whole-day delay from getVerspaetung; an entry value that does not parse as an
	 * int is treated as 0, so SPAET GROESSER with text abc keeps rows late by at least one day.
	 */
	private void checkSPAET(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("SPAET") && this.filter.isAll() && isOk || filterEntry.getKey().equals("SPAET") && !this.filter.isAll()) {
				boolean val = checkIntegerValue(getVerspaetung(pos), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	/*
	 * Methode ermittelt die Verspätung für den übergebenen VK-Pos
	 */
	private int getVerspaetung(final AbSimKdAuPosDaten pos) {
		// Finds the latest finishing time among the position's jobs (AuEnde) and the delivery
		// dates of its material procurements, ignoring LAGERENTNAHME ones, and returns how many
		// whole days it lies after the reference date. Integer division truncates toward zero:
		// finishing 2.5 days after the reference gives 2, finishing 1.5 days before gives -1.
		long soll = pos.getReferenztermin();
		
		// Starts at 0, so only positive timestamps can raise it, and a position with no jobs and
		// no qualifying procurement keeps 0.
		long fertig = 0;
		
		//Fertigstellung BA
		for (AbSimAuDaten jc : pos.getKdAuPosJobList()) {
			if (jc.getAuEnde() > fertig) {
				fertig = jc.getAuEnde();
			}
		}
		
		//Eintreffen Material
		AbSimBeschaffDaten b;
		for (AbSimKdAuPosMaterialDaten pmd : pos.getKdAuPosMaterialMap().keySet()) {
			b = pmd.getBeschaffung();
			
			if (b != null) {
				// LAGERENTNAHME procurements are left out of the finishing time; every other
				// non-null procurement contributes its delivery date.
				if (!b.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
					if (b.getLiefertermin() > fertig) {
						fertig = b.getLiefertermin();
					}
				}
			}
		}
		
		int verspaetung = 0;
		
		// When nothing set a finishing time the delay is reported as 0 instead of the large
		// negative number that subtracting the reference date from 0 would give.
		if (fertig > 0) {
			// 86400000 is the number of milliseconds in a day.
			verspaetung = (int) ((fertig - soll) / 86400000);
		}
		
		return verspaetung;
	}
	
	/**
	 * Date keys pass the position's timestamp to checkLongValue, which compares its day with the
	 * entry text as parsed by getLongFromDate.
	 */
	private void checkTTERM(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("TTERM") && this.filter.isAll() && isOk || filterEntry.getKey().equals("TTERM") && !this.filter.isAll()) {
				boolean val = checkLongValue(pos.getKundenLiefertermin(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkOTERM(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("OTERM") && this.filter.isAll() && isOk || filterEntry.getKey().equals("OTERM") && !this.filter.isAll()) {
				boolean val = checkLongValue(pos.getKundenWunschtermin(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkSTERM(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("STERM") && this.filter.isAll() && isOk || filterEntry.getKey().equals("STERM") && !this.filter.isAll()) {
				boolean val = checkLongValue(pos.getVersandtermin(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * REFTERM uses the same reference date that getVerspaetung subtracts.
	 */
	private void checkREFTERM(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("REFTERM") && this.filter.isAll() && isOk || filterEntry.getKey().equals("REFTERM") && !this.filter.isAll()) {
				boolean val = checkLongValue(pos.getReferenztermin(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkVERWENDUNG(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("VERWENDUNG") && this.filter.isAll() && isOk || filterEntry.getKey().equals("VERWENDUNG") && !this.filter.isAll()) {
				boolean val = checkStringValue(pos.getVerwendung(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * Positions of a BLANKETORDER order, and positions without order, yield "" here; getEntries
	 * likewise lists AUNUMMER values only for other order types, and blanket orders are offered
	 * under RAHMENAUFTRAG.
	 */
	private void checkAUNUMMER(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("AUNUMMER") && this.filter.isAll() && isOk || filterEntry.getKey().equals("AUNUMMER") && !this.filter.isAll()) {
				
				String value = "";

				if (pos.getKdAu() != null && !pos.getKdAu().getAuftragsTyp().equals(AuftragsTyp.BLANKETORDER)) {
					value = pos.getKdAu().getIdentnummer();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * Article fields fall back to "" when the position has no article.
	 */
	private void checkARTIKELNAME(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("ARTIKELNAME") && this.filter.isAll() && isOk || filterEntry.getKey().equals("ARTIKELNAME") && !this.filter.isAll()) {
				
				String value = "";

				if (pos.getArtikel() != null) {
					value = pos.getArtikel().getArtikelName();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}

	private void checkARTIKELNUMMER(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("ARTIKELNUMMER") && this.filter.isAll() && isOk || filterEntry.getKey().equals("ARTIKELNUMMER") && !this.filter.isAll()) {
				
				String value = "";

				if (pos.getArtikel() != null) {
					value = pos.getArtikel().getIdentnummer();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}

	private void checkARTIKELSUCH(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("ARTIKELSUCH") && this.filter.isAll() && isOk || filterEntry.getKey().equals("ARTIKELSUCH") && !this.filter.isAll()) {
				
				String value = "";

				if (pos.getArtikel() != null) {
					value = pos.getArtikel().getSuchwort();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}

	/**
	 * Position fields are compared as returned, so a null value fails every text operation except
	 * LEER.
	 */
	private void checkPOSITIONSTEXT(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("POSITIONSTEXT") && this.filter.isAll() && isOk || filterEntry.getKey().equals("POSITIONSTEXT") && !this.filter.isAll()) {
				boolean val = checkStringValue(pos.getPositionstext(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * Order header fields fall back to "" for positions without order; getEntries skips such
	 * positions, so "" only shows up in its list if an order itself holds it.
	 */
	private void checkSCHLAG(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("SCHLAG") && this.filter.isAll() && isOk || filterEntry.getKey().equals("SCHLAG") && !this.filter.isAll()) {
				
				String value = "";

				if (pos.getKdAu() != null) {
					value = pos.getKdAu().getSchlag();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkBETREFF(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("BETREFF") && this.filter.isAll() && isOk || filterEntry.getKey().equals("BETREFF") && !this.filter.isAll()) {
				
				String value = "";

				if (pos.getKdAu() != null) {
					value = pos.getKdAu().getBetreff();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkFRZEICH(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("FRZEICH") && this.filter.isAll() && isOk || filterEntry.getKey().equals("FRZEICH") && !this.filter.isAll()) {
				
				String value = "";

				if (pos.getKdAu() != null) {
					value = pos.getKdAu().getFrzeich();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}

	private void checkZEICH(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("ZEICH") && this.filter.isAll() && isOk || filterEntry.getKey().equals("ZEICH") && !this.filter.isAll()) {
				
				String value = "";

				if (pos.getKdAu() != null) {
					value = pos.getKdAu().getZeich();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}

	private void checkBETREUER(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("BETREUER") && this.filter.isAll() && isOk || filterEntry.getKey().equals("BETREUER") && !this.filter.isAll()) {
				
				String value = "";

				if (pos.getKdAu() != null) {
					value = pos.getKdAu().getBetreuername();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkPNUM(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("PNUM") && this.filter.isAll() && isOk || filterEntry.getKey().equals("PNUM") && !this.filter.isAll()) {
				boolean val = checkStringValue(pos.getPnum(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkPACKANW(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("PACKANW") && this.filter.isAll() && isOk || filterEntry.getKey().equals("PACKANW") && !this.filter.isAll()) {
				boolean val = checkStringValue(pos.getPackanwname(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * FMENGE uses checkFloatValue, which tests GENAU and UNGLEICH by exact float equality; an
	 * entry text of 2.50 parses to the same float as 2.5.
	 */
	private void checkFMENGE(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("FMENGE") && this.filter.isAll() && isOk || filterEntry.getKey().equals("FMENGE") && !this.filter.isAll()) {
				boolean val = checkFloatValue(pos.getFmenge(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * Priority is compared as an integer; operations other than GENAU, UNGLEICH, KLEINER and
	 * GROESSER always fail here.
	 */
	private void checkPRIO(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("PRIO") && this.filter.isAll() && isOk || filterEntry.getKey().equals("PRIO") && !this.filter.isAll()) {
				boolean val = checkIntegerValue(pos.getPrio(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkVORLAUF(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("VORLAUF") && this.filter.isAll() && isOk || filterEntry.getKey().equals("VORLAUF") && !this.filter.isAll()) {
				boolean val = checkStringValue(pos.getVorlauf(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * The two simulation dates are compared per day just like the order dates above.
	 */
	private void checkAPSSIMTERM(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("APSSIMTERM") && this.filter.isAll() && isOk || filterEntry.getKey().equals("APSSIMTERM") && !this.filter.isAll()) {
				boolean val = checkLongValue(pos.getApssimterm(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkYSIMETERM(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("YSIMETERM") && this.filter.isAll() && isOk || filterEntry.getKey().equals("YSIMETERM") && !this.filter.isAll()) {
				boolean val = checkLongValue(pos.getYsimeterm(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * Boolean keys accept only GILT and GILTNICHT; any other operation makes the entry fail.
	 */
	private void checkPACKMEINPLAN(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("PACKMEINPLAN") && this.filter.isAll() && isOk || filterEntry.getKey().equals("PACKMEINPLAN") && !this.filter.isAll()) {
				boolean val = checkBooleanValue(pos.isPackmeinplan(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * GILTNICHT matches here when the flag is false.
	 */
	private void checkAPSTERMOK(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("APSTERMOK") && this.filter.isAll() && isOk || filterEntry.getKey().equals("APSTERMOK") && !this.filter.isAll()) {
				boolean val = checkBooleanValue(pos.isApstermok(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkFIX(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("FIX") && this.filter.isAll() && isOk || filterEntry.getKey().equals("FIX") && !this.filter.isAll()) {
				boolean val = checkBooleanValue(pos.isFix(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * True when at least one material of the position has a procurement of type BESTELLUNG or
	 * BESTELLVORSCHLAG; the ORDER and SUGGESTION variants below each test one of the two types, so
	 * PURCHASE equals their disjunction.
	 */
	private void checkPURCHASE(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("PURCHASE") && this.filter.isAll() && isOk || filterEntry.getKey().equals("PURCHASE") && !this.filter.isAll()) {
				
				boolean value = false;
				
				for (AbSimKdAuPosMaterialDaten d : pos.getKdAuPosMaterialMap().keySet()) {
					if (d.getBeschaffung() != null) {
						if (d.getBeschaffung().getTyp().equals(BeschaffTyp.BESTELLUNG) || d.getBeschaffung().getTyp().equals(BeschaffTyp.BESTELLVORSCHLAG)) {
							value = true;
						}
					}
				}

				boolean val = checkBooleanValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * Only BESTELLUNG procurements count; materials without procurement are skipped.
	 */
	private void checkPURCHASE_ORDER(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("PURCHASE_ORDER") && this.filter.isAll() && isOk || filterEntry.getKey().equals("PURCHASE_ORDER") && !this.filter.isAll()) {
				
				boolean value = false;
				
				for (AbSimKdAuPosMaterialDaten d : pos.getKdAuPosMaterialMap().keySet()) {
					if (d.getBeschaffung() != null) {
						if (d.getBeschaffung().getTyp().equals(BeschaffTyp.BESTELLUNG)) {
							value = true;
						}
					}
				}

				boolean val = checkBooleanValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkPURCHASE_SUGGESTION(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("PURCHASE_SUGGESTION") && this.filter.isAll() && isOk || filterEntry.getKey().equals("PURCHASE_SUGGESTION") && !this.filter.isAll()) {
				
				boolean value = false;
				
				for (AbSimKdAuPosMaterialDaten d : pos.getKdAuPosMaterialMap().keySet()) {
					if (d.getBeschaffung() != null) {
						if (d.getBeschaffung().getTyp().equals(BeschaffTyp.BESTELLVORSCHLAG)) {
							value = true;
						}
					}
				}

				boolean val = checkBooleanValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * Job types are compared as plain strings: BA or FV makes PRODUCTION true, while
	 * PRODUCTION_ORDER and PRODUCTION_SUGGESTION each test one of them.
	 */
	private void checkPRODUCTION(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {

			if (filterEntry.getKey().equals("PRODUCTION") && this.filter.isAll() && isOk || filterEntry.getKey().equals("PRODUCTION") && !this.filter.isAll()) {
				
				boolean value = false;
				
				for (AbSimAuDaten d : pos.getKdAuPosJobList()) {
					if (d.getTyp().equals("BA") || d.getTyp().equals("FV")) {
						value = true;
					}
				}

				boolean val = checkBooleanValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
			}
		}
	}
	
	private void checkPRODUCTION_ORDER(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("PRODUCTION_ORDER") && this.filter.isAll() && isOk || filterEntry.getKey().equals("PRODUCTION_ORDER") && !this.filter.isAll()) {
				
				boolean value = false;
				
				for (AbSimAuDaten d : pos.getKdAuPosJobList()) {
					if (d.getTyp().equals("BA")) {
						value = true;
					}
				}

				boolean val = checkBooleanValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkPRODUCTION_SUGGESTION(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("PRODUCTION_SUGGESTION") && this.filter.isAll() && isOk || filterEntry.getKey().equals("PRODUCTION_SUGGESTION") && !this.filter.isAll()) {
				
				boolean value = false;
				
				for (AbSimAuDaten d : pos.getKdAuPosJobList()) {
					if (d.getTyp().equals("FV")) {
						value = true;
					}
				}

				boolean val = checkBooleanValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * Any job of type UV counts; the ORDER and SUGGESTION variants split UV jobs by whether
	 * getNrBA is empty.
	 */
	private void checkRELOCATION(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("RELOCATION") && this.filter.isAll() && isOk || filterEntry.getKey().equals("RELOCATION") && !this.filter.isAll()) {
				
				boolean value = false;
				
				for (AbSimAuDaten d : pos.getKdAuPosJobList()) {
					if (d.getTyp().equals("UV")) {
						value = true;
					}
				}

				boolean val = checkBooleanValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkRELOCATION_ORDER(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("RELOCATION_ORDER") && this.filter.isAll() && isOk || filterEntry.getKey().equals("RELOCATION_ORDER") && !this.filter.isAll()) {
				
				boolean value = false;
				
				for (AbSimAuDaten d : pos.getKdAuPosJobList()) {
					if (d.getTyp().equals("UV")) {
						// A non-empty getNrBA selects the ORDER variant, an empty one the
						// SUGGESTION variant below.
						if (!d.getNrBA().equals("")) {
							value = true;
						}
					}
				}

				boolean val = checkBooleanValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkRELOCATION_SUGGESTION(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("RELOCATION_SUGGESTION") && this.filter.isAll() && isOk || filterEntry.getKey().equals("RELOCATION_SUGGESTION") && !this.filter.isAll()) {
				
				boolean value = false;
				
				for (AbSimAuDaten d : pos.getKdAuPosJobList()) {
					if (d.getTyp().equals("UV")) {
						if (d.getNrBA().equals("")) {
							value = true;
						}
					}
				}

				boolean val = checkBooleanValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * Jobs of type LF or LB count; ORDER and SUGGESTION split them by getNrBA the same way as the
	 * relocation checks.
	 */
	private void checkSUBCONTRACTING(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("SUBCONTRACTING") && this.filter.isAll() && isOk || filterEntry.getKey().equals("SUBCONTRACTING") && !this.filter.isAll()) {
				
				boolean value = false;
				
				for (AbSimAuDaten d : pos.getKdAuPosJobList()) {
					if (d.getTyp().equals("LF") || d.getTyp().equals("LB")) {
						value = true;
					}
				}

				boolean val = checkBooleanValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkSUBCONTRACTING_ORDER(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("SUBCONTRACTING_ORDER") && this.filter.isAll() && isOk || filterEntry.getKey().equals("SUBCONTRACTING_ORDER") && !this.filter.isAll()) {
				
				boolean value = false;
				
				for (AbSimAuDaten d : pos.getKdAuPosJobList()) {
					if (d.getTyp().equals("LF") || d.getTyp().equals("LB")) {
						if (!d.getNrBA().equals("")) {
							value = true;
						}
					}
				}

				boolean val = checkBooleanValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkSUBCONTRACTING_SUGGESTION(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("SUBCONTRACTING_SUGGESTION") && this.filter.isAll() && isOk || filterEntry.getKey().equals("SUBCONTRACTING_SUGGESTION") && !this.filter.isAll()) {
				
				boolean value = false;
				
				for (AbSimAuDaten d : pos.getKdAuPosJobList()) {
					if (d.getTyp().equals("LF") || d.getTyp().equals("LB")) {
						if (d.getNrBA().equals("")) {
							value = true;
						}
					}
				}

				boolean val = checkBooleanValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * True when at least one material either has no procurement or uses a LAGERENTNAHME
	 * procurement; a position with an empty material map yields false.
	 */
	private void checkSTOCK(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("STOCK") && this.filter.isAll() && isOk || filterEntry.getKey().equals("STOCK") && !this.filter.isAll()) {
				
				boolean value = false;
				
				for (AbSimKdAuPosMaterialDaten d : pos.getKdAuPosMaterialMap().keySet()) {
					if (d.getBeschaffung() != null) {
						// Materials procured any other way are skipped, so reaching the assignment
						// below means the material has no procurement or a LAGERENTNAHME one.
						if (!d.getBeschaffung().getTyp().equals(BeschaffTyp.LAGERENTNAHME)) {
							continue;
						}
					}
					
					value = true;
				}

				boolean val = checkBooleanValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * Translates the availability code through the MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_
	 * setting, so the comparison runs on the same display texts that getEntries offers for this
	 * key.
	 */
	private void checkMATERIALAVAILABILITY(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("MATERIALAVAILABILITY") && this.filter.isAll() && isOk || filterEntry.getKey().equals("MATERIALAVAILABILITY") && !this.filter.isAll()) {
				
				String value = AppSettings.getSetting("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_" + pos.getMaterialAvailability());
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * Unlike the article checks further up, a missing article yields null instead of "", so
	 * UNGLEICH and ENTHAELTNICHT fail for such positions while LEER still matches.
	 */
	private void checkZEICHNUNGSNUMMER(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("ZEICHNUNGSNUMMER") && this.filter.isAll() && isOk || filterEntry.getKey().equals("ZEICHNUNGSNUMMER") && !this.filter.isAll()) {
				
				String value = null;

				if (pos.getArtikel() != null) {
					value = pos.getArtikel().getZeichnungsnummer();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * The article's value is upper-cased and appended to a settings key, so the filter compares
	 * display texts; positions without article give null.
	 */
	private void checkSPERRWIRKUNG(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("SPERRWIRKUNG") && this.filter.isAll() && isOk || filterEntry.getKey().equals("SPERRWIRKUNG") && !this.filter.isAll()) {
				
				AbSimArtikelStamm a = pos.getArtikel();
				String value = null;
				
				if (a != null) {
					value = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + a.getSperrwirkung().toUpperCase());
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	/**
	 * This and the following article master checks yield null when the position has no article, so
	 * among the text operations only LEER matches such rows.
	 */
	private void checkSPERRGRUND(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("SPERRGRUND") && this.filter.isAll() && isOk || filterEntry.getKey().equals("SPERRGRUND") && !this.filter.isAll()) {
				
				AbSimArtikelStamm a = pos.getArtikel();
				String value = null;
				
				if (a != null) {
					value = a.getSperrgrund();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkSPERRHINWEIS(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("SPERRHINWEIS") && this.filter.isAll() && isOk || filterEntry.getKey().equals("SPERRHINWEIS") && !this.filter.isAll()) {
				
				AbSimArtikelStamm a = pos.getArtikel();
				String value = null;
				
				if (a != null) {
					value = a.getSperrhinweis();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkSPERRKONFIGURATION(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("SPERRKONFIGURATION") && this.filter.isAll() && isOk || filterEntry.getKey().equals("SPERRKONFIGURATION") && !this.filter.isAll()) {
				
				AbSimArtikelStamm a = pos.getArtikel();
				String value = null;
				
				if (a != null) {
					value = a.getSperrkonfiguration();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
				
			}
		}
	}
	
	private void checkVERWERBTXT(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("VERWERBTXT") && this.filter.isAll() && isOk || filterEntry.getKey().equals("VERWERBTXT") && !this.filter.isAll()) {
				boolean val = checkStringValue(pos.getVerwerbtxt(), filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
			}
		}
	}
	
	private void checkBASISARTIKEL(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("BASISARTIKEL") && this.filter.isAll() && isOk || filterEntry.getKey().equals("BASISARTIKEL") && !this.filter.isAll()) {
				
				AbSimArtikelStamm a = pos.getArtikel();
				String value = null;
				
				if (a != null) {
					value = a.getBasisartikelname();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
			}
		}
	}
	
	private void checkARTIKELSTATUS(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("ARTIKELSTATUS") && this.filter.isAll() && isOk || filterEntry.getKey().equals("ARTIKELSTATUS") && !this.filter.isAll()) {
				
				AbSimArtikelStamm a = pos.getArtikel();
				String value = null;
				
				if (a != null) {
					value = a.getArtikelstatus();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
			}
		}
	}
	
	private void checkINDEX(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("INDEX") && this.filter.isAll() && isOk || filterEntry.getKey().equals("INDEX") && !this.filter.isAll()) {
				
				AbSimArtikelStamm a = pos.getArtikel();
				String value = null;
				
				if (a != null) {
					value = a.getArtikelindex();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
			}
		}
	}
	
	private void checkBASISARTIKELSUCHWORT(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("BASISARTIKELSUCHWORT") && this.filter.isAll() && isOk || filterEntry.getKey().equals("BASISARTIKELSUCHWORT") && !this.filter.isAll()) {
				
				AbSimArtikelStamm a = pos.getArtikel();
				String value = null;
				
				if (a != null) {
					value = a.getBasisartikelsuchwort();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
			}
		}
	}
	
	private void checkBASISARTIKELNUMMER(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("BASISARTIKELNUMMER") && this.filter.isAll() && isOk || filterEntry.getKey().equals("BASISARTIKELNUMMER") && !this.filter.isAll()) {
				
				AbSimArtikelStamm a = pos.getArtikel();
				String value = null;
				
				if (a != null) {
					value = a.getBasisartikelnummer();
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
			}
		}
	}
	
	/**
	 * Maps the order type to its display text from settings, using the same keys getEntries uses
	 * for the choice list; a position without order, or a type not listed in the switch, leaves
	 * null.
	 */
	private void checkAUFTRAGSTYP(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("AUFTRAGSTYP") && this.filter.isAll() && isOk || filterEntry.getKey().equals("AUFTRAGSTYP") && !this.filter.isAll()) {
				
				// The ternary guards positions without order; the switch below is only entered for
				// a non-null type.
				AuftragsTyp t = pos.getKdAu() != null ? pos.getKdAu().getAuftragsTyp() : null;
				String value = null;
				
				//Wert übers Setting holen
				if (t != null) switch (t) {
				case SALESORDER:
					value = AppSettings.getSetting("MODUL_ABSIMKDDATEN_AUFTRAGSTYP_SALESORDER");
					break;
				case REPAIRORDER:
					value = AppSettings.getSetting("MODUL_ABSIMKDDATEN_AUFTRAGSTYP_REPAIRORDER");
					break;
				case SERVICEORDER:
					value = AppSettings.getSetting("MODUL_ABSIMKDDATEN_AUFTRAGSTYP_SERVICEORDER");
					break;
				case BLANKETORDER:
					value = AppSettings.getSetting("MODUL_ABSIMKDDATEN_AUFTRAGSTYP_BLANKETORDER");
					break;
				default:
					break;
				}
				
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
			}
		}
	}
	
	/**
	 * Yields the Verwendung of the frame position the row refers to, where an id of "" or
	 * "(0,0,0)" counts as no reference. Without a resolvable reference, a position of a
	 * BLANKETORDER order reports its own Verwendung and any other position gets null.
	 */
	private void checkRAHMENPOSITION(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("RAHMENPOSITION") && this.filter.isAll() && isOk || filterEntry.getKey().equals("RAHMENPOSITION") && !this.filter.isAll()) {
				
				String value = null;
				
				// If the referenced id is absent from the AbSimKdAuPosDaten cache, the method
				// falls back to the BLANKETORDER branch as if there were no reference.
				if (!pos.getIdRahmenposition().equals("") && !pos.getIdRahmenposition().equals("(0,0,0)") && AbSimKdAuPosDaten.getCache().get(pos.getIdRahmenposition()) != null) {
					value = AbSimKdAuPosDaten.getCache().get(pos.getIdRahmenposition()).getVerwendung();
				} else {
					if (pos.getKdAu() != null && pos.getKdAu().getAuftragsTyp().equals(AuftragsTyp.BLANKETORDER)) {
						//Eintragsposition in Rahmenauftrag liefert sich selbst
						value = pos.getVerwendung();
					}
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
			}
		}
	}
	
	/**
	 * Same resolution as checkRAHMENPOSITION, but yields the ident number of the frame position's
	 * order; the referenced position must also have an order, otherwise the fallback branch is
	 * taken.
	 */
	private void checkRAHMENAUFTRAG(final AbSimKdAuPosDaten pos) {
		for (SimFilterEntry filterEntry : objList) {
			if (filterEntry.getKey().equals("RAHMENAUFTRAG") && this.filter.isAll() && isOk || filterEntry.getKey().equals("RAHMENAUFTRAG") && !this.filter.isAll()) {
				
				String value = null;
				
				if (!pos.getIdRahmenposition().equals("") && !pos.getIdRahmenposition().equals("(0,0,0)") && AbSimKdAuPosDaten.getCache().get(pos.getIdRahmenposition()) != null && AbSimKdAuPosDaten.getCache().get(pos.getIdRahmenposition()).getKdAu() != null) {
					value = AbSimKdAuPosDaten.getCache().get(pos.getIdRahmenposition()).getKdAu().getIdentnummer();
				} else {
					if (pos.getKdAu() != null && pos.getKdAu().getAuftragsTyp().equals(AuftragsTyp.BLANKETORDER)) {
						//Eintragsposition in Rahmenauftrag liefert sich selbst
						value = pos.getKdAu().getIdentnummer();
					}
				}
				
				boolean val = checkStringValue(value, filterEntry);
				
				if (val) {
					only = true;
				} else {
					isOk = false;
				}
			}
		}
	}
	
	/**
	 * Vergleicht ein Datum tagesgenau mit dem Filterwert.
	 */
	private boolean dateIsValid(final SimFilterOperation.Operation op, final long millis, final String value) {
		// Reduces both sides to midnight of their day: the row's timestamp through a dd.mm.yyyy
		// round trip with SimDate, the entry text through getLongFromDate. A timestamp of 0 or
		// less counts as no date, so only LEER accepts it. KLEINER and GROESSER include the
		// boundary day, so an entry naming the row's own date passes both. Operations not listed
		// keep the initial true.
		boolean valid = true;
		
		// No operation means no restriction.
		if (op == null) {
			return true;
		}
		
		// The round trip drops the time of day, so GENAU matches any time on the entry's date.
		long md = SimDate.getTimestamp(SimDate.getDd(millis) + "." + SimDate.getMm(millis) + "." + SimDate.getYyyy(millis));
		long vd = getLongFromDate(value);
		
		switch (op) {
		case GENAU:
			if (millis > 0 && md == vd) {
				//OK
			} else {
				valid = false;
			}
			
			break;
		case UNGLEICH:
			if (millis > 0 && md != vd) {
				//OK
			} else {
				valid = false;
			}
			
			break;
		// LEER and NICHTLEER ignore the entry text and only test whether a positive timestamp is
		// present.
		case LEER:
			if (millis > 0) {
				valid = false;
			}
			
			break;
		case NICHTLEER:
			if (millis > 0) {
				//OK
			} else {
				valid = false;
			}
			
			break;
		case KLEINER:
			if (millis > 0 && md <= vd) {
				//OK
			} else {
				valid = false;
			}
			
			break;
		case GROESSER:
			if (millis > 0 && md >= vd) {
				//OK
			} else {
				valid = false;
			}
			
			break;
		default:
			break;
		}
		
		return valid;
	}
	
	/**
	 * Turns the entry text into midnight of a day: "" gives 0, a date SimDate can parse gives that
	 * date at midnight, and text it cannot parse is read as a day offset from today. For example
	 * +5 gives today's midnight plus 5 days, -3 gives minus 3 days and . gives today; if the
	 * number after the first character does not parse, today's midnight is kept.
	 */
	private long getLongFromDate(final String dateS) {
		long date = 0;
		
		// dateS must not be null, since equals is called on it.
		if (!dateS.equals("")) {
			long l = SimDate.getTimestamp(dateS);
			
			//Datum ist nicht korrekt oder enthält einen Offset (+50/-60).
			if (l == 0) {
				//Vergleichsdatum
				l = System.currentTimeMillis();
				
				date = SimDate.getTimestamp(SimDate.getDd(l) + "." + SimDate.getMm(l) + "." + SimDate.getYyyy(l));
				
				if (!dateS.equals(".")) {
					// Only a leading + adds; any other first character subtracts the number that
					// follows it.
					if (dateS.substring(0, 1).equals("+")) {
						try {
							// Multiplying by the long 86400000L keeps the arithmetic in long, so
							// offsets of many days stay within range.
							date += 86400000L * Integer.parseInt(dateS.substring(1));
						} catch (Exception e) {
							//Zahl ungültig -> Datum = current date
						}
					} else {
						try {
							date -= 86400000L * Integer.parseInt(dateS.substring(1));
						} catch (Exception e) {
							//Zahl ungültig -> Datum = current date
						}
					}
				}
			} else {
				//Auf Mitternacht setzen
				date = SimDate.getTimestamp(SimDate.getDd(l) + "." + SimDate.getMm(l) + "." + SimDate.getYyyy(l));
			}
		}
		
		return date;
	}

	/**
	 * Returns the map itself, not a copy, so a caller changing it changes the types this instance
	 * reports.
	 */
	@Override
	public Map<String, String> getDatatypMap() {
		return datatypMap;
	}

	/**
	 * Collects distinct values of the given key from the caches for choosing filter values;
	 * without a customized template, keys not handled give an empty list.
	 * entries.listIterator().add inserts at index 0, so those blocks build the list in reverse
	 * iteration order, while listIterator(entries.size()).add appends.
	 */
	@Override
	public List<String> getEntries(final String key) {
		List<String> entries = new ArrayList<String>();
		
		if (key.equals("ID")) {
			// Duplicates are removed with contains, a linear scan, so n distinct values take about
			// n squared comparisons.
			for (String k : AbSimKdAuPosDaten.getCache().keySet()) {
				String value = AbSimKdAuPosDaten.getCache().get(k).getId();
				
				if (!entries.contains(value)) {
					entries.listIterator().add(value);
				}
			}
		}
		
		if (key.equals("IDENT")) {
			for (String k : AbSimKdStamm.getCache().keySet()) {
				String value = AbSimKdStamm.getCache().get(k).getKundenidentnummer();
				
				if (!entries.contains(value)) {
					entries.listIterator().add(value);
				}
			}
		}
		
		if (key.equals("SUCH")) {
			for (String k : AbSimKdStamm.getCache().keySet()) {
				String value = AbSimKdStamm.getCache().get(k).getSuchwort();
				
				if (!entries.contains(value)) {
					entries.listIterator().add(value);
				}
			}
		}
		
		if (key.equals("NAME")) {
			for (String k : AbSimKdStamm.getCache().keySet()) {
				String value = AbSimKdStamm.getCache().get(k).getKundenname();
				
				// NAME and FREETEXT skip null values; blocks without this test may add a single
				// null entry.
				if (value != null) {
					if (!entries.contains(value)) {
						entries.listIterator().add(value);
					}
				}
			}
		}
		
		if (key.equals("FREETEXT")) {
			for (String k : AbSimKdStamm.getCache().keySet()) {
				String value = AbSimKdStamm.getCache().get(k).getFreitext();

				if (value != null) {
					if (!entries.contains(value)) {
						entries.listIterator().add(value);
					}
				}
			}
		}
		
		if (key.equals("VERWENDUNG")) {
			for (String k : AbSimKdAuPosDaten.getCache().keySet()) {
				String value = AbSimKdAuPosDaten.getCache().get(k).getVerwendung();
				
				if (!entries.contains(value)) {
					entries.listIterator().add(value);
				}
			}
		}
		
		if (key.equals("AUNUMMER")) {
			for (String k : AbSimKdAuDaten.getCache().keySet()) {
				AbSimKdAuDaten au = AbSimKdAuDaten.getCache().get(k);
				
				// Mirrors checkAUNUMMER: BLANKETORDER orders are excluded here and listed under
				// RAHMENAUFTRAG.
				if (!au.getAuftragsTyp().equals(AuftragsTyp.BLANKETORDER)) {
					String value = au.getIdentnummer();
					
					if (!entries.contains(value)) {
						entries.listIterator().add(value);
					}
				}
			}
		}
		
		if (key.equals("ARTIKELNAME")) {
			for (String k : AbSimKdAuPosDaten.getCache().keySet()) {
				AbSimKdAuPosDaten pos = AbSimKdAuPosDaten.getCache().get(k);
				
				if (pos.getArtikel() != null) {
					String value = pos.getArtikel().getArtikelName();
					
					if (!entries.contains(value)) {
						entries.listIterator().add(value);
					}
				}
			}
		}
		
		if (key.equals("ARTIKELNUMMER")) {
			for (String k : AbSimKdAuPosDaten.getCache().keySet()) {
				AbSimKdAuPosDaten pos = AbSimKdAuPosDaten.getCache().get(k);
				
				if (pos.getArtikel() != null) {
					String value = pos.getArtikel().getIdentnummer();
					
					if (!entries.contains(value)) {
						entries.listIterator().add(value);
					}
				}
			}
		}
		
		if (key.equals("ARTIKELSUCH")) {
			for (String k : AbSimKdAuPosDaten.getCache().keySet()) {
				AbSimKdAuPosDaten pos = AbSimKdAuPosDaten.getCache().get(k);
				
				if (pos.getArtikel() != null) {
					String value = pos.getArtikel().getSuchwort();
					
					if (!entries.contains(value)) {
						entries.listIterator().add(value);
					}
				}
			}
		}
		
		if (key.equals("POSITIONSTEXT")) {
			for (String k : AbSimKdAuPosDaten.getCache().keySet()) {
				String value = AbSimKdAuPosDaten.getCache().get(k).getPositionstext();
				
				if (!entries.contains(value)) {
					entries.listIterator().add(value);
				}
			}
		}
		
		if (key.equals("SCHLAG")) {
			for (String k : AbSimKdAuPosDaten.getCache().keySet()) {
				// Positions without an order are skipped here, while the filter check falls back
				// to "".
				if (AbSimKdAuPosDaten.getCache().get(k).getKdAu() == null) {
					continue;
				}
				String value = AbSimKdAuPosDaten.getCache().get(k).getKdAu().getSchlag();
				
				if (!entries.contains(value)) {
					entries.listIterator().add(value);
				}
			}
		}
		
		if (key.equals("BETREFF")) {
			for (String k : AbSimKdAuPosDaten.getCache().keySet()) {
				if (AbSimKdAuPosDaten.getCache().get(k).getKdAu() == null) {
					continue;
				}
				String value = AbSimKdAuPosDaten.getCache().get(k).getKdAu().getBetreff();
				
				if (!entries.contains(value)) {
					entries.listIterator().add(value);
				}
			}
		}
		
		if (key.equals("FRZEICH")) {
			for (String k : AbSimKdAuPosDaten.getCache().keySet()) {
				if (AbSimKdAuPosDaten.getCache().get(k).getKdAu() == null) {
					continue;
				}
				String value = AbSimKdAuPosDaten.getCache().get(k).getKdAu().getFrzeich();
				
				if (!entries.contains(value)) {
					entries.listIterator().add(value);
				}
			}
		}
		
		if (key.equals("ZEICH")) {
			for (String k : AbSimKdAuPosDaten.getCache().keySet()) {
				if (AbSimKdAuPosDaten.getCache().get(k).getKdAu() == null) {
					continue;
				}
				String value = AbSimKdAuPosDaten.getCache().get(k).getKdAu().getZeich();
				
				if (!entries.contains(value)) {
					entries.listIterator().add(value);
				}
			}
		}
		
		if (key.equals("BETREUER")) {
			for (String k : AbSimKdAuPosDaten.getCache().keySet()) {
				if (AbSimKdAuPosDaten.getCache().get(k).getKdAu() == null) {
					continue;
				}
				String value = AbSimKdAuPosDaten.getCache().get(k).getKdAu().getBetreuername();
				
				if (!entries.contains(value)) {
					entries.listIterator().add(value);
				}
			}
		}
		
		if (key.equals("PNUM")) {
			for (String k : AbSimKdAuPosDaten.getCache().keySet()) {
				String value = AbSimKdAuPosDaten.getCache().get(k).getPnum();
				
				if (!entries.contains(value)) {
					entries.listIterator().add(value);
				}
			}
		}
		
		if (key.equals("PACKANW")) {
			for (String k : AbSimKdAuPosDaten.getCache().keySet()) {
				String value = AbSimKdAuPosDaten.getCache().get(k).getPackanwname();
				
				if (!entries.contains(value)) {
					entries.listIterator().add(value);
				}
			}
		}
		
		// Lists the texts of all settings with this prefix, appended without a duplicate check, so
		// two codes sharing one text appear twice.
		if (key.equals("MATERIALAVAILABILITY")) {
			String matStart = "MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_";
			
			for (String k : AppSettings.getSettingsKeysWithPrefix(matStart)) {
				String value = AppSettings.getSetting(k);
				
				entries.listIterator(entries.size()).add(value);
			}
		}
		
		// From here on values are appended at the end, so these lists keep the cache's iteration
		// order.
		if (key.equals("ZEICHNUNGSNUMMER")) {
			for (String k : AbSimArtikelStamm.getCache().keySet()) {
				String value = AbSimArtikelStamm.getCache().get(k).getZeichnungsnummer();
				
				if (!entries.contains(value)) {
					entries.listIterator(entries.size()).add(value);
				}
			}
		}
		
		if (key.equals("SPERRWIRKUNG")) {
			for (String k : AbSimArtikelStamm.getCache().keySet()) {
				// Builds the same settings key as checkSPERRWIRKUNG; articles whose value has no
				// setting are left out by the null test.
				String value = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + AbSimArtikelStamm.getCache().get(k).getSperrwirkung().toUpperCase());
				
				if (value != null && !entries.contains(value)) {
					entries.listIterator(entries.size()).add(value);
				}
			}
		}
		
		if (key.equals("SPERRGRUND")) {
			for (String k : AbSimArtikelStamm.getCache().keySet()) {
				String value = AbSimArtikelStamm.getCache().get(k).getSperrgrund();
				
				if (!entries.contains(value)) {
					entries.listIterator(entries.size()).add(value);
				}
			}
		}
		
		if (key.equals("SPERRHINWEIS")) {
			for (String k : AbSimArtikelStamm.getCache().keySet()) {
				String value = AbSimArtikelStamm.getCache().get(k).getSperrhinweis();
				
				if (!entries.contains(value)) {
					entries.listIterator(entries.size()).add(value);
				}
			}
		}
		
		if (key.equals("SPERRKONFIGURATION")) {
			for (String k : AbSimArtikelStamm.getCache().keySet()) {
				String value = AbSimArtikelStamm.getCache().get(k).getSperrkonfiguration();
				
				if (!entries.contains(value)) {
					entries.listIterator(entries.size()).add(value);
				}
			}
		}
		
		if (key.equals("VERWERBTXT")) {
			for (String k : AbSimKdAuPosDaten.getCache().keySet()) {
				String value = AbSimKdAuPosDaten.getCache().get(k).getVerwerbtxt();
				
				if (!entries.contains(value)) {
					entries.listIterator(entries.size()).add(value);
				}
			}
		}
		
		if (key.equals("BASISARTIKEL")) {
			for (String k : AbSimArtikelStamm.getCache().keySet()) {
				String value = AbSimArtikelStamm.getCache().get(k).getBasisartikelname();
				
				if (!entries.contains(value)) {
					entries.listIterator(entries.size()).add(value);
				}
			}
		}
		
		if (key.equals("INDEX")) {
			for (String k : AbSimArtikelStamm.getCache().keySet()) {
				String value = AbSimArtikelStamm.getCache().get(k).getArtikelindex();
				
				if (!entries.contains(value)) {
					entries.listIterator(entries.size()).add(value);
				}
			}
		}
		
		if (key.equals("ARTIKELSTATUS")) {
			for (String k : AbSimArtikelStamm.getCache().keySet()) {
				String value = AbSimArtikelStamm.getCache().get(k).getArtikelstatus();
				
				if (!entries.contains(value)) {
					entries.listIterator(entries.size()).add(value);
				}
			}
		}
		
		if (key.equals("BASISARTIKELSUCHWORT")) {
			for (String k : AbSimArtikelStamm.getCache().keySet()) {
				String value = AbSimArtikelStamm.getCache().get(k).getBasisartikelsuchwort();
				
				if (!entries.contains(value)) {
					entries.listIterator(entries.size()).add(value);
				}
			}
		}
		
		if (key.equals("BASISARTIKELNUMMER")) {
			for (String k : AbSimArtikelStamm.getCache().keySet()) {
				String value = AbSimArtikelStamm.getCache().get(k).getBasisartikelnummer();
				
				if (!entries.contains(value)) {
					entries.listIterator(entries.size()).add(value);
				}
			}
		}
		
		if (key.equals("AUFTRAGSTYP")) {
			for (String k : AbSimKdAuDaten.getCache().keySet()) {
				AuftragsTyp t = AbSimKdAuDaten.getCache().get(k).getAuftragsTyp();
				String value = null;
				
				//Wert übers Setting holen
				switch (t) {
				case SALESORDER:
					value = AppSettings.getSetting("MODUL_ABSIMKDDATEN_AUFTRAGSTYP_SALESORDER");
					break;
				case REPAIRORDER:
					value = AppSettings.getSetting("MODUL_ABSIMKDDATEN_AUFTRAGSTYP_REPAIRORDER");
					break;
				case SERVICEORDER:
					value = AppSettings.getSetting("MODUL_ABSIMKDDATEN_AUFTRAGSTYP_SERVICEORDER");
					break;
				case BLANKETORDER:
					value = AppSettings.getSetting("MODUL_ABSIMKDDATEN_AUFTRAGSTYP_BLANKETORDER");
					break;
				default:
					break;
				}
				
				if (value != null && !value.equals("")) {
					if (!entries.contains(value)) {
						entries.listIterator(entries.size()).add(value);
					}
				}
			}
		}
		
		// Offers the ident numbers of BLANKETORDER orders, the counterpart of the AUNUMMER list.
		if (key.equals("RAHMENAUFTRAG")) {
			for (String k : AbSimKdAuDaten.getCache().keySet()) {
				AbSimKdAuDaten au = AbSimKdAuDaten.getCache().get(k);
				
				if (au.getAuftragsTyp().equals(AuftragsTyp.BLANKETORDER)) {
					String value = au.getIdentnummer();
					
					if (!entries.contains(value)) {
						entries.listIterator().add(value);
					}
				}
			}
		}
		
		// Offers the Verwendung of positions in BLANKETORDER orders, the value checkRAHMENPOSITION
		// reports for such positions when they have no reference.
		if (key.equals("RAHMENPOSITION")) {
			for (String k : AbSimKdAuPosDaten.getCache().keySet()) {
				AbSimKdAuPosDaten pos = AbSimKdAuPosDaten.getCache().get(k);
				
				if (pos.getKdAu() != null && pos.getKdAu().getAuftragsTyp().equals(AuftragsTyp.BLANKETORDER)) {
					String value = pos.getVerwendung();
					
					if (!entries.contains(value)) {
						entries.listIterator().add(value);
					}
				}
			}
		}
		
		// The template's list replaces, not extends, the list built above.
		if (customVorlage != null) {
			entries = customVorlage.getEntries(key);
		}
		
		return entries;
	}
	
	@Override
	public String getView() {
		// View identifier, the same kun that appears in the V_FIL_kun_ setting keys written by the
		// constructor.
		return "kun";
	}
	
	/**
	 * Passing null restores the default decision rule and the built-in value lists.
	 */
	@Override
	public void setCustomVorlage(final ISimFilterCustomizedVorlage customVorlage) {
		this.customVorlage = customVorlage;
	}
	
	/**
	 * Compares a string with the entry's value by its operation; a null string fails every
	 * operation except LEER, which accepts both null and "". KLEINER and GROESSER compare
	 * numerically when both sides parse as int and lexicographically otherwise: 9 against 10 gives
	 * -1, so KLEINER matches, but A9 against A10 is compared by character and GROESSER matches.
	 * Operations not listed return false.
	 */
	private boolean checkStringValue(final String val, final SimFilterEntry sfe) {
		boolean res = false;
		
		switch (sfe.getOp()) {
		// All text operations here are case-sensitive, as String.contains, equals, startsWith and
		// endsWith are.
		case ENTHAELT:
			if (val != null) {
				if (val.contains(sfe.getValue())) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		case GENAU:
			if (val != null) {
				if (val.equals(sfe.getValue())) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		case UNGLEICH:
			if (val != null) {
				if (!val.equals(sfe.getValue())) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		case BEGINN:
			if (val != null) {
				if (val.startsWith(sfe.getValue())) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		case ENDE:
			if (val != null) {
				if (val.endsWith(sfe.getValue())) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		case LEER:
			if (val != null) {
				if (!val.equals("")) {
					res = false;
				} else {
					res = true;
				}
			} else {
				res = true;
			}
			
			break;
		case NICHTLEER:
			if (val != null) {
				if (!val.equals("")) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		case KLEINER:
			if (val != null) {
				int r = 0;
				
				try {
					// Only the sign of r is used; if either side is not an int, for example 12.5,
					// the compareTo fallback decides.
					r = Integer.parseInt(val) - Integer.parseInt(sfe.getValue());
				} catch (Exception e) {
					r = val.compareTo(sfe.getValue());
				}
				
				if (r < 0) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		case GROESSER:
			if (val != null) {
				int r = 0;
				
				try {
					r = Integer.parseInt(val) - Integer.parseInt(sfe.getValue());
				} catch (Exception e) {
					r = val.compareTo(sfe.getValue());
				}
				
				if (r > 0) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		// The negated operations also reject null, so a missing value never passes ENTHAELTNICHT,
		// BEGINNNICHT or ENDENICHT.
		case ENTHAELTNICHT:
			if (val != null) {
				if (!val.contains(sfe.getValue())) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		case BEGINNNICHT:
			if (val != null) {
				if (!val.startsWith(sfe.getValue())) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		case ENDENICHT:
			if (val != null) {
				if (!val.endsWith(sfe.getValue())) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		default:
			break;
		}
		
		return res;
	}
	
	/**
	 * Parses the entry value once and compares against it. Only GENAU, UNGLEICH, KLEINER and
	 * GROESSER are handled and a null value fails all of them, so LEER on an integer key never
	 * matches.
	 */
	private boolean checkIntegerValue(final Integer val, final SimFilterEntry sfe) {
		boolean res = false;
		
		int value = 0;
		
		// The empty catch keeps value at 0 for text such as abc or an empty field.
		try {
			value = Integer.parseInt(sfe.getValue());
		} catch (Exception e) {
		}
		
		switch (sfe.getOp()) {
		case GENAU:
			if (val != null) {
				if (val.intValue() == value) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		case UNGLEICH:
			if (val != null) {
				if (val.intValue() != value) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		case KLEINER:
			if (val != null) {
				if (val.intValue() < value) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		case GROESSER:
			if (val != null) {
				if (val.intValue() > value) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		default:
			break;
		}
		
		return res;
	}
	
	/**
	 * Same scheme as checkIntegerValue with float parsing; for example FMENGE KLEINER 2.5 matches
	 * 2.4 but not 2.5, and unparseable entry text compares against 0.0.
	 */
	private boolean checkFloatValue(final Float val, final SimFilterEntry sfe) {
		boolean res = false;
		
		float value = 0.0f;
		
		try {
			value = Float.parseFloat(sfe.getValue());
		} catch (Exception e) {
		}
		
		switch (sfe.getOp()) {
		case GENAU:
			if (val != null) {
				if (val.floatValue() == value) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		case UNGLEICH:
			if (val != null) {
				if (val.floatValue() != value) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		case KLEINER:
			if (val != null) {
				if (val < value) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		case GROESSER:
			if (val != null) {
				if (val > value) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		default:
			break;
		}
		
		return res;
	}
	
	/**
	 * Routes timestamps to dateIsValid; a null timestamp passes only a LEER entry, and a non-null
	 * timestamp of 0 or less is judged inside dateIsValid, where LEER also accepts it.
	 */
	private boolean checkLongValue(final Long val, final SimFilterEntry sfe) {
		boolean res = false;
		
		if (val != null) {
			res = dateIsValid(sfe.getOp(), val, sfe.getValue());
		} else {
			if (sfe.getOp() == SimFilterOperation.Operation.LEER && val == null) {
				res = true;
			}
		}
		
		return res;
	}
	
	/**
	 * GILT needs a true value; GILTNICHT accepts false and null alike, so a missing flag counts as
	 * not set. Other operations return false.
	 */
	private boolean checkBooleanValue(final Boolean val, final SimFilterEntry sfe) {
		boolean res = false;
		
		switch (sfe.getOp()) {
		case GILT:
			if (val != null) {
				if (val) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}
			
			break;
		case GILTNICHT:
			if (val != null) {
				if (val) {
					res = false;
				} else {
					res = true;
				}
			} else {
				res = true;
			}
			
			break;
		default:
			break;
		}
		
		return res;
	}
}
