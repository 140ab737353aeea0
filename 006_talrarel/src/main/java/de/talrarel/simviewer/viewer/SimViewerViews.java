/*
 * Keeps the active view set in a static field, chosen at construction: a non-null custom set wins
 * over the standard one, and initViews is called on the chosen set. The static accessors read that
 * field, so they rely on an earlier constructor call. The filtered and sorted results are built
 * fresh on each call.
 */
package de.talrarel.simviewer.viewer;

import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.comparator.SimViewComparator;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.basics.interfaces.ISimViews;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SimClassNameAlias("SimViewerViews")
public class SimViewerViews {
    
    /**
     * Shared by all instances, and each construction replaces it.
     */
    private static ISimViews views = null;
    private static SimViewComparator comp = new SimViewComparator();
    
    public SimViewerViews(ISimViews viewsParam, ISimViews customViews) {
        initViews(viewsParam, customViews);
    }
    
    private void initViews(ISimViews viewsParam, ISimViews customViews) {
        
        if (customViews != null) {
            views = customViews;
        } else {
            views = viewsParam;
        }
        
        // Aufruf der Logik, um die View zu initialisieren
        if (views != null) {
            // Skipped when both parameters are null, which leaves views null.
            views.initViews();
        }
        
    }
    
    public static ISimViews getViews() {
        return views;
    }
    
    /**
     * Requires a constructed instance with a non-null view set.
     */
    public static Map<String, ISimView> getViewMap() {
        return views.getViewMap();
    }
    
    /**
     * Keeps only views whose own name equals their filter view name, under the same keys. The map
     * is new on each call, so changing it does not touch the source map.
     */
    public static Map<String, ISimView> getFilterViewMap() {
        Map<String, ISimView> filterViewMap = new HashMap<String, ISimView>();
        
        for (String key : getViewMap().keySet()) {
            ISimView view = getViewMap().get(key);
            
            if (view.getViewName().equals(view.getFilterViewName())) {
                filterViewMap.put(key, view);
            }
        }
        
        return filterViewMap;
    }
    
    /**
     * Sorts a copy of the values with the shared SimViewComparator, leaving the view map itself
     * untouched.
     */
    public static List<ISimView> getSortedViewList() {
        List<ISimView> viewList = new ArrayList<ISimView>(getViewMap().values());
        Collections.sort(viewList, comp);
        return viewList;
    }
    
}
