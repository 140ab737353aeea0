package de.talrarel.simviewer.views.prj;

import com.dlsc.flexgantt.model.treetable.ColumnModelEvent;
import com.dlsc.flexgantt.model.treetable.ColumnModelIterator;
import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;
import com.dlsc.flexgantt.model.treetable.IColumnModelListener;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBadge;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimColumnModel;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.basics.table.SimTableColumnMarginChangeListener;
import de.talrarel.simmodul.data.custom.AbSimCustomProjekt;
import de.talrarel.simmodul.data.custom.AbSimCustomProjektvorgang;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simviewer.init.SimV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Spaltenmodell der PrjView.
 */
@SimClassNameAlias("SimPrjColumnModel")
public class SimPrjColumnModel extends DefaultColumnModel implements IColumnModelListener
{

	/** Map mit allen Columns, die in der View angezeigt werden. Der key ist der Index. */
	private Map<Integer, TreeTableColumn<String>>	indexColumnMap	= new HashMap<Integer, TreeTableColumn<String>>();

	/**
	 * Standardkonstruktor.
	 */
	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	public SimPrjColumnModel()
	{
		this.getKeyColumn().setName(AppSettings.getSetting("V_LB_KEYCOLUMN_NAME"));

		//
		// bisher verfügbare Spalten des GanttCharts entfernen
		//

		List<TreeTableColumn> tempListe = new ArrayList<TreeTableColumn>();
		// The available columns are copied first, because removing them while looping over the
		// gantt chart's own list would change that list during the loop.
		for (TreeTableColumn col : (List<TreeTableColumn>) (List) SimV.getFrame().getGc().getAvailableColumns())
		{
			tempListe.listIterator().add(col);
		}

		for (TreeTableColumn col : tempListe)
		{
			SimV.getFrame().getGc().removeAvailableColumn(col);
		}

		//
		// ----------------------------------------------------------------------------------------
		//
		this.indexColumnMap = new HashMap<Integer, TreeTableColumn<String>>();

		// --------- Static Columns, die immer gleich sind --------------------------------------------------------------------------------	

		// Projektbadge
		this.addSimColumn("V_LB_PROJECT", SimBadge.class, true, false, null);

		// Standardspalten
		this.addSimColumn("MODUL_ABSIMPROJEKT_IDENTNUMMER", String.class, true, false, null);
		this.addSimColumn("MODUL_ABSIMPROJEKT_RESSOURCE", String.class, true, false, null);		
		this.addSimColumn("MODUL_ABSIMPROJEKT_KUNDENNAME", String.class, true, false, null);
		this.addSimColumn("MODUL_ABSIMPROJEKT_STATUS", String.class, true, false, null);
		this.addSimColumn("MODUL_ABSIMPROJEKT_START", Date.class, true, false, null);
		this.addSimColumn("MODUL_ABSIMPROJEKT_ENDE", Date.class, true, false, null);
		this.addSimColumn("MODUL_ABSIMPROJEKT_DAUER", Float.class, true, false, null);		
		this.addSimColumn("MODUL_ABSIMPROJEKT_PVPLANSTD", Float.class, true, false, null);
		
		//Custom Columns
		try
		{
			Class prjColumnModel = SimCustomizedClassLoader.getCustomizedClass("V", "SimPrjColumnModel");
			if (prjColumnModel != null)
			{
				ISimColumnModel potCol = (ISimColumnModel) prjColumnModel.newInstance();
				this.indexColumnMap = (potCol.initColumnModel(this.indexColumnMap, this.indexColumnMap.size()));
			}
		}
		catch (Exception e)
		{
			SimLoggingManager.logInfo("SimPrjColumnModel", 3);
		}
		// weitere, nicht sichtbare Standardspalten
		this.addSimColumn("MODUL_ABSIMPROJEKT_TYP", String.class, false, false, null);
		this.addSimColumn("MODUL_ABSIMPROJEKT_PROJEKTLEITER", String.class, false, false, null);
		this.addSimColumn("MODUL_ABSIMPROJEKT_NAME", String.class, false, false, null);
		this.addSimColumn("MODUL_ABSIMPROJEKT_SUCHWORT", String.class, false, false, null);
		this.addSimColumn("MODUL_ABSIMPROJEKT_KUNDENSUCHWORT", String.class, false, false, null);
		this.addSimColumn("MODUL_ABSIMPROJEKT_TEAM", String.class, false, false, null);
		this.addSimColumn("MODUL_ABSIMPROJEKT_ANTEIL", Float.class, false, false, null);

		//
		// CustomColumns (Verkaufsauftrag, Verkaufsposition, Projekt, Vorgang) 
		//
		for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++)
		{
			AbSimDataCustomField cf = AbSimCustomVerkaufsauftrag.getField(i);
			this.addSimColumn(AbSimCustomVerkaufsauftrag.class.getSimpleName() + cf.getVarName(), cf.getCl(), false, false, cf.getBezeichnung());
		}

		for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++)
		{
			AbSimDataCustomField cf = AbSimCustomVerkaufsposition.getField(i);
			this.addSimColumn(AbSimCustomVerkaufsposition.class.getSimpleName() + cf.getVarName(), cf.getCl(), false, false, cf.getBezeichnung());
		}

		for (int i = 0; i < AbSimCustomProjekt.getFieldLength(); i++)
		{
			AbSimDataCustomField cf = AbSimCustomProjekt.getField(i);
			this.addSimColumn(AbSimCustomProjekt.class.getSimpleName() + cf.getVarName(), cf.getCl(), false, false, cf.getBezeichnung());
		}

		for (int i = 0; i < AbSimCustomProjektvorgang.getFieldLength(); i++)
		{
			AbSimDataCustomField cf = AbSimCustomProjektvorgang.getField(i);
			this.addSimColumn(AbSimCustomProjektvorgang.class.getSimpleName() + cf.getVarName(), cf.getCl(), false, false, cf.getBezeichnung());
		}

		// Visible columns are added in ascending index order, because a HashMap gives no fixed
		// order of keys.
		List<Integer> tempColUmList = new LinkedList<Integer>(this.indexColumnMap.keySet());
		Collections.sort(tempColUmList);
		for (Integer key : tempColUmList)
		{
			this.addColumn(this.indexColumnMap.get(key));
		}

		// The listener is registered last so adding the columns above does not trigger it.
		this.addColumnModelListener(this);
	}

	@Override
	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	public void columnModelChanged(ColumnModelEvent event)
	{
		TreeTable tt = SimV.getFrame().getGc().getPrimaryTreeTable();

		//
		// speichere Verschiebung des Columns 
		//

		if (event.getId() == ColumnModelEvent.ID.COLUMN_MOVED)
		{
			// Counts view positions starting at the key column position; columns after the key
			// column are compared with keyColIndex - 1 because the key column has no cache entry.
			int keyColIndex = 0;
			boolean passedKeyColumn = false;

			// iteriere durch ColumnModel und speichere die neue Position bzw den Model Index
			ColumnModelIterator cmi = new ColumnModelIterator(tt.getColumnModel(), SimV.getFrame().getGc().getKeyColumnPosition());
			while (cmi.hasNext())
			{
				TreeTableColumn next = cmi.next();
				if (next.getName().equals(SimV.getFrame().getGc().getKeyColumn().getName()))
				{
					SimV.getFrame().getGc().setKeyColumnPosition(keyColIndex);
					AppSettings.setSetting("V_C_VTABLE_KEYCOLUMN_SimprjColumnModel", String.valueOf(keyColIndex));
					passedKeyColumn = true;
				}

				else if (next.equals(event.getColumn()))
				{
					// hole SimColumnValue, der sich an der jetzigen Position des TreeTabelColumns next befindet
					SimColumnValue colMovedTo = null;
					for (String key : SimColumnValue.getCache().keySet())
					{
						SimColumnValue cv = ((SimColumnValue) SimColumnValue.getCache().get(key));
						if (cv.getIdColumn().startsWith("SimprjColumnModel") && cv.isVisible() &&
								((passedKeyColumn == false && cv.getIndexColumn() == keyColIndex) || (passedKeyColumn == true && cv.getIndexColumn() == keyColIndex - 1)))
						{
							colMovedTo = cv;
							break;
						}
					}

					// hole SimColumnValue zu TreeTabelColumn next
					SimColumnValue colMovedFrom = null;
					for (String key : SimColumnValue.getCache().keySet())
					{
						SimColumnValue cv = ((SimColumnValue) SimColumnValue.getCache().get(key));
						if (cv.getIdColumn().startsWith("SimprjColumnModel") && cv.getNameColumn().equals(next.getName()))
						{
							colMovedFrom = cv;
							break;
						}

					}

					// This fails if no cache entry matches by name or by target position; the two
					// entries then swap their indexes.
					int movedFromIndex = colMovedFrom.getIndexColumn();

					// die Indizies jetzt tauschen
					colMovedFrom.setIndexColumn(colMovedTo.getIndexColumn());

					// und der andere jetzt auf movedFrom setzen
					colMovedTo.setIndexColumn(movedFromIndex);
				}

				keyColIndex++;
			}
		}

		//
		// update SimColumnValues bei Änderung der Spaltenanzahl der in der View vorhandenen Columns
		//

		// nimm den Index der höchsten View Spalte als Index für die vorhandene Spalte 
		if (event.getId() == ColumnModelEvent.ID.COLUMN_REMOVED)
		{
			// hole SimColumnValue zu TreeTabelColumn
			int highestViewIndex = -1;
			for (String key : SimColumnValue.getCache().keySet())
			{
				SimColumnValue cv = ((SimColumnValue) SimColumnValue.getCache().get(key));
				if (cv.getIdColumn().startsWith("SimprjColumnModel") && cv.getNameColumn().equals(event.getColumn().getName()))
				{
					cv.setVisible(false);

					// speichere den Index der entfernten Spalte
					highestViewIndex = cv.getIndexColumn();
				}
			}

			// update index, wenn nötig
			int newHighestIndex = highestViewIndex;
			// A negative index means the removed column was not found, and then nothing is
			// shifted.
			if (highestViewIndex >= 0)
			{
				for (String key : SimColumnValue.getCache().keySet())
				{
					SimColumnValue cv = ((SimColumnValue) SimColumnValue.getCache().get(key));
					if (cv.getIdColumn().startsWith("SimprjColumnModel") && cv.isVisible() && cv.getIndexColumn() > highestViewIndex)
					{
						// Visible columns to the right move one place left to close the gap, e.g.
						// indexes 5 and 6 become 4 and 5 after index 3 is removed.
						cv.setIndexColumn(cv.getIndexColumn() - 1);

						if (cv.getIndexColumn() >= newHighestIndex)
						{
							newHighestIndex = cv.getIndexColumn() + 1;
						}
					}

				}
			}

			// alle nicht sichtbaren Spalten haben jetzt den Index newHighestIndex
			if (newHighestIndex >= 0)
			{
				// All hidden columns share the index after the highest visible one, so that an
				// added column gets the next position.
				for (String key : SimColumnValue.getCache().keySet())
				{
					SimColumnValue cv = ((SimColumnValue) SimColumnValue.getCache().get(key));
					if (cv.getIdColumn().startsWith("SimprjColumnModel") && cv.isVisible() == false)
					{
						cv.setIndexColumn(newHighestIndex);
					}
				}
			}
		}

		// nicht sichtbare Spalten erhalten den Index nach der neu sichtbaren Spalte
		if (event.getId() == ColumnModelEvent.ID.COLUMN_ADDED)
		{

			int newLastIndex = 0;
			for (String key : SimColumnValue.getCache().keySet())
			{
				if (key.startsWith("SimprjColumnModel"))
				{
					SimColumnValue cv = ((SimColumnValue) SimColumnValue.getCache().get(key));
					if (cv.getNameColumn().equals(event.getColumn().getName()))
					{
						cv.setVisible(true);

						// Hidden columns are placed just after the newly shown column.
						newLastIndex = cv.getIndexColumn() + 1;
					}
				}
			}

			// update der Columns die visible false haben
			if (newLastIndex > 0)
			{
				for (String key : SimColumnValue.getCache().keySet())
				{
					SimColumnValue cv = ((SimColumnValue) SimColumnValue.getCache().get(key));
					if (cv.getIdColumn().startsWith("SimprjColumnModel") && cv.isVisible() == false)
					{
						cv.setIndexColumn(newLastIndex);
					}
				}
			}
		}

		//
		// update TreeTableColumn Indexe
		//

		ColumnModelIterator cmi = new ColumnModelIterator(tt.getColumnModel(), SimV.getFrame().getGc().getKeyColumnPosition());
		while (cmi.hasNext())
		{
			TreeTableColumn next = cmi.next();

			// jede Column hat einen individuellen, einzigartigen Name			
			// vergleiche ob TreeTableColumn mit Column in Cache vorhanden ist, wenn ja anpassen
			// nur Columns, die durch uns verwaltet werden, sind im SimColumnValue Cache vorhanden
			for (String key : SimColumnValue.getCache().keySet())
			{
				SimColumnValue cv = ((SimColumnValue) SimColumnValue.getCache().get(key));
				if (cv.getIdColumn().startsWith("SimprjColumnModel"))
				{
					if (next.getName().equals(cv.getNameColumn()))
					{
						// The model index is synced from the cache by column name, since names are
						// unique within this model.
						next.setModelIndex(cv.getIndexColumn());
					}
				}
			}
		}

		//
		// setze alle Werte neu, sodass die View ohne Neuladen der Daten korrekt dargestellt wird
		//

		List<TreeTableNode> testnodes = (List<TreeTableNode>) (List) tt.getTreeTableNodes();
		for (TreeTableNode node : testnodes)
		{
			if (node.getModelNode() instanceof ISimNode)
			{
				((ISimNode) node.getModelNode()).refreshColumnValues();
			}
		}
	}

	/**
	 * sucht ab dem übergebenen Index den nächsten freien Index in der View
	 * 
	 * @param lastIndex Index, ab dem gesucht wird
	 * @return nextFreeColumnIndex -> Index, der noch frei ist
	 */
	private int getNextFreeColumnIndex(int lastIndex)
	{
		boolean contained = false;
		Set<Integer> keys = this.indexColumnMap.keySet();
		int test = lastIndex;

		// erhöhe den Index, solange kein freier gefunden wird
		while (keys.contains(test))
		{
			test++;
		}
		return test;
	}

	/**
	 * fügt eine Spalte anhand ihres Namens hinzu.
	 * 
	 * @param columnName
	 * @param klasse
	 * @param visible
	 * @param sortable
	 * @param customName
	 */
	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	private void addSimColumn(String columnName, Class<?> klasse, boolean visible, boolean sortable, String customName)
	{
		//
		// checke ob Spalte ausgeschlossen ist -> wenn ja, beende Methode
		//

		if (AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_COLUMN_EXCLUDE") != null &&
				AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_COLUMN_EXCLUDE").equals("") == false)
		{
			// The exclusion setting depends on the license type and holds column names separated
			// by '#'; an excluded column gets no cache entry and no view column.
			List<String> excludedColumns = Arrays.asList(AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_COLUMN_EXCLUDE").split("#"));
			if (excludedColumns.contains(columnName) == true)
			{
				return;
			}
		}

		//
		// Initialisiere SimColumnValue, wenn nötig (wird beim Update der View gebraucht)
		//

		if (SimColumnValue.getCache().get("SimprjColumnModel_" + columnName) == null)
		{
			// The constructor is expected to put the new value in the cache under this key,
			// because the lookup below relies on it.
			new SimColumnValue("SimprjColumnModel_" + columnName, columnName, AppSettings.getSetting(columnName), getNextFreeColumnIndex(0), klasse, visible, sortable,
					(customName != null) ? true : false, 0);
		}
		else
		{
			((SimColumnValue) SimColumnValue.getCache().get("SimprjColumnModel_" + columnName)).setIndexColumn(getNextFreeColumnIndex(((SimColumnValue) SimColumnValue.getCache()
					.get("SimprjColumnModel_" + columnName)).getIndexColumn()));
		}

		//
		// nun holen wir die SimColumnValue aus dem Cache 
		// Falls nicht vorhanden, wurde sie eben im vorigen Schritt initialisiert 
		//

		SimColumnValue scv = ((SimColumnValue) SimColumnValue.getCache().get("SimprjColumnModel_" + columnName));

		//
		// Adjustiere ggf. Spaltenname
		//

		if (customName != null)
		{
			scv.setNameColumn(customName);
			scv.setSimClassColumn(klasse);
			scv.setCustomColumn(true);
		}

		//
		//  und füge letztendlich Spalte hinzu
		//

		Class<?> cl = scv.getSimClassColumn();
		// Boolean columns are shown as String columns.
		if(cl.equals(Boolean.class)){
			cl = String.class;
		}
		TreeTableColumn column = new TreeTableColumn(scv.getNameColumn(), cl, scv.getIndexColumn());
		column.setWidth(scv.getWidth());
		column.addPropertyChangeListener(new SimTableColumnMarginChangeListener(scv));
		
		if(scv.isVisible())
		{
			// Only visible columns get an index slot; hidden ones are just offered as available
			// columns of the chart.
			this.indexColumnMap.put(scv.getIndexColumn(), column);
		}
		else
		{
			SimV.getFrame().getGc().addAvailableColumn(column);
		}
	}

}
