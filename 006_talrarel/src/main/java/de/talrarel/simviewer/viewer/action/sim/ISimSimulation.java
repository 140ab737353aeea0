/*
 * Simulation entry type: only a Runnable, so any implementation can be run in a thread.
 */
package de.talrarel.simviewer.viewer.action.sim;

public interface ISimSimulation extends Runnable {

}
