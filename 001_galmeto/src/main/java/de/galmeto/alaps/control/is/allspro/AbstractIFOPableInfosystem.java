/*
 * Base for infosystem controllers that, when constructed with runIFOP true, logs and then invokes
 * the EV-type IFOP through the inherited IfopRunner default method.
 */
package de.galmeto.alaps.control.is.allspro;

import de.galmeto.alaps.control.LoggingControl;
import de.galmeto.alaps.control.ifop.IfopRunner;
import de.galmeto.alaps.control.ifop.IfopTypes;

public class AbstractIFOPableInfosystem implements IfopRunner, LoggingControl {
	public AbstractIFOPableInfosystem(boolean runIFOP) {
		super();
		if (runIFOP) {
			getLogger().info("triggering IFOP EV");
			invokeIFOP(IfopTypes.EV);
		}
	}
}
