/*
 * Builds the west-side panel that shows reports as a tree, grouped into up to four sections (job,
 * res, pur, kun), and adds a section only when the viewer view with that key exists and is
 * visible. The constructor and updateReportPanel both rebuild everything. initPanel clears the
 * panel and adds the result of buildReportTree. buildReportTree collects the filters, prepares the
 * shared report map from SimV settings, and fills each visible section with its reports, sorted by
 * name without regard to case. The finished tree is stored in the tree field, which getReportTree
 * returns and updateTreeUI refreshes later on the Swing event thread.
 */
package de.talrarel.simviewer.splitpane;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.interfaces.ISimView;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simmodul.report.SimReportFrame;
import de.talrarel.simmodul.report.SimReportReader;
import de.talrarel.simmodul.report.designer.SimReportDesigner;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.report.SimReportLeafNode;
import de.talrarel.simviewer.splitpane.report.SimReportSectionNode;
import de.talrarel.simviewer.splitpane.report.SimReportTree;
import de.talrarel.simviewer.viewer.SimViewerViews;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class SimWestSplitPaneReportPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty tree and is replaced on every rebuild, so getReportTree always returns
	 * the tree from the latest build.
	 */
	private SimReportTree tree = new SimReportTree();

	public SimWestSplitPaneReportPanel() {
		super();

		// The tree is built during construction, so the panel has content before it is first
		// shown.
		updateReportPanel();
	}

	public String getTitle() {
		return AppSettings
				.getSetting("MODUL_REPORT_TITLE");
	}

	public String getToolTip() {
		return AppSettings
				.getSetting("MODUL_REPORT_TOOLTIP");
	}

	public Icon getIcon() {
		return SimIcon.flipReport;
	}

	// *********************************************************************************************
	// * Methoden
	// *********************************************************************************************

	public synchronized void updateReportPanel() {
		// The method is synchronized so two rebuilds cannot interleave their removeAll and add
		// steps. validate lays out the newly added tree and repaint draws it.
		initPanel();
		validate();
		repaint();
	}

	// *********************************************************************************************
	// * Init
	// *********************************************************************************************

	private void initPanel() {
		// Clearing first keeps a single tree as the panel's child, whatever the number of
		// rebuilds.
		removeAll();

		this.setLayout(new BorderLayout());
		this.setFocusable(false);

		this.add(buildReportTree(), BorderLayout.CENTER);

		// The 5-pixel margin is painted in the background colour of a freshly made JPanel, so it
		// matches the current look and feel's panel colour.
		this.setBorder(BorderFactory.createMatteBorder(5, 5, 5, 5, new JPanel()
				.getBackground()));
	}

	/**
	 * Builds a new tree on each call and stores it in the tree field before returning it.
	 */
	private SimReportTree buildReportTree() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(getTitle(),
				true);

		// Only filters that are neither temporary nor standard are copied, under their cache id.
		// This map is what the report reader and designer below receive.
		Map<String, SimFilterObject> filter = new HashMap<String, SimFilterObject>();
		for (String id : SimFilters.getCacheFilter().keySet()) {
			if (!SimFilters.getCacheFilter().get(id).isTemp()
					&& !SimFilters.getCacheFilter().get(id)
							.isStandardFilter()) {
				filter.put(id, SimFilters.getCacheFilter().get(id));
			}
		}

		// If the report map is empty, a SimReportReader is created with the filters and the map
		// itself. The reader object is not kept, so only what it does with these arguments
		// matters.
		if (SimV.getSimSettings().getReportMap().size() == 0) {
			new SimReportReader(filter, null, SimV.getSimSettings()
					.getReportMap(), "V",
					SimV.getLicenseType().toString());
		} else if (SimV.getSimSettings().getReportMap()
				.containsKey("")
				&& !SimReportFrame.isReportFrameVisible()) {
			// Keine Template Elemente mehr

			SimV.getSimSettings().getReportMap().remove("");

			// neuen Report bauen der dann im Designer geöffnet wird
			SimReport newReport = new SimReport("");
			// The new report goes into the map before its designer is attached. Because of this,
			// the section loops below already list it in the same build.
			SimV.getSimSettings().getReportMap()
					.put(newReport.getReportName(), newReport);

			newReport.setReportDesigner(new SimReportDesigner(filter, null,
					newReport, false, SimV.getLicenseType().toString()));
		}

		// Each section node stays null when its view is missing or hidden. The expand steps after
		// the tree is created test for null, so only sections that were added get expanded.
		SimReportSectionNode reportJobNode = null;
		if (SimViewerViews.getViewMap().containsKey(
				"job")
				&& SimViewerViews.getViewMap()
						.get("job")
						.isVisible()) {
			reportJobNode = new SimReportSectionNode(
					AppSettings
							.getSetting("V_BT_JOB_TT"));

			// The map's iteration order is not used. Matching reports are collected first and then
			// put in order by the sort below.
			List<SimReport> reportList = new ArrayList<SimReport>();
			for (String name : SimV.getSimSettings().getReportMap().keySet()) {
				SimReport report = SimV.getSimSettings().getReportMap()
						.get(name);
				if (report.getReportEntryPoint().equals(
						"job"))
					reportList.add(report);
			}

			Collections.sort(reportList, new SimReportObjectComparator());

			for (SimReport report : reportList) {
				// The leaf count is the number of non-empty printer entries, plus one if there is
				// at least one. For example, entries "A", "" and "B" count 2 and then become 3. If
				// every entry is empty, the count stays 0.
				int iPrinterAnz = 0;
				for (String reportType : report.getReportPrinterCollection()) {
					if (!reportType.equals(""))
						iPrinterAnz++;
				}

				if (iPrinterAnz > 0)
					iPrinterAnz++;

				reportJobNode.add(new SimReportLeafNode(SimIcon.flipReportJob,
						report.getReportName(), iPrinterAnz, report));
			}

			root.add(reportJobNode);
		}

		// This block follows the same steps as the job section, using entry point "res", its own
		// tooltip setting and its own icon. The pur and kun blocks below repeat the pattern with
		// their own keys.
		SimReportSectionNode reportResNode = null;
		if (SimViewerViews.getViewMap().containsKey(
				"res")
				&& SimViewerViews.getViewMap()
						.get("res")
						.isVisible()) {
			reportResNode = new SimReportSectionNode(
					AppSettings
							.getSetting("V_BT_RES_TT"));

			List<SimReport> reportList = new ArrayList<SimReport>();
			for (String name : SimV.getSimSettings().getReportMap().keySet()) {
				SimReport report = SimV.getSimSettings().getReportMap()
						.get(name);
				if (report.getReportEntryPoint().equals(
						"res"))
					reportList.add(report);
			}

			Collections.sort(reportList, new SimReportObjectComparator());

			for (SimReport report : reportList) {
				int iPrinterAnz = 0;
				for (String reportType : report.getReportPrinterCollection()) {
					if (!reportType.equals(""))
						iPrinterAnz++;
				}

				if (iPrinterAnz > 0)
					iPrinterAnz++;

				reportResNode.add(new SimReportLeafNode(SimIcon.flipReportRes,
						report.getReportName(), iPrinterAnz, report));
			}

			root.add(reportResNode);
		}

		SimReportSectionNode reportPurNode = null;
		if (SimViewerViews.getViewMap().containsKey(
				"pur")
				&& SimViewerViews.getViewMap()
						.get("pur")
						.isVisible()) {
			reportPurNode = new SimReportSectionNode(
					AppSettings
							.getSetting("V_BT_PUR_TT"));

			List<SimReport> reportList = new ArrayList<SimReport>();
			for (String name : SimV.getSimSettings().getReportMap().keySet()) {
				SimReport report = SimV.getSimSettings().getReportMap()
						.get(name);
				if (report.getReportEntryPoint().equals(
						"pur"))
					reportList.add(report);
			}

			Collections.sort(reportList, new SimReportObjectComparator());

			for (SimReport report : reportList) {
				int iPrinterAnz = 0;
				for (String reportType : report.getReportPrinterCollection()) {
					if (!reportType.equals(""))
						iPrinterAnz++;
				}

				if (iPrinterAnz > 0)
					iPrinterAnz++;

				reportPurNode.add(new SimReportLeafNode(SimIcon.flipReportPur,
						report.getReportName(), iPrinterAnz, report));
			}

			root.add(reportPurNode);
		}

		SimReportSectionNode reportKunNode = null;
		if (SimViewerViews.getViewMap().containsKey(
				"kun")
				&& SimViewerViews.getViewMap()
						.get("kun")
						.isVisible()) {
			reportKunNode = new SimReportSectionNode(
					AppSettings
							.getSetting("V_BT_KUN_TT"));

			List<SimReport> reportList = new ArrayList<SimReport>();
			for (String name : SimV.getSimSettings().getReportMap().keySet()) {
				SimReport report = SimV.getSimSettings().getReportMap()
						.get(name);
				if (report.getReportEntryPoint().equals(
						"kun"))
					reportList.add(report);
			}

			Collections.sort(reportList, new SimReportObjectComparator());

			for (SimReport report : reportList) {
				int iPrinterAnz = 0;
				for (String reportType : report.getReportPrinterCollection()) {
					if (!reportType.equals(""))
						iPrinterAnz++;
				}

				if (iPrinterAnz > 0)
					iPrinterAnz++;

				reportKunNode.add(new SimReportLeafNode(SimIcon.flipReportKun,
						report.getReportName(), iPrinterAnz, report));
			}

			root.add(reportKunNode);
		}

		// Each section node is already attached to the root, so getPath returns the full path from
		// the root, which expandPath needs.
		SimReportTree newTree = new SimReportTree(root);
		if (reportJobNode != null) {
			TreeNode[] nodes = reportJobNode.getPath();
			TreePath path = new TreePath(nodes);
			newTree.expandPath(path);
		}

		if (reportResNode != null) {
			TreeNode[] nodes = reportResNode.getPath();
			TreePath path = new TreePath(nodes);
			newTree.expandPath(path);
		}

		if (reportPurNode != null) {
			TreeNode[] nodes = reportPurNode.getPath();
			TreePath path = new TreePath(nodes);
			newTree.expandPath(path);
		}

		if (reportKunNode != null) {
			TreeNode[] nodes = reportKunNode.getPath();
			TreePath path = new TreePath(nodes);
			newTree.expandPath(path);
		}

		// With the default tree UI, a toggle count of 0 stops mouse clicks from expanding or
		// collapsing nodes, so the sections stay as they were expanded above.
		newTree.setToggleClickCount(0);

		// The field is replaced only now, built and expanded, so getReportTree returns the tree from the
		// latest update and updateTreeUI never meets a half-built tree.
		tree = newTree;
		return tree;
	}

	public SimReportTree getReportTree() {
		return tree;
	}

	public void updateTreeUI() {
		// The Runnable reads the tree field when it runs, not when it is posted. A rebuild that
		// happens in between is therefore the tree that gets refreshed.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				tree.updateUI();
			}
		});
	}

	// *********************************************************************************************
	// * Inner Class Comparator
	// *********************************************************************************************

	private class SimReportObjectComparator implements Comparator<SimReport> {

		@Override
		public int compare(SimReport o1, SimReport o2) {
			// Both names are lower-cased before comparing, which makes the order ignore case. For
			// example, "Zins" and "auftrag" sort as auftrag then Zins, whereas a plain compareTo
			// would put "Zins" first because upper-case letters sort before lower-case ones.
			return o1.getReportName().toLowerCase()
					.compareTo(o2.getReportName().toLowerCase());
		}
	}
}
