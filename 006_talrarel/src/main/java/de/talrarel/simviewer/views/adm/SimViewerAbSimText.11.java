package de.talrarel.simviewer.views.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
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
import de.talrarel.simviewer.views.mit.SimMitMaAO;
import de.talrarel.simviewer.views.mit.SimMitMaAORess;
import de.talrarel.simviewer.views.prj.SimPrjTaskAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskReservationAO;
import de.talrarel.simviewer.views.pur.SimPurAO;
import de.talrarel.simviewer.views.res.SimRessAOProject;
import de.talrarel.simviewer.views.res.SimRessAORess;
import de.talrarel.simviewer.views.res.SimRessAORessFragment;

/**
 * Builds display texts for the viewer from a tree or Gantt object (ISimTLO). Each public method is
 * registered under its own name through SimMethodNameAlias. Each method picks the underlying data
 * object by the runtime type of tlo. Types not listed in a method's chain produce an object with
 * an empty string.
 */
public class SimViewerAbSimText {

	
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_ABTL_NAME")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_ABTL_NAME(ISimTLO tlo) {
		String result = "";
		// Auftragsdaten oder Ressourcendaten holen
		AbSimAgDaten ag = null;
		AbSimAuDaten au = null;
		AbSimAbteilungStamm abteilung = null;
		// The fragment and plain object branches both set ag and au. For operations, au is the
		// order the operation belongs to. getAg() must not return null here, because it is
		// dereferenced directly.
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment) tlo).getAg();
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment)
			au = ((SimJobAOJobFragment) tlo).getAu();
		else if (tlo instanceof SimJobAOJob)
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		else if (tlo instanceof SimKundeJobPosJobAO)
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment) tlo).getAg();
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag(); 
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimRessAORess)
			abteilung = ((AbSimRSDaten) ((SimRessAORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimRessAORessFragment)
			abteilung = ((AbSimRSDaten) ((SimRessAORessFragment) tlo).getAo().getUserObject()).getAbteilung();
		else if (tlo instanceof SimEffCORess)
			abteilung = ((AbSimRSDaten) ((SimEffCORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimEffAORess)
			abteilung = ((AbSimRSDaten) ((SimEffAORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimEffAORessFragment)
			abteilung = ((AbSimRSDaten) ((SimEffAORessFragment) tlo).getAo().getUserObject()).getAbteilung();
		else if (tlo instanceof SimEngAORess)
			abteilung = ((AbSimRSDaten) ((SimEngAORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimEngAORessFragment)
			abteilung = ((AbSimRSDaten) ((SimEngAORessFragment) tlo).getAo().getUserObject()).getAbteilung();
		else if (tlo instanceof SimMitMaAORess)
			abteilung = ((AbSimRSDaten) ((SimMitMaAORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimMitMaAO)
			abteilung = (AbSimAbteilungStamm) ((SimMitMaAO) tlo).getUserObject();
		else if (tlo instanceof SimRessAOProject)
			abteilung = ((AbSimExternReservation) ((SimRessAOProject) tlo).getUserObject()).getRess().getAbteilung();
		else if (tlo instanceof SimPrjTaskAO)
			abteilung = ((AbSimExternTask) ((SimPrjTaskAO) tlo).getUserObject()).getRessource().getAbteilung();
		else if (tlo instanceof SimPrjTaskReservationAO)
			abteilung = ((AbSimExternReservation) ((SimPrjTaskReservationAO) tlo).getUserObject()).getRess().getAbteilung();
		// count tracks how many entries are already in result, so the separator logic does not
		// depend on the text content.
		int count = 0;
		if (ag != null && ag.getRessList().size() > 0) {
			for (AbSimRSDaten ressource : ag.getRessList()) {
				// Only resources whose Art equals the configured MODUL_ABSIMRSDATEN_RESS_ART_MGR
				// setting add their department. Other resource kinds on the operation are ignored.
				if (ressource.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
					// The duplicate check compares against the whole text built so far, not
					// against each earlier name. It only skips a name equal to everything
					// collected until now. For example, manager resources in departments A, A, B
					// give "A; B", but A, B, A give "A; B; A".
					if (ressource.getAbteilung() != null && !ressource.getAbteilung().getAbteilungName().equals(result)) {
						// Separators go only between entries, so a single department yields just
						// its name with no leading "; ".
						if (count > 0)
							result += "; ";
						result += ressource.getAbteilung().getAbteilungName();
						count++;
					}
				}
			}
		}
		// The order's own department is appended after the manager resources, under the same
		// whole-text comparison. With one manager resource in A and order department A, the result
		// stays "A". With an order department of B it becomes "A; B".
		if (au != null && au.getAbteilung() != null && !au.getAbteilung().getAbteilungName().equals(result)) {
			if (count > 0)
				result += "; ";
			result += au.getAbteilung().getAbteilungName();
			count++;
		}
		// The type chain above sets abteilung only for resource, employee and project nodes, and
		// then ag and au stay null. So this assignment replaces an empty result rather than
		// discarding collected names.
		if (abteilung != null) {
			result = abteilung.getAbteilungName();
		}
		return new SimViewerAbSimTextObject(result);
	}
	
	
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_ABTL_FREETEXT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_ABTL_FREETEXT(ISimTLO tlo) {
		String result = "";
		// Auftragsdaten oder Ressourcendaten holen
		AbSimAgDaten ag = null;
		AbSimAuDaten au = null;
		AbSimAbteilungStamm abteilung = null;
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment) tlo).getAg();
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment)
			au = ((SimJobAOJobFragment) tlo).getAu();
		else if (tlo instanceof SimJobAOJob)
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		else if (tlo instanceof SimKundeJobPosJobAO)
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment) tlo).getAg();
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag(); 
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimRessAORess)
			abteilung = ((AbSimRSDaten) ((SimRessAORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimRessAORessFragment)
			abteilung = ((AbSimRSDaten) ((SimRessAORessFragment) tlo).getAo().getUserObject()).getAbteilung();
		else if (tlo instanceof SimEffCORess)
			abteilung = ((AbSimRSDaten) ((SimEffCORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimEffAORess)
			abteilung = ((AbSimRSDaten) ((SimEffAORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimEffAORessFragment)
			abteilung = ((AbSimRSDaten) ((SimEffAORessFragment) tlo).getAo().getUserObject()).getAbteilung();
		else if (tlo instanceof SimEngAORess)
			abteilung = ((AbSimRSDaten) ((SimEngAORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimEngAORessFragment)
			abteilung = ((AbSimRSDaten) ((SimEngAORessFragment) tlo).getAo().getUserObject()).getAbteilung();
		else if (tlo instanceof SimMitMaAORess)
			abteilung = ((AbSimRSDaten) ((SimMitMaAORess) tlo).getUserObject()).getAbteilung();
		else if (tlo instanceof SimMitMaAO)
			abteilung = (AbSimAbteilungStamm) ((SimMitMaAO) tlo).getUserObject();
		else if (tlo instanceof SimRessAOProject)
			abteilung = ((AbSimExternReservation) ((SimRessAOProject) tlo).getUserObject()).getRess().getAbteilung();
		else if (tlo instanceof SimPrjTaskAO)
			abteilung = ((AbSimExternTask) ((SimPrjTaskAO) tlo).getUserObject()).getRessource().getAbteilung();
		else if (tlo instanceof SimPrjTaskReservationAO)
			abteilung = ((AbSimExternReservation) ((SimPrjTaskReservationAO) tlo).getUserObject()).getRess().getAbteilung();
		int count = 0;
		if (ag != null && ag.getRessList().size() > 0) {
			for (AbSimRSDaten ressource : ag.getRessList()) {
				if (ressource.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
					// Same accumulation as the name variant, but on the department free text. Two
					// departments with equal free text collapse only when the second matches the
					// whole text built so far.
					if (ressource.getAbteilung() != null && !ressource.getAbteilung().getFreitext().equals(result)) {
						if (count > 0)
							result += "; ";
						result += ressource.getAbteilung().getFreitext();
						count++;
					}
				}
			}
		}
		if (au != null && au.getAbteilung() != null && !au.getAbteilung().getFreitext().equals(result)) {
			if (count > 0)
				result += "; ";
			result += au.getAbteilung().getFreitext();
			count++;
		}
		// As in the name variant, only resource, employee and project nodes set abteilung, so this
		// never overwrites collected free texts.
		if (abteilung != null) {
			result = abteilung.getFreitext();
		}
		return new SimViewerAbSimTextObject(result);
	}
	
	
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_DISPONENT_IDENT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_DISPONENT_IDENT(ISimTLO tlo) {
		String result = "";
		// Auftragsdaten oder Beschaffungsdaten holen
		AbSimAuDaten au = null;
		AbSimBeschaffDaten beschaff = null;
		// Operation nodes resolve to their order, so the dispatcher shown is always the order's
		// one, not a per-operation one.
		if (tlo instanceof SimJobAOAgFragment)
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		else if (tlo instanceof SimJobAOAg)
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		else if (tlo instanceof SimJobAOJobFragment)
			au = ((SimJobAOJobFragment) tlo).getAu();
		else if (tlo instanceof SimJobAOJob)
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		else if (tlo instanceof SimKundeJobPosJobAO)
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		else if (tlo instanceof SimEngAOAgFragment)
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		else if (tlo instanceof SimEngAOAg)
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		else if (tlo instanceof SimPurAO)
			beschaff = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		// au and beschaff are set in mutually exclusive branches. The order dispatcher is checked
		// first, and the purchase dispatcher is only consulted for SimPurAO nodes. Without a
		// dispatcher the result stays empty.
		if (au != null && au.getDisponent() != null) {
			result += au.getDisponent().getIdentnummer();
		} else if (beschaff != null && beschaff.getDisponent() != null) { 
			result += beschaff.getDisponent().getIdentnummer();
		}
		return new SimViewerAbSimTextObject(result);
	} 
	
	
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_DISPONENT_SUCHWORT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_DISPONENT_SUCHWORT(ISimTLO tlo) {
		String result = "";
		// Auftragsdaten oder Beschaffungsdaten holen
		AbSimAuDaten au = null;
		AbSimBeschaffDaten beschaff = null;
		if (tlo instanceof SimJobAOAgFragment)
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		else if (tlo instanceof SimJobAOAg)
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		else if (tlo instanceof SimJobAOJobFragment)
			au = ((SimJobAOJobFragment) tlo).getAu();
		else if (tlo instanceof SimJobAOJob)
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		else if (tlo instanceof SimKundeJobPosJobAO)
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		else if (tlo instanceof SimEngAOAgFragment)
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		else if (tlo instanceof SimEngAOAg)
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		else if (tlo instanceof SimPurAO)
			beschaff = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		// Same lookup as the ident variant, returning the search word of the dispatcher.
		if (au != null && au.getDisponent() != null) {
			result += au.getDisponent().getSuchwort();
		} else if (beschaff != null && beschaff.getDisponent() != null) { 
			result += beschaff.getDisponent().getSuchwort();
		}
		return new SimViewerAbSimTextObject(result);
	}
	
	
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_DISPONENT_NAME")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_DISPONENT_NAME(ISimTLO tlo) {
		String result = "";
		// Auftragsdaten oder Beschaffungsdaten holen
		AbSimAuDaten au = null;
		AbSimBeschaffDaten beschaff = null;
		if (tlo instanceof SimJobAOAgFragment)
			au = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag();
		else if (tlo instanceof SimJobAOAg)
			au = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag();
		else if (tlo instanceof SimJobAOJobFragment)
			au = ((SimJobAOJobFragment) tlo).getAu();
		else if (tlo instanceof SimJobAOJob)
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		else if (tlo instanceof SimKundeJobPosJobAO)
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		else if (tlo instanceof SimEngAOAgFragment)
			au = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag();
		else if (tlo instanceof SimEngAOAg)
			au = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag();
		else if (tlo instanceof SimPurAO)
			beschaff = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		// Same lookup as the ident variant, returning the dispatcher's name.
		if (au != null && au.getDisponent() != null) {
			result += au.getDisponent().getName();
		} else if (beschaff != null && beschaff.getDisponent() != null) { 
			result += beschaff.getDisponent().getName();
		}
		return new SimViewerAbSimTextObject(result);
	}
	
	
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_POSITIONSTEXT")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_POSITIONSTEXT(ISimTLO tlo) {
		String result = "";
		// Arbeitsgang-, Auftrags-, Kundenauftragspositions- oder Beschaffungsdaten holen
		AbSimAgDaten ag = null;
		AbSimAuDaten au = null;
		AbSimBeschaffDaten beschaff = null;
		AbSimKdAuPosDaten kdAuPos = null;
		// Unlike the department methods, operation nodes set only ag here, so an operation with an
		// empty position text does not fall back to its order's text.
		if (tlo instanceof SimJobAOAgFragment)
			ag = ((SimJobAOAgFragment) tlo).getAg();
		else if (tlo instanceof SimJobAOAg)
			ag = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject();
		else if (tlo instanceof SimJobAOJobFragment)
			au = ((SimJobAOJobFragment) tlo).getAu();
		else if (tlo instanceof SimJobAOJob)
			au = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject();
		else if (tlo instanceof SimKundeJobPosJobAO)
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject();
		else if (tlo instanceof SimEngAOAgFragment)
			ag = ((SimEngAOAgFragment) tlo).getAg();
		else if (tlo instanceof SimEngAOAg)
			ag = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject();
		else if (tlo instanceof SimKundeJobPosAOFragment)
			kdAuPos = ((SimKundeJobPosAOFragment) tlo).getKdaupos();
		else if (tlo instanceof SimKundeJobPosAO)
			kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject();
		else if (tlo instanceof SimPurAO)
			beschaff = (AbSimBeschaffDaten) ((SimPurAO) tlo).getUserObject();
		// Sources are tried in the order operation, order, customer order position, purchase. Each
		// later one is only used while result is still empty. Because the type chain sets at most
		// one source, in practice exactly one of these checks can fill result.
		if (ag != null && !ag.getPositionstext().equals(""))
			result = ag.getPositionstext(); 
		// An empty position text is treated as absent, so the method returns "" rather than
		// falling through to a different object kind.
		if (result.equals("") && au != null && !au.getPositionstext().equals("")) 
			result = au.getPositionstext();
		if (result.equals("") && kdAuPos != null && !kdAuPos.getPositionstext().equals(""))
			result = kdAuPos.getPositionstext();
		if (result.equals("") && beschaff != null && !beschaff.getPositionstext().equals(""))
			result = beschaff.getPositionstext();
		// Only the platform's own line separator is replaced. On Windows "\r\n" becomes a space,
		// but a lone "\n" in the stored text is left in place. The label is meant to be shown on a
		// single line.
		String text = result.replace(System.getProperty("line.separator"), " ");
		return new SimViewerAbSimTextObject(text);
	}
	
}
