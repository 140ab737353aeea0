package de.galmeto.alaps.control.screen.availablecapacity.events.screen;

import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.event.ScreenEvent;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor;
import de.galmeto.alaps.control.screen.availablecapacity.AvailableCapacityControlImplementation;

/**
 * Screen entered: the rules of all rows are applied, and conflicting entries are pointed out to the user.
 */
public class ScreenEnter implements AvailableCapacityControlImplementation {

	public ScreenEnter(ScreenEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head) {
		// Only this call passes the trailing true. All the other events use the overload without
		// this flag.
		handleTimeInputFields(screenControl, ctx, head, head.table().getEditableRows(), true);
	}
}
