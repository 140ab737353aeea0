/*
 * Header button that switches the main frame to the "job" view when it is clicked. The constructor
 * sets the icons, an optional caption, the tooltip and the header size, and registers the button
 * as its own action listener. hasFocus is overridden to report whether the frame's current view is
 * named "job", not whether the button has keyboard focus. getIcon uses that result to show the
 * active (rollover) icon while the job view is displayed.
 */
package de.talrarel.simviewer.views.job;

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

/** Action auf dem Button erzeugen  */
public class SimJobAction extends JButton implements ActionListener {
    
    private static final long serialVersionUID = 1L;

    /** Konstruktor  */
    public SimJobAction() {
        
        this.setHorizontalTextPosition(JButton.CENTER);
        this.setVerticalTextPosition(JButton.BOTTOM);
        this.setIcon(SimIcon.jobIconGelb24);
        
        // The disabled icon is set only if it exists and has finished loading; otherwise Swing
        // derives a disabled look from the normal icon.
        if (SimIcon.jobIconGelb24Disabled != null 
	        		&& SimIcon.jobIconGelb24Disabled.getImageLoadStatus() == MediaTracker.COMPLETE) {
        		this.setDisabledIcon(SimIcon.jobIconGelb24Disabled);
        }
        
        if (SimIcon.jobIconGelb24Active != null 
	        		&& SimIcon.jobIconGelb24Active.getImageLoadStatus() == MediaTracker.COMPLETE) {
	    		// One active icon serves the selected, rollover and pressed states; getIcon later
	    		// relies on the rollover icon being set here.
	    		this.setSelectedIcon(SimIcon.jobIconGelb24Active);
	    		this.setRolloverIcon(SimIcon.jobIconGelb24Active);
	    		this.setPressedIcon(SimIcon.jobIconGelb24Active);
        }
        
        // A caption is shown under the icon only when the layout manager enables header text.
        if (SimLayoutManager.isHeaderText()) {
        		this.setText(AppSettings.getSetting("V_BT_JOB_TT_SHORT"));
        		this.setForeground(SimLayoutManager.getHeaderForegroundColor());
        }
        
        this.setToolTipText(AppSettings.getSetting("V_BT_JOB_TT"));
        this.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), 
	    		SimLayoutManager.getHeaderHeight()));
        // The button never takes keyboard focus, so the overridden hasFocus is the only thing that
        // decides the highlighted icon.
        this.setFocusable(false);
        this.setFocusPainted(false);
        this.setOpaque(false);
        
        this.addActionListener(this);
        
    }
    
    @Override
    public Icon getIcon() {
	    	// If the active icon failed to load, getRolloverIcon is null and the normal icon is
	    	// used even while the job view is shown.
	    	if (this.hasFocus() && this.getRolloverIcon() != null) {
	    		return this.getRolloverIcon();
	    	} else {
	    		return super.getIcon();
	    	}
    }
    
    @Override
    public boolean hasFocus() {
	    // This returns false while no frame exists yet, so the highlight does not depend on a
	    // frame being present.
	    if (SimV.getFrame() != null 
	    		&& SimV.getFrame().getActualView().getViewName().equals("job")) {
	    		return true;
	    } else {
	    		return false;
	    }
    }


    @Override
    public void actionPerformed(final ActionEvent p_evt) {
        // The view is switched first, then the quick filter is reset, and only then is the worker
        // asked to update the view.
        SimV.getFrame().setActualView((ISimView) SimViewerViews.getViewMap().get("job"), true);
		SimQuickFilterPanel.resetAktQuickfilter();
        SimV.getViewerWorker().updateView(true, false, true, true);
    }
}
