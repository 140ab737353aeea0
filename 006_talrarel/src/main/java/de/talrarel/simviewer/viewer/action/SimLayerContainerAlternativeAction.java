/*
 * Applies the stored command to each selected timeline object that is a SimJobAOAg. DELALT calls
 * alt_deleteFixedAlternativeAg and DELRESS calls alt_deleteFixedRessourcesAg on the cached view
 * object, then updateAlternativen; both repeat this for every member of the operation's grouping
 * and mark it changed. EDITALT opens the alternatives window.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.action.layer.AbstractLayerContainerAction;
import com.dlsc.flexgantt.swing.layer.LayerContainer;

import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simviewer.subview.alternatives.SimAlternateActionWindow;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobAOAg;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.TreePath;

/**
 * Loescht fixierte Alternativen bzw. Ressourcen oder bearbeitet Alternativen
 */
public class SimLayerContainerAlternativeAction extends AbstractLayerContainerAction {

	private static final long serialVersionUID = 1L;
	
	private TreePath path = null;
	
	private LayerContainer lc = null;
	
	/**
	 * Compared with equals; any value other than DELALT, DELRESS or EDITALT leaves the action only
	 * marking selected operations changed.
	 */
	private String cmd = "";
	
	public SimLayerContainerAlternativeAction(LayerContainer lc, TreePath path, Icon icon, String cmd, String name) {
		super(lc, name, icon);
		this.path = path;
		
		this.lc = lc;
		
		this.cmd = cmd;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Selected objects that are not SimJobAOAg are skipped.
		for (TimelineObjectPath to : (List<TimelineObjectPath>) (List) this.lc.getSelectedTimelineObjects()) {
			DefaultTimelineObject dto = (DefaultTimelineObject) to.getTimelineObject();
			if (dto instanceof SimJobAOAg) {
				SimJobAOAg jao = (SimJobAOAg) dto;
				AbSimAgDaten boAg = (AbSimAgDaten) jao.getUserObject();
				// The view object is looked up in the SimAgDaten cache by the business object's
				// id.
				SimAgDaten ag = (SimAgDaten)SimAgDaten.getCache().get(boAg.getId());
				// Set before the command checks, so every handled operation is marked changed
				// whatever the command.
				boAg.setChanged(true);
				
				if (this.cmd.equals("DELALT")) {
					ag.alt_deleteFixedAlternativeAg();
					ag.updateAlternativen();
					// Each grouping member is fetched from the cache by id and gets the same call
					// sequence as the operation itself.
					if (ag.getBO().getGruppierung().size() > 0) {
						for (AbSimAgDaten agz : ag.getBO().getGruppierung()) {
							SimAgDaten aga = (SimAgDaten) SimAgDaten.getCache().get(agz.getId());
							aga.alt_deleteFixedAlternativeAg();
							aga.updateAlternativen();
							agz.setChanged(true);
						}
					} 
				}
				if (this.cmd.equals("DELRESS")) {
					ag.alt_deleteFixedRessourcesAg();
					ag.updateAlternativen();
					if (ag.getBO().getGruppierung().size() > 0) {
						for (AbSimAgDaten agz : ag.getBO().getGruppierung()) {
							SimAgDaten aga = (SimAgDaten) SimAgDaten.getCache().get(agz.getId());
							aga.alt_deleteFixedRessourcesAg();
							aga.updateAlternativen();
							agz.setChanged(true);
						}
					} 
				}
				if (this.cmd.equals("EDITALT")) {
					// Opens a window per selected operation, each time with the same stored lc and
					// path.
					new SimAlternateActionWindow(null, lc,this.path,false);
				}
				
				
				
			}
		}
	}

}
