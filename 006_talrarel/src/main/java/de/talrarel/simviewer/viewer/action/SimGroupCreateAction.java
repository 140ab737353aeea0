/*
 * Gives every selected operation one fresh group id with a running four-digit suffix, numbered by
 * ascending total start. It then gathers each operation with its order and resources and refreshes
 * the tree table under the key GRUPPE.
 */
package de.talrarel.simviewer.viewer.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Erzeugt restriktive Gruppierungen auf den selektierten AGs.
 */
public class SimGroupCreateAction extends AbstractAction{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The list handed in at construction; actionPerformed sorts this same list in place.
	 */
	private List<SimAgDaten> simagList = null;

	public SimGroupCreateAction(List<SimAgDaten> simagList){
		super(AppSettings.getSetting("MODUL_LB_SETGROUP"));
		this.simagList = simagList;
	
	}
	
	public void actionPerformed(ActionEvent e) {
		
		List changedlist = new ArrayList<>();
		
		// Sorting first makes the numbering follow total start, so the earliest operation gets
		// suffix 0001.
		Collections.sort(this.simagList, new SimGroupCreateActionAgdatenComparator());
		
		int counter = 0;
		String pid = SimViewerSettings.createNewPpid();
		String pid_run = "";
		
		for (SimAgDaten simag: this.simagList){
			counter++;
			pid_run = pid;
			// Pads the counter to four digits: 7 gives pid_0007, 42 gives pid_0042, 123 gives
			// pid_0123; from 1000 on, digits are appended unpadded.
			if (counter < 10) {
				pid_run = pid_run+ "_0"+"00" + counter;
			} else if (counter < 100) {
				pid_run = pid_run+ "_0" + "0" + counter;
			} else if (counter < 1000) {
				pid_run = pid_run+ "_0" + counter;
			} else {
				pid_run = pid_run+ "_" + counter;
			}
			
			simag.setGruppe(pid_run);
			
			changedlist.add(simag.getBO());
			// Contains checks stop orders and resources shared by several operations from being
			// listed twice.
			if (!changedlist.contains(simag.getBO().getAgAuftrag())) {
				changedlist.add(simag.getBO().getAgAuftrag());
			}
			for (AbSimRSDaten ress : simag.getBO().getRessList()){
				if (!changedlist.contains(ress)) {
					changedlist.add(ress);
				}
			}

			simag.getTloAgAll().clearTextForElement();
		}
	
		// Runs once after the loop, when every operation carries its new group value.
		AbSimAgDaten.setGruppierung();
		
		SimTreeTable.refresh(changedlist, "GRUPPE");
		
	}
	
	
	/**
	 * Equal starts return 0, and Collections.sort is stable, so such operations keep their prior
	 * order.
	 */
	class SimGroupCreateActionAgdatenComparator implements Comparator<SimAgDaten>{

		@Override
		public int compare(SimAgDaten arg0, SimAgDaten arg1) {
			
			if (arg0.getBO().getGesamtStart() < arg1.getBO().getGesamtStart()) {
				return -1;
			} else if (arg0.getBO().getGesamtStart() > arg1.getBO().getGesamtStart()) {
				return 1;
			} else {
				return 0;
			}
		}
		
	
	}
	
}
