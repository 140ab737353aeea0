package de.galmeto.alaps.control.is.allspro.fpreslinkuse;

import de.abas.eks.jfop.remote.FOe;
import de.abas.erp.api.gui.MenuBuilder;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.internal.impl.annotation.DatabaseAnnotation;
import de.abas.erp.db.internal.impl.annotation.GroupAnnotation;
import de.abas.erp.db.schema.capacity.WorkCenter;
import de.abas.erp.db.schema.custom.feinplanung.RessourcenSet;
import de.abas.erp.db.schema.custom.resalternativen.RessourcenSetOPL;
import de.abas.erp.db.schema.employee.Employee;
import de.abas.erp.db.schema.part.MeansOfProduction;
import de.abas.erp.db.schema.userenums.UserEnumRessourcenArt;
import de.galmeto.ApsMessages;
import de.galmeto.alaps.control.LoggingControl;
import de.galmeto.tools.AbasObjectTools;

/**
 * fills the filter GOT fields when changing the filter type
 */
public class FPResLinkUseFilterFieldsController implements LoggingControl, ApsMessages {

	/**
	 * selection of the target may be done on different classes, so offer a
	 * selection for this field
	 * 
	 * @param ctx the context
	 */
	public void interceptEmployeeSelection(DbContext ctx) {
		
		getLogger().trace("intercepting employee selection");
		
		MenuOptionDescription menuOptionMZ          = new MenuOptionDescription(Employee.class,
                getStringInOperatingLanguage("FPRESLINKUSE_EMPLOYEE"));
		// Resource sets are restricted to the employee resource type so only sets of matching kind
		// show up; the OPL variant uses the same restriction.
		MenuOptionDescription menuOptionRS          = new MenuOptionDescription(RessourcenSet.class,
		        getStringInOperatingLanguage("FPRESLINKUSE_RESOURCESET"),
		        "yprestype==" + UserEnumRessourcenArt.MA.getId().toString() + ";");
        MenuOptionDescription menuOptionRSOPL       = new MenuOptionDescription(RessourcenSetOPL.class,
                getStringInOperatingLanguage("FPRESLINKUSE_RESOURCESETOPL"),
                "yprestype==" + UserEnumRessourcenArt.MA.getId().toString() + ";");

		// evtFieldNew holds the value just entered in the field; "?" counts as a request for
		// selection even though it is not a valid object.
		String currentValueFromFO = FOe.getValue("G", "evtFieldNew");
		getLogger().trace("\talready references " + currentValueFromFO);
		
		// only offer the filter menu if the field does not reference a valid object yet
		if (!AbasObjectTools.isValidObject(currentValueFromFO) || currentValueFromFO.equals("?")) {
		    invokeMultipeFilterTypeSelection(ctx, menuOptionMZ, menuOptionRS, menuOptionRSOPL);
		}
	}

	/**
     * selection of the target may be done on different classes, so offer a
     * selection for this field
     * 
     * @param ctx the context
     */
	public void interceptMeansOfProductionSelection(DbContext ctx) {
		
		getLogger().trace("intercepting means of production selection");
		
        MenuOptionDescription menuOptionFM          = new MenuOptionDescription(MeansOfProduction.class,
                getStringInOperatingLanguage("FPRESLINKUSE_MEANS_OF_PRODUCTION"));
        // Resource sets here are restricted to the means of production resource type, matching the
        // type checked for this field.
        MenuOptionDescription menuOptionRS          = new MenuOptionDescription(RessourcenSet.class,
                getStringInOperatingLanguage("FPRESLINKUSE_RESOURCESET"),
                "yprestype==" + UserEnumRessourcenArt.FM.getId().toString() + ";");
        MenuOptionDescription menuOptionRSOPL       = new MenuOptionDescription(RessourcenSetOPL.class,
                getStringInOperatingLanguage("FPRESLINKUSE_RESOURCESETOPL"),
                "yprestype==" + UserEnumRessourcenArt.FM.getId().toString() + ";");

        String currentValueFromFO = FOe.getValue("G", "evtFieldNew");
        getLogger().trace("\talready references " + currentValueFromFO);
        
        // only offer the filter menu if the field does not reference a valid object yet
        if (!AbasObjectTools.isValidObject(currentValueFromFO) || currentValueFromFO.equals("?")) {
            invokeMultipeFilterTypeSelection(ctx, menuOptionFM, menuOptionRS, menuOptionRSOPL);
        }
	}

    /**
     * selection of the target may be done on different classes, so offer a
     * selection for this field
     * 
     * @param ctx the context
     */
    public void interceptWorkCenterSelection(DbContext ctx) {
        
        getLogger().trace("intercepting work center selection");
        
        MenuOptionDescription menuOptionMG          = new MenuOptionDescription(WorkCenter.class,
                getStringInOperatingLanguage("FPRESLINKUSE_WORKCENTER"));
        // Resource sets here are restricted to the work center group type, matching the type
        // checked for this field.
        MenuOptionDescription menuOptionRS          = new MenuOptionDescription(RessourcenSet.class,
                getStringInOperatingLanguage("FPRESLINKUSE_RESOURCESET"),
                "yprestype==" + UserEnumRessourcenArt.MGR.getId().toString() + ";");
        MenuOptionDescription menuOptionRSOPL       = new MenuOptionDescription(RessourcenSetOPL.class,
                getStringInOperatingLanguage("FPRESLINKUSE_RESOURCESETOPL"),
                "yprestype==" + UserEnumRessourcenArt.MGR.getId().toString() + ";");

        String currentValueFromFO = FOe.getValue("G", "evtFieldNew");
        getLogger().trace("\talready references " + currentValueFromFO);
        
        // only offer the filter menu if the field does not reference a valid object yet
        if (!AbasObjectTools.isValidObject(currentValueFromFO) || currentValueFromFO.equals("?")) {
            invokeMultipeFilterTypeSelection(ctx, menuOptionMG, menuOptionRS, menuOptionRSOPL);
        }
    }

	
	/**
	 * takes the type of the chosen option and invokes a selection via GOT
	 * 
	 * @param ctx the context
	 * @param options the possible options
	 */
	private void invokeMultipeFilterTypeSelection(DbContext ctx, MenuOptionDescription... options) {
		MenuOptionDescription selectedOption = buildAndRunFilterClassChoiceDialog(ctx, options);

		if (selectedOption == null) {
			getLogger().debug("invalid / no menu option selected, leads to no result");
			
			// Clearing the field keeps a cancelled or empty menu choice from leaving a stale
			// reference behind.
			FOe.formula("G|evtFieldNew = \"\"");		
		} else {
			
			// Database and group numbers come from the schema annotations of the chosen class, so
			// each option class must carry both a DatabaseAnnotation and a GroupAnnotation.
			invokeSpecificSelectionOnFieldFill(
			        selectedOption.getFilterClass().getAnnotation(DatabaseAnnotation.class).number(),
					selectedOption.getFilterClass().getAnnotation(GroupAnnotation.class).number(),
					selectedOption.getAdditionalSelectCriteria());	
		}
	}

	private void invokeSpecificSelectionOnFieldFill(int database, int group, String additionalSelectCriterias) {
		
		// The select string is built from the database and group numbers, e.g. database 2 and
		// group 3 give "lock group \"2:3\"" and "@gruppe=2:3". Extra criteria are placed before
		// the group part and must end with ";" so they chain with the rest; null adds nothing.
		// Only active records are offered.
		FOe.select("lock group \"" + database + ":" + group + "\" "
		        + "\"%,nummer=;such=;sucherw~/;"
		        + (additionalSelectCriterias != null ? additionalSelectCriterias : "")
				+ "@gruppe=" + database  + ":" + group + ";@ablageart=(Active)\"");

		// G|success tells whether the user actually picked a record; only then does H|id hold the
		// chosen object's id.
		if (FOe.boolexpr("G|success")) {
			
			String result = FOe.getValue("H", "id");
			getLogger().debug("selection in group " + database  + ":" + group
					+ " lead to object " + result);
			
			// set the reference value in the GOT field evtFieldNew via formula
			FOe.formula("G|evtFieldNew = \"" + result + "\"");
			
		} else {
			getLogger().debug("selection in group " + database  + ":" + group
					+ " lead to no result");
			
			// A failed or cancelled selection empties the field rather than keeping the previous
			// value.
			FOe.formula("G|evtFieldNew = \"\"");
		}
	}
	
	/*
	 * shows a menu with all given options and returns the chosen one
	 */
	private MenuOptionDescription buildAndRunFilterClassChoiceDialog(DbContext ctx,
	        MenuOptionDescription... options) {
		
        // The menu returns the option object itself, so the caller gets class and criteria
        // together; show returns null when nothing is chosen.
        MenuBuilder<MenuOptionDescription> menuBuilder = new MenuBuilder<MenuOptionDescription>(ctx,
                getStringInOperatingLanguage("FPRESLINKUSE_FILTER_FOR_TITLE"));
        
		for (MenuOptionDescription oneOption : options) {
			menuBuilder.addItem(oneOption, oneOption.getLabel());	
		}

		return menuBuilder.show();
	}
}
