/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.util;

/** Kinds of labels a label policy gives. */
public enum LabelType {
    NAME
}
