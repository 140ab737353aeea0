/*
 * Paints material timeline objects of the customer view. getTimelineObjectRendererComponent stores
 * the object being rendered in a field, updates the frame's row-count status component and then
 * defers to the default renderer. paintComponent reads that field, so it depends on the component
 * method running first for the same object. It draws each fragment as a filled rectangle placed
 * through the Gantt chart's dateline, with an optional black border.
 */
package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.init.SimV;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

public class SimKundeJobPosMaterialAORenderer extends DefaultTimelineObjectRenderer {


	private static final long serialVersionUID = 1L;
	/**
	 * Leaves 2 pixels above and below each bar.
	 */
	private static final Insets INSETS = new Insets(2, 0, 2, 0);
	private SimKundeJobPosMaterialAO aoMaterial = null;
	
	@Override
	public Component getTimelineObjectRendererComponent(final TimelineObjectLayer layer, final TimelineObjectPath path, boolean selected, boolean focused, boolean hovered, int index) {
		
		aoMaterial = (SimKundeJobPosMaterialAO) path.getTimelineObject();

		// The status bar row count is refreshed on every render call.
		SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());
		
		return super.getTimelineObjectRendererComponent(layer, path, selected, focused, hovered, index);
	}
    
	public Insets getTimelineObjectRendererInsets(int rowIndex, int columnIndex, int rowCount, int columnCount) {
		return INSETS;
	}

	protected void paintComponent(Graphics graphics) {
		Graphics2D graphics2D = (Graphics2D) graphics;
		Dateline dateline = getTimelineObjectLayer().getGanttChart().getDateline();
		int xOffset = getX();
		int height = getHeight();

		if (aoMaterial != null) {
			for (SimKundeJobPosMaterialAOFragment fgmt : aoMaterial.getFragments()) {
				Color fillColor = fgmt.getCol();
				// Times become chart x positions and are shifted by the component's x. Example:
				// component at x 100 and a fragment from 120 to 180 give a rectangle at 20, width
				// 59, starting at y 1. The minus one leaves a 1-pixel gap.
				int x1 = dateline.getTimeLocation(fgmt.getStartTime());
				int x2 = dateline.getTimeLocation(fgmt.getEndTime());
				// Fragments are filled only when the object has a user object.
				if (aoMaterial.getUserObject() != null) {
					graphics2D.setColor(fillColor);
					Paint specPaint = fgmt.getSpecialDesign();
					// A special paint, when present, replaces the solid colour.
					if (specPaint != null) {
						graphics2D.setPaint(specPaint);
					}
					graphics2D.fillRect(x1 - xOffset, 1, x2 - x1 - 1, height - 1);
					aoMaterial.setStartTimeChangeable(false);
				}
			}
			// The border frames the whole component, not each fragment.
			if (SimLayoutManager.isPaintTloBorders()) {
				graphics2D.setColor(Color.BLACK);
				graphics2D.drawRect(0, 0, getWidth() - 1, height - 1);
			}
		}
	}



	
}
