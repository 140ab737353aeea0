/*
 * Connects the resource view to the viewer frame. The constructor registers the filter class under
 * its alias and builds the toolbar button. callAction installs menu providers, restores the
 * splitter and dateline state from AppSettings, rebuilds the primary model and key-column layout,
 * and can refresh the filter panel and reload expanded nodes. finished writes the layer settings,
 * the dateline state (granularity, zoom, visible start and end, viewport width, joined by '#') and
 * the splitter location back, and callAction parses these on its next run. Both sides share the
 * frame's Gantt component, reached through SimV, and the AppSettings store.
 */
package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.dateline.IDatelineModel;
import com.dlsc.flexgantt.model.dateline.TimeGranularity;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.basics.table.SimTableColumnMarginChangeListener;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.views.SimViewsSecondaryModelCreator;

import java.awt.MediaTracker;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

@SimClassNameAlias("SimView_res")
public class SimView_res  implements ISimView {

	// Vollbild-Buttons anlegen
	private SimResAction btRessourcensicht = null;
	
	/**
	 * Gates updateAction only: while false, the button keeps whatever enabled state it last had.
	 */
	private boolean enabled = true;
	
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isEnabled() {
		return this.enabled;
	}

	@Override
	public void setVisible(boolean visible) {
		// Visibility is delegated to the button created in the constructor, so it is non-null once
		// construction has finished.
		btRessourcensicht.setVisible(visible);		
	}

	@Override
	public boolean isVisible() {
		return btRessourcensicht.isVisible();		
	}

	public SimView_res() {
		SimFilter_res filter = new SimFilter_res();
		// SimFilter_res must carry @SimClassNameAlias, since alias.value() is read without a null
		// check.
		SimClassNameAlias alias = filter.getClass().getAnnotation(SimClassNameAlias.class);		
		String aliasString = alias.value();
		// Maps the alias string to the filter class in the shared alias map; constructing again
		// with the same alias replaces the earlier entry.
		SimCustomizedClassLoader.getClassNameAliasMap().put(aliasString, filter.getClass());		
		
		// Ressourcensicht Vollbild-Button zusammenbauen
		btRessourcensicht = new SimResAction();
	}

	@Override
	public void updateAction(boolean firstClick) {		
		// firstClick becomes the button's enabled state directly, but only while this view is
		// enabled.
		if (enabled) btRessourcensicht.setEnabled(firstClick);
	}
	
	@Override
	public void callAction(boolean createData, boolean filterNeu) {
		SimLoggingManager.logInfo("SimView_res  callAction - start", 1);
		
		// The menu providers are replaced on every activation, so the context menus of the tree
		// table and the layer container belong to this view.
		SimV.getFrame().getGc().getPrimaryTreeTable().setMenuProvider(new SimRessTreeTableMenuProvider());
		SimV.getFrame().getGc().getPrimaryLayerContainer().setMenuProvider(new SimRessLayerContainerMenuProvider());

		String splitterLoc = AppSettings.getSetting("V_C_VIEWER_RES_SPLITTER_LOCATION");
		// finished stores the splitter location as an integer string; a non-numeric value makes
		// parseInt throw here, outside any try block.
		if (splitterLoc != null)
			SimV.getFrame().getGc().setVerticalSplitterLocation(Integer.parseInt(splitterLoc));
		else 
			SimV.getFrame().getGc().setSplitter();
		
		String tSettings =  AppSettings.getSetting("V_C_VIEWER_TIME_GRANULARITY");
		
		// Skipped when SimV reports that a timespan was already set from its args, so the stored
		// zoom does not override it.
		if (null != tSettings && !SimV.isSetArgsTimespan()) {
			try {
				// Expected layout is granularity#zoom#start#end with an optional width as the
				// fifth part, matching the string built in finished.
				String[] splits = tSettings.split("#");

				TimeGranularity tg = TimeGranularity.valueOf(splits[0]);
				SimV.getFrame().getGc().getDateline().setGranularity(tg);

				double tZoom = Double.parseDouble(splits[1]);
				SimV.getFrame().getGc().getDateline().getModel().setZoom(tZoom);
		
				long startTime = Long.parseLong(splits[2]);
				long endTime = Long.parseLong(splits[3]);
				
				// -1 marks that the stored string has no fifth, width part.
				double zoomWidth = -1;
				if (splits.length >= 5) {
					zoomWidth = Double.parseDouble(splits[4]);
				}
				
				double width = SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect().getWidth();
				
				// Both substitutes keep the division below away from zero and keep the ratio
				// finite.
				if (zoomWidth == 0) zoomWidth = 0.1;
				if (width == 0) width = 0.01;
		
				// Scales the saved span to the current viewport width so the time per pixel stays
				// the same; e.g. start 1000, end 5000, saved width 800, current width 400 gives
				// 1000 + 4000 * 0.5 = 3000.
				long correctTime = startTime + (long) ((endTime - startTime) * (width / zoomWidth));
				
				//Vis Anpassen
				if (SimBasic.getActualDataset("V") != null && !SimBasic.getActualDataset("V").getId().equals("")) {
					// Clamps the start to the dataset's start horizon for this view when that
					// horizon is positive; the next line clamps the end to the end horizon in the
					// same way.
					if (SimBasic.getActualDataset("V").getStartHorizont(getViewName()) > 0  && startTime < SimBasic.getActualDataset("V").getStartHorizont(getViewName())) startTime = SimBasic.getActualDataset("V").getStartHorizont(getViewName()) ;
					if (SimBasic.getActualDataset("V").getEndeHorizont(getViewName()) > 0  && correctTime > SimBasic.getActualDataset("V").getEndeHorizont(getViewName()) ) correctTime = SimBasic.getActualDataset("V").getEndeHorizont(getViewName());					
				}
				
				// Any parse or lookup failure lands in the empty catch, so granularity and zoom
				// may already be applied while the time span is not.
				SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(startTime, correctTime));
			} catch (Exception e) {
			}
		}
		
		// Runs after the dateline setup, with or without stored settings.
		updateRessourcensicht(createData);

		if (filterNeu) {
			// The current standard filter of the active view is saved before the panel is rebuilt
			// from it.
			SimWestSplitPaneComponent.getInstance().getFilterPanel().saveActStdFilter(SimV.getFrame().getActualView());
			SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
		}
		
		try {
			// Loads the expanded-node map on the event dispatch thread; off that thread,
			// invokeAndWait blocks until loading finishes, and its exceptions are swallowed.
			if (SwingUtilities.isEventDispatchThread())
				SimViewerSettings.loadExpandedNodesMap(getViewName());
			else
				SwingUtilities.invokeAndWait(new Runnable() {
	
					@Override
					public void run() {
						SimViewerSettings.loadExpandedNodesMap(getViewName());
					}
				});
		} catch (Exception e) {}
		
		SimLoggingManager.logInfo("SimView_res  callAction - ende", 1);
	}
	
	private void updateRessourcensicht(boolean createDaten) {
		SimLoggingManager.logInfo("SimView_res  updateRessourcensicht -start", 1);
		// The column model is set before the data model that follows.
		SimV.getFrame().getGc().setColumnModel(new SimRessColumnModel("res"));

		SimLoggingManager.logInfo("SimView_res  updateRessourcensicht - createDaten start", 1);
		if (createDaten) {
			// Only when createDaten is true are the GUI object data rebuilt from the
			// "AbSimRSDaten" map; otherwise the model is built on the existing data.
			SimBasic.createGuiObjectDaten(SimV.getFrame().getActualView(), SimBasic.getGuiObjectMap("V", "AbSimRSDaten"));
		}
		SimLoggingManager.logInfo("SimView_res  updateRessourcensicht - new SimRessModel start", 1);
		SimV.getFrame().getGc().setModel(new SimRessModel());

		SimLoggingManager.logInfo("SimView_res  updateRessourcensicht - Layout start", 1);
		// Defaults to position 1; the value is written back, so the setting always exists after
		// this call.
		int keyColumnPosition = 1;
		if (AppSettings.getSetting("V_C_VTABLE_KEYCOLUMN_SimRessColumnModel") != null)
			keyColumnPosition = Integer.parseInt(AppSettings.getSetting("V_C_VTABLE_KEYCOLUMN_SimRessColumnModel"));
	
		SimV.getFrame().getGc().setKeyColumnPosition(keyColumnPosition);
		AppSettings.setSetting("V_C_VTABLE_KEYCOLUMN_SimRessColumnModel", String.valueOf(keyColumnPosition));
			
		// Without a stored width, the key column gets 250.
		if (AppSettings.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_SimRessColumnModel") != null)
			SimV.getFrame().getGc().getKeyColumn().setWidth(Integer.parseInt(AppSettings.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_SimRessColumnModel")));
		else
			SimV.getFrame().getGc().getKeyColumn().setWidth(250);
			
		// The listener receives the same setting key as the width read above.
		SimV.getFrame().getGc().getKeyColumn().addPropertyChangeListener(new SimTableColumnMarginChangeListener("V_C_VTABLE_KEYCOLUMNWIDTH_SimRessColumnModel"));
		SimTreeTable.setPrimaryTreeTable(SimV.getFrame().getGc().getPrimaryTreeTable());
		
		// Restores the five primary layers, each from its own key with 1f and true;
		// saveLayerSettings writes the same five keys.
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_RES_PRIM_RESSMODEL_RESS_DETAIL_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimRessModel.RESS_DETAIL_LAYER), 1f, true);
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_RES_PRIM_RESSMODEL_RESS_KAPA_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimRessModel.RESS_KAPA_LAYER), 1f, true);
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_RES_PRIM_RESSMODEL_RESS_KAPACHANGE_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimRessModel.RESS_KAPACHANGE_LAYER), 1f, true);		
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_RES_PRIM_RESSMODEL_RESS_PROJECT_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimRessModel.RESS_PROJECT_LAYER), 1f, true);
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_RES_PRIM_RESSMODEL_RESS_FROZEN_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimRessModel.RESS_FROZEN_LAYER), 1f, true);
		
		// A secondary model is built only while the secondary pane is visible, and it gets six
		// empty id lists.
		if (SimV.getFrame().getGc().isSecondaryVisible()) {
			createSecondaryModel(new ArrayList<String>(),new ArrayList<String>(),new ArrayList<String>(),new ArrayList<String>(),new ArrayList<String>(),new ArrayList<String>());
		}
		
		SimLoggingManager.logInfo("SimView_res  updateRessourcensicht - ende", 1);
	}
	
	@Override
	public void createSecondaryModel(List<String> rowIds, List<String> funselIds, List<String> filterMitMaIds, List<String> filterRessMaIds, List<String> filterRessEinhIds, List<String> filterEinhIds) {
		// A TEMP_ setting takes precedence over the V_C_ setting, and "job" is the default when
		// neither exists.
		String splitView = AppSettings.getSetting("TEMP_VMODUL_RES_SPLITVIEW");
		if (splitView == null) splitView = AppSettings.getSetting("V_C_VMODUL_RES_SPLITVIEW");
		if (splitView == null) splitView = "job";
		if (splitView.equals("job"))
			SimViewsSecondaryModelCreator.createSecondaryJobModel(rowIds, funselIds, filterMitMaIds, filterRessMaIds, filterRessEinhIds, filterEinhIds);
		else if (splitView.equals("res"))
			SimViewsSecondaryModelCreator.createSecondaryResModel(rowIds, funselIds, filterMitMaIds, filterRessMaIds, filterRessEinhIds, filterEinhIds);
		else if (splitView.equals("bde"))
			SimViewsSecondaryModelCreator.createSecondaryBdeModel(rowIds, funselIds, filterMitMaIds, filterRessMaIds, filterRessEinhIds, filterEinhIds);				
		else if (splitView.equals("eff"))
			SimViewsSecondaryModelCreator.createSecondaryEffModel(rowIds, funselIds, filterMitMaIds, filterRessMaIds, filterRessEinhIds, filterEinhIds);				
		else if (splitView.equals("eng"))
			SimViewsSecondaryModelCreator.createSecondaryEngModel(rowIds, funselIds, filterMitMaIds, filterRessMaIds, filterRessEinhIds, filterEinhIds);				
		else if (splitView.equals("kun"))
			SimViewsSecondaryModelCreator.createSecondaryKunModel(rowIds, funselIds, filterMitMaIds, filterRessMaIds, filterRessEinhIds, filterEinhIds);				
		else if (splitView.equals("pur"))
			SimViewsSecondaryModelCreator.createSecondaryPurModel(rowIds, funselIds, filterMitMaIds, filterRessMaIds, filterRessEinhIds, filterEinhIds);
		else if (splitView.equals("mit"))
			SimViewsSecondaryModelCreator.createSecondaryMitModel(rowIds, funselIds, filterMitMaIds, filterRessMaIds, filterRessEinhIds, filterEinhIds);				
		else if (splitView.equals("prj"))
			SimViewsSecondaryModelCreator.createSecondaryPrjModel(rowIds, funselIds, filterMitMaIds, filterRessMaIds, filterRessEinhIds, filterEinhIds);				
		else
			SimViewsSecondaryModelCreator.createSecondaryJobModel(rowIds, funselIds, filterMitMaIds, filterRessMaIds, filterRessEinhIds, filterEinhIds);
	}

	/**
	 * Writes to the same keys that updateRessourcensicht reads; secondary layers are saved only
	 * while the secondary pane is visible.
	 */
	public void saveLayerSettings() {
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_RES_PRIM_RESSMODEL_RESS_DETAIL_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimRessModel.RESS_DETAIL_LAYER));		
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_RES_PRIM_RESSMODEL_RESS_KAPA_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimRessModel.RESS_KAPA_LAYER));
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_RES_PRIM_RESSMODEL_RESS_KAPACHANGE_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimRessModel.RESS_KAPACHANGE_LAYER));		
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_RES_PRIM_RESSMODEL_RESS_PROJECT_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimRessModel.RESS_PROJECT_LAYER));
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_RES_PRIM_RESSMODEL_RESS_FROZEN_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimRessModel.RESS_FROZEN_LAYER));

		if (SimV.getFrame().getGc().isSecondaryVisible()) {
			SimViewsSecondaryModelCreator.saveSecondaryLayerSettings();
		}
	}
	
	@Override
	public void finished(boolean modified) {
		// Layer settings are written before the dateline state is captured.
		saveLayerSettings();
		
		IDatelineModel  dl = SimV.getFrame().getGc().getDateline().getModel();
		
		// The dateline granularity must be a TimeGranularity; name() yields the text that
		// callAction parses with valueOf.
		String granularity = ((TimeGranularity) dl.getGranularity()).name();		
		double zoom = dl.getZoom();
		
		// Times at the left and right edge pixels of the visible viewport area.
		long startTime = dl.getTimeAt((int) SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getViewPosition().getX());
		long endTime = dl.getTimeAt((int) (SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getViewPosition().getX() + SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect().getWidth()));
				
		double width = SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect().getWidth();
		
		// Guarantees a span of at least 1 so the restored range is never empty.
		if (startTime == endTime) endTime = startTime + 1l;
		
		// E.g. zoom 1.5, start 1000, end 5000, width 800 gives the granularity name followed by
		// "#1.5#1000#5000#800.0".
		String tSettings = granularity + "#" + zoom + "#" + startTime + "#" + endTime + "#" + width;
		AppSettings.setSetting("V_C_VIEWER_TIME_GRANULARITY", tSettings);
		AppSettings.setSetting("V_C_VIEWER_RES_SPLITTER_LOCATION", String.valueOf(SimV.getFrame().getGc().getVerticalSplitterLocation()));
		// The expanded-node map is saved only when the caller reports a modification.
		if (modified) SimViewerSettings.saveExpandedNodesMap(getViewName());		
	}	

	@Override
	public JButton getJButton() {
		return btRessourcensicht;
	}

	@Override
	public String getViewName() {
		// "res" also keys the dataset horizons and the expanded-node map used above.
		return "res";
	}

	@Override
	public String getFilterViewName() {
		return getViewName();
	}
	
	@Override
	public boolean updateWithProgress() {
		// Always true for this view.
		return true;
	}

	@Override
	public ImageIcon getViewIconSmall() {
		return SimIcon.ressourcensicht;
	}

	@Override
	public int getViewIndex() {
		return 20;
	}

	@Override
	public ImageIcon getViewIconToolbar() {
		return SimIcon.tbRessIcon;
	}

	@Override
	public ImageIcon getViewIconToolbarDisabled() {
		// The disabled icon is returned only when it is fully loaded; otherwise the result is
		// null.
		if (SimIcon.tbRessIconDisabled != null && SimIcon.tbRessIconDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) {
			return SimIcon.tbRessIconDisabled;
		}
		return null;
	}	

	@Override
	public ImageIcon getViewIconToolbarActive() {	
		// The active icon follows the same rule: it is returned only when fully loaded, and null
		// otherwise.
		if (SimIcon.tbRessIconActive != null && SimIcon.tbRessIconActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			return SimIcon.tbRessIconActive;
		}
		return null;
	}	
}
