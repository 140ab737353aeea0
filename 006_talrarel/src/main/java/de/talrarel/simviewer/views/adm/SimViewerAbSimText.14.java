package de.talrarel.simviewer.views.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.views.eff.SimEffAORess;
import de.talrarel.simviewer.views.eff.SimEffAORessFragment;
import de.talrarel.simviewer.views.eff.SimEffCORess;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.eng.SimEngAOAgFragment;
import de.talrarel.simviewer.views.eng.SimEngAORess;
import de.talrarel.simviewer.views.eng.SimEngAORessFragment;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobAOJobFragment;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAOFragment;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;
import de.talrarel.simviewer.views.mit.SimMitMaAO;
import de.talrarel.simviewer.views.mit.SimMitMaAORess;
import de.talrarel.simviewer.views.prj.SimPrjAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskReservationAO;
import de.talrarel.simviewer.views.pur.SimPurAO;
import de.talrarel.simviewer.views.res.SimRessAOProject;
import de.talrarel.simviewer.views.res.SimRessAORess;
import de.talrarel.simviewer.views.res.SimRessAORessFragment;

// Static helper methods that build display text objects for a view's tree or table node,
// based on the kind of the node passed in.
public class SimViewerAbSimText {

  /**
   * Text of the last-modified date for the order position behind a job or operation node. Only
   * primary-demand orders get text; other nodes yield an empty text object, never null.
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_YSIMETERM_MODIFIED")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_YSIMETERM_MODIFIED(ISimTLO o) {
    AbSimAuDaten treeData = null;
    String text = "";
    
    // The fragment branches are tested before their parent types, so a fragment always takes the
    // fragment path and never falls into the plain node cast.
    if(o instanceof SimJobAOAgFragment)
      treeData = ((SimJobAOAgFragment) o).getAg().getAgAuftrag();
    else if(o instanceof SimJobAOAg)
      treeData = ((AbSimAgDaten) ((SimJobAOAg)o).getUserObject()).getAgAuftrag();
    else if(o instanceof SimJobAOJobFragment)
      treeData = ((SimJobAOJobFragment) o).getAu();
    else if(o instanceof SimJobAOJob)
      treeData = (AbSimAuDaten) ((SimJobAOJob)o).getUserObject();
    else if(o instanceof SimKundeJobPosJobAO)
      treeData = (AbSimAuDaten) ((SimKundeJobPosJobAO)o).getUserObject();
    else if(o instanceof SimEngAOAgFragment)
      treeData = ((SimEngAOAgFragment) o).getAg().getAgAuftrag();
    else if(o instanceof SimEngAOAg)
      treeData = ((AbSimAgDaten) ((SimEngAOAg)o).getUserObject()).getAgAuftrag();
    
    // Non-primary-demand orders have no customer position to show, so they keep the empty text.
    if(treeData != null && treeData.isPrimaerbedarf()) {
      AbSimKdAuPosDaten pos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(treeData.getIdAuftragspos());
      // A single cached position that is not a blanket order is shown on its own. A missing
      // position or a blanket order falls back to listing every linked position.
      if(pos != null && !pos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
        // A value of zero or less means no date was recorded, so the text stays empty instead of
        // showing a bogus date.
        if(pos.getYsimetermLastmodified() > 0)
          text = SimDate.getDateAsStringLong(pos.getYsimetermLastmodified());
      } else {
        // Blanket-order positions are skipped, so the " / " separator only appears between
        // positions that are actually shown. For example, two such positions give "A 01.02.2020 /
        // B <empty label>".
        for(AbSimKdAuPosDaten degi : treeData.getKdAuPosList()) {
          if(!degi.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
            // The separator is keyed on text already existing, not on the loop index. This means
            // skipped entries never leave a leading " / ".
            if(!text.equals(""))
              text = text + " / ";
            // A position without a recorded date still appears, followed by the configured empty
            // label, so the count of entries matches the count of positions.
            if(degi.getYsimetermLastmodified() > 0)
              text = text + degi.getVerwendung() + " " + SimDate.getDateAsStringLong(degi.getYsimetermLastmodified());
            else
              text = text + degi.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER");
          }
        }

      }
    }
    // The text may be empty but the object is always created.
    return new SimViewerAbSimTextObject(text);
  }

  /**
   * Shows whether the position's date is confirmed, using the configured true and false labels.
   * The node resolution and fallback to the position list follow the same pattern as the
   * modified-date method.
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_APSTERMOK")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_APSTERMOK(ISimTLO o) {
    AbSimAuDaten treeData = null;
    String text = "";
    
    if(o instanceof SimJobAOAgFragment)
      treeData = ((SimJobAOAgFragment) o).getAg().getAgAuftrag();
    else if(o instanceof SimJobAOAg)
      treeData = ((AbSimAgDaten) ((SimJobAOAg)o).getUserObject()).getAgAuftrag();
    else if(o instanceof SimJobAOJobFragment)
      treeData = ((SimJobAOJobFragment) o).getAu();
    else if(o instanceof SimJobAOJob)
      treeData = (AbSimAuDaten) ((SimJobAOJob)o).getUserObject();
    else if(o instanceof SimKundeJobPosJobAO)
      treeData = (AbSimAuDaten) ((SimKundeJobPosJobAO)o).getUserObject();
    else if(o instanceof SimEngAOAgFragment)
      treeData = ((SimEngAOAgFragment) o).getAg().getAgAuftrag();
    else if(o instanceof SimEngAOAg)
      treeData = ((AbSimAgDaten) ((SimEngAOAg)o).getUserObject()).getAgAuftrag();
    
    // Unlike the modified-date method, this one applies to every order, not only primary demand.
    if(treeData != null) {
      AbSimKdAuPosDaten pos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(treeData.getIdAuftragspos());
      if(pos != null && !pos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
        if(pos.isApstermok())
          text = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
        else
          text = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
      } else {
        // Each non-blanket position contributes "usage label". Entries are joined with " / ".
        for(AbSimKdAuPosDaten degi : treeData.getKdAuPosList()) {
          if(!degi.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
            if(!text.equals(""))
              text = text + " / ";
            if(degi.isApstermok())
              text = text + degi.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
            else
              text = text + degi.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
          }
        }
      }
    }
    return new SimViewerAbSimTextObject(text);
  }

  /**
   * Builds the order caption from the type abbreviation, the optional number and the optional
   * article.
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_AUFTRAG")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_AUFTRAG(ISimTLO o) {
    AbSimAuDaten treeData = null;
    String text = "";
    if(o instanceof SimJobAOAgFragment)
      treeData = ((SimJobAOAgFragment) o).getAg().getAgAuftrag();
    else if(o instanceof SimJobAOAg)
      treeData = ((AbSimAgDaten) ((SimJobAOAg)o).getUserObject()).getAgAuftrag();
    else if(o instanceof SimJobAOJobFragment)
      treeData = ((SimJobAOJobFragment) o).getAu();
    else if(o instanceof SimJobAOJob)
      treeData = (AbSimAuDaten) ((SimJobAOJob)o).getUserObject();
    else if(o instanceof SimKundeJobPosJobAO)
      treeData = (AbSimAuDaten) ((SimKundeJobPosJobAO)o).getUserObject();
    else if(o instanceof SimEngAOAgFragment)
      treeData = ((SimEngAOAgFragment) o).getAg().getAgAuftrag();
    else if(o instanceof SimEngAOAg)
      treeData = ((AbSimAgDaten) ((SimEngAOAg)o).getUserObject()).getAgAuftrag();
    if(treeData != null) {
      // The settings key is built from the order type. A type with no matching key yields whatever
      // the settings lookup returns for an unknown key.
      text = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_" + treeData.getTyp());
      // An empty or null number is left out, so no double space appears.
      if(treeData.getNrBA() != null && !treeData.getNrBA().equals(""))
        text = text + " " + treeData.getNrBA();
      if(treeData.getAuArtikel() != null) {
        text = text + " " + treeData.getAuArtikel().getIdentnummer();
        text = text + " " + treeData.getAuArtikel().getArtikelName();
      }
    }
    return new SimViewerAbSimTextObject(text);
  }

  /**
   * Operation caption from its master data. Only operation nodes are handled here; order-level
   * nodes give empty text.
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_ARBEITSGANG")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_ARBEITSGANG(ISimTLO o) {
    AbSimAgDaten treeData = null;
    String text = "";
    if(o instanceof SimJobAOAgFragment)
      treeData = ((SimJobAOAgFragment) o).getAg();
    else if(o instanceof SimJobAOAg)
      treeData = (AbSimAgDaten) ((SimJobAOAg)o).getUserObject();
    else if(o instanceof SimEngAOAgFragment)
      treeData = ((SimEngAOAgFragment) o).getAg();
    else if(o instanceof SimEngAOAg)
      treeData = (AbSimAgDaten) ((SimEngAOAg)o).getUserObject();
    // Operations without master data show empty text.
    if(treeData != null && treeData.getAgStamm() != null)
      text = treeData.getAgStamm().getAgIdentNummer() + " " + treeData.getAgStamm().getAgstammName();
    return new SimViewerAbSimTextObject(text);
  }

  /**
   * Article caption for order, customer-position or purchase nodes. Exactly one source is set,
   * because the instanceof chain picks only one branch.
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_ARTIKEL")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_ARTIKEL(ISimTLO o) {
    AbSimAuDaten treeData = null;
    AbSimKdAuPosDaten treeDataKundeauftragsposition = null;
    AbSimBeschaffDaten treeDataBeschaffung = null;
    String text = "";
    if(o instanceof SimJobAOAgFragment)
      treeData = ((SimJobAOAgFragment) o).getAg().getAgAuftrag();
    else if(o instanceof SimJobAOAg)
      treeData = ((AbSimAgDaten) ((SimJobAOAg)o).getUserObject()).getAgAuftrag();
    else if(o instanceof SimJobAOJobFragment)
      treeData = ((SimJobAOJobFragment) o).getAu();
    else if(o instanceof SimJobAOJob)
      treeData = (AbSimAuDaten) ((SimJobAOJob)o).getUserObject();
    else if(o instanceof SimKundeJobPosJobAO)
      treeData = (AbSimAuDaten) ((SimKundeJobPosJobAO)o).getUserObject();
    else if(o instanceof SimEngAOAgFragment)
      treeData = ((SimEngAOAgFragment) o).getAg().getAgAuftrag();
    else if(o instanceof SimEngAOAg)
      treeData = ((AbSimAgDaten) ((SimEngAOAg)o).getUserObject()).getAgAuftrag();
    else if(o instanceof SimKundeJobPosAOFragment)
      treeDataKundeauftragsposition = ((SimKundeJobPosAOFragment) o).getKdaupos();
    else if(o instanceof SimKundeJobPosAO)
      treeDataKundeauftragsposition = (AbSimKdAuPosDaten) ((SimKundeJobPosAO)o).getUserObject();
    else if(o instanceof SimPurAO)
      treeDataBeschaffung = (AbSimBeschaffDaten) ((SimPurAO)o).getUserObject();
    // The article is dereferenced without a null check, so each source here must carry an article.
    if(treeData != null)
      text = treeData.getAuArtikel().getIdentnummer() + " " + treeData.getAuArtikel().getArtikelName();
    else if(treeDataKundeauftragsposition != null)
      text = treeDataKundeauftragsposition.getArtikel().getIdentnummer() + " " + treeDataKundeauftragsposition.getArtikel().getArtikelName();
    else if(treeDataBeschaffung != null)
      text = treeDataBeschaffung.getArtikel().getIdentnummer() + " " + treeDataBeschaffung.getArtikel().getArtikelName();
    return new SimViewerAbSimTextObject(text);
  }

  /**
   * Customer caption, with a tooltip listing all customers when the order serves several.
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_KUNDE")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KUNDE(ISimTLO o) {
    AbSimAuDaten treeData = null;
    AbSimKdAuPosDaten treeDataKdAuPos = null;
    AbSimKdAuDaten treeDataKdAu = null;
    AbSimKdStamm treeDataKd = null;
    AbSimExtern treeDataExtern = null;
    String tooltip = "";
    String text = "";

    if(o instanceof SimJobAOAgFragment) {
      treeData = ((SimJobAOAgFragment) o).getAg().getAgAuftrag();
    } else if(o instanceof SimJobAOAg)
      treeData = ((AbSimAgDaten) ((SimJobAOAg)o).getUserObject()).getAgAuftrag();
    else if(o instanceof SimJobAOJobFragment)
      treeData = ((SimJobAOJobFragment) o).getAu();
    else if(o instanceof SimJobAOJob)
      treeData = (AbSimAuDaten) ((SimJobAOJob)o).getUserObject();
    else if(o instanceof SimKundeJobPosJobAO)
      treeData = (AbSimAuDaten) ((SimKundeJobPosJobAO)o).getUserObject();
    else if(o instanceof SimEngAOAgFragment) {
      treeData = ((SimEngAOAgFragment) o).getAg().getAgAuftrag();
    } else if(o instanceof SimEngAOAg)
      treeData = ((AbSimAgDaten) ((SimEngAOAg)o).getUserObject()).getAgAuftrag();
    else if(o instanceof SimKundeJobPosAOFragment)
      treeDataKdAuPos = ((SimKundeJobPosAOFragment) o).getKdaupos();
    else if(o instanceof SimKundeJobPosAO)
      treeDataKdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO)o).getUserObject();
    else if(o instanceof SimPrjAO)
      treeDataExtern = (AbSimExtern) ((SimPrjAO)o).getUserObject();
    else if(o instanceof SimPrjTaskAO)
      treeDataExtern = ((AbSimExternTask) ((SimPrjTaskAO)o).getUserObject()).getExtern();
    else if(o instanceof SimPrjTaskReservationAO)
      treeDataExtern = ((AbSimExternReservation) ((SimPrjTaskReservationAO)o).getUserObject()).getPv().getExtern();

    // An empty position id skips the cache lookup. The order's own customer is then kept unless a
    // position is found.
    if(treeData != null) {
      // The position id is compared directly with "", so it must not be null for order nodes.
      if(!treeData.getIdAuftragspos().equals(""))
        treeDataKdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(treeData.getIdAuftragspos());
      treeDataKd = treeData.getAuKunde();
    }

    // A customer reached through the position overrides the order's direct customer.
    if(treeDataKdAuPos != null)
      treeDataKdAu = treeDataKdAuPos.getKdAu();
    if(treeDataKdAu != null)
      treeDataKd = treeDataKdAu.getKunde();
    
    // Known customers show number and name. Project nodes only have a name.
    if(treeDataKd != null) {
      text = treeDataKd.getKundenidentnummer() + " " + treeDataKd.getKundenname();
    } else if(treeDataExtern != null) {
      text = treeDataExtern.getKundenname();
    }

    // The customer list is used only when no customer was resolved above. A single entry is shown
    // directly.
    if(text.equals("") && treeData != null && treeData.getKdList().size() == 1) {
      text = treeData.getKdList().get(0).getKundenidentnummer() + " " + treeData.getKdList().get(0).getKundenname();
    } else if(text.equals("") && treeData != null && treeData.getKdList().size() > 1) {
      // several customers: show a wildcard and list them in the tooltip
      text = "*";
      // Tooltips are HTML so each customer appears on its own line.
      tooltip = "<html>";
      for(AbSimKdStamm stamm : treeData.getKdList()) {
        tooltip += stamm.getKundenidentnummer() + " " + stamm.getKundenname() + "<br>";
      }
      tooltip += "</html>";
    }
    
    return new SimViewerAbSimTextObject(text, tooltip);
  }

  /**
   * Department caption. Operations list the departments of their manager-type resources, orders
   * use their own department, and resource or project nodes use the resource's department.
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_ABTEILUNG")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_ABTEILUNG(ISimTLO o) {
    AbSimAgDaten treeDataAg = null;
    AbSimAuDaten treeDataAu = null;
    AbSimAbteilungStamm treeDataAbt = null;
    String text = "";
    int zaehler = 0;

    if(o instanceof SimJobAOAgFragment) {
      treeDataAg = ((SimJobAOAgFragment) o).getAg();
      // Fragment and plain operation nodes set both the operation and its order. An operation
      // without resources therefore falls back to the order's department.
      treeDataAu = ((SimJobAOAgFragment) o).getAg().getAgAuftrag();
    } else if(o instanceof SimJobAOAg) {
      treeDataAg = (AbSimAgDaten) ((SimJobAOAg)o).getUserObject();
      treeDataAu = ((AbSimAgDaten) ((SimJobAOAg)o).getUserObject()).getAgAuftrag();
    } else if(o instanceof SimJobAOJobFragment)
      treeDataAu = ((SimJobAOJobFragment) o).getAu();
    else if(o instanceof SimJobAOJob)
      treeDataAu = (AbSimAuDaten) ((SimJobAOJob)o).getUserObject();
    else if(o instanceof SimKundeJobPosJobAO)
      treeDataAu = (AbSimAuDaten) ((SimKundeJobPosJobAO)o).getUserObject();
    else if(o instanceof SimEngAOAgFragment) {
      treeDataAg = ((SimEngAOAgFragment) o).getAg();
      treeDataAu = ((SimEngAOAgFragment) o).getAg().getAgAuftrag();
    } else if(o instanceof SimEngAOAg) {
      treeDataAg = (AbSimAgDaten) ((SimEngAOAg)o).getUserObject();
      treeDataAu = ((AbSimAgDaten) ((SimEngAOAg)o).getUserObject()).getAgAuftrag();
    } else if(o instanceof SimRessAORess)
      treeDataAbt = ((AbSimRSDaten) ((SimRessAORess)o).getUserObject()).getAbteilung();
    else if(o instanceof SimRessAORessFragment)
      treeDataAbt = ((AbSimRSDaten) ((SimRessAORessFragment)o).getAo().getUserObject()).getAbteilung();
    else if(o instanceof SimEffCORess)
      treeDataAbt = ((AbSimRSDaten) ((SimEffCORess)o).getUserObject()).getAbteilung();
    else if(o instanceof SimEffAORess)
      treeDataAbt = ((AbSimRSDaten) ((SimEffAORess)o).getUserObject()).getAbteilung();
    else if(o instanceof SimEffAORessFragment)
      treeDataAbt = ((AbSimRSDaten) ((SimEffAORessFragment)o).getAo().getUserObject()).getAbteilung();
    else if(o instanceof SimEngAORess)
      treeDataAbt = ((AbSimRSDaten) ((SimEngAORess)o).getUserObject()).getAbteilung();
    else if(o instanceof SimEngAORessFragment)
      treeDataAbt = ((AbSimRSDaten) ((SimEngAORessFragment)o).getAo().getUserObject()).getAbteilung();
    else if(o instanceof SimMitMaAORess)
      treeDataAbt = ((AbSimRSDaten) ((SimMitMaAORess)o).getUserObject()).getAbteilung();
    else if(o instanceof SimMitMaAO)
      treeDataAbt = (AbSimAbteilungStamm) ((SimMitMaAO)o).getUserObject();
    else if(o instanceof SimRessAOProject)
      treeDataAbt = ((AbSimExternReservation) ((SimRessAOProject)o).getUserObject()).getRess().getAbteilung();
    else if(o instanceof SimPrjTaskAO)
      treeDataAbt = ((AbSimExternTask) ((SimPrjTaskAO)o).getUserObject()).getRessource().getAbteilung();
    else if(o instanceof SimPrjTaskReservationAO)
      treeDataAbt = ((AbSimExternReservation) ((SimPrjTaskReservationAO)o).getUserObject()).getRess().getAbteilung();

    // An empty resource list drops through to the order branch, not to the resource branch.
    if(treeDataAg != null && treeDataAg.getRessList().size() > 0) {
      for(AbSimRSDaten dgi : treeDataAg.getRessList()) {
        // Only resources whose type equals the configured manager type contribute.
        if(dgi.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
          // The duplicate check compares against the whole accumulated text. It only catches a
          // repeat while the text holds nothing else, so later duplicates are still appended.
          if(dgi.getAbteilung() != null && !dgi.getAbteilung().getIdentnummer().equals(text)) {
            // The counter, rather than the text, decides the separator, so departments are joined
            // with "; ".
            if(zaehler > 0)
              text = text + "; ";
            text = text + dgi.getAbteilung().getIdentnummer() + " " + dgi.getAbteilung().getAbteilungName();
            zaehler++;
          }
        }
      }
    } else if(treeDataAu != null) {
      // The order branch adds at most one department. The counter and the duplicate check cannot
      // change the result here, because the text is still empty at this point.
      if(treeDataAu.getAbteilung() != null && !treeDataAu.getAbteilung().getIdentnummer().equals(text)) {
        if(zaehler > 0)
          text = text + "; ";
        text = text + treeDataAu.getAbteilung().getIdentnummer() + " " + treeDataAu.getAbteilung().getAbteilungName();
        zaehler++;
      }
    } else if(treeDataAbt != null) {
      // Resource and project nodes need a non-null department, because the department is
      // dereferenced above without a check.
      text = treeDataAbt.getIdentnummer() + " " + treeDataAbt.getAbteilungName();
    }

    return new SimViewerAbSimTextObject(text);
  }

}
