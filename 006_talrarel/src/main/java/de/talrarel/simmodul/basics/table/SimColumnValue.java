/*
 * Holds the definition and current cell value of one table column: id, abstract and display names,
 * position, value class, visibility, date format, custom flag, tooltip, colour and width. The main
 * constructor registers each new instance in a static cache keyed by column id. The settings
 * reader and writer share that cache. The copy constructor builds a detached copy that is not
 * registered, and a Date stored as the value is returned as formatted text.
 */
package de.talrarel.simmodul.basics.table;

import de.talrarel.simmodul.basics.objects.SimDate;

import java.awt.Color;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SimColumnValue {
	
	/**
	 * Shared by every instance and keyed only by column id, so a later construction with the same
	 * id replaces the earlier entry.
	 */
	private static final Map<String, SimColumnValue> cache = new HashMap<String, SimColumnValue>();
	
	private String idColumn = "";	
	private String abstractNameColumn = "";
	private String nameColumn = "";
	private int indexColumn = 0;
	private Object valueColumn = null;
	private Class<?> simClassColumn = null;
	private boolean isVisible = false;
	private boolean isLongFormat = true;
	private boolean isCustomColumn = false;
	private String toolTipText = "";
	private Color c = null;
	/**
	 * Default kept when the constructor receives a width of zero or less; setWidth itself accepts
	 * any value.
	 */
	private int width = 80;
	
	public SimColumnValue(String idColumn, String abstractNameColumn, String nameColumn, int indexColumn, Class<?> simClassCol,
			boolean isVisible, boolean isLongFormat, boolean isCustomColumn, int width) {
		// idColumn and abstractNameColumn must be non-null, since intern is called on them
		// directly; a null nameColumn is allowed and stored as null.
		this.idColumn = idColumn.intern();
		this.abstractNameColumn = abstractNameColumn.intern();
		if (nameColumn == null){
			this.nameColumn = nameColumn;
		} else {
			this.nameColumn = nameColumn.intern();
		}
		this.simClassColumn = simClassCol;
		this.indexColumn = indexColumn;
		this.isVisible = isVisible;
		this.isLongFormat = isLongFormat;
		this.isCustomColumn = isCustomColumn;
		if (width > 0) {
			this.width = width;
		}
		// Registration under the interned id means that constructing a column is enough for
		// SimTableColumnDefinitionWriter to save it.
		cache.put(this.idColumn, this);
	}
	
	/**
	 * Erzeugt immer ein neues Objekt mit den Werten der übergebenen Klasse
	 */
	public SimColumnValue(SimColumnValue colVal) {
		// Copies the definition fields and tooltip but not the cell value or colour, which stay
		// null, and the copy is not added to the cache.
		this.idColumn = colVal.getIdColumn();
		this.abstractNameColumn = colVal.getAbstractNameColumn();
		this.nameColumn = colVal.getNameColumn();
		this.simClassColumn = colVal.getSimClassColumn();
		this.indexColumn = colVal.getIndexColumn();
		this.isVisible = colVal.isVisible();
		this.isLongFormat = colVal.isLongFormat();
		this.isCustomColumn = colVal.isCustomColumn;
		this.width = colVal.getWidth();
		this.toolTipText = colVal.getToolTipText();
	}
	
	
	
	public String getIdColumn() {
		return idColumn;
	}
	public void setIdColumn(String idColumn) {
		this.idColumn = idColumn;
	}
	public int getIndexColumn() {
		return indexColumn;
	}
	public void setIndexColumn(int indexColumn) {
		this.indexColumn = indexColumn;
	}
	public Object getValueColumn() {
		// A Date value is formatted on each call, long or short according to isLongFormat, and any
		// result containing "1970" is replaced by an empty string, so such a date shows as a blank
		// cell. Other values, including null, are returned unchanged.
		if (valueColumn instanceof Date){
			Date valDate = (Date)valueColumn;
			String retVal = "";
			if (isLongFormat){
			 retVal = SimDate.getDateAsStringLong(valDate.getTime());
			} else {
			 retVal = SimDate.getDateAsStringShort(valDate.getTime());	
			}
			if (retVal.contains("1970")){
				retVal = "";
			}
			return retVal;
		}
		return valueColumn;
	}
	public void setValueColumn(Object valueColumn) {
		this.valueColumn = valueColumn;
	}
	public Color getColor() {
		return c;
	}
	public void setColor(Color c) {
		this.c = c;
	}
	public Class<?> getSimClassColumn() {
		return simClassColumn;
	}
	public void setSimClassColumn(Class<?> simClassColumn) {
		this.simClassColumn = simClassColumn;
	}
	public String getNameColumn() {
		return nameColumn;
	}
	public void setNameColumn(String nameColumn) {
		this.nameColumn = nameColumn;
	}
	
	/**
	 * Returns the live map, not a copy; the reader and writer put into it and iterate over it
	 * directly.
	 */
	public static Map<String, SimColumnValue> getCache() {
		return cache;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public boolean isLongFormat() {
		return isLongFormat;
	}

	public void setLongFormat(boolean isLongFormat) {
		this.isLongFormat = isLongFormat;
	}

	public boolean isCustomColumn() {
		return isCustomColumn;
	}

	public void setCustomColumn(boolean isCustomColumn) {
		this.isCustomColumn = isCustomColumn;
	}

	public String getAbstractNameColumn() {
		return abstractNameColumn;
	}

	public void setAbstractNameColumn(String abstractNameColumn) {
		this.abstractNameColumn = abstractNameColumn;
	}
	
	public void setToolTipText(String toolTip) {
		this.toolTipText = toolTip;
	}
	
	public String getToolTipText(){
		return toolTipText;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
	
}
