package de.talrarel.simviewer.splitpane.filter;

import static de.talrarel.simviewer.splitpane.filter.SwingDriver.answer;
import static de.talrarel.simviewer.splitpane.filter.SwingDriver.later;
import static de.talrarel.simviewer.splitpane.filter.SwingDriver.onEdt;
import static de.talrarel.simviewer.splitpane.filter.SwingDriver.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.DatasetFixture;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.filter.action.SimFilterActionSave;
import de.talrarel.simmodul.basics.gui.SimComboBox;
import de.talrarel.simmodul.basics.gui.SimTextField;
import de.talrarel.simmodul.filter.gui.SimFilterActionFrame;
import de.talrarel.simmodul.filter.gui.SimFilterPresentationRow;
import de.talrarel.simmodul.filter.gui.SimQuickFilterPanel;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.init.SimViewerFixture;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.viewer.action.SimTreeTableFilterCreateNewAction;

/**
 * Job 4 on the main window with the hand-made dataset (one works order BA-1, priority 5): a filter
 * made new in the filter dialog, saved, applied to the job view from the filter tree, renamed and
 * deleted from the tree's menu (a report that uses the filter follows it); then the quick filter.
 */
class SimFilterTreeTest {

	@AfterEach
	void close() {
		// The quick filter is static; reset here, it cannot carry over to the next test.
		SimQuickFilterPanel.resetQuickfilter();
		for (Window w : Window.getWindows())
			w.dispose();
	}

	@Test
	void filterTreeAndQuickFilterOnTheJobView(@TempDir Path root) throws Exception {
		SimViewerFixture.install(root);
		Path data = Files.createDirectories(root.resolve("data"));
		DatasetFixture.copy(data);
		SimViewerFixture.start(data.resolve("AGDATEN.1.DIS").toString());
		assertEquals("job", SimV.getFrame().getActualView().getViewName());
		assertTrue(rowsAre(1));

		// new: the tree's menu opens the filter dialog; an entry "priority > 7"; save as "Urgent"
		JPopupMenu menu = onEdt(() -> new SimFilterMenuProvider().buildPopupMenu(null, null, null, new JPopupMenu()));
		JMenuItem newItem = (JMenuItem) menu.getComponent(0);
		// Clicked later, as the dialog it opens blocks the event thread it runs on.
		later(newItem::doClick);
		SimFilterActionFrame dialog = SwingDriver.window(SimFilterActionFrame.class);
		onEdt(() -> {
			// The row that holds an entry. Its combo boxes are field then operator, and its text
			// field holds the value.
			SimFilterPresentationRow row = SwingDriver.find(dialog.getContentPane(), SimFilterPresentationRow.class, r -> r.getEntry() != null);
			List<SimComboBox> boxes = SwingDriver.findAll(row, SimComboBox.class);
			boxes.get(0).setSelectedItem(AppSettings.getSetting("V_FIL_job_PRIO"));
			boxes.get(1).setSelectedItem(AppSettings.getSetting("MODUL_FIL_OP_GROESSER"));
			SwingDriver.find(row, SimTextField.class, f -> true).setText("7");
			return null;
		});
		later(SwingDriver.find(dialog.getContentPane(), SimFilterActionSave.class)::doClick);
		// The name asked for on saving, confirmed with OK.
		answer("Urgent", JOptionPane.OK_OPTION);
		assertTrue(waitUntil(() -> SimFilters.getCacheFilter().containsKey("Urgent")));
		onEdt(() -> {
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		assertTrue(waitUntil(() -> leaf("Urgent") != null));
		// Stored as V_C_VFILTER_<view>#<name>, compared as exact text.
		assertEquals("#1,0#PRIO#GROESSER#7#Integer#0#", AppSettings.getSetting("V_C_VFILTER_job#Urgent"));

		// filtering the view: a click on the filter in the tree leaves no order with priority > 7
		press(leaf("Urgent"));
		assertTrue(rowsAre(0));

		// rename from the tree's menu (the view's worker builds the tree anew after filtering): the
		// report that uses the filter takes the new name, a report with another filter keeps it
		AppSettings.setSetting("V_C_VREPORT_#Orders#MAIN", "job#0#0#0#Urgent#");
		AppSettings.setSetting("V_C_VREPORT_#Other#MAIN", "job#0#0#0#Else#");
		SimFilterLeafNode[] urgent = new SimFilterLeafNode[1];
		// Looked up anew, as the tree is rebuilt after filtering and an old leaf would be stale.
		assertTrue(waitUntil(() -> (urgent[0] = leaf("Urgent")) != null));
		// Entry 1 of a filter's menu is rename.
		later(item(urgent[0], 1)::doClick);
		answer("Late", JOptionPane.OK_OPTION);
		assertTrue(waitUntil(() -> leaf("Late") != null));
		// Renaming removes the old key and writes the same value under the new one.
		assertNull(AppSettings.getSetting("V_C_VFILTER_job#Urgent"));
		assertEquals("#1,0#PRIO#GROESSER#7#Integer#0#", AppSettings.getSetting("V_C_VFILTER_job#Late"));
		// The report that used the filter names the new one; the other is untouched.
		assertEquals("job#0#0#0#Late#", AppSettings.getSetting("V_C_VREPORT_#Orders#MAIN"));
		assertEquals("job#0#0#0#Else#", AppSettings.getSetting("V_C_VREPORT_#Other#MAIN"));

		// delete from the tree's menu: the filter goes, also from its report, and the view shows its
		// order again
		SimFilterLeafNode late = leaf("Late");
		JPopupMenu lateMenu = onEdt(() -> menu(late));
		// The last entry of a filter's menu is delete.
		later(((JMenuItem) lateMenu.getComponent(lateMenu.getComponentCount() - 1))::doClick);
		// The confirmation names the filter at its end.
		assertTrue(String.valueOf(answer(null, JOptionPane.OK_OPTION)).endsWith(": Late"));
		assertTrue(waitUntil(() -> !SimFilters.getCacheFilter().containsKey("Late") && AppSettings.getSetting("V_C_VFILTER_job#Late") == null));
		// The filter's name is removed from the report's value.
		assertEquals("job#0#0#0##", AppSettings.getSetting("V_C_VREPORT_#Orders#MAIN"));
		assertTrue(rowsAre(1));

		// quick filter: Enter applies the text typed, the reset button takes it away
		quickFilter("BA-1");
		assertTrue(rowsAre(1));
		quickFilter("no such order");
		assertTrue(rowsAre(0));
		onEdt(() -> {
			// The first button in the quick filter panel is the reset.
			SwingDriver.find(SimV.getFrame().getQuickFilterPanel(), JButton.class).doClick();
			return null;
		});
		assertTrue(rowsAre(1));
		assertEquals("", SimQuickFilterPanel.getAktQuickfilter());
	}

	/** A filter made from the chart's rows under the name of an existing one replaces only that one. */
	@Test
	void overwritingAFilterKeepsTheOneWithALongerName(@TempDir Path root) throws Exception {
		SimViewerFixture.install(root);
		Path data = Files.createDirectories(root.resolve("data"));
		DatasetFixture.copy(data);
		SimViewerFixture.start(data.resolve("AGDATEN.1.DIS").toString());
		// "Late" is a prefix of "Later"; overwriting "Late" must leave "Later" alone.
		for (String name : new String[] {"Late", "Later"}) {
			SimFilterObject filter = new SimFilterObject(name);
			filter.setView("job");
			SimFilters.getCacheFilter().put(name, filter);
			AppSettings.setSetting("V_C_VFILTER_job#" + name, "#1,0#PRIO#GROESSER#7#Integer#0#");
		}
		try {
			later(() -> new SimTreeTableFilterCreateNewAction(SimV.getFrame().getGc().getPrimaryTreeTable(), null,
					new ArrayList<ISimModulGuiObject>()).actionPerformed(null));
			// The name given, then YES to overwrite the existing filter.
			answer("Late", JOptionPane.OK_OPTION);
			answer(null, JOptionPane.YES_OPTION);
			assertTrue(waitUntil(() -> AppSettings.getSetting("V_C_VFILTER_job#Late") == null));
			assertEquals("#1,0#PRIO#GROESSER#7#Integer#0#", AppSettings.getSetting("V_C_VFILTER_job#Later"));
		} finally {
			SimFilters.getCacheFilter().remove("Late");
			SimFilters.getCacheFilter().remove("Later");
			AppSettings.deleteSetting("V_C_VFILTER_job#Later");
		}
	}

	private static void quickFilter(String text) throws Exception {
		onEdt(() -> {
			SimQuickFilterPanel.getQuickfilter().setText(text);
			SimQuickFilterPanel.getQuickfilter().postActionEvent();
			return null;
		});
	}

	/** The rows of the job view's chart become n. */
	private static boolean rowsAre(int n) throws InterruptedException {
		// The chart's rows are the children of the model's root.
		return waitUntil(() -> ((javax.swing.tree.TreeNode) SimV.getFrame().getGc().getModel().getRoot()).getChildCount() == n);
	}

	private static SimFilterTree tree() {
		return SwingDriver.find(SimWestSplitPaneComponent.getInstance().getFilterPanel(), SimFilterTree.class);
	}

	/** The filter's leaf in the filter tree, read on the event thread. */
	private static SimFilterLeafNode leaf(String name) {
		try {
			// null while the filter tree is not there yet, so waitUntil keeps polling.
			return onEdt(() -> tree() == null ? null : find(name));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static SimFilterLeafNode find(String name) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree().getModel().getRoot();
		// Depth-first, so a filter in any folder is found; the first match wins.
		for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			Object n = e.nextElement();
			if (n instanceof SimFilterLeafNode && name.equals(((SimFilterLeafNode) n).getName()))
				return (SimFilterLeafNode) n;
		}
		return null;
	}

	private static JPopupMenu menu(SimFilterLeafNode leaf) {
		return new SimFilterMenuProvider().buildPopupMenu(tree(), new TreePath(leaf.getPath()), leaf.getFilter(), new JPopupMenu());
	}

	private static JMenuItem item(SimFilterLeafNode leaf, int index) throws Exception {
		return onEdt(() -> (JMenuItem) menu(leaf).getComponent(index));
	}

	/** A left press on the leaf, as the user selects a filter in the tree. */
	private static void press(SimFilterLeafNode leaf) throws Exception {
		onEdt(() -> {
			SimFilterTree tree = tree();
			// The leaf must be shown, its path expanded, or getPathBounds returns null.
			Rectangle r = tree.getPathBounds(new TreePath(leaf.getPath()));
			// Pressed 2 px inside the row's bounds, so the press lands on the leaf itself.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
					r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
			return null;
		});
	}
}
