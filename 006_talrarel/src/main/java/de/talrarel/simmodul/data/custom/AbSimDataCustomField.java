/*
 * Describes one custom column by name, label and target type, and turns raw text into a value of
 * that type, with a zero or false default when parsing fails.
 */
package de.talrarel.simmodul.data.custom;

import de.talrarel.simmodul.basics.objects.SimDate;

public class AbSimDataCustomField{	
	private String varName = "";
	private String bezeichnung = "";
	private Class<?> cl = null;
	
	public AbSimDataCustomField(final String varName, final String bezeichnung, 
			final Class<?> cl){
		super();
		this.varName = varName.intern();
		this.bezeichnung = bezeichnung.intern();
		this.cl = cl;
	}

	public String getVarName() {
		return varName;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public Class<?> getCl() {
		return cl;
	}
	
	/**
	 * The input must be non-null because it is trimmed first; " 42 " with an Integer field yields
	 * 42, "abc" yields 0, and any class other than the four handled ones yields the trimmed,
	 * interned text.
	 */
	public static Object getValFromString(final String input, final AbSimDataCustomField field){
		Object o = null;
		
		final String value = input.trim();
		
		if (field.getCl().equals(Integer.class)){
			o = 0;
			try{
				o = Integer.parseInt(value);
			}catch(Exception ex){
				;
			}
		}else if (field.getCl().equals(Float.class)){
			o = 0f;
			try{
				o = Float.parseFloat(value);
			}catch(Exception ex){
				;
			}
		}else if (field.getCl().equals(Long.class)){
			o = 0L;
			try{
				o = SimDate.getTimestamp(value);
			}catch(Exception ex){
				;
			}
		}else if (field.getCl().equals(Boolean.class)){
			o = false;
			// Boolean.parseBoolean accepts only "true" ignoring case, so "1" needs its own check;
			// "yes" gives false.
			if (value.equals("1")){
				o = true;
			}else{
				try{
					o = Boolean.parseBoolean(value);
				}catch(Exception ex){
					;
				}
			}
		}else{
			o = value.intern();
		}
		
		return o;
	}
}
