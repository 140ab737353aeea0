/*
 * Sets up the release overview gantt chart. It registers renderers for the plain and selected job
 * and buffer timeline objects, and applies the layout font when the scale differs from 100. It
 * also attaches the context menu providers and sets the column model. The column model may come
 * from a customized class registered for "V"; otherwise the default model is built with its
 * columns.
 */
package de.talrarel.simviewer.subview.overview.releasebv;

import com.dlsc.flexgantt.swing.treetable.ITreeTableRowHeaderRenderer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.subview.overview.SimOverviewGanttChart;

import java.lang.reflect.Constructor;

public class SimOverviewReleaseBvGanttChart extends SimOverviewGanttChart {

	private static final long serialVersionUID = 1L;

	public SimOverviewReleaseBvGanttChart() {
		super();
		initializeDGC();
	}

	private void initializeDGC()
	{	
		// TLO Renderer
		// TLO BV Job
		getLayerContainer().setTimelineObjectRenderer(SimOverviewReleaseBvAOJob.class, new SimOverviewReleaseBvAOJobRenderer());
		getLayerContainer().setTimelineObjectRenderer(SimOverviewReleaseBvAOJobSelection.class, new SimOverviewReleaseBvAOJobSelectionRenderer());
		// TLO Verbrauchte Puffer
		getLayerContainer().setTimelineObjectRenderer(SimOverviewReleaseBvAO.class, new SimOverviewReleaseBvAORenderer());
		getLayerContainer().setTimelineObjectRenderer(SimOverviewReleaseBvAOSelection.class, new SimOverviewReleaseBvAOSelectionRenderer());
		
		// Scalierung
		if (AppSettings.getSetting("V_C_VMODUL_SCALE")!=null 
				&& (AppSettings.getSetting("V_C_VMODUL_SCALE")).equals("100")==false) {

			// FontScaler 
			getDateline().setFont(SimLayoutManager.getGanttChartFont());
			// Fonts change only when the scale setting exists and is not "100"; with no setting,
			// or with "100", the chart keeps its default fonts.
			getTreeTableRowHeader().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTable().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTableHeader().setFont(SimLayoutManager.getGanttChartFont());
			@SuppressWarnings("unchecked")
			ITreeTableRowHeaderRenderer rowRenderer = (ITreeTableRowHeaderRenderer) getTreeTableRowHeader().getRowHeaderRenderer(Object.class);
			getEventline().setFont(SimLayoutManager.getGanttChartFont());
		}  		

		// ContextMenu IMenuProvider
	    getTreeTable().setMenuProvider(new SimOverviewReleaseBvTreeTableMenuProvider());
	    // layerContainer
	    getLayerContainer().setMenuProvider(new SimOverviewReleaseBvLayerContainerMenuProvider());

		SimOverviewReleaseBvGanttChartColumnModel bgcnewcolumnmodel = null;
		Class<?> union = null;
		
		try {
			// A failing lookup is treated like a missing customization, which leaves union null.
			union = SimCustomizedClassLoader.getCustomizedClass("V", "SimOverviewReleaseBvGanttChartColumnModel");
		} catch (Exception e) {
			// NOP
		}

		if (union!=null) {
			
			// A customized class that cannot be built with the boolean constructor falls back to
			// the default model.
			try {
				// The customized class needs a public constructor taking a boolean and must extend
				// this column model; otherwise the reflection call or the cast throws.
				Constructor<?> conx = union.getConstructor(boolean.class);
				bgcnewcolumnmodel = (SimOverviewReleaseBvGanttChartColumnModel) conx.newInstance(true);	
			} catch (Exception e) {
				bgcnewcolumnmodel = new SimOverviewReleaseBvGanttChartColumnModel(true);
			}
		} else {
			
			// Without customization, the default model is built with its six columns.
			bgcnewcolumnmodel = new SimOverviewReleaseBvGanttChartColumnModel(true);
		}
		
		setColumnModel(bgcnewcolumnmodel);
	}
	
}
