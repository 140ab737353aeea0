/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db;

import java.util.List;
import java.util.function.Supplier;

public class Query<T> implements Iterable<T> {

  private final Supplier<List<T>> run;

  Query(Supplier<List<T>> run) {
    this.run = run;
  }

  /** Runs the selection over the records as they are now. */
  public List<T> execute() {
    return run.get();
  }

  public DatabaseIterator<T> iterator() {
    return new DatabaseIterator<>(execute());
  }
}
