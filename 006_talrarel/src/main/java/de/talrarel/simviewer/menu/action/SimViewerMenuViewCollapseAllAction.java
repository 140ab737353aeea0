package de.talrarel.simviewer.menu.action;

import com.dlsc.flexgantt.swing.action.gantt.CollapseAllAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Delegates to the Gantt library's collapse action passed in, so that it runs under this menu's
 * name and icon.
 */
public class SimViewerMenuViewCollapseAllAction extends AbstractAction implements ActionListener {

	/**
	 * SIMVIEWER MENU TOOLBAR VIEW COLLAPSE ALL ACTION
	 * Klappt alle Knoten im GanttChart zu
	 * 	 
	 */
	private static final long serialVersionUID = 1L;
	private CollapseAllAction action = null;
	
	/**
	 * SIMVIEWER MENU TOOLBAR VIEW COLLAPSE ALL ACTION
	 * Klappt alle Knoten im GanttChart zu 
	 */
    public SimViewerMenuViewCollapseAllAction(String name, Icon icon, CollapseAllAction action) {
        super(name, icon);
        this.action = action;
    }

    /**
     * ACTION PERFORMED
     */
    public void actionPerformed(ActionEvent e) {
    	// Requires a non-null action from the constructor.
    	action.actionPerformed(e);
    }
}
