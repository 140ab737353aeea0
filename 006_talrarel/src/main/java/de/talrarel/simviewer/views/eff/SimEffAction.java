/*
 * A header toolbar button that switches the viewer to the eff view. The disabled and active icons
 * are used only when their images are present and fully loaded. The button reports focus whenever
 * eff is the current view, so the active icon stays shown while that view is open.
 */
package de.talrarel.simviewer.views.eff;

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

public class SimEffAction extends JButton implements ActionListener{

	private static final long serialVersionUID = 1L;

	public SimEffAction(){
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setIcon(SimIcon.auslastungssicht24);
		// Each optional icon is set only when its image finished loading; otherwise Swing's
		// default handling for that state stays in place.
		if(SimIcon.auslastungssicht24Disabled != null &&
				SimIcon.auslastungssicht24Disabled.getImageLoadStatus() == MediaTracker.COMPLETE){
			setDisabledIcon(SimIcon.auslastungssicht24Disabled);
		}
		if(SimIcon.auslastungssicht24Active != null &&
				SimIcon.auslastungssicht24Active.getImageLoadStatus() == MediaTracker.COMPLETE){
			setSelectedIcon(SimIcon.auslastungssicht24Active);
			setRolloverIcon(SimIcon.auslastungssicht24Active);
			setPressedIcon(SimIcon.auslastungssicht24Active);
		}
		if(SimLayoutManager.isHeaderText()){
			setText(AppSettings.getSetting("V_BT_EFF_TT_SHORT"));
			setForeground(SimLayoutManager.getHeaderForegroundColor());
		}
		setToolTipText(AppSettings.getSetting("V_BT_EFF_TT"));
		setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));
		setFocusable(false);
		setFocusPainted(false);
		setOpaque(false);
		addActionListener(this);
	}
	
	/**
	 * Returns the rollover (active) icon whenever hasFocus reports true, that is while the eff
	 * view is current, not only on mouse-over.
	 */
	@Override
	public Icon getIcon() {
		if(hasFocus() && getRolloverIcon() != null){
			return getRolloverIcon();
		}
		return super.getIcon();
	}

	@Override
	public boolean hasFocus() {
		if(SimV.getFrame() != null && SimV.getFrame().getActualView().getViewName().equals("eff")){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SimV.getFrame().setActualView((ISimView) SimViewerViews.getViewMap().get("eff"), true);
		SimQuickFilterPanel.resetAktQuickfilter();
		SimV.getViewerWorker().updateView(true, false, true, true);
	}
}
