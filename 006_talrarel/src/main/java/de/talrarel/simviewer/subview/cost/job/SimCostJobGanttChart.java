/*
 * Configures a FlexGantt GanttChart to show only its tree table of cost jobs. It removes the chart
 * side of the split pane, sets renderers and fonts, and drops some default key bindings. The
 * column model is a customized class found through SimCustomizedClassLoader when one can be built,
 * otherwise the default SimCostJobColumnModel. Sorting is reported to the cost frame through a
 * SimCostSortingListener, which callers can fetch with getSortingListener. Printed copies use
 * SimPrintGanttChart with calendar-week labels in the dateline.
 */
package de.talrarel.simviewer.subview.cost.job;

import com.dlsc.flexgantt.model.dateline.TimeGranularity;
import com.dlsc.flexgantt.model.gantt.DefaultGanttChartNode;
import com.dlsc.flexgantt.model.gantt.DefaultResourceNode;
import com.dlsc.flexgantt.swing.GanttChart;
import com.dlsc.flexgantt.swing.layer.system.RowLayer;
import com.dlsc.flexgantt.swing.print.PrintContext;
import com.dlsc.flexgantt.swing.print.PrintGanttChart;
import com.dlsc.flexgantt.swing.selector.ISelectorFactory;
import com.dlsc.flexgantt.swing.timeline.TimeGranularityDatelineModel;
import com.dlsc.flexgantt.swing.treetable.DefaultTreeTableRowHeaderRenderer;
import com.dlsc.flexgantt.swing.treetable.ITreeTableRowHeaderRenderer;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimBadge;
import de.talrarel.simmodul.basics.SimCustomizedClassLoader;
import de.talrarel.simmodul.basics.SimTableIcon;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimSelectorFactory;
import de.talrarel.simmodul.basics.objects.SimDate;
import de.talrarel.simviewer.subview.cost.SimCostActionFrame;
import de.talrarel.simviewer.subview.cost.SimCostSortingListener;
import de.talrarel.simviewer.subview.cost.SimCostTreeSelectionListener;
import de.talrarel.simviewer.viewer.SimBadgeTreeTableCellRenderer;
import de.talrarel.simviewer.viewer.SimComponentFactory;
import de.talrarel.simviewer.viewer.SimDateTreeTableCellRenderer;
import de.talrarel.simviewer.viewer.SimDefaultRowRenderer;
import de.talrarel.simviewer.viewer.SimDefaultTreeTableCellRenderer;
import de.talrarel.simviewer.viewer.SimDefaultTreeTableRowHeaderRenderer;
import de.talrarel.simviewer.viewer.SimImageIconTreeTableCellRenderer;
import de.talrarel.simviewer.viewer.SimPrintGanttChart;
import de.talrarel.simviewer.viewer.SimTableIconTreeTableCellRenderer;
import de.talrarel.simviewer.viewer.action.SimTreeTableShowCommentAction;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class SimCostJobGanttChart extends GanttChart {

	private static final long serialVersionUID = 1L;
	private SimCostSortingListener sortingListener = null;

	public SimCostJobGanttChart(SimCostActionFrame frame) {
		super(new SimComponentFactory(false));
		getTreeTable().setRootVisible(false);
		setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, Color.GRAY));
		// Removing the right component and setting the divider to zero leaves only the tree table
		// visible, with no chart area and no draggable split.
		getSplitPane().setRightComponent(null);
		getSplitPane().setDividerSize(0);
		getTreeTable().setSelectionForeground(Color.BLACK);
		// Zeilenrenderer
		((RowLayer) getLayerContainer().getSystemLayer(RowLayer.class))
				.setRowRenderer(DefaultGanttChartNode.class,
						new SimDefaultRowRenderer());
		((RowLayer) getLayerContainer().getSystemLayer(RowLayer.class))
				.setRowRenderer(DefaultResourceNode.class,
						new SimDefaultRowRenderer());
		getTreeTable().getRowHeader().setRowHeaderRenderer(Object.class,
				new SimDefaultTreeTableRowHeaderRenderer());

		// Applies the scaled Gantt font from SimLayoutManager to the dateline, row header, table,
		// header and eventline, then widens the row header to fit row numbers in that font.
		if (AppSettings.getSetting("V_C_VMODUL_SCALE") != null
				&& AppSettings.getSetting("V_C_VMODUL_SCALE") != "100") {
			getDateline().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTableRowHeader().setFont(
					SimLayoutManager.getGanttChartFont());
			getTreeTable().setFont(SimLayoutManager.getGanttChartFont());
			getTreeTableHeader().setFont(SimLayoutManager.getGanttChartFont());
			DefaultTreeTableRowHeaderRenderer renderer = (DefaultTreeTableRowHeaderRenderer) (ITreeTableRowHeaderRenderer) getTreeTableRowHeader()
					.getRowHeaderRenderer(Object.class);

			getEventline().setFont(SimLayoutManager.getGanttChartFont());
			setTreeTableRowHeaderWidth(getRowHeaderWidth());
		}
		getTreeTable().setMenuProvider(new SimCostJobTreeTableMenuProvider());
		getTreeTable().setCellRenderer(Object.class,
				new SimDefaultTreeTableCellRenderer());
		getTreeTable().setCellRenderer(Date.class,
				new SimDateTreeTableCellRenderer());
		getTreeTable().setCellRenderer(SimBadge.class,
				new SimBadgeTreeTableCellRenderer());
		getTreeTable().setCellRenderer(ImageIcon.class,
				new SimImageIconTreeTableCellRenderer());
		getTreeTable().setCellRenderer(SimTableIcon.class,
				new SimTableIconTreeTableCellRenderer());
		getTreeTable().setEditingEnabled(false);

		collapseAll();
		resetToPreferredSizes();
		getTreeTable().addMouseListener(
				new SimTreeTableShowCommentAction(getTreeTable(), null));
		// Default KeyListener entfernen
		getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_C, 2));
		getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 2));

		SimCostJobColumnModel model = null;
		Class classModel = null;
		// Lookup failures are swallowed; classModel stays null and the default model is chosen.
		try {
			classModel = SimCustomizedClassLoader.getCustomizedClass("V",
					"SimCostJobColumnModel");
		} catch (Exception e) {
		}
		if (classModel != null) {
			try {
				// The custom class needs a public constructor taking a boolean, and it must be a
				// SimCostJobColumnModel, since a failed cast also lands in the catch. The custom
				// class receives TRUE, while the default model receives this chart.
				Constructor ctor = classModel
						.getConstructor(new Class[] { boolean.class });
				// If construction of the custom class fails, the default model is used.
				model = (SimCostJobColumnModel) ctor
						.newInstance(new Object[] { Boolean.TRUE });
			} catch (Exception e) {
				model = new SimCostJobColumnModel(this);
			}
		} else {
			model = new SimCostJobColumnModel(this);
		}
		setColumnModel(model);

		// Kept in a field so getSortingListener can return the same listener to callers.
		this.sortingListener = new SimCostSortingListener(frame);
		addSortingListener(sortingListener);

		// TreeSelectionListener
		getTreeTable()
				.addTreeSelectionListener(new SimCostTreeSelectionListener());
	}

	/**
	 * The width is the pixel width of the row count, written as digits in the row header font,
	 * plus 16 pixels of padding; with 250 rows it is the width of "250" plus 16. It uses the row
	 * count at call time, which is during construction.
	 */
	private int getRowHeaderWidth() {
		int rCount = getTreeTable().getRowCount();
		int width = getTreeTableRowHeader().getFontMetrics(
				getTreeTableRowHeader().getFont()).stringWidth(
				String.valueOf(rCount));
		width += 16;
		return width;
	}

	public ISelectorFactory getSelectorFactory() {
		return SimSelectorFactory.getInstance();
	}

	public PrintGanttChart createPrintableGanttChart(PrintContext context) {
		PrintGanttChart gantt = new SimPrintGanttChart(context);
		// Only a granularity-based dateline model gets week formats. The label word from settings
		// is quoted so SimpleDateFormat prints it literally, followed by the week number; the
		// major format adds two spaces and the short date. Any exception, such as a pattern broken
		// by a quote in the word, leaves the model's own formats in place.
		if (gantt.getDateline().getModel() instanceof TimeGranularityDatelineModel) {
			try {
				String wordKW = AppSettings
						.getSetting("MODUL_LB_DATEFORMAT_KW");
				((TimeGranularityDatelineModel) gantt.getDateline().getModel())
						.setMajorDateFormat(TimeGranularity.WEEK,
								new SimpleDateFormat("'"
										+ wordKW
										+ "'w  "
										+ SimDate.getShortFormat()));
				((TimeGranularityDatelineModel) gantt.getDateline().getModel())
						.setMinorDateFormat(TimeGranularity.WEEK,
								new SimpleDateFormat("'" + wordKW + "'w"));
			} catch (Exception e) {
			}
		}
		return gantt;
	}

	public SimCostSortingListener getSortingListener() {
		return this.sortingListener;
	}

}
