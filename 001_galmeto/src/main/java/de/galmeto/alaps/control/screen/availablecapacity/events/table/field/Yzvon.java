/*
 * On exit of a row's start time, the constructor first recalculates that row through
 * handleWorktimeAndCapacityInputFields and then passes every editable row to
 * handleTimeInputFields, so the table pass sees the new hours, e.g. 22:00 to 06:00 giving 8.
 */
package de.galmeto.alaps.control.screen.availablecapacity.events.table.field;

import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.event.FieldEvent;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor.Row;
import de.galmeto.alaps.control.screen.availablecapacity.AvailableCapacityControlImplementation;

/**
 * Exit of the start time: the hours of the row follow from the two times.
 */
public class Yzvon implements AvailableCapacityControlImplementation {

	public Yzvon(FieldEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head, Row currentRow) {
		handleWorktimeAndCapacityInputFields(screenControl, ctx, head, currentRow);
		handleTimeInputFields(screenControl, ctx, head, head.table().getEditableRows());
	}
}
