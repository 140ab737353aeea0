/*
 * Builds one task row, either a project task, a work task or a service order item, and links it to
 * its parent AbSimExtern through the id in column 2. Only tasks whose parent is already cached get
 * registered and appended to the parent's pvList; the rest are logged. Like the parent, each task
 * widens the "prj" horizon of the passed SimDataSet. Reservation objects later look tasks up here
 * and fill the three reservation lists.
 */
package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.objects.SimDataSet;
import de.talrarel.simmodul.basics.objects.SimDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbSimExternTask implements ISimBusinessObject{

	private static final long serialVersionUID = 1L;

	public enum ExternTaskType {PROJEKTVORGANG, ARBEITSAUFGABE, SERVICEAUFTRAGPOS};						
	
	/**
	 * Holds only tasks whose parent was found; a duplicate id replaces the earlier entry.
	 */
	private static final Map<String,AbSimExternTask> cache = new  HashMap<String, AbSimExternTask>();
	
	private String id = "";
	
	private String idPv = "";
	
	private String nummer = "";
	
	private String suchwort = "";
	
	private String name = "";
		
	private AbSimExtern extern = null;
	
	private ExternTaskType externTaskType = ExternTaskType.PROJEKTVORGANG;
	
	private AbSimRSDaten ressource = null;
	private String idArbeitsaufgabe = "";
	
	private String idTeam = "";
	
	private String team = "";

	private float anteil = 0;
	
	private long start = 0;
	
	private long ende = 0;
	
	private float pvsollstd = 0;
	
	private float pvplanstd = 0;
	
	private float pvforecaststd = 0;
	
	private float pviststd = 0;
	
	private float fortistbudget = 0;
	
	private float fortschritt = 0;
	
	private float techfort = 0;
	
	/**
	 * These three lists are filled by AbSimExternReservation with the newest entry first.
	 */
	private List <AbSimExternReservation> zuordnungszeiten = new ArrayList<AbSimExternReservation>();
	
	private List <AbSimExternReservation> abschlaege = new ArrayList<AbSimExternReservation>();

	private List <AbSimExternReservation> servicereservierungen = new ArrayList<AbSimExternReservation>();
	
	private float pvzugstd = 0;
	
	private String idSprod = "";
	
	private String simKey = "";
	

	
	/** 
	 * Konstruktor
	 * @param arset
	 * @param ss
	 * muss alle zugehörige Strukturobjekte einweisen können
	 */
	public AbSimExternTask(SimDataSet arset, String[] ss){
		
		// The row needs at least seven entries, because indexes 0 to 6 are read without a check.
		this.id = ss[0];

		this.idPv = ss[1];		
		
		// Stays null if the parent has not been built yet, which decides further down whether the
		// task is kept.
		this.extern = AbSimExtern.getCache().get(ss[2]);
		
		this.nummer = ss[3];	
		this.suchwort = ss[4];	
		this.name = ss[5];
		
		// An unknown resource id leaves ressource null without stopping the build.
		if (AbSimRSDaten.getCache().get(ss[6]) != null)		this.ressource = (AbSimRSDaten) AbSimRSDaten.getCache().get(ss[6]);

		if (ss.length>7) this.idTeam = ss[7].intern();
		if (ss.length>8) this.team = ss[8].intern();

		// A missing column or a bad number leaves anteil at 0.
		try {this.anteil = Float.parseFloat(ss[9]);
		} 	catch (Exception e) {}

		if (ss.length>10) this.idArbeitsaufgabe = ss[10].intern();
	    
		// The horizon is changed even for tasks whose parent is missing and which are then
		// dropped.
		try {
			this.start = SimDate.getTimestamp(ss[11]);
			if (this.start<arset.getStartHorizont("prj")) arset.setStartHorizont("prj", this.start);
		}	catch (Exception e) {}
		
		
		try{ 
			this.ende = SimDate.getTimestamp(ss[12]);
			if ((ende+86400000)>arset.getEndeHorizont("prj")) arset.setEndeHorizont("prj",ende+86400000);
		 }  
		catch (Exception e) {}
	    
	    // Each figure is parsed separately, so one missing or bad column leaves only that value at
	    // 0.
	    try{this.pvsollstd = Float.parseFloat(ss[13]);
		}  catch (Exception e) {}
	    
	    try{this.pvplanstd = Float.parseFloat(ss[14]);
		}  catch (Exception e) {}
	    
	    try{this.pvforecaststd = Float.parseFloat(ss[15]);
		}  catch (Exception e) {}
	    
	    try{this.pviststd = Float.parseFloat(ss[16]);
		}  catch (Exception e) {}
	    
	    try{this.fortistbudget = Float.parseFloat(ss[17]);
		}  catch (Exception e) {}
	    
	    try{this.fortschritt = Float.parseFloat(ss[18]);
		}  catch (Exception e) {}
	    
	    try{this.techfort = Float.parseFloat(ss[19]);
		}  catch (Exception e) {}
	    
	    try{this.pvzugstd = Float.parseFloat(ss[20]);
		}  catch (Exception e) {}
	    
	    
		if (ss.length>21) this.idSprod = ss[21];
	    
		
		
		// The name is preferred and the search word is used when the name is empty.
		if (!this.getName().equals("")) this.simKey = this.getName();
    	else this.simKey = this.getSuchwort();
    	

		// nur Vorgaenge mit bekanntem Projekt oder Serviceauftrag werden aufgenommen
		if (extern!=null){		
			
			// The task is cached before its type is chosen, but both happen before the constructor
			// returns.
			cache.put(id, this);

			if (extern.getExternType().equals(AbSimExtern.ExternType.PROJEKT)) {

				// A project task with no work task id, or with "(0,0,0)", counts as a plain
				// project task, and every task of a service order is a service order item.
				if (idArbeitsaufgabe.equals("") || idArbeitsaufgabe.equals("(0,0,0)")) this.externTaskType = ExternTaskType.PROJEKTVORGANG;
				else this.externTaskType = ExternTaskType.ARBEITSAUFGABE;
			}	else {
				this.externTaskType = ExternTaskType.SERVICEAUFTRAGPOS;		
			}
			
			// The iterator is placed at the end of the list, so tasks keep their build order,
			// unlike the front-inserted reservation lists.
			extern.getPvList().listIterator(extern.getPvList().size()).add(this);
		} else {
			// The id is both logged and printed to standard output.
			SimLoggingManager.logInfo("Project or Serviceorder "+ ss[2] +" not found.", 3);
			System.out.println(ss[2]);
		}

	}
	
	@Override
	public String getId() {return id;}
	
	public String getIdPv() {return idPv;}
	
	public String getNummer(){ return nummer; }
	
	public String getName(){ return name; } 
	
	public String getSuchwort(){ return suchwort; }
	
	public AbSimExtern getExtern() {return extern;}

	public AbSimRSDaten getRessource() { return this.ressource; }

	public String getIdArbeitsaufgabe() {return this.idArbeitsaufgabe;}

	public String getIdTeam() {return this.idTeam;}

	public String getTeam() {return this.team;}

	public float getAnteil() {return this.anteil;}

	public long getStart(){	return this.start; }

	public long getEnde(){	return this.ende;	}

	public float getPvsollstd() {return pvsollstd;}
	
	public float getPvplanstd() {return pvplanstd;}

	public float getPvforecaststd() {return pvforecaststd;}

	public float getPviststd() {return pviststd;}

	public float getFortistbudget() {return fortistbudget;}

	public float getFortschritt() {return fortschritt;}

	public float getTechfort() {return techfort;}

	public float getPvzugstd() {return pvzugstd;}

	public String getIdSprod() {return idSprod;}

	public static Map<String, AbSimExternTask> getCache(){
		return cache;
	}
	
	@Override
	public String getSimKey() {
		return this.simKey;
	}

	public List<AbSimExternReservation> getZuordnungszeiten() {
		return zuordnungszeiten;
	}

	public List<AbSimExternReservation> getAbschlaege() {
		return abschlaege;
	}

	public List<AbSimExternReservation> getServicereservierungen() {
		return servicereservierungen;
	}

	public ExternTaskType getExternTaskType() {
		return this.externTaskType;
	}

	/* (non-Javadoc)
	 * @see de.talrarel.simmodul.basics.interfaces.ISimBusinessObject#getSimClassName()
	 */
	@Override
	public String getSimClassName() {
		return "AbSimExternTask";
	}
	
}
