/*
 * Exercises the abas connector over EDP in three ways: the connection built from the command
 * settings and a licence type, a dataset read into the data path, and manual starts, model dates
 * and a production plan written back. Each test seeds records into EDPRecords and settings, and
 * then checks the records or files the connector leaves behind. EDPRecords and AppSettings are
 * static and shared between tests. For that reason connect() clears the records and the command
 * keys before it connects, and release() drops the connection and the records afterwards. A test
 * that needs another licence type reconnects the same connector before seeding.
 */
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
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.abas.ceks.jedp.EDPSession;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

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
	/**
	 * JUnit creates a fresh directory for each test; it serves as the mandant setting and as the
	 * root for the files the read test writes.
	 */
	@TempDir
	Path dir;

	/**
	 * Built and connected anew before each test and released after it.
	 */
	private DatasourceConnector_abas connector;

	@BeforeEach
	void connect() throws Exception
	{
		// Runs before the keys below, so if the fixture sets any of the same keys, the values set
		// here overwrite them.
		DatasetFixture.settings();
		// Without this, records seeded by an earlier test would be visible to this one.
		EDPRecords.clear();
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_AUTO", "0");
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_HOST", "localhost");
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_PORT", "6550");
		// The mandant points at the per-test temporary directory.
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_MANDANT", dir.toString());
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_PASSWORT", "pw");
		String prefix = "V_C_VMODUL_DATASOURCE_COMMAND_NEW";
		// Every command key is removed first so that only the four below exist; a key left over
		// from another test would add to the exact command list checked in the first test.
		for (String key : AppSettings.getSettingsKeysWithPrefix(prefix))
			AppSettings.deleteSetting(key);
		// The first field names the datasource: the first three keys are for abas, and the fourth
		// is for another datasource.
		AppSettings.setSetting(prefix + "_1", "abas#AG_START#1#0#0#1#0");
		AppSettings.setSetting(prefix + "_2", "abas#PRODPLAN#1#0#0");
		AppSettings.setSetting(prefix + "_3", "abas#UNKNOWN#1#0#0");
		AppSettings.setSetting(prefix + "_4", "other#LTERM#1#0#0");

		// Built with no start arguments; the connection is made separately for module V with
		// licence type ADVANCED, which decides which commands are kept.
		connector = new DatasourceConnector_abas(new String[0]);
		connector.createDatasourceConnection("V", "ADVANCED", new String[0]);
	}

	@AfterEach
	void release()
	{
		// Releases the session so that the next test's connect() does not find one still open.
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
		// The object kept for AG_START is cast to the abas type so that its flags can be read.
		DatasourceObject_abas agStart = (DatasourceObject_abas) connector.getdatasourceObjects().get("AG_START");
		assertTrue(agStart.isConnSelected());
		assertTrue(agStart.isInstant());
		assertFalse(agStart.isFopEnabled());

		// Each Commands value needs an entry in the licence map, and every type listed there must
		// be one of the three licence levels; an empty array would also pass.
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
		// Four records are seeded under 72:20, three for ppid 7 and one for ppid 8. AUDATEN.7 is
		// split over two records with yiseqnr 2 and 1, put in that order, so the file must be
		// joined by sequence number and not by insertion order: a1 and a2 from sequence 1, then
		// a3.
		EDPRecords.put("72:20", "(1,72,20)", Map.of("ypid", "7", "ytfilename", "AUDATEN.7", "yiseqnr", "2"),
				List.of(Map.of("yttline", "a3")));
		EDPRecords.put("72:20", "(2,72,20)", Map.of("ypid", "7", "ytfilename", "AUDATEN.7", "yiseqnr", "1"),
				List.of(Map.of("yttline", "a1"), Map.of("yttline", "a2")));
		EDPRecords.put("72:20", "(3,72,20)", Map.of("ypid", "7", "ytfilename", "INIT.7", "yiseqnr", "1"),
				List.of(Map.of("yttline", "i1")));
		// This record belongs to ppid 8 and must be left out, although it sits under the same
		// 72:20 as the others.
		EDPRecords.put("72:20", "(4,72,20)", Map.of("ypid", "8", "ytfilename", "INIT.8", "yiseqnr", "1"),
				List.of(Map.of("yttline", "other")));
		// The target folder has to exist beforehand; its path is passed with a trailing slash.
		Path target = Files.createDirectory(dir.resolve("Planer"));

		DatasourceLoadingProgressWindow window = new DatasourceLoadingProgressWindow(-1, "export");
		try {
			assertTrue(connector.readDataIntoDatapath("7", "72:20", target.toString() + "/", window));
		} finally {
			// Closed in finally so that a failing read does not leave the window open.
			window.close();
		}

		// Each yttline becomes one line of the file named by ytfilename.
		assertEquals(List.of("a1", "a2", "a3"), Files.readAllLines(target.resolve("AUDATEN.7")));
		assertEquals(List.of("i1"), Files.readAllLines(target.resolve("INIT.7")));
		assertFalse(Files.exists(target.resolve("INIT.8")));
	}

	@Test
	void writesTheManualStartOfAnOperationBack() throws Exception
	{
		// Loads the dataset so that the operations can be found in the AbSimAgDaten cache under
		// their ids.
		DatasetFixture.read(dir);
		// (60,4,0) already holds a GRUPPE tag and (61,4,0) an older AGSTART tag; the write must
		// keep the first and replace the second.
		EDPRecords.put("4:0", "(60,4,0)", Map.of(), List.of(Map.of("apskonfiginfo", "<GRUPPE=G1>")));
		EDPRecords.put("4:0", "(61,4,0)", Map.of(), List.of(Map.of("apskonfiginfo", "<AGSTART=20261201060000>")));
		AppSettings.setSetting("V_C_VMODUL_ABAS_VERSION_ABSIMET", "3.30");
		AbSimAgDaten turning = AbSimAgDaten.getCache().get("(60,4,0)");
		AbSimAgDaten milling = AbSimAgDaten.getCache().get("(61,4,0)");
		turning.setManStart(SimDate.getTimestamp("2026/12/15 07:30:00"));
		milling.setManStart(SimDate.getTimestamp("2026/12/16 09:00:00"));

		// saveObject writes a single operation; its manual start is appended in yyyyMMddHHmmss
		// form as an AGSTART tag behind the existing GRUPPE tag.
		assertTrue(connector.saveObject("V", Commands.AG_START, "1", turning, false));
		assertEquals("<GRUPPE=G1><AGSTART=20261215073000>", EDPRecords.rows("(60,4,0)").get(0).get("apskonfiginfo"));

		List<Object> list = new ArrayList<Object>(List.of(milling));
		// saveObjects returns how many objects it wrote; the older AGSTART value is replaced
		// rather than added a second time.
		assertEquals(1, connector.saveObjects("V", Commands.AG_START, "1", list, new DatasourceProgressProvider(Commands.AG_START, 1, null), true, null));
		assertEquals("<AGSTART=20261216090000>", EDPRecords.rows("(61,4,0)").get(0).get("apskonfiginfo"));
		// Saving the operations creates no record for their order (50,4,0).
		assertNull(EDPRecords.head("(50,4,0)"));
	}

	@Test
	void aStartIsNotWrittenToAnOperationThatAbasHoldsUnderAnotherOrder() throws Exception
	{
		DatasetFixture.read(dir);
		AppSettings.setSetting("V_C_VMODUL_ABAS_VERSION_ABSIMET", "3.30");
		// Both operations are rows of record (59,4,0), turning first, then milling.
		EDPRecords.put("4:0", "(59,4,0)", Map.of(), List.of(Map.of("id", "(60,4,0)"), Map.of("id", "(61,4,0)")));
		// abas moved the milling to order (51,4,0) since the dataset was read
		EDPRecords.put("4:4", "(61,4,0)", Map.of("vor", "(51,4,0)"), List.of());
		EDPRecords.put("2:1", "(51,4,0)", Map.of(), List.of());
		AbSimAgDaten turning = AbSimAgDaten.getCache().get("(60,4,0)");
		AbSimAgDaten milling = AbSimAgDaten.getCache().get("(61,4,0)");
		turning.setManStart(SimDate.getTimestamp("2026/12/15 07:30:00"));
		milling.setManStart(SimDate.getTimestamp("2026/12/16 09:00:00"));

		DatasourceProgressProvider progress = new DatasourceProgressProvider(Commands.AG_START, 2, null);
		// Only one of the two is written. The dataset puts the milling under order (50,4,0), but
		// abas now reports (51,4,0) as its order, so the milling is skipped and the count is 1.
		assertEquals(1, connector.saveObjects("V", Commands.AG_START, "1", new ArrayList<Object>(List.of(turning, milling)), progress, true, null));

		assertEquals("<AGSTART=20261215073000>", EDPRecords.rows("(59,4,0)").get(0).get("apskonfiginfo"));
		// The milling row gets no apskonfiginfo at all.
		assertNull(EDPRecords.rows("(59,4,0)").get(1).get("apskonfiginfo"));
	}

	@Test
	void aNewPpidIsTheUtcTimeOfTheAbasServer() throws Exception
	{
		// Truncated to whole seconds because the ppid has second resolution. A ppid made in the
		// same second parses to the start of that second, which could lie before an untruncated
		// value.
		long before = System.currentTimeMillis() / 1000 * 1000;
		String ppid = connector.createPpid("V");
		long after = System.currentTimeMillis();

		// The ppid is parsed as yyyyMMddHHmmss in UTC; a local-time parse would shift it by the
		// zone offset and miss the window.
		SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmmss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		long time = utc.parse(ppid).getTime();
		assertTrue(time >= before && time <= after, ppid);
	}

	@Test
	void manyModelDatesAreWrittenByThreadsOneRecordPerOrder() throws Exception
	{
		DatasetFixture.read(dir);
		AbSimAuDaten ba = AbSimAuDaten.getCache().get("(50,4,0)");
		Map<AbSimAuDaten, List<AbSimAgDaten>> auAgMap = new HashMap<AbSimAuDaten, List<AbSimAgDaten>>();
		auAgMap.put(ba, new ArrayList<AbSimAgDaten>(ba.getAgMap().values()));
		// The model head is an inner class, so creating it needs a DatasourceConnector_abasEDP
		// that wraps the connector.
		DatasourceConnector_abasEDP.SimModellObjectHeadData model = new DatasourceConnector_abasEDP(connector).new SimModellObjectHeadData(
				"(9,72,1)", "MODEL1", SimDate.getTimestamp("2026/12/14 06:00:00"), "first model", "(1,0,0)");

		// One order with its operations is handed to the pool, together with the model (9,72,1)
		// and ppid 7, which must appear in the written head.
		DataSourceConnectorModelThreadPool_abas pool = new DataSourceConnectorModelThreadPool_abas(connector,
				new DatasourceProgressProvider(Commands.PRODPLAN, 3, null), (EDPSession) connector.getSession(), "72", "2",
				auAgMap, List.of(ba), model, "(9,72,1)", "7");
		// start() returns at once; the loop polls up to 100 times every 50 ms, about five seconds
		// in all, for the threads to finish.
		pool.start();
		for (int i = 0; i < 100 && !pool.isFinished(); i++)
			Thread.sleep(50);

		assertTrue(pool.isFinished());
		// Exactly one record under 72:2: one record per order, even though several threads write.
		List<String> ids = EDPRecords.ids("72:2");
		assertEquals(1, ids.size());
		Map<String, String> head = EDPRecords.head(ids.get(0));
		assertEquals("(50,4,0)", head.get("ytfv"));
		assertEquals("(9,72,1)", head.get("ytmodell"));
		assertEquals("7", head.get("ypid"));
		List<Map<String, String>> rows = EDPRecords.rows(ids.get(0));
		assertEquals(3, rows.size());
		// One row per resource of the order's operations; the rows are sorted because the threads
		// can add them in any order.
		assertEquals(List.of("(70,5,0)", "(71,5,0)", "(72,5,0)"), rows.stream().map(r -> r.get("yressource")).sorted().toList());
	}

	@Test
	void writesTheProductionPlanOfAnOrderBack() throws Exception
	{
		// Every PRODPLAN setting the test depends on is given a value, either blank or 0. Only the
		// order start and end and the operation start and end get field names (ystart, yende,
		// yfpstart and yfpend), and those are the fields the assertions read back.
		String p = "V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_";
		for (String k : new String[] {"AGENDE", "AGSTART", "APSZUSMGR", "FM", "FVENDE", "FVSTART", "MGR", "TE", "TR"})
			AppSettings.setSetting(p + "FIELD_" + k + "_BA", "");
		for (String k : new String[] {"APSGEPLANT", "DRUCK", "GESAMTBEDARF", "TERMFIX", "VFIX", "WRITEMATERIALDATES"})
			AppSettings.setSetting(p + "FIELD_" + k + "_BA", "0");
		for (String k : new String[] {"FIELD_APSTERMOK", "FIELD_VKPOSENDE", "MODEL_HFT"})
			AppSettings.setSetting(p + k, "");
		AppSettings.setSetting(p + "FIELD_BA", "1");
		AppSettings.setSetting(p + "FIELD_FVSTART_BA", "ystart");
		AppSettings.setSetting(p + "FIELD_FVENDE_BA", "yende");
		AppSettings.setSetting(p + "FIELD_AGSTART_BA", "yfpstart");
		AppSettings.setSetting(p + "FIELD_AGENDE_BA", "yfpend");
		// Reconnects with PROFESSIONAL, since PRODPLAN is not an ADVANCED command.
		connector.createDatasourceConnection("V", "PROFESSIONAL", new String[0]);
		DatasetFixture.read(dir);
		// the simulated times of the operations: one hour each from 06:00
		long start = SimDate.getTimestamp("2026/12/14 06:00:00");
		for (String op : new String[] {"(60,4,0)", "(61,4,0)", "(62,4,0)"}) {
			AbSimAgDaten ag = AbSimAgDaten.getCache().get(op);
			// Each operation lasts one hour: its start plus 3,600,000 ms is its end (with and
			// without TL) and the next operation's start, so the three run back to back from 06:00
			// to 09:00.
			ag.setGesamtStart(start);
			start += 3600000L;
			ag.setGesamtEnde(start);
			ag.setGesamtEndeOhneTL(start);
		}
		// The order record with a single row, into which ystart and yende are written.
		EDPRecords.put("2:1", "(50,4,0)", Map.of("nummer", "BA-1"), List.of(Map.of("fix", "0")));
		// the operations are rows of one record; abas opens it under the id of any of them
		EDPRecords.put("4:0", "(59,4,0)", Map.of(), List.of(Map.of("id", "(60,4,0)"), Map.of("id", "(61,4,0)"), Map.of("id", "(62,4,0)")));

		List<Object> orders = new ArrayList<Object>(List.of(AbSimAuDaten.getCache().get("(50,4,0)")));
		assertEquals(1, connector.saveObjects("V", Commands.PRODPLAN, "1", orders, new DatasourceProgressProvider(Commands.PRODPLAN, 1, null), false, null));

		// The order spans from the first operation's start at 06:00 to the last operation's end at
		// 09:00.
		Map<String, String> order = EDPRecords.rows("(50,4,0)").get(0);
		assertEquals("20261214060000", order.get("ystart"));
		assertEquals("20261214090000", order.get("yende"));
		String[][] expected = {{"(60,4,0)", "20261214060000", "20261214070000"}, {"(61,4,0)", "20261214070000", "20261214080000"},
				{"(62,4,0)", "20261214080000", "20261214090000"}};
		List<Map<String, String>> written = EDPRecords.rows("(59,4,0)");
		// The rows stay in the record's order, and each gets the start and end of its own
		// operation.
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], written.get(i).get("id"));
			assertEquals(expected[i][1], written.get(i).get("yfpstart"), expected[i][0]);
			assertEquals(expected[i][2], written.get(i).get("yfpend"), expected[i][0]);
		}
		// The PRODPLAN keys are removed so that later tests see no field names left from this one.
		for (String key : AppSettings.getSettingsKeysWithPrefix(p))
			AppSettings.deleteSetting(key);
	}
}
