/*
 * Renders `SimMitMaAORess` objects as a bar filled with `getCol()` plus its label. In the primary
 * chart, a newly selected object also scrolls to, expands and selects the matching row in the
 * secondary tree table. The component method stores the object in a field that `paintComponent`
 * reads, so it must run first. Syncing happens only when the view's split-view setting is "res",
 * "bde", "eff" or "eng".
 */
package de.talrarel.simviewer.views.mit;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Locale;

public class SimMitMaAORessRenderer extends DefaultTimelineObjectRenderer {

  private static final long serialVersionUID = 1L;

  /**
   * Set on each render call and read by `paintComponent` and `selectionInModel`.
   */
  private SimMitMaAORess    aoRess           = null;

  // Insets : Top und Bottom für Padding

  private static final Insets INSETS         = new Insets(2, 0, 2, 0);

  /**
   * Only the renderer built with true syncs its selection to the secondary table.
   */
  private boolean             primary        = false;

  /**
   * The last synced object; the secondary table moves again only when the selection changes to an
   * object with a different id.
   */
  private SimMitMaAORess      selectedAO     = null;

  private int                 selectedRow    = -1;

  public SimMitMaAORessRenderer(boolean isprimary) {
    super();
    primary = isprimary;
  }

  public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath timelineObjectPath, boolean isSelected, boolean hasFocus, boolean paintAsUnselected, int rowIndex) {
    aoRess = (SimMitMaAORess) timelineObjectPath.getTimelineObject();
    selectedRow = rowIndex;
    // The temporary per-view setting comes first, then the configured one. Names are uppercased
    // with the English locale, so the key does not depend on the default locale. The value stays
    // null when there is no current view.
    String sV = SimV.getFrame().getActualView() == null ? null : AppSettings.getSetting("TEMP_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW");
    if (sV == null && SimV.getFrame().getActualView() != null) {
      sV = AppSettings.getSetting("V_C_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW");
    }
    // Syncing needs all of these: the primary renderer, a selected object, a current view, a
    // visible secondary chart and one of the four split-view modes.
    if (primary && isSelected && SimV.getFrame().getActualView() != null && SimV.getFrame().getGc().isSecondaryVisible() && sV != null && (sV.equals("res") || sV.equals("bde") || sV.equals("eff") || sV.equals("eng"))) {
      selectionInModel();
    }
    // The status bar row count is refreshed on every render call.
    SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());
    // Delegate to default implementation
    return super.getTimelineObjectRendererComponent(layer, timelineObjectPath, isSelected, hasFocus, paintAsUnselected, rowIndex);
  }

  public Insets getTimelineObjectRendererInsets(int width, int height, int layerIndex, int row) {
    return INSETS;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
   */
  protected void paintComponent(Graphics g) {
    // Dies ist der Code der die Kasten malt
    Dateline dateline = getTimelineObjectLayer().getGanttChart().getDateline();
    Graphics2D g2 = (Graphics2D) g;
    // Space of the Start and End Date
    int startX = getX();
    int barHeight = getHeight();
    // `getCol` must run before `getTextForElement` below, because it also sets the label; with a
    // null colour nothing is drawn, border included.
    Color c1 = aoRess.getCol();
    if (c1 == null) {
      return;
    }
    g2.setColor(c1);
    int start = dateline.getTimeLocation(aoRess.getTimeSpan().getStartTime());
    int end = dateline.getTimeLocation(aoRess.getTimeSpan().getEndTime());
    // The fill spans the object's time range and the component's full height.
    g2.fillRect(start - startX, 0, end - start, getHeight());
    g2.setColor(Color.BLACK);
    FontMetrics f = g2.getFontMetrics();
    int fontAsc = f.getAscent();
    // The text starts 2 pixels inside the bar and is roughly centred vertically: height 20 and
    // ascent 12 put the baseline at 10 + 6 = 16.
    g2.drawString(aoRess.getTextForElement(), start - startX + 2, barHeight / 2 + fontAsc / 2);
    if (SimLayoutManager.isPaintTloBorders()) {
      // The optional border frames the whole component, not just the filled range.
      g2.drawRect(0, 0, getWidth() - 1, barHeight - 1);
    }
  }

  /**
   * Compares the current object with the last synced one by user-object id, and moves the
   * secondary table only when they differ. The id must not be null.
   */
  private void selectionInModel() {
    boolean inmodelToSet = true;
    if (selectedAO == null) {
      selectedAO = aoRess;
    } else {
      if (!((AbSimRSDaten) selectedAO.getUserObject()).getId().equals(((AbSimRSDaten) aoRess.getUserObject()).getId())) {
        selectedAO = aoRess;
      } else {
        inmodelToSet = false;
      }
    }
    if (inmodelToSet && selectedAO != null) {
      String key = ((AbSimRSDaten) selectedAO.getUserObject()).getSimKey();
      int nrow = 0;
      // `nrow` is the node's position in the list from `getTreeTableNodes` and is used as the row
      // index. Only the first node whose key matches is used. If none matches, nothing moves, but
      // `selectedAO` has already been updated.
      for (Iterator it = SimV.getFrame().getGc().getSecondaryTreeTable().getTreeTableNodes().iterator(); (it.hasNext());) {
        TreeTableNode ttn = (TreeTableNode) it.next();
        if (ttn.getKey() != null && ttn.getKey().equals(key)) {
          SimV.getFrame().getGc().getSecondaryTreeTable().scrollTo(nrow, true);
          SimV.getFrame().getGc().getSecondaryTreeTable().expandRow(nrow);
          SimV.getFrame().getGc().getSecondaryTreeTable().setSelectionRow(nrow);
          break;
        }
        nrow++;
      }
    }
  }
}
