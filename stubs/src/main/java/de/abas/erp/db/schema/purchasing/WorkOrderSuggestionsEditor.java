/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.schema.purchasing;

import de.abas.erp.db.EditorObject;
import de.abas.erp.db.RowRecord;
import de.abas.erp.db.Table;
import de.abas.erp.db.internal.AbasHost;
import de.abas.erp.db.schema.location.SelectableLocation;
import de.abas.erp.db.schema.part.SelectablePart;
import de.abas.erp.db.schema.referencetypes.AllGroups;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Stand-in for the abas ERP client API (not the real product): the editor in which work order
 * suggestions are entered, one suggestion per row. Opened on a stored suggestion it shows that
 * one as row 1. On commit each row is stored as a suggestion; a stored one whose net quantity is
 * set to 0 is removed.
 */
public class WorkOrderSuggestionsEditor extends AllGroups implements EditorObject {

  public static class Row extends RowRecord {

    /** The host refuses a product that another user holds locked. */
    public void setProduct(SelectablePart value) {
      if (value != null && host().isLocked(value.toString())) {
        throw host().refuse("product " + value.getSwd() + " is locked");
      }
      set("product", value);
    }

    public void setDetailedPlanningPrio(int value) {
      set("detailedPlanningPrio", value);
    }

    public void setItemText(String value) {
      set("itemText", value);
    }

    public void setLocation(SelectableLocation value) {
      set("location", value);
    }

    public void setNetQtySU(BigDecimal value) {
      set("netQtySU", value);
    }

    public void setNetQtySU(double value) {
      set("netQtySU", value);
    }

    public void setUsage(String value) {
      set("usage", value);
    }
  }

  public Table<Row> table() {
    return new Table<>(this, Row.class);
  }

  @Override
  protected void beginEdit() {
    if (!rec.id.isEmpty()) {
      AbasHost.Rec stored = rec;
      rec = new AbasHost.Rec();
      rec.type = WorkOrderSuggestion.class;
      AbasHost.Rec row = host().newRow(rec);
      row.fields.putAll(stored.fields);
      row.fields.put("id", stored.id);
    }
    active = true;
  }

  @Override
  protected void commitEdit() {
    if (!active) {
      throw host().refuse("editor is not active");
    }
    for (AbasHost.Rec row : rec.rows) {
      Map<String, String> fields = row.fields;
      String id = fields.remove("id");
      String qty = fields.getOrDefault("netQtySU", "").trim();
      boolean zero = !qty.isEmpty() && new BigDecimal(qty).signum() == 0;
      if (id != null && host().record(id) != null) {
        if (zero) {
          host().remove(id);
        } else {
          host().record(id).fields.putAll(fields);
        }
      } else {
        AbasHost.Rec stored = host().newRec(WorkOrderSuggestion.class);
        stored.fields.putAll(fields);
        host().insert(stored);
      }
    }
    rec.rows.clear();
    active = false;
  }

  @Override
  protected void abortEdit() {
    rec.rows.clear();
    active = false;
  }

  public boolean active() {
    return active;
  }

  public void commit() {
    commitEdit();
  }

  public void abort() {
    abortEdit();
  }

  public void close() {
    if (active) {
      abortEdit();
    }
  }
}
