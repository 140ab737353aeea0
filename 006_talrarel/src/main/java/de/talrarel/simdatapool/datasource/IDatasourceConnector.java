/*
 * Declares what the data pool needs from an ERP connection: opening and releasing it, writing one
 * object or a list of objects back per command, and reading the connector's command objects and
 * stored simulation models. The abort flag is shared across classes: the progress window's Abort
 * button sets it, and the model thread pool checks it before each order.
 */
package de.talrarel.simdatapool.datasource;

import de.abas.ceks.jedp.CantExecuteShellException;
import de.talrarel.simdatapool.datasource.abas.mw.SimAbasWebConfiguration;

import java.util.List;
import java.util.Map;

/**
 * Connection of the data pool to an ERP system. SimDatapool creates the connector that is
 * registered for the ERP system of the module.
 */
public interface IDatasourceConnector
{
	public enum CONNECTIONTYPE {
		EDP,
		MW
	}

	public void createDatasourceConnection(String lictype, String mandatneu, String args[]);

	public void releaseDatasourceConnection();

	public boolean saveObject(String conGroup, DatasourceConnector_Commands.Commands command, String _name, Object dataObject, boolean lastUpdate);

	public int saveObjects(String conGroup, DatasourceConnector_Commands.Commands command, String _name, List<Object> dataObjolst, DatasourceProgressProvider loadingProgress, boolean lastUpdate, Object addObject);

	public Map<String, IDatasourceObject> getdatasourceObjects();

	public String createPpid(String lictype);

	public String fetchSambaShareLinux(String linuxpath) throws CantExecuteShellException;

	public Map<String, SimModelData> getSimModelData(String mode, String dataPath);

	public CONNECTIONTYPE getConnectionType();

	public SimAbasWebConfiguration getWebConfig();

	public boolean isAllowed();

	public String runProgram(String cmdText, String varfieldContent, boolean clrScreen);

	public void startSavingObjects();

	public void endSavingObjects();

	/**
	 * Only a request: callers such as the model thread pool check isAbortSavingObjects between
	 * objects, so an object already being written is finished.
	 */
	public void abortSavingObjects();

	public boolean isAbortSavingObjects();

	public void callFpModelClean(long modId);
}
