/*
 * Operations a panel offers to refresh itself and to create or delete SimDesignEntry items.
 */
package de.talrarel.simmodul.basics.interfaces;

import de.talrarel.simmodul.basics.objects.SimDesignEntry;

public interface IDesignEntryPanel {

	public void updateDesignEntryPanel();

	public void createNewDesignEntry();

	public void deleteDesignEntry( SimDesignEntry designEntry );
}
