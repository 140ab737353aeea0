package de.talrarel.simviewer.views.job;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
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
import java.util.Iterator;
import java.util.List;

/**
 * Filter template for jobs. Counts the job entries that match a filter and
 * checks custom fields against the filter entries.
 */
@SimClassNameAlias("SimFilter_job")
public class SimFilter_job implements ISimFilterVorlage {
	/**
	 * Filter of the current getMatchCount call. The check helpers read it instead of taking it as
	 * a parameter, so each call overwrites it.
	 */
	private SimFilterObject filter = null;
	private List<SimFilterEntry> objList = null;
	/**
	 * Per-entry result in "all" mode. It starts true and any checked filter entry that fails sets
	 * it to false.
	 */
	private boolean isOk = true;
	/**
	 * Per-entry result in "any" mode. It starts false and any checked filter entry that matches
	 * sets it to true.
	 */
	private boolean only = false;

	/**
	 * When set, this decides each match from isOk and only, in place of the built-in all/any rule
	 * below.
	 */
	private ISimFilterCustomizedVorlage customVorlage = null;

	@Override
	public int getMatchCount(SimFilterObject filter) {
		this.filter = filter;
		this.objList = filter.getEntryList();
		int i = 0;
		Iterator it = SimJobDaten.getCache().keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			SimJobDaten d = (SimJobDaten) SimJobDaten.getCache().get(key);
			// Entries whose value is null are passed over without running any check.
			if (SimJobDaten.getCache().get(key) != null) {

				// reset the match state for this entry
				isOk = true;
				// Both flags must be reset per entry, otherwise a failure or hit on one job would
				// carry over to the next.
				only = false;

				// check all filter condition
				this.checkID(d.getBO());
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
				// Custom fields are read by index z here. Without a custom record for the id,
				// value stays null and the check still runs with null.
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
					// A job without a customer or without a customer custom record is checked with
					// a null value, not skipped.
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
					// Looked up directly by the sales order id. A missing record leads to a null
					// value.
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
				// Custom fields attached to operations are checked across all operations of the
				// job, see checkCustomAg.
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

				// The custom template receives both flags and decides on its own whether
				// filter.isAll() applies.
				if (customVorlage != null) {
					if (customVorlage.isMatching(d, filter, isOk, only))
						i++;
				} else {
					// decide whether the current d is incorporated as filter match
					if ((isOk && filter.isAll()) || (only && !filter.isAll())) {
						i++;
					}
				}
			}
		}
		return i;
	}

	/**
	 * Checks one custom field value against every filter entry keyed "<simple class
	 * name>_<varName>", for example "AbSimCustomKunde_" plus the field's var name.
	 */
	private void checkCustom(String cl, AbSimDataCustomField field, Object value) {
		Iterator it = objList.iterator();
		while (it.hasNext()) {
			SimFilterEntry entry = (SimFilterEntry) it.next();
			// && binds tighter than ||, so this reads as (key matches and all-mode and still ok)
			// or (key matches and any-mode). In all-mode, evaluation stops once a failure is
			// recorded.
			if ((entry.getKey().equals(cl + "_" + field.getVarName())) && (filter.isAll() && isOk)
					|| (entry.getKey().equals(cl + "_" + field.getVarName())) && !filter.isAll()) {
				boolean temp = false;
				// The value is cast to the field's declared class, so a stored value of another
				// type throws ClassCastException. A field class other than these five leaves temp
				// false, which counts as a failed condition.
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

				// A single entry can both set only and clear isOk across different filter entries.
				// Each flag is read only in its own mode.
				if (temp) {
					only = true;
				} else {
					isOk = false;
				}
			}
		}
	}

	/**
	 * Like checkCustom, but the condition holds if any operation of the job has a matching
	 * reservation custom value. With no operations, temp stays false and the condition fails.
	 */
	private void checkCustomAg(String cl, AbSimDataCustomField field, AbSimAuDaten o) {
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
					// Reservation custom records are keyed by operation id and read by var name,
					// not by index.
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
					// The first matching operation ends the search. Otherwise temp ends with the
					// result of the last operation.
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
	 * Like checkCustomAg, but the value comes from the custom record of each operation's master
	 * operation, keyed by the master id. Operations without a master, or whose master has no
	 * custom record, are checked with null.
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
					// The first matching operation decides the condition as met.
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
}
