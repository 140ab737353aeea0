/*
 * Represents one block of an alternative, such as the MGR, FM or MA block parsed by
 * AbSimAlternativenDaten, holding the required resource count and the candidate resource entries;
 * its id joins the alternative id and the block type, e.g. "A10_2_MGR".
 */
package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

import java.util.ArrayList;
import java.util.List;

public class AbSimAlternativenObject implements ISimBusinessObject{
	
	private static final long serialVersionUID = 1L;
	private AbSimAlternativenDaten alternative = null;
	private String id = "";
	private int anzahl = 0;
	private String art = "";
	private List<AbSimAlternativenRessObject> ressList = null;
	
	
	public AbSimAlternativenObject(AbSimAlternativenDaten alternative, String art) {
		this.alternative = alternative;
		this.art = art;
		this.id = this.alternative.getId()+"_"+this.art;
		this.ressList = new ArrayList<AbSimAlternativenRessObject>();
	}
	
	public int getAnzahl() {
		return anzahl;
	}
	public void setAnzahl(int anzahl) {
		this.anzahl = anzahl;
	}
	public List<AbSimAlternativenRessObject> getRessList() {
		return ressList;
	}
	public AbSimAlternativenDaten getAlternative() {
		return alternative;
	}
	public String getArt() {
		return art;
	}

	@Override
	public String getId() {
		return id;
	}
	
	/**
	 * True when more candidate resources are listed than the count requires, e.g. count 1 with two
	 * entries; equal or fewer entries give false.
	 */
	public boolean isMutiple(){
		boolean mu = false;
		if(anzahl < ressList.size()){mu=true;}
		return mu;
	}

	@Override
	public String getSimKey() {
		return id;
	}

	@Override
	public String getSimClassName() {
		return "AbSimAlternativenObject";
	}

}
