package de.talrarel.simmodul.basics.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Panel whose background runs from the first colour at the top to the second at the bottom.
 */
public class SimGradientPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private Color color1;
	private Color color2;

	public SimGradientPanel(Color color1, Color color2) {
		super();
		this.color1 = color1;
		this.color2 = color2;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// A copy is used, so the gradient paint does not leak into the caller's Graphics.
		Graphics2D g2d = (Graphics2D) g.create();
		// The x coordinates are both 0, so the colour changes only from top to bottom.
		g2d.setPaint(new GradientPaint(0, 0, color1, 0, getHeight(), color2));
		g2d.fillRect(0, 0, getWidth(), getHeight());
		g2d.dispose();
	}

}
