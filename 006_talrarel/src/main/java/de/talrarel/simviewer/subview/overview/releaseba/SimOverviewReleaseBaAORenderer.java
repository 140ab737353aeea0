package de.talrarel.simviewer.subview.overview.releaseba;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

/**
 * Renders a release object as its coloured fragments inside a black frame.
 */
public class SimOverviewReleaseBaAORenderer extends DefaultTimelineObjectRenderer {

	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Konstante/Statics

	/**
	 * The serial version UID for this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Standard margins for the output from this renderer.
	 */
	private static final Insets INSETS = new Insets(2, 0, 2, 0);

	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Variablen

	/**
	 * Temporary reference to the AO.
	 */
	private SimOverviewReleaseBaAO ao = null;

	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Konstruktoren

	/**
	 * Creates a new instance of this class.
	 */
	public SimOverviewReleaseBaAORenderer() {
		super();
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Methoden

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path, boolean selected, boolean focused, boolean hover, int row) {
		// The object is kept for paintComponent, which runs after this call. The cast assumes this
		// renderer is used only for SimOverviewReleaseBaAO objects.
		ao = (SimOverviewReleaseBaAO) path.getTimelineObject();
		return super.getTimelineObjectRendererComponent(layer, path, selected, focused, hover, row);
	}

	/**
	 * Returns the standard insets for the output from this renderer, to achieve a
	 * small distance between top and bottom.
	 * 
	 * @param row the row of the cell to render
	 * @param column the column of the cell to render
	 * @param width the width of the cell to render
	 * @param height the height of the cell to render
	 * @return the standard insets for the output from this renderer
	 */
	@Override
	public Insets getTimelineObjectRendererInsets(int row, int column, int width, int height) {
		return INSETS;
	}

	@SuppressWarnings("unused")
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setFont(SimLayoutManager.getGanttChartFont());
		Dateline dateline = getTimelineObjectLayer().getGanttChart().getDateline();
		if (ao != null) {
			for (SimOverviewReleaseBaAOFragment frag : ao.getFragments()) {
				Color col = frag.getCol();
				// Dateline positions are absolute. Subtracting this component's x makes them local
				// to the component.
				int left = dateline.getTimeLocation(frag.getStartTime());
				int right = dateline.getTimeLocation(frag.getEndTime());
				if (ao.getUserObject() != null) {
					g2.setColor(col);
					// The width is one pixel short of the span so neighbouring fragments keep a
					// gap.
					g2.fillRect(left - this.getX(), 1, right-left-1, this.getHeight()-1);
					ao.setStartTimeChangeable(false);
				}
			}
			// Rahmen zeichnen
			g2.setColor(Color.BLACK);
			// The frame is drawn after the fills so it stays visible on top of them.
			g2.drawRect(0,0,this.getWidth()-1, this.getHeight()-1);
		}
	}
}
