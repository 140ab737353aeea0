/*
 * Stand-in for the abas EDP client API (no abas server can be had here).
 */
package de.abas.ceks.jedp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The records that the stand-in server holds, inside the calling JVM. Each record has an id, a
 * database and group ("db:group"), named head fields and table rows (rows count from 1, row 0 is
 * the head). Tests and examples put records here and read them back with the static methods below.
 * <p>
 * A session whose client names a folder (no client: the working folder) that holds the file
 * {@value #FILE_NAME} reads the records from it, and every save writes all records back to it,
 * so a later program run sees what an earlier one saved. Its keys are
 * {@code <n>.id}, {@code <n>.group}, {@code <n>.rows} and {@code <n>.<row>.<field>} for the n-th
 * record.
 */
public final class EDPRecords {

    public static final String FILE_NAME = "edp-records.properties";

    /** One record; editors work on a copy and hand it back on save. */
    static final class Rec {
        final String dbGroup;
        String id;
        final Map<String, String> head = new LinkedHashMap<>();
        final List<Map<String, String>> rows = new ArrayList<>();

        Rec(String dbGroup, String id) {
            this.dbGroup = dbGroup;
            this.id = id;
        }

        Rec copy(String newId) {
            final Rec c = new Rec(dbGroup, newId);
            c.head.putAll(head);
            rows.forEach(r -> c.rows.add(new LinkedHashMap<>(r)));
            return c;
        }
    }

    private static final Map<String, Rec> RECORDS = new LinkedHashMap<>();
    private static final Map<String, Object> LOCKS = new HashMap<>();
    private static File file;
    private static int lastNumber;

    private EDPRecords() {
    }

    /** Holds a record (replacing one with the same id); head and rows are copied. */
    public static synchronized void put(String dbGroup, String id, Map<String, String> head, List<Map<String, String>> rows) {
        final Rec rec = new Rec(dbGroup, id);
        rec.head.putAll(head);
        rows.forEach(r -> rec.rows.add(new LinkedHashMap<>(r)));
        RECORDS.put(id, rec);
    }

    /** The head fields of the record, or null when none has this id. */
    public static synchronized Map<String, String> head(String id) {
        final Rec rec = RECORDS.get(id);
        return rec == null ? null : new LinkedHashMap<>(rec.head);
    }

    /** The table rows of the record, or null when none has this id. */
    public static synchronized List<Map<String, String>> rows(String id) {
        final Rec rec = RECORDS.get(id);
        if (rec == null) {
            return null;
        }
        final List<Map<String, String>> rows = new ArrayList<>();
        rec.rows.forEach(r -> rows.add(new LinkedHashMap<>(r)));
        return rows;
    }

    /** The ids of the records in a database and group, in the order they were put or saved. */
    public static synchronized List<String> ids(String dbGroup) {
        final List<String> ids = new ArrayList<>();
        RECORDS.values().stream().filter(r -> r.dbGroup.equals(dbGroup)).forEach(r -> ids.add(r.id));
        return ids;
    }

    /** Drops every record and lock, and forgets the file records were read from. */
    public static synchronized void clear() {
        RECORDS.clear();
        LOCKS.clear();
        file = null;
    }

    // ---- used by the stand-in's session, editor and queries ----

    static synchronized void open(String client) throws IOException {
        final File dir = new File(client == null || client.isEmpty() ? System.getProperty("user.dir") : client);
        final File f = new File(dir, FILE_NAME);
        if (!f.isFile()) {
            return;
        }
        final Properties p = new Properties();
        try (InputStream in = Files.newInputStream(f.toPath())) {
            p.load(in);
        }
        for (int n = 1; p.containsKey(n + ".id"); n++) {
            final Rec rec = new Rec(p.getProperty(n + ".group"), p.getProperty(n + ".id"));
            final int rowCount = Integer.parseInt(p.getProperty(n + ".rows", "0"));
            for (int r = 0; r < rowCount; r++) {
                rec.rows.add(new LinkedHashMap<>());
            }
            final String prefix = n + ".";
            for (String key : p.stringPropertyNames()) {
                final String[] parts = key.split("\\.", 3);
                if (key.startsWith(prefix) && parts.length == 3) {
                    final int row = Integer.parseInt(parts[1]);
                    (row == 0 ? rec.head : rec.rows.get(row - 1)).put(parts[2], p.getProperty(key));
                }
            }
            RECORDS.put(rec.id, rec);
        }
        file = f;
    }

    private static void write() throws IOException {
        if (file == null) {
            return;
        }
        final Properties p = new Properties();
        int n = 0;
        for (Rec rec : RECORDS.values()) {
            n++;
            p.setProperty(n + ".id", rec.id);
            p.setProperty(n + ".group", rec.dbGroup);
            p.setProperty(n + ".rows", String.valueOf(rec.rows.size()));
            for (Map.Entry<String, String> e : rec.head.entrySet()) {
                p.setProperty(n + ".0." + e.getKey(), e.getValue());
            }
            for (int r = 0; r < rec.rows.size(); r++) {
                for (Map.Entry<String, String> e : rec.rows.get(r).entrySet()) {
                    p.setProperty(n + "." + (r + 1) + "." + e.getKey(), e.getValue());
                }
            }
        }
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            p.store(out, "records of the abas EDP stand-in");
        }
    }

    /**
     * The id of the record with this id or, as a table row's id names the record that holds the
     * row, of the record with a row whose "id" field is this id; null when there is none.
     */
    static synchronized String holder(String id) {
        if (RECORDS.containsKey(id)) {
            return id;
        }
        for (Rec rec : RECORDS.values()) {
            for (Map<String, String> row : rec.rows) {
                if (id.equals(row.get("id"))) {
                    return rec.id;
                }
            }
        }
        return null;
    }

    static synchronized Rec copyOf(String id) {
        final Rec rec = RECORDS.get(id);
        return rec == null ? null : rec.copy(id);
    }

    /** Stores an editor's record; a new one gets an id "(n,db,group)" first. */
    static synchronized String save(Rec rec) throws IOException {
        if (rec.id == null) {
            final String[] dg = rec.dbGroup.split(":");
            do {
                lastNumber++;
                rec.id = "(" + lastNumber + "," + dg[0] + "," + (dg.length > 1 ? dg[1] : "0") + ")";
            } while (RECORDS.containsKey(rec.id));
        }
        RECORDS.put(rec.id, rec.copy(rec.id));
        write();
        return rec.id;
    }

    static synchronized boolean lock(String id, Object owner) {
        final Object holder = LOCKS.get(id);
        if (holder != null && holder != owner) {
            return false;
        }
        LOCKS.put(id, owner);
        return true;
    }

    static synchronized void unlock(String id, Object owner) {
        if (id != null && LOCKS.get(id) == owner) {
            LOCKS.remove(id);
        }
    }

    /**
     * A field of a record: from the row (when given), else from the head. "a^b" reads field b of
     * the record whose id field a holds. "id" is the record's id unless the row has its own, "dnr"
     * and "gruppe" its database and group unless set. A field never set reads as "".
     */
    static synchronized String value(Rec rec, Map<String, String> row, String field) {
        final int ref = field.indexOf('^');
        if (ref > 0) {
            final Rec target = RECORDS.get(value(rec, row, field.substring(0, ref)).trim());
            return target == null ? "" : value(target, null, field.substring(ref + 1));
        }
        if (row != null && row.containsKey(field)) {
            return row.get(field);
        }
        if (rec.head.containsKey(field)) {
            return rec.head.get(field);
        }
        final String[] dg = rec.dbGroup.split(":");
        switch (field) {
            case "id":
                return rec.id;
            case "dnr":
                return dg[0];
            case "gruppe":
                return dg.length > 1 ? dg[1] : "";
            default:
                return "";
        }
    }

    private static final String[] OPERATORS = {"==", "<>", ">=", "<=", "=", ">", "<"};

    /**
     * Selects records of a database and group. The criteria are conditions "field op value" joined
     * by ";", with op one of == (exact), = (ignoring case), <>, >=, <=, >, < (numbers compared as
     * numbers); a value may stand in brackets, "(Original)". With inTable each table row that meets
     * them is a hit (its fields before the head's), else each record. Gives the listed fields
     * (comma-separated) of each hit.
     */
    static synchronized List<String[]> select(String dbGroup, String criteria, boolean inTable, String fields)
            throws InvalidQueryException {
        if (dbGroup == null || !dbGroup.contains(":")) {
            throw new InvalidQueryException("no database and group: " + dbGroup);
        }
        final List<String[]> conditions = new ArrayList<>();
        for (String c : criteria == null ? new String[0] : criteria.split(";")) {
            if (c.trim().isEmpty()) {
                continue;
            }
            String[] cond = null;
            for (int i = 0; i < c.length() && cond == null; i++) {
                for (String op : OPERATORS) {
                    if (c.startsWith(op, i)) {
                        cond = new String[] {c.substring(0, i).trim(), op, c.substring(i + op.length()).trim()};
                        break;
                    }
                }
            }
            if (cond == null || cond[0].isEmpty()) {
                throw new InvalidQueryException("invalid criterion: " + c);
            }
            conditions.add(cond);
        }
        final String[] names = fields == null || fields.trim().isEmpty() ? new String[0] : fields.split(",");
        final List<String[]> hits = new ArrayList<>();
        for (Rec rec : RECORDS.values()) {
            if (!rec.dbGroup.equals(dbGroup.trim())) {
                continue;
            }
            final List<Map<String, String>> candidates = new ArrayList<>();
            if (inTable) {
                candidates.addAll(rec.rows);
            } else {
                candidates.add(null);
            }
            for (Map<String, String> row : candidates) {
                if (conditions.stream().allMatch(c -> matches(value(rec, row, c[0]), c[1], c[2]))) {
                    final String[] values = new String[names.length];
                    for (int i = 0; i < names.length; i++) {
                        values[i] = value(rec, row, names[i].trim());
                    }
                    hits.add(values);
                }
            }
        }
        return hits;
    }

    private static boolean matches(String actual, String op, String wanted) {
        final String a = actual.trim();
        final String inner = wanted.startsWith("(") && wanted.endsWith(")") ? wanted.substring(1, wanted.length() - 1) : wanted;
        switch (op) {
            case "==":
                return a.equals(wanted) || a.equals(inner);
            case "=":
                return a.equalsIgnoreCase(wanted) || a.equalsIgnoreCase(inner);
            case "<>":
                return !a.equals(wanted) && !a.equals(inner);
            default:
                final int cmp = compare(a, inner);
                return op.equals(">=") ? cmp >= 0 : op.equals("<=") ? cmp <= 0 : op.equals(">") ? cmp > 0 : cmp < 0;
        }
    }

    private static int compare(String a, String b) {
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}
