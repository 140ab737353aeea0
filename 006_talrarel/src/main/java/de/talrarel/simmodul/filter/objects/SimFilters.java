/*
 * Holds the process-wide caches of filter objects and filter templates in static HashMaps. The
 * constructor builds SimFilterOperation and a SimFilterReader for the given directory between two
 * log lines.
 */
package de.talrarel.simmodul.filter.objects;

import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.filter.SimFilterReader;

import java.util.HashMap;
import java.util.Map;

public class SimFilters {

    private static final Map<String, SimFilterObject> cacheFilter = new HashMap<>();
    /**
     * Filled by SimFilterVorlagen and keyed by the view map's keys.
     */
    private static final Map<String, ISimFilterVorlage> cacheFilterVorlage = new HashMap<>();

    public SimFilters(String dir) {
        SimLoggingManager.logInfo(" new SimFilters call", 2);
        new SimFilterOperation();
        new SimFilterReader(dir);
        SimLoggingManager.logInfo(" new SimFilters ok", 2);

    }

    public static Map<String, SimFilterObject> getCacheFilter() {
        return cacheFilter;
    }

    public static Map<String, ISimFilterVorlage> getCacheFilterVorlage() {
        return cacheFilterVorlage;
    }
}
