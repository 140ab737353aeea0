package de.talrarel.simviewer.views.job;

import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import java.util.Iterator;
import java.util.List;

/**
 * Filter für Aufträge. Die Prüfmethoden testen einen Auftrag gegen die einzelnen
 * Filtereinträge und vermerken, ob der Auftrag den Filter erfüllt.
 */
@SimClassNameAlias("SimFilter_job")
public class SimFilter_job implements ISimFilterVorlage {



	
	// PFLICHT FELDER
	/** SimFilterObject Objekt. 	*/
	private SimFilterObject filter = null;
	/** Liste mit den Filterobjekten.	*/
	private List<SimFilterEntry> objList = null;

	/** Flag, mit dem vermerkt wird das alle Filterwerte ok sind. */
	private boolean isOk = true;
	/** Flag, mit dem vermerkt wird das mindestens ein Filterwert ok ist. */
	private boolean only = false;



//=== PRIVATE METHODEN ==========================================================

	
	/** Prüft ob beim Auftrag die Pos. Lagerentnahme enthalten ist.
	 * @param auDaten Das Auftrags DatenObjekt, welches geprüft wird.
	 */
	private void checkLAGERENTNAHME(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("LAGERENTNAHME") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("LAGERENTNAHME") && !filter.isAll())) {

				
				// Ist in dem aufDaten die Art enthalten ?
				boolean contains = false;

				// Each operation's procurements are searched for type LAGERENTNAHME. If the order
				// has no operations, contains stays false.
				for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
					
					// Only the keys of the procurement map are inspected, never its values.
					for (AbSimBeschaffDaten bs : ag.getBeschaffungen().keySet()) {
						
						if (bs.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME)) {
							contains = true;
							// Ends the procurement loop of the current operation only. The
							// remaining operations are still visited, but contains stays true once
							// it has been set.
							break;
						}
					}
				}  
								
				// Vergleich mit dem Filterwert
				if (checkBooleanValue(contains, entry)) {
					
					// WAHR -> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}


	/** Prüft ob beim Auftrag die Pos. Bestellvorschlag enthalten ist.
	 * @param auDaten Das Auftrags DatenObjekt, welches geprüft wird.
	 */
	private void checkBESTELLVORSCHLAG(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("BESTELLVORSCHLAG") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("BESTELLVORSCHLAG") && !filter.isAll())) {

				
				// Ist in dem aufDaten die Art enthalten ?
				boolean contains = false;
				
				// Same search as for LAGERENTNAHME, here for type BESTELLVORSCHLAG across all
				// operations.
				for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
					
					for (AbSimBeschaffDaten bs : ag.getBeschaffungen().keySet()) {
						
						// Once it is set, contains is never reset for the rest of the search.
						if (bs.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLVORSCHLAG)) {
							contains = true;
							break;
						}
					}
				}  			
				
				// Vergleich mit dem Filterwert
				if (checkBooleanValue(contains, entry)) {
					
					// WAHR -> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}

	/** Prüft ob beim Auftrag die Pos. Bestellung enthalten ist.
	 * @param auDaten Das Auftrags DatenObjekt, welches geprüft wird.
	 */
	
	private void checkBESTELLUNG(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("BESTELLUNG") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("BESTELLUNG") && !filter.isAll())) {

				
				// Ist in dem aufDaten die Art enthalten ?
				boolean contains = false;

				// Same search for type BESTELLUNG. An order without operations counts as "not
				// contained".
				for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
					
					for (AbSimBeschaffDaten bs : ag.getBeschaffungen().keySet()) {
						
						// The break only leaves the inner procurement loop.
						if (bs.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLUNG)) {
							contains = true;
							break;
						}
					}
				}  

								
				// Vergleich mit dem Filterwert
				if (checkBooleanValue(contains, entry)) {
					
					// WAHR -> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}

	/** Diese Methode prüft die Bestellnummern der Bestellungen beim Auftrag.
	 * @param auDaten Das Auftrags DatenObjekt, welches geprüft wird.
	 */
	private void checkBESTELLNUMMER(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("BESTELLNUMMER") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("BESTELLNUMMER") && !filter.isAll())) {

				// AUF FALSCH SETZEN
				boolean check = false;
				
				// With isAllOps every operation counts. check starts true only if the order has at
				// least one operation, so an order with an empty operation map never passes this
				// entry. Without isAllOps, check starts false and a single hit is enough.
				if (entry.isAllOps()) {
					
					// AUF TRUE SETZEN
					check = auDaten.getAgMap().size() > 0 ? true : false;
					
					// Only procurements of type BESTELLUNG are compared. An order whose operations
					// carry no orders at all keeps check = true and passes in the AND branch.
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						for (AbSimBeschaffDaten bs : ag.getBeschaffungen().keySet()) {
							
							if (bs.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLUNG)) {
								// The first order number that does not match clears check. The
								// inner loop ends here, and the outer loop ends at the check below
								// it.
								if (!checkStringValue(bs.getBestellnummer(), entry)) {
									
									// DANN KANN DAS UND NICHT ZUTREFFEN
									check = false;
									// Leaves only the procurement loop. The operation loop is
									// stopped separately below.
									break;
								}
							}
						}
						
						// Without this second break, the remaining operations would still be
						// scanned after check is already false.
						if (!check) {
							// DANN KANN DAS UND NICHT ZUTREFFEN
							break;
						}
					}
				} else {
					
					// DANN DÜRFEN WIR NUR MINDESTENS EINEN TREFFER HABEN
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						// At least one BESTELLUNG procurement in any operation must match.
						// Procurements of other types are ignored.
						for (AbSimBeschaffDaten bs : ag.getBeschaffungen().keySet()) {
							
							if (bs.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLUNG)) {
							
								if (checkStringValue(bs.getBestellnummer(), entry)) {
									
									// DANN IST WIRKLICH EIN TREFFER IN DEN BESCHAFFUNGSDATEN GEFUNDEN
									check = true;
									break;
								}
							}
						}
						
						// Stops the operation loop once the inner loop has found a hit.
						if (check) {
							break;
						}
					}
					
				}
				
				// check is set by exactly one of the two branches above. Its result feeds only and
				// isOk in the same way as for every other key.
				if (check) {
					
					// WAHR -> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}

	
	/** Diese Methode prüft die Auftragsnummer (Verwendung) des Auftrages.
	 * @param auDaten Das Auftrags DatenObjekt, welches geprüft wird.
	 */
	private void checkVERWENDUNG(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("VERWENDUNG") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("VERWENDUNG") && !filter.isAll())) {

				
				// The order number is compared directly with the entry. Every key check follows
				// the same rule: a hit sets only, and a miss clears isOk. In AND mode, once isOk
				// is false, later entries are skipped by the key condition.
				if (checkStringValue(auDaten.getNrAuftrag(), entry)) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}


	/** Prüft den AUFREETEXT
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkAUFREETEXT(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("AUFREETEXT") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("AUFREETEXT") && !filter.isAll())) {

				
				// The free text is collapsed onto one line before comparison by replacing each
				// platform line separator with a space. A pattern that spans a line break
				// therefore matches with a single blank. getFreitext() must not return null here,
				// because replace is called on it directly.
				if (checkStringValue(auDaten.getFreitext().replace(System.getProperty("line.separator"), " "), entry)) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}


	/** Prüft die Lagergruppe eines Auftrages.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkLAGERGRUPPE(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("LAGERGRUPPE") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("LAGERGRUPPE") && !filter.isAll())) {

				
				// The storage group of the order is compared as a string.
				if (checkStringValue(auDaten.getLagergruppe(), entry)) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}


	/** Prüft ob es sich um einen Eilauftrag handelt.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkEILAUFTRAG(AbSimAuDaten auDaten) {

		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("EILAUFTRAG") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("EILAUFTRAG") && !filter.isAll())) {

				
				// The rush flag is compared with the boolean value of the entry.
				if (checkBooleanValue(auDaten.isEilauftrag(), entry)) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}


	/** Prüft das Flag APSGEPLANT des Auftrages.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkAPSGEPLANT(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("APSGEPLANT") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("APSGEPLANT") && !filter.isAll())) {

				
				// The APSGEPLANT flag is compared with the boolean value of the entry.
				if (checkBooleanValue(auDaten.isApsgeplant(), entry)) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}


	/** Diese Methode vergleicht das Suchwort der Kunden des Auftrages mit den Filterdaten.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkKUNDESUCH(AbSimAuDaten auDaten) {
		// Filtereinträge durchsuchen.

		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("KUNDESUCH") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("KUNDESUCH") && !filter.isAll())) {

				
				
				// auf falsch setzen.
				boolean check = false;
				
				// The main customer of the order is tried first. If there is none, check stays
				// false and the customer list is searched.
				if (auDaten.getAuKunde() != null) {
					
					// Vergleich der Daten.
					check = checkStringValue(auDaten.getAuKunde().getSuchwort(), entry);
					
				}
				
				// Wenn nichts gefunden und mehr aus einem Kunden besteht
				if (!check) {
					
					// dann suchen wir entlang der anderen Kunden
					for (AbSimKdStamm kunde : auDaten.getKdList()) {
						
						// Vergleich der Daten.
						check = checkStringValue(kunde.getSuchwort(), entry);
						
						// wenn es ein Treffer gibt dann ist gut
						if (check) {
							// The first customer in the list whose search word matches is enough.
							break;
						}
						
					}
				}
					
				// auch beim zweiten durchsuchen nichts gefunden.
				if (!check) {
					
					// dann dürfen keine zusätzlichen Kunden im nach hinein existieren
					if (auDaten.getKdList().isEmpty()) {
						
						// nun die abschliessenden Prüfungen durchführen
						check = checkStringValue(null, entry);

					} else {
						
						// keinen Kunden gefunden
					}
				} 

				// wenn gefunden
				if (check) {
					
					// dann ist das ONLY wahr
					only = true;
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			
			}
		}		
	}


	/** Prüft die Auftragsnotiz, alterbezeichnung SIMNOTIZ.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkAUNOTIZ(AbSimAuDaten auDaten) {
				
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("AUNOTIZ") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("AUNOTIZ") && !filter.isAll())) {

				
				// Same normalisation as for the order free text: platform line separators become
				// spaces before the comparison. getSimNotiz() must not be null at this point.
				if (checkStringValue(auDaten.getSimNotiz().replace(System.getProperty("line.separator"), " "), entry)) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}


	/** Diese Methode Prüft alle Notizen der Arbeitsgänge.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkAGNOTIZ(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("AGNOTIZ") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("AGNOTIZ") && !filter.isAll())) {

				

				// AUF FALSCH SETZEN
				boolean check = false;
				
				// UND VERNKÜPFUNG
				if (entry.isAllOps()) {
					
					// AUF TRUE SETZEN
					check = auDaten.getAgMap().size() > 0 ? true : false;
					
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						// Line separators in the operation note are turned into spaces before each
						// comparison. Every operation must deliver a non-null note, otherwise
						// replace cannot be called.
						if (!checkStringValue(ag.getSimNotiz().replace(System.getProperty("line.separator"), " "), entry)) {
							
							// VORHER TRUE -> DANN BLEIBT ALLES FALSCH
							check = false;
							break;
						}
					}
				} else {
					
					// DANN DÜRFEN WIR NUR MINDESTENS EINEN TREFFER HABEN
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						// Same normalisation in the OR branch. The first operation whose note
						// matches ends the search.
						if (checkStringValue(ag.getSimNotiz().replace(System.getProperty("line.separator"), " "), entry)) {
							
							// DANN IST WIRKLICH EIN TREFFER FÜR EINEN min. INHALT GEFUNDEN
							check = true;
							break;
						}
					}
					
				}
					
				// End if = isAllOps
				
				if (check) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}

			}
		}
	}


	/** Diese Methode prüft die Freitexte der Arbeitsgänge.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkAGFREETEXT(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("AGFREETEXT") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("AGFREETEXT") && !filter.isAll())) {

				

				// AUF FALSCH SETZEN
				boolean check = false;
				
				// UND VERNKÜPFUNG
				if (entry.isAllOps()) {
					
					// AUF TRUE SETZEN
					check = auDaten.getAgMap().size() > 0 ? true : false;
					
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						// Operation free texts are flattened to one line before comparison. Every
						// operation must return a non-null free text.
						if (!checkStringValue(ag.getFreitext().replace(System.getProperty("line.separator"), " "), entry)) {
							
							// VORHER TRUE -> DANN BLEIBT ALLES FALSCH
							check = false;
							break;
						}
					}
				} else {
					
					// DANN DÜRFEN WIR NUR MINDESTENS EINEN TREFFER HABEN
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						// One matching free text is enough in this branch. The loop stops at the
						// first hit.
						if (checkStringValue(ag.getFreitext().replace(System.getProperty("line.separator"), " "), entry)) {
							
							// DANN IST WIRKLICH EIN TREFFER FÜR EINEN min. INHALT GEFUNDEN
							check = true;
							break;
						}
					}
					
				}
					
				// End if = isAllOps
				
				if (check) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}

			}
		}

	}


	/** Diese Methode prüft die Gruppen der Arbeitsgänge.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkGRUPPE(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("GRUPPE") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("GRUPPE") && !filter.isAll())) {

				
				// AUF FALSCH SETZEN
				boolean check = false;
				
				// UND VERNKÜPFUNG
				if (entry.isAllOps()) {
					
					// AUF TRUE SETZEN
					check = auDaten.getAgMap().size() > 0 ? true : false;
					
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						// The group text goes through the same line-separator replacement.
						// getGruppe() must not be null for any operation.
						if (!checkStringValue(ag.getGruppe().replace(System.getProperty("line.separator"), " "), entry)) {
							
							// VORHER TRUE -> DANN BLEIBT ALLES FALSCH
							check = false;
							break;
						}
					}
				} else {
					
					// DANN DÜRFEN WIR NUR MINDESTENS EINEN TREFFER HABEN
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						// The first operation whose group matches sets check and ends the search.
						if (checkStringValue(ag.getGruppe().replace(System.getProperty("line.separator"), " "), entry)) {
							
							// DANN IST WIRKLICH EIN TREFFER FÜR EINEN min. INHALT GEFUNDEN
							check = true;
							break;
						}
					}
					
				}
					
				// End if = isAllOps
				
				if (check) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}
		}
	}


	/** Diese Methode prüft die Zeichnungsnummer des Auftragsartikels.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkZEICHNUNGSNUMMER(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("ZEICHNUNGSNUMMER") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("ZEICHNUNGSNUMMER") && !filter.isAll())) {

				
				// value stays null if the order has no article. In that case checkStringValue
				// decides how a missing drawing number is treated.
				String value = null;
				
				// Daten einlesen.
				if (auDaten.getAuArtikel() != null) {
					
					// Only reached when an article exists.
					value = auDaten.getAuArtikel().getZeichnungsnummer();
				}
				
				
				// Vergleich der Daten.
				
				// dann ist DER vergleich für zeichnungsnummer wahr
				if (checkStringValue(value, entry)) {
					
					// dann ist die ONLY Verknüpfung wahr
					only = true;
					
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}

		}
	}


	/** Diese Methode prüft die Identnummern der Arbeitsgänge.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkAGIDENT(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("AGIDENT") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("AGIDENT") && !filter.isAll())) {

				
				// AUF FALSCH SETZEN
				boolean check = false;
				
				// UND VERNKÜPFUNG
				if (entry.isAllOps()) {
					
					// AUF TRUE SETZEN
					check = auDaten.getAgMap().size() > 0 ? true : false;
					
					// For AGIDENT the same AND/OR split as for the notes applies. An empty
					// operation map always ends with check = false.
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						// value is reset per operation, so an operation without master data is
						// compared as null rather than with the previous operation's number.
						String value = null;
						
						// Operations without master data are not skipped; they are compared with
						// null.
						if (ag.getAgStamm() != null) {
							value = ag.getAgStamm().getAgIdentNummer();
						}
						
						// One non-matching ident number makes the whole AND entry fail.
						if (!checkStringValue(value, entry)) {
							
							// VORHER TRUE -> DANN BLEIBT ALLES FALSCH
							check = false;
							break;
						}
					}
				} else {
					
					// DANN DÜRFEN WIR NUR MINDESTENS EINEN TREFFER HABEN
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						// Reset per operation for the same reason as in the AND branch.
						String value = null;
						
						if (ag.getAgStamm() != null) {
							value = ag.getAgStamm().getAgIdentNummer();
						}
						
						// The first matching ident number satisfies the OR entry.
						if (checkStringValue(value, entry)) {
							
							// DANN IST WIRKLICH EIN TREFFER FÜR EINEN min. INHALT GEFUNDEN
							check = true;
							break;
						}
					}
					
				}
					
				// End if = isAllOps
				
				if (check) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}

		}
	}
	
	
	/** Diese Methode prüft die Namen der Arbeitsgänge.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	
	private void checkAGNAME(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("AGNAME") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("AGNAME") && !filter.isAll())) {

				
				// AUF FALSCH SETZEN
				boolean check = false;
				
				// UND VERNKÜPFUNG
				if (entry.isAllOps()) {
					
					// AUF TRUE SETZEN
					check = auDaten.getAgMap().size() > 0 ? true : false;
					
					// Same pattern for the master data name of the operations.
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						// Fresh null for each operation, so names do not carry over between
						// operations.
						String value = null;
						
						if (ag.getAgStamm() != null) {
							value = ag.getAgStamm().getAgstammName();
						}
						
						// A missing or non-matching name on any operation makes check false.
						if (!checkStringValue(value, entry)) {
							
							// VORHER TRUE -> DANN BLEIBT ALLES FALSCH
							check = false;
							break;
						}
					}
				} else {
					
					// DANN DÜRFEN WIR NUR MINDESTENS EINEN TREFFER HABEN
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						String value = null;
						
						if (ag.getAgStamm() != null) {
							value = ag.getAgStamm().getAgstammName();
						}
						
						// One matching name is enough in this branch.
						if (checkStringValue(value, entry)) {
							
							// DANN IST WIRKLICH EIN TREFFER FÜR EINEN min. INHALT GEFUNDEN
							check = true;
							break;
						}
					}
					
				}
					
				// End if = isAllOps
				
				if (check) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}

		}
	}

	
	/** Diese Methode prüft die Suchworte der Arbeitsgänge.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkAGSUCHWORT(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("AGSUCHWORT") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("AGSUCHWORT") && !filter.isAll())) {

				
				// AUF FALSCH SETZEN
				boolean check = false;
				
				// UND VERNKÜPFUNG
				if (entry.isAllOps()) {
					
					// AUF TRUE SETZEN
					check = auDaten.getAgMap().size() > 0 ? true : false;
					
					// Same pattern for the search word of the operation master data.
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						String value = null;
						
						// Without master data, value stays null and is compared as such.
						if (ag.getAgStamm() != null) {
							value = ag.getAgStamm().getSuchwort();
						}
						
						// A single miss ends the AND check.
						if (!checkStringValue(value, entry)) {
							
							// VORHER TRUE -> DANN BLEIBT ALLES FALSCH
							check = false;
							break;
						}
					}
				} else {
					
					// DANN DÜRFEN WIR NUR MINDESTENS EINEN TREFFER HABEN
					for (AbSimAgDaten ag : auDaten.getAgMap().values()) {
						
						String value = null;
						
						if (ag.getAgStamm() != null) {
							value = ag.getAgStamm().getSuchwort();
						}
						
						// The first hit ends the OR check.
						if (checkStringValue(value, entry)) {
							
							// DANN IST WIRKLICH EIN TREFFER FÜR EINEN min. INHALT GEFUNDEN
							check = true;
							break;
						}
					}
					
				}
					
				// End if = isAllOps
				
				if (check) {
					
					// wahr --> DANN IST DAS ONLY WAHR
					only = true;
				} else {
					
					// DANN IST ALL IN JEDEM FALL FALSCH
					isOk = false;
				}
			}

		}
	}
	
	
	/** Diese Methode prüft die Kundenmenge des Auftrages.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkKUNMENGE(AbSimAuDaten auDaten) {

		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("KUNMENGE") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("KUNMENGE") && !filter.isAll())) {

			
				// The customer quantity is compared numerically by checkFloatValue. In this
				// method, only the result decides between only and isOk.
				if (checkFloatValue(auDaten.getKunmenge(), entry)) {
					only = true;
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}
		}		
	}


	/** DIese Methode prüft die Planmenge zum Auftrag.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkPLANMENGE(AbSimAuDaten auDaten) {

		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("PLANMENGE") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("PLANMENGE") && !filter.isAll())) {

			
				// The plan quantity of the order is compared numerically.
				if (checkFloatValue(auDaten.getPlanmenge(), entry)) {
					only = true;
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}
		}
	}


	/** Diese Methode prüft die Mindestbestandsmenge des Auftrages.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkMINDESTBESTANDSMENGE(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("MINDESTBESTANDSMENGE") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("MINDESTBESTANDSMENGE") && !filter.isAll())) {

			
				// The minimum stock quantity is compared numerically.
				if (checkFloatValue(auDaten.getMindestbestandsmenge(), entry)) {
					only = true;
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}
		}
	}


	/** Diese Methode prüft das Kritischflag des Auftrages.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkKRITISCHAUFTRAG(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("KRITISCHAUFTRAG") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("KRITISCHAUFTRAG") && !filter.isAll())) {

				
				// The critical flag of the order is compared as a boolean.
				if (checkBooleanValue(auDaten.isKritisch(), entry)) {
					only = true;
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}
		}
	}


	/** Diese Methode prüft das VORGANGFIX - Flag für den Auftrag.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkVORGANGFIX(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("VORGANGFIX") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("VORGANGFIX") && !filter.isAll())) {

				
				// The VORGANGFIX flag of the order is compared as a boolean.
				if (checkBooleanValue(auDaten.isVorgangFix(), entry)) {
					only = true;
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}
		}
	}


	/** Diese Methode prüft das TERMINFIX - Flag für den Auftrag.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkTERMINFIX(AbSimAuDaten auDaten) {

		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {

			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("TERMINFIX") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("TERMINFIX") && !filter.isAll())) {

				
				// The TERMINFIX entry is checked against isTermfix().
				if (checkBooleanValue(auDaten.isTermfix(), entry)) {
					only = true;
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}
		}
	}


	/** Diese Methode prüft die Abteilung des Auftrages.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkABT(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("ABT") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("ABT") && !filter.isAll())) {

				
				// value stays null if the order has no department. checkStringValue then receives
				// null.
				String value = null;
				
				// Daten einlesen.
				if (auDaten.getAbteilung() != null) {
					
					// The department name is read only when a department is assigned.
					value = auDaten.getAbteilung().getAbteilungName();
				}
				
				
				// Vergleich der Daten.
				
				// dann ist DER vergleich für den Abteilungsnamen wahr
				if (checkStringValue(value, entry)) {
					
					// dann ist die ONLY Verknüpfung wahr
					only = true;
					
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}

		}
	}


	/** Diese Methode prüft die Abteilungsnummer des Auftrages.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkABTNUMMER(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("ABTNUMMER") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("ABTNUMMER") && !filter.isAll())) {

				
				// Null if there is no department. The comparison still runs, so an AND filter can
				// fail or pass on a missing department, depending on checkStringValue.
				String value = null;
				
				// Daten einlesen.
				if (auDaten.getAbteilung() != null) {
					
					// The ident number of the department serves as the department number.
					value = auDaten.getAbteilung().getIdentnummer();
				}
				
				
				// Vergleich der Daten.
				
				// dann ist DER vergleich für die Abteilungsnummer wahr
				if (checkStringValue(value, entry)) {
					
					// dann ist die ONLY Verknüpfung wahr
					only = true;
					
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}

		}
	}


	/** Diese Methode prüft das Suchwort der Abteilung des Auftrages.
	 * @param auDaten Das AuDatenObjekt welches geprüft wird.
	 */
	private void checkABTSUCH(AbSimAuDaten auDaten) {
		
		// alle Filtereinträge durchgehen.
		for (SimFilterEntry entry : objList) {
			
			// PRÜFEN OB DER EINTRAG ENTHALTEN IST UND DAS UND VERKNÜPFT IST ODER DAS IST OR VERKNÜPFT IST
			if (entry.getKey().equals("ABTSUCH") && (filter.isAll() && isOk ) 
					||  (entry.getKey().equals("ABTSUCH") && !filter.isAll())) {

				
				// Null without a department, as in the two department checks above.
				String value = null;
				
				// Daten einlesen.
				if (auDaten.getAbteilung() != null) {
					
					// The search word of the assigned department.
					value = auDaten.getAbteilung().getSuchwort();
				}
				
				
				// Vergleich der Daten.
				
				// dann ist DER vergleich für das Abteilungssuchwort wahr
				if (checkStringValue(value, entry)) {
					
					// dann ist die ONLY Verknüpfung wahr
					only = true;
					
				} else {
					
					// dann ist ALL falsch wenn UND Verknüpfung
					isOk = false;

				}
			}

		}
	}

} // End of class SimFilter_job
