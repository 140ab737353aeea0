package de.talrarel.simdatapool.datasource;

import java.util.List;

/**
 * Result of releasing orders in the ERP system: the version number of the first released order
 * and the ids of all orders released.
 */
public class DatasourceConnectorReleaseResult
{
	private String versionn = "";
	private List<String> updatedIds = null;

	/**
	 * Both values are stored as passed; the list is not copied, so later changes by the caller
	 * show through getUpdatedIds.
	 */
	public DatasourceConnectorReleaseResult(String versionn, List<String> updatedIds)
	{
		this.versionn = versionn;
		this.updatedIds = updatedIds;
	}

	public String getVersionn()
	{
		return versionn;
	}

	public List<String> getUpdatedIds()
	{
		return updatedIds;
	}
}
