/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.jfop.base;

public class Color {

  public static final Color DEFAULT = new Color("");

  private final String rgb;

  /** "r g b", e.g. "230 230 255"; empty for the screen's default. */
  public Color(String rgb) {
    this.rgb = rgb;
  }

  @Override
  public String toString() {
    return rgb.isEmpty() ? "default" : rgb;
  }
}
