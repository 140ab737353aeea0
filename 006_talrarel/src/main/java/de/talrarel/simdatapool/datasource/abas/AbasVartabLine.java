package de.talrarel.simdatapool.datasource.abas;

/**
 * One line of an abas variable table: field name, type and meaning.
 */
public class AbasVartabLine
{
	private String name = "";
	private String typ = "";
	private String bedeutung = "";

	/**
	 * All three values are stored as given, and null stays null.
	 */
	public AbasVartabLine(String name, String typ, String bedeutung)
	{
		this.name = name;
		this.typ = typ;
		this.bedeutung = bedeutung;
	}

	public String getName()
	{
		return name;
	}

	public String getTyp()
	{
		return typ;
	}

	public String getBedeutung()
	{
		return bedeutung;
	}
}
