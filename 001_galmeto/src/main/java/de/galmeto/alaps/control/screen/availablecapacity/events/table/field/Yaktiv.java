package de.galmeto.alaps.control.screen.availablecapacity.events.table.field;

import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.event.FieldEvent;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor.Row;
import de.galmeto.alaps.control.screen.availablecapacity.AvailableCapacityControlImplementation;

/**
 * Exit of the addition flag: the deduction flag becomes its opposite and the hours get the matching sign.
 */
public class Yaktiv implements AvailableCapacityControlImplementation {

	/**
	 * This handler is shared with Ydeaktiv. Per the test, setting this flag clears ydeaktiv and
	 * makes the hours positive, so -8.33 becomes 8.33.
	 */
	public Yaktiv(FieldEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head, Row currentRow) {
		handleAktivDeaktiv(event, screenControl, ctx, head, currentRow);
	}
}
