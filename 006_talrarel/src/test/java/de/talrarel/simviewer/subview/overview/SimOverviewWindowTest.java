package de.talrarel.simviewer.subview.overview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.DatasetFixture;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simviewer.init.SimViewerFixture;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewBottleneck;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewEfficiency;
import de.talrarel.simviewer.viewer.SimViewerFrame;

import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 8, the overview window on the main window's dataset, behind the licence check: its action
 * reads the sections with SimOverviewDataReader and opens the window. (The main window offers the
 * action's toolbar button, and the start argument -k that opens a section, on Windows only.)
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SimOverviewWindowTest {

	private static final long HOUR = 3600000L;

	@TempDir
	Path root;

	@Test
	void bottlenecksAndEfficiencyOfTheResources() throws Exception {
		SimViewerFixture.install(root);
		Path data = Files.createDirectories(root.resolve("data"));
		DatasetFixture.copy(data);
		// the milling machine is planned in detail (column 10), the other resources are not
		String mill = "(71,5,0)#MGR#M-2#MILL#Milling machine#(20,3,0)#1#100#1";
		// The mill's line gets "##1": an empty field, then 1 in column 10 counted from 0. If the
		// line differs, replace changes nothing.
		Files.writeString(data.resolve("RSDATEN.1"), Files.readString(data.resolve("RSDATEN.1")).replace(mill, mill + "##1"));
		SimViewerFrame frame = SimViewerFixture.start(data.resolve("AGDATEN.1.DIS").toString());
		SimOverviewAction action = new SimOverviewAction();
		try {
			// sections of resources used at least 10 % a week, or where at least 1 job waits
			AppSettings.setSetting("V_C_VIEWER_OVER_EFFICIENCY_THRESHOLD", "10");
			AppSettings.setSetting("V_C_VIEWER_OVER_BOTTLENECK_THRESHOLD", "1");
			// The action starts on the event thread. The window is waited for below for up to 30
			// s, inside the class's 60 s timeout.
			SwingUtilities.invokeAndWait(() -> action.actionPerformed(new ActionEvent(action, 0, "")));
			long end = System.currentTimeMillis() + 30000;
			while (action.getOverviewWindow() == null && System.currentTimeMillis() < end)
				Thread.sleep(50);
			assertTrue(action.getOverviewWindow() != null);

			// the plan: turning 06:00-07:00, milling 08:00-09:30, assembly 10:00-12:00 on 14.12.;
			// the milling waits for its planned start from 07:00, the assembly from 09:30 - one
			// job each, the longest wait first
			long seven = SimDate.getTimestamp("2026/12/14 07:00:00");
			List<SimOverviewBottleneck> waits = new ArrayList<SimOverviewBottleneck>(SimOverviewBottleneck.getCache().values());
			// Longest wait first.
			waits.sort((a, b) -> Long.compare(b.getDauer(), a.getDauer()));
			assertEquals(2, waits.size());
			// Milling, planned from 08:00, waits 07:00-08:00 after the turning ends.
			assertBottleneck(waits.get(0), "(71,5,0)", seven, seven + HOUR);
			// 5 * HOUR / 2 is 2.5 h after 07:00, so the assembly waits 09:30-10:00, from the
			// milling's end to its planned start.
			assertBottleneck(waits.get(1), "(72,5,0)", seven + 5 * HOUR / 2, seven + 3 * HOUR);

			// only the milling machine counts; its week of 14.12. as the eff view shows it: 1.5 h
			// of the 8 h shift of 14.12., the span the plan covers, in whole percent
			assertEquals(List.of("(71,5,0)"), new ArrayList<String>(SimOverviewEfficiency.getCache().keySet()));
			SimOverviewEfficiency eff = SimOverviewEfficiency.getCache().get("(71,5,0)");
			assertEquals(SimDate.getTimestamp("2026/12/14 00:00:00"), eff.getStart());
			assertEquals(SimDate.getTimestamp("2026/12/21 00:00:00"), eff.getEnde());
			// Worked number: 1.5 h of an 8 h shift is 18.75 %, shown as the whole 18.
			assertEquals(18f, eff.getAuslastung());
			assertEquals(List.of(18f), eff.getAuslastunglist());
			// shorter than the length setting (weeks): shown
			assertTrue(eff.isOk());
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				if (action.getOverviewWindow() != null)
					action.getOverviewWindow().close();
				// Both are closed in finally, so neither window reaches a later test in this JVM.
				frame.dispose();
			});
		}
	}

	private static void assertBottleneck(SimOverviewBottleneck b, String res, long start, long end) {
		assertEquals(res, b.getId());
		assertEquals(start, b.getStart(), res);
		assertEquals(end, b.getEnde(), res);
		assertEquals(end - start, b.getDauer(), res);
		assertEquals(1f, b.getAnzahl(), res);
		assertEquals(List.of(start), b.getStartlist(), res);
		assertEquals(List.of(end), b.getEndelist(), res);
		assertTrue(b.isOk(), res);
	}
}
