/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.axi.event;

public class EventException extends Exception {

  private static final long serialVersionUID = 1L;

  /** Thrown by a handler to cancel the event; the host then refuses the action. */
  public EventException(String message, int returnCode) {
    super(message);
  }
}
