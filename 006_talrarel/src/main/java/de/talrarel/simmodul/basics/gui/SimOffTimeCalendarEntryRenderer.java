package de.talrarel.simmodul.basics.gui;

import com.dlsc.flexgantt.swing.layer.system.WeekendCalendarEntryRenderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Paints the off time (pause) of a resource in its row, in the same light gray as a weekend day.
 */
public class SimOffTimeCalendarEntryRenderer extends WeekendCalendarEntryRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Every instance shares this one light gray color.
	 */
	private static Color offTimeColor = new Color(239, 239, 239);

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(offTimeColor);
		// Covers the whole area without calling super; 239 is lighter than the holiday gray of
		// 225.
		g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
	}

}
