/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.selector;

import com.dlsc.flexgantt.swing.AbstractGanttChart;

import javax.swing.JComponent;

/** Makes the selector panels of a chart (e.g. the layer selector). */
public interface ISelectorFactory {

    /** Identifies a kind of selector. */
    class SelectorID {

        private final String name;

        public SelectorID(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    Selector createSelector(AbstractGanttChart chart, JComponent placeholder, SelectorID id);
}
