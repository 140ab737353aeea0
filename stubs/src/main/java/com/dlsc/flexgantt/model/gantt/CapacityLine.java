/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.model.gantt;

/** A horizontal line at a capacity value of a resource row, with its label. */
public class CapacityLine {

    private final float capacity;

    private final String label;

    public CapacityLine(float capacity, String label) {
        this.capacity = capacity;
        this.label = label;
    }

    public float getCapacity() {
        return capacity;
    }

    public String getLabel() {
        return label;
    }
}
