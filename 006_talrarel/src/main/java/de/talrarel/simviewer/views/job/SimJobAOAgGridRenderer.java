/*
 * Paints an operation bar as a 4-pixel strip of colored fragments.
 * getTimelineObjectRendererComponent remembers the SimJobAOAgGrid being rendered before
 * delegating, and paintComponent then reads that object's fragments. The two calls therefore have
 * to happen in this order for each object.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

public class SimJobAOAgGridRenderer extends DefaultTimelineObjectRenderer {
    //----------------------------------------------------------------------------
    private static final long serialVersionUID = 1L;
    // unten freilassen
    private static final Insets INSETS = new Insets(0, 0, 2, 0);

    //----------------------------------------------------------------------------
    private SimJobAOAgGrid aoGrid = null;

    //----------------------------------------------------------------------------
    @Override
    public Component getTimelineObjectRendererComponent(TimelineObjectLayer timelineObjectLayer,
                                                        TimelineObjectPath path, boolean selected, boolean expanded,
                                                        boolean leaf, int row) {
        aoGrid = (SimJobAOAgGrid) path.getTimelineObject();
        return super.getTimelineObjectRendererComponent(timelineObjectLayer,
                path, selected, expanded, leaf, row);
    }

    //----------------------------------------------------------------------------
    /// Used to compute location and size of each time object during rendering.
    public Insets getTimelineObjectRendererInsets(int startRow, int endRow, int startTime, int endTime) {
        // The same insets are returned for every row and time range; the arguments are not used.
        return INSETS;
    }

    //----------------------------------------------------------------------------
    /// Paints the time object.
    protected void paintComponent(Graphics g) {
        // The superclass paint is not called, so only the fragment strips and the optional border
        // appear.
        Dateline dateLine = getTimelineObjectLayer().getGanttChart().getDateline();
        for(int i=0; i < aoGrid.getFragments().size(); i++) {
            SimJobAOAgGridFragment fragment = aoGrid.getFragments().get(i);
            g.setColor(fragment.getCol());
            int startX = dateLine.getTimeLocation(fragment.getStartTime());
            int endX = dateLine.getTimeLocation(fragment.getEndTime());
            // Dateline positions are in layer coordinates, so the component's own x is subtracted.
            // Example: a component at x=120 and a fragment mapped to 150–210 fills x 30 to 90, 4
            // pixels high.
            g.fillRect(startX - getX(), 0, (endX - startX), 4);
        }
        if(SimLayoutManager.isPaintTloBorders()) {
            g.setColor(Color.BLACK);
            // The optional border spans the full component width at the same 4-pixel height.
            g.drawRect(0, 0, this.getWidth() - 1, 4);
        }
    }

    //----------------------------------------------------------------------------
}
