/*
 * Marks or counts the records in the SimMitDaten cache that pass a filter of SimFilterEntry items,
 * each keyed by a built-in field name (ID, IDENT, SUCHWORT, NAME, FREITEXT, MGRCOUNT) or by
 * "<custom class>_<field name>". For each record the public methods reset the shared flags isOk
 * and only and then run every check method in turn. Each check tests the entries carrying its key
 * and folds the result into those flags. With fil.isAll() a record needs every tested entry to
 * pass, otherwise one passing entry is enough, and a registered custom template takes that final
 * decision instead. The constructor builds the key-to-type map for callers, and getEntries
 * supplies the distinct values for the built-in text keys.
 */
package de.talrarel.simviewer.views.mit;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simmodul.filter.objects.ISimFilterCustomizedVorlage;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilterOperation;
import de.talrarel.simviewer.viewer.SimViewerSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Die Klasse prueft die Daten aus SimMitDaten nach den eingestellten Filtern
 */
@SimClassNameAlias(value="SimFilter_mit")
public class SimFilter_mit implements ISimFilterVorlage {
	/**
	 * The filter and its entry list are set at the start of createDatenMitFilter and
	 * getMatchCount; the private check methods read them and must not run before one of those
	 * calls.
	 */
	private SimFilterObject fil = null;
	private List<SimFilterEntry> objList = null;
	private Map<String, String> datatypMap = new HashMap<String, String>();
	/**
	 * Per-record flags: isOk stays true while no tested entry has failed, and only turns true once
	 * any tested entry has passed. With no matching entries, isOk stays true and only false, so an
	 * empty filter selects every record in all-mode and none in any-mode.
	 */
	private boolean isOk = true;
	private boolean only = false;
	/**
	 * When set through setCustomVorlage, this object decides selection and counting for each
	 * record, receiving the computed isOk and only.
	 */
	private ISimFilterCustomizedVorlage customVorlage = null;
	
	public SimFilter_mit(){
		// The built-in keys get fixed types; the two loops below then add one key per custom field
		// of the department and the machine group classes.
		datatypMap.put("ID", "String");
		datatypMap.put("IDENT", "String");
		datatypMap.put("SUCHWORT", "String");
		datatypMap.put("NAME", "String");
		datatypMap.put("FREITEXT", "String");
		datatypMap.put("MGRCOUNT", "Integer");
		for (int n = 0; n < AbSimCustomAbteilung.getFieldLength(); n++) {
			AbSimDataCustomField cf = AbSimCustomAbteilung.getField(n);
			// The setting under "V_FIL_mit_<class>_<varName>" holds the field's display label, and
			// the same key is recorded in the temporary custom filter key list.
			AppSettings.setSetting("V_FIL_mit_" + AbSimCustomAbteilung.class.getSimpleName() +"_" + cf.getVarName(), cf.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_mit_" + AbSimCustomAbteilung.class.getSimpleName() +"_" + cf.getVarName());
			String datatyp = cf.getCl().getSimpleName();
			// Long custom fields hold timestamps, so they are announced as "Date"; checkCustom and
			// checkCustomTask likewise send Long values to the date comparison.
			if (datatyp.equals("Long")) datatyp = "Date";
			datatypMap.put(AbSimCustomAbteilung.class.getSimpleName() +"_" + cf.getVarName(), datatyp);
			}
		for (int n = 0; n < AbSimCustomMaschinengruppe.getFieldLength(); n++) {
			AbSimDataCustomField cf = AbSimCustomMaschinengruppe.getField(n);
			AppSettings.setSetting("V_FIL_mit_" + AbSimCustomMaschinengruppe.class.getSimpleName() +"_" + cf.getVarName(), cf.getBezeichnung());
			SimViewerSettings.getTempCustomFilterKeyList().add("V_FIL_mit_" + AbSimCustomMaschinengruppe.class.getSimpleName() +"_" + cf.getVarName());
			String datatyp = cf.getCl().getSimpleName();
			if (datatyp.equals("Long")) datatyp = "Date";
			datatypMap.put(AbSimCustomMaschinengruppe.class.getSimpleName() +"_" + cf.getVarName(), datatyp);
			}
		}
	
	/**
	 * Die Methode markiert anhand des Filterobjekts die passenden Datensaetze als ausgewaehlt
	 * @param fil Das Objekt mit den zu filternden Werten
	 */
	@Override
	public void createDatenMitFilter(SimFilterObject fil) {
		this.fil = fil;
		this.objList = fil.getEntryList();
		for (String key : SimMitDaten.getCache().keySet()) {
			SimMitDaten daten = (SimMitDaten) SimMitDaten.getCache().get(key);
			// Null cache values are skipped; the cast above does not fail on null.
			if (SimMitDaten.getCache().get(key) != null) {
				// The selection is cleared first, so a record that no longer passes ends up
				// unselected.
				daten.setSelected(false);
				// The flags must be reset for each record, because the check methods only ever
				// clear isOk or set only.
				isOk = true;
				only = false;
				checkID(daten.getBO());
				checkIDENT(daten.getBO());
				checkSUCHWORT(daten.getBO());
				checkNAME(daten.getBO());
				checkFREITEXT(daten.getBO());
				checkMGRCOUNT(daten.getBO());
				for (int n = 0; n < AbSimCustomAbteilung.getFieldLength(); n++) {
					AbSimDataCustomField cf = AbSimCustomAbteilung.getField(n);
					Object cfField = null;
					// The department's custom values are looked up by the department id and read
					// by field index; without a stored custom record the value stays null, and the
					// check methods decide how null is treated.
					if (AbSimCustomAbteilung.getCache().get(daten.getBO().getId()) != null) cfField = ((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(daten.getBO().getId())).getValue(n);
					checkCustom(AbSimCustomAbteilung.class.getSimpleName(), cf, cfField);
					}
				for (int n = 0; n < AbSimCustomMaschinengruppe.getFieldLength(); n++) {
					AbSimDataCustomField cf = AbSimCustomMaschinengruppe.getField(n);
					checkCustomTask(AbSimCustomMaschinengruppe.class.getSimpleName(), cf, daten.getBO());
					}
				// With a custom template registered, it alone decides the selection and the
				// default rule below is skipped.
				if (this.customVorlage != null) {
					this.customVorlage.createDatenMitFilter(daten, fil, isOk, only);
					continue;
					}
				// Example: entries NAME ENTHAELT "Lager" and MGRCOUNT GROESSER "3" on a department
				// named "Lager Nord" with 2 machines give only = true and isOk = false, so it is
				// selected in any-mode but not in all-mode.
				if ((isOk && this.fil.isAll()) || (only && !this.fil.isAll())) daten.setSelected(true);
			    }
		    }
		}
	
	/**
	 * Die Methode testet die Daten des Objekts anhand der Filter-Vorlage und gibt die Anzahl der passenden Datensaetze zurueck
	 * @param fil Das Objekt, das die Filtereinstellungen enthaelt
	 */
	@Override
	public int getMatchCount(SimFilterObject fil){
		// Runs the same checks as createDatenMitFilter but leaves the selection of the records
		// untouched and only counts the matches.
		this.fil = fil;
		this.objList = fil.getEntryList();
		int n = 0;
		for (String key : SimMitDaten.getCache().keySet()) {
			SimMitDaten daten = (SimMitDaten) SimMitDaten.getCache().get(key);
			if (SimMitDaten.getCache().get(key) != null) {
				isOk = true;
				only = false;
				checkID(daten.getBO());
				checkIDENT(daten.getBO());
				checkSUCHWORT(daten.getBO());
				checkNAME(daten.getBO());
				checkFREITEXT(daten.getBO());
				checkMGRCOUNT(daten.getBO());
				for (int m = 0; m < AbSimCustomAbteilung.getFieldLength(); m++) {
					AbSimDataCustomField cf = AbSimCustomAbteilung.getField(m);
					Object cfField = null;
					if (AbSimCustomAbteilung.getCache().get(daten.getBO().getId()) != null) cfField = ((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(daten.getBO().getId())).getValue(m);
					checkCustom(AbSimCustomAbteilung.class.getSimpleName(), cf, cfField);
					}
				for (int m = 0; m < AbSimCustomMaschinengruppe.getFieldLength(); m++) {
					AbSimDataCustomField cf = AbSimCustomMaschinengruppe.getField(m);
					checkCustomTask(AbSimCustomMaschinengruppe.class.getSimpleName(), cf, daten.getBO());
					}
				if (this.customVorlage != null) {
					// The template's isMatching decides whether the record is counted, in place of
					// the default rule.
					if (this.customVorlage.isMatching(daten, fil, isOk, only)) n++;
					continue;
					}
				if ((isOk && this.fil.isAll()) || (only && !this.fil.isAll())) n++;
			    }
		    }
		return n;
		}
	
	/**
	 * Die Methode nimmt die Werte der benutzerdefinierten Felder der Abteilung an, um zu beurteilen, ob sie in die Ergebnismenge aufgenommen oder rausgefiltert werden muessen
	 * @param sourceName Der Name der Klasse, fuer die sich das Feld interessiert, z.B. AbSimCustomAbteilung
	 * @param cf Das zu pruefende benutzerdefinierte Feld
	 * @param value Der Inhalt des Feldes cf
	 */
	private void checkCustom(String sourceName, AbSimDataCustomField cf, Object value) {
		// Every entry keyed "<sourceName>_<varName>" is tested; in all-mode testing stops once
		// isOk is false, since the record has failed anyway, while in any-mode every entry is
		// tested so that only can still be set.
		Iterator<SimFilterEntry> iter = objList.iterator();
		while (iter.hasNext()) {	
			SimFilterEntry entry = iter.next();
			if ((entry.getKey().equals(sourceName + "_" + cf.getVarName()) && fil.isAll() && isOk) || (entry.getKey().equals(sourceName + "_" + cf.getVarName()) && !fil.isAll())) {
				boolean ok = false;
				// The declared field class picks the comparison, and the value is cast to it, so
				// it must be of that class. A class outside these five leaves ok false, so the
				// entry counts as failed.
				if (cf.getCl().equals(String.class)) {
					String v = null;
					if (value != null) v = (String) value;
					ok = checkStringValue(v, entry);
					}
				else if (cf.getCl().equals(Integer.class)) {
					Integer i = null;
					if (value != null) i = (Integer) value;
					ok = checkIntegerValue(i, entry);
					}
				else if (cf.getCl().equals(Float.class)) {
					Float f = null;
					if (value != null) f = (Float) value;
					ok = checkFloatValue(f, entry);
					}
				else if (cf.getCl().equals(Long.class)) {
					Long date = null;
					if (value != null) date = (Long) value;
					ok = checkLongValue(date, entry);
					}
				else if (cf.getCl().equals(Boolean.class)) {
					Boolean b = null;
					if (value != null) b = (Boolean) value;
					ok = checkBooleanValue(b, entry);
					}
				// A passing entry sets only, a failing one clears isOk; neither flag is reset
				// here.
				if (ok) only = true;
				else isOk = false;
				}
			}
		}
	
	/**
	 * Die Methode nimmt die Werte der benutzerdefinierten Felder der Maschinengruppen der Abteilung an, um zu beurteilen, ob sie in die Ergebnismenge aufgenommen oder rausgefiltert werden muessen. Die Werte der Maschinengruppen werden als "oder" Verknuepfung abgearbeitet
	 * @param sourceName Der Name der Klasse, fuer die sich das Feld interessiert, z.B. AbSimCustomMaschinengruppe
	 * @param cf Das zu pruefende benutzerdefinierte Feld
	 * @param bo Die aktuelle Abteilung
	 */
	private void checkCustomTask(String sourceName, AbSimDataCustomField cf, AbSimAbteilungStamm bo) {
		// The entry is tested once per machine group of the department, each group's value being
		// looked up by group id and read by variable name. The loop stops at the first passing
		// group, so the groups are joined by "or". A department without machine groups leaves ok
		// false, so the entry fails even for LEER.
		Iterator<SimFilterEntry> iter = objList.iterator();
		while (iter.hasNext()) {	
			SimFilterEntry entry = iter.next();
			if ((entry.getKey().equals(sourceName + "_" + cf.getVarName()) && fil.isAll() && isOk) || (entry.getKey().equals(sourceName + "_" + cf.getVarName()) && !fil.isAll())) {
				Iterator<AbSimRSDaten> mgIter = bo.getMgrList().iterator();
				boolean ok = false;
				while (mgIter.hasNext()) {
					AbSimRSDaten mgBO = mgIter.next();
					Object value = null;
					if (AbSimCustomMaschinengruppe.getCache().get(mgBO.getId()) != null) value = ((AbSimCustomMaschinengruppe) AbSimCustomMaschinengruppe.getCache().get(mgBO.getId())).getValue(cf.getVarName());
					if (cf.getCl().equals(String.class)) {
						String v = null;
						if (value != null) v = (String) value;
						ok = checkStringValue(v, entry);
						}
					else if (cf.getCl().equals(Integer.class)) {
						Integer i = null;
						if (value != null) i = (Integer) value;
						ok = checkIntegerValue(i, entry);
						}
					else if (cf.getCl().equals(Float.class)) {
						Float f = null;
						if (value != null) f = (Float) value;
						ok = checkFloatValue(f, entry);
						}
					else if (cf.getCl().equals(Long.class)) {
						Long date = null;
						if (value != null) date = (Long) value;
						ok = checkLongValue(date, entry);
						}
					else if (cf.getCl().equals(Boolean.class)) {
						Boolean b = null;
						if (value != null) b = (Boolean) value;
						ok = checkBooleanValue(b, entry);
						}
					// Without this break ok would reflect only the last group tested.
					if (ok) break;
					}
				if (ok) only = true;
				else isOk = false;
			}
		}
	}

	/**
	 * The ID, IDENT, SUCHWORT, NAME and FREITEXT checks share one pattern, each applying
	 * checkStringValue to one field of the department master record.
	 */
	private void checkID(AbSimAbteilungStamm beauftragung){
		Iterator<SimFilterEntry> iter = objList.iterator();
		while (iter.hasNext()) {	
			SimFilterEntry entry = iter.next();
			if ((entry.getKey().equals("ID") && fil.isAll() && isOk) || (entry.getKey().equals("ID") && !fil.isAll())) {
				boolean ok = checkStringValue(beauftragung.getId(), entry);
				if (ok) only = true;
				else isOk = false;
				}
			}
		}
	
	private void checkIDENT(AbSimAbteilungStamm beauftragung){
		Iterator<SimFilterEntry> iter = objList.iterator();
		while (iter.hasNext()) {	
			SimFilterEntry entry = iter.next();
			if ((entry.getKey().equals("IDENT") && fil.isAll() && isOk) || (entry.getKey().equals("IDENT") && !fil.isAll())) {
				boolean ok = checkStringValue(beauftragung.getIdentnummer(), entry);
				if (ok) only = true;
				else isOk = false;
				}
			}
		}
	
	private void checkSUCHWORT(AbSimAbteilungStamm beauftragung){
		Iterator<SimFilterEntry> iter = objList.iterator();
		while (iter.hasNext()) {	
			SimFilterEntry entry = iter.next();
			if ((entry.getKey().equals("SUCHWORT") && fil.isAll() && isOk) || (entry.getKey().equals("SUCHWORT") && !fil.isAll())) {
				boolean ok = checkStringValue(beauftragung.getSuchwort(), entry);
				if (ok) only = true;
				else isOk = false;
				}
			}
		}

	private void checkNAME(AbSimAbteilungStamm beauftragung){
		Iterator<SimFilterEntry> iter = objList.iterator();
		while (iter.hasNext()) {	
			SimFilterEntry entry = iter.next();
			if ((entry.getKey().equals("NAME") && fil.isAll() && isOk) || (entry.getKey().equals("NAME") && !fil.isAll())) {
				boolean ok = checkStringValue(beauftragung.getAbteilungName(), entry);
				if (ok) only = true;
				else isOk = false;
				}
			}
		}			
	
	private void checkFREITEXT(AbSimAbteilungStamm beauftragung){
		Iterator<SimFilterEntry> iter = objList.iterator();
		while (iter.hasNext()) {	
			SimFilterEntry entry = iter.next();
			if ((entry.getKey().equals("FREITEXT") && fil.isAll() && isOk) || (entry.getKey().equals("FREITEXT") && !fil.isAll())) {
				boolean ok = checkStringValue(beauftragung.getFreitext(), entry);
				if (ok) only = true;
				else isOk = false;
				}
			}
		}	
	
	private void checkMGRCOUNT(AbSimAbteilungStamm beauftragung){
		Iterator<SimFilterEntry> iter = objList.iterator();
		while (iter.hasNext()) {	
			SimFilterEntry entry = iter.next();
			if ((entry.getKey().equals("MGRCOUNT") && fil.isAll() && isOk) || (entry.getKey().equals("MGRCOUNT") && !fil.isAll())) {
				// The machine count is compared as a number; a filter value that is not an integer
				// is compared as 0.
				boolean ok = checkIntegerValue(beauftragung.getAnzahlMaschinen(), entry);
				if (ok) only = true;
				else isOk = false;
				}
			}
		}	
	
	/**
	 * Both sides are rebuilt from day, month and year only, so the time of day is ignored. A
	 * stored value of 0 or below counts as empty. KLEINER and GROESSER include the same day: a
	 * value at 14:30 on the filter day gives l == d and passes both. A null operation, or one not
	 * listed in the switch, leaves ok true.
	 */
	private boolean dateIsValid(SimFilterOperation.Operation operation, long date, String value){
		boolean ok = true;
		if (operation != null){
			long l = SimDate.getTimestamp(SimDate.getDd(date) + "." + SimDate.getMm(date) + "." + SimDate.getYyyy(date));
			long d = getLongFromDate(value);
			switch(operation){
			case GENAU:
				if (date <= 0 || l != d) ok = false;
				break;
			case UNGLEICH:
				if (date <= 0 || l == d) ok = false;
				break;
			case LEER:
				if (date > 0) ok = false;
				break;
			case NICHTLEER:
				if (date <= 0) ok = false;
				break;
			case KLEINER:
				if (date <= 0 || l > d) ok = false;
				break;
			case GROESSER:
				if (date <= 0 || l < d) ok = false;
				break;
				}
			}
		return ok;
		}
	
	/**
	 * Ein Datum wird direkt ausgewertet, sonst gilt der heutige Tag ("."), verschoben um "+n" bzw. "-n" Tage
	 */
	private long getLongFromDate(String d){
		long l = 0;
		// Empty filter text gives 0.
		if (!d.equals("")) {
			l = SimDate.getTimestamp(d);
			// When the text does not yield a date, it is read relative to today's date: "." is
			// today, "+n" adds n days, and any other first character subtracts the number after
			// it, so "-3" is three days back.
			if (l == 0) {
				l = System.currentTimeMillis();
				// Today is rebuilt from day, month and year, the same form the stored date takes
				// in dateIsValid.
				l = SimDate.getTimestamp(SimDate.getDd(l) + "." + SimDate.getMm(l) + "." + SimDate.getYyyy(l));
				if (!d.equals(".")) {
					if (d.substring(0, 1).equals("+")) {
						try {
							// Example: "+2" adds 2 * 86400000 = 172800000 ms; a number that does
							// not parse leaves today unchanged.
							l = l + (86400000L * Integer.parseInt(d.substring(1)));
		                	}
		                catch (Exception e){}
						}
					else {
						try {
							l = l - (86400000L * Integer.parseInt(d.substring(1)));
		                	}
		                catch (Exception e){}
						}
					}
				}
			else l = SimDate.getTimestamp(SimDate.getDd(l) + "." + SimDate.getMm(l) + "." + SimDate.getYyyy(l));
			}
		return l;
		}
	
	@Override
	public List<String> getEntries(String key){
		// Distinct values are collected from the department master cache for the five text keys
		// only; other keys, such as MGRCOUNT or custom fields, leave the list empty here.
		List<String> liste = new ArrayList<String>();
		if (key.equals("ID")) {
			Iterator<String> idIter = AbSimAbteilungStamm.getCache().keySet().iterator();
			while (idIter.hasNext()) {
				String keyID = idIter.next();
				String id = ((AbSimAbteilungStamm) AbSimAbteilungStamm.getCache().get(keyID)).getId();
				// A fresh listIterator starts at index 0, so each new value is inserted at the
				// front and the list ends in reverse cache order; contains keeps duplicates out, a
				// null value included.
				if (!liste.contains(id)) liste.listIterator().add(id);
				}
			}
		if (key.equals("IDENT")) {
			Iterator<String> idIter = AbSimAbteilungStamm.getCache().keySet().iterator();
			while (idIter.hasNext()) {
				String keyID = idIter.next();
				String id = ((AbSimAbteilungStamm) AbSimAbteilungStamm.getCache().get(keyID)).getIdentnummer();
				if (!liste.contains(id)) liste.listIterator().add(id);
				}
			}
		if (key.equals("SUCHWORT")) {
			Iterator<String> iter = AbSimAbteilungStamm.getCache().keySet().iterator();
			while (iter.hasNext()) {
				String keyID = iter.next();
				String suchwort = ((AbSimAbteilungStamm) AbSimAbteilungStamm.getCache().get(keyID)).getSuchwort();
				if (!liste.contains(suchwort)) liste.listIterator().add(suchwort);
				}
			}
		if (key.equals("NAME")) {
			Iterator<String> iter = AbSimAbteilungStamm.getCache().keySet().iterator();
			while (iter.hasNext()) {
				String keyID = iter.next();
				String name = ((AbSimAbteilungStamm) AbSimAbteilungStamm.getCache().get(keyID)).getAbteilungName();
				if (!liste.contains(name)) liste.listIterator().add(name);
				}
			}
		if (key.equals("FREITEXT")) {
			Iterator<String> iter = AbSimAbteilungStamm.getCache().keySet().iterator();
			while (iter.hasNext()) {
				String keyID = iter.next();
				String freitext = ((AbSimAbteilungStamm) AbSimAbteilungStamm.getCache().get(keyID)).getFreitext();
				if (!liste.contains(freitext)) liste.listIterator().add(freitext);
				}
			}
		// Only an empty result falls back to the custom template, which then supplies entries for
		// keys this class does not list.
		if (liste.size() == 0 && this.customVorlage != null) liste = this.customVorlage.getEntries(key);
		return liste;
		}

	@Override
	public Map<String, String> getDatatypMap(){
		// The caller gets the live map, not a copy.
		return datatypMap;
	}
	
	@Override
	public String getView(){
		// "mit" is also the name SimMitAction compares against to tell whether its view is active.
		return "mit";
	}

	@Override
	public void setCustomVorlage(ISimFilterCustomizedVorlage cv){
		this.customVorlage = cv;
	}

	/**
	 * Die Methode untersucht den uebergebenen Wert anhand der uebergebenen Filterdaten
	 * @param value Der zu pruefende Wert
	 * @param entry Der Filter, der auf den Wert angewendet wird
	 * @return Liefert true zurueck, wenn der Wert in die Ergebnismenge aufgenommen werden darf
	 */
	private boolean checkStringValue(String value, SimFilterEntry entry){
		// A null value fails every operation except LEER, which accepts both null and "".
		// Operations not listed in the switch return false.
		boolean ok = false;
		switch(entry.getOp()) {
			case ENTHAELT:
				if (value != null && value.contains(entry.getValue())) ok = true;
				break;
			case GENAU:
				if (value != null && value.equals(entry.getValue())) ok = true;
				break;
			case UNGLEICH:
				if (value != null && !value.equals(entry.getValue())) ok = true;
				break;
			case BEGINN:
				if (value != null && value.startsWith(entry.getValue())) ok = true;
				break;
			case ENDE:
				if (value != null && value.endsWith(entry.getValue())) ok = true;
				break;
			case LEER:
				if (value == null || value.equals("")) ok = true;
				break;
			case NICHTLEER:
				if (value != null && !value.equals("")) ok = true;
				break;
			// KLEINER and GROESSER compare as integers when both sides parse, otherwise
			// lexicographically: "9" is smaller than "10" numerically, but "a9" is greater than
			// "a10" because '9' sorts after '1'.
			case KLEINER:
				if (value != null) {
					int e = 0;
					try {
						e = Integer.parseInt(value) - Integer.parseInt(entry.getValue());
                		}
	                catch (Exception ex){
	                	e = value.compareTo(entry.getValue());
	                	}
					if (e < 0) ok = true;
					}
				break;
			case GROESSER:
				if (value != null) {
					int e = 0;
					try {
						e = Integer.parseInt(value) - Integer.parseInt(entry.getValue());
                		}
	                catch (Exception ex) {
	                	e = value.compareTo(entry.getValue());
	                	}
					if (e > 0) ok = true;
					}
				break;
			case ENTHAELTNICHT:
				if (value != null && !value.contains(entry.getValue())) ok = true;
				break;
			case BEGINNNICHT:
				if (value != null && !value.startsWith(entry.getValue())) ok = true;
				break;
			case ENDENICHT:
				if (value != null && !value.endsWith(entry.getValue())) ok = true;
				break;
				}
		return ok;
		}
	
	/**
	 * Die Methode untersucht den uebergebenen Wert anhand der uebergebenen Filterdaten
	 * @param value Der zu pruefende Wert
	 * @param entry Der Filter, der auf den Wert angewendet wird
	 * @return Liefert true zurueck, wenn der Wert in die Ergebnismenge aufgenommen werden darf
	 */
	private boolean checkIntegerValue(Integer value, SimFilterEntry entry){
		// A filter value that does not parse as an int is compared as 0. The Integer value is
		// unboxed in each comparison, so == compares numbers, not references. A null value, or an
		// operation other than the four listed, returns false.
		boolean ok = false;
		int v = 0;
		try {
			v = Integer.parseInt(entry.getValue());
        	}
        catch (Exception e){
        	}
		switch(entry.getOp()) {
		case GENAU:
			if (value != null) {
				if (value == v) ok = true;
				}
			break;
		case UNGLEICH:
			if (value != null) {
				if (value != v) ok = true;
				}
			break;
		case KLEINER:
			if (value != null) {
				if (value < v) ok = true;
				}
			break;
		case GROESSER:
			if (value != null) {
				if (value > v) ok = true;
				}
			break;
			}
		return ok;
		}

	/**
	 * Die Methode untersucht den uebergebenen Wert anhand der uebergebenen Filterdaten
	 * @param value Der zu pruefende Wert
	 * @param entry Der Filter, der auf den Wert angewendet wird
	 * @return Liefert true zurueck, wenn der Wert in die Ergebnismenge aufgenommen werden darf
	 */
	private boolean checkFloatValue(Float value, SimFilterEntry entry){
		// As in checkIntegerValue, an unparseable filter value becomes 0.0f, the Float is unboxed
		// for comparison, and a null value or an unlisted operation returns false.
		boolean ok = false;
		float v = 0.0f;
		try {
			v = Float.parseFloat(entry.getValue());
        	}
        catch (Exception e){
        	}
		switch(entry.getOp()) {
		case GENAU:
			if (value != null) {
				if (value == v) ok = true;
				}
			break;
		case UNGLEICH:
			if (value != null) {
				if (value != v) ok = true;
				}
			break;
		case KLEINER:
			if (value != null) {
				if (value < v) ok = true;
				}
			break;
		case GROESSER:
			if (value != null) {
				if (value > v) ok = true;
				}
			break;
			}
		return ok;
		}

	/**
	 * Die Methode untersucht den uebergebenen Wert anhand der uebergebenen Filterdaten
	 * @param value Der zu pruefende Wert
	 * @param entry Der Filter, der auf den Wert angewendet wird
	 * @return Liefert true zurueck, wenn der Wert in die Ergebnismenge aufgenommen werden darf
	 */
	private boolean checkLongValue(Long value, SimFilterEntry entry){
		// A stored timestamp goes to dateIsValid; a missing one passes only LEER, in line with
		// dateIsValid treating 0 as empty.
		boolean ok = false;
		if (value != null) {
			ok = dateIsValid(entry.getOp(), value, entry.getValue());
			}
		else {
			if (entry.getOp() == SimFilterOperation.Operation.LEER && value == null) ok = true;
			}
		return ok;
		}
	
	/**
	 * Die Methode untersucht den uebergebenen Wert anhand der uebergebenen Filterdaten
	 * @param value Der zu pruefende Wert
	 * @param entry Der Filter, der auf den Wert angewendet wird
	 * @return Liefert true zurueck, wenn der Wert in die Ergebnismenge aufgenommen werden darf
	 */
	private boolean checkBooleanValue(Boolean value, SimFilterEntry entry){
		// GILT passes only a stored true.
		boolean ok = false;
		switch(entry.getOp()) {
			case GILT:
				if (value != null) {
					if (value == true) ok = true;
					}
				break;
			case GILTNICHT:
				if (value != null) {
					// GILTNICHT passes false and also a missing value, because only a non-null
					// true leaves the switch before ok is set.
					if (value == null || value == true) break;
					}
				ok = true;
				break;
			}	
		return ok;
		}

	}
