/*
 * Applies an alternatives command to the AbSimAgDaten behind the node at the end of the stored
 * path: "DELALT" clears fixed alternatives, "DELRESS" clears fixed resources and "EDITALT" opens
 * SimAlternateActionWindow. Separate if-blocks handle SimJobNodeAg, SimRessNodeKap, SimPurNodeAg,
 * SimBdeNodeAg, SimJobNode and SimAlternativenDatenNode rows. Each block finds the SimAgDaten
 * wrapper in the shared static cache by ag id, applies the deletion and recomputes alternatives.
 * It then repeats those steps for every ag in the getGruppierung() list. Every touched object is
 * marked changed and collected once into a list that is handed to SimTreeTable.refresh at the end.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.action.treetable.AbstractTreeTableAction;

import java.awt.event.ActionEvent;

public class SimTreeTableAlternativeAction extends AbstractTreeTableAction
{
  private static final long serialVersionUID = 1L;
  /**
   * Set only in the constructor; the type of its last component selects which block of
   * actionPerformed runs, so an instance acts on exactly one tree row.
   */
  private javax.swing.tree.TreePath path=null;
  private com.dlsc.flexgantt.swing.treetable.TreeTable table=null;
  /**
   * Compared with equals against "DELALT", "DELRESS" and "EDITALT". With any other value no
   * deletion runs, but the changed flags and list entries set outside the command checks still
   * apply and refresh is still called.
   */
  private java.lang.String cmd="";

      public SimTreeTableAlternativeAction(com.dlsc.flexgantt.swing.treetable.TreeTable table,
                                           javax.swing.tree.TreePath path,
                                           javax.swing.Icon icon,
                                           java.lang.String cmd,
                                           java.lang.String text)
    { super(table,text,icon);
      this.path=path;
      this.table=table;
      this.cmd=cmd;
    }

    /**
     * The data list gathers everything to refresh. Each add is guarded by contains, so an ag that
     * is both the selected one and a member of its own grouping is listed once.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    { java.util.List<Object> data=new java.util.ArrayList<Object>();

      // SimRessNodeKap rows qualify only when getAg() is non-null, because that ag is dereferenced
      // straight after.
      if (this.path.getLastPathComponent() instanceof de.talrarel.simviewer.views.job.SimJobNodeAg ||
          (this.path.getLastPathComponent() instanceof de.talrarel.simviewer.views.res.SimRessNodeKap &&
           ((de.talrarel.simviewer.views.res.SimRessNodeKap)this.path.getLastPathComponent()).getAg()!=null))
      { de.talrarel.simmodul.data.AbSimAgDaten abag=null;
        if (this.path.getLastPathComponent() instanceof de.talrarel.simviewer.views.job.SimJobNodeAg) abag=((de.talrarel.simviewer.views.job.SimJobNodeAg)this.path.getLastPathComponent()).getSimBO();
        else abag=((de.talrarel.simviewer.views.res.SimRessNodeKap)this.path.getLastPathComponent()).getAg();

        // The cache must hold an entry for this id; the result is used without a null check.
        de.talrarel.simviewer.views.job.SimAgDaten simag=de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(abag.getId());

        // Set before the command is tested, so EDITALT also marks the ag changed.
        abag.setChanged(true);

        // DELALT lists the selected ag before its grouping members, and updateAlternativen always
        // follows the deletion call.
        if (this.cmd.equals("DELALT"))
        { simag.alt_deleteFixedAlternativeAg();
          if (!data.contains(abag)) data.add(abag);
          simag.updateAlternativen();
          
          // Each member of getGruppierung() gets the same deletion and recomputation and is marked
          // changed. Because simag is reused as the loop variable, after this loop it refers to
          // the last member, not the selected ag.
          if (simag.getBO().getGruppierung().size()>0)
          { for(de.talrarel.simmodul.data.AbSimAgDaten glag:simag.getBO().getGruppierung())
            { simag=de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(glag.getId());
              simag.alt_deleteFixedAlternativeAg();
              simag.updateAlternativen();
              glag.setChanged(true);
              if (!data.contains(glag)) data.add(glag);
            }
          }
        }
        // DELRESS follows the DELALT steps with the fixed-resource deletion; here the selected ag
        // is listed after its grouping members, which only changes list order.
        if (this.cmd.equals("DELRESS"))
        { simag.alt_deleteFixedRessourcesAg();
          simag.updateAlternativen();

          if (simag.getBO().getGruppierung().size()>0)
          { for(de.talrarel.simmodul.data.AbSimAgDaten glag:simag.getBO().getGruppierung())
            { simag=de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(glag.getId());
              simag.alt_deleteFixedRessourcesAg();
              simag.updateAlternativen();
              glag.setChanged(true);
              if (!data.contains(glag)) data.add(glag);
            }
          }
          if (!data.contains(abag)) data.add(abag);
        }
        // EDITALT only opens SimAlternateActionWindow, with null as the second argument and false
        // as the last; nothing is added to the list here.
        if (this.cmd.equals("EDITALT"))
        { new de.talrarel.simviewer.subview.alternatives.SimAlternateActionWindow(this.table,null,this.path,false);
        }
      }

      // SimPurNodeAg rows run the same three commands on getSimBO(); unlike the first block,
      // DELALT lists the selected ag after its grouping.
      if (this.path.getLastPathComponent() instanceof de.talrarel.simviewer.views.pur.SimPurNodeAg)
      { de.talrarel.simmodul.data.AbSimAgDaten abag=null;
        abag=((de.talrarel.simviewer.views.pur.SimPurNodeAg)this.path.getLastPathComponent()).getSimBO();
        de.talrarel.simviewer.views.job.SimAgDaten simag=de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(abag.getId());

        abag.setChanged(true);

        if (this.cmd.equals("DELALT"))
        { simag.alt_deleteFixedAlternativeAg();
          simag.updateAlternativen();

          if (simag.getBO().getGruppierung().size()>0)
          { for(de.talrarel.simmodul.data.AbSimAgDaten glag:simag.getBO().getGruppierung())
            { simag=de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(glag.getId());
              simag.alt_deleteFixedAlternativeAg();
              simag.updateAlternativen();
              glag.setChanged(true);
              if (!data.contains(glag)) data.add(glag);
            }
          }
          if (!data.contains(abag)) data.add(abag);
        }
        if (this.cmd.equals("DELRESS"))
        { simag.alt_deleteFixedRessourcesAg();
          simag.updateAlternativen();

          if (simag.getBO().getGruppierung().size()>0)
          { for(de.talrarel.simmodul.data.AbSimAgDaten glag:simag.getBO().getGruppierung())
            { simag=de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(glag.getId());
              simag.alt_deleteFixedRessourcesAg();
              simag.updateAlternativen();
              glag.setChanged(true);
              if (!data.contains(glag)) data.add(glag);
            }
          }
          if (!data.contains(abag)) data.add(abag);
        }
        if (this.cmd.equals("EDITALT"))
        { new de.talrarel.simviewer.subview.alternatives.SimAlternateActionWindow(this.table,null,this.path,false);
        }
      }

      // SimBdeNodeAg rows follow exactly the steps of the SimPurNodeAg block.
      if (this.path.getLastPathComponent() instanceof de.talrarel.simviewer.views.bde.SimBdeNodeAg)
      { de.talrarel.simmodul.data.AbSimAgDaten abag=null;
        abag=((de.talrarel.simviewer.views.bde.SimBdeNodeAg)this.path.getLastPathComponent()).getSimBO();
        de.talrarel.simviewer.views.job.SimAgDaten simag=de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(abag.getId());

        abag.setChanged(true);

        if (this.cmd.equals("DELALT"))
        { simag.alt_deleteFixedAlternativeAg();
          simag.updateAlternativen();

          if (simag.getBO().getGruppierung().size()>0)
          { for(de.talrarel.simmodul.data.AbSimAgDaten glag:simag.getBO().getGruppierung())
            { simag=de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(glag.getId());
              simag.alt_deleteFixedAlternativeAg();
              simag.updateAlternativen();
              glag.setChanged(true);
              if (!data.contains(glag)) data.add(glag);
            }
          }
          if (!data.contains(abag)) data.add(abag);
        }
        if (this.cmd.equals("DELRESS"))
        { simag.alt_deleteFixedRessourcesAg();
          simag.updateAlternativen();

          if (simag.getBO().getGruppierung().size()>0)
          { for(de.talrarel.simmodul.data.AbSimAgDaten glag:simag.getBO().getGruppierung())
            { simag=de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(glag.getId());
              simag.alt_deleteFixedRessourcesAg();
              simag.updateAlternativen();
              glag.setChanged(true);
              if (!data.contains(glag)) data.add(glag);
            }
          }
          if (!data.contains(abag)) data.add(abag);
        }
        if (this.cmd.equals("EDITALT"))
        { new de.talrarel.simviewer.subview.alternatives.SimAlternateActionWindow(this.table,null,this.path,false);
        }
      }

      // SimJobNode rows apply DELALT or DELRESS to every ag in the AbSimAuDaten's ag map, each
      // with its own grouping; EDITALT has no case for this node type.
      if (this.path.getLastPathComponent() instanceof de.talrarel.simviewer.views.job.SimJobNode)
      { de.talrarel.simmodul.data.AbSimAuDaten absau=((de.talrarel.simviewer.views.job.SimJobNode)this.path.getLastPathComponent()).getSimBO();

        // The cache lookup is repeated for each call instead of being held in a variable; every
        // lookup uses abag's id.
        if (this.cmd.equals("DELALT"))
        { for(int agNr:absau.getAgMap().keySet())
          { de.talrarel.simmodul.data.AbSimAgDaten abag=absau.getAgMap().get(agNr);
            abag.setChanged(true);

            ((de.talrarel.simviewer.views.job.SimAgDaten)de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(abag.getId())).alt_deleteFixedAlternativeAg();

            if (!data.contains(abag)) data.add(abag);
            ((de.talrarel.simviewer.views.job.SimAgDaten)de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(abag.getId())).updateAlternativen();

            // A grouping member shared by several ags of the same map is processed once per ag but
            // listed only once.
            if (((de.talrarel.simviewer.views.job.SimAgDaten)de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(abag.getId())).getBO().getGruppierung().size()>0)
            { for(de.talrarel.simmodul.data.AbSimAgDaten glag:((de.talrarel.simviewer.views.job.SimAgDaten)de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(abag.getId())).getBO().getGruppierung())
              { de.talrarel.simviewer.views.job.SimAgDaten simag=de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(glag.getId());
                simag.alt_deleteFixedAlternativeAg();
                simag.updateAlternativen();
                glag.setChanged(true);
                if (!data.contains(glag)) data.add(glag);
              }
            }
          }
        }
        if (this.cmd.equals("DELRESS"))
        { for(int agNr:absau.getAgMap().keySet())
          { de.talrarel.simmodul.data.AbSimAgDaten abag=absau.getAgMap().get(agNr);
            abag.setChanged(true);

            ((de.talrarel.simviewer.views.job.SimAgDaten)de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(abag.getId())).alt_deleteFixedRessourcesAg();

            if (!data.contains(abag)) data.add(abag);
            ((de.talrarel.simviewer.views.job.SimAgDaten)de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(abag.getId())).updateAlternativen();
            
            if (((de.talrarel.simviewer.views.job.SimAgDaten)de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(abag.getId())).getBO().getGruppierung().size()>0)
            { for(de.talrarel.simmodul.data.AbSimAgDaten glag:((de.talrarel.simviewer.views.job.SimAgDaten)de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(abag.getId())).getBO().getGruppierung())
              { de.talrarel.simviewer.views.job.SimAgDaten simag=de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(glag.getId());
                simag.alt_deleteFixedRessourcesAg();
                simag.updateAlternativen();
                glag.setChanged(true);
                if (!data.contains(glag)) data.add(glag);
              }
            }
          }
        }

        // The AbSimAuDaten itself is listed for any command, after its ags.
        if (!data.contains(absau)) data.add(absau);
      }

      // Rows of the alternatives subview change data only on DELRESS. The change goes through the
      // node's own object via alt_deleteFixedRessources, and the alternatives view for its ag is
      // rebuilt before the grouping is handled.
      if (this.path.getLastPathComponent() instanceof de.talrarel.simviewer.subview.alternatives.SimAlternativenDatenNode)
      { de.talrarel.simviewer.subview.alternatives.SimAlternativenDatenNode lastNode=(de.talrarel.simviewer.subview.alternatives.SimAlternativenDatenNode)this.path.getLastPathComponent();

        if (this.cmd.equals("DELRESS"))
        { lastNode.getSimBO().alt_deleteFixedRessources();
          de.talrarel.simviewer.subview.alternatives.SimAlternativenSelectionManager.updateAlternativenView(lastNode.getSimBO().getBO().getAg());

          // The grouping is read from the cache entry of the ag reached through the node object's
          // getBO().getAg().
          if (((de.talrarel.simviewer.views.job.SimAgDaten)de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(lastNode.getSimBO().getBO().getAg().getId())).getBO().getGruppierung().size()>0)
          { for(de.talrarel.simmodul.data.AbSimAgDaten glag:((de.talrarel.simviewer.views.job.SimAgDaten)de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(lastNode.getSimBO().getBO().getAg().getId())).getBO().getGruppierung())
            { de.talrarel.simviewer.views.job.SimAgDaten simag=de.talrarel.simviewer.views.job.SimAgDaten.getCache().get(glag.getId());
              simag.alt_deleteFixedRessourcesAg();
              simag.updateAlternativen();
              glag.setChanged(true);
              if (!data.contains(glag)) data.add(glag);
            }
          }
        }

        // The getAgAuftrag() object of that ag is listed whatever the command.
        if (!data.contains(lastNode.getSimBO().getBO().getAg().getAgAuftrag())) data.add(lastNode.getSimBO().getBO().getAg().getAgAuftrag());
      }

      // One refresh with the tag "ALTERNATIVE" runs for every command and node type, even when the
      // list is empty.
      de.talrarel.simviewer.viewer.SimTreeTable.refresh(data,"ALTERNATIVE");
    }
}
