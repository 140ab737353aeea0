/*
 * Presents one job (AbSimAuDaten) as table cells, tooltip text and popup entries for the cost
 * view. setBO stores the job, and nearly every other method reads it, so it must be set first.
 * getColumnValues is the core: it builds one cell value per column template cached in
 * SimColumnValue for a given column-model prefix. getShortComment and getPopupObject filter those
 * cells, sort them by column index and render them as tab-separated text or as popup entries. The
 * lateness helpers colour the start and end cells, and getLabel supplies the icon for the relation
 * column.
 */
package de.talrarel.simviewer.subview.cost.job;

import com.dlsc.flexgantt.model.gantt.ITimelineObject;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimDuration;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimTableIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimDisponent;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.subview.cost.SimCostActionFrame;
import de.talrarel.simviewer.viewer.SimPopupEntry;
import de.talrarel.simviewer.viewer.SimPopupObject;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;

/**
 * 	Die Klasse kapselt {@link AbSimAuDaten} für die Darstellung.
 *
 */
public class SimCostJobDaten implements ISimModulGuiObject {
	
	/**
	 * Static registry of wrappers keyed by string, shared by every instance and every caller of
	 * getCache; getGuiCache hands out snapshots of it.
	 */
	private static final Map<String, SimCostJobDaten> cache = new HashMap<String,SimCostJobDaten>();
	
	/**
	 * The wrapped job, assigned only through setBO; until then, most methods fail when they
	 * dereference it.
	 */
	private AbSimAuDaten job = null;
	/**
	 * Selection state for the view; a new wrapper starts out selected.
	 */
	private boolean selected = true;
	
	/**
	 * Builds one line per shown column in the form "label<TAB>value<NEWLINE>", ordered by column
	 * index, from the cells that getColumnValues produces for the given prefix.
	 */
	@Override
	public String getShortComment(String prefixColumModel) {
		SimPopupObject simPopupObject = new SimPopupObject();
		StringBuffer tooltip = new StringBuffer();
		Map<Integer, SimColumnValue> map = new HashMap<Integer, SimColumnValue>();
		
		Map<String, SimColumnValue> _map = getColumnValues(prefixColumModel);
		// An empty map means no column templates exist for this prefix, so a SimCostJobColumnModel
		// is built for the cost frame's Gantt chart; this call still continues with the map
		// already fetched.
		if (_map.size() == 0) {
			new SimCostJobColumnModel(SimCostActionFrame.getGanttChart());
		}
		
		for (String key: _map.keySet()) {
			SimColumnValue simColumnValue = _map.get(key);
			// Only cells with a non-negative index, marked visible, and whose abstract name is
			// non-empty and contains "ABSIMAUDATEN" go into the text. Keying by index means that
			// if two cells share an index, whichever the HashMap yields last wins.
			if (simColumnValue.getIndexColumn() < 0) continue;
			if (simColumnValue.isVisible() == false) continue;
			if (simColumnValue.getAbstractNameColumn().equals("") == true) continue;
			if (simColumnValue.getAbstractNameColumn().contains("ABSIMAUDATEN") == false) continue;
			
			map.put(simColumnValue.getIndexColumn(), simColumnValue);
		}
		List<Integer> sortedList = new ArrayList<Integer>();
		sortedList.addAll(map.keySet());
		// The HashMap has no order, so the indices are sorted ascending to give column order; for
		// example, indices 7, 2, 5 are emitted as 2, 5, 7.
		Collections.sort(sortedList);
		
		for (Integer index : sortedList) {
			SimColumnValue simColumnValue = map.get(index);
			
			// The abstract column name is looked up in AppSettings to get the label. A column with
			// no setting, or with a null cell value, is left out of the output entirely.
			String key = AppSettings.getSetting(simColumnValue.getAbstractNameColumn());
			if (key != null && simColumnValue.getValueColumn() != null) {
				String value = simColumnValue.getValueColumn().toString();
				// Date cells are shown through SimDate's long date format instead of
				// Date.toString().
				if (simColumnValue.getValueColumn() instanceof Date) {
					value = SimDate.getDateAsStringLong(((Date)simColumnValue.getValueColumn()).getTime());
				}
				tooltip.append(key).append("\t").append(value).append("\n");
				simPopupObject.add(new SimPopupEntry(key)
				, new SimPopupEntry(value, simColumnValue.getColor(), simColumnValue.getToolTipText()));
			}
		}
		return tooltip.toString();
	}

	/**
	 * Uses the same filtering and index ordering as getShortComment, but returns popup entries
	 * instead of text. Each row pairs a label entry with a value entry that carries the cell's
	 * colour and tooltip.
	 */
	public SimPopupObject getPopupObject(String prefixColumModel) {
		SimPopupObject simPopupObject = new SimPopupObject();
		Map<Integer, SimColumnValue> map = new HashMap<Integer, SimColumnValue>();
		
		Map<String, SimColumnValue> _map = getColumnValues(prefixColumModel);
		// As in getShortComment, an empty map triggers construction of a SimCostJobColumnModel for
		// the cost frame's Gantt chart.
		if (_map.size() == 0) {
			new SimCostJobColumnModel(SimCostActionFrame.getGanttChart());
		}
		
		for (String key: _map.keySet()) {
			SimColumnValue simColumnValue = _map.get(key);
			if (simColumnValue.getIndexColumn() < 0) continue;
			if (simColumnValue.isVisible() == false) continue;
			if (simColumnValue.getAbstractNameColumn().equals("") == true) continue;
			if (simColumnValue.getAbstractNameColumn().contains("ABSIMAUDATEN") == false) continue;
			
			map.put(simColumnValue.getIndexColumn(), simColumnValue);
		}
		List<Integer> sortedList = new ArrayList<Integer>();
		sortedList.addAll(map.keySet());
		Collections.sort(sortedList);
		
		for (Integer index : sortedList) {
			SimColumnValue simColumnValue = map.get(index);
			String key = AppSettings.getSetting(simColumnValue.getAbstractNameColumn());
			// Rows whose label setting is missing, or whose value is null, produce no popup entry.
			if (key != null && simColumnValue.getValueColumn() != null) {
				String value = simColumnValue.getValueColumn().toString();
				if (simColumnValue.getValueColumn() instanceof Date) {
					value = SimDate.getDateAsStringLong(((Date)simColumnValue.getValueColumn()).getTime());
				}
				simPopupObject.add(new SimPopupEntry(key)
				, new SimPopupEntry(value, simColumnValue.getColor(), simColumnValue.getToolTipText()));
			}
		}
		
		return simPopupObject;
	}
	
	/**
	 * Keys follow the pattern "Sim" + prefix + "ColumnModel_" + column name; for prefix "CostJob",
	 * the order number column is "SimCostJobColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG". A cell is
	 * created only when the SimColumnValue cache holds a template for that key. Each cell is a new
	 * SimColumnValue built from the template and then filled with this job's value. The returned
	 * map is new on each call.
	 */
	@Override
	public Map<String, SimColumnValue> getColumnValues(String prefixColumModel) {
		Map<String, SimColumnValue> map = new HashMap<String, SimColumnValue>();
		
		SimColumnValue simColumnValue = null;
				
		// The relation column shows the icon chosen by getLabel, wrapped in a SimTableIcon; when
		// the label has no icon, the wrapped icon is null.
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_LB_RELATION") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_LB_RELATION"));
			// The cell is put into the map before its value is set; this works because the map
			// holds the same object that is filled afterwards.
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_LB_RELATION", simColumnValue);		
			simColumnValue.setValueColumn(new SimTableIcon(getLabel().getIcon()));
		}
			
				
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG", simColumnValue);		
			simColumnValue.setValueColumn(job.getNrBA());
		}

		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER", simColumnValue);		
			simColumnValue.setValueColumn(job.getNrAuftrag());
		}
		
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL", simColumnValue);		

			// A job without an article gets an empty string rather than null, so the cell still
			// renders as text.
			AbSimArtikelStamm artikel = job.getAuArtikel();
			if (artikel != null) {
				simColumnValue.setValueColumn(artikel.getArtikelName());
			} else {
				simColumnValue.setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT", simColumnValue);		
			
			// The empty string is set first, so it remains the value whenever the job or its
			// article is missing.
			simColumnValue.setValueColumn("");
			if (job != null) {
				AbSimArtikelStamm artikel = job.getAuArtikel();
				if (artikel != null) {
					simColumnValue.setValueColumn(artikel.getSuchwort());
				}
			}
		}

		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMARTIKEL_IDENT") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMARTIKEL_IDENT"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMARTIKEL_IDENT", simColumnValue);		
			
			simColumnValue.setValueColumn("");
			if (job != null) {
				AbSimArtikelStamm artikel = job.getAuArtikel();
				if (artikel != null) {
					simColumnValue.setValueColumn(artikel.getIdentnummer());
				}
			}
		}


		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT", simColumnValue);		

			simColumnValue.setValueColumn("");
			if (job != null) {
				AbSimDisponent disponent = job.getDisponent();
				if (disponent != null) {
					simColumnValue.setValueColumn(disponent.getName());
				}
			}
		}

		
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_ABTEILUNG") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_ABTEILUNG"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_ABTEILUNG", simColumnValue);		

			simColumnValue.setValueColumn("");
			if (job != null) {
				AbSimAbteilungStamm abteilung = job.getAbteilung();
				if (abteilung != null) {
					simColumnValue.setValueColumn(abteilung.getAbteilungName());
				}
			}
		}

		
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKT") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKT"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKT", simColumnValue);		

			simColumnValue.setValueColumn("");
			if (job != null) {
				AbSimExtern projekt = job.getProjekt();
				if (projekt != null) {
					simColumnValue.setValueColumn(projekt.getSuchwort());
				}
			}
		}

		
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_BEREIT") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_BEREIT"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_BEREIT", simColumnValue);		
			// The planning dates (BEREIT, TTERM, WTERM, FTERM) are wrapped in Date
			// unconditionally, so a stored 0 shows as the epoch date rather than an empty cell.
			simColumnValue.setValueColumn(new Date(job.getBereit()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_TTERM") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_TTERM"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_TTERM", simColumnValue);		
			simColumnValue.setValueColumn(new Date(job.getTterm()));
		}

		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_WTERM") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_WTERM"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_WTERM", simColumnValue);		
			simColumnValue.setValueColumn(new Date(job.getWterm()));
		}

		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_FTERM") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_FTERM"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_FTERM", simColumnValue);		
			simColumnValue.setValueColumn(new Date(job.getFterm()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_SIMESD") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_SIMESD"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_SIMESD", simColumnValue);		
			// A reference start of 0 or less counts as "not set" and yields a null cell instead of
			// an epoch date; the reference end below uses the same rule.
			if (job.getSimRefStart() > 0) {
				simColumnValue.setValueColumn(new Date(job.getSimRefStart()));
			} else {
				simColumnValue.setValueColumn(null);
			}
		}

		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_SIMLDD") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_SIMLDD"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_SIMLDD", simColumnValue);		
			if (job.getSimRefEnde() > 0) {
				simColumnValue.setValueColumn(new Date(job.getSimRefEnde()));
			} else {
				simColumnValue.setValueColumn(null);
			}
		}
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_REFTERM") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_REFTERM"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_REFTERM", simColumnValue);		
			simColumnValue.setValueColumn(new Date(job.getReferenzEndTermin()));
		}
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_SIMSTART") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_SIMSTART"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_SIMSTART", simColumnValue);		
			// The simulated start is coloured by how many whole days it lies past the job's
			// reference end date; a start of 0 or less yields a null value and no colour.
			if (job.getAuStart() > 0) {
				simColumnValue.setValueColumn(new Date(job.getAuStart()));
				Color bgColor = null;
				int tageSpaet = getTageVerspaetung(job.getAuStart());
				for (SimDesignEntry design : SimV.getSimSettings().getSimJobLateColorList()) {
					// The configured late-colour entries are checked in list order, and the first
					// whose range (from, to] contains the day count wins. For example, 3 days late
					// matches an entry from 0 to 5, but 0 days does not, because the lower bound
					// is exclusive.
					if (design.getFromValueInt() < tageSpaet && tageSpaet <= design.getToValueInt()) {
						bgColor = new Color(design.getRed(), design.getGreen(), design.getBlue());
						break;
					}
				}
				// When no entry matches, a positive day count uses the layout manager's late
				// colour; zero or negative uses its in-time colour darkened twice.
				if (bgColor == null) {
					if (tageSpaet > 0) {
						bgColor = SimLayoutManager.getLateColorWithoutAlpha();
					} else {
						bgColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				}
				simColumnValue.setColor(bgColor);
			} else {
				simColumnValue.setValueColumn(null);
			}
		}
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_SIMENDE") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_SIMENDE"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_SIMENDE", simColumnValue);		
			// Handles the simulated end the same way as the start above: the lateness in days of
			// the end itself chooses the colour, and an end of 0 or less gives a null cell.
			if (job.getAuEnde() > 0) {
				simColumnValue.setValueColumn(new Date(job.getAuEnde()));
				Color bgColor = null;
				int tageSpaet = getTageVerspaetung(job.getAuEnde());
				for (SimDesignEntry design : SimV.getSimSettings().getSimJobLateColorList()) {
					if (design.getFromValueInt() < tageSpaet && tageSpaet <= design.getToValueInt()) {
						bgColor = new Color(design.getRed(), design.getGreen(), design.getBlue());
						break;
					}
				}
				if (bgColor == null) {
					if (tageSpaet > 0) {
						bgColor = SimLayoutManager.getLateColorWithoutAlpha();
					} else {
						bgColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				}
				simColumnValue.setColor(bgColor);
			} else {
				simColumnValue.setValueColumn(null);
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_DISPOA") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_DISPOA"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_DISPOA", simColumnValue);		
			simColumnValue.setValueColumn(job.getDispoart());
		}
		
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_VERKAUFSPOSITION") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_VERKAUFSPOSITION"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_VERKAUFSPOSITION", simColumnValue);		
			// The job's own sales-order position is looked up by id in the AbSimKdAuPosDaten
			// cache; if none is found, the job's list of positions is used instead.
			AbSimKdAuPosDaten verkauftspos = (AbSimKdAuPosDaten)AbSimKdAuPosDaten.getCache().get(job.getIdAuftragspos());
			// The tooltip is cleared first, so that only the multi-position case below carries
			// one.
			simColumnValue.setToolTipText("");
			if (verkauftspos != null) {
				simColumnValue.setValueColumn(verkauftspos.getVerwendung());
			} else {
				// With several linked positions, the cell shows "*" and the tooltip lists each
				// usage on its own HTML line; for usages A and B the tooltip is
				// "<html>A<br>B<br></html>". An empty list gives an empty cell.
				if (job.getKdAuPosList().size() > 0) {
					simColumnValue.setValueColumn("*");
					String tooltip = "<html>";
					Iterator<AbSimKdAuPosDaten> iVerkauftspos = job.getKdAuPosList().iterator();
					while (iVerkauftspos.hasNext()) {
						verkauftspos = iVerkauftspos.next();
						tooltip += "" + verkauftspos.getVerwendung() + "<br>";
					}
					simColumnValue.setToolTipText(tooltip + "</html>");
				} else {
					simColumnValue.setValueColumn("");
				}
			}			
		}
		
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDENAUFTRAG") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDENAUFTRAG"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDENAUFTRAG", simColumnValue);		
			// Follows the same single-or-list pattern as the position column: a cached customer
			// order found by the job's id shows its ident number; otherwise the job's order list
			// gives "*" with an HTML list of ident numbers.
			AbSimKdAuDaten auftrag = (AbSimKdAuDaten)AbSimKdAuDaten.getCache().get(job.getIdKundenAuftrag());
			simColumnValue.setToolTipText("");
			if (auftrag != null) {
				simColumnValue.setValueColumn(auftrag.getIdentnummer());
			} else {
				if (job.getKdAuList().size() > 0) {
					simColumnValue.setValueColumn("*");
					String tooltip = "<html>";
					Iterator<AbSimKdAuDaten> iAuftrag = job.getKdAuList().iterator();
					while (iAuftrag.hasNext()) {
						auftrag = iAuftrag.next();
						tooltip += "" + auftrag.getIdentnummer() + "<br>";
					}
					simColumnValue.setToolTipText(tooltip + "</html>");
				} else {
					simColumnValue.setValueColumn("");
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDE") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDE"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDE", simColumnValue);		
			// The job's single customer shows its search word. Without one, the customer list
			// yields "*" with an HTML tooltip of search words, or an empty cell when the list is
			// empty.
			AbSimKdStamm kunde = job.getAuKunde();
			simColumnValue.setToolTipText("");
			if (kunde != null) {
				simColumnValue.setValueColumn(kunde.getSuchwort());
			} else {
				if (job.getKdList().size() > 0) {
					simColumnValue.setValueColumn("*");
					String tooltip = "<html>";
					Iterator<AbSimKdStamm> iKunde = job.getKdList().iterator();
					while (iKunde.hasNext()) {
						kunde = iKunde.next();
						tooltip += "" + kunde.getSuchwort() + "<br>";
					}
					simColumnValue.setToolTipText(tooltip + "</html>");
				} else {
					simColumnValue.setValueColumn("");
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_MENGE") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_MENGE"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_MENGE", simColumnValue);		
			simColumnValue.setValueColumn(job.getMenge());
		}
		
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_OFFEN") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_OFFEN"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_OFFEN", simColumnValue);		
			simColumnValue.setValueColumn(job.getOffeneMenge());
		}

		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_PRIO") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_PRIO"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_PRIO", simColumnValue);		
			simColumnValue.setValueColumn(job.getPrio());
		}
		
		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_SPAET") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_SPAET"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_SPAET", simColumnValue);		
			
			// Lateness here is the simulated end minus the reference end, as a SimDuration. For
			// example, an end two days after the reference gives 172800000 ms, and an early end
			// gives a negative duration. Without a simulated end (0 or less), the cell is null.
			long auReferenzEnde = job.getReferenzEndTermin();
			
			SimDuration simSpaet = null;
			long auEnde = job.getAuEnde();
			if (auEnde > 0) {
				simSpaet = new SimDuration(auEnde - auReferenzEnde);
			}
			simColumnValue.setValueColumn(simSpaet);
		}

		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_ZEICHNUNGSNUMMER") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_ZEICHNUNGSNUMMER"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_ZEICHNUNGSNUMMER", simColumnValue);		
			if (job.getAuArtikel() != null) {
				simColumnValue.setValueColumn(job.getAuArtikel().getZeichnungsnummer());
			} else {
				simColumnValue.setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_KUNMENGE") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_KUNMENGE"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_KUNMENGE", simColumnValue);		
			simColumnValue.setValueColumn(job.getKunmenge());
		}

		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_PLANMENGE") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_PLANMENGE"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_PLANMENGE", simColumnValue);		
			simColumnValue.setValueColumn(job.getPlanmenge());
		}

		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_OBJEKT_ID") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_OBJEKT_ID"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_OBJEKT_ID", simColumnValue);		
			simColumnValue.setValueColumn(job.getId());
		}

		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_NOTE") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_NOTE"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_NOTE", simColumnValue);		
			simColumnValue.setValueColumn(job.getSimNotiz());
		}

		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_FREETEXT") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_FREETEXT"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_FREETEXT", simColumnValue);		
			simColumnValue.setValueColumn(job.getFreitext());
		}

		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_LGRUPPE") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_LGRUPPE"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_LGRUPPE", simColumnValue);		
			simColumnValue.setValueColumn(job.getLagergruppe());
		}

		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_ABNRPO") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_ABNRPO"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAUDATEN_ABNRPO", simColumnValue);		
			simColumnValue.setValueColumn(job.getAbnrpo());
		}

		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAGDATEN_SIMPRIO") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAGDATEN_SIMPRIO"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAGDATEN_SIMPRIO", simColumnValue);		
			simColumnValue.setValueColumn(job.getSimprio());
		}

		if (SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAGDATEN_POSITIONSTEXT") != null) {
			simColumnValue = new SimColumnValue(SimColumnValue.getCache().get("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAGDATEN_POSITIONSTEXT"));
			map.put("Sim" + prefixColumModel + "ColumnModel_MODUL_ABSIMAGDATEN_POSITIONSTEXT", simColumnValue);		
			// Platform line separators in the position text are replaced with spaces so the text
			// fits one table cell; on Windows this replaces "\r\n".
			simColumnValue.setValueColumn(job.getPositionstext().replace(System.getProperty("line.separator"), " "));
		}

		// Every other cached template with this prefix that none of the blocks above filled is
		// added with a null value. The map therefore holds an entry for each template of the
		// column model that the cache contains.
		for (String key : SimColumnValue.getCache().keySet()) {
			if (key.startsWith("Sim" + prefixColumModel + "ColumnModel_") 
					&& map.get(key) == null) {
				simColumnValue = new SimColumnValue(SimColumnValue.getCache().get(key));
				map.put(key, simColumnValue);		
				simColumnValue.setValueColumn(null);
			}
		}
		
		return map;
	}
		
	/**
	 * Returns how far the latest operation end lies after the job's reference end date, in
	 * milliseconds, and never less than 0. For example, a reference end of 10:00 and a latest
	 * operation end of 12:00 give 7200000; an earlier end gives 0.
	 */
	private long getVerspaetung() {
		long auVerspaetung = 0;
		
		long auReferenzEnde = job.getReferenzEndTermin();
		long auProdEnde = 0;
		for (Integer ag : job.getAgMap().keySet()) {
			AbSimAgDaten agDaten = job.getAgMap().get(ag);
			// When an operation has no total end yet, its cached SimAgDaten, if present, gets
			// getTloAgAll() called on it, and the end is then read again for the maximum below.
			if (agDaten.getGesamtEnde() == 0) {
				SimAgDaten simAgDaten = (SimAgDaten)SimAgDaten.getCache().get(agDaten.getId());
				if (simAgDaten != null) simAgDaten.getTloAgAll(); 
			}
			if (agDaten.getGesamtEnde() > auProdEnde) {
				auProdEnde = agDaten.getGesamtEnde();
			}
		}
		if (auProdEnde - auReferenzEnde > 0) {
			auVerspaetung = auProdEnde - auReferenzEnde;
		}
		return auVerspaetung;
	}

	/** Abweichung vom Referenzendtermin, negativ bei Terminerfüllung. */
	private long getVerspaetung(long auEnde) {
		// For example, a reference end of day 10 and auEnde of day 8 give minus two days in
		// milliseconds, i.e. -172800000.
		long auReferenzEnde = job.getReferenzEndTermin();
		return auEnde - auReferenzEnde;
	}

	/**
	 * Converts the non-negative lateness from getVerspaetung() into whole days by dividing by
	 * 86400000 ms per day, truncating; 1.5 days (129600000 ms) gives 1.
	 */
	public int getTageVerspaetung() {
		int tage = 0;
		// The long quotient passes through String and parseInt, so a day count outside the int
		// range throws NumberFormatException instead of wrapping around.
		tage = Integer.parseInt(String.valueOf(getVerspaetung() / 86400000L));
		return tage;
	}
	
	/**
	 * Unlike the overload without arguments, this one may return a negative result. Division
	 * truncates toward zero, so 1.5 days early gives -1, and less than a day either way gives 0,
	 * which the colouring treats as on time.
	 */
	public int getTageVerspaetung(long auEnde) {
		int tage = 0;
		tage = Integer.parseInt(String.valueOf(getVerspaetung(auEnde) / 86400000L));
		return tage;
	}
	
	@Override
	public String getTitel() {
		// The job's simulation key serves as the display title.
		return job.getSimKey();
	}

	/**
	 * Picks the relation-column icon from the job's operations. The relation flag is set when any
	 * operation has predecessors. The not-simulated flag is set when any operation has no
	 * resources and its order's isYfpbnoaps() is false. Both flags select the combined icon, one
	 * flag selects its own icon, and neither leaves the label without an icon.
	 */
	@Override
	public JLabel getLabel() {
		JLabel jlabel = new JLabel("");
		
		boolean isRelation = false;
		boolean isNoSimulated = false;
		for (Integer ag : job.getAgMap().keySet()) {
			AbSimAgDaten agDaten = job.getAgMap().get(ag);
			if (agDaten.getVorgaengerAgList().size() > 0) isRelation = true;
			if (agDaten.getRessList().size() == 0) {
				if (agDaten.getAgAuftrag().isYfpbnoaps() == false) {
					isNoSimulated = true;
				}
			}
		}
		if (isRelation && isNoSimulated) {
			jlabel.setIcon(SimIcon.predecessorIconJobNoSimulated);
		} else {
			if (isRelation) {
				jlabel.setIcon(SimIcon.predecessorIconJob);
			} else {
				if (isNoSimulated) {
					jlabel.setIcon(SimIcon.noSimulatedIcon);
				}
			}
		}
		return jlabel;
	}
	@Override
	public int getOrder() {
		return job.getPrio();
	}
	/**
	 * Returns the shared static map itself, so changes made through it affect every user of the
	 * registry.
	 */
	public static Map<String, SimCostJobDaten> getCache() {
		return cache;
	}
	@Override
	public AbSimAuDaten getBO() {
		return job;
	}
	@Override
	public void setBO(ISimBusinessObject simBusinessObject) {
		this.job = (AbSimAuDaten) simBusinessObject;
		
	}
	@Override	
	public List<ITimelineObject> getCustomerTLOs() {
		return new ArrayList<ITimelineObject>();
	}
	@Override
	public boolean isSelected() {
		return selected;
	}
	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	/**
	 * Returns a new map with the same entries as the static cache. Adding to or removing from the
	 * result leaves the cache unchanged, though the wrapper objects are the same ones.
	 */
	@Override
	public Map<String, ISimModulGuiObject> getGuiCache() {
		Map<String, ISimModulGuiObject> map = new HashMap<String, ISimModulGuiObject>();
		for (String key: SimCostJobDaten.cache.keySet()) {
			map.put(key, SimCostJobDaten.cache.get(key));
		}
		return map;
	}
}
