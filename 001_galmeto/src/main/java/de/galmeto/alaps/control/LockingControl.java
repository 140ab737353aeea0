/*
 * Mixin that finds the locking effect for a product. getLockingEffect builds a reflockingeffect
 * function call, evaluates it into the user variable xlock through EKSe commands and turns the
 * text into EnumLockingEffect. probeLockingEffectForWorkOrderSuggestion instead tries to put the
 * product on a new work order suggestion row and treats any exception as locked.
 * getProbedLockingEffect logs both for a quotation row and returns the probe result.
 */
package de.galmeto.alaps.control;

import de.abas.eks.jfop.remote.EKSe;
import de.abas.erp.common.type.enums.EnumLockingEffect;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.schema.part.SelectablePart;
import de.abas.erp.db.schema.purchasing.WorkOrderSuggestionsEditor;
import de.abas.erp.db.schema.sales.QuotationEditor;

public interface LockingControl extends LoggingControl {

  default EnumLockingEffect getLockingEffect(int forDbNo, int forGroupNo, boolean isTableField, String forFieldName, String objectReference) {
    // For example, (4, 11, true, "product", "X") gives reflockingeffect(4, 11, G|true, "product",
    // "X").
    String functionCall = String.format("reflockingeffect(%s, %s, %s, \"%s\", \"%s\")", forDbNo, forGroupNo, (isTableField ? "G|true" : "G|false"), forFieldName, objectReference);

    // Declares the user variable xlock, which the copy command then fills with the function
    // result.
    EKSe.type("A334 xlock");
    String cmd = "U|xlock = F|" + functionCall;
    EKSe.copy(cmd);

    EKSe.getValue("U", "xlock(L=\":\")");
    // Reads xlock with the L=":" option and maps that internal value to the enum.
    EnumLockingEffect lockingEffect = EnumLockingEffect.fromInternal(EKSe.getValue("U", "xlock(L=\":\")"));
    return lockingEffect;
  }


  default EnumLockingEffect getProbedLockingEffect(DbContext ctx, QuotationEditor.Row quotationRow) {
    EnumLockingEffect lockingEffect = getLockingEffect(4, 11, true, "product", quotationRow.getProduct().getId().toString());

    getLogger().info("\t lockingEffect " + lockingEffect);

    lockingEffect = probeLockingEffectForWorkOrderSuggestion(ctx, quotationRow.getProduct());
    getLogger().info("\t secondary lockingEffect validation " + lockingEffect);
    return lockingEffect;
  }


  default EnumLockingEffect probeLockingEffectForWorkOrderSuggestion(DbContext ctx, SelectablePart selectablePart) {
    WorkOrderSuggestionsEditor editor = null;

    try {
      editor = (WorkOrderSuggestionsEditor) ctx.newObject(WorkOrderSuggestionsEditor.class);
      WorkOrderSuggestionsEditor.Row wosRow = editor.table().appendRow();
      wosRow.setProduct(selectablePart);
      // The row is thrown away with abort, since only whether appending and setting the product
      // throws matters.
      editor.abort();
    } catch (Exception e) {
      getLogger().warn("probing for locking effect, detected " + e.getMessage());
      // Any failure, whatever its cause, is reported as Locked.
      return EnumLockingEffect.Locked;
    } finally {
      // Closes the editor if abort left it open or an exception came first.
      if (editor != null && editor.active()) {
        editor.close();
      }
    }
    // No exception means no locking effect, which is reported as EMPTY.
    return EnumLockingEffect.EMPTY;
  }


}
