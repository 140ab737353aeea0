/*
 * Highlights table cells whose String value contains a search text, ignoring case, one hit at a
 * time. find scans all cells row by row from the top left and stops at the first hit. findNext
 * resumes just after the previous hit and falls back to find when it reaches the end. The current
 * text and the position of the last hit are kept between calls, and reset clears both together
 * with the hit's colour. Every cell value must be a SimAdminParamCustomDataTableObject_abas, since
 * each visited cell is cast to it.
 */
package de.talrarel.simviewer.abas.data.custom;

import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Color;

public class SimAdminParamCustomDataSearchAction {

	private String										searchText		= "";
	private SimAdminParamCustomDataSearchTarget			lastTarget		= null;
	private SimAdminParamCustomDataTable_abas			table			= null;
	/**
	 * Foreground put on a hit cell; the cell renderer uses it in place of its normal text colour.
	 */
	private Color										colorSelected	= SimLayoutManager.getStatusRedColor();


	public SimAdminParamCustomDataSearchAction ( SimAdminParamCustomDataTable_abas table ) {
		this.table = table;

		// Clears any foreground left on the cells by an earlier search over the same table.
		for ( int row = 0; row < table.getRowCount(); row++ ) {
			for ( int col = 0; col < table.getColumnCount(); col++ ) {
				((SimAdminParamCustomDataTableObject_abas) table.getModel().getValueAt(row, col)).setForeground(null);
				this.table.repaint();
			}
		}
	}


	public void reset () {

		if ( lastTarget != null ) {
			((SimAdminParamCustomDataTableObject_abas) table.getModel().getValueAt(lastTarget.getRow(), lastTarget.getColumn())).setForeground(null);
			table.repaint();
		}

		searchText = "";
		lastTarget = null;
	}


	public void find ( String newSearchText ) {
		searchText = newSearchText;

		for ( int row = 0; row < table.getRowCount(); row++ ) {
			for ( int col = 0; col < table.getColumnCount(); col++ ) {
				SimAdminParamCustomDataTableObject_abas obj = (SimAdminParamCustomDataTableObject_abas) table.getModel().getValueAt(row, col);
				if ( obj.getValue() instanceof String ) {
					// With an empty search text the first String cell matches, because a
					// zero-length region always matches.
					if ( containsIgnoreCase((String) obj.getValue(), searchText) ) {
						lastTarget = new SimAdminParamCustomDataSearchTarget(row, col);
						obj.setForeground(colorSelected);
						table.changeSelection(row, col, false, false);
						table.repaint();
						return;
					}
				}
			}
		}

		// No hit: the previous hit loses its colour, but lastTarget keeps its position, so a later
		// findNext resumes after it.
		if ( lastTarget != null ) {
			((SimAdminParamCustomDataTableObject_abas) table.getModel().getValueAt(lastTarget.getRow(), lastTarget.getColumn())).setForeground(null);
			table.repaint();
		}
	}


	public void findNext () {

		// Nothing found yet, so search from the top with the stored text.
		if ( lastTarget == null ) {
			find(searchText);
		} else {
			((SimAdminParamCustomDataTableObject_abas) table.getModel().getValueAt(lastTarget.getRow(), lastTarget.getColumn())).setForeground(null);
			for ( int row = lastTarget.getRow(); row < table.getRowCount(); row++ ) {
				for ( int col = 0; col < table.getColumnCount(); col++ ) {
					// Skips the cells of the hit row up to and including the hit; for a hit at
					// (2,1) the scan continues at (2,2), then (3,0).
					if ( row == lastTarget.getRow() && col <= lastTarget.getColumn() ) {
						continue;
					}
					SimAdminParamCustomDataTableObject_abas obj = (SimAdminParamCustomDataTableObject_abas) table.getModel().getValueAt(row, col);
					if ( obj.getValue() instanceof String ) {
						if ( containsIgnoreCase((String) obj.getValue(), searchText) ) {
							lastTarget = new SimAdminParamCustomDataSearchTarget(row, col);
							obj.setForeground(colorSelected);
							table.changeSelection(row, col, false, false);
							table.repaint();
							return;
						}
					}
				}
			}
			// The end was reached without a hit, so the search wraps around to the first cell; if
			// the old hit is the only one, it is found and coloured again.
			find(searchText);
		}
	}


	private static boolean containsIgnoreCase ( String toCheck, String txtToFind ) {
		if ( toCheck == null || txtToFind == null ) {
			return false;
		}
		final int length = txtToFind.length();
		// Last start index at which the search text still fits; "Abc" and "bc" give 1. If the
		// search text is longer, max is negative and the loop never runs.
		final int max = toCheck.length() - length;
		for ( int i = 0; i <= max; i++ ) {
			if ( toCheck.regionMatches(true, i, txtToFind, 0, length) ) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Row and column of the last hit, fixed at construction and used as view indices for the
	 * model's getValueAt.
	 */
	class SimAdminParamCustomDataSearchTarget {

		private int	row		= 0;
		private int	column	= 0;


		public SimAdminParamCustomDataSearchTarget ( int row, int column ) {
			this.row = row;
			this.column = column;
		}


		public int getRow () {
			return row;
		}


		public int getColumn () {
			return column;
		}
	}

}
