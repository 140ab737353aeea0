/*
 * Stand-in for the abas EDP client API (no abas server can be had here).
 */
package de.abas.ceks.jedp.query;

import java.util.List;

/**
 * The hits of a {@link DataQuery}, read by field name.
 */
public class EDPQueryResult {

    private final String[] names;
    private final List<String[]> hits;
    private int position = -1;

    public EDPQueryResult(String[] names, List<String[]> hits) {
        this.names = names;
        this.hits = hits;
    }

    /** Moves to the first hit; false when there is none. */
    public boolean getFirstRecord() {
        position = 0;
        return !hits.isEmpty();
    }

    public boolean getNextRecord() {
        position++;
        return position < hits.size();
    }

    public String getField(String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].trim().equals(name)) {
                return getFields()[i];
            }
        }
        throw new IllegalArgumentException("field " + name + " not in the result");
    }

    public String[] getFields() {
        if (position < 0 || position >= hits.size()) {
            throw new IllegalStateException("no current record");
        }
        return hits.get(position).clone();
    }
}
