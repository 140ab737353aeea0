/*
 * Paints a SimPrjAO as one filled rectangle per fragment. getTimelineObjectRendererComponent must
 * run before painting, because it stores the object in aoPrj, which paintComponent reads; it also
 * refreshes the row count in the frame's status bar. INSETS keeps 2 pixels free above and below
 * each bar.
 */
package de.talrarel.simviewer.views.prj;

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

public class SimPrjAORenderer extends DefaultTimelineObjectRenderer
{

	private static final long	serialVersionUID	= 1L;

	private static final Insets	INSETS						= new Insets(2, 0, 2, 0);

	private SimPrjAO							aoPrj							= null;

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path, boolean isSelected, boolean isModelSelected, boolean focus, int traversalDepth)
	{
		// The cast throws ClassCastException if this renderer is given any timeline object other
		// than a SimPrjAO.
		this.aoPrj = (SimPrjAO) path.getTimelineObject();
		SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());
		return super.getTimelineObjectRendererComponent(layer, path, isSelected, isModelSelected, focus, traversalDepth);
	}
	
	public Insets getTimelineObjectRendererInsets(int rowIndex, int rowHeight, int currentIndicatorHeight, int tloHeight)
	{
		return INSETS;
	}
	
	@Override
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g;
		Dateline dl = this.getTimelineObjectLayer().getGanttChart().getDateline();

		final int xloc = this.getX();
		final int h = this.getHeight();

		// Zeichne jedes Fragment des Projekt einzeln und in seiner Farbe
		if (this.aoPrj != null)
		{
			for (SimPrjAOFragment f : this.aoPrj.getFragments())
			{
				Color col = f.getCol();
				// Both ends are shifted by the component's own x (xloc) before filling, e.g. a
				// component at x 200 and a fragment starting at 230 fills from local x 30.
				int xStart = dl.getTimeLocation(f.getStartTime());
				int xEnd = dl.getTimeLocation(f.getEndTime());
				
				if(this.aoPrj.getUserObject() != null)
				{
					g2d.setColor(col);
					
					// A non-null special paint replaces the fragment colour set just above; with
					// null, the plain colour is used.
					Paint spezialdesign = f.getSpecialDesign();
					if(spezialdesign != null){
						g2d.setPaint(spezialdesign);	
					}
					
					// Fragment-Dauer und -Farbe des jeweiligen Teil-Fragments, mit 1px Abstand
					g2d.fillRect(xStart - xloc, 1, xEnd - xStart - 1, h - 1);
					this.aoPrj.setStartTimeChangeable(false);
				}
				
			}
			
			if (SimLayoutManager.isPaintTloBorders())
			{
				g2d.setColor(Color.BLACK);
				g2d.drawRect(0, 0, this.getWidth() - 1, h - 1);
			}
		}
	}
}
