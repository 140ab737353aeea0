/*
 * Column model with no behavior of its own; the constructor and addColumn both defer to
 * DefaultTableColumnModel.
 */
package de.talrarel.simmodul.table;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class SimTableColumnModel extends DefaultTableColumnModel{
	private static final long serialVersionUID = 1L;

	public SimTableColumnModel(){

		super();
	}
	
	@Override
	public void addColumn(TableColumn aColumn) {
		super.addColumn(aColumn);
		
	}
}
