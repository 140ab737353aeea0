package de.talrarel.simmodul.basics.gui;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.ToolTipManager;
import javax.swing.text.StyledDocument;

/**
 * Text pane of the program; a text range can carry its own tooltip.
 */
public class SimTextPane extends JTextPane {

	private static final long serialVersionUID = 1L;

	private List<int[]> tooltipRanges = new ArrayList<int[]>();
	private List<String> tooltipTexts = new ArrayList<String>();

	public SimTextPane() {
		super();
	}

	public SimTextPane(StyledDocument doc) {
		super(doc);
	}

	/**
	 * Shows text as tooltip while the mouse is over the characters from start (inclusive) to end
	 * (exclusive).
	 */
	public void addTooltip(int start, int end, String text) {
		tooltipRanges.add(new int[] { start, end });
		tooltipTexts.add(text);
		// Registering is what makes the tooltip manager ask getToolTipText(MouseEvent) at all.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		int pos = viewToModel2D(event.getPoint());
		// Ranges are checked in insertion order, so where two overlap the earlier one wins.
		for (int i = 0; i < tooltipRanges.size(); i++) {
			if (pos >= tooltipRanges.get(i)[0] && pos < tooltipRanges.get(i)[1]) {
				return tooltipTexts.get(i);
			}
		}
		// Outside all ranges, any tooltip set the usual way is shown, or none.
		return super.getToolTipText(event);
	}

}
