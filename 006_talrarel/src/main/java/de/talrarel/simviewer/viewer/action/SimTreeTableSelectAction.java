/*
 * Collects ids from every selected tree-table row into six ordered lists (ressList, jobList,
 * posList, purList, abtList and prjList) and passes them on to build a split or secondary view.
 * Each row's last path component is checked against a chain of independent instanceof tests, so
 * one row can feed several lists. Every add is guarded by contains, so each list keeps first-seen
 * order and holds no duplicates. When no position was found directly, positions are then derived
 * from the collected jobs, and a job from selectedAO is appended last. The lists go either to each
 * SimToolBarSplitAction in the frame's toolbar, which is then triggered, or straight to the
 * current view's createSecondaryModel when the secondary area is already visible.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.swing.action.treetable.AbstractTreeTableAction;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.SimViewsSecondaryModelCreator;
import de.talrarel.simviewer.views.bde.SimBdeNode;
import de.talrarel.simviewer.views.bde.SimBdeNodeAg;
import de.talrarel.simviewer.views.eff.SimEffRessNode;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.eng.SimEngRessNode;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobNode;
import de.talrarel.simviewer.views.job.SimJobNodeAg;
import de.talrarel.simviewer.views.job.SimJobNodeAgPur;
import de.talrarel.simviewer.views.kun.SimKundeJobPosDaten;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobMaterialNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosMaterialNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosNode;
import de.talrarel.simviewer.views.mit.SimMitNode;
import de.talrarel.simviewer.views.mit.SimMitRessNode;
import de.talrarel.simviewer.views.prj.SimPrjNode;
import de.talrarel.simviewer.views.prj.SimPrjTaskNode;
import de.talrarel.simviewer.views.pur.SimPurNode;
import de.talrarel.simviewer.views.pur.SimPurNodeAg;
import de.talrarel.simviewer.views.res.SimRessNode;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Klasse, die Actions fuer Popups in der treetable handled
 */

public class SimTreeTableSelectAction extends AbstractTreeTableAction {

	private static final long		serialVersionUID	= 1L;
	
	/**
	 * Kept so actionPerformed can read the selection paths when the action fires rather than when
	 * it is built.
	 */
	private TreeTable				table				= null;
	/**
	 * Optional timeline object set from outside through setSelectedAO; when non-null at action
	 * time, its job id is added to jobList after the row scan.
	 */
	private SimJobAOAg				selectedAO		= null;

	/**
	 * The tpath argument is not stored; the label comes from AppSettings and the icon is
	 * SimIcon.split.
	 */
	public SimTreeTableSelectAction(TreeTable ttable, TreePath tpath) {
		super(ttable, AppSettings.getSetting("V_ACTION_SELECT_SPLIT"), SimIcon.split); 
		table = ttable;
	}	
	
	@Override
	public void actionPerformed(ActionEvent arg0) { 
		// All six lists are passed on even when empty, so a consumer must handle an empty list for
		// any category the selection did not touch.
		List<String>	ressList = new ArrayList<String>();
		List<String>	jobList = new ArrayList<String>();
		List<String>	posList = new ArrayList<String>();
		List<String>	purList = new ArrayList<String>();
		List<String>	abtList = new ArrayList<String>();
		List<String>	prjList = new ArrayList<String>();
		
		// auf die Selektion zugreifen
		TreePath[]				selList	= table.getSelectionPaths();
		
		// No test ends the row with else, so a SimRessNodeKap row, for example, adds its resource
		// id at the test below and also its job id further down when getAg() is non-null.
		for (int i=0; i < selList.length; i++) {
			if (selList[i].getLastPathComponent() instanceof DefaultGanttChartNode) {
				// Only the leading run of SimEngAOAg objects on the timeline is read, since the
				// inner loop stops at the first other type.
				List<?>	aoList	= ((DefaultGanttChartNode) selList[i].getLastPathComponent()).getTimelineObjects(); 
				for (Iterator<?> aoIterator=aoList.iterator(); aoIterator.hasNext(); ) {
					Object	ao	= aoIterator.next();
					// Abbruch beim ersten Objekt, das kein SimEngAOAg ist
					if (!(ao instanceof SimEngAOAg))
						break;

					// The cached SimAgDaten is looked up by the id of the wrapped AbSimAgDaten;
					// only entries found there that are flagged selected contribute anything.
					SimAgDaten	agDaten = (SimAgDaten) SimAgDaten.getCache().get(((AbSimAgDaten) ((SimEngAOAg) ao).getUserObject()).getId());
					if (agDaten != null && agDaten.isSelected()) {
						String	jobId	= agDaten.getBO().getAgAuftrag().getId();
						if (!jobList.contains(jobId))
							jobList.listIterator(jobList.size()).add(jobId);
						
						// Adds the resources of every operation in the job's map, not only the
						// selected one; for example, a job whose operations 10 and 20 use
						// resources A and B adds both A and B even if only operation 10 was
						// selected.
						Map<Integer,AbSimAgDaten>	agList = agDaten.getBO().getAgAuftrag().getAgMap();
						for (Iterator<Integer> agIterator=agList.keySet().iterator(); agIterator.hasNext(); ) {
							int agKey = ((Integer) agIterator.next()).intValue();
							List<AbSimRSDaten>	ressMapList	= ((AbSimAgDaten) agList.get(agKey)).getRessList();
							for (int count=0; count < ressMapList.size(); count++) {
								AbSimRSDaten	ressData	= (AbSimRSDaten) ressMapList.get(count);
								String	ressId	= ressData.getId();
								if (!ressList.contains(ressId))
									ressList.listIterator(ressList.size()).add(ressId);
							}
						}
					}
				}
			}
			
			if (selList[i].getLastPathComponent() instanceof SimRessNode) {
				String	ressId	= ((SimRessNode) selList[i].getLastPathComponent()).getSimBO().getId();
				if (!ressList.contains(ressId))
					ressList.listIterator(ressList.size()).add(ressId);
			}
			
			if (selList[i].getLastPathComponent() instanceof SimRessNodeKap) {
				String	ressId	= ((SimRessNodeKap) selList[i].getLastPathComponent()).getSimBO().getId();
				if (!ressList.contains(ressId))
					ressList.listIterator(ressList.size()).add(ressId);
			}

			if (selList[i].getLastPathComponent() instanceof SimBdeNodeAg) {
				// A SimBdeNodeAg contributes no id of its own; it adds its parent's resource id,
				// and only when that parent is a SimBdeNode.
				TreeNode	node	= ((SimBdeNodeAg) selList[i].getLastPathComponent()).getParent();
				if (node instanceof SimBdeNode) {
					String	ressId	= ((SimBdeNode) node).getSimBO().getId();
					if (!ressList.contains(ressId))
						ressList.listIterator(ressList.size()).add(ressId);
				}
			}

			if (selList[i].getLastPathComponent() instanceof SimEngRessNode) {
				String	ressId	= ((SimEngRessNode) selList[i].getLastPathComponent()).getSimBO().getId();
				if (!ressList.contains(ressId))
					ressList.listIterator(ressList.size()).add(ressId);
			}

			if (selList[i].getLastPathComponent() instanceof SimEffRessNode) {
				String	ressId	= ((SimEffRessNode) selList[i].getLastPathComponent()).getSimBO().getId();
				if (!ressList.contains(ressId))
					ressList.listIterator(ressList.size()).add(ressId);
			}

			if (selList[i].getLastPathComponent() instanceof SimJobNode) {
				String	jobId	= ((SimJobNode) selList[i].getLastPathComponent()).getSimBO().getId();
				if (!jobList.contains(jobId))
					jobList.listIterator(jobList.size()).add(jobId);
			}

			if (selList[i].getLastPathComponent() instanceof SimJobNodeAg) {
				// Operation rows add the id of the job that owns the operation, so several
				// selected operations of one job collapse into a single jobList entry.
				String	jobId	= ((SimJobNodeAg) selList[i].getLastPathComponent()).getSimBO().getAgAuftrag().getId();
				if (!jobList.contains(jobId))
					jobList.listIterator(jobList.size()).add(jobId);
			}
			
			if (selList[i].getLastPathComponent() instanceof SimRessNodeKap && ((SimRessNodeKap) selList[i].getLastPathComponent()).getAg() != null) {
				String	jobId	= ((SimRessNodeKap) selList[i].getLastPathComponent()).getAg().getAgAuftrag().getId();
				if (!jobList.contains(jobId))
					jobList.listIterator(jobList.size()).add(jobId);
			}

			// A purchase-operation row feeds two lists: the owning job goes to jobList and the
			// getBv() object's id goes to purList.
			if (selList[i].getLastPathComponent() instanceof SimPurNodeAg) {
				String	jobId	= ((SimPurNodeAg) selList[i].getLastPathComponent()).getSimBO().getAgAuftrag().getId();
				if (!jobList.contains(jobId))
					jobList.listIterator(jobList.size()).add(jobId);

				String	purId	= ((SimPurNodeAg) selList[i].getLastPathComponent()).getBv().getId();
				if (!purList.contains(purId))
					purList.listIterator(purList.size()).add(purId);
			}

			// A position row adds its own id and then the id of every job listed under it in
			// getKdAuPosJobList.
			if (selList[i].getLastPathComponent() instanceof SimKundeJobPosNode) {
				AbSimKdAuPosDaten	posData	= ((SimKundeJobPosNode) selList[i].getLastPathComponent()).getSimBO();
				if (!posList.contains(posData.getId()))
					posList.listIterator(posList.size()).add(posData.getId());
				for (int count=0; count < posData.getKdAuPosJobList().size(); count++) {
					AbSimAuDaten	jobData	= (AbSimAuDaten) posData.getKdAuPosJobList().get(count);
					if (!jobList.contains(jobData.getId()))
						jobList.listIterator(jobList.size()).add(jobData.getId());
				}
			}

			if (selList[i].getLastPathComponent() instanceof SimKundeJobPosJobNode) {
				// The position id is taken from the GUI root object only when that root is a
				// SimKundeJobPosDaten; with any other root, only the job id is added.
				if (((SimKundeJobPosJobNode) ((SimKundeJobPosJobNode) selList[i].getLastPathComponent())).getSimModulGuiObjectRoot() instanceof SimKundeJobPosDaten) {
					AbSimKdAuPosDaten	posData	= ((SimKundeJobPosDaten) ((SimKundeJobPosJobNode) ((SimKundeJobPosJobNode) selList[i].getLastPathComponent())).getSimModulGuiObjectRoot()).getBO();
					if (!posList.contains(posData.getId()))
						posList.listIterator(posList.size()).add(posData.getId());
				}

				AbSimAuDaten	jobData	= ((SimKundeJobPosJobNode) selList[i].getLastPathComponent()).getSimBO();
				if (!jobList.contains(jobData.getId()))
					jobList.listIterator(jobList.size()).add(jobData.getId());
			}

			if (selList[i].getLastPathComponent() instanceof SimPurNode) {
				String	purId	= ((SimPurNode) selList[i].getLastPathComponent()).getSimBO().getId();
				if (!purList.contains(purId))
					purList.listIterator(purList.size()).add(purId);
			}
			
			if (selList[i].getLastPathComponent() instanceof SimJobNodeAgPur) {
				String	purId	= ((SimJobNodeAgPur) selList[i].getLastPathComponent()).getSimBO().getId();
				if (!purList.contains(purId))
					purList.listIterator(purList.size()).add(purId);
			}

			if (selList[i].getLastPathComponent() instanceof SimKundeJobPosMaterialNode) {
				if (((SimKundeJobPosMaterialNode) ((SimKundeJobPosMaterialNode) selList[i].getLastPathComponent())).getSimModulGuiObjectRoot() instanceof SimKundeJobPosDaten) {
					AbSimKdAuPosDaten	posData	= ((SimKundeJobPosDaten) ((SimKundeJobPosMaterialNode) ((SimKundeJobPosMaterialNode) selList[i].getLastPathComponent())).getSimModulGuiObjectRoot()).getBO();
					if (!posList.contains(posData.getId()))
						posList.listIterator(posList.size()).add(posData.getId());
				}

				AbSimKdAuPosMaterialDaten	matData	= ((SimKundeJobPosMaterialNode) selList[i].getLastPathComponent()).getSimBO();
				// Material without a getBeschaffung() object adds nothing to purList, though its
				// position may already have been added above.
				if (matData.getBeschaffung() != null) {
					String	purId	= matData.getBeschaffung().getId();
					if (!purList.contains(purId))
						purList.listIterator(purList.size()).add(purId);
				}
			}

			if (selList[i].getLastPathComponent() instanceof SimKundeJobPosJobMaterialNode) {
				if (((SimKundeJobPosJobMaterialNode) ((SimKundeJobPosJobMaterialNode) selList[i].getLastPathComponent())).getSimModulGuiObjectRoot() instanceof SimKundeJobPosDaten) {
					AbSimKdAuPosDaten	posData	= ((SimKundeJobPosDaten) ((SimKundeJobPosJobMaterialNode) ((SimKundeJobPosJobMaterialNode) selList[i].getLastPathComponent())).getSimModulGuiObjectRoot()).getBO();
					if (!posList.contains(posData.getId()))
						posList.listIterator(posList.size()).add(posData.getId());
				}

				// For a job-material row the business object itself is the purchase, so its own id
				// goes to purList.
				AbSimBeschaffDaten	matData	= ((SimKundeJobPosJobMaterialNode) selList[i].getLastPathComponent()).getSimBO();
				if (!purList.contains(matData.getId()))
					purList.listIterator(purList.size()).add(matData.getId());
			}
			
			// SimMitNode ids go to abtList, while SimMitRessNode rows below feed ressList.
			if (selList[i].getLastPathComponent() instanceof SimMitNode) {
				String	abtId	= ((SimMitNode) selList[i].getLastPathComponent()).getSimBO().getId();
				if (!abtList.contains(abtId))
					abtList.listIterator(abtList.size()).add(abtId);
			}
			
			if (selList[i].getLastPathComponent() instanceof SimMitRessNode) {
				String	ressId	= ((SimMitRessNode) selList[i].getLastPathComponent()).getSimBO().getId();
				if (!ressList.contains(ressId))
					ressList.listIterator(ressList.size()).add(ressId);
			}
			
			if (selList[i].getLastPathComponent() instanceof SimPrjNode) {
				String	prjId	= ((SimPrjNode) selList[i].getLastPathComponent()).getSimBO().getId();
				if (!prjList.contains(prjId))
					prjList.listIterator(prjList.size()).add(prjId);
			}
			
			if (selList[i].getLastPathComponent() instanceof SimPrjTaskNode) {
				// A task row adds the id of its getExtern() object, so tasks of one project
				// collapse into a single prjList entry.
				String	prjId	= ((SimPrjTaskNode) selList[i].getLastPathComponent()).getSimBO().getExtern().getId();
				if (!prjList.contains(prjId))
					prjList.listIterator(prjList.size()).add(prjId);
			}
		
			// This runs inside the row loop, but only once, after the last row. The job-to-position
			// step fills posList from all selected jobs only when no row has supplied a position
			// directly. Every job id must be present in the AbSimAuDaten cache.
			if (i == selList.length - 1 && posList.size() == 0) {
				// Example: jobList [J1], where J1 has getIdAuftragspos "P1" and a getKdAuPosList
				// holding P1 and P2, gives posList [P1, P2]; an empty getIdAuftragspos is skipped.
				// The selectedAO job is added later, so it never takes part in this step.
				for (Iterator<String> jobIterator=jobList.iterator(); jobIterator.hasNext(); ) {
					AbSimAuDaten	jobData	= (AbSimAuDaten) AbSimAuDaten.getCache().get((String) jobIterator.next());
					if (!jobData.getIdAuftragspos().equals("") && !posList.contains(jobData.getIdAuftragspos()))
						posList.add(jobData.getIdAuftragspos());
					for (Iterator<AbSimKdAuPosDaten> posIterator=jobData.getKdAuPosList().iterator(); posIterator.hasNext(); ) {
						AbSimKdAuPosDaten	posData	= (AbSimKdAuPosDaten) posIterator.next();
						if (!posList.contains(posData.getId()))
							posList.add(posData.getId());
					}
				}
			}
		}	
		
		// Runs after the row loop, so this job comes last in jobList and is skipped if a row
		// already added it.
		if (selectedAO != null) {
			String	jobId	= ((AbSimAgDaten) selectedAO.getUserObject()).getAgAuftrag().getId();
			if (!jobList.contains(jobId))
				jobList.add(jobId);
		}
		
		// If the secondary area is hidden, the split is started through the toolbar; otherwise the
		// existing view rebuilds its secondary model directly.
		if (!SimV.getFrame().getGc().isSecondaryVisible()) {
			Component[] barList = SimV.getFrame().getBar().getComponents();
			for (int count=0; count < barList.length; count++) {
				
				if (barList[count] instanceof SimToolBarSplitAction) {
					SimToolBarSplitAction	sta	= 	(SimToolBarSplitAction) (barList[count]);
					// The lists must be set before the toolbar action's actionPerformed is called
					// below, because that call is what consumes them; setSelected(true) then marks
					// the button as pressed.
					sta.setRessList(ressList);
					sta.setJobList(jobList);
					sta.setPosList(posList);
					sta.setPurList(purList);
					sta.setAbtList(abtList);
					sta.setPrjList(prjList);
					sta.actionPerformed(new ActionEvent(this, 0, ""));
					sta.setSelected(true);
				}			
			}
		}
		else {
			if (SimV.getFrame().getActualView() != null) {
				// Layer settings are saved before the model is rebuilt from the new lists; with no
				// current view, the action does nothing at all.
				SimViewsSecondaryModelCreator.saveSecondaryLayerSettings();
				SimV.getFrame().getActualView().createSecondaryModel(ressList, jobList, posList, purList, abtList, prjList);
			}
		}
	}
	
	public SimJobAOAg getSelectedAO(){
		return selectedAO;
	}
	
	/**
	 * Must be called before the action fires for the object's job to be included.
	 */
	public void setSelectedAO(SimJobAOAg sao){
		selectedAO = sao;
	}
	
}
