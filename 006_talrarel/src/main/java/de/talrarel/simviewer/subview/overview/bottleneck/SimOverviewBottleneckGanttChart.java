/*
 * Sets up the overview chart for bottleneck data. It registers the bottleneck renderer for
 * SimOverviewBottleneckAO, sets the tree table and layer menu providers, and installs the
 * five-column model.
 */
package de.talrarel.simviewer.subview.overview.bottleneck;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.subview.overview.SimOverviewGanttChart;

public class SimOverviewBottleneckGanttChart extends SimOverviewGanttChart
{
	private static final long serialVersionUID = 1L;

	public SimOverviewBottleneckGanttChart() {
		super();
		initializeDGC();
	}

	private void initializeDGC() {
		getLayerContainer().setTimelineObjectRenderer(SimOverviewBottleneckAO.class, new SimOverviewBottleneckAORenderer());

		// Fonts are replaced only when a scale setting exists and is not 100. At 100 or without
		// the setting, the components keep their default fonts.
		if (AppSettings.getSetting("V_C_VMODUL_SCALE") != null && !AppSettings.getSetting("V_C_VMODUL_SCALE").equals("100"))
		{
			getDateline().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTableRowHeader().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTable().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTableHeader().setFont(SimLayoutManager.getGanttChartFont());
			getEventline().setFont(SimLayoutManager.getGanttChartFont());
		}
		getTreeTable().setMenuProvider(new SimOverviewBottleneckTreeTableMenuProvider());
		getLayerContainer().setMenuProvider(new SimOverviewBottleneckLayerContainerMenuProvider());
		setColumnModel(new SimOverviewBottleneckGanttChartColumnModel());
	}

}
