/*
 * Implements the "pur" view of a FlexGantt-based viewer through ISimView. The constructor
 * registers the view's filter class under its alias and creates the toolbar action. callAction
 * installs the popup menu providers and restores the splitter position and visible time span from
 * AppSettings. It then rebuilds the column model, model, layers and optional secondary model
 * through updatePurchasesicht, and finally reloads the expanded tree nodes. finished writes the
 * layer settings, time span, splitter position and, on request, the expanded nodes back under the
 * same keys that callAction reads, so the two methods must stay in step.
 */
package de.talrarel.simviewer.views.pur;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.dateline.IDatelineModel;
import com.dlsc.flexgantt.model.dateline.TimeGranularity;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;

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

/**
 * Carries the same alias annotation that the constructor reads from the filter class to register
 * it with the class loader's alias map.
 */
@SimClassNameAlias(value="SimView_pur")
public class SimView_pur implements ISimView{

	// JButton zur Aktivierung der View
	private SimPurAction btPur = null;
	// Sichtbarkeit
	private boolean enabled = true;

	/**
	 * Aktivierbarkeit der View setzen true->aktiv false->inaktiv
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// This flag only gates updateAction; setVisible and the button's own enabled state are
		// independent of it.
		this.enabled = enabled;
	}
	/**
	 * liefert Aktivierbarkeit der View true->aktiv false->inaktiv
	 */
	@Override
	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * sichtbarkeit des Buttons in Toolbar definieren true->sichtbar false->unsichtbar
	 */
	@Override
	public void setVisible(boolean visible) {
		// btPur is assigned in the constructor, so these delegations do not see null after
		// construction.
		this.btPur.setVisible(visible);
	}

	/**
	 * liefert sichtbarkeit des Buttons in Toolbar -> true->sichtbar false->unsichtbar
	 */
	@Override
	public boolean isVisible() {
		return this.btPur.isVisible();
	}

	public SimView_pur() {
		super();
		SimFilter_pur filter = new SimFilter_pur();
		// getAnnotation returns null when the annotation is absent, so SimFilter_pur must carry
		// @SimClassNameAlias or this line throws a NullPointerException.
		String className = ((SimClassNameAlias)filter.getClass().getAnnotation(SimClassNameAlias.class)).value();
		// Maps the alias string to the filter class, so a name stored as text can be resolved back
		// to the class; each new instance puts the same key again, overwriting the earlier entry.
		SimCustomizedClassLoader.getClassNameAliasMap().put(className, filter.getClass());
		btPur = new SimPurAction();
	}

	/**
	 * Button aktivieren/deaktivieren, sofern die View aktiv ist
	 */
	@Override
	public void updateAction(boolean enable) {
		// While the view is disabled, requests are ignored and the button keeps whatever state it
		// had last.
		if(enabled)
			btPur.setEnabled(enable);
	}

	/**
	 * View aufbauen: Menues, Splitter, Zeitbereich, Modelle und Filter setzen
	 */
	@Override
	public void callAction(boolean isInit, boolean isMainPart) {
		SimLoggingManager.logInfo("SimView_pur  callAction - start", 1);

		// Listener für Anzeige der PopupMenu erzeugen
		SimV.getFrame().getGc().getPrimaryTreeTable().setMenuProvider(new SimPurTreeTableMenuProvider());
		// Listener auch fuer Layer Container
		SimV.getFrame().getGc().getPrimaryLayerContainer().setMenuProvider(new SimPurLayerContainerMenuProvider());

		// Get Splitter location of Primary and Secondary
		String splitter = (String)AppSettings.getSetting("V_C_VIEWER_PUR_SPLITTER_LOCATION");
		// set Splitter location of Primary and Secondary
		if(splitter != null)
			SimV.getFrame().getGc().setVerticalSplitterLocation(Integer.parseInt(splitter));
		else
			SimV.getFrame().getGc().setSplitter();

		// The stored value has the form granularity#zoom#start#stop#width, as written by
		// finished(). It is skipped when SimV reports that a timespan was set from the arguments.
		String str = (String)AppSettings.getSetting("V_C_VIEWER_TIME_GRANULARITY");
		if(str != null && !SimV.isSetArgsTimespan()){
			// Any failure here, such as too few fields, an unknown granularity name or non-numeric
			// text, ends the block silently. Granularity or zoom already applied before the
			// failure stay in effect.
			try{
				String[] arr = str.split("#");
				TimeGranularity gran = TimeGranularity.valueOf((String)arr[0]);
				SimV.getFrame().getGc().getDateline().setGranularity(gran);
				double zoom = Double.parseDouble((String)arr[1]);
				SimV.getFrame().getGc().getDateline().getModel().setZoom(zoom);
				long start = Long.parseLong((String)arr[2]);
				long stop = Long.parseLong((String)arr[3]);
				double viewWidthGet = -1;
				// The fifth field, the saved viewport width, is optional.
				if(arr.length >= 5)
					viewWidthGet = Double.parseDouble((String)arr[4]);
				// viewWidthSet = aktuelle Breite Container-Viewport
				double viewWidthSet =SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect().getWidth();
				// The saved stop is scaled by current width over saved width so the time per pixel
				// stays the same. For example, a span 0..1000 saved at 500 px, with the viewport
				// now 1000 px wide, gives realStop = 0 + 1000 * (1000 / 500) = 2000. Zero widths
				// are replaced by small positive values so the division stays finite.
				if(viewWidthGet == 0d)
					viewWidthGet = 0.1d;
				if(viewWidthSet == 0d)
					viewWidthSet = 0.01d;
				// ( (viewWidthSet / viewWidthGet) --> korrigiert die Breite
				long realStop = start + (long)(((double)(stop - start)) * (viewWidthSet / viewWidthGet));

				// Without an actual dataset "V", or with one whose id is empty, the span is
				// requested unclamped. Otherwise it is clamped to that dataset's horizon for this
				// view.
				if(SimBasic.getActualDataset("V")== null || SimBasic.getActualDataset("V").getId().equals(""))
					SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(start, realStop));
				else{
					// A horizon value of 0 or less means no bound on that side. For example, with
					// start horizon 100 and stv 50, stv becomes 100, while an end horizon of 0
					// leaves endv unchanged.
					long stv = start;
					long endv = realStop;
					// Horizontgrenzen stv, endv
					if(SimBasic.getActualDataset("V").getStartHorizont(getViewName()) > 0 &&
							stv < SimBasic.getActualDataset("V").getStartHorizont(getViewName()))
					{
						stv = SimBasic.getActualDataset("V").getStartHorizont(getViewName());
					}
					if(SimBasic.getActualDataset("V").getEndeHorizont(getViewName()) > 0 &&
							endv > SimBasic.getActualDataset("V").getEndeHorizont(getViewName()))
					{
						endv = SimBasic.getActualDataset("V").getEndeHorizont(getViewName());
					}
					SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(stv, endv));
				}
			}catch(Exception e){
			}
		}

		// isInit is passed as nurView, so GUI object data are only created on initialisation.
		updatePurchasesicht(isInit);
		// Only the main part saves the current standard filter of the actual view, and it does so
		// before the filter panel is refreshed.
		if(isMainPart){
			SimWestSplitPaneComponent.getInstance().getFilterPanel().saveActStdFilter(SimV.getFrame().getActualView());
			SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
		}

		// load expanded nodes map
		try{
			// Loading the expanded nodes touches the tree, so it runs on the event dispatch
			// thread. invokeAndWait blocks until it has finished, so callAction returns only after
			// the expansion is restored; its interruption and invocation exceptions are swallowed.
			if(SwingUtilities.isEventDispatchThread())
				SimViewerSettings.loadExpandedNodesMap(getViewName());
			else{
				SwingUtilities.invokeAndWait(new Runnable(){
					@Override
					public void run(){
						SimViewerSettings.loadExpandedNodesMap(getViewName());
					}
				});
			}
		}catch(Exception e){
		}
		SimLoggingManager.logInfo("SimView_pur  callAction - ende", 1);
	}

	/**
	 * Purchase-Sicht aufbauen: Spalten, Modell, Layer und Secondary
	 * @param nurView true, wenn die GUI-Objektdaten neu erzeugt werden sollen
	 */
	private void updatePurchasesicht(boolean nurView) {
		SimLoggingManager.logInfo("SimView_pur  updatePurchasesicht -start", 1);
		// Builds the GUI object data of the actual view from the "V" / "AbSimBeschaffDaten" object
		// map.
		if(nurView)// nur bei Init nötig
			SimBasic.createGuiObjectDaten(SimV.getFrame().getActualView(), SimBasic.getGuiObjectMap("V", "AbSimBeschaffDaten"));

		// Columnmodel neu
		SimV.getFrame().getGc().setColumnModel(new SimPurColumnModel());

		SimLoggingManager.logInfo("SimView_pur  updatePurchasesicht - new SimPurModel()-start", 1);
		SimV.getFrame().getGc().setModel(new SimPurModel());
		SimLoggingManager.logInfo("SimView_pur  updatePurchasesicht - new SimPurModel()-ende", 1);

		// keyColumn and width
		int keyCol = 1;
		// The key column position defaults to 1 when no setting exists. It is written back
		// afterwards, so the setting always exists after this method. Non-numeric text makes
		// parseInt throw, and that exception is not caught here.
		if(AppSettings.getSetting("V_C_VTABLE_KEYCOLUMN_" + SimPurColumnModel.class.getSimpleName()) != null)
			keyCol = Integer.parseInt((String)AppSettings.getSetting("V_C_VTABLE_KEYCOLUMN_" + SimPurColumnModel.class.getSimpleName()));
		// dynamische keyColumn einfuegen
		SimV.getFrame().getGc().setKeyColumnPosition(keyCol);
		AppSettings.setSetting("V_C_VTABLE_KEYCOLUMN_" + SimPurColumnModel.class.getSimpleName(), String.valueOf(keyCol));
		// The key column width defaults to 250. The listener added below is built with the same
		// settings key that is used to read the width.
		if(AppSettings.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_" + SimPurColumnModel.class.getSimpleName()) == null)
			SimV.getFrame().getGc().getKeyColumn().setWidth(250);
		else
			SimV.getFrame().getGc().getKeyColumn().setWidth(Integer.parseInt((String)AppSettings.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_" + SimPurColumnModel.class.getSimpleName())));
		SimV.getFrame().getGc().getKeyColumn().addPropertyChangeListener(new SimTableColumnMarginChangeListener("V_C_VTABLE_KEYCOLUMNWIDTH_" + SimPurColumnModel.class.getSimpleName()));

		// Registers the freshly configured primary tree table with SimTreeTable's static
		// reference.
		SimTreeTable.setPrimaryTreeTable(SimV.getFrame().getGc().getPrimaryTreeTable());

		// When a print chart exists, it gets a new empty model with a single default root node.
		if(SimV.getFrame().getGc().getPrimaryPrintManager() != null
				&& SimV.getFrame().getGc().getPrimaryPrintManager().getPrintGanttChart() != null)
			SimV.getFrame().getGc().getPrimaryPrintManager().getPrintGanttChart().setModel(new DefaultGanttChartModel(new DefaultGanttChartNode()));

		SimLoggingManager.logInfo("SimView_pur  updatePurchasesicht - Sichtbarkeit setzen " , 1);
		// update actual layer settings, others are saved
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_PUR_PRIM_PURMODEL_PUR_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimPurModel.PUR_LAYER), 1.0f, true);
		// Both primary layers are updated with opacity 1.0f and the flag true, under the keys that
		// saveLayerSettings writes.
		SimV.getFrame().updateLayerSettings("V_C_VIEWER_PUR_PRIM_PURMODEL_AG_LAYER",
				SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimPurModel.AG_LAYER), 1.0f, true);

		// Refreshes every cached SimPurNode after the new model has been set; each cache value is
		// cast to SimPurNode.
		for(String key : SimPurNode.getCache().keySet()) {
			SimPurNode jobNode = (SimPurNode)SimPurNode.getCache().get(key);
			jobNode.refresh();
		}

		// Repaints both primary components so the refreshed nodes and layer settings become
		// visible.
		SimV.getFrame().getGc().getPrimaryTreeTable().repaint();
		SimV.getFrame().getGc().getPrimaryLayerContainer().repaint();

		SimLoggingManager.logInfo("SimView_pur  updatePurchasesicht - Secondary " , 1);
		//calculate TreeTable Secondary
		SimTreeTable.setSecondaryTreeTable(SimV.getFrame().getGc().getSecondaryTreeTable());

		// The secondary model is built only while the secondary part is visible, and here it gets
		// six empty selection lists.
		if(SimV.getFrame().getGc().isSecondaryVisible())
			createSecondaryModel(new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());

		SimLoggingManager.logInfo("SimView_pur  updatePurchasesicht - ende", 1);
	}

	/**
	 * erzeugt das Secondary-Modell passend zur eingestellten Split-View (Standard: job)
	 */
	@Override
	public void createSecondaryModel(List<String> listSelectedOBJGUI,
			List<String> listSelectedOBJTYPE, List<String> listSelectedRSR,
			List<String> listSelectedAUFTRG, List<String> listSelectedORDERS,
			List<String> listSelectedMEASURE) {
		// The split view type is looked up in order: the TEMP setting, then the persistent
		// setting, then "job". For example, TEMP null and V_C "res" selects the resource model.
		// Any unrecognised value also falls through to the job model.
		String simViewType =  (String)AppSettings.getSetting("TEMP_VMODUL_PUR_SPLITVIEW");
		if(simViewType == null)
			simViewType = (String)AppSettings.getSetting("V_C_VMODUL_PUR_SPLITVIEW");
		if(simViewType == null)
			simViewType = "job";

		if(simViewType.equals("job"))
			SimViewsSecondaryModelCreator.createSecondaryJobModel(listSelectedOBJGUI, listSelectedOBJTYPE, listSelectedRSR, listSelectedAUFTRG, listSelectedORDERS, listSelectedMEASURE);
		else
		if(simViewType.equals("res"))
			SimViewsSecondaryModelCreator.createSecondaryResModel(listSelectedOBJGUI, listSelectedOBJTYPE, listSelectedRSR, listSelectedAUFTRG, listSelectedORDERS, listSelectedMEASURE);
		else
		if(simViewType.equals("bde"))
			SimViewsSecondaryModelCreator.createSecondaryBdeModel(listSelectedOBJGUI, listSelectedOBJTYPE, listSelectedRSR, listSelectedAUFTRG, listSelectedORDERS, listSelectedMEASURE);
		else
		if(simViewType.equals("eff"))
			SimViewsSecondaryModelCreator.createSecondaryEffModel(listSelectedOBJGUI, listSelectedOBJTYPE, listSelectedRSR, listSelectedAUFTRG, listSelectedORDERS, listSelectedMEASURE);
		else
		if(simViewType.equals("eng"))
			SimViewsSecondaryModelCreator.createSecondaryEngModel(listSelectedOBJGUI, listSelectedOBJTYPE, listSelectedRSR, listSelectedAUFTRG, listSelectedORDERS, listSelectedMEASURE);
		else
		if(simViewType.equals("kun"))
			SimViewsSecondaryModelCreator.createSecondaryKunModel(listSelectedOBJGUI, listSelectedOBJTYPE, listSelectedRSR, listSelectedAUFTRG, listSelectedORDERS, listSelectedMEASURE);
		else
		if(simViewType.equals("pur"))
			SimViewsSecondaryModelCreator.createSecondaryPurModel(listSelectedOBJGUI, listSelectedOBJTYPE, listSelectedRSR, listSelectedAUFTRG, listSelectedORDERS, listSelectedMEASURE);
		else
		if(simViewType.equals("mit"))
			SimViewsSecondaryModelCreator.createSecondaryMitModel(listSelectedOBJGUI, listSelectedOBJTYPE, listSelectedRSR, listSelectedAUFTRG, listSelectedORDERS, listSelectedMEASURE);
		else
		if(simViewType.equals("prj"))
			SimViewsSecondaryModelCreator.createSecondaryPrjModel(listSelectedOBJGUI, listSelectedOBJTYPE, listSelectedRSR, listSelectedAUFTRG, listSelectedORDERS, listSelectedMEASURE);
		else
			SimViewsSecondaryModelCreator.createSecondaryJobModel(listSelectedOBJGUI, listSelectedOBJTYPE, listSelectedRSR, listSelectedAUFTRG, listSelectedORDERS, listSelectedMEASURE);
	}

	/**
	 * speichert die Layer-Einstellungen von Primary und ggf. Secondary
	 */
	public void saveLayerSettings() {
		// Writes the same two keys that updatePurchasesicht reads through updateLayerSettings.
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_PUR_PRIM_PURMODEL_PUR_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimPurModel.PUR_LAYER));
		SimV.getFrame().saveLayerSettings("V_C_VIEWER_PUR_PRIM_PURMODEL_AG_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimPurModel.AG_LAYER));

		// save layer settings secondary
		if(SimV.getFrame().getGc().isSecondaryVisible())
			SimViewsSecondaryModelCreator.saveSecondaryLayerSettings();
	}

	/**
	 * callback wenn View abgeschlossen.
	 * update save Preferences
	 * @param updateExpanedSecondary sollen die aufgeklappten Knoten gespeichert werden?
	 */
	@Override
	public void finished(boolean updateExpanedSecondary) {
		// Layer settings are saved first; the time window, splitter and optionally the expanded
		// nodes follow.
		saveLayerSettings();
		// get the dateline model and save the timeline granularity
		IDatelineModel dateModel = SimV.getFrame().getGc().getDateline().getModel();
		@SuppressWarnings("unchecked")
		String str0 = ((Enum<TimeGranularity>) dateModel.getGranularity()).name();
		String str1 = String.valueOf(dateModel.getZoom());
		// The start and end times are the times at the viewport's left edge and at left edge plus
		// visible width, read through the dateline model's pixel-to-time mapping.
		long visibleTimeSpanStart =dateModel.getTimeAt((int)SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getViewPosition().getX());
		long visibleTimeSpanEnd = dateModel.getTimeAt((int)(SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getViewPosition().getX() + SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect().getWidth()));
		String str2 = String.valueOf(visibleTimeSpanStart);
		String str3 = String.valueOf(visibleTimeSpanEnd);
		String str4 = String.valueOf(SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect().getWidth());
		// When both ends map to the same time, the end is moved one unit later so that the stored
		// span is never empty.
		if(visibleTimeSpanStart == visibleTimeSpanEnd)
			str3 = String.valueOf(visibleTimeSpanStart+1);
		// Stored in the exact order that callAction splits on '#': granularity name, zoom, start,
		// stop, then visible width.
		AppSettings.setSetting("V_C_VIEWER_TIME_GRANULARITY", str0+"#"+str1+"#"+str2+"#"+str3+"#"+str4);

		// save splitter location of Primary and Secondary
		AppSettings.setSetting("V_C_VIEWER_PUR_SPLITTER_LOCATION", String.valueOf(SimV.getFrame().getGc().getVerticalSplitterLocation()));

		// Expanded nodes are stored under the view name, the same key that callAction loads them
		// from.
		if(updateExpanedSecondary)
			SimViewerSettings.saveExpandedNodesMap(getViewName());
	}

	/**
	 * definiert den JButton
	 */
	@Override
	public JButton getJButton() {
		// SimPurAction is returned as a JButton, so it is a JButton subtype.
		return this.btPur;
	}

	/**
	 * definiert den Viewname
	 */
	@Override
	public String getViewName() {
		// "pur" is also the key for the dataset horizons, the expanded nodes map and, through
		// getFilterViewName, the filter.
		return "pur";
	}

	/**
	 * Filterviewname wird geliefert
	 */
	@Override
	public String getFilterViewName() {
		return getViewName();
	}

	/**
	 * Muss das FlexGantt Update von außen mit ProgressMonitor ausgeführt werden?
	 */
	@Override
	public boolean updateWithProgress() {
		return true;
	}

	@Override
	public ImageIcon getViewIconSmall() {
		return SimIcon.materialsichtViewIcon;
	}

	@Override
	public int getViewIndex() {
		return 60;
	}

	@Override
	public ImageIcon getViewIconToolbar() {
		return SimIcon.tbCoinIcon;
	}

	@Override
	public ImageIcon getViewIconToolbarDisabled() {
		//load during runtime
		if(SimIcon.tbCoinIconDisabled != null &&
				SimIcon.tbCoinIconDisabled.getImageLoadStatus() == MediaTracker.COMPLETE)
			return SimIcon.tbCoinIconDisabled;
		return null;
	}

	@Override
	public ImageIcon getViewIconToolbarActive() {
		//load during runtime
		if(SimIcon.tbCoinIconActive != null &&
				SimIcon.tbCoinIconActive.getImageLoadStatus() == MediaTracker.COMPLETE)
			return SimIcon.tbCoinIconActive;
		return null;
	}

}
