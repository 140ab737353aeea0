/*
 * Paints a lateness bar as colored rectangles, one per fragment of its SimOverviewLatenessBeAO,
 * with a black frame around the whole component. getTimelineObjectRendererComponent stores the
 * object being rendered, and paintComponent then draws from that stored field. The renderer must
 * therefore be fetched for an object before it paints, and it always paints the object fetched
 * last.
 */
package de.talrarel.simviewer.subview.overview.latenessbe;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

public class SimOverviewLatenessBeAORenderer extends
		DefaultTimelineObjectRenderer {
	private static final long serialVersionUID = 1L;
	/**
	 * Leaves two pixels free above and below the bar inside the row.
	 */
	private static final Insets INSETS = new Insets(2, 0, 2, 0);
	private SimOverviewLatenessBeAO ao = null;

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer arg0, TimelineObjectPath arg1,
								     boolean arg2, boolean arg3, boolean arg4,
								     int arg5) {
		ao = (SimOverviewLatenessBeAO) arg1.getTimelineObject();

		return (super.getTimelineObjectRendererComponent(arg0, arg1, arg2,
					     arg3, arg4, arg5));
	}

	public Insets getTimelineObjectRendererInsets(int arg0, int arg1, int arg2,
						      int arg3) {
		return INSETS;
	}

    protected void paintComponent(Graphics g)
    {
    	Graphics2D g2d = (Graphics2D) g;
    	Font chartFont = SimLayoutManager.getGanttChartFont();
        g2d.setFont(chartFont);
        Dateline dateline =
        	this.getTimelineObjectLayer().getGanttChart().getDateline();
        if (ao!=null){
        	
        	for (SimOverviewLatenessBeAOFragment fragment : ao.getFragments()){
        		Color col = fragment.getCol();

               	// Times are turned into chart x positions through the dateline, and subtracting
               	// getX() below makes them relative to this component.
               	int x_start = (int)dateline.getTimeLocation(fragment.getStartTime());
                int x_end = (int)dateline.getTimeLocation(fragment.getEndTime());
        		
        		if (ao.getUserObject()!=null){
        			g2d.setColor(col);
        			// Example: x_start 110, x_end 150 and getX() 100 fill from x 10 with width 39,
        			// keeping one pixel free before the next fragment.
        			g2d.fillRect(x_start-this.getX(), 1, x_end-x_start-1, this.getHeight()-1);
                	ao.setStartTimeChangeable(false);
        		}
        	}
			// The frame is drawn after all fragments so that it stays on top of them.
			g2d.setColor(Color.BLACK);
			g2d.drawRect(0, 0, this.getWidth()-1, this.getHeight()-1);
        }

    }

}
