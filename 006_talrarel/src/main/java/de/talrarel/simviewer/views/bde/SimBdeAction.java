/*
 * Provides a header button that switches the viewer to the "bde" view. An icon variant is set only
 * if its image has finished loading. hasFocus is redefined to mean "the bde view is active", and
 * getIcon uses that to show the rollover icon as an active marker. A click sets the view, resets
 * the quick filter and asks the viewer worker to update the view.
 */
package de.talrarel.simviewer.views.bde;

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

public class SimBdeAction extends JButton implements ActionListener{

	private static final long serialVersionUID = 1L;

	public SimBdeAction(){
		super();
		
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setIcon(SimIcon.bdeIcon24);
		// The disabled, selected, rollover and pressed icons are only set when their image has
		// loaded completely, so an unloaded image never replaces the default look.
		if(SimIcon.bdeIcon24Disabled!=null && SimIcon.bdeIcon24Disabled.getImageLoadStatus()==MediaTracker.COMPLETE) setDisabledIcon(SimIcon.bdeIcon24Disabled);
		if(SimIcon.bdeIcon24Active!=null && SimIcon.bdeIcon24Active.getImageLoadStatus()==MediaTracker.COMPLETE){
			setSelectedIcon(SimIcon.bdeIcon24Active);
			setRolloverIcon(SimIcon.bdeIcon24Active);
			setPressedIcon(SimIcon.bdeIcon24Active);
		}
		// A caption and header colour are set only when the layout asks for header text; the
		// tooltip is always set.
		if(SimLayoutManager.isHeaderText()){
			setText(AppSettings.getSetting("V_BT_BDE_TT_SHORT"));
			setForeground(SimLayoutManager.getHeaderForegroundColor());
		}
		setToolTipText(AppSettings.getSetting("V_BT_BDE_TT"));
		setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));
		
		// The button never takes real keyboard focus, so hasFocus below reflects only the active
		// view.
		setFocusable(false);
		setFocusPainted(false);
		setOpaque(false);
		
		addActionListener(this);
	}
	
	/*
	 * Bei aktiver BDE-Ansicht wird das Rollover-Icon angezeigt
	 */
	@Override
	public Icon getIcon() {
		// While the bde view is active, the rollover icon also stands in for the normal icon. This
		// marks the button as selected.
		if(hasFocus() && getRolloverIcon()!=null) return getRolloverIcon();
		else return super.getIcon();
	}

	@Override
	public boolean hasFocus(){
		// Returns false before the main frame exists. This keeps icon painting working during
		// startup.
		if(SimV.getFrame()!=null && SimV.getFrame().getActualView().getViewName().equals("bde")) return true;
		else return false;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Switches the view first, so the quick filter reset and the update that follow apply to
		// the bde view.
		SimV.getFrame().setActualView((ISimView)SimViewerViews.getViewMap().get("bde"), true);
		SimQuickFilterPanel.resetAktQuickfilter();
		SimV.getViewerWorker().updateView(true, false, true, true);
	}

}
