/*
 * Handles the before and after phases of the yfpbudetdelivdate button on the quotation editor. The
 * before phase asks Yfpbudetdelivdate.determineAutoSave and stops with an EventException when it
 * returns false. The after phase checks the license, shows an OK-only hint box, and then passes
 * the event, screen control, context and quotation head to
 * Yfpbudetdelivdate.determinateDeliveryDate.
 */
package de.galmeto.alaps.control.screen.sales;

import de.abas.erp.api.gui.ButtonSet;
import de.abas.erp.api.gui.TextBox;
import de.abas.erp.axi.event.EventException;
import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.EventHandlerRunner;
import de.abas.erp.axi2.annotation.ButtonEventHandler;
import de.abas.erp.axi2.annotation.EventHandler;
import de.abas.erp.axi2.event.ButtonEvent;
import de.abas.erp.axi2.type.ButtonEventType;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.schema.sales.QuotationEditor;
import de.abas.erp.jfop.rt.api.annotation.RunFopWith;
import de.galmeto.ApsMessages;
import de.galmeto.alaps.LicenseChecker;
import de.galmeto.alaps.control.screen.sales.events.head.field.Yfpbudetdelivdate;

@EventHandler(head = QuotationEditor.class)
@RunFopWith(EventHandlerRunner.class)
public class QuotationEventHandler implements ApsMessages {

	@ButtonEventHandler(field = "yfpbudetdelivdate", type = ButtonEventType.BEFORE)
	public void yfpbudetdelivdateButtonBefore(ButtonEvent event, ScreenControl screenControl, DbContext ctx,
			QuotationEditor head) throws EventException {

		boolean doAutoSave = new Yfpbudetdelivdate().determineAutoSave(event, ctx);
		
		if (!doAutoSave) {			
			// A false auto-save result leaves the handler through this exception with an empty
			// message and code 1, instead of returning normally.
			throw new EventException("", 1);
		}
	}

	@ButtonEventHandler(field = "yfpbudetdelivdate", type = ButtonEventType.AFTER)
	public void yfpbudetdelivdateButtonAfter(ButtonEvent event, ScreenControl screenControl, DbContext ctx,
			QuotationEditor head) throws EventException {

		// Without a valid license the method returns quietly, so neither the hint nor the delivery
		// date determination happens.
		if (!LicenseChecker.checkLicenseWithOutputAsBoolean(ctx)) {
			return;
		}

		TextBox textBox = new TextBox(ctx, getStringInOperatingLanguage("NOTE"), new String[] {
				getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_QUOTATION_HINT") });

		textBox.setButtons(ButtonSet.OK);

		// The hint box is shown before the determination call, so the user sees the note first.
		textBox.show();
		
		new Yfpbudetdelivdate().determinateDeliveryDate(event, screenControl, ctx, head);
							
	}
	

}
