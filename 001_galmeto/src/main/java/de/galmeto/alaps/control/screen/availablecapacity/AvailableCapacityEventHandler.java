/*
 * Wires the available capacity editor's screen, row and field events to per-event classes. The
 * annotations bind each public method to one event of the editor head or table row, and the event
 * runner invokes it with the event, the screen control, the database context and the head. Each
 * method does nothing but create a new object of a matching class from the events package, handing
 * over those arguments. No state is shared between the methods, and their order is set only by the
 * sequence of editor events.
 */
package de.galmeto.alaps.control.screen.availablecapacity;

import de.abas.erp.axi.event.EventException;
import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.EventHandlerRunner;
import de.abas.erp.axi2.annotation.EventHandler;
import de.abas.erp.axi2.annotation.FieldEventHandler;
import de.abas.erp.axi2.annotation.RowEventHandler;
import de.abas.erp.axi2.annotation.ScreenEventHandler;
import de.abas.erp.axi2.event.FieldEvent;
import de.abas.erp.axi2.event.RowEvent;
import de.abas.erp.axi2.event.ScreenEvent;
import de.abas.erp.axi2.type.FieldEventType;
import de.abas.erp.axi2.type.RowEventType;
import de.abas.erp.axi2.type.ScreenEventType;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor.Row;
import de.abas.erp.jfop.rt.api.annotation.RunFopWith;
import de.galmeto.alaps.control.screen.availablecapacity.events.head.field.WorkCenter;
import de.galmeto.alaps.control.screen.availablecapacity.events.screen.RowDeletion;
import de.galmeto.alaps.control.screen.availablecapacity.events.screen.RowInsertion;
import de.galmeto.alaps.control.screen.availablecapacity.events.screen.ScreenEnter;
import de.galmeto.alaps.control.screen.availablecapacity.events.table.field.ApsShiftSched;
import de.galmeto.alaps.control.screen.availablecapacity.events.table.field.DeductHrs;
import de.galmeto.alaps.control.screen.availablecapacity.events.table.field.EndDate;
import de.galmeto.alaps.control.screen.availablecapacity.events.table.field.Starting;
import de.galmeto.alaps.control.screen.availablecapacity.events.table.field.WorkTimeAddDeduc;
import de.galmeto.alaps.control.screen.availablecapacity.events.table.field.Yaktiv;
import de.galmeto.alaps.control.screen.availablecapacity.events.table.field.Ydeaktiv;
import de.galmeto.alaps.control.screen.availablecapacity.events.table.field.Yzbis;
import de.galmeto.alaps.control.screen.availablecapacity.events.table.field.Yzvon;

/**
 * The head and row types given here must match the parameter types of the handler methods, because
 * the runner injects the head, and for table fields the current row, by these classes.
 */
@EventHandler(head=AvailableCapacityEditor.class,
	row=AvailableCapacityEditor.Row.class)
@RunFopWith(EventHandlerRunner.class)
public class AvailableCapacityEventHandler {

	/**
	 * Runs on entering the screen. The head is passed over, but no row, since no single row is
	 * current at that point.
	 */
	@ScreenEventHandler(type = ScreenEventType.ENTER)
	public void screenEnter(ScreenEvent event, ScreenControl screenControl, DbContext ctx,
			AvailableCapacityEditor head) throws EventException {
		new ScreenEnter(event, screenControl, ctx, head);
	}

	/**
	 * Fires after a row has been inserted. Only the head reaches the handler object, so any work
	 * on the new row has to go through the head.
	 */
	@RowEventHandler(type = RowEventType.INSERTION_AFTER)
	/**
	 * Handle the new row event in the ABAS Editor.
	 * 
	 * @param event
	 * @param screenControl
	 * @param ctx
	 * @param head
	 * @throws EventException
	 */
	public void rowInsertionAfter(RowEvent event, ScreenControl screenControl, DbContext ctx,
			AvailableCapacityEditor head) throws EventException {
		new RowInsertion(event, screenControl, ctx, head);
	}
	
	/**
	 * Fires after a row has been deleted, with the same arguments as the insertion event.
	 */
	@RowEventHandler(type = RowEventType.DELETION_AFTER)
	/**
	 * Handle the deletion of a row.
	 * 
	 * @param event
	 * @param screenControl
	 * @param ctx
	 * @param head
	 * @throws EventException
	 */
	public void rowDeletionAfter(RowEvent event, ScreenControl screenControl, DbContext ctx,
			AvailableCapacityEditor head) throws EventException {
		new RowDeletion(event, screenControl, ctx, head);
	}

	/**
	 * Head field, so there is no table flag and no row parameter. WorkCenter here is the imported
	 * events class, not the schema type of the same simple name.
	 */
	@FieldEventHandler(field = "workCenter", type = FieldEventType.EXIT)
	public void workCenterExit(FieldEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head) 
			throws EventException {
		
		new WorkCenter(event, screenControl, ctx, head);
	}

	/**
	 * From here on, table = true makes the runner pass the row whose field was left as currentRow.
	 */
	@FieldEventHandler(field = "starting", type = FieldEventType.EXIT, table = true)
	public void startingExit(FieldEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head, Row currentRow) 
			throws EventException {
		new Starting(event, screenControl, ctx, head, currentRow);
	}

	/**
	 * Triggered on leaving the end date of a row. It is kept separate from the start date handler,
	 * so each of the two date fields gets its own object.
	 */
	@FieldEventHandler(field = "endDate", type = FieldEventType.EXIT, table = true)
	public void endDateExit(FieldEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head, Row currentRow) 
			throws EventException {
		new EndDate(event, screenControl, ctx, head, currentRow);
	}

	/**
	 * The string must equal the row field name exactly. A mismatch leaves the handler unbound, and
	 * no error appears in this class.
	 */
	@FieldEventHandler(field = "yzvon", type = FieldEventType.EXIT, table = true)
	public void yzvonExit(FieldEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head, Row currentRow) 
			throws EventException {
		new Yzvon(event, screenControl, ctx, head, currentRow);
	}

	/**
	 * Counterpart of the yzvon handler for the yzbis field of the same row.
	 */
	@FieldEventHandler(field = "yzbis", type = FieldEventType.EXIT, table = true)
	public void yzbisExit(FieldEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head, Row currentRow) 
			throws EventException {
		new Yzbis(event, screenControl, ctx, head, currentRow);
	}

	/**
	 * Yaktiv and ydeaktiv each have their own exit handler, so leaving either of the two fields is
	 * seen.
	 */
	@FieldEventHandler(field = "yaktiv", type = FieldEventType.EXIT, table = true)
	public void yaktivExit(FieldEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head, Row currentRow) 
			throws EventException {
		new Yaktiv(event, screenControl, ctx, head, currentRow);
	}
	
	/**
	 * Same arguments as the yaktiv handler, but bound to the ydeaktiv field.
	 */
	@FieldEventHandler(field = "ydeaktiv", type = FieldEventType.EXIT, table = true)
	public void ydeaktivExit(FieldEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head, Row currentRow) 
			throws EventException {
		new Ydeaktiv(event, screenControl, ctx, head, currentRow);
	}
	
	/**
	 * Exit of the deductHrs row field.
	 */
	@FieldEventHandler(field = "deductHrs", type = FieldEventType.EXIT, table = true)
	public void deductHrsExit(FieldEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head, Row currentRow) 
			throws EventException {
		new DeductHrs(event, screenControl, ctx, head, currentRow);
	}
	
	/**
	 * Exit of the workTimeAddDeduc row field. This is a different event from the deductHrs exit
	 * above it.
	 */
	@FieldEventHandler(field = "workTimeAddDeduc", type = FieldEventType.EXIT, table = true)
	public void workTimeAddDeducExit(FieldEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head, Row currentRow) 
			throws EventException {
		new WorkTimeAddDeduc(event, screenControl, ctx, head, currentRow);
	}
	
	/**
	 * Exit of the row's apsShiftSched field, the last of the table field handlers.
	 */
	@FieldEventHandler(field = "apsShiftSched", type = FieldEventType.EXIT, table = true)
	public void apsShiftSchedExit(FieldEvent event, ScreenControl screenControl, DbContext ctx, AvailableCapacityEditor head, Row currentRow) 
			throws EventException {
		new ApsShiftSched(event, screenControl, ctx, head, currentRow);
	}
}
