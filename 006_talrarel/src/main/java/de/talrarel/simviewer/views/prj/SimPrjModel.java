/*
 * Builds the Gantt model for the project view. Its root is a SimPrjNode made by the no-argument
 * constructor, which collects the selected projects. The three static layers are registered in
 * project, task and times order, and every node draws its timeline objects on these shared layers.
 */
package de.talrarel.simviewer.views.prj;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.gantt.Layer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimExtern;

public class SimPrjModel extends DefaultGanttChartModel<SimPrjNode<AbSimExtern>, ITimelineObject>
{
	private static final long serialVersionUID = 1L;
	/**
	 * The layer labels are read from AppSettings when the class loads, so the settings must be
	 * available before this model class is first used.
	 */
	public static final Layer PROJECT_LAYER = new Layer(AppSettings.getSetting("V_PRJ_LB_PROJECTLAYER"));
	public static final Layer PROJECTTASK_LAYER = new Layer(AppSettings.getSetting("V_PRJ_LB_PROJECTTASKLAYER"));
	public static final Layer PROJECTTIMES_LAYER = new Layer(AppSettings.getSetting("V_PRJ_LB_PROJECTTIMESLAYER"));
	
	public SimPrjModel() 
	{
		super(new SimPrjNode<>(),true);
		
        addLayer( PROJECT_LAYER );
        addLayer( PROJECTTASK_LAYER );
        addLayer( PROJECTTIMES_LAYER );
	}
}
