/*
 * Holds one named filter: the view it targets, its ordered filter entries, two lists of view
 * names, and flags for saved, editable, temporary, standard and report state. copyTpTemp builds a
 * temporary working copy that points back to its source through oldFilterObject. The list getters
 * return the live lists, so callers that add or remove items change this object directly.
 */
package de.talrarel.simmodul.filter.objects;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class SimFilterObject {

    private String name = "";
    private String view = "";
    /**
     * Defaults to true, and copies made by copyTpTemp take over the source's value.
     */
    private boolean isAll = true;
    private List<String> initialViews = new ArrayList<>();
    private boolean isSaved = false;
    private List<String> actualViews = new ArrayList<>();
    private boolean isEditable = true;
    /**
     * Has no setter, so only copyTpTemp sets it, on the copy it returns; that is why it is written
     * to the field directly there.
     */
    private boolean isTemp = false;
    private List<SimFilterEntry> entryList = new ArrayList<>();
    /**
     * The source filter of a temporary copy; it stays null unless copyTpTemp or setOldFilterObject
     * sets it.
     */
    private SimFilterObject oldFilterObject = null;
    private ImageIcon icon = null;
    private boolean isStandardFilter = false;
    private boolean reportFilter = false;

    public SimFilterObject(String name) {
        this.name = name;
    }

    public String getFilterName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean isAll) {
        this.isAll = isAll;
    }

    public List<String> getInitialViews() {
        return initialViews;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up here, and it
     * skips the duplicate check done by addInitialView.
     */
    public void setInitialViews(List<String> initialViews) {
        this.initialViews = initialViews;
    }

    /**
     * Adds the view only if an equal string is not already present, so repeated calls leave a
     * single entry.
     */
    public void addInitialView(String view) {
        if (!initialViews.contains(view)) {
            initialViews.add(view);
        }
    }

    public void removeInitialView(String view) {
        // Removes the first equal entry; a view that is not present leaves the list unchanged.
        initialViews.remove(view);
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }

    public List<String> getActualViews() {
        return actualViews;
    }

    public void setActualViews(List<String> actualViews) {
        this.actualViews = actualViews;
    }

    public void addActualView(String view) {
        if (!actualViews.contains(view)) {
            actualViews.add(view);
        }
    }

    public void removeActualView(String view) {
        actualViews.remove(view);
    }

    /**
     * There is no setter for entries, so a filter's entries are edited through this returned list.
     */
    public List<SimFilterEntry> getEntryList() {
        return entryList;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public SimFilterObject getOldFilterObject() {
        return oldFilterObject;
    }

    public void setOldFilterObject(SimFilterObject oldFilterObject) {
        this.oldFilterObject = oldFilterObject;
    }

    /**
     * Returns the view
     *
     * @return
     */
    public String getView() {
        return view;
    }

    /**
     * Sets the view
     *
     * @param view value to set
     */
    public void setView(String view) {
        this.view = view;
    }

    /**
     * Returns the isTemp
     *
     * @return
     */
    public boolean isTemp() {
        return isTemp;
    }

    /**
     * Returns the isStandardFilter
     *
     * @return
     */
    public boolean isStandardFilter() {
        return isStandardFilter;
    }

    /**
     * Sets the isStandardFilter
     *
     * @param isStandardFilter value to set
     */
    public void setStandardFilter(boolean isStandardFilter) {
        this.isStandardFilter = isStandardFilter;
    }

    /**
     * Returns the reportFilter
     *
     * @return
     */
    public boolean isReportFilter() {
        return reportFilter;
    }

    /**
     * Sets the reportFilter
     *
     * @param reportFilter value to set
     */
    public void setReportFilter(boolean reportFilter) {
        this.reportFilter = reportFilter;
    }

    /**
     * Returns the icon
     *
     * @return
     */
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * Sets the icon
     *
     * @param icon value to set
     */
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    /**
     * The copy gets newName, no icon, and false for the standard and report flags. The view lists
     * are put into fresh ArrayLists, so edits to the copy's lists leave this object untouched.
     */
    public SimFilterObject copyTpTemp(String newName) {
        SimFilterObject newObject = new SimFilterObject(newName);
        newObject.setView(getView());
        newObject.setAll(isAll());
        newObject.setInitialViews(new ArrayList<>(getInitialViews()));
        newObject.setSaved(isSaved());
        newObject.setActualViews(new ArrayList<>(getActualViews()));
        newObject.setEditable(isEditable());
        newObject.setOldFilterObject(this);
        newObject.isTemp = true;
        for (SimFilterEntry entry : getEntryList()) {
            // Each entry is duplicated with SimFilterEntry.copy, so editing a copied entry leaves
            // the source untouched. Inserting at index size appends, which keeps the source order.
            newObject.getEntryList().listIterator(newObject.getEntryList().size()).add(entry.copy());
        }

        return newObject;
    }

}
