package de.talrarel.simviewer.viewer.action.sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrarel.settings.AppSettings;
import de.talrarel.settings.AppSettingsProfile;
import de.talrarel.simdatapool.DatasetFixture;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimResult;
import de.talrarel.simviewer.init.SimViewerFixture;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneSimHorizonPanel;
import de.talrarel.simviewer.subview.cost.SimCostActionFrame;
import de.talrarel.simviewer.subview.cost.SimCostMainTableObject;
import de.talrarel.simviewer.viewer.SimViewerFrame;
import de.talrarel.simviewer.viewer.SimViewerSettings;

import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 9, the simulation (F4) as the main window runs it on Linux, behind the licence check: F4
 * starts SimSimulationAction; SimSimulationCall takes the install folder from the abas client
 * (the abas stand-in's "pwd") + /win/talrarel/, writes the dataset and the viewer's data into
 * Daten/EDP_Export under a new ppid and runs Modeller/bin_linux/start.sh (here: the modeller
 * stand-in's shipped launcher; the build names the stand-in's classes in MODELLER_CLASSES) through
 * SimSimulationProcess; the simulation panel then loads the result from Daten/Planer as the
 * actual dataset.
 */
@Timeout(value = 90, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SimSimulationActionTest {

	@TempDir
	Path root;

	private SimViewerFrame frame;

	@AfterEach
	void close() throws Exception {
		if (frame != null)
			SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/**
	 * The modeller's install layout shipped with its stand-in (stubs/modeller/win), copied into the
	 * client folder with the file modes; returns the install folder client/win/talrarel.
	 */
	private Path install(Path client) throws Exception {
		Path shipped = Paths.get("../stubs/modeller");
		try (Stream<Path> files = Files.walk(shipped.resolve("win"))) {
			for (Path f : (Iterable<Path>) files::iterator)
				Files.copy(f, client.resolve(shipped.relativize(f).toString()), StandardCopyOption.COPY_ATTRIBUTES);
		}
		// the dataset as abas leaves it in the data path, with its simulation parameters: the
		// condition class and the template named
		Path inst = client.resolve("win").resolve("talrarel");
		Path planer = Files.createDirectories(inst.resolve("Daten").resolve("Planer"));
		DatasetFixture.copy(planer);
		Files.writeString(planer.resolve("EDPEXPORTPARAM.1"), "0\ntalrarel.ini\n");
		return inst;
	}

	/**
	 * Shipped settings, the connection to the abas client as the admin dialog sets it, the install
	 * layout in the client folder, the main window on the dataset; returns the install folder.
	 */
	private Path start() throws Exception {
		Path client = Files.createDirectories(root.resolve("client"));
		Path inst = install(client);
		Path app = SimViewerFixture.install(root);
		Files.writeString(app.resolve("settings/changeable/viewer_en.properties"), "\nV_C_VIEWER_CONNECTION_AUTO=0\nV_C_VIEWER_CONNECTION_MANDANT="
				+ client + "\nV_C_VIEWER_CONNECTION_PASSWORT=pw\n", StandardOpenOption.APPEND);
		frame = SimViewerFixture.start(inst.resolve("Daten/Planer/AGDATEN.1.DIS").toString());
		// the fixture drops all settings profiles, also the TEMP profile AppSettings holds from its
		// start on (the simulation's run settings live there)
		AppSettingsProfile temp = new AppSettingsProfile();
		temp.setIdModul("TEMP");
		AppSettings.addProfile(temp, false);
		return inst;
	}

	/** Presses F4 as the main window binds it. */
	private void f4() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Object name = frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke("F4"));
			frame.getRootPane().getActionMap().get(name).actionPerformed(new ActionEvent(frame, 0, ""));
		});
	}

	/** Presses F4 and waits until the panel has loaded the data anew. */
	private void pressF4() throws Exception {
		f4();
		waitFor("the simulation starts", () -> !frame.isEnabled());
		waitForEnd();
	}

	private void waitForEnd() throws Exception {
		waitFor("the simulation ends", () -> frame.isEnabled() && !SimViewerSettings.isDataLoading());
	}

	private static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		boolean[] met = new boolean[1];
		while (!met[0] && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
		}
		assertTrue(met[0], what);
	}

	@Test
	void f4SimulatesTheDatasetAndLoadsTheResult() throws Exception {
		Path inst = start();
		assertFalse(SimBasic.getActualDataset("V").isSimulation());

		pressF4();

		// the simulated dataset is the actual one, read from the Planer folder under the new ppid
		String ppid = SimBasic.getActualDataset("V").getId();
		assertTrue(SimBasic.getActualDataset("V").isSimulation());
		assertEquals(inst.resolve("Daten/Planer") + "/", SimBasic.getActualDataset("V").getPfad());
		// what the viewer wrote for the modeller: the dataset, its parameters
		Path export = inst.resolve("Daten/EDP_Export");
		assertTrue(Files.exists(export.resolve("AGDATEN.1." + ppid)));
		assertTrue(Files.exists(export.resolve("EDPEXPORTSADDATEN." + ppid)));
		// the modeller's schedule from the simulation start 14.12. 06:00, one operation after the other
		assertSimulated("(60,4,0)", "(70,5,0)", "2026/12/14 06:00:00", "2026/12/14 07:00:00");
		assertSimulated("(61,4,0)", "(71,5,0)", "2026/12/14 07:00:00", "2026/12/14 08:30:00");
		assertSimulated("(62,4,0)", "(72,5,0)", "2026/12/14 08:30:00", "2026/12/14 10:30:00");
		assertEquals(SimUtilities.getDuration(16200), AbSimResult.getCache().get("makespan").getValue());
		// the cost comparison is offered for a simulation
		assertTrue(frame.getCostAction().isEnabled());
	}

	/**
	 * A failed run: without the dataset (no files named in M_E_MANAGER_CAL_MODELLER_ADD_DATA) the
	 * modeller leaves an ERRORLOG, which the viewer shows; the plan stays loaded.
	 */
	@Test
	void aFailedRunShowsTheModellersErrorAndKeepsThePlan() throws Exception {
		start();
		AppSettings.setSetting("M_E_MANAGER_CAL_MODELLER_ADD_DATA", "");

		f4();
		JDialog error = (JDialog) SimViewerFixture.await(w -> w instanceof JDialog && w.isShowing());
		String message = String.valueOf(((JOptionPane) error.getContentPane().getComponent(0)).getMessage());
		SwingUtilities.invokeAndWait(() -> error.dispose());
		waitForEnd();

		assertTrue(message.contains("rc: 1"), message);
		assertTrue(message.contains("No operations AGDATEN"), message);
		assertFalse(SimBasic.getActualDataset("V").isSimulation());
		assertEquals("1", SimBasic.getActualDataset("V").getId());
		assertEquals("0", AppSettings.getSetting("TEMP_CAL_SIMULATION"));
	}

	/**
	 * Job 8, the cost comparison (offered for a simulation): its window shows the order's due date,
	 * end and lateness in days of the run; a further run while it is open joins as a column,
	 * compared with the first (the reference).
	 */
	@Test
	void theCostComparisonComparesTheRuns() throws Exception {
		start();
		pressF4();
		String first = SimBasic.getActualDataset("V").getId();

		SwingUtilities.invokeAndWait(() -> frame.getCostAction().doClick());
		waitFor("the cost window opens", () -> frame.getCostAction().getCostWindow() != null);
		SimCostActionFrame cost = frame.getCostAction().getCostWindow();
		try {
			assertEquals(List.of(first), cost.getReader().getPpidList());
			// due 18.12. 14:00, ends 14.12. 10:30: 4 days early
			assertCell(0, SimDate.getTimestamp("2026/12/18 14:00:00"), null);
			assertCell(1, SimDate.getTimestamp("2026/12/14 10:30:00"), null);
			assertCell(2, -4, null);

			pressF4();
			String second = SimBasic.getActualDataset("V").getId();
			waitFor("the second run joins", () -> cost.getReader().getPpidList().size() == 2);
			assertEquals(List.of(first, second), cost.getReader().getPpidList());
			// the same end as in the reference: no deviation
			assertCell(4, SimDate.getTimestamp("2026/12/14 10:30:00"), SimIcon.iconCostRightYellow);
			assertCell(5, -4, SimIcon.iconCostRightYellow);
		} finally {
			SwingUtilities.invokeAndWait(() -> cost.close());
		}
		assertEquals(null, frame.getCostAction().getCostWindow());
	}

	/** The simulation panel's start "now" follows the clock on the event thread, where the user edits it. */
	@Test
	void theStartNowFollowsTheClockOnTheEventThread() throws Exception {
		start();
		Field field = SimSouthSplitPaneSimHorizonPanel.class.getDeclaredField("spinnerStartAktuell");
		field.setAccessible(true);
		JSpinner spinner = ((SimSimulationDateSpinner) field.get(SimSouthSplitPaneComponent.getInstance().getSimulationPanel().getSimHorizonPanel())).getSpinner();
		List<Boolean> onEdt = new CopyOnWriteArrayList<Boolean>();
		SwingUtilities.invokeAndWait(() -> spinner.addChangeListener(e -> onEdt.add(SwingUtilities.isEventDispatchThread())));
		waitFor("the start follows the clock", () -> !onEdt.isEmpty());
		assertEquals(List.of(true), onEdt.subList(0, 1));
	}

	/** The order's cell in column of the cost table: its value and deviation icon. */
	private static void assertCell(int column, Object value, Object icon) throws Exception {
		SimCostMainTableObject[] cell = new SimCostMainTableObject[1];
		SwingUtilities.invokeAndWait(() -> cell[0] = (SimCostMainTableObject) ((JTable) SimCostActionFrame.getMainTable()).getModel().getValueAt(0, column));
		assertEquals(value, cell[0].getSortObject(), "column " + column);
		assertEquals(icon, cell[0].getIcon(), "column " + column);
	}

	private static void assertSimulated(String ag, String res, String start, String end) {
		AbSimAgDaten op = AbSimAgDaten.getCache().get(ag);
		assertEquals(SimDate.getTimestamp(start), op.getSimStart(), ag);
		assertEquals(SimDate.getTimestamp(end), op.getSimEnde(), ag);
		assertEquals(AbSimRSDaten.getCache().get(res), op.getRessList().get(0), ag);
	}
}
