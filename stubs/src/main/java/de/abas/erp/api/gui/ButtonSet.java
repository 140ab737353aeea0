/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.api.gui;

public class ButtonSet {

  public static final ButtonSet OK = new ButtonSet("OK");
  public static final ButtonSet OK_CANCEL = new ButtonSet("OK/Cancel");
  public static final ButtonSet YES_NO = new ButtonSet("Yes/No");

  private final String label;

  private ButtonSet(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
