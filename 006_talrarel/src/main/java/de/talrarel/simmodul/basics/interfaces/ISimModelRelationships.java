package de.talrarel.simmodul.basics.interfaces;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.DefaultRelationship;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import java.util.List;

/**
 * Interface für ein Beziehungsmodell.
 * 
 * Ziel: Ein Modul soll Informationen über Beziehungen zw. TLOs 
 * und DefaultRelationships bereit stellen.
 */
public interface ISimModelRelationships {

	/**
	 * The gantt chart model must be set before createRelationships runs, since the relationships
	 * link timeline objects of that model.
	 */
	public void setGanttChartModel( DefaultGanttChartModel ganttChartModel );
	
	public DefaultGanttChartModel getGanttChartModel();
	
	public void createRelationships();
	
	/**
	 * Relationships built by the last createRelationships call.
	 */
	public List<DefaultRelationship<ITimelineObject>> getRelationshipList();
}
