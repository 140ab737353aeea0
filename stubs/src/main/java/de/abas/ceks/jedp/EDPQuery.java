/*
 * Stand-in for the abas EDP client API (no abas server can be had here).
 */
package de.abas.ceks.jedp;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects records of the stand-in server ({@link EDPRecords}) and steps through the hits, giving
 * the listed fields of each (1-based). See {@link EDPRecords} for the criteria the server
 * understands.
 */
public class EDPQuery {

    private final EDPSession session;
    private List<String[]> hits = new ArrayList<>();
    private int position = -1;
    private int maxResultsetSize;

    EDPQuery(EDPSession session) {
        this.session = session;
    }

    /**
     * @param dbGroup database and group, "db:group"
     * @param index not used: the stand-in server searches without an index
     * @param criteria conditions joined by ";", "" for all records
     * @param inTable true for one hit per table row, false for one per record
     * @param fields the fields to give, comma-separated
     */
    public void startQuery(String dbGroup, String index, String criteria, boolean inTable, String fields)
            throws InvalidQueryException {
        if (!session.isConnected()) {
            throw new ConnectionLostException("session is not connected");
        }
        session.log("query " + dbGroup + " " + criteria + " -> " + fields);
        hits = EDPRecords.select(dbGroup, criteria, inTable, fields);
        if (maxResultsetSize > 0 && hits.size() > maxResultsetSize) {
            hits = new ArrayList<>(hits.subList(0, maxResultsetSize));
        }
        position = -1;
    }

    /** As the five-argument form; the stand-in server reads the mode the same as without it. */
    public void startQuery(String dbGroup, String index, String criteria, boolean inTable, int mode, String fields)
            throws InvalidQueryException {
        startQuery(dbGroup, index, criteria, inTable, fields);
    }

    /** A query over record heads. */
    public void startQuery(String dbGroup, String index, String criteria, String fields) throws InvalidQueryException {
        startQuery(dbGroup, index, criteria, false, fields);
    }

    /** A query over record heads. */
    public void startQuery(String dbGroup, String criteria, String fields) throws InvalidQueryException {
        startQuery(dbGroup, "", criteria, false, fields);
    }

    /** Moves to the next hit; false when there is none left. */
    public boolean getNextRecord() {
        if (position + 1 >= hits.size()) {
            position = hits.size();
            return false;
        }
        position++;
        return true;
    }

    public String getField(int index) {
        final String value = getFields()[index - 1];
        return session.isTrimValues() ? value.trim() : value;
    }

    public String[] getFields() {
        if (position < 0 || position >= hits.size()) {
            throw new IllegalStateException("no current record");
        }
        return hits.get(position).clone();
    }

    /** Ends the query; no more hits follow. */
    public void breakQuery() {
        hits = new ArrayList<>();
        position = -1;
    }

    /** How many fields the server sends at once; the stand-in sends all. */
    public void setDataSetSize(int size) {
    }

    /** At most this many hits; 0 for no limit. */
    public void setMaxResultsetSize(int size) {
        maxResultsetSize = size;
    }
}
