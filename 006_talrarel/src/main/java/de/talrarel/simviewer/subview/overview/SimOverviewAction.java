/*
 * Toolbar button for the overview window. When overviewWindow is set, a press raises that window.
 * Otherwise it starts a new thread running SimOverviewDataReader with this button. The window,
 * built with this button, sets the field once it is visible and clears it in close.
 */
package de.talrarel.simviewer.subview.overview;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewDataReader;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Toolbar-Button, der das Uebersichtsfenster oeffnet oder, wenn es schon offen ist, nach vorne holt.
 */
public class SimOverviewAction extends JButton implements ActionListener {

	private static final long serialVersionUID = 1L;

	private SimOverviewActionWindow overviewWindow = null;

	public SimOverviewAction() {
		this.setIcon(SimIcon.tbObligo);
		// The active icon replaces the selected, rollover and pressed icons only when it has fully
		// loaded; otherwise the plain icon shows in every state.
		if (SimIcon.tbObligoActive != null && SimIcon.tbObligoActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setSelectedIcon(SimIcon.tbObligoActive);
			this.setRolloverIcon(SimIcon.tbObligoActive);
			this.setPressedIcon(SimIcon.tbObligoActive);
		}
		this.setFocusPainted(false);
		this.setFocusable(false);
		this.setOpaque(false);
		this.setToolTipText(AppSettings.getSetting("V_ACTION_OVERVIEW"));
		this.addActionListener(this);

		// Square size of the tbExpandAll icon width plus 14, e.g. 30 by 30 for a 16-pixel icon.
		int width = SimIcon.tbExpandAll.getIconWidth();
		this.setPreferredSize(new Dimension(width + 14, width + 14));
		this.setMaximumSize(new Dimension(width + 14, width + 14));
		this.setMinimumSize(new Dimension(width + 14, width + 14));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (overviewWindow != null) {
			overviewWindow.toFront();
			overviewWindow.requestFocus();
		} else {
			// Die Daten werden neben dem Event-Thread gelesen; der Leser oeffnet am Ende das Fenster
			Thread reader = new Thread(new SimOverviewDataReader(this));
			reader.start();
		}
	}

	public void setOverviewWindow(SimOverviewActionWindow overviewWindow) {
		this.overviewWindow = overviewWindow;
	}

	public SimOverviewActionWindow getOverviewWindow() {
		return overviewWindow;
	}

}
