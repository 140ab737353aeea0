/*
 * A toolbar button that, after a yes/no confirmation, clears the fixed flag on each alternative of
 * every cached operation whose fix start is 0. Operations with a changed alternative are
 * registered with SimViewerClose under the ALTERNATIVE command. The viewer worker then refreshes
 * the view once.
 */
package de.talrarel.simviewer.viewer.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerClose;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class SimToolBarDeleteAllFixAlternativeAction extends JButton implements ActionListener {

	/** SerialVersionUID */
	private static final long serialVersionUID = 1L;

	public SimToolBarDeleteAllFixAlternativeAction() {
		super();
		this.setIcon(SimIcon.tbRemoveAllAlternativeFixations);
		if (SimIcon.tbRemoveAllAlternativeFixationsActive != null
				&& SimIcon.tbRemoveAllAlternativeFixationsActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setSelectedIcon(SimIcon.tbRemoveAllAlternativeFixationsActive);
			this.setRolloverIcon(SimIcon.tbRemoveAllAlternativeFixationsActive);
			this.setPressedIcon(SimIcon.tbRemoveAllAlternativeFixationsActive);
		}
		this.setFocusPainted(false);
		this.setFocusable(false);
		this.setOpaque(false);
		this.setToolTipText(AppSettings
				.getSetting("V_ACTION_FIX_ALTERNATIVE_OUT_ALL"));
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
				AppSettings.getSetting("V_ACTION_FIX_ALTERNATIVE_OUT_ALL"), "",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (choice == JOptionPane.YES_OPTION) {
			run();
		}
	}

	private void run() {
		for (String ppid : AbSimAgDaten.getCache().keySet()) {
			AbSimAgDaten ag = AbSimAgDaten.getCache().get(ppid);
			// Operations with a non-zero fix start are skipped entirely and keep their fixed
			// alternatives.
			if (ag.getFixStart() == 0) {
				// Every operation with fix start 0 is marked changed, even when none of its
				// alternatives was fixed; only the modified ones are registered below.
				ag.setChanged(true);
				boolean modified = false;
				for (Integer key : ag.getAlternativen().keySet()) {
					AbSimAlternativenDaten alt = ag.getAlternativen()
							.get(key);
					if (alt.isFixedAlternative()) {
						alt.setFixedAlternative(false);
						modified = true;
					}
				}
				if (modified) {
					// Registered once per operation, after all of its alternatives have been
					// checked.
					SimViewerClose.addModifiedObject(ag,
							DatasourceConnector_Commands.Commands.ALTERNATIVE, true);
				}
			}
		}
		// A single refresh with all four flags true, after the whole cache has been processed.
		SimV.getViewerWorker().updateView(true, true, true, true);
	}
}
