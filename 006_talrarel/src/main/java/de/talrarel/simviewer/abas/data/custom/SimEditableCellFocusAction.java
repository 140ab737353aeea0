package de.talrarel.simviewer.abas.data.custom;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Takes the place of the table's own action for the key stroke: it moves the selection as that
 * action does, and on until a cell that can be edited is selected.
 */
public class SimEditableCellFocusAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private JTable table = null;

	private Action originalAction = null;

	public SimEditableCellFocusAction(JTable table, KeyStroke keyStroke) {
		this.table = table;
		// The key stroke must be bound in this input map; otherwise originalAction stays null and
		// the first use of the key fails.
		Object actionKey = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(keyStroke);
		originalAction = table.getActionMap().get(actionKey);
		// Registered under the table's own key, so creating the object is all it takes to install
		// it.
		table.getActionMap().put(actionKey, this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Kept so that a table with no editable cell stops after one full round.
		int startRow = table.getSelectedRow();
		int startColumn = table.getSelectedColumn();
		originalAction.actionPerformed(e);
		// Stops at the first editable cell, or when the selection is back at the cell it left.
		while (table.getSelectedRow() >= 0 && table.getSelectedColumn() >= 0
				&& !table.isCellEditable(table.getSelectedRow(), table.getSelectedColumn())) {
			originalAction.actionPerformed(e);
			if (table.getSelectedRow() == startRow && table.getSelectedColumn() == startColumn) {
				break;
			}
		}
	}
}
