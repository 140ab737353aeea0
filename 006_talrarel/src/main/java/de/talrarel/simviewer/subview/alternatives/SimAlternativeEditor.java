package de.talrarel.simviewer.subview.alternatives;

import de.talrarel.simmodul.data.AbSimAgDaten;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Panel hosting the alternatives chart; the chart is kept in a static field, so only the most
 * recently created chart is reachable.
 */
public class SimAlternativeEditor extends JPanel {

	/** identifier for serialize */
	private static final long serialVersionUID = 1L;
	
	//Gantt Chart
	/**static variable to hold the gantt chart window*/
	private static SimAlternateGanttChart gc = null;
	
	/**
	 * Default Constructor 
	 */
	public SimAlternativeEditor() {
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(800, 400));
	}//SimAlternativeEditor

	/**
	 * createAlternates() Initialize the Alternate Editor and hand in the corresponding Gantt Chart Data
	 * 
	 * @param aO AbSimAgDaten Data to build the gantt chart nodes from
	 */
	public void createAlternates(AbSimAgDaten aO) {
		// The data and each grouped entry are marked as changed before the chart is built.
		aO.setChangedInAlternativenEditor(true);
		if(aO.getGruppierung().size() > 0) {
			for(AbSimAgDaten nested : aO.getGruppierung()) {
				nested.setChangedInAlternativenEditor(true);
			}//for
		}//if
		// Each call adds a new chart to the center and replaces the static reference.
		gc = new SimAlternateGanttChart();
		this.add("Center", gc);
		gc.setModel(new SimAlternateGanttChartModel(aO));
		// Rows are expanded and columns sized first, because the divider position below is
		// computed from those widths.
		gc.expandAll();
		gc.optimizeColumnWidth();
		
		// run() is called directly on the current thread, not queued.
		new Runnable() {

			@Override
			public void run() {
				int rowHeaderWidth = gc.getTreeTableRowHeader().getWidth();
				int keyColumnWidth= gc.getTreeTable().getKeyColumn().getWidth();//width of key column
				int keyColPosition= gc.getTreeTable().getKeyColumnPosition();//position of key column
				int i=0;
				int columnWidth=0;
				int columnsWidth=0;
				
				for(i=0; i<keyColPosition; i++) {
					columnWidth=gc.getTreeTable().getColumn(i).getWidth();
					columnsWidth +=columnWidth;
				}//for
				// Divider position = row header + key column + all columns left of it, so the left
				// pane shows exactly up to the key column.
				gc.getSplitPane().setDividerLocation(rowHeaderWidth+keyColumnWidth+columnsWidth);
				
			}//run
			
		}
		.run();
		
		// Selection and occupancy layers are drawn half transparent so bars beneath them stay
		// visible.
		gc.getLayerContainer().getTimelineObjectLayer(SimAlternateGanttChartModel.SELECTION_LAYER).setAlpha(0.5f);
		gc.getLayerContainer().getTimelineObjectLayer(SimAlternateGanttChartModel.OCCUPANCY_LAYER).setAlpha(0.5f);

		
	}//createAlternates

	/**
	 * @return the gc
	 */
	public static SimAlternateGanttChart getGc() {
		return gc;
	}

}
