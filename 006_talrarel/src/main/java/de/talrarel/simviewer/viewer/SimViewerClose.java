package de.talrarel.simviewer.viewer;

import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands.Commands;
import de.talrarel.simdatapool.datasource.IDatasourceObject;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.action.SimDataWriterAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controls closing of SimViewer.
 * 
 * Answers below 2 continue closing, all others abort it.
 */
public class SimViewerClose {
	/**
	 * Overwritten with -1 in the constructor and then with the writer action's answer.
	 */
	private int                                          answer           = 2;
	/**
	 * Static and shared across the application: maps each changed business object to its pending
	 * commands, each command stored at most once.
	 */
	private static Map<ISimBusinessObject, List<Commands>> modifiedObjects = new HashMap<ISimBusinessObject, List<Commands>>();

	SimDataWriterAction 						 action 		  = null;
	SimViewerClosingWorker								 closingWorker	  = null;
	
	/**
	 * Constructing this object runs the whole close sequence. The writer action asks about unsaved
	 * data; answers 0 or 1 start the background closing worker, and any higher answer aborts the
	 * close.
	 */
	public SimViewerClose() {
		answer = -1;
		action = new SimDataWriterAction(true, null);
		closingWorker = new SimViewerClosingWorker();
		// Action and worker are linked in both directions before the action runs. The worker's
		// done() checks the action's state before it exits.
		action.setClosingWorker(closingWorker);
		closingWorker.setWriterAction(action);
		
		action.actionPerformed(new ActionEvent(action, answer, null));
		
		answer = action.getAnswer();
		
		if(answer < 2) {
			closingWorker.execute();
		}
				
		// Same threshold as above: below 2 means go on closing and stop further saving, 2 or more
		// keeps the frame open.
		if (getAnswer() > 1) {
			SimV.getFrame().abortClosing();
		} else 
			// Switch off commands
			if (SimV.getDatapool().getDatasourceConnector() != null)
				SimV.getDatapool().getDatasourceConnector().abortSavingObjects();
	}
	
	public int getAnswer() {
		return answer;
	}

	/**
	 * Saves the object directly if instant saving is active for the command,
	 * otherwise records the command for the object in the map 
	 * 
	 * @param object
	 * @param key
	 * @param instantSave
	 */
	public static void addModifiedObject(ISimBusinessObject object, Commands key, boolean instantSave) {
		// Without a datasource connector, the change is neither saved nor recorded.
		if (SimV.getDatapool().getDatasourceConnector() != null){
			IDatasourceObject dsoObject = (IDatasourceObject) SimV.getDatapool().getDatasourceConnector().getdatasourceObjects().get(key.name()); 
			
			boolean writtenDirectly = false;
			
			if ((dsoObject != null) && (dsoObject.isConnSelected())){
				
			    if (dsoObject.isInstant() && instantSave){
					// Saves straight away only if the command's connection is selected, the
					// command is marked instant and the caller allows it. If the save fails, the
					// command is queued below.
					writtenDirectly = SimV.getDatapool().getDatasourceConnector().saveObject("V", key, SimV.getOrigPpid(), object, false);
				}
			}
			
			if (!writtenDirectly){
				// Ggf. neuen Eintrag erstellen
				if (!modifiedObjects.containsKey(object)){
					modifiedObjects.put(object, new ArrayList<Commands>());
				}
				
				// Eintrag schreiben, wenn überhaupt noch nicht vorhanden
				if (modifiedObjects.containsKey(object)){
					if (!modifiedObjects.get(object).contains(key)){
						modifiedObjects.get(object).add(key);
					}
				}
			}
		}
	}
	
	public static void clearModifiedObject(){
		modifiedObjects.clear();
	}
	
	public static Map<ISimBusinessObject, List<Commands>> getModifiedObject(){
		return modifiedObjects;
	}
}
