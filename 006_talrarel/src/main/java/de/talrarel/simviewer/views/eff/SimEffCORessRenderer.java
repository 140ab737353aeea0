/*
 * Paints a SimEffCORess as a filled bar whose height shows the load relative to its capacity
 * scale, with multi-line text drawn from the bottom upward. The component method stores the layer
 * and the object, which the following paintComponent call reads. The insets keep the superclass
 * values except for three pixels on the left and right.
 */
package de.talrarel.simviewer.views.eff;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultCapacityObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.settings.AppSettings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

public class SimEffCORessRenderer extends DefaultCapacityObjectRenderer {

	private static final long serialVersionUID = 1L;

	private SimEffCORess coeff = null;
	private TimelineObjectLayer layer = null;
	private static final Insets INSETS = new Insets(0, 3, 0, 3);
	private static final Font font = getEffFont();

	/**
	 * Base size 9 is scaled by the V_C_VMODUL_SCALE percent and rounded: a setting of 120 gives
	 * round(10.8) = 11.
	 */
	public static Font getEffFont(){
		float scale = 1;
		int size = 9;
		if(AppSettings.getSetting("V_C_VMODUL_SCALE") != null && AppSettings.getSetting("V_C_VMODUL_SCALE") != "100"){
			scale = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_SCALE"))/100f;
			size = Math.round(size * scale);
		}
		return new Font("arial", Font.BOLD, size);
	}
	
	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path, boolean isSelected, boolean isFocused, boolean isHovering, int position) {
		this.layer = layer;
		coeff = (SimEffCORess) path.getTimelineObject();
		return super.getTimelineObjectRendererComponent(layer, path, isSelected, isFocused, isHovering, position);
	}


	@Override
	protected void paintComponent(Graphics g) {
		Dateline timeline = layer.getGanttChart().getDateline();
		int offsetLeft = getX();
		// TimelineObjectLayer-Höhe
		int layerHeight = getHeight();
		// obere Grenze des Auslastungsbereichs in Y-Pixel
		int top = 0;
		// Loads of 100 or more fill the full height. Below 100 the bar top drops in proportion: a
		// height of 40, a cap of 25 and a capacity used of 100 give a top of 40 − 10 = 30.
		if (coeff.getCap() < 100) {
			top = layerHeight-(int) ((layerHeight * coeff.getCap()) / coeff.getCapacityUsed());
		}
		int start = timeline.getTimeLocation(coeff.getTimeSpan().getStartTime());
		int end = timeline.getTimeLocation(coeff.getTimeSpan().getEndTime());
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(coeff.getSpecColor());
		g2.fillRect(start - offsetLeft, top, end - start, layerHeight);
		g2.drawRect(0, top, getWidth() - 1, layerHeight - 1);
		// Text is skipped when the load is zero or negative, and when the object has printing
		// turned off.
		if(coeff.getCap() > 0 && coeff.isPrintText()) {
			//Vertikale Positionierung
			g2.setColor(Color.BLACK);
			g2.setFont(font);
			int fontHeight = g2.getFontMetrics().getAscent();
			g2.setColor(Color.BLACK);
			int left = start - offsetLeft + 1 + INSETS.left;
			int top1 = layerHeight - INSETS.left;
			int line = 0;
			// The label is split into lines, which are stacked upward from the bottom, each 1.25 ×
			// ascent above the previous one. With an ascent of 8, the second line sits 10 pixels
			// above the first.
			String[] strings = coeff.getTextForElement().split(System.getProperty("line.separator"));
			for(String s :strings){
				//systemabhängiger Zeilenumbruch
				g2.drawString(s, left, top1-(int)(line * fontHeight*1.25));
				line++;
			}
		}
	}

	@Override
	public Insets getTimelineObjectRendererInsets(int position, int boundsX, int boundsWidth, int valueOrBoundsWidth) {
		Insets insets = super.getTimelineObjectRendererInsets(position, boundsX, boundsWidth, valueOrBoundsWidth);
		insets.left = INSETS.left;
		insets.right = INSETS.right;
		return insets;
	}
}
