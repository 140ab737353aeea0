package de.talrarel.simviewer.viewer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Dialog to show the license information of the used third-party libraries in a table
 * with author, license type and source.
 */
public class SimLicenseInformationDialog extends JDialog
{

  /** The constant for serialization */
  private static final long serialVersionUID= 1L;
  
  
  /** The parent component (forwarded from constructor). */
  private Component parent= null; 
    
  
    
  /** The button used to act like an OK-Button when Action is finished without changes. */
  private JButton okButton= null;
  


  
  
  /////////////////////////////////////////////////////////////////////////////
  //// Constructors
  /////////////////////////////////////////////////////////////////////////////

  
  /**
   * Constructor to initialize a dialog. 
   * 
   * @param parent The parent shell owning this dialogue.
   */
  public SimLicenseInformationDialog(Window parent)
  {
    // The owner window is passed to the superclass so the modal dialog stays tied to it.
    super(parent);
    // Kept so initialize can center the dialog on the owner.
    this.parent= parent;
    this.initialize();
  }
  



  /**
   * Constructor to initialize a dialog. 
   * 
   * @param parent The parent shell owning this dialogue. 
   */
  public SimLicenseInformationDialog(Frame parent)
  {
    super(parent);
    this.parent= parent;
    this.initialize();
  }
  
 


  
  
  /////////////////////////////////////////////////////////////////////////////
  //// Methods
  /////////////////////////////////////////////////////////////////////////////

  
    

  
  
  
  /**
   * The method to initialize the layout. This method initializes the dialog.
   */
  private void initialize()
  {
    
    // initialize the content.
    this.initData();
    
    
    // set the dialog properties.    
    this.setTitle(AppSettings.getSetting("MODUL_ABOUTSCREEN_LICENSEINFORMATION"));
    // Modal, so the caller's setVisible(true) blocks until the OK button disposes the dialog.
    this.setModal(true);
    this.setContentPane(this.getContentPanel());
    // pack() realizes the components before setSize, so the preferred sizes set in the panels are
    // computed once even though the final size is fixed.
    this.pack(); 

    // The fixed size replaces the size from pack() and is scaled by SimLayoutManager.scale, e.g. a
    // scale of 1.5 gives 900 by 315 pixels.
    this.setSize(new Dimension((int)(600*SimLayoutManager.scale), (int)(210*SimLayoutManager.scale)));
    this.setResizable(false);
  
    
    // place at center relative to its parent.
    setLocationRelativeTo(parent);
  
  }
  
  
  
  
  
  /**
   * The method to initialize the content panel.
   * 
   * @return Returns the content panel of the dialog.
   */
  private JPanel getContentPanel()
  {
    
    JPanel panel= new JPanel();
    GridBagConstraints constraint= new GridBagConstraints();
    
    panel.setLayout(new GridBagLayout()); 
    constraint.fill= GridBagConstraints.BOTH;
    constraint.anchor= GridBagConstraints.NORTHWEST;
    constraint.insets= new Insets(0, 0, 0, 0);
    constraint.gridwidth= 1;
    constraint.gridheight= 1;
    constraint.weightx= 1;
    constraint.weighty= 1;
    constraint.gridx= 0;
    constraint.gridy= 0;
    panel.add(this.getTableScrollPane(), constraint);
    
    // Second row holds the buttons; weighty 0 leaves all extra height to the table in the first
    // row.
    constraint.gridy= 1;
    constraint.weighty= 0;
    constraint.insets= new Insets(0, 0, 0, 0);
    panel.add(this.getButtonPanel(), constraint);
    
    return panel;
  
  }
  
  
  
  /**
   * The method to create the scrollable table listing the libraries and their licenses.
   * 
   * @return Returns the scroll pane containing the license table.
   */
  private JScrollPane getTableScrollPane()
  {
    
    
    // Headers come from AppSettings and must stay in the same order as the three columns of each
    // row below.
    final String[] columnName= {
        AppSettings.getSetting("MODUL_ABOUTSCREEN_LICENSEINFORMATION_AUTHOR"),
        AppSettings.getSetting("MODUL_ABOUTSCREEN_LICENSEINFORMATION_LICENSETYPE"),
        AppSettings.getSetting("MODUL_ABOUTSCREEN_LICENSEINFORMATION_SOURCE")
    };

    // Each row needs exactly three cells, matching the header array, or JTable columns go out of
    // step.
    final String[][] cellData= { 
      { "Apache Software Foundation", "Apache 2.0", "https://commons.apache.org/proper/commons-codec/" },
      { "Apache Software Foundation", "Apache 2.0", "https://commons.apache.org/proper/commons-logging/" },
      { "Apache Software Foundation", "Apache 2.0", "https://hc.apache.org/httpcomponents-client-ga/" },       
      { "Apache Software Foundation", "Apache 2.0", "https://poi.apache.org/" },
      { "Google, Inc.", "Apache 2.0", "https://github.com/google/gson" },
      { "Pretty Tools", "Apache 2.0", "http://jdde.pretty-tools.com" },
    };
    
    JTable table= new JTable(cellData, columnName);
    // Widths are scaled with the same factor as the dialog so the 600-unit total fits its scaled
    // width.
    table.getColumnModel().getColumn(0).setPreferredWidth((int)(200*SimLayoutManager.scale));
    table.getColumnModel().getColumn(1).setPreferredWidth((int)(100*SimLayoutManager.scale));
    table.getColumnModel().getColumn(2).setPreferredWidth((int)(300*SimLayoutManager.scale));
    // The default row height is scaled too, so text set at a larger scale is not clipped.
    table.setRowHeight((int)(table.getRowHeight()*SimLayoutManager.scale));
    // Switched off so clicks do not highlight cells in this read-only list.
    table.setCellSelectionEnabled(false);
    
    
    // create the final scollable tabel.
    JScrollPane scrollPane= new JScrollPane(table);
    return scrollPane;
    
  }
  
  
  
  
  
  /**
   * The method to initialize the button panel with ok-button.
   * 
   * @return Returns the panel to design the button panel.
   */
  private JPanel getButtonPanel()
  {
    
    this.okButton= new JButton("OK");
    this.okButton.setFocusPainted(false);
    this.okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        closeDialog();
      }
    });        
    // Width fixed at 80 while keeping the look-and-feel's own height; the minimum matches so
    // GridBagLayout never shrinks it.
    this.okButton.setPreferredSize(new Dimension(80, (int)okButton.getPreferredSize().getHeight()));
    this.okButton.setMinimumSize(new Dimension(80, (int)okButton.getPreferredSize().getHeight()));
    
    
    JPanel panel= new JPanel();
    panel.setPreferredSize(new Dimension(250, 45));
    panel.setBackground(new Color(244, 244, 244));
    GridBagConstraints constraint= new GridBagConstraints();
    
    panel.setLayout(new GridBagLayout()); 
    constraint.fill= GridBagConstraints.BOTH;    
    constraint.anchor= GridBagConstraints.NORTHWEST;
    // The 13-pixel insets around both cells, together with the 45-pixel panel height, place the
    // button inside the gray strip.
    constraint.insets= new Insets(13, 13, 13, 13);
    constraint.gridwidth= 1;
    constraint.gridheight= 1;
    constraint.weightx= 1;
    constraint.weighty= 0;
    constraint.gridx= 0;
    constraint.gridy= 0;
    // Transparent filler with weightx 1 takes all spare width, pushing the OK button to the right
    // edge.
    JPanel fill= new JPanel();
    fill.setOpaque(false);
    panel.add(fill, constraint);
    
    constraint.gridx= 1;
    // weightx 0 keeps the button at its preferred width.
    constraint.weightx= 0;
    panel.add(this.okButton, constraint);
   
    
    return panel;
    
  }
  
  
  
  
  
  /**
   * The method to initialize the data. Currently nothing to initialize.
   */
  private void initData()
  {
  
  }
  
  
  
  
  /**
   * The method to be called when canceling the progress or finishing the positive workflow.
   */
  private void closeDialog()
  {
    
    // hide and release the dialog.
    this.setVisible(false);
    // dispose releases the native window resources; hiding alone would keep them alive.
    this.dispose();
    
  }






  
}
