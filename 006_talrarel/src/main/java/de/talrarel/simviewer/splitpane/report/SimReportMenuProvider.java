/*
 * Builds the report tree's context menu and runs its six actions against the report map held in
 * the settings. A popup always gets a new-report item, and when a report was clicked it also gets
 * rename, edit, delete, Excel and print items. Each per-report action first flags the clicked
 * report as the actual one in the map, matched by name, and then hands the whole map to a report
 * action. The map is saved and the report panel refreshed through updateReportPanel, called
 * directly after rename and delete, and through doComponentClosedWork when a report frame that was
 * given this provider as listener calls back.
 */
package de.talrarel.simviewer.splitpane.report;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.interfaces.ISimComponentClosedListener;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simmodul.report.SimReportFrame;
import de.talrarel.simmodul.report.SimReportWriter;
import de.talrarel.simmodul.report.action.SimReportActionDelete;
import de.talrarel.simmodul.report.action.SimReportActionExcel;
import de.talrarel.simmodul.report.action.SimReportActionPrint;
import de.talrarel.simmodul.report.action.SimReportActionRename;
import de.talrarel.simmodul.report.elements.SimReport;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.splitpane.SimWestSplitPaneComponent;
import de.talrarel.simviewer.viewer.SimViewerViews;
import de.talrarel.simviewer.views.job.SimAgDaten;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class SimReportMenuProvider implements ISimComponentClosedListener {

	public SimReportMenuProvider() {

	}

	/**
	 * @param tree
	 * @param path
	 * @param report
	 * @param menu
	 * @return
	 */
	public JPopupMenu buildPopupMenu(JTree tree, TreePath path, SimReport report, JPopupMenu menu) {

		// Before the menu is built, calls getTloAgAll on the SimAgDaten cache entry for every
		// cached AbSimAgDaten whose getGesamtEnde is 0; entries with no match in the SimAgDaten
		// cache are skipped.
		for (AbSimAgDaten eachAgDaten : AbSimAgDaten.getCache().values()) {
			long loAgDatenAllEnde = eachAgDaten.getGesamtEnde();
			if (loAgDatenAllEnde == 0) {
				SimAgDaten loAgDaten = (SimAgDaten) SimAgDaten.getCache().get(eachAgDaten.getId());
				if (loAgDaten != null)
					loAgDaten.getTloAgAll();
			}
		}

		// The new-report item comes first and is added even when report is null, e.g. after a
		// click on a section node or on empty space, so the menu is never empty.
		menu.add(createNewMenuItem(report));

		// A null report ends the menu after one item; otherwise the five per-report items follow
		// in this order.
		if (report != null) {
			// Rename
			menu.add(createRenameMenuItem(report));

			// Edit
			menu.add(createEditMenuItem(report));

			// Delete
			menu.add(createDelMenuItem(report));

			// Excel
			menu.add(createXlsMenuItem(report));

			// Print
			menu.add(createPrintMenuItem(report));
		}

		// Returns the same menu that was passed in, now holding the added items.
		return menu;
	}

	/**
	 * Each create method makes an opaque item with the shared menu background and lets its action
	 * supply text and icon; this one passes the provider as the listener to call back.
	 */
	private JMenuItem createNewMenuItem(SimReport report) {

		JMenuItem menuItem = new JMenuItem();
		// setOpaque(true) is needed for the background color to be painted on the item.
		menuItem.setOpaque(true);
		menuItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menuItem.setAction(new SimNewReportAction(this));

		return menuItem;
	}

	private JMenuItem createRenameMenuItem(SimReport report) {

		JMenuItem menuItem = new JMenuItem();
		menuItem.setOpaque(true);
		menuItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menuItem.setAction(new SimRenameReportAction(report, this));
		
		return menuItem;
	}

	private JMenuItem createEditMenuItem(SimReport report) {

		JMenuItem menuItem = new JMenuItem();
		menuItem.setOpaque(true);
		menuItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menuItem.setAction(new SimEditReportAction(report, this));
		
		return menuItem;
	}

	private JMenuItem createDelMenuItem(SimReport report) {

		JMenuItem menuItem = new JMenuItem();
		menuItem.setOpaque(true);
		menuItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menuItem.setAction(new SimDelReportAction(report));
		
		return menuItem;
	}

	private JMenuItem createXlsMenuItem(SimReport report) {

		JMenuItem menuItem = new JMenuItem();
		menuItem.setOpaque(true);
		menuItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menuItem.setAction(new SimXlsReportAction(report));
		
		return menuItem;
	}

	private JMenuItem createPrintMenuItem(SimReport report) {

		JMenuItem menuItem = new JMenuItem();
		menuItem.setOpaque(true);
		menuItem.setBackground(SimLayoutManager.getMenuItemBackgroundColor());
		menuItem.setAction(new SimPrintReportAction(report));
		
		return menuItem;
	}

	/**
	 * Writes the report map and refreshes the report panel.
	 */
	private void updateReportPanel() {

		// Constructing the writer is the save step, and no reference to it is kept; saving comes
		// before the panel refresh.
		new SimReportWriter(SimV.getSimSettings().getReportMap(), "V");
		SimWestSplitPaneComponent.getInstance().getReportPanel().updateReportPanel();
	}

	@Override
	public synchronized void doComponentClosedWork() {

		this.updateReportPanel();
	}

	private class SimNewReportAction extends AbstractAction implements ActionListener {

		private static final long serialVersionUID = 1L;
		private ISimComponentClosedListener listener = null;

		public SimNewReportAction(ISimComponentClosedListener listener) {
			super(AppSettings.getSetting("MODUL_LB_REPORT_ADDREPORT"), SimIcon.reportNew);
			this.listener = listener;
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			// Defers the work to a later event-queue turn, after the menu click has been handled.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {

					// Clears the actual flag on every report, so no existing report is marked
					// while a new one is created.
					for (String eachKey : SimV.getSimSettings().getReportMap().keySet()) {
						SimReport eachReport = (SimReport) SimV.getSimSettings().getReportMap().get(eachKey);
						eachReport.setActualReport(false);
					}

					// Only filters that are neither temporary nor standard go to the frame; e.g. a
					// cache holding one standard filter, one temp filter and two saved ones yields
					// a map of the two saved ones.
					Map<String, SimFilterObject> filterMap = new HashMap<String, SimFilterObject>();
					for (String key : SimFilters.getCacheFilter().keySet()) {
						if (!SimFilters.getCacheFilter().get(key).isTemp() 
							 && !SimFilters.getCacheFilter().get(key).isStandardFilter()) {
							
							filterMap.put(key, SimFilters.getCacheFilter().get(key));
						}
					}
					
					// Passes null where the edit action passes the clicked report; this provider
					// is the listener whose callback later saves and refreshes.
					SimReportFrame.getInstance(SimViewerViews.getViewMap(),
										       filterMap,
										       SimV.getSimSettings().getReportMap(),
										       "V",
										       null,
										       SimV.getLicenseType().toString(),
										       listener);
				}
			});
		}
	}

	private class SimRenameReportAction extends AbstractAction implements ActionListener {

		private static final long serialVersionUID = 1L;
		private SimReport report;
		private ISimComponentClosedListener listener = null;

		public SimRenameReportAction(SimReport report, ISimComponentClosedListener listener) {
			super(AppSettings.getSetting("MODUL_LB_REPORT_RENAMEREPORT"), SimIcon.reportRename);
			this.report = report;
			this.listener = listener;
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			// Marks the clicked report as actual by name and clears every other one; this flag is
			// the only link to the report, since the rename action below receives just the map.
			// Reports sharing the clicked name are all marked.
			for (String eachKey : SimV.getSimSettings().getReportMap().keySet()) {
				SimReport eachReport = (SimReport) SimV.getSimSettings().getReportMap().get(eachKey);
				if (this.report.getReportName().equals(eachReport.getReportName()))
					eachReport.setActualReport(true);
				else
					eachReport.setActualReport(false);
			}

			// Rename report
			new SimReportActionRename("V",
									   SimV.getSimSettings().getReportMap(),
									   null).
									   actionPerformedReport();
			// Saves the map and refreshes the panel right after the rename call returns.
			updateReportPanel();
		}
	}

	private class SimEditReportAction extends AbstractAction implements ActionListener {

		private static final long serialVersionUID = 1L;
		private SimReport report;
		private ISimComponentClosedListener listener = null;

		public SimEditReportAction(SimReport report, ISimComponentClosedListener listener) {
			super(AppSettings.getSetting("MODUL_LB_REPORT_EDITREPORT"), SimIcon.reportEdit);
			this.report = report;
			this.listener = listener;
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {

					// The name loop runs inside the deferred task, so the flag is set just before
					// the frame is requested.
					for (String eachKey : SimV.getSimSettings().getReportMap().keySet()) {
						SimReport eachReport = (SimReport) SimV.getSimSettings().getReportMap().get(eachKey);
						if (report.getReportName().equals(eachReport.getReportName()))
							eachReport.setActualReport(true);
						else
							eachReport.setActualReport(false);
					}

					// Same filter selection as the new-report action: neither temporary nor
					// standard.
					Map<String, SimFilterObject> filterMap = new HashMap<String, SimFilterObject>();
					for (String key : SimFilters.getCacheFilter().keySet()) {
						if (!SimFilters.getCacheFilter().get(key).isTemp() 
								&& !SimFilters.getCacheFilter().get(key).isStandardFilter()) {
							
							filterMap.put(key, SimFilters.getCacheFilter().get(key));
						}
					}

					// Passes the clicked report instead of null; the closing callback on this
					// provider saves and refreshes.
					SimReportFrame.getInstance(SimViewerViews.getViewMap(),
											   filterMap,
											   SimV.getSimSettings().getReportMap(),
											   "V",
										       report,
										       SimV.getLicenseType().toString(),
										       listener);
				}
			});
		}
	}

	private class SimDelReportAction extends AbstractAction implements ActionListener {

		private static final long serialVersionUID = 1L;
		private SimReport report;

		public SimDelReportAction(SimReport report) {
			super(AppSettings.getSetting("MODUL_LB_REPORT_DELREPORT"), SimIcon.reportDelete);
			this.report = report;
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			// Marks the report to delete by name; the delete action receives only the map.
			for (String eachKey : SimV.getSimSettings().getReportMap().keySet()) {
				SimReport eachReport = (SimReport) SimV.getSimSettings().getReportMap().get(eachKey);
				if (this.report.getReportName().equals(eachReport.getReportName()))
					eachReport.setActualReport(true);
				else
					eachReport.setActualReport(false);
			}

			// Delete report
			new SimReportActionDelete(null,
									   SimV.getSimSettings().getReportMap(),
									   "V").actionPerformedReport();
			// Saves the map and rebuilds the panel after deleting.
			updateReportPanel();
		}
	}

	private class SimXlsReportAction extends AbstractAction implements ActionListener {

		private static final long serialVersionUID = 1L;
		private SimReport report;

		public SimXlsReportAction(SimReport report) {
			super(AppSettings.getSetting("MODUL_LB_REPORT_XLSREPORT"), SimIcon.excelIcon);
			this.report = report;
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			// Marks the report to export; the Excel action gets the map and the main frame, not
			// the report, and no save or refresh follows.
			for (String eachKey : SimV.getSimSettings().getReportMap().keySet()) {
				SimReport eachReport = (SimReport) SimV.getSimSettings().getReportMap().get(eachKey);
				if (this.report.getReportName().equals(eachReport.getReportName()))
					eachReport.setActualReport(true);
				else
					eachReport.setActualReport(false);
			}

			// Excel Export
			new SimReportActionExcel(
									   SimV.getSimSettings().getReportMap(),
									   "V",
									   SimV.getFrame().getFrame()).actionPerformedReport();
		}
	}

	private class SimPrintReportAction extends AbstractAction implements ActionListener {

		private static final long serialVersionUID = 1L;
		private SimReport report;

		public SimPrintReportAction(SimReport report) {
			super(AppSettings.getSetting("MODUL_LB_REPORT_PRINTREPORT"), SimIcon.reportPrint);
			this.report = report;
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			// Marks the report to print; the print action gets the map and the main frame, and no
			// save or refresh follows.
			for (String eachKey : SimV.getSimSettings().getReportMap().keySet()) {
				SimReport eachReport = (SimReport) SimV.getSimSettings().getReportMap().get(eachKey);
				if (this.report.getReportName().equals(eachReport.getReportName()))
					eachReport.setActualReport(true);
				else
					eachReport.setActualReport(false);
			}

			// Print report
			new SimReportActionPrint("V",
									   SimV.getSimSettings().getReportMap(),
									   SimV.getFrame().getFrame()).actionPerformedReport();
		}
	}

}
