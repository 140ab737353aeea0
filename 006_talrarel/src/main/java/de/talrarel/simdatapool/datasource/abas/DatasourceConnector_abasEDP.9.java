package de.talrarel.simdatapool.datasource.abas;

import java.util.Iterator;

import de.abas.ceks.jedp.EDPEditObject;
import de.abas.ceks.jedp.EDPEditor;
import de.abas.ceks.jedp.EDPMessageListener;
import de.abas.ceks.jedp.EDPQuery;
import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAlternativenObject;
import de.talrarel.simmodul.data.AbSimAlternativenRessObject;

public class DatasourceConnector_abasEDP implements EDPMessageListener {

	private String actError = "";

	/**
	 * Erstellt einen neuen Header auf dem Arbeitsgang und setzt die beiden Felder Suchwort und BElegung
	 * 
	 * @param daten
	 *            die zugrundeliegenden Daten
	 */
	private String createHeaderAllsim2018r4n01(DatasourceObject_abas object_abas, AbSimAgDaten daten,
			boolean logErrors) {
		String dummyId = null;
		SimLoggingManager.logInfo("createHeader: " + daten.getId(), 3);
		int connDB = object_abas.getConnDB();
		int connGroup = object_abas.getConnGroup();
		EDPEditor edpe = null;
		try {
			edpe = getSession().createEditor();
			setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
			edpe.beginEditNew(String.valueOf(connDB), String.valueOf(connGroup));
			if (edpe.fieldIsModifiable("such"))
				edpe.setFieldVal("such", "AG" + daten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));
			if (edpe.fieldIsModifiable("suchb"))
				edpe.setFieldVal("suchb", "AG" + daten.getAgStamm().getSuchwort().replaceAll("[^a-zA-Z]", ""));

			// Only ids containing ",7,0)" are copied into yag; all others clear it.
			if (daten.getAgStamm().getId().contains(",7,0)"))
				edpe.setFieldVal("yag", daten.getAgStamm().getId());
			else
				edpe.setFieldVal("yag", "");
			edpe.setFieldVal("yartikel", daten.getAgAuftrag().getAuArtikel().getId());
			edpe.setFieldVal("yres", daten.getId());
			// ydynamisch may not be settable; a failure here is ignored so the header is still
			// saved.
			try {
				edpe.setFieldVal("ydynamisch", "1");
			} catch (Exception e) {
			}

			edpe.endEditSave();
			// The id returned is the one found by the check after saving, not the editor's own
			// reference; it stays null on any error.
			dummyId = checkHead2018r4n01(object_abas, daten, logErrors);
		} catch (Exception e) {
			if (logErrors)
				SimLoggingManager.logErrors(getLastLogMessageText() + "\r\nDatasourceConnector_abas  createHeader "
						+ daten.getId(), e);
		} finally {
			// Cancels only an edit that is still active after an error, so a saved record is left
			// untouched.
			try {
				if (edpe != null && edpe.isActive()) {
					edpe.endEditCancel();
				}
			} catch (Exception e) {
			}
		}
		return dummyId;
	}

	/**
	 * Setzt die Werte fuer die Belegung im Arbeitsgang Die Bearbeitungszeit in Sekunden, Ruestzeit und Anzahl
	 * Mitarbeiter wird eingetragen
	 * 
	 * @param daten
	 *            die zugrundeliegenden Daten
	 * @param editRef
	 *            die Referenz auf den Editierten Datensatz
	 */
	private boolean updateDataTable2018r4n01(DatasourceObject_abas object_abas, AbSimAgDaten daten, String editRef,
			boolean logErrors) {
		boolean ok = true;
		EDPEditor edpe = null;
		try {
			edpe = getSession().createEditor();
			setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
			edpe.beginEdit(editRef);
			edpe.deleteAllRows();
			for (Iterator<Integer> altIt = daten.getAlternativen().keySet().iterator(); altIt.hasNext();) {
				Integer key = altIt.next();
				// Here the alternative key is used directly as the row number.
				edpe.insertRow(key);
				AbSimAlternativenDaten altDaten = daten.getAlternativen().get(key);
				for (Iterator<AbSimAlternativenObject> objIt = altDaten.getObjList().iterator(); objIt.hasNext();) {
					AbSimAlternativenObject obj = objIt.next();
					edpe.setFieldVal(key, "ytanzres", String.valueOf(obj.getAnzahl()));
					for (Iterator<AbSimAlternativenRessObject> ressIt = obj.getRessList().iterator(); ressIt
							.hasNext();) {
						AbSimAlternativenRessObject ressObj = ressIt.next();
						if (ressObj.getRess().getArt().equals("MGR")) {
							edpe.setFieldVal(key, "ytmgr", ressObj.getRess().getId());
							edpe.setFieldVal(key, "ytmgrbez", ressObj.getRess().getBezeichnung());
						}
						if (ressObj.getRess().getArt().equals("FM")) {
							edpe.setFieldVal(key, "ytfm", ressObj.getRess().getId());
							edpe.setFieldVal(key, "ytfmbez", ressObj.getRess().getBezeichnung());
						}

						if (ressObj.getRess().getArt().equals("MA")) {
							edpe.setFieldVal(key, "ytma", ressObj.getRess().getId());
							edpe.setFieldVal(key, "ytmabez", ressObj.getRess().getBezeichnung());
						}
						// With several resources in one object, each later resource overwrites
						// yttyp and ytrefix, so the last one wins.
						edpe.setFieldVal(key, "yttyp", ressObj.getRess().getArt());
						String fix = "0";
						if (ressObj.isFixed())
							fix = "1";
						edpe.setFieldVal(key, "ytrefix", fix);
					}
				}
				edpe.setFieldVal(key, "ytmzrsek", "1");
				edpe.setFieldVal(key, "ytmzesek", "1");
				edpe.setFieldVal(key, "ythtr", "s");
				edpe.setFieldVal(key, "ythte", "s");
				edpe.setFieldVal(key, "ytsectr", String.valueOf(altDaten.getRuest()));
				int counter = 0;
				int bearb = altDaten.getBearb();
				// Same setup-time deduction as in the Allsim variant, but here the result is not
				// rounded to two decimals.
				if (daten.getGesamtMenge() == daten.getOffeneMenge()) {
					bearb -= altDaten.getRuest();
				}
				int tmpSec;
				// Integer division truncates, so bearb 1000 with open quantity 3 gives 333.
				if (daten.getOffeneMenge() > 0)
					tmpSec = (int) (bearb / daten.getOffeneMenge());
				else
					tmpSec = altDaten.getBearb();

				edpe.setFieldVal(key, "ytsecte", String.valueOf(tmpSec));
				String fix = "0";
				if (altDaten.isFixedAlternative()) {
					fix = "1";
				}
				edpe.setFieldVal(key, "ytzwfix", fix);
				edpe.setFieldVal(key, "ytanzahl", "1");
				edpe.setFieldVal(key, "ytzweig", String.valueOf(key));
			}
			edpe.endEditSave();
		} catch (Exception e) {
			ok = false;
			if (logErrors)
				SimLoggingManager.logErrors(getLastLogMessageText() + "\r\nDatasourceConnector_abas  updateDataTable "
						+ daten.getId(), e);
		} finally {
			try {
				if (edpe != null && edpe.isActive()) {
					edpe.endEditCancel();
				}
			} catch (Exception e) {
			}
		}
		return ok;
	}

	private boolean updateDataTableAllsim2018r4n01(DatasourceObject_abas object_abas, AbSimAgDaten daten,
			String editRef, boolean logErrors, String hTr, String mzrSek, String hTe, String mzeSek) {
		boolean ok = true;
		EDPEditor edpe = null;
		actError = "";
		try {
			edpe = getSession().createEditor();
			setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
			edpe.beginEdit(editRef);
			// yedit is set to "1" while the rows are rebuilt and reset to "0" just before saving;
			// if saving fails, the finally block cancels the edit.
			edpe.setFieldVal("yedit", "1");
			// The table is rebuilt from scratch, so rows for alternatives no longer present are
			// removed.
			edpe.deleteAllRows();
			int myCounter = 0;
			for (Iterator<Integer> altIt = daten.getAlternativen().keySet().iterator(); altIt.hasNext();) {
				Integer key = altIt.next();
				myCounter++;
				// Rows are numbered consecutively from 1 in map iteration order; the alternative
				// key itself is stored in ytzweig.
				edpe.insertRow(myCounter);
				AbSimAlternativenDaten altDaten = daten.getAlternativen().get(key);
				for (Iterator<AbSimAlternativenObject> objIt = altDaten.getObjList().iterator(); objIt.hasNext();) {
					AbSimAlternativenObject obj = objIt.next();
					String myRef = null;
					boolean done = false;
					// A single resource is referenced directly. If setting the field fails, done
					// stays false and a resource set is created instead.
					if (obj.getRessList().size() == 1) {
						myRef = obj.getRessList().get(0).getRess().getId();
						try {
							if (obj.getArt().equals("MGR")) {
								edpe.setFieldVal(myCounter, "ymgrset", myRef);
								edpe.setFieldVal(myCounter, "yanzmgr", String.valueOf(obj.getAnzahl()));
							} else if (obj.getArt().equals("FM")) {
								edpe.setFieldVal(myCounter, "yanzfm", String.valueOf(obj.getAnzahl()));
								edpe.setFieldVal(myCounter, "yfmset", myRef);
							} else if (obj.getArt().equals("MA")) {
								edpe.setFieldVal(myCounter, "yanzma", String.valueOf(obj.getAnzahl()));
								edpe.setFieldVal(myCounter, "ymaset", myRef);
							}
							done = true;
						} catch (Exception e) {
						}
					}
					if (!done) {
						// A null reference marks the result as failed but the remaining rows are
						// still written and saved.
						myRef = createResSetAllsim2018r4n01(object_abas, obj, editRef, logErrors);
						if (myRef != null) {
							if (obj.getArt().equals("MGR")) {
								edpe.setFieldVal(myCounter, "ymgrset", myRef);
								edpe.setFieldVal(myCounter, "yanzmgr", String.valueOf(obj.getAnzahl()));
							} else if (obj.getArt().equals("FM")) {
								edpe.setFieldVal(myCounter, "yanzfm", String.valueOf(obj.getAnzahl()));
								edpe.setFieldVal(myCounter, "yfmset", myRef);
							} else if (obj.getArt().equals("MA")) {
								edpe.setFieldVal(myCounter, "yanzma", String.valueOf(obj.getAnzahl()));
								edpe.setFieldVal(myCounter, "ymaset", myRef);
							}
						} else
							ok = false;
					}
				}

				edpe.setFieldVal(myCounter, "ytzweig", String.valueOf(key));
				String fix = "0";
				if (altDaten.isFixedAlternative()) {
					fix = "1";
				}
				edpe.setFieldVal(myCounter, "ytzwfix", fix);
				edpe.setFieldVal(myCounter, "ythtr", hTr);
				edpe.setFieldVal(myCounter, "ytmzrsek", mzrSek);
				edpe.setFieldVal(myCounter, "ythte", hTe);
				edpe.setFieldVal(myCounter, "ytmzesek", mzeSek);
				edpe.setFieldVal(myCounter, "ytsectr", String.valueOf(altDaten.getRuest()));
				double tmpSec = 0;
				int bearb = altDaten.getBearb();
				// When nothing has been produced yet, the processing total still contains the
				// setup time, so it is subtracted before dividing by the open quantity. For
				// example bearb 1000, ruest 100 and open quantity 9 give 100 seconds per unit.
				if (daten.getGesamtMenge() == daten.getOffeneMenge()) {
					bearb -= altDaten.getRuest();
				}
				// With no open quantity, the whole processing time is written as the per-unit
				// value.
				if (daten.getOffeneMenge() > 0)
					tmpSec = (double) bearb / daten.getOffeneMenge();
				else
					tmpSec = bearb;
				// Rounds to two decimals, for example 12.345 becomes 12.35 (1234.5 rounded to
				// 1235, divided by 100).
				tmpSec = (double) Math.round(tmpSec * 100) / 100;
				edpe.setFieldVal(myCounter, "ytsecte", String.valueOf(tmpSec));
			}
			edpe.setFieldVal("yedit", "0");
			edpe.endEditSave();
			if (logErrors && !actError.equals("")) {
				SimLoggingManager.logWarning(actError);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
			if (logErrors)
				SimLoggingManager.logErrors(getLastLogMessageText()
						+ "\r\nDatasourceConnector_abas  updateDataTableAllsim " + daten.getId(), e);
		} finally {
			try {
				if (edpe != null && edpe.isActive()) {
					edpe.endEditCancel();
				}
			} catch (Exception e) {
			}
		}
		return ok;
	}

	private String createResSetAllsim2018r4n01(DatasourceObject_abas object_abas, AbSimAlternativenObject obj,
			String head, boolean logErrors) {
		String editRef = null;
		String art = obj.getArt();
		int connDB = object_abas.getConnDB();
		EDPEditor edpe = null;
		try {
			edpe = getSession().createEditor();
			setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
			edpe.beginEditNew(String.valueOf(connDB), "3");
			// The type field is tried under three names in turn (yresartp, yresarta, yresart); the
			// first one that can be set is used.
			try {
				edpe.setFieldVal("yresartp", getResartP(art));
			} catch (Exception e) {
				try {
					edpe.setFieldVal("yresarta", getResartA(art));
				} catch (Exception e2) {
					edpe.setFieldVal("yresart", art);
				}
			}
			edpe.setFieldVal("ylresid", head);
			edpe.setFieldVal("such", art);
			int myCounter = 1;
			for (Iterator<AbSimAlternativenRessObject> ressIt = obj.getRessList().iterator(); ressIt.hasNext();) {
				AbSimAlternativenRessObject ressObj = ressIt.next();
				edpe.insertRow(myCounter);
				edpe.setFieldVal(myCounter, "yres", ressObj.getRess().getId());
				String fix = "0";
				if (ressObj.isFixed()) {
					fix = "1";
				}
				edpe.setFieldVal(myCounter, "yfix", fix);
				// The qualification field is tried as yqualli first and falls back to yquali.
				try {
					edpe.setFieldVal(myCounter, "yqualli", String.valueOf(ressObj.getQualifikation()));
				} catch (Exception e) {
					edpe.setFieldVal(myCounter, "yquali", String.valueOf(ressObj.getQualifikation()));
				}
				myCounter++;
			}
			edpe.endEditSave();
			// The reference is read only after a successful save; any failure returns null.
			editRef = edpe.getEditRef();
		} catch (Exception e) {
			if (logErrors)
				SimLoggingManager.logErrors(getLastLogMessageText()
						+ "\r\nDatasourceConnector_abas  createHeaderResSetAllsim " + art, e);
		} finally {
			try {
				if (edpe != null && edpe.isActive()) {
					edpe.endEditCancel();
				}
			} catch (Exception e) {
			}
		}
		return editRef;
	}

	/**
	 * Aktualisiert den Fixstart. Ebenso wird ueberprueft ob der Artikel korrekt ist
	 * 
	 * @param tmpObj
	 *            Die Datenkonstellation
	 * @param logErrors
	 *            ob Fehler gelogt werden sollen
	 * @return
	 *         <code>true</code> wenn das Aktualisieren und Pruefen in Ordnung war, ansonsten
	 *         <code>false</code>
	 */
	private boolean updateFixStart(String prog, DatasourceObject_abas object_abas, Object tmpObj, boolean logErrors) {
		AbSimAgDaten daten = null;
		boolean ok = true;
		EDPEditor edpe = null;
		try {
			if (tmpObj instanceof AbSimAgDaten) {
				daten = (AbSimAgDaten) tmpObj;
				String sqlReference = daten.getId();
				// A non-empty original id takes precedence over the current id for locating the
				// record.
				if (!daten.getIdOrig().equals(""))
					sqlReference = daten.getIdOrig();
				String agArtikel = daten.getAgAuftrag().getId();
				EDPQuery edpq = getSession().createQuery();
				// Checks that the record's predecessor id matches the order id; a mismatch aborts
				// with false, while a missing record or a query exception lets the update
				// continue.
				edpq.startQuery("4:4", "", "id=" + sqlReference, false, "vor^id");
				if (edpq.getNextRecord() == true) {
					if (!edpq.getField(1).trim().equals(agArtikel)) {
						if (logErrors)
							SimLoggingManager.logErrors(AppSettings.getSetting("MODUL_CONN_DATENSATZ_NOTMATCHES")
									+ "\r\nDatasourceConnector_abas  updateAlternative " + daten.getId());
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			edpe = getSession().createEditor();
			setLastLogMessageText(AppSettings.getSetting("MODUL_CONN_DATENSATZ_BELEGT"));
			/* Beginne die Ermittlung */
			if (tmpObj instanceof AbSimAgDaten) {
				daten = (AbSimAgDaten) tmpObj;
				String idEntry = daten.getId();
				if (!daten.getIdOrig().equals(""))
					idEntry = daten.getIdOrig();
				String fixStart = "";
				// The FIXAGSTART tag is written only when the configured version is at least 3.21;
				// below that the editor is opened but no record is changed and the method still
				// returns true.
				if (Float.parseFloat(AppSettings.getSetting(prog + "_C_" + prog + "MODUL_ABAS_VERSION_ABSIMET")) >= Float
						.valueOf("3.21")) {
					// A fix start of zero or less leaves fixStart empty, so an existing tag is
					// stripped rather than rewritten.
					if (daten.getFixStart() > 0)
						fixStart += "<FIXAGSTART=" + SimDate.getFormatedDateAsString("yyyyMMddHHmmss", daten.getFixStart())
								+ ">";
					/* Erstelle eine Edit-Ansicht */
					boolean woExists = false;
					String woRef = "";
					boolean woIsPrinted = false;
					try {
						edpe.beginView(daten.getAgAuftrag().getId());
						woRef = edpe.getFieldVal(1, "ba^id");
						// "(0,0,0)" and an empty string both mean no work order is linked.
						if (!woRef.equals("(0,0,0)") && !woRef.equals("")) {
							woExists = true;
							if (edpe.getFieldVal(1, "ba^druck").equals("1"))
								woIsPrinted = true;
						}
						edpe.endEditCancel();
					} catch (Exception e) {
						try {
							if (edpe != null && edpe.isActive()) {
								edpe.endEditCancel();
							}
						} catch (Exception ece) {
						}
					}
					actError = "";
					edpe.beginEdit(idEntry);
					EDPEditObject edpeo = edpe.getEditObject("", "id");
					for (int i = 1; i <= edpeo.getRowCount(); i++) {
						if (!edpeo.getField(i, "id").getValue().equals(idEntry))
							continue;
						String currentInfoText = edpe.getFieldVal(i, "apskonfiginfo");
						String newInfoText = "";
						if (currentInfoText.contains("<FIXAGSTART=")) {
							// The replaced tag is assumed to be exactly 27 characters long, which
							// matches "<FIXAGSTART=" (12) plus a 14-digit yyyyMMddHHmmss stamp
							// plus ">". Text after the tag is kept; an empty fixStart removes the
							// old tag.
							newInfoText = currentInfoText.substring(0, currentInfoText.indexOf("<FIXAGSTART="))
									+ fixStart
									+ currentInfoText.substring(currentInfoText.indexOf("<FIXAGSTART=") + 27);
						} else {
							newInfoText = currentInfoText + fixStart;
						}
						edpe.setFieldVal(i, "apskonfiginfo", newInfoText);
						// only the first matching row is updated
						break;
					}
					edpe.endEditSave();
					// Only an existing work order that is not yet printed gets druck reset to "0";
					// a failure here is swallowed and does not turn the result false.
					if (woExists && !woIsPrinted) {
						try {
							edpe.beginEdit(woRef);
							edpe.setFieldVal("druck", "0");
							edpe.endEditSave();
						} catch (Exception e) {
							try {
								if (edpe != null && edpe.isActive()) {
									edpe.endEditCancel();
								}
							} catch (Exception ece) {
							}
						}
					}
					if (logErrors && !actError.equals("")) {
						SimLoggingManager.logWarning(actError);
					}
				}
			}
		} catch (Exception e) {
			ok = false;
			if (logErrors) {
				if (daten != null)
					SimLoggingManager.logErrors(getLastLogMessageText()
							+ "\r\nDatasourceConnector_abas  updateFixStart " + daten.getId(), e);
				else
					SimLoggingManager.logErrors(getLastLogMessageText()
							+ "\r\nDatasourceConnector_abas  updateFixStart " + tmpObj.toString(), e);
			}
		} finally {
			try {
				if (edpe != null && edpe.isActive()) {
					edpe.endEditCancel();
				}
			} catch (Exception e) {
			}
		}
		return ok;
	}

}
