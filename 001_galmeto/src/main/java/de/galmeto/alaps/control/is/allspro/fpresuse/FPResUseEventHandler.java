/*
 * Connects the FPResUse infosystem screen to FPResUseController. On screen enter it checks the
 * license, collects the seven selection fields into a name-to-value map and creates the
 * controller, which the @Stateful annotation keeps for the later events. Each selection field's
 * exit hands its name and value to the controller, the start button fills the table, and the table
 * button ybuaufzu opens or closes one row. Every handler after screenEnter uses the controller
 * created there.
 */
package de.galmeto.alaps.control.is.allspro.fpresuse;

import de.abas.eks.jfop.annotation.Stateful;
import de.abas.erp.axi.event.EventException;
import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.EventHandlerRunner;
import de.abas.erp.axi2.annotation.ButtonEventHandler;
import de.abas.erp.axi2.annotation.EventHandler;
import de.abas.erp.axi2.annotation.FieldEventHandler;
import de.abas.erp.axi2.annotation.ScreenEventHandler;
import de.abas.erp.axi2.event.ButtonEvent;
import de.abas.erp.axi2.event.FieldEvent;
import de.abas.erp.axi2.event.ScreenEvent;
import de.abas.erp.axi2.type.ButtonEventType;
import de.abas.erp.axi2.type.FieldEventType;
import de.abas.erp.axi2.type.ScreenEventType;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.infosystem.custom.allspro.FPResUse;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import de.abas.erp.jfop.rt.api.annotation.RunFopWith;
import de.galmeto.alaps.LicenseChecker;

import java.util.HashMap;

@EventHandler(head = FPResUse.class, row = FPResUse.Row.class)
@RunFopWith(EventHandlerRunner.class)
@Stateful
public class FPResUseEventHandler {
	private FPResUseController screenController;

	@ScreenEventHandler(type = ScreenEventType.ENTER)
	public void screenEnter(ScreenEvent event, ScreenControl screenControl, DbContext ctx, FPResUse head) throws EventException {
		if (!LicenseChecker.checkLicenseWithOutputAsBoolean(ctx)) {
			// A failed license check stops screen entry with an EventException before any
			// controller is created.
			throw new EventException("", 1);
		}
		// Keys are the field names from FPResUse.META, the same strings the controller later uses
		// with head.getString and head.setString; values are the current mask contents.
		HashMap<String, AllGroups> maskSelectFields = new HashMap<String, AllGroups>();
		maskSelectFields.put(FPResUse.META.ypreslink.toString(), (AllGroups) head.getYpreslink());
		maskSelectFields.put(FPResUse.META.ypresset.toString(), head.getYpresset());
		maskSelectFields.put(FPResUse.META.ypreslinkopl.toString(), head.getYpreslinkopl());
		maskSelectFields.put(FPResUse.META.ypresoplset.toString(), head.getYpresoplset());
		maskSelectFields.put(FPResUse.META.yhpmgr.toString(), head.getYhpmgr());
		maskSelectFields.put(FPResUse.META.yhpfm.toString(), head.getYhpfm());
		maskSelectFields.put(FPResUse.META.yhpma.toString(), head.getYhpma());
		// The map is handed over as is, so the controller's later changes are made in this same
		// map.
		this.screenController = new FPResUseController(ctx, maskSelectFields, true);
	}

	@ButtonEventHandler(field = "start", type = ButtonEventType.AFTER)
	public void startAfter(ButtonEvent event, ScreenControl screenControl, DbContext ctx, FPResUse head) throws EventException {
		// Here a failed license check leaves the table unchanged without raising an error.
		if (LicenseChecker.checkLicenseWithOutputAsBoolean(ctx)) {
			this.screenController.allRowsToScreen(head, ctx);
		}
	}

	@FieldEventHandler(field = "ypreslink", type = FieldEventType.EXIT)
	public void ypreslinksetExit(FieldEvent event, ScreenControl screenControl, DbContext ctx, FPResUse head) throws EventException {
		// The event's field name serves as the map key and matches the META name registered for
		// ypreslink at screen enter.
		this.screenController.setSelectFieldAndClearOthers(event.getFieldName(), (AllGroups) head.getYpreslink(), head);
	}

	@FieldEventHandler(field = "ypresset", type = FieldEventType.EXIT)
	public void ypressetExit(FieldEvent event, ScreenControl screenControl, DbContext ctx, FPResUse head) throws EventException {
		this.screenController.setSelectFieldAndClearOthers(event.getFieldName(), head.getYpresset(), head);
	}

	@FieldEventHandler(field = "ypreslinkopl", type = FieldEventType.EXIT)
	public void ypreslinkoplExit(FieldEvent event, ScreenControl screenControl, DbContext ctx, FPResUse head) throws EventException {
		this.screenController.setSelectFieldAndClearOthers(event.getFieldName(), head.getYpreslinkopl(), head);
	}

	@FieldEventHandler(field = "ypresoplset", type = FieldEventType.EXIT)
	public void ypresoplsetExit(FieldEvent event, ScreenControl screenControl, DbContext ctx, FPResUse head) throws EventException {
		this.screenController.setSelectFieldAndClearOthers(event.getFieldName(), head.getYpresoplset(), head);
	}

	@FieldEventHandler(field = "yhpmgr", type = FieldEventType.EXIT)
	public void yhpmgrExit(FieldEvent event, ScreenControl screenControl, DbContext ctx, FPResUse head) throws EventException {
		this.screenController.setSelectFieldAndClearOthers(event.getFieldName(), head.getYhpmgr(), head);
	}

	@FieldEventHandler(field = "yhpfm", type = FieldEventType.EXIT)
	public void yhpfmExit(FieldEvent event, ScreenControl screenControl, DbContext ctx, FPResUse head) throws EventException {
		this.screenController.setSelectFieldAndClearOthers(event.getFieldName(), head.getYhpfm(), head);
	}

	@FieldEventHandler(field = "yhpma", type = FieldEventType.EXIT)
	public void yhpmaExit(FieldEvent event, ScreenControl screenControl, DbContext ctx, FPResUse head) throws EventException {
		this.screenController.setSelectFieldAndClearOthers(event.getFieldName(), head.getYhpma(), head);
	}

	/**
	 * table = true makes this a per-row button; the event's row number picks the table row to open
	 * or close.
	 */
	@ButtonEventHandler(field = "ybuaufzu", type = ButtonEventType.AFTER, table = true)
	public void ybuaufzuAfter(ButtonEvent event, ScreenControl screenControl, DbContext ctx, FPResUse head) {
		this.screenController.switchAufZu(event.getRowNumber(), head, ctx);
	}

}
