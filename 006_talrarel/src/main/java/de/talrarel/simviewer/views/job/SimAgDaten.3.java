package de.talrarel.simviewer.views.job;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimClassNameAlias;
import de.talrarel.simmodul.basics.SimColoredDuration;
import de.talrarel.simmodul.basics.SimColoredQuantity;
import de.talrarel.simmodul.basics.SimDuration;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimIconText;
import de.talrarel.simmodul.basics.SimTableIcon;
import de.talrarel.simmodul.basics.SimUtilities;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimModulGuiObject;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.basics.objects.SimDesignEntry;
import de.talrarel.simmodul.basics.table.SimColumnValue;
import de.talrarel.simmodul.data.AbSimAbteilungStamm;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimDisponent;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimKdStamm;
import de.talrarel.simmodul.data.AbSimRSDaten;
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

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Builds the table cell values for one operation held in ag. Each column key has the form "Sim" +
 * context + "ColumnModel_" + column id. A column is produced only when a template for that key
 * sits in the SimColumnValue cache, so the same class can feed several tables that show different
 * subsets of columns.
 */
@SimClassNameAlias("SimAgDaten")
public class SimAgDaten implements ISimModulGuiObject {
	/**
	 * Every column below reads from this operation and most also read from its order through
	 * getAgAuftrag(), so it has to be set before getColumnValues is called.
	 */
	private AbSimAgDaten ag = null;

	@Override
	public Map<String, SimColumnValue> getColumnValues(String context) {
		// The result holds only the columns whose template exists for this context. A key with no
		// template is left out entirely, not mapped to null.
		Map<String, SimColumnValue> temp = new HashMap<String, SimColumnValue>();
		
		Object columnValue = null;
		// Most blocks build a new SimColumnValue from the cached template and write the row's
		// value into that new object, so each row gets its own value and colour.
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_LB_RELATION") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_LB_RELATION"));
			temp.put("Sim" + context + "ColumnModel_MODUL_LB_RELATION", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn(new SimTableIcon(this.getLabel().getIcon()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAG", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getNrBA());
		}
	
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_AUFTRAGSNUMMER", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getNrAuftrag());
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn("");
			
			if (ag.getAgAuftrag() != null) {
				AbSimArtikelStamm artikel =	ag.getAgAuftrag().getAuArtikel();
				if (artikel != null) {
					((SimColumnValue) columnValue).setValueColumn(artikel.getArtikelName());
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_SUCHWORT", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn("");
			
			if (ag.getAgAuftrag() != null) {
				AbSimArtikelStamm artikel =	ag.getAgAuftrag().getAuArtikel();
				if (artikel != null) {
					((SimColumnValue) columnValue).setValueColumn(artikel.getSuchwort());
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMARTIKEL_IDENT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMARTIKEL_IDENT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMARTIKEL_IDENT", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn("");

			if (ag.getAgAuftrag() != null) {
				AbSimArtikelStamm artikel =	ag.getAgAuftrag().getAuArtikel();
				if (artikel != null) {
					((SimColumnValue) columnValue).setValueColumn(artikel.getIdentnummer());
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_DISPONENT", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn("");
			
			if (ag.getAgAuftrag() != null) {
				AbSimDisponent disponent =	ag.getAgAuftrag().getDisponent();
				if (disponent != null) {
					((SimColumnValue) columnValue).setValueColumn(disponent.getName());
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ABTEILUNG") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ABTEILUNG"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ABTEILUNG", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn("");
			
			if (ag.getAgAuftrag() != null) {
				AbSimAbteilungStamm abteilung = ag.getAgAuftrag().getAbteilung();
				if (abteilung != null) {
					((SimColumnValue) columnValue).setValueColumn(abteilung.getAbteilungName());
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKT", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn("");
			
			if (ag.getAgAuftrag() != null) {
				AbSimExtern projekt =	ag.getAgAuftrag().getProjekt();
				if (projekt != null) {
					((SimColumnValue) columnValue).setValueColumn(projekt.getSuchwort());
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNUMMER") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNUMMER"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNUMMER", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn("");
			
			if (ag.getAgAuftrag() != null) {
				AbSimExtern projekt =	ag.getAgAuftrag().getProjekt();
				if (projekt != null) {
					((SimColumnValue) columnValue).setValueColumn(projekt.getNummer());
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNAME") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNAME"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PROJEKTNAME", (SimColumnValue) columnValue);
			((SimColumnValue) columnValue).setValueColumn("");
			
			if (ag.getAgAuftrag() != null) {
				AbSimExtern projekt =	ag.getAgAuftrag().getProjekt();
				if (projekt != null) {
					((SimColumnValue) columnValue).setValueColumn(projekt.getName());
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_BEREIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_BEREIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_BEREIT", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getBereit()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_TTERM") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_TTERM"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_TTERM", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getTterm()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_WTERM") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_WTERM"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_WTERM", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getWterm()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_FTERM") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_FTERM"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_FTERM", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getFterm()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMESD") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMESD"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMESD", (SimColumnValue) columnValue);
			// A start of zero or less is shown as an empty cell. Passing it to new Date would show
			// the epoch.
			if (ag.getAgAuftrag().getSimRefStart() > 0) {
				((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getSimRefStart()));
			} else {
				((SimColumnValue) columnValue).setValueColumn(null);
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMLDD") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMLDD"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMLDD", (SimColumnValue) columnValue);
			// Same rule as the start column: a non-positive end gives an empty cell, not an epoch
			// date.
			if (ag.getAgAuftrag().getSimRefEnde() > 0) {
				((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getSimRefEnde()));
			} else {
				((SimColumnValue) columnValue).setValueColumn(null);
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_REFTERM") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_REFTERM"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_REFTERM", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getReferenzEndTermin()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMSTART") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMSTART"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMSTART", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getAuStart()));
			
			// The colour is left null when the order has no SimJobDaten entry in its cache, so the
			// cell then has no lateness colour.
			Color temperColor = null;
			SimJobDaten simJob = (SimJobDaten) SimJobDaten.getCache().get(ag.getAgAuftrag().getId());
			if (simJob != null) {
				// The lateness bands come from the settings. A band matches when from < days <=
				// to, so the lower bound is excluded: a band from 0 to 3 covers 1, 2 and 3 days
				// but not 0. The first matching band wins because of the break.
				int days = simJob.getTageVerspaetung(ag.getAgAuftrag().getAuStart());
				for (SimDesignEntry color : SimV.getSimSettings().getSimJobLateColorList()) {
					if (color.getFromValueInt() < days && days <= color.getToValueInt()) {
						temperColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
						break;
					}
				}
				// When no band matches, any positive day count gets the late colour. Zero or
				// negative gets the in-time colour darkened twice.
				if (temperColor == null) {
					if (days > 0) {
						temperColor = SimLayoutManager.getLateColorWithoutAlpha();
					} else {
						temperColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				}
			}
			((SimColumnValue) columnValue).setColor(temperColor);
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMENDE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMENDE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SIMENDE", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getAuEnde()));
			
			// Same lateness colouring as the start column, measured on the order end instead.
			Color temperColor = null;
			SimJobDaten simJob = (SimJobDaten) SimJobDaten.getCache().get(ag.getAgAuftrag().getId());
			if (simJob != null) {
				int days = simJob.getTageVerspaetung(ag.getAgAuftrag().getAuEnde());
				for (SimDesignEntry color : SimV.getSimSettings().getSimJobLateColorList()) {
					if (color.getFromValueInt() < days && days <= color.getToValueInt()) {
						temperColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
						break;
					}
				}
				if (temperColor == null) {
					if (days > 0) {
						temperColor = SimLayoutManager.getLateColorWithoutAlpha();
					} else {
						temperColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				}
			}			
			((SimColumnValue) columnValue).setColor(temperColor);
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_DISPOA") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_DISPOA"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_DISPOA", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getDispoart());
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_VERKAUFSPOSITION") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_VERKAUFSPOSITION"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_VERKAUFSPOSITION", (SimColumnValue) columnValue);
			
			AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
			((SimColumnValue) columnValue).setToolTipText("");
			// A single position is shown directly only when it exists and its sales order is not a
			// blanket order. Otherwise the uses of all non-blanket positions of the order are
			// collected without duplicates.
			if (kdAuPos != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				((SimColumnValue) columnValue).setValueColumn(kdAuPos.getVerwendung());
			} else {
				// Insertion order is kept and duplicates are skipped. For example, positions with
				// uses A, B, A give the list [A, B].
				List<String> verwendungen = new ArrayList<String>();
				for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
					if (!kdPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
						if (!verwendungen.contains(kdPos.getVerwendung())) {
							verwendungen.add(kdPos.getVerwendung());
						}
					}
				}
				// With more than one distinct use the cell shows "*" and the tooltip lists each
				// use on its own line, for example "<html>A<br>B<br></html>". With one use the
				// cell shows it and the tooltip stays empty. With none the cell is empty.
				if (verwendungen.size() > 1) {
					((SimColumnValue) columnValue).setValueColumn("*");
					String htmlString = "<html>";
					for (String verwendung : verwendungen) {
						htmlString = htmlString + verwendung + "<br>";
					}
					htmlString = htmlString + "</html>";
					((SimColumnValue) columnValue).setToolTipText(htmlString);
				} else {
					if (verwendungen.size() == 1) {
						((SimColumnValue) columnValue).setValueColumn(verwendungen.get(0));
					} else {
						((SimColumnValue) columnValue).setValueColumn("");
					}
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDENAUFTRAG") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDENAUFTRAG"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDENAUFTRAG", (SimColumnValue) columnValue);
			
			AbSimKdAuDaten kdAu = (AbSimKdAuDaten) AbSimKdAuDaten.getCache().get(ag.getAgAuftrag().getIdKundenAuftrag());
			((SimColumnValue) columnValue).setToolTipText("");
			// Mirrors the sales-position column at order level. A non-blanket order is shown
			// directly. Otherwise the distinct identifiers of the non-blanket orders linked to the
			// order are collected.
			if (kdAu != null && !kdAu.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				((SimColumnValue) columnValue).setValueColumn(kdAu.getIdentnummer());
			} else {
				List<String> kdAuftragNummern = new ArrayList<String>();
				for (AbSimKdAuDaten kd : ag.getAgAuftrag().getKdAuList()) {
					if (!kd.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
						if (!kdAuftragNummern.contains(kd.getIdentnummer())) {
							kdAuftragNummern.add(kd.getIdentnummer());
						}
					}
				}
				// Same display rule: more than one value gives "*" plus a tooltip list, one value
				// is shown as is, none gives an empty cell.
				if (kdAuftragNummern.size() > 1) {
					((SimColumnValue) columnValue).setValueColumn("*");
					String htmlString = "<html>";
					for (String identnummer : kdAuftragNummern) {
						htmlString = htmlString + identnummer + "<br>";
					}
					htmlString = htmlString + "</html>";
					((SimColumnValue) columnValue).setToolTipText(htmlString);
				} else {
					if (kdAuftragNummern.size() == 1) {
						((SimColumnValue) columnValue).setValueColumn(kdAuftragNummern.get(0));
					} else {
						((SimColumnValue) columnValue).setValueColumn("");
					}
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_RAHMENPOSITION") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_RAHMENPOSITION"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_RAHMENPOSITION", (SimColumnValue) columnValue);
			
			AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
			((SimColumnValue) columnValue).setToolTipText("");
			// The inverse of the sales-position column: here only positions of blanket orders
			// count. A position of a blanket order is shown directly.
			if (kdAuPos != null && kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				((SimColumnValue) columnValue).setValueColumn(kdAuPos.getVerwendung());
			} else {
				List<String> verwendungen = new ArrayList<String>();
				for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
					// Blanket-order positions add their own use. Any other position adds the use
					// of the blanket position it points to, but only when that reference is not
					// empty, not "(0,0,0)" and present in the position cache.
					if (kdPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
						if (!verwendungen.contains(kdPos.getVerwendung())) {
							verwendungen.add(kdPos.getVerwendung());
						}
					} else {
						// "(0,0,0)" is treated like an empty reference and contributes nothing.
						if (!kdPos.getIdRahmenposition().equals("") && !kdPos.getIdRahmenposition().equals("(0,0,0)") && 
								(AbSimKdAuPosDaten.getCache().get(kdPos.getIdRahmenposition()) != null) &&
								!verwendungen.contains(((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(kdPos.getIdRahmenposition())).getVerwendung())) {verwendungen.add(((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(kdPos.getIdRahmenposition())).getVerwendung());
						}
					}
				}
				if (verwendungen.size() > 1) {
					((SimColumnValue) columnValue).setValueColumn("*");
					String htmlString = "<html>";
					for (String verwendung : verwendungen) {
						htmlString = htmlString + verwendung + "<br>";
					}
					htmlString = htmlString + "</html>";
					((SimColumnValue) columnValue).setToolTipText(htmlString);
				} else {
					if (verwendungen.size() == 1) {
						((SimColumnValue) columnValue).setValueColumn(verwendungen.get(0));
					} else {
						((SimColumnValue) columnValue).setValueColumn("");
					}
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_RAHMENAUFTRAG") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_RAHMENAUFTRAG"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_RAHMENAUFTRAG", (SimColumnValue) columnValue);
			
			AbSimKdAuDaten kdAu = (AbSimKdAuDaten) AbSimKdAuDaten.getCache().get(ag.getAgAuftrag().getIdKundenAuftrag());
			((SimColumnValue) columnValue).setToolTipText("");
			// A blanket order linked directly is shown as is. Otherwise the identifiers come from
			// two sources: blanket orders in the order's list, and the blanket orders reached
			// through the references on the order's positions.
			if (kdAu != null && kdAu.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				((SimColumnValue) columnValue).setValueColumn(kdAu.getIdentnummer());
			} else {
				List<String> kdAuftragNummern = new ArrayList<String>();
				for (AbSimKdAuDaten kd : ag.getAgAuftrag().getKdAuList()) {
					if (kd.getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
						if (!kdAuftragNummern.contains(kd.getIdentnummer())) {
							kdAuftragNummern.add(kd.getIdentnummer());
						}
					}
				}
				// A position whose reference is empty, "(0,0,0)" or not cached adds nothing here.
				// The references that remain add their blanket order's identifier once.
				for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
					if (!kdPos.getIdRahmenposition().equals("") && !kdPos.getIdRahmenposition().equals("(0,0,0)") && AbSimKdAuPosDaten.getCache().get(kdPos.getIdRahmenposition()) != null) {
						kdAu = ((AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(kdPos.getIdRahmenposition())).getKdAu();
						if ((kdAu != null) && (!kdAuftragNummern.contains(kdAu.getIdentnummer()) && !kdAuftragNummern.contains(kdAu.getIdentnummer()))) {
							kdAuftragNummern.add(kdAu.getIdentnummer());
						}
					}
				}
				// Same display rule as the other list columns: "*" with a tooltip for several
				// values, the single value for one, and an empty cell for none.
				if (kdAuftragNummern.size() > 1) {
					((SimColumnValue) columnValue).setValueColumn("*");
					String htmlString = "<html>";
					for (String identnummer : kdAuftragNummern) {
						htmlString = htmlString + identnummer + "<br>";
					}
					htmlString = htmlString + "</html>";
					((SimColumnValue) columnValue).setToolTipText(htmlString);
				} else {
					if (kdAuftragNummern.size() == 1) {
						((SimColumnValue) columnValue).setValueColumn(kdAuftragNummern.get(0));
					} else {
						((SimColumnValue) columnValue).setValueColumn("");
					}
				}
			}
		}
	
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNDE", (SimColumnValue) columnValue);
			
			// A single customer on the order is shown by its search word.
			AbSimKdStamm kundeStamm = ag.getAgAuftrag().getAuKunde();
			((SimColumnValue) columnValue).setToolTipText("");
			if (kundeStamm != null) {
				((SimColumnValue) columnValue).setValueColumn(kundeStamm.getSuchwort());
			} else {
				// Without a single customer, every customer in the order's customer list is put
				// into the tooltip. Unlike the other list columns, "*" is shown even when that
				// list has only one entry, and entries are not de-duplicated.
				if (ag.getAgAuftrag().getKdList().size() > 0) {
					((SimColumnValue) columnValue).setValueColumn("*");
					String htmlString = "<html>";
					for (AbSimKdStamm kunde : ag.getAgAuftrag().getKdList()) {
						htmlString = htmlString + kunde.getSuchwort() + "<br>";
					}
					htmlString = htmlString + "</html>";
					((SimColumnValue) columnValue).setToolTipText(htmlString);
				} else {
					((SimColumnValue) columnValue).setValueColumn("");
				}
			}
		}
	
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MENGE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MENGE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MENGE", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getMenge());
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_OFFEN") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_OFFEN"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_OFFEN", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getOffeneMenge());
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PRIO") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PRIO"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PRIO", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getPrio());
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSFPRIO") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSFPRIO"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSFPRIO", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getApsfprio());
		}
	
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPAET") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPAET"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPAET", (SimColumnValue) columnValue);
			
			// The delay is the order end minus the reference end date, in milliseconds.
			long starttermin = ag.getAgAuftrag().getReferenzEndTermin();
			SimColoredDuration dauer = null;
			
			long endtermin = ag.getAgAuftrag().getAuEnde();
			// A non-positive end gives a null cell, so no duration is shown.
			if (endtermin > 0) {
				Color temperColor = null;
				// Whole days are taken by integer division, which truncates toward zero. For
				// example, 36 hours late gives 1 day and 36 hours early gives -1 day.
				int lateDays = Integer.parseInt(String.valueOf((endtermin - starttermin) / (1000 * 60 * 60 * 24)));
				for (SimDesignEntry color : SimV.getSimSettings().getSimJobLateColorList()) {
					// Here both band bounds are inclusive and there is no break, so when bands
					// overlap the last matching band wins. This differs from the date columns
					// above.
					if (color.getFromValueInt() <= lateDays && lateDays <= color.getToValueInt()) {
						temperColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
					}
				}
				
				// The fallback tests the raw millisecond difference, not the day count. A delay of
				// 12 hours therefore gets the late colour even though lateDays is 0.
				if (temperColor == null) {
					if (endtermin - starttermin > 0) {
						temperColor = SimLayoutManager.getLateColorWithoutAlpha();
					} else {
						temperColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				}
				// The colour is rebuilt with the alpha that SimColoredDuration supplies before it
				// is attached to the duration.
				Color alphaColor = new Color(temperColor.getRed(), temperColor.getGreen(), temperColor.getBlue(), SimColoredDuration.getAlpha());
				dauer = new SimColoredDuration((endtermin - starttermin), alphaColor);
			}
			
			((SimColumnValue) columnValue).setValueColumn(dauer);
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ZEICHNUNGSNUMMER") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ZEICHNUNGSNUMMER"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ZEICHNUNGSNUMMER", (SimColumnValue) columnValue);
			if (ag.getAgAuftrag().getAuArtikel() != null) {
				((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getAuArtikel().getZeichnungsnummer());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNMENGE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNMENGE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_KUNMENGE", (SimColumnValue) columnValue);
			Color temperColor = null;
			// A quantity is coloured only when it is positive. Zero or a negative quantity is
			// shown with no colour.
			if (ag.getAgAuftrag().getKunmenge() > 0) {
				temperColor = SimLayoutManager.getKunmgeColor();
			}
			((SimColumnValue) columnValue).setValueColumn(new SimColoredQuantity(ag.getAgAuftrag().getKunmenge(), temperColor));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PLANMENGE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PLANMENGE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PLANMENGE", (SimColumnValue) columnValue);
			Color temperColor = null;
			if (ag.getAgAuftrag().getPlanmenge() > 0) {
				temperColor = SimLayoutManager.getPlanmgeColor();
			}
			((SimColumnValue) columnValue).setValueColumn(new SimColoredQuantity(ag.getAgAuftrag().getPlanmenge(), temperColor));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGE", (SimColumnValue) columnValue);
			Color temperColor = null;
			if (ag.getAgAuftrag().getMindestbestandsmenge() > 0) {
				temperColor = SimLayoutManager.getMindestbestandsmgeColor();
			}
			((SimColumnValue) columnValue).setValueColumn(new SimColoredQuantity(ag.getAgAuftrag().getMindestbestandsmenge(), temperColor));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGEDAT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGEDAT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_MINDESTBESTANDSMENGEDAT", (SimColumnValue) columnValue);
			// A non-positive date gives an empty cell rather than the epoch.
			if (ag.getAgAuftrag().getMindestbestandsmengedat() > 0) {
				((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getMindestbestandsmengedat()));
			} else {
				((SimColumnValue) columnValue).setValueColumn(null);
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_OBJEKT_ID") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_OBJEKT_ID"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_OBJEKT_ID", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getId());
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_NOTE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_NOTE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_NOTE", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getSimNotiz());
		}
	
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_FREETEXT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_FREETEXT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_FREETEXT", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getFreitext());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_LGRUPPE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_LGRUPPE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_LGRUPPE", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getLagergruppe());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ABNRPO") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ABNRPO"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ABNRPO", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getAbnrpo());
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSGEPLANT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSGEPLANT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSGEPLANT", (SimColumnValue) columnValue);

			// Boolean flags are shown with the true and false labels from the settings, not as raw
			// true or false.
			if (ag.getAgAuftrag().isApsgeplant()) {
				((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
			} else {
				((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_BDTERM") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_BDTERM"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_BDTERM", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getAgAuftrag().getBdterm()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_POSITIONSTEXT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_POSITIONSTEXT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_POSITIONSTEXT", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getPositionstext().replace(System.getProperty("line.separator"), " "));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_OBJEKT_ID") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_OBJEKT_ID"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_OBJEKT_ID", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getId());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_AUFTRAG") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_AUFTRAG"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_AUFTRAG", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getSimKey());
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_GESAMTMENGE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_GESAMTMENGE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_GESAMTMENGE", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getGesamtMenge());
		}
					
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MENGE_OFFEN") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MENGE_OFFEN"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MENGE_OFFEN", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getOffeneMenge());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ARBEITSSCHEIN") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ARBEITSSCHEIN"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ARBEITSSCHEIN", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getNrArbeitsschein());
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_UMRUESTZEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_UMRUESTZEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_UMRUESTZEIT", (SimColumnValue) columnValue);
			
			String dauer = "";
			// A changeover time of zero or less is shown as an empty cell. The setup-time column
			// below formats its value even when it is zero.
			if (ag.getUmruest() > 0) {
				dauer = SimUtilities.getDuration(ag.getUmruest());
			}
			((SimColumnValue) columnValue).setValueColumn(dauer);
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_RUESTZEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_RUESTZEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_RUESTZEIT", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(SimUtilities.getDuration(ag.getRuest()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ZEIT_OFFEN") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ZEIT_OFFEN"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ZEIT_OFFEN", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(SimUtilities.getDuration(ag.getOffeneZeit()));
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ZEIT_OFFENLGRAD") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ZEIT_OFFENLGRAD"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_ZEIT_OFFENLGRAD", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(SimUtilities.getDuration(ag.getOffeneZeitLgrad()));
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_UEBERGANG_KENNZ") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_UEBERGANG_KENNZ"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_UEBERGANG_KENNZ", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getUeKennz());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_TRANSPORT_LIEGE_ZEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_TRANSPORT_LIEGE_ZEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_TRANSPORT_LIEGE_ZEIT", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(SimUtilities.getDuration(ag.getTlZeit()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_TRANSPORT_LIEGE_ZEIT_EINHEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_TRANSPORT_LIEGE_ZEIT_EINHEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_TRANSPORT_LIEGE_ZEIT_EINHEIT", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getTlZeitEinheit());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MATERIAL_BEREIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MATERIAL_BEREIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MATERIAL_BEREIT", (SimColumnValue) columnValue);
			
			// A non-positive early start time gives an empty cell.
			if (ag.getFruehStartZeit() > 0) {
				((SimColumnValue) columnValue).setValueColumn(new Date(ag.getFruehStartZeit()));
			} else {
				((SimColumnValue) columnValue).setValueColumn(null);
			}
		}
	
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MANSTART") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MANSTART"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MANSTART", (SimColumnValue) columnValue);
			
			// A fixed start takes precedence over a manual start. The manual start is shown only
			// when there is no positive fixed start, and the cell is empty when neither is
			// positive.
			if (ag.getFixStart() > 0) {
				((SimColumnValue) columnValue).setValueColumn(new Date(ag.getFixStart()));
			} else {
				if (ag.getManStart() > 0) {
					((SimColumnValue) columnValue).setValueColumn(new Date(ag.getManStart()));
				} else {
					((SimColumnValue) columnValue).setValueColumn(null);
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_STARTZEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_STARTZEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_STARTZEIT", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getStartZeit()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_DISPOENDEZEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_DISPOENDEZEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_DISPOENDEZEIT", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getEndeZeit()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMSTARTZEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMSTARTZEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMSTARTZEIT", (SimColumnValue) columnValue);
			
			// The simulated start is coloured by lateness only when it is positive. Otherwise the
			// cell is null and no colour is set.
			if (ag.getSimStart() > 0) {
				((SimColumnValue) columnValue).setValueColumn(new Date(ag.getSimStart()));
				
				Color temperColor = null;
				SimJobDaten simJob = (SimJobDaten) SimJobDaten.getCache().get(ag.getAgAuftrag().getId());
				if (simJob != null) {
					int days = simJob.getTageVerspaetung(ag.getSimStart());
					for (SimDesignEntry color : SimV.getSimSettings().getSimJobLateColorList()) {
						if (color.getFromValueInt() < days && days <= color.getToValueInt()) {
							temperColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
							break;
						}
					}
					if (temperColor == null) {
						if (days > 0) {
							temperColor = SimLayoutManager.getLateColorWithoutAlpha();
						} else {
							temperColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
						}
					}
				}
				((SimColumnValue) columnValue).setColor(temperColor);
			} else {
				((SimColumnValue) columnValue).setValueColumn(null);
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMENDZEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMENDZEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMENDZEIT", (SimColumnValue) columnValue);
			
			// Same rule as the simulated start, applied to the simulated end.
			if (ag.getSimEnde() > 0) {
				((SimColumnValue) columnValue).setValueColumn(new Date(ag.getSimEnde()));

				Color temperColor = null;
				SimJobDaten simJob = (SimJobDaten) SimJobDaten.getCache().get(ag.getAgAuftrag().getId());
				if (simJob != null) {
					int days = simJob.getTageVerspaetung(ag.getSimEnde());
					for (SimDesignEntry color : SimV.getSimSettings().getSimJobLateColorList()) {
						if (color.getFromValueInt() < days && days <= color.getToValueInt()) {
							temperColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
							break;
						}
					}
					if (temperColor == null) {
						if (days > 0) {
							temperColor = SimLayoutManager.getLateColorWithoutAlpha();
						} else {
							temperColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
						}
					}
				}
				((SimColumnValue) columnValue).setColor(temperColor);
			} else {
				((SimColumnValue) columnValue).setValueColumn(null);
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_START") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_START"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_START", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getGesamtStart()));
			
			// The overall start is always shown and coloured with the first-match band rule. The
			// colour stays null when the order has no SimJobDaten entry.
			Color temperColor = null;
			SimJobDaten simJob = (SimJobDaten) SimJobDaten.getCache().get(ag.getAgAuftrag().getId());
			if (simJob != null) {
				int days = simJob.getTageVerspaetung(ag.getGesamtStart());
				for (SimDesignEntry color : SimV.getSimSettings().getSimJobLateColorList()) {
					if (color.getFromValueInt() < days && days <= color.getToValueInt()) {
						temperColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
						break;
					}
				}
				if (temperColor == null) {
					if (days > 0) {
						temperColor = SimLayoutManager.getLateColorWithoutAlpha();
					} else {
						temperColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				}
			}
			((SimColumnValue) columnValue).setColor(temperColor);
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_ENDE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_ENDE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMVIEWER_ENDE", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(new Date(ag.getGesamtEnde()));
			
			// Same colouring as the overall start, measured on the overall end.
			Color temperColor = null;
			SimJobDaten simJob = (SimJobDaten) SimJobDaten.getCache().get(ag.getAgAuftrag().getId());
			if (simJob != null) {
				int days = simJob.getTageVerspaetung(ag.getGesamtEnde());
				for (SimDesignEntry color : SimV.getSimSettings().getSimJobLateColorList()) {
					if (color.getFromValueInt() < days && days <= color.getToValueInt()) {
						temperColor = new Color(color.getRed(), color.getGreen(), color.getBlue());
						break;
					}
				}
				if (temperColor == null) {
					if (days > 0) {
						temperColor = SimLayoutManager.getLateColorWithoutAlpha();
					} else {
						temperColor = SimLayoutManager.getIntimeColorWithoutAlpha().darker().darker();
					}
				}
			}
			((SimColumnValue) columnValue).setColor(temperColor);


		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_BEDARFSTERMIN") != null) {
			columnValue = SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_BEDARFSTERMIN");
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_BEDARFSTERMIN", (SimColumnValue) columnValue);

			// The demand date is the earliest overall start among the successors of this operation
			// and the operation that directly follows it in the order's sorted list. Zero means no
			// demand has been found yet.
			long demand = 0L;
			// Example: successors start at 10:00 and 12:00 and the next operation in the sorted
			// list starts at 09:00. The demand is then 09:00.
			for (AbSimAgDaten nachfolger : ag.getNachfolgerAgList()) {
				if (demand == 0L || nachfolger.getGesamtStart() < demand) {
					demand = nachfolger.getGesamtStart();
				}
			}
			// the next operation in sorted order after this one also counts as a demand
			boolean runNext = false;
			// Entries are skipped until this operation is found. Only the single entry right after
			// it is compared, then the loop stops. When this operation is last or is not in the
			// map, nothing is added.
			for (int agKey : ag.getAgAuftrag().getSortedAgs()) {
				if (runNext == false) {
					if (ag.getAgAuftrag().getAgMap().get(agKey).equals(ag)) {
						runNext = true;
					}
					continue;
				}
				if (demand == 0L || ag.getAgAuftrag().getAgMap().get(agKey).getGesamtStart() < demand) {
					demand = ag.getAgAuftrag().getAgMap().get(agKey).getGesamtStart();
				}
				break;
			}
			// A demand of zero gives an empty cell.
			if (demand > 0) {
				((SimColumnValue) columnValue).setValueColumn(new Date(demand));
			} else {
				((SimColumnValue) columnValue).setValueColumn(null);
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PUFFER") != null) {
			columnValue = SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PUFFER");
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PUFFER", (SimColumnValue) columnValue);

			// The demand here is found exactly as in the demand-date column.
			long demand = 0L;
			for (AbSimAgDaten nachfolger : ag.getNachfolgerAgList()) {
				if (demand == 0L || nachfolger.getGesamtStart() < demand) {
					demand = nachfolger.getGesamtStart();
				}
			}
			boolean runNext = false;
			for (int agKey : ag.getAgAuftrag().getSortedAgs()) {
				if (runNext == false) {
					if (ag.getAgAuftrag().getAgMap().get(agKey).equals(ag)) {
						runNext = true;
					}
					continue;
				}
				if (demand == 0L || ag.getAgAuftrag().getAgMap().get(agKey).getGesamtStart() < demand) {
					demand = ag.getAgAuftrag().getAgMap().get(agKey).getGesamtStart();
				}
				break;
			}
			// The buffer is the demand minus this operation's overall end, and it is negative when
			// the demand comes before the end. Example: demand 12:00 and end 10:30 give a buffer
			// of 1.5 hours. With no demand the cell is empty.
			if (demand > 0L) {
				((SimColumnValue) columnValue).setValueColumn(new SimDuration(demand - ag.getGesamtEnde()));
			} else {
				((SimColumnValue) columnValue).setValueColumn(null);
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PUFFERZEIT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PUFFERZEIT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PUFFERZEIT", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(SimUtilities.getDuration(ag.getPufferzeit()));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_RESSOURCE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_RESSOURCE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_RESSOURCE", (SimColumnValue) columnValue);
			
			// Lists every resource whose type is not the FM type from the settings. The FM types
			// go to the next column, so each resource appears in exactly one of the two.
			String ressS = "";
			List<AbSimRSDaten> ressourcen = new ArrayList<AbSimRSDaten>();
			for (int i = 0; i < ag.getRessList().size(); i++) {
				AbSimRSDaten ress = ag.getRessList().get(i);
				if (!ress.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {					
					ressourcen.add(ress);
				}
			}
			// Keys are joined with the line separator and there is no trailing separator.
			// Resources A and B give "A", separator, "B", and an empty list gives an empty string.
			for (int i = 0; i < ressourcen.size(); i++) {
				AbSimRSDaten ress = ressourcen.get(i);
				if (i < ressourcen.size() - 1) {
					ressS = ressS + ress.getSimKey() + System.getProperty("line.separator");
				} else {
					ressS = ressS + ress.getSimKey();
				}
			}
			((SimColumnValue) columnValue).setValueColumn(ressS);
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_FM") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_FM"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_FM", (SimColumnValue) columnValue);
			
			// This is the complement of the resource column: only FM-type resources, joined the
			// same way.
			String fmS = "";
			List<AbSimRSDaten> fmList = new ArrayList<AbSimRSDaten>();
			for (int i = 0; i < ag.getRessList().size(); i++) {
				AbSimRSDaten fm = ag.getRessList().get(i);
				if (fm.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {					
					fmList.add(fm);
				}
			}
			for (int i = 0; i < fmList.size(); i++) {
				AbSimRSDaten fm = fmList.get(i);
				if (i < fmList.size() - 1) {
					fmS = fmS + fm.getSimKey() + System.getProperty("line.separator");
				} else {
					fmS = fmS + fm.getSimKey();
				}
			}
			((SimColumnValue) columnValue).setValueColumn(fmS);
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_NOTE") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_NOTE"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_NOTE", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getSimNotiz());
		}
	
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_FREETEXT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_FREETEXT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_FREETEXT", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getFreitext());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PAKETSCHL") != null) {
			columnValue = SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PAKETSCHL");
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PAKETSCHL", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getPaketschluessel());
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMPRIO") != null) {
			columnValue = SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMPRIO");
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_SIMPRIO", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getSimprio());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PREDECESSOR_FINISHED") != null) {
			columnValue = SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PREDECESSOR_FINISHED");
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PREDECESSOR_FINISHED", (SimColumnValue) columnValue);
			
			if (ag.isPredecessorFinished()) {
				((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
			} else {
				((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY") != null) {
			columnValue = SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY");
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ABSIMAGDATEN_MATERIAL_AVAILABILITY_" + ag.getMaterialAvailability()));
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_GRUPPE") != null) {
			columnValue = SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_GRUPPE");
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_GRUPPE", (SimColumnValue) columnValue);
			
			((SimColumnValue) columnValue).setValueColumn(ag.getGruppe());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PRODPLAN_WRITTEN") != null) {
			columnValue = SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PRODPLAN_WRITTEN");
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_PRODPLAN_WRITTEN", (SimColumnValue) columnValue);
			
			if (ag.getAgAuftrag().isProdplanWritten()) {
				((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
			} else {
				((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_LTERM_WRITTEN") != null) {
			columnValue = SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_LTERM_WRITTEN");
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAGDATEN_LTERM_WRITTEN", (SimColumnValue) columnValue);

			AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
			((SimColumnValue) columnValue).setToolTipText("");
			// The flag of a single non-blanket position is shown as a true or false label.
			if (kdAuPos != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				if (kdAuPos.isLtermWritten()) {
					((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
				} else {
					((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
				}
			} else {
				// For several positions, or for a blanket order, each non-blanket position is
				// listed in the tooltip with its use and its flag. "*" is shown as soon as the
				// position list is non-empty.
				if (ag.getAgAuftrag().getKdAuPosList().size() > 0) {
					((SimColumnValue) columnValue).setValueColumn("*");
					String htmlString = "<html>";
					for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
						if (!kdPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
							if (kdPos.isLtermWritten()) {
								htmlString = htmlString + kdPos.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_TRUE") + "<br>";
							} else {
								htmlString = htmlString + kdPos.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_FALSE") + "<br>";
							}
						}
					}
					htmlString = htmlString + "</html>";
					((SimColumnValue) columnValue).setToolTipText(htmlString);
					// When every position belongs to a blanket order the tooltip stays
					// "<html></html>", so both the cell and the tooltip are cleared.
					if (htmlString.equals("<html></html>")) {
						((SimColumnValue) columnValue).setToolTipText("");
						((SimColumnValue) columnValue).setValueColumn("");
					}
				} else {
					((SimColumnValue) columnValue).setValueColumn("");
				}
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM") != null) {
			columnValue = SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM");
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM", (SimColumnValue) columnValue);

			// Filled only for orders with primary demand. For any other order the cell is an empty
			// string.
			if (ag.getAgAuftrag().isPrimaerbedarf()) {
				AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
				((SimColumnValue) columnValue).setToolTipText("");
				if (kdAuPos != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
					// A missing date, zero or less, shows the empty-value label from the settings
					// rather than an empty cell.
					if (kdAuPos.getApssimterm() > 0) {
						((SimColumnValue) columnValue).setValueColumn(new Date(kdAuPos.getApssimterm()));
					} else {
						((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
					}
				} else {
					// The tooltip lists each non-blanket position with its date in long format, or
					// with the empty-value label when it has no date. An order without positions
					// shows the empty-value label.
					if (ag.getAgAuftrag().getKdAuPosList().size() > 0) {
						((SimColumnValue) columnValue).setValueColumn("*");
						String htmlString = "<html>";
						for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
							if (!kdPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
								if (kdPos.getApssimterm() > 0) {
									htmlString = htmlString + kdPos.getVerwendung() + " " + SimDate.getDateAsStringLong(kdPos.getApssimterm()) + "<br>";
								} else {
									htmlString = htmlString + kdPos.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER") + "<br>";
								}
							}
						}
						htmlString = htmlString + "</html>";
						((SimColumnValue) columnValue).setToolTipText(htmlString);
						// All positions are blanket, so the "*" and the tooltip are cleared.
						if (htmlString.equals("<html></html>")) {
							((SimColumnValue) columnValue).setToolTipText("");
							((SimColumnValue) columnValue).setValueColumn("");
						}
					} else {
						((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
					}
				}
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM_MODIFIED") != null) {
			columnValue = SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM_MODIFIED");
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_APSSIMTERM_MODIFIED", (SimColumnValue) columnValue);

			// Same layout as the previous column, using the last-modified time of that date.
			if (ag.getAgAuftrag().isPrimaerbedarf()) {
				AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
				((SimColumnValue) columnValue).setToolTipText("");
				if (kdAuPos != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
					if (kdAuPos.getApssimtermLastmodified() > 0) {
						((SimColumnValue) columnValue).setValueColumn(new Date(kdAuPos.getApssimtermLastmodified()));
					} else {
						((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
					}
				} else {
					if (ag.getAgAuftrag().getKdAuPosList().size() > 0) {
						((SimColumnValue) columnValue).setValueColumn("*");
						String htmlString = "<html>";
						for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
							if (!kdPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
								if (kdPos.getApssimtermLastmodified() > 0) {
									htmlString = htmlString + kdPos.getVerwendung() + " " + SimDate.getDateAsStringLong(kdPos.getApssimtermLastmodified()) + "<br>";
								} else {
									htmlString = htmlString + kdPos.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER") + "<br>";
								}
							}
						}
						htmlString = htmlString + "</html>";
						((SimColumnValue) columnValue).setToolTipText(htmlString);
						if (htmlString.equals("<html></html>")) {
							((SimColumnValue) columnValue).setToolTipText("");
							((SimColumnValue) columnValue).setValueColumn("");
						}
					} else {
						((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
					}
				}
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM") != null) {
			columnValue = SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM");
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM", (SimColumnValue) columnValue);

			// Same layout again, for the Ysimeterm date of the positions.
			if (ag.getAgAuftrag().isPrimaerbedarf()) {
				AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
				((SimColumnValue) columnValue).setToolTipText("");
				if (kdAuPos != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
					if (kdAuPos.getYsimeterm() > 0) {
						((SimColumnValue) columnValue).setValueColumn(new Date(kdAuPos.getYsimeterm()));
					} else {
						((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
					}
				} else {
					if (ag.getAgAuftrag().getKdAuPosList().size() > 0) {
						((SimColumnValue) columnValue).setValueColumn("*");
						String htmlString = "<html>";
						for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
							if (!kdPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
								if (kdPos.getYsimeterm() > 0) {
									htmlString = htmlString + kdPos.getVerwendung() + " " + SimDate.getDateAsStringLong(kdPos.getYsimeterm()) + "<br>";
								} else {
									htmlString = htmlString + kdPos.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER") + "<br>";
								}
							}
						}
						htmlString = htmlString + "</html>";
						((SimColumnValue) columnValue).setToolTipText(htmlString);
						if (htmlString.equals("<html></html>")) {
							((SimColumnValue) columnValue).setToolTipText("");
							((SimColumnValue) columnValue).setValueColumn("");
						}
					} else {
						((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
					}
				}
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM_MODIFIED") != null) {
			columnValue = SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM_MODIFIED");
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_YSIMETERM_MODIFIED", (SimColumnValue) columnValue);

			// Same layout, for the last-modified time of the Ysimeterm date.
			if (ag.getAgAuftrag().isPrimaerbedarf()) {
				AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
				((SimColumnValue) columnValue).setToolTipText("");
				if (kdAuPos != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
					if (kdAuPos.getYsimetermLastmodified() > 0) {
						((SimColumnValue) columnValue).setValueColumn(new Date(kdAuPos.getYsimetermLastmodified()));
					} else {
						((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
					}
				} else {
					if (ag.getAgAuftrag().getKdAuPosList().size() > 0) {
						((SimColumnValue) columnValue).setValueColumn("*");
						String htmlString = "<html>";
						for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
							if (!kdPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
								if (kdPos.getYsimetermLastmodified() > 0) {
									htmlString = htmlString + kdPos.getVerwendung() + " " + SimDate.getDateAsStringLong(kdPos.getYsimetermLastmodified()) + "<br>";
								} else {
									htmlString = htmlString + kdPos.getVerwendung() + " " + AppSettings.getSetting("MODUL_FIL_OP_LEER") + "<br>";
								}
							}
						}
						htmlString = htmlString + "</html>";
						((SimColumnValue) columnValue).setToolTipText(htmlString);
						if (htmlString.equals("<html></html>")) {
							((SimColumnValue) columnValue).setToolTipText("");
							((SimColumnValue) columnValue).setValueColumn("");
						}
					} else {
						((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_FIL_OP_LEER"));
					}
				}
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMKDDATEN_APSTERMOK") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMKDDATEN_APSTERMOK"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMKDDATEN_APSTERMOK", (SimColumnValue) columnValue);

			AbSimKdAuPosDaten kdAuPos = (AbSimKdAuPosDaten) AbSimKdAuPosDaten.getCache().get(ag.getAgAuftrag().getIdAuftragspos());
			((SimColumnValue) columnValue).setToolTipText("");
			// Shows the Apstermok flag of each position, following the same single-or-list rule as
			// the Lterm column.
			if (kdAuPos != null && !kdAuPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
				if (kdAuPos.isApstermok()) {
					((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_TRUE"));
				} else {
					((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ADMIN_LB_FALSE"));
				}
			} else {
				if (ag.getAgAuftrag().getKdAuPosList().size() > 0) {
					((SimColumnValue) columnValue).setValueColumn("*");
					String htmlString = "<html>";
					for (AbSimKdAuPosDaten kdPos : ag.getAgAuftrag().getKdAuPosList()) {
						if (!kdPos.getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
							if (kdPos.isApstermok()) {
								htmlString = htmlString + kdPos.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_TRUE") + "<br>";
							} else {
								htmlString = htmlString + kdPos.getVerwendung() + " " + AppSettings.getSetting("MODUL_ADMIN_LB_FALSE") + "<br>";
							}
						}
					}
					htmlString = htmlString + "</html>";
					((SimColumnValue) columnValue).setToolTipText(htmlString);
					// Nothing but blanket positions, so the "*" and the tooltip are cleared.
					if (htmlString.equals("<html></html>")) {
						((SimColumnValue) columnValue).setToolTipText("");
						((SimColumnValue) columnValue).setValueColumn("");
					}
				} else {
					((SimColumnValue) columnValue).setValueColumn("");
				}
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PLANNINGSTATUS") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PLANNINGSTATUS"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_PLANNINGSTATUS", (SimColumnValue) columnValue);

			// An operation with no resources at all is marked as not simulated.
			boolean ressTest = false;
			if (ag.getRessList().size() == 0) {
				ressTest = true;
			}
			
			// The Yfpbnoaps status takes precedence over the resource check. A normal operation
			// with resources gets an empty status.
			if (ag.getAgAuftrag().isYfpbnoaps()) {
				((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_PLANNINGSTATUS_YFPBNOAPS"));
			} else {
				if (ressTest) {
					((SimColumnValue) columnValue).setValueColumn(AppSettings.getSetting("MODUL_ABSIMAUDATEN_PLANNINGSTATUS_NOSIM"));
				} else {
					((SimColumnValue) columnValue).setValueColumn("");
				}
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRWIRKUNG") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRWIRKUNG"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRWIRKUNG", (SimColumnValue) columnValue);

			ImageIcon sperrwIcon = null;
			String sperrwText = "";
			// An empty lock value on the article shows neither a text nor an icon.
			if (ag.getAgAuftrag().getAuArtikel() != null && !ag.getAgAuftrag().getAuArtikel().getSperrwirkung().equals("")) {
				// The article value is upper-cased to build the settings key, and text is shown
				// only when that key exists. LOCKED and NOTE also get an icon, while other known
				// values show their text with no icon.
				if (AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + ag.getAgAuftrag().getAuArtikel().getSperrwirkung().toUpperCase()) != null) {
					sperrwText = AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPERRWIRKUNG_" + ag.getAgAuftrag().getAuArtikel().getSperrwirkung().toUpperCase());
					if (ag.getAgAuftrag().getAuArtikel().getSperrwirkung().toUpperCase().equals("LOCKED")) {
						sperrwIcon = SimIcon.sperrwirkungLocked;
					} else if (ag.getAgAuftrag().getAuArtikel().getSperrwirkung().toUpperCase().equals("NOTE")) {
						sperrwIcon = SimIcon.sperrwirkungNote;
					}
				}
			}
			((SimColumnValue) columnValue).setValueColumn(new SimIconText(sperrwIcon, sperrwText));
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRGRUND") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRGRUND"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRGRUND", (SimColumnValue) columnValue);

			if (ag.getAgAuftrag().getAuArtikel() != null) {
				((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getAuArtikel().getSperrgrund());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRHINWEIS") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRHINWEIS"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRHINWEIS", (SimColumnValue) columnValue);

			if (ag.getAgAuftrag().getAuArtikel() != null) {
				((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getAuArtikel().getSperrhinweis());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}
		
		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRKONFIGURATION") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRKONFIGURATION"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_SPERRKONFIGURATION", (SimColumnValue) columnValue);

			if (ag.getAgAuftrag().getAuArtikel() != null) {
				((SimColumnValue) columnValue).setValueColumn(ag.getAgAuftrag().getAuArtikel().getSperrkonfiguration());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_VERWERBTXT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_VERWERBTXT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_VERWERBTXT", (SimColumnValue) columnValue);

			((SimColumnValue) columnValue).setValueColumn(ag.getVerwerbtxt());
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL", (SimColumnValue) columnValue);
			
			AbSimArtikelStamm artikel = ag.getAgAuftrag().getAuArtikel();
			if (artikel != null) {
				((SimColumnValue) columnValue).setValueColumn(artikel.getBasisartikelname());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_INDEX") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_INDEX"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_INDEX", (SimColumnValue) columnValue);
			
			AbSimArtikelStamm artikel = ag.getAgAuftrag().getAuArtikel();
			if (artikel != null) {
				((SimColumnValue) columnValue).setValueColumn(artikel.getArtikelindex());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_ARTIKELSTATUS", (SimColumnValue) columnValue);
			
			AbSimArtikelStamm artikel = ag.getAgAuftrag().getAuArtikel();
			if (artikel != null) {
				((SimColumnValue) columnValue).setValueColumn(artikel.getArtikelstatus());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_SUCHWORT", (SimColumnValue) columnValue);
			
			AbSimArtikelStamm artikel = ag.getAgAuftrag().getAuArtikel();
			if (artikel != null) {
				((SimColumnValue) columnValue).setValueColumn(artikel.getBasisartikelsuchwort());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}

		if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER") != null) {
			columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER"));
			temp.put("Sim" + context + "ColumnModel_MODUL_ABSIMAUDATEN_ARTIKEL_BASISARTIKEL_NUMMER", (SimColumnValue) columnValue);
			
			AbSimArtikelStamm artikel = ag.getAgAuftrag().getAuArtikel();
			if (artikel != null) {
				((SimColumnValue) columnValue).setValueColumn(artikel.getBasisartikelnummer());
			} else {
				((SimColumnValue) columnValue).setValueColumn("");
			}
		}
		
		// Custom fields are matched by class simple name plus the field's variable name. Values of
		// type Long are shown as dates and Boolean values as the true or false labels. Any other
		// type is passed through unchanged, and the cell is null when no custom record exists.
		if (ag.getAgAuftrag() != null) {
			for (int index = 0; index < AbSimCustomFertigungsvorschlag.getFieldLength(); index++) {
				AbSimDataCustomField field = AbSimCustomFertigungsvorschlag.getField(index);
				if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomFertigungsvorschlag.class.getSimpleName() + field.getVarName()) != null) {
					columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomFertigungsvorschlag.class.getSimpleName() + field.getVarName()));
					temp.put("Sim" + context + "ColumnModel_" + AbSimCustomFertigungsvorschlag.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);
					
					Object value = null;
					// The custom production-proposal record is looked up by the order id.
					if (AbSimCustomFertigungsvorschlag.getCache().get(ag.getAgAuftrag().getId()) != null) {
						value = ((AbSimCustomFertigungsvorschlag) AbSimCustomFertigungsvorschlag.getCache().get(ag.getAgAuftrag().getId())).getValue(index);
						if (value instanceof Long) {
							value = new Date((Long) value);
						} else if (value instanceof Boolean) {
							if ((Boolean) value) {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							} else {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
							}
						}
					}
					((SimColumnValue) columnValue).setValueColumn(value);
				}
			}
		}
		
		if (ag.getAgAuftrag() != null) {
			for (int index = 0; index < AbSimCustomKunde.getFieldLength(); index++) {
				AbSimDataCustomField field = AbSimCustomKunde.getField(index);
				if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomKunde.class.getSimpleName() + field.getVarName()) != null) {
					columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomKunde.class.getSimpleName() + field.getVarName()));
					temp.put("Sim" + context + "ColumnModel_" + AbSimCustomKunde.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);
					
					Object value = null;
					// The custom customer record exists only through the order's single customer.
					// Orders that have several customers get null.
					if ((ag.getAgAuftrag().getAuKunde() != null) && (AbSimCustomKunde.getCache().get(ag.getAgAuftrag().getAuKunde().getId()) != null)) {
						value = ((AbSimCustomKunde) AbSimCustomKunde.getCache().get(ag.getAgAuftrag().getAuKunde().getId())).getValue(index);
						if (value instanceof Long) {
							value = new Date((Long) value);
						} else if (value instanceof Boolean) {
							if ((Boolean) value) {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							} else {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
							}
						}
					}
					((SimColumnValue) columnValue).setValueColumn(value);
				}
			}
		}
		
		if (ag.getAgAuftrag() != null) {
			for (int index = 0; index < AbSimCustomVerkaufsauftrag.getFieldLength(); index++) {
				AbSimDataCustomField field = AbSimCustomVerkaufsauftrag.getField(index);
				if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + field.getVarName()) != null) {
					columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + field.getVarName()));
					temp.put("Sim" + context + "ColumnModel_" + AbSimCustomVerkaufsauftrag.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);
					
					Object value = null;
					// The custom sales-order record is keyed by the order's sales-order id.
					if (AbSimCustomVerkaufsauftrag.getCache().get(ag.getAgAuftrag().getIdKundenAuftrag()) != null) {
						value = ((AbSimCustomVerkaufsauftrag) AbSimCustomVerkaufsauftrag.getCache().get(ag.getAgAuftrag().getIdKundenAuftrag())).getValue(index);
						if (value instanceof Long) {
							value = new Date((Long) value);
						} else if (value instanceof Boolean) {
							if ((Boolean) value) {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							} else {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
							}
						}
					}
					((SimColumnValue) columnValue).setValueColumn(value);
				}
			}
		}
		
		if (ag.getAgAuftrag() != null) {
			for (int index = 0; index < AbSimCustomVerkaufsposition.getFieldLength(); index++) {
				AbSimDataCustomField field = AbSimCustomVerkaufsposition.getField(index);
				if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomVerkaufsposition.class.getSimpleName() + field.getVarName()) != null) {
					columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomVerkaufsposition.class.getSimpleName() + field.getVarName()));
					temp.put("Sim" + context + "ColumnModel_" + AbSimCustomVerkaufsposition.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);
					
					Object value = null;
					// The custom sales-position record is keyed by the order's position id.
					if (AbSimCustomVerkaufsposition.getCache().get(ag.getAgAuftrag().getIdAuftragspos()) != null) {
						value = ((AbSimCustomVerkaufsposition) AbSimCustomVerkaufsposition.getCache().get(ag.getAgAuftrag().getIdAuftragspos())).getValue(index);
						if (value instanceof Long) {
							value = new Date((Long) value);
						} else if (value instanceof Boolean) {
							if ((Boolean) value) {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							} else {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
							}
						}
					}
					((SimColumnValue) columnValue).setValueColumn(value);
				}
			}
		}
		
		if (ag.getAgAuftrag() != null) {
			for (int index = 0; index < AbSimCustomArtikel.getFieldLength(); index++) {
				AbSimDataCustomField field = AbSimCustomArtikel.getField(index);
				if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomArtikel.class.getSimpleName() + field.getVarName()) != null) {
					columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomArtikel.class.getSimpleName() + field.getVarName()));
					temp.put("Sim" + context + "ColumnModel_" + AbSimCustomArtikel.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);
					
					Object value = null;
					// The custom article record is looked up by the article id and is null when
					// the order has no article.
					if ((ag.getAgAuftrag().getAuArtikel() != null) && (AbSimCustomArtikel.getCache().get(ag.getAgAuftrag().getAuArtikel().getId()) != null)) {
						value = ((AbSimCustomArtikel) AbSimCustomArtikel.getCache().get(ag.getAgAuftrag().getAuArtikel().getId())).getValue(index);
						if (value instanceof Long) {
							value = new Date((Long) value);
						} else if (value instanceof Boolean) {
							if ((Boolean) value) {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							} else {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
							}
						}
					}
					((SimColumnValue) columnValue).setValueColumn(value);
				}
			}
		}
		
		if (ag.getAgAuftrag() != null) {
			for (int index = 0; index < AbSimCustomAbteilung.getFieldLength(); index++) {
				AbSimDataCustomField field = AbSimCustomAbteilung.getField(index);
				if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomAbteilung.class.getSimpleName() + field.getVarName()) != null) {
					columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomAbteilung.class.getSimpleName() + field.getVarName()));
					temp.put("Sim" + context + "ColumnModel_" + AbSimCustomAbteilung.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);
					
					Object value = null;
					// The custom department record is looked up by the department id and is null
					// when the order has no department.
					if ((ag.getAgAuftrag().getAbteilung() != null) && (AbSimCustomAbteilung.getCache().get(ag.getAgAuftrag().getAbteilung().getId()) != null)) {
						value = ((AbSimCustomAbteilung) AbSimCustomAbteilung.getCache().get(ag.getAgAuftrag().getAbteilung().getId())).getValue(index);
						if (value instanceof Long) {
							value = new Date((Long) value);
						} else if (value instanceof Boolean) {
							if ((Boolean) value) {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							} else {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
							}
						}
					}
					
					((SimColumnValue) columnValue).setValueColumn(value);
				}
			}
		}

		// This block and the ones after it do not test for a null order. They key on the operation
		// itself, its master record or its work ticket.
		for (int index = 0; index < AbSimCustomReservierung.getFieldLength(); index++) {
			AbSimDataCustomField field = AbSimCustomReservierung.getField(index);
			if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomReservierung.class.getSimpleName() + field.getVarName()) != null) {
				columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomReservierung.class.getSimpleName() + field.getVarName()));
				temp.put("Sim" + context + "ColumnModel_" + AbSimCustomReservierung.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);
				
				Object value = null;
				if (AbSimCustomReservierung.getCache().get(ag.getId()) != null) {
					value = ((AbSimCustomReservierung) AbSimCustomReservierung.getCache().get(ag.getId())).getValue(index);
					if (value instanceof Long) {
						value = new Date((Long) value);
					} else if (value instanceof Boolean) {
						if ((Boolean) value) {
							value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						} else {
							value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
				}
				((SimColumnValue) columnValue).setValueColumn(value);
			}
		}
		
		for (int index = 0; index < AbSimCustomArbeitsgang.getFieldLength(); index++) {
			AbSimDataCustomField field = AbSimCustomArbeitsgang.getField(index);
			if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomArbeitsgang.class.getSimpleName() + field.getVarName()) != null) {
				columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomArbeitsgang.class.getSimpleName() + field.getVarName()));
				temp.put("Sim" + context + "ColumnModel_" + AbSimCustomArbeitsgang.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);
				
				Object value = null;
				// The custom operation record comes from the operation's master record and is null
				// when that master record is missing.
				if ((ag.getAgStamm() != null) && (AbSimCustomArbeitsgang.getCache().get(ag.getAgStamm().getId()) != null)) {
					value = ((AbSimCustomArbeitsgang) AbSimCustomArbeitsgang.getCache().get(ag.getAgStamm().getId())).getValue(index);
					if (value instanceof Long) {
						value = new Date((Long) value);
					} else if (value instanceof Boolean) {
						if ((Boolean) value) {
							value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						} else {
							value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
				}
				((SimColumnValue) columnValue).setValueColumn(value);
			}
		}

		for (int index = 0; index < AbSimCustomBetriebsauftrag.getFieldLength(); index++) {
			AbSimDataCustomField field = AbSimCustomBetriebsauftrag.getField(index);
			if (SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomBetriebsauftrag.class.getSimpleName() + field.getVarName()) != null) {
				columnValue = new SimColumnValue((SimColumnValue) SimColumnValue.getCache().get("Sim" + context + "ColumnModel_" + AbSimCustomBetriebsauftrag.class.getSimpleName() + field.getVarName()));
				temp.put("Sim" + context + "ColumnModel_" + AbSimCustomBetriebsauftrag.class.getSimpleName() + field.getVarName(), (SimColumnValue) columnValue);

				Object value = null;
				// The work-ticket record is tried first.
				if (AbSimCustomBetriebsauftrag.getCache().get(ag.getIdArbeitsschein()) != null) {
					value = ((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(ag.getIdArbeitsschein())).getValue(index);
					if (value instanceof Long) {
						value = new Date((Long) value);
					} else if (value instanceof Boolean) {
						if ((Boolean) value) {
							value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
						} else {
							value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
						}
					}
				}
				// fall back to the value stored for the order when the work ticket has none
				if (value == null || (value instanceof String && value.equals("") && ag.getAgAuftrag() != null)) {
					// The order's own record is used when the work ticket gives null or an empty
					// string. Its value replaces the first one with the same Long and Boolean
					// conversion.
					if (AbSimCustomBetriebsauftrag.getCache().get(ag.getAgAuftrag().getIdBA()) != null) {
						value = ((AbSimCustomBetriebsauftrag) AbSimCustomBetriebsauftrag.getCache().get(ag.getAgAuftrag().getIdBA())).getValue(index);
						if (value instanceof Long) {
							value = new Date((Long) value);
						} else if (value instanceof Boolean) {
							if ((Boolean) value) {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_TRUE");
							} else {
								value = AppSettings.getSetting("MODUL_ADMIN_LB_FALSE");
							}
						}
					}
				}
				
				((SimColumnValue) columnValue).setValueColumn(value);
			}
		}

		// The map now holds one entry for each column of this context whose template was found.
		return temp;
	}
}
