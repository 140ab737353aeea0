package de.talrarel.simviewer.views.mit;

import com.dlsc.flexgantt.model.ITimeSpan;
import com.dlsc.flexgantt.model.gantt.CapacityLine;
import com.dlsc.flexgantt.swing.layer.system.DefaultResourceRowRenderer;
import com.dlsc.flexgantt.swing.layer.system.RowLayer;
import com.dlsc.flexgantt.swing.timeline.Dateline;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.border.MatteBorder;

public class SimMitResourceRowRenderer extends DefaultResourceRowRenderer {

	private static final long serialVersionUID = 1L;

	private SimMitNode node = null;
	private RowLayer layer = null;
	private Color color = SimLayoutManager.getResourceRowColor();
	/**
	 * The font is built once when the class loads, so a later change of the scale setting only
	 * takes effect after a restart.
	 */
	private static final Font FONT = getMitResourceFont();

	public SimMitResourceRowRenderer() {
		// Minor capacity lines use the same color as the labels drawn in paintComponent.
		setMinorCapacityLineColor(color);
	}

	/**
	 * Scales the base size of 10 by the percentage in V_C_VMODUL_SCALE and rounds it. For example,
	 * 150 gives 15 and 125 gives 12.5, which rounds to 13. A non-numeric setting throws
	 * NumberFormatException during class initialisation.
	 */
	private static Font getMitResourceFont() {
		// base font size
		int fontSize = 10;
		// is there an addapted scale propertie set?
		if (AppSettings.getSetting("V_C_VMODUL_SCALE") != null
				&& AppSettings.getSetting("V_C_VMODUL_SCALE") != "100") {
			// create the scale-float 1 = 100%
			float scale = 1;
			// get the scale value from AppSettings and calculate the scale factor
			scale = Integer.parseInt(AppSettings.getSetting("V_C_VMODUL_SCALE")) / (float) 100;
			// calculate the new font size, is set to nearest int value
			fontSize = Math.round(fontSize * scale);
		}
		return new Font("arial", Font.BOLD, fontSize);
	}

	@Override
	public Component getRowRendererComponent(RowLayer layer,
			Object value, boolean selected, int row, ITimeSpan visibleTimeSpan,
			boolean focused) {
		// One renderer instance serves every row, so node and layer always hold the row of the
		// latest call. paintComponent depends on them being set here first.
		this.node = (SimMitNode) value;
		this.layer = layer;
		Component c = super.getRowRendererComponent(layer, value, selected,
				row, visibleTimeSpan, focused);

		if (selected && isShowingSelection()) {
			// color and set our own color only in row area
			setOpaque(true);
			setBackground(SimLayoutManager.getSelectedRowBackgroundColor());
			// search the first and last row of a selected block
			boolean firstSelected = false;
			boolean lastSelected = false;
			// The row opens a selected block if it is the first row or the row above is not
			// selected.
			if (row == 0 || !layer.getTreeTable().isRowSelected(row - 1))
				firstSelected = true;
			// The row closes a selected block if it is the last row or the row below is not
			// selected.
			if (layer.getTreeTable().getRowCount() == row + 1
					|| !layer.getTreeTable().isRowSelected(row + 1))
				lastSelected = true;
			MatteBorder border = null;
			// set the top border on the first row and the bottom border
			// on the last row of the selected block
			if (firstSelected && lastSelected) {
				// A lone selected row gets both the top and the bottom border. The bottom border
				// is one pixel wider than the top.
				border = BorderFactory
						.createMatteBorder(
								SimLayoutManager
										.getSelectedRowBackgroundBorderWidth(),
								0,
								SimLayoutManager
										.getSelectedRowBackgroundBorderWidth() + 1,
								0,
								SimLayoutManager
										.getSelectedRowBackgroundBorderColor());
			} else if (firstSelected) {
				border = BorderFactory
						.createMatteBorder(
								SimLayoutManager
										.getSelectedRowBackgroundBorderWidth(),
								0, 0, 0,
								SimLayoutManager
										.getSelectedRowBackgroundBorderColor());
			} else if (lastSelected) {
				border = BorderFactory
						.createMatteBorder(
								0,
								0,
								SimLayoutManager
										.getSelectedRowBackgroundBorderWidth() + 1,
								0,
								SimLayoutManager
										.getSelectedRowBackgroundBorderColor());
			}
			if (border != null)
				setBorder(border);
			else
				setBorder(null);

		} else {
			// unselected cells has no border
			setBorder(null);
		}
		return c;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Convert parameter to type Graphics2D
		Graphics2D g2 = (Graphics2D) g;
		Dateline dateline = layer.getGanttChart().getDateline();
		// Get first pixel of painted row
		int x = getX();
		// Get row-height
		int rowHeight = getHeight();
		// startX is in chart coordinates, so subtracting getX() puts the label at the visible
		// start inside this row.
		int startX = dateline
				.getTimeLocation(dateline.getVisibleTimeSpan().getStartTime());
		// Label in correct font and size
		g2.setFont(FONT);
		// Set the resource row color
		g2.setColor(color);

		// This is an unchecked cast, so any element that is not a CapacityLine fails inside the
		// loop.
		List<CapacityLine> lines = (List<CapacityLine>) (List) node.getCapacityLines(rowHeight, false);
		for (CapacityLine line : lines) {
			// Skip the zero-line
			if (!line.getLabel().equals("0.0")) {
				// Draw the label just above the capacity's height in the row,
				// slightly right of the visible start
				g2.drawString(line.getLabel(), startX - x + 2,
						(int) (rowHeight * (100.0 - line.getCapacity()) / 100.0) - 1);
			}
		}
	}
}
