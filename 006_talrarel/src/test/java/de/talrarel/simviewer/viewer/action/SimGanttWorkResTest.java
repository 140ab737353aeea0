/*
 * Tests the resource view's Gantt work on a plan where the milling has two alternative resources.
 * Each test starts a frame in a fresh temporary folder and switches to the resource view. It then
 * expands every row and drives either the layer container (synthetic mouse events, a real screen
 * drag) or a row's context menu on the event thread. Afterwards it checks the operation and
 * resource data objects and the modified-object map. The setup polls with 10-second deadlines
 * instead of failing, so a slow view switch shows up later as failed lookups.
 */
package de.talrarel.simviewer.viewer.action;

import static de.talrarel.simviewer.viewer.action.GanttWork.ag;
import static de.talrarel.simviewer.viewer.action.GanttWork.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.ObjectBounds;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands.Commands;
import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimZeitplanZuAbschlag;
import de.talrarel.simviewer.subview.extratime.SimEditExtraTimeActionWindow;
import de.talrarel.simviewer.viewer.SimViewerClose;
import de.talrarel.simviewer.viewer.SimViewerFrame;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.res.SimResAction;
import de.talrarel.simviewer.views.res.SimRessNode;

/**
 * Job 7, the Gantt work of the resource view: moving an operation to an alternative resource,
 * lasso, the resource menu (extra times, frozen zone).
 */
class SimGanttWorkResTest {

	/** The milling may run on the milling machine M-2 (alternative 1) or the lathe M-1 (alternative 2). */
	static final String ALTERNATIVES = "(61,4,0)#(50,4,0)#20#1#0#0#5400#MGR#1#(71,5,0)#0\n"
			+ "(61,4,0)#(50,4,0)#20#2#0#0#5400#MGR#1#(70,5,0)#0\n";

	/**
	 * A new empty folder for each test, handed to GanttWork.start as the dataset's place.
	 */
	@TempDir
	Path root;

	SimViewerFrame frame;

	LayerContainer lc;

	TreeTable table;

	@BeforeEach
	void start() throws Exception {
		frame = GanttWork.start(root, ALTERNATIVES);
		onEdt(() -> new SimResAction().actionPerformed(null));
		// Waits until the first row is a resource node, which shows the resource view has replaced
		// the start view. Reading the container earlier could pick up the previous view's table.
		long until = System.currentTimeMillis() + 10000;
		while (!(frame.getGc().getPrimaryTreeTable().getRowCount() > 0
				&& frame.getGc().getPrimaryTreeTable().getTreePath(0).getLastPathComponent() instanceof SimRessNode)
				&& System.currentTimeMillis() < until)
			Thread.sleep(50);
		onEdt(() -> frame.getExpandAllAction().actionPerformed(null));
		until = System.currentTimeMillis() + 10000;
		// At least six rows are expected once every resource is expanded. The loop gives up
		// silently after 10 seconds.
		while (frame.getGc().getPrimaryTreeTable().getRowCount() < 6 && System.currentTimeMillis() < until)
			Thread.sleep(50);
		// An empty task on the event thread, so the container and table below are read after the
		// events the expansion queued.
		onEdt(() -> { });
		lc = frame.getGc().getPrimaryLayerContainer();
		table = lc.getTreeTable();
	}

	@AfterEach
	void close() throws Exception {
		GanttWork.close(frame);
	}

	/**
	 * Scans the table's nodes for a resource node whose identnr equals the one given. It fails the
	 * test with that identnr rather than returning null.
	 */
	private TreePath resource(String identnr) {
		for (TreeTableNode n : table.getTreeTableNodes())
			if (n.getModelNode() instanceof SimRessNode && ((SimRessNode<?>) n.getModelNode()).getSimBO().getIdentnr().equals(identnr))
				return n.getPath();
		throw new AssertionError("no row of " + identnr);
	}

	private static long at(String time) {
		// Appends seconds to an hour:minute on the fixed test day, e.g. "08:00" becomes "...
		// 08:00:00".
		return SimDate.getTimestamp("2026/12/14 " + time + ":00");
	}

	private void mouse(int id, int x, int y) {
		// Sends a button-1 event with click count 1 and no popup flag straight to the container,
		// bypassing the screen. Callers run it on the event thread.
		lc.dispatchEvent(new MouseEvent(lc, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void lassoSelectsTheBarsInTheRectangle() throws Exception {
		// The setup must have left the resource view active, or the bar lookups below would search
		// the wrong layers.
		assertEquals("res", frame.getActualView().getViewName());
		Set<String> selected = onEdt(() -> {
			// from above left of the two bars to below right of them
			ObjectBounds milling = lc.getTimelineObjectLayer(GanttWork.bar(lc, "(61,4,0)").getLayer()).getObjectBounds(GanttWork.bar(lc, "(61,4,0)"));
			ObjectBounds assembly = lc.getTimelineObjectLayer(GanttWork.bar(lc, "(62,4,0)").getLayer()).getObjectBounds(GanttWork.bar(lc, "(62,4,0)"));
			// The union of both bars' bounds is the smallest rectangle that covers them.
			java.awt.Rectangle both = milling.union(assembly);
			// The rectangle grows one pixel on each side so both bars lie strictly inside. A union
			// at x=100, width 50 gives a press at 99 and a release at 151.
			int x1 = both.x - 1;
			int y1 = both.y - 1;
			int x2 = both.x + both.width + 1;
			int y2 = both.y + both.height + 1;
			mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
			// Press, two drags (midpoint, then the far corner) and a release, in the order a real
			// mouse reports them.
			mouse(MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2);
			mouse(MouseEvent.MOUSE_DRAGGED, x2, y2);
			mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
			Set<String> ids = new HashSet<String>();
			// Keeps only operation bars and collects their ids. Any other timeline object in the
			// selection is ignored, and the set merges repeats.
			for (TimelineObjectPath p : lc.getSelectedTimelineObjects())
				if (p.getTimelineObject() instanceof SimJobAOAg)
					ids.add(((AbSimAgDaten) ((SimJobAOAg) p.getTimelineObject()).getUserObject()).getId());
			return ids;
		});
		// Exactly these two ids: nothing outside the rectangle may be selected.
		assertEquals(Set.of("(61,4,0)", "(62,4,0)"), selected);
	}

	@Test
	void frozenZoneOfTheResourceIsDeletedFromItsMenu() throws Exception {
		AbSimRSDaten lathe = ag("(60,4,0)").getRessList().get(0);
		long horizon = SimBasic.getActualDataset("V").getStartHorizont("res");
		// The lathe's frozen zone ends eight hours after the horizon start, and the turning is
		// marked frozen.
		lathe.setFrozenZoneEnde(horizon + 8 * GanttWork.HOUR);
		ag("(60,4,0)").setFrozenAg(true);
		TreePath row = resource(lathe.getIdentnr());

		onEdt(() -> {
			table.setSelectionPath(row);
			// get(0) throws if the menu offers no delete-frozen-zone item for that row.
			GanttWork.menu(table, row, SimTreeTableDeleteFrozenZoneAction.class).get(0).actionPerformed(null);
		});
		// Deleting moves the end back to the horizon start, keeps the former end as the original,
		// sets the deleted flag and unfreezes the operation.
		assertEquals(horizon, lathe.getFrozenZoneEnde());
		assertEquals(horizon + 8 * GanttWork.HOUR, lathe.getFrozenZoneEndeOrig());
		assertTrue(lathe.isFrozenZoneDeleted());
		assertFalse(ag("(60,4,0)").isFrozenAg());
	}

	@Test
	void moveToAnAlternativeResourceWithTheMouse() throws Exception {
		// The drag goes through the real screen, so the test is skipped without a display.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
		GanttWork.showDay(frame);
		AbSimRSDaten lathe = ag("(60,4,0)").getRessList().get(0);
		Point from = GanttWork.onScreen(lc, "(61,4,0)");
		// Screen y of the middle of the lathe's row: container top, plus the row's offset, plus
		// half its height. It is -1 if no row matches.
		int latheY = onEdt(() -> {
			for (TreeTableNode n : table.getTreeTableNodes())
				if (n.getPath().equals(resource(lathe.getIdentnr())))
					return lc.getLocationOnScreen().y + n.getY() + n.getHeight() / 2;
			return -1;
		});
		// Only y changes, so the bar keeps its time and only its resource changes.
		GanttWork.drag(from, new Point(from.x, latheY));

		// the milling now runs on the lathe, its second alternative fixed
		AbSimAgDaten milling = ag("(61,4,0)");
		// The lathe replaces the milling machine as the only resource.
		assertEquals(java.util.List.of(lathe), milling.getRessList());
		// The alternative for the lathe becomes the fixed one; the other stays free.
		assertTrue(milling.getAlternativen().get(2).isFixedAlternative());
		assertFalse(milling.getAlternativen().get(1).isFixedAlternative());
		assertTrue(SimViewerClose.getModifiedObject().get(milling).contains(Commands.ALTERNATIVE));
	}

	@Test
	void extraTimeOnTheResourceReschedulesItsOperation() throws Exception {
		TreePath lathe = resource(ag("(60,4,0)").getRessList().get(0).getIdentnr());
		// nothing to remove yet
		assertTrue(onEdt(() -> GanttWork.menu(table, lathe, SimTreeTableRemoveExtraTimesAction.class)).isEmpty());
		// Opens the extra-time window for the lathe's row.
		onEdt(() -> GanttWork.menu(table, lathe, SimTreeTableEditExtraTimeAction.class).get(0).actionPerformed(null));
		// The window and its fields are found by class and field name, so renaming those fields
		// breaks the test.
		SimEditExtraTimeActionWindow w = GanttWork.window(SimEditExtraTimeActionWindow.class);
		JTextComponent from = GanttWork.field(w, "tf1");
		JTextComponent to = GanttWork.field(w, "tf2");
		JRadioButton deduction = GanttWork.field(w, "rb2");
		JButton ok = GanttWork.field(w, "btOk");

		// an end before the start is refused
		String msg = GanttWork.answerMessage(() -> {
			from.setText("2026/12/14 08:00:00");
			to.setText("2026/12/14 06:00:00");
			ok.doClick();
		}, JOptionPane.OK_OPTION);
		// The refusal shows the value-error text. The turning keeps its 06:00 start, proving
		// nothing was applied.
		assertEquals(AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"), msg);
		assertEquals(at("06:00"), ag("(60,4,0)").getGesamtStart());

		// the lathe is not available from 06:00 to 08:00: the turning moves behind that time
		onEdt(() -> {
			from.setText("2026/12/14 06:00:00");
			to.setText("2026/12/14 08:00:00");
			// The second radio button makes the interval a deduction, i.e. time the lathe is
			// unavailable.
			deduction.setSelected(true);
			ok.doClick();
		});
		// A valid entry closes the window.
		assertFalse(w.isVisible());
		// The turning, planned at 06:00, now starts at 08:00, where the deducted interval ends.
		assertEquals(at("08:00"), ag("(60,4,0)").getGesamtStart());
		// The change is recorded on the resource, not on the operation.
		assertTrue(SimViewerClose.getModifiedObject().get(ag("(60,4,0)").getRessList().get(0)).contains(Commands.SONDERZEIT));

		// and removed again, after the question is answered yes
		List<SimTreeTableRemoveExtraTimesAction> remove = onEdt(() -> GanttWork.menu(table, lathe, SimTreeTableRemoveExtraTimesAction.class));
		// The removal asks first; answering yes lets it go ahead.
		GanttWork.answerMessage(() -> remove.get(0).actionPerformed(null), JOptionPane.YES_OPTION);
		// After removal, no interval in the lathe's capacity list is marked viewer-defined.
		for (AbSimZeitplanZuAbschlag z : ag("(60,4,0)").getRessList().get(0).getZeitplan().getKapaZuAbList())
			assertFalse(z.isViewerDefined());
	}
}
