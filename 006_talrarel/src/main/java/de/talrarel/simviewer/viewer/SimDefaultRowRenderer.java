/*
 * Draws the Gantt chart's row backgrounds, giving selected rows the layout's selection color and a
 * border that frames each contiguous block of selected rows. A single selected row gets both
 * edges, the first and last rows of a block get the top or bottom edge, and inner rows get none.
 * The bottom edge is one pixel thicker than the top.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.swing.layer.system.DefaultRowRenderer;
import com.dlsc.flexgantt.swing.layer.system.RowLayer;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.border.MatteBorder;

public class SimDefaultRowRenderer extends DefaultRowRenderer
{

	public Component getRowRendererComponent(RowLayer rowlayer, Object obj, boolean selected, int row, ITimeSpan itimespan, boolean hasFocus) {

		Component comp = super.getRowRendererComponent(rowlayer, obj, selected, row, itimespan, hasFocus);
		    
		if(selected) {
			this.setOpaque(true);
			this.setBackground(SimLayoutManager.getSelectedRowBackgroundColor());
			
			boolean paintTopBorder = false;
			boolean paintBottomBorder = false;
			
			// The top edge is drawn for the first row or when the row above is not selected.
			if((row == 0) || (!rowlayer.getTreeTable().isRowSelected(row-1)))
			{
				paintTopBorder = true;
			}
			
			// The bottom edge is drawn for the last row or when the row below is not selected. For
			// example, with rows 2 to 4 selected, row 2 gets only the top edge, row 3 none and row
			// 4 only the bottom edge.
			if((rowlayer.getTreeTable().getRowCount() == row + 1) || (!rowlayer.getTreeTable().isRowSelected(row+1)))
			{
				paintBottomBorder = true;
			}
			
			MatteBorder   selRowBorder = null;
			
			if((paintTopBorder) && (paintBottomBorder))
			{
				selRowBorder = BorderFactory.createMatteBorder(SimLayoutManager.getSelectedRowBackgroundBorderWidth(),
		                                                       0,
		                                                       SimLayoutManager.getSelectedRowBackgroundBorderWidth() + 1,
		                                                       0,
		                                                       SimLayoutManager.getSelectedRowBackgroundBorderColor());
			}
			else if(paintTopBorder)
			{
				selRowBorder = BorderFactory.createMatteBorder(SimLayoutManager.getSelectedRowBackgroundBorderWidth(), 
		                                                       0,0,0,
		                                                       SimLayoutManager.getSelectedRowBackgroundBorderColor());
			}
			else if(paintBottomBorder)
			{
				selRowBorder = BorderFactory.createMatteBorder(0, 
		                                                       0, 
			                                                   SimLayoutManager.getSelectedRowBackgroundBorderWidth() + 1,
			                                                   0,
		                                                       SimLayoutManager.getSelectedRowBackgroundBorderColor());
			}
			      
			if(selRowBorder != null)
			{
				this.setBorder(selRowBorder);
			}
			else
			{
				// Inner rows of a block clear the border so no line appears between adjacent
				// selected rows.
				this.setBorder(null);
			}
		}
		else
		{
			// The border is stored on this renderer and would otherwise carry over from the
			// previous row drawn, so it is cleared for unselected rows.
			this.setBorder(null);
		}
		
		return comp;
	}	
}
