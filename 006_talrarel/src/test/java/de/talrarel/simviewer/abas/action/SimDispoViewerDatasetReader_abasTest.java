package de.talrarel.simviewer.abas.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.abas.ceks.jedp.EDPRecords;
import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.DatasetFixture;
import de.talrarel.simdatapool.SimDatapool;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimDataLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simviewer.abas.data.custom.SimAdminParamCustomDataTableObject_abas;
import de.talrarel.simviewer.abas.data.custom.SimAdminParamCustomData_abas;
import de.talrarel.simviewer.init.SimV;

import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JTextPane;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reading a dataset from abas (the abas stand-in) with the reader thread of the abas start: the
 * files of the column definitions exported (custom fields as the custom fields dialog sets them),
 * the planner files of the dataset copied into the data path and loaded; its status and progress
 * on the way and when abas lacks the dataset or the reader is aborted.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SimDispoViewerDatasetReader_abasTest
{
	@TempDir
	Path dir;

	private SimDatapool pool;

	private Path planer;

	private Path export;

	@BeforeEach
	void connect() throws Exception
	{
		DatasetFixture.settings();
		new SimLayoutManager(SimLayoutManager.Layout.LAYOUT_ABAS, "de");
		// Each log key is set to its own name, so the log texts asserted below are made of these
		// keys.
		for (String k : new String[] {"EDPEXPORT", "ABORT", "STATE_ERROR", "WINDOW_TITLE"})
			AppSettings.setSetting("MODUL_DISPOVIEWER_LOG_" + k, k);
		EDPRecords.clear();
		// Lets the connector be found under its plain class name.
		SimCustomizedClassLoader.getClassNameAliasMap().put("DatasourceConnector_abas", DatasourceConnector_abas.class);
		AppSettings.setSetting("V_C_VMODUL_ERPSYSTEM", "abas");
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_AUTO", "0");
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_HOST", "localhost");
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_MANDANT", dir.toString());
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_PASSWORT", "pw");
		// The pool is placed in SimV's private static field, where the reader looks for it;
		// release() sets that field back to null.
		pool = new SimDatapool("V", "PROFESSIONAL", new String[0]);
		Field datapool = SimV.class.getDeclaredField("datapool");
		datapool.setAccessible(true);
		datapool.set(null, pool);

		// the data path of the reader is <user.dir>/../Daten/Planer
		Path run = Files.createDirectory(dir.resolve("run"));
		// With user.dir at dir/run, the reader's data path is dir/run/../Daten/Planer, the folder
		// held in planer. The logging manager is created only after the property is set.
		System.setProperty("user.dir", run.toString());
		new SimDataLoggingManager();
		planer = Files.createDirectories(dir.resolve("Daten").resolve("Planer"));
		// the export folder of the column definitions: <share>/<talrarel|productionplanner>/Export
		AppSettings.setSetting("V_C_VIEWER_CONNECTION_SHARENAME", dir.toString());
		// BASIC and ADVANCED licences use the folder "productionplanner"; every other licence uses
		// "talrarel".
		export = Files.createDirectories(dir.resolve(SimV.getLicenseType() == SimV.LicenseType.BASIC
				|| SimV.getLicenseType() == SimV.LicenseType.ADVANCED ? "productionplanner" : "talrarel").resolve("Export"));
		// Exports the customers from database 0:1 with the head fields id and ybranche; record
		// (30,0,0) supplies their row.
		Files.write(export.resolve("productionplanner.export.files.custom"), List.of(
				"KUNDE.C#DB=0:1", "KUNDE.C#VERSIONN=0", "KUNDE.C#CRITERIA=", "KUNDE.C#HEADFIELDS=id#ybranche",
				"KUNDE.C#TABLEFIELDS=", "KUNDE.C#FIELDNAMES=id#ybranche", "KUNDE.C#TYPES=ID#T20",
				"KUNDE.C#MEANINGS=id#Branch", "KUNDE.C#DESCRIPTONS=#Industry", "KUNDE.C#LOGKEY="));
		EDPRecords.put("0:1", "(30,0,0)", Map.of("ybranche", "Machines"), List.of());
	}

	@AfterEach
	void release() throws Exception
	{
		Field datapool = SimV.class.getDeclaredField("datapool");
		datapool.setAccessible(true);
		datapool.set(null, null);
		pool.releaseDatasourceConnector();
		EDPRecords.clear();
		AppSettings.setSetting("V_C_VMODUL_ERPSYSTEM", "");
	}

	@Test
	void readsTheDatasetFromAbasAndLoadsIt() throws Exception
	{
		// the planner files of dataset 1 as abas holds them, one record per file, a line per row
		Path fixture = Paths.get(DatasetFixture.class.getResource("dataset/INIT.1").toURI()).getParent();
		int n = 0;
		try (Stream<Path> files = Files.list(fixture)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				// This file is left out of the records, so the EDPEXPORTKUNDE.C.1 checked below
				// can only come from the reader's own export.
				if (f.getFileName().toString().equals("EDPEXPORTKUNDE.C.1"))
					continue;
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (String line : Files.readAllLines(f))
					rows.add(Map.of("yttline", line));
				EDPRecords.put("72:20", "(" + (++n) + ",72,20)",
						Map.of("ypid", "1", "ytfilename", f.getFileName().toString(), "yiseqnr", "1"), rows);
			}
		}

		// a field of the customers switched on in the custom fields dialog is exported with them
		AppSettings.getProfile("V").setLocatorValue("en-US");
		for (String k : new String[] {"NAME", "TYP", "BEDEUTUNG", "VERKNUEPFUNG", "BEZEICHNUNG", "AKTIV"})
			AppSettings.setSetting("V_LB_ADMIN_INTERFACE_CUSTOM_COLUMN_" + k, k);
		// The table rows list ybranche (T20) and yrating (I2) as customer fields. Only ybranche is
		// switched on below.
		EDPRecords.put("12:26", "(1,12,26)", Map.of("such", "V-00-01", "vkt", "0", "vskip", "0"), List.of(
				Map.of("vname", "ybranche", "vitf", "T20", "vbeds", "Branch"), Map.of("vname", "yrating", "vitf", "I2", "vbeds", "Rating")));
		Files.createDirectory(export.resolve("custom"));
		// With the hand-written definition gone, the customer export uses the field saved by the
		// panel instead.
		Files.delete(export.resolve("productionplanner.export.files.custom"));
		SimAdminParamCustomData_abas panel = new SimAdminParamCustomData_abas(AbSimCustomKunde.class, export.toString() + "/");
		TableModel fields = panel.getTable().getModel();
		// Row 0 is ybranche: column 4 gets the description "Industry" and column 5 turns the field
		// on. It is saved as name#type#meaning##description.
		fields.setValueAt(new SimAdminParamCustomDataTableObject_abas(String.class, "Industry"), 0, 4);
		fields.setValueAt(new SimAdminParamCustomDataTableObject_abas(Boolean.class, true), 0, 5);
		panel.saveData();
		assertEquals(List.of("ybranche#T20#Branch##Industry"), Files.readAllLines(export.resolve("custom").resolve("AbSimCustomKunde")));

		// a file with criteria CUSTOM is exported by the reader class named after it
		Files.write(export.resolve("productionplanner.export.files"), List.of(
				"MASTAMM#DB=5:0", "MASTAMM#VERSIONN=0", "MASTAMM#CRITERIA=CUSTOM", "MASTAMM#HEADFIELDS=id##such",
				"MASTAMM#TABLEFIELDS=", "MASTAMM#LOGKEY=MA"));
		AppSettings.setSetting("MODUL_DISPOVIEWER_LOG_EDPEXPORTMA", "machines");
		// The passive record (79,5,0) is missing from the export, and the empty head field between
		// id and such leaves an empty column: "(70,5,0)##LATHE#".
		EDPRecords.put("5:0", "(70,5,0)", Map.of("such", "LATHE", "@filingmode", "Active"), List.of());
		EDPRecords.put("5:0", "(79,5,0)", Map.of("such", "OLD", "@filingmode", "Passive"), List.of());
		SimDispoViewerDatasetReader_abas reader = new SimDispoViewerDatasetReader_abas(new String[] {"-mabel", "-R", "1", "DIS", "72:20"});
		assertTrue(reader.isAlive());
		// run() executes on the test thread, so the read is complete when it returns.
		reader.run();

		assertTrue(reader.getSuccess());
		assertFalse(reader.isAlive());
		// Progress ends at 100 on success, 80 when abas lacks the dataset, and 50 when aborted
		// before running.
		assertEquals(100, reader.getProgress());

		assertEquals(List.of("id#ybranche#", "id#Industry#", "ID#T20#", "(30,0,0)#Machines#"),
				Files.readAllLines(planer.resolve("EDPEXPORTKUNDE.C.1")));
		assertEquals(List.of("(70,5,0)##LATHE#"), Files.readAllLines(planer.resolve("EDPEXPORTMASTAMM.1")));
		assertEquals("1", SimBasic.getActualDataset("V").getId());
		assertEquals(planer.toString() + "/", AppSettings.getSetting("V_C_VMODUL_DATAPATH"));
		// plan changes are written back to the planner data it came from
		assertEquals("72", AppSettings.getSetting("TEMP_DATASOURCE_COMMAND_PRODPLAN_MODEL_PLANERDATEN_DB"));
		assertEquals("20", AppSettings.getSetting("TEMP_DATASOURCE_COMMAND_PRODPLAN_MODEL_PLANERDATEN_GROUP"));
		assertEquals(3, AbSimAgDaten.getCache().size());
		assertEquals("Machines", AbSimCustomKunde.getCache().get("(30,0,0)").getValue(0));
	}

	@Test
	void aDatasetThatAbasLacksEndsWithAnErrorAndLoadsNothing() throws Exception
	{
		// No 72:20 records exist for dataset 2.
		SimDispoViewerDatasetReader_abas reader = new SimDispoViewerDatasetReader_abas(new String[] {"-R", "2", "DIS", "72:20"});
		reader.run();

		assertFalse(reader.getSuccess());
		assertFalse(reader.isAlive());
		// The read fails at 80, after the column definitions are exported but before any planner
		// file is written.
		assertEquals(80, reader.getProgress());
		// the observer hands the status on to the logging window, which stays open after an error
		assertEquals("EDPEXPORT\n2 72:20 STATE_ERROR\n", logText("EDPEXPORT\n2 72:20 STATE_ERROR\n"));
		// The customer export is still written before the missing dataset is noticed.
		assertTrue(Files.exists(planer.resolve("EDPEXPORTKUNDE.C.2")));
		assertFalse(Files.exists(planer.resolve("INIT.2")));
	}

	@Test
	void aBlankLastHeadFieldKeepsItsColumnBeforeTheTableFields() throws Exception
	{
		// HEADFIELDS ends in "#", so a blank last head field keeps its empty column before tmenge.
		// The file is written as EDPEXPORTSTLGESAMT.2, not under STLDATEN.
		Files.write(export.resolve("productionplanner.export.files"), List.of(
				"STLDATEN#DB=2:1", "STLDATEN#VERSIONN=0", "STLDATEN#CRITERIA=CUSTOM", "STLDATEN#HEADFIELDS=id#such#",
				"STLDATEN#TABLEFIELDS=tmenge", "STLDATEN#LOGKEY="));
		EDPRecords.put("2:1", "(5,2,1)", Map.of("such", "SHAFT"), List.of(Map.of("tmenge", "3")));
		SimDispoViewerDatasetReader_abas reader = new SimDispoViewerDatasetReader_abas(new String[] {"-R", "2", "DIS", "72:20"});
		reader.run();
		// Dataset 2 is missing here as well, so this only closes the logging window the error
		// leaves open.
		logText("EDPEXPORT\n2 72:20 STATE_ERROR\n");

		assertEquals(List.of("(5,2,1)#SHAFT##3#"), Files.readAllLines(planer.resolve("EDPEXPORTSTLGESAMT.2")));
	}

	@Test
	void anAbortedReaderSaysSoAndLoadsNothing() throws Exception
	{
		Files.delete(export.resolve("productionplanner.export.files.custom"));
		SimDispoViewerDatasetReader_abas reader = new SimDispoViewerDatasetReader_abas(new String[] {"-R", "3", "DIS", "72:20"});
		// Aborted before running, so the read stops at the first check.
		reader.abort();
		reader.run();

		assertFalse(reader.getSuccess());
		assertEquals(50, reader.getProgress());
		assertEquals("EDPEXPORT\nABORT\n", logText("EDPEXPORT\nABORT\n"));
		assertFalse(Files.exists(planer.resolve("INIT.3")));
	}

	/**
	 * The text of the open logging window once the observer has handed on the messages expected
	 * (it polls the reader every 100 ms); the window is closed then.
	 */
	private static String logText(String expected) throws Exception
	{
		SimDispoViewerDatasetReaderLoggingWindow_abas window = null;
		for (Window w : Window.getWindows())
			if (w instanceof SimDispoViewerDatasetReaderLoggingWindow_abas && w.isDisplayable())
				window = (SimDispoViewerDatasetReaderLoggingWindow_abas) w;
		Field log = SimDispoViewerDatasetReaderLoggingWindow_abas.class.getDeclaredField("tpLogging");
		log.setAccessible(true);
		JTextPane pane = (JTextPane) log.get(window);
		String text = "";
		// At most 50 polls of 100 ms. Line separators become "\n", so the expected texts hold on
		// every platform. The last text is returned even without a match, so the caller's assert
		// shows what arrived.
		for (int i = 0; i < 50 && !text.equals(expected); i++) {
			Thread.sleep(100);
			text = pane.getText().replace(System.getProperty("line.separator"), "\n");
		}
		window.close();
		return text;
	}
}
