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

/**
 * The job filter template. Its constructor registers the data types of the
 * standard job filter keys and of the custom fields of several data classes.
 */
@SimClassNameAlias(value = "SimFilter_job")
public class SimFilter_job implements ISimFilterVorlage {
	
	private SimFilterObject filter = null;
	private List<SimFilterEntry> objList = null;
	/**
	 * Maps each filter key to the name of its value type; filled completely in the constructor.
	 */
	private Map<String, String> datatypMap = new HashMap<String, String>();
	private boolean isOk = true;
	private boolean only = false;
	private ISimFilterCustomizedVorlage customVorlage = null;
	
	/**
	 * Runs the registration on every construction, writing app settings and the shared key list as
	 * a side effect, not only filling this object's map.
	 */
	public SimFilter_job() {
		// Keys are upper-case names of the standard job filter fields, mapped to the type name the
		// filter uses for them: "String", "Date", "Float", "Integer" or "Boolean". A later put
		// with the same key replaces the earlier type, so a key must appear only once.
		datatypMap.put("ID", "String");
		datatypMap.put("JOB", "String");
		datatypMap.put("BA", "String");
		datatypMap.put("TYP", "String");
		datatypMap.put("BEREIT", "Date");
		datatypMap.put("LIEFER", "Date");
		datatypMap.put("WTERM", "Date");
		datatypMap.put("BDTERM", "Date");
		datatypMap.put("FTERM", "Date");
		datatypMap.put("SIMESD", "Date");
		datatypMap.put("SIMLDD", "Date");
		datatypMap.put("REFTERM", "Date");
		datatypMap.put("MENGE", "Float");
		datatypMap.put("OMENGE", "Float");
		datatypMap.put("PRIO", "Integer");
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
		datatypMap.put("MATERIALAVAILABILITY", "String");
		datatypMap.put("BETRIEBSAUFTRAG", "Boolean");
		datatypMap.put("FERTIGUNGSVORSCHLAG", "Boolean");
		datatypMap.put("GRUPPE", "String");
		datatypMap.put("PRODPLAN_WRITTEN", "Boolean");
		datatypMap.put("LTERM_WRITTEN", "Boolean");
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
		datatypMap.put("RAHMENPOSITION", "String");
		datatypMap.put("RAHMENAUFTRAG", "String");
		// The custom fields are read by index from 0 to getFieldLength() - 1; a class with no
		// custom fields adds nothing. The class simple name in the key keeps fields with the same
		// variable name in different classes apart.
		for (int i = 0; i < AbSimCustomFertigungsvorschlag.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomFertigungsvorschlag.getField(i);
			// Each custom field is handled in three steps that share one key stem: the label goes
			// to the app settings under "V_FIL_job_" + class name + "_" + variable name, the same
			// full key is added to the viewer's temporary custom key list, and the type is stored
			// under the key without the "V_FIL_job_" prefix. A field "xyz" of AbSimCustomKunde
			// thus gives the setting key "V_FIL_job_AbSimCustomKunde_xyz" and the type key
			// "AbSimCustomKunde_xyz"; changing one of the three forms alone breaks the match
			// between them.
			AppSettings.setSetting("V_FIL_job_" + AbSimCustomFertigungsvorschlag.class.getSimpleName() + "_"
					+ field.getVarName(), field.getBezeichnung());
			// The key list is shared and only ever appended to here, so building a second instance
			// of this template adds every custom key again as a duplicate.
			SimViewerSettings.getTempCustomFilterKeyList()
					.add("V_FIL_job_" + AbSimCustomFertigungsvorschlag.class.getSimpleName() + "_" + field.getVarName());
			String simpleName = field.getCl().getSimpleName();
			// A Long custom field is registered as a Date, so every Long custom field is filtered
			// as a date, never as a number. Any other type keeps its simple class name, e.g. a
			// String field stays "String".
			if (simpleName.equals("Long")) {
				simpleName = "Date";
			}
			datatypMap.put(AbSimCustomFertigungsvorschlag.class.getSimpleName() + "_" + field.getVarName(), simpleName);
		}
		// Same three steps as above for the custom fields of AbSimCustomKunde.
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
		// Same three steps for the custom fields of AbSimCustomVerkaufsauftrag.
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
		// Same three steps for the custom fields of AbSimCustomVerkaufsposition.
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
		// Same three steps for the custom fields of AbSimCustomArtikel.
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
		// Same three steps for the custom fields of AbSimCustomAbteilung.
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
		// Same three steps for the custom fields of AbSimCustomReservierung.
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
		// Same three steps for the custom fields of AbSimCustomArbeitsgang.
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
		// Same three steps for the custom fields of AbSimCustomBetriebsauftrag.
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
}
