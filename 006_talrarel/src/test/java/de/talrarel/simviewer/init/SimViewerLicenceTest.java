package de.talrarel.simviewer.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import de.talrarel.settings.AppSettings;
import de.talrarel.simviewer.abas.SimViewerStart_abas;

/**
 * Job 1: both starts show the splash, read the shipped settings (next to target/classes, where a
 * start looks outside Windows) and refuse at the licence check: no key, the message shows and the
 * program ends with it.
 */
class SimViewerLicenceTest {

	@ParameterizedTest
	@ValueSource(strings = {"Standard", "abas"})
	void startRefusesWithoutKey(String start) throws Exception {
		// All profiles are cleared, TEMP too, so main reads the shipped settings from scratch.
		Field profiles = AppSettings.class.getDeclaredField("profiles");
		profiles.setAccessible(true);
		((Map<?, ?>) profiles.get(null)).clear();
		Consumer<String[]> main = "abas".equals(start) ? SimViewerStart_abas::main : SimViewerStart_Standard::main;
		// main runs on its own thread, so this thread can find and answer the refusal dialog.
		Thread program = new Thread(() -> main.accept(new String[0]));
		// A one-element array, so the lambda can hand the message out.
		String[] message = new String[1];
		List<Integer> exits = SimViewerFixture.withExitTrapped(() -> {
			program.start();
			// Only a window holding a JOptionPane counts; the splash does not.
			Window refusal = SimViewerFixture.await(w -> w.isShowing() && optionPane(w) != null);
			message[0] = String.valueOf(optionPane(refusal).getMessage());
			// Clicks the first button found, on the event thread.
			SwingUtilities.invokeAndWait(() -> button(refusal).doClick());
			// Waits at most 20 s; the thread must be gone afterwards (asserted below).
			program.join(20000);
			return null;
		});
		assertTrue(message[0].contains(AppSettings.getSetting("MODUL_INFO_LIZENZ_UNGUELTIG_NOTLICENSED")), message[0]);
		// Exactly one exit, with status 0: the refusal ends the program normally.
		assertEquals(List.of(0), exits);
		assertFalse(program.isAlive());
		// Leftover windows, the splash included, would be found by the next await.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	private static JOptionPane optionPane(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JOptionPane)
				return (JOptionPane) k;
			// Depth-first, in component order; the first JOptionPane found is returned.
			if (k instanceof Container && optionPane((Container) k) != null)
				return optionPane((Container) k);
		}
		return null;
	}

	private static JButton button(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JButton)
				return (JButton) k;
			if (k instanceof Container && button((Container) k) != null)
				return button((Container) k);
		}
		return null;
	}
}
