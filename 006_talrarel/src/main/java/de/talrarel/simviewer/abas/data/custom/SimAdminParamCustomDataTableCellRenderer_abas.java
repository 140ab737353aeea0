/*
 * Draws cells holding SimAdminParamCustomDataTableObject_abas values: Boolean values as centred
 * check boxes, and all others as left-aligned labels that show the value as text and tooltip. A
 * checked box gets the selected background. A label gets the selected background and white text
 * when the Boolean in model column 5 of its row is true. A foreground set on the cell object, as
 * the search sets on a hit, overrides the label's text colour. A new component is built for each
 * call.
 */
package de.talrarel.simviewer.abas.data.custom;

import de.talrarel.simmodul.basics.gui.SimCheckBox;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class SimAdminParamCustomDataTableCellRenderer_abas implements TableCellRenderer {

	/**
	 * Static and filled by the constructor, so getSelectedBackgroundColor returns null until a
	 * renderer has been created.
	 */
	private static Color	selectedBackgroundColor		= null;
	private static Color	unselectedForegroundColor	= (new JLabel()).getForeground();
	private static Color	unselectedBackgroundColor	= Color.WHITE;


	public SimAdminParamCustomDataTableCellRenderer_abas () {
		selectedBackgroundColor = SimLayoutManager.getSelectedItemBackgroundColor();
	}


	@Override
	public Component getTableCellRendererComponent ( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {

		SimAdminParamCustomDataTableObject_abas obj = (SimAdminParamCustomDataTableObject_abas) value;
		JComponent ret = null;

		if ( obj.getCl().equals(Boolean.class) ) {
			SimCheckBox cb = new SimCheckBox();
			cb.setHorizontalAlignment(SwingConstants.CENTER);
			cb.setSelected((Boolean) obj.getValue());

			if ( (Boolean) obj.getValue() ) {
				cb.setBackground(selectedBackgroundColor);
			} else {
				cb.setBackground(unselectedBackgroundColor);
			}

			ret = cb;
		} else {
			JLabel l = new JLabel(String.valueOf(obj.getValue()));
			l.setToolTipText(String.valueOf(obj.getValue()));
			l.setHorizontalAlignment(SwingConstants.LEFT);
			l.setOpaque(true);

			// The view row is converted because column 5 is read from the model; that cell must
			// hold a Boolean value for the cast to work.
			if ( (Boolean) ((SimAdminParamCustomDataTableObject_abas) table.getModel().getValueAt(table.convertRowIndexToModel(row), 5)).getValue() ) {
				l.setBackground(selectedBackgroundColor);
				l.setForeground(Color.WHITE);
			} else {
				l.setBackground(unselectedBackgroundColor);
				l.setForeground(unselectedForegroundColor);
			}

			// The search highlight wins over the row colour chosen above.
			if ( obj.getForeground() != null ) {
				l.setForeground(obj.getForeground());
			}

			l.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));

			ret = l;
		}

		return ret;
	}


	public static Color getSelectedBackgroundColor () {
		return selectedBackgroundColor;
	}


	public static Color getUnselectedBackgroundColor () {
		return unselectedBackgroundColor;
	}
}
