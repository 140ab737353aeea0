/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.api.gui;

import de.abas.erp.db.DbContext;
import de.abas.erp.db.internal.AbasHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the abas ERP menu (not the real product): shows the items on the host's screen
 * output; the user's choice is the next answer queued at the host (the item's label), else none.
 */
public class MenuBuilder<T> {

  private final String title;
  private final List<T> items = new ArrayList<>();
  private final List<String> labels = new ArrayList<>();

  public MenuBuilder(DbContext ctx, String title) {
    this.title = title;
  }

  public void addItem(T item, String label) {
    items.add(item);
    labels.add(label);
  }

  public T show() {
    AbasHost host = AbasHost.current();
    host.show("[menu] " + title + ": " + labels);
    Object answer = host.nextAnswer();
    int i = labels.indexOf(answer);
    return i < 0 ? null : items.get(i);
  }
}
