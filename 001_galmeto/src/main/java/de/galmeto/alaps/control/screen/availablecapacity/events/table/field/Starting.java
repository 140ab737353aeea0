package de.galmeto.alaps.control.screen.availablecapacity.events.table.field;

import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.event.FieldEvent;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor.Row;
import de.galmeto.alaps.control.screen.availablecapacity.AvailableCapacityControlImplementation;

/**
 * Exit of the start date: the end date defaults to it, and a start after the end date is refused.
 */
public class Starting implements AvailableCapacityControlImplementation {

	public Starting(FieldEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head, Row currentRow) {
		// This must come before the check, so that the check compares the start with the end date
		// as it was defaulted from the start, not as it was before.
		initialiseEndDateFromStartDate(currentRow);
		checkStartingEnddateRelation(event, screenControl, ctx, head, currentRow);
		handleTimeInputFields(screenControl, ctx, head, head.table().getEditableRows());
	}
}
