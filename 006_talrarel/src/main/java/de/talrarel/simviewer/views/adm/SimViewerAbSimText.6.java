package de.talrarel.simviewer.views.adm;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosMaterialDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.eng.SimEngAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobAOJobFragment;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAOFragment;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;
import de.talrarel.simviewer.views.prj.SimPrjAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskReservationAO;

import java.awt.Color;

/**
 * Callback methods that supply the auto texts of representative objects.
 */
public class SimViewerAbSimText {

  /**
   * Colour returned by the lateness column when no delay can be computed.
   */
  private static Color colDefault;

  /**
   * Open quantity of the order, or of the customer order position, behind the represented object.
   * Any other object type yields empty text.
   */
  @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_OFFENEMENGE")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_OFFENEMENGE(final ISimTLO tloParam) {
    String text = "";
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdAuPos = null;
    // Each branch maps one representative object type to its order data. Fragments expose the data
    // directly, and the others carry it as their user object. Subclasses must be tested before
    // their superclasses if any of these types extend each other, since the first matching
    // instanceof wins.
    if (tloParam instanceof SimJobAOAgFragment) {
      auDaten = ((SimJobAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOAg) {
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOJobFragment) {
      auDaten = ((SimJobAOJobFragment) tloParam).getAu();
    }
    else if (tloParam instanceof SimJobAOJob) {
      auDaten = (AbSimAuDaten) ((SimJobAOJob) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimKundeJobPosJobAO) {
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimEngAOAgFragment) {
      auDaten = ((SimEngAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimEngAOAg) {
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimKundeJobPosAOFragment) {
      kdAuPos = ((SimKundeJobPosAOFragment) tloParam).getKdaupos();
    }
    else if (tloParam instanceof SimKundeJobPosAO) {
      kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tloParam).getUserObject();
    }
    if (auDaten != null) {
      text = String.valueOf(auDaten.getOffeneMenge());
    }
    else if (kdAuPos != null) {
      text = String.valueOf(kdAuPos.getOffeneMenge());
    }
    final SimViewerAbSimTextObject ret = new SimViewerAbSimTextObject(text);
    return ret;
  }

  /**
   * Customer identification number for the represented object, with a tooltip listing all
   * customers of the order where it has several.
   */
  @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_KUNDENNUMMER")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_KUNDENNUMMER(final ISimTLO tloParam) {
    String text = "";
    String tooltip = "";
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdAuPos = null;
    AbSimKdAuDaten kdAu = null;
    AbSimKdStamm kunde = null;
    if (tloParam instanceof SimJobAOAgFragment) {
      auDaten = ((SimJobAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOAg) {
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOJobFragment) {
      auDaten = ((SimJobAOJobFragment) tloParam).getAu();
    }
    else if (tloParam instanceof SimJobAOJob) {
      auDaten = (AbSimAuDaten) ((SimJobAOJob) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimKundeJobPosJobAO) {
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimEngAOAgFragment) {
      auDaten = ((SimEngAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimEngAOAg) {
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimKundeJobPosAOFragment) {
      kdAuPos = ((SimKundeJobPosAOFragment) tloParam).getKdaupos();
    }
    else if (tloParam instanceof SimKundeJobPosAO) {
      kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tloParam).getUserObject();
    }
    // The customer is resolved in order of priority: the order's own customer first, then the
    // customer of the order position found by getIdAuftragspos in the cache, which overrides it
    // when present. An empty position id skips the cache lookup.
    if (auDaten != null) {
      if (auDaten.getIdAuftragspos().equals("") == false) {
        kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
      }
      kunde = auDaten.getAuKunde();
    }
    if (kdAuPos != null) {
      kdAu = kdAuPos.getKdAu();
    }
    if (kdAu != null) {
      kunde = kdAu.getKunde();
    }
    if (kunde != null) {
      text = kunde.getKundenidentnummer();
    }
    // When no single customer was found, fall back to the order's customer list. With exactly one
    // entry its value is used, and with several the text is "*" to mark that several customers are
    // involved. An empty list leaves the text empty.
    if ((text.equals("") == true) && (auDaten != null) && (auDaten.getKdList()
        .size() == 1)) {
      text = ((AbSimKdStamm) auDaten.getKdList()
          .get(0))
          .getKundenidentnummer();
    }
    else if ((text.equals("") == true) && (auDaten != null) && (auDaten.getKdList()
        .size() > 1)) {
      text = "*";
    }
    // The tooltip lists every customer of the list, one per line as HTML, but only for orders not
    // tied to a customer order position. Otherwise the tooltip stays empty.
    if ((auDaten != null) && (auDaten.getIdAuftragspos()
        .equals("") == true) && (auDaten.getKdList()
            .size() > 0)) {
      tooltip = "<html>";
      for (final Object kunde_ : auDaten.getKdList()) {
        tooltip += ((AbSimKdStamm) kunde_).getKundenidentnummer() + "<br>";
      }
      tooltip += "</html>";
    }
    final SimViewerAbSimTextObject ret = new SimViewerAbSimTextObject(text, tooltip);
    return ret;
  }

  /**
   * Customer search word. Unlike the customer number, project objects (SimPrjAO and tasks or
   * reservations) also supply it through their AbSimExtern, which is only consulted when no
   * customer master record was found.
   */
  @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_KUNDENSUCHWORT")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_KUNDENSUCHWORT(final ISimTLO tloParam) {
    String text = "";
    String tooltip = "";
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdAuPos = null;
    AbSimKdAuDaten kdAu = null;
    AbSimKdStamm kunde = null;
    AbSimExtern extern = null;
    if (tloParam instanceof SimJobAOAgFragment) {
      auDaten = ((SimJobAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOAg) {
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOJobFragment) {
      auDaten = ((SimJobAOJobFragment) tloParam).getAu();
    }
    else if (tloParam instanceof SimJobAOJob) {
      auDaten = (AbSimAuDaten) ((SimJobAOJob) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimKundeJobPosJobAO) {
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimEngAOAgFragment) {
      auDaten = ((SimEngAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimEngAOAg) {
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimKundeJobPosAOFragment) {
      kdAuPos = ((SimKundeJobPosAOFragment) tloParam).getKdaupos();
    }
    else if (tloParam instanceof SimKundeJobPosAO) {
      kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimPrjAO) {
      extern = (AbSimExtern) ((SimPrjAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimPrjTaskAO) {
      extern = ((AbSimExternTask) ((SimPrjTaskAO) tloParam).getUserObject()).getExtern();
    }
    else if (tloParam instanceof SimPrjTaskReservationAO) {
      // A reservation reaches its AbSimExtern through the task returned by getPv.
      extern = ((AbSimExternReservation) ((SimPrjTaskReservationAO) tloParam).getUserObject()).getPv()
          .getExtern();
    }
    if (auDaten != null) {
      if (auDaten.getIdAuftragspos().equals("") == false) {
        kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
      }
      kunde = auDaten.getAuKunde();
    }
    if (kdAuPos != null) {
      kdAu = kdAuPos.getKdAu();
    }
    if (kdAu != null) {
      kunde = kdAu.getKunde();
    }
    if (kunde != null) {
      text = kunde.getSuchwort();
    }
    else if (extern != null) {
      text = extern.getKundensuchwort();
    }
    // Same list fallback as for the customer number. It only applies to orders, so a project
    // object with an empty search word keeps the empty text.
    if ((text.equals("") == true) && (auDaten != null) && (auDaten.getKdList()
        .size() == 1)) {
      text = ((AbSimKdStamm) auDaten.getKdList()
          .get(0))
          .getSuchwort();
    }
    else if ((text.equals("") == true) && (auDaten != null) && (auDaten.getKdList()
        .size() > 1)) {
      text = "*";
    }
    if ((auDaten != null) && (auDaten.getIdAuftragspos()
        .equals("") == true) && (auDaten.getKdList()
            .size() > 0)) {
      tooltip = "<html>";
      for (final Object kunde_ : auDaten.getKdList()) {
        tooltip += ((AbSimKdStamm) kunde_).getSuchwort() + "<br>";
      }
      tooltip += "</html>";
    }
    final SimViewerAbSimTextObject ret = new SimViewerAbSimTextObject(text, tooltip);
    return ret;
  }

  /**
   * Customer name, resolved by the same priority chain as the search word, including the
   * AbSimExtern fallback for project objects.
   */
  @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_KUNDENNAME")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_KUNDENNAME(final ISimTLO tloParam) {
    String text = "";
    String tooltip = "";
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdAuPos = null;
    AbSimKdAuDaten kdAu = null;
    AbSimKdStamm kunde = null;
    AbSimExtern extern = null;
    if (tloParam instanceof SimJobAOAgFragment) {
      auDaten = ((SimJobAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOAg) {
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOJobFragment) {
      auDaten = ((SimJobAOJobFragment) tloParam).getAu();
    }
    else if (tloParam instanceof SimJobAOJob) {
      auDaten = (AbSimAuDaten) ((SimJobAOJob) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimKundeJobPosJobAO) {
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimEngAOAgFragment) {
      auDaten = ((SimEngAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimEngAOAg) {
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimKundeJobPosAOFragment) {
      kdAuPos = ((SimKundeJobPosAOFragment) tloParam).getKdaupos();
    }
    else if (tloParam instanceof SimKundeJobPosAO) {
      kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimPrjAO) {
      extern = (AbSimExtern) ((SimPrjAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimPrjTaskAO) {
      extern = ((AbSimExternTask) ((SimPrjTaskAO) tloParam).getUserObject()).getExtern();
    }
    else if (tloParam instanceof SimPrjTaskReservationAO) {
      extern = ((AbSimExternReservation) ((SimPrjTaskReservationAO) tloParam).getUserObject()).getPv()
          .getExtern();
    }
    if (auDaten != null) {
      if (auDaten.getIdAuftragspos().equals("") == false) {
        kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos());
      }
      kunde = auDaten.getAuKunde();
    }
    if (kdAuPos != null) {
      kdAu = kdAuPos.getKdAu();
    }
    if (kdAu != null) {
      kunde = kdAu.getKunde();
    }
    if (kunde != null) {
      text = kunde.getKundenname();
    }
    else if (extern != null) {
      text = extern.getKundenname();
    }
    // List fallback and tooltip as for the customer number, using names instead.
    if ((text.equals("") == true) && (auDaten != null) && (auDaten.getKdList()
        .size() == 1)) {
      text = ((AbSimKdStamm) auDaten.getKdList()
          .get(0))
          .getKundenname();
    }
    else if ((text.equals("") == true) && (auDaten != null) && (auDaten.getKdList()
        .size() > 1)) {
      text = "*";
    }
    if ((auDaten != null) && (auDaten.getIdAuftragspos()
        .equals("") == true) && (auDaten.getKdList()
            .size() > 0)) {
      tooltip = "<html>";
      for (final Object kunde_ : auDaten.getKdList()) {
        tooltip += ((AbSimKdStamm) kunde_).getKundenname() + "<br>";
      }
      tooltip += "</html>";
    }
    final SimViewerAbSimTextObject ret = new SimViewerAbSimTextObject(text, tooltip);
    return ret;
  }

  /**
   * Lateness column: duration from the reference date to the planned end, coloured by how many
   * days late it is. Returns empty text and colDefault when no reference date (value 0 or less) or
   * no end is known.
   */
  @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_VERSPAETUNG")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_VERSPAETUNG(final ISimTLO tloParam) {
    String text = "";
    Color color = colDefault;
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdAuPos = null;
    long ende = 0;
    long setTimeFrom = 0;
    if (tloParam instanceof SimJobAOAgFragment) {
      auDaten = ((SimJobAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOAg) {
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOJobFragment) {
      auDaten = ((SimJobAOJobFragment) tloParam).getAu();
    }
    else if (tloParam instanceof SimJobAOJob) {
      auDaten = (AbSimAuDaten) ((SimJobAOJob) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimKundeJobPosJobAO) {
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimEngAOAgFragment) {
      auDaten = ((SimEngAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimEngAOAg) {
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimKundeJobPosAOFragment) {
      kdAuPos = ((SimKundeJobPosAOFragment) tloParam).getKdaupos();
    }
    else if (tloParam instanceof SimKundeJobPosAO) {
      kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tloParam).getUserObject();
    }
    // An order reference end date takes precedence over a position reference date, because only
    // one of auDaten and kdAuPos is set by the dispatch above.
    if (auDaten != null) {
      setTimeFrom = auDaten.getReferenzEndTermin();
    }
    else if (kdAuPos != null) {
      setTimeFrom = kdAuPos.getReferenztermin();
    }
    if (setTimeFrom > 0) {
      if (auDaten != null) {
        ende = auDaten.getAuEnde();
      }
      else if (kdAuPos != null) {
        // For a customer order position, the end is the latest end of its jobs. Materials procured
        // from outside can push it later, and stock withdrawals are ignored. If the position has
        // no jobs and no such materials, ende stays 0 and nothing is shown.
        ende = 0;
        for (final AbSimAuDaten au : kdAuPos.getKdAuPosJobList()) {
          if (au.getAuEnde() > ende) {
            ende = au.getAuEnde();
          }
        }
        // latest delivery date of all materials not taken from stock
        for (final AbSimKdAuPosMaterialDaten mat : kdAuPos.getKdAuPosMaterialMap()
            .keySet()) {
          final AbSimBeschaffDaten beschaffung = mat.getBeschaffung();
          if (beschaffung != null) {
            if (beschaffung
                .getTyp()
                .equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME) == false) {
              if (beschaffung
                  .getLiefertermin() > ende) {
                ende = beschaffung
                    .getLiefertermin();
              }
            }
          }
        }
      }
      if (ende > 0) {
        // Negative when the end lies before the reference date. The text then shows an early
        // finish, and the day count falls into the in-time branch unless a configured range covers
        // it.
        final long difTimeLong = ende - setTimeFrom;
        text = SimUtilities.getDuration(difTimeLong);
        // tageDif is the delay in whole days, computed separately from the millisecond difference
        // shown as text.
        final int tageDif = getTageVerspaetung(ende, setTimeFrom);
        // The first entry of the configured late colour list whose half-open range (from, to]
        // contains tageDif wins. For example, with ranges (0,2] and (2,5], a delay of 3 days takes
        // the second colour, and a delay of exactly 2 days takes the first.
        Color nonHighFadingColor = null;
        for (final SimDesignEntry sde : SimV.getSimSettings()
            .getSimJobLateColorList()) {
          if (sde.getFromValueInt() < tageDif && tageDif <= sde.getToValueInt()) {
            nonHighFadingColor = new Color(sde.getRed(), sde.getGreen(), sde.getBlue());
            break;
          }
        }
        // No configured range matched, so fall back to the layout colours: the late colour for a
        // positive day count, otherwise the in-time colour darkened twice. Zero days counts as in
        // time.
        if (nonHighFadingColor == null) {
          if (tageDif > 0) {
            color = SimLayoutManager.getLateColorWithoutAlpha();
          }
          else {
            color = SimLayoutManager.getIntimeColorWithoutAlpha()
                .darker()
                .darker();
          }
        }
        else {
          color = nonHighFadingColor;
        }
      }
    }
    final SimViewerAbSimTextObject ret = new SimViewerAbSimTextObject(text, color);
    return ret;
  }

  /**
   * Usage text. An order shows its order number, and a customer order position shows its usage
   * field. A project task or reservation only shows its number when the task is of type
   * SERVICEAUFTRAGPOS, otherwise the text stays empty.
   */
  @SimMethodNameAlias(value = "get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_VERWENDUNG")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_VERWENDUNG(final ISimTLO tloParam) {
    String text = "";
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdAuPos = null;
    AbSimExternTask prjTask = null;
    if (tloParam instanceof SimJobAOAgFragment) {
      auDaten = ((SimJobAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOAg) {
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimJobAOJobFragment) {
      auDaten = ((SimJobAOJobFragment) tloParam).getAu();
    }
    else if (tloParam instanceof SimJobAOJob) {
      auDaten = (AbSimAuDaten) ((SimJobAOJob) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimKundeJobPosJobAO) {
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimEngAOAgFragment) {
      auDaten = ((SimEngAOAgFragment) tloParam).getAg().getAgAuftrag();
    }
    else if (tloParam instanceof SimEngAOAg) {
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) tloParam).getUserObject()).getAgAuftrag();
    }
    else if (tloParam instanceof SimKundeJobPosAOFragment) {
      kdAuPos = ((SimKundeJobPosAOFragment) tloParam).getKdaupos();
    }
    else if (tloParam instanceof SimKundeJobPosAO) {
      kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimPrjTaskAO) {
      prjTask = (AbSimExternTask) ((SimPrjTaskAO) tloParam).getUserObject();
    }
    else if (tloParam instanceof SimPrjTaskReservationAO) {
      // For a reservation, the number comes from its task returned by getPv, so the type check
      // applies to that task.
      prjTask = ((AbSimExternReservation) ((SimPrjTaskReservationAO) tloParam).getUserObject()).getPv();
    }
    if (auDaten != null) {
      text = auDaten.getNrAuftrag();
    }
    else if (kdAuPos != null) {
      text = kdAuPos.getVerwendung();
    }
    else if ((prjTask != null) && prjTask.getExternTaskType()
        .equals(AbSimExternTask.ExternTaskType.SERVICEAUFTRAGPOS)) {
      text = prjTask.getNummer();
    }
    final SimViewerAbSimTextObject ret = new SimViewerAbSimTextObject(text);
    return ret;
  }

}
