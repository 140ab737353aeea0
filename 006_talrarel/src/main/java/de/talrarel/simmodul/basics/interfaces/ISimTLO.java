package de.talrarel.simmodul.basics.interfaces;

/**
 * Marker interface with no members, returned by ISimNode.getISimTLO.
 */
public interface ISimTLO{

}
