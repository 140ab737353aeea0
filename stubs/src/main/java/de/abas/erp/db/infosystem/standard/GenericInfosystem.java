/*
 * Stand-in for the abas ERP host and its client APIs (AJO, events, FOP), not the real product:
 * written from the callers in this project; see de.abas.erp.db.internal.AbasHost.
 */
package de.abas.erp.db.infosystem.standard;

import de.abas.erp.db.AbasObject;

/** Stand-in (not the real product): an infosystem screen object (head fields and table), held on screen only. */
public abstract class GenericInfosystem extends AbasObject {
}
