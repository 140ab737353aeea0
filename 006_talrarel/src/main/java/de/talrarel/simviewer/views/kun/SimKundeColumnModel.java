/*
 * Builds the column set for the customer order tree table and keeps it in step with the shared
 * SimColumnValue cache, using entries whose ids start with "SimkunColumnModel". The constructor
 * first empties the available-column list reached through SimV.getFrame().getGc(). It then
 * registers fixed columns, an optional customized set and custom-field columns through
 * addSimColumn, which puts visible columns into indexColumnMap by index and hands hidden ones to
 * the available list. The visible columns are added in ascending index order, and only then does
 * the model register itself as its own listener. From then on columnModelChanged rewrites cached
 * indexes and visibility on move, removal and addition, copies them back onto the columns' model
 * indexes and refreshes the node values.
 */
package de.talrarel.simviewer.views.kun;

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
import de.talrarel.simmodul.basics.SimColoredDuration;
import de.talrarel.simmodul.basics.SimColoredQuantity;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimIconText;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.interfaces.ISimColumnModel;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.basics.table.SimTableColumnMarginChangeListener;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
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
 * Model for the columns of the Kundenauftragsview of SimKunView.
 */
@SimClassNameAlias("SimTimeColumnModel")
public class SimKundeColumnModel extends DefaultColumnModel implements
		IColumnModelListener {

	/**
	 * Visible columns keyed by their cached index. Only these are added to the model at the end of
	 * the constructor, in ascending key order. getNextFreeColumnIndex probes only these keys, so
	 * hidden columns can share an index.
	 */
	private Map<Integer, TreeTableColumn<String>> indexColumnMap = new HashMap<Integer, TreeTableColumn<String>>();

	/**
	 * Creates a new model for the columns in the KüView.
	 */
	public SimKundeColumnModel() {
		// freie Spaltenliste ermitteln
		getKeyColumn().setName(AppSettings.getSetting("V_LB_KEYCOLUMN_NAME"));
		// Copies the currently available columns first and removes them in a second pass over the
		// copy, so nothing is removed inside the loop over the returned collection.
		List<TreeTableColumn> tempCol = new ArrayList<TreeTableColumn>();
		for (TreeTableColumn treeTableColumn : SimV.getFrame().getGc()
				.getAvailableColumns()) {
			// listIterator() is created fresh at position 0 on each pass, so every column is
			// inserted at the front and the copy ends up in reverse order; the order does not
			// matter for the removal below.
			tempCol.listIterator().add(treeTableColumn);
		}
		for (TreeTableColumn treeTableColumn : tempCol) {
			SimV.getFrame().getGc()
					.removeAvailableColumn(treeTableColumn);
		}
		indexColumnMap = new HashMap<Integer,TreeTableColumn<String>>();
		// The first block holds columns shown by default (visibleInit true), except YSIMETERM;
		// APSSIMTERM and YSIMETERM are the editable ones here. Each call either creates the cache
		// entry with the lowest free index or moves an existing entry to the next free index at or
		// above its stored one, so the call order decides the indexes of new entries.
		addSimColumn("V_LB_KUNDE", SimBadge.class, true, false, null);
		addSimColumn("MODUL_ABSIMKDDATEN_SUCHWORT", String.class, true, false,
				null);
		addSimColumn("MODUL_ABSIMKDDATEN_MENGE", Float.class, true, false, null);
		addSimColumn("MODUL_ABSIMKDDATEN_OFFEN", Float.class, true, false, null);
		addSimColumn("MODUL_ABSIMKDDATEN_LIEFERTERMIN", Date.class, true,
				false, null);
		addSimColumn("MODUL_ABSIMKDDATEN_BESTAETIGTER_TERMIN", Date.class,
				true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_SPAET", SimColoredDuration.class,
				true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_SIMENDE", Date.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_FIX", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMKDDATEN_APSTERMOK", String.class, true, false,
				null);
		addSimColumn("MODUL_ABSIMAUDATEN_APSSIMTERM", Date.class, true, true,
				null);
		addSimColumn("MODUL_ABSIMAUDATEN_YSIMETERM", Date.class, false, true,
				null);
		addSimColumn("MODUL_ABSIMAUDATEN_APSFPRIO", Integer.class, true, false,
				null);
		addSimColumn("MODUL_ABSIMKDDATEN_SCHLAG", String.class, true, false,
				null);
		addSimColumn("MODUL_ABSIMAUDATEN_RAHMENPOSITION", String.class, true,
				false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_AUFTRAG", String.class, true, false,
				null);
		// An optional customized SimKunColumnModel class may add its own columns. It receives the
		// map and its current size as the start index, and the map it returns replaces
		// indexColumnMap. A null class skips this step, and any exception, including a failed cast
		// to ISimColumnModel, is only logged before the default columns continue.
		try {
			Class simKunColumnModel = SimCustomizedClassLoader.getCustomizedClass
					("V", "SimKunColumnModel");
			if (simKunColumnModel != null) {
				ISimColumnModel columnModel = (ISimColumnModel) simKunColumnModel
						.newInstance();
				indexColumnMap = columnModel.initColumnModel(indexColumnMap,
						indexColumnMap.size());
			}
		} catch (Exception e) {
			SimLoggingManager.logInfo("SimKunColumnModel", 3);
		}
		// Columns from here on default to hidden, but entries already in the cache keep their
		// cached visibility, since visibleInit only applies when an entry is created. The two
		// _MODIFIED date columns are editable.
		addSimColumn("MODUL_ABSIMKDDATEN_BETREFF", String.class,
				false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_ZEICHNUNGSNUMMER", String.class,
				false, false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_OBJEKT_ID", String.class,
				false, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_PRODPLAN_WRITTEN", String.class,
				false, false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_LTERM_WRITTEN", String.class,
				false, false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_SIMPRIO",
				Integer.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_KUNMENGE",
				SimColoredQuantity.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_PLANMENGE",
				SimColoredQuantity.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGE",
				SimColoredQuantity.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGEDAT",
				Date.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_SIMESD", Date.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_SIMLDD", Date.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_TTERM", Date.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_WTERM", Date.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_FTERM", Date.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_DISPONENT",
				String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_DISPOA",
				String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_ABTEILUNG",
				String.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_PRIO", Integer.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_SIMSTART", Date.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_NOTE", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_FREETEXT",
				String.class, false, false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_ABNRPO", String.class,
				false, false, null);
		addSimColumn("MODUL_ABSIMKDDATEN_IDENT_NR", String.class,
				false, false,null);
		addSimColumn("MODUL_ABSIMKDDATEN_JOB_IDENT_NR",
				String.class, false, false,null);
		addSimColumn("MODUL_ABSIMKDDATEN_AUFTRAGSDATUM", Date.class, false, false, null);
		addSimColumn("MODUL_ABSIMKDDATEN_VORGANGSART",
				String.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT", String.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_PROJEKT", String.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMAGDATEN_POSITIONSTEXT", String.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMKDDATEN_VERWENDUNG", String.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_VERWERBTXT", String.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMKDDATEN_WUNSCHTERMIN", Date.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_REFTERM", Date.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMKDDATEN_FRZEICH", String.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMKDDATEN_ZEICH", String.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMKDDATEN_BETREUER", String.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMKDDATEN_PNUM", String.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMKDDATEN_PACKANW", String.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMKDDATEN_FMENGE", Float.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMKDDATEN_PACKMEINPLAN", String.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_ARTIKEL", String.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMARTIKEL_IDENT", String.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMKDDATEN_FREETEXT", String.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMKDDATEN_VORLAUF", String.class, false, false,null);
		addSimColumn(
				"MODUL_ABSIMKDDATEN_BESTELLNUMMER", String.class, false, false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_APSSIMTERM_MODIFIED",
				Date.class, false, true, null);
		addSimColumn("MODUL_ABSIMAUDATEN_YSIMETERM_MODIFIED",
				Date.class, false, true, null);
		addSimColumn("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY",
				String.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_PROJEKTNUMMER",
				String.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_PROJEKTNAME",String.class, false, false, null);
		addSimColumn("MODUL_ABSIMVKPOS_OBJEKT_ID", String.class,
				false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_LGRUPPE", String.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_PLANNINGSTATUS",String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_SPERRWIRKUNG",
				SimIconText.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_SPERRGRUND",
				String.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_SPERRHINWEIS", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_SPERRKONFIGURATION",
				String.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL", String.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_ARTIKEL_INDEX", String.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT",
				String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER",
				String.class, false, false, null);
		addSimColumn(
				"MODUL_ABSIMAUDATEN_RAHMENAUFTRAG",
				String.class, false, false, null);

		// Each custom field of each custom data class becomes a column whose id is the class's
		// simple name plus the field's variable name. Passing the field's Bezeichnung as label
		// marks it as custom and overwrites its cached name and class every time.
		for (int i = 0; i < AbSimCustomKunde.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomKunde.getField(i);
			addSimColumn(AbSimCustomKunde.class.getSimpleName()
					+ field.getVarName(), field.getCl(), false, false,
					field.getBezeichnung());
		}

		for (int i = 0; i < AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(i);
			addSimColumn(AbSimCustomVerkaufsauftrag.class.getSimpleName()
					+ field.getVarName(), field.getCl(), false, false,
					field.getBezeichnung());
		}

		for (int i = 0; i < AbSimCustomVerkaufsposition.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomVerkaufsposition.getField(i);
			addSimColumn(AbSimCustomVerkaufsposition.class.getSimpleName()
					+ field.getVarName(), field.getCl(), false, false,
					field.getBezeichnung());
		}

		for (int i = 0; i < AbSimCustomArtikel.getFieldLength(); i++) {
			AbSimDataCustomField field = AbSimCustomArtikel.getField(i);
			addSimColumn(AbSimCustomArtikel.class.getSimpleName()
					+ field.getVarName(), field.getCl(), false, false,
					field.getBezeichnung());
		}
		// Visible columns are added in ascending index order. For example, keys {2, 0, 1} are
		// added as 0, 1, 2, so the table order follows the cached indexes, not the call order.
		List<Integer> indexList = new LinkedList<Integer>(indexColumnMap
				.keySet());
		Collections.sort(indexList);
		for (Integer index : indexList) {
			addColumn(indexColumnMap
					.get(index));
		}
		// Registered only after the initial columns are in, so those additions are not handled by
		// columnModelChanged.
		addColumnModelListener(this);
	}

	/**
	 * Keeps the cached column indexes and visibility in line with moved,
	 * removed and added columns and refreshes the column values of the nodes.
	 */
	@Override
	public void columnModelChanged(ColumnModelEvent e) {
		TreeTable primaryTreeTable = SimV.getFrame().getGc()
				.getPrimaryTreeTable();

		// On a move, i counts each column returned by the iterator, the key column included,
		// starting from the key column position held by getGc(). The key column's i is stored back
		// and persisted in the settings. For the moved column, the cached entry at its new slot
		// swaps indexes with the moved column's own entry.
		if (e.getId() == ColumnModelEvent.ID.COLUMN_MOVED) {
			ColumnModelIterator it = new ColumnModelIterator(
					primaryTreeTable.getColumnModel(), SimV.getFrame().getGc()
					.getKeyColumnPosition());
			int i = 0;
			boolean keyColumn = false;
			while (it.hasNext()) {
				TreeTableColumn col = it.next();
				if (col.getName().equals(SimV.getFrame().getGc()
						.getKeyColumn().getName())) {
					SimV.getFrame().getGc()
							.setKeyColumnPosition(i);
					AppSettings.setSetting("V_C_VTABLE_KEYCOLUMN_SimkunColumnModel",
							String.valueOf(i));
					keyColumn = true;
				} else if (col.equals(e.getColumn())) {
					// Finds the cached entry that currently holds the moved column's new slot. Its
					// index equals i before the key column has been passed and i - 1 after it,
					// because the key column counts in i but has no cached index. Example: with
					// the key column already seen and the moved column at i = 4, the entry with
					// index 3 is chosen.
					SimColumnValue newSCV = null;
					for (String idColumn : SimColumnValue.getCache().keySet()) {
						SimColumnValue tempSC = (SimColumnValue) SimColumnValue.getCache().get(idColumn);
						if (tempSC.getIdColumn().startsWith("SimkunColumnModel")) {
							// bei nicht verschobener spalte vor der keyColumn
							if (!keyColumn && tempSC.getIndexColumn() == i) {
								newSCV = tempSC;
								break;
							} else if (keyColumn && tempSC.getIndexColumn() ==
									i - 1) { // um 1 versetzt bei verschobener
								// spalte
								newSCV = tempSC;
								break;
							}
						}
					}
					// Finds the moved column's own entry by display name, which for custom columns
					// is the label set in addSimColumn.
					SimColumnValue oldSCV = null;
					for (String idColumn : SimColumnValue.getCache().keySet()) {
						SimColumnValue tempSC = (SimColumnValue) SimColumnValue.getCache().get(idColumn);
						if (tempSC.getIdColumn().startsWith("SimkunColumnModel")) {
							if (tempSC.getNameColumn().equals(col.getName())) {
								oldSCV = tempSC;
								break;
							}
						}
					}
					// Swaps the two indexes; for example, a moved entry at 5 and a target entry at
					// 3 end up at 3 and 5.
					int tempIndex = oldSCV.getIndexColumn();
					oldSCV.setIndexColumn(newSCV.getIndexColumn());
					newSCV.setIndexColumn(tempIndex);
				}
				i++;
			}

		}

		// On removal, the column is hidden, visible columns behind it move up by one, and every
		// hidden column gets the index after the highest visible one.
		if (e.getId() == ColumnModelEvent.ID.COLUMN_REMOVED) {
			// -1 marks that no cached entry of this model has the removed column's name; with
			// several matches, the last one seen wins.
			int lastAddedIndexColumn = -1;
			for (String idColumn : SimColumnValue.getCache().keySet()) {
				SimColumnValue tempSC = (SimColumnValue) SimColumnValue.getCache().get(idColumn);
				if (tempSC.getIdColumn().startsWith("SimkunColumnModel")) {
					if (tempSC.getNameColumn().equals(e.getColumn().getName())) {
						tempSC.setVisible(false);
						lastAddedIndexColumn = tempSC.getIndexColumn();
					}
				}
			}
			// Herunterzaehlen der folgenden sichtbaren Spalten
			int higherIndexColumn = lastAddedIndexColumn;
			// A negative index, meaning no cached entry matched the removed column, skips the shift.
			if (lastAddedIndexColumn >= 0) {
				for (String idColumn : SimColumnValue.getCache().keySet()) {
					SimColumnValue tempSC = (SimColumnValue) SimColumnValue.getCache().get(idColumn);
					if (tempSC.getIdColumn().startsWith("SimkunColumnModel")) {
						if (tempSC.isVisible()) {
							if (tempSC.getIndexColumn() > lastAddedIndexColumn) {
								tempSC.setIndexColumn(tempSC.getIndexColumn() - 1);
								// higherIndexColumn ends one past the highest shifted visible
								// index, or stays at the removed index when no visible column lay
								// behind it.
								if (tempSC.getIndexColumn() >= higherIndexColumn) {
									higherIndexColumn = tempSC.getIndexColumn() + 1;
								}
							}
						}
					}
				}
			}
			// Example: removing index 3 of visible 0..5 moves 4 and 5 to 3 and 4, and hidden
			// columns then get index 5.
			if (higherIndexColumn >= 0) {
				for (String idColumn : SimColumnValue.getCache().keySet()) {
					SimColumnValue tempSC = (SimColumnValue) SimColumnValue.getCache().get(idColumn);
					if (tempSC.getIdColumn().startsWith("SimkunColumnModel")) {
						if (!tempSC.isVisible()) {
							tempSC.setIndexColumn(higherIndexColumn);
						}
					}
				}
			}
		}

		if (e.getId() == ColumnModelEvent.ID.COLUMN_ADDED) {
			// 0 means no entry matched, since a match stores its index plus one. For example, an
			// added column cached at index 4 gives 5, and every hidden entry then gets index 5.
			int lastAddedIndexColumn = 0;
			for (String idColumn : SimColumnValue.getCache().keySet()) {
				if (idColumn.startsWith("SimkunColumnModel")) {
					SimColumnValue tempSC = (SimColumnValue) SimColumnValue.getCache().get(idColumn);
					if (tempSC.getNameColumn().equals(e.getColumn().getName())) {
						tempSC.setVisible(true);
						lastAddedIndexColumn = tempSC.getIndexColumn() + 1;
					}
				}
			}
			// ausgeblendete Spalten hinter die hinzugefuegte Spalte setzen
			if (lastAddedIndexColumn > 0) {
				for (String idColumn : SimColumnValue.getCache().keySet()) {
					SimColumnValue tempSC = (SimColumnValue) SimColumnValue.getCache().get(idColumn);
					if (tempSC.getIdColumn().startsWith("SimkunColumnModel")) {
						if (!tempSC.isVisible()) {
							tempSC.setIndexColumn(lastAddedIndexColumn);
						}
					}
				}
			}
		}

		// Runs for every event, including ids not handled above. It copies each cached index onto
		// the model index of the column with the same name, so the columns point at the updated
		// indexes.
		ColumnModelIterator it = new ColumnModelIterator(primaryTreeTable
				.getColumnModel(), SimV.getFrame().getGc()
				.getKeyColumnPosition());
		while (it.hasNext()) {
			TreeTableColumn col = it.next();
			for (String idColumn : SimColumnValue.getCache().keySet()) {
				SimColumnValue scv = (SimColumnValue) SimColumnValue.getCache().get(idColumn);
				if (scv.getIdColumn().startsWith("SimkunColumnModel")) {
					if (col.getName().equals(scv.getNameColumn())) {
						col.setModelIndex(scv.getIndexColumn());
					}
				}
			}
		}

		// Nodes then recompute their column values; only model nodes implementing ISimNode are
		// refreshed.
		for (TreeTableNode node : primaryTreeTable.getTreeTableNodes()) {
			if (node.getModelNode() instanceof ISimNode) {
				((ISimNode) node.getModelNode()).refreshColumnValues();
			}
		}
	}

	/**
	 * Searches for first free index in indexColumnMap.
	 * 
	 * @param	index		initial index
	 * @return	the next free index
	 */
	private int getNextFreeColumnIndex(int index) {
		// Probes upward from index until it finds a value that is not a key of indexColumnMap. For
		// example, with keys {0, 1, 3}, index 0 gives 2 and index 3 gives 4. Hidden columns are
		// never keys, so their indexes are not reserved.
		int simi = 0;
		Set<Integer> indexSet = indexColumnMap.keySet();
		for (simi = index; indexSet.contains(simi); simi++);
		return simi;
	}
	
	/**
	 * Adds a almost unconfigured table column to the model, to be visualized in the tt.
	 * 
	 * @param columnId		column id, also used to identify localized names for the column in properties
	 * @param simClass		class of the column values
	 * @param visibleInit	is it meant to be visible as default (tree table column vs. available)
	 * @param editable		set cell value changing available
	 * @param labelColumn	how the columns name is displayed, might be null to use properties
	 */
	private void addSimColumn(String columnId, Class<?> simClass, 
			boolean visibleInit, boolean editable, String labelColumn) {
		// Skips the column when its id is one of the '#'-separated ids in the exclude setting for
		// the current license type; a missing or empty setting excludes nothing. An excluded
		// column gets no cache update and no TreeTableColumn.
		if (AppSettings.getSetting("V_E_"+SimV.getLicenseType().toString()+"_COLUMN_EXCLUDE")
				!=null
				&&!AppSettings.getSetting("V_E_"+SimV.getLicenseType().toString()+"_COLUMN_EXCLUDE").equals("")
				&&Arrays.asList(AppSettings.getSetting("V_E_"+SimV.getLicenseType().toString()+
						"_COLUMN_EXCLUDE").split("#")).contains(columnId))
			return;
		// New ids get the lowest free index. Existing entries keep their visibility and other
		// cached settings; only their index moves to the next free slot at or above the stored
		// one. For example, a stored 2 with keys {2, 3} becomes 4.
		if (SimColumnValue.getCache().get(
				"SimkunColumnModel" + "_" + columnId) == null) {
			new SimColumnValue(
					"SimkunColumnModel" + "_" + columnId,
					columnId,
					AppSettings.getSetting(columnId),
					getNextFreeColumnIndex(0),
					simClass,
					visibleInit,
					editable,
					labelColumn != null, 0);
		} else {
			((SimColumnValue) SimColumnValue.getCache().get(
					"SimkunColumnModel" + "_" + columnId)).
					setIndexColumn(getNextFreeColumnIndex(
							((SimColumnValue) SimColumnValue.getCache().get(
									"SimkunColumnModel" + "_" + columnId)).getIndexColumn()));
		}
		SimColumnValue simColumn = (SimColumnValue) SimColumnValue.getCache().get(
				"SimkunColumnModel" + "_" + columnId);
		// A label marks a custom column: the cached name and class are overwritten on every
		// construction, and the column is flagged as custom.
		if (labelColumn != null) {
			simColumn.setNameColumn(labelColumn);
			simColumn.setSimClassColumn(simClass);
			simColumn.setCustomColumn(true);
		}

		// Boolean values are declared to the table as String columns; every other class passes
		// through unchanged.
		Class<?> useClass = simColumn.getSimClassColumn();
		if (useClass.equals(Boolean.class)) {
			useClass = String.class;
		}
		TreeTableColumn tempCol = new TreeTableColumn<>
		(simColumn.getNameColumn(),useClass,simColumn.getIndexColumn());
		// The width comes from the cached entry, and the listener receives this column's property
		// changes for that entry.
		tempCol.setWidth(simColumn.getWidth());
		tempCol.addPropertyChangeListener(new SimTableColumnMarginChangeListener(simColumn));
		// Visible columns wait in indexColumnMap for the constructor to add them in order; hidden
		// ones go straight to the available columns reached through getGc().
		if (simColumn.isVisible()) {
			indexColumnMap.put(simColumn.getIndexColumn(), tempCol);
		} else {
			SimV.getFrame().getGc().addAvailableColumn(tempCol);
		}	
	}
}
