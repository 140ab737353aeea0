/*
 * Computes, once at construction, every cost cell of one job node across all result sets named by
 * the reader's ppid list. For each set it fetches the job's result, finds a reference job and
 * fills configured column positions 0 to 2 in order. Position 0 shows the job's ldd time, position
 * 1 its lbusy time with a trend icon against the reference, and position 2 the day gap between
 * lbusy and ldd with the change against the reference gap. All cells of one set share a highlight
 * background when the job's prio or a shared cycle start differs from the reference job. The model
 * reads cells back through getRowElement by flat column index.
 */
package de.talrarel.simviewer.subview.cost.job;

import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimResultJob;
import de.talrarel.simmodul.data.AbSimResultSet;
import de.talrarel.simviewer.subview.cost.ISimCostNode;
import de.talrarel.simviewer.subview.cost.ISimCostTreeTableRow;
import de.talrarel.simviewer.subview.cost.SimCostActionFrame;
import de.talrarel.simviewer.subview.cost.SimCostDataReader;
import de.talrarel.simviewer.subview.cost.SimCostMainTableObject;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Class for the single table rows.
 */
public class SimCostJobMainTableRow implements ISimCostTreeTableRow {
    private SimCostJobNode node = null;
    private SimCostDataReader reader = null;
    /**
     * Keyed by flat column index, set position × colCount + column, which matches the model's
     * column index.
     */
    private Map<Integer, SimCostMainTableObject> rowElements = new HashMap<Integer, SimCostMainTableObject>();

    /**
     * Constructor.
     * 
     * @param node SimCostJobNode: node to use
     * @param reader SimCostDataReader: reader
     */
    public SimCostJobMainTableRow(SimCostJobNode node, SimCostDataReader reader) {
        // Both fields must be set before init, which reads them.
        this.node = node;
        this.reader = reader;
        this.init();
    }

    /**
     * Initialize object.
     */
    private void init() {
        // Running flat index; it advances once per configured column, so position 2 of the second
        // set is colCount + 2.
        int counter = 0;

        for (int i = 0; i < reader.getPpidList().size(); i++) {
            // Each ppid is expected to have a cached set; with a job present, a missing set would
            // fail on getResultjob.
            AbSimResultSet resultSet = AbSimResultSet.getCache().get(reader.getPpidList().get(i));
            AbSimAuDaten plndAuft = null;

            // With no node, no result or reference job is found, and every cell is blank.
            if (this.node != null) {
                plndAuft = this.node.getSimBO();
            }

            AbSimResultJob resultJob = null;

            if (plndAuft != null) {
                resultJob = resultSet.getResultjob().get(plndAuft.getId());
            }

            // Zero marks a missing or non-positive time; every later check treats 0 as no value.
            long actualLDD = 0;
            long actualLBUSY = 0;

            if (resultJob != null && resultJob.getLdd() > 0) {
                actualLDD = resultJob.getLdd();
            }

            if (resultJob != null && resultJob.getLbusy() > 0) {
                actualLBUSY = resultJob.getLbusy();
            }

            AbSimResultSet referenceSet = null;

            // Find reference set
            for (AbSimResultSet set : AbSimResultSet.getCache().values()) {
                if (set.isActReference()) {
                    referenceSet = set;
                    break;
                }
            }

            // Take set before actual if no reference set found
            if (referenceSet == null) {
                // Without a flagged set, the first ppid entry has no reference, so its cells get
                // no trend icons or delta.
                if (i > 0) {
                    referenceSet = AbSimResultSet.getCache().get(reader.getPpidList().get(i - 1));
                }
            }

            AbSimResultJob referenceJob = null;

            // When the reference is the current set, no reference job is taken, so that set shows
            // no comparison.
            if (referenceSet != null && !referenceSet.equals(resultSet) && plndAuft != null) {
                referenceJob = referenceSet.getResultjob().get(plndAuft.getId());
            }

            Color bgColor = null;

            // Find background color
            if (resultJob != null && referenceJob != null) {
                // A prio difference alone marks the set; otherwise, only cycles present in both
                // start maps are compared, and the first differing start marks it.
                if (resultJob.getPrio() != referenceJob.getPrio()) {
                    bgColor = SimLayoutManager.getCostModifiedObjectColor();
                } else {
                    for (String cycle : resultJob.getAgStartMap().keySet()) {
                        if (referenceJob.getAgStartMap().get(cycle) != null) {
                            if (((Long) resultJob.getAgStartMap().get(cycle)).longValue() != ((Long) referenceJob
                                    .getAgStartMap().get(cycle)).longValue()) {
                                bgColor = SimLayoutManager.getCostModifiedObjectColor();
                                break;
                            }
                        }
                    }
                }
            }

            // Positions beyond 2 store a null cell but still use up a flat index.
            for (int h = 0; h < SimCostActionFrame.getActConfig().getColCount(); h++) {
                SimCostMainTableObject element = null;

                switch (h) {
                    case 0:
                        // The time is shown as a short date string, and the raw time is the sort
                        // value.
                        if (actualLDD > 0) {
                            String shortText = SimDate.getDateAsStringShort(actualLDD);
                            element =
                                    new SimCostMainTableObject(shortText,
                                            "",
                                            null,
                                            null,
                                            false, node,
                                            Long.class,
                                            actualLDD, bgColor);
                        } else {
                            // An empty cell carries a null sort value.
                            element = new SimCostMainTableObject("", "", null, null, false, node, Long.class, null, bgColor);
                        }
                        break;
                    case 1:
                        String shortText = "";
                        ImageIcon icon = null;
                        Long sortValue = null;

                        if (actualLBUSY > 0) {
                            shortText = SimDate.getDateAsStringShort(actualLBUSY);
                            sortValue = actualLBUSY;
                        }

                        long refJobBusyTime = 0l;

                        if (plndAuft != null) {
                            // take busy time of the reference job
                            if (actualLBUSY > 0) {
                                if (referenceJob != null) {
                                    if (referenceJob.getLbusy() > 0) {
                                        refJobBusyTime = referenceJob.getLbusy();
                                    }
                                }
                            }
                        }

                        if (refJobBusyTime > 0 && actualLBUSY > 0) {
                            // Each time minus its SimDate.getZeitAmTag part is differenced and
                            // divided by 86400000 ms and rounded. For example, 3 days later than
                            // the reference gives 3 and the red up icon; -1 gives down-right
                            // green, and -2 or less gives down green.
                            int deviation = (int) Math.round( ( (actualLBUSY - SimDate.getZeitAmTag(actualLBUSY)) - (refJobBusyTime - SimDate
                                    .getZeitAmTag(refJobBusyTime))) / 86400000d);

                            if (deviation > 1) {
                                icon = SimIcon.iconCostUpRed;
                            } else if (deviation == 1) {
                                icon = SimIcon.iconCostUprightRed;
                            } else if (deviation == 0) {
                                icon = SimIcon.iconCostRightYellow;
                            } else if (deviation == -1) {
                                icon = SimIcon.iconCostDownrightGreen;
                            } else {
                                icon = SimIcon.iconCostDownGreen;
                            }
                        }

                        element = new SimCostMainTableObject(shortText, "", icon, null, false, node, Long.class, sortValue, bgColor);
                        break;
                    case 2:
                        String huel = "";
                        ImageIcon hroicon = null;
                        Color ihkColor = Color.black;
                        Integer sortTage = null;
                        String sortTageText = "";

                        // The day gap is lbusy minus ldd, computed the same way; a gap of 2 shows
                        // "2" in the worst color, while 0 or below uses the best color.
                        if (actualLBUSY > 0 && actualLDD > 0) {
                            int tage = (int) Math.round( ( (actualLBUSY - SimDate.getZeitAmTag(actualLBUSY)) - (actualLDD - SimDate
                                    .getZeitAmTag(actualLDD))) / 86400000d);
                            huel = String.valueOf(tage);
                            sortTage = tage;

                            if (tage > 0) {
                                ihkColor = SimLayoutManager.getCostWorstColor();
                            } else {
                                ihkColor = SimLayoutManager.getCostBestColor();
                            }
                        }

                        long tmpBusy = 0l;
                        long tmpLdd = 0l;

                        // Reference times are taken only when the job has an lbusy time of its
                        // own.
                        if (plndAuft != null) {
                            // take busy time and due date of the reference job
                            if (actualLBUSY > 0) {
                                if (referenceJob != null) {
                                    if (referenceJob.getLbusy() > 0) {
                                        tmpBusy = referenceJob.getLbusy();
                                    }
                                }

                                if (referenceJob != null) {
                                    if (referenceJob.getLdd() > 0) {
                                        tmpLdd = referenceJob.getLdd();
                                    }
                                }
                            }
                        }

                        if (tmpBusy > 0l && tmpLdd > 0l && actualLBUSY > 0 && actualLDD > 0) {
                            // The delta is the job's day gap minus the reference job's gap; a gap
                            // of 3 against a reference gap of 1 gives 2, shown as "(+2)" with the
                            // red up icon, and an equal gap shows "(0)".
                            int delta = (int) Math.round( ( (actualLBUSY - SimDate.getZeitAmTag(actualLBUSY)) - (actualLDD - SimDate
                                    .getZeitAmTag(actualLDD))) / 86400000d) -
                                    (int) Math.round( ( (tmpBusy - SimDate.getZeitAmTag(tmpBusy)) - (tmpLdd - SimDate.getZeitAmTag(tmpLdd))) / 86400000d);

                            if (delta <= 0) {
                                sortTageText = "(" + delta + ")";
                            } else {
                                sortTageText = "(+" + delta + ")";
                            }

                            if (delta > 1) {
                                hroicon = SimIcon.iconCostUpRed;
                            } else if (delta == 1) {
                                hroicon = SimIcon.iconCostUprightRed;
                            } else if (delta == 0) {
                                hroicon = SimIcon.iconCostRightYellow;
                            } else if (delta == -1) {
                                hroicon = SimIcon.iconCostDownrightGreen;
                            } else {
                                hroicon = SimIcon.iconCostDownGreen;
                            }
                        }

                        // Unlike the other positions, this cell sorts as Integer and passes true;
                        // its sort value stays null when either time is missing.
                        element = new SimCostMainTableObject(huel, sortTageText, hroicon, ihkColor, true, node, Integer.class, sortTage,
                                bgColor);
                        break;

                    default:
                        break;
                }

                // Null cells are stored too, so indices stay aligned with the model's columns.
                rowElements.put(counter, element);
                counter++;
            }
        }
    }

    /**
     * Get specific row element.
     * 
     * @param index int: index
     * @return SimCostMainTableObject
     */
    public SimCostMainTableObject getRowElement(int index) {
        // Indices never stored return null.
        return this.rowElements.get(index);
    }

    /**
     * Return node.
     * 
     * @return ISimCostNode
     */
    public ISimCostNode getCostNode() {
        // May be null when the row was built without a node.
        return this.node;
    }
}
