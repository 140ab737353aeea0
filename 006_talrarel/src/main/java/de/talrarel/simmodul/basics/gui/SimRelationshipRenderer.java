package de.talrarel.simmodul.basics.gui;

/**
 * The program's renderer for relationships (DefaultRelationship) between operations, registered
 * with RelationshipLayer.setRelationshipRenderer. The relationship layer draws each relationship
 * as a line from the end of its source to the start of its target.
 */
public class SimRelationshipRenderer {

	/**
	 * Holds no state and no painting code of its own.
	 */
	public SimRelationshipRenderer() {
		super();
	}

}
