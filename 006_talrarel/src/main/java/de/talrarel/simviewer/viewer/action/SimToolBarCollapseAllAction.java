/*
 * A toolbar button that collapses all rows of a dual Gantt chart by passing its clicks to a
 * FlexGantt CollapseAllAction built for that chart. It uses the application's icons when they
 * loaded completely, and otherwise the action's own small icon.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.DualGanttChart;
import com.dlsc.flexgantt.swing.action.gantt.CollapseAllAction;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class SimToolBarCollapseAllAction extends JButton implements
		ActionListener {

	/** SerialVersionUID **/
	private static final long serialVersionUID = 1L;

	/**
	 * Created once per chart in the constructor; the button only forwards events to it.
	 */
	private CollapseAllAction action = null;

	public SimToolBarCollapseAllAction(DualGanttChart chart) {
		this.action = new CollapseAllAction(chart);
		this.setFocusPainted(false);
		this.setFocusable(false);
		this.setOpaque(false);
		if (SimIcon.tbCollapseAll != null
				&& SimIcon.tbCollapseAll.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setIcon(SimIcon.tbCollapseAll);
		} else {
			// Fallback when the custom icon is null or did not finish loading.
			this.setIcon((Icon) action.getValue(Action.SMALL_ICON));
		}
		if (SimIcon.tbCollapseAllActive != null
				&& SimIcon.tbCollapseAllActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setSelectedIcon(SimIcon.tbCollapseAllActive);
			this.setRolloverIcon(SimIcon.tbCollapseAllActive);
			this.setPressedIcon(SimIcon.tbCollapseAllActive);
		}
		this.setToolTipText(AppSettings
				.getSetting("V_BT_TB_TT_COLLAPSE_ALL"));
		this.addActionListener(this);
		int iconWidth = SimIcon.tbExpandAll.getIconWidth();
		this.setPreferredSize(new Dimension(iconWidth + 14, iconWidth + 14));
		this.setMaximumSize(new Dimension(iconWidth + 14, iconWidth + 14));
		this.setMinimumSize(new Dimension(iconWidth + 14, iconWidth + 14));
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The event is passed through unchanged, so the collapse works just as if the FlexGantt
		// action had been clicked.
		this.action.actionPerformed(event);
	}
}
