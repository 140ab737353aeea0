/*
 * Draws the header cells of the cost main table. Each cell gets a centred label, a shared
 * background colour and a compound border: a grey line on top, a grey line at the bottom, and a
 * right edge chosen by the column's place in its column group. While it configures a cell,
 * getTableCellRendererComponent looks up that column's sort order through getColumnSortOrder and
 * stores it in sortDirection. paintComponent then reads that field to draw an arrow, so the arrow
 * matches whichever cell was configured last before painting. unsetSortDirection resets the field
 * to NONE.
 */
package de.talrarel.simviewer.subview.cost;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Objekt zum Darstellen der Überschriftenzeile einer SimCostMaintable
 */
public class SimCostMainTableHeaderRenderer extends DefaultTableCellRenderer {
	
	private enum SortDirection { ASCENDING, DESCENDING, NONE }
	
	private static final long serialVersionUID = 1L;
	/**
	 * Grey 3-pixel line across the top of every header cell.
	 */
	MatteBorder top = BorderFactory.createMatteBorder(3, 0, 0, 0, Color.GRAY);
	/**
	 * Zero-width right edge, used only for the very last column so that no divider is drawn at the
	 * table's right end.
	 */
	MatteBorder empty = BorderFactory.createMatteBorder(0,0,0,0,SimLayoutManager.getHeaderForegroundColor());
	/**
	 * Right edges: one pixel between columns of the same group, two pixels where one group ends
	 * and the next begins.
	 */
	MatteBorder thin = BorderFactory.createMatteBorder(0,0,0,1,SimLayoutManager.getHeaderForegroundColor());
	MatteBorder thick = BorderFactory.createMatteBorder(0,0,0,2,SimLayoutManager.getHeaderForegroundColor());
	/**
	 * Grey 1-pixel line along the bottom, added as the innermost part of the compound border.
	 */
	MatteBorder bottom = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY);
	
	/**
	 * Frame whose reader supplies the ppid list; together with the column count per group it gives
	 * the total number of header columns.
	 */
	private SimCostActionFrame frame = null;

	/**
	 * Written during configuration and read during painting.
	 */
	private SortDirection sortDirection = SortDirection.NONE;
 
	public SimCostMainTableHeaderRenderer(SimCostActionFrame f) {
		frame = f;
    }
 
	/**
	 * Methode zum Darstellen der Überschriften der MainTable
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The super call fills the label's text from value; the background is overridden right
        // after, whatever the selection state.
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        c.setBackground(SimLayoutManager.getMinorDatelineBackgroundColor());

        MatteBorder mb = thin;
        
        // The last column is colCount times the number of ppids minus one. Example: 3 columns per
        // group and 2 ppids give columns 0 to 5, so column 5 gets the empty edge, column 2 gets a
        // thick edge because (2+1)%3==0, and columns 0, 1, 3 and 4 stay thin.
        if (column == (SimCostActionFrame.getActConfig().getColCount() * frame.getReader().getPpidList().size()) -1 ) {
        	mb = empty;
        } else if ((column + 1) % SimCostActionFrame.getActConfig().getColCount() == 0 ) {
        	mb = thick;
        }
        
        if (c instanceof JLabel) {
            JLabel l = (JLabel) c;
            l.setHorizontalAlignment(JLabel.CENTER);
            l.setBorder(new CompoundBorder(new CompoundBorder(top,mb),bottom));
            
            // A null result, meaning no sorter or a different sorted column, falls through to
            // NONE.
            SortOrder s = getColumnSortOrder(table, column);
            
            if (s == SortOrder.ASCENDING)
                sortDirection = SortDirection.ASCENDING;
            else if (s == SortOrder.DESCENDING)
                sortDirection = SortDirection.DESCENDING;
            else
            	sortDirection = SortDirection.NONE;
        }
        return c;
    }
	
    /**
     * liefert das Sortierungskriterium für die angegebene Spalte einer Table
     * @param table die Tabelle
     * @param column die Spaltennummer
     * @return das Sortierungskriterium für die angegebene Spalte einer Table
     */
	public static SortOrder getColumnSortOrder(JTable table, int column) {
	    // Only the first sort key is checked, so in a multi-key sort only the primary column
	    // reports an order.
	    SortOrder result = null;
	    if (table != null && table.getRowSorter() != null)	{
	        List<? extends RowSorter.SortKey> sortKeys = table.getRowSorter().getSortKeys();
	        if (sortKeys.size() > 0)
	            if (sortKeys.get(0).getColumn() == table.convertColumnIndexToModel(column))
	                result = sortKeys.get(0).getSortOrder();
			}
	    return result;
	}

	/**
	 * MEthode zum Malen des Pfeiles
	 */
	public void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        if (sortDirection != null) {
            // Works on a copy of the graphics so that the antialiasing hint and colour do not leak
            // into other painting.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(getForeground());
            // The arrow is centred 10 pixels from the right edge and is an 8 by 8 pixel triangle,
            // pointing up for ascending and down for descending.
            int x = getWidth() - 10;
            int y = getHeight() / 2;

            // NONE has no case, so no arrow is drawn for it.
            switch(sortDirection) {
            case ASCENDING:
                g2.fillPolygon(new int[] {x - 4, x + 4, x },
                               new int[] { y + 4, y + 4, y - 4}, 3);
                break;
            case DESCENDING:
                g2.fillPolygon(new int[] { x - 4, x + 4, x},
                               new int[] { y - 4, y - 4, y + 4}, 3);
                break;
            }
            g2.dispose();
        }
    }

	/**
	 * Methode zum Zurücksetzen des Sortierungsrichtung für die MainTable
	 */
	public void unsetSortDirection() {
		sortDirection = SortDirection.NONE;
	}
}
