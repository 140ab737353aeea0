/*
 * Paints a SimEffAORess row as a band of coloured fragments laid out along the chart's dateline.
 * The component method stores the timeline object about to be painted, and paintComponent then
 * draws each fragment's fill, an optional urgent outline, an optional black border and its label.
 * Times are converted to pixels and made relative to this component's x position.
 */
package de.talrarel.simviewer.views.eff;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

public class SimEffAORessRenderer extends DefaultTimelineObjectRenderer{

	private static final long serialVersionUID = 1L;
	private SimEffAORess aoRess = null;
	/**
	 * Fixed insets returned for every position, whatever bounds are passed in.
	 */
	private static final Insets INSETS = new Insets(-2, -1, -1, 0);
	private static final Font font = getEffFont();

	/**
	 * Scales a base size of 10 by the V_C_VMODUL_SCALE percent setting and rounds: a setting of
	 * 150 gives round(10 × 1.5) = 15. A non-numeric setting makes parseInt throw. The result is
	 * computed once into the static font when the class loads.
	 */
	public static Font getEffFont(){
		float scale = 1;
		int size = 10;
		if(AppSettings.getSetting("V_C_VMODUL_SCALE") != null && AppSettings.getSetting("V_C_VMODUL_SCALE") != "100"){
			scale = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_SCALE"))/100f;
			size = Math.round(size * scale);
		}
		return new Font("arial", Font.BOLD, size);
	}

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path, boolean isSelected, boolean isFocused, boolean isHovering, int position) {
		// Remembers the object so the paintComponent call that follows knows which fragments to
		// draw.
		aoRess = (SimEffAORess) path.getTimelineObject();
		return super.getTimelineObjectRendererComponent(layer, path, isSelected, isFocused, isHovering, position);
	}

	@Override
	public Insets getTimelineObjectRendererInsets(int position, int boundsX, int boundsWidth, int valueOrBoundsWidth) {
		return INSETS;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Dateline timeline = getTimelineObjectLayer().getGanttChart().getDateline();
		Graphics2D g2 = (Graphics2D) g;

		int offsetLeft = getX();
		// TimelineObjectLayer-Höhe
		int layerHeight = getHeight();
		// iterate over segments
		for (int i = 0; i < aoRess.getFragments().size(); i++) {
			SimEffAORessFragment s = (SimEffAORessFragment) aoRess.getFragments().get(i);
			long startTime = s.getStartTime();
			// Only the first fragment is clipped. Its start moves to the planning horizon start,
			// and then to the visible dateline start, but each move happens only when that point
			// lies inside the fragment. For example, a fragment from 8:00 to 12:00 with a horizon
			// start of 9:00 is drawn from 9:00.
			if(i == 0){
				if(SimEffAuslastung.getStartHorizont() > startTime){
					if(SimEffAuslastung.getStartHorizont() < s.getEndTime()){
						startTime = SimEffAuslastung.getStartHorizont();
					}
				}
				long dlstart = timeline.getTimeSpan().getStartTime();
				if(dlstart > startTime){
					if(dlstart < s.getEndTime()){
						startTime = dlstart;
					}
				}
				
			}
			int start = timeline.getTimeLocation(startTime);
			int end = timeline.getTimeLocation(s.getEndTime());
			// draw segment
			if (s.getValueEilig() > -1) {
				g2.setColor(s.getCol());
				g2.fillRect(start - offsetLeft, 0, end - start, layerHeight);
			} else {
				Stroke prevStroke = g2.getStroke();
				g2.setColor(s.getCol());
				g2.fillRect(start - offsetLeft, 0, end - start, layerHeight);
				g2.setColor(SimLayoutManager.getEilauftragColor());
				g2.setStroke(new BasicStroke(2));
				g2.drawRect(start - offsetLeft, 2, end - start - 1, layerHeight - 3);
				// reset stroke
				g2.setStroke(prevStroke);
			}
			
			// draw border
			if(SimLayoutManager.isPaintTloBorders()){
				g2.setColor(Color.BLACK);
				g2.setStroke(new BasicStroke(1));
				g2.drawRect(start - offsetLeft - 1, 0, end - start, layerHeight - 1);
			}
			
			// draw text
			g2.setColor(Color.BLACK);
			g2.setFont(font);
			int fontHeight = g2.getFontMetrics().getAscent();
			// Text starts 6 pixels into the fragment and is centred vertically by the ascent: with
			// a height of 20 and an ascent of 10, the baseline is at 10 + 5 = 15.
			g2.drawString(s.getTextForElement(), start - offsetLeft + 6, layerHeight / 2 + fontHeight/2);
		}
	}
}
