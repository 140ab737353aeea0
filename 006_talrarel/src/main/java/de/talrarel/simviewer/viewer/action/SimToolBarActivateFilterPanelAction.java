/*
 * A toolbar toggle that shows the filter panels in both the west and south split panes, or closes
 * both panes. Clicking it drives the frame's west and south pane toggles through doClick and
 * switches each pane to its filter tab. setState works out the selected look again from the panes'
 * current state, so it can be called after other controls change them.
 */
package de.talrarel.simviewer.viewer.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

public class SimToolBarActivateFilterPanelAction extends JToggleButton
		implements ActionListener {

	/** SerialVersionUID */
	private static final long serialVersionUID = 1L;

	public SimToolBarActivateFilterPanelAction() {
		super();
		this.setIcon(SimIcon.tbFilter);
		// The active icon is used only if it loaded completely; otherwise the button keeps the
		// normal icon in every state.
		if (SimIcon.tbFilterActive != null
				&& SimIcon.tbFilterActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			this.setSelectedIcon(SimIcon.tbFilterActive);
			this.setRolloverIcon(SimIcon.tbFilterActive);
			this.setPressedIcon(SimIcon.tbFilterActive);
		}
		this.setFocusPainted(false);
		this.setFocusable(false);
		this.setOpaque(false);
		this.setToolTipText(AppSettings.getSetting("MODUL_FIL_TITLE"));
		this.addActionListener(this);
		int iconWidth = SimIcon.tbFilter.getIconWidth();
		// The button is square, with 14 pixels added to the icon width on both axes; for example,
		// a 24-pixel icon gives 38 by 38.
		this.setPreferredSize(new Dimension(iconWidth + 14, iconWidth + 14));
		this.setMaximumSize(new Dimension(iconWidth + 14, iconWidth + 14));
		this.setMinimumSize(new Dimension(iconWidth + 14, iconWidth + 14));
	}

	/**
	 * Selected only when both panes are open and both show their filter panel; the first check
	 * that fails ends the chain.
	 */
	public void setState() {
		boolean isActive = true;
		if (!SimV.getFrame().getWestSplitPaneAction().isSelected()) {
			isActive = false;
		} else if (!SimV.getFrame().getSouthSplitPaneAction().isSelected()) {
			isActive = false;
		} else if (!SimWestSplitPaneComponent.getInstance()
				.getActiveTabComponent()
				.equals(SimWestSplitPaneComponent.getInstance().getFilterPanel())) {
			isActive = false;
		} else if (!SimSouthSplitPaneComponent.getInstance()
				.getActiveTabComponent()
				.equals(SimSouthSplitPaneComponent.getInstance()
						.getFilterPanel())) {
			isActive = false;
		}
		this.setSelected(isActive);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (this.isSelected()) {
			// doClick runs the pane toggles' own listeners, so their buttons and the panes stay in
			// step.
			if (!SimV.getFrame().getWestSplitPaneAction().isSelected()) {
				SimV.getFrame().getWestSplitPaneAction().doClick();
			}
			if (!SimV.getFrame().getSouthSplitPaneAction().isSelected()) {
				SimV.getFrame().getSouthSplitPaneAction().doClick();
			}
			SimWestSplitPaneComponent.getInstance().activateTabWithComponent(
					SimWestSplitPaneComponent.getInstance().getFilterPanel());
			SimSouthSplitPaneComponent.getInstance().activateTabWithComponent(
					SimSouthSplitPaneComponent.getInstance().getFilterPanel());
		} else {
			// Deselecting closes both panes whatever tab they show, not only the filter tabs.
			if (SimV.getFrame().getWestSplitPaneAction().isSelected()) {
				SimV.getFrame().getWestSplitPaneAction().doClick();
			}
			if (SimV.getFrame().getSouthSplitPaneAction().isSelected()) {
				SimV.getFrame().getSouthSplitPaneAction().doClick();
			}
		}
	}
}
