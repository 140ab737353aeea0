/*
 * Tree-table action that opens a SimEditNoteActionWindow for the stored table and path, with null
 * as the middle argument. The path is set only in the constructor, so each instance acts on one
 * row, and the window object is not retained.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.action.treetable.AbstractTreeTableAction;

import java.awt.event.ActionEvent;

public class SimTreeTableEditNoteAction extends AbstractTreeTableAction
{
  private static final long serialVersionUID = 1L;
  private javax.swing.tree.TreePath path=null;
  private com.dlsc.flexgantt.swing.treetable.TreeTable table=null;

      public SimTreeTableEditNoteAction(com.dlsc.flexgantt.swing.treetable.TreeTable table,
                                        javax.swing.tree.TreePath path,
                                        javax.swing.Icon icon,
                                        java.lang.String text)
    { super(table,text,icon);
      this.path=path;
      this.table=table;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    { new de.talrarel.simviewer.subview.simnote.SimEditNoteActionWindow(this.table,null,this.path);
    }
}
