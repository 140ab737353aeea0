/*
 * Paints a resource's bottleneck bar: each fragment as a block in its own colour with its count in
 * black, then a black frame around the whole renderer. getTimelineObjectRendererComponent must run
 * before painting, because it stores the object that paintComponent reads.
 */
package de.talrarel.simviewer.subview.overview.bottleneck;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

/**
 * Zeichnet einen SimOverviewBottleneckAO als farbige Abschnitte mit ihrer Anzahl und schwarzem Rahmen.
 */
public class SimOverviewBottleneckAORenderer extends DefaultTimelineObjectRenderer {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Two pixels of inset above and below the bar, none at the sides.
	 */
	private static final Insets INSETS = new Insets(2, 0, 2, 0);
	/**
	 * This field is set on every call of getTimelineObjectRendererComponent and stays null until
	 * the first call; while it is null, nothing is painted.
	 */
	private SimOverviewBottleneckAO ao = null;
	
	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer timelineObjectLayer,
			TimelineObjectPath timelineObjectPath, boolean selected, boolean focused, boolean hovered,
			int clickCount) {
		ao = (SimOverviewBottleneckAO)timelineObjectPath.getTimelineObject();
		return super.getTimelineObjectRendererComponent(timelineObjectLayer, timelineObjectPath, selected, focused,
				hovered, clickCount);
	}

	public Insets getTimelineObjectRendererInsets(int itemIndex, int dateIndex, int viewportWidth, int viewportHeight) {
		return INSETS;
	}

	protected void paintComponent(Graphics g) {

		Graphics2D g2 = (Graphics2D) g;
		g2.setFont(SimLayoutManager.getGanttChartFont());
		
		Dateline dateline = getTimelineObjectLayer()
				.getGanttChart().getDateline();
		
		if (ao != null) {
			for (SimOverviewBottleneckAOFragment fragment:ao.getFragments()) {				
				Color col = fragment.getCol();
				//ermitteln des Fragment Start und Ende
		        int fs = dateline.getTimeLocation(fragment.getStartTime());
		        int fe = dateline.getTimeLocation(fragment.getEndTime());

		        if (ao.getUserObject() != null) {
			        g2.setColor(col);
			        g2.fillRect(fs-getX(), 1, fe-fs-1, getHeight()-1);					
					ao.setStartTimeChangeable(false);
							
					int x = getX();
					int height = getHeight();
					g2.setColor(Color.BLACK);
					int ascent = g2.getFontMetrics().getAscent();
			        // The text is centred vertically by half the ascent and set two pixels right
			        // of the fragment start. Gaps print an empty string.
			        g2.drawString(fragment.getTextForElement(), fs-x+2, height/2 + ascent/2);		//Wert		           					
		        }	
			}
	        
	        g2.setColor(Color.BLACK);
	        g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	        
		}
	}
}
