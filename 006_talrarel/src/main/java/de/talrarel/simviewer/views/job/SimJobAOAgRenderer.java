/*
 * Draws SimJobAOAg timeline objects in a FlexGantt timeline layer for either the primary or the
 * secondary chart, and spreads a selection made on one of them to the tree tables and to the other
 * renderers. The framework calls getTimelineObjectRendererComponent for each object. That call
 * stores the object, path, row and flags in instance fields, so the later paintComponent draws
 * whatever the last call stored. Painting fills each fragment, draws the text and borders, then
 * draws the focus, group and selection outlines. setSelectedAO writes the selection into the
 * primary and secondary renderer instances of this class and of the SimEngAOAg, SimJobAOJob and
 * SimKundeJobPosJobAO renderers. The static flags selectionAllowed and drawFixtermDashed are
 * shared by every instance.
 */
package de.talrarel.simviewer.views.job;

import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.TimelineObjectPath;
import com.dlsc.flexgantt.swing.layer.timeline.DefaultTimelineObjectRenderer;
import com.dlsc.flexgantt.swing.layer.timeline.TimelineObjectLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;
import com.dlsc.flexgantt.swing.treetable.TreeTableNode;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimBusinessObject;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimCalendarModel;
import de.talrarel.simviewer.viewer.SimSelectionManager;
import de.talrarel.simviewer.viewer.action.SimTreeTableExpandNodeActionKun;
import de.talrarel.simviewer.viewer.action.SimTreeTableSelectAction;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.eng.SimEngAOAgRenderer;
import de.talrarel.simviewer.views.eng.SimEngEngpass;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAORenderer;
import de.talrarel.simviewer.views.kun.SimKundeJobPosNode;
import de.talrarel.simviewer.views.pur.SimPurModel;
import de.talrarel.simviewer.views.pur.SimPurNode;
import de.talrarel.simviewer.views.pur.SimPurNodeAg;
import de.talrarel.simviewer.views.res.SimRSDaten;
import de.talrarel.simviewer.views.res.SimRessAOProject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.event.ActionEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SimJobAOAgRenderer extends DefaultTimelineObjectRenderer {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Insets returned before any object has been assigned: 2 px at top and bottom, none at the
	 * sides.
	 */
	private static final Insets INSETS = new Insets(2, 0, 2, 0);
	/**
	 * Object passed to the last getTimelineObjectRendererComponent call; paintComponent and the
	 * helpers read it instead of taking a parameter.
	 */
	private SimJobAOAg aoAg=null;
	private boolean hasFocus=false;
	/**
	 * Selection as seen by this instance; setSelectedAO on any instance overwrites it through
	 * setSelectedAOInstance.
	 */
	private SimJobAOAg selectedAO=null;
	/**
	 * Row index from the last render call; setNodeSelectionOnTree selects this tree row, and a
	 * value of -1 clears the primary tree selection instead.
	 */
	private int selectedRow=-1;
	/**
	 * Static, so disabling selection affects every renderer; while false, rendering clears
	 * selected flags instead of setting them.
	 */
	private static boolean selectionAllowed=true;
	/**
	 * True for the renderer of the primary layer container; it decides whether the current view
	 * name or the configured split view name is used.
	 */
	private boolean primary=true;
	private TimelineObjectLayer layer=null;
	/**
	 * One-pixel stroke with a single dash length of 3, so dashes and gaps are both 3 px long.
	 */
	private static final Stroke dashedStroke=new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,0, new float[] {3}, 1f);
	/**
	 * Static and reassigned by every constructor call, so the most recently constructed renderer
	 * sets it for all instances.
	 */
	private static boolean drawFixtermDashed=false;
	
	private Object node=null;
	private TimelineObjectPath path=null;
	private boolean selected=false;
	
	/**
	 * The setting "V_C_VIEWER_LAYOUT_TERMFIX" decides the dashed termfix border: "1" turns it on
	 * and any other value turns it off. With no setting, a PROFESSIONAL license turns it off and
	 * any other license turns it on.
	 */
	public SimJobAOAgRenderer(boolean primary) {
		super();
		this.primary=primary;
		String viewerFixterm=AppSettings.getSetting("V_C_VIEWER_LAYOUT_TERMFIX");	
		if(viewerFixterm==null){
			if(SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL))
				drawFixtermDashed=false;
			else
				drawFixtermDashed=true;
		}else
			drawFixtermDashed=viewerFixterm.equals("1");
	}
	
	/**
	 * Overrides the flag for all instances until the next constructor call resets it from the
	 * settings.
	 */
	public static void setDrawFixtermDashed(boolean drawFixtermDashed) {
		SimJobAOAgRenderer.drawFixtermDashed = drawFixtermDashed;
	}

	/**
	 * Caches the call arguments for painting, then handles selection: when selection is disallowed
	 * it clears the selected flags; when this primary renderer draws a selected object in the job,
	 * res, bde or pur view it calls selectionInModel. It refreshes the row count in the status bar
	 * on every call and then returns the default renderer component.
	 */
	@Override
	public Component getTimelineObjectRendererComponent(
			TimelineObjectLayer layer, TimelineObjectPath path,
			boolean isSelected, boolean hasFocus, boolean isOverObject,
			final int rowIndex) {
		this.aoAg = (SimJobAOAg)path.getTimelineObject();
		this.node=path.getLastPathComponent();
		this.hasFocus=hasFocus;
		this.selectedRow=rowIndex;
		this.layer=layer;
		this.path=path;
		this.selected=isSelected;
		
		// Clears the cached SimAgDaten flag of the object being drawn; setTLOSelection(false) then
		// clears the flags of selectedAO and of the other entries of its order.
		if(!selectionAllowed){
			AbSimAgDaten ag=(AbSimAgDaten)aoAg.getUserObject();
			if(ag!=null){
				SimAgDaten simAgDaten=(SimAgDaten)SimAgDaten.getCache().get(ag.getId());
				if(simAgDaten!=null)
					simAgDaten.setSelected(false);
			}
			setTLOSelection(false);
		}else{
			// Builds the key from the view name in upper case with Locale.ENGLISH, so the key does
			// not change with the default locale; view "job" gives "V_C_VMODUL_JOB_SPLITVIEW". The
			// TEMP_ key overrides it when that setting exists.
			String view = SimV.getFrame().getActualView()==null ? null : AppSettings.getSetting("V_C_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) +"_SPLITVIEW");
			String viewTemp=SimV.getFrame().getActualView()==null ? null : AppSettings.getSetting("TEMP_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) +"_SPLITVIEW");
			if(viewTemp!=null)
				view=viewTemp;
			//Selektion für einen AO geändert
			if(primary && isSelected){
				// Only a selection in the primary chart of these four views starts
				// selectionInModel, which marks the objects and synchronises the tree tables.
				if(SimV.getFrame().getActualView()!=null && (SimV.getFrame().getActualView().getViewName().equals("job") || SimV.getFrame().getActualView().getViewName().equals("res") || SimV.getFrame().getActualView().getViewName().equals("bde") || SimV.getFrame().getActualView().getViewName().equals("pur")))
					selectionInModel();
			}else if(!primary && isSelected){
				//Selektion aus SeitenleistenView
				if(SimV.getFrame().getActualView()!=null){
					if(!(view==null || view.equals("job") || view.equals("res") || view.equals("bde") || view.equals("pur")))
						;
				}
			}
		}
		// Runs on every render call, selected or not.
		SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());
		return super.getTimelineObjectRendererComponent(layer, path, isSelected,
				hasFocus, isOverObject, rowIndex);
	}
	
	/**
	 * The parameters are not used; once an object has been rendered, its own insets are returned.
	 */
	public Insets getTimelineObjectRendererInsets(int leadingInset,
			int trailingInset, int t, int width) {
		if (aoAg == null)
			return INSETS;
		else
			return aoAg.getInsets();
	}
	
	/**
	 * Returns without drawing when no SimAgDaten is cached for the object's id. Otherwise the
	 * fragments are filled first, then the text and the design-dependent border, and finally the
	 * focus, group and selection outlines, so later outlines lie on top of earlier ones.
	 */
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;

		Dateline dateline = getTimelineObjectLayer().getGanttChart().getDateline();

		if (aoAg != null) {
			SimAgDaten sad=(SimAgDaten)SimAgDaten.getCache().get(((AbSimAgDaten)aoAg.getUserObject()).getId());
			if(sad==null)
				return;
			
			// Saved so the stroke can be restored after a dashed termfix border.
			Stroke thinStrokeTemp=g2d.getStroke();		
			
			int x = getX();
			int width = getWidth();
			int height = getHeight();
			// When the dateline granularity is larger than SimCalendarModel.getBound(), or the row
			// node is a SimJobNode, SimJobNodeAg, SimPurNode or SimPurNodeAg, the list from
			// getFragmentsWithoutTimetables is used instead of this one.
			List<SimJobAOAgFragment> fragList=aoAg.getFragments();
			
			//ohne Fragmente zeichnen
			if(layer.getDateline().getGranularity().isLarger(SimCalendarModel.getBound()) || node instanceof SimJobNode || node instanceof SimJobNodeAg || node instanceof SimPurNode || node instanceof SimPurNodeAg)
				fragList=aoAg.getFragmentsWithoutTimetables();			
			// Becomes true when any fragment ends with the fix or frozen texture, because
			// paintFragment returns true only in those cases. The text then gets a translucent
			// white background so it can be read over the hatching.
			boolean termfixPainted=false;
			for(int i=0;i<fragList.size();i++){
				//special
				boolean specialPainted=paintFragment(g2d,dateline,sad,fragList.get(i));
				if(specialPainted)
					termfixPainted=true;
			}
			// Only the first fragment's own text is drawn, after all fills, so no fill covers it.
			if(fragList.size()>0)
				paintFragmentText(g2d,dateline,sad,fragList.get(0));
			g2d.setColor(Color.BLACK);
			// Turns the object's start into a component-local x coordinate; with a start at 340
			// and getX() at 300, the text begins at 40 + 5 = 45.
			int relStartX=dateline.getTimeLocation(aoAg.getTimeSpan().getStartTime())-x;
			
			g2d.setFont(SimLayoutManager.getSimViewerLabelFont());
			FontMetrics fm = g2d.getFontMetrics();
			int ascent = fm.getAscent();
			String text=aoAg.getTextForElement(getView());	
			// Design 0 draws text and a full rectangle. Design 1 draws text and a top edge, and
			// design 3 only a bottom edge. Every nonzero design also draws the two side edges, so
			// design 2 gets the side edges only.
			if(aoAg.getDesignNumber()==0){
				if(!text.equals("")){
					// Centres the block of lines vertically: startY = height/2 + ascent/2 −
					// (lines−1)/2 × lineHeight. With height 20, ascent 10, line height 12 and
					// three lines, startY = 10 + 5 − 12 = 3, and the lines go at 3, 15 and 27. The
					// split limit of -1 keeps trailing empty lines in the count.
					int startY=(height/2)+(ascent/2)-(int)(((text.split("\\r?\\n|\\r", -1).length-1))/2.0*g2d.getFontMetrics().getHeight());			
					for(String singleText:text.split("\\r?\\n|\\r", -1)){
						if(termfixPainted==false)
							g2d.drawString(singleText, relStartX+5, startY);
						else{
							// AttributedString does not accept attributes on zero-length text, so
							// empty lines only advance startY.
							if(singleText.length()>0){
								AttributedString strCanvas = new AttributedString(singleText);
								// White at alpha 150 of 255, so the texture stays partly visible
								// behind the text.
								strCanvas.addAttribute(TextAttribute.BACKGROUND, new Color(255,255,255,150), 0, singleText.length());
								strCanvas.addAttribute(TextAttribute.FONT, g2d.getFont());
								g2d.drawString(strCanvas.getIterator(), relStartX+5, startY);
							}
						}
						startY+=g2d.getFontMetrics().getHeight();
					}
				}
				// The dashed stroke is set only when the global flag is on and the object is
				// termfix. Checking the stroke with equals on the next line therefore also tests
				// for that case.
				if(drawFixtermDashed)
					if(sad.getBO().isTermfix())
						g2d.setStroke(dashedStroke);	
				if(SimLayoutManager.isPaintTloBorders() || g2d.getStroke().equals(dashedStroke)){
					// When the clip starts at 0, the rectangle begins at 0. Otherwise it begins
					// 100 px left of the clip and grows by 100. Its right end sits at the clip
					// edge only when the clip reaches the component's width, and otherwise 100 px
					// past it. With width 500 and a clip at x 200, width 100, the rectangle spans
					// 100 to 400, so only its top and bottom lines fall inside the clip.
					Rectangle clipBounds = g.getClipBounds();
					int offsetX=0;
					int offsetWidth=0;
					if(clipBounds.x==0)  /* erster unt sichtbarer AO*/
						offsetX=clipBounds.x;
					else{
						offsetX=clipBounds.x-100;
						offsetWidth=100;
					}
					int rectWidth;
					if((clipBounds.x+clipBounds.width)==width) /* letzter und sichtbarer AO */
						rectWidth=clipBounds.width+offsetWidth - 1;
					else
						rectWidth=clipBounds.width+offsetWidth+100;
					g2d.drawRect(offsetX, 0, rectWidth, height - 1);
				}
			}else{
				if(aoAg.getDesignNumber()==1){		
					if(!text.equals("")){
						int startY=(height/2)+(ascent/2)-(int)(((text.split("\\r?\\n|\\r", -1).length-1))/2.0*g2d.getFontMetrics().getHeight());			
						for(String singleText:text.split("\\r?\\n|\\r", -1)){
												
							if(termfixPainted==false){
								g2d.drawString(singleText, relStartX+5, startY);
							}else{
								if(singleText.length()>0){
									AttributedString strCanvas = new AttributedString(singleText);
									strCanvas.addAttribute(TextAttribute.BACKGROUND, new Color(255,255,255,150), 0, singleText.length());
									strCanvas.addAttribute(TextAttribute.FONT, g2d.getFont());
									g2d.drawString(strCanvas.getIterator(), relStartX+5, startY);
								}
							}
							startY+=g2d.getFontMetrics().getHeight();
						}
					}
					
					if(drawFixtermDashed)
						if(sad.getBO().isTermfix())
							g2d.setStroke(dashedStroke);	
					if(SimLayoutManager.isPaintTloBorders() || g2d.getStroke().equals(dashedStroke))
						g2d.drawLine(0, 0, width-1, 0);
					
				}else if(aoAg.getDesignNumber()==3){					
					if(drawFixtermDashed)
						if(sad.getBO().isTermfix())
							g2d.setStroke(dashedStroke);	
					if(SimLayoutManager.isPaintTloBorders() || g2d.getStroke().equals(dashedStroke))
						g2d.drawLine(0, height-1, width-1, height-1);
				}
				if(drawFixtermDashed)
					if(sad.getBO().isTermfix())
						g2d.setStroke(dashedStroke);					
				if(SimLayoutManager.isPaintTloBorders() || g2d.getStroke().equals(dashedStroke)){
					g2d.drawLine(0, 0, 0, height-1);
					g2d.drawLine(width-1, 0, width-1, height-1);
				}
			}
			// Restores the stroke saved before the borders so the outlines below do not inherit
			// the dashes.
			g2d.setStroke(thinStrokeTemp);	
			// When any related project object has focus in this chart, the object's own focus is
			// not updated from hasFocus, and further down its focus outline is suppressed.
			boolean focusFromTlo=false;
			List<SimRessAOProject> projectAoList=aoAg.getProjectAoList();
			for(SimRessAOProject sp:projectAoList){
				if(sp.hasFocus(primary))
					focusFromTlo=true;
			}
			
			if(!focusFromTlo)
				aoAg.setFocus(hasFocus,primary);
			boolean focusFromViews=false;
			
			// A selected object also counts as focused when the primary chart shows res or bde, or
			// when the secondary chart's split view is res or bde.
			String view = SimV.getFrame().getActualView()==null ? null : AppSettings.getSetting("V_C_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) +"_SPLITVIEW");
			String viewTemp=SimV.getFrame().getActualView()==null ? null : AppSettings.getSetting("TEMP_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) +"_SPLITVIEW");
			if(viewTemp!=null)
				view=viewTemp;
			//Selektion in der Hauptansicht
			if(primary && selected && SimV.getFrame().getActualView()!=null && (SimV.getFrame().getActualView().getViewName().equals("res") || SimV.getFrame().getActualView().getViewName().equals("bde")))
				focusFromViews=true;
			//Selektion in der Seitenansicht und die optische Auswahl im aktuellen View 
			else  if(!primary && selected && SimV.getFrame().getActualView()!=null){
				if(view!=null && (view.equals("res") || view.equals("bde")))
					focusFromViews=true;
			}
			
			// The outline uses the object's specified colour; it is dropped when a related project
			// object holds the focus.
			if(aoAg.hasFocus(primary)||focusFromViews){
				boolean focus=true;
				for(SimRessAOProject sp:projectAoList){
					if(sp.hasFocus(primary))
						focus=false;
				}
				if(focus){
					g2d.setColor((aoAg).getSpecifiedColor());
					g2d.drawRect(0, 0, width - 1, height - 1);
				}
			}else{
				// Without focus, a thin outline in the group colour marks objects whose group
				// contains an object selected in SimSelectionManager.
				if(gruppierungIsSelected()){
					g2d.setColor(SimLayoutManager.getGruppierungColor());
					g2d.setStroke(new BasicStroke(1f));
					g2d.drawRect(0, 0, width - 1, height - 1);
					g2d.setStroke(thinStrokeTemp);
				}
			}
			// Drawn last and only while the manager allows selection: a 3 px red frame for a
			// selected object, otherwise a blue one for a selected dependency.
			if(SimSelectionManager.getInstance().isSelectedObject((ISimBusinessObject)aoAg.getUserObject()) && SimSelectionManager.getInstance().isSelectionAllowed()){
				g2d.setColor(Color.RED);
				g2d.setStroke(new BasicStroke(3f));
				g2d.drawRect(0, 0, width - 1, height - 1);
			}else
				if(SimSelectionManager.getInstance().isSelectedDependency((ISimBusinessObject)aoAg.getUserObject()) && SimSelectionManager.getInstance().isSelectionAllowed()){
					g2d.setColor(Color.BLUE);
					g2d.setStroke(new BasicStroke(3f));
					g2d.drawRect(0, 0, width - 1, height - 1);
				}
		}	
	}

	/**
	 * Fills one fragment and returns true only when the fix or frozen texture was the last fill. A
	 * quicksearch fill resets the result to false.
	 */
	private boolean paintFragment(Graphics2D g2d,Dateline dateline,SimAgDaten sad,SimJobAOAgFragment frag){
		boolean speci=false;
		int relBeginnFrag=0;
		int relEndeFrag=0;
		Color col = frag.getCol();
		// Positions are measured from the first fragment's start plus getX(), so after subtracting
		// x the first fragment begins at local 0. With the first start at 400, this fragment at
		// 460 and x at 395, relBeginnFrag is 455 and the local start is 60.
		if (aoAg.getFragments().size() > 0){
			relBeginnFrag=(getX())+dateline.getTimeLocation(frag.getStartTime())-dateline.getTimeLocation(((SimJobAOAgFragment)aoAg.getFragments().get(0)).getStartTime());
			relEndeFrag=(getX())+dateline.getTimeLocation(frag.getEndTime())-dateline.getTimeLocation(((SimJobAOAgFragment)aoAg.getFragments().get(0)).getStartTime());
		}
		else{
			relBeginnFrag=dateline.getTimeLocation(frag.getStartTime());
			relEndeFrag=dateline.getTimeLocation(frag.getEndTime());
		}
		// Marks that a fill has already been made. The checks run in order: BDE split, then
		// termfix, then frozen, then the plain fill.
		int bdeFilled=0;
		if(aoAg.getUserObject()==null)
			return false;
		try{
			int x = getX();
			int width=relEndeFrag-relBeginnFrag;
			int height = getHeight();
			// A BDE start or a non-empty BDE id splits the bar. The top half gets the brighter
			// colour and the bottom half the darker colour, or the fragment's special paint if it
			// has one.
			if(((AbSimAgDaten)aoAg.getUserObject()).getBdeStart()>0 || !((AbSimAgDaten)aoAg.getUserObject()).getIdBde().equals("")){
				g2d.setColor(col.brighter());
				g2d.fillRect(relBeginnFrag - x, 1, width, (height)/2);
				g2d.setColor(col.darker());	
				Paint p=frag.getSpecialDesign();
				if(p!=null)
					g2d.setPaint(p);
				g2d.fillRect(relBeginnFrag - x, (height)/2, width, (height)/2);
				speci=false;
				bdeFilled=1;
			}
			
			if(bdeFilled==0){
				// A positive fix start selects the hatched termfix texture; setPaint replaces the
				// colour set just before.
				if(((AbSimAgDaten)aoAg.getUserObject()).getFixStart()>0){
					//Termfix
					g2d.setColor(col);
					g2d.setPaint(getSpecialFixDesign(col));
					// The fill starts at y 1 and is one pixel narrower and lower than the
					// fragment.
					g2d.fillRect(relBeginnFrag - x, 1, width-1, height-1);
					bdeFilled=1;
					speci=true;
				}
			}
			if(bdeFilled==0){
				if(((AbSimAgDaten)aoAg.getUserObject()).isFrozenAg()){			
					//freeze
					g2d.setColor(col);
					g2d.setPaint(getSpecialFrozenDesign(col));
					g2d.fillRect(relBeginnFrag - x, 1, width-1, height-1);
					bdeFilled=1;
					speci=true;
				}
			}			
			if(bdeFilled==0){	
				g2d.setColor(col);
				//special
				Paint p=frag.getSpecialDesign();
				if(p!=null)
					g2d.setPaint(p);
				g2d.fillRect(relBeginnFrag - x, 1, width-1, height-1);
				speci=false;
			}
			// Applies only when the quicksearch colour setting is "1". A hit overpaints the
			// fragment. Otherwise, on a job or pur row whose layer holds more than one object,
			// every other object that is a hit is painted over its own full time span.
			if(AppSettings.getSetting("V_C_VMODUL_QUICKSEARCH_COLOR_ENABLED")!=null && AppSettings.getSetting("V_C_VMODUL_QUICKSEARCH_COLOR_ENABLED").equals("1")){
				if(((AbSimAgDaten)aoAg.getUserObject()).isTrefferBeiSchnellsuche() ){
					g2d.setColor(SimLayoutManager.getQuicksearchColor());
					g2d.fillRect(relBeginnFrag - x, 1, width-1, height-1);
					speci=false;
				}else{				
					// Uses the path's node here, not the node field.
					Object node = path.getNode();
					if(node!=null && (node instanceof SimJobNode || node instanceof SimPurNode)){
						DefaultGanttChartNode chartNode= (DefaultGanttChartNode)node;
						Object timelineObject = null;
						List agList;
						if(node instanceof SimPurNode)
							agList=chartNode.getTimelineObjects(SimPurModel.AG_LAYER);
						else
							agList=chartNode.getTimelineObjects(SimJobModel.JOB_DETAIL_LAYER);
						if(agList.size()>1){
							//Batch
							for (Object object : agList) {
								if(object instanceof SimJobAOAg){
									SimJobAOAg ag = (SimJobAOAg) object;	
									if(!ag.equals(aoAg)){
										if(((AbSimAgDaten)ag.getUserObject()).isTrefferBeiSchnellsuche() ){		
											// These are absolute dateline positions; subtracting x
											// places them in this component.
											int beginnAG=dateline.getTimeLocation(ag.getTimeSpan().getStartTime());
											int endeAG=dateline.getTimeLocation(ag.getTimeSpan().getEndTime());	
											g2d.setColor(SimLayoutManager.getQuicksearchColor());	
											g2d.fillRect(beginnAG- x, 1, endeAG - beginnAG-1, height-1);	
										}
									}
								}
							}
						}
					}
				}		
			}
		}catch (Exception e) {}
		return speci;
	}
	
	/**
	 * Draws the fragment text 2 px after the fragment start, as one line centred vertically; this
	 * happens only for designs 0 and 1.
	 */
	private void paintFragmentText(Graphics2D g2d,Dateline dateline,SimAgDaten sad,SimJobAOAgFragment frag){
		int relStartX=dateline.getTimeLocation(frag.getStartTime());
		String text=frag.getTextForElement();
		if(!text.equals("") && aoAg.getDesignNumber()<2){
			g2d.setColor(Color.BLACK);
			g2d.setFont(SimLayoutManager.getSimViewerLabelFont());
			FontMetrics fm = g2d.getFontMetrics();
			int ascent = fm.getAscent();			
			g2d.drawString(text, relStartX - getX() + 2, getHeight()/2 + (ascent / 2));		
		}
	}
	
	/**
	 * When a different object was selected before and the manager holds at most one selection, the
	 * old flags are cleared and the new object is marked and synced to the trees. With the same id
	 * or several selections, only selectedAO is updated. With no previous selection, the object is
	 * marked and synced.
	 */
	private void selectionInModel(){
		boolean selectionChangeInPrimaryView=true;
		if(selectedAO!=null){
			if(!(((AbSimAgDaten)selectedAO.getUserObject()).getId().equals(((AbSimAgDaten)aoAg.getUserObject()).getId())) && SimSelectionManager.getInstance().getSelectedCount()<=1)
				setTLOSelection(false);
			else
				selectionChangeInPrimaryView=false;
		}		
		setSelectedAO(aoAg);
		if(selectionChangeInPrimaryView){
			setTLOSelection(true);
			setNodeSelectionOnTree(selectionChangeInPrimaryView);
		}
	}
	
	/**
	 * Selects the rendered row in the primary tree and runs SimTreeTableSelectAction with the
	 * selected object. When the secondary chart is visible, it also scrolls to and expands the
	 * matching row there.
	 */
	private void setNodeSelectionOnTree(boolean selectionChangeInPrimaryView){
		if(selectedRow>-1){
			SimV.getFrame().getGc().getPrimaryTreeTable().setSelectionRow(selectedRow);
			if(SimV.getFrame().getGc().getPrimaryTreeTable().getSelectionPath()!=null){
				SimTreeTableSelectAction action=new SimTreeTableSelectAction(SimV.getFrame().getGc().getPrimaryTreeTable(),null);
				action.setSelectedAO(selectedAO);
				action.actionPerformed(new ActionEvent(SimV.getFrame().getGc().getPrimaryTreeTable(), 0,""));	
						
				if(SimV.getFrame().getGc().isSecondaryVisible() && selectionChangeInPrimaryView){
					String view = AppSettings.getSetting("V_C_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) +"_SPLITVIEW");
					String viewTemp=AppSettings.getSetting("TEMP_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) +"_SPLITVIEW");
					if(viewTemp!=null)
						view=viewTemp;
					// The split view decides how the match is found: job compares the order id
					// with SimJobNode business objects, res, bde and eng compare the first
					// resource's key with node keys, and kun looks for a customer position of the
					// order.
					if(view!=null){
						//direkt in View nachsehen...
						if(view.equals("job")){
							//JobView
							String jobId=((AbSimAgDaten)selectedAO.getUserObject()).getAgAuftrag().getId();
							// Counts every node, matching or not, so zeile is the row index in
							// getTreeTableNodes order.
							int zeile=0;
							for(TreeTableNode baseNode:(List<TreeTableNode>)(List)SimV.getFrame().getGc().getSecondaryTreeTable().getTreeTableNodes()){
								if(baseNode.getModelNode() instanceof SimJobNode){
									if(((SimJobNode)baseNode.getModelNode()).getSimBO().getId().equals(jobId)){
										SimV.getFrame().getGc().getSecondaryTreeTable().scrollTo(zeile, true);	
										SimV.getFrame().getGc().getSecondaryTreeTable().expandRow(zeile);
										break;
									}
								}
								zeile++;
							}
						}						
						if(view.equals("res") || view.equals("bde") || view.equals("eng")){
							//ResView							
							if(((AbSimAgDaten)selectedAO.getUserObject()).getRessList().size()>0){
								// Only the first resource of the operation is looked up.
								String keyPath=((AbSimRSDaten)((AbSimAgDaten)selectedAO.getUserObject()).getRessList().get(0)).getSimKey();
								int zeile=0;
								for(TreeTableNode baseNode:(List<TreeTableNode>)(List)SimV.getFrame().getGc().getSecondaryTreeTable().getTreeTableNodes()){
									if(baseNode.getKey().equals(keyPath)){
										SimV.getFrame().getGc().getSecondaryTreeTable().scrollTo(zeile, true);
										SimV.getFrame().getGc().getSecondaryTreeTable().expandRow(zeile);
										break;
									}
									zeile++;
								}
							}
						}
						if(view.equals("kun")){
							//KundenView
							AbSimAuDaten auftrag=((AbSimAgDaten)selectedAO.getUserObject()).getAgAuftrag();
							List<AbSimKdAuPosDaten>listKdPos=new ArrayList<AbSimKdAuPosDaten>();
							if(!auftrag.getIdAuftragspos().equals("") && AbSimKdAuPosDaten.getCache().get(auftrag.getIdAuftragspos())!=null)
								listKdPos.add((AbSimKdAuPosDaten)AbSimKdAuPosDaten.getCache().get(auftrag.getIdAuftragspos()));
							for(AbSimKdAuPosDaten posDaten:auftrag.getKdAuPosList())
								listKdPos.add(posDaten);
							// The first node whose business object is in the order's customer
							// position list is expanded recursively, and the loop stops there.
							for(TreeTableNode baseNode:(List<TreeTableNode>)(List)SimV.getFrame().getGc().getSecondaryTreeTable().getTreeTableNodes()){
								if(baseNode.getModelNode() instanceof SimKundeJobPosNode){
									if(auftrag.getKdAuPosList().contains(((SimKundeJobPosNode)baseNode.getModelNode()).getSimBO())){
										SimTreeTableExpandNodeActionKun expandAction=new SimTreeTableExpandNodeActionKun(SimV.getFrame().getGc().getSecondaryTreeTable(),baseNode.getPath());
										expandAction.expandPathRecursive(baseNode.getPath());
										break;
									}
								}
							}
						}
					}
				
				}
			}
		}else
			SimV.getFrame().getGc().getPrimaryTreeTable().setSelectionPath(null);
	}
	
	/**
	 * Sets the selected flag on the cached SimAgDaten of selectedAO and of every entry in its
	 * order's agMap. When agMap is null, setSelectedAO(null) clears the selection in all renderers
	 * instead.
	 */
	private void setTLOSelection(boolean bSelected){
		if(selectedAO!=null){
			AbSimAgDaten ag=(AbSimAgDaten)selectedAO.getUserObject();
			if(ag!=null){
				SimAgDaten simAgDaten=(SimAgDaten)SimAgDaten.getCache().get(ag.getId());
				if(simAgDaten!=null)
					simAgDaten.setSelected(bSelected);
				if(((AbSimAgDaten)selectedAO.getUserObject()).getAgAuftrag().getAgMap()!=null){
					Set<Integer> set=((AbSimAgDaten)selectedAO.getUserObject()).getAgAuftrag().getAgMap().keySet();
					for(Integer id:set){			
						AbSimAgDaten agDaten=((AbSimAgDaten)((AbSimAgDaten)selectedAO.getUserObject()).getAgAuftrag().getAgMap().get(id));
						SimAgDaten simAgDatenBatch=(SimAgDaten)SimAgDaten.getCache().get(agDaten.getId());
						if(simAgDatenBatch!=null)
							simAgDatenBatch.setSelected(bSelected);
					}
				}else
					setSelectedAO(null);
			}
		}
	}

	public SimJobAOAg getSelectedAO() {
		return selectedAO;
	}
	/**
	 * Pushes the selection into the primary and secondary renderers of this class, then works out
	 * the matching objects for the bottleneck, job and customer renderers. A null argument clears
	 * all of them.
	 */
	public void setSelectedAO(SimJobAOAg selectedAO) {
		((SimJobAOAgRenderer)SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimJobAOAg.class)).setSelectedAOInstance(selectedAO);
		((SimJobAOAgRenderer)SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimJobAOAg.class)).setSelectedAOInstance(selectedAO);
		
		//Handelt sich um eine Maschine
		boolean found=false;
		// Searches the resource cache for a resource of the selected object, creating its
		// bottleneck on demand, and takes the first SimEngAOAg with the same user object.
		Set<String> rsTempSet=SimRSDaten.getCache().keySet();
		SimRSDaten rsDatenTemp=null;
		for(String id:rsTempSet){
			rsDatenTemp=(SimRSDaten)SimRSDaten.getCache().get(id);
			if(selectedAO!=null && ((AbSimAgDaten)selectedAO.getUserObject()).getRessList().contains(rsDatenTemp.getBO())){
				if(rsDatenTemp.getSimRessEngpass()==null)
					rsDatenTemp.createSimRessEngpass();
				SimEngEngpass engpass = rsDatenTemp.getSimRessEngpass();
				if (engpass != null) {
					for(Object tlo:engpass.getTloList()){
						SimEngAOAg engAo=(SimEngAOAg)tlo;
						if(((AbSimAgDaten)engAo.getUserObject()).equals(selectedAO.getUserObject())){
							((SimEngAOAgRenderer)SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimEngAOAg.class)).setSelectedAOInstance(engAo);
							((SimEngAOAgRenderer)SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimEngAOAg.class)).setSelectedAOInstance(engAo);
							found=true;
							break;
						}
					}
				}					
			}
			if(found)
				break;
		}
		// With no match, or with a null selection, both bottleneck renderers are cleared.
		if(!found){
			((SimEngAOAgRenderer)SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimEngAOAg.class)).setSelectedAOInstance(null);
			((SimEngAOAgRenderer)SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimEngAOAg.class)).setSelectedAOInstance(null);	
		}
		
		// When the order has no cached SimJobDaten, the job renderers are cleared; otherwise they
		// get the order's "job" timeline object.
		if(selectedAO==null || SimJobDaten.getCache().get(((AbSimAgDaten)selectedAO.getUserObject()).getAgAuftrag().getId())==null){
			((SimJobAOJobRenderer)SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimJobAOJob.class)).setSelectedAOInstance(null);
			((SimJobAOJobRenderer)SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimJobAOJob.class)).setSelectedAOInstance(null);		
		}else{
			SimJobAOJob jobTlo=((SimJobDaten)SimJobDaten.getCache().get(((AbSimAgDaten)selectedAO.getUserObject()).getAgAuftrag().getId())).getTloJob("job");
			((SimJobAOJobRenderer)SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimJobAOJob.class)).setSelectedAOInstance(jobTlo);
			((SimJobAOJobRenderer)SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimJobAOJob.class)).setSelectedAOInstance(jobTlo);
		}
		
		// Same rule for the customer renderers, which get the order's customer timeline object.
		if(selectedAO==null || SimJobDaten.getCache().get(((AbSimAgDaten)selectedAO.getUserObject()).getAgAuftrag().getId())==null){
			((SimKundeJobPosJobAORenderer)SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimKundeJobPosJobAO.class)).setSelectedAOInstance(null);
			((SimKundeJobPosJobAORenderer)SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimKundeJobPosJobAO.class)).setSelectedAOInstance(null);		
		}else{
			SimKundeJobPosJobAO tlo=((SimJobDaten)SimJobDaten.getCache().get(((AbSimAgDaten)selectedAO.getUserObject()).getAgAuftrag().getId())).getTloKunJob();
			((SimKundeJobPosJobAORenderer)SimV.getFrame().getGc().getPrimaryLayerContainer().getTimelineObjectRenderer(SimKundeJobPosJobAO.class)).setSelectedAOInstance(tlo);
			((SimKundeJobPosJobAORenderer)SimV.getFrame().getGc().getSecondaryLayerContainer().getTimelineObjectRenderer(SimKundeJobPosJobAO.class)).setSelectedAOInstance(tlo);
		}
	}
	/**
	 * Changes only this instance; setSelectedAO uses it to update all renderers.
	 */
	public void setSelectedAOInstance(SimJobAOAg aoAg){
		this.selectedAO=aoAg;
	}

	public static boolean isSelectionAllowed() {
		return selectionAllowed;
	}
	/**
	 * Repaints the chart so the new state shows at once; the frame check allows calling it before
	 * the frame exists.
	 */
	public static void setSelectionAllowed(boolean selectionAllowedStatic) {
		selectionAllowed=selectionAllowedStatic;
		if(SimV.getFrame()!=null)
			SimV.getFrame().getGc().repaint();
	}

	/**
	 * Tiles a 5×5 hatch image in the fragment colour; the frozen design below works the same way
	 * with its own texture.
	 */
	private Paint getSpecialFixDesign(Color col){
		Paint p = null;

		int size = 5;
		Color bg = null;
		
		p = new TexturePaint(createFixTexture(size, col),	new Rectangle2D.Float(0, 0, size, size));
		
		return p;
	}
	
	private Paint getSpecialFrozenDesign(Color col){
		Paint p = null;

		int size = 5;
		Color bg = null;
		
		p = new TexturePaint(createFrozenTexture(size, col),new Rectangle2D.Float(0, 0, size, size));
		
		return p;
	}
	
	
	/**
	 * With size 5 the loop runs for i = −5 and 0 and draws the diagonals (−5,0)–(0,5) and
	 * (0,0)–(5,5), so the tiles join into continuous diagonal stripes.
	 */
	private BufferedImage createFixTexture(int size, Color col) {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = img.createGraphics();
		g2d.setColor(col);
		Stroke thinStrokeTemp=g2d.getStroke();	
		g2d.setStroke(new BasicStroke(1.5f));	
		for(int i=-size;i<(size);i+=5){
			g2d.drawLine(i, 0, size+i, size);
		}
		g2d.setStroke(thinStrokeTemp);
		return img;
	}
	
	/**
	 * With size 5 the loop runs for i = −5, −1 and 3, giving oval widths 0, 4 and 8, which are
	 * clipped to the 5×5 tile.
	 */
	private BufferedImage createFrozenTexture(int size, Color col) {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = img.createGraphics();
		g2d.setColor(col);
		Stroke thinStrokeTemp=g2d.getStroke();	
		g2d.setStroke(new BasicStroke(1.5f));
		for(int i=-size;i<(size);i+=4){
			g2d.drawOval(i, 0, size+i, size);
		}
		g2d.setStroke(thinStrokeTemp);
		return img;
	}
	
	/**
	 * True when the object belongs to a non-empty group and any object of that group is selected
	 * in SimSelectionManager.
	 */
	private boolean gruppierungIsSelected(){
		boolean selected=false;
		if(!((AbSimAgDaten)aoAg.getUserObject()).getGruppe().equals("")){
			for(AbSimAgDaten groupAg:((AbSimAgDaten)aoAg.getUserObject()).getGruppierung()){
				if(SimSelectionManager.getInstance().isSelectedObject(groupAg))
					selected=true;
			}
		}
		return selected;
	}
	
	/**
	 * Returns "" when there is no current view. The primary renderer returns the view name; the
	 * secondary renderer returns the split view setting, which is null when neither key is set.
	 */
	private String getView(){
		String view="";
		if(SimV.getFrame().getActualView()!=null){
			if(primary)
				view=SimV.getFrame().getActualView().getViewName();
			else{
				view = AppSettings.getSetting("V_C_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) +"_SPLITVIEW");
				String viewTemp=AppSettings.getSetting("TEMP_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) +"_SPLITVIEW");
				if(viewTemp!=null)
					view=viewTemp;
			}
		}
		return view;
	}
	
}
