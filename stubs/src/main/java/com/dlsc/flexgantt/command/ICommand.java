/*
 * Stand-in for the FlexGantt Gantt chart library (com.dlsc.flexgantt), written from its callers.
 */
package com.dlsc.flexgantt.command;

/** A change that runs under a progress monitor. */
public interface ICommand {

    void executeCommand(IProgressMonitor monitor);
}
