/*
 * Toolbar button that, after confirmation, clears the manual start of AbSimAgDaten entries without
 * a fix start, resets the dates of all AbSimBeschaffDaten entries and refreshes only the touched
 * rows. run gathers each changed entry, its getAgAuftrag object and its resources into one
 * duplicate-free list, which SimTreeTable.refresh then redraws. Each cleared entry is also
 * registered with SimViewerClose under the AG_START command.
 */
package de.talrarel.simviewer.viewer.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.viewer.SimViewerClose;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class SimToolBarDeleteAllMovementsAction extends JButton implements ActionListener {
	private static final long serialVersionUID = 1L;

	public SimToolBarDeleteAllMovementsAction() {
		this.setIcon(SimIcon.tbRemoveAllMovements);
		
		if (SimIcon.tbRemoveAllMovementsActive != null && SimIcon.tbRemoveAllMovementsActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setSelectedIcon(SimIcon.tbRemoveAllMovementsActive);
			this.setRolloverIcon(SimIcon.tbRemoveAllMovementsActive);
			this.setPressedIcon(SimIcon.tbRemoveAllMovementsActive);
		}
		
		this.setFocusPainted(false);
		this.setFocusable(false);
		this.setOpaque(false);
		
		this.setToolTipText(AppSettings.getSetting("V_ACTION_MOVE_TIME_OUT_ALL"));
		
		this.addActionListener(this);

		int i_size = SimIcon.tbExpandAll.getIconWidth();
		this.setPreferredSize(new Dimension(i_size+14, i_size+14));
		this.setMaximumSize(new Dimension(i_size+14, i_size+14));
		this.setMinimumSize(new Dimension(i_size+14, i_size+14));
	}

	public void actionPerformed(ActionEvent e) {
		// Only YES_OPTION (0) starts run.
		if (JOptionPane.showConfirmDialog(SimV.getFrame().getFrame(), AppSettings.getSetting("V_ACTION_MOVE_TIME_OUT_ALL"), "", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == 0) run();
	}
	
	private void run() {
		// Raw list holding mixed types; it is what SimTreeTable.refresh redraws, instead of a full
		// view update.
		List objects = new ArrayList();
		AbSimAgDaten ag;
		
		for (Map.Entry mgrs : AbSimAgDaten.getCache().entrySet()) {
			ag = ((AbSimAgDaten)mgrs.getValue());
			
			// Only entries with a fix start of 0 are considered; fixed entries keep their manual
			// start.
			if (ag.getFixStart() == 0) {
				// A reset happens when a manual start is set, or, under a BASIC or ADVANCED
				// license, when the entry is flagged isTermfix even with no manual start.
				if (ag.getManStart() > 0 || ((SimV.getLicenseType().equals(SimV.LicenseType.BASIC) || SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED)) && ag.isTermfix())) {
					ag.setManStart(0L);
					
					// The matching SimAgDaten is looked up under the same cache key;
					// createTlos(0L, false) runs only for entries that are not frozen.
					if (!ag.isFrozenAg()) ((SimAgDaten)SimAgDaten.getCache().get(mgrs.getKey())).createTlos(0L, false);
					
					SimViewerClose.addModifiedObject(ag, DatasourceConnector_Commands.Commands.AG_START, true);
					
					objects.add(ag);
					// The contains checks keep the list free of duplicates when several entries
					// share an order object or resource.
					if (!objects.contains(ag.getAgAuftrag())) objects.add(ag.getAgAuftrag());
					
					for (AbSimRSDaten ress : ag.getRessList()) {
						if (!objects.contains(ress)) objects.add(ress);
					}
				}
			}
		}
		
		// This runs for every AbSimBeschaffDaten entry, even when no AbSimAgDaten entry changed.
		for (AbSimBeschaffDaten esv : AbSimBeschaffDaten.getCache().values()) {
			esv.resetTermine();
			if (!objects.contains(esv)) objects.add(esv);
		}

		SimTreeTable.refresh(objects, "");
	}

}
