package de.talrarel.simmodul.basics.gui;

import java.util.EventObject;

/**
 * Tells an IAnimatedSplitPaneListener that an animated split pane changed its split; the source
 * is the split pane.
 */
public class SimAnimatedSplitPaneEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public SimAnimatedSplitPaneEvent(SimAnimatedSplitPane source) {
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
	}

}
