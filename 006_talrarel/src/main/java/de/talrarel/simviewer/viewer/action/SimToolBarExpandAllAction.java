/*
 * Toolbar button that expands all rows of a DualGanttChart by forwarding each click to a flexgantt
 * ExpandAllAction built for that chart. The constructor only sets up the look: it prefers the
 * application's own icons and falls back to the action's SMALL_ICON when the main image has not
 * fully loaded.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.DualGanttChart;
import com.dlsc.flexgantt.swing.action.gantt.ExpandAllAction;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class SimToolBarExpandAllAction extends JButton implements
		ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Built once in the constructor and bound to the chart passed in; actionPerformed depends on
	 * it being set.
	 */
	private ExpandAllAction action = null;

	public SimToolBarExpandAllAction(DualGanttChart chart) {
		action = new ExpandAllAction(chart);
		
		this.setFocusPainted(false);
		this.setFocusable(false);
		this.setOpaque(false);
		
		if (SimIcon.tbExpandAll != null && SimIcon.tbExpandAll.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setIcon(SimIcon.tbExpandAll);
		} else {
			this.setIcon((Icon)action.getValue(Action.SMALL_ICON));
		}
		// Without a loaded disabled image, Swing derives the disabled look from the main icon.
		if (SimIcon.tbExpandAllDisabled != null && SimIcon.tbExpandAllDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setDisabledIcon(SimIcon.tbExpandAllDisabled);	
		}
		if (SimIcon.tbExpandAllActive != null && SimIcon.tbExpandAllActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setSelectedIcon(SimIcon.tbExpandAllActive);
			this.setRolloverIcon(SimIcon.tbExpandAllActive);
			this.setPressedIcon(SimIcon.tbExpandAllActive);
		}
		
		this.setToolTipText(AppSettings.getSetting("V_BT_TB_TT_EXPAND_ALL"));
		
		this.addActionListener(this);
		
		// The size uses the tbExpandAll width even when the fallback icon is shown: width 24 gives
		// a 38 x 38 button.
		int i_size = SimIcon.tbExpandAll.getIconWidth();
		this.setPreferredSize(new Dimension(i_size+14, i_size+14));
		this.setMaximumSize(new Dimension(i_size+14, i_size+14));
		this.setMinimumSize(new Dimension(i_size+14, i_size+14));
	}

	public void actionPerformed(ActionEvent e) {
		action.actionPerformed(e);
	}

}
