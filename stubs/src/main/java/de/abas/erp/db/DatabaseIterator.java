/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db;

import java.util.Iterator;
import java.util.List;

public class DatabaseIterator<T> implements Iterator<T> {

  private final Iterator<T> it;

  public DatabaseIterator(List<T> hits) {
    this.it = hits.iterator();
  }

  public boolean hasNext() {
    return it.hasNext();
  }

  /** Null once all hits are read. */
  public T next() {
    // Unlike the java.util.Iterator contract, which throws NoSuchElementException.
    return it.hasNext() ? it.next() : null;
  }
}
