/*
 * Handles the deletion of a table row in its constructor, passing every editable row that is left,
 * together with the screen control, context and head, to the shared handleTimeInputFields so the
 * whole table is evaluated again.
 */
package de.galmeto.alaps.control.screen.availablecapacity.events.screen;

import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.event.RowEvent;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor;
import de.galmeto.alaps.control.screen.availablecapacity.AvailableCapacityControlImplementation;

/**
 * Row deleted: the rules of the remaining rows are applied again.
 */
public class RowDeletion implements AvailableCapacityControlImplementation {

	public RowDeletion(RowEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head) {
		handleTimeInputFields(screenControl, ctx, head, head.table().getEditableRows());
	}
}
