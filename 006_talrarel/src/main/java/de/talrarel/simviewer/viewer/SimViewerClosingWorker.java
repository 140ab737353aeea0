/*
 * Performs the viewer's shutdown as a SwingWorker. doInBackground stops the new-dataset timer,
 * writes the filter, column definition and design files, drops TEMP_EFF settings, stores eventline
 * objects and layout values as settings, and then writes the manager and viewer settings together
 * with their profile files. done then decides whether the process ends: unless a writer action is
 * set and is either still running or has aborted closing, it hides the frame, waits for pending
 * data-file and zdb deletion, releases the datasource connector and calls System.exit.
 * setWriterAction must be called before execute for that check to take the writer into account.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.model.eventline.DefaultEventlineObject;
import com.dlsc.flexgantt.util.LabelType;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.table.SimTableColumnDefinitionWriter;
import de.talrarel.simmodul.filter.SimFilterWriter;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneSimulationPanel;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.viewer.action.SimDataWriterAction;

import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class SimViewerClosingWorker extends SwingWorker<Integer,Integer>{
	private SimDataWriterAction dataWriter 	= null;
	/**
	 * True from construction until done starts, not only while doInBackground runs.
	 */
	private boolean alive = true;
	
	public SimViewerClosingWorker(){
		super();
	}
	
	public void setWriterAction(SimDataWriterAction dataWriter){
		this.dataWriter = dataWriter;
	}

	/**
	 * Runs on a SwingWorker background thread; the returned value is always null and done does not
	 * read it.
	 */
	@Override
	protected Integer doInBackground() throws Exception {
        // stop the timer of the new dataset action
        stopTimer();
		
		// write filter, table column definition and line design files
        new SimFilterWriter("V");
        new SimTableColumnDefinitionWriter("V");
        new SimDesignEntryWriter();

        // remove temporary settings
        AppSettings.deleteSettingsWithPrefix("TEMP_EFF");

        // Both run before the settings are written below, so the values they store with setSetting
        // are already in place when writeSettings is called.
        saveEventlineObjects();
        saveGeneralViewProperties();
        
        // write settings of manager and viewer
        try {
           
            saveManagerSettings();
            saveViewerSettings();

            SimLoggingManager.logInfo("SimViewerClose close", 0);
            
        } catch (Exception e) {
            logMessageErrorSave();
        }
        
        return null;
	}
	
	
    private void saveViewerSettings() {
        // save general settings of the viewer
        AppSettings.writeSettings("V");
        // Profile files go into the working directory; for example, user.dir /work with separator
        // / gives directory /work/ and file name profileV.
        AppSettings.writeProfile(System.getProperty("user.dir") + System.getProperty("file.separator"), "profileV",
                AppSettings.getProfile("V"));
    }

    private void saveManagerSettings() {
        // save general settings of the manager
        AppSettings.writeSettings("M");
        AppSettings.writeProfile(System.getProperty("user.dir") + System.getProperty("file.separator"), "profileM",
                AppSettings.getProfile("M"));
    }

	@Override
	protected void done() {
		// Cleared first, so isAlive returns false even when done does not exit.
		alive = false;
		
        // The process ends if no writer action was set, or if the writer has finished and its
        // closing was not aborted; otherwise done returns and the viewer stays open.
        if ((dataWriter == null) || (!dataWriter.isAlive() && !dataWriter.isClosingAborted())) {
        	SimV.getFrame().setVisible(false);
        	
        	// wait until data files and zdb are deleted
        	while (isDeleteDatafiles() || isDeleteZdb()){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt is printed and the loop simply keeps waiting.
					e.printStackTrace();
				}
        	}
        	
			//Release Database Connector
            releaseConns();
        	
            // Ends the JVM with status 0, only after the connections have been released.
            System.exit(0);
        }
	}
	
	/**
	 * Returns if SimViewerClosingWorker is working ...
	 * @return
	 */
	public boolean isAlive(){
		return alive;
	}
	
	/**
	 * Close connections
	 */
	public void releaseConns(){
		// Release only if a datasource connector class is configured
        try {
			// Releases only when a DatasourceConnector class is configured for V; any exception is
			// printed and swallowed, so shutdown continues.
			if (SimCustomizedClassLoader.getERPSystemClass("V", "DatasourceConnector") != null)
			{
				SimV.getDatapool().releaseDatasourceConnector();
			}
        } catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	private void stopTimer()
	{
		SimV.getFrame().getNewDatasetAction().clearTimer();
	}
	
	private void logMessageErrorSave() {
	     JOptionPane. showMessageDialog(SimV.getFrame(), AppSettings.getSetting("MODUL_ERROR_SAVE_SETTINGS_MESSAGE"),
	    		 AppSettings.getSetting("MODUL_ERROR_SAVE_SETTINGS"), JOptionPane.INFORMATION_MESSAGE, null);
	}
	
	
	 /**
     * before closing the frame this method saves the Eventline Objects
     * by writing them into the settings
     *    
     */
    private void saveEventlineObjects(){
        // Nothing is saved or deleted while the eventline is hidden, so previously stored entries
        // remain.
        if (SimV.getFrame().getGc().getEventline().isVisible()){
            // The iterator is requested for the chart's current time span.
            Iterator<?> it = SimV.getFrame().getGc().getEventline().getModel().getEventlineObjectsIterator(SimV.getFrame().getGc().getTimeSpan());
            String setting = null;
            int i=0;
            DefaultEventlineObject eo;
            
            // Old numbered entries are deleted first, so a shorter list leaves no stale keys
            // behind.
            AppSettings.deleteSettingsWithPrefix("V_C_VIEWER_EVENTLINE_OBJECT_");
            
            while (it.hasNext()){
                eo = (DefaultEventlineObject) it.next();
                // Objects with an empty name are skipped and use no number, so keys run without
                // gaps from 1. For example, names A, empty and B give _1 as A#start#end and _2 as
                // B#start#end.
                if(!eo.getLabel(LabelType.NAME).equals("")) {
                    i++;
                    setting = eo.getLabel(LabelType.NAME) + "#" +eo.getTimeSpan().getStartTime() + "#" + eo.getTimeSpan().getEndTime();
                    AppSettings.setSetting("V_C_VIEWER_EVENTLINE_OBJECT_" + i, setting);
                }
            }
        }
    }
    
    /*
     * Speichert generelle Anzeigeeigenschaften in den General Settings
     */
    private void saveGeneralViewProperties()    {
        // Preferred sizes are doubles and the cast truncates them, so 212.7 is stored as 212.
        Integer tmpVal = (int) SimV.getFrame().getSouthSplitPane().getBottomComponent().getPreferredSize().getHeight();
        AppSettings.setSetting("V_C_VIEWER_SOUTHSPLITPANE_HEIGHT", String.valueOf(tmpVal));
        
        tmpVal = (int) SimV.getFrame().getWestSplitPane().getTopComponent().getPreferredSize().getWidth();
        AppSettings.setSetting("V_C_VIEWER_WESTSPLITPANE_WIDTH", String.valueOf(tmpVal));
        
        tmpVal = SimSouthSplitPaneComponent.getInstance().getActiveTabIndex();
        AppSettings.setSetting("V_C_VIEWER_SOUTHSPLITPANE_ACTIVETAB", String.valueOf(tmpVal));
        
        tmpVal = SimSouthSplitPaneSimulationPanel.getInstance().getActiveTabIndex();
        AppSettings.setSetting("V_C_VIEWER_SOUTHSIMULATIONPANEL_ACTIVETAB", String.valueOf(tmpVal));
        
        tmpVal = SimWestSplitPaneComponent.getInstance().getActiveTabIndex();
        AppSettings.setSetting("V_C_VIEWER_WESTSPLITPANE_ACTIVETAB", String.valueOf(tmpVal));        
        
        // Stored as 1 or 0, depending on whether the secondary chart is visible.
        if (SimV.getFrame().getGc().isSecondaryVisible()) {
            AppSettings.setSetting("V_C_VIEWER_SPLIT_ACTIVE", "1");
        } else {
            AppSettings.setSetting("V_C_VIEWER_SPLIT_ACTIVE", "0");
        }
    }
    
    public static boolean isDeleteDatafiles(){
    	return SimV.isDeleteDatafiles();
    }

    public static boolean isDeleteZdb(){
    	return SimV.isDeleteZdb();
    }
}
