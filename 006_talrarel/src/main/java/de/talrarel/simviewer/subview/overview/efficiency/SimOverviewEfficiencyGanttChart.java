/*
 * Sets up the efficiency overview Gantt chart. It registers renderers for the two timeline object
 * types and applies the scaled chart font when the scale setting differs from 100. It then
 * installs popup menu providers for the tree table and the layer container, and sets the column
 * model. All of this runs once, from the constructor.
 */
package de.talrarel.simviewer.subview.overview.efficiency;

import com.dlsc.flexgantt.swing.treetable.ITreeTableRowHeaderRenderer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.subview.overview.SimOverviewGanttChart;

public class SimOverviewEfficiencyGanttChart extends SimOverviewGanttChart 
{
	private static final long serialVersionUID = 1L;

	public SimOverviewEfficiencyGanttChart() {
		initializeDGC();
	}
	
	private void initializeDGC() {
        
        getLayerContainer().setTimelineObjectRenderer(SimOverviewEfficiencyAO.class, new SimOverviewEfficiencyAORenderer());
        getLayerContainer().setTimelineObjectRenderer(SimOverviewEfficiencyAOSelection.class, new SimOverviewEfficiencyAOSelectionRenderer());
        
        // The fonts are changed only when the scale setting exists and is not exactly the string
        // "100". A missing setting keeps the default fonts.
        if (AppSettings.getSetting("V_C_VMODUL_SCALE") != null && !AppSettings.getSetting("V_C_VMODUL_SCALE").equals("100"))
        {
        	getDateline().setFont(SimLayoutManager.getGanttChartFont());
        	getTreeTableRowHeader().setFont(SimLayoutManager.getGanttChartFont());
        	getTreeTable().setFont(SimLayoutManager.getGanttChartFont());
        	getTreeTableHeader().setFont(SimLayoutManager.getGanttChartFont());
     
        	ITreeTableRowHeaderRenderer rhr = (ITreeTableRowHeaderRenderer)getTreeTableRowHeader().getRowHeaderRenderer(Object.class);
        	getEventline().setFont(SimLayoutManager.getGanttChartFont());
        }
        getTreeTable().setMenuProvider(new SimOverviewEfficiencyTreeTableMenuProvider());
        getLayerContainer().setMenuProvider(new SimOverviewEfficiencyLayerContainerMenuProvider());
        setColumnModel(new SimOverviewEfficiencyGanttChartColumnModel());

    }

}
