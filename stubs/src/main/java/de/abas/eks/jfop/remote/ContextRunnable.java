/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.eks.jfop.remote;

import de.abas.eks.jfop.FOPException;

public interface ContextRunnable {

  int runFop(FOPSessionContext context, String[] args) throws FOPException;
}
