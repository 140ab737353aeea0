/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.common.type;

/** Stand-in (not the real product): a date, written yyyyMMdd. */
public class AbasDate implements Comparable<AbasDate> {

  protected final String text;

  protected AbasDate(String text) {
    this.text = text;
  }

  public static AbasDate valueOf(String text) {
    if (!text.matches("\\d{8}")) {
      throw new IllegalArgumentException("not a date: " + text);
    }
    return new AbasDate(text);
  }

  public int compareTo(AbasDate other) {
    return text.compareTo(other.text);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof AbasDate && ((AbasDate) obj).text.equals(text);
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
