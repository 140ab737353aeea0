/*
 * Builds one production alternative of an operation from a split data record. The constructor
 * finds the operation in the AbSimAgDaten cache and reads the header fields. It then runs
 * readBlock for the MGR, FM and MA blocks in that order, each starting where the previous one
 * stopped. Each block becomes an AbSimAlternativenObject with AbSimAlternativenRessObject entries
 * for the cached resources it names. The finished alternative is registered in the operation's
 * alternative map and in the static cache.
 */
package de.talrarel.simmodul.data;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimDataLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbSimAlternativenDaten implements ISimBusinessObject{

	private static final long serialVersionUID = 1L;
	/* cache initialisieren */
	private static final Map<String,AbSimAlternativenDaten> cache = new HashMap<String,AbSimAlternativenDaten>();
	
	private AbSimAgDaten ag = null;
	private String id = "";
	private int nrAlternative = 0;
	private boolean fixedAlternative = false;
	private int ruest = 0;
	private int bearb = 0;
	/**
	 * Blocks of this alternative; readBlock inserts each new block at the front, so with all three
	 * present the list reads MA, FM, MGR.
	 */
	private List<AbSimAlternativenObject> objList = null;
	private boolean simulatedAlternative = false;
	private List<AbSimRSDaten> simulatedRessList = new ArrayList<AbSimRSDaten>();
	
	
	/**
	 * Needs line[0] as the operation id and indexes 3 to 6 filled; if the operation is not cached,
	 * only a warning is logged, the id stays empty and the object is registered nowhere.
	 */
	public AbSimAlternativenDaten(String[] line) {
		this.ag = (AbSimAgDaten) AbSimAgDaten.getCache().get(line[0]);
		this.objList = new ArrayList<AbSimAlternativenObject>();
		if(ag!=null){
			nrAlternative = Integer.parseInt(line[3]);
			// Must be set before readBlock runs, because block ids are built from it; e.g.
			// operation "A10" with alternative 2 gives "A10_2".
			this.id = this.ag.getId()+"_"+nrAlternative;
			fixedAlternative = false; 
			if(line[4].equals("1")){fixedAlternative = true;}
			ruest = Integer.parseInt(line[5]);
			bearb = Integer.parseInt(line[6]);
			
			
			/*MGR auslesen aus Datenstring*/
			List<String> endTokens = new ArrayList<String>();
	    	endTokens.add("FM");
	    	endTokens.add("MA");
			endTokens.add("ENDE");
			// A missing block returns its start position unchanged, so the next marker is searched
			// at the same place; each end-token list holds only the markers that may follow that
			// block.
			int nextPosition = readBlock(7, "MGR", endTokens, line);
			/*FM auslesen aus Datenstring*/
			endTokens.clear();
	    	endTokens.add("MA");
			endTokens.add("ENDE");
			nextPosition = readBlock(nextPosition, "FM", endTokens, line);
			/*MA auslesen aus Datenstring*/
			endTokens.clear();
			endTokens.add("ENDE");
			readBlock(nextPosition, "MA", endTokens, line);
			
			/*Alternativ in Alternativen auf AG-Ebene speichern*/
			ag.getAlternativen().put(nrAlternative,this);
			/*Alternativ im eigenen Cache speichern*/
			cache.put(id,this);
		}else{
			SimDataLoggingManager.logInfo((String)AppSettings.getSetting("MODUL_LOG_LB_NO")+" "+
					(String)AppSettings.getSetting("MODUL_ABSIMAGDATEN_ARBEITSGANG")+" "+line[0]+" "+(String)AppSettings.getSetting("MODUL_LOG_LB_FOR")+" "+
					(String)AppSettings.getSetting("V_LB_ALTERNATIVE")+" "+line.toString()+" "+(String)AppSettings.getSetting("MODUL_LOG_LB_EXIST"),SimDataLoggingManager.LogTyp.WARNING);
		}
	}
	
	
	/**
	 * If the field at nextPosition equals blockTyp, the next field is the required count, followed
	 * by pairs of resource id and flag field up to an end token or the record end. Example, fields
	 * from index 7: "MGR","1","R1","1,3,1","R2","0","ENDE" with R1 and R2 cached. This gives count
	 * 1, R1 fixed with qualification 3 and apszusmgr set, and R2 unfixed with qualification 0. It
	 * returns 13, the index of "ENDE"; without a matching marker it returns nextPosition.
	 */
	private int readBlock(int nextPosition, String blockTyp, List<String> endTokens, String[] line){
		/*nextPosition = 7, da die ersten 7 Felder in einer CSV festgelegt sind.*/
		int blockPos = nextPosition;
		if(blockPos<line.length){
			if(line[blockPos].equals(blockTyp)){
				AbSimAlternativenObject obj = new AbSimAlternativenObject(this, blockTyp);
				blockPos = blockPos+1;
				obj.setAnzahl(Integer.parseInt(line[blockPos]));
				// A fresh list iterator sits at index 0, so add places the block at the front of
				// objList instead of appending it.
				objList.listIterator().add(obj);
				blockPos = blockPos+1;
				for (; blockPos < line.length; blockPos++) {
					/*Daten bis zum Ende des Satz. bzw. zum Ende des Blocks einlesen*/    
					if(!endTokens.contains(line[blockPos])){
						AbSimRSDaten ress =	(AbSimRSDaten) AbSimRSDaten.getCache().get(line[blockPos].trim());
						if(ress!=null){
							AbSimAlternativenRessObject aobj = new AbSimAlternativenRessObject(obj,ress);
							obj.getRessList().add(aobj);
							blockPos = blockPos+1;
							/*Fixiert*/
							boolean fixed = false;
							// The flag field has the form fixed[,qualification[,apszusmgr]]; a
							// leading "1" marks the resource fixed, e.g. "1,3" is fixed with
							// qualification 3.
							if(line[blockPos].startsWith("1")){fixed = true;}
							aobj.setFixed(fixed);
							/*Qualifikation*/
							int qual = 0;
							boolean apszusmgr = false;
							if(line[blockPos].contains(",")){
								try{qual=Integer.parseInt(line[blockPos].split(",")[1].trim());}
								catch (Exception e) {}
								if(line[blockPos].split(",").length>2){
									if(line[blockPos].split(",")[2].equals("1")){apszusmgr=true;}
								}
							}
							aobj.setQualifikation(qual);
							aobj.setApszusmgr(apszusmgr);
						}
					}else{break;}
				}
			}
		}
		return blockPos;
	}
	
	
	public AbSimAgDaten getAg() {
		return ag;
	}
	public boolean isFixedAlternative() {
		return fixedAlternative;
	}
	public int getRuest() {
		return ruest;
	}
	public void setRuest(int ruest) {
		this.ruest = ruest;
	}
	public int getBearb() {
		return bearb;
	}
	public void setBearb(int bearb) {
		this.bearb = bearb;
	}
	public List<AbSimAlternativenObject> getObjList() {
		return objList;
	}
	public void setAg(AbSimAgDaten ag) {
		this.ag = ag;
	}
	public int getNrAlternative() {
		return nrAlternative;
	}
	public void setNrAlternative(int nrAlternative) {
		this.nrAlternative = nrAlternative;
	}
	public boolean isSimulatedAlternative() {
		return simulatedAlternative;
	}
	public void setSimulatedAlternative(boolean simulatedAlternative) {
		this.simulatedAlternative = simulatedAlternative;
		// Needs ag set; each add goes through a new iterator at index 0, so the copy holds the
		// operation's resources in reverse order, while switching off leaves the previous list in
		// place.
		if(this.simulatedAlternative){
			simulatedRessList = new ArrayList<AbSimRSDaten>();
			for(AbSimRSDaten r:ag.getRessList()){
				simulatedRessList.listIterator().add(r);
			}
		}
	}
	@Override
	public String getId() {
		return id;
	}


	public void setFixedAlternative(boolean fixedAlternative) {
		this.fixedAlternative = fixedAlternative;
	}
	
	/**
	 * Gibt zurück, ob ein Block der Alternative mehr Ressourcen enthält als benötigt.
	 */
	public boolean isMultiple(){
		boolean multip = false;
		for (AbSimAlternativenObject obj : objList) {
			if(obj.isMutiple()){
				multip = true;
			}
		}
		return multip;
	}
	
	
	/**
	 * Gibt zurück, ob die Alternative vollständig komplettiert wurde,
	 * d.h. in jedem Block mit mehreren Ressourcen mindestens so viele fixiert sind wie benötigt.
	 */
	public boolean isAlternativeCompleted(){
		// Starts true, so no blocks, or only blocks with no surplus resources, count as completed;
		// e.g. a block with count 2, three resources and one fixed makes it incomplete.
		boolean complete = true;
		for (AbSimAlternativenObject obj : objList) {
			if(obj.isMutiple()){
				int count = 0;
				for (AbSimAlternativenRessObject ao : obj.getRessList()) {
					if(ao.isFixed()){count++;}
				}
				if(count<obj.getAnzahl()){complete = false;}
			}
		}
		return complete;
	}
	
	public List<AbSimRSDaten> getSimulatedRessList(){
		return simulatedRessList;
	}
	
	
	
	/**
	 * Static map from alternative id to instance, filled by the constructor; a later record with
	 * the same id replaces the earlier entry.
	 */
	public static Map<String, AbSimAlternativenDaten> getCache() {
		return cache;
	}

	@Override
	public String getSimKey() {
		return id;
	}
	
	@Override
	public String getSimClassName(){
		return "AbSimAlternativenDaten";
	}

}
