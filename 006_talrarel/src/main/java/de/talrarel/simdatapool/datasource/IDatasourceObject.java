package de.talrarel.simdatapool.datasource;

/**
 * One configurable command of a datasource connector (see DatasourceConnector_Commands).
 */
public interface IDatasourceObject
{
	/**
	 * The command this object configures, as named in DatasourceConnector_Commands.
	 */
	public String getConnCommand();

	public boolean isConnSelected();

	public boolean isInstant();

	public boolean isFopEnabled();
}
