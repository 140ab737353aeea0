/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.swing.treetable;

/** Knows the column of the cell last clicked. */
public class CellFocusManager {

    private int focusedColumnIndex = -1;

    /** Display position of the focused column, -1 for none. */
    public int getFocusedColumnIndex() {
        return focusedColumnIndex;
    }

    void setFocusedColumnIndex(int index) {
        focusedColumnIndex = index;
    }
}
