package de.talrarel.simviewer.viewer.action.sim;

import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;

/**
 * Einstieg in den Simulatonsablauf
 * Eine angepasste Klasse SimSimulationCall kann die Simulation
 * erweitern.
 * Ist keine angepasste Klasse vorhanden, wird die Basisklasse
 * direkt in einem eigenen Thread aufgerufen.
 * 
 */
public class SimSimulationAction {

    /**
     * Konstruktor
     */
    public SimSimulationAction() {
        this.callAction();
    }

    /**
     * Laedt die angepasste Simulationsklasse oder startet die Basisklasse.
     */
    private void callAction() {
        SimLoggingManager.logInfo(
                "SimSimulationAction callAction() Simulationsaufruf", 1);

        ISimSimulation simSimulationCall = null;

        try {
            // A customized class SimSimulationCall, if found, replaces the base class.
            Class<?> cls = SimCustomizedClassLoader.getCustomizedClass("V",
                    "SimSimulationCall");

            if (cls != null) {
                // Only the instance is created; the constructor of the customized class has to
                // start the simulation itself.
                simSimulationCall = (ISimSimulation) cls.newInstance();
            }
        } catch (Exception exception) {
            // A failed load or cast is only logged, and the base class runs instead.
            SimLoggingManager.logInfo("SimSimulationAction  callAction(): "
                    + exception.toString(), 1);
        }
        
        // The base simulation runs on its own thread so the caller is not blocked.
        if (simSimulationCall == null) {
            SimSimulationCall call = new SimSimulationCall();
            Thread t = new Thread(call);
            t.start();
        }

        SimLoggingManager.logInfo("SimSimulationAction callAction() ready", 1);
    }
}
