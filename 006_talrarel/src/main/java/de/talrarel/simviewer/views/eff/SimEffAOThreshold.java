/*
 * Represents a fixed threshold for one resource across the whole eff planning horizon of the
 * current V dataset. It is a locked capacity object whose used capacity equals the threshold. The
 * colour is kept for its renderer, and a click opens the cached resource popup.
 */
package de.talrarel.simviewer.views.eff;

import com.dlsc.flexgantt.model.TimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultCapacityObject;

import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.awt.Color;

public class SimEffAOThreshold extends DefaultCapacityObject<AbSimRSDaten> implements ISimTLO{

	private int threshold = 0;
	private Color color = null;

	public SimEffAOThreshold(AbSimRSDaten ress, int thres, Color color){
		super(new TimeSpan(SimBasic.getActualDataset("V").getStartHorizont("eff"), SimBasic.getActualDataset("V").getEndeHorizont("eff")));
		setUserObject(ress);
		this.color = color;
		threshold = thres;
		// The capacity is copied from the threshold only here, so a later setThreshold does not
		// change the capacity used.
		setCapacityUsed(threshold);
		setDurationChangeable(false);
		setStartTimeChangeable(false);
		setDragActions(0);
		setInPlaceEditable(false);	
		setCapacityChangeable(false);

		setPopupTitleObject(ress.getSimKey());
	}

	@Override
	public Object getPopupObject(boolean onClick) {
		return ((SimRSDaten) SimRSDaten.getCache().get(((AbSimRSDaten) getUserObject()).getId())).getPopupObject("res");
	}

	public int getThreshold() {
		return threshold;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

}
