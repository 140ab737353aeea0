/*
 * Stand-in for the abas EDP client API (no abas server can be had here).
 */
package de.abas.ceks.jedp;

import de.abas.ceks.jedp.query.DataQuery;
import de.abas.ceks.jedp.query.EDPQueryResult;

/**
 * Runs a {@link DataQuery} over the record heads of the stand-in server.
 */
public class EDPQueryExecutor {

    private final EDPSession session;

    EDPQueryExecutor(EDPSession session) {
        this.session = session;
    }

    public EDPQueryResult execute(DataQuery query) throws InvalidQueryException {
        final StandardEDPSelection selection = query.getSelection();
        if (selection == null || query.getFieldList() == null) {
            throw new InvalidQueryException("query without selection or field list");
        }
        final EDPQuery q = new EDPQuery(session);
        q.startQuery(selection.dbGroup, "", selection.criteria.criteria, false, query.getFieldList().fields);
        final java.util.List<String[]> hits = new java.util.ArrayList<>();
        while (q.getNextRecord()) {
            hits.add(q.getFields());
        }
        return new EDPQueryResult(query.getFieldList().fields.split(","), hits);
    }
}
