/*
 * Removes the group from each selected operation and gathers the operation, its order and its
 * resources, skipping repeated orders and resources. Afterwards grouping is updated once and the
 * tree table is refreshed under the key GRUPPE.
 */
package de.talrarel.simviewer.viewer.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

public class SimGroupDeleteAction extends AbstractAction{
	
	private static final long serialVersionUID = 1L;
	
	private List<SimAgDaten> simagList = null;

	public SimGroupDeleteAction(List<SimAgDaten> simagList){
		super(AppSettings.getSetting("MODUL_LB_DELGROUP"));
		this.simagList = simagList;
	
	}
	
	public void actionPerformed(ActionEvent e) {

		List changedlist = new ArrayList<>();
		
		for (SimAgDaten simag: this.simagList){
				
			simag.deleteGruppe();
			
			changedlist.add(simag.getBO());
			if (!changedlist.contains(simag.getBO().getAgAuftrag())) {
				changedlist.add(simag.getBO().getAgAuftrag());
			}
			for (AbSimRSDaten ress : simag.getBO().getRessList()){
				if (!changedlist.contains(ress)) {
					changedlist.add(ress);
				}
			}

			// Clears the element text on the operation's timeline object after its group is
			// removed.
			simag.getTloAgAll().clearTextForElement();
		}
	
		// Called once after the loop, when every selected group has been deleted.
		AbSimAgDaten.setGruppierung();
		
		SimTreeTable.refresh(changedlist, "GRUPPE");
		
	}
	
}
