/*
 * Combo box item whose displayed text is the AppSettings value for its key. Instances are shared
 * through a static cache, so getItem returns one item per key and creates it on the first request.
 */
package de.talrarel.simmodul.report;

import de.talrarel.settings.AppSettings;

import java.util.HashMap;
import java.util.Map;

public class SimReportComboBoxItem {

    private static Map<String, SimReportComboBoxItem> cache = new HashMap<>();

    private String key = "";
    private String value = "";

    public SimReportComboBoxItem(String key) {
        this.key = key;
        // An empty key skips the settings lookup and keeps an empty display text.
        if (!key.equals("")) {
            value = AppSettings.getSetting(key);
        }
        // Every construction registers the new item, replacing any earlier item for the same key.
        cache.put(key, this);
    }

    @Override
    public String toString() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static SimReportComboBoxItem getItem(String key) {
        if (!cache.containsKey(key)) {
            new SimReportComboBoxItem(key);
        }
        return cache.get(key);
    }

    /**
     * Returns the cache
     *
     * @return
     */
    public static Map<String, SimReportComboBoxItem> getCache() {
        return cache;
    }
}
