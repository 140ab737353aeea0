package de.talrarel.simdatapool;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimDataLoggingManager;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAgStamm;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBatchProzess;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimCapDaten;
import de.talrarel.simmodul.data.AbSimDisponent;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.data.AbSimFMDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.data.AbSimLieferant;
import de.talrarel.simmodul.data.AbSimMADaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimResult;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simmodul.data.AbSimZeitplanSchicht;
import de.talrarel.simmodul.data.AbSimZeitplanSchichtplan;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBestellposition;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsmittel;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimCustomMitarbeiter;
import de.talrarel.simmodul.data.custom.AbSimCustomProjekt;
import de.talrarel.simmodul.data.custom.AbSimCustomProjektvorgang;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;

/**
 * The data pool of a module: the connector to the ERP system registered for the module (none when
 * the module names no ERP system), reading a dataset from the data files into the static AbSim
 * caches and writing the viewer's changes for a simulation run.
 * <p>
 * The static methods tell, per order type (BA, FV, LF, LB, UV), whether the write-back commands
 * PRODPLAN and LTERM write the order and which settings they use: the settings of the field
 * names end in "_BA" for operation orders and "_FV" for all other types.
 */
public class SimDatapool
{
	/**
	 * Full key = prefix + value or flag name + ending, e.g.
	 * "V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_AGSTART_BA". The "V_" start puts all of them
	 * in profile V.
	 */
	private static final String PRODPLAN = "V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_";
	private static final String LTERM = "V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_";

	/**
	 * These are settings holding target field names; a blank one means the value isn't written.
	 */
	private static final String[] PRODPLAN_VALUES = {"AGSTART", "AGENDE", "MGR", "APSZUSMGR", "FM", "TR", "TE", "FVSTART", "FVENDE"};
	/**
	 * These are switches that count only when set to "1".
	 */
	private static final String[] PRODPLAN_FLAGS = {"WRITEMATERIALDATES", "TERMFIX", "APSGEPLANT", "VFIX", "GESAMTBEDARF", "DRUCK"};
	private static final String[] LTERM_VALUES = {"AGSTART", "AGENDE", "AGENDE_ERST", "FVSTART", "FVENDE", "FVENDE_ERST"};
	private static final String[] LTERM_FLAGS = {"WRITEMATERIALDATES", "TERMFIX", "APSGEPLANT", "VFIX", "GESAMTBEDARF", "DRUCK"};

	/**
	 * This is null when the module names no ERP system or connecting threw.
	 */
	private IDatasourceConnector datasourceConnector = null;

	public SimDatapool(String modul, String lictype, String[] args)
	{
		createAllDatasourceConnections(modul, lictype, args);
	}

	/**
	 * Creates the connector registered under "DatasourceConnector_" + the ERP system of the module
	 * (setting <modul>_C_<modul>MODUL_ERPSYSTEM) and connects it; an earlier connector is released
	 * first. Without an ERP system there is no connector.
	 */
	public void createAllDatasourceConnections(String modul, String lictype, String[] args)
	{
		// The old connector is released even if no new one can be made, leaving the pool without a
		// connector.
		releaseDatasourceConnector();

		Class<?> cl = SimCustomizedClassLoader.getERPSystemClass(modul, "DatasourceConnector");
		if (cl == null)
			return;

		try {
			// The class needs a public constructor taking String[]. The cast to Object passes args
			// as that one argument instead of spreading it as varargs.
			IDatasourceConnector connector = (IDatasourceConnector) cl.getConstructor(String[].class).newInstance((Object) args);
			connector.createDatasourceConnection(modul, lictype, args);
			// The connector is kept only after createDatasourceConnection returned.
			datasourceConnector = connector;
		} catch (Exception e) {
			// After an error the pool runs on without a connector.
			SimLoggingManager.logErrors("SimDatapool createAllDatasourceConnections " + cl.getName(), e);
		}
	}

	public void releaseDatasourceConnector()
	{
		if (datasourceConnector != null) {
			datasourceConnector.releaseDatasourceConnection();
			datasourceConnector = null;
		}
	}

	public IDatasourceConnector getDatasourceConnector()
	{
		return datasourceConnector;
	}

	/**
	 * Empties the caches of the dataset read before, starts a new data log and reads the dataset's files.
	 */
	public void readData(SimDataSet dataset)
	{
		// Caches are emptied first because the reader fills the same static caches. Objects of the
		// previous dataset must not mix in.
		clearCaches();
		new SimDataLoggingManager();
		// The reader does its work when constructed; the instance is not kept.
		new SimDataReader(dataset, this);
	}

	/**
	 * Writes what the modeller needs besides the dataset's files for a simulation run of ppid into
	 * path (see SimDataWriter).
	 */
	public void writeData(SimDataSet dataset, String ppid, String path)
	{
		SimDataWriter.write(ppid, path);
	}

	private static void clearCaches()
	{
		AbSimSADDaten.getCache().clear();
		AbSimArtikelStamm.getCache().clear();
		AbSimAbteilungStamm.getCache().clear();
		AbSimDisponent.getCache().clear();
		AbSimExtern.getCache().clear();
		AbSimExternReservation.getCache().clear();
		AbSimExternTask.getCache().clear();
		AbSimAgStamm.getCache().clear();
		AbSimKdStamm.getCache().clear();
		AbSimLieferant.getCache().clear();
		AbSimKdAuDaten.getCache().clear();
		AbSimKdAuPosDaten.getCache().clear();
		AbSimKdAuPosMaterialDaten.getCache().clear();
		AbSimAuDaten.getCache().clear();
		AbSimAgDaten.getCache().clear();
		// The split map holds operations and is emptied with their cache, so no split points into
		// the previous dataset.
		AbSimAgDaten.getParentToChildAgSplitMap().clear();
		AbSimAlternativenDaten.getCache().clear();
		AbSimRSDaten.getCache().clear();
		AbSimFMDaten.getCache().clear();
		AbSimMADaten.getCache().clear();
		AbSimCapDaten.getCache().clear();
		AbSimBeschaffDaten.getCache().clear();
		AbSimResult.getCache().clear();
		AbSimBatchProzess.getCache().clear();
		AbSimZeitplan.getCache().clear();
		AbSimZeitplanSchicht.getCache().clear();
		AbSimZeitplanSchichtplan.getCache().clear();
		AbSimCustomAbteilung.getCache().clear();
		AbSimCustomArbeitsgang.getCache().clear();
		AbSimCustomArtikel.getCache().clear();
		AbSimCustomBestellposition.getCache().clear();
		AbSimCustomBetriebsauftrag.getCache().clear();
		AbSimCustomFertigungsmittel.getCache().clear();
		AbSimCustomFertigungsvorschlag.getCache().clear();
		AbSimCustomKunde.getCache().clear();
		AbSimCustomMaschinengruppe.getCache().clear();
		AbSimCustomMitarbeiter.getCache().clear();
		AbSimCustomProjekt.getCache().clear();
		AbSimCustomProjektvorgang.getCache().clear();
		AbSimCustomReservierung.getCache().clear();
		AbSimCustomVerkaufsauftrag.getCache().clear();
		AbSimCustomVerkaufsposition.getCache().clear();
	}

	// ------------------------------------------------------------------ write-back per order type

	public static String getDataWriteEndingDsoPRODPLAN(String typ)
	{
		// This uses the same ending as LTERM: "_BA" for BA, "_FV" for all others.
		return getDataWriteEnding(typ);
	}

	public static String getDataWriteEndingDsoLTERM(String typ)
	{
		return getDataWriteEnding(typ);
	}

	private static String getDataWriteEnding(String typ)
	{
		// Null and unknown types also get "_FV", e.g. "LB" or "UV" read the _FV settings.
		if ("BA".equals(typ))
			return "_BA";
		return "_FV";
	}

	/**
	 * PRODPLAN writes the order types switched on in its settings (..._FIELD_BA, _FV, _LF, _UV;
	 * LB orders count as LF).
	 */
	public static boolean isTypeMatchDsoPRODPLAN(String typ)
	{
		// "LB" reads the ..._FIELD_LF switch. Null reads ..._FIELD_null, which is normally unset,
		// so the result is false.
		if ("LB".equals(typ))
			typ = "LF";
		return "1".equals(AppSettings.getSetting(PRODPLAN + typ));
	}

	/**
	 * LTERM writes operation orders and production proposals.
	 */
	public static boolean isTypeMatchDsoLTERM(String typ)
	{
		// A null or any other type gives false.
		return "BA".equals(typ) || "FV".equals(typ);
	}

	public static boolean hasDataToWriteDsoPRODPLAN(String typ)
	{
		// This checks only the settings for the ending, not isTypeMatchDsoPRODPLAN. Callers test
		// both. PRODPLAN checks 9 field names and 6 flags, 15 keys; LTERM checks 6 and 6, 12 keys.
		return hasDataToWrite(PRODPLAN, PRODPLAN_VALUES, PRODPLAN_FLAGS, getDataWriteEndingDsoPRODPLAN(typ));
	}

	public static boolean hasDataToWriteDsoLTERM(String typ)
	{
		return hasDataToWrite(LTERM, LTERM_VALUES, LTERM_FLAGS, getDataWriteEndingDsoLTERM(typ));
	}

	/**
	 * True when a field name is set for one of the values or one of the flags is switched on.
	 */
	private static boolean hasDataToWrite(String prefix, String[] values, String[] flags, String ending)
	{
		for (String v : values) {
			String field = AppSettings.getSetting(prefix + v + ending);
			// A field name of only spaces counts as unset.
			if (field != null && !field.trim().equals(""))
				return true;
		}
		for (String f : flags) {
			// Only "1" switches a flag on.
			if ("1".equals(AppSettings.getSetting(prefix + f + ending)))
				return true;
		}
		return false;
	}
}
