/*
 * Default provider of the relationship arrows between operations in the job view.
 * setGanttChartModel binds a SimJobModel, and createRelationships rebuilds the list only once such
 * a model is bound. The rebuild walks every cached operation and each of its successors and links
 * the detail-layer timeline objects of the two operations under their jobs' tree nodes. A pair is
 * skipped unless both operations have viewer data, both jobs have data and are selected, and both
 * job nodes exist. getRelationshipList hands out the internal list itself, which each rebuild
 * clears and fills again in place.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.DefaultRelationship;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;

import de.talrarel.simmodul.basics.interfaces.ISimModelRelationships;
import de.talrarel.simmodul.data.AbSimAgDaten;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreePath;

public class SimJobModel_RelationshipDefault implements ISimModelRelationships {
	
	/**
	 * Bound model, needed to build tree paths; it stays null until setGanttChartModel is called.
	 */
	private SimJobModel simJobGanttChartModel = null;
	
	/** Liste einschließlich aller Relationen */
	private List<DefaultRelationship<ITimelineObject>> relationshipList = new ArrayList();
	
	public SimJobModel_RelationshipDefault() {
		
	}
	
	
	/** Erzeugt alle Relationen für das GanttChartModel */
	@Override
	public void createRelationships() {
    	
		// Called before a model is bound, this does nothing, and the previous list is kept.
		if(simJobGanttChartModel != null) {
			this.constructRelationships();
		}
	}
    
    
    /** Erzeugt die Relationship-Objekte und trägt sie in die Liste ein */
    private void constructRelationships() {
    	
    	// Clearing first keeps repeated rebuilds from piling up duplicate relationships.
    	relationshipList.clear();
    	
    	DefaultRelationship<ITimelineObject> relationship;
	
		// alle AG durchlaufen
		for( AbSimAgDaten agDaten : AbSimAgDaten.getCache().values() ) {
			
			// alle Nachfolger durchlaufen
			Iterator nachiter = agDaten.getNachfolgerAgList().iterator();
			
			while (nachiter.hasNext()) {
				
				AbSimAgDaten nextAgDaten = (AbSimAgDaten) nachiter.next();
				
				// Jobs are looked up by the id of the operation's order, and the viewer's
				// operation data by the operation's own id.
				SimJobDaten jobDaten = (SimJobDaten) SimJobDaten.getCache().get(agDaten.getAgAuftrag().getId());
				SimJobDaten nextJobDaten = (SimJobDaten) SimJobDaten.getCache().get(
					nextAgDaten.getAgAuftrag().getId());
				
				SimAgDaten simAgDaten = (SimAgDaten) SimAgDaten.getCache().get(agDaten.getId());
				SimAgDaten nextSimAgDaten = (SimAgDaten) SimAgDaten.getCache().get(nextAgDaten.getId());
				
				// Übertrag zu Viewer muss vorhanden und auf dem Viewer angemeldet sein
				if (simAgDaten == null || nextSimAgDaten == null || jobDaten == null || nextJobDaten == null
						|| !jobDaten.isSelected() || !nextJobDaten.isSelected()) {
					continue;
				}
				
				// The node lookup uses the same order id as the job lookup; a job without a node
				// in the tree gets no arrow.
				SimJobNode jobNode = (SimJobNode) SimJobNode.getCache().get(agDaten.getAgAuftrag().getId());
				SimJobNode nextJobNode = (SimJobNode) SimJobNode.getCache().get(nextAgDaten.getAgAuftrag().getId());
				
				if (jobNode == null || nextJobNode == null) {
					continue;
				}
				
				// getPathToRoot yields the nodes from the root down to the job node, and they are
				// wrapped as the TreePath needed by a TimelineObjectPath.
				TreePath treePath = new TreePath(simJobGanttChartModel.getPathToRoot(jobNode));
				TreePath nextTreePath = new TreePath(simJobGanttChartModel.getPathToRoot(nextJobNode));
				
				TimelineObjectPath source, target;
	
				// Das TimeLineObject des AG
				SimJobAOAg sourceTlo = ((SimAgDaten) SimAgDaten.getCache().get(agDaten.getId())).getTloAgAll();
				SimJobAOAg targetTlo = ((SimAgDaten) SimAgDaten.getCache().get(nextAgDaten.getId())).getTloAgAll();
				
				// Both ends sit on JOB_DETAIL_LAYER, which is the layer on which SimJobModel
				// enables relationships.
				source = new TimelineObjectPath(treePath, sourceTlo, SimJobModel.JOB_DETAIL_LAYER);
				target = new TimelineObjectPath(nextTreePath, targetTlo, SimJobModel.JOB_DETAIL_LAYER);
				
				if(source == null || target == null) continue;
				
				relationship = new DefaultRelationship(source, target);
				
				// A fresh listIterator is at index 0, so each add inserts at the front; finding
				// A→B and then C→D gives the list [C→D, A→B].
				relationshipList.listIterator().add(relationship);
	
			}
	
		}
	
    }
    
    
    @Override
    public List<DefaultRelationship<ITimelineObject>> getRelationshipList() {
    		// The returned list is the live internal list, so callers see later rebuilds, and
    		// changes they make alter this provider's state.
    		return relationshipList;
    }

	@Override
	public DefaultGanttChartModel getGanttChartModel() {
		return simJobGanttChartModel;
	}
	
	@Override
	public void setGanttChartModel(DefaultGanttChartModel defaultGanttChartModel) {
	
		// Any model that is not a SimJobModel fails this cast with a ClassCastException.
		this.simJobGanttChartModel = (SimJobModel) defaultGanttChartModel;
	}

	
	
}
