package de.galmeto.alaps.control.screen.availablecapacity;

import de.abas.erp.api.gui.TextBox;
import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.event.FieldEvent;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor;
import de.abas.erp.db.schema.calendar.AvailableCapacityEditor.Row;
import de.abas.erp.db.schema.capacity.WorkCenter;
import de.abas.erp.db.schema.company.ShiftSchedule;
import de.galmeto.ApsMessages;
import de.galmeto.tools.AbasTimeTools;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.temporal.ChronoUnit;

/**
 * Interface containing the business logic for the available capacity.
 *
 */
public interface AvailableCapacityControlImplementation extends ApsMessages  
{

	/**
	 * Handling the forwarding to the "handleTimeInputFields" method without triggering any messages from the handler.
	 * 
	 * @param screenControl Overall screen control
	 * @param ctx
	 * @param head
	 * @param table
	 */		
	default void handleTimeInputFields(ScreenControl screenControl, DbContext ctx,
			AvailableCapacityEditor head, Iterable<Row> table) {
		
		// Delegates with showConflictMessages false, so calls made from field exits re-apply
		// protections without popping up text boxes.
		handleTimeInputFields(screenControl, ctx,
				head, table, false);
	}
	
	/**
	 * Handling the raw entry fields in start / end time, the worktime explicit time, decuction or addition field.
	 * 
	 * @param screenControl Overall screen control
	 * @param ctx
	 * @param head
	 * @param table
	 * @param showConflictMessages
	 */	
	default void handleTimeInputFields(ScreenControl screenControl, DbContext ctx,
			AvailableCapacityEditor head, Iterable<Row> table, boolean showConflictMessages)
	{
		/**
		 * Check the table type: if undefined, then explicit starting/ending times, or additions/deductions are allowed.
		 */
		CapacityTableType tableGuideline = determineTableContent(table);
		
		/**
		 * If conflicting entries are found, push the conflicting message. 
		 * It is important to mention that due to the complexity, we only push an information, and not triggering any kind of error.
		 */
		if (showConflictMessages && (tableGuideline == CapacityTableType.MIXED))
		{
			// Only an information box is shown; the rows stay as entered and processing continues.
			pushInvalidSettingsMessage(ctx);
		}
		
		/**
		 * Make sure that each row is only used for one rule, either APSplan, OR capacity.
		 * A combined usage should not be allowed, otherwise functions might interfere with each other.
		 */
		if (showConflictMessages && isRowContentMixedAtAnyRow(table))
		{
			// Also informational only; a row counted as BOTH is still processed below by its rule
			// from determineRowContent.
			pushConflictingApsplanCapacityMessage(ctx);
		}
		
		// Time fields stay editable unless the table holds only raw capacity rows (JUST_CAPACITY).
		boolean enableTimeFieldsFromTableGuidline = 
				(tableGuideline == CapacityTableType.STARTEND_TIME) || 
				(tableGuideline == CapacityTableType.UNDEFINED) ||
				(tableGuideline == CapacityTableType.MIXED);
		
		// Addition/deduction fields stay editable unless the table holds only start/end time rows
		// (STARTEND_TIME).
		boolean enableRedurctionOrAdditionFieldsFromTableGuidline = 
				(tableGuideline == CapacityTableType.JUST_CAPACITY) ||
				(tableGuideline == CapacityTableType.UNDEFINED) ||
				(tableGuideline == CapacityTableType.MIXED);
		
		/**
		 * The row-dependent APSplan/capacity decision is merged here to separate the different function from each other.
		 * The entire table guideline will determined if a field is displayed or not, as long as its not showing what belongs to a different module.
		 */
		
		for (final AvailableCapacityEditor.Row aRow : table) {
			// A row without a starting date carries no rule at all, so every editable field is
			// cleared and locked.
			boolean datePresent = aRow.getStarting() != null;
			
			// BOTH and NONE leave both protect flags false, so such rows keep all fields open to
			// the table guideline.
			ApsPlanOrCapacityRule rowRule = determineRowContent(aRow);
			
			boolean protectApsplan = (rowRule == ApsPlanOrCapacityRule.CAPACITY);
			boolean protectAdditionDeduction = (rowRule == ApsPlanOrCapacityRule.APSPLAN);
						
			if (!datePresent)
			{
				// Values are cleared before protecting, so a locked field never keeps a stale
				// value.
				aRow.setYzvon(null);
				aRow.setYzbis(null);
				aRow.setYaktiv(false);
				aRow.setYdeaktiv(false);
				aRow.setDeductHrs(null);
				
				resetCapacityFields(aRow);
				
				screenControl.setProtection(aRow, Row.META.yzvon, true);
				screenControl.setProtection(aRow, Row.META.yzbis, true);
				screenControl.setProtection(aRow, Row.META.yaktiv, true);
				screenControl.setProtection(aRow, Row.META.ydeaktiv, true);
				
				screenControl.setProtection(aRow, Row.META.workTimeAddDeduc, true);
				screenControl.setProtection(aRow, Row.META.deductHrs, true);
				
				screenControl.setProtection(aRow, Row.META.apsShiftSched, true);
				
				// Skips the mode presets below, which would otherwise switch yaktiv back on from
				// leftover values.
				continue;
			}
			
			/**
			 * For APSplan rows, reset the capacity-only flags.
			 */
			if (protectAdditionDeduction)
			{
				// The cast to Object makes the instanceof test compile against the declared type
				// of getWorkCenter.
				if ( ( ( head.getWorkCenter() != null)) && 
						( ( (Object) head.getWorkCenter()) instanceof WorkCenter ) )
				{
					/**
					 * Reset additional capacity processing, if a work center is given.
					 */
					aRow.setAddDeducTotalCapacity(false);
				}
				
				aRow.setInclPublicHolidays(false);
			}
			
			
			// APSplan rows always lock the time fields, whatever the table guideline allows.
			screenControl.setProtection(aRow, Row.META.yzvon, (!enableTimeFieldsFromTableGuidline) || protectAdditionDeduction);
			screenControl.setProtection(aRow, Row.META.yzbis, (!enableTimeFieldsFromTableGuidline) || protectAdditionDeduction);
			
			screenControl.setProtection(aRow, Row.META.yaktiv, (!enableTimeFieldsFromTableGuidline) || protectAdditionDeduction);
			screenControl.setProtection(aRow, Row.META.ydeaktiv, (!enableTimeFieldsFromTableGuidline) || protectAdditionDeduction);
			
			
			/**
			 * Don't enable additional deduction fields for APSplan rows.
			 */
			screenControl.setProtection(aRow, Row.META.workTimeAddDeduc, (!enableRedurctionOrAdditionFieldsFromTableGuidline) || protectAdditionDeduction);
			screenControl.setProtection(aRow, Row.META.deductHrs, (!enableRedurctionOrAdditionFieldsFromTableGuidline) || protectAdditionDeduction);
			
			/**
			 * Protect capacity-only fields for APSplan rows, and the APSplan field for capacity rows.
			 */
			screenControl.setProtection(aRow, Row.META.inclPublicHolidays, protectAdditionDeduction);
			// Capacity-only flags stay open for CAPACITY, BOTH and NONE rows.
			screenControl.setProtection(aRow, Row.META.addDeducTotalCapacity, protectAdditionDeduction);
			
			// Only rows already holding capacity entries lock the shift schedule.
			screenControl.setProtection(aRow, Row.META.apsShiftSched, protectApsplan);
			
			// Without usable time fields the mode follows the sign of the entered hours, e.g.
			// workTimeAddDeduc -2.5 gives yaktiv false and ydeaktiv true, and zero in both gives
			// false for both. A null value counts as zero.
			if ((!enableTimeFieldsFromTableGuidline) || (aRow.getYzvon()==null && aRow.getYzbis()==null))
			{
				aRow.setYaktiv((aRow.getWorkTimeAddDeduc() != null && aRow.getWorkTimeAddDeduc().compareTo(BigDecimal.ZERO) > 0) 
						|| (aRow.getDeductHrs() != null && aRow.getDeductHrs().compareTo(BigDecimal.ZERO) > 0));
				
				aRow.setYdeaktiv((aRow.getWorkTimeAddDeduc() != null && aRow.getWorkTimeAddDeduc().compareTo(BigDecimal.ZERO) < 0) 
						|| (aRow.getDeductHrs() != null && aRow.getDeductHrs().compareTo(BigDecimal.ZERO) < 0));
				
				//Automatically de-/activate the Additional/Deduction mode based on the work time and deduction values.
			}
			/**
			 * If a From/To time is given, set at least one mode active by default to prompt the user to specify what processing he/she wants
			 */
			else
			{
				// Only fills in a mode when neither is set; an existing user choice stays.
				checkAktivDeaktivPreset(aRow);
			}
		}
	}
	
	/**
	 * Returns false for an empty table.
	 */
	default boolean isRowContentMixedAtAnyRow(Iterable<Row> table)
	{
		for (final AvailableCapacityEditor.Row aRow : table) 
		{
			if (determineRowContent(aRow) == ApsPlanOrCapacityRule.BOTH)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A row counts as capacity when it has either time or a non-zero hour value; zero or null
	 * hours do not count. Neither kind gives NONE.
	 */
	default ApsPlanOrCapacityRule determineRowContent(Row aRow)
	{
		ApsPlanOrCapacityRule rowRule = ApsPlanOrCapacityRule.NONE;
		
		boolean apsplanRules = 
				(aRow.getApsShiftSched() != null);
		
		boolean additionDeductionRules = 
				(aRow.getYzvon() != null || aRow.getYzbis() != null) ||
				(((aRow.getWorkTimeAddDeduc() != null) && (aRow.getWorkTimeAddDeduc().compareTo(BigDecimal.ZERO) != 0))) ||
				(((aRow.getDeductHrs() != null) && (aRow.getDeductHrs().compareTo(BigDecimal.ZERO) != 0)));
			
		if (apsplanRules && additionDeductionRules)
		{
			rowRule = ApsPlanOrCapacityRule.BOTH;
		}
		else if(apsplanRules)
		{	
			rowRule = ApsPlanOrCapacityRule.APSPLAN;
		}
		else if (additionDeductionRules)
		{
			rowRule = ApsPlanOrCapacityRule.CAPACITY;
		}
		
		return rowRule;
	}
	
	/**
	 * Folds the rows in order into one type: any combination of time rows and raw-hour rows gives
	 * MIXED, which is never left again. An empty table, or one with only empty rows, stays
	 * UNDEFINED.
	 */
	default CapacityTableType determineTableContent(Iterable<Row> table)
	{
		CapacityTableType tableGuideline = CapacityTableType.UNDEFINED;
		
		for (final AvailableCapacityEditor.Row aRow : table) 
		{
			/**
			 * If both the Starting Time and Ending Time are empty AND a work time or deduction is set, just allow a raw working time entry/deduction.
			 */
			if (aRow.getYzvon() == null && aRow.getYzbis() == null)
			{
				// Rows with no times and zero or null hours leave the guideline unchanged.
				if (
						(
								(aRow.getWorkTimeAddDeduc() != null) && 
								(aRow.getWorkTimeAddDeduc().compareTo(BigDecimal.ZERO) != 0)
						) 
						|| (
								(aRow.getDeductHrs() != null) && 
								(aRow.getDeductHrs().compareTo(BigDecimal.ZERO) != 0)
							)
					)
				{
					if ((tableGuideline == CapacityTableType.UNDEFINED) || (tableGuideline == CapacityTableType.JUST_CAPACITY))
					{
						tableGuideline = CapacityTableType.JUST_CAPACITY;
					}
					else
					{
						tableGuideline = CapacityTableType.MIXED;
					}
				}
			}
			else
			{
				/**
				 * If either start or end time is set next row after a capacity row, initiate mixture mode.
				 */
				if ((tableGuideline == CapacityTableType.UNDEFINED) || (tableGuideline == CapacityTableType.STARTEND_TIME))
				{
					tableGuideline = CapacityTableType.STARTEND_TIME;
				}
				else
				{
					tableGuideline = CapacityTableType.MIXED;
				}
			}
		}
		
		return tableGuideline;
	}
	
	default void pushInvalidSettingsMessage(DbContext ctx)
	{
		TextBox textBox = new TextBox(
				ctx,
				getStringInOperatingLanguage(
						"AVAILABLE_CAPACITY_MIXED_TABLE_HEAD"
						),
				new String[] {getStringInOperatingLanguage("AVAILABLE_CAPACITY_MIXED_TABLE")}
				);
		textBox.show();
	}
	
	default void pushConflictingApsplanCapacityMessage(DbContext ctx)
	{
		TextBox textBox = new TextBox(
				ctx,
				getStringInOperatingLanguage(
						"AVAILABLE_CAPACITY_MIXED_APSPLAN_CAPACITY_HEAD"
						),
				new String[] {getStringInOperatingLanguage("AVAILABLE_CAPACITY_MIXED_APSPLAN_CAPACITY")}
				);
		textBox.show();
	}
	
	default void handleAktivDeaktiv(FieldEvent event, ScreenControl screenControl, DbContext ctx,
			AvailableCapacityEditor head, Row currentRow) {
		
		/**
		 * Keep the two modes mutually exclusive: set the opposite mode accordingly.
		 */
		if (Row.META.yaktiv.getName().equals(event.getFieldName()))
		{
			// Leaving either checkbox forces the other to its opposite, so exactly one mode is set
			// afterwards.
			currentRow.setYdeaktiv(!currentRow.getYaktiv());
		}
		if (Row.META.ydeaktiv.getName().equals(event.getFieldName()))
		{
			currentRow.setYaktiv(!currentRow.getYdeaktiv());
		}
		
		// Re-signs the hours so they match the mode just chosen.
		updateCapacityField(screenControl, ctx, head, currentRow);
	}
	
	default void updateCapacityField(ScreenControl screenControl, DbContext ctx,
			AvailableCapacityEditor head, Row currentRow)
	{
		BigDecimal multiplier = null;
		if (currentRow.getYdeaktiv())
		{
			// Deduction mode stores the hours as negative, e.g. 3.5 becomes -3.5; addition mode
			// stores them positive. A null value stays null.
			multiplier = BigDecimal.valueOf(-1.0);
		}
		else
		{
			multiplier = BigDecimal.valueOf(1.0);
		}
		
		BigDecimal newWorkTimeAddDeduc = currentRow.getWorkTimeAddDeduc() == null ? null
				: currentRow.getWorkTimeAddDeduc().abs().multiply(multiplier);
		currentRow.setWorkTimeAddDeduc(newWorkTimeAddDeduc);
	}
	
	default boolean isStartingBeforeEndDate(Row currentRow)
	{	
		if((currentRow.getStarting() != null) && (currentRow.getEndDate() != null))
		{
			// Equal dates count as valid, so a one-day period passes; a missing date fails the
			// check.
			return currentRow.getStarting().compareTo(currentRow.getEndDate()) <= 0;
		}
		else
		{
			return false;
		}
	}
	
	default void initialiseEndDateFromStartDate(Row currentRow)
	{
		if ((currentRow.getEndDate() == null))
		{
			currentRow.setEndDate(currentRow.getStarting());
		}
	}
	
	default void checkStartingEnddateRelation(FieldEvent event, ScreenControl screenControl, DbContext ctx,
			AvailableCapacityEditor head, Row currentRow)
	{
		// Clears whichever date was just left, so the other, earlier entered date is kept.
		if (!isStartingBeforeEndDate(currentRow))
		{
			if (Row.META.endDate.getName().equals(event.getFieldName()))
			{
				currentRow.setEndDate(null);
			}
			if (Row.META.starting.getName().equals(event.getFieldName()))
			{
				// Losing the start date also clears the capacity values, matching how a date-less
				// row is treated on screen.
				resetCapacityFields(currentRow);
				currentRow.setStarting(null);
			}
		}
	}
	
	default void resetCapacityFields(Row currentRow)
	{
		// Each value is written only when it differs, so unchanged fields are not touched.
		if (currentRow.getPeriodCalDay() != 0)
		{
			currentRow.setPeriodCalDay(0);
		}
		
		if (currentRow.getInclPublicHolidays())
		{
			currentRow.setInclPublicHolidays(false);
		}
		
		if (currentRow.getWorkTimeAddDeduc() != null && currentRow.getWorkTimeAddDeduc().compareTo(BigDecimal.ZERO) != 0)
		{
			// Zero hours are left as they are; any other value is cleared to null.
			currentRow.setWorkTimeAddDeduc(null);
		}
		
		// The cast selects the ShiftSchedule overload of the setter for a null argument.
		currentRow.setApsShiftSched((ShiftSchedule) null);
	}
	
	default void handleWorktimeAndCapacityInputFields(ScreenControl screenControl, DbContext ctx,
			AvailableCapacityEditor head, Row currentRow)
	{
		// Hours are derived only when both times exist; a single time clears the capacity values.
		if (currentRow.getYzvon() != null && currentRow.getYzbis() != null)
		{
			handleVonAndBis(screenControl, ctx, head, currentRow);
			// Must run after handleVonAndBis so the computed duration gets the sign of the chosen
			// mode.
			updateCapacityField(screenControl, ctx, head, currentRow);
		}
		else if (currentRow.getYzvon() == null && currentRow.getYzbis() == null)
		{
			handleNeitherVonNorBis(screenControl, ctx, head, currentRow);
		}
		else
		{
			handleVonOrBis(screenControl, ctx, head, currentRow);
		}
	}
			
	default void handleVonAndBis(ScreenControl screenControl, DbContext ctx,
			AvailableCapacityEditor head, Row currentRow)
	{
		// Duration between the two times in hours; the true flag's meaning depends on
		// AbasTimeTools.
		double duration = AbasTimeTools.getTimeDifference(currentRow.getYzvon(), currentRow.getYzbis(), true,
				ChronoUnit.HOURS);

		/**
		 * Fix the accuracy regarding Abas' own defaults. For M32, it is an non- negotiable reference for Worktime Add. Deduc.
		 */
		BigDecimal fitForM32 = BigDecimal.valueOf(duration);
		// Rounds to two decimals, e.g. 7.666... hours becomes 7.67.
		fitForM32 = fitForM32.setScale(2, RoundingMode.HALF_UP);
		duration = fitForM32.doubleValue();
		
		currentRow.setWorkTimeAddDeduc(duration);
		
		/**
		 * Pre-set the additional capacity mode in case none of the two options is checked.
		 */
		checkAktivDeaktivPreset(currentRow);
	}
	
	default void checkAktivDeaktivPreset(Row aRow)
	{
		// Defaults to addition mode when no mode is chosen; deduction is never preset.
		if ((aRow.getYaktiv() == false) && (aRow.getYdeaktiv() == false))
		{
			aRow.setYaktiv(true);
		}
	}
			
	default void handleVonOrBis(ScreenControl screenControl, DbContext ctx,
			AvailableCapacityEditor head, Row currentRow)
	{
		/**
		 * If one is missing, make sure no old value is remaining.
		*/
		resetCapacityFields(currentRow);
	}
	
	default void handleNeitherVonNorBis(ScreenControl screenControl, DbContext ctx,
			AvailableCapacityEditor head, Row currentRow)
	{
		/**
		 * Disable Aktiv/Deaktiv mode at this point.
		 */
		currentRow.setYaktiv(false);
		// Without times both modes are cleared; handleTimeInputFields later sets them again from
		// the sign of the hours.
		currentRow.setYdeaktiv(false);
	}
	
}
