/*
 * Builds the resource table's column layout and keeps each column's position in the shared
 * SimColumnValue cache, keyed "SimresColumnModel_" plus the column name. The constructor clears
 * the gantt chart's available-column list, then registers fixed, optional and custom-field columns
 * through addSimColumn: visible columns go into mapIndexColumn by index, and hidden ones go to the
 * available list. After an optional customised model edits the map, the visible columns are added
 * in ascending index order. The model listens to itself, so columnModelChanged rewrites cached
 * indices on move, remove and add. It then pushes those indices into the tree table's columns and
 * refreshes every node.
 */
package de.talrarel.simviewer.views.res;

import com.dlsc.flexgantt.model.treetable.ColumnModelEvent;
import com.dlsc.flexgantt.model.treetable.ColumnModelIterator;
import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;
import com.dlsc.flexgantt.model.treetable.IColumnModelListener;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBadge;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimTableIcon;
import de.talrarel.simmodul.basics.interfaces.ISimColumnModel;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.basics.table.SimTableColumnMarginChangeListener;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsmittel;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimCustomMitarbeiter;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simviewer.init.SimV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimRessColumnModel extends DefaultColumnModel implements IColumnModelListener {
	
	/**
	 * Visible columns keyed by their cached index; getNextFreeColumnIndex reads these keys so that
	 * no two columns share an index.
	 */
	private Map<Integer, TreeTableColumn<String>> mapIndexColumn = new HashMap<Integer, TreeTableColumn<String>>();
	private String view = "";
	
	public SimRessColumnModel(String view) {
		super();
		this.view = view;
		
		getKeyColumn().setName(AppSettings.getSetting("V_LB_KEYCOLUMN_NAME"));

		// The chart's list is copied first so that removal does not iterate the same list it
		// changes. A fresh listIterator inserts at the front each time, so the copy is in reverse
		// order, which removal ignores.
		List<TreeTableColumn<String>> availableColumnsBackup = new ArrayList<TreeTableColumn<String>>();
		
		for (TreeTableColumn<String> ttc : SimV.getFrame().getGc().getAvailableColumns()) {
			availableColumnsBackup.listIterator().add(ttc);
		}
		
		for (TreeTableColumn<String> ttc : availableColumnsBackup) {
			SimV.getFrame().getGc().removeAvailableColumn(ttc);
		}

		
		mapIndexColumn = new HashMap<Integer, TreeTableColumn<String>>();
		
		// "eng" makes the first column a customer badge column; any other view gets a resource
		// icon column.
		if(view.equals("eng"))
			this.addSimColumn("V_LB_KUNDE", SimBadge.class, true, false, null);
		else
			this.addSimColumn("V_LB_RESSOURCE", SimTableIcon.class, true, false, null);
		
		// On first use each column takes the next free index, so registration order sets the
		// default column order.
		this.addSimColumn("MODUL_ABSIMRSDATEN_LEISTUNGSGRAD", Integer.class, true, false, null);
		this.addSimColumn("MODUL_ABSIMRSDATEN_KAPAZITAET", Integer.class, true, false, null);

		this.addSimColumn("MODUL_ABSIMRSDATEN_ART", String.class, true, false, null);
		this.addSimColumn("MODUL_ABSIMRSDATEN_IDENT_NR", String.class, true, false, null);
		this.addSimColumn("MODUL_ABSIMRSDATEN_SUCHWORT", String.class, true, false, null);
		this.addSimColumn("MODUL_ABSIMRSDATEN_BEZEICHNUNG", String.class, true, false, null);
		this.addSimColumn("MODUL_ABSIMRSDATEN_ABTEILUNG", String.class, true, false, null);
		this.addSimColumn("MODUL_ABSIMRSDATEN_SCHICHTEN", String.class, true, false, null);
		this.addSimColumn("MODUL_ABSIMRSDATEN_FEINPLANEN", String.class, true, false, null);
		
		// A customised column model, if one is found, receives the map and its size and may return
		// a replacement map. On any exception it is logged and the built-in map stays.
		try {
			Class<?> cColumnModel = SimCustomizedClassLoader.getCustomizedClass("V", "SimRessColumnModel");
			if (cColumnModel != null)
				mapIndexColumn = ((ISimColumnModel)cColumnModel.newInstance()).initColumnModel(mapIndexColumn, mapIndexColumn.size());
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimRessColumnModel", 3);
		}

		// Registered with the active flag false and after any customised columns, so they take
		// later free indices.
		this.addSimColumn("MODUL_ABSIMRSDATEN_ZEITPLAN", String.class, false, false, null);
		this.addSimColumn("MODUL_ABSIMRSDATEN_OBJEKT_ID", String.class, false, false, null);
		this.addSimColumn("MODUL_ABSIMRSDATEN_AZ_SCHICHT", Integer.class, false, false, null);
		this.addSimColumn("MODUL_ABSIMRSDATEN_FREETEXT", String.class, false, false, null);
		this.addSimColumn("MODUL_ABSIMRSDATEN_PLANMGR", String.class, false, false, null);
		this.addSimColumn("MODUL_ABSIMRSDATEN_PAKETMIN", Float.class, false, false, null);
		this.addSimColumn("MODUL_ABSIMRSDATEN_PAKETBILDFRIST", Float.class, false, false, null);
		
		// One column per custom field of each custom data class, keyed by the class's simple name
		// plus the field's variable name and shown under the field's label.
		for (int i = 0; i < AbSimCustomMaschinengruppe.getFieldLength(); i++) {
			AbSimDataCustomField cf = AbSimCustomMaschinengruppe.getField(i);
			this.addSimColumn(AbSimCustomMaschinengruppe.class.getSimpleName() + cf.getVarName(), cf.getCl(), false, false, cf.getBezeichnung());
		}
		
		for (int i = 0; i < AbSimCustomFertigungsmittel.getFieldLength(); i++) {
			AbSimDataCustomField cf = AbSimCustomFertigungsmittel.getField(i);
			this.addSimColumn(AbSimCustomFertigungsmittel.class.getSimpleName() + cf.getVarName(), cf.getCl(), false, false, cf.getBezeichnung());
		}
		
		for (int i = 0; i < AbSimCustomMitarbeiter.getFieldLength(); i++) {
			AbSimDataCustomField cf = AbSimCustomMitarbeiter.getField(i);
			this.addSimColumn(AbSimCustomMitarbeiter.class.getSimpleName() + cf.getVarName(), cf.getCl(), false, false, cf.getBezeichnung());
		}
		
		for (int i = 0; i < AbSimCustomAbteilung.getFieldLength(); i++) {
			AbSimDataCustomField cf = AbSimCustomAbteilung.getField(i);
			this.addSimColumn(AbSimCustomAbteilung.class.getSimpleName() + cf.getVarName(), cf.getCl(), false, false, cf.getBezeichnung());
		}
		
		// Sorting makes table order follow the cached indices rather than registration order; gaps
		// between indices are simply skipped.
		List<Integer> sortedColumnIndices = new LinkedList<Integer>(mapIndexColumn.keySet());
		
		Collections.sort(sortedColumnIndices);
		
		for (Integer index: sortedColumnIndices) {
			addColumn(mapIndexColumn.get(index));
		}

		// Registered only after the columns are added, so those addColumn calls are made before
		// this listener is attached.
		addColumnModelListener(this);
	}


	public void columnModelChanged(ColumnModelEvent evt) {
	
		TreeTable treeTable = SimV.getFrame().getGc().getPrimaryTreeTable();
		
		if (evt.getId() == ColumnModelEvent.ID.COLUMN_MOVED) {
			
			// offset counts positions as the iterator walks the primary tree table's columns from
			// the chart's key column position.
			ColumnModelIterator i = new ColumnModelIterator(treeTable.getColumnModel(), SimV.getFrame().getGc().getKeyColumnPosition());
			int offset = 0;
			boolean keyColActive = false;

			while (i.hasNext()) {
				TreeTableColumn<?> c = i.next();
 
				// The key column's new position goes to the chart and the settings. After it,
				// cached indices are one less than the position, because the key column has no
				// cache entry.
				if (c.getName().equals(SimV.getFrame().getGc().getKeyColumn().getName())) {
					SimV.getFrame().getGc().setKeyColumnPosition(offset);
					AppSettings.setSetting("V_C_VTABLE_KEYCOLUMN_SimresColumnModel", String.valueOf(offset));
					
					keyColActive = true;
					
				} else if (c.equals(evt.getColumn())) {
					
					// cv1 is the cached column whose index equals the moved column's new position,
					// and cv2 is the moved column found by name. Swapping their indices records
					// the move; e.g. a column cached at 4 dropped at position 2 before the key
					// column gets 2, and the one cached at 2 gets 4.
					SimColumnValue cv1 = null;
					for (String cacheKey : SimColumnValue.getCache().keySet() ) {
						SimColumnValue cv = SimColumnValue.getCache().get(cacheKey);
						
						if (cv.getIdColumn().startsWith("SimresColumnModel")) {
							
							if ((!keyColActive && cv.getIndexColumn() == offset)
									|| (keyColActive && cv.getIndexColumn() == offset - 1)) {
								cv1 = cv;
								break;
							}
						}
					}
					SimColumnValue cv2 = null;
					for (String cacheKey : SimColumnValue.getCache().keySet() ) {
						SimColumnValue cv = SimColumnValue.getCache().get(cacheKey);
						
						if (cv.getIdColumn().startsWith("SimresColumnModel")) {
							
							if (cv.getNameColumn().equals(c.getName())) {
								cv2 = cv;
								break;
							}
						}
					}
					int temp = cv2.getIndexColumn();
					cv2.setIndexColumn(cv1.getIndexColumn());
					cv1.setIndexColumn(temp);
				}
				offset++;
			}
		}
		
		// The removed column is marked hidden and its old index is remembered.
		if (evt.getId() == ColumnModelEvent.ID.COLUMN_REMOVED) {
			int offset = 0;
			int offsetBackUp = -1;
			
			for (String cacheKey : SimColumnValue.getCache().keySet() ) {
				SimColumnValue cv = SimColumnValue.getCache().get(cacheKey);
				
				if (cv.getIdColumn().startsWith("SimresColumnModel")) {
					if (cv.getNameColumn().equals(evt.getColumn().getName())) {
						cv.setVisible(false);
						
						offsetBackUp = cv.getIndexColumn();
					}
				}
			}
			
			// A negative index means the removed column was not found, and the renumbering is
			// skipped.
			if (offsetBackUp >= 0) {
				offset = offsetBackUp;
				for (String cacheKey : SimColumnValue.getCache().keySet() ) {
					SimColumnValue cv = SimColumnValue.getCache().get(cacheKey);
					
					if (cv.getIdColumn().startsWith("SimresColumnModel")) {
						if (cv.isVisible() && cv.getIndexColumn() > offsetBackUp) {
							// Visible columns after the removed one move down one place; offset
							// ends one past the highest such index.
							cv.setIndexColumn(cv.getIndexColumn() - 1);
							
							if (cv.getIndexColumn() >= offset) {
								offset = cv.getIndexColumn() + 1;
							}
						}
					}
				}
			}
			// Every hidden column is parked at offset, one past the last visible index. For
			// example, removing index 3 from visible 0 to 5 shifts 4 and 5 down to 3 and 4, and
			// the hidden columns get 5. When offset stays 0, no hidden column is moved.
			if (offset> 0) {
			for (String cacheKey : SimColumnValue.getCache().keySet() ) {
				SimColumnValue cv = SimColumnValue.getCache().get(cacheKey);
				
				if (cv.getIdColumn().startsWith("SimresColumnModel")) {
					if (!cv.isVisible()) {
							cv.setIndexColumn(offset);
					}
				}
			}
			}
		}
		
		// The added column becomes visible at its cached index, and every hidden column is parked
		// one past it. This branch filters on the cache key rather than getIdColumn, and an
		// unknown name leaves offsetBack at 0 and skips parking.
		if (evt.getId() == ColumnModelEvent.ID.COLUMN_ADDED) {
			int offset = 0;
			int offsetBack = 0;
			
			for (String cacheKey : SimColumnValue.getCache().keySet() ) {
					if (cacheKey.startsWith("SimresColumnModel")) {
						SimColumnValue cv = SimColumnValue.getCache().get(cacheKey);
						
						if (cv.getNameColumn().equals(evt.getColumn().getName())) {
							cv.setVisible(true);
							
							offsetBack = cv.getIndexColumn() + 1;
						}
					}
				}
			
			if (offsetBack> 0) {
				offset = offsetBack;
				for (String cacheKey : SimColumnValue.getCache().keySet() ) {
					SimColumnValue cv = SimColumnValue.getCache().get(cacheKey);
					
					if (cv.getIdColumn().startsWith("SimresColumnModel")) {
						if (!cv.isVisible()) {
							cv.setIndexColumn(offset);
						}
					}
				}
			}
		}
		
		// Each table column takes the cached index of the entry with the same name as its model
		// index.
		ColumnModelIterator i = new ColumnModelIterator(treeTable.getColumnModel(), SimV.getFrame().getGc().getKeyColumnPosition());

		while (i.hasNext()) {
			TreeTableColumn<?> c = i.next();
			
			for (String cacheKey : SimColumnValue.getCache().keySet() ) {
				SimColumnValue cv = SimColumnValue.getCache().get(cacheKey);
				
				if (cv.getIdColumn().startsWith("SimresColumnModel")) {
					if (c.getName().equals(cv.getNameColumn())) {
						c.setModelIndex(cv.getIndexColumn());
					}
				}
			}
		}
		
		// Each row whose model node is an ISimNode then recomputes its column values for the new
		// indices.
		List<TreeTableNode> s = treeTable.getTreeTableNodes();
		
		for (TreeTableNode t : s){
		 if ( t.getModelNode() instanceof ISimNode) {
			 ((ISimNode)t.getModelNode()).refreshColumnValues();
		 }
		}		 
					
		

	}

	
	
	
	

	/**
	 * Returns the first index from currIndex upward that is not a key of mapIndexColumn; e.g. with
	 * keys {0,1,3}, currIndex 0 gives 2 and currIndex 3 gives 4. Hidden columns are not in the
	 * map, so they never block an index.
	 */
	private int getNextFreeColumnIndex(int currIndex) {
		int index = 0;
		Set<Integer> keySet = mapIndexColumn.keySet();
		
		for (index = currIndex; keySet.contains(index); index++){};

		return index;
	}


	
	
	
	
	private void addSimColumn(String name, Class<?> c, boolean active, boolean fixed, String propName) {
		
		
		 // Names listed in the licence type's exclude setting, separated by "#", get no cache
		 // entry and no column at all.
		 if (AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_COLUMN_EXCLUDE") != null
				 && !AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_COLUMN_EXCLUDE").equals("")
				 && Arrays.asList(AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_COLUMN_EXCLUDE").split("#")).contains(name)) {
			 return;
		 }
		
		
		
		// A new name gets a cache entry at the first free index. A known name keeps its stored
		// index unless that index is taken, in which case it moves to the next free one, and it
		// takes the given class.
		if (SimColumnValue.getCache().get("SimresColumnModel_" + name) == null)	{
			new SimColumnValue("SimresColumnModel_" + name, name, AppSettings.getSetting(name), getNextFreeColumnIndex(0), c, active, fixed, propName != null, 0);
		} else {
			SimColumnValue.getCache().get("SimresColumnModel_" + name).setIndexColumn(
					getNextFreeColumnIndex(SimColumnValue.getCache().get("SimresColumnModel_" + name).getIndexColumn()));
			SimColumnValue.getCache().get("SimresColumnModel_" + name).setSimClassColumn(c);
		}
		
		
		SimColumnValue cv = SimColumnValue.getCache().get("SimresColumnModel_" + name);
	
		// Custom fields use their label as the column name and are flagged as custom columns.
		if (propName != null) {
			cv.setNameColumn(propName);
			cv.setSimClassColumn(c);
			cv.setCustomColumn(true);
		}
		
		
		Class<?> cSimClass = cv.getSimClassColumn();
		// Boolean columns are given String as the tree table column class.
		if (cSimClass.equals(Boolean.class)) {
			cSimClass = String.class;
		}
		
		TreeTableColumn<String> column = new TreeTableColumn<String>(cv.getNameColumn(), cSimClass, cv.getIndexColumn());
		column.setWidth(cv.getWidth());
		column.addPropertyChangeListener(new SimTableColumnMarginChangeListener(cv));

		// Visible columns wait in the map until the constructor inserts them in sorted order;
		// hidden ones go straight to the chart's available list.
		if (cv.isVisible())	{
			mapIndexColumn.put(cv.getIndexColumn(), column);
		} else {
			
			SimV.getFrame().getGc().addAvailableColumn(column);
		}
	}
	
	

	
}
