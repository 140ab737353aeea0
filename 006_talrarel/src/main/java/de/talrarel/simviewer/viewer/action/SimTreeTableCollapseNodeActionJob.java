/*
 * Collapse action that, on each event, builds a new CollapseNodeAction for the stored table and
 * passes the event to it instead of running the inherited actionPerformed.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.action.treetable.CollapseNodeAction;

import java.awt.event.ActionEvent;

public class SimTreeTableCollapseNodeActionJob extends CollapseNodeAction
{
  private static final long serialVersionUID = 1L;
  private com.dlsc.flexgantt.swing.treetable.TreeTable table=null;

      public SimTreeTableCollapseNodeActionJob(com.dlsc.flexgantt.swing.treetable.TreeTable table)
    { super(table);
      this.table=table;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    { new CollapseNodeAction(this.table).actionPerformed(e);
    }
}
