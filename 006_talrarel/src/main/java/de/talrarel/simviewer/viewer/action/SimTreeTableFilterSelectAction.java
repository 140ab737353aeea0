/*
 * Narrows the selection to exactly the objects picked in the tree table. For the cache of the
 * current view, each view-data object is selected when its business-object ID is in the picked
 * list, and unselected otherwise. "res", "bde", "eff" and "eng" share the SimRSDaten cache, and
 * any other view name changes no flag. Afterwards the quick filter and filter panel are reset and
 * the viewer worker refreshes the view.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.action.treetable.AbstractTreeTableAction;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.filter.gui.SimQuickFilterPanel;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.views.job.SimJobDaten;
import de.talrarel.simviewer.views.kun.SimKundeJobPosDaten;
import de.talrarel.simviewer.views.mit.SimMitDaten;
import de.talrarel.simviewer.views.prj.SimPrjDaten;
import de.talrarel.simviewer.views.pur.SimPurDaten;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.tree.TreePath;

public class SimTreeTableFilterSelectAction extends AbstractTreeTableAction {

	private static final long serialVersionUID = 1L;
	private TreeTable table = null;
	private List<ISimModulGuiObject> objList = null;

	public SimTreeTableFilterSelectAction(TreeTable _treeTable, TreePath _path, List<ISimModulGuiObject> _objList) {
		super(_treeTable, AppSettings.getSetting("V_LB_CONTEXT_FILTER_FILTERN"));
		putValue(Action.SMALL_ICON, SimIcon.filterNew);
		table = _treeTable;
		objList = _objList;
	}

	public void actionPerformed(ActionEvent e) {

		// With an empty object list, every object in the chosen cache ends up unselected.
		List<String> idList = new ArrayList<String>();
		for (ISimModulGuiObject singleObject : objList) {
			idList.add(singleObject.getBO().getId());
		}

		/** Actual View */
		String view = SimV.getFrame().getActualView().getViewName();

		if (view.equals("job")) {
			for (String jobDatenId : SimJobDaten.getCache().keySet()) {
				SimJobDaten singleJobDaten = SimJobDaten.getCache().get(jobDatenId);
				// With picked IDs A and B and a cache holding A, B and C, A and B end selected and
				// C unselected, whatever their state was before.
				if (idList.contains(singleJobDaten.getBO().getId())) {
					/** Auswahl setzen */
					singleJobDaten.setSelected(true);
				} else {
					singleJobDaten.setSelected(false);
				}
			}
		} else if (view.equals("res") || view.equals("bde") || view.equals("eff") || view.equals("eng")) {
			// All four of these views share the SimRSDaten cache, so selecting in any of them sets
			// the same flags.
			for (String rsDatenId : SimRSDaten.getCache().keySet()) {
				SimRSDaten singleRSDaten = SimRSDaten.getCache().get(rsDatenId);
				if (idList.contains(singleRSDaten.getBO().getId())) {
					/** Auswahl setzen */
					singleRSDaten.setSelected(true);
				} else {
					singleRSDaten.setSelected(false);
				}
			}
		} else if (view.equals("pur")) {
			for (String purDatenId : SimPurDaten.getCache().keySet()) {
				SimPurDaten singlePurDaten = SimPurDaten.getCache().get(purDatenId);
				if (idList.contains(singlePurDaten.getBO().getId())) {
					/** Auswahl setzen */
					singlePurDaten.setSelected(true);
				} else {
					singlePurDaten.setSelected(false);
				}
			}
		} else if (view.equals("kun")) {
			for (String kundeDatenId : SimKundeJobPosDaten.getCache().keySet()) {
				SimKundeJobPosDaten singleKundeDaten = SimKundeJobPosDaten.getCache().get(kundeDatenId);
				if (idList.contains(singleKundeDaten.getBO().getId())) {
					/** Auswahl setzen */
					singleKundeDaten.setSelected(true);
				} else {
					singleKundeDaten.setSelected(false);
				}
			}
		} else if (view.equals("mit")) {
			for (String mitDatenId : SimMitDaten.getCache().keySet()) {
				SimMitDaten singleMitDaten = SimMitDaten.getCache().get(mitDatenId);
				if (idList.contains(singleMitDaten.getBO().getId())) {
					/** Auswahl setzen */
					singleMitDaten.setSelected(true);
				} else {
					singleMitDaten.setSelected(false);
				}
			}
		} else if (view.equals("prj")) {
			for (String prjDatenId : SimPrjDaten.getCache().keySet()) {
				SimPrjDaten singlePrjDaten = SimPrjDaten.getCache().get(prjDatenId);
				if (idList.contains(singlePrjDaten.getBO().getId())) {
					/** Auswahl setzen */
					singlePrjDaten.setSelected(true);
				} else {
					singlePrjDaten.setSelected(false);
				}
			}
		}

		// The resets run even when no view branch matched, and updateView then redraws with the
		// new selection and the cleared filters.
		SimQuickFilterPanel.resetAktQuickfilter();
		SimQuickFilterPanel.resetQuickfilter();
		SimWestSplitPaneComponent.getInstance().getFilterPanel().resetFilter();
		SimV.getViewerWorker().updateView(false, true, false, false);
	}

}
