/*
 * Builds the per-view parts of the filter dialog: a square toggle button for the view toolbar, and
 * a combo box listing the editable filters whose view matches. Construction also registers a
 * template filter named "<view>" in the shared SimFilters cache, before the combo is filled.
 * SimFilterActionFrame keeps one instance per visible view, uses the button to switch views, and
 * leaves out the "<" names from its own combo box.
 */
package de.talrarel.simmodul.filter.gui;

import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;

import java.awt.Dimension;
import java.awt.MediaTracker;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JToggleButton;

public class SimFilterFrameComponents  {

    private String view = "";
    private JToggleButton btView = null;
    private JComboBox cbFilterView = null;

    public SimFilterFrameComponents(ISimView simView, String modul) {
        this.view = simView.getFilterViewName();

        initViewFilter(modul);

        btView = new JToggleButton();
        btView.setOpaque(false);
        btView.setIcon(simView.getViewIconToolbar());
        // The disabled and active icons are set only when present and fully loaded
        // (MediaTracker.COMPLETE); otherwise Swing's default rendering is used for those states.
        if(simView.getViewIconToolbarDisabled() != null && simView.getViewIconToolbarDisabled().getImageLoadStatus() == MediaTracker.COMPLETE) btView.setDisabledIcon(simView.getViewIconToolbarDisabled());
        if(simView.getViewIconToolbarActive() != null && simView.getViewIconToolbarActive().getImageLoadStatus() == MediaTracker.COMPLETE)
        {
            btView.setSelectedIcon(simView.getViewIconToolbarActive());
            btView.setRolloverIcon(simView.getViewIconToolbarActive());
            btView.setPressedIcon(simView.getViewIconToolbarActive());
        }

        btView.setFocusable(false);
        btView.setFocusPainted(false);
        btView.setToolTipText(simView.getJButton().getToolTipText());
        // The button is a square whose side is the icon width plus 14; for example, a 24 px icon
        // gives 38 by 38 for preferred, minimum and maximum size.
        int dimension = btView.getIcon().getIconWidth();
        btView.setPreferredSize(new Dimension(dimension + 14, dimension + 14));
        btView.setMaximumSize(new Dimension(dimension + 14, dimension + 14));
        btView.setMinimumSize(new Dimension(dimension + 14, dimension + 14));

        cbFilterView = new JComboBox();
        cbFilterView.setEditable(false);

        initCbViewFilter();
    }

    /**
     * Puts an unsaved template filter named "<" + view + ">" for this view into the cache,
     * replacing any cached filter with the same key. The modul argument is not read.
     */
    public void initViewFilter(String modul) {
        SimFilterObject filter = new SimFilterObject("<" + view + ">");
        filter.setView(view);
        filter.setSaved(false);
        SimFilters.getCacheFilter().put(filter.getFilterName(), filter);
    }

    /**
     * Fills the combo with the sorted names of the cached editable filters whose view equals this
     * component's view.
     */
    public void initCbViewFilter() {
        cbFilterView.removeAllItems();

        // SchnittMenge Liste fuellen
        List<String> list = new ArrayList<String>();
        for (String filterName : SimFilters.getCacheFilter().keySet()) {
            SimFilterObject filterObject = (SimFilterObject) SimFilters
                    .getCacheFilter().get(filterName);

            if ((view.equals(filterObject.getView())) && filterObject.isEditable()) {
                if (list.contains(filterName) == false)
                    list.listIterator().add(filterName);
            }
        }

        Collections.sort(list);
        for (String filterName : list) {
            cbFilterView.addItem(filterName);
        }
    }

    public String getView() {
        return view;
    }

    public JToggleButton getBtView() {
        return btView;
    }

    public JComboBox getCbFilterView() {
        return cbFilterView;
    }
}
