/*
 * Edits cells holding SimAdminParamCustomDataTableObject_abas values, with a check box for Boolean
 * values and a text field for String values. The edited value is written back into the same cell
 * object, both when the table asks for the editor value and when either component loses focus. A
 * Boolean change is stored and followed by customData.updateNodeProperties as soon as the box is
 * clicked, so the node properties follow each click and not only the end of editing.
 */
package de.talrarel.simviewer.abas.data.custom;

import de.talrarel.simmodul.basics.gui.SimCheckBox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class SimAdminParamCustomDataTableCellEditor_abas extends AbstractCellEditor implements TableCellEditor, FocusListener, ActionListener {

	private static final long				serialVersionUID	= 1L;

	/**
	 * Cell object being edited; set by getTableCellEditorComponent and written by every later
	 * store.
	 */
	private SimAdminParamCustomDataTableObject_abas	obj;
	/**
	 * Table of the current edit; null until editing starts, which makes actionPerformed ignore
	 * earlier clicks.
	 */
	private JTable							table				= null;
	private JTextField						stringComponent		= new JTextField();
	private SimCheckBox						booleanComponent	= new SimCheckBox();
	private SimAdminParamCustomData_abas	customData			= null;


	public SimAdminParamCustomDataTableCellEditor_abas ( SimAdminParamCustomData_abas customData ) {
		stringComponent.addFocusListener(this);
		booleanComponent.addFocusListener(this);
		booleanComponent.addActionListener(this);

		// Model that always reports rollover, so the box is drawn in its hover state while edited.
		booleanComponent.setModel(new MyButtonModel());
		stringComponent.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));

		this.customData = customData;
	}


	@Override
	public Object getCellEditorValue () {

		// Returns the object the table passed in; values of other classes are left unchanged. A
		// String value is stored without a call to updateNodeProperties.
		if ( obj != null && obj.getCl().equals(Boolean.class) ) {
			obj.setValue(booleanComponent.isSelected());
			customData.updateNodeProperties();
		} else if ( obj != null && obj.getCl().equals(String.class) ) {
			obj.setValue(stringComponent.getText());
		}
		return obj;
	}


	@Override
	public Component getTableCellEditorComponent ( JTable table, Object value, boolean isSelected, int row, int column ) {

		obj = (SimAdminParamCustomDataTableObject_abas) value;
		this.table = table;

		if ( obj.getCl().equals(Boolean.class) ) {
			booleanComponent.setSelected((Boolean) obj.getValue());
			booleanComponent.setHorizontalAlignment(SwingConstants.CENTER);
			// Deferred so the focus request runs after the table has added the returned component.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run () {
					booleanComponent.requestFocusInWindow();
				}
			});
			return booleanComponent;
		} else if ( obj.getCl().equals(String.class) ) {
			stringComponent.setText((String) obj.getValue());
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run () {
					stringComponent.requestFocusInWindow();
				}
			});
			return stringComponent;
		}

		// Values of any other class get no editor component.
		return null;
	}


	@Override
	public void focusGained ( FocusEvent e ) {
		// unnoetig
	}


	@Override
	public void focusLost ( FocusEvent e ) {
		// Stores the value on focus loss, so typed text reaches the cell object even when focus
		// moves away before the table ends editing.
		getCellEditorValue();
	}


	@Override
	public void actionPerformed ( ActionEvent event ) {
		if ( event.getSource() == booleanComponent && table != null ) {

			if ( booleanComponent.isSelected() ) {
				// Uses the renderer's colours for checked and unchecked boxes, so the editor
				// matches the drawn cell.
				booleanComponent.setBackground(SimAdminParamCustomDataTableCellRenderer_abas.getSelectedBackgroundColor());
			} else {
				booleanComponent.setBackground(SimAdminParamCustomDataTableCellRenderer_abas.getUnselectedBackgroundColor());
			}

			obj.setValue(booleanComponent.isSelected());
			customData.updateNodeProperties();
			// Repaints the whole table, since the renderer colours each row from that row's
			// Boolean in model column 5.
			table.repaint();

		}
	}

	/**
	 * Model fuer die Checkbox, das immer Rollover meldet.
	 */
	class MyButtonModel extends JToggleButton.ToggleButtonModel {

		@Override
		public boolean isRollover () {
			return true;
		}
	}

}
