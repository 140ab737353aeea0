package de.galmeto.alaps.control.is.allspro.fpreslinkuse;

import de.abas.erp.api.gui.TextBox;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.schema.custom.feinplanung.RessourcenSet;
import de.abas.erp.db.schema.custom.resalternativen.RessourcenSetOPL;
import de.abas.erp.db.schema.referencetypes.IdentifiableGroup;
import de.abas.erp.db.schema.userenums.UserEnumRessourcenArt;
import de.galmeto.ApsMessages;
import de.galmeto.alaps.control.LoggingControl;

/**
 * validation of filter fields input
 */
public class FPResLinkUseInputValidation implements ApsMessages, LoggingControl {

    /**
     * @param <T> type of the expected filter class
     * @param ctx the context
     * @param filterObject the object to validate
     * @param resSetType the expected resource set type
     * @param filterClass the expected filter class
     * @return is valid?
     */
    public <T extends IdentifiableGroup> boolean validateFilter(DbContext ctx, IdentifiableGroup filterObject,
            UserEnumRessourcenArt resSetType, Class<T> filterClass) {
        // An empty filter is valid because no restriction is set.
        if (filterObject == null) {
            return true;
        }
        // An exact class match, such as an employee for the employee filter, needs no type check.
        // Any instance of filterClass, including implementations and subclasses, matches here.
        if (filterClass.isInstance(filterObject)) {
            return true;
        }


        // A resource set counts only when its resource type equals the expected type; otherwise
        // the user sees both types in an error box and the filter is rejected.
        if (filterObject instanceof RessourcenSet) {
            RessourcenSet casted = (RessourcenSet) filterObject;
            if (casted.getYprestype() == resSetType) {
                return true;
            }
            
            TextBox textBox = new TextBox(ctx, getStringInOperatingLanguage("FPRESLINKUSE_ERROR_HEAD"),
                    new String[] { getStringInOperatingLanguage("FPRESLINKUSE_INVALID_FILTER_TYPE",
                            casted.getYprestype().name(), resSetType.name()) });
            textBox.show();
            return false;
        }

        // also OPL version of RessourcenSet is possible
        if (filterObject instanceof RessourcenSetOPL) {
            // The OPL resource set follows the same rule as the plain resource set, comparing its
            // own yprestype against the expected type.
            RessourcenSetOPL casted = (RessourcenSetOPL) filterObject;
            if (casted.getYprestype() == resSetType) {
                return true;
            }
            
            TextBox textBox = new TextBox(ctx, getStringInOperatingLanguage("FPRESLINKUSE_ERROR_HEAD"),
                    new String[] { getStringInOperatingLanguage("FPRESLINKUSE_INVALID_FILTER_TYPE",
                            casted.getYprestype().name(), resSetType.name()) });
            textBox.show();
            return false;
        }

        // unknown!
        TextBox textBox = new TextBox(ctx, getStringInOperatingLanguage("FPRESLINKUSE_ERROR_HEAD"),
                new String[] { getStringInOperatingLanguage("FPRESLINKUSE_INVALID_FILTER") });
        textBox.show();
        return false;
    }


}
