/*
 * Builds simulation parameters for a profile, copying a cached set registered under the command
 * name when one exists. Depending on the settings it then shows a parameter frame and blocks until
 * its dialog is closed, or fills the parameters from the south split pane's simulation panel.
 */
package de.talrarel.simviewer.viewer.action.sim;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;

/**
 * Ermittlung und anschließend Speicher der
 * Standardparameter für die Simulation
 * 
 */
public class SimSimulationDefaultParameter {

    /**
     * Konstruktor
     */
    public SimSimulationDefaultParameter(String commandName, String profile) {
        AbSimSADDaten sad = null;
        // Cache lookup by command name; a miss yields fresh parameters for the profile alone.
        AbSimSADDaten sadTmp = (AbSimSADDaten) AbSimSADDaten.getCache().get(commandName);

        if (sadTmp != null) {
            sad = new AbSimSADDaten(profile, sadTmp);
        }

        if (sad == null)
            sad = new AbSimSADDaten(profile);

        String calDialog = AppSettings.getSetting("TEMP_CAL_WITH_PARAMETER_DIALOG");

        // The temporary setting wins; the manager setting is read only when it is absent.
        if (calDialog == null)
            calDialog = AppSettings.getSetting("M_C_MANAGER_CAL_WITH_PARAMETER_DIALOG");

        if (calDialog.equals("1")) {
            SimSimulationSADFrame simToolbar = new SimSimulationSADFrame(profile, sad);

            try {
                boolean show = true;
                // Polls every 200 ms, blocking the calling thread until the dialog is hidden.
                while (show) {
                    if (simToolbar.getParamDialog().isVisible()) {
                        Thread.sleep(200);
                    }
                    else {
                        show = false;
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else {
            // Übernehme Parameter aus den Simulationseinstellungen
            // der SouthSplitPane
            if (AppSettings.getSetting("TEMP_CAL_FROM_SOUTHSPLITPANE") != null
                    && AppSettings.getSetting("TEMP_CAL_FROM_SOUTHSPLITPANE").equals("1"))
                SimSouthSplitPaneComponent.getInstance().getSimulationPanel().fillSad(sad);
        }
    }
}
