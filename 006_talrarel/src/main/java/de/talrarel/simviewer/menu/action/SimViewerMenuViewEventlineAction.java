package de.talrarel.simviewer.menu.action;

import com.dlsc.flexgantt.command.IProgressMonitor;
import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.eventline.DefaultEventlineObject;
import com.dlsc.flexgantt.swing.action.timeline.EventlineAction;
import com.dlsc.flexgantt.swing.timeline.Timeline;
import com.dlsc.flexgantt.util.LabelType;

import de.talrarel.settings.AppSettings;
import de.talrarel.simviewer.init.SimV;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Toggles the eventline. The library action decides the visibility, and this class persists the
 * choice and the eventline objects in AppSettings.
 */
public class SimViewerMenuViewEventlineAction extends AbstractAction implements ActionListener {

	/**
	 * SIMVIEWER MENU TOOLBAR VIEW EVENTLINE ACTION
	 * Ein- bzw. Ausblenden der Eventline	 
	 */
	private static final long serialVersionUID = 1L;
	private EventlineAction sgca = null;
	private Timeline line = null;
	private boolean updateSettings = true;
	
	/**
	 * SIMVIEWER MENU TOOLBAR VIEW EVENTLINE ACTION
	 * Ein- bzw. Ausblenden der Eventline	 
	 */
    public SimViewerMenuViewEventlineAction(String name, Icon icon, EventlineAction sgca, Timeline line) {
        super(name, icon);
        this.line = line;
        this.sgca = sgca;
        
        //Eventline anzeigen
    	String visible = AppSettings.getSetting("V_C_VIEWER_EVENTLINE_VISIBLE");
        // Objects are loaded even when the line starts hidden. The hide call right after stores
        // them back and removes them from the model.
        loadEventlineObjects();
        if(visible != null && visible.equals("0")){
        	// While hidden at startup, the stored setting "0" is left unchanged, because
        	// updateSettings suppresses the write.
        	updateSettings = false;
        	this.actionPerformed(new ActionEvent(this, 0, ""));
        	updateSettings = true;
        }
    }

    /**
     * ACTION PERFORMED
     */
    public void actionPerformed(ActionEvent e) {
    	String text = "", visibleText = "";
    	// The branch is chosen from the state before the library toggles it, so "not visible"
    	// means the line is about to be shown.
    	if(!line.getEventline().isVisible()){
    		//Eventline Einstellung setzen
    		if(updateSettings)
    			AppSettings.setSetting("V_C_VIEWER_EVENTLINE_VISIBLE", "1");
    		//Eventline laden
    		loadEventlineObjects();
    		visibleText = AppSettings.getSetting("MODUL_LB_ENABLED");
    	}
    	else{
    		//Eventline Einstellung setzen
    		if(updateSettings)
    			AppSettings.setSetting("V_C_VIEWER_EVENTLINE_VISIBLE", "0");
    		//Eventline speichern
    		saveEventlineObjects();
    		visibleText = AppSettings.getSetting("MODUL_LB_DISABLED");
    	}
		//Führe Event aus
		sgca.actionPerformed(e);
		
		//Visible in der StatusBar
		if(SimV.getFrame() != null){
			text = AppSettings.getSetting(("V_BT_TB_TT_EVENTLINE")) + " " + visibleText;
			((com.dlsc.flexgantt.command.IProgressMonitor)SimV.getFrame().getStatusBar()).setTaskName(text);
		}
    }

    /**
	 * LOAD EVENTLINE OBJECTS
	 * Lade Eventline Objects, die in den Settings gespeichert wurden
	 */
	private void loadEventlineObjects() {
		List<DefaultEventlineObject> objects = new ArrayList<DefaultEventlineObject>();
		//Lade gespeicherte Eventline Objects aus den Settings
		for(String s : AppSettings.getSettingsKeysWithPrefix("V_C_VIEWER_EVENTLINE_OBJECT_")){
			//Format: Name#Startzeit#Endzeit
			String[] args = AppSettings.getSetting(s).split("#");
			// Each value has the form name#start#end with long times, for example
			// "Shift#1000#5000". A value with fewer than three parts, or with a non-numeric time,
			// throws.
			DefaultEventlineObject o = new DefaultEventlineObject(args[0], new TimeSpan (Long.parseLong(args[1]), Long.parseLong(args[2])));
			objects.add(o);
		}
		//Lade zusätzliches Eventline Object aus den temporären Argumenten
		if(AppSettings.getSetting("TEMP_VIEWER_EVENTLINE_ARGS") != null){
			// This extra object is added again on every load, so it shows up each time the line is
			// shown.
			String[] timeSpan = AppSettings.getSetting("TEMP_VIEWER_EVENTLINE_ARGS").split("#");
			DefaultEventlineObject o = new DefaultEventlineObject(timeSpan[0], new TimeSpan (Long.parseLong(timeSpan[1]), Long.parseLong(timeSpan[2])));
			objects.add(o);
		}
		//Füge Eventline Objects dem Modell hinzu
		line.getEventline().getModel().addEventlineObjects(objects);
	}

	/**
	 * SAVE EVENTLINE OBJECTS
	 * Speichere aktuelle Eventline Objects in den Settings
	 */
	private void saveEventlineObjects() {
		List <DefaultEventlineObject> objects = new ArrayList<DefaultEventlineObject>();
		//Lade Eventline Elemente aus dem Modell
		Iterator it = line.getEventline().getModel().getEventlineObjectsIterator(line.getGanttChart().getTimeSpan());
		// Deletes the old keys before writing, so renumbering from 1 leaves no stale entries.
		AppSettings.deleteSettingsWithPrefix("V_C_VIEWER_EVENTLINE_OBJECT_");
		int k = 0;
		while(it.hasNext()){
			DefaultEventlineObject o = (DefaultEventlineObject) it.next();
			//Namen auslesen, nur speichern, wenn es einen Namen hat
			if(!o.getLabel(LabelType.NAME).equals("")){
				k++;
				AppSettings.setSetting("V_C_VIEWER_EVENTLINE_OBJECT_" + k, o.getLabel(LabelType.NAME) + "#" + o.getTimeSpan().getStartTime() + "#" + o.getTimeSpan().getEndTime());
			}
			objects.add(o);
		}
		//Entferne Eventline Objects aus dem Modell
		line.getEventline().getModel().removeEventlineObjects(objects);
	}
}
