/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.selector;

import com.dlsc.flexgantt.swing.AbstractGanttChart;

import java.awt.BorderLayout;

import javax.swing.JComponent;

/** Makes a selector holding the placeholder component. */
public class TimeGranularitySelectorFactory implements ISelectorFactory {

    public TimeGranularitySelectorFactory() {
    }

    public Selector createSelector(AbstractGanttChart chart, JComponent placeholder, SelectorID id) {
        Selector selector = new Selector(id == null ? "" : id.toString());
        if (placeholder != null) {
            selector.getContentPane().add(placeholder, BorderLayout.CENTER);
        }
        return selector;
    }
}
