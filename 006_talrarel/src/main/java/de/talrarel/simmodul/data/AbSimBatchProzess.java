/*
 * Groups operations into a batch named by a string id and keeps the link two-way: addAg and
 * removeAg update both the batch's list and the operation's batch reference. Each instance
 * registers itself in a static cache on construction, replacing any earlier batch with the same
 * id.
 */
package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbSimBatchProzess implements ISimBusinessObject {
	
	private static final long serialVersionUID = 1L;
	private static final Map<String,AbSimBatchProzess> cache = new HashMap<String,AbSimBatchProzess>();
	
	private String idBatch = "";
	private List<AbSimAgDaten> batchAgList = new ArrayList<AbSimAgDaten>(); 
	
	public AbSimBatchProzess(String idBatch) {
		super();
		this.idBatch = idBatch;
		cache.put(idBatch, this);		
	}

	@Override
	public String getSimKey() {
		return idBatch;
	}
	
	@Override
	public String getId() {
		return this.idBatch;
	}

	@Override
	public String getSimClassName() {
		return "AbSimBatchProzess";
	}
	
	public List<AbSimAgDaten> getBatchAgList() {
		return batchAgList;
	}
	/**
	 * Does not check for duplicates, so adding the same operation twice lists it twice.
	 */
	public void addAg(AbSimAgDaten ag){
		this.batchAgList.add(ag);
		ag.setBatch(this);
	}
	public void removeAg(AbSimAgDaten ag){
		if(this.batchAgList.contains(ag)){
			this.batchAgList.remove(ag);
		}
		// The operation's batch reference is cleared even when it was not in this list.
		ag.setBatch(null);
	}
	
	
	/**
	 * Gibt den Cache aller Batch-Prozesse
	 */
	public static Map<String, AbSimBatchProzess> getCache() {
		return cache;
	}
	
	

}
