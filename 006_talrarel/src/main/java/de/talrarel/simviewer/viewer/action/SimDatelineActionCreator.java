/*
 * Declares a constructor taking a dateline, its mouse event, a task bar flag, a time, a time span
 * and a popup menu.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class SimDatelineActionCreator {

	public SimDatelineActionCreator(Dateline dateline, MouseEvent e, boolean viewTaskBar, long time, ITimeSpan span, JPopupMenu menu) {
	}

}
