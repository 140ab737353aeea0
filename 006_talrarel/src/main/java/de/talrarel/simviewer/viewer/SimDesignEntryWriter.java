package de.talrarel.simviewer.viewer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simviewer.init.SimV;

/**
 * Persists every design list from the sim settings into AppSettings; all work happens in the
 * constructor, so creating an instance is the save.
 */
public class SimDesignEntryWriter {
	

	private static String htmlQualifierSubEntriesPrefix = "<html><font color=\"#0000FF\">";		//$NON-NLS-1$
	private static String htmlQualifierSubEntriesSuffix = "</font></html>";						//$NON-NLS-1$

	public SimDesignEntryWriter() {
		
		//Mittel
		AppSettings.deleteSettingsWithPrefixDeep( "V_C_VIEWER_MIT_COLOR_" );		//$NON-NLS-1$
		// Each group is cleared by prefix before rewriting, so entries removed from a list do not
		// survive as stale settings; the prefix must match the kind-of-entry prefix the entries
		// are written under.
		for ( SimDesignEntry sde : SimV.getSimSettings().getSimMitColorList() ) {
			writeDesignEntry( sde );
		}
		//Effizienz
		AppSettings.deleteSettingsWithPrefixDeep( "V_C_VIEWER_EFF_COLOR_" );		//$NON-NLS-1$
		for ( SimDesignEntry sde : SimV.getSimSettings().getSimEffColorList() ) {
			writeDesignEntry( sde );
		}
		//Engpassabarbeitung
		AppSettings.deleteSettingsWithPrefixDeep( "V_C_VIEWER_ENG_COLOR_" );		//$NON-NLS-1$
		for ( SimDesignEntry sde : SimV.getSimSettings().getSimEngAgColorList() ) {
			writeDesignEntry( sde );
		}
		//EngpassWip
		AppSettings.deleteSettingsWithPrefixDeep( "V_C_VIEWER_ENG_WIP_COLOR_" );		//$NON-NLS-1$
		for ( SimDesignEntry sde : SimV.getSimSettings().getSimEngWipColorList() ) {
			writeDesignEntry( sde );
		}
		//Kunden
		AppSettings.deleteSettingsWithPrefixDeep( "V_C_VIEWER_KUN_COLOR_" );		//$NON-NLS-1$
		for ( SimDesignEntry sde : SimV.getSimSettings().getSimKunColorList() ) {
			writeDesignEntry( sde );
		}
		//Artikel
		AppSettings.deleteSettingsWithPrefixDeep( "V_C_VIEWER_ART_COLOR_" );		//$NON-NLS-1$
		for ( SimDesignEntry sde : SimV.getSimSettings().getSimArtikelColorList() ) {
			writeDesignEntry( sde );
		}
		//Ressourcen
		AppSettings.deleteSettingsWithPrefixDeep( "V_C_VIEWER_RES_COLOR_" );		//$NON-NLS-1$
		for ( SimDesignEntry sde : SimV.getSimSettings().getSimRessColorList() ) {
			writeDesignEntry( sde );
		}
		//Arbeitsgänge
		AppSettings.deleteSettingsWithPrefixDeep( "V_C_VIEWER_JOB_AG_COLOR_" );		//$NON-NLS-1$
		// Only this list goes through writeDesignAgEntry, which stores area names instead of ids
		// and omits the name and class fields.
		for ( SimDesignEntry sde : SimV.getSimSettings().getSimAgColorList() ) {
			writeDesignAgEntry( sde );
		}
		//Arbeitsgänge LATE
		AppSettings.deleteSettingsWithPrefixDeep( "V_C_VIEWER_JOB_LATE_COLOR_" );		//$NON-NLS-1$
		for ( SimDesignEntry sde : SimV.getSimSettings().getSimJobLateColorList() ) {
			writeDesignEntry( sde );
		}
		//Ressourcen für Res Flussdiagramm
		AppSettings.deleteSettingsWithPrefixDeep( "V_C_VIEWER_RES_RF_RESS_" );		//$NON-NLS-1$
		for ( SimDesignEntry sde : SimV.getSimSettings().getSimViewResOrderList() ) {
			writeDesignEntry( sde );
		}
		AppSettings.deleteSettingsWithPrefixDeep( "V_C_VIEWER_TIM_ZP_FREMD_" );		//$NON-NLS-1$
		for ( SimDesignEntry sde : SimV.getSimSettings().getSimViewTimZpFremdList() ) {
			writeDesignEntry( sde );
		}
		//Effizienzschwellen
		AppSettings.deleteSettingsWithPrefixDeep( "V_C_VIEWER_EFF_TRESHOLD_" );		//$NON-NLS-1$
		for ( SimDesignEntry sde : SimV.getSimSettings().getSimEffThresholdList() ) {
			writeDesignEntry( sde );
		}
		// Arbeitsgang Label
		AppSettings.deleteSettingsWithPrefixDeep( "V_C_VIEWER_JOB_AGLABEL_" );		//$NON-NLS-1$
		// The label lists skip entries with an empty id, so rewritten label settings exclude them
		// even though the prefix wipe removed their old values.
		for (final SimDesignEntry sde : SimV.getSimSettings().getSimJobLabelList()) {
			writeDesignEntryAgLabel(sde);
		}
		// Ressourcengruppen Label
		AppSettings.deleteSettingsWithPrefixDeep( "V_C_VIEWER_RES_AGLABEL_" );		//$NON-NLS-1$
		for (final SimDesignEntry sde : SimV.getSimSettings().getSimResLabelList()) {
			writeDesignEntryAgLabel(sde);
		}
		// Fertigungsbereiche
		AppSettings.deleteSettingsWithPrefixDeep( "V_C_VIEWER_BDE_AGLABEL_" );		//$NON-NLS-1$
		for (final SimDesignEntry sde : SimV.getSimSettings().getSimBdeLabelList()) {
			writeDesignEntryAgLabel(sde);
		}
		//Ressourcen für Bestellbestand
		AppSettings.deleteSettingsWithPrefixDeep( "V_C_VIEWER_PUR_AGLABEL_" );		//$NON-NLS-1$
		for (final SimDesignEntry sde : SimV.getSimSettings().getSimPurLabelList()) {
			writeDesignEntryAgLabel(sde);
		}
	}
	

	/**
	 * Builds one '#'-separated record: id, name, red, green, blue, float from/to, int from/to,
	 * text, showing flag ("1"/"0"), value class; any '#' inside id, name or text would shift the
	 * fields for a reader splitting on '#'.
	 */
	private void writeDesignEntry( SimDesignEntry sde ) {
		
		//Boolean Showing
		String shows = "0";	//$NON-NLS-1$
		if ( sde.isShowing() ) {
			shows = "1";	//$NON-NLS-1$
		}
		//Art des Wertes
		String classValue = "";	//$NON-NLS-1$
		// Class field stays empty when the entry is neither Float nor Integer.
		if ( sde.getFloatOrIntClass() == Float.class ) {
			classValue = "Float";	//$NON-NLS-1$
		}
		else if ( sde.getFloatOrIntClass() == Integer.class ) {
			classValue = "Integer";	//$NON-NLS-1$
		}
		
		//id des Eintrags
		String line = "";	//$NON-NLS-1$
		// Sub-entries carry their id wrapped in the blue html font prefix and suffix; both are cut
		// off so only the bare id is stored. A string that starts with the prefix but lacks the
		// suffix loses trailing characters or throws.
		if ( sde.getId().startsWith( htmlQualifierSubEntriesPrefix ) ) {
			line += sde.getId().substring( htmlQualifierSubEntriesPrefix.length(), sde.getId().length() - htmlQualifierSubEntriesSuffix.length() )+"#";		//$NON-NLS-1$
		}
		else {
			line += sde.getId()+"#";		//$NON-NLS-1$
		}
		//Name des Eintrags
		if ( sde.getEntryName().startsWith( htmlQualifierSubEntriesPrefix ) ) {
			line += sde.getEntryName().substring( htmlQualifierSubEntriesPrefix.length(), sde.getEntryName().length() - htmlQualifierSubEntriesSuffix.length() )+"#";		//$NON-NLS-1$
		}
		else {
			line += sde.getEntryName()+"#";		//$NON-NLS-1$
		}
		//Farbe und andere Eintragsdaten
		line += sde.getRed()+"#";				//$NON-NLS-1$
		line += sde.getGreen()+"#";				//$NON-NLS-1$
		line += sde.getBlue()+"#";				//$NON-NLS-1$
		line += sde.getFromValueFloat()+"#";	//$NON-NLS-1$
		line += sde.getToValueFloat()+"#";		//$NON-NLS-1$
		line += sde.getFromValueInt()+"#";		//$NON-NLS-1$
		line += sde.getToValueInt()+"#";		//$NON-NLS-1$
		line += sde.getTextValue()+"#";			//$NON-NLS-1$
		line += shows+"#";						//$NON-NLS-1$
		line += classValue;
		
		//Schreibe id mit Daten in AppSettings
		AppSettings.setSetting( sde.getKindOfEntry()+String.valueOf( sde.getKey() ), line );
	}
	
	/**
	 * Same record format as writeDesignEntry, but entries with an empty id are not written at all.
	 */
	private void writeDesignEntryAgLabel( SimDesignEntry sde ) {
		
		// AG
		if (!sde.getId().equals( "" )) {
		
			//Boolean Showing
			String shows = "0";	//$NON-NLS-1$
			if ( sde.isShowing() ) {
				shows = "1";	//$NON-NLS-1$
			}
			//Art des Wertes
			String classValue = "";	//$NON-NLS-1$
			if ( sde.getFloatOrIntClass() == Float.class ) {
				classValue = "Float";	//$NON-NLS-1$
			}
			else if ( sde.getFloatOrIntClass() == Integer.class ) {
				classValue = "Integer";	//$NON-NLS-1$
			}
			
			//id des Eintrags
			String line = "";	//$NON-NLS-1$
			if ( sde.getId().startsWith( htmlQualifierSubEntriesPrefix ) ) {
				line += sde.getId().substring( htmlQualifierSubEntriesPrefix.length(), sde.getId().length() - htmlQualifierSubEntriesSuffix.length() )+"#";		//$NON-NLS-1$
			}
			else {
				line += sde.getId()+"#";		//$NON-NLS-1$
			}
			//Name des Eintrags
			if ( sde.getEntryName().startsWith( htmlQualifierSubEntriesPrefix ) ) {
				line += sde.getEntryName().substring( htmlQualifierSubEntriesPrefix.length(), sde.getEntryName().length() - htmlQualifierSubEntriesSuffix.length() )+"#";		//$NON-NLS-1$
			}
			else {
				line += sde.getEntryName()+"#";		//$NON-NLS-1$
			}
			//Farbe und andere Eintragsdaten
			line += sde.getRed()+"#";				//$NON-NLS-1$
			line += sde.getGreen()+"#";				//$NON-NLS-1$
			line += sde.getBlue()+"#";				//$NON-NLS-1$
			line += sde.getFromValueFloat()+"#";	//$NON-NLS-1$
			line += sde.getToValueFloat()+"#";		//$NON-NLS-1$
			line += sde.getFromValueInt()+"#";		//$NON-NLS-1$
			line += sde.getToValueInt()+"#";		//$NON-NLS-1$
			line += sde.getTextValue()+"#";			//$NON-NLS-1$
			line += shows+"#";						//$NON-NLS-1$
			line += classValue;
			
			//Schreibe id mit Daten in AppSettings
			AppSettings.setSetting( sde.getKindOfEntry()+String.valueOf( sde.getKey() ), line );
		
		}
	}
	
	/**
	 * Record for job step entries: two area fields, colour, ranges, text and showing flag, with no
	 * name field and no value class, so it has one field fewer than the other writers.
	 */
	private void writeDesignAgEntry( SimDesignEntry sde ) {
		//Boolean Showing
		String shows = "0";	//$NON-NLS-1$
		if ( sde.isShowing() ) {
			shows = "1";	//$NON-NLS-1$
		}
		
		//Richtigen Bereichsnamen raussuchen
		String bereich1 = sde.getId();					//id des Eintrags
		String bereich2 = sde.getId();
		//durchsuche das LB.AG in der App_Settings
		for ( String key : AppSettings.getSettingsKeysWithPrefix( "MODUL_ADMIN_LB_AG_FRAMENT_" ) ) {	//findet alle gewünschten Eigenschaften //$NON-NLS-1$
			String value = AppSettings.getSetting( key );	//findet Eigenschaftswert, nun der 'Bereich'
			if ( bereich1.equals( value ) ) {
				bereich1 = key.substring( 26 );
			}
			if ( bereich2.equals( value ) ) {
				bereich2 = key.substring( 26 );
			}
		}

		//id des Eintrags
		String line = "";	//$NON-NLS-1$
		line += bereich1+"#";					//id des AG-Eintrags //$NON-NLS-1$
		line += bereich2+"#";					//id des AGs			//$NON-NLS-1$
		//Farbe und andere Eintragsdaten
		line += sde.getRed()+"#";				//$NON-NLS-1$
		line += sde.getGreen()+"#";				//$NON-NLS-1$
		line += sde.getBlue()+"#";				//$NON-NLS-1$
		line += sde.getFromValueFloat()+"#";	//$NON-NLS-1$
		line += sde.getToValueFloat()+"#";		//$NON-NLS-1$
		line += sde.getFromValueInt()+"#";		//$NON-NLS-1$
		line += sde.getToValueInt()+"#";		//$NON-NLS-1$
		line += sde.getTextValue()+"#";			//$NON-NLS-1$
		line += shows;
		
		//Schreibe id mit Daten in AppSettings
		AppSettings.setSetting( sde.getKindOfEntry()+String.valueOf( sde.getKey() ), line );
	}
}
