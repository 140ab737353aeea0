package de.talrarel.simviewer.menu.action;

import com.dlsc.flexgantt.swing.action.gantt.ExpandAllAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Delegates to the Gantt library's expand action passed in, so that it runs under this menu's name
 * and icon.
 */
public class SimViewerMenuViewExpandAllAction extends AbstractAction implements ActionListener {

	/**
	 * SIMVIEWER MENU TOOLBAR VIEW EXPAND ALL ACTION
	 * Klappt alle Knoten im GanttChart auf
	 * 	 
	 */
	private static final long serialVersionUID = 1L;
	private ExpandAllAction action = null;
	
	/**
	 * SIMVIEWER MENU TOOLBAR VIEW EXPAND ALL ACTION
	 * Klappt alle Knoten im GanttChart auf 
	 */
    public SimViewerMenuViewExpandAllAction(String name, Icon icon, ExpandAllAction action) {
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
