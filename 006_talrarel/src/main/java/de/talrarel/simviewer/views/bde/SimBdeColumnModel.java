/*
 * Builds the column set of the primary Gantt tree table and keeps each column's stored position
 * and visibility in the shared SimColumnValue cache in step with what the user does to the table.
 * The constructor passes every column definition through addSimColumn, which reuses or creates the
 * cache entry keyed "SimbdeColumnModel_" plus the id, puts visible columns into indexColumnMap by
 * model index and hands hidden ones to the chart's available-column list. The map is then added in
 * ascending index order, and only then does the model register itself as listener. From then on
 * columnModelChanged rewrites cache indices and visibility on moves, removals and additions,
 * copies the indices back onto the table columns and refreshes every ISimNode row.
 */
package de.talrarel.simviewer.views.bde;

import com.dlsc.flexgantt.model.treetable.ColumnModelEvent;
import com.dlsc.flexgantt.model.treetable.ColumnModelIterator;
import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;
import com.dlsc.flexgantt.model.treetable.IColumnModelListener;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimColoredDuration;
import de.talrarel.simmodul.basics.SimColoredQuantity;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimDuration;
import de.talrarel.simmodul.basics.SimIconText;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimTableIcon;
import de.talrarel.simmodul.basics.interfaces.ISimColumnModel;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.basics.table.SimTableColumnMarginChangeListener;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsmittel;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimCustomMitarbeiter;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simviewer.init.SimV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Spaltenmodel für die Gantt-Tabelle im Aktuellen Betrieb
 */
public class SimBdeColumnModel extends DefaultColumnModel implements IColumnModelListener {

	/**
	 * Visible columns keyed by model index. getNextFreeColumnIndex reads its keys to avoid two
	 * visible columns sharing an index, and the constructor adds the columns to the table in key
	 * order.
	 */
	private Map<Integer, TreeTableColumn<String>> indexColumnMap = new HashMap<>();

	/**
	 * Konstruktor
	 */
	public SimBdeColumnModel() {
		// The key column's display name comes from the settings; columnModelChanged later finds
		// the key column by comparing column names against this name.
		this.getKeyColumn().setName(AppSettings.getSetting("V_LB_KEYCOLUMN_NAME"));

		// AVAILABLECOLUMNS entleeren
		List<TreeTableColumn> oldColumns = new ArrayList<>();
		// The chart's current available columns are copied into a separate list and removed in a
		// second loop, so no removal runs while iterating the chart's own collection; afterwards
		// the list holds only the hidden columns addSimColumn adds below.
		for (TreeTableColumn<?> column : SimV.getFrame().getGc().getAvailableColumns()) {
			oldColumns.listIterator().add(column);
		}
		for (TreeTableColumn column : oldColumns) {
			SimV.getFrame().getGc().removeAvailableColumn(column);
		}

		indexColumnMap = new HashMap<>();

		// This block passes true as the show-directly flag, which only matters when a new cache
		// entry is created; an existing entry keeps the visibility it already holds, since
		// addSimColumn then only moves its index.
		addSimColumn("V_LB_RESSOURCE", SimTableIcon.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_AUFTRAG", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_VERWERBTXT", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_POSITIONSTEXT", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_PROJEKT", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_BEREIT", Date.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_TTERM", Date.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_WTERM", Date.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_SIMESD", Date.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_SIMLDD", Date.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_REFTERM", Date.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_SIMSTART", Date.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_SIMENDE", Date.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_KUNDE", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_VERKAUFSPOSITION", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_RAHMENPOSITION", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_DISPONENT", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_MENGE", Float.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_PRIO", Integer.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_SPAET", SimColoredDuration.class, true, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_NOTE", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_MENGE_OFFEN", Float.class, true, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_ARBEITSSCHEIN", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_RUESTZEIT", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_ZEIT_OFFEN", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_TRANSPORT_LIEGE_ZEIT", String.class, true, false, null);
		// These three date columns are flagged time-based, meaning they refer to the selected
		// calendar.
		addSimColumn("MODUL_ABSIMAGDATEN_MATERIAL_BEREIT", Date.class, true, true, null);
		addSimColumn("MODUL_ABSIMAGDATEN_SIMVIEWER_START", Date.class, true,  true, null);
		addSimColumn("MODUL_ABSIMAGDATEN_SIMVIEWER_ENDE", Date.class, true, true, null);
		addSimColumn("MODUL_ABSIMAGDATEN_RESSOURCE", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_FM", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_AUFTRAG", String.class, true, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_NOTE", String.class, true, false, null);

		try {
			// An optional customized column model may be supplied by name; when none is found the
			// lookup yields null and the standard columns stand alone.
			Class<?> cl = SimCustomizedClassLoader.getCustomizedClass("V", "SimbdeColumnModel");
			if(cl != null) {
				ISimColumnModel customizedColumnModel = (ISimColumnModel) cl.newInstance();
				// The customized model gets the map built so far plus its size and its returned
				// map replaces this one, so its columns are placed before the hidden-by-default
				// block below.
				indexColumnMap = customizedColumnModel.initColumnModel(indexColumnMap, indexColumnMap.size());
			}
		}
		catch (Exception e) {
			// Any failure while loading, instantiating, casting or running the customized model is
			// only logged; the map keeps its prior contents because the assignment above is not
			// reached.
			SimLoggingManager.logInfo("SimbdeColumnModel", 3);
		}

		// From here on new cache entries are created as not shown directly, so these columns
		// usually land in the chart's available-column list until the user adds them.
		addSimColumn("MODUL_ABSIMRSDATEN_SUCHWORT", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMARTIKEL_IDENT", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_ABTEILUNG", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_LGRUPPE", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_FTERM", Date.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_OFFEN", Float.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_ZEICHNUNGSNUMMER", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_OBJEKT_ID", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_FREETEXT", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_APSFPRIO", Integer.class, false, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_GESAMTMENGE", Float.class, false, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_UMRUESTZEIT", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_ZEIT_OFFENLGRAD", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_UEBERGANG_KENNZ", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_TRANSPORT_LIEGE_ZEIT_EINHEIT", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_STARTZEIT", Date.class, false, true, null);
		addSimColumn("MODUL_ABSIMAGDATEN_DISPOENDEZEIT", Date.class, false, true, null);
		addSimColumn("MODUL_ABSIMAGDATEN_SIMSTARTZEIT", Date.class, false, true, null);
		addSimColumn("MODUL_ABSIMAGDATEN_SIMENDZEIT", Date.class, false, true, null);
		addSimColumn("MODUL_ABSIMAGDATEN_BEDARFSTERMIN", Date.class, false, true, null);
		addSimColumn("MODUL_ABSIMAGDATEN_PUFFER", SimDuration.class, false, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_OBJEKT_ID", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_FREETEXT", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_PAKETSCHL", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_SIMPRIO", Integer.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_KUNMENGE", SimColoredQuantity.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_PLANMENGE", SimColoredQuantity.class, false, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_MANSTART", Date.class, false, true, null);
		addSimColumn("MODUL_ABSIMAUDATEN_APSGEPLANT", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_PREDECESSOR_FINISHED", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGE", SimColoredQuantity.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGEDAT", Date.class, false, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_PRODPLAN_WRITTEN", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_LTERM_WRITTEN", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_APSSIMTERM", Date.class, false, true, null);
		addSimColumn("MODUL_ABSIMAUDATEN_APSSIMTERM_MODIFIED", Date.class, false, true, null);
		addSimColumn("MODUL_ABSIMAUDATEN_YSIMETERM", Date.class, false, true, null);
		addSimColumn("MODUL_ABSIMAUDATEN_YSIMETERM_MODIFIED", Date.class, false, true, null);
		addSimColumn("MODUL_ABSIMKDDATEN_APSTERMOK", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_PROJEKTNUMMER", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_PROJEKTNAME", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_SPERRWIRKUNG", SimIconText.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_SPERRGRUND", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_SPERRHINWEIS", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_SPERRKONFIGURATION", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL_INDEX", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_RAHMENAUFTRAG", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_KUNDENAUFTRAG", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAGDATEN_GRUPPE", String.class, false, false, null);

		// Each loop turns the custom fields of one entity type into columns; the id is the entity
		// class's simple name plus the field's variable name, and the field's label is passed as
		// the preferred title, which addSimColumn uses as column name when it is non-null.
		for(int x = 0; x < AbSimCustomMaschinengruppe.getFieldLength(); x++) {
			AbSimDataCustomField customField = AbSimCustomMaschinengruppe.getField(x);
			addSimColumn(AbSimCustomMaschinengruppe.class.getSimpleName() + customField.getVarName(), customField.getCl(), false, false, customField.getBezeichnung());
		}

		for(int x = 0; x < AbSimCustomFertigungsmittel.getFieldLength(); x++) {
			AbSimDataCustomField customField = AbSimCustomFertigungsmittel.getField(x);
			addSimColumn(AbSimCustomFertigungsmittel.class.getSimpleName() + customField.getVarName(), customField.getCl(), false, false, customField.getBezeichnung());
		}

		for(int x = 0; x < AbSimCustomMitarbeiter.getFieldLength(); x++) {
			AbSimDataCustomField customField = AbSimCustomMitarbeiter.getField(x);
			addSimColumn(AbSimCustomMitarbeiter.class.getSimpleName() + customField.getVarName(), customField.getCl(), false, false, customField.getBezeichnung());
		}

		for(int x = 0; x < AbSimCustomReservierung.getFieldLength(); x++) {
			AbSimDataCustomField customField = AbSimCustomReservierung.getField(x);
			addSimColumn(AbSimCustomReservierung.class.getSimpleName() + customField.getVarName(), customField.getCl(), false, false, customField.getBezeichnung());
		}

		for(int x = 0; x < AbSimCustomFertigungsvorschlag.getFieldLength(); x++) {
			AbSimDataCustomField customField = AbSimCustomFertigungsvorschlag.getField(x);
			addSimColumn(AbSimCustomFertigungsvorschlag.class.getSimpleName() + customField.getVarName(), customField.getCl(), false, false, customField.getBezeichnung());
		}

		for(int x = 0; x < AbSimCustomArtikel.getFieldLength(); x++) {
			AbSimDataCustomField customField = AbSimCustomArtikel.getField(x);
			addSimColumn(AbSimCustomArtikel.class.getSimpleName() + customField.getVarName(), customField.getCl(), false, false, customField.getBezeichnung());
		}

		for(int x = 0; x < AbSimCustomArbeitsgang.getFieldLength(); x++) {
			AbSimDataCustomField customField = AbSimCustomArbeitsgang.getField(x);
			addSimColumn(AbSimCustomArbeitsgang.class.getSimpleName() + customField.getVarName(), customField.getCl(), false, false, customField.getBezeichnung());
		}

		for(int x = 0; x < AbSimCustomBetriebsauftrag.getFieldLength(); x++) {
			AbSimDataCustomField customField = AbSimCustomBetriebsauftrag.getField(x);
			addSimColumn(AbSimCustomBetriebsauftrag.class.getSimpleName() + customField.getVarName(), customField.getCl(), false, false, customField.getBezeichnung());
		}

		for(int x = 0; x < AbSimCustomAbteilung.getFieldLength(); x++) {
			AbSimDataCustomField customField = AbSimCustomAbteilung.getField(x);
			addSimColumn(AbSimCustomAbteilung.class.getSimpleName() + customField.getVarName(), customField.getCl(), false, false, customField.getBezeichnung());
		}

		for(int x = 0; x < AbSimCustomKunde.getFieldLength(); x++) {
			AbSimDataCustomField customField = AbSimCustomKunde.getField(x);
			addSimColumn(AbSimCustomKunde.class.getSimpleName() + customField.getVarName(), customField.getCl(), false, false, customField.getBezeichnung());
		}

		for(int x = 0; x < AbSimCustomVerkaufsauftrag.getFieldLength(); x++) {
			AbSimDataCustomField customField = AbSimCustomVerkaufsauftrag.getField(x);
			addSimColumn(AbSimCustomVerkaufsauftrag.class.getSimpleName() + customField.getVarName(), customField.getCl(), false, false, customField.getBezeichnung());
		}

		for(int x = 0; x < AbSimCustomVerkaufsposition.getFieldLength(); x++) {
			AbSimDataCustomField customField = AbSimCustomVerkaufsposition.getField(x);
			addSimColumn(AbSimCustomVerkaufsposition.class.getSimpleName() + customField.getVarName(), customField.getCl(), false, false, customField.getBezeichnung());
		}

		// HashMap keys have no order, so they are sorted to add the columns left to right by model
		// index; gaps in the indices are allowed and simply skipped.
		List<Integer> sortedKeys = new LinkedList<Integer>(indexColumnMap.keySet());
		Collections.sort(sortedKeys);

		for(Integer index : sortedKeys) {
			this.addColumn(indexColumnMap.get(index));
		}

		// Registering only after all addColumn calls keeps the constructor's own additions from
		// reaching columnModelChanged.
		addColumnModelListener(this);
	}

	/* (non-Javadoc)
	 * @see com.dlsc.flexgantt.model.treetable.IColumnModelListener#columnModelChanged(com.dlsc.flexgantt.model.treetable.ColumnModelEvent)
	 */
	@Override
	public void columnModelChanged(ColumnModelEvent evt) {

		// Every branch below works on the primary tree table of the chart, not on this model
		// directly.
		TreeTable treeTable = SimV.getFrame().getGc().getPrimaryTreeTable();


		// Verschieben
		if (evt.getId() == ColumnModelEvent.ID.COLUMN_MOVED) {
			// Walks the table's columns, given the current key column position, with x counting
			// each column's position in that walk.
			ColumnModelIterator iter = new ColumnModelIterator(treeTable.getColumnModel(), SimV.getFrame().getGc().getKeyColumnPosition());

			// Set once the key column has been passed; cache indices do not count the key column,
			// so positions after it are one higher than the matching cache index.
			boolean isCorrupted = false;

			int x = 0;
			while (iter.hasNext()) {
				TreeTableColumn tempColumn = iter.next();

				// Falls KeyColumn gefunden
				if (tempColumn.getName().equals(SimV.getFrame().getGc().getKeyColumn().getName())) {
					// The key column's new position is stored on the chart and persisted in the
					// settings, so a dragged key column keeps its place.
					SimV.getFrame().getGc().setKeyColumnPosition(x);
					AppSettings.setSetting("V_C_VTABLE_KEYCOLUMN_SimbdeColumnModel", String.valueOf(x));
					isCorrupted = true;
				}
				// Ansonsten falls das die Verschobene Spalte ist
				else if(tempColumn.equals(evt.getColumn())) {
					// Finds the cache entry currently holding the moved column's target position:
					// index x before the key column, x-1 after it. Example: moved column at x=5
					// with the key column seen at x=0 looks for cache index 4.
					SimColumnValue movedColumnBack = null;
					Iterator<String> tempMovedBackIterator = SimColumnValue.getCache().keySet().iterator();
					while (tempMovedBackIterator.hasNext()) {
						String tempMovedColumnID = tempMovedBackIterator.next();
						SimColumnValue tempMovedColumnValue = (SimColumnValue) SimColumnValue.getCache().get(tempMovedColumnID);
						if(tempMovedColumnValue.getIdColumn().startsWith("SimbdeColumnModel")) {
							if((!isCorrupted && tempMovedColumnValue.getIndexColumn() == x) || (isCorrupted && tempMovedColumnValue.getIndexColumn() == x-1)) {
								movedColumnBack = tempMovedColumnValue;
								break;
							}
						}
					}

					// Finds the moved column's own cache entry by its name, limited to entries of
					// this model via the id prefix.
					SimColumnValue movedColumn = null;
					Iterator<String> tempMovedIterator = SimColumnValue.getCache().keySet().iterator();
					while (tempMovedIterator.hasNext()) {
						String tempMovedColumnID = tempMovedIterator.next();
						SimColumnValue tempMovedColumnValue = (SimColumnValue) SimColumnValue.getCache().get(tempMovedColumnID);
						if(tempMovedColumnValue.getIdColumn().startsWith("SimbdeColumnModel")) {
							if((tempMovedColumnValue.getNameColumn().equals(tempColumn.getName()))) {
								movedColumn = tempMovedColumnValue;
								break;
							}
						}
					}

					// The two entries swap indices, so the moved column takes the target index and
					// the displaced column takes the old one.
					int tmpMovedColumn = movedColumn.getIndexColumn();
					movedColumn.setIndexColumn(movedColumnBack.getIndexColumn());
					movedColumnBack.setIndexColumn(tmpMovedColumn);
				}
				x++;
			}
		}

		// Entfernen
		if (evt.getId() == ColumnModelEvent.ID.COLUMN_REMOVED) {
			// This stays -1 when no cache entry has the removed column's name. In that case the
			// shifting step below is skipped.
			int tempReRemovedColumnIndex = -1;

			Iterator<String> tempColumnIterator = SimColumnValue.getCache().keySet().iterator();
			while (tempColumnIterator.hasNext()) {
				String tempColumnID = tempColumnIterator.next();
				SimColumnValue tempColumnValue = (SimColumnValue) SimColumnValue.getCache().get(tempColumnID);
				if(tempColumnValue.getIdColumn().startsWith("SimbdeColumnModel")) {
					if(tempColumnValue.getNameColumn().equals(evt.getColumn().getName())) {
						tempColumnValue.setVisible(false);
						tempReRemovedColumnIndex = tempColumnValue.getIndexColumn();
					}
				}
			}
			
			// largestIndex starts at the removed index so that, when no column lies to its right,
			// hidden columns are parked at the removed column's own former index.
			int largestIndex = tempReRemovedColumnIndex;
			if(tempReRemovedColumnIndex >= 0) {
				tempColumnIterator = SimColumnValue.getCache().keySet().iterator();
				while (tempColumnIterator.hasNext()) {
					String tempColumnID = tempColumnIterator.next();
					SimColumnValue tempColumnValue = (SimColumnValue) SimColumnValue.getCache().get(tempColumnID);
					if(tempColumnValue.getIdColumn().startsWith("SimbdeColumnModel")) {
						// Visible columns to the right of the removed one each move one index to
						// the left to close the gap. largestIndex ends up one past the highest
						// index after that shift.
						if(tempColumnValue.isVisible() && tempColumnValue.getIndexColumn() > tempReRemovedColumnIndex) {
							tempColumnValue.setIndexColumn(tempColumnValue.getIndexColumn()-1);	
							// Cache iteration order is arbitrary, so the maximum is tracked on
							// each step. Example: removed index 2 with visible entries at 3, 4 and
							// 5 gives 2, 3, 4 and largestIndex 5.
							if(tempColumnValue.getIndexColumn() >= largestIndex) {
								largestIndex = tempColumnValue.getIndexColumn()+1;
							}
						}
					}
				}

			}
			
			// Every hidden entry of this model, including the one just removed, is parked at
			// largestIndex, one past the visible columns, so hidden indices never collide with
			// visible ones.
			if(largestIndex >= 0) {
				tempColumnIterator = SimColumnValue.getCache().keySet().iterator();
				while (tempColumnIterator.hasNext()) {
					String tempColumnID = tempColumnIterator.next();
					SimColumnValue tempBackColumnValue = (SimColumnValue) SimColumnValue.getCache().get(tempColumnID);
					if(tempBackColumnValue.getIdColumn().startsWith("SimbdeColumnModel") && !tempBackColumnValue.isVisible()) {
						tempBackColumnValue.setIndexColumn(largestIndex);
					}
				}
			}
		}

		// Hinzugefügt
		if (evt.getId() == ColumnModelEvent.ID.COLUMN_ADDED) {
			// Stays 0 when no entry matches the added column's name, which skips the re-parking
			// step below.
			int tempAddedColumnIndex = 0;
			Iterator<String> tempColumnIterator = SimColumnValue.getCache().keySet().iterator();
			while (tempColumnIterator.hasNext()) {
				String tempColumnID = tempColumnIterator.next();
				// Here the cache key itself is checked for the prefix, while the other branches
				// check the entry's id column.
				if(tempColumnID.startsWith("SimbdeColumnModel")) {
					SimColumnValue tempColumnValue = (SimColumnValue) SimColumnValue.getCache().get(tempColumnID);
					if(tempColumnValue.getNameColumn().equals(evt.getColumn().getName())) {
						tempColumnValue.setVisible(true);
						// The re-shown column keeps the index it had while parked; the value one
						// past it becomes the new parking index for the remaining hidden columns.
						tempAddedColumnIndex = tempColumnValue.getIndexColumn()+1;
					}
				}
			}

			// Example: a column parked at 5 is added back and stays at 5, and all still-hidden
			// entries of this model move to 6.
			if(tempAddedColumnIndex > 0) {
				tempColumnIterator = SimColumnValue.getCache().keySet().iterator();
				while (tempColumnIterator.hasNext()) {
					String tempColumnID = tempColumnIterator.next();
					SimColumnValue tempColumnValue = (SimColumnValue) SimColumnValue.getCache().get(tempColumnID);
					if(tempColumnValue.getIdColumn().startsWith("SimbdeColumnModel") && !tempColumnValue.isVisible()) {
						tempColumnValue.setIndexColumn(tempAddedColumnIndex);	
					}
				}
			}
		}

		// Runs for every event type, copying each table column's model index from the cache entry
		// with the same name so the table matches the indices rewritten above.
		ColumnModelIterator iter = new ColumnModelIterator(treeTable.getColumnModel(), SimV.getFrame().getGc().getKeyColumnPosition());
		while (iter.hasNext()) {
			TreeTableColumn tempColumn = iter.next();

			Iterator<String> tempColumnValueAssignIterator = SimColumnValue.getCache().keySet().iterator();
			while (tempColumnValueAssignIterator.hasNext()) {
				String tempColumnValueAssignID = tempColumnValueAssignIterator.next();
				SimColumnValue tempColumnValueAssign = (SimColumnValue) SimColumnValue.getCache().get(tempColumnValueAssignID);
				if(tempColumnValueAssign.getIdColumn().startsWith("SimbdeColumnModel")) {
					if((tempColumn.getName().equals(tempColumnValueAssign.getNameColumn()))) {
						// If several entries of this model share a column name, the last one
						// visited in the cache's iteration order sets the index.
						tempColumn.setModelIndex(tempColumnValueAssign.getIndexColumn());
					}
				}
			}
		}

		// Rows cache their column values by index, so every ISimNode row is told to refresh after
		// the indices change; other node types are left as they are.
		for (TreeTableNode node : treeTable.getTreeTableNodes()) {
			if (node.getModelNode() instanceof ISimNode) {
				ISimNode rsNode = (ISimNode) node.getModelNode();
				rsNode.refreshColumnValues();
			}
		}
	}

	/**
	 * Returns the first index at or after startIndex that is not a key of indexColumnMap. Only
	 * visible columns are in the map, so hidden columns may share an index. Example: keys 0, 1, 2
	 * and 4 with start 0 gives 3; with start 4 it gives 5.
	 */
	private int getNextFreeColumnIndex(int startIndex) {

		int freeColumnPos = 0;

		Set<Integer> occupiedColumnPos = indexColumnMap.keySet();

		for(freeColumnPos=startIndex; occupiedColumnPos.contains(freeColumnPos); freeColumnPos++);

		return freeColumnPos;
	}

	/**
	 * Erzeugt neue Spalte
	 * 
	 * @param _id 			Wörterbuch-Index zur Identifizierung der Spalte
	 * @param _typ 			Datentyp der Spalte
	 * @param _d			Spalte direkt anzeigen, wenn TRUE
	 * @param _timeBased	Bezug auf gewählten Kalender nehmen, wenn TRUE
	 * @param _customID		präferierter Titel, der angezeigt werden soll
	 */

	private void addSimColumn(String _id, Class<?> _typ, boolean _d, boolean _timeBased, String _customID) {

		// The setting for the current license type holds column ids separated by '#'; an id found
		// there gets neither a cache entry nor a column. A missing or empty setting excludes
		// nothing. Example: "A#B" skips ids A and B.
		if(AppSettings.getSetting("V_E_"+SimV.getLicenseType().toString()+"_COLUMN_EXCLUDE") != null && !AppSettings.getSetting("V_E_"+SimV.getLicenseType().toString()+"_COLUMN_EXCLUDE").equals("") && Arrays.asList(AppSettings.getSetting("V_E_"+SimV.getLicenseType().toString()+"_COLUMN_EXCLUDE").split("#")).contains(_id)) {
			return;
		}

		// The cache key prefix is the same one columnModelChanged uses to pick out this model's
		// entries from the shared cache.
		String colValueCacheID = "SimbdeColumnModel" + "_" + _id;

		// Falls SpaltenID ohne Eintrag in Cache nachträgliche Füllung
		if(SimColumnValue.getCache().get(colValueCacheID) == null) {
			// A new entry gets the first free visible index from 0, and the id's setting value as
			// its text; the entry is read back from the cache right after without a null check.
			new SimColumnValue("SimbdeColumnModel_"+_id, _id, AppSettings.getSetting(_id), this.getNextFreeColumnIndex(0), _typ, _d, _timeBased, _customID != null, 0);
		} else {
			SimColumnValue tempColumnValue = (SimColumnValue) SimColumnValue.getCache().get(colValueCacheID);
			// An existing entry keeps its stored index unless a visible column already holds it;
			// then it moves to the next free index at or after it.
			tempColumnValue.setIndexColumn(this.getNextFreeColumnIndex(tempColumnValue.getIndexColumn()));
		}
		SimColumnValue tempColumnValue = (SimColumnValue) SimColumnValue.getCache().get(colValueCacheID);
		// A preferred title overrides the stored name, class and custom flag on every run, so
		// custom columns always reflect the current field definitions.
		if(_customID != null) {
			tempColumnValue.setNameColumn(_customID);
			tempColumnValue.setSimClassColumn(_typ);
			tempColumnValue.setCustomColumn(true);
		}
		
		Class<?> columnType = tempColumnValue.getSimClassColumn();
		// Boolean-Werte als Text anzeigen
		if(columnType.equals(Boolean.class)) {
			columnType = String.class;
		}
		// The cache entry's name, type and index define the table column, so a column's header and
		// position come from the cache rather than from the arguments.
		TreeTableColumn column2 = new TreeTableColumn(tempColumnValue.getNameColumn(), columnType, tempColumnValue.getIndexColumn());
		column2.setWidth(tempColumnValue.getWidth());
		// The listener gets the cache entry, so width changes by the user can flow back into the
		// entry.
		column2.addPropertyChangeListener(new SimTableColumnMarginChangeListener(tempColumnValue));

		// Visible columns wait in indexColumnMap until the constructor adds them in index order;
		// hidden ones are offered only through the chart's available-column list, from which an
		// addition fires COLUMN_ADDED.
		if(tempColumnValue.isVisible()) {
			indexColumnMap.put(tempColumnValue.getIndexColumn(), column2);
		} else {
			SimV.getFrame().getGc().addAvailableColumn(column2);
		}

	}

}
