/*
 * Listener contract through which a split pane reports each split change as a
 * SimAnimatedSplitPaneEvent.
 */
package de.talrarel.simmodul.basics.interfaces;

import de.talrarel.simmodul.basics.gui.SimAnimatedSplitPaneEvent;

import java.util.EventListener;

public interface IAnimatedSplitPaneListener extends EventListener {

	public void splitChanged(SimAnimatedSplitPaneEvent event);

}
