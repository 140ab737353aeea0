/*
 * Paints a timeline object as a stack of coloured bands, one for each colour range that its used
 * value passes through, scaled against `getSimAbt().getMaxUsed()`.
 * `getTimelineObjectRendererComponent` stores the object and layer in fields that `paintComponent`
 * reads, so it must run for an object before that object is painted. `paintComponent` climbs from
 * zero to the used value, and `findNextThresh` returns each next range with its colour.
 */
package de.talrarel.simviewer.views.mit;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simviewer.init.SimV;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

public class SimMitMaAORenderer extends DefaultTimelineObjectRenderer {

  private static final long serialVersionUID = 1L;

  private final static Insets INSETS      = new Insets(2, 0, 2, 0);

  /**
   * Replaced on every render call; `paintComponent` draws whichever object was set last.
   */
  private SimMitMaAO         ao           = null;

  private TimelineObjectLayer layer       = null;

  public SimMitMaAORenderer() {
    super();
  }

  /**
   * `isSelected` is passed to the default renderer as false, so this object is never drawn in the
   * selected state.
   */
  public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath timelineObjectPath, boolean isSelected, boolean hasFocus, boolean paintAsUnselected, int rowIndex) {
    ao = ((SimMitMaAO) timelineObjectPath.getTimelineObject());
    this.layer = layer;
    // The status bar row count is refreshed on every render call.
    SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());
    // Delegate to default implementation
    return super.getTimelineObjectRendererComponent(layer, timelineObjectPath, false, hasFocus, paintAsUnselected, rowIndex);
  }

  public Insets getTimelineObjectRendererInsets(int width, int height, int layerIndex, int row) {
    // The same 2-pixel top and bottom padding is used for every size, layer and row.
    return INSETS;
  }

  protected void paintComponent(Graphics g) {
    // Dies ist der Code der die Kasten malt
    Dateline dateline = layer.getGanttChart().getDateline();
    // Space of the Start and End Date
    int startx = getX();
    int barheight = getHeight();
    // Dateline positions are chart coordinates; subtracting `getX()` below makes them local to
    // this component.
    int timelineObjectStart = dateline.getTimeLocation(ao.getTimeSpan().getStartTime());
    int timelineObjectEnd = dateline.getTimeLocation(ao.getTimeSpan().getEndTime());
    Graphics2D g2 = (Graphics2D) g;
    int above = 0;
    int below = 0;
    FloatRangeToColor frc;
    // The loop ends because every range from `findNextThresh` ends above `z`; a used value of zero
    // or less paints nothing.
    for (float z = 0; z < ao.getUsed(); z = frc.ende) {
      frc = findNextThresh(z, ao.getUsed());
      g2.setColor(frc.c);
      // Bands grow upward from the bottom edge. Example: bar height 40, max used 10, range 0 to 5
      // gives above = 40 - 20 = 20 and below = 20, so the band fills rows 20 to 40.
      above = barheight - Math.round(barheight * frc.ende / ao.getSimAbt().getMaxUsed());
      below = (int) (barheight * (frc.ende - frc.start) / ao.getSimAbt().getMaxUsed());
      g2.fillRect(timelineObjectStart - startx, above, timelineObjectEnd - timelineObjectStart, below);
      // The outline uses the same colour as the fill.
      g2.drawRect(timelineObjectStart - startx, above, timelineObjectEnd - timelineObjectStart, below);
    }
  }

  /**
   * Only entries with an empty name are searched. The first pass takes the first listed entry
   * whose [from, to) range holds `start`, capped at `end`. The second pass covers a gap up to the
   * first listed entry whose `from` lies in (start, end], painted blue; otherwise the rest is
   * blue. Example: red [0,5), green [8,12), used 10 gives red 0–5, blue 5–8, green 8–10.
   */
  private FloatRangeToColor findNextThresh(float start, float end) {
    FloatRangeToColor retval = null;
    for (SimDesignEntry sde : SimV.getSimSettings().getSimMitColorList()) {
      if (sde.getEntryName().equals("")) {
        if (sde.getFromValueFloat() <= start && sde.getToValueFloat() > start) {
          float myEnd = start;
          if (sde.getToValueFloat() < end) {
            myEnd = sde.getToValueFloat();
          } else {
            myEnd = end;
          }
          Color ccceee = new Color(sde.getRed(), sde.getGreen(), sde.getBlue());
          retval = new FloatRangeToColor(start, myEnd, ccceee);
          break;
        }
      }
    }
    if (retval == null) {
      for (SimDesignEntry sde : SimV.getSimSettings().getSimMitColorList()) {
        if (sde.getEntryName().equals("")) {
          if (sde.getFromValueFloat() > start && sde.getFromValueFloat() <= end) {
            retval = new FloatRangeToColor(start, sde.getFromValueFloat(), Color.BLUE);
            break;
          }
        }
      }
    }
    if (retval == null) {
      retval = new FloatRangeToColor(start, end, Color.BLUE);
    }
    return retval;
  }

  /**
   * Holds a value range and its colour; the outer class reads the private fields directly.
   */
  class FloatRangeToColor {
    private float start = 0f;

    private float ende  = 0f;

    private Color c     = null;

    public FloatRangeToColor(float start, float ende, Color c) {
      super();
      this.start = start;
      this.ende = ende;
      this.c = c;
    }
  }

}
