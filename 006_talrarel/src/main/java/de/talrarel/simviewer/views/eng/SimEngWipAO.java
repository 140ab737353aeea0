/*
 * Timeline object for a span of a resource's work in progress: it keeps the resource data and the
 * used amount, cannot be moved, resized or edited, and puts the used hours at the top of the
 * resource's popup.
 */
package de.talrarel.simviewer.views.eng;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.viewer.SimPopupObject;
import de.talrarel.simviewer.views.res.SimRSDaten;

/**
 * Das Engpasszeugs .... Die Auslastung der Ressource aus Persp der Ags ...
 *
 */
@SuppressWarnings("rawtypes")
public class SimEngWipAO extends DefaultTimelineObject<AbSimRSDaten>
implements ISimTLO, ITimelineObject {

	private SimRSDaten simress = null;
	/**
	 * The bar height that the renderer stacks color bands up to.
	 */
	private float used = 0;
	
	public SimEngWipAO(SimRSDaten rd, ITimeSpan ts, float used) {
		super(ts);
		this.setDurationChangeable(false);
		this.setInPlaceEditable(false);
		this.setStartTimeChangeable(false);
		this.setDragActions(0);
		this.setPopupTitleObject(rd.getTitel());
		this.setUserObject(rd.getBO());
		this.simress = rd;
		this.used = used;		
		SimPopupObject po = this.simress.getPopupObject("res");
		// Rounded to two decimals, e.g. 3.14159 becomes "3.14", and inserted as the first popup
		// line.
		po.insert(0, String.valueOf((float)(Math.round(used*100.0F)/100.0))+" "+AppSettings.getSetting("V_LB_ENG_HOURS"), "");
		this.setPopupObject(po, false);
	}

	public SimRSDaten getSimRess() {
		return this.simress;
	}

	public float getUsed() {
		return used;
	}
}
