/*
 * Shows one resource record (AbSimRSDaten) as a childless row in the Gantt tree table, with its
 * bars on SimMitModel.ABT_LAYER and its table cells filled from the record. Rows come from
 * getSimAbtRessNode, which keeps one node per node key in a static map, so later calls with the
 * same key return the same node. A node built with a resource runs refresh at once: refresh looks
 * up the matching SimMitRessDaten, swaps the bars and rebuilds the cells. The cells come from
 * getColumnValues("mit"), which copies cached column templates and fills them. Their tooltips are
 * kept per column index for getToolTipText.
 */
package de.talrarel.simviewer.views.mit;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.ITimelineObject;
import com.dlsc.flexgantt.model.treetable.TreeTableColumn;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.interfaces.ISimTLO;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimDataCustomField;
import de.talrarel.simviewer.views.res.SimRSDaten;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SimMitRessNode<T extends AbSimRSDaten> extends
		DefaultGanttChartNode<T, ITimelineObject> implements ISimNode {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by every node and keyed by node key; entries are added only in getSimAbtRessNode and
	 * the map itself is handed out by getCache.
	 */
	private static final Map<String, SimMitRessNode<AbSimRSDaten>> cache = new HashMap<String, SimMitRessNode<AbSimRSDaten>>();
	private AbSimRSDaten ress = null;
	private AbSimAbteilungStamm abtlg = null;
	private String nodeKey = "";
	private boolean animatedExpand = true;
	/**
	 * Maps a table model column index to its tooltip; refreshColumnValues replaces the whole map,
	 * so tooltips from an earlier refresh never linger.
	 */
	private Map<Integer, String> toolTipTextMap = new HashMap<Integer, String>();

	/**
	 * With a null resource the key is not set and refresh is skipped, because refresh, getOrder
	 * and getISimTLO all read the resource's id.
	 */
	public SimMitRessNode(final String nodeKey, final AbSimRSDaten ress,
			final AbSimAbteilungStamm abtlg) {
		this.nodeKey = nodeKey;
		this.ress = ress;
		this.abtlg = abtlg;
		setDragActions(0);
		// The row is a leaf, which is why refreshChildren has nothing to do.
		setAllowsChildren(false);
		if (this.ress != null) {
			setKey(this.ress.getSimKey());
			refresh();
		}
	}

	/**
	 * An existing node is returned for the key even if abtStamm or ress differ from the ones it
	 * was built with; if no node exists and ress is null, null is returned and nothing is cached.
	 */
	public static SimMitRessNode<AbSimRSDaten> getSimAbtRessNode(
			final AbSimAbteilungStamm abtStamm, final String nodeKey,
			final AbSimRSDaten ress) {
		SimMitRessNode<AbSimRSDaten> node = cache.get(nodeKey);
		if (node == null && ress != null) {
			node = new SimMitRessNode<AbSimRSDaten>(nodeKey, ress, abtStamm);
			cache.put(nodeKey, node);
		}
		return node;
	}

	/**
	 * Starts at 20, takes the setting V_C_VMODUL_ROWHEIGHT if it parses as an int, then uses the
	 * larger of that and the layout manager height, never below 20. Example: setting "15" and
	 * layout height 18 give max(18,15)=18, which is then raised to 20; an unparsable setting is
	 * ignored and leaves 20.
	 */
	public int getRowHeight() {
		int rowHeight = 20;
		try {
			if (AppSettings.getSetting("V_C_VMODUL_ROWHEIGHT") != null) {
				rowHeight = Integer.parseInt(AppSettings
						.getSetting("V_C_VMODUL_ROWHEIGHT"));
			}
		} catch (Exception ex) {

		}
		rowHeight = Math.max(SimLayoutManager.getRowHeight(), rowHeight);
		if (rowHeight < 20) {
			rowHeight = 20;
		}
		return rowHeight;
	}

	/**
	 * Does nothing when no SimMitRessDaten is cached under the resource id, so the old bars and
	 * cells stay.
	 */
	public synchronized void refresh() {
		final SimMitRessDaten simRessMaDaten = (SimMitRessDaten) SimMitRessDaten
				.getCache().get(this.ress.getId());
		if (simRessMaDaten != null) {
			// Old bars are removed first so that bars from the previous run don't stay on the
			// layer next to the new ones.
			removeTimelineObjects(SimMitModel.ABT_LAYER, getTimelineObjects());
			refreshColumnValues();
			// The list is rebuilt before getTLOs is read, so the layer receives the current bars;
			// an empty result leaves the layer empty after the removal above.
			simRessMaDaten.createSimAbtMaAORessList();
			if (simRessMaDaten.getTLOs().size() > 0) {
				setTimelineObjects(SimMitModel.ABT_LAYER,
						simRessMaDaten.getTLOs());
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void refreshColumnValues() {
		// Only entries with a column index of 0 or more that are visible become cells; columns
		// with a negative index are skipped even though getColumnValues returned them.
		final Map<String, SimColumnValue> map = getColumnValues("mit");
		final Iterator<String> iter = map.keySet().iterator();
		this.toolTipTextMap = new HashMap<Integer, String>();
		while (iter.hasNext()) {
			final String key = iter.next();
			final SimColumnValue value = map.get(key);
			if (value.getIndexColumn() >= 0 && value.isVisible()) {
				setColumnValue(value.getValueColumn(), value.getIndexColumn());
				// Only a non-empty tooltip is stored, so getToolTipText falls back to "" for that
				// column.
				if (!value.getToolTipText().equals("")) {
					this.toolTipTextMap.put(value.getIndexColumn(),
							value.getToolTipText());
				}
			}
		}
	}

	public String getToolTipText(TreeTableColumn column) {
		// Looks the column up by its model index, not its view position, so moving columns doesn't
		// change which tooltip shows; an unknown index gives "".
		if (this.toolTipTextMap.get(column.getModelIndex()) != null) {
			return (String) this.toolTipTextMap.get(column.getModelIndex());
		}
		return "";
	}

	public synchronized void refreshChildren() {

	}

	public static Map<String, SimMitRessNode<AbSimRSDaten>> getCache() {
		return cache;
	}

	public String getNodeKey() {
		return nodeKey;
	}

	public AbSimRSDaten getSimBO() {
		return ress;
	}

	/**
	 * Expects a SimRSDaten cached under the resource id and reads its order from there, not from
	 * this node.
	 */
	public int getOrder() {
		SimRSDaten abtResX = (SimRSDaten) SimRSDaten.getCache().get(
				this.ress.getId());
		return abtResX.getOrder();
	}

	/**
	 * Each column is built only when a template exists in the SimColumnValue cache under "Sim" +
	 * prefix + "ColumnModel_" + name; for prefix "mit" the first key is
	 * "SimmitColumnModel_MODUL_ABSIMABTDATEN_IDENT_NR". The template is copied through the
	 * SimColumnValue constructor and only the copy gets this row's value, so the shared template
	 * is left as it is. The map is keyed by the same cache key.
	 */
	public Map<String, SimColumnValue> getColumnValues(String appPrefix) {
		final Map<String, SimColumnValue> map = new HashMap<String, SimColumnValue>();
		SimColumnValue value = null;
		if (SimColumnValue.getCache().get(
				"Sim" + appPrefix
						+ "ColumnModel_MODUL_ABSIMABTDATEN_IDENT_NR") != null) {
			value = new SimColumnValue((SimColumnValue) SimColumnValue
					.getCache().get(
							"Sim" + appPrefix
									+ "ColumnModel_MODUL_ABSIMABTDATEN_IDENT_NR"));
			map.put("Sim" + appPrefix
					+ "ColumnModel_MODUL_ABSIMABTDATEN_IDENT_NR", value);
			value.setValueColumn(this.ress.getIdentnr());
		}
		if (SimColumnValue.getCache().get(
				"Sim" + appPrefix + "ColumnModel_MODUL_ABSIMABTDATEN_SUCHWORT") != null) {
			value = new SimColumnValue((SimColumnValue) SimColumnValue
					.getCache().get(
							"Sim" + appPrefix
									+ "ColumnModel_MODUL_ABSIMABTDATEN_SUCHWORT"));
			map.put("Sim" + appPrefix
					+ "ColumnModel_MODUL_ABSIMABTDATEN_SUCHWORT", value);
			value.setValueColumn(this.ress.getSuchwort());
		}
		if (SimColumnValue.getCache().get(
				"Sim" + appPrefix
						+ "ColumnModel_MODUL_ABSIMABTDATEN_BEZEICHNUNG") != null) {
			value = new SimColumnValue((SimColumnValue) SimColumnValue
					.getCache().get(
							"Sim" + appPrefix
									+ "ColumnModel_MODUL_ABSIMABTDATEN_BEZEICHNUNG"));
			map.put("Sim" + appPrefix
					+ "ColumnModel_MODUL_ABSIMABTDATEN_BEZEICHNUNG", value);
			value.setValueColumn(this.ress.getBezeichnung());
		}
		if (SimColumnValue.getCache().get(
				"Sim" + appPrefix + "ColumnModel_MODUL_ABSIMABTDATEN_OBJEKT_ID") != null) {
			value = new SimColumnValue((SimColumnValue) SimColumnValue
					.getCache().get(
							"Sim" + appPrefix
									+ "ColumnModel_MODUL_ABSIMABTDATEN_OBJEKT_ID"));
			map.put("Sim" + appPrefix
					+ "ColumnModel_MODUL_ABSIMABTDATEN_OBJEKT_ID", value);
			value.setValueColumn(this.ress.getId());
		}
		if (SimColumnValue.getCache().get(
				"Sim" + appPrefix + "ColumnModel_MODUL_ABSIMABTDATEN_FREETEXT") != null) {
			value = new SimColumnValue((SimColumnValue) SimColumnValue
					.getCache().get(
							"Sim" + appPrefix
									+ "ColumnModel_MODUL_ABSIMABTDATEN_FREETEXT"));
			map.put("Sim" + appPrefix
					+ "ColumnModel_MODUL_ABSIMABTDATEN_FREETEXT", value);
			value.setValueColumn(this.ress.getFreitext());
		}

		if (SimColumnValue.getCache().get(
				"Sim" + appPrefix + "ColumnModel_MODUL_ABSIMRSDATEN_KAPAZITAET") != null) {
			// The RSDATEN entries are copied from the cached template as well.
			value = new SimColumnValue(SimColumnValue.getCache().get(
					"Sim" + appPrefix
							+ "ColumnModel_MODUL_ABSIMRSDATEN_KAPAZITAET"));
			map.put("Sim" + appPrefix
					+ "ColumnModel_MODUL_ABSIMRSDATEN_KAPAZITAET", value);
			value.setValueColumn(this.ress.getKapazitaet());
		}
		if (SimColumnValue.getCache().get(
				"Sim" + appPrefix
						+ "ColumnModel_MODUL_ABSIMRSDATEN_LEISTUNGSGRAD") != null) {
			value = new SimColumnValue(SimColumnValue.getCache().get(
					"Sim" + appPrefix
							+ "ColumnModel_MODUL_ABSIMRSDATEN_LEISTUNGSGRAD"));
			map.put("Sim" + appPrefix
					+ "ColumnModel_MODUL_ABSIMRSDATEN_LEISTUNGSGRAD", value);
			value.setValueColumn(this.ress.getLeistungsgrad());
		}
		if (SimColumnValue.getCache().get(
				"Sim" + appPrefix + "ColumnModel_MODUL_ABSIMRSDATEN_ART") != null) {
			value = new SimColumnValue(SimColumnValue.getCache().get(
					"Sim" + appPrefix + "ColumnModel_MODUL_ABSIMRSDATEN_ART"));
			map.put("Sim" + appPrefix + "ColumnModel_MODUL_ABSIMRSDATEN_ART",
					value);
			value.setValueColumn(this.ress.getArt());
		}
		if (SimColumnValue.getCache().get(
				"Sim" + appPrefix
						+ "ColumnModel_MODUL_ABSIMRSDATEN_ZEITPLAN") != null) {
			value = new SimColumnValue(SimColumnValue.getCache().get(
					"Sim" + appPrefix
							+ "ColumnModel_MODUL_ABSIMRSDATEN_ZEITPLAN"));
			map.put("Sim" + appPrefix
					+ "ColumnModel_MODUL_ABSIMRSDATEN_ZEITPLAN", value);
			value.setValueColumn(this.ress.getZpname());
		}
		if (SimColumnValue.getCache().get(
				"Sim" + appPrefix
						+ "ColumnModel_MODUL_ABSIMRSDATEN_SCHICHTEN") != null) {
			value = new SimColumnValue(SimColumnValue.getCache().get(
					"Sim" + appPrefix
							+ "ColumnModel_MODUL_ABSIMRSDATEN_SCHICHTEN"));
			map.put("Sim" + appPrefix
					+ "ColumnModel_MODUL_ABSIMRSDATEN_SCHICHTEN", value);
			value.setValueColumn(this.ress.getAnzahlSchichten());
		}
		if (SimColumnValue.getCache().get(
				"Sim" + appPrefix
						+ "ColumnModel_MODUL_ABSIMRSDATEN_AZ_SCHICHT") != null) {
			value = new SimColumnValue(SimColumnValue.getCache().get(
					"Sim" + appPrefix
							+ "ColumnModel_MODUL_ABSIMRSDATEN_AZ_SCHICHT"));
			map.put("Sim" + appPrefix
					+ "ColumnModel_MODUL_ABSIMRSDATEN_AZ_SCHICHT", value);
			value.setValueColumn(this.ress.getArbeitszeitSchicht());
		}

		// The flag is not shown as true/false but as the label text stored in the settings
		// MODUL_ADMIN_LB_TRUE or MODUL_ADMIN_LB_FALSE.
		if (SimColumnValue.getCache().get(
				"Sim" + appPrefix
						+ "ColumnModel_MODUL_ABSIMRSDATEN_FEINPLANEN") != null) {
			value = new SimColumnValue(SimColumnValue.getCache().get(
					"Sim" + appPrefix
							+ "ColumnModel_MODUL_ABSIMRSDATEN_FEINPLANEN"));
			map.put("Sim" + appPrefix
					+ "ColumnModel_MODUL_ABSIMRSDATEN_FEINPLANEN", value);
			String valueX = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
			if (this.ress.isFeinplanen())
				valueX = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
			value.setValueColumn(valueX);
		}
		if (SimColumnValue.getCache().get(
				"Sim" + appPrefix + "ColumnModel_MODUL_ABSIMRSDATEN_PLANMGR") != null) {
			value = new SimColumnValue(SimColumnValue.getCache().get(
					"Sim" + appPrefix
							+ "ColumnModel_MODUL_ABSIMRSDATEN_PLANMGR"));
			map.put("Sim" + appPrefix
					+ "ColumnModel_MODUL_ABSIMRSDATEN_PLANMGR", value);
			value.setValueColumn(this.ress.getPlanmgr());
		}
		if (SimColumnValue.getCache().get(
				"Sim" + appPrefix + "ColumnModel_MODUL_ABSIMRSDATEN_PAKETMIN") != null) {
			value = new SimColumnValue(SimColumnValue.getCache().get(
					"Sim" + appPrefix
							+ "ColumnModel_MODUL_ABSIMRSDATEN_PAKETMIN"));
			map.put("Sim" + appPrefix
					+ "ColumnModel_MODUL_ABSIMRSDATEN_PAKETMIN", value);
			value.setValueColumn(this.ress.getPaketmin());
		}
		if (SimColumnValue.getCache().get(
				"Sim" + appPrefix
						+ "ColumnModel_MODUL_ABSIMRSDATEN_PAKETBILDFRIST") != null) {
			value = new SimColumnValue(SimColumnValue.getCache().get(
					"Sim" + appPrefix
							+ "ColumnModel_MODUL_ABSIMRSDATEN_PAKETBILDFRIST"));
			map.put("Sim" + appPrefix
					+ "ColumnModel_MODUL_ABSIMRSDATEN_PAKETBILDFRIST", value);
			value.setValueColumn(this.ress.getPaketbildfrist());
		}
		// Custom department fields use keys made of the class's simple name and the field's var
		// name, e.g. "SimmitColumnModel_AbSimCustomAbteilung" + varName. The value is looked up
		// under the id of the resource's department. A Long is shown as a Date in epoch
		// milliseconds, a Boolean as the yes/no label, and any other type as it is. If the
		// resource has no department or no custom record exists, the cell value is null.
		for (int idx = 0; idx < AbSimCustomAbteilung.getFieldLength(); idx++) {
			final AbSimDataCustomField cfield = AbSimCustomAbteilung
					.getField(idx);
			if (SimColumnValue
					.getCache()
					.get("Sim"
							+ appPrefix
							+ "ColumnModel_"
							+ AbSimCustomAbteilung.class.getSimpleName()
							+ cfield.getVarName()) != null) {
				value = new SimColumnValue(
						(SimColumnValue) SimColumnValue.getCache().get(
								"Sim"
										+ appPrefix
										+ "ColumnModel_"
										+ AbSimCustomAbteilung.class
												.getSimpleName()
										+ cfield.getVarName()));
				map.put("Sim"
						+ appPrefix
						+ "ColumnModel_"
						+ AbSimCustomAbteilung.class.getSimpleName()
						+ cfield.getVarName(), value);
				Object valueX = null;
				if (this.ress.getAbteilung() != null) {
					if (AbSimCustomAbteilung.getCache().get(
							this.ress.getAbteilung().getId()) != null) {
						final AbSimCustomAbteilung customAbteilung = (AbSimCustomAbteilung) AbSimCustomAbteilung
								.getCache().get(this.ress.getAbteilung().getId());
						valueX = customAbteilung.getValue(idx);
						if (valueX instanceof Long) {
							final long time = ((Long) valueX).longValue();
							valueX = new Date(time);
						} else {
							if (valueX instanceof Boolean) {
								if (((Boolean) valueX).booleanValue()) {
									valueX = AppSettings
											.getSetting("MODUL_ADMIN_LB_TRUE");
								} else {
									valueX = AppSettings
											.getSetting("MODUL_ADMIN_LB_FALSE");
								}
							}
						}
					}
				}
				value.setValueColumn(valueX);
			}
		}
		// Unlike the department fields above, custom machine group values are looked up under the
		// resource's own id; the conversions are the same (Long to Date, Boolean to label) and a
		// missing record gives null.
		for (int idx = 0; idx < AbSimCustomMaschinengruppe.getFieldLength(); idx++) {
			final AbSimDataCustomField cfield = AbSimCustomMaschinengruppe
					.getField(idx);
			if (SimColumnValue
					.getCache()
					.get("Sim"
							+ appPrefix
							+ "ColumnModel_"
							+ AbSimCustomMaschinengruppe.class.getSimpleName()
							+ cfield.getVarName()) != null) {
				value = new SimColumnValue(
						(SimColumnValue) SimColumnValue.getCache().get(
								"Sim"
										+ appPrefix
										+ "ColumnModel_"
										+ AbSimCustomMaschinengruppe.class
												.getSimpleName()
										+ cfield.getVarName()));
				map.put("Sim"
						+ appPrefix
						+ "ColumnModel_"
						+ AbSimCustomMaschinengruppe.class.getSimpleName()
						+ cfield.getVarName(), value);
				Object valueX = null;
				if (AbSimCustomMaschinengruppe.getCache().get(this.ress.getId()) != null) {
					final AbSimCustomMaschinengruppe customGroup = (AbSimCustomMaschinengruppe) AbSimCustomMaschinengruppe
							.getCache().get(this.ress.getId());
					valueX = customGroup.getValue(idx);
					if (valueX instanceof Long) {
						final long time = ((Long) valueX).longValue();
						valueX = new Date(time);
					} else {
						if (valueX instanceof Boolean) {
							if (((Boolean) valueX).booleanValue()) {
								valueX = AppSettings
										.getSetting("MODUL_ADMIN_LB_TRUE");
							} else {
								valueX = AppSettings
										.getSetting("MODUL_ADMIN_LB_FALSE");
							}
						}
					}
				}
				value.setValueColumn(valueX);
			}
		}
		// Every other template with this prefix gets a copy with a null value, so the returned map
		// holds every column of the prefix, even ones this row has no data for.
		Iterator<String> iter = SimColumnValue.getCache().keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			if (key.startsWith("Sim" + appPrefix + "ColumnModel_")
					&& map.get(key) == null) {
				value = new SimColumnValue((SimColumnValue) SimColumnValue
						.getCache().get(key));
				map.put(key, value);
				value.setValueColumn(null);
			}
		}
		return map;
	}

	public AbSimAbteilungStamm getAbtlg() {
		return this.abtlg;
	}

	public boolean isAnimatedExpand() {
		return this.animatedExpand;
	}

	public void setAnimatedExpand(final boolean animatedExpand) {
		this.animatedExpand = animatedExpand;
	}

	/**
	 * Looks up the SimRSDaten cached under the resource id; gives null only when the node has no
	 * resource.
	 */
	@Override
	public ISimModulGuiObject getSimModulGuiObject() {
		if (this.ress != null) {
			return (ISimModulGuiObject) SimRSDaten.getCache().get(
					this.ress.getId());
		}
		return null;
	}

	/**
	 * Walks up through the parents, each answering in turn; the first parent that is not an
	 * ISimNode, or the absence of a parent, makes the result null.
	 */
	@Override
	public ISimModulGuiObject getSimModulGuiObjectRoot() {
		if (getParent() instanceof ISimNode) {
			ISimNode parent = (ISimNode) getParent();
			return parent.getSimModulGuiObjectRoot();
		}
		return null;
	}

	/**
	 * Expects a SimRSDaten cached under the resource id and returns the object its capacity data
	 * yields for the argument false.
	 */
	@Override
	public ISimTLO getISimTLO() {
		SimRSDaten abtRessDaten = (SimRSDaten) SimRSDaten.getCache().get(
				this.ress.getId());
		return abtRessDaten.getSimRessKapazitaeten().getSimRessAO(false);
	}
}
