package de.talrarel.simviewer.views.job;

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
import java.util.List;

/**
 * The alias matches the simple class name, so the class is referred to as "SimFilter_job".
 */
@SimClassNameAlias("SimFilter_job")
public class SimFilter_job implements ISimFilterVorlage {

	private SimFilterObject filter = null;
	private List<SimFilterEntry> objList = null;
	private boolean isOk = true;
	private boolean only = false;

	private ISimFilterCustomizedVorlage customVorlage = null;

	@Override
	public void createDatenMitFilter(SimFilterObject filter) {

		// Stored in fields because the check methods read the filter and its entries instead of
		// taking them as parameters.
		this.filter = filter;
		objList = filter.getEntryList();

		// Alle Elemente im Cache durchlaufen
		for (String strDIS : SimJobDaten.getCache().keySet()) {

			SimJobDaten jobData = (SimJobDaten) SimJobDaten.getCache().get(strDIS);
			// Jobs whose cache entry is null are skipped and are never reset or selected. The cast
			// on the line above does not throw for null, so this later check is enough.
			if (SimJobDaten.getCache().get(strDIS) == null)
				continue;

			// Every job is first cleared, so after the run only jobs that match this filter are
			// selected. Any selection from an earlier filter run is dropped.
			jobData.setSelected(false);
			// Both flags are fields that the check methods below read and update, so they must be
			// reset for every job before the first check runs. Otherwise a result left over from
			// the previous job would carry into this one. After all checks, a job is selected
			// either when isOk is still true and the filter is in "all" mode, or when only is true
			// and the filter is not in "all" mode.
			isOk = true;
			only = false;

			// Jedes Objekt wird durch die Methoden auf Erfuellung des Filterkriteriums gecheckt
			checkID(jobData.getBO());
			checkJOB(jobData.getBO());
			checkBA(jobData.getBO());
			checkTYP(jobData.getBO());
			checkBEREIT(jobData.getBO());
			checkLIEFER(jobData.getBO());
			checkMENGE(jobData.getBO());
			checkOMENGE(jobData.getBO());
			checkPRIO(jobData.getBO());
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

			// Custom fields are checked per field index even when the job has no custom record. In
			// that case value stays null, and checkCustom still runs for every field.
			for (int i = 0; i < AbSimCustomFertigungsvorschlag.getFieldLength(); i++) {
				AbSimDataCustomField customField = AbSimCustomFertigungsvorschlag.getField(i);
				Object value = null;
				if (AbSimCustomFertigungsvorschlag.getCache().get(jobData.getBO().getId()) != null)
					value = ((AbSimCustomFertigungsvorschlag) AbSimCustomFertigungsvorschlag.getCache()
							.get(jobData.getBO().getId())).getValue(i);
				checkCustom(AbSimCustomFertigungsvorschlag.class.getSimpleName(), customField,
						value);
			}

			for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
				AbSimDataCustomField customField = AbSimCustomKunde.getField(i);
				Object value = null;
				// The customer relation may be absent. Without this guard the customer's getId()
				// would fail, so the field is checked with a null value instead.
				if (jobData.getBO().getAuKunde() != null && AbSimCustomKunde.getCache()
						.get(jobData.getBO().getAuKunde().getId()) != null)
					value = ((AbSimCustomKunde) AbSimCustomKunde.getCache()
							.get(jobData.getBO().getAuKunde().getId())).getValue(i);

				checkCustom(AbSimCustomKunde.class.getSimpleName(), customField, value);
			}

			for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
				AbSimDataCustomField customField = AbSimCustomVerkaufsauftrag.getField(i);
				Object value = null;
				// Looked up by the sales order id stored on the job. An id with no cache entry
				// leaves value null.
				if (AbSimCustomVerkaufsauftrag.getCache()
						.get(jobData.getBO().getIdKundenAuftrag()) != null)
					value = ((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache()
							.get(jobData.getBO().getIdKundenAuftrag())).getValue(i);

				checkCustom(AbSimCustomVerkaufsauftrag.class.getSimpleName(), customField,
						value);
			}

			for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
				AbSimDataCustomField customField = AbSimCustomVerkaufsposition.getField(i);
				Object value = null;
				// Looked up by the order position id stored on the job. An id with no cache entry
				// leaves value null.
				if (AbSimCustomVerkaufsposition.getCache().get(jobData.getBO().getIdAuftragspos()) != null)
					value = ((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache()
							.get(jobData.getBO().getIdAuftragspos())).getValue(i);

				checkCustom(AbSimCustomVerkaufsposition.class.getSimpleName(), customField,
						value);
			}

			for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++) {
				AbSimDataCustomField customField = AbSimCustomArtikel.getField(i);
				Object value = null;
				// Same guard for a missing article: the custom fields are still checked, with a
				// null value.
				if (jobData.getBO().getAuArtikel() != null && AbSimCustomArtikel.getCache()
						.get(jobData.getBO().getAuArtikel().getId()) != null)
					value = ((AbSimCustomArtikel) AbSimCustomArtikel.getCache()
							.get(jobData.getBO().getAuArtikel().getId())).getValue(i);

				checkCustom(AbSimCustomArtikel.class.getSimpleName(), customField, value);
			}

			for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++) {
				AbSimDataCustomField customField = AbSimCustomAbteilung.getField(i);
				Object value = null;
				// Same guard for a missing department: the custom fields are still checked, with a
				// null value.
				if (jobData.getBO().getAbteilung() != null && AbSimCustomAbteilung.getCache()
						.get(jobData.getBO().getAbteilung().getId()) != null)
					value = ((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache()
							.get(jobData.getBO().getAbteilung().getId())).getValue(i);

				checkCustom(AbSimCustomAbteilung.class.getSimpleName(), customField, value);
			}

			// Here the whole job object is passed instead of a single value, so checkCustomAg
			// resolves the reservation values itself.
			for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++) {
				AbSimDataCustomField customField = AbSimCustomReservierung.getField(i);
				checkCustomAg(AbSimCustomReservierung.class.getSimpleName(), customField,
						jobData.getBO());
			}

			// The whole job object is passed, so checkCustomAgstamm resolves the operation values
			// itself.
			for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++) {
				AbSimDataCustomField customField = AbSimCustomArbeitsgang.getField(i);
				checkCustomAgstamm(AbSimCustomArbeitsgang.class.getSimpleName(), customField,
						jobData.getBO());
			}

			// The whole job object is passed, so checkCustomAs resolves the production order
			// values itself.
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
}
