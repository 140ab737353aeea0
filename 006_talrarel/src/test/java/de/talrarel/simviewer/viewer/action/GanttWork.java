package de.talrarel.simviewer.viewer.action;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.ILayer;
import com.dlsc.flexgantt.model.gantt.IRelationship;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.LayerContainer;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.simdatapool.DatasetFixture;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.init.SimViewerFixture;
import de.talrarel.simviewer.viewer.SimViewerClose;
import de.talrarel.simviewer.viewer.SimSelectionManager;
import de.talrarel.simviewer.viewer.SimViewerFrame;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobLayerContainerMenuProvider;

/**
 * The main window behind the licence check on the hand-made dataset (order BA-1: turning
 * (60,4,0) 06:00-07:00, milling (61,4,0) 08:00-09:30, assembly (62,4,0) 10:00-12:00 on 14.12.2026),
 * its job view expanded: order row 0, the operations' resource rows 1 to 3.
 */
final class GanttWork {

	static final long HOUR = 3600000L;

	private GanttWork() {
	}

	static SimViewerFrame start(Path root) throws Exception {
		return start(root, null);
	}

	/** The main window on the dataset, with the operations' alternatives (AGRESSOURCEN lines) given. */
	static SimViewerFrame start(Path root, String alternatives) throws Exception {
		SimViewerFixture.install(root);
		Path data = Files.createDirectories(root.resolve("data"));
		DatasetFixture.copy(data);
		if (alternatives != null)
			Files.writeString(data.resolve("AGRESSOURCEN.1"), alternatives);
		SimViewerFrame frame = SimViewerFixture.start(data.resolve("AGDATEN.1.DIS").toString());
		// Modified objects are static state that may be left from a window started before in this
		// JVM.
		SimViewerClose.clearModifiedObject();
		// the selection of a window started before in this JVM is not the selection of this one
		SimSelectionManager.getInstance().clearSelection(true, true);
		onEdt(() -> frame.getExpandAllAction().actionPerformed(null));
		// the expansion runs in a worker that hands its rows to the event thread
		long until = System.currentTimeMillis() + 10000;
		// Four rows are the order row and the three resource rows. On timeout it goes on, and the
		// later steps find no bar.
		while (frame.getGc().getPrimaryTreeTable().getRowCount() < 4 && System.currentTimeMillis() < until)
			Thread.sleep(50);
		// An empty step returns only after the rows handed to the event thread before it are in
		// place.
		onEdt(() -> { });
		return frame;
	}

	/** Waits until the view worker of the program has ended and the event thread is idle. */
	static void idle() throws Exception {
		long until = System.currentTimeMillis() + 10000;
		// A null or ended thread means no view work is running. The wait lasts up to 10 s.
		while (SimV.getViewerWorker().getViewerWorkerThread() != null && SimV.getViewerWorker().getViewerWorkerThread().isAlive()
				&& System.currentTimeMillis() < until)
			Thread.sleep(50);
		onEdt(() -> { });
	}

	/** Closes the windows once the program's work has ended, so none of it reaches the next window. */
	static void close(SimViewerFrame frame) throws Exception {
		// Null when the start did not get as far as a window.
		if (frame == null)
			return;
		idle();
		onEdt(() -> {
			// Other windows, such as dialogs, are disposed first, then the main window itself.
			for (Window w : Window.getWindows())
				if (w != frame)
					w.dispose();
			frame.dispose();
		});
		// the next window is built off the event thread (as the start does) and takes over the
		// view buttons: the disposal must be done with before
		if (!java.awt.GraphicsEnvironment.isHeadless())
			new Robot().waitForIdle();
		onEdt(() -> { });
	}

	/**
	 * Shows the window and the hours of the 14.12.2026 from 04:00 to 16:00, so that a gesture of
	 * the mouse (java.awt.Robot on the screen) can take a bar.
	 */
	static void showDay(SimViewerFrame frame) throws Exception {
		onEdt(() -> {
			if (!frame.isShowing())
				frame.setVisible(true);
		});
		// 04:00-16:00 contains all three bars (06:00-12:00), so each has screen bounds.
		onEdt(() -> frame.getGc().getDateline().requestVisibleTimeSpan(
				new TimeSpan(SimDate.getTimestamp("2026/12/14 04:00:00"), SimDate.getTimestamp("2026/12/14 16:00:00"))));
		// Waits until the new time span has been painted before positions are read.
		new Robot().waitForIdle();
		onEdt(() -> { });
	}

	/** The screen point in the middle of the operation's bar. */
	static Point onScreen(LayerContainer lc, String agId) throws Exception {
		return onEdt(() -> {
			TimelineObjectPath p = bar(lc, agId);
			Rectangle b = lc.getTimelineObjectLayer(p.getLayer()).getObjectBounds(p);
			Point s = lc.getLocationOnScreen();
			// The bar's bounds are added to the container's screen origin; the middle uses integer
			// halves.
			return new Point(s.x + b.x + b.width / 2, s.y + b.y + b.height / 2);
		});
	}

	/** Presses the left button at from, moves in small steps to to and releases it there. */
	static void drag(Point from, Point to) throws Exception {
		Robot r = new Robot();
		// 20 ms between robot events, so the 20 moves below arrive as a drag and not a jump.
		r.setAutoDelay(20);
		r.mouseMove(from.x, from.y);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= 20; i++)
			r.mouseMove(from.x + (to.x - from.x) * i / 20, from.y + (to.y - from.y) * i / 20);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		r.waitForIdle();
		// Leaves time for the drop's handling before the event thread is flushed.
		Thread.sleep(300);
		onEdt(() -> { });
		// the pointer leaves the chart, so that no bar's popup opens under it later
		r.mouseMove(0, 0);
		r.waitForIdle();
	}

	static AbSimAgDaten ag(String id) {
		return AbSimAgDaten.getCache().get(id);
	}

	/** The path of the operation's bar in its resource row of the job view. */
	static TimelineObjectPath bar(LayerContainer lc, String agId) {
		for (TreeTableNode n : lc.getTreeTable().getTreeTableNodes()) {
			// Skips the root's path.
			if (n.getPath().getPathCount() < 2)
				continue;
			for (ILayer l : lc.getVisibleLayers()) {
				// The full time range from 0 to Long.MAX_VALUE, so a bar is found wherever it
				// lies.
				Iterator<?> it = lc.getModel().getTimelineObjectsIterator(n.getModelNode(), l, new TimeSpan(0L, Long.MAX_VALUE));
				while (it.hasNext()) {
					Object o = it.next();
					if (o instanceof SimJobAOAg && ((AbSimAgDaten) ((SimJobAOAg) o).getUserObject()).getId().equals(agId))
						return new TimelineObjectPath(n.getPath(), o, l);
				}
			}
		}
		fail("no bar of " + agId);
		// Not reached, because fail throws.
		return null;
	}

	/** Selects the bars of the operations, as a click (with Ctrl) on them does. */
	static void select(LayerContainer lc, String... agIds) {
		for (String id : agIds) {
			TimelineObjectPath p = bar(lc, id);
			// Added to the layer's selection, not replacing it, so several ids give a multiple
			// selection.
			lc.getSelectionModel(p.getLayer()).addSelection(Collections.singletonList(p));
		}
	}

	/**
	 * The context menu of the selected bars in the job view, as a right click on the last of them
	 * gets it from the view's menu provider.
	 */
	static JPopupMenu barMenu(LayerContainer lc) {
		List<TimelineObjectPath> selected = lc.getSelectedTimelineObjects();
		// Needs at least one selected bar; an empty selection throws here.
		TimelineObjectPath last = selected.get(selected.size() - 1);
		return new SimJobLayerContainerMenuProvider().getPopupMenu(lc, null, 0L, last.getTreePath(),
				selected.toArray(new TimelineObjectPath[selected.size()]), new IRelationship[0]);
	}

	/** The actions of the tree table row's context menu items of the type. */
	static <T> List<T> menu(TreeTable table, TreePath path, Class<T> type) {
		JPopupMenu popup = new JPopupMenu();
		new SimTreeTableActionCreator(table, path, popup);
		List<T> actions = new ArrayList<T>();
		// Top-level items only; item() also searches submenus.
		for (MenuElement e : popup.getSubElements())
			if (e instanceof JMenuItem && type.isInstance(((JMenuItem) e).getAction()))
				actions.add(type.cast(((JMenuItem) e).getAction()));
		return actions;
	}

	/** The action of the menu's item (also in a submenu) of the type and, if given, the name. */
	static <T extends Action> T item(MenuElement menu, Class<T> type, String name) {
		for (MenuElement e : menu.getSubElements()) {
			if (e instanceof JMenuItem && type.isInstance(((JMenuItem) e).getAction())
					&& (name == null || name.equals(((JMenuItem) e).getAction().getValue(Action.NAME))))
				return type.cast(((JMenuItem) e).getAction());
			// Depth first into every element, submenus included; the first match wins.
			T inner = item(e, type, name);
			if (inner != null)
				return inner;
		}
		return null;
	}

	/**
	 * Runs the step on the event thread and waits for it; a step that does not end in 20 seconds
	 * (a message left open) fails, its messages closed.
	 */
	static void onEdt(Runnable r) throws Exception {
		// Polled instead of invokeAndWait, so a step blocked by an open message is noticed after
		// 20 s, its message closed and the test failed.
		AtomicReference<Throwable> t = new AtomicReference<Throwable>();
		AtomicBoolean finished = new AtomicBoolean();
		SwingUtilities.invokeLater(() -> {
			try {
				r.run();
			} catch (Throwable e) {
				t.set(e);
			}
			finished.set(true);
		});
		long until = System.currentTimeMillis() + 20000;
		while (!finished.get() && System.currentTimeMillis() < until)
			Thread.sleep(20);
		if (!finished.get()) {
			// The step may still be running. Its messages are answered with CLOSED_OPTION so that
			// it can return.
			String shown = closeMessages();
			fail("step did not end" + (shown == null ? "" : ", message: " + shown));
		}
		// Exceptions are rethrown as they are. Errors, such as a failed assertion inside the step,
		// arrive wrapped in an AssertionError.
		if (t.get() instanceof Exception)
			throw (Exception) t.get();
		if (t.get() != null)
			throw new AssertionError(t.get());
	}

	private static String closeMessages() {
		String shown = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
					&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
				JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
				shown = String.valueOf(pane.getMessage());
				// Set on the event thread, which owns the pane.
				SwingUtilities.invokeLater(() -> pane.setValue(Integer.valueOf(JOptionPane.CLOSED_OPTION)));
			}
		}
		return shown;
	}

	static <T> T onEdt(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		onEdt(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				// The checked exception reaches the caller wrapped in this RuntimeException.
				throw new RuntimeException(e);
			}
		});
		// Null when the step returned null.
		return result.get();
	}

	/** The shown window of the type, waited for up to five seconds. */
	static <T extends Window> T window(Class<T> type) throws Exception {
		// Five seconds. Unlike SwingDriver.window, this returns the first showing window of the
		// type in getWindows order.
		long until = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < until) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(50);
		}
		fail("no " + type.getSimpleName() + " shown");
		return null;
	}

	/**
	 * Runs the step on the event thread without waiting (it may open a modal message), then
	 * answers the message with the option given and returns its text; the step must end in time.
	 */
	static String answerMessage(Runnable step, int option) throws Exception {
		AtomicReference<Throwable> t = new AtomicReference<Throwable>();
		AtomicBoolean finished = new AtomicBoolean();
		SwingUtilities.invokeLater(() -> {
			try {
				step.run();
			} catch (Throwable e) {
				t.set(e);
			}
			finished.set(true);
		});
		String text = null;
		long until = System.currentTimeMillis() + 5000;
		// Polls up to 5 s for a message. Only the first showing option pane found in a pass is
		// answered.
		while (text == null && System.currentTimeMillis() < until) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					Object m = pane.getMessage();
					// A message given as an array is joined line by line.
					text = m instanceof Object[] ? String.join("\n", toStrings((Object[]) m)) : String.valueOf(m);
					SwingUtilities.invokeLater(() -> pane.setValue(Integer.valueOf(option)));
					break;
				}
			}
			Thread.sleep(50);
		}
		// A second 5 s wait for the step to end once its message is answered.
		until = System.currentTimeMillis() + 5000;
		while (!finished.get() && System.currentTimeMillis() < until)
			Thread.sleep(50);
		// Every throwable of the step, exception or not, is wrapped in an AssertionError here.
		if (t.get() != null)
			throw new AssertionError(t.get());
		if (!finished.get())
			fail("step did not end");
		// A step that ends without a message still costs the full 5 s of polling first.
		if (text == null)
			fail("no message shown");
		return text;
	}

	private static String[] toStrings(Object[] a) {
		String[] s = new String[a.length];
		for (int i = 0; i < a.length; i++)
			s[i] = String.valueOf(a[i]);
		return s;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}
