package de.talrarel.simviewer.viewer.action.sim;

import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;

public class SimSimulationProcessObserver extends Thread {

  private int  timeToWaitInSeconds  = 0;

  private SimSimulationProcess observedProcess      = null;

  /**
   * Calling object with monitor to be notified, after observation is terminated
   */
  private Object    caller               = null;

  /**
   * Observe the specified Process for a maximum of timeToWaitInSeconds seconds.
   * 
   * @param observedProcess
   * @param timeToWaitInSeconds
   */
  public SimSimulationProcessObserver(SimSimulationProcess observedProcess, int timeToWaitInSeconds) {

    if (observedProcess == null) {
      throw new IllegalArgumentException(
          "Please specify a Process instance to observe it.");
    }

    if (timeToWaitInSeconds < 0) {
      throw new IllegalArgumentException(
          "timeToWaitInSeconds should be a positive number.");
    }else{
      this.observedProcess = observedProcess;
      this.timeToWaitInSeconds = timeToWaitInSeconds;
    }
  }

  /**
   * Observe the specified Process for a maximum of timeToWaitInSeconds seconds.
   * When observation is over and the process is terminated, calling object will be notified.
   * @param observedProcess
   * @param timeToWaitInSeconds
   */
  public SimSimulationProcessObserver(SimSimulationProcess observedProcess, int timeToWaitInSeconds, Object caller) {

    if (observedProcess == null) {
      throw new IllegalArgumentException(
          "Please specify a Process instance to observe it.");
    }

    if (timeToWaitInSeconds < 0) {
      throw new IllegalArgumentException(
          "timeToWaitInSeconds should be a positive number.");
    }else{
      this.observedProcess = observedProcess;
      this.timeToWaitInSeconds = timeToWaitInSeconds;
      this.caller = caller;
    }
  }

  public void run() {
    int i = 0;
    try {

      // A limit of 0 means wait without end; otherwise at most about limit + 1 seconds pass before
      // the kill.
      while (observedProcess.isAlive() && (i <= timeToWaitInSeconds || timeToWaitInSeconds == 0)) {
        Thread.sleep(1000);
        i++;
      }
      if (observedProcess.isAlive()) {
        observedProcess.killProcess();
        SimLoggingManager.logErrors("Timeout reached");
      }
    }
    catch (InterruptedException e) {
      SimLoggingManager.logInfo(
          "SimSimulationObserver run: " + SimUtilities.getStackTrace(e), 1);
    }
    //If caller non-null, notify him our observation process is terminated.
    if(caller != null){
        // The caller must be waiting on its own monitor, and this notify wakes one waiting thread.
        synchronized(caller){
            caller.notify();
        }
    }
    
  }
}
