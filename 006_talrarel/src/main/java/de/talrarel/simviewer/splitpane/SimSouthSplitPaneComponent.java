/*
 * Singleton panel with the tabbed area below the split pane, whose tabs show properties, filters,
 * simulation, ERP data writing, documents and DMS content. init builds the tabs once in a fixed
 * order and creates the simulation, writer and DMS tabs only when licence and settings allow;
 * otherwise their fields stay null and callers must check for that. Later, the update methods
 * replace a panel with a fresh instance at the same tab position and keep its selection, while
 * other classes reach the panels through the getters on getInstance.
 */
package de.talrarel.simviewer.splitpane;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simviewer.abas.splitpane.SimSouthSplitPaneDataWriterPanel_abas;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerSettings;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>Ziel:<br>
 * Die Klasse stellt die Registerkarten im südlichen Bereich des SplitPane dar.<br>
 * 
 */
public class SimSouthSplitPaneComponent extends JPanel {

  
  //********************
  //** Konstanten/Keys **
  //********************
  
  
  private static final long serialVersionUID = 1L;

  
  
  //*****************
  //** Attribute **
  //*****************

  
  private static SimSouthSplitPaneComponent instance = null; // Singleton

  /**
   * The order and number of tabs change with licence and settings, so this code finds tabs by
   * component type, not by a fixed index.
   */
  private JTabbedPane tabPane = null;
  
  
  private SimSouthSplitPanePropertiesPanel propPanel = null;
  private SimSouthSplitPaneFilterPanel filterPanel = null;
  /**
   * Null unless the licence is advanced or professional.
   */
  private SimSouthSplitPaneSimulationPanel simPanel = null;
  /**
   * Null unless the ERP-system setting matches the value checked in init.
   */
  private SimSouthSplitPaneDataWriterPanel_abas writerPanel = null;
  private SimSouthSplitPaneDocumentPanel documentPanel = null;
  /**
   * Null unless all the DMS conditions in init hold; updateDmsPanel may also create it later or
   * remove its tab.
   */
  private SimSouthSplitPaneDmsPanel dmsPanel = null;

  
  //*****************
  //** Konstruktor **
  //*****************

  
  /**
   * Standard-Konstruktor .
   *
   */
  public SimSouthSplitPaneComponent(){
    
    init();
    
  }
  
  
  //******************
  //** Initialisierung **
  //******************

  
  /**
   * Initialations-Methode.
   *
   */
  private void init(){
    
    setLayout(new GridLayout());

    tabPane = new JTabbedPane();
    tabPane.setAlignmentX(Component.LEFT_ALIGNMENT);
    tabPane.addChangeListener(new ChangeListener(){
      
      @Override
      public void stateChanged(ChangeEvent e) {
        
        // Both checks are needed because init's own addTab and setSelectedIndex calls can fire
        // this listener before the frame or its filter action exists.
        if (SimV.getFrame() != null && SimV.getFrame().getActivateFilterPanelAction() != null){
          SimV.getFrame().getActivateFilterPanelAction().setState();
        }

      }
      
    });

    propPanel = new SimSouthSplitPanePropertiesPanel(); // default
    tabPane.addTab(propPanel.getTitle(), propPanel.getIcon(), propPanel, propPanel.getToolTip());
    
    filterPanel = new SimSouthSplitPaneFilterPanel(null);
    tabPane.addTab(filterPanel.getTitle(), filterPanel.getIcon(), filterPanel, filterPanel.getToolTip());

    // The simulation tab exists only for advanced or professional licences, and when present it
    // moves every later tab one position along.
    if (SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED) || SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)){ // Simulation gibt es ab Advanced!
      simPanel = new SimSouthSplitPaneSimulationPanel(null);
      tabPane.addTab(simPanel.getTitle(), simPanel.getIcon(), simPanel, simPanel.getToolTip());
    }
    
    if (AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM").equals("abas")){
      writerPanel = new SimSouthSplitPaneDataWriterPanel_abas();
      tabPane.addTab(writerPanel.getTitle(), writerPanel.getIcon(), writerPanel, writerPanel.getToolTip());
    }

    documentPanel = new SimSouthSplitPaneDocumentPanel();
    tabPane.addTab(documentPanel.getTitle(), documentPanel.getIcon(), documentPanel, documentPanel.getToolTip());

    if (AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM").equals("abas") && !SimViewerSettings.isTalrarelPP() && SimViewerSettings.isJavaFxEnabled() && AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENABLE") != null && AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENABLE").equals("1")){
      dmsPanel = new SimSouthSplitPaneDmsPanel();
      tabPane.addTab(dmsPanel.getTitle(), dmsPanel.getIcon(), dmsPanel, dmsPanel.getToolTip());
    }

    // Stored index of the tab to select. Positions shift with the optional tabs, so "2" selects
    // the simulation tab when it exists and otherwise the writer tab or the document tab.
    String key = AppSettings.getSetting("V_C_VIEWER_SOUTHSPLITPANE_ACTIVETAB");
    
    if (key != null){
      try {
        // A non-numeric value or an index past the tab count throws, and the empty catch then
        // keeps the default selection, which is the first tab.
        tabPane.setSelectedIndex(Integer.parseInt(key));
      } catch (Exception ex){
        
      }
    }
    
    add(tabPane);
    
    setBackground(SimLayoutManager.getMinorDatelineBackgroundColor());

  }
  

  //*************
  //** Methoden **
  //*************

  
  public SimSouthSplitPanePropertiesPanel getPropertiesPanel(){
    return propPanel;
  }

  public SimSouthSplitPaneDocumentPanel getDocumentPanel(){
    return documentPanel;
  }

  public SimSouthSplitPaneDmsPanel getDmsPanel(){
    return dmsPanel;
  }
  
  public SimSouthSplitPaneFilterPanel getFilterPanel(){
    return filterPanel;
  }

  
  public SimSouthSplitPaneSimulationPanel getSimulationPanel(){
    return simPanel;
  }

  
  public SimSouthSplitPaneDataWriterPanel_abas getWriterPanel(){
    return writerPanel;
  }

  /**
   * In dieser Methode wird bei der Verwaltung nach der Ausführung des Verwalters die Properties-Ansicht erneuert,
   * bei abas zusätzlich die Writer- und die DMS-Ansicht.
   * 
   *
   */
  public void updateComponentsAfterAdministration(AbSimSADDaten dao){
    // The simulation tab is not refreshed here; updateSimulationPanel does that with a data
    // object, while the writer and DMS tabs are refreshed only under the ERP-system setting.
    updatePropertiesPanel();
    if (AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM").equals("abas")){
      updateWriterPanel();
      updateDmsPanel();
    }
  }
  
  
  private void updatePropertiesPanel(){
    
    int removePos = 0;
    boolean neu = false;
    boolean active = false;
    
    // Finds the first properties tab and records its position and whether it was selected; if none
    // is found, nothing is replaced.
    for (int i=0; i<tabPane.getTabCount(); i++){
      if (tabPane.getComponentAt(i) instanceof SimSouthSplitPanePropertiesPanel){
        removePos = i;
        neu = true;
        if (tabPane.getSelectedIndex() == i){
          active = true;
        }
        break;
      }
    }
    
    if (neu){
      tabPane.removeTabAt(removePos);
      // The fresh panel goes in at the old position so the tab order stays the same, and the field
      // now points to it so getPropertiesPanel returns the new panel.
      propPanel = new SimSouthSplitPanePropertiesPanel();
      tabPane.insertTab(propPanel.getTitle(), propPanel.getIcon(), propPanel, propPanel.getToolTip(), removePos);
      if (active){
        tabPane.setSelectedIndex(removePos);
      }
    }
    
  }

  
  public void updateSimulationPanel(AbSimSADDaten dao){
    
    int removePos = 0;
    boolean neu = false;
    boolean active = false;
    
    for (int i=0; i<tabPane.getTabCount(); i++){
      if (tabPane.getComponentAt(i) instanceof SimSouthSplitPaneSimulationPanel){
        removePos = i;
        neu = true;
        if (tabPane.getSelectedIndex() == i){
          active = true;
        }
        break;
      }
    }
    
    if (neu){
      // The old simulation panel's inner tab is read before it is removed, and -1 (no selection)
      // is clamped to 0. Example: outer tab 2 selected with inner tab 1 gives a new panel at 2,
      // selected, showing inner tab 1.
      int index = ((SimSouthSplitPaneSimulationPanel)tabPane.getComponentAt(removePos)).getActiveTabIndex();
      if (index <= -1){
        index = 0;
      }
      tabPane.removeTabAt(removePos);
      simPanel = new SimSouthSplitPaneSimulationPanel(dao);
      tabPane.insertTab(simPanel.getTitle(), simPanel.getIcon(), simPanel, simPanel.getToolTip(), removePos);
      if (active){
        tabPane.setSelectedIndex(removePos);
        // The inner index is restored only when the outer tab was selected.
        simPanel.setActiveTabIndex(index);
      }
    }
    
  }

  
  private void updateWriterPanel(){
    
    int removePos = 0;
    boolean neu = false;
    boolean active = false;
    
    for (int i=0; i<tabPane.getTabCount(); i++){
      // The same replace-in-place steps as for the properties tab, applied to the writer tab.
      if (tabPane.getComponentAt(i) instanceof SimSouthSplitPaneDataWriterPanel_abas){
        removePos = i;
        neu = true;
        if (tabPane.getSelectedIndex() == i){
          active = true;
        }
        break;
      }
    }
    
    if (neu){
      tabPane.removeTabAt(removePos);
      writerPanel = new SimSouthSplitPaneDataWriterPanel_abas();
      tabPane.insertTab(writerPanel.getTitle(), writerPanel.getIcon(), writerPanel, writerPanel.getToolTip(), removePos);
      if (active){
        tabPane.setSelectedIndex(removePos);
      }
    }
    
  }

  
  private void updateDmsPanel(){
    
    int removePos = 0;
    boolean neu = false;
    boolean active = false;
    
    for (int i=0; i<tabPane.getTabCount(); i++){
      if (tabPane.getComponentAt(i) instanceof SimSouthSplitPaneDmsPanel){
        removePos = i;
        neu = true;
        if (tabPane.getSelectedIndex() == i){
          active = true;
        }
        break;
      }
    }
    
    if (neu){
      
      tabPane.removeTabAt(removePos);
      
      // The removed DMS tab comes back only if its conditions still hold; otherwise it stays
      // removed and the field keeps the old panel.
      if (AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM").equals("abas") && !SimViewerSettings.isTalrarelPP() && SimViewerSettings.isJavaFxEnabled() && AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENABLE") != null && AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENABLE").equals("1")){
        dmsPanel = new SimSouthSplitPaneDmsPanel();
        tabPane.insertTab(dmsPanel.getTitle(), dmsPanel.getIcon(), dmsPanel, dmsPanel.getToolTip(), removePos);
        if (active){
          tabPane.setSelectedIndex(removePos);
        }
      }
      
    } else {
      
      // If there is no DMS tab yet, one is created when the same conditions as in init now hold.
      if (AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM").equals("abas") && !SimViewerSettings.isTalrarelPP() && SimViewerSettings.isJavaFxEnabled() && AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENABLE") != null && AppSettings.getSetting("V_C_VMODUL_ABAS_BUSINESSAPP_ENABLE").equals("1")){ // Noch nicht vorhanden, daher einfügen
        dmsPanel = new SimSouthSplitPaneDmsPanel();
        tabPane.insertTab(dmsPanel.getTitle(), dmsPanel.getIcon(), dmsPanel, dmsPanel.getToolTip(), removePos);
        tabPane.addTab(dmsPanel.getTitle(), dmsPanel.getIcon(), dmsPanel, dmsPanel.getToolTip());
      }
      
    }
    
  }
  
  
  /**
   * Returns -1 when the tab pane has no selected tab.
   */
  public int getActiveTabIndex(){
    return tabPane.getSelectedIndex();
  }
  
  
  public Component getActiveTabComponent(){
    return tabPane.getSelectedComponent();
  }
  
  
  /**
   * Methode überprüft, mit welchen Index die Komponente component im JTabbedPane registriert ist, sofern das JTabbedPane diese auch enthält. Im Umkehrschluss wird der gefundene Tab aktiviert.
   *
   * @param component
   */
  public void activateTabWithComponent(Component component){
    
    for (int i=0; i<tabPane.getTabCount(); i++){
      // Matches with equals and stops at the first match; a component that is not a tab leaves the
      // selection unchanged.
      if (tabPane.getComponentAt(i).equals(component)){
        tabPane.setSelectedIndex(i);
        break;
      }
    }
    
  }
  
  
  public static SimSouthSplitPaneComponent getInstance(){
    
    // Created on the first call; later calls return that same instance.
    if (instance == null) {
      instance = new SimSouthSplitPaneComponent();
    }
    
    return instance;
    
  }

  
}
