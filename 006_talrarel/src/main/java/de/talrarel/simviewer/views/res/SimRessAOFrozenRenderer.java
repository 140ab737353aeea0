package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Renderer für Gantt-Balkenhintergund (z.B. Frozen Zone) in Res-View
 */
public class SimRessAOFrozenRenderer extends DefaultTimelineObjectRenderer {

	/** serialVersionUID **/
	private static final long serialVersionUID = 1L;
	/**
	 * definiert die Innenabstände zum kompletten Rand
	 */
	private static final Insets INSETS = new Insets(0, 0, 0, 0);
	/**
	 * Objekt, das dargestellt wird
	 */
	private SimRessAOFrozen aoFrozen = null;
	
	/**
	*liefert den DefaultRenderer des Objekts
	*/
	@Override
	public Component getTimelineObjectRendererComponent(
			TimelineObjectLayer layer, TimelineObjectPath path, boolean selected,
			boolean focused, boolean hovered, int pathIndex) {

			// Remembers the rendered object for paintComponent; the renderer is shared, so
			// paintComponent must follow this call for the same object.
			aoFrozen = (SimRessAOFrozen)path.getTimelineObject();
			return super.getTimelineObjectRendererComponent(layer, path, selected, focused,
			hovered, pathIndex);
	}

	/**
	 * definiert die gewünschten Abstände vom Rechteck
	 * 
	 * @see com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer#getTimelineObjectRendererInsets(int,
	 *      int, int, int)
	 */
	public Insets getTimelineObjectRendererInsets(int wide, int high, int x, int y) {

		// One shared static Insets object is mutated and returned, so callers see later changes to
		// it.
		INSETS.left = 0;
		INSETS.right = 0;
		INSETS.top = 0;
		// A bottom inset of y minus 2 is intended to leave a 2-pixel-high strip, which matches the
		// height drawn in paintComponent.
		INSETS.bottom = y - 2;

		return INSETS;

	}

	/**
	 * Background des Objekts: zeichnet die Fragmente als Streifen
	 * 
	 * @see com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer#paintComponent(java.awt.Graphics)
	 */
	protected void paintComponent(Graphics g) {
		Dateline aDateline = getTimelineObjectLayer().getGanttChart().getDateline();
		for(int i = 0; i < aoFrozen.getFragments().size(); i++) {
			SimRessAOFrozenFragment fragment = aoFrozen.getFragments().get(i);
			g.setColor(fragment.getCol());
			int start = aDateline.getTimeLocation(fragment.getStartTime());
			int end = aDateline.getTimeLocation(fragment.getEndTime());
			// Dateline positions are absolute; subtracting getX() makes them relative to this
			// component.
			g.fillRect(start-getX(), 0, end-start, 2);
		}
	}
}
