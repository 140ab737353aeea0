/*
 * Drives the admin dialog of a running main window from the test thread as a user would. Each test
 * installs the viewer, copies a dataset, starts the frame on it and opens the dialog through the
 * Options menu item, then presses tree rows, clicks buttons and answers the option panes and file
 * choosers that appear. Anything that may open a modal window is queued with invokeLater, so the
 * test thread stays free: await polls until the expected pane or chooser is showing and
 * awaitClosed until it is gone. After each test every showing window is disposed.
 */
package de.talrarel.simviewer.views.adm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.DatasetFixture;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simviewer.init.SimViewerFixture;
import de.talrarel.simviewer.menu.action.SimViewerMenuOptionAdminAction;
import de.talrarel.simviewer.viewer.SimViewerFrame;
import de.talrarel.simviewer.views.adm.lay.SimViewerAdminLayoutDesignEntryPanelCustom;
import de.talrarel.simviewer.views.adm.sett.SimViewerAdminSettings;

/**
 * Job 6: the admin dialog, opened from the Options menu of the main window behind the licence
 * check. Its modal prompts and file choosers are answered the way a user would.
 */
class SimViewerAdminDialogTest {

	/**
	 * Setting key of the row that openGeneralDeleteRow edits; the export and import tests also use
	 * it as a probe value.
	 */
	private static final String DELETE_DAYS = "V_C_VMODUL_BASIC_DELETE_OLDER_THAN";

	/**
	 * A fresh folder per test that holds the installation, the copied dataset and any exported or
	 * imported settings file.
	 */
	@TempDir
	Path root;

	private SimViewerFrame frame;

	/**
	 * Replaced by a new instance when a test reopens the dialog after closing it.
	 */
	private SimViewerAdminDialog dialog;

	/** the shipped value */
	private String days;

	/**
	 * The order matters: the installation comes first, then the dataset copy, then the frame is
	 * started on one of the copied files.
	 */
	@BeforeEach
	void start() throws Exception {
		SimViewerFixture.install(root);
		Path data = Files.createDirectories(root.resolve("data"));
		DatasetFixture.copy(data);
		frame = SimViewerFixture.start(data.resolve("AGDATEN.1.DIS").toString());
		JMenuItem admin = find(frame.getFrame(), JMenuItem.class, m -> m.getAction() instanceof SimViewerMenuOptionAdminAction);
		// The menu item is clicked later on the event thread, so this thread can wait with await
		// until the dialog shows.
		SwingUtilities.invokeLater(admin::doClick);
		dialog = await(SimViewerAdminDialog.class, d -> true);
		// Read once the dialog is open; the export and import tests compare their restored values
		// against it.
		days = AppSettings.getSetting(DELETE_DAYS);
		assertNotNull(days);
	}

	@AfterEach
	void close() throws Exception {
		// Runs on the event thread and disposes every window still showing, including panes left
		// open by a failed test.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing())
					w.dispose();
		});
		// the filter cache outlives a start
		SimFilters.getCacheFilter().remove("AdminTestOld");
		SimFilters.getCacheFilter().remove("AdminTestNew");
	}

	@Test
	void everyPageOpensAndShowsItsParameters() throws Exception {
		// The loop reads getRowCount on each pass, so rows that appear while it presses rows are
		// visited too.
		JTree tree = find(dialog, JTree.class, t -> true);
		List<String> pages = new ArrayList<String>();
		for (int row = 0; row < tree.getRowCount(); row++) {
			press(tree, row);
			Object node = tree.getPathForRow(row).getLastPathComponent();
			// Nodes whose content is a SimAdminDefaultPanel are not counted as pages, both here
			// and in the count below.
			if (node instanceof SimViewerAdminTreeNode && !(((SimViewerAdminTreeNode) node).getContentPanel() instanceof SimAdminDefaultPanel)) {
				Container page = (Container) ((SimViewerAdminTreeNode) node).getContentPanel();
				assertTrue(page.isShowing(), ((SimViewerAdminTreeNode) node).getName());
				assertTrue(page.getComponentCount() > 0, ((SimViewerAdminTreeNode) node).getName());
				pages.add(page.getClass().getSimpleName());
			}
		}
		assertTrue(pages.containsAll(Arrays.asList("SimAdminParamAllgemein", "SimAdminParamLayout", "SimViewerAdminJobParamAll",
				"SimViewerAdminResParamAll", "SimViewerAdminBdeParamAll", "SimViewerAdminEffGeneralPanel", "SimViewerAdminMitParamAll",
				"SimViewerAdminEngParamAll", "SimViewerAdminPurParamAll", "SimViewerAdminKunParamAll", "SimViewerAdminTimZeitplanTLZeitenPanel",
				"SimViewerAdminPropertiesPanel", "SimAdminParamSimulation", "SimViewerAdminSettings", "SimAdminParam_abas")), pages.toString());
		// Counts the page nodes of the whole tree, collapsed branches included; the equality below
		// means that pressing the visible rows reached every page.
		int all = 0;
		for (Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
			Object node = e.nextElement();
			if (node instanceof SimViewerAdminTreeNode && !(((SimViewerAdminTreeNode) node).getContentPanel() instanceof SimAdminDefaultPanel))
				all++;
		}
		assertEquals(all, pages.size(), pages.toString());
	}

	/** A changed value goes into the settings when the window is closed and the prompt answered yes; no keeps the old one. */
	@Test
	void closingWritesChangedValuesBackOnlyWhenConfirmed() throws Exception {
		SimAdminParamRow row = openGeneralDeleteRow();
		// Only the text field changes here; whether the value reaches the settings is decided at
		// closing.
		SwingUtilities.invokeAndWait(() -> row.getTfWert().setText("45"));
		// Dispatched later because closing brings up a prompt that would block invokeAndWait.
		SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		answer(await(JOptionPane.class, p -> true), JOptionPane.YES_OPTION);
		awaitClosed(dialog);
		assertEquals("45", AppSettings.getSetting(DELETE_DAYS));

		// The dialog is opened again from the same menu item to show that the confirmed value was
		// kept.
		SwingUtilities.invokeLater(find(frame.getFrame(), JMenuItem.class, m -> m.getAction() instanceof SimViewerMenuOptionAdminAction)::doClick);
		// The predicate d != dialog makes sure the new dialog is found and not the one just
		// closed.
		dialog = await(SimViewerAdminDialog.class, d -> d != dialog);
		SimAdminParamRow again = openGeneralDeleteRow();
		assertEquals("45", again.getTfWert().getText());
		SwingUtilities.invokeAndWait(() -> again.getTfWert().setText("7"));
		SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		// This time the prompt is answered no, so the 7 that was typed must not replace the stored
		// 45.
		answer(await(JOptionPane.class, p -> true), JOptionPane.NO_OPTION);
		awaitClosed(dialog);
		assertEquals("45", AppSettings.getSetting(DELETE_DAYS));
	}

	/** A colour rule on a custom field that is no longer there stays as it is when its page is built. */
	@Test
	void aColourRuleOfAFieldThatIsGoneStays() throws Exception {
		// A rule string whose fields are separated by '#', with the class name first; the key it
		// is stored under is read back unchanged below.
		String rule = AbSimCustomKunde.class.getName() + "#gone#Gone#GLEICH#1#255,0,0#";
		AppSettings.setSetting("V_C_VIEWER_CUSTOM_COLOR_ENTRY_00", rule);
		// The panel is built directly on the event thread, without going through the dialog, so
		// the test checks only what building it does to the rule.
		SwingUtilities.invokeAndWait(() -> new SimViewerAdminLayoutDesignEntryPanelCustom(new JScrollPane()));
		assertEquals(rule, AppSettings.getSetting("V_C_VIEWER_CUSTOM_COLOR_ENTRY_00"));
	}

	/** Export all settings through the Settings page, change them, import the file: the old values are back. */
	@Test
	void exportThenImportRestoresTheSettings() throws Exception {
		// Named without a suffix; the written file is that name with ".setting" appended.
		File file = root.resolve("all").toFile();
		SimViewerAdminSettings page = openSettingsPage();
		click(page, "MODUL_BT_SETTING_EXPORT");
		answer(await(JOptionPane.class, p -> true), JOptionPane.OK_OPTION); // complete export is preselected
		choose(await(JFileChooser.class, c -> true), file);
		JOptionPane done = await(JOptionPane.class, p -> true);
		assertEquals(JOptionPane.INFORMATION_MESSAGE, done.getMessageType());
		answer(done, JOptionPane.OK_OPTION);
		File written = new File(file.getPath() + ".setting");
		List<String> lines = Files.readAllLines(written.toPath());
		// The first line of the file names the kind of export.
		assertEquals("AppSettingsExportType=COMPLETE", lines.get(0));
		assertTrue(lines.contains(DELETE_DAYS + "=" + days), lines.toString());

		// Two changes after the export: one stored value is changed and one filter key is added. A
		// complete import must restore the first and remove the second.
		AppSettings.setSetting(DELETE_DAYS, "99");
		AppSettings.setSetting("V_C_VFILTER_job#AdminTestOld", "1#1,0");
		click(page, "MODUL_BT_SETTING_IMPORT");
		choose(await(JFileChooser.class, c -> true), written);
		JOptionPane mode = await(JOptionPane.class, p -> true);
		// The message of the mode pane is an array of its option components; indexes 0, 4 and 6
		// are its radio buttons.
		Object[] options = (Object[]) mode.getMessage();
		// a complete file is imported completely: the old settings are deleted first
		assertTrue(((JRadioButton) options[0]).isSelected());
		assertTrue(((JRadioButton) options[6]).isSelected());
		assertFalse(((JRadioButton) options[4]).isEnabled());
		answer(mode, JOptionPane.OK_OPTION);
		// Waits for the information pane by message type, so that no other pane is answered by
		// mistake.
		answer(await(JOptionPane.class, p -> p.getMessageType() == JOptionPane.INFORMATION_MESSAGE), JOptionPane.OK_OPTION);
		// After a complete import the dialog closes itself.
		awaitClosed(dialog);
		assertEquals(days, AppSettings.getSetting(DELETE_DAYS));
		assertNull(AppSettings.getSetting("V_C_VFILTER_job#AdminTestOld"));
	}

	/**
	 * A filter file offers only the filter import and keeps existing values; keys outside the
	 * filters are left alone and the dialog stays open. A file that is gone is refused with an
	 * error and changes nothing.
	 */
	@Test
	void filterFileImportsOnlyNewFiltersAndAMissingFileIsRefused() throws Exception {
		Path filters = root.resolve("filters.setting");
		// key V_C_VFILTER_<view>#<name>, value <views>#<all>,<report filter>[#entries]
		Files.write(filters, Arrays.asList("AppSettingsExportType=FILTER", "V_C_VFILTER_job#AdminTestOld=0#0,0",
				"V_C_VFILTER_job#AdminTestNew=1#1,0", DELETE_DAYS + "=12"));
		// The file offers "0#0,0" for this existing filter; the check below expects the value
		// already stored to be kept.
		AppSettings.setSetting("V_C_VFILTER_job#AdminTestOld", "1#1,0");
		SimViewerAdminSettings page = openSettingsPage();

		click(page, "MODUL_BT_SETTING_IMPORT");
		choose(await(JFileChooser.class, c -> true), filters.toFile());
		JOptionPane mode = await(JOptionPane.class, p -> true);
		Object[] options = (Object[]) mode.getMessage();
		// With a filter file, options 0 and 1 are disabled and options 2 and 4 are preselected.
		assertFalse(((JRadioButton) options[0]).isEnabled());
		assertFalse(((JRadioButton) options[1]).isEnabled());
		assertTrue(((JRadioButton) options[2]).isSelected());
		assertTrue(((JRadioButton) options[4]).isSelected());
		answer(mode, JOptionPane.OK_OPTION);
		answer(await(JOptionPane.class, p -> p.getMessageType() == JOptionPane.INFORMATION_MESSAGE), JOptionPane.OK_OPTION);
		// An empty task run with invokeAndWait lets the events already queued finish first, so
		// isShowing reflects the state after the panes closed.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(dialog.isShowing());
		assertEquals("1#1,0", AppSettings.getSetting("V_C_VFILTER_job#AdminTestOld"));
		assertEquals("1#1,0", AppSettings.getSetting("V_C_VFILTER_job#AdminTestNew"));
		// The file's own value of 12 for this key is not taken over, because only filter keys are
		// imported.
		assertEquals(days, AppSettings.getSetting(DELETE_DAYS));
		// The new filter also goes into the filter cache, which is why close removes it from
		// there.
		assertNotNull(SimFilters.getCacheFilter().get("AdminTestNew"));

		// The file is never created.
		File gone = root.resolve("gone.setting").toFile();
		click(page, "MODUL_BT_SETTING_IMPORT");
		choose(await(JFileChooser.class, c -> true), gone);
		// The first pane is answered OK; only then does the error pane appear.
		answer(await(JOptionPane.class, p -> true), JOptionPane.OK_OPTION);
		JOptionPane refused = await(JOptionPane.class, p -> true);
		assertEquals(JOptionPane.ERROR_MESSAGE, refused.getMessageType());
		answer(refused, JOptionPane.OK_OPTION);
		// After the refusal the dialog closes, and neither value has changed.
		awaitClosed(dialog);
		assertEquals(days, AppSettings.getSetting(DELETE_DAYS));
		assertEquals("1#1,0", AppSettings.getSetting("V_C_VFILTER_job#AdminTestNew"));
	}

	private SimAdminParamRow openGeneralDeleteRow() throws Exception {
		SimAdminParamAllgemein page = (SimAdminParamAllgemein) openPage(SimAdminParamAllgemein.class);
		// Labels show texts taken from the settings, so the row is found by comparing its label
		// with the setting text. If no row matches, the result is null.
		return find(page, SimAdminParamRow.class, r -> r.getLbKey().getText().equals(AppSettings.getSetting("MODUL_ADMIN_LB_DELETE")));
	}

	private SimViewerAdminSettings openSettingsPage() throws Exception {
		return (SimViewerAdminSettings) openPage(SimViewerAdminSettings.class);
	}

	/** presses the tree row whose page is of the type given, as a user does */
	private Component openPage(Class<?> type) throws Exception {
		JTree tree = find(dialog, JTree.class, t -> true);
		// Only rows that are visible are searched, so the page has to be reachable without
		// expanding a branch.
		for (int row = 0; row < tree.getRowCount(); row++) {
			Object node = tree.getPathForRow(row).getLastPathComponent();
			if (node instanceof SimViewerAdminTreeNode && type.isInstance(((SimViewerAdminTreeNode) node).getContentPanel())) {
				press(tree, row);
				Component page = (Component) ((SimViewerAdminTreeNode) node).getContentPanel();
				assertTrue(page.isShowing());
				return page;
			}
		}
		throw new AssertionError("no page " + type.getSimpleName());
	}

	private static void press(JTree tree, int row) throws Exception {
		// Sends a button-1 press with a click count of one to the centre of the row, on the event
		// thread. The tree's own mouse handling then selects the row and shows its page before
		// this method returns.
		SwingUtilities.invokeAndWait(() -> {
			Rectangle b = tree.getRowBounds(row);
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
					b.x + b.width / 2, b.y + b.height / 2, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** clicks the button with the text of the setting; it opens modal windows, so it runs later */
	private static void click(Container page, String textKey) {
		JButton button = find(page, JButton.class, b -> b.getText().equals(AppSettings.getSetting(textKey)));
		assertNotNull(button, textKey);
		SwingUtilities.invokeLater(button::doClick);
	}

	private static void answer(JOptionPane pane, int value) throws Exception {
		// The window is looked up before the value is set, because a pane shown in a dialog hides
		// that dialog once its value changes.
		Window w = SwingUtilities.getWindowAncestor(pane);
		SwingUtilities.invokeAndWait(() -> pane.setValue(Integer.valueOf(value)));
		awaitClosed(w);
	}

	private static void choose(JFileChooser chooser, File file) throws Exception {
		Window w = SwingUtilities.getWindowAncestor(chooser);
		// approveSelection closes the chooser as if the user had confirmed; the selected file does
		// not have to exist.
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		awaitClosed(w);
	}

	private static void awaitClosed(Window w) throws Exception {
		// Polls every 20 ms and fails once 20 seconds have passed without the window closing.
		long end = System.currentTimeMillis() + 20000;
		while (w.isShowing()) {
			assertTrue(System.currentTimeMillis() < end, "still open: " + w);
			Thread.sleep(20);
		}
	}

	/** waits for a showing window that holds a component of the type and test */
	private static <T extends Component> T await(Class<T> type, Predicate<T> test) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// A holder that the search on the event thread fills and that this thread reads; a local
		// variable could not be assigned from the lambda.
		AtomicReference<T> hit = new AtomicReference<T>();
		while (hit.get() == null) {
			assertTrue(System.currentTimeMillis() < end, "no " + type.getSimpleName());
			SwingUtilities.invokeAndWait(() -> {
				// Windows are searched in the order getWindows returns them, and the first match
				// wins.
				for (Window w : Window.getWindows())
					if (w.isShowing() && hit.get() == null)
						hit.set(find(w, type, test));
			});
			if (hit.get() == null)
				Thread.sleep(20);
		}
		return hit.get();
	}

	/**
	 * Depth-first search that returns the first component of the type that passes the test, or
	 * null if none does. A JMenu keeps its items in its popup, so getMenuComponents is used for
	 * it.
	 */
	private static <T> T find(Component c, Class<T> type, Predicate<T> test) {
		if (type.isInstance(c) && test.test(type.cast(c)))
			return type.cast(c);
		Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component k : kids) {
			T t = find(k, type, test);
			if (t != null)
				return t;
		}
		return null;
	}
}
