/*
 * Paints a SimJobAOSelection as a filled bar in its own color, with zero insets and square
 * corners. getTimelineObjectRendererComponent stores the object in sel, and paintComponent reads
 * it, so painting relies on that call coming first.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

public class SimJobAOSelectionRenderer extends DefaultTimelineObjectRenderer {

	private static final long serialVersionUID = 1L;

	private static final Insets INSETS = new Insets(0, 0, 0, 0);
	
	private SimJobAOSelection sel = null;


	public SimJobAOSelectionRenderer() {
		super();
		
		setRoundedCorners(false);
	}
	
	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer tlo, TimelineObjectPath tloPath,
			boolean selected, boolean hasFocus, boolean leadTimelineObject, int selectedRow) {

		// Kept so paintComponent knows which selection, and which color, to draw.
		sel = (SimJobAOSelection)tloPath.getTimelineObject();
		
		return super.getTimelineObjectRendererComponent(tlo, tloPath, selected, hasFocus, leadTimelineObject, selectedRow);

	} // getTimelineObjectRendererComponent

	public Insets getTimelineObjectRendererInsets(int row, int column, int width, int height) {

		return INSETS;

	} // getTimelineObjectRendererInsets

	@Override
	protected void paintComponent(Graphics g) 
	{
		
		Dateline dateline = getTimelineObjectLayer().getGanttChart().getDateline();
		
		g.setColor(sel.getActualColor());
		
		// Times become pixel positions on the dateline, and subtracting getX() moves them into
		// this component's own coordinates; e.g. a span at 150..250 with the component at x=150
		// fills 0..100.
		int fragStart = dateline.getTimeLocation(sel.getTimeSpan().getStartTime());
		int fragEnd = dateline.getTimeLocation(sel.getTimeSpan().getEndTime());
		g.fillRect(fragStart - getX() , 0, fragEnd - fragStart, getHeight());
		
		// The outline uses the same fill color and covers the full component bounds.
		g.drawRect(0, 0, getWidth() -1 , getHeight() -1);
		
	} // paintComponent



} // SimJobAOSelectionRenderer
