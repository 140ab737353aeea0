/*
 * Decides which cached jobs pass a user filter for the job view, and lists the values that can be
 * picked for each filter key. The constructor gives each standard key a type name in datatypMap
 * and registers every custom field of nine custom data classes as a further key with a label
 * setting. createDatenMitFilter and getMatchCount walk the SimJobDaten cache. For each job they
 * reset isOk and only, run every check method on the job's AbSimAuDaten from getBO(), then select
 * or count the job. The check methods read the shared fields filter and objList, so both must be
 * set first, and those two public methods do that. getEntries reads the data caches directly and
 * hands empty results to the optional custom template.
 */
package de.talrarel.simviewer.views.job;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simmodul.filter.objects.ISimFilterCustomizedVorlage;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import java.util.Iterator;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.data.AbSimRSDaten;
import java.util.ArrayList;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.filter.objects.SimFilterOperation;
import de.talrarel.simmodul.data.AbSimAgStamm;
import de.talrarel.simmodul.data.AbSimExtern;

/**
 * The job filter template. Its constructor registers the data types of the
 * standard job filter keys and of the custom fields of several data classes.
 *
 * The alias matches the simple class name, so the class is referred to as "SimFilter_job".
 *
 * Klasse zur Definition des Basisfilters fuer die View job.
 */
@SimClassNameAlias(value = "SimFilter_job")
public class SimFilter_job implements ISimFilterVorlage {
	
	// PFLICHT FELDER
	/** SimFilterObject Objekt. 	*/
	private SimFilterObject filter = null;
	/** Liste mit den Filterobjekten.	*/
	private List<SimFilterEntry> objList = null;
	// Alle vorhandenen Datenfelder werden in einer Map aufgelistet.
	// Key ist der Feldnamen und Value ist der Datentyp.
	private Map<String, String> datatypMap = new HashMap<String, String>();
	/** Flag, mit dem vermerkt wird das alle Filterwerte ok sind. */
	private boolean isOk = true;
	/** Flag, mit dem vermerkt wird das mindestens ein Filterwert ok ist. */
	private boolean only = false;
	/** Hilfsklasse zur individuellen Einbindung von zusaetzlichen Bedingungsabfragen via Customized Handler */
	private ISimFilterCustomizedVorlage customVorlage = null;
	
	/**
	 * Fills datatypMap in two parts: first the standard keys, each with one of the type names
	 * String, Date, Float, Integer or Boolean, then one entry for each custom field of each custom
	 * data class. For each custom field it also writes a label into AppSettings and adds the
	 * prefixed key to the temporary list in SimViewerSettings. Every new instance repeats these
	 * calls.
	 */
	public SimFilter_job() {
		// These keys are the same literals that the check methods compare with entry.getKey(). A
		// key renamed here but not there, or the other way round, stops being evaluated.
		datatypMap.put("ID", "String");
		datatypMap.put("JOB", "String");
		datatypMap.put("BA", "String");
		// TYP is compared as the AppSettings text stored under MODUL_ABSIMAUDATEN_SHORT_ plus the
		// job's type code, not as the raw code. getEntries lists texts read under the same key, so
		// a picked value can match with GENAU.
		datatypMap.put("TYP", "String");
		// Keys typed Date are tested through checkLongValue. It hands non-null values to
		// dateIsValid, which reduces both the stored millisecond value and the filter text to a
		// whole day before comparing.
		datatypMap.put("BEREIT", "Date");
		datatypMap.put("LIEFER", "Date");
		datatypMap.put("WTERM", "Date");
		datatypMap.put("BDTERM", "Date");
		datatypMap.put("FTERM", "Date");
		datatypMap.put("SIMESD", "Date");
		datatypMap.put("SIMLDD", "Date");
		datatypMap.put("REFTERM", "Date");
		// Float keys go through checkFloatValue. It parses the entry value as a float and uses 0.0
		// when the entry value cannot be parsed.
		datatypMap.put("MENGE", "Float");
		datatypMap.put("OMENGE", "Float");
		// Integer keys such as PRIO go through checkIntegerValue. An entry value that is not a
		// whole number is compared as 0.
		datatypMap.put("PRIO", "Integer");
		// Most Boolean keys go through checkBooleanValue, where only GILT and GILTNICHT can give a
		// match. LTERM_WRITTEN and APSTERMOK evaluate these two operations in their own switch.
		datatypMap.put("AG", "Boolean");
		datatypMap.put("AGSTARTDIS", "Date");
		datatypMap.put("AGENDEDIS", "Date");
		datatypMap.put("AGSTARTSIM", "Date");
		datatypMap.put("AGENDESIM", "Date");
		datatypMap.put("ARTIKELIDENT", "String");
		datatypMap.put("ARTIKELNAME", "String");
		datatypMap.put("KUNDEIDENT", "String");
		datatypMap.put("KUNDENAME", "String");
		datatypMap.put("KUNDENAUFTRAG", "String");
		datatypMap.put("VERKAUFSPOSITION", "String");
		datatypMap.put("AGMATERIAL", "Boolean");
		datatypMap.put("AGAGRESSOURCEN", "Boolean");
		// SPAET is typed Integer, but checkSPAET reads the entry value as whole days and compares
		// a millisecond difference with it. For example, an entry of 2 becomes 172800000 ms.
		datatypMap.put("SPAET", "Integer");
		datatypMap.put("SUCHWORT", "String");
		datatypMap.put("BEZIEHUNGEN", "Boolean");
		datatypMap.put("UMRUESTUNG", "Integer");
		datatypMap.put("SIMAUSTART", "Date");
		datatypMap.put("SIMAUENDE", "Date");
		datatypMap.put("RUEST", "Integer");
		datatypMap.put("TLZEIT", "Integer");
		datatypMap.put("UMLAGERUNG", "Boolean");
		datatypMap.put("MANUELL", "Boolean");
		datatypMap.put("FIXIERUNG", "Boolean");
		datatypMap.put("BDE", "Boolean");
		datatypMap.put("PRIMAERBEDARF", "Boolean");
		datatypMap.put("LAGERENTNAHME", "Boolean");
		datatypMap.put("BESTELLVORSCHLAG", "Boolean");
		datatypMap.put("BESTELLUNG", "Boolean");
		datatypMap.put("BESTELLNUMMER", "String");
		datatypMap.put("VERWENDUNG", "String");
		datatypMap.put("EILAUFTRAG", "Boolean");
		datatypMap.put("KUNDESUCH", "String");
		datatypMap.put("AUNOTIZ", "String");
		datatypMap.put("AGNOTIZ", "String");
		datatypMap.put("AGFREETEXT", "String");
		datatypMap.put("AUFREETEXT", "String");
		datatypMap.put("ZEICHNUNGSNUMMER", "String");
		datatypMap.put("AGIDENT", "String");
		datatypMap.put("AGNAME", "String");
		datatypMap.put("AGSUCHWORT", "String");
		datatypMap.put("KUNMENGE", "Float");
		datatypMap.put("PLANMENGE", "Float");
		datatypMap.put("MINDESTBESTANDSMENGE", "Float");
		datatypMap.put("KRITISCHAUFTRAG", "Boolean");
		datatypMap.put("LAGERGRUPPE", "String");
		datatypMap.put("VORGANGFIX", "Boolean");
		datatypMap.put("TERMINFIX", "Boolean");
		datatypMap.put("ABT", "String");
		datatypMap.put("ABTNUMMER", "String");
		datatypMap.put("ABTSUCH", "String");
		datatypMap.put("DISPONENT", "String");
		datatypMap.put("DISPONENTNUMMER", "String");
		datatypMap.put("DISPONENTSUCH", "String");
		datatypMap.put("POSITIONSTEXT", "String");
		datatypMap.put("DISPOA", "String");
		datatypMap.put("PROJEKT", "String");
		datatypMap.put("PROJEKTNUMMER", "String");
		datatypMap.put("PROJEKTSUCH", "String");
		datatypMap.put("OZEITLGRAD", "Integer");
		datatypMap.put("PAKETSCHL", "String");
		datatypMap.put("SIMPRIO", "Integer");
		datatypMap.put("ABNRPO", "String");
		datatypMap.put("RESSSUCHWORT", "String");
		datatypMap.put("RESSIDENT", "String");
		datatypMap.put("RESSNAME", "String");
		datatypMap.put("APSFPRIO", "Integer");
		datatypMap.put("APSGEPLANT", "Boolean");
		datatypMap.put("PREDECESSORFINISHED", "Boolean");
		// MATERIALAVAILABILITY compares the AppSettings text for the job's availability code.
		// getEntries lists every text stored under that setting prefix, so the offered values and
		// the compared values come from the same settings.
		datatypMap.put("MATERIALAVAILABILITY", "String");
		datatypMap.put("BETRIEBSAUFTRAG", "Boolean");
		datatypMap.put("FERTIGUNGSVORSCHLAG", "Boolean");
		datatypMap.put("GRUPPE", "String");
		datatypMap.put("PRODPLAN_WRITTEN", "Boolean");
		datatypMap.put("LTERM_WRITTEN", "Boolean");
		// The four APSSIMTERM and YSIMETERM date keys read their dates from sales positions. They
		// apply only to jobs with isPrimaerbedarf(); for any other job these entries fail,
		// whatever the filter operation.
		datatypMap.put("APSSIMTERM", "Date");
		datatypMap.put("APSSIMTERM_MODIFIED", "Date");
		datatypMap.put("YSIMETERM", "Date");
		datatypMap.put("YSIMETERM_MODIFIED", "Date");
		datatypMap.put("APSTERMOK", "Boolean");
		datatypMap.put("PRODUCTION", "Boolean");
		datatypMap.put("RELOCATION_ORDER", "Boolean");
		datatypMap.put("RELOCATION_SUGGESTION", "Boolean");
		datatypMap.put("SUBCONTRACTING", "Boolean");
		datatypMap.put("SUBCONTRACTING_ORDER", "Boolean");
		datatypMap.put("SUBCONTRACTING_SUGGESTION", "Boolean");
		datatypMap.put("YFPBNOAPS", "Boolean");
		// SPERRWIRKUNG is looked up in AppSettings using the article's value in upper case. The
		// other three SPERR keys compare the article's fields directly.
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
		// RAHMENPOSITION and RAHMENAUFTRAG look only at blanket orders and at positions that
		// reference a frame position. KUNDENAUFTRAG and VERKAUFSPOSITION do the opposite and skip
		// blanket orders.
		datatypMap.put("RAHMENPOSITION", "String");
		datatypMap.put("RAHMENAUFTRAG", "String");
		// Registers each custom field of AbSimCustomFertigungsvorschlag. The evaluation methods
		// later read its values from that class's cache under the job's own id, by field index.
		for (int i = 0; i < AbSimCustomFertigungsvorschlag.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomFertigungsvorschlag.getField(i);
			// The setting key is V_FIL_job_ followed by the class's simple name, an underscore and
			// the field's variable name, and its value is the field's getBezeichnung(). For a
			// field X of AbSimCustomKunde the key reads V_FIL_job_AbSimCustomKunde_X.
			AppSettings.setSetting("V_FIL_job_" + AbSimCustomFertigungsvorschlag.class.getSimpleName() + "_"
					+ field.getVarName(), field.getBezeichnung());
			// The same prefixed key is added to the temporary custom filter key list held by
			// SimViewerSettings, once per field and per constructor call.
			SimViewerSettings.getTempCustomFilterKeyList()
					.add("V_FIL_job_" + AbSimCustomFertigungsvorschlag.class.getSimpleName() + "_" + field.getVarName());
			// The field's declared Java class decides the type name stored in datatypMap. Long
			// becomes Date because the custom check methods compare Long values through
			// checkLongValue, which treats them as day timestamps like the standard date keys.
			String simpleName = field.getCl().getSimpleName();
			if (simpleName.equals("Long")) {
				simpleName = "Date";
			}
			// The datatypMap key has no V_FIL_job_ prefix. It equals the key the custom check
			// methods build from class name, underscore and variable name, so filter entries with
			// this key reach those checks.
			datatypMap.put(AbSimCustomFertigungsvorschlag.class.getSimpleName() + "_" + field.getVarName(), simpleName);
		}
		// AbSimCustomKunde values are later looked up under the id of getAuKunde(). A job without
		// that object is tested with null for every field of this class.
		for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomKunde.getField(i);
			AppSettings.setSetting("V_FIL_job_" + AbSimCustomKunde.class.getSimpleName() + "_" + field.getVarName(),
					field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList()
					.add("V_FIL_job_" + AbSimCustomKunde.class.getSimpleName() + "_" + field.getVarName());
			String simpleName = field.getCl().getSimpleName();
			if (simpleName.equals("Long")) {
				simpleName = "Date";
			}
			datatypMap.put(AbSimCustomKunde.class.getSimpleName() + "_" + field.getVarName(), simpleName);
		}
		// AbSimCustomVerkaufsauftrag values are later looked up under the job's
		// getIdKundenAuftrag(). An id without a cache entry gives null.
		for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(i);
			AppSettings.setSetting(
					"V_FIL_job_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + "_" + field.getVarName(),
					field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList().add(
					"V_FIL_job_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + "_" + field.getVarName());
			String simpleName = field.getCl().getSimpleName();
			if (simpleName.equals("Long")) {
				simpleName = "Date";
			}
			datatypMap.put(AbSimCustomVerkaufsauftrag.class.getSimpleName() + "_" + field.getVarName(), simpleName);
		}
		// AbSimCustomVerkaufsposition values are later looked up under the job's
		// getIdAuftragspos(). An id without a cache entry gives null.
		for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomVerkaufsposition.getField(i);
			AppSettings.setSetting(
					"V_FIL_job_" + AbSimCustomVerkaufsposition.class.getSimpleName() + "_" + field.getVarName(),
					field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList().add(
					"V_FIL_job_" + AbSimCustomVerkaufsposition.class.getSimpleName() + "_" + field.getVarName());
			String simpleName = field.getCl().getSimpleName();
			if (simpleName.equals("Long")) {
				simpleName = "Date";
			}
			datatypMap.put(AbSimCustomVerkaufsposition.class.getSimpleName() + "_" + field.getVarName(), simpleName);
		}
		// AbSimCustomArtikel values are later looked up under the id of getAuArtikel(). A job
		// without that object, or without a cache entry, gives null.
		for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomArtikel.getField(i);
			AppSettings.setSetting("V_FIL_job_" + AbSimCustomArtikel.class.getSimpleName() + "_" + field.getVarName(),
					field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList()
					.add("V_FIL_job_" + AbSimCustomArtikel.class.getSimpleName() + "_" + field.getVarName());
			String simpleName = field.getCl().getSimpleName();
			if (simpleName.equals("Long")) {
				simpleName = "Date";
			}
			datatypMap.put(AbSimCustomArtikel.class.getSimpleName() + "_" + field.getVarName(), simpleName);
		}
		// AbSimCustomAbteilung values are later looked up under the id of getAbteilung(), with the
		// same null handling as for the article.
		for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomAbteilung.getField(i);
			AppSettings.setSetting(
					"V_FIL_job_" + AbSimCustomAbteilung.class.getSimpleName() + "_" + field.getVarName(),
					field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList()
					.add("V_FIL_job_" + AbSimCustomAbteilung.class.getSimpleName() + "_" + field.getVarName());
			String simpleName = field.getCl().getSimpleName();
			if (simpleName.equals("Long")) {
				simpleName = "Date";
			}
			datatypMap.put(AbSimCustomAbteilung.class.getSimpleName() + "_" + field.getVarName(), simpleName);
		}
		// AbSimCustomReservierung values are not read from the job itself. checkCustomAg reads
		// them for each operation of the job, by operation id and variable name.
		for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomReservierung.getField(i);
			AppSettings.setSetting(
					"V_FIL_job_" + AbSimCustomReservierung.class.getSimpleName() + "_" + field.getVarName(),
					field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList()
					.add("V_FIL_job_" + AbSimCustomReservierung.class.getSimpleName() + "_" + field.getVarName());
			String simpleName = field.getCl().getSimpleName();
			if (simpleName.equals("Long")) {
				simpleName = "Date";
			}
			datatypMap.put(AbSimCustomReservierung.class.getSimpleName() + "_" + field.getVarName(), simpleName);
		}
		// AbSimCustomArbeitsgang values are read for each operation through the id of the
		// operation's AbSimAgStamm, in checkCustomAgstamm.
		for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomArbeitsgang.getField(i);
			AppSettings.setSetting(
					"V_FIL_job_" + AbSimCustomArbeitsgang.class.getSimpleName() + "_" + field.getVarName(),
					field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList()
					.add("V_FIL_job_" + AbSimCustomArbeitsgang.class.getSimpleName() + "_" + field.getVarName());
			String simpleName = field.getCl().getSimpleName();
			if (simpleName.equals("Long")) {
				simpleName = "Date";
			}
			datatypMap.put(AbSimCustomArbeitsgang.class.getSimpleName() + "_" + field.getVarName(), simpleName);
		}
		// AbSimCustomBetriebsauftrag values are read first under the job's getIdBA() and, if that
		// fails, under each operation's getIdArbeitsschein(), in checkCustomAs.
		for (int i = 0; i < AbSimCustomBetriebsauftrag.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomBetriebsauftrag.getField(i);
			AppSettings.setSetting(
					"V_FIL_job_" + AbSimCustomBetriebsauftrag.class.getSimpleName() + "_" + field.getVarName(),
					field.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList()
					.add("V_FIL_job_" + AbSimCustomBetriebsauftrag.class.getSimpleName() + "_" + field.getVarName());
			String simpleName = field.getCl().getSimpleName();
			if (simpleName.equals("Long")) {
				simpleName = "Date";
			}
			datatypMap.put(AbSimCustomBetriebsauftrag.class.getSimpleName() + "_" + field.getVarName(), simpleName);
		}
	}

	/**
	 * Marks each cached job as selected or not for the given filter. Per job, the selection is
	 * cleared, the flags are reset and every check runs. Then either the custom template decides
	 * from isOk and only, or the job is selected when isOk holds for an ALL filter or only holds
	 * for any other filter. Example: an ALL filter with entries PRIO GROESSER 5 and EILAUFTRAG
	 * GILT selects a job only if both pass; as a non-ALL filter, one passing entry is enough.
	 */
	@Override
	public void createDatenMitFilter(SimFilterObject filter) {

		// The filter and its entry list are kept in fields because every check method reads them
		// instead of taking them as parameters. They stay set after the run and are replaced by
		// the next call to this method or to getMatchCount.
		this.filter = filter;
		objList = filter.getEntryList();

		// Alle Elemente im Cache durchlaufen
		for (String strDIS : SimJobDaten.getCache().keySet()) {

			// Keys whose cache value is null are skipped before the selection is cleared, so their
			// selection state stays as it was.
			SimJobDaten jobData = (SimJobDaten) SimJobDaten.getCache().get(strDIS);
			if (SimJobDaten.getCache().get(strDIS) == null)
				continue;

			// Clearing first means that a job selected by an earlier filter run loses its
			// selection unless it passes this filter again.
			jobData.setSelected(false);
			// isOk starts true and can only be cleared, and only starts false and can only be set.
			// With an empty entry list, an ALL filter therefore selects every job and any other
			// filter selects none.
			isOk = true;
			only = false;

			// Jedes Objekt wird durch die Methoden auf Erfuellung des Filterkriteriums gecheckt
			checkID(jobData.getBO());
			// The checks run in a fixed order. For ALL filters each check skips its entries once
			// isOk is false, so without a custom template the order affects only how much work is
			// done, not the result.
			checkJOB(jobData.getBO());
			checkBA(jobData.getBO());
			checkTYP(jobData.getBO());
			checkBEREIT(jobData.getBO());
			checkLIEFER(jobData.getBO());
			checkMENGE(jobData.getBO());
			checkOMENGE(jobData.getBO());
			checkPRIO(jobData.getBO());
			// From AG on, many checks look at the job's operations in getAgMap() and follow the
			// entry's all-ops flag: either every operation must pass, or one passing operation is
			// enough.
			checkAG(jobData.getBO());
			checkAGSTARTDIS(jobData.getBO());
			checkAGENDEDIS(jobData.getBO());
			checkAGSTARTSIM(jobData.getBO());
			checkAGENDESIM(jobData.getBO());
			checkARTIKELIDENT(jobData.getBO());
			checkARTIKELNAME(jobData.getBO());
			checkKUNDENAME(jobData.getBO());
			checkKUNDEIDENT(jobData.getBO());
			checkKUNDENAUFTRAG(jobData.getBO());
			checkVERKAUFSPOSITION(jobData.getBO());
			checkAGMATERIAL(jobData.getBO());
			checkAGAGRESSOURCEN(jobData.getBO());
			checkSPAET(jobData.getBO());
			checkSUCHWORT(jobData.getBO());
			checkBEZIEHUNGEN(jobData.getBO());
			checkUMRUESTUNG(jobData.getBO());
			checkSIMAUSTART(jobData.getBO());
			checkSIMAUENDE(jobData.getBO());
			checkRUEST(jobData.getBO());
			checkTLZEIT(jobData.getBO());
			checkUMLAGERUNG(jobData.getBO());
			checkMANUELL(jobData.getBO());
			checkFIXIERUNG(jobData.getBO());
			checkBDE(jobData.getBO());
			checkPRIMAERBEDARF(jobData.getBO());
			checkWTERM(jobData.getBO());
			checkBDTERM(jobData.getBO());
			checkFTERM(jobData.getBO());
			checkSIMESD(jobData.getBO());
			checkSIMLDD(jobData.getBO());
			checkREFTERM(jobData.getBO());
			checkLAGERENTNAHME(jobData.getBO());
			checkBESTELLVORSCHLAG(jobData.getBO());
			checkBESTELLUNG(jobData.getBO());
			checkBESTELLNUMMER(jobData.getBO());
			checkVERWENDUNG(jobData.getBO());
			checkEILAUFTRAG(jobData.getBO());
			checkKUNDESUCH(jobData.getBO());
			checkAUNOTIZ(jobData.getBO());
			checkAGNOTIZ(jobData.getBO());
			checkAGFREETEXT(jobData.getBO());
			checkZEICHNUNGSNUMMER(jobData.getBO());
			checkAGIDENT(jobData.getBO());
			checkAGNAME(jobData.getBO());
			checkAGSUCHWORT(jobData.getBO());
			checkKUNMENGE(jobData.getBO());
			checkPLANMENGE(jobData.getBO());
			checkMINDESTBESTANDSMENGE(jobData.getBO());
			checkKRITISCHAUFTRAG(jobData.getBO());
			checkAUFREETEXT(jobData.getBO());
			checkLAGERGRUPPE(jobData.getBO());
			checkVORGANGFIX(jobData.getBO());
			checkTERMINFIX(jobData.getBO());
			checkABT(jobData.getBO());
			checkABTNUMMER(jobData.getBO());
			checkABTSUCH(jobData.getBO());
			checkDISPONENT(jobData.getBO());
			checkDISPONENTNUMMER(jobData.getBO());
			checkDISPONENTSUCH(jobData.getBO());
			checkPOSITIONSTEXT(jobData.getBO());
			checkDISPOA(jobData.getBO());
			checkPROJEKT(jobData.getBO());
			checkPROJEKTNUMMER(jobData.getBO());
			checkPROJEKTSUCH(jobData.getBO());
			checkOZEITLGRAD(jobData.getBO());
			checkPAKETSCHL(jobData.getBO());
			checkSIMPRIO(jobData.getBO());
			checkABNRPO(jobData.getBO());
			checkRESSSUCHWORT(jobData.getBO());
			checkRESSIDENT(jobData.getBO());
			checkRESSNAME(jobData.getBO());
			checkAPSFPRIO(jobData.getBO());
			checkAPSGEPLANT(jobData.getBO());
			checkPREDECESSORFINISHED(jobData.getBO());
			checkMATERIALAVAILABILITY(jobData.getBO());
			checkBETRIEBSAUFTRAG(jobData.getBO());
			checkFERTIGUNGSVORSCHLAG(jobData.getBO());
			checkGRUPPE(jobData.getBO());
			checkPRODPLAN_WRITTEN(jobData.getBO());
			checkLTERM_WRITTEN(jobData.getBO());
			checkAPSSIMTERM(jobData.getBO());
			checkAPSSIMTERM_MODIFIED(jobData.getBO());
			checkYSIMETERM(jobData.getBO());
			checkYSIMETERM_MODIFIED(jobData.getBO());
			checkAPSTERMOK(jobData.getBO());
			checkPRODUCTION(jobData.getBO());
			checkRELOCATION_ORDER(jobData.getBO());
			checkRELOCATION_SUGGESTION(jobData.getBO());
			checkSUBCONTRACTING(jobData.getBO());
			checkSUBCONTRACTING_ORDER(jobData.getBO());
			checkSUBCONTRACTING_SUGGESTION(jobData.getBO());
			checkYFPBNOAPS(jobData.getBO());
			checkSPERRWIRKUNG(jobData.getBO());
			checkSPERRGRUND(jobData.getBO());
			checkSPERRHINWEIS(jobData.getBO());
			checkSPERRKONFIGURATION(jobData.getBO());
			checkVERWERBTXT(jobData.getBO());
			checkBASISARTIKEL(jobData.getBO());
			checkARTIKELSTATUS(jobData.getBO());
			checkINDEX(jobData.getBO());
			checkBASISARTIKELSUCHWORT(jobData.getBO());
			checkBASISARTIKELNUMMER(jobData.getBO());
			checkRAHMENPOSITION(jobData.getBO());
			checkRAHMENAUFTRAG(jobData.getBO());

			// AbSimCustomFertigungsvorschlag values are read by field index from the cache entry
			// under the job's own id. Without an entry the value stays null, which only LEER on
			// String or Long fields and GILTNICHT on Boolean fields accept.
			for (int i = 0; i < AbSimCustomFertigungsvorschlag.getFieldLength(); i++) {
				AbSimDataCustomField customField = AbSimCustomFertigungsvorschlag.getField(i);
				Object value = null;
				if (AbSimCustomFertigungsvorschlag.getCache().get(jobData.getBO().getId()) != null)
					value = ((AbSimCustomFertigungsvorschlag) AbSimCustomFertigungsvorschlag.getCache()
							.get(jobData.getBO().getId())).getValue(i);
				checkCustom(AbSimCustomFertigungsvorschlag.class.getSimpleName(), customField,
						value);
			}

			// The lookup needs a customer from getAuKunde() first. A job without one, or whose
			// customer has no custom entry, is checked with null.
			for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
				AbSimDataCustomField customField = AbSimCustomKunde.getField(i);
				Object value = null;
				if (jobData.getBO().getAuKunde() != null && AbSimCustomKunde.getCache()
						.get(jobData.getBO().getAuKunde().getId()) != null)
					value = ((AbSimCustomKunde) AbSimCustomKunde.getCache()
							.get(jobData.getBO().getAuKunde().getId())).getValue(i);

				checkCustom(AbSimCustomKunde.class.getSimpleName(), customField, value);
			}

			// Looked up under getIdKundenAuftrag(). A sales order id without a cache entry leaves
			// the value null for every field.
			for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
				AbSimDataCustomField customField = AbSimCustomVerkaufsauftrag.getField(i);
				Object value = null;
				if (AbSimCustomVerkaufsauftrag.getCache()
						.get(jobData.getBO().getIdKundenAuftrag()) != null)
					value = ((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache()
							.get(jobData.getBO().getIdKundenAuftrag())).getValue(i);

				checkCustom(AbSimCustomVerkaufsauftrag.class.getSimpleName(), customField,
						value);
			}

			// Looked up under getIdAuftragspos(), with the same null handling as the sales order
			// fields above.
			for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
				AbSimDataCustomField customField = AbSimCustomVerkaufsposition.getField(i);
				Object value = null;
				if (AbSimCustomVerkaufsposition.getCache().get(jobData.getBO().getIdAuftragspos()) != null)
					value = ((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache()
							.get(jobData.getBO().getIdAuftragspos())).getValue(i);

				checkCustom(AbSimCustomVerkaufsposition.class.getSimpleName(), customField,
						value);
			}

			// Needs the article from getAuArtikel() before the cache lookup. Jobs without an
			// article are checked with null.
			for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++) {
				AbSimDataCustomField customField = AbSimCustomArtikel.getField(i);
				Object value = null;
				if (jobData.getBO().getAuArtikel() != null && AbSimCustomArtikel.getCache()
						.get(jobData.getBO().getAuArtikel().getId()) != null)
					value = ((AbSimCustomArtikel) AbSimCustomArtikel.getCache()
							.get(jobData.getBO().getAuArtikel().getId())).getValue(i);

				checkCustom(AbSimCustomArtikel.class.getSimpleName(), customField, value);
			}

			// Needs the object from getAbteilung() before the cache lookup. Jobs without one are
			// checked with null.
			for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++) {
				AbSimDataCustomField customField = AbSimCustomAbteilung.getField(i);
				Object value = null;
				if (jobData.getBO().getAbteilung() != null && AbSimCustomAbteilung.getCache()
						.get(jobData.getBO().getAbteilung().getId()) != null)
					value = ((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache()
							.get(jobData.getBO().getAbteilung().getId())).getValue(i);

				checkCustom(AbSimCustomAbteilung.class.getSimpleName(), customField, value);
			}

			// AbSimCustomReservierung fields are not fetched here. checkCustomAg receives the
			// whole job and tries the value of each operation in turn.
			for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++) {
				AbSimDataCustomField customField = AbSimCustomReservierung.getField(i);
				checkCustomAg(AbSimCustomReservierung.class.getSimpleName(), customField,
						jobData.getBO());
			}

			// checkCustomAgstamm also tries each operation, reading the value through the
			// operation's AbSimAgStamm.
			for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++) {
				AbSimDataCustomField customField = AbSimCustomArbeitsgang.getField(i);
				checkCustomAgstamm(AbSimCustomArbeitsgang.class.getSimpleName(), customField,
						jobData.getBO());
			}

			// checkCustomAs tries the job-level entry first and then the operation-level entries.
			// After this loop the flags are final, and the selection step reads them.
			for (int i = 0; i < AbSimCustomBetriebsauftrag.getFieldLength(); i++) {
				AbSimDataCustomField customField = AbSimCustomBetriebsauftrag.getField(i);
				checkCustomAs(AbSimCustomBetriebsauftrag.class.getSimpleName(), customField,
						jobData.getBO());
			}

			// Erfuellen alle Filterkriterien fuer das jobData das OK Kriterium, ALL Group oder any Entry active
			// -> als ausgewaehlt markieren
			if (customVorlage != null)
				customVorlage.createDatenMitFilter(jobData, filter, isOk, only);
			else if ((isOk && this.filter.isAll()) || (only && !this.filter.isAll()))
				jobData.setSelected(true);

		}
	}

	/**
	 * Filter template for jobs. Counts the job entries that match a filter and
	 * checks custom fields against the filter entries.
	 */
	@Override
	public int getMatchCount(SimFilterObject filter) {
		// Runs the same evaluation as createDatenMitFilter but only counts, leaving every job's
		// selection flag unchanged. It still overwrites the shared fields filter, objList, isOk
		// and only.
		this.filter = filter;
		this.objList = filter.getEntryList();
		// i holds the count. The custom field loops below use z as their index so they do not
		// shadow it.
		int i = 0;
		// A raw Iterator over the cache keys; each key is cast to String before the lookup.
		Iterator it = SimJobDaten.getCache().keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			SimJobDaten d = (SimJobDaten) SimJobDaten.getCache().get(key);
			// Keys mapped to null are neither checked nor counted.
			if (SimJobDaten.getCache().get(key) != null) {

				// reset the match state for this entry
				isOk = true;
				only = false;

				// check all filter condition
				this.checkID(d.getBO());
				// Same check sequence as in createDatenMitFilter. A check added to only one of the
				// two lists would make the count disagree with the selection.
				this.checkJOB(d.getBO());
				this.checkBA(d.getBO());
				this.checkTYP(d.getBO());
				this.checkBEREIT(d.getBO());
				this.checkLIEFER(d.getBO());
				this.checkMENGE(d.getBO());
				this.checkOMENGE(d.getBO());
				this.checkPRIO(d.getBO());
				this.checkAG(d.getBO());
				this.checkAGSTARTDIS(d.getBO());
				this.checkAGENDEDIS(d.getBO());
				this.checkAGSTARTSIM(d.getBO());
				this.checkAGENDESIM(d.getBO());
				this.checkARTIKELIDENT(d.getBO());
				this.checkARTIKELNAME(d.getBO());
				this.checkKUNDENAME(d.getBO());
				this.checkKUNDEIDENT(d.getBO());
				this.checkKUNDENAUFTRAG(d.getBO());
				this.checkVERKAUFSPOSITION(d.getBO());
				this.checkAGMATERIAL(d.getBO());
				this.checkAGAGRESSOURCEN(d.getBO());
				this.checkSPAET(d.getBO());
				this.checkSUCHWORT(d.getBO());
				this.checkBEZIEHUNGEN(d.getBO());
				this.checkUMRUESTUNG(d.getBO());
				this.checkSIMAUSTART(d.getBO());
				this.checkSIMAUENDE(d.getBO());
				this.checkRUEST(d.getBO());
				this.checkTLZEIT(d.getBO());
				this.checkUMLAGERUNG(d.getBO());
				this.checkMANUELL(d.getBO());
				this.checkFIXIERUNG(d.getBO());
				this.checkBDE(d.getBO());
				this.checkPRIMAERBEDARF(d.getBO());
				this.checkWTERM(d.getBO());
				this.checkBDTERM(d.getBO());
				this.checkFTERM(d.getBO());
				this.checkSIMESD(d.getBO());
				this.checkSIMLDD(d.getBO());
				this.checkREFTERM(d.getBO());
				this.checkLAGERENTNAHME(d.getBO());
				this.checkBESTELLVORSCHLAG(d.getBO());
				this.checkBESTELLUNG(d.getBO());
				this.checkBESTELLNUMMER(d.getBO());
				this.checkVERWENDUNG(d.getBO());
				this.checkEILAUFTRAG(d.getBO());
				this.checkKUNDESUCH(d.getBO());
				this.checkAUNOTIZ(d.getBO());
				this.checkAGNOTIZ(d.getBO());
				this.checkAGFREETEXT(d.getBO());
				this.checkZEICHNUNGSNUMMER(d.getBO());
				this.checkAGIDENT(d.getBO());
				this.checkAGNAME(d.getBO());
				this.checkAGSUCHWORT(d.getBO());
				this.checkKUNMENGE(d.getBO());
				this.checkPLANMENGE(d.getBO());
				this.checkMINDESTBESTANDSMENGE(d.getBO());
				this.checkKRITISCHAUFTRAG(d.getBO());
				this.checkAUFREETEXT(d.getBO());
				this.checkLAGERGRUPPE(d.getBO());
				this.checkVORGANGFIX(d.getBO());
				this.checkTERMINFIX(d.getBO());
				this.checkABT(d.getBO());
				this.checkABTNUMMER(d.getBO());
				this.checkABTSUCH(d.getBO());
				this.checkDISPONENT(d.getBO());
				this.checkDISPONENTNUMMER(d.getBO());
				this.checkDISPONENTSUCH(d.getBO());
				this.checkPOSITIONSTEXT(d.getBO());
				this.checkDISPOA(d.getBO());
				this.checkPROJEKT(d.getBO());
				this.checkPROJEKTNUMMER(d.getBO());
				this.checkPROJEKTSUCH(d.getBO());
				this.checkOZEITLGRAD(d.getBO());
				this.checkPAKETSCHL(d.getBO());
				this.checkSIMPRIO(d.getBO());
				this.checkABNRPO(d.getBO());
				this.checkRESSSUCHWORT(d.getBO());
				this.checkRESSIDENT(d.getBO());
				this.checkRESSNAME(d.getBO());
				this.checkAPSFPRIO(d.getBO());
				this.checkAPSGEPLANT(d.getBO());
				this.checkPREDECESSORFINISHED(d.getBO());
				this.checkMATERIALAVAILABILITY(d.getBO());
				this.checkBETRIEBSAUFTRAG(d.getBO());
				this.checkFERTIGUNGSVORSCHLAG(d.getBO());
				this.checkGRUPPE(d.getBO());
				this.checkPRODPLAN_WRITTEN(d.getBO());
				this.checkLTERM_WRITTEN(d.getBO());
				this.checkAPSSIMTERM(d.getBO());
				this.checkAPSSIMTERM_MODIFIED(d.getBO());
				this.checkYSIMETERM(d.getBO());
				this.checkYSIMETERM_MODIFIED(d.getBO());
				this.checkAPSTERMOK(d.getBO());
				this.checkPRODUCTION(d.getBO());
				this.checkRELOCATION_ORDER(d.getBO());
				this.checkRELOCATION_SUGGESTION(d.getBO());
				this.checkSUBCONTRACTING(d.getBO());
				this.checkSUBCONTRACTING_ORDER(d.getBO());
				this.checkSUBCONTRACTING_SUGGESTION(d.getBO());
				this.checkYFPBNOAPS(d.getBO());
				this.checkSPERRWIRKUNG(d.getBO());
				this.checkSPERRGRUND(d.getBO());
				this.checkSPERRHINWEIS(d.getBO());
				this.checkSPERRKONFIGURATION(d.getBO());
				this.checkVERWERBTXT(d.getBO());
				this.checkBASISARTIKEL(d.getBO());
				this.checkARTIKELSTATUS(d.getBO());
				this.checkINDEX(d.getBO());
				this.checkBASISARTIKELSUCHWORT(d.getBO());
				this.checkBASISARTIKELNUMMER(d.getBO());
				this.checkRAHMENPOSITION(d.getBO());
				this.checkRAHMENAUFTRAG(d.getBO());
				// Custom values are fetched exactly as in createDatenMitFilter: by field index for
				// the first six classes, with null when the owning object or its cache entry is
				// missing.
				for (int z = 0; z < AbSimCustomFertigungsvorschlag.getFieldLength(); z++) {
					AbSimDataCustomField field = AbSimCustomFertigungsvorschlag.getField(z);
					Object value = null;
					if (AbSimCustomFertigungsvorschlag.getCache().get(d.getBO().getId()) != null) {
						value = ((AbSimCustomFertigungsvorschlag) AbSimCustomFertigungsvorschlag.getCache()
								.get(d.getBO().getId())).getValue(z);
					}
					this.checkCustom(AbSimCustomFertigungsvorschlag.class.getSimpleName(), field, value);
				}
				for (int z = 0; z < AbSimCustomKunde.getFieldLength(); z++) {
					AbSimDataCustomField field = AbSimCustomKunde.getField(z);
					Object value = null;
					// These nested tests have the same effect as the combined condition used for
					// the same lookup in createDatenMitFilter.
					if (d.getBO().getAuKunde() != null) {
						if (AbSimCustomKunde.getCache().get(d.getBO().getAuKunde().getId()) != null) {
							value = ((AbSimCustomKunde) AbSimCustomKunde.getCache()
									.get(d.getBO().getAuKunde().getId())).getValue(z);
						}
					}

					this.checkCustom(AbSimCustomKunde.class.getSimpleName(), field, value);
				}
				for (int z = 0; z < AbSimCustomVerkaufsauftrag.getFieldLength(); z++) {
					AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(z);
					Object value = null;
					if (AbSimCustomVerkaufsauftrag.getCache().get(d.getBO().getIdKundenAuftrag()) != null) {
						value = ((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache()
								.get(d.getBO().getIdKundenAuftrag())).getValue(z);
					}

					this.checkCustom(AbSimCustomVerkaufsauftrag.class.getSimpleName(), field, value);
				}
				for (int z = 0; z < AbSimCustomVerkaufsposition.getFieldLength(); z++) {
					AbSimDataCustomField field = AbSimCustomVerkaufsposition.getField(z);
					Object value = null;
					if (AbSimCustomVerkaufsposition.getCache().get(d.getBO().getIdAuftragspos()) != null) {
						value = ((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache()
								.get(d.getBO().getIdAuftragspos())).getValue(z);
					}

					this.checkCustom(AbSimCustomVerkaufsposition.class.getSimpleName(), field, value);
				}
				for (int z = 0; z < AbSimCustomArtikel.getFieldLength(); z++) {
					AbSimDataCustomField field = AbSimCustomArtikel.getField(z);
					Object value = null;
					if (d.getBO().getAuArtikel() != null) {
						if (AbSimCustomArtikel.getCache().get(d.getBO().getAuArtikel().getId()) != null) {
							value = ((AbSimCustomArtikel) AbSimCustomArtikel.getCache()
									.get(d.getBO().getAuArtikel().getId())).getValue(z);
						}
					}

					this.checkCustom(AbSimCustomArtikel.class.getSimpleName(), field, value);
				}
				for (int z = 0; z < AbSimCustomAbteilung.getFieldLength(); z++) {
					AbSimDataCustomField field = AbSimCustomAbteilung.getField(z);
					Object value = null;
					if (d.getBO().getAbteilung() != null) {
						if (AbSimCustomAbteilung.getCache().get(d.getBO().getAbteilung().getId()) != null) {
							value = ((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache()
									.get(d.getBO().getAbteilung().getId())).getValue(z);
						}
					}

					this.checkCustom(AbSimCustomAbteilung.class.getSimpleName(), field, value);
				}
				// The last three custom classes receive the whole job, because their values are
				// spread over its operations and the check methods search them.
				for (int z = 0; z < AbSimCustomReservierung.getFieldLength(); z++) {
					AbSimDataCustomField field = AbSimCustomReservierung.getField(z);
					this.checkCustomAg(AbSimCustomReservierung.class.getSimpleName(), field, d.getBO());
				}
				for (int z = 0; z < AbSimCustomArbeitsgang.getFieldLength(); z++) {
					AbSimDataCustomField field = AbSimCustomArbeitsgang.getField(z);
					this.checkCustomAgstamm(AbSimCustomArbeitsgang.class.getSimpleName(), field, d.getBO());
				}
				for (int z = 0; z < AbSimCustomBetriebsauftrag.getFieldLength(); z++) {
					AbSimDataCustomField field = AbSimCustomBetriebsauftrag.getField(z);
					this.checkCustomAs(AbSimCustomBetriebsauftrag.class.getSimpleName(), field, d.getBO());
				}

				// With a custom template, the count follows its isMatching answer instead of the
				// built-in rule.
				if (customVorlage != null) {
					if (customVorlage.isMatching(d, filter, isOk, only))
						i++;
				} else {
					// decide whether the current d is incorporated as filter match
					if ((isOk && filter.isAll()) || (only && !filter.isAll())) {
						// Same rule as the selection in createDatenMitFilter: ALL filters need
						// isOk, other filters need only.
						i++;
					}
				}
			}
		}
		// Returns 0 for an empty cache, for a cache holding only null values, or when no job
		// matches.
		return i;
	}

	/**
	 * Tests every entry whose key equals the class's simple name, an underscore and the field's
	 * variable name against one custom value that was already fetched. The value is cast to the
	 * field's declared class and passed to the matching typed check. A field of any other class
	 * leaves temp false, so its entries always fail.
	 */
	private void checkCustom(String cl, AbSimDataCustomField field, Object value) {
		// objList must be set before this runs. Both public evaluation methods set it at their
		// start.
		Iterator it = objList.iterator();
		while (it.hasNext()) {
			SimFilterEntry entry = (SimFilterEntry) it.next();
			// For an ALL filter an entry is only evaluated while isOk still holds, because one
			// failure already decides the job. For any other filter every entry is evaluated,
			// because any hit counts.
			if ((entry.getKey().equals(cl + "_" + field.getVarName())) && (filter.isAll() && isOk)
					|| (entry.getKey().equals(cl + "_" + field.getVarName())) && !filter.isAll()) {
				boolean temp = false;
				// A String value is tested with every string operation; a missing value passes
				// LEER and fails the others.
				if (field.getCl().equals(String.class)) {
					String s = null;
					if (value != null) {
						s = (String) value;
					}
					temp = checkStringValue(s, entry);
				} else if (field.getCl().equals(Integer.class)) {
					Integer codeId = null;
					if (value != null) {
						codeId = (Integer) value;
					}
					temp = checkIntegerValue(codeId, entry);
				} else if (field.getCl().equals(Float.class)) {
					Float f = null;
					if (value != null) {
						f = (Float) value;
					}
					temp = checkFloatValue(f, entry);
				} else if (field.getCl().equals(Long.class)) {
					Long l = null;
					if (value != null) {
						l = (Long) value;
					}
					// Long custom fields are compared as days, which matches the Date type the
					// constructor stored for them.
					temp = checkLongValue(l, entry);
				} else if (field.getCl().equals(Boolean.class)) {
					Boolean b = null;
					if (value != null) {
						b = (Boolean) value;
					}
					temp = checkBooleanValue(b, entry);
				}

				// A hit sets only and a miss clears isOk. Neither flag is reset here, so the
				// results of earlier checks for the same job carry over.
				if (temp) {
					only = true;
				} else {
					isOk = false;
				}
			}
		}
	}

	/**
	 * Checks a custom value stored per operation. For each matching entry the job's operations are
	 * tried in map order, reading the AbSimCustomReservierung value by variable name, and the
	 * first passing operation ends the search. A job without operations leaves temp false and
	 * fails the entry, even for LEER or GILTNICHT.
	 */
	private void checkCustomAg(String cl, AbSimDataCustomField field, AbSimAuDaten o) {
		Iterator it = objList.iterator();
		while (it.hasNext()) {
			SimFilterEntry entry = (SimFilterEntry) it.next();
			if ((entry.getKey().equals(cl + "_" + field.getVarName())) && (filter.isAll() && isOk)
					|| (entry.getKey().equals(cl + "_" + field.getVarName())) && !filter.isAll()) {
				boolean temp = false;

				// One passing operation is enough; custom fields have no all-ops mode.
				Iterator itAg = o.getAgMap().values().iterator();
				while (itAg.hasNext()) {
					AbSimAgDaten agtemp = (AbSimAgDaten) itAg.next();
					Object value = null;
					// An operation without a cache entry is tested with null.
					if (AbSimCustomReservierung.getCache().get(agtemp.getId()) != null) {
						value = ((AbSimCustomReservierung) AbSimCustomReservierung.getCache().get(agtemp.getId()))
								.getValue(field.getVarName());
					}
					if (field.getCl().equals(String.class)) {
						String s = null;
						if (value != null) {
							s = (String) value;
						}
						temp = checkStringValue(s, entry);
					} else if (field.getCl().equals(Integer.class)) {
						Integer codeId = null;
						if (value != null) {
							codeId = (Integer) value;
						}
						temp = checkIntegerValue(codeId, entry);
					} else if (field.getCl().equals(Float.class)) {
						Float f = null;
						if (value != null) {
							f = (Float) value;
						}
						temp = checkFloatValue(f, entry);
					} else if (field.getCl().equals(Long.class)) {
						Long l = null;
						if (value != null) {
							l = (Long) value;
						}
						temp = checkLongValue(l, entry);
					} else if (field.getCl().equals(Boolean.class)) {
						Boolean b = null;
						if (value != null) {
							b = (Boolean) value;
						}
						temp = checkBooleanValue(b, entry);
					}
					// The search stops at the first passing operation. Otherwise temp keeps the
					// result of the last operation tried, which is false.
					if (temp) {
						break;
					}
				}
				// The result is folded into the flags once per entry, not once per operation.
				if (temp) {
					only = true;
				} else {
					isOk = false;
				}
			}
		}
	}

	/**
	 * Same procedure as checkCustomAg, but each operation's value comes from the
	 * AbSimCustomArbeitsgang entry of its AbSimAgStamm. Operations that share one AbSimAgStamm
	 * therefore see the same value.
	 */
	private void checkCustomAgstamm(String cl, AbSimDataCustomField field, AbSimAuDaten o) {
		Iterator it = objList.iterator();
		while (it.hasNext()) {
			SimFilterEntry entry = (SimFilterEntry) it.next();
			if ((entry.getKey().equals(cl + "_" + field.getVarName())) && (filter.isAll() && isOk)
					|| (entry.getKey().equals(cl + "_" + field.getVarName())) && !filter.isAll()) {
				boolean temp = false;

				Iterator itAg = o.getAgMap().values().iterator();
				while (itAg.hasNext()) {
					AbSimAgDaten agtemp = (AbSimAgDaten) itAg.next();
					Object value = null;
					// An operation without AbSimAgStamm, or whose AbSimAgStamm has no cache entry,
					// is tested with null.
					if (agtemp.getAgStamm() != null) {
						if (AbSimCustomArbeitsgang.getCache().get(agtemp.getAgStamm().getId()) != null) {
							value = ((AbSimCustomArbeitsgang) AbSimCustomArbeitsgang.getCache()
									.get(agtemp.getAgStamm().getId())).getValue(field.getVarName());
						}
					}
					if (field.getCl().equals(String.class)) {
						String s = null;
						if (value != null) {
							s = (String) value;
						}
						temp = checkStringValue(s, entry);
					} else if (field.getCl().equals(Integer.class)) {
						Integer codeId = null;
						if (value != null) {
							codeId = (Integer) value;
						}
						temp = checkIntegerValue(codeId, entry);
					} else if (field.getCl().equals(Float.class)) {
						Float f = null;
						if (value != null) {
							f = (Float) value;
						}
						temp = checkFloatValue(f, entry);
					} else if (field.getCl().equals(Long.class)) {
						Long l = null;
						if (value != null) {
							l = (Long) value;
						}
						temp = checkLongValue(l, entry);
					} else if (field.getCl().equals(Boolean.class)) {
						Boolean b = null;
						if (value != null) {
							b = (Boolean) value;
						}
						temp = checkBooleanValue(b, entry);
					}
					if (temp) {
						break;
					}
				}
				if (temp) {
					only = true;
				} else {
					isOk = false;
				}
			}
		}
	}

	/**
	 * Checks an AbSimCustomBetriebsauftrag field in two stages. The entry under the job's
	 * getIdBA() is tested first; only if it fails are the entries under each operation's
	 * getIdArbeitsschein() tried, until one passes. Example: a job without its own entry whose
	 * second operation holds the value named by a GENAU entry passes, because stage one tests null
	 * and fails, and stage two finds the match.
	 */
	private void checkCustomAs(String typ, AbSimDataCustomField entry, AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList) {
			if (simFilterEntry.getKey().equals(typ + "_" + entry.getVarName()) && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals(typ + "_" + entry.getVarName()) && !filter.isAll()) {
				boolean check = false;
				Object val = null;
				// A missing job-level entry leaves val null, which the typed checks treat as no
				// value.
				if (AbSimCustomBetriebsauftrag.getCache().get(auDaten.getIdBA()) != null)
					val = AbSimCustomBetriebsauftrag.getCache().get(auDaten.getIdBA()).getValue(entry.getVarName());

				// A field of an undeclared class leaves check false at this stage and at the
				// operation stage, so such entries always fail.
				if (entry.getCl().equals(String.class)) {
					String vC = null;
					if (val != null)
						vC = (String) val;
					check = checkStringValue(vC, simFilterEntry);
				} else if (entry.getCl().equals(Integer.class)) {
					Integer vC = null;
					if (val != null)
						vC = (Integer) val;
					check = checkIntegerValue(vC, simFilterEntry);
				} else if (entry.getCl().equals(Float.class)) {
					Float vC = null;
					if (val != null)
						vC = (Float) val;
					check = checkFloatValue(vC, simFilterEntry);
				} else if (entry.getCl().equals(Long.class)) {
					Long vC = null;
					if (val != null)
						vC = (Long) val;
					check = checkLongValue(vC, simFilterEntry);
				} else if (entry.getCl().equals(Boolean.class)) {
					Boolean vC = null;
					if (val != null)
						vC = (Boolean) val;
					check = checkBooleanValue(vC, simFilterEntry);
				}

				// no match on the job itself: try the custom values of its operations
				if (check == false) {
					// val is reset for each operation, so a value from the previous operation is
					// never tested again under the next one.
					for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
						val = null;
						if (AbSimCustomBetriebsauftrag.getCache().get(agDaten.getIdArbeitsschein()) != null)
							val = AbSimCustomBetriebsauftrag.getCache().get(agDaten.getIdArbeitsschein())
									.getValue(entry.getVarName());

						if (entry.getCl().equals(String.class)) {
							String vC = null;
							if (val != null)
								vC = (String) val;
							check = checkStringValue(vC, simFilterEntry);
						} else if (entry.getCl().equals(Integer.class)) {
							Integer vC = null;
							if (val != null)
								vC = (Integer) val;
							check = checkIntegerValue(vC, simFilterEntry);
						} else if (entry.getCl().equals(Float.class)) {
							Float vC = null;
							if (val != null)
								vC = (Float) val;
							check = checkFloatValue(vC, simFilterEntry);
						} else if (entry.getCl().equals(Long.class)) {
							Long vC = null;
							if (val != null)
								vC = (Long) val;
							check = checkLongValue(vC, simFilterEntry);
						} else if (entry.getCl().equals(Boolean.class)) {
							Boolean vC = null;
							if (val != null)
								vC = (Boolean) val;
							check = checkBooleanValue(vC, simFilterEntry);
						}

						if (check)
							break;
					}
				}
				// One result per entry: a pass at either stage sets only, otherwise isOk is
				// cleared.
				if (check) {
					only = true;
				} else
					isOk = false;
			}
		}
	}

	/**
	 * Compares the job id with every entry keyed ID. Many checks below share this pattern: read
	 * one value, run the typed comparison, then set only on a hit or clear isOk on a miss,
	 * skipping ALL-filter entries once isOk is already false.
	 */
	private void checkID(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("ID") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("ID") && !filter.isAll()) {
				String vC = auDaten.getId();
				if (checkStringValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * JOB compares getSimKey(), the same value getEntries lists for this key.
	 */
	private void checkJOB(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("JOB") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("JOB") && !filter.isAll()) {
				String vC = auDaten.getSimKey();
				if (checkStringValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * BA compares getNrBA() as a string. An empty number passes LEER and fails NICHTLEER.
	 */
	private void checkBA(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("BA") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("BA") && !filter.isAll()) {
				String vC = auDaten.getNrBA();
				if (checkStringValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * TYP compares the configured display text for the job's type code, not the code itself.
	 */
	private void checkTYP(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("TYP") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("TYP") && !filter.isAll()) {
				// getEntries builds its TYP list from the same setting key, so every listed text
				// can be found again here.
				String vC = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_" + auDaten.getTyp());
				if (checkStringValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * BEREIT compares getBereit() as a day. A null date passes only LEER, and a value of 0 or
	 * below is also treated as empty.
	 */
	private void checkBEREIT(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("BEREIT") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("BEREIT") && !filter.isAll()) {
				Long vC = auDaten.getBereit();
				if (checkLongValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * LIEFER is backed by getTterm(), not by a getter of the same name.
	 */
	private void checkLIEFER(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("LIEFER") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("LIEFER") && !filter.isAll()) {
				Long vC = auDaten.getTterm();

				if (checkLongValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * MENGE compares getMenge() with the entry parsed as a float. For example, an entry of 10.5
	 * with GROESSER accepts 11 but not 10.5.
	 */
	private void checkMENGE(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("MENGE") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("MENGE") && !filter.isAll()) {
				Float vC = auDaten.getMenge();

				if (checkFloatValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * OMENGE compares getOffeneMenge() in the same way.
	 */
	private void checkOMENGE(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("OMENGE") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("OMENGE") && !filter.isAll()) {
				Float vC = auDaten.getOffeneMenge();

				if (checkFloatValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * PRIO compares getPrio(). An entry of 3 with KLEINER accepts 2, 1, 0 and negative values; a
	 * null priority fails every operation.
	 */
	private void checkPRIO(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("PRIO") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("PRIO") && !filter.isAll()) {
				Integer vC = auDaten.getPrio();

				if (checkIntegerValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * AG tests, for each operation, whether getRessList() is empty and the order from
	 * getAgAuftrag() is not flagged isYfpbnoaps(). The operations are then combined according to
	 * the entry's all-ops flag.
	 */
	private void checkAG(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("AG") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("AG") && !filter.isAll()) {

				// all ops: every operation must match; otherwise one match is enough
				boolean vC = false;
				if (simFilterEntry.isAllOps()) {
					vC = true;
					// An all-ops test over zero operations fails, so a job without operations
					// never passes it.
					if (auDaten.getAgMap().size() > 0) {
						for (AbSimAgDaten agDaten : auDaten.getAgMap().values())
							if (checkBooleanValue(
									agDaten.getRessList().size() == 0 && !agDaten.getAgAuftrag().isYfpbnoaps(),
									simFilterEntry) == false) {
								vC = false;
								break;
							}
					} else {
						vC = false;
					}
				} else {
					// In any-op mode one passing operation is enough; a job without operations
					// leaves vC false.
					for (AbSimAgDaten entry : auDaten.getAgMap().values()) {
						if (checkBooleanValue(entry.getRessList().size() == 0 && !entry.getAgAuftrag().isYfpbnoaps(),
								simFilterEntry)) {
							vC = true;
							break;
						}
					}
				}

				if (vC)
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * AGSTARTDIS compares each operation's getStartZeit() as a day, in the all-ops or any-op
	 * scheme used by AG.
	 */
	private void checkAGSTARTDIS(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("AGSTARTDIS") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("AGSTARTDIS") && !filter.isAll()) {

				boolean vC = false;
				// Example: two operations starting on day 3 and day 5 and an entry GROESSER day 4.
				// The job passes in any-op mode through the operation on day 5 and fails in
				// all-ops mode because of the one on day 3.
				if (simFilterEntry.isAllOps()) {
					vC = true;
					if (auDaten.getAgMap().size() > 0) {
						for (AbSimAgDaten agDaten : auDaten.getAgMap().values())
							if (checkLongValue(agDaten.getStartZeit(), simFilterEntry) == false) {
								vC = false;
								break;
							}
					} else {
						vC = false;
					}
				} else {
					for (AbSimAgDaten entry : auDaten.getAgMap().values()) {
						if (checkLongValue(entry.getStartZeit(), simFilterEntry)) {
							vC = true;
							break;
						}
					}
				}

				if (vC)
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * AGSTARTSIM uses each operation's simulated start getSimStart() in the same scheme.
	 */
	private void checkAGSTARTSIM(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("AGSTARTSIM") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("AGSTARTSIM") && !filter.isAll()) {
				boolean vC = false;
				if (simFilterEntry.isAllOps()) {
					vC = true;
					if (auDaten.getAgMap().size() > 0) {
						for (AbSimAgDaten agDaten : auDaten.getAgMap().values())
							if (checkLongValue(agDaten.getSimStart(), simFilterEntry) == false) {
								vC = false;
								break;
							}
					} else {
						vC = false;
					}
				} else {
					for (AbSimAgDaten entry : auDaten.getAgMap().values()) {
						if (checkLongValue(entry.getSimStart(), simFilterEntry)) {
							vC = true;
							break;
						}
					}
				}

				if (vC)
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * AGENDEDIS uses each operation's getEndeZeit() in the same scheme.
	 */
	private void checkAGENDEDIS(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("AGENDEDIS") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("AGENDEDIS") && !filter.isAll()) {
				boolean vC = false;
				if (simFilterEntry.isAllOps()) {
					vC = true;
					if (auDaten.getAgMap().size() > 0) {
						for (AbSimAgDaten agDaten : auDaten.getAgMap().values())
							if (checkLongValue(agDaten.getEndeZeit(), simFilterEntry) == false) {
								vC = false;
								break;
							}
					} else {
						vC = false;
					}
				} else {
					for (AbSimAgDaten entry : auDaten.getAgMap().values()) {
						if (checkLongValue(entry.getEndeZeit(), simFilterEntry)) {
							vC = true;
							break;
						}
					}
				}

				if (vC)
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * AGENDESIM uses each operation's simulated end getSimEnde() in the same scheme.
	 */
	private void checkAGENDESIM(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("AGENDESIM") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("AGENDESIM") && !filter.isAll()) {

				boolean vC = false;
				if (simFilterEntry.isAllOps()) {
					vC = true;
					if (auDaten.getAgMap().size() > 0) {
						for (AbSimAgDaten agDaten : auDaten.getAgMap().values())
							if (checkLongValue(agDaten.getSimEnde(), simFilterEntry) == false) {
								vC = false;
								break;
							}
					} else {
						vC = false;
					}
				} else {
					for (AbSimAgDaten entry : auDaten.getAgMap().values()) {
						if (checkLongValue(entry.getSimEnde(), simFilterEntry)) {
							vC = true;
							break;
						}
					}
				}

				if (vC)
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * A job without article is tested with null, so it passes only LEER.
	 */
	private void checkARTIKELIDENT(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("ARTIKELIDENT") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("ARTIKELIDENT") && !filter.isAll()) {
				String vC = null;
				if (auDaten.getAuArtikel() != null)
					vC = auDaten.getAuArtikel().getIdentnummer();

				if (checkStringValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * The article name, with the same null handling as ARTIKELIDENT.
	 */
	private void checkARTIKELNAME(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("ARTIKELNAME") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("ARTIKELNAME") && !filter.isAll()) {
				String vC = null;
				if (auDaten.getAuArtikel() != null)
					vC = auDaten.getAuArtikel().getArtikelName();

				if (checkStringValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * KUNDENAME tries the customer from getAuKunde() first, then each customer in getKdList()
	 * until one passes.
	 */
	private void checkKUNDENAME(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("KUNDENAME") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("KUNDENAME") && !filter.isAll()) {

				boolean vC = false;
				if (auDaten.getAuKunde() != null)
					vC = checkStringValue(auDaten.getAuKunde().getKundenname(), simFilterEntry);
				if (!vC)
					for (AbSimKdStamm sdStamm : auDaten.getKdList()) {
						vC = checkStringValue(sdStamm.getKundenname(), simFilterEntry);
						if (vC)
							break;
					}
				// Only when getKdList() is empty is the entry also tried against null, which lets
				// LEER pass for jobs without listed customers.
				if (!vC && auDaten.getKdList().isEmpty())
					vC = checkStringValue(null, simFilterEntry);

				if (vC)
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * Same three steps as KUNDENAME, applied to the customer ident numbers.
	 */
	private void checkKUNDEIDENT(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("KUNDEIDENT") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("KUNDEIDENT") && !filter.isAll()) {

				boolean vC = false;
				if (auDaten.getAuKunde() != null)
					vC = checkStringValue(auDaten.getAuKunde().getKundenidentnummer(), simFilterEntry);
				if (!vC)
					for (AbSimKdStamm sdStamm : auDaten.getKdList()) {
						vC = checkStringValue(sdStamm.getKundenidentnummer(), simFilterEntry);
						if (vC)
							break;
					}
				if (!vC && auDaten.getKdList().isEmpty())
					vC = checkStringValue(null, simFilterEntry);

				if (vC)
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * KUNDENAUFTRAG first tries the sales order cached under getIdKundenAuftrag(), unless it is a
	 * blanket order, and then the orders in getKdAuList() that are not blanket orders.
	 */
	private void checkKUNDENAUFTRAG(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("KUNDENAUFTRAG") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("KUNDENAUFTRAG") && !filter.isAll()) {

				boolean vC = false;
				if (AbSimKdAuDaten.getCache().get(auDaten.getIdKundenAuftrag()) != null
						&& !AbSimKdAuDaten.getCache().get(auDaten.getIdKundenAuftrag()).getAuftragsTyp()
								.equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
					vC = checkStringValue(
							AbSimKdAuDaten.getCache().get(auDaten.getIdKundenAuftrag()).getIdentnummer(),
							simFilterEntry);

				// stays true while only blanket orders have been seen
				boolean lastClear = true;

				// Blanket orders in the list are skipped and leave lastClear unchanged.
				if (!vC)
					for (AbSimKdAuDaten kda : auDaten.getKdAuList()) {
						if (!kda.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
							vC = checkStringValue(kda.getIdentnummer(), simFilterEntry);
							lastClear = false;
							if (vC)
								break;
						}
					}

				// Example: a job whose only listed order is a blanket order keeps lastClear true,
				// so it is tested against null like a job with an empty list, and LEER passes.
				if (!vC && (auDaten.getKdAuList().isEmpty() || lastClear))
					vC = checkStringValue(null, simFilterEntry);

				if (vC)
					only = true;
				else
					isOk = false;
			}
	}

	/**
	 * VERKAUFSPOSITION compares the getVerwendung() text of sales positions: first the cached own
	 * position, then the listed positions, skipping those of blanket orders.
	 */
	private void checkVERKAUFSPOSITION(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList) {
			if (simFilterEntry.getKey().equals("VERKAUFSPOSITION") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("VERKAUFSPOSITION") && !filter.isAll()) {

				boolean vC = false;
				if (AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos()) != null) {
					// A cached position whose getKdAu() is null counts as not belonging to a
					// blanket order and is compared.
					if (AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos()).getKdAu() == null
							|| !AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos()).getKdAu().getAuftragsTyp()
									.equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
						vC = checkStringValue(
								AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos()).getVerwendung(),
								simFilterEntry);

				}

				// stays true while only positions of blanket orders have been seen
				boolean lastClear = true;

				// Listed positions of blanket orders are skipped; every other position clears
				// lastClear whether or not it passes.
				if (!vC)
					for (AbSimKdAuPosDaten kdAuPos : auDaten.getKdAuPosList()) {
						if (kdAuPos.getKdAu() != null
								&& kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
							continue;
						vC = checkStringValue(kdAuPos.getVerwendung(), simFilterEntry);
						lastClear = false;
						if (vC)
							break;
					}

				// Null is tried when the list is empty or no listed position was compared, as in
				// KUNDENAUFTRAG.
				if (!vC && (auDaten.getKdAuPosList().isEmpty() || lastClear))
					vC = checkStringValue(null, simFilterEntry);

				if (vC)
					only = true;
				else
					isOk = false;
			}
		}
	}

	private void checkAGMATERIAL(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("AGMATERIAL") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("AGMATERIAL") && !filter.isAll()) {

				// true if any operation has a purchase order or a purchase proposal
				boolean vC = false;
				// The labelled break below leaves only the inner loop. The remaining operations
				// are still scanned, but vC cannot become false again.
				for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
					scan: for (AbSimBeschaffDaten beschaffDaten : agDaten.getBeschaffungen().keySet()) {
						if (beschaffDaten.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLUNG)
								|| beschaffDaten.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLVORSCHLAG)) {
							vC = true;
							break scan;
						}
					}
				}

				// This key has no all-ops mode: the boolean is computed over all operations and
				// compared once.
				if (checkBooleanValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

    /**
     * AGAGRESSOURCEN tests, for each operation, whether getAlternativen() holds at least one
     * entry.
     */
    private void checkAGAGRESSOURCEN(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("AGAGRESSOURCEN") && filter.isAll() && isOk) || (ds.getKey().equals("AGAGRESSOURCEN") && !filter.isAll())) {
                boolean hasAlt = false;

                if (ds.isAllOps()) {

                    // In all-ops mode the job starts as passing only if it has operations, then
                    // fails at the first operation that does not pass.
                    hasAlt = auDaten.getAgMap().size() > 0;

                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (!checkBooleanValue((agDaten.getAlternativen().size() > 0), ds)) {
                            hasAlt = false;
                            break;
                        }
                    }
                } else {
                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (checkBooleanValue((agDaten.getAlternativen().size() > 0), ds)) {
                            hasAlt = true;
                            break;
                        }
                    }
                }

                if (hasAlt) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * SPAET compares how much later than its reference end date the job's last operation ends.
     */
    private void checkSPAET(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SPAET") && filter.isAll() && isOk) || (ds.getKey().equals("SPAET") && !filter.isAll())) {

                // filter value is given in days, converted to milliseconds
                long check = 0;
                // An entry value that is not a whole number leaves check at 0. GROESSER then
                // accepts every job that ends after its reference date.
                try {
                    check = Long.parseLong(ds.getValue()) * 24 * 60 * 60 * 1000;
                } catch (Exception ex) {

                }
                // termin is the job's reference end. ende becomes the latest getGesamtEnde() of
                // its operations, or stays 0 when there are none.
                long termin = auDaten.getReferenzEndTermin();
                long ende = 0;

                for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                    if (agDaten.getGesamtEnde() > ende) {
                        ende = agDaten.getGesamtEnde();
                    }
                }

                // Example: a reference end on day 10 and a last operation ending on day 12 give
                // 172800000 ms. That passes GROESSER 1 and fails KLEINER 2, because the difference
                // equals the threshold.
                long wert = (ende - termin);

                // Only four operations are handled. Any other, such as LEER, leaves both flags
                // unchanged, so the entry neither passes nor fails the job.
                switch (ds.getOp()) {
                    case GENAU:
                        // GENAU needs a difference of exactly the given days, to the millisecond;
                        // one second more is no match.
                        if (wert == check) {
                            only = true;
                        } else {
                            isOk = false;
                        }
                        break;
                    case GROESSER:
                        if (wert > check) {
                            only = true;
                        } else {
                            isOk = false;
                        }
                        break;
                    case KLEINER:
                        if (wert < check) {
                            only = true;
                        } else {
                            isOk = false;
                        }
                        break;
                    case UNGLEICH:
                        if (wert != check) {
                            only = true;
                        } else {
                            isOk = false;
                        }
                        break;
                }
            }
        }
    }

    /**
     * SUCHWORT reads the article's search word. A job without article is tested with null.
     */
    private void checkSUCHWORT(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SUCHWORT") && filter.isAll() && isOk) || (ds.getKey().equals("SUCHWORT") && !filter.isAll())) {
                String suchwort = null;

                if (auDaten.getAuArtikel() != null) {
                    suchwort = auDaten.getAuArtikel().getSuchwort();
                }

                if (checkStringValue(suchwort, ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * BEZIEHUNGEN is true when any operation has at least one predecessor or successor.
     */
    private void checkBEZIEHUNGEN(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("BEZIEHUNGEN") && filter.isAll() && isOk) || (ds.getKey().equals("BEZIEHUNGEN") && !filter.isAll())) {
                boolean has = false;

                for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                    if (agDaten.getVorgaengerAgList().size() > 0 || agDaten.getNachfolgerAgList().size() > 0) {
                        has = true;
                        break;
                    }
                }
                if (checkBooleanValue(has, ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * UMRUESTUNG compares each operation's getUmruest() as an integer, in the all-ops or any-op
     * scheme.
     */
    private void checkUMRUESTUNG(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("UMRUESTUNG") && filter.isAll() && isOk) || (ds.getKey().equals("UMRUESTUNG") && !filter.isAll())) {
                boolean has = false;

                if (ds.isAllOps()) {
                    has = auDaten.getAgMap().size() > 0;

                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (!checkIntegerValue(agDaten.getUmruest(), ds)) {
                            has = false;
                            break;
                        }
                    }
                } else {
                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (checkIntegerValue(agDaten.getUmruest(), ds)) {
                            has = true;
                            break;
                        }
                    }
                }

                if (has) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * SIMAUSTART compares getAuStart() as a day.
     */
    private void checkSIMAUSTART(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SIMAUSTART") && filter.isAll() && isOk) || (ds.getKey().equals("SIMAUSTART") && !filter.isAll())) {
                if (checkLongValue(auDaten.getAuStart(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * SIMAUENDE compares getAuEnde() as a day.
     */
    private void checkSIMAUENDE(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SIMAUENDE") && filter.isAll() && isOk) || (ds.getKey().equals("SIMAUENDE") && !filter.isAll())) {
                if (checkLongValue(auDaten.getAuEnde(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * RUEST compares each operation's getRuest() in the all-ops or any-op scheme.
     */
    private void checkRUEST(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("RUEST") && filter.isAll() && isOk) || (ds.getKey().equals("RUEST") && !filter.isAll())) {
                boolean has = false;

                if (ds.isAllOps()) {
                    has = auDaten.getAgMap().size() > 0;

                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (!checkIntegerValue(agDaten.getRuest(), ds)) {
                            has = false;
                            break;
                        }
                    }
                } else {
                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (checkIntegerValue(agDaten.getRuest(), ds)) {
                            has = true;
                            break;
                        }
                    }
                }

                if (has) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * TLZEIT compares each operation's getTlZeit() in the same scheme.
     */
    private void checkTLZEIT(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("TLZEIT") && filter.isAll() && isOk) || (ds.getKey().equals("TLZEIT") && !filter.isAll())) {
                boolean has = false;

                if (ds.isAllOps()) {
                    has = auDaten.getAgMap().size() > 0;

                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (!checkIntegerValue(agDaten.getTlZeit(), ds)) {
                            has = false;
                            break;
                        }
                    }
                } else {
                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (checkIntegerValue(agDaten.getTlZeit(), ds)) {
                            has = true;
                            break;
                        }
                    }
                }

                if (has) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * UMLAGERUNG is true when any operation has a predecessor whose order from getAgAuftrag() has
     * type "UV".
     */
    private void checkUMLAGERUNG(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("UMLAGERUNG") && filter.isAll() && isOk) || (ds.getKey().equals("UMLAGERUNG") && !filter.isAll())) {
                boolean has = false;

                for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                    for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList()) {
                        if (vAg.getAgAuftrag() != null && vAg.getAgAuftrag().getTyp().equals("UV")) {
                            has = true;
                            // The break leaves only the inner loop. Later operations are still
                            // scanned, but has stays true.
                            break;
                        }
                    }
                }

                if (checkBooleanValue(has, ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * RELOCATION_ORDER narrows UMLAGERUNG to predecessor orders with a non-empty getNrBA().
     */
    private void checkRELOCATION_ORDER(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("RELOCATION_ORDER") && filter.isAll() && isOk) || (ds.getKey().equals("RELOCATION_ORDER") && !filter.isAll())) {
                boolean has = false;

                for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                    for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList()) {
                        if (vAg.getAgAuftrag() != null && vAg.getAgAuftrag().getTyp().equals("UV") && !vAg.getAgAuftrag().getNrBA().equals("")) {
                            has = true;
                            break;
                        }
                    }
                }

                if (checkBooleanValue(has, ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * RELOCATION_SUGGESTION takes the other "UV" predecessors, those whose order has an empty
     * getNrBA().
     */
    private void checkRELOCATION_SUGGESTION(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("RELOCATION_SUGGESTION") && filter.isAll() && isOk) || (ds.getKey().equals("RELOCATION_SUGGESTION") && !filter.isAll())) {
                boolean has = false;

                for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                    for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList()) {
                        if (vAg.getAgAuftrag() != null && vAg.getAgAuftrag().getTyp().equals("UV") && vAg.getAgAuftrag().getNrBA().equals("")) {
                            has = true;
                            break;
                        }
                    }
                }

                if (checkBooleanValue(has, ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * SUBCONTRACTING looks for predecessors whose order type is "LF" or "LB".
     */
    private void checkSUBCONTRACTING(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SUBCONTRACTING") && filter.isAll() && isOk) || (ds.getKey().equals("SUBCONTRACTING") && !filter.isAll())) {
                boolean has = false;

                for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                    for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList()) {
                        if (vAg.getAgAuftrag() != null && (vAg.getAgAuftrag().getTyp().equals("LF") || vAg.getAgAuftrag().getTyp().equals("LB"))) {
                            has = true;
                            break;
                        }
                    }
                }

                if (checkBooleanValue(has, ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * Like SUBCONTRACTING, limited to orders with a non-empty getNrBA().
     */
    private void checkSUBCONTRACTING_ORDER(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SUBCONTRACTING_ORDER") && filter.isAll() && isOk) || (ds.getKey().equals("SUBCONTRACTING_ORDER") && !filter.isAll())) {
                boolean has = false;

                for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                    for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList()) {
                        if (vAg.getAgAuftrag() != null && (vAg.getAgAuftrag().getTyp().equals("LF") || vAg.getAgAuftrag().getTyp().equals("LB")) && !vAg.getAgAuftrag().getNrBA().equals("")) {
                            has = true;
                            break;
                        }
                    }
                }

                if (checkBooleanValue(has, ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * Like SUBCONTRACTING, limited to orders with an empty getNrBA().
     */
    private void checkSUBCONTRACTING_SUGGESTION(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SUBCONTRACTING_SUGGESTION") && filter.isAll() && isOk) || (ds.getKey().equals("SUBCONTRACTING_SUGGESTION") && !filter.isAll())) {
                boolean has = false;

                for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                    for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList()) {
                        if (vAg.getAgAuftrag() != null && (vAg.getAgAuftrag().getTyp().equals("LF") || vAg.getAgAuftrag().getTyp().equals("LB")) && vAg.getAgAuftrag().getNrBA().equals("")) {
                            has = true;
                            break;
                        }
                    }
                }

                if (checkBooleanValue(has, ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * YFPBNOAPS compares the job's own flag, not the flags of its operations' orders that AG looks
     * at.
     */
    private void checkYFPBNOAPS(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("YFPBNOAPS") && filter.isAll() && isOk) || (ds.getKey().equals("YFPBNOAPS") && !filter.isAll())) {

                if (checkBooleanValue(auDaten.isYfpbnoaps(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * MANUELL counts an operation as manual when getManStart() is greater than 0, combined by the
     * all-ops flag.
     */
    private void checkMANUELL(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("MANUELL") && filter.isAll() && isOk) || (ds.getKey().equals("MANUELL") && !filter.isAll())) {
                boolean hasMan = false;

                if (ds.isAllOps()) {
                    hasMan = auDaten.getAgMap().size() > 0;

                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (!checkBooleanValue(agDaten.getManStart() > 0, ds)) {
                            hasMan = false;
                            break;
                        }
                    }
                } else {
                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (checkBooleanValue((agDaten.getManStart() > 0), ds)) {
                            hasMan = true;
                            break;
                        }
                    }
                }

                if (hasMan) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * FIXIERUNG uses getFixStart() greater than 0, in the same scheme as MANUELL.
     */
    private void checkFIXIERUNG(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("FIXIERUNG") && filter.isAll() && isOk) || (ds.getKey().equals("FIXIERUNG") && !filter.isAll())) {
                boolean hasMan = false;

                if (ds.isAllOps()) {
                    hasMan = auDaten.getAgMap().size() > 0;

                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (!checkBooleanValue(agDaten.getFixStart() > 0, ds)) {
                            hasMan = false;
                            break;
                        }
                    }
                } else {
                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (checkBooleanValue((agDaten.getFixStart() > 0), ds)) {
                            hasMan = true;
                            break;
                        }
                    }
                }

                if (hasMan) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * BDE uses getBdeStart() greater than 0, in the same scheme.
     */
    private void checkBDE(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("BDE") && filter.isAll() && isOk) || (ds.getKey().equals("BDE") && !filter.isAll())) {
                boolean hasBDE = false;

                if (ds.isAllOps()) {
                    hasBDE = auDaten.getAgMap().size() > 0;

                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (!checkBooleanValue(agDaten.getBdeStart() > 0, ds)) {
                            hasBDE = false;
                            break;
                        }
                    }
                } else {
                    for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
                        if (checkBooleanValue(agDaten.getBdeStart() > 0, ds)) {
                            hasBDE = true;
                            break;
                        }
                    }
                }

                if (hasBDE) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * PRIMAERBEDARF compares isPrimaerbedarf(). The same flag also gates the four sales position
     * date checks further down.
     */
    private void checkPRIMAERBEDARF(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("PRIMAERBEDARF") && filter.isAll() && isOk) || (ds.getKey().equals("PRIMAERBEDARF") && !filter.isAll())) {

                if (checkBooleanValue(auDaten.isPrimaerbedarf(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * WTERM, BDTERM and FTERM each compare one job date through checkLongValue; a null or
     * non-positive date passes only LEER.
     */
    private void checkWTERM(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("WTERM") && filter.isAll() && isOk) || (ds.getKey().equals("WTERM") && !filter.isAll())) {

                if (checkLongValue(auDaten.getWterm(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    private void checkBDTERM(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("BDTERM") && filter.isAll() && isOk) || (ds.getKey().equals("BDTERM") && !filter.isAll())) {

                if (checkLongValue(auDaten.getBdterm(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    private void checkFTERM(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("FTERM") && filter.isAll() && isOk) || (ds.getKey().equals("FTERM") && !filter.isAll())) {

                if (checkLongValue(auDaten.getFterm(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * SIMESD is backed by getSimRefStart().
     */
    private void checkSIMESD(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SIMESD") && filter.isAll() && isOk) || (ds.getKey().equals("SIMESD") && !filter.isAll())) {

                if (checkLongValue(auDaten.getSimRefStart(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * SIMLDD is backed by getSimRefEnde().
     */
    private void checkSIMLDD(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("SIMLDD") && filter.isAll() && isOk) || (ds.getKey().equals("SIMLDD") && !filter.isAll())) {

                if (checkLongValue(auDaten.getSimRefEnde(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }

    /**
     * REFTERM uses getReferenzEndTermin(), the same date checkSPAET measures lateness from.
     */
    private void checkREFTERM(AbSimAuDaten auDaten) {
        for (SimFilterEntry ds : objList) {
            if ((ds.getKey().equals("REFTERM") && filter.isAll() && isOk) || (ds.getKey().equals("REFTERM") && !filter.isAll())) {

                if (checkLongValue(auDaten.getReferenzEndTermin(), ds)) {
                    only = true;
                } else {
                    isOk = false;
                }
            }
        }
    }



/**
 * Filter für Aufträge. Die Prüfmethoden testen einen Auftrag gegen die einzelnen
 * Filtereinträge und vermerken, ob der Auftrag den Filter erfüllt.
 */
//=== PRIVATE METHODEN ==========================================================

	
	/** Prüft ob beim Auftrag die Pos. Lagerentnahme enthalten ist.
	 * @param auDaten Das Auftrags DatenObjekt, welches geprüft wird.
	 */
	private void checkLAGERENTNAHME(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("LAGERENTNAHME") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("LAGERENTNAHME") && !filter.isAll())) {

				
				// Ist in dem aufDaten die Art enthalten ?
				boolean contains = false;

				// Any procurement of type LAGERENTNAHME on any operation makes contains true. The
				// break ends only the inner loop, and contains stays true.
				for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
					
					for (AbSimBeschaffDaten bs : ag.getBeschaffungen().keySet()) {
						
						if (bs.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
							contains = true;
							break;
						}
					}
				}  
								
				// Vergleich mit dem Filterwert
				if (checkBooleanValue(contains, entry)) {
					
					// WAHR -> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}


	/** Prüft ob beim Auftrag die Pos. Bestellvorschlag enthalten ist.
	 * @param auDaten Das Auftrags DatenObjekt, welches geprüft wird.
	 */
	private void checkBESTELLVORSCHLAG(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("BESTELLVORSCHLAG") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("BESTELLVORSCHLAG") && !filter.isAll())) {

				
				// Ist in dem aufDaten die Art enthalten ?
				boolean contains = false;
				
				// Same scan for procurement type BESTELLVORSCHLAG; there is no all-ops mode.
				for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
					
					for (AbSimBeschaffDaten bs : ag.getBeschaffungen().keySet()) {
						
						if (bs.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLVORSCHLAG)) {
							contains = true;
							break;
						}
					}
				}  			
				
				// Vergleich mit dem Filterwert
				if (checkBooleanValue(contains, entry)) {
					
					// WAHR -> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}

	/** Prüft ob beim Auftrag die Pos. Bestellung enthalten ist.
	 * @param auDaten Das Auftrags DatenObjekt, welches geprüft wird.
	 */
	
	private void checkBESTELLUNG(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("BESTELLUNG") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("BESTELLUNG") && !filter.isAll())) {

				
				// Ist in dem aufDaten die Art enthalten ?
				boolean contains = false;

				// Same scan for procurement type BESTELLUNG.
				for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
					
					for (AbSimBeschaffDaten bs : ag.getBeschaffungen().keySet()) {
						
						if (bs.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLUNG)) {
							contains = true;
							break;
						}
					}
				}  

								
				// Vergleich mit dem Filterwert
				if (checkBooleanValue(contains, entry)) {
					
					// WAHR -> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}

	/** Diese Methode prüft die Bestellnummern der Bestellungen beim Auftrag.
	 * @param auDaten Das Auftrags DatenObjekt, welches geprüft wird.
	 */
	private void checkBESTELLNUMMER(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("BESTELLNUMMER") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("BESTELLNUMMER") && !filter.isAll())) {

				// AUF FALSCH SETZEN
				boolean check = false;
				
				// In all-ops mode an operation without any BESTELLUNG procurement causes no
				// failure; only order numbers that exist must pass, and a job with operations but
				// no orders passes.
				if (entry.isAllOps()) {
					
					// AUF TRUE SETZEN
					check = auDaten.getAgMap().size() > 0 ? true : false;
					
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						for (AbSimBeschaffDaten bs : ag.getBeschaffungen().keySet()) {
							
							if (bs.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLUNG)) {
								if (!checkStringValue(bs.getBestellnummer(), entry)) {
									
									// DANN KANN DAS UND NICHT ZUTREFFEN
									check = false;
									break;
								}
							}
						}
						
						// Leaves the outer loop once the inner loop has found a failing order
						// number.
						if (!check) {
							// DANN KANN DAS UND NICHT ZUTREFFEN
							break;
						}
					}
				} else {
					
					// DANN DÜRFEN WIR NUR MINDESTENS EINEN TREFFER HABEN
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						for (AbSimBeschaffDaten bs : ag.getBeschaffungen().keySet()) {
							
							// Procurements of other types are ignored, so in any-op mode a job
							// without orders fails.
							if (bs.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLUNG)) {
							
								if (checkStringValue(bs.getBestellnummer(), entry)) {
									
									// DANN IST WIRKLICH EIN TREFFER IN DEN BESCHAFFUNGSDATEN GEFUNDEN
									check = true;
									break;
								}
							}
						}
						
						if (check) {
							break;
						}
					}
					
				}
				
				if (check) {
					
					// WAHR -> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}

	
	/** Diese Methode prüft die Auftragsnummer (Verwendung) des Auftrages.
	 * @param auDaten Das Auftrags DatenObjekt, welches geprüft wird.
	 */
	private void checkVERWENDUNG(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("VERWENDUNG") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("VERWENDUNG") && !filter.isAll())) {

				
				// VERWENDUNG is backed by getNrAuftrag(), the value getEntries also lists for this
				// key.
				if (checkStringValue(auDaten.getNrAuftrag(), entry)) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}


	/** Prüft den AUFREETEXT
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkAUFREETEXT(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("AUFREETEXT") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("AUFREETEXT") && !filter.isAll())) {

				
				// Line separators of the running system become spaces, so the text equals the
				// flattened value getEntries offers and can match with GENAU.
				if (checkStringValue(auDaten.getFreitext().replace(System.getProperty("line.separator"), " "), entry)) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}


	/** Prüft die Lagergruppe eines Auftrages.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkLAGERGRUPPE(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("LAGERGRUPPE") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("LAGERGRUPPE") && !filter.isAll())) {

				
				// LAGERGRUPPE compares getLagergruppe() as it is, without flattening.
				if (checkStringValue(auDaten.getLagergruppe(), entry)) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}


	/** Prüft ob es sich um einen Eilauftrag handelt.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkEILAUFTRAG(AbSimAuDaten auDaten) {

		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("EILAUFTRAG") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("EILAUFTRAG") && !filter.isAll())) {

				
				// EILAUFTRAG compares isEilauftrag(); only GILT and GILTNICHT can pass.
				if (checkBooleanValue(auDaten.isEilauftrag(), entry)) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}


	/** Prüft das Flag APSGEPLANT des Auftrages.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkAPSGEPLANT(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("APSGEPLANT") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("APSGEPLANT") && !filter.isAll())) {

				
				// APSGEPLANT compares isApsgeplant() in the same way.
				if (checkBooleanValue(auDaten.isApsgeplant(), entry)) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}


	/** Diese Methode vergleicht das Suchwort der Kunden des Auftrages mit den Filterdaten.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkKUNDESUCH(AbSimAuDaten auDaten) {
		// Filtereinträge durchsuchen.

		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("KUNDESUCH") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("KUNDESUCH") && !filter.isAll())) {

				
				
				// auf falsch setzen.
				boolean check = false;
				
				// The search word of the customer from getAuKunde() is tried first, then those in
				// getKdList(), with the same null fallback as KUNDENAME.
				if (auDaten.getAuKunde() != null) {
					
					// Vergleich der Daten.
					check = checkStringValue(auDaten.getAuKunde().getSuchwort(), entry);
					
				}
				
				// Wenn nichts gefunden und mehr aus einem Kunden besteht
				if (!check) {
					
					// dann suchen wir entlang der anderen Kunden
					for (AbSimKdStamm kunde : auDaten.getKdList()) {
						
						// Vergleich der Daten.
						check = checkStringValue(kunde.getSuchwort(), entry);
						
						// wenn es ein Treffer gibt dann ist gut
						if (check) {
							break;
						}
						
					}
				}
					
				// auch beim zweiten durchsuchen nichts gefunden.
				if (!check) {
					
					// dann dürfen keine zusätzlichen Kunden im nach hinein existieren
					if (auDaten.getKdList().isEmpty()) {
						
						// nun die abschliessenden Prüfungen durchführen
						check = checkStringValue(null, entry);

					} else {
						
						// keinen Kunden gefunden
					}
				} 

				// wenn gefunden
				if (check) {
					
					// dann ist das ONLY wahr
					only = true;
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			
			}
		}		
	}


	/** Prüft die Auftragsnotiz, alterbezeichnung SIMNOTIZ.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkAUNOTIZ(AbSimAuDaten auDaten) {
				
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("AUNOTIZ") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("AUNOTIZ") && !filter.isAll())) {

				
				// The note is flattened to one line, matching the AUNOTIZ values from getEntries.
				if (checkStringValue(auDaten.getSimNotiz().replace(System.getProperty("line.separator"), " "), entry)) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}


	/** Diese Methode Prüft alle Notizen der Arbeitsgänge.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkAGNOTIZ(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("AGNOTIZ") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("AGNOTIZ") && !filter.isAll())) {

				

				// AUF FALSCH SETZEN
				boolean check = false;
				
				// UND VERNKÜPFUNG
				if (entry.isAllOps()) {
					
					// AUF TRUE SETZEN
					check = auDaten.getAgMap().size() > 0 ? true : false;
					
					// In all-ops mode each operation's flattened note must pass; a job without
					// operations fails.
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						if (!checkStringValue(ag.getSimNotiz().replace(System.getProperty("line.separator"), " "), entry)) {
							
							// VORHER TRUE -> DANN BLEIBT ALLES FALSCH
							check = false;
							break;
						}
					}
				} else {
					
					// DANN DÜRFEN WIR NUR MINDESTENS EINEN TREFFER HABEN
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						if (checkStringValue(ag.getSimNotiz().replace(System.getProperty("line.separator"), " "), entry)) {
							
							// DANN IST WIRKLICH EIN TREFFER FÜR EINEN min. INHALT GEFUNDEN
							check = true;
							break;
						}
					}
					
				}
					
				// End if = isAllOps
				
				if (check) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}

			}
		}
	}


	/** Diese Methode prüft die Freitexte der Arbeitsgänge.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkAGFREETEXT(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("AGFREETEXT") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("AGFREETEXT") && !filter.isAll())) {

				

				// AUF FALSCH SETZEN
				boolean check = false;
				
				// UND VERNKÜPFUNG
				if (entry.isAllOps()) {
					
					// AUF TRUE SETZEN
					check = auDaten.getAgMap().size() > 0 ? true : false;
					
					// Operation free texts are flattened the same way before each comparison.
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						if (!checkStringValue(ag.getFreitext().replace(System.getProperty("line.separator"), " "), entry)) {
							
							// VORHER TRUE -> DANN BLEIBT ALLES FALSCH
							check = false;
							break;
						}
					}
				} else {
					
					// DANN DÜRFEN WIR NUR MINDESTENS EINEN TREFFER HABEN
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						if (checkStringValue(ag.getFreitext().replace(System.getProperty("line.separator"), " "), entry)) {
							
							// DANN IST WIRKLICH EIN TREFFER FÜR EINEN min. INHALT GEFUNDEN
							check = true;
							break;
						}
					}
					
				}
					
				// End if = isAllOps
				
				if (check) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}

			}
		}

	}


	/** Diese Methode prüft die Gruppen der Arbeitsgänge.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkGRUPPE(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("GRUPPE") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("GRUPPE") && !filter.isAll())) {

				
				// AUF FALSCH SETZEN
				boolean check = false;
				
				// UND VERNKÜPFUNG
				if (entry.isAllOps()) {
					
					// AUF TRUE SETZEN
					check = auDaten.getAgMap().size() > 0 ? true : false;
					
					// Group texts of operations are flattened too. getEntries has no GRUPPE
					// branch, so it returns only what the custom template offers.
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						if (!checkStringValue(ag.getGruppe().replace(System.getProperty("line.separator"), " "), entry)) {
							
							// VORHER TRUE -> DANN BLEIBT ALLES FALSCH
							check = false;
							break;
						}
					}
				} else {
					
					// DANN DÜRFEN WIR NUR MINDESTENS EINEN TREFFER HABEN
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						if (checkStringValue(ag.getGruppe().replace(System.getProperty("line.separator"), " "), entry)) {
							
							// DANN IST WIRKLICH EIN TREFFER FÜR EINEN min. INHALT GEFUNDEN
							check = true;
							break;
						}
					}
					
				}
					
				// End if = isAllOps
				
				if (check) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}


	/** Diese Methode prüft die Zeichnungsnummer des Auftragsartikels.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkZEICHNUNGSNUMMER(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("ZEICHNUNGSNUMMER") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("ZEICHNUNGSNUMMER") && !filter.isAll())) {

				
				// A job without article is tested with null, which passes only LEER.
				String value = null;
				
				// Daten einlesen.
				if (auDaten.getAuArtikel() != null) {
					
					value = auDaten.getAuArtikel().getZeichnungsnummer();
				}
				
				
				// Vergleich der Daten.
				
				// dann ist DER vergleich für zeichnungsnummer wahr
				if (checkStringValue(value, entry)) {
					
					// dann ist die ONLY Verknüpfung wahr
					only = true;
					
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}

		}
	}


	/** Diese Methode prüft die Identnummern der Arbeitsgänge.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkAGIDENT(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("AGIDENT") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("AGIDENT") && !filter.isAll())) {

				
				// AUF FALSCH SETZEN
				boolean check = false;
				
				// UND VERNKÜPFUNG
				if (entry.isAllOps()) {
					
					// AUF TRUE SETZEN
					check = auDaten.getAgMap().size() > 0 ? true : false;
					
					// An operation without AbSimAgStamm is tested with null. In all-ops mode that
					// fails the job unless the filter operation is LEER.
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						String value = null;
						
						if (ag.getAgStamm() != null) {
							value = ag.getAgStamm().getAgIdentNummer();
						}
						
						if (!checkStringValue(value, entry)) {
							
							// VORHER TRUE -> DANN BLEIBT ALLES FALSCH
							check = false;
							break;
						}
					}
				} else {
					
					// DANN DÜRFEN WIR NUR MINDESTENS EINEN TREFFER HABEN
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						String value = null;
						
						if (ag.getAgStamm() != null) {
							value = ag.getAgStamm().getAgIdentNummer();
						}
						
						if (checkStringValue(value, entry)) {
							
							// DANN IST WIRKLICH EIN TREFFER FÜR EINEN min. INHALT GEFUNDEN
							check = true;
							break;
						}
					}
					
				}
					
				// End if = isAllOps
				
				if (check) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}

		}
	}
	
	
	/** Diese Methode prüft die Namen der Arbeitsgänge.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	
	private void checkAGNAME(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("AGNAME") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("AGNAME") && !filter.isAll())) {

				
				// AUF FALSCH SETZEN
				boolean check = false;
				
				// UND VERNKÜPFUNG
				if (entry.isAllOps()) {
					
					// AUF TRUE SETZEN
					check = auDaten.getAgMap().size() > 0 ? true : false;
					
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						String value = null;
						
						if (ag.getAgStamm() != null) {
							// Operation names come from getAgstammName() of the AbSimAgStamm, with
							// the same null handling as AGIDENT.
							value = ag.getAgStamm().getAgstammName();
						}
						
						if (!checkStringValue(value, entry)) {
							
							// VORHER TRUE -> DANN BLEIBT ALLES FALSCH
							check = false;
							break;
						}
					}
				} else {
					
					// DANN DÜRFEN WIR NUR MINDESTENS EINEN TREFFER HABEN
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						String value = null;
						
						if (ag.getAgStamm() != null) {
							value = ag.getAgStamm().getAgstammName();
						}
						
						if (checkStringValue(value, entry)) {
							
							// DANN IST WIRKLICH EIN TREFFER FÜR EINEN min. INHALT GEFUNDEN
							check = true;
							break;
						}
					}
					
				}
					
				// End if = isAllOps
				
				if (check) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}

		}
	}

	
	/** Diese Methode prüft die Suchworte der Arbeitsgänge.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkAGSUCHWORT(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("AGSUCHWORT") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("AGSUCHWORT") && !filter.isAll())) {

				
				// AUF FALSCH SETZEN
				boolean check = false;
				
				// UND VERNKÜPFUNG
				if (entry.isAllOps()) {
					
					// AUF TRUE SETZEN
					check = auDaten.getAgMap().size() > 0 ? true : false;
					
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						String value = null;
						
						if (ag.getAgStamm() != null) {
							// Search words come from the AbSimAgStamm, with the same null
							// handling.
							value = ag.getAgStamm().getSuchwort();
						}
						
						if (!checkStringValue(value, entry)) {
							
							// VORHER TRUE -> DANN BLEIBT ALLES FALSCH
							check = false;
							break;
						}
					}
				} else {
					
					// DANN DÜRFEN WIR NUR MINDESTENS EINEN TREFFER HABEN
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						String value = null;
						
						if (ag.getAgStamm() != null) {
							value = ag.getAgStamm().getSuchwort();
						}
						
						if (checkStringValue(value, entry)) {
							
							// DANN IST WIRKLICH EIN TREFFER FÜR EINEN min. INHALT GEFUNDEN
							check = true;
							break;
						}
					}
					
				}
					
				// End if = isAllOps
				
				if (check) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}

		}
	}
	
	
	/** Diese Methode prüft die Kundenmenge des Auftrages.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkKUNMENGE(AbSimAuDaten auDaten) {

		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("KUNMENGE") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("KUNMENGE") && !filter.isAll())) {

			
				// KUNMENGE compares getKunmenge() as a float.
				if (checkFloatValue(auDaten.getKunmenge(), entry)) {
					only = true;
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}
		}		
	}


	/** DIese Methode prüft die Planmenge zum Auftrag.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkPLANMENGE(AbSimAuDaten auDaten) {

		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("PLANMENGE") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("PLANMENGE") && !filter.isAll())) {

			
				// PLANMENGE compares getPlanmenge() as a float.
				if (checkFloatValue(auDaten.getPlanmenge(), entry)) {
					only = true;
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}
		}
	}


	/** Diese Methode prüft die Mindestbestandsmenge des Auftrages.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkMINDESTBESTANDSMENGE(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("MINDESTBESTANDSMENGE") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("MINDESTBESTANDSMENGE") && !filter.isAll())) {

			
				// MINDESTBESTANDSMENGE compares getMindestbestandsmenge() as a float.
				if (checkFloatValue(auDaten.getMindestbestandsmenge(), entry)) {
					only = true;
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}
		}
	}


	/** Diese Methode prüft das Kritischflag des Auftrages.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkKRITISCHAUFTRAG(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("KRITISCHAUFTRAG") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("KRITISCHAUFTRAG") && !filter.isAll())) {

				
				// KRITISCHAUFTRAG compares isKritisch().
				if (checkBooleanValue(auDaten.isKritisch(), entry)) {
					only = true;
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}
		}
	}


	/** Diese Methode prüft das VORGANGFIX - Flag für den Auftrag.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkVORGANGFIX(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("VORGANGFIX") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("VORGANGFIX") && !filter.isAll())) {

				
				// VORGANGFIX compares isVorgangFix().
				if (checkBooleanValue(auDaten.isVorgangFix(), entry)) {
					only = true;
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}
		}
	}


	/** Diese Methode prüft das TERMINFIX - Flag für den Auftrag.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkTERMINFIX(AbSimAuDaten auDaten) {

		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("TERMINFIX") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("TERMINFIX") && !filter.isAll())) {

				
				// TERMINFIX compares isTermfix().
				if (checkBooleanValue(auDaten.isTermfix(), entry)) {
					only = true;
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}
		}
	}


	/** Diese Methode prüft die Abteilung des Auftrages.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkABT(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("ABT") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("ABT") && !filter.isAll())) {

				
				// Jobs without the object from getAbteilung() are tested with null.
				String value = null;
				
				// Daten einlesen.
				if (auDaten.getAbteilung() != null) {
					
					value = auDaten.getAbteilung().getAbteilungName();
				}
				
				
				// Vergleich der Daten.
				
				// dann ist DER vergleich für den Abteilungsnamen wahr
				if (checkStringValue(value, entry)) {
					
					// dann ist die ONLY Verknüpfung wahr
					only = true;
					
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}

		}
	}


	/** Diese Methode prüft die Abteilungsnummer des Auftrages.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkABTNUMMER(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("ABTNUMMER") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("ABTNUMMER") && !filter.isAll())) {

				
				String value = null;
				
				// Daten einlesen.
				if (auDaten.getAbteilung() != null) {
					
					value = auDaten.getAbteilung().getIdentnummer();
				}
				
				
				// Vergleich der Daten.
				
				// dann ist DER vergleich für die Abteilungsnummer wahr
				if (checkStringValue(value, entry)) {
					
					// dann ist die ONLY Verknüpfung wahr
					only = true;
					
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}

		}
	}


	/** Diese Methode prüft das Suchwort der Abteilung des Auftrages.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkABTSUCH(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("ABTSUCH") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("ABTSUCH") && !filter.isAll())) {

				
				String value = null;
				
				// Daten einlesen.
				if (auDaten.getAbteilung() != null) {
					
					value = auDaten.getAbteilung().getSuchwort();
				}
				
				
				// Vergleich der Daten.
				
				// dann ist DER vergleich für das Abteilungssuchwort wahr
				if (checkStringValue(value, entry)) {
					
					// dann ist die ONLY Verknüpfung wahr
					only = true;
					
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}

		}
	}

	/**
	 * DISPONENT compares getName() of getDisponent(); a job without one is tested with null and
	 * passes only LEER.
	 */
	private void checkDISPONENT(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("DISPONENT")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("DISPONENT")) && (!this.filter.isAll()))
	       )
    {
	      String text = null;
	      
	      if (simAuDaten.getDisponent() != null)
	        text = simAuDaten.getDisponent().getName();
      
      if (checkStringValue(text, filterCond))
      {
	        this.only = true;
	      }
      else
      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * DISPONENTNUMMER compares getIdentnummer() of getDisponent(), with the same null handling.
	 */
	private void checkDISPONENTNUMMER(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("DISPONENTNUMMER")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("DISPONENTNUMMER")) && (!this.filter.isAll()))
	       )
	    {
	      String text = null;
	      
	      if (simAuDaten.getDisponent() != null)
	        text = simAuDaten.getDisponent().getIdentnummer();
	      
	      if (checkStringValue(text, filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * DISPONENTSUCH compares getSuchwort() of getDisponent(), with the same null handling.
	 */
	private void checkDISPONENTSUCH(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("DISPONENTSUCH")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("DISPONENTSUCH")) && (!this.filter.isAll()))
	       )
	    {
	      String text = null;
	      
	      if (simAuDaten.getDisponent() != null)
	        text = simAuDaten.getDisponent().getSuchwort();
	      
	      if (checkStringValue(text, filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * POSITIONSTEXT accepts the job's own flattened position text or, if that fails, the first
	 * operation's flattened text that passes.
	 */
	private void checkPOSITIONSTEXT(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("POSITIONSTEXT")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("POSITIONSTEXT")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      String text = simAuDaten.getPositionstext().replace(System.getProperty("line.separator"), " ");
	      found = checkStringValue(text, filterCond);
	      
      if (!found)
        for (AbSimAgDaten ag : simAuDaten.getAgMap().values())
        {
	          text = ag.getPositionstext().replace(System.getProperty("line.separator"), " ");
	          found = checkStringValue(text, filterCond);
	        
	        if (found)
	          break;
	      }
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * DISPOA compares getDispoart() directly.
	 */
	private void checkDISPOA(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("DISPOA")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("DISPOA")) && (!this.filter.isAll()))
	       )
	    {
	      if (checkStringValue(simAuDaten.getDispoart(), filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * PROJEKT compares getName() of getProjekt(); jobs without one are tested with null.
	 */
	private void checkPROJEKT(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("PROJEKT")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("PROJEKT")) && (!this.filter.isAll()))
	       )
	    {
	      String text = null;
	      
	      if (simAuDaten.getProjekt() != null)
	        text = simAuDaten.getProjekt().getName();
      
      if (checkStringValue(text, filterCond))
      {
	        this.only = true;
	      }
      else
      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * PROJEKTNUMMER compares getNummer() of getProjekt().
	 */
	private void checkPROJEKTNUMMER(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("PROJEKTNUMMER")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("PROJEKTNUMMER")) && (!this.filter.isAll()))
	       )
	    {
	      String text = null;
	      
	      if (simAuDaten.getProjekt() != null)
	        text = simAuDaten.getProjekt().getNummer();
	      
	      if (checkStringValue(text, filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * PROJEKTSUCH compares getSuchwort() of getProjekt().
	 */
	private void checkPROJEKTSUCH(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("PROJEKTSUCH")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("PROJEKTSUCH")) && (!this.filter.isAll()))
	       )
	    {
	      String text = null;
	      
	      if (simAuDaten.getProjekt() != null)
	        text = simAuDaten.getProjekt().getSuchwort();
	      
	      if (checkStringValue(text, filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * OZEITLGRAD compares each operation's getOffeneZeitLgrad() as an integer, in the all-ops or
	 * any-op scheme.
	 */
	private void checkOZEITLGRAD(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("OZEITLGRAD")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("OZEITLGRAD")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      if (filterCond.isAllOps())
	      {
	        found = simAuDaten.getAgMap().size() > 0;
	        
          for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
          {
	          if (!checkIntegerValue(agDaten.getOffeneZeitLgrad(), filterCond))
	          {
	            found = false;
	            break;
	          }
	        }
	      }
      else
      {
        for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          if (checkIntegerValue(agDaten.getOffeneZeitLgrad(), filterCond))
	          {
	            found = true;
	            break;
	          }
	        }
	      }
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * PAKETSCHL compares each operation's getPaketschluessel() as a string, in the same scheme.
	 */
	private void checkPAKETSCHL(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("PAKETSCHL")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("PAKETSCHL")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;

      if (filterCond.isAllOps())
	      {
	        found = simAuDaten.getAgMap().size() > 0;
        for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
	        {
	          if (!checkStringValue(agDaten.getPaketschluessel(), filterCond))
	          {
	            found = false;
	            break;
	          }
	        }
	      }
      else
      {
        for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          if (checkStringValue(agDaten.getPaketschluessel(), filterCond))
	          {
	            found = true;
	            break;
	          }
	        }
	      }
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * SIMPRIO passes if the job's own getSimprio() passes or, failing that, any operation's
	 * getSimprio().
	 */
	private void checkSIMPRIO(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("SIMPRIO")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("SIMPRIO")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      found = checkIntegerValue(simAuDaten.getSimprio(), filterCond);
	      
	      if (!found)
	        for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          found = checkIntegerValue(agDaten.getSimprio(), filterCond);
	          
	          if (found)
	            break;
	        }
      
      if (found)
      {
	        this.only = true;
	      }
      else
      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * ABNRPO compares getAbnrpo() directly.
	 */
	private void checkABNRPO(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("ABNRPO")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("ABNRPO")) && (!this.filter.isAll()))
	       )
	    {
	      if (checkStringValue(simAuDaten.getAbnrpo(), filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	/**
	 * RESSSUCHWORT compares the search words of the resources in each operation's getRessList().
	 */
	private void checkRESSSUCHWORT(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("RESSSUCHWORT")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("RESSSUCHWORT")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      if (filterCond.isAllOps())
	      {
	        found = simAuDaten.getAgMap().size() > 0;
        // In all-ops mode every resource of every operation must pass. An operation without
        // resources neither passes nor fails, so a job whose operations have no resources at all
        // still passes.
        O1: for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          for (AbSimRSDaten rs : agDaten.getRessList())
	          {
	            if (!checkStringValue(rs.getSuchwort(), filterCond))
	            {
	              found = false;
	              break O1;
	            }
	          }
	        }
	      }
	      else
	      {
	        // In any-op mode one passing resource anywhere is enough; the labelled break leaves
	        // both loops.
	        O1: for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          for (AbSimRSDaten rs : agDaten.getRessList())
	          {
	            if (checkStringValue(rs.getSuchwort(), filterCond))
	            {
	              found = true;
	              break O1;
	            }
	          }
	        }
	      }
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * RESSIDENT compares each resource's getIdentnr(), with the same rules as RESSSUCHWORT.
	 */
	private void checkRESSIDENT(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("RESSIDENT")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("RESSIDENT")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      if (filterCond.isAllOps())
	      {
	        found = simAuDaten.getAgMap().size() > 0;
        O1: for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          for (AbSimRSDaten rs : agDaten.getRessList())
	          {
	            if (!checkStringValue(rs.getIdentnr(), filterCond))
	            {
	              found = false;
	              break O1;
	            }
	          }
	        }
	      }
	      else
	      {
	        O1: for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          for (AbSimRSDaten rs : agDaten.getRessList())
	          {
	            if (checkStringValue(rs.getIdentnr(), filterCond))
	            {
	              found = true;
	              break O1;
	            }
	          }
	        }
	      }
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * RESSNAME compares each resource's getBezeichnung(), with the same rules as RESSSUCHWORT.
	 */
	private void checkRESSNAME(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("RESSNAME")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("RESSNAME")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      if (filterCond.isAllOps())
	      {
	        found = simAuDaten.getAgMap().size() > 0;
        O1: for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          for (AbSimRSDaten rs : agDaten.getRessList())
	          {
	            if (!checkStringValue(rs.getBezeichnung(), filterCond))
	            {
	              found = false;
	              break O1;
	            }
	          }
	        }
	      }
	      else
	      {
	        O1: for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          for (AbSimRSDaten rs : agDaten.getRessList())
	          {
	            if (checkStringValue(rs.getBezeichnung(), filterCond))
	            {
	              found = true;
	              break O1;
	            }
	          }
	        }
	      }
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * APSFPRIO compares only the job's getApsfprio(); operations are not consulted.
	 */
	private void checkAPSFPRIO(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("APSFPRIO")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("APSFPRIO")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      found = checkIntegerValue(simAuDaten.getApsfprio(), filterCond);
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * PREDECESSORFINISHED compares each operation's isPredecessorFinished(), in the all-ops or
	 * any-op scheme.
	 */
	private void checkPREDECESSORFINISHED(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("PREDECESSORFINISHED")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("PREDECESSORFINISHED")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      if (filterCond.isAllOps())
	      {
	        found = simAuDaten.getAgMap().size() > 0;
        for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        {
	          if (!checkBooleanValue(agDaten.isPredecessorFinished(), filterCond))
	          {
	            found = false;
	            break;
	          }
	        }
	      }
	      else
	      {
	        for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
	        {
	          if (checkBooleanValue(agDaten.isPredecessorFinished(), filterCond))
	          {
	            found = true;
	            break;
	          }
	        }
	      }
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	private void checkMATERIALAVAILABILITY(AbSimAuDaten simAuDaten)
	{
    for (SimFilterEntry filterCond : this.objList)
    {
	    if (
	         ((filterCond.getKey().equals("MATERIALAVAILABILITY")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("MATERIALAVAILABILITY")) && (!this.filter.isAll()))
	       )
	    {
	      // The job's availability code is turned into its AppSettings text before the comparison.
	      String jobMaterial = AppSettings.getSetting("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_" + simAuDaten.getMaterialAvailability());
	      if (checkStringValue(jobMaterial, filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * BETRIEBSAUFTRAG is true when any operation has a predecessor whose order type is "BA". The
	 * break leaves only the inner loop.
	 */
	private void checkBETRIEBSAUFTRAG(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("BETRIEBSAUFTRAG")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("BETRIEBSAUFTRAG")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
      for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList())
        {
		        if (
		             (vAg.getAgAuftrag() != null) &&
		             (vAg.getAgAuftrag().getTyp().equals("BA"))
		           )
		        {
	            found = true;
	            break;
	          }
	        }
	      
	      if (checkBooleanValue(found, filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * PRODUCTION accepts order types "FV" and "BA", so it is true whenever BETRIEBSAUFTRAG or
	 * FERTIGUNGSVORSCHLAG would be true.
	 */
	private void checkPRODUCTION(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("PRODUCTION")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("PRODUCTION")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
      for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
        for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList())
        {
	          if (
	               (vAg.getAgAuftrag() != null) &&
	               ((vAg.getAgAuftrag().getTyp().equals("FV")) ||
	                (vAg.getAgAuftrag().getTyp().equals("BA")))
	             )
          {
	            found = true;
	            break;
	          }
	        }
	      
	      if (checkBooleanValue(found, filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * FERTIGUNGSVORSCHLAG looks for predecessor orders of type "FV".
	 */
	private void checkFERTIGUNGSVORSCHLAG(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("FERTIGUNGSVORSCHLAG")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("FERTIGUNGSVORSCHLAG")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
      for (AbSimAgDaten agDaten : simAuDaten.getAgMap().values())
      {
        for (AbSimAgDaten vAg : agDaten.getVorgaengerAgList())
	        {
	          if (
	               (vAg.getAgAuftrag() != null) &&
	               (vAg.getAgAuftrag().getTyp().equals("FV"))
	             )
          {
	            found = true;
	            break;
	          }
	        }
	      }
      
      if (checkBooleanValue(found, filterCond))
      {
	        this.only = true;
	      }
      else
      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * PRODPLAN_WRITTEN compares isProdplanWritten().
	 */
	private void checkPRODPLAN_WRITTEN(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("PRODPLAN_WRITTEN")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("PRODPLAN_WRITTEN")) && (!this.filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      found = simAuDaten.isProdplanWritten();
	      
	      if (checkBooleanValue(found, filterCond))
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}
	
	/**
	 * LTERM_WRITTEN records whether any relevant sales position has the flag set (foundTrue) or
	 * unset (foundFalse). GILT is then tested against foundTrue and GILTNICHT against foundFalse.
	 */
	private void checkLTERM_WRITTEN(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : this.objList)
	  {
	    if (
	         ((filterCond.getKey().equals("LTERM_WRITTEN")) && (this.filter.isAll()) && (this.isOk)) ||
           ((filterCond.getKey().equals("LTERM_WRITTEN")) && (!this.filter.isAll()))
	       )
	    {
	      boolean foundTrue = false;
	      boolean foundFalse = false;
	      
	      AbSimKdAuPosDaten kda = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(simAuDaten.getIdAuftragspos());
	      
	        // The cached own position is used unless it is missing or belongs to a blanket order.
	        // Then all listed positions are scanned, except those of blanket orders.
	        if (
	             (kda == null) ||
	             (kda.getKdAu() != null && kda.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
	           )
	        {
	          for (AbSimKdAuPosDaten kda2 : simAuDaten.getKdAuPosList())
	          {
	            if (kda2.getKdAu() != null && kda2.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
	              continue;
	            
	            if (kda2.isLtermWritten())
	              foundTrue = true;
	            else
	              foundFalse = true;
	          }
	        }
	        else
	        {
	          if (kda.isLtermWritten())
	            foundTrue = true;
	          else
	            foundFalse = true;
	        }
	      
	      // Example: one written and one unwritten position pass both GILT and GILTNICHT, and no
	      // relevant position fails both. Other filter operations leave the flags unchanged.
	      switch (filterCond.getOp())
	      {
	        case GILT :
	          if (foundTrue)
	            only = true;
	          else
	            isOk = false;
	        break;
	        case GILTNICHT :
	          if (foundFalse)
	            only = true;
	          else
	            isOk = false;
	        break;
	        default :
	      }
	    }
	  }
	}
	
	/**
	 * APSSIMTERM compares getApssimterm() of sales positions and applies only to jobs with
	 * isPrimaerbedarf(); for other jobs found stays false and the entry fails.
	 */
	private void checkAPSSIMTERM(AbSimAuDaten simAuDaten)
	{
	  for (SimFilterEntry filterCond : objList)
	  {
	    if (
	         ((filterCond.getKey().equals("APSSIMTERM")) && (filter.isAll()) && (isOk)) ||
	         ((filterCond.getKey().equals("APSSIMTERM")) && (!filter.isAll()))
	       )
	    {
	      boolean found = false;
	      
	      if (simAuDaten.isPrimaerbedarf())
	      {
          List<AbSimKdAuPosDaten> positionen =
          new ArrayList<AbSimKdAuPosDaten>();
          // eigene Position aus dem Cache, sonst alle Positionen des Auftrags
          AbSimKdAuPosDaten pos =
	          (AbSimKdAuPosDaten)
	          AbSimKdAuPosDaten.getCache().get(simAuDaten.getIdAuftragspos());
	        
	        // If the own position is cached it is the only one tested; otherwise every position in
	        // getKdAuPosList() is tested, including those of blanket orders.
	        if (pos != null)
	          positionen.add(pos);
	        else
	          positionen.addAll(simAuDaten.getKdAuPosList());
	        
	        // In all-ops mode every collected position must pass, and an empty collection fails.
	        if (filterCond.isAllOps())
	        {
	          found = positionen.size() > 0;
	          
	          for (AbSimKdAuPosDaten position : positionen)
	          {
	            if (!checkLongValue(position.getApssimterm(), filterCond))
	            {
	              found = false;
	              break;
	            }
	          }
	        }
	        else
	        {
	          for (AbSimKdAuPosDaten position : positionen)
	          {
	            if (checkLongValue(position.getApssimterm(), filterCond))
	            {
	              found = true;
	              break;
	            }
	          }
	        }
	      }
	      
	      if (found)
	      {
	        this.only = true;
	      }
	      else
	      {
	        this.isOk = false;
	      }
	    }
	  }
	}

    /**
     * Same procedure as checkAPSSIMTERM, using getApssimtermLastmodified().
     */
    private void checkAPSSIMTERM_MODIFIED(AbSimAuDaten rec)
    {
        boolean lang;
        List <AbSimKdAuPosDaten> mContrl;
        AbSimKdAuPosDaten po;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("APSSIMTERM_MODIFIED") && filter.isAll() && isOk) ||
                    (so.getKey().equals("APSSIMTERM_MODIFIED") && !filter.isAll()))
            {
                lang = false;
                if (rec.isPrimaerbedarf())
                {
                    mContrl = new ArrayList <>();
                    po = AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos());
                    if (po != null)
                        mContrl.add(po);
                    else
                        mContrl.addAll(rec.getKdAuPosList());

                    if (so.isAllOps())
                    {
                        lang = (mContrl.size() > 0);
                        for (AbSimKdAuPosDaten kd : mContrl)
                            if (!checkLongValue(kd.getApssimtermLastmodified(), so))
                            {
                                lang = false;
                                break;
                            }
                    } else
                        for (AbSimKdAuPosDaten kd : mContrl)
                            if (checkLongValue(kd.getApssimtermLastmodified(), so))
                            {
                                lang = true;
                                break;
                            }
                }
                if (lang)
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * Same procedure as checkAPSSIMTERM, using getYsimeterm().
     */
    private void checkYSIMETERM(AbSimAuDaten rec)
    {
        boolean lang;
        List <AbSimKdAuPosDaten> mContrl;
        AbSimKdAuPosDaten po;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("YSIMETERM") && filter.isAll() && isOk) ||
                    (so.getKey().equals("YSIMETERM") && !filter.isAll()))
            {
                lang = false;
                if (rec.isPrimaerbedarf())
                {
                    mContrl = new ArrayList <>();
                    po = AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos());
                    if (po != null)
                        mContrl.add(po);
                    else
                        mContrl.addAll(rec.getKdAuPosList());

                    if (so.isAllOps())
                    {
                        lang = (mContrl.size() > 0);
                        for (AbSimKdAuPosDaten kd : mContrl)
                            if (!checkLongValue(kd.getYsimeterm(), so))
                            {
                                lang = false;
                                break;
                            }
                    } else
                        for (AbSimKdAuPosDaten kd : mContrl)
                            if (checkLongValue(kd.getYsimeterm(), so))
                            {
                                lang = true;
                                break;
                            }
                }
                if (lang)
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * Same procedure as checkAPSSIMTERM, using getYsimetermLastmodified().
     */
    private void checkYSIMETERM_MODIFIED(AbSimAuDaten rec)
    {
        boolean lang;
        List <AbSimKdAuPosDaten> mContrl;
        AbSimKdAuPosDaten po;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("YSIMETERM_MODIFIED") && filter.isAll() && isOk) ||
                    (so.getKey().equals("YSIMETERM_MODIFIED") && !filter.isAll()))
            {
                lang = false;
                if (rec.isPrimaerbedarf())
                {
                    mContrl = new ArrayList <>();
                    po = AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos());
                    if (po != null)
                        mContrl.add(po);
                    else
                        mContrl.addAll(rec.getKdAuPosList());

                    if (so.isAllOps())
                    {
                        lang = (mContrl.size() > 0);
                        for (AbSimKdAuPosDaten kd : mContrl)
                            if (!checkLongValue(kd.getYsimetermLastmodified(), so))
                            {
                                lang = false;
                                break;
                            }
                    } else
                        for (AbSimKdAuPosDaten kd : mContrl)
                            if (checkLongValue(kd.getYsimetermLastmodified(), so))
                            {
                                lang = true;
                                break;
                            }
                }
                if (lang)
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * APSTERMOK collects the flags of the positions like LTERM_WRITTEN, but it does not skip
     * blanket orders and does not need isPrimaerbedarf(). A cached own position is used instead of
     * the list.
     */
    private void checkAPSTERMOK(AbSimAuDaten rec)
    {
        boolean lang, kurz;
        AbSimKdAuPosDaten po;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("APSTERMOK") && filter.isAll() && isOk) ||
                    (so.getKey().equals("APSTERMOK") && !filter.isAll()))
            {
                lang = false;
                kurz = false;

                po = AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos());
                if (po != null)
                {
                    if (po.isApstermok())
                        lang = true;
                    else
                        kurz = true;
                } else
                    for (AbSimKdAuPosDaten kd : rec.getKdAuPosList())
                        if (kd.isApstermok())
                            lang = true;
                        else
                            kurz = true;

                // With no position at all both flags stay false, so GILT and GILTNICHT both fail;
                // other operations change nothing.
                switch (so.getOp())
                {
                    case GILT:
                        if (lang)
                            only = true;
                        else
                            isOk = false;
                        break;
                    case GILTNICHT:
                        if (kurz)
                            only = true;
                        else
                            isOk = false;
                        break;
                    default:
                        break;
                }
            }
    }

    /**
     * The article's getSperrwirkung() is upper-cased and appended to a setting key, and the text
     * stored under that key is compared. getEntries builds its list the same way.
     */
    private void checkSPERRWIRKUNG(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("SPERRWIRKUNG") && filter.isAll() && isOk) ||
                    (so.getKey().equals("SPERRWIRKUNG") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                if (artikel != null)
                    value = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + artikel.getSperrwirkung().toUpperCase());
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * SPERRGRUND compares the article's getSperrgrund() directly; jobs without article are tested
     * with null.
     */
    private void checkSPERRGRUND(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("SPERRGRUND") && filter.isAll() && isOk) ||
                    (so.getKey().equals("SPERRGRUND") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                if (artikel != null)
                    value = artikel.getSperrgrund();
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * SPERRHINWEIS compares getSperrhinweis() of the article.
     */
    private void checkSPERRHINWEIS(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("SPERRHINWEIS") && filter.isAll() && isOk) ||
                    (so.getKey().equals("SPERRHINWEIS") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                if (artikel != null)
                    value = artikel.getSperrhinweis();
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * SPERRKONFIGURATION compares getSperrkonfiguration() of the article.
     */
    private void checkSPERRKONFIGURATION(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("SPERRKONFIGURATION") && filter.isAll() && isOk) ||
                    (so.getKey().equals("SPERRKONFIGURATION") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                if (artikel != null)
                    value = artikel.getSperrkonfiguration();
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * VERWERBTXT compares the job's getVerwerbtxt() without flattening.
     */
    private void checkVERWERBTXT(AbSimAuDaten rec)
    {
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("VERWERBTXT") && filter.isAll() && isOk) ||
                    (so.getKey().equals("VERWERBTXT") && !filter.isAll()))
            {
                if (checkStringValue(rec.getVerwerbtxt(), so))
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * BASISARTIKEL compares getBasisartikelname() of the article.
     */
    private void checkBASISARTIKEL(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("BASISARTIKEL") && filter.isAll() && isOk) ||
                    (so.getKey().equals("BASISARTIKEL") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                if (artikel != null)
                    value = artikel.getBasisartikelname();
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * ARTIKELSTATUS compares getArtikelstatus() of the article.
     */
    private void checkARTIKELSTATUS(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("ARTIKELSTATUS") && filter.isAll() && isOk) ||
                    (so.getKey().equals("ARTIKELSTATUS") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                if (artikel != null)
                    value = artikel.getArtikelstatus();
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * INDEX compares getArtikelindex() of the article.
     */
    private void checkINDEX(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("INDEX") && filter.isAll() && isOk) ||
                    (so.getKey().equals("INDEX") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                if (artikel != null)
                    value = artikel.getArtikelindex();
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * BASISARTIKELSUCHWORT compares getBasisartikelsuchwort() of the article.
     */
    private void checkBASISARTIKELSUCHWORT(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("BASISARTIKELSUCHWORT") && filter.isAll() && isOk) ||
                    (so.getKey().equals("BASISARTIKELSUCHWORT") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                if (artikel != null)
                    value = artikel.getBasisartikelsuchwort();
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * BASISARTIKELNUMMER compares getBasisartikelnummer() of the article.
     */
    private void checkBASISARTIKELNUMMER(AbSimAuDaten rec)
    {
        String value;
        AbSimArtikelStamm artikel;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("BASISARTIKELNUMMER") && filter.isAll() && isOk) ||
                    (so.getKey().equals("BASISARTIKELNUMMER") && !filter.isAll()))
            {
                artikel = rec.getAuArtikel();
                value = null;
                if (artikel != null)
                    value = artikel.getBasisartikelnummer();
                if (checkStringValue(value, so))
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * RAHMENPOSITION compares getVerwendung() of frame positions. It first tries the cached own
     * position if its order is a blanket order, then listed positions that belong to a blanket
     * order or reference a frame position through getIdRahmenposition().
     */
    private void checkRAHMENPOSITION(AbSimAuDaten rec)
    {
        boolean lang;
        boolean kurz;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("RAHMENPOSITION") && filter.isAll() && isOk) ||
                    (so.getKey().equals("RAHMENPOSITION") && !filter.isAll()))
            {
                lang = false;
                kurz = true;
                if (AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()) != null)
                    if (AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getKdAu() != null)
                        if (AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
                            lang = checkStringValue(AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getVerwendung(), so);

                if (!lang)
                    for (AbSimKdAuPosDaten po : rec.getKdAuPosList())
                    {
                        // A reference equal to "" or "(0,0,0)" counts as none. A referenced id
                        // without a cache entry is skipped and leaves kurz true.
                        if (po.getKdAu() != null && po.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
                        {
                            lang = checkStringValue(po.getVerwendung(), so);
                            kurz = false;
                            if (lang) break;
                        } else if (!po.getIdRahmenposition().equals("") && !po.getIdRahmenposition().equals("(0,0,0)"))
                            if (AbSimKdAuPosDaten.getCache().get(po.getIdRahmenposition()) != null)
                            {
                                lang = checkStringValue(AbSimKdAuPosDaten.getCache().get(po.getIdRahmenposition()).getVerwendung(), so);
                                kurz = false;
                                if (lang) break;
                            }
                    }

                // Null is tried when the list is empty or nothing from the list was compared, so
                // LEER passes for jobs without a frame relation in their list.
                if (!lang && (rec.getKdAuPosList().isEmpty() || kurz))
                    lang = checkStringValue(null, so);

                if (lang)
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * RAHMENAUFTRAG compares the ident number of a blanket order related to the job. It tries, in
     * turn, the own position's order if it is a blanket order, the order of the frame position the
     * own position references, the blanket orders in getKdAuList(), and the orders of frame
     * positions referenced by listed positions.
     */
    private void checkRAHMENAUFTRAG(AbSimAuDaten rec)
    {
        boolean lang;
        boolean kurz;
        for (SimFilterEntry so : objList)
            if ((so.getKey().equals("RAHMENAUFTRAG") && filter.isAll() && isOk) ||
                    (so.getKey().equals("RAHMENAUFTRAG") && !filter.isAll()))
            {
                lang = false;
                kurz = true;
                if (AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()) != null)
                {
                    if (AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getKdAu() != null
                            && AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
                        lang = checkStringValue(AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getKdAu().getIdentnummer(), so);
                    else if (!AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getIdRahmenposition().equals("") && !AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getIdRahmenposition().equals("(0,0,0)"))
                        if (AbSimKdAuPosDaten.getCache().get(AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getIdRahmenposition()) != null)
                            if (AbSimKdAuPosDaten.getCache().get(AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getIdRahmenposition()).getKdAu() != null)
                                lang = checkStringValue(AbSimKdAuPosDaten.getCache().get(AbSimKdAuPosDaten.getCache().get(rec.getIdAuftragspos()).getIdRahmenposition()).getKdAu().getIdentnummer(), so);
                }

                if (!lang)
                    for (AbSimKdAuDaten ku : rec.getKdAuList())
                        if (ku.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
                        {
                            lang = checkStringValue(ku.getIdentnummer(), so);
                            kurz = false;
                            if (lang) break;
                        }
                // Here the referenced frame position's order is compared whatever its type.
                if (!lang)
                    for (AbSimKdAuPosDaten po : rec.getKdAuPosList())
                        if (!po.getIdRahmenposition().equals("") && !po.getIdRahmenposition().equals("(0,0,0)"))
                            if (AbSimKdAuPosDaten.getCache().get(po.getIdRahmenposition()) != null)
                            {
                                AbSimKdAuDaten ku = AbSimKdAuPosDaten.getCache().get(po.getIdRahmenposition()).getKdAu();
                                if (ku != null)
                                {
                                    lang = checkStringValue(ku.getIdentnummer(), so);
                                    kurz = false;
                                    if (lang) break;
                                }
                            }

                // Same null fallback as RAHMENPOSITION: tried when the order list is empty or no
                // listed candidate was compared.
                if (!lang && (rec.getKdAuList().isEmpty() || kurz))
                    lang = checkStringValue(null, so);

                if (lang)
                    only = true;
                else
                    isOk = false;
            }
    }

    /**
     * Compares a millisecond value with a filter date at day level. value is reduced to its
     * dd.mm.yyyy day through SimDate, and the filter text goes through getLongFromDate. A null
     * operation, or an operation not listed in the switch, leaves result true.
     */
    private boolean dateIsValid(SimFilterOperation.Operation op, long value, String filterString)
    {
        boolean result = true;
        if (op != null)
        {
            String lookingFor = SimDate.getDd(value) + "." + SimDate.getMm(value) + "." + SimDate.getYyyy(value);
            long thatDay = SimDate.getTimestamp(lookingFor);
            long filterLong = getLongFromDate(filterString);
            switch (op)
            {
                case GENAU:
                    // Values of 0 or below count as no date: they fail GENAU, UNGLEICH, KLEINER,
                    // GROESSER and NICHTLEER and pass LEER.
                    result = value > 0 && thatDay == filterLong;
                    break;
                case UNGLEICH:
                    result = value > 0 && thatDay != filterLong;
                    break;
                case LEER:
                    result = value <= 0;
                    break;
                // KLEINER and GROESSER include the filter day itself, so a value on day 5 passes
                // both KLEINER day 5 and GROESSER day 5.
                case KLEINER:
                    result = value > 0 && thatDay <= filterLong;
                    break;
                case GROESSER:
                    result = value > 0 && thatDay >= filterLong;
                    break;
                case NICHTLEER:
                    result = value > 0;
                    break;
            }
        }
        return result;
    }

    /**
     * Turns a filter text into the timestamp of its day. An empty text gives 0, a text SimDate can
     * parse is reduced to its day, and any other text is read relative to today.
     */
    private long getLongFromDate(String filter)
    {
        long ms = 0;
        if (!filter.equals(""))
        {
            long stamp = SimDate.getTimestamp(filter);
            // A stamp of 0 means SimDate could not read the text as a date.
            if (stamp == 0)
            {
                // no date given: "." means today, otherwise today plus/minus the given number of days
                long now = System.currentTimeMillis();
                String thatDay = SimDate.getDd(now) + "." + SimDate.getMm(now) + "." + SimDate.getYyyy(now);
                ms = SimDate.getTimestamp(thatDay);
                // Examples: "+3" gives today plus 3 × 86400000 ms, "-2" gives today minus 2 days,
                // and "." gives today.
                if (!filter.equals("."))
                {
                    // Any first character other than + is treated like a minus and dropped. An
                    // unparsable rest leaves the result at today.
                    if (filter.substring(0, 1).equals("+"))
                        try
                        {
                            // The long literal makes the product a long; in int arithmetic more
                            // than 24 days would overflow.
                            ms += Integer.parseInt(filter.substring(1)) * 86400000L;
                        } catch (Exception ex)
                        {
                        }
                    else
                        try
                        {
                            ms -= Integer.parseInt(filter.substring(1)) * 86400000L;
                        } catch (Exception ex)
                        {
                        }
                }
            } else
            {
                String thatDay = SimDate.getDd(stamp) + "." + SimDate.getMm(stamp) + "." + SimDate.getYyyy(stamp);
                ms = SimDate.getTimestamp(thatDay);
            }
        }
        return ms;
    }

    /**
     * Liefert eine Liste String welche der über den Parameter übergebenen Filterbeschreibung
     * entsprechen.
     * Z.B.
     * -filterart = "ID" -> einträge = alle vorhandenen auftrags ids
     * -filterart = "ARTIKELIDENT" -> einträge alle vorhandenen artikel-identnummern...
     * -filterart = "ARTIKELNAME" -> einträge alle vorhandenen artikelnamen...
     * <p/>
     * Der Parameter für -filterart muss genau einem der bestimmten Einträge entsprechen, sonst wird nur
     * das Ergebnis der customVorlage geliefert (falls vorhanden)
     *
     * @param filterart Die beschreibung,des zu filternden Objekts
     * @return die liste mit den einträgen
     */
    @Override
    public List<String> getEntries(String filterart) {
        // Each branch fills lsreturn with the distinct values for one key, in the cache's
        // iteration order. The keys differ, so at most one branch applies per call.
        List<String> lsreturn = new ArrayList<String>();

        if (filterart.equals("ID")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auData = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                String fId = auData.getId();

                // contains() keeps values unique by a linear scan. A null value is added once like
                // any other.
                if (!lsreturn.contains(fId)) {
                    // listIterator(size).add appends at the end, the same as add().
                    lsreturn.listIterator(lsreturn.size()).add(fId);
                }
            }
        }

        if (filterart.equals("JOB")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auData = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                String simKey = auData.getSimKey();

                if (!lsreturn.contains(simKey)) {
                    lsreturn.listIterator(lsreturn.size()).add(simKey);
                }
            }
        }

        if (filterart.equals("BA")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auData = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                String nrba = auData.getNrBA();

                if (!lsreturn.contains(nrba)) {
                    lsreturn.listIterator(lsreturn.size()).add(nrba);
                }
            }
        }

        if (filterart.equals("TYP")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auData = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                // The listed type texts use the same AppSettings key as checkTYP.
                String typ = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_" + auData.getTyp());

                if (!lsreturn.contains(typ)) {
                    lsreturn.listIterator(lsreturn.size()).add(typ);
                }
            }
        }

        if (filterart.equals("ARTIKELIDENT")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auData = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                AbSimArtikelStamm artikel = auData.getAuArtikel();

                if (artikel != null) {
                    String artIdent = artikel.getIdentnummer();

                    if (!lsreturn.contains(artIdent)) {
                        lsreturn.listIterator(lsreturn.size()).add(artIdent);
                    }
                }
            }
        }

        if (filterart.equals("ARTIKELNAME")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auData = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                AbSimArtikelStamm artikel = auData.getAuArtikel();

                if (artikel != null) {
                    String artName = artikel.getArtikelName();

                    if (!lsreturn.contains(artName)) {
                        lsreturn.listIterator(lsreturn.size()).add(artName);
                    }
                }
            }
        }

        if (filterart.equals("KUNDEIDENT")) {
            // Customer values come from the whole customer cache, including customers not linked
            // to any job.
            for (String key : AbSimKdStamm.getCache().keySet()) {
                AbSimKdStamm kdStamm = (AbSimKdStamm) AbSimKdStamm.getCache().get(key);
                String ident = kdStamm.getKundenidentnummer();

                if (!lsreturn.contains(ident)) {
                    lsreturn.listIterator(lsreturn.size()).add(ident);
                }
            }
        }

        if (filterart.equals("KUNDENAME")) {
            for (String key : AbSimKdStamm.getCache().keySet()) {
                AbSimKdStamm kdStamm = (AbSimKdStamm) AbSimKdStamm.getCache().get(key);
                String kname = kdStamm.getKundenname();

                if (!lsreturn.contains(kname)) {
                    lsreturn.listIterator(lsreturn.size()).add(kname);
                }
            }
        }

        if (filterart.equals("SUCHWORT")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auData = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                AbSimArtikelStamm artikel = auData.getAuArtikel();

                if (artikel != null) {
                    String suchwort = artikel.getSuchwort();

                    if (!lsreturn.contains(suchwort)) {
                        lsreturn.listIterator(lsreturn.size()).add(suchwort);
                    }
                }
            }
        }

        if (filterart.equals("BESTELLNUMMER")) {
            // Order numbers come from every cached procurement of any type, while
            // checkBESTELLNUMMER compares only procurements of type BESTELLUNG.
            for (String key : AbSimBeschaffDaten.getCache().keySet()) {
                AbSimBeschaffDaten beDaten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(key);
                String bestellnummer = beDaten.getBestellnummer();

                if (!lsreturn.contains(bestellnummer)) {
                    lsreturn.listIterator(lsreturn.size()).add(bestellnummer);
                }
            }
        }

        if (filterart.equals("VERWENDUNG")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auData = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                String verwendung = auData.getNrAuftrag();

                if (!lsreturn.contains(verwendung)) {
                    lsreturn.listIterator(lsreturn.size()).add(verwendung);
                }
            }
        }

        if (filterart.equals("KUNDESUCH")) {
            for (String key : AbSimKdStamm.getCache().keySet()) {
                AbSimKdStamm kdStamm = (AbSimKdStamm) AbSimKdStamm.getCache().get(key);
                String suchwort = kdStamm.getSuchwort();

                if (!lsreturn.contains(suchwort)) {
                    lsreturn.listIterator(lsreturn.size()).add(suchwort);
                }
            }
        }

        if (filterart.equals("KUNDENAUFTRAG")) {
            for (String key : AbSimKdAuDaten.getCache().keySet()) {
                AbSimKdAuDaten kdAu = (AbSimKdAuDaten) AbSimKdAuDaten.getCache().get(key);
                // Blanket orders are left out, like in checkKUNDENAUFTRAG.
                if (kdAu.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                    continue;
                }

                String ident = kdAu.getIdentnummer();

                if (!lsreturn.contains(ident)) {
                    // listIterator() without an index inserts at the front, so these values end up
                    // in reverse cache order.
                    lsreturn.listIterator().add(ident);
                }
            }
        }

        if (filterart.equals("VERKAUFSPOSITION")) {
            for (String key : AbSimKdAuPosDaten.getCache().keySet()) {
                AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(key);
                if (kdAuPos.getKdAu() != null && kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                    continue;
                }

                String verwendung = kdAuPos.getVerwendung();

                if (!lsreturn.contains(verwendung)) {
                    lsreturn.listIterator().add(verwendung);
                }
            }
        }

        if (filterart.equals("AUNOTIZ")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auDaten = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                String notiz = auDaten.getSimNotiz();

                // Flattened exactly as checkAUNOTIZ flattens before comparing, so a picked value
                // can match with GENAU.
                notiz = notiz.replace(System.getProperty("line.separator"), " ");

                if (!lsreturn.contains(notiz)) {
                    lsreturn.listIterator(lsreturn.size()).add(notiz);
                }
            }
        }

        if (filterart.equals("AGNOTIZ")) {
            for (String key : AbSimAgDaten.getCache().keySet()) {
                AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(key);
                String notiz = agDaten.getSimNotiz();

                notiz = notiz.replace(System.getProperty("line.separator"), " ");

                if (!lsreturn.contains(notiz)) {
                    lsreturn.listIterator(lsreturn.size()).add(notiz);
                }
            }
        }

        if (filterart.equals("AUFREETEXT")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auDaten = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                String freetext = auDaten.getFreitext();

                freetext = freetext.replace(System.getProperty("line.separator"), " ");

                if (!lsreturn.contains(freetext)) {
                    lsreturn.listIterator(lsreturn.size()).add(freetext);
                }
            }
        }

        if (filterart.equals("AGFREETEXT")) {
            for (String key : AbSimAgDaten.getCache().keySet()) {
                AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(key);
                String freetext = agDaten.getFreitext();

                freetext = freetext.replace(System.getProperty("line.separator"), " ");

                if (!lsreturn.contains(freetext)) {
                    lsreturn.listIterator(lsreturn.size()).add(freetext);
                }
            }
        }

        if (filterart.equals("ZEICHNUNGSNUMMER")) {
            // Drawing numbers come from every cached article, not only the articles of jobs.
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm artikelStamm = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);
                String zeichnungsnr = artikelStamm.getZeichnungsnummer();

                if (!lsreturn.contains(zeichnungsnr)) {
                    lsreturn.listIterator(lsreturn.size()).add(zeichnungsnr);
                }
            }
        }

        if (filterart.equals("AGIDENT")) {
            for (String key : AbSimAgDaten.getCache().keySet()) {
                AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(key);

                AbSimAgStamm agStamm = agDaten.getAgStamm();
                if (agStamm != null) {
                    String agIdent = agStamm.getAgIdentNummer();

                    if (!lsreturn.contains(agIdent)) {
                        lsreturn.listIterator(lsreturn.size()).add(agIdent);
                    }
                }
            }
        }

        if (filterart.equals("AGNAME")) {
            for (String key : AbSimAgDaten.getCache().keySet()) {
                AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(key);

                AbSimAgStamm agStamm = agDaten.getAgStamm();
                if (agStamm != null) {
                    String agName = agStamm.getAgstammName();

                    if (!lsreturn.contains(agName)) {
                        lsreturn.listIterator(lsreturn.size()).add(agName);
                    }
                }
            }
        }

        if (filterart.equals("AGSUCHWORT")) {
            for (String key : AbSimAgDaten.getCache().keySet()) {
                AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(key);

                AbSimAgStamm agStamm = agDaten.getAgStamm();
                if (agStamm != null) {
                    String agSuchwort = agStamm.getSuchwort();

                    if (!lsreturn.contains(agSuchwort)) {
                        lsreturn.listIterator(lsreturn.size()).add(agSuchwort);
                    }
                }
            }
        }

        if (filterart.equals("LAGERGRUPPE")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);
                String lagergruppe = abSimAu.getLagergruppe();

                if (!lsreturn.contains(lagergruppe)) {
                    lsreturn.listIterator(lsreturn.size()).add(lagergruppe);
                }
            }
        }

        if (filterart.equals("ABT")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                if (abSimAu.getAbteilung() != null) {
                    String abtName = abSimAu.getAbteilung().getAbteilungName();

                    if (!lsreturn.contains(abtName)) {
                        lsreturn.listIterator(lsreturn.size()).add(abtName);
                    }
                }
            }
        }

        if (filterart.equals("ABTNUMMER")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                if (abSimAu.getAbteilung() != null) {
                    String abtNummer = abSimAu.getAbteilung().getIdentnummer();

                    if (!lsreturn.contains(abtNummer)) {
                        lsreturn.listIterator(lsreturn.size()).add(abtNummer);
                    }
                }
            }
        }

        if (filterart.equals("ABTSUCH")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                if (abSimAu.getAbteilung() != null) {
                    String abtSuch = abSimAu.getAbteilung().getSuchwort();

                    if (!lsreturn.contains(abtSuch)) {
                        lsreturn.listIterator(lsreturn.size()).add(abtSuch);
                    }
                }
            }
        }

        if (filterart.equals("DISPONENT")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                if (abSimAu.getDisponent() != null) {
                    String name = abSimAu.getDisponent().getName();

                    if (!lsreturn.contains(name)) {
                        lsreturn.listIterator(lsreturn.size()).add(name);
                    }
                }
            }
        }

        if (filterart.equals("DISPONENTNUMMER")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                if (abSimAu.getDisponent() != null) {
                    String ident = abSimAu.getDisponent().getIdentnummer();

                    if (!lsreturn.contains(ident)) {
                        lsreturn.listIterator(lsreturn.size()).add(ident);
                    }
                }
            }
        }

        if (filterart.equals("DISPONENTSUCH")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                if (abSimAu.getDisponent() != null) {
                    String such = abSimAu.getDisponent().getSuchwort();

                    if (!lsreturn.contains(such)) {
                        lsreturn.listIterator(lsreturn.size()).add(such);
                    }
                }
            }
        }

        // Operation texts are collected first, then job texts, with one shared duplicate check.
        if (filterart.equals("POSITIONSTEXT")) {
            for (String key : AbSimAgDaten.getCache().keySet()) {
                AbSimAgDaten agDaten = (AbSimAgDaten) AbSimAgDaten.getCache().get(key);

                String posText = agDaten.getPositionstext();

                posText = posText.replace(System.getProperty("line.separator"), " ");

                if (!lsreturn.contains(posText)) {
                    lsreturn.listIterator(lsreturn.size()).add(posText);
                }
            }
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten auDaten = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                String posText = auDaten.getPositionstext();

                posText = posText.replace(System.getProperty("line.separator"), " ");

                if (!lsreturn.contains(posText)) {
                    lsreturn.listIterator(lsreturn.size()).add(posText);
                }
            }
        }

        if (filterart.equals("DISPOA")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                String dispoArt = abSimAu.getDispoart();

                if (!lsreturn.contains(dispoArt)) {
                    lsreturn.listIterator(lsreturn.size()).add(dispoArt);
                }
            }
        }

        if (filterart.equals("PROJEKT")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                AbSimExtern projekt = abSimAu.getProjekt();
                if (projekt != null) {
                    String projName = projekt.getName();

                    if (!lsreturn.contains(projName)) {
                        lsreturn.listIterator(lsreturn.size()).add(projName);
                    }
                }
            }
        }

        if (filterart.equals("PROJEKTNUMMER")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                AbSimExtern projekt = abSimAu.getProjekt();
                if (projekt != null) {
                    String projNummer = projekt.getNummer();

                    if (!lsreturn.contains(projNummer)) {
                        lsreturn.listIterator(lsreturn.size()).add(projNummer);
                    }
                }
            }
        }

        if (filterart.equals("PROJEKTSUCH")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                AbSimExtern projekt = abSimAu.getProjekt();
                if (projekt != null) {
                    String projsuchwort = projekt.getSuchwort();

                    if (!lsreturn.contains(projsuchwort)) {
                        lsreturn.listIterator(lsreturn.size()).add(projsuchwort);
                    }
                }
            }
        }

        if (filterart.equals("PAKETSCHL")) {
            for (String key : AbSimAgDaten.getCache().keySet()) {
                AbSimAgDaten abSimAg = (AbSimAgDaten) AbSimAgDaten.getCache().get(key);

                String paketschluessel = abSimAg.getPaketschluessel();

                if (!lsreturn.contains(paketschluessel)) {
                    lsreturn.listIterator(lsreturn.size()).add(paketschluessel);
                }
            }
        }

        if (filterart.equals("ABNRPO")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                String abnrpo = abSimAu.getAbnrpo();

                if (!lsreturn.contains(abnrpo)) {
                    lsreturn.listIterator(lsreturn.size()).add(abnrpo);
                }
            }
        }

        if (filterart.equals("RESSSUCHWORT")) {
            for (String key : AbSimRSDaten.getCache().keySet()) {
                AbSimRSDaten abSimRS = (AbSimRSDaten) AbSimRSDaten.getCache().get(key);

                String suchwort = abSimRS.getSuchwort();

                if (!lsreturn.contains(suchwort)) {
                    lsreturn.listIterator(lsreturn.size()).add(suchwort);
                }
            }
        }

        if (filterart.equals("RESSIDENT")) {
            for (String key : AbSimRSDaten.getCache().keySet()) {
                AbSimRSDaten abSimRS = (AbSimRSDaten) AbSimRSDaten.getCache().get(key);

                String ident = abSimRS.getIdentnr();

                if (!lsreturn.contains(ident)) {
                    lsreturn.listIterator(lsreturn.size()).add(ident);
                }
            }
        }

        if (filterart.equals("RESSNAME")) {
            for (String key : AbSimRSDaten.getCache().keySet()) {
                AbSimRSDaten abSimRS = (AbSimRSDaten) AbSimRSDaten.getCache().get(key);

                String name = abSimRS.getBezeichnung();

                if (!lsreturn.contains(name)) {
                    lsreturn.listIterator(lsreturn.size()).add(name);
                }
            }
        }

        if (filterart.equals("MATERIALAVAILABILITY")) {
            // Every text stored under the availability prefix is listed, without a duplicate
            // check.
            for (String key : AppSettings.getSettingsKeysWithPrefix("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_")) {
                lsreturn.listIterator(lsreturn.size()).add(AppSettings.getSetting(key));
            }
        }

        if (filterart.equals("SPERRWIRKUNG")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                // Articles whose setting lookup yields null are left out.
                String sperrwirkung = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + abSimArt.getSperrwirkung().toUpperCase());

                if ((sperrwirkung != null) && (!lsreturn.contains(sperrwirkung))) {
                    lsreturn.listIterator(lsreturn.size()).add(sperrwirkung);
                }
            }
        }

        if (filterart.equals("SPERRGRUND")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                String grund = abSimArt.getSperrgrund();

                if (!lsreturn.contains(grund)) {
                    lsreturn.listIterator(lsreturn.size()).add(grund);
                }
            }
        }

        if (filterart.equals("SPERRHINWEIS")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                String grund = abSimArt.getSperrhinweis();

                if (!lsreturn.contains(grund)) {
                    lsreturn.listIterator(lsreturn.size()).add(grund);
                }
            }
        }

        if (filterart.equals("SPERRKONFIGURATION")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                String grund = abSimArt.getSperrkonfiguration();

                if (!lsreturn.contains(grund)) {
                    lsreturn.listIterator(lsreturn.size()).add(grund);
                }
            }
        }

        if (filterart.equals("VERWERBTXT")) {
            for (String key : AbSimAuDaten.getCache().keySet()) {
                AbSimAuDaten abSimAu = (AbSimAuDaten) AbSimAuDaten.getCache().get(key);

                String txt = abSimAu.getVerwerbtxt();

                if (!lsreturn.contains(txt)) {
                    lsreturn.listIterator(lsreturn.size()).add(txt);
                }
            }
        }

        if (filterart.equals("BASISARTIKEL")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                String txt = abSimArt.getBasisartikelname();

                if (!lsreturn.contains(txt)) {
                    lsreturn.listIterator(lsreturn.size()).add(txt);
                }
            }
        }

        if (filterart.equals("INDEX")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                String txt = abSimArt.getArtikelindex();

                if (!lsreturn.contains(txt)) {
                    lsreturn.listIterator(lsreturn.size()).add(txt);
                }
            }
        }

        if (filterart.equals("ARTIKELSTATUS")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                String txt = abSimArt.getArtikelstatus();

                if (!lsreturn.contains(txt)) {
                    lsreturn.listIterator(lsreturn.size()).add(txt);
                }
            }
        }

        if (filterart.equals("BASISARTIKELSUCHWORT")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                String txt = abSimArt.getBasisartikelsuchwort();

                if (!lsreturn.contains(txt)) {
                    lsreturn.listIterator(lsreturn.size()).add(txt);
                }
            }
        }

        if (filterart.equals("BASISARTIKELNUMMER")) {
            for (String key : AbSimArtikelStamm.getCache().keySet()) {
                AbSimArtikelStamm abSimArt = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(key);

                String txt = abSimArt.getBasisartikelnummer();

                if (!lsreturn.contains(txt)) {
                    lsreturn.listIterator(lsreturn.size()).add(txt);
                }
            }
        }

        // Only blanket orders are listed, the counterpart of the KUNDENAUFTRAG branch, and their
        // values are also inserted at the front.
        if (filterart.equals("RAHMENAUFTRAG")) {
            for (String key : AbSimKdAuDaten.getCache().keySet()) {
                AbSimKdAuDaten kdAu = (AbSimKdAuDaten) AbSimKdAuDaten.getCache().get(key);
                if (kdAu.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                    String ident = kdAu.getIdentnummer();

                    if (!lsreturn.contains(ident)) {
                        lsreturn.listIterator().add(ident);
                    }
                }
            }
        }

        // Only positions of blanket orders are listed, although checkRAHMENPOSITION also follows
        // references from other positions to them.
        if (filterart.equals("RAHMENPOSITION")) {
            for (String key : AbSimKdAuPosDaten.getCache().keySet()) {
                AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(key);
                if (kdAuPos.getKdAu() != null && kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
                    String verwendung = kdAuPos.getVerwendung();

                    if (!lsreturn.contains(verwendung)) {
                        lsreturn.listIterator().add(verwendung);
                    }
                }
            }
        }

        // The custom template is asked only when the built-in branches found nothing. That
        // includes custom field keys and any key without a branch here.
        if (lsreturn.size() == 0) {
            if (customVorlage != null) {
                // da bis dato nichts gefunden wurde könnte man sicherheitshalber die zusatzfilter aufrufen

                lsreturn = customVorlage.getEntries(filterart);
            }
        }

        // The list is built new on each call, unless the custom template supplied the list.
        return lsreturn;
    }
	
	/**
	 * Returns the map filled by the constructor itself, not a copy, so changes by a caller affect
	 * later callers.
	 */
	@Override
	public Map<String,String> getDatatypMap(){
		
		return datatypMap;
		
	}//getDatatypMap

	@Override
	public String getView() {

		return "job" ;
		
	} //getView

	/**
	 * The template set here takes the final decision in createDatenMitFilter and getMatchCount and
	 * supplies fallback values in getEntries. Null restores the built-in rules.
	 */
	@Override
	public void setCustomVorlage(ISimFilterCustomizedVorlage customVorlage) {
		
		this.customVorlage = customVorlage;
		
	} //setCustomVorlage	
	
	// Verifiziert die Bedingung fuer ein String-Datenfeld
	private boolean checkStringValue(String stringValue, SimFilterEntry filterEntry) {
		
		// err holds the result: true means the value satisfies the entry. A null value passes only
		// LEER.
		boolean err = false;

		switch (filterEntry.getOp()) {
		// ENTHAELT, BEGINN, ENDE and their NICHT variants are case-sensitive, and all of them need
		// a non-null value.
		case ENTHAELT :
			if (stringValue!=null && stringValue.contains(filterEntry.getValue())) err = true;
			break;
		case GENAU :
			if (stringValue!=null && stringValue.equals(filterEntry.getValue())) err = true;
			break;
		case UNGLEICH :
			if (stringValue!=null && (!stringValue.equals(filterEntry.getValue()))) err = true;
			break;
		case BEGINN :
			if (stringValue!=null && stringValue.startsWith(filterEntry.getValue())) err = true;
			break;
		case ENDE :
			if (stringValue!=null && stringValue.endsWith(filterEntry.getValue())) err = true;
			break;
		case LEER :
			if (stringValue==null || stringValue.equals("")) err = true;
			break;		
		// KLEINER and GROESSER compare as numbers when both sides parse as int, and as text
		// otherwise. For example, "9" KLEINER "10" passes as numbers, though "9" sorts after "10"
		// as text.
		case KLEINER :			
			if (stringValue!=null) {
				int val = 0;
				try {
					// A number beyond int range also fails to parse and falls back to the text
					// comparison.
					val = Integer.parseInt(stringValue) - Integer.parseInt(filterEntry.getValue());
				} catch (Exception e) {
					val = stringValue.compareTo(filterEntry.getValue());
				}
				if (val < 0) err = true;
			}
			break;
		case GROESSER :
			if (stringValue!=null) {
				int val = 0;
				try {
					val = Integer.parseInt(stringValue) - Integer.parseInt(filterEntry.getValue());
				} catch (Exception e) {
					val = stringValue.compareTo(filterEntry.getValue());
				}
				if (val > 0 ) err = true;
			}
			break;
		case NICHTLEER :
			if (stringValue!=null && !stringValue.equals("")) err = true;
			break; 
		case ENTHAELTNICHT :
			if (stringValue!=null && (!stringValue.contains(filterEntry.getValue()))) err = true;
			break;
		case BEGINNNICHT :
			if (stringValue!=null && (!stringValue.startsWith(filterEntry.getValue()))) err = true;
			break;
		case ENDENICHT :
			if (stringValue!=null && (!stringValue.endsWith(filterEntry.getValue()))) err = true;
			break;
		default :
			break;
		}
		
		return err;
		
	} // checkStringValue
	
	// Verifiziert die Bedingung fuer ein Integer-Datenfeld
	private boolean checkIntegerValue(Integer intValue, SimFilterEntry filterEntry) {
		
		// Unparsable entry values count as 0, so KLEINER with an empty entry value accepts only
		// negative numbers.
		boolean err = false;
		
		int fVal = 0;
		try {
			fVal = Integer.parseInt(filterEntry.getValue());
		} catch (Exception e) {}
		
		// Only four operations are handled; LEER and NICHTLEER give false for integers, even for a
		// null value.
		switch (filterEntry.getOp()) {
		case GENAU :
			// intValue is unboxed because fVal is an int, so the comparison is by value.
			if (intValue!=null && intValue == fVal) err = true;
			break;
		case UNGLEICH :
			if (intValue!=null && (intValue != fVal)) err = true;
			break;		
		case KLEINER :
			if (intValue!=null && (intValue < fVal)) err = true;
			break;
		case GROESSER :
			if (intValue!=null && intValue > fVal) err = true;
			break;
		default :
			break;
		}
		
		return err;
		
	} // checkIntegerValue
	
	// Verifiziert die Bedingung fuer ein Float-Datenfeld
	private boolean checkFloatValue(Float floatValue, SimFilterEntry filterEntry) {
		boolean err = false;
		
		// Unparsable entry values count as 0.0.
		float fVal = (float)0.0;
		try {
			fVal = Float.parseFloat(filterEntry.getValue());
		} catch (Exception e) {}
		
		switch (filterEntry.getOp()) {
		case GENAU :
			// Unboxed comparison by value; GENAU needs the parsed entry and the stored value to be
			// the same float exactly.
			if (floatValue!=null && floatValue == fVal) err = true;
			break;
		case UNGLEICH :
			if (floatValue!=null && (floatValue != fVal)) err = true;
			break;		
		case KLEINER :
			if (floatValue!=null && (floatValue < fVal)) err = true;
			break;
		case GROESSER :
			if (floatValue!=null && floatValue > fVal) err = true;
			break;
		default :
			break;
		}
		
		return err;
	}// checkFloatValue
	
	// Verifiziert die Bedingung fuer ein Long-Datenfeld
	private boolean checkLongValue(Long lValue, SimFilterEntry filterEntry) {
		boolean err = false;
		
		// Non-null values go to dateIsValid, where 0 or below counts as empty.
		if (lValue!=null) {
			err = dateIsValid(filterEntry.getOp(), lValue, filterEntry.getValue());
		} else {
			// A null value passes only LEER.
			if (filterEntry.getOp()==SimFilterOperation.Operation.LEER && lValue==null) err=true;
		}
		
		return err;
	}// checkLongValue	
	
	// Verifiziert die Bedingung fuer ein Boolean-Datenfeld
	private boolean checkBooleanValue(Boolean boolValue, SimFilterEntry filterEntry) {
		boolean err = false;
		
		// GILT needs true, and GILTNICHT accepts false or null. Any other operation gives false.
		switch (filterEntry.getOp()) {
		case GILT :
			if (boolValue!=null && boolValue) err = true;
			break;
		case GILTNICHT :
			if (boolValue==null || (boolValue!=null && !boolValue)) err = true;
			break;
		default :
			break;
		}
		
		return err;
		
	}// checkBooleanValue	
} // End of class SimFilter_job
