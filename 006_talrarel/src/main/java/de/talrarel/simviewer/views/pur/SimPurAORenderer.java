/*
 * Paints SimPurAO objects in the Gantt timeline as filled rectangles, one per fragment, each in
 * its fragment's colour. getTimelineObjectRendererComponent stores the object to paint in aoBv and
 * refreshes the status bar row count before delegating to the superclass. paintComponent must
 * therefore run after that call for the same object. A black border around the whole component is
 * drawn when the layout setting asks for it.
 */
package de.talrarel.simviewer.views.pur;

import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.init.SimV;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;

public class SimPurAORenderer extends DefaultTimelineObjectRenderer
  {
  private static final long serialVersionUID = 1L;
  private static final Insets INSETS   = new Insets(2, 0, 2, 0);
         /**
          * Shared by the two overridden methods. It holds the object from the latest component
          * request and is null until the first request.
          */
         private SimPurAO     aoBv      = null;
  //==============================================================================================
  @Override
  public java.awt.Component getTimelineObjectRendererComponent(final com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer layer, final com.dlsc.flexgantt.model.gantt.TimelineObjectPath path, final boolean selected, final boolean hasFocus,
                                                              final boolean isDateline
                                                              , final int type)
    {
    aoBv = (SimPurAO) path.getTimelineObject();
    SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());
    return super.getTimelineObjectRendererComponent (layer, path, selected, hasFocus, isDateline, type);
    }
  //==============================================================================================
  public java.awt.Insets getTimelineObjectRendererInsets (final int row, final int column, final int visibleRow, final int visibleColumn)
    {
    // The same fixed inset applies to every cell: 2 pixels at top and bottom, none at left and
    // right.
    return INSETS;
    }
  //==============================================================================================
  @Override
  protected void paintComponent(java.awt.Graphics g)
    {
    Graphics2D g2 = (Graphics2D) g;
    com.dlsc.flexgantt.swing.timeline.Dateline dateline = this.getTimelineObjectLayer().getGanttChart().getDateline();
    int x = this.getX();
    int h = this.getHeight();
    if (aoBv != null)
      {
      for (SimPurAOFragment fragment : aoBv.getFragments() ) 
        {
        java.awt.Color color = fragment.getCol();
        // Dateline positions are chart coordinates, and subtracting the component's x below makes
        // them local. For example, st 340 with x 300 draws from 40.
        int st = dateline.getTimeLocation(fragment.getStartTime());
        int et = dateline.getTimeLocation(fragment.getEndTime());
        if (this.aoBv.getUserObject()!= null)
          {
          g2.setColor(color);
          java.awt.Paint specialDesign = fragment.getSpecialDesign();
          if (specialDesign!= null)
            {
            g2.setPaint(specialDesign);
            }
          // The width is et - st - 1, leaving a one-pixel gap after the fragment. The rectangle
          // starts at y 1 and is h - 1 high.
          g2.fillRect(st - x, 1, et - st - 1, h - 1);
          this.aoBv.setStartTimeChangeable(false);
          }
        }
      // The border is drawn after all fills, so it lies on top of them.
      if (SimLayoutManager.isPaintTloBorders())
        {
        g2.setColor(Color.BLACK);
        g2.drawRect(0, 0, this.getWidth() - 1, h - 1);
        }
      }
    }
  }
