/*
 * A toolbar toggle button that opens and closes the frame's south split pane. Its own action
 * listener reads whether the pane is open before toggling it, swaps the icon and stores the new
 * state as "0" or "1" in the settings. While the pane is open, mouse and mouse-motion listeners
 * are attached to the primary and secondary layer containers and tree tables; they are detached
 * again when it closes. When opening, a background thread also waits for the pane to report open
 * and then refreshes its DMS panel.
 */
package de.talrarel.simviewer.viewer.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimLayerContainerListener;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;
import de.talrarel.simviewer.splitpane.SimTreeTableListener;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

public class SimToolBarSouthSplitPaneAction extends JToggleButton implements ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * The button starts selected; setSelected does not fire an action event, so the pane and
	 * listeners are left untouched at construction.
	 */
	public SimToolBarSouthSplitPaneAction() {

		this.setIcon(SimIcon.tbSouthSplit);
		// The active icon is used for the selected, rollover and pressed looks only when its image
		// has fully loaded; otherwise Swing keeps its default look for those states.
		if (SimIcon.tbSouthSplitActive != null && SimIcon.tbSouthSplitActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setSelectedIcon(SimIcon.tbSouthSplitActive);
			this.setRolloverIcon(SimIcon.tbSouthSplitActive);
			this.setPressedIcon(SimIcon.tbSouthSplitActive);
		}
		
		this.setToolTipText(AppSettings.getSetting("V_LB_STP_TOOLTIP"));
		
		this.setFocusPainted(false);
		this.setFocusable(false);
		this.setOpaque(false);
		this.setSelected(true);
		this.addActionListener(this);
		
		// The button is square, using the icon width for both sides plus 14 pixels of padding, so
		// a 16-pixel icon gives a fixed 30x30 button.
		int width = SimIcon.tbSouthSplit.getIconWidth();
	
		this.setPreferredSize(new Dimension(width+14, width+14));
		this.setMaximumSize(new Dimension(width+14, width+14));
		this.setMinimumSize(new Dimension(width+14, width+14));
	
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// The pane's current state decides the branch, because the toggle happens only after both
		// branches run: an open pane means this click closes it.
		if (SimV.getFrame() != null && SimV.getFrame().getSouthSplitPane().isOpen()) {
			this.setIcon(SimIcon.tbSouthSplit);
			AppSettings.setSetting("V_C_VIEWER_SOUTHSPLITPANE_ACTIVE", "0");
			// Removal only takes effect if getInstance yields the same listener object that the
			// opening branch added for that component.
			SimLayerContainerListener primaryLayerListener = SimLayerContainerListener.getInstance(SimV.getFrame().getGc().getPrimaryLayerContainer());
			SimLayerContainerListener secondaryLayerListener = SimLayerContainerListener.getInstance(SimV.getFrame().getGc().getSecondaryLayerContainer());
			
			
			SimV.getFrame().getGc().getPrimaryLayerContainer().removeMouseMotionListener(primaryLayerListener);
			SimV.getFrame().getGc().getPrimaryLayerContainer().removeMouseListener(primaryLayerListener);
			SimV.getFrame().getGc().getSecondaryLayerContainer().removeMouseMotionListener(secondaryLayerListener);
			SimV.getFrame().getGc().getSecondaryLayerContainer().removeMouseListener(secondaryLayerListener);
			
			SimTreeTableListener primaryTreeTableListener = SimTreeTableListener.getInstance(SimV.getFrame().getGc().getPrimaryTreeTable());
			SimTreeTableListener secondaryTreeTableListener = SimTreeTableListener.getInstance(SimV.getFrame().getGc().getSecondaryTreeTable());
			
			SimV.getFrame().getGc().getPrimaryTreeTable().removeMouseMotionListener(primaryTreeTableListener);
			SimV.getFrame().getGc().getPrimaryTreeTable().removeMouseListener(primaryTreeTableListener);
			SimV.getFrame().getGc().getSecondaryTreeTable().removeMouseMotionListener(secondaryTreeTableListener);
			SimV.getFrame().getGc().getSecondaryTreeTable().removeMouseListener(secondaryTreeTableListener);
		}
		else {
			this.setIcon(SimIcon.tbSouthSplitActive);
			AppSettings.setSetting("V_C_VIEWER_SOUTHSPLITPANE_ACTIVE", "1");
			SimLayerContainerListener primaryLayerListener = SimLayerContainerListener.getInstance(SimV.getFrame().getGc().getPrimaryLayerContainer());
			SimLayerContainerListener secondaryLayerListener = SimLayerContainerListener.getInstance(SimV.getFrame().getGc().getSecondaryLayerContainer());
			
			
			// Swing keeps duplicate listeners, so each add here is expected to be balanced by the
			// matching remove in the closing branch.
			SimV.getFrame().getGc().getPrimaryLayerContainer().addMouseMotionListener(primaryLayerListener);
			SimV.getFrame().getGc().getPrimaryLayerContainer().addMouseListener(primaryLayerListener);
			SimV.getFrame().getGc().getSecondaryLayerContainer().addMouseMotionListener(secondaryLayerListener);
			SimV.getFrame().getGc().getSecondaryLayerContainer().addMouseListener(secondaryLayerListener);
			
			SimTreeTableListener primaryTreeTableListener = SimTreeTableListener.getInstance(SimV.getFrame().getGc().getPrimaryTreeTable());
			SimTreeTableListener secondaryTreeTableListener = SimTreeTableListener.getInstance(SimV.getFrame().getGc().getSecondaryTreeTable());
			
			SimV.getFrame().getGc().getPrimaryTreeTable().addMouseMotionListener(primaryTreeTableListener);
			SimV.getFrame().getGc().getPrimaryTreeTable().addMouseListener(primaryTreeTableListener);
			SimV.getFrame().getGc().getSecondaryTreeTable().addMouseMotionListener(secondaryTreeTableListener);
			SimV.getFrame().getGc().getSecondaryTreeTable().addMouseListener(secondaryTreeTableListener);
			
			// The pane is toggled only after this block, on the calling thread, so the refresh
			// cannot run inline and is handed to a polling thread instead.
			if (SimV.getFrame() != null) {
				// wait until the south pane has opened, then refresh the DMS panel
				Runnable thread = new Thread() {
			     	  public void run() {
			     		  int counter = 0;
			     		  // The counter rises before each sleep; the 100th failed check returns
			     		  // without refreshing, after 99 sleeps of 20 ms, about 2 seconds.
			     		  while(!SimV.getFrame().getSouthSplitPane().isOpen()) {
		 					  counter++;
		 					  if (counter == 100) return;
		                    	try {
		                    		Thread.sleep(20);
		                    	} catch (InterruptedException e2) {
		                    		e2.printStackTrace();
		                    	}
		                    }

			 				 // The refresh calls the panel's property-change handler with a null
			 				 // event and is skipped when no DMS panel exists.
			 				 if (SimSouthSplitPaneComponent.getInstance().getDmsPanel() != null) {
			 					 SimSouthSplitPaneComponent.getInstance().getDmsPanel().propertyChange(null);
			 				 }
			     	  }
			       };
			    ((Thread) thread).start();
			}
			
		}

		// Toggling and the filter-panel update run in both branches, after the listener changes
		// and settings write.
		SimV.getFrame().getSouthSplitPane().toggle();
		SimV.getFrame().getActivateFilterPanelAction().setState();
		
		
	}

}
