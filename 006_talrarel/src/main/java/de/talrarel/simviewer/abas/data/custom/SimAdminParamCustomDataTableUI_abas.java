/*
 * Extends the standard table painting so the grid continues into the empty area below the last
 * row. After super.paint draws the rows, vertical column separators are drawn from the bottom of
 * the rows down to the table height, along with horizontal lines spaced one row height apart. The
 * drawing uses a copy of the Graphics that is disposed at the end, so the colour and stroke
 * changes do not affect later painting.
 */
package de.talrarel.simviewer.abas.data.custom;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * TableUI, das zusätzlich Gitterlinien im leeren Bereich unterhalb der Zeilen zeichnet
 */

public class SimAdminParamCustomDataTableUI_abas extends BasicTableUI {
	public SimAdminParamCustomDataTableUI_abas() {
		super();
	}
	
	@Override
	public void paint(Graphics g,JComponent c){
		super.paint(g, c);
		
		paintSimCostRowGridLines(g);
	}

	/**
	 * Zeichnen
	 */
	private void paintSimCostRowGridLines(Graphics g2) {
		// Clone the original graphics object
		Graphics2D g = (Graphics2D) g2.create();

        g.setColor(table.getGridColor());

        // rY is the bottom edge of the last row, which assumes every row has the same height.
        int rY = table.getRowCount() * table.getRowHeight(); 
        int l = 0;
        for (int i = 0; i < table.getColumnCount(); i++) {
            l += table.getColumnModel().getColumn(i).getWidth();
            g.setStroke(new BasicStroke((float) 1.0));
            // Separators sit at the cumulative column width minus one; widths 100 and 50 give x =
            // 99 and x = 149.
            g.drawLine(l-1, rY, l-1, table.getHeight());
        }

        // Horizontal lines start one row below rY; with 3 rows of 20 px and a height of 200, lines
        // are drawn at y = 80, 100, and so on up to 180.
        rY += table.getRowHeight(); 
        while (rY < table.getHeight()) {
        	g.drawLine(0, rY, table.getWidth(), rY);
            rY += table.getRowHeight();
        }
        
		// Dispose the clone
        g.dispose();
	}	
}
