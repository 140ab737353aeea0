/*
 * Header button that switches the frame to the view registered under "prj". It handles its own
 * clicks and overrides hasFocus to mean that the prj view is active. As a result, getIcon shows
 * the active icon while that view is displayed and the normal icon otherwise. The optional
 * disabled and active icons are applied only when their image has finished loading.
 */
package de.talrarel.simviewer.views.prj;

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

public class SimPrjAction extends JButton implements ActionListener
{

	private static final long serialVersionUID = 1L;

	public SimPrjAction()
	{
		this.setHorizontalTextPosition(SwingConstants.CENTER);
		this.setVerticalTextPosition(SwingConstants.BOTTOM);

		this.setIcon(SimIcon.projekt24);

		// Checking for MediaTracker.COMPLETE means an image that failed or is still loading leaves
		// these icon states unset instead of showing a broken image.
		if (SimIcon.projekt24Disabled != null && SimIcon.projekt24Disabled.getImageLoadStatus() == MediaTracker.COMPLETE)
		{
			this.setDisabledIcon(SimIcon.projekt24Disabled);
		}

		if (SimIcon.projekt24Active != null && SimIcon.projekt24Active.getImageLoadStatus() == MediaTracker.COMPLETE)
		{
			this.setSelectedIcon(SimIcon.projekt24Active);
			this.setRolloverIcon(SimIcon.projekt24Active);
			this.setPressedIcon(SimIcon.projekt24Active);
		}

		if (SimLayoutManager.isHeaderText())
		{
			this.setText(AppSettings.getSetting("V_BT_PRJ_TT_SHORT"));
			this.setForeground(SimLayoutManager.getHeaderForegroundColor());
		}
		this.setToolTipText(AppSettings.getSetting("V_BT_PRJ_TT"));
		this.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));
		this.setFocusable(false);
		this.setFocusPainted(false);
		this.setOpaque(false);

		this.addActionListener(this);
	}

	/**
	 * Stellt fest, welches Icon für den Knopf verwendet werden soll.<br>
	 * es wird geprüft, ob sich die Ansicht geändert hat und welches Icon für
	 * den Knopf verwendet werden soll.
	 */
	@Override
	public Icon getIcon()
	{
		Icon returnIcon = null;

		// hasFocus here reports the active view rather than keyboard focus, so the rollover icon
		// marks this button while the prj view is shown.
		if (this.hasFocus() && this.getRolloverIcon() != null)
		{
			returnIcon = this.getRolloverIcon();
		}
		else
		{
			returnIcon = super.getIcon();
		}

		return returnIcon;
	}

	/**
	 * Stellt fest, ob die Ansicht Prj des SimFrames
	 * gesetzt ist.<br>
	 * wenn ja, dann wird true zurückgegeben
	 * 
	 * @return boolean
	 */
	@Override
	public boolean hasFocus()
	{
		// With no frame yet, this returns false and the button paints its normal icon.
		if (SimV.getFrame() != null && SimV.getFrame().getActualView().getViewName().equals("prj"))
		{
			return true;
		}
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The order matters: the view is switched first, then the quick filter is reset, so the
		// worker's refresh runs on the prj view without the old quick filter.
		SimV.getFrame().setActualView((ISimView) SimViewerViews.getViewMap().get("prj"), true);
		SimQuickFilterPanel.resetAktQuickfilter();
		SimV.getViewerWorker().updateView(true, false, true, true);

	}

}
