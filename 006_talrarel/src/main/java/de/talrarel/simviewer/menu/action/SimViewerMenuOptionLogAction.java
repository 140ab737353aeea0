/*
 * Shows a log window in place of the main viewer frame. It displays one of three logs: a data log
 * table, a system log text area, or a script log table for the dataset "V". The first call of
 * actionPerformed from any source other than the three toolbar buttons, or a call of
 * openSkriptLog, sets up the buttons, registers this action as their listener, builds the scroll
 * pane and frame, and hides the main frame. Each later button click replaces logPanel through a
 * create method, then wraps it with the toolbar in a new main panel inside the shared scroll pane.
 * Closing the window disposes it and shows the main frame again.
 */
package de.talrarel.simviewer.menu.action;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimDataLoggingManager;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.SimSkriptLoggingManager;
import de.talrarel.simmodul.table.SimTable;
import de.talrarel.simviewer.init.SimV;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

public class SimViewerMenuOptionLogAction extends AbstractAction implements ActionListener {

	/**
	 * SIMVIEWER MENU OPTION LOG ACTION : Öffnet eine Log-Ansicht mit Log-Daten
	 *
	 */
    private static final long serialVersionUID = 1L;
    /**
     * Created anew on each opening; the window listener compares the closing window against this
     * field, so it must hold the frame that is currently shown.
     */
    private JFrame logFrame = null;				//Fenster für Log-Panels
    /**
     * Assigned only on opening; the button branches of actionPerformed use it, which works because
     * the buttons get this listener only after this field has been set.
     */
    private JScrollPane scrollPaneSimPanel = null;		//Scollpanel für mainPanel
    /**
     * Replaced by each create method; getMainPanel embeds whatever this holds when it is called.
     */
    private JPanel logPanel = null;				//Panel, das immer dann angezeigt wird, wenn ein Button in der Button-Panel gedrückt wird...
    /**
     * The same three button objects are reused and reconfigured every time the window opens.
     */
    private JButton btDataLog = new JButton();
    private JButton btSystemLog = new JButton();
    private JButton btSkriptLog = new JButton();
    /**
     * Holds the table most recently built by createDataLogPanel or createSkriptLogPanel.
     */
    private SimTable tb = null;
    /**
     * SIMVIEWER MENU OPTION LOG ACTION
     */
    public SimViewerMenuOptionLogAction(String name, Icon icon) {
        super(name, icon);
    }

    /**
     * ACTION PERFORMED
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        //Button-Panels Datenlog anzeigen
        if(e.getSource().equals(btDataLog)){
        	// logPanel must be rebuilt before getMainPanel runs, otherwise the old log would be
        	// wrapped again; the new main panel then replaces the viewport content.
        	createDataLogPanel();
        	scrollPaneSimPanel.setViewportView(getMainPanel());
        }
        //Button-Panels Systemlog anzeigen
        else if(e.getSource().equals(btSystemLog)){
        	// Same order as above: new system log text first, then a fresh main panel.
        	createSystemLogPanel();
        	scrollPaneSimPanel.setViewportView(getMainPanel());
        }
        //Button-Panels Skriptlog anzeigen
        else if(e.getSource().equals(btSkriptLog)){
        	// The script log is read again for the dataset "V" that is current at click time.
        	createSkriptLogPanel();
        	scrollPaneSimPanel.setViewportView(getMainPanel());
        }
        //Erste Anzeige des Logs
        else{
        	//Simviewer Frame unsichtbar machen und Buttons neu laden, falls Einstellungen geändert wurden
        	SimV.getFrame().getFrame().setVisible(false);
        	// This branch handles any other source, such as the menu entry that opens the window.
        	btDataLog.setIcon(SimIcon.database);
        	btSystemLog.setIcon(SimIcon.loggingIcon);
        	// If dataset "V" exists and is a simulation, the simulation icon and tooltip are used;
        	// if it is null or not a simulation, the dispo variants are used.
        	if (SimBasic.getActualDataset("V") != null && SimBasic.getActualDataset("V").isSimulation()){
        		btSkriptLog.setIcon(SimIcon.simDatensatz);
        		btSkriptLog.setToolTipText(AppSettings.getSetting("MODUL_LOG_BT_SIMULATION_TT"));
        	}
        	else{
        		btSkriptLog.setIcon(SimIcon.dispoDatensatz);
        		btSkriptLog.setToolTipText(AppSettings.getSetting("MODUL_LOG_BT_DISPO_TT"));
        	}
        	btDataLog.setToolTipText(AppSettings.getSetting("MODUL_LOG_BT_DATA_TT"));
        	btSystemLog.setToolTipText(AppSettings.getSetting("MODUL_LOG_BT_SYSTEM_TT"));
	        // Non-focusable buttons keep keyboard focus off the toolbar when clicked.
	        btDataLog.setFocusable(false);
	        btSystemLog.setFocusable(false);
	        btSkriptLog.setFocusable(false);
        	
	        //Erzeuge DatenLog Panel
			createDataLogPanel();
	        
	        //Listener für die Buttons des Button-Panels registrieren
	        btDataLog.addActionListener(this);
	        // Clicks on these buttons come back into actionPerformed and are told apart by their
	        // source.
	        btSystemLog.addActionListener(this);
	        btSkriptLog.addActionListener(this);
	        
	        //Scrollpane für mainPanel
	        scrollPaneSimPanel = new JScrollPane();
	        // The data log panel created just above is wrapped here, so the window opens on the
	        // data log.
	        scrollPaneSimPanel.setViewportView(getMainPanel());
	        
	        //Erzeuge Fenster
	        logFrame = new JFrame(SimV.getFrameTitle());
	        logFrame.add(scrollPaneSimPanel);
	        // 800 by 600 is the size used when the window leaves the maximized state set below.
	        logFrame.setSize(800, 600);
	        // Closing the window goes through this listener, which restores the main viewer frame.
	        logFrame.addWindowListener(new SimGanttListener());
	        logFrame.setIconImage(SimIcon.favicon.getImage());
	        logFrame.setExtendedState(logFrame.MAXIMIZED_BOTH);
	        
	        //Mache Fenster sichtbar
	        logFrame.setVisible(true);
        }
        
    }

    /**
     * Repeats the opening steps of actionPerformed without needing an event, but starts on the
     * script log instead of the data log.
     */
    public void openSkriptLog() {
		SimV.getFrame().getFrame().setVisible(false);
    	btDataLog.setIcon(SimIcon.database);
    	btSystemLog.setIcon(SimIcon.loggingIcon);
    	// Same icon and tooltip choice as in actionPerformed: simulation only if dataset "V" is
    	// non-null and a simulation.
    	if (SimBasic.getActualDataset("V") != null && SimBasic.getActualDataset("V").isSimulation()){
    		btSkriptLog.setIcon(SimIcon.simDatensatz);
    		btSkriptLog.setToolTipText(AppSettings.getSetting("MODUL_LOG_BT_SIMULATION_TT"));
    	}
    	else{
    		btSkriptLog.setIcon(SimIcon.dispoDatensatz);
    		btSkriptLog.setToolTipText(AppSettings.getSetting("MODUL_LOG_BT_DISPO_TT"));
    	}
    	btDataLog.setToolTipText(AppSettings.getSetting("MODUL_LOG_BT_DATA_TT"));
    	btSystemLog.setToolTipText(AppSettings.getSetting("MODUL_LOG_BT_SYSTEM_TT"));
        btDataLog.setFocusable(false);
        btSystemLog.setFocusable(false);
        btSkriptLog.setFocusable(false);
    	
        //Erzeuge SkriptLog Panel
		createSkriptLogPanel();
        
        //Listener für die Buttons des Button-Panels registrieren
        btDataLog.addActionListener(this);
        btSystemLog.addActionListener(this);
        btSkriptLog.addActionListener(this);
        
        //Scrollpane für mainPanel
        scrollPaneSimPanel = new JScrollPane();
        // createSkriptLogPanel above must have run, because getMainPanel adds the current
        // logPanel.
        scrollPaneSimPanel.setViewportView(getMainPanel());
        
        //Erzeuge Fenster
        logFrame = new JFrame(SimV.getFrameTitle());
        logFrame.add(scrollPaneSimPanel);
        logFrame.setSize(800, 600);
        logFrame.addWindowListener(new SimGanttListener());
        logFrame.setIconImage(SimIcon.favicon.getImage());
        logFrame.setExtendedState(logFrame.MAXIMIZED_BOTH);
        
        //Mache Fenster sichtbar
        logFrame.setVisible(true);
	}

	/**
     * Erzeuge Main-Panel
     */
	private JPanel getMainPanel() {
		// Lays out a single column: row 0 holds the toolbar panel, row 1 holds logPanel, and row 2
		// holds an empty filler panel.
		JPanel pn = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		pn.setLayout(new GridBagLayout());
		// Define constraints.
		c.fill = c.BOTH;
		c.anchor = c.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);
		c.gridwidth = 1;
		// Rows 0 and 1 get zero weight, so they keep their preferred height.
		c.weightx = 0.0;
		c.gridheight = 1;
		c.weighty = 0.0;
		// Add component 1
		c.gridx = 0;
		c.gridy = 0;
		pn.add(getButtonPanel(), c);
		// Add component 2
		c.gridx = 0;
		c.gridy = 1;
		pn.add(logPanel, c);
		// Add component 3
		c.gridx = 0; 
		c.gridy = 2; 
		c.weightx = 1.0; 
		c.weighty = 1.0; 
		// A value of 0 is GridBagConstraints.REMAINDER. The filler takes the rest of the grid, and
		// with weights of 1.0 it absorbs the extra space, which keeps the log at the top left.
		c.gridheight = 0; 
		c.gridwidth = 0;
		pn.add(new JPanel(), c);
		return pn;
	}
	
    /**
     * Erzeuge Button-Panel
     */
	private JPanel getButtonPanel() {
		//Erzeuge Toolbar
		JToolBar tb = new JToolBar();
		// A non-floatable toolbar cannot be dragged out of the panel.
		tb.setFloatable(false);
		tb.add(btDataLog);
		tb.add(btSystemLog);
		tb.add(btSkriptLog);
		// Erzeuge Button-Panel
		JPanel pn = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		pn.setLayout(new GridBagLayout());
		// Define constraints.
		c.fill = c.BOTH;
		c.anchor = c.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.gridheight = 1;
		c.weighty = 0.0;
		// Add component 1
		c.gridx = 0;
		c.gridy = 0;
		// The toolbar sits in row 0; the weighted filler in row 1 below it takes the free space.
		pn.add(tb, c);

		// Add component 2
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0; 
		c.weighty = 1.0; 
		c.gridheight = 0; 
		c.gridwidth = 0;
		pn.add(new JPanel(), c);
		return pn;
	}
    
	/**
	 * Erzeuge Datenlog-Panel
	 */
	private void createDataLogPanel() {
		// Each call builds a new table from the current data log text, so the view is refreshed
		// whenever the button is pressed.
		tb = new SimTable(SimDataLoggingManager.getLogText());
		JScrollPane spTable = new JScrollPane(tb);
		// The fixed 1000 by 1000 preferred size sets how much room the grid gives the table. The
		// table scrolls inside this pane, and the outer scroll pane takes over when the window is
		// smaller.
		spTable.setPreferredSize(new Dimension(1000, 1000));
		// Tabelle mit Spalten zuweisen
		spTable.setViewportView(tb);
		logPanel = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gb = new GridBagLayout();
		logPanel.setLayout(gb);
		// Define constraints.
		c.fill = c.BOTH;
		c.anchor = c.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.gridheight = 1;
		c.weighty = 0.0;
		// Add component 1
		c.gridx = 0;
		c.gridy = 0;
		// The log goes in row 0 with zero weight; the filler in row 1 takes the remaining space.
		logPanel.add(spTable, c);

		// Add component 2
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = 0;
		c.gridwidth = 0;
		logPanel.add(new JPanel(), c);
	}
	
	/**
	 * Erzeuge Systemlog-Panel
	 */
	private void createSystemLogPanel() {
		JTextArea ta = new JTextArea();
		// The text area has no scroll pane of its own, so it grows to the full text and the outer
		// scroll pane of the window scrolls it.
		ta.setText(SimLoggingManager.getLogText());
		logPanel = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gb = new GridBagLayout();
		logPanel.setLayout(gb);
		// Define constraints.
		c.fill = c.BOTH;
		c.anchor = c.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.gridheight = 1;
		c.weighty = 0.0;
		// Add component 1
		c.gridx = 0;
		c.gridy = 0;
		logPanel.add(ta, c);

		// Add component 2
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = 0;
		c.gridwidth = 0;
		logPanel.add(new JPanel(), c);
	}
	
	/**
	 * Erzeuge Skriptlog-Panel
	 */
	private void createSkriptLogPanel() {
		// A new script log manager is created for the dataset "V" that is current now, so the
		// table reflects that dataset.
		tb = new SimTable(new SimSkriptLoggingManager(SimBasic.getActualDataset("V")).getLogText());
		JScrollPane spTable = new JScrollPane(tb);
		spTable.setPreferredSize(new Dimension(1000, 1000));
		// Tabelle mit Spalten zuweisen
		spTable.setViewportView(tb);
		logPanel = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gb = new GridBagLayout();
		logPanel.setLayout(gb);
		// Define constraints.
		c.fill = c.BOTH;
		c.anchor = c.NORTHWEST;
		c.insets = new Insets(2, 2, 2, 2);
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.gridheight = 1;
		c.weighty = 0.0;
		// Add component 1
		c.gridx = 0;
		c.gridy = 0;
		logPanel.add(spTable, c);

		// Add component 2
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridheight = 0;
		c.gridwidth = 0;
		logPanel.add(new JPanel(), c);
	}
    
	 /**
     * Schließe Fenster
     */
    private void closeWindow() {
		//Fenster disposen
    	logFrame.dispose();
    	//Visible des SimViewerFrames setzen
		SimV.getFrame().getFrame().setVisible(true);	
    }
    
	/**
     * SIMVIEWER GANTT LISTENER
     */
    class SimGanttListener extends WindowAdapter{
    	
    	/**
    	 * SGL CONSTRUCTOR
    	 */
		public SimGanttListener() {			
		}

		/**
	     * WINDOW CLOSING
	     */
		public void windowClosing(WindowEvent e){
			// Only the frame held in logFrame triggers closing; closeWindow disposes it and makes
			// the main viewer frame visible again.
			if(e.getSource().equals(logFrame)){
				closeWindow();
			}
		}

		/**
		 * Left empty, so minimizing the log window changes nothing about the main frame.
		 */
		@Override
		public void windowIconified(WindowEvent e) {
			
		}

		/**
		 * Left empty as well; restoring from the minimized state needs no extra step.
		 */
		@Override
		public void windowDeiconified(WindowEvent e) {
			
		}

    }
}
