/*
 * Drives SimDatapool.readData over a dataset that DatasetFixture copies into a temporary folder,
 * and checks what it leaves in the static caches of the order, operation, resource and link
 * classes. It also checks how missing or malformed files become warnings while the rest of the
 * dataset is still read. The last two tests cover the settings lookups that decide write-back per
 * order type and the connector the pool builds from the ERP system setting.
 * DatasetFixture.settings runs before each test, and the warnings are read through
 * DatasetFixture.warnings after readData. Because the caches are static, the first test also
 * checks that a second read replaces the first.
 */
package de.talrarel.simdatapool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reading a dataset through the data pool, and the connector the data pool creates.
 */
class SimDatapoolTest
{
	/**
	 * Folder the dataset files are copied into. Where a test names a file to DatasetFixture.copy,
	 * that file is then written by the test or left absent.
	 */
	@TempDir
	Path data;

	/**
	 * Passed to DatasetFixture.dataset as the log location. The first test's second dataset also
	 * lives in a subfolder of it.
	 */
	@TempDir
	Path log;

	@BeforeEach
	void setUp()
	{
		DatasetFixture.settings();
	}

	@Test
	void readsTheDatasetIntoTheCaches() throws Exception
	{
		// With the BASIC licence type and no arguments, no datasource connector exists before any
		// data is read.
		SimDatapool pool = new SimDatapool("V", "BASIC", new String[0]);
		assertNull(pool.getDatasourceConnector());

		// The fixture files must yield one order, three operations and three resources, with no
		// warning.
		pool.readData(DatasetFixture.dataset(DatasetFixture.copy(data), log));

		assertEquals(List.of(), DatasetFixture.warnings());
		assertEquals(1, AbSimAuDaten.getCache().size());
		assertEquals(3, AbSimAgDaten.getCache().size());
		assertEquals(3, AbSimRSDaten.getCache().size());

		AbSimAuDaten ba = AbSimAuDaten.getCache().get("(50,4,0)");
		assertEquals("A-100", ba.getAuArtikel().getIdentnummer());
		assertEquals("ACME", ba.getAuKunde().getSuchwort());
		assertEquals(3, ba.getAgMap().size());

		// Each row holds an operation key, the single resource it runs on, and that resource's
		// department search word. assertSame makes sure every operation refers to the very order
		// object in the cache, not a copy.
		String[][] opOnRes = {{"(60,4,0)", "(70,5,0)", "MECH"}, {"(61,4,0)", "(71,5,0)", "MECH"}, {"(62,4,0)", "(72,5,0)", "ASSY"}};
		for (String[] o : opOnRes) {
			AbSimAgDaten ag = AbSimAgDaten.getCache().get(o[0]);
			assertSame(ba, ag.getAgAuftrag());
			assertEquals(1, ag.getRessList().size());
			AbSimRSDaten rs = ag.getRessList().get(0);
			assertSame(AbSimRSDaten.getCache().get(o[1]), rs);
			assertEquals(o[2], rs.getAbteilung().getSuchwort());
			assertEquals("1", rs.getZeitplan().getId());
		}

		// a second dataset replaces the first: the caches are emptied before it is read
		Path second = Files.createDirectory(log.resolve("second"));
		// Copies every file except AGDATEN.1.DIS, then writes that file with only the third line
		// of the original, so the second read sees one operation.
		String path = DatasetFixture.copy(second, "AGDATEN.1.DIS");
		Files.writeString(second.resolve("AGDATEN.1.DIS"), Files.readAllLines(data.resolve("AGDATEN.1.DIS")).get(2) + "\n");
		pool.readData(DatasetFixture.dataset(path, log));
		// Only that operation is left, and the order's operation map drops from three entries to
		// one, so the order was rebuilt rather than merged with the first read.
		assertEquals(List.of("(62,4,0)"), List.copyOf(AbSimAgDaten.getCache().keySet()));
		assertEquals(1, AbSimAuDaten.getCache().get("(50,4,0)").getAgMap().size());
	}

	@Test
	void aMissingOptionalFileIsWarnedAndTheRestIsRead() throws Exception
	{
		// KDSTAMM.1 is left out of the copy, so the order's customer cannot be resolved.
		new SimDatapool("V", "BASIC", new String[0]).readData(DatasetFixture.dataset(DatasetFixture.copy(data, "KDSTAMM.1"), log));

		List<String> warnings = DatasetFixture.warnings();
		// the missing file, then the sales order whose customer it held
		assertEquals(2, warnings.size(), warnings.toString());
		assertTrue(warnings.get(0).contains("KDSTAMM.1"));
		// The second warning names the customer key the order refers to. The order itself is still
		// loaded, with a null customer and all three operations.
		assertTrue(warnings.get(1).contains("(30,0,0)"));
		AbSimAuDaten ba = AbSimAuDaten.getCache().get("(50,4,0)");
		assertNull(ba.getAuKunde());
		assertEquals(3, ba.getAgMap().size());
	}

	@Test
	void aMalformedLineIsWarnedAndTheLinesBeforeAreKept() throws Exception
	{
		String path = DatasetFixture.copy(data);
		// The appended order line has the non-numeric value "many" among its fields. The read
		// stops with one warning for AUDATEN.1 and keeps the order read before it.
		Files.writeString(data.resolve("AUDATEN.1"),
				"(51,4,0)#BA#(51,4,0)#BA-2#2026/12/21 14:00:00###2026/12/14 06:00:00#(30,0,0)##BA-2##(11,2,0)#many#10#5\n",
				StandardOpenOption.APPEND);

		new SimDatapool("V", "BASIC", new String[0]).readData(DatasetFixture.dataset(path, log));

		List<String> warnings = DatasetFixture.warnings();
		assertEquals(1, warnings.size(), warnings.toString());
		assertTrue(warnings.get(0).contains("AUDATEN.1"));
		assertEquals(List.of("(50,4,0)"), List.copyOf(AbSimAuDaten.getCache().keySet()));
		assertEquals(3, AbSimAuDaten.getCache().get("(50,4,0)").getAgMap().size());
	}

	@Test
	void aOneColumnLinkLineIsWarnedAndTheLaterLinksAreKept() throws Exception
	{
		String path = DatasetFixture.copy(data, "KDAUFTRAGBEZ.1");
		// The first link line has a single column. The second line, linking (91,8,0) to the order,
		// must still be read, and it sets isPrimaerbedarf on the order.
		Files.writeString(data.resolve("KDAUFTRAGBEZ.1"), "(99,8,0)\n(91,8,0)#(50,4,0)\n");

		new SimDatapool("V", "BASIC", new String[0]).readData(DatasetFixture.dataset(path, log));

		assertEquals(1, DatasetFixture.warnings().size(), DatasetFixture.warnings().toString());
		AbSimAuDaten ba = AbSimAuDaten.getCache().get("(50,4,0)");
		assertEquals(List.of(ba), AbSimKdAuPosDaten.getCache().get("(91,8,0)").getKdAuPosJobList());
		assertTrue(ba.isPrimaerbedarf());
	}

	@Test
	void aSimulationWithoutAlternativesTakesItsSplitsFromTheSimulationOnly() throws Exception
	{
		// AGRESSOURCEN.1 is left out, so resources can come only from FMDATEN.1, which names
		// (72,5,0) for the operation, and from AGOUT.1.SIM, which names (71,5,0).
		String path = DatasetFixture.copy(data, "AGRESSOURCEN.1");
		Files.writeString(data.resolve("FMDATEN.1"), "(90,7,0)#(72,5,0)#(60,4,0)#1\n");
		Files.writeString(data.resolve("AGOUT.1.SIM"), "1#(60,4,0)#(71,5,0)#2026/12/14 07:00:00#2026/12/14 08:00:00##1\n");
		SimDataSet ds = DatasetFixture.dataset(path, log);
		// Marked as a simulation, the dataset takes the operation's resource from AGOUT.1.SIM
		// alone.
		ds.setSimulation(true);

		new SimDatapool("V", "BASIC", new String[0]).readData(ds);

		// the simulated resource alone, no split for the production resource of FMDATEN
		assertEquals(List.of("(71,5,0)"), AbSimAgDaten.getCache().get("(60,4,0)").getRessList().stream().map(AbSimRSDaten::getId).toList());
	}

	@Test
	void writeBackTakesTheOrderTypesAndFieldsSetForThem()
	{
		// All command settings are deleted first, so only the values set below and the defaults
		// for unset types decide the results.
		String prodplan = "V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_";
		for (String key : AppSettings.getSettingsKeysWithPrefix("V_C_VMODUL_DATASOURCE_COMMAND_"))
			AppSettings.deleteSetting(key);
		// BA, set to "0", must not match PRODPLAN, while LB matches without any setting here, and
		// FV matches LTERM where LF does not.
		AppSettings.setSetting(prodplan + "BA", "0");
		AppSettings.setSetting(prodplan + "LF", "1");

		assertFalse(SimDatapool.isTypeMatchDsoPRODPLAN("BA"));
		assertTrue(SimDatapool.isTypeMatchDsoPRODPLAN("LB"));
		assertFalse(SimDatapool.isTypeMatchDsoPRODPLAN("UV"));
		assertTrue(SimDatapool.isTypeMatchDsoLTERM("FV"));
		assertFalse(SimDatapool.isTypeMatchDsoLTERM("LF"));

		// BA has no data to write until its AGSTART_BA field setting exists.
		assertFalse(SimDatapool.hasDataToWriteDsoPRODPLAN("BA"));
		AppSettings.setSetting(prodplan + "AGSTART_BA", "yfpstart");
		AppSettings.setSetting("V_C_VMODUL_DATASOURCE_COMMAND_LTERM_FIELD_TERMFIX_FV", "1");
		assertTrue(SimDatapool.hasDataToWriteDsoPRODPLAN("BA"));
		assertFalse(SimDatapool.hasDataToWriteDsoPRODPLAN("FV"));
		assertTrue(SimDatapool.hasDataToWriteDsoLTERM("UV"));
		assertFalse(SimDatapool.hasDataToWriteDsoLTERM("BA"));
		// The command settings are removed again, so later tests see none.
		for (String key : AppSettings.getSettingsKeysWithPrefix("V_C_VMODUL_DATASOURCE_COMMAND_"))
			AppSettings.deleteSetting(key);
	}

	@Test
	void createsTheConnectorRegisteredForTheErpSystem() throws Exception
	{
		// Maps the short class name to the connector class so it can be resolved by name. The
		// settings then point the connection at the temporary data folder.
		SimCustomizedClassLoader.getClassNameAliasMap().put("DatasourceConnector_abas", DatasourceConnector_abas.class);
		AppSettings.setSetting("V_C_VMODUL_ERPSYSTEM", "abas");
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_AUTO", "0");
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_HOST", "localhost");
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_MANDANT", data.toString());
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_PASSWORT", "pw");
		try {
			// Under the PROFESSIONAL licence type the constructor builds the connector, which here
			// uses the EDP connection type with an open session.
			SimDatapool pool = new SimDatapool("V", "PROFESSIONAL", new String[0]);
			IDatasourceConnector connector = pool.getDatasourceConnector();
			assertEquals(IDatasourceConnector.CONNECTIONTYPE.EDP, connector.getConnectionType());
			assertTrue(((DatasourceConnector_abas) connector).getSession() != null);

			// After release the pool holds no connector.
			pool.releaseDatasourceConnector();
			assertNull(pool.getDatasourceConnector());

			// a WebUI url or an access token selects the middleware connector
			assertEquals(IDatasourceConnector.CONNECTIONTYPE.MW,
					new DatasourceConnector_abas(new String[] {"-webuiurl", "http://localhost:1"}).getConnectionType());
		} finally {
			// Cleared in finally, so pools built by later tests see no ERP system even when an
			// assertion fails.
			AppSettings.setSetting("V_C_VMODUL_ERPSYSTEM", "");
		}
	}
}
