/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.common.type;

/** Stand-in (not the real product): a time of day as entered, e.g. "8:15" or "08:15". */
public class AbasTime {

  private final String text;

  private AbasTime(String text) {
    this.text = text;
  }

  public static AbasTime valueOf(String text) {
    if (!text.matches("\\d{1,2}:\\d{2}")) {
      throw new IllegalArgumentException("not a time: " + text);
    }
    return new AbasTime(text);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof AbasTime && ((AbasTime) obj).text.equals(text);
  }

  @Override
  public int hashCode() {
    return text.hashCode();
  }

  @Override
  public String toString() {
    return text;
  }
}
