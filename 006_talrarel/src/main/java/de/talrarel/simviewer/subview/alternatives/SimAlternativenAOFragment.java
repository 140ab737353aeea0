/*
 * Represents one typed time span of a work-step record (AbSimAgDaten) on the timeline and works
 * out the colour used to paint it. The span serves as the timestamp and duration and always
 * reports itself as on and not a break. getCol picks the colour anew on each call. If the sim
 * settings hold property colour objects, it mixes the "on" colours of the properties this work
 * step has. Otherwise it takes the entry for the fragment type from the work-step colour list,
 * where WORK can be replaced by a customer, article or custom colour. The private helpers are
 * called only from getCol and write into the shared col field, which getCol first resets to white.
 */
package de.talrarel.simviewer.subview.alternatives;

import com.dlsc.flexgantt.model.TimeSpan;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.interfaces.ISimFragmentSpecialDesign;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.interfaces.ISimTimestamp;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.color.SimColorObject;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimAlternativenAOFragment extends TimeSpan implements ISimTimestamp, ISimTLO {
	/**
	 * Never null, because the constructor rejects a null type.
	 */
	private FragmentTyp typ = null;
	/**
	 * Working result of getCol, overwritten by the helpers in turn and rebuilt on every call.
	 */
	private Color col = null;
	private AbSimAgDaten ag = null;

	public AbSimAgDaten getAg() {
		return ag;
	}

	/**
	 * The work step is not checked here, but getCol and getSpecialDesign dereference it and its
	 * order, so it must be non-null before either is used.
	 */
	public SimAlternativenAOFragment(long start, long end, FragmentTyp type, AbSimAgDaten asad) {
		super(start, end);
		if (type == null) {
			throw new IllegalArgumentException("FragmentTyp darf nicht null sein");
		}
		this.typ = type;
		this.ag = asad;

	}
	public FragmentTyp getFragmentType() {
		return typ;
	}

	@Override
	public long getTimestamp() {
		return getStartTime();
	}

	@Override
	public long getDuration() {
		// Both ends come from the span, so a span from 1000 to 4000 reports 3000 in the same time
		// units.
		return getEndTime() - getStartTime();
	}

	@Override
	public int getOnOff() {
		return 1;
	}

	@Override
	public boolean isBreakTime() {
		return false;
	}

	/**
	 * ALL has no case in getCol, so an ALL fragment stays white.
	 */
	public enum FragmentTyp {
		RUEST, WORK, TL, OVERLAP, SPLIT, NOSIM, ALL, SETUP
	}

	public FragmentTyp getTyp() {
		return typ;
	}

	public Color getCol() {

		// White is the fallback when no list entry matches or the type has no case.
		col = Color.WHITE;

		// Each case takes the property-colour path whenever the list is non-null, even if it is
		// empty. An empty list ends with the off colour, not white.
		switch (this.getFragmentType()) {
		case SETUP:
			if (SimV.getSimSettings().getActualSimPropertyColorObjects() != null) {
				getPropertyColor();
			}
			else {
				getAgColorSetup();
			}
			break;
		case RUEST:
			if (SimV.getSimSettings().getActualSimPropertyColorObjects() != null) {
				getPropertyColor();
			}
			else {
				getAgColorRuest();
			}
			break;
		case WORK:
			if (SimV.getSimSettings().getActualSimPropertyColorObjects() != null) {
				getPropertyColor();
			}
			else {
				getAgColorWork();
			}
			break;
		case TL:
			if (SimV.getSimSettings().getActualSimPropertyColorObjects() != null) {
				getPropertyColor();
			}
			else {
				getAgColorTL();
			}
			break;
		case OVERLAP:
			if (SimV.getSimSettings().getActualSimPropertyColorObjects() != null) {
				getPropertyColor();
			}
			else {
				getAgColorOverlap();
			}
			break;
		case SPLIT:
			if (SimV.getSimSettings().getActualSimPropertyColorObjects() != null) {
				getPropertyColor();
			}
			else {
				getAgColorSplit();
			}
			break;
		case NOSIM:
			if (SimV.getSimSettings().getActualSimPropertyColorObjects() != null) {
				getPropertyColor();
			}
			else {
				getAgColorNosim();
			}
			break;
		}
		// Darkening to about 70 percent applies only in per-type mode, so (200,100,50) becomes
		// (140,70,35) for a "BA" order. The order and its type must be non-null here.
		String at = ag.getAgAuftrag().getTyp();
		if (SimV.getSimSettings().getActualSimPropertyColorObjects() == null) {
			if (at.equals("BA")) {
				col = col.darker();
			}
		}
		return col;
	}

	public Paint getSpecialDesign() {
		// The map is keyed by the enum constant name, such as "WORK". Null comes back when the
		// type has no design or this work step's id is not in its list, and the renderer then
		// keeps the solid colour.
		ISimFragmentSpecialDesign design = SimV.getSimSettings().getFragmentSpecialDesignMap().get(typ.name());
		if (design != null) {
			if (design.getObjectIdList().contains(ag.getId())) {
				return design.getPaint();
			}
			else {
				return null;
			}
		}
		return null;
	}

	/**
	 * An entry matches either by the fixed type name or by the label stored under the setting key.
	 * Later matches overwrite earlier ones, so the last one wins, and with no match col stays
	 * white.
	 */
	private void getAgColorRuest() {
		for (SimDesignEntry entry : SimV.getSimSettings().getSimAgColorList()) {
			if (entry.getEntryName().equals("RUEST") || entry.getEntryName().equals(AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_RUEST"))) {
				col = new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
			}
		}
	}

	private void getAgColorWork() {
		for (SimDesignEntry entry : SimV.getSimSettings().getSimAgColorList()) {
			if (entry.getEntryName().equals("WORK") || entry.getEntryName().equals(AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_WORK"))) {
				col = new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
			}
		}

		// The base WORK colour is set first and the mode-specific overrides follow. Only one of
		// the three mode checks can match, because the setting equals a single value.
		AbSimAuDaten auftrag = ag.getAgAuftrag();

		// The customer's own colour is used only when it is set and the viewer setting is "0".
		// Otherwise the customer colour list is searched by customer name, last match winning.
		// With no customer, the base colour stays.
		if (AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_AG").equals("V_ADMIN_JOB_FARBE_KUNDE")) {
			if (auftrag.getAuKunde() != null) {
				if (auftrag.getAuKunde().getFarbe() != null && AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_VIEWER").equals("0")) {
					col = auftrag.getAuKunde().getFarbe();
				}
				else {
					for (SimDesignEntry entry : SimV.getSimSettings().getSimKunColorList()) {
						if (entry.getEntryName().equals(auftrag.getAuKunde().getKundenname())) {
							col = new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
						}
					}
				}
			}
		}
		// The article's own colour is used under the same "0" rule. Otherwise the article colour
		// list is searched by article name, and with no article the base colour stays.
		if (AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_AG").equals("V_ADMIN_JOB_FARBE_ARTIKEL")) {
			if (auftrag.getAuArtikel() != null && auftrag.getAuArtikel().getFarbe() != null && AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_VIEWER").equals("0")) {
				col = auftrag.getAuArtikel().getFarbe();
			}
			else if (auftrag.getAuArtikel() != null) {
				for (SimDesignEntry entry : SimV.getSimSettings().getSimArtikelColorList()) {
					if (entry.getEntryName().equals(auftrag.getAuArtikel().getArtikelName())) {
						col = new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
					}
				}
			}
		}
		// A null custom colour leaves the colour chosen so far.
		if (AppSettings.getSetting("V_C_VIEWER_JOB_COLOR_AG").equals("V_ADMIN_LAY_CUSTOMCOLORS")) {
			Color c = ag.getCustomColor();
			if (c != null) {
				col = c;
			}
		}

	}

	private void getAgColorTL() {
		for (SimDesignEntry entry : SimV.getSimSettings().getSimAgColorList()) {
			if (entry.getEntryName().equals("TL") || entry.getEntryName().equals(AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_TL"))) {
				col = new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
			}
		}
	}

	private void getAgColorOverlap() {
		for (SimDesignEntry entry : SimV.getSimSettings().getSimAgColorList()) {
			if (entry.getEntryName().equals("OVERLAP") || entry.getEntryName().equals(AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_OVERLAP"))) {
				col = new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
			}
		}
	}

	private void getAgColorSplit() {
		for (SimDesignEntry entry : SimV.getSimSettings().getSimAgColorList()) {
			if (entry.getEntryName().equals("SPLIT") || entry.getEntryName().equals(AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_SPLIT"))) {
				col = new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
			}
		}
	}

	private void getAgColorNosim() {
		for (SimDesignEntry entry : SimV.getSimSettings().getSimAgColorList()) {
			if (entry.getEntryName().equals("NOSIM") || entry.getEntryName().equals(AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_NOSIM"))) {
				col = new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
			}
		}
	}

	private void getAgColorSetup() {
		for (SimDesignEntry entry : SimV.getSimSettings().getSimAgColorList()) {
			if (entry.getEntryName().equals("SETUP") || entry.getEntryName().equals(AppSettings.getSetting("MODUL_ADMIN_LB_AG_FRAMENT_SETUP"))) {
				col = new Color(entry.getRed(), entry.getGreen(), entry.getBlue());
			}
		}
	}

	/**
	 * Starts from the off colour and collects the on colour of every configured property the work
	 * step has, then averages them. A property id listed twice adds its colour twice and so weighs
	 * more in the mix.
	 */
	private void getPropertyColor() {
		List<SimColorObject> propertyColors = SimV.getSimSettings().getActualSimPropertyColorObjects();
		if (propertyColors != null) {
			col = SimColorObject.getColOff();

			List<Color> colList = new ArrayList<Color>();

			for (SimColorObject colObj : propertyColors) {
				// Numeric properties count as present only above zero, so zero or negative values
				// leave them out.
				if (colObj.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_RUESTZEIT_VORHANDEN")) {
					if (ag.getRuest() > 0) {
						colList.add(colObj.getColOn());
					}
				}
				if (colObj.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_UMRUESTZEIT_VORHANDEN")) {
					if (ag.getUmruest() > 0) {
						colList.add(colObj.getColOn());
					}
				}
				if (colObj.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_BEGONNEN")) {
					if (ag.getBdeStart() > 0) {
						colList.add(colObj.getColOn());
					}
				}
				if (colObj.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_VERSCHIEBUNG")) {
					if (ag.getManStart() > 0) {
						colList.add(colObj.getColOn());
					}
				}
				if (colObj.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_ZEIT_FIXIERUNG")) {
					if (ag.getFixStart() > 0) {
						colList.add(colObj.getColOn());
					}
				}
				if (colObj.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_ALTERNATIVEN_VORHANDEN")) {
					// A work step missing from the cache counts as having no movable alternatives.
					SimAgDaten sim_ag = SimAgDaten.getCache().get(ag.getId());
					if (sim_ag != null && sim_ag.alt_isMovableAgOverResources()) {
						colList.add(colObj.getColOn());
					}
				}
				// The loop does not stop at the first hit, so two fixed alternatives add the on
				// colour twice and weigh it double in the mix.
				if (colObj.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_ALTERNATIVEN_FIXIERUNG")) {
					boolean isFixed = false;
					Iterator<Integer> it = ag.getAlternativen().keySet().iterator();
					while (it.hasNext()) {
						AbSimAlternativenDaten alt = ag.getAlternativen().get(it.next());
						if (alt.isFixedAlternative()) {
							colList.add(colObj.getColOn());
							isFixed = true;
						}
					}
					// The machine-group check runs only when no alternative is fixed. It also
					// needs an APS work step, alternatives enabled in the planning settings, and
					// the fix flag that matches the order type "BA" or "FV".
					if (!isFixed) {
						AbSimSADDaten sad = AbSimSADDaten.getCache().get(SimV.getPpid());
						if (sad != null) {
							if (ag.getResknType().equals(AbSimAgDaten.ResknType.APS) && sad.isAlternativesPlanmgr()) {
								if ((ag.getAgAuftrag().getTyp().equals("BA") && sad.isMgrFixPlanBa()) || (ag.getAgAuftrag().getTyp().equals("FV") && sad.isMgrFixPlanFv())) {
									// set when the machine-group alternatives contain both the Abas resource and another one
									boolean mgrOther = false;
									boolean mgrAbas = false;
									// The iterator is reused for a second pass over all
									// alternatives, looking only at resources of "MGR" objects.
									// Resources equal to the additional machine group, when one is
									// set, are skipped and affect neither flag.
									it = ag.getAlternativen().keySet().iterator();
									while (it.hasNext()) {
										AbSimAlternativenDaten alt = ag.getAlternativen().get(it.next());
										Iterator<AbSimAlternativenObject> itAltObj = alt.getObjList().iterator();
										while (itAltObj.hasNext()) {
											AbSimAlternativenObject aObj = itAltObj.next();
											if (aObj.getArt().equals("MGR")) {
												Iterator<AbSimAlternativenRessObject> rList = aObj.getRessList().iterator();
												while (rList.hasNext()) {
													if (ag.getZusatzmaschinengruppe() != null) {
														AbSimAlternativenRessObject ro = rList.next();
														if (ro.getRess().equals(ag.getZusatzmaschinengruppe())) {
															continue;
														}
														else {
															mgrOther = mgrOther || !ro.getRess().getId().equals(ag.getResIdAbas());
															mgrAbas = mgrAbas || ro.getRess().getId().equals(ag.getResIdAbas());
														}
													}
													else {
														AbSimAlternativenRessObject ro = rList.next();
														mgrOther = mgrOther || !ro.getRess().getId().equals(ag.getResIdAbas());
														mgrAbas = mgrAbas || ro.getRess().getId().equals(ag.getResIdAbas());
													}
												}
											}
										}
									}
									if (mgrOther && mgrAbas) {
										colList.add(colObj.getColOn());
									}
								}
							}
						}
					}
				}
				// The labelled block lets the inner loop stop at the first matching procurement,
				// so each procurement property adds its colour at most once. Only the keys of the
				// procurement map are checked.
				breakTb: {
					if (colObj.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_BESTELLUNGEN_VORHANDEN")) {
						Iterator<AbSimBeschaffDaten> it = ag.getBeschaffungen().keySet().iterator();
						while (it.hasNext()) {
							AbSimBeschaffDaten aBs = it.next();
							if (aBs.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLUNG)) {
								colList.add(colObj.getColOn());
								break breakTb;
							}
						}
					}
				}
				breakTb: {
					if (colObj.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_BESTELLVORSCHLAEGE_VORHANDEN")) {
						Iterator<AbSimBeschaffDaten> it = ag.getBeschaffungen().keySet().iterator();
						while (it.hasNext()) {
							AbSimBeschaffDaten aBs = it.next();
							if (aBs.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLVORSCHLAG)) {
								colList.add(colObj.getColOn());
								break breakTb;
							}
						}
					}
				}
				breakTb: {
					if (colObj.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_LAGERENTNAHMEN_VORHANDEN")) {
						Iterator<AbSimBeschaffDaten> it = ag.getBeschaffungen().keySet().iterator();
						while (it.hasNext()) {
							AbSimBeschaffDaten aBs = it.next();
							if (aBs.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
								colList.add(colObj.getColOn());
								break breakTb;
							}
						}
					}

				}
				if (colObj.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_EILAUFTRAG_VORHANDEN")) {
					if (ag.isEilAg()) {
						colList.add(colObj.getColOn());
					}
				}
				if (colObj.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_EIGENFERTIGUNGSTEILE_VORHANDEN")) {
					// Any predecessor work step counts, whatever its state.
					if (ag.getVorgaengerAgList().size() > 0) {
						colList.add(colObj.getColOn());
					}
				}
				if (colObj.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_KRITISCHAUFTRAG_VORHANDEN")) {
					if (ag.isKritischAg()) {
						colList.add(colObj.getColOn());
					}
				}
				if (colObj.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_PLANMGE")) {
					if (ag.getAgAuftrag().getPlanmenge() > 0) {
						colList.add(colObj.getColOn());
					}
				}
				if (colObj.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_KUNMGE")) {
					if (ag.getAgAuftrag().getKunmenge() > 0) {
						colList.add(colObj.getColOn());
					}
				}
				if (colObj.getId().equals("V_C_VIEWER_PROPERTY_COLOR_MODUL_ABSIMAGDATEN_MINDESTBESTANDSMGE")) {
					if (ag.getAgAuftrag().getMindestbestandsmenge() > 0) {
						colList.add(colObj.getColOn());
					}
				}
			}

			// With no property present, col keeps the off colour set above.
			if (colList.size() > 0) {
				col = mixColors(colList);
			}

		}
	}

	/**
	 * Averages each channel as the sum of component divided by count, then truncates. Red
	 * (255,0,0) and blue (0,0,255) give 127.5 for red and blue, which becomes (127,0,127).
	 * Averages of 0..255 values stay in range, and the caller passes only non-empty lists.
	 */
	private Color mixColors(List<Color> colList) {

		if (colList.size() == 1) {
			return colList.get(0);
		}

		int anzahl = colList.size();
		double r = 0;
		double g = 0;
		double b = 0;

		for (Color mixColor : colList) {

			int mischFarbeR = mixColor.getRed();
			int mischFarbeG = mixColor.getGreen();
			int mischFarbeB = mixColor.getBlue();

			r += (double) mischFarbeR / anzahl;
			g += (double) mischFarbeG / anzahl;
			b += (double) mischFarbeB / anzahl;
		}

		return new Color((int) r, (int) g, (int) b);
	}
}
