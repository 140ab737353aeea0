package de.talrarel.simviewer.views.job;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.filter.objects.ISimFilterCustomizedVorlage;
import de.talrarel.simmodul.filter.objects.ISimFilterVorlage;
import de.talrarel.simmodul.filter.objects.SimFilterEntry;
import de.talrarel.simmodul.filter.objects.SimFilterOperation;
import java.util.HashMap;
import java.util.Map;

/** 
 * Klasse zur Definition des Basisfilters fuer die View job.
 */

@SimClassNameAlias("SimFilter_job")
public class SimFilter_job implements ISimFilterVorlage {
	
	// Alle vorhandenen Datenfelder werden in einer Map aufgelistet.
	// Key ist der Feldnamen und Value ist der Datentyp.
	private Map<String,String> datatypMap = new HashMap<String,String>();

	/** Hilfsklasse zur individuellen Einbindung von zusaetzlichen Bedingungsabfragen via Customized Handler */
	private ISimFilterCustomizedVorlage	customVorlage = null;
	
	@Override
	public Map<String,String> getDatatypMap(){
		
		// Callers receive the live map, so changes they make to it affect this filter.
		return datatypMap;
		
	}//getDatatypMap

	@Override
	public String getView() {

		return "job" ;
		
	} //getView

	@Override
	public void setCustomVorlage(ISimFilterCustomizedVorlage customVorlage) {
		
		this.customVorlage = customVorlage;
		
	} //setCustomVorlage	
	
	// Verifiziert die Bedingung fuer ein String-Datenfeld
	private boolean checkStringValue(String stringValue, SimFilterEntry filterEntry) {
		
		// Despite its name, err is true when the condition holds, so every check method returns
		// true for a match.
		boolean err = false;

		switch (filterEntry.getOp()) {
		case ENTHAELT :
			// A null field value never matches, except under LEER.
			if (stringValue!=null && stringValue.contains(filterEntry.getValue())) err = true;
			break;
		case GENAU :
			if (stringValue!=null && stringValue.equals(filterEntry.getValue())) err = true;
			break;
		case UNGLEICH :
			if (stringValue!=null && (!stringValue.equals(filterEntry.getValue()))) err = true;
			break;
		case BEGINN :
			if (stringValue!=null && stringValue.startsWith(filterEntry.getValue())) err = true;
			break;
		case ENDE :
			if (stringValue!=null && stringValue.endsWith(filterEntry.getValue())) err = true;
			break;
		case LEER :
			// Both null and the empty string count as empty; NICHTLEER is its exact complement.
			if (stringValue==null || stringValue.equals("")) err = true;
			break;		
		case KLEINER :			
			if (stringValue!=null) {
				int val = 0;
				try {
					// Operands are compared as integers only when both parse; otherwise the texts
					// are compared lexically, so "10" vs "9" is numeric (1) but "10a" vs "9" is
					// lexical and counts as smaller.
					val = Integer.parseInt(stringValue) - Integer.parseInt(filterEntry.getValue());
				} catch (Exception e) {
					val = stringValue.compareTo(filterEntry.getValue());
				}
				if (val < 0) err = true;
			}
			break;
		case GROESSER :
			if (stringValue!=null) {
				int val = 0;
				try {
					val = Integer.parseInt(stringValue) - Integer.parseInt(filterEntry.getValue());
				} catch (Exception e) {
					val = stringValue.compareTo(filterEntry.getValue());
				}
				if (val > 0 ) err = true;
			}
			break;
		case NICHTLEER :
			if (stringValue!=null && !stringValue.equals("")) err = true;
			break; 
		case ENTHAELTNICHT :
			if (stringValue!=null && (!stringValue.contains(filterEntry.getValue()))) err = true;
			break;
		case BEGINNNICHT :
			if (stringValue!=null && (!stringValue.startsWith(filterEntry.getValue()))) err = true;
			break;
		case ENDENICHT :
			if (stringValue!=null && (!stringValue.endsWith(filterEntry.getValue()))) err = true;
			break;
		// Operations not handled for this data type never match.
		default :
			break;
		}
		
		return err;
		
	} // checkStringValue
	
	// Verifiziert die Bedingung fuer ein Integer-Datenfeld
	private boolean checkIntegerValue(Integer intValue, SimFilterEntry filterEntry) {
		
		boolean err = false;
		
		// An unparsable or missing filter value leaves fVal at 0, so the comparison then runs
		// against zero instead of failing.
		int fVal = 0;
		try {
			fVal = Integer.parseInt(filterEntry.getValue());
		} catch (Exception e) {}
		
		switch (filterEntry.getOp()) {
		case GENAU :
			// Here intValue is unboxed, so the test compares numeric values, not Integer identity.
			if (intValue!=null && intValue == fVal) err = true;
			break;
		case UNGLEICH :
			if (intValue!=null && (intValue != fVal)) err = true;
			break;		
		case KLEINER :
			if (intValue!=null && (intValue < fVal)) err = true;
			break;
		case GROESSER :
			if (intValue!=null && intValue > fVal) err = true;
			break;
		default :
			break;
		}
		
		return err;
		
	} // checkIntegerValue
	
	// Verifiziert die Bedingung fuer ein Float-Datenfeld
	private boolean checkFloatValue(Float floatValue, SimFilterEntry filterEntry) {
		boolean err = false;
		
		// As with integers, an unparsable filter value falls back to 0.0.
		float fVal = (float)0.0;
		try {
			fVal = Float.parseFloat(filterEntry.getValue());
		} catch (Exception e) {}
		
		switch (filterEntry.getOp()) {
		case GENAU :
			if (floatValue!=null && floatValue == fVal) err = true;
			break;
		case UNGLEICH :
			if (floatValue!=null && (floatValue != fVal)) err = true;
			break;		
		case KLEINER :
			if (floatValue!=null && (floatValue < fVal)) err = true;
			break;
		case GROESSER :
			if (floatValue!=null && floatValue > fVal) err = true;
			break;
		default :
			break;
		}
		
		return err;
	}// checkFloatValue
	
	// Verifiziert die Bedingung fuer ein Long-Datenfeld
	private boolean checkLongValue(Long lValue, SimFilterEntry filterEntry) {
		boolean err = false;
		
		if (lValue!=null) {
			// A present Long is treated as a date and judged by dateIsValid with the operation and
			// the raw filter text.
			err = dateIsValid(filterEntry.getOp(), lValue, filterEntry.getValue());
		} else {
			// A missing value matches only the LEER operation; every other operation yields false.
			if (filterEntry.getOp()==SimFilterOperation.Operation.LEER && lValue==null) err=true;
		}
		
		return err;
	}// checkLongValue	
	
	// Verifiziert die Bedingung fuer ein Boolean-Datenfeld
	private boolean checkBooleanValue(Boolean boolValue, SimFilterEntry filterEntry) {
		boolean err = false;
		
		switch (filterEntry.getOp()) {
		case GILT :
			if (boolValue!=null && boolValue) err = true;
			break;
		case GILTNICHT :
			// A null value counts as not true, so GILTNICHT matches both false and null.
			if (boolValue==null || (boolValue!=null && !boolValue)) err = true;
			break;
		default :
			break;
		}
		
		return err;
		
	}// checkBooleanValue	
	
}
