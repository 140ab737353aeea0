/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db;

import java.util.List;
import java.util.function.Supplier;

public class RowQuery<H, R> implements Iterable<R> {

  private final Supplier<List<R>> run;

  RowQuery(Supplier<List<R>> run) {
    this.run = run;
  }

  public DatabaseIterator<R> iterator() {
    return new DatabaseIterator<>(run.get());
  }
}
