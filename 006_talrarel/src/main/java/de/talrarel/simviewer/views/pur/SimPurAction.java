/*
 * A header toolbar button that switches the main frame to the view registered as "pur". It uses
 * the coin icons, installing the disabled and active variants only when they are non-null and
 * fully loaded. It shows short text only if header text is enabled. Its hasFocus reports whether
 * "pur" is the current view, and getIcon uses that to show the active icon while that view is
 * shown.
 */
package de.talrarel.simviewer.views.pur;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.filter.gui.SimQuickFilterPanel;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerViews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingConstants;

public class SimPurAction extends JButton implements ActionListener
  {
  private static final long serialVersionUID = 1L;
  //==============================================================================================
  public SimPurAction ()
    {
    super ();
    setHorizontalTextPosition(SwingConstants.CENTER);
    setVerticalTextPosition(SwingConstants.BOTTOM);
    setIcon(SimIcon.coinIcon24);
    // The icon is installed only when its image status is COMPLETE; otherwise no disabled icon is
    // set here.
    if (SimIcon.coinIcon24Disabled!= null && SimIcon.coinIcon24Disabled.getImageLoadStatus()== java.awt.MediaTracker.COMPLETE)
      {
      setDisabledIcon(SimIcon.coinIcon24Disabled);
      }
    if (SimIcon.coinIcon24Active!= null && SimIcon.coinIcon24Active.getImageLoadStatus()== java.awt.MediaTracker.COMPLETE)
      {
      setSelectedIcon(SimIcon.coinIcon24Active);
      setRolloverIcon(SimIcon.coinIcon24Active);
      setPressedIcon (SimIcon.coinIcon24Active);
      }
    if (SimLayoutManager.isHeaderText())
      {
      setText(AppSettings.getSetting("V_BT_PUR_TT_SHORT"));
      setForeground(SimLayoutManager.getHeaderForegroundColor());
      }
    this.setToolTipText(AppSettings.getSetting("V_BT_PUR_TT"));
    setPreferredSize(new java.awt.Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));
    // The button never takes keyboard focus, so the highlighted icon depends only on the
    // overridden hasFocus.
    setFocusable(false);
    setFocusPainted(false);
    setOpaque(false);
    this.addActionListener(this);
    }
  //==============================================================================================
  @Override
  public javax.swing.Icon getIcon() 
    {
    if (hasFocus()&& getRolloverIcon()!= null) return getRolloverIcon();
    return super.getIcon();
    }
  //==============================================================================================
  @Override
  public boolean hasFocus() 
    {
    // The view is recognised by its name string, the same "pur" key that actionPerformed uses to
    // look it up in the view map.
    if (SimV.getFrame()!= null && SimV.getFrame().getActualView().getViewName().equals("pur"))
      {
      return true;
      }
    else
      {
      return false;
      }
    }
  //==============================================================================================
  public void actionPerformed (ActionEvent e)
    {
    // The view is set first, then the quick filter is reset, then the worker updates the view. The
    // refresh therefore runs against the new view with no quick filter.
    SimV.getFrame().setActualView((ISimView) SimViewerViews.getViewMap().get("pur"), true);
    SimQuickFilterPanel.resetAktQuickfilter();
    SimV.getViewerWorker().updateView(true, false, true, true);
    }
  //==============================================================================================
  }
