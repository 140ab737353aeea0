package de.talrarel.simviewer.abas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.abas.ceks.jedp.EDPRecords;
import de.talrarel.settings.AppSettings;
import de.talrarel.settings.AppSettingsProfile;
import de.talrarel.simdatapool.DatasetFixture;
import de.talrarel.simdatapool.datasource.DatasourceProgressWindow;
import de.talrarel.simdatapool.datasource.IDatasourceObject;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simviewer.abas.action.SimWriteWorkflowAction;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.init.SimViewerFixture;
import de.talrarel.simviewer.viewer.SimViewerClose;
import de.talrarel.simviewer.viewer.SimViewerFrame;
import de.talrarel.simviewer.viewer.action.SimDataWriterAction;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 10 through the program behind the licence check: the abas start "-R ppid DIS db:group" over
 * EDP (the abas stand-in, its client named in the mandant ini) reads the planner files of the
 * dataset from abas into Daten/Planer and shows them; plan changes are written back to the abas
 * records, a moved operation by the data writer, the production plan by the workflow.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SimViewerAbasJobTest
{
	@TempDir
	Path root;

	private SimViewerFrame frame;

	@BeforeEach
	void startWithTheDatasetFromAbas() throws Exception
	{
		// EDPRecords is a static store, so it is cleared first; otherwise records left by earlier
		// tests would be read.
		EDPRecords.clear();
		Path app = SimViewerFixture.install(root);
		Path client = Files.createDirectories(root.resolve("client"));
		Path planer = Files.createDirectories(root.resolve("Daten").resolve("Planer"));
		// The ini gives the EDP host and port, and the client folder under mname.
		Path ini = Files.write(root.resolve("mandant.ini"), List.of("edphost=localhost", "edpport=6550", "mname=" + client));

		// the planner files of dataset 1 as abas holds them: a record per file, a row per line
		Path dataset = Paths.get(DatasetFixture.class.getResource("dataset/INIT.1").toURI()).getParent();
		// Numbers the records (1,72,20), (2,72,20) and so on, one per file in listing order.
		int n = 0;
		try (Stream<Path> files = Files.list(dataset)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (String line : Files.readAllLines(f))
					rows.add(Map.of("yttline", line));
				// Each record carries ypid "1" in group 72:20, matching the id and database:group
				// passed with -R at startup.
				EDPRecords.put("72:20", "(" + (++n) + ",72,20)", Map.of("ypid", "1", "ytfilename", f.getFileName().toString(), "yiseqnr", "1"), rows);
			}
		}
		// the order and the record that holds its operations as table rows
		EDPRecords.put("2:1", "(50,4,0)", Map.of("nummer", "BA-1"), List.of(Map.of("fix", "0")));
		// Record (59,4,0) holds operations 60, 61 and 62 as rows in that order. Only the first row
		// has an apskonfiginfo, so the tests can show that the other rows keep theirs untouched.
		EDPRecords.put("4:0", "(59,4,0)", Map.of(), List.of(Map.of("id", "(60,4,0)", "apskonfiginfo", "<GRUPPE=G1>"),
				Map.of("id", "(61,4,0)"), Map.of("id", "(62,4,0)")));

		// the settings as the admin dialog leaves them: connection from the mandant ini, the
		// datasource commands, the fields the production plan writes
		Path settings = app.resolve("settings").resolve("changeable");
		Files.write(settings.resolve("viewer_en.properties"), List.of("V_C_VIEWER_CONNECTION_AUTO=1"), StandardOpenOption.APPEND);
		// Registers the commands AG_START and PRODPLAN, which the data writer and the workflow
		// look up by name.
		List<String> vmodul = new ArrayList<String>(List.of("V_C_VMODUL_DATASOURCE_COMMAND_NEW_1=abas#AG_START#1#0#0",
				"V_C_VMODUL_DATASOURCE_COMMAND_NEW_2=abas#PRODPLAN#1#0#0"));
		String p = "V_C_VMODUL_DATASOURCE_COMMAND_PRODPLAN_FIELD_";
		// These production plan fields map to no abas field, so the plan writes nothing for them.
		for (String k : new String[] {"APSZUSMGR", "FM", "MGR", "TE", "TR"})
			vmodul.add(p + k + "_BA=");
		// Order start and end go to ystart and yende, operation start and end to yfpstart and
		// yfpend, as the workflow test checks.
		vmodul.addAll(List.of(p + "FVSTART_BA=ystart", p + "FVENDE_BA=yende", p + "AGSTART_BA=yfpstart", p + "AGENDE_BA=yfpend"));
		Files.write(settings.resolve("vmodul_en.properties"), vmodul, StandardOpenOption.APPEND);

		frame = SimViewerFixture.start("-mandantini", ini.toString(), "-R", "1", "DIS", "72:20");

		assertTrue(frame.isShowing());
		assertEquals("1", SimBasic.getActualDataset("V").getId());
		// The data path ends with the file separator.
		assertEquals(planer.toString() + File.separator, SimBasic.getActualDataset("V").getPfad());
		assertEquals(Files.readAllLines(dataset.resolve("AGDATEN.1.DIS")), Files.readAllLines(planer.resolve("AGDATEN.1.DIS")));
		// Operation 61 is in the cache only if the planner files were read and loaded.
		assertTrue(SimAgDaten.getCache().containsKey("(61,4,0)"));
	}

	@AfterEach
	void close() throws Exception
	{
		// Windows are disposed on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		if (SimV.getDatapool() != null)
			SimV.getDatapool().releaseDatasourceConnector();
		// the program has ended: no main window, data pool or dialog parent is left for later tests
		for (String name : new String[] {"frame", "datapool"}) {
			Field f = SimV.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		SimLoggingManager.setMainFrame(null);
		SimViewerClose.clearModifiedObject();
		// SimViewerFixture.start drops every settings profile, the program's TEMP profile too
		AppSettingsProfile temp = new AppSettingsProfile();
		temp.setIdModul("TEMP");
		AppSettings.addProfile(temp, false);
		EDPRecords.clear();
	}

	@Test
	void aMovedOperationIsWrittenBackByTheDataWriter() throws Exception
	{
		// the milling is dragged to 15.12. 07:00, as the Gantt chart's drag listener leaves it
		SimAgDaten milling = SimAgDaten.getCache().get("(61,4,0)");
		// The drag is replayed in three steps: new start, mark the object changed, update.
		// Together they put it into the modified objects.
		milling.createTlos(SimDate.getTimestamp("2026/12/15 07:00:00"), false);
		milling.getBO().setChanged(true);
		milling.updateAg(true);
		assertTrue(SimViewerClose.getModifiedObject().containsKey(milling.getBO()));

		IDatasourceObject agStart = SimV.getDatapool().getDatasourceConnector().getdatasourceObjects().get("AG_START");
		SimDataWriterAction writer = new SimDataWriterAction(false, List.of(agStart));
		// Started on the event thread. The write runs apart from the test thread, so the test
		// waits for the progress window and then for the writer to end.
		SwingUtilities.invokeAndWait(() -> writer.actionPerformed(null));
		closeProgressWindow();

		List<Map<String, String>> rows = EDPRecords.rows("(59,4,0)");
		// Only the moved operation's row gets the start, as yyyyMMddHHmmss: 15.12.2026 07:00 gives
		// 20261215070000. Row 0 keeps its group and row 2 gets no entry.
		assertEquals("<AGSTART=20261215070000>", rows.get(1).get("apskonfiginfo"));
		assertEquals("<GRUPPE=G1>", rows.get(0).get("apskonfiginfo"));
		assertFalse(rows.get(2).containsKey("apskonfiginfo"));
		// Once written, the operation no longer counts as modified.
		assertFalse(SimViewerClose.getModifiedObject().containsKey(milling.getBO()));
		// The writer can still be running after its window reports the end.
		waitFor(() -> !writer.isAlive());
	}

	@Test
	void theProductionPlanIsWrittenBackByTheWorkflow() throws Exception
	{
		AbSimAuDaten order = AbSimAuDaten.getCache().get("(50,4,0)");
		String[] ops = {"(60,4,0)", "(61,4,0)", "(62,4,0)"};
		// the milling moved to 15.12. 07:00 is part of the plan
		SimAgDaten.getCache().get("(61,4,0)").createTlos(SimDate.getTimestamp("2026/12/15 07:00:00"), false);
		// Only the order list is filled. "PRODPLAN" is the command registered in the settings
		// above.
		SimWriteWorkflowAction workflow = new SimWriteWorkflowAction(List.of(), List.of(), List.of(), List.of(order), List.of(), List.of(), "PRODPLAN");
		assertTrue(workflow.isEnabled());
		SwingUtilities.invokeAndWait(() -> workflow.actionPerformed(null));
		closeProgressWindow();

		List<Map<String, String>> rows = EDPRecords.rows("(59,4,0)");
		for (int i = 0; i < ops.length; i++) {
			AbSimAgDaten ag = AbSimAgDaten.getCache().get(ops[i]);
			assertEquals(ops[i], rows.get(i).get("id"));
			// Rows keep the order of ops, and each gets its operation's whole start and end as
			// yyyyMMddHHmmss; the message names the operation that fails.
			assertEquals(SimDate.getFormatedDateAsString("yyyyMMddHHmmss", ag.getGesamtStart()), rows.get(i).get("yfpstart"), ops[i]);
			assertEquals(SimDate.getFormatedDateAsString("yyyyMMddHHmmss", ag.getGesamtEnde()), rows.get(i).get("yfpend"), ops[i]);
		}
		// The first operation keeps its start of 14.12.2026 06:00, and the second has the moved
		// start.
		assertEquals("20261214060000", rows.get(0).get("yfpstart"));
		assertEquals("20261215070000", rows.get(1).get("yfpstart"));
		Map<String, String> orderRow = EDPRecords.rows("(50,4,0)").get(0);
		// the order runs from its first start to the end of the moved milling, its last operation now
		assertEquals("20261214060000", orderRow.get("ystart"));
		assertEquals(rows.get(1).get("yfpend"), orderRow.get("yende"));
	}

	/** Waits until the progress window of the write says it has ended, then closes it. */
	private static void closeProgressWindow() throws Exception
	{
		// "ended" is private and is read through reflection. The wait ends once a displayable
		// progress window has it set.
		Field ended = DatasourceProgressWindow.class.getDeclaredField("ended");
		ended.setAccessible(true);
		waitFor(() -> {
			for (Window w : Window.getWindows())
				try {
					if (w instanceof DatasourceProgressWindow && w.isDisplayable() && ended.getBoolean(w))
						return true;
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			return false;
		});
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof DatasourceProgressWindow)
					w.dispose();
		});
	}

	private static void waitFor(Supplier<Boolean> condition) throws InterruptedException
	{
		// At most 300 polls of 100 ms, 30 seconds, which stays inside the 120-second class
		// timeout; the final assert fails the test if the condition never holds.
		for (int i = 0; i < 300 && !condition.get(); i++)
			Thread.sleep(100);
		assertTrue(condition.get());
	}
}
