/*
 * Gantt chart for the lateness overview. Construction registers renderers for the two timeline
 * object classes, applies the chart font when a non-default scale is set, attaches the tree-table
 * and layer menu providers, and installs a column model. A customized column model class is used
 * when the class loader supplies one and it can be built; otherwise the default one is used.
 */
package de.talrarel.simviewer.subview.overview.latenessfv;

import com.dlsc.flexgantt.swing.treetable.ITreeTableRowHeaderRenderer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.subview.overview.SimOverviewGanttChart;

public class SimOverviewLatenessFvGanttChart extends SimOverviewGanttChart {
	private static final long serialVersionUID = 1L;

	public SimOverviewLatenessFvGanttChart() {
		super();
		initializeDGC();
	}
	
	private void initializeDGC(){	
		// Bars and selection bars are drawn by separate renderers, chosen by the timeline object's
		// class.
		getLayerContainer().setTimelineObjectRenderer(SimOverviewLatenessFvAO.class, new SimOverviewLatenessFvAORenderer());	
		getLayerContainer().setTimelineObjectRenderer(SimOverviewLatenessFvAOSelection.class, new SimOverviewLatenessFvAOSelectionRenderer());	
		/** Settings */
	    if (AppSettings.getSetting("V_C_VMODUL_SCALE")!=null&&!"100".equals(AppSettings.getSetting("V_C_VMODUL_SCALE"))){
	    	getDateline().setFont(SimLayoutManager.getGanttChartFont());	
		    getTreeTableRowHeader().setFont(SimLayoutManager.getGanttChartFont());
		    getTreeTable().setFont(SimLayoutManager.getGanttChartFont());
		    getTreeTableHeader().setFont(SimLayoutManager.getGanttChartFont());
		    ITreeTableRowHeaderRenderer rowRenderer =  (ITreeTableRowHeaderRenderer) getTreeTableRowHeader().getRowHeaderRenderer(Object.class);
		    getEventline().setFont(SimLayoutManager.getGanttChartFont());
	    }
	    /** Menus */	    
	    getTreeTable().setMenuProvider(new SimOverviewLatenessFvTreeTableMenuProvider());
		getLayerContainer().setMenuProvider(new SimOverviewLatenessFvLayerContainerMenuProvider());
	    
	    SimOverviewLatenessFvGanttChartColumnModel columnModel = null;
	    Class columnModelClass = null;
		try {
			// Any exception from the lookup is swallowed, leaving the class null and falling to
			// the default branch.
			columnModelClass = SimCustomizedClassLoader.getCustomizedClass("V", "SimOverviewLatenessFvGanttChartColumnModel");
		} catch (Exception e) {}
		if (columnModelClass!=null){				
			// If that constructor fails, the default column model is used.
			try {
				// The customized class needs a public constructor taking a boolean, which receives
				// true so that it builds its columns.
				columnModel = (SimOverviewLatenessFvGanttChartColumnModel) columnModelClass.getConstructor(new Class[]{Boolean.TYPE}).newInstance(true);
			}catch (Exception e) {
				columnModel = new SimOverviewLatenessFvGanttChartColumnModel(true);
			}
		} else {
			columnModel = new SimOverviewLatenessFvGanttChartColumnModel(true);
		}
	    setColumnModel(columnModel); 
	}
		
}
