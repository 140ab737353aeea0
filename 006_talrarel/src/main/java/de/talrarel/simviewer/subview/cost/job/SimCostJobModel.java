package de.talrarel.simviewer.subview.cost.job;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartModel;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.simviewer.subview.cost.ISimCostFilter;
import de.talrarel.simviewer.subview.cost.SimCostDataReader;

/**
 * Gantt chart model for the cost job view.
 */
public class SimCostJobModel extends DefaultGanttChartModel<SimCostJobNode<?>, ITimelineObject> {
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * 
     * @param boCreator ISimCostFilter: filter
     * @param reader SimCostDataReader: database reader
     * @param addRoot boolean: passed to the root node
     */
    public SimCostJobModel(ISimCostFilter boCreator, SimCostDataReader reader, boolean addRoot) {
        // The root node builds the tree from the filter and reader; the second argument is passed
        // to the base model.
        super(new SimCostJobNode(boCreator, reader, addRoot), true);
    }
}
