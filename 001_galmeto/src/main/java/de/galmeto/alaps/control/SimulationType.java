/*
 * Two simulation kinds, each carrying the code passed to the planning FOP.
 */
package de.galmeto.alaps.control;

public enum SimulationType  {
  LT("LT"),
  FE("FE");

  private final String code;
  SimulationType(String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
