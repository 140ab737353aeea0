package de.talrarel.simviewer.views.adm;

import de.talrarel.settings.AppSettings;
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

public class SimViewerAbSimText {

	/**
	 * Returns whole days from end to start, positive when start is later. Integer division
	 * truncates toward zero, so 36 hours (129,600,000 ms) gives 1 and -36 hours gives -1.
	 */
	private static int getTageVerspaetung(long VerspaetungInMilli_Start, long VerspaetungInMilli_end) {
		int tageVerspaetung = 0;
		long differenzInMilliSekunden = VerspaetungInMilli_Start - VerspaetungInMilli_end;
		// 86,400,000 ms per day, which still fits in an int.
		int MilliInTageDivisor = 24 * 60 * 60 * 1000;
		// Going through a String makes a quotient outside the int range throw
		// NumberFormatException instead of wrapping silently.
		tageVerspaetung = Integer.parseInt(String.valueOf(differenzInMilliSekunden / MilliInTageDivisor));
		return tageVerspaetung;
	}

	/**
	 * Builds a "; "-separated list of the machine-group resources for an operation, or the single
	 * entry for a resource node. Unknown node types give an empty text.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_MASCHINENGRUPPE")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MASCHINENGRUPPE(ISimTLO iTextAbleObject) {
		String AgMaschinenGruppe = "";
		AbSimAgDaten _ag = null;
		AbSimRSDaten _rs = null;

		// Only the first matching branch runs, so reordering these checks changes the result for
		// any object that matches more than one type. Exactly one of _ag and _rs is set, or
		// neither.
		if (iTextAbleObject instanceof SimJobAOAgFragment) {
			_ag = ((SimJobAOAgFragment) iTextAbleObject).getAg();
		} else if (iTextAbleObject instanceof SimJobAOAg) {
			_ag = (AbSimAgDaten) ((SimJobAOAg) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEngAOAgFragment) {
			_ag = ((SimEngAOAgFragment) iTextAbleObject).getAg();
		} else if (iTextAbleObject instanceof SimEngAOAg) {
			_ag = (AbSimAgDaten) ((SimEngAOAg) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimRessAORess) {
			_rs = (AbSimRSDaten) ((SimRessAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimRessAORessFragment) {
			_rs = (AbSimRSDaten) ((SimRessAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimEffCORess) {
			_rs = (AbSimRSDaten) ((SimEffCORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEffAORess) {
			_rs = (AbSimRSDaten) ((SimEffAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEffAORessFragment) {
			_rs = (AbSimRSDaten) ((SimEffAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimEngAORess) {
			_rs = (AbSimRSDaten) ((SimEngAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEngAORessFragment) {
			_rs = (AbSimRSDaten) ((SimEngAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimMitMaAORess) {
			_rs = (AbSimRSDaten) ((SimMitMaAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimRessAOProject) {
			// Project reservations and tasks carry the resource one level down, so the user object
			// is unwrapped first.
			_rs = ((AbSimExternReservation) ((SimRessAOProject) iTextAbleObject).getUserObject()).getRess();
		} else if (iTextAbleObject instanceof SimPrjTaskAO) {
			_rs = ((AbSimExternTask) ((SimPrjTaskAO) iTextAbleObject).getUserObject()).getRessource();
		} else if (iTextAbleObject instanceof SimPrjTaskReservationAO) {
			_rs = ((AbSimExternReservation) ((SimPrjTaskReservationAO) iTextAbleObject).getUserObject()).getRess();
		}

      // An operation with an empty resource list falls through to the else branch. Since _rs is
      // null whenever _ag was set, the text then stays empty.
      if ((_ag != null) && (_ag.getRessList().size() > 0)) {
         int i = 0;
         for (AbSimRSDaten _curRS : _ag.getRessList()) {
            // getArt() must not be null here. Only resources of the machine-group kind are listed,
            // and others are skipped.
            if (_curRS.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
               // i counts matching entries, not list positions, so the separator goes only between
               // printed entries. For example, two matches give "<label> 100 A 2x; <label> 200 B
               // 1x".
               if (i > 0) AgMaschinenGruppe += "; ";
               // The label is looked up under a key built from the resource kind, so every kind
               // needs its own ..._EXTERN_<art> setting.
               AgMaschinenGruppe += AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" + _curRS.getArt()) + " "
                     + _curRS.getIdentnr() + " " + _curRS.getBezeichnung()
                     + " " + _curRS.getKapazitaet() + "x";
               i++;
            }
         }
      } else if ((_rs != null)
            && (_rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR")))) {
         // A resource node is shown only if it is itself a machine group. Other kinds give an
         // empty text.
         AgMaschinenGruppe = AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" + _rs.getArt()) + " "
               + _rs.getIdentnr() + " " + _rs.getBezeichnung()
               + " " + _rs.getKapazitaet() + "x";
      }

		return new SimViewerAbSimTextObject(AgMaschinenGruppe);
	}

	/**
	 * Same layout as the machine-group text but filtered on the FM kind. Project and reservation
	 * nodes are not handled here and always give an empty text.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_FERTIGUNGSMITTEL")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_FERTIGUNGSMITTEL(
			ISimTLO iTextAbleObject) {
		String AgFertigungsmittel = "";
		AbSimAgDaten _ag = null;
		AbSimRSDaten _rs = null;

		if (iTextAbleObject instanceof SimJobAOAgFragment) {
			_ag = ((SimJobAOAgFragment) iTextAbleObject).getAg();
		} else if (iTextAbleObject instanceof SimJobAOAg) {
			_ag = (AbSimAgDaten) ((SimJobAOAg) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEngAOAgFragment) {
			_ag = ((SimEngAOAgFragment) iTextAbleObject).getAg();
		} else if (iTextAbleObject instanceof SimEngAOAg) {
			_ag = (AbSimAgDaten) ((SimEngAOAg) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimRessAORess) {
			_rs = (AbSimRSDaten) ((SimRessAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimRessAORessFragment) {
			_rs = (AbSimRSDaten) ((SimRessAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimEffCORess) {
			_rs = (AbSimRSDaten) ((SimEffCORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEffAORess) {
			_rs = (AbSimRSDaten) ((SimEffAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEffAORessFragment) {
			_rs = (AbSimRSDaten) ((SimEffAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimEngAORess) {
			_rs = (AbSimRSDaten) ((SimEngAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEngAORessFragment) {
			_rs = (AbSimRSDaten) ((SimEngAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimMitMaAORess) {
			_rs = (AbSimRSDaten) ((SimMitMaAORess) iTextAbleObject).getUserObject();
		}

      // An empty resource list leaves the text empty, because _rs is never set together with _ag.
      if ((_ag != null) && (_ag.getRessList().size() > 0)) {
         int i = 0;
         for (AbSimRSDaten _curRS : _ag.getRessList()) {
            // Matches the FM setting exactly, and a null kind would throw.
            if (_curRS.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
               // The separator is added only after an earlier match, so skipped resources leave no
               // stray "; ".
               if (i > 0) AgFertigungsmittel += "; ";
               AgFertigungsmittel += AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" + _curRS.getArt()) + " "
                     + _curRS.getIdentnr() + " " + _curRS.getBezeichnung()
                     + " " + _curRS.getKapazitaet() + "x";
               i++;
            }
         }
      } else if ((_rs != null)
            && (_rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM")))) {
         AgFertigungsmittel = AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" + _rs.getArt()) + " "
               + _rs.getIdentnr() + " " + _rs.getBezeichnung()
               + " " + _rs.getKapazitaet() + "x";
      }
		return new SimViewerAbSimTextObject(AgFertigungsmittel);
	}

	/**
	 * Same layout as the machine-group text but filtered on the MA kind. Project reservation and
	 * task nodes resolve to their resource as in the machine-group text.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_MITARBEITER")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MITARBEITER(ISimTLO iTextAbleObject) {
		String AgMitarbeiter = "";
		AbSimAgDaten _ag = null;
		AbSimRSDaten _rs = null;

		if (iTextAbleObject instanceof SimJobAOAgFragment) {
			_ag = ((SimJobAOAgFragment) iTextAbleObject).getAg();
		} else if (iTextAbleObject instanceof SimJobAOAg) {
			_ag = (AbSimAgDaten) ((SimJobAOAg) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEngAOAgFragment) {
			_ag = ((SimEngAOAgFragment) iTextAbleObject).getAg();
		} else if (iTextAbleObject instanceof SimEngAOAg) {
			_ag = (AbSimAgDaten) ((SimEngAOAg) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimRessAORess) {
			_rs = (AbSimRSDaten) ((SimRessAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimRessAORessFragment) {
			_rs = (AbSimRSDaten) ((SimRessAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimEffCORess) {
			_rs = (AbSimRSDaten) ((SimEffCORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEffAORess) {
			_rs = (AbSimRSDaten) ((SimEffAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEffAORessFragment) {
			_rs = (AbSimRSDaten) ((SimEffAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimEngAORess) {
			_rs = (AbSimRSDaten) ((SimEngAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEngAORessFragment) {
			_rs = (AbSimRSDaten) ((SimEngAORessFragment) iTextAbleObject).getAo().getUserObject();
		} else if (iTextAbleObject instanceof SimMitMaAORess) {
			_rs = (AbSimRSDaten) ((SimMitMaAORess) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimRessAOProject) {
			_rs = ((AbSimExternReservation) ((SimRessAOProject) iTextAbleObject).getUserObject()).getRess();
		} else if (iTextAbleObject instanceof SimPrjTaskAO) {
			_rs = ((AbSimExternTask) ((SimPrjTaskAO) iTextAbleObject).getUserObject()).getRessource();
		} else if (iTextAbleObject instanceof SimPrjTaskReservationAO) {
			_rs = ((AbSimExternReservation) ((SimPrjTaskReservationAO) iTextAbleObject).getUserObject()).getRess();
		}

      // An empty resource list leaves the text empty, because _rs is never set together with _ag.
      if ((_ag != null) && (_ag.getRessList().size() > 0)) {
         int i = 0;
         for (AbSimRSDaten _curRS : _ag.getRessList()) {
            if (_curRS.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
               // The separator is added only between matched MA entries.
               if (i > 0) AgMitarbeiter += "; ";
               AgMitarbeiter += AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" + _curRS.getArt()) + " "
                     + _curRS.getIdentnr() + " " + _curRS.getBezeichnung()
                     + " " + _curRS.getKapazitaet() + "x";
               i++;
            }
         }
      } else if ((_rs != null)
            && (_rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA")))) {
         AgMitarbeiter = AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_EXTERN_" + _rs.getArt()) + " "
               + _rs.getIdentnr() + " " + _rs.getBezeichnung()
               + " " + _rs.getKapazitaet() + "x";
      }
		return new SimViewerAbSimTextObject(AgMitarbeiter);
	}

	/**
	 * Shows the dispatcher as "identnummer name" for the order behind the node. Operations go
	 * through their owning order, and purchase orders use their own dispatcher.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_DISPONENT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_DISPONENT(ISimTLO iTextAbleObject) {
		String AgDispo = "";
		AbSimAuDaten _au = null;
		AbSimBeschaffDaten _beschaffungsauftrag = null;

		if (iTextAbleObject instanceof SimJobAOAgFragment) {
			// getAg() and getAgAuftrag() are dereferenced without checks, so both must be non-null
			// for operation fragments.
			_au = ((SimJobAOAgFragment) iTextAbleObject).getAg().getAgAuftrag();
		} else if (iTextAbleObject instanceof SimJobAOAg) {
			_au = ((AbSimAgDaten) ((SimJobAOAg) iTextAbleObject).getUserObject()).getAgAuftrag();
		} else if (iTextAbleObject instanceof SimJobAOJobFragment) {
			_au = ((SimJobAOJobFragment) iTextAbleObject).getAu();
		} else if (iTextAbleObject instanceof SimJobAOJob) {
			_au = (AbSimAuDaten) ((SimJobAOJob) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimKundeJobPosJobAO) {
			_au = (AbSimAuDaten) ((SimKundeJobPosJobAO) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEngAOAgFragment) {
			_au = ((SimEngAOAgFragment) iTextAbleObject).getAg().getAgAuftrag();
		} else if (iTextAbleObject instanceof SimEngAOAg) {
			_au = ((AbSimAgDaten) ((SimEngAOAg) iTextAbleObject).getUserObject()).getAgAuftrag();
		} else if (iTextAbleObject instanceof SimPurAO) {
			_beschaffungsauftrag = (AbSimBeschaffDaten) ((SimPurAO) iTextAbleObject).getUserObject();
		}

		// A missing dispatcher leaves the text empty instead of throwing. At most one of _au and
		// _beschaffungsauftrag is set by the branches above.
		if ((_au != null) && (_au.getDisponent() != null)) {
			AgDispo = AgDispo + _au.getDisponent().getIdentnummer() + " " + _au.getDisponent().getName();
		} else if ((_beschaffungsauftrag != null) && (_beschaffungsauftrag.getDisponent() != null)) {
			AgDispo = AgDispo + _beschaffungsauftrag.getDisponent().getIdentnummer() + " "
					+ _beschaffungsauftrag.getDisponent().getName();
		}

		return new SimViewerAbSimTextObject(AgDispo);
	}

	/**
	 * Returns the note text of the node's own object. Operation nodes use the operation's text,
	 * while engineering operation nodes use their order's text.
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_VERWERBTXT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_VERWERBTXT(ISimTLO iTextAbleObject) {
		String auHinweis = "";
		AbSimAuDaten _au = null;
		AbSimKdAuPosDaten _kdaupos = null;
		AbSimBeschaffDaten _pur = null;
		AbSimAgDaten _ag = null;

		// Only one of the four sources is assigned, so the else-if chain below never falls back
		// from one source to another.
		if (iTextAbleObject instanceof SimJobAOAgFragment) {
			_ag = ((SimJobAOAgFragment) iTextAbleObject).getAg();
		} else if (iTextAbleObject instanceof SimJobAOAg) {
			_ag = (AbSimAgDaten) ((SimJobAOAg) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimJobAOJobFragment) {
			_au = ((SimJobAOJobFragment) iTextAbleObject).getAu();
		} else if (iTextAbleObject instanceof SimJobAOJob) {
			_au = (AbSimAuDaten) ((SimJobAOJob) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimKundeJobPosJobAO) {
			_au = (AbSimAuDaten) ((SimKundeJobPosJobAO) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimEngAOAgFragment) {
			_au = ((SimEngAOAgFragment) iTextAbleObject).getAg().getAgAuftrag();
		} else if (iTextAbleObject instanceof SimEngAOAg) {
			_au = ((AbSimAgDaten) ((SimEngAOAg) iTextAbleObject).getUserObject()).getAgAuftrag();
		} else if (iTextAbleObject instanceof SimKundeJobPosAOFragment) {
			_kdaupos = ((SimKundeJobPosAOFragment) iTextAbleObject).getKdaupos();
		} else if (iTextAbleObject instanceof SimKundeJobPosAO) {
			_kdaupos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) iTextAbleObject).getUserObject();
		} else if (iTextAbleObject instanceof SimPurAO) {
			_pur = (AbSimBeschaffDaten) ((SimPurAO) iTextAbleObject).getUserObject();
		}

		// An empty note counts as no note and yields "". getVerwerbtxt() must not return null, or
		// equals throws.
		if ((_ag != null) && (!_ag.getVerwerbtxt().equals(""))) {
			auHinweis = _ag.getVerwerbtxt();
		} else if ((_au != null) && (!_au.getVerwerbtxt().equals(""))) {
			auHinweis = _au.getVerwerbtxt();
		} else if ((_kdaupos != null) && (!_kdaupos.getVerwerbtxt().equals(""))) {
			auHinweis = _kdaupos.getVerwerbtxt();
		} else if ((_pur != null) && (!_pur.getVerwerbtxt().equals(""))) {
			auHinweis = _pur.getVerwerbtxt();
		}

		return new SimViewerAbSimTextObject(auHinweis);
	}
}
