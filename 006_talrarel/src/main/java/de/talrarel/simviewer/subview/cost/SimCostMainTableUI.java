package de.talrarel.simviewer.subview.cost;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * UI Klasse für die MainTable in der Kostenansicht
 */
public class SimCostMainTableUI extends BasicTableUI {

	/**
	 * Methode zum Darstellen der MainTable<br>
	 * Ruft für die Darstellung das paint des Parents auf und stellt im Anschluss 
	 * die Gridlines gesondert dar
	 */
	@Override
	public void paint(Graphics g, JComponent component) {
		// The table is painted first so the extra lines lie on top of it.
		super.paint(g, component);
		
		paintSimCostRowGridLines(g);
	}

	/**
	 * Methode zum Darstellen der Gridlines für die MainTable
	 * @param g Grafikobjekt
	 */
	private void paintSimCostRowGridLines(Graphics g) {
		Graphics2D graphics2D = (Graphics2D) g.create();
    	graphics2D.setColor(table.getGridColor());
    	
    	// h is the bottom of the last row and h2 the table height; the space between them is empty
    	// filler below the data.
    	int h = table.getRowCount() * table.getRowHeight();
    	int h2 = table.getHeight();
    	int w = 0;
    	
    	int mod =  SimCostActionFrame.getActConfig().getColCount();
    	
    	for (int i = 0; i < table.getColumnCount(); i++) {
    		int tw = table.getColumnModel().getColumn(i).getWidth();
    		w += tw;
    		
    		// dicke Linie zwischen den Spaltengruppen, sonst dünne Linie unterhalb der Zeilen
    		if ((i + 1) % mod == 0 && i < table.getColumnCount() - 1) { 
            	graphics2D.setStroke(new BasicStroke(2));
        		graphics2D.drawLine(w - 1, 0, w -1 , table.getHeight());
        	} else {
            	graphics2D.setStroke(new BasicStroke(1));
        		graphics2D.drawLine(w - 1, h, w -1 , h2);
        	}
    	}
    	
    	// Filler lines start one row below the last data row: with 5 rows of 20 pixels and a
    	// height of 200 they fall at 120, 140, 160 and 180. The last column always takes the thin
    	// branch, so these lines use the 1-pixel stroke.
    	h += table.getRowHeight();
    	
    	w = table.getWidth();
    	
    	while (h < h2) {
    		graphics2D.drawLine(0, h, w, h);
    		
    		h += table.getRowHeight();
    	}
    	
    	graphics2D.dispose();
	}
}
