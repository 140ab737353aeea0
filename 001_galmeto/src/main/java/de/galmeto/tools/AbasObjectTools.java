/*
 * Treats null, empty and "(0,0,0)" ids as not valid.
 */
package de.galmeto.tools;

public class AbasObjectTools {


	static public boolean isValidObject(String id) {
		if (id == null || id.equals("(0,0,0)")|| id.equals(""))
			return false;
		else
			return true;
	}
}
