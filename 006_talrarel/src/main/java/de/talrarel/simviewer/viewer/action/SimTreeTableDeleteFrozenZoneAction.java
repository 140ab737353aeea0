/*
 * Removes the frozen zone of each selected SimRessNode or SimBdeNode row. The current end is saved
 * as the original, the end is moved to the "res" horizon start of dataset "V", and the
 * AbSimRSDaten is flagged as deleted. Every ag in its ag map is unfrozen, and
 * deleteFrozenNachfolgerProperty clears the successor-frozen flag on earlier ags of the same
 * getAgAuftrag(). All touched objects are refreshed once and queued in SimDataWriter's
 * frozen-delete lists.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.action.treetable.AbstractTreeTableAction;

import java.awt.event.ActionEvent;

public class SimTreeTableDeleteFrozenZoneAction extends AbstractTreeTableAction
{
  private static final long serialVersionUID = 1L;
  private javax.swing.tree.TreePath[] paths=null;

      public SimTreeTableDeleteFrozenZoneAction(com.dlsc.flexgantt.swing.treetable.TreeTable table,
                                                javax.swing.tree.TreePath[] paths,
                                                javax.swing.Icon icon,
                                                java.lang.String text)
    { super(table,text,icon);
      this.paths=paths;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    { java.util.List<Object> data=new java.util.ArrayList<Object>();

      // Paths whose last node is of another type, or whose getSimBO() is null, contribute nothing.
      for(int i=0;i<this.paths.length;i++)
      { de.talrarel.simmodul.data.AbSimRSDaten absimrs=null;
        if (this.paths[i].getLastPathComponent() instanceof de.talrarel.simviewer.views.res.SimRessNode ||
            this.paths[i].getLastPathComponent() instanceof de.talrarel.simviewer.views.bde.SimBdeNode)
        { if (this.paths[i].getLastPathComponent() instanceof de.talrarel.simviewer.views.res.SimRessNode) absimrs=((de.talrarel.simviewer.views.res.SimRessNode)this.paths[i].getLastPathComponent()).getSimBO();
          else absimrs=((de.talrarel.simviewer.views.bde.SimBdeNode)this.paths[i].getLastPathComponent()).getSimBO();

          if (absimrs!=null)
          { absimrs.setFrozenZoneEndeOrig(absimrs.getFrozenZoneEnde());
            absimrs.setFrozenZoneEnde(de.talrarel.simmodul.basics.SimBasic.getActualDataset("V").getStartHorizont("res"));
            absimrs.setFrozenZoneDeleted(true);

            data.add(absimrs);

            for(de.talrarel.simmodul.data.AbSimAgDaten abag:absimrs.getAgMap().keySet())
            { abag.setFrozenAg(false);

              if (abag.getRessList().size()>1)
              { for(de.talrarel.simmodul.data.AbSimRSDaten absrsz:abag.getRessList())
                { if (!data.contains(absrsz)) data.add(absrsz);
                }
              }

              data.add(abag);

              // Starts empty, so on an exception nothing from the predecessor walk is added and
              // the loop goes on with the next ag.
              java.util.List<Object> fnsz=new java.util.ArrayList<Object>();
              try
              { fnsz=this.deleteFrozenNachfolgerProperty(abag);
              }
              catch (Exception ex)
              { // failures while resetting the predecessors are ignored
              }
              for(Object obj:fnsz)
              { if (!data.contains(obj)) data.add(obj);
              }
            }

            // For a hidden extension, the duration becomes (saved end − horizon start)/1000 cast
            // to int; for example, a difference of 7,200,000 gives 7200. The id is then removed
            // from the hide list.
            if (de.talrarel.simdatapool.SimDataWriter.hideFrozenZoneExtension(absimrs.getId()))
            { absimrs.setFrozenZoneDauer((int)((absimrs.getFrozenZoneEndeOrig()-de.talrarel.simmodul.basics.SimBasic.getActualDataset("V").getStartHorizont("res"))/1000));
              absimrs.setFrozenZoneDeletedRepeatedly(true);
              de.talrarel.simdatapool.SimDataWriter.removeFromHideFrozenZoneExtension(absimrs.getId());
            }

            de.talrarel.simdatapool.SimDataWriter.appendMgrFrozenDeleteList(absimrs);
            de.talrarel.simdatapool.SimDataWriter.appendAgFrozenDeleteList(absimrs.getAgMap().keySet());
          }
        }
      }

      de.talrarel.simviewer.viewer.SimTreeTable.refresh(data,"");
    }

    /**
     * Returns AbSimRSDaten and ag objects touched by clearing the successor-frozen flag on ags
     * sorted before abag, nearest first, recursing into each cleared ag's getVorgaengerAgList().
     */
    private java.util.List<Object> deleteFrozenNachfolgerProperty(de.talrarel.simmodul.data.AbSimAgDaten abag)
    { java.util.List<Object> data=new java.util.ArrayList<Object>();

      java.util.List<de.talrarel.simmodul.data.AbSimAgDaten> vorgaengerAgs=new java.util.ArrayList<de.talrarel.simmodul.data.AbSimAgDaten>();
      // Inserting at index 0 reverses the order: for sorted ags 10, 20, 30 with abag at 30 the
      // list is [20, 10].
      for(int sortAg:abag.getAgAuftrag().getSortedAgs())
      { if (abag.getAgAuftrag().getAgMap().get(sortAg).equals(abag)) break;
        vorgaengerAgs.add(0,abag.getAgAuftrag().getAgMap().get(sortAg));
      }
      for(de.talrarel.simmodul.data.AbSimAgDaten vorg:vorgaengerAgs)
      { if (vorg.isSuccessorAgFrozen() && !vorg.isFrozenAg() && !this.hasFrozenSuccessors(vorg))
        { vorg.setSuccessorAgFrozen(false);

          for(de.talrarel.simmodul.data.AbSimRSDaten absrsz:vorg.getRessList())
          { if (!data.contains(absrsz)) data.add(absrsz);
          }

          data.add(vorg);

          // The flag is cleared before recursing, so an ag reached again fails the check above.
          for(Object vazz:vorg.getVorgaengerAgList())
          { for(Object obj:this.deleteFrozenNachfolgerProperty((de.talrarel.simmodul.data.AbSimAgDaten)vazz))
            { if (!data.contains(obj)) data.add(obj);
            }
          }
        }
        else break;
      }

      return data;
    }

    /**
     * True when any ag sorted after abag, or any direct successor of such an ag, is frozen or
     * carries the successor-frozen flag.
     */
    private boolean hasFrozenSuccessors(de.talrarel.simmodul.data.AbSimAgDaten abag)
    { boolean hasFrozenNachfolger=false;

      java.util.List<de.talrarel.simmodul.data.AbSimAgDaten> nachfolgerAgs=new java.util.ArrayList<de.talrarel.simmodul.data.AbSimAgDaten>();
      boolean afterAg=false;
      // afterAg turns true only once abag is seen, so abag itself is skipped: for 10, 20, 30 with
      // abag at 20 only 30 is checked.
      for(int sortAg:abag.getAgAuftrag().getSortedAgs())
      { if (afterAg) nachfolgerAgs.add(abag.getAgAuftrag().getAgMap().get(sortAg));
        if (abag.getAgAuftrag().getAgMap().get(sortAg).equals(abag)) afterAg=true;
      }
      for(de.talrarel.simmodul.data.AbSimAgDaten nach:nachfolgerAgs)
      { if (nach.isFrozenAg()) hasFrozenNachfolger=true;
        if (nach.isSuccessorAgFrozen()) hasFrozenNachfolger=true;
        for(de.talrarel.simmodul.data.AbSimAgDaten nach1:nach.getNachfolgerAgList())
        { if (nach1.isFrozenAg()) hasFrozenNachfolger=true;
          if (nach1.isSuccessorAgFrozen()) hasFrozenNachfolger=true;
        }
        if (hasFrozenNachfolger) break;
      }

      return hasFrozenNachfolger;
    }
}
