/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.eks.jfop;

/** Stand-in (not the real product): a called FOP ended itself with .end. */
public class EndCalledException extends FOPException {

  private static final long serialVersionUID = 1L;

  public EndCalledException(String message) {
    super(message);
  }
}
