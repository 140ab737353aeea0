package de.talrarel.simmodul.basics.interfaces;

import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import java.util.Map;

/**
 * Interface um die TreeTableColumns (SpaltenDefinitionen) zu initialisieren.
 */
public interface ISimColumnModel {

	/**
	 * Fills the given map of column index to column definition; columns without their own width
	 * presumably get defaultWidth.
	 */
	public Map<Integer, TreeTableColumn<String>> initColumnModel(Map<Integer, TreeTableColumn<String>> map, int defaultWidth);

}
