/*
 * Clears the selection flag of the view-data objects whose business-object ID belongs to the
 * objects picked in the tree table, and leaves all other objects as they are. The current view
 * name picks which static data cache is walked. "res", "bde", "eff" and "eng" share the SimRSDaten
 * cache, and any other name changes no flag. Afterwards the quick filter and filter panel are
 * reset and the viewer worker refreshes the view.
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

public class SimTreeTableFilterDeselectAction extends AbstractTreeTableAction {

	private static final long serialVersionUID = 1L;
	private TreeTable table = null;
	private List<ISimModulGuiObject> objList = null;

	public SimTreeTableFilterDeselectAction(TreeTable _treeTable, TreePath _path, List<ISimModulGuiObject> _objList) {
		super(_treeTable, AppSettings.getSetting("V_LB_CONTEXT_FILTER_ENTFERNEN"));
		putValue(Action.SMALL_ICON, SimIcon.filterDel);
		table = _treeTable;
		objList = _objList;
	}

	public void actionPerformed(ActionEvent e) {

		// The ID list is built once. contains scans it linearly for each cache entry, and
		// duplicate IDs have no effect.
		List<String> idList = new ArrayList<String>();
		for (ISimModulGuiObject singleObject : objList) {
			idList.add(singleObject.getBO().getId());
		}

		/** Actual View */
		String view = SimV.getFrame().getActualView().getViewName();

		if (view.equals("job")) {
			// Each entry is fetched again by its key, but the match below uses the business-object
			// ID, not the cache key.
			for (String jobDatenId : SimJobDaten.getCache().keySet()) {
				SimJobDaten singleJobDaten = SimJobDaten.getCache().get(jobDatenId);
				if (idList.contains(singleJobDaten.getBO().getId())) {
					/** Auswahl aufheben */
					if (singleJobDaten.isSelected()) {
						singleJobDaten.setSelected(false);
					}
				}
			}
		} else if (view.equals("res") || view.equals("bde") || view.equals("eff") || view.equals("eng")) {
			// All four of these views read the SimRSDaten cache, so deselecting in any of them
			// clears the same objects.
			for (String rsDatenId : SimRSDaten.getCache().keySet()) {
				SimRSDaten singleRSDaten = SimRSDaten.getCache().get(rsDatenId);
				if (idList.contains(singleRSDaten.getBO().getId())) {
					/** Auswahl aufheben */
					if (singleRSDaten.isSelected()) {
						singleRSDaten.setSelected(false);
					}
				}
			}
		} else if (view.equals("pur")) {
			for (String purDatenId : SimPurDaten.getCache().keySet()) {
				SimPurDaten singlePurDaten = SimPurDaten.getCache().get(purDatenId);
				if (idList.contains(singlePurDaten.getBO().getId())) {
					/** Auswahl aufheben */
					if (singlePurDaten.isSelected()) {
						singlePurDaten.setSelected(false);
					}
				}
			}
		} else if (view.equals("kun")) {
			for (String kundeDatenId : SimKundeJobPosDaten.getCache().keySet()) {
				SimKundeJobPosDaten singleKundeDaten = SimKundeJobPosDaten.getCache().get(kundeDatenId);
				if (idList.contains(singleKundeDaten.getBO().getId())) {
					/** Auswahl aufheben */
					if (singleKundeDaten.isSelected()) {
						singleKundeDaten.setSelected(false);
					}
				}
			}
		} else if (view.equals("mit")) {
			for (String mitDatenId : SimMitDaten.getCache().keySet()) {
				SimMitDaten singleMitDaten = SimMitDaten.getCache().get(mitDatenId);
				if (idList.contains(singleMitDaten.getBO().getId())) {
					/** Auswahl aufheben */
					if (singleMitDaten.isSelected()) {
						singleMitDaten.setSelected(false);
					}
				}
			}
		} else if (view.equals("prj")) {
			for (String prjDatenId : SimPrjDaten.getCache().keySet()) {
				SimPrjDaten singlePrjDaten = SimPrjDaten.getCache().get(prjDatenId);
				if (idList.contains(singlePrjDaten.getBO().getId())) {
					/** Auswahl aufheben */
					if (singlePrjDaten.isSelected()) {
						singlePrjDaten.setSelected(false);
					}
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
