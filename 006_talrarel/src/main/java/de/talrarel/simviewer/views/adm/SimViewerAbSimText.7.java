package de.talrarel.simviewer.views.adm;

import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.views.eff.SimEffAORessFragment;
import de.talrarel.simviewer.views.eff.SimEffCORess;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.eng.SimEngAOAgFragment;
import de.talrarel.simviewer.views.eng.SimEngAORessFragment;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobAOJobFragment;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAOFragment;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;
import de.talrarel.simviewer.views.mit.SimMitMaAORess;
import de.talrarel.simviewer.views.res.SimRessAORessFragment;

import java.awt.Color;

/**
 * Static text providers for the view nodes, one per alias name. Each takes a tree node, checks
 * which node type it is, and returns a text object; node types it does not handle get an empty
 * text.
 */
public class SimViewerAbSimText {

	/**
	 * Liefer als StringObjekt die Zeichnungsnummer 
	 * @param tlo  Aogaben aus dem Job TreeObject (und die verw. Klassen)
	 *             Entweder direkt das ENG-AO-Objekt (AbSimAgDaten, AbSimAgFragment)
	 *             oder ein SimKundeJobPos-AO-Objekt (AbSimKdAuPosDaten)
	 *             oder ein SimKundeJobPos->Job-AO-Objekt (AbSimAuDaten) 
	 *             oder ein SimJob-AO-Objekt (AbSimAgDaten) oder (AbSimAgFragment (Job-Fragment))
	 */
	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ZEICHNUNGSNUMMER")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ZEICHNUNGSNUMMER(ISimTLO tlo) {
		// Stays empty for node types not listed below.
		String objekt = "";
		AbSimAuDaten aoDaten = null;
		AbSimKdAuPosDaten aoKdaupDaten = null;
		AbSimArtikelStamm aoArtikel = null;

		// Only the first matching branch is used, so each node yields at most one job. The
		// getUserObject casts expect the node to carry that data type; any other payload throws a
		// ClassCastException.
		if 		(tlo instanceof SimJobAOAgFragment) 	{ aoDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimJobAOAg) 			{ aoDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag(); }
		else if (tlo instanceof SimJobAOJobFragment)	{ aoDaten = ((SimJobAOJobFragment) tlo).getAu(); }
		else if (tlo instanceof SimJobAOJob)			{ aoDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject(); }
		else if (tlo instanceof SimKundeJobPosJobAO)	{ aoDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject(); }
		else if (tlo instanceof SimEngAOAgFragment)		{ aoDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimEngAOAg)				{ aoDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag(); }
		else if (tlo instanceof SimKundeJobPosAOFragment)	{ aoKdaupDaten = ((SimKundeJobPosAOFragment) tlo).getKdaupos(); }
		else if (tlo instanceof SimKundeJobPosAO)			{ aoKdaupDaten = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) tlo).getUserObject(); }
		
		// Job data takes precedence over customer position data. Both are never set together here,
		// since the type checks exclude each other.
		if (aoDaten!=null) {
			aoArtikel = aoDaten.getAuArtikel(); 
		} else if (aoKdaupDaten != null) {
			aoArtikel = aoKdaupDaten.getArtikel(); 
		}
		
		// Without an article the drawing number stays as the empty string.
		if (aoArtikel!=null) {
			objekt = aoArtikel.getZeichnungsnummer();
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMTEXT_AUDATEN_KDSTAMM_ZEICHNUNGSNUMMER

	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_RSDATEN_BELEGUNG")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_RSDATEN_BELEGUNG(ISimTLO tlo) {
		String objekt = "";
		if 		(tlo instanceof SimRessAORessFragment) 	{ 
			SimRessAORessFragment fh = (SimRessAORessFragment)tlo;
			// The cast truncates the capacity toward zero, so 7.9 shows as "7". Compare the
			// AKT_KAPAZITAET text, which prints the full value.
			int iBelegung = (int)fh.getCapacity();
			objekt = String.valueOf(iBelegung);
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMTEXT_RSDATEN_BELEGUNG

	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUSLASTUNG_AUSLASTUNG")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUSLASTUNG_AUSLASTUNG(ISimTLO tlo) {
		String objekt = "";
		if 		(tlo instanceof SimEffAORessFragment) 	{ 
			SimEffAORessFragment fh = (SimEffAORessFragment)tlo;
			try {
				// The urgent share is appended only when it is above zero, giving for example
				// "80.0%  15.0%". Otherwise only the total is shown.
				if (fh.getValueEilig()>0.0) {
					objekt = String.valueOf(fh.getValueGesamt())+"%  "+String.valueOf(fh.getValueEilig())+"%";
				} else {
					objekt = String.valueOf(fh.getValueGesamt())+"%";
				}
			} 
			catch (Exception e) {
				// Fehler
			}
		} else if (tlo instanceof SimEffCORess) {
			SimEffCORess fh = (SimEffCORess)tlo;
			// Three lines split by the platform line separator: available hours in brackets, used
			// hours, then the capacity percentage rounded with Math.round, so 87.5 shows as "88%".
			objekt = "("+fh.getAvailable()+"h)"+System.getProperty("line.separator")+fh.getUsedGesamt()+"h"+System.getProperty("line.separator")+Math.round(fh.getCapGesamt())+"%";
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMTEXT_AUSLASTUNG_AUSLASTUNG

	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_ENGPASS_ENGPASS")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_ENGPASS_ENGPASS(ISimTLO tlo) {
		String objekt = "";
		if 		(tlo instanceof SimEngAORessFragment) 	{ 
			SimEngAORessFragment fh = (SimEngAORessFragment)tlo;
			objekt = String.valueOf(fh.getIntValue());
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMTEXT_ENGPASS_ENGPASS

	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_PERSONALSICHT_USED")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_PERSONALSICHT_USED(ISimTLO tlo) {
		String objekt = "";
		if 		(tlo instanceof SimMitMaAORess) 	{ 
			SimMitMaAORess fh = (SimMitMaAORess)tlo;
			objekt = String.valueOf(fh.getUsed());
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMTEXT_PERSONALSICHT_USED

	@SimMethodNameAlias("get_MODUL_ABSIMRSDATEN_AKT_KAPAZITAET")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMRSDATEN_AKT_KAPAZITAET(ISimTLO tlo) {
		String objekt = "";
		if 		(tlo instanceof SimRessAORessFragment) 	{ 
			SimRessAORessFragment fh = (SimRessAORessFragment)tlo;
			// The full value is printed here, so 7.9 shows as "7.9".
			objekt = String.valueOf(fh.getCapacity());
		} else if (tlo instanceof SimEngAORessFragment) 	{ 
			SimEngAORessFragment fh = (SimEngAORessFragment)tlo;
			objekt = String.valueOf(fh.getIntValue());
		} else if (tlo instanceof SimEffAORessFragment) 	{ 
			SimEffAORessFragment fh = (SimEffAORessFragment)tlo;
			objekt = String.valueOf(fh.getValueGesamt());
		} else if (tlo instanceof SimEffCORess) 	{ 
			SimEffCORess fh = (SimEffCORess)tlo;
			objekt = String.valueOf(fh.getCapacityUsed());
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMRSDATEN_AKT_KAPAZITAET

	@SimMethodNameAlias("get_MODUL_ABSIMRSDATEN_AUSLASTUNG")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMRSDATEN_AUSLASTUNG(ISimTLO tlo) {
		String objekt = "";
		if 		(tlo instanceof SimEffAORessFragment) 	{ 
			SimEffAORessFragment fh = (SimEffAORessFragment)tlo;
			try {
				if (fh.getValueEilig()>0.0) {
					objekt = String.valueOf(fh.getValueGesamt())+"%  "+String.valueOf(fh.getValueEilig())+"%";
				} else {
					objekt = String.valueOf(fh.getValueGesamt())+"%";
				}
			} 
			catch (Exception e) {
				// Fehler
			}
		} else if (tlo instanceof SimEffCORess) 	{ 
			SimEffCORess fh = (SimEffCORess)tlo;
			// Shows used over available hours as one line, unlike the three-line text of the
			// utilisation alias.
			objekt = fh.getUsed()+"h / "+fh.getAvailable()+"h";
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMRSDATEN_AUSLASTUNG

	@SimMethodNameAlias("get_MODUL_ABSIMRSDATEN_ENGPASS")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMRSDATEN_ENGPASS(ISimTLO tlo) {
		String objekt = "";
		if 		(tlo instanceof SimEngAORessFragment) 	{ 
			SimEngAORessFragment fh = (SimEngAORessFragment)tlo;
			objekt = String.valueOf(fh.getIntValue());
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMRSDATEN_ENGPASS

	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_AKZ")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_AKZ(ISimTLO tlo) {
		String objekt = "";
		AbSimAuDaten aoDaten = null;

		if 		(tlo instanceof SimJobAOAgFragment) 	{ aoDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimJobAOAg) 			{ aoDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag(); }
		else if (tlo instanceof SimJobAOJobFragment)	{ aoDaten = ((SimJobAOJobFragment) tlo).getAu(); }
		else if (tlo instanceof SimJobAOJob)			{ aoDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject(); }
		else if (tlo instanceof SimKundeJobPosJobAO)	{ aoDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject(); }
		else if (tlo instanceof SimEngAOAgFragment)		{ aoDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimEngAOAg)				{ aoDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag(); }
		
		if (aoDaten!=null) {
			// String.valueOf turns the flag into text whatever its type.
			objekt = String.valueOf(aoDaten.getAuftragskennzeichen());
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMTEXT_AUDATEN_AKZ

	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_LGRUPPE")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_LGRUPPE(ISimTLO tlo) {
		String objekt = "";
		AbSimAuDaten aoDaten = null;

		if 		(tlo instanceof SimJobAOAgFragment) 	{ aoDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimJobAOAg) 			{ aoDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag(); }
		else if (tlo instanceof SimJobAOJobFragment)	{ aoDaten = ((SimJobAOJobFragment) tlo).getAu(); }
		else if (tlo instanceof SimJobAOJob)			{ aoDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject(); }
		else if (tlo instanceof SimKundeJobPosJobAO)	{ aoDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject(); }
		else if (tlo instanceof SimEngAOAgFragment)		{ aoDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimEngAOAg)				{ aoDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag(); }
		
		if (aoDaten!=null) {
			objekt = aoDaten.getLagergruppe();
		}
		
		return new SimViewerAbSimTextObject(objekt);
	} // get_MODUL_ABSIMTEXT_AUDATEN_LGRUPPE

	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_AGSTART")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_AGSTART(ISimTLO tlo) {
		String objekt = "";
		// Default colour, replaced only by a matching entry from the late colour list.
		Color objektFarbe = colDefault;
		AbSimAgDaten aoDaten = null;

		if 		(tlo instanceof SimJobAOAgFragment) 	{ aoDaten = ((SimJobAOAgFragment) tlo).getAg(); }
		else if (tlo instanceof SimJobAOAg) 			{ aoDaten = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject(); }
		else if (tlo instanceof SimEngAOAgFragment)		{ aoDaten = ((SimEngAOAgFragment) tlo).getAg(); }
		else if (tlo instanceof SimEngAOAg)				{ aoDaten = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject(); }
		
		// A start value of zero or less leaves the text empty and the colour at its default, and
		// no day count is computed.
		if (aoDaten!=null && aoDaten.getGesamtStart()>0) {
			objekt = SimDate.getDateAsStringLong(aoDaten.getGesamtStart());
			
			// Needs a non-null job from getAgAuftrag(), because its reference end date is the
			// comparison point for the day count.
			int tageVerspaetung = getTageVerspaetung(aoDaten.getGesamtStart(), aoDaten.getAgAuftrag().getReferenzEndTermin());
			Color farbe = null;
			for (SimDesignEntry dee : SimV.getSimSettings().getSimJobLateColorList()) {
				// The bound check is half-open (from < days <= to), so an entry with from 0 and to
				// 3 matches 1, 2 and 3 days but not 0. The first matching entry in list order
				// wins, so overlapping entries depend on the configured order.
				if (dee.getFromValueInt()<tageVerspaetung && tageVerspaetung<=dee.getToValueInt()) {
					// Only a matching list entry changes the returned colour; otherwise the text
					// keeps colDefault.
					farbe = new Color(dee.getRed(),dee.getGreen(),dee.getBlue());
					break;
				}
			}
			if (farbe==null) {
				if (tageVerspaetung>0) {
					SimLayoutManager.getLateColorWithoutAlpha();
				} else {
					SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
				}
			} else {
				objektFarbe = farbe;
			}
		}
		
		return new SimViewerAbSimTextObject(objekt,objektFarbe);
	} // get_MODUL_ABSIMTEXT_AGDATEN_AGSTART

	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AGDATEN_AGENDE")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AGDATEN_AGENDE(ISimTLO tlo) {
		String objekt = "";
		Color objektFarbe = colDefault;
		AbSimAgDaten aoDaten = null;

		if 		(tlo instanceof SimJobAOAgFragment) 	{ aoDaten = ((SimJobAOAgFragment) tlo).getAg(); }
		else if (tlo instanceof SimJobAOAg) 			{ aoDaten = (AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject(); }
		else if (tlo instanceof SimEngAOAgFragment)		{ aoDaten = ((SimEngAOAgFragment) tlo).getAg(); }
		else if (tlo instanceof SimEngAOAg)				{ aoDaten = (AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject(); }
		
		// Same guard as the start variant, using the end without TL. Values of zero or less give
		// an empty text.
		if (aoDaten!=null && aoDaten.getGesamtEndeOhneTL()>0) {
			objekt = SimDate.getDateAsStringLong(aoDaten.getGesamtEndeOhneTL());
			
			int tageVerspaetung = getTageVerspaetung(aoDaten.getGesamtEndeOhneTL(), aoDaten.getAgAuftrag().getReferenzEndTermin());
			Color farbe = null;
			for (SimDesignEntry dee : SimV.getSimSettings().getSimJobLateColorList()) {
				if (dee.getFromValueInt()<tageVerspaetung && tageVerspaetung<=dee.getToValueInt()) {
					farbe = new Color(dee.getRed(),dee.getGreen(),dee.getBlue());
					break;
				}
			}
			if (farbe==null) {
				if (tageVerspaetung>0) {
					SimLayoutManager.getLateColorWithoutAlpha();
				} else {
					SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
				}
			} else {
				objektFarbe = farbe;
			}
		}
		
		return new SimViewerAbSimTextObject(objekt,objektFarbe);
	} // get_MODUL_ABSIMTEXT_AGDATEN_AGENDE

	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_AUSTART")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_AUSTART(ISimTLO tlo) {
		String objekt = "";
		Color objektFarbe = colDefault;
		AbSimAuDaten aoDaten = null;

		if 		(tlo instanceof SimJobAOAgFragment) 	{ aoDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimJobAOAg) 			{ aoDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag(); }
		else if (tlo instanceof SimJobAOJobFragment)	{ aoDaten = ((SimJobAOJobFragment) tlo).getAu(); }
		else if (tlo instanceof SimJobAOJob)			{ aoDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject(); }
		else if (tlo instanceof SimKundeJobPosJobAO)	{ aoDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject(); }
		else if (tlo instanceof SimEngAOAgFragment)		{ aoDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimEngAOAg)				{ aoDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag(); }
		
		// The size check must come before get(0). An empty sorted list would otherwise throw
		// instead of giving an empty text.
		if (aoDaten!=null && aoDaten.getSortedAgs().size()>0) {
			// The first entry of the sorted list is taken as the job start. The job shows its
			// dates in the short format, while single AG nodes use the long one.
			if (((AbSimAgDaten) aoDaten.getAgMap().get(aoDaten.getSortedAgs().get(0))).getGesamtStart()>0) {
				objekt = SimDate.getDateAsStringShort(((AbSimAgDaten) aoDaten.getAgMap().get(aoDaten.getSortedAgs().get(0))).getGesamtStart());
				
				int tageVerspaetung = getTageVerspaetung(((AbSimAgDaten) aoDaten.getAgMap().get(aoDaten.getSortedAgs().get(0))).getGesamtStart(), aoDaten.getReferenzEndTermin());
				Color farbe = null;
				for (SimDesignEntry dee : SimV.getSimSettings().getSimJobLateColorList()) {
					if (dee.getFromValueInt()<tageVerspaetung && tageVerspaetung<=dee.getToValueInt()) {
						farbe = new Color(dee.getRed(),dee.getGreen(),dee.getBlue());
						break;
					}
				}
				if (farbe==null) {
					if (tageVerspaetung>0) {
						SimLayoutManager.getLateColorWithoutAlpha();
					} else {
						SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				} else {
					objektFarbe = farbe;
				}
			}
		}
		
		return new SimViewerAbSimTextObject(objekt,objektFarbe);
	} // get_MODUL_ABSIMTEXT_AUDATEN_AUSTART

	@SimMethodNameAlias("get_MODUL_ABSIMTEXT_AUDATEN_AUENDE")
	public static SimViewerAbSimTextObject get_MODUL_ABSIMTEXT_AUDATEN_AUENDE(ISimTLO tlo) {
		String objekt = "";
		Color objektFarbe = colDefault;
		AbSimAuDaten aoDaten = null;

		if 		(tlo instanceof SimJobAOAgFragment) 	{ aoDaten = ((SimJobAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimJobAOAg) 			{ aoDaten = ((AbSimAgDaten) ((SimJobAOAg) tlo).getUserObject()).getAgAuftrag(); }
		else if (tlo instanceof SimJobAOJobFragment)	{ aoDaten = ((SimJobAOJobFragment) tlo).getAu(); }
		else if (tlo instanceof SimJobAOJob)			{ aoDaten = (AbSimAuDaten) ((SimJobAOJob) tlo).getUserObject(); }
		else if (tlo instanceof SimKundeJobPosJobAO)	{ aoDaten = (AbSimAuDaten) ((SimKundeJobPosJobAO) tlo).getUserObject(); }
		else if (tlo instanceof SimEngAOAgFragment)		{ aoDaten = ((SimEngAOAgFragment) tlo).getAg().getAgAuftrag(); }
		else if (tlo instanceof SimEngAOAg)				{ aoDaten = ((AbSimAgDaten) ((SimEngAOAg) tlo).getUserObject()).getAgAuftrag(); }
		
		if (aoDaten!=null && aoDaten.getSortedAgs().size()>0) {
			// The last sorted entry, at index size-1, gives the job end. With one AG, start and
			// end come from the same object.
			if (((AbSimAgDaten) aoDaten.getAgMap().get(aoDaten.getSortedAgs().get(aoDaten.getSortedAgs().size()-1))).getGesamtEndeOhneTL()>0) {
				objekt = SimDate.getDateAsStringShort(((AbSimAgDaten) aoDaten.getAgMap().get(aoDaten.getSortedAgs().get(aoDaten.getSortedAgs().size()-1))).getGesamtEndeOhneTL());
				
				int tageVerspaetung = getTageVerspaetung(((AbSimAgDaten) aoDaten.getAgMap().get(aoDaten.getSortedAgs().get(aoDaten.getSortedAgs().size()-1))).getGesamtEndeOhneTL(), aoDaten.getReferenzEndTermin());
				Color farbe = null;
				for (SimDesignEntry dee : SimV.getSimSettings().getSimJobLateColorList()) {
					if (dee.getFromValueInt()<tageVerspaetung && tageVerspaetung<=dee.getToValueInt()) {
						farbe = new Color(dee.getRed(),dee.getGreen(),dee.getBlue());
						break;
					}
				}
				if (farbe==null) {
					if (tageVerspaetung>0) {
						SimLayoutManager.getLateColorWithoutAlpha();
					} else {
						SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				} else {
					objektFarbe = farbe;
				}
			}
		}
		
		return new SimViewerAbSimTextObject(objekt,objektFarbe);
	} // get_MODUL_ABSIMTEXT_AUDATEN_AUENDE

	/**
	 * Starting colour for every coloured text in this class.
	 */
	private static Color colDefault;

	
}
