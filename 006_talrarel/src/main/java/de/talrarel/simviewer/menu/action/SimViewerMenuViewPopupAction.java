package de.talrarel.simviewer.menu.action;

import com.dlsc.flexgantt.command.IProgressMonitor;
import com.dlsc.flexgantt.swing.action.gantt.PopupAction;

import de.talrarel.settings.AppSettings;
import de.talrarel.simviewer.init.SimV;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Toggles the Gantt popup through the library action and keeps V_C_VIEWER_POPUP_VISIBLE as the
 * record of its state.
 */
public class SimViewerMenuViewPopupAction extends AbstractAction implements ActionListener {

	/**
	 * SIMVIEWER MENU TOOLBAR VIEW POPUP ACTION
	 * Zeigt bzw. versteckt das Popup im GanttChart	  
	 */
	private static final long serialVersionUID = 1L;
	private PopupAction action = null;
	private boolean updateSettings = true;
    
    /**
     * SIMVIEWER MENU TOOLBAR VIEW POPUP ACTION
     * Zeigt bzw. versteckt das Popup im GanttChart	   
     */
    public SimViewerMenuViewPopupAction(String name, Icon icon, PopupAction action) {
        super(name, icon);
        this.action = action;
        
        //Popup anzeigen
    	String visible = AppSettings.getSetting("V_C_VIEWER_POPUP_VISIBLE");
        // Hides the popup at startup when the stored value is "0", without writing the setting
        // back.
        if(visible != null && visible.equals("0")){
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
		//Führe Event aus
		action.actionPerformed(e);
		
		//Popup war ausgeblendet: einblenden
		if(AppSettings.getSetting("V_C_VIEWER_POPUP_VISIBLE") != null && AppSettings.getSetting("V_C_VIEWER_POPUP_VISIBLE").equals("0")){
			//Popup Einstellung setzen
    		if(updateSettings)
    			AppSettings.setSetting("V_C_VIEWER_POPUP_VISIBLE", "1");
    		visibleText = AppSettings.getSetting("MODUL_LB_ENABLED");
		}
		//Popup war eingeblendet: ausblenden
		else{
			//Popup Einstellung setzen
    		if(updateSettings)
    			AppSettings.setSetting("V_C_VIEWER_POPUP_VISIBLE", "0");
    		visibleText = AppSettings.getSetting("MODUL_LB_DISABLED");
		}
		//Visible in der StatusBar
		if(SimV.getFrame() != null){
			text = AppSettings.getSetting(("V_BT_TB_TT_POPUP")) + " " + visibleText;
			((com.dlsc.flexgantt.command.IProgressMonitor)SimV.getFrame().getFrame().getStatusBar()).setTaskName(text);
		}
    }
}
