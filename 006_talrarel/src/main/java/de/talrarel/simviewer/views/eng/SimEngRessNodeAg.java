/*
 * Child row listing a resource's bottleneck operations: every operation object of the bottleneck
 * goes on the ENG layer, and the row is sized by the bottleneck's index map.
 */
package de.talrarel.simviewer.views.eng;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.views.res.SimRSDaten;

public class SimEngRessNodeAg extends DefaultGanttChartNode {

	public SimEngRessNodeAg(AbSimRSDaten ressBO) {
		SimRSDaten engRess = (SimRSDaten) SimRSDaten.getCache().get(ressBO.getId());
		int counter = engRess.getSimRessEngpass().getIndexmap().size();
		// At least 4 lines, 5 height units each, e.g. an index map of 7 entries gives 7 lines and
		// height 35.
		if (counter < 4) {
			counter = 4;
		}
		this.setLineCount(counter);
		this.setRowHeight(counter*5);
		
		for (SimEngAOAg aO : engRess.getSimRessEngpass().getTloList()) {
			this.addTimelineObject(SimEngRessModel.ENG_LAYER, aO);
		}
    	this.setKey(AppSettings.getSetting("V_LB_ENG_ARBEITSGAENGE"));
	}

}
