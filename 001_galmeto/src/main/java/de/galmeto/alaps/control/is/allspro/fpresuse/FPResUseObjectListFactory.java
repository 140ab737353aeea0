/*
 * Tells the generic AbstractAbasObjectListFactory which database selections lead from an object to
 * the objects and table rows that refer to it; FPResUseController passes it to FPResUseTableTree
 * to grow its tree. getSelectionBuilders covers whole objects and getRowSelectionBuilders covers
 * table rows of other objects. Each checks the given class against several types and appends
 * builders for every matching case. The checks are independent ifs, so a class matching several
 * types collects builders from each, and a class matching none yields an empty list.
 */
package de.galmeto.alaps.control.is.allspro.fpresuse;

import de.abas.erp.db.DbContext;
import de.abas.erp.db.SelectableRow;
import de.abas.erp.db.schema.capacity.WorkCenter;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkMgrAg;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkPL;
import de.abas.erp.db.schema.custom.feinplanung.RessourcenSet;
import de.abas.erp.db.schema.custom.resalternativen.ResLinkOPL;
import de.abas.erp.db.schema.custom.resalternativen.RessourcenSetOPL;
import de.abas.erp.db.schema.employee.Employee;
import de.abas.erp.db.schema.operation.Operation;
import de.abas.erp.db.schema.part.MeansOfProduction;
import de.abas.erp.db.schema.part.Product;
import de.abas.erp.db.schema.productionlist.ProductionList;
import de.abas.erp.db.schema.purchasing.Reservations;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import de.abas.erp.db.schema.userenums.UserEnumRessourcenArt;
import de.abas.erp.db.selection.Conditions;
import de.abas.erp.db.selection.RowSelectionBuilder;
import de.abas.erp.db.selection.SelectionBuilder;
import de.galmeto.alaps.util.AbstractAbasObjectListFactory;

import java.util.LinkedList;
import java.util.List;

public class FPResUseObjectListFactory extends AbstractAbasObjectListFactory {

	public FPResUseObjectListFactory(DbContext ctx) {
		super(ctx);
	}

	@Override
	protected List<SelectionBuilder<? extends AllGroups>> getSelectionBuilders(
			AllGroups abasObject,
			Class<? extends AllGroups> cls) {
		List<SelectionBuilder<? extends AllGroups>> list = new LinkedList<SelectionBuilder<? extends AllGroups>>();
		// isAssignableFrom is called on each type with cls, so cls or any subclass of it matches
		// the branch.
		if (ResLinkMgrAg.class.isAssignableFrom(cls)) {
			// Arbeitsgänge und Maschinengruppen mit Verweis auf die Ressourcenverknüpfung
			list.add(getSimpleSelectionBuilder(
					abasObject,
					"yfppreslink",
					Operation.class));
			// Each builder gets the given object, the field to match it against and the target
			// type; operations and work centers are both matched via yfppreslink.
			list.add(getSimpleSelectionBuilder(
					abasObject,
					"yfppreslink",
					WorkCenter.class));
		}
		// ResLinkPL and ResLinkOPL both lead to reservations, but through different fields:
		// yfppreslink and yfptreslinkidaul.
		if (ResLinkPL.class.isAssignableFrom(cls)) {
			// Verweise auf die Bedarfe/Dispositionen
			list.add(getSimpleSelectionBuilder(
					abasObject,
					"yfppreslink",
					Reservations.class));
		}
		if (ResLinkOPL.class.isAssignableFrom(cls)) {
			// Verweise auf die Bedarfe/Dispositionen
			list.add(getSimpleSelectionBuilder(
					abasObject,
					"yfptreslinkidaul",
					Reservations.class));
		}
		return list;
	}

	@Override
	protected List<RowSelectionBuilder<? extends AllGroups, ? extends SelectableRow>> getRowSelectionBuilders(
			AllGroups abasObject,
			Class<? extends AllGroups> cls) {
		// Each row builder names a head type and its row type together with the row field that
		// holds the given object.
		LinkedList<RowSelectionBuilder<? extends AllGroups, ? extends SelectableRow>> list = new LinkedList<RowSelectionBuilder<? extends AllGroups, ? extends SelectableRow>>();

		// For a work center, means of production or employee, three builders search the rows of
		// the three link types via ypmgr, ypfm or ypma respectively; the shared block below adds
		// two more.
		if (WorkCenter.class.isAssignableFrom(cls)) {
			list.add(getSimpleRowSelectionBuilder(
					abasObject,
					"ypmgr",
					ResLinkMgrAg.class,
					ResLinkMgrAg.Row.class));
			list.add(getSimpleRowSelectionBuilder(
					abasObject,
					"ypmgr",
					ResLinkPL.class,
					ResLinkPL.Row.class));
			list.add(getSimpleRowSelectionBuilder(
					abasObject,
					"ypmgr",
					ResLinkOPL.class,
					ResLinkOPL.Row.class));
		}
		if (MeansOfProduction.class.isAssignableFrom(cls)) {
			list.add(getSimpleRowSelectionBuilder(
					abasObject,
					"ypfm",
					ResLinkMgrAg.class,
					ResLinkMgrAg.Row.class));
			list.add(getSimpleRowSelectionBuilder(
					abasObject,
					"ypfm",
					ResLinkPL.class,
					ResLinkPL.Row.class));
			list.add(getSimpleRowSelectionBuilder(
					abasObject,
					"ypfm",
					ResLinkOPL.class,
					ResLinkOPL.Row.class));
		}
		if (Employee.class.isAssignableFrom(cls)) {
			list.add(getSimpleRowSelectionBuilder(abasObject, "ypma", ResLinkMgrAg.class, ResLinkMgrAg.Row.class));
			list.add(getSimpleRowSelectionBuilder(abasObject, "ypma", ResLinkPL.class, ResLinkPL.Row.class));
			list.add(getSimpleRowSelectionBuilder(abasObject, "ypma", ResLinkOPL.class, ResLinkOPL.Row.class));
		}
		// Shared by all three resource types: rows of both resource set kinds whose ytresid holds
		// the object.
		if (WorkCenter.class.isAssignableFrom(cls) || MeansOfProduction.class.isAssignableFrom(cls) || Employee.class.isAssignableFrom(cls)) {
			list.add(getSimpleRowSelectionBuilder(abasObject, "ytresid", RessourcenSet.class, RessourcenSet.Row.class));
			list.add(getSimpleRowSelectionBuilder(abasObject, "ytresid", RessourcenSetOPL.class, RessourcenSetOPL.Row.class));
		}

		if (RessourcenSet.class.isAssignableFrom(cls)) {
			// The set's resource type picks the row field; any type other than MGR, FM or MA,
			// including null, adds nothing.
			UserEnumRessourcenArt restype = ((RessourcenSet) abasObject).getYprestype();
			if (UserEnumRessourcenArt.MGR.equals(restype)) {
				list.add(getSimpleRowSelectionBuilder(
						abasObject,
						"ypmgrset",
						ResLinkMgrAg.class,
						ResLinkMgrAg.Row.class));
				list.add(getSimpleRowSelectionBuilder(abasObject, "ypmgrset", ResLinkPL.class, ResLinkPL.Row.class));
			} else if (UserEnumRessourcenArt.FM.equals(restype)) {
				list.add(getSimpleRowSelectionBuilder(abasObject, "ypfmset", ResLinkMgrAg.class, ResLinkMgrAg.Row.class));
				list.add(getSimpleRowSelectionBuilder(abasObject, "ypfmset", ResLinkPL.class, ResLinkPL.Row.class));
			} else if (UserEnumRessourcenArt.MA.equals(restype)) {
				list.add(getSimpleRowSelectionBuilder(abasObject, "ypmaset", ResLinkMgrAg.class, ResLinkMgrAg.Row.class));
				list.add(getSimpleRowSelectionBuilder(abasObject, "ypmaset", ResLinkPL.class, ResLinkPL.Row.class));
			}
		}
		if (ResLinkPL.class.isAssignableFrom(cls)) {
			// Product rows and production list rows that hold the link in yfppreslink are both
			// searched.
			list.add(getSimpleRowSelectionBuilder(abasObject, "yfppreslink", Product.class, Product.Row.class));
			RowSelectionBuilder<? extends AllGroups, ? extends SelectableRow> rowSelectionBuilder = getSimpleRowSelectionBuilder(
					abasObject,
					"yfppreslink",
					ProductionList.class,
					ProductionList.Row.class);
			// Only production lists whose head has stdProdList equal to "0" are selected.
			rowSelectionBuilder.addForHead(Conditions.eq("stdProdList", "0"));
			list.add(rowSelectionBuilder);
		}

		if (RessourcenSetOPL.class.isAssignableFrom(cls)) {
			// Same choice by resource type as for RessourcenSet, but only ResLinkOPL rows are
			// searched, via ytmgrset, ytfmset or ytmaset.
			UserEnumRessourcenArt restype = ((RessourcenSetOPL) abasObject).getYprestype();
			if (UserEnumRessourcenArt.MGR.equals(restype)) {
				list.add(
						getSimpleRowSelectionBuilder(
								abasObject,
								"ytmgrset",
								ResLinkOPL.class,
								ResLinkOPL.Row.class));
			} else if (UserEnumRessourcenArt.FM.equals(restype)) {
				list.add(getSimpleRowSelectionBuilder(abasObject, "ytfmset", ResLinkOPL.class, ResLinkOPL.Row.class));
			} else if (UserEnumRessourcenArt.MA.equals(restype)) {
				list.add(getSimpleRowSelectionBuilder(abasObject, "ytmaset", ResLinkOPL.class, ResLinkOPL.Row.class));
			}
		}
		// Example: an Employee class gives three ypma builders plus two ytresid builders, five in
		// total.
		return list;
	}

}
