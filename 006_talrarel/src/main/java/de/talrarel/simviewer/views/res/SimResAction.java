/*
 * Header button that switches the viewer to the "res" view. The constructor sets the icons, text,
 * tooltip and size and registers the button as its own listener. hasFocus is overridden to mean
 * "the frame's current view is res", and getIcon uses that to keep the active icon shown while
 * that view is open. A click switches the view, resets the quick filter and triggers a view
 * update.
 */
package de.talrarel.simviewer.views.res;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.filter.gui.SimQuickFilterPanel;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerViews;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * view status button im header
 */
public class SimResAction extends JButton implements ActionListener {

	private static final long serialVersionUID = 1L;

	public SimResAction() {
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setIcon(SimIcon.ressIcon24);
		// The disabled icon is set only if it exists and has fully loaded; otherwise Swing derives
		// one from the normal icon.
		if ((SimIcon.ressIcon24Disabled != null) && (SimIcon.ressIcon24Disabled.getImageLoadStatus() == MediaTracker.COMPLETE)) {
			setDisabledIcon(SimIcon.ressIcon24Disabled);
		}
		// The active icon serves as the selected, rollover and pressed icon, but only if it has
		// fully loaded; otherwise getRolloverIcon stays null and getIcon falls back to the normal
		// icon.
		if ((SimIcon.ressIcon24Active != null) && (SimIcon.ressIcon24Active.getImageLoadStatus() == MediaTracker.COMPLETE)) {
			setSelectedIcon(SimIcon.ressIcon24Active);
			setRolloverIcon(SimIcon.ressIcon24Active);
			setPressedIcon(SimIcon.ressIcon24Active);
		}
		if (SimLayoutManager.isHeaderText()) {
			setText(AppSettings.getSetting("V_BT_RES_TT_SHORT"));
			setForeground(SimLayoutManager.getHeaderForegroundColor());
		}
		setToolTipText(AppSettings.getSetting("V_BT_RES_TT"));
		
		// Width and height come from the layout manager, so all header buttons match.
		setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));
		setFocusable(false);
		setFocusPainted(false);
		setOpaque(false);
		addActionListener(this);
	}

	@Override
	public Icon getIcon() {
		// Here hasFocus means the res view is active, so the highlight stays on for as long as
		// that view is open.
		if (hasFocus() && getRolloverIcon() != null) {
			return getRolloverIcon();
		} else {
			return super.getIcon();
		}
	}

	@Override
	public boolean hasFocus() {
		// The null check covers the time before the frame exists; view names are compared exactly,
		// so only "res" counts.
		if (SimV.getFrame() != null && SimV.getFrame().getActualView().getViewName().equals("res")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The view is switched first, so the quick-filter reset and the update apply to the res
		// view.
		SimV.getFrame().setActualView((ISimView) SimViewerViews.getViewMap().get("res"), true);
		SimQuickFilterPanel.resetAktQuickfilter();
		SimV.getViewerWorker().updateView(true, false, true, true);
	}

}
