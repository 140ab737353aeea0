/*
 * Tree-table action whose only work is to open a SimPurchaseActionWindow for the stored table and
 * tree path, passing null as the middle argument. The window object is not kept, and the path is
 * set only in the constructor, so each instance serves one row.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.action.treetable.AbstractTreeTableAction;

import java.awt.event.ActionEvent;

public class SimTreeTableBeschaffungsstatusAction extends AbstractTreeTableAction
{
  private static final long serialVersionUID = 1L;
  private javax.swing.tree.TreePath path=null;
  private com.dlsc.flexgantt.swing.treetable.TreeTable table=null;

      public SimTreeTableBeschaffungsstatusAction(com.dlsc.flexgantt.swing.treetable.TreeTable table,
                                                  javax.swing.tree.TreePath path,
                                                  javax.swing.Icon icon,
                                                  java.lang.String text)
    { super(table,text,icon);
      this.path=path;
      this.table=table;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    { new de.talrarel.simviewer.subview.purchase.SimPurchaseActionWindow(this.table,null,this.path);
    }
}
