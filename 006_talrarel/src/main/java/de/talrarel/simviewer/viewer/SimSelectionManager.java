/*
 * Tracks which simulation business objects are selected in the timeline views and which related
 * objects count as their dependencies, so other code can ask isSelectedObject and
 * isSelectedDependency. A single shared instance receives timeline selection events in
 * valueChanged, which passes each added path to addTLO and each removed path to removeTLO, then
 * notifies change listeners once. Selected AGs (AbSimAgDaten) collect in a list capped by
 * maxSelectionCount, while selectedJob, selectedEngAg and selectedProjectReservation each hold one
 * object. A new selection of any kind clears those three slots, and only non-AG selections also
 * empty the AG list. The dependency list is updated through addDependencies and removeDependencies
 * whenever a selection changes.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.ITimelineObjectSelectionListener;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectSelectionEvent;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskReservationAO;
import de.talrarel.simviewer.views.res.SimRessAOProject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class SimSelectionManager implements ITimelineObjectSelectionListener {

    /**
     * Created lazily by getInstance; every caller shares this one selection state.
     */
    private static SimSelectionManager instance;
    /**
     * Holds only paths whose timeline object is a SimJobAOAg, maintained in valueChanged; its size
     * is what getSelectedCount reports, separately from selectedAgs.
     */
    private List<TimelineObjectPath> selectedObjects = new ArrayList<TimelineObjectPath>();
    /**
     * Kept in selection order with the oldest at index 0, so trimming drops the earliest AG first.
     */
    private List<AbSimAgDaten> selectedAgs = new ArrayList<AbSimAgDaten>();
    private AbSimAgDaten selectedEngAg = null;
    private AbSimAuDaten selectedJob = null;
    private AbSimExternReservation selectedProjectReservation = null;
    /**
     * Filled with addAll without duplicate checks, so an object can appear more than once;
     * removeAll later drops every occurrence at once.
     */
    private List<ISimBusinessObject> selectedDependencies = new ArrayList<ISimBusinessObject>();
    private TimelineObjectPath lastSelectedPath = null;
    private EventListenerList listenerList = new EventListenerList();
    /**
     * Upper bound on selectedAgs; with the default of 1 each newly selected AG replaces the
     * previous one.
     */
    private int maxSelectionCount = 1;
    private boolean selectionAllowed = true;

    private SimSelectionManager() {
    }

    public void addChangeListener(ChangeListener cl) {
        listenerList.add(ChangeListener.class, cl);
    }

    public void removeChangeListener(ChangeListener cl) {
        listenerList.remove(ChangeListener.class, cl);
    }

    /**
     * Follows the EventListenerList layout of alternating class and listener entries, walking
     * backwards so the most recently added listener is notified first, and creates one ChangeEvent
     * lazily that all listeners share.
     */
    protected void fireChangeEvent() {
        Object[] listeners = listenerList.getListenerList();
        ChangeEvent ce = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                if (ce == null) {
                    ce = new ChangeEvent(this);
                }
                ((ChangeListener) listeners[i + 1]).stateChanged(ce);
            }
        }
    }

    /**
     * Synchronized so two threads making the first call cannot create two instances.
     */
    public static synchronized SimSelectionManager getInstance() {
        if (instance == null) {
            instance = new SimSelectionManager();
        }
        return instance;
    }

    @Override
    public void valueChanged(TimelineObjectSelectionEvent e) {        
        
        // Except in the res and bde views, the frame's rendered selection is cleared before the
        // event is applied, so earlier highlights disappear.
        if(! (SimV.getFrame().getActualView().getViewName().equals("res") || SimV.getFrame().getActualView().getViewName().equals("bde")))
            clearPreviousSelectionInRenderer();

        switch (e.getId()) {
            case TIMELINE_OBJECTS_ADDED:
                // The double cast turns the event's untyped list into a list of paths; only
                // SimJobAOAg paths are tracked in selectedObjects, but every path goes through
                // addTLO.
                for (TimelineObjectPath path : (List<TimelineObjectPath>) (List) e.getTimelineObjectPaths()) {
                    if(path.getTimelineObject() instanceof SimJobAOAg) selectedObjects.add(path);
                    addTLO(path);
                }
                break;
            case TIMELINE_OBJECTS_REMOVED:
                for (TimelineObjectPath path : (List<TimelineObjectPath>) (List) e.getTimelineObjectPaths()) {
                    // The path is dropped from selectedObjects before removeTLO, which may then
                    // clear the whole list once no AG remains.
                    if(path.getTimelineObject() instanceof SimJobAOAg) selectedObjects.remove(path);
                    removeTLO(path);
                }
                break;
        }
        
        // Listeners are notified once per event after all paths are handled, also for event ids
        // that match neither case.
        fireChangeEvent();
    }

    /**
     * Prints every selection slot, the dependency list and the last path to standard output,
     * framed by START and ENDE lines.
     */
    private void sysoutState() {
        System.out.println("START");
        for (AbSimAgDaten ag : selectedAgs) {
            System.out.println("selected AGs: " + ag.getId());
        }
        if (selectedJob != null) {
            System.out.println("selected Job: " + selectedJob.getId());
        } else {
            System.out.println("selected Job: null");
        }
        if (selectedEngAg != null) {
            System.out.println("selected EngAg: " + selectedEngAg.getId());
        } else {
            System.out.println("selected EngAg: null");
        }
        if (selectedProjectReservation != null) {
            System.out.println("selected ProjectReservation: " + selectedProjectReservation.getId());
        } else {
            System.out.println("selected ProjectReservation: null");
        }
        for (ISimBusinessObject ag : selectedDependencies) {
            System.out.println("selected dependent: " + ag.getId());
        }
        System.out.println("lastPath: " + lastSelectedPath);
        System.out.println("ENDE");
    }

    /**
     * Compares with equals against the AG list and each single slot; dependencies do not count
     * here, see isSelectedDependency.
     */
    public boolean isSelectedObject(ISimBusinessObject object) {
        boolean selected = false;

        if (selectedAgs.contains(object)) {
            selected = true;
        } else if (selectedEngAg != null && selectedEngAg.equals(object)) {
            selected = true;
        } else if (selectedJob != null && selectedJob.equals(object)) {
            selected = true;
        } else if (selectedProjectReservation != null && selectedProjectReservation.equals(object)) {
            selected = true;
        }

        return selected;
    }

    public boolean isSelectedDependency(ISimBusinessObject object) {
        return selectedDependencies.contains(object);
    }

    public TimelineObjectPath getLastSelectedPath() {
        return lastSelectedPath;
    }

    /**
     * The new limit takes effect at once: with three AGs selected and a limit of 1, the first two
     * are removed in order together with their dependencies.
     */
    public void setMaxSelectionCount(int maxSelection) {
        this.maxSelectionCount = maxSelection;
        trimSelection();
    }

    /**
     * Dispatches on the concrete timeline object type and casts its user object to the matching
     * model class, so a user object of another class throws ClassCastException.
     */
    private void addTLO(TimelineObjectPath path) {
        if (path.getTimelineObject() instanceof SimJobAOAg) {

            // Clears selectedJob, selectedEngAg and selectedProjectReservation but keeps the AG
            // list, so AGs accumulate up to maxSelectionCount.
            clearSelection(false, false);

            AbSimAgDaten ag = (AbSimAgDaten) ((SimJobAOAg) path.getTimelineObject()).getUserObject();
            // Selecting an AG that is already in the list changes nothing, not even its position.
            if (!selectedAgs.contains(ag)) {
                selectedAgs.add(ag);
                // Trimming runs before the new AG's dependencies are added: with limit 1,
                // selecting B after A removes A and the AGs of A's order from the dependencies,
                // then addDependencies(B) adds B's order's AGs, so AGs the two orders share are
                // put back.
                while (selectedAgs.size() > maxSelectionCount) {
                    AbSimAgDaten agDaten = selectedAgs.get(0);
                    selectedAgs.remove(0);
                    removeDependencies(agDaten);
                }
                addDependencies(ag);
            }

        } else if (path.getTimelineObject() instanceof SimJobAOJob) {

            // Every non-AG selection also empties the AG list, leaving the new object as the only
            // selection.
            clearSelection(true, false);            
            
            AbSimAuDaten au = ((AbSimAuDaten) ((SimJobAOJob) path.getTimelineObject()).getUserObject());
            selectedJob = au;
            addDependencies(au);            
            
        } else if (path.getTimelineObject() instanceof SimKundeJobPosJobAO) {

            clearSelection(true, false);

            AbSimAuDaten au = ((AbSimAuDaten) ((SimKundeJobPosJobAO) path.getTimelineObject()).getUserObject());
            selectedJob = au;
            addDependencies(au);

        } else if (path.getTimelineObject() instanceof SimEngAOAg) {

            clearSelection(true, false);

            AbSimAgDaten ag = ((AbSimAgDaten) ((SimEngAOAg) path.getTimelineObject()).getUserObject());
            selectedEngAg = ag;
            addDependencies(ag);

        } else if (path.getTimelineObject() instanceof SimPrjTaskReservationAO) {

            clearSelection(true, false);

            AbSimExternReservation re = ((AbSimExternReservation) ((SimPrjTaskReservationAO) path.getTimelineObject()).getUserObject());
            selectedProjectReservation = re;
            addDependencies(re);            
            
        } else if (path.getTimelineObject() instanceof SimRessAOProject) {

            clearSelection(true, false);
            
            AbSimExternReservation re = ((AbSimExternReservation) ((SimRessAOProject) path.getTimelineObject()).getUserObject());
            selectedProjectReservation = re;
            addDependencies(re);            
            
        }
        // Recorded for every added path, including timeline object types that none of the branches
        // handle.
        lastSelectedPath = path;
    }

    /**
     * Collects the same related objects addDependencies would collect for this object and removes
     * them; objects of other types give an empty list and leave the dependencies unchanged.
     */
    private void removeDependencies(ISimBusinessObject businessObject) {
        List<ISimBusinessObject> l = new ArrayList();
        if (businessObject instanceof AbSimAuDaten) {
            for (AbSimAgDaten ag : ((AbSimAuDaten) businessObject).getAgMap().values()) {
                l.add(ag);
            }
        } else if (businessObject instanceof AbSimAgDaten) {
            // For an AG the dependents are the AGs in the map of the order returned by
            // getAgAuftrag.
            for (AbSimAgDaten ag : ((AbSimAgDaten) businessObject).getAgAuftrag().getAgMap().values()) {
                l.add(ag);
            }
        } else if (businessObject instanceof AbSimExternReservation) {
            AbSimExternReservation re = (AbSimExternReservation) businessObject;
            // A reservation without a sum contributes its own getAbschlaege, getZuordnungszeiten
            // and getServicereservierungen entries; one with a sum contributes the sum itself and
            // the sum's entries instead.
            if(re.getSum() == null){
                for (AbSimExternReservation abr : re.getAbschlaege()) {
                    l.add(abr);
                }
                for (AbSimExternReservation abr : re.getZuordnungszeiten()) {
                    l.add(abr);
                }
                for (AbSimExternReservation abr : re.getServicereservierungen()) {
                    l.add(abr);
                }
            } else {
                l.add(re.getSum());
                for (AbSimExternReservation abr : re.getSum().getAbschlaege()) {
                    l.add(abr);
                }
                for (AbSimExternReservation abr : re.getSum().getZuordnungszeiten()) {
                    l.add(abr);
                }
                for (AbSimExternReservation abr : re.getSum().getServicereservierungen()) {
                    l.add(abr);
                }
            }
        }        
        selectedDependencies.removeAll(l);
    }

    /**
     * Builds the list exactly as removeDependencies does, so deselecting an object takes back the
     * same objects its selection added.
     */
    private void addDependencies(ISimBusinessObject businessObject) {
        
        List<ISimBusinessObject> l = new ArrayList();
        if (businessObject instanceof AbSimAuDaten) {
            for (AbSimAgDaten ag : ((AbSimAuDaten) businessObject).getAgMap().values()) {
                l.add(ag);
            }
        } else if (businessObject instanceof AbSimAgDaten) {
            for (AbSimAgDaten ag : ((AbSimAgDaten) businessObject).getAgAuftrag().getAgMap().values()) {
                l.add(ag);
            }
        } else if (businessObject instanceof AbSimExternReservation) {
            AbSimExternReservation re = (AbSimExternReservation) businessObject;
            if(re.getSum() == null){
                for (AbSimExternReservation abr : re.getAbschlaege()) {
                    l.add(abr);
                }
                for (AbSimExternReservation abr : re.getZuordnungszeiten()) {
                    l.add(abr);
                }
                for (AbSimExternReservation abr : re.getServicereservierungen()) {
                    l.add(abr);
                }
            } else {
                l.add(re.getSum());
                for (AbSimExternReservation abr : re.getSum().getAbschlaege()) {
                    l.add(abr);
                }
                for (AbSimExternReservation abr : re.getSum().getZuordnungszeiten()) {
                    l.add(abr);
                }
                for (AbSimExternReservation abr : re.getSum().getServicereservierungen()) {
                    l.add(abr);
                }
            }
        }
        selectedDependencies.addAll(l);
    }
    
    /**
     * Clears a slot only if it still holds this path's object, since a newer selection may have
     * replaced it; the object's dependencies are removed either way.
     */
    private void removeTLO(TimelineObjectPath path) {
        ISimBusinessObject removeBO = null;
        if (path.getTimelineObject() instanceof SimJobAOAg) {
            AbSimAgDaten ag = (AbSimAgDaten) ((SimJobAOAg) path.getTimelineObject()).getUserObject();
            selectedAgs.remove(ag);
            // Once the last AG is gone, selectedObjects is emptied too, so getSelectedCount
            // returns 0.
            if(selectedAgs.size() == 0)
                selectedObjects.clear();
            removeBO = ag;
        } else if (path.getTimelineObject() instanceof SimJobAOJob) {
            AbSimAuDaten au = (AbSimAuDaten) ((SimJobAOJob) path.getTimelineObject()).getUserObject();
            if (selectedJob != null && selectedJob.equals(au)) {
                selectedJob = null;
            }
            removeBO = au;
        } else if (path.getTimelineObject() instanceof SimKundeJobPosJobAO) {
            AbSimAuDaten au = (AbSimAuDaten) ((SimKundeJobPosJobAO) path.getTimelineObject()).getUserObject();
            if (selectedJob != null && selectedJob.equals(au)) {
                selectedJob = null;
            }
            removeBO = au;
        } else if (path.getTimelineObject() instanceof SimEngAOAg) {
            AbSimAgDaten ag = (AbSimAgDaten) ((SimEngAOAg) path.getTimelineObject()).getUserObject();
            if (selectedEngAg != null && selectedEngAg.equals(ag)) {
                selectedEngAg = null;
            }
            removeBO = ag;
        } else if (path.getTimelineObject() instanceof SimPrjTaskReservationAO) {
            AbSimExternReservation re = (AbSimExternReservation) ((SimPrjTaskReservationAO) path.getTimelineObject()).getUserObject();
            if (selectedProjectReservation != null && selectedProjectReservation.equals(re)) {
                selectedProjectReservation = null;
            }
            removeBO = re;
        } else if (path.getTimelineObject() instanceof SimRessAOProject) {
            AbSimExternReservation re = (AbSimExternReservation) ((SimRessAOProject) path.getTimelineObject()).getUserObject();
            if (selectedProjectReservation != null && selectedProjectReservation.equals(re)) {
                selectedProjectReservation = null;
            }
            removeBO = re;
        }
        if(removeBO != null){
            removeDependencies(removeBO);
        }
        // Any removal forgets the last path, even when it referred to a different object.
        lastSelectedPath = null;
    }

    /**
     * Drops AGs from the front, oldest first, together with their dependencies until the list fits
     * maxSelectionCount.
     */
    private void trimSelection() {
        while (selectedAgs.size() > maxSelectionCount) {
            AbSimAgDaten agDaten = selectedAgs.get(0);
            selectedAgs.remove(0);
            removeDependencies(agDaten);
        }
    }

    /**
     * The three single slots are always cleared; resAgs also empties the AG list with its
     * dependencies, and the second flag clears the tracked paths, which needs this. because the
     * parameter shadows the field.
     */
    public void clearSelection(boolean resAgs, boolean selectedObjects) {
        if (selectedJob != null) {
            removeDependencies(selectedJob);
            selectedJob = null;
        }
        if (selectedEngAg != null) {
            removeDependencies(selectedEngAg);
            selectedEngAg = null;
        }
        if (selectedProjectReservation != null) {
            removeDependencies(selectedProjectReservation);
            selectedProjectReservation = null;
        }
        if (resAgs) {
            while (selectedAgs.size() > 0) {
                AbSimAgDaten agDaten = selectedAgs.get(0);
                selectedAgs.remove(0);
                removeDependencies(agDaten);
            }
        }
        if (selectedObjects) {
            this.selectedObjects.clear();
        }
    }

    public boolean isSelectionAllowed() {
        return selectionAllowed;
    }

    public void setSelectionAllowed(boolean selectionAllowed) {
        this.selectionAllowed = selectionAllowed;
    }

    /**
     * Counts tracked SimJobAOAg paths rather than the entries of selectedAgs.
     */
    public int getSelectedCount() {
        return this.selectedObjects.size();
    }

    /**
     * Returns the internal list itself, so callers see later changes and any change they make
     * alters the selection.
     */
    public List<AbSimAgDaten> getSelectedAgs() {
        return selectedAgs;
    }

    /**
     * Delegates to the frame; valueChanged calls it first for views other than res and bde.
     */
    private void clearPreviousSelectionInRenderer() {
        SimV.getFrame().clearSelectedAOs();
    }
}
