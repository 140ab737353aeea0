package de.talrarel.simviewer.views.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimExtern;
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
import de.talrarel.simviewer.views.prj.SimPrjAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskAO;
import de.talrarel.simviewer.views.prj.SimPrjTaskReservationAO;
import de.talrarel.simviewer.views.pur.SimPurAO;
import de.talrarel.simviewer.views.res.SimRessAOProject;
import de.talrarel.simviewer.views.res.SimRessAORess;
import de.talrarel.simviewer.views.res.SimRessAORessFragment;

public class SimViewerAbSimText {
			
	/**
	 * Resolves the project search word for a viewer object. An operation's own job project
	 * overrides any project taken directly from the view. Only an external of type PROJEKT yields
	 * text; otherwise the result is an empty string.
	 */
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_PROJEKT")
	public static SimViewerAbSimTextObject 
		get_MODUL_ABSIMTEXT_AGDATEN_PROJEKT(ISimTLO tlo) {
		
		String suchwort = "";
		
		AbSimAgDaten ag = null;
		AbSimAuDaten au = null;
		AbSimBeschaffDaten beschaff = null;
		AbSimKdAuPosDaten kdAuPos = null;
		AbSimExtern extern = null;

		
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg<?>)tlo).getUserObject();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment<?>)tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob<?>)tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg<?>)tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosAOFragment) {
			kdAuPos = ((SimKundeJobPosAOFragment) tlo).getKdaupos();
		} else if (tlo instanceof SimKundeJobPosAO) {
			kdAuPos = (AbSimKdAuPosDaten) ((SimKundeJobPosAO)tlo).getUserObject();
		} else if (tlo instanceof SimPurAO) {
			beschaff = (AbSimBeschaffDaten) ((SimPurAO)tlo).getUserObject();
		
		} else if (tlo instanceof SimPrjAO) {
			extern = (AbSimExtern) ((SimPrjAO)tlo).getUserObject();
		
		} else if (tlo instanceof SimPrjTaskAO) {
			extern = ((AbSimExternTask)(((SimPrjTaskAO)tlo).getUserObject())).getExtern();
		
		} else if (tlo instanceof SimPrjTaskReservationAO) {
			extern = ((AbSimExternReservation)(((SimPrjTaskReservationAO)tlo).getUserObject())).getPv().getExtern();
		
		}
		
		// Runs after the type dispatch, so an operation whose job has a project replaces any
		// extern set above. The chain requires getAgAuftrag() to be non-null for every operation.
		if ((ag != null) && (ag.getAgAuftrag().getProjekt() != null))
			extern = ag.getAgAuftrag().getProjekt();
		
		// The job, customer-position and purchase fallbacks apply only while no extern has been
		// found. Their order sets precedence when several sources are present.
		if ((extern == null) && (au != null) && (au.getProjekt() != null))
			extern = au.getProjekt();
		
		if ((extern == null) && (kdAuPos != null) && (kdAuPos.getProjekt() != null))
			extern = kdAuPos.getProjekt();
		
		if ((extern == null) && (beschaff != null) && (beschaff.getProjekt() != null))
			extern = beschaff.getProjekt();
		
		// Other extern types share the AbSimExtern class, so the type check keeps non-project
		// externals from supplying a search word.
		if ((extern != null) && (extern.getExternType().equals(AbSimExtern.ExternType.PROJEKT)))
			suchwort = extern.getSuchwort();
		
		return new SimViewerAbSimTextObject(suchwort);
		
	}
	
	
	/**
	 * Requirement date is the earliest start among the consumers of an operation or purchase. It
	 * covers the explicit successors plus the next operation in the job's sorted order. Zero means
	 * no consumer was found, which gives an empty string.
	 */
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_BEDARFSTERMIN")
	public static SimViewerAbSimTextObject 
		get_MODUL_ABSIMTEXT_AGDATEN_BEDARFSTERMIN(ISimTLO tlo) {
		
		String bedarfstermin = "";
		
		AbSimAgDaten ag = null;
		AbSimBeschaffDaten beschaff = null;
		long bedarftermin = 0;
		
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg<?>)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg<?>)tlo).getUserObject();
		} else if (tlo instanceof SimPurAO) {
			beschaff = (AbSimBeschaffDaten) ((SimPurAO)tlo).getUserObject();
		}
		
		if (ag != null) {
			
			for (AbSimAgDaten nagDaten:ag.getNachfolgerAgList()) {
				
				// Zero doubles as "not yet set", so a successor that really starts at time 0 is
				// overwritten by any later one. A minimum of 0 is also never shown, because of the
				// check below.
				if ((bedarftermin ==0) || (nagDaten.getGesamtStart() < bedarftermin)) {
					bedarftermin = nagDaten.getGesamtStart();
				}
			}
			
			// also consider the operation that directly follows this one in the job
			boolean next = false;
			// Walks the job's operations in sorted key order and takes only the entry right after
			// this operation. The break stops the scan there, so later operations are ignored. If
			// this operation is last, or is not in the map, nothing is added.
			for (int key:ag.getAgAuftrag().getSortedAgs()) {
				
				if (next == true) {
					
					if ((bedarftermin==0) || (ag.getAgAuftrag().getAgMap().get(key).getGesamtStart() < bedarftermin)) {
						bedarftermin = ag.getAgAuftrag().getAgMap().get(key).getGesamtStart();
					}
					break;
				}
				
				// Equality is tested against the map entry, so the flag is set while visiting this
				// operation. The neighbour is then read on the next iteration.
				if (ag.getAgAuftrag().getAgMap().get(key).equals(ag))
					next=true;
				
			}
		} else if (beschaff != null) {
			
			// A purchase is needed by the operations that consume it. Their earliest start becomes
			// the requirement date, with the same zero sentinel.
			for (AbSimAgDaten nagDaten:beschaff.getAgList()) {
				
				if ((bedarftermin ==0) || (nagDaten.getGesamtStart() < bedarftermin)) {
					bedarftermin = nagDaten.getGesamtStart();
				}
			}		
		}
		
		if (bedarftermin > 0) {
			bedarfstermin = SimDate.getDateAsStringLong(bedarftermin);
		}
		
		return new SimViewerAbSimTextObject(bedarfstermin);
		
	}
	

	/**
	 * Buffer is the gap between this item's finish and its requirement date, computed as
	 * requirement minus end. Example: a requirement at 1000 and an end at 800 give
	 * getDuration(200). An end later than the requirement gives a negative argument.
	 */
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_PUFFER")
	public static SimViewerAbSimTextObject 
		get_MODUL_ABSIMTEXT_AGDATEN_PUFFER(ISimTLO tlo) {
		
		String puffer = "";
		
		AbSimAgDaten ag = null;
		AbSimBeschaffDaten beschaff = null;
		long bedarftermin = 0;
		long agende = 0;
		
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg<?>)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg<?>)tlo).getUserObject();
		} else if (tlo instanceof SimPurAO) {
			beschaff = (AbSimBeschaffDaten) ((SimPurAO)tlo).getUserObject();
		}
		
		if (ag != null) {
			// For a purchase, the delivery date takes the role of the operation end, set in the
			// branch below.
			agende = ag.getGesamtEnde();
			
			for (AbSimAgDaten nagDaten:ag.getNachfolgerAgList()) {
				
				if ((bedarftermin ==0) || (nagDaten.getGesamtStart() < bedarftermin)) {
					bedarftermin = nagDaten.getGesamtStart();
				}
			}
			
			// also consider the operation that directly follows this one in the job
			boolean next = false;
			for (int key:ag.getAgAuftrag().getSortedAgs()) {
				
				if (next == true) {
					
					if ((bedarftermin==0) || (ag.getAgAuftrag().getAgMap().get(key).getGesamtStart() < bedarftermin)) {
						bedarftermin = ag.getAgAuftrag().getAgMap().get(key).getGesamtStart();
					}
					break;
				}
				
				if (ag.getAgAuftrag().getAgMap().get(key).equals(ag))
					next=true;
				
			}
		} else if (beschaff != null) {
			agende = beschaff.getLiefertermin();
			for (AbSimAgDaten nagDaten:beschaff.getAgList()) {
				
				if ((bedarftermin ==0) || (nagDaten.getGesamtStart() < bedarftermin)) {
					bedarftermin = nagDaten.getGesamtStart();
				}
			}		
		}
		
		// Without any consumer the buffer stays empty rather than measuring against time 0.
		if (bedarftermin > 0) {
			puffer = SimUtilities.getDuration(bedarftermin-agende);
		}
		
		return new SimViewerAbSimTextObject(puffer);
		
	}
	
	/**
	 * Staff demand comes from an operation or from a staff view's used count. Because the
	 * operation check comes afterwards, an operation value would take precedence over the staff
	 * value.
	 */
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_PERSONALBEDARF")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_PERSONALBEDARF(ISimTLO tlo) {
		
		AbSimAgDaten ag = null;
		
		String pers_bedarf = "";
				
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg<?>)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg<?>)tlo).getUserObject();
		} else if (tlo instanceof SimMitMaAO) {
			pers_bedarf = String.valueOf(((SimMitMaAO)tlo).getUsed());
		} else if (tlo instanceof SimMitMaAORess) {
			pers_bedarf = String.valueOf(((SimMitMaAORess)tlo).getUsed());
		}

		
		if (ag != null) 
			pers_bedarf = String.valueOf(ag.getPersonalbedarf());
		
		return new SimViewerAbSimTextObject(pers_bedarf);
				
	}
	
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_PAKETSCHL")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_PAKETSCHL(ISimTLO tlo) {
		
		AbSimAgDaten ag = null;
		
		String paket = "";
				
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg<?>)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg<?>)tlo).getUserObject();
		}

		
		if (ag != null)
			paket = ag.getPaketschluessel();
		
		return new SimViewerAbSimTextObject(paket);
		
	}
	
	/**
	 * Scheduling priority comes from an operation if one is resolved, otherwise from a job. Other
	 * objects yield an empty string.
	 */
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_SIMPRIO")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_SIMPRIO(ISimTLO tlo) {
			
		AbSimAgDaten ag = null;
		AbSimAuDaten au = null;
		
		String simprio = "";

		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg<?>)tlo).getUserObject();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment<?>)tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob<?>)tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg<?>)tlo).getUserObject();
		}
		
		if (ag != null) {
			simprio = String.valueOf(ag.getSimprio());
		} else if (au != null) {
			simprio = String.valueOf(au.getSimprio());
		}
		
		return new SimViewerAbSimTextObject(simprio);

		
	}	
	
	/**
	 * For an operation with resources, this joins the non-empty planning-manager names of all its
	 * resources, separated by "; ". Otherwise it uses the single resolved resource's manager as
	 * is.
	 */
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_PLANMGR")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_PLANMGR(ISimTLO tlo) {
			
		AbSimAgDaten ag = null;
		AbSimRSDaten rs = null;
		
		String planmgr = "";

		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg<?>)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg<?>)tlo).getUserObject();
		} else if (tlo instanceof SimRessAORess) {
			rs = (AbSimRSDaten) ((SimRessAORess)tlo).getUserObject();
		} else if (tlo instanceof SimRessAORessFragment) {
			rs = (AbSimRSDaten) ((SimRessAORessFragment<?>)tlo).getAo().getUserObject();
		} else if (tlo instanceof SimEffCORess) {
			rs = (AbSimRSDaten) ((SimEffCORess)tlo).getUserObject();
		} else if (tlo instanceof SimEffAORess) {
			rs = (AbSimRSDaten) ((SimEffAORess)tlo).getUserObject();
		} else if (tlo instanceof SimEffAORessFragment) {
			rs = (AbSimRSDaten) ((SimEffAORessFragment<?>)tlo).getAo().getUserObject();
		} else if (tlo instanceof SimEngAORess) {
			rs = (AbSimRSDaten) ((SimEngAORess)tlo).getUserObject();
		} else if (tlo instanceof SimEngAORessFragment) {
			rs = (AbSimRSDaten) ((SimEngAORessFragment)tlo).getAo().getUserObject();
		} else if (tlo instanceof SimMitMaAORess) {
			rs = (AbSimRSDaten) ((SimMitMaAORess)tlo).getUserObject();
		} else if (tlo instanceof SimRessAOProject) {
			rs = ((AbSimExternReservation)((SimRessAOProject)tlo).getUserObject()).getRess();
		} else if (tlo instanceof SimPrjTaskAO) {
			rs = ((AbSimExternTask)((SimPrjTaskAO)tlo).getUserObject()).getRessource();
		} else if (tlo instanceof SimPrjTaskReservationAO) {
			rs = ((AbSimExternReservation)((SimPrjTaskReservationAO)tlo).getUserObject()).getRess();
		}
				
		// An operation with an empty resource list falls through to the rs branch. In that case rs
		// is always null, because operation views never set it, so the result stays empty.
		if ((ag!=null) && (ag.getRessList().size() > 0)) {
			
			int i=0;
			for (AbSimRSDaten rsDaten:ag.getRessList()) {
				
				// The counter tracks appended names rather than list position, so skipped empty
				// entries add no leading or doubled separators. Example: names "A", "", "B" give
				// "A; B".
				if (!rsDaten.getPlanmgr().equals("")) {
					if (i>0)
						planmgr = planmgr + "; ";
					
					planmgr = planmgr + rsDaten.getPlanmgr();
					
					i++;
				}
			}
		} else if (rs != null) {
			planmgr = rs.getPlanmgr();
		}
		
		return new SimViewerAbSimTextObject(planmgr);

		
	}	
	
	/**
	 * Order-position number is taken from the job. For operation views the job is reached through
	 * the operation, so getAg() and getAgAuftrag() must be non-null for those views.
	 */
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AUDATEN_ABNRPO")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_ABNRPO(ISimTLO tlo) {
		
		AbSimAuDaten au = null;
		AbSimBeschaffDaten beschaff = null;
		String abnrpo = "";
		
		if (tlo instanceof SimJobAOAgFragment) {
			au = ((SimJobAOAgFragment<?>)tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimJobAOAg) {
			au = ((AbSimAgDaten) ((SimJobAOAg<?>)tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimJobAOJobFragment) {
			au = ((SimJobAOJobFragment<?>)tlo).getAu();
		} else if (tlo instanceof SimJobAOJob) {
			au = (AbSimAuDaten) ((SimJobAOJob<?>)tlo).getUserObject();
		} else if (tlo instanceof SimKundeJobPosJobAO) {
			au = (AbSimAuDaten) ((SimKundeJobPosJobAO)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			au = ((SimEngAOAgFragment<?>)tlo).getAg().getAgAuftrag();
		} else if (tlo instanceof SimEngAOAg) {
			au = ((AbSimAgDaten) ((SimEngAOAg<?>)tlo).getUserObject()).getAgAuftrag();
		} else if (tlo instanceof SimPurAO) {
			beschaff = (AbSimBeschaffDaten) ((SimPurAO)tlo).getUserObject();
		}
		
		if (au != null) {
			abnrpo = au.getAbnrpo();
		} else if (beschaff != null) {
			abnrpo = beschaff.getAbnrpo();
		}		
		
		return new SimViewerAbSimTextObject(abnrpo);
		
	}

	/**
	 * A fixed start takes precedence over a manual start. A value of 0 or less means unset, and an
	 * operation with neither set yields an empty string.
	 */
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_MANSTART")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_MANSTART(ISimTLO tlo) {
		AbSimAgDaten ag = null;
		String manstart = "";
			
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg<?>)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg<?>)tlo).getUserObject();
		}
		
		if (ag!=null) {
			if (ag.getFixStart()>0) 
				manstart = SimDate.getDateAsStringLong(ag.getFixStart());
			else if (ag.getManStart()>0)
				manstart = SimDate.getDateAsStringLong(ag.getManStart());
		}
			
		return new SimViewerAbSimTextObject(manstart);
	}
	
	/**
	 * Yields the localized true/false label from the application settings. For objects that are
	 * not operations, it yields an empty string.
	 */
	@SimMethodNameAlias(value="get_MODUL_ABSIMTEXT_AGDATEN_PREDECESSORFINISHED")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_PREDECESSORFINISHED(ISimTLO tlo) {
		AbSimAgDaten ag = null;
		String predFinished = "";
			
		if (tlo instanceof SimJobAOAgFragment) {
			ag = ((SimJobAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimJobAOAg) {
			ag = (AbSimAgDaten) ((SimJobAOAg<?>)tlo).getUserObject();
		} else if (tlo instanceof SimEngAOAgFragment) {
			ag = ((SimEngAOAgFragment<?>)tlo).getAg();
		} else if (tlo instanceof SimEngAOAg) {
			ag = (AbSimAgDaten) ((SimEngAOAg<?>)tlo).getUserObject();
		}
		
		if (ag!=null) {
			if (ag.isPredecessorFinished()) 
				predFinished = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			else 
				predFinished = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
		}	
			
		return new SimViewerAbSimTextObject(predFinished);
	}
	
	
}
