/*
 * One bar of the staff-load profile, with the span and summed demand produced by
 * SimMitDaten.createSimAbtMaAOList. The bar is fixed in place, with no resizing, moving or
 * in-place editing. It carries its owner's title, record and "mit" popup.
 */
package de.talrarel.simviewer.views.mit;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simviewer.viewer.SimPopupObject;

public class SimMitMaAO extends DefaultTimelineObject<AbSimAbteilungStamm> implements ISimTLO, ITimelineObject
{
  private SimMitDaten simabt = null;
  private float used = 0F;

  // -------------------------------------------------------
  // Konstruktor
  // -------------------------------------------------------
  public SimMitMaAO(SimMitDaten simAbt, ITimeSpan ts, float used)
  {
    super(ts);
    this.setDurationChangeable(false);
    this.setInPlaceEditable(false);
    this.setStartTimeChangeable(false);
    this.setDragActions(0);
    setPopupTitleObject(simAbt.getTitel());
    setUserObject(simAbt.getBO());
    this.simabt = simAbt;
    this.used = used;
    SimPopupObject simPopupObject = this.simabt.getPopupObject("mit");
    // The demand goes first in the popup, e.g. a value of 3.0 gives "3.0 " followed by the
    // V_LB_MIT_PERSONEN label.
    simPopupObject.insert(0,used + " " + AppSettings.getSetting("V_LB_MIT_PERSONEN"), "");
    this.setPopupObject(simPopupObject, false);
  }

  public SimMitDaten getSimAbt()
  {
    return simabt;
  }

  public float getUsed()
  {
    return used;
  }
}
