/*
 * Renders each cell of the simulation viewer's tree tables: it picks an icon from the node's type
 * and business object, tints backgrounds, colours status text in overview columns, and marks rows
 * that belong to a customer order position. The library calls getTreeTableCellRendererComponent
 * for every cell. That method first lets the superclass prepare the label, then applies the scaled
 * icon gap and the icon from getLabelIcon, which hands off to private helpers for jobs, resources,
 * purchases, external objects, tasks and single-resource operations. After that it layers colours
 * in a fixed order: drag state or selection, then level tint and quick search, then overview
 * status, then customer-order marking. State comes from the shared colorMap, the scaled gap
 * computed once, and global sources such as SimV's frame, AppSettings and the dragging flag on
 * AbSimRSDaten.
 */
package de.talrarel.simviewer.viewer;

import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableCellRenderer;
import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableRowHeaderRenderer;
import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.ITreeTableCellRenderer;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.basics.interfaces.ISimOverviewGanttChartNode;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimExtern;
import de.talrarel.simmodul.data.AbSimExternTask;
import de.talrarel.simmodul.data.AbSimKdAuDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.subview.alternatives.SimAlternativenDatenNode;
import de.talrarel.simviewer.subview.alternatives.SimAlternativenObjectNode;
import de.talrarel.simviewer.subview.alternatives.SimAlternativenRessObjectNode;
import de.talrarel.simviewer.subview.cost.job.SimCostJobNode;
import de.talrarel.simviewer.subview.overview.bottleneck.SimOverviewBottleneckDatenNode;
import de.talrarel.simviewer.subview.overview.efficiency.SimOverviewEfficiencyDatenNode;
import de.talrarel.simviewer.subview.overview.latenessau.SimOverviewLatenessAuDatenNode;
import de.talrarel.simviewer.subview.overview.latenessbe.SimOverviewLatenessBeDatenNode;
import de.talrarel.simviewer.subview.overview.latenessfv.SimOverviewLatenessFvDatenNode;
import de.talrarel.simviewer.subview.overview.releaseba.SimOverviewReleaseBaDatenNode;
import de.talrarel.simviewer.subview.overview.releasebv.SimOverviewReleaseBvDatenNode;
import de.talrarel.simviewer.subview.purchase.SimPurchaseDatenNode;
import de.talrarel.simviewer.views.bde.SimBdeNode;
import de.talrarel.simviewer.views.bde.SimBdeNodeAg;
import de.talrarel.simviewer.views.eff.SimEffResourceNodeCap;
import de.talrarel.simviewer.views.eff.SimEffRessNode;
import de.talrarel.simviewer.views.eng.SimEngRessNode;
import de.talrarel.simviewer.views.eng.SimEngRessNodeAg;
import de.talrarel.simviewer.views.eng.SimEngWipNode;
import de.talrarel.simviewer.views.job.SimJobNode;
import de.talrarel.simviewer.views.job.SimJobNodeAg;
import de.talrarel.simviewer.views.job.SimJobNodeAgPur;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobMaterialNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosMaterialNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosNode;
import de.talrarel.simviewer.views.mit.SimMitNode;
import de.talrarel.simviewer.views.mit.SimMitRessNode;
import de.talrarel.simviewer.views.prj.SimPrjNode;
import de.talrarel.simviewer.views.prj.SimPrjTaskNode;
import de.talrarel.simviewer.views.pur.SimPurNode;
import de.talrarel.simviewer.views.pur.SimPurNodeAg;
import de.talrarel.simviewer.views.res.SimRessNode;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.border.CompoundBorder;
import javax.swing.tree.TreeNode;

/**
  * SimDefaultTreeTableCellRenderer.
  */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SimDefaultTreeTableCellRenderer extends DefaultTreeTableCellRenderer implements ITreeTableCellRenderer {
	private static final long serialVersionUID = 1L;

	//Farbtupel bezieht sich auf den Level des Knotens
	private Map<Integer, Color> colorMap = new HashMap<>();

	//Standard-LabelIconICG, gemaess Bibliothek abbekommen
	private final int iconTextGap = getGap();

	/**
     * Kontruktor.
     */
	public SimDefaultTreeTableCellRenderer() {
		// Only levels 1, 3, 5, 7 and 8 have a colour; getTreeTableCellRendererComponent looks up
		// other levels, gets null and leaves those rows on the plain white background.
		colorMap.put(1, Color.YELLOW);
		colorMap.put(3, Color.ORANGE);
		colorMap.put(5, Color.RED);
		colorMap.put(7, Color.GREEN);
		colorMap.put(8, Color.BLUE);
	}

	/**
	 * Ermittelt den angepassten Gap.<br>
	 * Skalierung beachten!
	 * @return int
	 */
	private int getGap() {
		// Runs from a field initializer, so it reads the label's icon-text gap during
		// construction, multiplies it by the layout scale and truncates it; for example, a gap of
		// 4 at scale 1.5 gives 6, and at scale 1.2 gives 4 (4.8 truncated).
		return (int)(this.getIconTextGap() * SimLayoutManager.scale);
	}

    /**
     * Liefert den expandierten Icon des Baumknotens.
     *
     * @return Icon
     */
	public Icon getExpandedIcon() {
        // Expanded and collapsed nodes get the same icon, so the tree shows no open or closed
        // state through these two methods.
        return SimIcon.abasIcon;
    }

    /**
     * Liefert den collabierten Icon des Baumknotens.
     *
     * @return Icon
     */
	public Icon getCollapsedIcon() {
        return SimIcon.abasIcon;
    }

    /**
     * Liefert das Icon des Labels zurueck.
     *
     * @param value Wert des Knotens
     * @param data Argument?!?
     * @param column einzelne Spalte
     * @param expanded auf-/zugeklappt
     * @param leaf Kind-/Blattknoten
     * @return ImageIcon
     */
    protected Icon getLabelIcon(Object value, Object data, int column, boolean expanded, boolean leaf) {
    	// Each call for column -1 measures the row header again through getRowHeaderWidth and
    	// pushes the width to the frame's gantt component, so it keeps up with row counts that
    	// change between paints.
    	if(column == -1) {
			//Veraenderung der RowHeaderWidth (nur Primary)
			SimV.getFrame().getGc().setTreeTableRowHeaderWidth(getRowHeaderWidth());
		}

		// Icons are chosen only for column -1; any other column goes straight to the superclass at
		// the end. Inside, the first matching instanceof branch wins, so subclasses must be tested
		// before their parents for a branch to reach them.
		if(column == -1) {//column != -1 macht keinen Sinn
	    	if(value instanceof SimJobNode ) {
	    		SimJobNode tmpo = (SimJobNode) value;
	    		return getJobIcon(tmpo.getSimBO());
	    	}
	    	else if(value instanceof SimJobNodeAg) {
	    		SimJobNodeAg tmpo = (SimJobNodeAg) value;
	    		// Operation nodes show the urgent icon when the owning job is a rush order
	    		// (isEilauftrag), and the normal one otherwise; the BDE and purchase operation
	    		// branches below use the same rule.
	    		if(!tmpo.getSimBO().getAgAuftrag().isEilauftrag()) {
		    		return SimIcon.agIcon;
		    	}
		    	else {
		    		return SimIcon.agIconEilig;
		    	}
	    	}
	    	else if(value instanceof SimBdeNodeAg) {
	    		SimBdeNodeAg tmpo = (SimBdeNodeAg) value;
	    		if(!tmpo.getSimBO().getAgAuftrag().isEilauftrag()) {
		    		return SimIcon.agIcon;
		    	}
		    	else {
		    		return SimIcon.agIconEilig;
		    	}
	    	}
	    	else if(value instanceof SimKundeJobPosNode) {
	    		SimKundeJobPosNode tmpo = (SimKundeJobPosNode)value;
	    		// A position shows the blanket-order icon only when it has a customer order whose
	    		// type is BLANKETORDER; a position with no customer order gets the normal position
	    		// icon.
	    		if(tmpo.getSimBO().getKdAu() != null && tmpo.getSimBO().getKdAu().getAuftragsTyp().equals(AbSimKdAuDaten.AuftragsTyp.BLANKETORDER)) {
	    			return SimIcon.rahmenauftrag;
	    		}
	    		else {
	    			return SimIcon.jobposIcon;
	    		}
	    	}
	    	else if(value instanceof SimKundeJobPosJobNode) {
	    		SimKundeJobPosJobNode tmpo = (SimKundeJobPosJobNode)value;
	    		return getJobIcon(tmpo.getSimBO());
	    	}
	    	else if(value instanceof SimEngRessNode) {
	    		SimEngRessNode tmpo = (SimEngRessNode)value;
	    		return getRessIcon(tmpo.getSimBO());
	    	}
	    	else if(value instanceof SimRessNode ) {
	    		SimRessNode tmpo = (SimRessNode) value;
	    		return getRessIcon(tmpo.getSimBO());
	    	}
	    	else if(value instanceof SimBdeNode ) {
	    		SimBdeNode tmpo = (SimBdeNode) value;
	    		return getRessIcon(tmpo.getSimBO());
	    	}
	    	else if(value instanceof SimEffRessNode ) {
	    		SimEffRessNode tmpo = (SimEffRessNode) value;
	    		return getRessIcon(tmpo.getSimBO());
	    	}
	    	else if(value instanceof SimEffResourceNodeCap ) {
	    		return SimIcon.auslastungssicht;
	    	}
	    	else if(value instanceof SimRessNodeKap ) {
	    		// A capacity node is shared by several gantt views, so its parent decides the
	    		// icon. Under a resource node it shows its own capacity icon, under an operation
	    		// node its resource's icon, and under a job node the single-resource icon of its
	    		// operation. With any other parent nothing is returned here, and control falls
	    		// through to the next if-chain.
	    		SimRessNodeKap tmpo = (SimRessNodeKap) value;
	    		//hier Fall AG-Gantt und Res-Gantt
	    		if(tmpo.getParent() instanceof SimRessNode) {
	    			return tmpo.getKapIcon();
	    		}
	    		else if(tmpo.getParent() instanceof SimJobNodeAg) {
	    			return getRessIcon(tmpo.getSimBO());
	    		}
	    		else if(tmpo.getParent() instanceof SimJobNode) {
	    			return getAgSingleResourceIcon(tmpo.getAg());
	    		}
	    	}
	    	// Starts a separate if-chain, so capacity nodes that had no match above still pass
	    	// through these tests.
	    	if(value instanceof SimAlternativenRessObjectNode ) {
	    		SimAlternativenRessObjectNode tmpo = (SimAlternativenRessObjectNode) value;
	    		return getRessIcon(tmpo.getSimBO().getBO().getRess());
	    	}
	    	else if(value instanceof SimAlternativenDatenNode ) {
	    		return SimIcon.alternative;
	    	}
	    	else if(value instanceof SimPurchaseDatenNode ) {
	    		SimPurchaseDatenNode tmpo = (SimPurchaseDatenNode) value;
	    		// The icon depends on the wrapped business object: a procurement record gets its
	    		// purchase icon, a job gets its job icon, and any other object gets no icon
	    		// (null), which also skips the customization hook.
	    		ISimBusinessObject bo = tmpo.getSimBO().getBO();
	    		if(bo instanceof AbSimBeschaffDaten) {
	    			AbSimBeschaffDaten tm = (AbSimBeschaffDaten)bo;
	    			return getPurIcon(tm);
	    		}
	    		else if(bo instanceof AbSimAuDaten) {
	    			AbSimAuDaten tm = (AbSimAuDaten)bo;
	    			return getJobIcon(tm);
	    		}
	    		else {
	    			return null;
	    		}
	    	}
	    	else if(value instanceof SimPurNode ) {
	    		SimPurNode tmpo = (SimPurNode) value;
	    		return getPurIcon(tmpo.getSimBO());
	    	}
	    	else if(value instanceof SimJobNodeAgPur) {
	    		SimJobNodeAgPur tmpo = (SimJobNodeAgPur) value;
	    		return getPurIcon(tmpo.getSimBO());
	    	}
	    	else if(value instanceof SimPurNodeAg) {
	    		SimPurNodeAg tmpo = (SimPurNodeAg) value;
	    		if(!tmpo.getSimBO().getAgAuftrag().isEilauftrag()) {
		    		return SimIcon.agIcon;
		    	}
		    	else {
		    		return SimIcon.agIconEilig;
		    	}
	    	}
	    	else if(value instanceof SimKundeJobPosMaterialNode) {
	    		SimKundeJobPosMaterialNode tmpo = (SimKundeJobPosMaterialNode)value;
	    		// Material lines use their own type. Orders and order proposals split on whether
	    		// the article is packaging material, and stock withdrawals also look at the
	    		// disposition kind; any other type returns null.
	    		switch(tmpo.getSimBO().getTyp()) {
	    		case BESTELLUNG:
	    			if(tmpo.getSimBO().getArtikel().isPackmittel()) {
	    				return SimIcon.bestellungVonPackm;
	    			}
	    			else {
	    				return SimIcon.coinIcon;
	    			}
	    			
	    		case BESTELLVORSCHLAG:
	    			if(tmpo.getSimBO().getArtikel().isPackmittel()) {
	    				return SimIcon.bestellvorschlagVonPackm;
	    			}
	    			else {
	    				return SimIcon.coinIconSilver;
	    			}
	    			
	    		case LAGERENTNAHME:
	    			// The disposition kind comes from the linked procurement when there is one and
	    			// it carries a value; otherwise it comes from the material line itself. If
	    			// both are null it stays null, and the plain withdrawal icon is used.
	    			AbSimBeschaffDaten.DispositionsArt dispoart = null;
	    			if(tmpo.getSimBO().getBeschaffung() != null) {
	    				if(tmpo.getSimBO().getBeschaffung().getDispoa() != null) {
	    					dispoart = tmpo.getSimBO().getBeschaffung().getDispoa();
	    				}
	    				else if(tmpo.getSimBO().getDispoa() != null) {
	    					dispoart = tmpo.getSimBO().getDispoa();
	    				}
	    			}
	    			else if(tmpo.getSimBO().getDispoa() != null) {
	    				dispoart = tmpo.getSimBO().getDispoa();
	    			}

	    			// Each disposition kind and its _MANUELL twin share one icon. For example,
	    			// RESTMENGENBEZOGEN_MANUELL on packaging material gives
	    			// lagerentnahme_restmengenbezogenVonPackm.
	    			if(tmpo.getSimBO().getArtikel().isPackmittel()) {
	    				if(dispoart != null && (dispoart.equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN) || dispoart.equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN_MANUELL))) {
	    					return SimIcon.lagerentnahme_mindestbestandsbzogenVonPackm;
	    				}
	    				else if(dispoart != null && (dispoart.equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN) || dispoart.equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN_MANUELL))) {
	    					return SimIcon.lagerentnahme_restmengenbezogenVonPackm;
	    				}
	    				else if(dispoart != null && (dispoart.equals(AbSimBeschaffDaten.DispositionsArt.LEER) || dispoart.equals(AbSimBeschaffDaten.DispositionsArt.LEER_MANUELL))) {
	    					return SimIcon.lagerentnahme_leerVonPackm;
	    				}
	    				else {
	    					return SimIcon.lagerentnahmeVonPackm;
	    				}
	    			}
	    			else {
		    			if(dispoart != null && (dispoart.equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN) || dispoart.equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN_MANUELL))) {
		    				return SimIcon.lagerentnahme_mindestbestandsbzogen;
		    			}
		    			else if(dispoart != null && (dispoart.equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN) || dispoart.equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN_MANUELL))) {
		    				return SimIcon.lagerentnahme_restmengenbezogen;
		    			}
		    			else if(dispoart != null && (dispoart.equals(AbSimBeschaffDaten.DispositionsArt.LEER) || dispoart.equals(AbSimBeschaffDaten.DispositionsArt.LEER_MANUELL))) {
		    				return SimIcon.lagerentnahme_leer;
		    			}
		    			else {
		    				return SimIcon.lagerentnahme;
		    			}
	    			}
	    			
	    		// After every case, a return ends the method, so control never falls from one case
	    		// into the next.
	    		default:
	    			return null;
	    		}
	    	}
	    	else if(value instanceof SimKundeJobPosJobMaterialNode) {
	    		SimKundeJobPosJobMaterialNode tmpo = (SimKundeJobPosJobMaterialNode)value;
	    		return getPurIcon(tmpo.getSimBO());
	    	}
	    	else if(value instanceof SimPrjNode) {
	    		SimPrjNode tmpo = (SimPrjNode)value;
	    		return getExternIcon(tmpo.getSimBO());
	    	}
	    	else if(value instanceof SimPrjTaskNode) {
	    		SimPrjTaskNode tmpo = (SimPrjTaskNode)value;
	    		return getExternTaskIcon(tmpo.getSimBO());
	    	}
	    	else if(value instanceof ISimOverviewGanttChartNode) {
	    		ISimOverviewGanttChartNode tmpo = (ISimOverviewGanttChartNode)value;
	    		if(tmpo.isOk()) {
	    			return SimIcon.acceptIcon;
	    		}
	    		else {
	    			return SimIcon.errorLogIcon;
	    		}
	    	}
	    	else if(value instanceof SimAlternativenObjectNode) {
	    		SimAlternativenObjectNode tmpo = (SimAlternativenObjectNode) value;

	    		// Art is compared with the literals "MGR", "FM" and "MA". Any other value finds no
	    		// match here and continues down to the next chain and the customization hook.
	    		if(tmpo.getSimBO().getBO().getArt().equals("MGR")) {
    				return SimIcon.alternative_mgr;
    			}
	    		else if(tmpo.getSimBO().getBO().getArt().equals("FM")) {
    				return SimIcon.alternative_fm;
    			}
	    		else if(tmpo.getSimBO().getBO().getArt().equals("MA")) {
	    			return SimIcon.alternative_p;
    			}
	    	}
	    	// A third independent chain, covering the department, staff, cost and bottleneck
	    	// views.
	    	if(value instanceof SimMitNode) {
	    		return SimIcon.abteilung;
	    	}else if(value instanceof SimMitRessNode) {
	    		SimMitRessNode tmpo = (SimMitRessNode)value;
	    		return getRessIcon(tmpo.getSimBO());
	    	}
	    	else if(value instanceof SimCostJobNode) {
	    		SimCostJobNode tmpo = (SimCostJobNode)value;
	    		return getJobIcon(tmpo.getSimBO());
	    	}
	    	else if(value instanceof SimEngWipNode) {
	    		return SimIcon.engpass_arbeitsvorrat;
	    	}
	    	else if(value instanceof SimEngRessNodeAg) {
	    		return SimIcon.engpass_arbeitsgaenge;
	    	}

	    	//Hook - SimDefaultTreeTableCellRenderer
	    	Object dummy = null;
	    	@SuppressWarnings("rawtypes")
	    	Class customizedClass = SimCustomizedClassLoader.getCustomizedClass("V", "SimDefaultTreeTableCellRenderer");
	    	if (customizedClass != null) {
	    		try {
	    			return ((ITreeTableCellRenderer)customizedClass.newInstance()).getIcon(value);
	    		}catch(Exception e1) {
	    			// When the customized class fails to load or run, the error is logged and the
	    			// method continues to the superclass icon below.
	    			SimLoggingManager.logErrors("SimDefaultTreeTableCellRenderer getIcon():", e1);
	    		}
	    	}//End-Hook
    	}
        // Any node not handled above, and every column other than -1, ends up here with the
        // library's default icon.
        return (Icon) super.getIcon(value, data, column, expanded, leaf);
    }

	@Override
    public Component getTreeTableCellRendererComponent(TreeTable table, Object value, Object data,
            int row, boolean selected, boolean leaf, boolean expanded, int depth, int column,
            boolean hasFocus) {
		// The superclass call must come first; the gap, icon and colours set afterwards override
		// what it prepared on this shared label.
		super.getTreeTableCellRendererComponent(table, value, data, row, selected, leaf, expanded, depth, column, hasFocus);

		//Ermittlung gemaess addressierter IconWidth
		this.setIconTextGap(iconTextGap);
		// The icon comes from getLabelIcon and not from getIcon(Object), which in this class
		// always returns null.
		this.setIcon(getLabelIcon(value, data, column, expanded, leaf));

        //Die Farbe wird fuer Agbloecke und Ressbloecke verwendet, im Auslastungsgantt
		if(AbSimRSDaten.isDraggingOngoing()) {
			//Anlehnung an SimViewerGanttChart.getRessourceFromObject(...)
			AbSimRSDaten daten = null;
			// Only resource and capacity nodes carry resource data here; any other node leaves
			// daten null and keeps its normal foreground.
			if (value instanceof SimRessNode) {
	            daten = ((SimRessNode)value).getSimBO();
	        } else if (value instanceof SimRessNodeKap) {
	        	daten = ((SimRessNodeKap)value).getSimBO();
	        }

			//null ist Default, was nicht gefiltert wird
			if(daten != null && !daten.isValidDraggingTarget()) {
				// While a drag is in progress, resources that cannot take the dragged item are
				// greyed out, and the level tint and selection handling below are skipped.
				this.setForeground(Color.GRAY);
			}
		}
		else {
			// Selected rows keep the selection look from the superclass and only turn non-opaque;
			// unselected rows are reset to white before tinting, because the same label is reused
			// for every cell.
			if(!selected) {
				this.setBackground(Color.WHITE);

	        	// Job nodes are tinted only when they are leaves, and the alpha of 64 keeps the
	        	// text readable. For example, a leaf job at level 3 gets ORANGE at about a quarter
	        	// opacity.
	        	if(value instanceof SimJobNode && leaf) {
	        		SimJobNode jobn = (SimJobNode) value;
	        		Color col = colorMap.get(jobn.getLevel());
	        		if(col != null) {
	        			this.setBackground(new Color(col.getRed(), col.getGreen(), col.getBlue(), 64));
	        		}
	        	}

	        	if(value instanceof SimJobNodeAg) {
	        		SimJobNodeAg agn = (SimJobNodeAg) value;
	        		// Operation rows look up the colour one level higher than their own, so an
	        		// operation at level 4 takes key 3 and gets the same ORANGE as a level-3 job.
	        		Color col = colorMap.get(agn.getLevel() - 1);
	        		if(col != null) {
        				this.setBackground(new Color(col.getRed(), col.getGreen(), col.getBlue(), 64));
        			}
	        	}

	        	if(value instanceof SimRessNodeKap) {
	        		SimRessNodeKap kapn = (SimRessNodeKap) value;
	        		// Capacity rows sit two levels below the job, so they subtract 2; a capacity
	        		// node at level 5 also maps to key 3 and ORANGE.
	        		Color col = colorMap.get(kapn.getLevel() - 2);
	        		if(col != null) {
						this.setBackground(new Color(col.getRed(), col.getGreen(), col.getBlue(), 64));
					}
	        	}

	        	//Einfaerbung der Treffer der Schnellsuche
	        	if(AppSettings.getSetting("V_C_VMODUL_QUICKSEARCH_COLOR_ENABLED") != null && AppSettings.getSetting("V_C_VMODUL_QUICKSEARCH_COLOR_ENABLED").equals("1") && value instanceof SimBdeNodeAg) {
	        		// Quick-search highlighting applies only when the setting is exactly "1", and
	        		// only to BDE operation nodes.
	        		SimBdeNodeAg agn = (SimBdeNodeAg) value;

	        		// In columns other than -1 the label is made non-opaque, so no highlight
	        		// background shows there.
	        		if(column != -1) {//Nur Tree (nicht RowH)
	        			this.setOpaque(false);
	        		}
	        		else {
	        			//Jetzt Tree und RowH (Fall Tree only ok)
	        			if(AbSimAgDaten.getCache().get(agn.getSimBO().getId()) != null && ((AbSimAgDaten) AbSimAgDaten.getCache().get(agn.getSimBO().getId())).isTrefferBeiSchnellsuche()) {
	        				// Whether a row is a quick-search hit is read from the operation cache
	        				// entry for the node's id; a missing entry counts as no hit and leaves
	        				// the label non-opaque.
	        				Color col = SimLayoutManager.getQuicksearchColor();
	        				this.setBackground(new Color(col.getRed(), col.getGreen(), col.getBlue(), 64));
		        			this.setOpaque(true);
	        			}
	        			else {
	        				this.setOpaque(false);
	        			}
	        		}
	        	}
			}
			else {//Markiert
				// A selected row is made non-opaque so the background set by the superclass for
				// selection is not painted over by this label.
				this.setOpaque(false);
			}
		}

		/** Hier Einfaerbung der Auslastung - Ueberauslastung (rot) oder OK (gruen) */
    	if(value instanceof SimOverviewBottleneckDatenNode) {
    		// Overview nodes are coloured only in the column whose header name equals the
    		// configured setting; dark green means isOk(), darker red means not. A header with no
    		// column at this index is skipped.
    		if(table.getTreeTableHeader().getColumn(column) != null && table.getTreeTableHeader().getColumn(column).getName().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_AUSLASTUNG_DAUER"))) {
	    		SimOverviewBottleneckDatenNode ossN = (SimOverviewBottleneckDatenNode) value;
	    		if(ossN.isOk()) {
	    			this.setForeground(Color.green.darker().darker());
	    		}
	    		else {
	    			this.setForeground(Color.red.darker());
	    		}
    		}
    	}
    	else if(value instanceof SimOverviewEfficiencyDatenNode) {
    		// The efficiency view reuses the same workload-duration column setting as the
    		// bottleneck view.
    		if(table.getTreeTableHeader().getColumn(column) != null && table.getTreeTableHeader().getColumn(column).getName().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_AUSLASTUNG_DAUER"))) {
	    		SimOverviewEfficiencyDatenNode ossN = (SimOverviewEfficiencyDatenNode) value;
	    		if(ossN.isOk()) {
	    			this.setForeground(Color.green.darker().darker());
	    		}
	    		else {
	    			this.setForeground(Color.red.darker());
	    		}
    		}
    	}
    	else if(value instanceof SimOverviewLatenessAuDatenNode) {
			// The three lateness overviews key on the MODUL_ABSIMAUDATEN_SPAET column name, and
			// the two release overviews below key on MODUL_ABSIMAUDATEN_PUFFER.
			if(table.getTreeTableHeader().getColumn(column) != null && table.getTreeTableHeader().getColumn(column).getName().equals(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPAET"))) {
	    		SimOverviewLatenessAuDatenNode ossN = (SimOverviewLatenessAuDatenNode) value;
	    		if(ossN.isOk()) {
	    			this.setForeground(Color.green.darker().darker());
	    		}
	    		else {
	    			this.setForeground(Color.red.darker());
	    		}
    		}
		}else if(value instanceof SimOverviewLatenessBeDatenNode) {
    		if(table.getTreeTableHeader().getColumn(column) != null && table.getTreeTableHeader().getColumn(column).getName().equals(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPAET"))) {
	    		SimOverviewLatenessBeDatenNode ossN = (SimOverviewLatenessBeDatenNode) value;
	    		if(ossN.isOk()) {
	    			this.setForeground(Color.green.darker().darker());
	    		}
	    		else {
	    			this.setForeground(Color.red.darker());
	    		}
    		}
		}else if(value instanceof SimOverviewLatenessFvDatenNode) {
    		if(table.getTreeTableHeader().getColumn(column) != null && table.getTreeTableHeader().getColumn(column).getName().equals(AppSettings.getSetting("MODUL_ABSIMAUDATEN_SPAET"))) {
	    		SimOverviewLatenessFvDatenNode ossN = (SimOverviewLatenessFvDatenNode) value;
	    		if(ossN.isOk()) {
	    			this.setForeground(Color.green.darker().darker());
	    		}
	    		else {
	    			this.setForeground(Color.red.darker());
	    		}
    		}
		}else if(value instanceof SimOverviewReleaseBaDatenNode) {
			if(table.getTreeTableHeader().getColumn(column) != null && table.getTreeTableHeader().getColumn(column).getName().equals(AppSettings.getSetting("MODUL_ABSIMAUDATEN_PUFFER"))) {
	    		SimOverviewReleaseBaDatenNode ossN = (SimOverviewReleaseBaDatenNode) value;
	    		if(ossN.isOk()) {
	    			this.setForeground(Color.green.darker().darker());
	    		}
	    		else {
	    			this.setForeground(Color.red.darker());
	    		}
    		}
		}else if(value instanceof SimOverviewReleaseBvDatenNode) {
    		if(table.getTreeTableHeader().getColumn(column) != null && table.getTreeTableHeader().getColumn(column).getName().equals(AppSettings.getSetting("MODUL_ABSIMAUDATEN_PUFFER"))) {
	    		SimOverviewReleaseBvDatenNode ossN = (SimOverviewReleaseBvDatenNode) value;
	    		if(ossN.isOk()) {
	    			this.setForeground(Color.green.darker().darker());
	    		}
	    		else {
	    			this.setForeground(Color.red.darker());
	    		}
    		}
		}

		/** Farbige Kunden- bzw. Kundenauftragsmarkierung im Modul KundenauftragsbestandGanttChart, Modul Liefergantt */
		Color bgColor = null;
		// goOn records that the node belongs to the customer-order marking, so opacity is set
		// there even when no colour is found.
		boolean goOn = false;

		//Ermittlung der Einrueckung im Tree und RowHeader (Tree ebenfalls, eine Variante...)
		int indent = 0;

		//Hinweis - new Color zur Prisma-Konvertierung
		//Test - gemaess SimColorCellRenderer
		if(column == -1) {//ACHTUNG NOTPRODUKTIV!!!
			// Marking is done only for column -1, and only for a customer position node or the job
			// and material nodes below one.
			if(value instanceof SimKundeJobPosNode) {
				SimKundeJobPosNode knjpt = (SimKundeJobPosNode)value;
				bgColor = knjpt.getBgColor();
				if(bgColor != null) {
					// The colour is rebuilt from its RGB parts alone, which drops any alpha value
					// the node returned.
					bgColor = new Color(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue());
				}
				goOn = true;
			}


			// Child nodes take their colour from the nearest SimKundeJobPosNode ancestor.
			if(value instanceof SimKundeJobPosJobNode || value instanceof SimKundeJobPosMaterialNode || value instanceof SimKundeJobPosJobMaterialNode) {
				//Herauffinden des Elternknotens und in der Umfaerbung beruecksichtigen
				TreeNode tnt = (TreeNode) value;
				// Each step up the tree adds 15 pixels of indent before moving to the parent. For
				// example, a job directly under a position stops after one step with indent 15,
				// and a material two levels below stops with 30. Without such an ancestor the walk
				// runs to the root and colour stays null.
				while(tnt != null) {
					//Einrueckung...
					indent += 15;

					if(tnt.getParent() != null) {
						tnt = tnt.getParent();
						if(tnt instanceof SimKundeJobPosNode) {
							SimKundeJobPosNode knjpt = (SimKundeJobPosNode)tnt;
							bgColor = knjpt.getBgColor();
							if(bgColor != null) {
								bgColor = new Color(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue());
							}
							break;
						}
					}
					else {
						break;
					}
				}
				goOn = true;
			}

			//Vorlaeufig Beschraenkung auf column == -1
			if(goOn) {
				// With a colour, the row gets a faint fill (alpha 20), a solid 5-pixel bar on the
				// left in the full colour, and 5 plus indent pixels of inner padding so the text
				// stays at its tree depth. Without one, the label is simply made non-opaque.
				if(bgColor != null) {
					//Labels mit Background fuellen - Test!!!
					this.setBackground(new Color(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue(), 20));
					this.setOpaque(true);

					//Border
					this.setBorder(new CompoundBorder(
				       		 BorderFactory.createMatteBorder(0, 5, 0, 0, bgColor),
				       		 BorderFactory.createEmptyBorder(0, 5 + indent, 0, 0)));
				}
				else {
					this.setOpaque(false);
				}
			}
		}

        // Returns this shared label, configured for this one cell, as Swing renderers do; the next
        // call configures it again for another cell.
        return this;
    }

	// Returns the live map rather than a copy, so entries a caller adds or removes change the
	// level tinting of later paints.
	public Map<Integer, Color> getColorMap() {
		return colorMap;
	}

	//Liefert immer null, die Icons werden ueber getLabelIcon(...) ermittelt
	@Override
	public ImageIcon getIcon(Object node) {
		// Always null; icons are set in getTreeTableCellRendererComponent through getLabelIcon,
		// while this method only meets the interface that the customization hook also calls on its
		// own classes.
		return null;
    }

	/**
	 * Ermittelt das Icon fuer den Ressourcenknoten.
	 * @param r Ressource
	 * @return ImageIcon
	 */
	private ImageIcon getRessIcon(AbSimRSDaten r) {
		// The resource type is compared with type codes read from AppSettings. For the FM, MA and
		// MGR types, a flag for fine planning (isFeinplanen) selects the Fp variant.
		if(r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_FM"))) {
			if(!r.isFeinplanen()) {
				return SimIcon.fmIcon;
			}
			else {
				return SimIcon.fmFpIcon;
			}
		}
		else if(r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MA"))) {
			if(!r.isFeinplanen()) {
				return SimIcon.personalIcon;
			}
			else {
				return SimIcon.personalFpIcon;
			}
		}
		else if(r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_MGR"))) {
			if(!r.isFeinplanen()) {
				return SimIcon.ressIcon;
			}
			else {
				return SimIcon.ressFpIcon;
			}
		}
		else if(r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_F"))) {
			return SimIcon.fremdIcon;
		}
		else if(r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_UL"))) {
			return SimIcon.truckIcon;
		}
		else if(r.getArt().equals(AppSettings.getSetting("MODUL_ABSIMRSDATEN_RESS_ART_U"))) {
			return SimIcon.ressIcon;
		}
		else {
			// Types U and unmatched types share the generic resource icon.
			return SimIcon.ressIcon;//kein match
		}
	}

	/**
	 * Ermittelt das Icon fuer den Auftragsknoten.
	 * @param a einzelner Auftrag
	 * @return ImageIcon
	 */
	private ImageIcon getJobIcon(AbSimAuDaten a) {
		// The job type picks a colour family: BA green, FV yellow, UV brown, and LF or LB grey.
		// Within a family, isYfpbnoaps picks the disabled icon first, a critical job beats an
		// urgent one, and otherwise the plain icon is used. Any other type gets plain yellow.
		if(a.getTyp().equals("BA")) {
			if(a.isYfpbnoaps()) {
				return SimIcon.jobIconGruenDisabled;
			}
			else {
				if(!a.isKritisch()) {
					if(!a.isEilauftrag()) {
						return SimIcon.jobIconGruen;
					}
					else {
						return SimIcon.jobIconGruenEilig;
					}
				}
				else {
					return SimIcon.jobIconGruenKritisch;
				}
			}
		}
		else if(a.getTyp().equals("FV")) {
			if(a.isYfpbnoaps()) {
				return SimIcon.jobIconGelbDisabled;
			}
			else {
				if(!a.isKritisch()) {
					if(!a.isEilauftrag()) {
						return SimIcon.jobIconGelb;
					}
					else {
						return SimIcon.jobIconGelbEilig;
					}
				}
				else {
					return SimIcon.jobIconGelbKritisch;
				}
			}
		}
		else if(a.getTyp().equals("UV")) {
			if(a.isYfpbnoaps()) {
				return SimIcon.jobIconBraunDisabled;
			}
			else {
				if(!a.isKritisch()) {
					if(!a.isEilauftrag()) {
						return SimIcon.jobIconBraun;
					}
					else {
						return SimIcon.jobIconBraunEilig;
					}
				}
				else {
					return SimIcon.jobIconBraunKritisch;
				}
			}
		}
		else if(a.getTyp().equals("LF") || a.getTyp().equals("LB")) {
			if(a.isYfpbnoaps()) {
				return SimIcon.jobIconGrauDisabled;
			}
			else {
				if(!a.isKritisch()) {
					if(!a.isEilauftrag()) {
						return SimIcon.jobIconGrau;
					}
					else {
						return SimIcon.jobIconGrauEilig;
					}
				}
				else {
					return SimIcon.jobIconGrauKritisch;
				}
			}
		}
		else {
			//Sonstiger Auftrags-Typ
			return SimIcon.jobIconGelb;
		}
	}

	private ImageIcon getExternIcon(AbSimExtern external) {
		if(external.getExternType().equals(AbSimExtern.ExternType.PROJEKT)) {
			// A project whose id is the literal "(0,0,0)" gets its own icon; other projects are
			// split into sub-projects and main projects, and every non-project external object
			// gets the service order icon.
			if(external.getId().equals("(0,0,0)")) {
				return SimIcon.aaohne;
			}
			else {
				if(external.isTeilprojekt()) {
					return SimIcon.teilprojekt;
				}
				else {
					return SimIcon.projekt;
				}
			}
		}
		else {
			return SimIcon.serviceauftrag;
		}
	}

	private ImageIcon getExternTaskIcon(AbSimExternTask task) {
		// Types other than the three listed fall back to the project activity icon.
		switch(task.getExternTaskType()) {
		case ARBEITSAUFGABE:
			return SimIcon.arbeitsaufgabe;
		case PROJEKTVORGANG:
			return SimIcon.projektvorgang;
		case SERVICEAUFTRAGPOS:
			return SimIcon.serviceposition;
		default:
			return SimIcon.projektvorgang;
		}
	}

	/**
	 * Ermittelt das Icon fuer den Beschaffungsknoten.
	 * @param p einzelne Beschaffung
	 * @return ImageIcon
	 */
	private ImageIcon getPurIcon(AbSimBeschaffDaten p) {
		// Follows the same rules as the material-line branch in getLabelIcon, except that the
		// disposition kind is read only from this procurement record. Each kind and its _MANUELL
		// twin share one icon, and an unknown or null kind gives the plain withdrawal icon.
		switch(p.getTyp()) {
		case BESTELLUNG:
			if(p.getArtikel().isPackmittel()) {
				return SimIcon.bestellungVonPackm;
			}
			else {
				return SimIcon.coinIcon;
			}
		case BESTELLVORSCHLAG:
			if(p.getArtikel().isPackmittel()) {
				return SimIcon.bestellvorschlagVonPackm;
			}
			else {
				return SimIcon.coinIconSilver;
			}
		case LAGERENTNAHME:
			if(p.getArtikel().isPackmittel()) {
				if (p.getDispoa() != null && (p.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN) || p.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN_MANUELL))) {
					return SimIcon.lagerentnahme_mindestbestandsbzogenVonPackm;
				}
				else if (p.getDispoa() != null && (p.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN) || p.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN_MANUELL))) {
					return SimIcon.lagerentnahme_restmengenbezogenVonPackm;
				}
				else if (p.getDispoa() != null && (p.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.LEER) || p.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.LEER_MANUELL))) {
					return SimIcon.lagerentnahme_leerVonPackm ;
				}
				else {
					return SimIcon.lagerentnahmeVonPackm;
				}
			}
			else {
				if (p.getDispoa() != null && (p.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN) || p.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.MINDESTBESTANDSBEZOGEN_MANUELL))) {
					return SimIcon.lagerentnahme_mindestbestandsbzogen;
				}
				else if (p.getDispoa() != null && (p.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN) || p.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.RESTMENGENBEZOGEN_MANUELL))) {
					return SimIcon.lagerentnahme_restmengenbezogen;
				}
				else if (p.getDispoa() != null && (p.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.LEER) || p.getDispoa().equals(AbSimBeschaffDaten.DispositionsArt.LEER_MANUELL))) {
					return SimIcon.lagerentnahme_leer;
				}
				else {
					return SimIcon.lagerentnahme;
				}
			}
			default:
				// Procurement types other than order, order proposal and stock withdrawal get no
				// icon.
				return null;
		}
	}

	/**
	 * Ermittelt das Icon fuer den Arbeitsgang mit nur einer Ressource,
	 * wird innerhalb der Funktion "getLabelIcon" aufgerufen.
	 * Die Ressourcenart bestimmt das Icon, Eilauftraege erhalten eigene Icons.
	 * @param a Arbeitsgang
	 * @return ImageIcon
	 */
	private ImageIcon getAgSingleResourceIcon(AbSimAgDaten a) {
		Object dummy = null;
		String type = "";

		// The resource type is read only when the operation has exactly one resource; with none or
		// several, type stays "" and none of the specific cases below match, so the generic
		// operation icon is kept.
		if(a.getRessList().size() == 1) {
			type = ((AbSimRSDaten) a.getRessList().get(0)).getArt();
		}

		ImageIcon icon;
		// The rush flag of the owning job picks between the normal and the urgent icon set. For
		// example, a rush operation on a single "UL" resource gets treeTechUvEilig.
		if(!a.getAgAuftrag().isEilauftrag()) {
			icon = SimIcon.agIcon;
			if(type.equals("MGR")) {
				icon = SimIcon.treeTechMgr;
			}
			else if(type.equals("F")) {
				icon = SimIcon.treeTechLf;
			}
			else if(type.equals("UL")) {
				icon = SimIcon.treeTechUv;
			}
		}
		else {
			icon = SimIcon.agIconEilig;
			if(type.equals("MGR")) {
				icon = SimIcon.treeTechMgrEilig;
			}
			else if(type.equals("F")) {
				icon = SimIcon.treeTechLfEilig;
			}
			else if(type.equals("UL")) {
				icon = SimIcon.treeTechUvEilig;
			}
		}
		return icon;
	}

	/**
	 * Ermittelt die Linienbreite fuer den RowHeader, um das Icon optisch gerade untereinander anzubringen.<br>
	 * Primary und Secondary werden hierbei betrachtet.
	 * @return int
	 */
	private int getRowHeaderWidth() {
		int maxLength;
		int secondLength = 0;
		// The width must fit the longest row number in the primary and the secondary table, so
		// both row counts are taken; the secondary counts only when it is visible.
		int primaryLength = SimV.getFrame().getGc().getPrimaryTreeTable().getRowCount();

		if(SimV.getFrame().getGc().isSecondaryVisible()) {
			secondLength = SimV.getFrame().getGc().getSecondaryTreeTable().getRowCount();
		}

		//Beide TreeTables beruecksichtigen
		maxLength = Math.max(primaryLength, secondLength);

		// The width of the number is measured as text in the row header's own font. For example,
		// 1250 rows means measuring the string "1250".
		FontMetrics fm = SimV.getFrame().getGc().getPrimaryTreeTableRowHeader().getFontMetrics(SimV.getFrame().getGc().getPrimaryTreeTableRowHeader().getFont());
		int width = fm.stringWidth(String.valueOf(maxLength));

		//Icon width
		DefaultTreeTableRowHeaderRenderer renderer = (DefaultTreeTableRowHeaderRenderer) SimV.getFrame().getGc().getPrimaryTreeTableRowHeader().getRowHeaderRenderer(Object.class);
		// Room is added for two icons, each as wide as the wider of the row-header renderer's
		// collapsed and expanded icons, plus a fixed 16-pixel gap. With 16-pixel icons and "1250"
		// measuring 28 pixels, the result is 28 + 32 + 16 = 76.
		width += 2*Math.max(renderer.getCollapsedIcon().getIconWidth(), renderer.getExpandedIcon().getIconWidth());

		//Gap
		width += 16;
		return width;
	}
}
