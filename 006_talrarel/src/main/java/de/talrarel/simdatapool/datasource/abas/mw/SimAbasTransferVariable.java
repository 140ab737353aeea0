package de.talrarel.simdatapool.datasource.abas.mw;

/**
 * A field name and the value written to it through the abas REST interface. The value is a
 * String, Boolean, Character or Number.
 */
public class SimAbasTransferVariable
{
	private String name = "";
	private Object value = null;

	public SimAbasTransferVariable(String name, Object value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public Object getValue()
	{
		return value;
	}
}
