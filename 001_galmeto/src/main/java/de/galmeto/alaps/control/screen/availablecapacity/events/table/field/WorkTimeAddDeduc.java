package de.galmeto.alaps.control.screen.availablecapacity.events.table.field;

import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.event.FieldEvent;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor.Row;
import de.galmeto.alaps.control.screen.availablecapacity.AvailableCapacityControlImplementation;

/**
 * Exit of the hours: the rules of all rows are applied again; without times the flags follow the sign.
 */
public class WorkTimeAddDeduc implements AvailableCapacityControlImplementation {

	/**
	 * currentRow is not used. When a row has no times, its flags are set from the sign of the
	 * hours during the handling of all the editable rows.
	 */
	public WorkTimeAddDeduc(FieldEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head, Row currentRow) {
		handleTimeInputFields(screenControl, ctx, head, head.table().getEditableRows());
	}
}
