/*
 * Checks a split pane whose bottom panel opens and closes with an animation on toggle(). When
 * opened, the panel takes its preferred height, and it remembers a height the user drags. Every
 * change runs on the event thread, and the test waits for the animation to reach the wanted state
 * before each check.
 */
package de.talrarel.simmodul.basics.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SimAnimatedSplitPaneTest {

	@Test
	void southPanelOpensAtItsSizeAndKeepsTheSizeTheUserDragged() throws Exception {
		final SimAnimatedSplitPane sp = new SimAnimatedSplitPane(true);
		final int dividerSize = sp.getDividerSize();
		final JPanel south = new JPanel();
		south.setPreferredSize(new Dimension(100, 80));
		SwingUtilities.invokeAndWait(() -> {
			sp.setOrientation(JSplitPane.VERTICAL_SPLIT);
			sp.setTopComponent(new JPanel());
			sp.setBottomComponent(south);
			sp.setSize(400, 400);
			// Starts closed, without animation, so that the first toggle has to open it.
			sp.closeWithoutAnimation();
		});
		assertFalse(sp.isOpen());
		assertFalse(south.isVisible());

		SwingUtilities.invokeAndWait(sp::toggle);
		waitFor(sp, true);
		assertTrue(south.isVisible());
		// Once open, the divider sits 80 pixels plus the divider size above the bottom of the
		// 400-pixel pane.
		assertEquals(400 - dividerSize - 80, sp.getDividerLocation());

		// The user drags the divider up; the south panel remembers its new height.
		SwingUtilities.invokeAndWait(() -> sp.setDividerLocation(250));
		// Dragging the divider to 250 sets the panel's preferred height to the space below the
		// divider.
		assertEquals(400 - dividerSize - 250, south.getPreferredSize().height);

		SwingUtilities.invokeAndWait(sp::toggle);
		waitFor(sp, false);
		assertFalse(south.isVisible());

		SwingUtilities.invokeAndWait(sp::toggle);
		waitFor(sp, true);
		// Reopening uses the remembered height, so the divider goes back to 250.
		assertEquals(250, sp.getDividerLocation());
	}

	private static void waitFor(SimAnimatedSplitPane sp, boolean open) throws Exception {
		// Polls up to 200 times every 10 ms, about two seconds in all, for the animation to
		// finish.
		for (int i = 0; i < 200 && sp.isOpen() != open; i++) {
			Thread.sleep(10);
		}
		// Let the last timer step finish on the event thread.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(open, sp.isOpen());
	}
}
