/*
 * A toolbar button that, after a yes/no confirmation, clears the fixed flag on every resource
 * entry of every cached operation whose fix start is 0. The walk goes from operation to
 * alternative, then to alternative object, then to resource. Operations where any resource changed
 * are registered with SimViewerClose under the ALTERNATIVE command. One view refresh follows.
 */
package de.talrarel.simviewer.viewer.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerClose;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class SimToolBarDeleteAllFixResourcesAction extends JButton implements
		ActionListener {

	/** SerialVersionUID */
	private static final long serialVersionUID = 1L;

	public SimToolBarDeleteAllFixResourcesAction() {
		super();
		this.setIcon(SimIcon.tbRemoveAllMachineFixations);
		if (SimIcon.tbRemoveAllMachineFixationsActive != null
				&& SimIcon.tbRemoveAllMachineFixationsActive
						.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setSelectedIcon(SimIcon.tbRemoveAllMachineFixationsActive);
			this.setRolloverIcon(SimIcon.tbRemoveAllMachineFixationsActive);
			this.setPressedIcon(SimIcon.tbRemoveAllMachineFixationsActive);
		}
		this.setFocusPainted(false);
		this.setFocusable(false);
		this.setOpaque(false);
		this.setToolTipText(AppSettings
				.getSetting("V_ACTION_FIX_RESOURCES_OUT_ALL"));
		this.addActionListener(this);
		int iconWidth = SimIcon.tbExpandAll.getIconWidth();
		this.setPreferredSize(new Dimension(iconWidth + 14, iconWidth + 14));
		this.setMaximumSize(new Dimension(iconWidth + 14, iconWidth + 14));
		this.setMinimumSize(new Dimension(iconWidth + 14, iconWidth + 14));
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Any answer other than YES, including closing the dialog, leaves the data as it is.
		int choice = JOptionPane.showConfirmDialog(SimV.getFrame().getFrame(),
				AppSettings.getSetting("V_ACTION_FIX_RESOURCES_OUT_ALL"),
				"", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (choice == JOptionPane.YES_OPTION) {
			run();
		}
	}

	private void run() {
		for (String ppid : AbSimAgDaten.getCache().keySet()) {
			AbSimAgDaten ag = AbSimAgDaten.getCache().get(ppid);
			// With a non-zero fix start, the operation and all its resource fixations stay as they
			// are.
			if (ag.getFixStart() == 0) {
				// Every operation with fix start 0 is marked changed, whether or not any of its
				// resources was fixed.
				ag.setChanged(true);
				boolean modified = false;
				for (Integer key : ag.getAlternativen().keySet()) {
					AbSimAlternativenDaten alt = ag.getAlternativen()
							.get(key);
					// The iterator is raw, so each element is cast to AbSimAlternativenObject, and
					// an element of another type would throw ClassCastException.
					Iterator iterator = alt.getObjList().iterator();
					while (iterator.hasNext()) {
						AbSimAlternativenObject altO = (AbSimAlternativenObject) iterator
								.next();
						for (AbSimAlternativenRessObject altR : altO
								.getRessList()) {
							// modified becomes true if any resource in any alternative of this
							// operation was fixed, and stays true for the rest of the walk.
							if (altR.isFixed()) {
								altR.setFixed(false);
								modified = true;
							}
						}
					}
				}
				// Resource fixations are registered under the ALTERNATIVE command, the same one
				// the alternative-fixation button uses.
				if (modified) {
					SimViewerClose.addModifiedObject(ag,
							DatasourceConnector_Commands.Commands.ALTERNATIVE, true);
				}
			}
		}
		// One refresh with all four flags true, after every cached operation has been processed.
		SimV.getViewerWorker().updateView(true, true, true, true);
	}
}
