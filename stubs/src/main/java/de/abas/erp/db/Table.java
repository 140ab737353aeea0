/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db;

import de.abas.erp.db.internal.AbasHost;
import de.abas.erp.db.internal.DelegateObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the abas ERP client API (not the real product): the table of a head object, over
 * the rows of its record; row numbers start at 1.
 */
public class Table<R extends RowRecord> {

  private final DelegateObject owner;
  private final Class<R> rowType;

  public Table(DelegateObject owner, Class<R> rowType) {
    this.owner = owner;
    this.rowType = rowType;
  }

  private R view(AbasHost.Rec row) {
    return rowType.cast(DelegateObject.bind(rowType, row));
  }

  public R getRow(int rowNo) {
    return view(owner.record().rows.get(rowNo - 1));
  }

  public int getRowCount() {
    return owner.record().rows.size();
  }

  public List<R> getRows() {
    List<R> rows = new ArrayList<>();
    for (AbasHost.Rec row : owner.record().rows) {
      rows.add(view(row));
    }
    return rows;
  }

  public List<R> getEditableRows() {
    return getRows();
  }

  public R appendRow() {
    return view(AbasHost.current().newRow(owner.record()));
  }

  /** Inserts an empty row so that it gets the given number. */
  public R insertRow(int rowNo) {
    AbasHost.Rec row = AbasHost.current().newRow(owner.record());
    List<AbasHost.Rec> rows = owner.record().rows;
    rows.remove(row);
    rows.add(rowNo - 1, row);
    return view(row);
  }

  public void deleteRow(int rowNo) {
    owner.record().rows.remove(rowNo - 1);
  }

  public void clear() {
    owner.record().rows.clear();
  }
}
