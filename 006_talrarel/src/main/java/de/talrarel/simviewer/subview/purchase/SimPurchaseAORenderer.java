/*
 * Paints a SimPurchaseAO as one filled rectangle per fragment, colored by type or by its special
 * paint, and then draws a black border. getTimelineObjectRendererComponent stores the current
 * object in aoBv before paintComponent reads it. The renderer instance is shared, so painting
 * depends on that call coming first for each row.
 */
package de.talrarel.simviewer.subview.purchase;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

public class SimPurchaseAORenderer extends DefaultTimelineObjectRenderer
{
	private static final long serialVersionUID = 1L;
	/**
	 * Leaves 2 pixels above and below the bar.
	 */
	private static final Insets INSETS = new Insets(2, 0, 2, 0);
	private SimPurchaseAO aoBv = null;

	public SimPurchaseAORenderer()
	{
	}

	@Override
	public Component getTimelineObjectRendererComponent(TimelineObjectLayer layer, TimelineObjectPath path, boolean selected, boolean hasFocus, boolean expanded, int row)
	{
		// Assumes the layer holds only SimPurchaseAO objects.
		this.aoBv = (SimPurchaseAO)path.getTimelineObject();
		return super.getTimelineObjectRendererComponent(layer, path, selected, hasFocus, expanded, row);

	}

	public Insets getTimelineObjectRendererInsets(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		return INSETS;
	}

	@Override 
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D)g;
			
		Dateline dateline = this.getTimelineObjectLayer().getGanttChart().getDateline();
		
		if (this.aoBv != null)
		{
			for (SimPurchaseAOFragment fragment : this.aoBv.getFragments())
			{
				Color col =	fragment.getCol();				
				
				// The dateline gives chart x positions; subtracting getX makes them local, so x1 =
				// 350 with the component at x 300 starts the fill at 50.
				int x1 = dateline.getTimeLocation(fragment.getStartTime());
				int x2 = dateline.getTimeLocation(fragment.getEndTime());		
				
				if (this.aoBv.getUserObject() != null)
				{					
					g2.setColor(col);

					Paint bgpaint = fragment.getSpecialDesign(); 
								
					// setPaint replaces the color set just before, so a special design overrides
					// the type color.
					if (bgpaint != null)
						g2.setPaint(bgpaint);	

					g2.fillRect(x1-this.getX(), 1,(x2 - x1) - 1, this.getHeight() - 1);
					this.aoBv.setStartTimeChangeable(false);
				}
				 
			}

			// The border is drawn only when an object was assigned.
			g2.setColor(Color.BLACK);
			g2.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
		}
	}
}
