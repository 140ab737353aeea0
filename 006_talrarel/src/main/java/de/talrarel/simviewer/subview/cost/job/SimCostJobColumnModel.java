/*
 * Builds the tree-table column model for the job cost view on a GanttChart and keeps the
 * per-column SimColumnValue entries in their shared cache in step with the table. The constructor
 * clears the chart's available columns and registers the fixed columns. It then lets an optional
 * customized column model add its own columns, registers the rest, and adds the visible ones in
 * ascending index order; hidden ones go to the chart as available columns. Afterwards, as its own
 * listener, it rewrites stored indexes and visibility when columns are moved, removed or added.
 * Cache entries whose id begins with SimCostJobColumnModel are treated as this model's columns.
 */
package de.talrarel.simviewer.subview.cost.job;

import com.dlsc.flexgantt.model.treetable.ColumnModelEvent;
import com.dlsc.flexgantt.model.treetable.ColumnModelIterator;
import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;
import com.dlsc.flexgantt.model.treetable.IColumnModelListener;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;
import com.dlsc.flexgantt.swing.GanttChart;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimDuration;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimColumnModel;
import de.talrarel.simmodul.basics.table.SimColumnValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SimClassNameAlias(value="SimCostJobColumnModel")
public class SimCostJobColumnModel extends DefaultColumnModel implements IColumnModelListener
{
	///Attribute/////////////////////////
    private Map<Integer, TreeTableColumn<String>> indexColumnMap = new HashMap<Integer, TreeTableColumn<String>>();
	/**
	 * Chart whose tree table, key column and available columns this model reads and changes; set
	 * once in the constructor.
	 */
	private GanttChart gc = null;
	
    /////Konstruktor//////////////
	public SimCostJobColumnModel(GanttChart ac)
	{
		super();
        this.gc = ac;
        
        // The key column gets its name from the settings and a width of 250.
        getKeyColumn().setName(AppSettings.getSetting("V_LB_KEYCOLUMN_NAME"));
        getKeyColumn().setWidth(250);
        
        List<TreeTableColumn<String>> sourcelist = new ArrayList<TreeTableColumn<String>>();
        
        // Copies the chart's available columns into a separate list first, so that removing them
        // below does not alter the collection being iterated; each insert goes to the front, which
        // only reverses the order.
        for (TreeTableColumn<String> o : gc.getAvailableColumns())
    	{
    		sourcelist.listIterator().add(o);
    	}
        
        for (TreeTableColumn<String> o : sourcelist)
    	{
            gc.removeAvailableColumn(o);
    	}

        // Starts indexColumnMap, which maps stored index to visible column, empty so that every
        // index is handed out by this constructor; the first group of columns is added with pFixed
        // true, and because each takes the lowest free index, the call order settles collisions.
        indexColumnMap = new HashMap<Integer, TreeTableColumn<String>>();

        //////daten und plan/////////////
        addSimColumn("MODUL_ABSIMAUDATEN_AUFTRAG", String.class, true, false);
        addSimColumn("MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER", String.class, true, false);
        addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT", String.class, true, false);
        addSimColumn("MODUL_ABSIMAUDATEN_VERKAUFSPOSITION", String.class, true, false);
        addSimColumn("MODUL_ABSIMAUDATEN_KUNDE", String.class, true, false);
        //////termin analyse/////////////
        addSimColumn("MODUL_ABSIMAUDATEN_SIMESD", Date.class, true, false);
        addSimColumn("MODUL_ABSIMAUDATEN_SIMLDD", Date.class, true, false);
        
        
        //////indexcolumns/////////////
        
        try
        {
            // An optional customized column model for this class may add its own columns, starting
            // at the current map size; if none is found or anything throws, an info log is written
            // and the default columns stay. The non-fixed columns added afterwards fill the
            // indexes still free.
            Class<?> simColumnModel = SimCustomizedClassLoader.getCustomizedClass("V", "SimCostJobColumnModel");
            
            if (simColumnModel!= null)
            {
                ISimColumnModel simConfiguredColumnModel = (ISimColumnModel) simColumnModel.newInstance();
                
                indexColumnMap = simConfiguredColumnModel.initColumnModel(indexColumnMap, indexColumnMap.size());
            }
        }
        
        catch (Exception ex)
        {
            SimLoggingManager.logInfo("SimCostJobColumnModel", 3);
        }
        
        //////termine/////////////
        addSimColumn("MODUL_ABSIMAUDATEN_DISPONENT", String.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_ABTEILUNG", String.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_PROJEKT", String.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_BEREIT", Date.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_TTERM", Date.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_WTERM", Date.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_REFTERM", Date.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_SIMSTART", Date.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_SIMENDE", Date.class, false, false);
        
        //////allgemeine daten/////////////
        addSimColumn("MODUL_ABSIMAUDATEN_KUNDENAUFTRAG", String.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_MENGE", Float.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_PRIO", Integer.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_SPAET", SimDuration.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_NOTE", String.class, false, false);
        
        //////artikeldaten/////////////
        addSimColumn("MODUL_ABSIMAGDATEN_POSITIONSTEXT", String.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL", String.class, false, false);
        addSimColumn("MODUL_ABSIMARTIKEL_IDENT", String.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_FTERM", Date.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_DISPOA", String.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_OFFEN", Float.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_KUNMENGE", Float.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_PLANMENGE", Float.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_ZEICHNUNGSNUMMER", String.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_OBJEKT_ID", String.class, false, false);
        addSimColumn("MODUL_ABSIMAUDATEN_FREETEXT", String.class, false, false);
        
        //////gruppierungen////////////
        addSimColumn("MODUL_ABSIMAUDATEN_LGRUPPE", String.class, false, false);
        addSimColumn("MODUL_ABSIMAGDATEN_SIMPRIO", Integer.class, false, false);
                
        addSimColumn("MODUL_ABSIMAUDATEN_ABNRPO", String.class, false, false);

        // Sorting the keys makes the model's column order follow the stored indexes, whatever
        // order the hash map keeps them in.
        List<Integer> listindex = new LinkedList<Integer>(indexColumnMap.keySet());
        Collections.sort(listindex);

        for (Iterator<Integer> li = listindex.iterator(); li.hasNext();)
        {
            addColumn(indexColumnMap.get(li.next()));
        }

        // Registered only after the initial columns are in place, so adding them does not run
        // columnModelChanged.
        addColumnModelListener(this);
	}

    @Override
    public void columnModelChanged(ColumnModelEvent evt)
    {
        TreeTable looktable = gc.getTreeTable();
        
        // On a move, walks the table's columns with a ColumnModelIterator built from the key
        // column position, counting positions in index.
        if (evt.getId() == ColumnModelEvent.ID.COLUMN_MOVED)
        {
            ColumnModelIterator cmi = new ColumnModelIterator(looktable.getColumnModel(), gc.getKeyColumnPosition());
            
            int index = 0;
            boolean isKeyColumn = false;
            SimColumnValue positionColum = null;
            
            while (cmi.hasNext())
            {
                TreeTableColumn<?> tt = cmi.next();
                
                // The key column's position is saved on the chart and in the settings; since it
                // has no SimColumnValue of its own, positions after it are one greater than the
                // stored indexes.
                if (tt.getName().equals(gc.getKeyColumn().getName()))
                {
                    gc.setKeyColumnPosition(index);
                    AppSettings.setSetting("V_C_VTABLE_KEYCOLUMN_SimCostJobColumnModel", String.valueOf(index));
                    isKeyColumn = true;
                }
                
                else if (tt.equals(evt.getColumn()))
                {
                	// Finds the entry currently holding the moved column's new position, comparing
                	// against index minus one once the key column has been passed.
                	positionColum = null;
                    
                	for (String colid : SimColumnValue.getCache().keySet())
                    {
                		SimColumnValue colvalue_position = (SimColumnValue) SimColumnValue.getCache().get(colid);
                        
                        if (colvalue_position.getIdColumn().startsWith("SimCostJobColumnModel"))
                        {
	                        if ((!isKeyColumn && colvalue_position.getIndexColumn() == index) || (isKeyColumn && colvalue_position.getIndexColumn() == (index - 1)))
	                        {
	                        	positionColum = colvalue_position;
	                            break;
	                        }
                    	}
                    }
                    
                    SimColumnValue colvalue = null;
                    
                    // Finds the entry of the moved column itself by its name.
                    for (String colid : SimColumnValue.getCache().keySet())
                    {
                        SimColumnValue colvalue_test = (SimColumnValue) SimColumnValue.getCache().get(colid);
                        
                        if (colvalue_test.getIdColumn().startsWith("SimCostJobColumnModel"))
                        {
	                        if (colvalue_test.getNameColumn().equals(tt.getName()))
	                        {
	                            colvalue = colvalue_test;
	                            break;
	                        }
                    	}
                    }
                    
                    // Swaps the two stored indexes: if column A had index 1 and the entry at its
                    // new position had index 3, A gets 3 and that entry gets 1.
                    int tempindex = colvalue.getIndexColumn();
                    colvalue.setIndexColumn(positionColum.getIndexColumn());
                    positionColum.setIndexColumn(tempindex);
                }
                
                index++;
            }
        }
        
        // On removal the column's entry is marked hidden and its index kept as the hole; with no
        // match the hole stays -1 and both the shifting and the parking below are skipped.
        if (evt.getId() == ColumnModelEvent.ID.COLUMN_REMOVED)
        {
            int indexhole = -1;
            
            for (String colid : SimColumnValue.getCache().keySet())
            {
                SimColumnValue colvalue = (SimColumnValue) SimColumnValue.getCache().get(colid);
                
                if (colvalue.getIdColumn().startsWith("SimCostJobColumnModel"))
                {
	                if (colvalue.getNameColumn().equals(evt.getColumn().getName()))
	                {
	                    colvalue.setVisible(false);
	                    indexhole = colvalue.getIndexColumn();
	                }
                }
            }
            
            // Example: with visible indexes 0 to 4 and index 2 removed, 3 and 4 become 2 and 3 and
            // indexchange is 4; removing index 4 itself shifts nothing and hidden columns are
            // parked at 4.
            int indexchange = indexhole;

            if (indexhole >= 0)
            {
                for (String colid : SimColumnValue.getCache().keySet())
                {
                    SimColumnValue colvalue = (SimColumnValue) SimColumnValue.getCache().get(colid);
                    
                    if (colvalue.getIdColumn().startsWith("SimCostJobColumnModel"))
                    {
                        if (colvalue.isVisible())
                        {
                            if (colvalue.getIndexColumn() > indexhole)
                            {
                                // Visible columns after the hole move down by one. indexchange
                                // ends up one past the highest visible index after the shift.
                                colvalue.setIndexColumn(colvalue.getIndexColumn() - 1);

                                if (colvalue.getIndexColumn() >= indexchange)
                                {
                                    indexchange = colvalue.getIndexColumn() + 1;
                                }
                            }
                        }
                    }
                }
            }

            if (indexchange >= 0)
            {
                for (String colid : SimColumnValue.getCache().keySet())
                {
                    SimColumnValue colvalue = (SimColumnValue) SimColumnValue.getCache().get(colid);
                    
                    if (colvalue.getIdColumn().startsWith("SimCostJobColumnModel"))
                    {
                        if (!colvalue.isVisible())
                        {
                            // All hidden columns are parked at that index, so that they
                            // reappear at the end when added again.
                            colvalue.setIndexColumn(indexchange);
                        }
                    }
                }
            }
        }

        // On adding, the entry is found by cache key prefix and name, made visible, and its index
        // plus one is kept; the increment tells a found column at index 0 apart from no match.
        if (evt.getId() == ColumnModelEvent.ID.COLUMN_ADDED)
        {
            int indexhole = 0;
                    
            for (String colid : SimColumnValue.getCache().keySet())
            {
                if (colid.startsWith("SimCostJobColumnModel"))
                {
                    SimColumnValue colvalue = (SimColumnValue) SimColumnValue.getCache().get(colid);
                    if (colvalue.getNameColumn().equals(evt.getColumn().getName()))
                    {
                        colvalue.setVisible(true);
                        indexhole = colvalue.getIndexColumn();
                        indexhole++;
                    }
                }
            }

            // Hidden columns are parked directly after the re-added column.
            if (indexhole > 0)
            {
            	 for (String colid : SimColumnValue.getCache().keySet())
                 {
                     SimColumnValue colvalue = (SimColumnValue) SimColumnValue.getCache().get(colid);
                     
                     if (colvalue.getIdColumn().startsWith("SimCostJobColumnModel"))
                     {
                         if (!colvalue.isVisible())
                         {
                             colvalue.setIndexColumn(indexhole);
                         }
                     }
                 }
            }
            
            // Then getColumnValues is called on every cached SimCostJobDaten with its result
            // unused, and every cached SimCostJobNode refreshes itself and its children.
            for (String colid : SimCostJobDaten.getCache().keySet())
            {
                SimCostJobDaten simGanttAuftrag = (SimCostJobDaten) SimCostJobDaten.getCache().get(colid);
                simGanttAuftrag.getColumnValues("CostJob");
            }
            
            for (String colid : SimCostJobNode.getCache().keySet())
            {
                SimCostJobNode simGanttFaktorNode = (SimCostJobNode) SimCostJobNode.getCache().get(colid);
                simGanttFaktorNode.refresh();
                simGanttFaktorNode.refreshChildren();
            }
        }
    }
    
    /**
     * Returns the smallest index at or above vorgabe that is not yet a key in indexColumnMap: with
     * keys 0, 1 and 3, vorgabe 0 gives 2 and vorgabe 3 gives 4. Hidden columns never enter the
     * map, so they reserve no index.
     */
    private int getNextFreeColumnIndex(int vorgabe)
    {
        int index = 0;

        Set indexSet = this.indexColumnMap.keySet();

        for (index = vorgabe; indexSet.contains(index); index++);

        return index;
    }

    /**
     * Entries are cached under SimCostJobColumnModel_ plus pKey. A new entry takes its display
     * name from the settings and the lowest free index. An existing entry keeps its stored index
     * unless that index is taken, in which case it moves to the next free index above it.
     */
    private void addSimColumn(String pKey, Class<?> pClass, boolean pFixed, boolean pReadOnly)
    {
        if (SimColumnValue.getCache().get("SimCostJobColumnModel_" + pKey) == null)
        {
            new SimColumnValue("SimCostJobColumnModel_" + pKey, pKey, AppSettings.getSetting(pKey), getNextFreeColumnIndex(0), pClass, pFixed, pReadOnly, false, 0);
        }
        else
        {
            ((SimColumnValue) SimColumnValue.getCache().get("SimCostJobColumnModel_" + pKey)).setIndexColumn(getNextFreeColumnIndex(((SimColumnValue) SimColumnValue.getCache().get("SimCostJobColumnModel_" + pKey)).getIndexColumn()));
        }

        // This lookup relies on a newly constructed SimColumnValue having placed itself in the
        // cache under that key.
        SimColumnValue colvalue = (SimColumnValue) SimColumnValue.getCache().get("SimCostJobColumnModel_" + pKey);

        // The column is built from the stored name, class and index; visible ones enter the map
        // for the constructor to add, and hidden ones become the chart's available columns.
        TreeTableColumn<String> column = new TreeTableColumn<String>(colvalue.getNameColumn(), colvalue.getSimClassColumn(), colvalue.getIndexColumn());
        
        if (colvalue.isVisible() == true)
        {
        	indexColumnMap.put(colvalue.getIndexColumn(), column);
        }
        
        else
        {
            gc.addAvailableColumn(column);
        }
    }
}
