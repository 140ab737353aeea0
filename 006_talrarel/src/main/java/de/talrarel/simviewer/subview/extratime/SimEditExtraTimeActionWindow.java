/*
 * Collects a time window, a repeat interval in days, a surcharge/deduction choice and a position
 * text for the resource behind a selected tree row, then writes the resulting entries into that
 * resource's schedule. The constructor stores the table and path, and init resolves the path's
 * last node to cached resource data, builds the layout and shows the dialog at once. In
 * actionPerformed, the calendar buttons fill the start and end fields, and OK runs validateEntries
 * before saveExtraTime. saveExtraTime gives the resource its own schedule copy if needed, adds one
 * entry per occurrence, recomputes overlapping operations and refreshes the views.
 */
package de.talrarel.simviewer.subview.extratime;

import com.dlsc.flexgantt.swing.treetable.TreeTable;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.DatasourceConnector_Commands;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimCalendar;
import de.talrarel.simmodul.basics.gui.SimComboBox;
import de.talrarel.simmodul.basics.gui.SimRadioButton;
import de.talrarel.simmodul.basics.gui.SimTextField;
import de.talrarel.simmodul.basics.interfaces.ISimNode;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimRSDaten;
import de.talrarel.simmodul.data.AbSimZeitplan;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.viewer.SimViewerClose;
import de.talrarel.simviewer.viewer.SimViewerDGC;
import de.talrarel.simviewer.views.bde.SimBdeNode;
import de.talrarel.simviewer.views.eff.SimEffResourceNodeCap;
import de.talrarel.simviewer.views.eff.SimEffRessNode;
import de.talrarel.simviewer.views.eng.SimEngRessNode;
import de.talrarel.simviewer.views.job.SimAgDaten;
import de.talrarel.simviewer.views.res.SimRSDaten;
import de.talrarel.simviewer.views.res.SimRessNode;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.tree.TreePath;

/**
 * Dialog zum Erfassen einer Sonderzeit (Zu- oder Abschlag) fuer die ausgewaehlte Ressource,
 * optional periodisch wiederholt.
 */
public class SimEditExtraTimeActionWindow extends JDialog implements ActionListener
{
  //---static Serializable-UID---
  private static final long serialVersionUID = 1L;
  
  /**
   * Tree table whose third ancestor, when it is a SimViewerDGC, supplies the dialog's initial
   * screen position.
   */
  private TreeTable table = null;
  /**
   * Selected row; only its last component is used, to find the resource.
   */
  private TreePath path   = null; 
  /**
   * Cached resource data resolved in init; while null, init stops before building any GUI, so the
   * dialog stays empty and is never shown.
   */
  private SimRSDaten simress = null;
  /**
   * Node taken from the path; its business object's id is the key for the resource cache lookup.
   */
  private ISimNode node = null;
  
  //SimView-Objects
  private SimCalendar cal1 = null;
  /**
   * Both calendars are created anew on each calendar-button click, so no date selection carries
   * over between clicks.
   */
  private SimCalendar cal2 = null;
  
  //GUI----  	
  private JButton btKalender1 ;
  private JButton btKalender2 ;
  private SimTextField  tf1;
  private SimTextField  tf2;
  private SimRadioButton rb1;
  private SimRadioButton rb2;
  /**
   * Groups the two radio buttons so that selecting one deselects the other.
   */
  private ButtonGroup rbgroup = new ButtonGroup();
  private JLabel lb1;
  private JLabel lb2;
  private JLabel lb3;
  private JLabel lb4;
  
  /**
   * Repeat interval in days, built at field initialisation so it exists before init adds its
   * items.
   */
  private SimComboBox cb3 = new SimComboBox(); 
  
  private JButton btOk;
  private JButton btAbort;
  
  private SimTextField tfPtext;
  
  /**
   * Creates an ownerless dialog; because init ends with setVisible(true), constructing the object
   * also displays it.
   */
  public SimEditExtraTimeActionWindow(TreeTable table, TreePath path)
  {
	super();
	  
	this.table = table;
	this.path  = path;
	  
	init();
  }	
  
  /**
   * init()-Methode; Bildet das Grundgerüst des Subviews
   */
  private void init()
  {
	  
	// Without a table nothing is resolved, simress stays null and init returns early.
	if(this.table != null)
	{
		// Ruecksprung in hoeherliegende Komponente
		if(this.table.getParent().getParent().getParent() instanceof SimViewerDGC)
			setLocation(( (SimViewerDGC)this.table.getParent().getParent().getParent()).getLocationOnScreen());
		
		// These are separate if statements, not else-ifs, so if a node matched more than one type
		// the last match would win. Every branch reads the node's business object as AbSimRSDaten
		// and looks its id up in the SimRSDaten cache, which may yield null.
		if(this.path.getLastPathComponent() instanceof SimRessNode)
		{
			this.node = (SimRessNode)this.path.getLastPathComponent();
			this.simress = (SimRSDaten)SimRSDaten.getCache().get(((AbSimRSDaten)this.node.getSimBO()).getId());
		}
		if(this.path.getLastPathComponent() instanceof SimRessNodeKap)
		{
			this.node = (SimRessNodeKap)this.path.getLastPathComponent();
			this.simress = (SimRSDaten)SimRSDaten.getCache().get(((AbSimRSDaten)this.node.getSimBO()).getId());
		}
		if(this.path.getLastPathComponent() instanceof SimBdeNode)
		{
			this.node = (SimBdeNode)this.path.getLastPathComponent();
			this.simress = (SimRSDaten)SimRSDaten.getCache().get(((AbSimRSDaten)this.node.getSimBO()).getId());
		}
		if(this.path.getLastPathComponent() instanceof SimEffRessNode)
		{
			this.node = (SimEffRessNode)this.path.getLastPathComponent();
			this.simress = (SimRSDaten)SimRSDaten.getCache().get(((AbSimRSDaten)this.node.getSimBO()).getId());
		}
		if(this.path.getLastPathComponent() instanceof SimEffResourceNodeCap)
		{
			this.node = (SimEffResourceNodeCap)this.path.getLastPathComponent();
			this.simress = (SimRSDaten)SimRSDaten.getCache().get(((AbSimRSDaten)this.node.getSimBO()).getId());
		}
		if(this.path.getLastPathComponent() instanceof SimEngRessNode)
		{
			this.node = (SimEngRessNode)this.path.getLastPathComponent();
			this.simress = (SimRSDaten)SimRSDaten.getCache().get(((AbSimRSDaten)this.node.getSimBO()).getId());
		}
	}
	  
	// Guards all GUI setup below, which dereferences simress for the title.
	if(this.simress == null) return;
	  
	//Dialog-Einstellungen
	this.setTitle(this.simress.getTitel());
	this.setIconImage(SimIcon.favicon.getImage());
    
    this.btKalender1 = new JButton(SimIcon.kalenderIcon);
    this.btKalender2 = new JButton(SimIcon.kalenderIcon);
    
    this.tf1 = new SimTextField();
    this.tf2 = new SimTextField();
    
    this.tfPtext = new SimTextField();
    
    // Fixes the field width at 150 pixels while keeping the height the look and feel computed.
    this.tf1.setPreferredSize(new Dimension(150,(int)this.tf1.getPreferredSize().getHeight()));
    this.tf2.setPreferredSize(new Dimension(150,(int)this.tf2.getPreferredSize().getHeight()));
    
    this.tfPtext.setPreferredSize(new Dimension(250,(int)this.tfPtext.getPreferredSize().getHeight()));
    
    this.cb3.setPreferredSize(new Dimension(80,(int)this.cb3.getPreferredSize().getHeight()));
    
    // Sizes each calendar button exactly to its icon so no border padding widens it.
    this.btKalender1.setPreferredSize(new Dimension(SimIcon.kalenderIcon.getIconWidth(),SimIcon.kalenderIcon.getIconHeight()));
    this.btKalender2.setPreferredSize(new Dimension(SimIcon.kalenderIcon.getIconWidth(),SimIcon.kalenderIcon.getIconHeight()));
    
    this.btKalender1.addActionListener(this);
    this.btKalender2.addActionListener(this);
    
    // The surcharge option starts selected, so the group always has a choice unless something
    // clears it.
    this.rb1 = new SimRadioButton(AppSettings.getSetting("V_LB_ZUSCHLAG"),true);
    this.rb2 = new SimRadioButton(AppSettings.getSetting("V_LB_ABSCHLAG"),false);
    
    this.lb1 = new JLabel(AppSettings.getSetting("V_LB_ZU_ABSCHLAG_START"));
    this.lb2 = new JLabel(AppSettings.getSetting("V_LB_ZU_ABSCHLAG_ENDE"));
    this.lb3 = new JLabel(AppSettings.getSetting("V_LB_PERIODE"));
    this.lb4 = new JLabel(AppSettings.getSetting("MODUL_ABSIMAGDATEN_POSITIONSTEXT"));
    
    this.btOk = new JButton(AppSettings.getSetting("MODUL_FIL_BT_USE"));
    this.btAbort = new JButton(AppSettings.getSetting("MODUL_FIL_BT_CANCEL"));
    
    this.rbgroup.add(this.rb1);
    this.rbgroup.add(this.rb2);
    
    this.setLocation(500,200);
    
    // Preset intervals in days; 0 means one single entry. The box is editable, so any text can be
    // typed, and validateEntries checks it.
    this.cb3.addItem("0");
    this.cb3.addItem("1");
    this.cb3.addItem("7");
    this.cb3.addItem("14");
    this.cb3.addItem("30");
    this.cb3.setEditable(true);
    
    this.btOk.addActionListener(this);
    this.btAbort.addActionListener(this);
    
    // Outer grid: the labels panel sits in column 0 over two rows, the start/end fields in column
    // 1, period and type in column 2, the position text spans columns 1–2 in row 1, and the
    // buttons span all three columns in row 3 with a 10-pixel top gap.
    JPanel jpan_ = new JPanel();
	GridBagConstraints gbc_ = new GridBagConstraints();
	
	jpan_.setLayout(new GridBagLayout());
    gbc_.fill = GridBagConstraints.BOTH;
	gbc_.anchor = GridBagConstraints.NORTHWEST;
    gbc_.insets = new Insets(0,0,0,0);

    
    gbc_.gridwidth  = 1;
    gbc_.weightx    = 0.0; 
    gbc_.gridheight = 2;
    gbc_.weighty    = 0.0; 
	gbc_.gridx = 0;
    gbc_.gridy = 0;
    
    // Spans two rows so the label panel's third label lines up with the position-text row.
    jpan_.add(this.getStartEndePtextLabelPanel(),gbc_);
    
    gbc_.gridheight = 1;
    gbc_.gridx = 1;
    jpan_.add(this.getStartEndeTfPanel(),gbc_);
    
    gbc_.gridx  = 2;
    jpan_.add(this.getPeriodeTypPanel(),gbc_);
    
    gbc_.gridx     = 1;
    gbc_.gridy     = 1;
    gbc_.gridwidth = 2;
    
    jpan_.add(this.getPtextTfPanel(),gbc_);
    
    gbc_.gridx  = 0;
    gbc_.gridy  = 3;
    gbc_.gridwidth = 3;
    gbc_.insets = new Insets(10,0,0,0);
    
    jpan_.add(this.getButtonPanel(),gbc_);
    
    this.add(jpan_);
    this.setResizable(false);
    // pack must run after all panels are added so the fixed, non-resizable size fits their
    // preferred sizes.
    this.pack();
    this.setVisible(true);
  }
  
  /**
   * Erzeugt einen Label-Panel
   * @return JPanel
   */
  private JPanel getStartEndePtextLabelPanel()
  {
	// Stacks the start, end and position-text labels in one column, in the same row order as the
	// field panels beside them.
	JPanel jpan_ = new JPanel();
	GridBagConstraints gbc_ = new GridBagConstraints();
	
	jpan_.setLayout(new GridBagLayout());
    gbc_.fill = GridBagConstraints.BOTH;
	gbc_.anchor = GridBagConstraints.NORTHWEST;
    gbc_.insets = new Insets(5,5,5,5);

    
    gbc_.gridwidth  = 1;
    gbc_.weightx    = 1.0; 
    gbc_.gridheight = 1;
    gbc_.weighty    = 1.0; 
	
    gbc_.gridx = 0;
	gbc_.gridy = 0;
	
	jpan_.add(this.lb1,gbc_);
	
	gbc_.gridx = 0;
	gbc_.gridy = 1;
	
	jpan_.add(this.lb2,gbc_);
	
	gbc_.gridx = 0;
	gbc_.gridy = 2;
	
	jpan_.add(this.lb4,gbc_);
	
	return jpan_; 
  }

  /**
   * Erzeugt einen Calendar-Panel
   * @return JPanel
   */
  private JPanel getStartEndeTfPanel()
  {
	// Each row pairs a text field (weightx 1, taking the spare width) with its calendar button
	// (weightx 0); row 0 is the start and row 1 the end.
	JPanel jpan_ = new JPanel();
	GridBagConstraints gbc_ = new GridBagConstraints();
		
	jpan_.setLayout(new GridBagLayout());
    gbc_.fill = GridBagConstraints.BOTH;
	gbc_.anchor = GridBagConstraints.NORTHWEST;
    gbc_.insets = new Insets(5,0,5,5);

    
    gbc_.gridwidth  = 1;
    gbc_.weightx    = 1.0; 
    gbc_.gridheight = 1;
    gbc_.weighty    = 0.0; 
    
	gbc_.gridx = 0;
	gbc_.gridy = 0;
	
	jpan_.add(this.tf1,gbc_);
	
	//------------------------------
	
	gbc_.weightx    = 0.0; 
	gbc_.gridx      = 1;
	gbc_.gridy      = 0;
	
	// A non-floatable toolbar holds the button, so the user cannot drag it out of the dialog.
	JToolBar tb = new JToolBar();
    
    tb.setFloatable(false);
    
    this.btKalender1.setFocusPainted(false);
    // Not focusable, so clicking the calendar button leaves keyboard focus in the text fields.
    this.btKalender1.setFocusable(false);
    this.btKalender1.setOpaque(false);
    
    tb.add(this.btKalender1);
    
	jpan_.add(tb,gbc_);
	
	//------------------------------
	
	gbc_.weightx    = 1.0; 
	gbc_.gridx = 0;
	gbc_.gridy = 1;
	
	jpan_.add(this.tf2,gbc_);
	
	//------------------------------
	
	gbc_.weightx    = 0.0; 
	gbc_.gridx      = 1;
	gbc_.gridy      = 1;
	
	JToolBar tb2 = new JToolBar();
    
	tb2.setFloatable(false);
    
    this.btKalender2.setFocusPainted(false);
    this.btKalender2.setFocusable(false);
    this.btKalender2.setOpaque(false);
    
    tb2.add(this.btKalender2);
    
	jpan_.add(tb2,gbc_);
	
	return jpan_; 
  }
  
  /**
   * Erzeugt einen Periode und Typ-Panel
   * @return JPanel
   */
  private JPanel getPeriodeTypPanel()
  {
		
	// Row 0 holds the period label and combo box; row 1 holds the radio-button panel across both
	// columns with no insets.
	JPanel jpan_ = new JPanel();
	GridBagConstraints gbc_ = new GridBagConstraints();
	
	jpan_.setLayout(new GridBagLayout());
    gbc_.fill = GridBagConstraints.BOTH;
	gbc_.anchor = GridBagConstraints.NORTHWEST;
    gbc_.insets = new Insets(5,5,5,5);

    
    gbc_.gridwidth  = 1;
    gbc_.weightx    = 1.0; 
    gbc_.gridheight = 1;
    gbc_.weighty    = 0.0; 
	
    gbc_.gridx = 0;
	gbc_.gridy = 0;
	
	jpan_.add(this.lb3,gbc_);
	
	gbc_.gridx = 1;
	gbc_.gridy = 0;
	gbc_.insets = new Insets(5,0,5,5);
	
	jpan_.add(this.cb3,gbc_);
	
	gbc_.gridx     = 0;
	gbc_.gridy     = 1;
	gbc_.gridwidth = 2;
	gbc_.insets = new Insets(0,0,0,0);
	
	jpan_.add(this.getTypPanel(),gbc_);
	
	return jpan_; 
  }
  
  /**
   * Erzeugt einen Typ-Panel
   * @return JPanel
   */
  private JPanel getTypPanel()
  {
	JPanel jpan_ = new JPanel();
	GridBagConstraints gbc_ = new GridBagConstraints();
	
	jpan_.setLayout(new GridBagLayout());
    gbc_.fill = GridBagConstraints.BOTH;
	gbc_.anchor = GridBagConstraints.NORTHWEST;
    gbc_.insets = new Insets(5,5,5,5);

    
    gbc_.gridwidth  = 1;
    gbc_.weightx    = 1.0; 
    gbc_.gridheight = 1;
    gbc_.weighty    = 0.0; 
	
    gbc_.gridx = 0;
	gbc_.gridy = 0;
	
	// Empty spacer with weightx 1 takes all spare width and pushes the two radio buttons to the
	// right edge.
	jpan_.add(new JPanel(),gbc_);
	
	gbc_.gridx   = 1;
	gbc_.weightx = 0.0;
	
	jpan_.add(this.rb1,gbc_);
	
	gbc_.gridx = 2;
	
	jpan_.add(this.rb2,gbc_);
	
	return jpan_; 
  }
  
  private JPanel getPtextTfPanel()
  {
	  
	// Wraps the position-text field alone so it can span two outer columns and stretch
	// horizontally.
	JPanel jpan_ = new JPanel();
	GridBagConstraints gbc_ = new GridBagConstraints();
	
	jpan_.setLayout(new GridBagLayout());
    gbc_.fill = GridBagConstraints.BOTH;
	gbc_.anchor = GridBagConstraints.NORTHWEST;
    gbc_.insets = new Insets(0,0,5,5);

    
    gbc_.gridwidth  = 1;
    gbc_.gridheight = 1;
    gbc_.weighty    = 0.0; 
	
    gbc_.gridx = 0;
	gbc_.gridy = 0;
	
    gbc_.weightx = 1.0;
    
	jpan_.add(this.tfPtext,gbc_);
	
	return jpan_; 
  }
  
  
  /**
   * Erzeugt einen Button-Panel
   * @return JPanel
   */
  private JPanel getButtonPanel()
  {
	// Gives both buttons the larger of the two preferred widths, e.g. 60 and 84 pixels both become
	// 84, so they look equal.
	double width = this.btOk.getPreferredSize().getWidth(); 
	if(this.btAbort.getPreferredSize().getWidth() > width)
		width = this.btAbort.getPreferredSize().getWidth();
	
	this.btOk.setPreferredSize(new Dimension((int)width,(int)this.btOk.getPreferredSize().getHeight()));
	this.btAbort.setPreferredSize(new Dimension((int)width,(int)this.btAbort.getPreferredSize().getHeight()));
	  
	JPanel jpan_ = new JPanel();
	GridBagConstraints gbc_ = new GridBagConstraints();
	
	jpan_.setLayout(new GridBagLayout());
    gbc_.fill = GridBagConstraints.BOTH;
	gbc_.anchor = GridBagConstraints.NORTHWEST;
    gbc_.insets = new Insets(5,5,5,5);

    
    gbc_.gridwidth  = 1;
    gbc_.weightx    = 1.0; 
    gbc_.gridheight = 1;
    gbc_.weighty    = 0.0; 
	
    gbc_.gridx = 0;
	gbc_.gridy = 0;
	
	// Spacer absorbing extra width so the buttons sit right-aligned.
	jpan_.add(new JPanel(),gbc_);
	
	gbc_.gridx = 1;
	gbc_.gridy = 0;
	gbc_.weightx = 0.0;
	
	jpan_.add(this.btOk,gbc_);
	
	gbc_.gridx = 2;
	gbc_.gridy = 0;
	
	jpan_.add(this.btAbort,gbc_);
	
	// Draws a one-pixel gray line only along the top edge, separating the buttons from the input
	// area.
	jpan_.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,Color.GRAY));
	
	return jpan_; 
  }
  
  /**
   * Validiert das gegebene Zeitfenster
   * Prüft ob Input vollständig ist
   * Beginn und Ende wirklich vorliegen
   * @return boolean
   */
  private boolean validateEntries()
  {
	  
	// Checks run in order: a radio choice, then three non-empty fields, then valid and ordered
	// timestamps, then a non-negative integer period. Only the first failing check is reported,
	// with one message and focus on the offending control.
	boolean status = true; 
		  
	//Option muss getroffen worden sein
	if(!this.rb1.isSelected() && !this.rb2.isSelected())
	{
		JOptionPane.showMessageDialog(this,
				AppSettings.getSetting("MODUL_FIL_LB_VALUE_NULL"),
				AppSettings.getSetting("MODUL_LB_ERROR"),
				JOptionPane.ERROR_MESSAGE);
	     
		this.rb1.requestFocus();
	      
		status = false;
	}
	//EntryFelder müssen Eingaben enthalten
	else if(!this.tf1.getText().equals("") &&
			!this.tf2.getText().equals("") && 
			!this.cb3.getSelectedItem().toString().equals(""))
	{
		//Timestamp muss gültig sein und darf nicht null sein	
		if(SimDate.getTimestamp(tf1.getText()) == 0 || SimDate.getTimestamp(tf2.getText()) == 0 || 
		   SimDate.getTimestamp(tf1.getText()) >= SimDate.getTimestamp(tf2.getText()))
		{
			JOptionPane.showMessageDialog(this,
					AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
					AppSettings.getSetting("MODUL_LB_ERROR"),
					JOptionPane.ERROR_MESSAGE);
			
			// Focus goes to the first field whose timestamp is 0. If both parse but start is not
			// before end, e.g. start 10.05.2020 08:00 and end 10.05.2020 07:00, focus goes to the
			// end field.
			if(SimDate.getTimestamp(tf1.getText()) == 0)
			  this.tf1.requestFocus();
			else if(SimDate.getTimestamp(tf2.getText()) == 0)
			  this.tf2.requestFocus();
			else
			  this.tf2.requestFocus();
			
			status = false;
			
		}
		else
		{
			// A non-numeric period such as "7d" makes parseInt throw, and the catch below reports
			// the same error as a negative value.
			try
			{
				//Periode muss immer 0 oder größer sein
				if(Integer.parseInt(this.cb3.getSelectedItem().toString()) < 0)
				{
		          JOptionPane.showMessageDialog(this,
	    			      AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
				          AppSettings.getSetting("MODUL_LB_ERROR"),
	    			      JOptionPane.ERROR_MESSAGE);
		          
	              this.cb3.requestFocus();
		          
		          status = false;
				}
			}
			catch(Exception ex)
			{

		      JOptionPane.showMessageDialog(this,
		    		  AppSettings.getSetting("MODUL_FIL_LB_VALUE_ERROR"),
		    		  AppSettings.getSetting("MODUL_LB_ERROR"),
		    		  JOptionPane.ERROR_MESSAGE);
		      
	          this.cb3.requestFocus();
		          
		      status = false;
			  
			}
		  
		}	
	}
	else
	{
		

	      JOptionPane.showMessageDialog(this,
	    		  AppSettings.getSetting("MODUL_FIL_LB_VALUE_EMPTY"),
	    		  AppSettings.getSetting("MODUL_LB_ERROR"),
	    		  JOptionPane.ERROR_MESSAGE);
		  
	      // Focuses the first empty input in the order start, end, period.
	      if(this.tf1.getText().equals("") )
		    this.tf1.requestFocus();
	      else if(this.tf2.getText().equals(""))
		    this.tf2.requestFocus();
	      else 
		    this.cb3.requestFocus();
	    	  
	      status = false;	
	}
	
	return status;
  }
  
  /**
   *Fügt Sonderzeit dem Geräteeintrag hinzu 
   */
  private void saveExtraTime()
  { 
    // Runs before any addVvp call below, so the backed-up list holds the schedule's state before
    // this save.
    this.simress.getBO().getZeitplan().backupOrigTspList();
	 
    // Relies on validateEntries having passed, so both timestamps are non-zero and ordered and the
    // period parses.
    long timeFrom = SimDate.getTimestamp(this.tf1.getText());
	long timeTo = SimDate.getTimestamp(this.tf2.getText());
	
	int periods = Integer.parseInt(this.cb3.getSelectedItem().toString());

	long actualTimestampFrom = 0l;
	long actualTimestampTo   = 0l;
    
    List<Long> listTimeFrom = new ArrayList<Long>();
    List<Long> listTimeTo   = new ArrayList<Long>();
    
    // Period 0 yields exactly one entry with the times as entered.
    if(periods == 0)
    {
      listTimeFrom.add(timeFrom);
      listTimeTo.add(timeTo);
    }
    else
    {
      // Splits both times into a day boundary (a multiple of 86,400,000 ms since the epoch, i.e.
      // UTC midnight) and an offset within that day.
      actualTimestampFrom = (timeFrom/(1000*60*60*24)) * (1000*60*60*24);
      actualTimestampTo   = (timeTo/(1000*60*60*24)) * (1000*60*60*24);
      long timefromretro  = (timeFrom % (1000*60*60*24));
	  long timetoretro    = (timeTo % (1000*60*60*24));
	  // If the end's time of day is not after the start's, the end is pushed into the next day.
	  // Example: from day D 22:00 to day D+3 06:00 UTC gives offsets 22 h and 6 h, so the end
	  // offset becomes 30 h and each entry runs 22:00 to 06:00 next day. Equal times of day give
	  // 24-hour entries.
	  timetoretro = timetoretro <=  timefromretro ? timetoretro + (1000*60*60*24) : timetoretro;
	  
	  // Steps from the start day while it is not past the end day. With period 1 in the example
	  // above this gives days D to D+3, i.e. four entries, the last ending D+4 06:00; with period
	  // 7 only day D.
	  while(actualTimestampFrom <= actualTimestampTo)
      {
		listTimeFrom.add(actualTimestampFrom  + timefromretro);
		listTimeTo.add(actualTimestampFrom +  timetoretro);
        // The 1000L makes this product long, so large periods cannot overflow int arithmetic.
        actualTimestampFrom += (1000L*60*60*24 * periods);
      }
    }  
    
    for(int idx = 0; idx < listTimeFrom.size(); idx ++)
	{
	  long cursorfrom = listTimeFrom.get(idx); 
	  long cursorto   = listTimeTo.get(idx);
	  
	  // A schedule name not ending in the resource's art plus identnr is treated as shared. The
	  // cached schedule is copied into a new one named oldId_<art><identnr>, bound to the
	  // resource, and the resource's schedule name is switched to it. Later iterations see the
	  // suffix and skip the copy.
	  if(!this.simress.getBO().getZpname().endsWith(this.simress.getBO().getArt() + this.simress.getBO().getIdentnr()))
	  {
		  
	    AbSimZeitplan zpOld = (AbSimZeitplan)AbSimZeitplan.getCache().get(this.simress.getBO().getZpname());
	    if(zpOld != null)
	    {
	      AbSimZeitplan zpNew = new AbSimZeitplan(zpOld.getId() + "_" +this.simress.getBO().getArt() + this.simress.getBO().getIdentnr(),zpOld.isWithBK());
		  zpOld.copy(zpOld,zpNew);
		  zpNew.setRess(this.simress.getBO());
		  this.simress.getBO().setZpname(zpNew.getId());
	    }
	    else this.simress.getBO().setZpname("standard");
	  }
	  
	  // Looks the schedule up by the resource's current name, which after a copy above is the new
	  // id.
	  AbSimZeitplan zp = (AbSimZeitplan)AbSimZeitplan.getCache().get(this.simress.getBO().getZpname()); 
	  // The rb1 flag passes true for a surcharge and false for a deduction; the position text is
	  // trimmed before storing.
	  zp.addVvp(cursorfrom,cursorto,this.rb1.isSelected(),true,0L,this.tfPtext.getText().trim());
	}
	  
	//OffList aktualisieren
	this.simress.updateOffList(); 
	  
    //MergedList für alle Arbeitsgänge die Parent einer Haupressource sind 
    SimAgDaten.resetMergedSimTimestampListArray();
      
    // Only operations whose total span overlaps the entered range, inclusive at both ends, are
    // recomputed. An operation ending exactly at timeFrom still counts.
    for(AbSimAgDaten agdat : this.simress.getBO().getAgMap().keySet())
    {
	  if(agdat.getGesamtEndeOhneTL() >= timeFrom && agdat.getGesamtStart() <= timeTo)
	  {
      	SimAgDaten sAgdat = (SimAgDaten)SimAgDaten.getCache().get(agdat.getId());
      	if(sAgdat != null)
  		{
      	  // Recalculation starts from 0 unless the view's operation is already marked changed, in
      	  // which case it starts from its total start; the business object is then flagged as
      	  // changed.
      	  long pointer = 0;
      	
      	  if(sAgdat.getBO().isChanged())
      	    pointer = sAgdat.getBO().getGesamtStart();
		
  		  sAgdat.createTlos(pointer,false); 
  		  agdat.setChanged(true);	  
  	    }
      }  
    }
    
    // The refresh covers the resource and every one of its operations, not only the recomputed
    // ones.
    List<Object> simObjectList = new ArrayList<Object>();
    simObjectList.add(this.simress.getBO());
    simObjectList.addAll(this.simress.getBO().getAgMap().keySet());
    
    SimTreeTable.refresh(simObjectList,"SONDERZEIT");
    
    SimV.getFrame().repaint();
    
    //Informiert Refresh-Klasse, dass geändertes Objekt manuel geladen werden muss
    SimViewerClose.addModifiedObject(this.simress.getBO(),DatasourceConnector_Commands.Commands.SONDERZEIT,true);
  }

  /**
   * Event-Handler        
   * @param event ActionEvent
   */
  @Override
  public void actionPerformed(ActionEvent event)
  {
	// Each handler checks its own source independently. On calendar confirmation (showDialog
	// returning 0), the field receives "dd.MM.yyyy" plus the calendar's time string. If formatting
	// throws, the error is logged and the field is set to an empty string, which validation then
	// reports.
	if(event.getSource().equals(this.btKalender1))
	{
		this.cal1 = new SimCalendar(true);	
		
		if(this.cal1.showDialog(this) == 0 )
		{
			String dateS = "";
			SimpleDateFormat sdtf = new SimpleDateFormat("dd.MM.yyyy");
			try
			{	
				dateS = sdtf.format(this.cal1.getDate()) + " " + this.cal1.getTime();			
			}
			catch(Exception ex)
			{
			    SimLoggingManager.logErrors("SimKalender ",ex);
			}
			
			this.tf1.setText(dateS);
		} 
	}
    
	if(event.getSource().equals(this.btKalender2))
	{
		this.cal2 = new SimCalendar(true);	
	
	    if(this.cal2.showDialog(this) == 0 )
	    {
		    String dateS = "";
		    SimpleDateFormat sdtf = new SimpleDateFormat("dd.MM.yyyy");
		    try
		    {	
			    dateS = sdtf.format(this.cal2.getDate()) + " " + this.cal2.getTime();			
		    }
		    catch(Exception ex)
		    {
		    	SimLoggingManager.logErrors("SimKalender ",ex);
		    }
			
		    this.tf2.setText(dateS);
	    }	
    }
    
	// Saving happens only after validation succeeds; on failure the dialog stays open with focus
	// on the bad input.
	if(event.getSource().equals(this.btOk) && this.validateEntries())
    {
      this.saveExtraTime();
      this.setVisible(false);	
    }
    
    // Hides the dialog without saving anything; schedules and views stay unchanged.
    if(event.getSource().equals(this.btAbort))
    {
      this.setVisible(false);
    }
  }
}
