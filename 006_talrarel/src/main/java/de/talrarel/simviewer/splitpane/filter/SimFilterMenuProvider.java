/*
 * Builds the right-click menu for the filter tree and runs its actions against the filter cache.
 * buildPopupMenu always adds an entry for a new filter, and for an editable filter also adds
 * rename, edit, set or remove initial-view, and delete entries. Each action changes the chosen
 * filter or the cache, then calls updateFilterPanel, which constructs a SimFilterWriter for "V",
 * saves the current view's standard filter and redraws the panel. Edit and delete also reset the
 * quick filter and ask the viewer worker to redraw the view when the filter was active in the
 * current view.
 */
package de.talrarel.simviewer.splitpane.filter;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.filter.SimFilterWriter;
import de.talrarel.simmodul.filter.action.SimFilterActionDelete;
import de.talrarel.simmodul.filter.action.SimFilterActionRename;
import de.talrarel.simmodul.filter.gui.SimFilterActionFrame;
import de.talrarel.simmodul.filter.gui.SimQuickFilterPanel;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneFilterPanel;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.viewer.SimViewerViews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class SimFilterMenuProvider{
    
    
    /**
     * newMenu is filled in place and returned; a null or non-editable filter gets only the
     * new-filter entry.
     */
    public JPopupMenu buildPopupMenu(JTree tree, TreePath path, SimFilterObject treeNodeAddOns, JPopupMenu newMenu){
        newMenu.add(this.createNewMenuItem(treeNodeAddOns));
        if (treeNodeAddOns!=null && treeNodeAddOns.isEditable()){
            newMenu.add(this.createRenameMenuItem(treeNodeAddOns));
            newMenu.add(this.createEditMenuItem(treeNodeAddOns));
         
        
            // Exactly one of the two initial-view entries is offered: set when the current view's
            // name is not yet among the filter's initial views, remove when it is.
            if (treeNodeAddOns.getInitialViews().contains(SimV.getFrame().getActualView().getViewName())==false){
                newMenu.add(this.createInitialFilterMenuItem(treeNodeAddOns));
            }else{
                newMenu.add(this.createDelInitialFilterMenuItem(treeNodeAddOns));
            }
         
            newMenu.add(this.createDelMenuItem(treeNodeAddOns));
        }
        return newMenu;
    }
    
    private JMenuItem createNewMenuItem(SimFilterObject treeNodeAddOns){
        JMenuItem item = new JMenuItem();
        
        // The item must be opaque for the menu background color set next to be painted.
        item.setOpaque(true);
        item.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        item.setAction(new SimNewFilterAction());
        return item;
    }
    
    private JMenuItem createRenameMenuItem(SimFilterObject treeNodeAddOns){
        JMenuItem item = new JMenuItem();
        
        item.setOpaque(true);
        item.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        item.setAction(new SimRenameFilterAction(treeNodeAddOns));
        return item;
    }
    
    private JMenuItem createEditMenuItem(SimFilterObject treeNodeAddOns){
        JMenuItem item = new JMenuItem();
        
        item.setOpaque(true);
        item.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        item.setAction(new SimEditFilterAction(treeNodeAddOns));
        return item;
    }
    
    private JMenuItem createInitialFilterMenuItem(SimFilterObject treeNodeAddOns){
        JMenuItem item = new JMenuItem();
        
        item.setOpaque(true);
        item.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        item.setAction(new SimInitialFilterAction(treeNodeAddOns));
        return item;
    }
    
    private JMenuItem createDelInitialFilterMenuItem(SimFilterObject treeNodeAddOns){
        JMenuItem item = new JMenuItem();
        
        item.setOpaque(true);
        item.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        item.setAction(new SimDelInitialFilterAction(treeNodeAddOns));
        return item;
    }
    
    private JMenuItem createDelMenuItem(SimFilterObject treeNodeAddOns){
        JMenuItem item = new JMenuItem();
        
        item.setOpaque(true);
        item.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
        item.setAction(new SimDelFilterAction(treeNodeAddOns));
        return item;
    }
    
    
    /**
     * Called after every action so the panel reflects the changed cache; the panel is redrawn
     * last, after the writer is constructed and the standard filter is saved.
     */
    private void updateFilterPanel(){
        new SimFilterWriter("V");
        SimWestSplitPaneComponent.getInstance().getFilterPanel().saveActStdFilter(SimV.getFrame().getActualView());
        SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
    }
    
    
    
    
    
    
    /**
     * Opens the filter dialog in new mode with no filter, deferred to a later event-thread turn,
     * then refreshes the panel once the dialog constructor returns.
     */
    @SuppressWarnings("serial")
    private class SimNewFilterAction extends AbstractAction implements ActionListener{
        public SimNewFilterAction(){
            super(AppSettings.getSetting("MODUL_LB_FIL_ADDFILTER"),SimIcon.filterPanelNew);
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new SimFilterActionFrame(SimV.getFrame(), SimViewerViews.getFilterViewMap(), SimV.getFrame().getActualView(), "V", null, SimV.getLicenseType().toString(), SimFilterActionFrame.StartAction.ACTION_NEW);
                    updateFilterPanel();
                }
             });
        }  
    }
    
    
    /**
     * Runs the rename directly in the menu's event handler rather than deferred, then refreshes
     * the panel.
     */
    @SuppressWarnings("serial")
    private class SimRenameFilterAction extends AbstractAction implements ActionListener{
        private SimFilterObject filter;
        public SimRenameFilterAction(SimFilterObject filter){
            super(AppSettings.getSetting("MODUL_LB_FIL_RENAMEFILTER"),SimIcon.filterRename);
            this.filter=filter;
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            new SimFilterActionRename(filter, "V").actionPerformedReport();
            updateFilterPanel();
        }  
    }
    
    /**
     * Opens the filter dialog for the chosen filter, deferred like the new-filter action.
     */
    @SuppressWarnings("serial")
    private class SimEditFilterAction extends AbstractAction implements ActionListener{
        private SimFilterObject filter;
        public SimEditFilterAction(SimFilterObject filter){
            super(AppSettings.getSetting("MODUL_LB_FIL_EDITFILTER"),SimIcon.filterEdit);
            this.filter=filter;
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Whether the filter is active in the current view is read before the dialog
                    // opens, so the later redraw depends on its state before editing.
                    boolean activeFilter = ((SimFilterObject)filter).getActualViews().contains(SimV.getFrame().getActualView().getViewName());
                    new SimFilterActionFrame(SimV.getFrame(), SimViewerViews.getFilterViewMap(),SimV.getFrame().getActualView(), "V", filter, SimV.getLicenseType().toString());
                    updateFilterPanel();
                    // Only an edited filter that was active forces a view redraw, with the same
                    // four flags the delete action passes.
                    if (activeFilter) {
                        SimQuickFilterPanel.resetAktQuickfilter();
                        SimV.getViewerWorker().updateView(true, true, true, true);
                    }
                }
             });
        }  
    }
    
    
    /**
     * Makes the chosen filter the initial filter of the current view.
     */
    @SuppressWarnings("serial")
    private class SimInitialFilterAction extends AbstractAction implements ActionListener{
        private SimFilterObject filter;
        public SimInitialFilterAction(SimFilterObject filter){
            super(AppSettings.getSetting("MODUL_LB_FIL_INITFILTER"),SimIcon.filterMaster);
            this.filter=filter;
        }
        
        @Override
        public void actionPerformed(ActionEvent e) { 
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The loop variable shadows the field, hence the qualified
                    // SimInitialFilterAction.this.filter below. Every editable cached filter of
                    // the same view group loses the current view as an initial view and is marked
                    // with setSaved(true).
                    for (String key : SimFilters.getCacheFilter().keySet()) {
                        SimFilterObject filter = SimFilters.getCacheFilter().get(key);
                        if (filter.isEditable()) {
                            if (filter.getView().equals(SimInitialFilterAction.this.filter.getView())) {
                                if (filter.getInitialViews().contains(SimV.getFrame().getActualView().getViewName())) {
                                    filter.removeInitialView(SimV.getFrame().getActualView().getViewName());
                                    filter.setSaved(true);
                                }
                            }
                        }
                    }
                    // Adding after the loop matters: if the chosen filter is itself in the cache,
                    // the loop strips the view from it too, and this line restores it. That leaves
                    // it the only editable filter of its group with the current view as its
                    // initial view.
                    SimInitialFilterAction.this.filter.addInitialView(SimV.getFrame().getActualView().getViewName());
                    SimInitialFilterAction.this.filter.setSaved(true);
                    updateFilterPanel();
                }
             }); 
        }  
    }
    
    /**
     * Removes the current view from this filter's initial views only; other filters keep theirs.
     */
    @SuppressWarnings("serial")
    private class SimDelInitialFilterAction extends AbstractAction implements ActionListener{
        
        
        private SimFilterObject filter;
        
        public SimDelInitialFilterAction(SimFilterObject filter){
            super(AppSettings.getSetting("MODUL_LB_FIL_DELINITFILTER"), SimIcon.filterDelMaster);
            
            this.filter=filter;
        }
        
        @Override
        public void actionPerformed(ActionEvent e) { 
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    filter.removeInitialView(SimV.getFrame().getActualView().getViewName());
                    filter.setSaved(true);
                    updateFilterPanel();
                }
            }); 
        }  
    }
    
    
    /**
     * Deletes the chosen filter and, if it was active in the current view, detaches it from that
     * view and redraws.
     */
    @SuppressWarnings("serial")
    private class SimDelFilterAction extends AbstractAction implements ActionListener{
        
        private SimFilterObject filter;
        
        public SimDelFilterAction(SimFilterObject filter){
            super(AppSettings.getSetting("MODUL_LB_FIL_DELFILTER"),SimIcon.filterPanelDel);
            
            this.filter=filter;
        }
        
        @Override
        public void actionPerformed(ActionEvent e) { 
            // Captured before the delete runs, so the cleanup below depends on whether the filter
            // was active before removal.
            boolean activeFilter = filter.getActualViews().contains(SimV.getFrame().getActualView().getViewName());
            new SimFilterActionDelete(filter, "V").actionPerformedReport();
            updateFilterPanel();
            if (activeFilter) {
                if (filter != null)
                    filter.removeActualView(SimV.getFrame().getActualView().getViewName());
                // The temporary filter named by the south filter panel is also detached from the
                // current view, but only if it is cached and lists that view among its active
                // views.
                if (SimFilters.getCacheFilter().get(SimSouthSplitPaneFilterPanel.getTmpFilterName())!= null && SimFilters.getCacheFilter().get(SimSouthSplitPaneFilterPanel.getTmpFilterName()).getActualViews().contains(SimV.getFrame().getActualView().getViewName()))
                    SimFilters.getCacheFilter().get(SimSouthSplitPaneFilterPanel.getTmpFilterName()).removeActualView(SimV.getFrame().getActualView().getViewName());
                SimQuickFilterPanel.resetAktQuickfilter();
                SimV.getViewerWorker().updateView(true, true, true, true);
            }
        }  
    }
}
