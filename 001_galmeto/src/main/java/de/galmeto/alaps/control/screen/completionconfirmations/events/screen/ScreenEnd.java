/*
 * Writes data from a completion confirmation or time entry back onto its linked reservation when
 * its screen ends. The constructor accepts only the END event with the Edit, Done, New or Transfer
 * command. The transfer method then finds the head's last reservation and decides which of two
 * field groups to update. It opens the reservation for modification with a waiting lock, fills the
 * yrm fields and/or the yzb fields, sets the combined yrmzbexist flag and commits. A failure
 * during the write is logged with the EDP messages and shown in a text box, not rethrown.
 */
package de.galmeto.alaps.control.screen.completionconfirmations.events.screen;

import de.abas.ceks.jedp.EDPLockBehavior;
import de.abas.ceks.jedp.EDPSession;
import de.abas.erp.api.gui.TextBox;
import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.event.ScreenEvent;
import de.abas.erp.axi2.type.ScreenEventType;
import de.abas.erp.common.type.AbasDateTime;
import de.abas.erp.common.type.enums.EnumEditorAction;
import de.abas.erp.common.type.enums.EnumFilingModeSelection;
import de.abas.erp.common.type.enums.EnumPurchasing;
import de.abas.erp.common.type.enums.EnumWorkOrderType;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.EditorAction;
import de.abas.erp.db.Query;
import de.abas.erp.db.schema.capacity.WorkCenter;
import de.abas.erp.db.schema.purchasing.Reservations;
import de.abas.erp.db.schema.purchasing.ReservationsEditor;
import de.abas.erp.db.schema.purchasing.SelectablePurchasing;
import de.abas.erp.db.schema.workorder.CompletionConfirmations;
import de.abas.erp.db.schema.workorder.CompletionConfirmationsEditor;
import de.abas.erp.db.selection.Conditions;
import de.abas.erp.db.selection.SelectionBuilder;
import de.abas.erp.db.util.LegacyUtil;
import de.galmeto.ApsMessages;
import de.galmeto.alaps.control.LoggingControl;
import de.galmeto.alaps.util.ApsEventException;
import de.galmeto.tools.AbasTimeTools;
import de.galmeto.tools.messagelistener.MessageListenerCreator;
import de.galmeto.tools.messagelistener.TextMessageListener;

import java.math.BigDecimal;

/**
 * Has no fields; all state comes in through parameters, so an instance exists only to run one
 * event through its constructor.
 */
public class ScreenEnd implements LoggingControl, ApsMessages {

	/**
	 * Returns with no effect for any event other than END or for an unsupported command.
	 * ApsEventException can escape only from the field-handling decisions, because errors during
	 * the write are caught further down.
	 */
	public ScreenEnd(ScreenEvent event, ScreenControl screenControl, DbContext ctx, CompletionConfirmationsEditor head) throws ApsEventException {
		if (event.getType() != ScreenEventType.END) {
			return;
		}

		if (!isSupportedCommand(event)) {
			return;
		}

		transferCompletionConfirmationOrTimeEntry(event, ctx, head);
	}

	private void transferCompletionConfirmationOrTimeEntry(ScreenEvent event, DbContext ctx, CompletionConfirmationsEditor head) throws ApsEventException {
		// A head without an id has nothing that the reservation could reference, so nothing is
		// written.
		if (head == null || head.getId() == null) {
			return;
		}
		getLogger().info("transfering completion confirmation " + head.getId().toString() + " due command " + event.getCommand());

		// A null result covers every case with no usable reservation, and the event then ends
		// after only logging.
		Reservations reservation = validateReservation(head.getLastReservation());
		if (reservation == null) {
			getLogger().info("no related reservation, skipping");
			return;
		}

		// Created before the try so that the finally block can always detach it and the catch can
		// log the EDP error and status messages it collected.
		TextMessageListener textMessageListener = MessageListenerCreator.createTextMessageListener(ctx);
		debugReservation("before transfer of completion confirmation", reservation);

		// Both decisions run on the unmodified reservation and outside the try, so their exception
		// propagates. A confirmation with yield 5 and no times gives true/false, a time entry
		// gives false/true, and a confirmation with both yield and times gives true/true.
		boolean handleCompletionConfirmationFields = shouldHandleCompletionConfirmationFields(head, reservation);
		boolean handleTimeEntryFields = shouldHandleTimeEntryFields(head);
		getLogger().info("is (native) completion confirmation " + isCompletionConfirmation(head));
		getLogger().info("is time entry " + isTimeEntry(head));
		getLogger().info("handle completion confirmation fields " + handleCompletionConfirmationFields);
		getLogger().info("handle time entry fields " + handleTimeEntryFields);

		ReservationsEditor reservationEditor = null;
		try {
			// Checked inside the try, so this early return still passes through finally, which
			// removes the listener; the editor is still null there and is not closed.
			if (!(head.getWorkCenter() instanceof WorkCenter)) {
				getLogger().info("no work center referenced at 'mgr', skipping");
				return;
			}
			// Seconds, as the log line says; the editor opened below uses this session lock
			// behavior.
			int waitForLock = 300;
			getLogger().info("choose to wait until the dataset is released (LOCKBEHAVIOR_WAIT), wait for " + waitForLock + " seconds");
			EDPSession edpSession = LegacyUtil.getSession(ctx);
			// 1 = wait until the dataset is released
			edpSession.setLockBehavior(new EDPLockBehavior(1, waitForLock));
			reservationEditor = reservation.createEditor();
			reservationEditor.open(EditorAction.MODIFY);

			if (handleCompletionConfirmationFields) {
				implCompletionConfirmationFieldHandling(head, reservationEditor);
			}

			if (handleTimeEntryFields) {
				implTimeEntryFieldHandling(ctx, head, reservationEditor);
			}

			// Runs after both field groups so that the flag reflects the final yrm and yzb values,
			// including any clearing done above.
			setYrmzbexistsOnDemand(reservationEditor);
			debugReservation("after transfer of completion confirmation", reservationEditor);
			reservationEditor.commit();

			getLogger().info("reservation updated");
		} catch (Exception e) {
			getLogger().error("unexpected error due transfer of completion confirmation", e);
			getLogger().error("EDP error message was: " + textMessageListener.getErrorMessage());
			getLogger().error("EDP status message was: " + textMessageListener.getStatusMessage());
			TextBox textBox = new TextBox(ctx, getStringInOperatingLanguage("COMPLETIONCONFIRMATION_FAILURE"), new String[] { getStringInOperatingLanguage("COMPLETIONCONFIRMATION_FAILURE_ON_RESERVATION_WRITEBACK") });
			textBox.show();
			return;
		} finally {
			// Runs on every exit from the try, including the early return, and closes the editor
			// whether or not the commit ran.
			textMessageListener.removeMessageListener();
			if (reservationEditor != null) {
				reservationEditor.close();
			}
		}

	}

	private void implTimeEntryFieldHandling(DbContext ctx, CompletionConfirmationsEditor head, ReservationsEditor reservationEditor) {
		// Cancelations keep the earlier reference fields; these are cleared below only once the
		// cumulated times reach zero.
		if (!isTimeEntryCancelation(head)) {
			reservationEditor.setYzb(head.getId().toString());

			// The reservation stores a single date-time, built from the head's separate date and
			// time fields.
			AbasDateTime joinedDate = AbasTimeTools.getAbasDateTimeFromAbasDateAndAbasTime(head.getDateFrom(), head.getYtime());
			reservationEditor.setYzbtime(joinedDate);
			reservationEditor.setYzbversionn(head.getVersion());
			reservationEditor.setYzbmgr((WorkCenter) head.getWorkCenter());
		}

		BigDecimal cumulatedWorkTime = BigDecimal.ZERO;
		BigDecimal cumulatedMaschineTime = BigDecimal.ZERO;
		// The totals are recomputed from every confirmation whose lastReservation points at this
		// reservation, rather than adjusted by the current head's values alone.
		SelectionBuilder<CompletionConfirmations> selectTimeEntries = SelectionBuilder.create(CompletionConfirmations.class);
		selectTimeEntries.add(Conditions.eq("lastReservation", reservationEditor.getId().toString()));
		// The selection covers both filing modes, so filed records are counted as well.
		selectTimeEntries.setFilingMode(EnumFilingModeSelection.Both);
		Query<CompletionConfirmations> query = ctx.createQuery(selectTimeEntries.build());
		for (CompletionConfirmations ccIteration : query) {
			getLogger().info("cumulating completion confirmations " + ccIteration.getId().toString());
			// All five fields of each kind are added per record. With timeRequired 1.5,
			// timeRequired2 0.5, machine hours 2 and the rest zero, a record adds 2.0 to work time
			// and 2.0 to machine time.
			cumulatedWorkTime = cumulatedWorkTime.add(ccIteration.getTimeRequired()).add(ccIteration.getTimeRequired2()).add(ccIteration.getTimeRequired3()).add(ccIteration.getTimeRequired4()).add(ccIteration.getTimeRequired5());
			cumulatedMaschineTime = cumulatedMaschineTime.add(ccIteration.getMachineTimeHrs()).add(ccIteration.getMachineTimeHrs2()).add(ccIteration.getMachineTimeHrs3()).add(ccIteration.getMachineTimeHrs4()).add(ccIteration.getMachineTimeHrs5());
			getLogger().info("\t cumulated work time " + cumulatedWorkTime);
			getLogger().info("\t cumulated maschine time " + cumulatedMaschineTime);
		}

		reservationEditor.setYzbkumaz(cumulatedWorkTime);
		reservationEditor.setYzbkummz(cumulatedMaschineTime);

		// The yzb reference fields are cleared only when both totals are exactly zero; compareTo
		// ignores scale, so 0.00 counts. The totals themselves stay written as zero.
		if (cumulatedWorkTime.compareTo(BigDecimal.ZERO) == 0 && cumulatedMaschineTime.compareTo(BigDecimal.ZERO) == 0) {
			reservationEditor.setYzb("");
			reservationEditor.setYzbmgr((WorkCenter) null);
			reservationEditor.setYzbtime((AbasDateTime) null);
			reservationEditor.setYzbversionn((String) null);
			getLogger().info("all time entries or time related completion confirmations undone, time entry information cleared");
		}
	}

	private void implCompletionConfirmationFieldHandling(CompletionConfirmationsEditor head, ReservationsEditor reservationEditor) {
		// For cancelation or recovery types, the fields are cleared only when the reservation's
		// outstanding delivery quantity equals that of its reserving process, which the code
		// treats as every confirmation having been undone.
		if (isCompletionConfirmationCancelation(head)) {
			if (reservationEditor.getOutstDelQty().compareTo(reservationEditor.getReservingProcess().getOutstDelQty()) == 0) {
				reservationEditor.setYrm("");
				reservationEditor.setYrmmgr((WorkCenter) null);
				reservationEditor.setYrmtime((AbasDateTime) null);
				reservationEditor.setYrmversionn((String) null);
				getLogger().info("all completion confirmation undone, completion confirmation information cleared");
			}
		} else {
			// Any non-cancelation overwrites the reference with this head's id, date-time, version
			// and work center.
			reservationEditor.setYrm(head.getId().toString());

			AbasDateTime joinedDate = AbasTimeTools.getAbasDateTimeFromAbasDateAndAbasTime(head.getDateFrom(), head.getYtime());
			reservationEditor.setYrmtime(joinedDate);
			reservationEditor.setYrmversionn(head.getVersion());
			reservationEditor.setYrmmgr((WorkCenter) head.getWorkCenter());
		}
	}

	/**
	 * Returns the object only if it is a Reservations of type Reservation. Null, other purchasing
	 * classes and other types all yield null, which makes the caller skip the transfer.
	 */
	private Reservations validateReservation(SelectablePurchasing purchasing) {
		if (purchasing == null) {
			getLogger().info("not related to a purchasing object");
			return null;
		}

		getLogger().info("is related to purchasing object " + purchasing + " (" + purchasing.getClass() + ")");

		if (!(purchasing instanceof Reservations)) {
			getLogger().info("is not a reservation, completion confirmation skipped");
			return null;

		}

		Reservations reservation = (Reservations) purchasing;
		getLogger().info("reservation is type " + reservation.getType());

		if (reservation.getType() != EnumPurchasing.Reservation) {
			getLogger().info("reservation ist not related to work order suggestion, skipped");
			return null;
		}

		return reservation;
	}

	private boolean isCompletionConfirmation(CompletionConfirmationsEditor head) {
		getLogger().info("isCompletionConfirmation " + head.getType());
		// Everything that is not a time entry or a time entry cancelation counts here, including
		// the completion confirmation cancelation and recovery types.
		return !isTimeEntry(head);
	}

	private boolean isTimeEntry(CompletionConfirmationsEditor head) {
		getLogger().info("isTimeEntry " + head.getType());
		return EnumWorkOrderType.TimeEntry.equals(head.getType()) || EnumWorkOrderType.CancelationTimeEntry.equals(head.getType());
	}

	private boolean isCompletionConfirmationCancelation(CompletionConfirmationsEditor head) {
		getLogger().info("isCompletionConfirmationCancelation " + head.getType());
		// RecoveryFromWorkOrder is handled like a cancelation, so it too can clear the yrm fields.
		return EnumWorkOrderType.CancelationCompletionConfirmation.equals(head.getType()) || EnumWorkOrderType.RecoveryFromWorkOrder.equals(head.getType());
	}

	private boolean isTimeEntryCancelation(CompletionConfirmationsEditor head) {
		getLogger().info("isTimeEntryCancelation " + head.getType());
		return EnumWorkOrderType.CancelationTimeEntry.equals(head.getType());
	}

	private boolean shouldHandleCompletionConfirmationFields(CompletionConfirmationsEditor head, Reservations reservation) throws ApsEventException {
		if (isCompletionConfirmation(head)) {
			// True when a row has nonzero yield or scrap, when the head has no time input at all,
			// or when the reservation already holds yrm data. A time-only confirmation against a
			// reservation without yrm data gives false.
			return (completionConfirmationContainsAmount(head) != 0 || !completionConfirmationContainsTimeInput(head)) || reservationContainsCompletionConfirmationData(reservation);
		} else if (isTimeEntry(head)) {
			return false;
		} else {
			throw new ApsEventException("unable to handle undefined completion conformation type, neither (native) completion completion nor time entry", null);
		}
	}

	private boolean shouldHandleTimeEntryFields(CompletionConfirmationsEditor head) throws ApsEventException {
		if (isCompletionConfirmation(head)) {
			// A completion confirmation updates the yzb fields only if one of its ten time fields
			// is nonzero; time entries always do.
			return completionConfirmationContainsTimeInput(head);
		} else if (isTimeEntry(head)) {
			return true;
		} else {
			throw new ApsEventException("unable to handle undefined completion conformation type, neither (native) completion completion nor time entry", null);
		}
	}

	/*
	 * flags yrmzbexist when a completion confirmation or time entry reference is set
	 */
	private void setYrmzbexistsOnDemand(ReservationsEditor reservationEditor) {
		reservationEditor.setYrmzbexist((reservationEditor.getYrm() != null && reservationEditor.getYrm().length() > 0) || (reservationEditor.getYzb() != null && reservationEditor.getYzb().length() > 0));
	}

	/**
	 * Also receives the editor, as in the second call, so the same dump shows the values before
	 * and after the changes.
	 */
	private void debugReservation(String metaText, Reservations reservation) {
		getLogger().info("values " + metaText + " to reservation " + reservation.getId().toString());
		getLogger().info("\t yrmzbexist " + reservation.getYrmzbexist());
		getLogger().info("\t yrm " + reservation.getYrm());
		getLogger().info("\t yrmmgr " + reservation.getYrmmgr());
		getLogger().info("\t yrmtime " + reservation.getYrmtime());
		getLogger().info("\t yrmversionn " + reservation.getYrmversionn());
		getLogger().info("\t yzb " + reservation.getYzb());
		getLogger().info("\t yzbmgr " + reservation.getYzbmgr());
		getLogger().info("\t yzbtime " + reservation.getYzbtime());
		getLogger().info("\t yzbversionn " + reservation.getYzbversionn());
		getLogger().info("\t yzbkumaz " + reservation.getYzbkumaz());
		getLogger().info("\t yzbkummz " + reservation.getYzbkummz());
	}

	private boolean reservationContainsCompletionConfirmationData(Reservations reservation) {
		// && binds tighter than ||, so the version counts only when it is both non-null and
		// non-empty, while a set work center alone is enough.
		return (reservation.getYrm() != null && reservation.getYrm().length() > 0) || reservation.getYrmmgr() != null || reservation.getYrmversionn() != null && reservation.getYrmversionn().length() > 0;
	}

	private int completionConfirmationContainsAmount(CompletionConfirmationsEditor head) {
		// Scans the rows in order and returns the sign of the first nonzero yield, or of the scrap
		// when the yield is zero. Rows (yield 0, scrap 0) then (yield 0, scrap -2) give -1; only
		// zeros or no rows give 0.
		for (CompletionConfirmations.Row aRow : head.getTableRows()) {
			if (aRow.getConfYieldSU().compareTo(BigDecimal.ZERO) != 0) {
				return aRow.getConfYieldSU().compareTo(BigDecimal.ZERO);
			} else if (aRow.getScrap().compareTo(BigDecimal.ZERO) != 0) {
				return aRow.getScrap().compareTo(BigDecimal.ZERO);
			}
		}
		return 0;
	}

	private boolean completionConfirmationContainsTimeInput(CompletionConfirmationsEditor head) {
		// Checks five labour and five machine time fields on the head; any single nonzero value,
		// positive or negative, makes it true.
		return head.getTimeRequired().compareTo(BigDecimal.ZERO) != 0 || head.getTimeRequired2().compareTo(BigDecimal.ZERO) != 0 || head.getTimeRequired3().compareTo(BigDecimal.ZERO) != 0 || head.getTimeRequired4().compareTo(BigDecimal.ZERO) != 0 || head.getTimeRequired5().compareTo(BigDecimal.ZERO) != 0 || head.getMachineTimeHrs().compareTo(BigDecimal.ZERO) != 0 || head.getMachineTimeHrs2().compareTo(BigDecimal.ZERO) != 0 || head.getMachineTimeHrs3().compareTo(BigDecimal.ZERO) != 0 || head.getMachineTimeHrs4().compareTo(BigDecimal.ZERO) != 0 || head.getMachineTimeHrs5().compareTo(BigDecimal.ZERO) != 0;
	}

	private boolean isSupportedCommand(ScreenEvent event) {
		// Any other command ends the event without writing back to the reservation.
		return (event.getCommand() == EnumEditorAction.Edit 
				|| event.getCommand() == EnumEditorAction.Done 
				|| event.getCommand() == EnumEditorAction.New 
				|| event.getCommand() == EnumEditorAction.Transfer);
	}

}
