/*
 * Renders table header cells centred on a fixed background with gray top and bottom lines and a
 * right separator, and draws a small triangle for the column the table is sorted by.
 * getTableCellRendererComponent stores the sort direction of the column being rendered in the
 * sortDirection field, and paintComponent reads it when painting. The two calls therefore must
 * stay paired for each header cell. getColumnSortOrder looks only at the first sort key of the
 * table's row sorter, so only the primary sort column gets a triangle.
 */
package de.talrarel.simviewer.abas.data.custom;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class SimAdminParamCustomDataTableHeaderRenderer_abas extends DefaultTableCellRenderer {

	private static final long	serialVersionUID	= 1L;

	MatteBorder					top					= BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY);
	MatteBorder					right				= BorderFactory.createMatteBorder(0, 0, 0, 1, SimLayoutManager.getHeaderForegroundColor());
	MatteBorder					bottom				= BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY);

	/**
	 * Shared by all columns; it holds the direction of the cell rendered last.
	 */
	private SortDirection		sortDirection		= SortDirection.NONE;


	@Override
	public Component getTableCellRendererComponent ( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {

		// The default renderer returns itself, so ret is this object and the later paintComponent
		// call sees the field set below.
		Component ret = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		ret.setBackground(SimLayoutManager.getMinorDatelineBackgroundColor());

		if ( ret instanceof JLabel ) {
			((JLabel) ret).setHorizontalAlignment(SwingConstants.CENTER);
			((JLabel) ret).setBorder(new CompoundBorder(new CompoundBorder(top, right), bottom));

			SortOrder sortOrder = getColumnSortOrder(table, column);
			if ( sortOrder == SortOrder.ASCENDING ) {
				this.sortDirection = SortDirection.ASCENDING;
			} else if ( sortOrder == SortOrder.DESCENDING ) {
				this.sortDirection = SortDirection.DESCENDING;
			} else {
				this.sortDirection = SortDirection.NONE;
			}

		}

		return ret;
	}


	public static SortOrder getColumnSortOrder ( JTable table, int col ) {

		SortOrder ret = null;
		// Null when there is no table or no sorter; the caller then stores NONE.
		if ( table == null || table.getRowSorter() == null ) {
			return ret;
		}

		List<RowSorter.SortKey> sortKeys = (List<RowSorter.SortKey>) table.getRowSorter().getSortKeys();

		if ( sortKeys.size() > 0 ) {
			// Sort keys use model indices, so the view column is converted first; after columns
			// are moved, view column 0 may be model column 3.
			if ( sortKeys.get(0).getColumn() == table.convertColumnIndexToModel(col) ) {
				ret = sortKeys.get(0).getSortOrder();
			}
		}

		return ret;
	}


	@Override
	public void paintComponent ( Graphics g ) {

		super.paintComponent(g);

		if ( sortDirection != null ) {
			// Works on a copy, so the antialiasing hint and colour do not affect other painting;
			// the copy is disposed at the end.
			Graphics2D doubleG = (Graphics2D) g.create();

			doubleG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			doubleG.setColor(getForeground());

			// Berechnen der Position des Dreiecks
			int width = getWidth() - 10; // x-Mittelpunkt
			int height = getHeight() / 2; // y-Mittelpunkt

			// Zeichnen des Dreiecks je nach sortDirection
			switch (this.sortDirection) {
				case ASCENDING:
					// Ascending points up: with centre (90,10) the base runs from (86,14) to
					// (94,14) and the apex is at (90,6).
					doubleG.fillPolygon(new int[] { width - 4, width + 4, width }, new int[] { height + 4, height + 4, height - 4 }, 3);
					break;
				case DESCENDING:
					// Descending mirrors it, with the base at y 6 and the apex at y 14.
					doubleG.fillPolygon(new int[] { width - 4, width + 4, width }, new int[] { height - 4, height - 4, height + 4 }, 3);
					break;
				default:
					break;
			}

			doubleG.dispose();
		}
	}


	/**
	 * Resets only the field; the next render call sets it again from the sorter.
	 */
	public void unsetSortDirection () {
		this.sortDirection = SortDirection.NONE;
	}

	/**
	 * Sortierrichtung fuer Sortierdreiecke.
	 */
	private enum SortDirection {
		ASCENDING, DESCENDING, NONE
	}
}
