/*
 * Builds and maintains a collapsible tree in the infosystem's table. The event handler drives it:
 * field exits call setSelectFieldAndClearOthers so at most one mask selection field keeps a value.
 * The start button calls allRowsToScreen, which loads the chosen object, builds an
 * FPResUseTableTree with FPResUseObjectListFactory and writes its levels into table rows. The row
 * button calls switchAufZu to open or close one row. Each row stores a node id in yprelatedobj
 * that switchAufZu looks up in the tree kept in tableTree, so toggling depends on an earlier
 * allRowsToScreen; TreeIcon maps a row's open or closed state to its icon text in ybutaufzu.
 */
package de.galmeto.alaps.control.is.allspro.fpresuse;

import de.abas.erp.common.type.IdImpl;
import de.abas.erp.db.DbContext;
import de.abas.erp.db.SelectableRow;
import de.abas.erp.db.infosystem.custom.allspro.FPResUse;
import de.abas.erp.db.infosystem.custom.allspro.FPResUse.Row;
import de.abas.erp.db.infosystem.custom.allspro.FPResUse.Table;
import de.abas.erp.db.schema.part.Product;
import de.abas.erp.db.schema.productionlist.ProductionList;
import de.abas.erp.db.schema.purchasing.Reservations;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import de.galmeto.alaps.control.ifop.IfopTypes;
import de.galmeto.alaps.control.is.allspro.AbstractInfosystem;
import de.galmeto.alaps.util.AbstractAbasObjectListFactory;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FPResUseController extends AbstractInfosystem<FPResUse> {
	/**
	 * Maps each mask field name to its selected object; this is the map passed in, so its keys are
	 * the field names registered at screen enter.
	 */
	private HashMap<String, AllGroups> maskSelectFields;
	private String selectField;
	/**
	 * Tree from the last allRowsToScreen; opening a row looks its node up here.
	 */
	private FPResUseTableTree tableTree;

	public FPResUseController(final DbContext ctx, final HashMap<String, AllGroups> maskSelectFields, boolean runIFOP) {
		super(ctx, runIFOP);
		this.maskSelectFields = maskSelectFields;
	}

	/**
	 * Setzt ein ausgefülltes Feld für die Selektion des Detailbaums. Es kann
	 * nur ein Feld auf der Maske gleichzeitig für die Selektion verwendet
	 * werden. Deshalb werden nach dem Selektieren die übrigen selektierenden
	 * Felder und die Tabelle geleert.
	 */
	public void setSelectFieldAndClearOthers(String selectFieldName, AllGroups selectValue, FPResUse head) {
		// The value is stored before the loop, and the loop then nulls every other key and blanks
		// that field on the mask, so only this entry stays set.
		this.maskSelectFields.put(selectFieldName, selectValue);
		setSelectField(selectFieldName);
		for (String field : this.maskSelectFields.keySet()) {
			if (!selectFieldName.equals(field)) {
				this.maskSelectFields.put(field, null);
				head.setString(field, "");
			}
		}
		// Rows shown so far belong to the previous selection, so the table stays empty until start
		// is pressed again.
		head.table().clear();
		invokeIFOP(IfopTypes.EV);
	}

	public void allRowsToScreen(FPResUse head, DbContext ctx) {
		head.table().clear();
		AbstractAbasObjectListFactory factory = new FPResUseObjectListFactory(ctx);
		// getSelectValue reads the mask fields, not the map, so what is on screen decides the root
		// object.
		this.tableTree = new FPResUseTableTree(getSelectValue(head, ctx), factory, true);
		// Starts at level 1 with addAfterRowNumber 0, which makes getNewRow append every top-level
		// row onto the emptied table.
		addTreeNodeChildsToScreen(head, this.tableTree, true, 0, 1);
		invokeIFOP(IfopTypes.EV);
	}

	private AllGroups getSelectValue(FPResUse head, DbContext ctx) {
		AllGroups realSelectValue = null;
		for (Map.Entry<String, AllGroups> field : this.maskSelectFields.entrySet()) {
			String value = head.getString(field.getKey());
			// Null and the two literal strings count as an empty field; any other value is loaded
			// as an id.
			if (null != value && !value.equals("(0,0,0)") && !value.equals("(0,0,0,0)")) {
				// A second filled field is rejected, naming the first loaded id and the second raw
				// value; if no field is filled the method returns null.
				if (null != realSelectValue) {
					throw new IllegalStateException(
							String.format("Mehrere Felder selektiert. %s %s", realSelectValue.getId(), value));
				}
				realSelectValue = ctx.load(AllGroups.class, new IdImpl(value));
			}
		}
		return realSelectValue;
	}

	/**
	 * Fügt die Kinder des Knotens hinter der angegebenen Bildschirmzeile ein,
	 * bei includeSubtrees rekursiv auch die Unterebenen. Liefert die Nummer
	 * der zuletzt eingefügten Zeile.
	 */
	private int addTreeNodeChildsToScreen(
			FPResUse head,
			FPResUseTableTree node,
			boolean includeSubtrees,
			int addAfterRowNumber,
			int treeLevel) {
		Table table = head.table();
		// Example: children A and B, A with two children, addAfterRowNumber 0, level 1: A becomes
		// row 1, the recursion writes its children as rows 2 and 3 at level 2 and returns 3, so B
		// lands at row 4 and 4 is returned.
		for (Enumeration children = node.children(); children.hasMoreElements();) {
			FPResUseTableTree element = (FPResUseTableTree) children.nextElement();
			// The icon and the recursion use the node from getNextChildToAdd, while the screen row
			// itself shows the child element.
			FPResUseTableTree nextChildToAdd = getNextChildToAdd(element);
			boolean openNextLevel = includeSubtrees && hasToShowLevel(treeLevel + 1);
			TreeIcon icontxt = TreeIcon.createByValues(nextChildToAdd.getChildCount(), openNextLevel);
			Row newRow = getNewRow(table, addAfterRowNumber);
			changeScreenRow(newRow, element, icontxt.toString(), addAfterRowNumber, treeLevel);
			// Updated after each insert so the next sibling goes below this row and below any
			// subtree written for it.
			addAfterRowNumber = newRow.getRowNo();
			if (openNextLevel) {
				addAfterRowNumber = addTreeNodeChildsToScreen(
						head,
						nextChildToAdd,
						includeSubtrees,
						newRow.getRowNo(),
						treeLevel + 1);
			}
		}
		return addAfterRowNumber;

	}

	/**
	 * Opens one level only: the node is found by the row's yprelatedobj id in the stored tree, and
	 * its children go directly below the row, one level deeper.
	 */
	private void addTreeNodeChildsToScreen(FPResUse head, Table table, Row row) {
		addTreeNodeChildsToScreen(
				head,
				this.tableTree.getNodeByAbasId(row.getString("yprelatedobj")),
				false,
				row.getRowNo(),
				row.getTreeLevel() + 1);
	}

	private FPResUseTableTree getNextChildToAdd(FPResUseTableTree element) {
		FPResUseTableTree nextChildToAdd;
		// A leaf row node is replaced by the tree node of its row's header object, found by that
		// header's id; a row node with children uses its first child; object nodes stay as they
		// are.
		if (element.isRow()) {
			if (element.isLeaf()) {
				nextChildToAdd = element.getNodeByAbasId(
						((SelectableRow) element.getUserObject()).header().getString("id"));
			} else {
				nextChildToAdd = (FPResUseTableTree) element.getFirstChild();
			}
		} else {
			nextChildToAdd = element;
		}
		return nextChildToAdd;
	}

	/**
	 * This method could implement special rules to check, which levels should
	 * be opened or not. Currently every level is opened.
	 * 
	 * @param treeLevel
	 *            the tree level to check
	 */
	private boolean hasToShowLevel(int treeLevel) {
		return true;
	}

	private Row getNewRow(Table table, int addAfterRowNumber) {
		Row insertRow;
		// Appending covers the empty start and inserting after the last row; otherwise the row
		// goes directly below, e.g. addAfterRowNumber 2 in a 5-row table inserts at row 3 and
		// shifts the rest down.
		if (0 == addAfterRowNumber || addAfterRowNumber == table.getRowCount()) {
			insertRow = table.appendRow();
		} else {
			int newRowNr = addAfterRowNumber + 1;
			insertRow = table.insertRow(newRowNr);
			insertRow = table.getRow(newRowNr);
		}
		return insertRow;
	}

	/**
	 * 
	 * @param screenRow
	 *            the screen row to fill
	 * @param node
	 *            the node to show in screen row
	 * @param icontxt
	 *            Icontext Value
	 * @param addAfterRowNumber
	 *            Row Number of row before this inserted row
	 * @param treeLevel
	 *            the tree level
	 */
	private void changeScreenRow(Row screenRow, FPResUseTableTree node, String icontxt, int addAfterRowNumber, int treeLevel) {
		// The node's head id is kept in the row so switchAufZu can find the node again.
		screenRow.setYprelatedobj(node.getHeadId());
		screenRow.setTreeLevel(treeLevel);
		screenRow.setYbutaufzu(icontxt);
		if (node.isRow()) {
			SelectableRow dataRow = (SelectableRow) node.getUserObject();
			Class<? extends Object> cls = dataRow.getClass();
			// Production list and product rows fill the work center and operation columns from
			// their own fields; among object nodes only reservations do, and other types leave
			// those columns untouched.
			boolean productionlistRow = ProductionList.Row.class.isAssignableFrom(cls)
					|| Product.Row.class.isAssignableFrom(cls);
			if (productionlistRow) {
				changeProductionListFields(
						screenRow,
						dataRow.getString("workCenter"),
						dataRow.getString("prodListElem"));
			}
		} else {
			AllGroups dataObject = (AllGroups) node.getUserObject();
			Class<? extends Object> cls = dataObject.getClass();
			if (Reservations.class.isAssignableFrom(cls)) {
				changeProductionListFields(
						screenRow,
						dataObject.getString("workCenter"),
						dataObject.getString("prodListElem"));
			}
		}
		screenRow.setYptype(node.getType());
		// The TAB hook runs once for every row written.
		invokeIFOP(IfopTypes.TAB);
	}

	private void changeProductionListFields(Row screenRow, String workCenter, String operation) {
		screenRow.setString("ypmgr", workCenter);
		screenRow.setString("ypag", operation);
	}

	public void switchAufZu(int rowNumber, FPResUse head, DbContext ctx) {
		Table table = head.table();
		Row row = table.getRow(rowNumber);
		int treeLevelOfEventRow = row.getTreeLevel();
		// The stored icon is flipped: a closed row becomes open and gets its children inserted, an
		// open row becomes closed and loses its deeper rows, and a row without children stays
		// unchanged.
		TreeIcon ybutaufzu = TreeIcon.createByString(row.getYbutaufzu()).getSwitchValue();
		if (ybutaufzu.equals(TreeIcon.CHILDS_CLOSED)) {
			removeChildLines(rowNumber, treeLevelOfEventRow, table);
		}
		if (ybutaufzu.equals(TreeIcon.CHILDS_OPEN)) {
			addTreeNodeChildsToScreen(head, table, row);
		}
		// The new icon is written only after the rows below have changed.
		row.setYbutaufzu(ybutaufzu.toString());
		invokeIFOP(IfopTypes.EV);
	}

	private void removeChildLines(int rowNumber, int treeLevelOfEventRow, Table table) {
		// Collects the following rows up to the first one whose level is not deeper than the event
		// row's, which is the event row's whole subtree.
		List<Row> rows = table.getRows().subList(rowNumber, table.getRowCount());
		LinkedList<Row> changeList = new LinkedList<Row>();
		for (Row nextRow : rows) {
			if (treeLevelOfEventRow >= nextRow.getTreeLevel()) {
				break;
			}
			changeList.add(nextRow);
		}
		// Deleting from the bottom up keeps the row numbers of rows still to delete unchanged;
		// deleting top-down would shift them.
		Iterator<Row> iterator = changeList.descendingIterator();
		while (iterator.hasNext()) {
			table.deleteRow(iterator.next().getRowNo());

		}
	}

	private void setSelectField(String fieldName) {
		this.selectField = fieldName;
	}

	public String getSelectField() {
		return this.selectField;
	}

	/**
	 * Open or closed state of a row, stored as icon text in ybutaufzu; NO_CHILDS uses an empty
	 * string.
	 */
	enum TreeIcon {
		NO_CHILDS(""), CHILDS_OPEN("icon:folder_opened"), CHILDS_CLOSED("icon:folder_closed");
		private final String icontext;

		private TreeIcon(String icontext) {
			this.icontext = icontext;
		}

		@Override
		public String toString() {
			return this.icontext;
		}

		/**
		 * Overload comparing the icon text with a string; it does not override Object.equals and
		 * is chosen when the argument's static type is String.
		 */
		public boolean equals(String string) {
			return this.icontext.equals(string);
		}

		/**
		 * Returns null for any text that matches none of the three constants.
		 */
		public static TreeIcon createByString(String string) {
			if (NO_CHILDS.equals(string)) {
				return NO_CHILDS;
			}
			if (CHILDS_OPEN.equals(string)) {
				return CHILDS_OPEN;
			}
			if (CHILDS_CLOSED.equals(string)) {
				return CHILDS_CLOSED;
			}
			return null;
		}

		public TreeIcon getSwitchValue() {
			switch (this) {
				case CHILDS_CLOSED:
					return CHILDS_OPEN;
				case CHILDS_OPEN:
					return CHILDS_CLOSED;
				case NO_CHILDS:
					return NO_CHILDS;
				default:
					return null;
			}
		}

		/**
		 * Zero children give NO_CHILDS whatever open is; otherwise open decides between the two
		 * folder icons.
		 */
		public static TreeIcon createByValues(int count, boolean open) {
			if (0 == count) {
				return NO_CHILDS;
			} else if (open) {
				return CHILDS_OPEN;
			}
			return CHILDS_CLOSED;

		}

	}

}
