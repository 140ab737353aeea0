/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.gantt;

import java.util.EnumSet;
import java.util.Set;

import javax.swing.JComponent;

/** A named layer; it starts with the overview and palette features. */
public class Layer extends JComponent implements ILayer {

    private static final long serialVersionUID = 1L;

    private final Set<Feature> features = EnumSet.of(Feature.OVERVIEW, Feature.SHOW_IN_PALETTE);

    public Layer(String name) {
        setName(name);
    }

    public void addFeature(Feature feature) {
        features.add(feature);
    }

    public void removeFeature(Feature feature) {
        features.remove(feature);
    }

    @Override
    public String toString() {
        return getName();
    }
}
