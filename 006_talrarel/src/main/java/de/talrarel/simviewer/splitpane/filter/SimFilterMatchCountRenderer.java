/*
 * Paints filter match counts as rounded badges. A single label is configured on each call to
 * getComponent and then painted by the caller. Painting fills a rounded rectangle in the normal or
 * highlight color and centers the label's text in white.
 */
package de.talrarel.simviewer.splitpane.filter;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.GlyphVector;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class SimFilterMatchCountRenderer {

	
	
	private MatchCountLabel label;

	private static Font font = new JLabel().getFont().deriveFont(Font.BOLD);
	private Color foregroundColor = Color.WHITE;
	private Color backgroundColor = SimLayoutManager.getBadgeBackgroundColor();
	private Color backgroundColorHighlight = SimLayoutManager.getStatusRedColor();

	public SimFilterMatchCountRenderer() {
		this.label = new MatchCountLabel();
		this.label.setFont(font);
		this.label.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
	}

	/**
	 * Hands out the one shared label with only its highlight flag changed, so the caller's text
	 * decides what each badge shows.
	 */
	public MatchCountLabel getComponent(boolean highlight) {
		this.label.setHighlight(highlight);
		return this.label;
	}

	@SuppressWarnings("serial")
	private class MatchCountLabel extends JLabel {

		
		
		private boolean highlight = false;
		
		public void setHighlight(boolean highlight) {
			this.highlight = highlight;
		}
		
		@Override
		protected void paintComponent(Graphics g) {
			// Drawing goes into an ARGB buffer of preferred width by actual height and is copied
			// onto g at the end, so the area outside the rounded shape stays transparent.
			BufferedImage bi = new BufferedImage(((int)this.getPreferredSize().getWidth()), this.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = bi.createGraphics();
			g2.setFont(SimLayoutManager.getMatchCountLabelFont());
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			if (highlight)
				g2.setColor(backgroundColorHighlight);
			else
				g2.setColor(backgroundColor);
			// Corner arcs are half the height, e.g. 8 for a 16-pixel label.
			g2.fillRoundRect(0, 0, ((int)this.getPreferredSize().getWidth()), this.getHeight(), this.getHeight() / 2, this.getHeight() / 2);
			g2.setColor(foregroundColor);
			g2.setComposite(AlphaComposite.SrcOver);
			GlyphVector v = g2.getFont().createGlyphVector(g2.getFontRenderContext(), this.getText());
			Rectangle bounds = v.getVisualBounds().getBounds();
			int x = ((int)this.getPreferredSize().getWidth()) / 2 - g2.getFontMetrics().stringWidth(this.getText()) / 2;
			// x centers the measured text width in the preferred width (width 30, text 14 gives
			// 8). Visual bounds are relative to the baseline, so bounds.y is negative: with height
			// 20, bounds height 10 and bounds.y -10, the baseline is 10 - 5 + 10 = 15, centering
			// the glyphs vertically.
			int y = this.getHeight() / 2 - bounds.height / 2 - bounds.y;
			g2.drawString(this.getText(), x, y);
			
			g.drawImage(bi, 0, 0, null);
			
			g2.dispose();
		}

	}
}
