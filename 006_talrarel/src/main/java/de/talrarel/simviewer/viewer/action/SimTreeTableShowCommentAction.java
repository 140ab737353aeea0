package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.action.treetable.AbstractTreeTableAction;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimPopupObject;
import de.talrarel.simviewer.views.bde.SimBdeNode;
import de.talrarel.simviewer.views.bde.SimBdeNodeAg;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobDaten;
import de.talrarel.simviewer.views.kun.SimKundeJobPosDaten;
import de.talrarel.simviewer.views.kun.SimKundeJobPosMaterialDaten;
import de.talrarel.simviewer.views.mit.SimMitDaten;
import de.talrarel.simviewer.views.mit.SimMitRessDaten;
import de.talrarel.simviewer.views.prj.SimPrjDaten;
import de.talrarel.simviewer.views.prj.SimPrjTaskDaten;
import de.talrarel.simviewer.views.pur.SimPurDaten;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.tree.TreePath;

/**
 * Tree-table action that opens a comment window for the row of the given path. It is also a
 * mouse listener of the tree table, so a double click on a row does the same as the menu action
 * (twin of SimLayerContainerShowCommentAction for the Gantt layer).
 */
public class SimTreeTableShowCommentAction extends AbstractTreeTableAction implements MouseListener {
	private static final long serialVersionUID = 1L;

	private TreeTable table = null;
	private TreePath path = null;

	/**
	 * The path may be null, and then the menu action opens nothing. The table is kept for the
	 * double click, which finds its own row.
	 */
	public SimTreeTableShowCommentAction(TreeTable table, TreePath path) {
		super(table, AppSettings.getSetting("V_ACTION_SHOW_OBJECT"), SimIcon.viewerIcon);
		this.table = table;
		this.path = path;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (path != null) {
			showComment(path.getLastPathComponent());
		}
	}

	/**
	 * The window title is the sim key of the row's business object; the popup object takes
	 * priority over the plain comment, as in the Gantt layer action.
	 */
	private void showComment(Object node) {
		// Rows whose model node is not an ISimNode have no business object, so nothing opens for
		// them.
		if (!(node instanceof ISimNode)) {
			return;
		}
		ISimModulGuiObject gui = ((ISimNode) node).getSimModulGuiObject();
		// A window needs the sim key of the business object, so rows without a GUI object or
		// business object are skipped.
		if (gui == null || gui.getBO() == null) {
			return;
		}
		// Job rows of the bde view use the "bde" context, like SimBdeAOJob in the Gantt action.
		boolean bde = node instanceof SimBdeNode || node instanceof SimBdeNodeAg;
		String simid = gui.getBO().getSimKey();
		String kommentar = "";
		SimPopupObject po = null;

		// The view name passed in picks which comment and popup object of the row is used.
		// Operation and job rows differ only by "bde" versus "job"; every other type has a fixed
		// name.
		if (gui instanceof SimAgDaten) {
			kommentar = ((SimAgDaten) gui).getShortComment(bde ? "bde" : "job");
			po = ((SimAgDaten) gui).getPopupObject(bde ? "bde" : "job");
		} else if (gui instanceof SimJobDaten) {
			kommentar = ((SimJobDaten) gui).getShortComment(bde ? "bde" : "job");
			po = ((SimJobDaten) gui).getPopupObject(bde ? "bde" : "job");
		} else if (gui instanceof SimRSDaten) {
			kommentar = ((SimRSDaten) gui).getShortComment("res");
			po = ((SimRSDaten) gui).getPopupObject("res");
		} else if (gui instanceof SimPurDaten) {
			kommentar = ((SimPurDaten) gui).getShortComment("pur");
			po = ((SimPurDaten) gui).getPopupObject("pur");
		} else if (gui instanceof SimKundeJobPosDaten) {
			kommentar = ((SimKundeJobPosDaten) gui).getShortComment("kun");
			po = ((SimKundeJobPosDaten) gui).getPopupObject("kun");
		} else if (gui instanceof SimKundeJobPosMaterialDaten) {
			kommentar = ((SimKundeJobPosMaterialDaten) gui).getShortComment("kun");
			po = ((SimKundeJobPosMaterialDaten) gui).getPopupObject("kun");
		} else if (gui instanceof SimMitDaten) {
			kommentar = ((SimMitDaten) gui).getShortComment("mit");
			po = ((SimMitDaten) gui).getPopupObject("mit");
		} else if (gui instanceof SimMitRessDaten) {
			kommentar = ((SimMitRessDaten) gui).getShortComment("mit");
			po = ((SimMitRessDaten) gui).getPopupObject("mit");
		} else if (gui instanceof SimPrjDaten) {
			kommentar = ((SimPrjDaten) gui).getShortComment("prj");
			po = ((SimPrjDaten) gui).getPopupObject("prj");
		} else if (gui instanceof SimPrjTaskDaten) {
			kommentar = ((SimPrjTaskDaten) gui).getShortComment("prj");
			po = ((SimPrjTaskDaten) gui).getPopupObject("prj");
		} else {
			// Types not listed fall back to the name of the active view and never get a popup
			// object, so for them only the plain comment can open a window.
			kommentar = gui.getShortComment(SimV.getFrame().getActualView().getViewName());
		}

		// Nothing opens without a non-empty sim key. Without a popup object, a window opens only
		// when the comment is non-empty, so an empty row shows nothing.
		if (simid != null && !simid.equals("") && po != null) {
			new SimTreeTableShowCommentActionWindow(simid, po);
		} else if (simid != null && !simid.equals("") && kommentar != null && !kommentar.equals("")) {
			new SimTreeTableShowCommentActionWindow(simid, kommentar);
		}
	}

	/**
	 * Only a double click on a row opens the window; the row is the one under the mouse.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		// Single clicks pass through unhandled. The row is picked by the y coordinate alone, so
		// any column of the row counts.
		if (e.getClickCount() == 2) {
			TreeTableNode ttn = table.getTreeTableNodeAt(e.getY());
			if (ttn != null) {
				showComment(ttn.getModelNode());
			}
		}
	}

	/**
	 * The other mouse events are not used.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
