/*
 * Square toolbar button that opens the page preview of one overview section's Gantt chart. The
 * constructor stores the chart and the overview element, then sets icons, tooltip and a fixed
 * size, and registers the button as its own listener. A click shows a wait cursor on the element's
 * window while SimPreviewGanttChartAction runs on the chart.
 */
package de.talrarel.simviewer.subview.overview;

import com.dlsc.flexgantt.swing.GanttChart;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimOverviewElement;
import de.talrarel.simviewer.viewer.action.SimPreviewGanttChartAction;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Toolbar-Button einer Uebersichtssektion: Seitenvorschau (und Druck) ihres Gantt-Charts.
 */
public class SimOverviewPreviewAction extends JButton implements ActionListener {

	private static final long serialVersionUID = 1L;

	private GanttChart gc = null;

	private ISimOverviewElement element = null;

	public SimOverviewPreviewAction(GanttChart gc, ISimOverviewElement element) {
		super();
		this.gc = gc;
		this.element = element;
		setIcon(SimIcon.tbReportPreview);
		// The active icon replaces the selected, rollover and pressed icons only when it exists
		// and has finished loading; otherwise the plain icon stays for every state.
		if (SimIcon.tbReportPreviewActive != null && SimIcon.tbReportPreviewActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			setSelectedIcon(SimIcon.tbReportPreviewActive);
			setRolloverIcon(SimIcon.tbReportPreviewActive);
			setPressedIcon(SimIcon.tbReportPreviewActive);
		}
		setFocusable(false);
		setFocusPainted(false);
		setOpaque(false);
		setToolTipText(AppSettings.getSetting("MODUL_REPORT_ACTION_PREVIEW"));
		addActionListener(this);
		// The size comes from the width of tbSouthSplit, not of the preview icon. Preferred,
		// minimum and maximum size are the same square, so layouts cannot stretch it; a 16-pixel
		// icon gives 30 by 30.
		int width = SimIcon.tbSouthSplit.getIconWidth();
		setPreferredSize(new Dimension(width + 14, width + 14));
		setMaximumSize(new Dimension(width + 14, width + 14));
		setMinimumSize(new Dimension(width + 14, width + 14));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Titel und Logo der Vorschau setzt SimPreviewGanttChartAction nach dem Typ des Charts
		if (element.getOverviewActionWindow() != null) {
			element.getOverviewActionWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		// The finally block restores the default cursor even when the preview throws. It fetches
		// the window again and checks it for null.
		try {
			new SimPreviewGanttChartAction<GanttChart>(gc).actionPerformed(e);
		} finally {
			if (element.getOverviewActionWindow() != null) {
				element.getOverviewActionWindow().setCursor(Cursor.getDefaultCursor());
			}
		}
	}

}
