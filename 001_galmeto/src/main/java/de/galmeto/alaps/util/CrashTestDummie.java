/*
 * helloWorld returns the fixed string "Hello World".
 */
package de.galmeto.alaps.util;

public class CrashTestDummie {

	public String helloWorld() {
		
		return "Hello World";
	}
}
