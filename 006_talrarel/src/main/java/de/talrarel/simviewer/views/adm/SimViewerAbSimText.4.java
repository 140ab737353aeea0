package de.talrarel.simviewer.views.adm;
import java.util.Iterator;

import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimExternReservation;
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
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
import de.talrarel.simviewer.views.mit.SimMitMaAORess;
import de.talrarel.simviewer.views.prj.SimPrjTaskAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskReservationAO;
import de.talrarel.simviewer.views.pur.SimPurAO;
import de.talrarel.simviewer.views.res.SimRessAOProject;
import de.talrarel.simviewer.views.res.SimRessAORess;
import de.talrarel.simviewer.views.res.SimRessAORessFragment;

// Static lookup methods that take a view object and return its text values (free text,
// notes, search words, numbers and article fields) wrapped in a SimViewerAbSimTextObject.
public class SimViewerAbSimText {


  /*
   * abstrakte Texte: Aus-Methoden
   *
   */


  // AgDaten-Ausgabe:

  /**
   *
   * Freitext der Ressource(n) ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_RESFREETEXT")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_RESFREETEXT( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String freiText = "";
    AbSimAgDaten agDaten = null;
    AbSimRSDaten rsDaten = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      // The fragment checks come before their parent view types. The first matching instanceof
      // branch wins, so this order decides which getter is used if a fragment class is also a
      // subtype of its view class.
      agDaten = ((SimJobAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimJobAOAg){
      // The user object is cast without a check. A view of this type carrying a different user
      // object fails here with a ClassCastException instead of yielding an empty text.
      agDaten = (AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      agDaten = ((SimEngAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimEngAOAg){
      agDaten = (AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject();
    } else if( viewer instanceof SimRessAORess){
      rsDaten = (AbSimRSDaten) ((SimRessAORess) viewer).getUserObject();
    } else if( viewer instanceof SimRessAORessFragment){
      // Fragment views hold no user object of their own. The resource is read from the view
      // returned by getAo().
      rsDaten = (AbSimRSDaten) ((SimRessAORessFragment) viewer).getAo().getUserObject();
    } else if( viewer instanceof SimEffCORess){
      rsDaten = (AbSimRSDaten) ((SimEffCORess) viewer).getUserObject();
    } else if( viewer instanceof SimEffAORess){
      rsDaten = (AbSimRSDaten) ((SimEffAORess) viewer).getUserObject();
    } else if( viewer instanceof SimEffAORessFragment){
      rsDaten = (AbSimRSDaten) ((SimEffAORessFragment) viewer).getAo().getUserObject();
    } else if( viewer instanceof SimEngAORess){
      rsDaten = (AbSimRSDaten) ((SimEngAORess) viewer).getUserObject();
    } else if( viewer instanceof SimEngAORessFragment){
      rsDaten = (AbSimRSDaten) ((SimEngAORessFragment) viewer).getAo().getUserObject();
    } else if( viewer instanceof SimMitMaAORess){
      rsDaten = (AbSimRSDaten) ((SimMitMaAORess) viewer).getUserObject();
    } else if( viewer instanceof SimRessAOProject){
      // Project rows reach the resource through their resource view, getAoRess().
      rsDaten = (AbSimRSDaten) ((SimRessAOProject) viewer).getAoRess().getUserObject();
    } else if( viewer instanceof SimPrjTaskAO){
      // For project tasks, the resource is the one assigned to the task. If the task has none,
      // rsDaten stays null and the method returns the empty default.
      rsDaten = ((AbSimExternTask) ((SimPrjTaskAO) viewer).getUserObject()).getRessource();
    } else if( viewer instanceof SimPrjTaskReservationAO){
      // For reservations, the resource is the reserved one. A null result leaves the empty
      // default.
      rsDaten = ((AbSimExternReservation) ((SimPrjTaskReservationAO) viewer).getUserObject()).getRess();
    }

    // Text ermitteln
    if( agDaten != null && agDaten.getRessList().size() > 0){
      // Only resources whose free text is not empty are joined, separated by "; ". With three
      // resources whose texts are "A", "" and "B", the result is "A; B". The empty entry leaves no
      // doubled separator.
      Iterator<AbSimRSDaten> rsDIter = agDaten.getRessList().iterator();
      int j = 0;
      while( rsDIter.hasNext()){
        AbSimRSDaten rsDat = rsDIter.next();
        if( !rsDat.getFreitext().equals("")){
          // The counter j counts the texts already appended, not the list position. A separator is
          // therefore written only between two non-empty texts, never before the first one.
          if (j > 0) {
            freiText += "; ";
          }
          freiText += rsDat.getFreitext();
          j++;
        }
      }
    } else if( rsDaten != null){
      // A single resource returns its free text unchanged. Unlike the list branch above, no empty
      // check is applied here.
      freiText = rsDaten.getFreitext();
    }

    // Viewer types not listed above always produce an object holding the empty string and never
    // null input data.
    return new SimViewerAbSimTextObject(freiText);
  }


  // AuDaten-Ausgabe:

  /**
   *
   * Notiz des Auftrags ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_AUNOTIZ")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_AUNOTIZ( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String auNotiz = "";
    // A single order is resolved for both the note and the free-text lookups. Their viewer lists
    // must stay identical so that both fields appear for the same views.
    AbSimAuDaten auDaten = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      // The order is reached through its operation. A fragment whose getAg() returns null would
      // raise a NullPointerException here, because the call is chained.
      auDaten = ((SimJobAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimJobAOAg){
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject()).getAgAuftrag();
    } else if( viewer instanceof SimJobAOJobFragment){
      // Order fragments and order views deliver the order directly, without going through an
      // operation.
      auDaten = ((SimJobAOJobFragment) viewer).getAu();
    } else if( viewer instanceof SimJobAOJob){
      auDaten = (AbSimAuDaten) ((SimJobAOJob) viewer).getUserObject();
    } else if( viewer instanceof SimKundeJobPosJobAO){
      // Customer-position order views carry the order itself as their user object.
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      auDaten = ((SimEngAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimEngAOAg){
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject()).getAgAuftrag();
    }

    // Text ermitteln
    if( auDaten != null){
      // Only views resolving to an order reach this line. Every other viewer type keeps the empty
      // default.
      auNotiz = auDaten.getSimNotiz();
    }

    return new SimViewerAbSimTextObject(auNotiz);
  }


  /**
   *
   * Freitext des Auftrags ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_FREETEXT")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_FREETEXT( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String freiText = "";
    // This uses the same viewer-to-order mapping as the note lookup above.
    AbSimAuDaten auDaten = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      auDaten = ((SimJobAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimJobAOAg){
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject()).getAgAuftrag();
    } else if( viewer instanceof SimJobAOJobFragment){
      auDaten = ((SimJobAOJobFragment) viewer).getAu();
    } else if( viewer instanceof SimJobAOJob){
      auDaten = (AbSimAuDaten) ((SimJobAOJob) viewer).getUserObject();
    } else if( viewer instanceof SimKundeJobPosJobAO){
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      auDaten = ((SimEngAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimEngAOAg){
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject()).getAgAuftrag();
    }

    // Text ermitteln
    if( auDaten != null){
      // Only the order's own free text is returned. The free texts of its resources are read by
      // get_MODUL_ABSIMTEXT_AGDATEN_RESFREETEXT.
      freiText = auDaten.getFreitext();
    }

    return new SimViewerAbSimTextObject(freiText);
  }


  // AgDaten-Ausgabe:

  /**
   *
   * Suchwort des Arbeitsgangs ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_AGSUCHWORT")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_AGSUCHWORT( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String suchWort = "";
    // The same four operation viewer types are used by every operation field lookup below.
    AbSimAgDaten agDaten = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      // Only the job and engineering operation views, and their fragments, resolve to an operation
      // here. Resource, project and order views fall through to the empty default.
      agDaten = ((SimJobAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimJobAOAg){
      agDaten = (AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      agDaten = ((SimEngAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimEngAOAg){
      agDaten = (AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject();
    }

    // Text ermitteln
    if( agDaten != null){
      // The search word comes from the operation's master record. An operation without one would
      // throw here, because the getAgStamm() result is not checked.
      suchWort = agDaten.getAgStamm().getSuchwort();
    }

    return new SimViewerAbSimTextObject(suchWort);
  }


  /**
   *
   * Identnummer des Arbeitsgangs ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_AGNUMMER")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_AGNUMMER( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String agNummer = "";
    AbSimAgDaten agDaten = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      agDaten = ((SimJobAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimJobAOAg){
      agDaten = (AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      agDaten = ((SimEngAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimEngAOAg){
      agDaten = (AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject();
    }

    // Text ermitteln
    if( agDaten != null){
      // The ident number is read from the master record, not from the operation instance itself.
      agNummer = agDaten.getAgStamm().getAgIdentNummer();
    }

    return new SimViewerAbSimTextObject(agNummer);
  }


  /**
   *
   * Name des Arbeitsgangs ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_AGNAME")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_AGNAME( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String agName = "";
    AbSimAgDaten agDaten = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      agDaten = ((SimJobAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimJobAOAg){
      agDaten = (AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      agDaten = ((SimEngAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimEngAOAg){
      agDaten = (AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject();
    }

    // Text ermitteln
    if( agDaten != null){
      // The name is read from the master record, so every operation sharing that master shows the
      // same name.
      agName = agDaten.getAgStamm().getAgstammName();
    }

    return new SimViewerAbSimTextObject(agName);
  }


  /**
   *
   * Arbeitsscheinnummer des Arbeitsgangs ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_ARBEITSSCHEIN")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_ARBEITSSCHEIN( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String schein = "";
    AbSimAgDaten agDaten = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      agDaten = ((SimJobAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimJobAOAg){
      agDaten = (AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      agDaten = ((SimEngAOAgFragment) viewer).getAg();
    } else if( viewer instanceof SimEngAOAg){
      agDaten = (AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject();
    }

    // Text ermitteln
    if( agDaten != null){
      // The work-ticket number, unlike the fields above, belongs to the operation itself and not
      // to its master record.
      schein = agDaten.getNrArbeitsschein();
    }

    return new SimViewerAbSimTextObject(schein);
  }


  // AuDaten-Ausgabe eines Artikels:

  /**
   *
   * Suchwort des Artikels ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ARTIKELSUCHWORT")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ARTIKELSUCHWORT( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String suchWort = "";
    // Exactly one of these three sources is set by the type dispatch below. The text step checks
    // them in the same order: order, then customer position, then procurement.
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdauPos = null;
    AbSimBeschaffDaten beschaff = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      // For operation views, the article is the one of the order that owns the operation.
      auDaten = ((SimJobAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimJobAOAg){
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject()).getAgAuftrag();
    } else if( viewer instanceof SimJobAOJobFragment){
      auDaten = ((SimJobAOJobFragment) viewer).getAu();
    } else if( viewer instanceof SimJobAOJob){
      auDaten = (AbSimAuDaten) ((SimJobAOJob) viewer).getUserObject();
    } else if( viewer instanceof SimKundeJobPosJobAO){
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      auDaten = ((SimEngAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimEngAOAg){
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject()).getAgAuftrag();
    } else if( viewer instanceof SimKundeJobPosAOFragment){
      // Customer-position views bypass the order and read the position's article directly.
      kdauPos = ((SimKundeJobPosAOFragment) viewer).getKdaupos();
    } else if( viewer instanceof SimKundeJobPosAO){
      kdauPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) viewer).getUserObject();
    } else if( viewer instanceof SimPurAO){
      // Purchasing views carry procurement data, whose article is used.
      beschaff = (AbSimBeschaffDaten) ((SimPurAO) viewer).getUserObject();
    }

    // Text ermitteln
    if( auDaten != null){
      // The article is assumed to be present. A missing article throws a NullPointerException
      // instead of giving an empty text.
      suchWort = auDaten.getAuArtikel().getSuchwort();
    } else if( kdauPos != null){
      suchWort = kdauPos.getArtikel().getSuchwort();
    } else if( beschaff != null){
      suchWort = beschaff.getArtikel().getSuchwort();
    }

    // Unknown viewer types return the empty default.
    return new SimViewerAbSimTextObject(suchWort);
  }


  /**
   *
   * Nummer des Artikels ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ARTIKELNUMMER")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ARTIKELNUMMER( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String nummer = "";
    // Each of these three fields is filled by the same dispatch as in the article search word
    // lookup. Only the article field that is read differs.
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdauPos = null;
    AbSimBeschaffDaten beschaff = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      auDaten = ((SimJobAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimJobAOAg){
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject()).getAgAuftrag();
    } else if( viewer instanceof SimJobAOJobFragment){
      auDaten = ((SimJobAOJobFragment) viewer).getAu();
    } else if( viewer instanceof SimJobAOJob){
      auDaten = (AbSimAuDaten) ((SimJobAOJob) viewer).getUserObject();
    } else if( viewer instanceof SimKundeJobPosJobAO){
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      auDaten = ((SimEngAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimEngAOAg){
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject()).getAgAuftrag();
    } else if( viewer instanceof SimKundeJobPosAOFragment){
      kdauPos = ((SimKundeJobPosAOFragment) viewer).getKdaupos();
    } else if( viewer instanceof SimKundeJobPosAO){
      kdauPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) viewer).getUserObject();
    } else if( viewer instanceof SimPurAO){
      beschaff = (AbSimBeschaffDaten) ((SimPurAO) viewer).getUserObject();
    }

    // Text ermitteln
    if( auDaten != null){
      // The ident number comes from whichever source was resolved first, in the order: order,
      // customer position, procurement.
      nummer = auDaten.getAuArtikel().getIdentnummer();
    } else if( kdauPos != null){
      nummer = kdauPos.getArtikel().getIdentnummer();
    } else if( beschaff != null){
      nummer = beschaff.getArtikel().getIdentnummer();
    }

    return new SimViewerAbSimTextObject(nummer);
  }


  /**
   *
   * Name des Artikels ausgeben
   *
   */
  @SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ARTIKELNAME")
  public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ARTIKELNAME( ISimTLO viewer){

    // Variablendeklaration, -initialisierung
    String name = "";
    // This uses the same three-way source dispatch as the other article lookups. Keep the branches
    // in step when adding viewer types.
    AbSimAuDaten auDaten = null;
    AbSimKdAuPosDaten kdauPos = null;
    AbSimBeschaffDaten beschaff = null;

    // Aktionsgegenstand ermitteln
    if( viewer instanceof SimJobAOAgFragment){
      auDaten = ((SimJobAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimJobAOAg){
      auDaten = ((AbSimAgDaten) ((SimJobAOAg) viewer).getUserObject()).getAgAuftrag();
    } else if( viewer instanceof SimJobAOJobFragment){
      auDaten = ((SimJobAOJobFragment) viewer).getAu();
    } else if( viewer instanceof SimJobAOJob){
      auDaten = (AbSimAuDaten) ((SimJobAOJob) viewer).getUserObject();
    } else if( viewer instanceof SimKundeJobPosJobAO){
      auDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) viewer).getUserObject();
    } else if( viewer instanceof SimEngAOAgFragment){
      auDaten = ((SimEngAOAgFragment) viewer).getAg().getAgAuftrag();
    } else if( viewer instanceof SimEngAOAg){
      auDaten = ((AbSimAgDaten) ((SimEngAOAg) viewer).getUserObject()).getAgAuftrag();
    } else if( viewer instanceof SimKundeJobPosAOFragment){
      kdauPos = ((SimKundeJobPosAOFragment) viewer).getKdaupos();
    } else if( viewer instanceof SimKundeJobPosAO){
      kdauPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) viewer).getUserObject();
    } else if( viewer instanceof SimPurAO){
      beschaff = (AbSimBeschaffDaten) ((SimPurAO) viewer).getUserObject();
    }

    // Text ermitteln
    if( auDaten != null){
      // The article name is taken from the resolved source. No source means the empty string.
      name = auDaten.getAuArtikel().getArtikelName();
    } else if( kdauPos != null){
      name = kdauPos.getArtikel().getArtikelName();
    } else if( beschaff != null){
      name = beschaff.getArtikel().getArtikelName();
    }

    return new SimViewerAbSimTextObject(name);
  }


}
