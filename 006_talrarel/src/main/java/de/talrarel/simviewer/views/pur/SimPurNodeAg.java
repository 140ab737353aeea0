/*
 * Represents one row of the "pur" Gantt chart view that pairs an operation (AbSimAgDaten) with one
 * procurement record (AbSimBeschaffDaten). Rows are obtained through getSimPurNodeAg, which reuses
 * instances from a static map keyed by the caller's key. When an operation is given, the
 * constructor calls refresh. refresh fills the table cells through refreshColumnValues and
 * getColumnValues, then replaces the row's bar on SimPurModel.AG_LAYER with the timeline object
 * held by the SimAgDaten cache. getColumnValues reads several static caches and application
 * settings, so each refresh shows whatever those hold at that moment. Tooltips found during that
 * pass are kept per column index and returned by getToolTipText.
 */
package de.talrarel.simviewer.views.pur;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimColoredDuration;
import de.talrarel.simmodul.basics.SimColoredQuantity;
import de.talrarel.simmodul.basics.SimDuration;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimIconText;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimDisponent;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.data.AbSimRSDaten;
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
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.job.SimJobDaten;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Leaf row of the tree table: it allows no children and refreshChildren does nothing. All cell
 * content comes from the operation and procurement record held in the fields below.
 */
public class SimPurNodeAg<T extends AbSimAgDaten> extends DefaultGanttChartNode<T, ITimelineObject> implements ISimNode{
	private static final long serialVersionUID = 1L;
	/**
	 * Operation shown by this row. It is null only when the constructor got null; the constructor
	 * then skips setKey and refresh. Most methods here dereference it, so a node without an
	 * operation only supports the plain getters.
	 */
	private AbSimAgDaten ag = null;
	/**
	 * Procurement record paired with the operation. getColumnValues reads its type, dates and
	 * quantities. It is also the lookup key into ag.getBeschaffungen() for the assigned quantity.
	 */
	private AbSimBeschaffDaten bv = null;
	/**
	 * Key this node was registered under in the static cache, as returned by getNodeKey. It is
	 * separate from the tree key that the constructor sets from ag.getSimKey().
	 */
	private String nodeKey = "";
	/**
	 * Stored and returned through the ISimNode accessors only; nothing in this class reads it for
	 * its own behaviour.
	 */
	private boolean animatedExpand = true;
	/**
	 * Maps a column model index to its tooltip HTML. refreshColumnValues replaces it with a fresh
	 * map on each call, so tooltips from an earlier refresh do not survive when a column no longer
	 * produces one.
	 */
	private Map<Integer,String> toolTipTextMap = new HashMap<Integer,String>();
	/**
	 * Shared by every row of this type and keyed by the key passed to getSimPurNodeAg. Nothing in
	 * this class removes entries, and getCache hands out this same live map.
	 */
	private static final Map<String,SimPurNodeAg<AbSimAgDaten>> cache = new HashMap<String,SimPurNodeAg<AbSimAgDaten>>();
	
	/**
	    * Konstruktor
		* @param nodeKey:		Schlüsselobjekt
		* @param ag:			Arbeitsganf
		* @param bv:			Beschaffungsvorschlag
		*/
	public SimPurNodeAg(String nodeKey, AbSimAgDaten ag, AbSimBeschaffDaten bv) {
		this.nodeKey = nodeKey;
		this.ag = (AbSimAgDaten)ag;
		this.bv = (AbSimBeschaffDaten)bv;
		
		// Passes 0 as the drag action value, so no drag action flags are set for this row.
		this.setDragActions(0);
		// The row is a leaf: the tree cannot attach children under it.
		this.setAllowsChildren(false);
		
		// Without an operation the node gets no tree key, no cell values and no timeline object.
		// refresh reads this.ag, so it must not run in that case.
		if(this.ag!=null){
			// The tree key comes from the operation, not from nodeKey, so two cache keys may hold
			// nodes that share the same tree key.
			this.setKey(this.ag.getSimKey());
			// Runs last, because refresh reads ag and bv, which are assigned above.
			this.refresh();
		}
	}
	
	/**
	 * Returns the node cached under key and creates one only if none exists and ag is non-null. A
	 * missing key with a null ag gives null. When a node already exists, the ag and bv passed here
	 * are ignored: a second call with the same key but another procurement record returns the
	 * first node with its original record.
	 */
	public static SimPurNodeAg<AbSimAgDaten> getSimPurNodeAg(AbSimBeschaffDaten bv, String key, AbSimAgDaten ag){
		SimPurNodeAg<AbSimAgDaten> ret = cache.get(key);
		if(ret==null && ag!=null){
			ret = new SimPurNodeAg<AbSimAgDaten>(key, (AbSimAgDaten)ag, (AbSimBeschaffDaten)bv);
			// Registers the new node so later calls with the same key return this instance.
			cache.put(key, ret);
		}
		
		return ret;
	}
	
	/**
	    * Liefert die Zeilenhöhe
		* @return:	rowHeight
		*/
	public int getRowHeight(){
		// Height starts at 20 and may be replaced by the V_C_VMODUL_ROWHEIGHT setting. It is then
		// raised to the layout manager's row height and finally to room for all label lines.
		// Example: setting 30, layout height 25, three labels with font height 12 gives
		// max(25,30)=30, which is below 6+3*12=42, so 42 is returned.
		int ret = 20;
		try{
			// A missing setting keeps 20. A non-numeric value throws inside the try and is
			// swallowed, which also keeps 20.
			if(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT")!=null)
				ret = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT"));
		}catch(Exception ex){	}
		// The layout manager's height is a floor, so a setting below it has no effect.
		ret = Math.max(SimLayoutManager.getRowHeight(),ret);
		
		// Six pixels of padding plus one font height per configured label. Math.max(0, …) keeps
		// the label part from going below zero, so the minimum is never less than 6.
		int minRowHeight = 6 + Math.max(0, SimV.getSimSettings().getSimPurLabelList().size() * SimLayoutManager.getSimViewerLabelFontHeight());
		if(ret<minRowHeight)
			ret = minRowHeight;
		
		return ret;
	}
	
	@Override
	public synchronized void refresh(){
		SimAgDaten simAg = SimAgDaten.getCache().get(this.ag.getId());
		// Cells are updated first. The bar is replaced afterwards, so the cell values are already
		// current when the bar is swapped.
		this.refreshColumnValues();
		// Removes every timeline object currently on the node from the AG layer before adding the
		// current one. Without this, each refresh would add another bar to the row.
		this.removeTimelineObjects(SimPurModel.AG_LAYER, this.getTimelineObjects());
		// The bar is the single aggregated timeline object of the operation as held by SimAgDaten,
		// not an object built here.
		this.setTimelineObject(SimPurModel.AG_LAYER, simAg.getTloAgAll());
	}
	
	@Override
	public void refreshColumnValues(){
		Map<String,SimColumnValue> columnValues = this.getColumnValues("pur");
		//Beschaffungsvorschlag: Tooltext
		this.toolTipTextMap = new HashMap<Integer,String>();
 		
		for(String key : columnValues.keySet()){
			SimColumnValue cValue = columnValues.get(key);
			// Hidden columns and those with a negative index are not written, so their cells keep
			// whatever they held before.
			if(cValue.getIndexColumn()>=0 && cValue.isVisible()){
				this.setColumnValue(cValue.getValueColumn(), cValue.getIndexColumn());
				// The tooltip is compared with equals, so each computed value must carry a
				// non-null tooltip text. An empty string means "no tooltip" and is not stored.
				if(!cValue.getToolTipText().equals(""))
					this.toolTipTextMap.put(cValue.getIndexColumn(), cValue.getToolTipText());
			}
		}
		
		//Text-Spalten, die nicht in den ermittelten Werten enthalten sind, werden geleert
		for(String key : SimColumnValue.getCache().keySet()){
			SimColumnValue column= SimColumnValue.getCache().get(key);
			// Only template entries whose id starts with "SimpurColumnModel" and whose cached
			// value is a String are cleared. Non-text columns that are absent from the computed
			// map keep their old cell value.
			if(column.getIdColumn().startsWith("SimpurColumnModel") && column.getValueColumn() instanceof String && !columnValues.keySet().contains(column.getIdColumn())){
				this.setColumnValue("",column.getIndexColumn());
			}
		}
	}
	
	@Override
	public String getToolTipText(TreeTableColumn column){
		if(this.toolTipTextMap.get(column.getModelIndex())!=null)
			return this.toolTipTextMap.get(column.getModelIndex());
		return "";
	}
	
	@Override
	public synchronized void refreshChildren(){
	}
	
	/**
	 * Returns the live shared map, not a copy, so changes made through it affect getSimPurNodeAg.
	 */
	public static Map<String,SimPurNodeAg<AbSimAgDaten>> getCache() {
		return cache;
	}

	@Override
	public String getNodeKey() {
		return nodeKey;
	}

	@Override
	public AbSimAgDaten getSimBO() {
		return ag;
	}

	@Override
	public int getOrder() {
		// Delegates to the SimAgDaten cache entry of the operation, which must exist. The order is
		// not stored on this node.
		return SimAgDaten.getCache().get(ag.getId()).getOrder();
	}
	
	/**
	 * Ermittelt die Werte der Spalten der Zeile.
	 * @param viewer Name des Viewers dessen Spaltenkonfiguration angezeigt werden soll
	 * @return Spaltenwerte je Spalten-Id
	 */
	public Map<String,SimColumnValue> getColumnValues(String viewer){
		Map<String,SimColumnValue> ret = new HashMap<String,SimColumnValue>();
		String uuid = null;
		
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_NAME")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_NAME"));
			// The entry is put into the result before its value is set. The map holds the same
			// object, so the later setValueColumn calls still show up in the result.
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_NAME", cValue);
			// The order behind the operation is dereferenced without a null check here. An order
			// without an article gives an empty string.
			AbSimArtikelStamm artikel = ag.getAgAuftrag().getAuArtikel();
			if(artikel!=null)
				cValue.setValueColumn(artikel.getArtikelName());
			else
				cValue.setValueColumn("");
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT", cValue);
			AbSimArtikelStamm artikel = ag.getAgAuftrag().getAuArtikel();
			if(artikel!=null)
				cValue.setValueColumn(artikel.getSuchwort());
			else
				cValue.setValueColumn("");
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMARTIKEL_IDENT")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMARTIKEL_IDENT"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMARTIKEL_IDENT", cValue);
			AbSimArtikelStamm artikel = ag.getAgAuftrag().getAuArtikel();
			if(artikel!=null)
				cValue.setValueColumn(artikel.getIdentnummer());
			else
				cValue.setValueColumn("");
		}
		// Unlike the article columns, this block checks for a missing order and shows an empty
		// string in that case, just as it does for a missing disponent.
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT", cValue);
			cValue.setValueColumn("");
			if(this.ag.getAgAuftrag()!=null){
				AbSimDisponent disponent = this.ag.getAgAuftrag().getDisponent();
				if(disponent!=null)
					cValue.setValueColumn(disponent.getName());
			}
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ABTEILUNG")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ABTEILUNG"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ABTEILUNG", cValue);
			cValue.setValueColumn("");
			if(this.ag.getAgAuftrag()!=null){
				AbSimAbteilungStamm abteilung = this.ag.getAgAuftrag().getAbteilung();
				if(abteilung!=null)
					cValue.setValueColumn(abteilung.getAbteilungName());
			}
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_BESTELLNUMMER")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_BESTELLNUMMER"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_BESTELLNUMMER", cValue);
			// The order number comes straight from the procurement record, whatever its type.
			cValue.setValueColumn(this.bv.getBestellnummer());
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_BESTELLMENGE")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_BESTELLMENGE"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_BESTELLMENGE", cValue);
			// A stock withdrawal (LAGERENTNAHME) has no order quantity, order date or delivery
			// date, so these three columns get null and show empty instead of zero or the epoch
			// date.
			if(this.bv.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME))
				cValue.setValueColumn(null);
			else 
				cValue.setValueColumn(this.bv.getBestellmenge());
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_BESTELLTERMIN")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_BESTELLTERMIN"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_BESTELLTERMIN", cValue);
			if(this.bv.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME))
				cValue.setValueColumn(null);
			else 
				cValue.setValueColumn(new Date(this.bv.getBestelltermin()));
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_LIEFERTERMIN")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_LIEFERTERMIN"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_LIEFERTERMIN", cValue);
			if(this.bv.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME))
				cValue.setValueColumn(null);
			else 
				cValue.setValueColumn(new Date(this.bv.getLiefertermin()));
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_WIEDERBESCHAFFUNGSFRIST", cValue);
			// A purchase proposal (BESTELLVORSCHLAG) shows its delivery time. Every other type
			// shows its replenishment time.
			if(this.bv.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.BESTELLVORSCHLAG))
				cValue.setValueColumn(this.bv.getLieferzeit());
			else 
				cValue.setValueColumn(this.bv.getWiederbeschaffungszeit());
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_ZUORDNUNGSMENGE")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_ZUORDNUNGSMENGE"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_ZUORDNUNGSMENGE", cValue);
			// Shows the quantity stored for this procurement record in the operation's procurement
			// map. The value is whatever that map returns for bv.
			cValue.setValueColumn(this.ag.getBeschaffungen().get(this.bv));
		}
		
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_PUFFER")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_PUFFER"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_PUFFER", cValue);

			// A stock withdrawal keeps a buffer of 0. Otherwise the buffer is the operation's
			// overall start minus the delivery date. Example: start 10 Jan 08:00 and delivery 8
			// Jan 08:00 give a positive buffer of two days in milliseconds. A delivery after the
			// start gives a negative buffer.
			long puffer = 0;
			if(!this.bv.getTyp().equals(AbSimBeschaffDaten.BeschaffTyp.LAGERENTNAHME))
				puffer = this.ag.getGesamtStart() - this.bv.getLiefertermin();
			
			cValue.setValueColumn(new SimDuration(puffer));
		}
		
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_AUFTRAG")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_AUFTRAG"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_AUFTRAG", cValue);
			// Shows the order's sim key, not one of its business numbers.
			cValue.setValueColumn(this.ag.getAgAuftrag().getSimKey());
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG", cValue);
			cValue.setValueColumn(this.ag.getAgAuftrag().getNrBA());
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_ARBEITSSCHEIN")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_ARBEITSSCHEIN"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_ARBEITSSCHEIN", cValue);
			cValue.setValueColumn(this.ag.getNrArbeitsschein());
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER", cValue);
			cValue.setValueColumn(this.ag.getAgAuftrag().getNrAuftrag());
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_VERKAUFSPOSITION")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_VERKAUFSPOSITION"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_VERKAUFSPOSITION", cValue);
			// If the operation's own sales order position exists and belongs to a non-blanket
			// order, its usage (Verwendung) is shown. Otherwise the distinct usages of all linked
			// positions in non-blanket orders are gathered. None gives "", one gives that value,
			// and several give "*" with the list as tooltip. Example: usages A, B, A collapse to
			// [A, B], so the cell shows "*" and the tooltip is "<html>A<br>B<br></html>".
			AbSimKdAuPosDaten kdauPos = AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
			// Resets the tooltip first. refreshColumnValues treats "" as no tooltip, so only the
			// "*" case below adds one.
			cValue.setToolTipText("");
			if(kdauPos==null || kdauPos.getKdAu()==null || kdauPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)){
				ArrayList<String> verwendungsList = new ArrayList<String>();
				for(AbSimKdAuPosDaten item : this.ag.getAgAuftrag().getKdAuPosList()){
					// Positions without an order and positions in blanket orders are skipped. The
					// contains check keeps the first occurrence of each usage, in list order.
					if(item.getKdAu()!=null && !item.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER) && !verwendungsList.contains(item.getVerwendung()))
						verwendungsList.add(item.getVerwendung());
				}
				
				// The "*" marker stands for "several values"; the tooltip shows each one on its
				// own line.
				if(verwendungsList.size()>1){
					cValue.setValueColumn("*");
					String toolTipText = "<html>";
					
					for(String verwendung : verwendungsList){
						toolTipText += verwendung + "<br>";
					}
					toolTipText += "</html>";
					
					cValue.setToolTipText(toolTipText);
				}else if(verwendungsList.size()==1){
					cValue.setValueColumn(verwendungsList.get(0));
				}else
					cValue.setValueColumn("");
			}else
				cValue.setValueColumn(kdauPos.getVerwendung());
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_KUNDENAUFTRAG")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_KUNDENAUFTRAG"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_KUNDENAUFTRAG", cValue);
			// Same rule as the sales position column, applied to customer orders and their ident
			// numbers. The order's own customer order is used when it is not a blanket order;
			// otherwise the distinct ident numbers of the linked non-blanket orders are gathered.
			AbSimKdAuDaten kdau = AbSimKdAuDaten.getCache().get(ag.getAgAuftrag().getIdKundenAuftrag());
			cValue.setToolTipText("");
			if(kdau==null || kdau.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)){
				ArrayList<String> identnummerList = new ArrayList<String>();
				for(AbSimKdAuDaten item : this.ag.getAgAuftrag().getKdAuList()){
					// Unlike the position loop above, the item's order type is read without a null
					// check, because list items here are orders themselves.
					if(!item.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER) && !identnummerList.contains(item.getIdentnummer()))
						identnummerList.add(item.getIdentnummer());
				}
				
				if(identnummerList.size()>1){
					cValue.setValueColumn("*");
					String toolTipText = "<html>";
					
					for(String identnummer : identnummerList){
						toolTipText += identnummer + "<br>";
					}
					toolTipText += "</html>";
					
					cValue.setToolTipText(toolTipText);
				}else if(identnummerList.size()==1){
					cValue.setValueColumn(identnummerList.get(0));
				}else
					cValue.setValueColumn("");
			}else
				cValue.setValueColumn(kdau.getIdentnummer());
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_RAHMENPOSITION")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_RAHMENPOSITION"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_RAHMENPOSITION", cValue);
			// The inverse of the sales position column. A position that belongs to a blanket order
			// shows its own usage. Otherwise usages are gathered from linked blanket-order
			// positions and from the blanket positions that the other linked positions point to.
			AbSimKdAuPosDaten kdauPos = AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
			cValue.setToolTipText("");
			if(kdauPos!=null && kdauPos.getKdAu()!=null && kdauPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
				cValue.setValueColumn(kdauPos.getVerwendung());
			else{
				ArrayList<String> verwendungsList = new ArrayList<String>();
				for(AbSimKdAuPosDaten pos : this.ag.getAgAuftrag().getKdAuPosList()){
					if(pos.getKdAu()!=null && pos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)){
						// A linked position that itself belongs to a blanket order contributes its
						// own usage.
						if(!verwendungsList.contains(pos.getVerwendung()))
							verwendungsList.add(pos.getVerwendung());
					}else if(!pos.getIdRahmenposition().equals("") && !pos.getIdRahmenposition().equals("(0,0,0)") && AbSimKdAuPosDaten.getCache().get(pos.getIdRahmenposition())!=null){
						if(!verwendungsList.contains(AbSimKdAuPosDaten.getCache().get(pos.getIdRahmenposition()).getVerwendung()))
							verwendungsList.add(AbSimKdAuPosDaten.getCache().get(pos.getIdRahmenposition()).getVerwendung());
					}
				}
				
				if(verwendungsList.size()>1){
					cValue.setValueColumn("*");
					String toolTipText = "<html>";
					
					for(String verwendung : verwendungsList){
						toolTipText += verwendung + "<br>";
					}
					toolTipText += "</html>";
					
					cValue.setToolTipText(toolTipText);
				}else if(verwendungsList.size()==1){
					cValue.setValueColumn(verwendungsList.get(0));
				}else
					cValue.setValueColumn("");
			}
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_RAHMENAUFTRAG")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_RAHMENAUFTRAG"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_RAHMENAUFTRAG", cValue);
			// A blanket order as the order's own customer order shows its ident number directly.
			// Otherwise ident numbers come from two sources, de-duplicated together: linked
			// customer orders of blanket type, and the orders of the frame positions referenced by
			// linked positions.
			AbSimKdAuDaten kdau = AbSimKdAuDaten.getCache().get(ag.getAgAuftrag().getIdKundenAuftrag());
			cValue.setToolTipText("");
			if(kdau!=null && kdau.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER))
				cValue.setValueColumn(kdau.getIdentnummer());
			else{
				ArrayList<String> identnummerList = new ArrayList<String>();
				for(AbSimKdAuDaten item : this.ag.getAgAuftrag().getKdAuList()){
					if(item.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER) && !identnummerList.contains(item.getIdentnummer()))
						identnummerList.add(item.getIdentnummer());
				}
				
				// Second source: follows each linked position's frame-position reference to that
				// position's order. The same "" and "(0,0,0)" rule applies.
				for(AbSimKdAuPosDaten pos : this.ag.getAgAuftrag().getKdAuPosList()){
					if(!pos.getIdRahmenposition().equals("") && !pos.getIdRahmenposition().equals("(0,0,0)")){
						AbSimKdAuPosDaten rpos = AbSimKdAuPosDaten.getCache().get(pos.getIdRahmenposition());
						if(rpos!=null){
							AbSimKdAuDaten rahmen = rpos.getKdAu();
							if(rahmen!=null && !identnummerList.contains(rahmen.getIdentnummer()))
								identnummerList.add(rahmen.getIdentnummer());
						}
					}
				}
				
				// Same collapse as the other list columns: more than one distinct ident number
				// gives "*" plus tooltip.
				if(identnummerList.size()>1){
					cValue.setValueColumn("*");
					String toolTipText = "<html>";
					
					for(String identnummer : identnummerList){
						toolTipText += identnummer + "<br>";
					}
					toolTipText += "</html>";
					
					cValue.setToolTipText(toolTipText);
				}else if(identnummerList.size()==1){
					cValue.setValueColumn(identnummerList.get(0));
				}else
					cValue.setValueColumn("");
			}
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_KUNDE")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_KUNDE"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_KUNDE", cValue);
			// The order's own customer shows its search word. If there is none but the customer
			// list is non-empty, "*" is shown with every listed search word as tooltip. This list
			// is not de-duplicated, and a single listed customer also gives "*".
			AbSimKdStamm kd = ag.getAgAuftrag().getAuKunde();
			cValue.setToolTipText("");
			if(kd!=null)
				cValue.setValueColumn(kd.getSuchwort());
			else if(ag.getAgAuftrag().getKdList().size()>0){
				cValue.setValueColumn("*");
				String toolTipText = "<html>";
				
				for(AbSimKdStamm item : ag.getAgAuftrag().getKdList()){
					toolTipText += item.getSuchwort() + "<br>";
				}
				toolTipText += "</html>";
				
				cValue.setToolTipText(toolTipText);
			}else
				cValue.setValueColumn("");
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_GESAMTMENGE")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_GESAMTMENGE"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_GESAMTMENGE", cValue);
			cValue.setValueColumn(this.ag.getGesamtMenge());
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_MENGE_OFFEN")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_MENGE_OFFEN"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_MENGE_OFFEN", cValue);
			cValue.setValueColumn(this.ag.getOffeneMenge());
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_POSITIONSTEXT")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_POSITIONSTEXT"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_POSITIONSTEXT", cValue);
			cValue.setValueColumn(this.ag.getPositionstext());
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_PROJEKT")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_PROJEKT"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_PROJEKT", cValue);
			// Project columns show null rather than "" when the order has no project, so the cell
			// stays empty whatever the column type.
			AbSimExtern projekt = ag.getAgAuftrag().getProjekt();
			if(projekt!=null)
				cValue.setValueColumn(projekt.getSuchwort());
			else
				cValue.setValueColumn(null);
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNUMMER")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNUMMER"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNUMMER", cValue);
			AbSimExtern projekt = ag.getAgAuftrag().getProjekt();
			if(projekt!=null)
				cValue.setValueColumn(projekt.getNummer());
			else
				cValue.setValueColumn(null);
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNAME")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNAME"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNAME", cValue);
			AbSimExtern projekt = ag.getAgAuftrag().getProjekt();
			if(projekt!=null)
				cValue.setValueColumn(projekt.getName());
			else
				cValue.setValueColumn(null);
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_RESSOURCE")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_RESSOURCE"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_RESSOURCE", cValue);
			// Collects the operation's resources whose kind differs from the one named by the
			// MODUL_ABSIMRSDATEN_RESS_ART_FM setting. Their sim keys are joined with the platform
			// line separator, with none after the last. Example: keys R1 and R2 give "R1" +
			// separator + "R2". No matching resource gives "".
			String value = "";
			AbSimRSDaten rs = null;
			List<AbSimRSDaten> ressList = new ArrayList<AbSimRSDaten>();
			
			for(int i=0; i<this.ag.getRessList().size(); i++){
				rs = this.ag.getRessList().get(i);
				// If that setting is missing, equals(null) is false, so every resource lands here
				// and the FM column below stays empty.
				if(!rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM")))
					ressList.add(rs);
			}
			
			for(int i=0; i<ressList.size(); i++){
				rs = ressList.get(i);
				// The separator is added only between entries, so the last key ends the text.
				if(i<ressList.size()-1)
					value = value + rs.getSimKey() + System.getProperty("line.separator");
				else
					value = value + rs.getSimKey();
			}
			cValue.setValueColumn(value);
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_FM")!=null){
			// Complement of the resource column: only resources whose kind equals the FM setting
			// are listed, joined the same way.
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_FM"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_FM", cValue);
			String value = "";
			AbSimRSDaten rs = null;
			List<AbSimRSDaten> fmList = new ArrayList<AbSimRSDaten>();
			
			for(int i=0; i<this.ag.getRessList().size(); i++){
				rs = this.ag.getRessList().get(i);
				if(rs.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM")))
					fmList.add(rs);
			}
			
			for(int i=0; i<fmList.size(); i++){
				rs = fmList.get(i);
				if(i<fmList.size()-1)
					value = value + rs.getSimKey() + System.getProperty("line.separator");
				else
					value = value + rs.getSimKey();
			}
			cValue.setValueColumn(value);
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_LGRUPPE")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_LGRUPPE"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_LGRUPPE", cValue);
			cValue.setValueColumn(this.ag.getAgAuftrag().getLagergruppe());
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_BEREIT")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_BEREIT"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_BEREIT", cValue);
			// These order dates are wrapped in Date without checking for 0, so a zero timestamp
			// shows as the epoch date. The SIMESD and SIMLDD columns below map zero or negative
			// values to null instead.
			cValue.setValueColumn(new Date(this.ag.getAgAuftrag().getBereit()));
		}		
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_TTERM")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_TTERM"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_TTERM", cValue);
			cValue.setValueColumn(new Date(this.ag.getAgAuftrag().getTterm()));
		}		
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_WTERM")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_WTERM"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_WTERM", cValue);
			cValue.setValueColumn(new Date(this.ag.getAgAuftrag().getWterm()));
		}		
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SIMESD")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SIMESD"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SIMESD", cValue);
			// A reference start of 0 or less counts as unset and shows an empty cell.
			if(this.ag.getAgAuftrag().getSimRefStart()>0)
				cValue.setValueColumn(new Date(this.ag.getAgAuftrag().getSimRefStart()));
			else 
				cValue.setValueColumn(null);
		}		
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SIMLDD")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SIMLDD"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SIMLDD", cValue);
			if(this.ag.getAgAuftrag().getSimRefEnde()>0)
				cValue.setValueColumn(new Date(this.ag.getAgAuftrag().getSimRefEnde()));
			else 
				cValue.setValueColumn(null);
		}		
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_REFTERM")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_REFTERM"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_REFTERM", cValue);
			cValue.setValueColumn(new Date(this.ag.getAgAuftrag().getReferenzEndTermin()));
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SIMSTART")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SIMSTART"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SIMSTART", cValue);
			// Shows the order start and colours it by lateness. The job data gives a day count for
			// this timestamp. The first entry of the late-colour list with from < days <= to
			// supplies the colour. Without a match, a positive count uses the late colour and any
			// other count uses the in-time colour darkened twice. Example: entries (0,3] and
			// (3,10] with 0 days late match neither, so the darkened in-time colour applies.
			cValue.setValueColumn(new Date(this.ag.getAgAuftrag().getAuStart()));
			Color color = null;
			
			SimJobDaten simJob = SimJobDaten.getCache().get(this.ag.getAgAuftrag().getId());
			// Without job data for the order the colour stays null and the cell is shown with the
			// template's default colouring.
			if(simJob!=null){
				int lateDaysInt = simJob.getTageVerspaetung(this.ag.getAgAuftrag().getAuStart());
				
				for(SimDesignEntry lateColor : SimV.getSimSettings().getSimJobLateColorList()){
					// The lower bound is exclusive and the first matching entry wins because of
					// the break. The SPAET column below uses different rules for the same list.
					if(lateColor.getFromValueInt()<lateDaysInt && lateDaysInt<=lateColor.getToValueInt()){
						color = new Color(lateColor.getRed(), lateColor.getGreen(), lateColor.getBlue());
						break;
					}
				}
				if(color==null){
					if(lateDaysInt>0)
						color = SimLayoutManager.getLateColorWithoutAlpha();
					else
						color = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
				}
			}
			cValue.setColor(color);
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SIMENDE")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SIMENDE"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SIMENDE", cValue);
			// Same value-and-colour rule as the start column, measured at the order end.
			cValue.setValueColumn(new Date(this.ag.getAgAuftrag().getAuEnde()));
			Color color = null;
			
			SimJobDaten simJob = SimJobDaten.getCache().get(this.ag.getAgAuftrag().getId());
			if(simJob!=null){
				int lateDaysInt = simJob.getTageVerspaetung(this.ag.getAgAuftrag().getAuEnde());
				
				for(SimDesignEntry lateColor : SimV.getSimSettings().getSimJobLateColorList()){
					if(lateColor.getFromValueInt()<lateDaysInt && lateDaysInt<=lateColor.getToValueInt()){
						color = new Color(lateColor.getRed(), lateColor.getGreen(), lateColor.getBlue());
						break;
					}
				}
				if(color==null){
					if(lateDaysInt>0)
						color = SimLayoutManager.getLateColorWithoutAlpha();
					else
						color = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
				}
			}
			cValue.setColor(color);
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_STARTZEIT")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_STARTZEIT"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_STARTZEIT", cValue);
			cValue.setValueColumn(new Date(this.ag.getStartZeit()));
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_DISPOENDEZEIT")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_DISPOENDEZEIT"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_DISPOENDEZEIT", cValue);
			cValue.setValueColumn(new Date(this.ag.getEndeZeit()));
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_SIMSTARTZEIT")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_SIMSTARTZEIT"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_SIMSTARTZEIT", cValue);
			
			// An operation sim start of 0 or less counts as not simulated. The cell is then empty
			// and keeps no colour from this block.
			if(this.ag.getSimStart()>0){
				cValue.setValueColumn(new Date(this.ag.getSimStart()));
				Color color = null;
				
				SimJobDaten simJob = SimJobDaten.getCache().get(this.ag.getAgAuftrag().getId());
				if(simJob!=null){
					int lateDaysInt = simJob.getTageVerspaetung(this.ag.getSimStart());
					
					for(SimDesignEntry lateColor : SimV.getSimSettings().getSimJobLateColorList()){
						if(lateColor.getFromValueInt()<lateDaysInt && lateDaysInt<=lateColor.getToValueInt()){
							color = new Color(lateColor.getRed(), lateColor.getGreen(), lateColor.getBlue());
							break;
						}
					}
					if(color==null){
						if(lateDaysInt>0)
							color = SimLayoutManager.getLateColorWithoutAlpha();
						else
							color = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				}
				cValue.setColor(color);
			}else 
				cValue.setValueColumn(null);
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_SIMENDZEIT")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_SIMENDZEIT"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_SIMENDZEIT", cValue);
			
			// Same rule as the sim start column, applied to the operation's sim end.
			if(this.ag.getSimEnde()>0){
				cValue.setValueColumn(new Date(this.ag.getSimEnde()));
				Color color = null;
				
				SimJobDaten simJob = SimJobDaten.getCache().get(this.ag.getAgAuftrag().getId());
				if(simJob!=null){
					int lateDaysInt = simJob.getTageVerspaetung(this.ag.getSimEnde());
					
					for(SimDesignEntry lateColor : SimV.getSimSettings().getSimJobLateColorList()){
						if(lateColor.getFromValueInt()<lateDaysInt && lateDaysInt<=lateColor.getToValueInt()){
							color = new Color(lateColor.getRed(), lateColor.getGreen(), lateColor.getBlue());
							break;
						}
					}
					if(color==null){
						if(lateDaysInt>0)
							color = SimLayoutManager.getLateColorWithoutAlpha();
						else
							color = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				}
				cValue.setColor(color);
			}else 
				cValue.setValueColumn(null);
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_START")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_START"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_START", cValue);
			// Overall start of the operation, coloured by the same lateness rule. The procurement
			// buffer above is measured against this timestamp as well.
			cValue.setValueColumn(new Date(this.ag.getGesamtStart()));
			Color color = null;
			
			SimJobDaten simJob = SimJobDaten.getCache().get(this.ag.getAgAuftrag().getId());
			if(simJob!=null){
				int lateDaysInt = simJob.getTageVerspaetung(this.ag.getGesamtStart());
				
				for(SimDesignEntry lateColor : SimV.getSimSettings().getSimJobLateColorList()){
					if(lateColor.getFromValueInt()<lateDaysInt && lateDaysInt<=lateColor.getToValueInt()){
						color = new Color(lateColor.getRed(), lateColor.getGreen(), lateColor.getBlue());
						break;
					}
				}
				if(color==null){
					if(lateDaysInt>0)
						color = SimLayoutManager.getLateColorWithoutAlpha();
					else
						color = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
				}
			}
			cValue.setColor(color);
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_ENDE")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_ENDE"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_ENDE", cValue);
			// Overall end of the operation, coloured by the same lateness rule as the overall
			// start.
			cValue.setValueColumn(new Date(this.ag.getGesamtEnde()));
			Color color = null;
			
			SimJobDaten simJob = SimJobDaten.getCache().get(this.ag.getAgAuftrag().getId());
			if(simJob!=null){
				int lateDaysInt = simJob.getTageVerspaetung(this.ag.getGesamtEnde());
				
				for(SimDesignEntry lateColor : SimV.getSimSettings().getSimJobLateColorList()){
					if(lateColor.getFromValueInt()<lateDaysInt && lateDaysInt<=lateColor.getToValueInt()){
						color = new Color(lateColor.getRed(), lateColor.getGreen(), lateColor.getBlue());
						break;
					}
				}
				if(color==null){
					if(lateDaysInt>0)
						color = SimLayoutManager.getLateColorWithoutAlpha();
					else
						color = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
				}
			}
			cValue.setColor(color);
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_SIMPRIO")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_SIMPRIO"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_SIMPRIO", cValue);
			cValue.setValueColumn(this.ag.getSimprio());
		}		
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_KUNMENGE")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_KUNMENGE"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_KUNMENGE", cValue);
			Color color = null;
			// The colour is set only for a positive quantity. Zero or less gives a
			// SimColoredQuantity with a null colour.
			if(this.ag.getAgAuftrag().getKunmenge()>0)
				color = SimLayoutManager.getKunmgeColor();
			cValue.setValueColumn(new SimColoredQuantity(this.ag.getAgAuftrag().getKunmenge(),color));
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_PLANMENGE")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_PLANMENGE"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_PLANMENGE", cValue);
			Color color = null;
			// Same rule as the customer quantity, with the plan quantity colour.
			if(this.ag.getAgAuftrag().getPlanmenge()>0)
				color = SimLayoutManager.getPlanmgeColor();
			cValue.setValueColumn(new SimColoredQuantity(this.ag.getAgAuftrag().getPlanmenge(),color));
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGE")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGE"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGE", cValue);
			Color color = null;
			// Same rule, with the minimum stock quantity colour.
			if(this.ag.getAgAuftrag().getMindestbestandsmenge()>0)
				color = SimLayoutManager.getMindestbestandsmgeColor();
			cValue.setValueColumn(new SimColoredQuantity(this.ag.getAgAuftrag().getMindestbestandsmenge(),color));
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGEDAT")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGEDAT"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGEDAT", cValue);
			// A minimum stock date of 0 or less counts as unset and shows an empty cell.
			if(this.ag.getAgAuftrag().getMindestbestandsmengedat()>0)
				cValue.setValueColumn(new Date(this.ag.getAgAuftrag().getMindestbestandsmengedat()));
			else
				cValue.setValueColumn(null);
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_NOTE")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_NOTE"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_NOTE", cValue);
			cValue.setValueColumn(this.ag.getAgAuftrag().getSimNotiz());
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_FREETEXT")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_FREETEXT"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_FREETEXT", cValue);
			cValue.setValueColumn(this.ag.getAgAuftrag().getFreitext());
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_NOTE")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_NOTE"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_NOTE", cValue);
			cValue.setValueColumn(this.ag.getSimNotiz());
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_FREETEXT")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_FREETEXT"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_FREETEXT", cValue);
			cValue.setValueColumn(this.ag.getFreitext());
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_PRODPLAN_WRITTEN")!=null){
			// This block works on a copy of the cached entry. The yes/no text
			// comes from the label settings.
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_PRODPLAN_WRITTEN"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_PRODPLAN_WRITTEN", cValue);
			// The flag is read from the order, not from the operation or a sales position.
			if(this.ag.getAgAuftrag().isProdplanWritten())
				cValue.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
			else
				cValue.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_LTERM_WRITTEN")!=null){
			// Works on a copy of the cached entry, like the block above.
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_LTERM_WRITTEN"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAGDATEN_LTERM_WRITTEN", cValue);
			AbSimKdAuPosDaten kdauPos = AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
			cValue.setToolTipText("");
			// With no single non-blanket sales position of its own, the order shows "*" and a
			// tooltip listing usage plus yes/no for each linked non-blanket position. If positions
			// exist but all are skipped, the tooltip stays "<html></html>", and both cell and
			// tooltip are cleared below. A single own position shows its flag as the yes/no text.
			if(kdauPos==null || kdauPos.getKdAu()==null || kdauPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)){
				if(this.ag.getAgAuftrag().getKdAuPosList().size()>0){
					cValue.setValueColumn("*");
					String toolTipText = "<html>";
					
					for(AbSimKdAuPosDaten item : this.ag.getAgAuftrag().getKdAuPosList()){
						if(item.getKdAu()!=null && !item.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)){
							if(item.isLtermWritten())
								toolTipText += item.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_TRUE") + "<br>";
							else
								toolTipText += item.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_FALSE") + "<br>";
						}
					}
					toolTipText += "</html>";
					
					cValue.setToolTipText(toolTipText);
					// Exact match on the empty wrapper means no position was listed, so a lone "*"
					// is not shown without anything behind it.
					if(toolTipText.equals("<html></html>")){
						cValue.setToolTipText("");
						cValue.setValueColumn("");
					}
				}else
					cValue.setValueColumn("");
			}else{
				if(kdauPos.isLtermWritten())
					cValue.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
				else
					cValue.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
			}
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM")!=null){
			// Works on a copy of the cached entry. The column is filled only for
			// primary-demand orders; all other orders get "".
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM", cValue);
			if(this.ag.getAgAuftrag().isPrimaerbedarf()){
				AbSimKdAuPosDaten kdauPos = AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
				cValue.setToolTipText("");
				// A missing or blanket own position with linked positions gives "*" and one
				// tooltip line per non-blanket position: its usage plus the long date, or the
				// empty label when no date is set. With no linked positions, the cell shows the
				// empty label instead of "" as in the LTERM column.
				if(kdauPos==null || kdauPos.getKdAu()==null || kdauPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)){
					if(this.ag.getAgAuftrag().getKdAuPosList().size()>0){
						cValue.setValueColumn("*");
						String toolTipText = "<html>";
						
						for(AbSimKdAuPosDaten item : this.ag.getAgAuftrag().getKdAuPosList()){
							if(item.getKdAu()!=null && !item.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)){
								if(item.getApssimterm()>0)
									toolTipText += item.getVerwendung() + " " + SimDate.getDateAsStringLong(item.getApssimterm()) + "<br>";
								else
									toolTipText += item.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER") + "<br>";
							}
						}
						toolTipText += "</html>";
						
						cValue.setToolTipText(toolTipText);
						if(toolTipText.equals("<html></html>")){
							cValue.setToolTipText("");
							cValue.setValueColumn("");
						}
					}else
						cValue.setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
				}else{
					// A single own position shows the date itself, or the empty label when the
					// timestamp is 0 or less.
					if(kdauPos.getApssimterm()>0)
						cValue.setValueColumn(new Date(kdauPos.getApssimterm()));
					else
						cValue.setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
				}
			}else
				cValue.setValueColumn("");
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM_MODIFIED")!=null){
			// Same rules as the APS sim date column, applied to its last-modified time. This block
			// also works on a copy of the cached entry.
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM_MODIFIED"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM_MODIFIED", cValue);
			if(this.ag.getAgAuftrag().isPrimaerbedarf()){
				AbSimKdAuPosDaten kdauPos = AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
				cValue.setToolTipText("");
				// The tooltip lines show the long date text of the last modification, or the empty
				// label when none is recorded.
				if(kdauPos==null || kdauPos.getKdAu()==null || kdauPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)){
					if(this.ag.getAgAuftrag().getKdAuPosList().size()>0){
						cValue.setValueColumn("*");
						String toolTipText = "<html>";
						
						for(AbSimKdAuPosDaten item : this.ag.getAgAuftrag().getKdAuPosList()){
							if(item.getKdAu()!=null && !item.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)){
								if(item.getApssimtermLastmodified()>0)
									toolTipText += item.getVerwendung() + " " + SimDate.getDateAsStringLong(item.getApssimtermLastmodified()) + "<br>";
								else
									toolTipText += item.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER") + "<br>";
							}
						}
						toolTipText += "</html>";
						
						cValue.setToolTipText(toolTipText);
						if(toolTipText.equals("<html></html>")){
							cValue.setToolTipText("");
							cValue.setValueColumn("");
						}
					}else
						cValue.setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
				}else{
					if(kdauPos.getApssimtermLastmodified()>0)
						cValue.setValueColumn(new Date(kdauPos.getApssimtermLastmodified()));
					else
						cValue.setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
				}
			}else
				cValue.setValueColumn("");
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM")!=null){
			// Same pattern as the APS sim date, for the Y sim end date, and also written into a
			// copy of the cached entry.
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM", cValue);
			if(this.ag.getAgAuftrag().isPrimaerbedarf()){
				AbSimKdAuPosDaten kdauPos = AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
				cValue.setToolTipText("");
				if(kdauPos==null || kdauPos.getKdAu()==null || kdauPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)){
					if(this.ag.getAgAuftrag().getKdAuPosList().size()>0){
						cValue.setValueColumn("*");
						String toolTipText = "<html>";
						
						for(AbSimKdAuPosDaten item : this.ag.getAgAuftrag().getKdAuPosList()){
							if(item.getKdAu()!=null && !item.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)){
								if(item.getYsimeterm()>0)
									toolTipText += item.getVerwendung() + " " + SimDate.getDateAsStringLong(item.getYsimeterm()) + "<br>";
								else
									toolTipText += item.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER") + "<br>";
							}
						}
						toolTipText += "</html>";
						
						cValue.setToolTipText(toolTipText);
						if(toolTipText.equals("<html></html>")){
							cValue.setToolTipText("");
							cValue.setValueColumn("");
						}
					}else
						cValue.setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
				}else{
					if(kdauPos.getYsimeterm()>0)
						cValue.setValueColumn(new Date(kdauPos.getYsimeterm()));
					else
						cValue.setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
				}
			}else
				cValue.setValueColumn("");
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM_MODIFIED")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM_MODIFIED"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM_MODIFIED", cValue);
			// Same rules as the Y sim end date column, applied to the last-modified timestamp of
			// that date. It is filled only for primary-demand orders; all others get "".
			if(this.ag.getAgAuftrag().isPrimaerbedarf()){
				AbSimKdAuPosDaten kdauPos = AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
				cValue.setToolTipText("");
				if(kdauPos==null || kdauPos.getKdAu()==null || kdauPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)){
					if(this.ag.getAgAuftrag().getKdAuPosList().size()>0){
						cValue.setValueColumn("*");
						String toolTipText = "<html>";
						
						for(AbSimKdAuPosDaten item : this.ag.getAgAuftrag().getKdAuPosList()){
							if(item.getKdAu()!=null && !item.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)){
								if(item.getYsimetermLastmodified()>0)
									toolTipText += item.getVerwendung() + " " + SimDate.getDateAsStringLong(item.getYsimetermLastmodified()) + "<br>";
								else
									toolTipText += item.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER") + "<br>";
							}
						}
						toolTipText += "</html>";
						
						cValue.setToolTipText(toolTipText);
						if(toolTipText.equals("<html></html>")){
							cValue.setToolTipText("");
							cValue.setValueColumn("");
						}
					}else
						cValue.setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
				}else{
					if(kdauPos.getYsimetermLastmodified()>0)
						cValue.setValueColumn(new Date(kdauPos.getYsimetermLastmodified()));
					else
						cValue.setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
				}
			}else
				cValue.setValueColumn("");
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_APSTERMOK")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_APSTERMOK"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMKDDATEN_APSTERMOK", cValue);
			AbSimKdAuPosDaten kdauPos = AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
			cValue.setToolTipText("");
			// Same structure as the LTERM column, using each position's APS date-ok flag instead.
			// With no linked positions the cell shows "".
			if(kdauPos==null || kdauPos.getKdAu()==null || kdauPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)){
				if(this.ag.getAgAuftrag().getKdAuPosList().size()>0){
					cValue.setValueColumn("*");
					String toolTipText = "<html>";
					
					for(AbSimKdAuPosDaten item : this.ag.getAgAuftrag().getKdAuPosList()){
						if(item.getKdAu()!=null && !item.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)){
							if(item.isApstermok())
								toolTipText += item.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_TRUE") + "<br>";
							else
								toolTipText += item.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_FALSE") + "<br>";
						}
					}
					toolTipText += "</html>";
					
					cValue.setToolTipText(toolTipText);
					if(toolTipText.equals("<html></html>")){
						cValue.setToolTipText("");
						cValue.setValueColumn("");
					}
				}else
					cValue.setValueColumn("");
			}else{
				if(kdauPos.isApstermok())
					cValue.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
				else
					cValue.setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
			}
		}
		// Same lookup as the DISPONENT column, so both ids yield the disponent's name.
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT_NAME")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT_NAME"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT_NAME", cValue);
			cValue.setValueColumn("");
			if(this.ag.getAgAuftrag()!=null){
				AbSimDisponent disponent = this.ag.getAgAuftrag().getDisponent();
				if(disponent!=null)
					cValue.setValueColumn(disponent.getName());
			}
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT_NUMMER")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT_NUMMER"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT_NUMMER", cValue);
			// Empty unless both the order and its disponent exist. The same holds for the search
			// word column below.
			cValue.setValueColumn("");
			if(this.ag.getAgAuftrag()!=null){
				AbSimDisponent disponent = this.ag.getAgAuftrag().getDisponent();
				if(disponent!=null)
					cValue.setValueColumn(disponent.getIdentnummer());
			}
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT_SUCHWORT")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT_SUCHWORT"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT_SUCHWORT", cValue);
			cValue.setValueColumn("");
			if(this.ag.getAgAuftrag()!=null){
				AbSimDisponent disponent = this.ag.getAgAuftrag().getDisponent();
				if(disponent!=null)
					cValue.setValueColumn(disponent.getSuchwort());
			}
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SPAET")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SPAET"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SPAET", cValue);
			// Shows the order end minus its reference end date as a coloured duration. When the
			// order end is 0 or less, the value is null.
			long fammeinsEnd = ag.getAgAuftrag().getReferenzEndTermin();
			SimColoredDuration sc = null;
			long simvEnd = ag.getAgAuftrag().getAuEnde();
			if(simvEnd>0){
				Color baro = null;
				
				// Whole days by integer division of the millisecond difference, truncated toward
				// zero. Example: 1.5 days late gives 1, and half a day early gives 0. A day count
				// outside int range would make parseInt throw.
				int lateDays = Integer.parseInt(String.valueOf((simvEnd-fammeinsEnd)/(1000*60*60*24)));
				for(SimDesignEntry entry : SimV.getSimSettings().getSimJobLateColorList()){
					// Unlike the date columns, both bounds are inclusive and there is no break, so
					// when ranges overlap the last matching entry wins.
					if(entry.getFromValueInt()<=lateDays && lateDays<=entry.getToValueInt()){
						baro = new Color(entry.getRed(),entry.getGreen(),entry.getBlue());
					}
				}
				if(baro==null){
					// The fallback is decided on the raw millisecond difference, so 10 hours late
					// gets the late colour even though lateDays is 0.
					if(simvEnd-fammeinsEnd>0)
						baro = SimLayoutManager.getLateColorWithoutAlpha();
					else
						baro = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
				}
				// Rebuilds the chosen colour with the alpha from SimColoredDuration, so every
				// colour in this column shares one transparency.
				Color c = new Color(baro.getRed(),baro.getGreen(),baro.getBlue(),SimColoredDuration.getAlpha());
				sc = new SimColoredDuration(simvEnd-fammeinsEnd, c);
			}
			cValue.setValueColumn(sc);
		}
		
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SPERRWIRKUNG")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SPERRWIRKUNG"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SPERRWIRKUNG", cValue);
			ImageIcon icon = null;
			String value = "";
			// The text comes from a setting whose key is "MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" plus
			// the article's lock effect in upper case. The value "note" thus reads
			// MODUL_ABSIMAUDATEN_SPERRWIRKUNG_NOTE and gets the note icon. Only LOCKED and NOTE
			// get icons. A missing article, empty value or missing setting leaves text "" and icon
			// null.
			if(ag.getAgAuftrag().getAuArtikel()!=null && !ag.getAgAuftrag().getAuArtikel().getSperrwirkung().equals("") && AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_"+ag.getAgAuftrag().getAuArtikel().getSperrwirkung().toUpperCase())!=null){
				value = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_"+ag.getAgAuftrag().getAuArtikel().getSperrwirkung().toUpperCase());
				if(ag.getAgAuftrag().getAuArtikel().getSperrwirkung().toUpperCase().equals("LOCKED"))
					icon = SimIcon.sperrwirkungLocked;
				else if(ag.getAgAuftrag().getAuArtikel().getSperrwirkung().toUpperCase().equals("NOTE"))
					icon = SimIcon.sperrwirkungNote;
			}
			cValue.setValueColumn(new SimIconText(icon,value));
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SPERRGRUND")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SPERRGRUND"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SPERRGRUND", cValue);
			
			// Empty string when the order has no article; the two columns below follow the same
			// rule.
			cValue.setValueColumn(this.ag.getAgAuftrag().getAuArtikel()!=null ? this.ag.getAgAuftrag().getAuArtikel().getSperrgrund() : "");
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SPERRHINWEIS")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SPERRHINWEIS"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SPERRHINWEIS", cValue);
			
			cValue.setValueColumn(this.ag.getAgAuftrag().getAuArtikel()!=null ? this.ag.getAgAuftrag().getAuArtikel().getSperrhinweis() : "");
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SPERRKONFIGURATION")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SPERRKONFIGURATION"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_SPERRKONFIGURATION", cValue);
			
			cValue.setValueColumn(this.ag.getAgAuftrag().getAuArtikel()!=null ? this.ag.getAgAuftrag().getAuArtikel().getSperrkonfiguration() : "");
		}
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_VERWERBTXT")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_VERWERBTXT"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_VERWERBTXT", cValue);
			
			// Read from the operation, not from its order.
			cValue.setValueColumn(this.ag.getVerwerbtxt());
		}
		//Zuordnung Artikel: Basisartikel
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL", cValue);
			
			cValue.setValueColumn("");
			// The basic article name is read from the order's article, with "" when there is none.
			// The article index, status, basic search word and basic number columns below follow
			// the same rule.
			AbSimArtikelStamm artikel = this.ag.getAgAuftrag().getAuArtikel();
			if(artikel!=null)
				cValue.setValueColumn(artikel.getBasisartikelname());
			else
				cValue.setValueColumn("");
		}
		//Zuordnung Artikel: Artikelindex
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_INDEX")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_INDEX"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_INDEX", cValue);
			
			cValue.setValueColumn("");
			AbSimArtikelStamm artikel = this.ag.getAgAuftrag().getAuArtikel();
			if(artikel!=null)
				cValue.setValueColumn(artikel.getArtikelindex());
			else
				cValue.setValueColumn("");
		}
		//Zuordnung Artikel: Artikelstatus
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS", cValue);
			
			cValue.setValueColumn("");
			AbSimArtikelStamm artikel = this.ag.getAgAuftrag().getAuArtikel();
			if(artikel!=null)
				cValue.setValueColumn(artikel.getArtikelstatus());
			else
				cValue.setValueColumn("");
		}
		//Zuordnung Artikel: BASISARTIKELSUCHWORT
		if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT")!=null){
			SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT"));
			ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT", cValue);
			
			cValue.setValueColumn("");
			AbSimArtikelStamm artikel = this.ag.getAgAuftrag().getAuArtikel();
			if(artikel!=null)
				cValue.setValueColumn(artikel.getBasisartikelsuchwort());
			else
				cValue.setValueColumn("");
		}
		//Zuordnung Artikel: Basisartikelnummer
				if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER")!=null){
					SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER"));
					ret.put("Sim"+viewer+"ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER", cValue);
					
					cValue.setValueColumn("");
					AbSimArtikelStamm artikel = this.ag.getAgAuftrag().getAuArtikel();
					if(artikel!=null)
						cValue.setValueColumn(artikel.getBasisartikelnummer());
					else
						cValue.setValueColumn("");
				}
		
		//Bestellpositionen
		for(int value = 0; value<AbSimCustomBestellposition.getFieldLength(); value++){
			// Each custom field of the purchase position type gets a column id "Sim" + viewer +
			// "ColumnModel_" + the simple class name + the field's variable name. Values come from
			// the custom cache entry keyed by this procurement record's id. A Long becomes a Date,
			// taken as epoch milliseconds. A Boolean becomes the yes/no label. Other values are
			// shown as they are, and a missing entry gives null.
			AbSimDataCustomField customField = AbSimCustomBestellposition.getField(value);
			
			if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomBestellposition.class.getSimpleName()+customField.getVarName())!=null){
				SimColumnValue cValue =  new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomBestellposition.class.getSimpleName()+customField.getVarName()));
				ret.put("Sim"+viewer+"ColumnModel_"+AbSimCustomBestellposition.class.getSimpleName()+customField.getVarName(), cValue);
				
				Object valueColumn = null;
				if(AbSimCustomBestellposition.getCache().get(this.bv.getId())!=null){
					valueColumn = (Object)AbSimCustomBestellposition.getCache().get(this.bv.getId()).getValue(value);
					// The conversion assumes every Long custom value is a timestamp, so a plain
					// numeric Long field also displays as a date.
					if(valueColumn instanceof Long)
						valueColumn = new Date((long)valueColumn);
					else if(valueColumn instanceof Boolean){
						if(((Boolean)valueColumn))
							valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						else
							valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
					}
				}
				cValue.setValueColumn(valueColumn);
			}
		}
		
		//Artikel
		for(int value = 0; value<AbSimCustomArtikel.getFieldLength(); value++){
			AbSimDataCustomField customField = AbSimCustomArtikel.getField(value);
			
			if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomArtikel.class.getSimpleName()+customField.getVarName())!=null){
				SimColumnValue cValue =  new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomArtikel.class.getSimpleName()+customField.getVarName()));
				ret.put("Sim"+viewer+"ColumnModel_"+AbSimCustomArtikel.class.getSimpleName()+customField.getVarName(), cValue);
				
				Object valueColumn = null;
				// Article custom fields are keyed by the article of the procurement record, not by
				// the article of the order, and are null when that record has no article.
				if(this.bv.getArtikel()!=null && AbSimCustomArtikel.getCache().get(this.bv.getArtikel().getId())!=null){
					valueColumn = (Object)AbSimCustomArtikel.getCache().get(this.bv.getArtikel().getId()).getValue(value);
					if(valueColumn instanceof Long)
						valueColumn = new Date((long)valueColumn);
					else if(valueColumn instanceof Boolean){
						if(((Boolean)valueColumn))
							valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						else
							valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
					}
				}
				cValue.setValueColumn(valueColumn);
			}
		}
		
		//Fertigungsvorschlag
		if(this.ag.getAgAuftrag()!=null){
			for(int value = 0; value<AbSimCustomFertigungsvorschlag.getFieldLength(); value++){
				AbSimDataCustomField customField = AbSimCustomFertigungsvorschlag.getField(value);
				
				if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomFertigungsvorschlag.class.getSimpleName()+customField.getVarName())!=null){
					SimColumnValue cValue =  new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomFertigungsvorschlag.class.getSimpleName()+customField.getVarName()));
					ret.put("Sim"+viewer+"ColumnModel_"+AbSimCustomFertigungsvorschlag.class.getSimpleName()+customField.getVarName(), cValue);
					
					Object valueColumn = null;
					if(AbSimCustomFertigungsvorschlag.getCache().get(this.ag.getAgAuftrag().getId())!=null){
						valueColumn = (Object)AbSimCustomFertigungsvorschlag.getCache().get(this.ag.getAgAuftrag().getId()).getValue(value);
						if(valueColumn instanceof Long)
							valueColumn = new Date((long)valueColumn);
						else if(valueColumn instanceof Boolean){
							if(((Boolean)valueColumn))
								valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							else
								valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
					cValue.setValueColumn(valueColumn);
				}
			}
		}
		
		//Reservierung
		for(int value = 0; value<AbSimCustomReservierung.getFieldLength(); value++){
			AbSimDataCustomField customField = AbSimCustomReservierung.getField(value);
			
			if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomReservierung.class.getSimpleName()+customField.getVarName())!=null){
				SimColumnValue cValue =  new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomReservierung.class.getSimpleName()+customField.getVarName()));
				ret.put("Sim"+viewer+"ColumnModel_"+AbSimCustomReservierung.class.getSimpleName()+customField.getVarName(), cValue);
				
				Object valueColumn = null;
				// Reservation custom fields are keyed by the operation id.
				if(AbSimCustomReservierung.getCache().get(this.ag.getId())!=null){
					valueColumn = (Object)AbSimCustomReservierung.getCache().get(this.ag.getId()).getValue(value);
					if(valueColumn instanceof Long)
						valueColumn = new Date((long)valueColumn);
					else if(valueColumn instanceof Boolean){
						if(((Boolean)valueColumn))
							valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						else
							valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
					}
				}
				cValue.setValueColumn(valueColumn);
			}
		}
		
		//Arbeitsgänge
		for(int value = 0; value<AbSimCustomArbeitsgang.getFieldLength(); value++){
			AbSimDataCustomField customField = AbSimCustomArbeitsgang.getField(value);
			
			if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomArbeitsgang.class.getSimpleName()+customField.getVarName())!=null){
				SimColumnValue cValue =  new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomArbeitsgang.class.getSimpleName()+customField.getVarName()));
				ret.put("Sim"+viewer+"ColumnModel_"+AbSimCustomArbeitsgang.class.getSimpleName()+customField.getVarName(), cValue);
				
				Object valueColumn = null;
				// Operation custom fields are keyed by the operation's master record id. Without
				// one the value is null.
				if(this.ag.getAgStamm()!=null && AbSimCustomArbeitsgang.getCache().get(this.ag.getAgStamm().getId())!=null){
					valueColumn = (Object)AbSimCustomArbeitsgang.getCache().get(this.ag.getAgStamm().getId()).getValue(value);
					if(valueColumn instanceof Long)
						valueColumn = new Date((long)valueColumn);
					else if(valueColumn instanceof Boolean){
						if(((Boolean)valueColumn))
							valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						else
							valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
					}
				}
				cValue.setValueColumn(valueColumn);
			}
		}
		
		//Betriebsauftrag
		for(int value = 0; value<AbSimCustomBetriebsauftrag.getFieldLength(); value++){
			AbSimDataCustomField customField = AbSimCustomBetriebsauftrag.getField(value);
			
			if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomBetriebsauftrag.class.getSimpleName()+customField.getVarName())!=null){
				SimColumnValue cValue =  new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomBetriebsauftrag.class.getSimpleName()+customField.getVarName()));
				ret.put("Sim"+viewer+"ColumnModel_"+AbSimCustomBetriebsauftrag.class.getSimpleName()+customField.getVarName(), cValue);
				
				Object valueColumn = null;
				// Looks the value up by the operation's work sheet id first.
				if(AbSimCustomBetriebsauftrag.getCache().get(this.ag.getIdArbeitsschein())!=null){
					valueColumn = (Object)AbSimCustomBetriebsauftrag.getCache().get(this.ag.getIdArbeitsschein()).getValue(value);
					if(valueColumn instanceof Long)
						valueColumn = new Date((long)valueColumn);
					else if(valueColumn instanceof Boolean){
						if(((Boolean)valueColumn))
							valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						else
							valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
					}
				}
				
				// A null or empty text falls back to the entry for the order's BA id, so
				// work-sheet data wins over order-level data when both exist.
				if(valueColumn==null || (valueColumn instanceof String && valueColumn.equals("") && this.ag.getAgAuftrag()!=null)){
					if(AbSimCustomBetriebsauftrag.getCache().get(this.ag.getAgAuftrag().getIdBA())!=null){
						valueColumn = (Object)AbSimCustomBetriebsauftrag.getCache().get(this.ag.getAgAuftrag().getIdBA()).getValue(value);
						if(valueColumn instanceof Long)
							valueColumn = new Date((long)valueColumn);
						else if(valueColumn instanceof Boolean){
							if(((Boolean)valueColumn))
								valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							else
								valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
				}
				
				cValue.setValueColumn(valueColumn);
			}
		}
		
		// The four custom groups below all need the order, so they are skipped entirely without
		// one. Their columns then receive null in the final pass.
		if(this.ag.getAgAuftrag() != null ){
			
			//Verkaufsposition
			for(int value = 0; value<AbSimCustomVerkaufsposition.getFieldLength(); value++){
				AbSimDataCustomField customField = AbSimCustomVerkaufsposition.getField(value);
				
				if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomVerkaufsposition.class.getSimpleName()+customField.getVarName())!=null){
					SimColumnValue cValue =  new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomVerkaufsposition.class.getSimpleName()+customField.getVarName()));
					ret.put("Sim"+viewer+"ColumnModel_"+AbSimCustomVerkaufsposition.class.getSimpleName()+customField.getVarName(), cValue);
					
					Object valueColumn = null;
					// Sales-position custom fields are keyed by the order's sales position id.
					if(AbSimCustomVerkaufsposition.getCache().get(this.ag.getAgAuftrag().getIdAuftragspos())!=null){
						valueColumn = (Object)AbSimCustomVerkaufsposition.getCache().get(this.ag.getAgAuftrag().getIdAuftragspos()).getValue(value);
						
						if(valueColumn instanceof Long)
							valueColumn = new Date((long)valueColumn);
						else if(valueColumn instanceof Boolean){
							if(((Boolean)valueColumn))
								valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							else
								valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
					
					cValue.setValueColumn(valueColumn);
				}
			}
			
			//Verkaufsauftrag
			for(int value = 0; value<AbSimCustomVerkaufsauftrag.getFieldLength(); value++){
				AbSimDataCustomField customField = AbSimCustomVerkaufsauftrag.getField(value);
				
				if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomVerkaufsauftrag.class.getSimpleName()+customField.getVarName())!=null){
					SimColumnValue cValue =  new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomVerkaufsauftrag.class.getSimpleName()+customField.getVarName()));
					ret.put("Sim"+viewer+"ColumnModel_"+AbSimCustomVerkaufsauftrag.class.getSimpleName()+customField.getVarName(), cValue);
					
					Object valueColumn = null;
					// Sales-order custom fields are keyed by the order's customer order id.
					if(AbSimCustomVerkaufsauftrag.getCache().get(this.ag.getAgAuftrag().getIdKundenAuftrag())!=null){
						valueColumn = (Object)AbSimCustomVerkaufsauftrag.getCache().get(this.ag.getAgAuftrag().getIdKundenAuftrag()).getValue(value);
						
						if(valueColumn instanceof Long)
							valueColumn = new Date((long)valueColumn);
						else if(valueColumn instanceof Boolean){
							if(((Boolean)valueColumn))
								valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							else
								valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
					
					cValue.setValueColumn(valueColumn);
				}
			}
			
			//Kunde
			for(int value = 0; value<AbSimCustomKunde.getFieldLength(); value++){
				AbSimDataCustomField customField = AbSimCustomKunde.getField(value);
				
				if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomKunde.class.getSimpleName()+customField.getVarName())!=null){
					SimColumnValue cValue =  new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomKunde.class.getSimpleName()+customField.getVarName()));
					ret.put("Sim"+viewer+"ColumnModel_"+AbSimCustomKunde.class.getSimpleName()+customField.getVarName(), cValue);
					
					Object valueColumn = null;
					// Customer custom fields need a chain: the order's position id, the cached
					// position, its order and that order's customer. Any missing link leaves
					// kundeId "" and the value null.
					String kundeId = "";
					if(!this.ag.getAgAuftrag().getIdAuftragspos().equals("")){
						AbSimKdAuPosDaten kdAuPos = AbSimKdAuPosDaten.getCache().get(this.ag.getAgAuftrag().getIdAuftragspos());
						if(kdAuPos!=null && kdAuPos.getKdAu()!=null && kdAuPos.getKdAu().getKunde()!=null){
							kundeId = kdAuPos.getKdAu().getKunde().getId();
						}
					}
					if(!kundeId.equals("") && AbSimCustomKunde.getCache().get(kundeId)!=null){
						valueColumn = (Object)AbSimCustomKunde.getCache().get(kundeId).getValue(value);
						if(valueColumn instanceof Long)
							valueColumn = new Date((long)valueColumn);
						else if(valueColumn instanceof Boolean){
							if(((Boolean)valueColumn))
								valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							else
								valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
					cValue.setValueColumn(valueColumn);
				}
			}
			
			//Abteilung
			for(int value = 0; value<AbSimCustomAbteilung.getFieldLength(); value++){
				AbSimDataCustomField customField = AbSimCustomAbteilung.getField(value);
				
				if(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomAbteilung.class.getSimpleName()+customField.getVarName())!=null){
					SimColumnValue cValue =  new SimColumnValue(SimColumnValue.getCache().get("Sim"+viewer+"ColumnModel_"+AbSimCustomAbteilung.class.getSimpleName()+customField.getVarName()));
					ret.put("Sim"+viewer+"ColumnModel_"+AbSimCustomAbteilung.class.getSimpleName()+customField.getVarName(), cValue);
					
					Object valueColumn = null;
					// Department custom fields are keyed by the order's department and are null
					// without one.
					if(this.ag.getAgAuftrag().getAbteilung()!=null && AbSimCustomAbteilung.getCache().get(this.ag.getAgAuftrag().getAbteilung().getId())!=null){
						valueColumn = (Object)AbSimCustomAbteilung.getCache().get(this.ag.getAgAuftrag().getAbteilung().getId()).getValue(value);
						if(valueColumn instanceof Long)
							valueColumn = new Date((long)valueColumn);
						else if(valueColumn instanceof Boolean){
							if(((Boolean)valueColumn))
								valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							else
								valueColumn = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
					cValue.setValueColumn(valueColumn);
				}
			}
		}
		
		// Every configured column of this viewer that no block above filled gets an entry with a
		// null value. The result therefore covers all of the viewer's columns, and
		// refreshColumnValues writes null into visible cells it has no value for.
		for(String key : SimColumnValue.getCache().keySet()){
			if(key.startsWith("Sim"+viewer+"ColumnModel_") && ret.get(key)==null){
				SimColumnValue cValue = new SimColumnValue(SimColumnValue.getCache().get(key));
				ret.put(key, cValue);
				cValue.setValueColumn(null);
			}
		}
		
		return ret;
	}
	
	/**
	 * Gives out the procurement record this row was built for, the one used as the lookup key for
	 * the assigned quantity and the custom fields.
	 */
	public AbSimBeschaffDaten getBv() {
		return bv;
	}

	@Override
	public boolean isAnimatedExpand() {
		return animatedExpand;
	}

	@Override
	public void setAnimatedExpand(boolean animatedExpand) {
		this.animatedExpand = animatedExpand;
	}
	
	@Override
	public ISimModulGuiObject getSimModulGuiObject(){
		if(this.ag!=null)
			return SimAgDaten.getCache().get(this.ag.getId());
		return null;
	}
	
	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot(){
		if(this.getParent() instanceof ISimNode)
			return ((ISimNode)this.getParent()).getSimModulGuiObjectRoot();
		
		return null;
	}

	@Override
	public ISimTLO getISimTLO() {
		return SimAgDaten.getCache().get(this.ag.getId()).getTloAgAll();
	}
}
