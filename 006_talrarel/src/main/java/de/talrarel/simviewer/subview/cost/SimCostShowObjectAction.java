/*
 * Action that selects, in the job Gantt chart, the rows for a given list of business objects. Its
 * name comes from a settings key and its icon is fixed. When triggered, it collects the objects'
 * ids and walks the tree table's node list. It uses the position of each node whose model node key
 * is among those ids as a row number, then selects those rows and scrolls to the first one.
 */
package de.talrarel.simviewer.subview.cost;

import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simviewer.init.SimV;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Action Objekt, um in der JobGantt Darstellung ein BO (Crew, Maschine, Rohstoff) anzuzeigen
 */
public class SimCostShowObjectAction  extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private List<ISimBusinessObject> objList = null;
	
	/**
	 * Konstruktor
	 * @param obj Liste der BusinessObjekte
	 */
	public SimCostShowObjectAction(List<ISimBusinessObject> obj) {
		// The menu text is read from the settings under this key.
		super(AppSettings.getSetting("MODUL_COST_LB_ACTION_SHOWOBJECT"), SimIcon.flipTargets);
		
		objList = obj;
	}
		
	/**
	 * Methode zum Auswählen der entsprechenden Objekte im JobGantt
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// Without an open cost window there is nothing to select, so the action does nothing.
		if (SimV.getFrame().getCostAction().getCostWindow() == null) 
			return;
		
		// The selection is cleared first, so if no node matches, the table ends up with nothing
		// selected.
		SimCostActionFrame.getGanttChart().getTreeTable().clearSelection();

		List<Object> oList = new ArrayList<Object>();
		
		for (ISimBusinessObject bo : objList) {
			// Node keys are compared with these ids through List.contains, so the match uses
			// equals.
			oList.add(bo.getId());
		}
		
		int index = 0;
		List<Integer> iList = new ArrayList<Integer>();
		
		for (Object o : (List<?>)SimCostActionFrame.getGanttChart().getTreeTable().getTreeTableNodes()) {
			TreeTableNode tn = (TreeTableNode)o;
			
			if (oList.contains(((ISimNode) tn.getModelNode()).getNodeKey())) {
				iList.add(index);
			}
			
			// The counter goes up for every node, matched or not, so it stays equal to the node's
			// position in the list.
			index++;
		}
		
		if (iList.size() > 0) {
			int[] in = new int[iList.size()];
			
			for (int i = 0; i < iList.size(); i++) {
				in[i] = iList.get(i);
			}
			
			SimCostActionFrame.getGanttChart().getTreeTable().clearSelection();
			SimCostActionFrame.getGanttChart().getTreeTable().setSelectionRows(in);
			// The view scrolls to the first matched row in list order.
			SimCostActionFrame.getGanttChart().getTreeTable().scrollTo(in[0]);
		}
	}

}
