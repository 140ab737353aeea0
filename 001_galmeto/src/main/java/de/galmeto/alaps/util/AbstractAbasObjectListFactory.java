/*
 * Collects database objects or table rows that refer to a given object. Subclasses supply one or
 * more selection builders. getObjectsContains and getRowsContains run a query for each builder
 * through the stored DbContext and append every result to one list, in builder order. The helper
 * builders add a single condition: the named field equals the given object's id string. Before
 * that, checkSelectField rejects a missing field name.
 */
package de.galmeto.alaps.util;

import de.abas.erp.db.DatabaseIterator;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.Query;
import de.abas.erp.db.RowQuery;
import de.abas.erp.db.SelectableRow;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import de.abas.erp.db.selection.Conditions;
import de.abas.erp.db.selection.RowSelectionBuilder;
import de.abas.erp.db.selection.SelectionBuilder;

import java.util.LinkedList;
import java.util.List;

/**
 * Provide methods to retrieve Abas objects according to a list of criteria. All
 * implementing object of this abstract class build a list containing Abas
 * objects of the same type. Regardless of which type exactly is. The list can
 * be retrieved as a <code>List&lt;AllGroups&gt;</code> and perhaps after
 * build by implementing class it's easier to handle the lists related to
 * specialized Abas objects. That means you can cast the type of the list.
 */
public abstract class AbstractAbasObjectListFactory {

	/**
	 * Set by the constructor and used by every query, so it has to be set before either retrieval
	 * method runs.
	 */
	private DbContext dbContext;

	public AbstractAbasObjectListFactory(DbContext ctx) {

		setDbContext(ctx);
	}

	public List<AllGroups> getObjectsContains(AllGroups abasObject) {

		List<AllGroups> list = new LinkedList<AllGroups>();

		// The runtime class of the given object is passed as the type to select in; subclasses
		// decide whether to use it.
		List<SelectionBuilder<? extends AllGroups>> sbl = getSelectionBuilders(abasObject, abasObject.getClass());

		AllGroups container = null;

		// An empty builder list gives an empty result list. Results from different builders are
		// not deduplicated, so an object matched by two builders appears twice.
		for (SelectionBuilder<? extends AllGroups> sb : sbl) {

			Query<? extends AllGroups> query = getDbContext().createQuery(sb.build());

			DatabaseIterator iterator = query.iterator();

			while (iterator.hasNext()) {

				// Each query result is cast to AllGroups, so builders must select AllGroups
				// subtypes.
				container = (AllGroups) iterator.next();

				list.add(container);
			}
		}

		return list;
	}

	protected abstract List<SelectionBuilder<? extends AllGroups>> getSelectionBuilders(AllGroups abasObject,
			Class<? extends AllGroups> selectInObjects);

	protected SelectionBuilder<? extends AllGroups> getSimpleSelectionBuilder(AllGroups abasObjectToFind,
			String selectField, Class<? extends AllGroups> selectInObjects) {

		checkSelectField(selectField);

		SelectionBuilder<? extends AllGroups> selectionBuilder = SelectionBuilder.create(selectInObjects);

		// The field is compared with the id string of the object to find, so it should be a field
		// that holds references to that object's type.
		selectionBuilder.add(Conditions.eq(selectField, abasObjectToFind.getId().toString()));

		return selectionBuilder;
	}

	public List<SelectableRow> getRowsContains(AllGroups abasObject) {

		List<SelectableRow> list = new LinkedList<SelectableRow>();

		List<RowSelectionBuilder<? extends AllGroups, ? extends SelectableRow>> sbl = getRowSelectionBuilders(abasObject,
				abasObject.getClass());

		SelectableRow selectableRow = null;

		// Row results are gathered the same way as objects: one query per builder, all rows
		// appended in order.
		for (RowSelectionBuilder<? extends AllGroups, ? extends SelectableRow> sb : sbl) {

			RowQuery<? extends AllGroups, ? extends SelectableRow> query = getDbContext()
					.createQuery(sb.build());

			DatabaseIterator iterator = query.iterator();

			while (iterator.hasNext()) {

				selectableRow = (SelectableRow) iterator.next();

				list.add(selectableRow);
			}
		}

		return list;
	}
	
	protected abstract List<RowSelectionBuilder<? extends AllGroups, ? extends SelectableRow>> getRowSelectionBuilders(
			AllGroups abasObject, Class<? extends AllGroups> selectIn);

	
	protected RowSelectionBuilder<? extends AllGroups, ? extends SelectableRow> getSimpleRowSelectionBuilder(AllGroups abasObjectToFind, String selectTableField,
			Class<? extends AllGroups> selectIn, Class<? extends SelectableRow> selectInRow) {

		checkSelectField(selectTableField);

		// Builds a selection over the table rows of selectIn, with selectInRow as the row type,
		// instead of over the heads.
		RowSelectionBuilder<? extends AllGroups, ? extends SelectableRow> selectionBuilder = RowSelectionBuilder.create(selectIn, selectInRow);

		selectionBuilder.add(Conditions.eq(selectTableField, abasObjectToFind.getId().toString()));

		return selectionBuilder;
	}	
	
	/**
	 * Null or an empty string throws IllegalArgumentException. Any other string passes, including
	 * one made only of spaces.
	 */
	void checkSelectField(String selectField) throws IllegalArgumentException {

		if (null != selectField && !selectField.isEmpty()) {
			return;
		}

		throw new IllegalArgumentException("Select field missing.");
	}

	public DbContext getDbContext() {
		return dbContext;
	}

	/**
	 * Replacing the context affects all later queries of this factory.
	 */
	public void setDbContext(DbContext dbContext) {
		this.dbContext = dbContext;
	}

}
