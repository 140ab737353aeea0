/*
 * Builds the column set of a tree table from cached SimColumnValue entries and keeps those entries
 * in step when the user moves, hides or shows columns. The constructor first clears the frame Gc's
 * list of available columns. It then passes each column name through addSimColumn, which skips
 * names excluded for the current license type, creates or reuses a cached SimColumnValue, and
 * files the resulting TreeTableColumn either in indexColumnMap when visible or among the Gc's
 * available columns when hidden. Once all names are collected, the visible columns are added in
 * ascending index order. The model then listens to itself, so columnModelChanged rewrites cached
 * indexes, copies them into each column's model index and refreshes every ISimNode row.
 */
package de.talrarel.simviewer.views.mit;

import com.dlsc.flexgantt.model.treetable.ColumnModelEvent;
import com.dlsc.flexgantt.model.treetable.ColumnModelIterator;
import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;
import com.dlsc.flexgantt.model.treetable.IColumnModelListener;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBadge;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimColumnModel;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.basics.table.SimTableColumnMarginChangeListener;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simviewer.init.SimV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Column state is shared with the SimColumnValue cache under keys prefixed "SimmitColumnModel_",
 * and every listener branch filters the cache by that prefix so that entries of other column
 * models are left alone.
 */
@SimClassNameAlias("SimMitColumnModel")
public class SimMitColumnModel extends DefaultColumnModel implements IColumnModelListener {

    /**
     * Visible columns keyed by their model index. The constructor adds them in sorted key order,
     * and getNextFreeColumnIndex probes these keys so that no two visible columns share an index.
     * Hidden columns never enter the map, so they reserve no index here.
     */
    private Map<Integer, TreeTableColumn<String>> indexColumnMap = new HashMap<Integer, TreeTableColumn<String>>();

    public SimMitColumnModel() {
        // The key column is named from the settings, not from a cached column value.
        this.getKeyColumn().setName(AppSettings.getSetting("V_LB_KEYCOLUMN_NAME"));
        //Alle Spalten ggf. löschen
        List<TreeTableColumn<?>> newAvailableColumns = new ArrayList<TreeTableColumn<?>>();
        // The columns are copied first and removed afterwards, so the available-column collection
        // is not changed while it is being iterated. listIterator().add inserts at the front each
        // time, so the copy is reversed; this does not matter because every entry is then removed.
        for (Iterator iter = SimV.getFrame().getGc().getAvailableColumns().iterator(); iter.hasNext(); ) {
            TreeTableColumn<?> tempColumn = (TreeTableColumn<?>) iter.next();
            newAvailableColumns.listIterator().add(tempColumn);
        }
        for (Iterator<TreeTableColumn<?>> iter = newAvailableColumns.iterator(); iter.hasNext(); ) {
            SimV.getFrame().getGc().removeAvailableColumn(iter.next());
        }
        //Spezifischen Columns hinzufügen
        indexColumnMap = new HashMap<Integer, TreeTableColumn<String>>();
        // Columns in this group are visible by default, but an existing cache entry keeps its own
        // visibility, because addSimColumn only applies the flag when it creates an entry.
        addSimColumn("V_LB_ABTEILUNG", SimBadge.class, true, false, null);
        addSimColumn("MODUL_ABSIMABTDATEN_IDENT_NR", String.class, true, false, null);
        addSimColumn("MODUL_ABSIMABTDATEN_SUCHWORT", String.class, true, false, null);
        addSimColumn("MODUL_ABSIMABTDATEN_BEZEICHNUNG", String.class, true, false, null);
        addSimColumn("MODUL_ABSIMRSDATEN_LEISTUNGSGRAD", Integer.class, true, false, null);
        addSimColumn("MODUL_ABSIMRSDATEN_KAPAZITAET", Integer.class, true, false, null);
        addSimColumn("MODUL_ABSIMRSDATEN_ART", String.class, true, false, null);
        addSimColumn("MODUL_ABSIMRSDATEN_SCHICHTEN", String.class, true, false, null);
        addSimColumn("MODUL_ABSIMRSDATEN_FEINPLANEN", String.class, true, false, null);
        try {
            // An optional customized class may add further columns. It receives the map and its
            // current size and returns the map used from then on. Any failure, including a failed
            // instantiation or cast, is only logged, and the built-in columns stay.
            Class tempClass = SimCustomizedClassLoader.getCustomizedClass("V", "SimMitColumnModel");
            if (tempClass != null) {
                ISimColumnModel columnModel = (ISimColumnModel) tempClass.newInstance();
                indexColumnMap = columnModel.initColumnModel(indexColumnMap, indexColumnMap.size());
            }
        } catch (Exception ex) {
            SimLoggingManager.logInfo("SimMitColumnModel", 3);
        }
        //Passenden Columns hinzufügen
        addSimColumn("MODUL_ABSIMABTDATEN_OBJEKT_ID", String.class, false, false, null);
        addSimColumn("MODUL_ABSIMABTDATEN_FREETEXT", String.class, false, false, null);
        addSimColumn("MODUL_ABSIMRSDATEN_ZEITPLAN", String.class, false, false, null);
        addSimColumn("MODUL_ABSIMRSDATEN_AZ_SCHICHT", Integer.class, false, false, null);
        addSimColumn("MODUL_ABSIMRSDATEN_PLANMGR", String.class, false, false, null);
        addSimColumn("MODUL_ABSIMRSDATEN_PAKETMIN", Float.class, false, false, null);
        addSimColumn("MODUL_ABSIMRSDATEN_PAKETBILDFRIST", Float.class, false, false, null);
        // Each custom field gets a cache key built from the class's simple name plus the field's
        // variable name. Its label is passed as customColumnName and replaces the column name.
        for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++) {
            AbSimDataCustomField tempCustomField = AbSimCustomAbteilung.getField(i);
            addSimColumn(AbSimCustomAbteilung.class.getSimpleName() + tempCustomField.getVarName(), tempCustomField.getCl(), false, false, tempCustomField.getBezeichnung());
        }
        for (int i = 0; i < AbSimCustomMaschinengruppe.getFieldLength(); i++) {
            AbSimDataCustomField tempCustomField = AbSimCustomMaschinengruppe.getField(i);
            addSimColumn(AbSimCustomMaschinengruppe.class.getSimpleName() + tempCustomField.getVarName(), tempCustomField.getCl(), false, false, tempCustomField.getBezeichnung());
        }
        // Sorting the keys adds visible columns in model-index order, whatever order addSimColumn
        // was called in. Gaps are simply skipped, e.g. keys 0, 1 and 3 add three columns in that
        // order.
        List<Integer> indexList = new LinkedList<Integer>(indexColumnMap.keySet());
        Collections.sort(indexList);
        for (Integer index : indexList) {
            this.addColumn(indexColumnMap.get(index));
        }
        // Registering last keeps the additions above from reaching columnModelChanged.
        this.addColumnModelListener(this);
    }

    /**
     * Handles a column being moved, hidden or shown by rewriting the cached indexes. Then, for
     * every event type, it copies the cached index of each displayed column into that column's
     * model index and refreshes all ISimNode rows so that their cell values match.
     */
    public void columnModelChanged(ColumnModelEvent event) {
        TreeTable treeTable = SimV.getFrame().getGc().getPrimaryTreeTable();
        if (event.getId() == ColumnModelEvent.ID.COLUMN_MOVED) {
            // User hat Spaltenreihenfolge geändert und das Event enthält Spalte,
            // deren Index zuvor 'position' war, jetzt aber einem neuen Index
            // zugewiesen wurde und auf den Bereich gezeigt hat, wo die
            // gesuchte Spalte dann gespeichert wurde.
            int position = 0;
            boolean switched = false;
            // position counts every column from the key column's position on, the key column
            // included. When the key column is reached, its position is saved both in the Gc and
            // in the settings.
            for (ColumnModelIterator iterator = new ColumnModelIterator(treeTable.getColumnModel(), SimV.getFrame().getGc().getKeyColumnPosition()); iterator.hasNext(); position++) {
                TreeTableColumn column = iterator.next();
                if (column.getName().equals(SimV.getFrame().getGc().getKeyColumn().getName())) {
                    SimV.getFrame().getGc().setKeyColumnPosition(position);
                    AppSettings.setSetting("V_C_VTABLE_KEYCOLUMN_SimmitColumnModel", String.valueOf(position));
                    switched = true;
                } else if (column.equals(event.getColumn())) {
                    SimColumnValue oldColumn = null;
                    for (String id : SimColumnValue.getCache().keySet()) {
                        SimColumnValue tmp = SimColumnValue.getCache().get(id);
                        if (tmp.getIdColumn().startsWith("SimmitColumnModel")) {
                            if (switched == false && tmp.getIndexColumn() == position || switched == true && tmp.getIndexColumn() == position - 1) {
                                oldColumn = tmp;
                                break;
                            }
                        }
                    }
                    SimColumnValue selectedColumn = null;
                    for (String id : SimColumnValue.getCache().keySet()) {
                        SimColumnValue tmp = SimColumnValue.getCache().get(id);
                        if (tmp.getIdColumn().startsWith("SimmitColumnModel")) {
                            if (tmp.getNameColumn().equals(column.getName())) {
                                selectedColumn = tmp;
                                break;
                            }
                        }
                    }

                    // Swapping instead of shifting leaves every other entry's index unchanged,
                    // e.g. selected 5 and old 2 become 2 and 5.
                    int posX = selectedColumn.getIndexColumn();
                    selectedColumn.setIndexColumn(oldColumn.getIndexColumn());
                    oldColumn.setIndexColumn(posX);
                }
            }
        }
        if (event.getId() == ColumnModelEvent.ID.COLUMN_REMOVED) {
            // User hat Spalte ausgeblendet und Index ist noch der alte, wir
            // müssen daher jetzt alle in den SimColumnValue Objekten ändern
            // die sichtbar sind und einen größeren Index haben, die Spalte
            // selbst als INVISIBLE markieren und alle unsichtbaren Spalten
            // ans Ende setzen.
            int tmpIndex = -1;
            // Matching is by column name rather than by cache key, which is also how custom
            // columns that carry their label as the name are found.
            for (String id : SimColumnValue.getCache().keySet()) {
                SimColumnValue tmp = SimColumnValue.getCache().get(id);
                if (tmp.getIdColumn().startsWith("SimmitColumnModel")) {
                    if (tmp.getNameColumn().equals(event.getColumn().getName())) {
                        tmp.setVisible(false);
                        tmpIndex = tmp.getIndexColumn();
                    }
                }
            }
            int maxRelevantPosition = tmpIndex;
            // A removed column not found in the cache leaves all other indexes unchanged.
            if (tmpIndex >= 0) {
                for (String id : SimColumnValue.getCache().keySet()) {
                    SimColumnValue tmp = SimColumnValue.getCache().get(id);
                    if (tmp.getIdColumn().startsWith("SimmitColumnModel")) {
                        if (tmp.isVisible() && tmp.getIndexColumn() > tmpIndex) {
                            // Closes the gap left by the hidden column, e.g. hiding index 3 turns
                            // visible 4 and 5 into 3 and 4, and maxRelevantPosition becomes 5.
                            tmp.setIndexColumn(tmp.getIndexColumn() - 1);
                            if (tmp.getIndexColumn() >= maxRelevantPosition) {
                                maxRelevantPosition = tmp.getIndexColumn() + 1;
                            }
                        }
                    }
                }
            }
            //Neue Columns, die da unten hinzugefügt werden dann an dieser Position beginnen.
            if (maxRelevantPosition >= 0) {
                // Alle unsichtbaren Spalten ans Ende setzen.
                for (String id : SimColumnValue.getCache().keySet()) {
                    SimColumnValue tmp = SimColumnValue.getCache().get(id);
                    if (tmp.getIdColumn().startsWith("SimmitColumnModel")) {
                        if (tmp.isVisible() == false) {
                            // All hidden columns share the same index, one above the highest visible
                            // one after the shift, so they sort behind every visible column.
                            tmp.setIndexColumn(maxRelevantPosition);
                        }
                    }
                }
            }
        }
        if (event.getId() == ColumnModelEvent.ID.COLUMN_ADDED) {
            // User hat Spalte eingeblendet, sie wird als VISIBLE markiert
            // und alle unsichtbaren Spalten werden hinter ihr einsortiert.
            int tmpIndex = 0;
            // Unlike the other branches, this one filters on the cache key instead of the value's
            // id.
            for (String id : SimColumnValue.getCache().keySet()) {
                if (id.startsWith("SimmitColumnModel")) {
                    SimColumnValue tmp = SimColumnValue.getCache().get(id);
                    if (tmp.getNameColumn().equals(event.getColumn().getName())) {
                        tmp.setVisible(true);
                        // The target slot is one above the shown column's index, e.g. index 4
                        // gives 5, and all hidden entries are placed there. A name that is not in
                        // the cache leaves tmpIndex at 0 and changes nothing.
                        tmpIndex = tmp.getIndexColumn() + 1;
                    }
                }
            }
            //Neue Columns, die da unten hinzugefügt werden dann an dieser Position beginnen.
            if (tmpIndex > 0) {
                // Alle unsichtbaren Spalten ans Ende setzen.
                for (String id : SimColumnValue.getCache().keySet()) {
                    SimColumnValue tmp = SimColumnValue.getCache().get(id);
                    if (tmp.getIdColumn().startsWith("SimmitColumnModel")) {
                        if (tmp.isVisible() == false) {
                            tmp.setIndexColumn(tmpIndex);
                        }
                    }
                }
            }
        }
        //Indexpositionen neu setzen.
        for (ColumnModelIterator iterator = new ColumnModelIterator(treeTable.getColumnModel(), SimV.getFrame().getGc().getKeyColumnPosition()); iterator.hasNext(); ) {
            // Each displayed column from the key column's position on takes, as its model index,
            // the cached index of the entry with the same name. Columns without a matching entry
            // keep their current model index.
            TreeTableColumn column = iterator.next();
            for (String id : SimColumnValue.getCache().keySet()) {
                SimColumnValue tmp = SimColumnValue.getCache().get(id);
                if (tmp.getIdColumn().startsWith("SimmitColumnModel")) {
                    if (column.getName().equals(tmp.getNameColumn())) {
                        column.setModelIndex(tmp.getIndexColumn());
                    }
                }
            }
        }
        //Relevante Daten der Columns anpassen.
        List<TreeTableNode> treeTableNodes = treeTable.getTreeTableNodes();
        // Rows rebuild their column values after the model indexes change. Nodes that are not
        // ISimNode are left untouched.
        for (TreeTableNode ttn : treeTableNodes) {
            if (ttn.getModelNode() instanceof ISimNode) {
                ((ISimNode) ttn.getModelNode()).refreshColumnValues();
            }
        }
    }

    /**
     * Linear probe upward: returns the smallest index at or above currentIndex that is not a key
     * of indexColumnMap. For example, keys 0, 1 and 3 give 2 when starting from 0 and 4 when
     * starting from 3. Only visible columns are keys, so an index held by a hidden column can be
     * handed out again.
     */
    private int getNextFreeColumnIndex(int currentIndex) {
        int newIndex = 0;
        Set<Integer> indexMapKeys = indexColumnMap.keySet();
        newIndex = currentIndex;
        while (true) {
            if (indexMapKeys.contains(newIndex)) {
                newIndex++;
            } else {
                break;
            }
        }
        return newIndex;
    }

    /**
     * Creates or reuses the cached SimColumnValue for name and builds its TreeTableColumn. visible
     * and readOnly take effect only when no cache entry exists yet. An existing entry keeps its
     * state and is only moved to the next free index at or above its stored one.
     */
    private void addSimColumn(String name, Class<?> clazzColumn, boolean visible, boolean readOnly, String customColumnName) {
        //Hier Prüfung von AppSettings, ob ein Column für die aktuelle Lizenz gesperrt ist und wenn ja abbrechen.
        if (AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_COLUMN_EXCLUDE") != null && !AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_COLUMN_EXCLUDE").equals("")) {
            // The exclude setting for the current license type holds column names separated by
            // "#". A listed name produces neither a column nor a cache entry, while a null or
            // empty setting excludes nothing.
            List<String> excludeColumns = Arrays.asList(AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_COLUMN_EXCLUDE").split("#"));
            if (excludeColumns.contains(name)) {
                //ColumnName abbrechen
                return;
            }
        }

        if (SimColumnValue.getCache().get("SimmitColumnModel_" + name) == null) {
            // A new entry gets the lowest free index and takes its label from the setting named by
            // name. The lookup below expects the new value to be reachable through the cache.
            new SimColumnValue("SimmitColumnModel_" + name, name, AppSettings.getSetting(name), getNextFreeColumnIndex(0), clazzColumn, visible, readOnly, customColumnName != null, 0);
        }
        else {
            SimColumnValue sv = SimColumnValue.getCache().get("SimmitColumnModel_" + name);
            sv.setIndexColumn(getNextFreeColumnIndex(sv.getIndexColumn()));
        }
        SimColumnValue sv = SimColumnValue.getCache().get("SimmitColumnModel_" + name);
        // Custom fields overwrite the name, class and custom flag on every call, so a cached entry
        // follows the current field definition.
        if (customColumnName != null) {
            sv.setNameColumn(customColumnName);
            sv.setSimClassColumn(clazzColumn);
            sv.setCustomColumn(true);
        }
        Class<?> tmpClassColumn = sv.getSimClassColumn();
        // Boolean columns are handed to the table as String columns, while the cached class stays
        // Boolean.
        if (tmpClassColumn.equals(Boolean.class)) {
            tmpClassColumn = String.class;
        }
        TreeTableColumn tmpColumn = new TreeTableColumn(sv.getNameColumn(), tmpClassColumn, sv.getIndexColumn());
        tmpColumn.setWidth(sv.getWidth());
        tmpColumn.addPropertyChangeListener(new SimTableColumnMarginChangeListener(sv));
        // Visible columns wait in the map until the constructor adds them in order. Hidden ones
        // are offered to the Gc as available columns.
        if (sv.isVisible()) {
            indexColumnMap.put(sv.getIndexColumn(), tmpColumn);
        }
        else {
            SimV.getFrame().getGc().addAvailableColumn(tmpColumn);
        }
    }
}
