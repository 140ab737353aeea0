/*
 * Builds a temporary mandant folder with aps/Planner below it, points user.dir at the planner
 * folder, and creates APSRequirementChecker, whose checks run on Worker threads. run() waits for
 * those threads, restores user.dir, then reads the text pane's document on the event thread. Shown
 * locates a logged string and returns the foreground colour at an offset from it. When a password
 * is given, a daemon thread waits for the password dialog and fills it in. The tests compare
 * colours with SUCCEED and FAILED and look for expected text.
 */
package de.talrarel.requirement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the requirement checker window in a working folder made by the test, waits for its
 * checks and reads what the window shows. Needs a display (xvfb-run).
 */
class APSRequirementCheckerTest {

	/**
	 * Colours are compared with Color equality, so the checker must use exactly these darker
	 * shades.
	 */
	private static final Color SUCCEED = Color.GREEN.darker();
	private static final Color FAILED = Color.RED.darker();

	@TempDir
	Path tmp;

	/** What the window shows at the end of a run: its text and the colour of each character. */
	private static class Shown {
		String text;
		StyledDocument doc;

		/** Colour of the value logged right after <code>before</code> (each log starts with a space). */
		Color after(String before) {
			// For "Test: " (6 characters), the colour is read at the match index plus 7, the first
			// character of the logged value.
			return at(before, before.length() + 1);
		}

		/** Colour of <code>shown</code> itself. */
		Color of(String shown) {
			return at(shown, 0);
		}

		private Color at(String s, int offset) {
			int i = text.indexOf(s);
			// A missing string fails the test and prints the whole window text.
			assertTrue(i >= 0, "window shows \"" + s + "\"\n" + text);
			// getCharacterElement returns the run that holds that position, and its foreground
			// attribute is the colour the value was logged in.
			return StyleConstants.getForeground(doc.getCharacterElement(i + offset).getAttributes());
		}
	}

	/**
	 * Without mandant.ini the second test expects the window to name that file.
	 */
	private Path planner(boolean withMandantIni) throws Exception {
		Path mandant = tmp.resolve("mandant");
		Path planner = mandant.resolve("aps").resolve("Planner");
		Files.createDirectories(planner);
		if (withMandantIni)
			Files.writeString(mandant.resolve("mandant.ini"), "mname=demo\nmandant=demo\nedphost=localhost\nedpport=6550\nddeservername=abas-EKS\n");
		return planner;
	}

	private Shown run(Path planner, String password) throws Exception {
		String userDir = System.getProperty("user.dir");
		// user.dir is set before the checker is built so it reads from the planner folder; the
		// finally block restores it even if waiting fails.
		System.setProperty("user.dir", planner.toString());
		if (password != null) {
			// The typist starts before the checker is created, so it is already polling when the
			// dialog appears.
			Thread typist = new Thread(() -> typePassword(password));
			// As a daemon, the typist cannot keep the JVM alive if no dialog ever shows.
			typist.setDaemon(true);
			typist.start();
		}
		APSRequirementChecker checker = null;
		try {
			checker = new APSRequirementChecker();
			// Joins each Worker among the live threads for up to 120000 ms (two minutes); a thread
			// still alive after that fails the test.
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t instanceof Worker) {
					t.join(120000);
					assertFalse(t.isAlive(), "checks end");
				}
		} finally {
			System.setProperty("user.dir", userDir);
		}
		Shown shown = new Shown();
		JTextPane pane = find(checker.getMainFrame(), JTextPane.class);
		// The document is read on the event dispatch thread, so text and styles are taken together
		// from Swing's own thread.
		SwingUtilities.invokeAndWait(() -> {
			shown.doc = pane.getStyledDocument();
			try {
				shown.text = shown.doc.getText(0, shown.doc.getLength());
			} catch (BadLocationException e) {
				throw new IllegalStateException(e);
			}
		});
		// Disposes the frame so that the next test does not find it among the windows.
		checker.getMainFrame().dispose();
		return shown;
	}

	/** Waits for the password dialog, types the password and presses OK, as a user does. */
	private static void typePassword(String password) {
		try {
			// Polls every 100 ms, 600 times (about 60 seconds), and then returns without typing.
			for (int i = 0; i < 600; i++) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						JPasswordField field = find(w, JPasswordField.class);
						JOptionPane optionPane = find(w, JOptionPane.class);
						SwingUtilities.invokeAndWait(() -> {
							field.setText(password);
							// Setting OK_OPTION as the option pane's value closes it as pressing
							// OK would.
							optionPane.setValue(JOptionPane.OK_OPTION);
						});
						return;
					}
				Thread.sleep(100);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Depth-first search that returns c itself when it matches, otherwise the first match among
	 * its children in component order, or null.
	 */
	private static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	void runsEveryCheckInThePlannerFolderAndLogsIntoAbasOverEdp() throws Exception {
		Path planner = planner(true);
		Files.writeString(planner.resolve("APS-VERSION.TXT"), "2.5 \n");
		// -Xmx4g sets the expected minimum to 4 × 1024 = 4096 MB in the heap line.
		Files.writeString(planner.resolve("productionplanner.l4j.ini"), "-Xms512m\n-Dfile.encoding=UTF-8\n-Xmx4g\n");
		Files.createDirectory(planner.resolve("customized"));
		Files.createDirectory(planner.resolve("resources"));
		Files.writeString(planner.resolve("resources").resolve("a.txt"), "a\n");
		// The planner answers --testdatei <file> by writing that file.
		File exe = Files.writeString(planner.resolve("productionplanner.exe"), "#!/bin/sh\necho > \"$2\"\n").toFile();
		exe.setExecutable(true);

		Shown shown = run(planner, "secret");

		assertTrue(shown.text.contains("APS version: 2.5"), shown.text);
		assertTrue(shown.text.contains("Estimated available Java heap -  Minimum: 4096 MB"), shown.text);
		assertEquals(SUCCEED, shown.after("Java version -  Minimum: 1.8.0_60, Your system: "));
		assertTrue(shown.text.contains("Samba throughput - "), shown.text);
		assertTrue(shown.text.contains("Host: localhost, Client: demo, Port: 6550, Password: ******, Test: "), shown.text);
		assertEquals(SUCCEED, shown.after("Test: "));
		assertEquals(SUCCEED, shown.after("/customized "));
		assertEquals(SUCCEED, shown.after("/resources "));
		assertEquals(SUCCEED, shown.after("/productionplanner.exe "));
		assertTrue(shown.text.contains("Test finished!"), shown.text);
	}

	@Test
	void failsAnOldJavaATooSmallHeapAMissingFileAndNoMandantIni() throws Exception {
		Path planner = planner(false);
		Files.writeString(planner.resolve("APS-VERSION.TXT"), "2.5\n");
		// -Xmx900000m sets the minimum to 900000 MB, which the heap check is expected to fail.
		Files.writeString(planner.resolve("productionplanner.l4j.ini"), "-Xmx900000m\n");
		String javaVersion = System.getProperty("java.version");
		Shown shown;
		try {
			// 1.8.0_45 is below the minimum 1.8.0_60, so the Java check fails; the finally block
			// restores the real version.
			System.setProperty("java.version", "1.8.0_45");
			shown = run(planner, null);
		} finally {
			System.setProperty("java.version", javaVersion);
		}

		assertEquals(FAILED, shown.after("Java version -  Minimum: 1.8.0_60, Your system: "));
		assertEquals(FAILED, shown.after("Estimated available Java heap -  Minimum: 900000 MB, Your system: "));
		assertEquals(FAILED, shown.after("Checking EDP connection:\n"));
		assertTrue(shown.text.contains("mandant.ini"), shown.text);
		// No license.key was written into the planner folder, so its check fails.
		assertEquals(FAILED, shown.after("/license.key "));
		assertEquals(FAILED, shown.of("Test finished!"));
	}

	@Test
	void endsWithTheErrorWhenAPSVersionIsMissing() throws Exception {
		// With no APS-VERSION.TXT the run logs FileNotFoundException and stops before the hardware
		// section.
		Shown shown = run(planner(false), null);

		assertTrue(shown.text.contains("java.io.FileNotFoundException"), shown.text);
		assertTrue(shown.text.contains("APS-VERSION.TXT"), shown.text);
		assertFalse(shown.text.contains("Checking hardware requirements:"), shown.text);
	}
}
