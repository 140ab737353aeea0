/*
 * Hosts five tabbed simulation-setting panels, starts a simulation run from them, and reloads the
 * viewer data once the run reports completion. runSim fills a set of AppSettings keys, works out
 * the start and end dates, disables the main frame and starts SimSimulationAction. It then polls
 * every second with a Swing Timer until the TEMP_CAL_SIMULATION_READY setting becomes "1". The
 * listener then reads the return code, may switch to a new dataset, and calls
 * updateAfterSimulation to reload data, restore the view and re-enable the buttons. A static
 * java.util.Timer shared by all instances moves the horizon panel's current start spinner to the
 * present time for the panel registered last.
 */
package de.talrarel.simviewer.splitpane;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimDataWorker;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.viewer.action.sim.SimSimulationAction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;
import java.util.Map;
import java.util.TimerTask;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class SimSouthSplitPaneSimulationPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Filled only by getInstance, which uses the no-argument constructor, so that instance has no
     * tab panels and its simStart and simEnde stay 0.
     */
    private static SimSouthSplitPaneSimulationPanel instance = null;
    /**
     * Created when the class loads, before any panel exists; each one-argument constructor call
     * points it at the new panel, so only the newest panel gets its start spinner refreshed.
     */
    static private SimSouthSplitPaneSimulationPanelTimer panelTimer = new SimSouthSplitPaneSimulationPanelTimer();
    // Components
    private JTabbedPane tabPane = new JTabbedPane();
    private SimSouthSplitPaneSimHorizonPanel simHorizonPanel = null;
    private SimSouthSplitPaneSimPrioRulePanel simPrioRulePanel = null;
    private SimSouthSplitPaneSimRulePanel simRulePanel = null;
    private SimSouthSplitPaneSimAlternativesPanel simAlternativesPanel = null;
    private SimSouthSplitPaneSimMultisimPanel simMultisimPanel = null;
    /**
     * Start of the run in epoch milliseconds, computed by setSimDates and written into the sad by
     * fillSad.
     */
    private long simStart = 0;
    /**
     * End of the run in epoch milliseconds; setSimDates sets it to 0 when the horizon check box is
     * off or the start date is rejected.
     */
    private long simEnde = 0;
    /**
     * Set only when the constructor receives a non-null sad; setSimDates reads its start date when
     * the "current start" radio button is not selected.
     */
    private AbSimSADDaten actSad = null;
    /**
     * Created anew by each runSim call; the completion listener stops it through getTimer once the
     * run reports ready.
     */
    private Timer timer;
    /**
     * The view that was showing when runSim was called; updateAfterSimulation switches back to it
     * unless it had to be replaced.
     */
    private ISimView actView = null;
    private Dimension btSimulationPrefferedSize = null;

    /**
     * Builds an empty panel without tabs; methods that reach the tab panels, such as setSimDates,
     * fillSad, runSim and getBtSimulation, need a panel built with a non-null sad.
     */
    public SimSouthSplitPaneSimulationPanel() {

    }

    /**
     * A null sad skips init and leaves the panel without tabs, but the panel is still registered
     * with the shared spinner timer.
     */
    public SimSouthSplitPaneSimulationPanel(AbSimSADDaten actSad) {
        if (actSad != null) {
            this.actSad = actSad;
            init(actSad);
        }
        // The timer callback checks for a null horizon panel, so registering a panel without tabs
        // only makes the timer skip its work.
        panelTimer.setPanel(this);
    }

    private void init(AbSimSADDaten actSad) {
        // The size is measured from a temporary button that carries the multi-simulation label and
        // is never added to the panel; getBtSimulationPrefferedSize hands it out.
        btSimulationPrefferedSize = new JButton(AppSettings.getSetting("MODUL_CAL_LB_SIMULATION_MULTI")).getPreferredSize();
        setLayout(new GridLayout());
        tabPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        // On every tab switch, the filter-panel action refreshes its state, so the action can
        // follow whichever tab is showing.
        tabPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (SimV.getFrame() != null && SimV.getFrame().getActivateFilterPanelAction() != null) {
                            SimV.getFrame().getActivateFilterPanelAction().setState();
                        }
                    
                }
            
        });
        // Each tab panel gets the same sad and a back reference to this panel.
        simHorizonPanel = new SimSouthSplitPaneSimHorizonPanel(actSad, this);
        simPrioRulePanel = new SimSouthSplitPaneSimPrioRulePanel(actSad, this);
        simRulePanel = new SimSouthSplitPaneSimRulePanel(actSad, this);
        simAlternativesPanel = new SimSouthSplitPaneSimAlternativesPanel(actSad, this);
        simMultisimPanel = new SimSouthSplitPaneSimMultisimPanel(actSad, this);
        // The order in which tabs are added fixes their indices: 0 horizon, 1 priority rule, 2
        // rule, 3 alternatives, 4 multisim. The stored active-tab setting and getBtSimulation
        // depend on these indices.
        tabPane.addTab(simHorizonPanel.getTitle(), simHorizonPanel);
        tabPane.addTab(simPrioRulePanel.getTitle(), simPrioRulePanel);
        tabPane.addTab(simRulePanel.getTitle(), simRulePanel);
        tabPane.addTab(simAlternativesPanel.getTitle(), simAlternativesPanel);
        tabPane.addTab(simMultisimPanel.getTitle(), simMultisimPanel);
        String str = AppSettings.getSetting("V_C_VIEWER_SOUTHSIMULATIONPANEL_ACTIVETAB");
        // A stored value of 0 or less keeps the first tab; an index past the last tab makes
        // setSelectedIndex throw, and the empty catch leaves the default selection in place.
        if (str != null && Integer.parseInt(str) > 0) {
            try {
                tabPane.setSelectedIndex(Integer.parseInt(str));
            } catch (Exception e) {
            }
        }
        add(tabPane);
        setBorder(new EmptyBorder(5, 0, 0, 0));
    }

    public Icon getIcon() {
        return SimIcon.flipSimulation;
    }

    public String getTitle() {
        return AppSettings.getSetting("V_LB_STP_SIMULATION_TITLE");
    }

    public String getToolTip() {
        return AppSettings.getSetting("V_LB_STP_SIMULATION_TOOLTIP");
    }

    /**
     * Must run before fillSad, because fillSad copies the two fields set here into the sad.
     */
    public void setSimDates() {

        Date start = new Date(System.currentTimeMillis());
        if (simHorizonPanel.isBtRStartAktuell()) {
            start = simHorizonPanel.getSpinnerStartAktuellDate();
        } else {
            start = new Date(actSad.getStartSim());
        }

        // The start is used only if it is positive and lies before the horizon end, or if no end
        // is set (0). Example: start 1000 and end 5000 give simStart 1000 and simEnde 5000, or
        // simEnde 0 when the horizon check box is off. A start of 6000 with end 5000 falls back to
        // the current time with no end.
        if (start.getTime() > 0 && (simHorizonPanel.getSimEnde() == 0 || start.getTime() < simHorizonPanel.getSimEnde())) {
            simStart = start.getTime();
            simEnde = simHorizonPanel.getSimEnde();
            if (!simHorizonPanel.isChbHorizonActive()) {
                simEnde = 0;
            }
        } else {
            simStart = System.currentTimeMillis();
            simEnde = 0;
        }

    }

    /**
     * Writes the dates first, then lets each of the five tab panels copy its own settings into the
     * same sad, in tab order.
     */
    public void fillSad(AbSimSADDaten actSad) {
        actSad.setStartSim(simStart);
        actSad.setEndeSim(simEnde);
        simHorizonPanel.fillSad(actSad);
        simPrioRulePanel.fillSad(actSad);
        simRulePanel.fillSad(actSad);
        simAlternativesPanel.fillSad(actSad);
        simMultisimPanel.fillSad(actSad);
    }

    // Simulation aufrufen
    public void runSim() {
        // Order matters: setProperties resets the ready flag to "0" before the timer starts
        // polling. setSimDates computes the dates that fillSad later writes.
        setProperties();
        setSimDates();
        AppSettings.setSetting("TEMP_CAL_SIMULATION", "1");
        actView = SimV.getFrame().getActualView();
        SimLoggingManager.logInfo("SimView_cal  Simulationsaufruf ", 2);
        // The main frame stays disabled during the run; the timer listener or the catch block
        // below re-enables it.
        SimV.getFrame().getFrame().setEnabled(false);
        try {
            // The action object is created but not kept; completion is detected only by polling
            // the ready setting.
            new SimSimulationAction();
            ActionListener taskPerformer = new SimView_calTimerListener(this);
            // Polls every 1000 ms on the Swing event thread; SimView_calTimerListener does nothing
            // until the ready setting becomes "1".
            timer = new Timer(1000, taskPerformer);
            timer.start();
        } catch (Exception e1) {
            // If the action or the timer cannot be started, the frame, all five simulation buttons
            // and the from-south-split-pane flag are restored, so the user can try again.
            e1.printStackTrace();
            SimLoggingManager.logInfo("SimView_cal  " + SimUtilities.getStackTrace(e1), 0);
            SimV.getFrame().getFrame().setEnabled(true);
            simHorizonPanel.enableBtSimulation();
            simPrioRulePanel.enableBtSimulation();
            simRulePanel.enableBtSimulation();
            simAlternativesPanel.enableBtSimulation();
            simMultisimPanel.enableBtSimulation();
            AppSettings.setSetting("TEMP_CAL_FROM_SOUTHSPLITPANE", "0");
        }

    }

    private void setProperties() {
        // Simulation
        AppSettings.setSetting("TEMP_CAL_SIMULATION_READY", "0");
        // The viewer's duration and timeout settings are copied into the TEMP_CAL_* keys that the
        // simulation run reads.
        AppSettings.setSetting("TEMP_CAL_SIM_DURATION", AppSettings.getSetting("V_C_VIEWER_CAL_SIM_DURATION"));
        AppSettings.setSetting("TEMP_CAL_TIMEOUT", AppSettings.getSetting("V_C_VIEWER_CAL_TIMEOUT"));
        AppSettings.setSetting("TEMP_CAL_WITH_PARAMETER_DIALOG", "0");
        AppSettings.setSetting("TEMP_CAL_FROM_SOUTHSPLITPANE", "1");

        // All modeller paths below are derived from the viewer data path, so nothing is derived
        // when that path is missing or empty.
        if (AppSettings.getSetting("V_C_VMODUL_DATAPATH") != null && !AppSettings.getSetting("V_C_VMODUL_DATAPATH").equals("")) {
            String letzterPfad = "";
            String pruefPfad = "";
            // The licence type picks the product directory name that is searched for in the data
            // path.
            if (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
                letzterPfad = System.getProperty("file.separator") + "talrarel" + System.getProperty("file.separator");
            } else {
                letzterPfad = System.getProperty("file.separator") + "productionplanner" + System.getProperty("file.separator");
            }
            // The install root is cut at the first occurrence of the separator-wrapped product
            // directory. For example, "/opt/talrarel/data" becomes "/opt/talrarel/".
            int i1 = AppSettings.getSetting("V_C_VMODUL_DATAPATH").indexOf(letzterPfad);

            // Modeller-Pfade aus dem Datenpfad des Viewers ableiten
            if (i1 >= 0) {
                // A data path without the separator-wrapped product directory leaves every
                // modeller path setting unchanged.
                pruefPfad = AppSettings.getSetting("V_C_VMODUL_DATAPATH").substring(0, i1) + letzterPfad;

                if (System.getProperty("os.name").startsWith("Windows")) {
                    // windows
                    if (AppSettings.getSetting("TEMP_CAL_MODELLER_PATH") == null || AppSettings.getSetting("TEMP_CAL_MODELLER_PATH").equals("")) {
                        // On Windows, the modeller bin folder is scanned for simwish*.exe files,
                        // but only if no modeller path has been set before.
                        File file = new File(pruefPfad + "Modeller" + System.getProperty("file.separator") + "bin" + System.getProperty("file.separator"));
                        File[] fileList = file.listFiles();
                        String dateiName = "";
                        int index = -1;
                        if (fileList != null) {
                            // Highest version found so far as {major, minor}. Starting at {0, 0}
                            // means a file numbered 0 and 0 is never chosen.
                            int[] actNr = {0, 0};
                            for (int i = 0; i < fileList.length; i++) {
                                if (fileList[i].getName().startsWith("simwish") && fileList[i].getName().endsWith(".exe")) {
                                    int l = fileList[i].getName().length();
                                    try {
                                        // The digit right after "simwish" is the major number and
                                        // the rest before ".exe" is the minor number. For example,
                                        // "simwish86.exe" gives 8 and 6, and "simwish812.exe"
                                        // gives 8 and 12. A name without digits throws and is
                                        // skipped.
                                        int nr1 = Integer.parseInt(fileList[i].getName().substring(7, 8));
                                        int nr2 = Integer.parseInt(fileList[i].getName().substring(8, l - 4));
                                        // nur die höchste Dateinr suchen
                                        if (nr1 > actNr[0] || (nr1 == actNr[0] && nr2 > actNr[1])) {
                                            // A higher major number wins; on equal majors, the
                                            // higher minor wins. So simwish812 beats simwish86.
                                            actNr[0] = nr1;
                                            actNr[1] = nr2;
                                            index = i;
                                        }
                                    } catch (Exception e3) {
                                        // na dann nicht ;-)
                                    }
                                }
                            }
                        }
                        // If no matching file parses, or the folder cannot be listed, the modeller
                        // path stays unset.
                        if (index != -1) {
                            dateiName = fileList[index].getName();
                            AppSettings.setSetting("TEMP_CAL_MODELLER_PATH", pruefPfad + "Modeller" + System.getProperty("file.separator") + "bin" + System.getProperty("file.separator") + dateiName);
                        }
                    }
                } else {
                    if (AppSettings.getSetting("TEMP_CAL_MODELLER_PATH") == null || AppSettings.getSetting("TEMP_CAL_MODELLER_PATH").equals("")) {
                        // On other systems, the path is fixed to the start.sh script in bin_linux,
                        // with no check that the file exists.
                        AppSettings.setSetting("TEMP_CAL_MODELLER_PATH", pruefPfad + "Modeller" + System.getProperty("file.separator") + "bin_linux" + System.getProperty("file.separator") + "start.sh");
                    }
                }
                if (AppSettings.getSetting("TEMP_CAL_MODELLER_SCRIPT_PATH") == null || AppSettings.getSetting("TEMP_CAL_MODELLER_SCRIPT_PATH").equals("")) {
                    // The script path and the install root are each filled only when still empty,
                    // so values set earlier in the session are kept.
                    String scriptPruefPfad = pruefPfad + "Modeller" + System.getProperty("file.separator") + "simskript" + System.getProperty("file.separator");
                    AppSettings.setSetting("TEMP_CAL_MODELLER_SCRIPT_PATH", scriptPruefPfad + "init.tcl");
                }
                if (AppSettings.getSetting("TEMP_CAL_MODELLER_TALRAREL_PATH") == null || AppSettings.getSetting("TEMP_CAL_MODELLER_TALRAREL_PATH").equals("")) {
                    AppSettings.setSetting("TEMP_CAL_MODELLER_TALRAREL_PATH", pruefPfad);
                }
            }
        }
    }

    /**
     * Runs on the Swing event thread on each tick of the one-second timer started by runSim.
     */
    class SimView_calTimerListener implements ActionListener {
        private SimSouthSplitPaneSimulationPanel pan;

        public SimView_calTimerListener(SimSouthSplitPaneSimulationPanel pan) {
            this.pan = pan;
        }

        public void actionPerformed(ActionEvent e) {
            if (AppSettings.getSetting("TEMP_CAL_SIMULATION_READY").equals("1")) {
                SimV.getFrame().setVisible(true);
                // The timer is stopped before the result is handled, so a second tick cannot
                // handle the same run again.
                pan.getTimer().stop();
                // Prüfen ob RC und Fehler vorliegen
                String newPpid = AppSettings.getSetting("TEMP_CAL_NEW_PPID");
                // A missing return code skips both branches, but the data is still reloaded below.
                try {
                    if (AppSettings.getSetting("TEMP_CAL_RC") != null) {
                        int rc = Integer.parseInt(AppSettings.getSetting("TEMP_CAL_RC"));
                        // Return code 100 adopts the new ppid and data path. It builds a new
                        // dataset that keeps the start and end horizons of the dataset that was
                        // active before.
                        if (rc == 100) {
                            SimV.setPpid(newPpid);
                            AppSettings.setSetting("V_C_VMODUL_DATAPATH", AppSettings.getSetting("TEMP_CAL_NEW_PATH"));
                            Map<String, Long> hMap = SimBasic.getActualDataset("V").getStartHorizont();
                            Map<String, Long> eMap = SimBasic.getActualDataset("V").getEndeHorizont();
                            SimDataSet newSimDataset = new SimDataSet("V", SimV.getPpid(), AppSettings.getSetting("V_C_VMODUL_DATAPATH"), true);
                            // Horizonte des bisherigen Datensatzes übernehmen
                            newSimDataset.setStartHorizont(hMap);
                            newSimDataset.setEndeHorizont(eMap);
                            newSimDataset.setAdoptedHorizons(true);

                            // The dataset is registered under the key "module_id" and then made
                            // the active dataset for module "V".
                            SimBasic.getAllDatasets().put(newSimDataset.getModul() + "_" + newSimDataset.getId(), newSimDataset);
                            SimBasic.setActualDataset("V", newSimDataset);
                        } else if (rc >= 1) {
                            String fehlerInfo = "";
                            String str = "ppid: " + newPpid + " rc: " + rc + "\n";
                            // Infotext zusammenbauen
                            fehlerInfo = str + AppSettings.getSetting("TEMP_CAL_ERROR_INFORMATION");
                            JOptionPane.showMessageDialog(pan, fehlerInfo, AppSettings.getSetting("V_CAL_LB_SIMULATION_ERROR"), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Daten neu einlesen
                pan.updateAfterSimulation();
                SimV.getFrame().getFrame().setEnabled(true);
            }
        }
    }

    /**
     * Called from the timer listener, so it runs on the event thread and blocks it while polling
     * until data loading ends.
     */
    public void updateAfterSimulation() {
        // Daten neu einlesen
        SimLoggingManager.logInfo("SimView_cal  Daten neu laden aus dem Pfad ", 2);
        SimDataWorker.loadData();
        try {
            // Waits in 100 ms steps until SimViewerSettings reports that loading has finished.
            while (SimViewerSettings.isDataLoading()) {
                Thread.sleep(100);
            }
        } catch (Exception e2) {
        }
        SimLoggingManager.logInfo("SimView_cal  Datenladen abgeschlossen", 2);
        // The "eng" view is disabled when the loaded dataset is not a simulation. If it was the
        // view in use, the configured start view takes its place if that view exists, is not
        // "eng", and is visible and enabled; otherwise the first view of the sorted list is used.
        if (SimViewerViews.getViewMap().containsKey("eng") && SimViewerViews.getViewMap().get("eng").isVisible()) {
            if (!SimBasic.getActualDataset("V").isSimulation()) {
                SimViewerViews.getViewMap().get("eng").updateAction(false);
                SimViewerViews.getViewMap().get("eng").setEnabled(false);
                if (actView.getViewName().equals("eng")) {
                    if (AppSettings.getSetting("V_C_VMODUL_STARTVIEW") != null && !AppSettings.getSetting("V_C_VMODUL_STARTVIEW").equals("eng") && SimViewerViews.getViewMap().containsKey(AppSettings.getSetting("V_C_VMODUL_STARTVIEW")) && SimViewerViews.getViewMap().get(AppSettings.getSetting("V_C_VMODUL_STARTVIEW")) != null && SimViewerViews.getViewMap().get(AppSettings.getSetting("V_C_VMODUL_STARTVIEW")).isVisible()
                            && SimViewerViews.getViewMap().get(AppSettings.getSetting("V_C_VMODUL_STARTVIEW")).isEnabled()) {
                        actView = (ISimView) SimViewerViews.getViewMap().get(AppSettings.getSetting("V_C_VMODUL_STARTVIEW"));
                    } else {
                        actView = SimViewerViews.getSortedViewList().get(0);
                    }
                }
            } else {
                // For a simulation dataset, the "eng" view is refreshed and enabled again.
                SimViewerViews.getViewMap().get("eng").updateAction(true);
                SimViewerViews.getViewMap().get("eng").setEnabled(true);
            }
        }
        if (actView != null) {
            // The chosen view is set without its usual handling, which the updateView call on the
            // next lines then performs.
            SimV.getFrame().setActualView(actView, false);
            SimLoggingManager.logInfo("SimView_cal  mit VorgaengerView weitermachen " + SimV.getFrame().getActualView().getViewName(), 2);
            SimV.getViewerWorker().updateView(true, false, true, true);
        }
        // All five simulation buttons are enabled again, whichever tab started the run.
        simHorizonPanel.enableBtSimulation();
        simPrioRulePanel.enableBtSimulation();
        simRulePanel.enableBtSimulation();
        simAlternativesPanel.enableBtSimulation();
        simMultisimPanel.enableBtSimulation();
        AppSettings.setSetting("TEMP_CAL_FROM_SOUTHSPLITPANE", "0");
        // The new-dataset action's timer is cleared and then started again after the reload.
        SimV.getFrame().getNewDatasetAction().clearTimer();
        SimV.getFrame().getNewDatasetAction().initTimer(true);
    }

    /**
     * Lazily creates one shared panel without a sad; panels built with a sad are separate objects
     * and do not replace it.
     */
    public static SimSouthSplitPaneSimulationPanel getInstance() {
        if (instance == null) {
            instance = new SimSouthSplitPaneSimulationPanel();
        }
        return instance;
    }

    public int getActiveTabIndex() {
        return tabPane.getSelectedIndex();
    }

    public void setActiveTabIndex(int index) {
        // An index at or beyond the tab count is ignored; a negative index still reaches
        // setSelectedIndex.
        if (tabPane.getTabCount() > index) {
            tabPane.setSelectedIndex(index);
        }
    }

    public JButton getBtSimulation() {
        // Only the horizon, priority-rule and rule tabs hand out a button here; the alternatives
        // and multisim tabs return null.
        int activeTabIndex = getActiveTabIndex();
        Component comp = tabPane.getComponentAt(activeTabIndex);
        if (comp instanceof SimSouthSplitPaneSimHorizonPanel panel) {
            return panel.getBtSimulation();
        } else if (comp instanceof SimSouthSplitPaneSimPrioRulePanel panel) {
            return panel.getBtSimulation();
        } else if (comp instanceof SimSouthSplitPaneSimRulePanel panel) {
            return panel.getBtSimulation();
        }
        return null;
    }

    public SimSouthSplitPaneSimHorizonPanel getSimHorizonPanel() {
        return simHorizonPanel;
    }

    public SimSouthSplitPaneSimPrioRulePanel getSimPrioRulePanel() {
        return simPrioRulePanel;
    }

    public SimSouthSplitPaneSimRulePanel getsimRulePanel() {
        return simRulePanel;
    }

    public SimSouthSplitPaneSimAlternativesPanel getsimAlternativesPanel() {
        return simAlternativesPanel;
    }

    public SimSouthSplitPaneSimMultisimPanel getSimMultisimPanel() {
        return simMultisimPanel;
    }

    public Dimension getBtSimulationPrefferedSize() {
        return btSimulationPrefferedSize;
    }

    public Timer getTimer() {
        return timer;
    }

    /**
     * A text document that keeps only edits whose whole resulting text parses as a float within
     * [minimum, maximum]; the last accepted value is kept in currentValue.
     */
    class FloatRangeDocument extends PlainDocument {
        float minimum;
        float maximum;
        float currentValue = 0.0f;

        public FloatRangeDocument(float minimum, float maximum) {
            this.minimum = minimum;
            this.maximum = maximum;
        }

        public float getValue() {
            return currentValue;
        }

        // Eingabe nur übernehmen, wenn der neue Wert gültig ist
        public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
            // The text that would result from the edit is built and checked first; the edit
            // reaches the document only if the check passes. Example: "1.5" with "0" inserted at
            // offset 3 is checked as "1.50".
            if (str == null) {
                return;
            }
            String newStr;
            int length = getLength();
            if (length == 0) {
                newStr = str;
            } else {
                String oldStr = getText(0, length);
                StringBuffer sb = new StringBuffer(oldStr);
                sb.insert(offset, str);
                newStr = sb.toString();
            }
            // If checkInput throws, the edit is dropped, currentValue keeps its last accepted
            // value, and the system beeps.
            try {
                // Ueberpruefen
                currentValue = checkInput(newStr);
                // An PlainDocument weiterleiten
                super.insertString(offset, str, attr);
            } catch (Exception e) {
                Toolkit.getDefaultToolkit().beep();
            }
        }

        // Löschen nur übernehmen, wenn der verbleibende Wert gültig ist
        public void remove(int offset, int length) throws BadLocationException {
            // The resulting text leaves out the removed range. Example: removing 1 character at
            // offset 1 from "2.5" is checked as "25".
            int documentLength = getLength();
            String oldStr = getText(0, documentLength);

            String newStr = oldStr.substring(0, offset) +
                    oldStr.substring(length + offset, documentLength);

            try {
                // Ueberpruefen
                currentValue = checkInput(newStr);
                // an PlainDocument weiterleiten
                super.remove(offset, length);
            }
            // falscher Eingabe ton
            catch (Exception e) {
                Toolkit.getDefaultToolkit().beep();
            }
        }

        /**
         * A comma is accepted as the decimal point, so "2,5" yields 2.5. An empty string counts as
         * 0, so the field can be cleared only if 0 lies in the range.
         */
        public float checkInput(String proposedValue) throws NumberFormatException {
            float newValue = 0;
            if (proposedValue.length() > 0) {
                proposedValue = proposedValue.replace(",", ".");
                newValue = Float.parseFloat(proposedValue);
            }
            if (minimum <= newValue && newValue <= maximum) {
                return newValue;
            } else {
                throw new NumberFormatException();
            }
        }
    }

    /**
     * A single shared java.util.Timer thread, created once when the class loads. Every five
     * seconds it moves the "current" start spinner of the most recently constructed panel to the
     * present time. It hands that update to the Swing event thread, which touches the components.
     * Its thread is not a daemon, so it keeps running for the life of the JVM.
     */
    static class SimSouthSplitPaneSimulationPanelTimer extends java.util.Timer {
        /**
         * Written by whichever thread runs the constructor and read on the event thread, so
         * volatile makes the newest panel visible to the callback.
         */
        volatile SimSouthSplitPaneSimulationPanel panel = null;

        public SimSouthSplitPaneSimulationPanelTimer() {
            init();
        }

        protected void setPanel(SimSouthSplitPaneSimulationPanel panel) {
            this.panel = panel;
        }

        private void init() {
            // The first run is scheduled at once and then repeats every 5000 ms.
            schedule(new TimerTask() {
                public void run() {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                    // Startzeitpunkt nur nachführen, wenn er nicht manuell geändert wurde
                    if (panel != null && panel.simHorizonPanel != null && panel.simHorizonPanel.getSpinnerStartAktuell() != null) {

                        // A spinner the user changed by hand is left alone; only untouched
                        // spinners follow the clock.
                        if (!panel.simHorizonPanel.getSpinnerStartAktuell().changedManually()) {

                            // auf Aktuelles setzen
                            panel.simHorizonPanel.getSpinnerStartAktuell().getSpinner().removeChangeListener(panel.simHorizonPanel);
                            // The horizon panel's change listener is taken off before this update
                            // and added back after it, so the automatic date is not handled like a
                            // user edit.
                            panel.simHorizonPanel.getSpinnerStartAktuell().setAutoDate(new Date(System.currentTimeMillis()));
                            panel.simHorizonPanel.getSpinnerStartAktuell().getSpinner().addChangeListener(panel.simHorizonPanel);
                        }
                    }
                        }
                    });
                }
            }, 0, 5000);
        }
    }
}
