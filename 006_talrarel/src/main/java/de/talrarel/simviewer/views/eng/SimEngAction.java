/*
 * Provides the header button that switches the main frame to the view registered as "eng". The
 * overridden hasFocus reports true whenever that view is the current one, and getIcon then shows
 * the active icon. As a result, the button looks highlighted while the view is shown, whatever the
 * real keyboard focus.
 */
package de.talrarel.simviewer.views.eng;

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
 * Eng Schaltelement in Button Leiste
 *
 */

public class SimEngAction extends JButton implements ActionListener
{
	private static final long serialVersionUID = 1L;
	
	public SimEngAction()
	{
		setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.BOTTOM);
		setIcon(SimIcon.bottleneckIcon24);
		// Optional icons are set only when their image has finished loading; otherwise the button
		// keeps its default for that state.
		if (SimIcon.bottleneckIcon24Disabled!=null && SimIcon.bottleneckIcon24Disabled.getImageLoadStatus() == MediaTracker.COMPLETE)
		{
			setDisabledIcon(SimIcon.bottleneckIcon24Disabled);
		}
		if (SimIcon.bottleneckIcon24Active!=null && SimIcon.bottleneckIcon24Active.getImageLoadStatus() == MediaTracker.COMPLETE)
		{
			setSelectedIcon(SimIcon.bottleneckIcon24Active);	
			setRolloverIcon(SimIcon.bottleneckIcon24Active); 
			setPressedIcon(SimIcon.bottleneckIcon24Active);
		}
		if (SimLayoutManager.isHeaderText()==true)
		{
        	setText(AppSettings.getSetting("V_BT_ENG_TT_SHORT"));
        	setForeground(SimLayoutManager.getHeaderForegroundColor());
        }
        setToolTipText(AppSettings.getSetting("V_BT_ENG_TT"));
        setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(),SimLayoutManager.getHeaderHeight()));
		setFocusable(false);
		setFocusPainted(false);
		setOpaque(false);
		addActionListener(this); 
	}	
	
	public Icon getIcon() 
	{
		if (hasFocus() && getRolloverIcon() != null) 
			return getRolloverIcon();
		return super.getIcon();
	}

	public boolean hasFocus()
	{
		// True only while a frame exists and its current view is named "eng"; getIcon relies on
		// this.
		if (SimV.getFrame()!=null && SimV.getFrame().getActualView().getViewName().equals("eng"))
		{
			return true;
		}
		return false;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// The view map must hold an entry under "eng" that implements ISimView, or the cast fails.
		// The quick filter is reset and the worker asked to update only after the view has been
		// switched.
		SimV.getFrame().setActualView((ISimView)SimViewerViews.getViewMap().get("eng"),true);
		SimQuickFilterPanel.resetAktQuickfilter();
		SimV.getViewerWorker().updateView(true,false,true,true);		
	}

}
