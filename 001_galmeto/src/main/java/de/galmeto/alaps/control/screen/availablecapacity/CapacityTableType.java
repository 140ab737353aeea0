package de.galmeto.alaps.control.screen.availablecapacity;

/**
 * Enumeration defining the table type.
 */
enum CapacityTableType {UNDEFINED, MIXED, STARTEND_TIME, JUST_CAPACITY}
