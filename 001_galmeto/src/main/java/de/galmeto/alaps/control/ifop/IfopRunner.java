package de.galmeto.alaps.control.ifop;

import de.abas.eks.jfop.remote.FOe;
import de.galmeto.alaps.control.LoggingControl;

public interface IfopRunner extends LoggingControl {

	/**
	 * checks if such an ifop exists and invokes it
	 *
	 * @param type the IFOP type to look for
	 * @return returns true if the ifop was executed or false if no ifop is available
	 */
	@SuppressWarnings("deprecation")
	default boolean invokeIFOP(IfopTypes type) {
		String sScreenSwd = FOe.getValue("M", "swd", true);
		// The name follows the pattern IFOP.<screen swd>.<type>, so each screen gets its own EV or
		// TAB hook.
		String ifopSymbolicFilename = String.format("IFOP.%s.%s", sScreenSwd, type);
		getLogger().info("invoking IFOP with basename " + ifopSymbolicFilename);

		String ifopFullFilename = FOe.getValue("F", String.format("foppath(\"%s\")", ifopSymbolicFilename));
		// An empty path from foppath means no such FOP exists, so nothing is invoked.
		if ("".equals(ifopFullFilename)) {
			getLogger().info("no IFOP available " + ifopSymbolicFilename);
			return false;
		} else {
			getLogger().info("IFOP available, invoking " + ifopFullFilename);
			FOe.input(ifopFullFilename, true);
		}
		return true;
	}
}
