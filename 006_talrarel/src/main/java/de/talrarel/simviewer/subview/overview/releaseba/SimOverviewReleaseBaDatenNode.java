/*
 * Gantt chart tree node for release entries. The no-argument constructor builds a root: init
 * clears the static node map, creates one leaf per cached business object using the matching GUI
 * entry, sorts the leaves by buffer ascending and adds them. The two-argument constructor builds a
 * row: it takes its key from the entry's title, and refresh fills the column values and puts a new
 * bar on JOB_LAYER. The GUI entries must be created before the root, because a missing entry makes
 * the row constructor fail on getTitel.
 */
package de.talrarel.simviewer.subview.overview.releaseba;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimOverviewGanttChartNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simviewer.subview.overview.daten.SimOverviewReleaseBa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimOverviewReleaseBaDatenNode<T extends SimOverviewReleaseBaDaten> extends DefaultGanttChartNode<T, ITimelineObject>
	implements ISimNode, ISimTimestamp, ISimOverviewGanttChartNode {

	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Konstante/Static

	private static final long serialVersionUID = 1L;

	/**
	 * Filled only by init and cleared at its start, so it holds the rows of the last root built.
	 */
	private static final Map<String, SimOverviewReleaseBaDatenNode<SimOverviewReleaseBaDaten>> cache = new HashMap<String, SimOverviewReleaseBaDatenNode<SimOverviewReleaseBaDaten>>();

	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Variablen

	private SimOverviewReleaseBaDaten simfv = null;
	
	private String nodeKey = "";

	private boolean animatedExpand = true;

	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Konstruktoren

	public SimOverviewReleaseBaDatenNode() {
		super();
		// A root keeps simfv null, so refresh and the methods that read the business object apply
		// only to row nodes.
		init();
	}

	public SimOverviewReleaseBaDatenNode(String nodeKeyp, SimOverviewReleaseBaDaten simfvp) {
		super();
		simfv = simfvp;
		nodeKey = nodeKeyp;
		this.setKey(simfv.getTitel());
		this.refresh();
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------------------
	// Methoden

	class SimOverviewReleaseBaDatenNodeComparator<T> implements Comparator<SimOverviewReleaseBaDatenNode<SimOverviewReleaseBaDaten>> {

		/**
		 * Orders by getDuration, i.e. buffer, ascending; Collections.sort is stable, so equal
		 * buffers keep the order in which the cache keys were iterated.
		 */
		@Override
		public int compare(SimOverviewReleaseBaDatenNode<SimOverviewReleaseBaDaten> o1, SimOverviewReleaseBaDatenNode<SimOverviewReleaseBaDaten> o2) {
			if (o1.getDuration() < o2.getDuration()) {
				return -1;
			}
			if (o1.getDuration() > o2.getDuration()) {
				return 1;
			}
			return 0;
		}

	}

	private void init () {
        cache.clear();
		List<SimOverviewReleaseBaDatenNode<SimOverviewReleaseBaDaten>> li = new ArrayList<SimOverviewReleaseBaDatenNode<SimOverviewReleaseBaDaten>>();
		for (String id : SimOverviewReleaseBa.getCache().keySet()) {
			SimOverviewReleaseBa cxx = SimOverviewReleaseBa.getCache().get(id);
			SimOverviewReleaseBaDatenNode<SimOverviewReleaseBaDaten> node
				= new SimOverviewReleaseBaDatenNode<SimOverviewReleaseBaDaten>(cxx.getId(), SimOverviewReleaseBaDaten.getCache().get(cxx.getId()));
			li.listIterator(li.size()).add(node);
			cache.put(cxx.getId(), node);
		}
		Collections.sort(li, new SimOverviewReleaseBaDatenNodeComparator());
		for (SimOverviewReleaseBaDatenNode<SimOverviewReleaseBaDaten> node: li) {
			super.add(node);
			// Rows are leaves; refreshChildren empties them on every refresh anyway.
			node.setAllowsChildren(false);
		}
		SimLoggingManager.logInfo("SimOverviewReleaseBaDatenNode init()- ende ", 2);
	}

	/**
	 * Starts at 20, takes the setting if it parses (a parse error keeps 20), then the larger of it
	 * and the layout height, with 20 as floor: setting 15 and layout 18 give 18, raised to 20.
	 */
	public int getRowHeight() {
		int pfh = 20;
		try {
			if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {
				pfh = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
			}
		} catch (Exception e) {
		}
		int th = Math.max(SimLayoutManager.getRowHeight(), pfh);
		if (th < 20) th =20;
		return th;
	}

	/**
	 * Updates this node by attaching the module's current {@link ITimelineObject}
	 */
	@Override
	public synchronized void refresh() {
		
		// Column values are set first; then all current timeline objects are removed before the
		// new bar is set, so a row never shows two bars. refreshChildren then removes any child
		// nodes.
		this.refreshColumnValues();
		// remove current timeline objects
		removeTimelineObjects(SimOverviewReleaseBaGanttChartModel.JOB_LAYER, getTimelineObjects());
		setTimelineObject(SimOverviewReleaseBaGanttChartModel.JOB_LAYER, simfv.getTLO(this));

		refreshChildren();
	}
	
	@Override
	public void refreshColumnValues() {
		// Uses the empty scenario id; unlike the popup, a column needs only a non-negative index
		// and visibility.
		Map<String, SimColumnValue> cvs = simfv.getColumnValues("");
		for (String id:cvs.keySet()) {
			SimColumnValue cv = cvs.get(id);
			if (cv.getIndexColumn() >= 0 && cv.isVisible()) {
				this.setColumnValue(cv.getValueColumn(), cv.getIndexColumn());
			}
		}
	}

	/**
	 * Removes all child nodes of this node.
	 */
	@Override
	public synchronized void refreshChildren() {
		this.removeAllChildren();
	}

	@Override
	public String getNodeKey() {
		return nodeKey;
	}

	@Override
	public SimOverviewReleaseBaDaten getSimBO() {
		return simfv;
	}

	@Override
	public int getOrder() {
		return 0;
	}

	@Override
	public long getTimestamp() {
		return simfv.getBO().getStart();
	}

	@Override
	public long getDuration() {
		// Returns the buffer rather than end minus start; the comparator sorts rows by this value.
		return simfv.getBO().getPuffer();
	}

	@Override
	public int getOnOff() {
		return 1;
	}

	@Override
	public boolean isBreakTime() {
		return false;
	}

	/**
	 * @return the ok
	 */
	@Override
	public boolean isOk() {
		return simfv.getBO().isOk();
	}


	public static Map<String, SimOverviewReleaseBaDatenNode<SimOverviewReleaseBaDaten>> getCache() {
		return cache;
	}
	
    @Override
    public boolean isAnimatedExpand()
    {
        return animatedExpand;
    }

    @Override
    public void setAnimatedExpand(boolean animatedExpand)
    {
        this.animatedExpand = animatedExpand;
    }

	@Override
	public ISimModulGuiObject getSimModulGuiObject() {
		return null;
	}

	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		return null;
	}


	@Override
	public ISimTLO getISimTLO() {
		return null;
	}
}
