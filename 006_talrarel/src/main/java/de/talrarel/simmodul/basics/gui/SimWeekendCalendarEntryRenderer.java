/*
 * Paints FlexGantt weekend calendar entries as a solid light gray fill over the renderer's whole
 * area.
 */
package de.talrarel.simmodul.basics.gui;

import com.dlsc.flexgantt.swing.layer.system.WeekendCalendarEntryRenderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class SimWeekendCalendarEntryRenderer extends WeekendCalendarEntryRenderer {

	private static final long serialVersionUID = 1L;

	private static Color weekendColor = new Color(239, 239, 239);

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(weekendColor);
		// super.paintComponent is never called, so only this fill is drawn.
		g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
	}

}
