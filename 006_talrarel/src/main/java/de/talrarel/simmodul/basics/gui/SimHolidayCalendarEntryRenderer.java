package de.talrarel.simmodul.basics.gui;

import com.dlsc.flexgantt.swing.layer.system.WeekendCalendarEntryRenderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Paints a holiday of the Gantt calendar, a little darker than a weekend day.
 */
public class SimHolidayCalendarEntryRenderer extends WeekendCalendarEntryRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Every instance shares this one gray color.
	 */
	private static Color holidayColor = new Color(225, 225, 225);

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(holidayColor);
		// Covers the full component bounds, so the gray also reaches the edges shared with
		// neighbouring days.
		g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
	}

}
