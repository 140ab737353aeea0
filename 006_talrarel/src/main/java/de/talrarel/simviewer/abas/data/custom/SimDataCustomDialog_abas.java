/*
 * Shows a modal Swing dialog for editing custom field tables. A tree on the left has one node per
 * table type, each backed by its own SimAdminParamCustomData_abas panel. The selected node's panel
 * appears on the right, under a header with a search panel. Cancel restores every panel. OK and
 * Apply empty two export list files, save every panel and clear the working directory's "data"
 * folder. While the dialog is open, a java.util.Timer rewrites a lock file every 15 seconds, and
 * closing the dialog cancels the timer and empties that file.
 */
package de.talrarel.simviewer.abas.data.custom;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.data.custom.AbSimCustomAbteilung;
import de.talrarel.simmodul.data.custom.AbSimCustomArbeitsgang;
import de.talrarel.simmodul.data.custom.AbSimCustomArtikel;
import de.talrarel.simmodul.data.custom.AbSimCustomBestellposition;
import de.talrarel.simmodul.data.custom.AbSimCustomBetriebsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsmittel;
import de.talrarel.simmodul.data.custom.AbSimCustomFertigungsvorschlag;
import de.talrarel.simmodul.data.custom.AbSimCustomKunde;
import de.talrarel.simmodul.data.custom.AbSimCustomMaschinengruppe;
import de.talrarel.simmodul.data.custom.AbSimCustomMitarbeiter;
import de.talrarel.simmodul.data.custom.AbSimCustomProjekt;
import de.talrarel.simmodul.data.custom.AbSimCustomProjektvorgang;
import de.talrarel.simmodul.data.custom.AbSimCustomReservierung;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsauftrag;
import de.talrarel.simmodul.data.custom.AbSimCustomVerkaufsposition;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.viewer.SimViewerSettings;
import de.talrarel.simviewer.views.adm.ISimAdminPanel;
import de.talrarel.simviewer.views.adm.SimAdminDefaultPanel;
import de.talrarel.simviewer.views.adm.SimViewerAdminTreeCellRenderer;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Listens to mouse presses on the tree (to switch the shown panel) and to the three bottom buttons
 * plus the help button, all through the same dialog instance.
 */
public class SimDataCustomDialog_abas extends JDialog implements MouseListener, ActionListener {

	private static final long serialVersionUID = 1L;

	/** ScrollPane for Panels **/
	private JScrollPane scrollPaneContentPanel = new JScrollPane();

	/**
	 * Created inside getTreePanel, which runs from getContentPanel, so it is non-null only after
	 * init has built the content panel.
	 */
	private JTree tree;

	/**
	 * Panel currently shown on the right; it starts as the placeholder, and comparing it with
	 * defaultPanel via equals tells whether a real table is shown.
	 */
	private ISimAdminPanel actPanel = new SimAdminDefaultPanel();

	private JSplitPane splitPane;

	/**
	 * Path of the last pressed tree location; it is null before any press and after a press that
	 * hit no row.
	 */
	private TreePath actPath = null;

	/**
	 * Field initializers run in declaration order, so this holds the very same placeholder
	 * instance that actPanel starts with.
	 */
	private ISimAdminPanel defaultPanel = actPanel;

	private JButton btHelp;

	private JButton btCancel;

	private JButton btOk;

	private JButton btApply;

	/**
	 * Every table panel of the tree, filled once in init; Cancel, OK and Apply loop over it, so a
	 * panel missing here is never saved or restored.
	 */
	private List<ISimAdminPanel> adminPanelList = new ArrayList<ISimAdminPanel>();

	/**
	 * Prefix joined directly with file names in clearCustomExportFileList, so it needs its own
	 * trailing separator to point into a folder.
	 */
	private String exportPath = "";
	
	/**
	 * Overwritten by the timer task every 15 seconds and emptied by stopLockTimer.
	 */
	private File lockFile = null;
	
	private Timer lockTimer = null;
	
	/**
	 * Set by getViewportPanel to the search panel of the shown table, or null for the placeholder;
	 * the F3 binding does nothing while it is null.
	 */
	private SimAdminParamCustomDataSearchPanel actSearchPanel = null;

	/**
	 * The lock timer starts before init because init ends in setVisible(true) on a modal dialog,
	 * which blocks until the dialog is disposed; the first lock write happens immediately (delay
	 * 0).
	 */
	public SimDataCustomDialog_abas(final JDialog parent, String exportPath, File lockFile) {
		super(parent, true);
		this.exportPath = exportPath;
		this.lockFile = lockFile;
		startLockTimer();
		init(parent);
	}

	/**
	 * Initialize content panel
	 */
	private void init(final JDialog parent) {
		// Fixed size of 1150 by 760 pixels, centred over the parent dialog.
		this.setSize(1150, 760);
		this.setLocationRelativeTo(parent);
		this.setTitle(AppSettings.getSetting("V_BT_ADMIN_TT") + " "
				+ SimV.getFrameTitle() + ": Individuelle Felder bearbeiten");

		this.setIconImage(SimIcon.favicon.getImage());

		// Content Panel
		final JPanel contentPanel = this.getContentPanel(parent);
		// getContentPanel also builds the tree, which the next step reads.
		this.getContentPane().add(contentPanel);

		// Must follow building the content panel, since it walks the tree's model from its root to
		// collect every table panel.
		adminPanelList = this.getChildNodes((DefaultMutableTreeNode) tree
				.getModel().getRoot());

		// The window's close button then does nothing by itself; SimGanttListener routes it
		// through closeWindow, so the lock timer is stopped and the lock file emptied there too.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new SimGanttListener());

		// KeyBinding
		InputMap inputMap = this.getRootPane().getInputMap(
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = this.getRootPane().getActionMap();

		// F3 fires the current search panel's own action with its quick filter component as
		// source, so the same handler runs as when the search is started from that field.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "startSearchNext");
		actionMap.put("startSearchNext", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				if(actSearchPanel != null) actSearchPanel.actionPerformed(new ActionEvent(actSearchPanel.getQuickfilter(), 0, ""));
			}
		});
		
		// Blocks here until closeWindow disposes the dialog, because the dialog is modal.
		this.setVisible(true);
	}

	/**
	 * Depth-first collection of panels: a SimDataCustomTreeNode child adds its content panel, and
	 * any DefaultMutableTreeNode child is searched recursively; a leaf yields an empty list. For
	 * the tree built in getTreePanel, the table nodes sit directly under the root, so the result
	 * follows the tree order, starting with Abteilung and ending with Verkaufsposition.
	 */
	private List<ISimAdminPanel> getChildNodes(DefaultMutableTreeNode node) {
		List<ISimAdminPanel> ret = new ArrayList<ISimAdminPanel>();
		if (!node.isLeaf()) {
			for (int i = 0; i < node.getChildCount(); i++) {
				if (node.getChildAt(i) instanceof SimDataCustomTreeNode) {
					ret.add(((SimDataCustomTreeNode) node.getChildAt(i))
							.getContentPanel());
				}
				if (node.getChildAt(i) instanceof DefaultMutableTreeNode) {
					for (ISimAdminPanel listNode : getChildNodes((DefaultMutableTreeNode) node
							.getChildAt(i))) {
						ret.add(listNode);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Builds the split pane with the tree on the left and the placeholder viewport on the right,
	 * with the button row below. getTreePanel runs as a side effect and sets the tree field.
	 */
	private JPanel getContentPanel(final JDialog parent) {

		this.scrollPaneContentPanel.setBorder(null);
		this.scrollPaneContentPanel.getVerticalScrollBar().setUnitIncrement(16);

		//SplitPane
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true,
				new JScrollPane(getTreePanel(parent)), new JScrollPane(
						getViewportPanel(null, defaultPanel)));
		// The left side starts 250 pixels wide; nodeSelection keeps whatever width the user has
		// set since.
		this.splitPane.setDividerLocation(250);

		final JPanel cp = this.getControlPanel();

		JPanel jpMain = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		jpMain.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.gridheight = 1;
		gbc.weighty = 1.0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The split pane row gets all extra height (weighty 1); the button row below gets weighty
		// 0, so it keeps its preferred height.
		jpMain.add(this.splitPane, gbc);
		gbc.gridy = 1;
		gbc.weighty = 0;
		jpMain.add(cp, gbc);

		final JPanel returnPanel = jpMain;

		return returnPanel;

	}

	/**
	 * Creates the buttons, wires them to actionPerformed, and gives OK, Apply and Cancel the width
	 * of the widest one. For example, preferred widths of 60, 90 and 80 pixels all become 90.
	 */
	private JPanel getControlPanel() {

		// Hilfe
		this.btHelp = new JButton(new ImageIcon(
				SimIcon.helpIcon.getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH)));

		// Abbrechen
		this.btCancel = new JButton(AppSettings.getSetting("MODUL_FIL_BT_CANCEL"));

		// Speichern und schließen
		this.btOk = new JButton(AppSettings.getSetting("MODUL_FIL_BT_OK"));

		// Speichern
		this.btApply = new JButton(AppSettings.getSetting("MODUL_FIL_BT_APPLY"));

		// ActionListener
		this.btHelp.addActionListener(this);
		this.btCancel.addActionListener(this);
		this.btOk.addActionListener(this);
		this.btApply.addActionListener(this);
		this.btHelp.setBorderPainted(false);
		this.btHelp.setFocusPainted(false);
		this.btHelp.setContentAreaFilled(false);

		// Only widths are equalised; each button keeps its own preferred height.
		double max = this.btOk.getPreferredSize().getWidth();
		if (this.btApply.getPreferredSize().getWidth() > max) {
			max = this.btApply.getPreferredSize().getWidth();
		}
		if (this.btCancel.getPreferredSize().getWidth() > max) {
			max = this.btCancel.getPreferredSize().getWidth();
		}

		this.btOk.setPreferredSize(new Dimension((int) max, (int) this.btOk
				.getPreferredSize().getHeight()));
		this.btApply.setPreferredSize(new Dimension((int) max,
				(int) this.btApply.getPreferredSize().getHeight()));
		this.btCancel.setPreferredSize(new Dimension((int) max,
				(int) this.btCancel.getPreferredSize().getHeight()));

		JPanel ret = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		ret.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(1, 5, 1, 5);
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.gridheight = 1;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Horizontaler Spacer
		gbc.weightx = 1.0;
		gbc.gridx = 1;

		// Empty panel in column 1 with weightx 1 takes all spare width, pushing the buttons to the
		// right edge.
		ret.add(new JPanel(), gbc);

		// Buttons
		gbc.insets = new Insets(10, 2, 10, 2);
		gbc.weightx = 0;
		gbc.gridx = 2;
		ret.add(this.btOk, gbc);
		gbc.gridx = 3;
		ret.add(this.btCancel, gbc);
		gbc.gridx = 4;
		// The last button gets a 10-pixel right inset so it does not touch the dialog border.
		gbc.insets = new Insets(10, 2, 10, 10);
		ret.add(this.btApply, gbc);

		return ret;

	}

	/**
	 * Builds the right-hand side in three rows. Row 0 holds a bold header, a stretching filler and
	 * either the table's search panel or a blank label. Row 1 holds a separator spanning all three
	 * columns. Row 2 holds the shared scroll pane showing the panel. The real-table branch applies
	 * only when a node is given and the panel is not the placeholder.
	 */
	private JPanel getViewportPanel(SimDataCustomTreeNode node,
			ISimAdminPanel panel) {
		JPanel mainPanel = new JPanel();
		GridBagConstraints gbc_mainPanel = new GridBagConstraints();
		mainPanel.setLayout(new GridBagLayout());
		gbc_mainPanel.fill = GridBagConstraints.BOTH;
		gbc_mainPanel.anchor = GridBagConstraints.NORTHWEST;
		gbc_mainPanel.insets = new Insets(10, 12, 10, 10);
		gbc_mainPanel.gridwidth = 1;
		gbc_mainPanel.weightx = 0;
		gbc_mainPanel.gridheight = 1;
		gbc_mainPanel.weighty = 0;
		gbc_mainPanel.gridx = 0;
		gbc_mainPanel.gridy = 0;

		// A single space rather than empty text keeps the header labels at normal text height when
		// no table is shown.
		final String nodeName = " ";
		
		JLabel lbHead;
		if (node != null && !panel.equals(defaultPanel)) {
			lbHead = new JLabel(node.getName());
		} else {
			lbHead = new JLabel(nodeName);
		}
		// Header font is 1.5 times the default size, for example 12 becomes 18, and is then made
		// bold.
		lbHead.setFont(lbHead.getFont().deriveFont(
				(float) ((lbHead.getFont().getSize()) * 1.5)));
		lbHead.setFont(lbHead.getFont().deriveFont(Font.BOLD));
		mainPanel.add(lbHead, gbc_mainPanel);

		gbc_mainPanel.weightx = 1.0;
		gbc_mainPanel.gridx = 1;
		gbc_mainPanel.gridy = 0;
		mainPanel.add(new JPanel(), gbc_mainPanel);
		gbc_mainPanel.weightx = 0;
		gbc_mainPanel.gridx = 2;
		gbc_mainPanel.gridy = 0;

		if (node != null && !panel.equals(defaultPanel)) {
			// The cast requires a SimAdminParamCustomData_abas, which holds for every node created
			// in getTreePanel. The assignment also makes this search panel the F3 target.
			mainPanel.add(actSearchPanel = new SimAdminParamCustomDataSearchPanel((SimAdminParamCustomData_abas)panel));
		} else {
			actSearchPanel = null;
			mainPanel.add(new JLabel(nodeName), gbc_mainPanel);
		}

		gbc_mainPanel.insets = new Insets(0, 0, 0, 0);
		gbc_mainPanel.gridx = 0;
		gbc_mainPanel.gridy = 1;
		gbc_mainPanel.gridwidth = 3;
		gbc_mainPanel.weightx = 0.0;
		gbc_mainPanel.weighty = 0.0;
		JSeparator js = new JSeparator();
		js.setOrientation(SwingConstants.HORIZONTAL);
		mainPanel.add(js, gbc_mainPanel);

		gbc_mainPanel.insets = new Insets(10, 10, 10, 10);
		gbc_mainPanel.weightx = 0;
		gbc_mainPanel.weighty = 1;
		gbc_mainPanel.gridy = 2;
		gbc_mainPanel.gridx = 0;
		gbc_mainPanel.gridwidth = 3;
		// The one scroll pane field is reused for every viewport, so it is moved into each newly
		// built panel, and the panel must be a JPanel for this cast.
		scrollPaneContentPanel.setViewportView((JPanel) panel);
		mainPanel.add(scrollPaneContentPanel, gbc_mainPanel);

		return mainPanel;
	}

	/**
	 * Build the tree of custom data tables
	 */
	private JPanel getTreePanel(final JDialog parent) {
		// Create root node
		DefaultMutableTreeNode top = new DefaultMutableTreeNode(
				AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE"), true);
		try {
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Abteilung
			SimDataCustomTreeNode n11 = new SimDataCustomTreeNode(null,
					AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE_ABTEILUNG"),
					new SimAdminParamCustomData_abas(
							AbSimCustomAbteilung.class, this.exportPath), this);
			((SimAdminParamCustomData_abas) n11.getContentPanel())
					.setNode(n11);
			// Nodes are appended in this order, which also fixes the order of adminPanelList and
			// thus of saving and restoring.
			top.add(n11);

			// Arbeitsgang
			SimDataCustomTreeNode n12 = new SimDataCustomTreeNode(null,
					AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE_ARBEITSGANG"),
					new SimAdminParamCustomData_abas(
							AbSimCustomArbeitsgang.class, this.exportPath), this);
			((SimAdminParamCustomData_abas) n12.getContentPanel())
					.setNode(n12);
			top.add(n12);

			// Artikel
			SimDataCustomTreeNode n13 = new SimDataCustomTreeNode(null,
					AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE_ARTIKEL"),
					new SimAdminParamCustomData_abas(
							AbSimCustomArtikel.class, this.exportPath), this);
			((SimAdminParamCustomData_abas) n13.getContentPanel())
					.setNode(n13);
			top.add(n13);

			// Bestellposition
			SimDataCustomTreeNode n14 = new SimDataCustomTreeNode(null,
					AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE_BESTELLPOSITION"),
					new SimAdminParamCustomData_abas(
							AbSimCustomBestellposition.class, this.exportPath),
					this);
			((SimAdminParamCustomData_abas) n14.getContentPanel())
					.setNode(n14);
			top.add(n14);
			
			// Betriebsauftrag
			SimDataCustomTreeNode n15 = new SimDataCustomTreeNode(null,
					AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE_BETRIEBSAUFTRAG"),
					new SimAdminParamCustomData_abas(
							AbSimCustomBetriebsauftrag.class, this.exportPath),
					this);
			((SimAdminParamCustomData_abas) n15.getContentPanel())
					.setNode(n15);
			top.add(n15);
			
			// Fertigungsmittel
			SimDataCustomTreeNode n16 = new SimDataCustomTreeNode(null,
					AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE_FERTIGUNGSMITTEL"),
					new SimAdminParamCustomData_abas(
							AbSimCustomFertigungsmittel.class, this.exportPath),
					this);
			((SimAdminParamCustomData_abas) n16.getContentPanel())
					.setNode(n16);
			top.add(n16);
			
			// Fertigungsvorschlag
			SimDataCustomTreeNode n17 = new SimDataCustomTreeNode(null,
					AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE_FERTIGUNGSVORSCHLAG"),
					new SimAdminParamCustomData_abas(
							AbSimCustomFertigungsvorschlag.class, this.exportPath),
					this);
			((SimAdminParamCustomData_abas) n17.getContentPanel())
					.setNode(n17);
			top.add(n17);
			
			// Kunde
			SimDataCustomTreeNode n18 = new SimDataCustomTreeNode(null,
					AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE_KUNDE"),
					new SimAdminParamCustomData_abas(
							AbSimCustomKunde.class, this.exportPath),
					this);
			((SimAdminParamCustomData_abas) n18.getContentPanel())
					.setNode(n18);
			top.add(n18);

			// Maschinengruppe
			SimDataCustomTreeNode n19 = new SimDataCustomTreeNode(null,
					AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE_MASCHINENGRUPPE"),
					new SimAdminParamCustomData_abas(
							AbSimCustomMaschinengruppe.class, this.exportPath),
					this);
			((SimAdminParamCustomData_abas) n19.getContentPanel())
					.setNode(n19);
			top.add(n19);

			// Mitarbeiter
			if(SimV.getLicenseType().equals(SimV.LicenseType.PROFESSIONAL)) {
				SimDataCustomTreeNode n191 = new SimDataCustomTreeNode(null,
						AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE_MITARBEITER"),
						new SimAdminParamCustomData_abas(
								AbSimCustomMitarbeiter.class, this.exportPath),
						this);
				((SimAdminParamCustomData_abas) n191.getContentPanel())
						.setNode(n191);
				top.add(n191);
			}

			// Projekt
			SimDataCustomTreeNode n20 = new SimDataCustomTreeNode(null,
					AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE_PROJEKT"),
					new SimAdminParamCustomData_abas(
							AbSimCustomProjekt.class, this.exportPath),
					this);
			((SimAdminParamCustomData_abas) n20.getContentPanel())
					.setNode(n20);
			top.add(n20);
			
			// Projektvorgang
			SimDataCustomTreeNode n21 = new SimDataCustomTreeNode(null,
					AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE_PROJEKTVORGANG"),
					new SimAdminParamCustomData_abas(
							AbSimCustomProjektvorgang.class, this.exportPath),
					this);
			((SimAdminParamCustomData_abas) n21.getContentPanel())
					.setNode(n21);
			top.add(n21);
			
			// Reservierung
			SimDataCustomTreeNode n22 = new SimDataCustomTreeNode(null,
					AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE_RESERVIERUNG"),
					new SimAdminParamCustomData_abas(
							AbSimCustomReservierung.class, this.exportPath),
					this);
			((SimAdminParamCustomData_abas) n22.getContentPanel())
					.setNode(n22);
			top.add(n22);
			
			// Verkaufsauftrag
			SimDataCustomTreeNode n23 = new SimDataCustomTreeNode(null,
					AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE_VERKAUFSAUFTRAG"),
					new SimAdminParamCustomData_abas(
							AbSimCustomVerkaufsauftrag.class, this.exportPath),
					this);
			((SimAdminParamCustomData_abas) n23.getContentPanel())
					.setNode(n23);
			top.add(n23);
			
			// Verkaufsposition
			SimDataCustomTreeNode n24 = new SimDataCustomTreeNode(null,
					AppSettings.getSetting("V_LB_ADMIN_INTERFACE_CUSTOM_VARIABLENTABELLE_VERKAUFSPOSITION"),
					new SimAdminParamCustomData_abas(
							AbSimCustomVerkaufsposition.class, this.exportPath),
					this);
			((SimAdminParamCustomData_abas) n24.getContentPanel())
					.setNode(n24);
			top.add(n24);

		} catch (Exception ex) {
			// An exception stops adding further nodes, but the tree is still built below with the
			// nodes added so far.
			SimLoggingManager.logErrors("Error accessing database");
			ex.printStackTrace();
		} finally {
			// Runs on both success and failure, so the parent never keeps the wait cursor.
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		// Create Tree
		this.tree = new JTree(top);
		// Row height taken from the cell renderer
		this.tree.setRowHeight(0);
		this.tree.setCellRenderer(new SimViewerAdminTreeCellRenderer());
		// Selection is driven by this listener (mousePressed), not by a tree selection listener.
		this.tree.addMouseListener(this);
		final JPanel mainPanel = new JPanel();
		GridBagConstraints gbc_mainPanel = new GridBagConstraints();
		mainPanel.setLayout(new GridBagLayout());
		gbc_mainPanel.fill = GridBagConstraints.BOTH;
		gbc_mainPanel.anchor = GridBagConstraints.NORTHWEST;
		gbc_mainPanel.insets = new Insets(5, 5, 5, 5);
		gbc_mainPanel.gridwidth = 1;
		gbc_mainPanel.weightx = 1.0;
		gbc_mainPanel.gridheight = 1;
		gbc_mainPanel.weighty = 1.0;
		gbc_mainPanel.gridx = 0;
		mainPanel.add(this.tree, gbc_mainPanel);
		mainPanel.setBackground(this.tree.getBackground());
		return mainPanel;

	}

	public void mouseClicked(MouseEvent event) {
		// Nothing to do here
	}

	public void mouseEntered(MouseEvent event) {
		// Nothing to do here
	}

	public void mouseExited(MouseEvent event) {
		// Nothing to do here
	}

	/**
	 * Switching happens on press, before release or click, so the inconsistency check in
	 * nodeSelection can restore the old selection right away.
	 */
	public void mousePressed(MouseEvent event) {
		this.nodeSelection(event);
	}

	public void mouseReleased(MouseEvent event) {
		// Nothing to do here
	}

	/**
	 * Decides which panel to show for a press on the tree. A table node shows its own panel, while
	 * a non-table node such as the root shows the placeholder. A press on empty space keeps the
	 * current panel and takes the header node from the previous path. Leaving a real table whose
	 * panel reports inconsistent data is refused, and the previous path is selected again.
	 */
	private void nodeSelection(MouseEvent e) {
		int selRow = this.tree.getRowForLocation(e.getX(), e.getY());
		// A single press on a collapsed row expands it, so the root's table list opens without a
		// double click.
		if (e.getClickCount() == 1) {
			if (tree.isCollapsed(selRow)) {
				tree.expandRow(selRow);
			}
		}
		final TreePath selPath = this.tree.getPathForLocation(e.getX(), e.getY());
		ISimAdminPanel p = actPanel;
		SimDataCustomTreeNode node = null;
		if (selPath != null && selPath.getLastPathComponent() != null) {
			if (selPath.getLastPathComponent() instanceof SimDataCustomTreeNode) {
				node = ((SimDataCustomTreeNode) selPath.getLastPathComponent());
				p = node.getContentPanel();
			} else {
				p = defaultPanel;
			}
		} else {
			if (actPath != null
					&& actPath.getLastPathComponent() instanceof SimDataCustomTreeNode) {
				node = ((SimDataCustomTreeNode) actPath.getLastPathComponent());
			}
		}
		// Blocks only a real change away from a real table; staying on the same panel, or leaving
		// the placeholder, never asks for a check.
		if (!actPanel.equals(defaultPanel)
				&& !p.equals(actPanel)
				&& actPanel.checkDataInconsistency()) {
			// Inkonsistente Daten
			if (actPath != null) {
				this.tree.setSelectionPath(actPath);
			}
			return;
		}
		// Replacing the right-hand component can move the divider, so its position is read first
		// and set back afterwards.
		final int considerDivider = this.splitPane.getDividerLocation();
		this.splitPane.setBottomComponent(new JScrollPane(getViewportPanel(node, p)));
		this.splitPane.setDividerLocation(considerDivider);
		// State is updated only after the viewport has been rebuilt, so an early return above
		// leaves actPanel and actPath unchanged.
		this.actPanel = p;
		this.actPath = selPath;
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * Compares the event source with each button; the four blocks are independent ifs, and only
	 * one matches per event.
	 */
	public void actionPerformed(ActionEvent event) {

		// Hilfe
		if (event.getSource().equals(this.btHelp)) {
			// Builds <user.dir>/resources/productionplanner and adds "_de.pdf" when the default
			// locale's language is German, otherwise "_en.pdf". The file is opened with the
			// desktop's default viewer, and any failure is shown in an error dialog.
			String url = System.getProperty("user.dir") + System.getProperty("file.separator") + "resources"
					+ System.getProperty("file.separator") + "productionplanner";
			if (Locale.getDefault().getLanguage().equalsIgnoreCase("de")) {
				url += "_de.pdf";
			} else {
				url += "_en.pdf";
			}
			try {
				Desktop desktop = Desktop.getDesktop();
				desktop.open(new File(url));
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(),
						AppSettings.getSetting("MODUL_LB_ERROR"), JOptionPane.ERROR_MESSAGE);
			}
		}
		
		// Abbrechen
		if (event.getSource().equals(this.btCancel)) {
			// Cancel calls restoreData on every table panel, not only the shown one, and then
			// closes without saving.
			for (final ISimAdminPanel panel : adminPanelList) {
				panel.restoreData();
			}
			this.closeWindow();
		}

		// Speichern und schließen
		if (event.getSource().equals(this.btOk)) {
			// Only the currently shown panel is checked. If it reports inconsistent data, its tree
			// path is selected again and the dialog stays open.
			if (actPanel != null && actPanel.checkDataInconsistency()) {
				// Inkonsistente Daten
				if (actPath != null) {
					this.tree.setSelectionPath(actPath);
				}
			} else {
				// Export list files are emptied before the panels save.
				this.clearCustomExportFileList();
				for (final ISimAdminPanel panel : adminPanelList) {
					panel.saveData();
				}

				// Customer data files folder deleting
				File df = new File(System.getProperty("user.dir") + System.getProperty("file.separator") + "data");
				// Deletes everything inside <user.dir>/data, while the folder itself stays.
				if(df.exists()) {
					for (String child : df.list()) {
						this.delete(new File(System.getProperty("user.dir") + System.getProperty("file.separator") + "data"
								+ System.getProperty("file.separator") + child));
					}
				}

				this.closeWindow();
			}
		}
		
		// Speichern
		if (event.getSource().equals(this.btApply)) {
			// Same steps as OK, except that the dialog stays open afterwards.
			if (actPanel != null && actPanel.checkDataInconsistency()) {
				// Inkonsistente Daten
				if (actPath != null) {
					this.tree.setSelectionPath(actPath);
				}
			} else {
				this.clearCustomExportFileList();
				for (final ISimAdminPanel panel : adminPanelList) {
					panel.saveData();
				}

				// Customer data files folder deleting
				File df = new File(System.getProperty("user.dir") + System.getProperty("file.separator") + "data");
				if(df.exists()) {
					for (String child : df.list()) {
						this.delete(new File(System.getProperty("user.dir") + System.getProperty("file.separator") + "data"
								+ System.getProperty("file.separator") + child));
					}
				}
			}
		}

	}

	/**
	 * Recursive depth-first removal: a directory's entries are deleted before the directory
	 * itself, since File.delete cannot remove a non-empty directory.
	 */
	private void delete(File f) {
		if (f.isDirectory()) {
			for (String child : f.list()) {
				delete(new File(f, child));
			}
		}
		f.delete();
	}
	
	/**
	 * Opening a FileWriter without append mode and closing it at once leaves the file with length
	 * zero. Each of the two files is truncated only if it exists as a regular file and is not
	 * already empty; a missing file is not created.
	 */
	private void clearCustomExportFileList() {
		File cmf = new File(this.exportPath + "productionplanner.export.files.custom");
		if(cmf.isFile() && cmf.length() > 0) {
			try {
				new FileWriter(this.exportPath + "productionplanner.export.files.custom").close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		File cmwf = new File(this.exportPath + "productionplanner.export.mw.custom.definitions");
		if(cmwf.isFile() && cmwf.length() > 0) {
			try {
				new FileWriter(this.exportPath + "productionplanner.export.mw.custom.definitions").close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void startLockTimer() {
		this.lockTimer = new Timer();
		// Runs the lock task at once, then every 15000 ms (15 seconds), on the timer's own
		// background thread rather than the Swing event thread.
		this.lockTimer.schedule(new SimDataCustomDialogLockTimerTask(), 0, 15000);
	}
	
	/**
	 * Cancelling prevents further lock writes, and opening the lock file in overwrite mode then
	 * leaves it empty; the file itself is not deleted. A failure to write is only printed.
	 */
	private void stopLockTimer() {
		if(this.lockTimer != null) this.lockTimer.cancel();
		try {
			FileWriter fw = new FileWriter(this.lockFile);
			fw.flush();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.lockTimer = null;
	}

	/**
	 * Single exit path used by Cancel, OK and the window's close button, so the lock timer is
	 * always stopped before disposal.
	 */
	public void closeWindow() {
		this.stopLockTimer();
		this.dispose();
	}

	/**
	 * Needed because the dialog uses DO_NOTHING_ON_CLOSE; only windowClosing has an effect.
	 */
	class SimGanttListener extends WindowAdapter {

		/**
		 * Constructor
		 */
		public SimGanttListener() { }

		public void windowClosing(WindowEvent evt) {
			closeWindow();
		}

		public void windowIconified(WindowEvent evt) {
			// Nothing to do
		}

		public void windowDeiconified(WindowEvent evt) {
			// Nothing to do
		}

	}
	
	/**
	 * TimerTask for LockFile to enable the lock
	 */
	class SimDataCustomDialogLockTimerTask extends TimerTask {

		@Override
		public void run() {
			// Each run overwrites the lock file with two lines: a fresh id from
			// SimViewerSettings.createNewPpid, and the user name joined to the host name by " | ".
			// If the host lookup fails, only the user name is written.
			String ppid = SimViewerSettings.createNewPpid();
			String userName = System.getProperty("user.name");
			try {
				userName += " | " + InetAddress.getLocalHost().getHostName();
			} catch (UnknownHostException e1) {
				// It's ok
			}
			try {
				final FileWriter fw = new FileWriter(lockFile);
				fw.write(ppid + System.getProperty("line.separator"));
				fw.write(userName + System.getProperty("line.separator"));
				fw.flush();
				fw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

}
