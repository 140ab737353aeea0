/*
 * Provides the kun view for the viewer frame: a toolbar button, menu providers, column and
 * tree-table models, layer settings and an optional secondary model. callAction brings the view up
 * by restoring the splitter position and the visible time span from AppSettings, then rebuilding
 * the models, then restoring expanded nodes. finished writes the same settings back, so the values
 * it stores are the ones the next callAction reads. The view name "kun" is used as the key for
 * expanded nodes and for the dataset horizon, and the filter panel reaches it through
 * getFilterViewName.
 */
package de.talrarel.simviewer.views.kun;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.dateline.IDatelineModel;
import com.dlsc.flexgantt.model.dateline.TimeGranularity;
import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.table.SimTableColumnMarginChangeListener;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.views.SimViewsSecondaryModelCreator;

import java.awt.MediaTracker;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

@SimClassNameAlias(value="SimView_kun")
public class SimView_kun implements ISimView {

	/**
	 * Created in the constructor, so setVisible, isVisible and getJButton can rely on it being
	 * non-null afterwards.
	 */
	private SimKunAction btKundenauftragssicht = null;
	private boolean enabled = true;
	
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;		
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setVisible(boolean visible) {
		btKundenauftragssicht.setVisible(visible);				
	}

	@Override
	public boolean isVisible() {
		return btKundenauftragssicht.isVisible();
	}
	
	/**
	 * Registers SimFilter_kun in the class loader's alias map under the value of its
	 * SimClassNameAlias annotation, so the filter class can later be resolved by that alias.
	 * SimFilter_kun must carry that annotation.
	 */
	public SimView_kun() {
		SimFilter_kun filter = new SimFilter_kun();
		SimClassNameAlias alias = (SimClassNameAlias)filter.getClass().getAnnotation(SimClassNameAlias.class);
		String value = alias.value();
		SimCustomizedClassLoader.getClassNameAliasMap().put(value, filter.getClass());
		
		btKundenauftragssicht = new SimKunAction();
	}
	
	@Override
	public void updateAction(boolean updateEnabled) {
		// While the view is disabled, updates are ignored and the button keeps whatever enabled
		// state it already had.
		if (enabled) {
			btKundenauftragssicht.setEnabled(updateEnabled);
		}
	}	
	
	@Override
	public void callAction(boolean createData, boolean updateFilter) {

		SimLoggingManager.logInfo("SimView_kun fireViewUpdate - start:" + SimDate.getDateAsStringLong(System.currentTimeMillis()), 2);
		
		// Both menu providers are replaced with new instances on every call.
		SimV.getFrame().getGc().getPrimaryTreeTable().setMenuProvider(new SimKundeTreeTableMenuProvider());		
		SimV.getFrame().getGc().getPrimaryLayerContainer().setMenuProvider(new SimKundeLayerContainerMenuProvider());
		
		// Splitterposition setzen
	    String splitterLocation = AppSettings.getSetting("V_C_VIEWER_KUN_SPLITTER_LOCATION");
	    // The stored pixel value is written by finished; without it, setSplitter applies the
	    // frame's default layout.
	    if (splitterLocation != null) {
	    	SimV.getFrame().getGc().setVerticalSplitterLocation(Integer.parseInt(splitterLocation));
	    } else {
	    	SimV.getFrame().getGc().setSplitter();
	    }
		
		// Einstellungen fuer Timegranularitaet und Zeitbereich setzen -----------------------------
		String timeGranularitySetting = AppSettings.getSetting("V_C_VIEWER_TIME_GRANULARITY"); 
		// The stored span is skipped when SimV reports an explicit time span from the arguments.
		// The setting has the form granularity#zoom#start#end[#width], as finished writes it.
		if (timeGranularitySetting != null && !SimV.isSetArgsTimespan()) {
			String[] timeGranularity;
			long visibleStart, visibleEnd;
			TimeGranularity timeGranularityDerived;
			double zoom;
			try {
				timeGranularity = timeGranularitySetting.split("#");
			
				// Any parse or index failure in this block lands in the empty catch. A granularity
				// or zoom already applied before the failure stays in effect.
				timeGranularityDerived = TimeGranularity.valueOf(timeGranularity[0]);
				
				SimV.getFrame().getGc().getDateline().setGranularity(timeGranularityDerived);
				zoom = Double.parseDouble(timeGranularity[1]);
				
				SimV.getFrame().getGc().getDateline().getModel().setZoom(zoom);
				visibleStart = Long.parseLong(timeGranularity[2]);
				visibleEnd = Long.parseLong(timeGranularity[3]);
				double oldVisibleWidth=-1;
				if (timeGranularity.length >= 5) {
					oldVisibleWidth = Double.parseDouble(timeGranularity[4]);
				}
								
				double cuHorizontalPosition = SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect().getWidth();
				// These guards keep the ratio below finite: a zero stored width would divide by
				// zero, and a zero current width would collapse the span to its start.
				if (oldVisibleWidth == 0) oldVisibleWidth = 0.1;
				if (cuHorizontalPosition == 0) cuHorizontalPosition = .01;
				
				// Rescales the span to the current viewport width. For example, start 1000, end
				// 5000, stored width 800 and current width 400 give an end of 1000 + 4000 * 0.5 =
				// 3000, so the time per pixel stays the same.
				visibleEnd = visibleStart + (long) ((visibleEnd - visibleStart) * (cuHorizontalPosition / oldVisibleWidth));

				// Clamping happens only when a dataset with a non-empty id exists. Each bound is
				// clamped only when its horizon is positive.
				if (SimBasic.getActualDataset("V") != null && !SimBasic.getActualDataset("V").getId().equals("")) {
					if (SimBasic.getActualDataset("V").getStartHorizont(getViewName()) > 0 && visibleStart < SimBasic.getActualDataset("V").getStartHorizont(getViewName())) {
						visibleStart = SimBasic.getActualDataset("V").getStartHorizont(getViewName());
					}
					
					if (SimBasic.getActualDataset("V").getEndeHorizont(getViewName()) > 0 && visibleEnd > SimBasic.getActualDataset("V").getEndeHorizont(getViewName())) {
						visibleEnd = SimBasic.getActualDataset("V").getEndeHorizont(getViewName());
					}
				}
				SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(visibleStart, visibleEnd));
			} catch (Exception e) {
				/* invalid or incomplete setting - keep the current time span */
			}
		} 
		// --------------------------------------------------------------------------------
		updateKundensicht(createData);

		// The current standard filter is saved before the panel is refreshed, so the refresh does
		// not lose it.
		if (updateFilter) {
			SimWestSplitPaneComponent.getInstance().getFilterPanel().saveActStdFilter(SimV.getFrame().getActualView());		
			SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();		
		}             
		
	    try {
	    	// loadExpandedNodesMap runs on the Swing event thread. invokeAndWait blocks until it
	    	// has finished, and any exception from it or from the wait is ignored.
	    	if (SwingUtilities.isEventDispatchThread()) {
	    		SimViewerSettings.loadExpandedNodesMap(getViewName());
	    	} else {
	    		SwingUtilities.invokeAndWait(new Runnable() {
		    		public void run() {
		    			SimViewerSettings.loadExpandedNodesMap(getViewName());
		    		}
	    		});
	    	}
		} catch (Exception e) {
		}
	    
		SimLoggingManager.logInfo("SimView_kun  fireViewUpdate - ende:" + SimDate.getDateAsStringLong(System.currentTimeMillis()), 2);

	}

	private void updateKundensicht(boolean createData) {
		
		// The column model is set before createGuiObjectDaten and before the new SimKundeModel, so
		// the model is built against fresh data and the matching columns.
		SimV.getFrame().getGc().setColumnModel(getKundeColumnModel());
		if (createData) {			
			SimBasic.createGuiObjectDaten(SimV.getFrame().getActualView(), SimBasic.getGuiObjectMap("V", "AbSimKdAuPosDaten"));
		}
		SimV.getFrame().getGc().setModel(new SimKundeModel());

		// The key column defaults to position 1 and is written back, so the setting exists after
		// the first call.
		int keyColumnPos = 1;
		if (AppSettings.getSetting("V_C_VTABLE_KEYCOLUMN_SimKundeColumnModel") != null) {
			keyColumnPos = Integer.parseInt(AppSettings.getSetting("V_C_VTABLE_KEYCOLUMN_SimKundeColumnModel"));
		}
		SimV.getFrame().getGc().setKeyColumnPosition(keyColumnPos);		
		AppSettings.setSetting("V_C_VTABLE_KEYCOLUMN_SimKundeColumnModel", String.valueOf(keyColumnPos));
		    
	    // Width defaults to 250. The listener added below stores later width changes under the
	    // same setting key, which is then read here next time.
	    if (AppSettings.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_SimKundeColumnModel") != null) {
			SimV.getFrame().getGc().getKeyColumn().setWidth(Integer.parseInt(AppSettings.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_SimKundeColumnModel")));
	    } else {
			SimV.getFrame().getGc().getKeyColumn().setWidth(250);
	    }

	    SimV.getFrame().getGc().getKeyColumn().addPropertyChangeListener(new SimTableColumnMarginChangeListener("V_C_VTABLE_KEYCOLUMNWIDTH_SimKundeColumnModel"));
		    
		// Each call pairs a setting key with one SimKundeModel layer and default values.
		// saveLayerSettings writes back under the same four keys.
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_KUN_PRIM_KUNMODEL_KUN_KPOS_LATENESS_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimKundeModel.KUN_KPOS_LATENESS_LAYER), 0.7f, true);
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_KUN_PRIM_KUNMODEL_KUN_JOB_LATENESS_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimKundeModel.KUN_JOB_LATENESS_LAYER), 0.5f, false);
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_KUN_PRIM_KUNMODEL_KUN_JOB_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimKundeModel.KUN_JOB_LAYER), 0.5f, true);
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_KUN_PRIM_KUNMODEL_KUN_COMPLETED_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimKundeModel.KUN_COMPLETED_LAYER), 0.5f, true);
		
		if (SimV.getFrame().getGc().isSecondaryVisible()) {
			// The six lists start empty and are handed to whichever secondary-model creator is
			// selected.
			List<String> job = new ArrayList<>();
			List<String> prc = new ArrayList<>();
			List<String> eff = new ArrayList<>();
			List<String> bdeLdp = new ArrayList<>();
			List<String> pur = new ArrayList<>();
			List<String> prj = new ArrayList<>();
			createSecondaryModel(job, prc, eff, bdeLdp, pur, prj);	
		}		
	}
			
	/**
	 * Returns a customised column model when SimCustomizedClassLoader provides a class for it,
	 * otherwise a SimKundeColumnModel. If instantiating the custom class fails, the error is
	 * logged and null is returned.
	 */
	private DefaultColumnModel getKundeColumnModel() {

		DefaultColumnModel customColumnModel = null;
		DefaultColumnModel kundeColumnModel = null;
		
		Class<?> customClassColumnModel = SimCustomizedClassLoader.getCustomizedClass("V", "SimKundeColumnModel");
		if (customClassColumnModel != null) {
			try {
				customColumnModel = (DefaultColumnModel) customClassColumnModel.newInstance();				
			} catch (Exception exc) {
				SimLoggingManager.logErrors("SimView_kun getKundeColumnModel:", exc);	
			}
		} else {
			kundeColumnModel = new SimKundeColumnModel();
		}
		
		if (customColumnModel != null) {
			kundeColumnModel = customColumnModel;
		}
		return kundeColumnModel;
	}

	@Override
	public void createSecondaryModel(List<String> job, List<String> prc, List<String> eff, List<String> bdeLdp,
			List<String> pur, List<String> prj) {

		// The TEMP_ setting takes precedence over the V_C_ setting. "job" is used when neither is
		// set, and also for any unrecognised name via the final else.
		String viewName = AppSettings.getSetting("TEMP_VMODUL_KUN_SPLITVIEW");
        if (viewName == null) {
        	viewName = AppSettings.getSetting("V_C_VMODUL_KUN_SPLITVIEW"); 
        }
        
        if (viewName == null) {
			// defaultmaessig wird nur die Jobsicht angezeigt
			viewName = "job";
        }        
		
		if (viewName.equals("job")) {
			SimViewsSecondaryModelCreator.createSecondaryJobModel(job, prc, eff, bdeLdp, pur, prj);
		} else if (viewName.equals("res")) {
			SimViewsSecondaryModelCreator.createSecondaryResModel(job, prc, eff, bdeLdp, pur, prj);
		} else if (viewName.equals("bde")) {
			SimViewsSecondaryModelCreator.createSecondaryBdeModel(job, prc, eff, bdeLdp, pur, prj);
		} else if (viewName.equals("eff")) {
			SimViewsSecondaryModelCreator.createSecondaryEffModel(job, prc, eff, bdeLdp, pur, prj);
		} else if (viewName.equals("eng")) {
			SimViewsSecondaryModelCreator.createSecondaryEngModel(job, prc, eff, bdeLdp, pur, prj);
		} else if (viewName.equals("kun")) {
			SimViewsSecondaryModelCreator.createSecondaryKunModel(job, prc, eff, bdeLdp, pur, prj);
		} else if (viewName.equals("pur")) {
			SimViewsSecondaryModelCreator.createSecondaryPurModel(job, prc, eff, bdeLdp, pur, prj);
		} else if (viewName.equals("mit")) {
			SimViewsSecondaryModelCreator.createSecondaryMitModel(job, prc, eff, bdeLdp, pur, prj);
		} else if (viewName.equals("prj")) {
			SimViewsSecondaryModelCreator.createSecondaryPrjModel(job, prc, eff, bdeLdp, pur, prj);
		} else {
			SimViewsSecondaryModelCreator.createSecondaryJobModel(job, prc, eff, bdeLdp, pur, prj);
		}
		
	}	
	
    /**
     * Saves the four primary layers under the same keys updateKundensicht reads. Secondary layers
     * are saved only while the secondary area is visible.
     */
    public void saveLayerSettings() {
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_KUN_PRIM_KUNMODEL_KUN_KPOS_LATENESS_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimKundeModel.KUN_KPOS_LATENESS_LAYER));
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_KUN_PRIM_KUNMODEL_KUN_JOB_LATENESS_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimKundeModel.KUN_JOB_LATENESS_LAYER));
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_KUN_PRIM_KUNMODEL_KUN_JOB_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimKundeModel.KUN_JOB_LAYER));
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_KUN_PRIM_KUNMODEL_KUN_COMPLETED_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimKundeModel.KUN_COMPLETED_LAYER));
		
		if (SimV.getFrame().getGc().isSecondaryVisible()) {
			SimViewsSecondaryModelCreator.saveSecondaryLayerSettings();
		}
	}
	
	@Override
	public void finished(boolean withSaveExpandedNodes) {
		
		// Layer settings are saved first; then the dateline granularity, zoom and the time at the
		// viewport's left and right edges are captured.
		saveLayerSettings();
		IDatelineModel model = SimV.getFrame().getGc().getDateline().getModel();
		String timeGranularity = ((TimeGranularity)model.getGranularity()).name();
		double zoomStufe = model.getZoom();
		long visibleStart = model.getTimeAt((int)SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getViewPosition().getX());
		long visibleEnd = model.getTimeAt((int)(SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getViewPosition().getX()+
				SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect().getWidth()));
		double visibleWidth = SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect().getWidth();
		// The guard keeps the span non-empty when both edges map to the same time, such as a
		// zero-width viewport.
		if (visibleStart == visibleEnd) visibleEnd = visibleStart + 1;
		
		// Writes the granularity#zoom#start#end#width string that callAction parses. The stored
		// width lets callAction rescale the span to a differently sized viewport.
		AppSettings.setSetting("V_C_VIEWER_TIME_GRANULARITY", timeGranularity+"#"+zoomStufe+"#"+visibleStart+"#"+visibleEnd+"#"+visibleWidth);
	    AppSettings.setSetting("V_C_VIEWER_KUN_SPLITTER_LOCATION", String.valueOf(SimV.getFrame().getGc().getVerticalSplitterLocation()));    
	    
	    // Expanded nodes are saved only on request, under the view name "kun".
	    if (withSaveExpandedNodes) {
	    	SimViewerSettings.saveExpandedNodesMap(getViewName());
	    }
		
	}

	@Override
	public JButton getJButton() {
		return btKundenauftragssicht;
	}

	@Override
	public String getViewName() {
		return "kun";
	}

	@Override
	public String getFilterViewName() {
		return getViewName();
	}
	
	@Override
	public boolean updateWithProgress() {
		return true;
	}

	@Override
	public ImageIcon getViewIconSmall() {
		return SimIcon.kundensicht;
	}

	@Override
	public int getViewIndex() {
		return 70;
	}
	
	@Override
	public ImageIcon getViewIconToolbar() {
		return SimIcon.tbKundensicht;
	}	
	
	@Override
	public ImageIcon getViewIconToolbarDisabled() {
		// The disabled icon is returned only when it exists and has fully loaded; otherwise null
		// is returned. getViewIconToolbarActive applies the same check.
		if (SimIcon.tbKundensichtDisabled != null && SimIcon.tbKundensichtDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) {
			return SimIcon.tbKundensichtDisabled;
		} else {
			return null;
		}
	}
	
	@Override
	public ImageIcon getViewIconToolbarActive() {
		if (SimIcon.tbKundensichtActive != null && SimIcon.tbKundensichtActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			return SimIcon.tbKundensichtActive;
		} else {
			return null;
		}
	}

}
