/*
 * Recolors the rows of the "kun" Gantt tree in alternating bands once a sort finishes, starting a
 * new band wherever the sorted value changes. mouseClicked stores the clicked header column in
 * idx, and sorting later reads it to choose the value compared per row. Before any header click,
 * each row's key is compared instead.
 */
package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.swing.ISortingListener;
import com.dlsc.flexgantt.swing.SortingEvent;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.init.SimV;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

public class SimKunSortingListener implements ISortingListener, MouseListener {

	/**
	 * -1 until a header column has been clicked.
	 */
	int idx=-1;
	
	public SimKunSortingListener() {
		
	}
	
	@Override
	public void sorting(SortingEvent se) {

		if (se.getId() == SortingEvent.ID.SORTING_FINISHED) {
			
			if (SimV.getFrame().getActualView().getViewName().equals("kun") && SimKundeJobPosNode.getRootnode() != null) {
				Object alterWert = null;
				Object neuerWert = null;
				// The first row always toggles because alterWert starts null, so the first band
				// gets color 2. For example, the values A, A, B, "", "" give colors 2, 2, 1, 2, 1,
				// since an empty value always starts a new band.
				int colorize=1;
				Enumeration cEnum = SimKundeJobPosNode.getRootnode().children();
				while (cEnum.hasMoreElements()) {
					DefaultGanttChartNode dg = (DefaultGanttChartNode) cEnum.nextElement();
					// Children of other types are skipped and do not affect the alternation.
					if (dg instanceof SimKundeJobPosNode) {
						// zunächst einfärben				
						neuerWert = ((SimKundeJobPosNode) dg).getKey();
						if (idx!=-1)
							neuerWert = ((SimKundeJobPosNode) dg).getColumnValue(idx);

						// Farbe wechseln, sobald sich der Wert ändert oder leer ist
						if (alterWert == null || neuerWert == null || alterWert.equals("") || neuerWert.equals("") || !neuerWert.equals(alterWert)) {
							if (colorize==1)
								colorize=2;
							else 
								colorize=1;
							alterWert = neuerWert;
						}
						
						if (colorize == 1)
							((SimKundeJobPosNode)dg).setBgColor(SimLayoutManager.getNodeColor1());
						else
							((SimKundeJobPosNode)dg).setBgColor(SimLayoutManager.getNodeColor2());
					}
				} 
				// Repaints so that the new background colors become visible.
				SimV.getFrame().repaint(); 
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Records which header column the click's x position falls on; the next finished sort
		// groups by that column.
		idx = SimV.getFrame().getGc().getPrimaryTreeTable().getTreeTableHeader().getColumnIndexAt(e.getX());
	}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

}
