/*
 * Handles the start button: it empties the screen table and, when the head field yhpmgr is set,
 * queries every ResLinkMgrAg row whose ypmgr references it. It then appends one table row per
 * match, holding that row's header as the related object.
 */
package de.galmeto.alaps.control.is.allspro.fpresuse.events.head.button;

import de.abas.erp.axi.screen.ScreenControl;
import de.abas.erp.axi2.event.ButtonEvent;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.RowQuery;
import de.abas.erp.db.infosystem.custom.allspro.FPResUse;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkMgrAg;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import de.abas.erp.db.selection.Conditions;
import de.abas.erp.db.selection.RowSelectionBuilder;
import de.galmeto.alaps.control.is.allspro.fpresuse.FPResUseController;

public class StartAfter {

	public StartAfter(ButtonEvent event, final ScreenControl screenControl, final DbContext ctx, final FPResUse head,
			final FPResUseController screenData) {
		// Clearing comes first, so an empty yhpmgr leaves an empty table rather than old results.
		head.table().clear();
		if (head.getYhpmgr() == null) {
			return;
		}

		RowSelectionBuilder<ResLinkMgrAg, ResLinkMgrAg.Row> selection = 
				RowSelectionBuilder.create(ResLinkMgrAg.class, ResLinkMgrAg.Row.class);
		selection.add(Conditions.eq(ResLinkMgrAg.Row.META.ypmgr, head.getYhpmgr().id()));
		
		RowQuery<ResLinkMgrAg, ResLinkMgrAg.Row> query = ctx.createQuery(selection.build());
		for(ResLinkMgrAg.Row row : query) {
			// Prints each match's row number, description and id to the context output; a header
			// with several matching rows is appended once per row.
			ctx.out().println(row.getRowNo() + row.header().getDescr().toString() + row.header().getId().toString());
			addScreenRow(head,
					row.header());
		}
	}

	private void addScreenRow(final FPResUse head, final AllGroups relatedObject) {
		final FPResUse.Row appendRow = head.table().appendRow();
		appendRow.setYprelatedobj(relatedObject);
	}
}
