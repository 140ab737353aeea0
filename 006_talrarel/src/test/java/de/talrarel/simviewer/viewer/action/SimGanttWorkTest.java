/*
 * Tests the job view's Gantt work on a plan of three consecutive operations: turning (60) at
 * 06:00, milling (61) at 08:00 for 1.5 hours, then assembly (62). Bars are moved in one of two
 * ways. A real mouse drag needs a screen. Otherwise the test fires the drag layer's own
 * started/ongoing/finished events through reflection, which works headless. Menu items come either
 * from the bar menu (by action type and setting text) or from a row's context menu. Dialogs are
 * handled through the GanttWork helpers. Each test checks the scheduled times, manual and fixed
 * starts, and which command is recorded for an object in the modified-object map.
 */
package de.talrarel.simviewer.viewer.action;

import static de.talrarel.simviewer.viewer.action.GanttWork.HOUR;
import static de.talrarel.simviewer.viewer.action.GanttWork.ag;
import static de.talrarel.simviewer.viewer.action.GanttWork.onEdt;
import static de.talrarel.simviewer.viewer.action.GanttWork.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.ObjectBounds;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.layer.system.DragLayer;
import com.dlsc.flexgantt.swing.layer.system.DragLayerEvent;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands.Commands;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simviewer.subview.prio.SimEditPrioActionWindow;
import de.talrarel.simviewer.subview.simnote.SimEditNoteActionWindow;
import de.talrarel.simviewer.viewer.SimViewerClose;
import de.talrarel.simviewer.viewer.SimViewerFrame;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAction;
import de.talrarel.simviewer.views.job.SimJobNodeAg;

/** Job 7, the Gantt work, in the job view of the main window. */
class SimGanttWorkTest {

	/**
	 * A fresh folder per test, so data changed by one test does not reach the next.
	 */
	@TempDir
	Path root;

	SimViewerFrame frame;

	LayerContainer lc;

	@BeforeEach
	void start() throws Exception {
		// Starts on the plain plan, without alternative resources.
		frame = GanttWork.start(root);
		// Taken right after start: these tests work on the view the frame opens with.
		lc = frame.getGc().getPrimaryLayerContainer();
	}

	@AfterEach
	void close() throws Exception {
		GanttWork.close(frame);
	}

	private static long at(String time) {
		return SimDate.getTimestamp("2026/12/14 " + time + ":00");
	}

	/** The action of the bars' context menu item of the type whose name is the setting given. */
	private <T extends Action> T menuItem(Class<T> type, String nameSetting) {
		// A null setting matches by action type alone; otherwise the item's name must equal that
		// setting's text. The assertion names both when nothing matches.
		T action = GanttWork.item(GanttWork.barMenu(lc), type, nameSetting == null ? null : AppSettings.getSetting(nameSetting));
		assertNotNull(action, type.getSimpleName() + " " + nameSetting);
		return action;
	}

	/** A drag of the operation's bar by the given time, as the drag layer reports it to its listeners. */
	private void drag(String agId, long by) throws Exception {
		// Selection, event firing and moving the bar all run in one task on the event thread.
		onEdt(() -> {
			// Selects the bar first, so the drag's listeners see it as the selected object.
			select(lc, agId);
			TimelineObjectPath p = GanttWork.bar(lc, agId);
			SimJobAOAg bar = (SimJobAOAg) p.getTimelineObject();
			ObjectBounds b = lc.getTimelineObjectLayer(p.getLayer()).getObjectBounds(p);
			DragLayer dl = lc.getSystemLayer(DragLayer.class);
			// Start and end are both shifted by the same amount, keeping the length. The milling
			// at 08:00–09:30 moved by two hours becomes 10:00–11:30.
			TimeSpan to = new TimeSpan(bar.getTimeSpan().getStartTime() + by, bar.getTimeSpan().getEndTime() + by);
			try {
				// fireDragLayerEvent is not public, so it is reached by reflection and made
				// accessible.
				Method fire = DragLayer.class.getDeclaredMethod("fireDragLayerEvent", DragLayerEvent.class);
				fire.setAccessible(true);
				// The three events follow a real drag's order. The bar's span is set before the
				// finished event, so listeners then find the bar at its new place.
				fire.invoke(dl, new DragLayerEvent(dl, DragLayerEvent.ID.DRAG_STARTED, b, b.getTimeSpan(), DnDConstants.ACTION_MOVE));
				fire.invoke(dl, new DragLayerEvent(dl, DragLayerEvent.ID.DRAG_ONGOING, b, to, DnDConstants.ACTION_MOVE));
				bar.setTimeSpan(to);
				fire.invoke(dl, new DragLayerEvent(dl, DragLayerEvent.ID.DRAG_FINISHED, b, to, DnDConstants.ACTION_MOVE));
			} catch (ReflectiveOperationException e) {
				// Wraps reflection's checked exceptions, which the lambda cannot throw.
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	void dragOfTheBarWithTheMouse() throws Exception {
		// A real mouse drag, so it is skipped without a display.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
		GanttWork.showDay(frame);
		Point from = GanttWork.onScreen(lc, "(61,4,0)");
		// the milling bar is 1.5 hours long: two thirds of its width are an hour
		int hour = onEdt(() -> lc.getTimelineObjectLayer(GanttWork.bar(lc, "(61,4,0)").getLayer())
				.getObjectBounds(GanttWork.bar(lc, "(61,4,0)")).width) * 2 / 3;
		// With a 90-pixel bar the move is 60 pixels. Integer division can make it slightly short
		// of an hour, hence the five-minute tolerance below.
		GanttWork.drag(from, new Point(from.x + hour, from.y));

		// the milling starts an hour later by hand; the assembly after it is pushed behind it, the
		// turning before it pulled up to it (fine plan)
		AbSimAgDaten milling = ag("(61,4,0)");
		// Five minutes, i.e. 300000 ms, either side of 09:00; the message shows the actual start.
		assertTrue(Math.abs(milling.getGesamtStart() - at("09:00")) <= 5 * 60000L, SimDate.getDateAsStringLong(milling.getGesamtStart()));
		// A drag sets the manual start but not a fixed start.
		assertEquals(milling.getGesamtStart(), milling.getManStart());
		// The neighbours follow the milling: the assembly starts when it ends, and the turning
		// ends when it starts.
		assertEquals(milling.getGesamtEnde(), ag("(62,4,0)").getGesamtStart());
		assertEquals(milling.getGesamtStart(), ag("(60,4,0)").getGesamtEnde());
		assertTrue(SimViewerClose.getModifiedObject().get(milling).contains(Commands.AG_START));
		assertEquals(0, milling.getFixStart());
	}

	@Test
	void aFixedSuccessorStopsTheDrag() throws Exception {
		// The assembly is fixed at 10:00 before the drag.
		ag("(62,4,0)").setFixStart(at("10:00"));

		// Unhindered, the milling would run 10:00–11:30.
		drag("(61,4,0)", 2 * HOUR);

		// the assembly stays; milling moves only so far that it ends when the assembly starts
		assertEquals(at("10:00"), ag("(62,4,0)").getGesamtStart());
		assertEquals(at("10:00"), ag("(61,4,0)").getGesamtEnde());
		// Ending at the fixed 10:00, the 1.5-hour milling starts at 08:30, so it moves only half
		// an hour.
		assertEquals(at("08:30"), ag("(61,4,0)").getGesamtStart());
	}

	@Test
	void deleteAllMovementsFromTheToolBar() throws Exception {
		// Unhindered here: the milling runs 10:00–11:30 and the assembly is pushed to 11:30.
		drag("(61,4,0)", 2 * HOUR);
		// the assembly, pushed to 11:30, is fixed there
		ag("(62,4,0)").setFixStart(at("11:30"));

		// The action asks for confirmation; answering yes lets it go ahead.
		GanttWork.answerMessage(() -> new SimToolBarDeleteAllMovementsAction().actionPerformed(null), JOptionPane.YES_OPTION);

		// turning and milling go back to their planned starts; the fixed assembly keeps its place
		assertEquals(0, ag("(61,4,0)").getManStart());
		// The planned starts are 08:00 for the milling and 06:00 for the turning.
		assertEquals(at("08:00"), ag("(61,4,0)").getGesamtStart());
		assertEquals(0, ag("(60,4,0)").getManStart());
		assertEquals(at("06:00"), ag("(60,4,0)").getGesamtStart());
		// Its fixed start keeps the assembly's manual start and start at 11:30.
		assertEquals(at("11:30"), ag("(62,4,0)").getManStart());
		assertEquals(at("11:30"), ag("(62,4,0)").getGesamtStart());
	}

	@Test
	void fixTimeIsSetAndDeletedFromTheBarMenu() throws Exception {
		onEdt(() -> {
			select(lc, "(61,4,0)");
			// Fixes the operation at its current start, 08:00.
			menuItem(SimLayerContainerFixTimeAction.class, "V_ACTION_FIX_TIME").actionPerformed(null);
		});
		assertEquals(at("08:00"), ag("(61,4,0)").getFixStart());
		assertTrue(SimViewerClose.getModifiedObject().get(ag("(61,4,0)")).contains(Commands.AG_FIXSTART));

		// a fixed operation keeps its place: its movement cannot be deleted
		ag("(61,4,0)").setManStart(at("08:00"));
		// The same action class serves both items; the setting text picks the delete-movement
		// item.
		SimLayerContainerFixTimeAction deleteMove = onEdt(() -> menuItem(SimLayerContainerFixTimeAction.class, "V_ACTION_MOVE_TIME_OUT"));
		// The refusal names the fixed date, and the manual start stays.
		String msg = GanttWork.answerMessage(() -> deleteMove.actionPerformed(null), JOptionPane.OK_OPTION);
		assertTrue(msg.contains(SimDate.getDateAsStringLong(at("08:00"))), msg);
		assertEquals(at("08:00"), ag("(61,4,0)").getManStart());

		// The third item from the same class removes the fixed start; 0 means none.
		onEdt(() -> menuItem(SimLayerContainerFixTimeAction.class, "V_ACTION_FIX_TIME_OUT").actionPerformed(null));
		assertEquals(0, ag("(61,4,0)").getFixStart());
	}

	@Test
	void groupsAreCreatedAndDeleted() throws Exception {
		// the bar menu offers these for operations of one resource (resource view); here two
		// operations of the order are grouped
		List<SimAgDaten> two = new ArrayList<SimAgDaten>();
		// The assembly is listed before the turning, yet numbering follows the start times. The
		// turning (06:00) therefore gets _0001 and the assembly _0002.
		two.add(SimAgDaten.getCache().get("(62,4,0)"));
		two.add(SimAgDaten.getCache().get("(60,4,0)"));
		onEdt(() -> new SimGroupCreateAction(two).actionPerformed(null));

		// one new id, numbered in the order of the starts
		String turning = ag("(60,4,0)").getGruppe();
		String assembly = ag("(62,4,0)").getGruppe();
		assertTrue(turning.endsWith("_0001"), turning);
		// Cutting the last five characters ("_0001") leaves the shared group id, which the
		// assembly must carry with _0002.
		assertEquals(turning.substring(0, turning.length() - 5) + "_0002", assembly);
		assertTrue(ag("(60,4,0)").getGruppierung().contains(ag("(62,4,0)")));
		assertTrue(SimViewerClose.getModifiedObject().get(ag("(60,4,0)")).contains(Commands.GRUPPE));

		onEdt(() -> new SimGroupDeleteAction(two).actionPerformed(null));
		// Deleting the group leaves an empty string, not null.
		assertEquals("", ag("(60,4,0)").getGruppe());
		assertEquals("", ag("(62,4,0)").getGruppe());
		assertTrue(ag("(60,4,0)").getGruppierung().isEmpty());
	}

	@Test
	void priorityIsEditedFromTheBarMenu() throws Exception {
		onEdt(() -> {
			select(lc, "(61,4,0)");
			menuItem(SimLayerContainerEditPrioAction.class, null).actionPerformed(null);
		});
		SimEditPrioActionWindow w = GanttWork.window(SimEditPrioActionWindow.class);
		JTextComponent text = GanttWork.field(w, "textField");
		JButton ok = GanttWork.field(w, "btOk");
		// The window opens with the order's current priority.
		assertEquals("5", text.getText());

		onEdt(() -> {
			text.setText("7");
			ok.doClick();
		});
		// The priority is stored on the operation's order, so the change is recorded there too.
		assertEquals(7, ag("(61,4,0)").getAgAuftrag().getPrio());
		assertFalse(w.isVisible());
		assertTrue(SimViewerClose.getModifiedObject().get(ag("(61,4,0)").getAgAuftrag()).contains(Commands.AU_PRIO));
	}

	@Test
	void priorityIsEditedFromAnOperationRow() throws Exception {
		// operations shown as rows of their own (not as their resource's row)
		AppSettings.setSetting("V_C_VIEWER_JOB_ONLY_MULTIPLE_RESS", "0");
		// The setting is removed in finally, so a failure here cannot change the view of the tests
		// that follow.
		try {
			priorityOfTheMillingRow();
		} finally {
			AppSettings.deleteSetting("V_C_VIEWER_JOB_ONLY_MULTIPLE_RESS");
		}
	}

	private void priorityOfTheMillingRow() throws Exception {
		onEdt(() -> new SimJobAction().actionPerformed(null));
		TreeTable table = frame.getGc().getPrimaryTreeTable();
		long until = System.currentTimeMillis() + 10000;
		// Repeats expand-all every 100 ms until row 1 is an operation row, for at most 10 seconds.
		while (!(table.getRowCount() > 1 && table.getTreePath(1).getLastPathComponent() instanceof SimJobNodeAg)
				&& System.currentTimeMillis() < until) {
			onEdt(() -> frame.getExpandAllAction().actionPerformed(null));
			Thread.sleep(100);
		}
		TreePath milling = onEdt(() -> {
			// Looks for the milling's row by id; null makes the assertion below fail.
			for (int i = 0; i < table.getRowCount(); i++)
				if (table.getTreePath(i).getLastPathComponent() instanceof SimJobNodeAg
						&& ((SimJobNodeAg<?>) table.getTreePath(i).getLastPathComponent()).getSimBO().getId().equals("(61,4,0)"))
					return table.getTreePath(i);
			return null;
		});
		assertNotNull(milling);

		onEdt(() -> {
			// The row is selected before its menu is built.
			table.setSelectionPath(milling);
			GanttWork.menu(table, milling, SimTreeTableEditPrioAction.class).get(0).actionPerformed(null);
		});
		SimEditPrioActionWindow w = GanttWork.window(SimEditPrioActionWindow.class);
		JTextComponent text = GanttWork.field(w, "textField");
		JButton ok = GanttWork.field(w, "btOk");
		onEdt(() -> {
			text.setText("8");
			ok.doClick();
		});
		assertEquals(8, ag("(61,4,0)").getAgAuftrag().getPrio());
		assertFalse(w.isVisible());
	}

	@Test
	void noteIsEditedFromTheBarMenu() throws Exception {
		onEdt(() -> {
			select(lc, "(60,4,0)");
			menuItem(SimLayerContainerEditNoteAction.class, null).actionPerformed(null);
		});
		SimEditNoteActionWindow w = GanttWork.window(SimEditNoteActionWindow.class);
		JTextComponent text = GanttWork.field(w, "textArea");
		JButton ok = GanttWork.field(w, "btOk");

		// '#' separates the fields of the data files: refused
		String msg = GanttWork.answerMessage(() -> {
			text.setText("check #2");
			ok.doClick();
		}, JOptionPane.OK_OPTION);
		// The refusal names '#'. The note stays empty and the window stays open for a corrected
		// text.
		assertTrue(msg.contains("#"), msg);
		assertEquals("", ag("(60,4,0)").getSimNotiz());
		assertTrue(w.isVisible());

		onEdt(() -> {
			text.setText("check tool");
			ok.doClick();
		});
		AbSimAgDaten turning = ag("(60,4,0)");
		// The accepted text becomes the operation's note and is recorded as a note change.
		assertEquals("check tool", turning.getSimNotiz());
		assertTrue(SimViewerClose.getModifiedObject().get(turning).contains(Commands.SIMNOTIZ));
	}

	@Test
	void deleteAllFixTimesOfTheOrderFromItsMenu() throws Exception {
		TreeTable table = frame.getGc().getPrimaryTreeTable();
		// Row 0 is the order's row, whose menu covers all its operations.
		TreePath order = table.getTreePath(0);
		// nothing fixed: nothing to delete
		assertTrue(onEdt(() -> GanttWork.menu(table, order, SimTreeTableFixTimeAction.class)).isEmpty());

		ag("(60,4,0)").setFixStart(at("06:00"));
		ag("(62,4,0)").setFixStart(at("10:00"));
		onEdt(() -> {
			List<SimTreeTableFixTimeAction> items = GanttWork.menu(table, order, SimTreeTableFixTimeAction.class);
			// With fixed starts present, the menu offers exactly one item, the delete-all one.
			assertEquals(1, items.size());
			assertEquals(AppSettings.getSetting("V_ACTION_FIX_TIME_OUT_ALL"), items.get(0).getValue(Action.NAME));
			items.get(0).actionPerformed(null);
		});
		// Both fixed starts are cleared, and the change is recorded for the assembly.
		assertEquals(0, ag("(60,4,0)").getFixStart());
		assertEquals(0, ag("(62,4,0)").getFixStart());
		assertTrue(SimViewerClose.getModifiedObject().get(ag("(62,4,0)")).contains(Commands.AG_FIXSTART));
	}

	@Test
	void commentOfTheBarIsShown() throws Exception {
		onEdt(() -> {
			select(lc, "(61,4,0)");
			menuItem(SimLayerContainerShowCommentAction.class, null).actionPerformed(null);
		});
		SimTreeTableShowCommentActionWindow w = GanttWork.window(SimTreeTableShowCommentActionWindow.class);
		// The window title carries the operation's key.
		assertTrue(w.getTitle().contains(ag("(61,4,0)").getSimKey()), w.getTitle());
		// it shows the operation's values as the job view's columns give them: the milling's open
		// time, 1.5 hours
		String values = ((JTextComponent) GanttWork.field(w, "valueTextPane")).getText();
		assertTrue(values.contains("01:30:00"), values);
	}
}
