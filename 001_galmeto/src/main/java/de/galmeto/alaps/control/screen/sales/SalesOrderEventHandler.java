/*
 * Handles the before and after phases of the yfpbudetdelivdate button on the sales order editor.
 * The before phase first checks auto-save as the quotation handler does. Unless the editor runs in
 * View mode, it then calls endCommandAndInvokeScheduling from SchedulingControl. The after phase
 * checks the license and hands the event to Yfpbudetdelivdate.determinateDeliveryDate, with no
 * hint box.
 */
package de.galmeto.alaps.control.screen.sales;

import de.abas.erp.axi.event.EventException;
import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.EventHandlerRunner;
import de.abas.erp.axi2.annotation.ButtonEventHandler;
import de.abas.erp.axi2.annotation.EventHandler;
import de.abas.erp.axi2.event.ButtonEvent;
import de.abas.erp.axi2.type.ButtonEventType;
import de.abas.erp.common.type.enums.EnumEditorAction;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.schema.sales.SalesOrderEditor;
import de.abas.erp.jfop.rt.api.annotation.RunFopWith;
import de.galmeto.alaps.LicenseChecker;
import de.galmeto.alaps.control.SchedulingControl;
import de.galmeto.alaps.control.screen.sales.events.head.field.Yfpbudetdelivdate;

@EventHandler(head = SalesOrderEditor.class)
@RunFopWith(EventHandlerRunner.class)
public class SalesOrderEventHandler implements SchedulingControl {

	@ButtonEventHandler(field = "yfpbudetdelivdate", type = ButtonEventType.BEFORE)
	public void yfpbudetdelivdateButtonBefore(ButtonEvent event, ScreenControl screenControl, DbContext ctx,
			SalesOrderEditor head) throws EventException {

		boolean doAutoSave = new Yfpbudetdelivdate().determineAutoSave(event, ctx);
		
		// This check comes before the View test, so a false result stops the handler even in View
		// mode.
		if (!doAutoSave) {			
			throw new EventException("", 1);
		}
		
		// In View mode the handler returns after the auto-save check and skips scheduling.
		if (EnumEditorAction.View.equals(event.getCommand())) {
			return;
		}
		
		endCommandAndInvokeScheduling();
			
	}

	@ButtonEventHandler(field = "yfpbudetdelivdate", type = ButtonEventType.AFTER)
	public void yfpbudetdelivdateButtonAfter(ButtonEvent event, ScreenControl screenControl, DbContext ctx,
			SalesOrderEditor head) throws EventException {

		if (!LicenseChecker.checkLicenseWithOutputAsBoolean(ctx)) {
			return;
		}
		
		new Yfpbudetdelivdate().determinateDeliveryDate(event, screenControl, ctx, head);
								
	}
	

}
