package de.galmeto.alaps.control.screen.sales.events.head.field;

import de.abas.erp.api.gui.ButtonSet;
import de.abas.erp.api.gui.TextBox;
import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.event.ButtonEvent;
import de.abas.erp.common.type.AbasDateTime;
import de.abas.erp.common.type.enums.EnumDialogBox;
import de.abas.erp.common.type.enums.EnumEditorAction;
import de.abas.erp.common.type.enums.EnumLockingEffect;
import de.abas.erp.common.type.enums.EnumProcurementType;
import de.abas.erp.db.DatabaseIterator;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.EditorAction;
import de.abas.erp.db.EditorCommand;
import de.abas.erp.db.EditorCommandFactory;
import de.abas.erp.db.Query;
import de.abas.erp.db.exception.CommandException;
import de.abas.erp.db.procedures.SchedulingProcedures;
import de.abas.erp.db.procedures.scheduling.ApplicationResult;
import de.abas.erp.db.schema.custom.resalternativen.Arbeitsgangtermine;
import de.abas.erp.db.schema.custom.resalternativen.Auftragstermine;
import de.abas.erp.db.schema.location.SelectableLocation;
import de.abas.erp.db.schema.materialsallocation.MaterialsAllocation;
import de.abas.erp.db.schema.part.Product;
import de.abas.erp.db.schema.part.SelectablePart;
import de.abas.erp.db.schema.purchasing.Reservations;
import de.abas.erp.db.schema.purchasing.WorkOrderSuggestion;
import de.abas.erp.db.schema.purchasing.WorkOrderSuggestionsEditor;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import de.abas.erp.db.schema.referencetypes.PurchasingAndSalesProcess;
import de.abas.erp.db.schema.referencetypes.PurchasingAndSalesProcessEditor;
import de.abas.erp.db.schema.sales.Quotation;
import de.abas.erp.db.schema.sales.QuotationEditor;
import de.abas.erp.db.schema.sales.SalesOrder;
import de.abas.erp.db.schema.sales.SalesOrderEditor;
import de.abas.erp.db.schema.storagequantity.SelectableStorageQuantity;
import de.abas.erp.db.selection.Conditions;
import de.abas.erp.db.selection.Order;
import de.abas.erp.db.selection.SelectionBuilder;
import de.abas.erp.db.util.LegacyUtil;
import de.abas.jfop.base.buffer.BufferFactory;
import de.abas.jfop.base.buffer.GlobalTextBuffer;
import de.galmeto.ApsMessages;
import de.galmeto.alaps.control.DetailPlanningControl;
import de.galmeto.alaps.control.LockingControl;
import de.galmeto.alaps.control.LoggingControl;
import de.galmeto.alaps.control.SchedulingControl;
import de.galmeto.alaps.control.SimulationType;
import de.galmeto.alaps.util.ApsEventException;
import de.galmeto.tools.AbasTimeTools;
import de.galmeto.tools.messagelistener.MessageListenerCreator;
import de.galmeto.tools.messagelistener.TextMessageListener;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Yfpbudetdelivdate implements LoggingControl, SchedulingControl, DetailPlanningControl, ApsMessages, LockingControl {

	/**
	 * Allows edit mode on screen based dialog box.
	 *
	 * @param event not null
	 * @param ctx   not null
	 */
	public boolean determineAutoSave(ButtonEvent event, DbContext ctx) {
		if (mayBeEditedOnScreen(event)) {
			TextBox textBox = new TextBox(ctx, getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_AUTOSAVE_HEAD"), new String[]{getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_AUTOSAVE")});
			textBox.setButtons(ButtonSet.OK_CANCEL);
			// Only an explicit Cancel returns false. Closing the box any other way counts as
			// consent.
			if (EnumDialogBox.Cancel == textBox.show()) {
				getLogger().info("user declined auto-save");
				return false;
			} else {
				getLogger().info("going to auto-save sales order");
				return true;
			}
		}
		// In modes other than edit, copy or new, nothing needs saving, so the operation continues
		// without asking.
		return true;
	}

	/**
	 * @param event not null
	 * @return true if edit is allowed (on screen)
	 */
	private boolean mayBeEditedOnScreen(ButtonEvent event) {
		// These are the three command modes in which the screen holds an open editor that could be
		// saved.
		return EnumEditorAction.Edit.equals(event.getCommand()) || EnumEditorAction.Copy.equals(event.getCommand()) || EnumEditorAction.New.equals(event.getCommand());
	}

	/**
	 * Returns true if head instance is supported for detail planning.
	 *
	 * @param head not null
	 * @return true if given instance is supported
	 */
	private boolean isSupportedEditorInstance(PurchasingAndSalesProcessEditor head) {
		// Only these two editor types have row types that the delivery date logic handles.
		return head instanceof SalesOrderEditor || head instanceof QuotationEditor;
	}

	public void determinateDeliveryDate(ButtonEvent event, ScreenControl screenControl, DbContext initialCtx, PurchasingAndSalesProcessEditor head) {
		// All work below runs in a separate client context. The original context is used only for
		// the load buffers.
		DbContext ctx = initialCtx.createClientContext();
		TextMessageListener textMessageListener = MessageListenerCreator.createTextMessageListener(ctx);
		Map<String, String> wosReferenceKeys = null;
		try {
			getLogger().info("starting determination of delivery date");
			if (!isSupportedEditorInstance(head)) {
				throw new ApsEventException("invalid editor instance", getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_INVALID_EDITOR"));
			}
			// These buffers are released in the outer finally block with the same indices, so the
			// allocate and release calls must stay paired.
			allocateFoBufferForFPSTART(initialCtx);

			getLogger().info("sales process editor " + head);

			String uniqueUserNumber = getUniqueUserNumber();

			getLogger().info("determining delivery date for " + head.id().toString() + "/" + head.getSwd());
			getLogger().info("\t unique user id (panummer) " + uniqueUserNumber);

			// For quotations, suggestions have to exist before scheduling runs, because the
			// simulation can only find them if they are already there. This is why this step comes
			// before runScheduling.
			if (head instanceof QuotationEditor) {
				// create work order suggestion(s) as base for simulation
				wosReferenceKeys = createWorkOrderSuggestionForQuotation(ctx, (QuotationEditor) head);
			}

			// A sales order that is being edited skips this scheduling run. A viewed order or any
			// quotation always triggers it.
			if ((head instanceof SalesOrderEditor && EnumEditorAction.View.equals(event.getCommand())) ||
					head instanceof QuotationEditor) {
				// run scheduling to initialise database for further processing
				try {
					runScheduling(screenControl, ctx);
				} catch (ApsEventException e) {
					getLogger().warn("scheduling incomplete", e);

					TextBox textBox = new TextBox(ctx, getStringInOperatingLanguage("NOTE"), new String[]{getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_SCHEDULING_END_ERROR_HANDLING")});
					textBox.setButtons(ButtonSet.YES_NO);
					EnumDialogBox result = textBox.show();
					// Any answer other than Yes, including closing the box, cancels the run.
					if (EnumDialogBox.Yes != result) {
						getLogger().info("user decides to cancel");
						throw new ApsEventException("process canceled due incomplete scheduling result and user decision", getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_SCHEDULING_END_ERROR_HANDLING_ABORT"));
					} else {
						getLogger().warn("user decides to proceed");
						// no need to throw an exception here: user is happy, lets proceed
					}
				}
			}

			// we need to set this date after the scheduling run (which uses a different context) -> otherwise we will trigger a data-out-of-sync situation
			AbasDateTime now = new AbasDateTime(new Date());

			// check if simulation administration dataset is available
			SimulationType type = SimulationType.LT;
			if (!isSimulationAdministrationDatasetPresent(ctx, type)) {
				throw new ApsEventException("unable to determine any delivery date SAD dataset (LIEFERTERMIN)", getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_NO_SAD"));
			} else {
				getLogger().info("sad 'delivery date' is available");
			}

			// run detail planning to get all excepted delivery date for pertinence positions
			String simulationPID = runDetailedPlanning(ctx, false, type);

			getLogger().info("detailed planning id : " + simulationPID);
			if (simulationPID == null || simulationPID.length() < 1) {
				throw new ApsEventException("simulationPID (xsimpid) is empty", getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_EMPTY_DETAIL_PLANNING_ID"));
			}

			// find generated order dates using unique user id and simulation pid (ypid)
			Auftragstermine auftragstermine = determineAuftragstermine(ctx, uniqueUserNumber, simulationPID);

			// In view mode the screen editor cannot be written, so a separate editor is opened and
			// committed here. In edit mode the screen's own editor receives the values and is
			// saved by the user.
			boolean editorActive = !EnumEditorAction.View.equals(event.getCommand());
			PurchasingAndSalesProcessEditor editor = null;

			Map<Integer, String> orderlistPositionFailureBuffer = new HashMap<>();

			try {
				if (!editorActive) {
					PurchasingAndSalesProcess obj = null;
					if (head instanceof QuotationEditor) {
						obj = ctx.load(Quotation.class, ((QuotationEditor) head).id());
					} else if (head instanceof SalesOrderEditor) {
						obj = ctx.load(SalesOrder.class, ((SalesOrderEditor) head).id());
					} else {
						throw new ApsEventException("unable to create editor instance from unsupported reference instance " + head.getClassName(), getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_INVALID_SALES_PROCESS_INSTANCE"));
					}
					editor = obj.createEditor();
					editor.open(EditorAction.MODIFY);
				} else {
					editor = head;
				}

				boolean atLeastOneRowUpdated = false;
				for (PurchasingAndSalesProcessEditor.Row aRow : editor.table().getEditableRows()) {
					AbasDateTime resultingDeliveryDateForPos = null;

					if (aRow instanceof QuotationEditor.Row) {
						QuotationEditor.Row castedRow = (QuotationEditor.Row) aRow;
						if (isQuotationRowPertinent(castedRow)) {
							String key = generateQuotationRowReferenceKey(castedRow);
							// A pertinent row can lack a reference when its product was locked
							// or its suggestion could not be created.
							// Such a row is skipped without changing its stored dates.
							String referenceWOS = wosReferenceKeys.get(key);
							if (referenceWOS == null) {
								continue;
							}
							// obtain aktVorgang from wos
							WorkOrderSuggestion aktVorgang = getWorkOrderSuggestionByReference(ctx, referenceWOS);

							resultingDeliveryDateForPos = handleApplication(aktVorgang, auftragstermine, ctx);

							// A suggestion that exists but has no simulated date is reported per
							// row, and the row's dates are then cleared below.
							if (aktVorgang != null && resultingDeliveryDateForPos == null) {
								orderlistPositionFailureBuffer.put(aRow.getRowNo(), getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_QUOTATIONPOSITION_NOT_SIMULATED"));
							}
						} else {
							// row is not pertinent... skip
							continue;
						}
					} else if (aRow instanceof SalesOrderEditor.Row) {
						SalesOrderEditor.Row castedRow = (SalesOrderEditor.Row) aRow;
						try {
							resultingDeliveryDateForPos = handleSalesProcessRow(castedRow, auftragstermine, ctx);
						} catch (ApsEventException e) {
							// A row failure is collected instead of thrown, so the other rows are
							// still processed. Keys are row numbers, and a later failure on the
							// same row replaces an earlier one.
							orderlistPositionFailureBuffer.put(aRow.getRowNo(), e.getLocalizedMessage());
						}
					} else {
						throw new ApsEventException("unable to determine delivery date for unsupported input instance of " + aRow.getClassName(), getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_INVALID_SALES_PROCESS_INSTANCE"));
					}

					getLogger().info("determined date is: " + resultingDeliveryDateForPos);
					getLogger().info("current timestamp: " + now);
					if (resultingDeliveryDateForPos != null) {
						atLeastOneRowUpdated = true;
					}
					// update in any case (even if a previous value might have been "wrong" -> this avoids "stucked" date anchors)
					if (aRow instanceof QuotationEditor.Row) {
						QuotationEditor.Row castedRow = (QuotationEditor.Row) aRow;
						castedRow.setApsSimDate(AbasTimeTools.normalizeAbasDateTime(resultingDeliveryDateForPos));
						if (resultingDeliveryDateForPos != null) {
							castedRow.setYfpdtsapsterm(now);
						} else {
							castedRow.setYfpdtsapsterm(null);
						}
					} else if (aRow instanceof SalesOrderEditor.Row) {
						SalesOrderEditor.Row castedRow = (SalesOrderEditor.Row) aRow;
						castedRow.setApsSimDate(AbasTimeTools.normalizeAbasDateTime(resultingDeliveryDateForPos));
						if (resultingDeliveryDateForPos != null) {
							castedRow.setYfpdtsapsterm(now);
						} else {
							castedRow.setYfpdtsapsterm(null);
						}
						// azv gets filled only once (has been filled earlier AND does not obey to approvedFinishDate)
						if (castedRow.getYsimeterm() == null) {
							castedRow.setYsimeterm(AbasTimeTools.normalizeAbasDateTime(resultingDeliveryDateForPos));
							if (resultingDeliveryDateForPos != null) {
								castedRow.setYfpdtsysimeterm(now);
							} else {
								castedRow.setYfpdtsysimeterm(null);
							}
						}
					} else {
						throw new ApsEventException("unable to update unsupported sales processing instance " + aRow.getClassName(), getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_INVALID_SALES_PROCESS_INSTANCE"));
					}
				}
				if (orderlistPositionFailureBuffer.size() > 0) {
					StringBuilder failureSummary = new StringBuilder();
					// HashMap iteration order is not row order, so the summary lines may appear in
					// any order.
					for (Integer i : orderlistPositionFailureBuffer.keySet()) {
						failureSummary.append(getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_FAILURE_TEMPLATE", i, orderlistPositionFailureBuffer.get(i)));
					}
					TextBox textBox = new TextBox(ctx, getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_FAILURE_SUMMARY_HEAD"), new String[]{getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_FAILURE_SUMMARY", failureSummary.toString())});
					textBox.show();
				}
				if (!editorActive) {
					// The commit happens only for the editor opened here. The reload hint is shown
					// only if something changed.
					editor.commit();
					if (atLeastOneRowUpdated) {
						TextBox textBox = new TextBox(ctx, getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_RELOAD_VIEW_HEAD"), new String[]{getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_RELOAD_VIEW")});
						textBox.show();
					}
				}
				if(!atLeastOneRowUpdated)
				{
					TextBox textBox = new TextBox(ctx, getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_NO_RESULT_HEAD"), new String[]{getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_NO_RESULT")});
					textBox.show();
				}
			} finally {
				// close editor if not shown in current context
				if (!editorActive && editor != null) {
					editor.close();
				}
			}
		} catch (ApsEventException e) {
			getLogger().error("process error:" + e.getMessage(), e);
			TextBox textBox = new TextBox(ctx, getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_HEAD"), new String[]{e.getLocalizedMessage()});
			textBox.show();
		} catch (CommandException e) {
			getLogger().error("command exception", e);
		} catch (Exception e) {
			getLogger().error("unexpected error", e);
			TextBox textBox = new TextBox(ctx, getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_HEAD"), new String[]{getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR", textMessageListener.getErrorMessage())});
			textBox.show();
		} finally {
			//finally do cleanup for created work order suggestions
			// NOTE: processing is performed using contextNew...
			// >> this is done because these wos records won't be committed with user action
			releaseBufferForFPSTART(initialCtx);
			textMessageListener.removeMessageListener();
			try {
				// This is non-null only for quotations whose suggestions were created. Removing
				// them is followed by a second scheduling run, so scheduling no longer sees them.
				if (wosReferenceKeys != null) {
					removeWorkOrderSuggestionsByReferences(ctx, wosReferenceKeys.values(), head.getIdno());
					try {
						runScheduling(screenControl, ctx);
					} catch (ApsEventException e) {
						// no user message for additional (cleanup) run scheduling: error is already occured in previous runs.
					}
				}
			} catch (ApsEventException e) {
				getLogger().error("process error", e);
				TextBox textBox = new TextBox(ctx, getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_HEAD"), new String[]{e.getLocalizedMessage()});
				textBox.show();
			} catch (CommandException e) {
				getLogger().error("command exception", e);
			}
			getLogger().info("finished determination of delivery date");
			ctx.close();
		}
	}

	private String generateQuotationRowReferenceKey(PurchasingAndSalesProcess.Row castedRow) {
		//calc key: YMCONTKEY + ":" + UNID + ":" + SCHNITTID
		// keys are created formerly to paralellize calculation (with AP and Multiton)
		// currently all rows are processed sequenziell. as soon as we know the amount of rows which requires this support
		// the key should be calculated this way:
		// YMCONTKEY:<unique user number>:<UNID>:<SCHNITTID>."
		// for now... keep it simple.
		return String.valueOf(castedRow.getRowNo());
	}

	private void allocateFoBufferForFPSTART(DbContext ctx) {
		LegacyUtil.allocateLoadBuffer(ctx, 0);
		LegacyUtil.allocateLoadBuffer(ctx, 8);
	}

	private void releaseBufferForFPSTART(DbContext ctx) {
		LegacyUtil.releaseLoadBuffer(ctx, 0);
		LegacyUtil.releaseLoadBuffer(ctx, 8);
	}

	/**
	 * @return unique key of this user answer
	 */
	private String getUniqueUserNumber() {
		GlobalTextBuffer globalTextBuffer = BufferFactory.newInstance(true).getGlobalTextBuffer();
		// This value must match the ypanummer written by the simulation, otherwise no order date
		// record is found.
		return globalTextBuffer.getStringValue("uniqueNoUser");
	}

	/**
	 * Finds give work order suggestion by reference.
	 *
	 * @param reference not null
	 * @return SelectionBuilder<WorkOrderSuggestion> with select statement which matches the given reference.
	 */
	private SelectionBuilder<WorkOrderSuggestion> getWorkOrderSuggestionSelectionByReference(String reference) {
		SelectionBuilder<WorkOrderSuggestion> sb = SelectionBuilder.create(WorkOrderSuggestion.class);
		sb.add(Conditions.eq("itemText", reference));
		return sb;
	}

	/**
	 * Loads work order suggestion by reference
	 *
	 * @param ctx       not null
	 * @param reference not null
	 * @return not null wos
	 * @throws ApsEventException if none or more than one wos can be found by the given reference
	 */
	private WorkOrderSuggestion getWorkOrderSuggestionByReference(DbContext ctx, String reference) throws ApsEventException {
		WorkOrderSuggestion wos = null;
		SelectionBuilder<WorkOrderSuggestion> sb = getWorkOrderSuggestionSelectionByReference(reference);
		Query<WorkOrderSuggestion> query = ctx.createQuery(sb.build());
		// Scans all matches so that a second hit is rejected instead of silently taking the first.
		// Exactly one match is required.
		for (WorkOrderSuggestion wosIt : query) {
			if (wos != null) {
				throw new ApsEventException("ambiguous work order suggestion match for reference " + reference, getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_AMBIGUOUS_WOS_REFERENCE", reference));
			}
			wos = wosIt;
		}
		if (wos == null) {
			throw new ApsEventException("missing work order suggestion for reference " + reference + " (unexpected at this point of workflow)", getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_MISSING_WOS_REFERENCE", reference));
		}
		return wos;
	}

	/**
	 * Removes work order suggestion with given reference
	 *
	 * @param ctx                  not null
	 * @param reference            not null
	 * @param salesProcessNumber   not null
	 * @throws ApsEventException if editor cannot be invoked for update
	 */
	private void removeWorkOrderSuggestionByReference(DbContext ctx, String reference, String salesProcessNumber) throws ApsEventException, CommandException {
		WorkOrderSuggestionsEditor editor = null;
		try
		{
			// create edit access to wos at creation context (reference is not available in process context)
			WorkOrderSuggestion wos = getWorkOrderSuggestionByReference(ctx, reference);
			// The editor is opened by id through an UPDATE command on the context that found the
			// record, because the reference lookup has to run in the creation context.
			final EditorCommand editorCommand = EditorCommandFactory.create(EditorAction.UPDATE, wos.getId().toString());
			editor = (WorkOrderSuggestionsEditor) ctx.openEditor(editorCommand);

			// The suggestion is never deleted here; setting its net quantity to 0 is the removal.
			// It is then committed in the same client context in which it was created.
			editor.table().getRow(1).setNetQtySU(0.0);
			editor.commit();
			getLogger().info("WOS with reference " + reference + " removed");
		}
		catch (Exception e)
		{
			getLogger().error(e);
			throw new ApsEventException("error due cleanup of work order suggestion with reference " + reference, getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_UNABLE_TO_REMOVE_WOS", createWorkOrderSuggestionUsageText(salesProcessNumber)));
		}
		finally {
			// abort runs only if commit did not close the editor, so a failed update never leaves
			// the editor open.
			if (editor != null && editor.active()) {
				editor.abort();
			}
		}
	}

	/**
	 * Creates hardcoded prefix for work order suggestion
	 *
	 * @param salesProcessNumber purchaseordernumber of quotation
	 * @return not null
	 */
	private String createWorkOrderSuggestionUsageText(String salesProcessNumber) {
		return getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_QUOTATION_USAGE_PREFIX", salesProcessNumber);
	}

	/**
	 * Removes all given wos entries, stops at the first entry which cannot be removed
	 *
	 * @param ctx                not null
	 * @param references         not null
	 * @param salesProcessNumber not null
	 */
	private void removeWorkOrderSuggestionsByReferences(DbContext ctx, Collection<String> references, String salesProcessNumber) throws CommandException, ApsEventException {
		// The loop stops at the first reference that fails, and any later suggestions stay in
		// place.
		for (String reference : references) {
			removeWorkOrderSuggestionByReference(ctx, reference, salesProcessNumber);
		}
	}

	/**
	 * Creates and commits work order suggestion
	 *
	 * @param ctx                 not null
	 * @param selectablePart      not null
	 * @param quantity            not null
	 * @param priority            >0
	 * @param selectableLocation  not null
	 * @param useage              not null
	 * @param reference           not null
	 */
	private void createWorkOrderSuggestion(DbContext ctx, SelectablePart selectablePart, BigDecimal quantity, int priority, SelectableLocation selectableLocation, String useage, String reference) {
		WorkOrderSuggestionsEditor editor = null;
		try
		{
			// Each suggestion is committed on its own editor, so the suggestions are visible to
			// the scheduling run before simulation starts. They are removed again in the caller's
			// finally block.
			editor = ctx.newObject(WorkOrderSuggestionsEditor.class);
			WorkOrderSuggestionsEditor.Row wosRow = editor.table().appendRow();
			wosRow.setProduct(selectablePart);
			wosRow.setNetQtySU(quantity);
			// set priority to ensure faster path
			wosRow.setDetailedPlanningPrio(priority);
			wosRow.setLocation(selectableLocation);
			wosRow.setUsage(useage);
			// setting a reference in the work order suggestion: it will be read by model and is part to the transaction
			wosRow.setItemText(reference);
			editor.commit();
		}
		catch (Exception e)
		{
			// Errors are only logged. The caller stores the reference only if the suggestion
			// exists afterwards.
			getLogger().error("error due creation of work order suggestions", e);
		}
		finally {
			if(editor != null && editor.active())
			{
				editor.close();
			}
		}
	}

	/**
	 * Returns true if given purchasingAndSalesProcess row is pertinent for processing.
	 *
	 * @param quotationRow not null
	 * @return true if pertinent for processing (using swd entries)
	 */
	private boolean isQuotationRowPertinent(PurchasingAndSalesProcess.Row quotationRow) {
		// a product as "in house" must exist (no services) and
		// field "source" must be "in house production" for current given product
		// != -supported quotation SWD FIELDS
		if (quotationRow.isAlternativeItem()) {
			getLogger().info("\t impertinent (is alternative item)");
			return false;
		}
		// The checks run in this order so that the cast to Product and the procure mode read only
		// happen on rows that passed the earlier tests.
		if (quotationRow.getProduct() == null) {
			getLogger().info("\t impertinent (item has no selectable part)");
			return false;
		}
		if (!(quotationRow.getProduct() instanceof Product)) {
			getLogger().info("\t impertinent (item is no product)");
			return false;
		}
		if (((Product) quotationRow.getProduct()).getProcureMode() != EnumProcurementType.InhouseProduction) {
			getLogger().info("\t impertinent (product is not an inhouse production)");
			return false;
		}
		return true;
	}

	/**
	 * Creates work order suggestion for each row of current quotation with true quotation pertinent.
	 *
	 * @param ctx  not null
	 * @param head not null
	 * @return Map with row key <key> and work order suggestion reference <value>
	 * @throws ApsEventException if no work order suggestion could be created for any row
	 */
	private Map<String, String> createWorkOrderSuggestionForQuotation(DbContext ctx, QuotationEditor head) throws ApsEventException {
		Map<String, String> wosReferenceKeys = new HashMap<>();
		HashMap<Integer, SelectablePart> lockedEntries = new HashMap<>();
		getLogger().info("going to create work order suggestions for quotation " + head.getId());
		for (QuotationEditor.Row quotationRow : head.table().getEditableRows()) {
			// only position with a matching swd tagging:
			if (!isQuotationRowPertinent(quotationRow)) {
				continue;
			}
			String reference = createRandomReference();
			String usage = createWorkOrderSuggestionUsageText(head.getIdno());

			// Rows whose product probes as Locked get no suggestion. They are collected and
			// reported together in one dialog after the loop.
			EnumLockingEffect lockingEffect = getProbedLockingEffect(ctx, quotationRow);
			if (EnumLockingEffect.Locked.equals(lockingEffect)) {
				getLogger().info("\t product " + quotationRow.getProduct() + " at quotation row " + quotationRow.getRowNo() + " is " + EnumLockingEffect.Locked.name());
				lockedEntries.put(quotationRow.getRowNo(), quotationRow.getProduct());
				continue;
			}
			getLogger().info("\t product " + quotationRow.getProduct() + " at quotation row " + quotationRow.getRowNo() + " seems fine");
			getLogger().info("adding new WOS for (inhouse) product " + quotationRow.getProduct() + ", amount " + quotationRow.getUnitQty() + ", usage key (verw) '" + usage + "', posText '" + reference + "'");
			createWorkOrderSuggestion(ctx, quotationRow.getProduct(), quotationRow.getUnitQty(), quotationRow.getApsDetailedPlanningPrio(), quotationRow.getLocation(), usage, reference);
			if (!ctx.createQuery(getWorkOrderSuggestionSelectionByReference(reference).build()).iterator().hasNext()) {
				continue;
			}

			// The key must match the one computed in determinateDeliveryDate, because that is how
			// a row finds its suggestion reference again.
			String key = generateQuotationRowReferenceKey(quotationRow);
			wosReferenceKeys.put(key, reference);
		}
		if (lockedEntries.size() > 0) {
			String output = "";
			for (Integer lineNumber : lockedEntries.keySet()) {
				output = output + getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_LOCKED_PRODUCT_REASON", lineNumber.toString(), lockedEntries.get(lineNumber).getSwd());
			}
			TextBox textBox = new TextBox(ctx, getStringInOperatingLanguage("NOTE"), new String[]{getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_LOCKED_PRODUCT", output)});
			textBox.show();
		}
		// The quotation fails as a whole only when no row at all received a suggestion. Locked or
		// non-pertinent rows alone are tolerated.
		if (wosReferenceKeys.keySet().size() == 0) {
			throw new ApsEventException("unable to determine delivery date for at least one position of this quotation", getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_NO_POSITION_TO_DETERMINE"));
		} else {
			return wosReferenceKeys;
		}
	}

	/**
	 * Find record within scheduling administrator
	 *
	 * @param ctx             not null
	 * @param uniqueUserId    not null
	 * @param simulationPID   not null
	 * @return date generator for the given user id and detail planning id
	 * @throws ApsEventException if unable to determine entry by uniqueUserId and simulationPID
	 */
	private Auftragstermine determineAuftragstermine(DbContext ctx, String uniqueUserId, String simulationPID) throws ApsEventException {
		// find generated order dates using unique user id and simulation pid (ypid)
		SelectionBuilder<Auftragstermine> selectionBuilder = SelectionBuilder.create(Auftragstermine.class);
		// ypid ties the record to this detail planning run, and ypanummer ties it to the current
		// user session. Both are needed so that runs of other users or earlier runs are not picked
		// up.
		selectionBuilder.add(Conditions.eq(Auftragstermine.META.ypid, simulationPID));
		selectionBuilder.add(Conditions.eq(Auftragstermine.META.ypanummer, uniqueUserId));
		// use inverse sorting: latest record first (safety if several records are found (ambiguous))
		selectionBuilder.addOrder(Order.desc(Auftragstermine.META.recordNo));
		getLogger().debug("order dates query: " + selectionBuilder.toString());
		Query<Auftragstermine> queryAuftragstermine = ctx.createQuery(selectionBuilder.build());
		// we are now only interested in a single record! (the latest...)
		// in 'normal' operation we should never find 2 or more records
		Auftragstermine auftragstermine = queryAuftragstermine.iterator().next();

		if (auftragstermine == null) {
			throw new ApsEventException("unable to determine order dates by 'ypid'=" + simulationPID + " and 'ypanummer'=" + uniqueUserId, getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_INVALID_ORDER_DATE_SELECTION"));
		}
		getLogger().info("fetched order date dataset: " + auftragstermine.getIdno() + " - " + auftragstermine.getSwd());
		return auftragstermine;
	}

	/**
	 * Converts each handled row of sales process (order list position) into a date result
	 *
	 * @param aRow             not null
	 * @param auftragstermine  not null
	 * @param ctx              not null
	 * @return resulting date
	 * @throws ApsEventException if row is not reserved
	 */
	private AbasDateTime handleSalesProcessRow(SalesOrderEditor.Row aRow, Auftragstermine auftragstermine, DbContext ctx) throws ApsEventException {
		getLogger().info("order list position " + aRow.getId() + " references (last) reservation " + aRow.getLastReservation() + " and is scheduled:" + aRow.isScheduled());
		// A row without a reservation is an error for that row. A row that has a reservation but
		// is not scheduled yields null, and its dates are cleared.
		if (aRow.getLastReservation() == null) {
			getLogger().info("\t\t handling missing reservation");
			throw new ApsEventException("unable to process order list with missing reservation", getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_ORDERLISTPOSITION_WITHOUT_RESERVATION"));
		} else {
			// if not scheduled -> skip position
			// type LT (Lieferterminermittlung)
			if (!aRow.isScheduled()) {
				return null;
			}
			return handleReservation(aRow.getLastReservation(), auftragstermine, null, ctx);
		}
	}

	/**
	 * @param reservation     not null
	 * @param auftragstermine not null
	 * @param result          null or date to compare again
	 * @param ctx             not null
	 * @return  result date of this reservation
	 * @throws ApsEventException if application for given reservation is not available (this can be a false negative)
	 */
	private AbasDateTime handleReservation(Reservations reservation, Auftragstermine auftragstermine, AbasDateTime result, DbContext ctx) throws ApsEventException {
		getLogger().info("going to handle reservation " + reservation);
		// The third argument is 0 and the fourth is true, which makes missing applications come
		// back with the empty id checked below.
		ApplicationResult applicationResult = SchedulingProcedures.application(ctx, reservation, 0, true);
		DatabaseIterator<MaterialsAllocation> iterator = applicationResult.iterator();
		while (iterator.hasNext()) {
			MaterialsAllocation matAll = iterator.next();
			getLogger().info("\t got application " + matAll);
			// (0, 0, 0) means application is not available! (because we pass "GETIDNO" (= true))
			if (matAll.id().toString().equals("(0,0,0)")) {
				getLogger().info("\t\t handling missing application");
				throw new ApsEventException("unable to process reservation with missing application", getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_RESERVATION_WITHOUT_APPLICATION"));
			}
			AllGroups aktVorgang = matAll.getActTransaction();
			getLogger().info("\t\t with current transaction " + aktVorgang);
			getLogger().info("\t\t of type " + aktVorgang.getClass());

			AbasDateTime fromAppl = null;
			// A storage quantity needs no simulated date, so it is anchored to the current moment.
			// That moment is taken at evaluation time, not from the shared "now" in the caller.
			if (aktVorgang instanceof SelectableStorageQuantity) {
				// direct removal from storage! -> using current date
				fromAppl = new AbasDateTime(new Date());
				getLogger().info("\t\t\t appoint current date for storage removal " + fromAppl);
			} else {
				fromAppl = handleApplication(aktVorgang, auftragstermine, ctx);
				if (fromAppl != null) {
					getLogger().info("\t\t\t got simulated date " + fromAppl);
				} else {
					// Work order suggestions are the objects the simulation plans, so a missing
					// simulated date for one ends the whole row with an error. Other transaction
					// types fall back to their own deadline day.
					if (aktVorgang instanceof WorkOrderSuggestion) {
						// a wos in simulation must produce a date, otherwise something is broken
						throw new ApsEventException("unable to determine work order suggestion at modell " + aktVorgang, getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_UNABLE_TO_DET_WOS_IN_MODELL", ((WorkOrderSuggestion) aktVorgang).getUsage()));
					} else {
						getLogger().info("\t\t\t simulated date is not available");
						// ordertermin neu-tag check because otherwise we won't have a correct date: use moment before new day start
						try
						{
							// The date is combined with the NEWDAY time from AbasTimeTools, giving
							// a moment just before the next day starts. Any failure here,
							// including a type without a "deadlineDay" field, is reported as an
							// unknown transaction type.
							fromAppl = AbasTimeTools.getAbasDateTimeFromAbasDateAndAbasTime(aktVorgang.getDate("deadlineDay"), AbasTimeTools.NEWDAY);
							getLogger().info("\t\t\t appoint end date " + fromAppl + " of abas object " + aktVorgang);
						}
						catch (Exception e)
						{
							getLogger().error("unable to determine tterm of generic object " + aktVorgang + " of type " + aktVorgang.getClass(), e);
							throw new ApsEventException("unknown transaction type " + aktVorgang + " of type " + aktVorgang.getClass(), getStringInOperatingLanguage("DETERMINE_DELIVERY_DATE_ERROR_UNKNOWN_TRANSAKTION_TYPE"));
						}
					}
				}
			}
			getLogger().info("\t\t determind date " + fromAppl + ", result was so far " + result);
			// always select latest possible anchor date
			if (fromAppl != null && (result == null || result.compareTo(fromAppl) < 0)) {
				result = fromAppl;
			}
		}
		// go ahead and handle eventually existing preceding reservation (same level)
		reservation = reservation.getPrevResSameLev();
		if (reservation != null) {
			getLogger().info("\t\t current reserveration has preceedor, rerun with reservation" + reservation);
			result = handleReservation(reservation, auftragstermine, result, ctx);
		}
		// we always have to return the date
		return result;
	}

	/**
	 * Returns the simulated date (orderdate) of the latest generated scheduling task
	 *
	 * @param allGroups       not null
	 * @param auftragstermine not null
	 * @param ctx             not null
	 * @return simulated date
	 */
	private AbasDateTime handleApplication(AllGroups allGroups, Auftragstermine auftragstermine, DbContext ctx) {
		// handle ENDE_TAG AND ENDE_ZEITNUR if there is an entry in the FO ablrepeedeter ARbeitsgangtermine
		// NOTE: ZRO -> ENDE_TAG, ENDE_ZEITONLY = ENDE_ZEIT
		SelectionBuilder<Arbeitsgangtermine> selectionBuilder = SelectionBuilder.create(Arbeitsgangtermine.class);
		// Both keys are matched as the string form of the object ids, so the rows must have been
		// written with the same id format.
		selectionBuilder.add(Conditions.eq(Arbeitsgangtermine.META.ytmodell, auftragstermine.id().toString()));
		selectionBuilder.add(Conditions.eq(Arbeitsgangtermine.META.ytfv, allGroups.id().toString()));
		getLogger().debug("\t\t\t operations dates query " + selectionBuilder.toString());
		Query<Arbeitsgangtermine> queryArbeitsgangtermine = ctx.createQuery(selectionBuilder.build());
		AbasDateTime result = null;
		for (final Arbeitsgangtermine arbeitsgangtermine : queryArbeitsgangtermine) {
			getLogger().debug("\t\t\t operations dates object " + arbeitsgangtermine.getIdno() + " / " + arbeitsgangtermine.getSwd());
			getLogger().debug("\t\t\t leads to date " + arbeitsgangtermine.getYdende());
			// always select the "latest" date anchor
			if (result == null || result.compareTo(arbeitsgangtermine.getYdende()) < 0) {
				result = arbeitsgangtermine.getYdende();
			}
		}
		return result;
	}

	private String createRandomReference() {
		// An 8-character prefix of a random UUID is used. It is short enough for the item text,
		// and ambiguity is caught in getWorkOrderSuggestionByReference.
		return UUID.randomUUID().toString().substring(0, 8);
	}
}
