/*
 * Runs a settings dialog with a tree of settings nodes on the left, the selected node's panel on
 * the right, and OK, Cancel and Apply buttons below. init lays out the dialog, and getTreePanel
 * builds the tree as a side effect. getChildNodes then walks the tree once and collects every
 * node's panel into adminPanelList, which the buttons save or restore as a whole. Mouse presses on
 * the tree run nodeSelection, which swaps the right-hand panel unless the current panel reports
 * inconsistent data. Change tracking is shared through the static somethingChanged flag and static
 * flags of several row classes: init and Apply reset them, and the window-closing handler reads
 * them to decide whether to ask before closing.
 */
package de.talrarel.simviewer.views.adm;

import de.talrarel.settings.AppSettings;
import de.talrarel.simdatapool.datasource.IDatasourceConnector;
import de.talrarel.simdatapool.datasource.abas.DatasourceConnector_abas;
import de.talrarel.simmodul.admin.SimAdminDesignEntryRowPanel;
import de.talrarel.simmodul.admin.SimAdminParamRow;
import de.talrarel.simmodul.basics.SimBasic;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimSADDaten;
import de.talrarel.simviewer.abas.adm.SimAdminParamBusiness_abas;
import de.talrarel.simviewer.abas.adm.SimAdminParamDashboard_abas;
import de.talrarel.simviewer.abas.adm.SimAdminParamRowBA;
import de.talrarel.simviewer.abas.adm.SimAdminParamWorkflow_abas;
import de.talrarel.simviewer.abas.adm.SimAdminParam_DatasourceCommandPanel_abas;
import de.talrarel.simviewer.abas.adm.SimAdminParam_DatasourceConnectionPanel_abas;
import de.talrarel.simviewer.abas.adm.SimAdminParam_abas;
import de.talrarel.simviewer.abas.adm.inter.SimAdminParamInterfaceCustomfields_abas;
import de.talrarel.simviewer.abas.adm.inter.SimAdminParamInterfaceDataconv_abas;
import de.talrarel.simviewer.abas.adm.inter.SimAdminParamInterfaceDataload_abas;
import de.talrarel.simviewer.abas.adm.inter.SimAdminParamInterfaceDataselect_abas;
import de.talrarel.simviewer.abas.adm.inter.SimAdminParamInterface_abas;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimSouthSplitPaneComponent;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.viewer.SimTreeTable;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.views.adm.bde.SimViewerAdminBdeLabelPanel;
import de.talrarel.simviewer.views.adm.bde.SimViewerAdminBdeParamAll;
import de.talrarel.simviewer.views.adm.cal.SimAdminParamSimulation;
import de.talrarel.simviewer.views.adm.eff.SimViewerAdminEffDesignEntryPanel;
import de.talrarel.simviewer.views.adm.eff.SimViewerAdminEffDesignEntryPanelThreshold;
import de.talrarel.simviewer.views.adm.eff.SimViewerAdminEffGeneralPanel;
import de.talrarel.simviewer.views.adm.eng.SimViewerAdminEngDesignEntryPanel;
import de.talrarel.simviewer.views.adm.eng.SimViewerAdminEngDesignEntryPanelWip;
import de.talrarel.simviewer.views.adm.eng.SimViewerAdminEngParamAll;
import de.talrarel.simviewer.views.adm.job.SimViewerAdminJobDesignEntryPanelJobLate;
import de.talrarel.simviewer.views.adm.job.SimViewerAdminJobLabelPanel;
import de.talrarel.simviewer.views.adm.job.SimViewerAdminJobParamAll;
import de.talrarel.simviewer.views.adm.kun.SimViewerAdminKunParamAll;
import de.talrarel.simviewer.views.adm.lay.SimAdminParamLayout;
import de.talrarel.simviewer.views.adm.lay.SimViewerAdminLayoutDesignEntryPanelAg;
import de.talrarel.simviewer.views.adm.lay.SimViewerAdminLayoutDesignEntryPanelArtikel;
import de.talrarel.simviewer.views.adm.lay.SimViewerAdminLayoutDesignEntryPanelCustom;
import de.talrarel.simviewer.views.adm.lay.SimViewerAdminLayoutDesignEntryPanelKunde;
import de.talrarel.simviewer.views.adm.mit.SimViewerAdminMitDesignEntryPanel;
import de.talrarel.simviewer.views.adm.mit.SimViewerAdminMitParamAll;
import de.talrarel.simviewer.views.adm.over.SimAdminParamOverview;
import de.talrarel.simviewer.views.adm.pp.SimViewerAdminPropertiesPanel;
import de.talrarel.simviewer.views.adm.pur.SimViewerAdminPurLabelPanel;
import de.talrarel.simviewer.views.adm.pur.SimViewerAdminPurParamAll;
import de.talrarel.simviewer.views.adm.res.SimViewerAdminResDesignEntryPanelColor;
import de.talrarel.simviewer.views.adm.res.SimViewerAdminResDesignEntryPanelOrder;
import de.talrarel.simviewer.views.adm.res.SimViewerAdminResLabelPanel;
import de.talrarel.simviewer.views.adm.res.SimViewerAdminResParamAll;
import de.talrarel.simviewer.views.adm.sett.SimViewerAdminSettings;
import de.talrarel.simviewer.views.adm.tim.SimViewerAdminTimSimpleEntryPanelTimeTable;
import de.talrarel.simviewer.views.adm.tim.SimViewerAdminTimZeitplanTLZeitenPanel;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The Class SimViewerAdminDialog.
 * Administration for the SimViewer
 */
public class SimViewerAdminDialog extends JDialog implements MouseListener, ActionListener{


    /** The Constant serialVersionUID. */
    private static final long   serialVersionUID    = 1L;

    /** The sth changed. */
    private static boolean somethingChanged = false;

    /**
     * Instantiates a new sim viewer admin dialog.
     *
     * @param parent the parent
     * @param modal the modal
     */
    public SimViewerAdminDialog(JFrame parent, boolean modal){
        // The parent frame owns the dialog and modal decides whether it blocks input to other
        // windows; init ends with setVisible(true), so for a modal dialog this constructor returns
        // only after the dialog is disposed.
        super(parent, modal);
        // Java runs the field initializers after super() and before this call, so
        // scrollPaneContentPanel, actPanel, defaultPanel and adminPanelList already exist when
        // init uses them, even though they are declared below the constructor.
        init(parent);
    }

    /** The content scroll pane. */
    private JScrollPane         scrollPaneContentPanel  = new JScrollPane();

    /** The tree. */
    private JTree               tree;

    /** The act panel. */
    private ISimAdminPanel      actPanel                = new SimAdminDefaultPanel();

    /** The split pane. */
    private JSplitPane          splitPane;

    /** The act path. */
    private TreePath            actPath                 = null;

    /** The default panel. */
    private ISimAdminPanel      defaultPanel            = actPanel;

    /** The bt cancel. */
    private JButton             btCancel;

    /** The bt ok. */
    private JButton             btOk;

    /** The bt apply. */
    private JButton             btApply;

    /** The admin panel list. */
    private List<ISimAdminPanel>    adminPanelList                  = new ArrayList<ISimAdminPanel>();

    /**
     * Initialize the Admin Dialog.
     *
     * @param parent the parent
     */
    private void init(JFrame parent){
        // set size of Dialog
        this.setSize(SimLayoutManager.getHalfScaledSize(1150, 760));
        // Called after setSize so the dialog is centred on the parent using its final size rather
        // than an empty one.
        this.setLocationRelativeTo(parent);
        // The title is the configured admin tooltip text plus a space and the main frame's title.
        this.setTitle(AppSettings.getSetting("V_BT_ADMIN_TT") + " " + SimV.getFrameTitle());
        this.setIconImage(SimIcon.favicon.getImage());
        this.getContentPane().setLayout(new BorderLayout());

        // Builds the split pane, tree and buttons and assigns the tree and button fields, so it
        // has to run before the tree model is read on the next lines.
        JPanel adminElements = getContentPanel();
        this.getContentPane().add(BorderLayout.CENTER, adminElements);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        //get childnode and create List for panels
        adminPanelList = this.getChildNodes(root);
        // Window closing is left to SimGanttListener, which ends in a click on OK or Cancel;
        // without DO_NOTHING_ON_CLOSE Swing would hide the dialog itself, and neither the save nor
        // the restore path would run.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new SimGanttListener());
        // reset changed flags
        SimAdminParamRow.resetSomethingChanged();
        // These row-level flags are static and survive earlier dialog instances, so they are
        // cleared before the dialog is shown; otherwise closing an untouched dialog could still
        // ask whether to save.
        SimAdminParamRowBA.resetSomethingChanged();
        SimAdminParam_DatasourceCommandPanel_abas.resetSomethingChanged();
        SimAdminDesignEntryRowPanel.resetSomethingChanged();
        // Reset before setVisible(true), because for a modal dialog that call blocks until the
        // dialog is gone and nothing after it would run in time.
        somethingChanged = false;
        this.setVisible(true);
    }

    /**
     * Gets the child nodes.
     *
     * @param inputNode the input node
     * @return the child nodes
     */
    private List<ISimAdminPanel> getChildNodes(DefaultMutableTreeNode inputNode){
        // Collects panels depth-first in pre-order: each child's own panel comes first, then the
        // panels of its subtree. For root -> general(date, interaction) the list starts general,
        // date, interaction. The root itself is never added, and a leaf yields an empty list.
        List<ISimAdminPanel> adminPanels = new ArrayList<ISimAdminPanel>();
        // Check if Node is a leaf
        if(!inputNode.isLeaf()){
            // call each node
            for(int i = 0; i< inputNode.getChildCount(); i++){
                // Only custom tree nodes carry a panel; a node that uses the shared default panel,
                // such as the views node, puts defaultPanel into the list like any other panel.
                if(inputNode.getChildAt(i) instanceof SimViewerAdminTreeNode){
                    // add Adminpanel to list
                    adminPanels.add(((SimViewerAdminTreeNode)inputNode.getChildAt(i)).getContentPanel());
                }
                // call each node, ParentNode to check children
                if(inputNode.getChildAt(i) instanceof DefaultMutableTreeNode){
                    // collect the admin panels of the child's subtree
                    List<ISimAdminPanel> tmpPanelList = getChildNodes(((DefaultMutableTreeNode)inputNode.getChildAt(i)));
                    // Appends the child's subtree panels after the child's own panel, so the list
                    // order matches the top-to-bottom order of the fully expanded tree.
                    for(ISimAdminPanel panel : tmpPanelList){
                        adminPanels.add(panel);
                    }
                }
            }
        }
        // Holds one entry per custom node; a panel object shared by several nodes appears once for
        // each of them.
        return adminPanels;
    }

    /**
     * Gets the content panel.
     *
     * @return the content panel
     */
    private JPanel getContentPanel(){
        // The surrounding split pane already draws edges, so this scroll pane has no border of its
        // own.
        scrollPaneContentPanel.setBorder(null);

        // Scrolls 16 pixels per wheel or arrow step instead of the much smaller Swing default; the
        // tree and the per-node scroll panes use the same value.
        scrollPaneContentPanel.getVerticalScrollBar().setUnitIncrement(16);
        // getTreePanel builds the tree and stores it in the tree field as a side effect.
        JScrollPane scrollPaneTree = new JScrollPane(getTreePanel());
        scrollPaneTree.getVerticalScrollBar().setUnitIncrement(16);
        // The right side starts with the default panel and no node, so getViewportPanel shows a
        // blank title until a node is pressed; continuous layout redraws both sides while the
        // divider is dragged.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, scrollPaneTree, new JScrollPane(getViewportPanel(null, defaultPanel)));
        // The divider grows at half the rate of the layout scale: scale 1 gives 200 pixels, and
        // scale 2 gives 200 * (1 + 1/2) = 300.
        splitPane.setDividerLocation((int)(200 * (1.0f  + (SimLayoutManager.scale - 1)/ 2)));

        // Also creates and wires btOk, btCancel and btApply, which actionPerformed and the window
        // listener later rely on.
        JPanel buildPanel = getControlPanel();
        JPanel mainPanel = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        mainPanel.setLayout(new GridBagLayout());
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.gridheight = 1;
        gbc.weighty = 1.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The split pane takes all vertical slack through weighty 1.0.
        mainPanel.add(splitPane, gbc);
        gbc.gridy = 1;
        gbc.weighty = 0.0;
        // With weighty 0 the button row keeps its preferred height at the bottom of the dialog.
        mainPanel.add(buildPanel, gbc);
        return mainPanel;
    }

    /**
     * Gets the control panel.
     *
     * @return the control panel
     */
    private JPanel getControlPanel(){
        // All three buttons report to this dialog's actionPerformed, which tells them apart by
        // event source.
        btCancel = new JButton(AppSettings.getSetting("MODUL_FIL_BT_CANCEL"));
        btOk = new JButton(AppSettings.getSetting("MODUL_FIL_BT_OK"));
        btApply = new JButton(AppSettings.getSetting("MODUL_FIL_BT_APPLY"));
        btCancel.addActionListener(this);
        btOk.addActionListener(this);
        btApply.addActionListener(this);
        // set larges size for Button
        double maxWidth = btOk.getPreferredSize().getWidth();
        // Keeps the widest preferred width of the three buttons, for example OK 60, Apply 80 and
        // Cancel 75 give 80.
        maxWidth = btApply.getPreferredSize().getWidth() > maxWidth ? btApply.getPreferredSize().getWidth() : maxWidth;
        maxWidth = btCancel.getPreferredSize().getWidth() > maxWidth ? btCancel.getPreferredSize().getWidth() : maxWidth;
        // Each button gets that common width but keeps its own preferred height, so the row shows
        // equally wide buttons.
        btOk.setPreferredSize(new Dimension((int) maxWidth, (int)btOk.getPreferredSize().getHeight()));
        btApply.setPreferredSize(new Dimension((int) maxWidth, (int)btApply.getPreferredSize().getHeight()));
        btCancel.setPreferredSize(new Dimension((int) maxWidth, (int)btCancel.getPreferredSize().getHeight()));


        JPanel buildPanel = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        buildPanel.setLayout(new GridBagLayout());
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(1, 5, 1, 5);
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.gridheight = 1;
        gbc.weighty = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // This label fills the left cell at its natural width.
        JLabel lbNeustart = new JLabel(AppSettings.getSetting("V_LB_ADMIN_NEUSTART"));
        buildPanel.add(lbNeustart, gbc);
        gbc.weightx = 1.0;
        gbc.gridx = 1;
        // An empty panel with weightx 1.0 absorbs all extra width and pushes the buttons to the
        // right edge.
        buildPanel.add(new JPanel(), gbc);
        // The buttons get 10-pixel top and bottom insets; the last button also gets 10 pixels on
        // the right so it does not touch the dialog edge.
        gbc.insets = new Insets(10, 2, 10, 2);
        gbc.weightx = 0.0;
        gbc.gridx = 2;
        buildPanel.add(btOk, gbc);
        gbc.gridx = 3;
        buildPanel.add(btCancel, gbc);
        gbc.gridx = 4;
        gbc.insets = new Insets(10, 2, 10, 10);
        buildPanel.add(btApply, gbc);
        return buildPanel;
    }

    /**
     * Gets the viewport panel.
     *
     * @param node the node
     * @param actPanel the act panel
     * @return the viewport panel
     */
    private JPanel getViewportPanel(SimViewerAdminTreeNode node, ISimAdminPanel actPanel){
        // Builds the right side as a title row, a separator, and then the content panel, which
        // gets all remaining height.
        JPanel buildPanel = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        buildPanel.setLayout(new GridBagLayout());
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(10, 12, 10, 10);
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.gridheight = 1;
        gbc.weighty = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        JLabel titleLabel = new JLabel();
        // A title appears only when a node is given and its panel is not the default panel, so the
        // initial view and the views grouping node both show a blank title.
        if(node != null && !actPanel.equals(defaultPanel)){
            titleLabel.setText(node.getName());
        }else{
            // A single space rather than an empty string keeps the label's row height, so the
            // separator does not jump when a titled panel is shown.
            titleLabel.setText(" ");
        }
        // set font bigger
        titleLabel.setFont(titleLabel.getFont().deriveFont((float) (titleLabel.getFont().getSize() * 1.5)));
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        buildPanel.add(titleLabel, gbc);
        gbc.weightx = 1.0;
        gbc.gridx = 1;
        gbc.gridy = 0;
        // A filler with weightx 1.0 keeps the title pinned to the left.
        buildPanel.add(new JPanel(), gbc);
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        // The separator spans both columns so it runs under the title and the filler alike.
        JSeparator line = new JSeparator();
        line.setOrientation(SwingConstants.HORIZONTAL);
        buildPanel.add(line, gbc);
        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.weightx = 0.0;
        // weighty 1.0 on the content row gives the panel all extra height, while the title and
        // separator rows keep their natural height.
        gbc.weighty = 1.0;
        gbc.gridy = 2;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        // Keeps scrollPaneContentPanel pointing at the current panel; many panels receive this
        // shared scroll pane in their constructors.
        this.scrollPaneContentPanel.setViewportView((JPanel) actPanel);
        // The cast relies on every ISimAdminPanel placed in the tree also being a JPanel.
        buildPanel.add((JPanel) actPanel, gbc);
        return buildPanel;
    }


    /**
     * Gets the tree panel.
     *
     * @return the tree panel
     */
    private JPanel getTreePanel(){
        // Create nodes
        DefaultMutableTreeNode rootNode =
                new DefaultMutableTreeNode(AppSettings.getSetting("V_BT_ADMIN_TT"), true);

        // Add Childnodes
        // General Settings
        SimViewerAdminTreeNode general = new SimViewerAdminTreeNode(SimIcon.adminIconAllgemein, AppSettings.getSetting("V_ADMIN_BT_ALLGEMEIN"), new SimAdminParamAllgemein());
        // Each node takes an optional icon (null here), a configured label and its own panel
        // instance; the panels are created once per dialog, so edits stay in them while the user
        // moves between nodes.
        SimViewerAdminTreeNode date = new SimViewerAdminTreeNode(null, AppSettings.getSetting("V_ADMIN_BT_DATUM"), new SimAdminParamDatum());
        SimViewerAdminTreeNode interaction = new SimViewerAdminTreeNode(null, AppSettings.getSetting("V_ADMIN_BT_DRAGGING"), new SimAdminParamInteractions());
        rootNode.add(general);
        general.add(date);
        general.add(interaction);
        // Interface
        SimViewerAdminTreeNode interfaces = null;
        // The whole interface subtree is built only when the configured ERP system setting equals
        // the literal checked here; otherwise interfaces stays null and is not expanded later.
        if(AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM").equals("abas")){
            // Under this product setting the node uses a fixed literal label instead of the
            // configured system name; the panel is the same in both branches.
            if(SimViewerSettings.isTalrarelPP()){
                interfaces = new SimViewerAdminTreeNode(SimIcon.abasIcon, "talrarel", new SimAdminParam_abas().getAdminPanel("V"));
            }else{
                interfaces = new SimViewerAdminTreeNode(SimIcon.abasIcon, AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM"), new SimAdminParam_abas().getAdminPanel("V"));
            }
            // Top-level nodes appear in the order they are added: general, interface, layout,
            // views, timetable, properties, then the optional simulation and overview nodes, and
            // settings last.
            rootNode.add(interfaces);
            //create connection node
            if(((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.EDP){
                SimViewerAdminTreeNode connection = new SimViewerAdminTreeNode(null, AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_TITLE"), new SimAdminParam_DatasourceConnectionPanel_abas(this));
                interfaces.add(connection);
            }else if(((DatasourceConnector_abas)SimV.getDatapool().getDatasourceConnector()).getConnectionType() == IDatasourceConnector.CONNECTIONTYPE.MW){
                SimViewerAdminTreeNode connection = new SimViewerAdminTreeNode(null, AppSettings.getSetting("MODUL_ADMIN_LB_CONNECTION_TITLE_RESTAPI"), new SimAdminParam_DatasourceConnectionPanel_abas(this));
                interfaces.add(connection);
            }
            // subnode workflows
            SimViewerAdminTreeNode commands = new SimViewerAdminTreeNode(null,  AppSettings.getSetting("MODUL_ADMIN_LB_WORKFLOWS"), new SimAdminParamWorkflow_abas());
            // The workflow node is always added under the interface node, whatever the license.
            interfaces.add(commands);
            // Interface Import
            if(SimV.getLicenseType().equals(SimV.LicenseType.BASIC) || SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED)){
                SimViewerAdminTreeNode interfaceGeneral = new SimViewerAdminTreeNode(null, AppSettings.getSetting("V_LB_ADMIN_INTERFACE"), new SimAdminParamInterface_abas());
                interfaces.add(interfaceGeneral);
                SimViewerAdminTreeNode interfaceTimes = new SimViewerAdminTreeNode(null, AppSettings.getSetting("V_LB_ADMIN_INTERFACE_DATALOAD"),new SimAdminParamInterfaceDataload_abas());
                SimViewerAdminTreeNode interfaceSelection = new SimViewerAdminTreeNode(null, AppSettings.getSetting("V_LB_ADMIN_INTERFACE_DATASELECT"),new SimAdminParamInterfaceDataselect_abas());

                SimViewerAdminTreeNode interfaceCustomFields = new SimViewerAdminTreeNode(null, AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOMFILEDS"), new SimAdminParamInterfaceCustomfields_abas(this));
                SimViewerAdminTreeNode interfaceDataConv = new SimViewerAdminTreeNode(null, AppSettings.getSetting("V_LB_ADMIN_INTERFACE_DATACONV"), new SimAdminParamInterfaceDataconv_abas());
                interfaceGeneral.add(interfaceTimes);
                interfaceGeneral.add(interfaceSelection);
                interfaceGeneral.add(interfaceCustomFields);
                interfaceGeneral.add(interfaceDataConv);
            }
            // The business app and dashboard panels get the shared scroll pane like the design
            // entry panels.
            SimViewerAdminTreeNode abasBABPanel = new SimViewerAdminTreeNode(null, AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_BUSINESSAPP_TITLE"), new SimAdminParamBusiness_abas(scrollPaneContentPanel));
            interfaces.add(abasBABPanel);
            //dashboard
            SimViewerAdminTreeNode abasDashboard = new SimViewerAdminTreeNode(null, AppSettings.getSetting("MODUL_ADMIN_LB_ABAS_DASHBOARD_TITLE"), new SimAdminParamDashboard_abas(scrollPaneContentPanel));
            // The dashboard node is the last child of the interface node.
            interfaces.add(abasDashboard);

        }
        // Layer
        SimViewerAdminTreeNode layer = new SimViewerAdminTreeNode(SimIcon.admin_layout, AppSettings.getSetting("V_ADMIN_LB_LAYOUT"), new SimAdminParamLayout());
        // The layout node is always present and carries its own parameter panel.
        rootNode.add(layer);

        // The layout colour panels all share the content scroll pane passed in here.
        SimViewerAdminLayoutDesignEntryPanelKunde kunde = new SimViewerAdminLayoutDesignEntryPanelKunde(scrollPaneContentPanel);
        SimViewerAdminLayoutDesignEntryPanelArtikel artikel = new SimViewerAdminLayoutDesignEntryPanelArtikel(scrollPaneContentPanel);
        SimViewerAdminLayoutDesignEntryPanelAg ag = new SimViewerAdminLayoutDesignEntryPanelAg(scrollPaneContentPanel);
        SimViewerAdminTreeNode adminAG = new SimViewerAdminTreeNode(null, AppSettings.getSetting("V_ADMIN_JOB_FARBE_AG"), ag);
        SimViewerAdminTreeNode adminKunde = new SimViewerAdminTreeNode(null, AppSettings.getSetting("V_ADMIN_BT_KUNDENFARBEN"), kunde);
        SimViewerAdminTreeNode adminArtikel = new SimViewerAdminTreeNode(null, AppSettings.getSetting("V_ADMIN_BT_ARTIKELFARBEN"), artikel);
        // Nodes show in insertion order, so the tree lists AG, then Artikel, then Kunde,
        // regardless of the order in which the panels were created.
        layer.add(adminAG);
        layer.add(adminArtikel);
        layer.add(adminKunde);

        // add custom colors
        // Condition: abas && (license BASIC/ADVANCED || dataset with custom fields)
        if(AppSettings.getSetting("V_C_VMODUL_ERPSYSTEM").equals("abas") &&
                (SimV.getLicenseType().equals(SimV.LicenseType.BASIC) || SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED)
                        || (SimBasic.getActualDataset("V") != null && SimBasic.getActualDataset("V").isWithCustomFields()))){
            // Custom colours are offered with the matching ERP setting and either a BASIC or
            // ADVANCED license or a current dataset that has custom fields.
            SimViewerAdminLayoutDesignEntryPanelCustom customColors = new SimViewerAdminLayoutDesignEntryPanelCustom(scrollPaneContentPanel);
            SimViewerAdminTreeNode layerCustomColor = new SimViewerAdminTreeNode(null, AppSettings.getSetting("V_ADMIN_LAY_CUSTOMCOLORS"), customColors);
            layer.add(layerCustomColor);
        }
        // Views
        SimViewerAdminTreeNode views = new SimViewerAdminTreeNode(null, AppSettings.getSetting("MODUL_ADMIN_LB_VIEWS"), (ISimAdminPanel)defaultPanel);
        // The views node carries the default panel, so pressing it shows no title and only acts as
        // a grouping node for the per-view subtrees below.
        rootNode.add(views);
        // Create child for each view
        if(SimViewerViews.getViewMap().get("job") != null && ((ISimView) SimViewerViews.getViewMap().get("job")).isVisible()){
            // Each view subtree is added only when the view map holds that key and the view
            // reports itself visible; a missing key simply skips the subtree.
            SimViewerAdminTreeNode job = new SimViewerAdminTreeNode(SimIcon.auftragssicht, AppSettings.getSetting("V_ADMIN_JOB_BT"), new SimViewerAdminJobParamAll());
            SimViewerAdminTreeNode jobLate = new SimViewerAdminTreeNode(null, AppSettings.getSetting("V_ADMIN_BT_VERSPAETUNGFARBEN"), new SimViewerAdminJobDesignEntryPanelJobLate(scrollPaneContentPanel));
            SimViewerAdminTreeNode labels = new SimViewerAdminTreeNode(null, AppSettings.getSetting("MODUL_ADMIN_LB_LAYOUT_AGTEXT"), new SimViewerAdminJobLabelPanel(scrollPaneContentPanel));
            views.add(job);
            job.add(jobLate);
            job.add(labels);
        }
        // Ressource
        if(SimViewerViews.getViewMap().get("res") != null && ((ISimView) SimViewerViews.getViewMap().get("res")).isVisible()){
            // The resource view gets colour, sort-order and label subnodes.
            SimViewerAdminTreeNode ressource = new SimViewerAdminTreeNode(SimIcon.ressourcensicht, AppSettings.getSetting("V_BT_RES_TT"), new SimViewerAdminResParamAll());
            SimViewerAdminTreeNode colors = new SimViewerAdminTreeNode(null, AppSettings.getSetting("MODUL_ADMIN_LB_COLOR"), new SimViewerAdminResDesignEntryPanelColor(scrollPaneContentPanel));
            SimViewerAdminTreeNode sorting = new SimViewerAdminTreeNode(null, AppSettings.getSetting("V_ADMIN_RESS_LB_REIHENFOLGE"), new SimViewerAdminResDesignEntryPanelOrder(scrollPaneContentPanel));
            SimViewerAdminTreeNode resCap = new SimViewerAdminTreeNode(null, AppSettings.getSetting("MODUL_ADMIN_LB_LAYOUT_AGTEXT"), new SimViewerAdminResLabelPanel(scrollPaneContentPanel));
            views.add(ressource);
            ressource.add(colors);
            ressource.add(sorting);
            ressource.add(resCap);
        }
        // BDE
        if(SimViewerViews.getViewMap().get("bde") != null && ((ISimView) SimViewerViews.getViewMap().get("bde")).isVisible()){
            // Gets a single label subnode.
            SimViewerAdminTreeNode bde = new SimViewerAdminTreeNode(SimIcon.bdeIcon, AppSettings.getSetting("V_BT_BDE_TT"), new SimViewerAdminBdeParamAll());
            SimViewerAdminTreeNode resCap = new SimViewerAdminTreeNode(null, AppSettings.getSetting("MODUL_ADMIN_LB_LAYOUT_AGTEXT"), new SimViewerAdminBdeLabelPanel(scrollPaneContentPanel));
            views.add(bde);
            bde.add(resCap);
        }

        // EFF
        if(SimViewerViews.getViewMap().get("eff") != null && ((ISimView) SimViewerViews.getViewMap().get("eff")).isVisible()){
            // Gets a colour subnode and a threshold-layer subnode.
            SimViewerAdminTreeNode eff = new SimViewerAdminTreeNode(SimIcon.auslastungssichtViewIcon, AppSettings.getSetting("V_BT_EFF_TT"), new SimViewerAdminEffGeneralPanel());
            SimViewerAdminTreeNode colors = new SimViewerAdminTreeNode(null, AppSettings.getSetting("MODUL_ADMIN_LB_COLOR"), new SimViewerAdminEffDesignEntryPanel(scrollPaneContentPanel));
            SimViewerAdminTreeNode resCap = new SimViewerAdminTreeNode(null, AppSettings.getSetting("V_EFF_LB_THRESHOLDLAYER"), new SimViewerAdminEffDesignEntryPanelThreshold(scrollPaneContentPanel));
            views.add(eff);
            eff.add(colors);
            eff.add(resCap);
        }
        // Personal
        if(SimViewerViews.getViewMap().get("mit") != null && ((ISimView) SimViewerViews.getViewMap().get("mit")).isVisible()){
            // Gets a colour subnode only.
            SimViewerAdminTreeNode mit = new SimViewerAdminTreeNode(SimIcon.personalsicht, AppSettings.getSetting("V_BT_MIT_TT"), new SimViewerAdminMitParamAll());
            SimViewerAdminTreeNode colors = new SimViewerAdminTreeNode(null, AppSettings.getSetting("MODUL_ADMIN_LB_COLOR"), new SimViewerAdminMitDesignEntryPanel(scrollPaneContentPanel));
            views.add(mit);
            mit.add(colors);
        }
        // ENG
        if(SimViewerViews.getViewMap().get("eng") != null && ((ISimView) SimViewerViews.getViewMap().get("eng")).isVisible()){
            // Gets separate colour subnodes for AG and WIP.
            SimViewerAdminTreeNode eng = new SimViewerAdminTreeNode(SimIcon.bottleneckIcon, AppSettings.getSetting("V_BT_ENG_TT"), new SimViewerAdminEngParamAll());
            SimViewerAdminTreeNode colorAG = new SimViewerAdminTreeNode(null, AppSettings.getSetting("V_LB_ADMIN_ENG_COLOR_ARBEITSGAENGE"), new SimViewerAdminEngDesignEntryPanel(scrollPaneContentPanel));
            SimViewerAdminTreeNode colorWIP = new SimViewerAdminTreeNode(null, AppSettings.getSetting("V_LB_ADMIN_ENG_COLOR_ARBEITSVORRAT"), new SimViewerAdminEngDesignEntryPanelWip(scrollPaneContentPanel));
            views.add(eng);
            eng.add(colorAG);
            eng.add(colorWIP);
        }
        // PUR
        if(SimViewerViews.getViewMap().get("pur") != null && ((ISimView) SimViewerViews.getViewMap().get("pur")).isVisible()){
            // Gets a label subnode.
            SimViewerAdminTreeNode pur = new SimViewerAdminTreeNode(SimIcon.materialsichtViewIcon, AppSettings.getSetting("V_BT_PUR_TT"), new SimViewerAdminPurParamAll());
            SimViewerAdminTreeNode resCap = new SimViewerAdminTreeNode(null, AppSettings.getSetting("MODUL_ADMIN_LB_LAYOUT_AGTEXT"), new SimViewerAdminPurLabelPanel(scrollPaneContentPanel));
            views.add(pur);
            pur.add(resCap);
        }
        // Kun
        if(SimViewerViews.getViewMap().get("kun") != null && ((ISimView) SimViewerViews.getViewMap().get("kun")).isVisible()){
            // Has no subnodes.
            SimViewerAdminTreeNode kun = new SimViewerAdminTreeNode(SimIcon.kundensicht, AppSettings.getSetting("V_BT_KUN_TT"), new SimViewerAdminKunParamAll());
            views.add(kun);
        }
        // Timetable
        SimViewerAdminTreeNode time = new SimViewerAdminTreeNode(SimIcon.timetableIcon, AppSettings.getSetting("V_BT_TIM_TT"), new SimViewerAdminTimZeitplanTLZeitenPanel());
        // The timetable node and its child are added for every configuration and license.
        SimViewerAdminTreeNode fremd = new SimViewerAdminTreeNode(null, AppSettings.getSetting("V_ADMIN_BT_ZP_FREMD"), new SimViewerAdminTimSimpleEntryPanelTimeTable(scrollPaneContentPanel));
        rootNode.add(time);
        time.add(fremd);

        //properties
        SimViewerAdminTreeNode properties = new SimViewerAdminTreeNode(SimIcon.database, AppSettings.getSetting("V_LB_ADMIN_PROPERTIES_TOOLTIP"), new SimViewerAdminPropertiesPanel(scrollPaneContentPanel));
        // The properties node is always added, directly under the root.
        rootNode.add(properties);

        //simulation
        if(SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED) || SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)){
            // Simulation settings exist only for ADVANCED or PROFESSIONAL licenses, which differs
            // from the BASIC or ADVANCED rule used for interface import above.
            SimViewerAdminTreeNode calculation = new SimViewerAdminTreeNode(SimIcon.simulationAction, AppSettings.getSetting("V_BT_CAL_TT"), new SimAdminParamSimulation());
            rootNode.add(calculation);
        }
        // overview (Windows only)
        if(System.getProperty("os.name").startsWith("Windows") && (SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL) || SimV.getLicenseType().equals(SimV.LicenseType.ADVANCED))){
            // Requires both an os.name starting with "Windows" and a PROFESSIONAL or ADVANCED
            // license.
            SimViewerAdminTreeNode obligo = new SimViewerAdminTreeNode(SimIcon.obligo16, AppSettings.getSetting("V_ACTION_OVERVIEW"), new SimAdminParamOverview());
            rootNode.add(obligo);
        }
        // Add admin settings
        SimViewerAdminTreeNode settings = new SimViewerAdminTreeNode(SimIcon.settingsIcon, AppSettings.getSetting("MODUL_LB_SETTING"), new SimViewerAdminSettings(this));
        // The settings panel receives this dialog so it can call back into it.
        rootNode.add(settings);
        // Create the tree with the metal look and feel, then switch to the windows look and feel
        try {
            // UIManager.setLookAndFeel is global and a JTree takes its UI delegate at
            // construction, so the tree built next gets the Metal look. Any component created
            // after the switch back below gets the Windows look, and components built earlier keep
            // theirs.
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel"); //$NON-NLS-1$
        } catch (Exception e){
            // If Metal cannot be set, the tree is built with whatever look is current and only an
            // info line is logged.
            SimLoggingManager.logInfo("javax.swing.plaf.metal.MetalLookAndFeel not found", 1);
        }
        // Built from the finished node structure; nodes added to rootNode after this would need a
        // model reload to show.
        tree = new JTree(rootNode);
        try {
            // On platforms that do not support this look and feel the call throws, and the
            // exception is swallowed, leaving Metal in effect for later components.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"); //$NON-NLS-1$
        } catch (Exception e){
            // nothing
        }
        // remove lines between folders
        tree.putClientProperty("JTree.lineStyle", "None");//$NON-NLS-1$ //$NON-NLS-2$
        // The root is shown, so pressing it takes the non-custom-node branch in nodeSelection and
        // displays the default panel.
        tree.setRootVisible(true);
        // for views expand view node
        TreeNode[] rootPath = views.getPath();
        // The views node is expanded at start so every enabled view is visible without an extra
        // press.
        TreePath root = new TreePath(rootPath);
        tree.expandPath(root);
        // for abas expand abas node
        if(interfaces != null){
            // Expands the interface node only when it was created, that is under the matching ERP
            // setting.
            TreeNode[] pathFromRootToNodeValues = interfaces.getPath();
            TreePath nodePath = new TreePath(pathFromRootToNodeValues);
            tree.expandPath(nodePath);
        }
        // A row height of zero makes each row take its height from the cell renderer, so rows with
        // and without icons can differ in height.
        tree.setRowHeight(0);
        // The custom renderer draws every node, including the plain root node.
        tree.setCellRenderer(new SimViewerAdminTreeCellRenderer());
        // Listen for mouse presses on the tree nodes.
        tree.addMouseListener(this);
        // The tree sits in a panel with insets so it does not touch the scroll pane's edges.
        JPanel buildPanel = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        buildPanel.setLayout(new GridBagLayout());
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 10, 5, 5);
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.gridheight = 1;
        gbc.weighty = 1.0;
        gbc.gridx = 0;
        buildPanel.add(tree, gbc);
        // Matching the panel background to the tree avoids a visible frame of a different colour
        // around the tree inside the scroll pane.
        buildPanel.setBackground(tree.getBackground());
        return buildPanel;
    }


    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent e){
        // Nothing to do
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseEntered(MouseEvent event){
        // Nothing to do
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseExited(MouseEvent event){
        // Nothing to do
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    @Override
    public void mousePressed(MouseEvent e){
        // Node switching happens on press rather than on click, so a panel change takes effect
        // without waiting for the release.
        this.nodeSelection(e);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseReleased(MouseEvent event){
        // Nothing to do
    }

    /**
     * Node selection.
     *
     * @param e the mouse event
     */
    private void nodeSelection(MouseEvent e){
        // expand row if UserObject is node
        int row = tree.getRowForLocation(e.getX(), e.getY());
        // A single press expands a collapsed row but never collapses an expanded one; collapsing
        // is left to the tree's own handles.
        if(e.getClickCount() == 1){
            if(tree.isCollapsed(row)){
                tree.expandRow(row);
            }
        }
        // get TreePath for build GUI
        TreePath nodePath = tree.getPathForLocation(e.getX(), e.getY());
        // load or create panel
        // default panel is always old panel (actPanel)
        ISimAdminPanel newPanel = actPanel;
        // With no custom node hit, the title node stays null unless it is recovered from the
        // previous path below.
        SimViewerAdminTreeNode currentNode = null;
        // On a custom node its stored panel is used; on any other node, which here is only the
        // root, the default panel is shown.
        if(nodePath != null && nodePath.getLastPathComponent() != null){
            // the panel is stored in the last Path-Component
            if(nodePath.getLastPathComponent() instanceof SimViewerAdminTreeNode){
                currentNode = (SimViewerAdminTreeNode)nodePath.getLastPathComponent();
                newPanel = currentNode.getContentPanel();
            }else{
                newPanel = defaultPanel;
            }
        }else if (actPath != null && actPath.getLastPathComponent() instanceof SimViewerAdminTreeNode){
            currentNode = (SimViewerAdminTreeNode)actPath.getLastPathComponent();
        }
        // check if something will changed
        if(!actPanel.equals(defaultPanel) && !newPanel.equals(actPanel)
                && actPanel.checkDataInconsistency()){
            // Leaving a non-default panel for a different panel is vetoed when that panel reports
            // inconsistent data; the tree's selection is put back on the previous path and the
            // view stays unchanged. Pressing the same panel again or leaving the default panel
            // never triggers the check.
            if(actPath != null){
                tree.setSelectionPath(actPath);
            }
            // abort
            return;
        }
        // get divider location
        int dividerLocation = splitPane.getDividerLocation();
        // generate scrollpane
        JScrollPane pnPanel = new JScrollPane(this.getViewportPanel(currentNode, newPanel));
        // Uses the same 16-pixel scroll step as the other scroll panes.
        pnPanel.getVerticalScrollBar().setUnitIncrement(16);
        // set panel
        splitPane.setBottomComponent(pnPanel);
        splitPane.setDividerLocation(dividerLocation);
        // save old nodepath
        this.actPanel = newPanel;
        this.actPath = nodePath;
    }
    /**
     * Window listener.
     */
    class SimGanttListener extends WindowAdapter {

        // Do nothing
        @Override
        public void windowDeiconified(WindowEvent e){ /*Dummy*/ }

        // Do nothing
        @Override
        public void windowIconified(WindowEvent e){/*Dummy*/ }

        // Try to close the window.
        @Override
        public void windowClosing(WindowEvent e){
            // Stays -1 when no question is asked, which is not YES_OPTION and so leads to the
            // Cancel path.
            int fileDialog = -1;
            // only if something changed popup is displayed
            if(somethingChanged){
                // The dialog-wide flag set through setSomethingChanged is checked first; the
                // question is centred on the main frame.
                fileDialog = JOptionPane.showConfirmDialog(SimV.getFrame(), AppSettings.getSetting("MODUL_LB_REPORT_CONFIRM"), "", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
            }else if(SimAdminParamRow.isSomethingChanged()
                    || SimAdminParamRowBA.isSomethingChanged()
                    || SimAdminParam_DatasourceCommandPanel_abas.isSomethingChanged()
                    || SimAdminDesignEntryRowPanel.isSomethingChanged()){
                // Otherwise any of the row-level static flags triggers the same save question.
                fileDialog = JOptionPane.showConfirmDialog(SimV.getFrame(), AppSettings.getSetting("MODUL_LB_REPORT_CONFIRM"), "", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // Warning was displayed
            if(fileDialog == JOptionPane.YES_OPTION){
                // Yes runs the OK path, which saves every panel and closes, unless the current
                // panel reports inconsistent data, in which case the dialog stays open.
                btOk.doClick();
            }else{
                // No, closing the question box, or no recorded change all run Cancel, which
                // restores every panel's data and closes the dialog.
                btCancel.doClick();
            }
        }
    }

    /**
     * Close window.
     */
    public void closeWindow(){
        // The dialog is disposed before the main frame is refreshed, so the refresh never runs
        // while the dialog is still showing.
        this.dispose();
        this.updateSimFrame();
    }

    /**
     * Update sim frame.
     */
    private void updateSimFrame(){
        // Settings change -> new danger-level for agdaten
        updateAgDaten();
        // clear tree cache
        SimV.getFrame().getGc().getTreeNodeFlags().clear();
        // update Datensatz
        AbSimSADDaten dataset = null;
        // With a current dataset, its cached entry is looked up by id; otherwise null is passed to
        // the south component.
        if(SimBasic.getActualDataset("V") != null){
            dataset = (AbSimSADDaten) AbSimSADDaten.getCache().get(SimBasic.getActualDataset("V").getId());
        }
        // Update Components
        SimSouthSplitPaneComponent.getInstance().updateComponentsAfterAdministration(dataset);
        // update filterpanel
        SimWestSplitPaneComponent.getInstance().getFilterPanel().updateFilterPanel();
        //update SplitActionMenu for groupfunctionality
        SimV.getFrame().getSplitAction().createPopupMenu();
        // update View
        SimV.getViewerWorker().updateView(true, false, true, true);
        // Runs after the view update and reloads the tree table from every cached AbSimAgDaten
        // entry, with an empty string as the second argument.
        SimTreeTable.refresh(new ArrayList<Object>(AbSimAgDaten.getCache().values()), "");
    }

    /**
     * Update ag daten.
     */
    private void updateAgDaten(){
        // A wait cursor is shown on the main frame while every cached entry is rebuilt, since the
        // loops below touch the whole cache.
        SimV.getFrame().getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Clears the generated custom colour mark on every entry, so custom colours are produced
        // again with the new settings.
        for(AbSimAgDaten agDaten : AbSimAgDaten.getCache().values()){
            agDaten.unsetCustomColorGenerated();
        }
        // recreate all colortlos
        for(String key : SimAgDaten.getCache().keySet()){
            // Each value is cast to SimAgDaten, so the cache is expected to hold only that type.
            SimAgDaten agDaten = (SimAgDaten) SimAgDaten.getCache().get(key);
            // only recreate planned start for changed entries
            long plannedStart = 0;
            // Only entries whose business object is marked changed pass their overall start to
            // createTlos; every other entry passes 0.
            if(agDaten.getBO().isChanged()){
                plannedStart = agDaten.getBO().getGesamtStart();
            }
            // update agDatenTlos
            agDaten.createTlos(plannedStart, false);
            // clear text for Job
            agDaten.getTloAgAll().clearTextForElement();
        }
        // Set back to the default cursor once every entry has been rebuilt.
        SimV.getFrame().getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Sets the sth changed.
     */
    public static void setSomethingChanged(){
        // Static, so panels can mark a change without a reference to the dialog. It stays true
        // until init or Apply resets it, and it makes windowClosing ask before closing.
        somethingChanged = true;
    }

    /**
     * The three branches compare the event source against each button in turn, and only one of
     * them matches a given event.
     */
    @Override
    public void actionPerformed(ActionEvent e){
        // Cancel
        if(e.getSource().equals(this.btCancel)){
            // restore data for each panel
            for(ISimAdminPanel panel : adminPanelList){
                // Cancel calls restoreData on every collected panel, visited or not, and does no
                // consistency check first.
                panel.restoreData();
            }
            // Closing also refreshes the main frame, even after a Cancel.
            this.closeWindow();
        }
        // ok
        if(e.getSource().equals(this.btOk)){
            // checkData
            // return if tree can't changed
            if(actPanel != null && actPanel.checkDataInconsistency()){
                // OK checks only the panel currently shown, not the others in the list; on a veto
                // the selection goes back to the current path and the dialog stays open.
                if(actPath != null){
                    tree.setSelectionPath(actPath);
                }
                return;
            }
            for(ISimAdminPanel panel : adminPanelList){
                // Saves every panel in tree pre-order, including panels the user never opened.
                panel.saveData();
            }
            // Ends like Cancel: dispose, then refresh the main frame.
            this.closeWindow();
        }
        if(e.getSource().equals(this.btApply)){
            // return if tree can't changed
            if(actPanel != null && actPanel.checkDataInconsistency()){
                // Apply uses the same veto on the current panel as OK.
                if(actPath != null){
                    tree.setSelectionPath(actPath);
                }
                return;
            }
            // Saves every panel in the same order as OK, but the dialog stays open.
            for(ISimAdminPanel panel : adminPanelList){
                panel.saveData();
            }
            // Refreshes the main frame while the dialog keeps showing, so the applied settings
            // become visible at once.
            this.updateSimFrame();
            // reset changed flags
            SimAdminParamRow.resetSomethingChanged();
            // Clears all change flags after the save, so closing the window later without new
            // edits asks nothing and takes the Cancel path.
            SimAdminParamRowBA.resetSomethingChanged();
            SimAdminParam_DatasourceCommandPanel_abas.resetSomethingChanged();
            SimAdminDesignEntryRowPanel.resetSomethingChanged();
            somethingChanged = false;
        }
    }
}
