/*
 * Runs the viewer on the sample dataset in a temporary installation and checks the log viewer, the
 * licence and about dialogs and the close from the File menu. Menu entries are found by the simple
 * class name of their Action and clicked through the event queue without waiting, because they may
 * open modal windows; the test then waits for those windows with SimViewerFixture.await.
 * Components are read by walking the container tree. The close tests trap the program exit and
 * read the settings files back from the directory in user.dir.
 */
package de.talrarel.simviewer.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.DatasetFixture;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.init.SimViewerFixture;
import de.talrarel.simviewer.viewer.SimViewerFrame;

/** Job 11: the log viewer, the help and licence menus and the close that writes the settings back. */
class SimViewerMenuTest {

	private SimViewerFrame frame;

	@AfterEach
	void close() throws Exception {
		// Every window left by a test, such as the log viewer or an option pane, is disposed on
		// the event thread, and the test waits until that is done before the next one starts.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/**
	 * The frame is kept in a field because item() and the close checks read it.
	 */
	private void start(Path root) throws Exception {
		SimViewerFixture.install(root);
		Path data = Files.createDirectories(root.resolve("data"));
		DatasetFixture.copy(data);
		frame = SimViewerFixture.start(data.resolve("AGDATEN.1.DIS").toString());
	}

	@Test
	void logViewerShowsDataLogAndGivesBackMainWindow(@TempDir Path root) throws Exception {
		start(root);
		click("SimViewerMenuOptionLogAction");
		// The log viewer is any other showing JFrame; opening it hides the main window, as checked
		// next.
		JFrame log = (JFrame) SimViewerFixture.await(w -> w instanceof JFrame && w != frame && w.isShowing());
		assertFalse(frame.isShowing());
		// the data log of the load: one line a file read
		JTable table = find(log, JTable.class).get(0);
		List<String> texts = new ArrayList<String>();
		for (int r = 0; r < table.getRowCount(); r++)
			texts.add(String.valueOf(table.getValueAt(r, 2)));
		assertTrue(texts.stream().anyMatch(t -> t.contains("AGDATEN.1.DIS")), texts.toString());
		// A closing event is sent as the user would send it, and closing must bring the main
		// window back.
		SwingUtilities.invokeAndWait(() -> log.dispatchEvent(new WindowEvent(log, WindowEvent.WINDOW_CLOSING)));
		assertTrue(frame.isShowing());
	}

	@Test
	void licenceInfoTellsDaysLeft(@TempDir Path root) throws Exception {
		start(root);
		click("SimViewerMenuHelpLicenseAction");
		Window dialog = SimViewerFixture.await(w -> w != frame && w.isShowing());
		String text = String.valueOf(find(dialog, JOptionPane.class).get(0).getMessage());
		// The message must begin with the MODUL_INFO_LIZENZ2 text followed by " 30 "; on failure
		// the whole text is shown.
		assertTrue(text.startsWith(AppSettings.getSetting("MODUL_INFO_LIZENZ2") + " 30 "), text);
	}

	@Test
	void aboutShowsInstallation(@TempDir Path root) throws Exception {
		start(root);
		click("SimViewerMenuHelpAboutAction");
		Window dialog = SimViewerFixture.await(w -> w != frame && w.isShowing());
		List<String> texts = new ArrayList<String>();
		for (JLabel l : find(dialog, JLabel.class))
			texts.add(l.getText());
		// One label must equal user.dir, the same directory the close test reads the settings
		// files from.
		assertTrue(texts.contains(System.getProperty("user.dir")), texts.toString());
	}

	@Test
	void closeWritesSettingsBack(@TempDir Path root) throws Exception {
		start(root);
		Path app = Path.of(System.getProperty("user.dir"));
		// The value is changed in memory only, so finding it in the file after the close proves
		// the write-back.
		AppSettings.setSetting("V_C_VMODUL_STARTVIEW", "res");
		// Exactly one trapped exit, with status 0.
		assertEquals(List.of(0), closeFromMenu());
		assertFalse(frame.isShowing());
		assertEquals("res", settings(app, "vmodul").get("V_C_VMODUL_STARTVIEW"));
		assertNotNull(settings(app, "viewer").get("V_C_VIEWER_WESTSPLITPANE_WIDTH"));
	}

	@Test
	void closeWithoutConnectorEnds(@TempDir Path root) throws Exception {
		start(root);
		// as on an installation without an ERP system: the datapool holds no connector
		SimV.getDatapool().releaseDatasourceConnector();
		assertEquals(List.of(0), closeFromMenu());
		assertFalse(frame.isShowing());
	}

	/**
	 * File > Close, clicked as the user does, with the exit trapped; waits (20 s at most) for the
	 * window to go and returns the exit statuses. What the click throws fails the test once the
	 * close is over.
	 */
	private List<Integer> closeFromMenu() throws Exception {
		JMenuItem exit = item("SimViewerMenuFileExitAction");
		List<RuntimeException> thrown = new ArrayList<RuntimeException>();
		List<Integer> exits = SimViewerFixture.withExitTrapped(() -> {
			// doClick runs on the event thread; its RuntimeExceptions are collected rather than
			// wrapped by invokeAndWait, so the waiting below still happens.
			SwingUtilities.invokeAndWait(() -> {
				try {
					exit.doClick();
				} catch (RuntimeException e) {
					thrown.add(e);
				}
			});
			// The window is polled every 100 ms for up to 20 s; on timeout the loop just ends and
			// the caller's isShowing check fails.
			long end = System.currentTimeMillis() + 20000;
			while (frame.isShowing() && System.currentTimeMillis() < end)
				Thread.sleep(100);
			return null;
		});
		// This is checked after the trap, so the close has finished; the failure message lists
		// what was thrown.
		assertEquals(List.of(), thrown);
		return exits;
	}

	/** The key=value lines of a changeable settings file of the viewer. */
	private static Map<String, String> settings(Path app, String name) throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		// Only lines with '=' after the first character count, split at the first '=', so "A=b=c"
		// gives key A and value "b=c"; a later line with the same key wins.
		for (String line : Files.readAllLines(app.resolve("settings/changeable/" + name + "_en.properties")))
			if (line.indexOf('=') > 0)
				values.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
		return values;
	}

	/** Clicks the menu entry with the given action, as the user does; returns at once. */
	private void click(String action) throws Exception {
		// invokeLater rather than invokeAndWait, since the action may open a modal dialog that
		// would block the caller.
		SwingUtilities.invokeLater(item(action)::doClick);
	}

	/** The menu entry with the given action. */
	private JMenuItem item(String action) {
		// The menu bar is searched for inside the content pane; get(0) throws if there is none.
		JMenuBar bar = find(frame.getContentPane(), JMenuBar.class).get(0);
		for (int m = 0; m < bar.getMenuCount(); m++) {
			JMenu menu = bar.getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++) {
				JMenuItem item = menu.getItem(i);
				// getItem gives null for separators; items without an Action are skipped.
				if (item != null && item.getAction() != null && item.getAction().getClass().getSimpleName().equals(action))
					return item;
			}
		}
		throw new AssertionError("no menu entry " + action);
	}

	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				found.add(type.cast(k));
			// Buttons are not searched inside, and a JMenu is a button, so menu items inside menus
			// are not collected here.
			if (k instanceof Container && !(k instanceof AbstractButton))
				found.addAll(find((Container) k, type));
		}
		return found;
	}
}
