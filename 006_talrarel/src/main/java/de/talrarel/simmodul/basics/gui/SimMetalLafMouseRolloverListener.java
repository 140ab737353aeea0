package de.talrarel.simmodul.basics.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/**
 * Shared mouse listener for tool bar buttons outside the Windows look and feel: a button fills its
 * content area only while the mouse is over it.
 */
public class SimMetalLafMouseRolloverListener extends MouseAdapter {

	private static SimMetalLafMouseRolloverListener instance = null;

	private SimMetalLafMouseRolloverListener() {
		super();
	}

	/**
	 * Created lazily and without synchronization, so call this on the event dispatch thread.
	 */
	public static SimMetalLafMouseRolloverListener getInstance() {
		if (instance == null) {
			instance = new SimMetalLafMouseRolloverListener();
		}
		return instance;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Sources that are not buttons are ignored, so the listener can be added to any component.
		if (e.getSource() instanceof AbstractButton) {
			((AbstractButton) e.getSource()).setContentAreaFilled(true);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (e.getSource() instanceof AbstractButton) {
			((AbstractButton) e.getSource()).setContentAreaFilled(false);
		}
	}

}
