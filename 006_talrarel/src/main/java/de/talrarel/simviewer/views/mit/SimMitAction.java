/*
 * Header toolbar button that switches the main frame to the "mit" view, resets the active quick
 * filter and asks the viewer worker to refresh. It reports itself as focused whenever "mit" is the
 * current view, and getIcon then returns the rollover icon, so the button looks highlighted while
 * its view is shown.
 */
package de.talrarel.simviewer.views.mit;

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

public class SimMitAction extends JButton implements ActionListener{
	private static final long serialVersionUID = 1L;
	
	public SimMitAction(){
		super();
		this.setHorizontalTextPosition(SwingConstants.CENTER);
		this.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.setIcon(SimIcon.personalsicht24);
		// The disabled and active icons are applied only once their images have fully loaded;
		// otherwise the button keeps its default look for that state.
		if (SimIcon.personalsicht24Disabled != null && SimIcon.personalsicht24Disabled.getImageLoadStatus() == MediaTracker.COMPLETE) this.setDisabledIcon(SimIcon.personalsicht24Disabled);
		if (SimIcon.personalsicht24Active != null && SimIcon.personalsicht24Active.getImageLoadStatus() == MediaTracker.COMPLETE){
			this.setSelectedIcon(SimIcon.personalsicht24Active);
			this.setRolloverIcon(SimIcon.personalsicht24Active);
			this.setPressedIcon(SimIcon.personalsicht24Active);
			}
		if (SimLayoutManager.isHeaderText()) {
			this.setText(AppSettings.getSetting("V_BT_MIT_TT_SHORT"));
			this.setForeground(SimLayoutManager.getHeaderForegroundColor());
			}
		this.setToolTipText(AppSettings.getSetting("V_BT_MIT_TT"));
		this.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));
		this.setFocusable(false);
		this.setFocusPainted(false);
		this.setOpaque(false);
		this.addActionListener(this);
		}
	
	@Override
	public Icon getIcon(){
		if (hasFocus() && getRolloverIcon() != null) return getRolloverIcon();
		else return super.getIcon();
		}
	
	@Override
	public boolean hasFocus(){
		// Focus here means the active view, not keyboard focus; the button itself is not
		// focusable.
		if (SimV.getFrame() != null && SimV.getFrame().getActualView().getViewName().equals("mit")) return true;
		else return false;
		}
	
	@Override
	public void actionPerformed(ActionEvent e){
		SimV.getFrame().setActualView((ISimView) SimViewerViews.getViewMap().get("mit"), true);
		SimQuickFilterPanel.resetAktQuickfilter();
		SimV.getViewerWorker().updateView(true, false ,true, true);
		}
	
	}
