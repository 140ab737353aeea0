package de.talrarel.simviewer.subview.overview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.DatasetFixture;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.subview.overview.bottleneck.SimOverviewBottleneckAO;
import de.talrarel.simviewer.subview.overview.bottleneck.SimOverviewBottleneckAOFragment;
import de.talrarel.simviewer.subview.overview.bottleneck.SimOverviewBottleneckDaten;
import de.talrarel.simviewer.subview.overview.bottleneck.SimOverviewBottleneckDatenNode;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewBottleneck;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewDataReader;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewLatenessFv;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTaskPane;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 8 (overview) on the hand-made dataset of the data pool: the lateness SimOverviewDataReader
 * computes, and the overview window built on the sections. The reader's sections are called one
 * by one: its run() begins with the main frame, which only the licensed start builds, and the
 * efficiency and bottleneck analyses ask the main frame's chart for the resource popup.
 */
class SimOverviewTest {

	private static final long HOUR = 3600000L;
	private static final long DAY = 24 * HOUR;

	@TempDir
	Path dir;

	@BeforeEach
	void readDataset() throws Exception {
		DatasetFixture.settings();
		AppSettings.setSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT", "0");
		// the reader's defaults, also after a test that loaded the shipped settings
		AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSFV_THRESHOLD", "20");
		// With 1, only works orders count for the lateness, so the proposal added in the first
		// test is ignored until this is set to 0.
		AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSFV_NUR_BA", "1");
		// At most 10 entries; the first test lowers this to 1.
		AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSFV_ANZ", "10");
		SimBasic.initMappingObjects("V");
		DatasetFixture.read(dir);
		// as SimDataWorker.initViewerObjects
		SimRSDaten.getCache().clear();
		for (AbSimRSDaten r : AbSimRSDaten.getCache().values()) {
			SimRSDaten s = new SimRSDaten();
			s.setBO(r);
			SimRSDaten.getCache().put(r.getId(), s);
		}
		SimAgDaten.getCache().clear();
		SimAgDaten.resetMergedSimTimestampListArray();
		for (AbSimAgDaten ag : AbSimAgDaten.getCache().values()) {
			SimAgDaten s = new SimAgDaten();
			s.setBO(ag);
			SimAgDaten.getCache().put(ag.getId(), s);
		}
		// as SimOverviewDataReader.run does first: the operations get their time lots
		for (AbSimAgDaten ag : AbSimAgDaten.getCache().values())
			if (ag.getGesamtEnde() == 0)
				SimAgDaten.getCache().get(ag.getId()).getTloAgAll();
	}

	/**
	 * The section methods are private, so they are called by reflection on a reader built with
	 * null. run() is never called (see the class comment).
	 */
	private static void read(String section) throws Exception {
		Method m = SimOverviewDataReader.class.getDeclaredMethod(section);
		m.setAccessible(true);
		m.invoke(new SimOverviewDataReader(null));
	}

	@Test
	void latenessOfTheOrderAgainstItsReferenceEnd() throws Exception {
		read("readLatenessFv");
		SimOverviewLatenessFv fv = SimOverviewLatenessFv.getCache().get("(50,4,0)");
		// the assembly, last of the three operations, ends 14.12. 12:00; due 18.12. 14:00
		assertEquals(SimDate.getTimestamp("2026/12/14 12:00:00"), fv.getEnde());
		// Worked number: ending 14.12. 12:00 against a due time of 18.12. 14:00 is 4 days 2 hours
		// early, -352,800,000 ms. Negative means early.
		assertEquals(-(4 * DAY + 2 * HOUR), fv.getVerspaetung());
		// -4 d 2 h lies below the threshold of 20 set above.
		assertTrue(fv.isOk());

		// four days early is still at or above a threshold of -5 days: not ok
		AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSFV_THRESHOLD", "-5");
		// Each read rebuilds the cache from the current settings.
		read("readLatenessFv");
		assertFalse(SimOverviewLatenessFv.getCache().get("(50,4,0)").isOk());

		// a proposal (FV) counts only without V_C_VIEWER_OVER_LATENESSFV_NUR_BA; unplanned, its
		// lateness 0 ranks before the early order, and ANZ 1 keeps the first
		new AbSimAuDaten(SimBasic.getActualDataset("V"), new String[] {"J2", "FV", "", "", "20261220", "", "", "20261215", "", "", "", "", "", "1", "1", "0"});
		read("readLatenessFv");
		// The cache's key order is the ranking. BA-1 is the only entry while only works orders
		// count.
		assertEquals(List.of("(50,4,0)"), new ArrayList<String>(SimOverviewLatenessFv.getCache().keySet()));
		AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSFV_NUR_BA", "0");
		AppSettings.setSetting("V_C_VIEWER_OVER_LATENESSFV_ANZ", "1");
		read("readLatenessFv");
		// With ANZ 1 only the first-ranked entry is kept: J2 with lateness 0, ahead of -4 d 2 h.
		assertEquals(List.of("J2"), new ArrayList<String>(SimOverviewLatenessFv.getCache().keySet()));
		assertEquals(0, SimOverviewLatenessFv.getCache().get("J2").getVerspaetung());
	}

	@Test
	void theWindowShowsTheSectionsOfTheDataset() throws Exception {
		// Builds a real window, so it needs a display.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
		AppSettings.getProfile("V").setLocatorValue("de_DE");
		new SimLayoutManager(SimLayoutManager.Layout.LAYOUT_ABAS, "de");
		SimV.getSimSettings().init();
		// 0 switches off the proposals' release section, leaving six task panes.
		AppSettings.setSetting("V_C_VIEWER_OVER_RELEASEBV", "0");
		// The efficiency and bottleneck analyses are left out, as both need the main frame.
		for (String section : new String[] {"readLatenessFv", "readLatenessAu", "readLatenessBe", "readReleaseBa", "readAuslastung"})
			read(section);
		// the bottleneck section as readBottleneck leaves it (its analysis needs the main frame):
		// the milling machine waits 1 job 07:00-08:00 and 2 jobs 09:00-10:00 on 14.12.
		long seven = SimDate.getTimestamp("2026/12/14 07:00:00");
		// Emptied so that the milling machine is the only bottleneck.
		SimOverviewBottleneck.getCache().clear();
		SimOverviewBottleneckDaten.getCache().clear();
		// The wait runs from 07:00 to 10:00 with 2 h of waiting in all: the one-hour spans
		// 07:00-08:00 (1 job) and 09:00-10:00 (2 jobs).
		SimOverviewBottleneck mill = new SimOverviewBottleneck("(71,5,0)", AbSimRSDaten.getCache().get("(71,5,0)"), seven, seven + 3 * HOUR,
				2 * HOUR, 1.5f, List.of(seven, seven + 2 * HOUR), List.of(seven + HOUR, seven + 3 * HOUR), List.of(1f, 2f), true);
		SimOverviewBottleneck.getCache().put(mill.getId(), mill);
		new SimOverviewBottleneckDaten(mill);

		SimOverviewAction action = new SimOverviewAction();
		// The window is built on the event thread; afterwards the action holds it.
		SwingUtilities.invokeAndWait(() -> new SimOverviewActionWindow(action));
		SimOverviewActionWindow window = action.getOverviewWindow();
		assertNotNull(window);
		try {
			List<JXTaskPane> panes = new ArrayList<JXTaskPane>();
			collect(window.getContentPane(), panes);
			// the release section of the proposals is switched off
			assertEquals(6, panes.size());
			// "(1)" means one entry in the first section.
			assertTrue(panes.get(0).getTitle().endsWith("(1)"));
			JXTaskPane bottleneck = panes.get(5);
			assertTrue(bottleneck.getTitle().endsWith("(1)"));
			// The bottleneck section starts collapsed until expandTp opens it by its name.
			assertTrue(bottleneck.isCollapsed());

			SwingUtilities.invokeAndWait(() -> window.expandTp("bottleneck"));
			assertFalse(bottleneck.isCollapsed());

			// the bottleneck row: its two waits with the hour between them at 0
			SimOverviewBottleneckAO ao = (SimOverviewBottleneckAO) SimOverviewBottleneckDatenNode.getCache().get("(71,5,0)").getTimelineObjects().get(0);
			assertSame(mill, ao.getUserObject());
			List<Float> counts = new ArrayList<Float>();
			for (SimOverviewBottleneckAOFragment f : ao.getFragments())
				counts.add(f.getAnzahl());
			// There are three fragments: the hour 08:00-09:00 without a wait becomes a fragment of
			// count 0 between the two waits.
			assertEquals(List.of(1f, 0f, 2f), counts);
			assertEquals(seven + HOUR, ao.getFragments().get(1).getStartTime());
			assertEquals(seven + 2 * HOUR, ao.getFragments().get(1).getEndTime());
		} finally {
			// Closed in finally, so a failed assertion does not leave the window open. Closing
			// clears the action's window and stores the divider location checked below.
			SwingUtilities.invokeAndWait(() -> window.close());
		}
		assertNull(action.getOverviewWindow());
		assertNotNull(AppSettings.getSetting("V_C_VIEWER_OVERVIEW_BOTTLENECK_DIVIDER_LOCATION"));
	}

	/**
	 * Does not descend into a task pane, so panes nested inside one are not counted.
	 */
	private static void collect(Container c, List<JXTaskPane> panes) {
		for (Component child : c.getComponents()) {
			if (child instanceof JXTaskPane)
				panes.add((JXTaskPane) child);
			else if (child instanceof Container)
				collect((Container) child, panes);
		}
	}
}
