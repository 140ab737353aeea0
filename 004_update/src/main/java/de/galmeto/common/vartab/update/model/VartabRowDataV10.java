/*
 * Extends the row bean with the field write protection that the version-10 import reads from
 * column 10 or derives from the FOP flags.
 */
package de.galmeto.common.vartab.update.model;

import de.abas.erp.common.type.enums.EnumFOWriteProtect;

public class VartabRowDataV10 extends VartabRowData {
  /**
   * Schreibschutz Feld
   */
  private EnumFOWriteProtect fopProtection;

  public EnumFOWriteProtect getFopProtection() {
    return fopProtection;
  }

  public void setFopProtection(EnumFOWriteProtect fopProtection) {
    this.fopProtection = fopProtection;
  }

}
