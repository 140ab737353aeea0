/*
 * Contract that merges the definitions of another ISimDGC into this one and receives Swing tree
 * expand and collapse notices, either of which can veto the change by throwing
 * ExpandVetoException.
 */
package de.talrarel.simmodul.basics.interfaces;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;

/**
 * Interface für den DataGenerationContainer
 */
public interface ISimDGC {

	public void addDefinitions( ISimDGC definitions );		
	public void treeWillExpand( TreeExpansionEvent treeExpansionEvent ) throws ExpandVetoException;
	public void treeWillCollapse( TreeExpansionEvent treeExpansionEvent ) throws ExpandVetoException;
}
