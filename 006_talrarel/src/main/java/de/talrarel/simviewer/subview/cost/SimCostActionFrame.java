/*
 * Builds and shows the window for job cost results: a header with help and home buttons, a split
 * pane in the middle and a status bar at the bottom. The left side of the split pane stacks a
 * filter, a panel of cost names and a Gantt chart. The right side stacks one top panel and one
 * summary panel per result id from the reader, placed above a main cost table. updateContentPane
 * rebuilds the middle area, and it must build the left side before the right: the right side
 * reuses the chart's vertical scrollbar model, the filter, the cost list and the sub height that
 * are set while the left side is built. The chart, filter, cost list, main table, configuration
 * and last window size are held in static fields, so every instance shares them, static getters
 * expose them, and each rebuild replaces them.
 */
package de.talrarel.simviewer.subview.cost;

import com.dlsc.flexgantt.swing.GanttChart;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimAnimatedSplitPane;
import de.talrarel.simmodul.basics.gui.SimGradientPanel;
import de.talrarel.simmodul.basics.gui.SimGradientToolBar;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimMetalLafMouseRolloverListener;
import de.talrarel.simmodul.data.AbSimResultSet;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.subview.cost.job.SimCostJobConfig;
import de.talrarel.simviewer.subview.cost.job.SimCostJobFilter;
import de.talrarel.simviewer.subview.cost.job.SimCostJobGanttChart;
import de.talrarel.simviewer.subview.cost.job.SimCostJobMainTable;
import de.talrarel.simviewer.subview.cost.job.SimCostJobModel;
import de.talrarel.simviewer.subview.cost.job.SimCostJobSummaryPanel;
import de.talrarel.simviewer.subview.cost.job.SimCostJobTopLeftPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

 /**
 * Visual container for JobCost-results.
 * 
 * 
 */
public class SimCostActionFrame extends JFrame implements ActionListener {
    
	/** serialVersionUID */
    private static final long serialVersionUID = 1L;
    
    /** Help-Button of modul */
    private JButton helpButton;
    /** Home-Button of modul */
    private JButton homeButton;
    
    /** header background color */
    private Color backgroundAbasColor = Color.WHITE;
    
    /** header gradient start color */
    private Color backgroundAbasColor1 = Color.WHITE;
    
    /** header gradient end color */
    private Color backgroundAbasColor2 = Color.BLACK;
    
    /** relation to the action */
    private SimCostAction costAction = null;
    
    /** area for the header */
    private JPanel headerPanel = null;
    
    /** area for the statusBar */
    private SimCostStatusBar statusBar = null;
    
    /** Reader providing the cost data */
    private SimCostDataReader reader = null;
    
    /** Splitpane between left panel with Gantt chart and right panel with cost tables */
    private SimAnimatedSplitPane splitpane = null;
    
    /** TopHeight level of the JobCostPanel */
    private int heightTopLevel = 80;
    
    /** SubHeight level of the JobCostPanel */
    private int heightSubLevel = 60;
    
    /** Scrollbar on the left, vertical - to binding to the others scrollbars */
    private JScrollBar leftScrollbar = null;
    
    /** Width of Scrollbars */
    private static int scrollbarWidth = (Integer) UIManager.get("ScrollBar.width");
    
    /** GanttChart-instance */
    private static GanttChart ganttChart = null;
    
    /** Filter-panel */
    private static ISimCostFilter actFilter = null;
    
    /** actual used cost-list */
    private static List<ISimCostFunction> actCostList = new ArrayList<ISimCostFunction>();
    
    /** Instance of the createn mainTable */
    private static ISimCostMainTable mainTable = null;
    
    /** The horizontl right hand scrollbars */
    private List<JScrollBar> rightPanelHorizontalScrollbars = new ArrayList<JScrollBar>();

	/** The actual configuration */
	private static ISimCostConfig actConfig = null;
	
	/** The actual size of the window */
	private static Dimension actSize = null;
    
    /**
     * Default constructor for SimCostActionWindow
     */
    public SimCostActionFrame(	final SimCostAction pCostAction, 
    							final SimCostDataReader pReader) {
        // Both references must be set before init runs. init reads the reader while building
        // panels and registers this frame with the action at its end.
        this.costAction = pCostAction;
        this.reader = pReader;
        
		// The scale factor comes from the percentage setting. A value of 125 gives 1.25, so the
		// top height becomes round(80*1.25)=100 and the sub height round(60*1.25)=75. Without the
		// setting the heights stay 80 and 60. A non-numeric setting makes parseInt throw a
		// NumberFormatException out of the constructor.
		float scale = 1;
		if (AppSettings.getSetting("V_C_VMODUL_SCALE") != null && AppSettings.getSetting("V_C_VMODUL_SCALE") != "100") {
			scale = (float) Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_SCALE"))/(float) 100;
		}
		heightTopLevel = Math.round(80*scale);
		heightSubLevel = Math.round(60*scale);
        // init builds, sizes and shows the frame, so the window is already visible when the
        // constructor returns.
        init();
    }
    
    /**
     * Initializes the window and set the contentpane
     */
    public void init() {
        this.setTitle(AppSettings.getSetting("V_LB_STP_RESULT_TITLE"));
        this.setIconImage(SimIcon.favicon.getImage());
        this.addWindowListener(new SimGanttListener());
        // Closing from the title bar does nothing by itself. SimGanttListener routes it to close,
        // which also clears the action's link to this frame.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        
        this.setLayout(new BorderLayout());
        // The content must exist before pack so that the panels' preferred sizes are known.
        this.updateContentPane();
        
        // When the main frame reports a screen number, the origin of the first screen device whose
        // index differs from it becomes the offset. With -1 or a single device the offset stays
        // 0,0. For example, a main frame on screen 0 and a second screen at x=1920 places this
        // frame at 2020,50.
        int screenNumber = SimV.getFrame().getScreenNumber();
        int screenX = 0;
        int screenY = 0;
        if (screenNumber > -1) {
            GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
            for (int i = 0; i < devices.length; i++) {
                if (i != screenNumber) {
                    Rectangle r = devices[i].getDefaultConfiguration().getBounds();
                    screenX = r.x;
                    screenY = r.y;
                    break;
                }
            }
        }
        this.setLocation(100 + screenX, 50 + screenY);
        this.setResizable(true);
        // A size remembered from an earlier frame of this class is reused; the first frame starts
        // at 1000x700.
        if (actSize == null) {
            this.setPreferredSize(new Dimension(1000, 700));
        } else {
            this.setPreferredSize(actSize);
        }
        // Every resize stores the new size in the static actSize, so the next frame opened starts
        // with that size.
        this.addComponentListener(new ComponentAdapter() {
            @Override
        	public void componentResized(ComponentEvent p) {
            	SimCostActionFrame f =(SimCostActionFrame) p.getComponent();
        		SimCostActionFrame.setActSize(((SimCostActionFrame) p.getComponent()).getSize());
            }
        });
        // The frame opens maximized. pack still derives the normal size from the preferred size
        // set above.
        this.setExtendedState(MAXIMIZED_BOTH);
		this.pack();
		this.setVisible(true);
        // Registering with the action happens last, once the frame is visible; close undoes it by
        // passing null.
        this.costAction.setCostActionWindow(this);
    }
    
    /**
     * Removes all components and create new ones
     */
    public void updateContentPane() {
        // The header and status bar are created once and reused across rebuilds; only the center
        // panel is rebuilt each time.
        this.getContentPane().removeAll();
        
        if (this.headerPanel == null) {
            this.headerPanel = this.createHeaderPanel();
        }
        if (this.statusBar == null) {
            this.statusBar = new SimCostStatusBar();
        }
        this.add(this.headerPanel, BorderLayout.NORTH);
        this.add(this.createContentPanel(), BorderLayout.CENTER);
        this.add(this.statusBar, BorderLayout.SOUTH);
        
        // This must follow createContentPanel, which assigns the static ganttChart. The status bar
        // shows the number of tree table nodes of the new chart.
        this.statusBar.setRowCount(ganttChart.getTreeTable().getTreeTableNodes().size());
      }
    
    private JPanel createContentPanel() {
    	// The divider position of the previous split pane, if any, is read before the field is
    	// replaced, so a rebuild keeps the current split.
    	int splitPaneLocation = -1;
    	// A new job configuration is created on every rebuild, and the column sizing of the right
    	// panel reads it.
    	actConfig = new SimCostJobConfig();
    	if (splitpane != null) {
    		splitPaneLocation = splitpane.getDividerLocation();
    	}
    	 JPanel panel = new JPanel ();
    	 GridBagConstraints gbc = new GridBagConstraints();
    	 panel.setLayout(new GridBagLayout());
    	 gbc.fill = GridBagConstraints.BOTH;
    	 gbc.anchor = GridBagConstraints.NORTHWEST;
    	 gbc.insets = new Insets(0, 0, 0, 0);
    	 gbc.weightx = 1.0;
    	 gbc.weighty = 1.0;
    	 gbc.gridwidth = 1;
    	 gbc.gridheight = 1;
    	 gbc.gridx = 0;
    	 gbc.gridy = 0;
    	 
    	this.splitpane = new SimAnimatedSplitPane(false);
		splitpane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		// The left side must be built before the right. getLeftPanel sets actFilter, actCostList,
		// heightSubLevel and leftScrollbar, which getRightPanel and its helpers use.
		splitpane.setTopComponent(getLeftPanel());
		splitpane.setBottomComponent(getRightPanel());


		// Without a positive earlier location, a saved location of at least 250 wins. Otherwise
		// 250 is scaled by the percentage setting, so 120 gives 300. A saved value below 250 is
		// ignored.
		if (splitPaneLocation > 0) {
			splitpane.setDividerLocation(splitPaneLocation);
		} else {
			int loc = 250;
			if (AppSettings.getSetting("V_C_VIEWER_COSTSPLITPANE_LOCATION") != null && Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_COSTSPLITPANE_LOCATION")) >= 250) {
				loc = Integer.parseInt(AppSettings.getSetting("V_C_VIEWER_COSTSPLITPANE_LOCATION"));
			} else if (AppSettings.getSetting("V_C_VMODUL_SCALE") != null && AppSettings.getSetting("V_C_VMODUL_SCALE") != "100") {
				loc = (int) (loc * ((float) Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_SCALE")) / (float) 100));
			}
			splitpane.setDividerLocation(loc);
		}

		// Every divider move writes the new location back to the settings, which the fallback
		// branch above reads for the next frame.
		splitpane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
			@Override
            public void propertyChange(PropertyChangeEvent e) {
				AppSettings.setSetting("V_C_VIEWER_COSTSPLITPANE_LOCATION", String.valueOf(splitpane.getDividerLocation()));
            }
        });
		
		panel.add(splitpane, gbc);
    	return panel;
    }
    
	private JPanel getRightPanel() {
		// Each rebuild creates new top scroll panes, so the old scrollbars are dropped before the
		// two helpers add theirs.
		rightPanelHorizontalScrollbars.clear();
		JPanel myPanel = new JPanel ();
        GridBagConstraints gbc = new GridBagConstraints();
		myPanel.setLayout(new GridBagLayout());
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        
		myPanel.add(getSimCostTopScrollPane(), gbc);
        // Row 0 holds the per-result top panels. Column 1 gets a white filler one pixel wider than
        // a scrollbar, the width the main table's vertical scrollbar takes below.
        gbc.gridx = 1;
        gbc.weightx = 0.0;
        JPanel p1 = new JPanel();
        p1.setBackground(Color.WHITE);
		p1.setMinimumSize(new Dimension(scrollbarWidth+1, 0));
		p1.setMaximumSize(new Dimension(scrollbarWidth+1, 0));
		p1.setPreferredSize(new Dimension(scrollbarWidth+1, 0));
        myPanel.add(p1, gbc);
        
        gbc.weightx = 1.0;
        gbc.gridy = 1;
        gbc.gridx = 0;
        myPanel.add(getSimCostTopRightScrollPane(), gbc);
        gbc.gridx = 1;
        gbc.weightx = 0.0;
        JPanel p2 = new JPanel();
        p2.setBackground(Color.WHITE);
		p2.setMinimumSize(new Dimension(scrollbarWidth+1, 0));
		p2.setMaximumSize(new Dimension(scrollbarWidth+1, 0));
		p2.setPreferredSize(new Dimension(scrollbarWidth+1, 0));
		// The grey top line on this filler matches the border drawn above the cost-name panel on
		// the left.
		p2.setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0,Color.GRAY));
        myPanel.add(p2, gbc);
        gbc.gridy = 2;
        // Row 2 spans both columns: gridx is still 1 here, so gridwidth becomes 2. This row alone
        // takes the extra vertical space.
        gbc.gridwidth = gbc.gridx +1;
        gbc.gridx = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
		mainTable = new SimCostJobMainTable(reader, this);
        // Sharing the model ties the main table's vertical scrolling to the Gantt chart's tree
        // table. leftScrollbar is non-null here only because the left panel was built first.
        mainTable.getScrollPane().getVerticalScrollBar().setModel(leftScrollbar.getModel());
        myPanel.add(mainTable.getComponent(), gbc);
        // The 200-pixel minimum width keeps the right side from being squeezed below that by the
        // divider.
        myPanel.setMinimumSize(new Dimension(200,0));
		return myPanel;
	}
	
	private JScrollPane getSimCostTopScrollPane() {
		JPanel myPanel = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
		myPanel.setLayout(new GridBagLayout());
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        

		// Adds one top panel per result id, in reader order, each in the next grid column. The
		// result set for each id is taken from the shared cache.
		Iterator<String> it = reader.getPpidList().iterator();
		while (it.hasNext()) {
       		String ppid = it.next();
       		AbSimResultSet res = (AbSimResultSet) AbSimResultSet.getCache().get(ppid);
       		myPanel.add( new SimCostTopPanel(res, reader, this), gbc);
        	gbc.gridx++;
		}
		// The width is fixed to minimum column width times result count times column count, for
		// example 100*3*4=1200 pixels. A height of zero leaves the height to the scroll pane.
		myPanel.setMinimumSize(new Dimension(actConfig.getColumnMinWidth() * reader.getPpidList().size() * actConfig.getColCount(), 0));
		myPanel.setMaximumSize(new Dimension(actConfig.getColumnMinWidth() * reader.getPpidList().size() * actConfig.getColCount(), 0));
		myPanel.setPreferredSize(new Dimension(actConfig.getColumnMinWidth() * reader.getPpidList().size() * actConfig.getColCount(), 0));
		// Both scrollbar policies are NEVER. The hidden horizontal scrollbar is still added to
		// rightPanelHorizontalScrollbars, so it can be reached through
		// getRightPanelHorizontalScrollbars.
		JScrollPane myScrollPane = new JScrollPane(myPanel); 
		myScrollPane.setMinimumSize(new Dimension(0,heightTopLevel));
		myScrollPane.setMaximumSize(new Dimension(0,heightTopLevel));
		myScrollPane.setPreferredSize(new Dimension(0,heightTopLevel));
		myScrollPane.setBorder(BorderFactory.createEmptyBorder());
		myScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		myScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		rightPanelHorizontalScrollbars.add(myScrollPane.getHorizontalScrollBar());
		return myScrollPane;
	}
	
	/**
	 * Uses the same grid and width rule as the top scroll pane, but with one summary panel per
	 * result id. It uses the sub height, which getCostTopLeftPanel has already set from the cost
	 * list size.
	 */
	private JScrollPane getSimCostTopRightScrollPane() {
		JPanel myPanel = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
		myPanel.setLayout(new GridBagLayout());
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        

		Iterator<String> it = reader.getPpidList().iterator();
		while (it.hasNext()) {
       		String ppid = it.next();
       		AbSimResultSet res = (AbSimResultSet) AbSimResultSet.getCache().get(ppid);
       		myPanel.add(getCostTopRightPanel(res), gbc);
        	gbc.gridx++;
		}
		myPanel.setMinimumSize(new Dimension(actConfig.getColumnMinWidth() * reader.getPpidList().size() * actConfig.getColCount(), 0));
		myPanel.setMaximumSize(new Dimension(actConfig.getColumnMinWidth() * reader.getPpidList().size() * actConfig.getColCount(), 0));
		myPanel.setPreferredSize(new Dimension(actConfig.getColumnMinWidth() * reader.getPpidList().size() * actConfig.getColCount(), 0));
		JScrollPane myScrollPane = new JScrollPane(myPanel); 
		myScrollPane.setMinimumSize(new Dimension(0,heightSubLevel));
		myScrollPane.setMaximumSize(new Dimension(0,heightSubLevel));
		myScrollPane.setPreferredSize(new Dimension(0,heightSubLevel));
		myScrollPane.setBorder(BorderFactory.createEmptyBorder());
		myScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		myScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		rightPanelHorizontalScrollbars.add(myScrollPane.getHorizontalScrollBar());
		return myScrollPane;
	}
	
	/**
	 * Each summary panel receives the filter and cost list created while the left panel was built.
	 * It is pinned to the sub height so its rows align with the cost-name panel.
	 */
	private JPanel getCostTopRightPanel(final AbSimResultSet pRes) {
		SimCostJobSummaryPanel myResultPanel = new SimCostJobSummaryPanel(pRes, actFilter, actCostList, reader);
		myResultPanel.setPreferredSize(new Dimension(0,heightSubLevel));
		myResultPanel.setMaximumSize(new Dimension(0,heightSubLevel));
		myResultPanel.setMinimumSize(new Dimension(0,heightSubLevel));
		return myResultPanel;
	}

	/**
	 * The filter is created first because getCostLeftScrollPane hands actFilter to the chart
	 * model. The cost-name panel then sets actCostList and heightSubLevel. Only the chart row
	 * takes extra vertical space.
	 */
	private JPanel getLeftPanel() {
		JPanel myPanel = new JPanel ();
        GridBagConstraints gbc = new GridBagConstraints();
        myPanel.setLayout(new GridBagLayout());
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        
        myPanel.add(getFilterPanel(), gbc);
        gbc.gridy = 1;
        myPanel.add(getCostTopLeftPanel(), gbc);
        gbc.gridy = 2;
        gbc.weighty = 1;
        myPanel.add(getCostLeftScrollPane(), gbc);
		return myPanel;
	}
	
	private JPanel getFilterPanel() {
		SimCostJobFilter f = new SimCostJobFilter(this);
		// The filter is stored statically before sizing, so the chart model and the summary panels
		// pick up this instance.
		actFilter = f;
		// The filter keeps its own preferred width but is pinned to the top height, which matches
		// the top scroll pane on the right.
		f.setPreferredSize(new Dimension((int)f.getPreferredSize().getWidth(),heightTopLevel));
		f.setMaximumSize(new Dimension((int)f.getPreferredSize().getWidth(),heightTopLevel));
		f.setMinimumSize(new Dimension((int)f.getPreferredSize().getWidth(),heightTopLevel));
		return f;
	}
	
	
	private JPanel getCostTopLeftPanel() {
		SimCostJobTopLeftPanel ret = new SimCostJobTopLeftPanel();
		// Replaces the static cost list with this panel's list; the summary panels on the right
		// receive this same list.
		actCostList = ret.getCostList();
		float scale = 1;
		if (AppSettings.getSetting("V_C_VMODUL_SCALE") != null && AppSettings.getSetting("V_C_VMODUL_SCALE") != "100") {
			scale = (float) Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_SCALE"))/(float) 100;
		}
		// The sub height is recomputed from the number of costs: 4 costs at scale 1 give
		// 4*15+5=65, and at scale 1.25 give round(75)+5=80. This overwrites the value set in the
		// constructor, so getHeightSubLevel reports the new value after a rebuild.
		heightSubLevel = Math.round(actCostList.size()*15*scale)+5;;
		ret.setPreferredSize(new Dimension((int)ret.getPreferredSize().getWidth(),heightSubLevel));
		ret.setMaximumSize(new Dimension((int)ret.getPreferredSize().getWidth(),heightSubLevel));
		ret.setMinimumSize(new Dimension((int)ret.getPreferredSize().getWidth(),heightSubLevel));
		ret.setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0,Color.GRAY));
		return ret;
	}
	
	private GanttChart getCostLeftScrollPane()  {
		// A new chart replaces the static one on each rebuild. Its model is built from the current
		// filter and the reader.
		ganttChart = new SimCostJobGanttChart(this);
		
		ganttChart.setModel(new SimCostJobModel(actFilter, this.reader, true));
		ganttChart.getTreeTableRowHeader().setGridColor(SimLayoutManager.getTtGridColor());
		// This vertical scrollbar is the one whose model the main table shares.
		leftScrollbar = ganttChart.getTreeTableScrollPane().getVerticalScrollBar();
		return ganttChart;
	}

	/**
	 * Creates the header panel containing the toolbar.
	 * 
	 * @return the header panel
	 */
	private JPanel createHeaderPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		
		backgroundAbasColor = SimLayoutManager.getHeaderBackgroundColor();
		// In gradient mode the fill runs from a brighter shade to the header color; otherwise both
		// ends equal the header color, giving a flat fill. These colors must be set before
		// getTopToolBar, which builds its panel and toolbar from them.
		if (SimLayoutManager.isHeaderGradient()) {
			backgroundAbasColor1 = backgroundAbasColor.brighter();
			backgroundAbasColor2 = backgroundAbasColor;
		} else {
			backgroundAbasColor1 = backgroundAbasColor;
			backgroundAbasColor2 = backgroundAbasColor;
		}
		// Only the SIMPP layout gets a one-pixel bottom line, drawn in a darker shade of the frame
		// background.
		if (SimLayoutManager.getLayout().equals(SimLayoutManager.Layout.LAYOUT_SIMPP)) {
			panel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, this.getBackground().darker()));
		}
		
		panel.add(this.getTopToolBar(), BorderLayout.NORTH);
		
		return panel;
	}
		
	/**
	 * Top ToolBar above the main Icons of the modul
	 * 
	 * @return JPanel - result.complete-panel
	 */
	private JPanel getTopToolBar() {
		SimGradientPanel panel = new SimGradientPanel(backgroundAbasColor1, backgroundAbasColor2);
		panel.setLayout(new BorderLayout());
		
		final List<JButton> toolbarButtons = new ArrayList<JButton>();
		// Toolbar at the top of the panel
		SimGradientToolBar toolBar = new SimGradientToolBar(backgroundAbasColor1, backgroundAbasColor2);
		toolBar.setFloatable(false);
		
		this.helpButton = this.getHelpButton();
		this.homeButton = this.getHomeButton();
		// Both buttons get the width of the wider one and the header height, so the toolbar shows
		// them at equal size.
		double newWidth = this.helpButton.getPreferredSize().getWidth();
		if (this.homeButton.getPreferredSize().getWidth() > newWidth) {
			newWidth = this.homeButton.getPreferredSize().getWidth();
		}
		this.helpButton.setPreferredSize(new Dimension((int) newWidth, SimLayoutManager.getHeaderHeight()));
		this.helpButton.setMaximumSize(new Dimension((int) newWidth, SimLayoutManager.getHeaderHeight()));
		this.homeButton.setPreferredSize(new Dimension((int) newWidth, SimLayoutManager.getHeaderHeight()));
		this.homeButton.setMaximumSize(new Dimension((int) newWidth, SimLayoutManager.getHeaderHeight()));
		toolBar.add(this.helpButton);
		toolBar.addSeparator();
		toolBar.add(this.homeButton);
		toolBar.add(new JLabel(""));
		
		JPanel iconPanel = new JPanel();
		iconPanel.setLayout(new BorderLayout());
		
		ImageIcon icon = null;
		boolean notBorder = false;
		try {
			// A custom header icon is read from the customized folder under the working directory.
			// A blank or missing setting falls back to the built-in logo.
			String path = AppSettings.getSetting("V_C_VMODUL_HEADER_ICON");
			if (path != null && !path.trim().equals("")) {
				
				
				icon = new ImageIcon(System.getProperty("user.dir") + System.getProperty("file.separator") + "customized" + System.getProperty("file.separator")+ path);
				// An icon whose height is not exactly five pixels less than the header height is
				// scaled to that height, keeping its aspect ratio. With a header of 40, a 100x50
				// icon gets the factor 35/50=0.7 and becomes 70x35.
				if (icon.getIconHeight() != SimLayoutManager.getHeaderHeight() - 5){
					double factor = (double)(SimLayoutManager.getHeaderHeight() -5) / (double)icon.getIconHeight(); 
					Image image = icon.getImage(); 
					Image newimg = image.getScaledInstance((int)(factor*icon.getIconWidth()), (int)(factor*icon.getIconHeight()), java.awt.Image.SCALE_SMOOTH);  
					icon = new ImageIcon(newimg);
				}
				// PNG files are shown without a border on a transparent label; other file formats
				// get an etched border.
				if (path.endsWith(".png") ||path.endsWith(".PNG")) {
					notBorder = true;
				} 
			} else {
				icon = SimIcon.abasLogo;
				notBorder = true;
			}
		} catch (Exception e) {
			// Any failure is only printed. The icon may then stay null, and no icon label is
			// added.
			e.printStackTrace();
		}

		if (icon != null) {
			JLabel jx = new JLabel(icon);
			if (notBorder == false) {
				jx.setBorder(new EtchedBorder());
			} else {
				iconPanel.setOpaque(false);
				jx.setOpaque(false);
			}
			iconPanel.add(jx);
		}

		panel.add(toolBar, BorderLayout.CENTER);
		panel.add(iconPanel, BorderLayout.EAST);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

		if (!SimLayoutManager.isWinLaF()) {
			for (JButton button : toolbarButtons) {
				if (button.getRolloverIcon() != null && !button.getRolloverIcon().equals(button.getIcon())) {
					button.setContentAreaFilled(false);
				} else {
					button.addMouseListener(SimMetalLafMouseRolloverListener.getInstance());
				}
			}
		}
		// For the ABAS layout this replaces the empty border set above with a 10-pixel bottom band
		// in the toolbar background color.
		if (SimLayoutManager.getLayout().equals(SimLayoutManager.Layout.LAYOUT_ABAS)) 
			panel.setBorder(BorderFactory.createMatteBorder(0, 0, 10, 0, SimLayoutManager.getToolbarBackgroundColor()));

		return panel;
	}
	
	/**
	 * Creates the help button.
	 * 
	 * @return the help button
	 */
	private JButton getHelpButton() {
		// The button is created only once; later calls return the same button, so the action
		// listener is registered a single time.
		if (this.helpButton == null) {
			this.helpButton = new JButton();
			this.helpButton.addActionListener(this);
			this.helpButton.setHorizontalTextPosition(SwingConstants.CENTER);
			this.helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			
			this.helpButton.setIcon(SimIcon.provisHeaderHelp);
			// The disabled and active icons are used only when they exist and have finished
			// loading; otherwise the button keeps Swing's defaults for those states.
			if (SimIcon.provisHeaderHelpDisabled != null && SimIcon.provisHeaderHelpDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) {
				this.helpButton.setDisabledIcon(SimIcon.provisHeaderHelpDisabled);
			}
			if (SimIcon.provisHeaderHelpActive != null && SimIcon.provisHeaderHelpActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
				this.helpButton.setSelectedIcon(SimIcon.provisHeaderHelpActive);
				this.helpButton.setRolloverIcon(SimIcon.provisHeaderHelpActive);
				this.helpButton.setPressedIcon(SimIcon.provisHeaderHelpActive);
			}
			
			// Text appears under the icon only when the layout asks for header text; the tooltip
			// is set either way.
			if (SimLayoutManager.isHeaderText()) {
				this.helpButton.setText(AppSettings.getSetting("MODUL_LB_HELP_MANUAL"));
				this.helpButton.setForeground(SimLayoutManager.getHeaderForegroundColor());
			}
			this.helpButton.setToolTipText(AppSettings.getSetting("MODUL_LB_HELP_MANUAL"));
			
			// getTopToolBar overwrites this preferred size with the common width of both buttons.
			this.helpButton.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));
			this.helpButton.setFocusable(false);
			this.helpButton.setFocusPainted(false);
			this.helpButton.setBorderPainted(false);
			this.helpButton.setOpaque(false);
		}
		return this.helpButton;
	}
	
	/**
	 * Creates the home button.
	 * 
	 * @return the home button
	 */
	private JButton getHomeButton() {
		// Follows the same one-time creation and icon rules as the help button, using the home
		// icons and labels.
		if (this.homeButton == null) {
			this.homeButton = new JButton();
			this.homeButton.addActionListener(this);
			this.homeButton.setHorizontalTextPosition(SwingConstants.CENTER);
			this.homeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			this.homeButton.setIcon(SimIcon.bappsHeaderHome);
			if (SimIcon.bappsHeaderHomeDisabled != null && SimIcon.bappsHeaderHomeDisabled.getImageLoadStatus() == MediaTracker.COMPLETE) {
				this.homeButton.setDisabledIcon(SimIcon.bappsHeaderHomeDisabled);
			}
			if (SimIcon.bappsHeaderHomeActive != null && SimIcon.bappsHeaderHomeActive.getImageLoadStatus() == MediaTracker.COMPLETE) {
				this.homeButton.setSelectedIcon(SimIcon.bappsHeaderHomeActive);
				this.homeButton.setRolloverIcon(SimIcon.bappsHeaderHomeActive);
				this.homeButton.setPressedIcon(SimIcon.bappsHeaderHomeActive);
			}
			
			if (SimLayoutManager.isHeaderText()) {
				this.homeButton.setText(AppSettings.getSetting("MODUL_LB_BAPPS_HEADER_HOME"));
				this.homeButton.setForeground(SimLayoutManager.getHeaderForegroundColor());
			}
			this.homeButton.setToolTipText(AppSettings.getSetting("MODUL_LB_BAPPS_HEADER_HOME_TOOLTIP"));
			
			this.homeButton.setPreferredSize(new Dimension(SimLayoutManager.getHeaderButtonPreferredWidth(), SimLayoutManager.getHeaderHeight()));
			this.homeButton.setFocusable(false);
			this.homeButton.setFocusPainted(false);
			this.homeButton.setBorderPainted(false);
			this.homeButton.setOpaque(false);
		}
		return this.homeButton;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
        // Dispatch compares the event source with the two buttons; any other source is ignored.
        if (event.getSource().equals(this.helpButton)) {
        	callHelp();
        } else if (event.getSource().equals(this.homeButton)) {
			this.callHome();
        }
    }

	/**
	 * Open the help-manual.
	 */
    public void callHelp() {
        // For a default locale whose language is de, the path is the working directory plus
        // resources/productionplanner_de.pdf; every other language uses productionplanner_en.pdf.
        String pfad = System.getProperty("user.dir") + System.getProperty("file.separator")+ "resources" + System.getProperty("file.separator") + "productionplanner";
        String file = "";
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().equalsIgnoreCase("de")) {
            file = pfad + "_de.pdf";
        } else {
            file = pfad + "_en.pdf";
        }
		try {
			// The file opens in the system's default viewer. A missing file or an unsupported
			// desktop leads to an error dialog over the main frame showing the exception message.
			Desktop.getDesktop().open(new File(file));
		} catch (Exception e1) {
			JOptionPane.showMessageDialog(SimV.getFrame().getFrame(), e1.getMessage(), AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
		}
    }
    
    /**
	 * Restores the main frame if it is iconified and requests the focus for it.
	 */
	private void callHome() {
		// Brings the main application frame back: it is restored if minimized, then focus is
		// requested. This frame stays open.
		if (SimV.getFrame().getState() == Frame.ICONIFIED) {
			SimV.getFrame().setState(Frame.NORMAL);
		}
		SimV.getFrame().requestFocus();
	}
	
    /** 
     * Dispose this action-window. Relation to parent-action will removed.
     */
    public void close() {
        // The action's link is cleared before disposing, so the action no longer refers to a
        // closed frame.
        this.costAction.setCostActionWindow(null);
        this.dispose();
    }
    
    /**
     * Returns the heightTopLevel.
     *
     * @return Returns the heightTopLevel.
     */
    public int getHeightTopLevel() {
        return heightTopLevel;
    }
    
    /**
     * Returns the heightSubLevel.
     *
     * @return Returns the heightSubLevel.
     */
    public int getHeightSubLevel() {
        return heightSubLevel;
    }
    
    /**
     * Returns the ganttChart
     *
     * @return GanttChart
     */
    public static GanttChart getGanttChart() {
        // The static getters return objects from the most recent rebuild of any frame of this
        // class. The chart, filter and main table are null until the first content is built.
        return ganttChart;
    }
    
    /**
     * Returns the actFilter.
     *
     * @return Returns the actFilter.
     */
    public static ISimCostFilter getActFilter() {
        return actFilter;
    }
    
    /**
     * Returns the actCostList.
     *
     * @return Returns the actCostList.
     */
    public static List<ISimCostFunction> getActCostList() {
        return actCostList;
    }
    
    /**
     * Getter for Instance.
     *
     * @return Returns the instance.
     */
    public static ISimCostMainTable getMainTable() {
        return mainTable;
    }
    
    /**
     * Getter for scrollBarwidth.
     *
     * @return Returns the scrollbarWidth.
     */
    public static int getScrollbarWidth() {
        // The value is read once from the look and feel defaults when the class loads.
        return scrollbarWidth;
    }

	/**
	 * Returns the rightPanelHorizontalScrollbars.
	 *
	 * @return Returns the rightPanelHorizontalScrollbars.
	 */
	public List<JScrollBar> getRightPanelHorizontalScrollbars() {
		// Returns the live list, which each rebuild refills with the horizontal scrollbars of the
		// two top scroll panes.
		return this.rightPanelHorizontalScrollbars;
	}

	/** 
	 * Showing busy mouse cursor and deactivate all components of this action window
	 */
	public void showBusy() {
		// Shows the glass pane over the content with a wait cursor and moves focus to it.
		// showReady must be called afterwards to hide it again.
		this.getGlassPane().setVisible(true);
		this.getGlassPane().requestFocusInWindow();
		this.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/** 
	 * Setting default mouse cursor and activate all components of this action window
	 */
	public void showReady() {
		// Reverses showBusy by hiding the glass pane and restoring the default cursor.
		this.getGlassPane().setVisible(false);
		this.getGlassPane().setCursor(Cursor.getDefaultCursor());
	}
	
	  /**
     * WindowAdapter to check windowClosingEvent.
     */
    class SimGanttListener extends WindowAdapter {
        /**
         * Default constructor.
         */
        public SimGanttListener() {
        }
        
        @Override
        public void windowIconified(WindowEvent aEvt) {
        }
        
        @Override
        public void windowDeiconified(WindowEvent aEvt) {
        }
        
        @Override
        public void windowClosing(final WindowEvent aEvt) {
            // Routes the window's close button to close, because the default close operation is
            // set to do nothing.
            close();
        }
    }

	/**
	 * @return the reader
	 */
	public SimCostDataReader getReader() {
		return reader;
	}

	/**
	 * @return the actConfig
	 */
	public static ISimCostConfig getActConfig() {
		// A new configuration object is created on each rebuild; this is null until the first
		// content is built.
		return actConfig;
	}

	/**
	 * @param pActSize the actSize to set
	 */
	public static void setActSize(Dimension pActSize) {
		// Called from the resize listener; because the field is static, the stored size applies to
		// every later frame.
		SimCostActionFrame.actSize = pActSize;
	}
	

}
