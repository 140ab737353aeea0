package de.talrarel.simviewer.menu.action;

import de.talrarel.simviewer.init.SimV;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class SimViewerMenuViewOptimizeColumnWidthAction extends AbstractAction implements ActionListener {

	/**
	 * SIMVIEWER MENU TOOLBAR OPTIMIZE COLUMN WIDTH ACTION
	 * Optimiert alle Spaltenbreite, sodass die Inhalte der Spalte sichtbar sind
	 */
	private static final long serialVersionUID = 1L;
	
    /**
     * SIMVIEWER MENU TOOLBAR OPTIMIZE COLUMN WIDTH ACTION
     * Optimiert alle Spaltenbreite, sodass die Inhalte der Spalte sichtbar sind
     */
    public SimViewerMenuViewOptimizeColumnWidthAction(String name, Icon icon) {
        super(name, icon);
    }
    
    /**
     * ACTION PERFORMED
     */
	public void actionPerformed(ActionEvent e) {
		// Sets busy and ready around the resize. If optimizeColumnWidth throws, showReady is never
		// reached.
		SimV.getFrame().getFrame().showBusy();
		SimV.getFrame().getGc().optimizeColumnWidth();
		SimV.getFrame().getFrame().showReady();
	}

}
