/*
 * Turns drags of Gantt timeline objects into time shifts of the operations (AbSimAgDaten) behind
 * them, and pushes or pulls the neighbours those operations depend on. When a drag starts, the
 * selected SimJobAOAg objects and the tree rows to repaint are collected. Each ongoing event picks
 * a direction per object and calls moveAgRight, moveAgLeft or the group variants. These recurse
 * through successors, predecessors and group members, and every changed operation is recorded
 * through addAsChanged into movedAgs and simboList. A finish with a positive drop action settles
 * the placement, optionally fits, fine-plans and warns about material, then updates the touched
 * operations and resets the per-drag fields.
 */
package de.talrarel.simviewer.util.dragging;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.system.DragLayerEvent;
import com.dlsc.flexgantt.swing.layer.system.IDragLayerListener;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.comparator.SimAgComparatorEnde;
import de.talrarel.simmodul.basics.comparator.SimAgComparatorStart;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimTimestamp;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAgDatenSplit;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten.BeschaffTyp;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobNodeAg;
import de.talrarel.simviewer.views.pur.SimPurNode;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

public class SimDragLayerListenerStartChangeable implements IDragLayerListener {
	/**
	 * Direction of the current drag: -1 before the first ongoing event has been handled, 1 for
	 * right and 0 for left; finishing or cancelling sets it back to -1.
	 */
	private int direction = -1;
	/**
	 * Operation being dragged; the finish logic uses it as the anchor for fitting, fine planning
	 * and the final updateAg(true).
	 */
	private AbSimAgDaten simag = null;
	/**
	 * While true, moveTLO, moveTLOBackward and pullGruppe no longer create new positions, and
	 * ongoing events skip the move calls; the finish step sets it just before refreshing and
	 * clears it again at the end.
	 */
	private boolean isStopped = false;
	/**
	 * Everything touched during one drag (operations, their resources and their orders) in
	 * insertion order without duplicates; it drives the node refresh and is handed to
	 * SimTreeTable.refresh.
	 */
	private List<Object> simboList = new ArrayList<Object>();
	private long startHorizont = 0;
	/**
	 * Static, so the flag is shared by every listener instance; the first DRAG_STARTED sets it and
	 * later start events return early until a finish or cancel clears it.
	 */
	private static boolean isPrimarySet = false;
	/**
	 * Records whether the layer container that received the first start event was the primary one;
	 * the finish step compares against it.
	 */
	private static boolean isPrimary = false;
	/**
	 * View wrappers from the SimAgDaten cache for each operation changed in this drag, used by the
	 * material warning and the final updateAg loop.
	 */
	private List<SimAgDaten> movedAgs = new ArrayList<SimAgDaten>();
	private boolean batchActivated = false;
	/**
	 * Selected job timeline objects of the current drag; objects of other types are never added.
	 */
	private List<SimJobAOAg> tloList = new ArrayList<SimJobAOAg>();
	private int row = -1;
	/**
	 * Rows repainted after each ongoing event: the dragged row plus its parent group or its
	 * expanded children.
	 */
	private ArrayList<Integer> rows = new ArrayList<Integer>();
	
	/**
	 * Handles drag events of timeline objects and moves the affected AGs.
	 */
    public void dragging(DragLayerEvent e) {
    	// Start phase: read settings, remember the selection and work out which rows must be
    	// repainted while dragging.
    	if (e.getId() == DragLayerEvent.ID.DRAG_STARTED) {
    		if (!isPrimarySet) {
    			isPrimary = e.getDragLayer().getLayerContainer().isPrimary();
    			isPrimarySet = true;
    		} else {
    			return;
    		}
    		// The batch setting is null-checked before equals, so a missing setting simply
    		// disables batch moves.
    		if (AppSettings.getSetting("V_C_VIEWER_DRAGGING_BATCH") != null && AppSettings.getSetting("V_C_VIEWER_DRAGGING_BATCH").equals("1")) {
    			batchActivated = true;
    		} else {
    			batchActivated = false;
    		}
			
			// The double cast through the raw List only re-types the selection list so its
			// elements can be iterated as paths.
			Iterator<TimelineObjectPath> it = ((List<TimelineObjectPath>) (List) e.getDragLayer().getLayerContainer().getSelectedTimelineObjects()).iterator();
			while (it.hasNext()) {
				TimelineObjectPath path = (TimelineObjectPath) it.next();
				DefaultTimelineObject tlo = (DefaultTimelineObject) path.getTimelineObject();
				
				if (tlo instanceof SimJobAOAg) {
					SimJobAOAg job = (SimJobAOAg) tlo;
					tloList.add(job);
				}
			}
			
			if (e.getDraggedObjectBounds() != null) {
				// The row is taken at the vertical centre of the dragged bounds, so a drag without
				// bounds collects no rows at all.
				row = e.getDragLayer().getTreeTable().getRowAt((int) e.getDraggedObjectBounds().getCenterY());
				SimV.getFrame().getGc().getPrimaryLayerContainer().repaintRow(row);
				// Get parent nodes
				TreePath subPath = e.getDragLayer().getTreeTable().getTreePath(row);
				// subRow stays -1 when the dragged row has no parent path; the else branch below
				// then treats the row as a possible group head.
				TreePath path = subPath.getParentPath();
				int subRow = -1;
				if (path != null) {
					subRow = e.getDragLayer().getTreeTable().getRowForPath(path);
				}
				
				if (subRow > -1) {
					// we have a parent
					int levelOfSubnode = path.getPathCount();
					if (subRow > -1) {
						int x = subRow;
						rows.add(Integer.valueOf(subRow));
						TreePath node = e.getDragLayer().getTreeTable().getTreePath(x + 1);
						// The first test uses the child's own path count, and later tests use the
						// path count of each next row's parent. Example with the parent at count
						// 2: its children at count 3 have parents at count 2 and are added, while
						// the next top-level row has a parent at count 1 and ends the loop.
						while (node.getPathCount() >= levelOfSubnode) {
							rows.add(Integer.valueOf(x + 1));
							x++;
							// Stops before reading past the last row of the tree table.
							if ((x + 1) >= e.getDragLayer().getTreeTable().getRowCount()) break;
							
							node = e.getDragLayer().getTreeTable().getTreePath(x + 1);
							node = node.getParentPath();
						}
					} else {
						rows.add(Integer.valueOf(row));
					}
				} else {
					// we (as selected node) have a tree structure below us
					if (e.getDragLayer().getTreeTable().isTreeNodeExpanded(subPath)) {
						int startRow = e.getDragLayer().getTreeTable().getRowForPath(subPath);
						int levelOfSubnode = subPath.getPathCount();
						
						if (startRow > -1) {
							rows.add(startRow);
							int x = startRow + 1;
							if (x < e.getDragLayer().getTreeTable().getRowCount()) {
								TreePath node = e.getDragLayer().getTreeTable().getTreePath(x);
								// Collects following rows while they lie deeper than the head.
								// Example: a head at count 2 takes rows at count 3 or 4 and stops
								// at the next row with count 2.
								while (node.getPathCount() > levelOfSubnode) {
									rows.add(Integer.valueOf(x));
									x++;
									if (x >= e.getDragLayer().getTreeTable().getRowCount()) break; 
									
									node = e.getDragLayer().getTreeTable().getTreePath(x);
								}
							}
						} else {
							rows.add(Integer.valueOf(row));
						}
					} else {
						rows.add(Integer.valueOf(row));
					}
				}
			}
		}
		
		// Ongoing phase: move every selected operation toward the event's time span start, then
		// refresh the affected nodes and repaint the rows.
		if (e.getId() == DragLayerEvent.ID.DRAG_ONGOING) {
			 Iterator<SimJobAOAg> it = tloList.iterator();
			 while (it.hasNext()) {
				 SimJobAOAg tlo = it.next();
				 
				 // nur für erste Selection sinnvoll
				 if (direction == -1) {
					 simboList.clear();
					 
					startHorizont = System.currentTimeMillis();
					if (SimBasic.getActualDataset("V").isSimulation()) {
						startHorizont = SimBasic.getActualDataset("V").getStartHorizont(null);
					}
					
					simag = (AbSimAgDaten) tlo.getUserObject();
				}
				
				tlo.getDragActions();
				
				// Welche Richtung nach rechts=1, nach links=0
				if (simag.getGesamtStart() < e.getTimeSpan().getStartTime()) {
					direction = 1;
				} else {
					direction = 0;
				}
				
				if (isStopped == false) {
					simag = (AbSimAgDaten) tlo.getUserObject();
					
					if (direction == 1) {
						// nach rechts
						if (simag.getGruppierung().size() > 0) {
							pullGruppeRight(simag, e.getTimeSpan().getStartTime());
						} else {
							moveAgRight(simag, e.getTimeSpan().getStartTime());
						}
					} else {
						// nach links
						if (simag.getGruppierung().size() > 0) {
							pullGruppeLeft(simag, e.getTimeSpan().getStartTime());
						} else {
							moveAgLeft(simag, e.getTimeSpan().getStartTime());
						}			
					}
				}
			 }
			
			// Refresh TO
			Iterator<Object> itTmp = simboList.iterator();
			// For each collected operation every cached job node is scanned, so the cost grows
			// with both simboList and the job node cache size.
			while (itTmp.hasNext()) {
				Object simbo = itTmp.next();
				if (simbo instanceof AbSimAgDaten) {
					Iterator<String> itJobs = SimJobNodeAg.getCache().keySet().iterator();
					while (itJobs.hasNext()) {
						String key = itJobs.next();
						SimJobNodeAg jobNode = (SimJobNodeAg) SimJobNodeAg.getCache().get(key);
						
						if (jobNode != null) {
							if (jobNode.getSimBO().equals((AbSimAgDaten) simbo)) {
								jobNode.refresh();
								jobNode.refreshChildren();
							}
						}					
					}
					// Resource capacity nodes are cached under the operation id, so only
					// operations shown in the resource view get refreshed here.
					if (SimRessNodeKap.getCache().get(((AbSimAgDaten) simbo).getId()) != null) {
						((SimRessNodeKap) SimRessNodeKap.getCache().get(((AbSimAgDaten) simbo).getId())).refresh();
						((SimRessNodeKap) SimRessNodeKap.getCache().get(((AbSimAgDaten) simbo).getId())).refreshSingleResourceNodeObjects();
					}
				}
			}
			
			// Repainting each collected row keeps the parent group and the children in step with
			// the moved bar.
			if (rows.size() > 0) {
				Iterator<Integer> itRow = rows.iterator();
				while (itRow.hasNext()) {
					int r = ((Integer) itRow.next()).intValue();
					SimV.getFrame().getGc().getPrimaryLayerContainer().repaintRow(r);
				}
			}
		}
		
		// Finish phase. Only a positive drop action settles the drag; otherwise the else branch
		// just clears the row and selection state.
		if (e.getId() == DragLayerEvent.ID.DRAG_FINISHED) {
			// A drop action of 0 cancels; the drag is then only reset for the next start.
			if (e.getDropAction() > 0) {
				
				// Verschobene Arbeitsgänge auf übernächste Nachfolger prüfen
				Iterator<SimJobAOAg> it = tloList.iterator();
				// Each selected operation first pushes any successor that now starts before its
				// threshold, recursively down the chain.
				while (it.hasNext()) {
					 SimJobAOAg tlo = it.next();
					 AbSimAgDaten tmpAg = (AbSimAgDaten) tlo.getUserObject();
					 checkSuccessors(tmpAg);
				}
				tloList.clear();
				row = -1;
				rows.clear();
				
				try {
					// Waits 100 ms before settling; an interruption is swallowed and the method
					// continues.
					Thread.sleep (100);
				} catch (Exception ex) {
					
				}
	    		// Clearing the static flag lets the next DRAG_STARTED on any instance be handled
	    		// again.
	    		isPrimarySet = false;
				
				// The final placement runs only when this container's primary flag matches the one
				// recorded at start; otherwise only the direction is reset.
				if (isPrimary == e.getDragLayer().getLayerContainer().isPrimary()) {
					
					// Re-creates the dragged operation's bars at its current start. With isStopped
					// still false this goes through the batch handling and group pulling of
					// moveTLO.
					moveTLO(simag, simag.getGesamtStart(), false);
					
					// Fitting is off unless the setting is exactly "1".
					if (AppSettings.getSetting("V_C_VIEWER_DRAGGING_FIT") != null && 
							AppSettings.getSetting("V_C_VIEWER_DRAGGING_FIT").equals("1") && simag != null) {
						fitTLO();	
					}
					
					// Unlike fitting, fine-plan pulling is on by default: it runs when the setting
					// is missing or equals "1".
					if ((AppSettings.getSetting("V_C_VIEWER_DRAGGING_FEINPLAN") == null ||
							AppSettings.getSetting("V_C_VIEWER_DRAGGING_FEINPLAN").equals("1")) && simag != null) {
						pullFeinplan();						
					}
					
					if (AppSettings.getSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT").equals("WARNING")) {
						// Materialien überprüfen und Meldung ausgeben bei Verfrühung...
						HashMap<AbSimAgDaten, List<AbSimBeschaffDaten>> chkForList = new HashMap<AbSimAgDaten, List<AbSimBeschaffDaten>>();
						Iterator<SimAgDaten> itAgs = movedAgs.iterator();
						while (itAgs.hasNext()) {
							SimAgDaten simAg = itAgs.next();
							// Only operations that have a positive earliest start and now begin
							// before it are checked for late material.
							long fruehstart = simAg.getBO().getFruehStartZeit();
							
							if (fruehstart > 0 && simAg.getBO().getGesamtStart() < fruehstart) {
								// AG in Verzug, jetzt nur noch BV chken...
								List<AbSimBeschaffDaten> tmpList = new ArrayList<AbSimBeschaffDaten>();
								Iterator<AbSimBeschaffDaten> itBvs = simAg.getBO().getBeschaffungen().keySet().iterator();
								while (itBvs.hasNext()) {
									AbSimBeschaffDaten bv = itBvs.next();
									
									// Stock withdrawals are ignored; any other procurement whose
									// delivery date lies after the operation's start is listed.
									if (!bv.getTyp().equals(BeschaffTyp.LAGERENTNAHME)) {
										if (simAg.getBO().getGesamtStart() < bv.getLiefertermin()) {
											tmpList.add(bv);
										}
									}
								}
								if (tmpList.size() > 0) {
									chkForList.put(simAg.getBO(), tmpList);
								}
							}
						}
						
						// Alle Meldungen zusammenfassen
						if (chkForList.size() > 0) {
							// Array size is one header line plus, per operation, one line and one
							// line per procurement. Example: two operations with 1 and 3
							// procurements give 1 + (1+1) + (1+3) = 7.
							int count = 1;
							Iterator<AbSimAgDaten> it1 = chkForList.keySet().iterator();
							while (it1.hasNext()) {
								AbSimAgDaten ag = it1.next();
								count++;
								count = count + chkForList.get(ag).size();
							}
							
							String title = AppSettings.getSetting("MODUL_LB_MATERIAL_VOILATED_TITLE");
							String[] msg = new String[count];
							msg[0] = AppSettings.getSetting("MODUL_LB_MATERIAL_VOILATED_TEXT");
							// The second pass fills the array in the same key order as the count
							// pass, starting right after the header.
							count = 1;
							it1 = chkForList.keySet().iterator();
							while (it1.hasNext()) {
								AbSimAgDaten ag = it1.next();

								// Builds one line from whichever of article, BA number and
								// operation master data exist, joined by ", ", and always ends it
								// with the operation's start date.
								String line = "";
								if (ag.getAgAuftrag().getAuArtikel() != null) {
									if (!line.equals("")) line += ", ";
									line += AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL") + " " + ag.getAgAuftrag().getAuArtikel().getIdentnummer();
								}
								if (!ag.getAgAuftrag().getNrBA().equals("")) {
									if (!line.equals("")) line += ", ";
									line += AppSettings.getSetting("MODUL_ABSIMAUDATEN_BA") + " " + ag.getAgAuftrag().getNrBA();
								}
								if (ag.getAgStamm() != null) {
									if (!line.equals("")) line += ", ";
									line += AppSettings.getSetting("MODUL_ABSIMAGDATEN_ARBEITSGANG") + " " + ag.getAgStamm().getAgIdentNummer() + " " + ag.getAgStamm().getAgstammName();
								}
								if (!line.equals("")) line += ", ";
								line += AppSettings.getSetting("MODUL_ABSIMTEXT_AGDATEN_AGSTART") + " " + SimDate.getDateAsStringLong(ag.getGesamtStart());
								
								msg[count] = line;
								count++;
								
								List<AbSimBeschaffDaten> bvList = chkForList.get(ag);
								Iterator<AbSimBeschaffDaten> it2 = bvList.iterator();
								while (it2.hasNext()) {
									AbSimBeschaffDaten bv = it2.next();

									line = "    --> ";
									// Firm orders show their order number; other procurements show
									// the proposal label followed by the article ident when an
									// article is set.
									if (bv.getTyp().equals(BeschaffTyp.BESTELLUNG)) {
										line += AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLUNG") + " " + bv.getBestellnummer();
									} else {
										// BV
										line += AppSettings.getSetting("MODUL_ABSIMKDDATEN_SHORT_BESTELLVORSCHLAG") + " ";
										if (bv.getArtikel() != null) {
											line += bv.getArtikel().getIdentnummer();
										}
									}
									line += ", ";
									line += AppSettings.getSetting("MODUL_ABSIMKDAUDATEN_TTERM") + " " + SimDate.getDateAsStringLong(bv.getLiefertermin());
									msg[count] = line;
									count++;									
								}
							}
							// Passing a String array makes JOptionPane show each element on its
							// own line under the title.
							JOptionPane.showMessageDialog(SimV.getFrame(), msg, title, JOptionPane.WARNING_MESSAGE);
						}
					}
					if (simag != null) {
						simag.setChanged(true);
					}
					// Setting isStopped here blocks further position changes during the view
					// refresh and the updateAg loop, until it is cleared at the end of the finish.
					direction = -1;
					isStopped = true;
					
					// refresh view if nessessary
					if (SimV.getFrame().getActualView().getViewName().equals("res")) {
						// expand view
						Iterator<TimelineObjectPath> listIt = ((List<TimelineObjectPath>) (List) e.getDragLayer().getLayerContainer().getSelectedTimelineObjects()).iterator();
						while (listIt.hasNext()) {
							TimelineObjectPath path = (TimelineObjectPath) listIt.next();
							try {
								e.getDragLayer().getTreeTable().expandPath(path.getTreePath());
							} catch (Exception ex) {
							
							}
						}
					}
	
					// refresh viewer(s)
					SimTreeTable.refresh(simboList, "DRAG");
				} else {
					direction = -1;
				}
				
				// Verschobene AGs aktualisieren
				Iterator<SimAgDaten> itAgs = movedAgs.iterator();
				while (itAgs.hasNext()) {
					SimAgDaten ag = itAgs.next();
					
					if (ag.getBO().equals(simag)) {
						ag.updateAg(true);
					} else {
						ag.updateAg(false);
					}
				}
	
				// Per-drag state is reset so the next drag starts with no anchor, no moved
				// operations and moves enabled.
				simag = null;
				movedAgs.clear();
				isStopped = false;
			} else {
				tloList.clear();
				row = -1;
				rows.clear();
				direction = -1;
				isPrimarySet = false;
			}
		}			
    }
    
    /**
     * Pushes right every successor (next operation in the order plus the explicit successor list)
     * that starts before a threshold, then recurses into each successor whether it moved or not.
     * The threshold is the operation's start, or its start plus transfer time when UeKennz is "A".
     */
    private void checkSuccessors(AbSimAgDaten ag) {
    	List<AbSimAgDaten> sucList = getSuccessors(ag);
    	Collections.sort(sucList, new SimAgComparatorStart(true));
    	
    	// Frühestes Nachfolgeende...
    	long agEnde = ag.getGesamtStart();
    	if (ag.getUeKennz().equals("A")) {
    		// Transfer time is scaled by 1000L to the millisecond timestamps; unit "A" counts it
    		// along the TLA time plan.
    		agEnde = addOrRemoveTlZeit(ag.getGesamtStart(), ag.getTlZeit()*1000L, true, ag.getTlZeitEinheit().equals("A"));
    	}

    	Iterator<AbSimAgDaten> it = sucList.iterator();
    	while (it.hasNext()) {
    		AbSimAgDaten tmpAg = it.next();
    		
    		if (tmpAg.getGesamtStart() < agEnde) {
    			long oldStart = tmpAg.getGesamtStart();
    			long newStart = moveAgRight(tmpAg, agEnde);
    			
    			// Preacalc, möglich backverschiebung
    			if (oldStart >= newStart) {
    				SimAgDaten simAgDaten = (SimAgDaten) SimAgDaten.getCache().get(ag.getId());
    				TimeSpan tlo = simAgDaten.precalculateTlosBackward(newStart);
    				moveAgLeft(ag, tlo.getStartTime());
    			}
    		}
    		
    		// Nachfolger prüfen
    		checkSuccessors(tmpAg);
        }
    }
    
    /**
     * Packs the predecessors and successors of simag within its own order directly against it,
     * unless the nearest neighbour on a side is pinned. isStopped is lifted for the duration so
     * the moves are not blocked, and restored afterwards.
     */
    private void pullFeinplan() {
    	boolean mustBack = false;
    	
    	if (isStopped) {
    		mustBack = true;
    		isStopped = false;
    	}
    	
    	List<AbSimAgDaten> preList = getAllPredecessorsOnlyThisJob(simag);
    	List<AbSimAgDaten> sucList = getAllSuccessorsOnlyThisJob(simag);
    	
    	// nur der nächstliegende AG entscheidet
    	boolean first = true;
    	// Only the nearest predecessor decides: both branches end with break, so the loop looks at
    	// one element. A fixed start, a frozen operation, a BDE start or an MGR resource with fine
    	// planning keeps the predecessors in place; an empty list leaves first true.
    	Iterator<AbSimAgDaten> it = preList.iterator();
    	while (it.hasNext()) {
    		AbSimAgDaten ag = it.next();
    		if (ag.getFixStart() > 0 || ag.isFrozenAg() || ag.getBdeStart() > 0) {
    			first = false;
    			break;
    		} else {
    			Iterator<AbSimRSDaten> itRS = ag.getRessList().iterator();
    			while (itRS.hasNext()) {
    				AbSimRSDaten rs = itRS.next();
    				if (rs.getArt().equals("MGR") && rs.isFeinplanen()) {
    					first = false;
    					break;
    				}
    			}
    			break;
    		}
    	}
    	boolean last = true;
    	// Same single-element test for the nearest successor.
    	it = sucList.iterator();
    	while (it.hasNext()) {
    		AbSimAgDaten ag = it.next();
    		if (ag.getFixStart() > 0 || ag.isFrozenAg() || ag.getBdeStart() > 0) {
    			last = false;
    			break;
    		} else {
    			Iterator<AbSimRSDaten> itRS = ag.getRessList().iterator();
    			while (itRS.hasNext()) {
    				AbSimRSDaten rs = itRS.next();
    				if (rs.getArt().equals("MGR") && rs.isFeinplanen()) {
    					last = false;
    					break;
    				}
    			}
    			break;
    		}
    	}
    	
    	AbSimAgDaten lastAg = simag;
    	
    	if (first) {
	    	//Ags nach vorne schieben
	    	long ende = 0;
	    	it = preList.iterator();
	    	while (it.hasNext()) {
	    		AbSimAgDaten ag = it.next();
	    		
	    		// Each predecessor is placed to end where the previously placed operation starts:
	    		// start minus transfer time for UeKennz "A", otherwise a backward precalculation;
	    		// lastAg then advances so the chain stays gap-free.
	    		long newStart = lastAg.getGesamtStart();
	    		if (ag.getUeKennz().equals("A")) {
					newStart = addOrRemoveTlZeit(lastAg.getGesamtStart(), ag.getTlZeit()*1000L, false, ag.getTlZeitEinheit().equals("A"));
				} else {
					SimAgDaten simAgDaten = (SimAgDaten) SimAgDaten.getCache().get(ag.getId());
	    			TimeSpan tlo = simAgDaten.precalculateTlosBackward(lastAg.getGesamtStart());
	    			newStart = tlo.getStartTime();
	    		}
	    		
	    		if (ag.getGesamtStart() > newStart) {
	    			moveAgLeft(ag, newStart);
	    		} else {
	    			moveAgRight(ag, newStart);
	    		}
	    		lastAg = ag;
	    	}
    	}
    	
    	if (last) {
    		lastAg = simag;
	    	// Ags nach hinten schieben
	    	Iterator<AbSimAgDaten> itSuc = sucList.iterator();
	    	while (itSuc.hasNext()) {
	    		AbSimAgDaten ag = itSuc.next();
	    		
	    		// Each successor starts at the previous operation's end, or at the previous start
	    		// plus its transfer time for UeKennz "A", and moves left or right to that point
	    		// depending on where it currently lies.
	    		long ende = lastAg.getGesamtEnde();
	    		if (lastAg.getUeKennz().equals("A")) {
	    			ende = addOrRemoveTlZeit(lastAg.getGesamtStart(), lastAg.getTlZeit()*1000L, true, lastAg.getTlZeitEinheit().equals("A"));
				}
	    		if (ag.getGesamtStart() > ende) {
	    			moveAgLeft(ag, ende);
	    		} else {
	    			moveAgRight(ag, ende);
	    		}
	    		
	    		lastAg = ag;
	    	}
    	}
    
    	if (mustBack) {
    		isStopped = true;
    	}
    }
    
    /**
     * Liefert alle nachfolgenden AGs desselben Auftrags.
     * 
     * @param agDatenSelected
     */
    private synchronized List<AbSimAgDaten> getAllSuccessorsOnlyThisJob(AbSimAgDaten agDatenSelected) {
    	// Returns the order's operations whose position key is greater than the selected one's, in
    	// the order of getSortedAgs. If the selection isn't found, pos stays 0 and every positive
    	// key qualifies.
    	List<AbSimAgDaten> sucList = new ArrayList<AbSimAgDaten>();
    	
    	// Daten sortieren
		int pos = 0;
		List<Integer> agPosList = agDatenSelected.getAgAuftrag().getSortedAgs();

		Iterator<Integer> it1 = agPosList.iterator();
		while (it1.hasNext()) {
			int p = it1.next().intValue();
			Map<Integer, AbSimAgDaten> agMap = agDatenSelected.getAgAuftrag().getAgMap();
			AbSimAgDaten agDaten = (AbSimAgDaten) agMap.get(Integer.valueOf(p));
			
			if (agDaten == agDatenSelected) {
				pos = p;
				break;
			}
		}

		it1 = agPosList.iterator();
		while (it1.hasNext()) {
			int p = it1.next().intValue();
			
			if (p > pos) {
				 // listIterator(size).add appends at the end, so the list keeps the sorted key
				 // order.
				 sucList.listIterator(sucList.size()).add((AbSimAgDaten) agDatenSelected.getAgAuftrag().getAgMap().get(Integer.valueOf(p)));
			}
		}
		
		return sucList;	
    }
    
    /**
     * Liefert alle vorherigen AGs desselben Auftrags, vom nächstliegenden an.
     * 
     * @param agDatenSelected
     */
    private synchronized List<AbSimAgDaten> getAllPredecessorsOnlyThisJob(AbSimAgDaten agDatenSelected) {
		// Returns the order's operations with smaller position keys, nearest first. Example: keys
		// 10, 20, 30 with the selection at 30 yield [20, 10].
		List<AbSimAgDaten> preList = new ArrayList<AbSimAgDaten>();
		
		// Daten sortieren
		int pos = 0;
		List<Integer> agPosList = agDatenSelected.getAgAuftrag().getSortedAgs();
		// Sorts the list returned by getSortedAgs in descending order, which gives the
		// nearest-first result order.
		Collections.sort(agPosList, Collections.reverseOrder());
		
		Iterator<Integer> it1 = agPosList.iterator();
		while (it1.hasNext()) {
			int p = it1.next().intValue();
			AbSimAgDaten agDaten = (AbSimAgDaten)agDatenSelected.getAgAuftrag().getAgMap().get(Integer.valueOf(p));
			if (agDaten == agDatenSelected) {
				pos = p;
				break;
			}
		}
		
		it1 = agPosList.iterator();
		while (it1.hasNext()) {
			int p = it1.next().intValue();
			if (p < pos) {
				 preList.listIterator(preList.size()).add((AbSimAgDaten) agDatenSelected.getAgAuftrag().getAgMap().get(Integer.valueOf(p)));
			}
		}
		
		return preList;
    }
    
    /**
     * Moves simag to the earliest end of the overlaps on its full resources. A resource is full
     * when the capacity units of the other operations running at simag's start reach its capacity.
     */
    private void fitTLO() { 
    	
    	List<AbSimRSDaten> ressList = new ArrayList<AbSimRSDaten>();
    	Iterator<AbSimRSDaten> itRess = simag.getRessList().iterator();
    	while (itRess.hasNext()) {
    		AbSimRSDaten rs = itRess.next();
    		int kapRS = rs.getKapazitaet();
    		int count = 0;
    		Iterator<AbSimAgDaten> itAgMap = rs.getAgMap().keySet().iterator();
    		while (itAgMap.hasNext()) {
    			AbSimAgDaten tmpSimag = itAgMap.next();
    			
    			if (!tmpSimag.getId().equals(simag.getId())) {
    				// An operation overlaps when it started at or before simag's start and its end
    				// without transfer time lies after it; its capacity units come from the
    				// resource's operation map.
    				if (tmpSimag.getGesamtStart() <= simag.getGesamtStart() && tmpSimag.getGesamtEndeOhneTL() > simag.getGesamtStart()) {
    					// Überlapptung wenn kap gefüllt addieren
    					count += ((Integer) rs.getAgMap().get(tmpSimag)).intValue();
    				}
    			}
    		}
    		// Example: capacity 2 and two overlapping operations using 1 unit each give count 2,
    		// so the resource is full. With the FIT_FEINPLAN setting "1" any full resource counts;
    		// otherwise only fine-planned ones do.
    		if (count >= kapRS) {
    			if (AppSettings.getSetting("V_C_VIEWER_DRAGGING_FIT_FEINPLAN") != null && AppSettings.getSetting("V_C_VIEWER_DRAGGING_FIT_FEINPLAN").equals("1")) {
    				ressList.add(rs);
    			} else {
    				if  (rs.isFeinplanen()) {
    					ressList.add(rs);
    				}
    			}
    		}
    	}
    	
    	if (ressList.size() > 0) {
    		// auf das früheste Ueberlappungsende schieben
    		long moveTo = 0;
    		Iterator<AbSimRSDaten> it1 = ressList.iterator();
	    	while (it1.hasNext()) {
	    		AbSimRSDaten rs = it1.next();
	    		Iterator<AbSimAgDaten> it2 = rs.getAgMap().keySet().iterator();
	    		while (it2.hasNext()) {
	    			AbSimAgDaten tmpSimag = it2.next();
	    			
	    			if (!tmpSimag.getId().equals(simag.getId())) {
	    				if (tmpSimag.getGesamtStart() <= simag.getGesamtStart() && tmpSimag.getGesamtEndeOhneTL() > simag.getGesamtStart()) {
	    					// Keeps the smallest overlap end; 0 means nothing was found yet.
	    					// Example: overlaps ending at 12:00 and 14:00 give 12:00.
	    					if (moveTo == 0 || moveTo > tmpSimag.getGesamtEndeOhneTL()) {
	    						moveTo = tmpSimag.getGesamtEndeOhneTL();
	    					}
	    				}
	    			}
	    		}
	    	}
	    	
	    	if (moveTo > 0) {
	    		if (simag.getStartZeit() > moveTo) {
	    			moveAgLeft(simag, moveTo);
	    		} else {
	    			moveAgRight(simag, moveTo);
	    		}
	    	}
    	}
	}
    
    /**
     * Records a change: marks the operation, adds its cached view wrapper to movedAgs once,
     * collapses its splits to the one with running number 1, and queues the operation, its
     * resources and its order for refresh.
     */
    private void addAsChanged(AbSimAgDaten ag) {
    	ag.setChanged(true);
    	if (!movedAgs.contains(SimAgDaten.getCache().get(ag.getId()))) {
    		movedAgs.add((SimAgDaten) SimAgDaten.getCache().get(ag.getId()));
    	}
    	// Split fixieren lfdnr=1
    	Map<AbSimAgDatenSplit, Integer> agSplitMap = ag.getAgSplitMap();
    	AbSimAgDatenSplit ags = null;
    	int menge = 0;
    	// If several splits have running number 1, the last one iterated wins; each of them gets
    	// the current start and an end of 0.
    	Iterator<AbSimAgDatenSplit> it2 = agSplitMap.keySet().iterator();
    	while (it2.hasNext()) {
		  AbSimAgDatenSplit ags1 = it2.next();
		  if (ags1 != null) {
			  if (ags1.getLfdnr() == 1) {
					ags = ags1;
					menge = ((Integer) agSplitMap.get(ags1)).intValue();
					ags.setStart(ag.getGesamtStart());
					ags.setEnde(0);
				}
		  }
	  }
	
	  // Without a split numbered 1 the split map is left untouched.
	  if (ags != null) {
		// ags ist fixiert, alle andern löschen
		ag.getAgSplitMap().clear();
		ag.getAgSplitMap().put(ags, Integer.valueOf(menge));
	  }
    	
    	// Für Resourcenauslastung
    	// wenn es die AG als TLO noch nicht gibt
    	if (!simboList.contains(ag)) {
    		 simboList.listIterator(simboList.size()).add(ag);
		 }
    	Iterator<AbSimRSDaten> itRS = ag.getRessList().iterator();
		while (itRS.hasNext()) {
			AbSimRSDaten rs = itRS.next();
			
			if (!simboList.contains(rs)) {
	    		 simboList.listIterator(simboList.size()).add(rs);
			 }
		}
		if (!simboList.contains(ag.getAgAuftrag())) {
  		  simboList.listIterator(simboList.size()).add(ag.getAgAuftrag());
  	  }
    }
    
    /**
     * With inBatch false this only dispatches: with batch mode on, each member of the operation's
     * batch (or just the operation if it has none) is moved to the same start; with batch mode
     * off, the operation leaves its batch and moves alone. The inBatch true branch does the real
     * work.
     */
    private synchronized void moveTLO(AbSimAgDaten ag, long start, boolean inBatch) {	
    	// Batch berücksichtigen
    	if (!inBatch) {
    		if (batchActivated) {
    			if (ag.getBatch() != null) {
    				Iterator<AbSimAgDaten> it = ag.getBatch().getBatchAgList().iterator();
    				while (it.hasNext()) {
	    				AbSimAgDaten tmpAg = it.next();
	    				
	    				moveTLO(tmpAg, start, true);
    				}
    			} else {
    				moveTLO(ag, start, true);
    			}
    		} else {
    			if (ag.getBatch() != null) {
    				ag.getBatch().removeAg(ag);
    			}
    			moveTLO(ag, start, true);		
    		}
    	} else {

	    	// markieren bei Aga Daten
	    	addAsChanged(ag);
	    	
			// While not stopped, bars are created at the requested start and group members are
			// pulled along; once stopped, the bars are rebuilt at the current start instead.
			if (isStopped == false) {
				// ags in Zeitplan wegsliden
				((SimAgDaten) SimAgDaten.getCache().get(ag.getId())).createTlos(start, false);
				
				// check for gruppierung
				if (ag.getGruppierung().size() > 0 && isStopped == false) {
					pullGruppe(ag);
				}
			} else {
				((SimAgDaten) SimAgDaten.getCache().get(ag.getId())).createTlos(ag.getGesamtStart(), false);
			}
    	}
	}
    
    /**
     * Same batch dispatch as moveTLO. A positive end is passed to createTlos; otherwise the bars
     * are built backward from start through createTlosBackward.
     */
    private synchronized void moveTLOBackward(AbSimAgDaten ag, long end, long start, boolean inBatch) { 
    	// Batch berücksichtigen
    	if (!inBatch) {
    		if (batchActivated) {
    			if (ag.getBatch() != null) {
    				Iterator<AbSimAgDaten> it = ag.getBatch().getBatchAgList().iterator();
    				while (it.hasNext()) {
	    				AbSimAgDaten tmpAg = it.next();
	    				
	    				moveTLOBackward(tmpAg, end, start, true);
    				}
    			} else {
    				moveTLOBackward(ag, end, start, true);
    			}
    		} else {
    			if (ag.getBatch() != null) {
    				ag.getBatch().removeAg(ag);
    			}
    			moveTLOBackward(ag, end, start, true);	
    		}
    	} else {

	    	// markieren bei Aga Daten
	    	addAsChanged(ag);

			if (isStopped == false) {
				if (end > 0) {
		    		((SimAgDaten) SimAgDaten.getCache().get(ag.getId())).createTlos(end, false);
		    	} else {
			    	// ags in Zeitplan wegsliden
					((SimAgDaten) SimAgDaten.getCache().get(ag.getId())).createTlosBackward(start, false, true);
		    	}
				
				// check for gruppierung
				if (ag.getGruppierung().size() > 0 && isStopped == false) {
					pullGruppe(ag);
				}
			} else {
				((SimAgDaten) SimAgDaten.getCache().get(ag.getId())).createTlos(ag.getGesamtStart(), false);
			}
    	}
	}

	/**
	 * Re-aligns the group around ag. Predecessor members are placed to end at the start of the
	 * member after them, and successor members to start at the end without transfer time of the
	 * member before them; both walks stop once isStopped is set.
	 */
	private void pullGruppe(AbSimAgDaten ag) {
		AbSimAgDaten ag1 = null;
		AbSimAgDaten ag2 = null;

		long start = 0;
		long ende = 0;
		
		// nach links
		ag1 = ag;
		while (ag1.getGruppierungVorgaenger() != null && isStopped == false) {
			ag2 = ag1.getGruppierungVorgaenger();
			SimAgDaten simAgDaten = (SimAgDaten) SimAgDaten.getCache().get(ag2.getId());
			TimeSpan tlo = simAgDaten.precalculateTlosBackward(ag1.getGesamtStart());
			// A predecessor that ends before the next member's start is moved with moveAgRight,
			// otherwise with moveAgLeft, in both cases to the backward-precalculated start.
			if (ag2.getGesamtEnde() < ag1.getGesamtStart()) {
				// nach rechts schieben wenn sowieso Rechtsverschiebung dranhängt
				moveAgRight(ag2, tlo.getStartTime());
			} else {
				// nach links check...immer bündig schieben gis ans Ende so geht
				moveAgLeft(ag2, tlo.getStartTime());
			}
			ag1 = ag2;
		}
		
		// nach rechts
		ag1 = ag;
		while (ag1.getGruppierungNachfolger() != null && isStopped == false) {
			ag2 = ag1.getGruppierungNachfolger();
			
			ende = ag1.getGesamtEndeOhneTL();
			if (ag2.getGesamtStart() < ag1.getGesamtEndeOhneTL()) {
				moveAgRight(ag2, ende);
			} else {
				moveAgLeft(ag2, ende);
			}
			ag1 = ag1.getGruppierungNachfolger();
		}
	}
	
	/**
	 * Moves the whole group so that ag starts at start. It first walks back through the
	 * predecessors to find the start of the first member, then moves every member right in
	 * sequence, and finally pulls earlier members left where they still overlap.
	 */
	private void pullGruppeRight(AbSimAgDaten ag, long start) {
		AbSimAgDaten ag1 = ag;
		long time = start;
		AbSimAgDaten startAg = null;
		
		if (ag1.getGruppierungVorgaenger() != null) {
			ag1 = ag1.getGruppierungVorgaenger();
			time = start;
			startAg = null;
			// Each backward precalculation without transfer time yields the start of that member.
			// Example: the group A-B with B to start at 10:00 and A needing 2 hours gives time
			// 8:00 for A.
			while (ag1 != null) {
				SimAgDaten simAgDaten = (SimAgDaten) SimAgDaten.getCache().get(ag1.getId());
				TimeSpan tlo = simAgDaten.precalculateTlosBackwardOhneTl(time);
				time = tlo.getStartTime();
				
				if (ag1.getGruppierungVorgaenger() == null) {
					break;
				}
				
				ag1 = ag1.getGruppierungVorgaenger();
			}
		}
		
		// ab dem ersten AG der Gruppe nach rechts schieben
		while (ag1 != null) {
			moveAgRight(ag1, time);
			time = ag1.getGesamtEndeOhneTL();
			
			if (ag1.getGruppierungNachfolger() == null) {
				break;
			}
			
			ag1 = ag1.getGruppierungNachfolger();
		}
		
		// check all vorgänger from startAg
		startAg = ag1;
		time = startAg.getGesamtStart();
		while (startAg.getGruppierungVorgaenger() != null) {
			startAg = startAg.getGruppierungVorgaenger();
			if (startAg.getGesamtEndeOhneTL() > time) {
				SimAgDaten simAgDaten = (SimAgDaten) SimAgDaten.getCache().get(startAg.getId());
				TimeSpan tlo = simAgDaten.precalculateTlosBackwardOhneTl(time);
				
				moveAgLeft(startAg, tlo.getStartTime());
			}
			
			time = startAg.getGesamtStart();
		}
	}
	
	/**
	 * Mirror of pullGruppeRight for leftward drags. A forward precalculation from the target start
	 * finds where the last member would start; members are then moved left from last to first, and
	 * finally later members that start too early are pushed right.
	 */
	private void pullGruppeLeft(AbSimAgDaten ag, long start) {
		AbSimAgDaten ag1 = ag;
		long time = start;
		
		ag1 = ag;
		time = start;
		// Each forward precalculation without transfer time yields the end of that member, which
		// becomes the start of the next one; the loop stops at the last member.
		while (ag1.getGruppierungNachfolger() != null) {
			SimAgDaten simAgDaten = (SimAgDaten) SimAgDaten.getCache().get(ag1.getId());
			TimeSpan tlo = simAgDaten.precalculateTlosOhneTl(time);
			time = tlo.getEndTime();
			
			ag1 = ag1.getGruppierungNachfolger();
		}
		
		while (ag1 != null) {
			moveAgLeft(ag1, time);
			time = ag1.getGesamtStart();
			
			if (ag1.getGruppierungVorgaenger() == null) {
				break;
			}
			
			ag1 = ag1.getGruppierungVorgaenger();
			
			SimAgDaten simAgDaten = (SimAgDaten) SimAgDaten.getCache().get(ag1.getId());
			// The next member to the left is placed to end where the one just moved starts.
			TimeSpan tlo = simAgDaten.precalculateTlosBackwardOhneTl(time);
			time = tlo.getStartTime();
		}
		
		// check all nachfolger
		time = ag1.getGesamtEndeOhneTL();
		AbSimAgDaten ag2 = ag1.getGruppierungNachfolger();
		while (ag2 != null) {
			if (ag2.getGesamtStart() < time) {
				moveAgRight(ag2, time);
			}
			time = ag2.getGesamtEndeOhneTL();
			
			ag2 = ag2.getGruppierungNachfolger();
		}
	}
	
	/**
	 * Successors are the next operation in the order's sorted keys plus the operation's explicit
	 * successor list. Example: keys 10, 20, 30 with ag at 20 give sucPos 30; for the last
	 * operation sucPos stays 0 and only the explicit list is returned.
	 */
	private synchronized List<AbSimAgDaten> getSuccessors(AbSimAgDaten ag) {
		List<AbSimAgDaten> sucList = new ArrayList<AbSimAgDaten>();
		
		int pos = 0;
		int tmp = 0;
		int sucPos = 0;
		
		List<Integer> agPosList = ag.getAgAuftrag().getSortedAgs();
		Iterator<Integer> it1 = agPosList.iterator();
		while (it1.hasNext()) {
			int p = it1.next().intValue();
			
			if (pos > 0 && sucPos == 0) {
				sucPos = p;
			}
			
			if (ag.getAgAuftrag().getAgMap().get(Integer.valueOf(p)) == ag) {
				pos = p;
			}
		}
		
		if (sucPos > 0) {
			sucList.listIterator(sucList.size()).add((AbSimAgDaten) ag.getAgAuftrag().getAgMap().get(Integer.valueOf(sucPos)));
		}
		
		// Richtige Nach und Vorgänger suchen...
		sucList.addAll(ag.getNachfolgerAgList());
		
		return sucList;
	}
	
	/**
	 * Predecessors are the operation's explicit predecessor list plus the operation with the
	 * preceding key. Example: keys 10, 20, 30 with ag at 20 give pos 10. For the first operation
	 * pos stays 0, so whatever key 0 maps to (null when there is none) is appended; moveAgLeft
	 * skips null entries.
	 */
	private synchronized List<AbSimAgDaten> getPredecessors(AbSimAgDaten ag) {
		List<AbSimAgDaten> preList = new ArrayList<AbSimAgDaten>();
		
		int pos = 0;
		int tmp = 0;
		int prePos = 0;
		
		List<Integer> agPosList = ag.getAgAuftrag().getSortedAgs();
		Iterator<Integer> it1 = agPosList.iterator();
		while (it1.hasNext()) {
			int p = it1.next().intValue();
			
			if (tmp > 0) {
				prePos = tmp;
			}
			tmp = p;
			
			if (ag.getAgAuftrag().getAgMap().get(Integer.valueOf(p)) == ag) {
				pos = prePos;
			}
		}
		
		// Richtige Nach und Vorgänger suchen...
		preList.addAll(ag.getVorgaengerAgList());
		preList.listIterator(preList.size()).add((AbSimAgDaten) ag.getAgAuftrag().getAgMap().get(Integer.valueOf(pos)));
		
		return preList;
	}
	
	/**
	 * Shifts startTime by timeDiff, forward when add is true, backward otherwise. A timeDiff of 0
	 * or less returns startTime unchanged. When checkTl is set and a TLA plan is cached, the shift
	 * is measured along that plan's timestamp list; otherwise it is plain addition or subtraction.
	 */
	private long addOrRemoveTlZeit(long startTime, long timeDiff, boolean add, boolean checkTl) {
		long newStart = startTime;
		
		if (timeDiff > 0) {
			if (add) {
				if (checkTl && AbSimZeitplan.getCache().containsKey("TLA")) {
					List<SimTimestamp> listTmp = ((AbSimZeitplan) AbSimZeitplan.getCache().get("TLA")).getTspList();

					// The plan is used only when the span touches the plan's range; otherwise the
					// plain sum is returned. Example: start 100 and diff 50 with a plan whose
					// entries lie from 200 onward give 150.
					if (listTmp.size() != 0 && startTime < ((SimTimestamp) listTmp.get(listTmp.size() - 1)).getTimestamp() && startTime + timeDiff > ((SimTimestamp) listTmp.get(0)).getTimestamp()) {
						long diff = timeDiff;
						long lastStart = startTime;
						for (int i = 0; i < listTmp.size(); i++) {
							SimTimestamp tsp = (SimTimestamp) listTmp.get(i);
							
							if ((diff) <= 0) {
								break;
							}
							
							// An entry flagged 1 moves lastStart to the preceding entry's
							// timestamp if that lies after startTime. An entry flagged 0 after
							// startTime uses up the span from lastStart to it.
							if (tsp.getOnOff() == 1) {
								if (i > 0) {
									if (((SimTimestamp) listTmp.get(i-1)).getTimestamp() > startTime) {
										lastStart = ((SimTimestamp) listTmp.get(i-1)).getTimestamp();
									}
								}
							} else if (tsp.getOnOff() == 0) {
								if (tsp.getTimestamp() > startTime) {
									if (lastStart > 0) {
										// Example: start 100, diff 50, lastStart 100 and an entry
										// flagged 0 at 200: the span of 100 covers the 50, so the
										// result is 150.
										if ((tsp.getTimestamp() - lastStart) >= diff) {
											newStart = lastStart + diff;
											diff = 0;
											break;
										} else {
											diff -= tsp.getTimestamp() - lastStart;
										}
									}
								}
							}
						}
						if (diff > 0) {
							newStart = lastStart + diff;
						}
					} else {
						newStart = startTime + timeDiff;
					}
	    		} else {
	    			newStart = startTime + timeDiff;
	    		}
			} else {
				if (checkTl && AbSimZeitplan.getCache().containsKey("TLA")) {
					List<SimTimestamp> listTmp = ((AbSimZeitplan) AbSimZeitplan.getCache().get("TLA")).getTspList();

					if (listTmp.size() != 0 && startTime - timeDiff < ((SimTimestamp) listTmp.get(listTmp.size() - 1)).getTimestamp() && startTime > ((SimTimestamp) listTmp.get(0)).getTimestamp()) {
						long diff = timeDiff;
						long lastStart = startTime;
						// The backward case walks the list from the end. Entries flagged 1 at or
						// before startTime use up the span down to them, and entries flagged 0
						// move lastStart to the following entry's timestamp.
						for (int i = listTmp.size()-1; i >= 0; i--) {
							SimTimestamp tsp = (SimTimestamp) listTmp.get(i);
							
							if ((diff) <= 0) {
								break;
							}
							
							if (tsp.getOnOff() == 0) {
								if ((listTmp.size()-2) > i) {
									if (((SimTimestamp) listTmp.get(i+1)).getTimestamp() < startTime) {
										lastStart = ((SimTimestamp) listTmp.get(i+1)).getTimestamp();
									}
								}
							} else if (tsp.getOnOff() == 1) {
								if (tsp.getTimestamp() <= startTime) {
									if (lastStart > 0) {
										if ((lastStart - tsp.getTimestamp()) >= diff) {
											newStart = lastStart - diff;
											diff = 0;
											break;
										} else {
											diff -= lastStart - tsp.getTimestamp(); // Differenz von Ende bis jetzt also jetzt-ende
										}
									}
								}
							}
						}
						if (diff > 0) {
							newStart = lastStart - diff;
						}
					} else {
						newStart = startTime - timeDiff;
					}
	    		} else {
	    			newStart = startTime - timeDiff;
	    		}
			}
		}
		
		return newStart;
	}
	
	/**
	 * Backward-only counterpart of addOrRemoveTlZeit that returns -1 when the plan spans cannot
	 * take up the whole difference; moveAgLeft uses that -1 to keep a predecessor's end as the
	 * limit.
	 */
	private long removeTlZeit(long startTime, long timeDiff, boolean checkTl) {
		long newStart = startTime;
		
		if (timeDiff > 0) {
			if (checkTl && AbSimZeitplan.getCache().containsKey("TLA")) {
				List<SimTimestamp> listTmp = ((AbSimZeitplan) AbSimZeitplan.getCache().get("TLA")).getTspList();

				if (listTmp.size() != 0 && startTime - timeDiff < ((SimTimestamp) listTmp.get(listTmp.size() - 1)).getTimestamp() && startTime > ((SimTimestamp) listTmp.get(0)).getTimestamp()) {
					long diff = timeDiff;
					long lastStart = startTime;
					for (int i = listTmp.size()-1; i >= 0; i--) {
						SimTimestamp tsp = (SimTimestamp) listTmp.get(i);
						
						if ((diff) <= 0) {
							break;
						}
						
						if (tsp.getOnOff() == 0) {
							if ((listTmp.size()-2) > i) {
								if (((SimTimestamp) listTmp.get(i+1)).getTimestamp() < startTime) {
									lastStart = ((SimTimestamp) listTmp.get(i+1)).getTimestamp();
								}
							}
						} else if (tsp.getOnOff() == 1) {
							if (tsp.getTimestamp() <= startTime) {
								if (lastStart > 0) {
									if ((lastStart - tsp.getTimestamp()) >= diff) {
										newStart = lastStart - diff;
										diff = 0;
										break;
									} else {
										diff -= lastStart - tsp.getTimestamp(); // Differenz von Ende bis jetzt also jetzt-ende
									}
								}
							}
						}
					}
					if (diff > 0) {
						// Any difference left over after walking the whole list yields -1 here,
						// where addOrRemoveTlZeit would extend past the last span.
						newStart = -1;
					}
				} else {
					newStart = startTime + timeDiff;
				}
    		} else {
    			newStart = startTime - timeDiff;
    		}
		}
		
		return newStart;
	}
	
	/**
	 * Moves an order proposal's delivery date back to at most until, in whole days, and
	 * recalculates the order date for the new delivery date. Nothing happens when the delivery
	 * date already lies at or before until.
	 */
	private void moveBvLeft(AbSimBeschaffDaten bv, long until) {
		long lt = bv.getLiefertermin();

		if (lt > until) {
			long diff = 0;
			// Rounds the gap up to full days. Example: a gap of 1.5 days becomes 2 days, so the
			// delivery date ends up half a day before until.
			if ((lt - until) % 86400000L != 0) {
				diff = ((lt - until) / 86400000L + 1) * 86400000L;
			} else {
				diff = lt - until;
			}
			
			// Workaround für Tl ist ansonsten null
			AbSimZeitplan plan = (AbSimZeitplan) AbSimZeitplan.getCache().get("TLA");
			if (plan == null) {
				plan = (AbSimZeitplan) AbSimZeitplan.getCache().get("-1");
			}
			long neueBt = 0;
			neueBt = bv.getBestellTerm(lt - diff);			
			bv.setLiefertermin(lt - diff);
			bv.setBestelltermin(neueBt);

			// Only proposals with a node in the purchase cache are repainted.
			if (SimPurNode.getCache().get(bv.getId()) != null) {
				((SimPurNode) SimPurNode.getCache().get(bv.getId())).refresh();	
			}
		}
	}
	
	/**
	 * Moves a proposal's delivery date later toward until, but never past its dispo date. The
	 * whole body runs only when the delivery date lies less than one day after until, which the
	 * caller in moveAgRight meets by calling only when it lies more than a day before the new
	 * start.
	 */
	private void moveBvRight(AbSimBeschaffDaten bv, long until) {
		long lt = bv.getLiefertermin();

	    // muss AG ganzen tag verschieben sonst gehts nicht
		if (lt - until < 86400000L) {
			boolean move = true;
			
			// A delivery date already on its dispo date stays put.
			if (lt == bv.getLieferterminDispo()) {
				move = false;
			} else if (lt <= bv.getLieferterminDispo()) {
				// checken ob erlaubnis da
				long diff = Long.MAX_VALUE;
		        Iterator<AbSimAgDaten> itAgs = bv.getAgList().iterator();
			    while (itAgs.hasNext()) {
			    	AbSimAgDaten ag1 = itAgs.next();
	
			    	// Any linked operation starting less than a day after the current delivery
			    	// date blocks the move.
			    	if ((ag1.getGesamtStart() - lt) < 86400000L) {
			    		move = false;
	
		                break;
		            }

		            // The shift is until minus the delivery date, floored to whole days. Example:
		            // a delivery date at day 10 00:00 and until at day 13 06:00 give 3 days, i.e.
		            // day 13 00:00.
		            diff = Math.min(diff, (until - lt) / 86400000L * 86400000L);
		        }
			    
			    if (move) {
			    	bv.setLiefertermin(lt + diff);
			    	bv.setBestelltermin(bv.getBestellTerm(lt + diff));
			    }
			} else {
				// A delivery date already after the dispo date is reset to the dispo delivery and
				// order dates.
				bv.setLiefertermin(bv.getLieferterminDispo());
				bv.setBestelltermin(bv.getBestellterminDispo());
				move = true;
			}

			if (move && SimPurNode.getCache().get(bv.getId()) != null) {
				((SimPurNode) SimPurNode.getCache().get(bv.getId())).refresh();	
			}
		}
	}
    
	/**
	 * Moves an arbeitsgang to the right side and 'pushes' all successors.
	 * 
	 * @param agToMove
	 * @param moveAgTo
	 */
	private long moveAgRight(AbSimAgDaten agToMove, long moveAgTo) {
		// Fixed or frozen operations never move; their current start is returned so callers can
		// align to it.
		if (agToMove.getFixStart() <= 0 && !agToMove.isFrozenAg()) {
			long bereichsEnde = agToMove.getAgAuftrag().getBereichsende();	
			
			// Testen wie weit zu verschiebender Ag je nach der Kapaität wegkommt
	    	SimAgDaten simAgDaten = (SimAgDaten) SimAgDaten.getCache().get(agToMove.getId());
	    	TimeSpan tls = simAgDaten.precalculateTlos(moveAgTo);
			
			// If the precalculated end passes the order's range end, the start is recomputed
			// backward so that the operation ends exactly at that range end.
			if (bereichsEnde > 0 && tls.getEndTime() > bereichsEnde) {
				SimAgDaten simAgDatenTmp = (SimAgDaten) SimAgDaten.getCache().get(agToMove.getId());
				tls = simAgDatenTmp.precalculateTlosBackward(bereichsEnde);
				
				moveAgTo = tls.getStartTime();
			}
			
			// test Dateline...
			long hzEnde = SimV.getFrame().getGc().getDateline().getTimeSpan().getEndTime();
			TimeSpan tsDateline = (TimeSpan) SimV.getFrame().getGc().getDateline().getTimeSpan();
			// When the bar would end past the Gantt dateline, the dateline is extended by
			// 31536000000 ms (365 days) so the bar stays visible.
			if (hzEnde > 0 && tls.getEndTime() > hzEnde) {
				long newEnd = tsDateline.getEndTime() + 31536000000l; // 1 Jahr inkrementieren
				
				SimV.getFrame().getGc().getDateline().setTimeSpan(new TimeSpan(SimV.getFrame().getGc().getDateline().getTimeSpan().getStartTime(), newEnd));
			}
			
			List<AbSimAgDaten> sucList = getSuccessors(agToMove);
			Collections.sort(sucList, new SimAgComparatorStart(true));
			
			// Frühestes Nachfolgeende...
			long newAgDateTo = tls.getEndTime();
			if (agToMove.getUeKennz().equals("A")) {
				newAgDateTo = addOrRemoveTlZeit(moveAgTo, agToMove.getTlZeit()*1000L, true, agToMove.getTlZeitEinheit().equals("A"));
			}
	    	
	    	Iterator<AbSimAgDaten> it = sucList.iterator();
			while (it.hasNext()) {
				AbSimAgDaten tmpAg = it.next();
				
				if (tmpAg.getGesamtStart() < newAgDateTo) {
					// wenn normal muss man essentiell nichts schieben außer man erkennt das er sowieso backfährt

					// man muss nur dann schieben wenn man von MoveAgRight an durchfährt, und dann von predeccessor auch nochn zurück
					// => wenn erst Rechts-Tlo und dann Links-Tlo gibt es keine Änderung!!
					if (tmpAg.getFixStart() > 0 || tmpAg.isFrozenAg() || (tmpAg.getBdeStart() > 0 && tmpAg.getAgAuftrag().equals(agToMove.getAgAuftrag()))) {
						// es müsste geschoben werden also mit Start wegsc
						moveAgTo -= (newAgDateTo - tmpAg.getGesamtStart());
					} else {
						// check ob vor der Verschiebung Bereichsende überschritten
						if (tmpAg.getAgAuftrag().getBereichsende() > 0 && tmpAg.getGesamtEnde() > tmpAg.getAgAuftrag().getBereichsende()) {
							// dann wird auch wegegschoben von vorne, also muss man 1:1 die differenz direkt machen...
							moveAgTo -= (tmpAg.getAgAuftrag().getBereichsende() - tmpAg.getGesamtEnde());
						}
					}
				}
			}
	    	
	    	// Verschieben aller Nachfolger...
	    	long moveToOfSuccessor = Long.MAX_VALUE;
			Iterator<AbSimAgDaten> itSucc = sucList.iterator();
			while (itSucc.hasNext()) {
				AbSimAgDaten tmpAg = itSucc.next();
				
				if (tmpAg.getGesamtStart() < newAgDateTo) {
			  		// das necheste muss gefunden werden
					moveToOfSuccessor = Math.min(moveAgRight(tmpAg, newAgDateTo), moveToOfSuccessor);						
				}
			}
			if (moveToOfSuccessor != Long.MAX_VALUE) {
				if (agToMove.getUeKennz().equals("A")) {
					// The operation is then placed to end at the earliest successor start: minus
					// transfer time for UeKennz "A", otherwise by backward precalculation, keeping
					// the smaller of that and the current target.
					moveAgTo = addOrRemoveTlZeit(moveToOfSuccessor, agToMove.getTlZeit()*1000L, false, agToMove.getTlZeitEinheit().equals("A"));
				} else {
					// test wie weit moveTo überhaupt wegkommt
					moveAgTo = Math.min(((SimAgDaten) SimAgDaten.getCache().get(agToMove.getId())).precalculateTlosBackward(moveToOfSuccessor).getStartTime(), moveAgTo); // muss min sein achtung
				}
			}
			
			// check für Material, ob außer Einstellung verschieben auch gewollt
			if (AppSettings.getSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT").equals("1") && AppSettings.getSetting("V_C_VIEWER_JOB_MATERIAL_VERSCHIEB").equals("1")) {
		  	  	Iterator<AbSimBeschaffDaten> itBeschaff = agToMove.getBeschaffungen().keySet().iterator();
		  	  	while (itBeschaff.hasNext()) {
		  	  		AbSimBeschaffDaten beschaff = itBeschaff.next();
		  	  		
		  	  		if (beschaff.getTyp().equals(BeschaffTyp.BESTELLVORSCHLAG)) {
		  	  			// Verschieben
		  	  			if (!beschaff.isFixiert()) {
			  	  			// Unfixed proposals whose delivery date lies more than a day before
			  	  			// the new start follow the operation to the right.
			  	  			if (beschaff.getLiefertermin()<moveAgTo - 86400000L) {
			  	  				moveBvRight(beschaff, moveAgTo);
			  	  			}
		  	  			}
		  	  		}
		  	  	}
			}
			
			// Only an actual change of start records the operation and rebuilds its bars.
			if (agToMove.getGesamtStart() != moveAgTo) {
				// markieren bei Aga Daten
				addAsChanged(agToMove);
				
				// ags in Zeitplan wegsliden
				((SimAgDaten) SimAgDaten.getCache().get(agToMove.getId())).createTlos(moveAgTo, false);
			}
			
			// Returns the start the operation was placed at, which recursive callers take as the
			// successor start.
			return moveAgTo;
    	} else {
    		return agToMove.getGesamtStart();
    	}
	}
	
	/**
	 * Moves an arbeitsgang to the left side and 'pushes' all predecessors.
	 * 
	 * @param agToMove
	 * @param moveAgTo
	 */
	private long moveAgLeft(AbSimAgDaten agToMove, long moveAgTo) {
		// Fixed or frozen operations are not moved; the else branch still returns their end, or
		// their start plus transfer time, as the limit for the caller.
		if (agToMove.getFixStart() <= 0 && !agToMove.isFrozenAg()) {		
			long bereichsAnfang = agToMove.getAgAuftrag().getBereichsstart();	
			// The target is never earlier than the order's range start when one is set.
			if (bereichsAnfang > 0 && moveAgTo < bereichsAnfang) {
				moveAgTo = bereichsAnfang;
			}

			// Material limits apply only with material readiness "1". With shifting also "1",
			// procurements bound the target; with shifting off, only the earliest start does.
			if (AppSettings.getSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT").equals("1")) {
				if (AppSettings.getSetting("V_C_VIEWER_JOB_MATERIAL_VERSCHIEB").equals("1")) {
		  	  		Iterator<AbSimBeschaffDaten> itBeschaff = agToMove.getBeschaffungen().keySet().iterator();
		  	  		while (itBeschaff.hasNext()) {
		  	  			AbSimBeschaffDaten beschaff = itBeschaff.next();
		  	  			
		  	  			if (beschaff.getTyp().equals(BeschaffTyp.BESTELLVORSCHLAG)) {
		  	  				// Verschieben (nicht über LT schieben)
		  	  				if (beschaff.getLiefertermin() > moveAgTo) {
		  	  					if (beschaff.isFixiert()) {
		  	  						// bEi fixiertem BV kann ich nicht links anschrecken, dann bei BT schieben
		  	  						moveAgTo = beschaff.getLiefertermin();
		  	  					} else {
		  	  						long diff = beschaff.getLiefertermin() - moveAgTo;
				  	  				// Verschieben auf 00:00:00:00 bei richtigem Link
				  	  				if (diff%86400000L != 0) {
				  	  					// Rounds the gap up to full days. Example: delivery 15th
				  	  					// 10:00 and target 13th 16:00 give 1 day 18 hours, rounded
				  	  					// to 2 days.
				  	  					diff = diff + (86400000L - diff%86400000L);
				  	  				}
				  	  				
				  	  				long today = System.currentTimeMillis();
				  	  				
				  	  				// richtiger Bereich wenn Bestelltermin kleiner ist
				  	  				if (beschaff.getBestelltermin() < today) {
				  	  					// dann kann ich gar nicht nach links schieben, geh nach LT
				  	  					moveAgTo = beschaff.getLiefertermin();
				  	  					// This break leaves the procurement loop, so later
				  	  					// procurements are not checked once an order date lies in
				  	  					// the past.
				  	  					break;
				  	  				} else {
					  	  				// jetzt testen ob ich bei Bestellung wegfallen kome
					  	  				long newBestTerm = beschaff.getBestellTerm(beschaff.getLiefertermin()-diff);
					  	  				
					  	  				// Integer division floors the epoch milliseconds to
					  	  				// midnight UTC, and the check below adds the raw zone
					  	  				// offset plus one hour to the new order date.
					  	  				today = today / 86400000L * 86400000L;
					  	  				
					  	  				// Hier + 1 Std rechnen wegen zeitumstellug sommer auf winter
					  	  				if (newBestTerm + TimeZone.getDefault().getRawOffset() + 60*60*1000 < today) {
					  	  					// Test ob Material Bereit auch über den Bestellperiode da sein kommt
					  	  					moveAgTo = beschaff.getLiefertermin();
					  	  					
					  	  					long agToMoveEnd = today + beschaff.getLieferzeit() * 86400000L;
					  	  					
					  	  					// man darf Vorgänger und Nachfolger nicht verschieben wenn die Bestellungen noch dranhängen
					  	  					// also AG muss einfach nur fahren innerhalb seines Bereichs..
					  	  				}
				  	  				}
		  	  					}
		  	  				}
		  	  			} else if (beschaff.getTyp().equals(BeschaffTyp.BESTELLUNG) || beschaff.getTyp().equals(BeschaffTyp.LAGERENTNAHME)) {
		  	  				// bei Bestellung und Lagerentnahme nur auf LTG fahren!
		  	  				if (beschaff.getLiefertermin() > moveAgTo) {
		  	  					// Firm orders and stock withdrawals never let the operation start
		  	  					// before their delivery date.
		  	  					moveAgTo = beschaff.getLiefertermin();
		  	  				}
		  	  			}
		  	  		}
		  	  	} else {
		  	  		long fruehstart = agToMove.getFruehStartZeit();
		  	  		
		  	  		if (fruehstart > 0 && moveAgTo < fruehstart) {
		  	  			moveAgTo = fruehstart;
		  	  		}
		  	  	}
			}
			
			List<AbSimAgDaten> preList = getPredecessors(agToMove);
			// Sorted with the end comparator, so the predecessors whose ends bound the target are
			// handled in a set order.
			Collections.sort(preList, new SimAgComparatorEnde(true));
			
			// man kann nicht sagen, dass der Vorgänger immer weiter verschoben wird,
			// denn gibt es mehrere Vorgänger vor dem aktuellen BG dann muss man
			// nur soweit backfahren, wie das durch den unmittelbaren Vorgänger bestimmt ist
			Iterator<AbSimAgDaten> it = preList.iterator();
			while (it.hasNext()) {
				AbSimAgDaten tmpAg = it.next();
				
				if (tmpAg == null) {
					continue;
				}

				// A predecessor's end counts as its start plus transfer time for UeKennz "A",
				// otherwise as its overall end.
				long agEndTime = tmpAg.getGesamtEnde();
				if (tmpAg.getUeKennz().equals("A")) {
					agEndTime = addOrRemoveTlZeit(tmpAg.getGesamtStart(), tmpAg.getTlZeit()*1000L, true, tmpAg.getTlZeitEinheit().equals("A"));
				}
				
				if (agEndTime > moveAgTo) {
					// A pinned predecessor (fixed, frozen, or with a BDE start in the same order)
					// cannot give way, so the target moves up to its end.
					if (tmpAg.getFixStart() > 0 || tmpAg.isFrozenAg() || (tmpAg.getBdeStart() > 0 && tmpAg.getAgAuftrag().equals(agToMove.getAgAuftrag()))) {
						// es müsste geschoben werden also mit Start wegschieben
						moveAgTo = agEndTime;
					} else {
						// check ob vor der Verschiebung Bereichsanfang überschritten
						if (tmpAg.getAgAuftrag().getBereichsstart() > 0 && tmpAg.getGesamtStart() <= tmpAg.getAgAuftrag().getBereichsstart()) {
							// dann wird auch wegegschoben von vorne, also muss man 1:1 die differenz direkt machen...
							moveAgTo += (tmpAg.getAgAuftrag().getBereichsstart() - tmpAg.getGesamtStart());							
						} else {							
							// Test wie lange rückgerechnet werden kann vor der Verschiebung um VorgängerTlZeit
							if (removeTlZeit(moveAgTo, tmpAg.getTlZeit() * 1000L, (tmpAg.getTlZeitEinheit().equals("A"))) == -1) {
								moveAgTo = agEndTime;
							}
						}
					}
				}
			}
			
			long moveToOfPredecessor = Long.MIN_VALUE;
			// hier muss ich vom vorgänger mindestens neue start bis gehen
			// aber im forgänger rekursiv schieben nur wenn vorgänger sowieso schon zu weit hinten
			Iterator<AbSimAgDaten> itPreb = preList.iterator();
			while (itPreb.hasNext()) {
				AbSimAgDaten tmpAg = itPreb.next();	
				
				if (tmpAg == null) {
					continue;
				}
				
				// vor weiterverschieben muss mit nachfolgendem endTime geschaut werden ob noch immer danebenbei
				long agEndTime = tmpAg.getGesamtEnde();
				if (tmpAg.getUeKennz().equals("A")) {
					agEndTime = addOrRemoveTlZeit(tmpAg.getGesamtStart(), tmpAg.getTlZeit()*1000L, true, tmpAg.getTlZeitEinheit().equals("A"));
				}
				
				if (agEndTime > moveAgTo) {
					// The predecessor's own target ends at moveAgTo: moveAgTo minus transfer time
					// for UeKennz "A", otherwise by backward precalculation.
					long moveTo = moveAgTo;
					
					if (tmpAg.getUeKennz().equals("A")) {
						moveTo = addOrRemoveTlZeit(moveAgTo, tmpAg.getTlZeit()*1000L, false, tmpAg.getTlZeitEinheit().equals("A"));
					} else {
						SimAgDaten simAgDaten = (SimAgDaten) SimAgDaten.getCache().get(tmpAg.getId());
						TimeSpan tlo = simAgDaten.precalculateTlosBackward(moveAgTo);
						
						moveTo = tlo.getStartTime();
					}

					// Keeps the latest end the recursively moved predecessors report, since the
					// operation cannot start before it.
					moveToOfPredecessor = Math.max(moveAgLeft(tmpAg, moveTo), moveToOfPredecessor);
				}
			}
		
			// Ganz am schluss nochmal bei vorgängerproblemen rechnen...mit allen BG auf der Leistung
			SimAgDaten simAgDaten = (SimAgDaten) SimAgDaten.getCache().get(agToMove.getId());
			TimeSpan tmpTlo = simAgDaten.precalculateTlos(moveToOfPredecessor);
			// The final start is the later of the precalculated start after that end and the
			// target itself, so predecessor limits are never undercut.
			moveAgTo = Math.max(tmpTlo.getStartTime(), moveAgTo);
			
			// check für Material, ob außer Einstellung verschieben auch gewollt
			if (AppSettings.getSetting("V_C_VIEWER_JOB_MATERIAL_BEREIT").equals("1") && AppSettings.getSetting("V_C_VIEWER_JOB_MATERIAL_VERSCHIEB").equals("1")) {
		  	  	Iterator<AbSimBeschaffDaten> itBeschaff = agToMove.getBeschaffungen().keySet().iterator();
		  	  	while (itBeschaff.hasNext()) {
		  	  		AbSimBeschaffDaten beschaff = itBeschaff.next();
		  	  		
		  	  		if (beschaff.getTyp().equals(BeschaffTyp.BESTELLVORSCHLAG)) {
		  	  			// Verschieben
		  	  			if (!beschaff.isFixiert()) {
			  	  			// Unfixed proposals delivered after the final start are moved earlier
			  	  			// toward it in whole days.
			  	  			if (beschaff.getLiefertermin()>moveAgTo) {
			  	  				moveBvLeft(beschaff, moveAgTo);
			  	  			}
		  	  			}
		  	  		}
		  	  	}
			}
							
			if (agToMove.getGesamtStart() != moveAgTo) {
				// markieren bei Aga Daten
				addAsChanged(agToMove);
				
				// ags in Zeitplan wegsliden
				((SimAgDaten) SimAgDaten.getCache().get(agToMove.getId())).createTlos(moveAgTo, false);

				// check for gruppierung
				if (agToMove.getGruppierung().size() > 0) {
					pullGruppe(agToMove);
				}
			}
			
			// Returns the time a successor may start from: start plus transfer time for UeKennz
			// "A", otherwise the overall end.
			if (agToMove.getUeKennz().equals("A")) {
				return addOrRemoveTlZeit(agToMove.getGesamtStart(), agToMove.getTlZeit()*1000L, true, agToMove.getTlZeitEinheit().equals("A"));
			} else {
				return agToMove.getGesamtEnde();
			}
	    } else {
	    	if (agToMove.getUeKennz().equals("A")) {
				return addOrRemoveTlZeit(agToMove.getGesamtStart(), agToMove.getTlZeit()*1000L, true, agToMove.getTlZeitEinheit().equals("A"));
			} else {
				return agToMove.getGesamtEnde();
			}
	    }
	}  
}
