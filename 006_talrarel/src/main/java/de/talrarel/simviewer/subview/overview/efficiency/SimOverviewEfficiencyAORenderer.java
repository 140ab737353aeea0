/*
 * Paints one utilisation timeline object as a row of coloured slices, one per fragment, each
 * labelled with its value, then outlines the whole object in black. The object is captured when
 * the renderer component is requested and read back during painting, so that request must come
 * before painting.
 */
package de.talrarel.simviewer.subview.overview.efficiency;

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

public class SimOverviewEfficiencyAORenderer extends DefaultTimelineObjectRenderer {
	
	private static final long serialVersionUID = 1L;
	private static final Insets INSETS = new Insets(2, 0, 2, 0);
	private SimOverviewEfficiencyAO ao = null;
	
	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer timelineObjectLayer,
			TimelineObjectPath timelineObjectPath, boolean selected, boolean focused, boolean hovered,
			int clickCount) {
		// Kept in a field because paintComponent receives only the Graphics and has no access to
		// the path.
		ao = (SimOverviewEfficiencyAO)timelineObjectPath.getTimelineObject();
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
			for (SimOverviewEfficiencyAOFragment fragment:ao.getFragments()) {				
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
			        // A baseline at half the height plus half the font ascent centres the text
			        // vertically, and the text starts 2 pixels inside the slice.
			        g2.drawString(fragment.getTextForElement(), fs-x+2, height/2 + ascent/2);		//Wert		           					
		        }	
			}
	        
	        // Drawn after all slices so the outline stays on top of their fills.
	        g2.setColor(Color.BLACK);
	        g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	        
		}
	}
}
