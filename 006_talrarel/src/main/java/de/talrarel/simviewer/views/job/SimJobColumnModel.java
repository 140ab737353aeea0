/*
 * Builds the job tree table's column model from four sources: standard columns, an optional
 * customizing class, optional columns and per-entity custom fields. It then keeps cached
 * per-column settings in step with later user edits. Each column is described by a SimColumnValue
 * kept in a shared cache under "SimjobColumnModel_" plus its key. addSimColumn creates or reuses
 * that entry, turns it into a TreeTableColumn, and either queues it as visible in indexColumnMap
 * or offers it through the available-column list of SimV.getFrame().getGc(). The constructor adds
 * the queued columns in ascending index order and only then registers itself as listener, so
 * columnModelChanged handles only later moves, removals and additions.
 */
package de.talrarel.simviewer.views.job;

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

@SimClassNameAlias("SimJobColumnModel")
public class SimJobColumnModel extends DefaultColumnModel implements IColumnModelListener {
	
	/**
	 * Maps each visible column's cached index to its column. The constructor adds columns in key
	 * order, and getNextFreeColumnIndex reads the keys so no two visible columns share an index;
	 * hidden columns are never stored here.
	 */
	private Map<Integer,TreeTableColumn<String>> indexColumnMap = new HashMap<Integer, TreeTableColumn<String>>();
	
	/**
	 * The order of steps matters. Available columns are cleared first so only columns added below
	 * remain offered. Then standard, customizing, optional and custom-field columns claim indexes
	 * in that order, each claim skipping indexes already held in indexColumnMap.
	 */
	public SimJobColumnModel(){
		super();
		getKeyColumn().setName(AppSettings.getSetting("V_LB_KEYCOLUMN_NAME"));
		
		//alle "annahmlichen" Streichspaltenobj. löschen
		List<TreeTableColumn<String>> l = SimV.getFrame().getGc().getAvailableColumns();
	    // Copies the available columns into a separate list before removing them, so the removal
	    // loop does not walk the list it removes from. listIterator().add inserts at the front
	    // each time, so l2 holds them reversed, which does not matter for removal.
	    List<TreeTableColumn<String>> l2 = new ArrayList<TreeTableColumn<String>>();
	    for(TreeTableColumn<String> t: l){
	        l2.listIterator().add(t);
	    }
	    for(TreeTableColumn<String> t: l2){
	        SimV.getFrame().getGc().removeAvailableColumn(t);
	    }
		
		// Starts the index bookkeeping empty right before the first addSimColumn call.
		indexColumnMap = new HashMap<Integer, TreeTableColumn<String>>();
		
		//Standardspalten
		addSimColumn("MODUL_LB_RELATION",SimTableIcon.class,true,false,null);
		
		// The standard columns are requested as visible, but for a key already in the cache its
		// stored visibility wins. Of this group, only APSSIMTERM and MATERIAL_BEREIT pass
		// anAllowEdit as true.
		addSimColumn("MODUL_ABSIMAUDATEN_VERKAUFSPOSITION",String.class,true,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_OFFEN",Float.class,true,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_SIMENDE",Date.class,true,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_SPAET",SimColoredDuration.class,true,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_REFTERM",Date.class,true,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_SIMESD",Date.class,true,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_KUNDE",String.class,true,false,null);
		addSimColumn("MODUL_ABSIMKDDATEN_APSTERMOK",String.class,true,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_APSSIMTERM",Date.class,true,true,null);
		addSimColumn("MODUL_ABSIMAUDATEN_RAHMENPOSITION",String.class,true,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER",String.class,true,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_VERWERBTXT",String.class,true,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_AUFTRAG",String.class,true,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY",String.class,true,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_POSITIONSTEXT",String.class,true,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_ARBEITSSCHEIN",String.class,true,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_MENGE_OFFEN",Float.class,true,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_ZEIT_OFFEN",String.class,true,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_MATERIAL_BEREIT",Date.class,true,true,null);
		addSimColumn("MODUL_ABSIMAGDATEN_NOTE",String.class,true,false,null);
		
		//Customizingspalten
		try{
			// A customizing class found for "V" and "SimJobColumnModel" is instantiated and handed
			// the current map plus its size as starting index. Its returned map replaces
			// indexColumnMap, so whatever it adds or drops is what the later claims see.
			Class<?> c = SimCustomizedClassLoader.getCustomizedClass("V", "SimJobColumnModel");
			if(c!=null){
				ISimColumnModel o = (ISimColumnModel)c.newInstance();
				indexColumnMap = o.initColumnModel(indexColumnMap, indexColumnMap.size());
			}
		}catch(Exception e){
			// A failure while loading, instantiating or running the customizing class is only
			// logged. Construction continues, and since the assignment above did not happen, the
			// map stays as it was before the failed step.
			SimLoggingManager.logInfo("SimJobColumnModel", 3);
		}
		
		//Wahlspalten
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT",String.class,false,false,null);
		// From the ARTIKEL_SUCHWORT call just above onward, new columns are created hidden. They
		// are offered as available columns rather than shown, unless an existing cache entry marks
		// them visible.
		addSimColumn("MODUL_ABSIMAUDATEN_DISPONENT",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_ABTEILUNG",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_PROJEKT",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_BEREIT",Date.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_TTERM",Date.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_WTERM",Date.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_SIMLDD",Date.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_SIMSTART",Date.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_KUNDENAUFTRAG",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_MENGE",Float.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_PRIO",Integer.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_NOTE",String.class,false,false,null);
		
		addSimColumn("MODUL_ABSIMAGDATEN_RUESTZEIT",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_TRANSPORT_LIEGE_ZEIT",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_SIMVIEWER_START",Date.class,false,true,null);
		addSimColumn("MODUL_ABSIMAGDATEN_SIMVIEWER_ENDE",Date.class,false,true,null);
		addSimColumn("MODUL_ABSIMAGDATEN_RESSOURCE",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_FM",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_AUFTRAG",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_GRUPPE",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMARTIKEL_IDENT",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_FTERM",Date.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_DISPOA",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_KUNMENGE",SimColoredQuantity.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_PLANMENGE",SimColoredQuantity.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_ZEICHNUNGSNUMMER",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_OBJEKT_ID",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_FREETEXT",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_LGRUPPE",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_APSFPRIO",Integer.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_GESAMTMENGE",Float.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_UMRUESTZEIT",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_ZEIT_OFFENLGRAD",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_UEBERGANG_KENNZ",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_TRANSPORT_LIEGE_ZEIT_EINHEIT",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_MANSTART",Date.class,false,true,null);
		addSimColumn("MODUL_ABSIMAGDATEN_STARTZEIT",Date.class,false,true,null);
		addSimColumn("MODUL_ABSIMAGDATEN_DISPOENDEZEIT",Date.class,false,true,null);
		addSimColumn("MODUL_ABSIMAGDATEN_SIMSTARTZEIT",Date.class,false,true,null);
		addSimColumn("MODUL_ABSIMAGDATEN_SIMENDZEIT",Date.class,false,true,null);
		addSimColumn("MODUL_ABSIMAGDATEN_BEDARFSTERMIN",Date.class,false,true,null);
		addSimColumn("MODUL_ABSIMAGDATEN_PUFFER",SimDuration.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_OBJEKT_ID",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_FREETEXT",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_PAKETSCHL",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_SIMPRIO",Integer.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_ABNRPO",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_APSGEPLANT",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_PREDECESSOR_FINISHED",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_BDTERM",Date.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGE",SimColoredQuantity.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGEDAT",Date.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_PRODPLAN_WRITTEN",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAGDATEN_LTERM_WRITTEN",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_APSSIMTERM_MODIFIED",Date.class,false,true,null);
		addSimColumn("MODUL_ABSIMAUDATEN_YSIMETERM",Date.class,false,true,null);
		addSimColumn("MODUL_ABSIMAUDATEN_YSIMETERM_MODIFIED",Date.class,false,true,null);
		
		addSimColumn("MODUL_ABSIMAUDATEN_PROJEKTNUMMER",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_PROJEKTNAME",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_PLANNINGSTATUS",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_SPERRWIRKUNG",SimIconText.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_SPERRGRUND",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_SPERRHINWEIS",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_SPERRKONFIGURATION",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL_INDEX",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER",String.class,false,false,null);
		addSimColumn("MODUL_ABSIMAUDATEN_RAHMENAUFTRAG",String.class,false,false,null);
		
		//Cusomfelder
		for(int i=0; i<AbSimCustomFertigungsvorschlag.getFieldLength(); i++){
			// Each custom field of the entity class becomes a hidden column keyed by the class's
			// simple name plus the field's variable name; for example, a field with varName "X" on
			// AbSimCustomKunde gets key "AbSimCustomKundeX". The field's Bezeichnung becomes the
			// column title and its class the column type.
			AbSimDataCustomField cf = AbSimCustomFertigungsvorschlag.getField(i);
			addSimColumn(AbSimCustomFertigungsvorschlag.class.getSimpleName()+cf.getVarName(),cf.getCl(),false,false,cf.getBezeichnung());
		}
		for(int i=0; i<AbSimCustomKunde.getFieldLength(); i++){
			AbSimDataCustomField cf = AbSimCustomKunde.getField(i);
			addSimColumn(AbSimCustomKunde.class.getSimpleName()+cf.getVarName(),cf.getCl(),false,false,cf.getBezeichnung());
		}
		for(int i=0; i<AbSimCustomVerkaufsauftrag.getFieldLength(); i++){
			AbSimDataCustomField cf = AbSimCustomVerkaufsauftrag.getField(i);
			addSimColumn(AbSimCustomVerkaufsauftrag.class.getSimpleName()+cf.getVarName(),cf.getCl(),false,false,cf.getBezeichnung());
		}
		for(int i=0; i<AbSimCustomVerkaufsposition.getFieldLength(); i++){
			AbSimDataCustomField cf = AbSimCustomVerkaufsposition.getField(i);
			addSimColumn(AbSimCustomVerkaufsposition.class.getSimpleName()+cf.getVarName(),cf.getCl(),false,false,cf.getBezeichnung());
		}
		for(int i=0; i<AbSimCustomArtikel.getFieldLength(); i++){
			AbSimDataCustomField cf = AbSimCustomArtikel.getField(i);
			addSimColumn(AbSimCustomArtikel.class.getSimpleName()+cf.getVarName(),cf.getCl(),false,false,cf.getBezeichnung());
		}
		for(int i=0; i<AbSimCustomAbteilung.getFieldLength(); i++){
			AbSimDataCustomField cf = AbSimCustomAbteilung.getField(i);
			addSimColumn(AbSimCustomAbteilung.class.getSimpleName()+cf.getVarName(),cf.getCl(),false,false,cf.getBezeichnung());
		}
		for(int i=0; i<AbSimCustomReservierung.getFieldLength(); i++){
			AbSimDataCustomField cf = AbSimCustomReservierung.getField(i);
			addSimColumn(AbSimCustomReservierung.class.getSimpleName()+cf.getVarName(),cf.getCl(),false,false,cf.getBezeichnung());
		}
		for(int i=0; i<AbSimCustomArbeitsgang.getFieldLength(); i++){
			AbSimDataCustomField cf = AbSimCustomArbeitsgang.getField(i);
			addSimColumn(AbSimCustomArbeitsgang.class.getSimpleName()+cf.getVarName(),cf.getCl(),false,false,cf.getBezeichnung());
		}
		for(int i=0; i<AbSimCustomBetriebsauftrag.getFieldLength(); i++){
			AbSimDataCustomField cf = AbSimCustomBetriebsauftrag.getField(i);
			addSimColumn(AbSimCustomBetriebsauftrag.class.getSimpleName()+cf.getVarName(),cf.getCl(),false,false,cf.getBezeichnung());
		}
		
		// HashMap keys come in no fixed order, so they are sorted first to make the table's
		// initial column order follow the cached indexes; for example, keys {5,0,2} are added as
		// 0, 2, 5.
		List<Integer> sortKeys = new LinkedList<Integer>(indexColumnMap.keySet());
		Collections.sort(sortKeys);
		for(Integer i: sortKeys){
			addColumn(indexColumnMap.get(i));
		}
		// Registered only after all addColumn calls above, so the constructor's own additions are
		// not treated as user additions by columnModelChanged.
		addColumnModelListener(this);
	}
	
	/**
	 * Brings the cached SimColumnValue entries in line with a column move, removal or addition. It
	 * then writes the cached indexes into every table column's model index and refreshes each
	 * ISimNode's values. Only entries whose id starts with "SimjobColumnModel", the prefix
	 * addSimColumn uses, are touched.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void columnModelChanged(ColumnModelEvent event) {
		TreeTable tt =SimV.getFrame().getGc().getPrimaryTreeTable();
		if(event.getId() == ColumnModelEvent.ID.COLUMN_MOVED){
			int counter=0;
			boolean isKeyColumn = false;
			
			// Walks the primary tree table's columns, with counter as each one's position. The key
			// column has no cached entry, so once it has been passed a column's cached index is
			// one less than its position.
			for(ColumnModelIterator iter = new ColumnModelIterator(tt.getColumnModel(),SimV.getFrame().getGc().getKeyColumnPosition());iter.hasNext(); counter++){
				
				TreeTableColumn<String> column = iter.next();
				// Records where the user left the key column, both on the frame and in a setting,
				// and keeps it out of the swap logic below.
				if(column.getName().equals(SimV.getFrame().getGc().getKeyColumn().getName())){
					SimV.getFrame().getGc().setKeyColumnPosition(counter);
					AppSettings.setSetting("V_C_VTABLE_KEYCOLUMN_SimjobColumnModel", String.valueOf(counter));
					isKeyColumn = true;
					continue;
				}
				// For the moved column, sourceObj is the entry whose cached index equals the
				// column's new position (minus one after the key column), and targetObj is the
				// moved column's own entry. Swapping their indexes gives the moved column the slot
				// it was dropped on. Example: dropped at position 3 after the key column, with
				// target at index 5; the entry with index 2 is the source, and afterwards target
				// holds 2 and source holds 5.
				if(column.equals(event.getColumn())){
					SimColumnValue sourceObj=null;
					for(String s: SimColumnValue.getCache().keySet()){
						SimColumnValue currentSimColVal = SimColumnValue.getCache().get(s);
						if(!currentSimColVal.getIdColumn().startsWith("SimjobColumnModel")){
							continue;
						}
						if((!isKeyColumn && currentSimColVal.getIndexColumn()==counter) || (isKeyColumn && currentSimColVal.getIndexColumn()==counter-1)){
							sourceObj = currentSimColVal;
							break;
						}
					}
					SimColumnValue targetObj=null;
					for(String s: SimColumnValue.getCache().keySet()){
						SimColumnValue currentSimColVal = SimColumnValue.getCache().get(s);
						if(!currentSimColVal.getIdColumn().startsWith("SimjobColumnModel")){
							continue;
						}
						if(currentSimColVal.getNameColumn().equals(column.getName())){
							targetObj = currentSimColVal;
							break;
						}
					}
					int temp = targetObj.getIndexColumn();
					targetObj.setIndexColumn(sourceObj.getIndexColumn());
					sourceObj.setIndexColumn(temp);
				}
			}
		}
		// On removal, the removed column's entry is marked hidden, visible entries above it close
		// the gap, and hidden entries are parked at the end.
		if(event.getId() == ColumnModelEvent.ID.COLUMN_REMOVED){
			// maxIndex ends up as the removed column's cached index; it stays -1 if no cache entry
			// matched, and then no indexes are shifted.
			int maxIndex= -1;
			
			for(String s: SimColumnValue.getCache().keySet()){
				SimColumnValue currentSimColVal = SimColumnValue.getCache().get(s);
				if(!currentSimColVal.getIdColumn().startsWith("SimjobColumnModel")){
					continue;
				}
				if(currentSimColVal.getNameColumn().equals(event.getColumn().getName())){
					currentSimColVal.setVisible(false);
					maxIndex = currentSimColVal.getIndexColumn();
				}
			}
			
			// Example: removed index 2 with visible entries at 3 and 4. They become 2 and 3,
			// targetMaxIndex becomes 4, and every hidden entry gets 4. If no visible entry lay
			// above, targetMaxIndex stays at the removed index.
			int targetMaxIndex = maxIndex;
			if(maxIndex>=0){
				for(String s: SimColumnValue.getCache().keySet()){
					SimColumnValue currentSimColVal = SimColumnValue.getCache().get(s);
					if(!currentSimColVal.getIdColumn().startsWith("SimjobColumnModel")){
						continue;
					}
					// Only visible entries shift down; hidden ones get their index in the next
					// loop, and targetMaxIndex keeps one past the highest shifted index.
					if(currentSimColVal.isVisible() && currentSimColVal.getIndexColumn()>maxIndex){
						currentSimColVal.setIndexColumn(currentSimColVal.getIndexColumn()-1);
						if(currentSimColVal.getIndexColumn()>=targetMaxIndex){
							targetMaxIndex = currentSimColVal.getIndexColumn()+1;
						}
					}
				}
			}
			
			if(targetMaxIndex>=0){
				for(String s: SimColumnValue.getCache().keySet()){
					SimColumnValue currentSimColVal = SimColumnValue.getCache().get(s);
					if(!currentSimColVal.getIdColumn().startsWith("SimjobColumnModel")){
						continue;
					}
					// All hidden columns, including the one just removed, are parked one past the
					// highest remaining visible index.
					if(!currentSimColVal.isVisible()){
						currentSimColVal.setIndexColumn(targetMaxIndex);
					}
				}
			}
		}
		// On addition, the added column's entry becomes visible and every hidden entry is parked
		// one past its index; for example, a re-added entry with index 7 leaves all hidden entries
		// at 8. Entries are picked here by cache key prefix rather than by id. maxIndex stays 0
		// when no name matches, and then nothing is parked.
		if(event.getId() == ColumnModelEvent.ID.COLUMN_ADDED){
			int maxIndex=0;
			
			for(String s: SimColumnValue.getCache().keySet()){
				if(!s.startsWith("SimjobColumnModel")){
					continue;
				}
				SimColumnValue currentSimColVal = SimColumnValue.getCache().get(s);
				if(currentSimColVal.getNameColumn().equals(event.getColumn().getName())){
					currentSimColVal.setVisible(true);
					maxIndex = currentSimColVal.getIndexColumn()+1;
				}
			}
			
			if(maxIndex>0){
				for(String s: SimColumnValue.getCache().keySet()){
					SimColumnValue currentSimColVal = SimColumnValue.getCache().get(s);
					if(!currentSimColVal.getIdColumn().startsWith("SimjobColumnModel")){
						continue;
					}
					if(!currentSimColVal.isVisible()){
						currentSimColVal.setIndexColumn(maxIndex);
					}
				}
			}
		}
		
		// Whichever branch ran, each table column's model index is set to the cached index of the
		// entry with the same name. Columns without a matching entry keep their current model
		// index.
		for(ColumnModelIterator iter = new ColumnModelIterator(tt.getColumnModel(),SimV.getFrame().getGc().getKeyColumnPosition());iter.hasNext();){
			TreeTableColumn<String> column = iter.next();
			for(String s: SimColumnValue.getCache().keySet()){
				SimColumnValue currentSimColVal = SimColumnValue.getCache().get(s);
				if(!currentSimColVal.getIdColumn().startsWith("SimjobColumnModel")){
					continue;
				}
				if(column.getName().equals(currentSimColVal.getNameColumn())){
					column.setModelIndex(currentSimColVal.getIndexColumn());
				}
			}
		}
		
		// After the indexes change, nodes whose model node is an ISimNode recompute their column
		// values; other nodes are left as they are.
		List<TreeTableNode> l = tt.getTreeTableNodes();
		for(TreeTableNode node : l){
			if(node.getModelNode() instanceof ISimNode)
				((ISimNode) node.getModelNode()).refreshColumnValues();
		}
	}
	
	/**
	 * Returns the first index at or above curIndexColumn that no visible column holds yet; for
	 * example, with keys {0,1,3}, a start of 0 gives 2 and a start of 3 gives 4. The loop ends
	 * because the key set is finite.
	 */
	private int getNextFreeColumnIndex(int curIndexColumn){
		Set<Integer> existingIndexes = indexColumnMap.keySet();
		int resultV = curIndexColumn;
		while(existingIndexes.contains(resultV)){
			resultV++;
		}
		return resultV;
	}
	
	/**
	 * Registers one column: it is skipped if excluded for the current license type, otherwise its
	 * cached SimColumnValue is created or reused and turned into a TreeTableColumn filed as
	 * visible or available. For a key already cached, anIsVisible and anAllowEdit are not applied,
	 * so the stored settings win; only the index may move to avoid a clash.
	 */
	private void addSimColumn(String anKey, Class<?> anClass, boolean anIsVisible, boolean anAllowEdit, String customTitle){
		// The exclude setting holds a "#"-separated list of column keys per license type; for
		// example, "A#B" drops the columns keyed "A" and "B". A missing or empty setting excludes
		// nothing.
		if(AppSettings.getSetting("V_E_"+SimV.getLicenseType().toString()+"_COLUMN_EXCLUDE")!=null && 
				!AppSettings.getSetting("V_E_"+SimV.getLicenseType().toString()+"_COLUMN_EXCLUDE").equals("") &&
				Arrays.asList(AppSettings.getSetting("V_E_"+SimV.getLicenseType().toString()+"_COLUMN_EXCLUDE").split("#")).contains(anKey)){
			return;
		}
		
		//Falls noch nicht vorhanden, einmalig Zellenwerte generieren
		if(SimColumnValue.getCache().get("SimjobColumnModel_"+anKey)==null){
			// A new entry starts at the lowest index no visible column holds and takes its title
			// from the setting named by the key. The lookup below expects it to be in the cache
			// under this same key, and the flag before the last argument is true only for columns
			// given a custom title.
			@SuppressWarnings("unused")
			SimColumnValue tempSimColumnValue = new SimColumnValue("SimjobColumnModel_"+anKey,anKey,AppSettings.getSetting(anKey),
				getNextFreeColumnIndex(0),anClass,anIsVisible,anAllowEdit,customTitle!=null,0);
		}
		
		else{
			// An existing entry keeps its cached index unless a visible column already holds it,
			// in which case it moves up to the next free index.
			SimColumnValue.getCache().get("SimjobColumnModel_"+anKey).setIndexColumn(
					getNextFreeColumnIndex(SimColumnValue.getCache().get("SimjobColumnModel_"+anKey).getIndexColumn()));
		}
		
		//und sich wieder daraus holen
		SimColumnValue simColumn = SimColumnValue.getCache().get("SimjobColumnModel_"+anKey);
		
		// Custom-field columns take the given title and class on every call, replacing what the
		// cache held, and are flagged as custom.
		if(customTitle!=null){
			simColumn.setNameColumn(customTitle);
			simColumn.setSimClassColumn(anClass);
			simColumn.setCustomColumn(true);
		}
		
		Class<?> simClass = simColumn.getSimClassColumn();
		// Boolean columns are handed to the tree table as String columns, while the cached class
		// stays Boolean.
		if(simClass.equals(Boolean.class))simClass = String.class;
		TreeTableColumn<String> treeColumn = new TreeTableColumn(simColumn.getNameColumn(),simClass,simColumn.getIndexColumn());
		
		treeColumn.setWidth(simColumn.getWidth());
		
		// Each column gets its own listener bound to its cached entry, added before the column is
		// filed anywhere.
		SimTableColumnMarginChangeListener simTClMarginACListener = new SimTableColumnMarginChangeListener(simColumn);
		treeColumn.addPropertyChangeListener(simTClMarginACListener);
		// Visible columns wait in indexColumnMap until the constructor adds them in index order.
		// Hidden ones are only offered through the available-column list, from which the table can
		// add them later and trigger the COLUMN_ADDED handling.
		if(simColumn.isVisible()){
			indexColumnMap.put(simColumn.getIndexColumn(), treeColumn);
		}else{
			SimV.getFrame().getGc().addAvailableColumn(treeColumn);
		}
	}
}
