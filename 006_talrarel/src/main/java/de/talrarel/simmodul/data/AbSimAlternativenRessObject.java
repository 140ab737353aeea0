/*
 * Links a resource to one block of an alternative and holds the per-entry settings parsed from the
 * record: whether the resource is fixed, its qualification value and the apszusmgr flag. Its id
 * joins the block id and the resource id.
 */
package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

public class AbSimAlternativenRessObject implements ISimBusinessObject{
	
	private static final long serialVersionUID = 1L;
	private AbSimAlternativenObject altObj = null;
	private String id = "";
	private AbSimRSDaten ress = null;
	private boolean fixed = false;
	private int qualifikation = 0;
	private boolean apszusmgr = false;
	
	
	/**
	 * Both altObj and ress are dereferenced to build the id, so neither may be null.
	 */
	public AbSimAlternativenRessObject(AbSimAlternativenObject altObj, AbSimRSDaten ress, boolean fixed, int qualifikation) {
		this.altObj = altObj;
		this.ress = ress;
		this.fixed = fixed;
		this.qualifikation = qualifikation;
		this.id = this.altObj.getId()+"_"+this.ress.getId();
	}
	
	/**
	 * Leaves fixed false, qualification 0 and apszusmgr false; readBlock sets them through the
	 * setters after construction.
	 */
	public AbSimAlternativenRessObject(AbSimAlternativenObject altObj, AbSimRSDaten ress) {
		this.altObj = altObj;
		this.ress = ress;
		this.id = this.altObj.getId()+"_"+this.ress.getId();
	}
	
	public AbSimRSDaten getRess() {
		return ress;
	}
	/**
	 * The id is built once at construction, so replacing the resource here does not change it.
	 */
	public void setRess(AbSimRSDaten ress) {
		this.ress = ress;
	}
	public boolean isFixed() {
		return fixed;
	}
	public int getQualifikation() {
		return qualifikation;
	}
	public boolean isApszusmgr() {
		return apszusmgr;
	}
	public AbSimAlternativenObject getAltObj() {
		return altObj;
	}

	@Override
	public String getId() {
		return id;
	}
	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}
	public void setQualifikation(int qualifikation) {
		this.qualifikation = qualifikation;
	}
	public void setApszusmgr(boolean apszusmgr) {
		this.apszusmgr = apszusmgr;
	}
	
	@Override
	public String getSimKey() {
		return id;
	}


	@Override
	public String getSimClassName() {
		return "AbSimAlternativenRessObject";
	}
	
	
}
