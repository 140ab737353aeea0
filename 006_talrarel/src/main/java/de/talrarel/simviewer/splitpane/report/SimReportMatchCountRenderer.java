/*
 * Draws a match-count badge: white text centered on a rounded rectangle in the badge color. One
 * label is built per renderer and getComponent hands out that same instance to every caller.
 */
package de.talrarel.simviewer.splitpane.report;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class SimReportMatchCountRenderer  {
	
	private MatchCountLabel label = new MatchCountLabel();
	private Color foregroundColor = Color.WHITE;
	private Color backgroundColor = SimLayoutManager.getBadgeBackgroundColor();
	
	public SimReportMatchCountRenderer() {
		
		this.label.setFont(SimLayoutManager.getMatchCountLabelFont());
		// Six pixels of space left and right widen the preferred width, which sets the badge width
		// in paintComponent, so the text keeps a margin inside the fill.
		this.label.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
	}
	
	public MatchCountLabel getComponent() {
		return this.label;
	}
	
	
	private class MatchCountLabel extends JLabel {
		
		private static final long serialVersionUID = 1L;

		public MatchCountLabel() {
			super();
	    }
		
		@Override
		protected void paintComponent(Graphics graphics) {
			
			// Paints off screen at preferred width and current height; both must be above zero,
			// since BufferedImage rejects zero sizes.
			BufferedImage bufferedImage = new BufferedImage((int)getPreferredSize().getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = bufferedImage.createGraphics();
			
			g2d.setFont(getFont());
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			g2d.setColor(backgroundColor);
			// Corner arcs are half the height, e.g. 8 on a 16 pixel row.
			g2d.fillRoundRect(0, 0, (int)getPreferredSize().getWidth(), getHeight(), getHeight() / 2, getHeight() / 2);

			g2d.setColor(foregroundColor);
			g2d.setComposite(AlphaComposite.SrcOver);

			Rectangle bounds = g2d.getFont()
					.createGlyphVector(g2d.getFontRenderContext(), this.getText())
					.getVisualBounds()
					.getBounds();
			int sX = (int)getPreferredSize().getWidth() / 2 - g2d.getFontMetrics().stringWidth(this.getText()) / 2;
			// Vertical centering uses the glyph bounds, whose y is negative above the baseline:
			// height 20, bounds height 10 and y -10 give a baseline of 10 - 5 + 10 = 15.
			int sY = getHeight() / 2 - bounds.height / 2 - bounds.y;
			g2d.drawString(this.getText(), sX, sY);

			graphics.drawImage(bufferedImage, 0, 0, null);
			
			g2d.dispose();
		}

	}
}
