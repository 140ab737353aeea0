package de.talrarel.simviewer.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.DatasetFixture;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.splitpane.color.SimColorObject;
import de.talrarel.simviewer.splitpane.color.SimColorObjectPanel;
import de.talrarel.simviewer.splitpane.filter.SwingDriver;
import de.talrarel.simviewer.viewer.SimDefaultHeaderPanel;
import de.talrarel.simviewer.viewer.SimViewerFrame;

/** Job 2: a dataset named as argument or found in the data path loads and the main window shows its start view. */
class SimViewerStartTest {

	/** The simulation result of the dataset: the three operations of BA-1, a day later than planned. */
	static final List<String> AGOUT = List.of(
			"(50,4,0)#(60,4,0)#(70,5,0)#2026/12/15 06:00:00#2026/12/15 06:10:00#600#<ZWEIG=1> <KAPA=1>",
			"(50,4,0)#(61,4,0)#(71,5,0)#2026/12/15 08:00:00#2026/12/15 08:15:00#900#<ZWEIG=1> <KAPA=1>",
			"(50,4,0)#(62,4,0)#(72,5,0)#2026/12/15 10:00:00#2026/12/15 10:05:00#300#<ZWEIG=1> <KAPA=1>");

	private SimViewerFrame frame;

	@AfterEach
	void close() {
		if (frame != null) {
			// the data path poller of the start would go on into the next test
			frame.getNewDatasetAction().clearTimer();
			frame.dispose();
		}
	}

	@Test
	void datasetLoadsIntoMainWindow(@TempDir Path root) throws Exception {
		// an installation without an ERP system: the program runs on the local data files alone
		Path app = SimViewerFixture.install(root);
		Path data = Files.createDirectories(root.resolve("data"));
		DatasetFixture.copy(data);
		Files.write(app.resolve("settings/changeable/vmodul_en.properties"), List.of("V_C_VMODUL_ERPSYSTEM="),
				StandardOpenOption.APPEND);
		frame = SimViewerFixture.start(data.resolve("AGDATEN.1.DIS").toString());
		assertTrue(frame.isShowing());
		assertNull(SimV.getDatapool().getDatasourceConnector());
		assertEquals("1", SimV.getPpid());
		assertFalse(SimBasic.getActualDataset("V").isSimulation());
		assertEquals(AppSettings.getSetting("V_C_VMODUL_STARTVIEW"), frame.getActualView().getViewName());
		assertEquals(1, AbSimAuDaten.getCache().size());
		assertEquals(3, AbSimAgDaten.getCache().size());
		assertEquals(1, frame.getGc().getPrimaryTreeTable().getRowCount());
		frame.initHeaderPanel();
		assertEquals(1, SwingDriver.find(frame.getContentPane(), SimDefaultHeaderPanel.class).getComponentCount());
	}

	@Test
	void datasetFoundInDataPath(@TempDir Path root) throws Exception {
		Path app = SimViewerFixture.install(root);
		Path data = Files.createDirectories(root.resolve("data"));
		DatasetFixture.copy(data);
		Files.write(data.resolve("AGOUT.1.SIM"), AGOUT);
		dataPath(app, data + "/");
		frame = SimViewerFixture.start();
		assertTrue(frame.isShowing());
		assertEquals("1", SimV.getPpid());
		// with a simulation result next to the dataset the simulation is taken
		assertTrue(SimBasic.getActualDataset("V").isSimulation());
		assertEquals(3, AbSimAgDaten.getCache().size());
	}

	@Test
	void missingDataPathShowsEmptyWindow(@TempDir Path root) throws Exception {
		Path app = SimViewerFixture.install(root);
		dataPath(app, root.resolve("nowhere") + "/");
		frame = SimViewerFixture.start();
		assertTrue(frame.isShowing());
		assertEquals("", SimV.getPpid());
		assertEquals("", AppSettings.getSetting("V_C_VMODUL_CUSTOMIZED_DATAPATH"));
	}

	@Test
	void startsWithoutManagerProfile(@TempDir Path root) throws Exception {
		// a viewer installed without the manager's profile
		Path app = SimViewerFixture.install(root);
		Files.delete(app.resolve("profileM.properties"));
		Path data = Files.createDirectories(root.resolve("data"));
		DatasetFixture.copy(data);
		frame = SimViewerFixture.start(data.resolve("AGDATEN.1.DIS").toString());
		assertTrue(frame.isShowing());
		assertEquals(3, AbSimAgDaten.getCache().size());
	}

	@Test
	void storedActivePropertyColourStaysActive(@TempDir Path root) throws Exception {
		// begun operations were coloured when the viewer last closed, set-up times were not
		Path app = SimViewerFixture.install(root);
		Files.write(app.resolve("settings/changeable/viewer_en.properties"), List.of(
				"V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_BEGONNEN=MODUL_ABSIMAGDATEN_BEGONNEN#1#255,0,0#1##",
				"V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_RUESTZEIT_VORHANDEN=MODUL_ABSIMAGDATEN_RUESTZEIT_VORHANDEN#0#0,0,255#2##"),
				StandardOpenOption.APPEND);
		Path data = Files.createDirectories(root.resolve("data"));
		DatasetFixture.copy(data);
		// the west panels of a start before are dropped, as a new program has none
		Field instance = SimWestSplitPaneComponent.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		frame = SimViewerFixture.start(data.resolve("AGDATEN.1.DIS").toString());
		// the user switches on the set-up colour too
		SimColorObjectPanel setUp = SimWestSplitPaneComponent.getInstance().getColorPanel().getColorObjectPanelList().get(1);
		SwingUtilities.invokeAndWait(() -> setUp.mousePressed(
				new MouseEvent(setUp, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1)));
		List<String> shown = new ArrayList<String>();
		for (SimColorObject c : SimV.getSimSettings().getActualSimPropertyColorObjects())
			shown.add(c.getId());
		assertEquals(List.of("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_BEGONNEN", "V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_RUESTZEIT_VORHANDEN"), shown);
	}

	@Test
	void newerDatasetLoadsOnTheEventThread(@TempDir Path root) throws Exception {
		// started with -u: a newer dataset appearing in the data path is loaded at once
		Path app = SimViewerFixture.install(root);
		Path data = Files.createDirectories(root.resolve("data"));
		DatasetFixture.copy(data);
		dataPath(app, data + "/");
		frame = SimViewerFixture.start("-u");
		List<Boolean> onEdt = new CopyOnWriteArrayList<Boolean>();
		frame.getNewDatasetAction().addActionListener(e -> onEdt.add(SwingUtilities.isEventDispatchThread()));
		// dataset 2, its operations file last, as a new dataset is written
		try (Stream<Path> files = Files.list(data)) {
			for (Path f : files.filter(p -> !p.endsWith("AGDATEN.1.DIS")).toList())
				Files.copy(f, f.resolveSibling(f.getFileName().toString().replace(".1", ".2")));
		}
		Files.copy(data.resolve("AGDATEN.1.DIS"), data.resolve("AGDATEN.2.DIS"));
		long end = System.currentTimeMillis() + 30000;
		while (!"2".equals(SimV.getPpid()) && System.currentTimeMillis() < end)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("2", SimV.getPpid());
		assertEquals(List.of(true), onEdt);
	}

	@Test
	void aResetLeavesOnePoller(@TempDir Path root) throws Exception {
		Path app = SimViewerFixture.install(root);
		Path data = Files.createDirectories(root.resolve("data"));
		DatasetFixture.copy(data);
		dataPath(app, data + "/");
		frame = SimViewerFixture.start();
		// the poller of the start; loading a new dataset resets the polling, as this does
		Object timer = frame.getNewDatasetAction().getDatasetTimer();
		Field task = timer.getClass().getDeclaredField("timertask");
		task.setAccessible(true);
		TimerTask first = (TimerTask) task.get(timer);
		SwingUtilities.invokeAndWait(() -> frame.getNewDatasetAction().initTimer(false));
		// cancel() is true only for a task still scheduled
		assertFalse(first.cancel());
	}

	/** Sets the data path in the installed settings, as the admin dialog writes it. */
	private static void dataPath(Path app, String path) throws Exception {
		Files.write(app.resolve("settings/changeable/vmodul_en.properties"),
				List.of("V_C_VMODUL_CUSTOMIZED_DATAPATH=" + path), StandardOpenOption.APPEND);
	}
}
