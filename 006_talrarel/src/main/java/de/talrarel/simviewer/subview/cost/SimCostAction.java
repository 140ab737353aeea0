/*
 * Toolbar button that opens the cost view. It starts disabled, so something else must enable it. A
 * click focuses the frame registered through setCostActionWindow if there is one; otherwise it
 * starts a SimCostDataReader on a new thread, which loads the results and builds the frame. Until
 * a frame is registered, each click starts another reader thread.
 */
package de.talrarel.simviewer.subview.cost;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class SimCostAction extends JButton implements ActionListener {

	private static final long serialVersionUID = 1L;
	
	private SimCostActionFrame actWindow = null;

	public SimCostAction() {
		this.setIcon(SimIcon.tbTargets);
		// Active and disabled icons are set only when their image finished loading, so a missing
		// or failed image leaves Swing's default look for that state.
		if(SimIcon.tbTargetsActive!=null && SimIcon.tbTargetsActive.getImageLoadStatus()==MediaTracker.COMPLETE) {
			this.setSelectedIcon(SimIcon.tbTargetsActive);
			this.setRolloverIcon(SimIcon.tbTargetsActive);
			this.setPressedIcon(SimIcon.tbTargetsActive);
		}
		if(SimIcon.tbTargetsDisabled!=null && SimIcon.tbTargetsDisabled.getImageLoadStatus()==MediaTracker.COMPLETE) {
			this.setDisabledIcon(SimIcon.tbTargetsDisabled);
		}

		this.setEnabled(false);
		this.setFocusPainted(false);
		this.setFocusable(false);
		this.setOpaque(false);
		this.setToolTipText(AppSettings.getSetting("V_LB_STP_RESULT_TITLE"));
		this.addActionListener(this);
		
		// Size is square and based on the tbExpandAll icon's width, so a 16 px icon gives a 30 x
		// 30 button.
		int width = SimIcon.tbExpandAll.getIconWidth();

		this.setPreferredSize(new Dimension(width + 14, width + 14));
		this.setMaximumSize(new Dimension(width + 14, width + 14));
		this.setMinimumSize(new Dimension(width + 14, width + 14));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Without this check a second click while the frame is open would load all data again.
		if (actWindow != null)
			actWindow.requestFocus();
		else {
			Thread comp = new Thread(new SimCostDataReader(this));
			comp.start();
		}
	}

	public void setCostActionWindow(SimCostActionFrame actWindow) {
		this.actWindow = actWindow;
	}

	public SimCostActionFrame getCostWindow() {
		return this.actWindow;
	}
	
}
