/*
 * Starts the viewer on a temporary copy of the data-pool fixture, switches views by clicking their
 * toolbar buttons, and checks the Gantt model each view installs. The field frame is shared across
 * a test's steps: start (or a test's own setup) sets it, show and the checks read it, and close
 * disposes it afterwards. show polls the model's class name because a view's model can arrive
 * after the click returns. bars counts timeline objects across a whole tree, so a view passes only
 * if some bar lies on the time axis.
 */
package de.talrarel.simviewer.views;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.DefaultResourceNode;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.IGanttChartModel;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.settings.AppSettingsProfile;
import de.talrarel.simdatapool.DatasetFixture;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.init.SimViewerFixture;
import de.talrarel.simviewer.viewer.SimViewerFrame;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.views.eff.SimEffAORessFragment;
import de.talrarel.simviewer.views.eff.SimEffAuslastung;
import de.talrarel.simviewer.views.eff.SimView_eff.Diskretisierung;
import de.talrarel.simviewer.views.res.SimRessModel;
import de.talrarel.simviewer.views.res.SimRessNode;

/**
 * Job 3: in the main window, behind the licence check, each view switched to by its toolbar button
 * shows rows and bars of the hand-made dataset; the split button shows the secondary view.
 */
class SimViewsDatasetTest {

	/**
	 * Stays null when a test fails before any viewer starts; close checks for that.
	 */
	private SimViewerFrame frame;

	@AfterEach
	void close() throws Exception {
		// Disposal runs on the event thread like all other Swing work here, and it is skipped when
		// no frame was started.
		if (frame != null)
			SwingUtilities.invokeAndWait(() -> frame.getFrame().dispose());
	}

	private SimViewerFrame start(Path root) throws Exception {
		// The order matters: install the viewer into root, copy the dataset into root/data, and
		// only then start the viewer on its file.
		SimViewerFixture.install(root);
		Path data = Files.createDirectories(root.resolve("data"));
		DatasetFixture.copy(data);
		// The result is kept in the field so close can dispose it even if an assertion fails
		// later.
		frame = SimViewerFixture.start(data.resolve("AGDATEN.1.DIS").toString());
		return frame;
	}

	/** Clicks the view's button and waits until the view has set its model. */
	private IGanttChartModel show(String view, String modelClass) throws Exception {
		// The key must be in the view map, otherwise v is null and the click throws.
		ISimView v = SimViewerViews.getViewMap().get(view);
		// invokeAndWait returns only after the click's synchronous handling has run on the event
		// thread.
		SwingUtilities.invokeAndWait(() -> v.getJButton().doClick());
		// The 10 s deadline ends the wait without failing; a wrong model is then reported by the
		// caller's class-name assertion.
		long end = System.currentTimeMillis() + 10000;
		while (!frame.getGc().getModel().getClass().getSimpleName().equals(modelClass)
				&& System.currentTimeMillis() < end)
			Thread.sleep(50);
		// The empty task waits until every event queued before it has run, so model updates posted
		// during the switch are applied before the model is read.
		SwingUtilities.invokeAndWait(() -> { });
		return frame.getGc().getModel();
	}

	/** The bars of the node and its children that lie on the time axis. */
	private static int bars(TreeNode n) {
		// Only these two node types carry timeline objects; any other node adds only what its
		// children hold.
		List<?> tlos = n instanceof DefaultGanttChartNode ? ((DefaultGanttChartNode<?, ?>) n).getTimelineObjects()
				: n instanceof DefaultResourceNode ? ((DefaultResourceNode<?, ?>) n).getTimelineObjects() : List.of();
		int c = 0;
		// Because && binds tighter than ||, a non-DefaultTimelineObject always counts, and a
		// DefaultTimelineObject counts only if start > 0 and end > start: start 100, end 200
		// counts; start 0 or start 100, end 100 does not.
		for (Object o : tlos)
			if (!(o instanceof DefaultTimelineObject) || ((DefaultTimelineObject<?>) o).getTimeSpan().getStartTime() > 0
					&& ((DefaultTimelineObject<?>) o).getTimeSpan().getEndTime() > ((DefaultTimelineObject<?>) o).getTimeSpan().getStartTime())
				c++;
		// The recursion adds every descendant's bars, so the result covers the whole subtree.
		for (int i = 0; i < n.getChildCount(); i++)
			c += bars(n.getChildAt(i));
		return c;
	}

	/** Each view of the program with the model it shows. */
	private static final String[][] VIEWS = {{"job", "SimJobModel"}, {"res", "SimRessModel"}, {"kun", "SimKundeModel"},
			{"pur", "SimPurModel"}, {"eff", "SimEffRessModel"}, {"mit", "SimMitModel"}, {"bde", "SimBdeModel"},
			{"prj", "SimPrjModel"}};

	@Test
	void eachViewShowsRowsAndBars(@TempDir Path root) throws Exception {
		start(root);
		// Checks are collected and run together by assertAll, so every view is visited and all
		// failures are reported at once.
		List<Executable> checks = new ArrayList<Executable>();
		for (String[] v : VIEWS) {
			IGanttChartModel model = show(v[0], v[1]);
			TreeNode top = (TreeNode) model.getRoot();
			// rows counts only the root's direct children, while bars walks the whole tree.
			int rows = top.getChildCount();
			int bars = bars(top);
			// The counts are taken now, while this view's model is shown; the lambdas run after
			// all views have been switched and only compare the saved values.
			String name = v[0];
			checks.add(() -> assertEquals(v[1], model.getClass().getSimpleName(), name));
			checks.add(() -> assertTrue(rows > 0 && bars > 0, name + ": rows " + rows + ", bars " + bars));
		}
		assertAll(checks);
	}

	@Test
	void bottleneckViewShowsASimulatedDataset(@TempDir Path root) throws Exception {
		// The same setup as start, done inline because a result file must be written between the
		// copy and the start.
		SimViewerFixture.install(root);
		Path data = Files.createDirectories(root.resolve("data"));
		DatasetFixture.copy(data);
		// the modeller's result: milling and assembly wait two hours each for their resources
		Files.writeString(data.resolve("AGOUT.1.SIM"), "(50,4,0)#(60,4,0)#(70,5,0)#2026/12/14 06:00:00#2026/12/14 07:00:00#3600\n"
				+ "(50,4,0)#(61,4,0)#(71,5,0)#2026/12/14 09:00:00#2026/12/14 10:30:00#5400\n"
				+ "(50,4,0)#(62,4,0)#(72,5,0)#2026/12/14 12:30:00#2026/12/14 14:00:00#7200\n");
		// The viewer opens the simulation result file instead of the DIS file that start uses.
		frame = SimViewerFixture.start(data.resolve("AGOUT.1.SIM").toString());
		// The "eng" view is not in VIEWS; it is checked only here, with the result file loaded.
		IGanttChartModel model = show("eng", "SimEngRessModel");
		assertEquals("SimEngRessModel", model.getClass().getSimpleName());
		assertTrue(((TreeNode) model.getRoot()).getChildCount() > 0);
		assertTrue(bars((TreeNode) model.getRoot()) > 0);
	}

	@Test
	void expandingARowChangesTheTreeOnTheEventThread(@TempDir Path root) throws Exception {
		start(root);
		List<Executable> checks = new ArrayList<Executable>();
		for (String[] v : VIEWS) {
			TreeNode top = (TreeNode) show(v[0], v[1]).getRoot();
			// the view's own work (restoring expanded rows) ends before the row is expanded
			while (SimV.getViewerWorker().getViewerWorkerThread() != null && SimV.getViewerWorker().getViewerWorkerThread().isWorking())
				Thread.sleep(50);
			// The table is fetched after show and the worker wait, so it belongs to the view now
			// shown.
			TreeTable table = frame.getGc().getPrimaryTreeTable();
			// the thread of each model event: true if it came on the event thread
			List<Boolean> onEdt = new CopyOnWriteArrayList<Boolean>();
			// The listener is added only after the view's own work ends, so it records only events
			// caused by the collapse and expand below.
			table.getModel().addTreeModelListener(new TreeModelListener() {
				public void treeNodesChanged(TreeModelEvent e) { onEdt.add(SwingUtilities.isEventDispatchThread()); }
				public void treeNodesInserted(TreeModelEvent e) { onEdt.add(SwingUtilities.isEventDispatchThread()); }
				public void treeNodesRemoved(TreeModelEvent e) { onEdt.add(SwingUtilities.isEventDispatchThread()); }
				public void treeStructureChanged(TreeModelEvent e) { onEdt.add(SwingUtilities.isEventDispatchThread()); }
			});
			// The path runs from the root to its first row, so the view must have at least one row
			// or getChildAt throws.
			TreePath row = new TreePath(new Object[] {top, top.getChildAt(0)});
			// Collapsing first makes the expand a real change even when the row was already
			// restored as expanded.
			SwingUtilities.invokeAndWait(() -> {
				table.collapsePath(row);
				table.expandPath(row);
			});
			// Events may come later from other work, so this waits up to 10 s for the first one.
			long end = System.currentTimeMillis() + 10000;
			while (onEdt.isEmpty() && System.currentTimeMillis() < end)
				Thread.sleep(50);
			// Flushes the event queue so events posted to the event thread after the first one are
			// also recorded before the check.
			SwingUtilities.invokeAndWait(() -> { });
			// Passes only if at least one event came and none arrived off the event thread; the
			// message lists each recorded flag.
			checks.add(() -> assertTrue(!onEdt.isEmpty() && !onEdt.contains(false), v[0] + ": " + onEdt));
		}
		assertAll(checks);
	}

	@Test
	void splitViewShowsTheResourcesOfTheJobs(@TempDir Path root) throws Exception {
		start(root);
		show("job", "SimJobModel");
		// The split action's handler is called directly on the event thread, with a plain
		// ActionEvent whose source is the test.
		SwingUtilities.invokeAndWait(() -> frame.getSplitAction().buttonClicked(new ActionEvent(this, 0, "")));
		assertTrue(frame.getGc().isSecondaryVisible());
		IGanttChartModel second = frame.getGc().getSecondaryModel();
		assertTrue(second instanceof SimRessModel);
		// Three rows, one for each of the three resources that
		// resourcesFollowTheConfiguredOrderThenTheirType lists.
		assertEquals(3, ((TreeNode) second.getRoot()).getChildCount());
		assertTrue(bars((TreeNode) second.getRoot()) > 0);

		// the split view chosen for this session wins over the stored one (the session's profile
		// TEMP, made when AppSettings loads, is put back if a start before dropped it)
		AppSettingsProfile temp = new AppSettingsProfile();
		temp.setIdModul("TEMP");
		// The TEMP profile is added before the TEMP_ setting is written, so the session value has
		// a profile to live in.
		AppSettings.addProfile(temp, false);
		AppSettings.setSetting("TEMP_VMODUL_JOB_SPLITVIEW", "kun");
		try {
			// This calls createSecondaryModel directly, with six empty lists, instead of using the
			// split button, so the stored split view is read again.
			SwingUtilities.invokeAndWait(() -> SimViewerViews.getViewMap().get("job").createSecondaryModel(new ArrayList<String>(),
					new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>()));
			assertEquals("SimKundeModel", frame.getGc().getSecondaryModel().getClass().getSimpleName());
		} finally {
			// Runs even if the assertion fails, so later tests see the stored split view again.
			AppSettings.setSetting("TEMP_VMODUL_JOB_SPLITVIEW", null);
		}
	}

	@Test
	void efficiencyKeepsItsDaysAfterAMonthlyOverview(@TempDir Path root) throws Exception {
		start(root);
		// The resource cache was filled by starting the viewer, so the lookup by id works only
		// after start.
		AbSimRSDaten lathe = AbSimRSDaten.getCache().get("(70,5,0)");
		// The horizon and discretisation are static and shared by every SimEffAuslastung; a
		// five-day horizon at day steps yields five fragments.
		SimEffAuslastung.setStartHorizont(SimDate.getTimestamp("2026/12/14 00:00:00"));
		SimEffAuslastung.setEndeHorizont(SimDate.getTimestamp("2026/12/19 00:00:00"));
		SimEffAuslastung.initDiskretisierung(Diskretisierung.TAG);
		assertEquals(5, new SimEffAuslastung(lathe).getRessEff().getFragments().size());
		// the overview asks for the months, the efficiency view then still shows the five days
		new SimEffAuslastung(lathe).getRessEffCO(Diskretisierung.MONAT);
		assertEquals(5, new SimEffAuslastung(lathe).getRessEff().getFragments().size());
	}

	@Test
	void theRushShareOfAnHourIsTheRushStepsOwnTime(@TempDir Path root) throws Exception {
		SimViewerFixture.install(root);
		Path data = Files.createDirectories(root.resolve("data"));
		DatasetFixture.copy(data);
		// on the lathe, an operation of the order runs over 8:00; a rush order's short operation
		// starts after 8:00, inside it
		Files.writeString(data.resolve("AUDATEN.1"), "(51,4,0)#BA#(51,4,0)#BA-2#2026/12/18 14:00:00#2026/12/18 14:00:00##2026/12/14 06:00:00#(30,0,0)##BA-2##(10,2,0)#10#10#5###1\n",
				StandardOpenOption.APPEND);
		// Both rows are appended to the copied file before the viewer starts, so they are read
		// along with the dataset.
		Files.writeString(data.resolve("AGDATEN.1.DIS"), "(63,4,0)#(40,1,0)#(50,4,0)#(70,5,0)#600#10#10#3600#0#0#1#2026/12/14 07:30:00##40#(80,6,0)#AS-1#5\n"
				+ "(64,4,0)#(40,1,0)#(51,4,0)#(70,5,0)#600#10#10#600#0#0#1#2026/12/14 08:10:00##10#(80,6,0)#AS-1#5\n", StandardOpenOption.APPEND);
		frame = SimViewerFixture.start(data.resolve("AGDATEN.1.DIS").toString());
		// A one-day horizon in hour steps gives each hour its own fragment.
		SimEffAuslastung.setStartHorizont(SimDate.getTimestamp("2026/12/14 00:00:00"));
		SimEffAuslastung.setEndeHorizont(SimDate.getTimestamp("2026/12/15 00:00:00"));
		SimEffAuslastung.initDiskretisierung(Diskretisierung.STUNDE);
		// Rush values are collected in fragment order, so the expected list holds the 7:00 hour
		// first, then the 8:00 hour; it also requires exactly one fragment per hour.
		List<Float> rush = new ArrayList<Float>();
		for (SimEffAORessFragment hour : new SimEffAuslastung(AbSimRSDaten.getCache().get("(70,5,0)")).getRessEff().getFragments())
			if (hour.getStartTime() == SimDate.getTimestamp("2026/12/14 07:00:00") || hour.getStartTime() == SimDate.getTimestamp("2026/12/14 08:00:00"))
				rush.add(hour.getValueEilig());
		// the order's half hour before 8:00 is no rush time, the rush operation's ten minutes after it are
		assertEquals(List.of(0f, 16f), rush);
	}

	@Test
	void resourcesFollowTheConfiguredOrderThenTheirType(@TempDir Path root) throws Exception {
		// The order entry is added after start but before show, so it is in place when the
		// resource model is built.
		start(root);
		// the lathe, else last, is put first; the other two follow
		SimV.getSimSettings().getSimViewResOrderList().add(new SimDesignEntry("", 0, "(70,5,0)", "", 0, 0, 0, 0f, 0f, 1, 0, "", true, Integer.class));
		try {
			TreeNode top = (TreeNode) show("res", "SimRessModel").getRoot();
			List<String> ids = new ArrayList<String>();
			for (int i = 0; i < top.getChildCount(); i++)
				ids.add(((SimRessNode<?>) top.getChildAt(i)).getSimBO().getId());
			// Only the first place is fixed; the other two are compared as a set, so their order
			// does not matter here.
			assertEquals("(70,5,0)", ids.get(0));
			assertEquals(Set.of("(71,5,0)", "(72,5,0)"), Set.copyOf(ids.subList(1, ids.size())));
		} finally {
			// clear empties the whole shared order list, not just the added entry, so other tests
			// start without any configured order.
			SimV.getSimSettings().getSimViewResOrderList().clear();
		}
	}
}
