package de.talrarel.simdatapool.datasource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The commands a datasource connector writes back, the licence types each one is offered for and
 * the order they are shown in: parameter commands (single values of operations and orders) and
 * data commands (whole plans, dates and releases).
 */
public class DatasourceConnector_Commands
{
	/**
	 * The order of the constants is not the display order; that comes from the two sorted lists
	 * below.
	 */
	public enum Commands {
		ALTERNATIVE,
		AG_START,
		AG_FIXSTART,
		GRUPPE,
		SIMNOTIZ,
		SONDERZEIT,
		AU_PRIO,
		LTERM,
		PRODPLAN,
		RELEASE
	}

	private static final String[] PARAM_LICTYPES = {"ADVANCED", "PROFESSIONAL"};

	private static Map<String, String[]> comandToLicTypeMap = null;

	/**
	 * Command name to the licence types (SimV.LicenseType names) the command is offered for.
	 */
	public static Map<String, String[]> getComandToLicTypeMap()
	{
		// The map is built locally and assigned only once it is full. Two threads may both build
		// it, and both get equal content.
		if (comandToLicTypeMap == null) {
			Map<String, String[]> map = new HashMap<String, String[]>();
			for (Commands c : getSortedParameterComandList()) {
				// Every parameter command shares this one array, so changing an entry changes it
				// for all of them.
				map.put(c.name(), PARAM_LICTYPES);
			}
			map.put(Commands.LTERM.name(), new String[] {"BASIC", "ADVANCED", "PROFESSIONAL"});
			map.put(Commands.PRODPLAN.name(), new String[] {"PROFESSIONAL"});
			map.put(Commands.RELEASE.name(), new String[] {"ADVANCED", "PROFESSIONAL"});
			comandToLicTypeMap = map;
		}
		return comandToLicTypeMap;
	}

	/**
	 * Each call returns a new list, so callers may change it. Its order is the display order.
	 */
	public static List<Commands> getSortedParameterComandList()
	{
		return new ArrayList<Commands>(Arrays.asList(
				Commands.AG_START,
				Commands.AG_FIXSTART,
				Commands.ALTERNATIVE,
				Commands.GRUPPE,
				Commands.AU_PRIO,
				Commands.SIMNOTIZ,
				Commands.SONDERZEIT));
	}

	public static List<Commands> getSortedDataComandList()
	{
		return new ArrayList<Commands>(Arrays.asList(
				Commands.PRODPLAN,
				Commands.LTERM,
				Commands.RELEASE));
	}
}
