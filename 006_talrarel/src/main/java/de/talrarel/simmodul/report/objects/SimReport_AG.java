package de.talrarel.simmodul.report.objects;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimMethodNameAlias;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAgStamm;
import de.talrarel.simmodul.data.AbSimAlternativenDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimFMDaten;
import de.talrarel.simmodul.data.AbSimMADaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simmodul.report.elements.SimReportTableCustomDataCreator;
import de.talrarel.simmodul.report.elements.SimReportTableParameter;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Diese Klasse stellt eine Schnittstelle zum Report für AG bereit
 */
public class SimReport_AG {
	
	//Instanz des aktuellen Reports
	private SimReport report = null;
			
	/**
	 * Konstruktor 
	 */
	public SimReport_AG(SimReport report) {
		
		
		// Instanz des Reports
		this.report = report;
		
		///Erzeugt die Aliasnamen für die get-Methoden
		for( Method method : this.getClass().getMethods() ) {
			
			// Every public method carrying the alias annotation is registered in the shared alias
			// map, including inherited ones. An alias that already exists is overwritten by the
			// method name from this class.
			if( method.isAnnotationPresent(SimMethodNameAlias.class)) {
				
				String alias = ( method.getAnnotation(SimMethodNameAlias.class) ).value();
				SimCustomizedClassLoader.getMethodNameAliasMap().put(alias, method.getName());
			}
		}
	}
	
	/*
	 **********************************************************************************************************
	 * get-Methoden
	 */

	/**
	 * Erzeugt den Wert für die Tabellenzelle ID
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle ID
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_IDAG")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_IDAG( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {
		
		// Each getter sends its value through validateTimeConstraints so that rows outside the
		// report's time filter are marked for deletion.
		return param.createRowValue( validateTimeConstraints( paParam_Ag,  paParam_Ag.getId() ) );
	}

	/**
	 * Erzeugt den Wert für die Tabellenzelle RUEST
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle RUEST
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_RUEST")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_RUEST( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {
		
		String value = validateTimeConstraints( paParam_Ag, SimUtilities.getDuration( paParam_Ag.getRuest() ) );
		// The data type tells the report how to treat the cell string, here as a duration rather
		// than plain text.
		param.getEntry().setDataType( "SimDuration" );
		return param.createRowValue( value );
	}

	/**
	 * Erzeugt den Wert für die Tabellenzelle GESAMT
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle GESAMT
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_GESAMT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_GESAMT( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {
		
		String value = validateTimeConstraints( paParam_Ag,  String.valueOf( paParam_Ag.getGesamtMenge() ) );
		param.getEntry().setDataType( "Float"  );
		return param.createRowValue( value );
	}

	/**
	 * Erzeugt den Wert für die Tabellenzelle OMENGE
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle OMENGE
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_OMENGE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_OMENGE( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {
		
		String value = validateTimeConstraints( paParam_Ag,  String.valueOf( paParam_Ag.getOffeneMenge()) );
		param.getEntry().setDataType( "Float"  );
		return param.createRowValue( value );
	}

	/**
	 * Erzeugt den Wert für die Tabellenzelle OZEIT
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle OZEIT
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_OZEIT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_OZEIT( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {
		
		String value = validateTimeConstraints( paParam_Ag,  SimUtilities.getDuration( paParam_Ag.getOffeneZeit() ) );
		param.getEntry().setDataType( "SimDuration" );
		return param.createRowValue( value );
	}

	/**
	 * Erzeugt den Wert für die Tabellenzelle OZEITLGRAD
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle OZEITLGRAD
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_OZEITLGRAD")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_OZEITLGRAD( SimReportTableParameter param,  AbSimAgDaten paParam_Ag ) {
		
		String value = validateTimeConstraints( paParam_Ag,  SimUtilities.getDuration( paParam_Ag.getOffeneZeitLgrad() ) );
		param.getEntry().setDataType( "SimDuration" );
		return param.createRowValue( value );
	}

	/**
	 * Erzeugt den Wert für die Tabellenzelle UEKENNZ
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle UEKENNZ
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_UEKENNZ")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_UEKENNZ( SimReportTableParameter param,  AbSimAgDaten paParam_Ag ) {
		
		return param.createRowValue( validateTimeConstraints( paParam_Ag, paParam_Ag.getUeKennz() ) );
	}

	/**
	 * Erzeugt den Wert für die Tabellenzelle TLZEIT
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle TLZEIT
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_TLZEIT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_TLZEIT( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {
		
		String value = validateTimeConstraints( paParam_Ag,  SimUtilities.getDuration( paParam_Ag.getTlZeit()) );
		param.getEntry().setDataType( "SimDuration" );
		return param.createRowValue( value );
	}

	/**
	 * Erzeugt den Wert für die Tabellenzelle TLZEITEINHEIT
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle TLZEITEINHEIT
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_TLZEITEINHEIT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_TLZEITEINHEIT( SimReportTableParameter param,  AbSimAgDaten paParam_Ag ) {
		
		return param.createRowValue( validateTimeConstraints( paParam_Ag, paParam_Ag.getTlZeitEinheit() ) );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle START
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle START
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_START")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_START( SimReportTableParameter param,  AbSimAgDaten paParam_Ag ) {

		String value = "";
		
		Calendar calStart = Calendar.getInstance( Locale.getDefault() );

		// A start time of zero or less counts as unset and leaves the cell empty. In that case
		// validateTimeConstraints is skipped, so the delete marker can never appear.
		if( paParam_Ag.getStartZeit() > 0 ) {

			calStart.setTimeInMillis( paParam_Ag.getStartZeit() );
			
			if( param.getEntry().isLongFormat() ) {
				value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringLong( calStart.getTimeInMillis() ) );
			}
			else {
				value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringShort( calStart.getTimeInMillis() ) );
			}
		}
		
		param.getEntry().setDataType( "Date" );
		return param.createRowValue( value );
	}

	/**
	 * Erzeugt den Wert für die Tabellenzelle ENDE
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle ENDE
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_ENDE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_ENDE( SimReportTableParameter param,  AbSimAgDaten paParam_Ag ) {

		String value = "";
		
		Calendar calEnde = Calendar.getInstance( Locale.getDefault() );

		if( paParam_Ag.getEndeZeit() > 0 ) {

			calEnde.setTimeInMillis( paParam_Ag.getEndeZeit() );
			
			if( param.getEntry().isLongFormat() ) {
				value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringLong( calEnde.getTimeInMillis() ) );
			}
			else {
				value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringShort( calEnde.getTimeInMillis() ) );
			}
		}
		param.getEntry().setDataType( "Date" );
		return param.createRowValue( value );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle MANSTART
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle MANSTART
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_MANSTART")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_MANSTART( SimReportTableParameter param,  AbSimAgDaten paParam_Ag ) {

		String value = "";
		
		Calendar calManStart = Calendar.getInstance( Locale.getDefault() );
		
		
		
		// The manual start is only shown if the operation has a start time.
		if( paParam_Ag.getStartZeit() > 0 ) {
			
			// A fixed start takes priority over a manual start when both are set.
			if( paParam_Ag.getFixStart() > 0 || paParam_Ag.getManStart() > 0 ) {
				
				if( paParam_Ag.getFixStart() > 0 ) {
					calManStart.setTimeInMillis( paParam_Ag.getFixStart() );
				}
				else {
					calManStart.setTimeInMillis( paParam_Ag.getManStart() );
				}

				if( param.getEntry().isLongFormat() ) {
					value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringLong( calManStart.getTimeInMillis() ) );
				}
				else {
					value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringShort( calManStart.getTimeInMillis() ) );
				}
			}
			else {
				// With a start time but no fixed or manual start, the cell gets null, which
				// differs from the empty string used when there is no start time. This path also
				// bypasses the time filter.
				value = null;
			}
		}
		param.getEntry().setDataType( "Date" );
		return param.createRowValue( value );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle FRUEHSTART
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle FRUEHSTART
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_FRUEHSTART")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_FRUEHSTART( SimReportTableParameter param,  AbSimAgDaten paParam_Ag ) {

		String value = "";
		
		Calendar calFruehStart = Calendar.getInstance();

		if( paParam_Ag.getFruehStartZeit() > 0 ) {

			calFruehStart.setTimeInMillis( paParam_Ag.getFruehStartZeit() );
			
			if( param.getEntry().isLongFormat() ) {
				value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringLong( calFruehStart.getTimeInMillis() ) );
			}
			else {
				value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringShort( calFruehStart.getTimeInMillis() ) );
			}
		}
		param.getEntry().setDataType( "Date" );
		return param.createRowValue( value );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle PRIO
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle PRIO
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_PRIO")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_PRIO( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {
		
		String value = validateTimeConstraints( paParam_Ag,  String.valueOf( paParam_Ag.getPrio() ) );
		param.getEntry().setDataType( "Integer" );
		return param.createRowValue( value );
	}

	/**
	 * Erzeugt den Wert für die Tabellenzelle LFDNR
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle LFDNR
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_LFDNR")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_LFDNR( SimReportTableParameter param,  AbSimAgDaten paParam_Ag ) {
		
		String value = validateTimeConstraints( paParam_Ag,  String.valueOf( paParam_Ag.getLfdnr() ) );
		param.getEntry().setDataType( "Integer" );
		return param.createRowValue( value );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle SIMSTART
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle SIMSTART
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_SIMSTART")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_SIMSTART( SimReportTableParameter param,  AbSimAgDaten paParam_Ag ) {

		String value = "";
		
		Calendar calSimStart = Calendar.getInstance();

		if( paParam_Ag.getSimStart() > 0 ) {

			calSimStart.setTimeInMillis( paParam_Ag.getSimStart() );
			
			if( param.getEntry().isLongFormat() ) {
				value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringLong( calSimStart.getTimeInMillis() ) );
			}
			else {
				value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringShort( calSimStart.getTimeInMillis() ) );
			}
		}
		param.getEntry().setDataType( "Date" );
		return param.createRowValue( value );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle SIMENDE
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle SIMENDE
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_SIMENDE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_SIMENDE( SimReportTableParameter param,  AbSimAgDaten paParam_Ag ) {

		String value = "";
		
		Calendar calSimEnde = Calendar.getInstance();

		if( paParam_Ag.getSimEnde() > 0 ) {

			calSimEnde.setTimeInMillis( paParam_Ag.getSimEnde() );
			
			if( param.getEntry().isLongFormat() ) {
				value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringLong( calSimEnde.getTimeInMillis() ) );
			}
			else {
				value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringShort( calSimEnde.getTimeInMillis() ) );
			}
		}
		param.getEntry().setDataType( "Date" );
		return param.createRowValue( value );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle AKT_START
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle AKT_START
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_AKT_START")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_AKT_START( SimReportTableParameter param,  AbSimAgDaten paParam_Ag ) {

		String value = "";
		
		Calendar calSimStart = Calendar.getInstance();

		if( paParam_Ag.getGesamtStart() > 0 ) {

			calSimStart.setTimeInMillis( paParam_Ag.getGesamtStart() );
			
			if( param.getEntry().isLongFormat() ) {
				value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringLong( calSimStart.getTimeInMillis() ) );
			}
			else {
				value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringShort( calSimStart.getTimeInMillis() ) );
			}
		}
		param.getEntry().setDataType( "Date" );
		return param.createRowValue( value );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle AKT_ENDE
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle AKT_ENDE
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_AKT_ENDE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_AKT_ENDE( SimReportTableParameter param,  AbSimAgDaten paParam_Ag ) {

		String value = "";
		
		Calendar calSimEnde = Calendar.getInstance();

		if( paParam_Ag.getGesamtEnde() > 0 ) {

			calSimEnde.setTimeInMillis( paParam_Ag.getGesamtEnde() );
			
			if( param.getEntry().isLongFormat() ) {
				value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringLong( calSimEnde.getTimeInMillis() ) );
			}
			else {
				value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringShort( calSimEnde.getTimeInMillis() ) );
			}
		}
		param.getEntry().setDataType( "Date" );
		return param.createRowValue( value );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle AS
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle AS
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_AS")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_AS( SimReportTableParameter param,  AbSimAgDaten paParam_Ag ) {
		
		return param.createRowValue( validateTimeConstraints( paParam_Ag,  paParam_Ag.getNrArbeitsschein() ) );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle Notiz
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle Notiz
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_NOTE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_NOTE( SimReportTableParameter param,  AbSimAgDaten paParam_Ag ) {
		
		return param.createRowValue( validateTimeConstraints( paParam_Ag,  paParam_Ag.getSimNotiz() ) );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle Freitext
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle Freitext
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_FREETEXT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_FREETEXT( SimReportTableParameter param,  AbSimAgDaten paParam_Ag ) {
		
		return param.createRowValue( validateTimeConstraints( paParam_Ag,  paParam_Ag.getFreitext() ) );
	}

	/**
	 * Erzeugt den Wert für die Tabellenzelle WZEITDAUER
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle WZEITDAUER
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_WZEITDAUER")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_WZEITDAUER( SimReportTableParameter param,  AbSimAgDaten paParam_Ag ) {
		
		String value = validateTimeConstraints( paParam_Ag, SimUtilities.getDuration( paParam_Ag.getWartezeit() ) );
		param.getEntry().setDataType( "SimDuration" );
		return param.createRowValue( value );
	}

	/**
	 * Erzeugt den Wert für die Tabellenzelle WZEITSTART
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle WZEITSTART
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_WZEITSTART")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_WZEITSTART( SimReportTableParameter param,  AbSimAgDaten paParam_Ag ) {

		String value = "";
		
		Calendar calSimWStart = Calendar.getInstance();

		if( paParam_Ag.getStartWartezeit() > 0 ) {

			calSimWStart.setTimeInMillis( paParam_Ag.getStartWartezeit() );
			
			if( param.getEntry().isLongFormat() ) {
				value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringLong( calSimWStart.getTimeInMillis() ) );
			}
			else {
				value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringShort( calSimWStart.getTimeInMillis() ) );
			}
		}
		param.getEntry().setDataType( "Date" );
		return param.createRowValue( value );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle POSITIONSTEXT
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle POSITIONSTEXT
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_POSITIONSTEXT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_POSITIONSTEXT( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {
		
		return param.createRowValue( validateTimeConstraints( paParam_Ag,  paParam_Ag.getPositionstext() ) );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle BEDARFSTERMIN
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle BEDARFSTERMIN
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_BEDARFSTERMIN")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_BEDARFSTERMIN( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {

		String value = "";
		
	    // This gets the earliest total start among the successors. Zero means none has been found
	    // yet, so a successor whose start is zero is replaced by the next one.
	    long agGesamtStart = 0;
	    // A successor that starts at zero is replaced by the next successor in the loop, so the
	    // minimum taken here ignores zero starts only when it comes first.
	    for( AbSimAgDaten ag : paParam_Ag.getNachfolgerAgList() ) {
	      
	      if( agGesamtStart == 0 ) {
	        
	        agGesamtStart = ag.getGesamtStart();
	      }
	      else {
	        if( ag.getGesamtStart() < agGesamtStart ) {
	          
	          agGesamtStart = ag.getGesamtStart();
	        }
	      }
	    }
	    
	    boolean naechsteFolgeag = false;
	    
	    // This walks the order's operations in sorted order, skips up to and including this one,
	    // and then looks only at the next. The break means at most one following operation is
	    // taken into account.
	    for( int agKey : paParam_Ag.getAgAuftrag().getSortedAgs() ) {
	      
	      if( naechsteFolgeag == false ) {
	        
	        // If this operation is not in its order's map, the flag is never set and only the
	        // successor list counts.
	        if( paParam_Ag.getAgAuftrag().getAgMap().get( agKey ).equals( paParam_Ag ) ) {
	          
	          naechsteFolgeag = true;
	        }
	        continue;
	      }
	      
	      if( agGesamtStart == 0 ) {
	        
	        agGesamtStart = paParam_Ag.getAgAuftrag().getAgMap().get(agKey).getGesamtStart();
	      }
	      else {
	        if( paParam_Ag.getAgAuftrag().getAgMap().get(agKey).getGesamtStart() < agGesamtStart ) {
	          
	          agGesamtStart = paParam_Ag.getAgAuftrag().getAgMap().get(agKey).getGesamtStart();
	        }
	      }

	      break;
	    }
	    
		// The date is always shown in long format here, whatever isLongFormat says.
		if( agGesamtStart > 0 ) {
			value = validateTimeConstraints( paParam_Ag, SimDate.getDateAsStringLong( agGesamtStart ) );
		}
		else {
			value = validateTimeConstraints( paParam_Ag, "" );
		}
	    
		param.getEntry().setDataType( "Date" );
		return param.createRowValue( value );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle PUFFER
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle PUFFER
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_PUFFER")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_PUFFER( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {

		String value = "";
		
	    // This uses the same search for the earliest following start as BEDARFSTERMIN.
	    long agGesamtStart = 0;
	    for( AbSimAgDaten ag : paParam_Ag.getNachfolgerAgList() ) {
	      
	      if( agGesamtStart == 0 ) {
	        
	        agGesamtStart = ag.getGesamtStart();
	      }
	      else {
	        if( ag.getGesamtStart() < agGesamtStart ) {
	          
	          agGesamtStart = ag.getGesamtStart();
	        }
	      }
	    }

	    boolean naechsteFolgeag = false;
	    
	    for( int agKey : paParam_Ag.getAgAuftrag().getSortedAgs() ) {
	      
	      if( naechsteFolgeag == false ) {
	        
	        if( paParam_Ag.getAgAuftrag().getAgMap().get( agKey ).equals( paParam_Ag ) ) {

	          naechsteFolgeag = true;
	        }
	        continue;
	      }
	      
	      if( agGesamtStart == 0 ) {
	        
	        agGesamtStart = paParam_Ag.getAgAuftrag().getAgMap().get(agKey).getGesamtStart();
	      }
	      else {
	        if( paParam_Ag.getAgAuftrag().getAgMap().get(agKey).getGesamtStart() < agGesamtStart ) {
	          
	          agGesamtStart = paParam_Ag.getAgAuftrag().getAgMap().get(agKey).getGesamtStart();
	        }
	      }
	      
	      break;
	    }
	    
		// The buffer is the earliest following start minus this operation's total end. For
		// example, 10:00 minus 08:30 gives 90 minutes. It goes negative if the successor starts
		// before this one ends.
		if( agGesamtStart > 0 ) {
			value = validateTimeConstraints( paParam_Ag, SimUtilities.getDuration( agGesamtStart - paParam_Ag.getGesamtEnde() ) );
		}
		else {
			value = validateTimeConstraints( paParam_Ag, "" );
		}
	    
		param.getEntry().setDataType( "SimDuration" );
		return param.createRowValue( value );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle PAKETSCHL
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle PAKETSCHL
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_PAKETSCHL")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_PAKETSCHL( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {
		
		return param.createRowValue( validateTimeConstraints( paParam_Ag,  paParam_Ag.getPaketschluessel() ) );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle SIMPRIO
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle SIMPRIO
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_SIMPRIO")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_SIMPRIO( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {
		
		String value = validateTimeConstraints( paParam_Ag,  String.valueOf( paParam_Ag.getSimprio() ) );
		param.getEntry().setDataType( "Integer" );
		return param.createRowValue( value );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle Predecessorfinished
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle Predecessorfinished
	 */
	@SimMethodNameAlias( "get_MODUL_REPORT_ENTRY_AG_PREDECESSORFINISHED" )
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_PREDECESSORFINISHED(SimReportTableParameter param, AbSimAgDaten paParam_Ag) {

		String value = "";
		
		if( paParam_Ag.isPredecessorFinished() ) {
			// The booleans are shown as the configured localized labels, not as true or false.
			value = validateTimeConstraints( paParam_Ag,  AppSettings.getSetting( "MODUL_ADMIN_LB_TRUE" ) );
		}
		else {
			value = validateTimeConstraints( paParam_Ag,  AppSettings.getSetting( "MODUL_ADMIN_LB_FALSE" ) );
		}
		
		return param.createRowValue( value );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle MaterialAvailability
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle MaterialAvailability
	 */
	@SimMethodNameAlias( "get_MODUL_REPORT_ENTRY_AG_MATERIALAVAILABILITY" )
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_MATERIALAVAILABILITY(SimReportTableParameter param, AbSimAgDaten paParam_Ag) {
		
		return param.createRowValue(
				validateTimeConstraints(
						paParam_Ag,  AppSettings.getSetting(
								"MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_" + paParam_Ag.getMaterialAvailability()
						)
				)
		);
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle GRUPPE
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle GRUPPE
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_GRUPPE")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_GRUPPE( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {
		
		return param.createRowValue( validateTimeConstraints( paParam_Ag,  paParam_Ag.getGruppe() ) );
	}
	
	/**
	 * Erzeugt den Wert für die Tabellenzelle VERWERBTXT
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabellenzelle VERWERBTXT
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_AG_VERWERBTXT")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_AG_VERWERBTXT( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {
		
		return param.createRowValue( validateTimeConstraints( paParam_Ag,  paParam_Ag.getVerwerbtxt() ) );
	}
	
	
	/*
	 **********************************************************************************************************************************
	 * Wenn sich in den Entrys der AG-Reihe ein weiterer Menueeintrag
	 * befindet, wird an dieser Stelle die korrespondierende 
	 * get-Methode aufgerufen.
	 */
	
	/**
	 * Erzeugt den Entry  AGS
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabelle AGS
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_AG_AGS")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_AG_AGS( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {
		
		// The sub-entries move one step deeper into the entry path, dispatch the next path element
		// to the class of the sub-object, and then step back. Because of this, the increment and
		// the decrement must stay paired.
		AbSimAgStamm paParam_AgStamm = paParam_Ag.getAgStamm();
		
		int indexEntryPath = param.getIndexEntryPathMap();
		try {
			
			SimReport_AGS agsClass = new SimReport_AGS( this.report );
			
			if( agsClass != null ) {

				// Das im aktuellen Entryschluessel xte Element auslesen
				param.setIndexEntryPathMap( param.getIndexEntryPathMap() + 1 );
				
				// Wenn true, handelt es sich um ein benutzerdefiniertes Feld
				if( param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ).startsWith( "CUSTOM_" ) == true ) {
					
					param = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam( 
							param, param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ), paParam_AgStamm.getId() );
				}
				// Es handelt sich um ein Standardfeld
				else {

					// The path element with "get_" added must be registered as an alias. If it is
					// missing, methodName is null, getMethod throws, and the catch only logs the
					// error.
					String methodName = (String) SimCustomizedClassLoader.getMethodNameAliasMap().get( "get_" + param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ) );
					// The getter is looked up with the exact runtime class of param and the
					// parameter type AbSimAgStamm, so the target signature has to match these
					// types exactly.
					param = (SimReportTableParameter) agsClass.getClass().getMethod( methodName, param.getClass(), AbSimAgStamm.class ).invoke( agsClass, param, paParam_AgStamm );
				}
				
				// Key zurücksetzen
				param.setIndexEntryPathMap( param.getIndexEntryPathMap() - 1 );
			}
		} 
		catch( Exception e ) {
			param.setIndexEntryPathMap( indexEntryPath );
		
			SimLoggingManager.logErrors("SimReport_AG  get_MODUL_REPORT_ENTRY_SUB_AG_AGSTAMM: " + paParam_Ag.getId(), e);
		}
		
		return param;
	}
	
	/**
	 * Erzeugt den Entry JOB
	 * @param param : Mögliche Parameter für die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabelle JOB
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_AG_JOB")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_AG_JOB( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {
		
		AbSimAuDaten paParam_JOB = paParam_Ag.getAgAuftrag();
		
		int indexEntryPath = param.getIndexEntryPathMap();
		try {
			
			SimReport_JOB jobClass = new SimReport_JOB( this.report );
			
			if( jobClass != null ) {
				
				// Das im aktuellen Entryschluessel xte Element auslesen
				param.setIndexEntryPathMap( param.getIndexEntryPathMap() + 1 );
				
				// Wenn true, handelt es sich um ein benutzerdefiniertes Feld
				if( param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ).startsWith( "CUSTOM_" ) == true ) {
					
					param = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam( 
							param, param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ), paParam_JOB.getId() );
				}
				// Es handelt sich um ein Standardfeld
				else {

					String methodName = (String) SimCustomizedClassLoader.getMethodNameAliasMap().get( "get_" + param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ) );
					// The lookup uses the runtime class of the order object, so a getter declared
					// for a supertype is not found.
					param = (SimReportTableParameter) jobClass.getClass().getMethod( methodName, param.getClass(), paParam_JOB.getClass() ).invoke( jobClass, param, paParam_JOB );
				}
				
				// Key zurücksetzen
				param.setIndexEntryPathMap( param.getIndexEntryPathMap() - 1 );
				
				
				
			}
		} 
		catch(Exception e) {
			param.setIndexEntryPathMap( indexEntryPath );
		
			SimLoggingManager.logErrors("SimReport_AG   get_MODUL_REPORT_ENTRY_SUB_AG_AGSTAMM: " + paParam_Ag.getId(), e);
		}
		
		return param;
	}
	
	/**
	 * Erzeugt den Entry  RES
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Wert für die Tabelle RES
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_AG_RES")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_AG_RES( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {
		
		// One pass runs per resource, and each pass appends its values to the same param. An empty
		// resource list returns param unchanged without adding a cell.
		for ( AbSimRSDaten paParam_RS : paParam_Ag.getRessList() ) {
			int indexEntryPath = param.getIndexEntryPathMap();
			try {
				
				SimReport_RES resClass = new SimReport_RES( this.report );
				
				if( resClass != null ) {

					// Das im aktuellen Entryschluessel xte Element auslesen
					param.setIndexEntryPathMap( param.getIndexEntryPathMap() + 1 );
					
					// Wenn true, handelt es sich um ein benutzerdefiniertes Feld
					if( param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ).startsWith( "CUSTOM_" ) == true ) {
						
						param = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam( 
								param, param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ), paParam_RS.getId() );
					}
					// Es handelt sich um ein Standardfeld
					else {

						String methodName = (String) SimCustomizedClassLoader.getMethodNameAliasMap().get( "get_" + param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ) );
						param = (SimReportTableParameter) resClass.getClass().getMethod( methodName, param.getClass(), paParam_RS.getClass() ).invoke( resClass, param, paParam_RS );
					}
					
					// Key zurücksetzen
					param.setIndexEntryPathMap( param.getIndexEntryPathMap() - 1 );
				}
			} 
			catch( Exception e ) {
				param.setIndexEntryPathMap( indexEntryPath );
			
				SimLoggingManager.logErrors("SimReport_AG   getCellValuesRes: " + paParam_RS.getBezeichnung(), e);
			}
		}
		
		// Tabellenrows zurückgeben
		return param;
	}
	
	/**
	 * Erzeugt den Entry  FM
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_AbSimAgDaten : Enthält AbSimAgDaten
	 * @return Wert für die Tabelle FM
	 */
	@SuppressWarnings("unchecked")
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_AG_FM")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_AG_FM(SimReportTableParameter param, AbSimAgDaten paParam_AbSimAgDaten) {
		
		// Wenn Alternativen aktiviert sind
		if( AbSimAlternativenDaten.getCache().size() > 0 ) {
			
			// Zuordenbare FM
			List<AbSimRSDaten> fmListAgressourcen = paParam_AbSimAgDaten.getFmListAgressourcen();
			
			// FMListe in AgDaten löschen
			AbSimFMDaten.clearCache( paParam_AbSimAgDaten );
			
			// Die fmlistagressourcen wieder zuordnen
			for( AbSimRSDaten fmAgRessource : fmListAgressourcen ) {
				
				// The new object is not kept here, so the constructor is presumably what registers
				// it with the operation. Without that registration the list read below would stay
				// empty.
				new AbSimFMDaten(paParam_AbSimAgDaten.getId() + fmAgRessource.getId(), fmAgRessource.getId(), paParam_AbSimAgDaten.getId(), 1 );
			}
		}
		
		List<AbSimFMDaten> fmListe = paParam_AbSimAgDaten.getFmList();
		
		// If there is no FM entry, exactly one empty, filtered cell is emitted so the column stays
		// filled.
		if( fmListe.size() > 0 ) {
		
			for( AbSimFMDaten paParam_FM : fmListe ) {
				
				int indexEntryPath = param.getIndexEntryPathMap();
				try {
					
					SimReport_FM fmClass = new SimReport_FM( this.report );
					
					if( fmClass != null ) {
						
						// Das im aktuellen Entryschluessel xte Element auslesen
						param.setIndexEntryPathMap( param.getIndexEntryPathMap() + 1 );
						
						// Wenn true, handelt es sich um ein benutzerdefiniertes Feld
						if( param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ).startsWith( "CUSTOM_" ) == true ) {
							
							param = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam( 
									param, param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ), paParam_FM.getId() );
						}
						// Es handelt sich um ein Standardfeld
						else {

							String methodName = (String) SimCustomizedClassLoader.getMethodNameAliasMap().get( "get_" + param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ) );
							param = (SimReportTableParameter) fmClass.getClass().getMethod( methodName, param.getClass(), paParam_FM.getClass() ).invoke( fmClass, param, paParam_FM );
						}
						
						// Key zurücksetzen
						param.setIndexEntryPathMap( param.getIndexEntryPathMap() - 1 );
					}
				} 
				catch( Exception e ) {
					param.setIndexEntryPathMap( indexEntryPath );
					
					e.printStackTrace();
					SimLoggingManager.logErrors("SimReport_AG   getCellValuesRes: " + paParam_FM.getIdFM(), e);
				}
			}
			return param;
		}
		else {
			
			return param.createRowValue( validateTimeConstraints( paParam_AbSimAgDaten, "" ) );
		}
	}
	
	/**
	 * Erzeugt den Entry  MA
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_AbSimAgDaten : Enthält AbSimAgDaten
	 * @return Wert für die Tabelle MA
	 */
	@SuppressWarnings("unchecked")
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_AG_MA")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_AG_MA(SimReportTableParameter param, AbSimAgDaten paParam_AbSimAgDaten) {
		
		// Wenn Alternativen aktiviert sind
		if( AbSimAlternativenDaten.getCache().size() > 0 ) {
			
			// Zuordenbare MA
			List<AbSimRSDaten> maListAgressourcen = paParam_AbSimAgDaten.getMaListAgressourcen();
			
			// MAListe in AgDaten löschen
			AbSimMADaten.clearCache( paParam_AbSimAgDaten );
			
			// Die malistagressourcen wieder zuordnen
			for( AbSimRSDaten maAgRessource : maListAgressourcen ) {
				
				new AbSimMADaten(paParam_AbSimAgDaten.getId() + maAgRessource.getId(), maAgRessource.getId(), paParam_AbSimAgDaten.getId() );
			}
		}

		List<AbSimMADaten> maListe = paParam_AbSimAgDaten.getMaList();
		
		// If there is no MA entry, a single empty, filtered cell keeps the column in place.
		if( maListe.size() > 0 ) {
			for( AbSimMADaten paParam_MA : maListe ) {
				
				int indexEntryPath = param.getIndexEntryPathMap();
				try {
					
					SimReport_MA maClass = new SimReport_MA( this.report );
					
					if( maClass != null ) {
						
						// Das im aktuellen Entryschluessel xte Element auslesen
						param.setIndexEntryPathMap( param.getIndexEntryPathMap() + 1 );
						
						// Wenn true, handelt es sich um ein benutzerdefiniertes Feld
						if( param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ).startsWith( "CUSTOM_" ) == true ) {
							
							param = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam( 
									param, param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ), paParam_MA.getId() );
						}
						// Es handelt sich um ein Standardfeld
						else {

							String methodName = (String) SimCustomizedClassLoader.getMethodNameAliasMap().get( "get_" + param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ) );
							param = (SimReportTableParameter) maClass.getClass().getMethod( methodName, param.getClass(), paParam_MA.getClass() ).invoke( maClass, param, paParam_MA );
						}
						
						// Key zurücksetzen
						param.setIndexEntryPathMap( param.getIndexEntryPathMap() - 1 );
					}
				} 
				catch( Exception e ) {
					param.setIndexEntryPathMap( indexEntryPath );
					
					e.printStackTrace();
					SimLoggingManager.logErrors("SimReport_AG   getCellValuesRes: " + paParam_MA.getIdMA(), e);
				}
			}
			
			return param;
		}
		else {
			
			return param.createRowValue( validateTimeConstraints( paParam_AbSimAgDaten, "" ) );
		}
	}
	
	/**
	 * Erzeugt den Entry  PUR
	 * @param param : Mögliche Parameter f. die Methode
	 * @param paParam_AbSimAgDaten : Enthält AbSimAgDaten
	 * @return Wert für die Tabelle PUR
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SUB_AG_PUR")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SUB_AG_PUR( SimReportTableParameter param, AbSimAgDaten paParam_AbSimAgDaten ) {
		
		// Only the keys of the procurement map are reported. An empty map adds no cell at all,
		// unlike FM and MA.
		for( AbSimBeschaffDaten paParam_beschaffung : paParam_AbSimAgDaten.getBeschaffungen().keySet() ) {
			
			int indexEntryPath = param.getIndexEntryPathMap();
			try {
				
				SimReport_PUR purClass = new SimReport_PUR( this.report );
				
				if( purClass != null ) {
					
					// Das im aktuellen Entryschluessel xte Element auslesen
					param.setIndexEntryPathMap( param.getIndexEntryPathMap() + 1 );
					
					// Wenn true, handelt es sich um ein benutzerdefiniertes Feld
					if( param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ).startsWith( "CUSTOM_" ) == true ) {
						
						param = SimReportTableCustomDataCreator.getInstance().appendCustomDataInParam( 
								param, param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ), paParam_beschaffung.getId() );
					}
					// Es handelt sich um ein Standardfeld
					else {

						String methodName = (String) SimCustomizedClassLoader.getMethodNameAliasMap().get( "get_" + param.getEntry().getEntryPathMap().get( param.getIndexEntryPathMap() ) );
						param = (SimReportTableParameter) purClass.getClass().getMethod( methodName, param.getClass(), paParam_beschaffung.getClass() ).invoke( purClass, param, paParam_beschaffung );
					}
					
					// Key zurücksetzen
					param.setIndexEntryPathMap( param.getIndexEntryPathMap() - 1 );
				}
			} 
			catch( Exception e ) {
				param.setIndexEntryPathMap( indexEntryPath );
				
				e.printStackTrace();
				SimLoggingManager.logErrors("SimReport_AG   getCellValuesRes: " + paParam_beschaffung.getId(), e);
			}
		}
		
		return param;
	}
	
	/**
	 * Erzeugt eine leere Spalte. ( Platzhalter )
	 * 
	 * @param param : row
	 * @param paParam_Ag : Enthält AbSimAgDaten
	 * @return Leerer Wert für die Tabellenzelle
	 */
	@SimMethodNameAlias("get_MODUL_REPORT_ENTRY_SPALTE_LEER")
	public SimReportTableParameter get_MODUL_REPORT_ENTRY_SPALTE_LEER( SimReportTableParameter param, AbSimAgDaten paParam_Ag ) {
		
		// Even the placeholder column goes through the filter, so it gets the delete marker for
		// filtered rows as well.
		return param.createRowValue( validateTimeConstraints( paParam_Ag, "" ) );
	}

	/**
	 * Prüft ob ein Eintrag die Filterkriterien erfüllt
	 * @param paParam_Ag : Enthält die Agdaten
	 * @param value : Wert für die Tabellenzelle
	 * @return den Wert oder "delete by TimeConstraint", wenn ein Filter nicht erfüllt ist
	 */
	private String validateTimeConstraints( AbSimAgDaten paParam_Ag, String value ) {
		
	   // Starts as true, so a key that matches none of the branches below leaves the cell
	   // unfiltered.
	   boolean valid = true;

	   long timeConstraint1  = this.report.getTimeConstraint1();
	   long timeConstraint2  = this.report.getTimeConstraint2();
	   String timeConstraintKey1 = this.report.getTimeConstraintKey1();
	   String timeConstraintKey2 = this.report.getTimeConstraintKey2();
	   String timeConstraintOp1 = this.report.getTimeConstraintOp1();
	   String timeConstraintOp2 = this.report.getTimeConstraintOp2();

	   // Every branch cuts the timestamp down to day, month and year and parses it back through
	   // getTimestamp. The time of day is dropped, so the comparison in dateIsValid works on whole
	   // days.
	   if( timeConstraintKey1.equals( "MODUL_REPORT_ENTRY_JOB_BEREIT" ) ) {
		   
	     valid = dateIsValid( timeConstraintOp1, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getBereit() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getBereit() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getBereit() ) ), timeConstraint1 );     
	   }
	   else if( timeConstraintKey1.equals( "MODUL_REPORT_ENTRY_JOB_TTERM" ) ) {
		   
	     valid = dateIsValid( timeConstraintOp1, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getTterm() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getTterm() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getTterm() ) ), timeConstraint1 );     
	   }
	   else if( timeConstraintKey1.equals( "MODUL_REPORT_ENTRY_JOB_WTERM" ) ) {
		   
	     valid = dateIsValid( timeConstraintOp1, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getWterm() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getWterm() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getWterm() ) ), timeConstraint1 );     
	   }
	   else if( timeConstraintKey1.equals( "MODUL_REPORT_ENTRY_JOB_BDTERM" ) ) {
		   
	     valid = dateIsValid( timeConstraintOp1, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getBdterm() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getBdterm() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getBdterm() ) ), timeConstraint1 );     
	   }
	   else if( timeConstraintKey1.equals( "MODUL_REPORT_ENTRY_JOB_FTERM" ) ) {
		   
	     valid = dateIsValid( timeConstraintOp1, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getFterm() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getFterm() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getFterm() ) ), timeConstraint1 );     
	   }
	   else if( timeConstraintKey1.equals( "MODUL_REPORT_ENTRY_JOB_REFTERM" ) ) {
		   
	     valid = dateIsValid( timeConstraintOp1, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getReferenzEndTermin() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getReferenzEndTermin() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getReferenzEndTermin() ) ), timeConstraint1 );     
	   }
	   else if( timeConstraintKey1.equals( "MODUL_REPORT_ENTRY_JOB_SIMSTART" ) ) {
		   
	     valid = dateIsValid( timeConstraintOp1, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getAuStart() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getAuStart() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getAuStart() ) ), timeConstraint1 );     
	   }
	   else if( timeConstraintKey1.equals( "MODUL_REPORT_ENTRY_JOB_SIMENDE" ) ) {
		   
	     valid = dateIsValid( timeConstraintOp1, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getAuEnde() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getAuEnde() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getAuEnde() ) ), timeConstraint1 );    
	   }
	   else if( timeConstraintKey1.equals( "MODUL_REPORT_ENTRY_JOB_SIMESD" ) ) {
		   
	     valid = dateIsValid( timeConstraintOp1, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getSimRefStart() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getSimRefStart() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getSimRefStart() ) ), timeConstraint1 );    
	   }
	   else if( timeConstraintKey1.equals( "MODUL_REPORT_ENTRY_JOB_SIMLDD" ) ) {
		   
	     valid = dateIsValid( timeConstraintOp1, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getSimRefEnde() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getSimRefEnde() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getSimRefEnde() ) ), timeConstraint1 );    
	   }
	   else if( timeConstraintKey1.equals( "MODUL_REPORT_ENTRY_AG_AKT_START" ) ) {
		   
	     // AKT_ENDE below filters on getGesamtEndeOhneTL, while the AKT_ENDE column shows
	     // getGesamtEnde, so the filter and the displayed value can differ.
	     valid = dateIsValid( timeConstraintOp1, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getGesamtStart() ) + "." + SimDate.getMm( paParam_Ag.getGesamtStart() ) + "." + SimDate.getYyyy( paParam_Ag.getGesamtStart() ) ), timeConstraint1 );     
	   }
	   else if( timeConstraintKey1.equals( "MODUL_REPORT_ENTRY_AG_AKT_ENDE" ) ) {
		   
	     valid = dateIsValid( timeConstraintOp1, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getGesamtEndeOhneTL() ) + "." + SimDate.getMm( paParam_Ag.getGesamtEndeOhneTL() ) + "." + SimDate.getYyyy( paParam_Ag.getGesamtEndeOhneTL() ) ), timeConstraint1 );     
	   }
	   else if( timeConstraintKey1.equals( "MODUL_REPORT_ENTRY_AG_START" ) ) {
		   
	     valid = dateIsValid( timeConstraintOp1, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getStartZeit() ) + "." + SimDate.getMm( paParam_Ag.getStartZeit() ) + "." + SimDate.getYyyy( paParam_Ag.getStartZeit() ) ), timeConstraint1 );     
	   }
	   else if( timeConstraintKey1.equals( "MODUL_REPORT_ENTRY_AG_ENDE" ) ) {
		   
	     valid = dateIsValid( timeConstraintOp1, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getEndeZeit() ) + "." + SimDate.getMm( paParam_Ag.getEndeZeit() ) + "." + SimDate.getYyyy( paParam_Ag.getEndeZeit() ) ), timeConstraint1 );     
	   }
	   else if( timeConstraintKey1.equals( "MODUL_REPORT_ENTRY_AG_SIMSTART" ) ) {
		   
	     valid = dateIsValid( timeConstraintOp1, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getSimStart() ) + "." + SimDate.getMm( paParam_Ag.getSimStart() ) + "." + SimDate.getYyyy( paParam_Ag.getSimStart() ) ), timeConstraint1 );     
	   }
	   else if( timeConstraintKey1.equals( "MODUL_REPORT_ENTRY_AG_SIMENDE" ) ) {
		   
	     valid = dateIsValid( timeConstraintOp1, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getSimEnde() ) + "." + SimDate.getMm( paParam_Ag.getSimEnde() ) + "." + SimDate.getYyyy( paParam_Ag.getSimEnde() ) ), timeConstraint1 );     
	   }

	   // Wenn false ist, reicht das schon um das Datum zu verwerfen.
	   if( valid == true ) {

		   // The second constraint is checked only when the first passed, so both filters combine
		   // as a logical AND.
		   if( timeConstraintKey2.equals( "MODUL_REPORT_ENTRY_JOB_BEREIT" ) ) {

			   valid = dateIsValid( timeConstraintOp2, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getBereit() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getBereit() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getBereit() ) ), timeConstraint2 );     
		   }
		   else if( timeConstraintKey2.equals( "MODUL_REPORT_ENTRY_JOB_TTERM" ) ) {

			   valid = dateIsValid( timeConstraintOp2, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getTterm() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getTterm() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getTterm() ) ), timeConstraint2 );     
		   }
		   else if( timeConstraintKey2.equals( "MODUL_REPORT_ENTRY_JOB_WTERM" ) ) {

			   valid = dateIsValid( timeConstraintOp2, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getWterm() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getWterm() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getWterm() ) ), timeConstraint2 );     
		   }
		   else if( timeConstraintKey2.equals( "MODUL_REPORT_ENTRY_JOB_BDTERM" ) ) {

			   valid = dateIsValid( timeConstraintOp2, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getBdterm() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getBdterm() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getBdterm() ) ), timeConstraint2 );     
		   }
		   else if( timeConstraintKey2.equals( "MODUL_REPORT_ENTRY_JOB_FTERM" ) ) {

			   valid = dateIsValid( timeConstraintOp2, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getFterm() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getFterm() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getFterm() ) ), timeConstraint2 );     
		   }
		   else if( timeConstraintKey2.equals( "MODUL_REPORT_ENTRY_JOB_REFTERM" ) ) {

			   valid = dateIsValid( timeConstraintOp2, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getReferenzEndTermin() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getReferenzEndTermin() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getReferenzEndTermin() ) ), timeConstraint2 );     
		   }
		   else if( timeConstraintKey2.equals( "MODUL_REPORT_ENTRY_JOB_SIMSTART" ) ) {

			   valid = dateIsValid( timeConstraintOp2, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getAuStart() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getAuStart() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getAuStart() ) ), timeConstraint2 );     
		   }
		   else if( timeConstraintKey2.equals( "MODUL_REPORT_ENTRY_JOB_SIMENDE" ) ) {

			   valid = dateIsValid( timeConstraintOp2, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getAuEnde() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getAuEnde() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getAuEnde() ) ), timeConstraint2 );    
		   }
		   else if( timeConstraintKey2.equals( "MODUL_REPORT_ENTRY_JOB_SIMESD" ) ) {

			   valid = dateIsValid( timeConstraintOp2, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getSimRefStart() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getSimRefStart() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getSimRefStart() ) ), timeConstraint2 );    
		   }
		   else if( timeConstraintKey2.equals( "MODUL_REPORT_ENTRY_JOB_SIMLDD" ) ) {

			   valid = dateIsValid( timeConstraintOp2, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getAgAuftrag().getSimRefEnde() ) + "." + SimDate.getMm( paParam_Ag.getAgAuftrag().getSimRefEnde() ) + "." + SimDate.getYyyy( paParam_Ag.getAgAuftrag().getSimRefEnde() ) ), timeConstraint2 );    
		   }
		   else if( timeConstraintKey2.equals( "MODUL_REPORT_ENTRY_AG_AKT_START" ) ) {

			   valid = dateIsValid( timeConstraintOp2, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getGesamtStart() ) + "." + SimDate.getMm( paParam_Ag.getGesamtStart() ) + "." + SimDate.getYyyy( paParam_Ag.getGesamtStart() ) ), timeConstraint2 );     
		   }
		   else if( timeConstraintKey2.equals( "MODUL_REPORT_ENTRY_AG_AKT_ENDE" ) ) {

			   valid = dateIsValid( timeConstraintOp2, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getGesamtEndeOhneTL() ) + "." + SimDate.getMm( paParam_Ag.getGesamtEndeOhneTL() ) + "." + SimDate.getYyyy( paParam_Ag.getGesamtEndeOhneTL() ) ), timeConstraint2 );     
		   }
		   else if( timeConstraintKey2.equals( "MODUL_REPORT_ENTRY_AG_START" ) ) {

			   valid = dateIsValid( timeConstraintOp2, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getStartZeit() ) + "." + SimDate.getMm( paParam_Ag.getStartZeit() ) + "." + SimDate.getYyyy( paParam_Ag.getStartZeit() ) ), timeConstraint2 );     
		   }
		   else if( timeConstraintKey2.equals( "MODUL_REPORT_ENTRY_AG_ENDE" ) ) {

			   valid = dateIsValid( timeConstraintOp2, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getEndeZeit() ) + "." + SimDate.getMm( paParam_Ag.getEndeZeit() ) + "." + SimDate.getYyyy( paParam_Ag.getEndeZeit() ) ), timeConstraint2 );     
		   }
		   else if( timeConstraintKey2.equals( "MODUL_REPORT_ENTRY_AG_SIMSTART" ) ) {

			   valid = dateIsValid( timeConstraintOp2, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getSimStart() ) + "." + SimDate.getMm( paParam_Ag.getSimStart() ) + "." + SimDate.getYyyy( paParam_Ag.getSimStart() ) ), timeConstraint2 );     
		   }
		   else if( timeConstraintKey2.equals( "MODUL_REPORT_ENTRY_AG_SIMENDE" ) ) {

			   valid = dateIsValid( timeConstraintOp2, SimDate.getTimestamp( SimDate.getDd( paParam_Ag.getSimEnde() ) + "." + SimDate.getMm( paParam_Ag.getSimEnde() ) + "." + SimDate.getYyyy( paParam_Ag.getSimEnde() ) ), timeConstraint2 );     
		   }

	   }

	   if( valid == true ) {
		   
			// Wert fuer Tabelle zurueckgeben
			return value;
	   }
	   else {
		   
		   // This marker replaces the real value so the report can drop the row. Any getter that
		   // passes its value through here can return this string.
		   return "delete by TimeConstraint";
	   }

	}
	
	/**
	 * Prüft ob ein Datum in FIlterkriterien passt
	 * 
	 * @param operator
	 * @param datum
	 * @param timeconstraint
	 * @return true, wenn das Datum zum Operator passt
	 */
	private boolean dateIsValid( String operator, long datum, long timeconstraint ) {

		boolean restDate = true;

		// Only the text after the last underscore selects the rule, so any prefix before it is
		// ignored. An operator with no known suffix leaves restDate true and lets every date pass.
		if( operator.split( "_" )[ operator.split( "_" ).length - 1 ].equals( "KLEINER" ) ) {

			// KLEINER keeps dates up to and including the limit; a date of zero or below counts as
			// unset and is always rejected.
			if( datum<= 0 || datum > timeconstraint ) {
				restDate = false;
			}
		}
		else if( operator.split( "_" )[ operator.split( "_" ).length - 1 ].equals( "GROESSER" ) ) {

			// GROESSER keeps dates from the limit upward, the limit included, and rejects an unset
			// date.
			if( datum <= 0 || datum < timeconstraint ) {
				restDate = false;
			}
		}
		else if( operator.split( "_" )[ operator.split( "_" ).length - 1 ].equals( "GENAU" ) ) {

			// GENAU compares exact millisecond values, so it only matches if both sides are
			// truncated to the same day.
			if( datum <= 0 || datum != timeconstraint ) {
				restDate = false;
			}
		}
		else if( operator.split( "_" )[ operator.split( "_" ).length - 1 ].equals( "UNGLEICH" ) ) {

			// UNGLEICH rejects an unset date as well as an exact match.
			if( datum <= 0 || datum == timeconstraint ) {
				restDate = false;
			}
		}
		else if( operator.split( "_" )[ operator.split( "_" ).length - 1 ].equals( "LEER" ) ) {

			// LEER is the only operator that passes an unset date, and it rejects any set one.
			if( datum > 0 ) {
				restDate = false;
			}
		}
		else if( operator.split( "_" )[ operator.split( "_" ).length - 1 ].equals( "NICHTLEER" ) ) {

			// NICHTLEER ignores the limit and only requires the date to be set.
			if( datum <= 0 ) {
				restDate = false;
			}
		}

		return restDate;
	}

}
