/*
 * Holds one time interval with its available capacity, its used capacity and its used urgent
 * capacity, and derives two efficiency percentages from them. The values are set through the
 * setters. Each efficiency getter recomputes its result on every call, so the float fields only
 * keep the last result.
 */
package de.talrarel.simviewer.views.eff;

/**
 * Talrarel Viewer
 * -
 * SimEffIntervall
 * 
 */

public class SimEffIntervall {

    private long start = 0;
    private long ende = 0;
    private long availableCap = 0;
    private long usedCap = 0;
    private long usedCapEilig = 0;
    
    /**
     * These fields hold the last values computed by the efficiency getters and are written nowhere
     * else. They go stale after any setter call until the matching getter runs again.
     */
    private float effIntervall = 0;
    private float effIntervallEilig = 0;
    
    /**
     * Konstruktor 
     */
    public SimEffIntervall(long start, long ende) {      
      this.start = start;
      this.ende = ende;
    }
    
    /**
     * Konstruktor 
     */
    public SimEffIntervall(long start) {      
      this.start = start;
    }
    
    /**
     * Anfang
     */
    public long getStart() {
      return start;
    }
    public void setStart(long start) {
      this.start = start;
    }
    
    /**
     * Ende
     */
    public long getEnde() {
      return ende;
    }
    public void setEnde(long ende) {
      this.ende = ende;
    }
        
    /**
     * Verfügbare Kapazitäten für das Intervall
     */
    public long getAvailableCap() {
      return availableCap;
    }
    public void setAvailableCap(long cap) {
      this.availableCap = cap;
    }

    /**
     * Genutzte Kapazitäten während des Intervalls
     */
    public long getUsedCap() {
      return usedCap;
    }
    public void setUsedCap(long cap) {
      this.usedCap = cap;
    }
    
    /**
     * Effizienz für das Intervall
     */
    public float getEffIntervall() {
      // The percentage is computed in long arithmetic and truncated before it becomes a float:
      // used 7 and available 9 give 700/9 = 77, so 77.0 rather than 77.78. A zero or negative
      // available capacity gives 0, and results above 100 are not capped.
      effIntervall = 0;
      if (this.availableCap > 0) {
    	effIntervall = ((100*usedCap)/availableCap);
      }
      return effIntervall;
    }
    
    /**
     * Genutzte Kapazitäten während der Eiligen Auslastung des Intervalls
     */
    public long getUsedCapEilig() {
      return usedCapEilig;
    }
    public void setUsedCapEilig(long capEilig) {
      this.usedCapEilig = capEilig;
    }
    
    /**
     * Eilige Effizienz für das Intervall
     */
    public float getEffIntervallEilig() {
      effIntervallEilig = 0;
      if (this.availableCap > 0) {
    	  // Same integer rule as the normal efficiency, taking urgent usage against the same
    	  // available capacity.
    	  effIntervallEilig = ((100*usedCapEilig)/availableCap);
      }
      return effIntervallEilig;
    }
}
