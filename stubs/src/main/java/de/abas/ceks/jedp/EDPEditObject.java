/*
 * Stand-in for the abas EDP client API (no abas server can be had here).
 */
package de.abas.ceks.jedp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The listed fields of the table rows of an open editor, read at once
 * ({@link EDPEditor#getEditObject(String, String)}). Rows count from 1.
 */
public class EDPEditObject {

    private final List<Map<String, String>> rows = new ArrayList<>();

    EDPEditObject(List<Map<String, String>> rows) {
        this.rows.addAll(rows);
    }

    public int getRowCount() {
        return rows.size();
    }

    public EDPEditField getField(int row, String fieldName) {
        final Map<String, String> values = row >= 1 && row <= rows.size() ? rows.get(row - 1) : new LinkedHashMap<>();
        return new EDPEditField(values.getOrDefault(fieldName, ""));
    }
}
