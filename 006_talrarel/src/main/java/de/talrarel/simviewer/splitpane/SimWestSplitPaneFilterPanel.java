/*
 * Builds the filter tab as a tree with two expanded sections, each leaf showing its match count.
 * The first section holds standard filters, headed by a "no filter" leaf; the second holds custom
 * filters, headed by a hide-report node. Filters come from the current frame's view, or from the
 * start view before a frame exists. The leaf of the filter active in the current view is selected
 * and handed to the south split pane's filter panel. Each updateFilterPanel call rebuilds and
 * replaces the whole tree, and saveActStdFilter records the selected standard filter names per
 * view so the next rebuild can mark them active again.
 */
package de.talrarel.simviewer.splitpane;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.filter.SimFilterHideReportNode;
import de.talrarel.simviewer.splitpane.filter.SimFilterLeafNode;
import de.talrarel.simviewer.splitpane.filter.SimFilterSectionNode;
import de.talrarel.simviewer.splitpane.filter.SimFilterTree;
import de.talrarel.simviewer.splitpane.filter.SimStdFilterProvider;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class SimWestSplitPaneFilterPanel extends JPanel{

	private static final long serialVersionUID = 1;
	/**
	 * Replaced by each rebuild; getFilterTree, updateTreeUI and resetFilter work on whichever tree
	 * is current.
	 */
	private SimFilterTree tree = new SimFilterTree();
	
	private SimFilterLeafNode noFilter;
	private SimFilterHideReportNode hideReport = null;
	/**
	 * Maps a view name to the filter names that were selected when saveActStdFilter ran;
	 * buildFilterTree reads it back to restore the active state.
	 */
	private Map<String, List<String>> actStdFilterMap = new HashMap<String, List<String>>(); 
		
	public SimWestSplitPaneFilterPanel(){
		updateFilterPanel();
	}

	/**
	 * 
	 * @return Titel der Filterkomponente
	 */	
	public String getTitle(){
		return AppSettings.getSetting("MODUL_FIL_TITLE");
	}
	
	/**
	 * 
	 * @return Tooltip-Beschreibung der Filterkomponente
	 */
	public String getToolTip(){
		return AppSettings.getSetting("MODUL_FIL_TOOLTIP");
	}
	
	public Icon getIcon(){
		return SimIcon.flipFilter;
	}
		
	public synchronized void updateFilterPanel(){
		// Rebuilds everything from the filter caches, then validate and repaint make Swing lay out
		// and draw the new tree.
		initPanel();
		validate();
		repaint();
	}
	
	private void initPanel(){
		
		// Drops the previous tree before the fresh one is added, so repeated rebuilds never stack
		// trees.
		removeAll();
		setLayout(new BorderLayout());
		setFocusable(false);
		add(buildFilterTree(), BorderLayout.CENTER);
		
		setBorder(BorderFactory.createMatteBorder(5,5,5,5,new JPanel().getBackground()));
	}
	
	private SimFilterTree buildFilterTree(){

		// root
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(getTitle(), true);
		
		// StandardFilter
		SimFilterLeafNode activeLeafNode = null;
		SimFilterObject activeFilter = null;
		
		SimFilterSectionNode sectionNodeFilter = new SimFilterSectionNode(AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER"));
		// Carries no filter object, so saveActStdFilter skips it and selecting it does not count
		// as a standard filter.
		noFilter = new SimFilterLeafNode(SimIcon.nofilter_s, AppSettings.getSetting("MODUL_FILTER_STANDARDFILTER_NOFILTER"), 0, null);
		sectionNodeFilter.add(noFilter);
		
		// Clears the provider's previous standard filters before new ones are created for the
		// view.
		SimStdFilterProvider.deleteStdFilters();
		List<SimFilterObject> stdFilter = new ArrayList<SimFilterObject>();
		List<String> actStdFilter = new ArrayList<String>();
		// With a frame, the saved selection for its current view is looked up; with only a start
		// view, no saved selection applies.
		if(SimV.getFrame() != null){
			stdFilter = SimStdFilterProvider.createStdFilters(SimV.getFrame().getActualView());
			if(actStdFilterMap.get(SimV.getFrame().getActualView().getViewName()) != null)
				actStdFilter = actStdFilterMap.get(SimV.getFrame().getActualView().getViewName());
		}
		else if(SimV.getStartView() != null)
			stdFilter = SimStdFilterProvider.createStdFilters(SimV.getStartView());
		
		// Stays "" when neither a frame view nor a start view exists.
		String actViewName = "";
		if(SimV.getFrame() != null && SimV.getFrame().getActualView() != null)
			actViewName = SimV.getFrame().getActualView().getViewName();
		else if(SimV.getStartView() != null)
			actViewName = SimV.getStartView().getViewName();
		
		//Filter hinzufügen
		for(SimFilterObject filter : stdFilter){
			// The match count comes from the cached template for the filter's view and is shown on
			// the leaf.
			int treffer = SimFilters.getCacheFilterVorlage().get(filter.getView()).getMatchCount(filter);
			SimFilterLeafNode leafNode = new SimFilterLeafNode(filter.getIcon(), filter.getFilterName(), treffer, filter);
			sectionNodeFilter.add(leafNode);
			
			// A standard filter saved as selected is marked active again: each cached filter with
			// the same name and view gets the current view name added once to its actual views.
			if(actStdFilter.contains(filter.getFilterName())){
				for(String sfFilterName : SimFilters.getCacheFilter().keySet()){
					SimFilterObject sfFilter = SimFilters.getCacheFilter().get(sfFilterName);
					if(sfFilter.getFilterName().equals(filter.getFilterName()) &&
					   sfFilter.getView().equals(filter.getView()) &&
					   !sfFilter.getActualViews().contains(actViewName)){
						
						sfFilter.addActualView(actViewName);							
					}
				}
				activeFilter = filter;
				activeLeafNode = leafNode;
			}
		}		
		root.add(sectionNodeFilter);
		
		// Customfilter
		SimFilterSectionNode sectionNodeStdFilterPlus = new SimFilterSectionNode(AppSettings.getSetting("MODUL_FILTER_CUSTOMFILTER"));
		List<SimFilterObject> customFilter = new ArrayList<SimFilterObject>();
		SimFilterObject filter = null;
		for(String key : SimFilters.getCacheFilter().keySet()){
			// Keys starting with "<" and the empty key are skipped.
			if(!key.startsWith("<") && !key.equals("")){
				filter = SimFilters.getCacheFilter().get(key);
				// report filters are skipped while hiding reports is switched on
				if(!filter.isTemp() && filter.isEditable() && !filter.isStandardFilter() &&
				   !(	AppSettings.getSetting("V_C_VIEWER_FILTER_HIDE_REPORT") != null && !AppSettings.getSetting("V_C_VIEWER_FILTER_HIDE_REPORT").equals("0") &&
				   		filter.isReportFilter())){
					
					// A filter is kept only if its view equals the filter view name of the frame's
					// view, or of the start view before a frame exists.
					if(SimV.getFrame() != null){
						if(SimV.getFrame().getActualView().getFilterViewName().equals(filter.getView()))
							customFilter.add(filter);
					}
					else{
						if(SimV.getStartView() != null && SimV.getStartView().getFilterViewName().equals(filter.getView()))
							customFilter.add(filter);
					}
				}
			}
		}
		
		//hinzu fügen: hide Reports
		hideReport = new SimFilterHideReportNode();
		sectionNodeStdFilterPlus.add(hideReport);
		
		// Sorted by name ignoring case, e.g. "alpha", "Beta", "gamma".
		Collections.sort(customFilter, new SimFilterObjectComparator());
		for(SimFilterObject cFilter : customFilter){
			int treffer = SimFilters.getCacheFilterVorlage().get(cFilter.getView()).getMatchCount(cFilter);
			SimFilterLeafNode leafNode = new SimFilterLeafNode(SimIcon.filterNew, cFilter.getFilterName(), treffer, cFilter);

			// A leaf is enabled only if every entry has a setting named "V_FIL_" + view + "_" +
			// entry key; with view "V" and key "k" the lookup is "V_FIL_V_k". A filter with no
			// entries stays enabled.
			boolean active = true;
			for(SimFilterEntry fe : cFilter.getEntryList()){
				if(AppSettings.getSetting("V_FIL_" + cFilter.getView() + "_" + fe.getKey()) == null){
					active = false;
					break;
				}
			}
			leafNode.setEnabled(active);
			sectionNodeStdFilterPlus.add(leafNode);
			
			// Checked after the standard section, so an active custom filter overrides an active
			// standard one, and among custom filters the last in sorted order wins.
			if(cFilter.getActualViews().contains(actViewName)){
				activeFilter = cFilter;
				activeLeafNode = leafNode;
			}
			
			// Filters whose initial views include the current view get the master icon instead of
			// the new-filter icon.
			if(cFilter.getInitialViews().contains(actViewName))
				leafNode.setIcon(SimIcon.filterMaster);
		}

		root.add(sectionNodeStdFilterPlus);
		
		SimFilterTree newTree = new SimFilterTree(root);
		
		TreeNode[] path1 = sectionNodeFilter.getPath();
		TreePath treePath1 = new TreePath(path1);
		newTree.expandPath(treePath1);

		TreeNode[] path2 = sectionNodeStdFilterPlus.getPath();
		TreePath treePath2 = new TreePath(path2);
		newTree.expandPath(treePath2);
		// A toggle click count of 0 keeps clicks from collapsing the sections.
		newTree.setToggleClickCount(0);
	
		// The south panel is given the active filter, or null, before the selection is set on the
		// new tree.
		SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(activeFilter);
		if(activeFilter != null){
			TreeNode[] pathNF = activeLeafNode.getPath();
			TreePath treePathNF = new TreePath(pathNF);
			newTree.setSelectionPath(treePathNF);
		}
		else{
			newTree.setSelectionPath(null);
		}
		
		// The field is set only now, built and expanded, so updateTreeUI never meets a half-built tree.
		tree = newTree;
		return tree;
	}
	
	public SimFilterTree getFilterTree(){
		return tree;
	}
	
	public void updateTreeUI(){
		// Queued on the event dispatch thread; it acts on whichever tree is current when it runs.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tree.updateUI();				
			}
		});
	}
		
	//-------------------------------------------------------------------------------------
	// Klassenmethoden
	//-------------------------------------------------------------------------------------
	public void resetFilter(){

		// Needs a frame with a current view. Every cached filter for the frame view's filter view
		// that lists the current view name among its actual views loses that entry, so none of
		// them stays active for it.
		for(String fName : SimFilters.getCacheFilter().keySet()){
			SimFilterObject fObj = SimFilters.getCacheFilter().get(fName);
			
			if(	fObj.getActualViews().contains(SimV.getFrame().getActualView().getViewName()) &&
				fObj.getView().equals(SimV.getFrame().getActualView().getFilterViewName())){
				fObj.removeActualView(SimV.getFrame().getActualView().getViewName());
			}
		}
		
		// The south panel and the tree selection are then cleared to match.
		SimSouthSplitPaneComponent.getInstance().getFilterPanel().updatePanel(null);
		tree.setSelectionPath(null);
	}

	public void saveActStdFilter(ISimView view){
		List<String> actStdFilter = new ArrayList<String>();
		// Collects the filter names of selected leaves that carry a filter; the "no filter" leaf
		// and section nodes are ignored, and an empty selection stores an empty list, replacing
		// any earlier one for the view.
		if(tree != null && tree.getSelectionPaths() != null){
			for(TreePath tp : tree.getSelectionPaths()){
				if(tp.getLastPathComponent() instanceof SimFilterLeafNode &&
				   ((SimFilterLeafNode)tp.getLastPathComponent()).getFilter() != null)
					actStdFilter.add(((SimFilterLeafNode)tp.getLastPathComponent()).getFilter().getFilterName());
			}
		}
		
		actStdFilterMap.put(view.getViewName(), actStdFilter);
	}
	
	public Map<String, List<String>> getActStdFilterMap(){
		return actStdFilterMap;
	}
	
	private class SimFilterObjectComparator implements Comparator<SimFilterObject>{
		
		/**
		 * Compares lower-cased names; names equal apart from case compare as 0 and keep their
		 * relative order in Collections.sort.
		 */
		public int compare(SimFilterObject simFilterObjectOne, SimFilterObject simFilterObjectTwo) {

	        //ascending order
	        return simFilterObjectOne.getFilterName().toLowerCase().compareTo(simFilterObjectTwo.getFilterName().toLowerCase());
		}	
	}
}
