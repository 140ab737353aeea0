package de.talrarel.simdatapool.datasource.abas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.abas.ceks.jedp.EDPRecords;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.DatasetFixture;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands.Commands;
import de.talrarel.simdatapool.datasource.DatasourceLoadingProgressWindow;
import de.talrarel.simdatapool.datasource.DatasourceProgressProvider;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The abas connector over EDP against the abas stand-in: which commands a connection allows, a
 * dataset read from abas into the data path (the -R start) and plan changes written back.
 */
class DatasourceConnector_abasEDPTest
{
	@TempDir
	Path dir;

	private DatasourceConnector_abas connector;

	@BeforeEach
	void connect() throws Exception
	{
		DatasetFixture.settings();
		EDPRecords.clear();
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_AUTO", "0");
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_HOST", "localhost");
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_PORT", "6550");
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_MANDANT", dir.toString());
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_PASSWORT", "pw");
		String prefix = "V_C_VMODUL_DATASOURCE_COMMAND_NEW";
		for (String key : AppSettings.getSettingsKeysWithPrefix(prefix))
			AppSettings.deleteSetting(key);
		AppSettings.setSetting(prefix + "_1", "abas#AG_START#1#0#0#1#0");
		AppSettings.setSetting(prefix + "_2", "abas#PRODPLAN#1#0#0");
		AppSettings.setSetting(prefix + "_3", "abas#UNKNOWN#1#0#0");
		AppSettings.setSetting(prefix + "_4", "other#LTERM#1#0#0");

		connector = new DatasourceConnector_abas(new String[0]);
		connector.createDatasourceConnection("V", "ADVANCED", new String[0]);
	}

	@AfterEach
	void release()
	{
		connector.releaseDatasourceConnection();
		EDPRecords.clear();
	}

	@Test
	void aConnectionAllowsTheAbasCommandsOfItsLicenceType()
	{
		assertNotNull(connector.getSession());
		assertTrue(connector.isAllowed());
		// PRODPLAN is no ADVANCED command, UNKNOWN no command at all, LTERM not for abas
		assertEquals(List.of("AG_START"), List.copyOf(connector.getdatasourceObjects().keySet()));
		DatasourceObject_abas agStart = (DatasourceObject_abas) connector.getdatasourceObjects().get("AG_START");
		assertTrue(agStart.isConnSelected());
		assertTrue(agStart.isInstant());
		assertFalse(agStart.isFopEnabled());

		for (Commands c : Commands.values()) {
			String[] types = DatasourceConnector_Commands.getComandToLicTypeMap().get(c.name());
			assertNotNull(types, c.name());
			for (String t : types)
				assertTrue(List.of("BASIC", "ADVANCED", "PROFESSIONAL").contains(t), c + " " + t);
		}
	}

	@Test
	void readsTheDatasetOfAPpidFromAbasIntoTheDatapath() throws Exception
	{
		EDPRecords.put("72:20", "(1,72,20)", Map.of("ypid", "7", "ytfilename", "AUDATEN.7", "yiseqnr", "2"),
				List.of(Map.of("yttline", "a3")));
		EDPRecords.put("72:20", "(2,72,20)", Map.of("ypid", "7", "ytfilename", "AUDATEN.7", "yiseqnr", "1"),
				List.of(Map.of("yttline", "a1"), Map.of("yttline", "a2")));
		EDPRecords.put("72:20", "(3,72,20)", Map.of("ypid", "7", "ytfilename", "INIT.7", "yiseqnr", "1"),
				List.of(Map.of("yttline", "i1")));
		EDPRecords.put("72:20", "(4,72,20)", Map.of("ypid", "8", "ytfilename", "INIT.8", "yiseqnr", "1"),
				List.of(Map.of("yttline", "other")));
		Path target = Files.createDirectory(dir.resolve("Planer"));

		DatasourceLoadingProgressWindow window = new DatasourceLoadingProgressWindow(-1, "export");
		try {
			assertTrue(connector.readDataIntoDatapath("7", "72:20", target.toString() + "/", window));
		} finally {
			window.close();
		}

		assertEquals(List.of("a1", "a2", "a3"), Files.readAllLines(target.resolve("AUDATEN.7")));
		assertEquals(List.of("i1"), Files.readAllLines(target.resolve("INIT.7")));
		assertFalse(Files.exists(target.resolve("INIT.8")));
	}

	@Test
	void writesTheManualStartOfAnOperationBack() throws Exception
	{
		DatasetFixture.read(dir);
		EDPRecords.put("4:0", "(60,4,0)", Map.of(), List.of(Map.of("apskonfiginfo", "<GRUPPE=G1>")));
		EDPRecords.put("4:0", "(61,4,0)", Map.of(), List.of(Map.of("apskonfiginfo", "<AGSTART=20261201060000>")));
		AppSettings.setSetting("V_C_VMODUL_ABAS_VERSION_ABSIMET", "3.30");
		AbSimAgDaten turning = AbSimAgDaten.getCache().get("(60,4,0)");
		AbSimAgDaten milling = AbSimAgDaten.getCache().get("(61,4,0)");
		turning.setManStart(SimDate.getTimestamp("2026/12/15 07:30:00"));
		milling.setManStart(SimDate.getTimestamp("2026/12/16 09:00:00"));

		assertTrue(connector.saveObject("V", Commands.AG_START, "1", turning, false));
		assertEquals("<GRUPPE=G1><AGSTART=20261215073000>", EDPRecords.rows("(60,4,0)").get(0).get("apskonfiginfo"));

		List<Object> list = new ArrayList<Object>(List.of(milling));
		assertEquals(1, connector.saveObjects("V", Commands.AG_START, "1", list, new DatasourceProgressProvider(Commands.AG_START, 1, null), true, null));
		assertEquals("<AGSTART=20261216090000>", EDPRecords.rows("(61,4,0)").get(0).get("apskonfiginfo"));
		assertNull(EDPRecords.head("(50,4,0)"));
	}
}
