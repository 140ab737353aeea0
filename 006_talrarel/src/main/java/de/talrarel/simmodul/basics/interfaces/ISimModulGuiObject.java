package de.talrarel.simmodul.basics.interfaces;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.simmodul.basics.table.SimColumnValue;

import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

/**
 * Binds an ISimBusinessObject to its display data: a label, a title and an order. It also supplies
 * column values and a short comment, both looked up by an id string, and timeline objects for the
 * chart.
 */
public interface ISimModulGuiObject {

	public JLabel getLabel();

	public String getTitel();
	
	public int getOrder();

	public Map<String, SimColumnValue> getColumnValues( String id );

	public String getShortComment( String id );

	public ISimBusinessObject getBO();
	
	public void setBO( ISimBusinessObject bo );

	public List<ITimelineObject> getCustomerTLOs();

	public boolean isSelected();

	public void setSelected( boolean isSelected );
	
	/**
	 * Returns a string-keyed map of further ISimModulGuiObject instances.
	 */
	public Map<String, ISimModulGuiObject> getGuiCache();

}
