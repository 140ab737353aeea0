package de.talrarel.simviewer.menu.action;

import com.dlsc.flexgantt.model.gantt.DefaultRelationship;
import com.dlsc.flexgantt.swing.action.gantt.RelationshipsAction;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimModelRelationships;
import de.talrarel.simviewer.init.SimV;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Toggles relationship lines in all Gantt models. The selected state of the frame's relation
 * action records whether they are shown.
 */
public class SimViewerMenuViewRelationsAction extends AbstractAction implements ActionListener {

	/**
	 * SIMVIEWER MENU TOOLBAR VIEW RELATIONS ACTION
	 * Die Aktion übernimmt die Berechnung der Beziehungslinien
	 */
	private static final long serialVersionUID = 1L;
	private RelationshipsAction action = null;
	
	/**
	 * SIMVIEWER MENU TOOLBAR VIEW RELATIONS ACTION
	 * Die Aktion übernimmt die Berechnung der Beziehungslinien
	 */
    public SimViewerMenuViewRelationsAction(String name, Icon icon, RelationshipsAction action) {
        super(name, icon);
        this.action = action;
    }

    /**
     * ACTION PERFORMED
     */
    public void actionPerformed(ActionEvent e) {
    	//Relation entfernen
    	if(SimV.getFrame().getRelationAction().isSelected()){    		
    		//Settings speichern
    		AppSettings.setSetting("V_C_VIEWER_JOB_RELATIONSHIPS", "0");   		
    		//Lösche alle Beziehungen
    		removeRelationships();
    		//Relation nicht ausgewählt
    		SimV.getFrame().getRelationAction().setSelected(false);
    		SimV.getFrame().getRelationAction().setToolTipText(AppSettings.getSetting("V_BT_TB_TT_RELATIONS"));
    	}
    	//Relation hinzufügen
    	else{
    		//Settings speichern
    		AppSettings.setSetting("V_C_VIEWER_JOB_RELATIONSHIPS", "1");
    		//fügt alle Beziehungen hinzu
			addRelationships();
    		//Relation ausgewählt
    		SimV.getFrame().getRelationAction().setSelected(true);
    		SimV.getFrame().getRelationAction().setToolTipText(AppSettings.getSetting("V_BT_TB_TT_RELATIONS2"));
    	}
    }

    /**
     * ADD RELATIONSHIPS
     * fügt alle Beziehungen in der HashMap hinzu
     */
    private void addRelationships() {
    	Iterator it = null;
    	DefaultRelationship r = null;
    	for(String key : SimV.getSimSettings().getRelationShipMap().keySet()){
    		ISimModelRelationships sim = (ISimModelRelationships) SimV.getSimSettings().getRelationShipMap().get(key);
    		//Erstelle Relationships
    		sim.createRelationships();
    		//Füge Relationships hinzu
    		it = sim.getRelationshipList().iterator();
    		while(it.hasNext()){
    			r = (DefaultRelationship)it.next();
    			sim.getGanttChartModel().addRelationship(r);
    		}
    	}
	}

	/**
	 * REMOVE RELATIONSHIPS
	 * Entfernt alle Beziehungen der HashMap aus den GanttChart-Modellen
	 */
	private void removeRelationships() {
		Iterator it = null;
    	DefaultRelationship r = null;
    	for(String key : SimV.getSimSettings().getRelationShipMap().keySet()){
    		ISimModelRelationships sim = (ISimModelRelationships) SimV.getSimSettings().getRelationShipMap().get(key);
    		//Lösche alle Relationships
    		it = sim.getRelationshipList().iterator();
    		while(it.hasNext()){
    			r = (DefaultRelationship)it.next();
    			// Errors during removal are swallowed so that the remaining relationships and
    			// models are still processed.
    			try{
    				sim.getGanttChartModel().removeRelationship(r);
    			}catch (Exception e){
    				
    			}
    		}
    	}
	}
}
