/*
 * Draws a SimEngWipAO as a bar over its time span, its height being the used amount relative to
 * the bottleneck's maximum WIP. The bar is stacked from colored bands, each chosen by
 * findNextThresh from the current bottom upward. getTimelineObjectRendererComponent stores the
 * object and layer that paintComponent reads, so it must run before each paint.
 */
package de.talrarel.simviewer.views.eng;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simviewer.init.SimV;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

public class SimEngWipAORenderer extends
		DefaultTimelineObjectRenderer {

	private static final long serialVersionUID = 1L;
	private static final Insets INSETS = new Insets(2, 0, 2, 0);
	private SimEngWipAO ao = null;
	private TimelineObjectLayer layer = null;
	
	@Override
	public Component getTimelineObjectRendererComponent(
			TimelineObjectLayer layer, TimelineObjectPath path,
			boolean selected, boolean expanded, boolean leaf, int row) {
	    // Stored for paintComponent; the status bar's row count is also updated on every render.
	    this.ao = (SimEngWipAO)path.getTimelineObject();
	    this.layer = layer;
		SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());
		// The selected flag is always passed as false.
		return super.getTimelineObjectRendererComponent(layer, path, false, expanded, leaf, row);
	}

	@Override
	public Insets getTimelineObjectRendererInsets(int row, int width,
			int columnWidth, int columnHeight) {
		return INSETS;
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		Dateline dateline = layer.getGanttChart().getDateline();
		int x = getX();
		int height = getHeight();
		// The span's chart positions; subtracting the component's x below makes them local.
		int x1 = dateline.getTimeLocation(ao.getTimeSpan().getStartTime());
		int x2 = dateline.getTimeLocation(ao.getTimeSpan().getEndTime());

		Graphics2D g2d = (Graphics2D) g;

		// Stack colored bars from 0 up to the used amount, one per threshold range
		float bottom = 0.0f;
		// Each pass moves bottom to the band's end, which is always above bottom, so the loop ends
		// at the used amount.
		while (bottom < ao.getUsed()) {
			FloatRangeToColor range = findNextThresh(bottom, ao.getUsed());
			
			Color clo = range.color;

			g2d.setColor(clo);

			// Measured from the bottom; e.g. height 40, max WIP 8 and a band from 2 to 6 give bary
			// 40 - 30 = 10 and barHeight 20, filling y 10 to 30.
			int bary = height - Math.round(height * range.ende / ao.getSimRess().getSimRessEngpass().getMaxWip());
			int barHeight = (int) (height * (range.ende - range.start) / ao.getSimRess().getSimRessEngpass().getMaxWip());

			g2d.fillRect(x1 - x, bary, x2 - x1, barHeight);
			g2d.drawRect(x1 - x, bary, x2 - x1, barHeight);

			bottom = range.ende;
		}
	}
	
	/**
	 * Picks one band starting at bottom: first a WIP color entry with an empty name whose range
	 * [from, to) holds bottom, cut at top; else blue up to the first entry of the other list above
	 * bottom and not above top; else blue to top. E.g. entries 0–5 green and 5–10 red with used 7
	 * give green 0–5, then red 5–7.
	 */
	private FloatRangeToColor findNextThresh(final float bottom,
			final float top) {

		FloatRangeToColor toc = null;
		for (SimDesignEntry entryRed : SimV.getSimSettings().getSimEngWipColorList()) {
			if (entryRed.getEntryName().equals("")) {
				if (entryRed.getFromValueFloat() <= bottom) {
					if (entryRed.getToValueFloat() > bottom) {
						float ende = top;
						if (entryRed.getToValueFloat() < top) {
							ende = entryRed.getToValueFloat();
						}
						Color c = new Color(entryRed.getRed(), entryRed.getGreen(), entryRed.getBlue());
						toc = new FloatRangeToColor(bottom, ende, c);
						break;
					}
				}
			}
		}
		
		if (toc == null) {
			for (SimDesignEntry entryMid : SimV.getSimSettings().getSimMitColorList()) {
				if (entryMid.getEntryName().equals("")) {
					if (entryMid.getFromValueFloat() > bottom) {
						if (entryMid.getFromValueFloat() <= top) {
							Color c = Color.BLUE;
							toc = new FloatRangeToColor(bottom, entryMid.getFromValueFloat(), c);
							break;
						}
					}
				}
			}
		}
		
		if (toc == null) {
			toc = new FloatRangeToColor(bottom, top, Color.BLUE);
			
		}
		
		return toc;

	}
	
	/**
	 * One band: start and end in WIP units, and its fill color.
	 */
	class FloatRangeToColor {

		private float start = 0;
		private float ende = 0;
		private Color color = null;

		public FloatRangeToColor(final float von, final float bis,
				final Color color) {
			this.start = von;
			this.ende = bis;
			this.color = color;
		}
	}
}
