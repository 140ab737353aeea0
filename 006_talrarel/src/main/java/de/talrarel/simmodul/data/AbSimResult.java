/*
 * Holds one simulation result as a key, a description and a text value, and each constructor call
 * registers the object in a static map under its key, replacing any earlier result with the same
 * key. Lookups go through getCache by key.
 */
package de.talrarel.simmodul.data;

import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Simmodul-Ergebniswert
 *
 */
public class AbSimResult implements ISimBusinessObject {
    private static final long serialVersionUID = 1L;

    private static final Map<String, AbSimResult> cache = new HashMap<String, AbSimResult>();

    private String key;
    private String description;
    private String value;

    private String simKey;

    public AbSimResult(String key, String description, String value) {

        this.key = "";
        this.description = "";
        this.value = "";
        this.simKey = "";

        this.key = key;
        this.description = description;
        this.value = value;

        AbSimResult.cache.put(key, this);
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static Map<String, AbSimResult> getCache() {
        return cache;
    }

    @Override
    public String getSimKey() {
        return simKey;
    }

    @Override
    public String getId() {
        // Both getId and getSimKey yield an empty string for every result, so the key is the only
        // identifier.
        return "";
    }

    @Override
    public String getSimClassName() {
        return "AbSimResult";
    }
}
