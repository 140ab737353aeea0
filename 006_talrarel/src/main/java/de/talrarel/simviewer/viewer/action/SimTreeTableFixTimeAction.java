/*
 * Context action for a tree-table row that, according to the command string fixed at construction,
 * removes manual movements, fixed times, fixed alternatives or fixed resources, or sets a fixed
 * time, for the operation, order or resource at the end of the stored path. actionPerformed tests
 * the type of the last path component against three level blocks. Each block changes operations
 * through their SimAgDaten cache entries looked up by id. It queues the data objects it touched in
 * one list without duplicates, and the list is passed once to SimTreeTable.refresh with "FIX".
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.action.treetable.AbstractTreeTableAction;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.subview.alternatives.SimAlternateActionWindow;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.views.bde.SimBdeNode;
import de.talrarel.simviewer.views.bde.SimBdeNodeAg;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobNode;
import de.talrarel.simviewer.views.job.SimJobNodeAg;
import de.talrarel.simviewer.views.pur.SimPurNodeAg;
import de.talrarel.simviewer.views.res.SimRessNode;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

public class SimTreeTableFixTimeAction extends AbstractTreeTableAction {

	private static final long serialVersionUID = 1L;
	private TreeTable table = null;
	private TreePath path = null;
	/**
	 * Compared against "DELMOVE", "DELFIX", "SETFIX", "DELALT" and "DELRESS"; any other value
	 * changes nothing, but the matched node is still refreshed.
	 */
	private String cmd = "";

	public SimTreeTableFixTimeAction(TreeTable table, TreePath path, Icon icon, String cmd, String name) {
		super(table, name, icon);
		this.table = table;
		this.path = path;
		this.cmd = cmd;

	}

	public void actionPerformed(ActionEvent e) {

		// Raw list mixing operation, order and resource data; each add is guarded by contains so
		// every object is refreshed at most once.
		List rfreshList = new ArrayList<>();

		// AG - Level
		if (path.getLastPathComponent() instanceof SimJobNodeAg || path.getLastPathComponent() instanceof SimPurNodeAg
				|| path.getLastPathComponent() instanceof SimBdeNodeAg
				|| (path.getLastPathComponent() instanceof SimRessNodeKap
						&& ((SimRessNodeKap) path.getLastPathComponent()).getAg() != null)) {

			// For a capacity node the operation comes from getAg(), which the enclosing condition
			// has already checked is not null.
			AbSimAgDaten simNode = null;

			if (path.getLastPathComponent() instanceof SimJobNodeAg) {
				simNode = ((SimJobNodeAg) path.getLastPathComponent()).getSimBO();
			}
			if (path.getLastPathComponent() instanceof SimPurNodeAg) {
				simNode = ((SimPurNodeAg) path.getLastPathComponent()).getSimBO();
			}
			if (path.getLastPathComponent() instanceof SimBdeNodeAg) {
				simNode = ((SimBdeNodeAg) path.getLastPathComponent()).getSimBO();
			}
			if (path.getLastPathComponent() instanceof SimRessNodeKap) {
				simNode = ((SimRessNodeKap) path.getLastPathComponent()).getAg();
			}

			// The cache entry carries the mutating methods, while simNode is the object that goes
			// into the refresh list.
			SimAgDaten ag = (SimAgDaten) SimAgDaten.getCache().get(simNode.getId());

			if (cmd.equals("DELMOVE")) {

				// With batch dragging set to "1" and the operation in a batch, every batch member
				// loses its movement and the fixed-start check below is not made.
				if (AppSettings.getSetting("V_C_VIEWER_DRAGGING_BATCH") != null
						&& AppSettings.getSetting("V_C_VIEWER_DRAGGING_BATCH").equals("1")
						&& simNode.getBatch() != null) {
					for (AbSimAgDaten batchAg : simNode.getBatch().getBatchAgList()) {
						SimAgDaten agkom = (SimAgDaten) SimAgDaten.getCache().get(batchAg.getId());
						agkom.deleteMovement();
						for (AbSimRSDaten ress : batchAg.getRessList()) {
							if (!rfreshList.contains(ress)) {
								rfreshList.add(ress);
							}
						}
						if (!rfreshList.contains(batchAg)) {
							rfreshList.add(batchAg);
						}
					}
				} else {

					// An empty text means nothing blocks the reset. The operation's own fixed
					// start is checked first; otherwise each grouped operation with a fixed start
					// overwrites the text, so the last one found is shown.
					String frozenTxt = "";
					if (ag.getBO().getFixStart() != 0) {
						frozenTxt = AppSettings.getSetting("V_ACTION_FIXED_TIME") + ": " + SimDate.getDateAsStringLong(ag.getBO().getFixStart());

					} else {
						for (AbSimAgDaten parentAg : simNode.getGruppierung()) {
							if (parentAg.getFixStart() != 0) {
								frozenTxt = AppSettings.getSetting("V_ACTION_FIXED_TIME") + ": " + SimDate.getDateAsStringLong(parentAg.getFixStart());
							}
						}
					}

					if (! frozenTxt.equals("")) {
						// Message type 0 is JOptionPane.ERROR_MESSAGE; when any fixed start was
						// found, nothing is reset.
						JOptionPane.showMessageDialog(SimV.getFrame().getFrame(), frozenTxt, AppSettings.getSetting("V_ACTION_MOVE_TIME_OUT"), 0);
					} else {
						// The operation and each grouped operation lose their movement, and all of
						// their resources are queued for refresh.
						ag.deleteMovement();
						for (AbSimRSDaten ress : simNode.getRessList()) {
							if (!rfreshList.contains(ress)) {
								rfreshList.add(ress);
							}
						}
						for (AbSimAgDaten parentAg : simNode.getGruppierung()) {
							SimAgDaten agkom = (SimAgDaten) SimAgDaten.getCache().get(parentAg.getId());
							agkom.deleteMovement();
							for (AbSimRSDaten ress : parentAg.getRessList()) {
								if (!rfreshList.contains(ress)) {
									rfreshList.add(ress);
								}
							}
						}
					}
				}
			}

			if (cmd.equals("DELFIX")) {
				ag.deleteFixTime();
			}

			if (cmd.equals("SETFIX")) {
				// When setFixTime returns false, an alternate action window is built for the same
				// table and path.
				if (!ag.setFixTime()) {
					SimAlternateActionWindow aaw = new SimAlternateActionWindow(table, null, path, true);
				}
			}

			// The operation itself is queued in every case, even when the dialog blocked the
			// reset.
			if (!rfreshList.contains(simNode)) {
				rfreshList.add(simNode);
			}
		}

		// Auftrags-Level
		if (path.getLastPathComponent() instanceof SimJobNode) {
			AbSimAuDaten simNode = ((SimJobNode) path.getLastPathComponent()).getSimBO();
			if (cmd.equals("DELMOVE")) {
				// Only operations with no fixed start, a manual start above 0, no BDE start and no
				// frozen flag are reset. For example, fixStart 0, manStart 5 and bdeStart 0 on an
				// unfrozen operation qualifies, while a bdeStart of 3 skips it.
				for (Integer key : simNode.getAgMap().keySet()) {
					AbSimAgDaten ag = (AbSimAgDaten) simNode.getAgMap().get(key);
					if (ag.getFixStart() == 0 && ag.getManStart() > 0 && ag.getBdeStart() == 0 && !ag.isFrozenAg()) {

						if(AppSettings.getSetting("V_C_VIEWER_DRAGGING_BATCH") != null && AppSettings.getSetting("V_C_VIEWER_DRAGGING_BATCH").equals("1") && ag.getBatch() != null) {
							
							// The whole batch is reset, possibly including operations of other
							// orders, so each member's order is queued as well.
							for (AbSimAgDaten batchag : ag.getBatch().getBatchAgList()) {
								SimTreeTableFixTimeAction.refreshBatch(batchag, rfreshList);
								if (!rfreshList.contains(batchag.getAgAuftrag()))
									rfreshList.add(batchag.getAgAuftrag());
							}
						} else {
							SimAgDaten agkom = (SimAgDaten) SimAgDaten.getCache().get(ag.getId());
							agkom.deleteMovement();
							if (!rfreshList.contains(ag))
								rfreshList.add(ag);
							for (AbSimRSDaten ress : ag.getRessList()) {
								if (!rfreshList.contains(ress)) {
									rfreshList.add(ress);
								}
							}
						}
					}
				}
			}

			if (cmd.equals("DELFIX")) {
				// Unlike DELMOVE, the DELFIX, DELALT and DELRESS commands act on every operation
				// of the order without any filter.
				for (Integer key : simNode.getAgMap().keySet()) {
					AbSimAgDaten ag = (AbSimAgDaten) simNode.getAgMap().get(key);
					SimAgDaten agkom = (SimAgDaten) SimAgDaten.getCache().get(ag.getId());
					agkom.deleteFixTime();
					if (!rfreshList.contains(ag)) {
						rfreshList.add(ag);
					}
				}
			}

			if (cmd.equals("DELALT")) {
				for (Integer key : simNode.getAgMap().keySet()) {
					AbSimAgDaten ag = (AbSimAgDaten) simNode.getAgMap().get(key);
					SimAgDaten agkom = (SimAgDaten) SimAgDaten.getCache().get(ag.getId());
					agkom.alt_deleteFixedAlternativeAg();
					if (!rfreshList.contains(ag)) {
						rfreshList.add(ag);
					}
				}
			}

			if (cmd.equals("DELRESS")) {
				for (Integer key : simNode.getAgMap().keySet()) {
					AbSimAgDaten ag = (AbSimAgDaten) simNode.getAgMap().get(key);
					SimAgDaten agkom = (SimAgDaten) SimAgDaten.getCache().get(ag.getId());
					agkom.alt_deleteFixedRessourcesAg();
					if (!rfreshList.contains(ag)) {
						rfreshList.add(ag);
					}
				}
			}

			if (!rfreshList.contains(simNode)) {
				rfreshList.add(simNode);
			}
		}

		// Ressourcen-Level
		if (path.getLastPathComponent() instanceof SimRessNode || path.getLastPathComponent() instanceof SimBdeNode) {
			AbSimRSDaten simNode = null;

			if (path.getLastPathComponent() instanceof SimRessNode) {
				simNode = ((SimRessNode) path.getLastPathComponent()).getSimBO();
			}
			if (path.getLastPathComponent() instanceof SimBdeNode) {
				simNode = ((SimBdeNode) path.getLastPathComponent()).getSimBO();
			}

			if (cmd.equals("DELMOVE")) {
				// Here the map's keys are the operations planned on the resource; the same filter
				// as on the order level applies. Each operation's order and resources are queued
				// too, because a change on one resource can move rows elsewhere.
				for (AbSimAgDaten ag : simNode.getAgMap().keySet()) {
					if (ag.getFixStart() == 0 && ag.getManStart() > 0 && ag.getBdeStart() == 0 && !ag.isFrozenAg()) {
						SimAgDaten agkom = (SimAgDaten) SimAgDaten.getCache().get(ag.getId());
						agkom.deleteMovement();
						if (!rfreshList.contains(ag))
							rfreshList.add(ag);
						if (!rfreshList.contains(ag.getAgAuftrag()))
							rfreshList.add(ag.getAgAuftrag());
						for (AbSimRSDaten node : ag.getRessList()) {
							if (!rfreshList.contains(node))
								rfreshList.add(node);
						}
					}
				}

			}

			if (cmd.equals("DELFIX")) {
				// Every operation on the resource is changed without filter, and its order is
				// queued alongside it.
				for (AbSimAgDaten ag : simNode.getAgMap().keySet()) {
					SimAgDaten agkom = (SimAgDaten) SimAgDaten.getCache().get(ag.getId());
					agkom.deleteFixTime();
					if (!rfreshList.contains(ag)) {
						rfreshList.add(ag);
					}
					if (!rfreshList.contains(ag.getAgAuftrag())) {
						rfreshList.add(ag.getAgAuftrag());
					}
				}
			}

			if (cmd.equals("DELALT")) {
				for (AbSimAgDaten ag : simNode.getAgMap().keySet()) {
					SimAgDaten agkom = (SimAgDaten) SimAgDaten.getCache().get(ag.getId());
					agkom.alt_deleteFixedAlternativeAg();
					if (!rfreshList.contains(ag)) {
						rfreshList.add(ag);
					}
					if (!rfreshList.contains(ag.getAgAuftrag())) {
						rfreshList.add(ag.getAgAuftrag());
					}
				}
			}

			if (cmd.equals("DELRESS")) {
				for (AbSimAgDaten ag : simNode.getAgMap().keySet()) {
					SimAgDaten agkom = (SimAgDaten) SimAgDaten.getCache().get(ag.getId());
					agkom.alt_deleteFixedRessourcesAg();
					if (!rfreshList.contains(ag)) {
						rfreshList.add(ag);
					}
					if (!rfreshList.contains(ag.getAgAuftrag())) {
						rfreshList.add(ag.getAgAuftrag());
					}
				}
			}

			if (!rfreshList.contains(simNode)) {
				rfreshList.add(simNode);
			}
		}
		
		// If the path matched no level, the list is empty when it is passed here.
		SimTreeTable.refresh(rfreshList, "FIX");
	}

	// Removes the movement of one batch operation and collects its resources and itself for refresh
	private static void refreshBatch(AbSimAgDaten agReq, List rfreshList) {

		// Resources are queued before the operation, the same order used in the batch branch of
		// actionPerformed.
		SimAgDaten agkom = (SimAgDaten) SimAgDaten.getCache().get(agReq.getId());

			agkom.deleteMovement();

			for (AbSimRSDaten rech : agReq.getRessList()) {
				if (!rfreshList.contains(rech))
					rfreshList.add(rech);
			}

			if (!rfreshList.contains(agReq))
				rfreshList.add(agReq);
	}
}
