package de.talrarel.simviewer.views.job;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import java.util.Iterator;
import java.util.List;

/**
 * Filter template for jobs. Each check method compares one job against the filter entries with its
 * key. Results accumulate in isOk and only, which the check methods never reset.
 */
@SimClassNameAlias("SimFilter_job")
public class SimFilter_job implements ISimFilterVorlage {
	/**
	 * Read by every check method for isAll, which selects all mode (every entry must match) or any
	 * mode (one match is enough).
	 */
	private SimFilterObject filter = null;
	/**
	 * Filter entries. Several entries may carry the same key, and each one is evaluated
	 * separately.
	 */
	private List<SimFilterEntry> objList = null;
	/**
	 * Cleared by the first entry that misses. In all mode, later entries are skipped once it is
	 * false.
	 */
	private boolean isOk = true;
	/**
	 * Set by the first entry that matches, and never cleared by the check methods.
	 */
	private boolean only = false;

	/**
	 * Entry keys for custom fields are the type, an underscore and the field's variable name, for
	 * example "AU_farbe". The job's own custom value is checked first; only when it fails are the
	 * operations' values tried, and the first operation that matches is enough.
	 */
	private void checkCustomAs(String typ, AbSimDataCustomField entry, AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList) {
			// In all mode an entry is evaluated only while isOk is still true, so the first miss
			// skips every later entry with this key. In any mode every entry with the key is
			// evaluated. Every check method uses this same key test.
			if (simFilterEntry.getKey().equals(typ + "_" + entry.getVarName()) && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals(typ + "_" + entry.getVarName()) && !filter.isAll()) {
				boolean check = false;
				Object val = null;
				// A job without a cache entry under its BA id is checked with a null value, so the
				// check methods decide whether an absent value matches.
				if (AbSimCustomBetriebsauftrag.getCache().get(auDaten.getIdBA()) != null)
					val = AbSimCustomBetriebsauftrag.getCache().get(auDaten.getIdBA()).getValue(entry.getVarName());

				// Only String, Integer, Float, Long and Boolean are handled. For any other class
				// check stays false, and the entry then counts as a miss unless an operation
				// matches.
				if (entry.getCl().equals(String.class)) {
					String vC = null;
					if (val != null)
						vC = (String) val;
					check = checkStringValue(vC, simFilterEntry);
				} else if (entry.getCl().equals(Integer.class)) {
					Integer vC = null;
					if (val != null)
						vC = (Integer) val;
					check = checkIntegerValue(vC, simFilterEntry);
				} else if (entry.getCl().equals(Float.class)) {
					Float vC = null;
					if (val != null)
						vC = (Float) val;
					check = checkFloatValue(vC, simFilterEntry);
				} else if (entry.getCl().equals(Long.class)) {
					Long vC = null;
					if (val != null)
						vC = (Long) val;
					check = checkLongValue(vC, simFilterEntry);
				} else if (entry.getCl().equals(Boolean.class)) {
					Boolean vC = null;
					if (val != null)
						vC = (Boolean) val;
					check = checkBooleanValue(vC, simFilterEntry);
				}

				// no match on the job itself: try the custom values of its operations
				if (check == false) {
					// Values of operations come from the same cache, looked up by their
					// Arbeitsschein id.
					for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
						// Reset per operation so a value from the job or from an earlier operation
						// cannot leak into this check when the operation has no cache entry; a
						// missing entry is then checked as null.
						val = null;
						if (AbSimCustomBetriebsauftrag.getCache().get(agDaten.getIdArbeitsschein()) != null)
							val = AbSimCustomBetriebsauftrag.getCache().get(agDaten.getIdArbeitsschein())
									.getValue(entry.getVarName());

						if (entry.getCl().equals(String.class)) {
							String vC = null;
							if (val != null)
								vC = (String) val;
							check = checkStringValue(vC, simFilterEntry);
						} else if (entry.getCl().equals(Integer.class)) {
							Integer vC = null;
							if (val != null)
								vC = (Integer) val;
							check = checkIntegerValue(vC, simFilterEntry);
						} else if (entry.getCl().equals(Float.class)) {
							Float vC = null;
							if (val != null)
								vC = (Float) val;
							check = checkFloatValue(vC, simFilterEntry);
						} else if (entry.getCl().equals(Long.class)) {
							Long vC = null;
							if (val != null)
								vC = (Long) val;
							check = checkLongValue(vC, simFilterEntry);
						} else if (entry.getCl().equals(Boolean.class)) {
							Boolean vC = null;
							if (val != null)
								vC = (Boolean) val;
							check = checkBooleanValue(vC, simFilterEntry);
						}

						if (check)
							break;
					}
				}
				// A match sets only but never clears isOk; a miss clears isOk but never clears
				// only. Across all check methods, isOk reads as "every entry matched" and only
				// reads as "at least one entry matched".
				if (check) {
					only = true;
				} else
					isOk = false;
			}
		}
	}

	private void checkID(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("ID") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("ID") && !filter.isAll()) {
				String vC = auDaten.getId();
				if (checkStringValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	private void checkJOB(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("JOB") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("JOB") && !filter.isAll()) {
				String vC = auDaten.getSimKey();
				if (checkStringValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	private void checkBA(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("BA") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("BA") && !filter.isAll()) {
				String vC = auDaten.getNrBA();
				if (checkStringValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	private void checkTYP(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("TYP") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("TYP") && !filter.isAll()) {
				// The type is shown through its short label from the settings, so the entry is
				// matched against that label rather than the raw type value.
				String vC = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SHORT_" + auDaten.getTyp());
				if (checkStringValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	private void checkBEREIT(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("BEREIT") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("BEREIT") && !filter.isAll()) {
				Long vC = auDaten.getBereit();
				if (checkLongValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	private void checkLIEFER(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("LIEFER") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("LIEFER") && !filter.isAll()) {
				Long vC = auDaten.getTterm();

				if (checkLongValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	private void checkMENGE(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("MENGE") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("MENGE") && !filter.isAll()) {
				Float vC = auDaten.getMenge();

				if (checkFloatValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	private void checkOMENGE(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("OMENGE") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("OMENGE") && !filter.isAll()) {
				Float vC = auDaten.getOffeneMenge();

				if (checkFloatValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	private void checkPRIO(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("PRIO") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("PRIO") && !filter.isAll()) {
				Integer vC = auDaten.getPrio();

				if (checkIntegerValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	private void checkAG(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("AG") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("AG") && !filter.isAll()) {

				// all ops: every operation must match; otherwise one match is enough
				boolean vC = false;
				// Same all-operations and any-operation logic as in the four start and end time
				// checks that follow.
				if (simFilterEntry.isAllOps()) {
					vC = true;
					// A job with no operations never passes in all-operations mode, because vC is
					// set to false rather than left true. In any mode, vC also stays false when
					// the map is empty.
					if (auDaten.getAgMap().size() > 0) {
						for (AbSimAgDaten agDaten : auDaten.getAgMap().values())
							if (checkBooleanValue(
									agDaten.getRessList().size() == 0 && !agDaten.getAgAuftrag().isYfpbnoaps(),
									simFilterEntry) == false) {
								vC = false;
								break;
							}
					} else {
						vC = false;
					}
				} else {
					for (AbSimAgDaten entry : auDaten.getAgMap().values()) {
						if (checkBooleanValue(entry.getRessList().size() == 0 && !entry.getAgAuftrag().isYfpbnoaps(),
								simFilterEntry)) {
							vC = true;
							break;
						}
					}
				}

				if (vC)
					only = true;
				else
					isOk = false;
			}
	}

	private void checkAGSTARTDIS(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("AGSTARTDIS") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("AGSTARTDIS") && !filter.isAll()) {

				// Compares the operation start time. Behaviour on an empty operation map is the
				// same as for AG.
				boolean vC = false;
				if (simFilterEntry.isAllOps()) {
					vC = true;
					if (auDaten.getAgMap().size() > 0) {
						for (AbSimAgDaten agDaten : auDaten.getAgMap().values())
							if (checkLongValue(agDaten.getStartZeit(), simFilterEntry) == false) {
								vC = false;
								break;
							}
					} else {
						vC = false;
					}
				} else {
					for (AbSimAgDaten entry : auDaten.getAgMap().values()) {
						if (checkLongValue(entry.getStartZeit(), simFilterEntry)) {
							vC = true;
							break;
						}
					}
				}

				if (vC)
					only = true;
				else
					isOk = false;
			}
	}

	private void checkAGSTARTSIM(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("AGSTARTSIM") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("AGSTARTSIM") && !filter.isAll()) {
				boolean vC = false;
				if (simFilterEntry.isAllOps()) {
					vC = true;
					if (auDaten.getAgMap().size() > 0) {
						for (AbSimAgDaten agDaten : auDaten.getAgMap().values())
							if (checkLongValue(agDaten.getSimStart(), simFilterEntry) == false) {
								vC = false;
								break;
							}
					} else {
						vC = false;
					}
				} else {
					for (AbSimAgDaten entry : auDaten.getAgMap().values()) {
						if (checkLongValue(entry.getSimStart(), simFilterEntry)) {
							vC = true;
							break;
						}
					}
				}

				if (vC)
					only = true;
				else
					isOk = false;
			}
	}

	private void checkAGENDEDIS(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("AGENDEDIS") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("AGENDEDIS") && !filter.isAll()) {
				boolean vC = false;
				if (simFilterEntry.isAllOps()) {
					vC = true;
					if (auDaten.getAgMap().size() > 0) {
						for (AbSimAgDaten agDaten : auDaten.getAgMap().values())
							if (checkLongValue(agDaten.getEndeZeit(), simFilterEntry) == false) {
								vC = false;
								break;
							}
					} else {
						vC = false;
					}
				} else {
					for (AbSimAgDaten entry : auDaten.getAgMap().values()) {
						if (checkLongValue(entry.getEndeZeit(), simFilterEntry)) {
							vC = true;
							break;
						}
					}
				}

				if (vC)
					only = true;
				else
					isOk = false;
			}
	}

	private void checkAGENDESIM(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("AGENDESIM") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("AGENDESIM") && !filter.isAll()) {

				boolean vC = false;
				if (simFilterEntry.isAllOps()) {
					vC = true;
					if (auDaten.getAgMap().size() > 0) {
						for (AbSimAgDaten agDaten : auDaten.getAgMap().values())
							if (checkLongValue(agDaten.getSimEnde(), simFilterEntry) == false) {
								vC = false;
								break;
							}
					} else {
						vC = false;
					}
				} else {
					for (AbSimAgDaten entry : auDaten.getAgMap().values()) {
						if (checkLongValue(entry.getSimEnde(), simFilterEntry)) {
							vC = true;
							break;
						}
					}
				}

				if (vC)
					only = true;
				else
					isOk = false;
			}
	}

	private void checkARTIKELIDENT(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("ARTIKELIDENT") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("ARTIKELIDENT") && !filter.isAll()) {
				String vC = null;
				// A job without an article is checked with null.
				if (auDaten.getAuArtikel() != null)
					vC = auDaten.getAuArtikel().getIdentnummer();

				if (checkStringValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	private void checkARTIKELNAME(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("ARTIKELNAME") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("ARTIKELNAME") && !filter.isAll()) {
				String vC = null;
				if (auDaten.getAuArtikel() != null)
					vC = auDaten.getAuArtikel().getArtikelName();

				if (checkStringValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

	private void checkKUNDENAME(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("KUNDENAME") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("KUNDENAME") && !filter.isAll()) {

				boolean vC = false;
				if (auDaten.getAuKunde() != null)
					vC = checkStringValue(auDaten.getAuKunde().getKundenname(), simFilterEntry);
				if (!vC)
					for (AbSimKdStamm sdStamm : auDaten.getKdList()) {
						vC = checkStringValue(sdStamm.getKundenname(), simFilterEntry);
						if (vC)
							break;
					}
				// The null comparison is only reached when the customer list is empty. A job with
				// customers that all fail is a miss even if the entry would accept a missing
				// value.
				if (!vC && auDaten.getKdList().isEmpty())
					vC = checkStringValue(null, simFilterEntry);

				if (vC)
					only = true;
				else
					isOk = false;
			}
	}

	private void checkKUNDEIDENT(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("KUNDEIDENT") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("KUNDEIDENT") && !filter.isAll()) {

				boolean vC = false;
				if (auDaten.getAuKunde() != null)
					vC = checkStringValue(auDaten.getAuKunde().getKundenidentnummer(), simFilterEntry);
				if (!vC)
					for (AbSimKdStamm sdStamm : auDaten.getKdList()) {
						vC = checkStringValue(sdStamm.getKundenidentnummer(), simFilterEntry);
						if (vC)
							break;
					}
				if (!vC && auDaten.getKdList().isEmpty())
					vC = checkStringValue(null, simFilterEntry);

				if (vC)
					only = true;
				else
					isOk = false;
			}
	}

	private void checkKUNDENAUFTRAG(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("KUNDENAUFTRAG") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("KUNDENAUFTRAG") && !filter.isAll()) {

				boolean vC = false;
				// The job's own customer order counts only when it is cached and is not a blanket
				// order. If that order is absent or is a blanket order, vC starts false and the
				// list is searched.
				if (AbSimKdAuDaten.getCache().get(auDaten.getIdKundenAuftrag()) != null
						&& !AbSimKdAuDaten.getCache().get(auDaten.getIdKundenAuftrag()).getAuftragsTyp()
								.equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
					vC = checkStringValue(
							AbSimKdAuDaten.getCache().get(auDaten.getIdKundenAuftrag()).getIdentnummer(),
							simFilterEntry);

				// stays true while only blanket orders have been seen
				boolean lastClear = true;

				if (!vC)
					for (AbSimKdAuDaten kda : auDaten.getKdAuList()) {
						if (!kda.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
							vC = checkStringValue(kda.getIdentnummer(), simFilterEntry);
							lastClear = false;
							if (vC)
								break;
						}
					}

				// If every listed order is a blanket order, lastClear is still true and the entry
				// is checked against null, as if the job had no customer order. The same happens
				// when the list is empty.
				if (!vC && (auDaten.getKdAuList().isEmpty() || lastClear))
					vC = checkStringValue(null, simFilterEntry);

				if (vC)
					only = true;
				else
					isOk = false;
			}
	}

	private void checkVERKAUFSPOSITION(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList) {
			if (simFilterEntry.getKey().equals("VERKAUFSPOSITION") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("VERKAUFSPOSITION") && !filter.isAll()) {

				boolean vC = false;
				if (AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos()) != null) {
					// A cached position without a customer order is checked as well; it is skipped
					// only when its order is a blanket order.
					if (AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos()).getKdAu() == null
							|| !AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos()).getKdAu().getAuftragsTyp()
									.equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
						vC = checkStringValue(
								AbSimKdAuPosDaten.getCache().get(auDaten.getIdAuftragspos()).getVerwendung(),
								simFilterEntry);

				}

				// stays true while only positions of blanket orders have been seen
				boolean lastClear = true;

				if (!vC)
					for (AbSimKdAuPosDaten kdAuPos : auDaten.getKdAuPosList()) {
						// Positions of blanket orders are skipped entirely, so they neither match
						// nor clear lastClear.
						if (kdAuPos.getKdAu() != null
								&& kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
							continue;
						vC = checkStringValue(kdAuPos.getVerwendung(), simFilterEntry);
						lastClear = false;
						if (vC)
							break;
					}

				// A null check applies when the list is empty or holds only blanket order
				// positions.
				if (!vC && (auDaten.getKdAuPosList().isEmpty() || lastClear))
					vC = checkStringValue(null, simFilterEntry);

				if (vC)
					only = true;
				else
					isOk = false;
			}
		}
	}

	private void checkAGMATERIAL(AbSimAuDaten auDaten) {
		for (SimFilterEntry simFilterEntry : objList)
			if (simFilterEntry.getKey().equals("AGMATERIAL") && filter.isAll() && isOk
					|| simFilterEntry.getKey().equals("AGMATERIAL") && !filter.isAll()) {

				// true if any operation has a purchase order or a purchase proposal
				boolean vC = false;
				for (AbSimAgDaten agDaten : auDaten.getAgMap().values()) {
					// The labelled break leaves only the inner loop. The outer loop keeps scanning
					// operations, but vC cannot return to false after this.
					scan: for (AbSimBeschaffDaten beschaffDaten : agDaten.getBeschaffungen().keySet()) {
						if (beschaffDaten.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLUNG)
								|| beschaffDaten.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLVORSCHLAG)) {
							vC = true;
							break scan;
						}
					}
				}

				// The derived flag is compared as a boolean, so the entry decides whether having
				// material or lacking it is the match.
				if (checkBooleanValue(vC, simFilterEntry))
					only = true;
				else
					isOk = false;
			}
	}

}
