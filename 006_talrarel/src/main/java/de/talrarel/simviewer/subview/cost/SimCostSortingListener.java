package de.talrarel.simviewer.subview.cost;

import com.dlsc.flexgantt.swing.ISortingListener;
import com.dlsc.flexgantt.swing.SortingEvent;

import java.util.List;

import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;

/**
 * Listener Objekt, um auf Sortierungserereignise innerhalb des GanttChartes zu reagieren
 */
public class SimCostSortingListener implements ISortingListener, RowSorterListener {

	private SimCostActionFrame frame = null;
	private ISimCostMainTable mainTable = null;
	
	/**
	 * Konstruktor
	 * @param f das Fenster der Kostenansicht
	 */
	public SimCostSortingListener(SimCostActionFrame f) {
		frame = f;
	}

	/**
	 * Methode zum Setzen der MainTable
	 * @param t die MainTable
	 */
	public void setMainTable(ISimCostMainTable t) {
		mainTable = t;
	}

	/**
	 * Methode zum Reagieren auf Ereignise innerhalb ders JobGantt
	 */
	public void sorting(SortingEvent event) {
		// Only the finished event triggers work. The Gantt scroll position is read before the main
		// table update and written back afterwards, so the vertical position survives the update.
		if (event.getId() == SortingEvent.ID.SORTING_FINISHED) {
			frame.showBusy();
			
			int scrTop = SimCostActionFrame.getGanttChart().getTreeTableScrollPane().getVerticalScrollBar().getValue();
			
			SimCostActionFrame.getMainTable().updateScrollPane(false);

			SimCostActionFrame.getGanttChart().getTreeTableScrollPane().getVerticalScrollBar().setValue(scrTop);
			SimCostActionFrame.getGanttChart().repaint();
			
			frame.showReady();
		}
	}

	/**
	 * Methode zum Reagieren auf Ereignise in der MainTable
	 */
	@Override
	public void sorterChanged(RowSorterEvent event) {
		// Reacts only once the rows are in their new order, not to SORT_ORDER_CHANGED.
		if (event.getType() != RowSorterEvent.Type.SORTED)
			return;
		
		frame.showBusy();

		// setMainTable must have been called before the first sort event. An empty list skips the
		// resort; otherwise the first node resorts the whole list.
		List<ISimCostNode> nList = mainTable.getNodeList();
		
		if (nList.size() > 0)
			nList.get(0).resort(nList);
		
		frame.showReady();
	}

}
