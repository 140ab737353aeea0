/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.command;

/** Progress of a running command. */
public interface IProgressMonitor {

    void beginTask(String name, int totalWork);

    void setTaskName(String name);

    void worked(int work);
}
