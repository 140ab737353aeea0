package de.talrarel.simviewer.subview.overview.releaseba;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Renderer for the selection object. It occupies the row but paints nothing.
 */
public class SimOverviewReleaseBaAOSelectionRenderer extends DefaultTimelineObjectRenderer {

	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Konstante/Statics

	/**
	 * The serial version UID for this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Standard margins for the output from this renderer.
	 */
	private static final Insets INSETS = new Insets(0, 0, 0, 0);

	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Konstruktoren

	/**
	 * Creates a new instance of this class.
	 */
	public SimOverviewReleaseBaAOSelectionRenderer() {
		super();
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Methoden

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path, boolean selected, boolean focused, boolean hover, int row) {
		return super.getTimelineObjectRendererComponent(layer, path, selected, focused, hover, row);
	}

	/**
	 * Returns the standard insets for the output from this renderer (no margins).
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
		// Selektionsobjekt wird nicht gezeichnet
	}
}
