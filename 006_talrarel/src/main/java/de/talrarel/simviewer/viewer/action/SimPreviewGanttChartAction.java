/*
 * Prepares the shared print setup and then opens the FlexGantt print preview of a Gantt chart. The
 * constructor loads a header logo once. It is either a default icon or an image named by a setting
 * in the "customized" folder under the working directory, scaled so its height is five pixels
 * below the layout's header height. Each actionPerformed builds a title from the chart's type,
 * puts the title and logo into the SimPrintSetup singleton and attaches it to the chart. Only then
 * does it hand over to the superclass.
 */
package de.talrarel.simviewer.viewer.action;

import com.dlsc.flexgantt.swing.AbstractGanttChart;
import com.dlsc.flexgantt.swing.action.gantt.PreviewGanttChartAction;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.filter.objects.SimFilterObject;
import de.talrarel.simmodul.filter.objects.SimFilters;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.subview.overview.bottleneck.SimOverviewBottleneckGanttChart;
import de.talrarel.simviewer.subview.overview.efficiency.SimOverviewEfficiencyGanttChart;
import de.talrarel.simviewer.subview.overview.latenessau.SimOverviewLatenessAuGanttChart;
import de.talrarel.simviewer.subview.overview.latenessbe.SimOverviewLatenessBeGanttChart;
import de.talrarel.simviewer.subview.overview.latenessfv.SimOverviewLatenessFvGanttChart;
import de.talrarel.simviewer.subview.overview.releaseba.SimOverviewReleaseBaGanttChart;
import de.talrarel.simviewer.subview.overview.releasebv.SimOverviewReleaseBvGanttChart;
import de.talrarel.simviewer.viewer.SimPrintSetup;
import de.talrarel.simviewer.viewer.SimViewerDGC;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.ImageIcon;

public class SimPreviewGanttChartAction<T extends AbstractGanttChart>
				extends PreviewGanttChartAction<AbstractGanttChart> {

	/** SerialVersionUID */
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null if loading throws, and then no logo is put on the print setup.
	 */
	private ImageIcon logoimg;
	
	private AbstractGanttChart gc;

	public SimPreviewGanttChartAction(AbstractGanttChart ganttChart) {
		super(ganttChart);
		this.gc = ganttChart;
		logoimg = null;
		try {
			// A null or blank setting selects the built-in preview icon; otherwise the value is a
			// file name inside the customized folder.
			String imgFileName = AppSettings
					.getSetting("V_C_VMODUL_HEADER_ICON");
			if (imgFileName == null || imgFileName.trim().equals("")) {
				logoimg = SimIcon.abasLogoPreview;
				// The default icon is rescaled only under LAYOUT_SIMPP, while a custom image is
				// rescaled under every layout.
				if (SimLayoutManager.getLayout().equals(
						SimLayoutManager.Layout.LAYOUT_SIMPP)) {
					if (logoimg.getIconHeight() != SimLayoutManager
							.getHeaderHeight() - 5) {
						// Width and height share one factor to keep the aspect ratio; for example,
						// header height 45 and an icon 160 wide and 80 high give resize = 40 / 80
						// = 0.5, so the scaled icon is 80 by 40.
						double resize = (double) (SimLayoutManager
								.getHeaderHeight() - 5)
								/ (double) logoimg.getIconHeight();
						Image image = logoimg.getImage().getScaledInstance(
								(int) (resize * logoimg.getIconWidth()),
								(int) (resize * logoimg.getIconHeight()),
								Image.SCALE_SMOOTH);
						logoimg = new ImageIcon(image);
					}
				}
			} else {
				// user.dir is the JVM's working directory, and the path uses file.separator so it
				// works on any platform.
				logoimg = new ImageIcon(System.getProperty("user.dir")
						+ System.getProperty("file.separator") + "customized"
						+ System.getProperty("file.separator") + imgFileName);
				if (logoimg.getIconHeight() != SimLayoutManager
						.getHeaderHeight() - 5) {
					double resize = (double) (SimLayoutManager
							.getHeaderHeight() - 5)
							/ (double) logoimg.getIconHeight();
					Image image = logoimg.getImage().getScaledInstance(
							(int) (resize * logoimg.getIconWidth()),
							(int) (resize * logoimg.getIconHeight()),
							Image.SCALE_SMOOTH);
					logoimg = new ImageIcon(image);
				}
			}
		} catch (Exception e) {
			// Any failure while loading or scaling is only printed; the action still works, with
			// whatever logoimg holds.
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Set PrintSetup to configure LogoImage against Output
		SimPrintSetup ps = SimPrintSetup.getInstance();
		String printTitle = "";
		String title = printTitle;
		String view = "";

		// Viewer charts read the title from a per-view key; for example, view name "abc" reads
		// V_BT_ABC_TT, and Locale.ENGLISH keeps upper-casing free of locale-specific rules.
		if (gc instanceof SimViewerDGC) {
			// Viewer
			title += AppSettings.getSetting("V_BT_"
					+ SimV.getFrame().getActualView().getViewName()
							.toUpperCase(Locale.ENGLISH) + "_TT");

			//Additional filterdescription
			String filter = "";
			String viewName = SimV.getFrame().getActualView()
					.getFilterViewName();
			// The first cached filter whose view matches the frame's filter view name and whose
			// active views contain the current view name is added to the title; if several match,
			// the cache's iteration order decides which one.
			for (String key : SimFilters.getCacheFilter().keySet()) {
				SimFilterObject filterO = SimFilters.getCacheFilter().get(key);
				if (filterO.getView().equals(viewName)
						&& filterO.getActualViews().contains(
								SimV.getFrame().getActualView().getViewName())) {
					filter = filterO.getFilterName();
					break;
				}
			}
			if (!filter.equals("")) {
				title += " " + filter;
			}
		} else {
			// Overview
			title += AppSettings.getSetting("V_ACTION_OVERVIEW") + " - ";
			// Overview charts get the overview label plus one label per chart class; a class not
			// listed leaves view empty, so the title ends in " - ".
			if (gc instanceof SimOverviewBottleneckGanttChart) {
				view = AppSettings.getSetting("V_LB_OVERVIEW_BOTTLENECK");
			} else if (gc instanceof SimOverviewEfficiencyGanttChart) {
				view = AppSettings.getSetting("V_LB_OVERVIEW_EFFICIENCY");
			} else if (gc instanceof SimOverviewLatenessAuGanttChart) {
				view = AppSettings.getSetting("V_LB_OVERVIEW_LATENESSAU");
			} else if (gc instanceof SimOverviewLatenessBeGanttChart) {
				view = AppSettings.getSetting("V_LB_OVERVIEW_LATENESSBE");
			} else if (gc instanceof SimOverviewLatenessFvGanttChart) {
				view = AppSettings.getSetting("V_LB_OVERVIEW_LATENESSFV");
			} else if (gc instanceof SimOverviewReleaseBaGanttChart) {
				view = AppSettings.getSetting("V_LB_OVERVIEW_RELEASEBA");
			} else if (gc instanceof SimOverviewReleaseBvGanttChart) {
				view = AppSettings.getSetting("V_LB_OVERVIEW_RELEASEBV");
			}
			title += view;
		}
		// The print setup is a singleton, so this title replaces the one set for any earlier
		// chart.
		ps.setTitle(title);

		// Logo
		if (logoimg != null) {
			ps.setLogo(logoimg.getImage());
		}

		// The setup is attached before the superclass action runs, so the preview sees the new
		// title and logo.
		gc.setPrintSetup(ps);

		super.actionPerformed(e);
	}
}
