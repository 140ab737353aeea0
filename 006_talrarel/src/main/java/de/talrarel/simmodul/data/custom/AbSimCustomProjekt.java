/*
 * Holds the custom field values of one row, keyed by the id in its first column and registered in
 * a static cache when built. The values are parsed column by column against the static field list,
 * which setFieldList must install first. They are later read back by position or by field name.
 */
package de.talrarel.simmodul.data.custom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbSimCustomProjekt{
	private static List<AbSimDataCustomField> fieldList = new ArrayList<>();
	
	private static final Map<String, AbSimCustomProjekt> cache = new HashMap<>();
	
	private String id = "";
	
	private List<Object> values = new ArrayList<>();
	
	public AbSimCustomProjekt(final String[] data){
		super();
		
		this.id = data[0];
		
		// Column i maps to field i-1 because column 0 is the id, so a row of one string yields no
		// values.
		for (int i = 1; i < data.length; i++){
			values.add(AbSimDataCustomField.getValFromString(data[i], getField(i-1)));
		}
		
		AbSimCustomProjekt.cache.put(id, this);
	}
	
	public String getId(){
		return id;
	}
	
	public static AbSimDataCustomField getField(final int index){
		return fieldList.get(index);
	}
	
	public static AbSimDataCustomField getField(final String varName){
		AbSimDataCustomField field = null;
		for (int i = 0; i < fieldList.size(); i++){
			if (fieldList.get(i).getVarName().equals(varName)){
				field = fieldList.get(i);
				break;
			}
		}
		return field;
	}
	
	public Object getValue(final int index){
		if (values.size() > index){
			return values.get(index);
		}
		return null;
	}
	
	public List<Object> getValues(){
		return values;
	}
	
	public Object getValue(final String varName){
		Object o = null;
		for (int i = 0; i < fieldList.size(); i++){
			if (fieldList.get(i).getVarName().equals(varName) 
					&& values.size() > i){
				o = values.get(i);
				break;
			}
		}
		return o;
	}
	
	public static void setFieldList(final List<AbSimDataCustomField> fieldList) {
		AbSimCustomProjekt.fieldList = fieldList;
	}
	
	public static int getFieldLength(){
		return fieldList.size();
	}
	
	public static String getAbasVartab(){
		return "V-149-01";
	}
	
	public static Map<String, AbSimCustomProjekt> getCache() {
		return cache;
	}
	
	/**
	 * Returns the shared list itself, so changes to it affect parsing and lookup for every row.
	 */
	public static List<AbSimDataCustomField> getFieldList() {
		return fieldList;
	}
}
