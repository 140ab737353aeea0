package de.talrarel.simdatapool.datasource;

/**
 * One simulation model stored in the ERP system: its ppid, the description entered for it and
 * whether it is the main production plan.
 */
public class SimModelData
{
	private String ppid = "";
	private String bkenn = "";
	private boolean hft = false;

	/**
	 * The constructor overwrites the empty defaults, so null arguments give null getters.
	 */
	public SimModelData(String ppid, String bkenn, boolean hft)
	{
		this.ppid = ppid;
		this.bkenn = bkenn;
		this.hft = hft;
	}

	public String getPpid()
	{
		return ppid;
	}

	public String getBkenn()
	{
		return bkenn;
	}

	public boolean isHft()
	{
		return hft;
	}
}
