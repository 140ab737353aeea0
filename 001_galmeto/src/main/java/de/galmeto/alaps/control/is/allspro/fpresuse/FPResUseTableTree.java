/*
 * Builds a Swing tree of everything that uses a given abas object. Starting from the root object,
 * the factory's lookups supply the headers and rows that contain it. Each one becomes a child node
 * and is expanded the same way, depth first. Expansion stops below work-center nodes and wherever
 * a node's object already sits on an ancestor. The root holds one map, shared by all nodes, from
 * each id to its node path so getNodeByAbasId can find nodes later; each node also keeps its own
 * map of children already added.
 */
package de.galmeto.alaps.control.is.allspro.fpresuse;

import de.abas.erp.db.AbasObject;
import de.abas.erp.db.SelectableObject;
import de.abas.erp.db.SelectableRow;
import de.abas.erp.db.schema.capacity.WorkCenter;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkMgrAg;
import de.abas.erp.db.schema.custom.feinplanung.ResLinkPL;
import de.abas.erp.db.schema.custom.feinplanung.RessourcenSet;
import de.abas.erp.db.schema.custom.resalternativen.ResLinkOPL;
import de.abas.erp.db.schema.custom.resalternativen.RessourcenSetOPL;
import de.abas.erp.db.schema.operation.Operation;
import de.abas.erp.db.schema.part.Product;
import de.abas.erp.db.schema.productionlist.ProductionList;
import de.abas.erp.db.schema.purchasing.Reservations;
import de.abas.erp.db.schema.referencetypes.AllGroups;
import de.abas.erp.db.schema.userenums.UserEnumFPreslinkType;
import de.galmeto.alaps.util.AbstractAbasObjectListFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class FPResUseTableTree extends DefaultMutableTreeNode {

	private static final long serialVersionUID = -36004309595695602L;

	/**
	 * Only the root's instance is read, through getKnownAbasObjects; it maps a header id or rowId
	 * to the path of nodes from the root down to that node.
	 */
	private HashMap<String, LinkedList<TreeNode>> knownAbasObjects = new HashMap<String, LinkedList<TreeNode>>();

	/**
	 * Per node and keyed by id or rowId, so one object found twice under the same parent is added
	 * once; under different parents it can appear again.
	 */
	private HashMap<String, Object> knownChildObjects = new HashMap<String, Object>();

	private AbstractAbasObjectListFactory factory;

	/**
	 * True only for product or production list rows, whose node keeps the row as user object;
	 * other rows are replaced by their header.
	 */
	private boolean row;

	private UserEnumFPreslinkType type;

	public FPResUseTableTree(final AllGroups object, final AbstractAbasObjectListFactory factory,
			final boolean insertSubtrees) {
		this((Object) object, factory, insertSubtrees);
		if (null == object) {
			return;
		}
		row = false;

		if (insertSubtrees) {
			findAndAddChildsAndSubtrees(object);
		}
	}

	/**
	 * The checks are separate ifs, so a class matching more than one takes the last match, and a
	 * class matching none leaves type null.
	 */
	private void setTypeByClass(Class<? extends Object> cls) {
		if (WorkCenter.class.isAssignableFrom(cls)) {
			type = UserEnumFPreslinkType.FPWorkcenter;
		}
		if (RessourcenSet.Row.class.isAssignableFrom(cls) || RessourcenSetOPL.Row.class.isAssignableFrom(cls)
				|| RessourcenSet.class.isAssignableFrom(cls) || RessourcenSetOPL.class.isAssignableFrom(cls)) {
			type = UserEnumFPreslinkType.FPResSet;
		}
		if (ResLinkMgrAg.Row.class.isAssignableFrom(cls) || ResLinkPL.Row.class.isAssignableFrom(cls)
				|| ResLinkOPL.Row.class.isAssignableFrom(cls)
				|| ResLinkMgrAg.class.isAssignableFrom(cls)
				|| ResLinkPL.class.isAssignableFrom(cls)
				|| ResLinkOPL.class.isAssignableFrom(cls)) {
			type = UserEnumFPreslinkType.FPResLink;
		}
		// product oder productionlist
		if (Product.Row.class.isAssignableFrom(cls) || ProductionList.Row.class.isAssignableFrom(cls)) {
			type = UserEnumFPreslinkType.FPProductionlist;
		}
		if (Reservations.class.isAssignableFrom(cls)) {
			type = UserEnumFPreslinkType.FPReservation;
		}
		if (Operation.class.isAssignableFrom(cls)) {
			type = UserEnumFPreslinkType.FPOperation;
		}
	}

	private FPResUseTableTree(final Object object, final AbstractAbasObjectListFactory factory, final boolean insertSubtrees) {
		super(object);
		if (null == object) {
			return;
		}
		// A fresh node has no parent and so is always root here; each node registers its own id
		// with an empty path in its own map, but only the root's map is later read.
		if (isRoot()) {
			getKnownAbasObjects().put(getID(object), new LinkedList<TreeNode>());
		}
		setFactory(factory);
		setTypeByClass(object.getClass());
	}

	private FPResUseTableTree(final SelectableRow object, final AbstractAbasObjectListFactory factory) {
		this(object, factory, false);
		// Type was already set from the row class, so a non-product row node keeps the row's type
		// even though its user object becomes the header.
		row = hasToSaveAsRow(object);
		if (!row) {
			setUserObject(object.header());
		}
	}

	private boolean hasToSaveAsRow(final SelectableRow object) {
		final Class<? extends SelectableRow> cls = object.getClass();
		return Product.Row.class.isAssignableFrom(cls)
				|| ProductionList.Row.class.isAssignableFrom(cls);
	}

	/**
	 * Rows are keyed by rowId and headers by id; any other object type makes the constructor throw
	 * IllegalArgumentException.
	 */
	private String getID(final Object object) {
		if (SelectableRow.class.isAssignableFrom(object.getClass())) {
			return ((SelectableRow) object).getString("rowId");
		} else if (AllGroups.class.isAssignableFrom(object.getClass())) {
			return ((AllGroups) object).getString("id");
		}
		throw new IllegalArgumentException(String.format("%s is not implemented", object.getClass()));
	}

	/**
	 * Containing rows other than product or production list rows are added as their header, so
	 * several rows of one header collapse into one child through the duplicate check.
	 */
	void findAndAddChildsAndSubtrees(final AllGroups abasObject) {

		for (final AllGroups header : getFactory().getObjectsContains(abasObject)) {
			checkAndAdd(header);
		}
		for (final SelectableRow container : getFactory().getRowsContains(abasObject)) {
			if (hasToSaveAsRow(container)) {
				this.checkAndAdd(container);
			} else {
				checkAndAdd((AllGroups)container.header());
			}
		}
	}

	private void checkAndAdd(final SelectableRow container) {
		final String key = container.getString("rowId");
		// put returns the previous value for the key; the child counts as new when there was none
		// or it was a different object, e.g. the first sighting returns null, equals fails, and
		// the node is added.
		final boolean isNewChild = !container.equals(getKnownChildObjects().put(key, container));
		if (isNewChild) {
			addNewChildAndSubtrees(key, new FPResUseTableTree(
					container, getFactory()));
		}
	}

	private void checkAndAdd(final AllGroups header) {
		final String key = header.getString("id");
		final boolean isNewChild = !header.equals(getKnownChildObjects().put(key, header));

		if (isNewChild) {
			addNewChildAndSubtrees(key, new FPResUseTableTree(
					header, getFactory(), false));
		}
	}

	/**
	 * The child is attached before it is expanded so that isInParents can walk up from it and
	 * getPath reaches the root.
	 */
	private void addNewChildAndSubtrees(final String key, final FPResUseTableTree toAdd) {
		this.add(toAdd);
		if(!hasToStopOn(toAdd)) {
			toAdd.findAndAddChildsAndSubtrees();
		}
		// entry to top node
		final LinkedList<TreeNode> list = new LinkedList<TreeNode>(Arrays.asList(toAdd.getPath()));
		getKnownAbasObjects().put(key, list);
	}

	/**
	 * The child is already attached when this runs, so it is never root and every work-center
	 * child stays a leaf.
	 */
	private boolean hasToStopOn(FPResUseTableTree node) {
		return UserEnumFPreslinkType.FPWorkcenter.equals(node.getType()) && !node.isRoot();
	}

	private void findAndAddChildsAndSubtrees() {
		// Stops cycles: if the same object is on an ancestor, this node is left as a leaf. The
		// node must have a parent.
		if (isInParents(getUserObject())) {
			return;
		}
		// A product or production list row node gets exactly one child, its header, which is then
		// expanded in turn.
		if (isRow()) {
			final AbasObject header = ((SelectableRow) getUserObject()).header();
			addNewChildAndSubtrees(header.getString("id"), new FPResUseTableTree(header, getFactory(), false));
		} else {
			this.findAndAddChildsAndSubtrees((AllGroups) getUserObject());
		}
	}

	/**
	 * Compares with each ancestor up to and including the root.
	 */
	public boolean isInParents(Object object) {
		FPResUseTableTree next = getParent();
		if (next.getUserObject().equals(object))
			return true;
		if (next.isRoot()) {
			return false;
		}
		return next.isInParents(object);
	}

	/**
	 * Every node delegates to the root, so the whole tree shares one map.
	 */
	public HashMap<String, LinkedList<TreeNode>> getKnownAbasObjects() {
		if (isRoot()) {
			return knownAbasObjects;
		}
		return getRoot().getKnownAbasObjects();
	}

	public HashMap<String, Object> getKnownChildObjects() {
		return knownChildObjects;
	}

	/**
	 * For a row user object the id comes from its header, so row and header nodes of the same head
	 * return the same id.
	 */
	public AllGroups getHeadId() {
		SelectableObject result;
		if(SelectableRow.class.isAssignableFrom(getUserObject().getClass())) {
			result = ((SelectableObject)((SelectableRow) getUserObject()).header()).getId();
		} else {
			result = ((SelectableObject)getUserObject()).getId();
		}
		return (AllGroups) result;
	}

	@Override
	public FPResUseTableTree getRoot() {
		return (FPResUseTableTree) super.getRoot();
	}

	public AbstractAbasObjectListFactory getFactory() {
		return factory;
	}

	public void setFactory(AbstractAbasObjectListFactory factory) {
		this.factory = factory;
	}

	@Override
	public FPResUseTableTree getParent() {
		return (FPResUseTableTree)super.getParent();
	}

	/**
	 * An unknown id yields a null list, and the root's own id maps to an empty list, so getLast
	 * throws unless a child with the same key replaced that entry.
	 */
	public FPResUseTableTree getNodeByAbasId(String abasId) {
		LinkedList<TreeNode> list = getKnownAbasObjects().get(abasId);
		return (FPResUseTableTree)list.getLast();
	}

	public boolean isRow() {
		return row;
	}

	public UserEnumFPreslinkType getType() {
		return type;
	}
}
