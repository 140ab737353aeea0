/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.policy;

/** Holds one policy object per policy type. */
public interface IPolicyProvider {

    void setPolicy(Class<?> type, Object policy);

    Object getPolicy(Class<?> type);
}
