/*
 * A toolbar toggle button that opens and closes the frame's west split pane. On a click it reads
 * whether the pane is open, swaps the icon and stores "0" or "1", then toggles the pane and
 * updates the filter panel action.
 */
package de.talrarel.simviewer.viewer.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simviewer.init.SimV;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

public class SimToolBarWestSplitPaneAction extends JToggleButton implements ActionListener {
	private static final long serialVersionUID = 1L;

	public SimToolBarWestSplitPaneAction() {

		this.setIcon(SimIcon.tbWestSplit);
		if (SimIcon.tbWestSplitActive != null && SimIcon.tbWestSplitActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setSelectedIcon(SimIcon.tbWestSplitActive);
			this.setRolloverIcon(SimIcon.tbWestSplitActive);
			this.setPressedIcon(SimIcon.tbWestSplitActive);
		}
		
		this.setToolTipText(AppSettings.getSetting("V_LB_WTP_TOOLTIP"));
		
		this.setFocusPainted(false);
		this.setFocusable(false);
		this.setOpaque(false);
		this.setSelected(true);
		this.addActionListener(this);
		
		// The button is square, using the icon width for both sides plus 14 pixels: a 16-pixel
		// icon gives 30x30.
		int width = SimIcon.tbWestSplit.getIconWidth();
	
		this.setPreferredSize(new Dimension(width+14, width+14));
		this.setMaximumSize(new Dimension(width+14, width+14));
		this.setMinimumSize(new Dimension(width+14, width+14));
	
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// The state is read before the toggle below, so an open pane means this click closes it
		// and stores "0".
		if (SimV.getFrame() != null && SimV.getFrame().getWestSplitPane().isOpen()) {
			this.setIcon(SimIcon.tbWestSplit);
			AppSettings.setSetting("V_C_VIEWER_WESTSPLITPANE_ACTIVE", "0");
			}
		else {
			this.setIcon(SimIcon.tbWestSplitActive);
			AppSettings.setSetting("V_C_VIEWER_WESTSPLITPANE_ACTIVE", "1");
		}

		SimV.getFrame().getWestSplitPane().toggle();
		SimV.getFrame().getActivateFilterPanelAction().setState();
		
	}

}
