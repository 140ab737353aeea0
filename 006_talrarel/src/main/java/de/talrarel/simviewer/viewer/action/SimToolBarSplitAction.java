/*
 * A toolbar split button that shows or hides the secondary chart of a DualGanttChart and lets the
 * user choose which view fills it. A click on the main part checks whether the secondary chart is
 * visible: if it is hidden, the current view builds a secondary model from the six id lists and
 * the split action opens it; if it is visible, the secondary layer settings are saved and it is
 * hidden. The popup menu lists the visible views and highlights the chosen split view. Picking an
 * entry stores that choice, opens the split if needed, rebuilds the model and then rebuilds the
 * menu. Every path ends by refreshing the row count, the interval panel, the relation action and
 * lasso visibility.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.DualGanttChart;
import com.dlsc.flexgantt.swing.action.gantt.SplitGanttChartAction;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimSplitButton;
import de.talrarel.simmodul.basics.interfaces.ISimSplitButtonActionListener;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.views.SimViewsSecondaryModelCreator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class SimToolBarSplitAction extends SimSplitButton implements ISimSplitButtonActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * In the shown paths this action is only invoked to open the split; hiding goes through
	 * setSecondaryVisible(false).
	 */
	private SplitGanttChartAction sgca = null;
	/**
	 * Fallback split view per view name, consulted when no split-view setting is stored for the
	 * current view.
	 */
	private Map<String, String> standardSplitViewMap;

	/**
	 * The six lists are handed as they are to createSecondaryModel; the setters store the caller's
	 * list object itself.
	 */
	private List<String> ressList = new ArrayList<String>();
	private List<String> jobList  = new ArrayList<String>();
	
	private List<String> posList  = new ArrayList<String>();

	private List<String> purList = new ArrayList<String>();
	private List<String> abtList = new ArrayList<String>();
	private List<String> prjList = new ArrayList<String>();
	
	public SimToolBarSplitAction(DualGanttChart dualGanttChart) {
		initStandardSplitViewMap();
		
		this.sgca = new SplitGanttChartAction(dualGanttChart);
		
		setIcon(SimIcon.tbSplit);
		if (SimIcon.tbSplitActive != null && SimIcon.tbSplitActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
			setSelectedIcon(SimIcon.tbSplitActive);
			setRolloverIcon(SimIcon.tbSplitActive);
			setPressedIcon(SimIcon.tbSplitActive);
		}
		
		setFocusPainted(false);
		setFocusable(false);
		setOpaque(false);

		setToolTipText(AppSettings.getSetting("V_BT_TB_TT_SPLIT"));
		
		addSplitButtonActionListener(this);
		
		this.setText(" ");
		this.setHorizontalAlignment(SwingConstants.CENTER);
		this.setSplitWidth(16);
		
		// The size is based on the south-split icon, widened by the 16-pixel split area, plus 14
		// pixels of padding. A 16x16 icon gives 46x30.
		int width = SimIcon.tbSouthSplit.getIconWidth() + 16;
		int height = SimIcon.tbSouthSplit.getIconHeight();
	
		this.setPreferredSize(new Dimension(width+14, height+14));
		this.setMaximumSize(new Dimension(width+14, height+14));
		this.setMinimumSize(new Dimension(width+14, height+14));
	}
	
	// default split view for each view, used when no split view setting exists
	private void initStandardSplitViewMap() {
		// Keys are compared with the view name as returned by getViewName, not upper-cased; a view
		// missing here gets null, and then no menu item is highlighted unless a setting supplies
		// one.
		standardSplitViewMap = new HashMap<String, String>();
		standardSplitViewMap.put("job", 	"res");
		standardSplitViewMap.put("res", 	"job");
		standardSplitViewMap.put("bde", 	"job");
		standardSplitViewMap.put("eff", 	"res");
		standardSplitViewMap.put("eng", 	"job");
		standardSplitViewMap.put("pro", 	"job");
		standardSplitViewMap.put("pur", 	"job");
		standardSplitViewMap.put("kun", 	"job");
		standardSplitViewMap.put("mit", 	"res");
		standardSplitViewMap.put("prj", 	"res");
		
		
	}
	
	
	public List<String> getRessList() {
		return ressList;
	}
	public void setRessList(List<String> ressList) {
		this.ressList = ressList;
	}
	public List<String> getJobList() {
		return jobList;
	}
	public void setJobList(List<String> jobList) {
		this.jobList = jobList;
	}
	
	public List<String> getPosList() {
		return posList;
	}

	public void setPosList(List<String> posList) {
		this.posList = posList;
	}

	public List<String> getPurList() {
		return purList;
	}
	public void setPurList(List<String> purList) {
		this.purList = purList;
	}
	public List<String> getAbtList() {
		return abtList;
	}
	public void setAbtList(List<String> abtList) {
		this.abtList = abtList;
	}
	public List<String> getPrjList() {
		return prjList;
	}
	public void setPrjList(List<String> prjList) {
		this.prjList = prjList;
	}
	


	@Override
	public void buttonClicked(ActionEvent e) {

		// The branch depends on the chart's actual secondary visibility, not on the button's
		// selected state.
		if (SimV.getFrame().getGc().isSecondaryVisible() == false) {
			
			if (SimV.getFrame().getActualView() != null) {
				// The secondary model is built before the split is opened; with no current view
				// the split opens without a rebuilt model.
				SimV.getFrame().getActualView().createSecondaryModel(ressList, jobList, posList, purList, abtList, prjList);
			}
			
			sgca.actionPerformed(e);
		} else {
			// Layer settings are saved while the secondary chart is still visible, before it is
			// hidden.
			SimViewsSecondaryModelCreator.saveSecondaryLayerSettings();
			SimV.getFrame().getGc().setSecondaryVisible(false);
		}

		SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());
		
		SimV.getFrame().updateCbEffIntervallPanel();
		SimV.getFrame().updateRelationActionEnabledStatus(SimV.getFrame().getActualView());
		SimV.getFrame().setLassoVisibility();
	}

	@Override
	public void splitButtonClicked(ActionEvent e) {
		// Brings the button's selected state back in line with the chart's real secondary
		// visibility.
		if (SimV.getFrame().getGc().isSecondaryVisible() == false) {
			this.setSelected(false);
		} else {
			this.setSelected(true);
		}
	}
	
	
	/**
	 * Requires a current view, since its name is read without a null check.
	 */
	public void createPopupMenu() {
		JPopupMenu popup = new JPopupMenu();

		String splitAnsicht = null;
		
		// Example: for view "job" with no V_C_VMODUL_JOB_SPLITVIEW setting, the map gives "res". A
		// TEMP_VMODUL_JOB_SPLITVIEW setting, when present, overrides that only for choosing the
		// highlighted item.
		splitAnsicht = AppSettings.getSetting("V_C_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW");
		if (splitAnsicht == null) {
			splitAnsicht = standardSplitViewMap.get(SimV.getFrame().getActualView().getViewName());
		}
		String containsActiveView = AppSettings.getSetting("TEMP_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH)	+ "_SPLITVIEW" );
		if (containsActiveView == null) containsActiveView = splitAnsicht;
		
		List<ISimView> viewList = SimViewerViews.getSortedViewList();
		for (ISimView view : viewList) {
			// Invisible views are left out; disabled views and the current view are still listed,
			// but greyed out.
			if (SimViewerViews.getViewMap().get(view.getViewName()).isVisible()) {
				JMenuItem item = new JMenuItem();
				item.setOpaque(true);
				item.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
				
				String tooltip = AppSettings.getSetting("V_BT_" + view.getViewName().toUpperCase(Locale.ENGLISH) + "_TT");
				ImageIcon imageIcon = view.getViewIconSmall();

				if (containsActiveView != null && view.getViewName().equals(containsActiveView)) {
					// This string becomes the item's label through the action name; the
					// highlighted entry is wrapped in HTML bold.
					tooltip = "<html><b>" + AppSettings.getSetting("V_BT_" + view.getViewName().toUpperCase(Locale.ENGLISH) + "_TT") + "</b></html>";
					item.setBackground(SimLayoutManager.getSelectedItemBackgroundColor());
					item.setForeground(Color.WHITE);
				}
				
		    	// setAction copies the text, icon and enabled state from the action, so the
		    	// disabling below must come after it or it would be overwritten.
		    	item.setAction(new SimSplitButtonJMenuAction(view, tooltip, imageIcon));
		    	
				if (!SimViewerViews.getViewMap().get(view.getViewName()).isEnabled()) {
					item.setEnabled(false);
				}
				
				if (SimV.getFrame().getActualView().getViewName().equals(view.getViewName())) {
					item.setEnabled(false);
				}
				popup.add(item);
			}
		}

		this.setPopupMenu(popup);
		
	}
	
	 /**
	  * Menu action that makes its view the split view of the current view and shows it in the
	  * secondary chart.
	  */
	 class SimSplitButtonJMenuAction extends AbstractAction implements ActionListener {
		 private static final long serialVersionUID = 1L;
		 private ISimView view = null;

		 public SimSplitButtonJMenuAction(ISimView view, String text, Icon icon) {
		     super(text, icon);
		     this.view = view;
		 }
		 
		 public void actionPerformed(ActionEvent ae) {

				// Both the temporary key and the persistent key are written, so the next popup
				// highlights this view and it becomes the stored split view.
				AppSettings.setSetting("TEMP_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW", view.getViewName());
				AppSettings.setSetting("V_C_VMODUL_" + SimV.getFrame().getActualView().getViewName().toUpperCase(Locale.ENGLISH) + "_SPLITVIEW", view.getViewName());
			 
				// Unlike buttonClicked, this decision uses the button's selected state; the button
				// is selected before the split action opens the chart.
				if (SimToolBarSplitAction.this.isSelected() == false) {
									
					SimToolBarSplitAction.this.setSelected(true);
					sgca.actionPerformed(ae);
				} else {
					// If the split is already open, the old secondary layer settings are saved
					// before the model is rebuilt for the new view.
					SimViewsSecondaryModelCreator.saveSecondaryLayerSettings();
				}
				
				if (SimV.getFrame().getActualView() != null) {
					SimV.getFrame().getActualView().createSecondaryModel(ressList, jobList, posList, purList, abtList, prjList);
				}
				
				SimV.getFrame().getColumnCountStatusBarComponent().setAnzahlZeilen(SimV.getFrame().getGc());
				
				SimV.getFrame().updateCbEffIntervallPanel();
				SimV.getFrame().updateRelationActionEnabledStatus(SimV.getFrame().getActualView());
				SimV.getFrame().setLassoVisibility();
				
				// The menu is rebuilt so the highlighted entry follows the new choice.
				createPopupMenu();
				
		 }

	 }
	 


}
