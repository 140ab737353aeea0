/*
 * Represents one entry in a report, identified by a settings path or by a numbered map of paths.
 * Its display text is looked up in AppSettings through that path, and a second, modified copy
 * starts equal to it and can then change on its own. getIndex supplies the ordering that
 * ISimReportEntry comparators use. Sort direction, data type and maxWord are plain settable
 * strings with defaults.
 */
package de.talrarel.simmodul.report.elements;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.report.ISimReportEntry;

import java.util.HashMap;
import java.util.Map;

public class SimReportEntry implements ISimReportEntry {

    private int index;

    private String entryInternalText;

    private String entryModifiedText;

    /**
     * Starts as "off", and this class never interprets the value.
     */
    private String sortDirection = "off";

    private Map<Integer, String> entryPathMap;

    private String dataType = "";

    /**
     * This default is always overwritten, because both constructors set the flag from their
     * argument.
     */
    private boolean isLongFormat = true;

    private String maxWord = "";

    /**
     * Wraps the single path in a new map under key 1, so the key-equals-size lookup of the other
     * constructor would also find it there.
     */
    public SimReportEntry(String entryPath, int index, boolean isLongFormat) {
        entryPathMap = new HashMap<Integer, String>();
        this.entryPathMap.put(1, entryPath);
        this.entryInternalText = AppSettings.getSetting(entryPath);
        this.entryModifiedText = this.entryInternalText;
        this.index = index;
        this.isLongFormat = isLongFormat;
    }

    /**
     * Keeps the given map itself and looks up the text under the key equal to map.size(). With
     * keys 1, 2 and 3, the path under 3 is used. An empty map looks up key 0, and a missing key
     * passes null to AppSettings.getSetting.
     */
    public SimReportEntry(Map<Integer, String> entryPathMap, int index, boolean isLongFormat) {
        this.entryPathMap = entryPathMap;
        this.entryInternalText = AppSettings.getSetting(this.entryPathMap.get(this.entryPathMap.size()));
        this.entryModifiedText = this.entryInternalText;
        this.index = index;
        this.isLongFormat = isLongFormat;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isLongFormat() {
        return isLongFormat;
    }

    public void setLongFormat(boolean isLongFormat) {
        this.isLongFormat = isLongFormat;
    }

    public String getEntryInternalText() {
        return entryInternalText;
    }

    /**
     * Changing the internal text does not update entryModifiedText, which keeps the copy taken at
     * construction until its own setter runs.
     */
    public void setEntryInternalText(String entryInternalText) {
        this.entryInternalText = entryInternalText;
    }

    /**
     * Returns the live map, so changes made through it alter the paths of this entry.
     */
    public Map<Integer, String> getEntryPathMap() {
        return entryPathMap;
    }

    public String getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getMaxWord() {
        return maxWord;
    }

    public void setMaxWord(String maxWord) {
        this.maxWord = maxWord;
    }

    public String getEntryModifiedText() {
        return entryModifiedText;
    }

    public void setEntryModifiedText(String entryModifiedText) {
        this.entryModifiedText = entryModifiedText;
    }
}
