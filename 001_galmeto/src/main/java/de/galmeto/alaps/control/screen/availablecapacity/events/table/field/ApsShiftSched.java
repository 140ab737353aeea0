package de.galmeto.alaps.control.screen.availablecapacity.events.table.field;

import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.event.FieldEvent;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor.Row;
import de.galmeto.alaps.control.screen.availablecapacity.AvailableCapacityControlImplementation;

/**
 * Exit of the APS shift schedule: the row becomes an APS plan row (or stops being one).
 */
public class ApsShiftSched implements AvailableCapacityControlImplementation {

	/**
	 * The row is not handled on its own. Every editable row is passed, because this field decides
	 * whether a row counts as an APS plan row.
	 */
	public ApsShiftSched(FieldEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head, Row currentRow) {
		handleTimeInputFields(screenControl, ctx, head, head.table().getEditableRows());
	}
}
