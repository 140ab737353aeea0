/*
 * Plugs the "bde" view into the viewer: the constructor registers the filter class under its alias
 * and creates the toolbar action. callAction installs the tree and layer menus and restores the
 * splitter and the dateline span from AppSettings. It then rebuilds the columns, data and model in
 * updateRessourcensicht, optionally saves the filter, and reloads the expanded tree nodes on the
 * event dispatch thread. finished writes the layer settings, the time-span string and the splitter
 * location back to AppSettings, under the keys that callAction and updateRessourcensicht read on
 * the next activation. createSecondaryModel picks the secondary model from a temporary or a
 * persistent setting.
 */
package de.talrarel.simviewer.views.bde;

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

/**
 * Zur Konfiguration der Ansichten
 */
@SimClassNameAlias("SimView_bde")
public class SimView_bde implements ISimView {

    /**
     * Toolbar action for this view, created in the constructor; setVisible, isVisible and
     * getJButton all delegate to or return this instance.
     */
    private SimBdeAction btBDE = null;
    /**
     * Gate for updateAction: while false, requests to enable or disable the button are ignored and
     * the button keeps its last state.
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
        this.btBDE.setVisible(visible);
    }

    @Override
    public boolean isVisible() {
        return this.btBDE.isVisible();
    }

    /**
     * Konstruktor, Filter zum filtern von Daten wird registriert
     */
    public SimView_bde() {
        SimFilter_bde filter_bde = new SimFilter_bde();
        // The alias is read straight from the annotation, so SimFilter_bde must carry
        // @SimClassNameAlias for this line to succeed.
        String alias = filter_bde.getClass().getAnnotation(SimClassNameAlias.class).value();
        // Maps the alias to the filter class so the customized class loader can resolve it by
        // alias; a repeated construction just puts the same key again.
        SimCustomizedClassLoader.getClassNameAliasMap().put(alias, filter_bde.getClass());
        this.btBDE = new SimBdeAction();
    }

    @Override
    public void updateAction(boolean enable) {
        // Only an enabled view passes the request on; a view disabled through setEnabled leaves
        // the button untouched.
        if(this.enabled) {
            this.btBDE.setEnabled(enable);
        }
    }

    @Override
    public void callAction(final boolean createData, boolean saveFilter) {

        SimLoggingManager.logInfo("SimView_bde  callAction - start", 1);

		/* Treemenu einbinden */
        SimV.getFrame().getGc().getPrimaryTreeTable().setMenuProvider(new SimBdeTreeTableMenuProvider());

		/* Layermenu einbinden */
        SimV.getFrame().getGc().getPrimaryLayerContainer().setMenuProvider(new SimBdeLayerContainerMenuProvider());

        // Splitter position stored by finished; it must parse as an integer, and when it is absent
        // the frame's default splitter placement is used.
        String loc = AppSettings.getSetting("V_C_VIEWER_BDE_SPLITTER_LOCATION");
        if(loc != null) {
            SimV.getFrame().getGc().setVerticalSplitterLocation(Integer.parseInt(loc));
        }
        else {
            SimV.getFrame().getGc().setSplitter();
        }

        String gran = AppSettings.getSetting("V_C_VIEWER_TIME_GRANULARITY");
        // The stored span is skipped when a time span was already given on the command line, so
        // the arguments win over the saved state.
        if(gran != null && !SimV.isSetArgsTimespan()) {
            // Any parse error or missing field jumps to the empty catch, leaving whatever
            // granularity or zoom was already applied before the failure and requesting no span.
            try {
                // Expected format, as written by finished, is granularity#zoom#begin#end#width;
                // the fifth field may be missing, in which case oldWidth keeps its initial value
                // of -1.
                String[] actGran = gran.split("#");
                // The first field is an enum constant name, matching the name() written in
                // finished.
                TimeGranularity actGranularity = TimeGranularity.valueOf(actGran[0]);
                SimV.getFrame().getGc().getDateline().setGranularity(actGranularity);
                double zoom = Double.parseDouble(actGran[1]);
                SimV.getFrame().getGc().getDateline().getModel().setZoom(zoom);

                long begin = Long.parseLong(actGran[2]);
                long end = Long.parseLong(actGran[3]);

                double oldWidth = -1;
                if(actGran.length >= 5) {
                    oldWidth = Double.parseDouble(actGran[4]);
                }
                double newWidth = SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect().getWidth();
                // Zero widths are replaced with 0.01 so the ratio below never divides by zero.
                if(oldWidth == 0) oldWidth = 0.01;
                if(newWidth == 0) newWidth = 0.01;
                // Scales the saved span by the change in viewport width so time per pixel stays
                // the same, e.g. begin 1000, end 5000, old width 800, new width 400 gives visEnd =
                // 1000 + 4000 * 0.5 = 3000.
                long visEnd = begin + (long) ((end - begin) * (newWidth / oldWidth));//neue Breite vs. alte Breite kalibrieren

                // Clamping happens only when a "V" dataset is loaded and its id is non-empty.
                if(SimBasic.getActualDataset("V") != null && SimBasic.getActualDataset("V").getId().equals("") == false) {
                    // A start horizon is applied only when positive; a begin earlier than it is
                    // raised to the horizon.
                    if(SimBasic.getActualDataset("V").getStartHorizont(getViewName()) > 0) {
                        if(begin < SimBasic.getActualDataset("V").getStartHorizont(getViewName())) {
                            begin = SimBasic.getActualDataset("V").getStartHorizont(getViewName());
                        }
                    }

                    // Likewise a positive end horizon lowers visEnd, e.g. visEnd 9000 with horizon
                    // 8000 becomes 8000.
                    if(SimBasic.getActualDataset("V").getEndeHorizont(getViewName()) > 0) {
                        if(visEnd > SimBasic.getActualDataset("V").getEndeHorizont(getViewName())) {
                            visEnd = SimBasic.getActualDataset("V").getEndeHorizont(getViewName());
                        }
                    }
                }

                SimV.getFrame().getGc().getDateline().requestVisibleTimeSpan(new TimeSpan(begin, visEnd));

            } catch(Exception e) {
            }
        }

        // Columns and model are rebuilt after the dateline is set up, so the new model appears
        // with the restored span.
        updateRessourcensicht(createData);

        if(saveFilter) {
            // Saves the current standard filter for the active view before the filter panel is
            // refreshed.
            SimWestSplitPaneComponent.getInstance().getFilterPanel().saveActStdFilter(SimV.getFrame().getActualView());
            SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
        }

        try {
            // loadExpandedNodesMap is run on the event dispatch thread; from any other thread
            // invokeAndWait blocks, so callAction returns only after the nodes are restored, and
            // any exception from it is swallowed.
            if(SwingUtilities.isEventDispatchThread()) {
                SimViewerSettings.loadExpandedNodesMap(getViewName());
            } else {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        SimViewerSettings.loadExpandedNodesMap(getViewName());
                    }
                });
            }
        } catch(Exception e) {
        }
        SimLoggingManager.logInfo("SimView_bde  callAction - ende", 1);

    }

    /**
     * Der Viewer soll die Ressourcensicht anzeigen
     *
     * @param createData - ob die Daten im Simmodul neu erzeugt werden sollen
     */
    private void updateRessourcensicht(final boolean createData) {


        // Installs the column model first, because the key-column settings below act on columns of
        // this model.
        SimLoggingManager.logInfo("SimView_bde  updateRessourcensicht -start", 1);

		/* Columnmodell setzen mit Header */
        SimV.getFrame().getGc().setColumnModel(new SimBdeColumnModel());

        SimLoggingManager.logInfo("SimView_bde  updateRessourcensicht - createDaten start", 1);
		/* Daten erzeugen in Simmodul */
        if(createData) {
            // Without createData, the new model is built from data already held in the simulation
            // module.
            SimBasic.createGuiObjectDaten(SimV.getFrame().getActualView(), SimBasic.getGuiObjectMap("V", "AbSimRSDaten"));
        }
        SimLoggingManager.logInfo("SimView_bde  updateRessourcensicht - new SimRessModel start", 1);
		/* Model setzen */
        SimV.getFrame().getGc().setModel(new SimBdeModel());
        SimLoggingManager.logInfo("SimView_bde  updateRessourcensicht - Layout start", 1);

		/* Layout Settings */
        int selCol = 1;
        // The key column defaults to 1 and the chosen value is written back, so the setting always
        // exists after this method.
        if((AppSettings.getSetting("V_C_VTABLE_KEYCOLUMN_SimBdeColumnModel")) != null)
            selCol = Integer.parseInt(AppSettings.getSetting("V_C_VTABLE_KEYCOLUMN_SimBdeColumnModel"));
        SimV.getFrame().getGc().setKeyColumnPosition(selCol);
        AppSettings.setSetting("V_C_VTABLE_KEYCOLUMN_SimBdeColumnModel", String.valueOf(selCol));
        // Stored key-column width, or 250 when none is stored.
        if((AppSettings.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_SimBdeColumnModel")) != null) {
            SimV.getFrame().getGc().getKeyColumn().setWidth(Integer.parseInt(AppSettings.getSetting("V_C_VTABLE_KEYCOLUMNWIDTH_SimBdeColumnModel")));
        }
        else SimV.getFrame().getGc().getKeyColumn().setWidth(250);
        // Persists later width changes under the same key that is read above; each call adds
        // another listener to the key column.
        SimV.getFrame().getGc().getKeyColumn().addPropertyChangeListener(new SimTableColumnMarginChangeListener("V_C_VTABLE_KEYCOLUMNWIDTH_SimBdeColumnModel"));

        // Registers the frame's primary tree table as the shared primary tree table.
        SimTreeTable.setPrimaryTreeTable(SimV.getFrame().getGc().getPrimaryTreeTable());

		/** Layereinstellungen **/
        SimV.getFrame().updateLayerSettings("V_C_VIEWER_BDE_PRIM_BDEMODEL_AG_DETAIL_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimBdeModel.AG_DETAIL_LAYER), 1, true);
        // These calls use the same keys as saveLayerSettings; the third argument is 0.5f for the
        // job and job-zone layers and 1 for the others.
        SimV.getFrame().updateLayerSettings("V_C_VIEWER_BDE_PRIM_BDEMODEL_RESS_KAPA_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimBdeModel.RESS_KAPA_LAYER), 1, true);
        SimV.getFrame().updateLayerSettings("V_C_VIEWER_BDE_PRIM_BDEMODEL_JOB_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimBdeModel.JOB_LAYER), 0.5f, true);
        SimV.getFrame().updateLayerSettings("V_C_VIEWER_BDE_PRIM_BDEMODEL_FROZEN_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimBdeModel.FROZEN_LAYER), 1, true);
        SimV.getFrame().updateLayerSettings("V_C_VIEWER_BDE_PRIM_BDEMODEL_JOB_ZONE_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimBdeModel.JOB_ZONE_LAYER), 0.5f, true);

        // When the secondary pane is shown, its model is built with empty selection and visibility
        // lists, i.e. with nothing selected or preselected.
        if(SimV.getFrame().getGc().isSecondaryVisible()) {
            this.createSecondaryModel(new ArrayList<String>()
                    , new ArrayList<String>()
                    , new ArrayList<String>()
                    , new ArrayList<String>()
                    , new ArrayList<String>()
                    , new ArrayList<String>());
        }
        SimLoggingManager.logInfo("SimView_bde  updateRessourcensicht - ende", 1);

    }

    /**
     * Methode zum Erstellen des Modells der Sekundaeransicht
     *
     * @param selectedKeysList     - Ist Liste mit Objektkeys, welche im Primaeren Viewer selektiert wurden. Kann geclearet sein
     * @param selectedLaneKeysList -Ist Liste mit Lanekeys, welche im Primaeren Viewer selektiert wurden. Kann geclearet sein
     * @param visibleTimes         -Liste der sichtbaren Zeiten. Kann geclearet sein
     * @param visibleObjectKeys    -Liste der sichtbaren Objektkeys. Kann geclearet sein
     * @param visibleLaneKeyList   -Liste der sichtbaren Lanekeys. Kann geclearet sein
     * @param blockedKeyList       -Liste mit blockierten Keys. Kann geclearet sein
     */
    @Override
    public void createSecondaryModel(List<String> selectedKeysList, List<String> selectedLaneKeysList, List<String> visibleTimes, List<String> visibleObjectKeys, List<String> visibleLaneKeyList, List<String> blockedKeyList) {

		/* modulname */
        String sec = AppSettings.getSetting("TEMP_VMODUL_BDE_SPLITVIEW");
        // The temporary setting takes precedence over the persistent one, and "job" is used when
        // neither is set.
        if(sec == null) {
            sec = AppSettings.getSetting("V_C_VMODUL_BDE_SPLITVIEW");
        }
        if(sec == null) {
            sec = "job";
        }

        // Each known short name selects the matching creator; the lists are passed through
        // unchanged.
        if(sec.equals("job")){
            SimViewsSecondaryModelCreator.createSecondaryJobModel(selectedKeysList
                    , selectedLaneKeysList
                    , visibleTimes
                    , visibleObjectKeys
                    , visibleLaneKeyList
                    , blockedKeyList);
        }
        else if(sec.equals("res")){
            SimViewsSecondaryModelCreator.createSecondaryResModel(selectedKeysList
                    , selectedLaneKeysList
                    , visibleTimes
                    , visibleObjectKeys
                    , visibleLaneKeyList
                    , blockedKeyList);
        }
        else if(sec.equals("bde")){
            SimViewsSecondaryModelCreator.createSecondaryBdeModel(selectedKeysList
                    , selectedLaneKeysList
                    , visibleTimes
                    , visibleObjectKeys
                    , visibleLaneKeyList
                    , blockedKeyList);
        }
        else if(sec.equals("eff")){
            SimViewsSecondaryModelCreator.createSecondaryEffModel(selectedKeysList
                    , selectedLaneKeysList
                    , visibleTimes
                    , visibleObjectKeys
                    , visibleLaneKeyList
                    , blockedKeyList);
        }
        else if(sec.equals("eng")){
            SimViewsSecondaryModelCreator.createSecondaryEngModel(selectedKeysList
                    , selectedLaneKeysList
                    , visibleTimes
                    , visibleObjectKeys
                    , visibleLaneKeyList
                    , blockedKeyList);
        }
        else if(sec.equals("kun")){
            SimViewsSecondaryModelCreator.createSecondaryKunModel(selectedKeysList
                    , selectedLaneKeysList
                    , visibleTimes
                    , visibleObjectKeys
                    , visibleLaneKeyList
                    , blockedKeyList);
        }
        else if(sec.equals("pur")){
            SimViewsSecondaryModelCreator.createSecondaryPurModel(selectedKeysList
                    , selectedLaneKeysList
                    , visibleTimes
                    , visibleObjectKeys
                    , visibleLaneKeyList
                    , blockedKeyList);
        }
        else if(sec.equals("mit")){
            SimViewsSecondaryModelCreator.createSecondaryMitModel(selectedKeysList
                    , selectedLaneKeysList
                    , visibleTimes
                    , visibleObjectKeys
                    , visibleLaneKeyList
                    , blockedKeyList);
        }
        else if(sec.equals("prj")){
            SimViewsSecondaryModelCreator.createSecondaryPrjModel(selectedKeysList
                    , selectedLaneKeysList
                    , visibleTimes
                    , visibleObjectKeys
                    , visibleLaneKeyList
                    , blockedKeyList);
        }
        else {
            // Any unknown short name falls back to the job model, the same as the default.
            SimViewsSecondaryModelCreator.createSecondaryJobModel(selectedKeysList
                    , selectedLaneKeysList
                    , visibleTimes
                    , visibleObjectKeys
                    , visibleLaneKeyList
                    , blockedKeyList);
        }

    }

    /** Layereinstellungen speichern **/

    public void saveLayerSettings() {
        // Keys must match those used by updateLayerSettings in updateRessourcensicht, otherwise
        // saved settings are never read back.
        SimV.getFrame().saveLayerSettings("V_C_VIEWER_BDE_PRIM_BDEMODEL_AG_DETAIL_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimBdeModel.AG_DETAIL_LAYER));
        SimV.getFrame().saveLayerSettings("V_C_VIEWER_BDE_PRIM_BDEMODEL_RESS_KAPA_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimBdeModel.RESS_KAPA_LAYER));
        SimV.getFrame().saveLayerSettings("V_C_VIEWER_BDE_PRIM_BDEMODEL_JOB_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimBdeModel.JOB_LAYER));
        SimV.getFrame().saveLayerSettings("V_C_VIEWER_BDE_PRIM_BDEMODEL_FROZEN_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimBdeModel.FROZEN_LAYER));
        SimV.getFrame().saveLayerSettings("V_C_VIEWER_BDE_PRIM_BDEMODEL_JOB_ZONE_LAYER", SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectLayer(SimBdeModel.JOB_ZONE_LAYER));

        // Secondary layer settings are saved only while the secondary pane is visible.
        if(SimV.getFrame().getGc().isSecondaryVisible()) {
            SimViewsSecondaryModelCreator.saveSecondaryLayerSettings();
        }
    }

    @Override
    public void finished(boolean expandCollapse) {

		/*Layersettings speichern*/
        saveLayerSettings();

		/*Settings speichern*/
        IDatelineModel model = SimV.getFrame().getGc().getDateline().getModel();
        // The granularity is stored by enum name so TimeGranularity.valueOf can restore it in
        // callAction.
        String gran = ((TimeGranularity) model.getGranularity()).name();
        double zoom = model.getZoom();
        // Start and end are the times at the left edge and the right edge of the visible viewport
        // area.
        long start = model.getTimeAt((int) SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getViewPosition().getX());
        long end = model.getTimeAt((int) (SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getViewPosition().getX() + SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect().getWidth()));
        double currVisibleWidth = SimV.getFrame().getGc().getPrimaryLayerContainerScrollPane().getViewport().getVisibleRect().getWidth();
        // Guarantees a non-empty span, e.g. start and end both 5000 become 5000 and 5001.
        if(start == end) end = start + 1;
        // Writes the five-field string that callAction splits on "#", including the current
        // visible width used there for rescaling.
        AppSettings.setSetting("V_C_VIEWER_TIME_GRANULARITY", gran + "#" + zoom + "#" + start + "#" + end + "#" + currVisibleWidth);

        AppSettings.setSetting("V_C_VIEWER_BDE_SPLITTER_LOCATION", String.valueOf(SimV.getFrame().getGc().getVerticalSplitterLocation()));

		/*Nodes speichern*/
        if(expandCollapse) SimViewerSettings.saveExpandedNodesMap(getViewName());

    }

    /**
     * Liefert den Button für die Ansicht.
     */
    @Override
    public JButton getJButton() {
        return this.btBDE;
    }

    /**
     * Liefert den kürzel für die Aktuelle Ansicht.
     * Der viewName wird in den Speicherobjekten verwendet.
     */
    @Override
    public String getViewName() {
        // Key used for the expanded-nodes map and for the dataset horizon lookups in callAction.
        return "bde";
    }

    /**
     * Liefert den Filterkürzel für die Anansicht mit dem später Daten
     * des geladenen Filters gefiltert werden sollen für die Aktuelle Ansicht.
     */
    @Override
    public String getFilterViewName() {
        // Differs from getViewName, so this view filters with the filter data stored under "res".
        return "res";
    }

    /**
     * Liefert true/false
     * Wenn die Ansicht auch mit Progress geladen werden soll.
     */
    @Override
    public boolean updateWithProgress() {
        // Always true, so this view is always loaded with progress.
        return true;
    }

    /**
     * Liefert das kleine viewerIcon als object ImageIcon
     * oder null
     */
    @Override
    public ImageIcon getViewIconSmall() {
        return SimIcon.bdeIcon;
    }

    /**
     * Liefert den ViewIndex für die jeweilige Ansicht.
     */
    @Override
    public int getViewIndex() {
        return 30;
    }

    /**
     * Liefert das viewerIcon für die Toolbar
     * der Aktuellen Ansicht oder null
     */
    @Override
    public ImageIcon getViewIconToolbar() {

        return SimIcon.tbBdeIcon;
    }

    /**
     * Liefert das viewerIcon für die Toolbar wenn die
     * Aktuellen Ansicht disabled ist oder null
     */
    @Override
    public ImageIcon getViewIconToolbarDisabled() {
        // Returned only when the image has been fully loaded; otherwise the caller gets null.
        if(SimIcon.tbBdeIconDisabled != null && SimIcon.tbBdeIconDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) {
            return SimIcon.tbBdeIconDisabled;
        }
        return null;
    }

    /**
     * Liefert das viewerIcon für die Toolbar wenn die
     * Aktuellen Ansicht Active ist oder null
     */
    @Override
    public ImageIcon getViewIconToolbarActive() {
        // Same rule as the disabled icon: null unless the image load status is COMPLETE.
        if(SimIcon.tbBdeIconActive != null && SimIcon.tbBdeIconActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
            return SimIcon.tbBdeIconActive;
        }
        return null;
    }
}
