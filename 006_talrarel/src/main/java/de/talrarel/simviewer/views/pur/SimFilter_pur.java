/*
 * Evaluates a SimFilterObject against every record in the SimPurDaten cache. createDatenMitFilter
 * marks the records that match as selected, and getMatchCount counts them without touching the
 * selection. For each record both loops reset the shared flags isOk and only, then run one check
 * per built-in key and one per custom field. Each check scans the whole entry list for its own
 * key, derives a value from the record or from the AbSimAgDaten entries of its getAgList(), and
 * tests it with a typed comparer; a miss clears isOk and a hit sets only. filter.isAll() then
 * reads the flags as AND or OR, and an optional customized template can take over that last
 * decision. The constructor fills the key-to-type map and registers custom field labels, and
 * getEntries lists the distinct values a field currently has.
 */
package de.talrarel.simviewer.views.pur;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimDisponent;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten.AuftragsTyp;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.data.AbSimLieferant;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBestellposition;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The check methods pass results to each other through instance fields rather than return values,
 * so one instance evaluates one filter run at a time.
 */
@SuppressWarnings("all")
@SimClassNameAlias(value="SimFilter_pur")
public class SimFilter_pur implements ISimFilterVorlage {

	/**
	 * The filter being evaluated. It is set at the start of createDatenMitFilter and getMatchCount
	 * and read by every check through isAll(), so no check may run before that assignment.
	 */
	private SimFilterObject filter = null;
	/**
	 * Entry list of that filter. Every check method scans it in full, and each entry's key names
	 * the field the entry tests.
	 */
	private List<SimFilterEntry> objList = null;
	/**
	 * Maps each filter key to a type name: "String", "Float", "Integer", "Date", "Boolean", or the
	 * simple class name of a custom field's type. getDatatypMap hands out this map itself.
	 */
	private Map<String, String> datatypMap = new HashMap<String, String>();
	/**
	 * AND result for the current record. It starts true and the first failing entry clears it; in
	 * AND mode every later entry is skipped once it is false.
	 */
	private boolean isOk = true;
	/**
	 * OR result for the current record. It starts false and any matching entry sets it; the
	 * built-in rule reads it only when filter.isAll() is false.
	 */
	private boolean only = false;
	/**
	 * Optional template. When it is set, the evaluation loops hand it the computed flags and it
	 * decides selection and counting, and getEntries asks it when no built-in branch found a
	 * value.
	 */
	private ISimFilterCustomizedVorlage customVorlage = null; 
	
	public SimFilter_pur(){
		// Built-in keys and their value types. Each key must equal the literal tested in its check
		// method, and where present in getEntries. "Date" keys hold long timestamps that
		// checkLongValue compares by day.
		datatypMap.put("ID", "String");	//$NON-NLS-1$
		datatypMap.put("TYP", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("ARTIKEL", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("BESTELLNUMMER", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("BESTELLMENGE", "Float"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("BESTELLTERMIN", "Date"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("LIEFERTERMIN", "Date"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("LIEFERZEIT", "Integer"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("PUFFER", "Integer"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("BANUMMER", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("ARBEITSSCHEIN", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("KUNDE", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("KUNDENAUFTRAG", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("KUNDENAUFTRAGSPOSITION", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("VERWENDUNG", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("AGVORHANDEN", "Boolean"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("LIEFERANT", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("FREETEXT", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("DISPONENT", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("PROJEKT", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("ABNRPO", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("ARTIKEL_NAME", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("ARTIKEL_NUMMER", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("LIEFERANT_NAME", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("LIEFERANT_NUMMER", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("DISPONENT_NUMMER", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("DISPONENT_SUCHWORT", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("PROJEKT_NAME", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("PROJEKT_NUMMER", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("SOLLTERMIN", "Date"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("KUNMGE", "Float"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("PLANMGE", "Float"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("MINDESTBESTANDSMENGE", "Float"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("MINDESTBESTANDSMENGEDAT", "Date"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("POSITIONSTEXT", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("POSITIONSNUMMER", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("DISPOA", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("LGRUPPE", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("SPERRWIRKUNG", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("SPERRGRUND", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("SPERRHINWEIS", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("SPERRKONFIGURATION", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("VERWERBTXT", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("BASISARTIKEL", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("INDEX", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("ARTIKELSTATUS", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("BASISARTIKELSUCHWORT", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("BASISARTIKELNUMMER", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("RAHMENPOSITION", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		datatypMap.put("RAHMENAUFTRAG", "String"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Each custom field gets the filter key "<class simple name>_<var name>". Its label
		// (getBezeichnung) is stored in AppSettings under that key with the prefix "V_FIL_pur_",
		// and the prefixed key is also added to SimViewerSettings' temporary list. Example: var
		// "abc" of AbSimCustomBestellposition yields the filter key
		// "AbSimCustomBestellposition_abc" and the setting key
		// "V_FIL_pur_AbSimCustomBestellposition_abc".
		for (int i = 0; i < AbSimCustomBestellposition.getFieldLength(); i++){
			AbSimDataCustomField cf = AbSimCustomBestellposition.getField(i);
			AppSettings.setSetting("V_FIL_pur_" + AbSimCustomBestellposition.class.getSimpleName() + "_" + cf.getVarName(), cf.getBezeichnung()); //$NON-NLS-1$ //$NON-NLS-2$
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_pur_" + AbSimCustomBestellposition.class.getSimpleName() + "_" + cf.getVarName());			 //$NON-NLS-1$ //$NON-NLS-2$
			String cl = cf.getCl().getSimpleName();
			// Long custom values are typed "Date", in line with checkCustom sending Long values to
			// the date comparison. Every other class keeps its simple name, e.g. "Float" or
			// "Boolean".
			if (cl.equals("Long")){ //$NON-NLS-1$
				cl = "Date"; //$NON-NLS-1$
			}
			datatypMap.put(AbSimCustomBestellposition.class.getSimpleName() + "_" + cf.getVarName(), cl); //$NON-NLS-1$
		}
		// AbSimCustomArtikel fields are registered the same way; checkCustom later reads their
		// values through the record's article id.
		for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++){
			AbSimDataCustomField cf = AbSimCustomArtikel.getField(i);
			AppSettings.setSetting("V_FIL_pur_" + AbSimCustomArtikel.class.getSimpleName() + "_" + cf.getVarName(), cf.getBezeichnung()); //$NON-NLS-1$ //$NON-NLS-2$
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_pur_" + AbSimCustomArtikel.class.getSimpleName() + "_" + cf.getVarName());			 //$NON-NLS-1$ //$NON-NLS-2$
			String cl = cf.getCl().getSimpleName();
			if (cl.equals("Long")){ //$NON-NLS-1$
				cl = "Date"; //$NON-NLS-1$
			}
			datatypMap.put(AbSimCustomArtikel.class.getSimpleName() + "_" + cf.getVarName(), cl); //$NON-NLS-1$
		}
		// AbSimCustomReservierung fields; checkCustomAg reads their values per Ag entry by the
		// entry's own id.
		for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++){
			AbSimDataCustomField cf = AbSimCustomReservierung.getField(i);
			AppSettings.setSetting("V_FIL_pur_" + AbSimCustomReservierung.class.getSimpleName() + "_" + cf.getVarName(), cf.getBezeichnung()); //$NON-NLS-1$ //$NON-NLS-2$
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_pur_" + AbSimCustomReservierung.class.getSimpleName() + "_" + cf.getVarName());			 //$NON-NLS-1$ //$NON-NLS-2$
			String cl = cf.getCl().getSimpleName();
			if (cl.equals("Long")){ //$NON-NLS-1$
				cl = "Date"; //$NON-NLS-1$
			}
			datatypMap.put(AbSimCustomReservierung.class.getSimpleName() + "_" + cf.getVarName(), cl); //$NON-NLS-1$
		}
		// AbSimCustomArbeitsgang fields; checkCustomAgstamm reads their values through each Ag
		// entry's getAgStamm().
		for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++){
			AbSimDataCustomField cf = AbSimCustomArbeitsgang.getField(i);
			AppSettings.setSetting("V_FIL_pur_" + AbSimCustomArbeitsgang.class.getSimpleName() + "_" + cf.getVarName(), cf.getBezeichnung()); //$NON-NLS-1$ //$NON-NLS-2$
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_pur_" + AbSimCustomArbeitsgang.class.getSimpleName() + "_" + cf.getVarName());			 //$NON-NLS-1$ //$NON-NLS-2$
			String cl = cf.getCl().getSimpleName();
			if (cl.equals("Long")){ //$NON-NLS-1$
				cl = "Date"; //$NON-NLS-1$
			}
			datatypMap.put(AbSimCustomArbeitsgang.class.getSimpleName() + "_" + cf.getVarName(), cl); //$NON-NLS-1$
		}
		// AbSimCustomAbteilung fields; checkCustomAbteilung reads their values through
		// getAgAuftrag().getAbteilung() of each Ag entry.
		for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++){
			AbSimDataCustomField cf = AbSimCustomAbteilung.getField(i);
			AppSettings.setSetting("V_FIL_pur_" + AbSimCustomAbteilung.class.getSimpleName() + "_" + cf.getVarName(), cf.getBezeichnung()); //$NON-NLS-1$ //$NON-NLS-2$
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_pur_" + AbSimCustomAbteilung.class.getSimpleName() + "_" + cf.getVarName());			 //$NON-NLS-1$ //$NON-NLS-2$
			String cl = cf.getCl().getSimpleName();
			if (cl.equals("Long")){ //$NON-NLS-1$
				cl = "Date"; //$NON-NLS-1$
			}
			datatypMap.put(AbSimCustomAbteilung.class.getSimpleName() + "_" + cf.getVarName(), cl); //$NON-NLS-1$
		}
		// AbSimCustomKunde fields; checkCustomKunde reads their values through a chain of KdAuPos
		// entry, KdAu entry and customer.
		for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++){
			AbSimDataCustomField cf = AbSimCustomKunde.getField(i);
			AppSettings.setSetting("V_FIL_pur_" + AbSimCustomKunde.class.getSimpleName() + "_" + cf.getVarName(), cf.getBezeichnung()); //$NON-NLS-1$ //$NON-NLS-2$
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_pur_" + AbSimCustomKunde.class.getSimpleName() + "_" + cf.getVarName());			 //$NON-NLS-1$ //$NON-NLS-2$
			String cl = cf.getCl().getSimpleName();
			if (cl.equals("Long")){ //$NON-NLS-1$
				cl = "Date"; //$NON-NLS-1$
			}
			datatypMap.put(AbSimCustomKunde.class.getSimpleName() + "_" + cf.getVarName(), cl); //$NON-NLS-1$
		}
		// AbSimCustomVerkaufsauftrag fields, keyed by getIdKundenAuftrag() of each Ag entry's
		// AgAuftrag.
		for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++){
			AbSimDataCustomField cf = AbSimCustomVerkaufsauftrag.getField(i);
			AppSettings.setSetting("V_FIL_pur_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + "_" + cf.getVarName(), cf.getBezeichnung()); //$NON-NLS-1$ //$NON-NLS-2$
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_pur_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + "_" + cf.getVarName());			 //$NON-NLS-1$ //$NON-NLS-2$
			String cl = cf.getCl().getSimpleName();
			if (cl.equals("Long")){ //$NON-NLS-1$
				cl = "Date"; //$NON-NLS-1$
			}
			datatypMap.put(AbSimCustomVerkaufsauftrag.class.getSimpleName() + "_" + cf.getVarName(), cl); //$NON-NLS-1$
		}
		// AbSimCustomVerkaufsposition fields, keyed by getIdAuftragspos() of each Ag entry's
		// AgAuftrag.
		for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++){
			AbSimDataCustomField cf = AbSimCustomVerkaufsposition.getField(i);
			AppSettings.setSetting("V_FIL_pur_" + AbSimCustomVerkaufsposition.class.getSimpleName() + "_" + cf.getVarName(), cf.getBezeichnung()); //$NON-NLS-1$ //$NON-NLS-2$
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_pur_" + AbSimCustomVerkaufsposition.class.getSimpleName() + "_" + cf.getVarName());			 //$NON-NLS-1$ //$NON-NLS-2$
			String cl = cf.getCl().getSimpleName();
			if (cl.equals("Long")){ //$NON-NLS-1$
				cl = "Date"; //$NON-NLS-1$
			}
			datatypMap.put(AbSimCustomVerkaufsposition.class.getSimpleName() + "_" + cf.getVarName(), cl); //$NON-NLS-1$
		}
	}
	
	/**
	 * Rebuilds the selection. Every cached record is first deselected, so without a custom
	 * template exactly the records that pass the filter end up selected.
	 */
	@Override
	public void createDatenMitFilter(SimFilterObject filter) {
		this.filter = filter;
		this.objList = filter.getEntryList();
		// A key whose cached value is null is skipped before setSelected(false), so such an entry
		// keeps whatever selection state it had.
		Iterator<String> itr = SimPurDaten.getCache().keySet().iterator();
		while (itr.hasNext()){
			String keyStr = itr.next();
			SimPurDaten daten = (SimPurDaten) SimPurDaten.getCache().get(keyStr);
			if (daten == null || SimPurDaten.getCache().get(keyStr) == null){
				continue;
			}
			// The flags are reset for each record because the checks only ever move isOk to false
			// and only to true; stale values would leak from the previous record.
			daten.setSelected(false);
			isOk = true;
			only = false;
			
			// One check per built-in key, each fed by daten.getBO(). Their order does not change
			// the result. In AND mode a check after the first failure only skips its entries and
			// isOk stays false, and in OR mode every check runs.
			checkID(daten.getBO());
			checkTYP(daten.getBO());
			checkARTIKEL(daten.getBO());
			checkBESTELLNUMMER(daten.getBO());
			checkBESTELLMENGE(daten.getBO());
			checkBESTELLTERMIN(daten.getBO());
			checkLIEFERTERMIN(daten.getBO());
			checkLIEFERZEIT(daten.getBO());
			checkPUFFER(daten.getBO());
			checkBANUMMER(daten.getBO());
			checkARBEITSSCHEIN(daten.getBO());
			checkKUNDE(daten.getBO());
			checkKUNDENAUFTRAG(daten.getBO());
			checkKUNDENAUFTRAGSPOSITION(daten.getBO());
			checkVERWENDUNG(daten.getBO());
			checkAGVORHANDEN(daten.getBO());
			checkLIEFERANT(daten.getBO());
			checkFREETEXT(daten.getBO());
			checkDISPONENT(daten.getBO());
			checkPROJEKT(daten.getBO());
			checkABNRPO(daten.getBO());
			checkARTIKEL_NAME(daten.getBO());
			checkARTIKEL_NUMMER(daten.getBO());
			checkSOLLTERMIN(daten.getBO());
			checkLIEFERANT_NAME(daten.getBO());
			checkLIEFERANT_NUMMER(daten.getBO());
			checkDISPONENT_NUMMER(daten.getBO());
			checkDISPONENT_SUCHWORT(daten.getBO());
			checkPROJEKT_NAME(daten.getBO());
			checkPROJEKT_NUMMER(daten.getBO());
			checkKUNMGE(daten.getBO());
			checkPLANMGE(daten.getBO());
			checkMINDESTBESTANDSMENGE(daten.getBO());
			checkMINDESTBESTANDSMENGEDAT(daten.getBO());
			checkPOSITIONSTEXT(daten.getBO());
			checkPOSITIONSNUMMER(daten.getBO());
			checkDISPOA(daten.getBO());
			checkLGRUPPE(daten.getBO());
			checkSPERRWIRKUNG(daten.getBO());
			checkSPERRGRUND(daten.getBO());
			checkSPERRHINWEIS(daten.getBO());
			checkSPERRKONFIGURATION(daten.getBO());
			checkVERWERBTXT(daten.getBO());
			checkBASISARTIKEL(daten.getBO());
			checkARTIKELSTATUS(daten.getBO());
			checkINDEX(daten.getBO());
			checkBASISARTIKELSUCHWORT(daten.getBO());
			checkBASISARTIKELNUMMER(daten.getBO());
			checkRAHMENPOSITION(daten.getBO());
			checkRAHMENAUFTRAG(daten.getBO());
			
			// Custom AbSimCustomBestellposition values are looked up by the record's own id. A
			// record without custom data passes null, which only LEER (strings and dates) and
			// GILTNICHT (booleans) accept.
			for (int i = 0; i < AbSimCustomBestellposition.getFieldLength(); i++){
				AbSimDataCustomField cf = AbSimCustomBestellposition.getField(i);
				Object app = null;
				if (AbSimCustomBestellposition.getCache().get(daten.getBO().getId()) != null){
					app = ((AbSimCustomBestellposition) AbSimCustomBestellposition.getCache().get(daten.getBO().getId())).getValue(i);
				}
				checkCustom(AbSimCustomBestellposition.class.getSimpleName(), cf, app);
			}
			// Custom article values come through the record's article id. Having no article, or no
			// custom entry for it, yields null.
			for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++){
				AbSimDataCustomField cf = AbSimCustomArtikel.getField(i);
				Object app = null;
				if (daten.getBO().getArtikel() != null
						&& AbSimCustomArtikel.getCache().get(daten.getBO().getArtikel().getId()) != null){
					app = ((AbSimCustomArtikel) AbSimCustomArtikel.getCache().get(daten.getBO().getArtikel().getId())).getValue(i);
				}
				checkCustom(AbSimCustomArtikel.class.getSimpleName(), cf, app);
			}
			// The remaining custom classes hang off the record's Ag entries, so their checks get
			// the whole record and test each Ag entry in turn.
			for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++){
				AbSimDataCustomField cf = AbSimCustomReservierung.getField(i);
				checkCustomAg(AbSimCustomReservierung.class.getSimpleName(), cf, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++){
				AbSimDataCustomField cf = AbSimCustomArbeitsgang.getField(i);
				checkCustomAgstamm(AbSimCustomArbeitsgang.class.getSimpleName(), cf, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++){
				AbSimDataCustomField cf = AbSimCustomAbteilung.getField(i);
				checkCustomAbteilung(AbSimCustomAbteilung.class.getSimpleName(), cf, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++){
				AbSimDataCustomField cf = AbSimCustomKunde.getField(i);
				checkCustomKunde(AbSimCustomKunde.class.getSimpleName(), cf, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++){
				AbSimDataCustomField cf = AbSimCustomVerkaufsauftrag.getField(i);
				checkCustomVerkaufsauftrag(AbSimCustomVerkaufsauftrag.class.getSimpleName(), cf, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++){
				AbSimDataCustomField cf = AbSimCustomVerkaufsposition.getField(i);
				checkCustomVerkaufsposition(AbSimCustomVerkaufsposition.class.getSimpleName(), cf, daten.getBO());
			}
			
			// With a custom template, selection is left entirely to it. It receives the flags
			// exactly as the checks left them.
			if (customVorlage != null){
				customVorlage.createDatenMitFilter(daten, filter, isOk, only);
				continue;
			}
			
			// AND mode selects when no entry failed, and OR mode when at least one matched.
			// Example: entries ARTIKEL GENAU "A" and LIEFERANT GENAU "L" on a record with article
			// Suchwort "A" and supplier Suchwort "M" end with isOk false and only true, so the
			// record is selected only in OR mode. With no entries at all, AND mode selects every
			// record and OR mode none.
			if ((isOk && filter.isAll()) || (only && !filter.isAll())){
				daten.setSelected(true);
			}
		}
	}

	/**
	 * Counts the records that createDatenMitFilter would select and leaves every selection
	 * unchanged. Its body repeats that method's checks, so a change to one loop has to be made in
	 * the other as well.
	 */
	@Override
	public int getMatchCount(SimFilterObject filter) {
		this.filter = filter;
		this.objList = filter.getEntryList();
		int c = 0;
		// Cache keys with a null value are not counted.
		Iterator<String> itr = SimPurDaten.getCache().keySet().iterator();
		while (itr.hasNext()){
			String keyStr = itr.next();
			SimPurDaten daten = (SimPurDaten) SimPurDaten.getCache().get(keyStr);
			if (daten == null || SimPurDaten.getCache().get(keyStr) == null){
				continue;
			}
			isOk = true;
			only = false;
			
			checkID(daten.getBO());
			checkTYP(daten.getBO());
			checkARTIKEL(daten.getBO());
			checkBESTELLNUMMER(daten.getBO());
			checkBESTELLMENGE(daten.getBO());
			checkBESTELLTERMIN(daten.getBO());
			checkLIEFERTERMIN(daten.getBO());
			checkLIEFERZEIT(daten.getBO());
			checkPUFFER(daten.getBO());
			checkBANUMMER(daten.getBO());
			checkARBEITSSCHEIN(daten.getBO());
			checkKUNDE(daten.getBO());
			checkKUNDENAUFTRAG(daten.getBO());
			checkKUNDENAUFTRAGSPOSITION(daten.getBO());
			checkVERWENDUNG(daten.getBO());
			checkAGVORHANDEN(daten.getBO());
			checkLIEFERANT(daten.getBO());
			checkFREETEXT(daten.getBO());
			checkDISPONENT(daten.getBO());
			checkPROJEKT(daten.getBO());
			checkABNRPO(daten.getBO());
			checkARTIKEL_NAME(daten.getBO());
			checkARTIKEL_NUMMER(daten.getBO());
			checkSOLLTERMIN(daten.getBO());
			checkLIEFERANT_NAME(daten.getBO());
			checkLIEFERANT_NUMMER(daten.getBO());
			checkDISPONENT_NUMMER(daten.getBO());
			checkDISPONENT_SUCHWORT(daten.getBO());
			checkPROJEKT_NAME(daten.getBO());
			checkPROJEKT_NUMMER(daten.getBO());
			checkKUNMGE(daten.getBO());
			checkPLANMGE(daten.getBO());
			checkMINDESTBESTANDSMENGE(daten.getBO());
			checkMINDESTBESTANDSMENGEDAT(daten.getBO());
			checkPOSITIONSTEXT(daten.getBO());
			checkPOSITIONSNUMMER(daten.getBO());
			checkDISPOA(daten.getBO());
			checkLGRUPPE(daten.getBO());
			checkSPERRWIRKUNG(daten.getBO());
			checkSPERRGRUND(daten.getBO());
			checkSPERRHINWEIS(daten.getBO());
			checkSPERRKONFIGURATION(daten.getBO());
			checkVERWERBTXT(daten.getBO());
			checkBASISARTIKEL(daten.getBO());
			checkARTIKELSTATUS(daten.getBO());
			checkINDEX(daten.getBO());
			checkBASISARTIKELSUCHWORT(daten.getBO());
			checkBASISARTIKELNUMMER(daten.getBO());
			checkRAHMENPOSITION(daten.getBO());
			checkRAHMENAUFTRAG(daten.getBO());
			
			for (int i = 0; i < AbSimCustomBestellposition.getFieldLength(); i++){
				AbSimDataCustomField cf = AbSimCustomBestellposition.getField(i);
				Object app = null;
				if (AbSimCustomBestellposition.getCache().get(daten.getBO().getId()) != null){
					app = ((AbSimCustomBestellposition) AbSimCustomBestellposition.getCache().get(daten.getBO().getId())).getValue(i);
				}
				checkCustom(AbSimCustomBestellposition.class.getSimpleName(), cf, app);
			}
			for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++){
				AbSimDataCustomField cf = AbSimCustomArtikel.getField(i);
				Object app = null;
				if (daten.getBO().getArtikel() != null
						&& AbSimCustomArtikel.getCache().get(daten.getBO().getArtikel().getId()) != null){
					app = ((AbSimCustomArtikel) AbSimCustomArtikel.getCache().get(daten.getBO().getArtikel().getId())).getValue(i);
				}
				checkCustom(AbSimCustomArtikel.class.getSimpleName(), cf, app);
			}
			for (int i = 0; i < AbSimCustomReservierung.getFieldLength(); i++){
				AbSimDataCustomField cf = AbSimCustomReservierung.getField(i);
				checkCustomAg(AbSimCustomReservierung.class.getSimpleName(), cf, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomArbeitsgang.getFieldLength(); i++){
				AbSimDataCustomField cf = AbSimCustomArbeitsgang.getField(i);
				checkCustomAgstamm(AbSimCustomArbeitsgang.class.getSimpleName(), cf, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++){
				AbSimDataCustomField cf = AbSimCustomAbteilung.getField(i);
				checkCustomAbteilung(AbSimCustomAbteilung.class.getSimpleName(), cf, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++){
				AbSimDataCustomField cf = AbSimCustomKunde.getField(i);
				checkCustomKunde(AbSimCustomKunde.class.getSimpleName(), cf, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++){
				AbSimDataCustomField cf = AbSimCustomVerkaufsauftrag.getField(i);
				checkCustomVerkaufsauftrag(AbSimCustomVerkaufsauftrag.class.getSimpleName(), cf, daten.getBO());
			}
			for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++){
				AbSimDataCustomField cf = AbSimCustomVerkaufsposition.getField(i);
				checkCustomVerkaufsposition(AbSimCustomVerkaufsposition.class.getSimpleName(), cf, daten.getBO());
			}
			
			// A custom template's isMatching replaces the built-in AND/OR rule for counting, just
			// as its createDatenMitFilter does for selection.
			if (customVorlage != null){
				if (customVorlage.isMatching(daten, filter, isOk, only)){
					c++;
				}
				continue;
			}
			
			// Same AND/OR rule as the selection loop, so the count agrees with what
			// createDatenMitFilter selects.
			if ((isOk && filter.isAll()) || (only && !filter.isAll())){
				c++;
			}
		}
		return c;
	}

	/**
	 * Tests one custom value app against every entry keyed className + "_" + var name. The value
	 * is cast to the field's declared class and passed to the comparer for that class. A class
	 * outside the five handled here leaves matching false, so entries on such a field always fail.
	 */
	private void checkCustom(String className, AbSimDataCustomField cf, Object app) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			// The entry applies when its key is this field's: in AND mode only while nothing has
			// failed yet, in OR mode always. Every check method uses this same guard.
			if ((entry.getKey().equals(className + "_" + cf.getVarName()) && filter.isAll() && isOk) || (entry.getKey().equals(className + "_" + cf.getVarName()) && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				boolean matching = false;
				// A null app stays null in every branch, so an absent custom value is handled by
				// each comparer's null rules rather than by a failed cast.
				if (cf.getCl().equals(String.class)){
					String value = null;
					if (app != null){
						value = (String) app;
					}
					matching = checkStringValue(value, entry);
				}
				else if (cf.getCl().equals(Integer.class)){
					Integer value = null;
					if (app != null){
						value = (Integer) app;
					}
					matching = checkIntegerValue(value, entry);
				}
				else if (cf.getCl().equals(Float.class)){
					Float value = null;
					if (app != null){
						value = (Float) app;
					}
					matching = checkFloatValue(value, entry);
				}
				else if (cf.getCl().equals(Long.class)){
					Long value = null;
					if (app != null){
						value = (Long) app;
					}
					matching = checkLongValue(value, entry);
				}
				else if (cf.getCl().equals(Boolean.class)){
					Boolean value = null;
					if (app != null){
						value = (Boolean) app;
					}
					matching = checkBooleanValue(value, entry);
				}
				
				// A hit records an OR success and a miss an AND failure. Both flags are kept per
				// entry, so the same entry list serves either mode.
				if (matching){
					only = true;
				}
				else {
					isOk = false;
				}
			}
		}
	}

	/**
	 * The entry matches when any Ag entry of the record yields a matching AbSimCustomReservierung
	 * value, looked up by the Ag entry's id; the search stops at the first hit. A record with no
	 * Ag entries tests nothing, so the entry fails even for LEER or GILTNICHT. Here values are
	 * read by var name, whereas checkCustom reads them by index.
	 */
	private void checkCustomAg(String className, AbSimDataCustomField cf, AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals(className + "_" + cf.getVarName()) && filter.isAll() && isOk) || (entry.getKey().equals(className + "_" + cf.getVarName()) && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				boolean matching = false;
				Iterator<AbSimAgDaten> itrAg = daten.getAgList().iterator();
				while (itrAg.hasNext()){
					AbSimAgDaten agDaten = itrAg.next();
					Object app = null;
					// An Ag entry without custom data contributes null, which only the empty-type
					// operations accept.
					if (AbSimCustomReservierung.getCache().get(agDaten.getId()) != null){
						app = ((AbSimCustomReservierung) AbSimCustomReservierung.getCache().get(agDaten.getId())).getValue(cf.getVarName());
					}
					if (cf.getCl().equals(String.class)){
						String value = null;
						if (app != null){
							value = (String) app;
						}
						matching = checkStringValue(value, entry);
					}
					else if (cf.getCl().equals(Integer.class)){
						Integer value = null;
						if (app != null){
							value = (Integer) app;
						}
						matching = checkIntegerValue(value, entry);
					}
					else if (cf.getCl().equals(Float.class)){
						Float value = null;
						if (app != null){
							value = (Float) app;
						}
						matching = checkFloatValue(value, entry);
					}
					else if (cf.getCl().equals(Long.class)){
						Long value = null;
						if (app != null){
							value = (Long) app;
						}
						matching = checkLongValue(value, entry);
					}
					else if (cf.getCl().equals(Boolean.class)){
						Boolean value = null;
						if (app != null){
							value = (Boolean) app;
						}
						matching = checkBooleanValue(value, entry);
					}
					// Breaking on the first hit matters because matching is overwritten on every
					// pass; without the break a later miss would erase an earlier match.
					if (matching){
						break;
					}
				}
				
				if (matching){
					only = true;
				}
				else {
					isOk = false;
				}
			}
		}
	}

	/**
	 * Like checkCustomAg, but the value comes from the AbSimCustomArbeitsgang data of each Ag
	 * entry's getAgStamm(), looked up by that object's id. An Ag entry with no AgStamm contributes
	 * null.
	 */
	private void checkCustomAgstamm(String className, AbSimDataCustomField cf, AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals(className + "_" + cf.getVarName()) && filter.isAll() && isOk) || (entry.getKey().equals(className + "_" + cf.getVarName()) && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				boolean matching = false;
				Iterator<AbSimAgDaten> itrAg = daten.getAgList().iterator();
				while (itrAg.hasNext()){
					AbSimAgDaten agDaten = itrAg.next();
					Object app = null;
					if (agDaten.getAgStamm() != null && AbSimCustomArbeitsgang.getCache().get(agDaten.getAgStamm().getId()) != null){
						app = ((AbSimCustomArbeitsgang) AbSimCustomArbeitsgang.getCache().get(agDaten.getAgStamm().getId())).getValue(cf.getVarName());
					}
					if (cf.getCl().equals(String.class)){
						String value = null;
						if (app != null){
							value = (String) app;
						}
						matching = checkStringValue(value, entry);
					}
					else if (cf.getCl().equals(Integer.class)){
						Integer value = null;
						if (app != null){
							value = (Integer) app;
						}
						matching = checkIntegerValue(value, entry);
					}
					else if (cf.getCl().equals(Float.class)){
						Float value = null;
						if (app != null){
							value = (Float) app;
						}
						matching = checkFloatValue(value, entry);
					}
					else if (cf.getCl().equals(Long.class)){
						Long value = null;
						if (app != null){
							value = (Long) app;
						}
						matching = checkLongValue(value, entry);
					}
					else if (cf.getCl().equals(Boolean.class)){
						Boolean value = null;
						if (app != null){
							value = (Boolean) app;
						}
						matching = checkBooleanValue(value, entry);
					}
					if (matching){
						break;
					}
				}
				
				if (matching){
					only = true;
				}
				else {
					isOk = false;
				}
			}
		}
	}

	/**
	 * Reads the AbSimCustomAbteilung value through each Ag entry's AgAuftrag and its Abteilung. Ag
	 * entries without an AgAuftrag are skipped rather than tested with null, so a record whose Ag
	 * entries all lack one fails the entry.
	 */
	private void checkCustomAbteilung(String className, AbSimDataCustomField cf, AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals(className + "_" + cf.getVarName()) && filter.isAll() && isOk) || (entry.getKey().equals(className + "_" + cf.getVarName()) && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				boolean matching = false;
				Iterator<AbSimAgDaten> itrAg = daten.getAgList().iterator();
				while (itrAg.hasNext()){
					AbSimAgDaten agDaten = itrAg.next();
					if (agDaten.getAgAuftrag() == null){
						continue;
					}
					Object app = null;
					// An AgAuftrag without an Abteilung, or one without custom data, is still
					// tested, with the value null.
					if (agDaten.getAgAuftrag().getAbteilung() != null
							&& AbSimCustomAbteilung.getCache().get(agDaten.getAgAuftrag().getAbteilung().getId()) != null){
						app = ((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(agDaten.getAgAuftrag().getAbteilung().getId())).getValue(cf.getVarName());
					}
					if (cf.getCl().equals(String.class)){
						String value = null;
						if (app != null){
							value = (String) app;
						}
						matching = checkStringValue(value, entry);
					}
					else if (cf.getCl().equals(Integer.class)){
						Integer value = null;
						if (app != null){
							value = (Integer) app;
						}
						matching = checkIntegerValue(value, entry);
					}
					else if (cf.getCl().equals(Float.class)){
						Float value = null;
						if (app != null){
							value = (Float) app;
						}
						matching = checkFloatValue(value, entry);
					}
					else if (cf.getCl().equals(Long.class)){
						Long value = null;
						if (app != null){
							value = (Long) app;
						}
						matching = checkLongValue(value, entry);
					}
					else if (cf.getCl().equals(Boolean.class)){
						Boolean value = null;
						if (app != null){
							value = (Boolean) app;
						}
						matching = checkBooleanValue(value, entry);
					}
					if (matching){
						break;
					}
				}
				
				if (matching){
					only = true;
				}
				else {
					isOk = false;
				}
			}
		}
	}

	/**
	 * Finds the customer through a chain. The AgAuftrag's getIdAuftragspos() is looked up in
	 * AbSimKdAuPosDaten's cache, then comes that entry's KdAu, then its customer's id, whose
	 * AbSimCustomKunde values are tested. Ag entries without an AgAuftrag are skipped.
	 */
	private void checkCustomKunde(String className, AbSimDataCustomField cf, AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals(className + "_" + cf.getVarName()) && filter.isAll() && isOk) || (entry.getKey().equals(className + "_" + cf.getVarName()) && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				boolean matching = false;
				Iterator<AbSimAgDaten> itrAg = daten.getAgList().iterator();
				while (itrAg.hasNext()){
					AbSimAgDaten agDaten = itrAg.next();
					if (agDaten.getAgAuftrag() == null){
						continue;
					}
					Object app = null;
					String id = ""; //$NON-NLS-1$
					// id is replaced only when the position id is not the empty string and the
					// KdAuPos entry, its KdAu and its customer are all present; otherwise the
					// lookup below runs with the initial id.
					if (!agDaten.getAgAuftrag().getIdAuftragspos().equals("")){ //$NON-NLS-1$
						AbSimKdAuPosDaten posDaten = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(agDaten.getAgAuftrag().getIdAuftragspos());
						if (posDaten != null && posDaten.getKdAu() != null && posDaten.getKdAu().getKunde() != null){
							id = posDaten.getKdAu().getKunde().getId();
						}
					}
					if (AbSimCustomKunde.getCache().get(id) != null){
						app = ((AbSimCustomKunde) AbSimCustomKunde.getCache().get(id)).getValue(cf.getVarName());
					}
					if (cf.getCl().equals(String.class)){
						String value = null;
						if (app != null){
							value = (String) app;
						}
						matching = checkStringValue(value, entry);
					}
					else if (cf.getCl().equals(Integer.class)){
						Integer value = null;
						if (app != null){
							value = (Integer) app;
						}
						matching = checkIntegerValue(value, entry);
					}
					else if (cf.getCl().equals(Float.class)){
						Float value = null;
						if (app != null){
							value = (Float) app;
						}
						matching = checkFloatValue(value, entry);
					}
					else if (cf.getCl().equals(Long.class)){
						Long value = null;
						if (app != null){
							value = (Long) app;
						}
						matching = checkLongValue(value, entry);
					}
					else if (cf.getCl().equals(Boolean.class)){
						Boolean value = null;
						if (app != null){
							value = (Boolean) app;
						}
						matching = checkBooleanValue(value, entry);
					}
					if (matching){
						break;
					}
				}
				
				if (matching){
					only = true;
				}
				else {
					isOk = false;
				}
			}
		}
	}

	/**
	 * AbSimCustomVerkaufsauftrag values are looked up by the AgAuftrag's getIdKundenAuftrag(). Ag
	 * entries without an AgAuftrag are skipped, and the first Ag entry that yields a match ends
	 * the search.
	 */
	private void checkCustomVerkaufsauftrag(String className, AbSimDataCustomField cf, AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals(className + "_" + cf.getVarName()) && filter.isAll() && isOk) || (entry.getKey().equals(className + "_" + cf.getVarName()) && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				boolean matching = false;
				Iterator<AbSimAgDaten> itrAg = daten.getAgList().iterator();
				while (itrAg.hasNext()){
					AbSimAgDaten agDaten = itrAg.next();
					if (agDaten.getAgAuftrag() == null){
						continue;
					}
					Object app = null;
					if (AbSimCustomVerkaufsauftrag.getCache().get(agDaten.getAgAuftrag().getIdKundenAuftrag()) != null){
						app = ((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache().get(agDaten.getAgAuftrag().getIdKundenAuftrag())).getValue(cf.getVarName());
					}
					if (cf.getCl().equals(String.class)){
						String value = null;
						if (app != null){
							value = (String) app;
						}
						matching = checkStringValue(value, entry);
					}
					else if (cf.getCl().equals(Integer.class)){
						Integer value = null;
						if (app != null){
							value = (Integer) app;
						}
						matching = checkIntegerValue(value, entry);
					}
					else if (cf.getCl().equals(Float.class)){
						Float value = null;
						if (app != null){
							value = (Float) app;
						}
						matching = checkFloatValue(value, entry);
					}
					else if (cf.getCl().equals(Long.class)){
						Long value = null;
						if (app != null){
							value = (Long) app;
						}
						matching = checkLongValue(value, entry);
					}
					else if (cf.getCl().equals(Boolean.class)){
						Boolean value = null;
						if (app != null){
							value = (Boolean) app;
						}
						matching = checkBooleanValue(value, entry);
					}
					if (matching){
						break;
					}
				}
				
				if (matching){
					only = true;
				}
				else {
					isOk = false;
				}
			}
		}
	}

	/**
	 * AbSimCustomVerkaufsposition values are keyed by the AgAuftrag's getIdAuftragspos(), with the
	 * same skipping and early exit as checkCustomVerkaufsauftrag.
	 */
	private void checkCustomVerkaufsposition(String className, AbSimDataCustomField cf, AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals(className + "_" + cf.getVarName()) && filter.isAll() && isOk) || (entry.getKey().equals(className + "_" + cf.getVarName()) && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				boolean matching = false;
				Iterator<AbSimAgDaten> itrAg = daten.getAgList().iterator();
				while (itrAg.hasNext()){
					AbSimAgDaten agDaten = itrAg.next();
					if (agDaten.getAgAuftrag() == null){
						continue;
					}
					Object app = null;
					if (AbSimCustomVerkaufsposition.getCache().get(agDaten.getAgAuftrag().getIdAuftragspos()) != null){
						app = ((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache().get(agDaten.getAgAuftrag().getIdAuftragspos())).getValue(cf.getVarName());
					}
					if (cf.getCl().equals(String.class)){
						String value = null;
						if (app != null){
							value = (String) app;
						}
						matching = checkStringValue(value, entry);
					}
					else if (cf.getCl().equals(Integer.class)){
						Integer value = null;
						if (app != null){
							value = (Integer) app;
						}
						matching = checkIntegerValue(value, entry);
					}
					else if (cf.getCl().equals(Float.class)){
						Float value = null;
						if (app != null){
							value = (Float) app;
						}
						matching = checkFloatValue(value, entry);
					}
					else if (cf.getCl().equals(Long.class)){
						Long value = null;
						if (app != null){
							value = (Long) app;
						}
						matching = checkLongValue(value, entry);
					}
					else if (cf.getCl().equals(Boolean.class)){
						Boolean value = null;
						if (app != null){
							value = (Boolean) app;
						}
						matching = checkBooleanValue(value, entry);
					}
					if (matching){
						break;
					}
				}
				
				if (matching){
					only = true;
				}
				else {
					isOk = false;
				}
			}
		}
	}

	/**
	 * ID compares the record's id as a string. The pattern here repeats in every built-in check
	 * below: scan all entries, test those with this key under the AND/OR guard, then clear isOk or
	 * set only.
	 */
	private void checkID(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("ID") && filter.isAll() && isOk) || (entry.getKey().equals("ID") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = daten.getId();
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * TYP compares the label stored in AppSettings under "MODUL_ABSIMKDDATEN_SHORT_" plus the
	 * type's toString(), not the enum name. Filter values must therefore use those labels, and
	 * getEntries lists exactly them.
	 */
	private void checkTYP(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("TYP") && filter.isAll() && isOk) || (entry.getKey().equals("TYP") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_" + daten.getTyp().toString());  //$NON-NLS-1$
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * ARTIKEL compares the article's Suchwort. With no article the value is null, which among
	 * string operations only LEER accepts.
	 */
	private void checkARTIKEL(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("ARTIKEL") && filter.isAll() && isOk) || (entry.getKey().equals("ARTIKEL") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				AbSimArtikelStamm artikelStamm = daten.getArtikel();
				String matchValue = null;
				if (artikelStamm != null){
					matchValue = artikelStamm.getSuchwort();
				}
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * LIEFERANT compares the supplier's Suchwort, and the value is null when the record has no
	 * supplier.
	 */
	private void checkLIEFERANT(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("LIEFERANT") && filter.isAll() && isOk) || (entry.getKey().equals("LIEFERANT") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				AbSimLieferant lie = daten.getLieferant();
				String matchValue = null;
				if (lie != null){
					matchValue = lie.getSuchwort();
				}
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * BESTELLNUMMER compares the record's getBestellnummer() string directly.
	 */
	private void checkBESTELLNUMMER(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("BESTELLNUMMER") && filter.isAll() && isOk) || (entry.getKey().equals("BESTELLNUMMER") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = daten.getBestellnummer();
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * BESTELLMENGE compares the quantity as a float against the entry text parsed by
	 * checkFloatValue.
	 */
	private void checkBESTELLMENGE(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("BESTELLMENGE") && filter.isAll() && isOk) || (entry.getKey().equals("BESTELLMENGE") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				Float matchValue = daten.getBestellmenge();
				
				if (checkFloatValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * BESTELLTERMIN is a millisecond timestamp compared by calendar day in checkLongValue. A null
	 * value matches only LEER.
	 */
	private void checkBESTELLTERMIN(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("BESTELLTERMIN") && filter.isAll() && isOk) || (entry.getKey().equals("BESTELLTERMIN") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				Long matchValue = daten.getBestelltermin();
				
				if (checkLongValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * LIEFERTERMIN uses the same day-level date comparison as BESTELLTERMIN.
	 */
	private void checkLIEFERTERMIN(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("LIEFERTERMIN") && filter.isAll() && isOk) || (entry.getKey().equals("LIEFERTERMIN") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				Long matchValue = daten.getLiefertermin();
				
				if (checkLongValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * LIEFERZEIT takes getLieferzeit() for BESTELLVORSCHLAG and getWiederbeschaffungszeit() for
	 * BESTELLUNG and LAGERENTNAHME; any other type keeps 0. The boxed int is never null, so only
	 * the four numeric operations can match.
	 */
	private void checkLIEFERZEIT(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("LIEFERZEIT") && filter.isAll() && isOk) || (entry.getKey().equals("LIEFERZEIT") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				int matchValue = 0;
				switch (daten.getTyp()){
				case BESTELLVORSCHLAG:
					matchValue = daten.getLieferzeit();
					break;
				case BESTELLUNG:
					matchValue = daten.getWiederbeschaffungszeit();
					break;
				case LAGERENTNAHME:
					matchValue = daten.getWiederbeschaffungszeit();
					break;
				}
				
				if (checkIntegerValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * PUFFER is the smallest whole-day gap between an Ag entry's getGesamtStart() and the record's
	 * getLiefertermin(), taken over all Ag entries. Example: starts 3.5 and -2 days after that
	 * date give 3 and -2, because integer division truncates toward zero, so PUFFER is -2.
	 */
	private void checkPUFFER(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("PUFFER") && filter.isAll() && isOk) || (entry.getKey().equals("PUFFER") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				int matchValue = Integer.MAX_VALUE;
				// LAGERENTNAHME records skip the scan and, like records without Ag entries, keep
				// Integer.MAX_VALUE, which is then reported as 0.
				if (!daten.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)){
					Iterator<AbSimAgDaten> itrAg = daten.getAgList().iterator();
					while (itrAg.hasNext()){
						AbSimAgDaten agDaten = itrAg.next();
						// Dividing by 86400000, the number of milliseconds in a day, turns the
						// millisecond difference into days before the cast to int.
						int renner = (int) ((agDaten.getGesamtStart() - daten.getLiefertermin()) / 86400000);
						if (renner < matchValue){
							matchValue = renner;
						}
					}
				}
				if (matchValue == Integer.MAX_VALUE){
					matchValue = 0;
				}
				
				if (checkIntegerValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * BANUMMER matches when the getNrBA() of any Ag entry's AgAuftrag matches. A record without Ag
	 * entries fails the entry for every operation, LEER included.
	 */
	private void checkBANUMMER(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("BANUMMER") && filter.isAll() && isOk) || (entry.getKey().equals("BANUMMER") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				boolean matching = false;
				Iterator<AbSimAgDaten> itrAg = daten.getAgList().iterator();
				while (itrAg.hasNext()){
					AbSimAgDaten agDaten = itrAg.next();
					matching = checkStringValue(agDaten.getAgAuftrag().getNrBA(), entry);
					if (matching){
						break;
					}
				}
				
				if (matching){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * ARBEITSSCHEIN matches when any Ag entry's getNrArbeitsschein() matches. It fails when the
	 * record has no Ag entries.
	 */
	private void checkARBEITSSCHEIN(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("ARBEITSSCHEIN") && filter.isAll() && isOk) || (entry.getKey().equals("ARBEITSSCHEIN") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				boolean matching = false;
				Iterator<AbSimAgDaten> itrAg = daten.getAgList().iterator();
				while (itrAg.hasNext()){
					AbSimAgDaten agDaten = itrAg.next();
					matching = checkStringValue(agDaten.getNrArbeitsschein(), entry);
					if (matching){
						break;
					}
				}
				
				if (matching){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * KUNDE tests the Suchwort of every customer in getKdList() of every Ag entry's AgAuftrag.
	 * Both loops stop at the first hit, so a later miss cannot overwrite it.
	 */
	private void checkKUNDE(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("KUNDE") && filter.isAll() && isOk) || (entry.getKey().equals("KUNDE") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				boolean matching = false;
				Iterator<AbSimAgDaten> itrAg = daten.getAgList().iterator();
				while (itrAg.hasNext()){
					AbSimAgDaten agDaten = itrAg.next();
					Iterator<AbSimKdStamm> itrKd = agDaten.getAgAuftrag().getKdList().iterator();
					while (itrKd.hasNext()){
						AbSimKdStamm kdStamm = itrKd.next();
						matching = checkStringValue(kdStamm.getSuchwort(), entry);
						if (matching){
							break;
						}
					}
					if (matching){
						break;
					}
				}
				
				if (matching){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * KUNDENAUFTRAG tests the Identnummer of each KdAu entry linked through the Ag entries'
	 * AgAuftrag. Blanket orders (BLANKETORDER) are skipped here and handled by RAHMENAUFTRAG
	 * instead.
	 */
	private void checkKUNDENAUFTRAG(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("KUNDENAUFTRAG") && filter.isAll() && isOk) || (entry.getKey().equals("KUNDENAUFTRAG") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				boolean matching = false;
				boolean valueExists = false;
				boolean limitedToRahmenAuftrag = true;
				Iterator<AbSimAgDaten> itrAg = daten.getAgList().iterator();
				while (itrAg.hasNext()){
					AbSimAgDaten agDaten = itrAg.next();
					Iterator<AbSimKdAuDaten> itrKd = agDaten.getAgAuftrag().getKdAuList().iterator();
					while (itrKd.hasNext()){
						AbSimKdAuDaten kdAuDaten = itrKd.next();
						valueExists = true;
						if (kdAuDaten.getAuftragsTyp().equals(AuftragsTyp.BLANKETORDER)){
							continue;
						}
						limitedToRahmenAuftrag = false;
						matching = checkStringValue(kdAuDaten.getIdentnummer(), entry);
						if (matching){
							break;
						}
					}
					if (matching){
						break;
					}
				}
				// Without a match, the entry is tested once more with null, which only LEER
				// accepts. This lets a record with no KdAu entries, or with only blanket orders,
				// pass LEER.
				if (!matching && (valueExists || limitedToRahmenAuftrag)){
					matching = checkStringValue(null, entry);
				}
				
				if (matching){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * KUNDENAUFTRAGSPOSITION tests each linked KdAuPos entry's getSimKey(). Entries whose KdAu is
	 * a blanket order are skipped, while entries without a KdAu are tested. The null fallback
	 * works as in checkKUNDENAUFTRAG.
	 */
	private void checkKUNDENAUFTRAGSPOSITION(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("KUNDENAUFTRAGSPOSITION") && filter.isAll() && isOk) || (entry.getKey().equals("KUNDENAUFTRAGSPOSITION") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				boolean matching = false;
				boolean valueExists = false;
				boolean limitedToRahmenAuftrag = true;
				Iterator<AbSimAgDaten> itrAg = daten.getAgList().iterator();
				while (itrAg.hasNext()){
					AbSimAgDaten agDaten = itrAg.next();
					Iterator<AbSimKdAuPosDaten> itrKd = agDaten.getAgAuftrag().getKdAuPosList().iterator();
					while (itrKd.hasNext()){
						AbSimKdAuPosDaten kdAuPosDaten = itrKd.next();
						valueExists = true;
						if (kdAuPosDaten.getKdAu() != null
								&& kdAuPosDaten.getKdAu().getAuftragsTyp().equals(AuftragsTyp.BLANKETORDER)){
							continue;
						}
						limitedToRahmenAuftrag = false;						
						matching = checkStringValue(kdAuPosDaten.getSimKey(), entry);
						if (matching){
							break;
						}
					}
					if (matching){
						break;
					}
				}	
				if (!matching && (valueExists || limitedToRahmenAuftrag)){
					matching = checkStringValue(null, entry);
				}
				
				if (matching){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * RAHMENPOSITION tests the getVerwendung() of blanket-order KdAuPos entries reached from each
	 * AgAuftrag. First it tries the entry the AgAuftrag itself points to; then it walks the
	 * AgAuftrag's KdAuPos list, testing blanket entries directly and following the others'
	 * getIdRahmenposition() reference. The null fallback runs only when none of these paths found
	 * a value, so LEER passes only records with no such entry.
	 */
	private void checkRAHMENPOSITION(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("RAHMENPOSITION") && filter.isAll() && isOk) || (entry.getKey().equals("RAHMENPOSITION") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				boolean matching = false;
				boolean valueExists = false;
				Iterator<AbSimAgDaten> itrAg = daten.getAgList().iterator();
				while (itrAg.hasNext()){
					AbSimAgDaten agDaten = itrAg.next();
					AbSimAuDaten auDaten = agDaten.getAgAuftrag();
					// Repeated cache lookups with the same key return the same entry. The guard
					// chain makes sure the entry, its KdAu and the blanket type are all present
					// before Verwendung is read.
					if (AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos()) != null 
							&& ((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos())).getKdAu() != null
							&& ((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos())).getKdAu().getAuftragsTyp().equals(AuftragsTyp.BLANKETORDER)){
						matching = checkStringValue(((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos())).getVerwendung(), entry);
						valueExists = true;
					}
					// The list is searched only when the pointed-to entry did not already match.
					if (!matching){
						Iterator<AbSimKdAuPosDaten> itrKd = auDaten.getKdAuPosList().iterator();
						while (itrKd.hasNext()){
							AbSimKdAuPosDaten kdAuPosDaten = itrKd.next();
							if (kdAuPosDaten.getKdAu() != null && kdAuPosDaten.getKdAu().getAuftragsTyp().equals(AuftragsTyp.BLANKETORDER)){
								matching = checkStringValue(kdAuPosDaten.getVerwendung(), entry);
								valueExists = true;
								if (matching){
									break;
								}
								continue;
							}
							// Only a reference that is neither empty nor "(0,0,0)" is followed
							// into the cache. The referenced entry's Verwendung is then tested
							// without checking its KdAu type.
							if (!kdAuPosDaten.getIdRahmenposition().equals("") && !kdAuPosDaten.getIdRahmenposition().equals("(0,0,0)")){ //$NON-NLS-1$ //$NON-NLS-2$
								if (AbSimKdAuPosDaten.getCache().get(kdAuPosDaten.getIdRahmenposition()) != null){
									matching = checkStringValue(((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(kdAuPosDaten.getIdRahmenposition())).getVerwendung(), entry);
									valueExists = true;
									if (matching){
										break;
									}
								}
							}
						}
					}
					if (matching){
						break;
					}
				}
				if (!matching && !valueExists){
					matching = checkStringValue(null, entry);
				}
				
				if (matching){
					only = true;
				}
				else {
					isOk = false;
				}
			}
		}
	}
	
	/**
	 * RAHMENAUFTRAG looks for a blanket order's Identnummer in four places and stops at the first
	 * match. It tries the KdAu of the entry the AgAuftrag points to, if that is a blanket order;
	 * otherwise that entry's Rahmenposition reference. Then come the blanket orders in the
	 * AgAuftrag's KdAu list, and finally the Rahmenposition references in its KdAuPos list.
	 */
	private void checkRAHMENAUFTRAG(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("RAHMENAUFTRAG") && filter.isAll() && isOk) || (entry.getKey().equals("RAHMENAUFTRAG") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				boolean matching = false;
				boolean valueExists = false;
				Iterator<AbSimAgDaten> itrAg = daten.getAgList().iterator();
				while (itrAg.hasNext()){
					AbSimAgDaten agDaten = itrAg.next();
					AbSimAuDaten auDaten = agDaten.getAgAuftrag();
					// Agauftragspos
					if (AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos()) != null 
							&& ((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos())).getKdAu() != null
							&& ((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos())).getKdAu().getAuftragsTyp().equals(AuftragsTyp.BLANKETORDER)){
						matching = checkStringValue(((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos())).getKdAu().getIdentnummer(), entry);
						valueExists = true;
					}
					else if (AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos()) != null 
							&& !((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos())).getIdRahmenposition().equals("")  //$NON-NLS-1$
							&& !((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos())).getIdRahmenposition().equals("(0,0,0)")) { //$NON-NLS-1$
						// The referenced entry must exist and have a KdAu. Its Identnummer is then
						// tested whatever the KdAu's type.
						if (AbSimKdAuPosDaten.getCache().get(((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos())).getIdRahmenposition()) != null 
								&& ((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos())).getIdRahmenposition())).getKdAu() != null){
							matching = checkStringValue(((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos())).getIdRahmenposition())).getKdAu().getIdentnummer(), entry);
							valueExists = true;
						}
					}
					// Non-blanket KdAu entries in the list are ignored. Each blanket one is tested
					// until one matches.
					if (!matching){
						Iterator<AbSimKdAuDaten> itrKd = auDaten.getKdAuList().iterator();
						while (itrKd.hasNext()){
							AbSimKdAuDaten kdAuDaten = itrKd.next();
							if (kdAuDaten.getAuftragsTyp().equals(AuftragsTyp.BLANKETORDER)){
								matching = checkStringValue(kdAuDaten.getIdentnummer(), entry);
								valueExists = true;
								if (matching){
									break;
								}
								continue;
							}
							
						}
					}
					// Last resort: follow each KdAuPos entry's Rahmenposition reference and test
					// the Identnummer of the referenced entry's KdAu.
					if (!matching){
						Iterator<AbSimKdAuPosDaten> itrKd = auDaten.getKdAuPosList().iterator();
						while (itrKd.hasNext()){
							AbSimKdAuPosDaten kdAuPosDaten = itrKd.next();
							if (!kdAuPosDaten.getIdRahmenposition().equals("") && !kdAuPosDaten.getIdRahmenposition().equals("(0,0,0)")){ //$NON-NLS-1$ //$NON-NLS-2$
								if (AbSimKdAuPosDaten.getCache().get(kdAuPosDaten.getIdRahmenposition()) != null){
									if (((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(kdAuPosDaten.getIdRahmenposition())).getKdAu() != null){
										matching = checkStringValue(((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(kdAuPosDaten.getIdRahmenposition())).getKdAu().getIdentnummer(), entry);
										valueExists = true;
										if (matching){
											break;
										}
									}
								}
							}
						}
					}
					if (matching){
						break;
					}
				}
				// As in checkRAHMENPOSITION, null is tested only when no blanket order was found
				// on any path, so LEER passes only records with none.
				if (!matching && !valueExists){
					matching = checkStringValue(null, entry);
				}
				
				if (matching){
					only = true;
				}
				else {
					isOk = false;
				}
			}
		}
	}

	/**
	 * VERWENDUNG matches when the getNrAuftrag() of any Ag entry's AgAuftrag matches. Without Ag
	 * entries it always fails.
	 */
	private void checkVERWENDUNG(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("VERWENDUNG") && filter.isAll() && isOk) || (entry.getKey().equals("VERWENDUNG") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				boolean matching = false;
				Iterator<AbSimAgDaten> itrAg = daten.getAgList().iterator();
				while (itrAg.hasNext()){
					AbSimAgDaten agDaten = itrAg.next();
					matching = checkStringValue(agDaten.getAgAuftrag().getNrAuftrag(), entry);
					if (matching){
						break;
					}
				}
				
				if (matching){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * AGVORHANDEN is true when the record has at least one Ag entry. GILT therefore selects
	 * records with Ag entries, and GILTNICHT those without.
	 */
	private void checkAGVORHANDEN(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("AGVORHANDEN") && filter.isAll() && isOk) || (entry.getKey().equals("AGVORHANDEN") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				boolean matching = true;
				
				if (daten.getAgList().size() <= 0){
					matching = false;
				}
				
				if (checkBooleanValue(matching, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * FREETEXT compares getFreitext() with the string operations.
	 */
	private void checkFREETEXT(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("FREETEXT") && filter.isAll() && isOk) || (entry.getKey().equals("FREETEXT") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = daten.getFreitext();
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * DISPONENT compares the AbSimDisponent's getName(), and the value is null when the record has
	 * none.
	 */
	private void checkDISPONENT(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("DISPONENT") && filter.isAll() && isOk) || (entry.getKey().equals("DISPONENT") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				AbSimDisponent disponent = daten.getDisponent();
				String matchValue = null;
				if (disponent != null){
					matchValue = disponent.getName();
				}
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * PROJEKT compares the AbSimExtern project's Suchwort, and the value is null when the record
	 * has no project.
	 */
	private void checkPROJEKT(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("PROJEKT") && filter.isAll() && isOk) || (entry.getKey().equals("PROJEKT") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				AbSimExtern projekt = daten.getProjekt();
				String matchValue = null;
				if (projekt != null){
					matchValue = projekt.getSuchwort();
				}
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * ABNRPO compares getAbnrpo() as a plain string.
	 */
	private void checkABNRPO(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("ABNRPO") && filter.isAll() && isOk) || (entry.getKey().equals("ABNRPO") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = daten.getAbnrpo();
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * ARTIKEL_NAME compares the article's getArtikelName(). The value is null without an article.
	 */
	private void checkARTIKEL_NAME(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("ARTIKEL_NAME") && filter.isAll() && isOk) || (entry.getKey().equals("ARTIKEL_NAME") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				AbSimArtikelStamm artikel = daten.getArtikel();
				String matchValue = null;
				if (artikel != null){
					matchValue = artikel.getArtikelName();
				}
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * ARTIKEL_NUMMER compares the article's Identnummer, null without an article.
	 */
	private void checkARTIKEL_NUMMER(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("ARTIKEL_NUMMER") && filter.isAll() && isOk) || (entry.getKey().equals("ARTIKEL_NUMMER") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				AbSimArtikelStamm artikel = daten.getArtikel();
				String matchValue = null;
				if (artikel != null){
					matchValue = artikel.getIdentnummer();
				}
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * LIEFERANT_NAME compares the supplier's name, null without a supplier.
	 */
	private void checkLIEFERANT_NAME(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("LIEFERANT_NAME") && filter.isAll() && isOk) || (entry.getKey().equals("LIEFERANT_NAME") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				AbSimLieferant lieferant = daten.getLieferant();
				String matchValue = null;
				if (lieferant != null){
					matchValue = lieferant.getName();
				}
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * LIEFERANT_NUMMER compares the supplier's getNummer(), null without a supplier.
	 */
	private void checkLIEFERANT_NUMMER(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("LIEFERANT_NUMMER") && filter.isAll() && isOk) || (entry.getKey().equals("LIEFERANT_NUMMER") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				AbSimLieferant lieferant = daten.getLieferant();
				String matchValue = null;
				if (lieferant != null){
					matchValue = lieferant.getNummer();
				}
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * SOLLTERMIN uses the same day-level date comparison as the other date keys.
	 */
	private void checkSOLLTERMIN(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("SOLLTERMIN") && filter.isAll() && isOk) || (entry.getKey().equals("SOLLTERMIN") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				Long matchValue = daten.getSolltermin();
				
				if (checkLongValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * KUNMGE compares getKunmenge() under checkFloatValue's rules.
	 */
	private void checkKUNMGE(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("KUNMGE") && filter.isAll() && isOk) || (entry.getKey().equals("KUNMGE") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				Float matchValue = daten.getKunmenge();
				
				if (checkFloatValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * PLANMGE compares getPlanmenge() under checkFloatValue's rules.
	 */
	private void checkPLANMGE(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("PLANMGE") && filter.isAll() && isOk) || (entry.getKey().equals("PLANMGE") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				Float matchValue = daten.getPlanmenge();
				
				if (checkFloatValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * DISPONENT_NUMMER compares the AbSimDisponent's Identnummer, null without one.
	 */
	private void checkDISPONENT_NUMMER(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("DISPONENT_NUMMER") && filter.isAll() && isOk) || (entry.getKey().equals("DISPONENT_NUMMER") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				AbSimDisponent disponent = daten.getDisponent();
				String matchValue = null;
				if (disponent != null){
					matchValue = disponent.getIdentnummer();
				}
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * DISPONENT_SUCHWORT compares the AbSimDisponent's Suchwort, null without one.
	 */
	private void checkDISPONENT_SUCHWORT(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("DISPONENT_SUCHWORT") && filter.isAll() && isOk) || (entry.getKey().equals("DISPONENT_SUCHWORT") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				AbSimDisponent disponent = daten.getDisponent();
				String matchValue = null;
				if (disponent != null){
					matchValue = disponent.getSuchwort();
				}
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * PROJEKT_NAME compares the project's name, null without a project.
	 */
	private void checkPROJEKT_NAME(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("PROJEKT_NAME") && filter.isAll() && isOk) || (entry.getKey().equals("PROJEKT_NAME") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				AbSimExtern projekt = daten.getProjekt();
				String matchValue = null;
				if (projekt != null){
					matchValue = projekt.getName();
				}
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * PROJEKT_NUMMER compares the project's number, null without a project.
	 */
	private void checkPROJEKT_NUMMER(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("PROJEKT_NUMMER") && filter.isAll() && isOk) || (entry.getKey().equals("PROJEKT_NUMMER") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				AbSimExtern projekt = daten.getProjekt();
				String matchValue = null;
				if (projekt != null){
					matchValue = projekt.getNummer();
				}
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * MINDESTBESTANDSMENGE compares a float quantity.
	 */
	private void checkMINDESTBESTANDSMENGE(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("MINDESTBESTANDSMENGE") && filter.isAll() && isOk) || (entry.getKey().equals("MINDESTBESTANDSMENGE") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				Float matchValue = daten.getMindestbestandsmenge();
				
				if (checkFloatValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * MINDESTBESTANDSMENGEDAT compares a timestamp by calendar day, and null matches only LEER.
	 */
	private void checkMINDESTBESTANDSMENGEDAT(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("MINDESTBESTANDSMENGEDAT") && filter.isAll() && isOk) || (entry.getKey().equals("MINDESTBESTANDSMENGEDAT") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				Long matchValue = daten.getMindestbestandsmengedat();
				
				if (checkLongValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * POSITIONSTEXT compares the record's own text.
	 */
	private void checkPOSITIONSTEXT(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("POSITIONSTEXT") && filter.isAll() && isOk) || (entry.getKey().equals("POSITIONSTEXT") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = daten.getPositionstext();
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * POSITIONSNUMMER compares the record's own number string, so its KLEINER and GROESSER work
	 * numerically when both sides parse as int.
	 */
	private void checkPOSITIONSNUMMER(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("POSITIONSNUMMER") && filter.isAll() && isOk) || (entry.getKey().equals("POSITIONSNUMMER") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = daten.getPositionsnummer();
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * DISPOA compares getDispoart() as a string.
	 */
	private void checkDISPOA(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("DISPOA") && filter.isAll() && isOk) || (entry.getKey().equals("DISPOA") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = daten.getDispoart();
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * LGRUPPE compares getLagergruppe() as a string.
	 */
	private void checkLGRUPPE(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("LGRUPPE") && filter.isAll() && isOk) || (entry.getKey().equals("LGRUPPE") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = daten.getLagergruppe();
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * SPERRWIRKUNG compares the AppSettings label for the article's Sperrwirkung in upper case,
	 * the same label getEntries offers. Without an article the value is null.
	 */
	private void checkSPERRWIRKUNG(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("SPERRWIRKUNG") && filter.isAll() && isOk) || (entry.getKey().equals("SPERRWIRKUNG") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = null;
				AbSimArtikelStamm artikel = daten.getArtikel();
				if (artikel != null){
					matchValue = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + artikel.getSperrwirkung().toUpperCase()); //$NON-NLS-1$
				}
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * SPERRGRUND compares the article's raw string, null without an article.
	 */
	private void checkSPERRGRUND(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("SPERRGRUND") && filter.isAll() && isOk) || (entry.getKey().equals("SPERRGRUND") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = null;
				AbSimArtikelStamm artikel = daten.getArtikel();
				if (artikel != null){
					matchValue = artikel.getSperrgrund();
				}
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * SPERRHINWEIS compares the article's raw string, null without an article.
	 */
	private void checkSPERRHINWEIS(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("SPERRHINWEIS") && filter.isAll() && isOk) || (entry.getKey().equals("SPERRHINWEIS") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = null;
				AbSimArtikelStamm artikel = daten.getArtikel();
				if (artikel != null){
					matchValue = artikel.getSperrhinweis();
				}
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * SPERRKONFIGURATION compares the article's raw string, null without an article.
	 */
	private void checkSPERRKONFIGURATION(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("SPERRKONFIGURATION") && filter.isAll() && isOk) || (entry.getKey().equals("SPERRKONFIGURATION") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = null;
				AbSimArtikelStamm artikel = daten.getArtikel();
				if (artikel != null){
					matchValue = artikel.getSperrkonfiguration();
				}
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * VERWERBTXT compares the record's getVerwerbtxt().
	 */
	private void checkVERWERBTXT(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("VERWERBTXT") && filter.isAll() && isOk) || (entry.getKey().equals("VERWERBTXT") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = daten.getVerwerbtxt();
				
				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * BASISARTIKEL compares the article's getBasisartikelname(); the value is null without an
	 * article.
	 */
	private void checkBASISARTIKEL(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("BASISARTIKEL") && filter.isAll() && isOk) || (entry.getKey().equals("BASISARTIKEL") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = null;
				AbSimArtikelStamm artikel = daten.getArtikel();
				if (artikel != null){
					matchValue = artikel.getBasisartikelname();
				}

				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * ARTIKELSTATUS compares the article's status string, null without an article.
	 */
	private void checkARTIKELSTATUS(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("ARTIKELSTATUS") && filter.isAll() && isOk) || (entry.getKey().equals("ARTIKELSTATUS") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = null;
				AbSimArtikelStamm artikel = daten.getArtikel();
				if (artikel != null){
					matchValue = artikel.getArtikelstatus();
				}

				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * INDEX compares the article's getArtikelindex(), null without an article.
	 */
	private void checkINDEX(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("INDEX") && filter.isAll() && isOk) || (entry.getKey().equals("INDEX") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = null;
				AbSimArtikelStamm artikel = daten.getArtikel();
				if (artikel != null){
					matchValue = artikel.getArtikelindex();
				}

				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * BASISARTIKELSUCHWORT compares the article's getBasisartikelsuchwort(), null without an
	 * article.
	 */
	private void checkBASISARTIKELSUCHWORT(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("BASISARTIKELSUCHWORT") && filter.isAll() && isOk) || (entry.getKey().equals("BASISARTIKELSUCHWORT") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = null;
				AbSimArtikelStamm artikel = daten.getArtikel();
				if (artikel != null){
					matchValue = artikel.getBasisartikelsuchwort();
				}

				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * BASISARTIKELNUMMER compares the article's getBasisartikelnummer(), null without an article.
	 */
	private void checkBASISARTIKELNUMMER(AbSimBeschaffDaten daten) {
		Iterator<SimFilterEntry> itr = objList.iterator();
		while (itr.hasNext()){
			SimFilterEntry entry = itr.next();
			if ((entry.getKey().equals("BASISARTIKELNUMMER") && filter.isAll() && isOk) || (entry.getKey().equals("BASISARTIKELNUMMER") && !filter.isAll())){ //$NON-NLS-1$ //$NON-NLS-2$
				
				String matchValue = null;
				AbSimArtikelStamm artikel = daten.getArtikel();
				if (artikel != null){
					matchValue = artikel.getBasisartikelnummer();
				}

				if (checkStringValue(matchValue, entry)){
					only = true;
				}
				else {
					isOk = false;
				}
			}
			
		}
	}
	
	/**
	 * Compares a timestamp by calendar day. A value of 0 or less counts as empty and fails every
	 * operation except LEER. KLEINER and GROESSER also accept the same day, failing only on
	 * strictly later or earlier days. A null operation, or one not listed in the switch, matches.
	 */
	private boolean dateIsValid(SimFilterOperation.Operation op, long value, String startText){
		boolean matching = true;
		if (op == null){
			return matching;
		}
		
		// Rebuilding the timestamp from day, month and year drops the time of day, so two
		// timestamps at different hours of one day give the same vgl and GENAU treats them as
		// equal.
		long vgl = SimDate.getTimestamp(SimDate.getDd(value) + "." + SimDate.getMm(value) + "." + SimDate.getYyyy(value)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The entry text goes through the same day reduction inside getLongFromDate, so both sides
		// are compared at day precision.
		long startValue = getLongFromDate(startText);
		
		switch (op){
		case GENAU:
			if (value <= 0 || vgl != startValue) matching = false;
			break;
		case UNGLEICH:
			if (value <= 0 || vgl == startValue) matching = false;
			break;
		case LEER:
			if (value > 0) matching = false;
			break;
		case NICHTLEER:
			if (value <= 0) matching = false;
			break;
		case KLEINER:
			if (value <= 0 || vgl > startValue) matching = false;
			break;
		case GROESSER:
			if (value <= 0 || vgl < startValue) matching = false;
			break;
		}
		
		return matching;
	}
	
	/**
	 * Turns filter text into a day timestamp. "" gives 0, and text that SimDate parses to a
	 * non-zero value is reduced to its day. Any other text is read relative to today: "." is
	 * today, "+N" is today plus N days, and any other first character means minus N days; "-3",
	 * for example, is three days back. A count that does not parse leaves today.
	 */
	private long getLongFromDate(String datum){
		long back = 0;
		if (datum.equals("")){ //$NON-NLS-1$
			return back;
		}
		back = SimDate.getTimestamp(datum);
		if (back == 0){
			back = System.currentTimeMillis();
			back = SimDate.getTimestamp(SimDate.getDd(back) + "." + SimDate.getMm(back) + "." + SimDate.getYyyy(back)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// The sign is taken from the first character and the count from the rest, so "x5" is
			// also read as five days back.
			if (!datum.equals(".")){ //$NON-NLS-1$
				if (datum.substring(0, 1).equals("+")){ //$NON-NLS-1$
					try{						
						// The 86400000L literal makes the product a long, so large day counts do
						// not overflow int.
						back += ( Integer.parseInt(datum.substring(1)) * 86400000L );
					}
					catch (Exception e){
						
					}
				}
				else {
					try{					
						back -= ( Integer.parseInt(datum.substring(1)) * 86400000L );
					}
					catch (Exception e){
						
					}
				}
			}
		}
		else {
			// A date that parses is still reduced to its day, which keeps a time part in the text
			// from affecting the comparison.
			back = SimDate.getTimestamp(SimDate.getDd(back) + "."  //$NON-NLS-1$
					+ SimDate.getMm(back) + "." //$NON-NLS-1$
					+ SimDate.getYyyy(back));
		}
		return back;
	}

	/**
	 * Lists the distinct values a field currently has. Record fields come from
	 * AbSimBeschaffDaten's cache, the pure article fields (SPERR keys, BASISARTIKEL keys, INDEX,
	 * ARTIKELSTATUS) from every cached AbSimArtikelStamm, and the Rahmen keys from the KdAu and
	 * KdAuPos caches. Duplicates are dropped through list.contains. Keys with no branch, such as
	 * dates, LIEFERZEIT, PUFFER or custom fields, leave the list empty and fall through to the
	 * custom template.
	 */
	@Override
	public List<String> getEntries(String field) {
		List<String> list = new ArrayList<String>();
		Iterator<String> itr;
		
		// ID and TYP values are inserted at the front, so they come out in the reverse of the
		// cache's iteration order; most other fields append.
		if (field.equals("ID")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				String value = daten.getId();
	    		if (!list.contains(value)){
	    			list.add(0, value);
	    		}
			}
		}
		if (field.equals("TYP")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				String value = AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_" + daten.getTyp().toString()); //$NON-NLS-1$
	    		if (!list.contains(value)){
	    			list.add(0, value);
	    		}
			}
		}
		if (field.equals("ARTIKEL")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
	    		AbSimArtikelStamm artikel = daten.getArtikel();
				if (artikel != null){
					String value = artikel.getSuchwort();
		    		if (!list.contains(value)){
		    			list.add(value);
		    		}
				}
			}
		}
		if (field.equals("LIEFERANT")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
	    		AbSimLieferant lieferant = daten.getLieferant();
				if (lieferant != null){
					String value = lieferant.getSuchwort();
		    		if (!list.contains(value)){
		    			list.add(value);
		    		}
				}
			}
		}
		if (field.equals("BESTELLNUMMER")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				String value = daten.getBestellnummer();
	    		if (!list.contains(value)){
	    			list.add(value);
	    		}
			}
		}
		if (field.equals("BESTELLMENGE")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				// String.valueOf turns the quantity into text, so a quantity of 5 is listed as
				// "5.0".
				String value = String.valueOf(daten.getBestellmenge());
	    		if (!list.contains(value)){
	    			list.add(value);
	    		}
			}
		}
		if (field.equals("BANUMMER")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				// Values taken from Ag entries are gathered from every Ag entry of every record,
				// so a record with several Ag entries can contribute several values.
				Iterator<AbSimAgDaten> itrAgDaten = daten.getAgList().iterator();
				while (itrAgDaten.hasNext()){
					AbSimAgDaten agDaten = itrAgDaten.next();
					String value = agDaten.getAgAuftrag().getNrBA();
					if (!list.contains(value)){
		    			list.add(value);
		    		}
				}
			}
		}
		if (field.equals("ARBEITSSCHEIN")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				Iterator<AbSimAgDaten> itrAgDaten = daten.getAgList().iterator();
				while (itrAgDaten.hasNext()){
					AbSimAgDaten agDaten = itrAgDaten.next();
					String value = agDaten.getNrArbeitsschein();
					if (!list.contains(value)){
		    			list.add(value);
		    		}
				}
			}
		}
		if (field.equals("KUNDE")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				Iterator<AbSimAgDaten> itrAgDaten = daten.getAgList().iterator();
				while (itrAgDaten.hasNext()){
					AbSimAgDaten agDaten = itrAgDaten.next();
					Iterator<AbSimKdStamm> itrKd = agDaten.getAgAuftrag().getKdList().iterator();
					while (itrKd.hasNext()){
						AbSimKdStamm kd = itrKd.next();
						String value = kd.getSuchwort();
						if (!list.contains(value)){
			    			list.add(value);
			    		}
					}
				}
			}
		}
		if (field.equals("KUNDENAUFTRAG")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				Iterator<AbSimAgDaten> itrAgDaten = daten.getAgList().iterator();
				while (itrAgDaten.hasNext()){
					AbSimAgDaten agDaten = itrAgDaten.next();
					Iterator<AbSimKdAuDaten> itrKd = agDaten.getAgAuftrag().getKdAuList().iterator();
					while (itrKd.hasNext()){
						AbSimKdAuDaten kdAuDaten = itrKd.next();
						// Blanket orders are left out, as in checkKUNDENAUFTRAG; RAHMENAUFTRAG
						// lists them instead.
						if (kdAuDaten.getAuftragsTyp().equals(AuftragsTyp.BLANKETORDER)){
							continue;
						}
						String value = kdAuDaten.getIdentnummer();
						if (!list.contains(value)){
			    			list.add(value);
			    		}
					}
				}
			}
		}
		if (field.equals("KUNDENAUFTRAGSPOSITION")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				Iterator<AbSimAgDaten> itrAgDaten = daten.getAgList().iterator();
				while (itrAgDaten.hasNext()){
					AbSimAgDaten agDaten = itrAgDaten.next();
					Iterator<AbSimKdAuPosDaten> itrKd = agDaten.getAgAuftrag().getKdAuPosList().iterator();
					while (itrKd.hasNext()){
						AbSimKdAuPosDaten posDaten = itrKd.next();
						// KdAuPos entries without a KdAu are listed, matching
						// checkKUNDENAUFTRAGSPOSITION, which also tests them.
						if (posDaten.getKdAu() != null
								&& posDaten.getKdAu().getAuftragsTyp().equals(AuftragsTyp.BLANKETORDER)){
							continue;
						}
						String value = posDaten.getSimKey();
						if (!list.contains(value)){
			    			list.add(value);
			    		}
					}
				}
			}
		}
		if (field.equals("VERWENDUNG")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				Iterator<AbSimAgDaten> itrAgDaten = daten.getAgList().iterator();
				while (itrAgDaten.hasNext()){
					AbSimAgDaten agDaten = itrAgDaten.next();
					String value = agDaten.getAgAuftrag().getNrAuftrag();
					if (!list.contains(value)){
		    			list.add(value);
		    		}
				}
			}
		}
		if (field.equals("FREETEXT")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				String value = daten.getFreitext();
	    		if (!list.contains(value)){
	    			list.add(value);
	    		}
			}
		}
		if (field.equals("DISPONENT")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				if (daten.getDisponent() != null){
					String value = daten.getDisponent().getName();
					if (!list.contains(value)){
		    			list.add(value);
		    		}
				}
			}
		}
		if (field.equals("PROJEKT")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				if (daten.getProjekt() != null){
					String value = daten.getProjekt().getSuchwort();
					if (!list.contains(value)){
		    			list.add(value);
		    		}
				}
			}
		}
		if (field.equals("ABNRPO")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				String value = daten.getAbnrpo();
	    		if (!list.contains(value)){
	    			list.add(value);
	    		}
			}
		}
		if (field.equals("ARTIKEL_NAME")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
	    		AbSimArtikelStamm artikel = daten.getArtikel();
				if (artikel != null){
					String value = artikel.getArtikelName();
		    		if (!list.contains(value)){
		    			list.add(value);
		    		}
				}
			}
		}
		if (field.equals("ARTIKEL_NUMMER")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
	    		AbSimArtikelStamm artikel = daten.getArtikel();
				if (artikel != null){
					String value = artikel.getIdentnummer();
		    		if (!list.contains(value)){
		    			list.add(value);
		    		}
				}
			}
		}
		if (field.equals("LIEFERANT_NAME")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
	    		AbSimLieferant lieferant = daten.getLieferant();
				if (lieferant != null){
					String value = lieferant.getName();
		    		if (!list.contains(value)){
		    			list.add(value);
		    		}
				}
			}
		}
		if (field.equals("LIEFERANT_NUMMER")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
	    		AbSimLieferant lieferant = daten.getLieferant();
				if (lieferant != null){
					String value = lieferant.getNummer();
		    		if (!list.contains(value)){
		    			list.add(value);
		    		}
				}
			}
		}
		if (field.equals("DISPONENT_NUMMER")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				if (daten.getDisponent() != null){
					String value = daten.getDisponent().getIdentnummer();
					if (!list.contains(value)){
		    			list.add(value);
		    		}
				}
			}
		}
		if (field.equals("DISPONENT_SUCHWORT")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				if (daten.getDisponent() != null){
					String value = daten.getDisponent().getSuchwort();
					if (!list.contains(value)){
		    			list.add(value);
		    		}
				}
			}
		}
		if (field.equals("PROJEKT_NAME")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				if (daten.getProjekt() != null){
					String value = daten.getProjekt().getName();
					if (!list.contains(value)){
		    			list.add(value);
		    		}
				}
			}
		}
		if (field.equals("PROJEKT_NUMMER")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				if (daten.getProjekt() != null){
					String value = daten.getProjekt().getNummer();
					if (!list.contains(value)){
		    			list.add(value);
		    		}
				}
			}
		}
		if (field.equals("POSITIONSTEXT")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				String value = daten.getPositionstext();
	    		if (!list.contains(value)){
	    			list.add(value);
	    		}
			}
		}
		if (field.equals("POSITIONSNUMMER")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				String value = daten.getPositionsnummer();
	    		if (!list.contains(value)){
	    			list.add(value);
	    		}
			}
		}
		if (field.equals("DISPOA")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				String value = daten.getDispoart();
	    		if (!list.contains(value)){
	    			list.add(value);
	    		}
			}
		}
		if (field.equals("LGRUPPE")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				String value = daten.getLagergruppe();
	    		if (!list.contains(value)){
	    			list.add(value);
	    		}
			}
		}
		if (field.equals("SPERRWIRKUNG")){ //$NON-NLS-1$
			// Article-level keys list values of every cached article, including articles no record
			// refers to.
			itr = AbSimArtikelStamm.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimArtikelStamm daten = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(itr.next());
				String value = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + daten.getSperrwirkung().toUpperCase()); //$NON-NLS-1$
				// A null label is skipped, so articles whose Sperrwirkung has no AppSettings entry
				// add nothing.
				if (value != null){
	    			if (!list.contains(value)){
	    				list.add(value);
	    			}
				}
			}
		}
		if (field.equals("SPERRGRUND")){ //$NON-NLS-1$
			itr = AbSimArtikelStamm.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimArtikelStamm daten = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(itr.next());
				String value = daten.getSperrgrund();
	    		if (!list.contains(value)){
	    			list.add(value);
	    		}
			}
		}
		if (field.equals("SPERRHINWEIS")){ //$NON-NLS-1$
			itr = AbSimArtikelStamm.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimArtikelStamm daten = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(itr.next());
				String value = daten.getSperrhinweis();
	    		if (!list.contains(value)){
	    			list.add(value);
	    		}
			}
		}
		if (field.equals("SPERRKONFIGURATION")){ //$NON-NLS-1$
			itr = AbSimArtikelStamm.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimArtikelStamm daten = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(itr.next());
				String value = daten.getSperrkonfiguration();
	    		if (!list.contains(value)){
	    			list.add(value);
	    		}
			}
		}
		if (field.equals("VERWERBTXT")){ //$NON-NLS-1$
			itr = AbSimBeschaffDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimBeschaffDaten daten = (AbSimBeschaffDaten) AbSimBeschaffDaten.getCache().get(itr.next());
				String value = daten.getVerwerbtxt();
	    		if (!list.contains(value)){
	    			list.add(value);
	    		}
			}
		}
		if (field.equals("BASISARTIKEL")){ //$NON-NLS-1$
			itr = AbSimArtikelStamm.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimArtikelStamm daten = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(itr.next());
				String value = daten.getBasisartikelname();
	    		if (!list.contains(value)){
	    			list.add(value);
	    		}
			}
		}
		if (field.equals("INDEX")){ //$NON-NLS-1$
			itr = AbSimArtikelStamm.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimArtikelStamm daten = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(itr.next());
				String value = daten.getArtikelindex();
	    		if (!list.contains(value)){
	    			list.add(value);
	    		}
			}
		}
		if (field.equals("ARTIKELSTATUS")){ //$NON-NLS-1$
			itr = AbSimArtikelStamm.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimArtikelStamm daten = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(itr.next());
				String value = daten.getArtikelstatus();
	    		if (!list.contains(value)){
	    			list.add(value);
	    		}
			}
		}
		if (field.equals("BASISARTIKELSUCHWORT")){ //$NON-NLS-1$
			itr = AbSimArtikelStamm.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimArtikelStamm daten = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(itr.next());
				String value = daten.getBasisartikelsuchwort();
	    		if (!list.contains(value)){
	    			list.add(value);
	    		}
			}
		}
		if (field.equals("BASISARTIKELNUMMER")){ //$NON-NLS-1$
			itr = AbSimArtikelStamm.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimArtikelStamm daten = (AbSimArtikelStamm) AbSimArtikelStamm.getCache().get(itr.next());
				String value = daten.getBasisartikelnummer();
	    		if (!list.contains(value)){
	    			list.add(value);
	    		}
			}
		}
		// RAHMENAUFTRAG lists the Identnummer of every cached blanket order and RAHMENPOSITION the
		// Verwendung of every KdAuPos entry whose KdAu is one. Both prepend, and both list every
		// known value rather than only those reachable from records.
		if (field.equals("RAHMENAUFTRAG")){ //$NON-NLS-1$
			itr = AbSimKdAuDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
	    		AbSimKdAuDaten daten = (AbSimKdAuDaten) AbSimKdAuDaten.getCache().get(itr.next());
				if (daten.getAuftragsTyp().equals(AuftragsTyp.BLANKETORDER)){
					String value = daten.getIdentnummer();
					if (!list.contains(value)){
		    			list.add(0, value);
		    		}
				}
			}
		}
		if (field.equals("RAHMENPOSITION")){ //$NON-NLS-1$
			itr = AbSimKdAuPosDaten.getCache().keySet().iterator();
			while (itr.hasNext()){
				AbSimKdAuPosDaten daten = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(itr.next());
				if (daten.getKdAu() != null && daten.getKdAu().getAuftragsTyp().equals(AuftragsTyp.BLANKETORDER)){
					String value = daten.getVerwendung();
					if (!list.contains(value)){
		    			list.add(0, value);
		    		}
				}
			}
		}
		
		// The custom template is asked only when the built-in branches found nothing, so it never
		// adds to a non-empty list.
		if (list.size() == 0){
			if (customVorlage != null){
				list = customVorlage.getEntries(field);
			}
		}
		
		return list;
	}

	/**
	 * Returns the map itself rather than a copy, so a caller's changes are seen by every later
	 * caller.
	 */
	@Override
	public Map<String, String> getDatatypMap() {
		return datatypMap;
	}

	/**
	 * View key "pur", the same word used in the "V_FIL_pur_" prefix of the custom field settings.
	 */
	@Override
	public String getView() {
		return "pur"; //$NON-NLS-1$
	}

	/**
	 * Installs the template used by the evaluation loops and getEntries; passing null restores the
	 * built-in rules.
	 */
	@Override
	public void setCustomVorlage(ISimFilterCustomizedVorlage customVorlage) {
		this.customVorlage = customVorlage;	
	}
	
	/**
	 * String comparer for all text keys. Every operation except LEER fails on null. KLEINER and
	 * GROESSER compare as integers when both sides parse, otherwise lexicographically. Example:
	 * "9" against "10" gives -1, so KLEINER matches, but "9a" against "10" compares '9' with '1'
	 * and gives 8, so GROESSER matches. Unlisted operations such as GILT never match.
	 */
	private boolean checkStringValue(String matchValue, SimFilterEntry entry){
		boolean matching = false;
		switch (entry.getOp()){
		case ENTHAELT:
			if (matchValue != null && matchValue.contains(entry.getValue())) matching = true;
			break;
		case GENAU:
			if (matchValue != null && matchValue.equals(entry.getValue())) matching = true;
			break;
		case UNGLEICH:
			if (matchValue != null && !matchValue.equals(entry.getValue())) matching = true;
			break;
		case BEGINN:
			if (matchValue != null && matchValue.startsWith(entry.getValue())) matching = true;
			break;
		case ENDE:
			if (matchValue != null && matchValue.endsWith(entry.getValue())) matching = true;
			break;
		case LEER:
			// LEER accepts both null and the empty string, and NICHTLEER rejects both.
			if (matchValue == null || matchValue.equals("")) matching = true; //$NON-NLS-1$
			break;
		case NICHTLEER:
			if (matchValue != null && !matchValue.equals("")) matching = true; //$NON-NLS-1$
			break;
		case KLEINER:
			if (matchValue != null){
				int prio = 0;
				try{
					// The difference of the two parsed ints is used only for its sign.
					prio = Integer.parseInt(matchValue) - Integer.parseInt(entry.getValue());
				}
				catch (Exception e){
					prio = matchValue.compareTo(entry.getValue());
				}
				if (prio < 0) matching = true;
			}
			break;
		case GROESSER:
			if (matchValue != null){
				int prio = 0;
				try{
					prio = Integer.parseInt(matchValue) - Integer.parseInt(entry.getValue());
				}
				catch (Exception e){
					prio = matchValue.compareTo(entry.getValue());
				}
				if (prio > 0) matching = true;
			}
			break;
		case ENTHAELTNICHT:
			if (matchValue != null && !matchValue.contains(entry.getValue())) matching = true;
			break;
		case BEGINNNICHT:
			if (matchValue != null && !matchValue.startsWith(entry.getValue())) matching = true;
			break;
		case ENDENICHT:
			if (matchValue != null && !matchValue.endsWith(entry.getValue())) matching = true;
			break;
		}
		return matching;
	}
	
	/**
	 * Integer comparer. An entry value that does not parse counts as 0, so GROESSER with the text
	 * "abc" selects every positive value. Only GENAU, UNGLEICH, KLEINER and GROESSER are handled;
	 * every other operation, LEER included, never matches.
	 */
	private boolean checkIntegerValue(Integer matchValue, SimFilterEntry entry){
		boolean matching = false;
		int value = 0;
		try{
			value = Integer.parseInt(entry.getValue());
		}
		catch (Exception ex){
			
		}
		switch (entry.getOp()){
		case GENAU:
			if (matchValue != null && matchValue.intValue() == value) matching = true;
			break;
		case UNGLEICH:
			if (matchValue != null && matchValue.intValue() != value) matching = true;
			break;
		case KLEINER:
			if (matchValue != null && matchValue.intValue() < value) matching = true;
			break;
		case GROESSER:
			if (matchValue != null && matchValue.intValue() > value) matching = true;
			break;
		}
		return matching;
	}
	
	/**
	 * Float comparer with the same rules. Unparsable entry text becomes 0, so "2,5" fails
	 * Float.parseFloat and compares as 0. GENAU and UNGLEICH use exact float equality, and
	 * unlisted operations never match.
	 */
	private boolean checkFloatValue(Float matchValue, SimFilterEntry entry){
		boolean matching = false;
		float value = 0;
		try{
			value = Float.parseFloat(entry.getValue());
		}
		catch (Exception ex){
			
		}
		switch (entry.getOp()){
		case GENAU:
			if (matchValue != null && matchValue.floatValue() == value) matching = true;
			break;
		case UNGLEICH:
			if (matchValue != null && matchValue.floatValue() != value) matching = true;
			break;
		case KLEINER:
			if (matchValue != null && matchValue < value) matching = true;
			break;
		case GROESSER:
			if (matchValue != null && matchValue > value) matching = true;
			break;
		}
		return matching;
	}
	
	/**
	 * Date comparer for Long timestamps. A present value goes to dateIsValid with the entry text;
	 * a null value matches only LEER.
	 */
	private boolean checkLongValue(Long matchValue, SimFilterEntry entry){
		boolean matching = false;
    	if (matchValue != null){    	
        	matching = dateIsValid(entry.getOp(), matchValue, entry.getValue());
    	}
    	else if (entry.getOp() == SimFilterOperation.Operation.LEER && matchValue == null) matching = true;
		return matching;
	}
	
	/**
	 * Boolean comparer. GILT needs true, while GILTNICHT accepts false and null alike, so records
	 * without a value pass it. Any other operation never matches.
	 */
	private boolean checkBooleanValue(Boolean matchValue, SimFilterEntry entry){
		boolean matching = false;
		switch (entry.getOp()){
		case GILT:
			if (matchValue != null && matchValue) matching = true;
			break;
		case GILTNICHT:
			if (matchValue == null || !matchValue) matching = true;
			break;
		}
		return matching;
	}

}
