/*
 * Builds the chart used for the release overview. Construction registers renderers for two kinds
 * of timeline objects and, when the scale setting asks for it, switches the chart's parts to the
 * scaled gantt font. It then installs popup menu providers for the tree table and the layer
 * container and sets a column model. A customized column model class found at runtime is
 * preferred, and the default model is the fallback. All of this runs inside the constructor, so
 * the chart is fully set up before any caller receives it.
 */
package de.talrarel.simviewer.subview.overview.releaseba;

import com.dlsc.flexgantt.swing.treetable.ITreeTableRowHeaderRenderer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.subview.overview.SimOverviewGanttChart;

/**
 * ganttChart of every orderItem
 */
public class SimOverviewReleaseBaGanttChart extends SimOverviewGanttChart {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public SimOverviewReleaseBaGanttChart() {
		super();
		// Setup runs only after super() has built the chart's parts, because it reads the layer
		// container, tree table and dateline through their getters.
		initializeDGC();
	}

	/**
	 * Erzeugt das Gantt-Chart fuer die Anzeige inkl. renderer
	 */
	private void initializeDGC() {
		getLayerContainer().setTimelineObjectRenderer(SimOverviewReleaseBaAO.class, new SimOverviewReleaseBaAORenderer());
		getLayerContainer().setTimelineObjectRenderer(SimOverviewReleaseBaAOSelection.class, new SimOverviewReleaseBaAOSelectionRenderer());

		// The font changes only when the scale setting exists and is not exactly "100". A missing
		// setting or "100" keeps the library's default fonts.
		if (AppSettings.getSetting("V_C_VMODUL_SCALE") != null && !"100".equals(AppSettings.getSetting("V_C_VMODUL_SCALE"))) {
			getDateline().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTableRowHeader().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTable().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTableHeader().setFont(SimLayoutManager.getGanttChartFont());

			ITreeTableRowHeaderRenderer rowHeaderRenderer = getTreeTableRowHeader().getRowHeaderRenderer(
					Object.class);

			getEventline().setFont(SimLayoutManager.getGanttChartFont());
		}
		getTreeTable().setMenuProvider(new SimOverviewReleaseBaTreeTableMenuProvider());
		getLayerContainer().setMenuProvider(new SimOverviewReleaseBaLayerContainerMenuProvider());

		SimOverviewReleaseBaGanttChartColumnModel cm = null;
		Class<?> cmClass = null;
		try {
			// If the lookup throws, cmClass stays null and the default column model below is used.
			cmClass = SimCustomizedClassLoader.getCustomizedClass("V", "SimOverviewReleaseBaGanttChartColumnModel");
		} catch (Exception e) {
		}

		if (cmClass != null) {
			try {
				// The customized class must offer a public constructor taking a boolean; if
				// instantiation fails, the default column model is used.
				cm = (SimOverviewReleaseBaGanttChartColumnModel) cmClass
						.getConstructor(boolean.class).newInstance(true);
			} catch (Exception e) {
				// Any failure while building the customized model falls back to the default model
				// with its columns generated.
				cm = new SimOverviewReleaseBaGanttChartColumnModel(true);
			}
		} else {
			cm = new SimOverviewReleaseBaGanttChartColumnModel(true);
		}
		// The column model is set last, after renderers and menu providers are in place.
		setColumnModel(cm);
	}

}
