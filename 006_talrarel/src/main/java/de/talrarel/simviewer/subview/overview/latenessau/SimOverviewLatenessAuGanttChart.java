/*
 * Sets up the Gantt chart for the late customer-order overview. After the base constructor it
 * registers renderers for the two timeline object classes and applies the layout font when scaling
 * is active. It then installs context menu providers for the tree table and the layer area and
 * chooses the column model. A customised column model class is used when one can be loaded and
 * built with a boolean constructor; otherwise the standard model is used.
 */
package de.talrarel.simviewer.subview.overview.latenessau;

import com.dlsc.flexgantt.swing.treetable.ITreeTableRowHeaderRenderer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.subview.overview.SimOverviewGanttChart;

import java.lang.reflect.Constructor;

/**
 * SimOverviewLatenessAuGanttChart
 * Gantt-Chart der Uebersicht verspaeteter Auftraege
 */
public class SimOverviewLatenessAuGanttChart extends SimOverviewGanttChart {

	private static final long serialVersionUID = 1L;

	/**
	 * Ctor
	 */
	public SimOverviewLatenessAuGanttChart() {
		super();
		initializeDGC();
	}
	
	/**
	 * initializeDGC
	 */
	private void initializeDGC() {
		// Auftragsrenderer setzen
		getLayerContainer().setTimelineObjectRenderer(SimOverviewLatenessAuAO.class, new SimOverviewLatenessAuAORenderer());
		getLayerContainer().setTimelineObjectRenderer(SimOverviewLatenessAuAOSelection.class, new SimOverviewLatenessAuAOSelectionRenderer());
		
		// Font setzen
		if (AppSettings.getSetting("V_C_VMODUL_SCALE") != null && !"100".equals(AppSettings.getSetting("V_C_VMODUL_SCALE"))) {
			getDateline().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTableRowHeader().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTable().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTableHeader().setFont(SimLayoutManager.getGanttChartFont());
			ITreeTableRowHeaderRenderer r = (ITreeTableRowHeaderRenderer) getTreeTableRowHeader().getRowHeaderRenderer(Object.class);
			getEventline().setFont(SimLayoutManager.getGanttChartFont());
		}

		// TreeTableMenuProvider
		getTreeTable().setMenuProvider(new SimOverviewLatenessAuTreeTableMenuProvider());

		// LayerContainerMenuProvider
		getLayerContainer().setMenuProvider(new SimOverviewLatenessAuLayerContainerMenuProvider());
		
		// Spaltenmodell ggf. kundenspezifisch laden
		SimOverviewLatenessAuGanttChartColumnModel columnModel = null;
		Class actClass = null;
		try {
			// Any failure while looking up the customised class is treated as there being no
			// customised class.
			actClass = SimCustomizedClassLoader.getCustomizedClass("V", "SimOverviewLatenessAuGanttChartColumnModel");
		} catch (Exception e) {
			actClass = null;
		}

		if (actClass != null) {
			try {
				// A customised class must offer a public constructor taking a boolean; if it does
				// not, the standard column model is used.
				Constructor<? extends SimOverviewLatenessAuGanttChartColumnModel> constructor = actClass.getConstructor(boolean.class);
				// Passes true, the same argument the standard model receives below.
				columnModel = constructor.newInstance(true);
			} catch (Exception e) {
				columnModel = new SimOverviewLatenessAuGanttChartColumnModel(true);
			}
		}
		else {
			columnModel = new SimOverviewLatenessAuGanttChartColumnModel(true);
		}
		setColumnModel(columnModel);
	}



}
