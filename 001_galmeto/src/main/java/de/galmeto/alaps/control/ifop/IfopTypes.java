package de.galmeto.alaps.control.ifop;

/**
 * this enum represents the possible IFOP types
 *
 */
public enum IfopTypes {
/**
 * Constant names go verbatim into the IFOP filename, so renaming one changes which file is
 * searched for.
 */
EV,
	TAB
}
