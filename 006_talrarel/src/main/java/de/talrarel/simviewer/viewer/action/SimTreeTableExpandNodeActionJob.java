/*
 * Expands job-view tree table rows whose node is a SimJobNode or a SimJobNodeAg, either for the
 * current selection (actionPerformed) or for every visible row (expandAll). Each pass first resets
 * the shared SimViewerSettings calling-expand counter to 0. Before each expandPath, the counter is
 * raised by one and the node is flagged for animated expansion.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.action.treetable.ExpandNodeAction;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.views.job.SimJobNode;
import de.talrarel.simviewer.views.job.SimJobNodeAg;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

public class SimTreeTableExpandNodeActionJob extends ExpandNodeAction {

   private static final long serialVersionUID = 1L;
   /**
    * The table handed to the constructor, used here for selection, row and expand calls.
    */
   private TreeTable table = null;

   public SimTreeTableExpandNodeActionJob(TreeTable _treeTable, TreePath _path) {
     super(_treeTable);
     table = _treeTable;
   }

   public SimTreeTableExpandNodeActionJob(TreeTable _treeTable) {
     super(_treeTable);
     table = _treeTable;
   }

   public void actionPerformed(ActionEvent e) {

     // The counter is reset and then raised once per matched node, so three selected paths of
     // which two are job nodes leave it at 2.
     SimViewerSettings.setCallingExpand(0);
     TreePath path[] = table.getSelectionPaths();

    for (int i = 0; i < path.length; i++) {
      if ((path[i].getLastPathComponent() instanceof SimJobNode) || (path[i].getLastPathComponent() instanceof SimJobNodeAg)) {
        SimViewerSettings.setCallingExpand(SimViewerSettings.getCallingExpand()+1);
        ((ISimNode)path[i].getLastPathComponent()).setAnimatedExpand(true);
        table.expandPath(path[i]);
      }
    }
   }

   public void expandAll() {

     SimViewerSettings.setCallingExpand(0);
     // The path array is fixed before any expansion and walked from the last row to the first, so
     // children revealed during this pass are not expanded by it.
     TreePath[] path = table.getPathsBetweenRows(0, table.getRowCount()-1);

     for (int i = path.length-1; i >= 0; i--) {
       if ((path[i].getLastPathComponent() instanceof SimJobNode) || (path[i].getLastPathComponent() instanceof SimJobNodeAg)) {
         SimViewerSettings.setCallingExpand(SimViewerSettings.getCallingExpand()+1);
         ((ISimNode)path[i].getLastPathComponent()).setAnimatedExpand(true);
         table.expandPath(path[i]);
       }
     }
   }

}
