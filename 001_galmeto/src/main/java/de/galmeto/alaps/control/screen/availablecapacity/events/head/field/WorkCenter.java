package de.galmeto.alaps.control.screen.availablecapacity.events.head.field;

import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.event.FieldEvent;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor;
import de.galmeto.alaps.control.screen.availablecapacity.AvailableCapacityControlImplementation;

/**
 * Exit of the work center: the rules of all rows are applied again, since APS plan rows depend on it.
 */
public class WorkCenter implements AvailableCapacityControlImplementation {

	/**
	 * The work center sits in the head and belongs to no single row, so the handling is passed
	 * every editable row.
	 */
	public WorkCenter(FieldEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head) {
		// Rows that are not editable are left out, and keep whatever state they already had.
		handleTimeInputFields(screenControl, ctx, head, head.table().getEditableRows());
	}
}
