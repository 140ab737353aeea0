/*
 * A timeline object for one resource row that carries a used amount and cannot be dragged, resized
 * or edited. The constructor builds its popup from the resource's "mit" popup, with the used
 * amount inserted first. `getCol` picks the fill colour and, as a side effect, the label text, so
 * `getTextForElement` is current only after `getCol` has run. That text comes from a method found
 * through an alias map and called by reflection.
 */
package de.talrarel.simviewer.views.mit;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.gantt.DefaultTimelineObject;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimPopupObject;
import de.talrarel.simviewer.views.adm.SimViewerAbSimText;
import de.talrarel.simviewer.views.adm.SimViewerAbSimTextObject;

import java.awt.Color;
import java.lang.reflect.Method;

public class SimMitMaAORess extends DefaultTimelineObject<AbSimRSDaten> implements ISimTLO, ITimelineObject {


  private SimMitRessDaten simress        = null;

  private float           used           = 0f;

  private Color           col            = null;

  private String          textForElement = "";

  /**
   * `ress` must not be null; its title, business object and popup are read here.
   */
  public SimMitMaAORess(SimMitRessDaten ress, ITimeSpan timeSpan, float ressused) {
    super(timeSpan);
    this.setDurationChangeable(false);
    this.setInPlaceEditable(false);
    this.setStartTimeChangeable(false);
    this.setDragActions(0);
    setPopupTitleObject(ress.getTitel());
    setUserObject(ress.getBO());
    simress = ress;
    used = ressused;
    SimPopupObject spo = simress.getPopupObject("mit");
    // Example: a used value of 2.5 gives "2.5 " followed by the configured label.
    String rInfo = used + " " + AppSettings.getSetting("V_LB_MIT_PERSONEN");
    spo.insert(0, rInfo, "");
    this.setPopupObject(spo, false);
  }

  public SimMitRessDaten getSimRess() {
    return simress;
  }

  public float getUsed() {
    return used;
  }

  /**
   * Returns null for used amounts of zero or less, leaving the text unchanged. The loop has no
   * break, so the last matching entry wins. Ranges are open below and closed above: from 0 to 5
   * matches a used value of 5. When nothing matches, the colour is yellow and the text keeps its
   * previous value.
   */
  public Color getCol() {
    if (used <= 0) {
      return null;
    }
    col = Color.YELLOW;
    for (SimDesignEntry sde : SimV.getSimSettings().getSimMitColorList()) {
      if (sde.getEntryName().equals("")) {
        if (sde.getFromValueFloat() < used && sde.getToValueFloat() >= used) {
          col = new Color(sde.getRed(), sde.getGreen(), sde.getBlue());
          // Text is produced only for a showing entry with a non-empty text value; otherwise it is
          // cleared.
          if (sde.isShowing() && !sde.getTextValue().equals("")) {
            textForElement = generateText(sde.getTextValue());
          } else {
            textForElement = "";
          }
        }
      } else if (sde.getEntryName().equals(((AbSimRSDaten) getUserObject()).getBezeichnung())) {
        if (sde.getFromValueFloat() < used && sde.getToValueFloat() >= used) {
          col = new Color(sde.getRed(), sde.getGreen(), sde.getBlue());
          if (sde.isShowing() && !sde.getTextValue().equals("")) {
            textForElement = generateText(sde.getTextValue());
          } else {
            textForElement = "";
          }
        }
      }
    }
    return col;
  }

  public String getTextForElement() {
    return textForElement;
  }

  private String generateText(String textValue) {
    String retval = "";
    try {
      // The alias key is "get_" plus the text value. The resolved name must be a public
      // `SimViewerAbSimText` method that takes one `ISimTLO` and is called with this object.
      String toCall = (String) SimCustomizedClassLoader.getMethodNameAliasMap().get("get_" + textValue);
      Method m = SimViewerAbSimText.class.getMethod(toCall, new Class[] { ISimTLO.class });
      SimViewerAbSimTextObject sss = (SimViewerAbSimTextObject) m.invoke(SimViewerAbSimText.class, new Object[] { this });
      retval = sss.getText();
    } catch (Exception e) {
      // Any failure (no alias, no such method, wrong return type) is logged, and an empty string
      // is returned.
      SimLoggingManager.logInfo("SimMitMaAORess generateText " + textValue + " not found", 0);
    }
    return retval;
  }


}
