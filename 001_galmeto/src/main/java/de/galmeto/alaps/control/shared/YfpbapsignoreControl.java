/*
 * Default methods for editor rows that keep the yfpbapsignore flag in line with the row's
 * prodListElem reference. Only rows whose element is an Operation may carry the flag. On other
 * rows it is cleared and write-protected.
 */
package de.galmeto.alaps.control.shared;

import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.common.type.enums.EnumScreenWriteProtect;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.FieldValueProvider;
import de.abas.erp.db.FieldValueSetter;
import de.abas.erp.db.internal.field.editable.EditableBooleanFieldImpl;
import de.abas.erp.db.schema.operation.Operation;
import de.abas.erp.db.schema.referencetypes.ProductionListItem;

public interface YfpbapsignoreControl<G extends FieldValueProvider & FieldValueSetter> {
	
	
	default void updateYfpbapsignoreOfRowIndex(G row, ScreenControl screenControl, DbContext ctx) {
	
		boolean isOperation = isOperation(row.getReference(ProductionListItem.class, "prodListElem"));
		
		if (!isOperation) {
			
			row.setBoolean("yfpbapsignore", false);
		}
		
		// Protection is passed as !isOperation, so the same call locks the field on non-operation
		// rows and unlocks it on operation rows.
		screenControl.setProtection(row, new EditableBooleanFieldImpl(4, "yfpbapsignore",
				"yfpbapsignore", "yfpbapsignore", true, "B", true, EnumScreenWriteProtect.Editable, false, false), !isOperation);
	
	}
	
	default boolean isOperation(ProductionListItem prodListElem) {
		
		// A row with no production list element counts as a non-operation, so its flag is cleared.
		if (prodListElem == null) {
			return false;
		}
		
		if (prodListElem instanceof Operation) {
			return true;
		}
		
		return false;
	}

}
