/*
 * Row renderer for the WIP rows. It adds a selection background with edge borders to the default
 * resource row and paints each capacity line's label at the left edge of the visible time span.
 * getRowRendererComponent stores the row's node and layer in fields, and paintComponent reads
 * them, so that call must already have happened for the same row. The label font is built once per
 * class and the colour once per instance.
 */
package de.talrarel.simviewer.views.eng;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.gantt.CapacityLine;
import com.dlsc.flexgantt.swing.layer.system.DefaultResourceRowRenderer;
import com.dlsc.flexgantt.swing.layer.system.RowLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.border.MatteBorder;

public class SimEngWipRowRenderer extends DefaultResourceRowRenderer
{
  private static final long serialVersionUID = 1L;

  private SimEngWipNode node = null;
  private RowLayer layer = null;

  private Color c = SimLayoutManager.getResourceRowColor();
  
  /**
   * Built once when the class loads, so later changes to the scale setting do not affect this
   * font.
   */
  private static final Font font = getEngFont();

  public SimEngWipRowRenderer()
  {
    // Minor capacity lines use the same colour as the labels painted in paintComponent.
    setMinorCapacityLineColor(c);
  }
  
  private static Font getEngFont()
  {
    int fontSize = 10;
    
    float engFontScale = 1.0f;
    if(AppSettings.getSetting("V_C_VMODUL_SCALE") != null && AppSettings.getSetting("V_C_VMODUL_SCALE") != "100")
    {
      // A scale setting of 150 gives 10 * 1.5 = 15 points.
      fontSize = Math.round((float)fontSize * ((float)Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_SCALE"))/100));
    }
    
    return new Font("arial", Font.BOLD, fontSize);
  }
  
  @Override
  public Component getRowRendererComponent(RowLayer layer, Object rowValue, boolean selected, int rowIndex, ITimeSpan visibleTimeSpan, boolean focused)
  {
    node = (SimEngWipNode) rowValue;
    this.layer = layer;
    Component component = super.getRowRendererComponent(layer, rowValue, selected, rowIndex, visibleTimeSpan, focused);

    // The renderer is reused for every row, so rows without highlighting get their border reset
    // below.
    boolean showBgLines = (selected  && isShowingSelection());

    if (showBgLines)
    {
      setOpaque(true);
      setBackground(SimLayoutManager.getSelectedRowBackgroundColor());

      boolean showTopBgLine=true;
      boolean showBottomBgLine=true;

      // borders only at the edges of a block of selected rows
      if(rowIndex != 0 && layer.getTreeTable().isRowSelected(rowIndex-1))
        showTopBgLine=false;
      if(layer.getTreeTable().getRowCount() != rowIndex+1 && layer.getTreeTable().isRowSelected(rowIndex+1))
        showBottomBgLine=false;

      // A single selected row gets both borders, while rows inside a selected block get neither
      // and end with setBorder(null). The bottom border is one pixel wider than the top.
      MatteBorder border = null;
      if (showTopBgLine && showBottomBgLine)
        border = BorderFactory.createMatteBorder(SimLayoutManager.getSelectedRowBackgroundBorderWidth(), 0, SimLayoutManager.getSelectedRowBackgroundBorderWidth()+1, 0, SimLayoutManager.getSelectedRowBackgroundBorderColor());
      else if (showTopBgLine)
        border = BorderFactory.createMatteBorder(SimLayoutManager.getSelectedRowBackgroundBorderWidth(), 0, 0, 0, SimLayoutManager.getSelectedRowBackgroundBorderColor());
      else if (showBottomBgLine)
        border = BorderFactory.createMatteBorder(0, 0, SimLayoutManager.getSelectedRowBackgroundBorderWidth()+1, 0, SimLayoutManager.getSelectedRowBackgroundBorderColor());

      if (border != null)
        setBorder(border);
      else
        setBorder(null);
    }
    else
    {
      setBorder(null);
    }
    return component;
  }
  @Override 
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);

    Graphics2D g2 = (Graphics2D) g;

    Dateline dateline = layer.getGanttChart().getDateline();

    int renderX = getX();
    int height = getHeight();

    // The x of the visible start time, in this component's coordinates, keeps the labels at the
    // left edge of the view while scrolling.
    int left = dateline.getTimeLocation(dateline.getVisibleTimeSpan().getStartTime()) - renderX;    
    g2.setFont(font);
    for (Object capacityLine : node.getCapacityLines(height, false))
    {
      CapacityLine cl = (CapacityLine) capacityLine;
      // A label of 0.0 comes from a very small maximum WIP, for example 0, and is not drawn.
      if(cl.getLabel().equals("0.0"))
        continue;
      // Capacity 0 to 100 is mapped from bottom to top. With a height of 100, the 25 line gives y
      // = 75 - 1 = 74, so the text baseline sits one pixel above that height.
      int y = (int) (height * (100.0 - cl.getCapacity()) / 100.0)-1;
      g2.setColor(c);
      g2.drawString(cl.getLabel(), left + 2, y);
    }
  }
}
