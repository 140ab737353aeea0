/*
 * Gantt chart model with a SimEngRessNode root and one layer added in the constructor.
 */
package de.talrarel.simviewer.views.eng;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.gantt.Layer;

import de.talrarel.settings.AppSettings;

/**
 * Model for a flexible Gantt Chart.
 */
public class SimEngRessModel extends DefaultGanttChartModel<SimEngRessNode<?>, ITimelineObject> 
{
    private static final long serialVersionUID = 1L;

    /**
     * Static, so every model shares this layer; its label is read from the settings once, when the
     * class loads.
     */
    public static final Layer ENG_LAYER = new Layer(AppSettings.getSetting("V_ENG_LB_ENGLAYER_KAP"));
    
    @SuppressWarnings("rawtypes")
    public SimEngRessModel() 
    {
        super(new SimEngRessNode());
        addLayer(ENG_LAYER);
    }
}
