/*
 * Paints a SimBdeAOJob as a 4-pixel strip along the top edge of its row, with one filled rectangle
 * per fragment in that fragment's colour. An optional black border can be drawn around it.
 * getTimelineObjectRendererComponent must run before paintComponent, because it stores the job
 * whose fragments are painted.
 */
package de.talrarel.simviewer.views.bde;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.views.job.SimJobAOJobFragment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

public class SimBdeAOJobRenderer extends DefaultTimelineObjectRenderer {

	private static final long serialVersionUID = 1L;
	private static final Insets INSETS = new Insets(0, 0, 0, 0);

	private SimBdeAOJob aoJob = null;

	public SimBdeAOJobRenderer(){
		super();
	}
	
	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer tlol, TimelineObjectPath tlop, boolean selected, boolean focused, boolean expanded, int index) {
		// Keeps the job for the following paintComponent call; the renderer is reused, so this
		// field always holds the most recently prepared object.
		aoJob = (SimBdeAOJob)tlop.getTimelineObject();
		return super.getTimelineObjectRendererComponent(tlol, tlop, selected, focused, expanded, index);
	}
	
	// nur ein 4 Pixel hoher Streifen am oberen Rand
	public Insets getTimelineObjectRendererInsets(int x, int y, int width, int height) {
		// The static Insets object is overwritten on each call. A height of 20 gives bottom 16,
		// leaving a 4-pixel band at the top.
		INSETS.left = 0;
		INSETS.right = 0;
		INSETS.top = 0;
		INSETS.bottom = height-4;
		return INSETS;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Dateline dl = getTimelineObjectLayer().getGanttChart().getDateline();
		// Dateline positions are chart coordinates, so subtracting the component's own x turns
		// them into local ones.
		int l=getX();
		for(int i=0;i<aoJob.getFragments().size();i++){
			SimJobAOJobFragment fragment = aoJob.getFragments().get(i);
			Color col = fragment.getCol();
			g.setColor(col);
			
			long s, e;
			s = fragment.getStartTime();
			e = fragment.getEndTime();
			int x0 = dl.getTimeLocation(s);
			int x1 = dl.getTimeLocation(e);
			// Example: x0=130, x1=170 and l=100 fill a rectangle from local x 30 with width 40.
			g.fillRect(x0-l, 0, x1-x0, 4);
		}
		
		// The border is drawn over the full component width, independent of the fragments.
		if(SimLayoutManager.isPaintTloBorders()){
			g.setColor(Color.BLACK);
			g.drawRect(0, 0, getWidth()-1, 4);
		}
	}
}
