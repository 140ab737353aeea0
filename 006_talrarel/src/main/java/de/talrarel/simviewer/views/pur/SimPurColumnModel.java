/*
 * Builds the column set of a FlexGantt tree table from a fixed list of setting keys, an optional
 * customization class and the custom fields of several entity classes, and keeps the shared
 * SimColumnValue cache in step with later edits. The constructor registers each column through
 * addSimColumn, which creates or reuses a cache entry keyed "SimpurColumnModel_" plus the column
 * name and gives it a model index. Visible columns are staged in indexColumnMap and added in index
 * order; hidden ones are offered as available columns. Afterwards the model listens to itself:
 * columnModelChanged rewrites cache indices and visibility on move, remove and add, then writes
 * them back onto the table's columns and refreshes the nodes.
 */
package de.talrarel.simviewer.views.pur;

import com.dlsc.flexgantt.model.treetable.ColumnModelEvent;
import com.dlsc.flexgantt.model.treetable.ColumnModelIterator;
import com.dlsc.flexgantt.model.treetable.DefaultColumnModel;
import com.dlsc.flexgantt.model.treetable.IColumnModelListener;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;
import com.dlsc.flexgantt.swing.treetable.TreeTable;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimClassNameAlias;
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
import de.talrarel.simmodul.data.custom.AbSimCustomBestellposition;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Column model whose change handling works on the frame's primary tree table and writes user
 * moves, hides and shows into the cache entries created by addSimColumn.
 */
@SimClassNameAlias("SimPurColumnModel")
public class SimPurColumnModel extends DefaultColumnModel implements IColumnModelListener {
	/**
	 * Visible columns staged during construction, keyed by model index. Hidden columns never enter
	 * it, so they never block an index in getNextFreeColumnIndex.
	 */
	private Map<Integer, TreeTableColumn<String>> indexColumnMap = new HashMap<Integer,TreeTableColumn<String>>();
	
	/**
	 * Order matters: available columns are cleared first, visible columns are registered before
	 * hidden ones so they claim the low indices, and the listener is attached last so the initial
	 * addColumn calls are not handled by columnModelChanged.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public SimPurColumnModel() {
		// Keycolumn-Name aus den App-Settings setzen
		getKeyColumn().setName(AppSettings.getSetting("V_LB_KEYCOLUMN_NAME"));
		
		// zunächst: Alle bisher verfügbaren Columns aus den AvailableColumns entfernen
		List<TreeTableColumn<String>> cols = new ArrayList<TreeTableColumn<String>>(); 
		// The available columns are copied first and removed in a second loop, so the collection
		// is not changed while it is being iterated; listIterator().add inserts at the front,
		// which only reverses the copy's order.
		for (TreeTableColumn<String> ttC : (List<TreeTableColumn<String>>) (List) SimV.getFrame().getGc().getAvailableColumns()) {
			cols.listIterator().add(ttC);
		}
		for (TreeTableColumn<String> ttC : cols) {
			SimV.getFrame().getGc().removeAvailableColumn(ttC);
		}
		
		//---   Suchen der anzuzeigenden Columns == alle potentiellen - die, die ausgeblendet sind  ---//
		indexColumnMap = new HashMap<Integer,TreeTableColumn<String>>();
		// Zunächst die sofort angezeigten Columns:
		addSimColumn("V_LB_BESCHAFFUNG", SimTableIcon.class,true,false,null);
		// On an empty cache each new visible entry takes the lowest index not yet staged, so this
		// block fills 0, 1, 2 and so on in call order; entries already cached keep their stored
		// index and visibility instead.
		addSimColumn("MODUL_ABSIMKDDATEN_ZUORDNUNGSMENGE", Float.class,true,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_AUFTRAG", String.class,true,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT", String.class,true,false,null);
		addSimColumn("MODUL_ABSIMKDDATEN_BESTELLMENGE", Float.class,true,false,null);
		addSimColumn("MODUL_ABSIMRSDATEN_LIEF_SUCHWORT", String.class,true,false,null);
		addSimColumn("MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST", Integer.class,true,false,null);												//WBF
		addSimColumn("MODUL_ABSIMKDDATEN_BESTELLTERMIN",Date.class,true,false,null);
		addSimColumn("MODUL_ABSIMKDDATEN_LIEFERTERMIN",Date.class,true,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_PUFFER", SimDuration.class,true,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_SIMVIEWER_START",Date.class,true,true,null);
		addSimColumn("MODUL_ABSIMAGDATEN_SIMVIEWER_ENDE",Date.class,true,true,null);
		addSimColumn("MODUL_ABSIMAGDATEN_MENGE_OFFEN",Float.class,true,false,null);
		
		addSimColumn("MODUL_ABSIMAUDATEN_SIMENDE",Date.class,true,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_SPAET", SimColoredDuration.class,true,false,null);				// Anzeige: Spät-Dauer
		
		addSimColumn("MODUL_ABSIMAUDATEN_REFTERM",Date.class,true,false,null);	
				
		addSimColumn("MODUL_ABSIMAUDATEN_KUNDE",String.class,true,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_VERKAUFSPOSITION",String.class,true,false,null);
		
		addSimColumn("MODUL_ABSIMAUDATEN_RAHMENPOSITION",String.class,true,false,null);
		addSimColumn("MODUL_ABSIMKDDATEN_BESTELLNUMMER",String.class,true,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_DISPONENT_NAME", String.class,true,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_PROJEKT",String.class,true,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_POSITIONSTEXT",String.class,true,false,null);
		
		/* PUR-Individualisierungen:
		 * 		werden ab dem aktuellen Index eingefügt */
		try {
			Class customClass;
			// initColumnModel gets the staged map and its size as a starting index, and its
			// returned map replaces indexColumnMap, so columns registered afterwards avoid the
			// indices it used.
			if ((customClass = SimCustomizedClassLoader.getCustomizedClass("V","SimPurColumnModel"))!=null) {
				ISimColumnModel scm = ((ISimColumnModel)customClass.newInstance());
				indexColumnMap = scm.initColumnModel(indexColumnMap, indexColumnMap.size());
			}
		} catch (Exception e) {
			// Any exception while loading, instantiating or running the customization is only
			// logged; construction continues with the columns staged so far.
			SimLoggingManager.logInfo("SimPurColumnModel",3);
		}
		
		// Dann nehme alle, die nicht sofort angezeigt werden
		
		addSimColumn("MODUL_ABSIMAUDATEN_AUFTRAG", String.class, false, false,null);  																	// Auftrag 
		// New entries from here on are hidden and stay out of indexColumnMap, so they all receive
		// the same first free index until columnModelChanged rewrites it.
		addSimColumn("MODUL_ABSIMAGDATEN_ARBEITSSCHEIN", String.class, false, false,null);  																// Arbeitsschein
		addSimColumn("MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER",String.class, false, false,null);  																// Auftragsnummer
		
		addSimColumn("MODUL_ABSIMAUDATEN_VERWERBTXT", String.class, false, false,null); 
		
		addSimColumn("MODUL_ABSIMAUDATEN_KUNDENAUFTRAG", String.class, false, false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_NOTE", String.class, false, false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_BEREIT",Date.class, false, false,null);												// Termine
		addSimColumn("MODUL_ABSIMAUDATEN_TTERM",Date.class, false, false,null);												// Termine
		addSimColumn("MODUL_ABSIMAUDATEN_WTERM",Date.class, false, false,null);												// Termine
		addSimColumn("MODUL_ABSIMAUDATEN_SIMESD",Date.class, false, false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_SIMLDD",Date.class, false, false,null); 
		addSimColumn("MODUL_ABSIMAUDATEN_SIMSTART",Date.class, false, false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_RESSOURCE", String.class, false, false,null);  																	// Ressource 
		addSimColumn("MODUL_ABSIMAGDATEN_FM", String.class, false, false,null);  																			// FM
		addSimColumn("MODUL_ABSIMAGDATEN_NOTE", String.class, false, false,null);  																			// Note
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL_NAME", String.class, false, false,null);  																// Artikelname
		addSimColumn("MODUL_ABSIMARTIKEL_IDENT", String.class, false, false,null); 
		addSimColumn("MODUL_ABSIMAUDATEN_ABTEILUNG",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_LGRUPPE",String.class,false,false,null);
		
		addSimColumn("MODUL_ABSIMPURDATEN_FREETEXT",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_FREETEXT",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_FREETEXT", String.class, false, false,null);  	
		addSimColumn("MODUL_ABSIMAGDATEN_GESAMTMENGE",Float.class,false,false,null);	
		
		addSimColumn("MODUL_ABSIMAUDATEN_ABNRPO",String.class,false,false,null);		
		
		addSimColumn("MODUL_ABSIMAGDATEN_STARTZEIT",Date.class,false,true,null);													// InfoTermine
		addSimColumn("MODUL_ABSIMAGDATEN_DISPOENDEZEIT",Date.class,false,true,null);
		addSimColumn("MODUL_ABSIMAGDATEN_SIMSTARTZEIT",Date.class,false,true,null);
		addSimColumn("MODUL_ABSIMAGDATEN_SIMENDZEIT", Date.class, false, true,null);
		
		addSimColumn("MODUL_ABSIMAGDATEN_SIMPRIO",Integer.class,false,false,null);
		
		addSimColumn("MODUL_ABSIMAUDATEN_KUNMENGE", SimColoredQuantity.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_PLANMENGE", SimColoredQuantity.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGE", SimColoredQuantity.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGEDAT", Date.class,false,false,null);
		
		addSimColumn("MODUL_ABSIMAGDATEN_PRODPLAN_WRITTEN",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_LTERM_WRITTEN",String.class,false,false,null);
		
		addSimColumn("MODUL_ABSIMAUDATEN_APSSIMTERM",Date.class,false,true,null);													// InfoTermine
		addSimColumn("MODUL_ABSIMAUDATEN_APSSIMTERM_MODIFIED",Date.class,false,true,null);
		addSimColumn("MODUL_ABSIMAUDATEN_YSIMETERM",Date.class,false,true,null);
		addSimColumn("MODUL_ABSIMAUDATEN_YSIMETERM_MODIFIED",Date.class,false,true,null);
		
		addSimColumn("MODUL_ABSIMKDDATEN_APSTERMOK",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_PROJEKTNUMMER", String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_PROJEKTNAME", String.class,false,false,null);
		
		addSimColumn("MODUL_ABSIMAUDATEN_DISPONENT_NUMMER", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_DISPONENT_SUCHWORT", String.class, false, false, null);
		
		addSimColumn("MODUL_ABSIMRSDATEN_LIEF_NAME", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMRSDATEN_LIEF_NUMMER", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_POSNR", String.class, false, false, null);
		addSimColumn("MODUL_ABSIMAUDATEN_DISPOA", String.class, false, false, null);
		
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
		
		/**
		 * Individualisierungen für Bestellposition
		 */
		for (int i=0; i<AbSimCustomBestellposition.getFieldLength(); i++) {
			// Each custom field becomes a hidden column keyed by the entity class's simple name
			// plus the field's variable name; because a label is passed, addSimColumn renames the
			// entry to getBezeichnung and applies getCl as its type.
			AbSimDataCustomField asd = AbSimCustomBestellposition.getField(i);
			addSimColumn(
					AbSimCustomBestellposition.class.getSimpleName()+asd.getVarName(), 
					asd.getCl(), false, false, asd.getBezeichnung()); 
		}
		/**
		 * Individualisierungen für Artikel
		 */
		for (int i=0; i<AbSimCustomArtikel.getFieldLength(); i++) {
			AbSimDataCustomField asd = AbSimCustomArtikel.getField(i);
			addSimColumn(
					AbSimCustomArtikel.class.getSimpleName()+asd.getVarName(), 
					asd.getCl(), false, false, asd.getBezeichnung()); 
		}
		/**
		 * Individualisierungen für Fertigungsvorschlag
		 */
		for (int i=0; i<AbSimCustomFertigungsvorschlag.getFieldLength(); i++) {
			AbSimDataCustomField asd = AbSimCustomFertigungsvorschlag.getField(i);
			addSimColumn(
					AbSimCustomFertigungsvorschlag.class.getSimpleName()+asd.getVarName(), 
					asd.getCl(), false, false, asd.getBezeichnung()); 
		}
		/**
		 * Individualisierungen für Reservierung
		 */
		for (int i=0; i<AbSimCustomReservierung.getFieldLength(); i++) {
			AbSimDataCustomField asd = AbSimCustomReservierung.getField(i);
			addSimColumn(
					AbSimCustomReservierung.class.getSimpleName()+asd.getVarName(), 
					asd.getCl(), false, false, asd.getBezeichnung()); 
		}
		/**
		 * Individualisierungen für Arbeitsgang
		 */
		for (int i=0; i<AbSimCustomArbeitsgang.getFieldLength(); i++) {
			AbSimDataCustomField asd = AbSimCustomArbeitsgang.getField(i);
			addSimColumn(
					AbSimCustomArbeitsgang.class.getSimpleName()+asd.getVarName(), 
					asd.getCl(), false, false, asd.getBezeichnung()); 
		}
		/**
		 * Individualisierungen für Betriebsauftrag
		 */
		for (int i=0; i<AbSimCustomBetriebsauftrag.getFieldLength(); i++) {
			AbSimDataCustomField asd = AbSimCustomBetriebsauftrag.getField(i);
			addSimColumn(
					AbSimCustomBetriebsauftrag.class.getSimpleName()+asd.getVarName(), 
					asd.getCl(), false, false, asd.getBezeichnung()); 
		}
		/**
		 * Individualisierungen für Abteilung
		 */
		for (int i=0; i<AbSimCustomAbteilung.getFieldLength(); i++) {
			AbSimDataCustomField asd = AbSimCustomAbteilung.getField(i);
			addSimColumn(
					AbSimCustomAbteilung.class.getSimpleName()+asd.getVarName(), 
					asd.getCl(), false, false, asd.getBezeichnung()); 
		}
		/**
		 * Individualisierungen für Kunde
		 */
		for (int i=0; i<AbSimCustomKunde.getFieldLength(); i++) {
			AbSimDataCustomField asd = AbSimCustomKunde.getField(i);
			addSimColumn(
					AbSimCustomKunde.class.getSimpleName()+asd.getVarName(), 
					asd.getCl(), false, false, asd.getBezeichnung()); 
		}
		/**
		 * Individualisierungen für Verkaufsauftrag
		 */
		for (int i=0; i<AbSimCustomVerkaufsauftrag.getFieldLength(); i++) {
			AbSimDataCustomField asd = AbSimCustomVerkaufsauftrag.getField(i);
			addSimColumn(
					AbSimCustomVerkaufsauftrag.class.getSimpleName()+asd.getVarName(), 
					asd.getCl(), false, false, asd.getBezeichnung()); 
		}
		/**
		 * Individualisierungen für Verkaufsposition
		 */
		for (int i=0; i<AbSimCustomVerkaufsposition.getFieldLength(); i++) {
			AbSimDataCustomField asd = AbSimCustomVerkaufsposition.getField(i);
			addSimColumn(
					AbSimCustomVerkaufsposition.class.getSimpleName()+asd.getVarName(), 
					asd.getCl(), false, false, asd.getBezeichnung()); 
		}
		
		// Anschließend: Sichtbare Columns nach Index
		List<Integer> kl = new LinkedList<Integer>(indexColumnMap.keySet()); // Key-List
		// Sortieren
		Collections.sort(kl);
		// Anschließend jeweils in Index-Reihenfolge adden
		for (Integer i : kl) {
			// The key list is sorted because a HashMap gives no key order; adding in ascending
			// order makes the table order follow the model index even where the indices have gaps.
			addColumn(indexColumnMap.get(i));
		}
		
		// Änderungen an diesem ColumnModel selbst behandeln
		addColumnModelListener(this);
	}
	
	/**
	 * Handles moves, removals and additions only on cache entries whose id starts with
	 * "SimpurColumnModel". For every event, including other kinds, it then copies cache indices
	 * onto the table columns by name and refreshes the nodes.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void columnModelChanged(ColumnModelEvent evt) {
		TreeTable actTT						= SimV.getFrame().getGc().getPrimaryTreeTable(); 			// TreeTable des jeweiligen Aufrufers
		if (evt.getId() == ColumnModelEvent.ID.COLUMN_MOVED) {	 														// Neue Reihenfolge in den Cache über- tragen
				// Durchsuchen: Tabelle und Modulspalte -> evt.getColumn().getName()		
				int index=0;
				boolean kf=false;		// KeyFound: ab der Keycolumn liegt der Cache-Index um 1 versetzt
				ColumnModelIterator cmi = new ColumnModelIterator(
												actTT.getColumnModel(),
												SimV.getFrame().getGc().getKeyColumnPosition());
				while (cmi.hasNext()) {																	// Alle Columns
					TreeTableColumn<String> col = (TreeTableColumn<String>)cmi.next();
					if (col.getName().equals(SimV.getFrame().getGc().getKeyColumn().getName())) {
						// The key column has no cache entry; its current position is stored on the
						// frame's getGc() object and in AppSettings, and from here on table
						// positions are one ahead of cache indices.
						SimV.getFrame().getGc().setKeyColumnPosition(index);
						AppSettings.setSetting("V_C_VTABLE_KEYCOLUMN_" +
								"SimpurColumnModel", String.valueOf(index));
						kf=true;
					} //weil sie beweglich ist
					else if ( col.equals(evt.getColumn()))	{												// direkt draufschauen
						// vT is the entry holding the cache index of the moved column's current
						// position; vD is the moved column's own entry, found by name. Each
						// key-set loop stops at its first match.
						SimColumnValue vT = null, vD = null;
						for (String sk : SimColumnValue.getCache().keySet()) {								// Alle
							SimColumnValue cV = SimColumnValue.getCache().get(sk);
							if (cV.getIdColumn().startsWith("SimpurColumnModel")) {
																											// 1. auf dem einem Level,
									if ( ( !kf && cV.getIndexColumn() == index) 
										|| ( kf && cV.getIndexColumn() == index-1 ) )  {					// 2. Index gleich!
										vT = cV;															// Target
										break;
									}
							}
						}
						for (String sk : SimColumnValue.getCache().keySet()) {								// Alle
							SimColumnValue cV = SimColumnValue.getCache().get(sk);
							if (cV.getIdColumn().startsWith("SimpurColumnModel")) {
								if(cV.getNameColumn().equals(col.getName())) {
									vD = cV;														// Source
									break;
								}
							}
						}
						// Swapping keeps each index used once. Example: key column at position 1,
						// moved column now at position 4, so vT holds index 3; if vD held 6, vD
						// gets 3 and vT gets 6.
						int temp = vD.getIndexColumn();
						vD.setIndexColumn(vT.getIndexColumn());
						vT.setIndexColumn(temp);
					}
					index++;
				}
		}
		if (evt.getId() == ColumnModelEvent.ID.COLUMN_REMOVED) {															// Removal: Column ausblenden, nachfolgende nachziehen
			// foundPos stays -1 when no entry has the removed column's name; if several match, the
			// last one visited sets it.
			int foundPos = -1;
			for (String sk : SimColumnValue.getCache().keySet()) {										// Alle
				SimColumnValue cV = SimColumnValue.getCache().get(sk);
				if (cV.getIdColumn().startsWith("SimpurColumnModel")) {
					if ( cV.getNameColumn().equals(evt.getColumn().getName()) )  {
						cV.setVisible(false);
						foundPos = cV.getIndexColumn();
					}
				}
			}
			// all dahinter liegenden um 1 nach vorn ziehen
			int maxPos = foundPos;
			// When foundPos is -1, nothing is shifted and maxPos stays -1. This happens when the
			// removed column was not found.
			if (foundPos>=0) {
				for (String sk : SimColumnValue.getCache().keySet()) {									// Alle
					SimColumnValue cV = SimColumnValue.getCache().get(sk);
					if (cV.getIdColumn().startsWith("SimpurColumnModel"))
						if (cV.isVisible() && cV.getIndexColumn() > foundPos) {
							// This closes the gap left by the removed column. For example, if
							// index 3 is removed, visible entries 4 and 5 become 3 and 4, so
							// maxPos is 5.
							cV.setIndexColumn(cV.getIndexColumn()-1);
							if (cV.getIndexColumn()>=maxPos) {
								maxPos=cV.getIndexColumn()+1;
							}
						}	
				}
			}
			// If no visible entry lay behind the removed one, maxPos keeps foundPos: removing the
			// last visible column at index 7 puts every hidden entry at 7.
			if (maxPos>=0) {
				for (String sk : SimColumnValue.getCache().keySet()) {									// Alle
					SimColumnValue cV = SimColumnValue.getCache().get(sk);
					if (cV.getIdColumn().startsWith("SimpurColumnModel")) {
						if ( ! cV.isVisible() ) {
							// Every hidden entry, including the one just removed, is given the
							// index after the highest visible one. Hidden columns therefore share
							// one index instead of keeping their old ones.
							cV.setIndexColumn(maxPos); 
						}
					}
				}
			}
		}	 																		
		if (evt.getId() == ColumnModelEvent.ID.COLUMN_ADDED) {															// Addition: erstmal: Reihenfolge unverändert
			// foundPos becomes one past the re-shown entry's index, or stays 0 when none matches,
			// which skips the loop below. This branch matches on the cache key instead of
			// getIdColumn.
			int foundPos = 0;
			for (String sk : SimColumnValue.getCache().keySet()) {										// Alle
				if (sk.startsWith("SimpurColumnModel")) {
					SimColumnValue cV = SimColumnValue.getCache().get(sk);
					if(cV.getNameColumn().equals(evt.getColumn().getName())) {
						cV.setVisible(true);
						foundPos = cV.getIndexColumn() + 1;
					}
				}
			}
			// all dahinter liegenden entsprechend weiterschieben
			if (foundPos>0) {
				// Visible entries keep their indices; only hidden ones move, all to the slot after
				// the added entry: a column shown again at index 6 sends every hidden entry to 7.
				for (String sk : SimColumnValue.getCache().keySet()) {									// Alle
					SimColumnValue cV = SimColumnValue.getCache().get(sk);
					if (cV.getIdColumn().startsWith("SimpurColumnModel")) {
						if ( ! cV.isVisible()) {
							cV.setIndexColumn(foundPos); 
						}
					}
				}
			}
		}
		
		// Each table column gets its entry's index as model index, so the columns carry the
		// indices just written to the cache.
		ColumnModelIterator cmi = new ColumnModelIterator(actTT.getColumnModel(),
				SimV.getFrame().getGc().getKeyColumnPosition());
		while (cmi.hasNext()) {
			TreeTableColumn<String> col = (TreeTableColumn<String>)cmi.next();
			for (String sk : SimColumnValue.getCache().keySet()) {
				SimColumnValue cV = SimColumnValue.getCache().get(sk);
				if (cV.getIdColumn().startsWith("SimpurColumnModel")) {
					if ( col.getName().equals(cV.getNameColumn()) ) {
						col.setModelIndex(cV.getIndexColumn());										// Model-Index auf Model-Index
					}
				}
			}
		}
		
		// Nodes rebuild their column values against the new indices; nodes whose model node is not
		// an ISimNode are left unchanged.
		for (TreeTableNode tTN : (List<TreeTableNode>) (List) actTT.getTreeTableNodes()) {
			if (tTN.getModelNode() instanceof ISimNode) {
				((ISimNode)tTN.getModelNode()).refreshColumnValues();
			}
		}																					
	}
	
	/**
	 * Returns the smallest index at or above startPosition that is not a key of indexColumnMap.
	 * With keys {0,1,2,5}, a start of 1 gives 3 and a start of 5 gives 6. The loop ends because
	 * the map is finite.
	 */
	private int getNextFreeColumnIndex(int startPosition) {
		int nextPossible = 0;
		Set<Integer> sk = indexColumnMap.keySet();
		// Ersten nicht belegten Index ab startPosition suchen
		boolean gefunden = false;
		do {
			if (sk.contains(startPosition))
				startPosition++;
			else {
				nextPossible=startPosition;
				gefunden = true;
			}
		}
		while (!gefunden);
		
		return nextPossible;   
	}
	
	/**
	 * Registers one column. For an entry already in the cache, the stored visibility, width and
	 * type win over vis, isT and simCl; only a custom label reapplies simCl.
	 */
	private void addSimColumn(String simNameCol, Class<?> simCl, boolean vis, boolean isT, String custom) {
		// The per-license setting lists names separated by '#'. A listed name returns here, so no
		// cache entry is created or updated; a missing or empty setting excludes nothing.
		if (AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_COLUMN_EXCLUDE") != null &&
				! AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_COLUMN_EXCLUDE").equals(""))
			if (Arrays.asList(AppSettings.getSetting("V_E_" + SimV.getLicenseType().toString() + "_COLUMN_EXCLUDE").split("#")).contains(simNameCol))
				return; // diese Column nicht aufnehmen, da sie per App-Settings ausgenommen werden soll
		
		// Abgleichen
		if (SimColumnValue.getCache().get("SimpurColumnModel_" + simNameCol) == null) {
			// A new entry is labeled from AppSettings under its own name and placed at the first
			// free index from 0. It must register itself in the cache under this key, because it
			// is read back below.
			new SimColumnValue(
					"SimpurColumnModel_" + simNameCol,
					simNameCol,
					AppSettings.getSetting(simNameCol), 
					getNextFreeColumnIndex(0),
					simCl, vis, isT, (custom != null), 0);
		}
		else {
			SimColumnValue cV = 
				SimColumnValue.getCache().get("SimpurColumnModel_" + simNameCol);
			// A cached entry keeps its stored index unless a column staged earlier already took
			// it; stored 4, with 4 and 5 taken, becomes 6.
			cV.setIndexColumn(
					getNextFreeColumnIndex(
							cV.getIndexColumn()));
		}
			
		SimColumnValue cV = SimColumnValue.getCache().get("SimpurColumnModel_" + simNameCol);
		// Sichergehen, dass Column-Label und Name der SimColumnValue übereinstimmen
		if (custom != null) {
			// Custom columns are named by their label, so name lookups in columnModelChanged match
			// on that label rather than on simNameCol.
			cV.setNameColumn(custom);
			cV.setSimClassColumn(simCl);
			cV.setCustomColumn(true);
		}
		Class<?> simClass = cV.getSimClassColumn(); // Typ aus dem Cache, nicht wie von außen übergeben
		// Boolean entries are given to the table as String columns; the cache entry keeps Boolean.
		if (simClass.equals(Boolean.class)) {
			simClass = String.class;
		}
		TreeTableColumn<String> col = new TreeTableColumn<String>(cV.getNameColumn(), simClass, cV.getIndexColumn());
		// Now Size
		col.setWidth(cV.getWidth());
		col.addPropertyChangeListener(new SimTableColumnMarginChangeListener(cV));
		
		// Visible columns are only staged here and added by the constructor in index order. Hidden
		// ones go straight to the available columns, which the constructor cleared beforehand.
		if (cV.isVisible())
			indexColumnMap.put(cV.getIndexColumn(), col);
		else
			SimV.getFrame().getGc().addAvailableColumn(col);
	}
}
