/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.selection;

import de.abas.erp.common.type.enums.EnumFilingModeSelection;
import de.abas.erp.db.internal.DelegateObject;

import java.util.ArrayList;
import java.util.List;

public class SelectionBuilder<T> {

  /** How the terms are joined; without a setting they are all required. */
  public enum Conjunction {
    OR
  }

  private final Class<T> type;
  private final List<Conditions> terms = new ArrayList<>();
  private final List<Order> orders = new ArrayList<>();
  private Conjunction conjunction;

  private SelectionBuilder(Class<T> type) {
    this.type = type;
  }

  public static <T> SelectionBuilder<T> create(Class<T> type) {
    return new SelectionBuilder<>(type);
  }

  public SelectionBuilder<T> add(Conditions condition) {
    terms.add(condition);
    return this;
  }

  public SelectionBuilder<T> addOrder(Order order) {
    orders.add(order);
    return this;
  }

  /** The stand-in holds no archived records, so every mode selects all records. */
  public SelectionBuilder<T> setFilingMode(EnumFilingModeSelection mode) {
    return this;
  }

  public SelectionBuilder<T> setTermConjunction(Conjunction conjunction) {
    this.conjunction = conjunction;
    return this;
  }

  public SelectionBuilder<T> build() {
    return this;
  }

  public Class<T> getType() {
    return type;
  }

  public boolean matches(DelegateObject object) {
    if (terms.isEmpty()) {
      return true;
    }
    if (conjunction == Conjunction.OR) {
      return terms.stream().anyMatch(t -> t.test(object));
    }
    return terms.stream().allMatch(t -> t.test(object));
  }

  public void sort(List<? extends DelegateObject> hits) {
    for (int i = orders.size() - 1; i >= 0; i--) {
      hits.sort(orders.get(i).comparator());
    }
  }

  @Override
  public String toString() {
    return type.getSimpleName() + " " + terms + (conjunction == null ? "" : " " + conjunction) + " " + orders;
  }
}
