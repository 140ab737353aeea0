/*
 * Stand-in for the abas EDP client API (no abas server can be had here).
 */
package de.abas.ceks.jedp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens one record of the stand-in server ({@link EDPRecords}) to view or edit it, or a new one,
 * reads and changes its head fields (row 0) and table rows (from 1), inserts and deletes rows, and
 * saves or cancels. Editing locks the record against other editors until the edit ends.
 */
public class EDPEditor {

    /** The fields an alias row of a variable table copies from its original row. */
    private static final List<String> ALIAS_COPIES = List.of("varName", "varType", "skipField", "inTab");

    private final EDPSession session;
    private EDPRecords.Rec rec;
    private boolean editable;
    private String lockedId;
    private String editRef;
    private int currentRow;

    EDPEditor(EDPSession session) {
        this.session = session;
    }

    public EDPSession getSession() {
        return session;
    }

    /** Opens the record with this id, or the record that holds the table row with this id. */
    public void beginView(String id) throws CantBeginEditException {
        open(id, false);
    }

    public void beginEdit(String id) throws CantBeginEditException {
        open(id, true);
    }

    /** Opens a new record of the database and group; it gets its id on save. */
    public void beginEditNew(String db, String group) throws CantBeginEditException {
        checkIdle();
        start(new EDPRecords.Rec(db + ":" + group, null), true);
    }

    /** Opens a new record that starts as a copy of the record with this id. */
    public void beginEditNewCopy(String id) throws CantBeginEditException {
        checkIdle();
        final EDPRecords.Rec source = EDPRecords.copyOf(id == null ? "" : id.trim());
        if (source == null) {
            throw new CantBeginEditException("no record " + id);
        }
        start(source.copy(null), true);
    }

    /** Opens the screen of a server command. The stand-in server has no command screens. */
    public void beginEditCmd(String command, String argument) throws CantBeginEditException {
        checkIdle();
        throw new CantBeginEditException("command " + command + " is not available on this server");
    }

    /** Opens the screen that a command string names. The stand-in server has no command screens. */
    public void beginEditCommandString(String command) throws CantBeginEditException {
        beginEditCmd(command, "");
    }

    private void open(String id, boolean edit) throws CantBeginEditException {
        checkIdle();
        final String key = EDPRecords.holder(id == null ? "" : id.trim());
        if (key == null) {
            throw new CantBeginEditException("no record " + id);
        }
        if (edit) {
            final EDPLockBehavior behavior = session.getLockBehavior();
            final long until = System.currentTimeMillis() + (behavior.mode == 1 ? behavior.waitSeconds * 1000L : 0L);
            while (!EDPRecords.lock(key, this)) {
                if (System.currentTimeMillis() >= until) {
                    throw new CantBeginEditException("record " + id + " is locked");
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new CantBeginEditException("record " + id + " is locked");
                }
            }
            lockedId = key;
        }
        start(EDPRecords.copyOf(key), edit);
    }

    private void checkIdle() throws CantBeginEditException {
        if (!session.isConnected()) {
            throw new CantBeginEditException("session is not connected");
        }
        if (rec != null) {
            throw new CantBeginEditException("editor already holds record " + rec.id);
        }
    }

    private void start(EDPRecords.Rec record, boolean edit) {
        rec = record;
        editable = edit;
        editRef = record.id;
        currentRow = 0;
        session.log((edit ? "edit " : "view ") + record.dbGroup + " " + record.id);
    }

    public boolean isActive() {
        return rec != null;
    }

    /** The id of the open record, or of the record saved last. */
    public String getEditRef() {
        return editRef;
    }

    public int getRowCount() {
        if (rec == null) {
            throw new CantReadStatusError("no record open");
        }
        return rec.rows.size();
    }

    /** The row that the last insert made. */
    public int getCurrentRow() {
        return currentRow;
    }

    public String getFieldVal(String fieldName) throws CantReadFieldPropertyException {
        return getFieldVal(0, fieldName);
    }

    public String getFieldVal(int row, String fieldName) throws CantReadFieldPropertyException {
        if (rec == null || row < 0 || row > rec.rows.size()) {
            throw new CantReadFieldPropertyException("no row " + row + " to read " + fieldName);
        }
        final String value = EDPRecords.value(rec, row == 0 ? null : rec.rows.get(row - 1), fieldName);
        return session.isTrimValues() ? value.trim() : value;
    }

    public EDPEditField getEditField(int row, String fieldName) throws CantReadFieldPropertyException {
        return new EDPEditField(getFieldVal(row, fieldName));
    }

    /**
     * The listed fields (comma-separated) of every table row. The group name is not used: the
     * stand-in's records have one table.
     */
    public EDPEditObject getEditObject(String group, String fieldNames) throws CantReadFieldPropertyException {
        final List<Map<String, String>> rows = new ArrayList<>();
        for (int row = 1; row <= getRowCount(); row++) {
            final Map<String, String> values = new LinkedHashMap<>();
            for (String name : fieldNames.split(",")) {
                values.put(name.trim(), getFieldVal(row, name.trim()));
            }
            rows.add(values);
        }
        return new EDPEditObject(rows);
    }

    /** As {@link #fieldIsModifiable(int, String)} for a head field. */
    public boolean fieldIsModifiable(String fieldName) throws CantReadFieldPropertyException {
        return fieldIsModifiable(0, fieldName);
    }

    /**
     * The id is never modifiable, nor on an alias row ("aliasItem" true) the fields it copies from
     * its original; a view modifies nothing.
     */
    public boolean fieldIsModifiable(int row, String fieldName) throws CantReadFieldPropertyException {
        if (rec == null || row < 0 || row > rec.rows.size()) {
            throw new CantReadFieldPropertyException("no row " + row + " for " + fieldName);
        }
        final boolean aliasCopy = row > 0 && "true".equals(rec.rows.get(row - 1).get("aliasItem")) && ALIAS_COPIES.contains(fieldName);
        return editable && !fieldName.equals("id") && !aliasCopy;
    }

    public void setFieldVal(String fieldName, String value) throws CantChangeFieldValException {
        setFieldVal(0, fieldName, value);
    }

    public void setFieldVal(int row, String fieldName, String value) throws CantChangeFieldValException {
        if (rec == null || row < 0 || row > rec.rows.size()) {
            throw new CantChangeFieldValException("no row " + row + " to change " + fieldName);
        }
        if (!editable || fieldName.equals("id")) {
            throw new CantChangeFieldValException(fieldName + " is not modifiable");
        }
        (row == 0 ? rec.head : rec.rows.get(row - 1)).put(fieldName, value == null ? "" : value);
    }

    /** Sets a free-text field of the head. */
    public void setFText(String fieldName, String text) throws CantChangeFieldValException {
        setFieldVal(0, fieldName, text);
    }

    /** Inserts an empty row at this place (1 to row count + 1); the rows from there move down. */
    public void insertRow(int row) throws InvalidRowOperationException {
        if (rec == null || !editable || row < 1 || row > rec.rows.size() + 1) {
            throw new InvalidRowOperationException("cannot insert row " + row);
        }
        rec.rows.add(row - 1, new LinkedHashMap<>());
        currentRow = row;
    }

    /** As {@link #insertRow(int)} with the row as text; an empty text appends after the last row. */
    public void insertRow(String row) throws InvalidRowOperationException {
        if (rec == null) {
            throw new InvalidRowOperationException("no record open");
        }
        insertRow(row.trim().isEmpty() ? rec.rows.size() + 1 : Integer.parseInt(row.trim()));
    }

    public void deleteRow(int row) throws InvalidRowOperationException {
        if (rec == null || !editable || row < 1 || row > rec.rows.size()) {
            throw new InvalidRowOperationException("cannot delete row " + row);
        }
        rec.rows.remove(row - 1);
    }

    public void deleteAllRows() throws InvalidRowOperationException {
        if (rec == null || !editable) {
            throw new InvalidRowOperationException("cannot delete rows");
        }
        rec.rows.clear();
    }

    /**
     * Presses a button field. The stand-in server knows the button "insertAlias" of a variable
     * table row: it inserts below that row an alias row ("aliasItem" true) with the row's
     * "varName", "varType", "skipField" and "inTab".
     */
    public void invokeButton(EDPFieldAddress button, EDPFieldAddress focus) throws CantChangeFieldValException {
        if (rec == null || !editable || button.row < 1 || button.row > rec.rows.size()) {
            throw new CantChangeFieldValException("cannot press " + button.fieldName + " in row " + button.row);
        }
        if (!button.fieldName.equals("insertAlias")) {
            throw new CantChangeFieldValException("no button " + button.fieldName);
        }
        final Map<String, String> original = rec.rows.get(button.row - 1);
        final Map<String, String> alias = new LinkedHashMap<>();
        for (String field : ALIAS_COPIES) {
            alias.put(field, original.getOrDefault(field, ""));
        }
        alias.put("aliasItem", "true");
        rec.rows.add(button.row, alias);
        currentRow = button.row + 1;
    }

    /** Stores the edited record (a view just closes) and ends the edit. */
    public void endEditSave() throws CantSaveException {
        if (rec == null) {
            throw new CantSaveException("no record open");
        }
        if (!session.isConnected()) {
            throw new ConnectionLostException("session is not connected");
        }
        if (editable) {
            try {
                editRef = EDPRecords.save(rec);
            } catch (IOException e) {
                throw new CantSaveException("cannot write the records: " + e.getMessage());
            }
            session.log("saved " + rec.dbGroup + " " + editRef);
        }
        close();
    }

    /** Drops the changes and ends the edit; does nothing when no record is open. */
    public void endEditCancel() {
        close();
    }

    private void close() {
        EDPRecords.unlock(lockedId, this);
        lockedId = null;
        rec = null;
    }
}
