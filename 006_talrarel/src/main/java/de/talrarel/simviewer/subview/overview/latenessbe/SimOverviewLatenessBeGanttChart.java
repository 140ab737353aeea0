package de.talrarel.simviewer.subview.overview.latenessbe;

import com.dlsc.flexgantt.swing.treetable.ITreeTableRowHeaderRenderer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.subview.overview.SimOverviewGanttChart;

public class SimOverviewLatenessBeGanttChart extends SimOverviewGanttChart {

	private static final long serialVersionUID = 1L;

	
	/**
	 * Erstelle ein neues GanttChart-Panel.
	 */
	public SimOverviewLatenessBeGanttChart() {
		super();
		// Renderers, menu providers and the column model must be set after the base constructor
		// has built the layer container and tree table.
		initializeDGC();
	}

	/**
	 * Initialisiere das GanttChart-Board.
	 */
	private void initializeDGC() {
		// Zeichnet die Aufträge
		getLayerContainer().setTimelineObjectRenderer(SimOverviewLatenessBeAO.class, 
		                                              new SimOverviewLatenessBeAORenderer());
		
		// Zeichnet die Auswahl der Aufträge
		getLayerContainer().setTimelineObjectRenderer(SimOverviewLatenessBeAOSelection.class,
				                                      new SimOverviewLatenessBeAOSelectionRenderer());


		// Falls eine Schriftartgröße gesetzt wurde, ...
		if (AppSettings.getSetting("V_C_VMODUL_SCALE")!=null && !"100".equals(AppSettings.getSetting("V_C_VMODUL_SCALE")) ) {
			getDateline().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTableRowHeader().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTable().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTableHeader().setFont(SimLayoutManager.getGanttChartFont());
			
			// The fetched row header renderer is never used; only the font changes in this block
			// take effect.
			ITreeTableRowHeaderRenderer r = getTreeTableRowHeader().getRowHeaderRenderer(Object.class);
			
			getEventline().setFont(SimLayoutManager.getGanttChartFont());
		}
		

		// Set the right click popup menu providers.
		getTreeTable().setMenuProvider(new SimOverviewLatenessBeTreeTableMenuProvider());
		getLayerContainer().setMenuProvider(new SimOverviewLatenessBeLayerContainerMenuProvider());
	
		
		// If the customized class exists but cannot be built with a boolean constructor, the
		// default model is used, just as when no customized class is found.
		SimOverviewLatenessBeGanttChartColumnModel defaultColumnModel = null;
		Class<?> customizedClassProgressBe = null;
	    try {
	    	// Will check if there is a custumized class for the ColumnModel, if there is one loads it.
	    	customizedClassProgressBe = SimCustomizedClassLoader.getCustomizedClass("V", "SimOverviewLatenessBeGanttChartColumnModel");	    
		} catch (Exception e) { ; }
		if (customizedClassProgressBe != null) {
			try {
			    defaultColumnModel = (SimOverviewLatenessBeGanttChartColumnModel)customizedClassProgressBe.getConstructor(new Class[] {boolean.class}).newInstance(true);
			} catch (Exception e) {
				defaultColumnModel = new SimOverviewLatenessBeGanttChartColumnModel(true);
			}
		} else {
			defaultColumnModel = new SimOverviewLatenessBeGanttChartColumnModel(true);
		}
		setColumnModel(defaultColumnModel);
	}
	
}
