/*
 * Toolbar button that, after a yes/no confirmation, sets the fix start of each cached AbSimAgDaten
 * entry with a positive fix start back to 0, then refreshes the viewer. The button is its own
 * listener: actionPerformed asks first and run does the work. Each cleared entry is also passed to
 * SimViewerClose.addModifiedObject with the AG_FIXSTART command, so the change is tracked beyond
 * the object itself.
 */
package de.talrarel.simviewer.viewer.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerClose;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class SimToolBarDeleteAllFixTimesAction extends JButton implements
		ActionListener {
	private static final long serialVersionUID = 1L;

	public SimToolBarDeleteAllFixTimesAction() {
		this.setIcon(SimIcon.tbRemoveAllFixations);
		
		// The active image serves as selected, rollover and pressed icon only when it has fully
		// loaded; otherwise every state shows the base icon.
		if (SimIcon.tbRemoveAllFixationsActive != null && SimIcon.tbRemoveAllFixationsActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setSelectedIcon(SimIcon.tbRemoveAllFixationsActive);
			this.setRolloverIcon(SimIcon.tbRemoveAllFixationsActive);
			this.setPressedIcon(SimIcon.tbRemoveAllFixationsActive);
		}
		
		this.setFocusPainted(false);
		this.setFocusable(false);
		this.setOpaque(false);
		
		this.setToolTipText(AppSettings.getSetting("V_ACTION_FIX_TIME_OUT_ALL"));
		
		this.addActionListener(this);

		// The size comes from the tbExpandAll width plus 14 and is held by equal preferred,
		// minimum and maximum sizes; a 24 px icon gives a 38 x 38 button.
		int i_size = SimIcon.tbExpandAll.getIconWidth();
		this.setPreferredSize(new Dimension(i_size+14, i_size+14));
		this.setMaximumSize(new Dimension(i_size+14, i_size+14));
		this.setMinimumSize(new Dimension(i_size+14, i_size+14));
	}

	public void actionPerformed(ActionEvent e) {
		// A result of 0 is YES_OPTION; No or closing the dialog changes nothing.
		if (JOptionPane.showConfirmDialog(SimV.getFrame().getFrame(), AppSettings.getSetting("V_ACTION_FIX_TIME_OUT_ALL"), "", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == 0) run();
	}
	
	private void run() {
		AbSimAgDaten ag;
		
		for (String key : AbSimAgDaten.getCache().keySet()) {
			ag = (AbSimAgDaten) AbSimAgDaten.getCache().get(key);
			
			// Entries already at 0 are skipped, so only real changes are registered as modified.
			if (ag.getFixStart() > 0) {
				ag.setFixStart(0L);
				
				SimViewerClose.addModifiedObject(ag, DatasourceConnector_Commands.Commands.AG_FIXSTART, true);
			}
		}

		SimV.getViewerWorker().updateView(true, true, true, true);
	}

}
