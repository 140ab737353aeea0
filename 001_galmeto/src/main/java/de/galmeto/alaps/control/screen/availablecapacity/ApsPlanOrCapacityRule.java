/*
 * Four choices: neither, the APS plan, capacity, or both.
 */
package de.galmeto.alaps.control.screen.availablecapacity;

enum ApsPlanOrCapacityRule {
	NONE, 
	APSPLAN, 
	CAPACITY, 
	BOTH
}
