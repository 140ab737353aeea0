/*
 * Gantt chart model of the job view, rooted at an empty SimJobNode. The constructor registers the
 * static layers in a fixed order and adds a customer layer only when its setting has a non-blank
 * name. It then hides some layers from the palette and the overview and finally installs a
 * relationship provider. The layers are static fields, so every SimJobModel instance, and any
 * other code that uses them, shares the same Layer objects and their feature changes.
 * initRelationships chooses a customized relationship class or the default one and registers it
 * under the key "SimJobModel" in the shared settings.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ILayer;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.gantt.Layer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimModelRelationships;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simviewer.init.SimV;

import java.awt.event.ActionEvent;

/**
 * GanttChartModel der Auftragsansicht
 */
public class SimJobModel extends DefaultGanttChartModel<SimJobNode<AbSimAuDaten>, ITimelineObject> {

    private static final long serialVersionUID = 1L;
    
    // AG Detail Layer
    public static final Layer JOB_DETAIL_LAYER = new Layer(AppSettings.
    				getSetting("V_JOB_LB_JOBLAYER_AG"));
    
    // Auftrag Layer
    public static final Layer JOB_LAYER = new Layer(AppSettings.
    				getSetting("V_JOB_LB_JOBLAYER_JOB"));
    
    // Selection Layer
    public static final Layer JOB_SELECTION_LAYER = new Layer(AppSettings.
    				getSetting("V_JOB_LB_JOBLAYER_SELECTION"));
    
    /**
     * Like the other layers, its name is read from the settings once, when the class is
     * initialised.
     */
    public static final Layer JOB_GRID_LAYER = new Layer(AppSettings.
    				getSetting("V_JOB_LB_JOBLAYER_GRID"));
    
    public static final Layer JOB_PUR_LAYER = new Layer(AppSettings.
    				getSetting("V_JOB_LB_PURLAYER"));
    
    public static final Layer JOB_ZONE_LAYER = new Layer(AppSettings.
    				getSetting("V_JOB_LB_JOBLAYER_ZONE"));
    
    /**
     * Unnamed customer layer; the constructor gives it a name from the settings before it is added
     * to a model.
     */
    public static final Layer JOB_CUSTOMER_LAYER = new Layer("");

    public SimJobModel() {    
        super(new SimJobNode(), true);
        
        // Layer einfügen
        this.addLayer(SimJobModel.JOB_SELECTION_LAYER);
        // The layers get their position in the model from the order of these addLayer calls.
        this.addLayer(SimJobModel.JOB_LAYER);
        this.addLayer(SimJobModel.JOB_ZONE_LAYER);
        this.addLayer(SimJobModel.JOB_PUR_LAYER);
        this.addLayer(SimJobModel.JOB_GRID_LAYER);
        this.addLayer(SimJobModel.JOB_DETAIL_LAYER);

        // A missing or blank setting leaves the customer layer out; for example, "  " trims to ""
        // and is skipped.
        if (AppSettings.getSetting("V_JOB_LB_JOBLAYER_CUSTOMER") != null
    			&& !AppSettings.getSetting("V_JOB_LB_JOBLAYER_CUSTOMER").trim().equals("")) {
        		// The name is set on the shared static layer, so it also holds for other models
        		// that use this layer.
        		SimJobModel.JOB_CUSTOMER_LAYER.setName(AppSettings.getSetting("V_JOB_LB_JOBLAYER_CUSTOMER"));
            this.addLayer(SimJobModel.JOB_CUSTOMER_LAYER);
        }
        
        // SelectionLayer soll nicht in der Layer-Palette erscheinen
        SimJobModel.JOB_SELECTION_LAYER.removeFeature(ILayer.Feature.SHOW_IN_PALETTE);

        // SelectionLayer, JobGridLayer, JobPurlayer und JobZoneLayer sollen nicht in der Übersicht angezeigt werden
        SimJobModel.JOB_SELECTION_LAYER.removeFeature(ILayer.Feature.OVERVIEW);
        SimJobModel.JOB_GRID_LAYER.removeFeature(ILayer.Feature.OVERVIEW);
        SimJobModel.JOB_PUR_LAYER.removeFeature(ILayer.Feature.OVERVIEW);
        SimJobModel.JOB_ZONE_LAYER.removeFeature(ILayer.Feature.OVERVIEW);
        
        // Relationships are set up last because the provider is bound to this fully layered model.
        this.initRelationships();
	    
    }
    
    
    /**
     * Replaces the relationship provider for the job model. The method removes the old map entry,
     * enables relationships on the detail layer and clears the model's relationships. It then
     * creates a customized or default provider, binds it to this model, registers it, and sets the
     * frame's relationship toggle from the setting.
     */
    private void initRelationships() {
    	    	
    	SimV.getSimSettings().getRelationShipMap().remove("SimJobModel");
	    SimJobModel.JOB_DETAIL_LAYER.addFeature(ILayer.Feature.RELATIONSHIPS);
	    
	    this.clearRelationships();

	    ISimModelRelationships simJobModelRelationship;
        try{
	        	Class<?> relationshipClass = SimCustomizedClassLoader.getCustomizedClass(
	        			"V", "SimJobModel_Relationship");
	        	// Without a customized class for module "V", the built-in
	        	// SimJobModel_RelationshipDefault is used.
	        	if(relationshipClass != null) {
	        		simJobModelRelationship = (ISimModelRelationships) relationshipClass.newInstance();
	        	} else {
	        		simJobModelRelationship = new SimJobModel_RelationshipDefault();
	        	}
		    
    			simJobModelRelationship.setGanttChartModel(this);
        	SimV.getSimSettings().getRelationShipMap().put("SimJobModel", simJobModelRelationship);
			// The toggle is first deselected, so that it ends up selected only when the setting is
			// exactly "1".
			SimV.getFrame().getRelationAction().getModel().setSelected(false);
			final String relationShipOnOFF = AppSettings.getSetting("V_C_VIEWER_JOB_RELATIONSHIPS");
			if (relationShipOnOFF != null 
					&& relationShipOnOFF.equals("1")) {
				SimV.getFrame().getRelationAction().getModel().setSelected(true);
				// A synthetic event with id 0 and an empty command runs the toggle's action as if
				// the user had switched it on.
				SimV.getFrame().getRelationAction().actionPerformed(new ActionEvent(this, 0, ""));
			}
		} catch (Exception e) {
			// Every exception in the block ends here with this one message, including those from
			// the frame calls made after the provider was put in the map, so the provider can stay
			// registered even though the message is logged.
			SimLoggingManager.logInfo("SimJobModel  createRelationships:" 
						+ "keine Klasse gefunden", 2);
		}
        
    }
    
    
}
