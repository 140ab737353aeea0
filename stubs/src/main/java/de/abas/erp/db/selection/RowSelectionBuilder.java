/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.selection;

import de.abas.erp.db.internal.DelegateObject;

import java.util.ArrayList;
import java.util.List;

public class RowSelectionBuilder<H, R> {

  private final Class<H> headType;
  private final Class<R> rowType;
  private final List<Conditions> rowTerms = new ArrayList<>();
  private final List<Conditions> headTerms = new ArrayList<>();

  private RowSelectionBuilder(Class<H> headType, Class<R> rowType) {
    this.headType = headType;
    this.rowType = rowType;
  }

  public static <H, R> RowSelectionBuilder<H, R> create(Class<H> headType, Class<R> rowType) {
    return new RowSelectionBuilder<>(headType, rowType);
  }

  public RowSelectionBuilder<H, R> add(Conditions condition) {
    rowTerms.add(condition);
    return this;
  }

  public RowSelectionBuilder<H, R> addForHead(Conditions condition) {
    headTerms.add(condition);
    return this;
  }

  /**
   * In this stub, build returns the same builder, whose terms are later tested through matchesHead
   * and matchesRow, unlike abas AJO, where build yields a separate RowSelection.
   */
  public RowSelectionBuilder<H, R> build() {
    return this;
  }

  public Class<H> getHeadType() {
    return headType;
  }

  public Class<R> getRowType() {
    return rowType;
  }

  public boolean matchesHead(DelegateObject head) {
    return headTerms.stream().allMatch(t -> t.test(head));
  }

  public boolean matchesRow(DelegateObject row) {
    return rowTerms.stream().allMatch(t -> t.test(row));
  }

  @Override
  public String toString() {
    return headType.getSimpleName() + "." + rowType.getSimpleName() + " " + rowTerms + " head " + headTerms;
  }
}
