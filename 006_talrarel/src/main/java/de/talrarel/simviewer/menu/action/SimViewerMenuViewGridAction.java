package de.talrarel.simviewer.menu.action;

import com.dlsc.flexgantt.command.IProgressMonitor;
import com.dlsc.flexgantt.swing.action.gantt.GridAction;

import de.talrarel.settings.AppSettings;
import de.talrarel.simviewer.init.SimV;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Runs the library grid action, then reports a generic "modified" label in the status bar, because
 * the grid state is not read back.
 */
public class SimViewerMenuViewGridAction extends AbstractAction implements ActionListener {

	/**
	 * SIMVIEWER MENU TOOLBAR VIEW GRID ACTION
	 * Ändert die Rasteranzeige im GanttChart
	 * 	 
	 */
	private static final long serialVersionUID = 1L;
	private GridAction action = null;
	
	/**
	 * SIMVIEWER MENU TOOLBAR VIEW GRID ACTION
	 * Ändert die Rasteranzeige im GanttChart 
	 */
    public SimViewerMenuViewGridAction(String name, Icon icon, GridAction action) {
        super(name, icon);
        this.action = action;
    }

    /**
     * ACTION PERFORMED
     */
    public void actionPerformed(ActionEvent e) {
    	String text = "", visibleText = "";
    	action.actionPerformed(e);
		//Visible in der StatusBar
		if(SimV.getFrame() != null){
			visibleText = " " + AppSettings.getSetting("MODUL_LB_MODIFIED");
			text = AppSettings.getSetting(("V_BT_TB_TT_GRID")) + visibleText;
			((com.dlsc.flexgantt.command.IProgressMonitor)SimV.getFrame().getStatusBar()).setTaskName(text);
		}
    }
}
