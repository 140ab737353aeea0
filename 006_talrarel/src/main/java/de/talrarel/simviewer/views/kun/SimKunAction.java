/*
 * A header toolbar button that switches the main frame to the "kun" view and shows itself as
 * active while that view is displayed. The constructor sets its icons, optional short caption,
 * tooltip and size, then registers the button as its own action listener. Its overridden hasFocus
 * reports whether "kun" is the current view, and getIcon uses that to show the active icon. A
 * click sets the view, resets the quick filter and asks the viewer worker to update.
 */
package de.talrarel.simviewer.views.kun;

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

public class SimKunAction extends JButton  implements ActionListener  {
	private static final long serialVersionUID = 1L;

	public SimKunAction() {
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		
	    setIcon(SimIcon.kundensicht24);

		// The disabled and active icons are set only when non-null and fully loaded; otherwise
		// Swing's defaults for those states stay in place.
		if ((SimIcon.kundensicht24Disabled != null) && (SimIcon.kundensicht24Disabled.getImageLoadStatus() == MediaTracker.COMPLETE)) {
	    		setDisabledIcon(SimIcon.kundensicht24Disabled);
		}
		
		if ((SimIcon.kundensicht24Active != null) && (SimIcon.kundensicht24Active.getImageLoadStatus() == MediaTracker.COMPLETE)) {
    		setSelectedIcon(SimIcon.kundensicht24Active);
    		setRolloverIcon(SimIcon.kundensicht24Active);
    		setPressedIcon(SimIcon.kundensicht24Active);
		}
		
		if (SimLayoutManager.isHeaderText()) {
			setText(AppSettings.getSetting("V_BT_KUN_TT_SHORT"));
			setForeground(SimLayoutManager.getHeaderForegroundColor() );
		}

		setToolTipText(AppSettings.getSetting("V_BT_KUN_TT"));

        setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));
        setFocusable(false);
        setFocusPainted(false);
        setOpaque(false);
        addActionListener(this);
	}

	/**
	 * While the "kun" view is current, the rollover icon is returned, so the button looks
	 * highlighted without the mouse being over it; this needs the active icon to have loaded.
	 */
	public Icon getIcon(){
        if(hasFocus() && (getRolloverIcon() != null)){
            return getRolloverIcon();
        } else {
            return super.getIcon();
        }
    }
	
	/**
	 * Means "the current view is kun" rather than keyboard focus; it returns false while no frame
	 * exists yet.
	 */
	public boolean hasFocus() {
		if ((SimV.getFrame()!=null) && SimV.getFrame().getActualView().getViewName().equals("kun"))
			return true;
		else
			return false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.setFocusPainted(false);
		// The view is switched before the quick filter is reset and the worker update is
		// requested.
		SimV.getFrame().setActualView((ISimView) SimViewerViews.getViewMap().get("kun"), true);
		SimQuickFilterPanel.resetAktQuickfilter();
		SimV.getViewerWorker().updateView(true, false, true, true);
		
	}

}
