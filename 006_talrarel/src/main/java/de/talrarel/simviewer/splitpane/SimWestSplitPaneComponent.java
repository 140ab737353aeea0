/*
 * Builds the west split-pane panel: a tabbed pane holding the filter, property-colour and report
 * panels in that order, with the selected tab restored from a setting. The tab pane is the only
 * child under a GridLayout, so it fills the panel. A single shared instance is created on first
 * use by getInstance, and other code reads the sub-panels or switches tabs through the accessors.
 */
package de.talrarel.simviewer.splitpane;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simviewer.init.SimV;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SimWestSplitPaneComponent extends JPanel{

	private static final long serialVersionUID = 1;
	private static SimWestSplitPaneComponent instance = null;
	private JTabbedPane tabPane = null;
	private SimWestSplitPaneFilterPanel filterPanel = null;
	private SimWestSplitPanePropertyColorPanel colorPanel = null;
	private SimWestSplitPaneReportPanel reportPanel = null;	
	
	public SimWestSplitPaneComponent(){
		init();
	}
	
	private void init(){
		setLayout(new GridLayout());

		tabPane = new JTabbedPane();
		// Registered before any tab is added, so it also fires when the first tab becomes selected
		// and when the saved index is applied; the null checks cover calls made before the frame
		// or its action exist.
		tabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if(SimV.getFrame() != null && SimV.getFrame().getActivateFilterPanelAction() != null)
					SimV.getFrame().getActivateFilterPanelAction().setState();
			}        
        });

		filterPanel = new SimWestSplitPaneFilterPanel();
		tabPane.addTab(filterPanel.getTitle(), filterPanel.getIcon(), filterPanel, filterPanel.getToolTip());
	
		colorPanel = new SimWestSplitPanePropertyColorPanel();
		tabPane.addTab(colorPanel.getTitle(), colorPanel.getIcon(), colorPanel, colorPanel.getToolTip());
		
		reportPanel = new SimWestSplitPaneReportPanel();
		tabPane.addTab(reportPanel.getTitle(), reportPanel.getIcon(), reportPanel, reportPanel.getToolTip());
		
		// The setting holds a tab index, e.g. "1" selects the colour panel; a non-numeric or
		// out-of-range value is swallowed and the first tab stays selected.
		String idx = AppSettings.getSetting("V_C_VIEWER_WESTSPLITPANE_ACTIVETAB");
		if(idx != null){
			try{
				tabPane.setSelectedIndex(Integer.parseInt(idx));
			}
			catch(Exception ex){}
		}
		
		add(tabPane);
		
		setBackground(SimLayoutManager.getMinorDatelineBackgroundColor());
	}
	
	public SimWestSplitPaneFilterPanel getFilterPanel(){
		return filterPanel;
	}

	public SimWestSplitPanePropertyColorPanel getColorPanel(){
		return colorPanel;
	}
	
	public SimWestSplitPaneReportPanel getReportPanel(){
		return reportPanel;
	}
	
	public int getActiveTabIndex(){
		return tabPane.getSelectedIndex();
	}
	
	public Component getActiveTabComponent(){
		return tabPane.getSelectedComponent();
	}
	
	/**
	 * Compares each tab's component with equals; if none matches, the selection stays as it was.
	 */
	public void activateTabWithComponent(Component comp){
		for(int i = 0; i < tabPane.getTabCount(); i++){
			if(tabPane.getComponentAt(i).equals(comp)){
				tabPane.setSelectedIndex(i);
				break;
			}
		}
	}
	
	public static SimWestSplitPaneComponent getInstance(){
		if (instance == null)
			instance = new SimWestSplitPaneComponent();
		return instance;		
	}
}
